/*
 * Maps Flyer_v1 onto the fifteen-column SQLite table FLYER_V1 through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into a
 * prepared statement, and readKey and both readEntity variants rebuild keys and entities from
 * cursor rows. Column position is shared by the Properties ordinals, the CREATE TABLE list, the
 * 1-based bind indices and the 0-based cursor offsets. For example, valid_until is ordinal 11,
 * bind index 12 and offset + 11, so moving one column means changing all four places. After an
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
 * DAO for table "FLYER_V1".
 * FLYER_ID is UNIQUE: a flyer is stored once and refreshed in place by FlyerID.
 * FLYER_PRODUCTS_V1 holds the flyer's "flyer_products" object as raw JSON text.
*/
public class Flyer_v1Dao extends AbstractDao<Flyer_v1, Long> {

    /**
     * Same name as the quoted table in createTable and dropTable, and it must stay identical to
     * it.
     */
    public static final String TABLENAME = "FLYER_V1";

    /**
     * Properties of entity Flyer_v1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary-key flag and column "_id" make id the key that getKey, readKey and
         * updateKeyAfterInsert handle; ordinal 0 is both its bind index minus one and its cursor
         * offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Only FlyerID has NOT NULL UNIQUE in the schema, so it is the one column a query can use
         * to find a single flyer by business ID.
         */
        public final static Property FlyerID = new Property(1, String.class, "FlyerID", false, "FLYER_ID");
        public final static Property Issuer = new Property(2, String.class, "issuer", false, "ISSUER");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Thumbnail_image_url = new Property(5, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
        public final static Property Issuer_type = new Property(6, String.class, "issuer_type", false, "ISSUER_TYPE");
        public final static Property Retailer = new Property(7, String.class, "retailer", false, "RETAILER");
        public final static Property Retailer_id = new Property(8, String.class, "retailer_id", false, "RETAILER_ID");
        public final static Property Retailer_key = new Property(9, String.class, "retailer_key", false, "RETAILER_KEY");
        /**
         * Valid_from and Valid_until are declared as String and stored as TEXT, so SQL comparisons
         * or ORDER BY on them are textual. They follow date order only if the stored format sorts
         * that way character by character.
         */
        public final static Property Valid_from = new Property(10, String.class, "valid_from", false, "VALID_FROM");
        public final static Property Valid_until = new Property(11, String.class, "valid_until", false, "VALID_UNTIL");
        public final static Property Hotspot_image = new Property(12, String.class, "hotspot_image", false, "HOTSPOT_IMAGE");
        /**
         * Mapped as a plain String; this class neither parses nor checks the JSON it holds.
         */
        public final static Property Flyer_products_v1 = new Property(13, String.class, "flyer_products_v1", false, "FLYER_PRODUCTS_V1");
        public final static Property Freshness_tag = new Property(14, String.class, "freshness_tag", false, "FRESHNESS_TAG");
    };

    public Flyer_v1Dao(DaoConfig config) {
        super(config);
    }
    
