package com.android.jadhoofy.backend_tracker_volley;

import org.json.JSONObject;

public interface BackEndHelperCallback_volley {
	/**
	 * Called when a Volley request finishes; it passes the response, the request tag, the URL and
	 * the JSON page count.
	 */
	public void notify_finished(JSONObject responseobj,String REQ_TAG, String url, int number_of_json_pages);
}
