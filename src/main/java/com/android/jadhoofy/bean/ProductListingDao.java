/*
 * Maps ProductListing entities to and from the PRODUCT_LISTING table, whose seventeen columns sit
 * in a fixed order that every method relies on. Properties gives each column's ordinal and name,
 * createTable lays the columns out in that order, bindValues writes them to 1-based statement
 * slots, and both readEntity overloads read them back from 0-based cursor offsets. The table has
 * no key column, so the key type is Void and all key hooks return null.
 * _queryEcommerce_Product_listing fetches the listings for one EcommerceId through a query object
 * built on first use and then shared by all callers.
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
 * DAO for table "PRODUCT_LISTING".
*/
public class ProductListingDao extends AbstractDao<ProductListing, Void> {

    public static final String TABLENAME = "PRODUCT_LISTING";

    /**
     * Properties of entity ProductListing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 16 match the column order in createTable and the cursor offsets in
         * readEntity. The fourth argument, false, marks none of them as primary key, which agrees
         * with the Void key type.
         */
        public final static Property EcommerceId = new Property(0, long.class, "EcommerceId", false, "ECOMMERCE_ID");
        public final static Property Brand = new Property(1, String.class, "brand", false, "BRAND");
        public final static Property Cashback = new Property(2, String.class, "cashback", false, "CASHBACK");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Discount_price = new Property(4, String.class, "discount_price", false, "DISCOUNT_PRICE");
        /**
         * Mrp, Price and Price_change are Float rather than float, so a NULL REAL column can come
         * back as null instead of a number.
         */
        public final static Property Mrp = new Property(5, Float.class, "mrp", false, "MRP");
        public final static Property Offers = new Property(6, String.class, "offers", false, "OFFERS");
        public final static Property Price = new Property(7, Float.class, "price", false, "PRICE");
        public final static Property Price_change = new Property(8, Float.class, "price_change", false, "PRICE_CHANGE");
        public final static Property Product_type = new Property(9, String.class, "product_type", false, "PRODUCT_TYPE");
        public final static Property Retailer = new Property(10, String.class, "retailer", false, "RETAILER");
        public final static Property Shipping_charges = new Property(11, String.class, "shipping_charges", false, "SHIPPING_CHARGES");
        public final static Property Shipping_time = new Property(12, String.class, "shipping_time", false, "SHIPPING_TIME");
        /**
         * Stock is a Boolean kept in an INTEGER column as 1 or 0; see bindValues and readEntity.
         */
        public final static Property Stock = new Property(13, Boolean.class, "stock", false, "STOCK");
        public final static Property Sub_category = new Property(14, String.class, "sub_category", false, "SUB_CATEGORY");
        public final static Property Thumbnail_image_url = new Property(15, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
        public final static Property Url = new Property(16, String.class, "url", false, "URL");
    }

    /**
     * Cached query for _queryEcommerce_Product_listing. It is null until the first call, then
     * reused with a new parameter on each call.
     */
    private Query<ProductListing> ecommerce_Product_listingQuery;

    /**
     * Both constructors only hand their arguments to AbstractDao.
     */
    public ProductListingDao(DaoConfig config) {
        super(config);
    }
    
