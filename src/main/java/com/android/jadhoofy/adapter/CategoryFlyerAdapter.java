/*
 * Displays the values of one search filter as checkbox rows, each labelled with its document
 * count, and sends new flyer-product searches when the selection changes. The selected values for
 * every filter key live in the application-wide flyers_filter_state map, keyed by filter key; rows
 * read it to set their checked state and the checkbox listener writes to it. A single-select
 * change clears every filter's selection, stores the new value and calls send_query, which builds
 * the search path (with a geo filter when a location is stored) and queues a request.
 * notify_finished receives the response and rebuilds the application's flyers_filter_list from its
 * single_select_filters and multi_select_filters sections, adding an empty selection list for any
 * new filter key.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.helper.ClearSelectionCallbacks;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.CheckBox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Adapter is used to display the categories and number of products in each category.
 */
public class CategoryFlyerAdapter extends BaseAdapter implements BackEndHelperCallback_volley {

    /**
     * Request id passed with each search request; notify_finished compares it so only responses to
     * this adapter's searches are parsed.
     */
    public static int REQ_SEARCHECOMMERCE = 0;
    /**
     * Either "single_select_filters" or "multi_select_filters"; the checkbox listener branches on
     * it, and any other value makes the listener do nothing.
     */
    String selection_type;
    /**
     * Filter key this adapter shows; it indexes flyers_filter_state and prefixes the
     * "<root_key>_filter" query parameters.
     */
    String root_key;
    Activity activity;
    clearMultiNumber mClearMultiNumber;
    private LayoutInflater inflater;
    /**
     * One row per list element; each map is read as holding one label-to-count entry. It stays an
     * empty list when the filter type is neither key_value_type nor range_type, giving zero rows.
     */
    private List<HashMap<String, Integer>> searchCategories = new ArrayList<>();
    private String sb = new String("");
    /**
     * Selection list for root_key, taken once in the constructor; getView checks row membership
     * against it, while the listener looks the list up again in the application map.
     */
    private List<String> curr_filter_state = new ArrayList<>();
    /**
     * Raw search text; send_query URL-encodes it into the request path.
     */
    private String search_query;
    private ClearSelectionCallbacks mClearSelectionCallbacks;
    private SpinnerCallback mSpinnerCallback;
    private String filter_type;
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Source of the last known latitude and longitude that send_query may append as a geo filter.
     */
    private PreferenceHelper mPreferenceHelper;

    /**
     * Chooses the row source from the filter type: key_value_type uses the key/value list,
     * range_type uses the range list.
     */
    public CategoryFlyerAdapter(Activity c, Filter filter, String search_query,ClearSelectionCallbacks mClearSelectionCallbacks, clearMultiNumber mClearMultiNumber,SpinnerCallback mSpinnerCallback) {
        this.mClearSelectionCallbacks = mClearSelectionCallbacks;
        this.mSpinnerCallback = mSpinnerCallback;
        this.mClearMultiNumber = mClearMultiNumber;
        mBackEndHelper_volley = new BackEndHelper_volley(c.getApplicationContext());
        if (filter.getFilter_type().equals("key_value_type")) {
            filter_type = "key_value_type";
            searchCategories = filter.getKeyvalueFilter();
        } else if (filter.getFilter_type().equals("range_type")) {
            filter_type = "range_type";
            searchCategories = filter.getRangeFilter();

        }
        selection_type = filter.getSelection_type();
        activity = c;
        root_key = filter.getKey();
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.search_query = search_query;
        // The application map must already hold a list for root_key, since getView calls contains
        // on it; notify_finished adds an empty list for each filter key it parses.
        curr_filter_state = (((JadooMeApplication) c.getApplication()).flyers_filter_state.get(root_key));
        mPreferenceHelper = PreferenceHelper.getInstance(c);
    }

