package com.android.jadhoofy.backend_tracker_volley;

import com.android.jadhoofy_v1.utils.RequestBundle;

import org.json.JSONObject;

public interface BackEndHelperCallback_volley_Async {
	/**
	 * The async variant also passes the request bundle, the product URL and the current JSON page
	 * number.
	 */
	public void notify_finished(JSONObject responseobj, RequestBundle reqBundle, String product_url, String json_url, int number_of_json_pages,int currentjsonpage);
}
