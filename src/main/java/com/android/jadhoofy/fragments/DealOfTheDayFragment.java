/*
 * Shows a paged two-column grid of daily deals fetched from a backend endpoint, and rebuilds the
 * shared filter model from the first page of each result. onCreate reads the sort, filter and key
 * values from the host activity's intent and, unless the source is "deals", clears the sort and
 * filter state held on the JadooMeApplication object. onCreateView builds the grid and adapter,
 * installs a scroll listener that asks for further pages, and requests page 1. Each request goes
 * through BackEndHelper_volley and returns in notify_finished, which appends the parsed deals and,
 * for page 1, rebuilds eshopping_filter_list and seeds eshopping_filter_state_apply. The options
 * menu opens the filter screen with a copy of the applied filter state, or opens favorites, asking
 * for login when the session flag is not set.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.DealsRecycleViewAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.DealOfTheDay;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SpacesItemDecoration;
import com.android.jadhoofy.helper.SpeedScrollListenerRecyclerView;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.DealsFilterActivity;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.LoginActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import fr.castorflex.android.smoothprogressbar.ContentLoadingSmoothProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own backend callback: every request built by dailyDealsQuery names this fragment, so
 * responses come back through notify_finished.
 */
public class DealOfTheDayFragment extends Fragment implements BackEndHelperCallback_volley {
    private BackEndHelper_volley mBackEndHelper_volley;
    private RecyclerView deals_grid;
    private DealsRecycleViewAdapter adapter;
    private Activity activity;
    /**
     * Holds the deals from every page received so far. notify_finished only appends to it and
     * never clears it, then calls notifyDataSetChanged on the adapter built with this list.
     */
    List<DealOfTheDay> dealsList = new ArrayList<>();
    private Context context;
    /**
     * Query suffix used only when deals_from is "deals". dailyDealsQuery appends it after the page
     * parameter and encodes spaces as %20.
     */
    private String key = "";
    private RelativeLayout empty_container;
    ContentLoadingSmoothProgressBar mGoogleNow;
    private LinearLayout parent_lin;
    private SpeedScrollListenerRecyclerView msScrollListener;
    private PreferenceHelper mPreferenceHelper;
    ArrayList<String> dealsCategory = new ArrayList<>();
    private boolean isLightTheme;
    private GridLayoutManager gridLayoutManager;
    private TextView no_result;
    /**
     * Static, so its value is shared by all instances of this class. custom_load_more_daily_deals
     * sets it before each request. notify_finished reads it when a response arrives, so it
     * reflects the most recently requested page, not necessarily the page that answered.
     */
    private static int curr_page = 0;
    private AnalyticsHelper analyticsHelper;
    /**
     * Chooses between the two query forms in dailyDealsQuery. onCreate guarantees it is never null
     * afterwards.
     */
    private String deals_from;
    /**
     * Filter_Values and Sort_Values come straight from the intent extras of the same names and are
     * placed verbatim into the non-"deals" query string.
     */
    private String Filter_Values;
    private String Sort_Values;
    private ArrayList<HashMap<String, String>> retailerList = new ArrayList<>();
    private ShareProductCallback shareProductCallback;
    /**
     * Keeps the most recent login-prompt builder created by customAlertDlg.
     */
    private Dialog.Builder builder = null;

    /**
     * The callback is handed to the adapter created in onCreateView.
     */
    public DealOfTheDayFragment(ShareProductCallback shareProductCallback) {
        this.shareProductCallback = shareProductCallback;
    }

