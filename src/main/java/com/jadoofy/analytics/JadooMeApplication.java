package com.jadoofy.analytics;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.jadhoofy.bean.DaoMaster;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Filter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application: holds the one greenDAO session, the analytics trackers and the filter lists,
 * filter selections and sort values that the filter screens share with the result screens.
 */
public class JadooMeApplication extends Application {

    private static JadooMeApplication mInstance;
    private DaoSession daoSession;

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    // online products: filters of the search results, and of the category browse
    public ArrayList<Filter> eshopping_filter_list = new ArrayList<Filter>();
    public ArrayList<Filter> eshopping_filter_list_browse = new ArrayList<Filter>();
    public ArrayList<Filter> flyers_filter_list = new ArrayList<Filter>();

    // selection being edited per filter key, and the selection last applied
    public HashMap<String, List<String>> eshopping_filter_state = new HashMap<String, List<String>>();
    public HashMap<String, List<String>> eshopping_filter_state_apply = new HashMap<String, List<String>>();
    public HashMap<String, List<String>> eshopping_filter_state_browse = new HashMap<String, List<String>>();
    public HashMap<String, List<String>> eshopping_filter_state_apply_browse = new HashMap<String, List<String>>();
    public HashMap<String, List<String>> flyers_filter_state = new HashMap<String, List<String>>();
    public HashMap<String, List<String>> flyers_filter_state_apply = new HashMap<String, List<String>>();

    public String ehsopping_sort_current_value = "";
    public String flyer_product_sort_current_value = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized JadooMeApplication getInstance() {
        return mInstance;
    }

    /**
     * The session over the app's database, opened on first use.
     */
    public static DaoSession getSession() {
        JadooMeApplication application = getInstance();
        synchronized (application) {
            if (application.daoSession == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, "jadoofy-db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                application.daoSession = new DaoMaster(db).newSession();
            }
            return application.daoSession;
        }
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker = analytics.newTracker("YOUR_TRACKING_ID");
            tracker.enableExceptionReporting(true);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }
}
