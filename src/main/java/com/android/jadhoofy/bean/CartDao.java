/*
 * Converts Cart objects to and from rows of the SQLite table CART through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity into a prepared
 * statement for insert or update, and readKey and the two readEntity methods copy a cursor row
 * back. The Properties ordinals, the CREATE TABLE columns, the 1-based bind indexes and the cursor
 * offsets all follow one column order, so adding or moving a field means changing all four
 * together.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CART".
*/
public class CartDao extends AbstractDao<Cart, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which write the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "CART";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of _id and maps to bind index 1; the true flag marks it
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SKU = new Property(1, Long.class, "SKU", false, "SKU");
        public final static Property TimeStamp = new Property(2, Long.class, "TimeStamp", false, "TIME_STAMP");
        public final static Property Attributes = new Property(3, String.class, "attributes", false, "ATTRIBUTES");
        public final static Property Jadoo_url = new Property(4, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property Qunatity = new Property(5, Integer.class, "qunatity", false, "QUNATITY");
    };

    public CartDao(DaoConfig config) {
        super(config);
    }
    
    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement begins "CREATE TABLE IF NOT EXISTS 'CART'", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CART' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SKU' INTEGER," + // 1: SKU
                "'TIME_STAMP' INTEGER," + // 2: TimeStamp
                "'ATTRIBUTES' TEXT," + // 3: attributes
                "'JADOO_URL' TEXT," + // 4: jadoo_url
                "'QUNATITY' INTEGER);"); // 5: qunatity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CART'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Cart entity) {
        // Statements are reused across entities; clearing first makes every field left unbound
        // below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long SKU = entity.getSKU();
        if (SKU != null) {
            stmt.bindLong(2, SKU);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(3, TimeStamp);
        }
 
        String attributes = entity.getAttributes();
        if (attributes != null) {
            stmt.bindString(4, attributes);
        }
 
        String jadoo_url = entity.getJadoo_url();
        if (jadoo_url != null) {
            stmt.bindString(5, jadoo_url);
        }
 
        Integer qunatity = entity.getQunatity();
        if (qunatity != null) {
            // The Integer quantity is widened to long, since SQLite stores all INTEGER values as
            // 64-bit.
            stmt.bindLong(6, qunatity);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cart readEntity(Cursor cursor, int offset) {
        Cart entity = new Cart( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // SKU
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TimeStamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attributes
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jadoo_url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // qunatity
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cart entity, int offset) {
        // Overwrites an existing object in place instead of making a new one, as used when an
        // entity is refreshed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSKU(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimeStamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAttributes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJadoo_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQunatity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Cart entity, long rowId) {
        // Keeps the in-memory Cart in step with the row it was inserted as, so a later update or
        // delete finds that row by id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cart entity) {
        // A null entity yields a null key instead of an exception.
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
