/*
 * Looks up retailer records in a local database table and falls back to a backend request when a
 * key is missing. check_local_retailer_key answers from the table and deletes rows older than
 * three days, while still returning them that one time. get_retailer builds on that lookup. On a
 * miss it queues a request whose outcome reaches the supplied callback rather than the return
 * value. add_retailer_to_db inserts the rows that later lookups read.
 */
package com.android.jadhoofy.helper;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelper_volley;
import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Retailers;
import com.android.jadhoofy.bean.RetailersDao;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.JadooMeApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class RetailerHelper {
    private Context context;
    RetailersDao retailersDao;
    private DaoSession daoSession;
    BackEndHelperCallback_volley mBackEndHelperCallback_volley;
    BackEndHelper_volley mBackEndHelper_volley;
    private Service mService;

    /**
     * Both constructors take the DAO from the application-wide session, so every instance shares
     * one retailer table. This constructor is the Activity variant.
     */
    public RetailerHelper(Activity activity, Context context, BackEndHelperCallback_volley mBackEndHelperCallback_volley) {
        this.context = context;
        this.mBackEndHelperCallback_volley = mBackEndHelperCallback_volley;
        mBackEndHelper_volley = new BackEndHelper_volley(context);
        activity.getApplication();
        JadooMeApplication.getInstance();
        daoSession = JadooMeApplication.getSession();
        retailersDao = daoSession.getRetailersDao();
    }

    /**
     * The Service variant also keeps the service and uses absContext for the network helper.
     */
    public RetailerHelper(Service context, Context absContext, BackEndHelperCallback_volley mBackEndHelperCallback_volley) {
        this.context = absContext;
        this.mService = context;
        this.mBackEndHelperCallback_volley = mBackEndHelperCallback_volley;
        mBackEndHelper_volley = new BackEndHelper_volley(absContext);
        context.getApplication();
        JadooMeApplication.getInstance();
        daoSession = JadooMeApplication.getSession();
        retailersDao = daoSession.getRetailersDao();
    }

    public Retailers check_local_retailer_key(String retailer_key) {
        Retailers item = null;
        // Matches only rows whose stored Resource_key equals the lowercased, trimmed input. When
        // several rows match, only the first is used.
        List<Retailers> nList = retailersDao.queryBuilder().where(RetailersDao.Properties.Resource_key.eq(retailer_key.toLowerCase().trim())).list();
        if (nList.size() > 0) {
            //check if the timestamp is older than 3 days
            Long diff_in_days_from_added = (new Date().getTime() - nList.get(0).getAdded_timestamp().getTime()) / (1000 * 60 * 60 * 72);
            Log.v("imageurl","diff is :"+diff_in_days_from_added);

            // The divisor is 72 hours in milliseconds (259,200,000). Integer division keeps the
            // result at 0 until three full days pass. A row 80 hours old gives 1 and is expired,
            // and one 71 hours old gives 0.
            if (diff_in_days_from_added >= 1) {
                Log.v("imageurl","added timestamp is :"+nList.get(0).getAdded_timestamp().toString());
                Log.v("imageurl1", "expired");
                // the expired entry is removed locally but still returned this time
                Long id_to_delete = nList.get(0).getId();
                retailersDao.deleteByKey(id_to_delete);
                Log.v("imageurl1", "removed");
                item = nList.get(0);

            } else {
                Log.v("imageurl1", "not expired");
                item = nList.get(0);
            }


        }
        return item;
    }

    public Retailers get_retailer(String key) {
        // Returns null on a miss. The queued request's result goes to
        // mBackEndHelperCallback_volley, not to this caller.
        Retailers item=check_local_retailer_key(key);
        if (item == null) {
            Log.v("NOtifications", "could not find the retailer list item");
            try {
                // If encoding fails, the raw key is used in the path.
                key = URLEncoder.encode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            RequestBundle mRequestBundle=new RequestBundle(new JSONObject(),
                    RetailerHelper.class.getSimpleName(),"synchrounus","third_party/"+key,
                    0,mBackEndHelperCallback_volley,0,"third_party/<resource_key>");
            mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(mRequestBundle);
            return null;
        } else {
            Log.v("imageurl", "retailer is in local :" + item.toString());
            return item;
        }

    }

    /**
     * Rows inserted here are found by check_local_retailer_key until they reach the three-day age.
     */
    public void add_retailer_to_db(Retailers retaier) {
        retailersDao.insert(retaier);
    }

}
