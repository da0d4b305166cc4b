/*
 * Shows one category and sub-category of online products in a two-column grid, loads them from the
 * backend one page at a time, and shares a chosen product once storage permission is granted.
 * onCreateView builds the grid, clears products_list and asks for page 1. The scroll listener asks
 * for later pages through custom_load_more_ecommerece_products, which builds each request with
 * ecommerceRequestQuery. The backend answers through notify_finished, which parses each item as
 * either a book or a generic product, appends it to products_list and refreshes the adapter. A
 * share request first saves its url, title and bitmap in fields, then goes through the permission
 * dispatcher, which later calls shareProduct() to use them.
 */
package com.android.jadhoofy.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.ProductListAdapter;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Books_Ecommerce;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.common.ShareProductSocialApp;
import com.android.jadhoofy.helper.SpacesItemDecoration;
import com.android.jadhoofy.helper.SpeedScrollListenerRecyclerView;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.ShareProductCallback;
import com.android.jadhoofy_v1.utils.SpinnerCallback;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class OnlineProductsFragment extends Fragment implements BackEndHelperCallback_volley,ShareProductCallback{

    private AnalyticsHelper mAnalyticsHelper;
    Activity mActivity;
    private RecyclerView mRecyclerView;
    private SpeedScrollListenerRecyclerView msScrollListener;
    /**
     * Grows across pages and is cleared only when the view is rebuilt, so each response is appended
     * after the earlier ones; the adapter holds this same list instance.
     */
    private ArrayList<Books_Ecommerce> products_list = new ArrayList<Books_Ecommerce>();
    private GridLayoutManager gridLayoutManager;
    private ProductListAdapter mProductListAdapter;
    private int curr_page;
    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * The two keys come from the fragment arguments, and the filter and sort values come from the
     * host activity's intent. Filter and sort stay null when the intent lacks them, and are then
     * left out of the query.
     */
    private String category_key,sub_category_key,Filter_Values,Sort_Values;
    private String prodTitle;
    /**
     * url, prodTitle and bMap hold only the latest share request; shareProduct() reads them after
     * the permission check, which may be after a system dialog.
     */
    private String url;
    private Bitmap bMap;
    /**
     * Null when the no-argument constructor is used, so every use below checks for null first.
     */
    private SpinnerCallback mSpinnerCallback;

    /**
     * When the system recreates the fragment it uses the no-argument constructor, so the spinner
     * callback is lost and stays null.
     */
    public OnlineProductsFragment(SpinnerCallback mSpinner_callback) {
        this.mSpinnerCallback=mSpinner_callback;
    }
    public OnlineProductsFragment(){

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which acts only on its own request code and shares
        // only if the permissions were granted.
        OnlineProductsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    /**
     * The dispatcher calls this when Android says a rationale should be shown; the request lets
     * the dialog buttons continue or stop the permission flow.
     */
    void showRationaleForWrite(final PermissionRequest request) {
        showRationaleStorageDialog(R.string.permission_storage_rationale, request);
    }
    /**
     * Callback in case Share Storage Image Permission Was Received. See {@see Activity#onRequestPermissionsResult}.
     */
    void shareProduct() {
        // mActivity is set in onCreateView, so sharing needs the view to have been created.
        ShareProductSocialApp.share_product(url,prodTitle,bMap,this.mActivity);
    }

    /**
     *  Show Rationale
     */
    private void showRationaleStorageDialog(@StringRes int request,
                                            final PermissionRequest listener) {
        // The dialog is not cancelable, so the user must press allow or deny, and the request is
        // always either proceeded or cancelled.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.act_permission_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // We tell that we need storage permission. Will show the system permission dialog.
                        listener.proceed();
                    }
                }).setNegativeButton(R.string.act_permission_button_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Telling the user that action has been canceled.
                listener.cancel();
                Toast.makeText(mActivity, R.string.permission_storage_cancelled, Toast.LENGTH_SHORT).show();
            }
        }).setCancelable(false).setMessage(request).show();
    }


    /**
     * tab_position is stored in the arguments but only the two keys are read back in onCreateView.
     */
    public static OnlineProductsFragment newInstance(int tab_position,String category_key,String sub_category_key,SpinnerCallback mSpinner_callback){
        OnlineProductsFragment mOnlineProductsFragment = new OnlineProductsFragment(mSpinner_callback);
        Bundle args = new Bundle();
        args.putInt("tab_position", tab_position);
        args.putString("category_key", category_key);
        args.putString("sub_category_key", sub_category_key);
        mOnlineProductsFragment.setArguments(args);
        return mOnlineProductsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();

        mBackEndHelper_volley = new BackEndHelper_volley(mActivity);
        mAnalyticsHelper = new AnalyticsHelper(getActivity());


        View rootview = inflater.inflate(R.layout.fragment_online_products,container,false);

        Bundle args = getArguments();
        category_key = args.getString("category_key");
        sub_category_key = args.getString("sub_category_key");

        // These values come from the activity, so every instance of this fragment in the same
        // activity applies the same filter and sort.
        if(mActivity.getIntent().hasExtra("Filter_Values"))
            Filter_Values = mActivity.getIntent().getStringExtra("Filter_Values");
        if(mActivity.getIntent().hasExtra("Sort_Values"))
            Sort_Values = mActivity.getIntent().getStringExtra("Sort_Values");
        Log.e(OnlineProductsFragment.class.getSimpleName(),
                " Filter & sort values : "+Filter_Values+" , "+Sort_Values);

        mRecyclerView = (RecyclerView)rootview.findViewById(R.id.recyclerView_fragment);

        // For Recycler View
        gridLayoutManager=new GridLayoutManager(mActivity.getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // set adapter with list data
        mProductListAdapter=new ProductListAdapter(mActivity,mActivity.getApplicationContext(), products_list,OnlineProductsFragment.this);
        mRecyclerView.setAdapter(mProductListAdapter);
        // The listener works out the page number and calls back here when the grid nears its end.
        msScrollListener = new SpeedScrollListenerRecyclerView(gridLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                custom_load_more_ecommerece_products(page);
            }
        };
        //adding Scroll Listener
        mRecyclerView.setOnScrollListener(msScrollListener);

        // The list is emptied before page 1 is requested, so a rebuilt view does not show the old
        // items again. The adapter above already holds this same list.
        products_list.clear();
        custom_load_more_ecommerece_products(1);


        return rootview;
    }

    /**
     *  Create Requests
     */
    public RequestBundle ecommerceRequestQuery(int page){
        // Returns null when either key is missing, and then the caller sends no request. Example:
        // page 2, keys "a" and "b", and no filter or sort give the path
        // online_product/browse?page=2&&category_filter=a&sub_category_filter=b.
        if(category_key!=null && sub_category_key!=null){
            String encoded_category_key = null,encoded_sub_category_key = null;
            try {
                // The keys are encoded so they cannot break the query string. For example, "Home &
                // Kitchen" becomes "Home+%26+Kitchen". Filter_Values is appended without encoding.
                encoded_category_key = URLEncoder.encode(category_key,"UTF-8");
                encoded_sub_category_key = URLEncoder.encode(sub_category_key,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Filter and sort values from a deep link are added only when the intent has them.
            // Request id 1 is what notify_finished checks for.
            return new RequestBundle(mActivity,null, SearchListActivity.class.getSimpleName(),"synchrounus","online_product/browse?page="+page+"&&category_filter="+encoded_category_key+"&sub_category_filter="+encoded_sub_category_key
                    +(Filter_Values!=null?"&"+Filter_Values:"")+(Sort_Values!=null?"&sort="+Sort_Values:""),Request.Method.GET,this,1,"online_product/search/<search_text>");
        }else{
            return null;
        }
    }



    /*/
        Request For Fetching E-Commerce Products
     */
    protected void custom_load_more_ecommerece_products(int page) {

        // The spinner is shown only when a request is queued, so its response cancels it.
        RequestBundle requestBundle=ecommerceRequestQuery(page);
        // With a null bundle no spinner is shown, nothing is queued and curr_page keeps its old
        // value.
        if(requestBundle!=null){
            if(mSpinnerCallback!=null)
                mSpinnerCallback.notify_set();
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(requestBundle);
            // curr_page changes only after a request has been queued.
            curr_page=page;
        }
        Log.v(OnlineProductsFragment.class.getSimpleName(),"page request is :"+page);
    }

    /*
        Parsing Request Call Back
    */
    @Override
    public void notify_finished(JSONObject response, String status, String error_string, int request) {

        // The spinner is dismissed for every response, whatever its request id or status.
        if(mSpinnerCallback!=null)
            mSpinnerCallback.notify_cancel();

        // Only responses to request id 1, the id set in ecommerceRequestQuery, are parsed.
        if(request==1){
            if (status.equals("OPERATION-SUCCESS")) {
                try {
                // A missing or null list_data adds nothing, but the adapter is still notified
                // below.
                if(!response.isNull("list_data")){
                    JSONArray array = response.getJSONArray("list_data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject Jobj = array.getJSONObject(i);
                            Books_Ecommerce book_ecommerce = new Books_Ecommerce();
                            // Every field is read from the item's "_source" object. A missing
                            // ProductID or jadoo_url throws JSONException, which ends the loop for
                            // the rest of this page, while items already added stay in the list.
                            book_ecommerce.setProductID(Jobj.getJSONObject("_source").getString("ProductID"));
                            book_ecommerce.setJadoo_url(Jobj.getJSONObject("_source").getString("jadoo_url"));
                            // The item is parsed as a book when its jadoo_url contains
                            // Books.JADOO_URl, and as a generic product otherwise.
                            if (book_ecommerce.getJadoo_url().contains(Books.JADOO_URl)) {
                                Books books = bind_request_to_book_product(Jobj);
                                // When binding fails, the binder returns null and the item is
                                // skipped instead of being added half-filled.
                                if(books!=null)
                                    book_ecommerce.setBooks(books);
                                else
                                    continue;
                            } else {
                                Ecommerce ecommerce_product = bind_request_to_online_product(Jobj);
                                if(ecommerce_product!=null)
                                    book_ecommerce.setEcommerce(ecommerce_product);
                                else
                                    continue;
                            }
                            products_list.add(book_ecommerce);
                        }
                }

            } catch (JSONException e) {
                // The parse error is reported to analytics and is not shown to the user; items
                // parsed before the error remain.
                mAnalyticsHelper.CreateCustomExceptions(OnlineProductsFragment.class.getSimpleName()+" JSON EXCEPTINO IN PARSING : " + e.getMessage());
            }
        }else if(status.equals("OPERATION-FAILED")){
            // error; timeout and missing connection are not logged here
            if (error_string == null || (!error_string.equals("network_timout_error") && !error_string.equals("No Internet Connection"))) {
                Log.v("Jaadu_error","unhandled suituation in ecommerce fragments");
            }
        }
            // The adapter refresh runs for every request-1 response, including failures, and shows
            // the products_list size at that moment.
            if(mProductListAdapter!=null) {
                mProductListAdapter.notifyDataSetChanged();
                Log.e(OnlineProductsFragment.class.getSimpleName()," Notify called : "+products_list.size());
            }
        }

    }

    /*
        Binding Ecommerce Product
     */
    private Ecommerce bind_request_to_online_product(JSONObject Jobj) {

        // Gson fills the product from the "_source" text. The variant maps are then built by hand
        // from the same JSON.
        Gson my_product=new Gson();
        Ecommerce my_product_cls = null;
        try {
            my_product_cls=my_product.fromJson(Jobj.getString("_source"), Ecommerce.class);
            // "variants" names the attributes, and each product_listing entry keeps only those
            // keys. Example: variants ["size","color"] and the entry
            // {"size":"M","color":"red","price":"9"} give the map {size=M, color=red}.
            if (!Jobj.getJSONObject("_source").isNull("variants")){
                JSONArray variant_array = Jobj.getJSONObject("_source").getJSONArray("variants");
                ArrayList<String> variant_list = new ArrayList<String>();
                for (int i = 0; i < variant_array.length(); i++) {
                    String name = variant_array.getString(i);
                    variant_list.add(name);
                }
                if(variant_list.size()>0){
                    my_product_cls.setVariant_list(variant_list);
                    HashMap<String, String> mVariant = new HashMap<String, String>();
                    JSONArray mVariant_array = Jobj.getJSONObject("_source").getJSONArray("product_listing");
                    for (int i = 0; i < mVariant_array.length(); i++) {
                        // One map is reused for every listing entry, which is why a clone is
                        // stored at the end of each pass; without the clone, every entry would
                        // share the last entry's values.
                        mVariant.clear();
                        for (int j = 0; j < variant_list.size(); j++) {
                            // A fresh key iterator is needed for each variant name, because an
                            // iterator cannot be rewound.
                            Iterator<?> mkeys = (mVariant_array.getJSONObject(i).keys());
                            while (mkeys.hasNext()) {
                                String mkey = (String) mkeys.next();
                                if (mkey.equals(variant_list.get(j))){
                                    mVariant.put(mkey, mVariant_array.getJSONObject(i).getString(mkey));
                                }
                            }
                        }
                        // JSON array index i is matched to index i of the list Gson built from
                        // that same array, so both must keep the same order and length.
                        my_product_cls.getProduct_listing().get(i).
                                setVarints((HashMap<String, String>) mVariant.clone());
                    }
                }

            }
        } catch (JsonSyntaxException e) {
            mAnalyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : "+e.getMessage());
        } catch (JSONException e) {
            mAnalyticsHelper.CreateCustomExceptions("EcommerceFragment_Ecommerce   : "+e.getMessage());
        }
        // Null when Gson fails. When only the variant step throws, the product is returned with
        // the variant maps it had reached.
        return my_product_cls;
    }

    /*
        Binding Book Product
     */
    private Books bind_request_to_book_product(JSONObject Jobj) {

        Gson my_product=new Gson();
        Books my_product_cls = null;
        try {
            // Returns null when Gson rejects the text or "_source" is missing, and the caller then
            // skips the item.
            my_product_cls=my_product.fromJson(Jobj.getString("_source"), Books.class);
        } catch (JsonSyntaxException e) {
            mAnalyticsHelper.CreateCustomExceptions("EcommerceFragment_Books   : "+e.getMessage());
        } catch (JSONException e) {
            mAnalyticsHelper.CreateCustomExceptions("EcommerceFragment_Books   : "+e.getMessage());
        }
        return my_product_cls;
    }

    /*
        Share Product Interface Implementation
     */
    @Override
    public void shareProduct(String url, String prodTitle, Bitmap bMap) {
        // The values are saved in fields because the permission flow may finish later, through
        // callbacks that do not carry them.
        this.url = url;
        this.prodTitle = prodTitle;
        this.bMap = bMap;
        OnlineProductsFragmentPermissionsDispatcher.shareProductWithCheck(OnlineProductsFragment.this);
    }
}
