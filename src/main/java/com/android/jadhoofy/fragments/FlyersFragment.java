/*
 * Loads and pages the flyer list for one place, and turns the first reply into the filter and sort
 * choices that other screens read. onCreate works out the filter query and sort from the intent or
 * the shared JadooMeApplication state, then requests page 1. onCreateView wires the header, the
 * adapter over flyer_list, and a scroll listener that asks for more pages through load_flyers.
 * Each reply reaches notify_finished, which appends the parsed flyers and notifies the adapter, or
 * shows the empty view. The page-1 reply also refills the application's browse filter list and
 * sortingList, and open_filter and show_sort_dialog wait on those.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.FlyerItems;
import com.android.jadhoofy.adapter.SortingAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.FilterActivity;
import com.android.jadhoofy.ui.activity.SearchActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.LocaltionLoadedCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

/**
 * Flyers of one place, paged: the flyers near lat/lon, in a city, or of one store. The list comes
 * from GET flyer/&lt;page&gt; (page 0 first, the same endpoint CategoryItemAdapter asks for filter
 * counts) with the browse filters and the sort the flyer filter and sort screens chose. Those
 * screens reopen FlyersActivity with "_from" ("filter" with "filter_key", or "sorting" with
 * "sorting_key"); a deep link hands "Filter_Values"/"Sort_Values". The first page also rebuilds
 * the browse filter list and the sort options those screens show. A tap on a flyer opens
 * ShowFlyerActivity; the header switches to the map or to the location chooser through the host.
 */
public class FlyersFragment extends Fragment implements BackEndHelperCallback_volley {

    /**
     * Passed with every flyer request and checked first in notify_finished, so replies carrying
     * any other code are ignored.
     */
    private static final int REQ_GET_FLYERS = 1;
    /**
     * FlyerItems shows a row with this FlyerID as the "showing result for city" caption.
     */
    private static final String SEPERATOR_ID = "seperator";

    /**
     * lat and lon go into geo_filter only when both are non-null and non-zero; they are also
     * handed to the host for the map view as they are.
     */
    private Double lat;
    private Double lon;
    private String location;
    private String city;
    /**
     * When set, it wins over location and city for the header caption, and it is sent URL-encoded
     * as store_id_filter.
     */
    private String store_id;
    /**
     * The host activity; when null, the change and map buttons do nothing and the action bar title
     * is left as it is.
     */
    private LocaltionLoadedCallback mLoadedCallback;

    private Activity activity;
    /**
     * Requests are queued with this class's simple name as the tag, which is what onDestroy
     * cancels by.
     */
    private BackEndHelper_volley mBackEndHelper_volley;
    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper analyticsHelper;
    /**
     * The same listener is given to the adapter and to the ListView, and its onLoadMore feeds the
     * page number straight into load_flyers.
     */
    private SpeedScrollListener mScrollListener;
    private FlyerItems flyerItems;
    /**
     * Held by the adapter as well, so adding to it and notifying updates the list.
     */
    private ArrayList<Flyer_v1> flyer_list = new ArrayList<Flyer_v1>();
    /**
     * One map per sort option under the key "sorting", from the first page's "sorts".
     */
    private ArrayList<HashMap<String, String>> sortingList = new ArrayList<HashMap<String, String>>();
    private ListView flyers_list;
    private RelativeLayout parent_lin;
    private RelativeLayout empty_container;
    private TextView location_txt;
    /**
     * The page of the last request sent; the filters are rebuilt from the reply to page 1 only.
     */
    private int curr_page;
    /**
     * "k_filter=v&..." and the sort value, taken from the intent or the application state.
     */
    private String filter_query = "";
    private String sort_value = "";
    /**
     * Filter_Values is appended to the URL raw, without encoding; Sort_Values, when present,
     * replaces sort_value in the sort parameter.
     */
    private String Filter_Values, Sort_Values;

