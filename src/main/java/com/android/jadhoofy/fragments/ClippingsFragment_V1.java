/*
 * Shows the user's clipped products in a grid, taken from the server when online and logged in, or
 * otherwise from local storage. onResume clears the lists and, when online and logged in, asks
 * EntityHelper for the clipping records; the reply arrives in
 * get_multiple_entity_without_associations, which fills temp_list and temp_map and requests the
 * first page of flyer products by product id. Each flyer product reply reaches
 * get_multiple_entity, which attaches the products to clippings, appends them to list and requests
 * their flyers; the flyer reply is matched back onto list. Scrolling requests further pages, and
 * tapping an item opens ShowFlyerActivity.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.adapter.ClippingsImageAdapter_V1;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;
import com.rey.material.app.Dialog;
import com.rey.material.app.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

@SuppressWarnings("unchecked")
public class ClippingsFragment_V1 extends Fragment implements
		MarkasReadCallback, ModelActionCallback {

	private Activity mActivity;
	private Context mContext;
	private PreferenceHelper mPreferenceHelper;
	private GridView clippings_gridview;
	private ClippingsImageAdapter_V1 imageAdapter;
	private RelativeLayout empty_container;
	private Context context;
	private TextView no_result;
	private TextView res_found_txt;
	EntityHelper entityHelper;
	/**
	 * Clippings currently shown; handed to the adapter in initialize_scroll_adapter, and in
	 * several paths replaced by a new list rather than refilled.
	 */
	List<Clippings_V1> list = new ArrayList<Clippings_V1>();
	/**
	 * Every clipping record from the last server reply, in received order; load_more_clippings
	 * reads product ids from it by index to build each page.
	 */
	private List<Clippings_V1> temp_list = new ArrayList<Clippings_V1>();
	/**
	 * Same records keyed by product id, so a duplicate id keeps only the last record; passed to
	 * the association mapping when flyer products arrive.
	 */
	private HashMap<String, Clippings_V1> temp_map = new HashMap<String, Clippings_V1>();
	/**
	 * Page size for flyer product requests, also used by the scroll listener to work out how many
	 * pages exist.
	 */
	int items_per_request_count = 10;
	private SpeedScrollListener msScrollListener;
	/**
	 * Notification count read from preferences on resume; a value of -1 skips the adapter refresh.
	 */
	private int _count = 0;
	/**
	 * Chooses between the online and offline extras when an item is tapped; set in onCreateView
	 * and refreshed in onResume.
	 */
	boolean initial_internet_state = false;
	AnalyticsHelper analyticsHelper;
	private TextView subTxt;
	private Dialog.Builder builder = null;
	/**
	 * Optional and only set by the second constructor; notify_set is called before requests and
	 * notify_cancel when replies arrive, and every call is skipped while it is null.
	 */
	private SpinnerCallback mSpinnerCallback;
	private boolean isLightTheme;

	public ClippingsFragment_V1() {
	}

	/**
	 * A fragment built through the no-argument constructor, as the framework does when it
	 * recreates fragments, has no spinner callback.
	 */
	public ClippingsFragment_V1(SpinnerCallback _cb) {
		mSpinnerCallback = _cb;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mContext = getActivity();
		mPreferenceHelper = PreferenceHelper.getInstance(getActivity()
				.getApplicationContext());
		// The helper is given this fragment as its callback target, so request results come back
		// through get_multiple_entity and get_multiple_entity_without_associations.
		entityHelper = EntityHelper.getInstance(getActivity(), this,
				ClippingsFragment_V1.class.getSimpleName());
		if (mSpinnerCallback != null) {
			mSpinnerCallback.notify_set();
		}
		isLightTheme = ThemeManager.getInstance().getCurrentTheme()==0;

		analyticsHelper = new AnalyticsHelper(mActivity);
		analyticsHelper.CreateScreenViewRequest("Clippings");
	}	

	@SuppressWarnings("deprecation") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_clippings_v1, container,
				false);
		clippings_gridview = (GridView) view.findViewById(R.id.clippings_grid);
		
		
		// The extra padding is applied only on API level 13 and below.
		if (Build.VERSION.SDK_INT <= 13) {
			clippings_gridview.setPadding(15, 10, 0, 0);
		}
		
		
		empty_container = (RelativeLayout) view
				.findViewById(R.id.empty_container);
		no_result = (TextView) view.findViewById(R.id.notification_extra_txt);
		 FontManager.applyCursiveFont(mContext, no_result);
		res_found_txt = (TextView) view.findViewById(
				R.id.clippings_found_count_txt);
		FontManager.applyMuseoNormalFont(mContext, res_found_txt);
		subTxt = (TextView) view.findViewById(R.id.subText);
		FontManager.applyCursiveFont(mContext, subTxt);
		// Context taken from the container is the one the adapter is built with.
		context = container.getContext();
		// Records connectivity as of view creation; onResume overwrites it on every resume.
		if (InternetConnection.isConnected(getActivity())) {
			initial_internet_state = true;
		} else {
			initial_internet_state = false;
		}
		// The tapped position indexes list directly, so list must match what the adapter shows.
		clippings_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/*** analytics code ***/
				if (list.get(position).getFlyerProducts_v1() != null) {
					// Analytics gets the product id and issuer only when the flyer product is
					// attached; otherwise a custom exception is logged and navigation still goes
					// ahead.
					analyticsHelper
							.CreateEvent(
									"FlyerProduct",
									"ViewedFromClippings",
									list.get(position).getProductID(),
									(long) 1,
									list.get(position).getFlyerProducts_v1()
											.getIssuer(), 2, -1);
				} else {
					analyticsHelper.CreateCustomExceptions(ClippingsFragment_V1.class.getSimpleName() + "_click on clippings  flyer product value  is null");
				}
				/*** end ***/
				
				if (initial_internet_state) {

					// Online path passes the flyer product under flyer_bundle and then finishes
					// the host activity.
					Intent intent = new Intent(getActivity(),
							ShowFlyerActivity.class);
					intent.putExtra("type", "flyer");
					intent.putExtra("flyer_bundle", list.get(position)
							.getFlyerProducts_v1());
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.activity_close_scale, R.anim.activity_slide_in);
					getActivity().finish();
				} else {
					// Offline path passes the stored flyer, product id and coordinates instead;
					// any exception is reported through entityHelper rather than crashing the
					// click.
					try {
						Intent intent = new Intent(getActivity(),
								ShowFlyerActivity.class);
						intent.putExtra("offline_bundle", list.get(position)
								.getFlyer_v1());
						intent.putExtra("flyer_product_id", list.get(position)
								.getProductID());
						intent.putExtra("Coordinates", list.get(position)
								.getCoordinates());
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.activity_close_scale,
								R.anim.activity_slide_in);
					} catch (Exception e) {
						e.printStackTrace();
						entityHelper.report_to_analytics_schema_error(ClippingsFragment_V1.class.getSimpleName()
								+ " item clicked crash in offline  : reason is : " + e.getMessage());
					}
				}

			}
		});
		return view;
	}

	/**
	 * Builds a new scroll listener and adapter on each call; total_items_count fixes how many
	 * pages the listener will ever request.
	 */
	public void initialize_scroll_adapter(final int total_items_count) {
		Log.v(ClippingsFragment_V1.class.getSimpleName(),
				"clippings size is   : " + total_items_count);
		msScrollListener = new SpeedScrollListener() {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				Log.v(ClippingsFragment_V1.class.getSimpleName(),
						"loadmore is triggered  : " + page);
				// The listener's pages start at 1 and are passed on as 0-based. For 25 items and a
				// page size of 10, 25/10 = 2, so pages 1 and 2 load; page 3 loads because 2+1 == 3
				// and 25 % 10 = 5 > 0; page 4 is ignored. For 20 items, page 3 is ignored because
				// the remainder is 0.
				if (((total_items_count / items_per_request_count) >= page)) {
					load_more_clippings((page - 1));
				} else if (((total_items_count / items_per_request_count) + 1 == page)
						&& (total_items_count % items_per_request_count) > 0) {
					load_more_clippings((page - 1));
				}
			}

		};
		clippings_gridview.setOnScrollListener(msScrollListener);
		imageAdapter = new ClippingsImageAdapter_V1(context, list,
				msScrollListener, this);
		clippings_gridview.setAdapter(imageAdapter);
	}

	/**
	 * Sends the product ids for one page of temp_list to the server; the reply comes back through
	 * get_multiple_entity.
	 */
	protected void load_more_clippings(int page) {
		Log.v(ClippingsFragment_V1.class.getSimpleName(),
				"loadmore is called page no is  : " + page);
		// For page 2, start is 20 and stop is 30; with 25 clippings the loop below takes indices
		// 20 to 24 and breaks at 25.
		int start = (page) * items_per_request_count;
		int stop = start + items_per_request_count;
		JSONArray list_helper = new JSONArray();
		if (mSpinnerCallback != null) {
			mSpinnerCallback.notify_set();
		}
		for (int k = start; k < stop; k++) {
			if (k <= temp_list.size() - 1) {
				list_helper.put(temp_list.get(k).getProductID());
			} else {
				break;
			}
		}
		// No request is sent when the page is past the end of temp_list.
		if (list_helper.length() > 0) {
			JSONObject jsonRequestParameters = new JSONObject();
			try {
				jsonRequestParameters.put("id_list", list_helper);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(ClippingsFragment_V1.class.getSimpleName(),
					"clippings flyer products req paramentes is : "
							+ jsonRequestParameters.toString());
			entityHelper.get_entity_list(
					FlyerProducts_v1.class.getSimpleName(),
					jsonRequestParameters);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both lists are emptied so the server reply rebuilds them from scratch; temp_list is
		// cleared only here, so a second success reply before the next resume would add
		// duplicates.
		temp_list.clear();
		list.clear();
		// An earlier empty result may have hidden the grid; each path below hides it again if empty.
		clippings_gridview.setVisibility(View.VISIBLE);
		empty_container.setVisibility(View.GONE);
		_count = mPreferenceHelper
				.sessionGetSingleRecord_int("notification_count");
		if (_count != -1 && imageAdapter != null) {
			imageAdapter.notifyDataSetChanged();
		}
		if (InternetConnection.isConnected(getActivity())) {
			initial_internet_state = true;
			// Logged-in users load from the server, and the result is handled in
			// get_multiple_entity_without_associations.
			if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
				entityHelper
						.get_upa_entity_list_without_associations(Clippings_V1.class
								.getSimpleName());
				if (mSpinnerCallback != null) {
					mSpinnerCallback.notify_set();
				}
			} else {
				// When the user is not logged in, clippings come from local storage even while
				// online.
				list = entityHelper
						.get_entity_list_local(Clippings_V1.class
								.getSimpleName());
				if (list.size() > 0) {
					for (int k = 0; k < list.size(); k++) {
						// Clippings without a flyer product are deleted from local storage as well
						// as from the list; k-- keeps the loop on the element that shifted into
						// the removed slot.
						if (list.get(k).getFlyerProducts_v1() == null) {
							entityHelper.remove_single_entity_from_local(
									Clippings_V1.class.getSimpleName(),
									list.get(k).getId());
							list.remove(k);
							k--;
						} else {

							Log.v(ClippingsFragment_V1.class.getSimpleName(),
									"clipping id of the flyer prodcts is : "
											+ list.get(k)
													.getFlyerProducts_v1Id());
							Log.v(ClippingsFragment_V1.class.getSimpleName(),
									"clipping id of the flyer prodcts is : "
											+ list.get(k)
													.getFlyerProducts_v1()
													.toString());

						}
					}
					if (list.size() > 0) {
						initialize_scroll_adapter(list.size());
						res_found_txt.setVisibility(View.VISIBLE);
						// The count shown is what remains after the filtering above.
						res_found_txt.setText(list.size() + " ITEMS");
					} else {
						res_found_txt.setVisibility(View.GONE);
						clippings_gridview.setVisibility(View.GONE);
						empty_container.setVisibility(View.VISIBLE);
					}

				} else {
					res_found_txt.setVisibility(View.GONE);
					clippings_gridview.setVisibility(View.GONE);
					empty_container.setVisibility(View.VISIBLE);
				}
			}
		} else {
			initial_internet_state = false;
			list = entityHelper
					.get_entity_list_local(Clippings_V1.class.getSimpleName());
			if (list.size() > 0) {
				for (int k = 0; k < list.size(); k++) {
					// Offline, the same filtering applies and is reported; null entries are dropped.
					if (list.get(k) != null
							&& list.get(k).getFlyerProducts_v1() == null) {
						entityHelper
								.report_to_analytics_schema_error(Clippings_V1.class.getSimpleName()
										+ "_offline  getFlyer Product is null for id : "
										+ list.get(k).getProductID());
						// remove the clipped item because flyerproduct related
						// to the one is not found
						entityHelper.remove_single_entity_from_local(
								Clippings_V1.class.getSimpleName(), list.get(k)
										.getId());
						list.remove(k);
						k--;
					} else if (list.get(k) == null) {
						list.remove(k);
						k--;
					}
				}
				// The offline path leaves res_found_txt as it is.
				if (list.size() > 0) {
					initialize_scroll_adapter(list.size());
				} else {
					clippings_gridview.setVisibility(View.GONE);
					empty_container.setVisibility(View.VISIBLE);
				}
			} else {
				clippings_gridview.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call onCreateOptionsMenu is not invoked for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.analytics_menu, menu);
	}

	/**
	 * Returns true for every item, including ones it does not handle.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.new_flyers:
			startActivity(new Intent(getActivity(), FlyersActivity.class));
			getActivity().overridePendingTransition(
					R.anim.activity_open_scale,
					R.anim.activity_slide_out);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Calls destroy_entity_helping_for_instance on the helper obtained in onCreate each time the
	 * fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		entityHelper.destroy_entity_helping_for_instance();
	}

	@Override
	public void mark_as_read(int position) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Invoked with the grid position of the clipping to delete; the removal is sent through
	 * remove_upa_entity using its product id and record id before the entry leaves list.
	 */
	@Override
	public void notify_remove(int position) {
		entityHelper.remove_upa_entity(list.get(position).getProductID(), list
				.get(position).getId(), Clippings_V1.class.getSimpleName());
		list.remove(position);
		res_found_txt.setText(list.size() + " ITEMS");
		// When the last item goes, the grid is swapped for the empty container.
		if (list.size() == 0) {
			clippings_gridview.setVisibility(View.GONE);
			empty_container.setVisibility(View.VISIBLE);
		}
		imageAdapter.notifyDataSetChanged();

	}

	@Override
	public <T> void get_single_entity(T entity, String status) {

	}

	/**
	 * Handles two kinds of reply, told apart by entity_class: flyers, and anything else, which
	 * here means flyer products.
	 */
	@Override
	public <T> void get_multiple_entity(List<T> entity_list, String entity_class) {
		if (mSpinnerCallback != null) {
			mSpinnerCallback.notify_cancel();
		}
		if (entity_class.equals(Flyer_v1.class.getSimpleName())) {
			// Flyers are mapped onto the clippings already in list; entries still missing their
			// flyer product or flyer are reported and dropped.
			List<Clippings_V1> list_flyer = entityHelper
					.get_entity_association_mapping(list, entity_list,
							entity_class);
			/*
			 * drop clipped items that are missing their flyer product or flyer
			 */
			for (int m = 0; m < list_flyer.size(); m++) {
				if (list_flyer.get(m).getFlyerProducts_v1() == null
						|| list_flyer.get(m).getFlyer_v1() == null) {
					entityHelper
							.report_to_analytics_schema_error(ClippingsFragment_V1.class.getSimpleName()
									+ "FLyer Product / FLyer model load error for : "
									+ list_flyer.get(m).getProductID());
					list_flyer.remove(m);
					m--;
				}
			}
			list = list_flyer;
			if (imageAdapter != null) {
				imageAdapter.notifyDataSetChanged();
			}
		} else {
			// Flyer products are mapped through temp_map, so they meet their clippings by product
			// id.
			List<Clippings_V1> list_clippings = entityHelper
					.get_entity_association_mapping(temp_map, entity_list,
							entity_class);

			/*
			 * the below code block is to remove a clipping which does not have
			 * associated flyer products.
			 */
			for (int m = 0; m < list_clippings.size(); m++) {
				if (list_clippings.get(m).getFlyerProducts_v1() == null) {
					entityHelper
							.report_to_analytics_schema_error(ClippingsFragment_V1.class.getSimpleName()
									+ "FLyer Product / FLyer model load error for : "
									+ list_clippings.get(m).getProductID());
					list_clippings.remove(m);
					m--;
				}
			}

			/*
			 * request the flyer models for the flyer ids of the loaded
			 * clippings
			 */
			JSONArray list_helper = new JSONArray();
			// One flyer id is collected per remaining clipping; repeated ids are not merged.
			for (int k = 0; k < list_clippings.size(); k++) {
				list_helper.put(list_clippings.get(k).getFlyerID());
			}
			if (list_helper.length() > 0) {
				JSONObject jsonRequestParameters = new JSONObject();
				try {
					jsonRequestParameters.put("id_list", list_helper);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.v(ClippingsFragment_V1.class.getSimpleName(),
						"clippings flyer  request Paramteres: "
								+ jsonRequestParameters.toString());
				entityHelper.get_entity_list(Flyer_v1.class.getSimpleName(),
						jsonRequestParameters);
			}

			if (list_clippings != null) {
				Log.v(ClippingsFragment_V1.class.getSimpleName(),
						"no of entity time alert created is : "
								+ list_clippings.size());
			} else {
				Log.v(ClippingsFragment_V1.class.getSimpleName(),
						"no entity created");
			}
			// Pages are appended in the order the replies arrive.
			if (list_clippings.size() > 0) {
				list.addAll(list_clippings);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public <T> void get_multiple_entity_without_associations(
			List<T> entity_list, String entity_class, String process_flag,
			String message) {
		// On success the locally stored clippings are cleared first, and the server list becomes
		// the new source.
		if (process_flag.equals("OPERATION-SUCCESS")) {
			entityHelper
					.remove_all_from_upa_entity_local(Clippings_V1.class
							.getSimpleName());
			List<Clippings_V1> items = (List<Clippings_V1>) entity_list;
			Log.v(ClippingsFragment_V1.class.getSimpleName(),
					"total no of clippin gs count from itration : "
							+ items.size());
			for (int i = 0; i < items.size(); i++) {

				temp_map.put(items.get(i).getProductID(), items.get(i));
				temp_list.add(items.get(i));
			}
			if (temp_list.size() > 0) {
				clippings_gridview.setVisibility(View.VISIBLE);
				empty_container.setVisibility(View.GONE);
				res_found_txt.setVisibility(View.VISIBLE);
				// The count shows the total on the server, not the number loaded so far.
				res_found_txt.setText(temp_list.size() + " ITEMS");
				initialize_scroll_adapter(temp_list.size());
				// Page 0 is requested here directly; later pages come from the scroll listener.
				load_more_clippings(0);
			} else {
				res_found_txt.setVisibility(View.GONE);
				clippings_gridview.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
			}
		} else if (process_flag.equals("NO_RESULT")) {
			clippings_gridview.setVisibility(View.GONE);
			empty_container.setVisibility(View.VISIBLE);
			res_found_txt.setVisibility(View.GONE);
		} else if (message != null
				&& (message
						.equals("network_timout_error") || message
						.equals("No Internet Connection"))) {
			list = entityHelper
					.get_entity_list_local(Clippings_V1.class.getSimpleName());
			if (list.size() > 0) {
				initialize_scroll_adapter(list.size());
			} else {
				clippings_gridview.setVisibility(View.GONE);
				res_found_txt.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
			}
		}
		// The spinner is cancelled on every path, including unrecognised flags.
		if (mSpinnerCallback != null) {
			mSpinnerCallback.notify_cancel();
		}
	}

	@Override
	public void notify_remove_all() {

	}
}
