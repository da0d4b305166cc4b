/*
 * On the boot-completed broadcast, logs the event and stores false under the "ReregisterAlerts"
 * key through the shared PreferenceHelper instance; no other state is touched.
 */
package com.android.jadhoofy.gcm_push_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.jadhoofy.helper.PreferenceHelper;

public class BootReceiver extends BroadcastReceiver{

    PreferenceHelper mpPreferenceHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("Reregistering","Boot Completed event is fired");
        // Mark the alerts as needing re-registration after a reboot
        mpPreferenceHelper = PreferenceHelper.getInstance(context);
        mpPreferenceHelper.sessionAddSingleRecord_boolean("ReregisterAlerts",false);
    }
}
