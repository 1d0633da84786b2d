/*
 * Maps InclusionExclusion objects to rows of the INCLUSION_EXCLUSION SQLite table for the greenDAO
 * base class, which calls these methods on insert, update, load and refresh. On writes, bindValues
 * puts each of the eleven fields into a statement slot one past its column index. On reads,
 * readEntity pulls the columns back from the cursor at offset plus that index and converts INTEGER
 * columns to Integer, Boolean or Date as the field needs. Properties, createTable, both bindValues
 * overloads and both readEntity methods share this column order, so any column change must be made
 * in all of them. The string ID is the key, and SQLite row ids are ignored.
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
 * DAO for table "INCLUSION_EXCLUSION".
*/
public class InclusionExclusionDao extends AbstractDao<InclusionExclusion, String> {

    /**
     * Table name, matching the quoted name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "INCLUSION_EXCLUSION";

    /**
     * Properties of entity InclusionExclusion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index shared with readEntity offsets and, plus one,
         * with bindValues slots; true marks the string ID as the primary key.
         */
        public final static Property InclusionExclusionID = new Property(0, String.class, "inclusionExclusionID", true, "INCLUSION_EXCLUSION_ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        /**
         * DisplayOrder is an Integer kept in an INTEGER column; bindValues widens it to long and
         * readEntity reads it back with getInt.
         */
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property InclusionExclusionGroupID = new Property(3, String.class, "inclusionExclusionGroupID", false, "INCLUSION_EXCLUSION_GROUP_ID");
        /**
         * Booleans are stored as 1 or 0 and the Date properties as epoch milliseconds, all in
         * INTEGER columns.
         */
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(7, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    };


    public InclusionExclusionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning DaoSession as well as the config; both constructors only hand their
     * arguments to the base class.
     */
    public InclusionExclusionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INCLUSION_EXCLUSION\" (" +
                "\"INCLUSION_EXCLUSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: inclusionExclusionID
                "\"TEXT\" TEXT," + // 1: text
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"INCLUSION_EXCLUSION_GROUP_ID\" TEXT," + // 3: inclusionExclusionGroupID
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"CREATED_ON\" INTEGER," + // 7: createdOn
                "\"CREATED_BY\" TEXT," + // 8: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 10: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a missing table does nothing instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCLUSION_EXCLUSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InclusionExclusion entity) {
        // The statement can be reused across entities, so clearing first stops an earlier entity's
        // values leaking into slots this entity leaves unbound; a cleared slot is written as NULL.
        stmt.clearBindings();
 
        // Bound with no null check, so the ID must be set before insert or update; the column is
        // declared NOT NULL.
        stmt.bindString(1, entity.getInclusionExclusionID());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // Unboxed and widened to long for bindLong; for example, displayOrder 3 is bound as 3L
            // and later read back by getInt as 3.
            stmt.bindLong(3, displayOrder);
        }
 
        String inclusionExclusionGroupID = entity.getInclusionExclusionGroupID();
        if (inclusionExclusionGroupID != null) {
            stmt.bindString(4, inclusionExclusionGroupID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0; a null archived flag skips the bind and leaves
            // NULL.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Written as epoch milliseconds: a Date whose getTime() is 2000 is stored as 2000 and
            // read back as new Date(2000).
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // createdOn follows the same millisecond encoding; a null Date leaves slot 8 NULL.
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
            // Slot 11 is the last one, one past column index 10; createTable and both bindValues
            // overloads all end at this column.
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InclusionExclusion entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's own statement type;
        // both must keep identical slot numbers.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getInclusionExclusionID());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        String inclusionExclusionGroupID = entity.getInclusionExclusionGroupID();
        if (inclusionExclusionGroupID != null) {
            stmt.bindString(4, inclusionExclusionGroupID);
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
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read without a null check since it is declared NOT
        // NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InclusionExclusion readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; every nullable column is
        // tested with isNull first, so SQL NULL becomes Java null rather than 0, false or an
        // epoch-zero Date.
        com.db.entities.InclusionExclusion entity = new com.db.entities.InclusionExclusion(
            cursor.getString(offset + 0), // inclusionExclusionID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inclusionExclusionGroupID
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createdOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InclusionExclusion entity, int offset) {
        // Refills an existing instance in the same column order as the constructor call above,
        // overwriting every field, including those that become null.
        entity.setInclusionExclusionID(cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getInt returns the stored INTEGER as an int, which is then boxed into the Integer field.
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setInclusionExclusionGroupID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InclusionExclusion entity, long rowId) {
        // Since the key is the entity's own string ID, the SQLite rowId from the insert is ignored
        // and the existing ID is returned.
        return entity.getInclusionExclusionID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InclusionExclusion entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInclusionExclusionID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InclusionExclusion entity) {
        // Every call throws, so this DAO cannot answer whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks the entity as mutable, letting the base class write column values
        // into an existing instance through the three-argument readEntity.
        return true;
    }
    
}
