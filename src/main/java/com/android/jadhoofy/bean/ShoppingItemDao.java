/*
 * Maps ShoppingItem entities to and from rows of the SHOPPING_ITEM SQLite table through greenDAO's
 * AbstractDao. Properties gives each column an ordinal that fixes its position: bindValues writes
 * a field to statement slot ordinal + 1, and both readEntity methods read cursor column offset +
 * ordinal. That means the column order in createTable, the Properties ordinals and these methods
 * must change together. Nullable wrapper fields become SQL NULL, Booleans are stored as 1 or 0,
 * and Dates are stored as millisecond longs. A cached, parameterised query loads every item that
 * belongs to one shopping list id.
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

import java.util.Date;
import java.util.List;

/**
 * DAO for table SHOPPING_ITEM.
 */
public class ShoppingItemDao extends AbstractDao<ShoppingItem, Long> {

    /**
     * createTable and dropTable write the table name as a literal rather than using this constant,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "SHOPPING_ITEM";

    /**
     * Properties of entity ShoppingItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each column's position. Id is the only property flagged as primary
         * key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as a primitive long, so it always holds a value; it matches the NOT NULL column
         * and is the filter of the relationship query below.
         */
        public final static Property ShoppingListId = new Property(1, long.class, "ShoppingListId", false, "SHOPPING_LIST_ID");
        public final static Property Search_term = new Property(2, String.class, "search_term", false, "SEARCH_TERM");
        public final static Property Result_count = new Property(3, Integer.class, "result_count", false, "RESULT_COUNT");
        public final static Property TimeStamp = new Property(4, Long.class, "TimeStamp", false, "TIME_STAMP");
        public final static Property Status = new Property(5, Boolean.class, "status", false, "STATUS");
        public final static Property Shopping_status = new Property(6, Boolean.class, "shopping_status", false, "SHOPPING_STATUS");
        public final static Property Added_timestamp = new Property(7, Date.class, "added_timestamp", false, "ADDED_TIMESTAMP");
    }

    /**
     * Built on the first call of _queryShoppingList_ShoppingItemList and reused by every later
     * call; it is assigned under the DAO's lock.
     */
    private Query<ShoppingItem> shoppingList_ShoppingItemListQuery;

    public ShoppingItemDao(DaoConfig config) {
        super(config);
    }
    
    public ShoppingItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true produces "CREATE TABLE IF NOT EXISTS 'SHOPPING_ITEM'
        // (...", which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SHOPPING_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SHOPPING_LIST_ID' INTEGER NOT NULL ," + // 1: ShoppingListId
                "'SEARCH_TERM' TEXT NOT NULL  ," + // 2: search_term
                "'RESULT_COUNT' INTEGER," + // 3: result_count
                "'TIME_STAMP' INTEGER," + // 4: TimeStamp
                "'STATUS' INTEGER," + // 5: status
                "'SHOPPING_STATUS' INTEGER," + // 6: shopping_status
                "'ADDED_TIMESTAMP' INTEGER);"); // 7: added_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOPPING_ITEM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShoppingItem entity) {
        // The statement is reused from entity to entity, and null fields below are skipped.
        // Without this clear, a skipped slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShoppingListId());
        // Bound with no null check, in line with the NOT NULL column.
        stmt.bindString(3, entity.getSearch_term());
 
        Integer result_count = entity.getResult_count();
        if (result_count != null) {
            stmt.bindLong(4, result_count);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(5, TimeStamp);
        }
 
        Boolean status = entity.getStatus();
        if (status != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, status ? 1L: 0L);
        }
 
        Boolean shopping_status = entity.getShopping_status();
        if (shopping_status != null) {
            stmt.bindLong(7, shopping_status ? 1L: 0L);
        }
 
        java.util.Date added_timestamp = entity.getAdded_timestamp();
        if (added_timestamp != null) {
            // Stored as milliseconds since the epoch; for example, new Date(1500) binds 1500, and
            // readEntity rebuilds it as new Date(1500).
            stmt.bindLong(8, added_timestamp.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's row, hence offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShoppingItem readEntity(Cursor cursor, int offset) {
        // The argument order must match the ShoppingItem constructor and the Properties ordinals.
        // Adding offset lets this reader work when the entity's columns do not start at column 0.
        ShoppingItem entity = new ShoppingItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ShoppingListId
            cursor.getString(offset + 2), // search_term
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // result_count
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // TimeStamp
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // status
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // shopping_status
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // added_timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShoppingItem entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor form
        // above, so both must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShoppingListId(cursor.getLong(offset + 1));
        entity.setSearch_term(cursor.getString(offset + 2));
        entity.setResult_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTimeStamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setShopping_status(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAdded_timestamp(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ShoppingItem entity, long rowId) {
        // rowId is the key SQLite assigned on insert; writing it back lets the same object be
        // updated or deleted by id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShoppingItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity type.
        return true;
    }
    
    /** Internal query to resolve the "shoppingItemList" to-many relationship of ShoppingList. */
    public List<ShoppingItem> _queryShoppingList_ShoppingItemList(long ShoppingListId) {
        // Locking on the DAO makes sure only one thread builds and stores the shared query.
        synchronized (this) {
            if (shoppingList_ShoppingItemListQuery == null) {
                QueryBuilder<ShoppingItem> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; each call sets the real list id
                // below.
                queryBuilder.where(Properties.ShoppingListId.eq(null));
                shoppingList_ShoppingItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back this thread's own copy, so setting its parameter cannot
        // disturb another thread using the same query. For example, id 5 returns every item whose
        // SHOPPING_LIST_ID is 5.
        Query<ShoppingItem> query = shoppingList_ShoppingItemListQuery.forCurrentThread();
        query.setParameter(0, ShoppingListId);
        return query.list();
    }

}
