/*
 * Maps InvoiceCalloutFee objects to and from rows of the INVOICE_CALLOUT_FEE SQLite table by
 * extending greenDAO's AbstractDao. The ordinals in Properties fix a single column order.
 * createTable declares the columns in that order, bindValues binds each field at ordinal + 1, and
 * readEntity reads each column at offset + ordinal, so a column change must be made in all of them
 * together. Null fields become SQL NULL and come back as null. Booleans are stored as 0/1 integers
 * and dates as epoch-millisecond integers. The text primary key comes from the entity itself,
 * never from SQLite's row id.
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
 * DAO for table "INVOICE_CALLOUT_FEE".
*/
public class InvoiceCalloutFeeDao extends AbstractDao<InvoiceCalloutFee, String> {

    /**
     * The same table name is also written out as a literal in createTable and dropTable, so a
     * rename has to change all three places.
     */
    public static final String TABLENAME = "INVOICE_CALLOUT_FEE";

    /**
     * Properties of entity InvoiceCalloutFee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, the primary-key flag and
         * the column name; only this property has the flag set to true. The ordinal is the cursor
         * offset used in readEntity and one less than the bind index used in bindValues.
         */
        public final static Property InvoiceCalloutFeeID = new Property(0, String.class, "invoiceCalloutFeeID", true, "INVOICE_CALLOUT_FEE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The amount and tax values are kept as TEXT strings, so this layer does no numeric
         * parsing or rounding of them.
         */
        public final static Property AmountExTax = new Property(2, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        public final static Property MinutesIncluded = new Property(3, Integer.class, "minutesIncluded", false, "MINUTES_INCLUDED");
        public final static Property TotalTax = new Property(4, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsSyncedWithServer = new Property(6, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property ArchivedOn = new Property(8, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(11, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property InvoiceID = new Property(14, String.class, "invoiceID", false, "INVOICE_ID");
        public final static Property JobCalloutFeeID = new Property(15, String.class, "jobCalloutFeeID", false, "JOB_CALLOUT_FEE_ID");
    }


    public InvoiceCalloutFeeDao(DaoConfig config) {
        // Builds the DAO from its configuration alone, without a DaoSession.
        super(config);
    }
    
    public InvoiceCalloutFeeDao(DaoConfig config, DaoSession daoSession) {
        // Also passes the DaoSession to the base class so the DAO can reach its session.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing if the table already exists; with
        // false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Strings map to TEXT columns, while Integer, Boolean and Date all map to INTEGER columns.
        // Only the key column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE_CALLOUT_FEE\" (" + //
                "\"INVOICE_CALLOUT_FEE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: invoiceCalloutFeeID
                "\"NAME\" TEXT," + // 1: name
                "\"AMOUNT_EX_TAX\" TEXT," + // 2: amountExTax
                "\"MINUTES_INCLUDED\" INTEGER," + // 3: minutesIncluded
                "\"TOTAL_TAX\" TEXT," + // 4: totalTax
                "\"IS_TAXABLE\" INTEGER," + // 5: isTaxable
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 6: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_ON\" INTEGER," + // 8: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 9: archivedBy
                "\"CREATED_BY\" TEXT," + // 10: createdBy
                "\"CREATED_ON\" INTEGER," + // 11: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 12: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 13: localModifiedOn
                "\"INVOICE_ID\" TEXT," + // 14: invoiceID
                "\"JOB_CALLOUT_FEE_ID\" TEXT);"); // 15: jobCalloutFeeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE_CALLOUT_FEE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvoiceCalloutFee entity) {
        // Clears the statement's bindings first because the statement may be reused. A null field
        // skips its bind, so its slot must be NULL and not the value left over from the previous
        // entity.
        stmt.clearBindings();
 
        // The key is bound without a null check because the column is NOT NULL. On Android's
        // SQLiteStatement, binding a null string throws IllegalArgumentException.
        stmt.bindString(1, entity.getInvoiceCalloutFeeID());
 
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
            // The Integer is unboxed and widened to long, so 90 minutes binds as 90.
            stmt.bindLong(4, minutesIncluded);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(5, totalTax);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // true binds as 1 and false as 0. For example, a taxable fee puts 1 at index 6.
            stmt.bindLong(6, isTaxable ? 1l: 0l);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1l: 0l);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1l: 0l);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime gives milliseconds since the epoch, so new Date(1500) binds as 1500.
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(15, invoiceID);
        }
 
        String jobCalloutFeeID = entity.getJobCalloutFeeID();
        if (jobCalloutFeeID != null) {
            // Index 16 is the last bind index, equal to ordinal 15 plus one.
            stmt.bindString(16, jobCalloutFeeID);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvoiceCalloutFee entity) {
        // Does the same binding as the DatabaseStatement overload but for the platform
        // SQLiteStatement; the two must stay identical or the results would differ depending on
        // the statement type used.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getInvoiceCalloutFeeID());
 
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
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1l: 0l);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1l: 0l);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1l: 0l);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(15, invoiceID);
        }
 
        String jobCalloutFeeID = entity.getJobCalloutFeeID();
        if (jobCalloutFeeID != null) {
            stmt.bindString(16, jobCalloutFeeID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key is in the
        // first of them.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InvoiceCalloutFee readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the full constructor. Each nullable column is checked with
        // isNull first because getInt, getShort and getLong return primitives and cannot give
        // null. Any nonzero short reads as true, so a stored 1 becomes true and a stored 0 becomes
        // false.
        InvoiceCalloutFee entity = new InvoiceCalloutFee( //
            cursor.getString(offset + 0), // invoiceCalloutFeeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // amountExTax
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // minutesIncluded
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalTax
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTaxable
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSyncedWithServer
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // archivedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // archivedBy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // createdOn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastModifiedByUser
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // localModifiedOn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // invoiceID
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // jobCalloutFeeID
        );
        // The returned entity is a new object; the overload below fills an existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InvoiceCalloutFee entity, int offset) {
        // Refills an existing entity in place through its setters, using the same offsets and
        // conversions as the constructor-based readEntity; change both versions together.
        entity.setInvoiceCalloutFeeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmountExTax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinutesIncluded(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored 0 sets false, any other number sets true, and NULL sets null.
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsSyncedWithServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // A stored 1500 becomes new Date(1500).
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setInvoiceID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJobCalloutFeeID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(InvoiceCalloutFee entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the entity's own text ID, which the
        // insert does not change.
        return entity.getInvoiceCalloutFeeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(InvoiceCalloutFee entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getInvoiceCalloutFeeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvoiceCalloutFee entity) {
        // Always throws, so callers cannot use hasKey to check whether an InvoiceCalloutFee has
        // its key set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao perform update operations for this entity.
        return true;
    }
    
}
