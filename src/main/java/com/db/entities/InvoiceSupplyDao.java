/*
 * Maps InvoiceSupply objects to and from rows of the INVOICE_SUPPLY SQLite table for the greenDAO
 * AbstractDao base class. Properties assigns each of the 26 fields an ordinal, and createTable,
 * both bindValues overloads and both readEntity overloads rely on that same order. Field n is
 * cursor column offset+n when read and statement parameter n+1 when written. Changing a column
 * therefore means editing Properties, the CREATE statement, both binders and both readers
 * together. The primary key is the entity's own string ID, not an SQLite row id, so inserts never
 * change the key.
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
 * DAO for table "INVOICE_SUPPLY".
*/
public class InvoiceSupplyDao extends AbstractDao<InvoiceSupply, String> {

    /**
     * This name is also written out as a literal in createTable and dropTable, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "INVOICE_SUPPLY";

    /**
     * Properties of entity InvoiceSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Its ordinal 0 means it is cursor column offset+0
         * and bound statement parameter 1.
         */
        public final static Property InvoiceSupplyID = new Property(0, String.class, "invoiceSupplyID", true, "INVOICE_SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        /**
         * Amounts such as cost, markup, price, quantity and totals are String-typed TEXT columns,
         * so SQL comparisons on them are textual: "10.00" sorts before "9.50".
         */
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean fields are stored as INTEGER 1 or 0, and a null Boolean is left as SQL NULL
         * rather than being forced to false.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Quantity = new Property(7, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(10, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * The only Integer field: written with bindLong and read back with getInt.
         */
        public final static Property DisplayOrder = new Property(11, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(12, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(13, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date fields are stored as INTEGER milliseconds from Date.getTime() and rebuilt with new
         * Date(long) when read.
         */
        public final static Property ArchivedOn = new Property(15, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(16, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(19, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(20, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Related IDs are plain nullable TEXT columns; createTable declares no foreign-key
         * constraint for them.
         */
        public final static Property InvoiceID = new Property(21, String.class, "invoiceID", false, "INVOICE_ID");
        public final static Property JobSupplyID = new Property(22, String.class, "jobSupplyID", false, "JOB_SUPPLY_ID");
        public final static Property SourceSupplyID = new Property(23, String.class, "sourceSupplyID", false, "SOURCE_SUPPLY_ID");
        public final static Property SupplierID = new Property(24, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(25, String.class, "categoryID", false, "CATEGORY_ID");
    }


    /**
     * Builds the DAO from the table configuration only, with no session attached.
     */
    public InvoiceSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the configuration.
     */
    public InvoiceSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call leaves an existing table in place; with false, the
        // CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Only INVOICE_SUPPLY_ID is NOT
        // NULL; every other column accepts NULL, which the null checks in bindValues and
        // readEntity depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE_SUPPLY\" (" +
                "\"INVOICE_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: invoiceSupplyID
                "\"PART_NUMBER\" TEXT," + // 1: partNumber
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 2: supplyDescription
                "\"UNIT_COST_EX_TAX\" TEXT," + // 3: unitCostExTax
                "\"MARKUP\" TEXT," + // 4: markup
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 5: unitSellPriceExTax
                "\"IS_TAXABLE\" INTEGER," + // 6: isTaxable
                "\"QUANTITY\" TEXT," + // 7: quantity
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 8: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 9: totalTax
                "\"MUST_BE_ORDERED\" INTEGER," + // 10: mustBeOrdered
                "\"DISPLAY_ORDER\" INTEGER," + // 11: displayOrder
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 12: unitOfMeasureID
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 13: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 14: archived
                "\"ARCHIVED_ON\" INTEGER," + // 15: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 16: archivedBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 19: createdOn
                "\"CREATED_BY\" TEXT," + // 20: createdBy
                "\"INVOICE_ID\" TEXT," + // 21: invoiceID
                "\"JOB_SUPPLY_ID\" TEXT," + // 22: jobSupplyID
                "\"SOURCE_SUPPLY_ID\" TEXT," + // 23: sourceSupplyID
                "\"SUPPLIER_ID\" TEXT," + // 24: supplierID
                "\"CATEGORY_ID\" TEXT);"); // 25: categoryID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is absent; with true, it becomes a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE_SUPPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvoiceSupply entity) {
        // The statement can be reused across entities, and null fields below are skipped rather
        // than bound. Clearing first resets every parameter to NULL, so a previous entity's value
        // cannot leak into a field that is null now.
        stmt.clearBindings();
 
        // The key is bound without a null check, so the entity must carry an ID, matching the NOT
        // NULL primary key.
        stmt.bindString(1, entity.getInvoiceSupplyID());
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(2, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(3, supplyDescription);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(4, unitCostExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(6, unitSellPriceExTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // A Boolean becomes a long: true binds 1, false binds 0.
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(8, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(11, mustBeOrdered ? 1L: 0L);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long for binding; a display order of 3 binds
            // as 3L.
            stmt.bindLong(12, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(13, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(14, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(15, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is written as epoch milliseconds, the same number readEntity later passes
            // to new Date(long).
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }
 
        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(23, jobSupplyID);
        }
 
        String sourceSupplyID = entity.getSourceSupplyID();
        if (sourceSupplyID != null) {
            stmt.bindString(24, sourceSupplyID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(25, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            // The last parameter index 26 is the last ordinal, 25, plus one, following the
            // one-based binding rule.
            stmt.bindString(26, categoryID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InvoiceSupply entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. The two must keep
        // identical indexes and conversions, or rows written through one path will read back
        // differently.
        stmt.clearBindings();
 
        // The key is bound unconditionally here too, so a null ID is not handled by a skip as
        // other fields are.
        stmt.bindString(1, entity.getInvoiceSupplyID());
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(2, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(3, supplyDescription);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(4, unitCostExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(6, unitSellPriceExTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(8, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(11, mustBeOrdered ? 1L: 0L);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(12, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(13, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(14, isSyncedWithServer ? 1L: 0L);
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
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }
 
        String jobSupplyID = entity.getJobSupplyID();
        if (jobSupplyID != null) {
            stmt.bindString(23, jobSupplyID);
        }
 
        String sourceSupplyID = entity.getSourceSupplyID();
        if (sourceSupplyID != null) {
            stmt.bindString(24, sourceSupplyID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(25, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(26, categoryID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the key is read
        // from the first of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvoiceSupply readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the ordinal order exactly. Each nullable column is
        // tested with isNull first, so SQL NULL becomes Java null instead of a getter default such
        // as 0 or false. Booleans are read with getShort and tested against zero, so any non-zero
        // stored value, for example 2, yields true. The key column is read without a null check
        // because the schema forbids NULL there.
        InvoiceSupply entity = new InvoiceSupply(
            cursor.getString(offset + 0), // invoiceSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplyDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitCostExTax
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // markup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unitSellPriceExTax
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isTaxable
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // quantity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalAmountExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // totalTax
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // mustBeOrdered
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // displayOrder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitOfMeasureID
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSyncedWithServer
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // archived
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // archivedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archivedBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // localModifiedOn
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // createdOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdBy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // invoiceID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jobSupplyID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // sourceSupplyID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // supplierID
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // categoryID
        );
        // The new entity carries every column value, including nulls, exactly as stored.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvoiceSupply entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one, using the same
        // column offsets and null handling as the constructor-based overload.
        entity.setInvoiceSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A stored 1 sets true, a stored 0 sets false, and NULL sets null, keeping the three
        // states the binder wrote.
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMustBeOrdered(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        // A NULL display order stays null rather than becoming 0, so "unset" and "first" remain
        // distinguishable.
        entity.setDisplayOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // Timestamps are rebuilt from the stored milliseconds: a stored 0 becomes a Date at the
        // epoch, while NULL stays null.
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setArchivedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setCreatedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setCreatedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInvoiceID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJobSupplyID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSourceSupplyID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSupplierID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // This reads the last ordinal, 25, matching the final column of the CREATE statement.
        entity.setCategoryID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InvoiceSupply entity, long rowId) {
        // The rowId SQLite assigned is ignored because the key is the entity's own string ID,
        // which insertion does not change.
        return entity.getInvoiceSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InvoiceSupply entity) {
        // A null entity yields a null key instead of an exception; otherwise the entity's string
        // ID is returned as is.
        if(entity != null) {
            return entity.getInvoiceSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated after they
        // are stored.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(InvoiceSupply entity) {
        // This always throws, whatever the entity holds, so callers needing to know whether a key
        // is present must test getKey for null instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
