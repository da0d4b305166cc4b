package com.android.jadhoofy.fragments;

/**
 * Shows the page named by the "terms_of_use" extra of the host TermsOfUseWebViewActivity's intent in a web view. The
 * page given by ContactUsFragment is the default, since LoginActivity and VerificationActivity reopen the activity without it.
 */
public class TermsOfUseFragment extends WebPageFragment {

    /**
     * Same page ContactUsFragment hands over.
     */
    static final String DEFAULT_URL = "http://mweb.site.example/app_terms_conditions.html";

    public TermsOfUseFragment() {
        super("terms_of_use", DEFAULT_URL, "Terms Of Use");
    }
}
