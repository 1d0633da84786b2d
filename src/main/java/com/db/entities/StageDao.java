/*
 * Maps Stage objects to the STAGE table through greenDAO's AbstractDao, keyed by the string
 * stageID. The static methods create and drop the table, the bindValues pair writes an entity into
 * a statement, and readEntity rebuilds it from a cursor, all following one column order. Unlike
 * the other fields, displayOrder and isDefault are primitives with NOT NULL columns. They are
 * always bound and read without null checks, while the remaining optional fields may be NULL.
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
 * DAO for table "STAGE".
*/
public class StageDao extends AbstractDao<Stage, String> {

    /**
     * Table name used by greenDAO; the SQL strings below repeat the literal.
     */
    public static final String TABLENAME = "STAGE";

    /**
     * Properties of entity Stage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        public final static Property StageID = new Property(0, String.class, "stageID", true, "STAGE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Primitive int, matching the NOT NULL DISPLAY_ORDER column, so a stage always has an
         * order value, 0 if never set.
         */
        public final static Property DisplayOrder = new Property(2, int.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property CreatedOn = new Property(3, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Primitive boolean stored in a NOT NULL INTEGER column, unlike the boxed, nullable
         * archived flag below it.
         */
        public final static Property IsDefault = new Property(5, boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public StageDao(DaoConfig config) {
        super(config);
    }
    
    public StageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DISPLAY_ORDER and IS_DEFAULT are NOT NULL because they map to primitives that cannot
        // hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE\" (" +
                "\"STAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stageID
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_ORDER\" INTEGER NOT NULL ," + // 2: displayOrder
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"CREATED_BY\" TEXT," + // 4: createdBy
                "\"IS_DEFAULT\" INTEGER NOT NULL ," + // 5: isDefault
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 7: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into an insert or update statement at positions one past each ordinal;
     * isDefault (ordinal 5) binds at 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Stage entity) {
        // Needed because null optional fields are skipped; a reused statement would otherwise keep
        // the previous entity's values for them.
        stmt.clearBindings();
 
        // The key is bound unchecked, so stageID must be non-null before saving.
        stmt.bindString(1, entity.getStageID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Always bound because the primitive int cannot be null.
        stmt.bindLong(3, entity.getDisplayOrder());
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
        // Always bound as 1 or 0, unlike archived, which may be left NULL.
        stmt.bindLong(6, entity.getIsDefault() ? 1L: 0L);
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
    }

    /**
     * Same bindings for the Android SQLiteStatement type; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Stage entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getStageID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getDisplayOrder());
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
        stmt.bindLong(6, entity.getIsDefault() ? 1L: 0L);
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, counted from offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Stage readEntity(Cursor cursor, int offset) {
        // Reads the row from offset; with offset 1, stageID comes from column 1 and archivedOn
        // from column 8. displayOrder and isDefault are read without isNull checks since their
        // columns are NOT NULL, and any non-zero stored flag reads as true.
        Stage entity = new Stage(
            cursor.getString(offset + 0), // stageID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.getShort(offset + 5) != 0, // isDefault
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Stage entity, int offset) {
        // Refills an existing instance with the same offsets and null rules as the constructing
        // form.
        entity.setStageID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.getInt(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDefault(cursor.getShort(offset + 5) != 0);
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Stage entity, long rowId) {
        // The row id is ignored because the key is the entity's own string.
        return entity.getStageID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Stage entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getStageID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Stage entity) {
        // Always throws for this DAO, so callers cannot test for a key this way.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refill existing Stage instances through the three-argument readEntity.
        return true;
    }
    
}
