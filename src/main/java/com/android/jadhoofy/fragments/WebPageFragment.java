/*
 * Loads one web page into a WebView. The subclass fixes three values through the constructor: the
 * intent extra naming the page, the fallback URL and the analytics screen name. onCreate reports
 * the screen view, and onCreateView resolves the URL, configures the WebView and starts the load.
 * The WebViewClient shows the progress bar on each page start and hides it on finish or error. The
 * no_result text appears on a load error, or in place of any load when there is no connection.
 */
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
 * Shows the page named by an extra of the host activity's intent in a web view, or the subclass's
 * default page when the extra is missing (PrivacyFragment, TermsOfUseFragment).
 */
public abstract class WebPageFragment extends Fragment {

    private final String urlExtra;
    private final String defaultUrl;
    private final String screenName;
    private WebView mWebView;
    private ProgressBar mProgress;
    private TextView no_result;
    private String url;
    private AnalyticsHelper analyticsHelper;

    /**
     * Package-private, so only subclasses in this package can supply the three values.
     */
    WebPageFragment(String urlExtra, String defaultUrl, String screenName) {
        this.urlExtra = urlExtra;
        this.defaultUrl = defaultUrl;
        this.screenName = screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest(screenName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_page, container, false);
        mWebView = (WebView) rootView.findViewById(R.id.web_page_view);
        mProgress = (ProgressBar) rootView.findViewById(R.id.web_page_progress);
        no_result = (TextView) rootView.findViewById(R.id.web_page_no_result);
        FontManager.applyCursiveFont(getActivity(), no_result);

        url = getActivity().getIntent().getStringExtra(urlExtra);
        // An empty extra counts as missing, so it also falls back to defaultUrl.
        if (url == null || url.length() == 0) {
            url = defaultUrl;
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are switched on for every page this fragment shows.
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
                // The error description is reported as a custom exception, prefixed with the
                // concrete subclass's name from getClass().
                analyticsHelper.CreateCustomExceptions(getClass().getSimpleName() + "   : " + description);
            }
        });
        // Back goes back inside the page history first.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press step back one page, not two. With no
                // page history it returns false, so the activity handles back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Without a connection no load is attempted, so onPageStarted never runs; the progress bar
        // is hidden here instead.
        if (InternetConnection.isConnected(getActivity())) {
            mWebView.loadUrl(url);
        } else {
            mProgress.setVisibility(View.GONE);
            no_result.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
