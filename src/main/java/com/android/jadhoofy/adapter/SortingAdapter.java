/*
 * Lists sort options for the flyers screen and, on a tap, reopens that screen sorted by the chosen
 * option. The label is URL-encoded and stored on the application object, in the same field the
 * shopping search sort writes. It is then sent as sorting_key with _from set to "sorting". Rows
 * reuse their views through a holder kept in each view's tag.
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
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SortingAdapter extends BaseAdapter {

	/**
	 * Each map supplies both its display label and its sort value under the "sorting" key.
	 */
	ArrayList<HashMap<String, String>> sortingList = new ArrayList<HashMap<String, String>>();
	Activity activity;
	private LayoutInflater inflater;

	static class MyViewHolder {
		TextView sort_list_items;
	}

	public SortingAdapter(Activity a, ArrayList<HashMap<String, String>> list1) {
		this.sortingList = list1;
		activity = a;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return sortingList.size();
	}

	public Object getItem(int arg0) {
		return sortingList.get(arg0);
	}

	public long getItemId(int pos) {
		return 0;
	}

	public View getView(final int i, View v, ViewGroup parent) {
		MyViewHolder vh = null;
		
		if (v == null) {
			v = inflater.inflate(R.layout.sort_list_items, null);
			vh = new MyViewHolder();
			vh.sort_list_items = (TextView) v.findViewById(R.id.sort_list_item);
			// The font is set only when a row is first built, since recycled rows keep it.
			FontManager.applyMuseoNormalFont(
					activity.getApplicationContext(), vh.sort_list_items);
			v.setTag(vh);
		}

		else {
			vh = (MyViewHolder) v.getTag();
		}
		vh.sort_list_items.setText(sortingList.get(i).get("sorting"));

		// The listener is rebound on each getView so a recycled row reports the position it now
		// shows.
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String current_selection = sortingList.get(i).get("sorting");
				Log.d("SELECTED: ", current_selection);
				String returnString;
				try {
					// The label is put into URL form, e.g. "a b" becomes "a+b". A null label would
					// throw here, so every entry needs "sorting".
					returnString = URLEncoder.encode(current_selection, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					returnString = current_selection;
					e.printStackTrace();
				}
				current_selection = returnString;
				((JadooMeApplication)activity.getApplication()).ehsopping_sort_current_value = current_selection;
				

				
					Intent intent = new Intent(activity, FlyersActivity.class);
					intent.putExtra("sorting_key", current_selection);
					intent.putExtra("_from", "sorting");
					// CLEAR_TOP drops any screens stacked above an existing flyers screen in the
					// task.
					intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.pull_in_up,
							R.anim.slide_down_out);

			}
		});

		return v;
	}
}
