/*
 * Carries the data for one backend request, including its JSON parameters, URLs, method code,
 * response keys, callbacks, caller name, retry count, ID and creation time. Every field is public
 * and also has a getter and setter, so both paths change the same state. The constructors differ
 * only in whether they set the activity and the weakly held callback; none sets the async callback
 * or the birth time, which callers assign afterwards. toString prints every field for logging.
 */
package com.android.jadhoofy_v1.utils;

import android.app.Activity;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley_Async;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RequestBundle implements Serializable {

    //holds the post request parameters in JSON format
    public JSONObject requestParameters;
    //holds the communication type of the current request to be sent
    public String CommunicationType ;
    //holds the current request resource url
    public String resource_url ;
    //holds the current request method
    public Integer request_type ;
    //holds the key of the json response data keys which is needed to be  retrieved
    public String res_code_key;
    /**
     * A second response key kept next to res_code_key and reported by toString.
     */
    public String res_code_key_extra;
    //holds the call back object to be notified of the response values
    public WeakReference<BackEndHelperCallback_volley> mcallback;
    /**
     * Held strongly, unlike mcallback, and set by no constructor; it stays null until assigned
     * directly.
     */
    public BackEndHelperCallback_volley_Async mcallback_async;
    //holds the caller Activity name
    public String SimpleActivityName;
    //holds the caller request end point url
    public String end_point_url;
    //number of times the request has been retried
    public Integer retry_count=0;
    //holds the UniqueID of the request instance
    public Integer RequestID;
    //the requests birth time
    public long request_birth_time;

    /**
     * Only the first constructor fills this; the others leave it null.
     */
    public Activity activity;

    public long getRequest_birth_time() {
        return request_birth_time;
    }
    public void setRequest_birth_time(long request_birth_time) {
        this.request_birth_time = request_birth_time;
    }
    public Integer getRequestID() {
        return RequestID;
    }
    public void setRequestID(Integer requestID) {
        RequestID = requestID;
    }
    public String getRes_code_key() {
        return res_code_key;
    }
    public void setRes_code_key(String res_code_key) {
        this.res_code_key = res_code_key;
    }
    public String getRes_code_key_extra() {
        return res_code_key_extra;
    }
    public void setRes_code_key_extra(String res_code_key_extra) {
        this.res_code_key_extra = res_code_key_extra;
    }
    public JSONObject getRequestParameters() {
        return requestParameters;
    }
    public String getSimpleActivityName() {
        return SimpleActivityName;
    }
    public void setSimpleActivityName(String simpleActivityName) {
        SimpleActivityName = simpleActivityName;
    }
    public String getEnd_point_url() {
        return end_point_url;
    }
    public void setEnd_point_url(String end_point_url) {
        this.end_point_url = end_point_url;
    }
    public Integer getRetry_count() {
        return retry_count;
    }
    public void setRetry_count(Integer retry_count) {
        this.retry_count = retry_count;
    }
    public void setRequestParameters(JSONObject requestParameters) {
        this.requestParameters = requestParameters;
    }
    public String getCommunicationType() {
        return CommunicationType;
    }
    public void setCommunicationType(String communicationType) {
        CommunicationType = communicationType;
    }
    public String getResource_url() {
        return resource_url;
    }
    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }
    public Integer getRequest_type() {
        return request_type;
    }
    public void setRequest_type(Integer request_type) {
        this.request_type = request_type;
    }

    @Override
    public String toString() {
        // mcallback prints as the WeakReference object, not the callback it refers to.
        return "RequestBundle [requestParameters=" + requestParameters
                + ", CommunicationType=" + CommunicationType
                + ", resource_url=" + resource_url + ", request_type="
                + request_type + ", res_code_key=" + res_code_key
                + ", res_code_key_extra=" + res_code_key_extra + ", mcallback="
                + mcallback + ", mcallback_async=" + mcallback_async
                + ", SimpleActivityName=" + SimpleActivityName
                + ", end_point_url=" + end_point_url + ", retry_count="
                + retry_count + ", RequestID=" + RequestID
                + ", request_birth_time=" + request_birth_time + ", activity="
                + activity + "]";
    }



    /**
     * Full form; even a null callback gets wrapped, giving a non-null reference whose get()
     * returns null.
     */
    public RequestBundle(Activity activity, JSONObject requestParameters,
                         String SimpleActivityName, String CommunicationType,
                         String resource_url, Integer request_type,
                         BackEndHelperCallback_volley callback, Integer RequestID,
                         String end_point_url) {
        super();
        this.activity = activity;
        this.SimpleActivityName = SimpleActivityName;
        this.mcallback = new WeakReference<BackEndHelperCallback_volley>(callback);
        this.requestParameters = requestParameters;
        this.CommunicationType = CommunicationType;
        this.resource_url = resource_url;
        this.request_type = request_type;
        this.RequestID = RequestID;
        this.end_point_url = end_point_url;
    }
    /**
     * Same as the full form but without an activity, which stays null.
     */
    public RequestBundle(JSONObject requestParameters,
                         String SimpleActivityName, String CommunicationType,
                         String resource_url, Integer request_type,
                         BackEndHelperCallback_volley callback, Integer RequestID,
                         String end_point_url) {
        super();
        this.SimpleActivityName = SimpleActivityName;
        this.mcallback = new WeakReference<BackEndHelperCallback_volley>(callback);
        this.requestParameters = requestParameters;
        this.CommunicationType = CommunicationType;
        this.resource_url = resource_url;
        this.request_type = request_type;
        this.RequestID = RequestID;
        this.end_point_url = end_point_url;
    }
    /**
     * Takes no callback, so mcallback itself stays null and must be checked before calling get().
     */
    public RequestBundle(JSONObject requestParameters,
                         String SimpleActivityName, String CommunicationType,
                         String resource_url, Integer request_type, Integer RequestID,
                         String end_point_url) {
        super();
        this.SimpleActivityName = SimpleActivityName;
        this.requestParameters = requestParameters;
        this.CommunicationType = CommunicationType;
        this.resource_url = resource_url;
        this.request_type = request_type;
        this.RequestID = RequestID;
        this.end_point_url = end_point_url;
    }
    /**
     * Leaves every reference field null and retry_count at 0; callers fill it through setters or
     * the public fields.
     */
    public RequestBundle(){
        super();
    }

}
