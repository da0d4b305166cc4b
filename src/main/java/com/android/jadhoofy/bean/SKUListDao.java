/*
 * Maps SKUList objects to and from the SKULIST table. Each Properties ordinal is a cursor offset
 * used by the read methods; the bind index in bindValues is that ordinal plus one. The two must
 * stay in step with the column list in createTable. On each load, attachEntity hands the session
 * to the entity, which its lazy relation getters and convenience methods need. A single query for
 * the LocalProduct relation is built on first use and reused after that, with the parameter set
 * per call.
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
 * DAO for table SKULIST.
*/
public class SKUListDao extends AbstractDao<SKUList, Long> {

    /**
     * Matches the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SKULIST";

    /**
     * Properties of entity {@link SKUList}.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The only primary-key property. It maps to column "_id", and its ordinal 0 is the cursor
         * offset that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalProductId = new Property(1, Long.class, "LocalProductId", false, "LOCAL_PRODUCT_ID");
        /**
         * The primitive long.class matches the NOT NULL column and the field that is never null.
         */
        public final static Property SKU = new Property(2, long.class, "SKU", false, "SKU");
        public final static Property Pdt_name = new Property(3, String.class, "pdt_name", false, "PDT_NAME");
        public final static Property Pdt_desc = new Property(4, String.class, "pdt_desc", false, "PDT_DESC");
        public final static Property Category = new Property(5, String.class, "category", false, "CATEGORY");
        public final static Property Sub_category = new Property(6, String.class, "sub_category", false, "SUB_CATEGORY");
        public final static Property Vendor_name = new Property(7, String.class, "vendor_name", false, "VENDOR_NAME");
        public final static Property Mrp = new Property(8, Float.class, "mrp", false, "MRP");
        public final static Property Price = new Property(9, Float.class, "price", false, "PRICE");
        public final static Property Quantity = new Property(10, Integer.class, "quantity", false, "QUANTITY");
        public final static Property Stock = new Property(11, Boolean.class, "stock", false, "STOCK");
        public final static Property Measure = new Property(12, String.class, "measure", false, "MEASURE");
        public final static Property Original_image_url = new Property(13, String.class, "original_image_url", false, "ORIGINAL_IMAGE_URL");
        public final static Property Thumbnail_image_url = new Property(14, String.class, "thumbnail_image_url", false, "THUMBNAIL_IMAGE_URL");
        public final static Property Max_quantity = new Property(15, Integer.class, "max_quantity", false, "MAX_QUANTITY");
        /**
         * The column name is GRP__SKU with two underscores, unlike the field name, so queries
         * should refer to this constant rather than a typed string.
         */
        public final static Property Grp_SKU = new Property(16, Long.class, "grp_SKU", false, "GRP__SKU");
        public final static Property Custom_message_1 = new Property(17, String.class, "custom_message_1", false, "CUSTOM_MESSAGE_1");
        public final static Property Custom_message_2 = new Property(18, String.class, "custom_message_2", false, "CUSTOM_MESSAGE_2");
        public final static Property Custom_message_3 = new Property(19, String.class, "custom_message_3", false, "CUSTOM_MESSAGE_3");
        public final static Property Fixed_delivery_date = new Property(20, String.class, "fixed_delivery_date", false, "FIXED_DELIVERY_DATE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * attachEntity passes null, and loaded entities remain detached.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared. Each call takes a per-thread copy of it before
     * setting the parameter.
     */
    private Query<SKUList> localProduct_SKU_listQuery;

    public SKUListDao(DaoConfig config) {
        super(config);
    }
    
    public SKUListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS 'SKULIST' (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so binding it as NULL lets SQLite assign the
        // id. The UNIQUE constraint on SKU makes an insert with a SKU that is already stored fail.
        db.execSQL("CREATE TABLE " + constraint + "'SKULIST' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'LOCAL_PRODUCT_ID' INTEGER," + // 1: LocalProductId
                "'SKU' INTEGER NOT NULL UNIQUE ," + // 2: SKU
                "'PDT_NAME' TEXT," + // 3: pdt_name
                "'PDT_DESC' TEXT," + // 4: pdt_desc
                "'CATEGORY' TEXT," + // 5: category
                "'SUB_CATEGORY' TEXT," + // 6: sub_category
                "'VENDOR_NAME' TEXT," + // 7: vendor_name
                "'MRP' REAL," + // 8: mrp
                "'PRICE' REAL," + // 9: price
                "'QUANTITY' INTEGER," + // 10: quantity
                "'STOCK' INTEGER," + // 11: stock
                "'MEASURE' TEXT," + // 12: measure
                "'ORIGINAL_IMAGE_URL' TEXT," + // 13: original_image_url
                "'THUMBNAIL_IMAGE_URL' TEXT," + // 14: thumbnail_image_url
                "'MAX_QUANTITY' INTEGER," + // 15: max_quantity
                "'GRP__SKU' INTEGER," + // 16: grp_SKU
                "'CUSTOM_MESSAGE_1' TEXT," + // 17: custom_message_1
                "'CUSTOM_MESSAGE_2' TEXT," + // 18: custom_message_2
                "'CUSTOM_MESSAGE_3' TEXT," + // 19: custom_message_3
                "'FIXED_DELIVERY_DATE' TEXT);"); // 20: fixed_delivery_date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true gives DROP TABLE IF EXISTS 'SKULIST'; false gives DROP TABLE 'SKULIST',
        // which fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SKULIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SKUList entity) {
        // Null fields are skipped below rather than bound. Clearing first makes each skipped index
        // NULL, so a value from the entity previously bound to this reused statement cannot leak
        // into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is property ordinal 0; every bind index below is its ordinal plus one.
            stmt.bindLong(1, id);
        }
 
        Long LocalProductId = entity.getLocalProductId();
        if (LocalProductId != null) {
            stmt.bindLong(2, LocalProductId);
        }
        // Bound unconditionally because the field is a primitive, which satisfies the NOT NULL
        // column.
        stmt.bindLong(3, entity.getSKU());
 
        String pdt_name = entity.getPdt_name();
        if (pdt_name != null) {
            stmt.bindString(4, pdt_name);
        }
 
        String pdt_desc = entity.getPdt_desc();
        if (pdt_desc != null) {
            stmt.bindString(5, pdt_desc);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(6, category);
        }
 
        String sub_category = entity.getSub_category();
        if (sub_category != null) {
            stmt.bindString(7, sub_category);
        }
 
        String vendor_name = entity.getVendor_name();
        if (vendor_name != null) {
            stmt.bindString(8, vendor_name);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            // The Float is widened to double for the REAL column; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(9, mrp);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(10, price);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(11, quantity);
        }
 
        Boolean stock = entity.getStock();
        if (stock != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(12, stock ? 1l: 0l);
        }
 
        String measure = entity.getMeasure();
        if (measure != null) {
            stmt.bindString(13, measure);
        }
 
        String original_image_url = entity.getOriginal_image_url();
        if (original_image_url != null) {
            stmt.bindString(14, original_image_url);
        }
 
        String thumbnail_image_url = entity.getThumbnail_image_url();
        if (thumbnail_image_url != null) {
            stmt.bindString(15, thumbnail_image_url);
        }
 
        Integer max_quantity = entity.getMax_quantity();
        if (max_quantity != null) {
            stmt.bindLong(16, max_quantity);
        }
 
        Long grp_SKU = entity.getGrp_SKU();
        if (grp_SKU != null) {
            stmt.bindLong(17, grp_SKU);
        }
 
        String custom_message_1 = entity.getCustom_message_1();
        if (custom_message_1 != null) {
            stmt.bindString(18, custom_message_1);
        }
 
        String custom_message_2 = entity.getCustom_message_2();
        if (custom_message_2 != null) {
            stmt.bindString(19, custom_message_2);
        }
 
        String custom_message_3 = entity.getCustom_message_3();
        if (custom_message_3 != null) {
            stmt.bindString(20, custom_message_3);
        }
 
        String fixed_delivery_date = entity.getFixed_delivery_date();
        if (fixed_delivery_date != null) {
            stmt.bindString(21, fixed_delivery_date);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(SKUList entity) {
        // The superclass step runs first; handing over the session afterwards enables the entity's
        // lazy relations and its delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at ordinal 0, relative to offset, so it also works when SKULIST
        // columns start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SKUList readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its Properties ordinal; a NULL column becomes a null
        // field. The results are passed in the full constructor's argument order.
        SKUList entity = new SKUList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // LocalProductId
            cursor.getLong(offset + 2), // SKU
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pdt_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pdt_desc
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // category
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sub_category
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vendor_name
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // mrp
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // price
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // quantity
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // stock
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // measure
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // original_image_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumbnail_image_url
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // max_quantity
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // grp_SKU
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // custom_message_1
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // custom_message_2
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // custom_message_3
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // fixed_delivery_date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SKUList entity, int offset) {
        // Fills an existing instance instead of creating one, as refresh needs. It writes only the
        // 21 column fields, so cached relation lists survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSKU(cursor.getLong(offset + 2));
        entity.setPdt_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPdt_desc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSub_category(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVendor_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMrp(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setPrice(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStock(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setMeasure(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOriginal_image_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbnail_image_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMax_quantity(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setGrp_SKU(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setCustom_message_1(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCustom_message_2(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCustom_message_3(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFixed_delivery_date(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SKUList entity, long rowId) {
        // The rowid SQLite returned for the insert becomes the entity's id, so later update,
        // delete and refresh calls can locate the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SKUList entity) {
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
        // Returning true permits updates through this DAO, which SKUList.update relies on.
        return true;
    }
    
    /** Internal query to resolve the "SKU_list" to-many relationship of LocalProduct. */
    public List<SKUList> _queryLocalProduct_SKU_list(Long LocalProductId) {
        // Only building the shared query is synchronized; the query then runs on a per-thread copy
        // without the lock.
        synchronized (this) {
            if (localProduct_SKU_listQuery == null) {
                QueryBuilder<SKUList> queryBuilder = queryBuilder();
                // null is only a placeholder here, because each call replaces parameter 0 before
                // running the query.
                queryBuilder.where(Properties.LocalProductId.eq(null));
                localProduct_SKU_listQuery = queryBuilder.build();
            }
        }
        Query<SKUList> query = localProduct_SKU_listQuery.forCurrentThread();
        // Setting the parameter on the per-thread copy keeps concurrent callers from overwriting
        // each other's value. For example, an argument of 5 lists the rows whose LOCAL_PRODUCT_ID
        // is 5.
        query.setParameter(0, LocalProductId);
        return query.list();
    }

}
