/*
 * Shows the product and book entries of the recently viewed history in a grid and lets the user
 * clear them. On each resume it rebuilds the shown list: when logged in and online it asks the
 * history service for the whole history (request id 1), keeps entries whose jadoo_url contains
 * Ecommerce.JADOO_URl or Books.JADOO_URl, and pages through them ten at a time, requesting product
 * details (id 10) and book details (id 12); otherwise it reads matching rows from the local
 * recently-viewed table. notify_finished caches the returned details locally, links each history
 * entry to them and appends it to list, which the adapter displays. onCreateView binds the views
 * that onResume and notify_finished later change, so it must run first.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.os.Bundle;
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
import com.android.jadhoofy.bean.BookRetailerListing;
import com.android.jadhoofy.bean.BookRetailerListingDao;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.BooksDao;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.EcommerceDao;
import com.android.jadhoofy.bean.FlyerProducts_v1Dao;
import com.android.jadhoofy.bean.Flyer_v1Dao;
import com.android.jadhoofy.bean.ProductListing;
import com.android.jadhoofy.bean.ProductListingDao;
import com.android.jadhoofy.bean.RecentlyViewed_v1;
import com.android.jadhoofy.bean.RecentlyViewed_v1Dao;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ModelActionCallback;
import com.android.jadhoofy_v1.utils.RecentlyViewedRemoveAllCallback;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sugaredlistanimations.SpeedScrollListener;

/**
 * Serves as the callback for both backend responses and model actions; the remove-all and spinner
 * callbacks are set only by the two-argument constructor and are null-checked before every use.
 */
public class RecentlyViewedFragment_ecommerce extends android.support.v4.app.Fragment implements BackEndHelperCallback_volley, ModelActionCallback {
    private Activity mActivity;
    private BackEndHelper_volley mBackEndHelper_volley;
    private Context context;
    private DaoSession daoSession;
    private AnalyticsHelper analyticsHelper;


    EcommerceDao ecommerceDao;
    ProductListingDao productListingDao;
    RecentlyViewed_v1Dao recentlyViewed_v1Dao;
    Flyer_v1Dao flyer_v1Dao;
    FlyerProducts_v1Dao flyerProducts_v1Dao;
    BooksDao booksDao;
    BookRetailerListingDao bookRetailerListingDao;
    private GridView recently_listView;
    private UPAHelper mUpaHelper;
    private TextView emptyList;
    private LinearLayout remove_all;

    /**
     * Entries currently shown; the adapter wraps this same list object, so adding to or clearing
     * it and then calling notifyDataSetChanged updates the grid.
     */
    List<RecentlyViewed_v1> list = new ArrayList();
    /**
     * Every matched history entry in newest-first order; load_more_history indexes into it page by
     * page, while list only grows as detail responses arrive.
     */
    List<RecentlyViewed_v1> temp_list = new ArrayList();
    /**
     * Maps ProductID to its history entry so detail responses, which carry only product data, can
     * be joined back to an entry; a repeated ProductID keeps the last entry put.
     */
    HashMap<String, RecentlyViewed_v1> temp_list_map = new HashMap<>();
    RecentlyViewedAdapter_v1 viewedAdapter;


    private PreferenceHelper mPreferenceHelper;
    private SpeedScrollListener mSpeedScrollListener;

    RecentlyViewedRemoveAllCallback recentlyViewedRemoveAllCallback;
    private SpinnerCallback mSpinnerCallback;

    TextView recentlyview_count;
    private TextView clear_all, no_result;

    LinearLayout parent_lin;
    RelativeLayout empty_container;


