/*
 * Maps QuotationKit objects to and from the QUOTATION_KIT SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. bindValues writes each field into a prepared statement at
 * parameter index ordinal+1, and readEntity reads it back from cursor column offset+ordinal. The
 * Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets must
 * therefore all change together. Booleans are stored as 0/1 integers and dates as epoch
 * milliseconds, and null fields are left unbound so their column stays NULL. The deep methods
 * build one cached SELECT that left-joins KIT and QUOTATION, then split each row into this entity,
 * its Kit and its Quotation by column counts; they and attachEntity rely on the DaoSession passed
 * to the two-argument constructor.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "QUOTATION_KIT".
*/
public class QuotationKitDao extends AbstractDao<QuotationKit, String> {

    /**
     * Table name used unquoted by the deep SELECT's FROM clause, so renaming the table means
     * changing that string and the quoted names in createTable and dropTable as well.
     */
    public static final String TABLENAME = "QUOTATION_KIT";

    /**
     * Properties of entity QuotationKit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true); each
         * ordinal equals the column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property QuotationKitID = new Property(0, String.class, "quotationKitID", true, "QUOTATION_KIT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PartNumber = new Property(2, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property KitDescription = new Property(3, String.class, "kitDescription", false, "KIT_DESCRIPTION");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property TotalCost = new Property(5, String.class, "totalCost", false, "TOTAL_COST");
        public final static Property UnitSellPriceExTax = new Property(6, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property UnitCostExTax = new Property(7, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Integer-typed column: bound with bindLong and read back with getInt, so values outside
         * the int range would not survive a round trip.
         */
        public final static Property PricingMethod = new Property(10, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property Quantity = new Property(11, String.class, "quantity", false, "QUANTITY");
        public final static Property DisplayOrder = new Property(12, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        /**
         * Boolean columns such as this one are stored as INTEGER 1 or 0 and read back as true for
         * any non-zero value.
         */
        public final static Property IsTaxable = new Property(13, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsOptional = new Property(14, Boolean.class, "isOptional", false, "IS_OPTIONAL");
        public final static Property UnitOfMeasureID = new Property(15, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        /**
         * Date columns such as this one hold Date.getTime(), the milliseconds since the epoch, in
         * an INTEGER column.
         */
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(18, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(19, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(20, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(21, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(22, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property KitID = new Property(23, String.class, "kitID", false, "KIT_ID");
        public final static Property QuotationID = new Property(24, String.class, "quotationID", false, "QUOTATION_ID");
    }

    /**
     * Held only when the two-argument constructor is used; attachEntity and every deep query read
     * it, so a DAO built with the one-argument constructor has it null.
     */
    private DaoSession daoSession;

    /**
     * Lazily built deep SELECT text, cached after the first call to getSelectDeep.
     */
    private String selectDeep;

    public QuotationKitDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept locally as well as passed to the superclass because attachEntity and the
     * deep queries need it to reach the Kit and Quotation DAOs.
     */
    public QuotationKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The text primary key is declared NOT NULL, and all other columns accept NULL, which is
        // how a null entity field is persisted.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_KIT\" (" + //
                "\"QUOTATION_KIT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationKitID
                "\"NAME\" TEXT," + // 1: name
                "\"PART_NUMBER\" TEXT," + // 2: partNumber
                "\"KIT_DESCRIPTION\" TEXT," + // 3: kitDescription
                "\"MARKUP\" TEXT," + // 4: markup
                "\"TOTAL_COST\" TEXT," + // 5: totalCost
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 6: unitSellPriceExTax
                "\"UNIT_COST_EX_TAX\" TEXT," + // 7: unitCostExTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 8: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 9: totalTax
                "\"PRICING_METHOD\" INTEGER," + // 10: pricingMethod
                "\"QUANTITY\" TEXT," + // 11: quantity
                "\"DISPLAY_ORDER\" INTEGER," + // 12: displayOrder
                "\"IS_TAXABLE\" INTEGER," + // 13: isTaxable
                "\"IS_OPTIONAL\" INTEGER," + // 14: isOptional
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 15: unitOfMeasureID
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"ARCHIVED\" INTEGER," + // 18: archived
                "\"ARCHIVED_ON\" INTEGER," + // 19: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 20: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 21: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 22: isSyncedWithServer
                "\"KIT_ID\" TEXT," + // 23: kitID
                "\"QUOTATION_ID\" TEXT);"); // 24: quotationID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_KIT\"";
        db.execSQL(sql);
    }

    /**
     * Binding for the greenDAO DatabaseStatement wrapper; the SQLiteStatement overload below holds
     * the same mapping, so any column change has to be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationKit entity) {
        // Clearing first matters because a statement may be reused: a field that is null now is
        // simply not bound, and without this it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // The key is bound with no null check, so the entity must have its ID set before insert or
        // update; the column is NOT NULL.
        stmt.bindString(1, entity.getQuotationKitID());
 
        // Parameters are 1-based while property ordinals are 0-based, so each field goes to
        // ordinal+1, e.g. Name (ordinal 1) binds at index 2.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(3, partNumber);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(4, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(6, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(7, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(8, unitCostExTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        // Integer fields are widened to long by bindLong; the column affinity is INTEGER.
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(11, pricingMethod);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(12, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(13, displayOrder);
        }
 
        // True binds 1L and false binds 0L; a null Boolean binds nothing, leaving NULL, so three
        // states are kept.
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(14, isTaxable ? 1L: 0L);
        }
 
        Boolean isOptional = entity.getIsOptional();
        if (isOptional != null) {
            stmt.bindLong(15, isOptional ? 1L: 0L);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(16, unitOfMeasureID);
        }
 
        // A Date is stored as its millisecond value, e.g. one second after the epoch binds 1000.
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
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(21, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(22, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(23, isSyncedWithServer ? 1L: 0L);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(24, kitID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(25, quotationID);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationKit entity) {
        // Clears earlier bindings so that unbound (null) fields become NULL rather than stale
        // values.
        stmt.clearBindings();
 
        // Android's bindString rejects a null value, so a null ID fails here before any SQL runs.
        stmt.bindString(1, entity.getQuotationKitID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(3, partNumber);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(4, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(6, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(7, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(8, unitCostExTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(10, totalTax);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(11, pricingMethod);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(12, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(13, displayOrder);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(14, isTaxable ? 1L: 0L);
        }
 
        Boolean isOptional = entity.getIsOptional();
        if (isOptional != null) {
            stmt.bindLong(15, isOptional ? 1L: 0L);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(16, unitOfMeasureID);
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
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(21, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(22, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(23, isSyncedWithServer ? 1L: 0L);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(24, kitID);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(25, quotationID);
        }
    }

    /**
     * Gives each entity the session after the superclass has registered it, so the entity can
     * resolve its kit and quotation references later.
     */
    @Override
    protected final void attachEntity(QuotationKit entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the text key from the first column of this entity's block, which starts at offset; in
     * a deep row that offset is 0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from the 25 columns starting at offset, mapping SQL NULL to a Java null
     * for every nullable column.
     */
    @Override
    public QuotationKit readEntity(Cursor cursor, int offset) {
        // The key column is read without an isNull check because the schema declares it NOT NULL;
        // boolean columns use getShort() != 0, so e.g. a stored 1 or 2 both read as true.
        QuotationKit entity = new QuotationKit( //
            cursor.getString(offset + 0), // quotationKitID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // kitDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // markup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalCost
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unitSellPriceExTax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unitCostExTax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalAmountExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // totalTax
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // pricingMethod
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // quantity
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // displayOrder
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isTaxable
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isOptional
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unitOfMeasureID
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // archived
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // archivedOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lastModifiedByUser
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // localModifiedOn
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isSyncedWithServer
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // kitID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // quotationID
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same column layout used by the
     * constructor-based readEntity, so both read paths must change together.
     */
    @Override
    public void readEntity(Cursor cursor, QuotationKit entity, int offset) {
        // Every setter runs, so a NULL column overwrites a non-null field with null rather than
        // leaving it unchanged.
        entity.setQuotationKitID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKitDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalCost(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnitCostExTax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalTax(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPricingMethod(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setQuantity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDisplayOrder(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsTaxable(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsOptional(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setUnitOfMeasureID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArchived(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalModifiedOn(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setKitID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setQuotationID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /**
     * The row ID SQLite returns is ignored; the key is the entity's own text ID, which was already
     * bound at index 1.
     */
    @Override
    protected final String updateKeyAfterInsert(QuotationKit entity, long rowId) {
        return entity.getQuotationKitID();
    }
    
    /**
     * Returns null for a null entity instead of throwing, otherwise the entity's current ID, which
     * may itself be null.
     */
    @Override
    public String getKey(QuotationKit entity) {
        if(entity != null) {
            return entity.getQuotationKitID();
        } else {
            return null;
        }
    }

    /**
     * Always throws UnsupportedOperationException, so callers cannot use it to test whether an ID
     * has been assigned.
     */
    @Override
    public boolean hasKey(QuotationKit entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * True lets greenDAO run UPDATE statements for this entity using bindValues and the key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Column order is this table (alias T), then KIT (T0), then QUOTATION (T1); loadCurrentDeep
     * slices rows by exactly this order, so the two must change together.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Lists every column of this table prefixed with alias T, giving the first 25 result
            // columns.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The Kit and Quotation column lists come from their DAOs through the session, so a
            // null session fails here.
            SqlUtils.appendColumns(builder, "T0", daoSession.getKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getQuotationDao().getAllColumns());
            builder.append(" FROM QUOTATION_KIT T");
            // LEFT JOINs keep a QuotationKit row even when its KIT_ID or QUOTATION_ID matches no
            // row, leaving those joined columns NULL.
            builder.append(" LEFT JOIN KIT T0 ON T.\"KIT_ID\"=T0.\"KIT_ID\"");
            builder.append(" LEFT JOIN QUOTATION T1 ON T.\"QUOTATION_ID\"=T1.\"QUOTATION_ID\"");
            // Trailing space lets callers append a clause such as WHERE directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: this entity from column 0 onward, then the Kit and Quotation blocks
     * that follow it.
     */
    protected QuotationKit loadCurrentDeep(Cursor cursor, boolean lock) {
        QuotationKit entity = loadCurrent(cursor, 0, lock);
        // The Kit block starts right after this table's 25 columns, at offset 25.
        int offset = getAllColumns().length;

        // Reads the Kit through its own DAO at the current offset and attaches it to the entity.
        Kit kit = loadCurrentOther(daoSession.getKitDao(), cursor, offset);
        entity.setKit(kit);
        // Moves past the Kit block; with k Kit columns the Quotation block starts at 25 + k.
        offset += daoSession.getKitDao().getAllColumns().length;

        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        entity.setQuotation(quotation);

        return entity;    
    }

    /**
     * Loads one entity and both joined objects by primary key in a single query, or returns null
     * when the key is null or no row matches.
     */
    public QuotationKit loadDeep(Long key) {
        // The WHERE clause built below assumes exactly one key column, which this check enforces.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached SELECT into a new builder so appending the WHERE clause never changes
        // the cached text.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string and bound to the T.QUOTATION_KIT_ID placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        // The finally block closes the cursor on every path, including the empty result and the
        // exception.
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // A key lookup that returns more than one row is treated as an error rather than
                // silently taking the first row.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationKit objects. */
    public List<QuotationKit> loadAllDeepFromCursor(Cursor cursor) {
        // The count is taken first to size the list and, when an identity scope exists, to reserve
        // room for all rows at once.
        int count = cursor.getCount();
        List<QuotationKit> list = new ArrayList<QuotationKit>(count);
        
        // An empty cursor skips the loop and locking and yields an empty list; the cursor is left
        // open for the caller.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch, so each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so that an exception while reading a row cannot leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor and closes the cursor whether reading succeeds or throws.
     */
    protected List<QuotationKit> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationKit> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the deep SELECT, so it must start with a
        // keyword such as WHERE and use the T, T0 and T1 aliases; selectionArg fills its
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
