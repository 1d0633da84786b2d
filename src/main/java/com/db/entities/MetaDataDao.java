/*
 * Maps MetaData objects to and from rows of the SQLite table META_DATA through greenDAO's
 * AbstractDao, with a text identifier as primary key. createTable and dropTable issue the DDL, the
 * two bindValues overloads copy an entity's six values into a prepared statement, and the
 * readEntity methods rebuild an entity from a cursor starting at a given column offset. Column
 * order is fixed across Properties, the CREATE TABLE text, the bind indexes and the cursor
 * offsets, so adding or moving a column means changing all four. Null values leave their column
 * unbound, and booleans are stored as 0 or 1.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "META_DATA".
*/
public class MetaDataDao extends AbstractDao<MetaData, String> {

    /**
     * Table name used in the DDL below.
     */
    public static final String TABLENAME = "META_DATA";

    /**
     * Properties of entity MetaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's zero-based position; it must match the
         * CREATE TABLE order and the cursor offsets in readEntity.
         */
        public final static Property MetaDataID = new Property(0, String.class, "metaDataID", true, "META_DATA_ID");
        public final static Property MetaKey = new Property(1, String.class, "metaKey", false, "META_KEY");
        public final static Property MetaType = new Property(2, String.class, "metaType", false, "META_TYPE");
        public final static Property MetaValue = new Property(3, String.class, "metaValue", false, "META_VALUE");
        public final static Property Revision = new Property(4, Integer.class, "revision", false, "REVISION");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
    }


    public MetaDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the session as well as the configuration so that the DAO can be tied to that session.
     */
    public MetaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table when it already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ARCHIVED is declared INTEGER because a boolean is stored as 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"META_DATA\" (" + //
                "\"META_DATA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: metaDataID
                "\"META_KEY\" TEXT," + // 1: metaKey
                "\"META_TYPE\" TEXT," + // 2: metaType
                "\"META_VALUE\" TEXT," + // 3: metaValue
                "\"REVISION\" INTEGER," + // 4: revision
                "\"ARCHIVED\" INTEGER);"); // 5: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"META_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MetaData entity) {
        // Statements are reused between rows, so old bindings must be cleared; otherwise a null
        // field, which is left unbound below, would keep the previous row's value.
        stmt.clearBindings();
        // Bind indexes are one-based, so each column binds at its Property ordinal plus one. The
        // key is bound unconditionally because the column is NOT NULL.
        stmt.bindString(1, entity.getMetaDataID());
 
        String metaKey = entity.getMetaKey();
        if (metaKey != null) {
            stmt.bindString(2, metaKey);
        }
 
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(3, metaType);
        }
 
        String metaValue = entity.getMetaValue();
        if (metaValue != null) {
            stmt.bindString(4, metaValue);
        }
 
        Integer revision = entity.getRevision();
        if (revision != null) {
            stmt.bindLong(5, revision);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Maps true to 1 and false to 0; a null flag stays unbound and is stored as NULL.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload for the Android statement type; any column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MetaData entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getMetaDataID());
 
        String metaKey = entity.getMetaKey();
        if (metaKey != null) {
            stmt.bindString(2, metaKey);
        }
 
        String metaType = entity.getMetaType();
        if (metaType != null) {
            stmt.bindString(3, metaType);
        }
 
        String metaValue = entity.getMetaValue();
        if (metaValue != null) {
            stmt.bindString(4, metaValue);
        }
 
        Integer revision = entity.getRevision();
        if (revision != null) {
            stmt.bindLong(5, revision);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, found by adding the caller's offset.
        return cursor.getString(offset + 0);
    }    

    @Override
    public MetaData readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset to offset plus five, turning NULL columns into
        // null fields.
        MetaData entity = new MetaData( //
            cursor.getString(offset + 0), // metaDataID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // metaKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // metaType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // metaValue
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // revision
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // archived
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MetaData entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor path
        // above.
        entity.setMetaDataID(cursor.getString(offset + 0));
        entity.setMetaKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMetaType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMetaValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRevision(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(MetaData entity, long rowId) {
        // The row id is ignored because the text key already exists before the insert.
        return entity.getMetaDataID();
    }
    
    @Override
    public String getKey(MetaData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getMetaDataID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MetaData entity) {
        // Throws UnsupportedOperationException whenever it is called.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated through this DAO.
        return true;
    }
    
}
