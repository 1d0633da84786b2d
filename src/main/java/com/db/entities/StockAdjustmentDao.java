/*
 * Maps StockAdjustment objects to and from the STOCK_ADJUSTMENT SQLite table for greenDAO, keyed
 * by the string ID. createTable and dropTable manage the schema. AbstractDao calls bindValues to
 * fill insert and update statements from an entity's getters, and readKey or readEntity to rebuild
 * keys and entities from query cursors. The schema column order, the Properties ordinals, the
 * 1-based bind indexes and the 0-based cursor offsets all describe the same sequence, so a column
 * change has to be made consistently in every one of them and in the entity's full constructor.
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
 * The second type argument makes the entity's String ID the key that AbstractDao uses when loading
 * or deleting by key.
 */
public class StockAdjustmentDao extends AbstractDao<StockAdjustment, String> {

    /**
     * Matches the name written out in the CREATE and DROP statements below; those strings do not
     * read this constant, so a rename has to be done in all three places.
     */
    public static final String TABLENAME = "STOCK_ADJUSTMENT";

    /**
     * Properties of entity StockAdjustment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal equals the cursor offset used by readEntity and is one
         * less than the bind index in bindValues; for example, AdjustmentDate is ordinal 3, read
         * at offset + 3 and bound at index 4.
         */
        public final static Property StockAdjustmentID = new Property(0, String.class, "stockAdjustmentID", true, "STOCK_ADJUSTMENT_ID");
        public final static Property AdjustmentType = new Property(1, Integer.class, "adjustmentType", false, "ADJUSTMENT_TYPE");
        public final static Property AdjustmentQuantity = new Property(2, String.class, "adjustmentQuantity", false, "ADJUSTMENT_QUANTITY");
        public final static Property AdjustmentDate = new Property(3, java.util.Date.class, "adjustmentDate", false, "ADJUSTMENT_DATE");
        public final static Property SupplyID = new Property(4, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property StockLocationID = new Property(5, String.class, "stockLocationID", false, "STOCK_LOCATION_ID");
        public final static Property StockTransferID = new Property(6, String.class, "stockTransferID", false, "STOCK_TRANSFER_ID");
        public final static Property PreviousStockOnHand = new Property(7, String.class, "previousStockOnHand", false, "PREVIOUS_STOCK_ON_HAND");
        public final static Property StockReceiptID = new Property(8, String.class, "stockReceiptID", false, "STOCK_RECEIPT_ID");
        public final static Property PurchaseOrderLineID = new Property(9, String.class, "purchaseOrderLineID", false, "PURCHASE_ORDER_LINE_ID");
        public final static Property JobSupplyID = new Property(10, String.class, "jobSupplyID", false, "JOB_SUPPLY_ID");
        public final static Property JobKitSupplyID = new Property(11, String.class, "jobKitSupplyID", false, "JOB_KIT_SUPPLY_ID");
        /**
         * Declared Boolean here but kept in an INTEGER column holding 0 or 1.
         */
        public final static Property Archived = new Property(12, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(13, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(14, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(15, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(16, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds the Dao from the table configuration alone; the second constructor also hands the
     * session to the base class.
     */
    public StockAdjustmentDao(DaoConfig config) {
        super(config);
    }

    public StockAdjustmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prefix placed right after CREATE TABLE; with ifNotExists true, running this against a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Date and Boolean columns are declared INTEGER because the bind code stores millisecond
        // counts and 0/1 values, and the quantity columns are TEXT to match their String fields.
        // Only the key column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_ADJUSTMENT\" (" +
                "\"STOCK_ADJUSTMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stockAdjustmentID
                "\"ADJUSTMENT_TYPE\" INTEGER," + // 1: adjustmentType
                "\"ADJUSTMENT_QUANTITY\" TEXT," + // 2: adjustmentQuantity
                "\"ADJUSTMENT_DATE\" INTEGER," + // 3: adjustmentDate
                "\"SUPPLY_ID\" TEXT," + // 4: supplyID
                "\"STOCK_LOCATION_ID\" TEXT," + // 5: stockLocationID
                "\"STOCK_TRANSFER_ID\" TEXT," + // 6: stockTransferID
                "\"PREVIOUS_STOCK_ON_HAND\" TEXT," + // 7: previousStockOnHand
                "\"STOCK_RECEIPT_ID\" TEXT," + // 8: stockReceiptID
                "\"PURCHASE_ORDER_LINE_ID\" TEXT," + // 9: purchaseOrderLineID
                "\"JOB_SUPPLY_ID\" TEXT," + // 10: jobSupplyID
                "\"JOB_KIT_SUPPLY_ID\" TEXT," + // 11: jobKitSupplyID
                "\"ARCHIVED\" INTEGER," + // 12: archived
                "\"ARCHIVED_BY\" TEXT," + // 13: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 14: archivedOn
                "\"CREATED_ON\" INTEGER," + // 15: createdOn
                "\"CREATED_BY\" TEXT," + // 16: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 18: localModifiedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL fail; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_ADJUSTMENT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. clearBindings runs first so
     * that any parameter left unbound below is NULL, rather than a value bound earlier on the same
     * statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StockAdjustment entity) {
        stmt.clearBindings();
        // The key is bound with no null check, and its column is NOT NULL, so an entity without an
        // ID cannot be stored.
        stmt.bindString(1, entity.getStockAdjustmentID());

        // Each nullable field is bound only when present, so absent ones stay unbound after
        // clearBindings and are stored as NULL. The index is the property ordinal + 1 because
        // SQLite parameters start at 1.
        Integer adjustmentType = entity.getAdjustmentType();
        if (adjustmentType != null) {
            stmt.bindLong(2, adjustmentType);
        }

        String adjustmentQuantity = entity.getAdjustmentQuantity();
        if (adjustmentQuantity != null) {
            stmt.bindString(3, adjustmentQuantity);
        }

        // A Date becomes its millisecond count: new Date(1500) is bound as 1500, and readEntity
        // turns 1500 back into an equal Date.
        java.util.Date adjustmentDate = entity.getAdjustmentDate();
        if (adjustmentDate != null) {
            stmt.bindLong(4, adjustmentDate.getTime());
        }

        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(5, supplyID);
        }

        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(6, stockLocationID);
        }

        String stockTransferID = entity.getStockTransferID();
        if (stockTransferID != null) {
            stmt.bindString(7, stockTransferID);
        }

        String previousStockOnHand = entity.getPreviousStockOnHand();
        if (previousStockOnHand != null) {
            stmt.bindString(8, previousStockOnHand);
        }

        String stockReceiptID = entity.getStockReceiptID();
        if (stockReceiptID != null) {
            stmt.bindString(9, stockReceiptID);
        }

        String purchaseOrderLineID = entity.getPurchaseOrderLineID();
        if (purchaseOrderLineID != null) {
            stmt.bindString(10, purchaseOrderLineID);
        }

        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(11, jobSupplyID);
        }

        String jobKitSupplyID = entity.getJobKitSupplyID();
        if (jobKitSupplyID != null) {
            stmt.bindString(12, jobKitSupplyID);
        }

        // true becomes 1 and false becomes 0. null stays unbound, so the column is NULL and reads
        // back as null, not false.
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

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(16, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, applied to Android's SQLiteStatement. Any
     * change to one overload has to be repeated in the other so both paths write the same columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StockAdjustment entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getStockAdjustmentID());

        Integer adjustmentType = entity.getAdjustmentType();
        if (adjustmentType != null) {
            stmt.bindLong(2, adjustmentType);
        }

        String adjustmentQuantity = entity.getAdjustmentQuantity();
        if (adjustmentQuantity != null) {
            stmt.bindString(3, adjustmentQuantity);
        }

        java.util.Date adjustmentDate = entity.getAdjustmentDate();
        if (adjustmentDate != null) {
            stmt.bindLong(4, adjustmentDate.getTime());
        }

        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(5, supplyID);
        }

        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(6, stockLocationID);
        }

        String stockTransferID = entity.getStockTransferID();
        if (stockTransferID != null) {
            stmt.bindString(7, stockTransferID);
        }

        String previousStockOnHand = entity.getPreviousStockOnHand();
        if (previousStockOnHand != null) {
            stmt.bindString(8, previousStockOnHand);
        }

        String stockReceiptID = entity.getStockReceiptID();
        if (stockReceiptID != null) {
            stmt.bindString(9, stockReceiptID);
        }

        String purchaseOrderLineID = entity.getPurchaseOrderLineID();
        if (purchaseOrderLineID != null) {
            stmt.bindString(10, purchaseOrderLineID);
        }

        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(11, jobSupplyID);
        }

