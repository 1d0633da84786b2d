/*
 * Maps JobCheckListItem objects to the JOB_CHECK_LIST_ITEM SQLite table for greenDAO. It creates
 * and drops the table, binds an entity's fields to statement parameters, and rebuilds entities
 * from cursor rows. The Properties ordinals, the column order in createTable, the 1-based bind
 * indexes and the 0-based cursor offsets all describe the same twelve columns in the same order,
 * so a column change must be made in every one of them. Booleans are stored as INTEGER 1 or 0 and
 * Dates as INTEGER milliseconds, with SQL NULL standing for a null field. The DaoSession given to
 * the constructor is passed to each attached entity so its relation getters and active operations
 * work.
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
 * DAO for table "JOB_CHECK_LIST_ITEM".
*/
public class JobCheckListItemDao extends AbstractDao<JobCheckListItem, String> {

    public static final String TABLENAME = "JOB_CHECK_LIST_ITEM";

    /**
     * Properties of entity JobCheckListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal 0 is the TEXT primary key, and every ordinal matches the cursor offset
         * read in readEntity.
         */
        public final static Property JobCheckListItemID = new Property(0, String.class, "jobCheckListItemID", true, "JOB_CHECK_LIST_ITEM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayOrder = new Property(2, String.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property Completed = new Property(3, Boolean.class, "completed", false, "COMPLETED");
        public final static Property CompletedDate = new Property(4, Date.class, "completedDate", false, "COMPLETED_DATE");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(9, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property JobID = new Property(10, String.class, "jobID", false, "JOB_ID");
        public final static Property CompletedByID = new Property(11, String.class, "completedByID", false, "COMPLETED_BY_ID");
    }

    /**
     * Kept so attachEntity can give each entity the session; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    public JobCheckListItemDao(DaoConfig config) {
        super(config);
    }
    
    public JobCheckListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_CHECK_LIST_ITEM\" (" + //
                "\"JOB_CHECK_LIST_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobCheckListItemID
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_ORDER\" TEXT," + // 2: displayOrder
                "\"COMPLETED\" INTEGER," + // 3: completed
                "\"COMPLETED_DATE\" INTEGER," + // 4: completedDate
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER," + // 6: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 9: isSyncedWithServer
                "\"JOB_ID\" TEXT," + // 10: jobID
                "\"COMPLETED_BY_ID\" TEXT);"); // 11: completedByID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_CHECK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobCheckListItem entity) {
        // Clearing first matters because null fields are skipped below. Without it, a statement
        // reused for another entity would keep the previous value in that slot instead of NULL.
        stmt.clearBindings();
        // The primary key is bound without a null check; its column is declared NOT NULL.
        stmt.bindString(1, entity.getJobCheckListItemID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindString(3, displayOrder);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // Booleans are stored as 1 or 0, matching the getShort(...) != 0 test in readEntity.
            stmt.bindLong(4, completed ? 1L: 0L);
        }
 
        Date completedDate = entity.getCompletedDate();
        if (completedDate != null) {
            // Dates are stored as milliseconds since the epoch via getTime, and readEntity
            // rebuilds them with new Date(long); a Date 1500 ms after the epoch is stored and read
            // back as 1500.
            stmt.bindLong(5, completedDate.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(11, jobID);
        }
 
        String completedByID = entity.getCompletedByID();
        if (completedByID != null) {
            // Parameter 12 is the last of the twelve; parameter n always holds the column with
            // ordinal n - 1.
            stmt.bindString(12, completedByID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JobCheckListItem entity) {
        // Same bindings as the DatabaseStatement version, but for the raw Android SQLiteStatement;
        // the two overloads must be changed together.
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobCheckListItemID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindString(3, displayOrder);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(4, completed ? 1L: 0L);
        }
 
        Date completedDate = entity.getCompletedDate();
        if (completedDate != null) {
            stmt.bindLong(5, completedDate.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(11, jobID);
        }
 
        String completedByID = entity.getCompletedByID();
        if (completedByID != null) {
            stmt.bindString(12, completedByID);
        }
    }

    @Override
    protected final void attachEntity(JobCheckListItem entity) {
        super.attachEntity(entity);
        // After the base attach, this hands the entity this DAO's session so its lazy relation
        // getters and delete, refresh and update can run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, read at the offset where those columns
        // start in the row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public JobCheckListItem readEntity(Cursor cursor, int offset) {
        // offset is where this entity's twelve columns begin in the cursor row; with offset 3,
        // name is read from column 4 and completedByID from column 14. Each column except the key
        // is checked for NULL first, so a NULL maps to a null field.
        JobCheckListItem entity = new JobCheckListItem( //
            cursor.getString(offset + 0), // jobCheckListItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // completed
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // completedDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // archivedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // localModifiedOn
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSyncedWithServer
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // jobID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // completedByID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JobCheckListItem entity, int offset) {
        // Fills an existing instance in place from the same column layout, overwriting every
        // field, including with nulls.
        entity.setJobCheckListItemID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCompletedDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setJobID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompletedByID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobCheckListItem entity, long rowId) {
        // The key is the text ID already on the entity; the SQLite rowId is not used as the key.
        return entity.getJobCheckListItemID();
    }
    
    @Override
    public String getKey(JobCheckListItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getJobCheckListItemID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JobCheckListItem entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
