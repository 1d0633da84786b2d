/*
 * Maps CheckList entities to rows of the CHECK_LIST table for greenDAO's AbstractDao, which runs
 * inserts, loads and updates through the bind and read methods here. Properties gives each field
 * an ordinal from 0 to 6 and a column name. createTable declares the columns in that same order,
 * bindValues fills statement parameters 1 to 7 (ordinal plus one), and both readEntity methods
 * read cursor columns offset+0 to offset+6, so all four must change together. Booleans are stored
 * as INTEGER 1 or 0 and Dates as INTEGER milliseconds, and null fields stay SQL NULL. The key is
 * the string checkListID, which the entity supplies itself rather than taking SQLite's row ID.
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
 * DAO for table "CHECK_LIST".
*/
public class CheckListDao extends AbstractDao<CheckList, String> {

    public static final String TABLENAME = "CHECK_LIST";

    /**
     * Properties of entity CheckList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; its String type matches the key
         * type argument of AbstractDao.
         */
        public final static Property CheckListID = new Property(0, String.class, "checkListID", true, "CHECK_LIST_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(3, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(4, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(5, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(6, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    }


    public CheckListDao(DaoConfig config) {
        super(config);
    }
    
    public CheckListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_LIST\" (" + //
                "\"CHECK_LIST_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkListID
                "\"NAME\" TEXT," + // 1: name
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 4: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 5: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 6: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckList entity) {
        // greenDAO reuses compiled statements, so clearing first makes every parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The key is bound without a null check and its column is NOT NULL, so checkListID must be
        // set before an insert or update.
        stmt.bindString(1, entity.getCheckListID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds from getTime(), e.g. a Date 1000 ms after the epoch is
            // stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(5, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(6, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckList entity) {
        // Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; both
        // must keep the same parameter numbers.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCheckListID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(5, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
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
        // The key is the first column of the entity's block, which starts at offset in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CheckList readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getShort and getLong could
        // return 0 for NULL and turn a missing flag into false or a missing date into the epoch.
        CheckList entity = new CheckList( //
            cursor.getString(offset + 0), // checkListID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastModifiedByUser
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // localModifiedOn
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CheckList entity, int offset) {
        // Overwrites every field of an existing instance from the row; a NULL column sets its
        // field to null rather than leaving the old value.
        entity.setCheckListID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalModifiedOn(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(CheckList entity, long rowId) {
        // The returned key is the entity's own ID; the SQLite rowId is ignored, since the key is
        // text and set before insert.
        return entity.getCheckListID();
    }
    
    @Override
    public String getKey(CheckList entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCheckListID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CheckList entity) {
        // Every call throws, so this DAO cannot be asked whether an entity's key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO pass inserted entities through updateKeyAfterInsert, which
        // here keeps the entity's own ID.
        return true;
    }
    
}
