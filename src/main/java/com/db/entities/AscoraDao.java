/*
 * Persists Ascora entities in the ASCORA SQLite table through greenDAO, keyed by a text ID. The
 * Properties indexes, the column order in createTable, the 1-based bind positions in both
 * bindValues overloads and the cursor offsets in both readEntity methods all follow one column
 * order. A column added or moved must therefore change all of them together. Dates are stored as
 * epoch milliseconds, Booleans as 1 or 0 and Floats as REAL, and each nullable field maps to SQL
 * NULL in both directions.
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
 * DAO for table "ASCORA".
*/
public class AscoraDao extends AbstractDao<Ascora, String> {

    /**
     * Must equal the quoted name written out in createTable and dropTable, which spell the table
     * name literally rather than using this constant.
     */
    public static final String TABLENAME = "ASCORA";

    /**
     * Properties of entity Ascora.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its cursor column index at offset 0 and is one less
         * than its bind position; only AscoraID passes true as the primary-key flag.
         */
        public final static Property AscoraID = new Property(0, String.class, "ascoraID", true, "ASCORA_ID");
        public final static Property ApplicationVersion = new Property(1, String.class, "applicationVersion", false, "APPLICATION_VERSION");
        public final static Property DebugLevel = new Property(2, Integer.class, "debugLevel", false, "DEBUG_LEVEL");
        public final static Property InstalledDeviceIdentifier = new Property(3, String.class, "installedDeviceIdentifier", false, "INSTALLED_DEVICE_IDENTIFIER");
        /**
         * The entity holds a java.util.Date, but the column holds INTEGER epoch milliseconds,
         * because bindValues writes getTime().
         */
        public final static Property LastBinarySync = new Property(4, java.util.Date.class, "lastBinarySync", false, "LAST_BINARY_SYNC");
        public final static Property LastSync = new Property(5, java.util.Date.class, "lastSync", false, "LAST_SYNC");
        public final static Property SecondsBetweenSync = new Property(6, Float.class, "secondsBetweenSync", false, "SECONDS_BETWEEN_SYNC");
        public final static Property SecondsBetweenBinarySync = new Property(7, Float.class, "secondsBetweenBinarySync", false, "SECONDS_BETWEEN_BINARY_SYNC");
        public final static Property ServerTime = new Property(8, java.util.Date.class, "serverTime", false, "SERVER_TIME");
        public final static Property ServerTimeLocal = new Property(9, Float.class, "serverTimeLocal", false, "SERVER_TIME_LOCAL");
        public final static Property LastModifiedByUser = new Property(10, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(11, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        /**
         * Stored as INTEGER 1 or 0 by bindValues and read back as true for any nonzero value.
         */
        public final static Property Archived = new Property(12, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(13, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    /**
     * Config-only constructor; no DaoSession is passed to the base class.
     */
    public AscoraDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning session on to AbstractDao along with the config.
     */
    public AscoraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ASCORA_ID is TEXT PRIMARY KEY NOT NULL, so a row without an ID cannot be stored; every
        // other column accepts NULL, matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"ASCORA\" (" + //
                "\"ASCORA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ascoraID
                "\"APPLICATION_VERSION\" TEXT," + // 1: applicationVersion
                "\"DEBUG_LEVEL\" INTEGER," + // 2: debugLevel
                "\"INSTALLED_DEVICE_IDENTIFIER\" TEXT," + // 3: installedDeviceIdentifier
                "\"LAST_BINARY_SYNC\" INTEGER," + // 4: lastBinarySync
                "\"LAST_SYNC\" INTEGER," + // 5: lastSync
                "\"SECONDS_BETWEEN_SYNC\" REAL," + // 6: secondsBetweenSync
                "\"SECONDS_BETWEEN_BINARY_SYNC\" REAL," + // 7: secondsBetweenBinarySync
                "\"SERVER_TIME\" INTEGER," + // 8: serverTime
                "\"SERVER_TIME_LOCAL\" REAL," + // 9: serverTimeLocal
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 10: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 11: localModifiedOn
                "\"ARCHIVED\" INTEGER," + // 12: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 13: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error; with it the call does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASCORA\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to greenDAO's Database statement abstraction for insert or update;
     * each position is the property index plus 1, e.g. archived (index 12) goes to position 13.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Ascora entity) {
        // Statements are reused, and a parameter keeps its last bound value until cleared;
        // clearing first is what makes every skipped null field bind as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // The key is bound without a null check, so it has to be set on the entity before insert
        // or update.
        stmt.bindString(1, entity.getAscoraID());
 
        String applicationVersion = entity.getApplicationVersion();
        if (applicationVersion != null) {
            stmt.bindString(2, applicationVersion);
        }
 
        Integer debugLevel = entity.getDebugLevel();
        if (debugLevel != null) {
            stmt.bindLong(3, debugLevel);
        }
 
        String installedDeviceIdentifier = entity.getInstalledDeviceIdentifier();
        if (installedDeviceIdentifier != null) {
            stmt.bindString(4, installedDeviceIdentifier);
        }
 
        java.util.Date lastBinarySync = entity.getLastBinarySync();
        if (lastBinarySync != null) {
            // Stored as milliseconds since the epoch; a Date one second after the epoch binds
            // 1000.
            stmt.bindLong(5, lastBinarySync.getTime());
        }
 
        java.util.Date lastSync = entity.getLastSync();
        if (lastSync != null) {
            stmt.bindLong(6, lastSync.getTime());
        }
 
        Float secondsBetweenSync = entity.getSecondsBetweenSync();
        if (secondsBetweenSync != null) {
            // The Float is widened to double for binding; getFloat in readEntity narrows it back,
            // and since float-to-double widening is exact the value round-trips.
            stmt.bindDouble(7, secondsBetweenSync);
        }
 
        Float secondsBetweenBinarySync = entity.getSecondsBetweenBinarySync();
        if (secondsBetweenBinarySync != null) {
            stmt.bindDouble(8, secondsBetweenBinarySync);
        }
 
        java.util.Date serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindLong(9, serverTime.getTime());
        }
 
        Float serverTimeLocal = entity.getServerTimeLocal();
        if (serverTimeLocal != null) {
            stmt.bindDouble(10, serverTimeLocal);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0; null leaves the column NULL, a third state distinct
            // from false.
            stmt.bindLong(13, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
    }

    /**
     * Same mapping as the overload above, but for a raw Android SQLiteStatement; both must change
     * together or rows would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Ascora entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getAscoraID());
 
        String applicationVersion = entity.getApplicationVersion();
        if (applicationVersion != null) {
            stmt.bindString(2, applicationVersion);
        }
 
        Integer debugLevel = entity.getDebugLevel();
        if (debugLevel != null) {
            stmt.bindLong(3, debugLevel);
        }
 
        String installedDeviceIdentifier = entity.getInstalledDeviceIdentifier();
        if (installedDeviceIdentifier != null) {
            stmt.bindString(4, installedDeviceIdentifier);
        }
 
        java.util.Date lastBinarySync = entity.getLastBinarySync();
        if (lastBinarySync != null) {
            stmt.bindLong(5, lastBinarySync.getTime());
        }
 
        java.util.Date lastSync = entity.getLastSync();
        if (lastSync != null) {
            stmt.bindLong(6, lastSync.getTime());
        }
 
        Float secondsBetweenSync = entity.getSecondsBetweenSync();
        if (secondsBetweenSync != null) {
            stmt.bindDouble(7, secondsBetweenSync);
        }
 
        Float secondsBetweenBinarySync = entity.getSecondsBetweenBinarySync();
        if (secondsBetweenBinarySync != null) {
            stmt.bindDouble(8, secondsBetweenBinarySync);
        }
 
        java.util.Date serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindLong(9, serverTime.getTime());
        }
 
        Float serverTimeLocal = entity.getServerTimeLocal();
        if (serverTimeLocal != null) {
            stmt.bindDouble(10, serverTimeLocal);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(13, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(14, archivedOn.getTime());
        }
    }

    /**
     * The key is column offset+0, matching ASCORA_ID being the first column in createTable.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ascora readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row whose columns start at offset, so a query can place
        // these columns after others; e.g. with offset 3, archived is read from column 15. Each
        // nullable column is tested with isNull first, because the primitive getters cannot return
        // null.
        Ascora entity = new Ascora( //
            cursor.getString(offset + 0), // ascoraID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // applicationVersion
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // debugLevel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // installedDeviceIdentifier
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // lastBinarySync
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // lastSync
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // secondsBetweenSync
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // secondsBetweenBinarySync
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // serverTime
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // serverTimeLocal
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastModifiedByUser
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // localModifiedOn
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // archived
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ascora entity, int offset) {
        // Refills an existing instance in place from the row at offset, using the same column
        // mapping as the two-argument readEntity, rather than creating a new object.
        entity.setAscoraID(cursor.getString(offset + 0));
        entity.setApplicationVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDebugLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setInstalledDeviceIdentifier(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastBinarySync(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLastSync(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setSecondsBetweenSync(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setSecondsBetweenBinarySync(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setServerTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setServerTimeLocal(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setLastModifiedByUser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalModifiedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        // Any nonzero value reads as true, so a stored 2 also becomes true.
        entity.setArchived(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Ascora entity, long rowId) {
        // With a text key the SQLite rowId does not identify the row by key, so rowId is ignored
        // and the ID already on the entity is returned.
        return entity.getAscoraID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Ascora entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAscoraID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Ascora entity) {
        // Every call throws, so whether a key is present has to be checked through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that Ascora instances may be refilled in place, as the
        // three-argument readEntity does.
        return true;
    }
    
}
