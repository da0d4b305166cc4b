/*
 * Shows the values of one filter group as checkbox rows, each labelled with its document count,
 * and turns checks into changes to the selection state kept on the application object. The Filter
 * passed in supplies the rows (key/value or range entries), the group key and whether the group is
 * single- or multi-select. A single-select change replaces the group's selection and calls
 * send_query, which builds a GET path from the selected values and queues it with this adapter as
 * callback. The reply arrives in notify_finished, which rebuilds the application's filter list and
 * gives each returned group a selection list if it lacks one.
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
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.android.volley.Request;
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

public class RetailerMenuAdapter extends BaseAdapter implements BackEndHelperCallback_volley {
    /**
     * One entry per row, and each entry built by notify_finished holds a single value-to-count
     * pair. The list stays empty when the filter type is neither key_value_type nor range_type,
     * which makes getCount return 0.
     */
    private List<HashMap<String, Integer>> searchCategories = new ArrayList<>();
    private String sb = new String("");
    private LayoutInflater inflater;
    /**
     * Path segment placed right after online_product/search/ in send_query.
     */
    private String search_query;
    Activity activity;
    /**
     * Group key: it selects this group's list in eshopping_filter_state and prefixes every query
     * parameter, so brand yields brand_filter=.
     */
    String root_key;
    private String filter_type;
    /**
     * Either single_select_filters or multi_select_filters; the check listener uses it to decide
     * whether a change sends a query.
     */
    String selection_type;
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Request code sent with each search request and compared in notify_finished to recognise its
     * replies.
     */
    public static int REQ_SEARCHECOMMERCE = 0;
    /**
     * After construction this is the same list object the application map holds for root_key, so
     * selections made in the listener show here without re-reading the map.
     */
    List< String> curr_filter_state = new ArrayList<>();
    private SpinnerCallback mSpinnerCallback;

    /**
     * Needs eshopping_filter_state to already hold an entry for the filter's key, because getView,
     * the listener and send_query all read that entry directly.
     */
    public RetailerMenuAdapter(Activity activity, Filter filter, SpinnerCallback mSpinnerCallback) {

        this.mSpinnerCallback = mSpinnerCallback;
        mBackEndHelper_volley = new BackEndHelper_volley(activity.getApplicationContext());
        if (filter.getFilter_type().equals("key_value_type")){
            filter_type = "key_value_type";
            searchCategories = filter.getKeyvalueFilter();
        }
        else if (filter.getFilter_type().equals("range_type")){
            filter_type = "range_type";
            searchCategories = filter.getRangeFilter();
        }

        selection_type =filter.getSelection_type();
        this.activity = activity;
        root_key = filter.getKey();
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        curr_filter_state = ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key);

    }
    @Override
    public int getCount() {
        return searchCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return searchCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyViewHolder holder = new MyViewHolder(this);
        View vi;
        Integer category_value = null;
        String category_key = null;

        vi = inflater.inflate(R.layout.category_list_items, null);

        holder.categ_list_items = (TextView) vi.findViewById(R.id.categ_list_items);
        FontManager.applyMuseoNormalFont(activity.getApplicationContext(),holder.categ_list_items);

        holder.checkbox_category = (CheckBox) vi.findViewById(R.id.checkbox_category);
        // The loop keeps the last pair in the map. Maps built by notify_finished hold exactly one
        // pair, so {Red=3} gives key Red, count 3 and the label Red (3).
        Iterator<String> keys = searchCategories.get(position).keySet().iterator();
        while( keys.hasNext() ){
              category_key =keys.next();
            category_value =  searchCategories.get(position).get(category_key);

        }
        holder.categ_list_items.setText(category_key +" ("+category_value +")");
        // A value with zero matching documents gets a checkbox that clicks no longer toggle.
        if(category_value == 0){
            holder.checkbox_category.setClickable(false);
        }

        // The checked state is restored before the listener below is attached, so restoring it
        // does not fire onCheckedChanged.
        if (curr_filter_state.contains(category_key)){
            holder.checkbox_category.setChecked(true);

        }
        else{
            holder.checkbox_category.setChecked(false);
        }

        holder.categ_list_items.setText(category_key +" ("+category_value +")");
        // each row's listener keeps its own category key
        final String tmp_category_key = category_key;

        holder.checkbox_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean textExists;
                //  save to state obj
               textExists = ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).contains(tmp_category_key);
                if (selection_type.equals( "single_select_filters")){

                    // Single select: a new value replaces the whole selection. The list is cleared
                    // in place rather than replaced, so curr_filter_state still points at it, and
                    // notifyDataSetChanged redraws the rows so the previously checked value shows
                    // as unchecked.
                    if (!textExists){
                        Log.v("Filters","selected in singleselect");

                        //need to clear existing value in app class
                        ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).clear();
                        // store the checked value into the state object
                        ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).add(tmp_category_key);

                        // perfrom query on click
                        send_query();
                        notifyDataSetChanged();
                    }
                    else {
                        ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).remove(tmp_category_key);
                        // The value was removed just above, so this query goes out without it.
                        send_query();

                    }
                }
                else if (selection_type.equals( "multi_select_filters")){

                     // Multi select only records the change here: no query is sent and the rows
                     // are not redrawn.
                     if(!textExists){
                         Log.v("Filters","selected in multiselect");

                        // store the checked value into the state object
                        ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).add(tmp_category_key);
                         Log.v("Filters","query for selected values " + curr_filter_state.toString());

                    }

                    else{
                        ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key).remove(tmp_category_key);

                    }
                }
              }
          });



        return vi;
    }

    /**
     * Shows the spinner, then builds online_product/search/<search_query>? followed by one
     * root_key_filter=value& pair for each selected value, each value URL-encoded as UTF-8. For
     * example, key brand with [Red Fox, Acme] gives ?brand_filter=Red+Fox&brand_filter=Acme&, and
     * an empty selection leaves the path ending at ?. The request is queued with this adapter as
     * callback and REQ_SEARCHECOMMERCE as its code.
     */
    protected void send_query(){

        mSpinnerCallback.notify_set();

        List<String> curr_filter_state = ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.get(root_key);

        String query = "online_product/search/"+search_query+"?";
          for (int i=0;i<curr_filter_state.size();i++){
              try {
                  query = query + root_key + "_filter=" + URLEncoder.encode(curr_filter_state.get(i),"UTF-8") + "&";
              } catch (UnsupportedEncodingException e) {
                  // UTF-8 support is required on every Java platform, so this branch should not
                  // run; if it did, that value would simply be left out of the path.
                  e.printStackTrace();
              }
          }
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity,new JSONObject(), SearchListActivity.class.getSimpleName(), "synchrounus",query , Request.Method.GET, this, REQ_SEARCHECOMMERCE,"online_product/search/<search_text>"));
          // The log drops the last character (the trailing & or, with no selection, the ?); the
          // queued path keeps it.
          Log.v("Filters", "query is : " + query.substring(0,query.length()-1));

    }
    /**
     * Acts only on replies tagged REQ_SEARCHECOMMERCE. On OPERATION-SUCCESS the application's
     * filter list is cleared and refilled with the groups under single_select_filters first, then
     * those under multi_select_filters, each set in sorted key order. A section that is missing or
     * malformed is logged and skipped, and the other section is still parsed.
     */
    @Override
    public void notify_finished(JSONObject response, String status, String message, int requestCode) {

        if ( requestCode == REQ_SEARCHECOMMERCE){

            // Every reply takes the spinner down; the list is cleared only on success, so a failed
            // reply leaves the previous filters in place.
            mSpinnerCallback.notify_cancel();
            if (status.equals("OPERATION-SUCCESS")){
                ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.clear();

                try{
                    JSONObject single_select_filter =response.getJSONObject("single_select_filters");
                    Filter single_filter;
                    Iterator<String> single_select_filters = sortedIterator(single_select_filter.keys());
                    while(single_select_filters.hasNext()) {

                        single_filter  = new Filter();
                        String single_key = single_select_filters.next();
                        // A new group gets an empty selection list, while an existing list is
                        // kept, so selections survive a refreshed response.
                        if(!((JadooMeApplication)activity.getApplication()).eshopping_filter_state.containsKey(single_key)) {
                            ArrayList<String> fileter_selected_list = new ArrayList<>();
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.put(single_key, fileter_selected_list);
                        }
                        // The JSON type of the value, not the section it sits in, decides between
                        // key/value rows and range rows.
                        Object root_filter = single_select_filter.get(single_key);

                        // A JSON array becomes a key/value group: each element's key and doc_count
                        // form one row, and the counts are summed. For example,
                        // [{key:Red,doc_count:3},{key:Blue,doc_count:2}] gives rows {Red=3} and
                        // {Blue=2} with a total of 5. An element that fails to parse is logged and
                        // gets no row.
                        if( root_filter instanceof JSONArray){

                            single_filter.setFilter_type("key_value_type");
                            single_filter.setKey(single_key);
                            single_filter.setRangeFilter(null);
                            single_filter.setSelection_type("single_select_filters");
                            JSONArray category_list = single_select_filter.getJSONArray(single_key);
                            int total_count;
                            total_count = 0;
                            List<HashMap<String, Integer>> searchFilters = new ArrayList<>();
                            for (int i=0;i<category_list.length();i++){
                                HashMap<String, Integer> map = new HashMap<>();
                                try {
                                    total_count = category_list.getJSONObject(i).getInt("doc_count")+total_count;
                                    map.put(category_list.getJSONObject(i).getString("key"),category_list.getJSONObject(i).getInt("doc_count"));
                                    searchFilters.add(map);
                                } catch (JSONException e) {
                                    Log.v("Filters","error msg is  :" + e.getMessage());
                                }
                            }
                            single_filter.setTotal_count(total_count);
                            single_filter.setKeyvalueFilter(searchFilters);
                            Log.v("Filters",single_filter.toString());
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.add(single_filter);

                        }


                        else if (root_filter instanceof JSONObject){
                            // A JSON object becomes a range group: each member name is a row whose
                            // count is that member's doc_count. A member that fails to parse still
                            // gets a row, with count 0, and adds nothing to the total.
                            single_filter.setFilter_type("range_type");
                            single_filter.setKey(single_key);
                            single_filter.setKeyvalueFilter(null);

                            int total_count;
                            total_count = 0;
                            single_filter.setSelection_type("single_select_filters");
                            JSONObject category_range = single_select_filter.getJSONObject(single_key);

                            Iterator<String> range_keys = category_range.keys();
                            ArrayList<HashMap<String,Integer>> rangeFilters = new ArrayList<>();

                            while(range_keys.hasNext()) {
                                HashMap<String,Integer> map = new HashMap<>();
                                int range_values = 0;
                                String range_root_key = range_keys.next();
                                try {
                                    JSONObject root_type = category_range.getJSONObject(range_root_key);
                                    total_count =  total_count+ root_type.getInt("doc_count");
                                    range_values = root_type.getInt("doc_count");
                                } catch (JSONException e) {
                                    Log.v("Filters","error msg in rangetype  : "+e.getMessage());
                                }
                                map.put(range_root_key,range_values);
                                rangeFilters.add(map);

                            }
                            Log.v("Filters","multi select total count is : "+ total_count);
                            single_filter.setTotal_count(total_count);
                            single_filter.setRangeFilter(rangeFilters);
                            Log.v("Filters",single_filter.toString());
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.add(single_filter);

                        }

                    }

                    Log.v("Filters","size of singleselect filter  :" + ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.size());
                    Log.v("Filters", "keys order : " + single_select_filters.toString());
                }catch(JSONException ex){
                    Log.v("Filters","JSon exception modult for single selection  : "+ ex.getMessage());
                }

                try{
                    // Parsed the same way as the single-select section, but the groups are tagged
                    // multi_select_filters, so checking their rows only updates the selection
                    // state.
                    JSONObject mulitple_select_filter =response.getJSONObject("multi_select_filters");
                    Filter multi_filter;
                    Iterator<String> multi_select_filters = sortedIterator(mulitple_select_filter.keys());
                    Log.v("Filters", "keys order : " + multi_select_filters.toString());

                    while(multi_select_filters.hasNext()) {
                        multi_filter = new Filter();
                        String single_key = multi_select_filters.next();
                        if(!((JadooMeApplication)activity.getApplication()).eshopping_filter_state.containsKey(single_key)) {
                            ArrayList<String> fileter_selected_list = new ArrayList<>();
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_state.put(single_key, fileter_selected_list);
                        }
                        Object root_filter = mulitple_select_filter.get(single_key);

                        if( root_filter instanceof JSONArray){

                            multi_filter.setFilter_type("key_value_type");
                            multi_filter.setKey(single_key);
                            multi_filter.setRangeFilter(null);
                            multi_filter.setSelection_type("multi_select_filters");
                            JSONArray category_list = mulitple_select_filter.getJSONArray(single_key);
                            int total_count;
                            total_count = 0;

                            List<HashMap<String, Integer>> searchFilters = new ArrayList<>();
                            for (int i=0;i<category_list.length();i++){
                                HashMap<String, Integer> map = new HashMap<>();
                                try {
                                    total_count = category_list.getJSONObject(i).getInt("doc_count") + total_count;
                                    map.put(category_list.getJSONObject(i).getString("key"),category_list.getJSONObject(i).getInt("doc_count"));
                                    searchFilters.add(map);
                                } catch (JSONException e) {
                                    Log.v("Filters","error msg is  :" + e.getMessage());
                                }
                            }

                            multi_filter.setTotal_count(total_count);
                            multi_filter.setKeyvalueFilter(searchFilters);
                            Log.v("Filters",multi_filter.toString());
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.add(multi_filter);

                        }


                        else if (root_filter instanceof JSONObject){
                            multi_filter.setFilter_type("range_type");
                            multi_filter.setKey(single_key);
                            multi_filter.setKeyvalueFilter(null);

                            multi_filter.setSelection_type("multi_select_filters");
                            JSONObject category_range = mulitple_select_filter.getJSONObject(single_key);

                            Iterator<String> range_keys = category_range.keys();
                            List<HashMap<String,Integer>> rangeFilters = new ArrayList<>();
                            int total_count = 0;
                            while(range_keys.hasNext()) {
                                HashMap<String,Integer> map = new HashMap<>();
                                int range_values = 0;
                                String range_root_key = range_keys.next();
                                try {
                                    JSONObject root_type = category_range.getJSONObject(range_root_key);
                                    range_values = root_type.getInt("doc_count");
                                } catch (JSONException e) {
                                    Log.v("Filters","error msg in rangetype  : "+e.getMessage());
                                }
                                map.put(range_root_key,range_values);
                                rangeFilters.add(map);

                                // The count is added after the catch, so a member whose doc_count
                                // could not be read adds 0.
                                total_count = total_count+range_values;
                            }

                            multi_filter.setRangeFilter(rangeFilters);
                            Log.v("Filters",multi_filter.toString());
                            multi_filter.setTotal_count(total_count);
                            ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.add(multi_filter);

                        }

                    }
                    Log.v("Filters","size of mutiselect filter  :" + ((JadooMeApplication)activity.getApplication()).eshopping_filter_list.size());

                }catch(JSONException ex){
                  Log.v("Filters","Multiple Select modutl json exception : "+ ex.getMessage());
                }
            }

        }
    }

    /**
     * Drains the given iterator into a new list, sorts it by natural order and returns an iterator
     * over the copy, so JSON keys come out alphabetically. The elements must be mutually
     * Comparable, or the sort throws ClassCastException.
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
     * Holds the row's label and checkbox for getView. A new one is created on every call and is
     * never stored on the view.
     */
    static class MyViewHolder {
        TextView categ_list_items;
        CheckBox checkbox_category;

        final RetailerMenuAdapter adapter;

        MyViewHolder(RetailerMenuAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
