/*
 * Maps JobEquipment objects to the JOB_EQUIPMENT SQLite table through greenDAO's AbstractDao,
 * keyed by the string jobEquipmentID. bindValues writes an entity's twelve fields into statement
 * parameters, and readEntity reads them back from cursor columns. Both use the order of the
 * Properties ordinals and the CREATE TABLE column list, so the three must change together. The
 * deep-loading methods build one cached SELECT that LEFT JOINs JOB and EQUIPMENT, then split each
 * row by column counts to fill the entity and both related objects in a single query. Attached
 * entities receive the DaoSession, so their relation getters and delete, refresh and update work.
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
 * DAO for table "JOB_EQUIPMENT".
 */
public class JobEquipmentDao extends AbstractDao<JobEquipment, String> {

    public static final String TABLENAME = "JOB_EQUIPMENT";

    /**
     * Properties of entity JobEquipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's cursor offset from the row start and one less than its bind
         * index; only this property is flagged as the primary key.
         */
        public final static Property JobEquipmentID = new Property(0, String.class, "jobEquipmentID", true, "JOB_EQUIPMENT_ID");
        public final static Property TestPassed = new Property(1, Boolean.class, "testPassed", false, "TEST_PASSED");
        public final static Property TestDate = new Property(2, java.util.Date.class, "testDate", false, "TEST_DATE");
        public final static Property TestedBy = new Property(3, String.class, "testedBy", false, "TESTED_BY");
        public final static Property Comments = new Property(4, String.class, "comments", false, "COMMENTS");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(9, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property JobID = new Property(10, String.class, "jobID", false, "JOB_ID");
        public final static Property EquipmentID = new Property(11, String.class, "equipmentID", false, "EQUIPMENT_ID");
    }

    /**
     * Stays null with the single-argument constructor, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all use it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use by getSelectDeep and reused for every deep query.
     */
    private String selectDeep;

    public JobEquipmentDao(DaoConfig config) {
        super(config);
    }

