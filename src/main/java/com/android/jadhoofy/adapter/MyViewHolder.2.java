package com.android.jadhoofy.adapter;

import android.widget.TextView;

import com.rey.material.widget.CheckBox;

/**
 * Row view references for one inflated category row.
 */
class MyViewHolder
{
	final CategoryItemAdapter owner;
	MyViewHolder(CategoryItemAdapter owner)
	{
		this.owner=owner;
	}
	
	TextView categ_list_items;
	CheckBox checkbox_category;
}
