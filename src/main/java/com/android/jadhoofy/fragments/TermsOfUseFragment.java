package com.android.jadhoofy.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.AnalyticsHelper;

/**
 * Shows the page named by the "terms_of_use" extra of the host TermsOfUseWebViewActivity's intent in a web view. The
 * page given by ContactUsFragment is the default, since LoginActivity and VerificationActivity reopen the activity without it.
 */
public class TermsOfUseFragment extends Fragment {

    /**
     * Same page ContactUsFragment hands over.
     */
    static final String DEFAULT_URL = "http://mweb.site.example/app_terms_conditions.html";

    private WebView mWebView;
    private ProgressBar mProgress;
    private TextView no_result;
    private String url;
    private AnalyticsHelper analyticsHelper;

    public TermsOfUseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("Terms Of Use");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.web_page_view);
        mProgress = (ProgressBar) rootView.findViewById(R.id.web_page_progress);
        no_result = (TextView) rootView.findViewById(R.id.web_page_no_result);
        FontManager.applyCursiveFont(getActivity(), no_result);

        url = getActivity().getIntent().getStringExtra("terms_of_use");
        if (url == null || url.length() == 0) {
            url = DEFAULT_URL;
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProgress.setVisibility(View.GONE);
                no_result.setVisibility(View.VISIBLE);
                analyticsHelper.CreateCustomExceptions("TermsOfUseFragment   : " + description);
            }
        });
        // Back goes back inside the page history first.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        if (InternetConnection.isConnected(getActivity())) {
            mWebView.loadUrl(url);
        } else {
            mProgress.setVisibility(View.GONE);
            no_result.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
