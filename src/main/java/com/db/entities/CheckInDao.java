/*
 * Maps CheckIn objects to rows of the CHECK_IN SQLite table for greenDAO, keyed by a text id with
 * nineteen nullable columns beside it. Writes pass through the two bindValues overloads, which
 * turn each field into a statement parameter. Reads pass through readKey and readEntity, which
 * pull the same fields back from a cursor at a given column offset; Properties fixes the column
 * order both sides share. Dates are stored as millisecond timestamps and Booleans as 1 or 0. The
 * deep-load methods join each row to USER on USER_ID and fill the entity's user, and like
 * attachEntity they need the DaoSession given to the two-argument constructor.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "CHECK_IN".
*/
public class CheckInDao extends AbstractDao<CheckIn, String> {

    public static final String TABLENAME = "CHECK_IN";

    /**
     * Stays null when the one-argument constructor is used, so getSelectDeep, loadCurrentDeep and
     * attachEntity only work on a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity CheckIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset in
         * readEntity, and bindValues uses the ordinal plus one as the 1-based parameter index. For
         * example, Comment has ordinal 3, is read at offset + 3 and is bound at index 4. Adding or
         * reordering a property means changing all four places together.
         */
        public final static Property CheckInID = new Property(0, String.class, "checkInID", true, "CHECK_IN_ID");
        public final static Property CheckedIn = new Property(1, java.util.Date.class, "checkedIn", false, "CHECKED_IN");
        public final static Property CheckedOut = new Property(2, java.util.Date.class, "checkedOut", false, "CHECKED_OUT");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property CheckInType = new Property(4, Integer.class, "checkInType", false, "CHECK_IN_TYPE");
        public final static Property CheckInLatitude = new Property(5, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(6, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckInDistance = new Property(7, String.class, "checkInDistance", false, "CHECK_IN_DISTANCE");
        public final static Property CheckInAddress = new Property(8, String.class, "checkInAddress", false, "CHECK_IN_ADDRESS");
        public final static Property CheckOutLatitude = new Property(9, String.class, "checkOutLatitude", false, "CHECK_OUT_LATITUDE");
        public final static Property CheckOutLongitude = new Property(10, String.class, "checkOutLongitude", false, "CHECK_OUT_LONGITUDE");
        public final static Property CheckOutDistance = new Property(11, String.class, "checkOutDistance", false, "CHECK_OUT_DISTANCE");
        public final static Property CheckOutAddress = new Property(12, String.class, "checkOutAddress", false, "CHECK_OUT_ADDRESS");
        public final static Property Archived = new Property(13, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(14, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(15, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(16, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(17, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property UserID = new Property(18, String.class, "userID", false, "USER_ID");
        public final static Property TimesheetEntryID = new Property(19, String.class, "timesheetEntryID", false, "TIMESHEET_ENTRY_ID");
    }

    /**
     * The joined SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public CheckInDao(DaoConfig config) {
        super(config);
    }
    
    public CheckInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_IN\" (" + //
                "\"CHECK_IN_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkInID
                "\"CHECKED_IN\" INTEGER," + // 1: checkedIn
                "\"CHECKED_OUT\" INTEGER," + // 2: checkedOut
                "\"COMMENT\" TEXT," + // 3: comment
                "\"CHECK_IN_TYPE\" INTEGER," + // 4: checkInType
                "\"CHECK_IN_LATITUDE\" TEXT," + // 5: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 6: checkInLongitude
                "\"CHECK_IN_DISTANCE\" TEXT," + // 7: checkInDistance
                "\"CHECK_IN_ADDRESS\" TEXT," + // 8: checkInAddress
                "\"CHECK_OUT_LATITUDE\" TEXT," + // 9: checkOutLatitude
                "\"CHECK_OUT_LONGITUDE\" TEXT," + // 10: checkOutLongitude
                "\"CHECK_OUT_DISTANCE\" TEXT," + // 11: checkOutDistance
                "\"CHECK_OUT_ADDRESS\" TEXT," + // 12: checkOutAddress
                "\"ARCHIVED\" INTEGER," + // 13: archived
                "\"ARCHIVED_ON\" INTEGER," + // 14: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 15: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 16: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 17: isSyncedWithServer
                "\"USER_ID\" TEXT," + // 18: userID
                "\"TIMESHEET_ENTRY_ID\" TEXT);"); // 19: timesheetEntryID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_IN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckIn entity) {
        // Parameters that are not bound again below keep no value from the previous entity, so
        // every null field is written as SQL NULL.
        stmt.clearBindings();
 
        String checkInID = entity.getCheckInID();
        // The key is bound without a null check, so an entity needs a non-null checkInID before it
        // is written; the column is the NOT NULL primary key.
        stmt.bindString(1, checkInID);
 
        // A date is stored as its getTime() milliseconds since the epoch, and readEntity rebuilds
        // it with new Date(long). A date one second after the epoch is therefore stored as 1000.
        java.util.Date checkedIn = entity.getCheckedIn();
        if (checkedIn != null) {
            stmt.bindLong(2, checkedIn.getTime());
        }
 
        java.util.Date checkedOut = entity.getCheckedOut();
        if (checkedOut != null) {
            stmt.bindLong(3, checkedOut.getTime());
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }
 
        // The Integer is unboxed and widened to a long; readEntity reads it back with getInt.
        Integer checkInType = entity.getCheckInType();
        if (checkInType != null) {
            stmt.bindLong(5, checkInType);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(6, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(7, checkInLongitude);
        }
 
        String checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindString(8, checkInDistance);
        }
 
        String checkInAddress = entity.getCheckInAddress();
        if (checkInAddress != null) {
            stmt.bindString(9, checkInAddress);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(10, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(11, checkOutLongitude);
        }
 
        String checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindString(12, checkOutDistance);
        }
 
        String checkOutAddress = entity.getCheckOutAddress();
        if (checkOutAddress != null) {
            stmt.bindString(13, checkOutAddress);
        }
 
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(16, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(17, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(18, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(19, userID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(20, timesheetEntryID);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckIn entity) {
        // Same bindings as the DatabaseStatement overload above, applied to a plain Android
        // statement. Both overloads must keep the same indexes and conversions.
        stmt.clearBindings();
 
        String checkInID = entity.getCheckInID();
        stmt.bindString(1, checkInID);
 
        java.util.Date checkedIn = entity.getCheckedIn();
        if (checkedIn != null) {
            stmt.bindLong(2, checkedIn.getTime());
        }
 
        java.util.Date checkedOut = entity.getCheckedOut();
        if (checkedOut != null) {
            stmt.bindLong(3, checkedOut.getTime());
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(4, comment);
        }
 
        Integer checkInType = entity.getCheckInType();
        if (checkInType != null) {
            stmt.bindLong(5, checkInType);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(6, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(7, checkInLongitude);
        }
 
        String checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindString(8, checkInDistance);
        }
 
        String checkInAddress = entity.getCheckInAddress();
        if (checkInAddress != null) {
            stmt.bindString(9, checkInAddress);
        }
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(10, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(11, checkOutLongitude);
        }
 
        String checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindString(12, checkOutDistance);
        }
 
        String checkOutAddress = entity.getCheckOutAddress();
        if (checkOutAddress != null) {
            stmt.bindString(13, checkOutAddress);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(16, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(17, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(18, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(19, userID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(20, timesheetEntryID);
        }
    }

    @Override
    protected final void attachEntity(CheckIn entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO holds, which is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at the offset itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CheckIn readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 20 consecutive columns starting at offset, so the same code
        // works on a joined row where these columns do not start at zero. Every column but the key
        // becomes null when SQL NULL, and Boolean columns become true for any non-zero value.
        CheckIn entity = new CheckIn( //
            cursor.getString(offset + 0), // checkInID
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // checkedIn
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // checkedOut
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // checkInType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkInLatitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // checkInLongitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // checkInDistance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // checkInAddress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // checkOutLatitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // checkOutLongitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // checkOutDistance
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // checkOutAddress
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // archived
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // archivedOn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastModifiedByUser
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // localModifiedOn
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isSyncedWithServer
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // timesheetEntryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CheckIn entity, int offset) {
        // Overwrites every field of the given entity from the cursor, the key included, and uses
        // the same null and Boolean rules as the constructor form.
        entity.setCheckInID(cursor.getString(offset + 0));
        entity.setCheckedIn(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setCheckedOut(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckInType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCheckInLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckInLongitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheckInDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCheckInAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCheckOutLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckOutLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCheckOutDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCheckOutAddress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalModifiedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setUserID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTimesheetEntryID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CheckIn entity, long rowId) {
        // The row id SQLite returns is ignored, because the key is the text id the entity already
        // carries.
        return entity.getCheckInID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CheckIn entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCheckInID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(CheckIn entity) {
        // Every call throws, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    
    
    protected String getSelectDeep() {
        // Built once and cached in selectDeep; the column lists depend only on the two DAOs'
        // schemas, so later calls return the same text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The user columns follow all 20 check-in columns in each result row, which is the
            // layout loadCurrentDeep expects.
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM CHECK_IN T");
            // A LEFT JOIN keeps check-ins whose USER_ID matches no user row; their user columns
            // come back as NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"USER_ID\"");
            // The trailing space lets callers append a WHERE clause straight onto the text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CheckIn loadCurrentDeep(Cursor cursor, boolean lock) {
        // The check-in columns start at position 0 of the joined row.
        CheckIn entity = loadCurrent(cursor, 0, lock);
        // The user columns start right after the check-in columns: getAllColumns() has 20 names,
        // so the user part begins at position 20.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }
    
    public CheckIn loadDeep(Long key) {
        // Deep loading by key is only allowed when the table has exactly one key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a text argument to the single "= ?" condition that
        // appendColumnsEqValue adds for the key column. A key of 42 becomes the argument "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Returns null when no row matches, and throws when more than one row comes back, so
            // the result is either one entity or null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Only one row is read here, so loadCurrentDeep is asked to take the identity-scope
            // lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new CheckIn objects. */
    public List<CheckIn> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<CheckIn> list = new ArrayList<CheckIn>(count);
        
        // An empty cursor returns the empty list without ever taking the identity-scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries,
                // instead of locking once per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false is passed because the lock, if any, is already held for the batch.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Released in finally, so an exception while reading a row does not leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<CheckIn> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Takes ownership of the cursor and closes it whether loading succeeds or fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CheckIn> queryDeep(String where, String... selectionArg) {
        // where is appended as written to the joined SELECT, so it must start with a keyword such
        // as WHERE and name columns through the aliases T and T0. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
