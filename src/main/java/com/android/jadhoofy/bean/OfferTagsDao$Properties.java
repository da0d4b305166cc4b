package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity OfferTags.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class OfferTagsDao$Properties {
    /**
     * Ordinal 0 and the column name must stay in step with createTable and the cursor offsets in
     * the DAO; false marks it as not a primary key.
     */
    public final static Property Offer_tag_key = new Property(0, String.class, "offer_tag_key", false, "OFFER_TAG_KEY");
    
    /**
     * SKUListId is the column the SKU list relationship query filters on.
     */
    public final static Property SKUListId = new Property(1, Long.class, "SKUListId", false, "SKULIST_ID");
    public final static Property Display_name = new Property(2, String.class, "display_name", false, "DISPLAY_NAME");
    public final static Property Display_message = new Property(3, String.class, "display_message", false, "DISPLAY_MESSAGE");
    public final static Property Original_image_url = new Property(4, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
}
