/*
 * Shows sort options for search results as a list of labels and turns a tap into a new search
 * request. The tapped label is URL-encoded and saved on the application object as the current sort
 * value. When no category and sub-category pair was given, it is also passed with the search text
 * to the search list screen. Each row reads its label from the "sorting" key of its map.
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
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.JadooMeApplication;
import com.rey.material.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchSortingAdapter extends BaseAdapter
{

	Activity activity;
	ArrayList<HashMap<String, String>> searchSorting = new ArrayList<HashMap<String, String>>();
	String search = "";
	/**
	 * When true, the relaunch intent carries include_f_g set to true; otherwise that extra is left
	 * out.
	 */
	boolean include_f_g = false;
	/**
	 * If both keys are set, a tap only records the sort value and opens no screen.
	 */
	String category_key, sub_category_key;

	private LayoutInflater inflater;

	static class MyViewHolder
	{
		TextView sort_list_items;
	}

	public SearchSortingAdapter(Activity a,
			ArrayList<HashMap<String, String>> list, String search,
			boolean include_food, String ca_key, String sca_key)
	{
		this.searchSorting = list;
		activity = a;
		this.search = search;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.include_f_g = include_food;
		this.category_key = ca_key;
		this.sub_category_key = sca_key;
	}

	public int getCount()
	{
		return searchSorting.size();
	}

	public Object getItem(int arg0)
	{
		return searchSorting.get(arg0);
	}

	public long getItemId(int pos)
	{
		return 0;
	}

	public View getView(final int i, View v, ViewGroup parent)
	{
		MyViewHolder vh = null;
		

		if (v == null)
		{
			v = inflater.inflate(R.layout.sort_list_items, null);
			vh = new MyViewHolder();
			vh.sort_list_items = (TextView) v.findViewById(R.id.sort_list_item);
			// The font is applied once when the row is built; a recycled row already carries it.
			FontManager.applyMuseoNormalFont(
					activity.getApplicationContext(), vh.sort_list_items);
			v.setTag(vh);
		}

		else
		{
			vh = (MyViewHolder) v.getTag();
		}
		vh.sort_list_items.setText(searchSorting.get(i).get("sorting"));

		// The listener is replaced on every bind, so a recycled row acts on the position it now
		// shows.
		v.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				String current_selection = searchSorting.get(i).get("sorting");
				Log.d("SELECTED: ", current_selection);
				String returnString = current_selection;
				if (current_selection != null)
				{
					try
					{
						// Encoding turns spaces and symbols into URL form, e.g. "a b" becomes
						// "a+b". If UTF-8 is reported unsupported, the raw label is kept.
						returnString = URLEncoder.encode(current_selection,
								"UTF-8");
					} catch (UnsupportedEncodingException e)
					{
						returnString = current_selection;
						e.printStackTrace();
					}
				}
				current_selection = returnString;
				((JadooMeApplication) activity.getApplication()).ehsopping_sort_current_value = current_selection;
				if (category_key == null || sub_category_key == null)
				{

					Intent intent = new Intent(activity, SearchListActivity.class);
					// The search screen receives index 0 with the encoded sort under
					// searchSorts_eshopping, while the flyer sort adapter sends index 1 with
					// searchSorts_flyer.
					intent.putExtra("index", 0);
					intent.putExtra("search", search);
					intent.putExtra("searchSorts_eshopping",
							current_selection);
					intent.putExtra("queryFrom", "_searchSorting");
					if(include_f_g){
						intent.putExtra("include_f_g", true);
					}
					// CLEAR_TOP finishes any activities above an existing search list screen in
					// the task before it is shown.
					intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.pull_in_down,
							R.anim.slide_out_up);
				} 

			}
		});

		return v;
	}
}
