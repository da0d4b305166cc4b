package com.android.jadhoofy.backend_tracker_volley;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.jadhoofy.bean.RequestBundle_v1;
import com.android.jadhoofy.bean.RequestBundle_v1Dao;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.jadoofy.analytics.JadooMeApplication;

import org.json.JSONObject;

/**
 * Keeps every "Asynchrounus" request it is handed in the REQUEST_BUNDLE_V1 table and sends it
 * through BackEndHelper_volley as "Asynchrounus_v1" with itself as the callback. A row is deleted
 * once the server has answered; when the request failed it stays with one more retry counted, and
 * is sent again the next time the service starts.
 */
public class SyncService extends Service implements BackEndHelperCallback_volley_Async
{
    private BackEndHelper_volley mBackEndHelper_volley;
    private RequestBundle_v1Dao requestBundle_v1Dao;
    // requests sent and not yet answered; the service stops when none is left
    private int pending_requests = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mBackEndHelper_volley = new BackEndHelper_volley(getApplicationContext());
        requestBundle_v1Dao = JadooMeApplication.getSession().getRequestBundle_v1Dao();
        // rows left by an earlier run are the requests that failed then
        for (RequestBundle_v1 stored : requestBundle_v1Dao.loadAll())
        {
            send(stored);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && "add_to_queue".equals(intent.getStringExtra("operation_type")))
        {
            RequestBundle_v1 requestBundle_v1 = (RequestBundle_v1) intent.getSerializableExtra("RequestBundle_parcel");
            if (requestBundle_v1 != null)
            {
                requestBundle_v1.setTimeStamp(System.currentTimeMillis());
                if (requestBundle_v1.getRetry_count() == null)
                    requestBundle_v1.setRetry_count(0);
                requestBundle_v1Dao.insert(requestBundle_v1);
                Log.v(SyncService.class.getSimpleName(), "request added to queue : " + requestBundle_v1.getResource_url());
                send(requestBundle_v1);
            }
        }
        if (pending_requests == 0)
            stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * The row id goes out as the RequestID, so the answer finds its row again.
     */
    private void send(RequestBundle_v1 requestBundle_v1)
    {
        RequestBundle bundle = RequestBundle_v1.storetocast(requestBundle_v1);
        bundle.CommunicationType = "Asynchrounus_v1";
        bundle.mcallback_async = this;
        bundle.RequestID = requestBundle_v1.getId().intValue();
        if (bundle.requestParameters == null)
            bundle.requestParameters = new JSONObject();
        pending_requests++;
        mBackEndHelper_volley.CreateAndAddJsonRequestToRequestQueue(bundle);
    }

    /**
     * BackEndHelper_volley passes (response, bundle, status, status addin, request id, retry count);
     * the bundle is null when the server answered, whatever its status.
     */
    @Override
    public void notify_finished(JSONObject responseobj, RequestBundle reqBundle, String status, String status_addin, int requestId, int retry_count)
    {
        pending_requests--;
        if (reqBundle == null)
        {
            Log.v(SyncService.class.getSimpleName(), "request " + requestId + " answered : " + status);
            requestBundle_v1Dao.deleteByKey((long) requestId);
        }
        else
        {
            RequestBundle_v1 stored = requestBundle_v1Dao.load((long) requestId);
            if (stored != null)
            {
                stored.setRetry_count(retry_count + 1);
                requestBundle_v1Dao.update(stored);
            }
            Log.v(SyncService.class.getSimpleName(), "request " + requestId + " failed : " + status_addin + ", retries " + (retry_count + 1));
        }
        if (pending_requests <= 0)
            stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
