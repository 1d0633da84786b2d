/*
 * Maps UnitOfMeasure entities to and from the UNIT_OF_MEASURE SQLite table through greenDAO's
 * AbstractDao, keyed by the String unitOfMeasureID. The Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets all follow one order, 0 to 8. So a bind
 * index is the ordinal plus one, and a cursor column is offset plus the ordinal. Writes go through
 * the two bindValues overloads, and reads come back through readKey and the two readEntity
 * methods, which turn INTEGER columns back into Boolean and Date. A column added or moved must be
 * changed in every one of these places together.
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
 * DAO for table "UNIT_OF_MEASURE".
*/
public class UnitOfMeasureDao extends AbstractDao<UnitOfMeasure, String> {

    /**
     * Table name for the DAO; the SQL strings in createTable and dropTable repeat it literally, so
     * a rename has to touch them too.
     */
    public static final String TABLENAME = "UNIT_OF_MEASURE";

    /**
     * Properties of entity UnitOfMeasure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; each Property's ordinal is also its cursor
         * offset in readEntity and, plus one, its bind index in bindValues.
         */
        public final static Property UnitOfMeasureID = new Property(0, String.class, "unitOfMeasureID", true, "UNIT_OF_MEASURE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Archived and the three Date properties live in INTEGER columns: booleans as 1 or 0,
         * dates as milliseconds since the epoch.
         */
        public final static Property Archived = new Property(2, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(3, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(4, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(5, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao; the second also supplies the
     * owning DaoSession.
     */
    public UnitOfMeasureDao(DaoConfig config) {
        super(config);
    }
    
    public UnitOfMeasureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "UNIT_OF_MEASURE"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UNIT_OF_MEASURE\" (" + //
                "\"UNIT_OF_MEASURE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: unitOfMeasureID
                "\"NAME\" TEXT," + // 1: name
                "\"ARCHIVED\" INTEGER," + // 2: archived
                "\"ARCHIVED_ON\" INTEGER," + // 3: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 4: archivedBy
                "\"CREATED_ON\" INTEGER," + // 5: createdOn
                "\"CREATED_BY\" TEXT," + // 6: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 8: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error; with false,
        // SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIT_OF_MEASURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnitOfMeasure entity) {
        // A null field below is left unbound rather than bound as null; clearing first makes every
        // unbound parameter NULL instead of keeping a value from an earlier use of the same
        // statement.
        stmt.clearBindings();
 
        // The key is bound at index 1 with no null check because its column is TEXT PRIMARY KEY
        // NOT NULL.
        stmt.bindString(1, entity.getUnitOfMeasureID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // True binds 1 and false binds 0; a null Boolean leaves index 3 unbound, which stores
            // NULL.
            stmt.bindLong(3, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // A Date is stored as its getTime value, e.g. a Date with getTime 1500000000000 binds
            // that long, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(4, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(5, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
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
     * Same binding as the DatabaseStatement overload above, but for a raw Android SQLiteStatement;
     * both must bind the same indexes in the same order or the two write paths store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UnitOfMeasure entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getUnitOfMeasureID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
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
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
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
        // The key is the first column of this entity's block, read relative to offset so the block
        // can start anywhere in the row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UnitOfMeasure readEntity(Cursor cursor, int offset) {
        // Every column after the key is tested with isNull first so a NULL column becomes a null
        // field rather than a converted value; archived is read with getShort != 0, so any nonzero
        // stored value reads as true.
        UnitOfMeasure entity = new UnitOfMeasure( //
            cursor.getString(offset + 0), // unitOfMeasureID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // archived
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // archivedOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // archivedBy
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createdOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UnitOfMeasure entity, int offset) {
        // Fills an existing instance in place instead of building a new one, reading the same
        // offsets as the constructor-based readEntity; the key field is overwritten too.
        entity.setUnitOfMeasureID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArchived(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setArchivedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(UnitOfMeasure entity, long rowId) {
        // The key is the String ID the entity already carries, so the SQLite rowId produced by the
        // insert is ignored.
        return entity.getUnitOfMeasureID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UnitOfMeasure entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getUnitOfMeasureID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(UnitOfMeasure entity) {
        // Every call throws UnsupportedOperationException, so nothing may depend on hasKey for
        // this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
