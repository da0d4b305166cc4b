/*
 * Maps Retailers objects to rows of the RETAILERS SQLite table through greenDAO's AbstractDao,
 * which calls bindValues when writing and readKey or readEntity when reading. createTable and
 * dropTable manage the table itself. Every field may be null except BrandRetailerID, which the
 * schema marks NOT NULL and which is bound and read without a null test. The added_timestamp Date
 * is stored as epoch milliseconds in an INTEGER column. updateKeyAfterInsert copies the row id
 * that SQLite assigns back into the entity, so an object inserted with a null id comes out of the
 * insert holding its key.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "RETAILERS".
*/
public class RetailersDao extends AbstractDao<Retailers, Long> {

    /**
     * The name is repeated as separate literals in createTable and dropTable, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "RETAILERS";

    /**
     * Properties of entity Retailers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the _id column rather
         * than ID.
         */
        static public final Property Id = new Property(0, Long.class, "id", true, "_id");
        static public final Property BrandRetailerID = new Property(1, String.class, "BrandRetailerID", false, "BRAND_RETAILER_ID");
        static public final Property Original_image_url = new Property(2, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
        static public final Property Resource_key = new Property(3, String.class, "resource_key", false, "RESOURCE_KEY");
        static public final Property Store_locator_url = new Property(4, String.class, "store_locator_url", false, "STORE_LOCATOR_URL");
        static public final Property Display_name = new Property(5, String.class, "display_name", false, "DISPLAY_NAME");
        static public final Property Thumbnail_48_image_url = new Property(6, String.class, "thumbnail_48_image_url", false, "THUMBNAIL_48_IMAGE_URL");
        static public final Property Type = new Property(7, String.class, "type", false, "TYPE");
        static public final Property Update_timestamp = new Property(8, Long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
        static public final Property Wesite_url = new Property(9, String.class, "wesite_url", false, "WESITE_URL");
        /**
         * Declared as Date.class although the column is INTEGER; bindValues and both readEntity
         * methods convert between the two.
         */
        static public final Property Added_timestamp = new Property(10, Date.class, "added_timestamp", false, "ADDED_TIMESTAMP");
        static public final Property Thumbnail_98_image_url = new Property(11, String.class, "thumbnail_98_image_url", false, "THUMBNAIL_98_IMAGE_URL");
        static public final Property Retailer_phone_number = new Property(12, String.class, "retailer_phone_number", false, "RETAILER_PHONE_NUMBER");
        static public final Property Retailer_map_url = new Property(13, String.class, "retailer_map_url", false, "RETAILER_MAP_URL");
        static public final Property AddressList = new Property(14, String.class, "AddressList", false, "ADDRESS_LIST");
    };


    /**
     * Builds the DAO from its table configuration alone, with no session.
     */
    public RetailersDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public RetailersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so creating it
        // again over an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes every index in this class. Column n is bound at n + 1, read at offset
        // + n, and is ordinal n in Properties. BRAND_RETAILER_ID is the only NOT NULL
        // column apart from the key.
        db.execSQL("CREATE TABLE " + constraint + "'RETAILERS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BRAND_RETAILER_ID' TEXT NOT NULL ," + // 1: BrandRetailerID
                "'ORIGINAL_IMAGE_URL' TEXT," + // 2: original_image_url
                "'RESOURCE_KEY' TEXT," + // 3: resource_key
                "'STORE_LOCATOR_URL' TEXT," + // 4: store_locator_url
                "'DISPLAY_NAME' TEXT," + // 5: display_name
                "'THUMBNAIL_48_IMAGE_URL' TEXT," + // 6: thumbnail_48_image_url
                "'TYPE' TEXT," + // 7: type
                "'UPDATE_TIMESTAMP' INTEGER," + // 8: update_timestamp
                "'WESITE_URL' TEXT," + // 9: wesite_url
                "'ADDED_TIMESTAMP' INTEGER," + // 10: added_timestamp
                "'THUMBNAIL_98_IMAGE_URL' TEXT," + // 11: thumbnail_98_image_url
                "'RETAILER_PHONE_NUMBER' TEXT," + // 12: retailer_phone_number
                "'RETAILER_MAP_URL' TEXT," + // 13: retailer_map_url
                "'ADDRESS_LIST' TEXT);"); // 14: AddressList
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; with true it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RETAILERS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Retailers entity) {
        // The compiled statement is reused across entities, and clearing first resets every
        // parameter to NULL, so a field that is null on this entity is not filled from the
        // previous one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound and so stays NULL, which lets AUTOINCREMENT pick a new row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null test because the column is NOT NULL. Android's bindString rejects a
        // null argument, so a Retailers with a null BrandRetailerID stops here and never reaches
        // the database.
        stmt.bindString(2, entity.getBrandRetailerID());
 
        String original_image_url = entity.getOriginal_image_url();
        if (original_image_url != null) {
            stmt.bindString(3, original_image_url);
        }
 
        String resource_key = entity.getResource_key();
        if (resource_key != null) {
            stmt.bindString(4, resource_key);
        }
 
        String store_locator_url = entity.getStore_locator_url();
        if (store_locator_url != null) {
            stmt.bindString(5, store_locator_url);
        }
 
        String display_name = entity.getDisplay_name();
        if (display_name != null) {
            stmt.bindString(6, display_name);
        }
 
        String thumbnail_48_image_url = entity.getThumbnail_48_image_url();
        if (thumbnail_48_image_url != null) {
            stmt.bindString(7, thumbnail_48_image_url);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        // update_timestamp is a plain Long and is bound as it is, with no conversion, unlike the
        // Date below.
        Long update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindLong(9, update_timestamp);
        }
 
        String wesite_url = entity.getWesite_url();
        if (wesite_url != null) {
            stmt.bindString(10, wesite_url);
        }
 
        Date added_timestamp = entity.getAdded_timestamp();
        if (added_timestamp != null) {
            // The Date becomes milliseconds since the epoch; for example, new Date(1500) is bound
            // as 1500.
            stmt.bindLong(11, added_timestamp.getTime());
        }
 
        String thumbnail_98_image_url = entity.getThumbnail_98_image_url();
        if (thumbnail_98_image_url != null) {
            stmt.bindString(12, thumbnail_98_image_url);
        }
 
        String retailer_phone_number = entity.getRetailer_phone_number();
        if (retailer_phone_number != null) {
            stmt.bindString(13, retailer_phone_number);
        }
 
        String retailer_map_url = entity.getRetailer_map_url();
        if (retailer_map_url != null) {
            stmt.bindString(14, retailer_map_url);
        }
 
        String AddressList = entity.getAddressList();
        if (AddressList != null) {
            stmt.bindString(15, AddressList);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Retailers readEntity(Cursor cursor, int offset) {
        // BrandRetailerID is read with getString and no isNull test, relying on the NOT NULL
        // column. Every other column keeps NULL as null instead of 0. With offset 0, an
        // ADDED_TIMESTAMP of 1500 becomes new Date(1500), and with offset 2 AddressList is read
        // from column 16.
        Retailers entity = new Retailers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // BrandRetailerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // original_image_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resource_key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // store_locator_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // display_name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail_48_image_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // update_timestamp
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wesite_url
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // added_timestamp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // thumbnail_98_image_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // retailer_phone_number
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // retailer_map_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // AddressList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Retailers entity, int offset) {
        // Refills an existing object in place with the same conversions, overwriting all 15
        // fields, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // BrandRetailerID skips the isNull test here as well, on the same NOT NULL grounds as the
        // constructor path.
        entity.setBrandRetailerID(cursor.getString(offset + 1));
        entity.setOriginal_image_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResource_key(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStore_locator_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplay_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnail_48_image_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdate_timestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setWesite_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Builds a new Date from the stored milliseconds, so the object receives a fresh Date
        // rather than the one it held before.
        entity.setAdded_timestamp(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setThumbnail_98_image_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRetailer_phone_number(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRetailer_map_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddressList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Retailers entity, long rowId) {
        // rowId is the SQLite row id of the insert; since _id is an INTEGER PRIMARY KEY it equals
        // the key, so it is stored on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Retailers entity) {
        // A null entity gives a null key instead of a NullPointerException; an entity that has not
        // been inserted also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns a constant true, so AbstractDao treats Retailers as updatable.
        return true;
    }
    
}
