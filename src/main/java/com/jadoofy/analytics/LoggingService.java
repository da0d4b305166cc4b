package com.jadoofy.analytics;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends what BackEndHelper_volley reports to the app tracker: an exception ("exception" with its
 * "message") or an api request event ("event" with "category", "action", "label", the trip time
 * in "value" and the request method in "dimension_value").
 */
public class LoggingService extends IntentService {

    public LoggingService() {
        super("LoggingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        Tracker tracker = ((JadooMeApplication) getApplication()).getTracker(JadooMeApplication.TrackerName.APP_TRACKER);
        if (intent.getBooleanExtra("exception", false)) {
            tracker.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(intent.getStringExtra("message"))
                    .setFatal(false).build());
        }
        if (intent.getBooleanExtra("event", false)) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(intent.getStringExtra("category"))
                    .setAction(intent.getStringExtra("action"))
                    .setLabel(intent.getStringExtra("label"))
                    .setValue(intent.getLongExtra("value", -1L))
                    .setCustomDimension(1, String.valueOf(intent.getIntExtra("dimension_value", -1)))
                    .build());
        }
    }
}
