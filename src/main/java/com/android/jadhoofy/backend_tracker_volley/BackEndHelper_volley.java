/*
 * Builds backend JSON requests from a RequestBundle and sends them through the Volley queue held
 * by VolleySingleton, reporting each outcome back through the bundle's callbacks.
 * CreateAndAddJsonRequestToRequestQueue checks the bundle and connectivity, and passes
 * "Asynchrounus" bundles to SyncService. Every other bundle becomes a JsonObjectRequest whose URL
 * or body carries the stored api key. The request's parseNetworkError writes a status code into a
 * one-element array, and the error listener later switches on that code. parseNetworkResponse
 * stores the network time in the bundle, and both listeners read it back as trip time for
 * LoggingService events.
 */
package com.android.jadhoofy.backend_tracker_volley;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.jadhoofy.bean.RequestBundle_v1;
import com.android.jadhoofy.common.CommonMethods;
import com.android.jadhoofy.common.InternetConnection;
import com.android.jadhoofy.helper.BackendSetting;
import com.android.jadhoofy.helper.LogoutHelper;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.SplashActivity;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jadoofy.analytics.LoggingService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * this is generalized class .. has no different logic of request .. has whole job of
 *  1.entertaining all requests
 *  2.validating them
 *  3.creating a jsonobjectrequest , success and failure listeners
 *  4.adding request to queue with tagg SIMPLENAME
 */
public class BackEndHelper_volley
{
    /**
     * Created only when a 404 reports INVALID-API-KEY, just before the user is logged out.
     */
    LogoutHelper logoutHelper;
    /**
     * Set by the first INVALID-API-KEY 404 this instance handles, so later ones skip the logout
     * and restart; nothing here resets it, and volatile makes the write visible across threads.
     */
    volatile boolean api_key_failed_response = false;
    /**
     * Needed for the connectivity check, for starting services and for the splash activity; while
     * it is null, every request is only logged and dropped.
     */
    Context mcontext;
     PreferenceHelper mPreferenceHelper;
    private VolleySingleton mvolleySingleton;

    public BackEndHelper_volley(Context context)
    {
        mcontext = context;
        mPreferenceHelper = PreferenceHelper.getInstance(context);
        mvolleySingleton = VolleySingleton.getInstance(context);
        // The returned queue is not kept; requests are later added through mvolleySingleton
        // itself.
        mvolleySingleton.getmrequestQueue();
    }

    /**
     * Requests are queued with bundle.SimpleActivityName as their tag (see the last line of
     * CreateAndAddJsonRequestToRequestQueue), so that is the name to pass here.
     */
    public void cancelRequest(String name)
    {
        mvolleySingleton.cancellRequest(name);
    }

    public void stopRequestQueue()
    {
        mvolleySingleton.stoprequestQueue();
    }

    public void startRequestQueue()
    {
        mvolleySingleton.startrequestQueue();
    }

