/*
 * Maps Coupons objects to the COUPONS table, which has no declared key, so the DAO's key type is
 * Void. bindValues writes the six fields in the column order of createTable, and both readEntity
 * methods read them back in that order. The applicable-coupons query selects coupons by SKUListId.
 * It is built once and then copied for each calling thread before its parameter is set.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COUPONS".
*/
public class CouponsDao extends AbstractDao<Coupons, Void> {

    /**
     * Table name quoted in createTable and dropTable; both must change together.
     */
    public static final String TABLENAME = "COUPONS";

    /**
     * Properties of entity Coupons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the createTable column order, and none is flagged as a primary key.
         */
        public final static Property Coupon_key = new Property(0, String.class, "coupon_key", false, "COUPON_KEY");
        public final static Property SKUListId = new Property(1, Long.class, "SKUListId", false, "SKULIST_ID");
        public final static Property Display_message = new Property(2, String.class, "display_message", false, "DISPLAY_MESSAGE");
        public final static Property Display_name = new Property(3, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Offer_percetange = new Property(4, Integer.class, "offer_percetange", false, "OFFER_PERCETANGE");
        public final static Property Offer_value = new Property(5, Integer.class, "offer_value", false, "OFFER_VALUE");
    };

    /**
     * Built on the first call of _querySKUList_Applicable_coupons and shared afterwards; each
     * caller works on a per-thread copy.
     */
    private Query<Coupons> sKUList_Applicable_couponsQuery;

    public CouponsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the superclass only and is not kept in this DAO.
     */
    public CouponsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key column is declared, so SQLite identifies rows by its implicit rowid, and
        // nothing stops two rows from having the same coupon_key.
        db.execSQL("CREATE TABLE " + constraint + "'COUPONS' (" + //
                "'COUPON_KEY' TEXT NOT NULL ," + // 0: coupon_key
                "'SKULIST_ID' INTEGER," + // 1: SKUListId
                "'DISPLAY_MESSAGE' TEXT," + // 2: display_message
                "'DISPLAY_NAME' TEXT," + // 3: display_name
                "'OFFER_PERCETANGE' INTEGER," + // 4: offer_percetange
                "'OFFER_VALUE' INTEGER);"); // 5: offer_value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COUPONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Coupons entity) {
        stmt.clearBindings();
 
        // Bound with no null check because the column is NOT NULL; Android's bindString throws
        // IllegalArgumentException for a null coupon_key.
        stmt.bindString(1, entity.getCoupon_key());
 
        Long SKUListId = entity.getSKUListId();
        if (SKUListId != null) {
            stmt.bindLong(2, SKUListId);
        }
 
        String display_message = entity.getDisplay_message();
        if (display_message != null) {
            stmt.bindString(3, display_message);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(4, display_name);
        }
 
        Integer offer_percetange = entity.getOffer_percetange();
        if (offer_percetange != null) {
            // The Integer is widened to long, since SQLite binds integers as 64-bit values.
            stmt.bindLong(5, offer_percetange);
        }
 
        Integer offer_value = entity.getOffer_value();
        if (offer_value != null) {
            stmt.bindLong(6, offer_value);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Coupons has no key column, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Coupons readEntity(Cursor cursor, int offset) {
        // coupon_key is read without an isNull check because the column is NOT NULL; the other
        // columns become null when NULL.
        Coupons entity = new Coupons( //
            cursor.getString(offset + 0), // coupon_key
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // SKUListId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // display_message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // display_name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // offer_percetange
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // offer_value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Coupons entity, int offset) {
        entity.setCoupon_key(cursor.getString(offset + 0));
        entity.setSKUListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDisplay_message(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOffer_percetange(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOffer_value(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Coupons entity, long rowId) {
        // The rowid SQLite assigned is discarded, because Coupons has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Coupons entity) {
        // Returns null for every entity, since a coupon has no key this DAO can report.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the applicable coupons of a SKUList. */
    public List<Coupons> _querySKUList_Applicable_coupons(Long SKUListId) {
        // Synchronized so that concurrent first callers build the shared query only once.
        synchronized (this) {
            if (sKUList_Applicable_couponsQuery == null) {
                QueryBuilder<Coupons> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder parameter at index 0, which setParameter
                // fills in on every call.
                queryBuilder.where(Properties.SKUListId.eq(null));
                sKUList_Applicable_couponsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // affect queries running on other threads.
        Query<Coupons> query = sKUList_Applicable_couponsQuery.forCurrentThread();
        query.setParameter(0, SKUListId);
        return query.list();
    }

}
