/*
 * Lists the filter menu, one row per filter in the application's shared filter list. Each row
 * shows the filter key and, for multi-select filters, how many values are currently selected. Both
 * the list and the per-key selection state live on the application object, so rows reflect changes
 * there when the adapter is refreshed.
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
import com.android.jadhoofy_v1.utils.FontManager;
import com.jadoofy.analytics.JadooMeApplication;

import java.util.ArrayList;

public class FilterMenuAdapter extends BaseAdapter {
    /**
     * This initial list is replaced in the constructor by the application's shared list, which is
     * then used by reference.
     */
    ArrayList<Filter> filters_list = new ArrayList<Filter>();
    private Activity activity;
    private Context mContext;
    private LayoutInflater inflater;

    public FilterMenuAdapter(Activity activity, Context context) {
        this.filters_list= ((JadooMeApplication) activity.getApplication()).eshopping_filter_list;
        this.activity = activity;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        Log.d("Filters","filters left count size  : "+filters_list.toString());
    }

    @Override
    public int getCount() {
        return filters_list.size();
    }

    @Override
    public Object getItem(int position) {
        return filters_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Recycled rows keep their holder in the tag, so view lookups and font setup run only when
        // a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_menu_list_item, null);
            holder = new MyViewHolder();
            holder.filter_display = (TextView)convertView.findViewById(R.id.items_selected_for_filter);
            FontManager.applyMuseoBoldFont(mContext,holder.filter_display);
            holder.categ_menuItem = (TextView)convertView.findViewById(R.id.categ_menuItems);
            FontManager.applyMuseoNormalFont(mContext,holder.categ_menuItem);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        String key = filters_list.get(position).getKey();

        // The state map must hold a non-null entry for every filter key, since size is called on
        // the result directly.
        int count = ((JadooMeApplication) activity.getApplication()).eshopping_filter_state.get(key).size();
        holder.categ_menuItem.setText(key);

        // Only multi-select filters show the number of selected values
        if(filters_list.get(position).getSelection_type().equals("multi_select_filters")){
            // For example, a multi-select filter with 3 selected values shows the badge 3. With 0
            // the badge is hidden, so a recycled row does not keep an old count.
            if(count > 0){
                holder.filter_display.setVisibility(View.VISIBLE);
                holder.filter_display.setText(String.valueOf(count));
                Log.v("Filters","count is updated : "+count);
            }else {
                holder.filter_display.setVisibility(View.GONE);
            }
        } else {
            holder.filter_display.setVisibility(View.GONE);
        }
        return convertView;
    }

    class MyViewHolder {
        TextView categ_menuItem;
        TextView filter_display;
    }

}