    public JobEquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans and Dates are stored as INTEGER, as 1 or 0 and as epoch milliseconds, matching
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_EQUIPMENT\" (" + //
                "\"JOB_EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobEquipmentID
                "\"TEST_PASSED\" INTEGER," + // 1: testPassed
                "\"TEST_DATE\" INTEGER," + // 2: testDate
                "\"TESTED_BY\" TEXT," + // 3: testedBy
                "\"COMMENTS\" TEXT," + // 4: comments
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER," + // 6: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 9: isSyncedWithServer
                "\"JOB_ID\" TEXT," + // 10: jobID
                "\"EQUIPMENT_ID\" TEXT);"); // 11: equipmentID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobEquipment entity) {
        // Statements are reused across entities, and null fields are skipped below, so without
        // clearing them they would keep the previous entity's values instead of becoming SQL NULL.
        stmt.clearBindings();
        // The key is bound without a null check, unlike every other column, matching the NOT NULL
        // primary key.
        stmt.bindString(1, entity.getJobEquipmentID());

        Boolean testPassed = entity.getTestPassed();
        if (testPassed != null) {
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(2, testPassed ? 1L : 0L);
        }

        java.util.Date testDate = entity.getTestDate();
        if (testDate != null) {
            // Stored as milliseconds since the epoch, so a Date of 1500 ms is stored as 1500 and
            // read back as new Date(1500).
            stmt.bindLong(3, testDate.getTime());
        }

        String testedBy = entity.getTestedBy();
        if (testedBy != null) {
            stmt.bindString(4, testedBy);
        }

        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(5, comments);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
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
            stmt.bindLong(10, isSyncedWithServer ? 1L : 0L);
        }

        String jobID = entity.getJobID();
        if (jobID != null) {
            // jobID and equipmentID are plain text keys; no constraint in this table ties them to
            // JOB or EQUIPMENT rows.
            stmt.bindString(11, jobID);
        }

        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(12, equipmentID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JobEquipment entity) {
        // Same bindings as the DatabaseStatement overload above; the two must list identical
        // indexes and conversions.
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobEquipmentID());

        Boolean testPassed = entity.getTestPassed();
        if (testPassed != null) {
            stmt.bindLong(2, testPassed ? 1L : 0L);
        }

        java.util.Date testDate = entity.getTestDate();
        if (testDate != null) {
            stmt.bindLong(3, testDate.getTime());
        }

        String testedBy = entity.getTestedBy();
        if (testedBy != null) {
            stmt.bindString(4, testedBy);
        }

        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(5, comments);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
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
            stmt.bindLong(10, isSyncedWithServer ? 1L : 0L);
        }

        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(11, jobID);
        }

        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(12, equipmentID);
        }
    }

    @Override
    protected final void attachEntity(JobEquipment entity) {
        super.attachEntity(entity);
        // Hands the session to each entity the DAO loads or inserts, enabling its lazy relations
        // and its delete, refresh and update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read as text.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public JobEquipment readEntity(Cursor cursor, int offset) {
        // offset is 0 for plain queries and non-zero only when the columns sit inside a wider
        // joined row. Each nullable column is checked first, so SQL NULL stays null instead of
        // becoming 0 or false; a stored 1 yields Boolean.TRUE.
        JobEquipment entity = new JobEquipment( //
                cursor.getString(offset + 0), // jobEquipmentID
                cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // testPassed
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // testDate
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // testedBy
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comments
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // archivedOn
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // localModifiedOn
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSyncedWithServer
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobID
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // equipmentID
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, JobEquipment entity, int offset) {
        // Overwrites every field of an existing object, nulls included, which is how refresh
        // replaces local values with the stored row.
        entity.setJobEquipmentID(cursor.getString(offset + 0));
        entity.setTestPassed(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setTestDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setTestedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComments(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setJobID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEquipmentID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(JobEquipment entity, long rowId) {
        // The key is the caller-assigned string, so SQLite's rowId is ignored and the key stays as
        // it was.
        return entity.getJobEquipmentID();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(JobEquipment entity) {
        if (entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getJobEquipmentID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(JobEquipment entity) {
        // Throws UnsupportedOperationException for every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables AbstractDao update operations, which JobEquipment.update calls.
        return true;
    }

    protected String getSelectDeep() {
        // Lazily built and cached; the joined column lists come from the session's DAOs, so
        // daoSession must be non-null on first call.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is JobEquipment, then Job, then Equipment; loadCurrentDeep reads blocks
            // in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEquipmentDao().getAllColumns());
            builder.append(" FROM JOB_EQUIPMENT T");
            // LEFT JOIN keeps rows whose job or equipment is missing; their joined columns come
            // back as NULL.
            builder.append(" LEFT JOIN JOB T0 ON T.\"JOB_ID\"=T0.\"JOB_ID\"");
            builder.append(" LEFT JOIN EQUIPMENT T1 ON T.\"EQUIPMENT_ID\"=T1.\"EQUIPMENT_ID\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected JobEquipment loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the entity's block starting at column 0; with this DAO's twelve columns and a Job
        // DAO of N columns, Job starts at offset 12 and Equipment at 12 + N.
        JobEquipment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        // setJob also records the resolved key, so a later getJob returns this object without
        // another query.
        entity.setJob(job);
        offset += daoSession.getJobDao().getAllColumns().length;

        Equipment equipment = loadCurrentOther(daoSession.getEquipmentDao(), cursor, offset);
        entity.setEquipment(equipment);

        return entity;
    }

    public JobEquipment loadDeep(Long key) {
        // Requires the table to have exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends WHERE with the primary key compared to a single parameter, bound from
        // key.toString().
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // Zero rows give null, more than one row throws IllegalStateException, and the cursor
            // is closed in every case by the finally block.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new JobEquipment objects. */
    public List<JobEquipment> loadAllDeepFromCursor(Cursor cursor) {
        // Sizes the list to the cursor's row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<JobEquipment> list = new ArrayList<JobEquipment>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole batch and reserves room for all
                // rows, instead of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the batch already holds the identity scope lock.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Unlocks in finally, so an exception while reading a row cannot leave the
                    // scope locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<JobEquipment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even when reading throws, so callers must not reuse it.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobEquipment> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with a clause keyword
        // such as WHERE and use the aliases T, T0 and T1. selectionArg values bind to its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
