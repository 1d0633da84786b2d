/*
 * Maps Priority objects to the PRIORITY SQLite table through greenDAO's AbstractDao, keyed by the
 * text priority ID. The schema methods create or drop the table, the bindValues pair writes an
 * entity's four fields into a statement, and the readEntity pair reads them back from a cursor
 * row. All of them share the column order in Properties, ordinals 0 to 3, with statement indexes
 * one higher.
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
 * DAO for table {@link Priority}.
 */
public class PriorityDao extends AbstractDao<Priority, String> {

    public static final String TABLENAME = "PRIORITY";

    /**
     * Properties of entity Priority.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and each ordinal is also the cursor offset used in
         * readEntity, while bindValues uses ordinal + 1. For example, PriorityIndex at ordinal 2
         * is bound at index 3.
         */
        public final static Property PriorityID = new Property(0, String.class, "priorityID", true, "PRIORITY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PriorityIndex = new Property(2, Integer.class, "priorityIndex", false, "PRIORITY_INDEX");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
    }


    public PriorityDao(DaoConfig config) {
        super(config);
    }
    
    public PriorityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeat call on an existing
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRIORITY\" (" + //
                "\"PRIORITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: priorityID
                "\"NAME\" TEXT," + // 1: name
                "\"PRIORITY_INDEX\" INTEGER," + // 2: priorityIndex
                "\"ARCHIVED\" INTEGER);"); // 3: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIORITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Priority entity) {
        // Clearing first means a null name, index or flag is written as SQL NULL, not a value left
        // over from an earlier binding on this statement.
        stmt.clearBindings();
 
        // The ID is bound with no null check, so it must be set before writing.
        stmt.bindString(1, entity.getPriorityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer priorityIndex = entity.getPriorityIndex();
        if (priorityIndex != null) {
            stmt.bindLong(3, priorityIndex);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // The flag is stored as 1 for true and 0 for false.
            stmt.bindLong(4, archived ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Priority entity) {
        // This mirrors the DatabaseStatement overload for a raw SQLiteStatement, and the two must
        // stay identical.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPriorityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer priorityIndex = entity.getPriorityIndex();
        if (priorityIndex != null) {
            stmt.bindLong(3, priorityIndex);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Priority readEntity(Cursor cursor, int offset) {
        // isNull is checked before each nullable column because getInt and getShort return
        // primitives, and the archived flag reads as true for any non-zero value.
        Priority entity = new Priority( //
            cursor.getString(offset + 0), // priorityID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // priorityIndex
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // archived
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Priority entity, int offset) {
        // This overwrites all four fields of the given instance from the row starting at offset.
        entity.setPriorityID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPriorityIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Priority entity, long rowId) {
        // rowId is ignored because the key is the text ID already in the entity.
        return entity.getPriorityID();
    } 
    
    /** @inheritdoc */
    @Override
    public String getKey(Priority entity) {
        if(entity != null) {
            return entity.getPriorityID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Priority entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
