/*
 * Forwards a local alarm broadcast to LocalNotificationService, copying all its extras and adding
 * the "LocalReceiver" extra that the service's onStartCommand checks for.
 */
package com.android.jadhoofy.gcm_push_notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.jadhoofy.helper.PreferenceHelper;

/**
 * This class is a extension of broadcast receiver for local notification.
 */
public class LocalReceiver extends BroadcastReceiver {


    private PreferenceHelper mPreferenceHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.v("Jadoofy2", "recieced local alert");
        mPreferenceHelper = PreferenceHelper.getInstance(context);

        Intent _intent = new Intent(context, LocalNotificationService.class);
        // Without this extra the service ignores the start and neither queries the server nor
        // posts a notification.
        _intent.putExtra("LocalReceiver", "notification");
        _intent.putExtras(intent.getExtras());
        context.startService(_intent);

    }


}
