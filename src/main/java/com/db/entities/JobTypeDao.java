/*
 * Maps JobType objects to rows of the SQLite table JOB_TYPE for greenDAO's AbstractDao, keyed by
 * the jobTypeID string. createTable and dropTable manage the schema, bindValues writes an entity
 * into a prepared statement's 1-based parameters, and readKey and readEntity read a row back from
 * 0-based cursor columns starting at an offset. The Properties ordinals, the CREATE TABLE column
 * list, the bind indexes and the read offsets all follow one order, from jobTypeID through
 * archived, so a new column must take the same position in every one of them. The archived Boolean
 * is stored as INTEGER 1, 0 or NULL.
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
 * DAO for table "JOB_TYPE".
 */
public class JobTypeDao extends AbstractDao<JobType, String> {

    public static final String TABLENAME = "JOB_TYPE";

    /**
     * Properties of entity JobType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the table and the cursor, and the true flag
         * marks JOB_TYPE_ID as the primary key.
         */
        public final static Property JobTypeID = new Property(0, String.class, "jobTypeID", true, "JOB_TYPE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property JobCheckListID = new Property(2, String.class, "jobCheckListID", false, "JOB_CHECK_LIST_ID");
        public final static Property QuotationCheckListID = new Property(3, String.class, "quotationCheckListID", false, "QUOTATION_CHECK_LIST_ID");
        public final static Property DefaultJobDescription = new Property(4, String.class, "defaultJobDescription", false, "DEFAULT_JOB_DESCRIPTION");
        public final static Property DefaultQuotationDescription = new Property(5, String.class, "defaultQuotationDescription", false, "DEFAULT_QUOTATION_DESCRIPTION");
        public final static Property RequiredForms = new Property(6, String.class, "requiredForms", false, "REQUIRED_FORMS");
        public final static Property Color = new Property(7, String.class, "color", false, "COLOR");
        /**
         * The only non-text column: the Java Boolean is stored as an SQLite INTEGER.
         */
        public final static Property Archived = new Property(8, Boolean.class, "archived", false, "ARCHIVED");
    }


    public JobTypeDao(DaoConfig config) {
        super(config);
    }
    
    public JobTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TYPE\" (" + //
                "\"JOB_TYPE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTypeID
                "\"NAME\" TEXT," + // 1: name
                "\"JOB_CHECK_LIST_ID\" TEXT," + // 2: jobCheckListID
                "\"QUOTATION_CHECK_LIST_ID\" TEXT," + // 3: quotationCheckListID
                "\"DEFAULT_JOB_DESCRIPTION\" TEXT," + // 4: defaultJobDescription
                "\"DEFAULT_QUOTATION_DESCRIPTION\" TEXT," + // 5: defaultQuotationDescription
                "\"REQUIRED_FORMS\" TEXT," + // 6: requiredForms
                "\"COLOR\" TEXT," + // 7: color
                "\"ARCHIVED\" INTEGER);"); // 8: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobType entity) {
        // A null field below is skipped rather than bound, so clearing first resets every slot to
        // NULL; without it, a reused statement would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();
        // The key is bound unconditionally; Android's bindString rejects null, so an entity with
        // no jobTypeID fails here.
        stmt.bindString(1, entity.getJobTypeID());
 
        String name = entity.getName();
        // Optional columns are bound only when non-null and otherwise stay NULL from
        // clearBindings; parameter N holds column N-1.
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String jobCheckListID = entity.getJobCheckListID();
        if (jobCheckListID != null) {
            stmt.bindString(3, jobCheckListID);
        }
 
        String quotationCheckListID = entity.getQuotationCheckListID();
        if (quotationCheckListID != null) {
            stmt.bindString(4, quotationCheckListID);
        }
 
        String defaultJobDescription = entity.getDefaultJobDescription();
        if (defaultJobDescription != null) {
            stmt.bindString(5, defaultJobDescription);
        }
 
        String defaultQuotationDescription = entity.getDefaultQuotationDescription();
        if (defaultQuotationDescription != null) {
            stmt.bindString(6, defaultQuotationDescription);
        }
 
        String requiredForms = entity.getRequiredForms();
        if (requiredForms != null) {
            stmt.bindString(7, requiredForms);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(9, archived ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the platform SQLiteStatement type, so
     * the two bodies must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobType entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getJobTypeID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String jobCheckListID = entity.getJobCheckListID();
        if (jobCheckListID != null) {
            stmt.bindString(3, jobCheckListID);
        }
 
        String quotationCheckListID = entity.getQuotationCheckListID();
        if (quotationCheckListID != null) {
            stmt.bindString(4, quotationCheckListID);
        }
 
        String defaultJobDescription = entity.getDefaultJobDescription();
        if (defaultJobDescription != null) {
            stmt.bindString(5, defaultJobDescription);
        }
 
        String defaultQuotationDescription = entity.getDefaultQuotationDescription();
        if (defaultQuotationDescription != null) {
            stmt.bindString(6, defaultQuotationDescription);
        }
 
        String requiredForms = entity.getRequiredForms();
        if (requiredForms != null) {
            stmt.bindString(7, requiredForms);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(8, color);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(9, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets a row whose JobType columns do not start at column 0 be read; the key is
        // always the first of them.
        return cursor.getString(offset + 0);
    }    

    @Override
    public JobType readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read because getShort returns 0 for NULL, so without the
        // check a missing archived value would become false instead of null; for example, 1 reads
        // as true, 0 as false and NULL as null.
        JobType entity = new JobType( //
            cursor.getString(offset + 0), // jobTypeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobCheckListID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quotationCheckListID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // defaultJobDescription
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // defaultQuotationDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // requiredForms
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // archived
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JobType entity, int offset) {
        // Overwrites every field of an existing instance, the key included, using the same column
        // order as the constructor path above.
        entity.setJobTypeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobCheckListID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuotationCheckListID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDefaultJobDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDefaultQuotationDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequiredForms(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NULL stays null, otherwise any non-zero value means true.
        entity.setArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(JobType entity, long rowId) {
        return entity.getJobTypeID();
    }
    
    @Override
    public String getKey(JobType entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getJobTypeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JobType entity) {
        // Always throws, so callers must test getKey for null instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated and refreshed
        // in place, which the three-argument readEntity supports.
        return true;
    }
    
}
