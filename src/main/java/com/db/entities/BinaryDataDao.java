/*
 * Maps `BinaryData` objects to and from the BINARY_DATA SQLite table for greenDAO's `AbstractDao`.
 * `createTable` and `dropTable` manage the schema. `bindValues` copies an entity's fields into
 * statement parameters 1 to 19. Each `readEntity` overload copies cursor columns `offset+0` to
 * `offset+18` back into an entity. Four orders must stay aligned whenever a column is added or
 * moved: the `Properties` ordinals, the CREATE TABLE column order, the bind indexes (always
 * ordinal plus one) and the cursor offsets (equal to the ordinal). The key is a text ID carried by
 * the entity itself, not a SQLite row id.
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
 * DAO for table "BINARY_DATA".
*/
public class BinaryDataDao extends AbstractDao<BinaryData, String> {

    /**
     * Table name used by the base class; `createTable` and `dropTable` spell the same quoted name
     * as a literal, so a rename must change all three places.
     */
    public static final String TABLENAME = "BINARY_DATA";

    /**
     * Properties of entity BinaryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only property flagged as primary key (fourth argument true). The first argument is the
         * column's position: it equals the cursor offset in `readEntity` and is one less than the
         * bind index, e.g. ordinal 0 binds at index 1.
         */
        public final static Property BinaryDataID = new Property(0, String.class, "binaryDataID", true, "BINARY_DATA_ID");
        public final static Property BinaryData = new Property(1, byte[].class, "binaryData", false, "BINARY_DATA");
        public final static Property BinaryDataName = new Property(2, String.class, "binaryDataName", false, "BINARY_DATA_NAME");
        /**
         * Integer fields are stored in INTEGER columns; `bindValues` widens them to long and
         * `readEntity` reads them back with `getInt`.
         */
        public final static Property BinaryDataType = new Property(3, Integer.class, "binaryDataType", false, "BINARY_DATA_TYPE");
        public final static Property FileType = new Property(4, String.class, "fileType", false, "FILE_TYPE");
        public final static Property BinaryDataSizeBytes = new Property(5, Integer.class, "binaryDataSizeBytes", false, "BINARY_DATA_SIZE_BYTES");
        public final static Property EntityOwnerID = new Property(6, String.class, "entityOwnerID", false, "ENTITY_OWNER_ID");
        public final static Property EntityOwnerType = new Property(7, String.class, "entityOwnerType", false, "ENTITY_OWNER_TYPE");
        /**
         * Boolean properties such as this one live in INTEGER columns as 1 or 0, and SQL NULL when
         * the field is null.
         */
        public final static Property Archived = new Property(8, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER milliseconds from `getTime`, so a Date of 1500 ms
         * is stored as 1500 and read back as `new Date(1500)`.
         */
        public final static Property ArchivedOn = new Property(9, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(10, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property UploadRequired = new Property(11, Boolean.class, "uploadRequired", false, "UPLOAD_REQUIRED");
        public final static Property DownloadRequired = new Property(12, Boolean.class, "downloadRequired", false, "DOWNLOAD_REQUIRED");
        public final static Property IsSyncedWithServer = new Property(13, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LastSyncDataTime = new Property(15, java.util.Date.class, "lastSyncDataTime", false, "LAST_SYNC_DATA_TIME");
        public final static Property LocalModifiedOn = new Property(16, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Confidential = new Property(17, Boolean.class, "confidential", false, "CONFIDENTIAL");
        /**
         * Last ordinal, 18, so a full row spans 19 columns and the highest bind index is 19.
         */
        public final static Property Thumbnail = new Property(18, String.class, "thumbnail", false, "THUMBNAIL");
    }


    /**
     * Constructor without a session, passing only the table configuration to the base class.
     */
    public BinaryDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also hands the session to the base class.
     */
    public BinaryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix keeps its trailing space so the concatenation reads `CREATE TABLE IF NOT
        // EXISTS "BINARY_DATA"`; with false it is empty and creation fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the `Properties` ordinals. Only the ID is NOT NULL; every
        // other column accepts NULL, which is what an unbound parameter inserts for a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"BINARY_DATA\" (" + //
                "\"BINARY_DATA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: binaryDataID
                "\"BINARY_DATA\" BLOB," + // 1: binaryData
                "\"BINARY_DATA_NAME\" TEXT," + // 2: binaryDataName
                "\"BINARY_DATA_TYPE\" INTEGER," + // 3: binaryDataType
                "\"FILE_TYPE\" TEXT," + // 4: fileType
                "\"BINARY_DATA_SIZE_BYTES\" INTEGER," + // 5: binaryDataSizeBytes
                "\"ENTITY_OWNER_ID\" TEXT," + // 6: entityOwnerID
                "\"ENTITY_OWNER_TYPE\" TEXT," + // 7: entityOwnerType
                "\"ARCHIVED\" INTEGER," + // 8: archived
                "\"ARCHIVED_ON\" INTEGER," + // 9: archivedOn
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"UPLOAD_REQUIRED\" INTEGER," + // 11: uploadRequired
                "\"DOWNLOAD_REQUIRED\" INTEGER," + // 12: downloadRequired
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 13: isSyncedWithServer
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LAST_SYNC_DATA_TIME\" INTEGER," + // 15: lastSyncDataTime
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 16: localModifiedOn
                "\"CONFIDENTIAL\" INTEGER," + // 17: confidential
                "\"THUMBNAIL\" TEXT);"); // 18: thumbnail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With `ifExists` false, dropping a missing table makes SQLite raise an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BINARY_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reusable statement from one entity. A parameter is bound only when its field is
     * non-null, so each nullable field either gets its value or stays unbound (SQL NULL).
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BinaryData entity) {
        // Clearing first is what makes skipping null fields correct: without it, a statement
        // reused for several entities would keep the previous entity's value in any parameter this
        // entity leaves unbound.
        stmt.clearBindings();
 
        // Bound with no null check because the column is the NOT NULL primary key; an entity
        // without an ID cannot be stored.
        stmt.bindString(1, entity.getBinaryDataID());
 
        byte[] binaryData = entity.getBinaryData();
        if (binaryData != null) {
            stmt.bindBlob(2, binaryData);
        }
 
        String binaryDataName = entity.getBinaryDataName();
        if (binaryDataName != null) {
            stmt.bindString(3, binaryDataName);
        }
 
        Integer binaryDataType = entity.getBinaryDataType();
        if (binaryDataType != null) {
            // The Integer is unboxed and widened to long for `bindLong`; a value of 7 is stored as
            // 7.
            stmt.bindLong(4, binaryDataType);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(5, fileType);
        }
 
        Integer binaryDataSizeBytes = entity.getBinaryDataSizeBytes();
        if (binaryDataSizeBytes != null) {
            stmt.bindLong(6, binaryDataSizeBytes);
        }
 
        String entityOwnerID = entity.getEntityOwnerID();
        if (entityOwnerID != null) {
            stmt.bindString(7, entityOwnerID);
        }
 
        String entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            stmt.bindString(8, entityOwnerType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Maps true to 1 and false to 0. On the way back `readEntity` treats any non-zero
            // value as true.
            stmt.bindLong(9, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stores the instant as epoch milliseconds, the same form `readEntity` turns back into
            // a Date.
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        Boolean uploadRequired = entity.getUploadRequired();
        if (uploadRequired != null) {
            stmt.bindLong(12, uploadRequired ? 1L: 0L);
        }
 
        Boolean downloadRequired = entity.getDownloadRequired();
        if (downloadRequired != null) {
            stmt.bindLong(13, downloadRequired ? 1L: 0L);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(14, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date lastSyncDataTime = entity.getLastSyncDataTime();
        if (lastSyncDataTime != null) {
            stmt.bindLong(16, lastSyncDataTime.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(17, localModifiedOn.getTime());
        }
 
        Boolean confidential = entity.getConfidential();
        if (confidential != null) {
            stmt.bindLong(18, confidential ? 1L: 0L);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            // Index 19 is the last parameter, matching the `Thumbnail` property at ordinal 18.
            stmt.bindString(19, thumbnail);
        }
    }

    /**
     * Same binding as the `DatabaseStatement` overload, but for Android's native
     * `SQLiteStatement`. Any column change must be made identically in both overloads or the two
     * write paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BinaryData entity) {
        // Clears leftover values for the same reason as the other overload, since unbound
        // parameters here also mean NULL.
        stmt.clearBindings();
 
        // Android's `SQLiteStatement.bindString` rejects a null value with an
        // `IllegalArgumentException`, so a missing ID fails here before reaching the database.
        stmt.bindString(1, entity.getBinaryDataID());
 
        byte[] binaryData = entity.getBinaryData();
        if (binaryData != null) {
            stmt.bindBlob(2, binaryData);
        }
 
        String binaryDataName = entity.getBinaryDataName();
        if (binaryDataName != null) {
            stmt.bindString(3, binaryDataName);
        }
 
        Integer binaryDataType = entity.getBinaryDataType();
        if (binaryDataType != null) {
            stmt.bindLong(4, binaryDataType);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(5, fileType);
        }
 
        Integer binaryDataSizeBytes = entity.getBinaryDataSizeBytes();
        if (binaryDataSizeBytes != null) {
            stmt.bindLong(6, binaryDataSizeBytes);
        }
 
        String entityOwnerID = entity.getEntityOwnerID();
        if (entityOwnerID != null) {
            stmt.bindString(7, entityOwnerID);
        }
 
        String entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            stmt.bindString(8, entityOwnerType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(9, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        Boolean uploadRequired = entity.getUploadRequired();
        if (uploadRequired != null) {
            stmt.bindLong(12, uploadRequired ? 1L: 0L);
        }
 
        Boolean downloadRequired = entity.getDownloadRequired();
        if (downloadRequired != null) {
            stmt.bindLong(13, downloadRequired ? 1L: 0L);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(14, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date lastSyncDataTime = entity.getLastSyncDataTime();
        if (lastSyncDataTime != null) {
            stmt.bindLong(16, lastSyncDataTime.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(17, localModifiedOn.getTime());
        }
 
        Boolean confidential = entity.getConfidential();
        if (confidential != null) {
            stmt.bindLong(18, confidential ? 1L: 0L);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(19, thumbnail);
        }
    }

    /**
     * Reads only the ID column at the given offset. There is no NULL check because the schema
     * declares that column NOT NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BinaryData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its all-fields constructor, with arguments in ordinal order.
        // `offset` lets the entity's columns start partway through a wider row, e.g. with offset 5
        // the ID comes from column 5 and the thumbnail from column 23.
        BinaryData entity = new BinaryData( //
            cursor.getString(offset + 0), // binaryDataID
            cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1), // binaryData
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // binaryDataName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // binaryDataType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // binaryDataSizeBytes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // entityOwnerID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // entityOwnerType
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // archived
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // archivedOn
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createdOn
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // uploadRequired
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // downloadRequired
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSyncedWithServer
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // lastSyncDataTime
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // localModifiedOn
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // confidential
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // thumbnail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BinaryData entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, NULL columns included,
        // so no earlier value survives a refresh. Offsets follow the same layout as the
        // constructor-based overload.
        entity.setBinaryDataID(cursor.getString(offset + 0));
        entity.setBinaryData(cursor.isNull(offset + 1) ? null : cursor.getBlob(offset + 1));
        entity.setBinaryDataName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBinaryDataType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFileType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBinaryDataSizeBytes(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEntityOwnerID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEntityOwnerType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setUploadRequired(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setDownloadRequired(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsSyncedWithServer(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastSyncDataTime(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLocalModifiedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setConfidential(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setThumbnail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BinaryData entity, long rowId) {
        // Returns the entity's own text ID and ignores `rowId`, because the key is the ID column,
        // not SQLite's row id.
        return entity.getBinaryDataID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BinaryData entity) {
        // Null-safe: a null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getBinaryDataID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BinaryData entity) {
        // Throws for every call, whatever the entity, so no caller of this DAO can use it to test
        // for a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, telling the base class that instances of this type may be
        // changed after loading, as the in-place `readEntity` overload does.
        return true;
    }
    
}
