package com.android.jadhoofy.fragments;

/**
 * Shows the page named by the "privacy_url" extra of the host PrivacyWebViewActivity's intent in a web view. The
 * page given by ContactUsFragment is the default, since LoginActivity and VerificationActivity reopen the activity without it.
 */
public class PrivacyFragment extends WebPageFragment {

    /**
     * Same page ContactUsFragment hands over.
     */
    static final String DEFAULT_URL = "http://mweb.site.example/app_privacypolicy.html";

    public PrivacyFragment() {
        super("privacy_url", DEFAULT_URL, "Privacy");
    }
}
