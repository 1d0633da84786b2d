/*
 * Maps RescheduleReasons objects to rows of the RESCHEDULE_REASONS table for greenDAO's
 * AbstractDao, keyed by a String ID. createTable and dropTable issue the schema statements; the
 * two bindValues overloads write an entity's fields into statement parameters 1 to 5, and the
 * readEntity overloads build or refill an entity from cursor columns starting at a given offset.
 * Column order is shared by the Properties ordinals, the CREATE TABLE text, the bind indexes and
 * the cursor offsets, so all four must change together. Booleans are stored as 0/1 integers and
 * dates as epoch milliseconds, with SQL NULL standing for a null field.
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
 * DAO for table "RESCHEDULE_REASONS".
*/
public class RescheduleReasonsDao extends AbstractDao<RescheduleReasons, String> {

    public static final String TABLENAME = "RESCHEDULE_REASONS";

    /**
     * Properties of entity RescheduleReasons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag); each ordinal must equal the column's
         * position in createTable and its cursor offset in readEntity.
         */
        public final static Property ReschedulingReasonID = new Property(0, String.class, "reschedulingReasonID", true, "RESCHEDULING_REASON_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ReasonType = new Property(2, Integer.class, "reasonType", false, "REASON_TYPE");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(4, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public RescheduleReasonsDao(DaoConfig config) {
        super(config);
    }
    
    public RescheduleReasonsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table leaves that table alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESCHEDULE_REASONS\" (" + //
                "\"RESCHEDULING_REASON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: reschedulingReasonID
                "\"NAME\" TEXT," + // 1: name
                "\"REASON_TYPE\" INTEGER," + // 2: reasonType
                "\"ARCHIVED\" INTEGER," + // 3: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 4: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESCHEDULE_REASONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RescheduleReasons entity) {
        // Clearing is needed because null fields are skipped rather than bound; on a reused
        // statement the previous entity's value would otherwise stay in that slot and be written
        // again.
        stmt.clearBindings();
        // The key is bound without a null check; parameter indexes are one-based, so property
        // ordinal n goes to index n+1.
        stmt.bindString(1, entity.getReschedulingReasonID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer reasonType = entity.getReasonType();
        if (reasonType != null) {
            // The Integer unboxes to int and widens to long; readEntity reads it back with getInt,
            // which returns the same value for any int.
            stmt.bindLong(3, reasonType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds since the epoch, so a Date of 1000 ms is written as 1000 and
            // read back as new Date(1000).
            stmt.bindLong(5, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RescheduleReasons entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getReschedulingReasonID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer reasonType = entity.getReasonType();
        if (reasonType != null) {
            stmt.bindLong(3, reasonType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(5, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0.
        return cursor.getString(offset + 0);
    }    

    @Override
    public RescheduleReasons readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor row; each nullable
        // column is checked with isNull first so SQL NULL becomes a Java null rather than 0 or
        // false.
        RescheduleReasons entity = new RescheduleReasons( //
            cursor.getString(offset + 0), // reschedulingReasonID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // reasonType
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // archived
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RescheduleReasons entity, int offset) {
        // Refills an existing instance in place, overwriting every field including the key, with
        // the same null handling as the constructor path.
        entity.setReschedulingReasonID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReasonType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RescheduleReasons entity, long rowId) {
        // rowId is not used; the key stays the entity's assigned String ID.
        return entity.getReschedulingReasonID();
    }
    
    @Override
    public String getKey(RescheduleReasons entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getReschedulingReasonID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RescheduleReasons entity) {
        // Throws on every call, so this method cannot be used to test whether a key is set on this
        // entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