    public ProductListingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone. With false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ECOMMERCE_ID is the only NOT NULL column, matching the primitive long in the entity;
        // every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT_LISTING' (" + //
                "'ECOMMERCE_ID' INTEGER NOT NULL ," + // 0: EcommerceId
                "'BRAND' TEXT," + // 1: brand
                "'CASHBACK' TEXT," + // 2: cashback
                "'CATEGORY' TEXT," + // 3: category
                "'DISCOUNT_PRICE' TEXT," + // 4: discount_price
                "'MRP' REAL," + // 5: mrp
                "'OFFERS' TEXT," + // 6: offers
                "'PRICE' REAL," + // 7: price
                "'PRICE_CHANGE' REAL," + // 8: price_change
                "'PRODUCT_TYPE' TEXT," + // 9: product_type
                "'RETAILER' TEXT," + // 10: retailer
                "'SHIPPING_CHARGES' TEXT," + // 11: shipping_charges
                "'SHIPPING_TIME' TEXT," + // 12: shipping_time
                "'STOCK' INTEGER," + // 13: stock
                "'SUB_CATEGORY' TEXT," + // 14: sub_category
                "'THUMBNAIL_IMAGE_URL' TEXT," + // 15: thumbnail_image_url
                "'URL' TEXT);"); // 16: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // This uses the same switch as createTable: without IF EXISTS, dropping a table that is
        // not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT_LISTING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProductListing entity) {
        // The statement may be reused between rows, so bindings left from the previous entity are
        // cleared first. A slot that is then skipped because its value is null stays NULL in the
        // written row.
        stmt.clearBindings();
        // Slot numbers are the column ordinal plus one, since SQLite bind indices start at 1.
        // ECOMMERCE_ID, ordinal 0, goes to slot 1, and URL, ordinal 16, goes to slot 17.
        stmt.bindLong(1, entity.getEcommerceId());
 
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(2, brand);
        }
 
        String cashback = entity.getCashback();
        if (cashback != null) {
            stmt.bindString(3, cashback);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String discount_price = entity.getDiscount_price();
        if (discount_price != null) {
            stmt.bindString(5, discount_price);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            // Float values are widened to double for binding and stored as REAL.
            stmt.bindDouble(6, mrp);
        }
 
        String offers = entity.getOffers();
        if (offers != null) {
            stmt.bindString(7, offers);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(8, price);
        }
 
        Float price_change = entity.getPrice_change();
        if (price_change != null) {
            stmt.bindDouble(9, price_change);
        }
 
        String product_type = entity.getProduct_type();
        if (product_type != null) {
            stmt.bindString(10, product_type);
        }
 
        String retailer = entity.getRetailer();
        if (retailer != null) {
            stmt.bindString(11, retailer);
        }
 
        String shipping_charges = entity.getShipping_charges();
        if (shipping_charges != null) {
            stmt.bindString(12, shipping_charges);
        }
 
        String shipping_time = entity.getShipping_time();
        if (shipping_time != null) {
            stmt.bindString(13, shipping_time);
        }
 
        Boolean stock = entity.getStock();
        if (stock != null) {
            // True is stored as 1 and false as 0; a null stock leaves the column NULL.
            stmt.bindLong(14, stock ? 1L: 0L);
        }
 
        String sub_category = entity.getSub_category();
        if (sub_category != null) {
            stmt.bindString(15, sub_category);
        }
 
        String thumbnail_image_url = entity.getThumbnail_image_url();
        if (thumbnail_image_url != null) {
            stmt.bindString(16, thumbnail_image_url);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(17, url);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is a key, so nothing is read from the cursor here.
        return null;
    }    

    @Override
    public ProductListing readEntity(Cursor cursor, int offset) {
        // Cursor positions are offset plus the column ordinal, where offset is the index of this
        // table's first column in the row. With offset 0, mrp is read at 5; in a row where these
        // columns start at 10, it is read at 15. Each nullable column is checked with isNull
        // first, so a NULL becomes null rather than a default value. Stock is true for any
        // non-zero stored value, so 1 reads back as true and 0 as false.
        ProductListing entity = new ProductListing( //
            cursor.getLong(offset + 0), // EcommerceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brand
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cashback
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discount_price
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // mrp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // offers
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // price_change
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // product_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // retailer
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shipping_charges
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // shipping_time
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // stock
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sub_category
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbnail_image_url
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // url
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProductListing entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets and null
        // rules as the overload above. EcommerceId is read without a null check because its column
        // is NOT NULL.
        entity.setEcommerceId(cursor.getLong(offset + 0));
        entity.setBrand(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCashback(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscount_price(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMrp(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setOffers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setPrice_change(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setProduct_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRetailer(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShipping_charges(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShipping_time(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStock(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setSub_category(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail_image_url(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected Void updateKeyAfterInsert(ProductListing entity, long rowId) {
        // With no key column, the row id returned by the insert is not stored on the entity.
        return null;
    }
    
    @Override
    public Void getKey(ProductListing entity) {
        // Returns null for every entity, since no column is declared as key.
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "product_listing" to-many relationship of Ecommerce. */
    public List<ProductListing> _queryEcommerce_Product_listing(long EcommerceId) {
        // Locking on the DAO means only one thread builds the shared query when two callers arrive
        // together. Later calls find it non-null and skip the builder.
        synchronized (this) {
            if (ecommerce_Product_listingQuery == null) {
                QueryBuilder<ProductListing> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real EcommerceId is
                // set on each call.
                queryBuilder.where(Properties.EcommerceId.eq(null));
                ecommerce_Product_listingQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the parameter set here
        // does not change the value another thread is using.
        Query<ProductListing> query = ecommerce_Product_listingQuery.forCurrentThread();
        query.setParameter(0, EcommerceId);
        // Returns every row whose ECOMMERCE_ID equals the argument, or an empty list when none
        // match.
        return query.list();
    }

}
