/*
 * Builds REST requests for catalog data (online products, deals, books, flyers, flyer products,
 * stores, delivery slots) and for the signed-in user's lists (wishlist, clippings, history, price
 * and time alerts, cart), and queues them on a Volley-backed helper. Replies to requests that pass
 * this helper as callback come back through notify_finished, which switches on the integer request
 * code chosen when the request was built. Catalog replies are parsed with Gson, upserted into the
 * session's DAO tables by a natural key and handed to the ModelActionCallback. User-list replies
 * become unsaved beans passed on without associations; the caller later fetches the matching
 * catalog entities and calls get_entity_association_mapping to link and store the pairs. Errors
 * are reported to analytics instead of thrown.
 */
package com.android.jadhoofy.BeanHelper;

import android.app.Activity;
import android.database.SQLException;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.BooksDao;
import com.android.jadhoofy.bean.Cart;
import com.android.jadhoofy.bean.CartDao;
import com.android.jadhoofy.bean.Clippings_V1;
import com.android.jadhoofy.bean.Clippings_V1Dao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Deals;
import com.android.jadhoofy.bean.DealsDao;
import com.android.jadhoofy.bean.DeliverySlot;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.EcommerceDao;
import com.android.jadhoofy.bean.Favourites;
import com.android.jadhoofy.bean.FavouritesDao;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.FlyerStores;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.bean.FoodAndGroceryCache;
import com.android.jadhoofy.bean.Notification;
import com.android.jadhoofy.bean.PriceAlert;
import com.android.jadhoofy.bean.PriceAlertDao;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.bean.TimeAlert;
import com.android.jadhoofy.bean.TimeAlertDao;
import com.android.jadhoofy.fragments.ClippingsFragment_V1;
import com.android.jadhoofy.fragments.FavouritesFragment_v1;
import com.android.jadhoofy.fragments.PriceAlertFragment_v1;
import com.android.jadhoofy.fragments.TimeAlertFragment_v1;
import com.android.jadhoofy.helper.CachingHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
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

public class EntityHelper implements BackEndHelperCallback_volley {
    /**
     * Simple class name, used as the prefix of almost every analytics error message and as a log
     * tag.
     */
    private static final String LOG_TAG = EntityHelper.class.getSimpleName();
    /**
     * Taken from the application singleton in the constructor, so every helper instance reads and
     * writes the same database session; all eleven DAO fields below are obtained from it.
     */
    private final DaoSession daoSession;
    private final EcommerceDao ecommerceDao;
    private final DealsDao dealsDao;
    private final BooksDao booksDao;
    private final TimeAlertDao timeAlertDao;
    private final Clippings_V1Dao clippings_V1Dao;
    private final RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    private final FavouritesDao favouritesDao;
    private final PriceAlertDao priceAlertDao;
    private final CartDao cartDao;
    private final Flyer_v1Dao flyer_v1Dao;
    private final FlyerProducts_v1Dao flyerProducts_v1Dao;
    /**
     * Passed into the RequestBundle of the catalog and store requests; the user-list requests use
     * a constructor without it.
     */
    private Activity mActivity;
    /**
     * Created per instance; cancel_requests asks it to cancel by ParentName, so only requests
     * tagged with that name are affected.
     */
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * Caller tag given to getInstance. It labels every queued request for cancellation, and
     * get_entity_association_mapping compares it to fragment class simple names to pick which bean
     * type to link.
     */
    private String ParentName;
    /**
     * Receiver of all parsed results; every call to it is guarded by a null check, so with a null
     * callback the parsed and stored data is simply not delivered.
     */
    private ModelActionCallback modelActionCallback;
    /**
     * Read for the "UserID" record, which builds the per-user URLs; the string "NOT_AVAILABLE" is
     * treated as the no-user sentinel.
     */
    private PreferenceHelper mPreferenceHelper;
    /**
     * Sink for every schema and request failure through report_to_analytics_schema_error.
     */
    private AnalyticsHelper analyticsHelper;
    private CachingHelper mCachingHelper;

    /**
     * Private so instances come only from getInstance; all collaborators are created or fetched
     * here, so the helper is usable as soon as it is constructed.
     */
    private EntityHelper(Activity activity, ModelActionCallback callback, String className) {
        this.mActivity = activity;
        this.modelActionCallback = callback;
        this.ParentName = className;
        this.mBackEndHelper_volley = new BackEndHelper_volley(activity);
        // Application context rather than the Activity is handed to the preference singleton, so
        // the singleton does not hold the Activity.
        this.mPreferenceHelper = PreferenceHelper.getInstance(activity.getApplicationContext());
        analyticsHelper = new AnalyticsHelper(activity);

        // The DAO session comes from the application object, not from the Activity, so data
        // written here is visible to every other helper instance.
        JadooMeApplication app = JadooMeApplication.getInstance();

        daoSession = app.getSession();
        ecommerceDao = daoSession.getEcommerceDao();
        dealsDao = daoSession.getDealsDao();
        booksDao = daoSession.getBooksDao();
        timeAlertDao = daoSession.getTimeAlertDao();
        clippings_V1Dao = daoSession.getClippings_V1Dao();
        recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
        favouritesDao = daoSession.getFavouritesDao();
        priceAlertDao = daoSession.getPriceAlertDao();
        cartDao = daoSession.getCartDao();
        flyer_v1Dao = daoSession.getFlyer_v1Dao();
        flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
        mCachingHelper = new CachingHelper(activity.getApplicationContext());
    }

    /**
     * Returns a new helper on every call; nothing is cached, so two calls with the same ParentName
     * still get separate backend helpers and separate state.
     */
    public static EntityHelper getInstance(Activity Activity, ModelActionCallback callback, String className) {

        return new EntityHelper(Activity, callback, className);
    }