    public Flyer_v1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has the
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FLYER_ID is NOT NULL as well as UNIQUE. A flyer without an ID cannot be inserted, and a
        // plain insert of an ID already present fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'FLYER_V1' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FLYER_ID' TEXT NOT NULL UNIQUE ," + // 1: FlyerID
                "'ISSUER' TEXT," + // 2: issuer
                "'CATEGORY' TEXT," + // 3: category
                "'IMAGE_URL' TEXT," + // 4: image_url
                "'THUMBNAIL_IMAGE_URL' TEXT," + // 5: thumbnail_image_url
                "'ISSUER_TYPE' TEXT," + // 6: issuer_type
                "'RETAILER' TEXT," + // 7: retailer
                "'RETAILER_ID' TEXT," + // 8: retailer_id
                "'RETAILER_KEY' TEXT," + // 9: retailer_key
                "'VALID_FROM' TEXT," + // 10: valid_from
                "'VALID_UNTIL' TEXT," + // 11: valid_until
                "'HOTSPOT_IMAGE' TEXT," + // 12: hotspot_image
                "'FLYER_PRODUCTS_V1' TEXT," + // 13: flyer_products_v1
                "'FRESHNESS_TAG' TEXT);"); // 14: freshness_tag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and every stored flyer with it; passing true avoids an error when the
        // table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLYER_V1'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Flyer_v1 entity) {
        // Null fields are skipped below rather than bound. Clearing first resets all fifteen
        // indices to NULL, so a reused statement cannot carry a value over from the previous
        // flyer.
        stmt.clearBindings();
 
        // A null id leaves index 1 as NULL, which lets SQLite choose a new rowid for the INTEGER
        // PRIMARY KEY on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null FlyerID is not bound and stays NULL, which the NOT NULL constraint rejects when
        // the statement runs. It is not caught here.
        String FlyerID = entity.getFlyerID();
        if (FlyerID != null) {
            stmt.bindString(2, FlyerID);
        }
 
        String issuer = entity.getIssuer();
        if (issuer != null) {
            stmt.bindString(3, issuer);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(5, image_url);
        }
 
        String thumbnail_image_url = entity.getThumbnail_image_url();
        if (thumbnail_image_url != null) {
            stmt.bindString(6, thumbnail_image_url);
        }
 
        String issuer_type = entity.getIssuer_type();
        if (issuer_type != null) {
            stmt.bindString(7, issuer_type);
        }
 
        String retailer = entity.getRetailer();
        if (retailer != null) {
            stmt.bindString(8, retailer);
        }
 
        String retailer_id = entity.getRetailer_id();
        if (retailer_id != null) {
            stmt.bindString(9, retailer_id);
        }
 
        String retailer_key = entity.getRetailer_key();
        if (retailer_key != null) {
            stmt.bindString(10, retailer_key);
        }
 
        String valid_from = entity.getValid_from();
        if (valid_from != null) {
            stmt.bindString(11, valid_from);
        }
 
        String valid_until = entity.getValid_until();
        if (valid_until != null) {
            stmt.bindString(12, valid_until);
        }
 
        String hotspot_image = entity.getHotspot_image();
        if (hotspot_image != null) {
            stmt.bindString(13, hotspot_image);
        }
 
        // The JSON text is bound unchanged as one string, at index 14 to match ordinal 13.
        String flyer_products_v1 = entity.getFlyer_products_v1();
        if (flyer_products_v1 != null) {
            stmt.bindString(14, flyer_products_v1);
        }
 
        // Last column: index 15 here matches cursor offset + 14 in both readEntity methods.
        String freshness_tag = entity.getFreshness_tag();
        if (freshness_tag != null) {
            stmt.bindString(15, freshness_tag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0. A NULL there returns null, as for an entity not yet
        // inserted.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Flyer_v1 readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order 0 to 14, and each one is checked with isNull
        // so a NULL cell becomes null rather than a default value.
        Flyer_v1 entity = new Flyer_v1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FlyerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issuer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnail_image_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // issuer_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // retailer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // retailer_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // retailer_key
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // valid_from
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // valid_until
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hotspot_image
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // flyer_products_v1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // freshness_tag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Flyer_v1 entity, int offset) {
        // Overwrites every field of an existing object from the row, one setter per column, with
        // the same offsets as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlyerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssuer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail_image_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssuer_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRetailer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRetailer_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRetailer_key(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setValid_from(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValid_until(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHotspot_image(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The flyer-products JSON is copied back as raw text, just as bindValues stored it.
        entity.setFlyer_products_v1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFreshness_tag(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Flyer_v1 entity, long rowId) {
        // Writes the SQLite-assigned row id into the entity so that later update and delete calls
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Flyer_v1 entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows stored flyers to be updated by key.
        return true;
    }
    
}
