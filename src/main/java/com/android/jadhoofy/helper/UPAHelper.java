/*
 * Builds and queues backend requests that add to, remove from and page through the signed-in
 * user's server-side lists (clippings, wishlist, history, price alerts, time alerts and cart), and
 * mirrors viewed products into a local DAO-backed database. Each network method first calls
 * user_id_authorized to reload user_id from preferences, builds a relative path around that id,
 * wraps a JSON body in a RequestBundle and hands it to BackEndHelper_volley's queue. Callers get
 * back only whether a request was queued; results arrive through a callback where one is passed.
 * The add_history_to_localdb overloads insert an entity, and on SQLException find the stored row
 * by product id, delete it and insert again, then record a RecentlyViewed_v1 row the same way.
 */
package com.android.jadhoofy.helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.BookRetailerListingDao;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.BooksDao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.EcommerceDao;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.bean.LocalProductDao;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.bean.ProductListingDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.bean.SKUListDao;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.Request;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a snapshot of the session values plus the DAO handles taken from the application's
 * session, and tags every request it queues with the ActivityName given at construction.
 */
public class UPAHelper {

	private PreferenceHelper mPreferenceHelper;
	/**
	 * Read under "UserID" at construction and reread by every user_id_authorized call, so paths
	 * built right after that call use the id stored at that moment.
	 */
	public String user_id;
	private boolean user_verified;
	private BackEndHelper_volley mBackEndHelper_volley;
	private Context context;
	/**
	 * Passed as the second RequestBundle argument of every request queued here.
	 */
	private String ActivityName;

	/**
	 * Comes from JadooMeApplication.getSession(); it and all DAO fields stay null when the
	 * Activity constructor gets a null activity.
	 */
	private DaoSession daoSession;

	private Activity activity;
	AnalyticsHelper analyticsHelper;
	RecentlyViewed_v1Dao recentlyViewed_v1Dao;
	EcommerceDao ecommerceDao;
	ProductListingDao productListingDao;
	Flyer_v1Dao flyer_v1Dao;
	FlyerProducts_v1Dao flyerProducts_v1Dao;
	LocalProductDao localProductDao;

	BookRetailerListingDao bookRetailerListingDao;
	BooksDao booksDao;
	SKUListDao skuListDao;

	/**
	 * Precondition: with a null activity only the network methods are usable, because the
	 * add_history_to_localdb overloads and find_ helpers dereference DAO fields that are then
	 * null.
	 */
	public UPAHelper(Activity act, Context cont, String Activity) {
		context = cont;
		mPreferenceHelper = PreferenceHelper.getInstance(context);
		mBackEndHelper_volley = new BackEndHelper_volley(context);
		analyticsHelper = new AnalyticsHelper(act);
		activity = act;
		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
		user_verified = mPreferenceHelper
				.sessionGetSingleRecord_boolean("email_verified");
		ActivityName = Activity;

		if (activity != null) {

			activity.getApplication();
			JadooMeApplication.getInstance();
			daoSession = JadooMeApplication.getSession();

			recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
			ecommerceDao = daoSession.getEcommerceDao();
			productListingDao = daoSession.getProductListingDao();
			flyer_v1Dao = daoSession.getFlyer_v1Dao();
			flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
			localProductDao = daoSession.getLocalProductDao();
			bookRetailerListingDao = daoSession.getBookRetailerListingDao();
			booksDao = daoSession.getBooksDao();
			skuListDao = daoSession.getSKUListDao();
		}
	}

	/**
	 * Sets only five DAOs, and leaves ActivityName, activity and analyticsHelper unassigned;
	 * localProductDao, bookRetailerListingDao, booksDao and skuListDao stay null, so the Books
	 * overload of add_history_to_localdb needs an instance built with the Activity constructor.
	 */
	public UPAHelper(Service act, Context cont, String Activity) {
		context = cont;
		mPreferenceHelper = PreferenceHelper.getInstance(context);
		mBackEndHelper_volley = new BackEndHelper_volley(context);
		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
		user_verified = mPreferenceHelper
				.sessionGetSingleRecord_boolean("email_verified");

		act.getApplication();

		JadooMeApplication.getInstance();

		daoSession = JadooMeApplication.getSession();

		recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
		ecommerceDao = daoSession.getEcommerceDao();
		productListingDao = daoSession.getProductListingDao();
		flyer_v1Dao = daoSession.getFlyer_v1Dao();
		flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
	}