    /**
     * Checks run in order: null input, no internet, plain async handoff, then the Volley path.
     * Nothing is returned; callers learn the outcome only through the bundle's callbacks, and some
     * early exits call none.
     */
    public void CreateAndAddJsonRequestToRequestQueue(final RequestBundle bundle)
    {
        if(mcontext == null || bundle == null)
        {
            // With a null context or bundle, no callback fires and no toast is shown.
            Log.e(BackEndHelper_volley.class.getSimpleName(),"CLipping is blocked ");
        }
        else if (!InternetConnection.isConnected(mcontext))
        {
            // The callback holder may be present but empty, hence both checks; the caller receives
            // a null response with OPERATION-FAILED and "No Internet Connection".
            if (bundle.mcallback != null && bundle.mcallback.get() != null)
            {
                bundle.mcallback.get().notify_finished(null, "OPERATION-FAILED","No Internet Connection", bundle.getRequestID());
            }
            if(bundle.activity != null)
                CommonMethods.customToast(bundle.activity,"Connect to internet...!");
        }
        else if ((bundle.CommunicationType).equals("Asynchrounus"))
        {
            // Only the exact type "Asynchrounus" is handed to SyncService as a parcel from
            // RequestBundle_v1.casttostore; "Asynchrounus_v1" does not match and is sent through
            // Volley below.
            Intent serviceIntent = new Intent(mcontext, SyncService.class);
            serviceIntent.putExtra("operation_type","add_to_queue");
            Log.v(BackEndHelper_volley.class.getSimpleName(),"service is called from backe end tracker for ASYNC");
            serviceIntent.putExtra("RequestBundle_parcel",RequestBundle_v1.casttostore(bundle));
            mcontext.startService(serviceIntent);
        }
        else
        {
            String resturl;
            // A null resource url drops the request with a log entry only, and the caller gets no
            // callback.
            if (bundle.getResource_url() == null)
            {
                Log.e(BackEndHelper_volley.class.getSimpleName(),"Resource  url is null in " + bundle.getSimpleActivityName());
                return;
            }
            /*if the end point url  is register ... */
            else if ((bundle.getResource_url()).equals("register/accesstoken"))
            {
                // The access token endpoint skips the api key lookup, so it can be sent while no
                // key is stored; the key is not added to its URL or body.
                resturl = "https://api.backend.example/0.1/" + bundle.getResource_url();
            }
            /*no api key yet, the request is dropped*/
            else if ((mPreferenceHelper.sessionGetSingleRecord("apikey")).equals("NOT_AVAILABLE"))
            {
                // Any other request made while the stored apikey equals NOT_AVAILABLE is dropped
                // without a callback.
                Log.v("Jadoofy","NO API KEY AFTER ACCESSTOKEN");
                return;
            }
            else
            {
                // check for the request_type. if request type is GET or DELETE then paramters are   encoded in resource url.
                if (bundle.getRequest_type() == Request.Method.GET || bundle.getRequest_type() == Request.Method.DELETE)
                {
                    // The key is appended as a query parameter: "user/list" becomes base +
                    // "user/list?apikey=K", and "user/list?page=2" becomes base +
                    // "user/list?page=2&apikey=K".
                    if((bundle.getResource_url().indexOf("?")) == -1)
                        resturl = "https://api.backend.example/0.1/" + bundle.getResource_url() + "?apikey=" + mPreferenceHelper.sessionGetSingleRecord("apikey");
                    else
                        resturl = "https://api.backend.example/0.1/" + bundle.getResource_url() + "&apikey=" + mPreferenceHelper.sessionGetSingleRecord("apikey");
                }
                else
                {
                    // For methods other than GET and DELETE, the key goes into the JSON body
                    // instead; put changes the bundle's own parameters, and sending the bundle
                    // again just replaces the same key.
                    resturl = "https://api.backend.example/0.1/" + bundle.getResource_url();
                    try
                    {
                        bundle.getRequestParameters().put("apikey", mPreferenceHelper.sessionGetSingleRecord("apikey"));
                    } catch (JSONException e)
                    {
                        Log.v("Jadoofy","JSON PARSING EXCEPTION IN APIKEY ADDIBG AUTOMATION MODULE");
                        e.printStackTrace();
                    }
                }

            }
            // the full url may carry the api key, so only the resource url is logged
            Log.v("requests",bundle.getResource_url());
            // The URL is stripped of CR and LF after BackendSetting.address rewrites it, so any
            // line breaks in the rewritten result or in the stored key are removed before the
            // request is built.
            resturl = BackendSetting.address(resturl);
            if(resturl.indexOf("\n") != -1)
            {
                resturl = resturl.replace("\n","");
            }
            if(resturl.indexOf("\r") != -1)
            {
                resturl = resturl.replace("\r","");
            }
            Log.v(BackEndHelper_volley.class.getSimpleName(),"request is sent for url is  : " + bundle.getResource_url());
            // status code of this request only, 1 for timeout / no connection
            final int[] mRequestStatusCode = {0};

            // The anonymous subclass below overrides error parsing, response parsing, headers and
            // priority; it shares bundle and mRequestStatusCode with the two listeners.
            final JsonObjectRequest requestQueue = new JsonObjectRequest(bundle.getRequest_type(), resturl, bundle.getRequestParameters(), new Response.Listener<JSONObject>()
            {
                // res_code_key_extra stays null on success unless status_code is OPERATION-FAILED.
                String res_code_key = null;
                String res_code_key_extra = null;
                @Override
                public void onResponse(JSONObject jsonObject_response)
                {
                    // parseNetworkResponse has just replaced the -1 with networkTimeMs; a zero
                    // time on a non-GET request is also reported as an exception event.
                    final Long request_trip_time = bundle.getRequest_birth_time();
                    if (request_trip_time == 0 && bundle != null && bundle.getRequest_type()!=Request.Method.GET)
                    {
                        Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                        serviceIntent.putExtra("exception",true);
                        serviceIntent.putExtra("message","Rtt 0  for --- "+bundle.end_point_url);
                        mcontext.startService(serviceIntent);
                    }
                    // Each successful response logs an ApiRequest event: the stored key is the
                    // label, the endpoint is the action, trip time is the value and the request
                    // type is the dimension.
                    if (mcontext != null)
                    {
                        Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                        serviceIntent.putExtra("event",true);
                        serviceIntent.putExtra("label",mPreferenceHelper.sessionGetSingleRecord("apikey"));
                        serviceIntent.putExtra("category","ApiRequest");
                        serviceIntent.putExtra("action",bundle.end_point_url);
                        serviceIntent.putExtra("value",request_trip_time );
                        serviceIntent.putExtra("dimension_value",bundle.request_type );
                        mcontext.startService(serviceIntent);
                    }

                    try
                    {
                        // For example, {"status_code":"OPERATION-FAILED","status_code_addin":"X"}
                        // gives the keys OPERATION-FAILED and X, while {"status_code":"OK"} gives
                        // OK with a null extra.
                        if (jsonObject_response.getString("status_code").equals("OPERATION-FAILED"))
                        {
                            res_code_key = "OPERATION-FAILED";
                            if (jsonObject_response.has("status_code_addin"))
                                res_code_key_extra = jsonObject_response.getString("status_code_addin");
                            else
                                res_code_key_extra = "status_code_addin_not_Available";
                        }
                        else
                        {
                            res_code_key = jsonObject_response.getString("status_code");
                        }
                    } catch (JSONException e)
                    {
                        // A response without status_code is still delivered, but as
                        // OPERATION-FAILED with a null extra, after an exception event and a
                        // toast.
                        e.printStackTrace();
                        Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                        serviceIntent.putExtra("exception",true);
                        serviceIntent.putExtra("message","RES_ STATUS KEY IN SERVER RESPONSE IS NULL for , msg is "+e.getMessage()+bundle.end_point_url);
                        mcontext.startService(serviceIntent);
                        res_code_key = "OPERATION-FAILED";
                        CommonMethods.customToast(bundle.activity,"Something went wrong! Try again ..");
                    }
                    // Async v1 callers get a null bundle and their retry_count on success; other
                    // callers go through mcallback only if it still holds a callback.
                    if (bundle.CommunicationType.equals("Asynchrounus_v1"))
                    {
                        Log.v(BackEndHelper_volley.class.getSimpleName(),"COMMUNICATION ASYNC VERSION 1 SUCCESS");
                        bundle.mcallback_async.notify_finished(jsonObject_response, null, res_code_key, res_code_key_extra, bundle.getRequestID(), bundle.retry_count);
                    }
                    else
                    {
                        if(bundle.mcallback.get() != null)
                            bundle.mcallback.get().notify_finished(jsonObject_response, res_code_key, res_code_key_extra, bundle.getRequestID());
                    }
                }
            }, new Response.ErrorListener()
            {
                String res_code_key = null;
                String res_code_key_extra = null;
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // If parseNetworkResponse did not run for this request, this is still the -1
                    // set before queueing, so the zero check below does not fire.
                    final Long request_trip_time = bundle.getRequest_birth_time();
                    if (request_trip_time == 0 && bundle != null && bundle.getRequest_type()!=Request.Method.GET)
                    {
                        Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                        serviceIntent.putExtra("exception",true);
                        serviceIntent.putExtra("message","Rtt 0  for --- "+bundle.end_point_url);
                        mcontext.startService(serviceIntent);
                    }
                    if (mcontext != null)
                    {
                        // Failed requests log the same ApiRequest event with a fixed value of -1
                        // instead of a trip time.
                        Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                        serviceIntent.putExtra("event",true);
                        serviceIntent.putExtra("label",mPreferenceHelper.sessionGetSingleRecord("apikey"));
                        serviceIntent.putExtra("category","ApiRequest");
                        serviceIntent.putExtra("action",bundle.end_point_url);
                        serviceIntent.putExtra("dimension_value",bundle.request_type );
                        serviceIntent.putExtra("value",-1l );
                        mcontext.startService(serviceIntent);
                    }
                    // mRequestStatusCode holds this request's code: 1 for timeouts and lost
                    // connections, otherwise the HTTP status from parseNetworkError; it stays 0
                    // when the response was null.
                    switch (mRequestStatusCode[0])
                    {
                        // This extra later triggers the generic toast for non-async callers.
                        case 500:
                            res_code_key = "OPERATION-FAILED";
                            res_code_key_extra = "Internal Server Error";
                            break;
                        // Code 1 is set by parseNetworkError for timeouts and lost connections; an
                        // exception event carries the error message or a fixed timeout text.
                        case 1:
                            res_code_key = "OPERATION-FAILED";
                            res_code_key_extra = "network_timout_error";
                            if (mcontext != null && error != null)
                            {
                                Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                                serviceIntent.putExtra("exception", true);
                                if (error.getMessage() == null)
                                {
                                    if (bundle != null)
                                        serviceIntent.putExtra("message", "NetWork Timeout Error --- "+bundle.end_point_url);
                                    else
                                        serviceIntent.putExtra("message", "NetWork Timeout Error --- ");
                                }
                                else
                                {
                                    if (bundle != null)
                                        serviceIntent.putExtra("message", error.getMessage() + "---" + bundle.end_point_url);
                                    else
                                        serviceIntent.putExtra("message", error.getMessage() + "---");
                                }
                                mcontext.startService(serviceIntent);

                                // Only synchronous callers are notified here; the general notify
                                // below is then skipped.
                                if (bundle.CommunicationType.equals("synchrounus") && mcontext != null)
                                {
                                    if(bundle.activity != null)
                                        CommonMethods.customToast(bundle.activity, "Something went wrong! Try again ..");
                                    if (bundle.mcallback != null && bundle.mcallback.get() != null)
                                        bundle.mcallback.get().notify_finished(null, res_code_key, res_code_key_extra, bundle.getRequestID());
                                    Log.v(BackEndHelper_volley.class.getSimpleName(),"Network Timeout Error");
                                    return;
                                }
                            }
                            break;
                        // parseNetworkError has replaced the error with one whose message is the
                        // raw response body, so that body is parsed as JSON here.
                        case 404:
                            Log.d("Testing","get response: 404");
                            try {
                                JSONObject jobj = new JSONObject(error.getMessage());
                                res_code_key = jobj.getString("status_code");
                                if (jobj.has("status_code_addin")) {
                                    res_code_key_extra = jobj.getString("status_code_addin");

                                    // an invalid api key logs the user out and restarts from the splash screen
                                    if (res_code_key_extra.equals("INVALID-API-KEY")&&! api_key_failed_response){
                                        api_key_failed_response=true;
                                        Log.v("Notifications","api key fauiled case called");
                                        // The logout path ends with a return, so the caller's
                                        // callback is never called for this request.
                                        logoutHelper=new LogoutHelper(bundle.activity,mcontext);
                                        logoutHelper.logout_remove_apikey();
                                        Intent intent= new Intent(mcontext, SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mcontext.startActivity(intent);
                                        if(bundle.activity!=null)
                                        bundle.activity.finish();
                                        return;
                                    }

                                }
                                else{ res_code_key_extra = "status_code_addin_not_Available";}

                            } catch (JSONException e1) {
                                // A 404 body that is not valid JSON is reported as
                                // OPERATION-FAILED with "Url does not exist".
                                Log.v("Jadoof1","Version error: "+error.getMessage());
                                e1.printStackTrace();
                                Intent serviceIntent = new Intent(mcontext,LoggingService.class);
                                serviceIntent.putExtra("exception",true);
                                serviceIntent.putExtra("message","RES_ STATUS KEY IN SERVER RESPONSE IS NULL for , msg is "+e1.getMessage()+bundle.end_point_url);
                                mcontext.startService(serviceIntent);
                                res_code_key = "OPERATION-FAILED";
                                res_code_key_extra = "Url does not exist";
                            }
                            break;
                        // This covers every other HTTP code and the 0 left when no response
                        // arrived; for codes with a body, the message is that body's text.
                        default:
                            res_code_key = "OPERATION-FAILED";
                            res_code_key_extra = error.getMessage();
                    }

                    // On failure the async v1 callback also gets the bundle itself, along with
                    // retry_count.
                    if (bundle.CommunicationType.equals("Asynchrounus_v1"))
                    {
                        Log.v("requests",    "COMMUNICATION ASYNC VERSION 1 FAILIURE CASE");
                        bundle.mcallback_async.notify_finished(null, bundle, res_code_key, res_code_key_extra, bundle.getRequestID(), bundle.retry_count);
                    }
                    else if(bundle.mcallback.get() != null)
                    {
                                        /*for 500 or a missing status detail, a generic error toast is shown*/
                        if(res_code_key_extra == null || (res_code_key_extra.equals("Internal Server Error")))
                        {
                            if(bundle.activity != null)
                                CommonMethods.customToast(bundle.activity,"Something went wrong! Try again ..");
                        }
                        bundle.mcallback.get().notify_finished(null, res_code_key, res_code_key_extra, bundle.getRequestID());
                    }
                }
            })

            /*override the parse network error to identify the responce code*/
            {
                @Override
                protected VolleyError parseNetworkError(VolleyError volleyError)
                {
                    // parseNetworkError runs before onErrorResponse for the same request, which is
                    // what lets the listener switch on the code written here.
                    if (volleyError instanceof TimeoutError|| volleyError instanceof NoConnectionError) {
                        Log.v(BackEndHelper_volley.class.getSimpleName(),"NETWORK ERROR OR TIMEOUT EROOR");
                            mRequestStatusCode[0] = 1;
                    }
                    else
                    {
                        NetworkResponse response = volleyError.networkResponse;
                        if(response !=null){
                            mRequestStatusCode[0] = response.statusCode;
                            Log.v("Jadoofy","status "+response.statusCode);
                        }
                        else{
                            Log.v("Jadoofy","network error response");
                        }

                        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null)
                        {
                            // The new error carries the body as its message but no
                            // networkResponse, so the listener can only reach the status through
                            // mRequestStatusCode.
                            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                        }
                    }
                    return volleyError;
                }
                // No extra headers are sent; the api key travels only in the URL or the body.
                public Map<String, String> getHeaders()
                {
                    return new HashMap<>();
                }

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // networkTimeMs is stored in the birth time field, which both listeners read
                    // as the trip time.
                    bundle.setRequest_birth_time(response.networkTimeMs);
                    Log.v(BackEndHelper_volley.class.getSimpleName(),"response latency time for enpoint is :"+bundle.end_point_url+"    :  "+response.networkTimeMs+"  :  "+response.statusCode+"   :  "+(response.headers).toString());
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Priority getPriority() {
                    // Endpoints containing product/book/ are always LOW, even for synchronous
                    // calls; otherwise "synchrounus" is HIGH and all other types are NORMAL.
                    if (bundle.end_point_url!=null && bundle.end_point_url.contains("product/book/"))
                        return Priority.LOW;
                    if ((bundle.CommunicationType).equals("synchrounus"))
                        return Priority.HIGH;
                    else
                        return Priority.NORMAL;
                }
            };

            // With DefaultRetryPolicy, each retry adds timeout × multiplier, so (5000, 2, 2.0)
            // waits 5000, then 15000, then 45000 ms across three tries.
            if ((bundle.CommunicationType).equals("Asynchrounus_v1"))
            {
                requestQueue.setRetryPolicy(new DefaultRetryPolicy_jaadu(5000, 2, 2.0f));
                Log.v(BackEndHelper_volley.class.getSimpleName(),"async request backoff lifting is set");
            }
            else
            {
                // GETs to product/book/ get one retry with no growth (10000 then 20000 ms); other
                // GETs get the 5000 ms schedule; any other method is sent once with a 7000 ms
                // timeout.
                if (bundle.getRequest_type().equals(Request.Method.GET))
                {
                    Log.v(BackEndHelper_volley.class.getSimpleName(),"Backend helper request type get  :  : ");
                    if (bundle.end_point_url!=null && bundle.end_point_url.contains("product/book/"))
                    requestQueue.setRetryPolicy(new DefaultRetryPolicy_jaadu(10000,1, 1));
                    else
                        requestQueue.setRetryPolicy(new DefaultRetryPolicy_jaadu(5000,2, 2.0f));
                }
                else
                requestQueue.setRetryPolicy(new DefaultRetryPolicy_jaadu(7000, 0, 0));
            }
            // -1 marks "no response parsed yet"; it must be set before queueing so
            // parseNetworkResponse can overwrite it.
            bundle.setRequest_birth_time(-1l);
            // Caching is off, so every call goes to the network.
            requestQueue.setShouldCache(false);
            if(bundle.getResource_url() != null)
            {
                // Reading the retry count and timeout here also makes DefaultRetryPolicy_jaadu
                // write its own log lines.
                Log.v(BackEndHelper_volley.class.getSimpleName(), "Priority of request : " + bundle.SimpleActivityName + "  is  : " + requestQueue.getPriority().toString()+" retry policy  :  "+ requestQueue.getRetryPolicy().getCurrentRetryCount()+"  time is "+requestQueue.getRetryPolicy().getCurrentTimeout());
            }
            // The tag is bundle.SimpleActivityName, which is the name cancelRequest expects.
            mvolleySingleton.addToRequestQueue(requestQueue, bundle.SimpleActivityName);
        }
    }
}