    /**
     * Queues a store search for the FlyerStores entity only; any other entity name leaves
     * requestBundle null and nothing is sent. The reply is routed by code 601 to
     * get_store_informations. Values are concatenated into the query as given, so the caller must
     * pass text that is already safe in a URL.
     */
    public void get_entity(String entity, String geosurf_passivetag_second, String geosurf_passivetag_first, String retailerID_filter) {
        RequestBundle requestBundle = null;
        // The first tag is placed before the second even though the parameters are declared
        // second-then-first; for first "a", second "b", retailer "7" the URL is
        // "flyer/stores?geo_filter=a&geo_filter=b&retailer_id_filter=7".
        String query_url = "flyer/stores?geo_filter=" + geosurf_passivetag_first + "&geo_filter=" + geosurf_passivetag_second + "&retailer_id_filter=" + retailerID_filter;
        // Logged at error level on every call, including when the entity name does not match and
        // no request is sent.
        Log.e(EntityHelper.class.getSimpleName(), " Query url is : " + query_url);
        if (entity.equals(FlyerStores.class.getSimpleName())) {
            JSONObject jsonmyObject = new JSONObject();
            // 601 matches the case in notify_finished that forwards the reply, with its status, to
            // get_store_informations.
            requestBundle = new RequestBundle(mActivity, jsonmyObject, ParentName, "synchrounus", query_url, 0, this, 601, "flyer/stores");
        }
        if (requestBundle != null)
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    /**
     * Paged variant of the store search: same entity check, same 601 routing, but the last query
     * parameter is the page number instead of a retailer filter, e.g. page 2 gives
     * "...&geo_filter=b&page=2".
     */
    public void get_entity(String entity, String geosurf_passivetag_second, String geosurf_passivetag_first, int page) {
        RequestBundle requestBundle = null;
        String query_url = "flyer/stores?geo_filter=" + geosurf_passivetag_first + "&geo_filter=" + geosurf_passivetag_second + "&page=" + page;
        Log.e(EntityHelper.class.getSimpleName(), " Query url is : " + query_url);
        if (entity.equals(FlyerStores.class.getSimpleName())) {
            JSONObject jsonmyObject = new JSONObject();
            requestBundle = new RequestBundle(mActivity, jsonmyObject, ParentName, "synchrounus", query_url, 0, this, 601, "flyer/stores");
        }
        if (requestBundle != null)
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    /**
     * Single-item or single-category fetch chosen by entity name; an unrecognised name sends
     * nothing. Ecommerce replies use code 1 and are stored by Ecommerce_Single_Entity_update.
     */
    public void get_entity(String entity, String entity_id) {
        RequestBundle requestBundle = null;
        if (entity.equals(FoodAndGroceryCache.class.getSimpleName())) {

            try {
                // Only the category branch encodes its id; a category "Fruit & Veg" becomes
                // "Fruit+%26+Veg", so the ampersand cannot split the query string. UTF-8 is always
                // available on the platform, so the catch only matters in theory and would leave
                // the raw id in place.
                entity_id = URLEncoder.encode(entity_id, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject jsonmyObject = new JSONObject();
            requestBundle = new RequestBundle(mActivity, jsonmyObject, ParentName, "synchrounus", "local_products/search/category?category_filter=" + entity_id, 0, this, 302, "local_products/search/category?category_filter=");

        } else if (entity.equals(Ecommerce.class.getSimpleName())) {
            JSONObject jsonmyObject = new JSONObject();
            // The product id is appended to the path unencoded; code 1 routes the reply to the
            // single-entity upsert.
            requestBundle = new RequestBundle(mActivity, jsonmyObject, ParentName, "synchrounus", "online_product/retailer_listing/" + entity_id, 0, this, 1, "online_product/retailer_listing/<product_id>");
        } else if (entity.equals(Deals.class.getSimpleName())) {
            JSONObject jsonmyObject = new JSONObject();
            // The deal id is appended to the path unencoded.
            requestBundle = new RequestBundle(mActivity, jsonmyObject, ParentName, "synchrounus", "product/daily_deals/" + entity_id, 0, this, 11, "products/daily_deals");
        }

        // Reached with null for any entity name not handled above, in which case nothing is
        // queued.
        if (requestBundle != null)
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    public void destroy_entity_helping_for_instance() {

    }

    /**
     * Sends a list query whose JSON body is supplied by the caller, choosing the URL and request
     * code from the entity name: Ecommerce 2, Deals 12, Books 10, FlyerProducts_v1 6, Flyer_v1 4,
     * DeliverySlot 303. An unrecognised name sends nothing.
     */
    public void get_entity_list(String entity, JSONObject jsonObject) {
        RequestBundle requestBundle = null;
        if (entity.equals(Ecommerce.class.getSimpleName())) {

            // Code 2 routes the reply to Ecommerce_Multiple_Entity_update, which upserts each
            // product by ProductID.
            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", "online_product/retailer_listing", 1, this, 2, "online_product/retailer_listing/<product_id>");

        } else if (entity.equals(Deals.class.getSimpleName())) {

            //This call will be used to get the list of request

            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", "products/daily_deals", 1, this, 12, "products/daily_deals");
        } else if (entity.equals(Books.class.getSimpleName())) {
            //This is the request for the list of books
            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", "product/book/local", 1, this, 10, "product/book/local/<isbn>");
        } else if (entity.equals(FlyerProducts_v1.class.getSimpleName())) {

            //This is the request regarding the list of the Flyer Products
            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", "flyer", 1, this, 6, "flyer");

        } else if (entity.equals(Flyer_v1.class.getSimpleName())) {
            // Flyers and flyer products post to the same "flyer" endpoint; only the request code
            // (4 here, 6 above) decides whether notify_finished parses the reply as flyers or as
            // flyer products.
            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", "flyer", 1, this, 4, "flyer");
        } else if (entity.equals(DeliverySlot.class.getSimpleName())) {
            // The user id is read from preferences at call time and embedded in the path.
            String get_delivery_slot_url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/orders/get_available_delivery_slot";
            requestBundle = new RequestBundle(mActivity, jsonObject, ParentName, "synchrounus", get_delivery_slot_url, 1, this, 303, "user/<user_id>/orders/get_available_delivery_slot");
        }
        if (requestBundle != null)
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    /**
     * Requests one of the user's lists from timestamp 0 in the "forward" direction. Returns false
     * without sending anything when the stored UserID is the "NOT_AVAILABLE" sentinel; otherwise
     * returns true, even for an unrecognised entity, in which case status stays 0 and no request
     * is queued.
     */
    public boolean get_upa_entity_list_without_associations(String entity) {
        String template = "NOT_AVAILABLE";
        // Serves both as the request code that notify_finished switches on and as the flag that a
        // known entity was matched; 0 means no branch matched.
        int status = 0;
        String request_url = null;
        String userID = mPreferenceHelper.sessionGetSingleRecord("UserID");
        if (!userID.equals("NOT_AVAILABLE")) {
            if (entity.equals(Clippings_V1.class.getSimpleName())) {
                status = 104;
                template = "user/<user_id>/upa/clippings/<timestamp>/< older_or_newer >";
                // Clippings use code 104, which notify_finished sends to
                // Clippings_Multiple_Entity_update.
                request_url = "user/" + userID + "/upa/clippings/0/forward";
            } else if (entity.equals(Favourites.class.getSimpleName())) {
                status = 101;
                template = "user/<user_id>/upa/wishlist/<timestamp>/<older_or_newer >";
                // Code 101 routes the wishlist reply to Favourites_Multiple_Entity_update.
                request_url = "user/" + userID + "/upa/wishlist/0/forward";
            } else if (entity.equals(RecentlyViewed_v1.class.getSimpleName())) {
                status = 106;
                template = "/user/<user_id>/upa/historylist/<timestamp>/< older_or_newer >";
                // Code 106 routes the history reply to Recently_Viewed_Multiple_Entity_update.
                request_url = "user/" + userID + "/upa/historylist/0/forward";
            } else if (entity.equals(PriceAlert.class.getSimpleName())) {
                status = 103;
                template = "user/<user_id>/upa/pricealertlist/<timestamp>/<older_or_newer>";
                // Code 103 keeps only entries whose "status" is true when the reply is parsed.
                request_url = "user/" + userID + "/upa/pricealertlist/0/forward";
            } else if (entity.equals(TimeAlert.class.getSimpleName())) {
                // Time alerts are served from the price alert list
                status = 102;
                // Same URL as the price alert list; code 102 makes the reply go to
                // TimeAlert_Multiple_Entity_update, which keeps only entries carrying a
                // "time_alert" key.
                template = "user/<user_id>/upa/pricealertlist/<timestamp>/<older_or_newer>";
                request_url = "user/" + userID + "/upa/pricealertlist/0/forward";
            } else if (entity.equals(Cart.class.getSimpleName())) {
                status = 105;
                template = "user/<user_id>/upa/cart/<timestamp>/<older_or_newer >";
                request_url = "user/" + userID + "/upa/cart/0/forward";
            }


            if (status != 0) {
                JSONObject jsonObject = new JSONObject();
                // This constructor takes no Activity, unlike the catalog requests, but still
                // passes this helper as callback so the reply reaches notify_finished.
                RequestBundle requestBundle = new RequestBundle(jsonObject, ParentName, "synchrounus", request_url, 0, this, status, template);
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
            }
            return true;
        }
        return false;

    }

    /**
     * Local-only removal by primary key, with no server call; any entity other than Clippings_V1
     * is ignored.
     */
    public void remove_single_entity_from_local(String entity, Long localID) {
        if (entity.equals(Clippings_V1.class.getSimpleName())) {
            clippings_V1Dao.deleteByKey(localID);
        }
    }

    /**
     * Clears a whole user list. The server is asked to clear only the wishlist, and only when a
     * user id is stored; the local table is cleared afterwards in every case through
     * remove_all_from_upa_entity_local.
     */
    public void remove_all_upa(String entity) {
        String template = null;
        String request_url = null;
        String userID = mPreferenceHelper.sessionGetSingleRecord("UserID");
        if (!userID.equals("NOT_AVAILABLE")) {
            // Only the wishlist can be cleared on the server
            if (entity.equals(Favourites.class.getSimpleName())) {
                template = "user/<user_id>/upa/wishlist/<product_id>";
                // The request path ends at the list itself, with no product id, even though the
                // template names one.
                request_url = "user/" + userID + "/upa/wishlist";
            }
            if (request_url != null) {
                // This bundle has no callback argument, unlike the fetch requests, so there is no
                // matching case for it in notify_finished.
                RequestBundle requestBundle = new RequestBundle(new JSONObject(), ParentName, "Asynchrounus", request_url, 3, 0, template);
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
            }
        }

        // Runs even when no user id is stored, so local favourites, price alerts or time alerts
        // are wiped for a signed-out user as well.
        remove_all_from_upa_entity_local(entity);
    }

    /**
     * Removes one entry from a user list: when a user id is stored, a removal request for
     * entity_id is queued, and then the local row with primary key localID is deleted whether or
     * not the request was sent. entity_id is the server-side id used in the path; localID is the
     * database key, so callers must pass both.
     */
    public void remove_upa_entity(String entity_id, Long localID, String entity) {
        String template = "NOT_AVAILABLE";
        String request_url = null;
        String userID = mPreferenceHelper.sessionGetSingleRecord("UserID");
        if (!userID.equals("NOT_AVAILABLE")) {

            if (entity.equals(Clippings_V1.class.getSimpleName())) {
                template = "user/<user_id>/upa/clippings/<product_id>";
                request_url = "user/" + userID + "/upa/clippings/" + entity_id;


            } else if (entity.equals(Favourites.class.getSimpleName())) {
                template = "user/<user_id>/upa/wishlist/<product_id>";
                request_url = "user/" + userID + "/upa/wishlist/" + entity_id;


            } else if (entity.equals(RecentlyViewed_v1.class.getSimpleName())) {
                // This branch sets only the URL, so the template keeps its default value.
                request_url = "user/" + userID + "/upa/historylist/" + entity_id;


            } else if (entity.equals(PriceAlert.class.getSimpleName())) {
                template = "user/<user_id>/upa/pricealertlist/<product_id>";
                request_url = "user/" + userID + "/upa/pricealertlist/" + entity_id;


            } else if (entity.equals(TimeAlert.class.getSimpleName())) {
                template = "user/<user_id>/upa/timealertlist/<product_id>";
                request_url = "user/" + userID + "/upa/timealertlist/" + entity_id;


            } else if (entity.equals(Cart.class.getSimpleName())) {
                template = "user/<user_id>/upa/cart/<product_id>";
                long time_stamp = System.currentTimeMillis();
                // The id is parsed as a long before being placed in the path, so "0042" becomes
                // "cart/42?timestamp=" followed by the current milliseconds; a non-numeric id
                // throws NumberFormatException here and the local row below is not deleted.
                request_url = "user/" + userID + "/upa/cart/" + Long.parseLong(entity_id) + "?timestamp=" + time_stamp;

            }
            // Built once after the branch chain with the same fire-and-forget constructor as
            // remove_all_upa, carrying no callback.
            RequestBundle requestBundle = new RequestBundle(new JSONObject(), ParentName, "Asynchrounus", request_url, 3, 0, template);
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
        }
        // The local delete happens immediately, before any server reply, so the list in the UI
        // shrinks even if the server request later fails.
        if (entity.equals(Clippings_V1.class.getSimpleName())) {
            clippings_V1Dao.deleteByKey(localID);
        } else if (entity.equals(Favourites.class.getSimpleName())) {
            favouritesDao.deleteByKey(localID);
        } else if (entity.equals(RecentlyViewed_v1.class.getSimpleName())) {
            recentlyViewed_v1Dao.deleteByKey(localID);
        } else if (entity.equals(PriceAlert.class.getSimpleName())) {
            priceAlertDao.deleteByKey(localID);
        } else if (entity.equals(TimeAlert.class.getSimpleName())) {
            timeAlertDao.deleteByKey(localID);
        } else if (entity.equals(Cart.class.getSimpleName())) {
            cartDao.deleteByKey(localID);
        }
    }

    /**
     * Clears an entire local table for time alerts, price alerts or favourites and returns true;
     * any other entity name deletes nothing and returns false.
     */
    public boolean remove_all_from_upa_entity_local(String entity) {
        if (entity.equals(TimeAlert.class.getSimpleName())) {
            timeAlertDao.deleteAll();
            return true;
        } else if (entity.equals(PriceAlert.class.getSimpleName())) {
            priceAlertDao.deleteAll();
            return true;
        } else if (entity.equals(Favourites.class.getSimpleName())) {
            favouritesDao.deleteAll();

            return true;
        }
        return false;
    }

    /**
     * Returns the locally stored rows of time alerts, price alerts, favourites or clippings,
     * newest first by TimeStamp; any other entity name returns null rather than an empty list. The
     * cast is unchecked, so T must match the entity's bean type at the call site.
     */
    public <T> List get_entity_list_local(String entity) {
        List<T> entity_list = null;

        if (entity.equals(TimeAlert.class.getSimpleName())) {

            entity_list = (List<T>) timeAlertDao.queryBuilder().orderDesc(TimeAlertDao.Properties.TimeStamp).list();
            return entity_list;
        } else if (entity.equals(PriceAlert.class.getSimpleName())) {
            entity_list = (List<T>) priceAlertDao.queryBuilder().orderDesc(PriceAlertDao.Properties.TimeStamp).list();
            return entity_list;
        } else if (entity.equals(Favourites.class.getSimpleName())) {
            entity_list = (List<T>) favouritesDao.queryBuilder().orderDesc(FavouritesDao.Properties.TimeStamp).list();
            return entity_list;
        } else if (entity.equals(Clippings_V1.class.getSimpleName())) {
            entity_list = (List<T>) clippings_V1Dao.queryBuilder().orderDesc(Clippings_V1Dao.Properties.TimeStamp).list();
            return entity_list;

        }
        return entity_list;
    }

    /**
     * Cancels, through the backend helper, the requests tagged with this helper's ParentName.
     */
    public void cancel_requests() {
        mBackEndHelper_volley.cancelRequest(ParentName);
    }

    /**
     * Links unsaved user-list beans, keyed by catalog id, to the catalog entities fetched for
     * them, stores each pair and returns the linked beans in catalog-list order. The branch comes
     * from ParentName (time alert, price alert, favourites or clippings fragment) and then the
     * entity type; an unmatched pair returns null. Every catalog entity's id must be a key in the
     * map: a missing key gives a null bean whose setter throws NullPointerException, which the
     * catch does not handle.
     */
    public <T, C> List<T> get_entity_association_mapping(HashMap<String, T> upa_entity_helper, List<C> entity_with_out_association, String entity) {
        if (ParentName.equals(TimeAlertFragment_v1.class.getSimpleName())) {
            if (entity.equals(Ecommerce.class.getSimpleName())) {
                List entity_with_association = new ArrayList<>();
                // Example: map {"P1" -> alertA} and list [Ecommerce P1 with id 5] sets alertA's
                // ecommerce id to 5, inserts it, and returns [alertA].
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    TimeAlert timeAlert = (TimeAlert) upa_entity_helper.get(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    // When the insert fails with a database exception, for instance because the
                    // row already exists, the catch replaces the bean with the row already stored
                    // for that product id.
                    try {
                        timeAlert.setEcommerceId(((Ecommerce) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setEcommerce((Ecommerce) entity_with_out_association.get(trav_sales));
                        timeAlertDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        timeAlert = find_time_alert(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    // Null is possible here only on the catch path, when no stored row matches;
                    // such items are reported and left out, so the result can be shorter than the
                    // input.
                    if (timeAlert != null) {
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + " " + TimeAlert.class.getSimpleName() + "_" + Ecommerce.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                return entity_with_association;
            } else if (entity.equals(Books.class.getSimpleName())) {

                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    TimeAlert timeAlert = (TimeAlert) upa_entity_helper.get(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    try {
                        timeAlert.setBooksId(((Books) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setBooks((Books) entity_with_out_association.get(trav_sales));
                        timeAlertDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        timeAlert = find_time_alert(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    if (timeAlert != null) {
                        Log.v(LOG_TAG, "Time alert entity value is  : " + timeAlert.toString());
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + TimeAlert.class.getSimpleName() + "_" + Books.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                return entity_with_association;
            }
            //do nothing
        } else if (ParentName.equals(PriceAlertFragment_v1.class.getSimpleName())) {
            if (entity.equals(Ecommerce.class.getSimpleName())) {
                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    PriceAlert timeAlert = (PriceAlert) upa_entity_helper.get(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    try {
                        timeAlert.setEcommerceId(((Ecommerce) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setEcommerce((Ecommerce) entity_with_out_association.get(trav_sales));
                        priceAlertDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        // Fallback lookup in the price alert table by product id.
                        timeAlert = find_price_alert(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    if (timeAlert != null) {
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + " " + TimeAlert.class.getSimpleName() + "_" + Ecommerce.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                Log.v(ParentName, "time alert list is : " + entity_with_association.toString());
                return entity_with_association;
            } else if (entity.equals(Books.class.getSimpleName())) {

                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    PriceAlert timeAlert = (PriceAlert) upa_entity_helper.get(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    try {
                        timeAlert.setBooksId(((Books) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setBooks((Books) entity_with_out_association.get(trav_sales));
                        priceAlertDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        timeAlert = find_price_alert(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    if (timeAlert != null) {
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + TimeAlert.class.getSimpleName() + "_" + Books.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                return entity_with_association;
            }
        } else if (ParentName.equals(FavouritesFragment_v1.class.getSimpleName())) {
            if (entity.equals(Ecommerce.class.getSimpleName())) {

                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    Favourites favourites = (Favourites) upa_entity_helper.get(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    try {
                        favourites.setEcommerceId(((Ecommerce) entity_with_out_association.get(trav_sales)).getId());
                        favourites.setEcommerce((Ecommerce) entity_with_out_association.get(trav_sales));
                        favouritesDao.insert(favourites);
                    } catch (SQLException entity_missing) {
                        favourites = find_favourites(((Ecommerce) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    if (favourites != null) {
                        entity_with_association.add(favourites);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + " " + Favourites.class.getSimpleName() + "_" + Ecommerce.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                Log.v(ParentName, "time alert list is : " + entity_with_association.toString());
                return entity_with_association;
            } else if (entity.equals(Books.class.getSimpleName())) {
                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    Favourites timeAlert = (Favourites) upa_entity_helper.get(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    try {
                        timeAlert.setBooksId(((Books) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setBooks((Books) entity_with_out_association.get(trav_sales));
                        favouritesDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        timeAlert = find_favourites(((Books) entity_with_out_association.get(trav_sales)).getProductID());
                    }
                    if (timeAlert != null) {
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + Favourites.class.getSimpleName() + "_" + Books.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                return entity_with_association;
            } else if (entity.equals(Deals.class.getSimpleName())) {
                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    // Deals are matched by DealID rather than ProductID, so the map for this call
                    // must be keyed by deal ids.
                    Favourites timeAlert = (Favourites) upa_entity_helper.get(((Deals) entity_with_out_association.get(trav_sales)).getDealID());
                    try {
                        timeAlert.setDealsId(((Deals) entity_with_out_association.get(trav_sales)).getId());
                        timeAlert.setDeals((Deals) entity_with_out_association.get(trav_sales));
                        favouritesDao.insert(timeAlert);
                    } catch (SQLException entity_missing) {
                        // The fallback searches the favourites ProductID column with the deal id,
                        // so a stored favourite for a deal must hold the deal id in that column to
                        // be found.
                        timeAlert = find_favourites(((Deals) entity_with_out_association.get(trav_sales)).getDealID());
                    }
                    if (timeAlert != null) {
                        entity_with_association.add(timeAlert);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + Favourites.class.getSimpleName() + "_" + Deals.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                return entity_with_association;
            }

        } else if (ParentName.equals(ClippingsFragment_V1.class.getSimpleName())) {
            if (entity.equals(FlyerProducts_v1.class.getSimpleName())) {
                List entity_with_association = new ArrayList<>();
                for (int trav_sales = 0; trav_sales < entity_with_out_association.size(); trav_sales++) {
                    Clippings_V1 clippings = (Clippings_V1) upa_entity_helper.get(((FlyerProducts_v1) entity_with_out_association.get(trav_sales)).getFlyerProductID());
                    try {
                        clippings.setFlyerProducts_v1Id(((FlyerProducts_v1) entity_with_out_association.get(trav_sales)).getId());
                        clippings.setFlyerProducts_v1((FlyerProducts_v1) entity_with_out_association.get(trav_sales));
                        // Copies the product's FlyerID onto the clipping; the list overload of
                        // this method relies on it to attach the flyer, so this overload must run
                        // first.
                        clippings.setFlyerID(((FlyerProducts_v1) entity_with_out_association.get(trav_sales)).getFlyerID());
                        clippings_V1Dao.insert(clippings);
                    } catch (SQLException entity_missing) {
                        // Fallback searches the clipping ProductID column with the flyer product
                        // id.
                        clippings = find_clipping(((FlyerProducts_v1) entity_with_out_association.get(trav_sales)).getFlyerProductID());
                    }
                    if (clippings != null) {
                        entity_with_association.add(clippings);
                    } else {
                        report_to_analytics_schema_error(LOG_TAG + " " + Clippings_V1.class.getSimpleName() + "_" + FlyerProducts_v1.class.getSimpleName() + "  Local entity is null after insertion or update ");
                    }
                }
                Log.v(ParentName, "clippings list is : " + entity_with_association.toString());
                return entity_with_association;
            }
        }
        return null;
    }

    /**
     * Second linking step for clippings: for each clipping already carrying a FlyerID, finds the
     * flyer with the same id and, when the clipping has no flyer yet, sets the flyer id and
     * relation and updates the row. The passed list is changed in place and returned; other parent
     * or entity combinations return null. Cost grows with clippings times flyers because of the
     * nested loops.
     */
    public <T, C> List<T> get_entity_association_mapping(List<T> upa_entity_helper, List<C> entity_with_out_association, String entity) {
        if (ParentName.equals(ClippingsFragment_V1.class.getSimpleName())) {
            if (entity.equals(Flyer_v1.class.getSimpleName())) {
                for (int trav_clippings = 0; trav_clippings < upa_entity_helper.size(); trav_clippings++) {
                    Clippings_V1 clippings_v1 = (Clippings_V1) upa_entity_helper.get(trav_clippings);

                    for (int trav_flyers = 0; trav_flyers < entity_with_out_association.size(); trav_flyers++) {
                        // getFlyerID() must be non-null for every clipping here, otherwise equals
                        // throws NullPointerException.
                        if (clippings_v1.getFlyerID().equals(((Flyer_v1) entity_with_out_association.get(trav_flyers)).getFlyerID())) {
                            try {
                                // Already-linked clippings are skipped, so calling this twice with
                                // the same flyers does not update the rows again.
                                if (((Clippings_V1) upa_entity_helper.get(trav_clippings)).getFlyer_v1() == null) {
                                    ((Clippings_V1) upa_entity_helper.get(trav_clippings)).setFlyer_v1Id(((Flyer_v1) entity_with_out_association.get(trav_flyers)).getId());
                                    ((Clippings_V1) upa_entity_helper.get(trav_clippings)).setFlyer_v1((Flyer_v1) entity_with_out_association.get(trav_flyers));
                                    clippings_V1Dao.update((Clippings_V1) upa_entity_helper.get(trav_clippings));
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                report_to_analytics_schema_error(LOG_TAG + " " + Clippings_V1.class.getSimpleName() + "_" + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                            }
                            if (((Clippings_V1) upa_entity_helper.get(trav_clippings)).getFlyer_v1() != null) {
                                // Writes the same object back into its own slot, so the list
                                // contents do not change.
                                upa_entity_helper.set(trav_clippings, (T) ((Clippings_V1) upa_entity_helper.get(trav_clippings)));
                            } else {
                                // Reported when a match by FlyerID was found but the relation
                                // still reads as null after the update attempt.
                                report_to_analytics_schema_error(LOG_TAG + " " + Clippings_V1.class.getSimpleName() + "_" + entity + "_  Local entity is null after insertion or update ");
                            }
                        }
                    }
                }
                Log.v(LOG_TAG, "flyer bundle is  : " + upa_entity_helper.toString());
                return upa_entity_helper;
            } else
                return null;

        } else {
            return null;
        }

    }

    /**
     * Routes each reply by the request code set when its request was built. For user lists, flyer
     * products and notifications: success parses the reply; other statuses are reported to
     * analytics only, unless the status is "NO_RESULT" or the add-in says timeout or no
     * connection, in which case the callback gets a null list so the screen can react. Catalog
     * codes 10, 12, 2 and 4 only report failures, and code 1 ignores them.
     */
    @Override
    public void notify_finished(JSONObject jsonObject, String status, String status_codeAddIN, int requrestCode) {
        switch (requrestCode) {
            case 106:
                if (status.equals("OPERATION-SUCCESS")) {
                    Recently_Viewed_Multiple_Entity_update(jsonObject, RecentlyViewed_v1.class.getSimpleName(), status, status_codeAddIN);

                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " /user/<user_id>/upa/historylist/<timestamp>/< older_or_newer > Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, RecentlyViewed_v1.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 104:
                if (status.equals("OPERATION-SUCCESS")) {
                    Clippings_Multiple_Entity_update(jsonObject, Clippings_V1.class.getSimpleName(), status, status_codeAddIN);
                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/upa/cart/<timestamp>/<older_or_newer > Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, Clippings_V1.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 10:
                //We can store it into the local database
                if (status.equals("OPERATION-SUCCESS")) {
                    // Books are stored locally before the callback sees them.
                    Books_Multiple_Entity_update(jsonObject);
                } else {
                    report_to_analytics_schema_error(LOG_TAG + " product/book/local/<isbn> Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                }
                break;
            case 12:
                //Storing the list to the local memory
                if (status.equals("OPERATION-SUCCESS")) {
                    // Deals are upserted by DealID before delivery.
                    Deals_Multiple_Entity_update(jsonObject);
                } else {
                    report_to_analytics_schema_error(LOG_TAG + " products/daily_deals Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                }
                break;
            case 1:
                if (status.equals("OPERATION-SUCCESS")) {
                    // A failed single-product fetch is neither reported nor forwarded to the
                    // callback.
                    Ecommerce_Single_Entity_update(jsonObject);
                }
                break;
            case 2:
                if (status.equals("OPERATION-SUCCESS")) {
                    Log.v(LOG_TAG, " request is sent from the server : " + ParentName);
                    // Runs on success; each product is upserted by ProductID before the callback
                    // is invoked.
                    Ecommerce_Multiple_Entity_update(jsonObject);
                } else {
                    report_to_analytics_schema_error(LOG_TAG + " online_product/retailer_listing Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                }
                break;
            case 101:
                if (status.equals("OPERATION-SUCCESS")) {
                    Favourites_Multiple_Entity_update(jsonObject, Favourites.class.getSimpleName(), status, status_codeAddIN);

                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/upa/wishlist/<timestamp>/<older_or_newer > Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, Favourites.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 103:
                if (status.equals("OPERATION-SUCCESS")) {
                    PriceAlert_Multiple_Entity_update(jsonObject, PriceAlert.class.getSimpleName(), status, status_codeAddIN);
                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/upa/pricealertlist/<timestamp>/<older_or_newer> Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, PriceAlert.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 102:
                if (status.equals("OPERATION-SUCCESS")) {
                    // Parses the same price alert list array as case 103, but keeps only entries
                    // with a "time_alert" key.
                    TimeAlert_Multiple_Entity_update(jsonObject, TimeAlert.class.getSimpleName(), status, status_codeAddIN);

                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/upa/pricealertlist/<current_timestamp>/time_alert Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, TimeAlert.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 4:
                if (status.equals("OPERATION-SUCCESS")) {
                    //Updating the list of the flyers to the local memory
                    Flyer_Multiple_Entity_update(jsonObject);
                } else {
                    report_to_analytics_schema_error(LOG_TAG + " product/book/local/<isbn> Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                }
                break;
            case 6:
                if (status.equals("OPERATION-SUCCESS")) {

                    // Flyer products are upserted by FlyerProductID before delivery.
                    Flyer_Product_Multiple_Entity_update(jsonObject);
                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " flyer Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, FlyerProducts_v1.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 201:
                if (status.equals("OPERATION-SUCCESS")) {
                    // Notifications are parsed but not stored in the database.
                    Notifications_Multiple_Entity_update(jsonObject, com.android.jadhoofy.bean.Notification.class.getSimpleName(), status, status_codeAddIN);

                } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
                    report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/notification/get Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
                } else if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity_without_associations(null, com.android.jadhoofy.bean.Notification.class.getSimpleName(), status, status_codeAddIN);
                }
                break;
            case 601:
                // These two codes skip the shared status handling; the handler makes its own
                // success and failure decisions.
                get_store_informations(jsonObject, status, status_codeAddIN);
                break;
            case 501:
                get_deals_list_with_filters(jsonObject, status, status_codeAddIN);
                break;
        }
    }

    /**
     * Parses store search hits into FlyerStores beans and delivers them without storing anything.
     * On success the callback fires only if at least one store parsed; on "NO_RESULT" or a network
     * failure it fires with an empty list, not null, unlike the other list handlers; other
     * failures are only reported.
     */
    private void get_store_informations(JSONObject jsonObject, String status, String status_codeAddIN) {
        List<FlyerStores> store_list = new ArrayList<>();
        if (status.equals("OPERATION-SUCCESS")) {
            JSONArray list_data = null;
            try {
                // Stores sit under "data" then "list_data", unlike the flyer and product replies,
                // whose "list_data" is at the top level; when either is missing, list_data stays
                // null and no stores are parsed.
                list_data = jsonObject.getJSONObject("data").getJSONArray("list_data");
            } catch (JSONException e) {
                Log.e(ParentName, "list_data exception : " + e.getMessage());
            }
            if (list_data != null) {
                for (int trav_total = 0; trav_total < list_data.length(); trav_total = trav_total + 1) {
                    Gson gson = new Gson();
                    try {
                        // getString on the nested "_source" object yields its JSON text, which
                        // Gson then maps onto FlyerStores.
                        FlyerStores flyerStores = gson.fromJson(list_data.getJSONObject(trav_total).getString("_source"), FlyerStores.class);
                        JSONObject location_object = list_data.getJSONObject(trav_total).getJSONObject("_source").getJSONObject("area_geo_tags");
                        // Coordinates come from "_source.area_geo_tags" and are narrowed to float,
                        // which keeps about seven significant digits, e.g. 12.971598765 becomes
                        // roughly 12.971599.
                        flyerStores.setLat((float) location_object.getDouble("lat"));
                        flyerStores.setLon((float) location_object.getDouble("lon"));
                        store_list.add(flyerStores);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        report_to_analytics_schema_error(LOG_TAG + " " + Books.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        report_to_analytics_schema_error(LOG_TAG + " " + Books.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                    }
                }
            }
            if (store_list.size() > 0) {
                if (modelActionCallback != null) {
                    modelActionCallback.get_multiple_entity(store_list, FlyerStores.class.getSimpleName());

                }
            }
        } else if (!status.equals("NO_RESULT") && (status_codeAddIN == null || !status_codeAddIN.equals("network_timout_error") && !status_codeAddIN.equals("No Internet Connection"))) {
            report_to_analytics_schema_error(LOG_TAG + " user/<user_id>/upa/pricealertlist/<current_timestamp>/time_alert Failed , status_code is  : " + status + " , status code addin is : " + status_codeAddIN);
        } else if (modelActionCallback != null) {
            modelActionCallback.get_multiple_entity(store_list, FlyerStores.class.getSimpleName());
        }
    }

    private void get_deals_list_with_filters(JSONObject jsonObject, String status, String status_codeAddIN) {
    }

    /**
     * Turns the "HistoryList" array into unsaved RecentlyViewed_v1 beans with product id,
     * timestamp and URL, and always calls the callback, even with an empty list. The loop sits
     * inside one try, so a malformed entry stops parsing there: earlier entries are kept and later
     * ones are dropped.
     */
    private void Recently_Viewed_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        // Starts as an empty array so that a missing "HistoryList" key leads to zero iterations
        // rather than a null dereference.
        JSONArray jsonArray = new JSONArray();
        List<RecentlyViewed_v1> recentlyViewedList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("HistoryList");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
                JSONObject sub_jsonObject = jsonArray.getJSONObject(trav_ecommerce);
                RecentlyViewed_v1 recentlyViewed = new RecentlyViewed_v1();
                recentlyViewed.setProductID(sub_jsonObject.getString("ProductID"));
                recentlyViewed.setTimeStamp(sub_jsonObject.getLong("TimeStamp"));
                recentlyViewed.setJadoo_url(sub_jsonObject.getString("jadoo_url"));
                recentlyViewedList.add(recentlyViewed);
            }

        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + RecentlyViewed_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        if (modelActionCallback != null)
            modelActionCallback.get_multiple_entity_without_associations(recentlyViewedList, entity, status, status_codeAddIN);
    }

    /**
     * Upserts each flyer in "list_data" by FlyerID: an existing row is merged with
     * Flyer_Entity_Update and updated, a new one is inserted. The callback runs only when at least
     * one flyer was stored, so an empty or fully invalid reply produces no callback at all.
     */
    private void Flyer_Multiple_Entity_update(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        List<Flyer_v1> flyerList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + Flyer_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
            Gson gson = new Gson();
            Flyer_v1 flyer_v1 = null;
            try {
                flyer_v1 = gson.fromJson(jsonArray.get(trav_ecommerce).toString(), Flyer_v1.class);
                // The nested "flyer_products" value is kept on the flyer as its JSON text; a
                // missing key throws JSONException and the flyer is skipped.
                flyer_v1.setFlyer_products_v1(jsonArray.getJSONObject(trav_ecommerce).getString("flyer_products"));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Flyer_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Flyer_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            }
            // If Gson produced no object, flyer_v1 is null here and getFlyerID throws; the catches
            // above handle only parse exceptions.
            Flyer_v1 flyer_v1_from_local = find_flyer((flyer_v1.getFlyerID()));
            if (flyer_v1_from_local != null) {
                // The merge is invoked on the freshly parsed flyer with the stored and parsed
                // copies as arguments; the returned object is what gets written.
                Flyer_v1 mFlyer_v1 = flyer_v1.Flyer_Entity_Update(flyer_v1_from_local, flyer_v1);
                flyer_v1Dao.update(mFlyer_v1);
                // The callback list receives the instance loaded from the database, not the object
                // just written.
                flyerList.add(flyer_v1_from_local);
            } else {
                try {
                    flyer_v1Dao.insert(flyer_v1);
                    flyerList.add(flyer_v1);
                } catch (SQLException e) {
                    e.printStackTrace();
                    report_to_analytics_schema_error(LOG_TAG + " " + Flyer_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                }

            }
        }
        if (flyerList.size() > 0) {
            if (modelActionCallback != null) {
                modelActionCallback.get_multiple_entity(flyerList, Flyer_v1.class.getSimpleName());
            }
        }
    }

    /**
     * Upserts each flyer product in "list_data" by FlyerProductID and delivers the stored set,
     * with a callback only when the list is non-empty. Insert failures are printed but neither
     * reported nor delivered.
     */
    private void Flyer_Product_Multiple_Entity_update(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        List<FlyerProducts_v1> flyerProducts_v1s = new ArrayList<>();

        try {
            jsonArray = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + FlyerProducts_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
            Gson gson = new Gson();
            FlyerProducts_v1 flyer_product = null;
            try {
                flyer_product = gson.fromJson(jsonArray.get(trav_ecommerce).toString(), FlyerProducts_v1.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + FlyerProducts_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + FlyerProducts_v1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            }
            FlyerProducts_v1 flyer_entity = find_flyer_product(flyer_product.getFlyerProductID());
            if (flyer_entity != null) {
                // The parsed object takes over the stored row's primary key so that update targets
                // the existing row.
                flyer_product.setId(flyer_entity.getId());
                // Here the merge takes the parsed object first and the stored one second, the
                // opposite argument order from the other entity merges in this class.
                flyer_product = FlyerProducts_v1.Flyer_Product_Entity_Update(flyer_product, flyer_entity);
                flyerProducts_v1Dao.update((flyer_product));
                // As with flyers, the list receives the stored instance rather than the merged
                // one.
                flyerProducts_v1s.add(flyer_entity);
            } else {
                try {
                    flyerProducts_v1Dao.insert(flyer_product);
                    flyerProducts_v1s.add(flyer_product);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (flyerProducts_v1s.size() > 0) {
            if (modelActionCallback != null) {
                modelActionCallback.get_multiple_entity(flyerProducts_v1s, FlyerProducts_v1.class.getSimpleName());
            }
        }
    }

    /**
     * Builds unsaved Clippings_V1 beans from the "Clippings" array with timestamp, coordinate
     * string and product id, and always calls the callback. A malformed entry stops the loop,
     * keeping only entries before it.
     */
    private void Clippings_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        JSONArray jsonArray = new JSONArray();
        List<Clippings_V1> clippingsList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("Clippings");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
                JSONObject sub_jsonObject = jsonArray.getJSONObject(trav_ecommerce);
                Clippings_V1 clippings_v1 = new Clippings_V1();
                clippings_v1.setTimeStamp(sub_jsonObject.getLong("TimeStamp"));
                clippings_v1.setCoordinates(
                        sub_jsonObject.getString("Coordinates")
                );
                clippings_v1.setProductID(sub_jsonObject.getString("ProductID"));
                clippingsList.add(clippings_v1);
            }
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + Clippings_V1.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        if (modelActionCallback != null)
            modelActionCallback.get_multiple_entity_without_associations(clippingsList, entity, status, status_codeAddIN);
    }

    /**
     * Parses each "list_data" hit's "_source" into a Notification, marks it with status true, and
     * always calls the callback. A missing "list_data" leaves the array null; the null dereference
     * inside the second try is caught by the broad Exception catch and reported, and an empty list
     * is delivered.
     */
    private void Notifications_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        List<Notification> notification = new ArrayList<>();
        JSONArray list_of_notification = null;
        try {
            list_of_notification = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            e.printStackTrace();
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int index = 0; index < list_of_notification.length(); index++) {
                Gson sGson = new Gson();
                Notification notificationToAdd = sGson.fromJson(list_of_notification.getJSONObject(index).getString("_source"), Notification.class);
                // Every parsed notification has its status set to true, overriding whatever Gson
                // read from the source.
                notificationToAdd.setStatus(true);
                notification.add(notificationToAdd);
            }
        } catch (Exception e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        Log.v(LOG_TAG, "Notification bundle is  : " + notification.toString());
        if (modelActionCallback != null) {
            modelActionCallback.get_multiple_entity_without_associations(notification, entity, status, status_codeAddIN);
        }
    }

    /**
     * Builds unsaved Favourites beans from "WishList" with product id, timestamp and URL; a
     * malformed entry ends parsing there, and the callback is always called.
     */
    private void Favourites_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        JSONArray jsonArray = new JSONArray();
        List<Favourites> favouritesList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("WishList");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
                JSONObject sub_jsonObject = jsonArray.getJSONObject(trav_ecommerce);
                Favourites favourites = new Favourites();
                favourites.setProductID(sub_jsonObject.getString("ProductID"));
                favourites.setTimeStamp(sub_jsonObject.getLong("TimeStamp"));
                favourites.setJadoo_url(sub_jsonObject.getString("jadoo_url"));
                favouritesList.add(favourites);
            }

        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + Favourites.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        if (modelActionCallback != null)
            modelActionCallback.get_multiple_entity_without_associations(favouritesList, entity, status, status_codeAddIN);
    }

    /**
     * Builds price alert beans from "PriceAlistList" entries whose "status" is true; entries with
     * false are skipped. A missing "status" key throws and stops the loop, so later entries are
     * lost.
     */
    private void PriceAlert_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        JSONArray jsonArray = new JSONArray();
        List<PriceAlert> priceAlertList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("PriceAlertList");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
                JSONObject sub_jsonObject = jsonArray.getJSONObject(trav_ecommerce);
                if (sub_jsonObject.getBoolean("status")) {
                    PriceAlert priceAlert = new PriceAlert();
                    priceAlert.setJadoo_url(sub_jsonObject.getString("jadoo_url"));
                    priceAlert.setProductID(sub_jsonObject.getString("ProductID"));
                    priceAlert.setTimeStamp(sub_jsonObject.getLong("TimeStamp"));
                    priceAlertList.add(priceAlert);
                }
            }

        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + TimeAlert.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        if (modelActionCallback != null)
            modelActionCallback.get_multiple_entity_without_associations(priceAlertList, entity, status, status_codeAddIN);
    }

    /**
     * Reads the same "PriceAlertList" array as the price alert parser but keeps entries that have
     * a "time_alert" key, without reading its value; an entry can therefore appear in both the
     * price and the time alert results.
     */
    private void TimeAlert_Multiple_Entity_update(JSONObject jsonObject, String entity, String status, String status_codeAddIN) {
        JSONArray jsonArray = new JSONArray();
        List<TimeAlert> timeAlertList = new ArrayList<>();
        try {
            jsonArray = jsonObject.getJSONArray("PriceAlertList");
        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + entity + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        try {
            for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
                JSONObject sub_jsonObject = jsonArray.getJSONObject(trav_ecommerce);
                if (sub_jsonObject.has("time_alert")) {
                    TimeAlert timeAlert = new TimeAlert();
                    timeAlert.setJadoo_url(sub_jsonObject.getString("jadoo_url"));
                    timeAlert.setProductID(sub_jsonObject.getString("ProductID"));
                    timeAlert.setTimeStamp(sub_jsonObject.getLong("TimeStamp"));
                    timeAlertList.add(timeAlert);
                }
            }

        } catch (JSONException e) {
            report_to_analytics_schema_error(LOG_TAG + " " + TimeAlert.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
        }
        if (modelActionCallback != null)
            modelActionCallback.get_multiple_entity_without_associations(timeAlertList, entity, status, status_codeAddIN);
    }

    /**
     * Upserts each book in "list_data" by ProductID, merging into the stored row with
     * Books_Entity_Update, and delivers the stored or inserted beans only when the list is
     * non-empty.
     */
    private void Books_Multiple_Entity_update(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        List<Books> booksList = new ArrayList<>();

        try {
            jsonArray = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            // A missing "list_data" is only logged, not reported; the loop then runs over the
            // initial empty array.
            Log.e(FavouritesFragment_v1.class.getSimpleName(), "list_data exception : " + e.getMessage());
        }
        for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
            Gson gson = new Gson();
            Books books = null;
            try {
                books = gson.fromJson(jsonArray.get(trav_ecommerce).toString(), Books.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Books.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Books.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            }
            Books book_entity = find_book_product(books.getProductID());
            if (book_entity != null) {
                // The merged result is written, while the list below receives the stored instance.
                books = Books.Books_Entity_Update(book_entity, books);
                booksDao.update(books);
                booksList.add(book_entity);
            } else {
                try {
                    //This is the book data which is inserted(As there is no previous entity available in the database
                    booksDao.insert(books);
                    Log.v(LOG_TAG, "Books Entity details : " + books.toString());
                    booksList.add(books);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (booksList.size() > 0) {
            if (modelActionCallback != null) {
                modelActionCallback.get_multiple_entity(booksList, Books.class.getSimpleName());
            }
        }
    }

    /**
     * Upserts each deal in "list_data" by DealID, following the same parse, merge-or-insert and
     * deliver-if-non-empty steps as the book handler.
     */
    private void Deals_Multiple_Entity_update(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        List<Deals> dealsList = new ArrayList<>();

        try {
            jsonArray = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            Log.e(FavouritesFragment_v1.class.getSimpleName(), "list_data exception : " + e.getMessage());
        }
        for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
            Gson gson = new Gson();
            Deals deals = null;
            try {
                deals = gson.fromJson(jsonArray.get(trav_ecommerce).toString(), Deals.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Deals.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Deals.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            }
            Deals deals_entity_local = find_deals(deals.getDealID());
            if (deals_entity_local != null) {
                // The stored row is the first argument of the merge, the parsed deal the second.
                deals = Deals.Deals_Entity_Update(deals_entity_local, deals);
                dealsDao.update(deals);
                dealsList.add(deals_entity_local);
            } else {
                try {
                    dealsDao.insert(deals);
                    dealsList.add(deals);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (dealsList.size() > 0) {
            if (modelActionCallback != null) {
                modelActionCallback.get_multiple_entity(dealsList, Deals.class.getSimpleName());
            }
        }
    }

    /**
     * Upserts each online product in "list_data" by ProductID and delivers the stored or inserted
     * beans when at least one exists.
     */
    private void Ecommerce_Multiple_Entity_update(JSONObject jsonObject) {
        JSONArray jsonArray = new JSONArray();
        List<Ecommerce> ecommerceList = new ArrayList<>();
        //Extracting the array

        try {
            jsonArray = jsonObject.getJSONArray("list_data");
        } catch (JSONException e) {
            Log.e(FavouritesFragment_v1.class.getSimpleName(), "list_data exception : " + e.getMessage());
        }
        for (int trav_ecommerce = 0; trav_ecommerce < jsonArray.length(); trav_ecommerce++) {
            Gson gson = new Gson();
            Ecommerce ecommerce = null;
            try {
                ecommerce = gson.fromJson(jsonArray.get(trav_ecommerce).toString(), Ecommerce.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Ecommerce.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            } catch (JSONException e) {
                e.printStackTrace();
                report_to_analytics_schema_error(LOG_TAG + " " + Ecommerce.class.getSimpleName() + "_" + e.getMessage() + "  Local entity is null after insertion or update ");
                continue;
            }

            Ecommerce ecommerce_entity = find_ecommerce_product(ecommerce.getProductID());
            if (ecommerce_entity != null) {
                // The merge result is written back; the callback list below receives the stored
                // instance.
                ecommerce = Ecommerce.Ecommerce_Entity_Update(ecommerce_entity, ecommerce);
                ecommerceDao.update(ecommerce);
                ecommerceList.add(ecommerce_entity);
            } else {
                try {
                    ecommerceDao.insert(ecommerce);
                    ecommerceList.add(ecommerce);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ecommerceList.size() > 0) {
            if (modelActionCallback != null) {
                modelActionCallback.get_multiple_entity(ecommerceList, Ecommerce.class.getSimpleName());
            }
        }
    }

    /**
     * Parses the "data" object into an Ecommerce bean and, when "variants" is present and not
     * null, gives each product listing a map holding only the variant keys it defines. Example:
     * variants ["size","color"] and listing {"size":"M","color":"red","price":10} gives
     * {"size":"M","color":"red"}. A parse error is reported and the partly filled bean, or null if
     * Gson failed, is returned.
     */
    private Ecommerce bind_request_to_online_product(JSONObject jsonObject) {
        Gson sGson = new Gson();
        Ecommerce ecommerce = null;
        try {
            ecommerce = sGson.fromJson(jsonObject.getString("data"), Ecommerce.class);
            // A missing "data" object throws JSONException here and ends up in the catch below.
            if (!jsonObject.getJSONObject("data").isNull("variants")) {
                JSONArray variants = jsonObject.getJSONObject("data").getJSONArray("variants");
                List<String> varint_list = new ArrayList<>();
                for (int trav_variant = 0; trav_variant < variants.length(); trav_variant++) {
                    varint_list.add(variants.getString(trav_variant));
                }
                // An empty variants array means the listings get no variant maps.
                if (varint_list.size() > 0) {
                    ecommerce.setVariant_list(varint_list);
                    HashMap<String, String> map_hashMap = new HashMap<>();
                    // Listing maps are set by index, so the Gson-parsed getProduct_listing() must
                    // be in the same order as this "product_listing" array, which holds because
                    // both come from the same JSON.
                    JSONArray variant_list = jsonObject.getJSONObject("data").getJSONArray("product_listing");
                    // Collect each listing's values for the declared variant keys
                    for (int trav_pro_list = 0; trav_pro_list < variant_list.length(); trav_pro_list++) {
                        // One map is reused for all listings, so it is cleared before each listing
                        // is scanned.
                        map_hashMap.clear();
                        for (int trave_variants = 0; trave_variants < varint_list.size(); trave_variants++) {
                            // For every variant name all keys of the listing are scanned again, so
                            // the cost is variants times keys per listing.
                            Iterator<String> iterator = variant_list.getJSONObject(trav_pro_list).keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (key.equals(varint_list.get(trave_variants))) {
                                    map_hashMap.put(key, variant_list.getJSONObject(trav_pro_list).getString(key));
                                }
                            }
                        }
                        // The clone gives each listing its own map; without it every listing would
                        // share the reused map and end up holding the last listing's values.
                        @SuppressWarnings("unchecked") HashMap<String, String> local_map = (HashMap<String, String>) map_hashMap.clone();
                        ecommerce.getProduct_listing().get(trav_pro_list).setVarints(local_map);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : " + e.getMessage());
        } catch (JSONException e) {
            analyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : " + e.getMessage());
        }
        return ecommerce;

    }

    /**
     * Stores one product reply: binds it with variant maps, upserts a clone by ProductID, then
     * sends the original parsed bean, not the clone, to the callback. A failed bind returns early
     * without a callback, and an insert failure prints the error and skips the callback.
     */
    private void Ecommerce_Single_Entity_update(JSONObject jsonObject) {
        Gson gson = new Gson();
        Ecommerce ecommerce = null;
        try {
            ecommerce = bind_request_to_online_product(jsonObject);
            if (ecommerce == null) {
                return;
            }
            // The DAO is given the clone, so changes made while merging or writing do not reach
            // the object passed to the UI.
            Ecommerce my_ecommerce_entity = (Ecommerce) ecommerce.clone();
            Ecommerce elasticSearch_entity = find_ecommerce_product(my_ecommerce_entity.getProductID());
            if (elasticSearch_entity != null) {
                // The stored row is merged with the parsed clone and the merge result is written.
                my_ecommerce_entity = Ecommerce.Ecommerce_Entity_Update(elasticSearch_entity, my_ecommerce_entity);
                ecommerceDao.update(my_ecommerce_entity);

                if (modelActionCallback != null) {
                    modelActionCallback.get_single_entity(ecommerce, Ecommerce.class.getSimpleName());
                } else {
                    Log.v(EntityHelper.class.getSimpleName(), "UI context is not in memory");
                }
            } else {
                try {
                    ecommerceDao.insert(my_ecommerce_entity);
                    if (modelActionCallback != null) {
                        modelActionCallback.get_single_entity(ecommerce, Ecommerce.class.getSimpleName());
                    } else {
                        Log.v(EntityHelper.class.getSimpleName(), "UI context is not in memory");
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the first stored product with this ProductID, or null. The query has no ordering, so
     * with duplicate rows which one comes back depends on the database.
     */
    private Ecommerce find_ecommerce_product(String ProductID) {
        List<Ecommerce> ecommerceList = ecommerceDao.queryBuilder().where(EcommerceDao.Properties.ProductID.eq(ProductID)).list();

        if (ecommerceList.size() > 0) {
            return ecommerceList.get(0);
        }
        return null;
    }

    /**
     * Deal lookup by DealID, used by the deals upsert; returns null when no row matches.
     */
    public Deals find_deals(String dealId) {
        List<Deals> dealsList = dealsDao.queryBuilder().where(DealsDao.Properties.DealID.eq(dealId)).list();

        if (dealsList.size() > 0) {
            return dealsList.get(0);
        }
        return null;
    }

    /**
     * Despite the parameter name, this matches the books' ProductID column.
     */
    private Books find_book_product(String isbn) {
        List<Books> booksList = booksDao.queryBuilder().where(BooksDao.Properties.ProductID.eq(isbn)).list();

        if (booksList.size() > 0) {
            return booksList.get(0);
        }
        return null;
    }

    /**
     * Looks up favourites by the ProductID column; the mapping code also passes deal ids here.
     */
    public Favourites find_favourites(String productID) {
        List<Favourites> favouritesList = favouritesDao.queryBuilder().where(FavouritesDao.Properties.ProductID.eq(productID)).list();

        if (favouritesList.size() > 0) {
            return favouritesList.get(0);
        }
        return null;
    }

    /**
     * Fallback lookup used when a time alert insert fails; returns the first match or null.
     */
    public TimeAlert find_time_alert(String productID) {
        List<TimeAlert> timeAlertList = timeAlertDao.queryBuilder().where(TimeAlertDao.Properties.ProductID.eq(productID)).list();

        if (timeAlertList.size() > 0) {
            return timeAlertList.get(0);
        }
        return null;
    }

    /**
     * Price alert lookup by ProductID; the local list variable is named for time alerts but holds
     * price alerts.
     */
    public PriceAlert find_price_alert(String productID) {
        List<PriceAlert> timeAlertList = priceAlertDao.queryBuilder().where(PriceAlertDao.Properties.ProductID.eq(productID)).list();

        if (timeAlertList.size() > 0) {
            return timeAlertList.get(0);
        }
        return null;
    }

    /**
     * Flyer lookup by FlyerID, used by the flyer upsert to choose between update and insert.
     */
    public Flyer_v1 find_flyer(String flyer_id) {
        List<Flyer_v1> flyer_v1List = flyer_v1Dao.queryBuilder().where(Flyer_v1Dao.Properties.FlyerID.eq(flyer_id)).list();

        if (flyer_v1List.size() > 0) {
            return flyer_v1List.get(0);
        }
        return null;
    }

    /**
     * Flyer product lookup by FlyerProductID, used by the flyer product upsert.
     */
    private FlyerProducts_v1 find_flyer_product(String flyer_product_id) {
        List<FlyerProducts_v1> flyer_v1List = flyerProducts_v1Dao.queryBuilder().where(FlyerProducts_v1Dao.Properties.FlyerProductID.eq(flyer_product_id)).list();

        if (flyer_v1List.size() > 0) {
            return flyer_v1List.get(0);
        }
        return null;
    }

    /**
     * Clipping lookup by ProductID; the clippings mapping calls it with a flyer product id.
     */
    public Clippings_V1 find_clipping(String productID) {
        List<Clippings_V1> clippings_v1List = clippings_V1Dao.queryBuilder().where(Clippings_V1Dao.Properties.ProductID.eq(productID)).list();

        if (clippings_v1List.size() > 0) {
            return clippings_v1List.get(0);
        }
        return null;
    }

    /**
     * The single error path used throughout the class: failures are sent as custom exceptions to
     * the analytics helper rather than thrown to callers.
     */
    public void report_to_analytics_schema_error(String error) {
        analyticsHelper.CreateCustomExceptions(error);
    }


}
