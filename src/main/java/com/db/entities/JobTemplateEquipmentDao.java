/*
 * Maps JobTemplateEquipment objects to rows of a ten-column SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. createTable and dropTable manage the table. The base class
 * calls a bindValues overload to write an entity into statement parameters 1 to 10, and calls
 * readKey or readEntity to turn cursor columns back into objects. Properties, the CREATE
 * statement, both bindValues methods and both readEntity methods share one column order and must
 * change together. Booleans are stored as 0 or 1 and dates as epoch milliseconds.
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
 * DAO for table "JOB_TEMPLATE_EQUIPMENT".
*/
public class JobTemplateEquipmentDao extends AbstractDao<JobTemplateEquipment, String> {

    /**
     * Matches the table name hardcoded in the createTable and dropTable SQL; renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_EQUIPMENT";

    /**
     * Properties of entity JobTemplateEquipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal used as the cursor offset, and the
         * bind index is one higher. Only this property is flagged as the primary key.
         */
        public final static Property JobTemplateEquipmentID = new Property(0, String.class, "jobTemplateEquipmentID", true, "JOB_TEMPLATE_EQUIPMENT_ID");
        public final static Property JobTemplateID = new Property(1, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        /**
         * EQUIPMENT_ID is a plain nullable TEXT column; the schema below declares no constraint
         * linking it to another table.
         */
        public final static Property EquipmentID = new Property(2, String.class, "equipmentID", false, "EQUIPMENT_ID");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(4, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(5, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(6, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(7, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(8, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(9, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public JobTemplateEquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public JobTemplateEquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeated call on an existing table succeeds
        // without changes.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the NOT NULL key, every column accepts NULL for unset fields. Boolean and
        // Date values live in INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_EQUIPMENT\" (" +
                "\"JOB_TEMPLATE_EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateEquipmentID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 1: jobTemplateID
                "\"EQUIPMENT_ID\" TEXT," + // 2: equipmentID
                "\"ARCHIVED\" INTEGER," + // 3: archived
                "\"ARCHIVED_ON\" INTEGER," + // 4: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 5: archivedBy
                "\"CREATED_ON\" INTEGER," + // 6: createdOn
                "\"CREATED_BY\" TEXT," + // 7: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 8: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 9: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateEquipment entity) {
        // Parameters for null fields are skipped below, so this clear is what keeps them NULL
        // instead of carrying a value from a previously bound entity.
        stmt.clearBindings();
 
        // The ID is bound unconditionally, so it must be non-null for every stored entity.
        stmt.bindString(1, entity.getJobTemplateEquipmentID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(3, equipmentID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Booleans become 1 or 0; readEntity reads any non-zero value back as true.
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds: a Date 4000 ms after the epoch becomes 4000.
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(6, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(7, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(10, localModifiedOn.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; indexes and conversions
     * must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateEquipment entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateEquipmentID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(3, equipmentID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(5, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(6, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(7, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(8, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(9, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(10, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block. With offset 2, the key is in
        // column 2 and localModifiedOn in column 11.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTemplateEquipment readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity from the cursor. Each non-key column is tested with isNull so SQL
        // NULL stays null instead of becoming 0, false or a Date at the epoch.
        JobTemplateEquipment entity = new JobTemplateEquipment(
            cursor.getString(offset + 0), // jobTemplateEquipmentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // equipmentID
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // archived
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // archivedOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // archivedBy
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // createdOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createdBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastModifiedByUser
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobTemplateEquipment entity, int offset) {
        // Rewrites all fields of an existing instance, including the ID, with the same conversions
        // as the constructor path.
        entity.setJobTemplateEquipmentID(cursor.getString(offset + 0));
        entity.setJobTemplateID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEquipmentID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setArchivedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCreatedBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastModifiedByUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalModifiedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobTemplateEquipment entity, long rowId) {
        // The text ID is already on the entity, so the SQLite rowId is not used and nothing is
        // changed after insert.
        return entity.getJobTemplateEquipmentID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobTemplateEquipment entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getJobTemplateEquipmentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true; every column has a setter, which the in-place readEntity depends on.
        return true;
    }
    
    @Override
    public boolean hasKey(JobTemplateEquipment entity) {
        // Any call throws UnsupportedOperationException, so this DAO gives no way to ask whether
        // an entity carries a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
