/*
 * Maps BookRetailerListing to a keyless SQLite table: the key type is Void and every key method
 * returns null, so rows are never found by id, only by the BOOKS_ID column through
 * _queryBooks_Product_listing, which Books.getProduct_listing calls to fill its offers. Writes go
 * through bindValues and reads through the two readEntity methods, and both depend on the column
 * order fixed in Properties and createTable.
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
 * DAO for table "BOOK_RETAILER_LISTING".
*/
public class BookRetailerListingDao extends AbstractDao<BookRetailerListing, Void> {

    /**
     * createTable and dropTable spell this name out again in quotes, so a rename has to touch all
     * three.
     */
    public static final String TABLENAME = "BOOK_RETAILER_LISTING";

    /**
     * Properties of entity BookRetailerListing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the 0-based column position used as the cursor offset,
         * and the fourth says whether the column is the primary key; no property here is one.
         */
        public final static Property BooksId = new Property(0, Long.class, "BooksId", false, "BOOKS_ID");
        public final static Property Retailer = new Property(1, String.class, "retailer", false, "RETAILER");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Publisher = new Property(4, String.class, "publisher", false, "PUBLISHER");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Price = new Property(6, Float.class, "price", false, "PRICE");
        public final static Property Mrp = new Property(7, Float.class, "mrp", false, "MRP");
        public final static Property Our_price = new Property(8, Float.class, "our_price", false, "OUR_PRICE");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
    };

    /**
     * Built once on the first call and then shared; each thread takes its own copy through
     * forCurrentThread before setting the parameter.
     */
    private Query<BookRetailerListing> books_Product_listingQuery;

    public BookRetailerListingDao(DaoConfig config) {
        super(config);
    }
    
    public BookRetailerListingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // 'BOOK_RETAILER_LISTING'", otherwise it fails if the table is already there. The table
        // has no primary key, index or constraint, so several rows may share a BOOKS_ID and
        // identical rows are all kept.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOK_RETAILER_LISTING' (" + //
                "'BOOKS_ID' INTEGER," + // 0: BooksId
                "'RETAILER' TEXT," + // 1: retailer
                "'TITLE' TEXT," + // 2: title
                "'AUTHOR' TEXT," + // 3: author
                "'PUBLISHER' TEXT," + // 4: publisher
                "'THUMBNAIL' TEXT," + // 5: thumbnail
                "'PRICE' REAL," + // 6: price
                "'MRP' REAL," + // 7: mrp
                "'OUR_PRICE' REAL," + // 8: our_price
                "'URL' TEXT);"); // 9: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOK_RETAILER_LISTING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BookRetailerListing entity) {
        // The compiled statement is reused across inserts, so earlier values must be cleared; a
        // parameter left unbound after this is NULL, which is how null fields reach the table.
        stmt.clearBindings();
 
        Long BooksId = entity.getBooksId();
        if (BooksId != null) {
            // Bind positions are 1-based, one more than the Property ordinal: BooksId is ordinal 0
            // and position 1.
            stmt.bindLong(1, BooksId);
        }
 
        String retailer = entity.getRetailer();
        if (retailer != null) {
            stmt.bindString(2, retailer);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(5, publisher);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            stmt.bindDouble(8, mrp);
        }
 
        Float our_price = entity.getOur_price();
        if (our_price != null) {
            stmt.bindDouble(9, our_price);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BookRetailerListing readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same code reads a
        // row whether it starts at column 0 or later; each isNull check keeps NULL as null instead
        // of 0 or 0.0.
        BookRetailerListing entity = new BookRetailerListing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // BooksId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // retailer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // publisher
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnail
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // mrp
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // our_price
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookRetailerListing entity, int offset) {
        // Fills an existing instance in the same column order as the constructor-based readEntity
        // above; the two must change together.
        entity.setBooksId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRetailer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublisher(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMrp(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setOur_price(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(BookRetailerListing entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BookRetailerListing entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "product_listing" to-many relationship of Books. */
    public List<BookRetailerListing> _queryBooks_Product_listing(Long BooksId) {
        // Locking on the DAO keeps two threads calling at once from both building the query.
        synchronized (this) {
            if (books_Product_listingQuery == null) {
                QueryBuilder<BookRetailerListing> queryBuilder = queryBuilder();
                // eq(null) only reserves the single parameter slot; the real BooksId is set on
                // each call below.
                queryBuilder.where(Properties.BooksId.eq(null));
                books_Product_listingQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's query instance, so setParameter here does not
        // change a query another thread is running.
        Query<BookRetailerListing> query = books_Product_listingQuery.forCurrentThread();
        // Example: BooksId 7 lists every row with BOOKS_ID 7, in no stated order, and gives an
        // empty list when none match.
        query.setParameter(0, BooksId);
        return query.list();
    }

}
