/*
 * Maps SupplierInvoice objects to rows of the SUPPLIER_INVOICE SQLite table for greenDAO, keyed by
 * a String ID. The Properties ordinals tie everything together: each is the column position in
 * createTable, the cursor offset in both readEntity methods and the bind index minus one in both
 * bindValues methods. Writing goes from entity getters to bound statement parameters. Reading goes
 * from cursor columns either into a new entity through its constructor or into an existing one
 * through its setters. Dates travel as epoch milliseconds and booleans as 0 or 1 in INTEGER
 * columns, and SQL NULL stands for a null field in both directions.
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
 * DAO for table "SUPPLIER_INVOICE".
 */
public class SupplierInvoiceDao extends AbstractDao<SupplierInvoice, String> {

    /**
     * createTable and dropTable hard-code this same name in their quoted SQL, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "SUPPLIER_INVOICE";

    /**
     * Properties of entity SupplierInvoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name, and only
         * this property sets the flag. Ordinals here must match the column order in createTable,
         * the offsets read in readEntity and the bind indexes (ordinal plus one) in bindValues.
         */
        public final static Property SupplierInvoiceID = new Property(0, String.class, "supplierInvoiceID", true, "SUPPLIER_INVOICE_ID");
        public final static Property SupplierID = new Property(1, String.class, "supplierID", false, "SUPPLIER_ID");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        /**
         * Declared as Date but stored in an INTEGER column, holding the milliseconds that
         * bindValues gets from getTime.
         */
        public final static Property DueDate = new Property(3, java.util.Date.class, "dueDate", false, "DUE_DATE");
        public final static Property InvoiceDate = new Property(4, java.util.Date.class, "invoiceDate", false, "INVOICE_DATE");
        public final static Property ExpenseIncomeCode = new Property(5, String.class, "expenseIncomeCode", false, "EXPENSE_INCOME_CODE");
        /**
         * Boolean property stored as INTEGER: bindValues writes 1 or 0, and readEntity treats any
         * nonzero value as true.
         */
        public final static Property IsExpense = new Property(6, Boolean.class, "isExpense", false, "IS_EXPENSE");
        public final static Property TrackingNumber = new Property(7, String.class, "trackingNumber", false, "TRACKING_NUMBER");
        public final static Property Accepted = new Property(8, Boolean.class, "accepted", false, "ACCEPTED");
        public final static Property SentToAccounts = new Property(9, Boolean.class, "sentToAccounts", false, "SENT_TO_ACCOUNTS");
        public final static Property AccountingID = new Property(10, String.class, "accountingID", false, "ACCOUNTING_ID");
        public final static Property AccountingMessage = new Property(11, String.class, "accountingMessage", false, "ACCOUNTING_MESSAGE");
        public final static Property SentToAccountsDate = new Property(12, java.util.Date.class, "sentToAccountsDate", false, "SENT_TO_ACCOUNTS_DATE");
        /**
         * Integer field that bindValues writes with bindLong, which widens the value, and
         * readEntity reads back with getInt.
         */
        public final static Property OriginFrom = new Property(13, Integer.class, "originFrom", false, "ORIGIN_FROM");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(15, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(16, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(17, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(18, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(19, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(20, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    /**
     * Builds a DAO without a session, passing config unchanged to AbstractDao.
     */
    public SupplierInvoiceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class, which links this DAO to that session.
     */
    public SupplierInvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the key allows NULL, and NULL is how the skipped binds in bindValues
        // and the isNull checks in readEntity represent absent values.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER_INVOICE\" (" +
                "\"SUPPLIER_INVOICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplierInvoiceID
                "\"SUPPLIER_ID\" TEXT," + // 1: supplierID
                "\"SOURCE\" TEXT," + // 2: source
                "\"DUE_DATE\" INTEGER," + // 3: dueDate
                "\"INVOICE_DATE\" INTEGER," + // 4: invoiceDate
                "\"EXPENSE_INCOME_CODE\" TEXT," + // 5: expenseIncomeCode
                "\"IS_EXPENSE\" INTEGER," + // 6: isExpense
                "\"TRACKING_NUMBER\" TEXT," + // 7: trackingNumber
                "\"ACCEPTED\" INTEGER," + // 8: accepted
                "\"SENT_TO_ACCOUNTS\" INTEGER," + // 9: sentToAccounts
                "\"ACCOUNTING_ID\" TEXT," + // 10: accountingID
                "\"ACCOUNTING_MESSAGE\" TEXT," + // 11: accountingMessage
                "\"SENT_TO_ACCOUNTS_DATE\" INTEGER," + // 12: sentToAccountsDate
                "\"ORIGIN_FROM\" INTEGER," + // 13: originFrom
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 15: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 16: createdOn
                "\"CREATED_BY\" TEXT," + // 17: createdBy
                "\"ARCHIVED\" INTEGER," + // 18: archived
                "\"ARCHIVED_ON\" INTEGER," + // 19: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 20: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true,
        // that case becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER_INVOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplierInvoice entity) {
        // Clears parameters left from an earlier use of the statement. Null fields are skipped
        // rather than bound, so without this step a null field would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // Unlike every other column, the key is bound without a null check. It goes to index 1
        // because SQLite parameters start at 1 while ordinals start at 0.
        stmt.bindString(1, entity.getSupplierInvoiceID());
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(2, supplierID);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
 
        java.util.Date dueDate = entity.getDueDate();
        if (dueDate != null) {
            // Stores the date as epoch milliseconds; for example, a date one second after the
            // epoch is written as 1000.
            stmt.bindLong(4, dueDate.getTime());
        }
 
        java.util.Date invoiceDate = entity.getInvoiceDate();
        if (invoiceDate != null) {
            stmt.bindLong(5, invoiceDate.getTime());
        }
 
        String expenseIncomeCode = entity.getExpenseIncomeCode();
        if (expenseIncomeCode != null) {
            stmt.bindString(6, expenseIncomeCode);
        }
 
        Boolean isExpense = entity.getIsExpense();
        if (isExpense != null) {
            // True binds 1 and false binds 0. A null Boolean leaves index 7 unbound, which after
            // clearBindings means NULL.
            stmt.bindLong(7, isExpense ? 1L: 0L);
        }
 
        String trackingNumber = entity.getTrackingNumber();
        if (trackingNumber != null) {
            stmt.bindString(8, trackingNumber);
        }
 
        Boolean accepted = entity.getAccepted();
        if (accepted != null) {
            stmt.bindLong(9, accepted ? 1L: 0L);
        }
 
        Boolean sentToAccounts = entity.getSentToAccounts();
        if (sentToAccounts != null) {
            stmt.bindLong(10, sentToAccounts ? 1L: 0L);
        }
 
        String accountingID = entity.getAccountingID();
        if (accountingID != null) {
            stmt.bindString(11, accountingID);
        }
 
        String accountingMessage = entity.getAccountingMessage();
        if (accountingMessage != null) {
            stmt.bindString(12, accountingMessage);
        }
 
        java.util.Date sentToAccountsDate = entity.getSentToAccountsDate();
        if (sentToAccountsDate != null) {
            stmt.bindLong(13, sentToAccountsDate.getTime());
        }
 
        Integer originFrom = entity.getOriginFrom();
        if (originFrom != null) {
            stmt.bindLong(14, originFrom);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(19, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(20, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            // Index 21 is the last parameter; it matches ordinal 20, the final column in
            // createTable.
            stmt.bindString(21, archivedBy);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but working on Android's SQLiteStatement
     * directly. The two must be changed together, or rows written through the two paths will
     * differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplierInvoice entity) {
        // Clearing matters here for the same reason: skipped null fields must end up as NULL, not
        // as stale values.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSupplierInvoiceID());
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(2, supplierID);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
 
        java.util.Date dueDate = entity.getDueDate();
        if (dueDate != null) {
            stmt.bindLong(4, dueDate.getTime());
        }
 
        java.util.Date invoiceDate = entity.getInvoiceDate();
        if (invoiceDate != null) {
            stmt.bindLong(5, invoiceDate.getTime());
        }
 
        String expenseIncomeCode = entity.getExpenseIncomeCode();
        if (expenseIncomeCode != null) {
            stmt.bindString(6, expenseIncomeCode);
        }
 
        Boolean isExpense = entity.getIsExpense();
        if (isExpense != null) {
            stmt.bindLong(7, isExpense ? 1L: 0L);
        }
 
        String trackingNumber = entity.getTrackingNumber();
        if (trackingNumber != null) {
            stmt.bindString(8, trackingNumber);
        }
 
        Boolean accepted = entity.getAccepted();
        if (accepted != null) {
            stmt.bindLong(9, accepted ? 1L: 0L);
        }
 
        Boolean sentToAccounts = entity.getSentToAccounts();
        if (sentToAccounts != null) {
            stmt.bindLong(10, sentToAccounts ? 1L: 0L);
        }
 
        String accountingID = entity.getAccountingID();
        if (accountingID != null) {
            stmt.bindString(11, accountingID);
        }
 
        String accountingMessage = entity.getAccountingMessage();
        if (accountingMessage != null) {
            stmt.bindString(12, accountingMessage);
        }
 
        java.util.Date sentToAccountsDate = entity.getSentToAccountsDate();
        if (sentToAccountsDate != null) {
            stmt.bindLong(13, sentToAccountsDate.getTime());
        }
 
        Integer originFrom = entity.getOriginFrom();
        if (originFrom != null) {
            stmt.bindLong(14, originFrom);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(17, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(18, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(19, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(20, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(21, archivedBy);
        }
    }

    /**
     * Returns the key from the first column of this entity's block of columns. The offset lets
     * that block start anywhere in the row, for example after another table's columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity by passing all 21 columns to the constructor in ordinal order, so the
     * constructor's parameter order has to match the Properties ordinals.
     */
    @Override
    public SupplierInvoice readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getLong, getShort and getInt
        // return a number rather than null. For instance, an ACCEPTED value of 1 gives true, 0
        // gives false and NULL gives null.
        SupplierInvoice entity = new SupplierInvoice(
            cursor.getString(offset + 0), // supplierInvoiceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // supplierID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dueDate
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // invoiceDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // expenseIncomeCode
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isExpense
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // trackingNumber
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // accepted
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // sentToAccounts
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // accountingID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // accountingMessage
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // sentToAccountsDate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // originFrom
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // localModifiedOn
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createdBy
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // archived
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // archivedOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // archivedBy
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row instead of allocating a new one.
     * Fields whose column is NULL are set to null, not left as they were.
     */
    @Override
    public void readEntity(Cursor cursor, SupplierInvoice entity, int offset) {
        // Read without an isNull check, like the key in readKey and in the other readEntity.
        entity.setSupplierInvoiceID(cursor.getString(offset + 0));
        entity.setSupplierID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A stored 86400000 becomes a Date exactly one day after the epoch.
        entity.setDueDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setInvoiceDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setExpenseIncomeCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Reads the value with getShort and compares it with 0, so any stored nonzero number, not
        // only 1, reads back as true.
        entity.setIsExpense(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setTrackingNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccepted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setSentToAccounts(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setAccountingID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAccountingMessage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSentToAccountsDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setOriginFrom(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalModifiedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setCreatedOn(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setCreatedBy(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setArchived(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setArchivedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Ignores rowId and returns the entity's own string ID, because this table's key comes from
     * the entity, not from the SQLite row number.
     */
    @Override
    protected final String updateKeyAfterInsert(SupplierInvoice entity, long rowId) {
        return entity.getSupplierInvoiceID();
    }
    
    /**
     * Returns null for a null entity and otherwise the stored ID, which can itself be null if it
     * was never set.
     */
    @Override
    public String getKey(SupplierInvoice entity) {
        if(entity != null) {
            return entity.getSupplierInvoiceID();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, whatever entity is passed.
     */
    @Override    
    public boolean hasKey(SupplierInvoice entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true, telling the base class that entities of this type may be updated in place,
     * which the readEntity overload that fills an existing entity supports.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
