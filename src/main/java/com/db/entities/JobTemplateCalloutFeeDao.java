/*
 * Maps JobTemplateCalloutFee objects to the JOB_TEMPLATE_CALLOUT_FEE SQLite table through
 * greenDAO's AbstractDao, keyed by the string ID. createTable and dropTable manage the schema. The
 * two bindValues overloads write an entity into a prepared statement's 1-based parameters, while
 * readKey and both readEntity overloads read a cursor row starting at a column offset. Properties
 * ordinals, the CREATE TABLE column list, bind indexes and cursor offsets must all agree: column i
 * is bound at parameter i+1 and read at offset+i. Nulls survive the round trip through unbound
 * parameters on write and isNull checks on read.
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
* DAO for table "JOB_TEMPLATE_CALLOUT_FEE".
*/
public class JobTemplateCalloutFeeDao extends AbstractDao<JobTemplateCalloutFee, String> {

    /**
     * greenDAO uses this table name, but createTable and dropTable also spell it out literally, so
     * a rename must change all three.
     */
    public static final String TABLENAME = "JOB_TEMPLATE_CALLOUT_FEE";

    /**
     * Properties of entity JobTemplateCalloutFee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and readEntity. Only
         * this ID property is flagged true, matching the TEXT PRIMARY KEY NOT NULL column.
         */
        public final static Property JobTemplateCalloutFeeID = new Property(0, String.class, "jobTemplateCalloutFeeID", true, "JOB_TEMPLATE_CALLOUT_FEE_ID");
        public final static Property JobTemplateID = new Property(1, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property MinutesIncluded = new Property(3, Integer.class, "minutesIncluded", false, "MINUTES_INCLUDED");
        public final static Property AmountExTax = new Property(4, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(5, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Boolean and Date properties live in INTEGER columns. The bindValues and readEntity
         * methods do the conversion in both directions.
         */
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(8, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(10, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Both constructors only forward to AbstractDao, which takes the database and table metadata
     * from the DaoConfig.
     */
    public JobTemplateCalloutFeeDao(DaoConfig config) {
        super(config);
    }
    
    public JobTemplateCalloutFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an SQL error. For example, true produces CREATE TABLE IF NOT EXISTS
        // "JOB_TEMPLATE_CALLOUT_FEE" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no separate boolean or date type, so booleans are stored as INTEGER 0/1 and
        // dates as INTEGER epoch milliseconds. The amount and tax stay TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_TEMPLATE_CALLOUT_FEE\" (" +
                "\"JOB_TEMPLATE_CALLOUT_FEE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobTemplateCalloutFeeID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 1: jobTemplateID
                "\"NAME\" TEXT," + // 2: name
                "\"MINUTES_INCLUDED\" INTEGER," + // 3: minutesIncluded
                "\"AMOUNT_EX_TAX\" TEXT," + // 4: amountExTax
                "\"TOTAL_TAX\" TEXT," + // 5: totalTax
                "\"IS_TAXABLE\" INTEGER," + // 6: isTaxable
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_ON\" INTEGER," + // 8: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 9: archivedBy
                "\"CREATED_ON\" INTEGER," + // 10: createdOn
                "\"CREATED_BY\" TEXT," + // 11: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 12: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 13: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error. Dropping deletes every
        // stored callout fee row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_TEMPLATE_CALLOUT_FEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobTemplateCalloutFee entity) {
        // The statement is reused across entities, so clearing matters. Without it, a parameter
        // left over from the previous entity would be written instead of NULL when this entity's
        // field is null.
        stmt.clearBindings();
 
        // The key is bound without a null check because its column is NOT NULL, so a null ID
        // cannot be stored.
        stmt.bindString(1, entity.getJobTemplateCalloutFeeID());
 
        String jobTemplateID = entity.getJobTemplateID();
        // Each nullable field is bound only when non-null. Otherwise its parameter stays NULL
        // after clearBindings.
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            // The Integer is unboxed and widened to long, so 90 minutes is stored as 90.
            stmt.bindLong(4, minutesIncluded);
        }
 
        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(5, amountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(6, totalTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // True binds 1 and false binds 0. readEntity turns any nonzero value back into true.
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Binds milliseconds since the epoch. For example, new Date(1000) binds 1000 and is
            // read back as new Date(1000).
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but on a plain Android
     * SQLiteStatement. A change to any column must be mirrored in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobTemplateCalloutFee entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getJobTemplateCalloutFeeID());
 
        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(2, jobTemplateID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            stmt.bindLong(4, minutesIncluded);
        }
 
        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(5, amountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(6, totalTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(7, isTaxable ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(11, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's range without an isNull check,
        // since that column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JobTemplateCalloutFee readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a cursor row, as in a joined
        // query. With offset 5, the name is read from column 7. Each nullable column is tested
        // with isNull first, so NULL becomes null rather than the cursor's 0 or false default.
        JobTemplateCalloutFee entity = new JobTemplateCalloutFee(
            cursor.getString(offset + 0), // jobTemplateCalloutFeeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // jobTemplateID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minutesIncluded
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // amountExTax
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalTax
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isTaxable
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // archivedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // archivedBy
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // createdOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastModifiedByUser
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobTemplateCalloutFee entity, int offset) {
        // Overwrites every field of the given instance from the row, including setting nulls. No
        // value from the instance's earlier state survives, and this sequence must stay in step
        // with the constructor-based overload.
        entity.setJobTemplateCalloutFeeID(cursor.getString(offset + 0));
        entity.setJobTemplateID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinutesIncluded(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAmountExTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCreatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobTemplateCalloutFee entity, long rowId) {
        // The key is the caller-chosen string ID, so the SQLite rowid is ignored and the existing
        // ID is returned unchanged.
        return entity.getJobTemplateCalloutFeeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JobTemplateCalloutFee entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getJobTemplateCalloutFeeID();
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
    public boolean hasKey(JobTemplateCalloutFee entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
