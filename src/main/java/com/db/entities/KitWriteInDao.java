/*
 * Maps KitWriteIn objects to and from rows of the KIT_WRITE_IN SQLite table through greenDAO's
 * AbstractDao, keyed by a text identifier. Writes go entity to bindValues to a prepared statement,
 * and reads go cursor to readEntity, which either builds a new instance or refills an existing
 * one. The Properties ordinals, the column order in createTable, the 1-based bind positions in
 * both bindValues overloads and the 0-based cursor reads all follow one 28-column order. A column
 * that is added or moved must therefore change in every one of them together. Booleans are stored
 * as 0/1 integers and dates as epoch milliseconds, while amounts, quantities and markup stay as
 * text.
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
 * DAO for table "KIT_WRITE_IN".
*/
public class KitWriteInDao extends AbstractDao<KitWriteIn, String> {

    /**
     * Table name as used in createTable and dropTable, which spell it out again as a literal, so a
     * rename must touch all three places.
     */
    public static final String TABLENAME = "KIT_WRITE_IN";

    /**
     * Properties of entity KitWriteIn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals the cursor column index used
         * in readEntity and is one less than the bind position in bindValues; true in the fourth
         * argument marks this text column as the primary key.
         */
        public final static Property KitWriteInID = new Property(0, String.class, "kitWriteInID", true, "KIT_WRITE_IN_ID");
        public final static Property KitID = new Property(1, String.class, "kitID", false, "KIT_ID");
        public final static Property PartNumber = new Property(2, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(3, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        public final static Property Annotation = new Property(4, String.class, "annotation", false, "ANNOTATION");
        /**
         * Money, quantity and markup values are declared as String and stored as TEXT, so no
         * numeric conversion or rounding happens anywhere in this DAO.
         */
        public final static Property TotalAmountExTax = new Property(5, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property Quantity = new Property(6, String.class, "quantity", false, "QUANTITY");
        public final static Property Markup = new Property(7, String.class, "markup", false, "MARKUP");
        /**
         * Boolean properties map to INTEGER columns holding 1 or 0, and a null Boolean maps to SQL
         * NULL, so each flag has three possible states.
         */
        public final static Property IsTaxable = new Property(8, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(10, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        public final static Property UnitCostExTax = new Property(11, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property UnitSellPriceExTax = new Property(12, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property SupplierID = new Property(13, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(14, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property DisplayOrder = new Property(15, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(16, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property SupplierPartNo = new Property(17, String.class, "supplierPartNo", false, "SUPPLIER_PART_NO");
        public final static Property SubCategoryID = new Property(18, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(19, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        public final static Property SubCategoryTwoID = new Property(20, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
        public final static Property LastModifiedByUser = new Property(21, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Date properties map to INTEGER columns holding milliseconds from Date.getTime(); for
         * example a Date whose getTime() is 1000 is stored as 1000 and read back as new
         * Date(1000).
         */
        public final static Property LocalModifiedOn = new Property(22, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(23, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(24, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(25, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(26, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(27, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    /**
     * Builds the DAO from the table configuration alone, with no session attached.
     */
    public KitWriteInDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form but also attaches the owning session, which AbstractDao
     * keeps for session-level features.
     */
    public KitWriteInDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "KIT_WRITE_IN"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals; only KIT_WRITE_IN_ID is NOT NULL, so
        // every other column accepts the NULL that bindValues leaves when a field is null.
        db.execSQL("CREATE TABLE " + constraint + "\"KIT_WRITE_IN\" (" + //
                "\"KIT_WRITE_IN_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: kitWriteInID
                "\"KIT_ID\" TEXT," + // 1: kitID
                "\"PART_NUMBER\" TEXT," + // 2: partNumber
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 3: supplyDescription
                "\"ANNOTATION\" TEXT," + // 4: annotation
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 5: totalAmountExTax
                "\"QUANTITY\" TEXT," + // 6: quantity
                "\"MARKUP\" TEXT," + // 7: markup
                "\"IS_TAXABLE\" INTEGER," + // 8: isTaxable
                "\"TOTAL_TAX\" TEXT," + // 9: totalTax
                "\"MUST_BE_ORDERED\" INTEGER," + // 10: mustBeOrdered
                "\"UNIT_COST_EX_TAX\" TEXT," + // 11: unitCostExTax
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 12: unitSellPriceExTax
                "\"SUPPLIER_ID\" TEXT," + // 13: supplierID
                "\"CATEGORY_ID\" TEXT," + // 14: categoryID
                "\"DISPLAY_ORDER\" INTEGER," + // 15: displayOrder
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 16: unitOfMeasureID
                "\"SUPPLIER_PART_NO\" TEXT," + // 17: supplierPartNo
                "\"SUB_CATEGORY_ID\" TEXT," + // 18: subCategoryID
                "\"CATEGORY_TWO_ID\" TEXT," + // 19: categoryTwoID
                "\"SUB_CATEGORY_TWO_ID\" TEXT," + // 20: subCategoryTwoID
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 21: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 22: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 23: createdOn
                "\"CREATED_BY\" TEXT," + // 24: createdBy
                "\"ARCHIVED\" INTEGER," + // 25: archived
                "\"ARCHIVED_ON\" INTEGER," + // 26: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 27: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true
        // the statement quietly does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIT_WRITE_IN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction;
     * it must stay in step column for column with the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KitWriteIn entity) {
        // Statements are reused between entities, and a null field below is skipped rather than
        // bound, so without clearing first a null would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // The key is bound with no null check, unlike every other column, so the entity must have
        // its identifier set before it is inserted or updated; the schema also makes this column
        // NOT NULL.
        stmt.bindString(1, entity.getKitWriteInID());
 
        String kitID = entity.getKitID();
        // Each nullable column is bound only when its value is present; skipping it leaves the
        // parameter cleared, which SQLite writes as NULL.
        if (kitID != null) {
            stmt.bindString(2, kitID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(3, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(4, supplyDescription);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(5, annotation);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(7, quantity);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(8, markup);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // True is written as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(9, isTaxable ? 1L: 0L);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(11, mustBeOrdered ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(12, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(13, unitSellPriceExTax);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(14, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(15, categoryID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer unboxes and widens to long for bindLong, and readEntity narrows it back
            // with getInt.
            stmt.bindLong(16, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(17, unitOfMeasureID);
        }
 
        String supplierPartNo = entity.getSupplierPartNo();
        if (supplierPartNo != null) {
            stmt.bindString(18, supplierPartNo);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(19, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(20, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(21, subCategoryTwoID);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(22, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Stores the instant as epoch milliseconds, so a time zone is not kept; readEntity
            // rebuilds an equal Date from the same number.
            stmt.bindLong(23, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(24, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(25, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(26, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(27, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(28, archivedBy);
        }
    }

    /**
     * Android SQLiteStatement form of the binding above, with the same positions and null
     * handling, used when the DAO runs on the platform statement type directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KitWriteIn entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit values from the previous bind.
        stmt.clearBindings();
 
        // Position 1 is the primary key, mirroring the other overload; bind positions run from 1,
        // one above each Property ordinal, so ArchivedBy with ordinal 27 binds at 28.
        stmt.bindString(1, entity.getKitWriteInID());
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(2, kitID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(3, partNumber);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(4, supplyDescription);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(5, annotation);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(7, quantity);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(8, markup);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(9, isTaxable ? 1L: 0L);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(11, mustBeOrdered ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(12, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(13, unitSellPriceExTax);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(14, supplierID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(15, categoryID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(16, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(17, unitOfMeasureID);
        }
 
        String supplierPartNo = entity.getSupplierPartNo();
        if (supplierPartNo != null) {
            stmt.bindString(18, supplierPartNo);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(19, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(20, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(21, subCategoryTwoID);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(22, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(23, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(24, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(25, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(26, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(27, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(28, archivedBy);
        }
    }

    /**
     * Reads only the key column of the row; offset is the cursor column where this entity's
     * columns begin, so with offset 3 the key comes from column 3.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // No null check here, since the schema never lets this column be NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KitWriteIn readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from one row, reading column offset + ordinal for each field; with
        // offset 0 archivedBy comes from column 27, with offset 5 from column 32. Each nullable
        // column is tested with isNull first, so SQL NULL becomes a Java null instead of a default
        // such as 0, false or an empty string.
        KitWriteIn entity = new KitWriteIn( //
            cursor.getString(offset + 0), // kitWriteInID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // kitID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // supplyDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // annotation
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalAmountExTax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quantity
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // markup
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isTaxable
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // totalTax
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // mustBeOrdered
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // unitCostExTax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitSellPriceExTax
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // supplierID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categoryID
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // displayOrder
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unitOfMeasureID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // supplierPartNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subCategoryID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // categoryTwoID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // subCategoryTwoID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lastModifiedByUser
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // localModifiedOn
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // createdOn
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // createdBy
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // archived
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // archivedOn
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // archivedBy
        );
        // The entity is returned unattached here; the AbstractDao loading code that calls this
        // decides whether it is cached in the identity scope.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KitWriteIn entity, int offset) {
        // Refills an existing instance in place, the path AbstractDao uses when refreshing or
        // reloading an object it already holds; the column indices and null rules match the
        // constructor-based readEntity above, so both must change together.
        entity.setKitWriteInID(cursor.getString(offset + 0));
        entity.setKitID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSupplyDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAnnotation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalAmountExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMarkup(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getShort(...) != 0 rebuilds the flag, so a stored 1 gives true, 0 gives false, and any
        // other nonzero value also gives true.
        entity.setIsTaxable(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMustBeOrdered(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setUnitCostExTax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSupplierID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCategoryID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplayOrder(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSupplierPartNo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubCategoryID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategoryTwoID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSubCategoryTwoID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLastModifiedByUser(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // A NULL timestamp becomes a null Date rather than new Date(0), so an unset date is told
        // apart from the epoch itself.
        entity.setLocalModifiedOn(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setCreatedOn(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setCreatedBy(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setArchived(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setArchivedBy(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KitWriteIn entity, long rowId) {
        // The key is caller-assigned text rather than the SQLite row id, so rowId is ignored and
        // the identifier already on the entity is returned unchanged.
        return entity.getKitWriteInID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KitWriteIn entity) {
        // A null entity yields a null key instead of an exception; otherwise the key is read
        // straight from the entity without checking that it is set.
        if(entity != null) {
            return entity.getKitWriteInID();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(KitWriteIn entity) {
        // Any call throws, so code using this DAO must read the key with getKey rather than ask
        // whether one is present.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao refill already-loaded entities through the in-place
        // readEntity overload instead of always building new objects.
        return true;
    }
    
}
