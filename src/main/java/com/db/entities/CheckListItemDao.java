/*
 * Maps CheckListItem entities to rows of the CHECK_LIST_ITEM table for greenDAO's AbstractDao,
 * which calls the bind and read methods here for each insert, load and update. Properties gives
 * the nine fields ordinals 0 to 8; createTable declares the columns in that order, bindValues
 * fills parameters 1 to 9, and readEntity reads cursor columns offset+0 to offset+8, so the four
 * must change together. CHECK_LIST_ID holds the parent list's key as plain TEXT with no foreign
 * key constraint, so an item row can exist before or without its list. Booleans are stored as 1 or
 * 0, Dates as epoch milliseconds, and null fields as SQL NULL.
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
 * DAO for table "CHECK_LIST_ITEM".
*/
public class CheckListItemDao extends AbstractDao<CheckListItem, String> {

    public static final String TABLENAME = "CHECK_LIST_ITEM";

    /**
     * Properties of entity CheckListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; a String, matching the DAO's key type.
         */
        public final static Property CheckListItemID = new Property(0, String.class, "checkListItemID", true, "CHECK_LIST_ITEM_ID");
        /**
         * Not a key; a QueryBuilder condition on this property selects the items of one list.
         */
        public final static Property CheckListID = new Property(1, String.class, "checkListID", false, "CHECK_LIST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Typed as String, so a query ordered by this property compares text, e.g. "10" before
         * "2".
         */
        public final static Property DisplayOrder = new Property(3, String.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(6, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(7, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(8, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
    }


    public CheckListItemDao(DaoConfig config) {
        super(config);
    }
    
    public CheckListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false creating it a
        // second time fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_LIST_ITEM\" (" + //
                "\"CHECK_LIST_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: checkListItemID
                "\"CHECK_LIST_ID\" TEXT," + // 1: checkListID
                "\"NAME\" TEXT," + // 2: name
                "\"DISPLAY_ORDER\" TEXT," + // 3: displayOrder
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 6: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 7: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER);"); // 8: isSyncedWithServer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckListItem entity) {
        // Statements are reused across entities, so clearing makes any parameter skipped below
        // NULL rather than a value left from the last bind.
        stmt.clearBindings();
        // The key is bound without a null check and its column is NOT NULL, so checkListItemID
        // must be set before insert or update.
        stmt.bindString(1, entity.getCheckListItemID());
 
        String checkListID = entity.getCheckListID();
        if (checkListID != null) {
            // A null parent ID leaves the column NULL, so the item belongs to no list.
            stmt.bindString(2, checkListID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // Bound as text exactly as held, with no conversion to a number.
            stmt.bindString(4, displayOrder);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true binds 1 and false 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Epoch milliseconds from getTime(), e.g. 1500 ms after the epoch is stored as 1500.
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(7, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(8, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckListItem entity) {
        // Same binding as the DatabaseStatement overload but for Android's SQLiteStatement;
        // parameter numbers must match it.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCheckListItemID());
 
        String checkListID = entity.getCheckListID();
        if (checkListID != null) {
            stmt.bindString(2, checkListID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindString(4, displayOrder);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(7, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(8, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CheckListItem readEntity(Cursor cursor, int offset) {
        // Values are passed in the constructor's argument order; each nullable column is tested
        // with isNull first, since getShort or getLong could read NULL as 0 and turn it into false
        // or the epoch.
        CheckListItem entity = new CheckListItem( //
            cursor.getString(offset + 0), // checkListItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // checkListID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayOrder
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastModifiedByUser
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // localModifiedOn
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isSyncedWithServer
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CheckListItem entity, int offset) {
        // Refills an existing instance from the row; NULL columns set their fields to null instead
        // of keeping old values.
        entity.setCheckListItemID(cursor.getString(offset + 0));
        entity.setCheckListID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayOrder(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalModifiedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(CheckListItem entity, long rowId) {
        // The key is the entity's own text ID; the SQLite rowId is not used.
        return entity.getCheckListItemID();
    }
    
    @Override
    public String getKey(CheckListItem entity) {
        if(entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getCheckListItemID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CheckListItem entity) {
        // Every call throws, so callers cannot use this DAO to test whether a key is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO pass inserted entities through updateKeyAfterInsert, which
        // keeps the entity's own ID.
        return true;
    }
    
}
