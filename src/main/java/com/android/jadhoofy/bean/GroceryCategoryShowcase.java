/*
 * Describes one grocery category entry with its name, two image URLs, type, position and a
 * preferred flag, as a serializable object whose public fields can also be set directly without
 * the accessors.
 */
package com.android.jadhoofy.bean;

import java.io.Serializable;

/**
 * This POJO  is used to hold GroceryCategoryShowcase objects.
 */

public class GroceryCategoryShowcase  implements Serializable {

	public String category_name;
	public String category_image_url;
	public String category_type;
	/**
	 * Integer rather than int, so an unset position reads as null, and unboxing it into an int
	 * would then throw NullPointerException.
	 */
	public Integer index;
	public String secondary_category_image_url;
	/**
	 * Primitive boolean, so it is false until set.
	 */
	public boolean is_preferred;
	
	
	
	public String getCategory_name()
	{
		return category_name;
	}
	
	public void setCategory_name(String category_name)
	{
		this.category_name=category_name;
	}
	
	public String getCategory_image_url()
	{
		return category_image_url;
	}
	
	public void setCategory_image_url(String category_image_url)
	{
		this.category_image_url=category_image_url;
	}
	public String getCategory_type() {
		return category_type;
	}
	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}
	public Integer getIndex() {
		return index;
	}
	public void setIndex(Integer index) {
		this.index = index;
	}
	public String getSecondary_category_image_url(){
		return secondary_category_image_url;
	}
	public void setSecondary_category_image_url(String secondary_category_image_url){
		this.secondary_category_image_url = secondary_category_image_url;
	}
	/**
	 * The reader is named after the field, is_preferred(), rather than following the get prefix
	 * used by the other accessors.
	 */
	public boolean is_preferred() {
		return is_preferred;
	}
	public void setIs_preferred(boolean is_preferred) {
		this.is_preferred = is_preferred;
	}
	@Override
	public String toString() {
		// String fields are wrapped in single quotes while index and the flag are printed bare, so
		// a null name appears as 'null'.
		return "GroceryCategoryShowcase{" +
				"category_name='" + category_name + '\'' +
				", category_image_url='" + category_image_url + '\'' +
				", category_type='" + category_type + '\'' +
				", index=" + index +
				", secondary_category_image_url='" + secondary_category_image_url + '\'' +
				", is_preferred=" + is_preferred +
				'}';
	}
}
