/*
 * Maps Note objects to and from rows of the NOTE table on top of greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. On writes the base class calls bindValues to copy a
 * Note into a prepared statement, and on reads it calls readKey and readEntity to turn cursor
 * columns back into a Note. The CREATE TABLE column order, the Properties ordinals, the bind
 * indices and the cursor offsets must all agree, so a new or moved column has to change in every
 * one of them. Dates travel as epoch milliseconds and Booleans as 0 or 1 integers.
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
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Note, String> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this column's position in the table and in cursor reads. The true flag
         * marks it as the primary key, which is the text noteID and not a row number.
         */
        public final static Property NoteID = new Property(0, String.class, "noteID", true, "NOTE_ID");
        public final static Property Note = new Property(1, String.class, "note", false, "NOTE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property RelatedEntityID = new Property(3, String.class, "relatedEntityID", false, "RELATED_ENTITY_ID");
        public final static Property CreatedByName = new Property(4, String.class, "createdByName", false, "CREATED_BY_NAME");
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Declared as Date but kept in an INTEGER column, so query conditions on this property
         * compare millisecond values.
         */
        public final static Property CreatedOn = new Property(6, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property LastModifiedByUser = new Property(8, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(9, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a table that already exists is left alone. Without it, a second
        // create raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" + //
                "\"NOTE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: noteID
                "\"NOTE\" TEXT," + // 1: note
                "\"TYPE\" TEXT," + // 2: type
                "\"RELATED_ENTITY_ID\" TEXT," + // 3: relatedEntityID
                "\"CREATED_BY_NAME\" TEXT," + // 4: createdByName
                "\"CREATED_BY\" TEXT," + // 5: createdBy
                "\"CREATED_ON\" INTEGER," + // 6: createdOn
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 8: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 9: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note entity) {
        // Null fields below are skipped rather than bound, and a statement can be reused for many
        // entities. Clearing first resets every parameter to NULL, so a value left from the
        // previous entity cannot leak into this row.
        stmt.clearBindings();
        // Bound without a null check because NOTE_ID is declared NOT NULL PRIMARY KEY, so noteID
        // must be set before an insert or update.
        stmt.bindString(1, entity.getNoteID());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(2, note);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String relatedEntityID = entity.getRelatedEntityID();
        if (relatedEntityID != null) {
            stmt.bindString(4, relatedEntityID);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(5, createdByName);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stored as milliseconds since the epoch: a Date one second after the epoch is written
            // as 1000.
            stmt.bindLong(7, createdOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true becomes 1 and false becomes 0. A null leaves index 8 unbound, so the column
            // gets NULL and all three states survive.
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Each bind index is the Properties ordinal plus one, because statement parameters
            // count from 1: ordinal 9 goes to index 10.
            stmt.bindLong(10, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note entity) {
        // Repeats the DatabaseStatement overload for Android's own statement type. Keep both in
        // step, or rows will differ depending on which overload the base class calls.
        stmt.clearBindings();
        stmt.bindString(1, entity.getNoteID());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(2, note);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String relatedEntityID = entity.getRelatedEntityID();
        if (relatedEntityID != null) {
            stmt.bindString(4, relatedEntityID);
        }
 
        String createdByName = entity.getCreatedByName();
        if (createdByName != null) {
            stmt.bindString(5, createdByName);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(7, createdOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(10, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key at the start of the row's column block with no isNull check, because the
        // key column cannot be NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so the same code works when Note's
        // columns start later in a cursor: with offset 4, note comes from column 5. Nullable
        // columns are tested with isNull first, so NULL becomes a Java null. For archived, any
        // nonzero value reads as true, so a stored 2 also gives true.
        Note entity = new Note( //
            cursor.getString(offset + 0), // noteID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // note
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // relatedEntityID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdByName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // createdOn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastModifiedByUser
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)) // localModifiedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Overwrites every field of an existing Note in place, the key included, from the same
        // column layout. The base class uses this form to refresh an object it already holds.
        entity.setNoteID(cursor.getString(offset + 0));
        entity.setNote(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelatedEntityID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatedByName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalModifiedOn(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Note entity, long rowId) {
        // The SQLite rowId is ignored because the key is the text noteID the caller supplied.
        return entity.getNoteID();
    }
    
    @Override
    public String getKey(Note entity) {
        if(entity != null) {
            return entity.getNoteID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        // Always throws, so it cannot tell a saved Note from an unsaved one. The key is a string
        // the caller sets, not one the database assigns.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing Note objects in place through
        // the three-argument readEntity.
        return true;
    }
    
}
