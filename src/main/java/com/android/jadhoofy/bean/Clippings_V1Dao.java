/*
 * Maps Clippings_V1 entities to rows of the CLIPPINGS__V1 table, keyed by a Long primary key.
 * Writing goes through bindValues and reading through readEntity, and both use the same
 * nine-column order that createTable declares. Deep loading joins each clipping with its FLYER_V1
 * row and its FLYER_PRODUCTS_V1 row through LEFT JOINs, using one SELECT string that is built once
 * and cached. loadCurrentDeep then splits each joined row into three entities by column offset.
 * The deep methods and attachEntity use the session given to the two-argument constructor, so that
 * constructor must be used for them.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "CLIPPINGS__V1".
*/
public class Clippings_V1Dao extends AbstractDao<Clippings_V1, Long> {

    /**
     * Table name quoted in every SQL string below; renaming it means changing createTable,
     * dropTable and getSelectDeep together.
     */
    public static final String TABLENAME = "CLIPPINGS__V1";

    /**
     * Properties of entity Clippings_V1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable, which is also the index
         * minus one used in bindValues and the offset used in readEntity; the true flag marks Id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Flyer_v1Id = new Property(1, Long.class, "Flyer_v1Id", false, "FLYER_V1_ID");
        public final static Property FlyerProducts_v1Id = new Property(2, Long.class, "FlyerProducts_v1Id", false, "FLYER_PRODUCTS_V1_ID");
        public final static Property TimeStamp = new Property(3, Long.class, "TimeStamp", false, "TIME_STAMP");
        public final static Property Jadoo_url = new Property(4, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property Coordinates = new Property(5, String.class, "Coordinates", false, "COORDINATES");
        public final static Property ProductID = new Property(6, String.class, "ProductID", false, "PRODUCT_ID");
        public final static Property Is_expired = new Property(7, Boolean.class, "is_expired", false, "IS_EXPIRED");
        public final static Property FlyerID = new Property(8, String.class, "FlyerID", false, "FLYER_ID");
    };

    /**
     * Assigned only by the two-argument constructor and stays null with the one-argument one, so
     * getSelectDeep and loadCurrentDeep need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached deep SELECT prefix, built on the first call to getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public Clippings_V1Dao(DaoConfig config) {
        super(config);
    }
    
    public Clippings_V1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'CLIPPINGS__V1'
        // (", so a repeat call leaves the table as it is; with false a repeat call fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FLYER_PRODUCTS_V1_ID and PRODUCT_ID are UNIQUE, so inserting a second row with the same
        // non-null value fails with a constraint error, while SQLite still allows several NULLs in
        // those columns.
        db.execSQL("CREATE TABLE " + constraint + "'CLIPPINGS__V1' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FLYER_V1_ID' INTEGER," + // 1: Flyer_v1Id
                "'FLYER_PRODUCTS_V1_ID' INTEGER UNIQUE ," + // 2: FlyerProducts_v1Id
                "'TIME_STAMP' INTEGER," + // 3: TimeStamp
                "'JADOO_URL' TEXT," + // 4: jadoo_url
                "'COORDINATES' TEXT," + // 5: Coordinates
                "'PRODUCT_ID' TEXT UNIQUE ," + // 6: ProductID
                "'IS_EXPIRED' INTEGER," + // 7: is_expired
                "'FLYER_ID' TEXT);"); // 8: FlyerID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CLIPPINGS__V1'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Clippings_V1 entity) {
        // The statement is reused between entities, so bindings are cleared first; a null field
        // then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY and updateKeyAfterInsert writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long Flyer_v1Id = entity.getFlyer_v1Id();
        if (Flyer_v1Id != null) {
            stmt.bindLong(2, Flyer_v1Id);
        }
 
        Long FlyerProducts_v1Id = entity.getFlyerProducts_v1Id();
        if (FlyerProducts_v1Id != null) {
            stmt.bindLong(3, FlyerProducts_v1Id);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(4, TimeStamp);
        }
 
        String jadoo_url = entity.getJadoo_url();
        if (jadoo_url != null) {
            stmt.bindString(5, jadoo_url);
        }
 
        String Coordinates = entity.getCoordinates();
        if (Coordinates != null) {
            stmt.bindString(6, Coordinates);
        }
 
        String ProductID = entity.getProductID();
        if (ProductID != null) {
            stmt.bindString(7, ProductID);
        }
 
        Boolean is_expired = entity.getIs_expired();
        if (is_expired != null) {
            // The Boolean is stored as an integer, true as 1 and false as 0, and readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(8, is_expired ? 1L: 0L);
        }
 
        String FlyerID = entity.getFlyerID();
        if (FlyerID != null) {
            stmt.bindString(9, FlyerID);
        }
    }

    @Override
    protected void attachEntity(Clippings_V1 entity) {
        super.attachEntity(entity);
        // Hands the session to each entity as it is attached, so the entity sees the same session
        // as this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset + 0, and is null when that
        // column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Clippings_V1 readEntity(Cursor cursor, int offset) {
        // Argument order must match the Clippings_V1 constructor and the column order, each
        // nullable column read as null when the cursor holds NULL.
        Clippings_V1 entity = new Clippings_V1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Flyer_v1Id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // FlyerProducts_v1Id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // TimeStamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jadoo_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Coordinates
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ProductID
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_expired
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // FlyerID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Clippings_V1 entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlyer_v1Id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFlyerProducts_v1Id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setJadoo_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoordinates(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_expired(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setFlyerID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Clippings_V1 entity, long rowId) {
        // Stores the rowid SQLite assigned, so an entity inserted with a null id has its id
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Clippings_V1 entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /**
     * Builds "SELECT <T cols>,<T0 cols>,<T1 cols> FROM CLIPPINGS__V1 T LEFT JOIN ..." once;
     * loadCurrentDeep relies on this order of column blocks, and the trailing space lets callers
     * append a WHERE clause directly. LEFT JOIN keeps clippings that have no matching flyer or
     * product, with the joined columns NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFlyer_v1Dao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFlyerProducts_v1Dao().getAllColumns());
            builder.append(" FROM CLIPPINGS__V1 T");
            builder.append(" LEFT JOIN FLYER_V1 T0 ON T.'FLYER_V1_ID'=T0.'_id'");
            builder.append(" LEFT JOIN FLYER_PRODUCTS_V1 T1 ON T.'FLYER_PRODUCTS_V1_ID'=T1.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Clipping columns start at 0. With this table's nine columns the Flyer_v1 block starts at
     * offset 9, and the FlyerProducts_v1 block starts at 9 plus the Flyer_v1 column count.
     */
    protected Clippings_V1 loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock tells loadCurrent whether it must lock the identity scope itself;
        // loadAllDeepFromCursor passes false because it already holds the lock.
        Clippings_V1 entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Flyer_v1 flyer_v1 = loadCurrentOther(daoSession.getFlyer_v1Dao(), cursor, offset);
        entity.setFlyer_v1(flyer_v1);
        offset += daoSession.getFlyer_v1Dao().getAllColumns().length;

        FlyerProducts_v1 flyerProducts_v1 = loadCurrentOther(daoSession.getFlyerProducts_v1Dao(), cursor, offset);
        entity.setFlyerProducts_v1(flyerProducts_v1);

        return entity;    
    }
    
    public Clippings_V1 loadDeep(Long key) {
        // Throws unless the entity has exactly one primary key column, which the single "?"
        // argument below relies on.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality with a "?" placeholder on the T alias for the primary key column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws with the row count, for example "count
            // was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no batch lock is held here, so loadCurrent takes the lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor whether the load returned, returned null or threw.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Clippings_V1 objects. */
    public List<Clippings_V1> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the row count up front; an empty cursor returns an empty list.
        int count = cursor.getCount();
        List<Clippings_V1> list = new ArrayList<Clippings_V1>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for all rows,
            // which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the lock even if loading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but the cursor is always closed afterwards.
     */
    protected List<Clippings_V1> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Clippings_V1> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must begin with its own keyword
        // (for example "WHERE T.'TIME_STAMP' > ?"), may use the aliases T, T0 and T1, and supplies
        // one selectionArg for each "?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
