/*
 * Maps JobKitLabourItem objects to rows of the JOB_KIT_LABOUR_ITEM SQLite table and back, as a
 * greenDAO AbstractDao keyed by a String id. The static createTable and dropTable methods manage
 * the schema, and the two bindValues overloads and the readEntity methods convert each field in
 * the same column order. Writes go through bindValues and reads through readEntity. The deep-load
 * path joins the JOB_KIT and ROLE tables in one query and fills the entity's jobKit and role links
 * from the same cursor row. That path reads the daoSession field, so it needs the constructor that
 * takes a DaoSession.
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
 * DAO for table "JOB_KIT_LABOUR_ITEM".
*/
public class JobKitLabourItemDao extends AbstractDao<JobKitLabourItem, String> {

    /**
     * Table name shared by the SQL strings below, which spell the same name out literally.
     */
    public static final String TABLENAME = "JOB_KIT_LABOUR_ITEM";

    /**
     * Properties of entity JobKitLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, which matches the cursor offsets
         * read in readEntity; the bind position in bindValues is that index plus one. Only this
         * property passes true, marking it as the primary key.
         */
        public final static Property JobKitLabourItemID = new Property(0, String.class, "jobKitLabourItemID", true, "JOB_KIT_LABOUR_ITEM_ID");
        public final static Property HourlyRateExTax = new Property(1, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(2, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        /**
         * Boolean properties are stored as INTEGER 0/1 and Date properties as INTEGER epoch
         * milliseconds, as the CREATE TABLE statement and the bind and read code show.
         */
        public final static Property IsChargeable = new Property(3, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(4, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(5, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(6, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(7, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(8, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property DisplayOrder = new Property(9, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsSyncedWithServer = new Property(10, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(12, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(13, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(15, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property JobKitID = new Property(18, String.class, "jobKitID", false, "JOB_KIT_ID");
        public final static Property RoleID = new Property(19, String.class, "roleID", false, "ROLE_ID");
    }

    /**
     * Session used to reach JobKitDao and RoleDao for deep loads and handed to every attached
     * entity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so the deep-load methods and attachEntity have no session to work
     * with.
     */
    public JobKitLabourItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the superclass and also keeps its own reference for the join queries
     * and entity attachment.
     */
    public JobKitLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property indices and the cursor offsets in readEntity,
        // because rows are read by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_KIT_LABOUR_ITEM\" (" + //
                "\"JOB_KIT_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobKitLabourItemID
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 1: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 2: hourlyEstimatedCost
                "\"IS_CHARGEABLE\" INTEGER," + // 3: isChargeable
                "\"IS_TAXABLE\" INTEGER," + // 4: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 5: numberOfHours
                "\"ROLE_NAME\" TEXT," + // 6: roleName
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 7: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 8: totalTax
                "\"DISPLAY_ORDER\" INTEGER," + // 9: displayOrder
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 10: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 11: archived
                "\"ARCHIVED_BY\" TEXT," + // 12: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 13: archivedOn
                "\"CREATED_BY\" TEXT," + // 14: createdBy
                "\"CREATED_ON\" INTEGER," + // 15: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 16: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 17: localModifiedOn
                "\"JOB_KIT_ID\" TEXT," + // 18: jobKitID
                "\"ROLE_ID\" TEXT);"); // 19: roleID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_KIT_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobKitLabourItem entity) {
        // Clearing first makes every column skipped below bind as NULL, so a null field never
        // keeps a value left from the previous entity that used this cached statement.
        stmt.clearBindings();
 
        // The key is bound with no null check; the column is TEXT PRIMARY KEY NOT NULL, so the
        // entity must already carry its id before insert.
        stmt.bindString(1, entity.getJobKitLabourItemID());
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(2, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(3, hourlyEstimatedCost);
        }
 
        // A null Boolean leaves the parameter unbound (NULL); otherwise true is written as 1 and
        // false as 0, so the three states stay distinct.
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(4, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(5, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(6, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(7, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(8, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(9, totalTax);
        }
 
        // The Integer widens to a long for binding; readEntity reads it back with getInt.
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(10, displayOrder);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(11, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(13, archivedBy);
        }
 
        // Dates are stored as milliseconds since the epoch via getTime, for example a Date of 1000
        // ms past the epoch is stored as 1000, and readEntity rebuilds it with new Date(long).
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(15, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(16, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(19, jobKitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement; both
     * must be changed together or the two write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobKitLabourItem entity) {
        // Clearing bindings here matters for the same reason as above: unbound positions must be
        // NULL for null fields.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobKitLabourItemID());
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(2, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(3, hourlyEstimatedCost);
        }
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(4, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(5, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(6, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(7, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(8, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(9, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(10, displayOrder);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(11, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(13, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(15, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(16, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(19, jobKitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
    }

    @Override
    protected final void attachEntity(JobKitLabourItem entity) {
        // After the superclass step, the entity is given this DAO's session; when the one-argument
        // constructor was used, that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read as a String at the given offset, so it also
        // works when this table's columns start part-way through a joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobKitLabourItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from positional columns; for each nullable column isNull is checked
        // first, since getShort or getInt would return 0 for NULL and turn a null Boolean into
        // false.
        JobKitLabourItem entity = new JobKitLabourItem( //
            cursor.getString(offset + 0), // jobKitLabourItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hourlyRateExTax
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hourlyEstimatedCost
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChargeable
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTaxable
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // numberOfHours
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roleName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalAmountExTax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalTax
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // displayOrder
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isSyncedWithServer
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // archived
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // archivedBy
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // archivedOn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createdBy
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // createdOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lastModifiedByUser
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // localModifiedOn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // jobKitID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // roleID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobKitLabourItem entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets and NULL
        // handling as the constructor-based readEntity above.
        entity.setJobKitLabourItemID(cursor.getString(offset + 0));
        entity.setHourlyRateExTax(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The isNull guard keeps a NULL column as a null Boolean rather than false.
        entity.setIsChargeable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoleName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalAmountExTax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDisplayOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The stored millisecond value is turned back into a new Date; NULL gives a null field.
        entity.setArchivedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setCreatedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setJobKitID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRoleID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobKitLabourItem entity, long rowId) {
        // The rowid SQLite assigns is not used; the key stays the entity's own String id.
        return entity.getJobKitLabourItemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobKitLabourItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobKitLabourItemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobKitLabourItem entity) {
        // Every call throws, so no caller can use this check on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows of this table.
        return true;
    }
    
    /**
     * Cached SELECT ... JOIN prefix, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;
    
    /**
     * Builds the shared select prefix for deep loads once and caches it. The column order (this
     * table as T, then JobKit as T0, then Role as T1) must match the offsets that loadCurrentDeep
     * steps through.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Reading the other DAOs' column lists needs daoSession, so this runs only on a DAO
            // built with a session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getJobKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRoleDao().getAllColumns());
            builder.append(" FROM JOB_KIT_LABOUR_ITEM T");
            // LEFT JOINs keep rows whose JOB_KIT_ID or ROLE_ID is null or has no matching row; the
            // joined columns then come back NULL.
            builder.append(" LEFT JOIN JOB_KIT T0 ON T.\"JOB_KIT_ID\"=T0.\"JOB_KIT_ID\"");
            builder.append(" LEFT JOIN ROLE T1 ON T.\"ROLE_ID\"=T1.\"ROLE_ID\"");
            // The trailing space lets callers append a WHERE or other clause straight after the
            // prefix.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: this table's columns start at 0, JobKit's columns follow, then Role's.
     * For example, this table has 20 columns, so JobKit starts at offset 20 and Role starts at 20
     * plus the JobKit column count.
     */
    protected JobKitLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to the base loader; loadAllDeepFromCursor passes false because it
        // already holds the identity-scope lock for the whole batch.
        JobKitLabourItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The related JobKit is read from its slice of the same row; loadCurrentOther is the
        // base-class loader for another DAO's columns.
        JobKit jobKit = loadCurrentOther(daoSession.getJobKitDao(), cursor, offset);
        entity.setJobKit(jobKit);
        // Advancing by the JobKit column count puts the offset at the first Role column, in the
        // order set by getSelectDeep.
        offset += daoSession.getJobKitDao().getAllColumns().length;

        Role role = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRole(role);

        return entity;    
    }

    /**
     * Loads one entity and its linked JobKit and Role in a single query; a null key returns null
     * without touching the database.
     */
    public JobKitLabourItem loadDeep(Long key) {
        // Comes from the base class and is expected to enforce a single-column primary key before
        // the WHERE clause is built from getPkColumns.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on the primary-key column of alias T, with a placeholder filled by
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its string form, the only bind argument of the query.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row makes the method throw, with the row count in the
            // message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Reads the single row with lock set to true, since this load does not hold the
            // identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new JobKitLabourItem objects. */
    public List<JobKitLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        // Sizing the list from the cursor count avoids regrowth; an empty cursor returns an empty
        // list and never takes the lock.
        int count = cursor.getCount();
        List<JobKitLabourItem> list = new ArrayList<JobKitLabourItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for all rows,
            // so each row is read with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the scope even if reading a row throws part-way
                // through.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor but takes ownership of the cursor and always closes it.
     */
    protected List<JobKitLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobKitLabourItem> queryDeep(String where, String... selectionArg) {
        // The where string is appended straight after the join prefix, so it must start with a
        // clause such as WHERE and refer to this table's columns through alias T; selectionArg
        // fills its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
