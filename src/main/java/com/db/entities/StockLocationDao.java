/*
 * Maps StockLocation objects to rows of the STOCK_LOCATION SQLite table through greenDAO's
 * AbstractDao, keyed by the string stockLocationID. The static createTable and dropTable methods
 * build and remove the schema. The two bindValues methods turn an entity into statement parameters
 * for writes, while readKey and the two readEntity methods turn a cursor row back into an entity.
 * All of them share one column order, the ordinals in Properties: column i is parameter i + 1 on
 * write and cursor position offset + i on read.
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
 * DAO for table "STOCK_LOCATION".
*/
public class StockLocationDao extends AbstractDao<StockLocation, String> {

    /**
     * The createTable and dropTable SQL spell the table name out again rather than using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "STOCK_LOCATION";

    /**
     * Properties of entity StockLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal from which every bind and read index below is
         * derived; only this property is flagged as the primary key.
         */
        public final static Property StockLocationID = new Property(0, String.class, "stockLocationID", true, "STOCK_LOCATION_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsWarehouse = new Property(2, Boolean.class, "isWarehouse", false, "IS_WAREHOUSE");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(4, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(5, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property ArchivedOn = new Property(9, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public StockLocationDao(DaoConfig config) {
        super(config);
    }
    
    public StockLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "STOCK_LOCATION" (...), so
        // calling it when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boolean and Date columns are declared INTEGER because bindValues stores them as 0/1 and
        // as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_LOCATION\" (" + //
                "\"STOCK_LOCATION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stockLocationID
                "\"NAME\" TEXT," + // 1: name
                "\"IS_WAREHOUSE\" INTEGER," + // 2: isWarehouse
                "\"ARCHIVED\" INTEGER," + // 3: archived
                "\"ARCHIVED_BY\" TEXT," + // 4: archivedBy
                "\"CREATED_ON\" INTEGER," + // 5: createdOn
                "\"CREATED_BY\" TEXT," + // 6: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"ARCHIVED_ON\" INTEGER);"); // 9: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "STOCK_LOCATION", which fails if the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockLocation entity) {
        // Clearing first matters because null fields are simply not bound; without it, a reused
        // statement would keep the previous entity's value in those parameters instead of NULL.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so ordinal 0 binds at 1; the key is bound without a null
        // check because the column is NOT NULL PRIMARY KEY.
        stmt.bindString(1, entity.getStockLocationID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isWarehouse = entity.getIsWarehouse();
        if (isWarehouse != null) {
            // True becomes 1 and false becomes 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(3, isWarehouse ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stored as Date.getTime(), in milliseconds since the epoch; for example, new
            // Date(1500) is written as 1500 and read back as an equal Date.
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for the plain Android statement type;
     * a change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StockLocation entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getStockLocationID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isWarehouse = entity.getIsWarehouse();
        if (isWarehouse != null) {
            stmt.bindLong(3, isWarehouse ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it sits at the cursor offset itself.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockLocation readEntity(Cursor cursor, int offset) {
        // Column i is read at offset + i, which lets this entity be read from a row where other
        // columns come first. Each isNull check keeps SQL NULL as Java null rather than the 0,
        // false or epoch Date the getters would give. Only the key skips that check, since its
        // column is NOT NULL.
        StockLocation entity = new StockLocation( //
            cursor.getString(offset + 0), // stockLocationID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isWarehouse
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // archived
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // archivedBy
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createdOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // localModifiedOn
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockLocation entity, int offset) {
        // Fills an existing instance instead of creating one and overwrites every field, so a NULL
        // column clears a value the entity held.
        entity.setStockLocationID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsWarehouse(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StockLocation entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-supplied string, which
        // insertion does not change.
        return entity.getStockLocationID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StockLocation entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getStockLocationID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockLocation entity) {
        // Every call ends here with an UnsupportedOperationException, whatever the entity's key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
