/*
 * Decides, for an alarm started by LocalReceiver, whether to post a "Time to Shop" notification by
 * asking the server whether the alarm's time still stands. onStartCommand keeps the intent, parses
 * its jadoo_url and queues a request: the price alert list for product URLs (id 5), or all
 * shopping lists (id 6) and then the one named list (id 102). Each request carries a callback from
 * this_alarm that restores that alarm's fields before notify_finished compares the stored time
 * with now. dont_issue_notification builds and posts the notification, while issue_notification
 * only logs.
 */
package com.android.jadhoofy.gcm_push_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy.helper.UPAHelper;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructs the nofiifcation and displays it in the manager. We need the key values to be set here.
 */
public class LocalNotificationService extends Service implements BackEndHelperCallback_volley, SchemaHandlingResultReceiver.Receiver {
    /**
     * URL of the alarm being handled: reset and parsed by check_for_dead_notification, put back by
     * each reply callback, and read by dont_issue_notification to pick the action label.
     */
    String jadoo_url;
    ArrayList<String> shopping_list_names = new ArrayList<>();
    private NotificationManager mManager;
    private PreferenceHelper mPreferenceHelper;
    /**
     * Intent that started the alarm being handled; its extras are copied into both intents of the
     * posted notification, so it must be set before dont_issue_notification runs.
     */
    private Intent notifcation_base_intent;
    private UPAHelper mUpaHelper;
    private SchemaHandlingResultReceiver mreReceiver;
    private BackEndHelper_volley mBackEndHelper_volley;
    private Long last_notification_time = (long) 0;
    /**
     * Parsed from jadoo_url. notify_finished matches product_id against ProductID,
     * shopping_list_name against ListName and shopping_item_name against each item name.
     */
    private String product_id, shopping_list_name, shopping_item_name;
    /**
     * Request id of the all-lists request; notify_finished branches on it, so it must differ from
     * 5 and stay below 100, the ids the other branches use.
     */
    private static int REQ_GET_SHOPPING_LIST = 6;

