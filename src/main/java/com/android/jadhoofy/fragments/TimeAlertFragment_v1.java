/*
 * Shows the user's time alerts as a paged RecyclerView list and opens a product screen when a row
 * is tapped. When online, onResume asks EntityHelper for the bare alert list. The reply reaches
 * get_multiple_entity_without_associations, which stores the alerts in temp_list and temp_list_map
 * and then requests product details ten alerts at a time through load_more_price_Alerts as the
 * list scrolls. Each product batch returns through get_multiple_entity, is matched to its alerts
 * by product ID and appended to time_alert_list, which the adapter displays. When offline, or
 * after a timeout, the locally stored alerts are shown instead.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.BeanHelper.EntityHelper;
import com.android.jadhoofy.adapter.TimeAlertRecycleViewAdapter;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.LocalProduct;
import com.android.jadhoofy.bean.TimeAlert;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.SpeedScrollListenerRecyclerView;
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

/**
 * The fragment is passed as the callback both to EntityHelper in onCreate and to every
 * TimeAlertRecycleViewAdapter it builds, so replies and row events arrive in the overridden
 * methods below.
 */
public class TimeAlertFragment_v1 extends Fragment implements MarkasReadCallback, ModelActionCallback {
    private SpinnerCallback mSpinnerCallback;
    private Context context;
    private RecyclerView time_alert;
    private SpeedScrollListenerRecyclerView mScrollListener;
    private Activity mActivity;
    /**
     * Rows the adapter is showing. It grows batch by batch in get_multiple_entity, but the offline
     * paths replace it with a new list object, so any adapter built on the old object must be
     * rebuilt.
     */
    List<TimeAlert> time_alert_list = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    LinearLayout parent_lin;
    RelativeLayout empty_container;
    TextView pricealert_count;
    private LinearLayout remove_all;
    /**
     * Every alert from the last successful server reply, in reply order. load_more_price_Alerts
     * cuts it into pages by index.
     */
    List<TimeAlert> temp_list = new ArrayList<>();
    /**
     * The same alerts keyed by product ID, used to join fetched products back to their alert. If
     * two alerts share an ID, only the last one stays in the map, while temp_list keeps both.
     */
    HashMap<String, TimeAlert> temp_list_map = new HashMap<>();

    private TextView clear_all;
    private EntityHelper entityHelper;
    private AnalyticsHelper analyticsHelper;
    private TextView emptyList;
    private TextView no_result;

    /**
     * This constructor leaves mSpinnerCallback null, so every spinner call below is skipped.
     */
    public TimeAlertFragment_v1() {
    }

    public TimeAlertFragment_v1(SpinnerCallback listnr) {
        mSpinnerCallback = listnr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        mActivity = getActivity();
        // Registers this fragment to receive EntityHelper replies, so the list request and page
        // requests all come back through the get_* callbacks.
        entityHelper = EntityHelper.getInstance(mActivity, this, TimeAlertFragment_v1.class.getSimpleName());
        linearLayoutManager = new LinearLayoutManager(getActivity());
        analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.CreateScreenViewRequest("TimeAlerts");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_time_alert_v1, container, false);
        remove_all = (LinearLayout) view.findViewById(R.id.remove_all);
        remove_all.setVisibility(View.GONE);
        parent_lin = (LinearLayout) view.findViewById(R.id.parent_lin);
        empty_container = (RelativeLayout) view.findViewById(R.id.empty_container);
        time_alert = (RecyclerView) view.findViewById(R.id.time_alert);
        emptyList = (TextView) view.findViewById(R.id.emptyList);
        pricealert_count = (TextView) view.findViewById(R.id.pricealert_count);
        FontManager.applyMuseoNormalFont(context, pricealert_count);
        clear_all = (TextView) view.findViewById(R.id.clear_all);
        FontManager.applyMuseoNormalFont(context, clear_all);
        no_result = (TextView) view.findViewById(R.id.no_result);
        FontManager.applyCursiveFont(context, no_result);
        // The adapter holds the current time_alert_list object. Later reassignments of that field
        // are paired with building a new adapter.
        price_viewedAdapter = new TimeAlertRecycleViewAdapter(getActivity(), context, time_alert_list, this);
        time_alert.setLayoutManager(linearLayoutManager);
        time_alert.setAdapter(price_viewedAdapter);
        remove_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends one remove request per alert, then empties all three collections and shows
                // the empty view right away, without waiting for the removals to reply.
                for (int i = 0; i < temp_list.size(); i++) {
                    remove_from_time_alert(temp_list.get(i));
                }
                time_alert_list.clear();
                temp_list.clear();
                temp_list_map.clear();
                parent_lin.setVisibility(View.GONE);
                empty_container.setVisibility(View.VISIBLE);
                pricealert_count.setVisibility(View.GONE);
                price_viewedAdapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    TimeAlertRecycleViewAdapter price_viewedAdapter;

