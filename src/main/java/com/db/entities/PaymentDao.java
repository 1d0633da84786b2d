/*
 * Maps Payment objects to the PAYMENT table through greenDAO's AbstractDao, using the text
 * paymentID as the key. createTable and dropTable manage the schema, bindValues write an entity
 * into a prepared statement for insert or update, and readKey and readEntity rebuild entities from
 * a cursor row. One column order is shared by the Properties ordinals, the CREATE TABLE column
 * list, the statement bind indexes (ordinal plus one) and the cursor offsets (ordinal). Changing
 * one of them means changing all of them. Booleans are stored as 0 or 1, Dates as epoch
 * milliseconds and nulls as SQL NULL.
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

public class PaymentDao extends AbstractDao<Payment, String> {

    /**
     * Must match the quoted table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "PAYMENT";

    /**
     * Properties of entity Payment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset that readEntity uses for that column and one less than
         * the bind index used in bindValues. For example, Amount has ordinal 1, is read at offset
         * + 1 and is bound at index 2. Only PaymentID is flagged as the primary key.
         */
        public final static Property PaymentID = new Property(0, String.class, "paymentID", true, "PAYMENT_ID");
        public final static Property Amount = new Property(1, String.class, "amount", false, "AMOUNT");
        public final static Property DetailComment = new Property(2, String.class, "detailComment", false, "DETAIL_COMMENT");
        public final static Property DetailName = new Property(3, String.class, "detailName", false, "DETAIL_NAME");
        public final static Property DetailReceiptNumber = new Property(4, String.class, "detailReceiptNumber", false, "DETAIL_RECEIPT_NUMBER");
        public final static Property MailReceipt = new Property(5, Boolean.class, "mailReceipt", false, "MAIL_RECEIPT");
        public final static Property PaymentDate = new Property(6, Date.class, "paymentDate", false, "PAYMENT_DATE");
        public final static Property MaskedCreditCardNumber = new Property(7, String.class, "maskedCreditCardNumber", false, "MASKED_CREDIT_CARD_NUMBER");
        public final static Property SurchargeAmount = new Property(8, String.class, "surchargeAmount", false, "SURCHARGE_AMOUNT");
        public final static Property PaymentMethodID = new Property(9, String.class, "paymentMethodID", false, "PAYMENT_METHOD_ID");
        public final static Property InvoiceID = new Property(10, String.class, "invoiceID", false, "INVOICE_ID");
        public final static Property ArchivedOn = new Property(11, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(12, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LocalModifiedOn = new Property(13, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Archived = new Property(14, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property IsSyncWithServer = new Property(15, Boolean.class, "isSyncWithServer", false, "IS_SYNC_WITH_SERVER");
        public final static Property ArchivedBy = new Property(16, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(18, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
    }


    /**
     * Builds a DAO from configuration alone, without a DaoSession.
     */
    public PaymentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the configuration.
     */
    public PaymentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields become TEXT columns, while Boolean and Date fields become INTEGER columns.
        // PAYMENT_ID is the NOT NULL primary key, so a second row with the same id violates the
        // key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT\" (" +
                "\"PAYMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: paymentID
                "\"AMOUNT\" TEXT," + // 1: amount
                "\"DETAIL_COMMENT\" TEXT," + // 2: detailComment
                "\"DETAIL_NAME\" TEXT," + // 3: detailName
                "\"DETAIL_RECEIPT_NUMBER\" TEXT," + // 4: detailReceiptNumber
                "\"MAIL_RECEIPT\" INTEGER," + // 5: mailReceipt
                "\"PAYMENT_DATE\" INTEGER," + // 6: paymentDate
                "\"MASKED_CREDIT_CARD_NUMBER\" TEXT," + // 7: maskedCreditCardNumber
                "\"SURCHARGE_AMOUNT\" TEXT," + // 8: surchargeAmount
                "\"PAYMENT_METHOD_ID\" TEXT," + // 9: paymentMethodID
                "\"INVOICE_ID\" TEXT," + // 10: invoiceID
                "\"ARCHIVED_ON\" INTEGER," + // 11: archivedOn
                "\"CREATED_ON\" INTEGER," + // 12: createdOn
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 13: localModifiedOn
                "\"ARCHIVED\" INTEGER," + // 14: archived
                "\"IS_SYNC_WITH_SERVER\" INTEGER," + // 15: isSyncWithServer
                "\"ARCHIVED_BY\" TEXT," + // 16: archivedBy
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT);"); // 18: lastModifiedByUser
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Payment entity) {
        // Clears all parameters first. Indexes skipped below for null fields then bind as NULL
        // instead of keeping a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        // Bound with no null check, unlike every other column, because the primary key is declared
        // NOT NULL.
        stmt.bindString(1, entity.getPaymentID());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(2, amount);
        }
 
        String detailComment = entity.getDetailComment();
        if (detailComment != null) {
            stmt.bindString(3, detailComment);
        }
 
        String detailName = entity.getDetailName();
        if (detailName != null) {
            stmt.bindString(4, detailName);
        }
 
        String detailReceiptNumber = entity.getDetailReceiptNumber();
        if (detailReceiptNumber != null) {
            stmt.bindString(5, detailReceiptNumber);
        }
 
        Boolean mailReceipt = entity.getMailReceipt();
        if (mailReceipt != null) {
            // Stores true as 1 and false as 0. A null Boolean skips this bind, so the column stays
            // NULL after clearBindings.
            stmt.bindLong(6, mailReceipt ? 1L: 0L);
        }
 
        Date paymentDate = entity.getPaymentDate();
        if (paymentDate != null) {
            // Stores the instant as epoch milliseconds; a Date built from 1500 is stored as 1500.
            // readEntity turns it back with new Date(long).
            stmt.bindLong(7, paymentDate.getTime());
        }
 
        String maskedCreditCardNumber = entity.getMaskedCreditCardNumber();
        if (maskedCreditCardNumber != null) {
            stmt.bindString(8, maskedCreditCardNumber);
        }
 
        String surchargeAmount = entity.getSurchargeAmount();
        if (surchargeAmount != null) {
            stmt.bindString(9, surchargeAmount);
        }
 
        String paymentMethodID = entity.getPaymentMethodID();
        if (paymentMethodID != null) {
            stmt.bindString(10, paymentMethodID);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(11, invoiceID);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(15, archived ? 1L: 0L);
        }
 
        Boolean isSyncWithServer = entity.getIsSyncWithServer();
        if (isSyncWithServer != null) {
            stmt.bindLong(16, isSyncWithServer ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Payment entity) {
        // Same column mapping as the DatabaseStatement overload, but for Android's own
        // SQLiteStatement. The two must be kept identical. Android's bindString rejects a null
        // value with IllegalArgumentException, so a Payment with a null paymentID fails on the
        // line below.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPaymentID());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(2, amount);
        }
 
        String detailComment = entity.getDetailComment();
        if (detailComment != null) {
            stmt.bindString(3, detailComment);
        }
 
        String detailName = entity.getDetailName();
        if (detailName != null) {
            stmt.bindString(4, detailName);
        }
 
        String detailReceiptNumber = entity.getDetailReceiptNumber();
        if (detailReceiptNumber != null) {
            stmt.bindString(5, detailReceiptNumber);
        }
 
        Boolean mailReceipt = entity.getMailReceipt();
        if (mailReceipt != null) {
            stmt.bindLong(6, mailReceipt ? 1L: 0L);
        }
 
        Date paymentDate = entity.getPaymentDate();
        if (paymentDate != null) {
            stmt.bindLong(7, paymentDate.getTime());
        }
 
        String maskedCreditCardNumber = entity.getMaskedCreditCardNumber();
        if (maskedCreditCardNumber != null) {
            stmt.bindString(8, maskedCreditCardNumber);
        }
 
        String surchargeAmount = entity.getSurchargeAmount();
        if (surchargeAmount != null) {
            stmt.bindString(9, surchargeAmount);
        }
 
        String paymentMethodID = entity.getPaymentMethodID();
        if (paymentMethodID != null) {
            stmt.bindString(10, paymentMethodID);
        }
 
        String invoiceID = entity.getInvoiceID();
        if (invoiceID != null) {
            stmt.bindString(11, invoiceID);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(15, archived ? 1L: 0L);
        }
 
        Boolean isSyncWithServer = entity.getIsSyncWithServer();
        if (isSyncWithServer != null) {
            stmt.bindLong(16, isSyncWithServer ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(19, lastModifiedByUser);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block of columns. offset lets that
        // block start anywhere in the cursor; with offset 4, the key is read from cursor column 4.
        return cursor.getString(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public Payment readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null instead of the cursor's default of 0 or an
        // empty string. Booleans come back through getShort != 0, so a stored 1 gives true and 0
        // gives false. Dates come back through new Date(long). The arguments follow the Payment
        // constructor order exactly.
        Payment entity = new Payment(
            cursor.getString(offset + 0), // paymentID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // amount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailComment
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detailName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailReceiptNumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // mailReceipt
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // paymentDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maskedCreditCardNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // surchargeAmount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // paymentMethodID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // invoiceID
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // archivedOn
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createdOn
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // localModifiedOn
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // archived
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isSyncWithServer
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archivedBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // lastModifiedByUser
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Payment entity, int offset) {
        // Refreshes an existing instance in place using the same mapping as the constructor path.
        // Every field is overwritten, so a NULL column resets that field to null.
        entity.setPaymentID(cursor.getString(offset + 0));
        entity.setAmount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetailComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetailName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailReceiptNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMailReceipt(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPaymentDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setMaskedCreditCardNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSurchargeAmount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPaymentMethodID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInvoiceID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArchivedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setCreatedOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setArchived(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsSyncWithServer(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastModifiedByUser(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(Payment entity, long rowId) {
        // The text primary key is not SQLite's row id, so rowId is ignored and the key the entity
        // already carries is returned.
        return entity.getPaymentID();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Payment entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getPaymentID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Payment entity) {
        // Throws on every call, so code using this DAO must not depend on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to run update operations for Payment entities.
        return true;
    }
    
}
