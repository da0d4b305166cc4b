package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity RecentlyViewed_v1.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class RecentlyViewed_v1Dao$Properties {
    /**
     * The first Property argument is the column index used by readEntity and bindValues, so it
     * must match the CREATE TABLE order; only Id is marked as the primary key.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property TimeStamp = new Property(1, Long.class, "TimeStamp", false, "TIME_STAMP");
    public final static Property Jadoo_url = new Property(2, String.class, "jadoo_url", false, "JADOO_URL");
    public final static Property ProductID = new Property(3, String.class, "ProductID", false, "PRODUCT_ID");
    public final static Property Flyer_v1Id = new Property(4, Long.class, "Flyer_v1Id", false, "FLYER_V1_ID");
    public final static Property FlyerProducts_v1Id = new Property(5, Long.class, "FlyerProducts_v1Id", false, "FLYER_PRODUCTS_V1_ID");
    public final static Property EcommerceId = new Property(6, Long.class, "EcommerceId", false, "ECOMMERCE_ID");
    public final static Property BooksId = new Property(7, Long.class, "BooksId", false, "BOOKS_ID");
    public final static Property LocalProductId = new Property(8, Long.class, "LocalProductId", false, "LOCAL_PRODUCT_ID");
}
