/*
 * Maps JobCheckIn objects to rows of the SQLite table JOB_CHECK_IN through greenDAO's AbstractDao,
 * keyed by the text column JOB_CHECK_IN_ID. Writes pass through bindValues, which fills statement
 * slots 1 to 21, and reads pass through readKey and readEntity, which take cursor columns offset+0
 * to offset+20. Both follow the order in Properties and createTable, so all of them must change
 * together. Deep loading builds one SELECT that left-joins USER, JOB, JOB_LABOUR_ITEM and
 * TIME_SHEET_ENTRY. loadCurrentDeep then walks that row block by block, handing each block to the
 * related DAO taken from daoSession.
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
 * DAO for table "JOB_CHECK_IN".
*/
public class JobCheckInDao extends AbstractDao<JobCheckIn, String> {

    /**
     * Same table name that createTable, dropTable and the FROM clause of getSelectDeep write out
     * literally, so a rename has to touch all four places.
     */
    public static final String TABLENAME = "JOB_CHECK_IN";

    /**
     * Cached SQL prefix for the joined query. It stays null until getSelectDeep first runs and is
     * then reused unchanged by loadDeep and queryDeep.
     */
    private String selectDeep;

    /**
     * Properties of entity JobCheckIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column's position. It equals the cursor offset read in
         * readEntity and is one less than the 1-based bind slot; for example, CheckInType at 4 is
         * read at offset+4 and bound at slot 5. The true flag marks this String column as the sole
         * primary key.
         */
        public final static Property JobCheckInID = new Property(0, String.class, "jobCheckInID", true, "JOB_CHECK_IN_ID");
        /**
         * Dates are stored in INTEGER columns as Date.getTime() milliseconds and rebuilt with new
         * Date(long) on read.
         */
        public final static Property CheckedIn = new Property(1, java.util.Date.class, "checkedIn", false, "CHECKED_IN");
        public final static Property CheckedOut = new Property(2, java.util.Date.class, "checkedOut", false, "CHECKED_OUT");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property CheckInType = new Property(4, Integer.class, "checkInType", false, "CHECK_IN_TYPE");
        /**
         * Boolean fields are stored in INTEGER columns as 1 or 0, and a null Boolean is left
         * unbound so it stays NULL.
         */
        public final static Property ManuallyCreated = new Property(5, Boolean.class, "manuallyCreated", false, "MANUALLY_CREATED");
        /**
         * Coordinates and distances are kept as TEXT, written with bindString and read back with
         * getString, with no numeric conversion on either side.
         */
        public final static Property CheckInLatitude = new Property(6, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(7, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckInDistance = new Property(8, String.class, "checkInDistance", false, "CHECK_IN_DISTANCE");
        public final static Property CheckOutLatitude = new Property(9, String.class, "checkOutLatitude", false, "CHECK_OUT_LATITUDE");
        public final static Property CheckOutLongitude = new Property(10, String.class, "checkOutLongitude", false, "CHECK_OUT_LONGITUDE");
        public final static Property CheckOutDistance = new Property(11, String.class, "checkOutDistance", false, "CHECK_OUT_DISTANCE");
        public final static Property Archived = new Property(12, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(13, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(15, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(16, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        /**
         * UserID, JobID, JobLabourItemID and TimesheetEntryID are the columns that getSelectDeep
         * joins on to pull in the related rows.
         */
        public final static Property UserID = new Property(17, String.class, "userID", false, "USER_ID");
        public final static Property JobID = new Property(18, String.class, "jobID", false, "JOB_ID");
        public final static Property JobLabourItemID = new Property(19, String.class, "jobLabourItemID", false, "JOB_LABOUR_ITEM_ID");
        public final static Property TimesheetEntryID = new Property(20, String.class, "timesheetEntryID", false, "TIMESHEET_ENTRY_ID");
    }

    /**
     * Only the two-argument constructor sets this field. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, which is enough for plain loads and writes but not for the deep-load
     * methods that call daoSession getters.
     */
    public JobCheckInDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so the related DAOs can be reached during joined loads and handed to
     * attached entities.
     */
    public JobCheckInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the prefix sit directly before the quoted table name; with
        // ifNotExists false the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the cursor positions used by readEntity and the bind slots used
        // by bindValues. A new column has to take the same position in Properties, both bindValues
        // overloads and both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_CHECK_IN\" (" + //
                "\"JOB_CHECK_IN_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobCheckInID
                "\"CHECKED_IN\" INTEGER," + // 1: checkedIn
                "\"CHECKED_OUT\" INTEGER," + // 2: checkedOut
                "\"COMMENT\" TEXT," + // 3: comment
                "\"CHECK_IN_TYPE\" INTEGER," + // 4: checkInType
                "\"MANUALLY_CREATED\" INTEGER," + // 5: manuallyCreated
                "\"CHECK_IN_LATITUDE\" TEXT," + // 6: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 7: checkInLongitude
                "\"CHECK_IN_DISTANCE\" TEXT," + // 8: checkInDistance
                "\"CHECK_OUT_LATITUDE\" TEXT," + // 9: checkOutLatitude
                "\"CHECK_OUT_LONGITUDE\" TEXT," + // 10: checkOutLongitude
                "\"CHECK_OUT_DISTANCE\" TEXT," + // 11: checkOutDistance
                "\"ARCHIVED\" INTEGER," + // 12: archived
                "\"ARCHIVED_ON\" INTEGER," + // 13: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 15: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 16: isSyncedWithServer
                "\"USER_ID\" TEXT," + // 17: userID
                "\"JOB_ID\" TEXT," + // 18: jobID
                "\"JOB_LABOUR_ITEM_ID\" TEXT," + // 19: jobLabourItemID
                "\"TIMESHEET_ENTRY_ID\" TEXT);"); // 20: timesheetEntryID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is absent; with true,
        // dropping a missing table does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_CHECK_IN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobCheckIn entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped
        // rather than bound. Without clearing, a slot skipped for this entity would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is declared PRIMARY KEY NOT
        // NULL; slot 1 corresponds to column position 0.
        stmt.bindString(1, entity.getJobCheckInID());
 
        java.util.Date checkedIn = entity.getCheckedIn();
        if (checkedIn != null) {
            // The date is bound as epoch milliseconds; for example, a Date made with new
            // Date(1000L) binds 1000 and is rebuilt as the same instant by readEntity.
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
            // The Integer is unboxed and widened to long for bindLong, and it comes back through
            // getInt in readEntity.
            stmt.bindLong(5, checkInType);
        }
 
        Boolean manuallyCreated = entity.getManuallyCreated();
        if (manuallyCreated != null) {
            // true binds 1 and false binds 0, matching readEntity, which treats any nonzero short
            // as true.
            stmt.bindLong(6, manuallyCreated ? 1L: 0L);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(7, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(8, checkInLongitude);
        }
 
        String checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindString(9, checkInDistance);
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
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(13, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(17, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(18, userID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(19, jobID);
        }
 
        String jobLabourItemID = entity.getJobLabourItemID();
        if (jobLabourItemID != null) {
            stmt.bindString(20, jobLabourItemID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(21, timesheetEntryID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement. The two must
     * keep identical slots and conversions, or rows written through one path would read back
     * differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobCheckIn entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not carry over earlier bindings.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobCheckInID());
 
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
 
        Boolean manuallyCreated = entity.getManuallyCreated();
        if (manuallyCreated != null) {
            stmt.bindLong(6, manuallyCreated ? 1L: 0L);
        }
 
        String checkInLatitude = entity.getCheckInLatitude();
        if (checkInLatitude != null) {
            stmt.bindString(7, checkInLatitude);
        }
 
        String checkInLongitude = entity.getCheckInLongitude();
        if (checkInLongitude != null) {
            stmt.bindString(8, checkInLongitude);
        }
 
        String checkInDistance = entity.getCheckInDistance();
        if (checkInDistance != null) {
            stmt.bindString(9, checkInDistance);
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
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(13, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(17, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(18, userID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(19, jobID);
        }
 
        String jobLabourItemID = entity.getJobLabourItemID();
        if (jobLabourItemID != null) {
            stmt.bindString(20, jobLabourItemID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(21, timesheetEntryID);
        }
    }

    @Override
    protected final void attachEntity(JobCheckIn entity) {
        // After the base class has handled the entity, it receives this DAO's session through
        // __setDaoSession. With the one-argument constructor, that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at the given offset rather than at 0, so the same method works on this
        // entity's block inside a wider joined row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public JobCheckIn readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before it is read, so SQL NULL becomes a
        // Java null instead of a zero date, a zero int or false. Column 0 is read without that
        // check because the key column is NOT NULL. Flags use getShort != 0, so a stored 1 reads
        // true and 0 reads false.
        JobCheckIn entity = new JobCheckIn( //
            cursor.getString(offset + 0), // jobCheckInID
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // checkedIn
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // checkedOut
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // checkInType
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // manuallyCreated
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // checkInLatitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // checkInLongitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // checkInDistance
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // checkOutLatitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // checkOutLongitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // checkOutDistance
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // archived
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // archivedOn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // localModifiedOn
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isSyncedWithServer
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // userID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jobID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // jobLabourItemID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // timesheetEntryID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JobCheckIn entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including the key,
        // from the same column positions the constructor path uses.
        entity.setJobCheckInID(cursor.getString(offset + 0));
        entity.setCheckedIn(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setCheckedOut(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckInType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setManuallyCreated(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setCheckInLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheckInLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCheckInDistance(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCheckOutLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckOutLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCheckOutDistance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArchived(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalModifiedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setUserID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setJobID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setJobLabourItemID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTimesheetEntryID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobCheckIn entity, long rowId) {
        // The key is the entity's own text ID, so the SQLite rowId from the insert is ignored and
        // the identity scope keeps using the string key.
        return entity.getJobCheckInID();
    }
    
    @Override
    public String getKey(JobCheckIn entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getJobCheckInID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JobCheckIn entity) {
        // Always throws UnsupportedOperationException, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once per DAO instance. The columns come in this order: JobCheckIn under alias T,
        // then User as T0, Job as T1, JobLabourItem as T2 and TimeSheetEntry as T3.
        // loadCurrentDeep consumes the cursor blocks in exactly this order, so the two must stay
        // aligned.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getJobLabourItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTimeSheetEntryDao().getAllColumns());
            builder.append(" FROM JOB_CHECK_IN T");
            // LEFT JOIN keeps a check-in row even when its foreign key is null or matches nothing;
            // the related columns for that row are then all NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"USER_ID\"");
            builder.append(" LEFT JOIN JOB T1 ON T.\"JOB_ID\"=T1.\"JOB_ID\"");
            builder.append(" LEFT JOIN JOB_LABOUR_ITEM T2 ON T.\"JOB_LABOUR_ITEM_ID\"=T2.\"JOB_LABOUR_ITEM_ID\"");
            builder.append(" LEFT JOIN TIME_SHEET_ENTRY T3 ON T.\"TIMESHEET_ENTRY_ID\"=T3.\"TIMESHEET_ENTRY_ID\"");
            // The trailing space lets callers append a clause directly, as loadDeep does with
            // "WHERE " and queryDeep does with the caller's text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected JobCheckIn loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 makes loadCurrent read the first block, the 21 JobCheckIn columns from alias T.
        JobCheckIn entity = loadCurrent(cursor, 0, lock);
        // Each related block begins where the previous one ends. For example, User starts at 21,
        // and if User has N columns, Job starts at 21+N.
        int offset = getAllColumns().length;

        // When the LEFT JOIN found no user, the User key column is NULL. greenDAO's loadCurrent
        // then returns null for a nonzero offset, so userObj is set to null rather than an empty
        // User.
        User userObj = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUserObj(userObj);
        // The offset is advanced by the related DAO's full column count, matching how many columns
        // getSelectDeep appended for alias T0.
        offset += daoSession.getUserDao().getAllColumns().length;

        Job jobObj = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJobObj(jobObj);
        offset += daoSession.getJobDao().getAllColumns().length;

        JobLabourItem jobLabourItemObj = loadCurrentOther(daoSession.getJobLabourItemDao(), cursor, offset);
        entity.setJobLabourItemObj(jobLabourItemObj);
        offset += daoSession.getJobLabourItemDao().getAllColumns().length;

        // TimeSheetEntry is the last block, so the offset is not advanced after it.
        TimeSheetEntry timesheetEntryObj = loadCurrentOther(daoSession.getTimeSheetEntryDao(), cursor, offset);
        entity.setTimesheetEntryObj(timesheetEntryObj);

        return entity;    
    }

    public JobCheckIn loadDeep(Long key) {
        // Makes sure the entity has exactly one primary-key column, so the WHERE clause built
        // below has exactly one placeholder for keyArray to fill.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column under alias T;
        // here that is the single JOB_CHECK_IN_ID column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its string form because rawQuery only takes String arguments for
        // placeholders.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null. A row that is not also the last one means the key
            // matched more than once, which throws IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because only one entity is loaded here, so loadCurrent takes the
            // identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit: the null return, the exception and the normal
            // return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new JobCheckIn objects. */
    public List<JobCheckIn> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front, so an empty cursor gives an empty list with
        // no further work.
        int count = cursor.getCount();
        List<JobCheckIn> list = new ArrayList<JobCheckIn>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and reserves room for count
            // entries. That is why loadCurrentDeep is called with lock false inside the loop.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable if any row fails to load partway
                // through.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open here; closing it is up to the caller, as
        // loadDeepAllAndCloseCursor does.
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it whether or not loading throws.
     */
    protected List<JobCheckIn> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobCheckIn> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the trailing space of getSelectDeep, so it
        // must begin with its own keyword, such as WHERE or ORDER BY. Its ? placeholders are
        // filled in order from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
