/*
 * Renders one search filter's options as checkbox rows, each showing an option label with its
 * document count. Selections live in the application-wide map eshopping_filter_state_browse, keyed
 * by filter key. The adapter reads that map to draw check marks and edits it when a box is
 * toggled. A single-select toggle rebuilds the whole selection and calls send_query, which issues
 * a GET through BackEndHelper_volley. The response comes back to notify_finished, which rebuilds
 * eshopping_filter_list_browse as Filter objects: single-select filters first, then multi-select
 * ones, each group in sorted key order.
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

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.clearMultiNumber;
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

/**
 * Serves both as the list adapter and as the volley callback that receives the answer to the query
 * that send_query builds.
 */
public class CategoryItemAdapter extends BaseAdapter implements BackEndHelperCallback_volley
{
	/**
	 * One row per entry; each map holds a single label-to-count pair. It stays an empty list when
	 * the filter type is neither "key_value_type" nor "range_type".
	 */
	private List<HashMap<String,Integer>> searchCategories=new ArrayList<>();
	
	private LayoutInflater  inflater;
	private String sb,filter_type;
	/**
	 * selection_type picks how a toggle behaves in the listener. root_key is both the lookup key
	 * into the shared state map and the prefix of the query parameter.
	 */
	String selection_type,root_key;
	/**
	 * Request id sent with the search request; notify_finished ignores responses that carry any
	 * other id.
	 */
	public static int REQ_SEARCHECOMMERCE=0;
	/**
	 * The list fetched from the shared state map when the adapter is built. Clears, adds and
	 * removes made through the map show up here as long as the map keeps that same list object.
	 */
	private  List<String> curr_filter_state=new ArrayList<>();
	Activity activity;
	clearMultiNumber mClearMultiNumber;
	private int mStrokeWidth=4;
	private float mFactor=1.0f;
	private float mSpeed=1.0f;
	/**
	 * notify_set is called before each request and notify_cancel when its response arrives.
	 */
	private SpinnerCallback mSpinnerCallback;
	private BackEndHelper_volley mBackEndHelper_volley;
	private PreferenceHelper mPreferenceHelper;
    
