/*
 * Maps JobTemplateSupply objects to rows of the JOB_TEMPLATE_SUPPLY SQLite table through
 * greenDAO's AbstractDao, keyed by a String that is also the table's primary key. The 29 columns
 * are listed in Properties, and the same order appears in createTable, in both bindValues
 * overloads as 1-based bind indexes, and in both readEntity overloads as 0-based cursor offsets,
 * so adding or moving a column means changing all five places together. Booleans are written as
 * 1/0 integers, dates as epoch milliseconds, and price, markup and quantity values as text, while
 * null fields become SQL NULL and read back as null.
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
 * DAO for table "JOB_TEMPLATE_SUPPLY".
*/
public class JobTemplateSupplyDao extends AbstractDao<JobTemplateSupply, String> {

    /**
     * Table name for this DAO; the SQL strings in createTable and dropTable spell the name out
     * again instead of using this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_SUPPLY";

    /**
     * Properties of entity JobTemplateSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property whose primary-key flag is true; its column is TEXT
         * PRIMARY KEY NOT NULL, which is why the DAO's key type is String.
         */
        public final static Property JobTemplateSupplyID = new Property(0, String.class, "jobTemplateSupplyID", true, "JOB_TEMPLATE_SUPPLY_ID");
        public final static Property JobTemplateID = new Property(1, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        public final static Property Annotation = new Property(3, String.class, "annotation", false, "ANNOTATION");
        public final static Property PartNumber = new Property(4, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplierPartNumber = new Property(5, String.class, "supplierPartNumber", false, "SUPPLIER_PART_NUMBER");
        /**
         * Boolean properties such as this one map to INTEGER columns that hold 1 or 0, or NULL
         * when unset.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property MustBeOrdered = new Property(7, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * Cost, price, markup, quantity and total values are typed String and stored as TEXT, so
         * ordering on these columns compares text; for example, "10" sorts before "9".
         */
        public final static Property UnitCostExTax = new Property(8, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property UnitSellPriceExTax = new Property(9, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property Markup = new Property(10, String.class, "markup", false, "MARKUP");
        public final static Property Quantity = new Property(11, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(12, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(13, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * The only Integer property; it is written with bindLong and read back with getInt.
         */
        public final static Property DisplayOrder = new Property(14, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property SupplierID = new Property(15, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property SupplyID = new Property(16, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property CategoryID = new Property(17, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property UnitOfMeasureID = new Property(18, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property SubCategoryID = new Property(19, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(20, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        public final static Property SubCategoryTwoID = new Property(21, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
        public final static Property Archived = new Property(22, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch, taken
         * from Date.getTime().
         */
        public final static Property ArchivedOn = new Property(23, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(24, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(25, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(26, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(27, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(28, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds the DAO from its configuration alone, with no session attached.
     */
    public JobTemplateSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a DaoSession, which AbstractDao receives together with the
     * config.
     */
    public JobTemplateSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the readEntity offsets; the
        // trailing comments give each column's ordinal and field.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_SUPPLY\" (" +
                "\"JOB_TEMPLATE_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateSupplyID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 1: jobTemplateID
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 2: supplyDescription
                "\"ANNOTATION\" TEXT," + // 3: annotation
                "\"PART_NUMBER\" TEXT," + // 4: partNumber
                "\"SUPPLIER_PART_NUMBER\" TEXT," + // 5: supplierPartNumber
                "\"IS_TAXABLE\" INTEGER," + // 6: isTaxable
                "\"MUST_BE_ORDERED\" INTEGER," + // 7: mustBeOrdered
                "\"UNIT_COST_EX_TAX\" TEXT," + // 8: unitCostExTax
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 9: unitSellPriceExTax
                "\"MARKUP\" TEXT," + // 10: markup
                "\"QUANTITY\" TEXT," + // 11: quantity
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 12: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 13: totalTax
                "\"DISPLAY_ORDER\" INTEGER," + // 14: displayOrder
                "\"SUPPLIER_ID\" TEXT," + // 15: supplierID
                "\"SUPPLY_ID\" TEXT," + // 16: supplyID
                "\"CATEGORY_ID\" TEXT," + // 17: categoryID
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 18: unitOfMeasureID
                "\"SUB_CATEGORY_ID\" TEXT," + // 19: subCategoryID
                "\"CATEGORY_TWO_ID\" TEXT," + // 20: categoryTwoID
                "\"SUB_CATEGORY_TWO_ID\" TEXT," + // 21: subCategoryTwoID
                "\"ARCHIVED\" INTEGER," + // 22: archived
                "\"ARCHIVED_ON\" INTEGER," + // 23: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 24: archivedBy
                "\"CREATED_ON\" INTEGER," + // 25: createdOn
                "\"CREATED_BY\" TEXT," + // 26: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 27: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 28: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS, so a missing table is not an
        // error; with false, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_SUPPLY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, where bind index n holds property
     * ordinal n-1; for example, displayOrder (ordinal 14) goes to index 15. The SQLiteStatement
     * overload below does the same binding, and the two must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateSupply entity) {
        // Clearing first matters if the statement is reused: a field skipped below because it is
        // null would otherwise keep the value bound for an earlier entity instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // The key is bound with no null check, so it has to be set on the entity before insert or
        // update.
        stmt.bindString(1, entity.getJobTemplateSupplyID());
 
        String jobTemplateID = entity.getJobTemplateID();
        // Each nullable field is bound only when present; an index left unbound after
        // clearBindings is stored as SQL NULL.
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(3, supplyDescription);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(4, annotation);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(5, partNumber);
        }
 
        String supplierPartNumber = entity.getSupplierPartNumber();
        if (supplierPartNumber != null) {
            stmt.bindString(6, supplierPartNumber);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // true binds 1 and false binds 0, while null leaves the column NULL, so all three
            // states survive a save and reload.
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(8, mustBeOrdered ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(9, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(10, unitSellPriceExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(11, markup);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(12, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(13, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(14, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        // Besides giving NULL for an unset value, this check keeps the unboxing in bindLong from
        // throwing a NullPointerException.
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long; for example, a display order of 3 is
            // stored as 3.
            stmt.bindLong(15, displayOrder);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(16, supplierID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(17, supplyID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(18, categoryID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(19, unitOfMeasureID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(20, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(21, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(22, subCategoryTwoID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(23, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // A date is stored as its millisecond value; for example, new Date(1000) binds 1000,
            // and readEntity turns that back into new Date(1000).
            stmt.bindLong(24, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(25, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(26, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(27, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(28, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Index 29 is the last column and matches ordinal 28, the final entry in Properties.
            stmt.bindLong(29, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, but for a raw Android SQLiteStatement;
     * any change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateSupply entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateSupplyID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String supplyDescription = entity.getSupplyDescription();
        if (supplyDescription != null) {
            stmt.bindString(3, supplyDescription);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(4, annotation);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(5, partNumber);
        }
 
        String supplierPartNumber = entity.getSupplierPartNumber();
        if (supplierPartNumber != null) {
            stmt.bindString(6, supplierPartNumber);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(8, mustBeOrdered ? 1L: 0L);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(9, unitCostExTax);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(10, unitSellPriceExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(11, markup);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(12, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(13, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(14, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        // Unboxing is guarded here just as in the other overload, so a null display order is left
        // as NULL.
        if (displayOrder != null) {
            stmt.bindLong(15, displayOrder);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(16, supplierID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(17, supplyID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(18, categoryID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(19, unitOfMeasureID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(20, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(21, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(22, subCategoryTwoID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(23, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(24, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(25, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(26, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(27, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(28, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(29, localModifiedOn.getTime());
        }
    }

    /**
     * Reads only the first column of this entity's block, which holds the primary key, without
     * building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTemplateSupply readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's block starts, so the same code can read
        // a plain query (offset 0) or a joined row where other columns come first; with offset 5,
        // displayOrder is read from column 19. Arguments follow the constructor's parameter order,
        // which must match ordinals 0 to 28.
        JobTemplateSupply entity = new JobTemplateSupply(
            cursor.getString(offset + 0), // jobTemplateSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplyDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // annotation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // partNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // supplierPartNumber
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isTaxable
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // mustBeOrdered
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unitCostExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unitSellPriceExTax
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // markup
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // quantity
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalAmountExTax
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // totalTax
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // displayOrder
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // supplierID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // supplyID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // categoryID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // unitOfMeasureID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // subCategoryID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // categoryTwoID
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // subCategoryTwoID
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // archived
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // archivedOn
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // archivedBy
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // createdOn
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // createdBy
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lastModifiedByUser
            cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)) // localModifiedOn
        );
        // A fresh object is returned on each call, unlike the overload below, which fills an
        // existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobTemplateSupply entity, int offset) {
        // Overwrites every field of an existing entity from the row, the key included, so a column
        // that is NULL in the row sets its field to null instead of leaving the old value.
        entity.setJobTemplateSupplyID(cursor.getString(offset + 0));
        entity.setJobTemplateID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnnotation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPartNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSupplierPartNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero integer reads as true, so a 2 stored by other code would still load as true
        // and only 0 loads as false.
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMustBeOrdered(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUnitCostExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMarkup(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuantity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalAmountExTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotalTax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The int from getInt is autoboxed to Integer for the setter; only a NULL column gives
        // null.
        entity.setDisplayOrder(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSupplierID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSupplyID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCategoryID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubCategoryID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCategoryTwoID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubCategoryTwoID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setArchived(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        // Stored milliseconds become a new Date on every read; a stored 0 becomes the epoch
        // instant, which is different from NULL, which gives null.
        entity.setArchivedOn(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setArchivedBy(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCreatedOn(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setCreatedBy(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLastModifiedByUser(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLocalModifiedOn(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateSupply entity, long rowId) {
        // The key is the entity's own string ID, so the SQLite rowId from the insert is ignored
        // and the key stays as it was before the insert.
        return entity.getJobTemplateSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobTemplateSupply entity) {
        // A null entity gives a null key instead of throwing, so callers can pass entities that
        // may be null.
        if(entity != null) {
            return entity.getJobTemplateSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobTemplateSupply entity) {
        // Always throws UnsupportedOperationException, so code that works with this DAO has to
        // check getKey for null instead of calling hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this entity type can be updated after they
        // are inserted.
        return true;
    }
    
}