    @Override
    public int getCount() {
        // One row per label-to-count map.
        return searchCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return searchCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and view are created on each call without using convertView, so each row
        // gets its own fresh checkbox and listener.
        final CategoryFlyerAdapter.MyViewHolder holder = new CategoryFlyerAdapter.MyViewHolder();
        View view = inflater.inflate(R.layout.item_flyerproducts_filter_list, null);
        holder.categ_list_items = (TextView) view.findViewById(R.id.select_category);
        FontManager.applyMuseoNormalFont(activity.getApplicationContext(), holder.categ_list_items);
        holder.checkbox_category = (CheckBox) view.findViewById(R.id.checkbox_category);
        // Walks the row's map and keeps the last entry seen; with one entry such as {"Shoes": 12}
        // this gives key "Shoes", value 12 and the label "Shoes (12)".
        Iterator iterator = searchCategories.get(position).keySet().iterator();
        String key = null;
        Integer value = null;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            value = searchCategories.get(position).get(key);

        }


        // Values that no document matches cannot be clicked. value is unboxed here, so the row map
        // must hold at least one entry.
        if (value == 0) {
            holder.checkbox_category.setClickable(false);
        }
        // Checked state is set before the listener is attached below, so these setChecked calls do
        // not run the selection logic.
        if (curr_filter_state.contains(key)) {

            holder.checkbox_category.setChecked(true);
        } else {
            holder.checkbox_category.setChecked(false);
        }
        holder.categ_list_items.setText(key + " (" + value + ")");
        // Final copy so the listener can use the row's key after getView returns.
        final String tmp_category_key = key;

