/*
 * Maps CustomForm to the CUSTOM_FORM table for greenDAO's AbstractDao, using five columns keyed by
 * the text customFormID. The requiredFormTypes list has no column, so it is neither written nor
 * read. As in CustomFieldValueDao, Properties, createTable, bindValues parameters 1 to 5 and
 * readEntity cursor offsets 0 to 4 must stay in the same order; Booleans are stored as 1 or 0,
 * Dates as epoch milliseconds, and null as SQL NULL.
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
 * DAO for table "CUSTOM_FORM".
*/
public class CustomFormDao extends AbstractDao<CustomForm, String> {

    /**
     * Table name, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CUSTOM_FORM";

    /**
     * Properties of entity CustomForm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property is flagged as the primary key; each ordinal equals the cursor offset
         * readEntity uses for that field.
         */
        public final static Property CustomFormID = new Property(0, String.class, "customFormID", true, "CUSTOM_FORM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(3, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property IsSyncedWithServer = new Property(4, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    }


    public CustomFormDao(DaoConfig config) {
        super(config);
    }
    
    public CustomFormDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both Boolean flags and the Date are declared INTEGER, matching their encoding in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FORM\" (" +
                "\"CUSTOM_FORM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customFormID
                "\"NAME\" TEXT," + // 1: name
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 4: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_FORM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomForm entity) {
        // Skipped null fields stay NULL only because the bindings are cleared first.
        stmt.clearBindings();
 
        // The key is bound unconditionally because its column is NOT NULL.
        stmt.bindString(1, entity.getCustomFormID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds since the epoch.
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            // Same 1 or 0 encoding as archived.
            stmt.bindLong(5, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomForm entity) {
        // Same mapping as the DatabaseStatement overload and must be changed alongside it.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCustomFormID());
 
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
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(5, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, at the given offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomForm readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL becomes Java null;
        // requiredFormTypes is left null.
        CustomForm entity = new CustomForm(
            cursor.getString(offset + 0), // customFormID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomForm entity, int offset) {
        // Overwrites all five mapped fields but leaves requiredFormTypes untouched.
        entity.setCustomFormID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CustomForm entity, long rowId) {
        // The key is the caller-supplied text ID, so rowId is not used.
        return entity.getCustomFormID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CustomForm entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getCustomFormID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomForm entity) {
        // Always throws, so this method must not be called on this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Existing rows may be updated through this DAO.
        return true;
    }
    
}
