/*
 * Runs as a started service that, while the device is online, sends server requests and turns the
 * replies into local state: price alerts and shopping-list items with timestamps become
 * AlarmManager wakeups, user details go into preferences, and retailer entries are fetched and
 * stored. onStartCommand queues the requests, each tagged with an integer request code. Every
 * reply comes back through notify_finished, which picks a branch by that code. Preference flags
 * decide which requests a start sends. Some replies queue more requests, such as one per shopping
 * list name, whose replies return with codes from 100 upward.
 */
package com.android.jadhoofy.gcm_push_notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.Filter;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.RetailerHelper;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.SplashActivity;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service acts as the callback for its own requests. The Volley helper, the UPA helper and the
 * retailer helper are each handed this instance, so their results all arrive in notify_finished.
 */
public class ReregisteringAlertsService extends Service implements BackEndHelperCallback_volley {

    private UPAHelper mUpaHelper;
    private PreferenceHelper mPreferenceHelper;
    private RetailerHelper mRetailerHelper;
    /**
     * Filled by the request-code-2 reply and read by get_shopping_time_alerts. It is cleared
     * before each refill, so names from an earlier reply do not carry over into the next round of
     * per-list requests.
     */
    ArrayList<String> shopping_list_names = new ArrayList<>();

    private BackEndHelper_volley mBackEndHelper_volley;
    /**
     * These codes are matched in notify_finished. REQ_GET_RETAILER_LISTING is tested after the
     * request_code >= 100 branch, so it must stay below 100 or that branch would never be reached.
     */
    private static int REQ_GET_SHOPPING_LIST = 2;
    private static int REQ_GET_RETAILER_LISTING = 5;
    private AnalyticsHelper analyticsHelper;
    public ReregisteringAlertsService() {

    }

    @Override
    public void onCreate() {
        // The helpers are built here rather than in the constructor, because a Service has no
        // usable context until it is created. onStartCommand and notify_finished both assume these
        // fields are already set.
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
        mUpaHelper = new UPAHelper(this,getApplicationContext(),ReregisteringAlertsService.class.getSimpleName());
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        mRetailerHelper = new RetailerHelper(this,getApplicationContext(), this);
        analyticsHelper = new AnalyticsHelper(this);
        super.onCreate();
    }

