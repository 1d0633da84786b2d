/*
 * Maps DeviceLog objects to and from the DEVICE_LOG table for greenDAO's AbstractDao, keyed by the
 * text column DEVICE_LOG_ID. Schema management sits in the static createTable and dropTable.
 * Writes go through the two bindValues overloads, and reads through readKey and the two readEntity
 * methods. All of these share one column order, 0 to 7, in which every bind index is the ordinal
 * plus one. Unlike CustomerContactDao, it keeps no session and attaches none to entities.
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
 * DAO for table "DEVICE_LOG".
*/
public class DeviceLogDao extends AbstractDao<DeviceLog, String> {

    public static final String TABLENAME = "DEVICE_LOG";

    /**
     * Properties of entity DeviceLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Ordinals must match the cursor offsets in readEntity, and
         * bind indexes are one higher; for example, CreatedOn is ordinal 6, cursor offset+6 and
         * bind index 7.
         */
        public final static Property DeviceLogID = new Property(0, String.class, "deviceLogID", true, "DEVICE_LOG_ID");
        public final static Property CompanyID = new Property(1, String.class, "companyID", false, "COMPANY_ID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property LogType = new Property(3, String.class, "logType", false, "LOG_TYPE");
        public final static Property MessageHeader = new Property(4, String.class, "messageHeader", false, "MESSAGE_HEADER");
        public final static Property MessageBody = new Property(5, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property CreatedOn = new Property(6, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "CREATED_BY");
    }


    public DeviceLogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to AbstractDao; no field here keeps it.
     */
    public DeviceLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, which makes a repeated call
        // harmless on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_LOG\" (" + //
                "\"DEVICE_LOG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceLogID
                "\"COMPANY_ID\" TEXT," + // 1: companyID
                "\"CATEGORY\" TEXT," + // 2: category
                "\"LOG_TYPE\" TEXT," + // 3: logType
                "\"MESSAGE_HEADER\" TEXT," + // 4: messageHeader
                "\"MESSAGE_BODY\" TEXT," + // 5: messageBody
                "\"CREATED_ON\" INTEGER," + // 6: createdOn
                "\"CREATED_BY\" TEXT);"); // 7: createdBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceLog entity) {
        // Earlier bindings are cleared first because null fields below are skipped. They must end
        // up as NULL rather than keeping a previous entity's value.
        stmt.clearBindings();
        // Bound without a null check, so deviceLogID must be set before a write. The column is
        // PRIMARY KEY NOT NULL.
        stmt.bindString(1, entity.getDeviceLogID());
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(2, companyID);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(4, logType);
        }
 
        String messageHeader = entity.getMessageHeader();
        if (messageHeader != null) {
            stmt.bindString(5, messageHeader);
        }
 
        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(6, messageBody);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stored as epoch milliseconds. A null date leaves parameter 7 as NULL.
            stmt.bindLong(7, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceLog entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement. Both must stay in step
        // when columns change.
        stmt.clearBindings();
        stmt.bindString(1, entity.getDeviceLogID());
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(2, companyID);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
 
        String logType = entity.getLogType();
        if (logType != null) {
            stmt.bindString(4, logType);
        }
 
        String messageHeader = entity.getMessageHeader();
        if (messageHeader != null) {
            stmt.bindString(5, messageHeader);
        }
 
        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(6, messageBody);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(7, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first of this entity's columns in the row. There is no
        // isNull check because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public DeviceLog readEntity(Cursor cursor, int offset) {
        // Passes columns by position to the eight-argument constructor. The isNull guards keep
        // NULL as null; for example, a NULL CREATED_ON yields a null date rather than new Date(0).
        DeviceLog entity = new DeviceLog( //
            cursor.getString(offset + 0), // deviceLogID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // logType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // messageHeader
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // messageBody
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // createdOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // createdBy
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceLog entity, int offset) {
        // Overwrites every field of the given entity, the key included, so a NULL column clears
        // whatever that field held.
        entity.setDeviceLogID(cursor.getString(offset + 0));
        entity.setCompanyID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageHeader(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessageBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setCreatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DeviceLog entity, long rowId) {
        // The text key is already on the entity, so the insert's rowId is not used and nothing
        // changes.
        return entity.getDeviceLogID();
    }
    
    @Override
    public String getKey(DeviceLog entity) {
        // A null entity gives a null key instead of an exception; otherwise the current
        // deviceLogID is returned, which may be null.
        if(entity != null) {
            return entity.getDeviceLogID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceLog entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity.
        return true;
    }
    
}
