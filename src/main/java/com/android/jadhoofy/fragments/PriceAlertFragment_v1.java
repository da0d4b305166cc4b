/*
 * Shows the user's price alerts in a paged list. When online, onResume asks entityHelper for the
 * bare alert list, and the reply arrives in get_multiple_entity_without_associations. That method
 * fills temp_list and temp_list_map, sets up paging and requests the first page through
 * load_more_price_Alerts, which sorts product ids by type and asks for the matching book or
 * e-commerce entities. Those replies come back in get_multiple_entity, where they are joined to
 * their alerts through temp_list_map and appended to price_alert_list, the list behind the
 * adapter. When offline, or when the request fails on a timeout or a lost connection, the locally
 * stored alerts are shown instead.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.PriceAlertAdapter_v1;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.PriceAlert;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.MarkasReadCallback;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

public class PriceAlertFragment_v1 extends Fragment implements
		MarkasReadCallback, ModelActionCallback {

	RelativeLayout empty_container;
	LinearLayout remove_all, parent_lin;
	private ListView price_alert;
	private TextView emptyList, clear_all, no_result;
	private EntityHelper entityHelper;
	private Context context;
	private Activity mActivity;
	private SpinnerCallback mSpinnerCallback;

	/**
	 * Holds the alerts that are shown. Pages are appended to it as their entities arrive.
	 */
	List<PriceAlert> price_alert_list = new ArrayList<PriceAlert>();
	PriceAlertAdapter_v1 price_viewedAdapter;
	/**
	 * Holds every alert the server returned, in server order. Pages are cut from it by index.
	 */
	List<PriceAlert> temp_list = new ArrayList<>();
	/**
	 * Maps product id to alert, so that fetched entities can be joined back to their alerts.
	 * Alerts that share a product id keep only the last one here, but all of them stay in
	 * temp_list.
	 */
	HashMap<String, PriceAlert> temp_list_map = new HashMap<>();
	TextView pricealert_count;
	private SpeedScrollListener mScrollListener;
	/**
	 * Page size for paging and for each entity request.
	 */
	int items_per_request_count = 10;
	private AnalyticsHelper analyticsHelper;

	public PriceAlertFragment_v1() {

	}

	/**
	 * The spinner callback is set only through this constructor. An instance made with the no-arg
	 * constructor (as the system recreates it) has none, so every use checks for null.
	 */
	public PriceAlertFragment_v1(SpinnerCallback callback) {

		mSpinnerCallback = callback;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Registers this fragment as the callback target, so the server replies arrive in the
		// get_multiple_entity methods below.
		this.entityHelper = EntityHelper.getInstance(getActivity(), this,
				PriceAlertFragment_v1.class.getSimpleName());
		analyticsHelper = new AnalyticsHelper(getActivity());
		analyticsHelper.CreateScreenViewRequest("PriceAlerts");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pricealert_fragments, container,
				false);
		context = container.getContext();
		remove_all = (LinearLayout) root.findViewById(R.id.pricealert_delete);
		remove_all.setVisibility(View.GONE);
		parent_lin = (LinearLayout) root.findViewById(R.id.parent_lin);
		empty_container = (RelativeLayout) root
				.findViewById(R.id.empty_container);
		price_alert = (ListView) root.findViewById(R.id.price_cart);
		emptyList = (TextView) root.findViewById(R.id.emptyList);
		pricealert_count = (TextView) root.findViewById(R.id.pricealert_count);
		FontManager.applyMuseoNormalFont(context, pricealert_count);
		clear_all = (TextView) root.findViewById(R.id.clear_all);
		FontManager.applyMuseoNormalFont(context, clear_all);
		no_result = (TextView) root.findViewById(R.id.no_result);
		FontManager.applyCursiveFont(context, no_result);
		// The first adapter is built on the empty price_alert_list, which is filled in place
		// later.
		price_viewedAdapter = new PriceAlertAdapter_v1(getActivity(), context,
				price_alert_list, this);
		price_alert.setAdapter(price_viewedAdapter);
		remove_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends a server-side removal for each alert held in temp_list. The local lists
				// are then cleared at once, without waiting for replies.
				for (int i = 0; i < temp_list.size(); i++) {
					remove_from_price_alert(temp_list.get(i));
				}
				price_alert_list.clear();
				temp_list.clear();
				temp_list_map.clear();
				price_viewedAdapter.notifyDataSetChanged();
				parent_lin.setVisibility(View.GONE);
				empty_container.setVisibility(View.VISIBLE);
				remove_all.setVisibility(View.GONE);
				pricealert_count.setVisibility(View.GONE);

			}
		});

		return root;
	}
	@Override
	public void onResume() {
		// The lists are cleared first so that a fresh request does not append to the alerts of an
		// earlier resume.
		this.price_alert_list.clear();
		this.temp_list.clear();
		this.temp_list_map.clear();
		if (this.price_viewedAdapter != null) {
			price_viewedAdapter.notifyDataSetChanged();
		}
		if (InternetConnection.isConnected(getActivity())) {
				
				// request the price alerts from the server
				entityHelper.get_upa_entity_list_without_associations(PriceAlert.class
						.getSimpleName());
				// The spinner is dismissed in get_multiple_entity_without_associations when the
				// reply arrives.
				if (this.mSpinnerCallback != null) this.mSpinnerCallback.notify_set();
			} else {
				
				// offline: load the locally stored price alerts
				this.price_alert_list = entityHelper
						.get_entity_list_local(PriceAlert.class
								.getSimpleName());
				// check the size for the list
				if (this.price_alert_list.size() > 0) {
					// price_alert_list now refers to the object returned from local storage, so a
					// new adapter is built around it.
					this.price_viewedAdapter = new PriceAlertAdapter_v1(
							getActivity(), context, price_alert_list,
							PriceAlertFragment_v1.this);
					price_alert.setAdapter(price_viewedAdapter);
					this.parent_lin.setVisibility(View.VISIBLE);
					this.empty_container.setVisibility(View.GONE);
				} else {
					// display empty container
					this.parent_lin.setVisibility(View.GONE);
					this.empty_container.setVisibility(View.VISIBLE);
					this.pricealert_count.setVisibility(View.GONE);
					this.remove_all.setVisibility(View.GONE);
				}

			}

		super.onResume();
	}

	

	/**
	 * Installs a scroll listener that loads one page per call. It also rebuilds the adapter on the
	 * current price_alert_list. The listener's page number minus one is used as the zero-based
	 * page.
	 */
	public void initialize_scroll_adapter(final int total_items_count) {
		if (mActivity != null) {
			mScrollListener = new SpeedScrollListener() {
				@Override
				public void onLoadMore(int page, int totalItemsCount) {
					Log.v(FavouritesFragment_v1.class.getSimpleName(),
							"loadmore is triggered : " + (page - 1));
					// Example with 23 items and page size 10: 23 / 10 = 2, so pages 1 and 2 load
					// pages 0 and 1. Page 3 equals 2 + 1 and 23 % 10 = 3 > 0, so it loads page 2.
					// With 20 items, page 3 loads nothing because the remainder is 0, and any
					// higher page also loads nothing.
					if ((total_items_count / items_per_request_count) >= page) {
						load_more_price_Alerts(page - 1);
					} else if ((total_items_count / items_per_request_count) + 1 == page) {
						Log.v(FavouritesFragment_v1.class.getSimpleName(),
								"loadmore special is triggered : " + (page - 1));
						if ((total_items_count % items_per_request_count) > 0) {
							load_more_price_Alerts(page - 1);
						}
					}

				}
			};

			this.price_alert.setOnScrollListener(mScrollListener);
			this.price_viewedAdapter = new PriceAlertAdapter_v1(mActivity,
					context, price_alert_list, this);
			price_alert.setAdapter(price_viewedAdapter);
		}
	}
	/**
	 * Asks the server to remove one alert, identified by its product id and alert id.
	 */
	protected void remove_from_price_alert(PriceAlert priceALert) {
		this.entityHelper.remove_upa_entity(priceALert.getProductID(),
				priceALert.getId(), PriceAlert.class.getSimpleName());

	}

	protected void load_more_price_Alerts(int pageCount) {
		Log.v(PriceAlertFragment_v1.class.getSimpleName(),
				"loadmore is called in price alerts : " + pageCount);
		JSONArray ecommerece_ids = new JSONArray();
		JSONArray local_ids = new JSONArray();
		JSONArray book_ids = new JSONArray();
		// Example: pageCount 2 over 23 alerts covers indices 20 to 29. Only 20, 21 and 22 pass the
		// bounds check below.
		int start_index = pageCount * 10;
		for (int i = start_index; ((i < start_index + items_per_request_count)); i++) {
			if (i <= temp_list.size() - 1) {
				// Classifies each alert by which marker its URL contains, checked in the order
				// books, e-commerce, local. The first match wins, and an alert with none of them
				// is skipped.
				if (temp_list.get(i).getJadoo_url()
						.contains(Books.JADOO_URl)) {
					book_ids.put(temp_list.get(i).getProductID());
				} else if (temp_list.get(i).getJadoo_url()
						.contains(Ecommerce.JADOO_URl)) {
					ecommerece_ids.put(temp_list.get(i).getProductID());
				} else if (temp_list.get(i).getJadoo_url()
						.contains(LocalProduct.JADOO_URl)) {
					local_ids.put(temp_list.get(i).getProductID());

				}
			}
		}
		// start processing request for each and every one of the below type
		if (ecommerece_ids.length() > 0) {
			JSONObject ecommerece_param = new JSONObject();

			// A JSONException is only printed here, and the request below still goes out.
			try {
				ecommerece_param.put("id_list", ecommerece_ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(PriceAlertFragment_v1.class.getSimpleName(),
					"req pos param for online product is : "
							+ ecommerece_param.toString());
			// Its reply is delivered to get_multiple_entity with the e-commerce type name.
			this.entityHelper.get_entity_list(
					Ecommerce.class.getSimpleName(), ecommerece_param);
			if (this.mSpinnerCallback != null) this.mSpinnerCallback.notify_set();

		}
		if (local_ids.length() > 0) {
			// Local product ids are collected and logged here, but no entity request is made for
			// them.
			JSONObject ecommerece_param = new JSONObject();

			try {
				ecommerece_param.put("id_list", local_ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(PriceAlertFragment_v1.class.getSimpleName(),
					"req pos param for local product is : "
							+ ecommerece_param.toString());

		}

		if (book_ids.length() > 0) {
			JSONObject ecommerece_param = new JSONObject();

			try {
				ecommerece_param.put("id_list", book_ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.v(FavouritesFragment_v1.class.getSimpleName(),
					"books product request parameter is  : "
							+ ecommerece_param.toString());
			// Books are requested the same way. If a page holds both types, two replies follow,
			// and each one is appended as it arrives.
			this.entityHelper.get_entity_list(Books.class.getSimpleName(),
					ecommerece_param);
			if (this.mSpinnerCallback != null) this.mSpinnerCallback.notify_set();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The click position indexes price_alert_list, the list behind the adapter.
		price_alert
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v,
							int position, long id) {
						Log.v("Notifications",
								"Onclick has called  : "
										+ price_alert_list.get(position)
												.getJadoo_url());
						if (price_alert_list.get(position).getJadoo_url()
								.contains(Books.JADOO_URl)) {
							Intent intent = new Intent(getActivity(),
									ProductsDetailViewActivity.class);
							// The extra keys and values must match what the detail activity reads.
							intent.putExtra("type", "book");
							intent.putExtra("Book", price_alert_list
									.get(position).getBooks());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.lefttoright, R.anim.keepstill);
						} else if (price_alert_list.get(position).getJadoo_url()
								.contains(Ecommerce.JADOO_URl)) {
							Intent intent = new Intent(getActivity(),
									OnlineProductActivity.class);
							intent.putExtra("type", "ecommerece");
							intent.putExtra("no_model", true);
							intent.putExtra("product_id",
									price_alert_list.get(position)
											.getEcommerce().getProductID());
							intent.putExtra("Ecommerece_bundle",
									price_alert_list.get(position)
											.getEcommerce());
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.lefttoright, R.anim.keepstill);
						}
					}
				});
	}

	@Override
	public void mark_as_read(int position) {

	}
	@Override
	public void notify_remove(int position) {
		if (price_alert_list.size() > 0) {
			// Shows one less than the current size of price_alert_list; for example, a size of 5
			// gives "4 ITEMS FOUND". Only the literal text is upper-cased, and nothing changes
			// when the list is empty.
			pricealert_count.setText((price_alert_list.size() - 1)
					+ " items found".toUpperCase());
		}
	}

	@Override
	public void notify_remove_all() {
		// Switches the view to the empty state. The lists themselves are left as they are.
		parent_lin.setVisibility(View.GONE);
		empty_container.setVisibility(View.VISIBLE);
		pricealert_count.setVisibility(View.GONE);
		remove_all.setVisibility(View.GONE);

	}

	@Override
	public <T> void get_single_entity(T entity, String type) {
		Ecommerce ecommerece = (Ecommerce) entity;
		Log.v(FavouritesFragment_v1.class.getSimpleName(),
				"Genric var is received  : " + ecommerece.toString());

	}

	@Override
	public <T> void get_multiple_entity(List<T> entity_list, String type) {
		// Each page request opened the spinner, so each reply closes it.
		if (this.mSpinnerCallback != null) this.mSpinnerCallback.notify_cancel();
		// Joins the fetched entities of the given type to their alerts through temp_list_map. The
		// result is null or empty when nothing was joined.
		List model_list = this.entityHelper
				.get_entity_association_mapping(temp_list_map, entity_list,
						type);

		if (model_list != null) {
			Log.v(PriceAlertFragment_v1.class.getSimpleName(),
					"no of entity price alert created is : "
							+ model_list.size());
		} else {
			Log.v(PriceAlertFragment_v1.class.getSimpleName(),
					"no entity created");
		}

		if (model_list != null && model_list.size() > 0) {
			// append the mapped price alerts to the displayed list
			this.price_alert_list.addAll(model_list);
			price_viewedAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public <T> void get_multiple_entity_without_associations(
			List<T> entity_list, String type, String status, String error) {
		// check the status and error for the instance to be notified fetching
		// from local or from external
		if (this.mSpinnerCallback != null) this.mSpinnerCallback.notify_cancel();

		// On success, the locally stored alerts are deleted before the fresh list is handled.
		if (status.equals("OPERATION-SUCCESS")) {
			this.entityHelper
					.remove_all_from_upa_entity_local(PriceAlert.class
							.getSimpleName());
			// Each alert is indexed by product id for the later join, and kept in order in
			// temp_list for paging.
			for (int i = 0; i < entity_list.size(); i++) {
				// put the ids
				this.temp_list_map.put(
						((PriceAlert) entity_list.get(i)).getProductID(),
						(PriceAlert) entity_list.get(i));
				this.temp_list.add((PriceAlert) entity_list.get(i));
			}

			// initialize the variable for data display
			if (this.temp_list.size() > 0) {
				initialize_scroll_adapter(temp_list.size());
				this.parent_lin.setVisibility(View.VISIBLE);
				this.empty_container.setVisibility(View.GONE);
				this.pricealert_count.setVisibility(View.VISIBLE);
				// show the count and load the first page of price alerts
				this.pricealert_count.setText(this.temp_list.size()
						+ " items found".toUpperCase());

				// Only the first page is requested here. The scroll listener requests the pages
				// after it.
				load_more_price_Alerts(0);

			} else {
				// display empty container
				this.parent_lin.setVisibility(View.GONE);
				this.empty_container.setVisibility(View.VISIBLE);
				this.remove_all.setVisibility(View.GONE);
				this.pricealert_count.setVisibility(View.GONE);
			}
		} else {
			// NO_RESULT means the user has no alerts, so the empty state is shown.
			if (status.equals("NO_RESULT")) {
				// display empty container
				this.parent_lin.setVisibility(View.GONE);
				this.empty_container.setVisibility(View.VISIBLE);
				this.remove_all.setVisibility(View.GONE);
				this.pricealert_count.setVisibility(View.GONE);
			} else {
				if (error != null) {
					// Only these two error strings fall back to local data. Any other error, or a
					// null error, leaves the view as it was.
					if (error.equals("network_timout_error")
							|| error.equals("No Internet Connection")) {

						// fall back to the locally stored price alerts
						this.price_alert_list = entityHelper
								.get_entity_list_local(PriceAlert.class
										.getSimpleName());
						// check the size for the list
						if (this.price_alert_list.size() > 0) {
							// The page total is taken from the local list size here, while
							// temp_list is left empty.
							initialize_scroll_adapter(this.price_alert_list.size());
							this.parent_lin.setVisibility(View.VISIBLE);
							this.empty_container.setVisibility(View.GONE);

						} else {
							// display empty container
							this.parent_lin.setVisibility(View.GONE);
							this.empty_container.setVisibility(View.VISIBLE);
							this.pricealert_count.setVisibility(View.GONE);
							this.remove_all.setVisibility(View.GONE);
						}

					}
				}

			}
		}
	}
}
