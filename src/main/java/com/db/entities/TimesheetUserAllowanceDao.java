/*
 * Maps TimesheetUserAllowance to the TIMESHEET_USER_ALLOWANCE SQLite table for greenDAO.
 * createTable and dropTable manage the schema. Both bindValues overloads write the eleven entity
 * fields into statement parameters 1 to 11, and the readEntity overloads read cursor columns
 * offset+0 to offset+10 back, so the Properties ordinals, the CREATE TABLE column order, the bind
 * indices and the read offsets must all agree. The deep methods build one SELECT that LEFT JOINs
 * USER_ALLOWANCE and fill both the entity and its related UserAllowance from each cursor row. They
 * rely on the daoSession passed to the two-argument constructor.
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

public class TimesheetUserAllowanceDao extends AbstractDao<TimesheetUserAllowance, String> {

    public static final String TABLENAME = "TIMESHEET_USER_ALLOWANCE";

    /**
     * Properties of entity TimesheetUserAllowance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readEntity, one less than the bind
         * index; true in the fourth argument marks the primary key.
         */
        public final static Property TimesheetUserAllowanceID = new Property(0, String.class, "timesheetUserAllowanceID", true, "TIMESHEET_USER_ALLOWANCE_ID");
        public final static Property TimesheetID = new Property(1, String.class, "timesheetID", false, "TIMESHEET_ID");
        public final static Property UserAllowanceID = new Property(2, String.class, "userAllowanceID", false, "USER_ALLOWANCE_ID");
        public final static Property AllowanceValue = new Property(3, Double.class, "allowanceValue", false, "ALLOWANCE_VALUE");
        public final static Property CreatedOn = new Property(4, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(8, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LastModifiedFrom = new Property(9, String.class, "lastModifiedFrom", false, "LAST_MODIFIED_FROM");
        public final static Property LocalModifiedOn = new Property(10, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then detaches entities,
     * and the deep query methods need it to be set.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use and then reused.
     */
    private String selectDeep;

    public TimesheetUserAllowanceDao(DaoConfig config) {
        super(config);
    }
    
    public TimesheetUserAllowanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does not fail if the table already exists. Dates are kept
        // as INTEGER epoch milliseconds and the archived flag as INTEGER 0 or 1.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TIMESHEET_USER_ALLOWANCE\" (" + //
                "\"TIMESHEET_USER_ALLOWANCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: timesheetUserAllowanceID
                "\"TIMESHEET_ID\" TEXT," + // 1: timesheetID
                "\"USER_ALLOWANCE_ID\" TEXT," + // 2: userAllowanceID
                "\"ALLOWANCE_VALUE\" REAL," + // 3: allowanceValue
                "\"CREATED_ON\" INTEGER," + // 4: createdOn
                "\"CREATED_BY\" TEXT," + // 5: createdBy
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 8: lastModifiedByUser
                "\"LAST_MODIFIED_FROM\" TEXT," + // 9: lastModifiedFrom
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 10: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMESHEET_USER_ALLOWANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimesheetUserAllowance entity) {
        // Null fields are skipped below rather than bound, so clearing first keeps a reused
        // statement from carrying the previous entity's values into those parameters.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is NOT NULL.
        stmt.bindString(1, entity.getTimesheetUserAllowanceID());
 
        String timesheetID = entity.getTimesheetID();
        if (timesheetID != null) {
            stmt.bindString(2, timesheetID);
        }
 
        String userAllowanceID = entity.getUserAllowanceID();
        if (userAllowanceID != null) {
            stmt.bindString(3, userAllowanceID);
        }
 
        Double allowanceValue = entity.getAllowanceValue();
        if (allowanceValue != null) {
            stmt.bindDouble(4, allowanceValue);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // A Date is stored as its epoch milliseconds; readEntity rebuilds it with new
            // Date(long).
            stmt.bindLong(5, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Stored as 1 for true and 0 for false; readEntity treats any nonzero value as true.
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        String lastModifiedFrom = entity.getLastModifiedFrom();
        if (lastModifiedFrom != null) {
            stmt.bindString(10, lastModifiedFrom);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement; any change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimesheetUserAllowance entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getTimesheetUserAllowanceID());
 
        String timesheetID = entity.getTimesheetID();
        if (timesheetID != null) {
            stmt.bindString(2, timesheetID);
        }
 
        String userAllowanceID = entity.getUserAllowanceID();
        if (userAllowanceID != null) {
            stmt.bindString(3, userAllowanceID);
        }
 
        Double allowanceValue = entity.getAllowanceValue();
        if (allowanceValue != null) {
            stmt.bindDouble(4, allowanceValue);
        }
 
        Date createdOn = entity.getCreatedOn();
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
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        String lastModifiedFrom = entity.getLastModifiedFrom();
        if (lastModifiedFrom != null) {
            stmt.bindString(10, lastModifiedFrom);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(TimesheetUserAllowance entity) {
        super.attachEntity(entity);
        // Gives each loaded or inserted entity the session that its relation getter and its
        // delete, refresh and update calls need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first of this entity's columns, wherever they start in the row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public TimesheetUserAllowance readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader parse rows in which this entity's columns do not start
        // at 0. Plain loads pass 0, and the join in loadCurrentDeep still starts them at 0.
        TimesheetUserAllowance entity = new TimesheetUserAllowance( //
            cursor.getString(offset + 0), // timesheetUserAllowanceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // timesheetID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userAllowanceID
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // allowanceValue
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createdOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastModifiedByUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedFrom
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // localModifiedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimesheetUserAllowance entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting absent
        // columns back to null; used when refreshing.
        entity.setTimesheetUserAllowanceID(cursor.getString(offset + 0));
        entity.setTimesheetID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserAllowanceID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAllowanceValue(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setCreatedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedFrom(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(TimesheetUserAllowance entity, long rowId) {
        // The key is an application-assigned string, so the SQLite rowId from the insert is
        // ignored and the existing key is kept.
        return entity.getTimesheetUserAllowanceID();
    }
    
    @Override
    public String getKey(TimesheetUserAllowance entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTimesheetUserAllowanceID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimesheetUserAllowance entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces "SELECT T.<columns>,T0.<columns> FROM TIMESHEET_USER_ALLOWANCE T LEFT JOIN
            // USER_ALLOWANCE T0 ON ..." with a trailing space, so a WHERE clause can be appended
            // directly. The LEFT JOIN keeps allowance rows that have no matching user allowance.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserAllowanceDao().getAllColumns());
            builder.append(" FROM TIMESHEET_USER_ALLOWANCE T");
            builder.append(" LEFT JOIN USER_ALLOWANCE T0 ON T.\"USER_ALLOWANCE_ID\"=T0.\"USER_ALLOWANCE_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TimesheetUserAllowance loadCurrentDeep(Cursor cursor, boolean lock) {
        TimesheetUserAllowance entity = loadCurrent(cursor, 0, lock);
        // This entity occupies columns 0 to 10, so the offset is 11 and the joined UserAllowance
        // columns are read from index 11 onward.
        int offset = getAllColumns().length;

        UserAllowance userAllowanceObj = loadCurrentOther(daoSession.getUserAllowanceDao(), cursor, offset);
        // setUserAllowanceObj also rewrites userAllowanceID from the loaded object; if
        // loadCurrentOther yields null, the foreign key becomes null as well.
        entity.setUserAllowanceObj(userAllowanceObj);

        return entity;    
    }

    public TimesheetUserAllowance loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string selection argument for the "?" that appendColumnsEqValue
        // adds after the T primary-key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, and more than one row throws IllegalStateException. A single
            // row is loaded with lock true because no identity-scope lock is held here.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TimesheetUserAllowance objects. */
    public List<TimesheetUserAllowance> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TimesheetUserAllowance> list = new ArrayList<TimesheetUserAllowance>(count);
        
        // An empty cursor returns the empty list without touching the identity scope. Otherwise
        // the scope stays locked for the whole loop, with room reserved for count entries, and the
        // finally block unlocks it even if reading a row throws.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Lock false because the identity scope is already held by this method.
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
    
    protected List<TimesheetUserAllowance> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TimesheetUserAllowance> queryDeep(String where, String... selectionArg) {
        // The caller's text is appended verbatim after the deep SELECT. It must therefore start
        // with WHERE or a similar clause, refer to columns through the T and T0 aliases, and
        // supply selectionArg values for its "?" placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
