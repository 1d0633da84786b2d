/*
 * Maps JobSupply objects to rows of the SQLite table JOB_SUPPLY for greenDAO's AbstractDao, which
 * calls the methods here when it saves, loads and refreshes entities. The Properties ordinals fix
 * each column's position. createTable writes the columns in that order, bindValues binds field N
 * to statement parameter N+1, and readEntity reads field N from cursor column offset+N, so all
 * four must change together. Flags are stored as 0/1 integers and dates as epoch milliseconds.
 * Prices, quantities and totals are kept as text. The primary key is the text JOB_SUPPLY_ID, which
 * the entity supplies itself rather than taking it from SQLite's row id.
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
 * DAO for table "JOB_SUPPLY".
*/
public class JobSupplyDao extends AbstractDao<JobSupply, String> {

    /**
     * The same name is written out by hand in createTable and dropTable, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "JOB_SUPPLY";

    /**
     * Properties of entity JobSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the fourth constructor argument
         * is true). Its column is declared TEXT PRIMARY KEY NOT NULL, which is why readKey and
         * readEntity read it without a null check.
         */
        public final static Property JobSupplyID = new Property(0, String.class, "jobSupplyID", true, "JOB_SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        /**
         * Money, markup, quantity and total values are Strings in TEXT columns, so SQL ORDER BY
         * and comparisons on them are textual; for example '10.00' sorts before '9.00'.
         */
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean properties live in INTEGER columns holding 1, 0 or NULL; bindValues writes them
         * and readEntity decodes any non-zero value as true.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsInvoiced = new Property(7, Boolean.class, "isInvoiced", false, "IS_INVOICED");
        public final static Property Quantity = new Property(8, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(9, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(10, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(11, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * The only Integer property, bound with bindLong and read back with getInt.
         */
        public final static Property DisplayOrder = new Property(12, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(13, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(14, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(15, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch from
         * Date.getTime().
         */
        public final static Property ArchivedOn = new Property(16, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(19, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Annotation = new Property(20, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedBy = new Property(21, String.class, "createdBy", false, "CREATED_BY");
        public final static Property JobID = new Property(22, String.class, "jobID", false, "JOB_ID");
        public final static Property SupplierID = new Property(23, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(24, String.class, "categoryID", false, "CATEGORY_ID");
        /**
         * Highest ordinal, 25, so the table has 26 columns; bindValues uses parameters 1 to 26 and
         * readEntity reads offset+0 to offset+25.
         */
        public final static Property SourceSupplyID = new Property(25, String.class, "sourceSupplyID", false, "SOURCE_SUPPLY_ID");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public JobSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class along with the configuration.
     */
    public JobSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property ordinals, because readEntity reads by
        // position; swapping PART_NUMBER and SUPPLY_DESCRIPTION here alone would load each into
        // the other's field.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_SUPPLY\" (" + //
                "\"JOB_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobSupplyID
                "\"PART_NUMBER\" TEXT," + // 1: partNumber
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 2: supplyDescription
                "\"UNIT_COST_EX_TAX\" TEXT," + // 3: unitCostExTax
                "\"MARKUP\" TEXT," + // 4: markup
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 5: unitSellPriceExTax
                "\"IS_TAXABLE\" INTEGER," + // 6: isTaxable
                "\"IS_INVOICED\" INTEGER," + // 7: isInvoiced
                "\"QUANTITY\" TEXT," + // 8: quantity
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 9: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 10: totalTax
                "\"MUST_BE_ORDERED\" INTEGER," + // 11: mustBeOrdered
                "\"DISPLAY_ORDER\" INTEGER," + // 12: displayOrder
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 13: unitOfMeasureID
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 14: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 15: archived
                "\"ARCHIVED_ON\" INTEGER," + // 16: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 19: createdOn
                "\"ANNOTATION\" TEXT," + // 20: annotation
                "\"CREATED_BY\" TEXT," + // 21: createdBy
                "\"JOB_ID\" TEXT," + // 22: jobID
                "\"SUPPLIER_ID\" TEXT," + // 23: supplierID
                "\"CATEGORY_ID\" TEXT," + // 24: categoryID
                "\"SOURCE_SUPPLY_ID\" TEXT);"); // 25: sourceSupplyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it becomes
        // DROP TABLE IF EXISTS.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_SUPPLY\"";
        db.execSQL(sql);
    }

    /**
     * Copies an entity's fields into an insert or update statement through greenDAO's
     * DatabaseStatement wrapper; parameter index is the Property ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobSupply entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping a value left over from an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        // The key is bound with no null check, and its column is NOT NULL, so every entity saved
        // must already carry a jobSupplyID.
        stmt.bindString(1, entity.getJobSupplyID());
 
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
            // Example: TRUE binds 1, FALSE binds 0, and a null Boolean is left unbound, so the
            // column stores NULL and reads back as null.
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(8, isInvoiced ? 1L: 0L);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(9, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(10, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(11, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(12, mustBeOrdered ? 1L: 0L);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer unboxes and widens to long for bindLong; a value of 3 is stored as 3.
            stmt.bindLong(13, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(14, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(16, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stores the Date as epoch milliseconds, e.g. one second after the epoch binds 1000;
            // readEntity rebuilds it with new Date(long).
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
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(21, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(22, createdBy);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(23, jobID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(24, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(25, categoryID);
        }
 
        String sourceSupplyID = entity.getSourceSupplyID();
        if (sourceSupplyID != null) {
            // Parameter 26 is the last placeholder; its ordinal is 25.
            stmt.bindString(26, sourceSupplyID);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement; both must
     * bind identical indices or rows would differ by code path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobSupply entity) {
        // Cleared so that skipped null fields end up NULL rather than holding values bound for a
        // previous entity.
        stmt.clearBindings();
 
        // Bound without a null check, like the other overload; the key column is NOT NULL.
        stmt.bindString(1, entity.getJobSupplyID());
 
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
            // True binds 1 and false binds 0; null leaves the parameter cleared to NULL.
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(8, isInvoiced ? 1L: 0L);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(9, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(10, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(11, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(12, mustBeOrdered ? 1L: 0L);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // Integer is unboxed and widened to long.
            stmt.bindLong(13, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(14, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(16, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Epoch milliseconds from getTime(), matching the DatabaseStatement overload.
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
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(21, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(22, createdBy);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(23, jobID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(24, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(25, categoryID);
        }
 
        String sourceSupplyID = entity.getSourceSupplyID();
        if (sourceSupplyID != null) {
            // Final parameter, 26, matching ordinal 25.
            stmt.bindString(26, sourceSupplyID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is always the
        // column at offset+0; no null check is needed because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobSupply readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 26 columns to the constructor in ordinal order. Each
        // nullable column is checked with isNull first, so SQL NULL becomes a Java null instead of
        // 0, false or an empty string.
        JobSupply entity = new JobSupply( //
            cursor.getString(offset + 0), // jobSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplyDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitCostExTax
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // markup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unitSellPriceExTax
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isTaxable
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isInvoiced
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // quantity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // totalAmountExTax
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // totalTax
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // mustBeOrdered
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // displayOrder
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unitOfMeasureID
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSyncedWithServer
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // archived
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // archivedOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // localModifiedOn
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // createdOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // annotation
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createdBy
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jobID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // supplierID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // categoryID
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // sourceSupplyID
        );
        // Returns a fresh instance; the three-argument overload refills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobSupply entity, int offset) {
        // Overwrites every field of an existing entity, the key included, from the row at the
        // given offset; fields whose columns are NULL are set to null rather than left unchanged.
        entity.setJobSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getShort(...) != 0 decodes the flag: stored 1 gives true, 0 gives false, and NULL gives
        // null through the isNull check.
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsInvoiced(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setQuantity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalAmountExTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotalTax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMustBeOrdered(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        // Read with getInt to match the Integer field; NULL becomes null rather than 0.
        entity.setDisplayOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setArchived(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        // Rebuilds the Date from the stored milliseconds, the reverse of getTime() in bindValues;
        // e.g. 1000 gives one second after the epoch.
        entity.setArchivedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setCreatedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setAnnotation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreatedBy(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJobID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSupplierID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCategoryID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // Last column, offset+25; reading past it would fall outside this entity's columns.
        entity.setSourceSupplyID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobSupply entity, long rowId) {
        // The SQLite rowId is ignored because the key is the entity's own text ID, which insert
        // does not change.
        return entity.getJobSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobSupply entity) {
        // Returns the entity's text ID, or null when the entity itself is null; an entity with no
        // ID set also yields null.
        if(entity != null) {
            return entity.getJobSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobSupply entity) {
        // Throws on every call, so whether an entity has a key cannot be asked through this
        // method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling the base class that entities of this type can be changed in place,
        // as the three-argument readEntity does.
        return true;
    }
    
}
