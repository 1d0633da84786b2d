/*
 * Maps Leave objects to rows of the LEAVE table through greenDAO's AbstractDao, keyed by the text
 * column LEAVE_ID. Sixteen columns are described in several places: the Properties ordinals, the
 * column order in createTable, the parameter indices in both bindValues methods, and the cursor
 * offsets in readKey and readEntity. All of these must list the columns in the same order, so
 * adding or moving a column means changing every one of them together. Dates are stored as epoch
 * milliseconds in INTEGER columns and Booleans as 1 or 0. A null field is written as SQL NULL and
 * read back as null.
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
 * DAO for table "LEAVE".
*/
public class LeaveDao extends AbstractDao<Leave, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LEAVE";

    /**
     * Properties of entity Leave.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0, flagged true, is the primary key. Each ordinal equals the cursor offset of
         * its column and is one less than its statement parameter index; for example
         * NumberOfHours, ordinal 7, is bound at index 8 and read from offset + 7.
         */
        public final static Property LeaveID = new Property(0, String.class, "leaveID", true, "LEAVE_ID");
        public final static Property StartDate = new Property(1, Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(2, Date.class, "endDate", false, "END_DATE");
        public final static Property IsApproved = new Property(3, Boolean.class, "isApproved", false, "IS_APPROVED");
        public final static Property UserID = new Property(4, String.class, "userID", false, "USER_ID");
        public final static Property ApprovedByID = new Property(5, String.class, "approvedByID", false, "APPROVED_BY_ID");
        public final static Property LeaveTypeID = new Property(6, String.class, "leaveTypeID", false, "LEAVE_TYPE_ID");
        /**
         * Declared as String and stored as TEXT, so SQLite compares and orders this column as text
         * rather than as a number unless a query casts it.
         */
        public final static Property NumberOfHours = new Property(7, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property LeaveDescription = new Property(8, String.class, "leaveDescription", false, "LEAVE_DESCRIPTION");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(11, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(13, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(14, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(15, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    public LeaveDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to the base class.
     */
    public LeaveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and its rows are left untouched. With false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LEAVE_ID is the only NOT NULL column; every other column accepts NULL, which matches the
        // null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAVE\" (" +
                "\"LEAVE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: leaveID
                "\"START_DATE\" INTEGER," + // 1: startDate
                "\"END_DATE\" INTEGER," + // 2: endDate
                "\"IS_APPROVED\" INTEGER," + // 3: isApproved
                "\"USER_ID\" TEXT," + // 4: userID
                "\"APPROVED_BY_ID\" TEXT," + // 5: approvedByID
                "\"LEAVE_TYPE_ID\" TEXT," + // 6: leaveTypeID
                "\"NUMBER_OF_HOURS\" TEXT," + // 7: numberOfHours
                "\"LEAVE_DESCRIPTION\" TEXT," + // 8: leaveDescription
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 10: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 11: createdOn
                "\"CREATED_BY\" TEXT," + // 12: createdBy
                "\"ARCHIVED\" INTEGER," + // 13: archived
                "\"ARCHIVED_ON\" INTEGER," + // 14: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 15: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes every leave row. Without IF EXISTS, SQLite raises an error when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Leave entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL rather than keeping a value left over from an earlier entity on
        // a reused statement.
        stmt.clearBindings();
 
        // The key is bound without a null check, so every Leave passed in must carry a non-null
        // ID; the column is also declared NOT NULL.
        stmt.bindString(1, entity.getLeaveID());
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime gives milliseconds since the epoch; for example, a Date one day after the
            // epoch binds 86400000, and readEntity rebuilds the same Date from that long.
            stmt.bindLong(2, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }
 
        Boolean isApproved = entity.getIsApproved();
        if (isApproved != null) {
            // Stores true as 1 and false as 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(4, isApproved ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(5, userID);
        }
 
        String approvedByID = entity.getApprovedByID();
        if (approvedByID != null) {
            stmt.bindString(6, approvedByID);
        }
 
        String leaveTypeID = entity.getLeaveTypeID();
        if (leaveTypeID != null) {
            stmt.bindString(7, leaveTypeID);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(8, numberOfHours);
        }
 
        String leaveDescription = entity.getLeaveDescription();
        if (leaveDescription != null) {
            stmt.bindString(9, leaveDescription);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            // Index 16 is the last parameter, one for each of the sixteen columns in createTable.
            stmt.bindString(16, archivedBy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Leave entity) {
        // Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement.
        // Both must be changed together, or stored rows will differ depending on which statement
        // type the base class uses.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getLeaveID());
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(2, startDate.getTime());
        }
 
        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(3, endDate.getTime());
        }
 
        Boolean isApproved = entity.getIsApproved();
        if (isApproved != null) {
            stmt.bindLong(4, isApproved ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(5, userID);
        }
 
        String approvedByID = entity.getApprovedByID();
        if (approvedByID != null) {
            stmt.bindString(6, approvedByID);
        }
 
        String leaveTypeID = entity.getLeaveTypeID();
        if (leaveTypeID != null) {
            stmt.bindString(7, leaveTypeID);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(8, numberOfHours);
        }
 
        String leaveDescription = entity.getLeaveDescription();
        if (leaveDescription != null) {
            stmt.bindString(9, leaveDescription);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(16, archivedBy);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 0 the key is
        // column 0. Columns placed after others in a wider row are read the same way, with a
        // larger offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Leave readEntity(Cursor cursor, int offset) {
        // Builds a new Leave from sixteen consecutive columns starting at offset, in constructor
        // argument order. Each nullable column is tested with isNull first because getLong and
        // getShort return primitives and cannot express a missing value.
        Leave entity = new Leave(
            cursor.getString(offset + 0), // leaveID
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // startDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // endDate
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isApproved
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // approvedByID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // leaveTypeID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // numberOfHours
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // leaveDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // localModifiedOn
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // createdOn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // archived
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // archivedOn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // archivedBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Leave entity, int offset) {
        // Overwrites every field of an existing Leave from the row, key included. A field whose
        // column is NULL is reset to null rather than left as it was.
        entity.setLeaveID(cursor.getString(offset + 0));
        entity.setStartDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setEndDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; any other non-zero
        // number also reads as true.
        entity.setIsApproved(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUserID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setApprovedByID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLeaveTypeID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNumberOfHours(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLeaveDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setArchivedBy(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Leave entity, long rowId) {
        // The key is the text LEAVE_ID already held by the entity, so the SQLite rowId from the
        // insert is ignored and the entity is left unchanged.
        return entity.getLeaveID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Leave entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLeaveID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Leave entity) {
        // Every call throws UnsupportedOperationException, so code using this DAO must not ask it
        // whether a Leave has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing Leave objects may have their fields
        // rewritten in place, as readEntity(cursor, entity, offset) does.
        return true;
    }
    
}
