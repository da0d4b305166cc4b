/*
 * Maps Books to the BOOKS table with an integer primary key in _id. Inserting a book with no id
 * lets SQLite pick the key, and updateKeyAfterInsert writes it back so that getKey can return it
 * for later updates and deletes. Entities the DAO hands out or stores pass through attachEntity,
 * which gives them the session they need to load their retailer offers and to use their own
 * delete, update and refresh.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOOKS".
 * PRODUCT_ID (the ISBN) is UNIQUE: callers insert and, when that throws, look the stored row
 * up by ProductID.
*/
public class BooksDao extends AbstractDao<Books, Long> {

    public static final String TABLENAME = "BOOKS";

    /**
     * Properties of entity Books.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset of the key and, plus one, its bind position; this is
         * the only property flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Maps to the NOT NULL UNIQUE column, so no two stored Books can share a ProductID.
         */
        public final static Property ProductID = new Property(1, String.class, "ProductID", false, "PRODUCT_ID");
        public final static Property Jadoo_url = new Property(2, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Publisher = new Property(5, String.class, "publisher", false, "PUBLISHER");
        public final static Property Thumbnail_image_url = new Property(6, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
        public final static Property Lowest_price = new Property(7, Float.class, "lowest_price", false, "LOWEST_PRICE");
        public final static Property Retailer_count = new Property(8, Integer.class, "retailer_count", false, "RETAILER_COUNT");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument one it stays null, and
     * attached Books then get no session, so their getProduct_listing, delete, update and refresh
     * throw DaoException.
     */
    private DaoSession daoSession;

    public BooksDao(DaoConfig config) {
        super(config);
    }
    
    public BooksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted with NULL there
        // gets the next free rowid. PRODUCT_ID rejects NULL and duplicates: inserting a second
        // book with the same ISBN, or one with no ProductID, fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'BOOKS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'PRODUCT_ID' TEXT NOT NULL UNIQUE ," + // 1: ProductID
                "'JADOO_URL' TEXT," + // 2: jadoo_url
                "'TITLE' TEXT," + // 3: title
                "'AUTHOR' TEXT," + // 4: author
                "'PUBLISHER' TEXT," + // 5: publisher
                "'THUMBNAIL_IMAGE_URL' TEXT," + // 6: thumbnail_image_url
                "'LOWEST_PRICE' REAL," + // 7: lowest_price
                "'RETAILER_COUNT' INTEGER);"); // 8: retailer_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOKS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Books entity) {
        // Clears values left from the previous use of the reused statement; any field skipped
        // below stays NULL, and a null id then lets SQLite assign the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ProductID = entity.getProductID();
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
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(6, publisher);
        }
 
        String thumbnail_image_url = entity.getThumbnail_image_url();
        if (thumbnail_image_url != null) {
            stmt.bindString(7, thumbnail_image_url);
        }
 
        Float lowest_price = entity.getLowest_price();
        if (lowest_price != null) {
            stmt.bindDouble(8, lowest_price);
        }
 
        Integer retailer_count = entity.getRetailer_count();
        if (retailer_count != null) {
            stmt.bindLong(9, retailer_count);
        }
    }

    @Override
    protected void attachEntity(Books entity) {
        // The base call runs first; then __setDaoSession stores the session and looks up BooksDao
        // as myDao, the pair Books needs for its relation and for its delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Books readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is the column order 0 to 8 of
        // createTable; a NULL column becomes null instead of 0.
        Books entity = new Books( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ProductID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jadoo_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publisher
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnail_image_url
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // lowest_price
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // retailer_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Books entity, int offset) {
        // Writes into an existing instance in the same column order as the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJadoo_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublisher(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnail_image_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLowest_price(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setRetailer_count(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Books entity, long rowId) {
        // rowId is the key SQLite assigned or kept; for example, a book with a null id inserted
        // into an empty table gets 1, which is then set on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Books entity) {
        // A null entity gives a null key instead of throwing.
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