	// reloads the user id from the session and returns false when it is
	// "NOT_AVAILABLE"
	public boolean user_id_authorized() {
		boolean result = true;

		user_id = mPreferenceHelper.sessionGetSingleRecord("UserID");
		// Only the exact string "NOT_AVAILABLE" counts as unauthorized; any other value, including
		// an empty string, passes.
		if (user_id.equals("NOT_AVAILABLE"))
			result = false;

		else
			result = true;

		return result;
	}

	// this method will remove all items of one type from the upa list
	public boolean remove_all_by_type(String type, String url) {

		boolean request_status = true;

		String RUrl = null;
		String How = null;
		String temp_url;
		JSONObject requestParam = new JSONObject();
		// the last character of the url is dropped before it is sent

		try {
			// For example "p/x/" becomes "p/x"; an empty url throws
			// StringIndexOutOfBoundsException, which escapes because only JSONException is caught.
			temp_url = url.substring(0, url.length() - 1);

			requestParam.put("jadoo_url", temp_url);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// If type is neither handled value, How keeps this value and RUrl stays null, yet the
		// request below is still queued.
		How = "NOT_AVAILABLE";
		if (user_id_authorized()) {

			if (type.equals("upa_wishlist")) {

				How = "/user/<user_id>/upa/wishlist/delete_by_type";
				// How holds the path with placeholders, while RUrl is the concrete path; with
				// user_id "42" this gives "user/42/upa/wishlist/delete_by_type".
				RUrl = "user" + "/" + user_id + "/upa/wishlist/delete_by_type";
			} else if (type.equals("upa_history")) {
				How = "/user/<user_id>/upa/historylist/delete_by_type";
				RUrl = "user" + "/" + user_id + "/upa/historylist/delete_by_type";
			}

			Log.v(UPAHelper.class.getSimpleName(),
					"upahelper delete by type request parameters are :"
							+ requestParam.toString());
			// POST whose body is {"jadoo_url": ...}; this constructor form takes no callback, so
			// the server's answer never reaches the caller.
			RequestBundle REQUEST_GETUserUPA = new RequestBundle(requestParam,
					ActivityName, "Asynchrounus", RUrl,
					Request.Method.POST,
					0,
					How);

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_GETUserUPA);

		} else {
			request_status = false;
		}

		// True means only that a request was queued, not that the server accepted it.
		return request_status;
	}