        String jobKitSupplyID = entity.getJobKitSupplyID();
        if (jobKitSupplyID != null) {
            stmt.bindString(12, jobKitSupplyID);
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

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(16, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(17, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
    }

    /**
     * The key is the first column of this entity's block, so it is read at offset itself. offset
     * is where this table's columns begin in the cursor row, 0 for a plain query.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockAdjustment readEntity(Cursor cursor, int offset) {
        // Rebuilds an entity positionally through the 19-argument constructor. With offset 0,
        // cursor column 3 becomes adjustmentDate; with offset 5, the same field would come from
        // column 8. getInt, getLong and getShort return primitives that cannot be null, so each
        // nullable column is tested with isNull first to let a NULL column come back as a null
        // field.
        StockAdjustment entity = new StockAdjustment( //
                cursor.getString(offset + 0), // stockAdjustmentID
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // adjustmentType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // adjustmentQuantity
                cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // adjustmentDate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // supplyID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stockLocationID
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stockTransferID
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // previousStockOnHand
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // stockReceiptID
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // purchaseOrderLineID
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobSupplyID
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // jobKitSupplyID
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // archived
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // archivedBy
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // archivedOn
                cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // createdOn
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // createdBy
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
                cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)) // localModifiedOn
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockAdjustment entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, key included, using the
        // same offsets and null checks as the constructor-based readEntity. Every field is
        // assigned, so none of the old state remains.
        entity.setStockAdjustmentID(cursor.getString(offset + 0));
        entity.setAdjustmentType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAdjustmentQuantity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdjustmentDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSupplyID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStockLocationID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStockTransferID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreviousStockOnHand(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStockReceiptID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPurchaseOrderLineID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJobSupplyID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJobKitSupplyID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArchived(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setArchivedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setCreatedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
    }

    /**
     * Returns the key the entity already holds and ignores SQLite's rowId, because the primary key
     * is a caller-supplied string rather than a generated row number.
     */
    @Override
    protected final String updateKeyAfterInsert(StockAdjustment entity, long rowId) {
        return entity.getStockAdjustmentID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(StockAdjustment entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getStockAdjustmentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StockAdjustment entity) {
        // Every call throws UnsupportedOperationException, so code that needs to know whether a
        // key is present has to call getKey and compare the result with null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells AbstractDao that an already loaded instance may be refreshed in place,
     * which it does through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
