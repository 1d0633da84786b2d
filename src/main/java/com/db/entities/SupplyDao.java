/*
 * Maps Supply objects to and from rows of the SUPPLY table through greenDAO's AbstractDao, and
 * adds "deep" loading that also fills each supply's SupplyCategory in the same query. Writes go
 * through the two bindValues overloads, and reads go through readKey and the readEntity overloads.
 * All of them rely on one fixed column order: the Property ordinals, the CREATE TABLE column list,
 * the 1-based bind indexes and the cursor offsets must agree, so adding or moving a column means
 * changing all four together. Deep loading builds one cached SELECT with a LEFT JOIN and splits
 * each result row at the end of the SUPPLY columns. It reaches the category DAO through the stored
 * DaoSession.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "SUPPLY".
 */
public class SupplyDao extends AbstractDao<Supply, String> {

    /**
     * The SQL strings in this class write "SUPPLY" out literally instead of using this constant,
     * so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "SUPPLY";

    /**
     * Properties of entity Supply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals its cursor offset in
         * readEntity and is one less than its bind index; for example, Markup is ordinal 7, read
         * at offset + 7 and bound at index 8. Only SupplyID passes true as the primary-key flag.
         */
        public final static Property SupplyID = new Property(0, String.class, "supplyID", true, "SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property UnitSellPriceExTax = new Property(4, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and a null Boolean is stored as SQL
         * NULL, so each flag has three possible states.
         */
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsFavourite = new Property(6, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property Markup = new Property(7, String.class, "markup", false, "MARKUP");
        public final static Property MustBeOrdered = new Property(8, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        public final static Property SupplierID = new Property(9, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property SubCategoryID = new Property(10, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(11, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        public final static Property SubCategoryTwoID = new Property(12, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
        public final static Property UnitOfMeasureID = new Property(13, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property Tax = new Property(14, String.class, "tax", false, "TAX");
        public final static Property Annotation = new Property(15, String.class, "annotation", false, "ANNOTATION");
        public final static Property IsInventoryItem = new Property(16, Boolean.class, "isInventoryItem", false, "IS_INVENTORY_ITEM");
        public final static Property PackOrBoxQuantity = new Property(17, String.class, "packOrBoxQuantity", false, "PACK_OR_BOX_QUANTITY");
        public final static Property Location = new Property(18, String.class, "location", false, "LOCATION");
        public final static Property Active = new Property(19, Boolean.class, "active", false, "ACTIVE");
        public final static Property Archived = new Property(20, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime() and are rebuilt
         * with new Date(long) when read.
         */
        public final static Property ArchivedOn = new Property(21, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(22, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(23, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(24, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(25, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(26, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CategoryID = new Property(27, String.class, "categoryID", false, "CATEGORY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and getSelectDeep and loadCurrentDeep
     * dereference it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession unset, so attachEntity hands null to each loaded entity.
     */
    public SupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity and the deep queries can reach it and, through it, the
     * SupplyCategory DAO.
     */
    public SupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement adds IF NOT EXISTS, so it can run on a database that
        // already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions here must match the Property ordinals. Prices, markup, tax and
        // quantities are TEXT, so they come back as strings with no numeric parsing in this class.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLY\" (" + //
                "\"SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplyID
                "\"PART_NUMBER\" TEXT," + // 1: partNumber
                "\"SUPPLY_DESCRIPTION\" TEXT," + // 2: supplyDescription
                "\"UNIT_COST_EX_TAX\" TEXT," + // 3: unitCostExTax
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 4: unitSellPriceExTax
                "\"IS_TAXABLE\" INTEGER," + // 5: isTaxable
                "\"IS_FAVOURITE\" INTEGER," + // 6: isFavourite
                "\"MARKUP\" TEXT," + // 7: markup
                "\"MUST_BE_ORDERED\" INTEGER," + // 8: mustBeOrdered
                "\"SUPPLIER_ID\" TEXT," + // 9: supplierID
                "\"SUB_CATEGORY_ID\" TEXT," + // 10: subCategoryID
                "\"CATEGORY_TWO_ID\" TEXT," + // 11: categoryTwoID
                "\"SUB_CATEGORY_TWO_ID\" TEXT," + // 12: subCategoryTwoID
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 13: unitOfMeasureID
                "\"TAX\" TEXT," + // 14: tax
                "\"ANNOTATION\" TEXT," + // 15: annotation
                "\"IS_INVENTORY_ITEM\" INTEGER," + // 16: isInventoryItem
                "\"PACK_OR_BOX_QUANTITY\" TEXT," + // 17: packOrBoxQuantity
                "\"LOCATION\" TEXT," + // 18: location
                "\"ACTIVE\" INTEGER," + // 19: active
                "\"ARCHIVED\" INTEGER," + // 20: archived
                "\"ARCHIVED_ON\" INTEGER," + // 21: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 22: archivedBy
                "\"CREATED_BY\" TEXT," + // 23: createdBy
                "\"CREATED_ON\" INTEGER," + // 24: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 25: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 26: localModifiedOn
                "\"CATEGORY_ID\" TEXT);"); // 27: categoryID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all of its rows. With ifExists false, dropping a missing table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLY\"";
        db.execSQL(sql);
    }

    /**
     * Fills the positional parameters of an insert or update statement from the entity, using bind
     * index = Property ordinal + 1. This overload and the SQLiteStatement one below are identical
     * and must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Supply entity) {
        // Statements are reused, so clearing first keeps a previous entity's value from staying
        // bound where the current field is null; a skipped bind then writes SQL NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check, unlike every other field, so supplyID must be set
        // before insert; its column is declared PRIMARY KEY NOT NULL.
        stmt.bindString(1, entity.getSupplyID());
 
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
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(5, unitSellPriceExTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // true becomes 1 and false becomes 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(7, isFavourite ? 1L: 0L);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(8, markup);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(9, mustBeOrdered ? 1L: 0L);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(10, supplierID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(11, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(12, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(13, subCategoryTwoID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(14, unitOfMeasureID);
        }
 
        String tax = entity.getTax();
        if (tax != null) {
            stmt.bindString(15, tax);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(16, annotation);
        }
 
        Boolean isInventoryItem = entity.getIsInventoryItem();
        if (isInventoryItem != null) {
            stmt.bindLong(17, isInventoryItem ? 1L: 0L);
        }
 
        String packOrBoxQuantity = entity.getPackOrBoxQuantity();
        if (packOrBoxQuantity != null) {
            stmt.bindString(18, packOrBoxQuantity);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(19, location);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(20, active ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(21, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime() gives epoch milliseconds, and readEntity turns that long back into a Date.
            stmt.bindLong(22, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(23, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(24, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(25, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(26, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(27, localModifiedOn.getTime());
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(28, categoryID);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * index of each field must stay the same in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Supply entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSupplyID());
 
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
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(5, unitSellPriceExTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(7, isFavourite ? 1L: 0L);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(8, markup);
        }
 
        Boolean mustBeOrdered = entity.getMustBeOrdered();
        if (mustBeOrdered != null) {
            stmt.bindLong(9, mustBeOrdered ? 1L: 0L);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(10, supplierID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(11, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(12, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(13, subCategoryTwoID);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(14, unitOfMeasureID);
        }
 
        String tax = entity.getTax();
        if (tax != null) {
            stmt.bindString(15, tax);
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(16, annotation);
        }
 
        Boolean isInventoryItem = entity.getIsInventoryItem();
        if (isInventoryItem != null) {
            stmt.bindLong(17, isInventoryItem ? 1L: 0L);
        }
 
        String packOrBoxQuantity = entity.getPackOrBoxQuantity();
        if (packOrBoxQuantity != null) {
            stmt.bindString(18, packOrBoxQuantity);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(19, location);
        }
 
        Boolean active = entity.getActive();
        if (active != null) {
            stmt.bindLong(20, active ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(21, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(22, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(23, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(24, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(25, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(26, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(27, localModifiedOn.getTime());
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(28, categoryID);
        }
    }

    /**
     * Runs the base attach step first, then gives the entity this DAO's session.
     */
    @Override
    protected final void attachEntity(Supply entity) {
        super.attachEntity(entity);
        // When the one-argument constructor was used, daoSession is null here.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the row block, read with no null check because the column is
     * NOT NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Supply from the 28 columns that start at offset. A non-zero offset lets the
     * same code read a SUPPLY block that is not at the start of a joined row.
     */
    @Override
    public Supply readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read, because getShort or
        // getLong on NULL would give 0 and turn a missing value into false or the 1970 epoch
        // instead of null.
        Supply entity = new Supply( //
            cursor.getString(offset + 0), // supplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplyDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitCostExTax
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unitSellPriceExTax
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTaxable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isFavourite
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // markup
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // mustBeOrdered
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // supplierID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subCategoryID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryTwoID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // subCategoryTwoID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unitOfMeasureID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tax
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // annotation
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isInventoryItem
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // packOrBoxQuantity
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // location
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // active
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // archived
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // archivedOn
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // archivedBy
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // createdBy
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // createdOn
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lastModifiedByUser
            cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)), // localModifiedOn
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // categoryID
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row in place, using the same offsets
     * and conversions as the constructor-based readEntity; this lets a cached entity be refreshed
     * without creating a new object.
     */
    @Override
    public void readEntity(Cursor cursor, Supply entity, int offset) {
        // The key is also reset, so after this call the entity takes the row's identity.
        entity.setSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsFavourite(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setMarkup(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMustBeOrdered(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSupplierID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubCategoryID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategoryTwoID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubCategoryTwoID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTax(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAnnotation(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsInventoryItem(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setPackOrBoxQuantity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setActive(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setArchived(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setArchivedBy(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCreatedBy(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreatedOn(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLocalModifiedOn(cursor.isNull(offset + 26) ? null : new java.util.Date(cursor.getLong(offset + 26)));
        entity.setCategoryID(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * The key is the entity's own string supplyID, not the SQLite rowId, so rowId is ignored and
     * the key set before insert is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Supply entity, long rowId) {
        return entity.getSupplyID();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(Supply entity) {
        if(entity != null) {
            return entity.getSupplyID();
        } else {
            return null;
        }
    }

    /**
     * Any call throws UnsupportedOperationException, so key checks for this entity must use getKey
     * instead.
     */
    @Override
    public boolean hasKey(Supply entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets loaded entities be updated in place, which is what the three-argument
     * readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Caches the deep SELECT prefix; it is built on first use by getSelectDeep.
     */
    private String selectDeep;
    
    /**
     * Builds the SELECT once and returns the cached text on later calls. The result has SUPPLY's
     * columns under alias T followed by SUPPLY_CATEGORY's columns under alias T0, and it ends
     * before any WHERE clause.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The T columns come first and in Property order, so the category columns begin at
            // offset getAllColumns().length, which is 28 here.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSupplyCategoryDao().getAllColumns());
            builder.append(" FROM SUPPLY T");
            // A LEFT JOIN keeps supplies whose CATEGORY_ID is null or has no matching category;
            // their T0 columns come back as NULL.
            builder.append(" LEFT JOIN SUPPLY_CATEGORY T0 ON T.\"CATEGORY_ID\"=T0.\"SUPPLY_CATEGORY_ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Splits one joined row into two parts: columns 0 to 27 become the Supply through loadCurrent,
     * and the columns after them become its SupplyCategory. The lock flag is passed through to
     * loadCurrent.
     */
    protected Supply loadCurrentDeep(Cursor cursor, boolean lock) {
        Supply entity = loadCurrent(cursor, 0, lock);
        // With 28 SUPPLY columns this is 28, so the category is read from offset 28 onward,
        // matching the order in getSelectDeep.
        int offset = getAllColumns().length;

        // If the LEFT JOIN found no category, the category columns are NULL and this is expected
        // to give null, leaving categoryObj empty.
        SupplyCategory categoryObj = loadCurrentOther(daoSession.getSupplyCategoryDao(), cursor, offset);
        entity.setCategoryObj(categoryObj);

        return entity;    
    }

    /**
     * Loads one supply and its category by key. It returns null for a null key or when no row
     * matches, and throws if more than one row matches. The cursor is closed on every path.
     */
    public Supply loadDeep(Long key) {
        // Stops here unless the entity has exactly one primary-key column, because the WHERE
        // clause below binds a single argument.
        assertSinglePk();
        // A null key returns at once, with no query sent.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key columns as equality tests with ? placeholders under alias T; for
        // this table that is the single SUPPLY_ID column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string argument to the ? placeholder, not as text spliced into the
        // SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returns false for an empty result, which ends in null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Supply objects. */
    public List<Supply> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how much room to reserve.
        int count = cursor.getCount();
        List<Supply> list = new ArrayList<Supply>(count);
        
        // An empty cursor skips the loop and the locking and returns an empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, which is why each row below
            // is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // do/while is used because moveToFirst has already placed the cursor on the first
                // row.
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
            // Unlocking in finally releases the identity scope even when reading a row throws.
            if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after the rows are read, including when reading fails. The caller must not
     * use the cursor afterward.
     */
    protected List<Supply> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Supply> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT's trailing space, so it should
        // begin with a clause keyword such as WHERE and refer to columns through the aliases T and
        // T0. The selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
