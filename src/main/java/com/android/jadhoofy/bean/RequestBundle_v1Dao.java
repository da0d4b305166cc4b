/*
 * Maps RequestBundle_v1 objects to rows of the REQUEST_BUNDLE_V1 SQLite table through greenDAO's
 * AbstractDao, which calls the overrides here. Writes go through bindValues, which turns each
 * non-null getter value into a statement parameter. Reads go through readKey and the two
 * readEntity methods, which turn cursor columns back into fields and keep NULL as null. The column
 * order in createTable, the Properties ordinals, the bind indices and the cursor offsets must all
 * agree: column n is ordinal n, is bound at parameter n + 1 and is read at offset + n. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUEST_BUNDLE_V1".
*/
public class RequestBundle_v1Dao extends AbstractDao<RequestBundle_v1, Long> {

    /**
     * The same table name is written again as separate literals in createTable and dropTable, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "REQUEST_BUNDLE_V1";

    /**
     * Properties of entity RequestBundle_v1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag and a column
         * name; only Id is flagged as the key, and it maps to the _id column.
         */
        static public final Property Id = new Property(0, Long.class, "id", true, "_id");
        static public final Property CommunicationType = new Property(1, String.class, "CommunicationType", false, "COMMUNICATION_TYPE");
        static public final Property Resource_url = new Property(2, String.class, "resource_url", false, "RESOURCE_URL");
        static public final Property Res_code_key = new Property(3, String.class, "res_code_key", false, "RES_CODE_KEY");
        static public final Property Res_code_key_extra = new Property(4, String.class, "res_code_key_extra", false, "RES_CODE_KEY_EXTRA");
        static public final Property SimpleActivityName = new Property(5, String.class, "SimpleActivityName", false, "SIMPLE_ACTIVITY_NAME");
        static public final Property End_point_url = new Property(6, String.class, "end_point_url", false, "END_POINT_URL");
        /**
         * Retry_count, Request_type and RequestID are Integer fields, while Request_birth_time and
         * TimeStamp are Long; all five use INTEGER columns.
         */
        static public final Property Retry_count = new Property(7, Integer.class, "retry_count", false, "RETRY_COUNT");
        static public final Property Request_type = new Property(8, Integer.class, "request_type", false, "REQUEST_TYPE");
        static public final Property RequestID = new Property(9, Integer.class, "RequestID", false, "REQUEST_ID");
        static public final Property Request_birth_time = new Property(10, Long.class, "request_birth_time", false, "REQUEST_BIRTH_TIME");
        static public final Property RequestParameters_str = new Property(11, String.class, "requestParameters_str", false, "REQUEST_PARAMETERS_STR");
        static public final Property TimeStamp = new Property(12, Long.class, "TimeStamp", false, "TIME_STAMP");
    };


    /**
     * Builds the DAO from its table configuration alone, with no session.
     */
    public RequestBundle_v1Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public RequestBundle_v1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted without an id gets a
        // new row id that is not reused; no other column has a constraint, so every other field
        // may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "'REQUEST_BUNDLE_V1' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'COMMUNICATION_TYPE' TEXT," + // 1: CommunicationType
                "'RESOURCE_URL' TEXT," + // 2: resource_url
                "'RES_CODE_KEY' TEXT," + // 3: res_code_key
                "'RES_CODE_KEY_EXTRA' TEXT," + // 4: res_code_key_extra
                "'SIMPLE_ACTIVITY_NAME' TEXT," + // 5: SimpleActivityName
                "'END_POINT_URL' TEXT," + // 6: end_point_url
                "'RETRY_COUNT' INTEGER," + // 7: retry_count
                "'REQUEST_TYPE' INTEGER," + // 8: request_type
                "'REQUEST_ID' INTEGER," + // 9: RequestID
                "'REQUEST_BIRTH_TIME' INTEGER," + // 10: request_birth_time
                "'REQUEST_PARAMETERS_STR' TEXT," + // 11: requestParameters_str
                "'TIME_STAMP' INTEGER);"); // 12: TimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; with true it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUEST_BUNDLE_V1'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestBundle_v1 entity) {
        // The compiled statement is reused from one entity to the next, and clearing first resets
        // every parameter to NULL, so a null field on this entity is stored as NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, and therefore NULL, which lets AUTOINCREMENT choose the row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter indices start at 1, one above the column ordinal: CommunicationType is column
        // 1 and is bound at parameter 2.
        String CommunicationType = entity.getCommunicationType();
        if (CommunicationType != null) {
            stmt.bindString(2, CommunicationType);
        }
 
        String resource_url = entity.getResource_url();
        if (resource_url != null) {
            stmt.bindString(3, resource_url);
        }
 
        String res_code_key = entity.getRes_code_key();
        if (res_code_key != null) {
            stmt.bindString(4, res_code_key);
        }
 
        String res_code_key_extra = entity.getRes_code_key_extra();
        if (res_code_key_extra != null) {
            stmt.bindString(5, res_code_key_extra);
        }
 
        String SimpleActivityName = entity.getSimpleActivityName();
        if (SimpleActivityName != null) {
            stmt.bindString(6, SimpleActivityName);
        }
 
        String end_point_url = entity.getEnd_point_url();
        if (end_point_url != null) {
            stmt.bindString(7, end_point_url);
        }
 
        Integer retry_count = entity.getRetry_count();
        if (retry_count != null) {
            // The Integer is widened to long for binding and is read back with getInt.
            stmt.bindLong(8, retry_count);
        }
 
        Integer request_type = entity.getRequest_type();
        if (request_type != null) {
            stmt.bindLong(9, request_type);
        }
 
        Integer RequestID = entity.getRequestID();
        if (RequestID != null) {
            stmt.bindLong(10, RequestID);
        }
 
        Long request_birth_time = entity.getRequest_birth_time();
        if (request_birth_time != null) {
            stmt.bindLong(11, request_birth_time);
        }
 
        String requestParameters_str = entity.getRequestParameters_str();
        if (requestParameters_str != null) {
            stmt.bindString(12, requestParameters_str);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(13, TimeStamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; with offset 0 the key is read
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestBundle_v1 readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getInt or getLong would return 0 for a
        // NULL. For example, a row with a NULL RETRY_COUNT gives retry_count null, not 0. The
        // arguments are passed in column order, so with offset 3 TimeStamp comes from column 15.
        RequestBundle_v1 entity = new RequestBundle_v1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CommunicationType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resource_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // res_code_key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // res_code_key_extra
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SimpleActivityName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // end_point_url
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // retry_count
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // request_type
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // RequestID
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // request_birth_time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // requestParameters_str
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // TimeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestBundle_v1 entity, int offset) {
        // Refills an existing object in place with the same null handling, overwriting all 13
        // fields, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommunicationType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResource_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRes_code_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRes_code_key_extra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSimpleActivityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_point_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRetry_count(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRequest_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRequestID(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRequest_birth_time(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRequestParameters_str(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimeStamp(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RequestBundle_v1 entity, long rowId) {
        // rowId is the SQLite row id of the insert; since _id is an INTEGER PRIMARY KEY it equals
        // the key, so it is stored on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RequestBundle_v1 entity) {
        // A null entity gives a null key instead of a NullPointerException; an entity that has not
        // been inserted also gives null, since its id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns a constant true, so AbstractDao treats this entity type as updatable.
        return true;
    }
    
}
