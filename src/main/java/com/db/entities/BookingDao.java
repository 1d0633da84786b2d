/*
 * Maps Booking objects to and from rows of the BOOKING table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes the 17 fields into a statement,
 * and readKey and readEntity read them back from a cursor, so column positions 0 to 16 must stay
 * aligned across Properties, the CREATE statement, the bind indexes 1 to 17 and the cursor reads.
 * The session given to the two-argument constructor is passed to each attached entity. The
 * deep-load methods use that session to join JOB and QUOTATION and fill the booking's job and
 * quotation objects from the same cursor row.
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
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "BOOKING".
*/
public class BookingDao extends AbstractDao<Booking, String> {

    public static final String TABLENAME = "BOOKING";

    /**
     * Leaves daoSession null, so attachEntity hands the entity a null session; the deep-load
     * methods call daoSession and therefore need the two-argument constructor.
     */
    public BookingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class and also keeps it locally for attachEntity,
     * getSelectDeep and loadCurrentDeep.
     */
    public BookingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Properties of entity Booking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, which equals the cursor
         * offset used in readEntity and is one less than the bind index in bindValues; BookingID
         * is the only property flagged true as primary key.
         */
        public final static Property BookingID = new Property(0, String.class, "bookingID", true, "BOOKING_ID");
        public final static Property AssignedUserID = new Property(1, String.class, "assignedUserID", false, "ASSIGNED_USER_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and Date properties as INTEGER
         * milliseconds since the epoch, as bindValues shows.
         */
        public final static Property CurrentBooking = new Property(2, Boolean.class, "currentBooking", false, "CURRENT_BOOKING");
        public final static Property Time = new Property(3, java.util.Date.class, "time", false, "TIME");
        public final static Property EndTime = new Property(4, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property TimeWindow = new Property(5, String.class, "timeWindow", false, "TIME_WINDOW");
        public final static Property BookingNotes = new Property(6, String.class, "bookingNotes", false, "BOOKING_NOTES");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(9, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(11, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property IsSyncedWithServer = new Property(12, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property LastModifiedByUser = new Property(13, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(14, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property JobID = new Property(15, String.class, "jobID", false, "JOB_ID");
        public final static Property QuotationID = new Property(16, String.class, "quotationID", false, "QUOTATION_ID");
    };

    /**
     * Set only by the two-argument constructor and null otherwise.
     */
    private DaoSession daoSession;


    /**
     * With ifNotExists true the statement gains "IF NOT EXISTS ", so running it against an
     * existing table does nothing instead of raising an SQL error; the column order here defines
     * the positions that the read and bind methods rely on.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOKING\" (" + //
                "\"BOOKING_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookingID
                "\"ASSIGNED_USER_ID\" TEXT," + // 1: assignedUserID
                "\"CURRENT_BOOKING\" INTEGER," + // 2: currentBooking
                "\"TIME\" INTEGER," + // 3: time
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"TIME_WINDOW\" TEXT," + // 5: timeWindow
                "\"BOOKING_NOTES\" TEXT," + // 6: bookingNotes
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_BY\" TEXT," + // 8: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 9: archivedOn
                "\"CREATED_BY\" TEXT," + // 10: createdBy
                "\"CREATED_ON\" INTEGER," + // 11: createdOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 12: isSyncedWithServer
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 13: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 14: localModifiedOn
                "\"JOB_ID\" TEXT," + // 15: jobID
                "\"QUOTATION_ID\" TEXT);"); // 16: quotationID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOKING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Booking entity) {
        // Null fields are skipped rather than bound, so clearing first makes those slots NULL;
        // without it a reused statement would keep the previous entity's value in any slot this
        // entity leaves unbound.
        stmt.clearBindings();
 
        // The key is bound with no null check, matching the column's PRIMARY KEY NOT NULL
        // constraint.
        stmt.bindString(1, entity.getBookingID());
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(2, assignedUserID);
        }
 
        Boolean currentBooking = entity.getCurrentBooking();
        if (currentBooking != null) {
            // Worked example: TRUE binds 1, FALSE binds 0, and null leaves the slot cleared so the
            // column is written as NULL.
            stmt.bindLong(3, currentBooking ? 1L: 0L);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // A Date is stored as its getTime() milliseconds, so a Date of 1000 ms since the epoch
            // is written as 1000 and read back by readEntity as the same instant.
            stmt.bindLong(4, time.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        String timeWindow = entity.getTimeWindow();
        if (timeWindow != null) {
            stmt.bindString(6, timeWindow);
        }
 
        String bookingNotes = entity.getBookingNotes();
        if (bookingNotes != null) {
            stmt.bindString(7, bookingNotes);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(13, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(16, jobID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            // Index 17 is the last column, QUOTATION_ID; statement parameters count from 1 while
            // cursor columns count from 0, hence the off-by-one against Properties.
            stmt.bindString(17, quotationID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; any
     * column change has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Booking entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getBookingID());
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(2, assignedUserID);
        }
 
        Boolean currentBooking = entity.getCurrentBooking();
        if (currentBooking != null) {
            stmt.bindLong(3, currentBooking ? 1L: 0L);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(4, time.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        String timeWindow = entity.getTimeWindow();
        if (timeWindow != null) {
            stmt.bindString(6, timeWindow);
        }
 
        String bookingNotes = entity.getBookingNotes();
        if (bookingNotes != null) {
            stmt.bindString(7, bookingNotes);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(13, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(16, jobID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(17, quotationID);
        }
    }

    @Override
    protected final void attachEntity(Booking entity) {
        super.attachEntity(entity);
        // Runs after the base class attach, then gives the entity this DAO's session, which is
        // null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row block that starts at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booking readEntity(Cursor cursor, int offset) {
        // Reads the 17 columns starting at offset; a SQL NULL becomes a Java null, and Booleans
        // are read with getShort != 0, so any nonzero stored value such as 2 reads as true.
        Booking entity = new Booking( //
            cursor.getString(offset + 0), // bookingID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // assignedUserID
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // currentBooking
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // time
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timeWindow
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bookingNotes
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // archivedBy
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // archivedOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // createdOn
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSyncedWithServer
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastModifiedByUser
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // localModifiedOn
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // jobID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // quotationID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booking entity, int offset) {
        // Overwrites every field of the given entity, including setting null for NULL columns, so
        // none of its earlier values survive.
        entity.setBookingID(cursor.getString(offset + 0));
        entity.setAssignedUserID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentBooking(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTimeWindow(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookingNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalModifiedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setJobID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setQuotationID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Booking entity, long rowId) {
        // The key is the text BOOKING_ID held by the entity, so the SQLite row id produced by the
        // insert is ignored and the existing ID is returned.
        return entity.getBookingID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Booking entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBookingID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh and update existing rows of this table.
        return true;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Booking entity) {
        // Throws for every input, including null, so code working with these entities reads the
        // key through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
           
    /**
     * Deep SELECT text, built on the first getSelectDeep call and then reused.
     */
    private String selectDeep;
	
    /**
     * Produces "SELECT <BOOKING columns as T>, <JOB columns as T0>, <QUOTATION columns as T1> FROM
     * BOOKING T LEFT JOIN ..."; loadCurrentDeep relies on this exact column order to compute its
     * offsets.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getQuotationDao().getAllColumns());
			
            builder.append(" FROM BOOKING T");
			
            // LEFT JOIN keeps bookings whose JOB_ID or QUOTATION_ID is null or matches nothing; in
            // that case the joined columns come back as NULL.
            builder.append(" LEFT JOIN JOB T0 ON T.\"JOB_ID\"=T0.\"JOB_ID\"");
            builder.append(" LEFT JOIN QUOTATION T1 ON T.\"QUOTATION_ID\"=T1.\"QUOTATION_ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the booking from column 0, then the job starting at the booking's column count (17),
     * then the quotation after the job's columns; for example, if JOB had 20 columns, the
     * quotation would start at column 37. This order must match getSelectDeep.
     */
    protected Booking loadCurrentDeep(Cursor cursor, boolean lock) {
        Booking entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;
        Job jobObj = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJobObj(jobObj);
        offset += daoSession.getJobDao().getAllColumns().length;
        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        entity.setQuotation(quotation);
         
        return entity;    
    }
     
         
    /**
     * Returns null for a null key or when no row matches, and throws IllegalStateException when
     * more than one row matches. assertSinglePk runs first, and the WHERE clause compares T's key
     * column against one ? argument filled with key.toString().
     */
    public Booking loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }
        
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();        
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returning false means the result is empty; if the cursor is not on the
            // last row after moving to the first, there are at least two rows.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load happens outside the batch lock taken in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
       
    
    /** Reads all available rows from the given cursor and returns a list of new Booking objects. */
    public List<Booking> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Booking> list = new ArrayList<Booking>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries, so loadCurrentDeep is called with lock false; the unlock sits in finally so
            // that an exception partway through does not leave the scope locked.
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
     * Closes the cursor even if reading throws, and hands back the list built by
     * loadAllDeepFromCursor.
     */
    protected List<Booking> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Booking> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must start with a
        // clause keyword such as WHERE and name columns by the aliases T, T0 and T1, e.g.
        // queryDeep("WHERE T.\"JOB_ID\"=?", jobId); selectionArg fills the ? placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
