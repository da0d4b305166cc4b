package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Clippings_V1.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Clippings_V1Dao$Properties{
    /**
     * Ordinal 0 and the true flag mark "_id" as the primary key column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Each ordinal must match the column's position in createTable and in readEntity.
     */
    public final static Property Flyer_v1Id = new Property(1, Long.class, "Flyer_v1Id", false, "FLYER_V1_ID");
    public final static Property FlyerProducts_v1Id = new Property(2, Long.class, "FlyerProducts_v1Id", false, "FLYER_PRODUCTS_V1_ID");
    public final static Property TimeStamp = new Property(3, Long.class, "TimeStamp", false, "TIME_STAMP");
    public final static Property Jadoo_url = new Property(4, String.class, "jadoo_url", false, "JADOO_URL");
    public final static Property Coordinates = new Property(5, String.class, "Coordinates", false, "COORDINATES");
    public final static Property ProductID = new Property(6, String.class, "ProductID", false, "PRODUCT_ID");
    public final static Property Is_expired = new Property(7, Boolean.class, "is_expired", false, "IS_EXPIRED");
    public final static Property FlyerID = new Property(8, String.class, "FlyerID", false, "FLYER_ID");
};
