/*
 * Maps CustomFieldValue to the CUSTOM_FIELD_VALUE table for greenDAO's AbstractDao, keyed by the
 * text customFieldValueID. Properties fixes each field's ordinal and column name, and createTable
 * declares the columns in the same order. bindValues writes fields to 1-based statement parameters
 * 1 to 13, and readEntity reads them back from 0-based cursor positions offset+0 to offset+12, so
 * these four must stay aligned when a column is added or moved. Booleans are stored as INTEGER 1
 * or 0 and Dates as INTEGER epoch milliseconds, and a Java null maps to SQL NULL in both
 * directions.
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
 * DAO for table "CUSTOM_FIELD_VALUE".
*/
public class CustomFieldValueDao extends AbstractDao<CustomFieldValue, String> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CUSTOM_FIELD_VALUE";

    /**
     * Properties of entity CustomFieldValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * this property is the primary key, and each ordinal must equal the cursor offset used for
         * that field in readEntity.
         */
        public final static Property CustomFieldValueID = new Property(0, String.class, "customFieldValueID", true, "CUSTOM_FIELD_VALUE_ID");
        public final static Property CustomFieldID = new Property(1, String.class, "customFieldID", false, "CUSTOM_FIELD_ID");
        public final static Property StringValue = new Property(2, String.class, "stringValue", false, "STRING_VALUE");
        public final static Property EntityID = new Property(3, String.class, "entityID", false, "ENTITY_ID");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(7, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedFrom = new Property(11, String.class, "createdFrom", false, "CREATED_FROM");
        public final static Property LastModifiedFrom = new Property(12, String.class, "lastModifiedFrom", false, "LAST_MODIFIED_FROM");
    }


    /**
     * Builds the DAO from its configuration alone, without a session.
     */
    public CustomFieldValueDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession to the base class.
     */
    public CustomFieldValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the prefix makes creation a no-op when the table already exists
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Strings become TEXT; Boolean and Date fields both become INTEGER, which matches how
        // bindValues encodes them.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FIELD_VALUE\" (" +
                "\"CUSTOM_FIELD_VALUE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customFieldValueID
                "\"CUSTOM_FIELD_ID\" TEXT," + // 1: customFieldID
                "\"STRING_VALUE\" TEXT," + // 2: stringValue
                "\"ENTITY_ID\" TEXT," + // 3: entityID
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"CREATED_ON\" INTEGER," + // 7: createdOn
                "\"CREATED_BY\" TEXT," + // 8: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 10: localModifiedOn
                "\"CREATED_FROM\" TEXT," + // 11: createdFrom
                "\"LAST_MODIFIED_FROM\" TEXT);"); // 12: lastModifiedFrom
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_FIELD_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomFieldValue entity) {
        // Null fields are skipped below rather than bound, and a parameter left unbound after
        // clearBindings is NULL; without the clear, a value bound for a previous entity on a
        // reused statement would be written in its place.
        stmt.clearBindings();
 
        // Bound without a null check because the key column is NOT NULL; each parameter index is
        // the column ordinal plus one.
        stmt.bindString(1, entity.getCustomFieldValueID());
 
        String customFieldID = entity.getCustomFieldID();
        if (customFieldID != null) {
            stmt.bindString(2, customFieldID);
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(3, stringValue);
        }
 
        String entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindString(4, entityID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds since the epoch, so new Date(0) is written as 0.
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        String createdFrom = entity.getCreatedFrom();
        if (createdFrom != null) {
            stmt.bindString(12, createdFrom);
        }
 
        String lastModifiedFrom = entity.getLastModifiedFrom();
        if (lastModifiedFrom != null) {
            stmt.bindString(13, lastModifiedFrom);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomFieldValue entity) {
        // Same column mapping as the DatabaseStatement overload; a change to one must be repeated
        // here.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCustomFieldValueID());
 
        String customFieldID = entity.getCustomFieldID();
        if (customFieldID != null) {
            stmt.bindString(2, customFieldID);
        }
 
        String stringValue = entity.getStringValue();
        if (stringValue != null) {
            stmt.bindString(3, stringValue);
        }
 
        String entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindString(4, entityID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        String createdFrom = entity.getCreatedFrom();
        if (createdFrom != null) {
            stmt.bindString(12, createdFrom);
        }
 
        String lastModifiedFrom = entity.getLastModifiedFrom();
        if (lastModifiedFrom != null) {
            stmt.bindString(13, lastModifiedFrom);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomFieldValue readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; every nullable column is
        // checked with isNull first, so SQL NULL becomes Java null instead of 0, false or an
        // epoch-zero Date.
        CustomFieldValue entity = new CustomFieldValue(
            cursor.getString(offset + 0), // customFieldValueID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customFieldID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stringValue
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // entityID
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createdOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // localModifiedOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdFrom
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // lastModifiedFrom
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomFieldValue entity, int offset) {
        // Overwrites every field of an existing instance, setting null wherever the column is
        // NULL, so no earlier value survives.
        entity.setCustomFieldValueID(cursor.getString(offset + 0));
        entity.setCustomFieldID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStringValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEntityID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedFrom(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastModifiedFrom(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CustomFieldValue entity, long rowId) {
        // The key is the caller-supplied text ID, so the SQLite rowId is ignored and the entity is
        // left unchanged.
        return entity.getCustomFieldValueID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CustomFieldValue entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getCustomFieldValueID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomFieldValue entity) {
        // Always throws, so callers must not use this method on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Existing rows may be updated through this DAO.
        return true;
    }
    
}
