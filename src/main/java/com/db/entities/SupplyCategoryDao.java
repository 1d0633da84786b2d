/*
 * Maps SupplyCategory objects to and from rows of the SUPPLY_CATEGORY SQLite table for greenDAO's
 * AbstractDao, keyed by the text category ID. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's nine fields into a prepared statement, and the two
 * readEntity methods copy a cursor row back into an entity. Every method relies on the same column
 * order: Property ordinal n is bind index n+1 and cursor column offset+n, so a change to one
 * column must be made in all of them. Null fields are written as SQL NULL and read back as null.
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
 * DAO for table "SUPPLY_CATEGORY".
*/
public class SupplyCategoryDao extends AbstractDao<SupplyCategory, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SUPPLY_CATEGORY";

    /**
     * Properties of entity SupplyCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set; ordinal 0 ties it to cursor column
         * offset+0 and bind index 1.
         */
        public final static Property SupplyCategoryID = new Property(0, String.class, "supplyCategoryID", true, "SUPPLY_CATEGORY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Held in an INTEGER column; it is bound with bindLong and read back with getInt.
         */
        public final static Property CategoryNumber = new Property(2, Integer.class, "categoryNumber", false, "CATEGORY_NUMBER");
        public final static Property ParentCategoryID = new Property(3, String.class, "parentCategoryID", false, "PARENT_CATEGORY_ID");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        /**
         * This flag and Archived are both stored as INTEGER 1 or 0.
         */
        public final static Property IsSyncedWithServer = new Property(6, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public SupplyCategoryDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession on to AbstractDao.
     */
    public SupplyCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call on an existing table into a no-op rather than an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLY_CATEGORY\" (" + //
                "\"SUPPLY_CATEGORY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplyCategoryID
                "\"NAME\" TEXT," + // 1: name
                "\"CATEGORY_NUMBER\" INTEGER," + // 2: categoryNumber
                "\"PARENT_CATEGORY_ID\" TEXT," + // 3: parentCategoryID
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 6: isSyncedWithServer
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 8: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLY_CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplyCategory entity) {
        // Resets every parameter to NULL first. Null fields are skipped below, so without this
        // they would keep whatever an earlier entity bound on the same statement.
        stmt.clearBindings();
 
        // Bound without a null check, so the ID has to be non-null, matching the NOT NULL primary
        // key column.
        stmt.bindString(1, entity.getSupplyCategoryID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer categoryNumber = entity.getCategoryNumber();
        if (categoryNumber != null) {
            // The Integer unboxes and widens to long; for example, categoryNumber 7 is bound as
            // 7L.
            stmt.bindLong(3, categoryNumber);
        }
 
        String parentCategoryID = entity.getParentCategoryID();
        if (parentCategoryID != null) {
            stmt.bindString(4, parentCategoryID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Stored as 1 for true and 0 for false; readEntity maps any nonzero value back to
            // true.
            stmt.bindLong(5, archived ? 1l: 0l);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime gives epoch milliseconds; a Date 2500 ms after the epoch is stored as 2500.
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must bind
     * the same field to the same index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplyCategory entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSupplyCategoryID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer categoryNumber = entity.getCategoryNumber();
        if (categoryNumber != null) {
            stmt.bindLong(3, categoryNumber);
        }
 
        String parentCategoryID = entity.getParentCategoryID();
        if (parentCategoryID != null) {
            stmt.bindString(4, parentCategoryID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first column of this entity's block, which starts at offset
        // in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplyCategory readEntity(Cursor cursor, int offset) {
        // Passes columns positionally to the nine-argument SupplyCategory constructor. With offset
        // 0, name is column 1 and localModifiedOn is column 8. The isNull checks turn SQL NULL
        // into Java null instead of whatever number getInt, getShort or getLong would give.
        SupplyCategory entity = new SupplyCategory( //
            cursor.getString(offset + 0), // supplyCategoryID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentCategoryID
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSyncedWithServer
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplyCategory entity, int offset) {
        // Refills an existing instance in place, ID included, using the same column positions as
        // the constructor-based readEntity.
        entity.setSupplyCategoryID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParentCategoryID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SupplyCategory entity, long rowId) {
        // SQLite's rowId is not used as the key; the entity's own text ID is returned as it is.
        return entity.getSupplyCategoryID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SupplyCategory entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getSupplyCategoryID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplyCategory entity) {
        // Throws for every entity, so any call to hasKey on this DAO fails.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing instances can be updated in place, which is what the
        // three-argument readEntity does.
        return true;
    }
    
}
