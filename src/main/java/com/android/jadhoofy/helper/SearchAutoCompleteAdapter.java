/*
 * Backs an autocomplete dropdown with suggestions fetched from a remote search endpoint. The
 * Filter calls get_results_from_remote on the filter's background thread. That method makes a
 * blocking HTTP request, reads the body and maps each entry of its "list_data" array to a small
 * JSON object with optional text, jadoo_url and payload fields. publishResults then swaps that
 * list into resultList on the UI thread. getView shows each item's text, and a tap hands the item
 * to the ShoppingListCreateCallback.
 */
package com.android.jadhoofy.helper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy_v1.utils.FontManager;
import com.android.jadhoofy_v1.utils.ShoppingListCreateCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable {


	private Context mContext;
	/**
	 * Replaced as a whole by publishResults. It starts empty, so nothing shows before the first
	 * filter run.
	 */
	List<JSONObject> resultList = new ArrayList<JSONObject>();
	private PreferenceHelper mPreferenceHelper;
	private String apikey;
	private String base_url;
	ShoppingListCreateCallback mShoppingListCreateCallback;

	public SearchAutoCompleteAdapter(Context mContext, String base_url,String apikey,ShoppingListCreateCallback mShoppingListCreateCallback) {
		this.mContext = mContext;
		this.mPreferenceHelper = PreferenceHelper.getInstance(mContext);
		this.base_url=BackendSetting.address(base_url);
		this.apikey=apikey;
		this.mShoppingListCreateCallback=mShoppingListCreateCallback;

	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change meaning whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. A recycled row is rebound
		// below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.auto_complete_item, parent, false);
		}
		// The click listener is attached on every bind, so it always uses the current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Onclick triggered in adapter");
				mShoppingListCreateCallback.notify_create(getItem(position));

			}
		});
		TextView itemView = (TextView) convertView.findViewById(R.id.autocompletetextview);
		FontManager.applyMuseoNormalFont(mContext,itemView);
		Log.e(SearchAutoCompleteAdapter.class.getSimpleName()," Result is  :"+ getItem(position));
		// Items without "text", such as ones carrying only a payload, show an empty row.
		if(getItem(position).has("text")) {
			try {
				itemView.setText(getItem(position).getString("text"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			itemView.setText("");
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint leaves count at 0 and values null, which publishResults treats
				// as no results.
				if (constraint != null) {
					Log.e(SearchAutoCompleteAdapter.class.getSimpleName()," Query got into auto complete : " + constraint.toString());

					List<JSONObject> results = getAutocomplete(constraint.toString());// Get from the server
					// Assign the data to the FilterResults

					filterResults.values = results;
					filterResults.count = results.size();
				}
				return filterResults;
			}
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// get_results_from_remote never returns an empty list, so this else branch is
				// reached only for a null constraint, and the previous resultList stays in place.
				if (results != null && results.count > 0) {
					// The cast holds because performFiltering stores only lists of JSONObject.
					resultList = (List<JSONObject>) results.values;
					Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"Gott results : " + resultList.size());
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
					Log.e(SearchAutoCompleteAdapter.class.getSimpleName(),"No results found");
				}
			}
		};
		return filter;
	}

	final ArrayList<JSONObject> getAutocomplete(CharSequence arg) {
		Log.i(SearchAutoCompleteAdapter.class.getSimpleName(), "Starting autocomplete query for: " +arg);
		return get_results_from_remote(arg.toString());
	}

	public ArrayList<JSONObject> get_results_from_remote(String query) {

		// The query is percent-encoded before it is added to the request path.
		String suggestUrl = base_url+encodeQuery(query)+"?apikey="+apikey+"&auto_suggest=1";

		// Every failure path below returns a one-item list whose text is "No results found".
		HttpURLConnection conn = null;
		JSONObject jsonResults = new JSONObject();
		ArrayList<JSONObject> suggestions=new ArrayList<JSONObject>();
		Log.e("Requests","url is "+base_url+query);

		try {
			URL url = new URL(suggestUrl);
			conn = (HttpURLConnection) url.openConnection();

			// getResponseCode sends the request. Any status other than 200 yields the placeholder
			// list without reading the body.
			int responseCode = conn.getResponseCode();
			if(responseCode==HttpURLConnection.HTTP_OK) {

				String jsonStrResponse = readStream(conn.getInputStream());

				Log.v("CatalogClient", jsonStrResponse);
				jsonResults = new JSONObject(jsonStrResponse);
			}
			else {
				Log.v("CatalogClient", "Response code:" + responseCode);
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("text","No results found");
				suggestions.add(jsonObject);
				return suggestions;
			}
		} catch (Exception e) {
			// Catches network errors and also a body that is not a JSON object, since the
			// JSONObject parse runs inside this try.
			e.printStackTrace();
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("text","No results found");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			suggestions.add(jsonObject);
			return suggestions;

		} finally {
			// Runs on the early returns as well, so the connection is released on every path.
			if(conn != null) {
				conn.disconnect();
			}
		}
		try {
			// A missing "list_data" array throws here and falls through to the placeholder list.
			// For example, the entry {"text":"milk","payload":{"ProductID":"42"}} becomes
			// {"text":"milk","payload":"42"}.
			JSONArray predsJsonArray = jsonResults.getJSONArray("list_data");
			for(int i = 0; i< predsJsonArray.length(); i++) {
				JSONObject local_item=new JSONObject();
				if(predsJsonArray.getJSONObject(i).has("text"))
					local_item.put("text",predsJsonArray.getJSONObject(i).getString("text"));
				if(predsJsonArray.getJSONObject(i).has("payload")){
					if(predsJsonArray.getJSONObject(i).getJSONObject("payload").has("jadoo_url")){
						local_item.put("jadoo_url",predsJsonArray.getJSONObject(i).getJSONObject("payload").getString("jadoo_url"));
					}
					// A payload without "ProductID" adds no payload to the item.
					if(predsJsonArray.getJSONObject(i).getJSONObject("payload").has("ProductID"))
						local_item.put("payload",predsJsonArray.getJSONObject(i).getJSONObject("payload").getString("ProductID"));

				}
				suggestions.add(local_item);

			}
			// An empty "list_data" array gives the placeholder rather than an empty list.
			if(suggestions.size()==0){
					JSONObject jsonObject=new JSONObject();
					jsonObject.put("text","No results found");
					suggestions.add(jsonObject);
			}


			Log.e(SearchAutoCompleteAdapter.class.getSimpleName()," Titlws result is  : "+suggestions.toString());


		} catch (JSONException e) {
			e.printStackTrace();

			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("text","No results found");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			suggestions.add(jsonObject);
			return suggestions;

		}
		return suggestions;

	}

	/**
	 * URLEncoder uses form encoding, where a space becomes "+". In a path that "+" would stay a
	 * literal plus, so it is turned into %20, e.g. "red shoes" becomes "red%20shoes". If UTF-8 is
	 * unsupported, the query goes unencoded.
	 */
	private static String encodeQuery(String query) {
		try {
			return URLEncoder.encode(query, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return query;
		}
	}

	/**
	 * Lines are appended without their line breaks, which does not affect JSON parsing. A read
	 * error returns whatever was read so far. Closing the reader also closes the connection's
	 * input stream.
	 */
	private String readStream(InputStream is) {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer();
		try {
			String line;
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response.toString();
	}

}
