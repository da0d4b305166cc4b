package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity Retailers.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class RetailersDao$Properties {
    /**
     * Each Property's first argument must equal its column position in createTable and its cursor
     * offset in RetailersDao. The boolean marks the primary key. The last argument is the exact
     * column name that queries use.
     */
    static public final Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * The only non-key property backed by a NOT NULL column.
     */
    static public final Property BrandRetailerID = new Property(1, String.class, "BrandRetailerID", false, "BRAND_RETAILER_ID");
    static public final Property Original_image_url = new Property(2, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
    static public final Property Resource_key = new Property(3, String.class, "resource_key", false, "RESOURCE_KEY");
    static public final Property Store_locator_url = new Property(4, String.class, "store_locator_url", false, "STORE_LOCATOR_URL");
    static public final Property Display_name = new Property(5, String.class, "display_name", false, "DISPLAY_NAME");
    static public final Property Thumbnail_48_image_url = new Property(6, String.class, "thumbnail_48_image_url", false, "THUMBNAIL_48_IMAGE_URL");
    static public final Property Type = new Property(7, String.class, "type", false, "TYPE");
    static public final Property Update_timestamp = new Property(8, Long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
    static public final Property Wesite_url = new Property(9, String.class, "wesite_url", false, "WESITE_URL");
    /**
     * Typed as Date although the column is INTEGER. The DAO converts it to and from epoch
     * milliseconds.
     */
    static public final Property Added_timestamp = new Property(10, Date.class, "added_timestamp", false, "ADDED_TIMESTAMP");
    static public final Property Thumbnail_98_image_url = new Property(11, String.class, "thumbnail_98_image_url", false, "THUMBNAIL_98_IMAGE_URL");
    static public final Property Retailer_phone_number = new Property(12, String.class, "retailer_phone_number", false, "RETAILER_PHONE_NUMBER");
    static public final Property Retailer_map_url = new Property(13, String.class, "retailer_map_url", false, "RETAILER_MAP_URL");
    static public final Property AddressList = new Property(14, String.class, "AddressList", false, "ADDRESS_LIST");
};
