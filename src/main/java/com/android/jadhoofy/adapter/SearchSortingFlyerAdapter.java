/*
 * Shows sort options for flyer search results. On a tap it URL-encodes the chosen label, saves it
 * on the application object as the current flyer sort value and reopens the search list screen
 * with it. Unlike the shopping sort adapter it always navigates, sending index 1 and the value
 * under searchSorts_flyer.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.jadhoofy.R;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchSortingFlyerAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<HashMap<String, String>> searchSorting = new ArrayList<HashMap<String, String>>();
	String search = "";

	private LayoutInflater inflater;

	static class MyViewHolder {
		TextView sort_list_items;
	}

	public SearchSortingFlyerAdapter(Activity a,
			ArrayList<HashMap<String, String>> list, String search) {
		this.searchSorting = list;
		activity = a;
		this.search = search;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return searchSorting.size();
	}

	public Object getItem(int arg0) {
		return searchSorting.get(arg0);
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(final int i, View v, ViewGroup parent) {
		MyViewHolder vh = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in the view's tag is reused.
		if (v == null) {
			v = inflater.inflate(R.layout.sort_list_items, null);
			vh = new MyViewHolder();
			vh.sort_list_items = (TextView) v.findViewById(R.id.sort_list_item);
			v.setTag(vh);
		}

		else {
			vh = (MyViewHolder) v.getTag();
		}
		String item_text = searchSorting.get(i).get("sorting");
		vh.sort_list_items.setText(item_text);

		// The listener is set again on every bind so the click reads the label for the row's
		// current position i.
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String current_selection = searchSorting.get(i).get(
						"sorting");
				// The label is encoded without a null check, so every option map must hold a
				// "sorting" entry.
				Log.d("SELECTED: ", current_selection);
				String returnString;
				try {
					// The label is encoded as UTF-8, e.g. "a b" becomes "a+b". The unencoded label
					// is used only if that charset is reported unsupported.
					returnString = URLEncoder.encode(current_selection, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					returnString = current_selection;
					e.printStackTrace();
				}
				current_selection = returnString;	
				((JadooMeApplication)activity.getApplication()).flyer_product_sort_current_value = current_selection;
				
				Intent intent = new Intent(activity,
						SearchListActivity.class);
				intent.putExtra("index", 1);
				intent.putExtra("search", search);
				intent.putExtra("searchSorts_flyer",
						current_selection);
				intent.putExtra("queryFrom", "_searchSorting");
				// Clears activities stacked above an existing search list screen before it comes
				// to the front.
				intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.pull_in_down,
						R.anim.slide_out_up);

			}
		});

		return v;
	}
}
