/*
 * Maps ContactRoleType objects to rows of the seven-column CONTACT_ROLE_TYPE table through
 * greenDAO's AbstractDao. bindValues fills statement parameters 1 to 7 and readEntity reads cursor
 * columns offset+0 to offset+6, both in the order of Properties and createTable, so all three must
 * stay aligned. Booleans are stored as 0/1 and dates as epoch milliseconds, with SQL NULL for null
 * fields. Unlike the CompletedForm DAO, it keeps no session reference and loads no related tables.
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
 * DAO for table "CONTACT_ROLE_TYPE".
*/
public class ContactRoleTypeDao extends AbstractDao<ContactRoleType, String> {

    /**
     * createTable and dropTable repeat this name as literals, so a rename has to change all three.
     */
    public static final String TABLENAME = "CONTACT_ROLE_TYPE";

    /**
     * Properties of entity ContactRoleType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index in readEntity and one less than the parameter
         * index in bindValues. Only this property is flagged as the primary key.
         */
        public final static Property ContactRoleTypeID = new Property(0, String.class, "contactRoleTypeID", true, "CONTACT_ROLE_TYPE_ID");
        public final static Property ContactType = new Property(1, String.class, "contactType", false, "CONTACT_TYPE");
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(3, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(4, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property LastModifiedByUser = new Property(5, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(6, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public ContactRoleTypeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. This DAO has no deep queries or attachEntity
     * override that would need its own copy.
     */
    public ContactRoleTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists=true produces CREATE TABLE IF NOT EXISTS "CONTACT_ROLE_TYPE"
        // (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT primary key is the only NOT NULL column, so keys come from the caller and not
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_ROLE_TYPE\" (" + //
                "\"CONTACT_ROLE_TYPE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: contactRoleTypeID
                "\"CONTACT_TYPE\" TEXT," + // 1: contactType
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 4: archivedBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 5: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 6: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_ROLE_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRoleType entity) {
        // The statement is reused, and null fields skip their bind call. Clearing first makes
        // those indexes NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        // Bound without a null check, so the ID has to be set before a save.
        stmt.bindString(1, entity.getContactRoleTypeID());
 
        String contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindString(2, contactType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0. readEntity maps any non-zero value back to true.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds, so a Date 2000 ms after the epoch binds 2000.
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRoleType entity) {
        // Same bindings for a raw Android statement. Column changes have to be made in both
        // overloads with the same indexes.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getContactRoleTypeID());
 
        String contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindString(2, contactType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(6, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(7, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 as a string, read at the offset so it works within a wider row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public ContactRoleType readEntity(Cursor cursor, int offset) {
        // The key column is read without a null check because it is NOT NULL. The other six
        // columns give null when the cursor holds SQL NULL.
        ContactRoleType entity = new ContactRoleType( //
            cursor.getString(offset + 0), // contactRoleTypeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contactType
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // archivedBy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModifiedByUser
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // localModifiedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactRoleType entity, int offset) {
        // Refreshes an existing instance in place, the key included, instead of creating a new
        // object.
        entity.setContactRoleTypeID(cursor.getString(offset + 0));
        entity.setContactType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setArchivedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastModifiedByUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalModifiedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContactRoleType entity, long rowId) {
        // The table key is the entity's TEXT ID, so the insert's rowId is ignored.
        return entity.getContactRoleTypeID();
    }
    
    @Override
    public String getKey(ContactRoleType entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getContactRoleTypeID();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(ContactRoleType entity) {
        // Always throws, so key presence cannot be tested through this method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates by key for this entity.
        return true;
    }
    
}
