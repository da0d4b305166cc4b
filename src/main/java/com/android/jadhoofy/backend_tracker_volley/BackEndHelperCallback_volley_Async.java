package com.android.jadhoofy.backend_tracker_volley;

import com.android.jadhoofy_v1.utils.RequestBundle;

import org.json.JSONObject;

public interface BackEndHelperCallback_volley_Async {
	/**
	 * The async variant also passes the request bundle, the status, the status detail, the request
	 * id and the retry count.
	 */
	public void notify_finished(JSONObject response, RequestBundle reqBundle, String status, String statusAddin, int requestId,int retryCount);
}
