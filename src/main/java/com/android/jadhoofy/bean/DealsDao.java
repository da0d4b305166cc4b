/*
 * Converts Deals objects to and from rows of the SQLite table DEALS through greenDAO's
 * AbstractDao. The table has thirteen columns: the _id key, the DEAL_ID text, four prices stored
 * as REAL and seven more text fields. Writing goes through bindValues, which copies each non-null
 * field into a prepared statement. Reading goes through readKey and the two readEntity methods,
 * which turn NULL columns back into null fields. The Properties ordinals, CREATE TABLE columns,
 * bind indexes and cursor offsets all follow one order, with each bind index one above its
 * ordinal, so a new field has to be added in the same place in each.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEALS".
 * DEAL_ID is UNIQUE: callers look a deal up by DealID before inserting it.
*/
public class DealsDao extends AbstractDao<Deals, Long> {

    /**
     * Matches the quoted table name written out in createTable and dropTable; renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "DEALS";

    /**
     * Properties of entity Deals.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 means cursor offset 0 and bind index 1; the true flag makes this the primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Backed by a UNIQUE column, so a QueryBuilder lookup on this property finds at most one
         * deal for a given non-null value.
         */
        public final static Property DealID = new Property(1, String.class, "DealID", false, "DEAL_ID");
        public final static Property Crawl_source = new Property(2, String.class, "crawl_source", false, "CRAWL_SOURCE");
        /**
         * The four price fields are Float in Java but REAL, a double, in SQLite.
         */
        public final static Property Discount_percentage = new Property(3, Float.class, "discount_percentage", false, "DISCOUNT_PERCENTAGE");
        public final static Property Discount_price = new Property(4, Float.class, "discount_price", false, "DISCOUNT_PRICE");
        public final static Property Image_url = new Property(5, String.class, "image_url", false, "IMAGE_URL");
        /**
         * Kept as raw text; nothing here parses it or orders it as a time.
         */
        public final static Property Issue_timestamp = new Property(6, String.class, "issue_timestamp", false, "ISSUE_TIMESTAMP");
        public final static Property Mrp = new Property(7, Float.class, "mrp", false, "MRP");
        public final static Property Price = new Property(8, Float.class, "price", false, "PRICE");
        public final static Property Product_url = new Property(9, String.class, "product_url", false, "PRODUCT_URL");
        public final static Property Retailer = new Property(10, String.class, "retailer", false, "RETAILER");
        public final static Property Retailer_url = new Property(11, String.class, "retailer_url", false, "RETAILER_URL");
        /**
         * Last ordinal, 12, so title sits at bind index 13 and cursor offset 12.
         */
        public final static Property Title = new Property(12, String.class, "title", false, "TITLE");
    };

    public DealsDao(DaoConfig config) {
        super(config);
    }
    
    public DealsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement starts "CREATE TABLE IF NOT EXISTS 'DEALS'", which
        // leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on DEAL_ID makes SQLite reject a second row with the same non-null value, though
        // rows with a NULL DEAL_ID may repeat.
        db.execSQL("CREATE TABLE " + constraint + "'DEALS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEAL_ID' TEXT UNIQUE ," + // 1: DealID
                "'CRAWL_SOURCE' TEXT," + // 2: crawl_source
                "'DISCOUNT_PERCENTAGE' REAL," + // 3: discount_percentage
                "'DISCOUNT_PRICE' REAL," + // 4: discount_price
                "'IMAGE_URL' TEXT," + // 5: image_url
                "'ISSUE_TIMESTAMP' TEXT," + // 6: issue_timestamp
                "'MRP' REAL," + // 7: mrp
                "'PRICE' REAL," + // 8: price
                "'PRODUCT_URL' TEXT," + // 9: product_url
                "'RETAILER' TEXT," + // 10: retailer
                "'RETAILER_URL' TEXT," + // 11: retailer_url
                "'TITLE' TEXT);"); // 12: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists unset, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEALS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Deals entity) {
        // The compiled statement is shared between entities; clearing it makes each field skipped
        // below go in as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String DealID = entity.getDealID();
        if (DealID != null) {
            stmt.bindString(2, DealID);
        }
 
        String crawl_source = entity.getCrawl_source();
        if (crawl_source != null) {
            stmt.bindString(3, crawl_source);
        }
 
        Float discount_percentage = entity.getDiscount_percentage();
        if (discount_percentage != null) {
            // The float is widened to double with no loss, and getFloat later narrows it back to
            // the same float, so 19.99f round-trips as 19.99f.
            stmt.bindDouble(4, discount_percentage);
        }
 
        Float discount_price = entity.getDiscount_price();
        if (discount_price != null) {
            stmt.bindDouble(5, discount_price);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(6, image_url);
        }
 
        String issue_timestamp = entity.getIssue_timestamp();
        if (issue_timestamp != null) {
            // Bound as the same string that was set; no date conversion happens.
            stmt.bindString(7, issue_timestamp);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            stmt.bindDouble(8, mrp);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(9, price);
        }
 
        String product_url = entity.getProduct_url();
        if (product_url != null) {
            stmt.bindString(10, product_url);
        }
 
        String retailer = entity.getRetailer();
        if (retailer != null) {
            stmt.bindString(11, retailer);
        }
 
        String retailer_url = entity.getRetailer_url();
        if (retailer_url != null) {
            stmt.bindString(12, retailer_url);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            // Index 13 is the last of the thirteen placeholders; each index is the property
            // ordinal plus one.
            stmt.bindString(13, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where the DEALS columns start in the cursor, so when a join places them from
        // column 4, the key comes from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Deals readEntity(Cursor cursor, int offset) {
        // The argument order must follow the column order, since the constructor takes all
        // thirteen values by position.
        Deals entity = new Deals( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // DealID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // crawl_source
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // discount_percentage
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // discount_price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // issue_timestamp
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // mrp
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // price
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // product_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // retailer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // retailer_url
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Deals entity, int offset) {
        // Writes into an existing object instead of creating one, as used when an entity is
        // refreshed from its row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCrawl_source(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscount_percentage(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDiscount_price(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setImage_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssue_timestamp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMrp(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setPrice(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setProduct_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRetailer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRetailer_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Deals entity, long rowId) {
        // Copies the SQLite row id, which equals _id for an INTEGER PRIMARY KEY, into the entity
        // so later update and delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Deals entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update write changed Deals back to their rows.
        return true;
    }
    
}
