/*
 * Shows one category's subcategories as swipeable tabs. onCreate reads the category name from the
 * intent and sets up the toolbar, pager adapter and progress dialog, then queues a GET request if
 * the device is online. notify_finished parses the response into sub_category_list, sorts it by
 * the server-supplied order and calls instantiate_adpter, which builds the tab titles and attaches
 * the pager to the tabs. notify_set and notify_cancel drive a thin progress bar, and onPause
 * cancels requests tagged with this class's simple name.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.OnlineProductPagerAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.GroceryCategoryShowcase;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.android.volley.Request;
import com.jadoofy.analytics.AnalyticsHelper;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity implements BackEndHelperCallback_volley, SpinnerCallback {

    /**
     * Holds the parsed subcategories and is sorted in place by notify_finished; instantiate_adpter
     * derives the tab titles from it in that sorted order.
     */
    private List<GroceryCategoryShowcase> sub_category_list = new ArrayList<GroceryCategoryShowcase>();
    /**
     * Handed to OnlineProductPagerAdapter in onCreate while still empty, and filled only by
     * instantiate_adpter just before the adapter is set on the pager.
     */
    private List<String> sub_category_title_list = new ArrayList<>();

    private OnlineProductPagerAdapter onlineProductPagerAdapter;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * Required intent extra that labels the toolbar, filters the request and is passed to the
     * adapter.
     */
    private String category_key = null;
    private Activity mActivity;
    private Context mContext;

    private ProgressDialog progress;

    private FragmentManager fragmentManager;
    private BackEndHelper_volley mBackEndHelper_volley;

    private PreferenceHelper mPreferenceHelper;

    private AnalyticsHelper mAnalyticsHelper;

    private boolean mReloadOnResume = false;

    /**
     * Thin progress bar shown by notify_set and hidden by notify_cancel or by the snackbar's
     * Settings action.
     */
    ContentLoadingSmoothProgressBar mGoogleNow;

    /**
     * Rebuilt on every onResume; the Settings click listener reads this field to dismiss it.
     */
    Snackbar snackbar;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        mActivity = this;
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar_sub_category);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(toolbar);
        Drawable backArrow = getResources().getDrawable(R.mipmap.ic_arrow_back_black_24dp);
        // SRC_ATOP tints only the drawn pixels of the arrow, so its shape is kept while its colour
        // changes.
        backArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());

        category_key = getIntent().getStringExtra("category_key");
        if (category_key == null) {
            mActivity.finish();
            return;
        }
        toolbarTitle.setText(category_key);
        getSupportActionBar().setTitle("");
        // The themed two-argument constructor is used only above API 13; older devices get the
        // plain dialog.
        if (Build.VERSION.SDK_INT <= 13) {
            progress = new ProgressDialog(mActivity);
        } else {
            progress = new ProgressDialog(mActivity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }

        progress.setMessage("Please Wait...");
        fragmentManager = getSupportFragmentManager();
        // Built before any titles exist; it reaches the pager only after a response has been
        // parsed.
        onlineProductPagerAdapter = new OnlineProductPagerAdapter(fragmentManager, sub_category_title_list, category_key, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager_sub_category);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_sub_category);

        mGoogleNow = (ContentLoadingSmoothProgressBar) findViewById(R.id.google_now);

        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());

        mAnalyticsHelper = new AnalyticsHelper(this);
        mAnalyticsHelper.CreateScreenViewRequest("PriceComparator SubCategory Home");

        // Offline, no request is sent and the dialog is never shown. onResume only shows a
        // snackbar and does not retry the load.
        if (InternetConnection.isConnected(getApplicationContext())) {
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createSubcategoryRequest());
            if (progress != null && !progress.isShowing())
                progress.show();
        }
    }

    /**
     * Builds a GET for online_product/browse with category_filter set to the URL-encoded category
     * key. For example, a key of Fruits & Veg becomes category_filter=Fruits+%26+Veg.
     */
    private RequestBundle createSubcategoryRequest() {

        String url_extension = null;
        try {
            // If encode throws, url_extension stays null and the bundle is still built with it.
            url_extension = "online_product/browse" + "?" + "category_filter" + "="
                    + URLEncoder.encode(category_key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The tag is the one onPause cancels by, and the 1 is the volleyRequestType that
        // notify_finished checks before parsing.
        return new RequestBundle(this, null, SubCategoryActivity.class.getSimpleName(), "synchrounus",
                url_extension, Request.Method.GET, this, 1,
                "online_product/browse");
    }

    @Override
    protected void onResume() {
        Log.v("Test", "on resume called");
        super.onResume();
        if (mReloadOnResume && InternetConnection.isConnected(getApplicationContext())) {
            mReloadOnResume = false;
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createSubcategoryRequest());
        }
        // When connected, a snackbar shown by an earlier resume is dismissed; offline a new one
        // stays up because its length is indefinite.
        if (InternetConnection.isConnected(getApplicationContext())) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            // The Settings action also hides the progress bar before opening system settings in a
            // new task.
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    mGoogleNow.setVisibility(View.GONE);
                    Intent in = new Intent(Settings.ACTION_SETTINGS);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels by the same tag createSubcategoryRequest sets; a load still in progress is
        // reissued when the activity resumes.
        if (progress != null && progress.isShowing()) mReloadOnResume = true;
        mBackEndHelper_volley.cancelRequest(SubCategoryActivity.class.getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // Called after onBackPressed so the closing transition uses these animations
                // instead of the default ones.
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void notify_finished(JSONObject jsonObject, String status, String Response_String, int requestId) {

        // Only request type 1, set in createSubcategoryRequest, is parsed; any other type goes
        // straight to dismissing the dialog.
        if (requestId == 1) {

            if (status.equals("OPERATION-SUCCESS")) {

                Log.e(SubCategoryActivity.class.getSimpleName(), " Response is : success");

                JSONObject sub_category_order = null;
                // Optional map from a subcategory key to its integer position. Without it, every
                // entry keeps a null index.
                if (jsonObject.has("sub_category_order")) {
                    try {
                        sub_category_order = jsonObject.getJSONObject("sub_category_order");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                JSONArray sub_category_filter_new = null;
                if (jsonObject.has("single_select_filters")) {

                    JSONObject single_select_filter = null;
                    try {
                        single_select_filter = jsonObject.getJSONObject("single_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Single-select data counts only when both sub_category and
                    // sub_category_img_url are present; otherwise the multi-select block below is
                    // tried.
                    if (single_select_filter != null && single_select_filter.has("sub_category") && single_select_filter.has("sub_category_img_url")) {
                        try {
                            sub_category_filter_new = single_select_filter.getJSONArray("sub_category");
                            single_select_filter.getJSONArray("sub_category_img_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                JSONObject multi_select_filter = null;
                // The multi-select filters are read only as a fallback, when no single-select
                // sub_category array was found.
                if (jsonObject.has("multi_select_filters") && sub_category_filter_new == null) {
                    try {
                        multi_select_filter = jsonObject.getJSONObject("multi_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e(SubCategoryActivity.class.getSimpleName(), "Multi select check");

                    if (multi_select_filter != null && multi_select_filter.has("sub_category")) {
                        try {
                            Log.e(SubCategoryActivity.class.getSimpleName(), "sub category check");
                            sub_category_filter_new = multi_select_filter.getJSONArray("sub_category");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.e(SubCategoryActivity.class.getSimpleName(), "sub select check failed");
                        mAnalyticsHelper.CreateCustomExceptions(SubCategoryActivity.class.getSimpleName() + " SUbCategory showcase reponse structure corrupted ");
                    }
                } else if (sub_category_filter_new == null) {
                    Log.e(SubCategoryActivity.class.getSimpleName(), "Multi select check faield");
                    mAnalyticsHelper.CreateCustomExceptions(SubCategoryActivity.class.getSimpleName() + " SUbCategory showcase reponse structure corrupted No Single?Multi select tags available");
                }

                if (sub_category_filter_new != null) {
                    try {
                        // Every element must be an object with a string key. A JSONException at
                        // any element stops parsing and returns early, keeping the entries added
                        // so far, but nothing is sorted or shown.
                        for (int i = 0; i < sub_category_filter_new.length(); i++) {

                            GroceryCategoryShowcase groceryCategoryShowcase = new GroceryCategoryShowcase();
                            groceryCategoryShowcase.setCategory_name(sub_category_filter_new.getJSONObject(i).getString("key"));
                            groceryCategoryShowcase.setCategory_type("sub_category");

                            String sub_category_name = sub_category_filter_new.getJSONObject(i).getString("key");
                            // isNull covers both an absent key and an explicit JSON null. For
                            // example, with order {"Apples":2,"Pears":0}, Apples gets index 2 and
                            // an unlisted Grapes keeps a null index.
                            if (sub_category_order != null && !sub_category_order.isNull(sub_category_name)) {
                                groceryCategoryShowcase.setIndex(sub_category_order.getInt(sub_category_name));
                            }

                            sub_category_list.add(groceryCategoryShowcase);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (progress != null)
                            progress.dismiss();
                        return;
                    }

                    // Sorts in ascending index order. With Apples 2, Pears 0 and Grapes null, the
                    // result is Grapes, Pears, Apples.
                    Collections.sort(sub_category_list, new Comparator<GroceryCategoryShowcase>() {


                        @Override
                        public int compare(GroceryCategoryShowcase obj1, GroceryCategoryShowcase obj2) {
                            if (obj1.getIndex() == null)
                                return obj2.getIndex() == null ? 0 : -1; // entries without an index come first
                            else if (obj2.getIndex() == null)
                                return 1;
                            return obj1.getIndex().compareTo(obj2.getIndex());
                        }
                    });

                    Log.e(SubCategoryActivity.class.getSimpleName(), "Sub category order is : " + sub_category_list.toString());

                    // The list is only ever appended to, so each successful response adds its
                    // entries to those already held.
                    instantiate_adpter();

                } else {
                    Log.e(SubCategoryActivity.class.getSimpleName(), "Sub category array is Null");

                }
            } else if(status.equals("OPERATION-FAILED")) {
                Log.e(SubCategoryActivity.class.getSimpleName(), " Response is : Failed");
                mAnalyticsHelper.CreateCustomExceptions(SubCategoryActivity.class.getSimpleName() + "Operation Failed for PriceComparator category request");
            } else {
                Log.e(SubCategoryActivity.class.getSimpleName(), " Response is : Failed");
                mAnalyticsHelper.CreateCustomExceptions(SubCategoryActivity.class.getSimpleName() + " Response code is invalid for category showcase for PriceComparator: " + Response_String);
            }
        }

        // Runs for every callback, including failures and other request types; the early return in
        // the parsing loop dismisses the dialog itself.
        if (progress != null)
            progress.dismiss();
    }


    /**
     * Returns without touching any views when the activity is gone or finishing.
     */
    private void instantiate_adpter() {

        if (mActivity == null || mActivity.isFinishing()){
            return;
        }

        // Titles follow the sorted list, so the tab order matches the server's sub_category_order.
        for (GroceryCategoryShowcase grocery_model_temp : sub_category_list) {
            sub_category_title_list.add(grocery_model_temp.getCategory_name());
        }

        // With more than two subcategories, up to five pages on each side of the current one are
        // kept alive instead of being rebuilt while swiping.
        if (sub_category_list.size() > 2)
            viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(onlineProductPagerAdapter);
        // Tabs are built from the adapter's pages, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public synchronized void notify_set() {
        mHandler.removeCallbacksAndMessages(null);
        mGoogleNow.setVisibility(View.VISIBLE);
        mGoogleNow.progressiveStart();
    }

    @Override
    public synchronized void notify_cancel() {

        // Hides the bar one second later on the main thread; a notify_set in between cancels it.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mGoogleNow.progressiveStop();
                mGoogleNow.setVisibility(View.GONE);
            }
        }, 1000);
    }

}
