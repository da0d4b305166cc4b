/*
 * Shows a grid of online shopping categories fetched from the backend, with an on-device cache as
 * fallback. onCreate sets up the toolbar, binds an adapter to the shared category_list and queues
 * one browse request, whose reply is handled in notify_finished when the request id is 1. On
 * success the response's category arrays become GroceryCategoryShowcase objects, which are sorted,
 * cached and shown in the grid, and the category keys are saved to preferences. On a timeout or
 * no-connection failure, a cached list, if one is found, is shown through a new adapter. onResume
 * shows an indefinite Snackbar whenever the device is offline.
 */
package com.android.jadhoofy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.adapter.OnlineCategoryAdapterRevised;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.GroceryCategoryShowcase;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.CachingHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCategoryActivity extends AppCompatActivity implements BackEndHelperCallback_volley
{
    private Activity mActivity;
    private Context mContext;
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private BackEndHelper_volley mBackEndHelper_volley;
    private PreferenceHelper mPreferenceHelper;
    private AnalyticsHelper analyticsHelper;

    private LinearLayout progress_lay;
    private ProgressBar progressBar;
    private GridView online_gridview;
    private OnlineCategoryAdapterRevised onlineCategoryAdapter;
    private TextView category_txtview;
    private CachingHelper mcachingHelper;

    /**
     * The adapter made in onCreate wraps this same list object, so adding items here and calling
     * notifyDataSetChanged updates the grid. The cache fallback swaps in a different list, which
     * is why that path also builds a new adapter.
     */
    private ArrayList<GroceryCategoryShowcase> category_list=new ArrayList<>();
    /**
     * Category keys in response order, written to preferences under "category_set" once at least
     * one key has been read.
     */
    private ArrayList<String> category_title_list=new ArrayList<>();
    /**
     * Kept in a field so a later onResume, once connected again, can dismiss the banner that an
     * earlier offline resume showed.
     */
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_category_activity);
        mActivity=OnlineCategoryActivity.this;
        mContext=OnlineCategoryActivity.this;

        progress_lay=(LinearLayout)findViewById(R.id.progres_bar_lay);
        progressBar=(ProgressBar)findViewById(R.id.recycle_first_screen_progress_bar);

        mToolbar=(Toolbar)findViewById(R.id.toolbar_main);
        toolbarTitle=(TextView)mToolbar.findViewById(R.id.title_toolbar);
        FontManager.applyMuseoBoldFont(mContext,toolbarTitle);
        toolbarTitle.setText("Buy Online");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blanked so that only the custom toolbar TextView shows a heading.
        getSupportActionBar().setTitle("");
        Drawable upArrow=getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's shape but paints every drawn pixel white.
        upArrow.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        //initialize the category gridview
        online_gridview=(GridView)findViewById(R.id.online_cat_gridview);
        category_txtview=(TextView)findViewById(R.id.global_box_text_1);
        FontManager.applyMuseoBoldFont(mContext,category_txtview);
        // Bound while category_list is still empty; notify_finished fills it later.
        onlineCategoryAdapter=new OnlineCategoryAdapterRevised(mActivity,mContext,category_list);
        online_gridview.setAdapter(onlineCategoryAdapter);

        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        analyticsHelper=new AnalyticsHelper(mActivity);
        mcachingHelper=new CachingHelper(getApplicationContext());

        // The request runs asynchronously, so the spinner is shown here and is hidden in
        // notify_finished, either on success or when cached data is shown.
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(showcaseCategories());
        progress_lay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When connected, any Snackbar already shown by an earlier resume is dismissed.
        if(InternetConnection.isConnected(getApplicationContext())){
            if(snackbar!=null){
                snackbar.dismiss();
            }
        }
        else{
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed by the Settings action or
            // by a later resume that finds a connection.
            snackbar = Snackbar.make(getWindow().getDecorView().getRootView(), "No internet connection!", Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            snackbar.setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                    // Opens the system Settings screen so the user can turn on a connection.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }




    /**
     * Describes the "online_product/browse" request. This activity is passed in and implements
     * BackEndHelperCallback_volley, whose notify_finished acts only on request id 1.
     */
    private RequestBundle showcaseCategories(){
        RequestBundle requestBundle = new RequestBundle(
                mActivity,
                null,
                OnlineCategoryActivity.class.getSimpleName(),
                "synchrounus",
                "online_product/browse",
                0,
                OnlineCategoryActivity.this,
                1,
                "online_product/browse"
        );
        return requestBundle;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, with a slide-out animation; the search item
        // opens SearchActivity with the same animation pair.
        if(item.getItemId()==android.R.id.home)
        {
            onBackPressed();
            overridePendingTransition(R.anim.anim_activity_translation_right_to_center,R.anim.anim_activity_translation_center_to_right);
        }else if(item.getItemId()==R.id.menu_search){
            startActivity(new Intent(mContext, SearchActivity.class));
            overridePendingTransition(R.anim.anim_activity_translation_right_to_center,R.anim.anim_activity_translation_center_to_right);
        }
        // Every item, handled here or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves only a non-empty list, so an empty parse never overwrites a previously cached list
     * under "PriceComparatorCategory". A failed save is only logged.
     */
    public void update_category_data_to_cache(ArrayList<GroceryCategoryShowcase> category_list){
        if(category_list.size()>0){
            if(!mcachingHelper.saveObject(category_list,"PriceComparatorCategory")){
                Log.e(CachingHelper.class.getSimpleName(),"Caching Failed ");
            }
        }
    }

    /**
     * The cast is unchecked; notify_finished tests the result for null before using it.
     */
    public ArrayList<GroceryCategoryShowcase> get_category_data_from_cache(){
        return  (ArrayList<GroceryCategoryShowcase>) mcachingHelper.getObject("PriceComparatorCategory");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_price_comparator_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is shared with another screen, and its compare item has no use here.
        MenuItem compareMenuItem=menu.findItem(R.id.menu_compare);
        compareMenuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void notify_finished(JSONObject jsonObject, String web_respone_status, String web_response_code, int response_request_id) {

        if(response_request_id==1){
            if(web_respone_status.equals("OPERATION-SUCCESS")){
                // The spinner is hidden on success, and on a failed request only when cached data
                // is shown.
                progress_lay.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Each optional part starts as null, so a missing or malformed key just skips its
                // use below instead of stopping the parse.
                JSONObject category_order_object=null;
                JSONObject category_secondary_banner_obj=null;
                JSONObject jsonObject1=null;
                JSONArray jsonArrayCat=null,jsonArrayCatImgUrl=null;

                // category_order maps a category key to an integer used as its sort position.
                if(jsonObject.has("category_order")){
                    try {
                        category_order_object=jsonObject.getJSONObject("category_order");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // category_secondary_banner maps a category key to a second image URL.
                if(jsonObject.has("category_secondary_banner")){
                    try {
                        category_secondary_banner_obj=jsonObject.getJSONObject("category_secondary_banner");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if(jsonObject.has("single_select_filters")){
                    try {
                        jsonObject1=jsonObject.getJSONObject("single_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both arrays must be present. Otherwise jsonArrayCat stays null and the multi
                    // select branch below gets its chance.
                    if(jsonObject1!=null && jsonObject1.has("category") && jsonObject1.has("category_img_url")){
                        try {
                            jsonArrayCat=jsonObject1.getJSONArray("category");
                            jsonArrayCatImgUrl=jsonObject1.getJSONArray("category_img_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // fall back to the multi select filters when no categories came from the single select ones
                if(jsonObject.has("multi_select_filters") && jsonArrayCat==null){
                    jsonObject1=null;
                    try {
                        jsonObject1=jsonObject.getJSONObject("multi_select_filters");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(jsonObject1!=null && jsonObject1.has("category") && jsonObject1.has("category_img_url")){
                        try {
                            jsonArrayCat=jsonObject1.getJSONArray("category");
                            jsonArrayCatImgUrl=jsonObject1.getJSONArray("category_img_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName()+" Category showcase reponse structure corrupted ");
                    }
                }
                else if(jsonArrayCat==null){
                    analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName()+" Category showcase reponse structure corrupted No Single?Multi select tags available");
                }

                if(jsonArrayCat!=null){
                    try {
                        // The two arrays are paired by position: category i's image comes from
                        // index i of category_img_url. For example, with category_order
                        // {"Milk":1,"Bread":2}, Milk gets index 1 and Bread gets index 2.
                        for(int i=0;i<jsonArrayCat.length();i++){
                            GroceryCategoryShowcase category_obj=new GroceryCategoryShowcase();
                            category_obj.setCategory_name(jsonArrayCat.getJSONObject(i).getString("key"));
                            if(jsonArrayCatImgUrl.getJSONObject(i)!=null && jsonArrayCatImgUrl.getJSONObject(i).has("key")){
                                category_obj.setCategory_image_url(jsonArrayCatImgUrl.getJSONObject(i).getString("key"));
                            }
                            category_obj.setCategory_type("category");
                            String cat_key=jsonArrayCat.getJSONObject(i).getString("key");
                            category_title_list.add(cat_key);
                            // isNull is true both for a missing key and for a JSON null, so such a
                            // category keeps no index.
                            if(category_order_object!=null && !category_order_object.isNull(cat_key)){
                                category_obj.setIndex(category_order_object.getInt(cat_key));
                            }
                            if(category_secondary_banner_obj!=null && !category_secondary_banner_obj.isNull(cat_key)){
                                category_obj.setSecondary_category_image_url(category_secondary_banner_obj.getString(cat_key));
                            }
                            category_list.add(category_obj);
                        }
                        // Sorts by name first, with null names placed first. The index sort that
                        // follows is stable, so categories with equal or missing indices stay in
                        // name order.
                        if(category_title_list.size()>0){
                            Collections.sort(category_list, new Comparator<GroceryCategoryShowcase>() {
                                @Override
                                public int compare(GroceryCategoryShowcase groceryCategorych1, GroceryCategoryShowcase groceryCategorych2) {
                                    if(groceryCategorych1.getCategory_name()==null){
                                        return (groceryCategorych2.getCategory_name()==null) ? 0 : -1;
                                    }
                                    if(groceryCategorych2.getCategory_name()==null){
                                        return 1;
                                    }
                                    return groceryCategorych1.getCategory_name().compareTo(groceryCategorych2.getCategory_name());
                                }
                            });
                            // Runs only after a parse with at least one key.
                            update_category_title_to_local_storage();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Null indices come first. For example, Tea (no index), Bread (2), Apple (no
                    // index), Milk (1) becomes Apple, Tea, Milk, Bread.
                    Collections.sort(category_list, new Comparator<GroceryCategoryShowcase>() {
                        @Override
                        public int compare(GroceryCategoryShowcase groceryCategorych1, GroceryCategoryShowcase groceryCategorych2) {
                            if(groceryCategorych1.getIndex()==null){
                                return (groceryCategorych2.getIndex()==null) ? 0 : -1;
                            }
                            if(groceryCategorych2.getIndex()==null){
                                return 1;
                            }
                            return groceryCategorych1.getIndex().compareTo(groceryCategorych2.getIndex());
                        }
                    });

                    // The cache is written before the grid refresh, so the next offline visit sees
                    // this ordering.
                    update_category_data_to_cache(category_list);
                    online_gridview.setVisibility(View.VISIBLE);
                    onlineCategoryAdapter.notifyDataSetChanged();
                }
            }
            else if(web_respone_status.equals("OPERATION-FAILED")){
                analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName()+"Operation Failed for PriceComparator category request");
                if(web_response_code!=null){
                    // Only these two failure codes use the cache. With any other code the spinner
                    // stays visible and the grid stays empty.
                    if(web_response_code.equals("network_timout_error") || web_response_code.equals("No Internet Connection"))
                    {
                        // The field is replaced, so the adapter from onCreate no longer sees it,
                        // and a new adapter is built. When the cache returns null, the spinner
                        // stays up.
                        category_list=get_category_data_from_cache();
                        if(category_list!=null){
                            Log.e(OnlineCategoryActivity.class.getSimpleName()," data : "+category_list.toString());
                            progress_lay.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            onlineCategoryAdapter=new OnlineCategoryAdapterRevised(mActivity,mContext,category_list);
                            online_gridview.setVisibility(View.VISIBLE);
                            online_gridview.setAdapter(onlineCategoryAdapter);
                            onlineCategoryAdapter.notifyDataSetChanged();
                        }
                        // Logs the count of whichever adapter is current; when the cache gave
                        // nothing, that is still the one from onCreate.
                        Log.e(OnlineCategoryActivity.class.getSimpleName()," adapter len is  : "+onlineCategoryAdapter.getCount());
                    }
                }
            }
            else{
                analyticsHelper.CreateCustomExceptions(OnlineCategoryActivity.class.getSimpleName()+" Response code is invalid for category showcase for PriceComparator: "+web_response_code);
            }
        }

    }

    private void update_category_title_to_local_storage(){
        // The whole key list is stored as one record and then read back only to be logged.
        mPreferenceHelper.sessionAddSingleRecord("category_set",category_title_list);
        Log.e(OnlineCategoryActivity.class.getSimpleName(),"OnlineCategory Categorical data is : "+mPreferenceHelper.sessionGetSingleRecord_list("category_set"));
    }
}
