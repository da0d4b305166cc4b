/*
 * Maps ShoppingList entities to and from the SHOPPING_LIST table for greenDAO. createTable and
 * dropTable manage the schema. bindValues writes an entity into a prepared statement, and the
 * readEntity pair reads one back from a cursor. attachEntity hands each loaded or saved entity the
 * session, so its lazy item list and its own delete, update and refresh can work. Column position
 * is the shared contract: Property ordinal n, cursor offset+n and statement index n+1 must all
 * name the same column.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SHOPPING_LIST".
*/
public class ShoppingListDao extends AbstractDao<ShoppingList, Long> {

    public static final String TABLENAME = "SHOPPING_LIST";

    /**
     * Properties of entity ShoppingList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 must match the column order in createTable and the offsets used in
         * readEntity; adding a column means updating all three places in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Shoppinglist_name = new Property(1, String.class, "shoppinglist_name", false, "SHOPPINGLIST_NAME");
        public final static Property TimeStamp = new Property(2, Long.class, "TimeStamp", false, "TIME_STAMP");
    };

    /**
     * Set only by the two-argument constructor; attachEntity passes it on, so entities loaded
     * through a DAO built without a session stay detached.
     */
    private DaoSession daoSession;

    public ShoppingListDao(DaoConfig config) {
        super(config);
    }
    
    public ShoppingListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SHOPPINGLIST_NAME is UNIQUE, so inserting a second list with an existing name fails on
        // the constraint. SQLite still allows any number of rows whose name is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'SHOPPING_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SHOPPINGLIST_NAME' TEXT UNIQUE ," + // 1: shoppinglist_name
                "'TIME_STAMP' INTEGER);"); // 2: TimeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOPPING_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShoppingList entity) {
        // The statement is reused across entities; clearing first means a null field below stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so ordinal 0 binds at index 1. A null id stays
            // unbound, and an INTEGER PRIMARY KEY column given NULL receives a fresh rowid on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String shoppinglist_name = entity.getShoppinglist_name();
        if (shoppinglist_name != null) {
            stmt.bindString(2, shoppinglist_name);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(3, TimeStamp);
        }
    }

    @Override
    protected void attachEntity(ShoppingList entity) {
        super.attachEntity(entity);
        // Without this the entity has no session, and getShoppingItemList or delete would throw
        // "Entity is detached".
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 after offset, the same slot readEntity reads the id from.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShoppingList readEntity(Cursor cursor, int offset) {
        ShoppingList entity = new ShoppingList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shoppinglist_name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // TimeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShoppingList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShoppinglist_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeStamp(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShoppingList entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY it is the rowid, so the rowid returned by the insert is
        // written back as the entity's id. Example: a new list inserted as row 17 gets id 17.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShoppingList entity) {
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
