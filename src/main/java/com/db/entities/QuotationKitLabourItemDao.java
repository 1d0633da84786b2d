/*
 * Maps QuotationKitLabourItem entities to and from rows of a 20-column SQLite table through
 * greenDAO's AbstractDao. The bindValues overloads write entity fields into statement parameters 1
 * to 20, and the readEntity overloads read them back from a cursor starting at a given offset,
 * both in the order of the Properties ordinals. The deep-loading methods build one SELECT that
 * LEFT JOINs the quotation kit and role tables onto each row. They then read the cursor in
 * sequence: this table's columns, then the kit's, then the role's. The DaoSession kept by the
 * two-argument constructor is dereferenced by attachEntity and by every deep query.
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
 * DAO for table "QUOTATION_KIT_LABOUR_ITEM".
*/
public class QuotationKitLabourItemDao extends AbstractDao<QuotationKitLabourItem, String> {

    /**
     * The SQL in createTable, dropTable and getSelectDeep spells this name out literally instead
     * of using the constant, so renaming the table means editing each of those strings too.
     */
    public static final String TABLENAME = "QUOTATION_KIT_LABOUR_ITEM";

    /**
     * Properties of entity QuotationKitLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the
         * parameter index used in bindValues. For example, HourlyRateExTax has ordinal 1, binds at
         * index 2 and reads at offset + 1. Only this property passes true for the primary-key
         * flag.
         */
        public final static Property QuotationKitLabourItemID = new Property(0, String.class, "quotationKitLabourItemID", true, "QUOTATION_KIT_LABOUR_ITEM_ID");
        public final static Property HourlyRateExTax = new Property(1, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(2, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, with NULL kept for an unset
         * value.
         */
        public final static Property IsChargeable = new Property(3, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(4, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(5, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(6, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(7, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(8, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Bound through bindLong after unboxing and read back with getInt, so only values within
         * int range round-trip.
         */
        public final static Property DisplayOrder = new Property(9, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsSyncedWithServer = new Property(10, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(12, String.class, "archivedBy", false, "ARCHIVED_BY");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime and rebuilt with
         * new Date(long).
         */
        public final static Property ArchivedOn = new Property(13, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(15, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        /**
         * QuotationKitID and RoleID are the columns that getSelectDeep joins to QUOTATION_KIT and
         * ROLE.
         */
        public final static Property QuotationKitID = new Property(18, String.class, "quotationKitID", false, "QUOTATION_KIT_ID");
        public final static Property RoleID = new Property(19, String.class, "roleID", false, "ROLE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and then attachEntity passes null to
     * each entity.
     */
    private DaoSession daoSession;

    /**
     * Cached text of the joined SELECT, built once by getSelectDeep and reused for every deep
     * query.
     */
    private String selectDeep;


    /**
     * Leaves daoSession unset, which getSelectDeep and loadCurrentDeep dereference.
     */
    public QuotationKitLabourItemDao(DaoConfig config) {
        super(config);
    }
    
    public QuotationKitLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Amounts and hours are TEXT columns, booleans and dates are INTEGER columns, and only the
        // ID column is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_KIT_LABOUR_ITEM\" (" + //
                "\"QUOTATION_KIT_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationKitLabourItemID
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
                "\"QUOTATION_KIT_ID\" TEXT," + // 18: quotationKitID
                "\"ROLE_ID\" TEXT);"); // 19: roleID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_KIT_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationKitLabourItem entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves those slots
        // NULL. Without it, a reused statement would keep the previous entity's value in any slot
        // this entity leaves empty.
        stmt.clearBindings();
 
        // The ID is bound with no null check, unlike every other field, in line with the NOT NULL
        // primary key.
        stmt.bindString(1, entity.getQuotationKitLabourItemID());
 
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
            // true is bound as 1 and false as 0; a null Boolean leaves the slot NULL, so all three
            // states survive a round trip.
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
            // The Integer unboxes and widens to long for bindLong; the null check above avoids
            // unboxing a null.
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
            // Stored as milliseconds since the epoch, so new Date(1500) is written as 1500.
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
 
        String quotationKitID = entity.getQuotationKitID();
        if (quotationKitID != null) {
            stmt.bindString(19, quotationKitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationKitLabourItem entity) {
        // Repeats the DatabaseStatement overload for Android's SQLiteStatement with the same
        // indices. A column change has to be made in both overloads and in both readEntity
        // methods.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationKitLabourItemID());
 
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
 
        String quotationKitID = entity.getQuotationKitID();
        if (quotationKitID != null) {
            stmt.bindString(19, quotationKitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
    }

    @Override
    protected final void attachEntity(QuotationKitLabourItem entity) {
        super.attachEntity(entity);
        // Runs the base-class attach first, then stores this DAO's session on the entity.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first selected column, so it sits at offset + 0.
        return cursor.getString(offset + 0);
    }    

    @Override
    public QuotationKitLabourItem readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before reading, so a NULL becomes null
        // instead of whatever the typed getter returns for NULL. Booleans are read as getShort !=
        // 0, which means any nonzero stored value, such as 2, comes back as true.
        QuotationKitLabourItem entity = new QuotationKitLabourItem( //
            cursor.getString(offset + 0), // quotationKitLabourItemID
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
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // quotationKitID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // roleID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuotationKitLabourItem entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, overwriting every field, including setting it to null
        // where the column is NULL.
        entity.setQuotationKitLabourItemID(cursor.getString(offset + 0));
        entity.setHourlyRateExTax(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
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
        entity.setArchivedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setCreatedBy(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setQuotationKitID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRoleID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(QuotationKitLabourItem entity, long rowId) {
        // The key is the caller-assigned text ID. The SQLite rowId is ignored because a TEXT
        // primary key does not stand in for the rowid.
        return entity.getQuotationKitLabourItemID();
    }
    
    @Override
    public String getKey(QuotationKitLabourItem entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getQuotationKitLabourItemID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuotationKitLabourItem entity) {
        // Any call throws; a key is obtained through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be updated in place.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built lazily on first use. Concurrent first calls may each build the string, but every
        // build produces identical text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are appended in the order T, T0, T1, and loadCurrentDeep computes its
            // offsets from exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getQuotationKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRoleDao().getAllColumns());
            builder.append(" FROM QUOTATION_KIT_LABOUR_ITEM T");
            // LEFT JOIN keeps labour items whose QUOTATION_KIT_ID or ROLE_ID is null or matches no
            // row; the joined columns are then NULL.
            builder.append(" LEFT JOIN QUOTATION_KIT T0 ON T.\"QUOTATION_KIT_ID\"=T0.\"QUOTATION_KIT_ID\"");
            builder.append(" LEFT JOIN ROLE T1 ON T.\"ROLE_ID\"=T1.\"ROLE_ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected QuotationKitLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // This entity's columns start at offset 0, and the offset then advances by each table's
        // column count. With this table's 20 columns, the kit columns begin at 20 and the role
        // columns at 20 plus the kit column count.
        QuotationKitLabourItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Reads the joined kit from the columns that start at the current offset, then attaches it
        // to the labour item.
        QuotationKit quotationKit = loadCurrentOther(daoSession.getQuotationKitDao(), cursor, offset);
        entity.setQuotationKit(quotationKit);
        // The offset must move past the kit's columns before the role is read, or the role would
        // be built from kit data.
        offset += daoSession.getQuotationKitDao().getAllColumns().length;

        Role role = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRole(role);

        return entity;    
    }

    public QuotationKitLabourItem loadDeep(Long key) {
        // The base class checks that the entity has exactly one primary-key column before a
        // single-key lookup is attempted.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on T's primary-key column, giving a
        // condition on T."QUOTATION_KIT_LABOUR_ITEM_ID".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long is passed as its decimal text, so 42L becomes "42" and is compared with the
        // TEXT ID column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows yield null, and more than one row throws IllegalStateException with the
            // row count. The finally block closes the cursor on every one of these paths.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not hold the identity-scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationKitLabourItem objects. */
    public List<QuotationKitLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front, and an empty cursor returns the empty list
        // without taking any lock.
        int count = cursor.getCount();
        List<QuotationKitLabourItem> list = new ArrayList<QuotationKitLabourItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries, which is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws partway
                // through the batch.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws, so callers hand over ownership of the
     * cursor.
     */
    protected List<QuotationKitLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationKitLabourItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the joined FROM clause, so it must begin with
        // WHERE (or another clause) and qualify columns with T, T0 or T1. For example, ROLE_ID
        // exists in both T and T1, so T."ROLE_ID" = ? is needed. selectionArg values fill the ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
