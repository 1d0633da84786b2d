/*
 * Maps Section objects to the SECTION table through greenDAO's AbstractDao with a String key.
 * createTable and dropTable issue the schema statements; both bindValues overloads write seven
 * columns into one-based parameters, and the readEntity overloads rebuild or refill a Section from
 * cursor columns starting at an offset. Column order is shared by the Properties ordinals, the
 * CREATE TABLE text, the bind indexes and the cursor offsets, so all must change together.
 * Booleans are stored as 0/1, both dates as epoch milliseconds, and any null field as SQL NULL.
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
 * DAO for table "SECTION".
*/
public class SectionDao extends AbstractDao<Section, String> {

    public static final String TABLENAME = "SECTION";

    /**
     * Properties of entity Section.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SectionID is the only property flagged as primary key; each ordinal equals the cursor
         * offset of its column and is one less than its bind index.
         */
        public final static Property SectionID = new Property(0, String.class, "sectionID", true, "SECTION_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * DisplayOrder is a plain INTEGER column, so it can be used to order queries built from
         * this property.
         */
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property CreatedOn = new Property(3, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public SectionDao(DaoConfig config) {
        super(config);
    }
    
    public SectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS, so an existing
        // SECTION table is left as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION\" (" + //
                "\"SECTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: sectionID
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"CREATED_BY\" TEXT," + // 4: createdBy
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 6: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Section entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from writing the previous Section's values into those slots.
        stmt.clearBindings();
        // The key is bound without a null check; index is property ordinal + 1.
        stmt.bindString(1, entity.getSectionID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer unboxes and widens to long; getInt in readEntity returns the same value
            // for any int.
            stmt.bindLong(3, displayOrder);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stored as epoch milliseconds; a createdOn of 1000 ms is written as 1000 and read
            // back as new Date(1000).
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is written as 1 and false as 0; readEntity maps any non-zero short back to
            // true.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Section entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getSectionID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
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
        // The key is read from offset + 0, the first column of this entity's block.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Section readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in a wider cursor row; isNull is
        // checked before each nullable read so SQL NULL becomes null rather than 0, false or epoch
        // zero.
        Section entity = new Section( //
            cursor.getString(offset + 0), // sectionID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Section entity, int offset) {
        // Overwrites every field of an existing Section, key included, with the same null handling
        // as the constructor path.
        entity.setSectionID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Section entity, long rowId) {
        // rowId is not used; the key stays the assigned String sectionID.
        return entity.getSectionID();
    }
    
    @Override
    public String getKey(Section entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getSectionID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Section entity) {
        // Throws UnsupportedOperationException on every call for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
