/*
 * Shows a paged grid of online products and books returned by a backend search or category browse.
 * It also keeps the application-wide sort and filter state that the sort dialog and filter screen
 * read. onCreate reads the launching intent, resets or keeps that shared state, and queues page 1;
 * the grid's scroll listener queues later pages through the same request builders. Every response
 * comes back through notify_finished, which appends parsed items to the list the adapter shows
 * and, for page 1, rebuilds the filter list and sort options on the JadooMeApplication instance.
 * The options menu uses that state to open the sort dialog or filter activity, and a voice result
 * relaunches the search screen.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.EcommerceProductsAdapter;
import com.android.jadhoofy.adapter.SearchSortingAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Books_Ecommerce;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.ui.activity.SearchFilterActivity;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;
import com.material.widget.TabPageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

/*
 * this fragment is used to show Ecommerce Products and Books fetched
 * from the backend.
 */


public class EcommerceFragment_v1 extends Fragment implements
        BackEndHelperCallback_volley {
    /**
     * activity is set in onCreate before the first request is built, and both request builders
     * pass it into RequestBundle, so onCreate must run before any page is queued; context is only
     * taken from the container in onCreateView.
     */
    private Context context;
    private Activity activity;

    /**
     * Bound to the adapter in onCreateView; its scroll listener drives paging and pauses the
     * request queue.
     */
    private GridView ecommerce_gridview;

    /**
     * Search text from the intent, URL-encoded in onCreate so it can go straight into the request
     * path, e.g. "red shoes" becomes "red+shoes"; the sort adapter and filter screen receive the
     * text as it came (search_txt), so the next results screen encodes it only once.
     */
    private String search = "";

    /**
     * Backing list shared with EcommerceProductsAdapter; notify_finished only appends to it, so
     * pages accumulate in arrival order and appear after notifyDataSetChanged.
     */
    private ArrayList<Books_Ecommerce> ecommerces = new ArrayList<Books_Ecommerce>();
    /**
     * Sort options from a page-1 response, each a one-entry map under the key "sorting"; while it
     * is empty the sort menu item does nothing.
     */
    private ArrayList<HashMap<String, String>> searchSorting = new ArrayList<HashMap<String, String>>();

    /**
     * Static, so the value is shared by every instance of this fragment; each loader stores the
     * page it just queued, and notify_finished rebuilds filters and sorts only when it equals 1.
     */
    private static int curr_page = 0;

    private EcommerceProductsAdapter adapter;

    private SpeedScrollListener msScrollListener;

    /**
     * Kept from onCreateOptionsMenu so the sort and filter items can be shown or hidden after a
     * response arrives; it is null until the menu is created, which both show/hide helpers check.
     */
    private Menu search_menu;

    private ListView search_sorting;

    private SearchSortingAdapter _sortingadapter;

    private AnalyticsHelper analyticsHelper;

    private TextView no_result;

    /**
     * Shown only when a search, not a category browse, returns zero results, while parent_lin is
     * hidden.
     */
    private RelativeLayout empty_container;

    private RelativeLayout parent_lin;

    /**
     * Copy of the queryFrom extra, "" when absent; the values filterSearch and _searchSorting keep
     * the shared filter and sort state in onCreate, any other value clears it.
     */
    private String query = "";

    private PreferenceHelper mPreferenceHelper;

    private UPAHelper mUpaHelper;

    /**
     * Passed back to SearchListActivity when a voice result starts a new search.
     */
    private String search_key;

    private String search_txt = "";

    private String unix_time;

    /**
     * Sort value placed after sort= in the request; each builder reloads it from the application's
     * current sort value before use, and a Sort_Values extra overrides it.
     */
    private String searchSorts;

    private String queryFrom;
    /**
     * Filter_Values is appended to the built filter pairs and Sort_Values replaces the sort value;
     * both come from intent extras and only ecommerceRequestQuery reads them.
     */
    private String Filter_Values;
    private String Sort_Values;
    /**
     * When both keys arrive in the intent the fragment browses a category instead of searching:
     * requests go to online_product/browse, the empty-result view stays hidden, and the keys are
     * forwarded to the sort adapter and filter screen.
     */
    private String category_key;
    private String sub_category_key;
    /**
     * Set in onCreate from the presence of the voice_search extra; chooses which request builder
     * the first load and every later page use.
     */
    boolean search_type_voice;
    /**
     * Queue for all page requests; created in onCreate, paused and resumed by the grid's scroll
     * state.
     */
    BackEndHelper_volley mBackEndHelper_volley;

    /**
     * The value handled by onActivityResult's case 5.
     */
    private int REQ_CODE_SPEECH_INPUT = 5;

    /**
     * Read from the include_f_g extra in search mode and forwarded as true to the voice search,
     * the filter screen and the sort adapter; in category browse it stays false.
     */
    private boolean include_f_g = false;
    /**
     * Both callbacks are null with the no-argument constructor, so every spinner call is
     * null-checked; notify_set fires when a page is queued and notify_cancel when any response
     * arrives.
     */
    private SpinnerCallback mSpinnerCallback;
    private ShareProductCallback shareProductCallback;


    /**
     * Leaves both callbacks null: spinner calls are skipped and the adapter receives a null share
     * callback.
     */
    public EcommerceFragment_v1() {
    }

    /**
     * Stores the spinner callback used by the loaders and notify_finished, and the share callback
     * handed to the adapter.
     */
    public EcommerceFragment_v1(SpinnerCallback mSpinnerCallback, ShareProductCallback shareProductCallback) {
        this.mSpinnerCallback = mSpinnerCallback;
        this.shareProductCallback = shareProductCallback;
    }

    /**
     * Reads every request parameter from the hosting activity's intent and queues page 1 before
     * onCreateView runs; notify_finished later calls adapter, which onCreateView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        // Records one analytics screen view each time the fragment is created.
        analyticsHelper.CreateScreenViewRequest("OnlineProdcts & Books Search");
        mBackEndHelper_volley = new BackEndHelper_volley(
                getActivity().getApplicationContext());
        mUpaHelper = new UPAHelper(getActivity(), getActivity()
                .getApplicationContext(), "ecommerece_search");
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
        Log.v("Test", "oncreate  called");
        // extras is captured once here and read again below for the sort and queryFrom values.
        Bundle extras = getActivity().getIntent().getExtras();
        activity = getActivity();
        // Optional filter and sort overrides, applied only by ecommerceRequestQuery.
        if (activity.getIntent().hasExtra("Filter_Values")) {
            Filter_Values = activity.getIntent().getStringExtra("Filter_Values");
        }
        if (activity.getIntent().hasExtra("Sort_Values")) {
            Sort_Values = activity.getIntent().getStringExtra("Sort_Values");
        }
        // Both keys are needed for browse mode; with only one present the fragment searches
        // instead and both category fields stay null.
        if (getActivity().getIntent().hasExtra("category_key") && getActivity().getIntent().hasExtra("sub_category_key")) {
            category_key = getActivity().getIntent().getStringExtra("category_key");
            sub_category_key = getActivity().getIntent().getStringExtra("sub_category_key");
        } else {
            search = getActivity().getIntent().getExtras().getString("search");
            search_txt = search;
            search_key = getActivity().getIntent().getExtras().getString("search_key");

            // A missing include_f_g extra means false.
            if (getActivity().getIntent().hasExtra("include_f_g")) {
                include_f_g = getActivity().getIntent().getExtras().getBoolean("include_f_g");
                Log.v(TabPageIndicator.class.getSimpleName(), "Include F_G value is  " + include_f_g);
            } else {
                include_f_g = false;
                Log.v(TabPageIndicator.class.getSimpleName(), "NOT FOUND Include F_G value is  " + include_f_g);
            }

            // URLEncoder turns spaces into + and escapes reserved characters, e.g. "a&b c" becomes
            // "a%26b+c", so the text cannot break the request path or query string; UTF-8 is a
            // charset every Java platform must support, so the catch only logs.
            if (search != null) {
                try {
                    search = URLEncoder.encode(search, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        if (extras != null) {
            // searchSorts read here is replaced by each request builder before it is used.
            searchSorts = extras.getString("searchSorts_eshopping");
            queryFrom = extras.getString("queryFrom");
            query = queryFrom == null ? "" : queryFrom;
            Log.d("query", query);
        }

        // Unless returning from the filter or sort screen, starts with no sort and no filters: the
        // current sort becomes "", the filter list is emptied and each applied-value list is
        // cleared in place, keeping its key so later lookups still find an entry.
        if (query == null
                || (!query.equalsIgnoreCase("filterSearch") && !query
                .equalsIgnoreCase("_searchSorting"))) {
            ((JadooMeApplication) activity.getApplication()).ehsopping_sort_current_value = "";
            ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list.clear();
            // The applied map is only cleared when it exists on the application object.
            if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply != null) {
                Set key = ((JadooMeApplication) getActivity().getApplication())
                        .eshopping_filter_state_apply.keySet();
                Iterator itr = key.iterator();
                while (itr.hasNext()) {
                    String str = (String) itr.next();
                    ((JadooMeApplication) getActivity().getApplication())
                            .eshopping_filter_state_apply.get(str).clear();
                }
                Log.v("Testing",
                        "clear all: "
                                + ((JadooMeApplication) getActivity()
                                .getApplication()).eshopping_filter_state_apply
                                .toString());
            } else {
                Log.v("Testing", "filter state is null");
            }
        }
        //Voice Search Implemetation Done Here
        if (getActivity().getIntent().hasExtra("voice_search")) {
            // The voice builder is chosen whenever the intent carries voice_search, whatever its
            // value; page 1 is queued here and later pages come from the scroll listener.
            search_type_voice = true;
            custom_load_more_ecommerece_products_voice(1);
        } else {
            search_type_voice = false;
            custom_load_more_ecommerece_products(1);
        }

        Log.d("SEARCH: ", "_" + search);
    }

    //Voice Recognition Implementation Done Here

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the speech recognizer result for request code 5: the first entry of
        // EXTRA_RESULTS, the recognizer's top match, starts a new search; a cancelled recognition
        // or null data does nothing.
        switch (requestCode) {
            case 5: {
                if (resultCode == getActivity().RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Log.v("Jadoofy", "speech rec result is :" + result.get(0));

                    String fetched_text_from_speech_result = result.get(0);
                    unix_time = Long
                            .toString(System.currentTimeMillis() / 1000);

                    send_request_to_serach(result.get(0));

                }
            }
        }

    }

    /**
     * Starts SearchListActivity for the spoken text with voice_search set, so the new fragment
     * uses the voice request builder; the raw text is passed and the receiving onCreate encodes
     * it.
     */
    private void send_request_to_serach(String result_speech) {

        Intent intent = new Intent(getActivity(), SearchListActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("search", result_speech);
        intent.putExtra("search_key", search_key);
        intent.putExtra("voice_search", true);
        Log.v(TabPageIndicator.class.getSimpleName(), "Include F_G value is whilr start send search  " + include_f_g);

        // The flag is only added when true; the receiving onCreate treats a missing extra as
        // false.
        if (include_f_g == true) {
            intent.putExtra("include_f_g", true);
        }
        // If a SearchListActivity is already in the task, the activities above it are closed
        // rather than another one being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.flip_in_up,
                R.anim.flip_out_up);

    }


    /**
     * Queues one page of voice-search results, records the page number and tells the spinner a
     * request is pending; called with 1 from onCreate and with the listener's page from
     * onLoadMore.
     */
    final void custom_load_more_ecommerece_products_voice(int curr_page) {
        mBackEndHelper_volley
                .CreateAndAddJsonRequestToRequestQueue(ecommerceRequestQuery_voice(curr_page));
        // Writes the static field that notify_finished reads when a response arrives, so it holds
        // the most recently queued page.
        this.curr_page = curr_page;
        if (mSpinnerCallback != null)
            mSpinnerCallback.notify_set();
        Log.v("Jadoofy2", "voice request page request is :" + curr_page);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the layout, records the active tab, and wires the grid's scroll listener and
     * adapter to the shared ecommerces list, so items already parsed show once the adapter is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ecommerce_fragment_v1,
                container, false);

        // Saves "fly" as the current tab through PreferenceManager every time the view is created.
        PreferenceManager.saveTab("fly",
                getActivity());
        parent_lin = (RelativeLayout) rootView.findViewById(R.id.parent_lin);

        empty_container = (RelativeLayout) rootView
                .findViewById(R.id.empty_container);
        no_result = (TextView) rootView.findViewById(R.id.no_result);
        FontManager.applyCursiveFont(getActivity(), no_result);

        ecommerce_gridview = (GridView) rootView
                .findViewById(R.id.ecommerce_gridview);

        // Extra padding applies only on API level 13 and below.
        if (Build.VERSION.SDK_INT <= 13)
            ecommerce_gridview.setPadding(15, 10, 0, 0);
        context = container.getContext();

        // onLoadMore receives the next page number from SpeedScrollListener and routes it to the
        // builder chosen in onCreate.
        msScrollListener = new SpeedScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (search_type_voice) {
                    custom_load_more_ecommerece_products_voice(page);
                } else {
                    custom_load_more_ecommerece_products(page);
                }


            }

            // Pausing the queue during a fling holds back network requests while the grid scrolls
            // fast; any other state resumes it, and the superclass call keeps
            // SpeedScrollListener's own scroll handling.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // requests are paused while the grid is flinging
                if (scrollState == SCROLL_STATE_FLING) {
                    mBackEndHelper_volley.stopRequestQueue();

                } else {
                    mBackEndHelper_volley.startRequestQueue();
                }
                super.onScrollStateChanged(view, scrollState);
            }
        };

        ecommerce_gridview.setOnScrollListener(msScrollListener);

        // The adapter holds the same ecommerces list, so notify_finished only has to append and
        // call notifyDataSetChanged.
        adapter = new EcommerceProductsAdapter(getActivity(), ecommerces,
                getActivity(), msScrollListener, shareProductCallback);
        ecommerce_gridview.setAdapter(adapter);

        return rootView;
    }

    /**
     * Makes the sort and filter items visible after a response with results; does nothing until
     * onCreateOptionsMenu has stored the menu.
     */
    private void show_action_bar_icons() {
        if (search_menu != null) {
            MenuItem search_types = search_menu
                    .findItem(R.id.search_sorting);
            search_types.setVisible(true);
            MenuItem fliter_layout = search_menu
                    .findItem(R.id.action_search_filter_layout);
            fliter_layout.setVisible(true);

        }
    }

    /**
     * Hides the sort and filter items when no products are loaded yet or the response count is 0.
     */
    private void hide_action_bar_icons() {
        Log.e(FlyersFragment.class.getSimpleName(),
                "hide action bar icons method called ");
        if (search_menu != null) {
            Log.e(FlyersFragment.class.getSimpleName(),
                    "hide action bar icons menu layout is not null");
            MenuItem search_types = search_menu
                    .findItem(R.id.search_sorting);
            search_types.setVisible(false);

            MenuItem fliter_layout = search_menu
                    .findItem(R.id.action_search_filter_layout);

            fliter_layout.setVisible(false);

        } else {
            Log.e(FlyersFragment.class.getSimpleName(),
                    "hide action bar icons menu layout is  null &&&");
        }
    }

    /**
     * Inflates the menu and sets the first icon visibility from whatever items are already loaded;
     * later responses change it through the show and hide helpers.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.categ, menu);
        search_menu = menu;
        if (ecommerces != null && ecommerces.size() > 0) {
            show_action_bar_icons();
        } else {
            hide_action_bar_icons();
        }

    }

    /**
     * Non-voice counterpart of custom_load_more_ecommerece_products_voice: builds the request with
     * ecommerceRequestQuery, queues it, stores the page and notifies the spinner.
     */
    protected void custom_load_more_ecommerece_products(int curr_page) {
        mBackEndHelper_volley
                .CreateAndAddJsonRequestToRequestQueue(ecommerceRequestQuery(curr_page));
        this.curr_page = curr_page;
        if (mSpinnerCallback != null)
            mSpinnerCallback.notify_set();
        Log.v("Jadoofy2", "page request is :" + curr_page);
    }

    /**
     * Builds the request for one page: each applied filter value becomes a key_filter=value pair,
     * Filter_Values and Sort_Values from the intent then extend or replace filters and sort, and
     * the path is browse when both category keys are set and search otherwise; the last argument
     * is the same fixed search-endpoint label in both cases.
     */
    public RequestBundle ecommerceRequestQuery(int curr_page) {
        RequestBundle eCommerceRequestBundle = null;

        // Read fresh on each call, so a sort chosen after the first page applies to the next page
        // requested.
        searchSorts = ((JadooMeApplication) activity.getApplication()).ehsopping_sort_current_value;

        // Only keys listed in eshopping_filter_list are sent, in that list's order; applied values
        // under keys absent from the list are not sent.
        ArrayList<Filter> test_list_filter = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list;

        String filter_query = "";

        // Example: a list entry with key "brand" and applied values ["A b", "C"] yields
        // "brand_filter=A+b&brand_filter=C&"; a key with no applied list, or an empty one, adds
        // nothing.
        for (int i = 0; i < test_list_filter.size(); i++) {

            Filter filter = test_list_filter.get(i);
            List<String> filter_list = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply
                    .get(filter.getKey());

            if (filter_list != null) {
                for (int j = 0; j < filter_list.size(); j++) {
                    try {
                        filter_query = filter_query + URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter="
                                + URLEncoder.encode(filter_list.get(j), "UTF-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                }
            }
        }
        Log.v("requests", "filter ecomm sort query val si : " + searchSorts);
        Log.v("requests", "filter ecomm filter query val is  : "
                + filter_query);

        // Drops the trailing &, giving "brand_filter=A+b&brand_filter=C" for the example above.
        if (filter_query.length() > 0) {
            filter_query = filter_query.substring(0,
                    filter_query.length() - 1);
        } else {
            Log.v("Filters",
                    "multi select categ ecommerece query is : No val is Selected");
        }

        // Appended as given, directly after the built filter pairs.
        if (Filter_Values != null)
            filter_query = filter_query + Filter_Values;
        // Sort_Values, when present, wins over the application's current sort on every page.
        if (Sort_Values != null)
            searchSorts = Sort_Values;
        // Browse request, e.g. page 2 with sort "x":
        // online_product/browse?page=2&<filters>&sort=x&category_filter=<encoded
        // key>&sub_category_filter=<encoded key>.
        if (category_key != null && sub_category_key != null) {
            String category_key_ = null, sub_category_key_ = null;
            try {
                category_key_ = URLEncoder.encode(category_key, "UTF-8");
                sub_category_key_ = URLEncoder.encode(sub_category_key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            eCommerceRequestBundle = new RequestBundle(
                    activity,
                    null,
                    SearchListActivity.class.getSimpleName(),
                    "synchrounus",
                    "online_product/browse?" + "page=" + curr_page + "&" + filter_query + "&sort=" + searchSorts + "&category_filter=" + category_key_ + "&sub_category_filter=" + sub_category_key_, 0, this, 0,
                    "online_product/search/<search_text>");
        } else {
            // Search request with the already encoded text as the last path segment, e.g.
            // online_product/search/red+shoes?page=1&<filters>&sort=<sort>.
            eCommerceRequestBundle = new RequestBundle(
                    activity,
                    null,
                    SearchListActivity.class.getSimpleName(),
                    "synchrounus",
                    "online_product/search/" + search + "?" + "page=" + curr_page + "&" + filter_query + "&sort=" + searchSorts, 0, this, 0,
                    "online_product/search/<search_text>");
        }
        return eCommerceRequestBundle;
    }


    /**
     * Voice variant of ecommerceRequestQuery: builds the filter pairs and trims the trailing & the
     * same way and always targets the search path; Filter_Values, Sort_Values and the category
     * keys are not read here.
     */
    public RequestBundle ecommerceRequestQuery_voice(int curr_page) {
        RequestBundle eCommerceRequestBundle = null;

        searchSorts = ((JadooMeApplication) activity.getApplication()).ehsopping_sort_current_value;

        ArrayList<Filter> test_list_filter = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_list;

        String filter_query = "";

        for (int i = 0; i < test_list_filter.size(); i++) {

            Filter filter = test_list_filter.get(i);
            // notify_finished adds an entry to the applied map for every key it puts into
            // eshopping_filter_list, so this lookup is made for keys it has registered.
            List<String> filter_list = ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply
                    .get(filter.getKey());


            for (int j = 0; j < filter_list.size(); j++) {
                try {
                    filter_query = filter_query + URLEncoder.encode(filter.getKey(), "UTF-8") + "_filter="
                            + URLEncoder.encode(filter_list.get(j), "UTF-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }

        }

        Log.v("requests", "filter ecomm sort query val si : " + searchSorts);
        Log.v("requests", "filter ecomm query val is  : "
                + filter_query);

        if (filter_query.length() > 0) {
            filter_query = filter_query.substring(0,
                    filter_query.length() - 1);
        } else {
            Log.v("Filters",
                    "multi select categ ecommerece query is : No val is Selected");
        }
        eCommerceRequestBundle = new RequestBundle(
                activity,
                null,
                SearchListActivity.class.getSimpleName(),
                "synchrounus",
                "online_product/search/" + search + "?" + "page=" + curr_page + "&" + filter_query + "&sort=" + searchSorts, 0, this, 0,
                "online_product/search/<search_text>");

        return eCommerceRequestBundle;
    }


    /**
     * Sort opens a dialog listing searchSorting; filter copies the applied filter state into the
     * editable one and opens SearchFilterActivity. Both need a connection and show a toast without
     * one, and every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search_sorting:

                if (InternetConnection.isConnected(getActivity())) {
                    // The options come from a page-1 response; before it arrives the sort item
                    // does nothing.
                    if (searchSorting.size() > 0) {
                        final Dialog SearchSort_dialog = new Dialog(getActivity());
                        SearchSort_dialog.getWindow().requestFeature(
                                Window.FEATURE_NO_TITLE);
                        // Untitled dialog pinned to the top of the window, with a transparent
                        // background so only the layout's own content shows.
                        SearchSort_dialog.getWindow().getAttributes().gravity = Gravity.TOP;
                        SearchSort_dialog
                                .setContentView(R.layout.search_sorting_layout);
                        SearchSort_dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(
                                        android.graphics.Color.TRANSPARENT));
                        TextView search_sort_title = (TextView) SearchSort_dialog
                                .findViewById(R.id.search_sort_title);
                        FontManager.applyMuseoNormalFont(getActivity(),
                                search_sort_title);
                        search_sorting = (ListView) SearchSort_dialog
                                .findViewById(R.id.search_sorting);
                        // The adapter receives the search text as it came, include_f_g and the
                        // category keys along with the options.
                        _sortingadapter = new SearchSortingAdapter(getActivity(),
                                searchSorting, search_txt, include_f_g, category_key, sub_category_key);
                        search_sorting.setAdapter(_sortingadapter);
                        SearchSort_dialog.show();
                    }
                } else {
                    CommonMethods.customToast(getActivity(), "No Internet Connection");
                }
                break;

            case R.id.action_search_filter_layout:
                if (InternetConnection.isConnected(getActivity())) {
                    // Needs a built filter list and a nonzero result count, which notify_finished
                    // saves through saveEShopFilterCount; after a zero-result response the filter
                    // item does nothing.
                    if (((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size() > 0 && PreferenceManager.getEShopFilterCount(getActivity()) != 0) {
                        Log.v(FlyersFragment.class.getSimpleName(),
                                " before eshopping filter apply  : " + ((JadooMeApplication) getActivity()
                                        .getApplication()).eshopping_filter_state_apply
                                        .toString());
                        Log.v(FlyersFragment.class.getSimpleName(),
                                "before eshopping filter   : " + ((JadooMeApplication) getActivity()
                                        .getApplication()).eshopping_filter_state
                                        .toString());
                        // HashMap.clone copies only the map, so its lists would still be shared;
                        // each list is copied into a new ArrayList so edits to
                        // eshopping_filter_state leave eshopping_filter_state_apply unchanged. The
                        // copy is made only when eshopping_filter_state_apply_browse is non-null.
                        if (((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state_apply_browse != null) {
                            HashMap<String, List<String>> local_html_map = (HashMap<String, List<String>>) ((JadooMeApplication) getActivity()
                                    .getApplication()).eshopping_filter_state_apply
                                    .clone();
                            HashMap<String, List<String>> modified_html_map = new HashMap<String, List<String>>();

                            Set<String> key = local_html_map.keySet();

                            // copies the applied filter state into the editable one
                            for (String key_html : key) {
                                List<String> temp_list_html = local_html_map
                                        .get(key_html);

                                List<String> value_html = new ArrayList<String>();

                                for (int i = 0; i < temp_list_html.size(); i++) {
                                    value_html.add(temp_list_html.get(i));
                                }
                                modified_html_map.put(key_html, value_html);
                            }

                            ((JadooMeApplication) getActivity().getApplication()).eshopping_filter_state = modified_html_map;

                        }

                        Log.v(FlyersFragment.class.getSimpleName(),
                                "eshopping filter apply  : " + ((JadooMeApplication) getActivity()
                                        .getApplication()).eshopping_filter_state_apply
                                        .toString());
                        Log.v(FlyersFragment.class.getSimpleName(),
                                "eshopping filter   : " + ((JadooMeApplication) getActivity()
                                        .getApplication()).eshopping_filter_state
                                        .toString());
                        // The filter screen receives the sort options, the search text as it came
                        // and, in browse mode, both category keys.
                        Intent filter_intent = new Intent(getActivity(),
                                SearchFilterActivity.class);
                        filter_intent.putExtra("index", 0);
                        filter_intent.putExtra("searchSorting", searchSorting);
                        filter_intent.putExtra("search", search_txt);
                        if (category_key != null && sub_category_key != null) {
                            filter_intent.putExtra("category_key", category_key);
                            filter_intent.putExtra("sub_category_key", sub_category_key);
                        }
                        Log.v(TabPageIndicator.class.getSimpleName(), "Include F_G value is SERSCH FILTER  " + include_f_g);

                        if (include_f_g == true) {
                            filter_intent.putExtra("include_f_g", true);
                        }
                        startActivity(filter_intent);
                        getActivity().overridePendingTransition(
                                R.anim.right_in_activity,
                                R.anim.left_out_activity);
                    }
                } else {
                    CommonMethods.customToast(getActivity(), "No Internet Connection");
                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Enables the options menu for this fragment; without it onCreateOptionsMenu and
     * onOptionsItemSelected are not called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true); // to display menu items in fragments
    }

    // returns the iterator's elements in sorted order

    static public Iterator sortedIterator(Iterator it) {
        // Drains the given iterator, then sorts by natural order; with the JSON key strings used
        // in notify_finished, "price" and "brand" come back as "brand", "price". Elements must be
        // mutually Comparable or Collections.sort throws ClassCastException.
        List list = new ArrayList();
        while (it.hasNext())
            list.add(it.next());
        Collections.sort(list);
        return list.iterator();
    }

    /**
     * Callback for every queued page; the spinner is cancelled first. For an OPERATION-SUCCESS
     * response the result count drives the empty view and icons, list_data is appended to the
     * grid, and page 1 rebuilds the filter list and sort options. All parsing sits inside one
     * catch-all, so a missing required key stops handling at that point.
     */
    @Override
    public void notify_finished(JSONObject feedArray, String status,
                                String failure_case, int request_event) {

        if (mSpinnerCallback != null)
            mSpinnerCallback.notify_cancel();
        try {

            // Values other than 0 and 10 take this branch; 0 and 10 fall through to the
            // OPERATION-SUCCESS handling further down.
            if (request_event != 0 && request_event != 10) {
                if (request_event == 10) {
                    if (status.equals("OPERATION-SUCCESS")) {
                        Log.d("jobj", feedArray.toString());
                        if (!feedArray.isNull("list_data")) {
                            // Items are parsed as in the main success path below: jadoo_url
                            // decides between Books and Ecommerce binding, and a hit whose binding
                            // returns null is skipped.
                            JSONArray jsonArray = feedArray.getJSONArray("list_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                Books_Ecommerce books_ecommerce = new Books_Ecommerce();

                                Ecommerce ecom = null;
                                books_ecommerce.setProductID(jsonObj.getJSONObject("_source").getString("ProductID"));
                                books_ecommerce.setJadoo_url(jsonObj.getJSONObject("_source").getString("jadoo_url"));
                                if (books_ecommerce.getJadoo_url().contains(Books.JADOO_URl)) {
                                    Books bookObj_ = bind_request_to_book_product(jsonObj);
                                    if (bookObj_ != null) {
                                        books_ecommerce.setBooks(bookObj_);
                                    } else {
                                        continue;
                                    }
                                } else {
                                    ecom = bind_request_to_online_product(jsonObj);
                                    if (ecom != null) {
                                        books_ecommerce.setEcommerce(ecom);
                                    } else {
                                        continue;
                                    }
                                }
                                ecommerces.add(books_ecommerce);
                            }
                        }

                        // Page-1 filter rebuild like the main success path, except that keys
                        // follow the JSONObject's own order and no total_count is computed.
                        if (curr_page == 1) {
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .clear();
                            JSONObject single_select_filter_object = feedArray
                                    .getJSONObject("single_select_filters");

                            Iterator<String> keys_iterator = single_select_filter_object.keys();
                            while (keys_iterator.hasNext()) {

                                Filter eshopping_filter = new Filter();
                                String key = keys_iterator.next();

                                if (!((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                        .containsKey(key)) {
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                            .put(key, new ArrayList<String>());
                                }

                                Object obj_single_select_filter = single_select_filter_object
                                        .get(key);

                                if (obj_single_select_filter instanceof JSONArray) {


                                    eshopping_filter.setFilter_type("key_value_type");
                                    eshopping_filter.setKey(key);
                                    eshopping_filter.setRangeFilter(null);
                                    eshopping_filter.setSelection_type("single_select_filters");


                                    JSONArray test_array_single = single_select_filter_object
                                            .getJSONArray(key);
                                    List<HashMap<String, Integer>> val_list_single = new ArrayList<HashMap<String, Integer>>();
                                    for (int v = 0; v < test_array_single.length(); v++) {

                                        HashMap<String, Integer> val_set_single = new HashMap<String, Integer>();

                                        try {
                                            val_set_single.put(test_array_single
                                                            .getJSONObject(v).getString("key"),
                                                    test_array_single.getJSONObject(v).getInt(
                                                            "doc_count"));
                                            val_list_single.add(val_set_single);
                                        } catch (JSONException e) {
                                            Log.v("Filters",
                                                    "error msg is  :" + e.getMessage());
                                        }

                                    }
                                    eshopping_filter.setKeyvalueFilter(val_list_single);

                                    Log.v("Filters", eshopping_filter.toString());

                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                            .add(eshopping_filter); // storing filters
                                } else if (obj_single_select_filter instanceof JSONObject) {
                                    eshopping_filter.setFilter_type("range_type");
                                    eshopping_filter.setKey(key);
                                    eshopping_filter.setKeyvalueFilter(null);
                                    eshopping_filter.setSelection_type("single_select_filters");

                                    JSONObject test_range_single = single_select_filter_object
                                            .getJSONObject(key);



                                    Iterator<String> singleSelectKeys = test_range_single.keys();

                                    List<HashMap<String, Integer>> val_list_rage_s = new ArrayList<HashMap<String, Integer>>();
                                    while (singleSelectKeys.hasNext()) {


                                        HashMap<String, Integer> val_rage_single = new HashMap<String, Integer>();

                                        String key_rage_s = singleSelectKeys.next();
                                        int doc_count = 0;
                                        try {
                                            doc_count = test_range_single
                                                    .getJSONObject(key_rage_s).getInt(
                                                            "doc_count");
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg in rangetype  : " + e.getMessage());

                                        }
                                        val_rage_single.put(key_rage_s, doc_count);
                                        val_list_rage_s.add(val_rage_single);
                                    }
                                    eshopping_filter.setRangeFilter(val_list_rage_s);

                                    Log.v("Filters", eshopping_filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                            .add(eshopping_filter); // storing filters

                                }
                            }
                            Log.v("Filters", "size of singleselect filter  :"
                                    + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .size());

                            Log.v("Filters", "keys order : "
                                    + keys_iterator.toString());

                            /*
                             * accessing multiselect filters
                             */

                            JSONObject multiSelectFilters = feedArray.getJSONObject("multi_select_filters");

                            Iterator<String> keys = multiSelectFilters.keys();

                            Log.v("Filters", "keys order : " + keys.toString());

                            while (keys.hasNext()) {

                                Filter filter = new Filter();

                                String key = keys.next();
                                if (!((JadooMeApplication) activity
                                        .getApplication()).eshopping_filter_state_apply
                                        .containsKey(key)) {
                                    ((JadooMeApplication) activity
                                            .getApplication()).eshopping_filter_state_apply
                                            .put(key, new ArrayList<String>());
                                }
                                Object object_multi = multiSelectFilters.get(key);

                                if (object_multi instanceof JSONArray) {

                                    filter.setFilter_type("key_value_type");
                                    filter.setKey(key);
                                    filter.setRangeFilter(null);
                                    filter.setSelection_type("multi_select_filters");

                                    JSONArray mulselect_array = multiSelectFilters.getJSONArray(key);
                                    List<HashMap<String, Integer>> val_list_multiselect = new ArrayList<HashMap<String, Integer>>();
                                    for (int v = 0; v < mulselect_array.length(); v++) {

                                        HashMap<String, Integer> val_set_select = new HashMap<String, Integer>();

                                        try {
                                            val_set_select.put(mulselect_array.getJSONObject(v).getString("key"), mulselect_array.getJSONObject(v).getInt("doc_count"));
                                            val_list_multiselect.add(val_set_select);
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg is  :" + e.getMessage());
                                        }
                                    }
                                    filter.setKeyvalueFilter(val_list_multiselect);
                                    Log.v("Filters", filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                } else if (object_multi instanceof JSONObject) {
                                    filter.setFilter_type("range_type");
                                    filter.setKey(key);
                                    filter.setKeyvalueFilter(null);
                                    filter.setSelection_type("multi_select_filters");
                                    JSONObject range_object = multiSelectFilters.getJSONObject(key);
                                    Iterator<String> rangeKeys = range_object.keys();

                                    List<HashMap<String, Integer>> val_list_rage = new ArrayList<HashMap<String, Integer>>();
                                    while (rangeKeys.hasNext()) {

                                        HashMap<String, Integer> val_rage = new HashMap<String, Integer>();
                                        String key_rage = rangeKeys.next();
                                        int doc_count = 0;
                                        try {
                                            doc_count = range_object.getJSONObject(key_rage).getInt("doc_count");
                                        } catch (JSONException e) {
                                            Log.v("Filters", "error msg in rangetype  : " + e.getMessage());
                                        }
                                        val_rage.put(key_rage, doc_count);
                                        val_list_rage.add(val_rage);
                                    }
                                    filter.setRangeFilter(val_list_rage);
                                    Log.v("Filters", filter.toString());
                                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter);
                                }
                            }
                            Log.v("Filters", "size of mutiselect filter  :" + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size());

                            /*
                             * accessing array of sort strings
                             */

                            JSONArray sorts_searching_arr = feedArray.getJSONArray("sorts");
                            Log.d("Testing", sorts_searching_arr.toString());
                            // Sort options are appended to searchSorting without clearing it
                            // first.
                            for (int i = 0; i < sorts_searching_arr.length(); i++) {
                                String sorting = sorts_searching_arr.getString(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("sorting", sorting);
                                searchSorting.add(map);
                            }
                        }
                    } else if (failure_case == null
                            || (!failure_case.equals("network_timout_error") && !failure_case
                            .equals("No Internet Connection"))) {
                        Log.v("Jaadu_error",
                                "unhandled suituation in ecommerce fragments");
                    }
                }
            } else if (status.equals("OPERATION-SUCCESS")) {
                // Main success path; feedArray must carry count and status_code, otherwise getInt
                // or getString throws and the outer catch ends handling before the adapter is
                // notified.
                Log.d("jobj", feedArray.toString());
                int count = feedArray.getInt("count");
                Log.d("Testing", "count value is: " + count);
                // A count of 0 hides the grid, shows the empty view only in search mode, hides the
                // sort and filter items and logs a Null-Content analytics event with the search
                // text; any other count shows the items.
                if (count == 0) {
                    parent_lin.setVisibility(View.GONE);
                    if (category_key == null && sub_category_key == null) {
                        empty_container.setVisibility(View.VISIBLE);
                    }
                    hide_action_bar_icons();
                    analyticsHelper.CreateEvent("Null-Content", "OnlineSearch-Zero", search, 1L, null, -1, -1);
                } else {
                    show_action_bar_icons();
                }
                String status_code = feedArray.getString("status_code");
                // A null or absent list_data adds nothing. Each hit's ProductID and jadoo_url come
                // from _source; a jadoo_url containing Books.JADOO_URl is bound as Books, anything
                // else as Ecommerce, and a hit whose binding returns null is skipped by continue
                // instead of adding an empty entry.
                if (!feedArray.isNull("list_data")) {
                    JSONArray jsonArray = feedArray.getJSONArray("list_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Books_Ecommerce books_ecommerce = new Books_Ecommerce();

                        Ecommerce ecom = null;
                        books_ecommerce.setProductID(jsonObj.getJSONObject("_source").getString("ProductID"));
                        books_ecommerce.setJadoo_url(jsonObj.getJSONObject("_source").getString("jadoo_url"));
                        if (books_ecommerce.getJadoo_url().contains(Books.JADOO_URl)) {
                            Books bookObj_ = bind_request_to_book_product(jsonObj);
                            if (bookObj_ != null) {
                                books_ecommerce.setBooks(bookObj_);
                            } else {
                                continue;
                            }
                        } else {
                            ecom = bind_request_to_online_product(jsonObj);


                            if (ecom != null) {
                                books_ecommerce.setEcommerce(ecom);
                            } else {
                                continue;
                            }
                        }
                        ecommerces.add(books_ecommerce);
                    }
                }
                // Saved on every success, so the filter menu check sees the count of the latest
                // response.
                PreferenceManager.saveEShopFilterCount(count, getActivity());
                // Filters and sorts come from the page-1 response only; later pages just append
                // items. Clearing first makes a new page 1 replace the previous filters instead of
                // adding to them.
                if (curr_page == 1) {
                    ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                            .clear();
                    Log.v("Filters", "filter applied in ecommerce");
                    /*
                     * adding section of filters for response
                     */
                    JSONObject single_select_filter_object = feedArray
                            .getJSONObject("single_select_filters");

                    // Keys are sorted, so single-select filters are stored alphabetically and all
                    // of them precede the multi-select ones in eshopping_filter_list.
                    Iterator<String> keys = sortedIterator(single_select_filter_object.keys());

                    while (keys.hasNext()) {

                        Filter eshopping_filter = new Filter();
                        String key = keys.next();

                        // A missing key gets an empty applied list, while an existing one keeps
                        // its values, so selections made before this response survive and the
                        // request builders find a list for every listed key.
                        if (!((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                .containsKey(key)) {
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                    .put(key, new ArrayList<String>());
                        }

                        // A value that is neither an array nor an object adds no Filter, though
                        // its applied-list entry was already created above.
                        Object obj_single_select_filter = single_select_filter_object
                                .get(key);

                        // An array value becomes a key_value_type filter: each element's key and
                        // doc_count form a one-entry map and total_count sums the counts, e.g.
                        // [{key:"A",doc_count:4},{key:"B",doc_count:6}] gives [{A=4},{B=6}] with
                        // total 10. An element whose key fails to parse is logged and left out,
                        // but its doc_count was already added to the total.
                        if (obj_single_select_filter instanceof JSONArray) {


                            int total_level_addded = 0;
                            eshopping_filter.setFilter_type("key_value_type");
                            eshopping_filter.setKey(key);
                            eshopping_filter.setRangeFilter(null);
                            eshopping_filter.setSelection_type("single_select_filters");


                            JSONArray test_array_single = single_select_filter_object
                                    .getJSONArray(key);
                            List<HashMap<String, Integer>> val_list_single = new ArrayList<HashMap<String, Integer>>();
                            for (int v = 0; v < test_array_single
                                    .length(); v++) {

                                HashMap<String, Integer> val_set_single = new HashMap<String, Integer>();

                                try {
                                    total_level_addded = total_level_addded
                                            + test_array_single
                                            .getJSONObject(v).getInt(
                                                    "doc_count");
                                    val_set_single.put(
                                            test_array_single.getJSONObject(v)
                                                    .getString("key"),
                                            test_array_single.getJSONObject(v)
                                                    .getInt("doc_count"));
                                    val_list_single.add(val_set_single);
                                } catch (JSONException e) {
                                    Log.v("Filters",
                                            "error msg is  :"
                                                    + e.getMessage());
                                }

                            }
                            eshopping_filter
                                    .setTotal_count(total_level_addded);
                            eshopping_filter.setKeyvalueFilter(val_list_single);

                            Log.v("Filters", eshopping_filter.toString());

                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .add(eshopping_filter); // storing filters
                        } else if (obj_single_select_filter instanceof JSONObject) {
                            // An object value becomes a range_type filter: each member name maps
                            // to its doc_count, e.g.
                            // {"low":{"doc_count":3},"high":{"doc_count":5}} gives
                            // [{low=3},{high=5}] with total 8. A member without doc_count is kept
                            // with 0, and members follow the object's own key order.
                            eshopping_filter.setFilter_type("range_type");
                            eshopping_filter.setKey(key);
                            eshopping_filter.setKeyvalueFilter(null);
                            eshopping_filter
                                    .setSelection_type("single_select_filters");

                            JSONObject test_range_single = single_select_filter_object
                                    .getJSONObject(key);

                            int total_level_addded = 0;

                            Iterator<String> singleSelectKeys = test_range_single.keys();

                            List<HashMap<String, Integer>> val_list_rage_s = new ArrayList<HashMap<String, Integer>>();
                            while (singleSelectKeys.hasNext()) {


                                HashMap<String, Integer> val_rage_single = new HashMap<String, Integer>();

                                String key_rage_s = singleSelectKeys.next();
                                int doc_count = 0;
                                try {
                                    doc_count = test_range_single
                                            .getJSONObject(key_rage_s).getInt(
                                                    "doc_count");
                                    total_level_addded = total_level_addded
                                            + test_range_single
                                            .getJSONObject(key_rage_s).getInt(
                                                    "doc_count");

                                } catch (JSONException e) {
                                    Log.v("Filters", "error msg in rangetype  : " + e.getMessage());

                                }
                                val_rage_single.put(key_rage_s, doc_count);
                                val_list_rage_s.add(val_rage_single);
                            }

                            Log.v("Filters", "multi select total count is : " + total_level_addded);

                            eshopping_filter.setTotal_count(total_level_addded);
                            eshopping_filter.setRangeFilter(val_list_rage_s);

                            Log.v("Filters", eshopping_filter.toString());
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .add(eshopping_filter); // storing filters

                        }
                    }
                    Log.v("Filters", "size of singleselect filter  :"
                            + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                            .size());

                    Log.v("Filters", "keys order : "
                            + keys.toString());
                    JSONObject multi_select_filter_object = feedArray
                            .getJSONObject("multi_select_filters");

                    // Multi-select filters are built the same way, sorted by key and appended
                    // after the single-select ones; only selection_type differs.
                    Iterator<String> keys_multi = sortedIterator(multi_select_filter_object.keys());

                    Log.v("Filters", "keys order : " + keys_multi.toString());

                    while (keys_multi.hasNext()) {

                        Filter filter = new Filter();
                        String key_multi = keys_multi.next();
                        if (!((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                .containsKey(key_multi)) {
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_state_apply
                                    .put(key_multi, new ArrayList<String>());
                        }

                        Object obj_multi_select_filter = multi_select_filter_object
                                .get(key_multi);

                        if (obj_multi_select_filter instanceof JSONArray) {


                            int total_level_addded = 0;
                            filter.setFilter_type("key_value_type");
                            filter.setKey(key_multi);
                            filter.setRangeFilter(null);
                            filter.setSelection_type("multi_select_filters");


                            JSONArray test_array_multi = multi_select_filter_object
                                    .getJSONArray(key_multi);
                            List<HashMap<String, Integer>> val_list_multi = new ArrayList<HashMap<String, Integer>>();
                            for (int i = 0; i < test_array_multi.length(); i++) {

                                HashMap<String, Integer> val_set_multi = new HashMap<String, Integer>();

                                try {
                                    total_level_addded = total_level_addded
                                            + test_array_multi.getJSONObject(i).getInt(
                                            "doc_count");
                                    val_set_multi.put(test_array_multi.getJSONObject(i)
                                                    .getString("key"),
                                            test_array_multi.getJSONObject(i).getInt("doc_count"));
                                    val_list_multi.add(val_set_multi);
                                } catch (JSONException e) {
                                    Log.v("Filters", "error msg is  :" + e.getMessage());
                                }

                            }
                            filter.setTotal_count(total_level_addded);
                            filter.setKeyvalueFilter(val_list_multi);
                            Log.v("Filters", filter.toString());
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .add(filter); // storing filters
                        } else if (obj_multi_select_filter instanceof JSONObject) {
                            filter.setFilter_type("range_type");
                            filter.setKey(key_multi);
                            filter.setKeyvalueFilter(null);
                            filter.setSelection_type("multi_select_filters");

                            JSONObject test_range_multi = multi_select_filter_object
                                    .getJSONObject(key_multi);

                            int total_level_addded = 0;

                            Iterator<String> multiSelectKeys = test_range_multi.keys();

                            List<HashMap<String, Integer>> val_list_rage_multi = new ArrayList<HashMap<String, Integer>>();
                            while (multiSelectKeys.hasNext()) {


                                HashMap<String, Integer> val_rage_multi = new HashMap<String, Integer>();

                                String key_rage_multi = multiSelectKeys.next();
                                int doc_count = 0;
                                try {
                                    doc_count = test_range_multi
                                            .getJSONObject(key_rage_multi).getInt(
                                                    "doc_count");
                                } catch (JSONException e) {
                                    Log.v("Filters", "error msg in rangetype  : " + e.getMessage());

                                }
                                val_rage_multi.put(key_rage_multi, doc_count);
                                val_list_rage_multi.add(val_rage_multi);
                                // The total adds the possibly defaulted doc_count, which is 0 when
                                // the read failed, so the sum matches the single-select range
                                // total.
                                total_level_addded = total_level_addded + doc_count;
                            }

                            filter.setRangeFilter(val_list_rage_multi);
                            Log.v("Filters", filter.toString());
                            filter.setTotal_count(total_level_addded);
                            ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                                    .add(filter); // storing filters


                        }

                    }
                    Log.v("Filters", "size of mutiselect filter  :"
                            + ((JadooMeApplication) activity.getApplication()).eshopping_filter_list
                            .size());

                    /*
                     * accessing array of sort strings
                     */

                    JSONArray sorts_searching_arr = feedArray.getJSONArray("sorts");
                    // Each sort string becomes a map under "sorting" and is appended to
                    // searchSorting without clearing earlier entries.
                    for (int i = 0; i < sorts_searching_arr.length(); i++) {
                        String sorting = sorts_searching_arr.getString(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("sorting", sorting);
                        searchSorting.add(map);
                    }
                }

            } else if (status.equals("OPERATION-FAILED")
                    && (failure_case == null
                    || (!failure_case.equals("network_timout_error") && !failure_case
                    .equals("No Internet Connection")))) {
                // Failures other than a timeout or a missing connection are only logged; those two
                // cases pass without a message here.
                Log.v("Jaadu_error",
                        "unhandled suituation in ecommerce fragments");
            }
            // Runs after any outcome that did not throw, refreshing the grid from ecommerces.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a hit's _source onto Ecommerce with Gson, then gives each product listing its variant
     * values: for listing i, every member whose name appears in variants is copied, e.g. variants
     * ["size"] and a listing {"size":"M", ...} gives {size=M}. Returns null when Gson or the
     * _source read fails; a JSONException after Gson succeeded still returns the parsed object
     * without the remaining variant maps.
     */
    private Ecommerce bind_request_to_online_product(JSONObject jsonObj) {
        Gson gson = new Gson();
        Ecommerce ecom = null;
        try {
            ecom = gson.fromJson(jsonObj.getString("_source"), Ecommerce.class);

            HashMap<String, String> map = null;
            if (!jsonObj.getJSONObject("_source").isNull("variants")) {
                JSONArray variant_js = jsonObj.getJSONObject("_source").getJSONArray("variants");
                List<String> variant_list = new ArrayList<>();
                for (int i = 0; i < variant_js.length(); i++) {
                    variant_list.add(variant_js.getString(i));
                }

                // An empty variants array leaves the listings without variant maps.
                if (variant_list.size() > 0) {
                    ecom.setVariant_list(variant_list);
                    map = new HashMap<>();
                    JSONArray jsonArray = jsonObj.getJSONObject("_source").getJSONArray("product_listing");

                    // collects each listing's values for the variant keys
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // One map is reused for every listing; clearing it here and storing a
                        // clone below keeps each listing's variants separate.
                        map.clear();

                        // Listing i of the JSON is paired by index with element i of the
                        // Gson-built product list.
                        for (int j = 0; j < variant_list.size(); j++) {
                            Iterator<String> iterator = jsonArray.getJSONObject(i).keys();

                            while (iterator.hasNext()) {
                                String val = iterator.next();
                                if (val.equals(variant_list.get(j))) {
                                    map.put(val, jsonArray.getJSONObject(i).getString(val));
                                }

                            }
                        }
                        ecom.getProduct_listing().get(i).setVarints((HashMap<String, String>) map.clone());

                    }
                }
            }

        } catch (JsonSyntaxException e) {
            // Parse errors are reported as custom analytics exceptions rather than thrown.
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : " + e.getMessage());
        } catch (JSONException e) {
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : " + e.getMessage());
        }

        return ecom;
    }

    /**
     * Maps a hit's _source onto Books with Gson; any JSON or syntax error is reported to analytics
     * and yields null, which makes notify_finished skip that hit.
     */
    private Books bind_request_to_book_product(JSONObject jsonObj) {
        Gson gson = new Gson();
        Books book_obj = null;
        try {


            book_obj = gson.fromJson(jsonObj.getString("_source"), Books.class);

        } catch (JsonSyntaxException e) {
            book_obj = null;
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Books   : " + e.getMessage());
        } catch (JSONException e) {
            book_obj = null;
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Books   : " + e.getMessage());
        }
        return book_obj;
    }


}
