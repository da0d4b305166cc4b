package com.android.jadhoofy.adapter;

import android.widget.TextView;

/**
 * Holds the name and count views for one filter row.
 */
class SearchFilterFlyerAdapter$MyViewHolder
{
    TextView categ_menuItem;
    TextView filter_display;
    
    final SearchFilterFlyerAdapter adapter;
    
    SearchFilterFlyerAdapter$MyViewHolder(SearchFilterFlyerAdapter adapter) {
        this.adapter = adapter;
    }
    
}
