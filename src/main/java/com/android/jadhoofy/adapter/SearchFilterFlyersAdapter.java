/*
 * Lists the flyer filters held on the application object, showing each filter's name and, for
 * multi-select filters, how many values are currently chosen. Both the filter list and the map of
 * chosen values come from the application, and they are read again on every getView. So changes
 * made there appear once the list is redrawn.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Filter;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFilterFlyersAdapter extends BaseAdapter
{

	private Activity activity;
	private LayoutInflater inflater;

	private Context mContext;
	ArrayList<Filter> filters_list = new ArrayList<Filter>();
	private HashMap<String, List<String>> curr_filter_state;

	static class MyViewHolder
	{
		TextView filter_display;
		TextView categ_menuItem;
	}

	public SearchFilterFlyersAdapter(Activity a, Context context)
	{
		// Keeps the application's own list reference rather than a copy, so rows follow later
		// edits to it once the adapter is notified.
		this.filters_list = ((JadooMeApplication) a.getApplication()).flyers_filter_list;
		this.activity = a;
		this.mContext = context;
		inflater = (LayoutInflater.from(mContext));
		// Maps each filter key to its selected values, and getView expects a list here for every
		// key in the filter list.
		curr_filter_state = ((JadooMeApplication) a.getApplication()).flyers_filter_state;
	}

	public int getCount()
	{
		return filters_list.size();
	}

	public Object getItem(int arg0)
	{
		return filters_list.get(arg0);
	}

	public long getItemId(int pos)
	{
		return 0;
	}

	public View getView(final int position, View v, ViewGroup parent)
	{
		MyViewHolder vh = null;
		if (v == null)
		{
			v = inflater.inflate(R.layout.products_listitems_filter, null);
			vh = new MyViewHolder();
			vh.filter_display = (TextView) v.findViewById(R.id.filter_display);
			vh.categ_menuItem = (TextView) v
					.findViewById(R.id.filter_menu_item);

			v.setTag(vh);
		}

		else
		{
			vh = (MyViewHolder) v.getTag();
		}

		String key = filters_list.get(position).getKey();
		// The badge number is the size of this key's selection list, e.g. three chosen values show
		// "3".
		int count = curr_filter_state.get(key).size();
		vh.categ_menuItem.setText(key);
		if (filters_list.get(position).getSelection_type()
				.equals("multi_select_filters"))
		{
			// A count of zero hides the badge instead of showing "0". Visibility is set on every
			// path because a recycled row keeps the previous row's state.
			if(count>0){
				vh.filter_display.setVisibility(View.VISIBLE);
			vh.filter_display.setText(String.valueOf(count));
			Log.v("Filters", "count is updated : " + count);
			}
			else
			{
				vh.filter_display.setVisibility(View.GONE);
			}
		}
		else
		{
			vh.filter_display.setVisibility(View.GONE);
		}

		return v;
	}
}
