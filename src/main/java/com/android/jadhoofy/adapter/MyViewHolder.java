/*
 * Holds one row's label and checkbox, filled in by getView, together with the adapter that created
 * the row.
 */
package com.android.jadhoofy.adapter;

import android.widget.TextView;

import com.rey.material.widget.CheckBox;

class MyViewHolder  {

	   TextView categ_list_items ;
	   CheckBox checkbox_category ;
	   final CategoryEcommerceAdapter_v1 adapter ;

	   MyViewHolder(CategoryEcommerceAdapter_v1 categoryListAdapter) {
	        this.adapter = categoryListAdapter;
	    }
	}
