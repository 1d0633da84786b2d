/*
 * Maps QuotationCheckIn objects to and from rows of the QUOTATION_CHECK_IN SQLite table through
 * greenDAO's AbstractDao, keyed by a text id. Writes go through bindValues, which puts the twenty
 * fields into statement parameters 1 to 20. Reads go through readEntity, which takes them back
 * from cursor columns offset+0 to offset+19. The CREATE TABLE column order, the Properties
 * ordinals and both of these paths must keep the same order. Deep loading builds one SELECT that
 * left-joins four related tables, then reads each row in consecutive column blocks, passing each
 * block to the matching DAO from the shared DaoSession.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "QUOTATION_CHECK_IN".
*/
public class QuotationCheckInDao extends AbstractDao<QuotationCheckIn, String> {

    /**
     * Public name of the table. The SQL strings in createTable, dropTable and getSelectDeep spell
     * it out literally, so a rename has to touch them as well.
     */
    public static final String TABLENAME = "QUOTATION_CHECK_IN";

    /**
     * Shared session used by attachEntity and by the deep-loading methods; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached text of the joined SELECT, built on the first getSelectDeep call and reused after
     * that.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so getSelectDeep and loadCurrentDeep would throw
     * NullPointerException when they reach for the related DAOs.
     */
    public QuotationCheckInDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep queries read it
     * directly.
     */
    public QuotationCheckInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With the flag set, running this on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER epoch milliseconds and booleans as INTEGER 0 or 1, while
        // coordinates and distances are kept as TEXT. The trailing index comments give each
        // column's position, which the bind and read methods rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_CHECK_IN\" (" + //
                "\"QUOTATION_CHECK_IN_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationCheckInID
                "\"CHECKED_IN\" INTEGER," + // 1: checkedIn
                "\"CHECKED_OUT\" INTEGER," + // 2: checkedOut
                "\"COMMENT\" TEXT," + // 3: comment
                "\"CHECK_IN_TYPE\" INTEGER," + // 4: checkInType
                "\"CHECK_IN_LATITUDE\" TEXT," + // 5: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT," + // 6: checkInLongitude
                "\"CHECK_IN_DISTANCE\" TEXT," + // 7: checkInDistance
                "\"CHECK_OUT_LATITUDE\" TEXT," + // 8: checkOutLatitude
                "\"CHECK_OUT_LONGITUDE\" TEXT," + // 9: checkOutLongitude
                "\"CHECK_OUT_DISTANCE\" TEXT," + // 10: checkOutDistance
                "\"ARCHIVED\" INTEGER," + // 11: archived
                "\"ARCHIVED_ON\" INTEGER," + // 12: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 13: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 14: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 15: isSyncedWithServer
                "\"USER_ID\" TEXT," + // 16: userID
                "\"QUOTATION_ID\" TEXT," + // 17: quotationID
                "\"QUOTATION_LABOUR_ITEM_ID\" TEXT," + // 18: quotationLabourItemID
                "\"TIMESHEET_ENTRY_ID\" TEXT);"); // 19: timesheetEntryID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every stored check-in; with ifExists false, a missing table makes
        // execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_CHECK_IN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationCheckIn entity) {
        // The statement is reused across entities, so without this, a field that is null now would
        // keep the previous entity's value. After clearing, each parameter left unbound is written
        // as SQL NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check; the column is declared TEXT PRIMARY KEY NOT NULL,
        // so the entity needs its id set before it is written.
        stmt.bindString(1, entity.getQuotationCheckInID());
 
        // Parameter numbers start at 1 while cursor offsets start at 0, so field n goes to
        // parameter n+1. A Date whose getTime() is 1500 is stored as 1500 and read back as new
        // Date(1500).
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
 
        // The Integer is unboxed and widened to long for binding; readEntity narrows it back with
        // getInt.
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
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(9, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(10, checkOutLongitude);
        }
 
        String checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindString(11, checkOutDistance);
        }
 
        // true is stored as 1 and false as 0. A null Boolean leaves the parameter unbound, so it
        // is stored as NULL, which readEntity turns back into null rather than false.
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(13, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(16, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(17, userID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(18, quotationID);
        }
 
        String quotationLabourItemID = entity.getQuotationLabourItemID();
        if (quotationLabourItemID != null) {
            stmt.bindString(19, quotationLabourItemID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(20, timesheetEntryID);
        }
    }

    /**
     * Same binding for Android's own SQLiteStatement. Any change to the column order must be made
     * in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationCheckIn entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationCheckInID());
 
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
 
        String checkOutLatitude = entity.getCheckOutLatitude();
        if (checkOutLatitude != null) {
            stmt.bindString(9, checkOutLatitude);
        }
 
        String checkOutLongitude = entity.getCheckOutLongitude();
        if (checkOutLongitude != null) {
            stmt.bindString(10, checkOutLongitude);
        }
 
        String checkOutDistance = entity.getCheckOutDistance();
        if (checkOutDistance != null) {
            stmt.bindString(11, checkOutDistance);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(13, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(16, isSyncedWithServer ? 1L: 0L);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(17, userID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(18, quotationID);
        }
 
        String quotationLabourItemID = entity.getQuotationLabourItemID();
        if (quotationLabourItemID != null) {
            stmt.bindString(19, quotationLabourItemID);
        }
 
        String timesheetEntryID = entity.getTimesheetEntryID();
        if (timesheetEntryID != null) {
            stmt.bindString(20, timesheetEntryID);
        }
    }

    @Override
    protected final void attachEntity(QuotationCheckIn entity) {
        super.attachEntity(entity);
        // Gives the entity the session so that it can reach related DAOs later; with the
        // one-argument constructor it receives null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so it sits at offset itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationCheckIn readEntity(Cursor cursor, int offset) {
        // Builds a new object from twenty columns starting at offset; deep loading passes 0 here,
        // and the joined tables' columns follow after these. Every nullable column is checked with
        // isNull first, so SQL NULL becomes a Java null instead of 0 or an empty string. For the
        // two booleans, any non-zero stored value reads as true.
        QuotationCheckIn entity = new QuotationCheckIn( //
            cursor.getString(offset + 0), // quotationCheckInID
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // checkedIn
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // checkedOut
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // comment
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // checkInType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // checkInLatitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // checkInLongitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // checkInDistance
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // checkOutLatitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // checkOutLongitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // checkOutDistance
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // archived
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // archivedOn
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastModifiedByUser
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // localModifiedOn
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isSyncedWithServer
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // quotationID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // quotationLabourItemID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // timesheetEntryID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationCheckIn entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets and
        // null handling as the constructor-based read.
        entity.setQuotationCheckInID(cursor.getString(offset + 0));
        entity.setCheckedIn(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setCheckedOut(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setComment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckInType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCheckInLatitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCheckInLongitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCheckInDistance(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCheckOutLatitude(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCheckOutLongitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckOutDistance(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalModifiedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setUserID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setQuotationID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQuotationLabourItemID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTimesheetEntryID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationCheckIn entity, long rowId) {
        // The key is the entity's own text id, so the SQLite rowId returned by the insert is
        // ignored.
        return entity.getQuotationCheckInID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationCheckIn entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getQuotationCheckInID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuotationCheckIn entity) {
        // Calling this always throws, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refresh an entity with readEntity(Cursor, entity,
        // offset).
        return true;
    }
    
    /**
     * Column order here fixes the offsets loadCurrentDeep walks: this table first, then User,
     * Quotation, QuotationLabourItem and TimeSheetEntry.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each column is prefixed with its table alias, for example T."COMMENT", so that
            // same-named columns from the joined tables stay distinct.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getQuotationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getQuotationLabourItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getTimeSheetEntryDao().getAllColumns());
            // LEFT JOINs keep a check-in row even when a referenced id is null or has no matching
            // row; the joined columns then come back NULL.
            builder.append(" FROM QUOTATION_CHECK_IN T");
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"USER_ID\"");
            builder.append(" LEFT JOIN QUOTATION T1 ON T.\"QUOTATION_ID\"=T1.\"QUOTATION_ID\"");
            builder.append(" LEFT JOIN QUOTATION_LABOUR_ITEM T2 ON T.\"QUOTATION_LABOUR_ITEM_ID\"=T2.\"QUOTATION_LABOUR_ITEM_ID\"");
            builder.append(" LEFT JOIN TIME_SHEET_ENTRY T3 ON T.\"TIMESHEET_ENTRY_ID\"=T3.\"TIMESHEET_ENTRY_ID\"");
            // The trailing space lets callers append "WHERE ..." or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected QuotationCheckIn loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this entity's twenty columns from position 0 and passes the lock flag through to
        // AbstractDao.
        QuotationCheckIn entity = loadCurrent(cursor, 0, lock);
        // Related blocks start where this entity's columns end. With twenty columns here, User
        // starts at 20, and Quotation starts at 20 plus User's column count.
        int offset = getAllColumns().length;

        // Each related DAO reads only its own block at the current offset, and the result is
        // attached to the check-in.
        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);
        offset += daoSession.getUserDao().getAllColumns().length;

        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        entity.setQuotation(quotation);
        offset += daoSession.getQuotationDao().getAllColumns().length;

        QuotationLabourItem quotationLabourItem = loadCurrentOther(daoSession.getQuotationLabourItemDao(), cursor, offset);
        entity.setQuotationLabourItem(quotationLabourItem);
        offset += daoSession.getQuotationLabourItemDao().getAllColumns().length;

        // This is the last block, so the offset does not need to advance any further.
        TimeSheetEntry timesheetEntry = loadCurrentOther(daoSession.getTimeSheetEntryDao(), cursor, offset);
        entity.setTimesheetEntry(timesheetEntry);

        return entity;    
    }

    public QuotationCheckIn loadDeep(Long key) {
        // Deep load by key works only when the table has exactly one primary key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test for T's key column against a ? placeholder, which the key
        // argument below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is sent as its decimal text, for example 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row gives null. More than one row is an error, with the row count
            // included in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single read does not hold the identity scope's lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationCheckIn objects. */
    public List<QuotationCheckIn> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and reserves the same number of slots in the identity
        // scope.
        int count = cursor.getCount();
        List<QuotationCheckIn> list = new ArrayList<QuotationCheckIn>(count);
        
        // An empty cursor returns an empty list and never takes the identity scope lock. This
        // method leaves the cursor open for the caller.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop rather than once per row, and the
            // finally block releases it even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false because the surrounding block already holds the identity scope lock.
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
     * Wraps the read so that the cursor is closed even when loading throws.
     */
    protected List<QuotationCheckIn> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationCheckIn> queryDeep(String where, String... selectionArg) {
        // The caller's text is joined straight onto the joined SELECT, so it must begin with a
        // clause such as "WHERE". A column name found in more than one joined table has to be
        // qualified with its alias (T, T0 to T3), or SQLite reports it as ambiguous. Values should
        // be passed as ? arguments in selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Properties of entity QuotationCheckIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first constructor argument is the ordinal, matching cursor offset and bind index
         * minus one. The true flag marks the primary key, and the last argument is the column name
         * used in the SQL.
         */
        public final static Property QuotationCheckInID = new Property(0, String.class, "quotationCheckInID", true, "QUOTATION_CHECK_IN_ID");
        public final static Property CheckedIn = new Property(1, java.util.Date.class, "checkedIn", false, "CHECKED_IN");
        public final static Property CheckedOut = new Property(2, java.util.Date.class, "checkedOut", false, "CHECKED_OUT");
        public final static Property Comment = new Property(3, String.class, "comment", false, "COMMENT");
        public final static Property CheckInType = new Property(4, Integer.class, "checkInType", false, "CHECK_IN_TYPE");
        public final static Property CheckInLatitude = new Property(5, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(6, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckInDistance = new Property(7, String.class, "checkInDistance", false, "CHECK_IN_DISTANCE");
        public final static Property CheckOutLatitude = new Property(8, String.class, "checkOutLatitude", false, "CHECK_OUT_LATITUDE");
        public final static Property CheckOutLongitude = new Property(9, String.class, "checkOutLongitude", false, "CHECK_OUT_LONGITUDE");
        public final static Property CheckOutDistance = new Property(10, String.class, "checkOutDistance", false, "CHECK_OUT_DISTANCE");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(12, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(13, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(14, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(15, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property UserID = new Property(16, String.class, "userID", false, "USER_ID");
        public final static Property QuotationID = new Property(17, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property QuotationLabourItemID = new Property(18, String.class, "quotationLabourItemID", false, "QUOTATION_LABOUR_ITEM_ID");
        public final static Property TimesheetEntryID = new Property(19, String.class, "timesheetEntryID", false, "TIMESHEET_ENTRY_ID");
    }

}
