/*
 * Maps SupplierSupply objects to rows of the SUPPLIER_SUPPLY SQLite table through greenDAO's
 * AbstractDao, keyed by a String ID. createTable and dropTable manage the schema. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind positions in both bindValues methods
 * and the 0-based cursor offsets in both readEntity methods must agree. Adding or reordering a
 * column therefore means changing every one of them together. Dates are stored as
 * epoch-millisecond INTEGERs and the Boolean as 0 or 1. Null fields stay unbound and become SQL
 * NULL, and reads turn NULL back into null.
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
 * DAO for table "SUPPLIER_SUPPLY".
*/
public class SupplierSupplyDao extends AbstractDao<SupplierSupply, String> {

    /**
     * The CREATE and DROP statements below spell the table name out literally instead of using
     * this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "SUPPLIER_SUPPLY";

    /**
     * Properties of entity SupplierSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; each ordinal equals the column's
         * cursor offset and is one less than its bind position.
         */
        public final static Property SupplierSupplyID = new Property(0, String.class, "supplierSupplyID", true, "SUPPLIER_SUPPLY_ID");
        public final static Property SupplyID = new Property(1, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property SupplierID = new Property(2, String.class, "supplierID", false, "SUPPLIER_ID");
        /**
         * Price is kept as a String in a TEXT column, so SQL ordering and comparison on it are
         * textual: "10" sorts before "9".
         */
        public final static Property BuyPrice = new Property(3, String.class, "buyPrice", false, "BUY_PRICE");
        public final static Property SupplierPartNo = new Property(4, String.class, "supplierPartNo", false, "SUPPLIER_PART_NO");
        /**
         * Date properties map to INTEGER columns holding Date.getTime() milliseconds.
         */
        public final static Property LastPriceChange = new Property(5, Date.class, "lastPriceChange", false, "LAST_PRICE_CHANGE");
        public final static Property UnitOfMeasureID = new Property(6, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        /**
         * Nullable Boolean stored as INTEGER, giving three states: NULL, 0 and 1.
         */
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(9, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(10, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds a DAO without a session.
     */
    public SupplierSupplyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds a DAO tied to a DaoSession.
     */
    public SupplierSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because reads index the cursor by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_SUPPLY\" (" + //
                "\"SUPPLIER_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplierSupplyID
                "\"SUPPLY_ID\" TEXT," + // 1: supplyID
                "\"SUPPLIER_ID\" TEXT," + // 2: supplierID
                "\"BUY_PRICE\" TEXT," + // 3: buyPrice
                "\"SUPPLIER_PART_NO\" TEXT," + // 4: supplierPartNo
                "\"LAST_PRICE_CHANGE\" INTEGER," + // 5: lastPriceChange
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 6: unitOfMeasureID
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_BY\" TEXT," + // 8: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 9: archivedOn
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"CREATED_BY\" TEXT," + // 11: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 12: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 13: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_SUPPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierSupply entity) {
        // Statements are reused across entities, so without clearing, a field that is null now
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
        // The key is bound without a null check, so every entity needs a non-null ID before insert
        // or update.
        stmt.bindString(1, entity.getSupplierSupplyID());
 
        // Each nullable field is bound only when present; a skipped position stays NULL after
        // clearBindings.
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(3, supplierID);
        }
 
        String buyPrice = entity.getBuyPrice();
        if (buyPrice != null) {
            stmt.bindString(4, buyPrice);
        }
 
        String supplierPartNo = entity.getSupplierPartNo();
        if (supplierPartNo != null) {
            stmt.bindString(5, supplierPartNo);
        }
 
        java.util.Date lastPriceChange = entity.getLastPriceChange();
        if (lastPriceChange != null) {
            // Stored as milliseconds since the epoch, e.g. a Date one second past the epoch binds
            // 1000.
            stmt.bindLong(6, lastPriceChange.getTime());
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(7, unitOfMeasureID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0; a null Boolean leaves the column NULL.
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierSupply entity) {
        stmt.clearBindings();
        // Android's SQLiteStatement.bindString rejects null with IllegalArgumentException, so a
        // null key fails here.
        stmt.bindString(1, entity.getSupplierSupplyID());
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(3, supplierID);
        }
 
        String buyPrice = entity.getBuyPrice();
        if (buyPrice != null) {
            stmt.bindString(4, buyPrice);
        }
 
        String supplierPartNo = entity.getSupplierPartNo();
        if (supplierPartNo != null) {
            stmt.bindString(5, supplierPartNo);
        }
 
        java.util.Date lastPriceChange = entity.getLastPriceChange();
        if (lastPriceChange != null) {
            stmt.bindLong(6, lastPriceChange.getTime());
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(7, unitOfMeasureID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplierSupply readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they follow other columns. The isNull checks are needed because getLong returns 0
        // for NULL, which would otherwise become a 1970 Date rather than null.
        SupplierSupply entity = new SupplierSupply( //
            cursor.getString(offset + 0), // supplierSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // supplyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // supplierID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buyPrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // supplierPartNo
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // lastPriceChange
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unitOfMeasureID
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // archivedBy
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // archivedOn
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createdOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastModifiedByUser
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // localModifiedOn
        );
        // Returns a new instance built through the all-fields constructor, in column order.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplierSupply entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including clearing
        // fields whose column is NULL.
        entity.setSupplierSupplyID(cursor.getString(offset + 0));
        entity.setSupplyID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSupplierID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuyPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSupplierPartNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastPriceChange(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SupplierSupply entity, long rowId) {
        // rowId is ignored because the key is the TEXT primary key supplied by the entity, not
        // SQLite's row id.
        return entity.getSupplierSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SupplierSupply entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSupplierSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SupplierSupply entity) {
        // Throws for every argument, including null, rather than answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows by key.
        return true;
    }
    
}
