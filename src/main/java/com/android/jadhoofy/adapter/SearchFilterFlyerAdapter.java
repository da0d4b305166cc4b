/*
 * Lists the browse filter groups from the application's eshopping_filter_list_browse as drawer
 * rows, one per group, showing the key and, for multi-select groups, the number of selected
 * values. Both the list and eshopping_filter_state_browse are read by reference from the
 * application object, so changes made elsewhere to either one show on the next getView call. Apart
 * from the two browse fields it uses, the code matches SearchFilterEShoppingAdapter line for line.
 */
package com.android.jadhoofy.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.TimingLogger;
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
import java.util.HashMap;
import java.util.List;

public class SearchFilterFlyerAdapter extends BaseAdapter {

    /**
     * After construction this points at the application's browse list, so its size and order set
     * the rows.
     */
    ArrayList<Filter> filters_list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private Activity activity;
    /**
     * The splits reach the log only if the Performance tag is loggable at VERBOSE.
     */
    private TimingLogger timinglogger = new TimingLogger("Performance", "Filter2");
    private HashMap<String, List<String>> curr_filter_state;

    public SearchFilterFlyerAdapter(Activity activity, Context context){
        timinglogger.reset();
        timinglogger.addSplit("iunit in  searchfilter eshopping adapter");
        filters_list = ((JadooMeApplication)activity.getApplication()).eshopping_filter_list_browse;
        timinglogger.addSplit("retrieval time for app class");
        this.activity = activity;
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        timinglogger.addSplit("constructor finish");
        timinglogger.dumpToLog();
        curr_filter_state = ((JadooMeApplication)activity.getApplication()).eshopping_filter_state_browse;
    }

    @Override
    public int getCount() {
        return filters_list.size();
    }

    @Override
    public Object getItem(int i) {
        return filters_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        timinglogger.reset();
        timinglogger.addSplit("getview inti");

        MyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navigationdrawer_row_item, null);
            holder = new MyViewHolder(this);
            holder.filter_display = (TextView) convertView.findViewById(R.id.navigationdrawer_remaining);
            FontManager.applyMuseoBoldFont(mContext,holder.filter_display);
            holder.categ_menuItem = (TextView) convertView.findViewById(R.id.navigationdrawer_menu_nm);
            FontManager.applyMuseoNormalFont(mContext,holder.categ_menuItem);
            convertView.setTag(holder);
        }
        else{
            holder = (MyViewHolder) convertView.getTag();
        }

        String key = filters_list.get(i).getKey();
        int count=0;
        // No map entry for a key means zero selections, so the badge stays hidden for that row.
        if (curr_filter_state.get(key)!=null){
            count =  curr_filter_state.get(key).size();
        }

        holder.categ_menuItem.setText(key);
        String select_type = filters_list.get(i).getSelection_type();
        // The count badge is shown only for multi-select rows with selections; every other row
        // hides it.
        if (select_type.equals("multi_select_filters")){
            if (count > 0) {
                holder.filter_display.setVisibility(View.VISIBLE);
                holder.filter_display.setText(String.valueOf(count));
                Log.v("Filters", "count is updated : " + count);
            }
            else{
                holder.filter_display.setVisibility(View.GONE);
            }
        }
        else{
            holder.filter_display.setVisibility(View.GONE);
        }

        timinglogger.addSplit("getview finsih");
        return convertView;
    }

    static class MyViewHolder {
        TextView categ_menuItem;
        TextView filter_display;

        final SearchFilterFlyerAdapter adapter;

        MyViewHolder(SearchFilterFlyerAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
