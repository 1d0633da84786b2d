/*
 * Maps Activity objects to rows of the ACTIVITY table for greenDAO's AbstractDao, keyed by the
 * text ACTIVITY_ID. createTable and dropTable manage the table, both bindValues overloads write an
 * entity's fields into a statement, and readKey and the two readEntity methods read a cursor row
 * back. One column order holds everywhere: Property ordinal n is bind index n + 1 and cursor
 * column offset + n, so archived is ordinal 4, bind index 5 and column offset + 4. Dates travel as
 * millisecond counts and Boolean as 0 or 1.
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
 * DAO for table "ACTIVITY".
*/
public class ActivityDao extends AbstractDao<Activity, String> {

    public static final String TABLENAME = "ACTIVITY";

    /**
     * Properties of entity Activity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks activityID as the primary key; ordinals and column names must match
         * createTable and the bind and read methods.
         */
        public final static Property ActivityID = new Property(0, String.class, "activityID", true, "ACTIVITY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CreatedOn = new Property(2, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(3, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public ActivityDao(DaoConfig config) {
        super(config);
    }
    
    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY\" (" + //
                "\"ACTIVITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: activityID
                "\"NAME\" TEXT," + // 1: name
                "\"CREATED_ON\" INTEGER," + // 2: createdOn
                "\"CREATED_BY\" TEXT," + // 3: createdBy
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 5: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Activity entity) {
        // Resetting every binding to NULL first means a null field left unbound below is written
        // as NULL rather than as a value left from an earlier entity on the same statement.
        stmt.clearBindings();
        // The key is bound without a null check, matching the NOT NULL primary key column.
        stmt.bindString(1, entity.getActivityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // A Date is stored as its getTime milliseconds, so readEntity can rebuild an equal
            // Date from the same number.
            stmt.bindLong(3, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(4, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0; readEntity later treats any non-zero value as
            // true.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Activity entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getActivityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(3, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(4, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which begins at offset in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getLong on a NULL column
        // yields 0 rather than null, which would become a Date at millisecond 0; only the key
        // column is read without that check.
        Activity entity = new Activity( //
            cursor.getString(offset + 0), // activityID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // createdOn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdBy
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        // Fills an existing entity in place instead of creating one, with the same null handling
        // and column order as the other readEntity.
        entity.setActivityID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedOn(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setCreatedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Activity entity, long rowId) {
        // The row id is not used: the key is the entity's own text ID, so it is returned
        // unchanged.
        return entity.getActivityID();
    }
    
    @Override
    public String getKey(Activity entity) {
        if(entity != null) {
            return entity.getActivityID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Activity entity) {
        // Calling this always throws, for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
