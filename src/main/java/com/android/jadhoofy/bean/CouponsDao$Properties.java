package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Coupons.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class CouponsDao$Properties{
    /**
     * Ordinals mirror the createTable column order; none is flagged as the primary key.
     */
    public final static Property Coupon_key = new Property(0, String.class, "coupon_key", false, "COUPON_KEY");
    public final static Property SKUListId = new Property(1, Long.class, "SKUListId", false, "SKULIST_ID");
    public final static Property Display_message = new Property(2, String.class, "display_message", false, "DISPLAY_MESSAGE");
    public final static Property Display_name = new Property(3, String.class, "display_name", false, "DISPLAY_NAME");
    public final static Property Offer_percetange = new Property(4, Integer.class, "offer_percetange", false, "OFFER_PERCETANGE");
    public final static Property Offer_value = new Property(5, Integer.class, "offer_value", false, "OFFER_VALUE");
};
