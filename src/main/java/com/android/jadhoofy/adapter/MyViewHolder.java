/*
 * Holds one row's label and checkbox, filled in by getView, together with the adapter that created
 * the row (CategoryEcommerceAdapter_v1 or CategoryItemAdapter).
 */
package com.android.jadhoofy.adapter;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;

class MyViewHolder  {

	   TextView categ_list_items ;
	   CheckBox checkbox_category ;
	   final BaseAdapter adapter ;

	   MyViewHolder(BaseAdapter categoryListAdapter) {
	        this.adapter = categoryListAdapter;
	    }
	}
