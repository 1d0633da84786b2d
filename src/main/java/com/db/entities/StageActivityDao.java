/*
 * Maps StageActivity objects to rows of the STAGE_ACTIVITY table through greenDAO's AbstractDao,
 * using the string stageActivityID as the primary key. The static methods create and drop the
 * table. The bindValues pair writes the seven fields into a statement, and readEntity rebuilds
 * them from a cursor. The Properties ordinals, the DDL column list, the bind positions and the
 * cursor offsets follow one shared order. Every column except the key is nullable: an unset field
 * is left unbound on write and read back as null.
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
 * DAO for table "STAGE_ACTIVITY".
*/
public class StageActivityDao extends AbstractDao<StageActivity, String> {

    /**
     * Table name used by greenDAO; the SQL literals below repeat it instead of reading this
     * constant.
     */
    public static final String TABLENAME = "STAGE_ACTIVITY";

    /**
     * Properties of entity StageActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 flagged true is the primary key; the other ordinals give each column's
         * position and cursor offset.
         */
        public final static Property StageActivityID = new Property(0, String.class, "stageActivityID", true, "STAGE_ACTIVITY_ID");
        public final static Property StageID = new Property(1, String.class, "stageID", false, "STAGE_ID");
        public final static Property ActivityID = new Property(2, String.class, "activityID", false, "ACTIVITY_ID");
        public final static Property CreatedOn = new Property(3, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public StageActivityDao(DaoConfig config) {
        super(config);
    }
    
    public StageActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only STAGE_ACTIVITY_ID is NOT NULL; the stage and activity IDs are plain TEXT with no
        // foreign-key constraint declared here.
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE_ACTIVITY\" (" +
                "\"STAGE_ACTIVITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stageActivityID
                "\"STAGE_ID\" TEXT," + // 1: stageID
                "\"ACTIVITY_ID\" TEXT," + // 2: activityID
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"CREATED_BY\" TEXT," + // 4: createdBy
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 6: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Adding IF EXISTS keeps execSQL from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE_ACTIVITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into an insert or update statement at positions one past each ordinal; for
     * example archivedOn (ordinal 6) binds at 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StageActivity entity) {
        // Clearing matters because null fields are skipped, not bound; on a reused statement they
        // would otherwise keep the last entity's values instead of becoming NULL.
        stmt.clearBindings();
 
        // Bound without a null check, so the entity needs a non-null ID before being saved.
        stmt.bindString(1, entity.getStageActivityID());
 
        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(2, stageID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0; a null Boolean stays NULL.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds from getTime(), read back with new Date(long).
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    /**
     * Same bindings for the Android SQLiteStatement type; both overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StageActivity entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getStageActivityID());
 
        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(2, stageID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, counted from offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StageActivity readEntity(Cursor cursor, int offset) {
        // Reads the row starting at offset; with offset 2 the key comes from column 2 and
        // archivedOn from column 8. isNull guards turn SQL NULL into Java null, and archived is
        // true for any non-zero stored value.
        StageActivity entity = new StageActivity(
            cursor.getString(offset + 0), // stageActivityID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stageID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityID
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StageActivity entity, int offset) {
        // Refills an existing instance with the same offsets and null rules as the constructing
        // form.
        entity.setStageActivityID(cursor.getString(offset + 0));
        entity.setStageID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StageActivity entity, long rowId) {
        // The key is the caller-supplied string, so the SQLite row id is ignored.
        return entity.getStageActivityID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StageActivity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getStageActivityID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StageActivity entity) {
        // Always throws for this DAO, so it cannot be used to test for a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refill existing instances through the three-argument readEntity.
        return true;
    }
    
}
