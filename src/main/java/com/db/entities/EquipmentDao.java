/*
 * Maps Equipment objects to and from the SQLite table EQUIPMENT through greenDAO. The static
 * methods create or drop the table. bindValues writes an entity's 22 fields into numbered
 * statement parameters, and the readEntity methods rebuild an entity from a cursor row, starting
 * at a given column offset. The Properties ordinals, the CREATE TABLE column order, the bind
 * positions (ordinal + 1) and the cursor offsets must all stay in step. Deep loading builds one
 * SELECT that left-joins the customer and equipment-type tables, then cuts each row into three
 * column ranges, using the DaoSession given to the two-argument constructor.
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
 * DAO for table "EQUIPMENT".
*/
public class EquipmentDao extends AbstractDao<Equipment, String> {

    /**
     * Table name, also hard-coded in the DDL string and the deep-query SQL below; renaming the
     * table means changing those strings as well.
     */
    public static final String TABLENAME = "EQUIPMENT";

    /**
     * Properties of entity Equipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag. Each ordinal equals the cursor
         * offset used in readEntity and is one less than the bind position in bindValues; e.g.
         * Title has ordinal 6, is read at offset + 6 and is bound at position 7.
         */
        public final static Property EquipmentID = new Property(0, String.class, "equipmentID", true, "EQUIPMENT_ID");
        /**
         * Date properties are stored as INTEGER columns holding the Date.getTime() millisecond
         * value.
         */
        public final static Property InstallationDate = new Property(1, java.util.Date.class, "installationDate", false, "INSTALLATION_DATE");
        public final static Property DateCommissioned = new Property(2, java.util.Date.class, "dateCommissioned", false, "DATE_COMMISSIONED");
        public final static Property Manufacturer = new Property(3, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property ModelNumber = new Property(4, String.class, "modelNumber", false, "MODEL_NUMBER");
        public final static Property SerialNumber = new Property(5, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property WarrantyExpiry = new Property(7, java.util.Date.class, "warrantyExpiry", false, "WARRANTY_EXPIRY");
        public final static Property EquipmentNumber = new Property(8, String.class, "equipmentNumber", false, "EQUIPMENT_NUMBER");
        /**
         * Nullable Integer, stored as INTEGER and read back with getInt.
         */
        public final static Property WarrantyLengthMonths = new Property(9, Integer.class, "warrantyLengthMonths", false, "WARRANTY_LENGTH_MONTHS");
        public final static Property Supplier = new Property(10, String.class, "supplier", false, "SUPPLIER");
        public final static Property Location = new Property(11, String.class, "location", false, "LOCATION");
        public final static Property Notes = new Property(12, String.class, "notes", false, "NOTES");
        public final static Property ServicePeriodStart = new Property(13, java.util.Date.class, "servicePeriodStart", false, "SERVICE_PERIOD_START");
        public final static Property ServicePeriodEnd = new Property(14, java.util.Date.class, "servicePeriodEnd", false, "SERVICE_PERIOD_END");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property Archived = new Property(15, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(16, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(19, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property SiteCustomerID = new Property(20, String.class, "siteCustomerID", false, "SITE_CUSTOMER_ID");
        public final static Property EquipmentTypeID = new Property(21, String.class, "equipmentTypeID", false, "EQUIPMENT_TYPE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it to reach the session or the related DAOs.
     */
    private DaoSession daoSession;

    /**
     * Deep-query SQL prefix, built on the first getSelectDeep call and reused afterwards; it ends
     * with a space so that a WHERE clause can be appended directly.
     */
    private String selectDeep;

    public EquipmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session, which entity attachment and every deep-loading
     * method depend on.
     */
    public EquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and booleans map to INTEGER and the other fields to TEXT; EQUIPMENT_ID is the only
        // constrained column, as the non-null TEXT primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT\" (" + //
                "\"EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: equipmentID
                "\"INSTALLATION_DATE\" INTEGER," + // 1: installationDate
                "\"DATE_COMMISSIONED\" INTEGER," + // 2: dateCommissioned
                "\"MANUFACTURER\" TEXT," + // 3: manufacturer
                "\"MODEL_NUMBER\" TEXT," + // 4: modelNumber
                "\"SERIAL_NUMBER\" TEXT," + // 5: serialNumber
                "\"TITLE\" TEXT," + // 6: title
                "\"WARRANTY_EXPIRY\" INTEGER," + // 7: warrantyExpiry
                "\"EQUIPMENT_NUMBER\" TEXT," + // 8: equipmentNumber
                "\"WARRANTY_LENGTH_MONTHS\" INTEGER," + // 9: warrantyLengthMonths
                "\"SUPPLIER\" TEXT," + // 10: supplier
                "\"LOCATION\" TEXT," + // 11: location
                "\"NOTES\" TEXT," + // 12: notes
                "\"SERVICE_PERIOD_START\" INTEGER," + // 13: servicePeriodStart
                "\"SERVICE_PERIOD_END\" INTEGER," + // 14: servicePeriodEnd
                "\"ARCHIVED\" INTEGER," + // 15: archived
                "\"ARCHIVED_ON\" INTEGER," + // 16: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 19: isSyncedWithServer
                "\"SITE_CUSTOMER_ID\" TEXT," + // 20: siteCustomerID
                "\"EQUIPMENT_TYPE_ID\" TEXT);"); // 21: equipmentTypeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Equipment entity) {
        // Statements are reused, so clearing comes first: a column skipped below for a null value
        // must stay NULL rather than keep the previous entity's binding.
        stmt.clearBindings();
 
        // The key is bound without a null check at position 1, matching EquipmentID's ordinal 0
        // and the table's NOT NULL primary key.
        stmt.bindString(1, entity.getEquipmentID());
 
        java.util.Date installationDate = entity.getInstallationDate();
        if (installationDate != null) {
            // Dates are bound as epoch milliseconds; a null date leaves its parameter unbound,
            // which SQLite stores as NULL.
            stmt.bindLong(2, installationDate.getTime());
        }
 
        java.util.Date dateCommissioned = entity.getDateCommissioned();
        if (dateCommissioned != null) {
            stmt.bindLong(3, dateCommissioned.getTime());
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(4, manufacturer);
        }
 
        String modelNumber = entity.getModelNumber();
        if (modelNumber != null) {
            stmt.bindString(5, modelNumber);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(6, serialNumber);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        java.util.Date warrantyExpiry = entity.getWarrantyExpiry();
        if (warrantyExpiry != null) {
            stmt.bindLong(8, warrantyExpiry.getTime());
        }
 
        String equipmentNumber = entity.getEquipmentNumber();
        if (equipmentNumber != null) {
            stmt.bindString(9, equipmentNumber);
        }
 
        Integer warrantyLengthMonths = entity.getWarrantyLengthMonths();
        if (warrantyLengthMonths != null) {
            // The Integer is unboxed and widened to a long parameter.
            stmt.bindLong(10, warrantyLengthMonths);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(11, supplier);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(13, notes);
        }
 
        java.util.Date servicePeriodStart = entity.getServicePeriodStart();
        if (servicePeriodStart != null) {
            stmt.bindLong(14, servicePeriodStart.getTime());
        }
 
        java.util.Date servicePeriodEnd = entity.getServicePeriodEnd();
        if (servicePeriodEnd != null) {
            stmt.bindLong(15, servicePeriodEnd.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero stored value back into
            // true.
            stmt.bindLong(16, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(17, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(20, isSyncedWithServer ? 1L: 0L);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(21, siteCustomerID);
        }
 
        String equipmentTypeID = entity.getEquipmentTypeID();
        if (equipmentTypeID != null) {
            // Position 22 is the last parameter, matching the 22 columns of the table.
            stmt.bindString(22, equipmentTypeID);
        }
    }

    /**
     * Same logic for the raw Android SQLiteStatement; both overloads must bind the same positions,
     * so a new column has to be added to each.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Equipment entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getEquipmentID());
 
        java.util.Date installationDate = entity.getInstallationDate();
        if (installationDate != null) {
            stmt.bindLong(2, installationDate.getTime());
        }
 
        java.util.Date dateCommissioned = entity.getDateCommissioned();
        if (dateCommissioned != null) {
            stmt.bindLong(3, dateCommissioned.getTime());
        }
 
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(4, manufacturer);
        }
 
        String modelNumber = entity.getModelNumber();
        if (modelNumber != null) {
            stmt.bindString(5, modelNumber);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(6, serialNumber);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        java.util.Date warrantyExpiry = entity.getWarrantyExpiry();
        if (warrantyExpiry != null) {
            stmt.bindLong(8, warrantyExpiry.getTime());
        }
 
        String equipmentNumber = entity.getEquipmentNumber();
        if (equipmentNumber != null) {
            stmt.bindString(9, equipmentNumber);
        }
 
        Integer warrantyLengthMonths = entity.getWarrantyLengthMonths();
        if (warrantyLengthMonths != null) {
            stmt.bindLong(10, warrantyLengthMonths);
        }
 
        String supplier = entity.getSupplier();
        if (supplier != null) {
            stmt.bindString(11, supplier);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(13, notes);
        }
 
        java.util.Date servicePeriodStart = entity.getServicePeriodStart();
        if (servicePeriodStart != null) {
            stmt.bindLong(14, servicePeriodStart.getTime());
        }
 
        java.util.Date servicePeriodEnd = entity.getServicePeriodEnd();
        if (servicePeriodEnd != null) {
            stmt.bindLong(15, servicePeriodEnd.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(16, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(17, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(20, isSyncedWithServer ? 1L: 0L);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(21, siteCustomerID);
        }
 
        String equipmentTypeID = entity.getEquipmentTypeID();
        if (equipmentTypeID != null) {
            stmt.bindString(22, equipmentTypeID);
        }
    }

    @Override
    protected final void attachEntity(Equipment entity) {
        // The base class attaches the entity first, then the entity gets this DAO's session, which
        // is null if the one-argument constructor built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT column at the start of this entity's range; the offset lets the same
        // row be read from a wider joined result.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Equipment readEntity(Cursor cursor, int offset) {
        // Every nullable column is tested with isNull before conversion, because the cursor
        // getters return primitives and cannot express NULL; only the key at offset + 0 is read
        // without that test.
        Equipment entity = new Equipment( //
            cursor.getString(offset + 0), // equipmentID
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // installationDate
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateCommissioned
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // manufacturer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // modelNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serialNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // warrantyExpiry
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // equipmentNumber
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // warrantyLengthMonths
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // supplier
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // location
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // notes
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // servicePeriodStart
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // servicePeriodEnd
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // archived
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // archivedOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // localModifiedOn
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isSyncedWithServer
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // siteCustomerID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // equipmentTypeID
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same column layout as the
     * constructor-based overload and overwriting every field, the key included.
     */
    @Override
    public void readEntity(Cursor cursor, Equipment entity, int offset) {
        entity.setEquipmentID(cursor.getString(offset + 0));
        entity.setInstallationDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDateCommissioned(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setManufacturer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModelNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSerialNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWarrantyExpiry(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setEquipmentNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWarrantyLengthMonths(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSupplier(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNotes(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setServicePeriodStart(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setServicePeriodEnd(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        // A stored 0 reads as false and any other value as true; e.g. 1 gives true and NULL gives
        // null.
        entity.setArchived(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setSiteCustomerID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEquipmentTypeID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /**
     * The insert's row id is ignored because the key is the text EQUIPMENT_ID, which the entity
     * already carries before insertion.
     */
    @Override
    protected final String updateKeyAfterInsert(Equipment entity, long rowId) {
        return entity.getEquipmentID();
    }
    
    @Override
    public String getKey(Equipment entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getEquipmentID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Equipment entity) {
        // This DAO answers hasKey with an exception for every argument, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    protected String getSelectDeep() {
        // Built once per DAO instance, so the cached string keeps the column lists the three DAOs
        // had at that first call.
        if(selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order here must match loadCurrentDeep: this table's columns under alias T
            // first, then the customer columns under T0, then the equipment-type columns under T1.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEquipmentTypeDao().getAllColumns());
            builder.append(" FROM EQUIPMENT T");
            // LEFT JOINs keep equipment rows that have no matching customer or type; the joined
            // columns for such rows come back as NULL.
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"SITE_CUSTOMER_ID\"=T0.\"CUSTOMER_ID\"");
            builder.append(" LEFT JOIN EQUIPMENT_TYPE T1 ON T.\"EQUIPMENT_TYPE_ID\"=T1.\"EQUIPMENT_TYPE_ID\"");
            // The trailing space lets loadDeep and queryDeep append their clause with no separator
            // of their own.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Equipment loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns from offset 0. The lock flag is passed on to the base loader;
        // the list loaders pass false because they already hold the identity-scope lock.
        Equipment entity = loadCurrent(cursor, 0, lock);
        // The customer range starts right after the 22 equipment columns, so offset is 22 here.
        int offset = getAllColumns().length;

        Customer siteCustomer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setSiteCustomer(siteCustomer);
        // Skips past the customer columns to reach the equipment-type range; e.g. if the customer
        // DAO had 10 columns, the type columns would start at offset 32.
        offset += daoSession.getCustomerDao().getAllColumns().length;

        EquipmentType equipmentType = loadCurrentOther(daoSession.getEquipmentTypeDao(), cursor, offset);
        entity.setEquipmentType(equipmentType);

        return entity;    
    }
    
    public Equipment loadDeep(Long key) {
        // Requires the table to have exactly one primary key column, which EQUIPMENT_ID satisfies.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the key equality test on alias T, with a ? placeholder filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed in its string form, so it is compared with the TEXT key column as
        // text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row is an error that reports the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true, because a single load holds no outer identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Equipment objects. */
    public List<Equipment> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<Equipment> list = new ArrayList<Equipment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop rather than once per row; it is
            // null when the DAO keeps no identity cache.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // false, because the lock taken above is already held.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when a row fails to load, so one bad row cannot leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor yields an empty list; this method leaves the cursor open.
        return list;
    }
    
    /**
     * Closes the cursor once reading ends, whether or not reading succeeds.
     */
    protected List<Equipment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Equipment> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the prefix's trailing space, so it should
        // start with WHERE or another clause and refer to columns through the aliases T, T0 and
        // T1; each ? in it is filled from selectionArg in order, e.g. queryDeep("WHERE
        // T.LOCATION=?", loc).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
