/*
 * Maps InvoiceLabourItem objects to and from rows of the INVOICE_LABOUR_ITEM SQLite table through
 * greenDAO's AbstractDao. The Properties indices, the bind positions in both bindValues overloads
 * and the cursor offsets in readEntity all follow the column order of createTable, so the four
 * must change together. The text key is the entity's own ID, dates are stored as epoch
 * milliseconds and Boolean flags as 0 or 1. The deep-loading methods build one cached SELECT that
 * left-joins ROLE and USER, then split each joined row into the item, its Role and its User by
 * counting columns; they read the session stored by the two-argument constructor.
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
 * The second type parameter is the key type, a String, which matches the TEXT primary key in
 * INVOICE_LABOUR_ITEM_ID.
 */
public class InvoiceLabourItemDao extends AbstractDao<InvoiceLabourItem, String> {

    /**
     * Same name that createTable, dropTable and getSelectDeep write into their SQL literally, so a
     * rename must touch all of them.
     */
    public static final String TABLENAME = "INVOICE_LABOUR_ITEM";

    /**
     * Properties of entity InvoiceLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals give each column's zero-based position in a row; bindValues binds at
         * ordinal plus one, and readEntity reads at cursor offset plus ordinal. Only this property
         * has the primary-key flag set to true.
         */
        public final static Property InvoiceLabourItemID = new Property(0, String.class, "invoiceLabourItemID", true, "INVOICE_LABOUR_ITEM_ID");
        public final static Property HourlyRateExTax = new Property(1, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(2, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        /**
         * Declared as Boolean so a missing value stays null; the column type is INTEGER, holding 1
         * or 0.
         */
        public final static Property IsChargeable = new Property(3, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(4, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(5, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(6, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(7, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(8, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Date properties are stored in INTEGER columns as the millisecond value from
         * Date.getTime().
         */
        public final static Property StartDate = new Property(9, java.util.Date.class, "startDate", false, "START_DATE");
        public final static Property Details = new Property(10, String.class, "details", false, "DETAILS");
        public final static Property IsSyncedWithServer = new Property(11, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(12, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(13, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(14, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(15, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property AssignedUserID = new Property(19, String.class, "assignedUserID", false, "ASSIGNED_USER_ID");
        public final static Property RoleID = new Property(20, String.class, "roleID", false, "ROLE_ID");
        public final static Property InvoiceID = new Property(21, String.class, "invoiceID", false, "INVOICE_ID");
        public final static Property JobLabourItemID = new Property(22, String.class, "jobLabourItemID", false, "JOB_LABOUR_ITEM_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity and every deep-loading method use it.
     */
    private DaoSession daoSession;

    /**
     * Cached text of the joined SELECT, built on the first call to getSelectDeep and reused after
     * that.
     */
    private String selectDeep;

    public InvoiceLabourItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept here as well as passed to super, because attachEntity and the deep
     * loaders need the Role and User DAOs from it.
     */
    public InvoiceLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "INVOICE_LABOUR_ITEM" (...), so calling it on an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE_LABOUR_ITEM\" (" +
                "\"INVOICE_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: invoiceLabourItemID
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 1: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 2: hourlyEstimatedCost
                "\"IS_CHARGEABLE\" INTEGER," + // 3: isChargeable
                "\"IS_TAXABLE\" INTEGER," + // 4: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 5: numberOfHours
                "\"ROLE_NAME\" TEXT," + // 6: roleName
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 7: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 8: totalTax
                "\"START_DATE\" INTEGER," + // 9: startDate
                "\"DETAILS\" TEXT," + // 10: details
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 11: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 12: archived
                "\"ARCHIVED_BY\" TEXT," + // 13: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 14: archivedOn
                "\"CREATED_BY\" TEXT," + // 15: createdBy
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"ASSIGNED_USER_ID\" TEXT," + // 19: assignedUserID
                "\"ROLE_ID\" TEXT," + // 20: roleID
                "\"INVOICE_ID\" TEXT," + // 21: invoiceID
                "\"JOB_LABOUR_ITEM_ID\" TEXT);"); // 22: jobLabourItemID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvoiceLabourItem entity) {
        // Statements are reused across rows, so old bindings are cleared first; a parameter left
        // unbound after clearing is written as SQL NULL, which is how a null field gets stored.
        stmt.clearBindings();

        // The key is bound with no null check, unlike every other column; the column is NOT NULL,
        // and a null ID fails here or at insert.
        stmt.bindString(1, entity.getInvoiceLabourItemID());

        // SQLite parameters are one-based, so property ordinal 1 binds at position 2; every later
        // column keeps this plus-one shift, down to ordinal 22 at position 23.
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(2, hourlyRateExTax);
        }

        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(3, hourlyEstimatedCost);
        }

        // true binds as 1 and false as 0; readEntity turns any nonzero value back into true.
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(4, isChargeable ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(5, isTaxable ? 1L : 0L);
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

        // A date is bound as epoch milliseconds, for example a Date built from 1000 is stored as
        // 1000 and read back by readEntity as new Date(1000).
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(10, startDate.getTime());
        }

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(11, details);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(12, isSyncedWithServer ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(13, archived ? 1L : 0L);
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(14, archivedBy);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(16, createdBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }

        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(20, assignedUserID);
        }

        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(21, roleID);
        }

        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }

        String jobLabourItemID = entity.getJobLabourItemID();
        if (jobLabourItemID != null) {
            stmt.bindString(23, jobLabourItemID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform statement type; the
     * positions and null handling of the two must stay the same.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvoiceLabourItem entity) {
        stmt.clearBindings();

        // Same precondition as the other overload: a non-null ID is needed because it is bound
        // without a check.
        stmt.bindString(1, entity.getInvoiceLabourItemID());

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
            stmt.bindLong(4, isChargeable ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(5, isTaxable ? 1L : 0L);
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

        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(10, startDate.getTime());
        }

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(11, details);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(12, isSyncedWithServer ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(13, archived ? 1L : 0L);
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(14, archivedBy);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(15, archivedOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(16, createdBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }

        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(20, assignedUserID);
        }

        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(21, roleID);
        }

        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }

        String jobLabourItemID = entity.getJobLabourItemID();
        if (jobLabourItemID != null) {
            stmt.bindString(23, jobLabourItemID);
        }
    }

    @Override
    protected final void attachEntity(InvoiceLabourItem entity) {
        // The base class registers the entity first; the entity then receives this DAO's session,
        // which is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset plus 0; offset is nonzero
        // when the row holds columns in front of this entity's.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public InvoiceLabourItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 23 consecutive columns starting at offset, in Properties order;
        // each nullable column is checked with isNull first, so SQL NULL gives a null field and
        // not an empty string, a false flag or a zero date. Flags come back through getShort(...)
        // != 0, so a stored 1 gives true, and date columns go through new Date(getLong).
        InvoiceLabourItem entity = new InvoiceLabourItem( //
                cursor.getString(offset + 0), // invoiceLabourItemID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hourlyRateExTax
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hourlyEstimatedCost
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChargeable
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTaxable
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // numberOfHours
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roleName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalAmountExTax
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalTax
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // startDate
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // details
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSyncedWithServer
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // archived
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // archivedBy
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // archivedOn
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createdBy
                cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
                cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // localModifiedOn
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // assignedUserID
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // roleID
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // invoiceID
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // jobLabourItemID
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InvoiceLabourItem entity, int offset) {
        // Refills an existing entity in place with the same column reading as the constructing
        // overload; every field is overwritten, and null columns set the field to null.
        entity.setInvoiceLabourItemID(cursor.getString(offset + 0));
        entity.setHourlyRateExTax(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A stored 0 gives false, any other number gives true, and NULL gives null.
        entity.setIsChargeable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoleName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalAmountExTax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The stored millisecond value becomes a new Date object; nothing is shared with the Date
        // that was bound on write.
        entity.setStartDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setDetails(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setArchived(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setArchivedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setCreatedBy(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setAssignedUserID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRoleID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInvoiceID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJobLabourItemID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    /**
     * The row ID that SQLite assigns is ignored, because the key is the text ID the entity already
     * carries, so the entity's own ID is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(InvoiceLabourItem entity, long rowId) {
        return entity.getInvoiceLabourItemID();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(InvoiceLabourItem entity) {
        // A null entity gives a null key and no exception.
        if (entity != null) {
            return entity.getInvoiceLabourItemID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(InvoiceLabourItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets the base class run update statements for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    protected String getSelectDeep() {
        // The SQL is built only on the first call and then cached; it reads daoSession, so it
        // needs the two-argument constructor.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order in the SELECT is this table's columns under alias T, then Role's under
            // T0, then User's under T1; loadCurrentDeep depends on this order to find each block
            // by column count.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getRoleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM INVOICE_LABOUR_ITEM T");
            // LEFT JOIN keeps items whose ROLE_ID matches no role, or is NULL; the Role columns of
            // such a row are all NULL.
            builder.append(" LEFT JOIN ROLE T0 ON T.\"ROLE_ID\"=T0.\"ROLE_ID\"");
            // Joins on ASSIGNED_USER_ID against USER_ID; as with the role join, items without a
            // matching user still come back.
            builder.append(" LEFT JOIN USER T1 ON T.\"ASSIGNED_USER_ID\"=T1.\"USER_ID\"");
            // The trailing space lets callers append a clause such as WHERE straight onto the
            // cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected InvoiceLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The item's own columns start at index 0 of the joined row.
        InvoiceLabourItem entity = loadCurrent(cursor, 0, lock);
        // The Role block starts right after the item's 23 columns, so at index 23.
        int offset = getAllColumns().length;

        Role roleObj = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRoleObj(roleObj);
        // Moves past the Role block: with r Role columns, User columns start at 23 + r.
        offset += daoSession.getRoleDao().getAllColumns().length;

        // Reads the User block at the offset that was moved past Role; if the SELECT column order
        // changes, this offset must change with it.
        User userObj = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUserObj(userObj);

        return entity;
    }

    public InvoiceLabourItem loadDeep(Long key) {
        // Fails at once unless the entity has exactly one primary-key column, before any SQL runs.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."INVOICE_LABOUR_ITEM_ID"=? after the cached SELECT, which ends with a space so
        // WHERE follows cleanly.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is sent as a single text argument through its toString form.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty result means no row for that key, and null is returned.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single load does not run under the batch lock that
            // loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new InvoiceLabourItem objects.
     */
    public List<InvoiceLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and is also used to reserve room in the identity
        // scope.
        int count = cursor.getCount();
        List<InvoiceLabourItem> list = new ArrayList<InvoiceLabourItem>(count);

        // An empty cursor skips both the loop and the locking, and an empty list is returned.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, not once per row, and the
            // locking is skipped when no identity scope is set.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // lock=false because the scope lock is already held for this loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock runs in finally, so an exception while reading a row still releases
                // the identity scope.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // This method leaves the cursor open; closing it is the caller's job, as
        // loadDeepAllAndCloseCursor does.
        return list;
    }

    protected List<InvoiceLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Wraps the list loader so the cursor is closed even when reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<InvoiceLabourItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended as given to the joined SELECT, so it must begin with its own
        // keyword, for example "WHERE T.\"INVOICE_ID\"=?"; columns must carry the T, T0 or T1
        // alias, and values are passed through selectionArg as bound arguments.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