    /**
     * Opens every DAO from the application's shared session and builds the helpers; onResume,
     * notify_finished and remove_from_history rely on these being set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("RecentlyViewed Online");
        this.mActivity = getActivity();
        this.mActivity.getApplication();
        JadooMeApplication.getInstance();
        this.daoSession = JadooMeApplication.getSession();
        ecommerceDao = daoSession.getEcommerceDao();
        flyer_v1Dao = daoSession.getFlyer_v1Dao();
        flyerProducts_v1Dao = daoSession.getFlyerProducts_v1Dao();
        recentlyViewed_v1Dao = daoSession.getRecentlyViewed_v1Dao();
        productListingDao = daoSession.getProductListingDao();
        booksDao = daoSession.getBooksDao();
        bookRetailerListingDao = daoSession.getBookRetailerListingDao();
        mBackEndHelper_volley = new BackEndHelper_volley(getActivity().getApplicationContext());
        mUpaHelper = new UPAHelper(getActivity(), getActivity().getApplicationContext(), RecentlyViewedFragment_ecommerce.class.getSimpleName());
        mPreferenceHelper = PreferenceHelper.getInstance(getActivity());

    }

    /**
     * With this constructor both callbacks stay null, so no remove-all notice and no spinner
     * updates are sent.
     */
    public RecentlyViewedFragment_ecommerce() {
    }

    public RecentlyViewedFragment_ecommerce(RecentlyViewedRemoveAllCallback recentlyViewedRemoveAllCallback, SpinnerCallback spinnerCallback) {
        this.recentlyViewedRemoveAllCallback = recentlyViewedRemoveAllCallback;
        this.mSpinnerCallback = spinnerCallback;
    }

