/*
 * Maps JobTemplateKitLabourItem objects to and from the JOB_TEMPLATE_KIT_LABOUR_ITEM SQLite table
 * through greenDAO's AbstractDao. The static createTable and dropTable manage the schema; the two
 * bindValues overloads copy an entity's twenty fields into statement parameters 1 to 20;
 * readEntity and readKey copy cursor columns back starting at a caller-given offset. One column
 * order ties these together: Properties ordinals 0 to 19, the CREATE TABLE column list, bind index
 * equal to ordinal plus one, and cursor position equal to offset plus ordinal. The key is the
 * entity's own text identifier, never the SQLite row id.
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
 * Uses String as the key type because the primary key column is TEXT, which is why key handling
 * below reads the identifier from the entity rather than from the row id.
 */
public class JobTemplateKitLabourItemDao extends AbstractDao<JobTemplateKitLabourItem, String> {

    /**
     * The same name appears again, quoted, inside createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_KIT_LABOUR_ITEM";

    /**
     * Properties of entity JobTemplateKitLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records its ordinal, Java type, field name, primary-key flag and column
         * name. Only this first one is flagged as the primary key, and every ordinal must equal
         * the column's position in createTable and its offset in readEntity.
         */
        public final static Property JobTemplateKitLabourItemID = new Property(0, String.class, "jobTemplateKitLabourItemID", true, "JOB_TEMPLATE_KIT_LABOUR_ITEM_ID");
        public final static Property RoleID = new Property(1, String.class, "roleID", false, "ROLE_ID");
        public final static Property JobTemplateKitID = new Property(2, String.class, "jobTemplateKitID", false, "JOB_TEMPLATE_KIT_ID");
        public final static Property RoleName = new Property(3, String.class, "roleName", false, "ROLE_NAME");
        public final static Property LabourDescription = new Property(4, String.class, "labourDescription", false, "LABOUR_DESCRIPTION");
        public final static Property AccountIncomeCode = new Property(5, String.class, "accountIncomeCode", false, "ACCOUNT_INCOME_CODE");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0. The Date properties ArchivedOn,
         * CreatedOn and LocalModifiedOn also live in INTEGER columns, as epoch milliseconds.
         */
        public final static Property IsChargeable = new Property(6, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(7, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        /**
         * Hours, rates, costs and totals are declared String and stored in TEXT columns, so
         * comparisons and ordering on these columns work on text, where "10" sorts before "9".
         */
        public final static Property NumberOfHours = new Property(8, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property HourlyRateExTax = new Property(9, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(10, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        public final static Property TotalTax = new Property(11, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property TotalAmountExTax = new Property(12, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property Archived = new Property(13, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(14, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(15, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(18, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(19, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds the DAO without a session; the constructor below also hands a DaoSession to
     * AbstractDao.
     */
    public JobTemplateKitLabourItemDao(DaoConfig config) {
        super(config);
    }

    public JobTemplateKitLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the identifier column is NOT NULL; every other column accepts NULL, which matches
        // the null checks in bindValues and the isNull checks in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_KIT_LABOUR_ITEM\" (" +
                "\"JOB_TEMPLATE_KIT_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateKitLabourItemID
                "\"ROLE_ID\" TEXT," + // 1: roleID
                "\"JOB_TEMPLATE_KIT_ID\" TEXT," + // 2: jobTemplateKitID
                "\"ROLE_NAME\" TEXT," + // 3: roleName
                "\"LABOUR_DESCRIPTION\" TEXT," + // 4: labourDescription
                "\"ACCOUNT_INCOME_CODE\" TEXT," + // 5: accountIncomeCode
                "\"IS_CHARGEABLE\" INTEGER," + // 6: isChargeable
                "\"IS_TAXABLE\" INTEGER," + // 7: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 8: numberOfHours
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 9: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 10: hourlyEstimatedCost
                "\"TOTAL_TAX\" TEXT," + // 11: totalTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 12: totalAmountExTax
                "\"ARCHIVED\" INTEGER," + // 13: archived
                "\"ARCHIVED_ON\" INTEGER," + // 14: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 15: archivedBy
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 18: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 19: localModifiedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail; with it, that
        // case is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_KIT_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields for statements run through greenDAO's Database abstraction. The SQLiteStatement
     * overload below repeats the same steps for the Android statement type, so the two must be
     * changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateKitLabourItem entity) {
        // Clearing first matters because statements are reused. A field that is null now is simply
        // not bound, so without this step it would keep the previous entity's value instead of
        // being written as NULL.
        stmt.clearBindings();

        // Bound with no null check, unlike every other field, so the identifier must be set before
        // an insert or update.
        stmt.bindString(1, entity.getJobTemplateKitLabourItemID());

        // Parameter index is the property ordinal plus one, because statement parameters count
        // from 1: roleID has ordinal 1 and binds at 2. A null value leaves its parameter unbound,
        // and after clearBindings that means NULL.
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(2, roleID);
        }

        String jobTemplateKitID = entity.getJobTemplateKitID();
        if (jobTemplateKitID != null) {
            stmt.bindString(3, jobTemplateKitID);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(4, roleName);
        }

        String labourDescription = entity.getLabourDescription();
        if (labourDescription != null) {
            stmt.bindString(5, labourDescription);
        }

        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(6, accountIncomeCode);
        }

        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(7, isChargeable ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(8, isTaxable ? 1L : 0L);
        }

        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(9, numberOfHours);
        }

        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(10, hourlyRateExTax);
        }

        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(11, hourlyEstimatedCost);
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(12, totalTax);
        }

        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(13, totalAmountExTax);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as getTime(), milliseconds since the epoch; a Date whose getTime() is 1000 is
            // written as 1000, and readEntity rebuilds it as new Date(1000).
            stmt.bindLong(15, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(16, archivedBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Index 20 is the last parameter and matches the twentieth column, LOCAL_MODIFIED_ON.
            stmt.bindLong(20, localModifiedOn.getTime());
        }
    }

    /**
     * Runs the same binding sequence as the overload above, for
     * android.database.sqlite.SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateKitLabourItem entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getJobTemplateKitLabourItemID());

        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(2, roleID);
        }

        String jobTemplateKitID = entity.getJobTemplateKitID();
        if (jobTemplateKitID != null) {
            stmt.bindString(3, jobTemplateKitID);
        }

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(4, roleName);
        }

        String labourDescription = entity.getLabourDescription();
        if (labourDescription != null) {
            stmt.bindString(5, labourDescription);
        }

        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(6, accountIncomeCode);
        }

        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(7, isChargeable ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(8, isTaxable ? 1L : 0L);
        }

        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(9, numberOfHours);
        }

        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(10, hourlyRateExTax);
        }

        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(11, hourlyEstimatedCost);
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(12, totalTax);
        }

        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(13, totalAmountExTax);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(14, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(16, archivedBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(20, localModifiedOn.getTime());
        }
    }

    /**
     * offset is where this entity's columns begin in the cursor row, so the key sits at offset
     * plus ordinal 0. The value is returned as read, with no null check, because the column is NOT
     * NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public JobTemplateKitLabourItem readEntity(Cursor cursor, int offset) {
        // Builds the entity in one constructor call whose argument order matches the column order.
        // Each nullable column is tested with isNull first, so a NULL column always comes back as
        // null rather than going through getString, getShort or getLong. Flags are read as
        // getShort != 0, so a stored 1 gives true and 0 gives false. With offset 20, for example,
        // isChargeable is read from cursor column 26.
        JobTemplateKitLabourItem entity = new JobTemplateKitLabourItem(
                cursor.getString(offset + 0), // jobTemplateKitLabourItemID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roleID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobTemplateKitID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roleName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // labourDescription
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountIncomeCode
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isChargeable
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isTaxable
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // numberOfHours
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hourlyRateExTax
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hourlyEstimatedCost
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // totalTax
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalAmountExTax
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // archived
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // archivedOn
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // archivedBy
                cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastModifiedByUser
                cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)) // localModifiedOn
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place through its setters, reading the same columns as the
     * constructor-based readEntity. Every field is overwritten, so a NULL column clears a value
     * the instance held before.
     */
    @Override
    public void readEntity(Cursor cursor, JobTemplateKitLabourItem entity, int offset) {
        // Read without an isNull check, like readKey, since the identifier column is NOT NULL.
        entity.setJobTemplateKitLabourItemID(cursor.getString(offset + 0));
        entity.setRoleID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobTemplateKitID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabourDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountIncomeCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsChargeable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHourlyRateExTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalTax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalAmountExTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setArchived(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setArchivedBy(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastModifiedByUser(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLocalModifiedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
    }

    /**
     * rowId is ignored because the key is the entity's own text identifier, which an insert does
     * not change; the method just hands that identifier back.
     */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateKitLabourItem entity, long rowId) {
        return entity.getJobTemplateKitLabourItemID();
    }

    /**
     * Returns null for a null entity instead of throwing, and otherwise returns the identifier
     * field as is.
     */
    @Override
    public String getKey(JobTemplateKitLabourItem entity) {
        if(entity != null) {
            return entity.getJobTemplateKitLabourItemID();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, so any code path that depends on hasKey
     * cannot be used with this entity.
     */
    @Override
    public boolean hasKey(JobTemplateKitLabourItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells AbstractDao that rows of this entity may be updated, not only inserted
     * and deleted.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
