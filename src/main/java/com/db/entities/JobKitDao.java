/*
 * Maps JobKit objects to and from the JOB_KIT SQLite table through greenDAO's AbstractDao, with
 * the text column JOB_KIT_ID as primary key. Writes go through bindValues, which fills statement
 * parameters 1 to 25 in column order. Reads go through readEntity, which takes cursor columns
 * offset+0 to offset+24 in that same order, so the Properties ordinals, the CREATE TABLE column
 * list and both overloads of each method must stay aligned. Booleans are stored as INTEGER 0 or 1
 * and dates as epoch milliseconds. The deep methods build one SELECT that LEFT JOINs KIT and JOB,
 * then read the JobKit, Kit and Job columns from the same row, using the DaoSession given to the
 * two-argument constructor.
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
 * DAO for table "JOB_KIT".
*/
public class JobKitDao extends AbstractDao<JobKit, String> {

    /**
     * createTable, dropTable and the FROM clause in getSelectDeep spell the table name out
     * literally rather than using this constant, so a rename must touch all four places.
     */
    public static final String TABLENAME = "JOB_KIT";

    /**
     * Properties of entity JobKit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal: the zero-based cursor column read in
         * readEntity, and one less than the bind index used in bindValues (JobKitID is ordinal 0
         * and bind index 1). Only JobKitID passes true, marking it as the primary key.
         */
        public final static Property JobKitID = new Property(0, String.class, "jobKitID", true, "JOB_KIT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PartNumber = new Property(2, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property KitDescription = new Property(3, String.class, "kitDescription", false, "KIT_DESCRIPTION");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property TotalCost = new Property(5, String.class, "totalCost", false, "TOTAL_COST");
        public final static Property UnitSellPriceExTax = new Property(6, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property UnitCostExTax = new Property(7, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(9, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property PricingMethod = new Property(10, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property Quantity = new Property(11, String.class, "quantity", false, "QUANTITY");
        /**
         * Boolean and Date properties are backed by INTEGER columns, and the conversions happen in
         * bindValues and readEntity rather than in SQLite.
         */
        public final static Property IsInvoiced = new Property(12, Boolean.class, "isInvoiced", false, "IS_INVOICED");
        public final static Property DisplayOrder = new Property(13, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsTaxable = new Property(14, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property UnitOfMeasureID = new Property(15, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(18, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(19, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(20, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(21, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(22, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property KitID = new Property(23, String.class, "kitID", false, "KIT_ID");
        public final static Property JobID = new Property(24, String.class, "jobID", false, "JOB_ID");
    }

    /**
     * Holds the joined SELECT prefix that getSelectDeep builds on first use; it stays null until
     * then and is reused for every later deep query.
     */
    private String selectDeep;
    /**
     * Only the two-argument constructor sets this field. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so this instance suits plain loads but not the deep-loading methods
     * below.
     */
    public JobKitDao(DaoConfig config) {
        super(config);
    }
    
    public JobKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing. With false, the CREATE fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. JOB_KIT_ID is declared TEXT
        // PRIMARY KEY NOT NULL, and every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_KIT\" (" +
                "\"JOB_KIT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobKitID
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
                "\"IS_INVOICED\" INTEGER," + // 12: isInvoiced
                "\"DISPLAY_ORDER\" INTEGER," + // 13: displayOrder
                "\"IS_TAXABLE\" INTEGER," + // 14: isTaxable
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 15: unitOfMeasureID
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"ARCHIVED\" INTEGER," + // 18: archived
                "\"ARCHIVED_ON\" INTEGER," + // 19: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 20: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 21: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 22: isSyncedWithServer
                "\"KIT_ID\" TEXT," + // 23: kitID
                "\"JOB_ID\" TEXT);"); // 24: jobID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_KIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobKit entity) {
        // Bindings are cleared first because each null field below skips its bind. If the
        // statement is reused, a skipped slot would otherwise keep the previous entity's value
        // instead of becoming SQL NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check, so every JobKit needs a jobKitID before it is
        // inserted or updated.
        stmt.bindString(1, entity.getJobKitID());
 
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
 
        // The Integer is unboxed and widened to long for bindLong, so pricingMethod 2 is stored as
        // the integer 2.
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(11, pricingMethod);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(12, quantity);
        }

        // A Boolean becomes 1 for true and 0 for false. A null Boolean leaves the slot unbound, so
        // the column holds NULL, which readEntity turns back into null rather than false.
        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(13, isInvoiced ? 1L: 0L);
        }

        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(14, displayOrder);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(15, isTaxable ? 1L: 0L);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(16, unitOfMeasureID);
        }
 
        // A Date is stored as getTime(), milliseconds since the epoch. For example, new Date(1000)
        // binds 1000, and readEntity rebuilds it with new Date(1000).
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
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(25, jobID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JobKit entity) {
        // Mirrors the DatabaseStatement overload above but writes to an Android SQLiteStatement.
        // Any column change must be made identically in both, with the same indexes and
        // conversions.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobKitID());
 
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

        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(13, isInvoiced ? 1L: 0L);
        }

        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(14, displayOrder);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(15, isTaxable ? 1L: 0L);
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
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(25, jobID);
        }
    }

    @Override
    protected final void attachEntity(JobKit entity) {
        super.attachEntity(entity);
        // The entity receives this DAO's session after the base class has attached it. With the
        // one-argument constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column at offset and is read with no isNull check, since JOB_KIT_ID
        // is declared NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public JobKit readEntity(Cursor cursor, int offset) {
        // The offset lets the JobKit columns start part-way into a wider row. Every nullable
        // column is checked with isNull first so that SQL NULL becomes Java null rather than
        // whatever a numeric getter would return. Booleans are read as getShort != 0, so any
        // non-zero stored value reads as true. Dates are rebuilt from the stored millisecond
        // count.
        JobKit entity = new JobKit(
            cursor.getString(offset + 0), // jobKitID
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
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isInvoiced
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // displayOrder
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isTaxable
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unitOfMeasureID
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // archived
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // archivedOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lastModifiedByUser
            cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)), // localModifiedOn
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isSyncedWithServer
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // kitID
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // jobID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JobKit entity, int offset) {
        // Overwrites every field of an existing instance from the row, including fields whose
        // column is NULL, so no value from the object's earlier state survives the refresh.
        entity.setJobKitID(cursor.getString(offset + 0));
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
        // Stored 1 reads back as true and 0 as false. A NULL column gives null, keeping "unknown"
        // distinct from false.
        entity.setIsInvoiced(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDisplayOrder(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsTaxable(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setUnitOfMeasureID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The stored long is the epoch millisecond count written by bindValues via getTime().
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArchived(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalModifiedOn(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setKitID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJobID(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobKit entity, long rowId) {
        // The rowId SQLite returns is ignored because the key is a caller-supplied text value. The
        // entity's own jobKitID is returned unchanged.
        return entity.getJobKitID();
    }
    
    @Override
    public String getKey(JobKit entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobKitID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JobKit entity) {
        // Calling hasKey on this DAO always throws UnsupportedOperationException, so code using it
        // must not call it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds the prefix once and caches it in selectDeep. Columns appear in the order T (JobKit),
     * then T0 (Kit), then T1 (Job), which is the order loadCurrentDeep reads them in.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Both related DAOs come from daoSession, so this throws if the DAO was built without
            // a session.
            SqlUtils.appendColumns(builder, "T0", daoSession.getKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getJobDao().getAllColumns());
            builder.append(" FROM JOB_KIT T");
            // LEFT JOIN keeps JobKit rows whose KIT_ID or JOB_ID matches no row. For such rows the
            // Kit or Job columns come back as NULL.
            builder.append(" LEFT JOIN KIT T0 ON T.\"KIT_ID\"=T0.\"KIT_ID\"");
            builder.append(" LEFT JOIN JOB T1 ON T.\"JOB_ID\"=T1.\"JOB_ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected JobKit loadCurrentDeep(Cursor cursor, boolean lock) {
        // The JobKit is read from columns 0 to 24 of the joined row. The lock flag passes straight
        // through to the base loader.
        JobKit entity = loadCurrent(cursor, 0, lock);
        // The offset starts at the JobKit column count, 25, so the Kit columns begin at cursor
        // column 25.
        int offset = getAllColumns().length;

        Kit kit = loadCurrentOther(daoSession.getKitDao(), cursor, offset);
        entity.setKit(kit);
        // This steps past the Kit columns so the Job columns are read next. If KitDao had 10
        // columns, the Job columns would start at 25 + 10 = 35.
        offset += daoSession.getKitDao().getAllColumns().length;

        Job job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJob(job);

        return entity;    
    }

    public JobKit loadDeep(Long key) {
        // The base class checks that the table has exactly one primary-key column, which the WHERE
        // clause built below relies on.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends "WHERE" and an equality test on the T primary-key column with a ? placeholder,
        // which keyArray fills.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal text, so 42L becomes "42" and is compared with the text
        // JOB_KIT_ID column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No matching row returns null, and more than one row throws IllegalStateException
            // with the row count. The finally block closes the cursor on every path, including the
            // throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single-row path has not locked the identity scope
            // itself, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new JobKit objects. */
    public List<JobKit> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. An empty cursor skips the loop and returns an
        // empty list without touching the identity scope.
        int count = cursor.getCount();
        List<JobKit> list = new ArrayList<JobKit>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop, and each row is then read
            // with lock false to avoid per-row locking. reserveRoom(count) prepares the scope for
            // count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // The unlock runs in finally so a row that fails to load does not leave the
                    // identity scope locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even if reading throws. loadAllDeepFromCursor leaves cursors open, so
     * callers using it directly must close them.
     */
    protected List<JobKit> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<JobKit> queryDeep(String where, String... selectionArg) {
        // The where argument is appended straight after the prefix's trailing space, so it must
        // include the WHERE keyword itself and may refer to the aliases T, T0 and T1. An example
        // is queryDeep("WHERE T.\"JOB_ID\"=?", jobId). The selectionArg values fill the ?
        // placeholders in order, and the cursor is closed once the list is built.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
