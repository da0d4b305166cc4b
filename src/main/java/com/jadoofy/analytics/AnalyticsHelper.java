package com.jadoofy.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screen views, events and non-fatal exceptions of a screen or service to the app tracker.
 */
public class AnalyticsHelper {

    private Tracker tracker;

    public AnalyticsHelper(Context context) {
        tracker = JadooMeApplication.getInstance().getTracker(JadooMeApplication.TrackerName.APP_TRACKER);
    }

    public void CreateScreenViewRequest(String screen_name) {
        tracker.setScreenName(screen_name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The extra value goes into the custom dimension at dimension_index and the value also into
     * the custom metric at metric_index; an index below 1 leaves that one out.
     */
    public void CreateEvent(String category, String action, String label, long value, String dimension_value, int dimension_index, int metric_index) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value);
        if (dimension_value != null && dimension_index > 0)
            builder.setCustomDimension(dimension_index, dimension_value);
        if (metric_index > 0)
            builder.setCustomMetric(metric_index, value);
        tracker.send(builder.build());
    }

    public void CreateCustomExceptions(String description) {
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(false).build());
    }

    public void sendEvent(String category, String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action).build());
    }
}