    @Override
    public void onResume() {
        // All three collections are emptied before reloading, so a repeated resume does not append
        // duplicates. The adapter is notified so it stops drawing rows that were just cleared.
        time_alert_list.clear();
        temp_list.clear();
        temp_list_map.clear();
        if (price_viewedAdapter != null)
            price_viewedAdapter.notifyDataSetChanged();
        // Online path: the reply arrives asynchronously in
        // get_multiple_entity_without_associations, and the spinner runs until then.
        if (InternetConnection.isConnected(getActivity())) {
            entityHelper.get_upa_entity_list_without_associations(TimeAlert.class.getSimpleName());
            if (mSpinnerCallback != null)
                mSpinnerCallback.notify_set();
        } else {
            // Offline path: the local store replaces the list object, which is why a new adapter
            // is built just below.
            time_alert_list = (List<TimeAlert>) entityHelper.get_entity_list_local(TimeAlert.class.getSimpleName());
            if (time_alert_list.size() > 0) {
                // Only the suffix is uppercased, so 3 alerts give "3 ITEMS FOUND".
                pricealert_count.setText((time_alert_list.size()) + " items found".toUpperCase());
                price_viewedAdapter = new TimeAlertRecycleViewAdapter(getActivity(), context, time_alert_list, this);
                time_alert.setLayoutManager(linearLayoutManager);
                time_alert.setAdapter(price_viewedAdapter);
                parent_lin.setVisibility(View.VISIBLE);
                empty_container.setVisibility(View.GONE);
                pricealert_count.setVisibility(View.VISIBLE);
            } else {
                parent_lin.setVisibility(View.GONE);
                empty_container.setVisibility(View.VISIBLE);
                pricealert_count.setVisibility(View.GONE);
                remove_all.setVisibility(View.GONE);

            }
        }
        super.onResume();
    }

    /**
     * Page size for scroll paging. load_more_price_Alerts slices with its own page_count of 10,
     * and the two must stay equal for the pages to line up.
     */
    int items_per_request_count = 10;

