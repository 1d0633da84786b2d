/*
 * Maps Customer objects to rows of the SQLite table CUSTOMER and back, as a greenDAO AbstractDao
 * keyed by a String customer ID. One column order runs through every part of the class: the
 * Properties ordinals, the column list in createTable, the bind positions in both bindValues
 * methods and the cursor offsets in both readEntity methods. Position n in the table is ordinal n,
 * bind index n + 1 and cursor column offset + n. The base class calls bindValues to fill its
 * insert and update statements, and calls readEntity and readKey to turn query rows into objects.
 * Null fields become SQL NULL, Booleans become 1 or 0, and Dates become millisecond longs.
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
 * DAO for table "CUSTOMER".
*/
public class CustomerDao extends AbstractDao<Customer, String> {

    /**
     * Table name used by the base class and by queries. createTable and dropTable spell the quoted
     * name out on their own, so all three must stay equal.
     */
    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is also the column's index in readEntity, so CustomerID at ordinal 0
         * is read at offset + 0 and bound at index 1. CustomerID is the only property flagged as
         * the primary key.
         */
        public final static Property CustomerID = new Property(0, String.class, "customerID", true, "CUSTOMER_ID");
        public final static Property CompanyName = new Property(1, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property CustomerNumber = new Property(2, String.class, "customerNumber", false, "CUSTOMER_NUMBER");
        public final static Property ContactFirstName = new Property(3, String.class, "contactFirstName", false, "CONTACT_FIRST_NAME");
        public final static Property ContactLastName = new Property(4, String.class, "contactLastName", false, "CONTACT_LAST_NAME");
        public final static Property CustomerNotes = new Property(5, String.class, "customerNotes", false, "CUSTOMER_NOTES");
        public final static Property EmailAddress = new Property(6, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property FaxNumber = new Property(7, String.class, "faxNumber", false, "FAX_NUMBER");
        public final static Property MobileNumber = new Property(8, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property MobileNumber2 = new Property(9, String.class, "mobileNumber2", false, "MOBILE_NUMBER2");
        public final static Property PhoneNumber = new Property(10, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property PhoneNumber2 = new Property(11, String.class, "phoneNumber2", false, "PHONE_NUMBER2");
        public final static Property Website = new Property(12, String.class, "website", false, "WEBSITE");
        /**
         * This Boolean and the ones at ordinals 14, 15, 36 and 41 live in INTEGER columns. They
         * are stored as 1 for true and 0 for false, and a null stays SQL NULL.
         */
        public final static Property IsOnHold = new Property(13, Boolean.class, "isOnHold", false, "IS_ON_HOLD");
        public final static Property InvoicesToBeEmailed = new Property(14, Boolean.class, "invoicesToBeEmailed", false, "INVOICES_TO_BE_EMAILED");
        public final static Property InvoicesToBePosted = new Property(15, Boolean.class, "invoicesToBePosted", false, "INVOICES_TO_BE_POSTED");
        public final static Property SiteAddressCountry = new Property(16, String.class, "siteAddressCountry", false, "SITE_ADDRESS_COUNTRY");
        /**
         * Latitude here and longitude at ordinal 20 are typed as String and stored as TEXT.
         * Sorting or comparing them in SQL therefore follows text order, not numeric order.
         */
        public final static Property SiteAddressLatitude = new Property(17, String.class, "siteAddressLatitude", false, "SITE_ADDRESS_LATITUDE");
        public final static Property SiteAddressLine1 = new Property(18, String.class, "siteAddressLine1", false, "SITE_ADDRESS_LINE1");
        public final static Property SiteAddressLine2 = new Property(19, String.class, "siteAddressLine2", false, "SITE_ADDRESS_LINE2");
        public final static Property SiteAddressLongitude = new Property(20, String.class, "siteAddressLongitude", false, "SITE_ADDRESS_LONGITUDE");
        public final static Property SiteAddressPostcode = new Property(21, String.class, "siteAddressPostcode", false, "SITE_ADDRESS_POSTCODE");
        public final static Property SiteAddressState = new Property(22, String.class, "siteAddressState", false, "SITE_ADDRESS_STATE");
        public final static Property SiteAddressSuburb = new Property(23, String.class, "siteAddressSuburb", false, "SITE_ADDRESS_SUBURB");
        public final static Property BillingAddressCountry = new Property(24, String.class, "billingAddressCountry", false, "BILLING_ADDRESS_COUNTRY");
        public final static Property BillingAddressLine1 = new Property(25, String.class, "billingAddressLine1", false, "BILLING_ADDRESS_LINE1");
        public final static Property BillingAddressLine2 = new Property(26, String.class, "billingAddressLine2", false, "BILLING_ADDRESS_LINE2");
        public final static Property BillingAddressPostcode = new Property(27, String.class, "billingAddressPostcode", false, "BILLING_ADDRESS_POSTCODE");
        public final static Property BillingAddressState = new Property(28, String.class, "billingAddressState", false, "BILLING_ADDRESS_STATE");
        public final static Property BillingAddressSuburb = new Property(29, String.class, "billingAddressSuburb", false, "BILLING_ADDRESS_SUBURB");
        /**
         * Stored as a plain nullable TEXT column. Nothing in this class links it to another row or
         * checks it against an existing CUSTOMER_ID.
         */
        public final static Property BillingCustomerID = new Property(30, String.class, "billingCustomerID", false, "BILLING_CUSTOMER_ID");
        public final static Property CareOfBillingName = new Property(31, String.class, "careOfBillingName", false, "CARE_OF_BILLING_NAME");
        public final static Property SiteNotes = new Property(32, String.class, "siteNotes", false, "SITE_NOTES");
        public final static Property LeadSourceID = new Property(33, String.class, "leadSourceID", false, "LEAD_SOURCE_ID");
        public final static Property PriceLevelID = new Property(34, String.class, "priceLevelID", false, "PRICE_LEVEL_ID");
        public final static Property EmailAddress2 = new Property(35, String.class, "emailAddress2", false, "EMAIL_ADDRESS2");
        public final static Property Archived = new Property(36, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * This Date and the ones at ordinals 39 and 43 live in INTEGER columns as milliseconds
         * since the epoch, the value of Date.getTime().
         */
        public final static Property ArchivedOn = new Property(37, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(38, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(39, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(40, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Stored like the other flags. Nothing in this class sets or changes it, so the column
         * gets whatever the Customer object holds when bindValues runs.
         */
        public final static Property IsSyncedWithServer = new Property(41, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property LastModifiedByUser = new Property(42, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * LocalModifiedOn is the last of the 44 columns, so bind indexes run from 1 to 44 and
         * cursor columns from offset + 0 to offset + 43. A new field has to be added at the same
         * position in every one of these lists.
         */
        public final static Property LocalModifiedOn = new Property(43, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Builds the DAO from its configuration alone, with no session attached.
     */
    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also hands the DaoSession to the base class.
     */
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing. With false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every other method relies on this column order. Only CUSTOMER_ID is NOT NULL, and as the
        // TEXT primary key it rejects a second row with the same ID, so a plain INSERT of a
        // duplicate ID fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"CUSTOMER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customerID
                "\"COMPANY_NAME\" TEXT," + // 1: companyName
                "\"CUSTOMER_NUMBER\" TEXT," + // 2: customerNumber
                "\"CONTACT_FIRST_NAME\" TEXT," + // 3: contactFirstName
                "\"CONTACT_LAST_NAME\" TEXT," + // 4: contactLastName
                "\"CUSTOMER_NOTES\" TEXT," + // 5: customerNotes
                "\"EMAIL_ADDRESS\" TEXT," + // 6: emailAddress
                "\"FAX_NUMBER\" TEXT," + // 7: faxNumber
                "\"MOBILE_NUMBER\" TEXT," + // 8: mobileNumber
                "\"MOBILE_NUMBER2\" TEXT," + // 9: mobileNumber2
                "\"PHONE_NUMBER\" TEXT," + // 10: phoneNumber
                "\"PHONE_NUMBER2\" TEXT," + // 11: phoneNumber2
                "\"WEBSITE\" TEXT," + // 12: website
                "\"IS_ON_HOLD\" INTEGER," + // 13: isOnHold
                "\"INVOICES_TO_BE_EMAILED\" INTEGER," + // 14: invoicesToBeEmailed
                "\"INVOICES_TO_BE_POSTED\" INTEGER," + // 15: invoicesToBePosted
                "\"SITE_ADDRESS_COUNTRY\" TEXT," + // 16: siteAddressCountry
                "\"SITE_ADDRESS_LATITUDE\" TEXT," + // 17: siteAddressLatitude
                "\"SITE_ADDRESS_LINE1\" TEXT," + // 18: siteAddressLine1
                "\"SITE_ADDRESS_LINE2\" TEXT," + // 19: siteAddressLine2
                "\"SITE_ADDRESS_LONGITUDE\" TEXT," + // 20: siteAddressLongitude
                "\"SITE_ADDRESS_POSTCODE\" TEXT," + // 21: siteAddressPostcode
                "\"SITE_ADDRESS_STATE\" TEXT," + // 22: siteAddressState
                "\"SITE_ADDRESS_SUBURB\" TEXT," + // 23: siteAddressSuburb
                "\"BILLING_ADDRESS_COUNTRY\" TEXT," + // 24: billingAddressCountry
                "\"BILLING_ADDRESS_LINE1\" TEXT," + // 25: billingAddressLine1
                "\"BILLING_ADDRESS_LINE2\" TEXT," + // 26: billingAddressLine2
                "\"BILLING_ADDRESS_POSTCODE\" TEXT," + // 27: billingAddressPostcode
                "\"BILLING_ADDRESS_STATE\" TEXT," + // 28: billingAddressState
                "\"BILLING_ADDRESS_SUBURB\" TEXT," + // 29: billingAddressSuburb
                "\"BILLING_CUSTOMER_ID\" TEXT," + // 30: billingCustomerID
                "\"CARE_OF_BILLING_NAME\" TEXT," + // 31: careOfBillingName
                "\"SITE_NOTES\" TEXT," + // 32: siteNotes
                "\"LEAD_SOURCE_ID\" TEXT," + // 33: leadSourceID
                "\"PRICE_LEVEL_ID\" TEXT," + // 34: priceLevelID
                "\"EMAIL_ADDRESS2\" TEXT," + // 35: emailAddress2
                "\"ARCHIVED\" INTEGER," + // 36: archived
                "\"ARCHIVED_ON\" INTEGER," + // 37: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 38: archivedBy
                "\"CREATED_ON\" INTEGER," + // 39: createdOn
                "\"CREATED_BY\" TEXT," + // 40: createdBy
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 41: isSyncedWithServer
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 42: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 43: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of failing.
        // When the table is present, it and all its rows are removed either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        db.execSQL(sql);
    }

    /**
     * Fills the base class's prepared insert or update statement through greenDAO's Database
     * wrapper. The SQLiteStatement overload below does the same for a raw Android statement. The
     * two must bind identical indexes, or rows written through one path would read back shifted in
     * readEntity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Prepared statements are reused from one entity to the next, so the previous entity's
        // values are cleared first. Each nullable field below is bound only when non-null, and a
        // cleared parameter is NULL, which is how null fields reach the table. Without this call,
        // a field that is null now would keep the last entity's value.
        stmt.clearBindings();
 
        // The key is bound with no null check. The column is NOT NULL, so each Customer passed in
        // needs a customer ID before it is inserted or updated.
        stmt.bindString(1, entity.getCustomerID());
 
        // String fields follow one pattern: read the getter once, then bind at ordinal + 1 only
        // when non-null. companyName has ordinal 1, so it goes to index 2.
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        // customerNumber is a separate column from the CUSTOMER_ID key and has no UNIQUE
        // constraint in the schema, so two rows may hold the same number.
        String customerNumber = entity.getCustomerNumber();
        if (customerNumber != null) {
            stmt.bindString(3, customerNumber);
        }
 
        String contactFirstName = entity.getContactFirstName();
        if (contactFirstName != null) {
            stmt.bindString(4, contactFirstName);
        }
 
        String contactLastName = entity.getContactLastName();
        if (contactLastName != null) {
            stmt.bindString(5, contactLastName);
        }
 
        String customerNotes = entity.getCustomerNotes();
        if (customerNotes != null) {
            stmt.bindString(6, customerNotes);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(8, faxNumber);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        String mobileNumber2 = entity.getMobileNumber2();
        if (mobileNumber2 != null) {
            stmt.bindString(10, mobileNumber2);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(11, phoneNumber);
        }
 
        String phoneNumber2 = entity.getPhoneNumber2();
        if (phoneNumber2 != null) {
            stmt.bindString(12, phoneNumber2);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(13, website);
        }
 
        // true maps to 1L and false to 0L. A null Boolean leaves index 14 unbound, so the column
        // holds NULL and readEntity later returns null rather than false.
        Boolean isOnHold = entity.getIsOnHold();
        if (isOnHold != null) {
            stmt.bindLong(14, isOnHold ? 1L: 0L);
        }
 
        Boolean invoicesToBeEmailed = entity.getInvoicesToBeEmailed();
        if (invoicesToBeEmailed != null) {
            stmt.bindLong(15, invoicesToBeEmailed ? 1L: 0L);
        }
 
        Boolean invoicesToBePosted = entity.getInvoicesToBePosted();
        if (invoicesToBePosted != null) {
            stmt.bindLong(16, invoicesToBePosted ? 1L: 0L);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(17, siteAddressCountry);
        }
 
        // The latitude text is bound exactly as the entity holds it; nothing is parsed or rounded
        // on the way.
        String siteAddressLatitude = entity.getSiteAddressLatitude();
        if (siteAddressLatitude != null) {
            stmt.bindString(18, siteAddressLatitude);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(19, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(20, siteAddressLine2);
        }
 
        String siteAddressLongitude = entity.getSiteAddressLongitude();
        if (siteAddressLongitude != null) {
            stmt.bindString(21, siteAddressLongitude);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(22, siteAddressPostcode);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(23, siteAddressState);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(24, siteAddressSuburb);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(25, billingAddressCountry);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(26, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(27, billingAddressLine2);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(28, billingAddressPostcode);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(29, billingAddressState);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(30, billingAddressSuburb);
        }
 
        // Index 31 is billingCustomerID at ordinal 30. Keeping ordinal + 1 is what places the
        // value in the thirty-first column of the table.
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(31, billingCustomerID);
        }
 
        String careOfBillingName = entity.getCareOfBillingName();
        if (careOfBillingName != null) {
            stmt.bindString(32, careOfBillingName);
        }
 
        String siteNotes = entity.getSiteNotes();
        if (siteNotes != null) {
            stmt.bindString(33, siteNotes);
        }
 
        String leadSourceID = entity.getLeadSourceID();
        if (leadSourceID != null) {
            stmt.bindString(34, leadSourceID);
        }
 
        String priceLevelID = entity.getPriceLevelID();
        if (priceLevelID != null) {
            stmt.bindString(35, priceLevelID);
        }
 
        // Index 36 belongs to emailAddress2 at ordinal 35, even though emailAddress sits at
        // ordinal 6. Positions follow the property order, not how related the field names are.
        String emailAddress2 = entity.getEmailAddress2();
        if (emailAddress2 != null) {
            stmt.bindString(36, emailAddress2);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(37, archived ? 1L: 0L);
        }
 
        // A Date is written as its millisecond count. A Date whose getTime() is 1500 stores 1500
        // at index 38, and readEntity rebuilds it as new Date(1500).
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(38, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(39, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(40, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(42, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(43, lastModifiedByUser);
        }
 
        // localModifiedOn binds at index 44, the last placeholder. A statement with fewer
        // placeholders would make this index invalid.
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(44, localModifiedOn.getTime());
        }
    }

    /**
     * Applies the same bindings as the DatabaseStatement overload, but directly to an Android
     * SQLiteStatement. A change to either method must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        // Cleared for the same reason as in the other overload. The statement is reused, and
        // unbound parameters must read as NULL, not as the prior entity's values.
        stmt.clearBindings();
 
        // Android's SQLiteStatement.bindString rejects null with an IllegalArgumentException. A
        // Customer without an ID therefore fails here, before any SQL runs.
        stmt.bindString(1, entity.getCustomerID());
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        String customerNumber = entity.getCustomerNumber();
        if (customerNumber != null) {
            stmt.bindString(3, customerNumber);
        }
 
        String contactFirstName = entity.getContactFirstName();
        if (contactFirstName != null) {
            stmt.bindString(4, contactFirstName);
        }
 
        String contactLastName = entity.getContactLastName();
        if (contactLastName != null) {
            stmt.bindString(5, contactLastName);
        }
 
        String customerNotes = entity.getCustomerNotes();
        if (customerNotes != null) {
            stmt.bindString(6, customerNotes);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(8, faxNumber);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        String mobileNumber2 = entity.getMobileNumber2();
        if (mobileNumber2 != null) {
            stmt.bindString(10, mobileNumber2);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(11, phoneNumber);
        }
 
        String phoneNumber2 = entity.getPhoneNumber2();
        if (phoneNumber2 != null) {
            stmt.bindString(12, phoneNumber2);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(13, website);
        }
 
        // Uses the same 1/0 encoding as the other overload, so a row written through either path
        // reads back the same.
        Boolean isOnHold = entity.getIsOnHold();
        if (isOnHold != null) {
            stmt.bindLong(14, isOnHold ? 1L: 0L);
        }
 
        Boolean invoicesToBeEmailed = entity.getInvoicesToBeEmailed();
        if (invoicesToBeEmailed != null) {
            stmt.bindLong(15, invoicesToBeEmailed ? 1L: 0L);
        }
 
        Boolean invoicesToBePosted = entity.getInvoicesToBePosted();
        if (invoicesToBePosted != null) {
            stmt.bindLong(16, invoicesToBePosted ? 1L: 0L);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(17, siteAddressCountry);
        }
 
        String siteAddressLatitude = entity.getSiteAddressLatitude();
        if (siteAddressLatitude != null) {
            stmt.bindString(18, siteAddressLatitude);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(19, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(20, siteAddressLine2);
        }
 
        String siteAddressLongitude = entity.getSiteAddressLongitude();
        if (siteAddressLongitude != null) {
            stmt.bindString(21, siteAddressLongitude);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(22, siteAddressPostcode);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(23, siteAddressState);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(24, siteAddressSuburb);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(25, billingAddressCountry);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(26, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(27, billingAddressLine2);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(28, billingAddressPostcode);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(29, billingAddressState);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(30, billingAddressSuburb);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(31, billingCustomerID);
        }
 
        String careOfBillingName = entity.getCareOfBillingName();
        if (careOfBillingName != null) {
            stmt.bindString(32, careOfBillingName);
        }
 
        String siteNotes = entity.getSiteNotes();
        if (siteNotes != null) {
            stmt.bindString(33, siteNotes);
        }
 
        String leadSourceID = entity.getLeadSourceID();
        if (leadSourceID != null) {
            stmt.bindString(34, leadSourceID);
        }
 
        String priceLevelID = entity.getPriceLevelID();
        if (priceLevelID != null) {
            stmt.bindString(35, priceLevelID);
        }
 
        String emailAddress2 = entity.getEmailAddress2();
        if (emailAddress2 != null) {
            stmt.bindString(36, emailAddress2);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(37, archived ? 1L: 0L);
        }
 
        // Milliseconds from getTime() already fit the long that bindLong takes, so no range check
        // is needed. A Date before the epoch stores a negative number and reads back unchanged.
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(38, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(39, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(40, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(42, isSyncedWithServer ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(43, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Last binding, at index 44, matching cursor column offset + 43 in readEntity.
            stmt.bindLong(44, localModifiedOn.getTime());
        }
    }

    /**
     * Called after an insert with the SQLite rowid. The key is the text CUSTOMER_ID rather than
     * the rowid, so the rowid is ignored and the entity's existing ID is returned. A row inserted
     * as rowid 7 for a customer with ID A still yields A.
     */
    @Override
    protected final String updateKeyAfterInsert(Customer entity, long rowId) {
        return entity.getCustomerID();
    }
    
    /**
     * Returns the customer ID as the identity key. A null entity gives null instead of an
     * exception.
     */
    @Override
    public String getKey(Customer entity) {
        if(entity != null) {
            return entity.getCustomerID();
        } else {
            return null;
        }
    }

    /**
     * Any call throws UnsupportedOperationException. Callers that need to know whether a Customer
     * has a key have to test getKey or getCustomerID for null.
     */
    @Override
    public boolean hasKey(Customer entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the base class that Customer has setters. It may then refill an
     * existing object through the three-argument readEntity instead of always building a new one.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

    /**
     * Builds a new Customer from the cursor's current row, reading column offset + n for property
     * ordinal n. The offset lets the Customer columns start mid-row, as in a query where they
     * follow other columns. With offset 5, customerID comes from column 5 and localModifiedOn from
     * column 48.
     */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // Arguments follow the Customer constructor's parameter order, which matches the ordinals.
        // The key is read without an isNull check because its column is NOT NULL. Every other
        // column is tested with isNull first, so SQL NULL becomes Java null instead of an empty
        // string, 0 or false. Booleans use getShort != 0, so any non-zero stored integer reads as
        // true.
        Customer entity = new Customer( //
            cursor.getString(offset + 0), // customerID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // customerNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactFirstName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contactLastName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerNotes
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emailAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // faxNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobileNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobileNumber2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // phoneNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phoneNumber2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // website
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isOnHold
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // invoicesToBeEmailed
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // invoicesToBePosted
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // siteAddressCountry
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // siteAddressLatitude
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // siteAddressLine1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // siteAddressLine2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // siteAddressLongitude
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // siteAddressPostcode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // siteAddressState
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // siteAddressSuburb
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // billingAddressCountry
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // billingAddressLine1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // billingAddressLine2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // billingAddressPostcode
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // billingAddressState
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // billingAddressSuburb
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // billingCustomerID
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // careOfBillingName
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // siteNotes
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // leadSourceID
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // priceLevelID
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // emailAddress2
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // archived
            cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)), // archivedOn
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // archivedBy
            cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)), // createdOn
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // createdBy
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // isSyncedWithServer
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // lastModifiedByUser
            cursor.isNull(offset + 43) ? null : new java.util.Date(cursor.getLong(offset + 43)) // localModifiedOn
        );
        // The cursor is not moved here; the caller steps through rows and owns each returned
        // object.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Customer, the key included, from the row at offset.
     * Fields whose column is NULL are set to null, so no earlier value survives the refill.
     */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // The ID is taken from the row as well, so afterwards the object's key always matches the
        // row it was read from.
        entity.setCustomerID(cursor.getString(offset + 0));
        entity.setCompanyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCustomerNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactFirstName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContactLastName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerNotes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmailAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFaxNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobileNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobileNumber2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPhoneNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoneNumber2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWebsite(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // A stored 0 gives false, any other integer gives true, and NULL gives null. All three
        // states survive a write through bindValues and a read back here.
        entity.setIsOnHold(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setInvoicesToBeEmailed(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setInvoicesToBePosted(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setSiteAddressCountry(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSiteAddressLatitude(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSiteAddressLine1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSiteAddressLine2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSiteAddressLongitude(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSiteAddressPostcode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSiteAddressState(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSiteAddressSuburb(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBillingAddressCountry(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBillingAddressLine1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBillingAddressLine2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBillingAddressPostcode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBillingAddressState(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBillingAddressSuburb(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setBillingCustomerID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCareOfBillingName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSiteNotes(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLeadSourceID(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setPriceLevelID(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setEmailAddress2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setArchived(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        // Turns the millisecond value stored by bindValues back into a new Date. A stored 0 reads
        // as the epoch instant, not as null; only SQL NULL gives null.
        entity.setArchivedOn(cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)));
        entity.setArchivedBy(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCreatedOn(cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)));
        entity.setCreatedBy(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setLocalModifiedOn(cursor.isNull(offset + 43) ? null : new java.util.Date(cursor.getLong(offset + 43)));
     }
    
    /**
     * Reads only the key column at offset, without building the entity, so the base class can use
     * the ID without mapping the full row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 0 is the CUSTOMER_ID column at ordinal 0. That column is NOT NULL, so no isNull
        // check is made.
        return cursor.getString(offset + 0);
    }    

}
