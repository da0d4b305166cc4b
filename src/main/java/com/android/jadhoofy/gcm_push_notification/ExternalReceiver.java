/*
 * Handles incoming push broadcasts, gated by the boolean "app_notification" preference. When it is
 * on and the intent has extras, every extra is logged. A registration reply, which carries
 * "registration_id", is only logged. Any other message bumps the "notification_count" preference
 * and hands all extras on to MessageReceivingService. When the preference is off, only a log line
 * is written.
 */
package com.android.jadhoofy.gcm_push_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.volley.toolbox.ImageLoader;

import java.util.Iterator;
import java.util.Set;

public class ExternalReceiver extends BroadcastReceiver {

    private Bundle _extras;
    private Context _context;
    private VolleySingleton mVolleySingleton ;
    private PreferenceHelper mPreferenceHelper;
    private ImageLoader imgloader;

    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;
        mVolleySingleton = VolleySingleton.getInstance(context);
        mPreferenceHelper = PreferenceHelper.getInstance(_context);
        imgloader = mVolleySingleton.getimageLoader_memory();
        // With the preference off, nothing is counted or forwarded, even for a registration reply.
        if(mPreferenceHelper.sessionGetSingleRecord_boolean("app_notification")){
            if (intent != null && intent.getExtras() != null) {
                _extras = intent.getExtras();
                if (!_extras.isEmpty()) {
                    Set<String> keys = _extras.keySet();
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Bundle.getString yields null for values that are not strings, so such
                        // extras log as null.
                        Log.v("Notifications", "message= " + key + "=" + _extras.getString(key));
                    }
                }

                // A registration reply is neither counted nor forwarded.
                if (_extras.containsKey("registration_id")) {
                    Log.v("Jadoofy","registration_id" + _extras.getString("registration_id"));
                }
                else {
                    // -1 stands for no count stored yet, so the first message stores 1 and each
                    // later one adds 1; after three messages the count is 3.
                    if(mPreferenceHelper.sessionGetSingleRecord_int("notification_count") == -1){
                        mPreferenceHelper.sessionAddSingleRecord_int("notification_count",1);
                    }else {
                        mPreferenceHelper.sessionUpdatebyincrement("notification_count");
                    }
                    Intent _intent = new Intent(context, MessageReceivingService.class);
                    // Copies every extra of the incoming broadcast, so the service sees the same
                    // keys that were logged above.
                    _intent.putExtras(intent.getExtras());
                    context.startService(_intent);

                }

            }
        }
        else{
            Log.v(MessageReceivingService.class.getSimpleName(), "App Notification is turned OFF");
        }

    }

}
