/*
 * Maps PurchaseOrderLine objects to and from rows of the PURCHASE_ORDER_LINE SQLite table on top
 * of greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the 1-based
 * bind indexes in both bindValues methods and the cursor offsets in both readEntity methods all
 * follow one shared order, so a column change must be made in every one of them. Deep loading
 * builds a cached SELECT that LEFT JOINs the supply, job supply, job kit supply and purchase order
 * tables, then cuts each joined row into consecutive column blocks to fill the related objects.
 * attachEntity and every deep method read the daoSession field, which only the two-argument
 * constructor sets.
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
 * DAO for table "PURCHASE_ORDER_LINE".
*/
public class PurchaseOrderLineDao extends AbstractDao<PurchaseOrderLine, String> {

    /**
     * The same table name is written out again inside createTable, dropTable and the FROM clause
     * of getSelectDeep, so renaming the table means editing all of them.
     */
    public static final String TABLENAME = "PURCHASE_ORDER_LINE";

    /**
     * Properties of entity PurchaseOrderLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal: it must equal the column's position in createTable,
         * its bind index minus one, and its offset in readEntity. Only this property passes true
         * for the primary-key flag. Quantities, costs and prices are typed String and stored as
         * TEXT.
         */
        public final static Property PurchaseOrderLineID = new Property(0, String.class, "purchaseOrderLineID", true, "PURCHASE_ORDER_LINE_ID");
        public final static Property QuantityOrdered = new Property(1, String.class, "quantityOrdered", false, "QUANTITY_ORDERED");
        public final static Property QuantityReceived = new Property(2, String.class, "quantityReceived", false, "QUANTITY_RECEIVED");
        public final static Property SupplyID = new Property(3, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property JobSupplyID = new Property(4, String.class, "jobSupplyID", false, "JOB_SUPPLY_ID");
        public final static Property JobKitSupplyID = new Property(5, String.class, "jobKitSupplyID", false, "JOB_KIT_SUPPLY_ID");
        public final static Property PurchaseOrderID = new Property(6, String.class, "purchaseOrderID", false, "PURCHASE_ORDER_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and Date properties (ordinals 8, 10 and
         * 13) as INTEGER milliseconds taken from getTime.
         */
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(8, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(10, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(14, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property CategoryID = new Property(15, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property IsTaxable = new Property(16, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property UnitCostExTax = new Property(17, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property UnitSellPriceExTax = new Property(18, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property PartNumber = new Property(19, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(20, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
    }

    /**
     * Holds the session given to the two-argument constructor. It stays null with the one-argument
     * constructor, and attachEntity, getSelectDeep and loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Lazily built text of the joined SELECT prefix. It is null until getSelectDeep first runs and
     * is reused on every later call.
     */
    private String selectDeep;

    /**
     * Leaves daoSession null, so the deep query methods need an instance made with the
     * two-argument constructor.
     */
    public PurchaseOrderLineDao(DaoConfig config) {
        super(config);
    }
    
    public PurchaseOrderLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "PURCHASE_ORDER_LINE"; with false it begins CREATE TABLE "PURCHASE_ORDER_LINE", which
        // fails if the table already exists. Only the key column is NOT NULL; every other column
        // accepts NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_ORDER_LINE\" (" + //
                "\"PURCHASE_ORDER_LINE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: purchaseOrderLineID
                "\"QUANTITY_ORDERED\" TEXT," + // 1: quantityOrdered
                "\"QUANTITY_RECEIVED\" TEXT," + // 2: quantityReceived
                "\"SUPPLY_ID\" TEXT," + // 3: supplyID
                "\"JOB_SUPPLY_ID\" TEXT," + // 4: jobSupplyID
                "\"JOB_KIT_SUPPLY_ID\" TEXT," + // 5: jobKitSupplyID
                "\"PURCHASE_ORDER_ID\" TEXT," + // 6: purchaseOrderID
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_ON\" INTEGER," + // 8: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 9: archivedBy
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"CREATED_BY\" TEXT," + // 11: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 12: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 13: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 14: isSyncedWithServer
                "\"CATEGORY_ID\" TEXT," + // 15: categoryID
                "\"IS_TAXABLE\" INTEGER," + // 16: isTaxable
                "\"UNIT_COST_EX_TAX\" TEXT," + // 17: unitCostExTax
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 18: unitSellPriceExTax
                "\"PART_NUMBER\" TEXT," + // 19: partNumber
                "\"SUPPLY_DESCRIPTION\" TEXT);"); // 20: supplyDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "PURCHASE_ORDER_LINE", which does
        // nothing when the table is absent. With false the statement errors in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_ORDER_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseOrderLine entity) {
        // The statement is reused across entities, and null fields below are simply left unbound.
        // Clearing first turns those slots into SQL NULL, so a value bound for the previous entity
        // cannot carry over into this row.
        stmt.clearBindings();
        // The key is bound with no null check, so the entity must already carry its ID before
        // insert. Nothing in this class generates one.
        stmt.bindString(1, entity.getPurchaseOrderLineID());
 
        String quantityOrdered = entity.getQuantityOrdered();
        if (quantityOrdered != null) {
            stmt.bindString(2, quantityOrdered);
        }
 
        String quantityReceived = entity.getQuantityReceived();
        if (quantityReceived != null) {
            stmt.bindString(3, quantityReceived);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(4, supplyID);
        }
 
        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(5, jobSupplyID);
        }
 
        String jobKitSupplyID = entity.getJobKitSupplyID();
        if (jobKitSupplyID != null) {
            stmt.bindString(6, jobKitSupplyID);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(7, purchaseOrderID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // A Boolean becomes 1L or 0L; for example archived TRUE binds 1 at index 8, while a
            // null archived leaves index 8 NULL.
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Dates are bound as epoch milliseconds; readEntity rebuilds them with new Date(long),
            // so the round trip keeps millisecond precision.
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(16, categoryID);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(17, isTaxable ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(18, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(19, unitSellPriceExTax);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(20, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(21, supplyDescription);
        }
    }

    /**
     * Mirrors the DatabaseStatement version field for field, with the same indexes and null
     * handling, for a raw Android SQLiteStatement. Any change to one method must be repeated in
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseOrderLine entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getPurchaseOrderLineID());
 
        String quantityOrdered = entity.getQuantityOrdered();
        if (quantityOrdered != null) {
            stmt.bindString(2, quantityOrdered);
        }
 
        String quantityReceived = entity.getQuantityReceived();
        if (quantityReceived != null) {
            stmt.bindString(3, quantityReceived);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(4, supplyID);
        }
 
        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(5, jobSupplyID);
        }
 
        String jobKitSupplyID = entity.getJobKitSupplyID();
        if (jobKitSupplyID != null) {
            stmt.bindString(6, jobKitSupplyID);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(7, purchaseOrderID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(16, categoryID);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(17, isTaxable ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(18, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(19, unitSellPriceExTax);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(20, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(21, supplyDescription);
        }
    }

    @Override
    protected final void attachEntity(PurchaseOrderLine entity) {
        // After the base class attaches the entity, the entity is handed this DAO's session. If
        // the one-argument constructor was used, the entity receives null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which begins at offset. No isNull
        // check is done because the column is declared NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public PurchaseOrderLine readEntity(Cursor cursor, int offset) {
        // The offset lets this same code read the entity's block out of a wider joined row. Each
        // isNull check turns SQL NULL into Java null for the wrapper types. Booleans use getShort
        // != 0, so any nonzero value reads as true. With offset 0 the method reads columns 0
        // through 20.
        PurchaseOrderLine entity = new PurchaseOrderLine( //
            cursor.getString(offset + 0), // purchaseOrderLineID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quantityOrdered
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // quantityReceived
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // supplyID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobSupplyID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jobKitSupplyID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // purchaseOrderID
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // archivedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // archivedBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createdOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastModifiedByUser
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // localModifiedOn
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSyncedWithServer
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // categoryID
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isTaxable
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unitCostExTax
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unitSellPriceExTax
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // partNumber
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // supplyDescription
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PurchaseOrderLine entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the same column
        // layout. Columns holding NULL set the matching field to null rather than keeping the old
        // value.
        entity.setPurchaseOrderLineID(cursor.getString(offset + 0));
        entity.setQuantityOrdered(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuantityReceived(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSupplyID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobSupplyID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJobKitSupplyID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPurchaseOrderID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCategoryID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsTaxable(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setUnitCostExTax(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPartNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSupplyDescription(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PurchaseOrderLine entity, long rowId) {
        // The key is a caller-supplied String, so SQLite's numeric rowId is ignored and the
        // entity's own ID is returned unchanged.
        return entity.getPurchaseOrderLineID();
    }
    
    @Override
    public String getKey(PurchaseOrderLine entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPurchaseOrderLineID();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(PurchaseOrderLine entity) {
        // This always throws, so no caller can use it to test whether an entity already has its
        // key set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities may be updated in place.
        return true;
    }
    
    protected String getSelectDeep() {
        // Built only once. The blocks are appended in the order main, T0 supply, T1 job supply, T2
        // job kit supply, T3 purchase order, and loadCurrentDeep advances its offsets in exactly
        // that order. Reordering either side would read columns into the wrong objects.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each block's column names are prefixed with its table alias, so columns with the
            // same name in different joined tables stay apart.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSupplyDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getJobSupplyDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getJobKitSupplyDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPurchaseOrderDao().getAllColumns());
            // LEFT JOIN keeps a purchase order line even when a foreign ID is null or matches no
            // row. In that case the related block of the result row is all NULL.
            builder.append(" FROM PURCHASE_ORDER_LINE T");
            builder.append(" LEFT JOIN SUPPLY T0 ON T.\"SUPPLY_ID\"=T0.\"SUPPLY_ID\"");
            builder.append(" LEFT JOIN JOB_SUPPLY T1 ON T.\"JOB_SUPPLY_ID\"=T1.\"JOB_SUPPLY_ID\"");
            builder.append(" LEFT JOIN JOB_KIT_SUPPLY T2 ON T.\"JOB_KIT_SUPPLY_ID\"=T2.\"JOB_KIT_SUPPLY_ID\"");
            builder.append(" LEFT JOIN PURCHASE_ORDER T3 ON T.\"PURCHASE_ORDER_ID\"=T3.\"PURCHASE_ORDER_ID\"");
            // The trailing space lets loadDeep and queryDeep append WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PurchaseOrderLine loadCurrentDeep(Cursor cursor, boolean lock) {
        // The main entity fills the first block. With the 21 columns of Properties, the supply
        // block starts at offset 21, and each later block starts where the previous DAO's column
        // count ends.
        PurchaseOrderLine entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Supply supply = loadCurrentOther(daoSession.getSupplyDao(), cursor, offset);
        entity.setSupply(supply);
        // The offset must be advanced by the exact column count of the DAO just read, or every
        // later block would be misaligned.
        offset += daoSession.getSupplyDao().getAllColumns().length;

        JobSupply jobSupply = loadCurrentOther(daoSession.getJobSupplyDao(), cursor, offset);
        entity.setJobSupply(jobSupply);
        offset += daoSession.getJobSupplyDao().getAllColumns().length;

        JobKitSupply jobKitSupply = loadCurrentOther(daoSession.getJobKitSupplyDao(), cursor, offset);
        entity.setJobKitSupply(jobKitSupply);
        offset += daoSession.getJobKitSupplyDao().getAllColumns().length;

        PurchaseOrder purchaseOrder = loadCurrentOther(daoSession.getPurchaseOrderDao(), cursor, offset);
        // The purchase order block is the last one, so the offset does not need to advance after
        // it.
        entity.setPurchaseOrder(purchaseOrder);

        return entity;    
    }

    public PurchaseOrderLine loadDeep(Long key) {
        // The key arrives as a Long while this table's key is TEXT. Its decimal text is bound
        // instead, so 42 is matched as "42" against PURCHASE_ORDER_LINE_ID.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends a T-qualified equality on the key column with a ? placeholder, which
        // keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No rows returns null. More than one row throws an IllegalStateException that reports
            // the count. Otherwise the single row is loaded with lock true, because no batch lock
            // is held here.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PurchaseOrderLine objects. */
    public List<PurchaseOrderLine> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the cursor's row count, so filling it never triggers a resize.
        List<PurchaseOrderLine> list = new ArrayList<PurchaseOrderLine>(count);
        
        // An empty cursor skips locking altogether and returns the empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and reserves room for count
            // entries. That is why loadCurrentDeep is called with lock false for each row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even when reading a row throws part way
                // through.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, which leaves the cursor open for its caller, this method
     * always closes the cursor, even if loading throws.
     */
    protected List<PurchaseOrderLine> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PurchaseOrderLine> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the prefix, so it must begin with its own
        // keyword and refer to this table as T. For example, "WHERE T.\"PURCHASE_ORDER_ID\"=?"
        // with one argument returns every line of that order with its related objects filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
