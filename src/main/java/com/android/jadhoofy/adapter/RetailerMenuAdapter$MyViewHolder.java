package com.android.jadhoofy.adapter;

import android.widget.TextView;

import com.rey.material.widget.CheckBox;

/**
 * Holds the row views for one option row.
 */
class RetailerMenuAdapter$MyViewHolder
{
    TextView categ_list_items;
    CheckBox checkbox_category;
    
    final RetailerMenuAdapter adapter;
    
    RetailerMenuAdapter$MyViewHolder(RetailerMenuAdapter adapter) {
        this.adapter = adapter;
    }
    
}
