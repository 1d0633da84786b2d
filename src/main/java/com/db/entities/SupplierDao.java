/*
 * Maps Supplier objects to and from rows of the SUPPLIER SQLite table through greenDAO's
 * AbstractDao, keyed by the text SUPPLIER_ID column. The Properties ordinals, the column order in
 * createTable, the 1-based bind slots in both bindValues overloads and the cursor offsets in both
 * readEntity methods all describe the same 34 columns in the same order. A column that is added,
 * removed or moved must therefore be changed in every one of these places. On a write, the
 * entity's fields are bound into a statement, with booleans stored as 1 or 0 and dates as epoch
 * milliseconds. On a read, a cursor row is turned back into a Supplier by reversing those
 * conversions.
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
 * DAO for table "SUPPLIER".
*/
public class SupplierDao extends AbstractDao<Supplier, String> {

    /**
     * Table name as a constant for callers; createTable and dropTable spell "SUPPLIER" out in
     * their SQL, so renaming the table means changing those literals as well.
     */
    public static final String TABLENAME = "SUPPLIER";

    /**
     * Properties of entity Supplier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the column position used by the cursor reads), the Java
         * type, the entity field name, a primary-key flag and the SQL column name. Only SupplierID
         * has the flag set, which matches the TEXT PRIMARY KEY NOT NULL column in createTable.
         */
        public final static Property SupplierID = new Property(0, String.class, "supplierID", true, "SUPPLIER_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ContactFirstName = new Property(2, String.class, "contactFirstName", false, "CONTACT_FIRST_NAME");
        public final static Property ContactLastName = new Property(3, String.class, "contactLastName", false, "CONTACT_LAST_NAME");
        public final static Property Notes = new Property(4, String.class, "notes", false, "NOTES");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property FaxNumber = new Property(6, String.class, "faxNumber", false, "FAX_NUMBER");
        public final static Property EmailAddress = new Property(7, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property MobileNumber = new Property(8, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property Website = new Property(9, String.class, "website", false, "WEBSITE");
        public final static Property StreetLine1 = new Property(10, String.class, "streetLine1", false, "STREET_LINE1");
        public final static Property StreetLine2 = new Property(11, String.class, "streetLine2", false, "STREET_LINE2");
        public final static Property StreetSuburb = new Property(12, String.class, "streetSuburb", false, "STREET_SUBURB");
        public final static Property StreetState = new Property(13, String.class, "streetState", false, "STREET_STATE");
        public final static Property StreetPostcode = new Property(14, String.class, "streetPostcode", false, "STREET_POSTCODE");
        public final static Property StreetCountry = new Property(15, String.class, "streetCountry", false, "STREET_COUNTRY");
        public final static Property PostalLine1 = new Property(16, String.class, "postalLine1", false, "POSTAL_LINE1");
        public final static Property PostalLine2 = new Property(17, String.class, "postalLine2", false, "POSTAL_LINE2");
        public final static Property PostalSuburb = new Property(18, String.class, "postalSuburb", false, "POSTAL_SUBURB");
        public final static Property PostalState = new Property(19, String.class, "postalState", false, "POSTAL_STATE");
        public final static Property PostalPostcode = new Property(20, String.class, "postalPostcode", false, "POSTAL_POSTCODE");
        public final static Property PostalCountry = new Property(21, String.class, "postalCountry", false, "POSTAL_COUNTRY");
        public final static Property BusinessNumber = new Property(22, String.class, "businessNumber", false, "BUSINESS_NUMBER");
        /**
         * Integer properties are stored in INTEGER columns; they are bound with bindLong and read
         * back with getInt, so a null Integer stays a SQL NULL.
         */
        public final static Property InvoiceDueDateDays = new Property(23, Integer.class, "invoiceDueDateDays", false, "INVOICE_DUE_DATE_DAYS");
        public final static Property InvoiceDueDateType = new Property(24, Integer.class, "invoiceDueDateType", false, "INVOICE_DUE_DATE_TYPE");
        public final static Property ExpenseIncomeCode = new Property(25, String.class, "expenseIncomeCode", false, "EXPENSE_INCOME_CODE");
        /**
         * Boolean properties have no SQL type of their own: they are stored as INTEGER 1 or 0 and
         * decoded as nonzero meaning true.
         */
        public final static Property Archived = new Property(26, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties are stored as INTEGER epoch milliseconds from Date.getTime(), so 1500 ms
         * after the epoch is stored as 1500.
         */
        public final static Property ArchivedOn = new Property(27, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(28, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property LastModifiedByUser = new Property(29, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(30, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(31, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property CreatedBy = new Property(32, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(33, java.util.Date.class, "createdOn", false, "CREATED_ON");
    }


    /**
     * Builds the DAO from its table configuration alone, with no session passed to the base class.
     */
    public SupplierDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with the owning DaoSession as well, and hands both to AbstractDao.
     */
    public SupplierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When the flag is set, the trailing space keeps "IF NOT EXISTS" apart from the quoted
        // table name. When it is not set, an empty string leaves plain CREATE TABLE, which fails
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here is the order the cursor reads rely on, so offset + n in readEntity is
        // the n-th column below. SUPPLIER_ID is the only NOT NULL column; every other column
        // accepts NULL, which is what the unbound slots in bindValues produce.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLIER\" (" +
                "\"SUPPLIER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplierID
                "\"NAME\" TEXT," + // 1: name
                "\"CONTACT_FIRST_NAME\" TEXT," + // 2: contactFirstName
                "\"CONTACT_LAST_NAME\" TEXT," + // 3: contactLastName
                "\"NOTES\" TEXT," + // 4: notes
                "\"PHONE_NUMBER\" TEXT," + // 5: phoneNumber
                "\"FAX_NUMBER\" TEXT," + // 6: faxNumber
                "\"EMAIL_ADDRESS\" TEXT," + // 7: emailAddress
                "\"MOBILE_NUMBER\" TEXT," + // 8: mobileNumber
                "\"WEBSITE\" TEXT," + // 9: website
                "\"STREET_LINE1\" TEXT," + // 10: streetLine1
                "\"STREET_LINE2\" TEXT," + // 11: streetLine2
                "\"STREET_SUBURB\" TEXT," + // 12: streetSuburb
                "\"STREET_STATE\" TEXT," + // 13: streetState
                "\"STREET_POSTCODE\" TEXT," + // 14: streetPostcode
                "\"STREET_COUNTRY\" TEXT," + // 15: streetCountry
                "\"POSTAL_LINE1\" TEXT," + // 16: postalLine1
                "\"POSTAL_LINE2\" TEXT," + // 17: postalLine2
                "\"POSTAL_SUBURB\" TEXT," + // 18: postalSuburb
                "\"POSTAL_STATE\" TEXT," + // 19: postalState
                "\"POSTAL_POSTCODE\" TEXT," + // 20: postalPostcode
                "\"POSTAL_COUNTRY\" TEXT," + // 21: postalCountry
                "\"BUSINESS_NUMBER\" TEXT," + // 22: businessNumber
                "\"INVOICE_DUE_DATE_DAYS\" INTEGER," + // 23: invoiceDueDateDays
                "\"INVOICE_DUE_DATE_TYPE\" INTEGER," + // 24: invoiceDueDateType
                "\"EXPENSE_INCOME_CODE\" TEXT," + // 25: expenseIncomeCode
                "\"ARCHIVED\" INTEGER," + // 26: archived
                "\"ARCHIVED_ON\" INTEGER," + // 27: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 28: archivedBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 29: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 30: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 31: isSyncedWithServer
                "\"CREATED_BY\" TEXT," + // 32: createdBy
                "\"CREATED_ON\" INTEGER);"); // 33: createdOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent; with it true, a
        // missing table is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLIER\"";
        db.execSQL(sql);
    }

    /**
     * Copies a Supplier into a greenDAO DatabaseStatement for an insert or update. Bind slots are
     * 1-based, so each field goes to its Property ordinal plus one: name (ordinal 1) goes to slot
     * 2, and createdOn (ordinal 33) goes to slot 34. Null fields are simply not bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Supplier entity) {
        // The statement may have been used before, so old values are cleared first. Without this,
        // a field that is null now would keep the previous entity's bound value instead of
        // becoming SQL NULL.
        stmt.clearBindings();
 
        // The key is bound with no null check, so a Supplier must carry a supplier ID before it is
        // written; the column is NOT NULL in any case.
        stmt.bindString(1, entity.getSupplierID());
 
        // Each nullable field follows the same pattern: read it once, and bind it only when it is
        // present, leaving the cleared slot as NULL otherwise.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactFirstName = entity.getContactFirstName();
        if (contactFirstName != null) {
            stmt.bindString(3, contactFirstName);
        }
 
        String contactLastName = entity.getContactLastName();
        if (contactLastName != null) {
            stmt.bindString(4, contactLastName);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(5, notes);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(7, faxNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(8, emailAddress);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(10, website);
        }
 
        String streetLine1 = entity.getStreetLine1();
        if (streetLine1 != null) {
            stmt.bindString(11, streetLine1);
        }
 
        String streetLine2 = entity.getStreetLine2();
        if (streetLine2 != null) {
            stmt.bindString(12, streetLine2);
        }
 
        String streetSuburb = entity.getStreetSuburb();
        if (streetSuburb != null) {
            stmt.bindString(13, streetSuburb);
        }
 
        String streetState = entity.getStreetState();
        if (streetState != null) {
            stmt.bindString(14, streetState);
        }
 
        String streetPostcode = entity.getStreetPostcode();
        if (streetPostcode != null) {
            stmt.bindString(15, streetPostcode);
        }
 
        String streetCountry = entity.getStreetCountry();
        if (streetCountry != null) {
            stmt.bindString(16, streetCountry);
        }
 
        String postalLine1 = entity.getPostalLine1();
        if (postalLine1 != null) {
            stmt.bindString(17, postalLine1);
        }
 
        String postalLine2 = entity.getPostalLine2();
        if (postalLine2 != null) {
            stmt.bindString(18, postalLine2);
        }
 
        String postalSuburb = entity.getPostalSuburb();
        if (postalSuburb != null) {
            stmt.bindString(19, postalSuburb);
        }
 
        String postalState = entity.getPostalState();
        if (postalState != null) {
            stmt.bindString(20, postalState);
        }
 
        String postalPostcode = entity.getPostalPostcode();
        if (postalPostcode != null) {
            stmt.bindString(21, postalPostcode);
        }
 
        String postalCountry = entity.getPostalCountry();
        if (postalCountry != null) {
            stmt.bindString(22, postalCountry);
        }
 
        String businessNumber = entity.getBusinessNumber();
        if (businessNumber != null) {
            stmt.bindString(23, businessNumber);
        }
 
        Integer invoiceDueDateDays = entity.getInvoiceDueDateDays();
        if (invoiceDueDateDays != null) {
            // The Integer is unboxed and widened to long for bindLong; a stored value of 30 is
            // bound as 30L.
            stmt.bindLong(24, invoiceDueDateDays);
        }
 
        Integer invoiceDueDateType = entity.getInvoiceDueDateType();
        if (invoiceDueDateType != null) {
            stmt.bindLong(25, invoiceDueDateType);
        }
 
        String expenseIncomeCode = entity.getExpenseIncomeCode();
        if (expenseIncomeCode != null) {
            stmt.bindString(26, expenseIncomeCode);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is bound as 1 and false as 0; readEntity reverses this with getShort != 0.
            stmt.bindLong(27, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is stored as milliseconds since the epoch, the same value readEntity passes
            // back to new Date(long).
            stmt.bindLong(28, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(29, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(30, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(31, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(32, isSyncedWithServer ? 1L: 0L);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(33, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Slot 34 is the last one and matches CREATED_ON, the 34th column in createTable.
            stmt.bindLong(34, createdOn.getTime());
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
     * overloads must stay identical, or rows written through one path would differ from rows
     * written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Supplier entity) {
        // Clears the values bound for the previous entity, so null fields below end up as SQL NULL
        // rather than stale data.
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString rejects a null value, so a Supplier without an ID
        // cannot be bound here.
        stmt.bindString(1, entity.getSupplierID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactFirstName = entity.getContactFirstName();
        if (contactFirstName != null) {
            stmt.bindString(3, contactFirstName);
        }
 
        String contactLastName = entity.getContactLastName();
        if (contactLastName != null) {
            stmt.bindString(4, contactLastName);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(5, notes);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(7, faxNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(8, emailAddress);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(10, website);
        }
 
        String streetLine1 = entity.getStreetLine1();
        if (streetLine1 != null) {
            stmt.bindString(11, streetLine1);
        }
 
        String streetLine2 = entity.getStreetLine2();
        if (streetLine2 != null) {
            stmt.bindString(12, streetLine2);
        }
 
        String streetSuburb = entity.getStreetSuburb();
        if (streetSuburb != null) {
            stmt.bindString(13, streetSuburb);
        }
 
        String streetState = entity.getStreetState();
        if (streetState != null) {
            stmt.bindString(14, streetState);
        }
 
        String streetPostcode = entity.getStreetPostcode();
        if (streetPostcode != null) {
            stmt.bindString(15, streetPostcode);
        }
 
        String streetCountry = entity.getStreetCountry();
        if (streetCountry != null) {
            stmt.bindString(16, streetCountry);
        }
 
        String postalLine1 = entity.getPostalLine1();
        if (postalLine1 != null) {
            stmt.bindString(17, postalLine1);
        }
 
        String postalLine2 = entity.getPostalLine2();
        if (postalLine2 != null) {
            stmt.bindString(18, postalLine2);
        }
 
        String postalSuburb = entity.getPostalSuburb();
        if (postalSuburb != null) {
            stmt.bindString(19, postalSuburb);
        }
 
        String postalState = entity.getPostalState();
        if (postalState != null) {
            stmt.bindString(20, postalState);
        }
 
        String postalPostcode = entity.getPostalPostcode();
        if (postalPostcode != null) {
            stmt.bindString(21, postalPostcode);
        }
 
        String postalCountry = entity.getPostalCountry();
        if (postalCountry != null) {
            stmt.bindString(22, postalCountry);
        }
 
        String businessNumber = entity.getBusinessNumber();
        if (businessNumber != null) {
            stmt.bindString(23, businessNumber);
        }
 
        Integer invoiceDueDateDays = entity.getInvoiceDueDateDays();
        if (invoiceDueDateDays != null) {
            stmt.bindLong(24, invoiceDueDateDays);
        }
 
        Integer invoiceDueDateType = entity.getInvoiceDueDateType();
        if (invoiceDueDateType != null) {
            stmt.bindLong(25, invoiceDueDateType);
        }
 
        String expenseIncomeCode = entity.getExpenseIncomeCode();
        if (expenseIncomeCode != null) {
            stmt.bindString(26, expenseIncomeCode);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Booleans become 1 or 0, matching the INTEGER ARCHIVED column.
            stmt.bindLong(27, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Epoch milliseconds; null dates are left unbound and stored as NULL.
            stmt.bindLong(28, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(29, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(30, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(31, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(32, isSyncedWithServer ? 1L: 0L);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(33, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Final slot, 34, for CREATED_ON; the count of bound slots equals the column count.
            stmt.bindLong(34, createdOn.getTime());
        }
    }

    /**
     * Reads only the key column, which sits at the start of this entity's columns in the row, so
     * the primary key can be taken without building a whole Supplier.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; with offset 0 the key is
        // column 0.
        return cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Supplier from one cursor row, starting at column offset. Each column is checked
     * with isNull before it is read, so NULL columns become null fields. If they were read
     * directly, getInt or getLong would return a value such as 0 in place of null.
     */
    @Override
    public Supplier readEntity(Cursor cursor, int offset) {
        // Constructor arguments are passed in column order; the constructor must take them in this
        // same order, or values would land in the wrong fields.
        Supplier entity = new Supplier(
            cursor.getString(offset + 0), // supplierID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactFirstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactLastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // notes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // faxNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // emailAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobileNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // website
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // streetLine1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // streetLine2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // streetSuburb
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // streetState
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // streetPostcode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // streetCountry
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // postalLine1
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // postalLine2
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // postalSuburb
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // postalState
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // postalPostcode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // postalCountry
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // businessNumber
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // invoiceDueDateDays
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // invoiceDueDateType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // expenseIncomeCode
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // archived
            cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)), // archivedOn
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // archivedBy
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lastModifiedByUser
            cursor.isNull(offset + 30) ? null : new java.util.Date(cursor.getLong(offset + 30)), // localModifiedOn
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // isSyncedWithServer
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // createdBy
            cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)) // createdOn
        );
        return entity;
    }
     
    /**
     * Refills an existing Supplier from a cursor row, in place. Every field is set, including
     * those whose column is NULL, so no value from the object's earlier state survives the call.
     */
    @Override
    public void readEntity(Cursor cursor, Supplier entity, int offset) {
        // The key column is read without an isNull check, relying on SUPPLIER_ID being NOT NULL.
        entity.setSupplierID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNotes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFaxNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmailAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobileNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWebsite(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStreetLine1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStreetLine2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStreetSuburb(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStreetState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStreetPostcode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStreetCountry(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPostalLine1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPostalLine2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPostalSuburb(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPostalState(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPostalPostcode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPostalCountry(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBusinessNumber(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInvoiceDueDateDays(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setInvoiceDueDateType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setExpenseIncomeCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Any nonzero stored value counts as true: a stored 2 would read back as true, and 0 as
        // false.
        entity.setArchived(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        // The stored long is taken as epoch milliseconds, so a stored 1500 becomes a Date 1.5
        // seconds after the epoch.
        entity.setArchivedOn(cursor.isNull(offset + 27) ? null : new java.util.Date(cursor.getLong(offset + 27)));
        entity.setArchivedBy(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLastModifiedByUser(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLocalModifiedOn(cursor.isNull(offset + 30) ? null : new java.util.Date(cursor.getLong(offset + 30)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setCreatedBy(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // The last column, offset + 33, matches the 34th column CREATED_ON.
        entity.setCreatedOn(cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)));
     }
    
    /**
     * The key is the text SUPPLIER_ID that the entity already carries, so the SQLite rowId from
     * the insert is ignored and the existing ID is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Supplier entity, long rowId) {
        return entity.getSupplierID();
    }
    
    /**
     * Returns the entity's supplier ID; a null entity yields null rather than an exception.
     */
    @Override
    public String getKey(Supplier entity) {
        if(entity != null) {
            return entity.getSupplierID();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets greenDAO run update operations on Supplier rows, matched by their key.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Every call throws UnsupportedOperationException, so code working with this DAO cannot ask it
     * whether a Supplier has a key; getKey returns the key or null.
     */
    @Override
    public boolean hasKey(Supplier entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
