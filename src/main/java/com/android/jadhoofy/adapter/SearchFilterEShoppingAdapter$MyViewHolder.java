package com.android.jadhoofy.adapter;

import android.widget.TextView;

/**
 * Holds the name and count views for one filter row.
 */
class SearchFilterEShoppingAdapter$MyViewHolder
{
    TextView categ_menuItem;
    TextView filter_display;
    
    final SearchFilterEShoppingAdapter adapter;
    
    SearchFilterEShoppingAdapter$MyViewHolder(SearchFilterEShoppingAdapter adapter) {
        this.adapter = adapter;
    }
    
}