        holder.checkbox_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                // Membership is read from the application map at click time, so it reflects
                // changes made by other rows since this row was drawn.
                boolean exists = ((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key).contains(tmp_category_key);
                // Single-select: choosing a value first empties the selection lists of all filter
                // keys, so at most one value across all filters stays selected.
                if (selection_type.equals("single_select_filters")) {
                    if (exists == false) {

                        Log.v("Filters", "selected in singleselect");

                        if (((JadooMeApplication) activity.getApplication()).flyers_filter_state != null) {
                            Object filter_state_keys[] = ((JadooMeApplication) activity.getApplication()).flyers_filter_state.keySet().toArray();
                            for (Object filter_state_key : filter_state_keys) {
                                (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(filter_state_key)).clear();
                            }

                        }
                        //clearing the numbers
                        mClearMultiNumber.clear_numbers();
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key)).add(tmp_category_key);
                        // Searches with the one new value, then redraws so other rows drop their
                        // checks when getView rereads the selection list.
                        send_query();
                        notifyDataSetChanged();

                    } else {
                        // Unchecking a single-select value clears every filter's selection and
                        // searches again with no value for root_key; the view is not redrawn on
                        // this path.
                        if (((JadooMeApplication) activity.getApplication()).flyers_filter_state != null) {
                            Object filter_state_keys[] = ((JadooMeApplication) activity.getApplication()).flyers_filter_state.keySet().toArray();
                            for (Object filter_state_key : filter_state_keys) {
                                (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(filter_state_key)).clear();
                            }
                        }
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key)).remove(tmp_category_key);
                        mClearMultiNumber.clear_numbers();
                        send_query();

                    }

                } else if (selection_type.equals("multi_select_filters")) {

                    // Multi-select only toggles the value in root_key's list; no search is sent
                    // and the view is not redrawn on this path.
                    if (exists == false) {
                        Log.v("Filters", "selected in multiselect");
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key)).add(tmp_category_key);
                    } else {
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key)).remove(tmp_category_key);
                    }
                }

            }
        });
        return view;
    }

    /**
     * Builds the search path from the encoded search text plus one "<root_key>_filter=" parameter
     * per selected value. Example: text "red shoes", root_key "brand", selection ["Acme", "B&C"]
     * gives "flyer_products/search/red+shoes?brand_filter=Acme&brand_filter=B%26C".
     */
    protected void send_query() {
        // Shows the spinner; notify_finished cancels it when the response for REQ_SEARCHECOMMERCE
        // arrives.
        mSpinnerCallback.notify_set();
        List<String> possible_key_vals = ((JadooMeApplication) activity.getApplication()).flyers_filter_state.get(root_key);
        // Unencoded path kept as the fallback if the UTF-8 encoding call throws.
        String query = "flyer_products/search/" + search_query + "?";
        try {
            query = "flyer_products/search/" + URLEncoder.encode(search_query, "UTF-8") + "?";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the root_key list is sent; selections under other filter keys are not added to the
        // query.
        for (int i = 0; i < possible_key_vals.size(); i++) {
            try {
                query += root_key + "_filter=" + URLEncoder.encode(possible_key_vals.get(i), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Drops the last character: the trailing "&" after the final value, or the "?" itself when
        // no value is selected, which leaves "flyer_products/search/red+shoes".
        query = query.substring(0, query.length() - 1);
         // A stored latitude or longitude of exactly 0.0 is treated as no location, and then no
         // geo filter is added. Example: lat 25.2 and lon 55.3 append
         // "&geo_filter=25.2&geo_filter=55.3".
         if (mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat") != 0.0f && mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon") != 0.0f) {
        Log.e(ShowFlyerActivity.class.getSimpleName(), " LAT & LON IS NOT EMPTY SO REQUEST IS SENT  : ");
        float last_lat = mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat");
        float last_lon = mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon");
        Log.e(ShowFlyerActivity.class.getSimpleName(), " LAT & LON VALS : " + last_lat + " , " + last_lon);
        String geo_query = "geo_filter=" + last_lat + "&geo_filter=" + last_lon;
        if (query != null && query.length() > 0) {
            query += "&" + geo_query;
        } else {
            query = geo_query;
        }
                // Both branches queue the same request shape; this adapter is the callback, and
                // the last argument is the endpoint pattern passed along with the concrete query.
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity, new JSONObject(), SearchListActivity.class.getSimpleName(), "synchrounus", query,
                        0, this, REQ_SEARCHECOMMERCE, "flyer_products/search/<search_text>"));
            } else {
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity, new JSONObject(), SearchListActivity.class.getSimpleName(), "synchrounus", query,
                0, this, REQ_SEARCHECOMMERCE, "flyer_products/search/<search_text>"));
        Log.v("Filters", "query is : " + query.substring(0, query.length() - 1));
    }
    }

    /**
     * Returns an iterator over the given iterator's elements in sorted order.
     */
    public static Iterator sortedIterator(Iterator it) {

        // Drains the iterator into a list and sorts it by natural ordering, so every element must
        // be Comparable with the others. For JSON keys this is alphabetical: "size", "brand" comes
        // back as "brand", "size".
        List list = new ArrayList();
        while (it.hasNext()) {
            list.add(it.next());
        }

        Collections.sort(list);

        return list.iterator();
    }


    @Override
    public void notify_finished(JSONObject json, String tag, String statusAddin, int req_object_id) {
        // Responses carrying other ids are ignored. For this id the spinner is cancelled whether
        // or not the request succeeded.
        if (req_object_id == REQ_SEARCHECOMMERCE) {
            mSpinnerCallback.notify_cancel();
            // Only on success is the shared filter list cleared and rebuilt; on failure the
            // previous list remains.
            if (tag.equals("OPERATION-SUCCESS")) {
                (((JadooMeApplication) activity.getApplication()).flyers_filter_list).clear();
                JSONObject filters_json = null;
                try {
                    filters_json = json.getJSONObject("single_select_filters");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A missing single_select_filters section is treated as empty, so no
                    // single-select filters are added.
                    filters_json = new JSONObject();
                }
                // Keys are sorted so filters are added in alphabetical order.
                Iterator<?> filters_keys = sortedIterator(filters_json.keys());

                //looping through all the elements in JSONObject


                while (filters_keys.hasNext()) {
                    Filter temp_structure = new Filter();
                    String key = (String) filters_keys.next();
                    // Existing selections are kept; only keys not seen before get an empty
                    // selection list.
                    if (!(((JadooMeApplication) activity.getApplication()).flyers_filter_state.containsKey(key))) {
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state).put(key, new ArrayList<String>());
                    }
                    Object obj = null;
                    try {
                        obj = filters_json.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An array value becomes a key/value filter of {"key", "doc_count"} objects;
                    // an object value becomes a range filter; any other value type adds no filter.
                    if (obj instanceof JSONArray) {
                        temp_structure.setFilter_type("key_value_type");
                        temp_structure.setKey(key);
                        temp_structure.setRangeFilter(null);
                        temp_structure.setSelection_type("single_select_filters");

                        JSONArray category_array = null;
                        try {
                            category_array = filters_json.getJSONArray(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        List<HashMap<String, Integer>> keyvalueFilter = new ArrayList<HashMap<String, Integer>>();
                        int total_count = 0;
                        // An element that throws while being read adds no row. doc_count is added
                        // to the total before "key" is read, so an element with a count but no key
                        // still raises the total.
                        for (int i = 0; i < category_array.length(); i++) {
                            HashMap<String, Integer> tempMap = new HashMap<String, Integer>();
                            try {
                                total_count += category_array.getJSONObject(i).getInt("doc_count");

                                tempMap.put(category_array.getJSONObject(i).getString("key"), category_array.getJSONObject(i).getInt("doc_count"));
                                keyvalueFilter.add(tempMap);
                            } catch (JSONException e) {
                                Log.v("Filters", "error msg is  :" + e.getMessage());

                            }

                        }
                        // Total is the sum of the counts read:
                        // [{"key":"A","doc_count":3},{"key":"B","doc_count":4}] gives rows A to 3
                        // and B to 4 with total 7.
                        temp_structure.setTotal_count(total_count);
                        temp_structure.setKeyvalueFilter(keyvalueFilter);

                        Log.v("Filters", temp_structure.toString());
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_list).add(temp_structure);
                    } else if (obj instanceof JSONObject) {

                        temp_structure.setFilter_type("range_type");
                        temp_structure.setKey(key);
                        temp_structure.setKeyvalueFilter(null);
                        temp_structure.setSelection_type("single_select_filters");

                        JSONObject temp_jsonobj = null;
                        try {
                            temp_jsonobj = filters_json.getJSONObject(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Range sub-keys are taken in JSONObject iteration order and are not
                        // sorted.
                        Iterator<?> key_range = temp_jsonobj.keys();
                        List<HashMap<String, Integer>> rangeFilter = new ArrayList<HashMap<String, Integer>>();
                        int total_count = 0;
                        while (key_range.hasNext()) {

                            HashMap<String, Integer> tempHashmap = new HashMap<String, Integer>();

                            String tmp_key = (String) key_range.next();
                            int sub_val = 0;
                            try {
                                // A sub-range without a readable doc_count is still added, with
                                // count 0, which makes its checkbox unclickable in getView.
                                sub_val = temp_jsonobj.getJSONObject(tmp_key).getInt("doc_count");
                            } catch (JSONException e) {
                                Log.v("Filters", "error msg in rangetype  : " + e.getMessage());
                            }
                            tempHashmap.put(tmp_key, sub_val);
                            rangeFilter.add(tempHashmap);
                            total_count += sub_val;

                        }

                        temp_structure.setTotal_count(total_count);
                        temp_structure.setRangeFilter(rangeFilter);

                        Log.v("Filters", temp_structure.toString());

                        (((JadooMeApplication) activity.getApplication()).flyers_filter_list).add(temp_structure);

                    }
                }
                // At this point the list holds only the single-select filters.
                Log.v("Filters", "size of singleselect filter  :" + (((JadooMeApplication) activity.getApplication()).flyers_filter_list).size());
                Log.v("Filters", "keys order : " + filters_keys.toString());
                JSONObject filters_m_json = null;
                try {
                    filters_m_json = json.getJSONObject("multi_select_filters");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A missing multi_select_filters section is treated as empty, leaving only the
                    // single-select filters in the list.
                    filters_m_json = new JSONObject();
                }
                // Multi-select filters are also sorted by key and appended after all single-select
                // filters.
                Iterator<?> filters_m_keys = sortedIterator(filters_m_json.keys());
                //looping through all the elements in JSONObject

                Log.v("Filters", "keys order : " + filters_m_keys.toString());
                while (filters_m_keys.hasNext()) {
                    Filter temp_structure = new Filter();
                    String key = (String) filters_m_keys.next();
                    // A key present in both sections shares one selection list in
                    // flyers_filter_state.
                    if (!(((JadooMeApplication) activity.getApplication()).flyers_filter_state.containsKey(key))) {
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_state).put(key, new ArrayList<String>());
                    }
                    Object obj = null;
                    try {
                        obj = filters_m_json.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same parsing as the single-select section, but each filter is marked
                    // multi_select_filters, so adapters built from it toggle values without
                    // sending searches.
                    if (obj instanceof JSONArray) {
                        temp_structure.setFilter_type("key_value_type");
                        temp_structure.setKey(key);
                        temp_structure.setRangeFilter(null);
                        temp_structure.setSelection_type("multi_select_filters");

                        JSONArray category_array = null;
                        try {
                            category_array = filters_m_json.getJSONArray(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        List<HashMap<String, Integer>> keyvalueFilter = new ArrayList<HashMap<String, Integer>>();
                        int total_count = 0;
                        // As above, an element that throws adds no row, though its count may
                        // already be in the total.
                        for (int i = 0; i < category_array.length(); i++) {
                            HashMap<String, Integer> tempMap = new HashMap<String, Integer>();
                            try {
                                total_count += category_array.getJSONObject(i).getInt("doc_count");
                                tempMap.put(category_array.getJSONObject(i).getString("key"), category_array.getJSONObject(i).getInt("doc_count"));
                                keyvalueFilter.add(tempMap);
                            } catch (JSONException e) {
                                Log.v("Filters", "error msg is  :" + e.getMessage());

                            }

                        }
                        temp_structure.setTotal_count(total_count);
                        temp_structure.setKeyvalueFilter(keyvalueFilter);
                        Log.v("Filters", temp_structure.toString());
                        (((JadooMeApplication) activity.getApplication()).flyers_filter_list).add(temp_structure);
                    } else if (obj instanceof JSONObject) {

                        temp_structure.setFilter_type("range_type");
                        temp_structure.setKey(key);
                        temp_structure.setKeyvalueFilter(null);
                        temp_structure.setSelection_type("multi_select_filters");

                        JSONObject temp_jsonobj = null;
                        try {
                            temp_jsonobj = filters_m_json.getJSONObject(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Range sub-keys here are likewise left in JSONObject order.
                        Iterator<?> key_range = temp_jsonobj.keys();
                        List<HashMap<String, Integer>> rangeFilter = new ArrayList<HashMap<String, Integer>>();
                        int total_count = 0;
                        while (key_range.hasNext()) {

                            HashMap<String, Integer> tempHashmap = new HashMap<String, Integer>();

                            String tmp_key = (String) key_range.next();
                            int sub_val = 0;
                            try {
                                // Unreadable counts fall back to 0 and the row is still added.
                                sub_val = temp_jsonobj.getJSONObject(tmp_key).getInt("doc_count");
                            } catch (JSONException e) {
                                Log.v("Filters", "error msg in rangetype  : " + e.getMessage());
                            }
                            tempHashmap.put(tmp_key, sub_val);
                            rangeFilter.add(tempHashmap);
                            total_count += sub_val;
                        }

                        temp_structure.setRangeFilter(rangeFilter);
                        temp_structure.setTotal_count(total_count);
                        Log.v("Filters", temp_structure.toString());

                        (((JadooMeApplication) activity.getApplication()).flyers_filter_list).add(temp_structure);

                    }
                }
                // Final size covers single-select and multi-select filters together.
                Log.v("Filters", "size of mutiselect filter  :" + (((JadooMeApplication) activity.getApplication()).flyers_filter_list).size());

            }
        }
    }

    /**
     * Holds the label and checkbox found in getView; it is not stored on the view with setTag.
     */
    class MyViewHolder {
        TextView categ_list_items;
        CheckBox checkbox_category;
    }


}
