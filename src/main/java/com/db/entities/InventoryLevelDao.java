/*
 * Maps InventoryLevel objects to and from rows of the INVENTORY_LEVEL table, keyed by a string ID
 * supplied with the entity. createTable and dropTable manage the table. The two bindValues
 * overloads copy the entity's fields into a statement by position. readKey and the two readEntity
 * overloads read a cursor row back into a key or an entity. The order of the CREATE TABLE columns,
 * the Properties ordinals, the bind indexes and the cursor offsets must match one another, because
 * no step looks columns up by name.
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
 * DAO for table "INVENTORY_LEVEL".
 */
public class InventoryLevelDao extends AbstractDao<InventoryLevel, String> {

    /**
     * Must equal the quoted table name used inside the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "INVENTORY_LEVEL";

    /**
     * Properties of entity InventoryLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's position is its cursor offset in readEntity, and its bind index is that
         * position plus one. For example, StockOnHand at 4 is bound at index 5 and read at offset
         * + 4.
         */
        public final static Property InventoryLevelID = new Property(0, String.class, "inventoryLevelID", true, "INVENTORY_LEVEL_ID");
        public final static Property SupplyID = new Property(1, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property StockLocationID = new Property(2, String.class, "stockLocationID", false, "STOCK_LOCATION_ID");
        /**
         * Reorder level and stock on hand are TEXT columns, so SQL comparisons and ORDER BY on
         * them compare strings. For example, "10" sorts before "9".
         */
        public final static Property ReorderLevel = new Property(3, String.class, "reorderLevel", false, "REORDER_LEVEL");
        public final static Property StockOnHand = new Property(4, String.class, "stockOnHand", false, "STOCK_ON_HAND");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * ArchivedBy sits at 6 and ArchivedOn at 7, the reverse of InclusionExclusionGroupDao. The
         * bind indexes 7 and 8 and the offsets + 6 and + 7 follow this order.
         */
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property ArchivedOn = new Property(7, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(8, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(10, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(11, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Creates the DAO from a DaoConfig without an owning DaoSession.
     */
    public InventoryLevelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also hands the DaoSession to the base class along with the config.
     */
    public InventoryLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // True produces "CREATE TABLE IF NOT EXISTS", making repeated calls harmless. False lets
        // SQLite fail when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only INVENTORY_LEVEL_ID is NOT NULL. The Boolean column holds 1/0 and the Date columns
        // hold epoch milliseconds, all in INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY_LEVEL\" (" + //
                "\"INVENTORY_LEVEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: inventoryLevelID
                "\"SUPPLY_ID\" TEXT," + // 1: supplyID
                "\"STOCK_LOCATION_ID\" TEXT," + // 2: stockLocationID
                "\"REORDER_LEVEL\" TEXT," + // 3: reorderLevel
                "\"STOCK_ON_HAND\" TEXT," + // 4: stockOnHand
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"CREATED_ON\" INTEGER," + // 8: createdOn
                "\"CREATED_BY\" TEXT," + // 9: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 10: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 11: localModifiedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY_LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InventoryLevel entity) {
        // Clearing is required because null fields are skipped below. Otherwise a reused statement
        // would still hold the previous entity's value in that index, and clearing makes every
        // skipped slot NULL.
        stmt.clearBindings();
        // The ID is bound with no null check, so it must be set on the entity before any insert or
        // update.
        stmt.bindString(1, entity.getInventoryLevelID());
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(3, stockLocationID);
        }
 
        // The reorder level is bound as stored text, so an empty string is saved as "" rather than
        // as NULL or "0".
        String reorderLevel = entity.getReorderLevel();
        if (reorderLevel != null) {
            stmt.bindString(4, reorderLevel);
        }
 
        String stockOnHand = entity.getStockOnHand();
        if (stockOnHand != null) {
            stmt.bindString(5, stockOnHand);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is bound as 1 and false as 0, while null leaves the slot NULL, so the three
            // states survive a round trip through readEntity.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as getTime(), the millisecond count since the epoch. readEntity reads it back
            // with getLong into a new Date.
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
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
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InventoryLevel entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must change
        // together whenever a column is added or moved.
        stmt.clearBindings();
        stmt.bindString(1, entity.getInventoryLevelID());
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(3, stockLocationID);
        }
 
        String reorderLevel = entity.getReorderLevel();
        if (reorderLevel != null) {
            stmt.bindString(4, reorderLevel);
        }
 
        String stockOnHand = entity.getStockOnHand();
        if (stockOnHand != null) {
            stmt.bindString(5, stockOnHand);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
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
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0 because offset marks where this entity's columns begin
        // in the cursor.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InventoryLevel readEntity(Cursor cursor, int offset) {
        // Every nullable column is guarded by isNull. Without it, getShort or getLong would read a
        // NULL as 0, producing false or an epoch-zero Date instead of null. Archived becomes true
        // for any non-zero value.
        InventoryLevel entity = new InventoryLevel( //
            cursor.getString(offset + 0), // inventoryLevelID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // supplyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stockLocationID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reorderLevel
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stockOnHand
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastModifiedByUser
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InventoryLevel entity, int offset) {
        // Refreshes an existing instance from the row. Every field is assigned, so NULL columns
        // reset fields to null rather than leaving old values.
        entity.setInventoryLevelID(cursor.getString(offset + 0));
        entity.setSupplyID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStockLocationID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReorderLevel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStockOnHand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastModifiedByUser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalModifiedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InventoryLevel entity, long rowId) {
        // The row id from SQLite is not used. The string ID already on the entity is the key, so
        // it is returned unchanged.
        return entity.getInventoryLevelID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InventoryLevel entity) {
        // A null entity yields null. Otherwise the entity's ID field is returned, and it may be
        // null if it was never set.
        if(entity != null) {
            return entity.getInventoryLevelID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(InventoryLevel entity) {
        // Throws for every argument, so code that needs to know whether an entity has a key must
        // check getKey for null instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows readEntity to update an existing instance from a cursor instead of always
        // creating a new one.
        return true;
    }
    
}
