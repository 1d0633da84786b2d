/*
 * Maps JobTemplateKit objects to rows of the JOB_TEMPLATE_KIT SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. Properties gives each field an ordinal and a column name, and
 * createTable lays the columns out in that order. The two bindValues methods write each field into
 * statement slot ordinal + 1, and both readEntity methods read it back from cursor position offset
 * + ordinal. All four depend on this one column order, so adding, removing or reordering a field
 * means changing every one of them together. Nulls survive the round trip: null fields are left
 * unbound, and NULL columns are read back as null.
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
 * The second type argument, String, is the primary-key type, so rows are identified by the text
 * JOB_TEMPLATE_KIT_ID rather than by SQLite's numeric row id.
 */
public class JobTemplateKitDao extends AbstractDao<JobTemplateKit, String> {

    /**
     * createTable and dropTable spell the table name out as their own literal instead of using
     * this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_KIT";

    /**
     * Column descriptors for queries. The first constructor argument is the ordinal, which is both
     * the cursor offset readEntity reads and one less than the bind slot bindValues uses. Only
     * JobTemplateKitID passes true as the primary-key flag.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key: it is bound to slot 1 and read from offset + 0.
         */
        public final static Property JobTemplateKitID = new Property(0, String.class, "jobTemplateKitID", true, "JOB_TEMPLATE_KIT_ID");
        public final static Property JobTemplateID = new Property(1, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property KitID = new Property(2, String.class, "kitID", false, "KIT_ID");
        public final static Property PartNumber = new Property(3, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property KitDescription = new Property(5, String.class, "kitDescription", false, "KIT_DESCRIPTION");
        /**
         * Markup and the money fields that follow are String properties stored as TEXT. SQL
         * ordering on them therefore compares text, not numbers, so '10' sorts before '9'.
         */
        public final static Property Markup = new Property(6, String.class, "markup", false, "MARKUP");
        public final static Property TotalCost = new Property(7, String.class, "totalCost", false, "TOTAL_COST");
        public final static Property UnitSellPriceExTax = new Property(8, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property UnitCostExTax = new Property(9, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property TotalTax = new Property(10, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property TotalAmountExTax = new Property(11, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        /**
         * Integer properties such as Pricing and DisplayOrder are stored as INTEGER, and their
         * values widen to long when bound.
         */
        public final static Property Pricing = new Property(12, Integer.class, "pricing", false, "PRICING");
        public final static Property Quantity = new Property(13, String.class, "quantity", false, "QUANTITY");
        public final static Property DisplayOrder = new Property(14, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and NULL is kept as a third state.
         */
        public final static Property IsTaxable = new Property(15, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property UnitOfMeasureID = new Property(16, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property AccountIncomeCode = new Property(17, String.class, "accountIncomeCode", false, "ACCOUNT_INCOME_CODE");
        public final static Property CategoryID = new Property(18, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property SubCategoryID = new Property(19, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(20, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        public final static Property SubCategoryTwoID = new Property(21, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
        public final static Property Archived = new Property(22, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, taken from
         * Date.getTime.
         */
        public final static Property ArchivedOn = new Property(23, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(24, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(25, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(26, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(27, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Ordinal 28 is the last one, so the table and each bind or read sequence have 29 columns
         * in all.
         */
        public final static Property LocalModifiedOn = new Property(28, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Passes only the configuration to AbstractDao, so no DaoSession is attached.
     */
    public JobTemplateKitDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the constructor above, but it also hands the owning DaoSession to AbstractDao.
     */
    public JobTemplateKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, 0 to 28. Only the primary key is NOT NULL,
        // so every other column may hold NULL. Boolean and Date fields are declared INTEGER
        // because they are written as 1/0 and as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_KIT\" (" + //
                "\"JOB_TEMPLATE_KIT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateKitID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 1: jobTemplateID
                "\"KIT_ID\" TEXT," + // 2: kitID
                "\"PART_NUMBER\" TEXT," + // 3: partNumber
                "\"NAME\" TEXT," + // 4: name
                "\"KIT_DESCRIPTION\" TEXT," + // 5: kitDescription
                "\"MARKUP\" TEXT," + // 6: markup
                "\"TOTAL_COST\" TEXT," + // 7: totalCost
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 8: unitSellPriceExTax
                "\"UNIT_COST_EX_TAX\" TEXT," + // 9: unitCostExTax
                "\"TOTAL_TAX\" TEXT," + // 10: totalTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 11: totalAmountExTax
                "\"PRICING\" INTEGER," + // 12: pricing
                "\"QUANTITY\" TEXT," + // 13: quantity
                "\"DISPLAY_ORDER\" INTEGER," + // 14: displayOrder
                "\"IS_TAXABLE\" INTEGER," + // 15: isTaxable
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 16: unitOfMeasureID
                "\"ACCOUNT_INCOME_CODE\" TEXT," + // 17: accountIncomeCode
                "\"CATEGORY_ID\" TEXT," + // 18: categoryID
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
        // When ifExists is true, IF EXISTS is added so that dropping a table that is absent raises
        // no error. A drop discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_KIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateKit entity) {
        // Null fields are skipped rather than bound, so earlier bindings must be cleared first.
        // Otherwise a reused statement would write the previous entity's value wherever this
        // entity has null. A cleared slot executes as NULL.
        stmt.clearBindings();
 
        // Unlike every other field, the key is bound without a null check, so the entity must
        // carry its ID before it is inserted or updated.
        stmt.bindString(1, entity.getJobTemplateKitID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(3, kitID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(4, partNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(6, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(7, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(8, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(9, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(10, unitCostExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(11, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(12, totalAmountExTax);
        }
 
        Integer pricing = entity.getPricing();
        if (pricing != null) {
            // The Integer unboxes and widens to long. A null pricing leaves slot 13 unbound, so
            // the column gets NULL.
            stmt.bindLong(13, pricing);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(14, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(15, displayOrder);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // True is written as 1 and false as 0, while null stays NULL. readEntity turns these
            // back into the same three states.
            stmt.bindLong(16, isTaxable ? 1L: 0L);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(17, unitOfMeasureID);
        }
 
        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(18, accountIncomeCode);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(19, categoryID);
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
            // getTime yields epoch milliseconds, the same long that readEntity passes to new Date.
            // A Date whose getTime() is 1500 is stored as 1500 and read back as an equal Date.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateKit entity) {
        // Clearing is needed for the same reason as above: without it, skipped null fields would
        // keep values bound for an earlier entity.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateKitID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(3, kitID);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(4, partNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(6, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(7, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(8, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(9, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(10, unitCostExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(11, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(12, totalAmountExTax);
        }
 
        Integer pricing = entity.getPricing();
        if (pricing != null) {
            // Slot 13 takes pricing as a long here too, matching the INTEGER column and the getInt
            // read in readEntity.
            stmt.bindLong(13, pricing);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(14, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(15, displayOrder);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(16, isTaxable ? 1L: 0L);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(17, unitOfMeasureID);
        }
 
        String accountIncomeCode = entity.getAccountIncomeCode();
        if (accountIncomeCode != null) {
            stmt.bindString(18, accountIncomeCode);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(19, categoryID);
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
            // Slot 29 is the last one, holding localModifiedOn, ordinal 28, as epoch milliseconds.
            stmt.bindLong(29, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor. The offset is non-zero
        // when other columns come before that block in the row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTemplateKit readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before it is read, because getInt, getShort
        // and getLong return primitives that cannot carry null. The key column is read without
        // that check because the table declares it NOT NULL.
        JobTemplateKit entity = new JobTemplateKit( //
            cursor.getString(offset + 0), // jobTemplateKitID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // kitID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // partNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // kitDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // markup
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalCost
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unitSellPriceExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // unitCostExTax
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // totalTax
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // totalAmountExTax
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pricing
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // quantity
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // displayOrder
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isTaxable
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unitOfMeasureID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // accountIncomeCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // categoryID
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
        // The cursor is not moved or closed here; the caller keeps control of its position and
        // lifetime.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobTemplateKit entity, int offset) {
        // Overwrites every field of an existing entity, its key included, using the same column
        // layout instead of allocating a new object. A NULL column sets the field to null rather
        // than leaving its old value.
        entity.setJobTemplateKitID(cursor.getString(offset + 0));
        entity.setJobTemplateID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKitID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPartNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKitDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMarkup(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalCost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnitCostExTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotalTax(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalAmountExTax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Integer columns go through getInt, so values outside the int range would not survive
        // this read. bindValues only ever writes int values into these columns.
        entity.setPricing(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setQuantity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDisplayOrder(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // Any non-zero stored value reads back as true, which matches the 1/0 that bindValues
        // writes.
        entity.setIsTaxable(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setUnitOfMeasureID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAccountIncomeCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategoryID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSubCategoryID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCategoryTwoID(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSubCategoryTwoID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setArchived(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        // Date columns are rebuilt from the stored epoch milliseconds, mirroring the getTime call
        // in bindValues.
        entity.setArchivedOn(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setArchivedBy(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCreatedOn(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setCreatedBy(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLastModifiedByUser(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLocalModifiedOn(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateKit entity, long rowId) {
        // The SQLite rowId from the insert is ignored and the entity's own text ID is returned,
        // because that ID, not the row id, is the key.
        return entity.getJobTemplateKitID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobTemplateKit entity) {
        // A null entity gives null instead of an exception. Otherwise the result is the
        // JobTemplateKitID, which is itself null if it was never set.
        if(entity != null) {
            return entity.getJobTemplateKitID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobTemplateKit entity) {
        // Throws UnsupportedOperationException for every entity, whatever its fields hold, so the
        // key here has to be read through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, telling AbstractDao that objects of this type may have
        // their fields set after construction, as the in-place readEntity overload does through
        // the entity's setters.
        return true;
    }
}
