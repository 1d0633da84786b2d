/*
 * Maps JobKitSupply objects to rows of the SQLite table JOB_KIT_SUPPLY for greenDAO's AbstractDao,
 * which calls these methods when it saves, loads, updates or deletes. The Properties table gives
 * each of the 25 columns an ordinal. Statement parameters are bound at ordinal plus one, and
 * cursor columns are read at the caller's offset plus the ordinal, so the CREATE TABLE text, the
 * bind indexes and the cursor reads must keep the same column order. The primary key is a String
 * the entity carries itself, not a generated rowid. Booleans are stored as INTEGER 0 or 1, Dates
 * as INTEGER epoch milliseconds, and prices, markup and quantity as TEXT.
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
 * DAO for table "JOB_KIT_SUPPLY".
*/
public class JobKitSupplyDao extends AbstractDao<JobKitSupply, String> {

    /**
     * Table name used by greenDAO's generated SQL; it must match the quoted name hard-coded in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "JOB_KIT_SUPPLY";

    /**
     * Properties of entity JobKitSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true); readKey
         * and getKey both rely on it sitting at index 0.
         */
        public final static Property JobKitSupplyID = new Property(0, String.class, "jobKitSupplyID", true, "JOB_KIT_SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        /**
         * Money and quantity properties here are String and stored as TEXT, so a query ordering or
         * comparing by them compares text: "10.00" sorts before "9.00".
         */
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean properties map to INTEGER columns holding 1 for true and 0 for false; a null
         * Boolean is stored as SQL NULL, so these columns have three states.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Quantity = new Property(7, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(10, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * Integer wrapper, not int, so an unset display order survives a round trip as null rather
         * than becoming 0.
         */
        public final static Property DisplayOrder = new Property(11, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(12, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(13, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties map to INTEGER columns holding Date.getTime() milliseconds since the
         * Unix epoch, with no time zone stored.
         */
        public final static Property ArchivedOn = new Property(15, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Annotation = new Property(18, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedOn = new Property(19, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(20, String.class, "createdBy", false, "CREATED_BY");
        public final static Property JobKitID = new Property(21, String.class, "jobKitID", false, "JOB_KIT_ID");
        public final static Property SupplierID = new Property(22, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(23, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property SupplyID = new Property(24, String.class, "supplyID", false, "SUPPLY_ID");
    }


    /**
     * Passes the config, which carries the table and statement setup, straight to AbstractDao with
     * no session.
     */
    public JobKitSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to AbstractDao so this DAO can take part in the session shared by the
     * other DAOs.
     */
    public JobKitSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // again on an existing schema is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indexes in both
        // bindValues methods and the offsets in both readEntity methods; adding or moving a column
        // means changing all five places.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_KIT_SUPPLY\" (" +
                "\"JOB_KIT_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobKitSupplyID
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
                "\"ANNOTATION\" TEXT," + // 18: annotation
                "\"CREATED_ON\" INTEGER," + // 19: createdOn
                "\"CREATED_BY\" TEXT," + // 20: createdBy
                "\"JOB_KIT_ID\" TEXT," + // 21: jobKitID
                "\"SUPPLIER_ID\" TEXT," + // 22: supplierID
                "\"CATEGORY_ID\" TEXT," + // 23: categoryID
                "\"SUPPLY_ID\" TEXT);"); // 24: supplyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "JOB_KIT_SUPPLY", which raises an SQL error
        // if the table is absent; true adds IF EXISTS and avoids that.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_KIT_SUPPLY\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity into an insert or update statement, binding field ordinal n at parameter
     * n+1 because SQLite parameters are 1-based.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobKitSupply entity) {
        // Statements are reused across entities and null fields are skipped below rather than
        // bound, so clearing first is what turns a null field into SQL NULL; without it a previous
        // entity's value would stay at that index.
        stmt.clearBindings();
 
        // The key is bound with no null check, unlike every other column, matching the NOT NULL
        // constraint on JOB_KIT_SUPPLY_ID.
        stmt.bindString(1, entity.getJobKitSupplyID());
 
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
            // true becomes 1L and false 0L; readEntity turns any nonzero value back into true.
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
            // The Integer is unboxed and widened to long; the null check above keeps unboxing from
            // failing.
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
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds, e.g. the instant 1000 ms after the epoch is bound as
            // 1000; readEntity rebuilds it with new Date(long).
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(19, annotation);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(22, jobKitID);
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

    /**
     * Same binding as the DatabaseStatement version but for a raw Android SQLiteStatement; any
     * change to one must be repeated in the other or the two paths will write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobKitSupply entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit values from
        // the last entity bound.
        stmt.clearBindings();
 
        // Key at parameter 1, unconditionally, as in the other overload.
        stmt.bindString(1, entity.getJobKitSupplyID());
 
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
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(19, annotation);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(22, jobKitID);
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

    /**
     * Reads only the primary key from the row, taking the first column at the given offset so that
     * an entity whose columns start partway into a wider joined row can still be keyed.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 is JOB_KIT_SUPPLY_ID; it is read as a string with no null check because
        // the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobKitSupply readEntity(Cursor cursor, int offset) {
        // Arguments must follow the JobKitSupply constructor's parameter order, which is the
        // ordinal order. Each nullable column is tested with isNull first because getShort, getInt
        // or getLong would not give null for SQL NULL; e.g. IS_TAXABLE 1 gives true, 0 gives
        // false, NULL gives null.
        JobKitSupply entity = new JobKitSupply(
            cursor.getString(offset + 0), // jobKitSupplyID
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
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // annotation
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // createdOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdBy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // jobKitID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // supplierID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // categoryID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // supplyID
        );
        // A new instance is returned on every call; nothing is cached here.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobKitSupply entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets and
        // conversions as the constructor form, so a caller's reference stays valid after
        // reloading.
        entity.setJobKitSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Same three-way Boolean read as in the constructor form: nonzero is true, 0 is false,
        // NULL is null.
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMustBeOrdered(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDisplayOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // A stored value of 0 becomes the epoch instant, not null; only SQL NULL gives a null
        // Date.
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setAnnotation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCreatedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setCreatedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJobKitID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSupplierID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategoryID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Last column, offset+24, matching ordinal 24 and bind parameter 25.
        entity.setSupplyID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobKitSupply entity, long rowId) {
        // The key already lives on the entity as a String, so the rowid SQLite returns is ignored;
        // the TEXT primary key is not the rowid.
        return entity.getJobKitSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobKitSupply entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobKitSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobKitSupply entity) {
        // Every call throws, whatever the entity holds; the message states that entities of this
        // type carry a non-null key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, telling AbstractDao that JobKitSupply instances may be
        // changed in place, as the setter-based readEntity does.
        return true;
    }
    
}
