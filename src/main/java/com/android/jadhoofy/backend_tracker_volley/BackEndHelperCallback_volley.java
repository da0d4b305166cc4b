package com.android.jadhoofy.backend_tracker_volley;

import org.json.JSONObject;

public interface BackEndHelperCallback_volley {
	/**
	 * Called when a Volley request finishes; it passes the response, the status, the status detail
	 * and the request id.
	 */
	public void notify_finished(JSONObject response,String status, String statusAddin, int requestId);
}
