/*
 * Maps LeaveType objects to rows of the LEAVE_TYPE table through greenDAO's AbstractDao, keyed by
 * the text column LEAVE_TYPE_ID, over nine columns. The Properties ordinals, createTable's column
 * order, the bind indices and the cursor offsets must all line up: ordinal n is bound at index n +
 * 1 and read at offset + n. Dates go into INTEGER columns as epoch milliseconds and Booleans as 1
 * or 0. Null fields become SQL NULL and come back as null.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LEAVE_TYPE".
*/
public class LeaveTypeDao extends AbstractDao<LeaveType, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LEAVE_TYPE";

    /**
     * Properties of entity LeaveType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, flagged true, is the primary key; for example Archived, ordinal 6, is bound
         * at index 7 and read from offset + 6.
         */
        public final static Property LeaveTypeID = new Property(0, String.class, "leaveTypeID", true, "LEAVE_TYPE_ID");
        public final static Property LeaveType = new Property(1, String.class, "leaveType", false, "LEAVE_TYPE");
        public final static Property LastModifiedByUser = new Property(2, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(3, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(4, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    public LeaveTypeDao(DaoConfig config) {
        super(config);
    }
    
    public LeaveTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS keeps an existing table and its rows. Without it, SQLite raises an error
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LEAVE_TYPE\" (" +
                "\"LEAVE_TYPE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: leaveTypeID
                "\"LEAVE_TYPE\" TEXT," + // 1: leaveType
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 2: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 3: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 4: createdOn
                "\"CREATED_BY\" TEXT," + // 5: createdBy
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 8: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes all leave types. Without IF EXISTS, a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAVE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeaveType entity) {
        // Resetting bindings first means each null field skipped below goes in as NULL instead of
        // a stale value from an earlier entity.
        stmt.clearBindings();
 
        // There is no null check on the key, so the entity must carry a non-null LEAVE_TYPE_ID,
        // which the NOT NULL column also requires.
        stmt.bindString(1, entity.getLeaveTypeID());
 
        String leaveType = entity.getLeaveType();
        if (leaveType != null) {
            stmt.bindString(2, leaveType);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(3, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(4, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(5, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            // Nine parameters in total, one per column in createTable.
            stmt.bindString(9, archivedBy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LeaveType entity) {
        // The same mapping for Android's SQLiteStatement. Keep both overloads identical so stored
        // rows do not depend on which statement type the base class uses.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getLeaveTypeID());
 
        String leaveType = entity.getLeaveType();
        if (leaveType != null) {
            stmt.bindString(2, leaveType);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(3, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(4, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(5, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset within the
        // row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeaveType readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull because getLong and getShort return
        // primitives and cannot give null. For example, a NULL ARCHIVED yields archived == null,
        // while a stored 0 yields false.
        LeaveType entity = new LeaveType(
            cursor.getString(offset + 0), // leaveTypeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // leaveType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastModifiedByUser
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // localModifiedOn
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createdOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // archivedBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeaveType entity, int offset) {
        // Rewrites every field, key included, so a NULL column clears the matching field of the
        // existing object.
        entity.setLeaveTypeID(cursor.getString(offset + 0));
        entity.setLeaveType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastModifiedByUser(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalModifiedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCreatedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setArchivedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LeaveType entity, long rowId) {
        // The key is the text already supplied by the entity, so the rowId SQLite assigned on
        // insert is not used.
        return entity.getLeaveTypeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeaveType entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLeaveTypeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LeaveType entity) {
        // Always throws, so this DAO cannot be asked whether a LeaveType has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base class that existing LeaveType objects may have their fields rewritten in
        // place.
        return true;
    }
    
}
