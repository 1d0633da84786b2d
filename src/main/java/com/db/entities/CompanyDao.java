/*
 * Maps Company objects to rows of the COMPANY SQLite table and back through greenDAO's
 * AbstractDao, using the text company ID as the primary key. Properties describes the 46 columns
 * by ordinal, createTable and dropTable issue the schema SQL, the two bindValues methods copy
 * entity fields into statement parameters for writes, and readKey and the two readEntity methods
 * copy cursor columns back into Java values. The CREATE TABLE column order, the Property ordinals,
 * the bind positions and the cursor offsets all follow one sequence: the column with ordinal n is
 * bound at parameter n + 1 and read at cursor position offset + n. Changing the order in one place
 * without the others shifts every later column onto the wrong field.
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
 * DAO for table "COMPANY".
*/
public class CompanyDao extends AbstractDao<Company, String> {

    /**
     * Table name handed to the base class; it must stay equal to the quoted name written into the
     * CREATE TABLE and DROP TABLE strings below, because those strings spell the name out instead
     * of reading this constant.
     */
    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, its ordinal, its Java type, the entity property name,
         * whether it is the primary key, and the column name. CompanyID is the only one flagged as
         * key, and its ordinal 0 is why readKey and both readEntity methods take the key from
         * cursor position offset + 0 and bindValues binds it at parameter 1.
         */
        public final static Property CompanyID = new Property(0, String.class, "companyID", true, "COMPANY_ID");
        public final static Property CompanyName = new Property(1, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property BankAccountBSB = new Property(2, String.class, "bankAccountBSB", false, "BANK_ACCOUNT_BSB");
        public final static Property BankAccountName = new Property(3, String.class, "bankAccountName", false, "BANK_ACCOUNT_NAME");
        public final static Property BankAccountNumber = new Property(4, String.class, "bankAccountNumber", false, "BANK_ACCOUNT_NUMBER");
        /**
         * Boolean properties have no native SQLite type; they live in INTEGER columns as 1 or 0,
         * or NULL when the entity field is null.
         */
        public final static Property BankDisplayOnInvoice = new Property(5, Boolean.class, "bankDisplayOnInvoice", false, "BANK_DISPLAY_ON_INVOICE");
        public final static Property BankName = new Property(6, String.class, "bankName", false, "BANK_NAME");
        public final static Property BusinessRegistrationName1 = new Property(7, String.class, "businessRegistrationName1", false, "BUSINESS_REGISTRATION_NAME1");
        public final static Property BusinessRegistrationName2 = new Property(8, String.class, "businessRegistrationName2", false, "BUSINESS_REGISTRATION_NAME2");
        public final static Property BusinessRegistrationName3 = new Property(9, String.class, "businessRegistrationName3", false, "BUSINESS_REGISTRATION_NAME3");
        public final static Property BusinessRegistrationNumber1 = new Property(10, String.class, "businessRegistrationNumber1", false, "BUSINESS_REGISTRATION_NUMBER1");
        public final static Property BusinessRegistrationNumber2 = new Property(11, String.class, "businessRegistrationNumber2", false, "BUSINESS_REGISTRATION_NUMBER2");
        public final static Property BusinessRegistrationNumber3 = new Property(12, String.class, "businessRegistrationNumber3", false, "BUSINESS_REGISTRATION_NUMBER3");
        public final static Property CurrencySymbol = new Property(13, String.class, "currencySymbol", false, "CURRENCY_SYMBOL");
        /**
         * The four Integer properties sit in INTEGER columns; they are written with bindLong,
         * which widens the int without loss, and read back with getInt.
         */
        public final static Property InitialInvoiceNo = new Property(14, Integer.class, "initialInvoiceNo", false, "INITIAL_INVOICE_NO");
        public final static Property InitialJobNo = new Property(15, Integer.class, "initialJobNo", false, "INITIAL_JOB_NO");
        public final static Property InitialQuoteNo = new Property(16, Integer.class, "initialQuoteNo", false, "INITIAL_QUOTE_NO");
        public final static Property InitialPurchaseOrderNo = new Property(17, Integer.class, "initialPurchaseOrderNo", false, "INITIAL_PURCHASE_ORDER_NO");
        public final static Property LegalName = new Property(18, String.class, "legalName", false, "LEGAL_NAME");
        public final static Property SignOffStatement = new Property(19, String.class, "signOffStatement", false, "SIGN_OFF_STATEMENT");
        public final static Property TaxName = new Property(20, String.class, "taxName", false, "TAX_NAME");
        /**
         * The only Float property; it is stored in a REAL column, bound as a double and read back
         * with getFloat, so a value survives a round trip at float precision.
         */
        public final static Property TaxRate = new Property(21, Float.class, "taxRate", false, "TAX_RATE");
        public final static Property TradingName = new Property(22, String.class, "tradingName", false, "TRADING_NAME");
        public final static Property WebsiteAddress = new Property(23, String.class, "websiteAddress", false, "WEBSITE_ADDRESS");
        public final static Property EmailAddress = new Property(24, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property PhoneNumber = new Property(25, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property FaxNumber = new Property(26, String.class, "faxNumber", false, "FAX_NUMBER");
        public final static Property SiteAddressLine1 = new Property(27, String.class, "siteAddressLine1", false, "SITE_ADDRESS_LINE1");
        public final static Property SiteAddressLine2 = new Property(28, String.class, "siteAddressLine2", false, "SITE_ADDRESS_LINE2");
        public final static Property SiteAddressSuburb = new Property(29, String.class, "siteAddressSuburb", false, "SITE_ADDRESS_SUBURB");
        public final static Property SiteAddressState = new Property(30, String.class, "siteAddressState", false, "SITE_ADDRESS_STATE");
        public final static Property SiteAddressPostcode = new Property(31, String.class, "siteAddressPostcode", false, "SITE_ADDRESS_POSTCODE");
        public final static Property SiteAddressCountry = new Property(32, String.class, "siteAddressCountry", false, "SITE_ADDRESS_COUNTRY");
        /**
         * Latitude and longitude are typed String, so they sit in TEXT columns; queries that order
         * or compare on them use text rules, under which "10" sorts before "9".
         */
        public final static Property SiteAddressLatitude = new Property(33, String.class, "siteAddressLatitude", false, "SITE_ADDRESS_LATITUDE");
        public final static Property SiteAddressLongitude = new Property(34, String.class, "siteAddressLongitude", false, "SITE_ADDRESS_LONGITUDE");
        public final static Property BillingAddressLine1 = new Property(35, String.class, "billingAddressLine1", false, "BILLING_ADDRESS_LINE1");
        public final static Property BillingAddressLine2 = new Property(36, String.class, "billingAddressLine2", false, "BILLING_ADDRESS_LINE2");
        public final static Property BillingAddressSuburb = new Property(37, String.class, "billingAddressSuburb", false, "BILLING_ADDRESS_SUBURB");
        public final static Property BillingAddressState = new Property(38, String.class, "billingAddressState", false, "BILLING_ADDRESS_STATE");
        public final static Property BillingAddressPostcode = new Property(39, String.class, "billingAddressPostcode", false, "BILLING_ADDRESS_POSTCODE");
        public final static Property BillingAddressCountry = new Property(40, String.class, "billingAddressCountry", false, "BILLING_ADDRESS_COUNTRY");
        public final static Property IsAscoraSystemCompany = new Property(41, Boolean.class, "isAscoraSystemCompany", false, "IS_ASCORA_SYSTEM_COMPANY");
        public final static Property LastModifiedByUser = new Property(42, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch, taken
         * from Date.getTime and turned back into a Date on read.
         */
        public final static Property LocalModifiedOn = new Property(43, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Archived = new Property(44, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Ordinals run from 0 to 45 without gaps, giving 46 columns. A new property needs the next
         * ordinal plus matching changes in createTable, both bindValues methods, both readEntity
         * methods and the Company constructor that readEntity calls.
         */
        public final static Property ArchivedOn = new Property(45, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached; the config carries the
     * table metadata the base class works from.
     */
    public CompanyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO and passes the owning DaoSession to the base class along with the config, so
     * the DAO is tied to that session.
     */
    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "COMPANY" (...), so
        // calling it on a database that already has the table does nothing; with false the prefix
        // is empty and SQLite fails with an error when the table is already there. The trailing
        // space inside the prefix keeps it from running into the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: String to TEXT, Boolean, Integer and Date to
        // INTEGER, Float to REAL. Only COMPANY_ID is declared NOT NULL, as the primary key; every
        // other column accepts NULL, which is how a null entity field is stored and then
        // recognised again by readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" +
                "\"COMPANY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: companyID
                "\"COMPANY_NAME\" TEXT," + // 1: companyName
                "\"BANK_ACCOUNT_BSB\" TEXT," + // 2: bankAccountBSB
                "\"BANK_ACCOUNT_NAME\" TEXT," + // 3: bankAccountName
                "\"BANK_ACCOUNT_NUMBER\" TEXT," + // 4: bankAccountNumber
                "\"BANK_DISPLAY_ON_INVOICE\" INTEGER," + // 5: bankDisplayOnInvoice
                "\"BANK_NAME\" TEXT," + // 6: bankName
                "\"BUSINESS_REGISTRATION_NAME1\" TEXT," + // 7: businessRegistrationName1
                "\"BUSINESS_REGISTRATION_NAME2\" TEXT," + // 8: businessRegistrationName2
                "\"BUSINESS_REGISTRATION_NAME3\" TEXT," + // 9: businessRegistrationName3
                "\"BUSINESS_REGISTRATION_NUMBER1\" TEXT," + // 10: businessRegistrationNumber1
                "\"BUSINESS_REGISTRATION_NUMBER2\" TEXT," + // 11: businessRegistrationNumber2
                "\"BUSINESS_REGISTRATION_NUMBER3\" TEXT," + // 12: businessRegistrationNumber3
                "\"CURRENCY_SYMBOL\" TEXT," + // 13: currencySymbol
                "\"INITIAL_INVOICE_NO\" INTEGER," + // 14: initialInvoiceNo
                "\"INITIAL_JOB_NO\" INTEGER," + // 15: initialJobNo
                "\"INITIAL_QUOTE_NO\" INTEGER," + // 16: initialQuoteNo
                "\"INITIAL_PURCHASE_ORDER_NO\" INTEGER," + // 17: initialPurchaseOrderNo
                "\"LEGAL_NAME\" TEXT," + // 18: legalName
                "\"SIGN_OFF_STATEMENT\" TEXT," + // 19: signOffStatement
                "\"TAX_NAME\" TEXT," + // 20: taxName
                "\"TAX_RATE\" REAL," + // 21: taxRate
                "\"TRADING_NAME\" TEXT," + // 22: tradingName
                "\"WEBSITE_ADDRESS\" TEXT," + // 23: websiteAddress
                "\"EMAIL_ADDRESS\" TEXT," + // 24: emailAddress
                "\"PHONE_NUMBER\" TEXT," + // 25: phoneNumber
                "\"FAX_NUMBER\" TEXT," + // 26: faxNumber
                "\"SITE_ADDRESS_LINE1\" TEXT," + // 27: siteAddressLine1
                "\"SITE_ADDRESS_LINE2\" TEXT," + // 28: siteAddressLine2
                "\"SITE_ADDRESS_SUBURB\" TEXT," + // 29: siteAddressSuburb
                "\"SITE_ADDRESS_STATE\" TEXT," + // 30: siteAddressState
                "\"SITE_ADDRESS_POSTCODE\" TEXT," + // 31: siteAddressPostcode
                "\"SITE_ADDRESS_COUNTRY\" TEXT," + // 32: siteAddressCountry
                "\"SITE_ADDRESS_LATITUDE\" TEXT," + // 33: siteAddressLatitude
                "\"SITE_ADDRESS_LONGITUDE\" TEXT," + // 34: siteAddressLongitude
                "\"BILLING_ADDRESS_LINE1\" TEXT," + // 35: billingAddressLine1
                "\"BILLING_ADDRESS_LINE2\" TEXT," + // 36: billingAddressLine2
                "\"BILLING_ADDRESS_SUBURB\" TEXT," + // 37: billingAddressSuburb
                "\"BILLING_ADDRESS_STATE\" TEXT," + // 38: billingAddressState
                "\"BILLING_ADDRESS_POSTCODE\" TEXT," + // 39: billingAddressPostcode
                "\"BILLING_ADDRESS_COUNTRY\" TEXT," + // 40: billingAddressCountry
                "\"IS_ASCORA_SYSTEM_COMPANY\" INTEGER," + // 41: isAscoraSystemCompany
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 42: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 43: localModifiedOn
                "\"ARCHIVED\" INTEGER," + // 44: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 45: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "COMPANY", which succeeds even when
        // the table is absent; with false it yields DROP TABLE "COMPANY", which makes SQLite raise
        // an error if there is no such table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        // Dropping removes every stored Company row along with the schema; nothing here copies the
        // rows first, so a caller that needs them must read them out before calling this.
        db.execSQL(sql);
    }

    /**
     * Fills the 46 parameters of an insert or update statement from one entity through greenDAO's
     * Database abstraction, putting the property with ordinal n at parameter n + 1 because
     * statement parameters count from 1. A null field is simply not bound, which leaves that
     * parameter NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Company entity) {
        // Resets every parameter to NULL before binding. If the statement is reused for another
        // entity, this is what stops a field that is null now from keeping the value bound for the
        // previous entity.
        stmt.clearBindings();
        // The key is bound without a null check, so companyID must be set before the entity is
        // written; the table also declares COMPANY_ID NOT NULL.
        stmt.bindString(1, entity.getCompanyID());
 
        // Each nullable field follows the same pattern: read it once into a local, bind it only
        // when non-null, and otherwise leave the parameter at the NULL set by clearBindings.
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        String bankAccountBSB = entity.getBankAccountBSB();
        if (bankAccountBSB != null) {
            stmt.bindString(3, bankAccountBSB);
        }
 
        String bankAccountName = entity.getBankAccountName();
        if (bankAccountName != null) {
            stmt.bindString(4, bankAccountName);
        }
 
        String bankAccountNumber = entity.getBankAccountNumber();
        if (bankAccountNumber != null) {
            stmt.bindString(5, bankAccountNumber);
        }
 
        Boolean bankDisplayOnInvoice = entity.getBankDisplayOnInvoice();
        if (bankDisplayOnInvoice != null) {
            // Booleans are written as 1L for true and 0L for false, matching the INTEGER column
            // that readEntity turns back into a Boolean by testing for non-zero.
            stmt.bindLong(6, bankDisplayOnInvoice ? 1L: 0L);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(7, bankName);
        }
 
        String businessRegistrationName1 = entity.getBusinessRegistrationName1();
        if (businessRegistrationName1 != null) {
            stmt.bindString(8, businessRegistrationName1);
        }
 
        String businessRegistrationName2 = entity.getBusinessRegistrationName2();
        if (businessRegistrationName2 != null) {
            stmt.bindString(9, businessRegistrationName2);
        }
 
        String businessRegistrationName3 = entity.getBusinessRegistrationName3();
        if (businessRegistrationName3 != null) {
            stmt.bindString(10, businessRegistrationName3);
        }
 
        String businessRegistrationNumber1 = entity.getBusinessRegistrationNumber1();
        if (businessRegistrationNumber1 != null) {
            stmt.bindString(11, businessRegistrationNumber1);
        }
 
        String businessRegistrationNumber2 = entity.getBusinessRegistrationNumber2();
        if (businessRegistrationNumber2 != null) {
            stmt.bindString(12, businessRegistrationNumber2);
        }
 
        String businessRegistrationNumber3 = entity.getBusinessRegistrationNumber3();
        if (businessRegistrationNumber3 != null) {
            stmt.bindString(13, businessRegistrationNumber3);
        }
 
        String currencySymbol = entity.getCurrencySymbol();
        if (currencySymbol != null) {
            stmt.bindString(14, currencySymbol);
        }
 
        Integer initialInvoiceNo = entity.getInitialInvoiceNo();
        if (initialInvoiceNo != null) {
            // The Integer is unboxed and widened to long for bindLong; for example 1001 is bound
            // as 1001L and read back unchanged with getInt.
            stmt.bindLong(15, initialInvoiceNo);
        }
 
        Integer initialJobNo = entity.getInitialJobNo();
        if (initialJobNo != null) {
            stmt.bindLong(16, initialJobNo);
        }
 
        Integer initialQuoteNo = entity.getInitialQuoteNo();
        if (initialQuoteNo != null) {
            stmt.bindLong(17, initialQuoteNo);
        }
 
        Integer initialPurchaseOrderNo = entity.getInitialPurchaseOrderNo();
        if (initialPurchaseOrderNo != null) {
            stmt.bindLong(18, initialPurchaseOrderNo);
        }
 
        String legalName = entity.getLegalName();
        if (legalName != null) {
            stmt.bindString(19, legalName);
        }
 
        String signOffStatement = entity.getSignOffStatement();
        if (signOffStatement != null) {
            stmt.bindString(20, signOffStatement);
        }
 
        String taxName = entity.getTaxName();
        if (taxName != null) {
            stmt.bindString(21, taxName);
        }
 
        Float taxRate = entity.getTaxRate();
        if (taxRate != null) {
            // The Float is widened to double for bindDouble, so 0.1f is bound as
            // 0.10000000149011612; readEntity's getFloat narrows it back to 0.1f.
            stmt.bindDouble(22, taxRate);
        }
 
        String tradingName = entity.getTradingName();
        if (tradingName != null) {
            stmt.bindString(23, tradingName);
        }
 
        String websiteAddress = entity.getWebsiteAddress();
        if (websiteAddress != null) {
            stmt.bindString(24, websiteAddress);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(25, emailAddress);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(26, phoneNumber);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(27, faxNumber);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(28, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(29, siteAddressLine2);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(30, siteAddressSuburb);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(31, siteAddressState);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(32, siteAddressPostcode);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(33, siteAddressCountry);
        }
 
        String siteAddressLatitude = entity.getSiteAddressLatitude();
        if (siteAddressLatitude != null) {
            stmt.bindString(34, siteAddressLatitude);
        }
 
        String siteAddressLongitude = entity.getSiteAddressLongitude();
        if (siteAddressLongitude != null) {
            stmt.bindString(35, siteAddressLongitude);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(36, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(37, billingAddressLine2);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(38, billingAddressSuburb);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(39, billingAddressState);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(40, billingAddressPostcode);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(41, billingAddressCountry);
        }
 
        Boolean isAscoraSystemCompany = entity.getIsAscoraSystemCompany();
        if (isAscoraSystemCompany != null) {
            stmt.bindLong(42, isAscoraSystemCompany ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(43, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Dates are bound as their getTime value in milliseconds; a Date whose getTime returns
            // 1500 is stored as 1500 and rebuilt by readEntity as a Date with that same value.
            stmt.bindLong(44, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(45, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Parameter 46 is the last one and matches ordinal 45, the final column in
            // createTable; a new column would follow at parameter 47.
            stmt.bindLong(46, archivedOn.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on an Android SQLiteStatement directly.
     * The two methods must stay identical in field order, parameter numbers and null handling, or
     * writes go wrong depending on which statement type the base class passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Company entity) {
        // Clears all parameters to NULL for the same reason as in the other overload: skipped null
        // fields must not inherit values from an earlier binding.
        stmt.clearBindings();
        // No null check on the key here either; the entity's companyID has to be set before this
        // runs.
        stmt.bindString(1, entity.getCompanyID());
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(2, companyName);
        }
 
        String bankAccountBSB = entity.getBankAccountBSB();
        if (bankAccountBSB != null) {
            stmt.bindString(3, bankAccountBSB);
        }
 
        String bankAccountName = entity.getBankAccountName();
        if (bankAccountName != null) {
            stmt.bindString(4, bankAccountName);
        }
 
        String bankAccountNumber = entity.getBankAccountNumber();
        if (bankAccountNumber != null) {
            stmt.bindString(5, bankAccountNumber);
        }
 
        Boolean bankDisplayOnInvoice = entity.getBankDisplayOnInvoice();
        if (bankDisplayOnInvoice != null) {
            // Written as 1L or 0L, the same encoding as the other overload, so either write path
            // produces rows that readEntity decodes the same way.
            stmt.bindLong(6, bankDisplayOnInvoice ? 1L: 0L);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(7, bankName);
        }
 
        String businessRegistrationName1 = entity.getBusinessRegistrationName1();
        if (businessRegistrationName1 != null) {
            stmt.bindString(8, businessRegistrationName1);
        }
 
        String businessRegistrationName2 = entity.getBusinessRegistrationName2();
        if (businessRegistrationName2 != null) {
            stmt.bindString(9, businessRegistrationName2);
        }
 
        String businessRegistrationName3 = entity.getBusinessRegistrationName3();
        if (businessRegistrationName3 != null) {
            stmt.bindString(10, businessRegistrationName3);
        }
 
        String businessRegistrationNumber1 = entity.getBusinessRegistrationNumber1();
        if (businessRegistrationNumber1 != null) {
            stmt.bindString(11, businessRegistrationNumber1);
        }
 
        String businessRegistrationNumber2 = entity.getBusinessRegistrationNumber2();
        if (businessRegistrationNumber2 != null) {
            stmt.bindString(12, businessRegistrationNumber2);
        }
 
        String businessRegistrationNumber3 = entity.getBusinessRegistrationNumber3();
        if (businessRegistrationNumber3 != null) {
            stmt.bindString(13, businessRegistrationNumber3);
        }
 
        String currencySymbol = entity.getCurrencySymbol();
        if (currencySymbol != null) {
            stmt.bindString(14, currencySymbol);
        }
 
        Integer initialInvoiceNo = entity.getInitialInvoiceNo();
        if (initialInvoiceNo != null) {
            stmt.bindLong(15, initialInvoiceNo);
        }
 
        Integer initialJobNo = entity.getInitialJobNo();
        if (initialJobNo != null) {
            stmt.bindLong(16, initialJobNo);
        }
 
        Integer initialQuoteNo = entity.getInitialQuoteNo();
        if (initialQuoteNo != null) {
            stmt.bindLong(17, initialQuoteNo);
        }
 
        Integer initialPurchaseOrderNo = entity.getInitialPurchaseOrderNo();
        if (initialPurchaseOrderNo != null) {
            stmt.bindLong(18, initialPurchaseOrderNo);
        }
 
        String legalName = entity.getLegalName();
        if (legalName != null) {
            stmt.bindString(19, legalName);
        }
 
        String signOffStatement = entity.getSignOffStatement();
        if (signOffStatement != null) {
            stmt.bindString(20, signOffStatement);
        }
 
        String taxName = entity.getTaxName();
        if (taxName != null) {
            stmt.bindString(21, taxName);
        }
 
        Float taxRate = entity.getTaxRate();
        if (taxRate != null) {
            // Widened from float to double exactly as in the other overload; keeping both on
            // bindDouble keeps the stored REAL values identical whichever path wrote them.
            stmt.bindDouble(22, taxRate);
        }
 
        String tradingName = entity.getTradingName();
        if (tradingName != null) {
            stmt.bindString(23, tradingName);
        }
 
        String websiteAddress = entity.getWebsiteAddress();
        if (websiteAddress != null) {
            stmt.bindString(24, websiteAddress);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(25, emailAddress);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(26, phoneNumber);
        }
 
        String faxNumber = entity.getFaxNumber();
        if (faxNumber != null) {
            stmt.bindString(27, faxNumber);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(28, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(29, siteAddressLine2);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(30, siteAddressSuburb);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(31, siteAddressState);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(32, siteAddressPostcode);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(33, siteAddressCountry);
        }
 
        String siteAddressLatitude = entity.getSiteAddressLatitude();
        if (siteAddressLatitude != null) {
            stmt.bindString(34, siteAddressLatitude);
        }
 
        String siteAddressLongitude = entity.getSiteAddressLongitude();
        if (siteAddressLongitude != null) {
            stmt.bindString(35, siteAddressLongitude);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(36, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(37, billingAddressLine2);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(38, billingAddressSuburb);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(39, billingAddressState);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(40, billingAddressPostcode);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(41, billingAddressCountry);
        }
 
        Boolean isAscoraSystemCompany = entity.getIsAscoraSystemCompany();
        if (isAscoraSystemCompany != null) {
            stmt.bindLong(42, isAscoraSystemCompany ? 1L: 0L);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(43, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Stored as epoch milliseconds, the form both readEntity methods expect when they call
            // getLong and wrap the result in a new Date.
            stmt.bindLong(44, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(45, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(46, archivedOn.getTime());
        }
    }

    /**
     * Reads only the primary key of the row, without building an entity, from the first of this
     * entity's columns in the cursor.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor; with offset 0 the key is
        // column 0, and with offset 10 it is column 10, each later column following at offset plus
        // its ordinal.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Company readEntity(Cursor cursor, int offset) {
        // Builds a new Company from the current cursor row, passing 46 values in column order to
        // the Company constructor, whose parameter order must match. Each nullable column is
        // tested with isNull first so that a NULL comes back as a Java null rather than as
        // whatever getString, getInt, getShort, getFloat or getLong would return for it.
        Company entity = new Company(
            cursor.getString(offset + 0), // companyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankAccountBSB
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bankAccountName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bankAccountNumber
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // bankDisplayOnInvoice
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bankName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // businessRegistrationName1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // businessRegistrationName2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // businessRegistrationName3
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // businessRegistrationNumber1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // businessRegistrationNumber2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // businessRegistrationNumber3
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // currencySymbol
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // initialInvoiceNo
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // initialJobNo
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // initialQuoteNo
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // initialPurchaseOrderNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // legalName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // signOffStatement
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // taxName
            cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21), // taxRate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // tradingName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // websiteAddress
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // emailAddress
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // phoneNumber
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // faxNumber
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // siteAddressLine1
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // siteAddressLine2
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // siteAddressSuburb
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // siteAddressState
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // siteAddressPostcode
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // siteAddressCountry
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // siteAddressLatitude
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // siteAddressLongitude
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // billingAddressLine1
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // billingAddressLine2
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // billingAddressSuburb
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // billingAddressState
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // billingAddressPostcode
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // billingAddressCountry
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // isAscoraSystemCompany
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // lastModifiedByUser
            cursor.isNull(offset + 43) ? null : new java.util.Date(cursor.getLong(offset + 43)), // localModifiedOn
            cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // archived
            cursor.isNull(offset + 45) ? null : new java.util.Date(cursor.getLong(offset + 45)) // archivedOn
        );
        // The returned object holds no link to the cursor, so the cursor can move on or close
        // afterwards.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        // Overwrites the fields of an existing entity from the current cursor row instead of
        // creating a new object. Every setter is called, including for NULL columns, so a field
        // that is NULL in the row becomes null on the entity rather than keeping its earlier
        // value.
        entity.setCompanyID(cursor.getString(offset + 0));
        entity.setCompanyName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankAccountBSB(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBankAccountName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBankAccountNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        entity.setBankDisplayOnInvoice(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setBankName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBusinessRegistrationName1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBusinessRegistrationName2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBusinessRegistrationName3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBusinessRegistrationNumber1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBusinessRegistrationNumber2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBusinessRegistrationNumber3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrencySymbol(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setInitialInvoiceNo(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setInitialJobNo(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setInitialQuoteNo(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setInitialPurchaseOrderNo(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setLegalName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignOffStatement(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTaxName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // getFloat narrows the stored double, so a REAL written as 0.10000000149011612 comes back
        // as 0.1f.
        entity.setTaxRate(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setTradingName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWebsiteAddress(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEmailAddress(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPhoneNumber(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFaxNumber(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSiteAddressLine1(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSiteAddressLine2(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSiteAddressSuburb(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSiteAddressState(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSiteAddressPostcode(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSiteAddressCountry(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSiteAddressLatitude(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSiteAddressLongitude(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setBillingAddressLine1(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBillingAddressLine2(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setBillingAddressSuburb(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBillingAddressState(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setBillingAddressPostcode(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setBillingAddressCountry(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIsAscoraSystemCompany(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setLastModifiedByUser(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // The stored long is milliseconds since the epoch; a column holding 1500 yields a Date
        // whose getTime returns 1500.
        entity.setLocalModifiedOn(cursor.isNull(offset + 43) ? null : new java.util.Date(cursor.getLong(offset + 43)));
        entity.setArchived(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        // Column offset + 45 is the last one read, matching the final bind at parameter 46; adding
        // a column means adding a setter call after this one.
        entity.setArchivedOn(cursor.isNull(offset + 45) ? null : new java.util.Date(cursor.getLong(offset + 45)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Company entity, long rowId) {
        // The key is the text companyID held by the entity, not SQLite's row ID, so the rowId from
        // the insert is ignored and the entity's own ID is handed back unchanged.
        return entity.getCompanyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Company entity) {
        // A null entity gives a null key instead of an exception; otherwise the entity's companyID
        // is returned as it is, which may itself be null if it was never set.
        if(entity != null) {
            return entity.getCompanyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Company entity) {
        // Always throws, so any caller asking whether a Company has a key gets an
        // UnsupportedOperationException; whether a key is present has to be checked through getKey
        // instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to the base class that Company rows may be updated after they
        // are written, which the in-place readEntity overload relies on when it reloads an
        // existing object.
        return true;
    }
    
}
