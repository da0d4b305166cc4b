package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ProductListing.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class ProductListingDao$Properties {
    /**
     * The first argument is the column ordinal and must match the position in createTable and the
     * cursor offset in readEntity.
     */
    public final static Property EcommerceId = new Property(0, long.class, "EcommerceId", false, "ECOMMERCE_ID");
    /**
     * Column names are the upper-case SQL names and property names are the entity field names;
     * queries refer to columns through these constants.
     */
    public final static Property Brand = new Property(1, String.class, "brand", false, "BRAND");
    public final static Property Cashback = new Property(2, String.class, "cashback", false, "CASHBACK");
    public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
    public final static Property Discount_price = new Property(4, String.class, "discount_price", false, "DISCOUNT_PRICE");
    public final static Property Mrp = new Property(5, Float.class, "mrp", false, "MRP");
    public final static Property Offers = new Property(6, String.class, "offers", false, "OFFERS");
    public final static Property Price = new Property(7, Float.class, "price", false, "PRICE");
    public final static Property Price_change = new Property(8, Float.class, "price_change", false, "PRICE_CHANGE");
    public final static Property Product_type = new Property(9, String.class, "product_type", false, "PRODUCT_TYPE");
    public final static Property Retailer = new Property(10, String.class, "retailer", false, "RETAILER");
    public final static Property Shipping_charges = new Property(11, String.class, "shipping_charges", false, "SHIPPING_CHARGES");
    public final static Property Shipping_time = new Property(12, String.class, "shipping_time", false, "SHIPPING_TIME");
    /**
     * Declared Boolean while the column is INTEGER; the DAO converts between them with 1/0 on
     * write and non-zero on read.
     */
    public final static Property Stock = new Property(13, Boolean.class, "stock", false, "STOCK");
    public final static Property Sub_category = new Property(14, String.class, "sub_category", false, "SUB_CATEGORY");
    public final static Property Thumbnail_image_url = new Property(15, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
    /**
     * Url is the last column, ordinal 16, which is why the bind index in the DAO stops at 17.
     */
    public final static Property Url = new Property(16, String.class, "url", false, "URL");
}
