/*
 * Maps SupplierInvoiceLine objects to and from rows of the SUPPLIER_INVOICE_LINE SQLite table for
 * the greenDAO AbstractDao base class, which calls these methods when it inserts, updates, loads
 * and refreshes entities. Properties fixes each field's position: ordinal n is column n in
 * createTable, bind index n+1 in bindValues and cursor column offset+n in readEntity, so all four
 * must change together. Null fields are left unbound on write and detected with isNull on read, so
 * nulls survive a round trip. The string key comes from the entity, not from SQLite.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUPPLIER_INVOICE_LINE".
*/
public class SupplierInvoiceLineDao extends AbstractDao<SupplierInvoiceLine, String> {

    /**
     * Table name used by the base class; createTable and dropTable spell it out again in their
     * SQL, so a rename must change all three.
     */
    public static final String TABLENAME = "SUPPLIER_INVOICE_LINE";

    /**
     * Properties of entity SupplierInvoiceLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, whether it is the primary key and
         * column name; only this one is flagged as the key, and every ordinal must equal the
         * column's position in the table and in the cursor.
         */
        public final static Property SupplierInvoiceLineID = new Property(0, String.class, "supplierInvoiceLineID", true, "SUPPLIER_INVOICE_LINE_ID");
        public final static Property SupplierInvoiceID = new Property(1, String.class, "supplierInvoiceID", false, "SUPPLIER_INVOICE_ID");
        public final static Property AllocatedJobID = new Property(2, String.class, "allocatedJobID", false, "ALLOCATED_JOB_ID");
        /**
         * Quantity, the money amounts and the discount are kept as String in TEXT columns, so SQL
         * comparisons and ORDER BY on them are textual: "10" sorts before "9".
         */
        public final static Property Quantity = new Property(3, String.class, "quantity", false, "QUANTITY");
        public final static Property UnitCostExTax = new Property(4, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property TotalAmountExTax = new Property(5, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalAmountIncTax = new Property(6, String.class, "totalAmountIncTax", false, "TOTAL_AMOUNT_INC_TAX");
        /**
         * Boolean and Integer properties live in INTEGER columns, with Boolean stored as 1 or 0.
         */
        public final static Property IsTaxable = new Property(7, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property LineDescription = new Property(8, String.class, "lineDescription", false, "LINE_DESCRIPTION");
        public final static Property PurchaseOrderID = new Property(9, String.class, "purchaseOrderID", false, "PURCHASE_ORDER_ID");
        public final static Property PartNumber = new Property(10, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property Discount = new Property(11, String.class, "discount", false, "DISCOUNT");
        public final static Property PartNumberInAccounts = new Property(12, String.class, "partNumberInAccounts", false, "PART_NUMBER_IN_ACCOUNTS");
        public final static Property LineType = new Property(13, Integer.class, "lineType", false, "LINE_TYPE");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, not as text.
         */
        public final static Property LocalModifiedOn = new Property(15, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(18, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(19, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(20, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    public SupplierInvoiceLineDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session to the base class along with the table config.
     */
    public SupplierInvoiceLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because reads use positional
        // cursor indexes; the key column is TEXT and NOT NULL, so a row cannot be stored without
        // an ID.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_INVOICE_LINE\" (" + //
                "\"SUPPLIER_INVOICE_LINE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplierInvoiceLineID
                "\"SUPPLIER_INVOICE_ID\" TEXT," + // 1: supplierInvoiceID
                "\"ALLOCATED_JOB_ID\" TEXT," + // 2: allocatedJobID
                "\"QUANTITY\" TEXT," + // 3: quantity
                "\"UNIT_COST_EX_TAX\" TEXT," + // 4: unitCostExTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 5: totalAmountExTax
                "\"TOTAL_AMOUNT_INC_TAX\" TEXT," + // 6: totalAmountIncTax
                "\"IS_TAXABLE\" INTEGER," + // 7: isTaxable
                "\"LINE_DESCRIPTION\" TEXT," + // 8: lineDescription
                "\"PURCHASE_ORDER_ID\" TEXT," + // 9: purchaseOrderID
                "\"PART_NUMBER\" TEXT," + // 10: partNumber
                "\"DISCOUNT\" TEXT," + // 11: discount
                "\"PART_NUMBER_IN_ACCOUNTS\" TEXT," + // 12: partNumberInAccounts
                "\"LINE_TYPE\" INTEGER," + // 13: lineType
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 15: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"ARCHIVED\" INTEGER," + // 18: archived
                "\"ARCHIVED_ON\" INTEGER," + // 19: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 20: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping removes every stored line.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_INVOICE_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierInvoiceLine entity) {
        // Clearing first sets every parameter to NULL, because a reused statement keeps the
        // previous entity's bindings; a null field skipped below then stays NULL instead of
        // carrying the last row's value.
        stmt.clearBindings();
 
        // The key is bound without a null check, unlike every other field, and its column is NOT
        // NULL, so a line needs an ID before it is saved.
        stmt.bindString(1, entity.getSupplierInvoiceLineID());
 
        // Parameter indexes are one-based, so property ordinal n binds at n+1: supplierInvoiceID,
        // ordinal 1, goes to parameter 2.
        String supplierInvoiceID = entity.getSupplierInvoiceID();
        if (supplierInvoiceID != null) {
            stmt.bindString(2, supplierInvoiceID);
        }
 
        String allocatedJobID = entity.getAllocatedJobID();
        if (allocatedJobID != null) {
            stmt.bindString(3, allocatedJobID);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(5, unitCostExTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalAmountIncTax = entity.getTotalAmountIncTax();
        if (totalAmountIncTax != null) {
            stmt.bindString(7, totalAmountIncTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, isTaxable ? 1L: 0L);
        }
 
        String lineDescription = entity.getLineDescription();
        if (lineDescription != null) {
            stmt.bindString(9, lineDescription);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(10, purchaseOrderID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(11, partNumber);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String partNumberInAccounts = entity.getPartNumberInAccounts();
        if (partNumberInAccounts != null) {
            stmt.bindString(13, partNumberInAccounts);
        }
 
        Integer lineType = entity.getLineType();
        if (lineType != null) {
            // The Integer is unboxed and widened to a long for binding.
            stmt.bindLong(14, lineType);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // getTime gives epoch milliseconds, so a Date one second after the epoch is stored as
            // 1000.
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(19, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(20, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(21, archivedBy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierInvoiceLine entity) {
        // Same binding as the DatabaseStatement overload but on a plain Android SQLiteStatement;
        // the two must stay identical when a column is added or moved.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSupplierInvoiceLineID());
 
        String supplierInvoiceID = entity.getSupplierInvoiceID();
        if (supplierInvoiceID != null) {
            stmt.bindString(2, supplierInvoiceID);
        }
 
        String allocatedJobID = entity.getAllocatedJobID();
        if (allocatedJobID != null) {
            stmt.bindString(3, allocatedJobID);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(5, unitCostExTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalAmountIncTax = entity.getTotalAmountIncTax();
        if (totalAmountIncTax != null) {
            stmt.bindString(7, totalAmountIncTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(8, isTaxable ? 1L: 0L);
        }
 
        String lineDescription = entity.getLineDescription();
        if (lineDescription != null) {
            stmt.bindString(9, lineDescription);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(10, purchaseOrderID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(11, partNumber);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String partNumberInAccounts = entity.getPartNumberInAccounts();
        if (partNumberInAccounts != null) {
            stmt.bindString(13, partNumberInAccounts);
        }
 
        Integer lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindLong(14, lineType);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(19, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(20, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(21, archivedBy);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns at offset rather than column 0,
        // so it still works when the row holds other columns before them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplierInvoiceLine readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+20 in Properties order; with offset 5 the key is column 5
        // and archivedBy column 25. Each nullable column is tested with isNull first, so a NULL
        // boolean, number or date becomes null rather than false, 0 or the epoch.
        SupplierInvoiceLine entity = new SupplierInvoiceLine( //
            cursor.getString(offset + 0), // supplierInvoiceLineID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // supplierInvoiceID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // allocatedJobID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quantity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unitCostExTax
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalAmountExTax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalAmountIncTax
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isTaxable
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lineDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // purchaseOrderID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // partNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // discount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // partNumberInAccounts
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // lineType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // localModifiedOn
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // archived
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // archivedOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // archivedBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplierInvoiceLine entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout; a field
        // whose column is NULL is set to null, not left as it was.
        entity.setSupplierInvoiceLineID(cursor.getString(offset + 0));
        entity.setSupplierInvoiceID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAllocatedJobID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitCostExTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalAmountExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalAmountIncTax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsTaxable(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLineDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPurchaseOrderID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPartNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDiscount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPartNumberInAccounts(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLineType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalModifiedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArchived(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setArchivedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SupplierInvoiceLine entity, long rowId) {
        // The SQLite rowId is ignored because the key is the string ID the entity already carries.
        return entity.getSupplierInvoiceLineID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SupplierInvoiceLine entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSupplierInvoiceLineID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SupplierInvoiceLine entity) {
        // Always throws, so no caller can use this DAO to ask whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write loaded values into existing entity objects
        // through the three-argument readEntity.
        return true;
    }
    

}
