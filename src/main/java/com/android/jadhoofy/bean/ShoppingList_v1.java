/*
 * Serializable holder that pairs a shopping list name with its ShoppingItem_v1 entries; toString
 * prints both, showing the entries through their own toString.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingList_v1 implements Serializable {
	/**
	 * Starts as an empty list, so getListItems returns a non-null list unless setListItems stores
	 * null.
	 */
	private List<ShoppingItem_v1> ListItems = new ArrayList<ShoppingItem_v1>();
	private String shoppinglist_name;

	public String getShoppinglist_name() {
		return shoppinglist_name;
	}

	public void setShoppinglist_name(String shoppinglist_name) {
		this.shoppinglist_name = shoppinglist_name;
	}

	public List<ShoppingItem_v1> getListItems() {
		return ListItems;
	}

	public void setListItems(List<ShoppingItem_v1> listItems) {
		ListItems = listItems;
	}

	@Override
	public String toString() {
		return "SHoppingList_v1 [shoppinglist_name=" + shoppinglist_name
				+ ", shoppingItemList=" + ListItems + "]";
	}
}
