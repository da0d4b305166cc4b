/*
 * Maps OfferTags to the OFFER_TAGS SQLite table through greenDAO. createTable and dropTable manage
 * the schema, bindValues writes an entity into a prepared statement, and the two readEntity
 * methods turn a cursor row back into an entity. The entity has no key property, so the key hooks
 * return null and rows are reached only through queries such as the per-SKU-list lookup at the
 * end. Column positions follow one order everywhere: Properties ordinals 0 to 4, the CREATE TABLE
 * columns and the cursor offsets, with bind indices at ordinal plus one.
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
 * DAO for table OFFER_TAGS.
 */
public class OfferTagsDao extends AbstractDao<OfferTags, Void> {

    public static final String TABLENAME = "OFFER_TAGS";

    /**
     * Properties of entity OfferTags.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, a field name, a primary-key flag (false for
         * all five) and a column name, and QueryBuilder conditions use that column name.
         */
        public final static Property Offer_tag_key = new Property(0, String.class, "offer_tag_key", false, "OFFER_TAG_KEY");
    
        public final static Property SKUListId = new Property(1, Long.class, "SKUListId", false, "SKULIST_ID");
        public final static Property Display_name = new Property(2, String.class, "display_name", false, "DISPLAY_NAME");
        public final static Property Display_message = new Property(3, String.class, "display_message", false, "DISPLAY_MESSAGE");
        public final static Property Original_image_url = new Property(4, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
    }

    /**
     * Built on first use and then reused for every SKU list id; only the bound parameter changes
     * between calls.
     */
    private Query<OfferTags> sKUList_Offer_tag_dataQuery;

    public OfferTagsDao(DaoConfig config) {
        super(config);
    }
    
    public OfferTagsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'OFFER_TAGS', so it
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'OFFER_TAGS' (" + //
                "'OFFER_TAG_KEY' TEXT NOT NULL ," + // 0: offer_tag_key
                "'SKULIST_ID' INTEGER," + // 1: SKUListId
                "'DISPLAY_NAME' TEXT," + // 2: display_name
                "'DISPLAY_MESSAGE' TEXT," + // 3: display_message
                "'ORIGINAL_IMAGE_URL' TEXT);"); // 4: original_image_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFER_TAGS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OfferTags entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // a column that is null here and is therefore left unbound.
        stmt.clearBindings();
 
        // Bound with no null check because the column is NOT NULL, so the key must be set before
        // insert or update.
        stmt.bindString(1, entity.getOffer_tag_key());
        
        Long ADDON_ID = entity.getSKUListId();
        if (ADDON_ID != null) {
            stmt.bindLong(2, ADDON_ID);
        }
        
        String NAME = entity.getDisplay_name();
        if (NAME != null) {
            stmt.bindString(3, NAME);
        }
 
        String DESCRIPTION = entity.getDisplay_message();
        if (DESCRIPTION != null) {
            stmt.bindString(4, DESCRIPTION);
        }
        
        String ORIGINAL_IMAGE_URL = entity.getOriginal_image_url();
        if (ORIGINAL_IMAGE_URL != null) {
            stmt.bindString(5, ORIGINAL_IMAGE_URL);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public OfferTags readEntity(Cursor cursor, int offset) {
    	// offset is where this entity's columns begin in the row: with offset 3 the key comes from
    	// column 3 and SKUListId from column 4. Null cells in columns 1 to 4 become null fields,
    	// not 0 or empty text.
    	OfferTags offerTags = new OfferTags( //
        		cursor.getString(offset + 0), // offer_tag_key
        		cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // SKUListId
        		cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // display_name
        		cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // display_message
        		cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // original_image_url
        );
        return offerTags;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OfferTags entity, int offset) {
        entity.setOffer_tag_key(cursor.getString(offset + 0));
        entity.setSKUListId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDisplay_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplay_message(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginal_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(OfferTags entity, long rowId) {
        // Returning null drops the SQLite row id, since the entity has no key field to store it
        // in.
        return null;
    } 

    /** @inheritdoc */
    @Override
    public Void getKey(OfferTags entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sKUList_Offer_tag_data" to-many relationship of SKUList. */
    public List<OfferTags> _querySKUList_Offer_tag_data(Long SKUListId) {
        // Only the one-time build is synchronized. forCurrentThread then gives each thread its own
        // copy, so setParameter on one thread does not change another thread's query. Calling with
        // 7 returns every row whose SKULIST_ID is 7.
        synchronized (this) {
            if (sKUList_Offer_tag_dataQuery == null) {
                QueryBuilder<OfferTags> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SKUListId.eq(null));
                sKUList_Offer_tag_dataQuery = queryBuilder.build();
            }
        }
        Query<OfferTags> query = sKUList_Offer_tag_dataQuery.forCurrentThread();
        query.setParameter(0, SKUListId);
        return query.list();
    }

}
