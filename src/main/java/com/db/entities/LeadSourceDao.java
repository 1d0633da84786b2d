/*
 * Maps LeadSource objects to the LEAD_SOURCE SQLite table for greenDAO, with the string
 * leadSourceID as primary key. Each column has a fixed ordinal in Properties, and that ordinal is
 * both the bind parameter index minus one and the cursor offset when reading. The create
 * statement, the bind methods and the read methods must therefore list columns in the same order.
 * Booleans are stored as INTEGER 1 or 0 and dates as INTEGER epoch milliseconds, with null fields
 * kept as NULL in both directions.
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
 * DAO for table "LEAD_SOURCE".
*/
public class LeadSourceDao extends AbstractDao<LeadSource, String> {

    public static final String TABLENAME = "LEAD_SOURCE";

    /**
     * Properties of entity LeadSource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument), matching the
         * TEXT PRIMARY KEY column; the last argument is the column name used in queries.
         */
        public final static Property LeadSourceID = new Property(0, String.class, "leadSourceID", true, "LEAD_SOURCE_ID");
        public final static Property LeadSource = new Property(1, String.class, "leadSource", false, "LEAD_SOURCE");
        public final static Property SystemDefault = new Property(2, Boolean.class, "systemDefault", false, "SYSTEM_DEFAULT");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(4, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(5, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(6, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(7, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    }


    public LeadSourceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor but also hands the owning DaoSession to the base
     * class.
     */
    public LeadSourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "LEAD_SOURCE"
        // (...), so running it against an existing table does not fail; with false an existing
        // table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LEAD_SOURCE\" (" + //
                "\"LEAD_SOURCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: leadSourceID
                "\"LEAD_SOURCE\" TEXT," + // 1: leadSource
                "\"SYSTEM_DEFAULT\" INTEGER," + // 2: systemDefault
                "\"ARCHIVED\" INTEGER," + // 3: archived
                "\"ARCHIVED_ON\" INTEGER," + // 4: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 5: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 6: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 7: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "LEAD_SOURCE", which does nothing
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAD_SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeadSource entity) {
        // Statements are reused across entities, so clearing first makes every field skipped below
        // as null bind as NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
        // The key is bound without a null check and must be non-null to satisfy the NOT NULL
        // primary key.
        stmt.bindString(1, entity.getLeadSourceID());
 
        String leadSource = entity.getLeadSource();
        if (leadSource != null) {
            stmt.bindString(2, leadSource);
        }
 
        Boolean systemDefault = entity.getSystemDefault();
        if (systemDefault != null) {
            // Parameter indexes are ordinal plus one, here 3 for systemDefault; true binds 1 and
            // false binds 0.
            stmt.bindLong(3, systemDefault ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime gives epoch milliseconds; for example, a Date one second after the epoch
            // binds 1000, which readEntity turns back into an equal Date.
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, but against Android's SQLiteStatement; the
     * two must stay identical in index order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LeadSource entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getLeadSourceID());
 
        String leadSource = entity.getLeadSource();
        if (leadSource != null) {
            stmt.bindString(2, leadSource);
        }
 
        Boolean systemDefault = entity.getSystemDefault();
        if (systemDefault != null) {
            stmt.bindLong(3, systemDefault ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key occupies the first column of this entity's block, so it is read at offset + 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadSource readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so each column is read at
        // offset + ordinal. isNull is checked first so that NULL becomes null rather than 0, false
        // or the epoch. For example, a stored ARCHIVED of 1 gives getShort 1, and 1 != 0 yields
        // true.
        LeadSource entity = new LeadSource( //
            cursor.getString(offset + 0), // leadSourceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // leadSource
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // systemDefault
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // archived
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // archivedOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModifiedByUser
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // localModifiedOn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadSource entity, int offset) {
        // Refills an existing instance with the same column mapping and overwrites every field,
        // setting to null any field whose column is NULL.
        entity.setLeadSourceID(cursor.getString(offset + 0));
        entity.setLeadSource(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSystemDefault(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalModifiedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(LeadSource entity, long rowId) {
        // The key is the caller-supplied string, so the SQLite rowId is ignored and the entity's
        // own ID is returned unchanged.
        return entity.getLeadSourceID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LeadSource entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getLeadSourceID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(LeadSource entity) {
        // Any call throws UnsupportedOperationException, so base-class paths that ask whether an
        // entity already has a key cannot be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