	/**
	 * The shared state map must already hold a list for mFilter's key, because getView and the
	 * listener use that list without a null check. notify_finished adds such a list for every key
	 * it sees.
	 */
	public CategoryItemAdapter(Activity activity,Filter mFilter,clearMultiNumber mClearMultiNumber,SpinnerCallback mSpinnerCallback)
	{
		this.mSpinnerCallback=mSpinnerCallback;
	   mBackEndHelper_volley=new BackEndHelper_volley(activity.getApplicationContext());
	   sb=new String("");
	   this.mClearMultiNumber=mClearMultiNumber;
	   // The filter type decides which of the Filter's two option lists feeds the rows.
	   if(mFilter.getFilter_type().equals("key_value_type"))
	   {
		   filter_type="key_value_type";
		   searchCategories=mFilter.getKeyvalueFilter();
	   }
	   else if(mFilter.getFilter_type().equals("range_type"))
	   {
		   filter_type="range_type";
		   searchCategories=mFilter.getRangeFilter();
	   }
	   selection_type=mFilter.getSelection_type();
	   this.activity=activity;
	   root_key=mFilter.getKey();
       inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       curr_filter_state=((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key);
       mPreferenceHelper=PreferenceHelper.getInstance(activity);
	}
	/**
	 * One row per label/count map.
	 */
	public int getCount() {
		return searchCategories.size();
	}

	public Object getItem(int position) {
		return searchCategories.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A fresh row is inflated on every call instead of reusing convertView. Each checkbox
	 * therefore gets exactly one listener, bound to this position's value.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		 final MyViewHolder holder;
     
		 holder=new MyViewHolder(this);     
		 // category row layout
		 convertView = inflater.inflate(2130968662,null);   
        
         holder.categ_list_items=(TextView)convertView.findViewById(2131689933);
         FontManager.applyMuseoNormalFont(activity.getApplicationContext(), holder.categ_list_items);
         holder.checkbox_category=(CheckBox)convertView.findViewById(2131689934);
         Integer count_val=null;
         String key_val=null;
         // The loop keeps the last key it visits. Because each map has a single key, this yields
         // that one label and its count.
         Iterator<String> key=searchCategories.get(position).keySet().iterator();
         
         // each map holds a single key with its document count
         while(key.hasNext())
         {
        	 key_val=key.next();
        	 count_val=searchCategories.get(position).get(key_val);
         }
         
         // An option with no matching documents, shown for example as "Red (0)", cannot be
         // toggled.
         if(count_val==0)
         {
        	 holder.checkbox_category.setClickable(false);
         }
         // The check state is set before the listener is attached, so drawing the row never
         // triggers a selection change.
         if(curr_filter_state.contains(key_val))
         {
        	 holder.checkbox_category.setChecked(true);
         }
         else
         {
        	 holder.checkbox_category.setChecked(false);
         }
         // Label and count are shown together, for example "Red (12)".
         holder.categ_list_items.setText(key_val+" ("+count_val+")");
    	 final String val=key_val;
        
       
	
         holder.checkbox_category.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         	
				
			public void onCheckedChanged(CompoundButton buttonView,boolean value) {
				
				// The toggle follows whether the value is already in this key's state list, not
				// the boolean handed to the listener.
				boolean isDuplicate=((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key).contains(val);
					
				// Single-select path: the whole selection is replaced and a new search runs
				// immediately.
				if(selection_type.equals("single_select_filters"))
          	   {
          		  if(!isDuplicate)
          		  {
          			Log.v("Filters","selected in singleselect");
					   // single select: drop every other selection before applying this one
					   if(((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse!=null)
				       {
				        Iterator<String> temp=((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.keySet().iterator();
				        	while(temp.hasNext())
				              {
				        		((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(temp.next()).clear();
				              }
				         }
				         ((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key).add(val);
						 // send_query reads the state map, so it must run after the add above.
						 send_query();
						 if(mClearMultiNumber==null)
						 {
							 Log.v("SchemaHandler","mclearnumber is null");
						 }
						 else
						 {
						  mClearMultiNumber.clear_numbers();
						 }
						 // Redraws the rows so that other options lose their check marks.
						 notifyDataSetChanged();
          			}
          		   else
          		   {
          			   // Clearing every key already empties this key's list, so the state ends up
          			   // empty and the query carries no values for this key.
          			   if(((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse!=null)
				       {
				        Iterator<String> temp=((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.keySet().iterator();
				        	while(temp.hasNext())
				              {
				        		((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(temp.next()).clear();
				              }
				         }
          			   ((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key).remove(val);
						 send_query();
						 if(mClearMultiNumber==null)
						 {
							 Log.v("SchemaHandler","mclearnumber is null");
						 }
						 else
						 {
						  mClearMultiNumber.clear_numbers();
						 }
						 notifyDataSetChanged();
          		    }
          		    
           	   }
           	   else if(selection_type.equals("multi_select_filters"))
           	   {
           		 if(!isDuplicate)
          		  {
           			Log.v("Filters","selected in multiselect");
					((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key).add(val);
          		  }
           		 else
           		 {
           			((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key).remove(val);
           		 }
           	   }
          
			}
     	});
         
		
		
		return convertView;
	}
	
 /**
  * Builds the query from this key's current selections plus the stored city. Example: root_key
  * "color", selections ["Dark Blue"], city "Delhi" gives
  * "flyer/0?color_filter=Dark+Blue&city_filter=Delhi&". With no selections and no city it stays
  * "flyer/0?".
  */
 protected void send_query() 
	{
		// Shows the spinner before the request; notify_finished hides it.
		mSpinnerCallback.notify_set();
		JSONObject sub_obj=new JSONObject();
	    List<String> new_create_flags=((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.get(root_key);
				String query_push="flyer/0?";
				for(int i=0;i<new_create_flags.size();i++)
				 {
					try {
						// Each selected value is URL-encoded, so spaces become '+'. Every pair
						// ends with '&'. UTF-8 is a charset the platform must support, so the
						// catch is not reached for that reason.
						query_push+=root_key+"_filter="+URLEncoder.encode(new_create_flags.get(i),"UTF-8")+"&";
						 
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				 }
				
	                    // The city filter is added only when the stored record is not
	                    // "NOT_AVAILABLE".
	                    if(!mPreferenceHelper.sessionGetSingleRecord("last_known_city").equals("NOT_AVAILABLE"))
				        {
						String cityname=mPreferenceHelper.sessionGetSingleRecord("last_known_city");
						if(cityname!=null)
						{
							 try {
								query_push+=URLEncoder.encode("city","UTF-8")+"_filter="+URLEncoder.encode(cityname,"UTF-8")+"&";
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
	                    
				// Passes this adapter as the callback with REQ_SEARCHECOMMERCE as the id, so the
				// response is delivered to notify_finished.
				mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(activity,sub_obj,SearchListActivity.class.getSimpleName(),"synchrounus",query_push,Request.Method.GET,this,REQ_SEARCHECOMMERCE,"flyer_products/search/<search_text>"));
				// Drops the last character for logging, which is always the trailing '?' or '&'.
				Log.v("Filters","query is : "+query_push.substring(0,query_push.length()-1));
	}
	
	/**
	 * Copies the iterator's items into a list, sorts them by their natural order and returns an
	 * iterator over the sorted copy. Every item must be Comparable. JSON keys are strings, so
	 * filters come out alphabetically, for example "brand", "color", "price".
	 */
	public static Iterator sortedIterator(Iterator it) {
	    List<Comparable> list = new ArrayList<Comparable>();
	    while (it.hasNext()) {
	        Comparable elem = (Comparable) it.next();
	        list.add(elem);
	    }
	    Collections.sort(list);
	    return list.iterator();
	}
	
	

	/**
	 * Handles only responses with the search request id. The spinner is hidden before the status
	 * check, so it also disappears when the request failed.
	 */
	public void notify_finished(JSONObject r,String text_response, String tag_name,int req_id) 
	{
		JSONObject filter_obj=new JSONObject();
		if(req_id==REQ_SEARCHECOMMERCE)
		{
			mSpinnerCallback.notify_cancel();
			if(text_response.equals("OPERATION-SUCCESS"))
			{
					 JSONObject single_select_obj=null;
					 JSONObject multi_select_obj=null;
			     try 
			     {
					 // If "data" is missing, the exception skips the clear, and both selection
					 // blocks fall back to empty objects. The existing filter list is then left as
					 // it was.
					 filter_obj=r.getJSONObject("data");
					
					 ((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.clear();
					
				     single_select_obj=filter_obj.getJSONObject("single_select_filters");
				 }
				 catch (JSONException e)
				 {
					e.printStackTrace();
					single_select_obj=new JSONObject();
				 }
				     
				    	// Single-select keys are walked in sorted order, so the rebuilt list is
				    	// alphabetical within this group.
				    	Iterator  keys=sortedIterator(single_select_obj.keys());
				    	
						    while(keys.hasNext())
						   {
				    		   Filter mFilter=new Filter();
						       String key=(String) keys.next();
						       
						       // Makes sure the state map has a list for every filter key, which
						       // adapters later built for these filters rely on.
						       if(!((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.containsKey(key))
					           {
								 ((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.put(key,new ArrayList<String>());
					           }
						       
						       
						       Object obj_val=null;
						       try 
						         {
									obj_val=single_select_obj.get(key);
										
								   } 
						        catch (JSONException e)
						         {
									e.printStackTrace();
								 }
						       
						    // An array value becomes a key-value filter. Example:
						    // [{"key":"Red","doc_count":5},{"key":"Blue","doc_count":3}] gives
						    // rows {Red=5},{Blue=3} and a total of 8.
						    if(obj_val instanceof JSONArray)
							{
							  mFilter.setFilter_type("key_value_type");
							  mFilter.setKey(key);
							  mFilter.setRangeFilter(null);
							  mFilter.setSelection_type("single_select_filters");
							 
							 JSONArray arr=null;
						      
							 try 
						      {
								  arr=single_select_obj.getJSONArray(key);
							   } catch (JSONException e)
						      {
								e.printStackTrace();
							  }
							List<HashMap<String,Integer>> mList=new ArrayList<HashMap<String,Integer>>();
							int total_count=0;
					      		for(int i=0;i<arr.length();i++)
					      		{
					      			HashMap<String,Integer> mHashMap=new HashMap<String,Integer>();
									try 
							        {
										// The count is added to the total before the label is
										// read. An element with "doc_count" but no "key" is
										// therefore counted in the total yet gets no row.
										total_count+=arr.getJSONObject(i).getInt("doc_count");
										 mHashMap.put(arr.getJSONObject(i).getString("key"),arr.getJSONObject(i).getInt("doc_count"));
										 mList.add(mHashMap);
							         } 
							       catch (JSONException e)
							        {
										Log.v("Filters","error msg is  :"+e.getMessage());
									}
							       
					      		}
								  mFilter.setTotal_count(total_count);							
							      mFilter.setKeyvalueFilter(mList);
							      Log.v("Filters",mFilter.toString());
							     ((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.add(mFilter);
							 
							}
						    else if(obj_val instanceof JSONObject)
						    {
							     mFilter.setFilter_type("range_type");
							     mFilter.setKey(key);
								 mFilter.setKeyvalueFilter(null);
								 mFilter.setSelection_type("single_select_filters");
							     JSONObject obj=null;
							 try 
							 {
								obj=single_select_obj.getJSONObject(key);
							
							  } catch (JSONException e)
							 {
								e.printStackTrace();
							  }
							     Iterator<String> keys_range=obj.keys();
							     List<HashMap<String,Integer>> mList=new ArrayList<HashMap<String,Integer>>();
							     int total_count=0;
							     while(keys_range.hasNext())
							     {
							         HashMap<String,Integer> mHashMap=new HashMap<String,Integer>();
									 String key_temp=keys_range.next();
								
									 int count=0;
									try 
									 {
										// A range without "doc_count" still gets a row, with count
										// 0. Example: {"0-100":{"doc_count":4},"100-500":{}} gives
										// rows {0-100=4},{100-500=0} and a total of 4.
										count=obj.getJSONObject(key_temp).getInt("doc_count");
									 } 
									catch (JSONException e) 
									{
										Log.v("Filters","error msg in rangetype  : "+e.getMessage());
									}
									 mHashMap.put(key_temp,count);
							         mList.add(mHashMap);
							         total_count+=count;
							     }
							     mFilter.setTotal_count(total_count);
							     mFilter.setRangeFilter(mList);
							     Log.v("Filters",mFilter.toString());
								 ((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.add(mFilter);
							  }
							
						   }
						    Log.v("Filters","size of singleselect filter  :"+((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.size());
						    Log.v("Filters","keys order : "+keys.toString());
						    try {
							    // Multi-select filters are appended after all single-select ones,
							    // so the list keeps that group order.
							    multi_select_obj=filter_obj.getJSONObject("multi_select_filters");
						    }catch (JSONException e) 
						       {
							    e.printStackTrace();
							    multi_select_obj=new JSONObject();
						       }
						    // Sorted for the same reason as the single-select keys: the order is
						    // alphabetical within this group.
						    Iterator  multiselect_keys=sortedIterator(multi_select_obj.keys());
						    Log.v("Filters","keys order : "+multiselect_keys.toString());
						    while(multiselect_keys.hasNext())
						    {
						    	Filter mFilter=new Filter();
							    String key=(String) multiselect_keys.next();
							   
							    // Adds a list for each new key, as in the single-select block.
							    if(!((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.containsKey(key))
						        {
								 ((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse.put(key,new ArrayList<String>());
						        }
							    Object obj_val=null;
						       try 
						        {
								  obj_val=multi_select_obj.get(key);
								   	
							     } 
						       catch (JSONException e)
						        {
									e.printStackTrace();
								}
						     // Built the same way as the single-select array case, but marked
						     // "multi_select_filters" so that toggles only edit the state.
						     if(obj_val instanceof JSONArray)
						    	{
							     mFilter.setFilter_type("key_value_type");
							     mFilter.setKey(key);
							     mFilter.setRangeFilter(null);
							     mFilter.setSelection_type("multi_select_filters");
							     JSONArray arr=null;
							 
							     try 
							      {
								   arr=multi_select_obj.getJSONArray(key);
							      } catch (JSONException e)
							      {
								   e.printStackTrace();
							      }
							     List<HashMap<String,Integer>> mList=new ArrayList<HashMap<String,Integer>>();
							     int total_count=0;
								 for(int m=0;m<arr.length();m++)
						      		{
						      			HashMap<String,Integer> mHashMap=new HashMap<String,Integer>();
										try 
								        {
											// As above, an element without "key" still adds its
											// count to the total.
											total_count+=	arr.getJSONObject(m).getInt("doc_count");
											 mHashMap.put(arr.getJSONObject(m).getString("key"),arr.getJSONObject(m).getInt("doc_count"));
											 mList.add(mHashMap);
								        } 
								        catch (JSONException e)
								        {
											Log.v("Filters","error msg is  :"+e.getMessage());
										}
								       
						      		}
								 mFilter.setTotal_count(total_count);
								 mFilter.setKeyvalueFilter(mList);
								 Log.v("Filters",mFilter.toString());
								((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.add(mFilter);
								 
							   }
						       else if(obj_val instanceof JSONObject)
							    {
								     mFilter.setFilter_type("range_type");
								     mFilter.setKey(key);
									 mFilter.setKeyvalueFilter(null);
									 mFilter.setSelection_type("multi_select_filters");
								     JSONObject obj = null;
								     try 
								     {
									   obj=multi_select_obj.getJSONObject(key);
									 } catch (JSONException e)
								     {
									e.printStackTrace();
								       }
							     Iterator<String> keys_range=obj.keys();
							     List<HashMap<String,Integer>> mList=new ArrayList<HashMap<String,Integer>>();
							     int total_count=0;
							     while(keys_range.hasNext())
							     {
							         HashMap<String,Integer> mHashMap=new HashMap<String,Integer>();
									 String key_temp=keys_range.next();
									 int count=0;
									 try 
									 {
										 count=obj.getJSONObject(key_temp).getInt("doc_count");
									 } 
									catch (JSONException e) 
									{
										Log.v("Filters","error msg in rangetype  : "+e.getMessage());
									}
									 mHashMap.put(key_temp,count);
							         mList.add(mHashMap);
							         total_count+=count;
							     }
							     mFilter.setRangeFilter(mList);
							     mFilter.setTotal_count(total_count);
							     Log.v("Filters",mFilter.toString());
								 ((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.add(mFilter);
							 }
						}
						// The logged size covers both groups, because the list was cleared only
						// once before the single-select block.
						Log.v("Filters","size of mutiselect filter  :"+((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse.size());
		 }
	 }
  }
 }
