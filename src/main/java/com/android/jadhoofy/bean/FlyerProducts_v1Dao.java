/*
 * Maps FlyerProducts_v1 objects to rows of the SQLite table FLYER_PRODUCTS_V1 through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads. One column order ties
 * everything together: Property ordinal n is cursor column offset+n, statement parameter n+1 and
 * constructor argument n+1 of the entity. createTable and dropTable are static and take the
 * database directly, needing no DAO instance. On insert, bindValues fills the statement and
 * updateKeyAfterInsert stores the new row id in the entity. On load, readEntity builds a new
 * entity or refills an existing one from the cursor.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FLYER_PRODUCTS_V1".
*/
public class FlyerProducts_v1Dao extends AbstractDao<FlyerProducts_v1, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "FLYER_PRODUCTS_V1";

    /**
     * Properties of entity FlyerProducts_v1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
      /**
       * Ordinal 0, with the primary-key flag set. The column is named _id, the name Android's
       * CursorAdapter looks for, while the other columns use the upper-cased field name.
       */
      public final static Property Id = new Property(0, Long.class, "id", true, "_id");
      public final static Property BOGO = new Property(1, String.class, "BOGO", false, "BOGO");
      public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
      public final static Property Discount_percentage = new Property(3, Float.class, "discount_percentage", false, "DISCOUNT_PERCENTAGE");
      public final static Property Discount_price = new Property(4, Float.class, "discount_price", false, "DISCOUNT_PRICE");
      /**
       * The column name has a double underscore, DISCOUNT__TYPE, so any hand-written SQL or
       * where-clause must use that spelling.
       */
      public final static Property Discount_Type = new Property(5, String.class, "discount_Type", false, "DISCOUNT__TYPE");
      public final static Property FlyerID = new Property(6, String.class, "FlyerID", false, "FLYER_ID");
      /**
       * Marked NOT NULL UNIQUE in createTable, the only constrained column besides _id.
       */
      public final static Property FlyerProductID = new Property(7, String.class, "FlyerProductID", false, "FLYER_PRODUCT_ID");
      public final static Property Issuer = new Property(8, String.class, "issuer", false, "ISSUER");
      public final static Property Issuer_type = new Property(9, String.class, "issuer_type", false, "ISSUER_TYPE");
      public final static Property Mrp = new Property(10, Float.class, "mrp", false, "MRP");
      public final static Property Model_number = new Property(11, String.class, "model_number", false, "MODEL_NUMBER");
      public final static Property Fp_type = new Property(12, String.class, "fp_type", false, "FP_TYPE");
      public final static Property Month = new Property(13, String.class, "month", false, "MONTH");
      public final static Property Cashback = new Property(14, Integer.class, "cashback", false, "CASHBACK");
      public final static Property Title = new Property(15, String.class, "title", false, "TITLE");
      public final static Property Retailer = new Property(16, String.class, "retailer", false, "RETAILER");
      public final static Property Color_code = new Property(17, String.class, "color_code", false, "COLOR_CODE");
      public final static Property Image_url = new Property(18, String.class, "image_url", false, "IMAGE_URL");
      public final static Property Coordinates = new Property(19, String.class, "Coordinates", false, "COORDINATES");
      public final static Property Available_price = new Property(20, Float.class, "available_price", false, "AVAILABLE_PRICE");
      public final static Property Freshness_tag = new Property(21, String.class, "freshness_tag", false, "FRESHNESS_TAG");
      public final static Property SKU = new Property(22, Long.class, "SKU", false, "SKU");
      public final static Property Currency = new Property(23, String.class, "currency", false, "CURRENCY");
      /**
       * Ordinals run from 0 to 24 without gaps, and readEntity and bindValues rely on this order.
       * Inserting a property in the middle would shift every later cursor offset and bind index.
       */
      public final static Property Prodcut_description = new Property(24, String.class, "prodcut_description", false, "PRODCUT_DESCRIPTION");
    }


    public FlyerProducts_v1Dao(DaoConfig config) {
        super(config);
    }
    
    public FlyerProducts_v1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // 'FLYER_PRODUCTS_V1' (, so running it on a database that already has the table does
        // nothing. With false, that case raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias for SQLite's rowid, and AUTOINCREMENT keeps the
        // ids of deleted rows from being handed out again. The trailing comments give each
        // column's Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'FLYER_PRODUCTS_V1' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'BOGO' TEXT," + // 1: BOGO
                "'CATEGORY' TEXT," + // 2: category
                "'DISCOUNT_PERCENTAGE' REAL," + // 3: discount_percentage
                "'DISCOUNT_PRICE' REAL," + // 4: discount_price
                "'DISCOUNT__TYPE' TEXT," + // 5: discount_Type
                "'FLYER_ID' TEXT," + // 6: FlyerID
                "'FLYER_PRODUCT_ID' TEXT NOT NULL UNIQUE ," + // 7: FlyerProductID
                "'ISSUER' TEXT," + // 8: issuer
                "'ISSUER_TYPE' TEXT," + // 9: issuer_type
                "'MRP' REAL," + // 10: mrp
                "'MODEL_NUMBER' TEXT," + // 11: model_number
                "'FP_TYPE' TEXT," + // 12: fp_type
                "'MONTH' TEXT," + // 13: month
                "'CASHBACK' INTEGER," + // 14: cashback
                "'TITLE' TEXT," + // 15: title
                "'RETAILER' TEXT," + // 16: retailer
                "'COLOR_CODE' TEXT," + // 17: color_code
                "'IMAGE_URL' TEXT," + // 18: image_url
                "'COORDINATES' TEXT," + // 19: Coordinates
                "'AVAILABLE_PRICE' REAL," + // 20: available_price
                "'FRESHNESS_TAG' TEXT," + // 21: freshness_tag
                "'SKU' INTEGER," + // 22: SKU
                "'CURRENCY' TEXT," + // 23: currency
                "'PRODCUT_DESCRIPTION' TEXT);"); // 24: prodcut_description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE 'FLYER_PRODUCTS_V1', which raises an SQL
        // error if the table is absent; either way every stored product is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLYER_PRODUCTS_V1'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FlyerProducts_v1 entity) {
        // Null fields are skipped rather than bound, and a skipped parameter reads as NULL only
        // after clearBindings. Without this call, a reused statement would carry the previous
        // entity's value into that column.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the Property ordinal plus one, because SQLite parameters start at
            // 1. A null id leaves _id NULL, so SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String BOGO = entity.getBOGO();
        if (BOGO != null) {
            stmt.bindString(2, BOGO);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        Float discount_percentage = entity.getDiscount_percentage();
        if (discount_percentage != null) {
            // The Float is widened to double for the REAL column and narrowed back by getFloat in
            // readEntity, so float values round-trip exactly.
            stmt.bindDouble(4, discount_percentage);
        }
 
        Float discount_price = entity.getDiscount_price();
        if (discount_price != null) {
            stmt.bindDouble(5, discount_price);
        }
 
        String discount_Type = entity.getDiscount_Type();
        if (discount_Type != null) {
            stmt.bindString(6, discount_Type);
        }
 
        String FlyerID = entity.getFlyerID();
        if (FlyerID != null) {
            stmt.bindString(7, FlyerID);
        }
        // Bound with no null check. Android's bindString throws IllegalArgumentException for null,
        // so an entity without FlyerProductID fails here before the NOT NULL constraint is
        // reached. A duplicate value instead fails on the UNIQUE constraint when the statement
        // runs.
        stmt.bindString(8, entity.getFlyerProductID());
 
        String issuer = entity.getIssuer();
        if (issuer != null) {
            stmt.bindString(9, issuer);
        }
 
        String issuer_type = entity.getIssuer_type();
        if (issuer_type != null) {
            stmt.bindString(10, issuer_type);
        }
 
        Float mrp = entity.getMrp();
        if (mrp != null) {
            stmt.bindDouble(11, mrp);
        }
 
        String model_number = entity.getModel_number();
        if (model_number != null) {
            stmt.bindString(12, model_number);
        }
 
        String fp_type = entity.getFp_type();
        if (fp_type != null) {
            stmt.bindString(13, fp_type);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(14, month);
        }
 
        Integer cashback = entity.getCashback();
        if (cashback != null) {
            // The Integer is widened to long; readEntity reads it back with getInt, which fits
            // because the value began as an int.
            stmt.bindLong(15, cashback);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }
 
        String Retailer = entity.getRetailer();
        if (Retailer != null) {
            stmt.bindString(17, Retailer);
        }
 
        String color_code = entity.getColor_code();
        if (color_code != null) {
            stmt.bindString(18, color_code);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(19, image_url);
        }
 
        String Coordinates = entity.getCoordinates();
        if (Coordinates != null) {
            stmt.bindString(20, Coordinates);
        }
 
        Float available_price = entity.getAvailable_price();
        if (available_price != null) {
            stmt.bindDouble(21, available_price);
        }
 
        String freshness_tag = entity.getFreshness_tag();
        if (freshness_tag != null) {
            stmt.bindString(22, freshness_tag);
        }
 
        Long SKU = entity.getSKU();
        if (SKU != null) {
            // Bound as a 64-bit integer, which covers the full range of Long.
            stmt.bindLong(23, SKU);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(24, currency);
        }
 
        String prodcut_description = entity.getProdcut_description();
        if (prodcut_description != null) {
            // Index 25 is the last parameter, matching ordinal 24, the last of the 25 columns.
            stmt.bindString(25, prodcut_description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain query; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FlyerProducts_v1 readEntity(Cursor cursor, int offset) {
        // Arguments go by position, in ordinal order, to the 25-parameter constructor, so column
        // offset+3 lands in discount_percentage. FlyerProductID, at offset+7, is read without a
        // null check, which the NOT NULL column allows.
        FlyerProducts_v1 entity = new FlyerProducts_v1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // BOGO
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // discount_percentage
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // discount_price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // discount_Type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // FlyerID
            cursor.getString(offset + 7), // FlyerProductID
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // issuer
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // issuer_type
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // mrp
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // model_number
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fp_type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // month
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // cashback
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // title
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // retailer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // color_code
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // image_url
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // Coordinates
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // available_price
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // freshness_tag
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // SKU
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // currency
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // prodcut_description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FlyerProducts_v1 entity, int offset) {
        // Refills an existing instance instead of making a new one, overwriting every field
        // including id. A NULL column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBOGO(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscount_percentage(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setDiscount_price(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setDiscount_Type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlyerID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFlyerProductID(cursor.getString(offset + 7));
        entity.setIssuer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIssuer_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMrp(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setModel_number(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFp_type(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMonth(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCashback(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRetailer(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setColor_code(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImage_url(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCoordinates(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAvailable_price(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setFreshness_tag(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSKU(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setCurrency(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProdcut_description(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FlyerProducts_v1 entity, long rowId) {
        // Because _id aliases the rowid, the rowId SQLite returned for the insert is the _id
        // value, so the entity's id now points at its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FlyerProducts_v1 entity) {
        // Accepts null and returns null rather than throwing; an entity whose id was never set
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances of this type can be updated; the
        // in-place readEntity above is what refills them from a row.
        return true;
    }
    
}
