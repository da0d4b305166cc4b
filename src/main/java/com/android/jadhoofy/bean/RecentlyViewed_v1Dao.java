/*
 * Maps RecentlyViewed_v1 entities to the RECENTLY_VIEWED_V1 SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. Each Property ordinal, the column order in
 * createTable, the 1-based bind indexes in bindValues and the cursor offsets in readEntity all
 * describe the same nine-column layout, so a column change must be made in all of them together.
 * Deep loading builds one SELECT that LEFT JOINs five related tables and reads each joined entity
 * from consecutive column ranges of the same cursor row. It needs the DaoSession given to the
 * two-argument constructor.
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
 * DAO for table "RECENTLY_VIEWED_V1".
*/
public class RecentlyViewed_v1Dao extends AbstractDao<RecentlyViewed_v1, Long> {

    public static final String TABLENAME = "RECENTLY_VIEWED_V1";

    /**
     * Properties of entity RecentlyViewed_v1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the column positions used when reading rows, so ordinal 0 is read at cursor
         * offset + 0 and bound at statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimeStamp = new Property(1, Long.class, "TimeStamp", false, "TIME_STAMP");
        public final static Property Jadoo_url = new Property(2, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property ProductID = new Property(3, String.class, "ProductID", false, "PRODUCT_ID");
        public final static Property Flyer_v1Id = new Property(4, Long.class, "Flyer_v1Id", false, "FLYER_V1_ID");
        public final static Property FlyerProducts_v1Id = new Property(5, Long.class, "FlyerProducts_v1Id", false, "FLYER_PRODUCTS_V1_ID");
        public final static Property EcommerceId = new Property(6, Long.class, "EcommerceId", false, "ECOMMERCE_ID");
        public final static Property BooksId = new Property(7, Long.class, "BooksId", false, "BOOKS_ID");
        public final static Property LocalProductId = new Property(8, Long.class, "LocalProductId", false, "LOCAL_PRODUCT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to each
     * entity, and every deep-loading method fails on its first session lookup.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused for every later deep query
     * on this instance.
     */
    private String selectDeep;

    public RecentlyViewed_v1Dao(DaoConfig config) {
        super(config);
    }
    
