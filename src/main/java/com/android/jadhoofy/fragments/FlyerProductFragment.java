/*
 * Runs a paged flyer-product search and shows the results in a grid, building the filter and sort
 * options from the first page of each search. onCreate reads the search text and options from the
 * host activity's intent, resets the app-wide filter state unless it is coming back from the
 * filter or sort screen, and asks for page 1. The scroll listener asks for later pages, and
 * notify_finished passes each successful reply to json_flyer_product_binding, which adds products
 * to the shared list. On page 1 it also rebuilds the JadooMeApplication filter list and the sort
 * options. Filter and sort selections live on the JadooMeApplication object, so other screens read
 * and change the same state between requests.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.FlyerProductsAdapter;
import com.android.jadhoofy.adapter.SearchSortingFlyerAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.common.PreferenceManager;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.SearchFilterActivity;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

public class FlyerProductFragment extends Fragment implements BackEndHelperCallback_volley,MarkasReadCallback {
	/**
	 * Per instance, so a second screen does not overwrite it. onCreate sets it from the
	 * "include_f_g" extra or to false, and it is passed on to SearchFilterActivity only when true.
	 */
	private boolean include_f_g;
	/**
	 * The page of the last request sent, not of the reply being handled.
	 * json_flyer_product_binding rebuilds filters only while this equals 1.
	 */
	private int curr_page;
	private SpeedScrollListener mScrollListener;
	private Context context;
	private GridView 							 flyer_gridview;
	private Activity activity;
	/**
	 * The URL-encoded form of the raw "search" extra (kept in search_txt), made again from
	 * search_txt each time a request is built, so it is encoded once.
	 */
	private String search = "";
	private FlyerProductsAdapter flyerProductsAdapter;
	/**
	 * The same list instance is held by the adapter, so adding to it and calling
	 * notifyDataSetChanged updates the grid. Items that fail to parse are stored as null so
	 * positions still match the reply order.
	 */
	private ArrayList<FlyerProducts_v1> flyerProducts =new ArrayList<FlyerProducts_v1>();
	private BackEndHelper_volley mBackEndHelper_volley;
	private Menu	 							   search_menu;
	private String 								   query = "";
	private AnalyticsHelper 					   analyticsHelper;
	private RelativeLayout 						   		parent_lin;
	private RelativeLayout 							empty_container;
	private PreferenceHelper mPreferenceHelper;
	/**
	 * One map per sort option under the key "sorting", filled from the page-1 "sorts" array. The
	 * sort dialog opens only while this list is non-empty.
	 */
	private ArrayList<HashMap<String, String>>     searchSorting = new ArrayList<HashMap<String, String>>();
	private SearchSortingFlyerAdapter				sortingFlyerAdapter; 
	private ListView								search_sorting;
	private ArrayList<HashMap<String, String>>		sub_categories=new ArrayList<HashMap<String,String>>();
	/**
	 * Filter_Values is a query fragment from the intent, added to the filter part of the URL as
	 * is. Sort_Values, when present, replaces the sort taken from the application object.
	 */
	private String searchFilter,Filter_Values,search_key;
	private String searchSorts,Sort_Values;
	private String search_txt = "";
	private int REQ_CODE_SPEECH_INPUT = 5;
	/** The TextView object for when no results are available. */
	private TextView no_result;

	/**
	 * The String value of search keyword that comes from Previous activity if
	 * required otherwise it will be empty string.
	 */
	private String queryFrom;
	/**
	 * Both callbacks are set only by the two-argument constructor. After the no-argument
	 * constructor they stay null, which is why every use is null-checked.
	 */
	private SpinnerCallback mSpinnerCallback;
	private ShareProductCallback shareProductCallback;
	
	/**
	 * The framework recreates fragments through this constructor, which leaves both callbacks
	 * null.
	 */
	public FlyerProductFragment(){}
	
	public FlyerProductFragment(SpinnerCallback mSpinnerCallback,ShareProductCallback shareProductCallback){
		this.mSpinnerCallback=mSpinnerCallback;
		this.shareProductCallback=shareProductCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBackEndHelper_volley = new BackEndHelper_volley(getActivity().getApplicationContext());
		// The host activity's intent is expected to carry extras, since they are read here without
		// a null check.
		search = getActivity().getIntent().getExtras().getString("search");
		search_txt = search;
		search_key = getActivity().getIntent().getExtras().getString("search_key");
		analyticsHelper = new AnalyticsHelper(getActivity());
		analyticsHelper.CreateScreenViewRequest("Flyer Product Search");
		mPreferenceHelper = PreferenceHelper.getInstance(getActivity());
		Bundle bundle = getActivity().getIntent().getExtras();
		activity = getActivity();
		if(activity.getIntent().hasExtra("Filter_Values")){
			Filter_Values = activity.getIntent().getStringExtra("Filter_Values");}
		if(activity.getIntent().hasExtra("Sort_Values")){
			Sort_Values = activity.getIntent().getStringExtra("Sort_Values");}
		if (bundle != null) {
			 searchFilter = bundle.getString("searchFilter_flyer");
			searchSorts =  (bundle.getString("searchSorts_flyer"));
			queryFrom = bundle.getString("queryFrom");
			// A missing queryFrom becomes "", so the equalsIgnoreCase checks below need no null
			// check.
			query = queryFrom == null ? "" : queryFrom;
			Log.d("query", query);
		}
		if(getActivity().getIntent().hasExtra("include_f_g")){
			include_f_g=getActivity().getIntent().getExtras().getBoolean("include_f_g");
		}else{
			include_f_g=false;
			Log.v(TabPageIndicator.class.getSimpleName(),"NOT FOUND Include F_G value is  "+include_f_g);
		}
		// A fresh search clears the app-wide sort value, the filter list and every applied
		// selection list. Coming back from the filter screen ("filterSearch") or the sort screen
		// ("_searchSorting") keeps them. Keys stay in flyers_filter_state_apply with empty lists,
		// so the request builders add no filter parameters for them.
		if (!(query.equalsIgnoreCase("filterSearch")||query.equalsIgnoreCase("_searchSorting"))) {

			((JadooMeApplication)activity.getApplication()).flyer_product_sort_current_value="";
			((JadooMeApplication)getActivity().getApplication()).flyers_filter_list.clear();
			if(((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply!=null){
				for(String key:((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.keySet()){
					((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.get(key).clear();
				}
				Log.v("Testing",	"clear all: "+((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.toString());
			}else{
				Log.v("Testing",	"filter state is null");
			}
		}
		// The "voice_search" extra picks the voice request builder for page 1. The else-if
		// condition is always true whenever it is reached.
		if(!getActivity().getIntent().hasExtra("voice_search")){
			custom_load_more_flyer_products(1);
		}else if(getActivity().getIntent().hasExtra("voice_search")){
custom_load_more_flyer_products_voice(1);

		}

	}
	/**
	 * Mirrors custom_load_more_flyer_products but sends the query built by
	 * flyerRequestQuery_voice. The spinner is shown after the request is queued.
	 */
	private void custom_load_more_flyer_products_voice(int curr_page){
		this.curr_page = curr_page;
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(flyerRequestQuery_voice(curr_page));
		if(mSpinnerCallback!=null){
			mSpinnerCallback.notify_set();
		}
		Log.v("Jadoofy2", "voice request page request is :"+((JadooMeApplication)activity.getApplication()).flyers_filter_list.toString());
	}
	/**
	 * Builds the same query as flyerRequestQuery but adds no location and ignores Filter_Values
	 * and Sort_Values. Later pages come from the scroll listener, which uses this builder too for
	 * a voice search.
	 */
	private RequestBundle flyerRequestQuery_voice(int page) {
		if(search!=null){
			try {
				search=URLEncoder.encode(search_txt,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}}
		Log.v("Filters", "search quesry scan : "+search);

		// After a fresh search onCreate has emptied this value, so the URL ends in "sort=" with
		// nothing after it.
		searchSorts = ((JadooMeApplication)activity.getApplication()).flyer_product_sort_current_value;
		ArrayList<Filter> flyers_filter_list=((JadooMeApplication)getActivity().getApplication()).flyers_filter_list;
		String url="";
		// For each filter key, every selected value becomes "key_filter=value&", with both parts
		// URL-encoded. For example, brand with ["A b","C"] gives
		// "brand_filter=A+b&brand_filter=C&", and the trailing "&" is cut below.
		for(int x=0;x<flyers_filter_list.size();x++){
			Filter filter_temp=flyers_filter_list.get(x);
			List<String> selected_filters=((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.get(filter_temp.getKey());
			if(selected_filters!=null){
				for(int xxxx=0;xxxx<selected_filters.size();xxxx++){
					try {
						url+=URLEncoder.encode(filter_temp.getKey(),"UTF-8")+"_filter="+URLEncoder.encode(selected_filters.get(xxxx),"UTF-8")+"&";
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}}}}
		// With no selections url stays empty, and the path then reads "?page=1&&sort=".
		if(url.length()>0){
			url=url.substring(0,url.length()-1);
		}else{Log.v("Filters", "multi select categ flyer query is : No val is Selected");}

		Log.v("requests","filter flyer product sort query val si : "+searchSorts);
		Log.v("requests","filter flyer product query val is  : "+url);

		// The path is "flyer_products/search/<encoded search>?page=N&<filters>&sort=<sort>". This
		// fragment is passed as the callback whose notify_finished handles the reply.
		return new RequestBundle(activity, null, SearchListActivity.class.getSimpleName(),"synchrounus","flyer_products/search/" + search + "?page=" + page + "&"+url+"&"+"sort="+searchSorts,
				0,this, 1, "flyer_products/search/<search_text>");
	}

	
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.flyer_product_listview, container, false);
		PreferenceManager.saveTab("Flyers",getActivity());
		// The context is taken from the parent container, so this view is expected to be attached
		// to one.
		context = container.getContext();
		// Each load-more event asks for the page number given by SpeedScrollListener through the
		// same path as page 1, and that updates curr_page.
		mScrollListener = new SpeedScrollListener() {
			@Override
			public void onLoadMore(final int page,final int totalItemsCount) {
			if(activity.getIntent().hasExtra("voice_search")){
				custom_load_more_flyer_products_voice(page);
			}else{
				custom_load_more_flyer_products(page);
			}
			
			}
		};
		parent_lin = (RelativeLayout) view.findViewById(R.id.parent_lin);
		empty_container = (RelativeLayout) view.findViewById(R.id.empty_container);
		flyer_gridview = (GridView) view.findViewById(R.id.flyer_gridview);
		// Adds padding to the grid on API level 13 and below.
		if (android.os.Build.VERSION.SDK_INT <= 13) {
			flyer_gridview.setPadding(15, 10, 0, 0);
		}
		no_result=(TextView) view.findViewById(R.id.no_results);
		FontManager.applyCursiveFont(getActivity(), no_result);
		flyer_gridview.setOnScrollListener(mScrollListener);
		// The adapter gets the product list, the scroll listener, this fragment as
		// MarkasReadCallback for taps, and the share callback.
		flyerProductsAdapter = new FlyerProductsAdapter(getActivity(), flyerProducts, getActivity(),mScrollListener,this,shareProductCallback);
		flyer_gridview.setAdapter(flyerProductsAdapter);
		return view;
	}
	 @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The default label sits between the two cases. That does not change matching, because
		// switch jumps to the matching label whatever its position.
		switch (item.getItemId()) {
		
		case R.id.sort_menu:
			// Without a connection a toast is shown. With a connection but no sort options from
			// page 1, nothing happens.
			if(InternetConnection.isConnected(getActivity())){
			if (searchSorting.size() > 0) {
				Dialog dialog = new Dialog(getActivity());
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().gravity = Gravity.TOP;
				dialog.setContentView(R.layout.search_sorting);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				search_sorting = (ListView) dialog.findViewById(R.id.sort_menu);
				// The raw text is handed on; the next results screen encodes it.
				sortingFlyerAdapter = new SearchSortingFlyerAdapter(getActivity(), searchSorting,search_txt);
				search_sorting.setAdapter(sortingFlyerAdapter);
				dialog.show();
				

			}}else{CommonMethods.customToast(getActivity(), "No Internet Connection");}

			break; 
		default:

			break;
		case R.id.search_filters:
			if(InternetConnection.isConnected(getActivity())){
			// Opens the filter screen only when page 1 built at least one filter and the saved
			// result count is not zero.
			if(((JadooMeApplication)activity.getApplication()).flyers_filter_list.size()>0&&PreferenceManager.getFlyerFilterCount(getActivity())!=0){
				Log.v(FlyersFragment.class.getSimpleName(),	" before eshopping filter apply  : "+((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.toString());
				Log.v(FlyersFragment.class.getSimpleName(),	"before eshopping filter   : "+((JadooMeApplication)getActivity().getApplication()).flyers_filter_state.toString());
				// Copies each applied selection list into a new list before storing the map as
				// flyers_filter_state. Later edits to flyers_filter_state lists then leave
				// flyers_filter_state_apply unchanged.
				if(((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply!=null){
					HashMap<String, List<String>> flyers_filter_state_apply=((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply;
					HashMap<String, List<String>> hashCopy = new HashMap<String, List<String>>();
					for(String key:flyers_filter_state_apply.keySet()){
						List<String> vals=flyers_filter_state_apply.get(key);
						List<String> vals_new = new ArrayList<String>();
							for(int j=0;j<vals.size();j++){
								vals_new.add(vals.get(j));
							}
							hashCopy.put(key,vals_new);
					}
					((JadooMeApplication)getActivity().getApplication()).flyers_filter_state=hashCopy;	
				}
				Log.v(FlyersFragment.class.getSimpleName(),	"eshopping filter apply  : "+((JadooMeApplication)getActivity().getApplication()).eshopping_filter_state_apply.toString());
				Log.v(FlyersFragment.class.getSimpleName(),	"eshopping filter   : "+((JadooMeApplication)getActivity().getApplication()).eshopping_filter_state.toString());

				
				Intent intent = new Intent(getActivity(),	SearchFilterActivity.class);
				intent.putExtra("index", 1);
				intent.putExtra("searchSorting", searchSorting);
				intent.putExtra("search", search_txt);
				if(include_f_g==true){intent.putExtra("include_f_g", true);}
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_2_center,	R.anim.center_2_left);}

		}else{CommonMethods.customToast(getActivity(), "No Internet Connection");}

			break;
		}

		// Returns true for every item, including those this switch does not handle.
		return true;
	}
		/**
		 * Custom load more for flyer products.
		 *
		 * @param page
		 *            the curr_page

		 */
		protected void custom_load_more_flyer_products(int page) {
			// curr_page must be set before the reply arrives, because json_flyer_product_binding
			// reads it to decide whether to rebuild filters.
			this.curr_page = page;

			mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(flyerRequestQuery(page));
			if(mSpinnerCallback!=null){
			mSpinnerCallback.notify_set();}
			Log.v("Jadoofy2", "page request is :"+curr_page);
		}
		/**
		 * Flyer request query.
		 *
		 * @param page
		 *            the page
		 * @return the request bundle
		 */
		public RequestBundle flyerRequestQuery(int page) {
			// Worked example: page 2, one selection brand=X, stored lat 25.2 and lon 55.3, and
			// sort "price" give
			// "flyer_products/search/<search>?page=2&brand_filter=X&geo_filter=25.2&geo_filter=55.3&sort=price".
			RequestBundle requestbundle;
			if(search!=null){
			try {
				search=URLEncoder.encode(search_txt,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}}
			Log.v("Filters", "search quesry scan : "+search);

			searchSorts = ((JadooMeApplication)activity.getApplication()).flyer_product_sort_current_value;
			ArrayList<Filter> flyers_filter_list=((JadooMeApplication)getActivity().getApplication()).flyers_filter_list;
			String url="";
			// The filter list is null-checked here, but each key's selection list is read from
			// flyers_filter_state_apply and skipped when absent.
			if(flyers_filter_list!=null){
			for(int x=0;x<flyers_filter_list.size();x++){
				Filter filter_temp=flyers_filter_list.get(x);
				List<String> selected_filters=((JadooMeApplication)getActivity().getApplication()).flyers_filter_state_apply.get(filter_temp.getKey());
				if(selected_filters!=null){
					for(int xxxx=0;xxxx<selected_filters.size();xxxx++){
						try {
							url+=URLEncoder.encode(filter_temp.getKey(),"UTF-8")+"_filter="+URLEncoder.encode(selected_filters.get(xxxx),"UTF-8")+"&";
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}}}}}
			if(url.length()>0){
				url=url.substring(0,url.length()-1);
			}else{Log.v("Filters", "multi select categ flyer query is : No val is Selected");}
			// filter and sort values passed in by the previous screen
			if(Filter_Values!=null){url=url+Filter_Values;}
			if(Sort_Values!=null){searchSorts = Sort_Values;}

			// A stored value of 0 for either coordinate means the location is unknown, and then
			// the geo parameters are left out.
			if(mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat")!=0&&mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon")!=0){
				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON IS NOT EMPTY SO REQUEST IS SENT  : ");
		       float lat=	mPreferenceHelper.sessionGetSingleRecord_float("last_known_lat");
		       float lon=   mPreferenceHelper.sessionGetSingleRecord_float("last_known_lon");
				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON VALS : "+lat+" , "+ lon);
				// Both coordinates use the name geo_filter, latitude first and then longitude, so
				// their order in the query is what tells them apart.
				String geo_query = "geo_filter="+lat+"&geo_filter="+lon;
				if(url!=null&&url.length()>0){
					// Without filters the geo query becomes the whole filter part, so no leading
					// "&" is added.
					url=url+"&"+geo_query;}else{url=geo_query;}
				requestbundle = new RequestBundle(activity, null, SearchListActivity.class.getSimpleName(),"synchrounus","flyer_products/search/" + search + "?page=" + page + "&"+url+"&sort="+searchSorts,
						0,this, 1, "flyer_products/search/<search_text>");
			}else{
				Log.e(ShowFlyerActivity.class.getSimpleName()," LAT & LON NOT AVAILABLE");
				Log.v("requests","filter flyer product sort query val si : "+searchSorts);
				Log.v("requests","filter flyer product query val is  : "+url);


				requestbundle = new RequestBundle(activity, null, SearchListActivity.class.getSimpleName(),"synchrounus","flyer_products/search/" + search + "?page=" + page + "&"+url+"&sort="+searchSorts,
						0,this, 1, "flyer_products/search/<search_text>");
			}
			return requestbundle;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Without this call onCreateOptionsMenu is never called, and the sort and filter items
			// never appear.
			setHasOptionsMenu(true);
		}
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.menu_sort, menu);
			// The menu is kept so that replies arriving later can show or hide the icons. A reply
			// that arrives before this has nothing to toggle, and the product count checked next
			// sets the icons instead.
			search_menu = menu;
			if(flyerProducts != null && flyerProducts.size() > 0){
				show_action_bar_icons();

			}else{hide_action_bar_icons();}

		}
		private void show_action_bar_icons(){
			if(search_menu!=null){
				MenuItem sort = search_menu.findItem(R.id.sort_menu);
				MenuItem filter = search_menu.findItem(R.id.search_filters);

				sort.setVisible(true);
				filter.setVisible(true);
			}
		}
		private void hide_action_bar_icons(){
			Log.e(FlyersFragment.class.getSimpleName(),"hide action bar icons method called ");
			if(search_menu!=null){
				Log.e(FlyersFragment.class.getSimpleName(),"hide action bar icons menu layout is not null");
				MenuItem sort = search_menu.findItem(R.id.sort_menu);
				MenuItem filter = search_menu.findItem(R.id.search_filters);

				sort.setVisible(false);
				filter.setVisible(false);
			}else{Log.e(FlyersFragment.class.getSimpleName(),"hide action bar icons menu layout is  null &&&");}
		}

		/**
		 * Copies every remaining element into a list and sorts it in natural order, so the
		 * elements must be mutually Comparable. For JSON keys ["size","brand"] it returns brand,
		 * then size. The filters therefore always appear in alphabetical key order.
		 */
		public  static  Iterator  sortedIterator(final  Iterator    it)
		{
			final  List sortedList = new  ArrayList();
			while  (it.hasNext())   sortedList.add(it.next());
			Collections.sort(sortedList);
			return  sortedList.iterator();
		}
		/**
		 * Json flyer product binding.
		 *
		 * @param response
		 *            the response
		 */
		private void json_flyer_product_binding(JSONObject response) {
				JSONArray list_data=null;
				try {
					// A zero count swaps the grid for the empty view, hides the sort and filter
					// icons and logs a zero-result analytics event. Any other count shows the
					// icons.
					int flyer_count = response.getInt("count");
					Log.d("Testing", "count value is: " + flyer_count);
					if(flyer_count==0){
						parent_lin.setVisibility(View.GONE);
						empty_container.setVisibility(View.VISIBLE);
						hide_action_bar_icons();

						analyticsHelper.CreateEvent("Null-Content", "FlyerProductSearch-Zero", search, 1L, null,-1,-1);
					}else{
						show_action_bar_icons();
					}
					response.getString("status_code");
					// If "count", "status_code" or "list_data" is missing, the exception leaves
					// list_data null, and the reply adds nothing and does not refresh the adapter.
					list_data = response.getJSONArray("list_data");} catch (JSONException e) {
					Log.v("CatchedJsonExceptions","flyer product fragment list_data exception");
				}

				if (list_data != null) {
					Gson gson = new Gson();
					for (int i = 0; i < list_data.length(); i++) {
						FlyerProducts_v1 flyer_products = null;
						try {
							JSONObject value = list_data.getJSONObject(i);
							// Each element's "_source" string is parsed with Gson into
							// FlyerProducts_v1. If that fails, the item is reported to analytics
							// and null is added, which mark_as_read checks for.
							String flyer_item_json=value.getString("_source");
							flyer_products=gson.fromJson(flyer_item_json,FlyerProducts_v1.class);
						} catch (JsonSyntaxException |JSONException e) {
							analyticsHelper.CreateCustomExceptions("FlyerProductFragment_FlyerProduct   : "+e.getMessage());
						}

						flyerProducts.add(flyer_products);
					}
					Log.v("Filters", "curr apge val : " + curr_page);
					// Filters, the saved result count and sort options are rebuilt only when page
					// 1 was the last page requested, so replies for later pages only add products.
					if (curr_page == 1) {
						Log.v("Filters", "filter applied");
						((JadooMeApplication) activity.getApplication()).flyers_filter_list.clear();
						try {
							PreferenceManager.saveFlyerFilterCount(response.getInt("count"),getActivity());
							JSONObject single_select_filters = response.getJSONObject("single_select_filters");
							Iterator<String> x_iter = sortedIterator(single_select_filters.keys());
							while (x_iter.hasNext()) {
								Filter temp_f = new Filter();
								String key = x_iter.next();
								// Adds an empty selection list for any filter key not seen before.
								// The request builders then read an empty list instead of skipping
								// the key.
								if(!((JadooMeApplication) activity.getApplication()).flyers_filter_state_apply.containsKey(key)){
									((JadooMeApplication) activity.getApplication()).flyers_filter_state_apply.put(key,new ArrayList<String>());
								}

								Object value = single_select_filters.get(key);

								// An array value becomes a key_value_type filter. Each element
								// {"key","doc_count"} turns into a one-entry map, and the total is
								// the sum of the counts. For example,
								// [{"key":"A","doc_count":3},{"key":"B","doc_count":5}] gives
								// {A=3},{B=5} with a total of 8.
								if (value instanceof JSONArray) {
									temp_f.setFilter_type("key_value_type");
									temp_f.setKey(key);
									temp_f.setRangeFilter(null);
									temp_f.setSelection_type("single_select_filters");
									JSONArray key_value_filter = single_select_filters.getJSONArray(key);
									List<HashMap<String, Integer>> category_array = new ArrayList<HashMap<String, Integer>>();
									int key_value_filter_cat_count = 0;
									for (int j = 0; j < key_value_filter.length(); j++) {
										HashMap<String, Integer> category_map = new HashMap<String, Integer>();
										try {
											// The count is added before "key" is read, so an
											// element with a doc_count but no key still adds to
											// the total but gets no map.
											key_value_filter_cat_count = key_value_filter_cat_count+ key_value_filter.getJSONObject(j).getInt("doc_count");
											category_map.put(key_value_filter.getJSONObject(j).getString("key"),key_value_filter.getJSONObject(j).getInt("doc_count"));
											category_array.add(category_map);
										} catch (JSONException error) {
											Log.v("Filters", "error msg is  :" + error.getMessage());
										}
									}
									temp_f.setTotal_count(key_value_filter_cat_count);
									temp_f.setKeyvalueFilter(category_array);
									Log.v("Filters", temp_f.toString());
									((JadooMeApplication) activity.getApplication()).flyers_filter_list.add(temp_f);
								} else if (value instanceof JSONObject) {
									temp_f.setFilter_type("range_type");
									temp_f.setKey(key);
									temp_f.setKeyvalueFilter(null);
									temp_f.setSelection_type("single_select_filters");
									JSONObject range_json_obj = single_select_filters.getJSONObject(key);
									Iterator<String> range_iter = range_json_obj.keys();
									ArrayList<HashMap<String, Integer>> temp_map = new ArrayList<HashMap<String, Integer>>();
									int category_count = 0;
									while (range_iter.hasNext()) {
										int count = 0;
										HashMap<String, Integer> range_map = new HashMap<String, Integer>();
										String	key_val = range_iter.next();
										try {
											JSONObject range_val = range_json_obj.getJSONObject(key_val);
											category_count += range_val.getInt("doc_count");
											count = range_val.getInt("doc_count");
										} catch (JSONException error) {
											Log.v("Filters", "error msg in rangetype  : " + error.getMessage());
										}
										// A range whose doc_count cannot be read is still listed,
										// with count 0.
										range_map.put(key_val, count);
										temp_map.add(range_map);
									}
									Log.v("Filters", "multi select total count is : " + category_count);
									temp_f.setTotal_count(category_count);
									temp_f.setRangeFilter(temp_map);
									Log.v("Filters", temp_f.toString());
									((JadooMeApplication) activity.getApplication()).flyers_filter_list.add(temp_f);
								}
							}

							Log.v("Filters","size of singleselect filter  :"+((JadooMeApplication)activity.getApplication()).flyers_filter_list.size());
							Log.v("Filters","keys order : "+x_iter.toString());
							// Single-select filters, multi-select filters and sorts share one try
							// block. If "multi_select_filters" is missing, the sort options are
							// skipped as well.
							JSONObject multi_select_filters = response.getJSONObject("multi_select_filters");
							Iterator<String> multiselect_iter = sortedIterator(multi_select_filters.keys());
							Log.v("Filters","keys order : "+multiselect_iter.toString());
							while (multiselect_iter.hasNext()) {
								Filter temp_f = new Filter();
								String key = multiselect_iter.next();
								if(!((JadooMeApplication) activity.getApplication()).flyers_filter_state_apply.containsKey(key)){
									((JadooMeApplication) activity.getApplication()).flyers_filter_state_apply.put(key,new ArrayList<String>());}
								Object value = multi_select_filters.get(key);
								if (value instanceof JSONArray) {
									temp_f.setFilter_type("key_value_type");
									temp_f.setKey(key);
									temp_f.setRangeFilter(null);
									temp_f.setSelection_type("multi_select_filters");
									JSONArray key_value_filter = multi_select_filters.getJSONArray(key);
									List<HashMap<String, Integer>> category_array = new ArrayList<HashMap<String, Integer>>();
									int key_value_filter_cat_count = 0;
									for (int j = 0; j < key_value_filter.length(); j++) {
										HashMap<String, Integer> category_map = new HashMap<String, Integer>();
										try {
											key_value_filter_cat_count = key_value_filter_cat_count+ key_value_filter.getJSONObject(j).getInt("doc_count");
											category_map.put(key_value_filter.getJSONObject(j).getString("key"), key_value_filter.getJSONObject(j).getInt("doc_count"));
											category_array.add(category_map);
										} catch (JSONException error) {
											Log.v("Filters", "error msg is  :" + error.getMessage());
										}
									}
									temp_f.setTotal_count(key_value_filter_cat_count);
									temp_f.setKeyvalueFilter(category_array);
									Log.v("Filters", temp_f.toString());
									((JadooMeApplication) activity.getApplication()).flyers_filter_list.add(temp_f);
								} else if (value instanceof JSONObject) {
									temp_f.setFilter_type("range_type");
									temp_f.setKey(key);
									temp_f.setKeyvalueFilter(null);
									temp_f.setSelection_type("multi_select_filters");
									JSONObject range_json_obj = multi_select_filters.getJSONObject(key);
									Iterator<String> range_iter = range_json_obj.keys();
									ArrayList<HashMap<String, Integer>> temp_map = new ArrayList<HashMap<String, Integer>>();
									// Unlike the single-select loop, the total is added after the
									// read, so a failed read adds 0 to it.
									int category_cout = 0;
									while (range_iter.hasNext()) {
										int count = 0;
										HashMap<String, Integer> range_map = new HashMap<String, Integer>();
										String key_val = range_iter.next();
										try {
											JSONObject range_val = range_json_obj.getJSONObject(key_val);
											count = range_val.getInt("doc_count");
										} catch (JSONException error) {
											Log.v("Filters", "error msg in rangetype  : "	+ error.getMessage());
										}
										range_map.put(key_val, count);
										temp_map.add(range_map);
										category_cout+=count;
									}
									temp_f.setRangeFilter(temp_map);
									Log.v("Filters", temp_f.toString());
									temp_f.setTotal_count(category_cout);
									((JadooMeApplication) activity.getApplication()).flyers_filter_list.add(temp_f);
								}
							}
							Log.v("Filters", "size of mutiselect filter  :"+((JadooMeApplication) activity.getApplication()).flyers_filter_list.size());

							// Each sort name is added to searchSorting, which this fragment never
							// clears.
							JSONArray sort_arr = response.getJSONArray("sorts");
							for (int xx = 0; xx < sort_arr.length(); xx++) {
								String sort = sort_arr.getString(xx);
								HashMap<String, String> sort_map = new HashMap<String, String>();
								sort_map.put("sorting", sort);
								searchSorting.add(sort_map);
							}
						} catch (JSONException e) {
							Log.v("imgurl","Filter processing error in flyer product  : "	+ e.getMessage());

						}
						Log.v("Filters", "first time called");
					}
					// Runs only when list_data was read. Items that failed to parse are shown as
					// whatever the adapter does with null entries.
					flyerProductsAdapter.notifyDataSetChanged();
				}
		}
		@Override
		public void notify_finished(JSONObject response,String status,String error_msg,int request_code) {
			// The spinner is hidden for every reply, whether it succeeded or failed.
			if(mSpinnerCallback!=null){
				mSpinnerCallback.notify_cancel();}
			// Request codes 1 and 10 are handled the same way. Failed replies are only logged, and
			// any other code is ignored.
			switch (request_code) {
			case 1:
				if (status.equals("OPERATION-FAILED")) {
					// Timeout and no-connection errors pass silently. Any other error, including a
					// null message, is logged.
					if (error_msg == null	|| !(error_msg.equals("network_timout_error") ||error_msg.equals("No Internet Connection"))) {
						Log.v("Jaadu_error","unhandled suituation in flyer product fragments");
					}
				} else {
					// All the Flyer products Json parsing happend here
					json_flyer_product_binding(response);
				}
				break;

			case 10:
				if (status.equals("OPERATION-FAILED")) {
					if (error_msg == null	|| !(error_msg.equals("network_timout_error") ||error_msg.equals("No Internet Connection"))) {
						Log.v("Jaadu_error","unhandled suituation in flyer product fragments");
					}
				} else {
					// All the Flyer products Json parsing happend here
					json_flyer_product_binding(response);
				}
				break;
			default :
				break;
			}
		}
		@Override
		public void notify_remove(final int position) {

		}
		@Override
		public void notify_remove_all() {

		}
		@Override
		public void mark_as_read(int positon) {
			// Called by the adapter with a grid position. It logs a view event with the product ID
			// and issuer, or reports a custom exception when the stored entry is null.
			if(flyerProducts.get(positon)!=null){
				analyticsHelper.CreateEvent("FlyerProduct", "ViewedFromSearch",	flyerProducts.get(positon).getFlyerProductID(), 1L, flyerProducts.get(positon).getIssuer(), 2,-1);
			}else{
				analyticsHelper.CreateCustomExceptions(FlyerProductFragment.class.getSimpleName()+"_click on flyer product search feed  flyer product value  is null");
			}
			// ShowFlyerActivity is always started with the stored entry, even a null one, as
			// "flyer_bundle", and FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
			Intent intent = new Intent(activity, ShowFlyerActivity.class);
			intent.putExtra("flyer_bundle", flyerProducts.get(positon));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			getActivity().overridePendingTransition(2131034135,
					2131034137);
		}
}
