/*
 * Shows the signed-in or local history of viewed flyers and flyer products in a grid, and lets the
 * user clear that history. Each resume rebuilds the shared lists. With a login and a connection,
 * the server history comes back as request code 1 and replaces the local flyer rows. The entries
 * are then paged ten at a time into detail requests with codes 6 and 7. Their responses store
 * flyers and products locally, link them to history rows and append those rows to the list the
 * adapter displays. Without a login or a connection, local rows are filtered by URL instead.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.RecentlyViewedAdapter_v1;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.EcommerceDao;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.bean.ProductListingDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RecentlyViewedRemoveAllCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.google.gson.Gson;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

public class RecentlyViewedFragment_flyer extends Fragment implements BackEndHelperCallback_volley{

	private ProductListingDao productListingDao;
	private FlyerProducts_v1Dao flyerProducts_v1Dao;
	private Flyer_v1Dao flyer_v1Dao;
	private DaoSession daoSession;
	private EcommerceDao ecommerceDao;
	private RecentlyViewed_v1Dao recentlyViewed_v1Dao;
	RecentlyViewedAdapter_v1 viewedAdapter;
	private TextView emptyList;
	TextView recentlyview_count;
	private SpeedScrollListener mSpeedScrollListener;
	
	private TextView clear_all;
	private TextView no_result;
	private GridView recently_listView;
	
	/**
	 * Rows the grid displays; every adapter built here receives this same instance, so clearing or
	 * appending to it changes the grid once notifyDataSetChanged runs.
	 */
	List<RecentlyViewed_v1> list=new ArrayList<>();
	/**
	 * All flyer-type history entries in newest-first order, used as the source for paging; after
	 * an offline or logged-out resume it is the same object as list.
	 */
	List<RecentlyViewed_v1> temp_list=new ArrayList<>();
	/**
	 * Maps ProductID to its history entry so detail responses can find the entry for each flyer ID
	 * or flyer product ID; a repeated ID keeps the entry put last.
	 */
	HashMap<String, RecentlyViewed_v1> temp_list_map=new HashMap<>();
	
	private BackEndHelper_volley mBackEndHelper_volley;
	private UPAHelper mUpaHelper;
	private LinearLayout remove_all;
	private Context context;
	private Activity mActivity;
	private PreferenceHelper mPreferenceHelper;

	private AnalyticsHelper analyticsHelper;
	RecentlyViewedRemoveAllCallback recentlyViewedRemoveAllCallback;
	private SpinnerCallback mSpinnerCallback;
	
	LinearLayout parent_lin;
	RelativeLayout empty_container;

	/**
	 * Leaves both callbacks null, so remove-all notification and spinner updates are skipped.
	 */
	public RecentlyViewedFragment_flyer() {
		super();
	}

	/**
	 * The remove-all callback is told about a remove-all only when this constructor supplied it.
	 * The spinner callback may be
	 * null.
	 */
	public RecentlyViewedFragment_flyer(RecentlyViewedRemoveAllCallback mcallback,SpinnerCallback spinnerCallback) {
		super();
		this.recentlyViewedRemoveAllCallback=mcallback;
		this.mSpinnerCallback=spinnerCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getApplication();
		JadooMeApplication.getInstance();
		// All DAOs below come from the one session held by the application.
		daoSession = JadooMeApplication.getSession();
		mActivity = getActivity();

		ecommerceDao = daoSession.getEcommerceDao();
		flyer_v1Dao = daoSession.getFlyer_v1Dao();
		flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
		recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
		productListingDao=daoSession.getProductListingDao();
		mBackEndHelper_volley=new BackEndHelper_volley(getActivity().getApplicationContext());
		mUpaHelper=new UPAHelper(getActivity(), getActivity().getApplicationContext(),RecentlyViewedFragment_flyer.class.getSimpleName());
		mPreferenceHelper=PreferenceHelper.getInstance(getActivity());
		
		analyticsHelper=new AnalyticsHelper(getActivity());
		// A screen view is recorded once per fragment creation, not on each resume.
		analyticsHelper.CreateScreenViewRequest("RecentlyViewed Flyers");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cancels queued volley requests carrying the class simple name, the same tag every
		// RequestBundle here is built with.
		mBackEndHelper_volley.cancelRequest(RecentlyViewedFragment_flyer.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "on resume called in recently viewd flter part");
			// A fresh list is assigned rather than cleared, because temp_list may still be the
			// same object as list from an earlier local load.
			temp_list=new ArrayList<>();
			temp_list_map.clear();
			list.clear();
			if(viewedAdapter!=null){
			viewedAdapter.notifyDataSetChanged();
			}
			// The layout is reset to its non-empty state first; the empty container is shown again
			// only once loading finds nothing.
			parent_lin.setVisibility(View.VISIBLE);
			empty_container.setVisibility(View.GONE);
			remove_all.setVisibility(View.VISIBLE);
			recentlyview_count.setVisibility(View.VISIBLE);
			// The stored login flag chooses between the server history and the local table.
			if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
		
			if (InternetConnection.isConnected(getActivity())) {
				// The history is fetched from the server; the result arrives in notify_finished with request code 1
				mUpaHelper.get_upa_list("upa_history", "0", "forward/", this, 1);
				// The spinner is hidden again in notify_finished when the code 1 response arrives.
				if(mSpinnerCallback!=null){
					mSpinnerCallback.notify_set();
				}
			} else {
				// This local variable shadows the field; the query returns every history row,
				// newest timestamp first.
				List<RecentlyViewed_v1> temp_list=recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();
				// Only flyer and flyer product entries belong to this tab
				for(int t=0;t<temp_list.size();t++){
					if(temp_list.get(t).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)||temp_list.get(t).getJadoo_url().contains(Flyer_v1.JADOO_URl)){
						list.add(temp_list.get(t));
					}
					
				}
				
				// temp_list now aliases list, so any paging reads the rows already shown.
				this.temp_list=list;
				if(this.temp_list.size()==0){
					parent_lin.setVisibility(View.GONE);
					empty_container.setVisibility(View.VISIBLE);
					recentlyview_count.setVisibility(View.GONE);
				}
			}
			

		} else {
			// Logged-out users read only the local table, filtered the same way as the offline
			// case.
			List<RecentlyViewed_v1> temp_list = recentlyViewed_v1Dao
					.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();
			
			for(int t=0;t<temp_list.size();t++){
				if(temp_list.get(t).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)||temp_list.get(t).getJadoo_url().contains(Flyer_v1.JADOO_URl)){
					list.add(temp_list.get(t));
				}
				
			}

			this.temp_list=list;
			if (this.temp_list.size() == 0) {
				parent_lin.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
				recentlyview_count.setVisibility(View.GONE);
			}
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "list size with out login : "+list.toString());
		}
		// A new adapter over list replaces the one from onCreateView; in the server path list is
		// still empty here and fills as responses 6 and 7 arrive.
		viewedAdapter = new RecentlyViewedAdapter_v1(getActivity(), getActivity().getApplicationContext(), list,mSpeedScrollListener);

		recently_listView.setAdapter(viewedAdapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "on createview called in recently viewd flter part");
		
		View v = inflater.inflate(R.layout.fragment_recentview_flyer, container,
				false);
		

		// The container supplies the context for fonts and connectivity checks, so this needs a
		// non-null container.
		context = container.getContext();
		remove_all = (LinearLayout) v.findViewById(R.id.remove_all);
		parent_lin=(LinearLayout)v.findViewById(R.id.parent_lin);
		empty_container=(RelativeLayout)v.findViewById(R.id.empty_container);
		
		recently_listView = (GridView) v.findViewById(R.id.recently_listView);
		// The delete and filter controls of the shared layout are hidden in this tab.
		View delete = v.findViewById(R.id.delete);
		delete.setVisibility(View.GONE);

		View recently_filter = v
				.findViewById(R.id.recently_filter);
		recently_filter.setVisibility(View.GONE);

		emptyList = (TextView) v.findViewById(R.id.empty_list_message);
		

		recentlyview_count = (TextView) v
				.findViewById(R.id.recently_viewed_count);
		FontManager.applyMuseoNormalFont(context, recentlyview_count);
		

		clear_all=(TextView) v.findViewById(R.id.clearall);
		FontManager.applyMuseoNormalFont(context, clear_all);
		
		
		no_result=(TextView) v.findViewById(R.id.no_result);
		FontManager.applyCursiveFont(context, no_result);
		

		// The second argument uses integer division, so with 25 rows it is 2, and with an empty
		// list it is 0.
		mSpeedScrollListener = new SpeedScrollListener(4,
				list.size() / 10) {

			@Override
			public void onLoadMore(int current_page, int total_items) {
				// Pages reported by the listener start at 1
				load_more_history(current_page - 1);
			}
		};
		recently_listView.setOnScrollListener(mSpeedScrollListener);

		// State is cleared only when the removal succeeded; otherwise the grid keeps its rows.
		remove_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean result=remove_from_history();
				if(result)
				{
				list.clear();
				temp_list.clear();
				temp_list_map.clear();
				if(recentlyViewedRemoveAllCallback!=null){
				recentlyViewedRemoveAllCallback.notify_removeAll();
				}
				parent_lin.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
				recentlyview_count.setVisibility(View.GONE);
				// The adapter shares list, so this empties the grid.
				viewedAdapter.notifyDataSetChanged();
				}

			
			}
		});

		// An adapter is attached right away so the grid has one before onResume replaces it.
		viewedAdapter = new RecentlyViewedAdapter_v1(getActivity(), getActivity().getApplicationContext(), list,mSpeedScrollListener);
		recently_listView.setAdapter(viewedAdapter);

		return v;
	}

	
	/**
	 * Returns false for a logged-in user with no connection, after showing a toast, and when the
	 * server removal fails. Logged-in
	 * users with a connection have both flyer and flyer-product server entries removed before the
	 * local rows in list are deleted. Users who are not logged in only lose the local rows.
	 */
	protected boolean remove_from_history() {
		// Stays false unless one of the removal branches completes.
		boolean result=false;
		if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
				if(InternetConnection.isConnected(context))
				{
					// Both server removals must succeed; && means flyer products are not removed
					// on the server when the flyer removal fails.
					if(mUpaHelper.remove_all_by_type("upa_history", Flyer_v1.JADOO_URl)&& mUpaHelper.remove_all_by_type("upa_history", FlyerProducts_v1.JADOO_URl)){
															
						// Only rows currently in list are deleted locally, which after a server
						// load are the rows linked so far by responses 6 and 7.
						for(int t=0;t<list.size();t++){									
								recentlyViewed_v1Dao.delete(list.get(t));
								}
								result=true;
								}
								}
								else
								{
								CommonMethods.customToast(getActivity(), "Network too slow try again...");
								}
		}
		else
		{
			// Deletes each loaded row; with an empty list nothing is deleted and the result is
			// still true.
			for(int t=0;t<list.size();t++){
			
		recentlyViewed_v1Dao.delete(list.get(t));
			}
		result=true;
		Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "no login removed from loacl only");
		}
		
		return result;
	}

	

	
	/**
	 * Only logged-in users page. Page 2 covers indexes 20 to 29, cut short at the end of
	 * temp_list; with 23 entries it reads 20, 21 and 22. A URL matching both types goes to the
	 * product list, because that check comes first.
	 */
	protected void load_more_history(int current_page) {
		Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "loadmore is called page no is  : "+current_page);
	if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")){
		JSONArray flyer_id_list=new JSONArray();
		JSONArray flyer_products_id_list=new JSONArray();
		// Pages hold 10 entries each
		for(int co=current_page*10;co<(current_page*10)+10&&co<=temp_list.size()-1;co++){
			
			if(temp_list.get(co).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)){
				flyer_products_id_list.put(temp_list.get(co).getProductID());
			}else if(temp_list.get(co).getJadoo_url().contains(Flyer_v1.JADOO_URl)){
				flyer_id_list.put(temp_list.get(co).getProductID());
			}
		}
		
		// Each ID type is sent as its own request, and only when that page holds at least one ID
		// of the type.
		if(flyer_id_list.length()>0){
			JSONObject param=new JSONObject();
			try {
				param.put("id_list", flyer_id_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "recently viewed flyer req param  is : "+param.toString());
			get_flyer_details_from_bundle_id(param,this);
		}
		if(flyer_products_id_list.length()>0){
			JSONObject param=new JSONObject();
			try {
				param.put("id_list", flyer_products_id_list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "recently viewed flyer product req param  is : "+param.toString());
			get_flyer_product_details_from_bundle_id(param,this);
		}
	}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Allows this fragment to add options menu items.
		setHasOptionsMenu(true);
	}

	private void get_flyer_details_from_bundle_id(JSONObject param,
			BackEndHelperCallback_volley mBackEndHelperCallback_volley) {
		// Request code 6 routes the flyer response to the flyer branch of notify_finished.
		RequestBundle mRequestBundle=new RequestBundle(mActivity, param, RecentlyViewedFragment_flyer.class.getSimpleName(), "synchrounus", "flyer", 1, mBackEndHelperCallback_volley, 6, "flyer");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(mRequestBundle);
	}
	
	private void get_flyer_product_details_from_bundle_id(JSONObject param,
			BackEndHelperCallback_volley mBackEndHelperCallback_volley) {
		// Request code 7 routes the flyer product response to the product branch.
		RequestBundle mRequestBundle=new RequestBundle(mActivity, param, RecentlyViewedFragment_flyer.class.getSimpleName(), "synchrounus", "flyer", 1, mBackEndHelperCallback_volley, 7, "flyer");
		mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(mRequestBundle);
	}

	@Override
	public void notify_finished(final JSONObject json_object,String status,String error_msg, int request_code) {
		Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "requestID is received in notify finished :"+request_code);
	if(request_code==1){
		if (status.equals("OPERATION-SUCCESS")) {
			// Local flyer history is replaced by the server's history
			List<RecentlyViewed_v1> recent_v=recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();
			for(int t=0;t<recent_v.size();t++)
			{
				if(recent_v.get(t).getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)||recent_v.get(t).getJadoo_url().contains(Flyer_v1.JADOO_URl)){
					recentlyViewed_v1Dao.deleteByKey(recent_v.get(t).getId());
					
				}
			}
			try {
				// Server entries keep server order; only flyer and flyer product URLs enter
				// temp_list and the map.
				JSONArray key_val=json_object.getJSONArray("HistoryList");
				for(int t=0;t<key_val.length();t++)
				{
					JSONObject ob=key_val.getJSONObject(t);
					RecentlyViewed_v1 history=new RecentlyViewed_v1();
					history.setProductID(ob.getString("ProductID"));
					history.setTimeStamp(ob.getLong("TimeStamp"));
					history.setJadoo_url(ob.getString("jadoo_url"));
					if(history.getJadoo_url().contains(Flyer_v1.JADOO_URl)||history.getJadoo_url().contains(FlyerProducts_v1.JADOO_URl)){
						temp_list.add(history);
						temp_list_map.put(ob.getString("ProductID"), history);
					}
					
				}
				if(temp_list.size()>0){
					// Only the literal is upper-cased, giving for example "12 ITEMS FOUND".
					recentlyview_count.setText(temp_list.size() + " items found".toUpperCase());
					// The first page is requested right away; later pages come from the scroll
					// listener.
					load_more_history(0);
				}else{
					parent_lin.setVisibility(View.GONE);
					empty_container.setVisibility(View.VISIBLE);
					remove_all.setVisibility(View.GONE);
					recentlyview_count.setVisibility(View.GONE);
					
				}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(status.equals("NO_RESULT")){
			parent_lin.setVisibility(View.GONE);
			empty_container.setVisibility(View.VISIBLE);
			remove_all.setVisibility(View.GONE);
			recentlyview_count.setVisibility(View.GONE);
		}
		// The spinner is hidden for every status of code 1, including after a JSON parse failure.
		if(mSpinnerCallback!=null){
			mSpinnerCallback.notify_cancel();
		}
	}else if(request_code==6){
		if(status.equals("OPERATION-SUCCESS"))
			{
			try {
				JSONArray json_array=json_object.getJSONArray("list_data");
				for(int f=0;f<json_array.length();f++){
					
						JSONObject json_ob=json_array.getJSONObject(f);
						// Each flyer is parsed whole with Gson, then its flyer_products field is
						// set from the raw string in the JSON.
						Gson gson = new Gson();
						final Flyer_v1 flyer = gson.fromJson(json_ob.toString(),
								Flyer_v1.class);
						flyer.setFlyer_products_v1(json_ob.getString("flyer_products"));
						RecentlyViewed_v1 temp_recently_viewed=temp_list_map.get(flyer.getFlyerID());
						
						try {
							flyer_v1Dao.insert(flyer);
						} catch (SQLException e) {
							// The flyer is already stored: replace the stored copy
							Flyer_v1 existing_flyer = find_flyer(flyer.getFlyerID());
							if (existing_flyer == null) {
								// When the insert fails but no stored flyer with that ID exists,
								// this flyer is skipped and not shown.
								continue;
							}
							flyer_v1Dao.deleteByKey(existing_flyer.getId());
							flyer_v1Dao.insert(flyer);
						}
						

							try {
								// The insert has set the flyer's local id, which links the history
								// row to the stored flyer.
								temp_recently_viewed.setFlyer_v1Id(flyer.getId());
								temp_recently_viewed.setFlyer_v1(flyer);
								recentlyViewed_v1Dao.insert(temp_recently_viewed);
								Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
										"fetched from remote   : "+temp_recently_viewed.toString());
							} catch (SQLException e) {
							
								// When the history row cannot be inserted, the stored row with the
								// same ProductID is shown instead, or nothing if none exists.
								temp_recently_viewed=find_ecommerce_product_recently_viewed(flyer.getFlyerID());
								Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
										"fetched from local   : "+temp_recently_viewed);
								
							}
							if(temp_recently_viewed!=null){
								// Rows are appended in response order, after rows from earlier
								// pages.
								list.add(temp_recently_viewed);
							}
					
				}
				Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
						"recently viewed size of flyer added incremental   : "+list.size());
				viewedAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}else if(request_code==7){
		
		if(status.equals("OPERATION-SUCCESS"))
		{
			try {
			JSONArray json_array=json_object.getJSONArray("list_data");
			for(int f=0;f<json_array.length();f++){
				Object product_json = json_array.get(f);
				Gson gson = new Gson();
				final FlyerProducts_v1 FlyerProduct = gson.fromJson(product_json.toString(),FlyerProducts_v1.class);
				// Products without a matching history entry are not stored or shown.
				RecentlyViewed_v1 temp_recently_viewed=temp_list_map.get(FlyerProduct.getFlyerProductID());
				if(temp_recently_viewed!=null){
					try {
						flyerProducts_v1Dao.insert(FlyerProduct);
					} catch (SQLException e) {
						
						FlyerProducts_v1 flyerProduct = find_flyer_product(FlyerProduct
								.getFlyerProductID());
						if (flyerProduct == null) {
							continue;
						} else {
							// The stored product is replaced by the fresh copy, keeping one row
							// per flyer product ID.
							flyerProducts_v1Dao.deleteByKey(flyerProduct
									.getId());
							flyerProducts_v1Dao.insert(FlyerProduct);
						}
					}
					try {
						// The history row is linked to the product's local id assigned by the
						// insert.
						temp_recently_viewed.setFlyerProducts_v1Id(FlyerProduct.getId());
						temp_recently_viewed.setFlyerProducts_v1(FlyerProduct);
						recentlyViewed_v1Dao.insert(temp_recently_viewed);
						Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
								"flyer produyct fetched from remote   : "+temp_recently_viewed.toString());
					} catch (SQLException e) {
						
						// Falls back to the stored history row with this ProductID when the insert
						// fails.
						temp_recently_viewed=find_ecommerce_product_recently_viewed(FlyerProduct.getFlyerProductID());
						Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
								"flyer produyct fetched from local   : "+temp_recently_viewed);
						
					}
					if(temp_recently_viewed!=null){
						list.add(temp_recently_viewed);
					}
				}
			}
			
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(),
					"recently viewed size of flyer product added incremental   : "+list.size());
			viewedAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
	}

	/**
	 * Returns the first stored flyer with this FlyerID, or null if there is none.
	 */
	public Flyer_v1 find_flyer(String flyerId) {
		List list = flyer_v1Dao.queryBuilder()
				.where(Flyer_v1Dao.Properties.FlyerID.eq(flyerId)).list();
		Flyer_v1 flyer = null;

		if (list.size() > 0) {
			Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "flyer item is found ");
			flyer = (Flyer_v1) list.get(0);
		}

		return flyer;

	}

	/**
	 * The argument is compared with FlyerProductID and the first match is returned, or null.
	 */
	private FlyerProducts_v1 find_flyer_product(String flyerId) {

		List list = flyerProducts_v1Dao
				.queryBuilder()
				.where(FlyerProducts_v1Dao.Properties.FlyerProductID
						.eq(flyerId)).list();
		if (list.size() > 0) {
			return (FlyerProducts_v1) list.get(0);
		} else {
			return null;
		}

	}
	
	/**
	 * Returns the first history row whose ProductID equals the argument, or null; it is used for
	 * both flyers and flyer products.
	 */
	public RecentlyViewed_v1 find_ecommerce_product_recently_viewed(String search_string){
		List list=recentlyViewed_v1Dao.queryBuilder().where(RecentlyViewed_v1Dao.Properties.ProductID.eq(search_string)).list();
		RecentlyViewed_v1 recently_viewed;
		if(list.size()>0){
			recently_viewed=(RecentlyViewed_v1)list.get(0);
		}else{
			recently_viewed=null;
		}
		
		return recently_viewed;
	}
	
	

}
