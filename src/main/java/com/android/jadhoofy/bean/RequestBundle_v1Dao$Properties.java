package com.android.jadhoofy.bean;

import de.greenrobot.dao.Property;

/**
 * Properties of entity RequestBundle_v1.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class RequestBundle_v1Dao$Properties {
    /**
     * The first argument of each Property is its column position. It must match the createTable
     * order and the cursor offsets in the DAO. The boolean marks the primary key, and the last
     * argument is the exact SQL column name used when queries are built.
     */
    static public final Property Id = new Property(0, Long.class, "id", true, "_id");
    static public final Property CommunicationType = new Property(1, String.class, "CommunicationType", false, "COMMUNICATION_TYPE");
    static public final Property Resource_url = new Property(2, String.class, "resource_url", false, "RESOURCE_URL");
    static public final Property Res_code_key = new Property(3, String.class, "res_code_key", false, "RES_CODE_KEY");
    static public final Property Res_code_key_extra = new Property(4, String.class, "res_code_key_extra", false, "RES_CODE_KEY_EXTRA");
    static public final Property SimpleActivityName = new Property(5, String.class, "SimpleActivityName", false, "SIMPLE_ACTIVITY_NAME");
    static public final Property End_point_url = new Property(6, String.class, "end_point_url", false, "END_POINT_URL");
    static public final Property Retry_count = new Property(7, Integer.class, "retry_count", false, "RETRY_COUNT");
    static public final Property Request_type = new Property(8, Integer.class, "request_type", false, "REQUEST_TYPE");
    /**
     * The property name keeps the entity's own spelling, RequestID, while the column is
     * REQUEST_ID.
     */
    static public final Property RequestID = new Property(9, Integer.class, "RequestID", false, "REQUEST_ID");
    static public final Property Request_birth_time = new Property(10, Long.class, "request_birth_time", false, "REQUEST_BIRTH_TIME");
    static public final Property RequestParameters_str = new Property(11, String.class, "requestParameters_str", false, "REQUEST_PARAMETERS_STR");
    static public final Property TimeStamp = new Property(12, Long.class, "TimeStamp", false, "TIME_STAMP");
};
