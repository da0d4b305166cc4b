/*
 * Maps LocalProduct entities to the LOCAL_PRODUCT SQLite table through greenDAO's AbstractDao.
 * Properties, createTable, bindValues and both readEntity methods rely on the same column order,
 * id at position 0 through thumbnail_image_url at 14, so adding or moving a column means changing
 * all of them together. Writes go through bindValues and reads through readEntity, and after an
 * insert updateKeyAfterInsert puts the new row id back into the entity. Entities handled by this
 * DAO get its session attached in attachEntity.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table LOCAL_PRODUCT.
*/
public class LocalProductDao extends AbstractDao<LocalProduct, Long> {

    public static final String TABLENAME = "LOCAL_PRODUCT";

    /**
     * Properties of entity LocalProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

    	/**
    	 * Each Property gives the ordinal used as the cursor offset, the Java type, the entity
    	 * field name, whether it is the primary key and the column name; Id is the only primary
    	 * key and maps to the _id column.
    	 */
    	public final static Property Id =new Property(0, Long.class, "id",true, "_id");
    	public final static Property Pdt_name =new Property(1, String.class, "pdt_name",false, "PDT_NAME");
    	public final static Property Pdt_desc =new Property(2, String.class, "pdt_desc",false, "PDT_DESC");
    	public final static Property Category =new Property(3, String.class, "category",false, "CATEGORY");
    	public final static Property Sub_category =new Property(4, String.class, "sub_category",false, "SUB_CATEGORY");
    	public final static Property Mrp =new Property(5, Float.class, "mrp",false, "MRP");
    	public final static Property Price =new Property(6, Float.class, "price",false, "PRICE");
    	public final static Property Stock =new Property(7, Boolean.class, "stock",false, "STOCK");
    	/**
    	 * Declared with primitive long, which matches the NOT NULL UNIQUE column and the way its
    	 * value is bound and read without any null check.
    	 */
    	public final static Property Grp_SKU =new Property(8, long.class, "grp_SKU",false, "GRP__SKU");
    	public final static Property Vendor_SKU =new Property(9, Float.class, "vendor_SKU",false, "VENDOR__SKU");
    	public final static Property Quantity =new Property(10, Integer.class, "quantity",false, "QUANTITY");
    	public final static Property EAN_number =new Property(11, Integer.class, "EAN_number",false, "EAN_NUMBER");
    	public final static Property Measure =new Property(12, String.class, "measure",false, "MEASURE");
    	public final static Property Original_image_url =new Property(13, String.class, "original_image_url",false, "ORIGINAL_IMAGE_URL");
    	public final static Property Thumbnail_image_url =new Property(14, String.class, "thumbnail_image_url",false, "THUMBNAIL_IMAGE_URL");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to the entity.
     */
    private DaoSession daoSession;


    public LocalProductDao(DaoConfig config) {
        super(config);
    }
    
    public LocalProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCAL_PRODUCT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PDT_NAME' TEXT," + // 1: pdt_name
                "'PDT_DESC' TEXT," + // 2: pdt_desc
                "'CATEGORY' TEXT," + // 3: category
                "'SUB_CATEGORY' TEXT," + // 4: sub_category
                "'MRP' REAL," + // 5: mrp
                "'PRICE' REAL," + // 6: price
                "'STOCK' INTEGER," + // 7: stock
                "'GRP__SKU' INTEGER NOT NULL UNIQUE ," + // 8: grp_SKU
                "'VENDOR__SKU' REAL," + // 9: vendor_SKU
                "'QUANTITY' INTEGER," + // 10: quantity
                "'EAN_NUMBER' INTEGER," + // 11: EAN_number
                "'MEASURE' TEXT," + // 12: measure
                "'ORIGINAL_IMAGE_URL' TEXT," + // 13: original_image_url
                "'THUMBNAIL_IMAGE_URL' TEXT);"); // 14: thumbnail_image_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCAL_PRODUCT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalProduct entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field then stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // SQLiteStatement indexes start at 1, so each bind index is the Property ordinal plus one;
        // quantity, ordinal 10, for example, binds at index 11.
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite stores NULL there and AUTOINCREMENT assigns the
        // next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pdt_name = entity.getPdt_name();
        if (pdt_name != null) {
            stmt.bindString(2, pdt_name);
        }
 
        String pdt_desc = entity.getPdt_desc();
        if (pdt_desc != null) {
            stmt.bindString(3, pdt_desc);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }
 
        String sub_category = entity.getSub_category();
        if (sub_category != null) {
            stmt.bindString(5, sub_category);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            // The Float is widened to double because the statement binds real numbers only through
            // bindDouble, and the column type is REAL.
            stmt.bindDouble(6, mrp);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(7, price);
        }
 
        Boolean stock = entity.getStock();
        if (stock != null) {
            // Stored as 1 for true and 0 for false, because the STOCK column is INTEGER.
            stmt.bindLong(8, stock ? 1l: 0l);
        }
        // Bound with no null check; because the column is NOT NULL UNIQUE, a plain insert of a
        // second product with the same value breaks the UNIQUE constraint.
        stmt.bindLong(9, entity.getGrp_SKU());
 
        Float vendor_SKU = entity.getVendor_SKU();
        if (vendor_SKU != null) {
            stmt.bindDouble(10, vendor_SKU);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(11, quantity);
        }
 
        Integer EAN_number = entity.getEAN_number();
        if (EAN_number != null) {
            stmt.bindLong(12, EAN_number);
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
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(LocalProduct entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity, so the entity can reach the session; it
        // gets null when the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so id is at offset + 0; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalProduct readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first because the cursor getters return
        // primitives and cannot return null; the constructor arguments must stay in Property
        // order.
        LocalProduct entity = new LocalProduct( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pdt_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pdt_desc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sub_category
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // mrp
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // stock
            cursor.getLong(offset + 8), // grp_SKU
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // vendor_SKU
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // quantity
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // EAN_number
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // measure
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // original_image_url
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // thumbnail_image_url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalProduct entity, int offset) {
        // Fills an existing entity in place with the same column order and null handling as the
        // other readEntity, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPdt_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPdt_desc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSub_category(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMrp(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        // Any nonzero value reads back as true, so the stored 1 gives true and 0 gives false.
        entity.setStock(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        // Read without an isNull check because the column is NOT NULL.
        entity.setGrp_SKU(cursor.getLong(offset + 8));
        entity.setVendor_SKU(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEAN_number(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setMeasure(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOriginal_image_url(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumbnail_image_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalProduct entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it into the entity gives it
        // the key of its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalProduct entity) {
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
        // Returning true lets greenDAO's update methods run for this entity type.
        return true;
    }
}
