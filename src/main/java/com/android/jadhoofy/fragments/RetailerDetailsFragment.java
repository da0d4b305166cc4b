/*
 * Shows a retailer page, whose URL comes from the hosting activity's intent, inside a
 * JavaScript-enabled WebView, and offers a button that injects a bundled asset script into that
 * page and calls a coupon function in it. onCreate prepares a progress dialog and records an
 * analytics screen view. onCreateView reads the intent extras, wires the WebView clients,
 * JavaScript bridges, back-key routing, countdown and click handler, then queues the first load.
 * MyWebViewClient keeps every navigation inside the WebView and records the first redirect in
 * source_url. The back key reaches webViewGoBack through a Handler message.
 */
package com.android.jadhoofy.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.ui.activity.WebAppInterface;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.AnalyticsHelper;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RetailerDetailsFragment extends Fragment {
    WebView myWebView;
    TextView timer;
    String retailer;
    private Context mContext;
    private CountDownTimer ctdn_timer;
    TextView apply_coupnon;
    private Activity myActivity;
    String source_url;
    private boolean first_time = true;
    /**
     * Stays true until the first shouldOverrideUrlLoading call, so only that call overwrites
     * source_url.
     */
    boolean first_page = true;
    /**
     * Last URL routed through shouldOverrideUrlLoading; it is only written and logged here.
     */
    String Prev_url = "";
    ProgressDialog jadu_dialog;
    private boolean India_shopping_Jadu_clicked = false;
    private boolean India_shopping_Apply_clicked = false;
    private boolean India_shopping_Apply_clear_clicked = false;
    private boolean Shop_clues_Jadu_clicked = false;
    private boolean Shop_clues_Apply_clicked = false;
    private boolean Shop_clues_Apply_clear_clicked = false;
    /**
     * The click handler sets the Apply flag of the branch it runs to false and its Jadu flag to
     * true.
     */
    boolean Rediff_Jadu_clicked = false;
    boolean Rediff_Apply_clicked = false;
    private boolean Rediff_Apply_clear_clicked = false;
    private boolean Rediff_is_coupon_page = false;
    boolean HomeShop18_Jadu_clicked = false;
    boolean HomeShop18_Apply_clicked = false;
    private boolean HomeShop18_Apply_clear_clicked = false;
    boolean SnapDeal_Jadu_clicked = false;
    boolean SnapDeal_Apply_clicked = false;
    private boolean SnapDeal_Apply_clear_clicked = false;
    private boolean InfiBeam_Jadu_clicked = false;
    private boolean InfiBeam_Apply_clicked = false;
    private boolean InfiBeam_Apply_clear_clicked = false;
    boolean TheMobileStore_Jadu_clicked = false;
    boolean TheMobileStore_Apply_clicked = false;
    private boolean TheMobileStore_Apply_clear_clicked = false;
    boolean Amazon_Jadu_clicked = true;
    private TextView no_result;
    private RelativeLayout blank_view;
    /**
     * Filled with four fixed entries in onCreateView; the click handler indexes it by
     * price_list.size().
     */
    List<String> coupon_list = new ArrayList<>();
    /**
     * Cleared at the start of every click, so it is empty whenever it is used as an index.
     */
    List<Float> price_list = new ArrayList<Float>();
    ContentLoadingSmoothProgressBar mGoogleNow;
    private RelativeLayout coupon_lyout;
    private AnalyticsHelper analyticsHelper;

    /*
    @ Create Fragment
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // THEME_DEVICE_DEFAULT_DARK exists only from API 14, so API 13 and below use the untheme
        // constructor.
        if (Build.VERSION.SDK_INT <= 13) {
            jadu_dialog = new ProgressDialog(getActivity());
        } else {
            jadu_dialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        jadu_dialog.setMessage("Applying JaaduMe coupons");
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("Online Product Buy Page");

    }

    /*
      @ ONCREATE VIEW
       */
    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_retailer_details, container, false);
        myActivity = getActivity();
        mContext = getActivity();

        // Both extras come from the activity's intent, not fragment arguments, and either may be
        // null.
        Intent intent = getActivity().getIntent();
        retailer = intent.getStringExtra("retailer");
        source_url = intent.getStringExtra("source");

        mGoogleNow = (ContentLoadingSmoothProgressBar) rootView
                .findViewById(R.id.progress);
        // A placeholder replaces a null retailer so the equalsIgnoreCase call below cannot throw.
        if (retailer == null) retailer = "retailer_dummy";
        // This one retailer name is handed to an external viewer with ACTION_VIEW and the activity
        // is finished, but this method still runs to its end and returns the view.
        if(retailer.equalsIgnoreCase("flipkart")){
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(source_url));
            getActivity().startActivity(i);
            getActivity().finish();
        }
        // Every later comparison of retailer in this class, in the load branches and in the click
        // handler, tests this fixed value rather than the extra.
        retailer = "xxxxx";
        // The progress bar starts only when there is a URL to load; onPageFinished stops it.
        if (source_url != null) {
            mGoogleNow.setVisibility(View.VISIBLE);
            mGoogleNow.progressiveStart();
            Log.v("testing", "retailer is : " + retailer + "\n url is : " + source_url);
        }

        // Each click handler branch that passes a code reads coupon_list.get(price_list.size()),
        // which is index 0 after price_list.clear(), so this first entry is the one passed.
        coupon_list.add("aaaaaaa");
        coupon_list.add("SCCUDALL100A");

        coupon_list.add("ccccccc");

        coupon_list.add("dddddd");



        no_result = (TextView) rootView.findViewById(R.id.no_result);
        FontManager.applyCursiveFont(mContext, no_result);
        blank_view = (RelativeLayout) rootView.findViewById(R.id.blank_view);
        coupon_lyout = (RelativeLayout) rootView.findViewById(R.id.layout);
        myWebView = (WebView) rootView.findViewById(R.id.myWebView);
        timer = (TextView) rootView.findViewById(R.id.time);
        FontManager.applyMuseoNormalFont(mContext, timer);
        apply_coupnon = (TextView) rootView.findViewById(R.id.apply_coupon);
        FontManager.applyMuseoNormalFont(mContext, apply_coupnon);
        // When offline no page finishes loading to hide the bar, so it is hidden here.
        if (!InternetConnection.isConnected(getActivity())) {
            mGoogleNow.setVisibility(View.GONE);
        }
        // JavaScript and DOM storage are needed for the injected scripts and for the javascript:
        // calls made by the click handler.
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        myWebView.setWebViewClient(new MyWebViewClient());

        myWebView.setWebChromeClient(new MyWebViewChromeCLient());
        // Exposes WebAppInterface to page scripts as window.Android; the SuppressLint on this
        // method silences lint for these registrations.
        myWebView.addJavascriptInterface(new WebAppInterface(myActivity
                .getApplicationContext()), "Android");
        // setWebContentsDebuggingEnabled exists from API 19 and applies to every WebView in the
        // app process.
        if (Build.VERSION.SDK_INT >= 19) {
            myWebView.setWebContentsDebuggingEnabled(true);
        }
        // Registers the name IndiaShopping for page scripts; the object's body declares no
        // methods, and the six registrations below follow the same pattern.
        myWebView.addJavascriptInterface(new Object() {

        }, "IndiaShopping");

        myWebView.addJavascriptInterface(new Object() {

        }, "ShopClues");
        myWebView.addJavascriptInterface(new Object() {
        }, "Rediff");

        myWebView.addJavascriptInterface(new Object() {

        }, "HomeShop18");
        myWebView.addJavascriptInterface(new Object() {

        }, "SnapDeal");
        myWebView.addJavascriptInterface(new Object() {

        }, "InfiBeam");
        myWebView.addJavascriptInterface(new Object() {

        }, "TheMobileStore");

        // Back with WebView history sends message 1 so handler performs goBack; otherwise false
        // lets the activity handle back.
        myWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
                    handler.sendEmptyMessage(1);
                    return true;
                }
                return false;
            }
        });
        // All three branches post the same load of source_url; post queues it on the view's
        // message queue instead of loading inside onCreateView.
        if (retailer == null) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(source_url);
                }
            });
        } else if (retailer.equals("Amazon")) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(source_url);
                }
            });
        } else {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(source_url);
                }
            });
        }

        ctdn_timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                timer.setText(" " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                timer.setText("done!");
            }

        };

        ctdn_timer.start();

        apply_coupnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the list empty, price_list.size() is 0, so every coupon lookup below
                // returns coupon_list entry 0.
                price_list.clear();

                // Hides the button so it cannot be tapped again while the injected script runs.
                apply_coupnon.setVisibility(View.GONE);
                if (retailer.equals("RediffShopping")) {
                    // The script is injected before the javascript: call so that apply_coupons is
                    // defined when it is called; both loadUrl calls run in the order issued.
                    injectScriptFile(myWebView, "js/Rediff_apply_coupon_v1.js");
                    Log.v("Notifications", "injected in after jadu me aplly click :" +
                            coupon_list.get(price_list.size()));
                    myWebView.loadUrl("javascript:setTimeout(apply_coupons('" + coupon_list.get(price_list.size()) + "'), 10000)");
                    Rediff_Apply_clicked = false;
                    Rediff_Jadu_clicked = true;

                } else if (retailer.equals("HomeShop18")) {
                    injectScriptFile(myWebView, "js/homeshop18_coupon_apply.js");
                    Log.v("Notifications", "injected in after jadu me aplly click :" +
                            coupon_list.get(price_list.size()));
                    myWebView.loadUrl("javascript:setTimeout(apply_coupons('" + coupon_list.get(price_list.size()) + "'), 10000)");
                    HomeShop18_Apply_clicked = false;
                    HomeShop18_Jadu_clicked = true;
                } else if (retailer.equals("SnapDeal")) {
                    injectScriptFile(myWebView, "js/snapdeal_apply_coupon.js");
                    Log.v("Notifications", "injected in after jadu me aplly click :" +
                            coupon_list.get(price_list.size()));
                    myWebView.loadUrl("javascript:setTimeout(apply_coupons('" + coupon_list.get(price_list.size()) + "'), 10000)");
                    SnapDeal_Apply_clicked = false;
                    SnapDeal_Jadu_clicked = true;
                } else if (retailer.equals("TheMobileStore")) {
                    injectScriptFile(myWebView, "js/the_mobile_store_apply_coupon.js");
                    Log.v("Notifications", "injected in after jadu me aplly click :" +
                            coupon_list.get(price_list.size()));
                    TheMobileStore_Apply_clicked = false;
                    myWebView.loadUrl("javascript:setTimeout(apply_coupons('" + coupon_list.get(price_list.size()) + "'), 10000)");
                    TheMobileStore_Jadu_clicked = true;
                } else if (retailer.equals("Amazon")) {
                    // Unlike the other branches, this one calls myfunction1 with no coupon code.
                    injectScriptFile(myWebView, "js/amazon_coupon_apply_v1_mutation.js");
                    Log.v("Notifications", "injected in coupon page jadu button trigger :");
                    myWebView.loadUrl("javascript:setTimeout(myfunction1(), 10000)");

                    Amazon_Jadu_clicked = true;

                }


            }
        });
        // Offline, the WebView and coupon layout are swapped for the blank placeholder view.
        if (!isNetworkAvailable()) {
            myWebView.setVisibility(View.GONE);
            coupon_lyout.setVisibility(View.GONE);
            timer.setVisibility(View.GONE);
            blank_view.setVisibility(View.VISIBLE);
        }
        timer.setVisibility(View.GONE);
        coupon_lyout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports connected; a null NetworkInfo yields
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            Log.v("Testing", "retailer is : " + retailer);

            // the first redirect replaces the initial source url
            if (first_page) {
                source_url = url;

            }
            // Cleared after the first call, so later navigations never change source_url.
            first_page = false;
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(url);
                }
            });
            Prev_url = url;
            Log.d("Seller", "shouldOverrideUrlLoading: " + Prev_url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            Log.v("testing", "onReceivedError = " + errorCode);
            // Dismissing the dialog keeps it from staying on screen after a failed load.
            if (jadu_dialog != null) {
                if (jadu_dialog.isShowing()) {
                    jadu_dialog.dismiss();
                }
            }

            // A missing file shows the bundled asset error page; any other error code loads a
            // blank page and logs the description.
            if (errorCode == ERROR_FILE_NOT_FOUND)
                view.loadUrl("file:///android_asset/Page_Not_found.html");
            else {
                view.loadUrl("about:Blank");
                Log.v("Testing", "descritpion is : " + description + "error code is :" + errorCode);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The Handler binds to the UI thread that calls onPageFinished; the one-second delay
            // keeps the progress bar visible briefly after each finished page, error pages
            // included.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    mGoogleNow.progressiveStop();
                    mGoogleNow.setVisibility(View.GONE);
                }
            }, 1000);

            Log.v("Notifications", "page loaded");
            Log.v("Notifications", "url si : " + url);


        }
    }

    /**
     * Sends page console output to logcat through both the older three-argument callback and the
     * ConsoleMessage callback.
     */
    class MyWebViewChromeCLient extends WebChromeClient {

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            Log.v("ChromeClient",
                    "invoked: onConsoleMessage() - " + sourceID + ":"
                            + lineNumber + " - " + message);
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            Log.v("ChromeClient", message.message() + " -- From line "
                    + message.lineNumber() + " of " + message.sourceId());
            // Returning true marks the message as handled by this client.
            return true;
        }
    }


    /*
    @ This function is to inject files on webview
     */
    public void injectScriptFile(WebView view, String scriptFile) {
        // Reads the asset named by scriptFile into one buffer sized from available(),
        // Base64-encodes it, and appends it as a script element to the page head; on IOException
        // it logs and injects nothing.
        InputStream input;
        try {
            input = myActivity.getAssets().open(scriptFile);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            // String-ify the script byte-array using BASE64 encoding !!!
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            view.loadUrl("javascript:(function() {"
                    + "var parent = document.getElementsByTagName('head').item(0);"
                    + "var script = document.createElement('script');"
                    + "script.type = 'text/javascript';"
                    // Tell the browser to BASE64-decode the string into your script !!!
                    + "script.innerHTML = window.atob('" + encoded + "');"
                    + "parent.appendChild(script)" + "})()");
        } catch (IOException e) {
            Log.v("Notifications", "fiule load exception");
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called only from handler's message 1, which the back key listener sends.
     */
    final void webViewGoBack() {
        myWebView.goBack();
    }

    /**
     * Created on the thread that builds the fragment, so goBack runs on that thread's looper;
     * message codes other than 1 are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    webViewGoBack();
                    break;
            }
        }
    };
}
