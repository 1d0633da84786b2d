/*
 * Maps CompletedForm objects to rows of the COMPLETED_FORM table through greenDAO's AbstractDao,
 * and can also load each form joined with its CustomForm and Job rows. Writes go through
 * bindValues, which fills statement parameters 1 to 13, and reads go through readEntity, which
 * reads cursor columns offset+0 to offset+12; both follow the column order in Properties and
 * createTable, so all three must stay aligned. Booleans are stored as 0/1 integers and dates as
 * epoch-millisecond integers, with SQL NULL standing for a null field in both directions. The
 * deep-load methods share one cached SELECT from getSelectDeep and reach the other two DAOs
 * through the DaoSession given to the two-argument constructor.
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
 * DAO for table "COMPLETED_FORM".
*/
public class CompletedFormDao extends AbstractDao<CompletedForm, String> {

    /**
     * createTable, dropTable and the deep SELECT spell this table name as literals, so a rename
     * has to change all of them together.
     */
    public static final String TABLENAME = "COMPLETED_FORM";

    /**
     * Properties of entity CompletedForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor column index that readEntity reads and is one less than
         * the parameter index bindValues uses. Only this property is flagged as the primary key.
         */
        public final static Property CompletedFormID = new Property(0, String.class, "completedFormID", true, "COMPLETED_FORM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties live in INTEGER columns that hold milliseconds since the epoch.
         */
        public final static Property ArchivedOn = new Property(3, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(4, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(5, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(9, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Completed = new Property(10, java.util.Date.class, "completed", false, "COMPLETED");
        public final static Property CustomFormID = new Property(11, String.class, "customFormID", false, "CUSTOM_FORM_ID");
        public final static Property JobID = new Property(12, String.class, "jobID", false, "JOB_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity hands it to every
     * attached entity, and the deep-load methods call its DAO getters, so those methods need the
     * two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT text is built on the first call to getSelectDeep and reused by every later
     * deep query.
     */
    private String selectDeep;

    public CompletedFormDao(DaoConfig config) {
        super(config);
    }
    
    public CompletedFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "COMPLETED_FORM"
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ID is a TEXT primary key and the only NOT NULL column, so the caller supplies keys
        // rather than SQLite assigning a rowid. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPLETED_FORM\" (" + //
                "\"COMPLETED_FORM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: completedFormID
                "\"NAME\" TEXT," + // 1: name
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 4: archivedBy
                "\"CREATED_ON\" INTEGER," + // 5: createdOn
                "\"CREATED_BY\" TEXT," + // 6: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 9: isSyncedWithServer
                "\"COMPLETED\" INTEGER," + // 10: completed
                "\"CUSTOM_FORM_ID\" TEXT," + // 11: customFormID
                "\"JOB_ID\" TEXT);"); // 12: jobID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a missing table makes execSQL fail instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPLETED_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompletedForm entity) {
        // The statement is reused across entities. A null field skips its bind call, so without
        // this clear the previous entity's value would stay bound at that index instead of NULL.
        stmt.clearBindings();
 
        // This is the only parameter bound without a null check, so an entity needs a non-null ID
        // before it is saved.
        stmt.bindString(1, entity.getCompletedFormID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0. readEntity turns any non-zero value back into true.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds, so a Date 1500 ms after the epoch binds 1500, and readEntity
            // rebuilds it with new Date(1500).
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        java.util.Date completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(11, completed.getTime());
        }
 
        String customFormID = entity.getCustomFormID();
        if (customFormID != null) {
            stmt.bindString(12, customFormID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(13, jobID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompletedForm entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android statement. Any
        // column change has to be made in both overloads with the same indexes.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCompletedFormID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        java.util.Date completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(11, completed.getTime());
        }
 
        String customFormID = entity.getCustomFormID();
        if (customFormID != null) {
            stmt.bindString(12, customFormID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(13, jobID);
        }
    }

    @Override
    protected final void attachEntity(CompletedForm entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this gives it this DAO's session. The session
        // is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 read as a string. The offset lets the same method read the
        // CompletedForm part of a joined row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CompletedForm readEntity(Cursor cursor, int offset) {
        // Column 0 is read without a null check because the primary key is NOT NULL. The other
        // twelve columns become null whenever the cursor holds SQL NULL.
        CompletedForm entity = new CompletedForm( //
            cursor.getString(offset + 0), // completedFormID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // archivedBy
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createdOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // localModifiedOn
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSyncedWithServer
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // completed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customFormID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // jobID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CompletedForm entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the row at the
        // offset. This is how a cached object is refreshed without creating a new one.
        entity.setCompletedFormID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setArchivedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setCompleted(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCustomFormID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setJobID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CompletedForm entity, long rowId) {
        // The table key is the entity's own TEXT ID, so the SQLite rowId from the insert is
        // ignored and the ID already on the entity is returned.
        return entity.getCompletedFormID();
    }
    
    @Override
    public String getKey(CompletedForm entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCompletedFormID();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(CompletedForm entity) {
        // Always throws, so callers cannot use this method to test whether a CompletedForm has a
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates by key for this entity.
        return true;
    }
    
    /**
     * Builds SELECT with the 13 CompletedForm columns under alias T, then all CustomForm columns
     * under T0, then all Job columns under T1. LEFT JOIN keeps a form whose CUSTOM_FORM_ID or
     * JOB_ID has no match, and returns NULL in that side's columns.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // The column lists are joined by commas, and their order fixes the offsets that
            // loadCurrentDeep reads.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomFormDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getJobDao().getAllColumns());
            builder.append(" FROM COMPLETED_FORM T");
            builder.append(" LEFT JOIN CUSTOM_FORM T0 ON T.\"CUSTOM_FORM_ID\"=T0.\"CUSTOM_FORM_ID\"");
            builder.append(" LEFT JOIN JOB T1 ON T.\"JOB_ID\"=T1.\"JOB_ID\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row in three slices. For example, CompletedForm takes columns 0 to 12,
     * CustomForm starts at 13, and Job starts at 13 plus the CustomForm column count. This only
     * works while getSelectDeep lists the tables in the same order.
     */
    protected CompletedForm loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag goes to the base loader; loadAllDeepFromCursor passes false because it
        // already holds the identity scope lock.
        CompletedForm entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        CustomForm customForm = loadCurrentOther(daoSession.getCustomFormDao(), cursor, offset);
        entity.setCustomForm(customForm);
        offset += daoSession.getCustomFormDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJob(job);

        return entity;    
    }

    /**
     * Returns the form with the given key together with its CustomForm and Job, or null when the
     * key is null or no row matches.
     */
    public CompletedForm loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key column with one placeholder. The key's
        // toString() value is bound to that placeholder below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws IllegalStateException with the
            // count. The finally block closes the cursor in every case.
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
    
    /** Reads all available rows from the given cursor and returns a list of new CompletedForm objects. */
    public List<CompletedForm> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count. An empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<CompletedForm> list = new ArrayList<CompletedForm>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries. Each row is then loaded with lock=false, and the finally block unlocks even
            // if a row throws.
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
     * Closes the cursor even if loading a row throws.
     */
    protected List<CompletedForm> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CompletedForm> queryDeep(String where, String... selectionArg) {
        // where is appended as-is after the cached SELECT, so it must start with a keyword such as
        // WHERE and use the aliases T, T0 and T1, for example WHERE T."JOB_ID"=?. selectionArg
        // values fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
