/*
 * Hosts a filter screen: onCreate puts a filter fragment in the container, styles the toolbar and
 * reads the "index" and "search" extras that are later forwarded. Leaving the screen, by the back
 * button or the toolbar up arrow, always opens a confirmation dialog instead of finishing
 * directly. APPLY reads the filter lists and selected values kept on the application object, turns
 * them into two query strings, records the current selection state as the applied state and starts
 * SearchListActivity with them, while EXIT finishes. onResume and onStop flip the static
 * inBackground flag, and left_refresh(clearMultiNumber) swaps a category list fragment into a
 * separate holder.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.fragments.SearchCategoryListFragment;
import com.android.jadhoofy.fragments.SearchFilterFragment_v1;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFilterActivity extends AppCompatActivity implements
        ClearSelectionCallbacks {

    /**
     * Tab index forwarded to SearchListActivity; it is 5 when the launching intent has no "index"
     * extra.
     */
    int index;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private Context mContext;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Raw search text from the launching intent, passed on unchanged to the results screen.
     */
    String search;
    private Activity activity;
    /**
     * Static, so it is shared by all instances; it is true from onStop until the next onResume,
     * and it is also true before any instance has resumed.
     */
    public static Boolean inBackground = true;
    /**
     * Rebuilt on every back press, so each dialog gets a fresh builder with its own anonymous
     * callbacks.
     */
    private Dialog.Builder builder = null;
    /**
     * Set once in onCreate; it picks the light or dark style for the exit dialog.
     */
    private boolean isLightTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter_v1);
        // The fragment is built from the activity reference alone, so it is added before mContext
        // or the extras are set.
        searchFilterDetailsFrag();
        mContext = SearchFilterActivity.this;
        activity = this;
        mPreferenceHelper = PreferenceHelper.getInstance(mContext);
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        // Read only here: a later onNewIntent replaces the intent but leaves index and search as
        // they are, while left_refresh reads its extras straight from the current intent.
        index = getIntent().getIntExtra("index", 5);
        search = getIntent().getStringExtra("search");
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        FontManager.applyMuseoBoldFont(mContext, toolbarTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
        // Tints the back arrow white; SRC_ATOP keeps the icon's shape and replaces only its
        // colour.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // When the extra is present, whether true or false, the action-bar background is left as
        // it is and only a log line is written; the fixed background below is applied only when
        // the extra is absent.
        if (getIntent().hasExtra("include_f_g")) {
            if (getIntent().getBooleanExtra("include_f_g", false)) {
                Log.d("Testing", "title bar color applied ...!");


            }
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF385462));
        }

        // The custom toolbar TextView shows the title, and the action bar's own title is blanked
        // so the two are not shown together.
        toolbarTitle.setText("Search Results");
        getSupportActionBar().setTitle("");

    }

    /**
     * replace removes whatever the container already holds, so only one filter fragment sits in it
     * after this runs.
     */
    private void searchFilterDetailsFrag() {
        SearchFilterFragment_v1 fragment_f_g = new SearchFilterFragment_v1(this);
        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManger.beginTransaction();
        ft.replace(R.id.fl_search_filter_container, fragment_f_g);
        ft.commit();


    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

    }


    @Override
    protected void onResume() {
        super.onResume();

        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set in onStop rather than onPause, so a screen that is only partly covered still counts
        // as in the foreground.
        inBackground = true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow goes through onBackPressed, so it also shows the exit dialog rather than
        // leaving; the transition override runs right after the dialog is shown, and the result of
        // super is still returned.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            overridePendingTransition(R.anim.push_enter_left, R.anim.push_exit_right);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void left_refresh(clearMultiNumber clear_count) {
        SearchCategoryListFragment myFragment = new SearchCategoryListFragment(getIntent().getIntExtra("index", 5), getIntent().getStringExtra("search"), this, clear_count, getIntent().getStringExtra("category_key"), getIntent().getStringExtra("sub_category_key"));
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        myFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.holder, myFragment).commit();


    }

    @Override
    public void left_refresh() {

    }

    @Override
    public void onBackPressed() {
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {

            @Override
            public void onPositiveActionClicked(final DialogFragment fragment) {

                // The Runnable runs 500 ms later on the Handler of the thread that calls
                // onPositiveActionClicked, after super.onPositiveActionClicked has already
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String query_flyer;
                        String query_eshopping;


                        // Both filter lists and their state maps live on the application object,
                        // so the selections made in the filter fragment are read from there.
                        ArrayList<Filter> eshopping_filter_list = ((JadooMeApplication) getApplication()).eshopping_filter_list;
                        ArrayList<Filter> flyers_filter_list = ((JadooMeApplication) getApplication()).flyers_filter_list;

                        query_eshopping = "";
                        // For each filter key that has selected values, one "key_filter=value&"
                        // pair is appended per value, with key and value URL-encoded as UTF-8.
                        // Example: key "brand" with values "A" and "B c" gives
                        // "brand_filter=A&brand_filter=B+c&". A filter with no entry in the state
                        // map adds nothing.
                        for (int index = 0; index < eshopping_filter_list.size(); index++) {
                            Filter filter = eshopping_filter_list.get(index);
                            List<String> val = ((JadooMeApplication) getApplication()).eshopping_filter_state.get(filter.getKey());

                            if (val != null) {
                                for (int i = 0; i < val.size(); i++) {
                                    try {
                                        query_eshopping += URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(val.get(i), "UTF-8") + "&";
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                        query_flyer = "";
                        // Same encoding as above for the flyer filters, which build a separate
                        // query string.
                        for (int index = 0; index < flyers_filter_list.size(); index++) {
                            Filter filter = flyers_filter_list.get(index);
                            List<String> val = ((JadooMeApplication) getApplication()).flyers_filter_state.get(filter.getKey());

                            if (val != null) {
                                for (int i = 0; i < val.size(); i++) {
                                    try {
                                        query_flyer += URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter=" + URLEncoder.encode(val.get(i), "UTF-8") + "&";
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }


                        // Marks the current eshopping selection as the applied one. The applied
                        // field is given a copy of eshopping_filter_state, so later changes to the
                        // selection leave it as applied.
                        if (((JadooMeApplication) getApplication()).eshopping_filter_state != null) {
                            HashMap<String, List<String>> original = ((JadooMeApplication) getApplication()).eshopping_filter_state;
                            HashMap<String, List<String>> copy = new HashMap<>();
                            for (String key : original.keySet()) {
                                List<String> val1 = original.get(key);
                                List<String> arr = new ArrayList<String>();
                                for (int i = 0; i < val1.size(); i++) {
                                    arr.add(val1.get(i));
                                }
                                copy.put(key, arr);
                            }
                            ((JadooMeApplication) getApplication()).eshopping_filter_state_apply = copy;
                        }


                        // Same step for the flyer selection, with flyers_filter_state_apply
                        // given a copy of flyers_filter_state.
                        if (((JadooMeApplication) getApplication()).flyers_filter_state != null) {
                            HashMap<String, List<String>> original = ((JadooMeApplication) getApplication()).flyers_filter_state;
                            HashMap<String, List<String>> copy = new HashMap<>();
                            for (String key : original.keySet()) {
                                List<String> val1 = original.get(key);
                                List<String> arr = new ArrayList<String>();
                                for (int i = 0; i < val1.size(); i++) {
                                    arr.add(val1.get(i));
                                }
                                copy.put(key, arr);
                            }
                            ((JadooMeApplication) getApplication()).flyers_filter_state_apply = copy;
                        }


                        Log.v("Filters", "Selected query val is: No val is Selected");
                        Intent i = new Intent(SearchFilterActivity.this, com.android.jadhoofy.ui.activity.SearchListActivity.class);
                        // This index is the activity field; the loop counters named index above
                        // exist only inside their loops.
                        i.putExtra("index", index);
                        i.putExtra("queryFrom", "filterSearch");
                        i.putExtra("search", search);
                        // The trailing "&" is cut, so "brand_filter=A&" becomes "brand_filter=A".
                        // An empty string adds no extra, and the results screen then gets no
                        // eshopping filter.
                        if (query_eshopping.length() > 0) {
                            i.putExtra("searchFilter_eshopping", query_eshopping.substring(0, query_eshopping.length() - 1));
                        } else {
                            Log.v("Filters", "multi select categ ecommerece query is : No val is Selected");
                        }
                        if (query_flyer.length() > 0) {
                            i.putExtra("searchFilter_flyer", query_flyer.substring(0, query_flyer.length() - 1));
                        } else {
                            Log.v("Filters", "multi select categ flyer query is : No val is Selected");
                        }
                        // If a SearchListActivity is already in the task, CLEAR_TOP removes this
                        // screen and anything else above it, so the results screen is not stacked
                        // twice.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_enter_right, R.anim.push_exit_left);
                    }
                }, 500);
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                // EXIT clears nothing itself: it finishes after the same 500 ms delay and leaves
                // the application-level filter state as it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();

                    }
                }, 500);
                super.onNegativeActionClicked(fragment);
            }

        };

        ((SimpleDialog.Builder) builder).message("Your Filter selections will go away.")
                .title("Exit Filter?")
                .positiveAction("APPLY")
                .negativeAction("EXIT");

        // show() gets no tag, so each back press adds a new dialog fragment.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }
}
