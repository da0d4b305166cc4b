// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics of Play
// services, not served; the service is shut down). Makes the Trackers the application class hands
// out; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** A tracker for the property with this tracking id (UA-XXXX-Y). */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
