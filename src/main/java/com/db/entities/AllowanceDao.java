/*
 * Maps Allowance objects to rows of the ALLOWANCE table for greenDAO's AbstractDao, with the text
 * ALLOWANCE_ID as key. createTable and dropTable create and remove the table, the two bindValues
 * overloads copy an entity into a statement, and readKey and both readEntity methods copy a cursor
 * row out again. Every method relies on the same order: Property ordinal n is bind index n + 1 and
 * cursor column offset + n, so allowanceName is ordinal 1, bind index 2 and column offset + 1.
 * Dates are kept as millisecond counts and Boolean as 0 or 1.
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
 * DAO for table "ALLOWANCE".
*/
public class AllowanceDao extends AbstractDao<Allowance, String> {

    public static final String TABLENAME = "ALLOWANCE";

    /**
     * Properties of entity Allowance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is flagged as the key; the ordinals and column names here must stay
         * in step with createTable and the bind and read code.
         */
        public final static Property AllowanceID = new Property(0, String.class, "allowanceID", true, "ALLOWANCE_ID");
        public final static Property AllowanceName = new Property(1, String.class, "allowanceName", false, "ALLOWANCE_NAME");
        public final static Property CreatedOn = new Property(2, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(3, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public AllowanceDao(DaoConfig config) {
        super(config);
    }
    
    public AllowanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALLOWANCE\" (" + //
                "\"ALLOWANCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: allowanceID
                "\"ALLOWANCE_NAME\" TEXT," + // 1: allowanceName
                "\"CREATED_ON\" INTEGER," + // 2: createdOn
                "\"CREATED_BY\" TEXT," + // 3: createdBy
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 5: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALLOWANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Allowance entity) {
        // Clearing all bindings first makes any field skipped below for being null go in as NULL,
        // not as a value still bound from an earlier entity on the same statement.
        stmt.clearBindings();
        // Bound with no null check; the column is declared NOT NULL as the primary key.
        stmt.bindString(1, entity.getAllowanceID());
 
        String allowanceName = entity.getAllowanceName();
        if (allowanceName != null) {
            stmt.bindString(2, allowanceName);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stores the Date's getTime milliseconds, the same number readEntity turns back into a
            // Date.
            stmt.bindLong(3, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(4, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Writes 1 for true and 0 for false; reading back treats any non-zero value as true.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Allowance entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getAllowanceID());
 
        String allowanceName = entity.getAllowanceName();
        if (allowanceName != null) {
            stmt.bindString(2, allowanceName);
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
        // The key is the first column of the entity's block, starting at offset.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Allowance readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull before reading, since getLong or getShort on
        // NULL yields 0 instead of null; the key column alone is read directly.
        Allowance entity = new Allowance( //
            cursor.getString(offset + 0), // allowanceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // allowanceName
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // createdOn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdBy
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Allowance entity, int offset) {
        // Overwrites every field of an existing entity, using the same column order and null
        // handling as the creating readEntity.
        entity.setAllowanceID(cursor.getString(offset + 0));
        entity.setAllowanceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedOn(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setCreatedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Allowance entity, long rowId) {
        // The key is the entity's own text ID, so rowId is ignored and the ID is returned as it
        // is.
        return entity.getAllowanceID();
    }
    
    @Override
    public String getKey(Allowance entity) {
        if(entity != null) {
            return entity.getAllowanceID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Allowance entity) {
        // Always throws, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
