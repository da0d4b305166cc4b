/*
 * Maps Ecommerce_Books objects to the single-column ECOMMERCE__BOOKS table, so every read or write
 * moves only the _id key. Unlike EcommerceDao and FavouritesDao, it keeps no session field and
 * does not override attachEntity.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ECOMMERCE__BOOKS".
*/
public class Ecommerce_BooksDao extends AbstractDao<Ecommerce_Books, Long> {

    public static final String TABLENAME = "ECOMMERCE__BOOKS";

    /**
     * Properties of entity Ecommerce_Books.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    };

    public Ecommerce_BooksDao(DaoConfig config) {
        super(config);
    }
    
    public Ecommerce_BooksDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; no field here keeps it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the only column, and as an INTEGER PRIMARY KEY it is the row's rowid.
        db.execSQL("CREATE TABLE " + constraint + "'ECOMMERCE__BOOKS' (" + //
                "'_id' INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ECOMMERCE__BOOKS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Ecommerce_Books entity) {
        // Clears the reused statement so that a null id is left as NULL, which makes SQLite pick a
        // new rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ecommerce_Books readEntity(Cursor cursor, int offset) {
        // Reads the key at the given offset; a NULL column yields an entity with a null id.
        Ecommerce_Books entity = new Ecommerce_Books( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ecommerce_Books entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Ecommerce_Books entity, long rowId) {
        // Writes the insert's rowid back as the id, which matches _id because the two are the same
        // column.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ecommerce_Books entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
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