    /**
     * With this constructor every place field stays null, so no place filter is sent, the caption
     * reads "All locations", and the header buttons are inert.
     */
    public FlyersFragment() {
    }

    public FlyersFragment(Double lat, Double lon, String location, LocaltionLoadedCallback mLoadedCallback, String city, String store_id) {
        this.lat = lat;
        this.lon = lon;
        this.location = location;
        this.mLoadedCallback = mLoadedCallback;
        this.city = city;
        this.store_id = store_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mBackEndHelper_volley = new BackEndHelper_volley(activity.getApplicationContext());
        mPreferenceHelper = PreferenceHelper.getInstance(activity);
        analyticsHelper = new AnalyticsHelper(activity);
        analyticsHelper.CreateScreenViewRequest("Flyers");

        JadooMeApplication application = (JadooMeApplication) activity.getApplication();
        Intent intent = activity.getIntent();
        String from = intent.getStringExtra("_from");
        // The clearing runs before applied_filter_query below, so on a fresh screen the computed
        // query comes out empty.
        if (from == null) {
            // A fresh flyers screen starts without the browse filters and sort chosen before.
            application.ehsopping_sort_current_value = "";
            if (application.eshopping_filter_state_apply_browse != null) {
                for (String key : application.eshopping_filter_state_apply_browse.keySet()) {
                    application.eshopping_filter_state_apply_browse.get(key).clear();
                }
            }
        }
        // An explicit filter_key from the intent wins over the application's applied selections,
        // even when it is an empty string.
        if (intent.hasExtra("filter_key")) {
            filter_query = intent.getStringExtra("filter_key");
        } else {
            filter_query = applied_filter_query(application);
        }
        if (intent.hasExtra("sorting_key")) {
            sort_value = intent.getStringExtra("sorting_key");
        } else if (application.ehsopping_sort_current_value != null) {
            sort_value = application.ehsopping_sort_current_value;
        }
        if (intent.hasExtra("Filter_Values")) {
            Filter_Values = intent.getStringExtra("Filter_Values");
        }
        if (intent.hasExtra("Sort_Values")) {
            Sort_Values = intent.getStringExtra("Sort_Values");
        }
        Log.v(FlyersFragment.class.getSimpleName(), "from : " + from + " filters : " + filter_query + " sort : " + sort_value);
        // Page 1 is requested here, while the fragment is created; every later page is requested
        // by the scroll listener.
        load_flyers(1);
    }

