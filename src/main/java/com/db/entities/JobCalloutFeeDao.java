/*
 * Maps JobCalloutFee objects to rows of one SQLite table through greenDAO's AbstractDao, which
 * calls the bind and read methods here when it saves and loads rows. A property's ordinal in
 * Properties, its column position in createTable, its 1-based bind index and its 0-based cursor
 * offset must all line up. Booleans are stored as INTEGER 0/1 and Dates as INTEGER epoch
 * milliseconds. A null field is left unbound, so it is written as SQL NULL and read back as Java
 * null. The key is the entity's own string ID, not the SQLite row id.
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
 * DAO for table "JOB_CALLOUT_FEE".
 */
public class JobCalloutFeeDao extends AbstractDao<JobCalloutFee, String> {

    /**
     * This name must match the quoted table name written out in createTable and dropTable, since
     * those build their SQL by hand.
     */
    public static final String TABLENAME = "JOB_CALLOUT_FEE";

    /**
     * Properties of entity JobCalloutFee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based cursor offset and one less than its bind index. For
         * example, JobID has ordinal 15, is read at offset + 15 and is bound at index 16. Only
         * this property is flagged as the primary key.
         */
        public final static Property JobCalloutFeeID = new Property(0, String.class, "jobCalloutFeeID", true, "JOB_CALLOUT_FEE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property AmountExTax = new Property(2, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        /**
         * This is the only boxed Integer field; it is stored in an INTEGER column and may be null.
         */
        public final static Property MinutesIncluded = new Property(3, Integer.class, "minutesIncluded", false, "MINUTES_INCLUDED");
        public final static Property TotalTax = new Property(4, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Every Boolean property from here to Archived is kept in an INTEGER column as 1 or 0, or
         * NULL when unset.
         */
        public final static Property IsInvoiced = new Property(5, Boolean.class, "isInvoiced", false, "IS_INVOICED");
        public final static Property IsTaxable = new Property(6, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsSyncedWithServer = new Property(7, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(8, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Every Date property is kept in an INTEGER column as milliseconds from Date.getTime().
         */
        public final static Property ArchivedOn = new Property(9, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(10, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(12, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(13, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(14, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property JobID = new Property(15, String.class, "jobID", false, "JOB_ID");

    }

    public JobCalloutFeeDao(DaoConfig config) {
        super(config);
    }

    /**
     * This overload also passes the owning DaoSession to the base class.
     */
    public JobCalloutFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // SQLite fail on CREATE TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must follow the Properties ordinals. The key column is TEXT, so
        // SQLite does not assign it; every row needs an ID supplied by the app.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB_CALLOUT_FEE\" (" +
                "\"JOB_CALLOUT_FEE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobCalloutFeeID
                "\"NAME\" TEXT," + // 1: name
                "\"AMOUNT_EX_TAX\" TEXT," + // 2: amountExTax
                "\"MINUTES_INCLUDED\" INTEGER," + // 3: minutesIncluded
                "\"TOTAL_TAX\" TEXT," + // 4: totalTax
                "\"IS_INVOICED\" INTEGER," + // 5: isInvoiced
                "\"IS_TAXABLE\" INTEGER," + // 6: isTaxable
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 7: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 8: archived
                "\"ARCHIVED_ON\" INTEGER," + // 9: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 10: archivedBy
                "\"CREATED_BY\" TEXT," + // 11: createdBy
                "\"CREATED_ON\" INTEGER," + // 12: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 13: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 14: localModifiedOn
                "\"JOB_ID\" TEXT);"); // 15: jobID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB_CALLOUT_FEE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JobCalloutFee entity) {
        // A statement can be reused across entities. Because null fields are skipped rather than
        // bound, clearing first is what turns them into NULL; without it a value from the
        // previously bound entity would stay at that index.
        stmt.clearBindings();

        // The ID is bound without a null check, unlike every other column. Its column is declared
        // NOT NULL.
        stmt.bindString(1, entity.getJobCalloutFeeID());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(3, amountExTax);
        }

        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            // The Integer is unboxed and widened to long; readEntity reads it back with getInt.
            stmt.bindLong(4, minutesIncluded);
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(5, totalTax);
        }

        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            // true is stored as 1 and false as 0. Reading back uses getShort != 0, so 1 gives
            // true, 0 gives false, and NULL stays null.
            stmt.bindLong(6, isInvoiced ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(7, isTaxable ? 1L : 0L);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L : 0L);
        }
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(9, archived ? 1L : 0L);
        }
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is stored as epoch milliseconds, and readEntity restores it with new
            // Date(getLong(...)). For example, 86400000 becomes one day after the epoch.
            stmt.bindLong(10, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }

        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }

        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }

        String jobID = entity.getJobID();
        if (jobID != null) {
            // This is the last index, 16, which is JobID's ordinal 15 plus one. The statement has
            // 16 parameters in all.
            stmt.bindString(16, jobID);
        }
    }

    /**
     * The same mapping as the DatabaseStatement overload, written against Android's
     * SQLiteStatement. A column change has to be made in both overloads, in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JobCalloutFee entity) {
        stmt.clearBindings();

        // As in the other overload, the ID is bound without a null check.
        stmt.bindString(1, entity.getJobCalloutFeeID());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(3, amountExTax);
        }

        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            stmt.bindLong(4, minutesIncluded);
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(5, totalTax);
        }

        Boolean isInvoiced = entity.getIsInvoiced();
        if (isInvoiced != null) {
            stmt.bindLong(6, isInvoiced ? 1L : 0L);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(7, isTaxable ? 1L : 0L);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(8, isSyncedWithServer ? 1L : 0L);
        }
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(9, archived ? 1L : 0L);
        }
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }

        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }

        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }

        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(16, jobID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets the cursor hold other
        // columns before it, so every read here is relative to offset.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public JobCalloutFee readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before it is read. This keeps SQL NULL as
        // Java null instead of going through a primitive getter. The arguments follow ordinal
        // order 0 to 15, which must match the JobCalloutFee constructor's parameter order.
        JobCalloutFee entity = new JobCalloutFee(
                cursor.getString(offset + 0), // jobCalloutFeeID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amountExTax
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minutesIncluded
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalTax
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isInvoiced
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isTaxable
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isSyncedWithServer
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // archived
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // archivedOn
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // archivedBy
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createdOn
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastModifiedByUser
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // localModifiedOn
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // jobID
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JobCalloutFee entity, int offset) {
        // This fills an existing object in place with the same conversions as the two-argument
        // readEntity. All 16 setters run, so every field, the ID included, is overwritten from the
        // row.
        entity.setJobCalloutFeeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmountExTax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinutesIncluded(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsInvoiced(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsSyncedWithServer(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setArchivedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalModifiedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setJobID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JobCalloutFee entity, long rowId) {
        // The key comes from the entity, not from SQLite, so the rowId argument is ignored and the
        // ID already set on the entity is returned.
        return entity.getJobCalloutFeeID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(JobCalloutFee entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getJobCalloutFeeID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(JobCalloutFee entity) {
        // This does not inspect the ID. Any call ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type can be changed in place.
        // The three-argument readEntity is what writes fresh column values into an existing
        // object.
        return true;
    }

}
