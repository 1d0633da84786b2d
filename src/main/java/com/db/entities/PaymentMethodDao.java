/*
 * Converts PaymentMethod objects to and from rows of the PAYMENT_METHOD table on top of greenDAO's
 * AbstractDao. The base class calls bindValues with a prepared statement when writing, and readKey
 * and readEntity with a cursor when reading. createTable and dropTable manage the schema itself.
 * The two Booleans are kept as 0 or 1 integers, and the two surcharge values as TEXT, so they come
 * back exactly as the strings written and no arithmetic happens here. The column order, Properties
 * ordinals, bind indices and cursor offsets have to line up.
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
 * DAO for table "PAYMENT_METHOD".
*/
public class PaymentMethodDao extends AbstractDao<PaymentMethod, String> {

    public static final String TABLENAME = "PAYMENT_METHOD";

    /**
     * Properties of entity PaymentMethod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PaymentMethodID = new Property(0, String.class, "paymentMethodID", true, "PAYMENT_METHOD_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsCreditCard = new Property(2, Boolean.class, "isCreditCard", false, "IS_CREDIT_CARD");
        /**
         * Kept as a String in a TEXT column, so ordering or comparing this property in a query
         * works on text: "10" sorts before "9".
         */
        public final static Property CreditCardSurchargeAmount = new Property(3, String.class, "creditCardSurchargeAmount", false, "CREDIT_CARD_SURCHARGE_AMOUNT");
        public final static Property CreditCardSurchargePercentage = new Property(4, String.class, "creditCardSurchargePercentage", false, "CREDIT_CARD_SURCHARGE_PERCENTAGE");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
    }


    public PaymentMethodDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentMethodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_METHOD\" (" + //
                "\"PAYMENT_METHOD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: paymentMethodID
                "\"NAME\" TEXT," + // 1: name
                "\"IS_CREDIT_CARD\" INTEGER," + // 2: isCreditCard
                "\"CREDIT_CARD_SURCHARGE_AMOUNT\" TEXT," + // 3: creditCardSurchargeAmount
                "\"CREDIT_CARD_SURCHARGE_PERCENTAGE\" TEXT," + // 4: creditCardSurchargePercentage
                "\"ARCHIVED\" INTEGER);"); // 5: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_METHOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentMethod entity) {
        // Null fields below are skipped, so clearing first makes each unbound parameter write NULL
        // instead of a value left from the last entity bound on this statement.
        stmt.clearBindings();
        // The key is bound without a check, and PAYMENT_METHOD_ID is NOT NULL, so paymentMethodID
        // must be set before saving.
        stmt.bindString(1, entity.getPaymentMethodID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isCreditCard = entity.getIsCreditCard();
        if (isCreditCard != null) {
            // true becomes 1 and false becomes 0. A null isCreditCard leaves index 3 unbound and
            // stores NULL, so all three states survive a round trip.
            stmt.bindLong(3, isCreditCard ? 1L: 0L);
        }
 
        String creditCardSurchargeAmount = entity.getCreditCardSurchargeAmount();
        if (creditCardSurchargeAmount != null) {
            stmt.bindString(4, creditCardSurchargeAmount);
        }
 
        String creditCardSurchargePercentage = entity.getCreditCardSurchargePercentage();
        if (creditCardSurchargePercentage != null) {
            stmt.bindString(5, creditCardSurchargePercentage);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentMethod entity) {
        // Mirrors the DatabaseStatement overload for Android's own statement type, so any change
        // must be made to both.
        stmt.clearBindings();
        stmt.bindString(1, entity.getPaymentMethodID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean isCreditCard = entity.getIsCreditCard();
        if (isCreditCard != null) {
            stmt.bindLong(3, isCreditCard ? 1L: 0L);
        }
 
        String creditCardSurchargeAmount = entity.getCreditCardSurchargeAmount();
        if (creditCardSurchargeAmount != null) {
            stmt.bindString(4, creditCardSurchargeAmount);
        }
 
        String creditCardSurchargePercentage = entity.getCreditCardSurchargePercentage();
        if (creditCardSurchargePercentage != null) {
            stmt.bindString(5, creditCardSurchargePercentage);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column sits at the row block's offset and is read without an isNull check
        // because it cannot be NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public PaymentMethod readEntity(Cursor cursor, int offset) {
        // Each value is read at offset plus its ordinal and guarded with isNull, so NULL columns
        // become null fields. Both Booleans treat any nonzero number as true: a stored 1 or 5
        // reads as true, and 0 reads as false.
        PaymentMethod entity = new PaymentMethod( //
            cursor.getString(offset + 0), // paymentMethodID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isCreditCard
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creditCardSurchargeAmount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creditCardSurchargePercentage
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // archived
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaymentMethod entity, int offset) {
        // Refills an existing object in place from the same layout, key included, so the base
        // class can refresh entities it already holds.
        entity.setPaymentMethodID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsCreditCard(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCreditCardSurchargeAmount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreditCardSurchargePercentage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(PaymentMethod entity, long rowId) {
        // rowId is not used because the row is identified by the caller's text ID.
        return entity.getPaymentMethodID();
    }
    
    @Override
    public String getKey(PaymentMethod entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getPaymentMethodID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentMethod entity) {
        // Always throws UnsupportedOperationException. Whether an entity is saved can't be judged
        // from its key, because the caller sets it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
