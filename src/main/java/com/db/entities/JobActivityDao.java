/*
 * Maps JobActivity objects to rows of the JOB_ACTIVITY table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The bindValues methods write an entity's fields
 * into statement parameters 1 to 7 in column order. The readEntity methods read them back from a
 * cursor starting at a given offset. The deep-loading methods join ACTIVITY on ACTIVITY_ID,
 * reading the JobActivity columns first and the Activity columns right after them, then attach the
 * Activity to the entity. Those methods use the DaoSession, which only the two-argument
 * constructor sets.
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
 * DAO for table "JOB_ACTIVITY".
*/
public class JobActivityDao extends AbstractDao<JobActivity, String> {

    /**
     * Same table name that is quoted literally in the SQL of createTable, dropTable and
     * getSelectDeep.
     */
    public static final String TABLENAME = "JOB_ACTIVITY";

    /**
     * Properties of entity JobActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions: binding uses ordinal + 1 and reading uses
         * offset + ordinal. Only this property is flagged as the primary key.
         */
        public final static Property JobActivityID = new Property(0, String.class, "jobActivityID", true, "JOB_ACTIVITY_ID");
        public final static Property JobID = new Property(1, String.class, "jobID", false, "JOB_ID");
        public final static Property ActivityID = new Property(2, String.class, "activityID", false, "ACTIVITY_ID");
        public final static Property CreatedOn = new Property(3, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
    };

    /**
     * Assigned only by the two-argument constructor. With the one-argument constructor it stays
     * null, yet attachEntity and the deep-loading methods still use it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on the first call to getSelectDeep and reused after that.
     */
    private String selectDeep;

    public JobActivityDao(DaoConfig config) {
        super(config);
    }
    
    public JobActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Date columns hold epoch milliseconds and ARCHIVED holds 0 or 1, so all three are
        // declared INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_ACTIVITY\" (" + //
                "\"JOB_ACTIVITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobActivityID
                "\"JOB_ID\" TEXT," + // 1: jobID
                "\"ACTIVITY_ID\" TEXT," + // 2: activityID
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"CREATED_BY\" TEXT," + // 4: createdBy
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 6: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobActivity entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL, rather than a value
        // left over from an entity bound earlier on a reused statement.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is declared NOT NULL.
        stmt.bindString(1, entity.getJobActivityID());
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(2, jobID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // For example, a Date one second after the epoch binds as 1000.
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0; a null Boolean is left unbound, which stores NULL.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JobActivity entity) {
        // Same column mapping as the DatabaseStatement overload, applied to Android's
        // SQLiteStatement.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobActivityID());
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(2, jobID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(JobActivity entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity is given this DAO's session. The
        // session is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the same position readEntity uses for jobActivityID.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobActivity readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader handle joined rows, where this table's columns may not
        // start at 0. Nullable columns are checked with isNull so SQL NULL becomes Java null
        // rather than 0 or an epoch Date. ARCHIVED reads as true for any nonzero value.
        JobActivity entity = new JobActivity( //
            cursor.getString(offset + 0), // jobActivityID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityID
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobActivity entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setJobActivityID(cursor.getString(offset + 0));
        entity.setJobID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
    }
     
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobActivity entity, long rowId) {
        // The key comes from the entity's own String ID. The SQLite rowId is ignored, because an
        // insert never generates this key.
        return entity.getJobActivityID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobActivity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobActivityID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(JobActivity entity) {
        // Throws for every entity, whatever its key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once. The result has the form SELECT T.<cols>,T0.<cols> FROM JOB_ACTIVITY T LEFT
        // JOIN ACTIVITY T0 ON ..., with a trailing space so callers can append a WHERE clause
        // directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getActivityDao().getAllColumns());
            builder.append(" FROM JOB_ACTIVITY T");
            // The LEFT JOIN keeps job activities with no matching Activity; their T0 columns come
            // back NULL.
            builder.append(" LEFT JOIN ACTIVITY T0 ON T.\"ACTIVITY_ID\"=T0.\"ACTIVITY_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected JobActivity loadCurrentDeep(Cursor cursor, boolean lock) {
        JobActivity entity = loadCurrent(cursor, 0, lock);
        // Activity columns start right after this table's seven columns, so the offset here is 7.
        int offset = getAllColumns().length;

        Activity activityObj = loadCurrentOther(daoSession.getActivityDao(), cursor, offset);
        entity.setActivityObj(activityObj);

        return entity;    
    }

    public JobActivity loadDeep(Long key) {
        // Checks that there is exactly one primary-key column before the WHERE clause is built on
        // it.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string, for example 42L becomes "42". It fills the ?
        // placeholder that appendColumnsEqValue writes for the key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException with the
            // count. The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held here. loadAllDeepFromCursor
            // instead locks once around its loop and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new JobActivity objects. */
    public List<JobActivity> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes both the list and the identity scope.
        int count = cursor.getCount();
        List<JobActivity> list = new ArrayList<JobActivity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop. The finally block unlocks it
            // even if reading a row throws.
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
     * Closes the cursor even when reading fails, so the caller must not use it afterwards.
     */
    protected List<JobActivity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobActivity> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // begin with a clause keyword, for example WHERE T."JOB_ID"=?. Columns need a T or T0
        // prefix because both tables have ACTIVITY_ID.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
