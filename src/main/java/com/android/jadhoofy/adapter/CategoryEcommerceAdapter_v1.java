/*
 * Shows one search filter's values as checkbox rows, each labelled with its value and document
 * count, and mirrors the checked values into a per-key selection map held on the application
 * object. Toggling a single-select row clears the stored selections, updates this filter's list,
 * then builds a search or browse request URL from that list and submits it through the Volley
 * helper. When the reply arrives, notify_finished empties and rebuilds the application's shared
 * filter list from the response's single-select and multi-select sections, each sorted by key. It
 * also makes sure every returned key has a selection list. The spinner callback is started before
 * each request and cancelled when its reply comes back.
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
import com.android.jadhoofy.helper.clearMultiNumber;
import com.android.jadhoofy.ui.activity.SearchListActivity;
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

public class CategoryEcommerceAdapter_v1 extends BaseAdapter implements BackEndHelperCallback_volley{

	private String filter_type ;
	/**
	 * Each entry is a one-entry map from a value label to its document count, such as {"Red"=12};
	 * taken from the filter's key-value list or range list depending on its type.
	 */
	private List<HashMap<String,Integer>> searchCategories = new ArrayList<>();
	Activity activity;
	private LayoutInflater inflater;
	private String search_query ;
	private String emptyText = new String("");
	/**
	 * Refers to the application's selection list for root_key, so changes made through the shared
	 * map show up here too.
	 */
	List<String> curr_filter_state = new ArrayList<String>();
	private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Tags the requests sent by send_query so that notify_finished handles only their replies.
     */
    public static int REQ_SEARCHECOMMERCE=0;
	String root_key,selection_type ;
	private String category_key,sub_category_key ;
	private SpinnerCallback mSpinnerCallback ;
	private ClearSelectionCallbacks mClearSelectionCallbacks ;
	clearMultiNumber mClearMultiNumber ;

	public CategoryEcommerceAdapter_v1(Activity activity ,Filter filter,String search_query ,
			ClearSelectionCallbacks mClearSelectionCallbacks ,
			clearMultiNumber mClearMultiNumber,
			SpinnerCallback mSpinnerCallback,String category_key,String sub_category_key){
	
		this.mSpinnerCallback= mSpinnerCallback ;
		this.mClearMultiNumber = mClearMultiNumber ;
		this.mClearSelectionCallbacks = mClearSelectionCallbacks ;
		mBackEndHelper_volley = new BackEndHelper_volley(
				activity.getApplicationContext());
		this.activity = activity ;
		this.category_key= category_key ;
		this.sub_category_key = sub_category_key ;
		// A filter type other than these two leaves searchCategories as the empty list, so the
		// adapter shows no rows.
		if(filter.getFilter_type().equals("key_value_type")){
			this.filter_type="key_value_type";
			this.searchCategories= filter.getKeyvalueFilter() ;
		}
		else if (filter.getFilter_type().equals("range_type")){
			this.filter_type="range_type";
			this.searchCategories  = filter.getRangeFilter();
		}
		
		this.selection_type=filter.getSelection_type() ;     
		this.activity = activity ;
		this.root_key = filter.getKey() ;
	
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.search_query= search_query ;

		// May be null when root_key has no entry yet; getView then shows every row unchecked.
		this.curr_filter_state= (((JadooMeApplication) activity
				.getApplication()).eshopping_filter_state.get(root_key));
			
		if (curr_filter_state != null) {
			Log.e(CategoryEcommerceAdapter_v1.class.getSimpleName(),
					"curr filter state is  : " + filter.toString()
							+ " filter key is " + filter.getKey());
		}
		
	}
		
	public int getCount() {
		return searchCategories.size() ;
	}

	public Object getItem(int position) {
		return searchCategories.get(position);
	}

	public long getItemId(int position) {
		return 0 ;
	}

	/**
	 * Inflates a new category_entry row on every call and fills it from the pair at this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder holder = new MyViewHolder(this) ;
		convertView = inflater.inflate(R.layout.category_entry, null); 
		  
		holder.categ_list_items =  (TextView) convertView.findViewById(R.id.categ_list_items) ;
		FontManager.applyMuseoNormalFont(activity.getApplicationContext(), holder.categ_list_items);
		holder.checkbox_category =  (CheckBox) convertView.findViewById(R.id.checkbox_category) ;
		// Each map holds one entry, so the loop leaves category and count set to that entry; if a
		// map held several, the last one iterated would win.
		Iterator<String> iterator_search_categ = searchCategories.get(position).keySet().iterator() ;
		String category = null ;
		Integer count = null; 
		
		while(iterator_search_categ.hasNext()){
			
			category= iterator_search_categ.next();
			count = searchCategories.get(position).get(category);
		}

		// A value with zero matching documents stays visible but cannot be toggled by touch.
		if (count==0){
			holder.checkbox_category.setClickable(false);
		}
	
	// The checked state is restored before the listener is attached below, so restoring it does
	// not fire a selection change.
	if(curr_filter_state!=null && curr_filter_state.contains(category))
	{
		holder.checkbox_category.setChecked(true);
	}
	else holder.checkbox_category.setChecked(false);
	
			
	// For example, "Red" with 12 documents is shown as "Red (12)".
	holder.categ_list_items.setText(category+" ("+count+")");
	Log.e(CategoryEcommerceAdapter_v1.class.getSimpleName(), "text to be set is "+category+" ("+count+")");
	final String title = category ;
		
		holder.checkbox_category.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					
						// Whether the value was stored before this toggle, read from the shared
						// map rather than from isChecked, so the stored selection decides between
						// adding and removing.
						final boolean selected = (((JadooMeApplication) activity
								.getApplication()).eshopping_filter_state.get(root_key).contains(title));
						
						if(selection_type.equals("single_select_filters")){
						if(!selected){
							
							// single select: every other filter selection is cleared first
							if( ((JadooMeApplication) activity
									.getApplication()).eshopping_filter_state!=null){
								Iterator<String> iter = ((JadooMeApplication) activity
										.getApplication()).eshopping_filter_state.keySet().iterator() ;
						
								while(iter.hasNext()){
									
									String iterator = iter.next() ;
									(((JadooMeApplication) activity
											.getApplication()).eshopping_filter_state.get(iterator)).clear();
								}
							}
							
							// Tells the owner to reset its numbers, when a callback was supplied.
							if(mClearMultiNumber!=null)
							mClearMultiNumber.clear_numbers();
							(((JadooMeApplication) activity
									.getApplication()).eshopping_filter_state.get(root_key)).add(title);
							
							// The title is stored before the query is built, because send_query
							// reads root_key's list to form the URL; the refresh then redraws
							// every row against the shared state.
							send_query();
							notifyDataSetChanged();
						}
						else{
							// Deselecting also clears every key's list before removing the title,
							// so the query sent afterwards carries no values for root_key.
							if( ((JadooMeApplication) activity
									.getApplication()).eshopping_filter_state!=null){
								Iterator<String> iter = ((JadooMeApplication) activity
										.getApplication()).eshopping_filter_state.keySet().iterator() ;
						
								while(iter.hasNext()){
									String iterator = iter.next() ;
									(((JadooMeApplication) activity
											.getApplication()).eshopping_filter_state.get(iterator)).clear();
								}
							}
							
							
							(((JadooMeApplication) activity
									.getApplication()).eshopping_filter_state.get(root_key)).remove(title);
							if(mClearMultiNumber!=null)
							mClearMultiNumber.clear_numbers() ;
							
							send_query();
							
							
						}
						}
						else if (selection_type.equals("multi_select_filters")){
							// Multi-select toggles only add to or remove from the shared list; no
							// request is sent from here.
							if(!selected){
								
								Log.v("Filters", "selected in multiselect");
								(((JadooMeApplication) activity
										.getApplication()).eshopping_filter_state.get(root_key)).add(title);
								// curr_filter_state is this same shared list only when it was
								// found during construction.
								Log.v("Filters", "query for selected values "+curr_filter_state.toString());
							}
							else{
								(((JadooMeApplication) activity
										.getApplication()).eshopping_filter_state.get(root_key)).remove(title);
								
							}
						}
					}});
		return convertView;	
	}
	
	
	
	      /**
	       * Builds the request path from the stored selections for root_key. For example, with no
	       * category keys, search_query "shoes", root_key "brand" and selections ["A B"], the path
	       * is "online_product/search/shoes?brand_filter=A+B&", since URLEncoder turns a space
	       * into "+". The search text is encoded the same way.
	       */
	      protected void send_query(){
	    	  
	    	  	  // Starts the spinner; notify_finished cancels it when the reply to this request
	    	  	  // arrives.
	    	  	  mSpinnerCallback.notify_set();
	    	 String query ;
	    			
	    	  List<String> query_list = (((JadooMeApplication) activity.getApplication()).eshopping_filter_state.get(root_key));
	    	  
	    	  // Both category keys are needed for the browse endpoint; if either is null, the text
	    	  // search endpoint is used instead.
	    	  if(this.category_key==null || sub_category_key==null){
	    		  query="online_product/search/"+this.search_query+"?";
	    		  try {
	    			  query="online_product/search/"+URLEncoder.encode(this.search_query,"UTF-8")+"?";
	    		  } catch (UnsupportedEncodingException e) {
	    			  e.printStackTrace();
	    		  }
	    	  }
	    	  else{
	    		  String encoded_Category = null ;
	    		  String encoded_sub_category = null ;
	    		  
	    		  try {
					encoded_Category = URLEncoder.encode(this.category_key,"UTF-8");
					encoded_sub_category = URLEncoder.encode(this.sub_category_key,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		  query="online_product/browse?category_filter="+encoded_Category+"&sub_category_filter="+
	    				 encoded_sub_category+"&";
	    	  }
	    	  
	    	  // Adds one root_key_filter parameter per selected value, each ending in "&", so the
	    	  // path always ends in "?" or "&".
	    	  for(int i=0;i<query_list.size();i++){
	    		  try {
					query= query+root_key+"_filter="+URLEncoder.encode(query_list.get(i),"UTF-8")+"&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    	  }
	    	  
	    	  // The request carries REQ_SEARCHECOMMERCE and this adapter as its callback, so its
	    	  // reply reaches notify_finished here.
	    	  mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity,new JSONObject(), 
	    			  SearchListActivity.class.getSimpleName(),"synchrounus", query, 0, this, REQ_SEARCHECOMMERCE,"online_product/search/<search_text>"));
	    	  
	    	  // Only the logged text drops the trailing separator; the submitted path keeps it.
	    	  Log.v("Filters", "query is : "+query.substring(0,query.length()-1));
	    	  
	      }
	
	/**
	 * Drains the given iterator into a list, sorts it by natural order and returns an iterator
	 * over the copy. The elements must be mutually comparable; for JSON key strings, "brand" sorts
	 * before "color".
	 */
	public static Iterator sortedIterator(Iterator it) {
		List l = new ArrayList();
		for (; it.hasNext();)
			l.add(it.next());
		Collections.sort(l);
		return l.iterator();
	}

	@Override
	public void notify_finished(JSONObject response, String Status, String Msg,
			int RequestCode) {
		// Replies tagged with other request codes are ignored.
		if (RequestCode == REQ_SEARCHECOMMERCE) {
			mSpinnerCallback.notify_cancel();
			
			// On success the shared filter list is emptied and rebuilt from the response; on any
			// other status it is left as it was.
			if (Status.equals("OPERATION-SUCCESS")) {
				
				((JadooMeApplication) activity.getApplication()).eshopping_filter_list.clear();
				
				JSONObject single_select_filters_json = null ;
				try {
					single_select_filters_json= response.getJSONObject("single_select_filters");
				} catch (JSONException e) {
					e.printStackTrace();
					single_select_filters_json = new JSONObject();
				}
				
				// Sorting makes the single-select filters appear in alphabetical key order.
				Iterator single_select_filters_iter = sortedIterator( single_select_filters_json.keys() );
				
				
				while(single_select_filters_iter.hasNext()){
					
					Filter filter_item = new Filter() ;
					
					String key = (String) single_select_filters_iter.next();
					
					// Gives every returned key an empty selection list, so later get(key) calls
					// for contains, add and remove find a list.
					if(!(((JadooMeApplication) activity
							.getApplication()).eshopping_filter_state).containsKey(key)){
										
						((JadooMeApplication) activity.getApplication()).eshopping_filter_state.
								put(key,new ArrayList<String>());
									}
									
					
					Object value_type = null ;
					
					try {
						value_type= single_select_filters_json.get(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// A JSON array becomes a key-value filter and a JSON object becomes a range
					// filter; a value of any other type adds no filter for that key.
					if(value_type instanceof JSONArray ){
						
						filter_item.setFilter_type("key_value_type");
						filter_item.setKey(key);
						filter_item.setRangeFilter(null);
						filter_item.setSelection_type("single_select_filters");
						
						JSONArray values = null ;
						
						try {
							values  = single_select_filters_json.getJSONArray(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						List<HashMap<String, Integer>> value_list = new ArrayList<>();
						int total=0;
					
						// For example, [{"key":"Red","doc_count":3},{"key":"Blue","doc_count":2}]
						// yields [{Red=3},{Blue=2}] with total 5. The count is summed before the
						// entry is built, so an element whose doc_count reads but whose "key" does
						// not still adds to total without adding a row.
						for(int i=0;i<values.length();i++){
							
							HashMap<String, Integer> hash_item = new HashMap<>();
							
							try {
								
								total = total + values.getJSONObject(i).getInt("doc_count");
							
								hash_item.put(values.getJSONObject(i).getString("key"),values.getJSONObject(i).getInt("doc_count"));
								value_list.add(hash_item);
								
								} catch (JSONException e) {
								Log.v("Filters", "error msg is  :"+e.getMessage());
							}
							
						}
						
						filter_item.setTotal_count(total);
						filter_item.setKeyvalueFilter(value_list);
						
						Log.v("Filters",filter_item.toString());
						
						((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter_item);
						
					}
					
					else if(value_type instanceof JSONObject){
						
						filter_item.setFilter_type("range_type");
						filter_item.setKey(key);
						filter_item.setKeyvalueFilter(null);
						filter_item.setSelection_type("single_select_filters");
					
						JSONObject values = null ;
						try {
							values  = single_select_filters_json.getJSONObject(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				
						// Range keys keep the JSON object's own order and are not sorted; a range
						// whose object lacks doc_count is kept with a count of 0. For example,
						// {"0-100":{"doc_count":4}} yields [{0-100=4}] with total 4.
						Iterator it = values.keys() ;
						
						List<HashMap<String, Integer>> list = new ArrayList<>();
						int total=0 ;
						while(it.hasNext()){
							
							HashMap<String, Integer> map = new HashMap<>();
							String range_key = (String) it.next();
							int value_int = 0 ;
							
							try {
									
								value_int = values.getJSONObject(range_key).getInt("doc_count");
							} catch (JSONException e) {
								Log.v("Filters", "error msg in rangetype  : "+e.getMessage());
							}
							
							map.put(range_key,value_int);
							list.add(map);
							total = total+ value_int ;
						}
				 
						filter_item.setTotal_count(total);
						filter_item.setRangeFilter(list);
						
						 Log.v("Filters",  filter_item.toString());
						
						((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter_item);
					}
				
				
				}
				
				
				 Log.v("Filters", "size of singleselect filter  :"+((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size());
				 Log.v("Filters", "keys order : "+single_select_filters_iter.toString());
				
				// The multi-select section is parsed the same way and appended after the
				// single-select filters, so the shared list holds all single-select filters first.
				JSONObject multi_select_filters_json = null ;
				
				try {
					multi_select_filters_json= response.getJSONObject("multi_select_filters");
				} catch (JSONException e) {
					e.printStackTrace();
					multi_select_filters_json = new JSONObject();
				}
				
				Iterator multi_select_filters_iter = sortedIterator( multi_select_filters_json.keys() ) ;
				
				Log.v("Filters", "keys order : "+multi_select_filters_iter.toString());
				
				while(multi_select_filters_iter.hasNext()){
					
					Filter filter_item = new Filter() ;
					
					String key = (String) multi_select_filters_iter.next();
					if(!(((JadooMeApplication) activity.getApplication()).eshopping_filter_state.containsKey(key))){
						((JadooMeApplication) activity.getApplication()).eshopping_filter_state.
								put(key,new ArrayList<String>());
									}
					
					Object value_type = null ;
					
					try {
						value_type= multi_select_filters_json.get(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if(value_type instanceof JSONArray ){
						
						filter_item.setFilter_type("key_value_type");
						filter_item.setKey(key);
						filter_item.setRangeFilter(null);
						filter_item.setSelection_type("multi_select_filters");
						
						JSONArray values = null ;
						
						try {
							values  = multi_select_filters_json.getJSONArray(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						List<HashMap<String, Integer>> value_list = new ArrayList<>();
						int total=0;
					
						// Same order of steps as the single-select array case: the count is added
						// to total before the entry is stored.
						for(int i=0;i<values.length();i++){
							
							HashMap<String, Integer> hash_item = new HashMap<>();
							
							try {
								
								total = total + values.getJSONObject(i).getInt("doc_count");
							
								hash_item.put(values.getJSONObject(i).getString("key"),values.getJSONObject(i).getInt("doc_count"));
								value_list.add(hash_item);
								
								} catch (JSONException e) {
								Log.v("Filters", "error msg is  :"+e.getMessage());
							}
							
						}
						
						filter_item.setTotal_count(total);
						filter_item.setKeyvalueFilter(value_list);
						
						Log.v("Filters",filter_item.toString());
						
						((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter_item);
						
					}
					
					else if(value_type instanceof JSONObject){
						
						filter_item.setFilter_type("range_type");
						filter_item.setKey(key);
						filter_item.setKeyvalueFilter(null);
						filter_item.setSelection_type("multi_select_filters");
						
						JSONObject values = null ;
						try {
							values  = multi_select_filters_json.getJSONObject(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
				
						// Same as the single-select range case: unsorted range keys, and a missing
						// doc_count counts as 0.
						Iterator it = values.keys() ;
						
						List<HashMap<String, Integer>> list = new ArrayList<>();
						int total=0;
						while(it.hasNext()){
							
							HashMap<String, Integer> map = new HashMap<>();
							String range_key = (String) it.next();
							int value_int = 0 ;
							
							try {
									
								value_int = values.getJSONObject(range_key).getInt("doc_count");
							} catch (JSONException e) {
								Log.v("Filters", "error msg in rangetype  : "+e.getMessage());
							}
							
							map.put(range_key,value_int);
							list.add(map);
							total = total+value_int;
						}
				 
						filter_item.setRangeFilter(list);
						filter_item.setTotal_count(total);
						
						Log.v("Filters",filter_item.toString());
						((JadooMeApplication) activity.getApplication()).eshopping_filter_list.add(filter_item);
					}
					
				}
				
				// The size logged here covers both sections together.
				Log.v("Filters", "size of mutiselect filter  :"+((JadooMeApplication) activity.getApplication()).eshopping_filter_list.size());
				
			}

		}
		
	}
}