    public RecentlyViewed_v1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with a null id gets
        // a generated key. PRODUCT_ID and each link column are UNIQUE, so SQLite rejects a second
        // row pointing at the same value, while NULLs never collide and rows that leave a column
        // unset coexist.
        db.execSQL("CREATE TABLE " + constraint + "'RECENTLY_VIEWED_V1' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TIME_STAMP' INTEGER," + // 1: TimeStamp
                "'JADOO_URL' TEXT," + // 2: jadoo_url
                "'PRODUCT_ID' TEXT UNIQUE ," + // 3: ProductID
                "'FLYER_V1_ID' INTEGER UNIQUE ," + // 4: Flyer_v1Id
                "'FLYER_PRODUCTS_V1_ID' INTEGER UNIQUE ," + // 5: FlyerProducts_v1Id
                "'ECOMMERCE_ID' INTEGER UNIQUE ," + // 6: EcommerceId
                "'BOOKS_ID' INTEGER UNIQUE ," + // 7: BooksId
                "'LOCAL_PRODUCT_ID' INTEGER UNIQUE );"); // 8: LocalProductId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECENTLY_VIEWED_V1'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecentlyViewed_v1 entity) {
        // The statement is reused across entities; clearing first makes every field skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes run one above the Property ordinal: id at 1, TimeStamp at 2, up to
        // LocalProductId at 9.
        Long id = entity.getId();
        // A null id leaves index 1 NULL so SQLite assigns the key, which updateKeyAfterInsert then
        // writes back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(2, TimeStamp);
        }
 
        String jadoo_url = entity.getJadoo_url();
        if (jadoo_url != null) {
            stmt.bindString(3, jadoo_url);
        }
 
        String ProductID = entity.getProductID();
        if (ProductID != null) {
            stmt.bindString(4, ProductID);
        }
 
        Long Flyer_v1Id = entity.getFlyer_v1Id();
        if (Flyer_v1Id != null) {
            stmt.bindLong(5, Flyer_v1Id);
        }
 
        Long FlyerProducts_v1Id = entity.getFlyerProducts_v1Id();
        if (FlyerProducts_v1Id != null) {
            stmt.bindLong(6, FlyerProducts_v1Id);
        }
 
        Long EcommerceId = entity.getEcommerceId();
        if (EcommerceId != null) {
            stmt.bindLong(7, EcommerceId);
        }
 
        Long BooksId = entity.getBooksId();
        if (BooksId != null) {
            stmt.bindLong(8, BooksId);
        }
 
        Long LocalProductId = entity.getLocalProductId();
        if (LocalProductId != null) {
            stmt.bindLong(9, LocalProductId);
        }
    }

    @Override
    protected void attachEntity(RecentlyViewed_v1 entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, giving it this DAO's session; with
        // the one-argument constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block that starts at offset; a NULL _id yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecentlyViewed_v1 readEntity(Cursor cursor, int offset) {
        // offset lets the same mapping read this entity from the start of a wider joined row, as
        // loadCurrentDeep does with offset 0. NULL columns become null fields rather than 0 or an
        // empty string.
        RecentlyViewed_v1 entity = new RecentlyViewed_v1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // TimeStamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jadoo_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ProductID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // Flyer_v1Id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // FlyerProducts_v1Id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // EcommerceId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // BooksId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // LocalProductId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecentlyViewed_v1 entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and null handling as the
        // overload that builds a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setJadoo_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProductID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFlyer_v1Id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFlyerProducts_v1Id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEcommerceId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBooksId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLocalProductId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecentlyViewed_v1 entity, long rowId) {
        // rowId is the SQLite row id of the insert, which equals _id for an INTEGER PRIMARY KEY
        // table, so the entity receives its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecentlyViewed_v1 entity) {
        // A null entity yields a null key, as does an entity that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to loaded entities back with UPDATE.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once per DAO instance; the other DAOs are fetched from daoSession here, so the
        // session must be set.
        if (selectDeep == null) {
            // Column order is T (this table) and then T0 to T4; loadCurrentDeep walks the same
            // order using each DAO's column count, so adding or reordering a join here must be
            // mirrored there.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getFlyer_v1Dao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getFlyerProducts_v1Dao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getEcommerceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getBooksDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getLocalProductDao().getAllColumns());
            builder.append(" FROM RECENTLY_VIEWED_V1 T");
            // LEFT JOIN keeps rows whose link column is NULL or matches no row; the joined columns
            // then come back NULL.
            builder.append(" LEFT JOIN FLYER_V1 T0 ON T.'FLYER_V1_ID'=T0.'_id'");
            builder.append(" LEFT JOIN FLYER_PRODUCTS_V1 T1 ON T.'FLYER_PRODUCTS_V1_ID'=T1.'_id'");
            builder.append(" LEFT JOIN ECOMMERCE T2 ON T.'ECOMMERCE_ID'=T2.'_id'");
            builder.append(" LEFT JOIN BOOKS T3 ON T.'BOOKS_ID'=T3.'_id'");
            builder.append(" LEFT JOIN LOCAL_PRODUCT T4 ON T.'LOCAL_PRODUCT_ID'=T4.'_id'");
            // The trailing space lets callers append WHERE or any other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RecentlyViewed_v1 loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock applies only to this entity's load; the related entities are read with
        // loadCurrentOther at later offsets.
        RecentlyViewed_v1 entity = loadCurrent(cursor, 0, lock);
        // Example: this table has 9 columns, so Flyer_v1's columns start at cursor index 9; if
        // Flyer_v1 has n columns, FlyerProducts_v1 starts at 9 + n, and so on down the chain.
        int offset = getAllColumns().length;

        Flyer_v1 flyer_v1 = loadCurrentOther(daoSession.getFlyer_v1Dao(), cursor, offset);
        entity.setFlyer_v1(flyer_v1);
        offset += daoSession.getFlyer_v1Dao().getAllColumns().length;

        FlyerProducts_v1 flyerProducts_v1 = loadCurrentOther(daoSession.getFlyerProducts_v1Dao(), cursor, offset);
        entity.setFlyerProducts_v1(flyerProducts_v1);
        offset += daoSession.getFlyerProducts_v1Dao().getAllColumns().length;

        Ecommerce ecommerce = loadCurrentOther(daoSession.getEcommerceDao(), cursor, offset);
        entity.setEcommerce(ecommerce);
        offset += daoSession.getEcommerceDao().getAllColumns().length;

        Books books = loadCurrentOther(daoSession.getBooksDao(), cursor, offset);
        entity.setBooks(books);
        offset += daoSession.getBooksDao().getAllColumns().length;

        LocalProduct localProduct = loadCurrentOther(daoSession.getLocalProductDao(), cursor, offset);
        // Last join in the SELECT, so no offset update follows.
        entity.setLocalProduct(localProduct);

        return entity;    
    }

    public RecentlyViewed_v1 loadDeep(Long key) {
        // The lookup assumes a single-column primary key, and that is checked before any query
        // runs.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T._id=? condition, so the key travels as a bound string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException with the
            // count; the finally block closes the cursor in both cases.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not run inside a batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new RecentlyViewed_v1 objects. */
    public List<RecentlyViewed_v1> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized from the row count; an empty cursor returns an empty list and never
        // touches the identity scope.
        int count = cursor.getCount();
        List<RecentlyViewed_v1> list = new ArrayList<RecentlyViewed_v1>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries, so each row loads with lock false; the finally block unlocks even when a
            // row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<RecentlyViewed_v1> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RecentlyViewed_v1> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with a keyword such
        // as WHERE and use the T and T0 to T4 aliases; values go in selectionArg for its ?
        // placeholders, e.g. queryDeep("WHERE T.'BOOKS_ID'=?", "5").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