    /**
     * Rebuilds the shown list from scratch each time the fragment returns to the foreground,
     * either from the server or from the local table.
     */
    public void onResume() {
        super.onResume();

        // Clearing all three collections first keeps entries from an earlier resume from being
        // shown twice once the reload appends again.
        temp_list.clear();
        temp_list_map.clear();
        list.clear();
        if(viewedAdapter!=null)
        viewedAdapter.notifyDataSetChanged();
        // Views are reset to the non-empty state here; each empty branch below, or the response
        // handler, switches them back to the empty state.
        parent_lin.setVisibility(View.VISIBLE);
        empty_container.setVisibility(View.GONE);
        remove_all.setVisibility(View.VISIBLE);
        recentlyview_count.setVisibility(View.VISIBLE);
        if (mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
            if (InternetConnection.isConnected(getActivity())) {
                // Request id 1 routes the response to the history branch of notify_finished, which
                // fills temp_list and loads the first page.
                mUpaHelper.get_upa_list("upa_history", "0", "forward/", this, 1);
                // The spinner started here is cancelled in notify_finished once the request-1
                // response arrives, whatever its status.
                if (mSpinnerCallback != null)
                    mSpinnerCallback.notify_set();
            } else {
                {
                    // Reads all local history rows newest first by TimeStamp; the loop below keeps
                    // only product and book rows, so flyer rows never reach this grid.
                    List<RecentlyViewed_v1> temp_list_locally = recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();

                    for (int i = 0; i < temp_list_locally.size(); i++) {

                        if (temp_list_locally.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)
                                || temp_list_locally.get(i).getJadoo_url().contains(Books.JADOO_URl))
                            this.list.add(temp_list_locally.get(i));
                    }
                    // temp_list now holds a copy of list, so later clears or adds on either one
                    // leave the other alone.
                    temp_list = new ArrayList<>(list);

                    // An empty filtered result switches to the empty-state container and hides the
                    // item count.
                    if (temp_list.size() == 0) {
                        parent_lin.setVisibility(View.GONE);
                        empty_container.setVisibility(View.VISIBLE);
                        recentlyview_count.setVisibility(View.GONE);

                    }
                    Log.v(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "offline loaded size is :" + list.size());
                }
            }
        } else {
            {
                // Same local load as the offline branch, used whenever the user is not logged in,
                // whether or not the device is online.
                List<RecentlyViewed_v1> temp_list_locally = recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();
                for (int i = 0; i < temp_list_locally.size(); i++) {

                    if (temp_list_locally.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)
                            || temp_list_locally.get(i).getJadoo_url().contains(Books.JADOO_URl))
                        this.list.add(temp_list_locally.get(i));
                }
                // temp_list now holds a copy of list, so later clears or adds on either one leave
                // the other alone; paging in load_more_history is skipped here because it
                // runs only when logged in.
                temp_list = new ArrayList<>(list);

                if (temp_list.size() == 0) {
                    parent_lin.setVisibility(View.GONE);
                    empty_container.setVisibility(View.VISIBLE);
                    recentlyview_count.setVisibility(View.GONE);
                }
                Log.v(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "offline loaded size is :" + list.size());
            }
        }
        // A new adapter is built on every resume over the same list object; in the online case
        // list is still empty here and fills as detail responses come in.
        viewedAdapter = new RecentlyViewedAdapter_v1(getActivity(), getActivity().getApplicationContext(), this.list, mSpeedScrollListener);
        this.recently_listView.setAdapter(viewedAdapter);

    }

    /**
     * Inflates the shared recently-viewed layout, hides the header views this screen does not use,
     * and wires paging and the remove-all button.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_viewed, container, false);
        this.context = container.getContext();
        recently_listView = (GridView) view.findViewById(R.id.recently_listView);

        parent_lin = (LinearLayout) view.findViewById(R.id.parent_linLayout);
        empty_container = (RelativeLayout) view.findViewById(R.id.empty_container);
        view.findViewById(R.id.header_spinner).setVisibility(View.GONE);
        view.findViewById(2131690161).setVisibility(View.GONE);


        emptyList = (TextView) view.findViewById(R.id.emptyElement);
        remove_all = (LinearLayout) view.findViewById(R.id.remove_all);
        recentlyview_count = (TextView) view.findViewById(R.id.recentlyview_count);
        FontManager.applyMuseoNormalFont(context, recentlyview_count);
        clear_all = (TextView) view.findViewById(R.id.clear_all);
        FontManager.applyMuseoNormalFont(context, clear_all);
        no_result = (TextView) view.findViewById(R.id.no_result);
        FontManager.applyCursiveFont(context, no_result);
        // The listener's second argument is read once, here, as list.size() / 10, e.g. 25 entries
        // give 2; onLoadMore passes page - 1 to load_more_history, whose page p covers temp_list
        // positions p*10 through p*10+9.
        this.mSpeedScrollListener = new SpeedScrollListener(4, list.size() / 10) {
            public void onLoadMore(int page, int totalItemsCount) {
                RecentlyViewedFragment_ecommerce.this.load_more_history(page - 1);
            }
        };
        this.recently_listView.setOnScrollListener(this.mSpeedScrollListener);
        remove_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The grid is cleared and the remove-all callback fired only when
                // remove_from_history reports success; on failure nothing shown changes.
                if (RecentlyViewedFragment_ecommerce.this.remove_from_history()) {
                    list.clear();
                    temp_list.clear();
                    temp_list_map.clear();
                    if (recentlyViewedRemoveAllCallback != null)
                        recentlyViewedRemoveAllCallback.notify_removeAll();
                    viewedAdapter.notifyDataSetChanged();
                    parent_lin.setVisibility(View.GONE);
                    empty_container.setVisibility(View.VISIBLE);
                    recentlyview_count.setVisibility(View.GONE);

                }
            }
        });
        return view;
    }

    /**
     * Returns true only when the history was removed: logged-in users need a connection and both
     * server removals to succeed, while logged-out users have local rows deleted without any
     * server call.
     */
    protected boolean remove_from_history() {
        boolean isremoved = false;
        if (this.mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
            if (InternetConnection.isConnected(this.context)) {
                // The && short-circuits, so when removing the product type fails, the book type is
                // not requested and no local rows are deleted.
                if (this.mUpaHelper.remove_all_by_type("upa_history", Ecommerce.JADOO_URl)
                        && this.mUpaHelper.remove_all_by_type("upa_history", Books.JADOO_URl)) {

                    // Only entries present in list are deleted from the local table; temp_list
                    // entries not yet paged into list are not touched by this loop.
                    for (int i = 0; i < list.size(); i++) {
                        recentlyViewed_v1Dao.delete(list.get(i));
                    }
                    // This is set only when both server removals succeed and the local rows are gone.
                    isremoved = true;
                }
            } else {
                // Offline removal is refused with a toast and false is returned, so the click
                // handler leaves the grid as it is.
                CommonMethods.customToast(getActivity(), "Network too slow try again...");
            }
        } else {

            // Without login the history lives only locally, so deleting the shown rows is the
            // whole removal.
            for (int i = 0; i < list.size(); i++) {
                recentlyViewed_v1Dao.delete(list.get(i));
            }
            isremoved = true;
            Log.v(RecentlyViewedFragment_flyer.class.getSimpleName(), "no login removed from loacl only");

        }
        return isremoved;
    }

    // Requests details for one page of ten history entries, split into books and other products
    protected void load_more_history(int page_no) {
        int i;
        Log.v("Jadoofy2", "loadmore is called ecommerece");
        if (this.mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")) {
            JSONArray list_array = new JSONArray();
            JSONArray book_array = new JSONArray();
            // Stops at the page end or the last index, whichever comes first; with 25 entries,
            // page 2 covers positions 20 to 24, and a page past the end runs no iterations and
            // sends nothing.
            for (i = page_no * 10; i < (page_no * 10) + 10 && i <= this.temp_list.size() - 1; i++) {
                Log.v("SchemaHanler", "trpe is : " + this.temp_list.get(i).getJadoo_url());
                // The book marker is tested first, so a url containing both markers is requested
                // as a book only.
                if (this.temp_list.get(i).getJadoo_url().contains(Books.JADOO_URl))
                    book_array.put(this.temp_list.get(i).getProductID());
                else if (this.temp_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl))
                    list_array.put(this.temp_list.get(i).getProductID());
            }
            // A product request goes out only when this page holds at least one product ID, so an
            // all-book page sends just the book request.
            if (list_array.length() > 0) {
                JSONObject req_param = new JSONObject();
                try {
                    req_param.put("id_list", list_array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("imageurl1", "req pos param  is ecommerece sent: " + req_param.toString());
                get_product_details_from_bundle_id(req_param, this);
            }

            if (book_array.length() > 0) {
                JSONObject req_param_books = new JSONObject();
                try {
                    req_param_books.put("id_list", book_array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v("imageurl1", "req pos param  is books are  sent: " + req_param_books.toString());
                get_book_details_from_bundle_id(req_param_books, this);
            } else Log.v("imageurl1", "req pos param size is 0");
        }
    }

    /**
     * Queues the book details request with request id 12, so its response reaches the books branch
     * of notify_finished on this fragment.
     */
    private void get_book_details_from_bundle_id(JSONObject product_array, BackEndHelperCallback_volley backEndHelperCallback) {
        RequestBundle requestBundle = new RequestBundle(product_array, RecentlyViewedFragment_ecommerce.class.getSimpleName(), "synchrounus", "online_product/retailer_listing", 1, this, 12, "product/book/local/<isbn>");
        this.mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    /**
     * Declares that this fragment takes part in the options menu.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Queues the product details request with request id 10; its response goes to the callback
     * passed in, which load_more_history sets to this fragment.
     */
    private void get_product_details_from_bundle_id(JSONObject product_array, BackEndHelperCallback_volley backEndHelperCallback) {

        RequestBundle requestBundle = new RequestBundle( this.mActivity, product_array, RecentlyViewedFragment_ecommerce.class.getSimpleName(), "synchrounus", "online_product/retailer_listing", 1, backEndHelperCallback, 10, "online_product/retailer_listing");
        this.mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
    }

    /**
     * Dispatches on request id: 1 is the history list, 10 is product details and 12 is book
     * details; other ids are ignored.
     */
    public void notify_finished(JSONObject result, String status, String statusAddin, int requestId) {
        Log.v("Jadoofy2", "requestID is  ecommerece:" + requestId);
        if (requestId == 1) {
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                    JSONArray array = result.getJSONArray("HistoryList");
                    // This local list shadows the field list, so the deletions below work on
                    // stored rows, not on what is shown.
                    List<RecentlyViewed_v1> list = this.recentlyViewed_v1Dao.queryBuilder().orderDesc(RecentlyViewed_v1Dao.Properties.TimeStamp).list();

                    //To delete old items from recent viewed
                    for (int k = 0; k < list.size(); k++) {
                        // Stored product and book history rows are dropped so the server's
                        // HistoryList becomes the only source; matching rows are written back as
                        // detail responses arrive.
                        if (list.get(k).getJadoo_url().contains(Ecommerce.JADOO_URl)
                                || list.get(k).getJadoo_url().contains(Books.JADOO_URl)) {
                            this.recentlyViewed_v1Dao.deleteByKey(list.get(k).getId());
                        }

                    }


                    // Entries are built from the server fields and only those whose jadoo_url
                    // holds either marker are kept, in server order, in both temp_list and
                    // temp_list_map.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tmp = array.getJSONObject(i);
                        RecentlyViewed_v1 recently_viewed_tmp = new RecentlyViewed_v1();
                        recently_viewed_tmp.setProductID(tmp.getString("ProductID"));
                        recently_viewed_tmp.setTimeStamp(tmp.getLong("TimeStamp"));
                        recently_viewed_tmp.setJadoo_url(tmp.getString("jadoo_url"));
                        if (recently_viewed_tmp.getJadoo_url().contains(Ecommerce.JADOO_URl)
                                || recently_viewed_tmp.getJadoo_url().contains(Books.JADOO_URl)) {
                            this.temp_list.add(recently_viewed_tmp);
                            temp_list_map.put(tmp.getString("ProductID"), recently_viewed_tmp);
                        }

                    }

                    Log.v("imageurl1", "size is toital in ecomm :" + this.temp_list.size());

                    // The first page is requested immediately and later pages come from scrolling;
                    // with 23 entries the count reads "23 ITEMS FOUND".
                    if (this.temp_list.size() > 0) {
                        load_more_history(0);
                        recentlyview_count.setText((temp_list.size() + " items found").toUpperCase());
                    } else {
                        parent_lin.setVisibility(View.GONE);
                        empty_container.setVisibility(View.VISIBLE);
                        recentlyview_count.setVisibility(View.GONE);
                        remove_all.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (status.equals("NO_RESULT")) {
                parent_lin.setVisibility(View.GONE);
                empty_container.setVisibility(View.VISIBLE);
                recentlyview_count.setVisibility(View.GONE);
                remove_all.setVisibility(View.GONE);
            }
            // Sits outside the status checks and the try, so the spinner is cancelled even when
            // parsing the history fails.
            if (this.mSpinnerCallback != null)
                this.mSpinnerCallback.notify_cancel();
        } else if (requestId == 10) {
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                    JSONArray product_array = result.getJSONArray("list_data");

                    for (int i = 0; i < product_array.length(); i++) {
                        // Each list_data element is parsed into an Ecommerce object; its ProductID
                        // selects the matching history entry from temp_list_map.
                        Ecommerce tmp_e_obj = new Gson().fromJson(product_array.get(i).toString(), Ecommerce.class);
                        RecentlyViewed_v1 recentlyViewed_obj = temp_list_map.get(tmp_e_obj.getProductID());

                        try {
                            // The product is inserted before its listings because each listing
                            // stores the product's row id, read by getId after the insert.
                            tmp_e_obj.setAdded_timestamp(new Date());
                            this.ecommerceDao.insert(tmp_e_obj);
                            for (int j = 0; j < tmp_e_obj.getProduct_listing().size(); j++) {
                                Log.v("imageurl", "size of templistin is : " + tmp_e_obj.getProduct_listing().size());
                                ProductListing product_Listing_obj = tmp_e_obj.getProduct_listing().get(j);
                                product_Listing_obj.setEcommerceId(tmp_e_obj.getId());
                                this.productListingDao.insert(product_Listing_obj);
                            }
                        } catch (SQLException e) {
                            Ecommerce tmp_e_obj1 = find_ecommerce_product(tmp_e_obj.getProductID());
                            if (tmp_e_obj1 != null) {
                                this.productListingDao.queryBuilder().where(ProductListingDao.Properties.EcommerceId.eq(tmp_e_obj1.getId()))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                this.ecommerceDao.deleteByKey(tmp_e_obj1.getId());
                                tmp_e_obj.setAdded_timestamp(new Date());
                                this.ecommerceDao.insert(tmp_e_obj);
                                for (int j = 0; j < tmp_e_obj.getProduct_listing().size(); j++) {
                                    Log.v("imageurl", "size of templistin is : " + tmp_e_obj.getProduct_listing().size());
                                    ProductListing product_Listing_obj = tmp_e_obj.getProduct_listing().get(j);
                                    product_Listing_obj.setEcommerceId(tmp_e_obj.getId());
                                    this.productListingDao.insert(product_Listing_obj);
                                }
                            } else {
                                Log.e("Jadoofy_error", "local ecommerce val is not found");
                                // With no stored copy to replace, this product is skipped and its
                                // history entry is not added to list.
                                continue;
                            }
                        }

                        // The history entry is linked to its product and stored; if that insert
                        // fails, the stored entry with the same ProductID is used instead.
                        try {
                            recentlyViewed_obj.setEcommerce(tmp_e_obj);
                            this.recentlyViewed_v1Dao.insert(recentlyViewed_obj);
                        } catch (SQLException e) {
                            recentlyViewed_obj = find_ecommerce_product_recently_viewed(tmp_e_obj.getProductID());
                            Log.v("imageurl", "favourite is exists  :" + recentlyViewed_obj.getProductID());
                        }
                        // Entries reach list in the order the detail response lists them, not in
                        // history order.
                        if (recentlyViewed_obj != null) {
                            this.list.add(recentlyViewed_obj);
                            Log.v("imageurl", "ecommerece product title is  :" + recentlyViewed_obj.getEcommerce().getTitle());
                        } else Log.e("Jadoofy_error", "retrieving from local db problem ");
                        Log.v("imageurl", "favourite size is : " + this.list.size());

                    }
                    // The grid is refreshed once after the whole page is handled, not per item.
                    viewedAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestId == 12) {
            Log.v(FavouritesFragment_v1.class.getSimpleName(), "Books Product Details Array is Received ");
            // Books follow the same insert-or-replace pattern as products, with listings keyed by
            // BooksId.
            if (status.equals("OPERATION-SUCCESS")) {
                JSONArray product_jsonarray = null;
                try {
                    product_jsonarray = result.getJSONArray("list_data");
                } catch (JSONException e) {
                    Log.e(FavouritesFragment_v1.class.getSimpleName(), "favourites fragment Books list_data exception : " + e.getMessage());
                }
                for (int i = 0; i < product_jsonarray.length(); i++) {
                    try {
                        Gson gson = new Gson();
                        String books_single = product_jsonarray.get(i).toString();
                        Books tmp_e_obj = gson.fromJson(books_single, Books.class);
                        // Looks up the history entry for this book by ProductID, as filled from
                        // the request-1 response.
                        RecentlyViewed_v1 recentlyViewed_obj = temp_list_map.get(tmp_e_obj.getProductID());
                        try {
                            this.booksDao.insert(tmp_e_obj);
                            for (int j = 0; j < tmp_e_obj.getProduct_listing().size(); j++) {
                                BookRetailerListing product_Listing_obj = tmp_e_obj.getProduct_listing().get(j);
                                product_Listing_obj.setBooksId(tmp_e_obj.getId());
                                this.bookRetailerListingDao.insert(product_Listing_obj);
                            }

                        } catch (SQLException e) {
                            // A failed book insert falls back to replacing the stored book found
                            // by ProductID together with its listings.
                            Books tmp_e_obj1 = find_book_product(tmp_e_obj.getProductID());
                            if (tmp_e_obj1 != null) {
                                this.bookRetailerListingDao.queryBuilder().where(BookRetailerListingDao.Properties.BooksId.eq(tmp_e_obj1.getId()))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                this.booksDao.deleteByKey(tmp_e_obj1.getId());
                                this.booksDao.insert(tmp_e_obj);
                                for (int j = 0; j < tmp_e_obj.getProduct_listing().size(); j++) {
                                    BookRetailerListing product_Listing_obj = tmp_e_obj.getProduct_listing().get(j);
                                    product_Listing_obj.setBooksId(tmp_e_obj.getId());
                                    this.bookRetailerListingDao.insert(product_Listing_obj);
                                }
                            } else {
                                Log.e(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "RecentlyViewed fragment books product data is null in local  cause exception: " + e.getMessage());
                                continue;
                            }
                        }

                        try {
                            // Both the BooksId key and the book object are set on the entry before
                            // it is stored.
                            recentlyViewed_obj.setBooksId(tmp_e_obj.getId());
                            recentlyViewed_obj.setBooks(tmp_e_obj);
                            this.recentlyViewed_v1Dao.insert(recentlyViewed_obj);

                        } catch (SQLException e) {
                            Log.v(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "recently viewed books inserting dao exception  : " + e.getMessage());
                            // The fallback lookup searches the recently-viewed table by ProductID,
                            // the same method products use.
                            recentlyViewed_obj = find_ecommerce_product_recently_viewed(tmp_e_obj.getProductID());
                        }
                        if (recentlyViewed_obj != null) {
                            Log.v(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "recently viewed books serialized value is   : " + recentlyViewed_obj.toString());
                            this.list.add(recentlyViewed_obj);
                        } else Log.e("Jadoofy_error", "retrieving from local db problem ");
                    } catch (JsonSyntaxException je) {
                        analyticsHelper.CreateCustomExceptions("FavouritesFragment_Books_Product   : " + je.getMessage());
                    } catch (JSONException e) {
                        analyticsHelper.CreateCustomExceptions("FavouritesFragment_Books_Product   : " + e.getMessage());
                    }
                }

                Log.e(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "REcently viewed Book data is : " + product_jsonarray.toString());
                Log.e(RecentlyViewedFragment_ecommerce.class.getSimpleName(), "REcently viewed whole : " + list.toString());
                // Shows every book added from this response in a single refresh.
                viewedAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns the first stored product with this ProductID, or null when none exists; used to find
     * the row to replace after a failed insert.
     */
    private Ecommerce find_ecommerce_product(String productID) {
        Log.v("imageurl", "fetching prod id is :" + productID);
        Ecommerce ecom_obj = null;
        List<Ecommerce> list = this.ecommerceDao.queryBuilder().where(EcommerceDao.Properties.ProductID.eq(productID)).list();
        if (list.size() > 0) {
            ecom_obj = list.get(0);
        } else Log.v("imageurl", "no item found");
        return ecom_obj;
    }

    /**
     * Returns the first stored book with this ProductID, or null; used by the book replace path.
     */
    private Books find_book_product(String productID) {
        Books book_obj = null;
        List<Books> list = this.booksDao.queryBuilder().where(BooksDao.Properties.ProductID.eq(productID)).list();
        if (list.size() > 0) {
            book_obj = list.get(0);
        }
        return book_obj;
    }

    /**
     * Returns the first recently-viewed row with this ProductID, or null, so callers must check
     * the result before using it.
     */
    public RecentlyViewed_v1 find_ecommerce_product_recently_viewed(String productID) {
        Log.v("imageurl", "fetching prod id is :" + productID);
        RecentlyViewed_v1 recentlyViewed_obj = null;
        List<RecentlyViewed_v1> list = this.recentlyViewed_v1Dao.queryBuilder().where(RecentlyViewed_v1Dao.Properties.ProductID.eq(productID)).list();
        if (list.size() > 0) {
            recentlyViewed_obj = list.get(0);
        } else Log.v("imageurl", "no item found");
        return recentlyViewed_obj;
    }


    /**
     * Model action results are not used by this fragment, so this and the next two callbacks do
     * nothing.
     */
    public <T> void get_single_entity(T single_return_value, String notice) {

    }

    public <T> void get_multiple_entity(List<T> multiple_return_value, String notice) {

    }

    public <T> void get_multiple_entity_without_associations(List<T> multiple_return_value_without_associations, String notice, String join_list_with_id, String entity_type) {

    }
}
