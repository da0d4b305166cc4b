/*
 * Runs as a started service whose job depends on whether an "apikey" preference is stored. If no
 * key is stored, it registers with GCM on a background task and stores the push token. It then
 * sends that token to the backend, saves the returned token as "apikey", broadcasts the outcome
 * locally and stops itself. If a key is stored, each start intent is treated as a push payload:
 * saveToLog copies its extras into an intent for SchemaHandlerService and picks a notification id
 * in the static count, and postNotification builds a notification whose tap starts that service.
 * That service answers through the result receiver to onReceiveResult, which opens the activity
 * class it names.
 */
package com.android.jadhoofy.gcm_push_notification;

import com.android.jadhoofy.R;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jadoofy.analytics.AnalyticsHelper;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device for GCM when no API key is stored yet; otherwise turns an incoming
 * push message into a notification that opens {@code SchemaHandlerService}.
 */
public class MessageReceivingService extends Service implements BackEndHelperCallback_volley, SchemaHandlingResultReceiver.Receiver {
    private PreferenceHelper mPreferenceHelper;
    private BackEndHelper_volley backEndHelper_volley;
    /**
     * Used only by register, which calls it off the main thread.
     */
    GoogleCloudMessaging gcm;
    AnalyticsHelper analyticsHelper;
    /**
     * Notification id and PendingIntent request code, written by saveToLog and read by
     * postNotification. It is random in 10000..29999, or -1 and -2 for the two grouped kinds.
     * Because it is static, the next push overwrites it, so asynchronous code must copy it first.
     */
    static int count = 0;
    /**
     * Parcelled into every SchemaHandlerService intent so that service can hand its result back to
     * onReceiveResult.
     */
    private SchemaHandlingResultReceiver mreReceiver;

    private VolleySingleton mVolleySingleton;
    /**
     * In-memory Volley image loader used for big-picture notifications.
     */
    private ImageLoader mImageLoader_memory;


    @Override
    public void onCreate() {
        super.onCreate();
        analyticsHelper = new AnalyticsHelper(this);
        mPreferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
        /* Callback listener to process the outputs from service */
        mreReceiver = new SchemaHandlingResultReceiver(new Handler());
        // The Handler is created in onCreate, which runs on the main thread, so results are
        // delivered there and onReceiveResult may start an activity directly.
        mreReceiver.setReceiver(this);
        mVolleySingleton = VolleySingleton.getInstance(getBaseContext());
        mImageLoader_memory = mVolleySingleton.getimageLoader_memory();
    }

    /**
     * Registration takes priority: while "apikey" still reads "NOT_AVAILABLE", any start,
     * including one carrying a push, only triggers register and no notification is posted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //   Let us check Have we already Registered  ???
        if (mPreferenceHelper.sessionGetSingleRecord("apikey").equals("NOT_AVAILABLE")) {
            // Created only on this path, and StoreRegistrationIDinPreference needs it, so register
            // must be reached through here.
            backEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
            register();
        } else if (intent != null) {
            // START_STICKY restarts deliver a null intent, which is skipped here.
            saveToLog(intent);
        }
        // If we get killed, after returning from here, restart the service.
        return START_STICKY;
    }


    /**
     * Builds the SchemaHandlerService intent from a push and chooses the notification id and
     * grouping before handing off to postNotification.
     */
    protected void saveToLog(Intent intent) {
        Intent intent_for_schemahandling_service = new Intent(this, SchemaHandlerService.class);
        intent_for_schemahandling_service.putExtra("receiverTag", mreReceiver);
        String NotificationID=intent.getStringExtra("NotificationID");
        String msg=intent.getStringExtra("message");
        // Every payload key is later copied into the service intent, so SchemaHandlerService sees
        // the full push as well as the fields read here.
        Bundle data =intent.getExtras();
        String title=null;
        if (data.containsKey("title")) {//check whether title exists or not
         title=data.getString("title");
            }
        // Default id for an ungrouped push, for example 23417; it stays unless the link matches
        // one of the two grouped kinds below.
        count = generate_random_number();
        String jadoo_url=null;
        intent_for_schemahandling_service.putExtra("NotificationId",NotificationID );
        // Copies the payload first, so the puts below that reuse "notification_id" or "jadoo_url"
        // overwrite the payload's values.
        intent_for_schemahandling_service.putExtras(data);
        intent_for_schemahandling_service.putExtra("notification_id", count);
        if (data.containsKey("jadoo_url")) {
            jadoo_url = data.getString("jadoo_url");
            if (jadoo_url.contains("jadoofy://products/online_product/")) {
                count = -1;
                intent_for_schemahandling_service.putExtra("notification_id",count);
                intent_for_schemahandling_service.putExtra("jadoo_url","jadoofy://notifications/price_alerts");
                jadoo_url = "jadoofy://notifications/price_alerts";
            }
            else if (jadoo_url.contains("jadoofy://products/flyers/clippings")) {
                // Flyer clippings are folded the same way into group -2, whose link opens the
                // other-notifications list.
                count = -2;
                intent_for_schemahandling_service.putExtra("notification_id", count);
                intent_for_schemahandling_service.putExtra("jadoo_url","jadoofy://notifications/others");
                jadoo_url = "jadoofy://notifications/others";
            }
        }
        {
            postNotification(intent_for_schemahandling_service,msg,jadoo_url,title);
        }
    }

