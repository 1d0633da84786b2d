/*
 * Maps CalloutFee objects to rows of the CALLOUT_FEE SQLite table through greenDAO's AbstractDao,
 * keyed by a String ID. createTable and dropTable manage the schema. The two bindValues methods
 * write an entity's fields into an insert or update statement, and the readEntity methods build or
 * refill an entity from a cursor row. All of them rely on one shared column order, the ordinals in
 * Properties, which must match the CREATE TABLE column list, the statement parameter indexes and
 * the cursor offsets. Nullable fields are written only when set, and Booleans and Dates are stored
 * as integers.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CalloutFeeDao extends AbstractDao<CalloutFee, String> {

    public static final String TABLENAME = "CALLOUT_FEE";

    /**
     * Column descriptors for building queries. The first argument is the column's position, used
     * as the 0-based cursor offset and, plus one, as the statement parameter index. Only
     * CalloutFeeID is flagged as the primary key.
     */
    public static class Properties {
        public final static Property CalloutFeeID = new Property(0, String.class, "calloutFeeID", true, "CALLOUT_FEE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property MinutesIncluded = new Property(2, Integer.class, "minutesIncluded", false, "MINUTES_INCLUDED");
        /**
         * The cost and amount fields are TEXT columns, so they are stored and read back as strings
         * exactly as given, with no numeric conversion in this layer.
         */
        public final static Property CostExTax = new Property(3, String.class, "costExTax", false, "COST_EX_TAX");
        public final static Property AmountExTax = new Property(4, String.class, "amountExTax", false, "AMOUNT_EX_TAX");
        public final static Property IsTaxable = new Property(5, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties map to INTEGER columns holding milliseconds since the epoch. They are
         * written with Date.getTime() and read back with new Date(long).
         */
        public final static Property ArchivedOn = new Property(7, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property IsSyncedWithServer = new Property(8, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public CalloutFeeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Besides the config, this constructor also passes the owning DaoSession to AbstractDao.
     */
    public CalloutFeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CALLOUT_FEE"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Boolean and Date columns are declared INTEGER. The key column is TEXT PRIMARY KEY NOT
        // NULL, so inserting two fees with the same ID, or one with no ID, is rejected by the
        // database.
        db.execSQL("CREATE TABLE " + constraint + "\"CALLOUT_FEE\" (" + //
                "\"CALLOUT_FEE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: calloutFeeID
                "\"NAME\" TEXT," + // 1: name
                "\"MINUTES_INCLUDED\" INTEGER," + // 2: minutesIncluded
                "\"COST_EX_TAX\" TEXT," + // 3: costExTax
                "\"AMOUNT_EX_TAX\" TEXT," + // 4: amountExTax
                "\"IS_TAXABLE\" INTEGER," + // 5: isTaxable
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 8: isSyncedWithServer
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 10: localModifiedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALLOUT_FEE\"";
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an insert or update statement, where parameter n is the column whose
     * Properties ordinal is n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CalloutFee entity) {
        // Clearing first means any field left null below carries no value from an earlier binding
        // and is written as SQL NULL.
        stmt.clearBindings();

        // The key is bound without a null check, so the entity must have its calloutFeeID set
        // before it is inserted or updated.
        stmt.bindString(1, entity.getCalloutFeeID());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            // The Integer is unboxed and widened to long; for example, 30 minutes binds as 30L.
            stmt.bindLong(3, minutesIncluded);
        }

        String costExTax = entity.getCostExTax();
        if (costExTax != null) {
            stmt.bindString(4, costExTax);
        }

        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(5, amountExTax);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // Booleans are stored as 1 or 0, so isTaxable true binds 1L. readEntity turns any
            // nonzero stored value back into true.
            stmt.bindLong(6, isTaxable ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds from Date.getTime().
            stmt.bindLong(8, archivedOn.getTime());
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L : 0L);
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
     * Does the same binding as the DatabaseStatement overload, but for a plain Android
     * SQLiteStatement. The two must be changed together whenever columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CalloutFee entity) {
        stmt.clearBindings();

        stmt.bindString(1, entity.getCalloutFeeID());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Integer minutesIncluded = entity.getMinutesIncluded();
        if (minutesIncluded != null) {
            stmt.bindLong(3, minutesIncluded);
        }

        String costExTax = entity.getCostExTax();
        if (costExTax != null) {
            stmt.bindString(4, costExTax);
        }

        String amountExTax = entity.getAmountExTax();
        if (amountExTax != null) {
            stmt.bindString(5, amountExTax);
        }

        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(6, isTaxable ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L : 0L);
        }

        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }

        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L : 0L);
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
     * The key is the entity's own String ID, so the SQLite rowId is not used and the ID is
     * returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CalloutFee entity, long rowId) {
        return entity.getCalloutFeeID();
    }

    @Override
    public String getKey(CalloutFee entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getCalloutFeeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CalloutFee entity) {
        // Always throws UnsupportedOperationException, whatever entity is passed.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at the given offset.
        return cursor.getString(offset + 0);
    }

    @Override
    public CalloutFee readEntity(Cursor cursor, int offset) {
        // Builds a new CalloutFee from the row, where offset is the cursor column at which this
        // entity's columns start. With offset 0, name is column 1 and localModifiedOn is column
        // 10; with offset 5, name is column 6. Each nullable column is checked with isNull first,
        // so SQL NULL comes back as a Java null rather than 0, false or the epoch date.
        CalloutFee entity = new CalloutFee( //
                cursor.getString(offset + 0), // calloutFeeID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // minutesIncluded
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // costExTax
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // amountExTax
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isTaxable
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // archivedOn
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSyncedWithServer
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
                cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // localModifiedOn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CalloutFee entity, int offset) {
        // Refills an existing entity in place, using the same column mapping and null handling as
        // the constructing version, so an object callers already hold picks up the row's current
        // values.
        entity.setCalloutFeeID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMinutesIncluded(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCostExTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmountExTax(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsTaxable(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
    }
}
