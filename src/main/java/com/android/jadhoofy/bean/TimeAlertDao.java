/*
 * Maps TimeAlert entities to the TIME_ALERT table. The table holds nullable ids of an Ecommerce,
 * Deals, LocalProduct or Books row, along with a timestamp, URL, product ID and expiry flag. Plain
 * loads read only the nine own columns. The deep methods instead build one SELECT that LEFT JOINs
 * the four other tables and fill each alert's related objects from the same cursor row.
 * getSelectDeep and loadCurrentDeep depend on each other's column order, and both need the
 * DaoSession given to the two-argument constructor.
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
 * DAO for table "TIME_ALERT".
*/
public class TimeAlertDao extends AbstractDao<TimeAlert, Long> {

    public static final String TABLENAME = "TIME_ALERT";

    /**
     * Properties of entity TimeAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Nine columns with ordinals 0 to 8; bindValues uses index ordinal+1 and readEntity uses
         * offset+ordinal, so both must be changed along with this list and createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EcommerceId = new Property(1, Long.class, "EcommerceId", false, "ECOMMERCE_ID");
        public final static Property DealsId = new Property(2, Long.class, "DealsId", false, "DEALS_ID");
        public final static Property LocalProductId = new Property(3, Long.class, "LocalProductId", false, "LOCAL_PRODUCT_ID");
        public final static Property BooksId = new Property(4, Long.class, "BooksId", false, "BOOKS_ID");
        public final static Property TimeStamp = new Property(5, Long.class, "TimeStamp", false, "TIME_STAMP");
        public final static Property Jadoo_url = new Property(6, String.class, "jadoo_url", false, "JADOO_URL");
        public final static Property ProductID = new Property(7, String.class, "ProductID", false, "PRODUCT_ID");
        public final static Property Is_expired = new Property(8, Boolean.class, "is_expired", false, "IS_EXPIRED");
    };

    /**
     * Needed by attachEntity and by every deep method, which reach the four joined DAOs through
     * it; it is null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public TimeAlertDao(DaoConfig config) {
        super(config);
    }
    
    public TimeAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Each foreign id and PRODUCT_ID is UNIQUE, so two alerts cannot point to the same row or
        // product. SQLite lets many rows hold NULL in a UNIQUE column, so alerts that leave some
        // ids unset do not conflict.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_ALERT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ECOMMERCE_ID' INTEGER UNIQUE ," + // 1: EcommerceId
                "'DEALS_ID' INTEGER UNIQUE ," + // 2: DealsId
                "'LOCAL_PRODUCT_ID' INTEGER UNIQUE ," + // 3: LocalProductId
                "'BOOKS_ID' INTEGER UNIQUE ," + // 4: BooksId
                "'TIME_STAMP' INTEGER," + // 5: TimeStamp
                "'JADOO_URL' TEXT," + // 6: jadoo_url
                "'PRODUCT_ID' TEXT UNIQUE ," + // 7: ProductID
                "'IS_EXPIRED' INTEGER);"); // 8: is_expired
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_ALERT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeAlert entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long EcommerceId = entity.getEcommerceId();
        if (EcommerceId != null) {
            stmt.bindLong(2, EcommerceId);
        }
 
        Long DealsId = entity.getDealsId();
        if (DealsId != null) {
            stmt.bindLong(3, DealsId);
        }
 
        Long LocalProductId = entity.getLocalProductId();
        if (LocalProductId != null) {
            stmt.bindLong(4, LocalProductId);
        }
 
        Long BooksId = entity.getBooksId();
        if (BooksId != null) {
            stmt.bindLong(5, BooksId);
        }
 
        Long TimeStamp = entity.getTimeStamp();
        if (TimeStamp != null) {
            stmt.bindLong(6, TimeStamp);
        }
 
        String jadoo_url = entity.getJadoo_url();
        if (jadoo_url != null) {
            stmt.bindString(7, jadoo_url);
        }
 
        String ProductID = entity.getProductID();
        if (ProductID != null) {
            stmt.bindString(8, ProductID);
        }
 
        Boolean is_expired = entity.getIs_expired();
        if (is_expired != null) {
            // SQLite has no boolean type: true is stored as 1 and false as 0, and a null flag
            // stays NULL.
            stmt.bindLong(9, is_expired ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(TimeAlert entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TimeAlert readEntity(Cursor cursor, int offset) {
        // Rows are read in column order, offset+0 through offset+8. is_expired comes back as a
        // Boolean from any non-zero short, and NULL columns become null fields rather than 0.
        TimeAlert entity = new TimeAlert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // EcommerceId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // DealsId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // LocalProductId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // BooksId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // TimeStamp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // jadoo_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ProductID
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // is_expired
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeAlert entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEcommerceId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDealsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLocalProductId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBooksId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTimeStamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setJadoo_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_expired(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TimeAlert entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's rowid is the new key; an alert inserted with
        // a null id gets that rowid as its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TimeAlert entity) {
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
     * Built on first use and reused afterwards; it depends only on the column lists, so it does
     * not change between calls.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in the order T, T0, T1, T2, T3; loadCurrentDeep walks the cursor with
            // offsets in that same order, so reordering here means reordering there.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEcommerceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDealsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLocalProductDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getBooksDao().getAllColumns());
            builder.append(" FROM TIME_ALERT T");
            // LEFT JOIN keeps alerts whose foreign id is NULL or has no matching row; the joined
            // columns of those rows come back NULL.
            builder.append(" LEFT JOIN ECOMMERCE T0 ON T.'ECOMMERCE_ID'=T0.'_id'");
            builder.append(" LEFT JOIN DEALS T1 ON T.'DEALS_ID'=T1.'_id'");
            builder.append(" LEFT JOIN LOCAL_PRODUCT T2 ON T.'LOCAL_PRODUCT_ID'=T2.'_id'");
            builder.append(" LEFT JOIN BOOKS T3 ON T.'BOOKS_ID'=T3.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TimeAlert loadCurrentDeep(Cursor cursor, boolean lock) {
        // The alert's own nine columns sit at cursor offset 0.
        TimeAlert entity = loadCurrent(cursor, 0, lock);
        // The related columns start right after them: Ecommerce at offset 9, then each later table
        // at the running sum of the column counts before it.
        int offset = getAllColumns().length;

        Ecommerce ecommerce = loadCurrentOther(daoSession.getEcommerceDao(), cursor, offset);
        entity.setEcommerce(ecommerce);
        // The offset moves past each joined table before the next read. Books is read last, so no
        // increment follows it.
        offset += daoSession.getEcommerceDao().getAllColumns().length;

        Deals deals = loadCurrentOther(daoSession.getDealsDao(), cursor, offset);
        entity.setDeals(deals);
        offset += daoSession.getDealsDao().getAllColumns().length;

        LocalProduct localProduct = loadCurrentOther(daoSession.getLocalProductDao(), cursor, offset);
        entity.setLocalProduct(localProduct);
        offset += daoSession.getLocalProductDao().getAllColumns().length;

        Books books = loadCurrentOther(daoSession.getBooksDao(), cursor, offset);
        entity.setBooks(books);

        return entity;    
    }

    public TimeAlert loadDeep(Long key) {
        // A single-column primary key is required, since the WHERE clause below matches one value.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a placeholder on T's primary-key column, so the key is passed
        // as a bind argument rather than built into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a primary key throws, reporting the row count, instead of
                // picking one of them.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no outer identity-scope lock is held, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TimeAlert objects. */
    public List<TimeAlert> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor count, so an empty cursor gives an empty list and the
        // loop never runs.
        int count = cursor.getCount();
        List<TimeAlert> list = new ArrayList<TimeAlert>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and room is made for count
                // entries; each row then loads with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocking in finally releases the scope even if reading a row throws.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TimeAlert> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TimeAlert> queryDeep(String where, String... selectionArg) {
        // The caller's clause is appended after the trailing space of the deep select, so it must
        // start with its own keyword (for example "WHERE T.'TIME_STAMP'<?") and may use the
        // aliases T and T0 to T3.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
