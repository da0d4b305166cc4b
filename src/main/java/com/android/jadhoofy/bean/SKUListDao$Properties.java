package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity {@link SKUList}.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class SKUListDao$Properties {

    /**
     * The first argument is the column ordinal and must match the createTable order and the DAO
     * offsets; the last is the column name used in queries.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property LocalProductId = new Property(1, Long.class, "LocalProductId", false, "LOCAL_PRODUCT_ID");
    /**
     * Primitive long type matches the NOT NULL SKU column.
     */
    public final static Property SKU = new Property(2, long.class, "SKU", false, "SKU");
    public final static Property Pdt_name = new Property(3, String.class, "pdt_name", false, "PDT_NAME");
    public final static Property Pdt_desc = new Property(4, String.class, "pdt_desc", false, "PDT_DESC");
    public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
    public final static Property Sub_category = new Property(6, String.class, "sub_category", false, "SUB_CATEGORY");
    public final static Property Vendor_name = new Property(7, String.class, "vendor_name", false, "VENDOR_NAME");
    public final static Property Mrp = new Property(8, Float.class, "mrp", false, "MRP");
    public final static Property Price = new Property(9, Float.class, "price", false, "PRICE");
    public final static Property Quantity = new Property(10, Integer.class, "quantity", false, "QUANTITY");
    public final static Property Stock = new Property(11, Boolean.class, "stock", false, "STOCK");
    public final static Property Measure = new Property(12, String.class, "measure", false, "MEASURE");
    public final static Property Original_image_url = new Property(13, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
    public final static Property Thumbnail_image_url = new Property(14, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
    public final static Property Max_quantity = new Property(15, Integer.class, "max_quantity", false, "MAX_QUANTITY");
    /**
     * The column name has a double underscore, GRP__SKU, unlike the field name; raw SQL has to use
     * that form.
     */
    public final static Property Grp_SKU = new Property(16, Long.class, "grp_SKU", false, "GRP__SKU");
    public final static Property Custom_message_1 = new Property(17, String.class, "custom_message_1", false, "CUSTOM_MESSAGE_1");
    public final static Property Custom_message_2 = new Property(18, String.class, "custom_message_2", false, "CUSTOM_MESSAGE_2");
    public final static Property Custom_message_3 = new Property(19, String.class, "custom_message_3", false, "CUSTOM_MESSAGE_3");
    public final static Property Fixed_delivery_date = new Property(20, String.class, "fixed_delivery_date", false, "FIXED_DELIVERY_DATE");
}
