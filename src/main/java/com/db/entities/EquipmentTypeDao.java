/*
 * Maps EquipmentType objects to rows of the EQUIPMENT_TYPE SQLite table for the greenDAO base
 * class, which calls these methods when it inserts, updates, loads and refreshes entities. On
 * writes, bindValues puts each field into a statement slot numbered one past its column index. On
 * reads, readEntity pulls the same columns back at the cursor offset plus that index. Properties,
 * createTable, both bindValues overloads and both readEntity methods share one column order, so a
 * column change must touch all of them together. The string ID is the primary key, so SQLite row
 * ids are never used as keys.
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
 * DAO for table "EQUIPMENT_TYPE".
*/
public class EquipmentTypeDao extends AbstractDao<EquipmentType, String> {

    /**
     * Table name, the same as the quoted name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "EQUIPMENT_TYPE";

    /**
     * Properties of entity EquipmentType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index, used as the readEntity offset and, plus one, as
         * the bindValues slot; the boolean true marks this string ID as the primary key.
         */
        public final static Property EquipmentTypeID = new Property(0, String.class, "equipmentTypeID", true, "EQUIPMENT_TYPE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Boolean and Date properties live in INTEGER columns: booleans as 1 or 0, dates as epoch
         * milliseconds.
         */
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(3, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(4, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(5, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(6, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    };


    public EquipmentTypeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning DaoSession as well as the config; both constructors only pass their
     * arguments on to the base class.
     */
    public EquipmentTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_TYPE\" (" +
                "\"EQUIPMENT_TYPE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: equipmentTypeID
                "\"NAME\" TEXT," + // 1: name
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 4: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 5: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 6: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentType entity) {
        // Clearing first matters because a statement can be reused: a slot bound for an earlier
        // entity would keep its old value, while a cleared slot is written as NULL, which is how
        // every null field below ends up stored.
        stmt.clearBindings();
 
        // The ID is bound with no null check, so it must be set before insert or update; the
        // column is declared NOT NULL.
        stmt.bindString(1, entity.getEquipmentTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // For example, archived true is stored as 1 and false as 0; null skips the bind and
            // leaves the column NULL.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds, so a Date whose getTime() is 1500 is written as 1500
            // and read back as new Date(1500).
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(5, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(6, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EquipmentType entity) {
        // Same bindings as the DatabaseStatement overload above, for the plain Android statement
        // type; both must keep the same slot order.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getEquipmentTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(5, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(6, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at the given offset without a null check
        // because that column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentType readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; each nullable column is
        // checked with isNull first, so SQL NULL becomes a Java null rather than 0 or false.
        com.db.entities.EquipmentType entity = new com.db.entities.EquipmentType(
            cursor.getString(offset + 0), // equipmentTypeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastModifiedByUser
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // localModifiedOn
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EquipmentType entity, int offset) {
        // Refills an existing instance in the same column order as the constructor call above;
        // every field is overwritten, including those that become null.
        entity.setEquipmentTypeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalModifiedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EquipmentType entity, long rowId) {
        // Because the key is the entity's own string ID, the SQLite rowId from the insert is
        // ignored and the ID already on the entity is returned.
        return entity.getEquipmentTypeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EquipmentType entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getEquipmentTypeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EquipmentType entity) {
        // Every call throws, so this DAO cannot answer whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable, letting the base class write column values
        // into an existing instance through the three-argument readEntity.
        return true;
    }
    
}