    /**
     * Returns a value from 10000 to 29999. The generator is seeded with the current milliseconds,
     * so calls within the same millisecond return the same number. Used as notification id and as
     * PendingIntent request code.
     */
    public static int generate_random_number() {
        long seed = System.currentTimeMillis();
        Random rand = new Random(seed);
        return 10000 + rand.nextInt(20000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler binds to the thread running onCreate, the main thread for a service, so
        // results from SchemaHandlerService reach onReceiveResult on that thread.
        mreReceiver = new SchemaHandlingResultReceiver(new Handler());
        mreReceiver.setReceiver(this);
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
        mUpaHelper = new UPAHelper(this, getApplicationContext(), LocalNotificationService.class.getSimpleName());
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started use only; returning null refuses binding.
        return null;
    }

    private boolean check_for_dead_notification(Bundle extras) {

        boolean can_proceed = false;
        // Cleared first so an alarm whose extras lack jadoo_url returns false instead of keeping
        // the previous alarm's URL.
        jadoo_url = null;

        if (extras.containsKey("jadoo_url")) {
            jadoo_url = extras.getString("jadoo_url");
            if (jadoo_url.contains("jadoofy://products/shopping_list")) {
                product_id = jadoo_url.substring(33, jadoo_url.length());
                int lastslash = jadoo_url.lastIndexOf('/');
                shopping_list_name = jadoo_url.substring(33, lastslash);
                shopping_item_name = jadoo_url.substring(lastslash + 1, jadoo_url.length());
                Log.v(LocalNotificationService.class.getSimpleName(), "ShoppingListName : " + shopping_list_name);
                Log.v(LocalNotificationService.class.getSimpleName(), "ShoppingItemName : " + shopping_item_name);
                // The names must be set before this call, because this_alarm, reached through
                // crate_reregister_shopping_list, copies them into the reply callback.
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(crate_reregister_shopping_list());
                Log.v(LocalNotificationService.class.getSimpleName(), "shopping list notifiactino id is : " + product_id);
                can_proceed = true;
            } else if (jadoo_url.contains("jadoofy://products/")) {

                if (jadoo_url.contains("jadoofy://products/online_product/book/")) {
                    product_id = jadoo_url.substring(39, jadoo_url.length());
                    Log.v(LocalNotificationService.class.getSimpleName(), "book notifiactino id is : " + product_id);
                } else if (jadoo_url.contains("jadoofy://products/online_product/")) {
                    product_id = jadoo_url.substring(34, jadoo_url.length());
                    Log.v(LocalNotificationService.class.getSimpleName(), "online product notifiactino id is : " + product_id);
                } else if (jadoo_url.contains("jadoofy://products/local_product/")) {
                    product_id = jadoo_url.substring(33, jadoo_url.length());
                    Log.v(LocalNotificationService.class.getSimpleName(), "local product notifiactino id is : " + product_id);
                }
                // Fetches the whole price alert list; the reply returns with id 5 and is checked
                // against the product_id that this_alarm copied on the next line.
                String request_url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/pricealertlist/0/forward";
                RequestBundle mRequestBundle = new RequestBundle(new JSONObject(), LocalNotificationService.class.getSimpleName(), "synchrounus", request_url, Request.Method.GET, this_alarm(), 5, "user/<user_id>/upa/pricealertlist/<timestamp>/<older_or_newer>");
                mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(mRequestBundle);
                Log.v(LocalNotificationService.class.getSimpleName(), "Get Upa time alert list is called");
                can_proceed = true;
            }
        }
        // True means a request is queued and the decision waits for its reply; false makes
        // onStartCommand post the notification at once.
        return can_proceed;
    }

    /**
     * Id REQ_GET_SHOPPING_LIST sends the reply to the branch of notify_finished that looks up
     * shopping_list_name among all lists.
     */
    private RequestBundle crate_reregister_shopping_list() {

        String URL_ID = "ShoppingList";
        String request_url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/shopping_list";
        RequestBundle mRequestBundle = new RequestBundle(
                new JSONObject(),
                URL_ID,
                "synchrounus",
                request_url,
                Request.Method.GET,
                this_alarm(),
                REQ_GET_SHOPPING_LIST,
                "user/<user_id>/upa/shopping_list"
        );

        return mRequestBundle;
    }


    /**
     * Callbacks of the alarms whose replies are still to come. A request keeps its callback only
     * weakly, so each is held here until its reply.
     */
    private final ArrayList<BackEndHelperCallback_volley> waiting_alarms = new ArrayList<>();

    /**
     * A callback that hands a reply on with the fields of the alarm that sent the request, so an
     * alarm started before an earlier alarm's reply does not change what that reply is checked
     * against.
     */
    private BackEndHelperCallback_volley this_alarm() {
        final Intent base_intent = notifcation_base_intent;
        final String url = jadoo_url, id = product_id, list_name = shopping_list_name, item_name = shopping_item_name;
        BackEndHelperCallback_volley callback = new BackEndHelperCallback_volley() {
            @Override
            public void notify_finished(JSONObject response, String status, String statusAddin, int requestId) {
                // Each reply drops its own callback from waiting_alarms before the fields are put
                // back and the shared handler runs.
                waiting_alarms.remove(this);
                notifcation_base_intent = base_intent;
                jadoo_url = url;
                product_id = id;
                shopping_list_name = list_name;
                shopping_item_name = item_name;
                LocalNotificationService.this.notify_finished(response, status, statusAddin, requestId);
            }
        };
        waiting_alarms.add(callback);
        return callback;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // With START_STICKY the system may restart the service with a null intent; such starts,
        // and intents without the "LocalReceiver" extra, do nothing.
        if (intent != null) {
            if (intent.hasExtra("LocalReceiver")) {
                notifcation_base_intent = intent;
                Bundle extras = intent.getExtras();
                // Set before the check, since dont_issue_notification posts through mManager both
                // right away and later from reply callbacks.
                mManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
                boolean can = check_for_dead_notification(extras);
                if (!can) {
                    dont_issue_notification();
                } else {
                    Log.v(LocalNotificationService.class.getSimpleName(), "Waiting for server reply to !!");
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveResult(int resultcode, Bundle resultData) {
        Log.v("SchemaHandler", "result is received");
        Class target = null;
        Log.v(LocalNotificationService.class.getSimpleName(), "result is received from schemahandler");

        // "Target" holds a class name for Class.forName; that class is started as an activity with
        // all result data as extras. FLAG_ACTIVITY_NEW_TASK is required to start an activity from
        // a service context.
        if (resultData.containsKey("Target")) {
            try {

                target = Class.forName(resultData.getString("Target"));

                Intent intent = new Intent(getBaseContext(), target);
                intent.putExtras(resultData);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Log.v(LocalNotificationService.class.getSimpleName(), "Result is sent to appropriate receiver class from local service");
            } catch (ClassNotFoundException e) {
                Log.v("SchemaHandler", "target class not found");
                e.printStackTrace();
            }
        } else {
            Log.v("SchemaHandler", "target class not found else case");
        }
    }


    @Override
    public void notify_finished(JSONObject response, String status, String message, int request_type) {
        Log.v(LocalNotificationService.class.getSimpleName(), "response is received  : " + request_type);
        // request_type says which request replied. Fields such as product_id already belong to the
        // alarm that sent it, put back by the this_alarm callback.
        if (request_type == 5) {
            if (status.equals("OPERATION-SUCCESS")) {
                Log.v(LocalNotificationService.class.getSimpleName(), "online product time alert result : " + response.toString());
                try {
                    JSONArray time_alert_array = response.getJSONArray("PriceAlertList");
                    boolean can_notify = true;
                    for (int value = 0; value < time_alert_array.length(); value++) {
                        JSONObject timealert = time_alert_array.getJSONObject(value);
                        if (timealert.has("time_alert")) {
                            if (timealert.getString("ProductID").equals(product_id)) {
                                // A matching alert within 10000 ms of now means the alarm still
                                // holds. Example: a time_alert of 1000005000 against now
                                // 1000000000 differs by 5000, so can_notify turns false and
                                // dont_issue_notification posts. An alert moved a minute later
                                // differs by 60000 and only logs.
                                if (Math.abs(timealert.getLong("time_alert") - System.currentTimeMillis()) <= 10000) {
                                    Log.v(LocalNotificationService.class.getSimpleName(), "local notificatino time alert is found notificatin can be issued");
                                    can_notify = false;
                                    break;
                                } else
                                    Log.v(LocalNotificationService.class.getSimpleName(), "local notificatino time alert is found but notification time is updated");
                            }
                        }
                    }
                    // Only a match inside the window posts; no match, a moved time or an empty
                    // list all take the logging path.
                    if (can_notify) {
                        issue_notification();
                        Log.v(LocalNotificationService.class.getSimpleName(), "time alert is found");

                    } else {
                        dont_issue_notification();
                        Log.v(LocalNotificationService.class.getSimpleName(), "time alert is not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed price alert request only logs.
                Log.v(LocalNotificationService.class.getSimpleName(), "operations failed");
                issue_notification();
            }

        } else if (request_type == REQ_GET_SHOPPING_LIST) {
            if (status.equals("OPERATION-SUCCESS")) {
                shopping_list_names.clear();
                Log.v(LocalNotificationService.class.getSimpleName(), "response  : " + response.toString());
                try {
                    JSONArray jsonArray = response.getJSONArray("ShoppingList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // A list named shopping_list_name leads to a request for that list alone;
                        // with no match the alarm ends without a notification.
                        if (json.getString("ListName").equals(shopping_list_name)) {
                            get_shopping_time_alerts(shopping_list_name);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.v(LocalNotificationService.class.getSimpleName(), "shoppinglist arr is  : " + shopping_list_names.toString());
            } else {
                // message can be null. Only the exact "No Internet Connection" message posts the
                // notification; other failures end silently.
                if (message != null && message.equals("No Internet Connection")) {
                    Log.v(LocalNotificationService.class.getSimpleName(), "no internet case shuld not be in reregistering sservice");
                    dont_issue_notification();
                }

            }

        } else if (request_type >= 100) {
            // Ids of 100 and up come from getShoppingListRequest, which get_shopping_time_alerts
            // calls with 102.
            Log.v(LocalNotificationService.class.getSimpleName(), "response is received for >100 : " + response.toString());
            Gson gson = new Gson();
            try {
                // Only the first list of the reply is read, the one named in the request. Items
                // without TimeStamp are skipped, and item names are compared with
                // shopping_item_name using the same 10000 ms window as above.
                JSONArray item_obj = response.getJSONArray("ShoppingList").getJSONObject(0).getJSONArray("ListItems");
                boolean can_notify = true;
                for (int itemctr = 0; itemctr < item_obj.length(); itemctr++) {
                    if (item_obj.getJSONObject(itemctr).has("TimeStamp")) {
                        Log.v(LocalNotificationService.class.getSimpleName(), "item_name :" + item_obj.getJSONObject(itemctr).getString("item") + "  timestamp is : " + item_obj.getJSONObject(itemctr).getLong("TimeStamp"));
                        if (shopping_item_name.equals(item_obj.getJSONObject(itemctr).getString("item"))) {
                            if (Math.abs(item_obj.getJSONObject(itemctr).getLong("TimeStamp") - System.currentTimeMillis()) <= 10000) {
                                Log.v(LocalNotificationService.class.getSimpleName(), "local notificatino time alert is found notificatin can be issued");
                                can_notify = false;
                                break;
                            } else
                                Log.v(LocalNotificationService.class.getSimpleName(), "local notificatino time alert is found but time is updated ");
                        }
                    } else {
                        Log.v(LocalNotificationService.class.getSimpleName(), "time alert is NOT  set for prod id is : " + item_obj.getJSONObject(itemctr).getString("item"));
                    }
                }
                if (can_notify) {
                    issue_notification();
                } else
                    dont_issue_notification();
            } catch (JSONException e) {
                // A reply missing any expected key posts the notification.
                Log.v(LocalNotificationService.class.getSimpleName(), "exception in checking shopping list names with product id :" + e.getMessage());
                dont_issue_notification();
            }
        }
    }

    /**
     * Builds and posts the notification for the current alarm. Both intents go to
     * SchemaHandlerService with the alarm's extras, the result receiver leading back to
     * onReceiveResult, and the same notification_id. The first opens from the notification body,
     * the second from the action button.
     */
    private void dont_issue_notification() {
        Intent target = new Intent(getApplicationContext(), SchemaHandlerService.class);
        target.putExtras(notifcation_base_intent.getExtras());
        target.putExtra("receiverTag", mreReceiver);
        int notification_id = generate_random_number();
        target.putExtra("notification_id", notification_id);

        String local_message;
        if (target.hasExtra("message"))
            local_message = target.getStringExtra("message");
        else
            local_message = "";

        // Same counting rule as ExternalReceiver: -1 means no count yet, so the first notification
        // stores 1 and each later one adds 1.
        if (mPreferenceHelper.sessionGetSingleRecord_int("notification_count") == -1) {
            mPreferenceHelper.sessionAddSingleRecord_int("notification_count", 1);
        } else {
            mPreferenceHelper.sessionUpdatebyincrement("notification_count");
        }

        Log.v("SchemaHandler", "Notification count : " + mPreferenceHelper.sessionGetSingleRecord_int("notification_count"));

        RemoteViews mRemoteView = new RemoteViews(getPackageName(), 2130968635);

        Intent action_intent;
        action_intent = new Intent(this, SchemaHandlerService.class);
        action_intent.putExtras(notifcation_base_intent.getExtras());
        action_intent.putExtra("receiverTag", mreReceiver);
        action_intent.putExtra("notification_id", notification_id);

        PendingIntent pintent, pintent2;

        // Each PendingIntent gets its own random request code. With FLAG_UPDATE_CURRENT, an
        // existing PendingIntent with the same code and intent has its extras replaced by these.
        pintent = PendingIntent.getService(getApplicationContext(), generate_random_number(), target, PendingIntent.FLAG_UPDATE_CURRENT);
        pintent2 = PendingIntent.getService(getApplicationContext(), generate_random_number(), action_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String action_string = "Shop now";
        // jadoo_url is this alarm's URL, set by check_for_dead_notification; null when it has none.
        if (jadoo_url != null && jadoo_url.contains("jadoofy://products/shopping_list"))
            action_string = "View list";

        Notification noti = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(2130837788)
                .setContentText(local_message)
                .setContentTitle("Time to Shop")
                .setContentIntent(pintent)
                .setAutoCancel(true)
                .setTicker(local_message)
                .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Time to Shop"))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(local_message))
                .addAction(2130837576, action_string, pintent2)
                .build();

        // Posting with an id already shown replaces that notification.
        mManager.notify(notification_id, noti);
        this.last_notification_time = System.currentTimeMillis();
        Log.v(LocalNotificationService.class.getSimpleName(), "Notfication can be issued :");
    }

    private void issue_notification() {
        Log.v(LocalNotificationService.class.getSimpleName(), "Notfication should not be issued :");
    }

    /**
     * The list name is encoded as a single path segment.
     */
    private void get_shopping_time_alerts(String shopping_list_name) {
        Log.v(LocalNotificationService.class.getSimpleName(), "local notification service is sent request for shopping list name : " + shopping_list_name);
        // Id 102 routes the reply to the branch of notify_finished for ids of 100 and above.
        RequestBundle mRequestBundle = getShoppingListRequest(shopping_list_name, 102);
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(mRequestBundle);
    }

    private RequestBundle getShoppingListRequest(String shopping_list_name, int req_id) {

        String URL_ID = "SHoppingList";
        // For example, a list named "Weekly Food" goes out as ".../shopping_list/Weekly%20Food".
        String request_url = "user/" + mPreferenceHelper.sessionGetSingleRecord("UserID") + "/upa/shopping_list/" + Uri.encode(shopping_list_name);
        RequestBundle mRequestBundle = new RequestBundle(
                new JSONObject(),
                URL_ID,
                "synchrounus",
                request_url,
                Request.Method.GET,
                this_alarm(),
                req_id,
                "user/<user_id>/upa/shopping_list/<list_name>"
        );
        return mRequestBundle;
    }


}