	// this method will add data to various types of upa lists
	public boolean add_to_upa(String itemId, String value, String type,
			String url) {

		boolean request_status = true;
		String How;
		String RUrl = null;
		Long timestamp, time_alert;
		How = "NOT_AVAILABLE";
		int quantity = 0;
		if (user_id_authorized()) {

			Log.v("FLyes", "timestamp si : " + System.currentTimeMillis());
			// One clock reading per call, sent as a decimal string under "TimeStamp".
			timestamp = System.currentTimeMillis();
			JSONObject requestParam = new JSONObject();

			if (type.equals("upa_clippings")) {
				How = "user/<user_id>/upa/clippings";

				try {
					requestParam.put("UserID", user_id);

					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("TimeStamp", timestamp.toString());
					jsonObject1.put("ProductID", itemId);
					// jadoo_url is plain concatenation; url "p/" with itemId "17" gives "p/17".
					jsonObject1.put("jadoo_url", url + itemId);
					jsonArray.put(jsonObject1);

					// Added after the object went into the array; org.json keeps a reference to
					// the object, so "Coordinates" still ends up in the sent body.
					jsonObject1.put("Coordinates", value);
					requestParam.put("ProductTimeList", jsonArray);
					RUrl = "user" + "/" + user_id + "/upa/clippings";
				} catch (JSONException e) {
					// Clearing RUrl does not stop the send: the request below is queued with a
					// null path.
					RUrl = null;
					Log.v("Jadoofy1",
							"JSON EXCEPTION AT ADD TO CLIPPING SIN SHWFLYER");
					e.printStackTrace();
				}

			} else if (type.equals("upa_wishlist")) {
				How = "user/<user_id>/upa/wishlist";
				try {
					requestParam.put("UserID", user_id);

					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("TimeStamp", timestamp.toString());
					jsonObject1.put("ProductID", itemId);
					jsonObject1.put("jadoo_url", url + itemId);
					jsonArray.put(jsonObject1);
					requestParam.put("ProductTimeList", jsonArray);
					RUrl = "user" + "/" + user_id + "/upa/wishlist";
				} catch (JSONException e) {
					RUrl = null;
					Log.v("Jadoofy1",
							"JSON EXCEPTION AT ADD TO CLIPPING SIN SHWFLYER");
					e.printStackTrace();
				}

				Log.v("FLyers", "wishlist product id is : " + itemId);
			} else if (type.equals("upa_history")) {
				How = "user/<user_id>/upa/historylist";
				try {
					requestParam.put("UserID", user_id);

					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("TimeStamp", timestamp.toString());
					jsonObject1.put("ProductID", itemId);
					jsonObject1.put("jadoo_url", url + itemId);
					jsonArray.put(jsonObject1);
					requestParam.put("ProductTimeList", jsonArray);
					RUrl = "user" + "/" + user_id + "/upa/historylist";
				} catch (JSONException e) {
					RUrl = null;
					Log.v("Jadoofy1",
							"JSON EXCEPTION AT ADD TO CLIPPING SIN SHWFLYER");
					e.printStackTrace();
				}

			} else if (type.equals("upa_pricealert")) {
				How = "user/<user_id>/upa/pricealertlist";
				// A null value sends a plain price alert; otherwise value must be a decimal long,
				// and a non-numeric string throws NumberFormatException, which is not caught.
				if (value != null) {

					// value holds the target timestamp of a time alert
					time_alert = Long.parseLong(value);

					// The sent TimeStamp is one more than the clock reading, e.g. 1000 becomes
					// "1001"; the null-value branch sends the reading unchanged.
					timestamp++;
					Log.v("Jadoofy2",
							"time alert target timestamp :" + time_alert.toString());

					try {
						requestParam.put("UserID", user_id);

						JSONArray jsonArray = new JSONArray();
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("TimeStamp", timestamp.toString());
						jsonObject1.put("ProductID", itemId);
						jsonObject1.put("time_alert", time_alert.toString());
						jsonObject1.put("jadoo_url", url + itemId);
						jsonArray.put(jsonObject1);

						requestParam.put("ProductTimeList", jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					try {
						requestParam.put("UserID", user_id);

						JSONArray jsonArray = new JSONArray();
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("TimeStamp", timestamp.toString());
						jsonObject1.put("ProductID", itemId);
						jsonObject1.put("jadoo_url", url + itemId);
						jsonArray.put(jsonObject1);
						requestParam.put("ProductTimeList", jsonArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Set after both branches, so unlike the other types the path is set even when
				// building the JSON failed.
				RUrl = "user" + "/" + user_id + "/upa/pricealertlist";
			} else if (type.equals("upa_cart")) {
				How = "user/<user_id>/upa/";
				// value must be a JSON object string with an integer "quantity" and a string
				// "attributes"; if parsing fails, temp stays null and temp.getString below throws
				// NullPointerException, which the JSONException catch does not handle.
				JSONObject temp = null;
				try {
					temp = new JSONObject(value);
					quantity = temp.getInt("quantity");

					// quantity is removed from the parsed object after being read into its own
					// key.
					temp.remove("quantity");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					requestParam.put("UserID", user_id);

					JSONArray jsonArray = new JSONArray();
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("TimeStamp", timestamp.toString());
					jsonObject1.put("quantity", quantity);
					jsonObject1.put("attributes", temp.getString("attributes"));
					// itemId is sent as a number here, so "007" becomes 7, while jadoo_url keeps
					// the raw string; a non-numeric itemId throws NumberFormatException.
					jsonObject1.put("SKU", Long.parseLong(itemId));
					jsonObject1.put("jadoo_url", url + itemId);

					jsonArray.put(jsonObject1);
					requestParam.put("ProductTimeList", jsonArray);
					RUrl = "user" + "/" + user_id + "/upa/cart";
				} catch (JSONException e) {
					RUrl = null;
					Log.v("Jadoofy1",
							"JSON EXCEPTION AT ADD TO CLIPPING SIN SHWFLYER");
					e.printStackTrace();
				}

				Log.v("FLyers", "cart product id is : " + itemId);
			}

			Log.v("SchemaHandler", "req param is :  " + requestParam.toString());
			// All types share this PUT with -1 as the sixth argument; with no callback the caller
			// only learns that it was queued.
			RequestBundle REQUEST_GETUserUPA = new RequestBundle(requestParam,
					ActivityName, "Asynchrounus", RUrl,
					Request.Method.PUT, -1,
					How);

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_GETUserUPA);

		} else {
			Log.e(UPAHelper.class.getSimpleName(), "User id is not authorised ");
			request_status = false;
		}

		return request_status;
	}

	// this method will remove one item from various types of upa list
	public boolean remove_from_upa(String itemId, String type) {

		boolean request_status = true;
		String How;
		String RUrl = null;
		How = "NOT_AVAILABLE";
		if (user_id_authorized()) {

			// Each branch appends the list segment and the item id; the history branch sets no
			// How, so it stays "NOT_AVAILABLE", and an unhandled type leaves RUrl null but is
			// still sent.
			if (type.equals("upa_clippings")) {
				How = "user/<user_id>/upa/clippings/<product_id>";
				RUrl = "user" + "/" + user_id + "/upa/clippings"
						+ "/" + itemId;
			} else if (type.equals("upa_wishlist")) {
				How = "user/<user_id>/upa/wishlist/<product_id>";
				RUrl = "user" + "/" + user_id + "/upa/wishlist"
						+ "/" + itemId;
			} else if (type.equals("upa_history")) {
				RUrl = "user" + "/" + user_id
						+ "/upa/historylist" + "/" + itemId;
			} else if (type.equals("upa_pricealert")) {
				How = "user/<user_id>/upa/pricealertlist/<product_id>";
				RUrl = "user" + "/" + user_id
						+ "/upa/pricealertlist" + "/" + itemId;
			} else if (type.equals("upa_timealert")) {
				How = "user/<user_id>/upa/timealertlist/<product_id>";
				RUrl = "user" + "/" + user_id
						+ "/upa/timealertlist" + "/" + itemId;
			} else if (type.equals("upa_cart")) {
				How = "user/<user_id>/upa/cart/<product_id>";
				// Parsing drops leading zeros ("007" becomes "7"), and the current millis go in a
				// query parameter, giving e.g. "user/42/upa/cart/7?timestamp=1000".
				RUrl = "user" + "/" + user_id + "/upa/cart"
						+ "/" + Long.parseLong(itemId) + "?timestamp="
						+ System.currentTimeMillis();
			}
			// DELETE requests carry an empty JSON body.
			JSONObject requestParam = new JSONObject();

			RequestBundle REQUEST_GETUserUPA = new RequestBundle(requestParam,
					ActivityName, "Asynchrounus", RUrl,
					Request.Method.DELETE,
					0,
					How);

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_GETUserUPA);

		} else {
			request_status = false;
		}

		return request_status;
	}

	// this method will set a price alert on a product, at its selling price, until alert_date (GMT)
	public boolean add_pricealert(String itemId, int selling_price, Context cont,
			String alert_date, String url, BackEndHelperCallback_volley callback) {

		boolean request_status = true;
		if (user_id_authorized()) {
			JSONObject requestParam = new JSONObject();
			try {
				requestParam.put("UserID", user_id);

				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject1 = new JSONObject();
				// Unlike add_to_upa, the price is sent as an int and alert_date as the given
				// string, with no parsing here.
				jsonObject1.put("TimeStamp", Long.toString(System.currentTimeMillis()));
				jsonObject1.put("ProductID", itemId);
				jsonObject1.put("jadoo_url", url + itemId);
				jsonObject1.put("price", selling_price);
				jsonObject1.put("alert_date", alert_date);
				jsonArray.put(jsonObject1);
				requestParam.put("ProductTimeList", jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This form takes the callback, so the server's response is reported to the caller
			// rather than dropped.
			RequestBundle REQUEST_ADD_PRICEALERT = new RequestBundle(requestParam,
					ActivityName, "synchrounus", "user" + "/" + user_id + "/upa/pricealertlist",
					Request.Method.PUT, callback, -1,
					"user/<user_id>/upa/pricealertlist");

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_ADD_PRICEALERT);
		} else {
			request_status = false;
		}
		return request_status;
	}

	// this method will remove the price alert of a product; a non-empty alert_date names the
	// time alert set for that date, which is kept in the time alert list
	public boolean remove_pricealert(String itemId, Context cont, String alert_date,
			BackEndHelperCallback_volley callback) {

		boolean request_status = true;
		if (user_id_authorized()) {
			String RUrl = "user" + "/" + user_id + "/upa/pricealertlist" + "/" + itemId;
			// A non-empty alert_date switches to the time alert path and adds it as an encoded
			// query parameter ("a b" becomes "a%20b"); the How template stays the price alert form
			// in both cases.
			if (alert_date != null && !alert_date.equals(""))
				RUrl = "user" + "/" + user_id + "/upa/timealertlist" + "/" + itemId + "?alert_date=" + Uri.encode(alert_date);
			RequestBundle REQUEST_REMOVE_PRICEALERT = new RequestBundle(new JSONObject(),
					ActivityName, "synchrounus", RUrl,
					Request.Method.DELETE, callback, -1,
					"user/<user_id>/upa/pricealertlist/<product_id>");

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_REMOVE_PRICEALERT);
		} else {
			request_status = false;
		}
		return request_status;
	}

	// this method will fetch the list of all items in a category
	public boolean get_upa_list(String type, String timestamp,
                                String older_or_newer, BackEndHelperCallback_volley callback, int Request_type) {

		boolean request_status = true;
		String How;
		String RUrl = null;
		How = "NOT_AVAILABLE";
		// Paging key and direction become path segments: type "upa_cart", timestamp "1000" and
		// "older" give "user/42/upa/cart/1000/older"; time alerts and unknown types leave RUrl
		// null.
		if (user_id_authorized()) {

			if (type.equals("upa_clippings")) {
				How = "user/<user_id>/upa/clippings/<timestamp>/< older_or_newer >";
				RUrl = "user" + "/" + user_id + "/upa/clippings" + "/"
						+ timestamp + "/" + older_or_newer;
			} else if (type.equals("upa_wishlist")) {
				How = "user/<user_id>/upa/wishlist/<timestamp>/<older_or_newer >";
				RUrl = "user" + "/" + user_id + "/upa/wishlist" + "/"
						+ timestamp + "/" + older_or_newer;
			} else if (type.equals("upa_history")) {
				How = "/user/<user_id>/upa/historylist/<timestamp>/< older_or_newer >";
				RUrl = "user" + "/" + user_id + "/upa/historylist" + "/"
						+ timestamp + "/" + older_or_newer;
			} else if (type.equals("upa_pricealert")) {
				How = "user/<user_id>/upa/pricealertlist/<timestamp>/<older_or_newer>";
				RUrl = "user" + "/" + user_id + "/upa/pricealertlist" + "/"
						+ timestamp + "/" + older_or_newer;
			} else if (type.equals("upa_cart")) {
				How = "user/<user_id>/upa/cart/<timestamp>/<older_or_newer >";
				RUrl = "user" + "/" + user_id + "/upa/cart" + "/"
						+ timestamp + "/" + older_or_newer;
			}
			JSONObject requestParam = new JSONObject();
			// Request_type is passed through as the sixth argument, and the callback receives the
			// list response.
			RequestBundle REQUEST_GETUserUPA = new RequestBundle(requestParam,
					ActivityName, "synchrounus", RUrl,
					Request.Method.GET, callback, Request_type, How);

			mBackEndHelper_volley
					.CreateAndAddJsonRequestToRequestQueue(REQUEST_GETUserUPA);
			Log.v(UPAHelper.class.getSimpleName(),
					"get Upa List request is sent from upahelper");
		} else {
			request_status = false;
		}

		return request_status;
	}

	// stores the flyer product locally and records it as recently viewed
	public void add_history_to_localdb(String productID, String jadooUrl,
			FlyerProducts_v1 temp) {

		// A SQLException from this first insert is only logged; the second attempt below does the
		// replacement.
		try {
			flyerProducts_v1Dao.insert(temp);
		} catch (SQLException e) {

			Log.v("FLyers",
					"flyer products is already exist in local db   : "
							+ e.getMessage());

		}

		try {
			flyerProducts_v1Dao.insert(temp);
		} catch (SQLException e) {

			// The stored row is matched on FlyerProductID, deleted by its key and temp inserted
			// again; if none is found the method returns before any recently viewed row is
			// written.
			FlyerProducts_v1 localTemp = find_flyer_product(temp
					.getFlyerProductID());

			if (localTemp == null)
				return;
			flyerProducts_v1Dao.deleteByKey(localTemp.getId());

			flyerProducts_v1Dao.insert(temp);

		}

		if (temp != null) {

			// Links the history row to the flyer product by both id and object, stamped with the
			// current millis.
			RecentlyViewed_v1 tempObj = new RecentlyViewed_v1();
			tempObj.setJadoo_url(jadooUrl + productID);
			tempObj.setFlyerProducts_v1Id(temp.getId());
			tempObj.setFlyerProducts_v1(temp);
			tempObj.setProductID(productID);
			tempObj.setTimeStamp(System.currentTimeMillis());

			try {
				recentlyViewed_v1Dao.insert(tempObj);
				Log.v(UPAHelper.class.getSimpleName(), "INSERTED : "
						+ tempObj.toString());
			} catch (SQLException e) {
				// already stored: replace the existing entry

				RecentlyViewed_v1 temp2 = find_ecommerce_product_recently_viewed(temp
						.getFlyerProductID());
				if (temp2 != null) {
					recentlyViewed_v1Dao.deleteByKey(temp2.getId());
					recentlyViewed_v1Dao.insert(tempObj);
					Log.v(UPAHelper.class.getSimpleName(),
							"EXception in update  : " + tempObj.toString());
					Log.v(UPAHelper.class.getSimpleName(), "EXception is   : "
							+ e.getMessage());
				}
			}

		}

	}

	public void add_history_to_localdb(String productID, String jadooUrl,
			Flyer_v1 temp) {

		RecentlyViewed_v1 tempObj = new RecentlyViewed_v1();
		// Try catch is used because if the product id is already exists on db
		// then it will update it
		try {
			flyer_v1Dao.insert(temp);
		} catch (SQLException e) {

			// The stored flyer is found by productID in the FlyerID column, not by temp's own
			// fields; no match means no history row is written.
			Flyer_v1 localTemp = find_flyer(productID);

			if (localTemp == null)
				return;
			flyer_v1Dao.deleteByKey(localTemp.getId());
			flyer_v1Dao.insert(temp);
			Log.v(UPAHelper.class.getSimpleName(), "serialized flyer data is : "
					+ temp.toString());

		}

		tempObj.setJadoo_url(jadooUrl + productID);
		// Reads the id the DAO assigned on insert, so this must run after the insert or
		// replacement above.
		tempObj.setFlyer_v1Id(temp.getId());
		tempObj.setFlyer_v1(temp);
		tempObj.setProductID(productID);
		tempObj.setTimeStamp(System.currentTimeMillis());

		try {
			recentlyViewed_v1Dao.insert(tempObj);
			Log.v(UPAHelper.class.getSimpleName(), "INSERTED : "
					+ tempObj.toString());
		} catch (SQLException e) {
			// already stored: replace the existing entry

			RecentlyViewed_v1 temp2 = find_ecommerce_product_recently_viewed(temp
					.getFlyerID());
			if (temp2 != null) {
				recentlyViewed_v1Dao.deleteByKey(temp2.getId());
				recentlyViewed_v1Dao.insert(tempObj);
				Log.v(UPAHelper.class.getSimpleName(),
						"EXception in update  : " + tempObj.toString());
				Log.v(UPAHelper.class.getSimpleName(), "EXception is   : "
						+ e.getMessage());
			}
		}

	}

	public void add_history_to_localdb(String productID, String jadooUrl,
			Ecommerce temp) {

		RecentlyViewed_v1 tempObj = new RecentlyViewed_v1();
		// Try catch is used because if the product id is already exists on db
		// then it will update it
		try {
			// Set before the insert, so this timestamp is part of the stored row.
			temp.setAdded_timestamp(new Date());
			ecommerceDao.insert(temp);

			// Each listing gets the new parent's id before its own insert, which is what ties
			// listing rows to this Ecommerce row.
			for (int i = 0; i < temp.getProduct_listing().size(); i++) {
				Log.v("imageurl", "size of templistin is : "
						+ temp.getProduct_listing().size());
				ProductListing tempProductListing = temp.getProduct_listing()
						.get(i);
				tempProductListing.setEcommerceId(temp.getId());

				productListingDao.insert(tempProductListing);

			}

		} catch (SQLException e) {

			// Matched on ProductID; with no stored row the method returns without writing history.
			Ecommerce tempOldEcommerce = find_ecommerce_product(temp
					.getProductID());

			if (tempOldEcommerce == null) {
				Log.e("Jadoofy_error", "local ecommerce val is not found");
				return;
			}
			// The old row's listings are deleted here. New listings are inserted pointing at
			// temp's new id.
			productListingDao.queryBuilder().where(ProductListingDao.Properties.EcommerceId.eq(tempOldEcommerce.getId()))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			// Order matters: listings are deleted by the old id first, then the old parent, then
			// temp is inserted with a fresh id that the reinserted listings point at.
			ecommerceDao.deleteByKey(tempOldEcommerce.getId());
			temp.setAdded_timestamp(new Date());
			ecommerceDao.insert(temp);

			for (int i = 0; i < temp.getProduct_listing().size(); i++) {
				Log.v("imageurl", "size of templistin is : "
						+ temp.getProduct_listing().size());
				ProductListing tempProductListing = temp.getProduct_listing()
						.get(i);
				tempProductListing.setEcommerceId(temp.getId());

				productListingDao.insert(tempProductListing);

			}

		}

		try {
			tempObj.setTimeStamp(System.currentTimeMillis());
			// temp's id is current on both paths, whether it came from the first insert or the
			// replacement.
			tempObj.setEcommerceId(temp.getId());
			tempObj.setEcommerce(temp);
			tempObj.setJadoo_url(jadooUrl + productID);
			tempObj.setProductID(productID);
			recentlyViewed_v1Dao.insert(tempObj);
			Log.v("imageurl", "inserted serailized :" + tempObj.toString());
		} catch (SQLException e) {

			// Replaces any history row with the same ProductID; with no match the new row is not
			// stored.
			RecentlyViewed_v1 tempFav = find_ecommerce_product_recently_viewed(temp.getProductID());

			if (tempFav != null) {
				recentlyViewed_v1Dao.deleteByKey(tempFav.getId());
				recentlyViewed_v1Dao.insert(tempObj);
				Log.v("imageurl", "favourite is exists  :"
						+ tempObj.getProductID());
			}

		}

	}

	/**
	 * Returns the first row the query lists for that ProductID, or null after logging when none
	 * match.
	 */
	private Ecommerce find_ecommerce_product(String retailer_item_id) {
		Ecommerce result = null;
		Log.v("imageurl", "fetching prod id is :" + retailer_item_id);

		List<Ecommerce> Val = ecommerceDao.queryBuilder()
				.where(EcommerceDao.Properties.ProductID.eq(retailer_item_id))
				.list();

		if (Val.size() > 0) {
			result = Val.get(0);

		} else {
			Log.v("imageurl", "no item found");
		}

		return result;
	}

	/**
	 * Searched by ProductID only, and also called with flyer and flyer product ids by the flyer
	 * overloads; returns the first match or null.
	 */
	public RecentlyViewed_v1 find_ecommerce_product_recently_viewed(
			String productID) {
		RecentlyViewed_v1 result = null;
		Log.v("imageurl", "fetching prod id is :" + productID);

		List<RecentlyViewed_v1> Val = recentlyViewed_v1Dao.queryBuilder()
				.where(RecentlyViewed_v1Dao.Properties.ProductID.eq(productID))
				.list();

		if (Val.size() > 0) {
			result = Val.get(0);
		} else {
			Log.v("imageurl", "no item found");
		}

		return result;
	}

	/**
	 * Matches on FlyerID and returns the first row or null.
	 */
	public Flyer_v1 find_flyer(String retailerItemID) {
		Flyer_v1 result = null;
		Log.v("imageurl", "fetching prod id is :" + retailerItemID);

		List<Flyer_v1> Val = flyer_v1Dao.queryBuilder()
				.where(Flyer_v1Dao.Properties.FlyerID.eq(retailerItemID))
				.list();

		if (Val.size() > 0) {
			result = Val.get(0);

		} else {
			Log.v("imageurl", "no item found");
		}

		return result;
	}

	/**
	 * Matches on FlyerProductID and returns the first row or null.
	 */
	private FlyerProducts_v1 find_flyer_product(String retailerItemID) {
		FlyerProducts_v1 result = null;
		Log.v("imageurl", "fetching prod id is :" + retailerItemID);

		List<FlyerProducts_v1> Val = flyerProducts_v1Dao.queryBuilder()
				.where(FlyerProducts_v1Dao.Properties.FlyerProductID
						.eq(retailerItemID)).list();

		if (Val.size() > 0) {
			result = Val.get(0);

		} else {
			Log.v("imageurl", "no item found");
		}

		return result;
	}

	public void add_history_to_localdb(String productID, String jadooUrl,
			Books temp) {
		RecentlyViewed_v1 tempObj = new RecentlyViewed_v1();
		// Try catch is used because if the product id is already exists on db
		// then it will update it
		try {
			booksDao.insert(temp);

			for (int i = 0; i < temp.getProduct_listing().size(); i++) {
				Log.v("imageurl", "size of templistin is : "
						+ temp.getProduct_listing().size());
				BookRetailerListing tempProductListing = temp
						.getProduct_listing().get(i);
				tempProductListing.setBooksId(temp.getId());

				bookRetailerListingDao.insert(tempProductListing);

			}

		} catch (SQLException e) {

			// Unlike the Ecommerce overload, a conflict keeps the stored Books row: it is deleted
			// and reinserted, and temp's listings are attached to it.
			Books tempOldBooks = find_book_product(temp.getProductID());

			if (tempOldBooks == null) {
				Log.e("Jadoofy_error", "local ecommerce val is not found");
				return;
			}

			// Searching again by the found row's product id runs the same query, so it yields the
			// same first match.
			Books tempStoredBooks = find_book_product(tempOldBooks.getProductID());

			if (tempStoredBooks == null) {
				Log.e("Jadoofy_error", "local ecommerce val is not found");
				return;
			}

			// Listings of the stored row are deleted before the row itself, and the new ones are
			// linked to tempOldBooks.getId() as it stands after the reinsert.
			bookRetailerListingDao.queryBuilder().where(BookRetailerListingDao.Properties.BooksId.eq(tempOldBooks.getId()))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			booksDao.deleteByKey(tempStoredBooks.getId());
			booksDao.insert(tempOldBooks);

			for (int i = 0; i < temp.getProduct_listing().size(); i++) {
				Log.v("imageurl", "size of templistin is : "
						+ temp.getProduct_listing().size());
				BookRetailerListing tempProductListing = temp
						.getProduct_listing().get(i);
				tempProductListing.setBooksId(tempOldBooks.getId());

				bookRetailerListingDao.insert(tempProductListing);

			}

			// From here on the stored row stands in for temp, so the history row refers to its id
			// and product id.
			temp = tempOldBooks;

		}

		try {
			tempObj.setTimeStamp(System.currentTimeMillis());
			tempObj.setBooksId(temp.getId());
			tempObj.setBooks(temp);
			tempObj.setJadoo_url(jadooUrl + productID);

			// ProductID comes from the Books entity, while jadoo_url is built from the productID
			// parameter.
			tempObj.setProductID(temp.getProductID());
			// insertOrReplace is used here, unlike the other overloads, so the catch below covers
			// only other SQL failures.
			recentlyViewed_v1Dao.insertOrReplace(tempObj);
			Log.v("imageurl", "inserted serailized :" + tempObj.toString());
		} catch (SQLException e) {

			RecentlyViewed_v1 tempFav = find_ecommerce_product_recently_viewed(temp.getProductID());

			if (tempFav != null) {
				recentlyViewed_v1Dao.deleteByKey(tempFav.getId());
				recentlyViewed_v1Dao.insert(tempObj);
				Log.v("imageurl", "favourite is exists  :"
						+ tempObj.getProductID());
			}

		}

	}

	/**
	 * Returns the first Books row for that ProductID, or null after logging when none match.
	 */
	private Books find_book_product(String retailer_item_id) {
		Books result = null;
		Log.v("imageurl", "fetching prod id is :" + retailer_item_id);

		List<Books> Val = booksDao.queryBuilder()
				.where(BooksDao.Properties.ProductID.eq(retailer_item_id))
				.list();

		if (Val.size() > 0) {
			result = Val.get(0);

		} else {
			Log.v("imageurl", "no item found");
		}

		return result;
	}
}