    /**
     * Seeds a new Random with the current time and returns a value from 10000 to 29999 inclusive,
     * since nextInt(20000) gives 0..19999. These values never collide with the grouped ids -1 and
     * -2.
     */
    public static int generate_random_number() {
        final Random random = new Random(System.currentTimeMillis());
        return random.nextInt(20000) + 10000;
    }
    /**
     * Chooses one of five layouts: grouped inbox for -1 or -2, plain text for other links, and,
     * when there is no link, either a big picture or plain text.
     */
    @SuppressLint("NewApi")
    @TargetApi(11)
    protected void postNotification(Intent intent_for_schemahandling_service, final String msg, String jadoo_url, String title) {

        final NotificationManager mgr = (NotificationManager)getApplication().getSystemService(NOTIFICATION_SERVICE);


        // Using count as the request code with FLAG_UPDATE_CURRENT gives each grouped notification
        // (-1 and -2) its own instance, whose extras are replaced by the latest push of that
        // group.
        final PendingIntent noti = PendingIntent.getService(getApplication(), count, intent_for_schemahandling_service, PendingIntent.FLAG_UPDATE_CURRENT);
        // A non-null jadoo_url means the push had a link. Ids -1 and -2 can only arise on this
        // branch.
        if(jadoo_url!=null){

            if (count == -1) {
                // The group's earlier messages are kept in preferences as one string, each message
                // followed by ":", and this preference key is used by the -1 group only.
                String new_message = mPreferenceHelper.sessionGetSingleRecord("notification_message");
                if (new_message.equals("NOT_AVAILABLE")) {
                    new_message = msg + ":";
                } else {
                    new_message = new_message + msg + ":";
                }
                Notification.InboxStyle inboxlines = new Notification.InboxStyle();
                // With stored "Drop A:" and msg "Drop B" the string is "Drop A:Drop B:", and split
                // drops the trailing empty part, giving 2 lines and the title "2 New pricealert
                // from jaadu". A ":" inside a message splits it into extra lines.
                String[] arr = new_message.split(":");
                inboxlines.setBigContentTitle(arr.length + " New pricealert from jaadu");
                for (String string : arr) {

                    inboxlines.addLine(string);

                }
                // Saved so the next price alert appends to this list.
                mPreferenceHelper.sessionAddSingleRecord("notification_message", new_message);
                Notification builder = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setContentTitle(arr.length + " New pricealert from jaadu").setContentIntent(noti).setStyle(inboxlines)
                        .setTicker(arr.length + " New pricealert from jaadu  ").build();

                // Reusing id -1 replaces the existing price-alert notification instead of adding
                // another.
                mgr.notify(count, builder);
            }
            else if (count == -2) {
                // The same accumulation as the -1 branch, kept under a separate key so the two
                // groups' lists stay apart.
                String new_message = mPreferenceHelper.sessionGetSingleRecord("notification_message_flyer");
                if (new_message.equals("NOT_AVAILABLE")) {
                    new_message = msg + ":";
                } else {
                    new_message = new_message + msg + ":";
                }
                mPreferenceHelper.sessionAddSingleRecord("notification_message_flyer", new_message);
                Notification.InboxStyle inboxlines = new Notification.InboxStyle();
                String[] arr = new_message.split(":");
                inboxlines.setBigContentTitle(arr.length + " New Flyers expire alert from jaadu");
                for (String string : arr) {

                    inboxlines.addLine(string);

                }

                Notification builder = new Notification.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setContentTitle(arr.length + " New Flyers expire alert from jaadu").setContentIntent(noti).setStyle(inboxlines)
                        .setTicker(arr.length + " New Flyers expire alert from jaadu  ").build();


                // Reusing id -2 replaces the existing flyer notification.
                mgr.notify(count, builder);
            }

            else {// Any other link: a single notification with its own pending intent
                // A fresh random request code gives this notification its own PendingIntent, so a
                // later push with FLAG_UPDATE_CURRENT cannot replace its extras.
                PendingIntent noti_ = PendingIntent.getService(getApplication(), generate_random_number(), intent_for_schemahandling_service, PendingIntent.FLAG_UPDATE_CURRENT);
                if (title != null) {
                    // The second setStyle replaces the first, so the expanded view shows msg as
                    // big text under the collapsed title.
                    Notification builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setContentText(msg).setContentTitle(title).setContentIntent(noti_).setAutoCancel(true).setTicker(msg).setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title)).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).build();
                    mgr.notify(count, builder);
                } else {
                    Notification builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setContentText(msg).setContentIntent(noti_).setAutoCancel(true).setTicker(msg).setStyle(new NotificationCompat.BigTextStyle().bigText(msg)).build();
                    mgr.notify(count, builder);
                }
            }

        }
        else{
            // No link: again a separate PendingIntent per notification.
            final PendingIntent noti_ = PendingIntent.getService(getApplication(), generate_random_number(), intent_for_schemahandling_service, PendingIntent.FLAG_UPDATE_CURRENT);
            if ( intent_for_schemahandling_service.hasExtra("imgurl"))// An image URL is present: show it as a big picture
            {
                // The image loads asynchronously. The notification is posted in the callback,
                // which uses the id captured when the image was requested.
                final int notificationId = count;
                mImageLoader_memory.get(intent_for_schemahandling_service.getStringExtra("imgurl"), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                        // Volley's ImageLoader calls onResponse at once with a null bitmap when
                        // the image is not cached, then again when it loads. A plain notification
                        // is posted first and then replaced under the same id by the picture
                        // version.
                        if (container.getBitmap() != null) {
                            Notification builder = new Notification.Builder(getBaseContext()).setTicker(msg).setSmallIcon(R.drawable.jadoofy_notification_icon)
                                    .setContentText(msg)
                                    .setContentIntent(noti_)
                                    .setLargeIcon(container.getBitmap())
                                    .setStyle(new Notification.BigPictureStyle()
                                            .bigPicture(container.getBitmap())).build();
                            mgr.notify(notificationId, builder);
                        } else {
                            Notification builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setTicker(msg).setContentText(msg).setContentIntent(noti_).setAutoCancel(true).getNotification();
                            mgr.notify(notificationId, builder);
                        }
                    }
                    // On a failed load the push still appears, as a text-only notification.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Jadoofy","Image Load Error: " + error.getMessage());
                        Notification builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setTicker(msg).setContentText(msg).setContentIntent(noti_).setAutoCancel(true).getNotification();
                        mgr.notify(notificationId, builder);
                    }
                });
            } else {
                // Shown with the message only. No title is read on this path.
                Notification builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.jadoofy_notification_icon).setContentText(msg).setContentIntent(noti_).setAutoCancel(true).getNotification();
                mgr.notify(count, builder);
            }
        }
    }


    /**
     * Runs GCM registration on an AsyncTask, since gcm.register blocks and must stay off the main
     * thread.
     */
    public void register() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private int AllowedNoofTry = 3;
            private int currRetry = 0 ;
            private int retry_offset_duration = 2000;
            private boolean gcm_registration_success=false;
            @Override               protected Boolean doInBackground(Void... params) {
                String regid = null;
                while (true) {
                    try {
                        // Counted before the check, so attempts 1 to 3 call register and the
                        // fourth pass breaks out. The failure log then reports 4.
                        currRetry++;
                        Log.e(MessageReceivingService.class.getSimpleName(),"  Registering GCM Key  , INstantiated retry time : "+currRetry);
                        if (currRetry > AllowedNoofTry) {
                            break;
                        }
                        // The sender id is passed as a literal. A null or empty id counts as a
                        // failed attempt.
                        regid = gcm.register("YOUR_GCM_SENDER_ID");
                        if (regid != null && !regid.isEmpty()) {
                            gcm_registration_success=true;
                            // Reached only after a non-empty id, and it also starts the backend
                            // request that completes registration.
                            StoreRegistrationIDinPreference(regid);
                            break;
                        } else {
                            // Waits 2000 ms before the next attempt, both here and after an
                            // exception.
                            try {
                                Thread.sleep(retry_offset_duration);
                            } catch (InterruptedException e) { e.printStackTrace(); }
                        }
                    } catch (Exception ex) {
                        try {
                            Thread.sleep(retry_offset_duration);
                        } catch (InterruptedException e) { e.printStackTrace();}
                        // Exceptions are reported to analytics and retried rather than ending the
                        // loop.
                        analyticsHelper.CreateCustomExceptions("MessageReceivingService_GCM_Registration_Error is    : " + ex.getMessage());
                    }
                }
                // Only reached after three failed attempts. Activities listening for the local
                // "com.android.jadhoofy.ui.activity" action get the failure codes, and the service
                // stops.
                if(!gcm_registration_success){
                    Log.e(MessageReceivingService.class.getSimpleName()," FAILED AFTER ALL TRTRY : "+currRetry );
                    Intent intent2 = new Intent("com.android.jadhoofy.ui.activity");
                    intent2.putExtra("res_code_key","OPERATION-FAILED");
                    intent2.putExtra("res_code_key_extra","gcm_exception");
                    LocalBroadcastManager.getInstance(MessageReceivingService.this).sendBroadcast(intent2);
                    stopSelf();
                }
                // The result is unused because onPostExecute is not overridden.
                return true;
            }
        };
        task.execute(null, null, null);
    }

    /**
     * Stores the token as "PushToken" before building the request, because
     * createrequestBundle_accesstoken reads it back from preferences.
     */
    protected void StoreRegistrationIDinPreference(String regid) {

        mPreferenceHelper.sessionAddSingleRecord("PushToken", regid);
        // Queues the request asynchronously. Its reply arrives in notify_finished.
        backEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(createrequestBundle_accesstoken());
    }

    private RequestBundle createrequestBundle_accesstoken() {
        JSONObject obj = null;
        obj = new JSONObject();

        try {
            obj.put("DeviceID", mPreferenceHelper.sessionGetSingleRecord("DeviceID"));
            // The IMEI is sent only when one has been stored.
            if(!mPreferenceHelper.sessionGetSingleRecord("imei").equals("NOT_AVAILABLE")){
                obj.put("imei", mPreferenceHelper.sessionGetSingleRecord("imei"));
            }
            obj.put("secret_key", "YOUR_SECRET_KEY");
            obj.put("PushToken", mPreferenceHelper.sessionGetSingleRecord("PushToken"));
            obj.put("Platform", "Android");
        } catch (JSONException e) {
        }


        RequestBundle requestBundle_;
        // This service is passed in as the callback, so the reply comes back through
        // notify_finished.
        requestBundle_ = new RequestBundle(obj, MessageReceivingService.class.getSimpleName(), "synchrounus", "register/accesstoken", 1, this, 0, "register/accesstoken");

        return requestBundle_;

    }

    /**
     * Completes registration for request code 0 and ends the service either way.
     */
    @Override
    public void notify_finished(JSONObject result, String res_code, String res_code_extra, int requestcode) {
        try {
            if (requestcode == 0) {
                Intent intent = null;
                intent = new Intent("com.android.jadhoofy.ui.activity");
                final String res_code_string = res_code;
                // On success the returned token becomes "apikey", so later starts skip
                // registration and are treated as pushes. If "token" is missing, getString throws
                // and the catch below swallows it, so nothing is broadcast and the service keeps
                // running.
                if (res_code.equals("OPERATION-SUCCESS")) {
                 /* Token result id is obtained write to preference store it*/
                    mPreferenceHelper.sessionAddSingleRecord("apikey", result.getString("token"));
                    intent.putExtra("res_code_key", res_code_string);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    stopSelf();
                } else {
                    // The failure is passed on with the backend's extra code so listeners can tell
                    // causes apart.
                    intent.putExtra("res_code_key", res_code_string);
                    intent.putExtra("res_code_key_extra", res_code_extra);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    stopSelf();
                }
            }
        } catch (JSONException ex) {
        }
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Receives SchemaHandlerService's answer and launches the activity it names. Results without
     * "Target" are ignored.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultData.containsKey("Target")) {
            try {
                // "Target" must be a fully qualified class name. An unknown name is silently
                // dropped.
                Class<?> cls = Class.forName(resultData.getString("Target"));
                Intent intent = new Intent(this.getBaseContext(),cls);/*This is the Target*/
                intent.putExtras(resultData);
                // NEW_TASK is required because the activity is started from a Service context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                Log.v(MessageReceivingService.class.getSimpleName()," Notification is Redirected to    : "+resultData.getString("Target"));
            } catch (ClassNotFoundException e) {
            }
        }
    }
}
