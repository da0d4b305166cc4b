/*
 * Shortens one URL off the main thread using AsyncTask's three stages. onPreExecute shows a
 * progress dialog; doInBackground posts a JSON body holding target_url to the address passed
 * through BackendSetting.address and returns the raw response text; onPostExecute parses that
 * text, dismisses the dialog and reports to the callback. set_target_url must be called before
 * execute(), since the background step reads target_url and the result step hands product_title
 * back. The fields is and json carry the response stream and text between the request and read
 * phases of doInBackground.
 */
package com.android.jadhoofy.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.android.jadhoofy_v1.utils.URLShortenerCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class URLShortener extends  AsyncTask<Void, Void, String> {
	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	public  String target_url;
	public  String product_title;
	public URLShortenerCallback mUrlShortenerCallback;
	public InputStream is = null;
	public JSONObject jObj = null;
	public String json = "";
	public String address= "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY";

	/**
	 * target_url becomes the "longUrl" value of the request body; title is not sent and is only
	 * echoed back to the callback.
	 */
	public void set_target_url(String product_url,String title){
		target_url=product_url;
		product_title=title;
	}
	/**
	 * The dialog is only created here; it is shown in onPreExecute and dismissed in onPostExecute,
	 * both on the UI thread.
	 */
	public URLShortener(Activity mActivity,URLShortenerCallback mUrlShortenerCallback){
		this.mActivity=mActivity;
		this.mUrlShortenerCallback=mUrlShortenerCallback;
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("Please Wait.. !");

		Log.e(URLShortener.class.getSimpleName(), "called twice for : ");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mProgressDialog != null)
			mProgressDialog.show();
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);

		String return_code = null;
		String short_url=null;
		String error_code=null;


		// doInBackground returns null on any exception, so every failure reaches this check,
		// whatever its cause, and is reported as network_timout_error.
		if(response != null)	{
			try{
				JSONObject jObj = new JSONObject(response);

				// isNull is true for a missing key too, so a reply without "id" fails with
				// no_short_url; a reply like {"id":"abc"} gives short_url "abc" and
				// OPERATION-SUCCESS.
				if(jObj.isNull("id")){
					return_code="OPERATION-FAILED";
					error_code="no_short_url";
				}

				else{
					short_url= jObj.getString("id");
					return_code="OPERATION-SUCCESS";
				}
			}catch(JSONException jException){
				jException.printStackTrace();
				return_code="OPERATION-FAILED";
				error_code="no_short_url";
			}


		}

		else{
			return_code="OPERATION-FAILED";
			error_code="network_timout_error";
		}

		if(mProgressDialog!=null){
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();}

		if(mUrlShortenerCallback!=null){
			// On success error_code is null; on failure short_url is null.
			mUrlShortenerCallback.notify(return_code, short_url,error_code,product_title);
		}
		else{
			mUrlShortenerCallback=null;
		}

	}

	@Override
	protected String doInBackground(Void... params) {


		HttpClient httpClient = new DefaultHttpClient();
		try  {
			HttpPost httpPost = new HttpPost(BackendSetting.address(address));
			JSONObject json_upload = new JSONObject();

			try {
				json_upload.put("longUrl",target_url);
			} catch (JSONException e) {
			}
			httpPost.setHeader(new BasicHeader("Content-Type", "application/json"));
			StringEntity se = new StringEntity(json_upload.toString(), "UTF-8");
			httpPost.setEntity(se);
			// is stays open past this try so the next block can read it; each catch shuts down the
			// client before returning null.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// Lines are joined with no separator, so line breaks in the body are dropped; JSON
			// parsing is not affected.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			is.close();
			json = sb.toString();
			Log.e("JSON", json);
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			httpClient.getConnectionManager().shutdown();
		}

		return json;

	}

}
