package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity LocalProduct.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class LocalProductDao$Properties {

	/**
	 * The first argument is each property's column ordinal; it must match the offsets used in
	 * readEntity and the table's column order.
	 */
	public final static Property Id =new Property(0, Long.class, "id",true, "_id");
	public final static Property Pdt_name =new Property(1, String.class, "pdt_name",false, "PDT_NAME");
	public final static Property Pdt_desc =new Property(2, String.class, "pdt_desc",false, "PDT_DESC");
	public final static Property Category =new Property(3, String.class, "category",false, "CATEGORY");
	public final static Property Sub_category =new Property(4, String.class, "sub_category",false, "SUB_CATEGORY");
	public final static Property Mrp =new Property(5, Float.class, "mrp",false, "MRP");
	public final static Property Price =new Property(6, Float.class, "price",false, "PRICE");
	public final static Property Stock =new Property(7, Boolean.class, "stock",false, "STOCK");
	/**
	 * Typed as primitive long, matching the NOT NULL column, while all other properties use boxed
	 * types that allow null.
	 */
	public final static Property Grp_SKU =new Property(8, long.class, "grp_SKU",false, "GRP__SKU");
	/**
	 * Column names with a double underscore (GRP__SKU, VENDOR__SKU) must be spelled the same here
	 * as in createTable, or queries built from these properties will not find the columns.
	 */
	public final static Property Vendor_SKU =new Property(9, Float.class, "vendor_SKU",false, "VENDOR__SKU");
	public final static Property Quantity =new Property(10, Integer.class, "quantity",false, "QUANTITY");
	/**
	 * Java property name keeps its upper-case prefix; lookups by property name must match it
	 * exactly.
	 */
	public final static Property EAN_number =new Property(11, Integer.class, "EAN_number",false, "EAN_NUMBER");
	public final static Property Measure =new Property(12, String.class, "measure",false, "MEASURE");
	public final static Property Original_image_url =new Property(13, String.class, "original_image_url",false, "ORIGINAL_IMAGE_URL");
	public final static Property Thumbnail_image_url =new Property(14, String.class, "thumbnail_image_url",false, "THUMBNAIL_IMAGE_URL");
};