    /**
     * "k_filter=v&k_filter=w" from the applied browse selections, values URL-encoded.
     */
    private static String applied_filter_query(JadooMeApplication application) {
        // Worked example: {brand=[A b], city=[]} gives "brand_filter=A+b&", and the trailing & is
        // cut below, leaving "brand_filter=A+b". URLEncoder turns the space into +, and a key with
        // an empty list adds nothing.
        String query = "";
        if (application.eshopping_filter_state_apply_browse != null) {
            for (String key : application.eshopping_filter_state_apply_browse.keySet()) {
                List<String> values = application.eshopping_filter_state_apply_browse.get(key);
                for (int i = 0; i < values.size(); i++) {
                    try {
                        query += URLEncoder.encode(key, "UTF-8") + "_filter=" + URLEncoder.encode(values.get(i), "UTF-8") + "&";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (query.length() > 0) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flyers, container, false);
        parent_lin = (RelativeLayout) view.findViewById(R.id.flyers_parent);
        empty_container = (RelativeLayout) view.findViewById(R.id.flyers_empty_container);
        flyers_list = (ListView) view.findViewById(R.id.flyers_list);
        location_txt = (TextView) view.findViewById(R.id.flyers_location_txt);
        TextView change_txt = (TextView) view.findViewById(R.id.flyers_change_txt);
        TextView map_txt = (TextView) view.findViewById(R.id.flyers_map_txt);
        TextView sort_txt = (TextView) view.findViewById(R.id.flyers_sort_txt);
        TextView no_result = (TextView) view.findViewById(R.id.flyers_no_result);
        FontManager.applyMuseoNormalFont(activity, location_txt);
        FontManager.applyMuseoBoldFont(activity, change_txt);
        FontManager.applyMuseoBoldFont(activity, map_txt);
        FontManager.applyMuseoBoldFont(activity, sort_txt);
        FontManager.applyCursiveFont(activity, no_result);

        // Caption precedence is store, then location (with ", city" appended when a city is
        // known), then city alone, then the generic text.
        if (store_id != null) {
            location_txt.setText("Flyers of the selected store");
        } else if (location != null) {
            location_txt.setText(city != null ? location + ", " + city : location);
        } else if (city != null) {
            location_txt.setText(city);
        } else {
            location_txt.setText("All locations");
        }

        change_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadedCallback != null) {
                    mLoadedCallback.notify_change();
                }
            }
        });
        map_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadedCallback != null) {
                    mLoadedCallback.change_view_map(city, location, lat, lon);
                }
            }
        });
        sort_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_sort_dialog();
            }
        });

        mScrollListener = new SpeedScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                load_flyers(page);
            }
        };
        // The adapter gets the city so it can caption the separator row that notify_finished
        // inserts for city lists.
        flyerItems = new FlyerItems(activity, flyer_list, activity, mScrollListener, VolleySingleton.getInstance(activity).getimageLoader_disk(), city);
        flyers_list.setAdapter(flyerItems);
        flyers_list.setOnScrollListener(mScrollListener);
        flyers_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open_flyer(position);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the two menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
        if (mLoadedCallback != null) {
            // Location is preferred over city; when both are null the host title is not touched.
            String title = location != null ? location : city;
            if (title != null) {
                mLoadedCallback.setActionBartitle(title);
            }
        }
    }

    /**
     * The map view hides these items; the list shows them again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu.findItem(R.id.side_menu_filter_icon) != null) {
            menu.findItem(R.id.side_menu_filter_icon).setVisible(true);
        }
        if (menu.findItem(R.id.side_menu_fav_icon) != null) {
            menu.findItem(R.id.side_menu_fav_icon).setVisible(true);
        }
        if (menu.findItem(R.id.side_menu_search_icon) != null) {
            menu.findItem(R.id.side_menu_search_icon).setVisible(true);
        }
        if (menu.findItem(R.id.search_fav_menu) != null) {
            menu.findItem(R.id.search_fav_menu).setVisible(false);
        }
        if (menu.findItem(R.id.search_fav_red_menu) != null) {
            menu.findItem(R.id.search_fav_red_menu).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.side_menu_filter_icon:
                open_filter();
                return true;
            case R.id.side_menu_fav_icon:
                // The clippings tab of the wish list.
                startActivity(new Intent(activity, FavoritesActivity.class).putExtra("FlyerFirst", true));
                activity.overridePendingTransition(R.anim.left_to_current, R.anim.left_to_stop);
                return true;
            case R.id.side_menu_search_icon:
                // Search is opened only while a connection exists; the favorites item opens
                // without that check.
                if (InternetConnection.isConnected(activity)) {
                    startActivity(new Intent(activity, SearchActivity.class).putExtra("FlyerFirst", true));
                    activity.overridePendingTransition(R.anim.zoom_in_show, R.anim.normal_but_quick);
                } else {
                    CommonMethods.customToast(activity, "Not connected to Internet");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the flyer filter with the applied selections copied into the editable state, so
     * leaving the filter without applying keeps what is applied.
     */
    private void open_filter() {
        if (!InternetConnection.isConnected(activity)) {
            CommonMethods.customToast(activity, "No Internet Connection");
            return;
        }
        JadooMeApplication application = (JadooMeApplication) activity.getApplication();
        // The list is empty until a page-1 reply has been parsed, or when that reply carried no
        // filters, so the filter screen is not opened then.
        if (application.eshopping_filter_list_browse.size() == 0) {
            CommonMethods.customToast(activity, "No filters for these flyers");
            return;
        }
        // Keys that exist only in the editable state and not in the applied state keep whatever
        // the editable state already holds.
        if (application.eshopping_filter_state_apply_browse != null) {
            for (String key : application.eshopping_filter_state_apply_browse.keySet()) {
                application.eshopping_filter_state_browse.put(key, new ArrayList<String>(application.eshopping_filter_state_apply_browse.get(key)));
            }
        }
        Intent intent = new Intent(activity, FilterActivity.class);
        // The sort options travel to the filter screen as a serializable extra, so they must have
        // been loaded by page 1 to be non-empty.
        intent.putExtra("sortingList", sortingList);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.right_2_center, R.anim.center_2_left);
    }

    private void show_sort_dialog() {
        if (!InternetConnection.isConnected(activity)) {
            CommonMethods.customToast(activity, "No Internet Connection");
            return;
        }
        // With no sort options loaded yet (page 1 not answered, or the reply had no sorts), the
        // tap does nothing.
        if (sortingList.size() > 0) {
            Dialog dialog = new Dialog(activity);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Gravity TOP pins the dialog to the top of the window instead of the default centre.
            dialog.getWindow().getAttributes().gravity = Gravity.TOP;
            dialog.setContentView(R.layout.search_sorting);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView sort_list = (ListView) dialog.findViewById(R.id.sort_menu);
            // A pick reopens FlyersActivity with "_from" = "sorting" and the choice.
            sort_list.setAdapter(new SortingAdapter(activity, sortingList));
            dialog.show();
        }
    }

    private void open_flyer(int position) {
        // The position comes from the ListView; the guard covers any position outside flyer_list,
        // and the separator row below is not a real flyer.
        if (position < 0 || position >= flyer_list.size()) {
            return;
        }
        Flyer_v1 flyer = flyer_list.get(position);
        if (flyer == null || SEPERATOR_ID.equals(flyer.getFlyerID())) {
            return;
        }
        // The flyer ID and issuer are recorded before the flyer object is passed whole to
        // ShowFlyerActivity as the "Flyer" extra.
        analyticsHelper.CreateEvent("Flyer", "ViewedFromFlyers", flyer.getFlyerID(), 1L, flyer.getIssuer(), 2, -1);
        Intent intent = new Intent(activity, ShowFlyerActivity.class);
        intent.putExtra("Flyer", flyer);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
    }

    /**
     * Page 1 is flyer/0. Worked example: page 2 near 12.9,77.6 in Bangalore with brand X sorted by
     * "newest" gives "flyer/1?brand_filter=X&city_filter=Bangalore&geo_filter=12.9&geo_filter=77.6&sort=newest".
     */
    void load_flyers(int page) {
        // Stored before sending because notify_finished reads it to decide whether a reply is the
        // first page.
        curr_page = page;
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(flyersRequest(page));
    }

    RequestBundle flyersRequest(int page) {
        // Parameters are added in this order, each ending with &, and sort is always last, so the
        // URL never ends with a dangling &.
        String url = "flyer/" + (page - 1) + "?";
        if (filter_query != null && filter_query.length() > 0) {
            url += filter_query + "&";
        }
        if (Filter_Values != null) {
            url += Filter_Values + "&";
        }
        try {
            if (store_id != null) {
                url += "store_id_filter=" + URLEncoder.encode(store_id, "UTF-8") + "&";
            }
            if (city != null) {
                url += "city_filter=" + URLEncoder.encode(city, "UTF-8") + "&";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A zero in either coordinate is treated as "no position", and no geo_filter is sent.
        if (lat != null && lon != null && lat != 0 && lon != 0) {
            url += "geo_filter=" + lat + "&geo_filter=" + lon + "&";
        }
        // The sort parameter is always present; with no sort chosen it is sent as "sort=" with an
        // empty value.
        url += "sort=" + (Sort_Values != null ? Sort_Values : sort_value);
        Log.v("requests", "flyers query : " + url);
        // The class-name tag here is what onDestroy cancels, and REQ_GET_FLYERS comes back as
        // request_code in notify_finished.
        return new RequestBundle(activity, new JSONObject(), FlyersFragment.class.getSimpleName(), "synchrounus", url, 0, this, REQ_GET_FLYERS, "flyer/<page>");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any flyer request still queued is dropped, and the isAdded check in notify_finished
        // covers replies that still arrive.
        mBackEndHelper_volley.cancelRequest(FlyersFragment.class.getSimpleName());
    }

    @Override
    public void notify_finished(JSONObject response, String status, String error_msg, int request_code) {
        if (request_code != REQ_GET_FLYERS || !isAdded()) {
            return;
        }
        // Timeouts and no-connection errors are expected and are not logged; on any failure the
        // empty view appears only if nothing has been shown yet, so a failed later page leaves the
        // list in place.
        if (!status.equals("OPERATION-SUCCESS")) {
            if (error_msg == null || !(error_msg.equals("network_timout_error") || error_msg.equals("No Internet Connection"))) {
                Log.v("Jaadu_error", "unhandled situation in flyers fragment : " + error_msg);
            }
            if (flyer_list.size() == 0) {
                show_empty();
            }
            return;
        }
        try {
            JSONObject data = response.getJSONObject("data");
            // The filters and sorts are rebuilt even when the count is zero; a zero count then
            // returns before list_data is read, leaving the list empty.
            if (curr_page == 1) {
                rebuild_filters(data);
                if (data.optInt("count", 0) == 0) {
                    show_empty();
                    String place = city != null ? city : location;
                    analyticsHelper.CreateEvent("Null-Content", "FlyerHome-Zero", place, 1L, null, -1, -1);
                    return;
                }
                // The separator goes in first, so it becomes row 0 above the flyers of page 1.
                if (city != null) {
                    Flyer_v1 seperator = new Flyer_v1();
                    seperator.setFlyerID(SEPERATOR_ID);
                    flyer_list.add(seperator);
                }
            }
            JSONArray list_data = data.getJSONArray("list_data");
            Gson gson = new Gson();
            for (int i = 0; i < list_data.length(); i++) {
                try {
                    // Each flyer is read from its item's _source object; an item that fails to
                    // parse is reported and skipped, and the rest of the page is kept.
                    JSONObject source = list_data.getJSONObject(i).getJSONObject("_source");
                    Flyer_v1 flyer = gson.fromJson(source.toString(), Flyer_v1.class);
                    // flyer_products is kept as its raw JSON text, as ShowFlyerActivity reads it.
                    if (source.has("flyer_products")) {
                        flyer.setFlyer_products_v1(source.getString("flyer_products"));
                    }
                    flyer_list.add(flyer);
                } catch (JsonSyntaxException | JSONException e) {
                    analyticsHelper.CreateCustomExceptions("FlyersFragment_Flyer   : " + e.getMessage());
                }
            }
            // Runs after a successful page even when list_data was empty, so a previously shown
            // empty view is hidden again.
            parent_lin.setVisibility(View.VISIBLE);
            empty_container.setVisibility(View.GONE);
            flyerItems.notifyDataSetChanged();
        } catch (JSONException e) {
            analyticsHelper.CreateCustomExceptions("FlyersFragment_Flyers   : " + e.getMessage());
            if (flyer_list.size() == 0) {
                show_empty();
            }
        }
    }

    private void show_empty() {
        parent_lin.setVisibility(View.GONE);
        empty_container.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the browse filter list the flyer filter screen shows (single-select filters first,
     * then multi-select ones, each sorted by key; a new key gets an empty selection list) and the
     * sort options.
     */
    private void rebuild_filters(JSONObject data) {
        JadooMeApplication application = (JadooMeApplication) activity.getApplication();
        // Only the filter descriptions are cleared; the editable and applied selection maps keep
        // their entries, so existing selections survive the rebuild.
        application.eshopping_filter_list_browse.clear();
        add_filters(application, data.optJSONObject("single_select_filters"), "single_select_filters");
        add_filters(application, data.optJSONObject("multi_select_filters"), "multi_select_filters");
        // Cleared even when the reply has no sorts, so stale options never outlive a new first
        // page.
        sortingList.clear();
        JSONArray sorts = data.optJSONArray("sorts");
        if (sorts != null) {
            for (int i = 0; i < sorts.length(); i++) {
                HashMap<String, String> sort_map = new HashMap<String, String>();
                sort_map.put("sorting", sorts.optString(i));
                sortingList.add(sort_map);
            }
        }
    }

    private static void add_filters(JadooMeApplication application, JSONObject filters, String selection_type) {
        if (filters == null) {
            return;
        }
        // Keys come through FlyerProductFragment.sortedIterator; because single-select filters are
        // added first, they stay ahead of multi-select ones in the list.
        Iterator<String> keys = FlyerProductFragment.sortedIterator(filters.keys());
        while (keys.hasNext()) {
            String key = keys.next();
            // Both selection maps get an empty list for a new key, so later get(key) calls in
            // applied_filter_query and open_filter find a list rather than null. This happens
            // before the type check, so a key of an unknown type gets the lists but no Filter.
            if (!application.eshopping_filter_state_browse.containsKey(key)) {
                application.eshopping_filter_state_browse.put(key, new ArrayList<String>());
            }
            if (!application.eshopping_filter_state_apply_browse.containsKey(key)) {
                application.eshopping_filter_state_apply_browse.put(key, new ArrayList<String>());
            }
            Filter filter = new Filter();
            filter.setKey(key);
            filter.setSelection_type(selection_type);
            List<HashMap<String, Integer>> entries = new ArrayList<HashMap<String, Integer>>();
            int total_count = 0;
            Object value = filters.opt(key);
            // The JSON type decides the filter type: an array of buckets is key_value_type, an
            // object of named ranges is range_type, and anything else is skipped.
            if (value instanceof JSONArray) {
                // [{"key":"A","doc_count":3},...] -> {A=3},...
                filter.setFilter_type("key_value_type");
                JSONArray array = (JSONArray) value;
                for (int j = 0; j < array.length(); j++) {
                    JSONObject bucket = array.optJSONObject(j);
                    // Buckets without "key" are skipped; a missing doc_count counts as 0. Example:
                    // buckets A with 3 and B with 2 give two entries and a total_count of 5.
                    if (bucket != null && bucket.has("key")) {
                        HashMap<String, Integer> entry = new HashMap<String, Integer>();
                        entry.put(bucket.optString("key"), bucket.optInt("doc_count"));
                        entries.add(entry);
                        total_count += bucket.optInt("doc_count");
                    }
                }
                filter.setKeyvalueFilter(entries);
                filter.setRangeFilter(null);
            } else if (value instanceof JSONObject) {
                // {"0-100":{"doc_count":2},...} -> {0-100=2},...
                filter.setFilter_type("range_type");
                JSONObject ranges = (JSONObject) value;
                Iterator<String> range_keys = ranges.keys();
                while (range_keys.hasNext()) {
                    String range = range_keys.next();
                    JSONObject bucket = ranges.optJSONObject(range);
                    // A range whose value is not an object still gets an entry, with a count of 0.
                    int count = bucket != null ? bucket.optInt("doc_count") : 0;
                    HashMap<String, Integer> entry = new HashMap<String, Integer>();
                    entry.put(range, count);
                    entries.add(entry);
                    total_count += count;
                }
                filter.setRangeFilter(entries);
                filter.setKeyvalueFilter(null);
            } else {
                continue;
            }
            // The total is the sum of the bucket counts, not the number of buckets.
            filter.setTotal_count(total_count);
            application.eshopping_filter_list_browse.add(filter);
        }
    }
}
