/*
 * Maps InvoiceKit objects to and from rows of the INVOICE_KIT SQLite table through greenDAO's
 * AbstractDao, using a String primary key. One column order, ordinals 0 to 23, is shared by four
 * places: the Properties ordinals, the column list in createTable, the bind positions (ordinal
 * plus one) in both bindValues overloads, and the cursor indexes (offset plus ordinal) in both
 * readEntity overloads. Booleans are stored as INTEGER 1 or 0 and Dates as INTEGER epoch
 * milliseconds, and null fields are left unbound so they end up as SQL NULL. Adding, removing or
 * reordering a column means changing all four places together, or values land in the wrong
 * columns.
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
 * DAO for table "INVOICE_KIT".
*/
public class InvoiceKitDao extends AbstractDao<InvoiceKit, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable, because those build
     * their SQL from literals rather than from this constant.
     */
    public static final String TABLENAME = "INVOICE_KIT";

    /**
     * Properties of entity InvoiceKit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true. Its ordinal 0 makes it the
         * first column: it is read at cursor offset+0 and bound at statement position 1.
         */
        public final static Property InvoiceKitID = new Property(0, String.class, "invoiceKitID", true, "INVOICE_KIT_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property KitDescription = new Property(2, String.class, "kitDescription", false, "KIT_DESCRIPTION");
        /**
         * Money and quantity values are kept as String and stored in TEXT columns. This class does
         * no numeric parsing or formatting, so values are written and read back exactly as the
         * entity holds them.
         */
        public final static Property Markup = new Property(3, String.class, "markup", false, "MARKUP");
        public final static Property TotalCost = new Property(4, String.class, "totalCost", false, "TOTAL_COST");
        public final static Property UnitSellPriceExTax = new Property(5, String.class, "unitSellPriceExTax", false, "UNIT_SELL_PRICE_EX_TAX");
        public final static Property UnitCostExTax = new Property(6, String.class, "unitCostExTax", false, "UNIT_COST_EX_TAX");
        public final static Property TotalTax = new Property(7, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property TotalAmountExTax = new Property(8, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property Quantity = new Property(9, String.class, "quantity", false, "QUANTITY");
        /**
         * The only Integer property; it maps to an INTEGER column and is read back with getInt.
         */
        public final static Property DisplayOrder = new Property(10, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        /**
         * Boolean properties are stored as INTEGER. bindValues writes 1 for true and 0 for false,
         * and readEntity turns any non-zero value back into true.
         */
        public final static Property IsTaxable = new Property(11, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property UnitOfMeasureID = new Property(12, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(13, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch. They are written
         * with getTime and rebuilt with new Date(long), so precision finer than a millisecond
         * never arises and the time zone plays no part.
         */
        public final static Property ArchivedOn = new Property(15, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(18, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Annotation = new Property(19, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedBy = new Property(20, String.class, "createdBy", false, "CREATED_BY");
        public final static Property InvoiceID = new Property(21, String.class, "invoiceID", false, "INVOICE_ID");
        public final static Property JobKitID = new Property(22, String.class, "jobKitID", false, "JOB_KIT_ID");
        public final static Property KitID = new Property(23, String.class, "kitID", false, "KIT_ID");
    }


    /**
     * Builds the DAO without a session; all table and column details come from the given config.
     */
    public InvoiceKitDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also hands the DaoSession to the base class.
     */
    public InvoiceKitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Prefixing IF NOT EXISTS lets the call succeed when the table is already there. Without
        // it, creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order. INVOICE_KIT_ID is TEXT PRIMARY KEY NOT NULL, and
        // every other column accepts NULL, which is what the null checks in bindValues and
        // readEntity rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE_KIT\" (" + //
                "\"INVOICE_KIT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: invoiceKitID
                "\"NAME\" TEXT," + // 1: name
                "\"KIT_DESCRIPTION\" TEXT," + // 2: kitDescription
                "\"MARKUP\" TEXT," + // 3: markup
                "\"TOTAL_COST\" TEXT," + // 4: totalCost
                "\"UNIT_SELL_PRICE_EX_TAX\" TEXT," + // 5: unitSellPriceExTax
                "\"UNIT_COST_EX_TAX\" TEXT," + // 6: unitCostExTax
                "\"TOTAL_TAX\" TEXT," + // 7: totalTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 8: totalAmountExTax
                "\"QUANTITY\" TEXT," + // 9: quantity
                "\"DISPLAY_ORDER\" INTEGER," + // 10: displayOrder
                "\"IS_TAXABLE\" INTEGER," + // 11: isTaxable
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 12: unitOfMeasureID
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 13: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 14: archived
                "\"ARCHIVED_ON\" INTEGER," + // 15: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 16: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 17: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 18: createdOn
                "\"ANNOTATION\" TEXT," + // 19: annotation
                "\"CREATED_BY\" TEXT," + // 20: createdBy
                "\"INVOICE_ID\" TEXT," + // 21: invoiceID
                "\"JOB_KIT_ID\" TEXT," + // 22: jobKitID
                "\"KIT_ID\" TEXT);"); // 23: kitID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail. With it true,
        // the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE_KIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvoiceKit entity) {
        // The statement is reused across entities, and null fields are skipped instead of being
        // bound. Clearing first resets every parameter to NULL, so a field that is null now cannot
        // keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // The key is bound with no null check, unlike every other field. The column is NOT NULL,
        // so an entity must carry a key before it is inserted.
        stmt.bindString(1, entity.getInvoiceKitID());
 
        // Every nullable field follows this pattern: bind only when non-null, otherwise leave the
        // parameter cleared so the column receives NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(3, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(4, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(5, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(6, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(7, unitCostExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(8, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(10, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long because integer columns are bound with
            // bindLong. For example, a displayOrder of 3 binds 3L at position 11.
            stmt.bindLong(11, displayOrder);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // A Boolean is encoded as 1L for true and 0L for false, and bound at position 12, its
            // ordinal 11 plus one.
            stmt.bindLong(12, isTaxable ? 1L: 0L);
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
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is bound as its epoch milliseconds. For example, a Date 1.5 seconds after
            // the epoch binds 1500 at position 16.
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(19, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(20, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(23, jobKitID);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            // The last column, ordinal 23, takes bind position 24, the highest position used,
            // matching the final column in createTable.
            stmt.bindString(24, kitID);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload above but for Android's SQLiteStatement. Both must
     * bind the same fields at the same positions, or rows written through one path will differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvoiceKit entity) {
        stmt.clearBindings();
 
        // On an Android SQLiteStatement, bindString rejects a null value, so an entity with a null
        // key fails here rather than being inserted.
        stmt.bindString(1, entity.getInvoiceKitID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(3, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(4, markup);
        }
 
        String totalCost = entity.getTotalCost();
        if (totalCost != null) {
            stmt.bindString(5, totalCost);
        }
 
        String unitSellPriceExTax = entity.getUnitSellPriceExTax();
        if (unitSellPriceExTax != null) {
            stmt.bindString(6, unitSellPriceExTax);
        }
 
        String unitCostExTax = entity.getUnitCostExTax();
        if (unitCostExTax != null) {
            stmt.bindString(7, unitCostExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(8, totalTax);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(9, totalAmountExTax);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(10, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(11, displayOrder);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(12, isTaxable ? 1L: 0L);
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
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(16, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(17, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(18, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(19, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(20, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(22, invoiceID);
        }
 
        String jobKitID = entity.getJobKitID();
        if (jobKitID != null) {
            stmt.bindString(23, jobKitID);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(24, kitID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets the entity's columns start partway through a
        // wider cursor row, so a key at offset 4 comes from column 4.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvoiceKit readEntity(Cursor cursor, int offset) {
        // Passes the constructor arguments in ordinal order, each read from offset plus its
        // ordinal. For example, with offset 5, name comes from column 6 and kitID from column 28.
        // Each nullable column is checked with isNull first, so SQL NULL becomes a Java null
        // rather than an empty string, zero or false. The key is read without a check because its
        // column is NOT NULL.
        InvoiceKit entity = new InvoiceKit( //
            cursor.getString(offset + 0), // invoiceKitID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // kitDescription
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // markup
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalCost
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unitSellPriceExTax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unitCostExTax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalTax
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // totalAmountExTax
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // quantity
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // displayOrder
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isTaxable
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitOfMeasureID
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSyncedWithServer
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // archived
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // archivedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // lastModifiedByUser
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // localModifiedOn
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // createdOn
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // annotation
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdBy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // invoiceID
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // jobKitID
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // kitID
        );
        // The new object is returned to the base class, which is in charge of any caching or
        // session attachment.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvoiceKit entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offset and
        // ordinals as the constructing overload. Fields whose column is NULL are set to null
        // rather than left unchanged.
        entity.setInvoiceKitID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKitDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMarkup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalCost(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnitSellPriceExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnitCostExTax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalTax(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalAmountExTax(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuantity(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDisplayOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // A Boolean is decoded with getShort and a non-zero test, so a stored 1 gives true, 0
        // gives false, and any other non-zero value, such as 2, also gives true.
        entity.setIsTaxable(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setUnitOfMeasureID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // The Date is rebuilt from the stored milliseconds, so a column holding 1500 gives a Date
        // 1.5 seconds after the epoch.
        entity.setArchivedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setCreatedOn(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setAnnotation(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreatedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInvoiceID(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setJobKitID(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // kitID, ordinal 23, is the last column this entity reads; any later columns in the cursor
        // row are left for the caller.
        entity.setKitID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InvoiceKit entity, long rowId) {
        // The SQLite rowId is ignored and the entity's own key is returned. The key is a String
        // set on the entity before insert, not a value generated by SQLite.
        return entity.getInvoiceKitID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InvoiceKit entity) {
        // A null entity gives a null key instead of a NullPointerException. A non-null entity
        // returns its stored key as it is, even when that key is null.
        if(entity != null) {
            return entity.getInvoiceKitID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvoiceKit entity) {
        // Calling this always throws UnsupportedOperationException, so callers of this DAO must
        // not use hasKey to test whether an InvoiceKit has a key; getKey returns the key itself
        // instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true. This tells the base class that InvoiceKit objects can be changed in place,
        // which the setter-based readEntity overload above depends on.
        return true;
    }
    
}
