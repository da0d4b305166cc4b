/*
 * Maps Ecommerce objects to rows of the ECOMMERCE table. bindValues writes an entity's nine fields
 * into statement slots 1 to 9, while readKey and the two readEntity methods read them back from
 * cursor columns offset to offset+8. The ordinal in each Properties entry, the column order in
 * createTable, the bind index (ordinal plus one) and the cursor offset (offset plus ordinal) must
 * stay in step, so adding or reordering a column means editing all four places. The session given
 * to the second constructor is handed to each entity passed through attachEntity.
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
 * DAO for table "ECOMMERCE".
 * PRODUCT_ID is UNIQUE: callers insert and, when that throws, look the stored row up by
 * ProductID.
*/
public class EcommerceDao extends AbstractDao<Ecommerce, Long> {

    public static final String TABLENAME = "ECOMMERCE";

    /**
     * Properties of entity Ecommerce.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; it maps to the _id column, which readKey and getKey
         * use as this DAO's Long key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductID = new Property(1, String.class, "ProductID", false, "PRODUCT_ID");
        public final static Property Jadoo_url = new Property(2, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Thumbnail_image_url = new Property(4, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
        public final static Property Original_image_url = new Property(5, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
        public final static Property Lowest_price = new Property(6, Integer.class, "lowest_price", false, "LOWEST_PRICE");
        public final static Property Retailer_count = new Property(7, Integer.class, "retailer_count", false, "RETAILER_COUNT");
        public final static Property Added_timestamp = new Property(8, Date.class, "added_timestamp", false, "ADDED_TIMESTAMP");
    };

    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands entities a
     * null session.
     */
    private DaoSession daoSession;

    public EcommerceDao(DaoConfig config) {
        super(config);
    }
    
    public EcommerceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ECOMMERCE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' TEXT NOT NULL UNIQUE ," + // 1: ProductID
                "'JADOO_URL' TEXT," + // 2: jadoo_url
                "'TITLE' TEXT," + // 3: title
                "'THUMBNAIL_IMAGE_URL' TEXT," + // 4: thumbnail_image_url
                "'ORIGINAL_IMAGE_URL' TEXT," + // 5: original_image_url
                "'LOWEST_PRICE' INTEGER," + // 6: lowest_price
                "'RETAILER_COUNT' INTEGER," + // 7: retailer_count
                "'ADDED_TIMESTAMP' INTEGER);"); // 8: added_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ECOMMERCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Ecommerce entity) {
        // The compiled statement is reused across entities, and clearing it first means a null
        // field stays unbound, so it is stored as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns a fresh rowid to the INTEGER PRIMARY
        // KEY column on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ProductID = entity.getProductID();
        // PRODUCT_ID is NOT NULL, so an entity with a null ProductID fails the insert with a
        // constraint error.
        if (ProductID != null) {
            stmt.bindString(2, ProductID);
        }
 
        String jadoo_url = entity.getJadoo_url();
        if (jadoo_url != null) {
            stmt.bindString(3, jadoo_url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String thumbnail_image_url = entity.getThumbnail_image_url();
        if (thumbnail_image_url != null) {
            stmt.bindString(5, thumbnail_image_url);
        }
 
        String original_image_url = entity.getOriginal_image_url();
        if (original_image_url != null) {
            stmt.bindString(6, original_image_url);
        }
 
        Integer lowest_price = entity.getLowest_price();
        if (lowest_price != null) {
            // Integer values widen to long for binding, and readEntity reads them back with
            // getInt.
            stmt.bindLong(7, lowest_price);
        }
 
        Integer retailer_count = entity.getRetailer_count();
        if (retailer_count != null) {
            stmt.bindLong(8, retailer_count);
        }
 
        java.util.Date added_timestamp = entity.getAdded_timestamp();
        if (added_timestamp != null) {
            // Stored as epoch milliseconds: a Date whose getTime() is 1500 is stored as 1500 and
            // rebuilt by new Date(1500) when read.
            stmt.bindLong(9, added_timestamp.getTime());
        }
    }

    @Override
    protected void attachEntity(Ecommerce entity) {
        super.attachEntity(entity);
        // Passes the stored session, which may be null, on to the entity after the base class has
        // attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are addressed relative to offset, so the same reader works for a plain select at
        // offset 0 and for a joined row. In FavouritesDao's deep select these nine columns sit
        // right after the nine FAVOURITES columns, at offset 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ecommerce readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and getString cannot
        // report SQL NULL as a null Java value; a NULL column stays null in the entity.
        Ecommerce entity = new Ecommerce( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ProductID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jadoo_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumbnail_image_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // original_image_url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lowest_price
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // retailer_count
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // added_timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ecommerce entity, int offset) {
        // Fills an existing entity in place instead of creating a new one, using the same column
        // order as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJadoo_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginal_image_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLowest_price(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRetailer_count(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAdded_timestamp(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Ecommerce entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is the row's rowid, so the rowid returned by
        // the insert is written back as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ecommerce entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
