/*
 * Maps FeedItem onto the SQLite table FEED_ITEM through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies an entity's fields into a prepared statement, and
 * readKey and readEntity rebuild keys and entities from cursor rows. Four places share one column
 * order: the Properties ordinals, the CREATE TABLE list, the 1-based bind indices and the 0-based
 * cursor offsets. A column that is added or moved must change in all four. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.android.jadhoofy.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FEED_ITEM".
*/
public class FeedItemDao extends AbstractDao<FeedItem, Long> {

    public static final String TABLENAME = "FEED_ITEM";

    /**
     * Properties of entity FeedItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie the id field to column "_id". Each ordinal here
         * equals the cursor offset used in readEntity and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FeedItemID = new Property(1, String.class, "FeedItemID", false, "FEED_ITEM_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Image_url = new Property(3, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Click_to_action = new Property(4, String.class, "click_to_action", false, "CLICK_TO_ACTION");
        public final static Property Container_type = new Property(5, String.class, "container_type", false, "CONTAINER_TYPE");
    };

    public FeedItemDao(DaoConfig config) {
        super(config);
    }
    
    public FeedItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has the
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FEED_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FEED_ITEM_ID' TEXT," + // 1: FeedItemID
                "'TITLE' TEXT," + // 2: title
                "'IMAGE_URL' TEXT," + // 3: image_url
                "'CLICK_TO_ACTION' TEXT," + // 4: click_to_action
                "'CONTAINER_TYPE' TEXT);"); // 5: container_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FEED_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FeedItem entity) {
        // Null fields are skipped below rather than bound. Clearing first resets every index to
        // NULL, so a reused statement cannot keep the previous entity's value at a skipped index.
        stmt.clearBindings();
 
        // A null id leaves index 1 as NULL. For an INTEGER PRIMARY KEY column, SQLite then picks a
        // fresh rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String FeedItemID = entity.getFeedItemID();
        if (FeedItemID != null) {
            stmt.bindString(2, FeedItemID);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(4, image_url);
        }
 
        String click_to_action = entity.getClick_to_action();
        if (click_to_action != null) {
            stmt.bindString(5, click_to_action);
        }
 
        String container_type = entity.getContainer_type();
        if (container_type != null) {
            stmt.bindString(6, container_type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the entity's first column. With offset 0 that is column 0; a larger
        // offset lets the entity's columns start later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedItem readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, so a NULL cell becomes null in the entity
        // rather than whatever getLong or getString would return for NULL.
        FeedItem entity = new FeedItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FeedItemID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // click_to_action
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // container_type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedItem entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path
        // above, so the two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeedItemID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClick_to_action(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContainer_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FeedItem entity, long rowId) {
        // rowId is the value SQLite assigned. Storing it makes the entity addressable by key for
        // later update and delete calls.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedItem entity) {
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
        // Returning true allows entities of this table to be updated by key.
        return true;
    }
    
}
