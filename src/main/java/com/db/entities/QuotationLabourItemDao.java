/*
 * Maps QuotationLabourItem entities to and from the QUOTATION_LABOUR_ITEM SQLite table through
 * greenDAO's AbstractDao, keyed by a text id. Writes go through the two bindValues methods, which
 * fill statement parameters 1 to 21 in the same order as the Properties ordinals and the CREATE
 * TABLE columns. Reads go through readEntity, which takes the same columns from a cursor starting
 * at an offset the caller gives. Booleans are stored as 0 or 1 integers and dates as epoch
 * milliseconds, and a null field leaves its parameter unbound so the column stays NULL. The
 * deep-load methods join the quotation and role tables, so they need the DaoSession passed to the
 * second constructor to reach those DAOs and their column lists.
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
 * Besides the inherited state it holds only the session reference and a cached join query; the
 * String type argument is the key type returned by readKey, getKey and updateKeyAfterInsert.
 */
public class QuotationLabourItemDao extends AbstractDao<QuotationLabourItem, String> {

    /**
     * createTable, dropTable and getSelectDeep write this same table name out literally, so
     * renaming the table means changing each of them too.
     */
    public static final String TABLENAME = "QUOTATION_LABOUR_ITEM";

    /**
     * Properties of entity QuotationLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag set. Each ordinal equals the
         * cursor offset read in readEntity and is one less than the bind index in bindValues; for
         * example RoleName is ordinal 6, cursor column offset+6 and bind parameter 7.
         */
        public final static Property QuotationLabourItemID = new Property(0, String.class, "quotationLabourItemID", true, "QUOTATION_LABOUR_ITEM_ID");
        public final static Property HourlyRateExTax = new Property(1, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(2, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        /**
         * Declared Boolean but kept in an INTEGER column: binding writes 1 or 0, and reading
         * treats any non-zero value as true.
         */
        public final static Property IsChargeable = new Property(3, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(4, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(5, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(6, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(7, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(8, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * An Integer in Java, bound with bindLong so it widens without loss, and read back with
         * getInt.
         */
        public final static Property DisplayOrder = new Property(9, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsSyncedWithServer = new Property(10, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(12, String.class, "archivedBy", false, "ARCHIVED_BY");
        /**
         * Date properties like this one live in INTEGER columns as milliseconds since the epoch,
         * written with Date.getTime and read back through new Date(long).
         */
        public final static Property ArchivedOn = new Property(13, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(14, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(15, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        /**
         * QuotationID and RoleID are the foreign columns used by the LEFT JOINs in getSelectDeep;
         * ActivityID takes part in no join there.
         */
        public final static Property QuotationID = new Property(18, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property RoleID = new Property(19, String.class, "roleID", false, "ROLE_ID");
        public final static Property ActivityID = new Property(20, String.class, "activityID", false, "ACTIVITY_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity hands it to each entity, and the
     * deep-load methods use it to fetch the quotation and role DAOs, so with the one-argument
     * constructor it stays null.
     */
    private DaoSession daoSession;

    /**
     * SQL prefix for the joined query, built once by getSelectDeep and reused by every deep load.
     */
    private String selectDeep;

    /**
     * Leaves daoSession unset; the deep-load methods dereference it, so they need the other
     * constructor.
     */
    public QuotationLabourItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed to the base class and also kept in daoSession for this class's own
     * joins and attaching.
     */
    public QuotationLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing; with false, SQLite reports an error if the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must stay aligned with the Properties ordinals, the bind indexes and
        // the cursor offsets; only the key column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_LABOUR_ITEM\" (" +
                "\"QUOTATION_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationLabourItemID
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
                "\"QUOTATION_ID\" TEXT," + // 18: quotationID
                "\"ROLE_ID\" TEXT," + // 19: roleID
                "\"ACTIVITY_ID\" TEXT);"); // 20: activityID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement so that parameter n receives the property with ordinal
     * n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationLabourItem entity) {
        // Clearing first matters because statements are reused and null fields below are skipped
        // rather than bound as NULL; without it a null field would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        // The key is bound with no null check, unlike every other column, so the id has to be set
        // before insert or update.
        stmt.bindString(1, entity.getQuotationLabourItemID());
 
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
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0, while a null Boolean is skipped and
            // the column stays NULL, so the three states stay distinct.
            stmt.bindLong(4, isChargeable ? 1L : 0L);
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
            // The Integer unboxes to long here; the null check above keeps that unboxing from
            // throwing.
            stmt.bindLong(10, displayOrder);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(11, isSyncedWithServer ? 1L : 0L);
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
            // Stored as epoch milliseconds; for example a Date one second after the epoch binds
            // 1000.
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
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(19, quotationID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(21, activityID);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement, so a change to one must be made in the other for both paths to write the
     * same parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationLabourItem entity) {
        // Cleared for the same reason as in the other overload: skipped nulls rely on the
        // parameters starting unbound.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationLabourItemID());
 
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
            stmt.bindLong(11, isSyncedWithServer ? 1L : 0L);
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
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(19, quotationID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(20, roleID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(21, activityID);
        }
    }

    @Override
    protected final void attachEntity(QuotationLabourItem entity) {
        // The base attach runs first, then the entity is given this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block starting at offset, matching ordinal 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationLabourItem readEntity(Cursor cursor, int offset) {
        // Offset lets the same code read this table's columns when they do not start at column 0
        // of a joined row. Every column except the key turns SQL NULL into a Java null; for
        // example IS_TAXABLE of 1 gives true, 0 gives false and NULL gives null.
        QuotationLabourItem entity = new QuotationLabourItem( //
            cursor.getString(offset + 0), // quotationLabourItemID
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
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // quotationID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // roleID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // activityID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationLabourItem entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor read; every setter runs, so each field is overwritten, with null where the
        // column is NULL.
        entity.setQuotationLabourItemID(cursor.getString(offset + 0));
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
        entity.setQuotationID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRoleID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setActivityID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationLabourItem entity, long rowId) {
        // The insert's row id is ignored because the key is the entity's own text id rather than
        // the rowid, so that id is returned unchanged.
        return entity.getQuotationLabourItemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationLabourItem entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getQuotationLabourItemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuotationLabourItem entity) {
        // Always throws, whatever the entity; getKey returns the key instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Please note: Consider using {@link #queryDeep(String, String[])} instead, if not few entities are loaded per depth. */
    protected String getSelectDeep() {
        // Built on first use and cached in selectDeep. It lists this table's columns under alias
        // T, then the quotation's under T0, then the role's under T1, which is the order
        // loadCurrentDeep reads them back in.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getQuotationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRoleDao().getAllColumns());
            // LEFT JOINs keep rows whose QUOTATION_ID or ROLE_ID is null or has no match; the
            // joined columns then come back NULL.
            builder.append(" FROM QUOTATION_LABOUR_ITEM T");
            builder.append(" LEFT JOIN QUOTATION T0 ON T.\"QUOTATION_ID\"=T0.\"QUOTATION_ID\"");
            builder.append(" LEFT JOIN ROLE T1 ON T.\"ROLE_ID\"=T1.\"ROLE_ID\"");
            // The trailing space lets callers append WHERE or any other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row in three blocks: this entity's columns from 0, the quotation's right
     * after them, then the role's. With 21 own columns and q quotation columns, the quotation is
     * read from offset 21 and the role from 21 + q.
     */
    protected QuotationLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock goes through to the base loader; loadDeep passes true, while loadAllDeepFromCursor
        // passes false because it already holds the identity scope lock around its loop.
        QuotationLabourItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Quotation quote = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        entity.setQuote(quote);
        // Moves past the quotation's columns using that DAO's column count, so a change to the
        // quotation's columns moves where the role is read.
        offset += daoSession.getQuotationDao().getAllColumns().length;

        Role role = loadCurrentOther(daoSession.getRoleDao(), cursor, offset);
        entity.setRole(role);

        return entity;    
    }

    public QuotationLabourItem loadDeep(Long key) {
        // Guards the single-key assumption that the WHERE clause built from getPkColumns relies
        // on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached prefix so that appending the WHERE clause leaves selectDeep unchanged.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on the T-qualified key column with a placeholder, filled from
        // keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes to the query as text through its toString form.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws; in both cases, and on success, the
            // finally block closes the cursor.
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
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationLabourItem objects. */
    public List<QuotationLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count up front.
        List<QuotationLabourItem> list = new ArrayList<QuotationLabourItem>(count);
        
        if (cursor.moveToFirst()) {
            // With an identity scope, it is locked once for the whole loop with room reserved for
            // count entries, and the finally block unlocks it even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false tells loadCurrent not to lock again, since the scope lock is already
                    // held here.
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
     * Wraps loadAllDeepFromCursor so the cursor is closed whether reading succeeds or throws.
     */
    protected List<QuotationLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationLabourItem> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the joined select, so it must start
        // with a keyword, for example queryDeep("WHERE T.\"ROLE_ID\"=?", id). Columns should be
        // qualified with T, T0 or T1, because QUOTATION_ID and ROLE_ID each appear in two of the
        // joined tables.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
