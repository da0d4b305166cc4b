package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity ShoppingItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ShoppingItemDao$Properties {
    /**
     * The first constructor argument is the column ordinal and must match the DAO offsets; the
     * last is the SQL column name.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Primitive long matches the NOT NULL SHOPPING_LIST_ID column; the other non-key properties
     * use wrapper types and may be null.
     */
    public final static Property ShoppingListId = new Property(1, long.class, "ShoppingListId", false, "SHOPPING_LIST_ID");
    public final static Property Search_term = new Property(2, String.class, "search_term", false, "SEARCH_TERM");
    public final static Property Result_count = new Property(3, Integer.class, "result_count", false, "RESULT_COUNT");
    public final static Property TimeStamp = new Property(4, Long.class, "TimeStamp", false, "TIME_STAMP");
    public final static Property Status = new Property(5, Boolean.class, "status", false, "STATUS");
    public final static Property Shopping_status = new Property(6, Boolean.class, "shopping_status", false, "SHOPPING_STATUS");
    /**
     * Stored as epoch milliseconds in an INTEGER column.
     */
    public final static Property Added_timestamp = new Property(7, Date.class, "added_timestamp", false, "ADDED_TIMESTAMP");
}
