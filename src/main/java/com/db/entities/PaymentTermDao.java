/*
 * Reads and writes PaymentTerm objects in the PAYMENT_TERM table through greenDAO's AbstractDao,
 * which calls bindValues on writes and readKey and readEntity on reads. Each of the five columns
 * has one position shared by createTable, the Properties ordinals, the 1-based bind indices and
 * the cursor offsets, and all four must change together. Null values are skipped when binding and
 * checked with isNull when reading, so NULL stays null in both directions.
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
 * DAO for table "PAYMENT_TERM".
*/
public class PaymentTermDao extends AbstractDao<PaymentTerm, String> {

    public static final String TABLENAME = "PAYMENT_TERM";

    /**
     * Properties of entity PaymentTerm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PaymentTermID = new Property(0, String.class, "paymentTermID", true, "PAYMENT_TERM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * An Integer property in an INTEGER column, so queries on it compare numbers, not text.
         */
        public final static Property DaysTillPaymentRequired = new Property(2, Integer.class, "daysTillPaymentRequired", false, "DAYS_TILL_PAYMENT_REQUIRED");
        public final static Property IsDefault = new Property(3, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
    }


    public PaymentTermDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentTermDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, IF NOT EXISTS is added, so an existing table is left alone
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_TERM\" (" + //
                "\"PAYMENT_TERM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: paymentTermID
                "\"NAME\" TEXT," + // 1: name
                "\"DAYS_TILL_PAYMENT_REQUIRED\" INTEGER," + // 2: daysTillPaymentRequired
                "\"IS_DEFAULT\" INTEGER," + // 3: isDefault
                "\"ARCHIVED\" INTEGER);"); // 4: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_TERM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentTerm entity) {
        // Null fields below are left unbound, so clearing first makes them NULL instead of
        // whatever the previous entity bound on this statement.
        stmt.clearBindings();
        stmt.bindString(1, entity.getPaymentTermID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer daysTillPaymentRequired = entity.getDaysTillPaymentRequired();
        if (daysTillPaymentRequired != null) {
            // The Integer is unboxed and widened to long: 30 days is stored as 30.
            stmt.bindLong(3, daysTillPaymentRequired);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            // true is stored as 1 and false as 0. A null leaves index 4 unbound, which stores
            // NULL.
            stmt.bindLong(4, isDefault ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentTerm entity) {
        // Does the same binding for Android's SQLiteStatement, so keep both overloads in step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getPaymentTermID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer daysTillPaymentRequired = entity.getDaysTillPaymentRequired();
        if (daysTillPaymentRequired != null) {
            stmt.bindLong(3, daysTillPaymentRequired);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(4, isDefault ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public PaymentTerm readEntity(Cursor cursor, int offset) {
        // Values come from offset plus each ordinal. daysTillPaymentRequired is read with getInt,
        // and both flags read any nonzero value as true. For example, a row whose last three
        // columns hold 30, 1 and 0 gives 30 days, isDefault true and archived false.
        PaymentTerm entity = new PaymentTerm( //
            cursor.getString(offset + 0), // paymentTermID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // daysTillPaymentRequired
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isDefault
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // archived
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentTerm entity, int offset) {
        // Overwrites every field of an existing PaymentTerm, key included, so the base class can
        // refresh an object it already holds.
        entity.setPaymentTermID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDaysTillPaymentRequired(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PaymentTerm entity, long rowId) {
        // The key is the caller-supplied text ID, so the SQLite rowId is not used.
        return entity.getPaymentTermID();
    }
    
    @Override
    public String getKey(PaymentTerm entity) {
        if(entity != null) {
            return entity.getPaymentTermID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentTerm entity) {
        // Always throws. The key is set by the caller, so it cannot show whether a term was saved.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
