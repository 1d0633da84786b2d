/*
 * Maps StockReceipt objects to rows of the STOCK_RECEIPT SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. The Properties ordinals, the column order in createTable, the
 * bind indexes in both bindValues methods and the cursor offsets in both readEntity methods all
 * describe the same twelve columns in the same order, so adding or moving a column means changing
 * every one of them. On writes, bindValues turns an entity into statement parameters. On reads,
 * readEntity turns a cursor row back into an entity. Null fields become SQL NULL and come back as
 * null, dates travel as epoch milliseconds, and the archived flag travels as 1 or 0.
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
 * DAO for table "STOCK_RECEIPT".
*/
public class StockReceiptDao extends AbstractDao<StockReceipt, String> {

    /**
     * This matches the quoted table name in createTable and dropTable, but those SQL strings spell
     * the name out instead of using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "STOCK_RECEIPT";

    /**
     * Properties of entity StockReceipt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It equals the column's position in
         * createTable and its cursor offset in readEntity, and it is one less than its 1-based
         * bind index in bindValues. Only this property passes true as the primary-key flag,
         * matching TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property StockReceiptID = new Property(0, String.class, "stockReceiptID", true, "STOCK_RECEIPT_ID");
        public final static Property ReceiptNumber = new Property(1, String.class, "receiptNumber", false, "RECEIPT_NUMBER");
        /**
         * This is typed as Date but lives in an INTEGER column; bindValues and readEntity convert
         * it to and from epoch milliseconds.
         */
        public final static Property ReceiptDate = new Property(2, Date.class, "receiptDate", false, "RECEIPT_DATE");
        public final static Property StockLocationID = new Property(3, String.class, "stockLocationID", false, "STOCK_LOCATION_ID");
        public final static Property PurchaseOrderID = new Property(4, String.class, "purchaseOrderID", false, "PURCHASE_ORDER_ID");
        /**
         * This is a Boolean kept in an INTEGER column as 1 or 0; a null value stays null in both
         * directions.
         */
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(8, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(10, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(11, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public StockReceiptDao(DaoConfig config) {
        super(config);
    }
    
    public StockReceiptDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table changes nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_RECEIPT\" (" +
                "\"STOCK_RECEIPT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stockReceiptID
                "\"RECEIPT_NUMBER\" TEXT," + // 1: receiptNumber
                "\"RECEIPT_DATE\" INTEGER," + // 2: receiptDate
                "\"STOCK_LOCATION_ID\" TEXT," + // 3: stockLocationID
                "\"PURCHASE_ORDER_ID\" TEXT," + // 4: purchaseOrderID
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"CREATED_ON\" INTEGER," + // 8: createdOn
                "\"CREATED_BY\" TEXT," + // 9: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 10: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 11: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_RECEIPT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockReceipt entity) {
        // A statement can be reused for many entities. Clearing first resets every parameter to
        // NULL, so a field that is null here (and therefore skipped below) is written as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The key is bound without a null check because its column is NOT NULL and the primary
        // key, so the entity must already carry its ID when this runs.
        stmt.bindString(1, entity.getStockReceiptID());
 
        String receiptNumber = entity.getReceiptNumber();
        if (receiptNumber != null) {
            stmt.bindString(2, receiptNumber);
        }
 
        Date receiptDate = entity.getReceiptDate();
        if (receiptDate != null) {
            // The date is written as milliseconds since the epoch: new Date(1500) is stored as
            // 1500, and readEntity rebuilds the same instant with new Date(1500).
            stmt.bindLong(3, receiptDate.getTime());
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(4, stockLocationID);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(5, purchaseOrderID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(9, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StockReceipt entity) {
        // This makes the same bindings as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement. The indexes and conversions of the two methods must stay identical.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getStockReceiptID());
 
        String receiptNumber = entity.getReceiptNumber();
        if (receiptNumber != null) {
            stmt.bindString(2, receiptNumber);
        }
 
        Date receiptDate = entity.getReceiptDate();
        if (receiptDate != null) {
            stmt.bindLong(3, receiptDate.getTime());
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(4, stockLocationID);
        }
 
        String purchaseOrderID = entity.getPurchaseOrderID();
        if (purchaseOrderID != null) {
            stmt.bindString(5, purchaseOrderID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(9, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, so it sits at offset
        // itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockReceipt readEntity(Cursor cursor, int offset) {
        // offset is where this entity's twelve columns start in the cursor row. With offset 3,
        // stockReceiptID is read from column 3 and localModifiedOn from column 14. Each non-key
        // column is tested with isNull first so that NULL yields null instead of a primitive from
        // getLong or getShort. The archived flag is read with getShort(...) != 0, so any nonzero
        // stored value counts as true.
        StockReceipt entity = new StockReceipt(
            cursor.getString(offset + 0), // stockReceiptID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // receiptNumber
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // receiptDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockLocationID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // purchaseOrderID
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // createdOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastModifiedByUser
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockReceipt entity, int offset) {
        // This refills an existing instance using the same offsets and conversions as the
        // constructing readEntity above; the two must change together.
        entity.setStockReceiptID(cursor.getString(offset + 0));
        entity.setReceiptNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceiptDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setStockLocationID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPurchaseOrderID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setCreatedOn(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setCreatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastModifiedByUser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalModifiedOn(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StockReceipt entity, long rowId) {
        // rowId is SQLite's internal row number and is ignored here. The key is the text ID the
        // entity already had, so it is returned unchanged.
        return entity.getStockReceiptID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StockReceipt entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getStockReceiptID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockReceipt entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
