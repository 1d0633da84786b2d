/*
 * Maps QuotationSupply objects to rows of the QUOTATION_SUPPLY SQLite table for the greenDAO
 * AbstractDao base class, which calls these hooks when it writes and loads entities. createTable
 * and dropTable issue the schema SQL. The two bindValues methods copy entity fields into a
 * prepared statement, and the two readEntity methods copy a cursor row back into an entity. All of
 * them rely on one column order, the ordinal of each entry in Properties: column N is bound at
 * parameter N+1 and read at cursor position offset+N. Adding, removing or reordering a column
 * means changing createTable, Properties, both bindValues methods and both readEntity methods
 * together.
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
 * DAO for table "QUOTATION_SUPPLY".
*/
public class QuotationSupplyDao extends AbstractDao<QuotationSupply, String> {

    /**
     * The SQL in createTable and dropTable writes the same table name out literally, so a rename
     * must change those strings as well as this constant.
     */
    public static final String TABLENAME = "QUOTATION_SUPPLY";

    /**
     * Properties of entity QuotationSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that the binding and reading methods use as
         * their index. Only this entry passes true, which marks it as the primary key and matches
         * TEXT PRIMARY KEY NOT NULL in createTable.
         */
        public final static Property QuotationSupplyID = new Property(0, String.class, "quotationSupplyID", true, "QUOTATION_SUPPLY_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property SupplyDescription = new Property(2, String.class, "supplyDescription", false, "SUPPLY_DESCRIPTION");
        /**
         * Prices, markup, quantity and totals are String properties stored as TEXT, so this layer
         * does no arithmetic or rounding on them. Ordering on these columns in SQL compares text,
         * so '10' sorts before '9'.
         */
        public final static Property UnitCostExTax = new Property(3, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        /**
         * Boolean properties map to INTEGER columns that hold 1 or 0, or NULL when the value is
         * unset.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Quantity = new Property(7, String.class, "quantity", false, "QUANTITY");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property MustBeOrdered = new Property(10, Boolean.class, "mustBeOrdered", false, "MUST_BE_ORDERED");
        public final static Property DisplayOrder = new Property(11, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsOptional = new Property(12, Boolean.class, "isOptional", false, "IS_OPTIONAL");
        public final static Property UnitOfMeasureID = new Property(13, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(14, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(15, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties map to INTEGER columns that hold milliseconds since the Unix epoch, as
         * returned by Date.getTime().
         */
        public final static Property ArchivedOn = new Property(16, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(18, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(19, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Annotation = new Property(20, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedBy = new Property(21, String.class, "createdBy", false, "CREATED_BY");
        public final static Property QuotationID = new Property(22, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property SupplierID = new Property(23, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property CategoryID = new Property(24, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property SourceSupplyID = new Property(25, String.class, "sourceSupplyID", false, "SOURCE_SUPPLY_ID");
    }


    /**
     * Builds the DAO from the table configuration alone and passes no session to the base class.
     */
    public QuotationSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session on to the base class.
     */
    public QuotationSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_SUPPLY\" (" + //
                "\"QUOTATION_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationSupplyID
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
                "\"IS_OPTIONAL\" INTEGER," + // 12: isOptional
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 13: unitOfMeasureID
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 14: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 15: archived
                "\"ARCHIVED_ON\" INTEGER," + // 16: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 19: createdOn
                "\"ANNOTATION\" TEXT," + // 20: annotation
                "\"CREATED_BY\" TEXT," + // 21: createdBy
                "\"QUOTATION_ID\" TEXT," + // 22: quotationID
                "\"SUPPLIER_ID\" TEXT," + // 23: supplierID
                "\"CATEGORY_ID\" TEXT," + // 24: categoryID
                "\"SOURCE_SUPPLY_ID\" TEXT);"); // 25: sourceSupplyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that does not exist does nothing. When it is
        // false, SQLite reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_SUPPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationSupply entity) {
        // The null fields below skip their bind call. Clearing first leaves those parameters as
        // NULL, so a reused statement does not keep the previous entity's values. Without it, an
        // entity whose markup is null would be stored with the markup of the last entity bound.
        stmt.clearBindings();
 
        // The key is the only value bound without a null check, so the ID must be set before the
        // entity is written. The column is declared NOT NULL.
        stmt.bindString(1, entity.getQuotationSupplyID());
 
        String partNumber = entity.getPartNumber();
        // Parameter indices start at 1 and are one more than the Properties ordinal: partNumber
        // has ordinal 1 and binds at 2.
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
            // true binds 1 and false binds 0. readEntity turns any non-zero stored value back into
            // true.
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
            // The Integer is unboxed and widened to long. readEntity reads it back with getInt.
            stmt.bindLong(12, displayOrder);
        }
 
        Boolean isOptional = entity.getIsOptional();
        if (isOptional != null) {
            stmt.bindLong(13, isOptional ? 1L: 0L);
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
            // The date is stored as epoch milliseconds, and readEntity rebuilds a Date from the
            // same long. For example, midnight on 1 January 1970 UTC is stored as 0 and reads back
            // as an equal Date.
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
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(23, quotationID);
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
            // Parameter 26 is the last placeholder and matches the 26 columns, ordinals 0 to 25,
            // that createTable declares.
            stmt.bindString(26, sourceSupplyID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationSupply entity) {
        // Uses the same column mapping as the DatabaseStatement overload, written against
        // Android's SQLiteStatement. A change to one overload must be copied to the other so that
        // both paths store the same row.
        stmt.clearBindings();
 
        // As in the other overload, the key is the only value bound without a null check.
        stmt.bindString(1, entity.getQuotationSupplyID());
 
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
 
        Boolean isOptional = entity.getIsOptional();
        if (isOptional != null) {
            stmt.bindLong(13, isOptional ? 1L: 0L);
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
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(23, quotationID);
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
            stmt.bindString(26, sourceSupplyID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0. It has
        // no null check because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationSupply readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column, which lets the same code
        // read rows where these columns follow another table's columns. With offset 0, createdOn
        // comes from position 19. Each nullable column is checked with isNull first because the
        // numeric getters return primitives and cannot produce null. The arguments must follow the
        // constructor's parameter order.
        QuotationSupply entity = new QuotationSupply( //
            cursor.getString(offset + 0), // quotationSupplyID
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
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isOptional
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // unitOfMeasureID
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSyncedWithServer
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // archived
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // archivedOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // localModifiedOn
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // createdOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // annotation
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createdBy
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // quotationID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // supplierID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // categoryID
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // sourceSupplyID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationSupply entity, int offset) {
        // Fills an instance the caller already holds from the same column layout. Every field is
        // overwritten, so a NULL column sets its field to null rather than keeping the old value.
        entity.setQuotationSupplyID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplyDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value, not just 1, reads as true.
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setQuantity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMustBeOrdered(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDisplayOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsOptional(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUnitOfMeasureID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setArchived(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        // A stored long becomes a new Date, so the entity never shares a Date instance with
        // another entity.
        entity.setArchivedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setCreatedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setAnnotation(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreatedBy(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setQuotationID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSupplierID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCategoryID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSourceSupplyID(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationSupply entity, long rowId) {
        // The key is the entity's own string ID, so the SQLite rowId from the insert is ignored
        // and the existing ID is returned unchanged.
        return entity.getQuotationSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationSupply entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getQuotationSupplyID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuotationSupply entity) {
        // This method always throws, so callers cannot ask this DAO whether an entity has a key.
        // They have to check getKey for null themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that stored rows of this type may be changed after
        // they are inserted.
        return true;
    }
    
}
