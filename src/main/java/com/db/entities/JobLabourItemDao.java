/*
 * Maps JobLabourItem objects to and from the JOB_LABOUR_ITEM SQLite table through greenDAO's
 * AbstractDao, keyed by a text primary key. Properties fixes each column's ordinal, and three
 * places must stay aligned with those ordinals: the column order in createTable, the 1-based bind
 * indices in both bindValues overloads, and the 0-based cursor offsets in both readEntity methods.
 * The deep-load methods build one cached SELECT that left-joins the role, user and job tables,
 * then split each row by column counts to fill the entity and its three related objects. Deep
 * loading needs the DaoSession passed to the two-argument constructor.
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
 * DAO for table "JOB_LABOUR_ITEM".
*/
public class JobLabourItemDao extends AbstractDao<JobLabourItem, String> {

    /**
     * Unquoted table name; the SQL strings below spell the same name out separately, so a rename
     * has to touch them too.
     */
    public static final String TABLENAME = "JOB_LABOUR_ITEM";

    /**
     * Properties of entity JobLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal is the cursor offset used by readEntity, and ordinal plus one is the bind index
         * used by bindValues, so ordinals must stay contiguous from 0 and match the createTable
         * order. This ordinal-0 entry is the only one flagged as primary key.
         */
        public final static Property JobLabourItemID = new Property(0, String.class, "jobLabourItemID", true, "JOB_LABOUR_ITEM_ID");
        /**
         * Money and hour amounts here and in the next columns are String properties held as TEXT,
         * so the database sorts and compares them as text, not as numbers.
         */
        public final static Property HourlyRateExTax = new Property(1, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(2, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        public final static Property IsChargeable = new Property(3, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsInvoiced = new Property(4, Boolean.class, "isInvoiced", false, "IS_INVOICED");
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(6, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(7, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime() and rebuilt with
         * new Date(long) when read.
         */
        public final static Property StartDate = new Property(10, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property Details = new Property(11, String.class, "details", false, "DETAILS");
        public final static Property IsSyncedWithServer = new Property(12, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(13, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(14, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(15, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(17, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(18, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(19, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property RoleID = new Property(20, String.class, "roleID", false, "ROLE_ID");
        public final static Property AssignedUserID = new Property(21, String.class, "assignedUserID", false, "ASSIGNED_USER_ID");
        public final static Property JobID = new Property(22, String.class, "jobID", false, "JOB_ID");
        public final static Property ActivityID = new Property(23, String.class, "activityID", false, "ACTIVITY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; getSelectDeep, loadCurrentDeep and
     * attachEntity all read it.
     */
    private DaoSession daoSession;

    /**
     * Lazily built by getSelectDeep and reused for every later deep query on this DAO instance.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so the deep-load methods cannot be used on an instance built this
     * way.
     */
    public JobLabourItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so that related DAOs can be reached for the joined
     * columns.
     */
    public JobLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so it does
        // nothing when the table is already there; with false an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals; booleans and dates are INTEGER
        // columns and every other column is TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_LABOUR_ITEM\" (" +
                "\"JOB_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobLabourItemID
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 1: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 2: hourlyEstimatedCost
                "\"IS_CHARGEABLE\" INTEGER," + // 3: isChargeable
                "\"IS_INVOICED\" INTEGER," + // 4: isInvoiced
                "\"IS_TAXABLE\" INTEGER," + // 5: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 6: numberOfHours
                "\"ROLE_NAME\" TEXT," + // 7: roleName
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 8: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 9: totalTax
                "\"START_DATE\" INTEGER," + // 10: startDate
                "\"DETAILS\" TEXT," + // 11: details
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 12: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 13: archived
                "\"ARCHIVED_BY\" TEXT," + // 14: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 15: archivedOn
                "\"CREATED_BY\" TEXT," + // 16: createdBy
                "\"CREATED_ON\" INTEGER," + // 17: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 18: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 19: localModifiedOn
                "\"ROLE_ID\" TEXT," + // 20: roleID
                "\"ASSIGNED_USER_ID\" TEXT," + // 21: assignedUserID
                "\"JOB_ID\" TEXT," + // 22: jobID
                "\"ACTIVITY_ID\" TEXT);"); // 23: activityID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobLabourItem entity) {
        // The statement may be reused across entities, so existing bindings are cleared first; any
        // column skipped below because its field is null then binds as SQL NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // Bound without a null check because the key column is NOT NULL; each index is the
        // property ordinal plus one, since statement parameters start at 1.
        stmt.bindString(1, entity.getJobLabourItemID());
 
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
            // Booleans become 1 or 0, so true binds 1L and false binds 0L; a null Boolean leaves
            // the column NULL, which readEntity turns back into null rather than false.
            stmt.bindLong(4, isChargeable ? 1L: 0L);
        }
 
        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(5, isInvoiced ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(7, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(8, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            // Stored as epoch milliseconds; a Date whose getTime() is 1500 binds the long 1500.
            stmt.bindLong(11, startDate.getTime());
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(13, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(15, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(18, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(20, localModifiedOn.getTime());
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(21, roleID);
        }
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(22, assignedUserID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(23, jobID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(24, activityID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above but for Android's SQLiteStatement; the
     * two must be changed together or inserts through either path will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobLabourItem entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobLabourItemID());
 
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
 
        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(5, isInvoiced ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(7, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(8, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(11, startDate.getTime());
        }
 
        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(12, details);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(13, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(15, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(18, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(20, localModifiedOn.getTime());
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(21, roleID);
        }
 
        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(22, assignedUserID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(23, jobID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(24, activityID);
        }
    }

    /**
     * Runs the base attach step first, then gives the entity this DAO's session; with the
     * one-argument constructor that session is null.
     */
    @Override
    protected final void attachEntity(JobLabourItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of this entity's block, so offset points at JOB_LABOUR_ITEM_ID
     * whether the row is a plain select or starts later in a joined row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public JobLabourItem readEntity(Cursor cursor, int offset) {
        // Offset plus ordinal picks each column, so the same code reads a plain row (offset 0) or
        // this entity's block within a wider row. Nullable columns are checked with isNull first,
        // because getShort or getLong on NULL would give 0 and turn a missing value into false or
        // the epoch.
        JobLabourItem entity = new JobLabourItem(
            cursor.getString(offset + 0), // jobLabourItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hourlyRateExTax
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hourlyEstimatedCost
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChargeable
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isInvoiced
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTaxable
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // numberOfHours
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // roleName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalAmountExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // totalTax
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // startDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // details
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSyncedWithServer
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // archived
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // archivedBy
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // archivedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // createdOn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastModifiedByUser
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // localModifiedOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // roleID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // assignedUserID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jobID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // activityID
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place with the same per-column rules as the constructor
     * path; every field is overwritten, so nulls in the row clear values the object held before.
     */
    @Override
    public void readEntity(Cursor cursor, JobLabourItem entity, int offset) {
        entity.setJobLabourItemID(cursor.getString(offset + 0));
        entity.setHourlyRateExTax(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChargeable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsInvoiced(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoleName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setDetails(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalModifiedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setRoleID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAssignedUserID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJobID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setActivityID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * The key is the text ID the entity already carries, so the SQLite rowId from the insert is
     * ignored.
     */
    @Override
    protected final String updateKeyAfterInsert(JobLabourItem entity, long rowId) {
        return entity.getJobLabourItemID();
    }
    
    @Override
    public String getKey(JobLabourItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getJobLabourItemID();
        } else {
            return null;
        }
    }

    /**
     * Fails for every entity, so callers of this DAO cannot use hasKey to check whether an ID is
     * set.
     */
    @Override
    public boolean hasKey(JobLabourItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true permits update operations on this entity type.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds the joined SELECT once and caches it in selectDeep. The column lists are appended in
     * the order T, T0, T1, T2, and loadCurrentDeep reads the row in that same order, so the two
     * must change together. The string ends with a space so that callers can append a WHERE clause
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Needs daoSession to be non-null; without it this line throws a NullPointerException.
            SqlUtils.appendColumns(builder, "T0", daoSession.getRoleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getJobDao().getAllColumns());
            builder.append(" FROM JOB_LABOUR_ITEM T");
            // LEFT JOINs keep the labour item even when its ROLE_ID, ASSIGNED_USER_ID or JOB_ID
            // matches no row, in which case that table's columns come back NULL.
            builder.append(" LEFT JOIN ROLE T0 ON T.\"ROLE_ID\"=T0.\"ROLE_ID\"");
            builder.append(" LEFT JOIN USER T1 ON T.\"ASSIGNED_USER_ID\"=T1.\"USER_ID\"");
            builder.append(" LEFT JOIN JOB T2 ON T.\"JOB_ID\"=T2.\"JOB_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Splits one joined row into the entity and its three related objects by moving an offset past
     * each table's columns. For example, JobLabourItem has 24 columns, so Role columns start at
     * offset 24, and User columns start at 24 plus the Role column count. The lock flag goes only
     * to loading this entity; the related objects are read through their own DAOs.
     */
    protected JobLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        JobLabourItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Role roleObj = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRoleObj(roleObj);
        // Adding the Role column count here moves the offset to the start of the User block;
        // skipping this would read User fields from Role columns.
        offset += daoSession.getRoleDao().getAllColumns().length;

        User userObj = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUserObj(userObj);
        offset += daoSession.getUserDao().getAllColumns().length;

        // No offset increase is needed after the job block because it is the last one in the
        // select.
        Job jobObj = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJobObj(jobObj);

        return entity;    
    }

    /**
     * Takes a Long key and binds its decimal string as the only query argument, compared against
     * the text primary key column. Returns null for a null key or when no row matches, and throws
     * if more than one row matches.
     */
    public JobLabourItem loadDeep(Long key) {
        // Refuses to run unless the table has exactly one primary-key column, since only one
        // argument is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key comparison against the T alias with a placeholder, matching the
        // single element of keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null here; a cursor that is not on its last row after moving
            // to the first means two or more rows matched.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because, unlike the list loader, no identity-scope lock is held
            // around this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new JobLabourItem objects. */
    public List<JobLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count so that the list does not grow while rows are added.
        List<JobLabourItem> list = new ArrayList<JobLabourItem>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole loop and reserves room for all rows,
                // which is why each row is loaded with lock false below.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so that an exception from a row read does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor but takes ownership of the cursor and closes it even when
     * loading throws.
     */
    protected List<JobLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobLabourItem> queryDeep(String where, String... selectionArg) {
        // selectionArg values bind to the ? placeholders in where, in order; the cursor is closed
        // by loadDeepAllAndCloseCursor.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
