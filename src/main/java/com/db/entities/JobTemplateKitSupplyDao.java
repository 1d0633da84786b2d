/*
 * Maps JobTemplateKitSupply objects to rows of the SQLite table JOB_TEMPLATE_KIT_SUPPLY through
 * greenDAO's AbstractDao, keyed by a text ID. Properties gives each field an ordinal and a column
 * name. createTable lays the columns out in that same order. Both bindValues overloads write each
 * field to statement parameter ordinal+1, and the readEntity methods read it back from cursor
 * column offset+ordinal. Booleans are stored as 0/1 integers, dates as millisecond longs, and
 * prices, markup and quantity as text. A column added, removed or moved must change in all four
 * places together, or values land in the wrong columns.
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
 * The second type argument is String because the primary key column is TEXT, not an integer rowid
 * alias. Every key passed to or returned from this DAO is the jobTemplateKitSupplyID value.
 */
public class JobTemplateKitSupplyDao extends AbstractDao<JobTemplateKitSupply, String> {

    /**
     * Holds the same table name that createTable and dropTable spell out again inside their SQL
     * strings, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_KIT_SUPPLY";

    /**
     * Each Property holds an ordinal, a Java type, the entity field name, a primary-key flag and
     * the column name. The ordinal is the column's 0-based position in the table and in cursor
     * rows, and the bind index in bindValues is ordinal+1.
     */
    public static class Properties {
        /**
         * This is the only Property whose primary-key flag is true, so this text ID is the key
         * that readKey, getKey and updateKeyAfterInsert all return.
         */
        public final static Property JobTemplateKitSupplyID = new Property(0, String.class, "jobTemplateKitSupplyID", true, "JOB_TEMPLATE_KIT_SUPPLY_ID");
        public final static Property JobTemplateKitID = new Property(1, String.class, "jobTemplateKitID", false, "JOB_TEMPLATE_KIT_ID");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        public final static Property Annotation = new Property(3, String.class, "annotation", false, "ANNOTATION");
        public final static Property PartNumber = new Property(4, String.class, "partNumber", false, "PART_NUMBER");
        /**
         * Declared as Boolean but kept in an INTEGER column. bindValues writes 1 or 0, and
         * readEntity reads any non-zero value as true, so a stored 2 also loads as true.
         */
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property MustBeOrdered = new Property(6, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        /**
         * Declared as String and kept in a TEXT column, like the cost, markup, quantity, total and
         * tax fields. SQLite therefore compares these values as text, so in an ORDER BY on this
         * column "10" sorts before "9".
         */
        public final static Property UnitSellPriceExTax = new Property(7, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property UnitCostExTax = new Property(8, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(9, String.class, "markup", false, "MARKUP");
        public final static Property Quantity = new Property(10, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(11, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(12, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Ordinal 13 means this value is bound at parameter 14 and read from cursor column
         * offset+13. The Integer is widened to long when bound.
         */
        public final static Property DisplayOrder = new Property(13, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property SupplierID = new Property(14, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property SupplyID = new Property(15, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property CategoryID = new Property(16, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property UnitOfMeasureID = new Property(17, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property SubCategoryID = new Property(18, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(19, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        public final static Property SubCategoryTwoID = new Property(20, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
        public final static Property Archived = new Property(21, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date fields such as this one are stored as INTEGER milliseconds from Date.getTime() and
         * rebuilt with new Date(long). For example, a Date of 1000 ms after the epoch is stored as
         * 1000.
         */
        public final static Property ArchivedOn = new Property(22, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(23, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(24, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(25, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(26, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(27, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public JobTemplateKitSupplyDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but it also hands the DaoSession to the base class,
     * tying this DAO to that session.
     */
    public JobTemplateKitSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are listed in Property ordinal order, as the trailing index comments show.
        // Only the primary key is NOT NULL, so every other column accepts NULL, which matches the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_KIT_SUPPLY\" (" +
                "\"JOB_TEMPLATE_KIT_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateKitSupplyID
                "\"JOB_TEMPLATE_KIT_ID\" TEXT," + // 1: jobTemplateKitID
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 2: supplyDescription
                "\"ANNOTATION\" TEXT," + // 3: annotation
                "\"PART_NUMBER\" TEXT," + // 4: partNumber
                "\"IS_TAXABLE\" INTEGER," + // 5: isTaxable
                "\"MUST_BE_ORDERED\" INTEGER," + // 6: mustBeOrdered
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 7: unitSellPriceExTax
                "\"UNIT_COST_EX_TAX\" TEXT," + // 8: unitCostExTax
                "\"MARKUP\" TEXT," + // 9: markup
                "\"QUANTITY\" TEXT," + // 10: quantity
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 11: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 12: totalTax
                "\"DISPLAY_ORDER\" INTEGER," + // 13: displayOrder
                "\"SUPPLIER_ID\" TEXT," + // 14: supplierID
                "\"SUPPLY_ID\" TEXT," + // 15: supplyID
                "\"CATEGORY_ID\" TEXT," + // 16: categoryID
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 17: unitOfMeasureID
                "\"SUB_CATEGORY_ID\" TEXT," + // 18: subCategoryID
                "\"CATEGORY_TWO_ID\" TEXT," + // 19: categoryTwoID
                "\"SUB_CATEGORY_TWO_ID\" TEXT," + // 20: subCategoryTwoID
                "\"ARCHIVED\" INTEGER," + // 21: archived
                "\"ARCHIVED_ON\" INTEGER," + // 22: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 23: archivedBy
                "\"CREATED_ON\" INTEGER," + // 24: createdOn
                "\"CREATED_BY\" TEXT," + // 25: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 26: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 27: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent. With true, a missing
        // table is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_KIT_SUPPLY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of a greenDAO DatabaseStatement from one entity, using index = Property
     * ordinal + 1. For example, displayOrder (ordinal 13) goes to index 14. Keep this overload
     * identical to the SQLiteStatement one below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateKitSupply entity) {
        // The statement may be reused across entities. Clearing first makes every parameter
        // skipped below for a null field read as SQL NULL; without this, a null field would keep
        // the previous entity's value.
        stmt.clearBindings();
 
        // The key is bound with no null check, unlike every other field. The column is declared
        // NOT NULL, so each entity is expected to carry an ID before it is written.
        stmt.bindString(1, entity.getJobTemplateKitSupplyID());
 
        // The same pattern repeats for each nullable field: read the getter once, and bind only
        // when it is non-null, so a null field stays NULL in the row.
        String jobTemplateKitID = entity.getJobTemplateKitID();
        if (jobTemplateKitID != null) {
            stmt.bindString(2, jobTemplateKitID);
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
 
        // Stored as 1 for true and 0 for false. When the Boolean is null, no binding is made and
        // the column is NULL, which readEntity turns back into null.
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(7, mustBeOrdered ? 1L: 0L);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(8, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(9, unitCostExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(10, markup);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(11, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(12, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(13, totalTax);
        }
 
        // Bound with bindLong, which widens the Integer to long. readEntity narrows it back with
        // getInt.
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(14, displayOrder);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(15, supplierID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(16, supplyID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(17, categoryID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(18, unitOfMeasureID);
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
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(22, archived ? 1L: 0L);
        }
 
        // Dates are stored as getTime() milliseconds, so a Date 1500 ms after the epoch is written
        // as 1500. Time zone is not stored; only the instant is kept.
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(23, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(24, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(25, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(26, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(27, lastModifiedByUser);
        }
 
        // The last parameter is 28, one more than the highest ordinal of 27, so the statement
        // built from this table needs 28 placeholders.
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(28, localModifiedOn.getTime());
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but for Android's own SQLiteStatement.
     * Index numbers and null handling must match the other overload exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateKitSupply entity) {
        // Clears values left from an earlier entity so that null fields below end up as NULL, as
        // in the other overload.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateKitSupplyID());
 
        String jobTemplateKitID = entity.getJobTemplateKitID();
        if (jobTemplateKitID != null) {
            stmt.bindString(2, jobTemplateKitID);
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
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(7, mustBeOrdered ? 1L: 0L);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(8, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(9, unitCostExTax);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(10, markup);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(11, quantity);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(12, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(13, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(14, displayOrder);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(15, supplierID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(16, supplyID);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(17, categoryID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(18, unitOfMeasureID);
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
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(22, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(23, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(24, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(25, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(26, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(27, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(28, localModifiedOn.getTime());
        }
    }

    /**
     * Returns only the key from the row: the text in column offset+0, the first of this entity's
     * columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row. offset is the column index where this entity's
     * columns start, so the same reader still works when these columns do not begin at 0. Field n
     * is read from offset+n.
     */
    @Override
    public JobTemplateKitSupply readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the entity constructor's parameter order, which here
        // matches the Property ordinals 0 to 27. Each nullable column is checked with isNull
        // first, so a NULL column becomes a Java null instead of 0, false or an empty string.
        JobTemplateKitSupply entity = new JobTemplateKitSupply(
            cursor.getString(offset + 0), // jobTemplateKitSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateKitID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplyDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // annotation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // partNumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTaxable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // mustBeOrdered
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unitSellPriceExTax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unitCostExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // markup
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quantity
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // totalAmountExTax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalTax
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // displayOrder
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // supplierID
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // supplyID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoryID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unitOfMeasureID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subCategoryID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // categoryTwoID
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // subCategoryTwoID
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // archived
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // archivedOn
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // archivedBy
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // createdOn
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // createdBy
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lastModifiedByUser
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)) // localModifiedOn
        );
        // Returns the new object; nothing here caches it or ties it to the cursor.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same column mapping as
     * the constructor-based readEntity above. Any change to one must be mirrored in the other.
     */
    @Override
    public void readEntity(Cursor cursor, JobTemplateKitSupply entity, int offset) {
        // The key column is read with no isNull check, relying on the NOT NULL constraint from
        // createTable.
        entity.setJobTemplateKitSupplyID(cursor.getString(offset + 0));
        entity.setJobTemplateKitID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnnotation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPartNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A NULL column gives null, while 0 gives false and any other integer gives true. For
        // example, a stored 1 sets isTaxable to true.
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setMustBeOrdered(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnitCostExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMarkup(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuantity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalAmountExTax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTotalTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt narrows the stored integer back to int, undoing the widening bindLong did on
        // write.
        entity.setDisplayOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSupplierID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSupplyID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategoryID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubCategoryID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCategoryTwoID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSubCategoryTwoID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setArchived(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        // Rebuilds the Date from the stored millisecond count. For example, 1500 becomes a Date
        // 1500 ms after the epoch, and NULL becomes null.
        entity.setArchivedOn(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setArchivedBy(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreatedOn(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setCreatedBy(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLastModifiedByUser(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLocalModifiedOn(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
     }
    
    /**
     * The key is the entity's own text ID, not the SQLite row ID, so rowId is ignored and the ID
     * already on the entity is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateKitSupply entity, long rowId) {
        return entity.getJobTemplateKitSupplyID();
    }
    
    /**
     * Returns the entity's text ID, or null when the entity itself is null rather than throwing.
     */
    @Override
    public String getKey(JobTemplateKitSupply entity) {
        if(entity != null) {
            return entity.getJobTemplateKitSupplyID();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException; no key check is done here.
     */
    @Override
    public boolean hasKey(JobTemplateKitSupply entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true unconditionally, so the base class treats instances of this entity as
     * changeable in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
