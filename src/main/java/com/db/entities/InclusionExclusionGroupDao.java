/*
 * Maps InclusionExclusionGroup objects to and from rows of the INCLUSION_EXCLUSION_GROUP table,
 * keyed by a caller-supplied string ID rather than an SQLite row id. createTable and dropTable
 * manage the table. The two bindValues overloads write an entity's twelve fields into an insert or
 * update statement. readKey and the two readEntity overloads turn a cursor row back into a key or
 * an entity. The column order in createTable, the Properties ordinals, the bind indexes and the
 * cursor offsets must all stay aligned, because every mapping step relies on position rather than
 * on column names.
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
 * DAO for table "INCLUSION_EXCLUSION_GROUP".
 */
public class InclusionExclusionGroupDao extends AbstractDao<InclusionExclusionGroup, String> {

    /**
     * This value must match the quoted table name written out in createTable and dropTable, since
     * those SQL strings do not use this constant.
     */
    public static final String TABLENAME = "INCLUSION_EXCLUSION_GROUP";

    /**
     * Properties of entity InclusionExclusionGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds a position, a Java type, a field name, a primary-key flag and a
         * column name. The position equals the cursor offset used in readEntity and is one less
         * than the bind index in bindValues. For example, Archived at 5 is bound at index 6 and
         * read at offset + 5.
         */
        public final static Property InclusionExclusionGroupID = new Property(0, String.class, "inclusionExclusionGroupID", true, "INCLUSION_EXCLUSION_GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property DisplayGroup = new Property(4, String.class, "displayGroup", false, "DISPLAY_GROUP");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Here ArchivedOn comes before ArchivedBy. InventoryLevelDao uses the reverse order, so
         * indexes must not be copied between the two DAOs.
         */
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(7, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(8, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(9, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(10, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(11, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a DaoSession.
     */
    public InclusionExclusionGroupDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the single-argument form, but also passes the owning DaoSession to the base class.
     */
    public InclusionExclusionGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so a second
        // call does nothing. With false, SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the ID column is NOT NULL. Every other column accepts NULL, which is how unset
        // fields are stored. Boolean and Date fields use INTEGER columns, holding 1/0 and epoch
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"INCLUSION_EXCLUSION_GROUP\" (" + //
                "\"INCLUSION_EXCLUSION_GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: inclusionExclusionGroupID
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"TYPE\" INTEGER," + // 3: type
                "\"DISPLAY_GROUP\" TEXT," + // 4: displayGroup
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER," + // 6: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 7: archivedBy
                "\"CREATED_ON\" INTEGER," + // 8: createdOn
                "\"CREATED_BY\" TEXT," + // 9: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 10: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 11: localModifiedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports an error instead of
        // silently doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INCLUSION_EXCLUSION_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InclusionExclusionGroup entity) {
        // Clearing first matters because null fields below are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value in that slot. After
        // clearing, any skipped slot is stored as NULL.
        stmt.clearBindings();
        // The key is bound without a null check, so the entity must already carry its ID before it
        // is inserted or updated.
        stmt.bindString(1, entity.getInclusionExclusionGroupID());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        // The Integer is unboxed and widened to long for bindLong. Reading it back uses getInt,
        // which returns the same value within int range.
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String displayGroup = entity.getDisplayGroup();
        if (displayGroup != null) {
            stmt.bindString(5, displayGroup);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // This keeps three states apart: true becomes 1, false becomes 0, and null stays NULL.
            // readEntity reverses this with getShort != 0 behind an isNull check.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // A Date is stored as its getTime() value in milliseconds since the epoch. readEntity
            // rebuilds it with new Date(long).
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(8, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(9, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InclusionExclusionGroup entity) {
        // Performs the same binding as the DatabaseStatement overload, but against Android's
        // SQLiteStatement. Any column change must be made in both overloads with identical
        // indexes.
        stmt.clearBindings();
        stmt.bindString(1, entity.getInclusionExclusionGroupID());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String displayGroup = entity.getDisplayGroup();
        if (displayGroup != null) {
            stmt.bindString(5, displayGroup);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(8, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(9, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(10, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(11, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(12, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so offset + 0 is the
        // string ID column.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InclusionExclusionGroup readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before reading. Without that check, getInt
        // or getLong would turn a NULL into 0 and a missing value would become a real one.
        // Archived is read as a short, so any non-zero value becomes true.
        InclusionExclusionGroup entity = new InclusionExclusionGroup( //
            cursor.getString(offset + 0), // inclusionExclusionGroupID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // displayGroup
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // archivedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // archivedBy
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createdBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastModifiedByUser
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InclusionExclusionGroup entity, int offset) {
        // Overwrites every field of an existing instance from the row, including setting fields
        // back to null for NULL columns. No field keeps its old value.
        entity.setInclusionExclusionGroupID(cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDisplayGroup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setArchivedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastModifiedByUser(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalModifiedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InclusionExclusionGroup entity, long rowId) {
        // rowId is ignored. The key is the entity's own string ID, which was already bound at
        // index 1, so nothing has to be copied back after the insert.
        return entity.getInclusionExclusionGroupID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InclusionExclusionGroup entity) {
        // A null entity gives a null key instead of an exception. Otherwise the result is just the
        // ID field, which may itself be null.
        if(entity != null) {
            return entity.getInclusionExclusionGroupID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(InclusionExclusionGroup entity) {
        // Throws for every entity, including null, so callers must use getKey and test the result
        // themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the cursor-to-existing-entity readEntity overload to be used to
        // refresh instances in place.
        return true;
    }
    
}
