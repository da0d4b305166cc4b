/*
 * Groups four string-keyed maps in one serializable object; every field starts null and changes
 * only through its setter.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FoodAndGroceryCache  implements Serializable{

	private HashMap<String,String> category;
	/**
	 * LinkedHashMap keeps insertion order, so showcase entries iterate in the order they were put
	 * in, even though getF_and_g_showcase returns the map typed as HashMap.
	 */
	private  LinkedHashMap<String,String> f_and_g_showcase;
	/**
	 * Maps a key to an Integer position; nothing here checks that its keys match those in
	 * category.
	 */
	private  HashMap<String,Integer> category_order;
	private  LinkedHashMap<String,String> offers;


	public HashMap<String, String> getCategory() {
		return category;
	}
	public void setCategory(HashMap<String, String> category) {
		this.category = category;
	}
	public HashMap<String, String> getF_and_g_showcase() {
		return f_and_g_showcase;
	}
	public void setF_and_g_showcase(LinkedHashMap<String, String> f_and_g_showcase) {
		this.f_and_g_showcase = f_and_g_showcase;
	}
	public HashMap<String, Integer> getCategory_order() {
		return category_order;
	}
	public void setCategory_order(HashMap<String, Integer> category_order) {
		this.category_order = category_order;
	}
	public LinkedHashMap<String, String> getOffers() {
		return offers;
	}
	public void setOffers(LinkedHashMap<String, String> offers) {
		this.offers = offers;
	}
	
	@Override
	public String toString() {
		return "FoodAndGroceryCache [category=" + category
				+ ", category_order=" + category_order + ", f_and_g_showcase="
				+ f_and_g_showcase + ", offers=" + offers + "]";
	}
	
}
