/*
 * Maps JobTemplateCheckListItem objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. createTable and dropTable manage the table. On writes the base
 * class calls a bindValues overload to fill statement parameters 1 to 11 in column order. On reads
 * it calls readKey and readEntity with a cursor offset. Column order is shared by Properties, the
 * CREATE statement, both bindValues methods and both readEntity methods, so adding, removing or
 * reordering a column means changing all of them together.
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
 * DAO for table "JOB_TEMPLATE_CHECK_LIST_ITEM".
*/
public class JobTemplateCheckListItemDao extends AbstractDao<JobTemplateCheckListItem, String> {

    /**
     * Must match the table name written literally into the createTable and dropTable SQL, since
     * those strings do not use this constant.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_CHECK_LIST_ITEM";

    /**
     * Properties of entity JobTemplateCheckListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is the zero-based column ordinal. It equals the offset
         * readEntity adds and is one less than the bind index in bindValues. The boolean marks the
         * primary key, and only this property sets it.
         */
        public final static Property JobTemplateCheckListItemID = new Property(0, String.class, "jobTemplateCheckListItemID", true, "JOB_TEMPLATE_CHECK_LIST_ITEM_ID");
        public final static Property JobTemplateID = new Property(1, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DisplayOrder = new Property(3, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        /**
         * Archived is kept in an INTEGER column as 0 or 1 and read back as true for any non-zero
         * value.
         */
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as epoch milliseconds, so raw SQL against these columns sees
         * plain numbers, not formatted dates.
         */
        public final static Property ArchivedOn = new Property(5, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(7, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public JobTemplateCheckListItemDao(DaoConfig config) {
        super(config);
    }
    
    public JobTemplateCheckListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the ID column is NOT NULL, so every other column can hold NULL, which is how unset
        // entity fields are stored. Boolean and Date fields use INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_CHECK_LIST_ITEM\" (" +
                "\"JOB_TEMPLATE_CHECK_LIST_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateCheckListItemID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 1: jobTemplateID
                "\"NAME\" TEXT," + // 2: name
                "\"DISPLAY_ORDER\" INTEGER," + // 3: displayOrder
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
        // With ifExists false, dropping an absent table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_CHECK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateCheckListItem entity) {
        // Clearing comes first because a prepared statement can be reused across entities. A field
        // left null below is simply not bound, and only this clear makes that parameter NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        // The key is bound with no null check, so every entity written through here needs a
        // non-null ID. Bind index 1 corresponds to column ordinal 0.
        stmt.bindString(1, entity.getJobTemplateCheckListItemID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is widened to long for binding, so an order of 7 is stored as 7. A null
            // order leaves parameter 4 NULL, and readEntity turns that back into null.
            stmt.bindLong(4, displayOrder);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime gives epoch milliseconds, so a Date 2500 ms after the epoch is stored as
            // 2500 and rebuilt by new Date(2500) in readEntity.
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

    /**
     * Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement. The two
     * must keep identical indexes and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateCheckListItem entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateCheckListItemID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(4, displayOrder);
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
        // The key sits in the first column of this entity's block. The offset lets the entity
        // start later in a wider cursor: for example, offset 3 puts the key in column 3 and
        // localModifiedOn in column 13.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTemplateCheckListItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor, passing values in column order. Every
        // column except the key is checked with isNull first, so SQL NULL becomes Java null
        // instead of 0, false or an epoch-zero Date.
        JobTemplateCheckListItem entity = new JobTemplateCheckListItem(
            cursor.getString(offset + 0), // jobTemplateCheckListItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // displayOrder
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
    public void readEntity(Cursor cursor, JobTemplateCheckListItem entity, int offset) {
        // Overwrites every field of an existing entity in place, including its ID, using the same
        // conversions as the constructor path above.
        entity.setJobTemplateCheckListItemID(cursor.getString(offset + 0));
        entity.setJobTemplateID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobTemplateCheckListItem entity, long rowId) {
        // The key is the text ID the entity already carries, so the SQLite rowId is ignored and
        // the entity is left unchanged after insert.
        return entity.getJobTemplateCheckListItemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobTemplateCheckListItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getJobTemplateCheckListItemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true. Every column has a setter, which is what lets the three-argument
        // readEntity rewrite an existing instance.
        return true;
    }
    
    @Override
    public boolean hasKey(JobTemplateCheckListItem entity) {
        // Every call throws UnsupportedOperationException, so callers cannot use this DAO to test
        // whether an entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
