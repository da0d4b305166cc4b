/*
 * Shows the selectable options of one filter category, picked by the row clicked in the filter
 * list. The data comes from JadooMeApplication's eshopping_filter_list (index 0) or
 * flyers_filter_list (index 1), at the entry given by the "position" argument. This fragment
 * passes itself to the adapter as the SpinnerCallback, so notify_set and notify_cancel show and
 * dismiss one progress dialog created in onCreate. setArguments must run before onCreateView,
 * because it is what sets position.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TimingLogger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.CategoryEcommerceAdapter_v1;
import com.android.jadhoofy.adapter.CategoryFlyerAdapter;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCategoryListFragment extends Fragment implements SpinnerCallback {


    public static int REQ_SEARCHECOMMERCE = 0;
    private int mStrokeWidth = 4;
    private float mSpeed = 1;
    private CategoryEcommerceAdapter_v1 categoryEcommerceAdapter;
    private CategoryFlyerAdapter categoryFlyerAdapter;
    private ListView search_category_listView;
    private TextView emptyList;
    private ClearSelectionCallbacks mClearSelectionCallbacks;
    private clearMultiNumber mClearMultiNumber;
    private String category_key;
    private String sub_category_key;
    /**
     * Index into the application's filter list. It is filled from the "position" argument in
     * setArguments and is 0 if that argument is never given.
     */
    int position;
    private ArrayList<HashMap<String, String>> searchCategories = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> sub_categories = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> searchBrand = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> searchRecPrice = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> searchMrp = new ArrayList<HashMap<String, String>>();
    private ProgressDialog progress;
    private AnalyticsHelper analyticsHelper;
    /**
     * Selects the data source: 0 reads the e-shopping filters and 1 reads the flyer filters. Any
     * other value leaves the ListView with no adapter.
     */
    private int index;
    private String search;
    /**
     * TimingLogger writes its splits only when the "Performance" tag is enabled for verbose
     * logging.
     */
    private TimingLogger timinglogger = new TimingLogger("Performance", "Filter1");
    private Activity activity;
    List<String> option_vals = new ArrayList<String>();
    List<HashMap<String, Integer>> key_count_pair = new ArrayList<HashMap<String, Integer>>();


    /**
     * Used by the system when it re-creates the fragment. onCreate then reads index, search and
     * the category keys back from the saved state, takes the selection callbacks from the host
     * and the count callback from the filter list fragment.
     */
    public SearchCategoryListFragment() {
    }

    /**
     * The callbacks go to whichever adapter onCreateView builds. The category keys reach only the
     * e-shopping adapter.
     */
    public SearchCategoryListFragment(int index, String search, ClearSelectionCallbacks mClearSelectionCallbacks, clearMultiNumber mClearMultiNumber, String category_key, String sub_category_key) {
        this.search = search;
        this.category_key = category_key;
        this.sub_category_key = sub_category_key;
        this.index = index;
        this.mClearSelectionCallbacks = mClearSelectionCallbacks;
        this.mClearMultiNumber = mClearMultiNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            search = savedInstanceState.getString("search");
            category_key = savedInstanceState.getString("category_key");
            sub_category_key = savedInstanceState.getString("sub_category_key");
        }
        if (mClearSelectionCallbacks == null && getActivity() instanceof ClearSelectionCallbacks) {
            mClearSelectionCallbacks = (ClearSelectionCallbacks) getActivity();
        }
        Fragment filter_list = getFragmentManager().findFragmentById(R.id.fl_search_filter_container);
        if (mClearMultiNumber == null && filter_list instanceof clearMultiNumber) {
            mClearMultiNumber = (clearMultiNumber) filter_list;
        }
        // Cached so that onCreateView can reach the application object that holds the filter
        // lists.
        activity = getActivity();
        timinglogger.reset();
        timinglogger.addSplit("inti in right side fragment");
        timinglogger.dumpToLog();
        // API 13 and below use the plain constructor. Later versions use the device-default dark
        // theme constant, which exists only from API 14.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            progress = new ProgressDialog(activity);
        } else {
            progress = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        }
        // The dialog is built once here and reused by every notify_set and notify_cancel call.
        progress.setMessage("Please Wait...");
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("OnlineProducts & Books & flyer Products Filter Items");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_category_list_fragment, container, false);
        Log.e("Filters", "ONCREATE VIEW CALLED FROM searchcaegorylistfragment  ," + index + ", " + search);
        timinglogger.reset();
        timinglogger.addSplit("before oncreate init in serachcategoryfragment");

        search_category_listView = ((ListView) view.findViewById(R.id.search_category_list));
        emptyList = ((TextView) view.findViewById(R.id.empty_list));
        if (index == 0) {
            // If the list is empty, nothing is bound, and the list and the empty view keep their
            // layout visibility.
            if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size() > 0) {
                // A filter whose total count is 0 hides the list and shows the empty-list text
                // instead of building an adapter.
                if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list.get(position).getTotal_count() == 0) {
                    search_category_listView.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    Log.v("Filters", "search val from eccommerce: " + index);
                    // Clears any child views already laid out before the new adapter is attached.
                    search_category_listView.removeAllViewsInLayout();
                    categoryEcommerceAdapter = new CategoryEcommerceAdapter_v1(getActivity(), ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.get(position), search, mClearSelectionCallbacks, mClearMultiNumber, this, category_key, sub_category_key);
                    search_category_listView.setAdapter(categoryEcommerceAdapter);
                    categoryEcommerceAdapter.notifyDataSetChanged();
                }
            }


        } else if (index == 1) {
            // Same flow as the e-shopping branch, but the flyer adapter receives no category keys.
            if (((JadooMeApplication) activity.getApplication()).flyers_filter_list.size() > 0) {
                if (((JadooMeApplication) activity.getApplication()).flyers_filter_list.get(position).getTotal_count() == 0) {
                    search_category_listView.setVisibility(View.GONE);
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    Log.v("Filters", "search val from flyers: " + index);
                    categoryFlyerAdapter = new CategoryFlyerAdapter(getActivity(), ((JadooMeApplication) activity.getApplication()).flyers_filter_list.get(position), search, mClearSelectionCallbacks, mClearMultiNumber, this);
                    search_category_listView.setAdapter(categoryFlyerAdapter);
                }
            }


        }

        timinglogger.addSplit("after oncreate init ");
        timinglogger.dumpToLog();


        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putString("search", search);
        outState.putString("category_key", category_key);
        outState.putString("sub_category_key", sub_category_key);
    }


    /**
     * Overridden to capture the position at the moment the arguments are set. For example, a
     * bundle holding position 3 makes onCreateView bind the fourth filter. getInt returns 0 when
     * the key is absent.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        position = args.getInt("position", 0);
        Log.e(SearchCategoryListFragment.class.getSimpleName(), "  set args is called in searchcategory list fragment  : " + position);
    }


    @Override
    public void notify_set() {

        // Shows the dialog only if it is not already showing, so repeated calls are harmless.
        // progress is null until onCreate runs, and the check covers that.
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }


    @Override
    public void notify_cancel() {

        // Dismisses only a dialog that is showing, so extra cancel calls do nothing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        super.onDestroy();
    }

}