    @Override
    public void notify_finished(JSONObject response, String status, String error_message, int request_code) {
        // Code 0 carries one retailer under "data". Gson maps it onto a Retailers bean, which is
        // completed below and then stored through the retailer helper.
        if(request_code == 0){
            if(status.equals("OPERATION-SUCCESS")){
                Gson gson = new Gson();
                try {
                    Retailers new_retailer = gson.fromJson(response.getString("data"),
                            Retailers.class);
                    // A missing thumbnail URL is replaced by a fixed placeholder image, so the
                    // stored retailer always has both thumbnail fields set.
                    if (new_retailer.getThumbnail_48_image_url() == null) {
                        new_retailer.setThumbnail_48_image_url("http://img.shop.example/android/view_more.png");
                    }
                    if (new_retailer.getThumbnail_98_image_url() == null) {
                        new_retailer.setThumbnail_98_image_url("http://img.shop.example/android/view_more.png");
                    }
                    new_retailer.setAdded_timestamp(new Date());
                    // The address codes are stored as the JSON text of the array, not as parsed
                    // objects.
                    if(response.getJSONObject("data").has("address_code")){
                        JSONArray address_arr = response.getJSONObject("data").getJSONArray("address_code");
                        Log.e(ReregisteringAlertsService.class.getSimpleName(),"test retaielr  "+new_retailer.toString());
                        new_retailer.setAddressList(address_arr.toString());
                    }
                    // Parse failures in either catch below are swallowed, so a malformed reply
                    // leaves the database unchanged and reports nothing.
                    mRetailerHelper.add_retailer_to_db(new_retailer);
                } catch (JsonSyntaxException e) {
                } catch (JSONException e) {
                }
            }
        }else if(request_code == 1){
            if(status.equals("OPERATION-SUCCESS")){
                try {
                    // Each alert with a "time_alert" field in milliseconds gets an alarm that
                    // opens the product's deep link when it fires.
                    JSONArray alerts_arr = response.getJSONArray("PriceAlertList");
                    for (int i = 0; i < alerts_arr.length(); i++) {
                        JSONObject alert = alerts_arr.getJSONObject(i);
                        if (alert.has("time_alert")) {
                            long target_timestamp = alert.getLong("time_alert");
                            long current_timestamp = (System.currentTimeMillis()/1000);
                            // Both sides are compared in seconds, with a two-second allowance. For
                            // example, a target of 5,000,000 ms is 5000 s; with the clock at 5001
                            // s, 5002 >= 5001 holds and the alarm is still set. At 5003 s it is
                            // skipped.
                            if((target_timestamp/1000)+2 >= current_timestamp ){
                                Intent myIntent = new Intent(getApplicationContext(), LocalReceiver.class);
                                myIntent.putExtra("jadoo_url","jadoofy://products/online_product/"+alert.get("ProductID"));
                                myIntent.putExtra("message","TimeAlertFromReregister");
                                // The request code comes from generate_random_number, so each
                                // alert usually gets its own PendingIntent. Two alerts that draw
                                // the same code share one, and FLAG_UPDATE_CURRENT
                                // then swaps the older extras for the newer ones.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                                        getApplicationContext(), generate_random_number(), myIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                                // RTC_WAKEUP takes wall-clock milliseconds, so the unconverted
                                // target_timestamp is passed here. An alarm whose time has already
                                // passed fires straight away.
                                alarmManager.set(AlarmManager.RTC_WAKEUP, target_timestamp, pendingIntent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops the loop, so alerts after the bad entry get no alarm.
                    // The flag below is still set, so they are not requested again on later
                    // starts.
                    analyticsHelper.CreateCustomExceptions(ReregisteringAlertsService.class.getSimpleName()+"_TimeAlert_Reregistering_JSONException  : "+e.getMessage());
                }
                // The flag is set again after a successful reply. A failed reply clears it, so
                // the next start sends the request again.
                mPreferenceHelper.sessionAddSingleRecord_boolean("ReregisterAlerts",true);
            }else {
                mPreferenceHelper.sessionAddSingleRecord_boolean("ReregisterAlerts",false);
            }
        }else if (request_code == 10){
            if(status.equals("OPERATION-SUCCESS")) {
                // Only a successful reply updates the stored user profile. A failure is reported
                // to analytics and the previous values stay.
                update_user_session(response);
            }else {
                analyticsHelper.CreateCustomExceptions(ReregisteringAlertsService.class.getSimpleName()+"get_User_details_Request_Failed  : "+error_message);
            }
        }else if(request_code == REQ_GET_SHOPPING_LIST) {
            if (status.equals("OPERATION-SUCCESS")) {
                shopping_list_names.clear();
                Log.v("Reregistering","response  : "+response.toString());
                JSONArray list_name_arr;
                try {
                    list_name_arr = response.getJSONArray("ShoppingList");
                    for (int i=0;i<list_name_arr.length();i++){
                        shopping_list_names.add(list_name_arr.getJSONObject(i).getString("ListName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even when parsing stopped partway, so requests go out for the names
                // collected before the error. With an empty list, nothing is queued.
                get_shopping_time_alerts();
                Log.v("Reregistering","shoppinglist arr is  : "+shopping_list_names.toString());
            } else {
                if(error_message != null && error_message.equals("No Internet Connection")){
                    Log.v("Serialize","no internet case shuld not be in reregistering sservice");
                }
            }
        }else if(request_code >= 100){
            Log.v("Reregistering","response is received for >100 : "+response.toString());
            Gson gson = new Gson();
            try {
                // Only the first entry of "ShoppingList" is read, since each per-list request asks
                // for a single list. Items without a "TimeStamp" are ignored.
                JSONArray products_arr = response.getJSONArray("ShoppingList").getJSONObject(0).getJSONArray("ListItems");
                for(int i=0;i<products_arr.length();i++){
                    if(products_arr.getJSONObject(i).has("TimeStamp")){
                        Log.v("Reregistering","item_name :"+products_arr.getJSONObject(i).getString("item") +"  timestamp is : "+products_arr.getJSONObject(i).getLong("TimeStamp"));
                        long target_timestamp = products_arr.getJSONObject(i).getLong("TimeStamp");
                        long current_timestamp = (System.currentTimeMillis()/1000);
                        // The allowance here is five seconds. For example, a target of 5,000,000
                        // ms passes while the clock reads up to 5005 s.
                        if(target_timestamp/1000 +5 >= current_timestamp ){
                            Log.v("Reregistering","target timestamp is  : "+target_timestamp);
                            Log.v("Reregistering","target timestamp is  : "+current_timestamp);
                            Intent myIntent = new Intent(getApplication(), LocalReceiver.class);
                            myIntent.putExtra("jadoo_url","jadoofy://products/shopping_list/"+products_arr.getJSONObject(i).getString("item"));
                            // FLAG_CANCEL_CURRENT drops any pending intent that drew the same
                            // random request code and creates a fresh one. The earlier alarm that
                            // held it then no longer fires.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplication(), generate_random_number(), myIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, target_timestamp, pendingIntent);
                            Log.v("Reregistering","time alert is set for prod id is : "+products_arr.getJSONObject(i).getString("item"));
                        }else {
                            Log.v("Reregistering","time alert is NOT  set for prod id is : "+products_arr.getJSONObject(i).getString("item"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(request_code == REQ_GET_RETAILER_LISTING){
            if(status.equals("OPERATION-SUCCESS")){
                List<String> retailer_list = new ArrayList<>();
                try {
                    // The keys of "single_select_filters" are walked in the order the JSON object
                    // returns them. Only the "retailer" array contributes entries, each taken from
                    // its "key" field.
                    JSONObject response_obj = response.getJSONObject("single_select_filters");
                    Iterator<String> arr = response_obj.keys();
                    while (arr.hasNext()) {
                        Filter mFilter = new Filter();
                        String key = arr.next();
                        if (response_obj.get(key) instanceof JSONArray) {
                            if(key.equals("retailer")){
                                JSONArray ret_arr = response_obj.getJSONArray(key);
                                for (int j = 0; j < ret_arr.length(); j++) {
                                    HashMap<String, String> val = new HashMap<String, String>();
                                    retailer_list.add(ret_arr.getJSONObject(j).getString("key"));
                                }
                            }
                            // The size check sits inside the key loop and runs for every
                            // array-valued key, with retailer_list shared across keys. For keys
                            // brand then retailer, brand logs the size-0 exception, and retailer
                            // then starts the sync.
                            if(retailer_list.size() > 0){
                                get_reatiler_list_and_sync(retailer_list);
                            }else {
                                analyticsHelper.CreateCustomExceptions(ReregisteringAlertsService.class.getSimpleName()+"Retailer_List_Sync_Response_list_size_is_0  ");
                            }
                        }
                    }
                } catch (JSONException e) {
                    analyticsHelper.CreateCustomExceptions(ReregisteringAlertsService.class.getSimpleName()+"Retailer_List_Sync_Response_list  "+e.getMessage());
                }
            }
        } else{
            // Reached by any code not matched above, including 3, 4 and 6 to 99, whatever their
            // status.
            Log.v(ReregisteringAlertsService.class.getSimpleName(),"get retailer list request has failed");
        }
    }

    private void get_reatiler_list_and_sync(List<String> retailer_list) {
        for (int i=0;i<retailer_list.size();i++){
            // Keys are lower-cased and trimmed before the lookup. " Foo " and "foo" therefore
            // request the same retailer, and both requests are sent.
            mRetailerHelper.get_retailer(retailer_list.get(i).toLowerCase().trim());
        }
        // The flag is set as soon as the lookups are queued, not when they succeed. Later starts
        // therefore skip the retailer sync even if some lookups fail.
        mPreferenceHelper.sessionAddSingleRecord_boolean("is_retailer_image_cached", true);
    }


    private static final Random random_generator = new Random();

    /**
     * This returns a value in [10000, 29999]. One shared generator is used, so calls within the
     * same millisecond draw independent numbers.
     */
    public static int generate_random_number(){
        return random_generator.nextInt(20000) + 10000;
    }

    private void get_shopping_time_alerts() {
        for(int i=0;i<shopping_list_names.size();i++){
            Log.v("Reregistering","each individual shoppinglist query is passed");
            // Each list gets code 100 plus its index, so the first list replies with 100 and the
            // third with 102. All of these replies are handled by the request_code >= 100 branch.
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(getShoppingListRequest(shopping_list_names.get(i),i+100));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    private void update_user_session(JSONObject response){
        Log.v("Testing","response passed to update");
        try {
            // A field is copied only when it is present, not JSON null, and not the literal string
            // "null". Absent fields keep their earlier stored values.
            if (!response.isNull("login_type") && !response.getString("login_type").equals("null")) {
                mPreferenceHelper.sessionAddSingleRecord("login_type",response.getString("login_type"));
            }
            if(!response.isNull("email_id") && !response.getString("email_id").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("email_id",response.getString("email_id"));
            }
            if(!response.isNull("mobile_number") && !response.getString("mobile_number").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("mobile_number",response.getString("mobile_number"));
            }
            if(!response.isNull("delivery_address") && !response.getString("delivery_address").equals("null")){
                // The address array is saved as JSON text under a different key,
                // "delivery_address_list". If the value is not an array, the JSONException skips
                // every field after it and the is_loggedin write.
                mPreferenceHelper.sessionAddSingleRecord("delivery_address_list",response.getJSONArray("delivery_address").toString());
            }
            if(!response.isNull("name") && !response.getString("name").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("name",response.getString("name"));
            }
            if(!response.isNull("reward_points") && !response.getString("reward_points").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("reward_points",response.getString("reward_points"));
            }
            if(!response.isNull("update_timestamp") && !response.getString("update_timestamp").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("update_timestamp",response.getString("update_timestamp"));
            }
            if(!response.isNull("UserID") && !response.getString("UserID").equals("null")){
                mPreferenceHelper.sessionAddSingleRecord("UserID",response.getString("UserID"));
            }
            if(!response.isNull("mobile_verified")){
                // Boolean.parseBoolean yields true only for "true" in any case. "1", "yes" or
                // "null" are all stored as false.
                mPreferenceHelper.sessionAddSingleRecord_boolean("mobile_verified",Boolean.parseBoolean(response.getString("mobile_verified")));
            }
            if(!response.isNull("email_verified")){
                mPreferenceHelper.sessionAddSingleRecord_boolean("email_verified",Boolean.parseBoolean(response.getString("email_verified")));
            }
            if(!response.isNull("sms_notification")){
                mPreferenceHelper.sessionAddSingleRecord_boolean("sms_notification",Boolean.parseBoolean(response.getString("sms_notification")));
            }
            if(!response.isNull("app_notification")){
                mPreferenceHelper.sessionAddSingleRecord_boolean("app_notification",Boolean.parseBoolean(response.getString("app_notification")));
            }
            if(!response.isNull("mail_notification")){
                mPreferenceHelper.sessionAddSingleRecord_boolean("mail_notification",Boolean.parseBoolean(response.getString("mail_notification")));
            }
            // This is reached only when no field above threw, so a parse error leaves is_loggedin
            // unchanged.
            mPreferenceHelper.sessionAddSingleRecord_boolean("is_loggedin",true);
        } catch (JSONException e) {
            Log.v("Jadoofy", "failed json exception reregister whiel retrieving user details");
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Offline starts do nothing; the flags stay as they are, so the same work is tried on the
        // next connected start. The three steps below are independent of each other.
        if(InternetConnection.isConnected(getApplicationContext())){
            // The flag is set as soon as the request is queued, so later starts do not send it
            // again; a failed reply clears it, so the next start retries.
            if(!mPreferenceHelper.sessionGetSingleRecord_boolean("ReregisterAlerts")){
                mUpaHelper.get_upa_list("upa_pricealert","0","forward/",this,1);
                mPreferenceHelper.sessionAddSingleRecord_boolean("ReregisterAlerts",true);
            }
            // Only a logged-in user's profile is refreshed. The request path uses the stored
            // UserID.
            if(mPreferenceHelper.sessionGetSingleRecord_boolean("is_loggedin")){
                Log.v("Testing","service invoked");
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(create_get_user_deatils_request());
            }
            if(!mPreferenceHelper.sessionGetSingleRecord_boolean("is_retailer_image_cached")){
                sync_retailer_list_called();
            }else {
                Log.v(ReregisteringAlertsService.class.getSimpleName(),"retailer initialization is done");
            }
        }
        // The base class's return value sets the default restart mode; this service does not
        // choose its own.
        return super.onStartCommand(intent, flags, startId);
    }

    private void sync_retailer_list_called() {
        // Request code 5 routes the reply to the retailer-listing branch of notify_finished.
        RequestBundle sync_request_bundle = new RequestBundle(
                new JSONObject(), SearchListActivity.class.getSimpleName(), "synchrounus", "online_product/search/list_all_available_retailers",
                0, this, REQ_GET_RETAILER_LISTING,
                "online_product/search/<search_text>");
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(sync_request_bundle);
    }


    private RequestBundle getShoppingListRequest(String list_name, int req_code) {
        // list_name is encoded as a single path segment.
        String get_shopping_list = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/shopping_list/" + Uri.encode(list_name);
        // Built with the per-list code from get_shopping_time_alerts, so the reply lands in the
        // request_code >= 100 branch.
        RequestBundle each_shoppig_lst = new RequestBundle(
                new JSONObject(), "SHoppingList", "synchrounus", get_shopping_list,
                0, this, req_code,
                "user/<user_id>/upa/shopping_list/<list_name>");
        return each_shoppig_lst;
    }

    private RequestBundle create_get_user_deatils_request(){
        // Code 10 sends the reply to update_user_session when it succeeds, or to the analytics
        // report when it fails.
        RequestBundle get_request = new RequestBundle(
                new JSONObject(), SplashActivity.class.getSimpleName(), "synchrounus", "user/"+ mPreferenceHelper.sessionGetSingleRecord("UserID"),
                0, this, 10,
                "user/<user_id>");
        return get_request;
    }

    @Override
    public void onDestroy() {
        Log.v("Reregistering","ONdestroy from reregister service");
        super.onDestroy();
    }
}