    /**
     * Installs a scroll listener that knows the total alert count and turns the listener's page
     * number into a zero-based page for load_more_price_Alerts. It also rebuilds the adapter on
     * the current time_alert_list.
     */
    public void initialize_scroll_adapter(final int total_items_count) {
        mScrollListener = new SpeedScrollListenerRecyclerView(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                Log.v(FavouritesFragment_v1.class.getSimpleName(), "loadmore is triggered : " + (page - 1));
                // pages are 1-based; the trailing partial page is loaded only when there is a remainder
                int page_count = (total_items_count / items_per_request_count);
                // Worked case with 25 alerts: page_count is 25 / 10 = 2, so pages 1 and 2 load
                // zero-based pages 0 and 1. Page 3 equals page_count + 1 and the remainder is 5,
                // so it loads page 2 (indices 20–24). Page 4 and later load nothing. With exactly
                // 20 alerts the remainder is 0, so page 3 loads nothing.
                if (page_count >= page) {
                    load_more_price_Alerts(page - 1);
                } else if (page_count + 1 == page) {
                    Log.v(FavouritesFragment_v1.class.getSimpleName(), "loadmore special is triggered : " + (page - 1));
                    int offset_count = (total_items_count % items_per_request_count);
                    if (offset_count > 0) {
                        load_more_price_Alerts(page - 1);
                    }
                }
            }
        };
        time_alert.setLayoutManager(linearLayoutManager);
        time_alert.setOnScrollListener(mScrollListener);
        // The adapter is recreated so it wraps whatever list object time_alert_list refers to at
        // this moment.
        price_viewedAdapter = new TimeAlertRecycleViewAdapter(getActivity(), context, time_alert_list, this);
        time_alert.setLayoutManager(linearLayoutManager);
        time_alert.setAdapter(price_viewedAdapter);
    }


    protected void remove_from_time_alert(TimeAlert timeAlert) {
        // Asks EntityHelper to remove the alert by product ID and alert ID. Nothing here updates
        // the local lists.
        entityHelper.remove_upa_entity(timeAlert.getProductID(), timeAlert.getId(), TimeAlert.class.getSimpleName());
    }

    @Override
    public void onPause() {
        // Cancels EntityHelper's outstanding requests when the fragment leaves the foreground.
        // onResume clears the lists and requests everything again.
        entityHelper.cancel_requests();
        super.onPause();
    }

    /**
     * Takes the slice of temp_list for a zero-based page and sorts product IDs by type. For
     * example, page 1 covers indices 10 to 19. Books and online products are each fetched with one
     * request holding an "id_list" array.
     */
    protected void load_more_price_Alerts(int page) {
        Log.v(TimeAlertFragment_v1.class.getSimpleName(), "loadmore is called in time alert : " + page);
        int page_count = 10;
        JSONArray ecommerce_ids = new JSONArray();
        JSONArray local_ids = new JSONArray();
        JSONArray book_ids = new JSONArray();
        for (int i = page_count * page; i < (page * page_count + page_count); i++) {
            // Stops the last, partial page at the end of temp_list. For example, with 25 alerts,
            // page 2 only reads indices 20–24.
            if (i <= temp_list.size() - 1) {
                // The URL checks run in order (book, then online product, then local product) and
                // the first match wins. An alert whose URL matches none is left out of every
                // request.
                if (temp_list.get(i).getJadoo_url().contains(Books.JADOO_URl)) {
                    book_ids.put((temp_list.get(i).getProductID()));
                } else if (temp_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)) {
                    ecommerce_ids.put((temp_list.get(i).getProductID()));
                } else if (temp_list.get(i).getJadoo_url().contains(LocalProduct.JADOO_URl)) {
                    local_ids.put((temp_list.get(i).getProductID()));
                }
            }
        }
        JSONObject request_ecommerce_object = null;
        if (ecommerce_ids.length() > 0) {
            request_ecommerce_object = new JSONObject();
            try {
                request_ecommerce_object.put("id_list", ecommerce_ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v(TimeAlertFragment_v1.class.getSimpleName(), "online product request parameter is  : " + request_ecommerce_object.toString());
            entityHelper.get_entity_list(Ecommerce.class.getSimpleName(), request_ecommerce_object);
            if (mSpinnerCallback != null)
                mSpinnerCallback.notify_set();
        }
        if (local_ids.length() > 0) {
            JSONObject request_locl_object = new JSONObject();
            try {
                request_locl_object.put("id_list", local_ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v(TimeAlertFragment_v1.class.getSimpleName(), "loccal product request parameter is  : " + request_locl_object.toString());
        }
        if (book_ids.length() > 0) {
            JSONObject request_books_object = new JSONObject();
            try {
                request_books_object.put("id_list", book_ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.v(TimeAlertFragment_v1.class.getSimpleName(), "books product request parameter is  : " + request_books_object.toString());
            // The book reply arrives in get_multiple_entity with the Books entity name, just like
            // the online-product reply.
            entityHelper.get_entity_list(Books.class.getSimpleName(), request_books_object);
            if (mSpinnerCallback != null)
                mSpinnerCallback.notify_set();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void mark_as_read(int i) {
        Log.v("Notifications", "Onclick has called  : " + time_alert_list.get(i).toString());
        if (time_alert_list.get(i).getJadoo_url().contains(Books.JADOO_URl)) {
            Intent intent = new Intent(getActivity(), ProductsDetailViewActivity.class);
            intent.putExtra("type", "book");
            intent.putExtra("Book", time_alert_list.get(i).getBooks());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_up_anim, R.anim.slide_down_anim);
        } else if (time_alert_list.get(i).getJadoo_url().contains(Ecommerce.JADOO_URl)) {
            Intent intent = new Intent(getActivity(), OnlineProductActivity.class);
            intent.putExtra("type", "ecommerece");
            intent.putExtra("no_model", true);
            intent.putExtra("product_id", time_alert_list.get(i).getEcommerce().getProductID());
            intent.putExtra("Ecommerece_bundle", time_alert_list.get(i).getEcommerce());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_up_anim, R.anim.slide_down_anim);
        }
    }

    @Override
    public void notify_remove(int position) {
        if (time_alert_list.size() > 0) {
            // Shows the size minus one, so 5 rows display "4 ITEMS FOUND". An empty list leaves
            // the label unchanged.
            pricealert_count.setText((time_alert_list.size() - 1) + " items found".toUpperCase());
        }
    }

    @Override
    public void notify_remove_all() {
        // Switches to the empty view and hides the bulk-remove control. The collections themselves
        // are not cleared here.
        parent_lin.setVisibility(View.GONE);
        empty_container.setVisibility(View.VISIBLE);
        remove_all.setVisibility(View.GONE);
    }

    @Override
    public <T> void get_multiple_entity(List<T> list, String s) {
        if (mSpinnerCallback != null)
            mSpinnerCallback.notify_cancel();
        // EntityHelper pairs the fetched entities of type s with their alerts through
        // temp_list_map and returns the resulting alerts, or null.
        List<TimeAlert> list_time_alert = entityHelper.get_entity_association_mapping(temp_list_map, list, s);
        if (list_time_alert != null) {
            Log.v(TimeAlertFragment_v1.class.getSimpleName(), "no of entity time alert created is : entity  : " + s + "  ,  " + list_time_alert.toString());
        } else {
            Log.v(TimeAlertFragment_v1.class.getSimpleName(), "no entity created");
        }
        // Appends the matched alerts to the shown rows. A null or empty result leaves the list and
        // adapter untouched.
        if (list_time_alert != null && list_time_alert.size() > 0) {
            time_alert_list.addAll(list_time_alert);
            price_viewedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public <T> void get_single_entity(T t, String s) {

    }

    @Override
    public <T> void get_multiple_entity_without_associations(List<T> itemList, String entityName, String msg, String source) {
        // The spinner is cancelled for every reply, including failures that no branch below
        // handles.
        if (mSpinnerCallback != null)
            mSpinnerCallback.notify_cancel();
        // Success: the locally stored alerts are removed, temp_list and temp_list_map are rebuilt
        // from the reply, and the first page is requested.
        if (msg.equals("OPERATION-SUCCESS")) {
            entityHelper.remove_all_from_upa_entity_local(TimeAlert.class.getSimpleName());
            for (int i = 0; i < itemList.size(); i++) {
                TimeAlert localproduct = (TimeAlert) itemList.get(i);
                temp_list_map.put(localproduct.getProductID(), (TimeAlert) itemList.get(i));
                temp_list.add((TimeAlert) itemList.get(i));
            }
            if (temp_list.size() > 0) {
                // The scroll listener and adapter are set up before page 0 is requested, so
                // get_multiple_entity already has an adapter to notify when the first batch
                // arrives.
                initialize_scroll_adapter(temp_list.size());
                pricealert_count.setText((temp_list.size()) + " items found".toUpperCase());
                parent_lin.setVisibility(View.VISIBLE);
                empty_container.setVisibility(View.GONE);
                pricealert_count.setVisibility(View.VISIBLE);
                load_more_price_Alerts(0);
            } else {
                parent_lin.setVisibility(View.GONE);
                empty_container.setVisibility(View.VISIBLE);
                remove_all.setVisibility(View.GONE);
                pricealert_count.setVisibility(View.GONE);
            }
        } else if (msg.equals("NO_RESULT")) {
            parent_lin.setVisibility(View.GONE);
            empty_container.setVisibility(View.VISIBLE);
            remove_all.setVisibility(View.GONE);
            pricealert_count.setVisibility(View.GONE);
        } else if (source != null && (source.equals("network_timout_error") || source.equals("No Internet Connection"))) {
            // The list object is replaced before initialize_scroll_adapter runs, so the new
            // adapter wraps the local alerts.
            time_alert_list = (List<TimeAlert>) entityHelper.get_entity_list_local(TimeAlert.class.getSimpleName());
            if (time_alert_list.size() > 0) {
                initialize_scroll_adapter(time_alert_list.size());
                pricealert_count.setText((time_alert_list.size()) + " items found".toUpperCase());
                parent_lin.setVisibility(View.VISIBLE);
                empty_container.setVisibility(View.GONE);
                pricealert_count.setVisibility(View.VISIBLE);
            } else {
                parent_lin.setVisibility(View.GONE);
                empty_container.setVisibility(View.VISIBLE);
                pricealert_count.setVisibility(View.GONE);
                remove_all.setVisibility(View.GONE);
            }
        }
    }
}
