/*
 * Maps QuotationCalloutFee entities to rows of one SQLite table through greenDAO's AbstractDao.
 * The static createTable and dropTable methods manage the schema. The two bindValues methods copy
 * an entity's fields into statement parameters 1 to 15, and readKey and both readEntity methods
 * read cursor columns offset+0 to offset+14 back. Four things share a single column order: the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes (each ordinal plus one) and
 * the cursor offsets (each equal to the ordinal), so any column change must update all four
 * together. Booleans are stored as 0/1 integers, dates as epoch milliseconds, and money amounts as
 * text.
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
 * DAO for table "QUOTATION_CALLOUT_FEE".
*/
public class QuotationCalloutFeeDao extends AbstractDao<QuotationCalloutFee, String> {

    /**
     * The same table name is repeated as a literal inside createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "QUOTATION_CALLOUT_FEE";

    /**
     * Properties of entity QuotationCalloutFee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and one less than the bind index used for this
         * column; the true flag marks it as the primary key.
         */
        public final static Property QuotationCalloutFeeID = new Property(0, String.class, "quotationCalloutFeeID", true, "QUOTATION_CALLOUT_FEE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Amounts are held as String and stored in a TEXT column, so SQL comparisons or ORDER BY
         * on this column compare text, not numbers: "9" sorts after "10".
         */
        public final static Property AmountExTax = new Property(2, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        /**
         * A boxed Integer, so null is a valid value and is stored as SQL NULL rather than as 0.
         */
        public final static Property MinutesIncluded = new Property(3, Integer.class, "minutesIncluded", false, "MINUTES_INCLUDED");
        public final static Property TotalTax = new Property(4, String.class, "totalTax", false, "TOTAL_TAX");
        /**
         * Boolean columns are stored as INTEGER 1 or 0, or as NULL when the field is null.
         */
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property IsSyncedWithServer = new Property(6, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date columns are stored as INTEGER milliseconds since the epoch, taken from
         * Date.getTime().
         */
        public final static Property ArchivedOn = new Property(8, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(11, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        /**
         * Held as plain TEXT; createTable declares no foreign key constraint on this column.
         */
        public final static Property QuotationID = new Property(14, String.class, "quotationID", false, "QUOTATION_ID");
    }

    ;


    public QuotationCalloutFeeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to AbstractDao along with the config.
     */
    public QuotationCalloutFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing. With false, execSQL fails because the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the ID column is NOT NULL. Every other column accepts NULL, which matches
        // bindValues skipping null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_CALLOUT_FEE\" (" + //
                "\"QUOTATION_CALLOUT_FEE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationCalloutFeeID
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
                "\"QUOTATION_ID\" TEXT);"); // 14: quotationID
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_CALLOUT_FEE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationCalloutFee entity) {
        // Clearing first matters because null fields are never bound below. Without it, a reused
        // statement would keep the previous entity's value in those slots instead of writing NULL.
        stmt.clearBindings();

        // The key is bound with no null check. It must be non-null, both for bindString and for
        // the NOT NULL primary key column.
        stmt.bindString(1, entity.getQuotationCalloutFeeID());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(3, amountExTax);
        }

        // The Integer is unboxed and widened to long for bindLong; for example, 30 minutes is
        // stored as 30.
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
            // True is stored as 1 and false as 0. On read, readEntity treats any nonzero value as
            // true.
            stmt.bindLong(6, isTaxable ? 1L : 0L);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The date becomes its epoch milliseconds; a Date built from 1000 is stored as 1000
            // and read back as the same instant.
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

        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            // Index 15 is the last of the 15 parameters, matching the 15 columns in createTable.
            stmt.bindString(15, quotationID);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationCalloutFee entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both methods must keep identical indexes and null handling, or rows written through one
        // path would differ from the other.
        stmt.clearBindings();

        stmt.bindString(1, entity.getQuotationCalloutFeeID());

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
            stmt.bindLong(6, isTaxable ? 1L : 0L);
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(7, isSyncedWithServer ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L : 0L);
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

        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(15, quotationID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. Offset is where those columns start in
        // the cursor, which lets the row sit after other columns in a wider result.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public QuotationCalloutFee readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before it is read, so a NULL column becomes
        // a null field rather than a primitive such as 0 or false. Only the key at offset+0 is
        // read without this check, because the schema forbids NULL there.
        QuotationCalloutFee entity = new QuotationCalloutFee( //
                cursor.getString(offset + 0), // quotationCalloutFeeID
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
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // quotationID
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, QuotationCalloutFee entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor-based readEntity above; the two must be changed together.
        entity.setQuotationCalloutFeeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAmountExTax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMinutesIncluded(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTotalTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsSyncedWithServer(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        // Turns stored milliseconds back into a Date, the reverse of getTime() in bindValues.
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setQuotationID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(QuotationCalloutFee entity, long rowId) {
        // The rowId SQLite returns is ignored. The primary key is a caller-supplied TEXT value
        // already set on the entity, so inserting never derives or changes it.
        return entity.getQuotationCalloutFeeID();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(QuotationCalloutFee entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getQuotationCalloutFeeID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(QuotationCalloutFee entity) {
        // Always throws, so any path that calls hasKey on this DAO ends in
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, telling AbstractDao that existing instances of this entity can be changed
        // in place; the setter-based readEntity above performs that kind of refill.
        return true;
    }

}
