/*
 * Maps JobTemplateLabourItem records to and from one SQLite table through greenDAO's AbstractDao,
 * which calls these overrides when inserting, updating, loading and refreshing rows. The
 * Properties ordinals, the column list in createTable, the parameter indexes in both bindValues
 * methods and the cursor offsets in both readEntity methods all follow one 21-column order. Bind
 * indexes are one higher than ordinals because SQL parameters start at 1. Booleans travel as 1 or
 * 0 and Dates as epoch milliseconds, and a null field becomes a NULL column and comes back as
 * null. The key is the text ID the caller supplies, never SQLite's row id.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JOB_TEMPLATE_LABOUR_ITEM".
*/
public class JobTemplateLabourItemDao extends AbstractDao<JobTemplateLabourItem, String> {

    /**
     * createTable and dropTable spell the same table name literally, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_LABOUR_ITEM";

    /**
     * Properties of entity JobTemplateLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key. Each ordinal equals the column's
         * cursor offset from the start of the row and is one less than its bind index.
         */
        public final static Property JobTemplateLabourItemID = new Property(0, String.class, "jobTemplateLabourItemID", true, "JOB_TEMPLATE_LABOUR_ITEM_ID");
        public final static Property RoleID = new Property(1, String.class, "roleID", false, "ROLE_ID");
        public final static Property JobTemplateID = new Property(2, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property UserID = new Property(3, String.class, "userID", false, "USER_ID");
        public final static Property RoleName = new Property(4, String.class, "roleName", false, "ROLE_NAME");
        public final static Property LabourDescription = new Property(5, String.class, "labourDescription", false, "LABOUR_DESCRIPTION");
        public final static Property AccountIncomeCode = new Property(6, String.class, "accountIncomeCode", false, "ACCOUNT_INCOME_CODE");
        /**
         * Boolean properties sit on INTEGER columns holding 1 or 0.
         */
        public final static Property IsChargeable = new Property(7, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(8, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        /**
         * Declared as String, so conditions and orderings built from these amount properties
         * compare text. For example, ordering by NUMBER_OF_HOURS puts "10" before "9".
         */
        public final static Property NumberOfHours = new Property(9, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property HourlyRateExTax = new Property(10, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(11, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        public final static Property TotalTax = new Property(12, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property TotalAmountExTax = new Property(13, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties sit on INTEGER columns holding epoch milliseconds.
         */
        public final static Property ArchivedOn = new Property(15, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(16, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(17, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(18, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(19, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(20, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Both constructors hand their arguments to AbstractDao unchanged. The second one also passes
     * the session.
     */
    public JobTemplateLabourItemDao(DaoConfig config) {
        super(config);
    }

    public JobTemplateLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Calling it when
        // the table already exists then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key column carries constraints, so every other column accepts NULL, matching
        // the null checks in bindValues. Column order here must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_LABOUR_ITEM\" (" +
                "\"JOB_TEMPLATE_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateLabourItemID
                "\"ROLE_ID\" TEXT," + // 1: roleID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 2: jobTemplateID
                "\"USER_ID\" TEXT," + // 3: userID
                "\"ROLE_NAME\" TEXT," + // 4: roleName
                "\"LABOUR_DESCRIPTION\" TEXT," + // 5: labourDescription
                "\"ACCOUNT_INCOME_CODE\" TEXT," + // 6: accountIncomeCode
                "\"IS_CHARGEABLE\" INTEGER," + // 7: isChargeable
                "\"IS_TAXABLE\" INTEGER," + // 8: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 9: numberOfHours
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 10: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 11: hourlyEstimatedCost
                "\"TOTAL_TAX\" TEXT," + // 12: totalTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 13: totalAmountExTax
                "\"ARCHIVED\" INTEGER," + // 14: archived
                "\"ARCHIVED_ON\" INTEGER," + // 15: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 16: archivedBy
                "\"CREATED_ON\" INTEGER," + // 17: createdOn
                "\"CREATED_BY\" TEXT," + // 18: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 19: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 20: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. With true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, putting the property with ordinal n at
     * parameter n+1. Example: isChargeable, ordinal 7, goes to parameter 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateLabourItem entity) {
        // Clearing first is what makes skipped nulls work. A reused statement would otherwise keep
        // the previous entity's value in any parameter this entity leaves unbound, instead of
        // NULL.
        stmt.clearBindings();
        // Bound with no null check, so the ID must be set beforehand. Android rejects binding a
        // null string with IllegalArgumentException.
        stmt.bindString(1, entity.getJobTemplateLabourItemID());
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(2, roleID);
        }
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(3, jobTemplateID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(4, userID);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }
 
        String labourDescription = entity.getLabourDescription();
        if (labourDescription != null) {
            stmt.bindString(6, labourDescription);
        }
 
        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(7, accountIncomeCode);
        }
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            // true binds 1 and false binds 0. Example: isChargeable false stores 0 at parameter 8,
            // and null leaves the parameter NULL.
            stmt.bindLong(8, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(9, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(10, numberOfHours);
        }
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(11, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(12, hourlyEstimatedCost);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(13, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(14, totalAmountExTax);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(15, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime yields epoch milliseconds. A Date 1000 ms past the epoch stores 1000.
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(18, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(19, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(20, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(21, localModifiedOn.getTime());
        }
    }

    /**
     * Same binding for the plain Android statement type. AbstractDao may use either overload, so
     * any change to one must be copied to the other or the two write paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateLabourItem entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobTemplateLabourItemID());
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(2, roleID);
        }
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(3, jobTemplateID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(4, userID);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }
 
        String labourDescription = entity.getLabourDescription();
        if (labourDescription != null) {
            stmt.bindString(6, labourDescription);
        }
 
        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(7, accountIncomeCode);
        }
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(8, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(9, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(10, numberOfHours);
        }
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(11, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(12, hourlyEstimatedCost);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(13, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(14, totalAmountExTax);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(15, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(18, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(19, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(20, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(21, localModifiedOn.getTime());
        }
    }

    /**
     * offset is where this entity's columns begin in a cursor that may hold other columns before
     * them. The key is read at offset + 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity by position, so each cursor offset must line up with the constructor
     * parameter in the same place. Nullable columns are tested with isNull first, because getShort
     * and getLong give 0 for NULL. Without that test an unset flag would load as false and an
     * unset date as the epoch.
     */
    @Override
    public JobTemplateLabourItem readEntity(Cursor cursor, int offset) {
        JobTemplateLabourItem entity = new JobTemplateLabourItem( //
            cursor.getString(offset + 0), // jobTemplateLabourItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roleID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobTemplateID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // labourDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountIncomeCode
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isChargeable
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isTaxable
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // numberOfHours
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hourlyRateExTax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hourlyEstimatedCost
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalTax
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // totalAmountExTax
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // archived
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // archivedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archivedBy
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // createdOn
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // createdBy
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastModifiedByUser
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)) // localModifiedOn
        );
        return entity;
    }

    /**
     * Refreshes an existing object in place from the row, overwriting every field including the
     * key. Any unsaved local change to that object is lost.
     */
    @Override
    public void readEntity(Cursor cursor, JobTemplateLabourItem entity, int offset) {
        entity.setJobTemplateLabourItemID(cursor.getString(offset + 0));
        entity.setRoleID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobTemplateID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabourDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountIncomeCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero value reads as true, so a stored 2 also loads as true. NULL stays null.
        entity.setIsChargeable(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHourlyRateExTax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotalAmountExTax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // Turns epoch milliseconds back into a Date, the reverse of getTime in bindValues.
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setArchivedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setCreatedBy(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastModifiedByUser(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLocalModifiedOn(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
     }
    
    /**
     * Ignores rowId because the key is the text ID the entity already carries. SQLite's internal
     * row id is never copied into the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateLabourItem entity, long rowId) {
        return entity.getJobTemplateLabourItemID();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(JobTemplateLabourItem entity) {
        if(entity != null) {
            return entity.getJobTemplateLabourItemID();
        } else {
            return null;
        }
    }

    /**
     * Never returns: every call throws with the message below, whatever the entity holds.
     */
    @Override
    public boolean hasKey(JobTemplateLabourItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true reports to AbstractDao that this entity type can be updated in place, which
     * goes with the in-place readEntity above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
