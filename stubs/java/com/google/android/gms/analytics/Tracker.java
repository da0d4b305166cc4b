// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics of Play services, not
// served). Keeps every hit it is sent in the public list hits (each a copy of the built hit plus
// the tracker's own fields, such as "&cd" for the screen name and "&tid" for the tracking id).
// With exception reporting on, an uncaught exception is sent as a fatal exception hit first.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Every hit sent, oldest first. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<String, String> mFields = new HashMap<String, String>();
    private Thread.UncaughtExceptionHandler mPreviousHandler;
    private Thread.UncaughtExceptionHandler mExceptionReporter;

    Tracker(String trackingId) {
        mFields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        synchronized (mFields) {
            if (value == null) {
                mFields.remove(key);
            } else {
                mFields.put(key, value);
            }
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (mFields) {
            hit = new HashMap<String, String>(mFields);
        }
        if (params != null) {
            hit.putAll(params);
        }
        hits.add(hit);
    }

    public synchronized void enableExceptionReporting(boolean enable) {
        if (enable && mExceptionReporter == null) {
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            mExceptionReporter = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    send(new HitBuilders.ExceptionBuilder()
                            .setDescription(new StandardExceptionParser(null, null).getDescription(thread.getName(), e))
                            .setFatal(true).build());
                    if (mPreviousHandler != null) {
                        mPreviousHandler.uncaughtException(thread, e);
                    }
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(mExceptionReporter);
        } else if (!enable && mExceptionReporter != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() == mExceptionReporter) {
                Thread.setDefaultUncaughtExceptionHandler(mPreviousHandler);
            }
            mExceptionReporter = null;
        }
    }
}
