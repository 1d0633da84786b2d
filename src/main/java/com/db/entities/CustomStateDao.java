/*
 * Maps CustomState objects to rows of the SQLite table CUSTOM_STATE through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. The bindValues
 * overloads write an entity into prepared-statement slots 1 to 8, and the readEntity methods read
 * cursor columns offset+0 to offset+7 back out. Booleans are stored as 0 or 1 and Dates as epoch
 * milliseconds. The column order in Properties, the CREATE statement, the 1-based bind indexes and
 * the 0-based cursor offsets must stay aligned, or values land in the wrong fields.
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

public class CustomStateDao extends AbstractDao<CustomState, String> {

    /**
     * The same name is also written literally into the createTable and dropTable SQL, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "CUSTOM_STATE";

    /**
     * Each Property's first argument is its column position, which is the same offset readEntity
     * adds to its base offset. A true fourth argument marks the primary key, which only
     * CustomStateID has.
     */
    public static class Properties {
        public final static Property CustomStateID = new Property(0, String.class, "customStateID", true, "CUSTOM_STATE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property EntityOwnerType = new Property(2, Integer.class, "entityOwnerType", false, "ENTITY_OWNER_TYPE");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(4, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(5, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(6, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(7, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    }


    public CustomStateDao(DaoConfig config) {
        super(config);
    }
    
    public CustomStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite reports an error when the table already exists; with
        // true, creating an existing table is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_STATE\" (" +
                "\"CUSTOM_STATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customStateID
                "\"NAME\" TEXT," + // 1: name
                "\"ENTITY_OWNER_TYPE\" INTEGER," + // 2: entityOwnerType
                "\"ARCHIVED\" INTEGER," + // 3: archived
                "\"ARCHIVED_ON\" INTEGER," + // 4: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 5: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 6: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 7: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomState entity) {
        // Null fields skip their bind call below, so clearing first makes those slots NULL.
        // Without it, a reused statement would keep the previous entity's values in them.
        stmt.clearBindings();
 
        // The id is bound without a null check because the schema declares it PRIMARY KEY NOT
        // NULL, so it must be set before insert or update.
        stmt.bindString(1, entity.getCustomStateID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.lang.Integer entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            stmt.bindLong(3, entityOwnerType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Booleans become integers, so true is stored as 1 and false as 0.
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Dates are stored as milliseconds since the epoch; for example, new Date(1000) is
            // stored as 1000.
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L: 0L);
        }
    }

    /**
     * Same column mapping as the DatabaseStatement overload, written against Android's
     * SQLiteStatement; both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomState entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCustomStateID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.lang.Integer entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            stmt.bindLong(3, entityOwnerType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L: 0L);
        }
    }

    /**
     * The rowId is ignored because the key is the caller-supplied string id, not an SQLite row
     * number.
     */
    @Override
    protected final String updateKeyAfterInsert(CustomState entity, long rowId) {
        return entity.getCustomStateID();
    }
    
    @Override
    public String getKey(CustomState entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCustomStateID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomState entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as refreshable in place through the readEntity(cursor,
        // entity, offset) overload.
        return true;
    }
    
    @Override
    public CustomState readEntity(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin. Column 0 is read
        // without a null check because the key column is NOT NULL.
        CustomState entity = new CustomState(
            cursor.getString(offset + 0), // customStateID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // entityOwnerType
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // archived
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // archivedOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModifiedByUser
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // localModifiedOn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomState entity, int offset) {
        // Overwrites every field of the given instance, and columns holding NULL set the matching
        // field to null.
        entity.setCustomStateID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntityOwnerType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalModifiedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the entity's base offset, without building an entity.
        return cursor.getString(offset + 0);
    }    

}
