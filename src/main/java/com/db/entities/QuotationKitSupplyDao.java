/*
 * Maps QuotationKitSupply objects to and from rows of the QUOTATION_KIT_SUPPLY SQLite table for
 * greenDAO's AbstractDao. Writing goes through bindValues, which fills insert and update
 * statements, and reading goes through readKey and the two readEntity methods, which pull a row
 * out of a Cursor. The Properties ordinals, the column order in createTable, the 1-based bind
 * indexes and the 0-based cursor offsets all describe the same 25 columns, so a column added,
 * removed or moved in one place must be changed in all of them. Strings are stored as TEXT,
 * Booleans as INTEGER 0/1 and Dates as INTEGER milliseconds, and a null field leaves its column
 * NULL. The String primary key comes from the entity itself and is never derived from the SQLite
 * row id.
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
 * DAO for table "QUOTATION_KIT_SUPPLY".
*/
public class QuotationKitSupplyDao extends AbstractDao<QuotationKitSupply, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which repeat it as a
     * literal instead of reading this constant.
     */
    public static final String TABLENAME = "QUOTATION_KIT_SUPPLY";

    /**
     * Properties of entity QuotationKitSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at cursor offset + 0 and bound at statement index 1; ordinal n always
         * maps to bind index n + 1. This is the only property whose primary-key flag is true.
         */
        public final static Property QuotationKitSupplyID = new Property(0, String.class, "quotationKitSupplyID", true, "QUOTATION_KIT_SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        /**
         * Money and quantity values are declared as String and stored as TEXT, so a QueryBuilder
         * comparison or ordering on them is textual: "10" sorts before "9".
         */
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean properties are stored in INTEGER columns, written as 1 or 0 and read back as
         * true for any nonzero value.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Quantity = new Property(7, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(10, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * The only Integer property; it is bound with bindLong and read back with getInt.
         */
        public final static Property DisplayOrder = new Property(11, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(12, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(13, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds taken from Date.getTime(); no time
         * zone is kept.
         */
        public final static Property ArchivedOn = new Property(15, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(18, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Annotation = new Property(19, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedBy = new Property(20, String.class, "createdBy", false, "CREATED_BY");
        /**
         * The ID columns from here on are plain TEXT in createTable, with no REFERENCES clause, so
         * the database does not check that the referenced rows exist.
         */
        public final static Property QuotationKitID = new Property(21, String.class, "quotationKitID", false, "QUOTATION_KIT_ID");
        public final static Property SupplierID = new Property(22, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(23, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property SupplyID = new Property(24, String.class, "supplyID", false, "SUPPLY_ID");
    }


    /**
     * Builds the DAO from the given DaoConfig alone, without a DaoSession.
     */
    public QuotationKitSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also passes the owning DaoSession to AbstractDao.
     */
    public QuotationKitSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS
        // \"QUOTATION_KIT_SUPPLY\" (" and does nothing when the table is already there; with
        // false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order in this statement fixes the cursor positions that readKey and
        // readEntity rely on, in the case where the query selects every column in table order. The
        // key column is TEXT PRIMARY KEY NOT NULL, so two rows with the same ID cannot be inserted
        // and a NULL ID is rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_KIT_SUPPLY\" (" +
                "\"QUOTATION_KIT_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationKitSupplyID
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
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 16: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 17: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 18: createdOn
                "\"ANNOTATION\" TEXT," + // 19: annotation
                "\"CREATED_BY\" TEXT," + // 20: createdBy
                "\"QUOTATION_KIT_ID\" TEXT," + // 21: quotationKitID
                "\"SUPPLIER_ID\" TEXT," + // 22: supplierID
                "\"CATEGORY_ID\" TEXT," + // 23: categoryID
                "\"SUPPLY_ID\" TEXT);"); // 24: supplyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the SQL is "DROP TABLE \"QUOTATION_KIT_SUPPLY\"", which fails when
        // the table does not exist; with true it is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_KIT_SUPPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationKitSupply entity) {
        // Clearing first matters because each nullable field below is only bound when non-null.
        // Without the clear, a skipped index on a reused statement would still carry the value
        // bound for an earlier entity instead of becoming NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is NOT NULL, so an entity with
        // a null ID cannot be stored.
        stmt.bindString(1, entity.getQuotationKitSupplyID());
 
        // Every remaining field follows one pattern: read the getter once and bind only when the
        // value is non-null, at index ordinal + 1. Here partNumber has ordinal 1 and goes to index
        // 2.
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
            // true is written as 1L and false as 0L. readEntity reverses this with getShort(...)
            // != 0, so a stored 1 becomes true and a stored 0 becomes false.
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
            // The Integer is unboxed and widened to long for bindLong. It is only bound when
            // non-null, so unboxing cannot hit a null here.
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
            // Stored as milliseconds since the epoch; readEntity rebuilds it with new Date(long),
            // so millisecond precision survives the round trip.
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(19, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(20, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String quotationKitID = entity.getQuotationKitID();
        if (quotationKitID != null) {
            stmt.bindString(22, quotationKitID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(23, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(24, categoryID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            // Index 25 is the last parameter and matches ordinal 24, the final column in
            // createTable.
            stmt.bindString(25, supplyID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationKitSupply entity) {
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for a null value,
        // so an entity without an ID fails here before reaching the database.
        stmt.bindString(1, entity.getQuotationKitSupplyID());
 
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
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(19, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(20, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String quotationKitID = entity.getQuotationKitID();
        if (quotationKitID != null) {
            stmt.bindString(22, quotationKitID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(23, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(24, categoryID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(25, supplyID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0. It is read without an isNull check because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public QuotationKitSupply readEntity(Cursor cursor, int offset) {
        // The arguments follow the Properties ordinals exactly; swapping two String arguments
        // would still compile but would put values in the wrong fields. Each nullable column is
        // checked with isNull first so that NULL becomes null, not whatever getShort, getInt or
        // getLong would return for it, for example false, 0 or a Date at the epoch.
        QuotationKitSupply entity = new QuotationKitSupply(
            cursor.getString(offset + 0), // quotationKitSupplyID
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
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lastModifiedByUser
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // localModifiedOn
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // createdOn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // annotation
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdBy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // quotationKitID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // supplierID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // categoryID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // supplyID
        );
        // The result is a new instance built from the cursor's current row; the cursor's position
        // is not changed here.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuotationKitSupply entity, int offset) {
        // Overwrites every field of an existing instance, the key included, from the cursor row at
        // the given offset. Fields whose columns are NULL are set to null rather than left as they
        // were.
        entity.setQuotationKitSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMustBeOrdered(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDisplayOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // Only a SQL NULL maps to null. A stored 0 becomes a Date at the epoch, and a stored 1500
        // becomes 1.5 seconds after it.
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setCreatedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setAnnotation(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreatedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setQuotationKitID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSupplierID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategoryID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSupplyID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    @Override
    protected final String updateKeyAfterInsert(QuotationKitSupply entity, long rowId) {
        // rowId is ignored because the key is the entity's own String ID, which was already bound
        // at index 1. The method returns that ID unchanged.
        return entity.getQuotationKitSupplyID();
    }
    
    @Override
    public String getKey(QuotationKitSupply entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getQuotationKitSupplyID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuotationKitSupply entity) {
        // Any call throws UnsupportedOperationException. Use getKey to read the ID; a null result
        // means the entity itself was null.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be updated.
        return true;
    }
    
}