    public DealOfTheDayFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareProductCallback == null && getActivity() instanceof ShareProductCallback) {
            shareProductCallback = (ShareProductCallback) getActivity();
        }
        activity = getActivity();
        // True only when the theme manager reports theme 0. customAlertDlg uses it to pick the
        // light or dark dialog style.
        isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("DealsOfTheDay Feed Page");
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
        // Built on the application context rather than the activity, and used for every page
        // request this fragment makes.
        mBackEndHelper_volley = new BackEndHelper_volley(getActivity().getApplicationContext());

        // Both extras are read from the host activity's launch intent, so the fragment's query
        // depends on how that activity was started.
        if (activity.getIntent().hasExtra("Filter_Values")) {
            Filter_Values = activity.getIntent().getStringExtra("Filter_Values");
        }
        if (activity.getIntent().hasExtra("Sort_Values")) {
            Sort_Values = activity.getIntent().getStringExtra("Sort_Values");
        }

        // getExtras returns null when the intent carries no extras. In that case deals_from stays
        // null here and key keeps its "" default.
        Bundle getBundle = getActivity().getIntent().getExtras();
        if (getBundle != null) {
            deals_from = getBundle.getString("deals_from");
            key = getBundle.getString("key");
            Log.d("Testing", deals_from + "");
        }
        // Normalised so the equalsIgnoreCase calls below and in dailyDealsQuery never run on null.
        // Example: an intent without "deals_from" gives "", which is not "deals", so the reset
        // branch runs and requests later use Filter_Values and Sort_Values.
        deals_from = deals_from == null ? "" : deals_from;
        // Outside of the deals screen, start with a cleared sort and filter state
        if (deals_from == null || !deals_from.equalsIgnoreCase("deals")) {
            ((JadooMeApplication) activity.getApplication()).ehsopping_sort_current_value = "";
            ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list.clear();
            // The lists are cleared in place, so every header key stays in the map, each mapped to
            // an empty list. notify_finished relies on these keys when it decides whether to seed
            // new ones.
            if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply != null) {
                for (String header : ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply.keySet()) {
                    ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply.get(header).clear();
                }
            } else {
                Log.v("Testing", "filter state is null");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mGoogleNow is assigned in onCreateView, which runs before onResume. When offline, the
        // bar is hidden so it does not keep showing for a request that cannot finish.
        if (!InternetConnection.isConnected(getActivity())) {
            mGoogleNow.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_grid, container, false);
        context = container.getContext();
        mGoogleNow = (ContentLoadingSmoothProgressBar) view.findViewById(R.id.googlenow);
        parent_lin = (LinearLayout) view.findViewById(R.id.parent_lin);
        empty_container = (RelativeLayout) view.findViewById(R.id.empty_container);
        deals_grid = (RecyclerView) view.findViewById(R.id.categories_grid);
        // Two columns, scrolling vertically. The scroll listener below is given this same manager
        // so it can follow the grid's position.
        gridLayoutManager = new GridLayoutManager(activity.getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        deals_grid.setLayoutManager(gridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_item_space);
        // Adds uniform spacing between grid cells, taken from the grid_item_space dimension.
        deals_grid.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        no_result = (TextView) view.findViewById(R.id.no_result);
        FontManager.applyCursiveFont(getActivity(), no_result);

        if (!InternetConnection.isConnected(getActivity())) {
            mGoogleNow.setVisibility(View.GONE);
        }
        adapter = new DealsRecycleViewAdapter(getActivity(), dealsList, context, msScrollListener, shareProductCallback);
        deals_grid.setAdapter(adapter);
        // SpeedScrollListenerRecyclerView calls onLoadMore with a page number. Each call clears
        // dealsCategory and queues that page; the results are appended to dealsList in
        // notify_finished.
        msScrollListener = new SpeedScrollListenerRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                dealsCategory.clear();
                custom_load_more_daily_deals(page);
            }
        };
        deals_grid.setOnScrollListener(msScrollListener);
        // The first page is requested as soon as the view exists, so the progress bar and backend
        // helper must already be set up at this point.
        custom_load_more_daily_deals(1);
        curr_page = 1;
        return view;
    }

    /**
     * Records the page before sending, so that notify_finished can tell when page 1 has answered
     * and rebuild the filters. The progress bar is started here and stopped only by the delayed
     * runnable in notify_finished.
     */
    protected void custom_load_more_daily_deals(int page) {
        curr_page = page;
        mGoogleNow.setVisibility(View.VISIBLE);
        mGoogleNow.progressiveStart();
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(dailyDealsQuery(page));
        Log.v("Jadoofy2", "page request is :" + page);
    }

    /**
     * Builds one of two GET paths. Example, "deals" mode with page 3 and key "brand=A B":
     * "products/daily_deals?page=3&brand=A%20B", where only spaces are encoded. Otherwise, page 3
     * gives "products/daily_deals?page=3", followed by "&" and Filter_Values and by "&sort=" and
     * Sort_Values when the intent carried them.
     */
    public RequestBundle dailyDealsQuery(int page) {
        RequestBundle requestBundle = null;
        if (deals_from.equalsIgnoreCase("deals")) {
            requestBundle = new RequestBundle(activity, null, DealOfTheDayActivity.class.getSimpleName(), "synchrounus", "products/daily_deals" + "?page=" + page + "&" + key.replace(" ", "%20"), 0, (BackEndHelperCallback_volley) this, 0, "products/daily_deals");
        } else {
            requestBundle = new RequestBundle(activity, null, DealOfTheDayActivity.class.getSimpleName(), "synchrounus", "products/daily_deals" + "?page=" + page + (Filter_Values != null ? "&" + Filter_Values : "") + (Sort_Values != null ? "&sort=" + Sort_Values : ""), 0, (BackEndHelperCallback_volley) this, 0, "products/daily_deals");
        }
        return requestBundle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids this switch does not handle, so the selection
        // is always treated as consumed here.
        switch (item.getItemId()) {
            // The filter screen opens only when online and when eshopping_filter_list is
            // non-empty. That list is filled by notify_finished from a page-1 response.
            case R.id.filters:
                if (InternetConnection.isConnected(getActivity())) {
                    if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size() > 0) {
                        Log.v(FlyersFragment.class.getSimpleName(), " before eshopping filter apply  : " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply.toString());
                        Log.v(FlyersFragment.class.getSimpleName(), "before eshopping filter   : " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.toString());
                        // Copy the applied filter state so the filter screen can edit it independently
                        if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply != null) {
                            // Each list is copied element by element, so the filter screen can
                            // change eshopping_filter_state without touching the lists in
                            // eshopping_filter_state_apply.
                            HashMap<String, List<String>> dupMap = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply;
                            HashMap<String, List<String>> tempMap = new HashMap<String, List<String>>();
                            for (String key : dupMap.keySet()) {
                                List<String> temp = dupMap.get(key);
                                List<String> temp2 = new ArrayList<>();
                                // Example: {"brand": ["A", "B"]} produces a new map whose "brand"
                                // entry is a new list containing ["A", "B"].
                                for (int j = 0; j < temp.size(); j++) {
                                    temp2.add(temp.get(j));
                                }
                                tempMap.put(key, temp2);
                            }
                            ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state = tempMap;
                        }
                        Log.v(FlyersFragment.class.getSimpleName(), "eshopping filter apply  : " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply.toString());
                        Log.v(FlyersFragment.class.getSimpleName(), "eshopping filter   : " + ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state.toString());
                        Intent i = new Intent(getActivity(),
                                DealsFilterActivity.class);
                        // Both extras are ArrayLists, which is what lets them be put on the intent
                        // as serializable values.
                        i.putExtra("dealsCategory", dealsCategory);
                        i.putExtra("retailerList", retailerList);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_to_left);
                    } else {
                        CommonMethods.customToast(getActivity(), "Filter not Available!");
                    }
                } else {
                    CommonMethods.customToast(getActivity(), "No Internet Connection");
                }
                break;
            case R.id.fav:
                if (InternetConnection.isConnected(getActivity())) {
                    // The is_loggedin preference decides the route: when it is true, favorites
                    // opens; otherwise the login prompt is shown.
                    boolean login = mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin");
                    if (login) {
                        startActivity(new Intent(getActivity(), FavoritesActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_to_left);
                    } else {
                        customAlertDlg();
                    }
                } else {
                    CommonMethods.customToast(getActivity(), "Connect to internet...!");
                }
                break;
        }
        return true;
    }

    public void customAlertDlg() {


        // Subclasses the builder so the button callbacks can be overridden. The style follows
        // isLightTheme from onCreate.
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // After 500 ms, records "dod" through PreferenceManager.clickSettings and then
                // opens LoginActivity with a slide transition.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceManager.clickSettings("dod", getActivity());
                        Intent i = new Intent(
                                getActivity(),
                                LoginActivity.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                    }
                }, 500);

                super.onPositiveActionClicked(fragment);
            }


            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };

        ((SimpleDialog.Builder) builder).message("Please login/Sign up to make use of this feature.")
                .positiveAction("LOGIN")
                .negativeAction("CANCEL");

        // Shows the dialog with a null tag, so it cannot later be looked up by tag.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getFragmentManager(), null);
    }

    /**
     * Drains the iterator into a new list, sorts it in natural order, and returns an iterator over
     * that copy. The elements must be mutually Comparable; JSON keys here are Strings. Example:
     * keys "price", "brand" come out as "brand", "price".
     */
    public static Iterator sortedIterator(Iterator it) {
        List list = new ArrayList();

        while (it.hasNext()) {
            list.add(it.next());
        }

        Collections.sort(list);
        return list.iterator();
    }

    /**
     * Only callbacks with request_id 0 are parsed, and any exception inside is caught and printed.
     * The progress bar is hidden one second later for every callback, whatever its id or outcome.
     */
    @Override
    public void notify_finished(JSONObject response_object, String status, String statusAddin, int request_id) {
        if (request_id == 0) {

            try {
                if (status.equals("OPERATION-SUCCESS")) {
                    // A missing "count" makes getInt throw; the outer catch then skips this whole
                    // response and leaves dealsList unchanged. A count of 0 switches to the empty
                    // view, but list_data is still parsed afterwards.
                    int count = response_object.getInt("count");
                    Log.d("Testing", "count value is: " + count);
                    if (count == 0) {
                        parent_lin.setVisibility(View.GONE);
                        empty_container.setVisibility(View.VISIBLE);
                    }
                    JSONArray array = response_object.getJSONArray("list_data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject temp = array.getJSONObject(i);
                        // Each array element is turned into a DealOfTheDay by
                        // bind_request_to_daily_deals and appended, so pages accumulate in arrival
                        // order.
                        DealOfTheDay dealsData = bind_request_to_daily_deals(temp);
                        dealsList.add(dealsData);
                    }
                    // Filters are only rebuilt from the first page of results
                    if (curr_page == 1) {
                        ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.clear();
                        try {
                            // The single-select and multi-select sections each have their own try
                            // block. A missing "single_select_filters" object skips only this
                            // part; multi-select filters are still built.
                            JSONObject result = response_object.getJSONObject("single_select_filters");
                            // Sorted keys give the filter list a stable alphabetical order within
                            // each group, with single-select filters placed before multi-select
                            // ones.
                            Iterator it = sortedIterator(result.keys());
                            while (it.hasNext()) {
                                Filter filter = new Filter();
                                String key1 = (String) it.next();
                                // Seeds an empty selection list for each new header and keeps
                                // existing selections. The filter screen's copy made in
                                // onOptionsItemSelected therefore has an entry for every header.
                                if (!((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply.containsKey(key1)) {
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply.put(key1, new ArrayList<String>());
                                }
                                // An array value becomes a key/value filter and an object value
                                // becomes a range filter. A value of any other type adds no
                                // filter, although its header was already seeded above.
                                if (result.get(key1) instanceof JSONArray) {
                                    filter.setFilter_type("key_value_type");
                                    filter.setKey(key1);
                                    filter.setRangeFilter(null);
                                    filter.setSelection_type("single_select_filters");
                                    JSONArray values = result.getJSONArray(key1);
                                    List<HashMap<String, Integer>> keyvaluelist = new ArrayList<HashMap<String, Integer>>();
                                    int totalcount = 0;
                                    // Example: [{key:"A",doc_count:3},{key:"B",doc_count:5}] gives
                                    // the entries {A=3} and {B=5} and a total of 8. Each entry is
                                    // a single-pair map so the order of values is kept.
                                    for (int i = 0; i < values.length(); i++) {
                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        try {
                                            totalcount = totalcount + values.getJSONObject(i).getInt("doc_count");
                                            map.put(values.getJSONObject(i).getString("key"), values.getJSONObject(i).getInt("doc_count"));
                                            keyvaluelist.add(map);
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg is  :" + e.getMessage());
                                        }
                                    }
                                    filter.setTotal_count(totalcount);
                                    filter.setKeyvalueFilter(keyvaluelist);
                                    Log.v("Filters", filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                } else if (result.get(key1) instanceof JSONObject) {
                                    filter.setFilter_type("range_type");
                                    filter.setKey(key1);
                                    filter.setKeyvalueFilter(null);
                                    filter.setSelection_type("single_select_filters");
                                    JSONObject jsonObjectrange = result.getJSONObject(key1);
                                    Iterator<String> keys = jsonObjectrange.keys();
                                    ArrayList<HashMap<String, Integer>> rangelist = new ArrayList<HashMap<String, Integer>>();
                                    int totalcount = 0;
                                    // Every bucket is kept. A bucket that is not an object, or has
                                    // no doc_count, is stored with 0. Example:
                                    // {"0-100":{doc_count:4},"100-200":{doc_count:6}} gives
                                    // {0-100=4} and {100-200=6} with a total of 10. Bucket order
                                    // follows JSONObject key iteration and is not sorted.
                                    while (keys.hasNext()) {
                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        String jsonkey = keys.next();
                                        JSONObject value = null;
                                        int tempval = 0;
                                        try {
                                            value = jsonObjectrange.getJSONObject(jsonkey);
                                            totalcount = totalcount + value.getInt("doc_count");
                                            tempval = value.getInt("doc_count");
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg in rangetype  : " + e.getMessage());
                                        }
                                        map.put(jsonkey, tempval);
                                        rangelist.add(map);
                                    }
                                    Log.v("Filters", "multi select total count is : " + totalcount);
                                    filter.setTotal_count(totalcount);
                                    filter.setRangeFilter(rangelist);
                                    Log.v("Filters", filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                }
                            }
                            Log.v("Filters", "size of singleselect filter  :" + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size());
                            Log.v("Filters", "keys order" + " : " + it.toString());
                        } catch (JSONException e) {
                            Log.v("Filters", "JSon exception modult for single selection  : " + e.getMessage());
                        }
                        try {
                            // Same parsing as above, but each filter is tagged
                            // "multi_select_filters" and appended after all single-select filters.
                            JSONObject result = response_object.getJSONObject("multi_select_filters");
                            Iterator it = sortedIterator(result.keys());
                            while (it.hasNext()) {
                                Filter filter = new Filter();
                                String key1 = (String) it.next();

                                Log.v("Filters", "key valu eis : " + key1);

                                Log.v("Filters", "keys in curr list is  : " + ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply.keySet().toString());
                                if (!((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply.containsKey(key1)) {
                                    Log.v("Filters", "key val not in list");
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply.put(key1, new ArrayList<String>());
                                }

                                if (result.get(key1) instanceof JSONArray) {

                                    filter.setFilter_type("key_value_type");
                                    filter.setKey(key1);
                                    filter.setRangeFilter(null);
                                    filter.setSelection_type("multi_select_filters");
                                    JSONArray values = result.getJSONArray(key1);
                                    List<HashMap<String, Integer>> keyvaluelist = new ArrayList<HashMap<String, Integer>>();
                                    int totalcount = 0;
                                    for (int i = 0; i < values.length(); i++) {
                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        try {
                                            totalcount = totalcount + values.getJSONObject(i).getInt("doc_count");
                                            map.put(values.getJSONObject(i).getString("key"), values.getJSONObject(i).getInt("doc_count"));
                                            keyvaluelist.add(map);
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg is  :" + e.getMessage());
                                        }
                                    }
                                    filter.setTotal_count(totalcount);
                                    filter.setKeyvalueFilter(keyvaluelist);
                                    Log.v("Filters", filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                } else if (result.get(key1) instanceof JSONObject) {
                                    filter.setFilter_type("range_type");
                                    filter.setKey(key1);
                                    filter.setKeyvalueFilter(null);
                                    filter.setSelection_type("multi_select_filters");
                                    JSONObject jsonObjectrange = result.getJSONObject(key1);
                                    Iterator<String> keys = jsonObjectrange.keys();
                                    List<HashMap<String, Integer>> rangelist = new ArrayList<HashMap<String, Integer>>();
                                    int totalcount = 0;
                                    // In this loop tempval is added to totalcount after the try,
                                    // so a bucket that fails to parse adds 0 to the total.
                                    while (keys.hasNext()) {
                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        String jsonkey = keys.next();
                                        JSONObject value = null;
                                        int tempval = 0;
                                        try {
                                            value = jsonObjectrange.getJSONObject(jsonkey);
                                            tempval = value.getInt("doc_count");
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg in rangetype  : " + e.getMessage());
                                        }
                                        map.put(jsonkey, tempval);
                                        rangelist.add(map);
                                        totalcount = totalcount + tempval;

                                    }
                                    filter.setRangeFilter(rangelist);
                                    Log.v("Filters", filter.toString());
                                    filter.setTotal_count(totalcount);
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                }
                            }
                            Log.v("Filters", "size of mutiselect filter  :" + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size());
                        } catch (JSONException e) {
                            Log.v("Filters", "Multiple Select modutl json exception : " + e.getMessage());
                        }
                    }
                    Log.e("Filters", "size of mutiselect filter  :" + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.toString());
                    // Runs for every successful page, so the grid shows both the appended deals
                    // and, on page 1, the freshly rebuilt filters.
                    adapter.notifyDataSetChanged();

                } else if (dealsList.isEmpty()) {
                    // A non-success result hides the grid and shows the empty container only when
                    // no deals are shown yet; a failed later page keeps the deals already loaded.
                    parent_lin.setVisibility(View.GONE);
                    empty_container.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The 1000 ms delay keeps the progress animation visible briefly even for fast responses.
        // The runnable touches mGoogleNow, which is set in onCreateView.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mGoogleNow.progressiveStop();
                mGoogleNow.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Creates a new Gson for each item and maps the object's JSON text onto DealOfTheDay. On a
     * syntax error the message is reported through analyticsHelper and null is returned.
     */
    private DealOfTheDay bind_request_to_daily_deals(JSONObject temp) {
        DealOfTheDay dealOfTHeDay = null;
        Gson gson = new Gson();
        try {
            dealOfTHeDay = gson.fromJson(temp.toString(), DealOfTheDay.class);
        } catch (JsonSyntaxException e) {
            analyticsHelper.CreateCustomExceptions("DealOfTHeDayFragment_DealOfTheDay   : " + e.getMessage());
        }
        return dealOfTHeDay;
    }

    /**
     * Only logs and defers to the superclass; the data and the shared application state are left
     * as they are.
     */
    @Override
    public void onDestroy() {
        Log.v("Testing", "destroy called");
        super.onDestroy();
    }

    /**
     * Only defers to the superclass; no request or progress animation is stopped here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }


}
