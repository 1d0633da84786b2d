/*
 * Maps Invoice objects to and from rows of the INVOICE SQLite table through greenDAO's
 * AbstractDao, using a text primary key. Writes go through the two bindValues overloads, which put
 * each field into a 1-based statement slot. Reads go through readKey and the two readEntity
 * overloads, which pull the same fields from 0-based cursor columns. The Properties ordinals, the
 * CREATE TABLE column order, the bind slots and the cursor offsets must all stay aligned. The
 * deep-load methods use the DaoSession held in a field and a cached SELECT that LEFT JOINs eight
 * related rows, then walk the result columns in that join order to attach the related objects.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "INVOICE".
*/
public class InvoiceDao extends AbstractDao<Invoice, String> {

    /**
     * Table name constant. createTable, dropTable and getSelectDeep each write the name as a
     * literal string, so renaming the table means changing those strings as well as this value.
     */
    public static final String TABLENAME = "INVOICE";

    /**
     * Properties of entity Invoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the column's position in CREATE TABLE and the cursor offset
         * that readEntity uses. bindValues uses ordinal + 1 because statement slots start at 1, so
         * InvoiceID is ordinal 0, bind slot 1 and cursor offset + 0. It is the only property
         * flagged as primary key.
         */
        public final static Property InvoiceID = new Property(0, String.class, "invoiceID", true, "INVOICE_ID");
        public final static Property InvoiceNumber = new Property(1, String.class, "invoiceNumber", false, "INVOICE_NUMBER");
        /**
         * Boolean properties are stored as INTEGER columns holding 1 or 0, and any nonzero value
         * reads back as true. A null Boolean is left unbound and stored as NULL, so each flag has
         * three states: true, false and unknown.
         */
        public final static Property IsSignedOff = new Property(2, Boolean.class, "isSignedOff", false, "IS_SIGNED_OFF");
        public final static Property SignedOffBy = new Property(3, String.class, "signedOffBy", false, "SIGNED_OFF_BY");
        public final static Property IsZeroChargeLabour = new Property(4, Boolean.class, "isZeroChargeLabour", false, "IS_ZERO_CHARGE_LABOUR");
        public final static Property IsZeroChargeSupplies = new Property(5, Boolean.class, "isZeroChargeSupplies", false, "IS_ZERO_CHARGE_SUPPLIES");
        public final static Property PurchaseOrderNumber = new Property(6, String.class, "purchaseOrderNumber", false, "PURCHASE_ORDER_NUMBER");
        public final static Property ClientOrderNumber = new Property(7, String.class, "clientOrderNumber", false, "CLIENT_ORDER_NUMBER");
        public final static Property Finalised = new Property(8, Boolean.class, "finalised", false, "FINALISED");
        /**
         * Date properties are stored as INTEGER columns holding milliseconds from Date.getTime().
         * Ordering or comparing these columns in a query therefore compares instants, and
         * InvoiceDueDate below follows the same rule.
         */
        public final static Property InvoiceDate = new Property(9, java.util.Date.class, "invoiceDate", false, "INVOICE_DATE");
        public final static Property InvoiceDueDate = new Property(10, java.util.Date.class, "invoiceDueDate", false, "INVOICE_DUE_DATE");
        /**
         * The money amounts are kept as String values in TEXT columns, so they come back exactly
         * as written. Ordering on them in SQL is text ordering, though, so "100" sorts before "20"
         * unless the query casts the column.
         */
        public final static Property TotalAmountExTax = new Property(11, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property AdjustedAmountExTax = new Property(12, String.class, "adjustedAmountExTax", false, "ADJUSTED_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(13, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property IsLocked = new Property(14, Boolean.class, "isLocked", false, "IS_LOCKED");
        public final static Property Summary = new Property(15, String.class, "summary", false, "SUMMARY");
        public final static Property WorkUnderTaken = new Property(16, String.class, "workUnderTaken", false, "WORK_UNDER_TAKEN");
        public final static Property BillingAddressCountry = new Property(17, String.class, "billingAddressCountry", false, "BILLING_ADDRESS_COUNTRY");
        public final static Property BillingAddressLine1 = new Property(18, String.class, "billingAddressLine1", false, "BILLING_ADDRESS_LINE1");
        public final static Property BillingAddressLine2 = new Property(19, String.class, "billingAddressLine2", false, "BILLING_ADDRESS_LINE2");
        public final static Property BillingAddressPostcode = new Property(20, String.class, "billingAddressPostcode", false, "BILLING_ADDRESS_POSTCODE");
        public final static Property BillingAddressState = new Property(21, String.class, "billingAddressState", false, "BILLING_ADDRESS_STATE");
        public final static Property BillingAddressSuburb = new Property(22, String.class, "billingAddressSuburb", false, "BILLING_ADDRESS_SUBURB");
        public final static Property SiteAddressCountry = new Property(23, String.class, "siteAddressCountry", false, "SITE_ADDRESS_COUNTRY");
        public final static Property SiteAddressLine1 = new Property(24, String.class, "siteAddressLine1", false, "SITE_ADDRESS_LINE1");
        public final static Property SiteAddressLine2 = new Property(25, String.class, "siteAddressLine2", false, "SITE_ADDRESS_LINE2");
        public final static Property SiteAddressPostcode = new Property(26, String.class, "siteAddressPostcode", false, "SITE_ADDRESS_POSTCODE");
        public final static Property SiteAddressState = new Property(27, String.class, "siteAddressState", false, "SITE_ADDRESS_STATE");
        public final static Property SiteAddressSuburb = new Property(28, String.class, "siteAddressSuburb", false, "SITE_ADDRESS_SUBURB");
        /**
         * PricingMethod and InvoiceStatus are nullable Integer values, written through bindLong
         * and read back with getInt.
         */
        public final static Property PricingMethod = new Property(29, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property NeedsToBePosted = new Property(30, Boolean.class, "needsToBePosted", false, "NEEDS_TO_BE_POSTED");
        public final static Property NeedsToBeEmailed = new Property(31, Boolean.class, "needsToBeEmailed", false, "NEEDS_TO_BE_EMAILED");
        public final static Property ReportFormat = new Property(32, String.class, "reportFormat", false, "REPORT_FORMAT");
        public final static Property CreatedOn = new Property(33, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property PostedOn = new Property(34, java.util.Date.class, "postedOn", false, "POSTED_ON");
        public final static Property EmailedOn = new Property(35, java.util.Date.class, "emailedOn", false, "EMAILED_ON");
        public final static Property InvoiceSignatureDate = new Property(36, java.util.Date.class, "invoiceSignatureDate", false, "INVOICE_SIGNATURE_DATE");
        public final static Property LocalModifiedOn = new Property(37, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Archived = new Property(38, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property InvoiceStatus = new Property(39, Integer.class, "invoiceStatus", false, "INVOICE_STATUS");
        public final static Property CreatedBy = new Property(40, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(41, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * SiteCustomerID through CompanyID hold the ids that getSelectDeep joins on. In order they
         * are the site customer and contact, the billing customer and contact, then job, payment
         * term, user and company.
         */
        public final static Property SiteCustomerID = new Property(42, String.class, "siteCustomerID", false, "SITE_CUSTOMER_ID");
        public final static Property SiteContactID = new Property(43, String.class, "siteContactID", false, "SITE_CONTACT_ID");
        public final static Property BillingCustomerID = new Property(44, String.class, "billingCustomerID", false, "BILLING_CUSTOMER_ID");
        public final static Property BillingContactID = new Property(45, String.class, "billingContactID", false, "BILLING_CONTACT_ID");
        public final static Property JobID = new Property(46, String.class, "jobID", false, "JOB_ID");
        public final static Property PaymentTermID = new Property(47, String.class, "paymentTermID", false, "PAYMENT_TERM_ID");
        public final static Property UserID = new Property(48, String.class, "userID", false, "USER_ID");
        public final static Property CompanyID = new Property(49, String.class, "companyID", false, "COMPANY_ID");
    }

    /**
     * Session, set only by the two-argument constructor. attachEntity hands it to each attached
     * Invoice, and the deep-load methods fetch the related DAOs from it. Those methods therefore
     * need an instance built with a session; with the one-argument constructor this field stays
     * null.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session. Entities it attaches receive a null session, and
     * getSelectDeep would dereference the null field.
     */
    public InvoiceDao(DaoConfig config) {
        super(config);
    }
    
    public InvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps its own reference for attachEntity and the deep loads, which read this field
        // rather than anything in the base class.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against a database that already has the table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order defines the ordinals used everywhere else. Booleans, Integers and
        // Dates become INTEGER columns and all strings become TEXT. Only INVOICE_ID is NOT NULL.
        // The id columns at the end carry no REFERENCES clause, so SQLite stores any text given to
        // them, and the deep joins find no match for an unknown id.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE\" (" +
                "\"INVOICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: invoiceID
                "\"INVOICE_NUMBER\" TEXT," + // 1: invoiceNumber
                "\"IS_SIGNED_OFF\" INTEGER," + // 2: isSignedOff
                "\"SIGNED_OFF_BY\" TEXT," + // 3: signedOffBy
                "\"IS_ZERO_CHARGE_LABOUR\" INTEGER," + // 4: isZeroChargeLabour
                "\"IS_ZERO_CHARGE_SUPPLIES\" INTEGER," + // 5: isZeroChargeSupplies
                "\"PURCHASE_ORDER_NUMBER\" TEXT," + // 6: purchaseOrderNumber
                "\"CLIENT_ORDER_NUMBER\" TEXT," + // 7: clientOrderNumber
                "\"FINALISED\" INTEGER," + // 8: finalised
                "\"INVOICE_DATE\" INTEGER," + // 9: invoiceDate
                "\"INVOICE_DUE_DATE\" INTEGER," + // 10: invoiceDueDate
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 11: totalAmountExTax
                "\"ADJUSTED_AMOUNT_EX_TAX\" TEXT," + // 12: adjustedAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 13: totalTax
                "\"IS_LOCKED\" INTEGER," + // 14: isLocked
                "\"SUMMARY\" TEXT," + // 15: summary
                "\"WORK_UNDER_TAKEN\" TEXT," + // 16: workUnderTaken
                "\"BILLING_ADDRESS_COUNTRY\" TEXT," + // 17: billingAddressCountry
                "\"BILLING_ADDRESS_LINE1\" TEXT," + // 18: billingAddressLine1
                "\"BILLING_ADDRESS_LINE2\" TEXT," + // 19: billingAddressLine2
                "\"BILLING_ADDRESS_POSTCODE\" TEXT," + // 20: billingAddressPostcode
                "\"BILLING_ADDRESS_STATE\" TEXT," + // 21: billingAddressState
                "\"BILLING_ADDRESS_SUBURB\" TEXT," + // 22: billingAddressSuburb
                "\"SITE_ADDRESS_COUNTRY\" TEXT," + // 23: siteAddressCountry
                "\"SITE_ADDRESS_LINE1\" TEXT," + // 24: siteAddressLine1
                "\"SITE_ADDRESS_LINE2\" TEXT," + // 25: siteAddressLine2
                "\"SITE_ADDRESS_POSTCODE\" TEXT," + // 26: siteAddressPostcode
                "\"SITE_ADDRESS_STATE\" TEXT," + // 27: siteAddressState
                "\"SITE_ADDRESS_SUBURB\" TEXT," + // 28: siteAddressSuburb
                "\"PRICING_METHOD\" INTEGER," + // 29: pricingMethod
                "\"NEEDS_TO_BE_POSTED\" INTEGER," + // 30: needsToBePosted
                "\"NEEDS_TO_BE_EMAILED\" INTEGER," + // 31: needsToBeEmailed
                "\"REPORT_FORMAT\" TEXT," + // 32: reportFormat
                "\"CREATED_ON\" INTEGER," + // 33: createdOn
                "\"POSTED_ON\" INTEGER," + // 34: postedOn
                "\"EMAILED_ON\" INTEGER," + // 35: emailedOn
                "\"INVOICE_SIGNATURE_DATE\" INTEGER," + // 36: invoiceSignatureDate
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 37: localModifiedOn
                "\"ARCHIVED\" INTEGER," + // 38: archived
                "\"INVOICE_STATUS\" INTEGER," + // 39: invoiceStatus
                "\"CREATED_BY\" TEXT," + // 40: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 41: lastModifiedByUser
                "\"SITE_CUSTOMER_ID\" TEXT," + // 42: siteCustomerID
                "\"SITE_CONTACT_ID\" TEXT," + // 43: siteContactID
                "\"BILLING_CUSTOMER_ID\" TEXT," + // 44: billingCustomerID
                "\"BILLING_CONTACT_ID\" TEXT," + // 45: billingContactID
                "\"JOB_ID\" TEXT," + // 46: jobID
                "\"PAYMENT_TERM_ID\" TEXT," + // 47: paymentTermID
                "\"USER_ID\" TEXT," + // 48: userID
                "\"COMPANY_ID\" TEXT);"); // 49: companyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. With true
        // the call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE\"";
        // Dropping the table removes every invoice row along with it; createTable must run again
        // before any insert or load.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Invoice entity) {
        // Statements are reused across inserts, so clearing first resets every slot to NULL. Null
        // fields below are skipped rather than bound, so without this reset a field that is null
        // on this entity would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // The key is bound without a null check. Because the primary key column is NOT NULL,
        // callers must set invoiceID before inserting or updating.
        stmt.bindString(1, entity.getInvoiceID());
 
        // Each nullable field follows the same pattern: read it once, bind it only when it is
        // non-null, and otherwise leave the cleared slot as NULL. The slot number is the property
        // ordinal plus one, so invoiceNumber, ordinal 1, goes in slot 2.
        String invoiceNumber = entity.getInvoiceNumber();
        if (invoiceNumber != null) {
            stmt.bindString(2, invoiceNumber);
        }
 
        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            // Booleans are written as 1L or 0L. A false flag is therefore stored as 0, which is
            // distinct from the NULL left for a missing flag.
            stmt.bindLong(3, isSignedOff ? 1L: 0L);
        }
 
        String signedOffBy = entity.getSignedOffBy();
        if (signedOffBy != null) {
            stmt.bindString(4, signedOffBy);
        }
 
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(5, isZeroChargeLabour ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(6, isZeroChargeSupplies ? 1L: 0L);
        }
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(7, purchaseOrderNumber);
        }
 
        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(8, clientOrderNumber);
        }
 
        Boolean finalised = entity.getFinalised();
        if (finalised != null) {
            stmt.bindLong(9, finalised ? 1L: 0L);
        }
 
        java.util.Date invoiceDate = entity.getInvoiceDate();
        if (invoiceDate != null) {
            // Dates are written as epoch milliseconds, so a Date one second after the epoch is
            // stored as 1000. Only the instant is kept; no time zone is stored.
            stmt.bindLong(10, invoiceDate.getTime());
        }
 
        java.util.Date invoiceDueDate = entity.getInvoiceDueDate();
        if (invoiceDueDate != null) {
            stmt.bindLong(11, invoiceDueDate.getTime());
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            // Amounts are bound as the exact string held by the entity, with no parsing or
            // rounding.
            stmt.bindString(12, totalAmountExTax);
        }
 
        String adjustedAmountExTax = entity.getAdjustedAmountExTax();
        if (adjustedAmountExTax != null) {
            stmt.bindString(13, adjustedAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(14, totalTax);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            stmt.bindLong(15, isLocked ? 1L: 0L);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
 
        String workUnderTaken = entity.getWorkUnderTaken();
        if (workUnderTaken != null) {
            stmt.bindString(17, workUnderTaken);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(18, billingAddressCountry);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(19, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(20, billingAddressLine2);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(21, billingAddressPostcode);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(22, billingAddressState);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(23, billingAddressSuburb);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(24, siteAddressCountry);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(25, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(26, siteAddressLine2);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(27, siteAddressPostcode);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(28, siteAddressState);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(29, siteAddressSuburb);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            // The Integer is unboxed and widened to long for binding. Reading it back with getInt
            // is enough because the value started as an int.
            stmt.bindLong(30, pricingMethod);
        }
 
        Boolean needsToBePosted = entity.getNeedsToBePosted();
        if (needsToBePosted != null) {
            stmt.bindLong(31, needsToBePosted ? 1L: 0L);
        }
 
        Boolean needsToBeEmailed = entity.getNeedsToBeEmailed();
        if (needsToBeEmailed != null) {
            stmt.bindLong(32, needsToBeEmailed ? 1L: 0L);
        }
 
        String reportFormat = entity.getReportFormat();
        if (reportFormat != null) {
            stmt.bindString(33, reportFormat);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(34, createdOn.getTime());
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(35, postedOn.getTime());
        }
 
        java.util.Date emailedOn = entity.getEmailedOn();
        if (emailedOn != null) {
            stmt.bindLong(36, emailedOn.getTime());
        }
 
        java.util.Date invoiceSignatureDate = entity.getInvoiceSignatureDate();
        if (invoiceSignatureDate != null) {
            stmt.bindLong(37, invoiceSignatureDate.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(38, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(39, archived ? 1L: 0L);
        }
 
        Integer invoiceStatus = entity.getInvoiceStatus();
        if (invoiceStatus != null) {
            // Same Integer handling as pricingMethod. A null status leaves the column NULL rather
            // than storing 0.
            stmt.bindLong(40, invoiceStatus);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(42, lastModifiedByUser);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(43, siteCustomerID);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(44, siteContactID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(45, billingCustomerID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(46, billingContactID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(47, jobID);
        }
 
        String paymentTermID = entity.getPaymentTermID();
        if (paymentTermID != null) {
            stmt.bindString(48, paymentTermID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(49, userID);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            // Slot 50 is the last one and matches the 50 columns. Adding a column means adding a
            // property, a DDL column, a slot here and in the other overload, and a cursor read in
            // both readEntity methods.
            stmt.bindString(50, companyID);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, for Android's own SQLiteStatement. The
     * base class picks an overload depending on the kind of statement it holds, so the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Invoice entity) {
        stmt.clearBindings();
 
        // As in the other overload, the key slot is bound with no null check.
        stmt.bindString(1, entity.getInvoiceID());
 
        String invoiceNumber = entity.getInvoiceNumber();
        if (invoiceNumber != null) {
            stmt.bindString(2, invoiceNumber);
        }
 
        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            stmt.bindLong(3, isSignedOff ? 1L: 0L);
        }
 
        String signedOffBy = entity.getSignedOffBy();
        if (signedOffBy != null) {
            stmt.bindString(4, signedOffBy);
        }
 
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(5, isZeroChargeLabour ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(6, isZeroChargeSupplies ? 1L: 0L);
        }
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(7, purchaseOrderNumber);
        }
 
        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(8, clientOrderNumber);
        }
 
        Boolean finalised = entity.getFinalised();
        if (finalised != null) {
            stmt.bindLong(9, finalised ? 1L: 0L);
        }
 
        java.util.Date invoiceDate = entity.getInvoiceDate();
        if (invoiceDate != null) {
            stmt.bindLong(10, invoiceDate.getTime());
        }
 
        java.util.Date invoiceDueDate = entity.getInvoiceDueDate();
        if (invoiceDueDate != null) {
            stmt.bindLong(11, invoiceDueDate.getTime());
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(12, totalAmountExTax);
        }
 
        String adjustedAmountExTax = entity.getAdjustedAmountExTax();
        if (adjustedAmountExTax != null) {
            stmt.bindString(13, adjustedAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(14, totalTax);
        }
 
        Boolean isLocked = entity.getIsLocked();
        if (isLocked != null) {
            stmt.bindLong(15, isLocked ? 1L: 0L);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(16, summary);
        }
 
        String workUnderTaken = entity.getWorkUnderTaken();
        if (workUnderTaken != null) {
            stmt.bindString(17, workUnderTaken);
        }
 
        String billingAddressCountry = entity.getBillingAddressCountry();
        if (billingAddressCountry != null) {
            stmt.bindString(18, billingAddressCountry);
        }
 
        String billingAddressLine1 = entity.getBillingAddressLine1();
        if (billingAddressLine1 != null) {
            stmt.bindString(19, billingAddressLine1);
        }
 
        String billingAddressLine2 = entity.getBillingAddressLine2();
        if (billingAddressLine2 != null) {
            stmt.bindString(20, billingAddressLine2);
        }
 
        String billingAddressPostcode = entity.getBillingAddressPostcode();
        if (billingAddressPostcode != null) {
            stmt.bindString(21, billingAddressPostcode);
        }
 
        String billingAddressState = entity.getBillingAddressState();
        if (billingAddressState != null) {
            stmt.bindString(22, billingAddressState);
        }
 
        String billingAddressSuburb = entity.getBillingAddressSuburb();
        if (billingAddressSuburb != null) {
            stmt.bindString(23, billingAddressSuburb);
        }
 
        String siteAddressCountry = entity.getSiteAddressCountry();
        if (siteAddressCountry != null) {
            stmt.bindString(24, siteAddressCountry);
        }
 
        String siteAddressLine1 = entity.getSiteAddressLine1();
        if (siteAddressLine1 != null) {
            stmt.bindString(25, siteAddressLine1);
        }
 
        String siteAddressLine2 = entity.getSiteAddressLine2();
        if (siteAddressLine2 != null) {
            stmt.bindString(26, siteAddressLine2);
        }
 
        String siteAddressPostcode = entity.getSiteAddressPostcode();
        if (siteAddressPostcode != null) {
            stmt.bindString(27, siteAddressPostcode);
        }
 
        String siteAddressState = entity.getSiteAddressState();
        if (siteAddressState != null) {
            stmt.bindString(28, siteAddressState);
        }
 
        String siteAddressSuburb = entity.getSiteAddressSuburb();
        if (siteAddressSuburb != null) {
            stmt.bindString(29, siteAddressSuburb);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(30, pricingMethod);
        }
 
        Boolean needsToBePosted = entity.getNeedsToBePosted();
        if (needsToBePosted != null) {
            stmt.bindLong(31, needsToBePosted ? 1L: 0L);
        }
 
        Boolean needsToBeEmailed = entity.getNeedsToBeEmailed();
        if (needsToBeEmailed != null) {
            stmt.bindLong(32, needsToBeEmailed ? 1L: 0L);
        }
 
        String reportFormat = entity.getReportFormat();
        if (reportFormat != null) {
            stmt.bindString(33, reportFormat);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(34, createdOn.getTime());
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(35, postedOn.getTime());
        }
 
        java.util.Date emailedOn = entity.getEmailedOn();
        if (emailedOn != null) {
            stmt.bindLong(36, emailedOn.getTime());
        }
 
        java.util.Date invoiceSignatureDate = entity.getInvoiceSignatureDate();
        if (invoiceSignatureDate != null) {
            stmt.bindLong(37, invoiceSignatureDate.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(38, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(39, archived ? 1L: 0L);
        }
 
        Integer invoiceStatus = entity.getInvoiceStatus();
        if (invoiceStatus != null) {
            stmt.bindLong(40, invoiceStatus);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(41, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(42, lastModifiedByUser);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(43, siteCustomerID);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(44, siteContactID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(45, billingCustomerID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(46, billingContactID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(47, jobID);
        }
 
        String paymentTermID = entity.getPaymentTermID();
        if (paymentTermID != null) {
            stmt.bindString(48, paymentTermID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(49, userID);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(50, companyID);
        }
    }

    /**
     * The base-class attach runs first. Then the entity receives this DAO's session through
     * __setDaoSession; with the one-argument constructor the value passed is null.
     */
    @Override
    protected final void attachEntity(Invoice entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT column at offset + 0, read without a null check because that column
        // is NOT NULL. The offset lets the same code read an invoice whose columns start at any
        // position in a wider joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Invoice readEntity(Cursor cursor, int offset) {
        // Builds a new Invoice through the constructor, in property order. Every column except the
        // key is checked with isNull first, because the numeric getters cannot return null.
        // Without the check a NULL flag would look the same as false. IS_SIGNED_OFF holding 1
        // gives true, 0 gives false and NULL gives null.
        Invoice entity = new Invoice( //
            cursor.getString(offset + 0), // invoiceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // invoiceNumber
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isSignedOff
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // signedOffBy
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isZeroChargeLabour
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isZeroChargeSupplies
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // purchaseOrderNumber
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clientOrderNumber
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // finalised
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // invoiceDate
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // invoiceDueDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // totalAmountExTax
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // adjustedAmountExTax
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // totalTax
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isLocked
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // summary
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // workUnderTaken
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // billingAddressCountry
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // billingAddressLine1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // billingAddressLine2
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // billingAddressPostcode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // billingAddressState
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // billingAddressSuburb
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // siteAddressCountry
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // siteAddressLine1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // siteAddressLine2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // siteAddressPostcode
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // siteAddressState
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // siteAddressSuburb
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // pricingMethod
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // needsToBePosted
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // needsToBeEmailed
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // reportFormat
            cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)), // createdOn
            cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)), // postedOn
            cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)), // emailedOn
            cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // invoiceSignatureDate
            cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)), // localModifiedOn
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // archived
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // invoiceStatus
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // createdBy
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // lastModifiedByUser
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // siteCustomerID
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // siteContactID
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // billingCustomerID
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // billingContactID
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // jobID
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // paymentTermID
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // userID
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49) // companyID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Invoice entity, int offset) {
        // Refreshes an existing Invoice in place, including its key, with the same column mapping
        // as the constructor-based readEntity. Both readEntity methods must change together with
        // the two bindValues overloads.
        entity.setInvoiceID(cursor.getString(offset + 0));
        entity.setInvoiceNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getShort(...) != 0 turns the stored flag into a Boolean, so any nonzero integer reads as
        // true, not just 1.
        entity.setIsSignedOff(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSignedOffBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsZeroChargeLabour(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsZeroChargeSupplies(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPurchaseOrderNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClientOrderNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFinalised(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        // The stored millisecond count becomes a new Date on each read. For example, 1000 becomes
        // one second after the epoch, and NULL leaves the field null.
        entity.setInvoiceDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setInvoiceDueDate(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setTotalAmountExTax(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAdjustedAmountExTax(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTotalTax(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsLocked(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setSummary(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWorkUnderTaken(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBillingAddressCountry(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBillingAddressLine1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBillingAddressLine2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBillingAddressPostcode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBillingAddressState(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBillingAddressSuburb(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSiteAddressCountry(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSiteAddressLine1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSiteAddressLine2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSiteAddressPostcode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSiteAddressState(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSiteAddressSuburb(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPricingMethod(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setNeedsToBePosted(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setNeedsToBeEmailed(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setReportFormat(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCreatedOn(cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)));
        entity.setPostedOn(cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)));
        entity.setEmailedOn(cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)));
        entity.setInvoiceSignatureDate(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setLocalModifiedOn(cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)));
        entity.setArchived(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setInvoiceStatus(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setCreatedBy(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setLastModifiedByUser(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setSiteCustomerID(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setSiteContactID(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setBillingCustomerID(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setBillingContactID(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setJobID(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setPaymentTermID(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setUserID(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCompanyID(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Invoice entity, long rowId) {
        // The primary key is the text invoiceID supplied by the caller, not the SQLite rowid. The
        // rowId from the insert is therefore ignored, and the entity's own id is returned as the
        // key the base class uses for it.
        return entity.getInvoiceID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Invoice entity) {
        // A null entity gives a null key instead of an exception. Otherwise the invoiceID is
        // returned as is, which is itself null if it was never set.
        if(entity != null) {
            return entity.getInvoiceID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Invoice entity) {
        // Every call throws UnsupportedOperationException, so any path that asks this DAO whether
        // an entity already has a key fails. To read the id, use getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Constant answer for the base class's updateability check; it does not depend on the
        // entity passed in.
        return true;
    }

    /**
     * Cached text of the deep SELECT. It is null until getSelectDeep first runs, then reused for
     * every later deep query on this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // The SELECT is built once, on first use. Columns are appended in a fixed order: the
        // invoice as T, then site customer T0, site contact T1, billing customer T2, billing
        // contact T3, job T4, payment term T5, user T6 and company T7. loadCurrentDeep walks the
        // row in the same order, so reordering one without the other reads columns into the wrong
        // objects.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // CUSTOMER and CUSTOMER_CONTACT are each joined twice under different aliases. That
            // lets one row carry both the site and the billing customer and contact, even when
            // they differ.
            SqlUtils.appendColumns(builder, "T0", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCustomerContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCustomerContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getPaymentTermDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getCompanyDao().getAllColumns());
            // LEFT JOIN keeps invoices whose id columns are null or match nothing. The joined
            // columns for such a row are then all NULL.
            builder.append(" FROM INVOICE T");
            builder.append(" LEFT JOIN CUSTOMER T0 ON T.\"SITE_CUSTOMER_ID\"=T0.\"CUSTOMER_ID\"");
            builder.append(" LEFT JOIN CUSTOMER_CONTACT T1 ON T.\"SITE_CONTACT_ID\"=T1.\"CUSTOMER_CONTACT_ID\"");
            builder.append(" LEFT JOIN CUSTOMER T2 ON T.\"BILLING_CUSTOMER_ID\"=T2.\"CUSTOMER_ID\"");
            builder.append(" LEFT JOIN CUSTOMER_CONTACT T3 ON T.\"BILLING_CONTACT_ID\"=T3.\"CUSTOMER_CONTACT_ID\"");
            builder.append(" LEFT JOIN JOB T4 ON T.\"JOB_ID\"=T4.\"JOB_ID\"");
            builder.append(" LEFT JOIN PAYMENT_TERM T5 ON T.\"PAYMENT_TERM_ID\"=T5.\"PAYMENT_TERM_ID\"");
            builder.append(" LEFT JOIN USER T6 ON T.\"USER_ID\"=T6.\"USER_ID\"");
            builder.append(" LEFT JOIN COMPANY T7 ON T.\"COMPANY_ID\"=T7.\"COMPANY_ID\"");
            // The trailing space lets callers append a clause beginning with WHERE directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            // The field is assigned only after the whole string is built. A failure while building
            // therefore leaves the cache null, and the next call tries again.
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Invoice loadCurrentDeep(Cursor cursor, boolean lock) {
        // The invoice fills the first columns starting at 0 and is read through loadCurrent, so
        // the identity scope is consulted. The lock argument tells loadCurrent whether to lock the
        // scope itself; it is false when the caller already holds the lock.
        Invoice entity = loadCurrent(cursor, 0, lock);
        // The next entity starts at the count of invoice columns, 50, so the site customer begins
        // at cursor column 50. Each later step adds the previous DAO's column count: if CUSTOMER
        // had c columns, the site contact would begin at 50 + c.
        int offset = getAllColumns().length;

        // loadCurrentOther reads through the customer DAO at this offset. For an unmatched LEFT
        // JOIN the key columns are NULL and greenDAO returns null, so the setter may receive null.
        Customer siteCustomerObj = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setSiteCustomerObj(siteCustomerObj);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        CustomerContact siteCustomerContactObj = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
        entity.setSiteCustomerContactObj(siteCustomerContactObj);
        offset += daoSession.getCustomerContactDao().getAllColumns().length;

        // The customer DAO is used again, at alias T2. Both its own and the contact DAO's column
        // counts have been added by now, so this block begins at 50 + c + k, where k is the
        // contact column count.
        Customer billingCustomerObj = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setBillingCustomerObj(billingCustomerObj);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        CustomerContact billingCustomerContactObj = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
        entity.setBillingCustomerContactObj(billingCustomerContactObj);
        offset += daoSession.getCustomerContactDao().getAllColumns().length;

        Job jobObj = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJobObj(jobObj);
        offset += daoSession.getJobDao().getAllColumns().length;

        PaymentTerm paymentTermObj = loadCurrentOther(daoSession.getPaymentTermDao(), cursor, offset);
        entity.setPaymentTermObj(paymentTermObj);
        offset += daoSession.getPaymentTermDao().getAllColumns().length;

        User userObj = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUserObj(userObj);
        offset += daoSession.getUserDao().getAllColumns().length;

        // Last joined block, so the offset is not advanced after it.
        Company companyObj = loadCurrentOther(daoSession.getCompanyDao(), cursor, offset);
        entity.setCompany(companyObj);

        return entity;    
    }

    public Invoice loadDeep(Long key) {
        // assertSinglePk requires the table to have exactly one primary key column before a WHERE
        // is built on it.
        assertSinglePk();
        // A null key returns null at once, without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."INVOICE_ID"=? for the single key column, using the alias of the deep SELECT.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is passed as its decimal text. For key 42 the bound argument is "42", which
        // matches only an invoice whose INVOICE_ID is exactly that text.
        String[] keyArray = new String[] { key.toString() };
        // The query runs on the base class's database handle, and the returned cursor is closed in
        // the finally below.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows give null. More than one row is an error: moveToFirst succeeded but the
            // cursor is not on its last row, so the message reports getCount, for example 2.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // With exactly one row, it is read with lock true, because nothing here holds the
            // identity scope. The finally closes the cursor on every path, including the null
            // return and the exception.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Invoice objects. */
    public List<Invoice> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front. An empty cursor skips both the loop and the
        // locking and returns an empty list.
        int count = cursor.getCount();
        List<Invoice> list = new ArrayList<Invoice>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, and room is reserved for count
            // entries. Each loadCurrentDeep call therefore passes lock false. The unlock sits in
            // finally, so an exception on any row still releases the lock.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The cursor is left open; closing it is the caller's job, which loadDeepAllAndCloseCursor
        // takes on.
        return list;
    }
    
    protected List<Invoice> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Wraps the read so the cursor is closed whether reading succeeds or throws. The returned
        // objects are already fully built and no longer need the cursor.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Invoice> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the SELECT's trailing space. It must begin
        // with its own keyword, such as WHERE, and must name invoice columns through alias T, as
        // in WHERE T."JOB_ID"=?. Each ? is filled from selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // Every row is read into new Invoice objects with their related objects set, and the
        // cursor is closed before the list is returned.
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
