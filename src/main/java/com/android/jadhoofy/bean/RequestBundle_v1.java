/*
 * Holds one network request's details in flat, serializable form, keeping the request parameters
 * as JSON text instead of a JSONObject. casttostore turns a RequestBundle into this form and
 * storetocast rebuilds a RequestBundle from it. Each conversion copies only non-null fields and
 * returns null for null input. Neither conversion fills id or TimeStamp, so those fields keep
 * whatever value the caller sets.
 */
package com.android.jadhoofy.bean;

import android.app.Activity;
import android.util.Log;

import com.android.jadhoofy.backend_tracker_volley.BackEndHelperCallback_volley;
import com.android.jadhoofy_v1.utils.RequestBundle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Serializable; every field is a String or a boxed number, and both of those types are
 * serializable themselves.
 */
public class RequestBundle_v1 implements Serializable {
	
	/**
	 * Null until a caller or constructor sets it; neither conversion method in this class assigns
	 * it.
	 */
	private Long id;
	private String CommunicationType ;
	private String resource_url ;
	private String res_code_key ;
	private String res_code_key_extra ;
	private String SimpleActivityName;
	private String end_point_url ;
	private Integer retry_count ;
	private Integer request_type;
	private Integer RequestID;
    private Long request_birth_time ;
    /**
     * JSON text of the request parameters, which storetocast parses back with new JSONObject.
     */
    private String requestParameters_str ;
    /**
     * Neither casttostore nor storetocast copies this field.
     */
    private Long TimeStamp ;
    
    
	public RequestBundle_v1() {
		super();
	}
	public RequestBundle_v1(Long id) {
		super();
		this.id = id;
	}
	/**
	 * Takes every stored field in declaration order, without checking or converting any value.
	 */
	public RequestBundle_v1(Long id, String communicationType,
			String resource_url, String res_code_key,
			String res_code_key_extra, String simpleActivityName,
			String end_point_url, Integer retry_count, Integer request_type,
			Integer requestID, Long request_birth_time,
			String requestParameters_str, Long timeStamp) {
		super();
		this.id = id;
		CommunicationType = communicationType;
		this.resource_url = resource_url;
		this.res_code_key = res_code_key;
		this.res_code_key_extra = res_code_key_extra;
		SimpleActivityName = simpleActivityName;
		this.end_point_url = end_point_url;
		this.retry_count = retry_count;
		this.request_type = request_type;
		RequestID = requestID;
		this.request_birth_time = request_birth_time;
		this.requestParameters_str = requestParameters_str;
		TimeStamp = timeStamp;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public Integer getRequest_type() {
		return request_type;
	}
	public void setRequest_type(Integer request_type) {
		this.request_type = request_type;
	}
	public Integer getRequestID() {
		return RequestID;
	}
	public void setRequestID(Integer requestID) {
		RequestID = requestID;
	}
	public Long getRequest_birth_time() {
		return request_birth_time;
	}
	public void setRequest_birth_time(Long request_birth_time) {
		this.request_birth_time = request_birth_time;
	}
	public String getRequestParameters_str() {
		return requestParameters_str;
	}
	public void setRequestParameters_str(String requestParameters_str) {
		this.requestParameters_str = requestParameters_str;
	}
	public Long getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(Long timeStamp) {
		TimeStamp = timeStamp;
	}
	
	/**
	 * Sets only the activity name, communication type, resource URL, request type, request ID and
	 * end-point URL, autoboxing the two ints. res_code_key, res_code_key_extra, retry_count,
	 * request_birth_time, requestParameters_str, id and TimeStamp stay null.
	 */
	public RequestBundle_v1(Activity activity, JSONObject requestParameters,
			String simpleActivityName, 
			String communicationType, 
			String resource_url,
			int request_type, BackEndHelperCallback_volley callback,
			int RequestID,String end_point_url
			) {
		super();
		
		
		this.SimpleActivityName = simpleActivityName;
		this.CommunicationType = communicationType;
		this.resource_url = resource_url;
		this.request_type = request_type;
		this.RequestID = RequestID;
		this.end_point_url = end_point_url;


	}

	
	/**
	 * Each field is copied only when the source value is non-null, so absent values stay null in
	 * the stored form.
	 */
	public static RequestBundle_v1 casttostore(RequestBundle requestBundle) {
		
		// The result is allocated before the null check and replaced with null when requestBundle
		// is null.
		RequestBundle_v1 requestBundle_v = new RequestBundle_v1();
		if(requestBundle != null){
			if(requestBundle.getSimpleActivityName() != null)
				requestBundle_v.setSimpleActivityName(requestBundle.getSimpleActivityName());
			if(requestBundle.getEnd_point_url() != null)
				requestBundle_v.setEnd_point_url(requestBundle.getEnd_point_url());
			if(requestBundle.getCommunicationType() != null)
				requestBundle_v.setCommunicationType(requestBundle.getCommunicationType());
			// Birth time is copied only when it is zero or greater; a negative value leaves
			// request_birth_time null.
			if(requestBundle.getRequest_birth_time() >= 0)
				requestBundle_v.setRequest_birth_time(requestBundle.getRequest_birth_time());
			if(requestBundle.getRequest_type() != null)
				requestBundle_v.setRequest_type(requestBundle.getRequest_type());
			if(requestBundle.getRequestID() != null)
				requestBundle_v.setRequestID(requestBundle.getRequestID());
			// The parameters object is kept as its toString text, which storetocast later reads
			// back as JSON.
			if(requestBundle.getRequestParameters() != null)
				requestBundle_v.setRequestParameters_str(requestBundle.getRequestParameters().toString());
			if(requestBundle.getRes_code_key() != null)
				requestBundle_v.setRes_code_key(requestBundle.getRes_code_key());
			if(requestBundle.getRes_code_key_extra() != null)
				requestBundle_v.setRes_code_key_extra(requestBundle.getRes_code_key_extra());
			if(requestBundle.getResource_url() != null)
				requestBundle_v.setResource_url(requestBundle.getResource_url());
			if(requestBundle.getRetry_count() != null)
				requestBundle_v.setRetry_count(requestBundle.getRetry_count());
		}else
			requestBundle_v = null;
		
		return requestBundle_v;
	}
	
	/**
	 * Inverse of casttostore: null input gives null, and only the non-null stored fields are set
	 * on the new RequestBundle; id and TimeStamp are not copied.
	 */
	public static RequestBundle storetocast(RequestBundle_v1 requestBundle_v) {
		
		RequestBundle requestBundle = new RequestBundle();
		if(requestBundle_v != null ){
			if(requestBundle_v.getSimpleActivityName() != null)
				requestBundle.setSimpleActivityName(requestBundle_v.getSimpleActivityName());
			if(requestBundle_v.getEnd_point_url() != null)
				requestBundle.setEnd_point_url(requestBundle_v.getEnd_point_url());
			if(requestBundle_v.getCommunicationType() != null)
				requestBundle.setCommunicationType(requestBundle_v.getCommunicationType());
			// A stored birth time is copied whatever its sign, with no zero-or-greater check as in
			// casttostore.
			if(requestBundle_v.getRequest_birth_time() != null)
				requestBundle.setRequest_birth_time(requestBundle_v.getRequest_birth_time());
			if(requestBundle_v.getRequest_type() != null)
				requestBundle.setRequest_type(requestBundle_v.getRequest_type());
			if(requestBundle_v.getRequestID() != null)
				requestBundle.setRequestID(requestBundle_v.getRequestID());
			// A parse failure is logged and its stack trace printed; the parameters stay unset
			// while the remaining fields are still copied.
			if(requestBundle_v.getRequestParameters_str() != null){
				try {
					requestBundle.setRequestParameters(new JSONObject(requestBundle_v.getRequestParameters_str()));
				} catch (JSONException e) {
					Log.v(RequestBundle_v1.class.getSimpleName(),"casting exception from request bundle_v1 to requestbundle");
					e.printStackTrace();
				}
			}
			if(requestBundle_v.getRes_code_key() != null)
				requestBundle.setRes_code_key(requestBundle_v.getRes_code_key());
			if(requestBundle_v.getRes_code_key_extra() != null)
				requestBundle.setRes_code_key_extra(requestBundle_v.getRes_code_key_extra());
			if(requestBundle_v.getResource_url() != null)
				requestBundle.setResource_url(requestBundle_v.getResource_url());
			if(requestBundle_v.getRetry_count() != null)
				requestBundle.setRetry_count(requestBundle_v.getRetry_count());
		}else
			requestBundle = null;
		
		return requestBundle;
	}
	@Override
	public String toString() {
		// Lists every field, printing unset ones as "null" and requestParameters_str as raw JSON
		// text.
		return "RequestBundle_v1 [id=" + id + ", CommunicationType="
				+ CommunicationType + ", resource_url=" + resource_url
				+ ", res_code_key=" + res_code_key + ", res_code_key_extra="
				+ res_code_key_extra + ", SimpleActivityName="
				+ SimpleActivityName + ", end_point_url=" + end_point_url
				+ ", retry_count=" + retry_count + ", request_type="
				+ request_type + ", RequestID=" + RequestID
				+ ", request_birth_time=" + request_birth_time
				+ ", requestParameters_str=" + requestParameters_str
				+ ", TimeStamp=" + TimeStamp + "]";
	}

}
