/*
 * Maps Job objects to rows of the JOB SQLite table and back, on top of greenDAO's AbstractDao with
 * a String key. The Properties class fixes each field's ordinal, type and column name, and that
 * one ordering is shared by createTable, both bindValues overloads (parameter index = ordinal + 1)
 * and both readEntity overloads (cursor column = offset + ordinal). createTable and dropTable
 * manage the schema, while the base class calls the binding, reading and key hooks during inserts,
 * updates and loads. The deep-loading methods build one SELECT that LEFT JOINs nine related-table
 * aliases, then split each joined row into a Job and its related objects by advancing through each
 * DAO's column count. Deep loading and attachEntity depend on the DaoSession given to the
 * two-argument constructor.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * The key type is String, held in the JOB_ID column. The base class drives inserts, updates, loads
 * and identity caching through the overridden hooks below, so those hooks must agree with each
 * other on column order.
 */
public class JobDao extends AbstractDao<Job, String> {

    /**
     * createTable, dropTable and the FROM and JOIN text in getSelectDeep each write this table
     * name out literally instead of using the constant, so renaming the table means changing all
     * four places.
     */
    public static final String TABLENAME = "JOB";

    /**
     * Properties of entity Job.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor offset that readEntity uses, and it is one less than the
         * parameter index in bindValues. For example, AddressCountry has ordinal 1, so it is bound
         * at parameter 2 and read at offset + 1. JobID is the only property flagged as the primary
         * key.
         */
        public final static Property JobID = new Property(0, String.class, "jobID", true, "JOB_ID");
        public final static Property AddressCountry = new Property(1, String.class, "addressCountry", false, "ADDRESS_COUNTRY");
        public final static Property AddressLine1 = new Property(2, String.class, "addressLine1", false, "ADDRESS_LINE1");
        public final static Property AddressLine2 = new Property(3, String.class, "addressLine2", false, "ADDRESS_LINE2");
        public final static Property AddressLatitude = new Property(4, String.class, "addressLatitude", false, "ADDRESS_LATITUDE");
        public final static Property AddressLongitude = new Property(5, String.class, "addressLongitude", false, "ADDRESS_LONGITUDE");
        public final static Property AddressPostcode = new Property(6, String.class, "addressPostcode", false, "ADDRESS_POSTCODE");
        public final static Property AddressState = new Property(7, String.class, "addressState", false, "ADDRESS_STATE");
        public final static Property AddressSuburb = new Property(8, String.class, "addressSuburb", false, "ADDRESS_SUBURB");
        public final static Property AssignedUserID = new Property(9, String.class, "assignedUserID", false, "ASSIGNED_USER_ID");
        public final static Property TeamID = new Property(10, String.class, "teamID", false, "TEAM_ID");
        public final static Property CalculateLabourFee = new Property(11, String.class, "calculateLabourFee", false, "CALCULATE_LABOUR_FEE");
        public final static Property ClientOrderNumber = new Property(12, String.class, "clientOrderNumber", false, "CLIENT_ORDER_NUMBER");
        /**
         * Date properties are stored in INTEGER columns as Date.getTime() milliseconds and rebuilt
         * with new Date(long), not stored as text.
         */
        public final static Property Commenced = new Property(13, java.util.Date.class, "commenced", false, "COMMENCED");
        public final static Property Completed = new Property(14, java.util.Date.class, "completed", false, "COMPLETED");
        /**
         * Integer properties use boxed types so that a NULL column can come back as null. The
         * readers test isNull before calling getInt.
         */
        public final static Property ConfirmationCall = new Property(15, Integer.class, "confirmationCall", false, "CONFIRMATION_CALL");
        public final static Property DeferReason = new Property(16, String.class, "deferReason", false, "DEFER_REASON");
        public final static Property DeferDate = new Property(17, java.util.Date.class, "deferDate", false, "DEFER_DATE");
        public final static Property DueBy = new Property(18, java.util.Date.class, "dueBy", false, "DUE_BY");
        public final static Property Duration = new Property(19, Integer.class, "duration", false, "DURATION");
        public final static Property ExtraStatus = new Property(20, Integer.class, "extraStatus", false, "EXTRA_STATUS");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, and a NULL column reads back
         * as null.
         */
        public final static Property Finalised = new Property(21, Boolean.class, "finalised", false, "FINALISED");
        public final static Property IsInvoiceIssued = new Property(22, Boolean.class, "isInvoiceIssued", false, "IS_INVOICE_ISSUED");
        public final static Property IsSignedOff = new Property(23, Boolean.class, "isSignedOff", false, "IS_SIGNED_OFF");
        public final static Property IsZeroChargeLabour = new Property(24, Boolean.class, "isZeroChargeLabour", false, "IS_ZERO_CHARGE_LABOUR");
        public final static Property IsZeroChargeSupplies = new Property(25, Boolean.class, "isZeroChargeSupplies", false, "IS_ZERO_CHARGE_SUPPLIES");
        public final static Property JobNumber = new Property(26, String.class, "jobNumber", false, "JOB_NUMBER");
        public final static Property PricingMethod = new Property(27, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property PurchaseOrderNumber = new Property(28, String.class, "purchaseOrderNumber", false, "PURCHASE_ORDER_NUMBER");
        public final static Property ReattendanceRequired = new Property(29, Boolean.class, "reattendanceRequired", false, "REATTENDANCE_REQUIRED");
        public final static Property SectionName = new Property(30, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property SignedOffBy = new Property(31, String.class, "signedOffBy", false, "SIGNED_OFF_BY");
        public final static Property Status = new Property(32, Integer.class, "status", false, "STATUS");
        public final static Property Summary = new Property(33, String.class, "summary", false, "SUMMARY");
        public final static Property SummaryModifiedOn = new Property(34, java.util.Date.class, "summaryModifiedOn", false, "SUMMARY_MODIFIED_ON");
        public final static Property TotalTax = new Property(35, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property TotalAmountExTax = new Property(36, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property UnAcceptReason = new Property(37, String.class, "unAcceptReason", false, "UN_ACCEPT_REASON");
        public final static Property WorkUnderTaken = new Property(38, String.class, "workUnderTaken", false, "WORK_UNDER_TAKEN");
        public final static Property WorkUnderTakenModifiedOn = new Property(39, java.util.Date.class, "workUnderTakenModifiedOn", false, "WORK_UNDER_TAKEN_MODIFIED_ON");
        public final static Property CustomStateID = new Property(40, String.class, "customStateID", false, "CUSTOM_STATE_ID");
        public final static Property JobTemplateID = new Property(41, String.class, "jobTemplateID", false, "JOB_TEMPLATE_ID");
        public final static Property ParentJobID = new Property(42, String.class, "parentJobID", false, "PARENT_JOB_ID");
        public final static Property DisplayOrder = new Property(43, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property InheritAddress = new Property(44, Boolean.class, "inheritAddress", false, "INHERIT_ADDRESS");
        public final static Property Archived = new Property(45, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(46, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(47, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(48, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(49, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(50, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property JobTypeID = new Property(51, String.class, "jobTypeID", false, "JOB_TYPE_ID");
        public final static Property SiteCustomerID = new Property(52, String.class, "siteCustomerID", false, "SITE_CUSTOMER_ID");
        public final static Property BillingCustomerID = new Property(53, String.class, "billingCustomerID", false, "BILLING_CUSTOMER_ID");
        public final static Property QuotationID = new Property(54, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property SiteContactID = new Property(55, String.class, "siteContactID", false, "SITE_CONTACT_ID");
        public final static Property BillingContactID = new Property(56, String.class, "billingContactID", false, "BILLING_CONTACT_ID");
        public final static Property PaymentTermID = new Property(57, String.class, "paymentTermID", false, "PAYMENT_TERM_ID");
        public final static Property PriorityID = new Property(58, String.class, "priorityID", false, "PRIORITY_ID");
        public final static Property CompanyID = new Property(59, String.class, "companyID", false, "COMPANY_ID");
        public final static Property StageID = new Property(60, String.class, "stageID", false, "STAGE_ID");
        /**
         * Classification is the only non-key property with a primitive type. Its column is
         * declared NOT NULL, and every bind and read handles it without a null check.
         */
        public final static Property Classification = new Property(61, int.class, "classification", false, "CLASSIFICATION");
    }

    /**
     * Caches the deep-loading SELECT prefix. It is null until getSelectDeep first builds it, and
     * after that every loadDeep and queryDeep call reuses it.
     */
    private String selectDeep;
    /**
     * Gives access to the related DAOs during deep loading and is handed to each attached entity.
     * It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null. getSelectDeep and loadCurrentDeep call methods on it, so they cannot
     * run on an instance built this way, and attachEntity passes null to every entity.
     */
    public JobDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class and also keeps a reference here, for the deep-loading
     * joins and for attachEntity.
     */
    public JobDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS "JOB" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow Property ordinal order. String fields become TEXT, and Date, Integer and
        // Boolean fields become INTEGER. Only JOB_ID and CLASSIFICATION are NOT NULL, so every
        // other column accepts the NULL left by the skipped binds in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"JOB\" (" + //
                "\"JOB_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: jobID
                "\"ADDRESS_COUNTRY\" TEXT," + // 1: addressCountry
                "\"ADDRESS_LINE1\" TEXT," + // 2: addressLine1
                "\"ADDRESS_LINE2\" TEXT," + // 3: addressLine2
                "\"ADDRESS_LATITUDE\" TEXT," + // 4: addressLatitude
                "\"ADDRESS_LONGITUDE\" TEXT," + // 5: addressLongitude
                "\"ADDRESS_POSTCODE\" TEXT," + // 6: addressPostcode
                "\"ADDRESS_STATE\" TEXT," + // 7: addressState
                "\"ADDRESS_SUBURB\" TEXT," + // 8: addressSuburb
                "\"ASSIGNED_USER_ID\" TEXT," + // 9: assignedUserID
                "\"TEAM_ID\" TEXT," + // 10: teamID
                "\"CALCULATE_LABOUR_FEE\" TEXT," + // 11: calculateLabourFee
                "\"CLIENT_ORDER_NUMBER\" TEXT," + // 12: clientOrderNumber
                "\"COMMENCED\" INTEGER," + // 13: commenced
                "\"COMPLETED\" INTEGER," + // 14: completed
                "\"CONFIRMATION_CALL\" INTEGER," + // 15: confirmationCall
                "\"DEFER_REASON\" TEXT," + // 16: deferReason
                "\"DEFER_DATE\" INTEGER," + // 17: deferDate
                "\"DUE_BY\" INTEGER," + // 18: dueBy
                "\"DURATION\" INTEGER," + // 19: duration
                "\"EXTRA_STATUS\" INTEGER," + // 20: extraStatus
                "\"FINALISED\" INTEGER," + // 21: finalised
                "\"IS_INVOICE_ISSUED\" INTEGER," + // 22: isInvoiceIssued
                "\"IS_SIGNED_OFF\" INTEGER," + // 23: isSignedOff
                "\"IS_ZERO_CHARGE_LABOUR\" INTEGER," + // 24: isZeroChargeLabour
                "\"IS_ZERO_CHARGE_SUPPLIES\" INTEGER," + // 25: isZeroChargeSupplies
                "\"JOB_NUMBER\" TEXT," + // 26: jobNumber
                "\"PRICING_METHOD\" INTEGER," + // 27: pricingMethod
                "\"PURCHASE_ORDER_NUMBER\" TEXT," + // 28: purchaseOrderNumber
                "\"REATTENDANCE_REQUIRED\" INTEGER," + // 29: reattendanceRequired
                "\"SECTION_NAME\" TEXT," + // 30: sectionName
                "\"SIGNED_OFF_BY\" TEXT," + // 31: signedOffBy
                "\"STATUS\" INTEGER," + // 32: status
                "\"SUMMARY\" TEXT," + // 33: summary
                "\"SUMMARY_MODIFIED_ON\" INTEGER," + // 34: summaryModifiedOn
                "\"TOTAL_TAX\" TEXT," + // 35: totalTax
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 36: totalAmountExTax
                "\"UN_ACCEPT_REASON\" TEXT," + // 37: unAcceptReason
                "\"WORK_UNDER_TAKEN\" TEXT," + // 38: workUnderTaken
                "\"WORK_UNDER_TAKEN_MODIFIED_ON\" INTEGER," + // 39: workUnderTakenModifiedOn
                "\"CUSTOM_STATE_ID\" TEXT," + // 40: customStateID
                "\"JOB_TEMPLATE_ID\" TEXT," + // 41: jobTemplateID
                "\"PARENT_JOB_ID\" TEXT," + // 42: parentJobID
                "\"DISPLAY_ORDER\" INTEGER," + // 43: displayOrder
                "\"INHERIT_ADDRESS\" INTEGER," + // 44: inheritAddress
                "\"ARCHIVED\" INTEGER," + // 45: archived
                "\"ARCHIVED_BY\" TEXT," + // 46: archivedBy
                "\"CREATED_ON\" INTEGER," + // 47: createdOn
                "\"CREATED_BY\" TEXT," + // 48: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 49: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 50: localModifiedOn
                "\"JOB_TYPE_ID\" TEXT," + // 51: jobTypeID
                "\"SITE_CUSTOMER_ID\" TEXT," + // 52: siteCustomerID
                "\"BILLING_CUSTOMER_ID\" TEXT," + // 53: billingCustomerID
                "\"QUOTATION_ID\" TEXT," + // 54: quotationID
                "\"SITE_CONTACT_ID\" TEXT," + // 55: siteContactID
                "\"BILLING_CONTACT_ID\" TEXT," + // 56: billingContactID
                "\"PAYMENT_TERM_ID\" TEXT," + // 57: paymentTermID
                "\"PRIORITY_ID\" TEXT," + // 58: priorityID
                "\"COMPANY_ID\" TEXT," + // 59: companyID
                "\"STAGE_ID\" TEXT," + // 60: stageID
                "\"CLASSIFICATION\" INTEGER NOT NULL );"); // 61: classification
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL fail. When it is true the
        // statement becomes DROP TABLE IF EXISTS "JOB".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOB\"";
        db.execSQL(sql);
    }

    /**
     * Writes one Job into an insert or update statement through greenDAO's DatabaseStatement
     * wrapper. SQL parameters count from 1, so each parameter index is the Property ordinal plus
     * one. A null field is simply left unbound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Job entity) {
        // Needed because null fields are skipped rather than bound. If the base class reuses a
        // statement for several entities, a value bound for an earlier entity would otherwise
        // remain for a later entity whose field is null. Cleared parameters act as NULL.
        stmt.clearBindings();

        // The key is bound with no null check, unlike the fields below. Its column is the NOT NULL
        // primary key, so jobID must be set before the Job is inserted or updated.
        stmt.bindString(1, entity.getJobID());

        // Every nullable column follows this pattern: call the getter once and bind only a
        // non-null value. AddressCountry, ordinal 1, goes to parameter 2, and so on up to StageID,
        // ordinal 60, at parameter 61.
        String addressCountry = entity.getAddressCountry();
        if (addressCountry != null) {
            stmt.bindString(2, addressCountry);
        }

        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(3, addressLine1);
        }

        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(4, addressLine2);
        }

        String addressLatitude = entity.getAddressLatitude();
        if (addressLatitude != null) {
            stmt.bindString(5, addressLatitude);
        }

        String addressLongitude = entity.getAddressLongitude();
        if (addressLongitude != null) {
            stmt.bindString(6, addressLongitude);
        }

        String addressPostcode = entity.getAddressPostcode();
        if (addressPostcode != null) {
            stmt.bindString(7, addressPostcode);
        }

        String addressState = entity.getAddressState();
        if (addressState != null) {
            stmt.bindString(8, addressState);
        }

        String addressSuburb = entity.getAddressSuburb();
        if (addressSuburb != null) {
            stmt.bindString(9, addressSuburb);
        }

        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(10, assignedUserID);
        }

        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(11, teamID);
        }

        String calculateLabourFee = entity.getCalculateLabourFee();
        if (calculateLabourFee != null) {
            stmt.bindString(12, calculateLabourFee);
        }

        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(13, clientOrderNumber);
        }

        // Dates are bound as epoch milliseconds. A commenced time 1000 ms after the epoch is
        // stored as the integer 1000, and readEntity turns it back with new Date(1000).
        java.util.Date commenced = entity.getCommenced();
        if (commenced != null) {
            stmt.bindLong(14, commenced.getTime());
        }

        java.util.Date completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(15, completed.getTime());
        }

        // The Integer is unboxed and widened to long for bindLong. The null check above prevents
        // unboxing from throwing a NullPointerException.
        Integer confirmationCall = entity.getConfirmationCall();
        if (confirmationCall != null) {
            stmt.bindLong(16, confirmationCall);
        }

        String deferReason = entity.getDeferReason();
        if (deferReason != null) {
            stmt.bindString(17, deferReason);
        }

        java.util.Date deferDate = entity.getDeferDate();
        if (deferDate != null) {
            stmt.bindLong(18, deferDate.getTime());
        }

        java.util.Date dueBy = entity.getDueBy();
        if (dueBy != null) {
            stmt.bindLong(19, dueBy.getTime());
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(20, duration);
        }

        Integer extraStatus = entity.getExtraStatus();
        if (extraStatus != null) {
            stmt.bindLong(21, extraStatus);
        }

        // True is bound as 1L and false as 0L, and readEntity reverses this by testing getShort !=
        // 0.
        Boolean finalised = entity.getFinalised();
        if (finalised != null) {
            stmt.bindLong(22, finalised ? 1L : 0L);
        }

        Boolean isInvoiceIssued = entity.getIsInvoiceIssued();
        if (isInvoiceIssued != null) {
            stmt.bindLong(23, isInvoiceIssued ? 1L : 0L);
        }

        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            stmt.bindLong(24, isSignedOff ? 1L : 0L);
        }

        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(25, isZeroChargeLabour ? 1L : 0L);
        }

        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(26, isZeroChargeSupplies ? 1L : 0L);
        }

        String jobNumber = entity.getJobNumber();
        if (jobNumber != null) {
            stmt.bindString(27, jobNumber);
        }

        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(28, pricingMethod);
        }

        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(29, purchaseOrderNumber);
        }

        Boolean reattendanceRequired = entity.getReattendanceRequired();
        if (reattendanceRequired != null) {
            stmt.bindLong(30, reattendanceRequired ? 1L : 0L);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(31, sectionName);
        }

        String signedOffBy = entity.getSignedOffBy();
        if (signedOffBy != null) {
            stmt.bindString(32, signedOffBy);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(33, status);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(34, summary);
        }

        java.util.Date summaryModifiedOn = entity.getSummaryModifiedOn();
        if (summaryModifiedOn != null) {
            stmt.bindLong(35, summaryModifiedOn.getTime());
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(36, totalTax);
        }

        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(37, totalAmountExTax);
        }

        String unAcceptReason = entity.getUnAcceptReason();
        if (unAcceptReason != null) {
            stmt.bindString(38, unAcceptReason);
        }

        String workUnderTaken = entity.getWorkUnderTaken();
        if (workUnderTaken != null) {
            stmt.bindString(39, workUnderTaken);
        }

        java.util.Date workUnderTakenModifiedOn = entity.getWorkUnderTakenModifiedOn();
        if (workUnderTakenModifiedOn != null) {
            stmt.bindLong(40, workUnderTakenModifiedOn.getTime());
        }

        String customStateID = entity.getCustomStateID();
        if (customStateID != null) {
            stmt.bindString(41, customStateID);
        }

        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(42, jobTemplateID);
        }

        String parentJobID = entity.getParentJobID();
        if (parentJobID != null) {
            stmt.bindString(43, parentJobID);
        }

        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(44, displayOrder);
        }

        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(45, inheritAddress ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(46, archived ? 1L : 0L);
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(47, archivedBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(48, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(49, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(50, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(51, localModifiedOn.getTime());
        }

        String jobTypeID = entity.getJobTypeID();
        if (jobTypeID != null) {
            stmt.bindString(52, jobTypeID);
        }

        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(53, siteCustomerID);
        }

        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(54, billingCustomerID);
        }

        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(55, quotationID);
        }

        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(56, siteContactID);
        }

        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(57, billingContactID);
        }

        String paymentTermID = entity.getPaymentTermID();
        if (paymentTermID != null) {
            stmt.bindString(58, paymentTermID);
        }

        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(59, priorityID);
        }

        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(60, companyID);
        }

        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(61, stageID);
        }
        // Classification is a primitive int and is bound every time without a null check, which
        // matches its NOT NULL column. Parameter 62 is the last one, covering ordinals 0 to 61.
        stmt.bindLong(62, entity.getClassification());
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but to Android's SQLiteStatement
     * directly. The indexes, null checks and conversions must stay identical in the two overloads,
     * or a Job would be written differently depending on which statement type the base class
     * passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Job entity) {
        // As in the other overload, clearing prevents skipped null fields from keeping values
        // bound for a previous entity.
        stmt.clearBindings();

        // The key is again bound unchecked, so this path also needs jobID to be set.
        stmt.bindString(1, entity.getJobID());

        String addressCountry = entity.getAddressCountry();
        if (addressCountry != null) {
            stmt.bindString(2, addressCountry);
        }

        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(3, addressLine1);
        }

        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(4, addressLine2);
        }

        String addressLatitude = entity.getAddressLatitude();
        if (addressLatitude != null) {
            stmt.bindString(5, addressLatitude);
        }

        String addressLongitude = entity.getAddressLongitude();
        if (addressLongitude != null) {
            stmt.bindString(6, addressLongitude);
        }

        String addressPostcode = entity.getAddressPostcode();
        if (addressPostcode != null) {
            stmt.bindString(7, addressPostcode);
        }

        String addressState = entity.getAddressState();
        if (addressState != null) {
            stmt.bindString(8, addressState);
        }

        String addressSuburb = entity.getAddressSuburb();
        if (addressSuburb != null) {
            stmt.bindString(9, addressSuburb);
        }

        String assignedUserID = entity.getAssignedUserID();
        if (assignedUserID != null) {
            stmt.bindString(10, assignedUserID);
        }

        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(11, teamID);
        }

        String calculateLabourFee = entity.getCalculateLabourFee();
        if (calculateLabourFee != null) {
            stmt.bindString(12, calculateLabourFee);
        }

        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(13, clientOrderNumber);
        }

        java.util.Date commenced = entity.getCommenced();
        if (commenced != null) {
            stmt.bindLong(14, commenced.getTime());
        }

        java.util.Date completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(15, completed.getTime());
        }

        Integer confirmationCall = entity.getConfirmationCall();
        if (confirmationCall != null) {
            stmt.bindLong(16, confirmationCall);
        }

        String deferReason = entity.getDeferReason();
        if (deferReason != null) {
            stmt.bindString(17, deferReason);
        }

        java.util.Date deferDate = entity.getDeferDate();
        if (deferDate != null) {
            stmt.bindLong(18, deferDate.getTime());
        }

        java.util.Date dueBy = entity.getDueBy();
        if (dueBy != null) {
            stmt.bindLong(19, dueBy.getTime());
        }

        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(20, duration);
        }

        Integer extraStatus = entity.getExtraStatus();
        if (extraStatus != null) {
            stmt.bindLong(21, extraStatus);
        }

        // Booleans use the same 1/0 encoding here. If the two overloads encoded them differently,
        // readEntity would misread rows written by one of them.
        Boolean finalised = entity.getFinalised();
        if (finalised != null) {
            stmt.bindLong(22, finalised ? 1L : 0L);
        }

        Boolean isInvoiceIssued = entity.getIsInvoiceIssued();
        if (isInvoiceIssued != null) {
            stmt.bindLong(23, isInvoiceIssued ? 1L : 0L);
        }

        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            stmt.bindLong(24, isSignedOff ? 1L : 0L);
        }

        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(25, isZeroChargeLabour ? 1L : 0L);
        }

        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(26, isZeroChargeSupplies ? 1L : 0L);
        }

        String jobNumber = entity.getJobNumber();
        if (jobNumber != null) {
            stmt.bindString(27, jobNumber);
        }

        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(28, pricingMethod);
        }

        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(29, purchaseOrderNumber);
        }

        Boolean reattendanceRequired = entity.getReattendanceRequired();
        if (reattendanceRequired != null) {
            stmt.bindLong(30, reattendanceRequired ? 1L : 0L);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(31, sectionName);
        }

        String signedOffBy = entity.getSignedOffBy();
        if (signedOffBy != null) {
            stmt.bindString(32, signedOffBy);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(33, status);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(34, summary);
        }

        java.util.Date summaryModifiedOn = entity.getSummaryModifiedOn();
        if (summaryModifiedOn != null) {
            stmt.bindLong(35, summaryModifiedOn.getTime());
        }

        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(36, totalTax);
        }

        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(37, totalAmountExTax);
        }

        String unAcceptReason = entity.getUnAcceptReason();
        if (unAcceptReason != null) {
            stmt.bindString(38, unAcceptReason);
        }

        String workUnderTaken = entity.getWorkUnderTaken();
        if (workUnderTaken != null) {
            stmt.bindString(39, workUnderTaken);
        }

        java.util.Date workUnderTakenModifiedOn = entity.getWorkUnderTakenModifiedOn();
        if (workUnderTakenModifiedOn != null) {
            stmt.bindLong(40, workUnderTakenModifiedOn.getTime());
        }

        String customStateID = entity.getCustomStateID();
        if (customStateID != null) {
            stmt.bindString(41, customStateID);
        }

        String jobTemplateID = entity.getJobTemplateID();
        if (jobTemplateID != null) {
            stmt.bindString(42, jobTemplateID);
        }

        String parentJobID = entity.getParentJobID();
        if (parentJobID != null) {
            stmt.bindString(43, parentJobID);
        }

        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(44, displayOrder);
        }

        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(45, inheritAddress ? 1L : 0L);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(46, archived ? 1L : 0L);
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(47, archivedBy);
        }

        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(48, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(49, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(50, lastModifiedByUser);
        }

        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(51, localModifiedOn.getTime());
        }

        String jobTypeID = entity.getJobTypeID();
        if (jobTypeID != null) {
            stmt.bindString(52, jobTypeID);
        }

        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(53, siteCustomerID);
        }

        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(54, billingCustomerID);
        }

        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(55, quotationID);
        }

        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(56, siteContactID);
        }

        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(57, billingContactID);
        }

        String paymentTermID = entity.getPaymentTermID();
        if (paymentTermID != null) {
            stmt.bindString(58, paymentTermID);
        }

        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(59, priorityID);
        }

        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(60, companyID);
        }

        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(61, stageID);
        }
        // This is the final parameter, matching CLASSIFICATION, the last of the 62 columns in
        // createTable.
        stmt.bindLong(62, entity.getClassification());
    }

    /**
     * Runs the base class's attach step first, then gives the entity this DAO's session. With the
     * one-argument constructor that session is null.
     */
    @Override
    protected final void attachEntity(Job entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the Job's block, JOB_ID, read as a string. The offset lets
     * the same code read a Job whose columns start partway along a joined row.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Job readEntity(Cursor cursor, int offset) {
        // Builds a new Job from the cursor's current row. Each nullable column is tested with
        // isNull first, because getInt, getLong and getShort return primitives and cannot report
        // NULL. Without that test a NULL date, number or flag would come back as a value instead
        // of null. The arguments are positional, so their order must follow both the Job
        // constructor's parameters and the column ordinals.
        Job entity = new Job( //
                cursor.getString(offset + 0), // jobID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressCountry
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addressLine1
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addressLine2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // addressLatitude
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addressLongitude
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressPostcode
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addressState
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addressSuburb
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // assignedUserID
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // teamID
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // calculateLabourFee
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // clientOrderNumber
                cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // commenced
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // completed
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // confirmationCall
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deferReason
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // deferDate
                cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // dueBy
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // duration
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // extraStatus
                cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // finalised
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isInvoiceIssued
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // isSignedOff
                cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isZeroChargeLabour
                cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isZeroChargeSupplies
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // jobNumber
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // pricingMethod
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // purchaseOrderNumber
                cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0, // reattendanceRequired
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // sectionName
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // signedOffBy
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // status
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // summary
                cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)), // summaryModifiedOn
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // totalTax
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // totalAmountExTax
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // unAcceptReason
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // workUnderTaken
                cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)), // workUnderTakenModifiedOn
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // customStateID
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // jobTemplateID
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // parentJobID
                cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // displayOrder
                cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0, // inheritAddress
                cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0, // archived
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // archivedBy
                cursor.isNull(offset + 47) ? null : new java.util.Date(cursor.getLong(offset + 47)), // createdOn
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // createdBy
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // lastModifiedByUser
                cursor.isNull(offset + 50) ? null : new java.util.Date(cursor.getLong(offset + 50)), // localModifiedOn
                cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // jobTypeID
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // siteCustomerID
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // billingCustomerID
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // quotationID
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // siteContactID
                cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // billingContactID
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // paymentTermID
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // priorityID
                cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // companyID
                cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // stageID
                cursor.getInt(offset + 61) // classification
        );
        // Nothing here registers or attaches the entity; this method only converts the row.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Job entity, int offset) {
        // Refills an existing Job from the cursor instead of creating one, using the same offsets
        // and null handling as the other overload. Every field is overwritten, including the key,
        // so a column that is NULL in the row sets the field to null rather than leaving its
        // earlier value.
        entity.setJobID(cursor.getString(offset + 0));
        entity.setAddressCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddressLine1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddressLine2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddressLatitude(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddressLongitude(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressPostcode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddressState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddressSuburb(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAssignedUserID(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeamID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCalculateLabourFee(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClientOrderNumber(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCommenced(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setCompleted(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setConfirmationCall(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDeferReason(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeferDate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDueBy(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setDuration(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setExtraStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // A stored 1 gives true, 0 gives false and NULL gives null. Any other non-zero value also
        // reads as true.
        entity.setFinalised(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setIsInvoiceIssued(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsSignedOff(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsZeroChargeLabour(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsZeroChargeSupplies(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setJobNumber(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPricingMethod(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setPurchaseOrderNumber(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setReattendanceRequired(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        entity.setSectionName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSignedOffBy(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setStatus(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setSummary(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSummaryModifiedOn(cursor.isNull(offset + 34) ? null : new java.util.Date(cursor.getLong(offset + 34)));
        entity.setTotalTax(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setTotalAmountExTax(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUnAcceptReason(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setWorkUnderTaken(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setWorkUnderTakenModifiedOn(cursor.isNull(offset + 39) ? null : new java.util.Date(cursor.getLong(offset + 39)));
        entity.setCustomStateID(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setJobTemplateID(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setParentJobID(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setDisplayOrder(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setInheritAddress(cursor.isNull(offset + 44) ? null : cursor.getShort(offset + 44) != 0);
        entity.setArchived(cursor.isNull(offset + 45) ? null : cursor.getShort(offset + 45) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setCreatedOn(cursor.isNull(offset + 47) ? null : new java.util.Date(cursor.getLong(offset + 47)));
        entity.setCreatedBy(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setLastModifiedByUser(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setLocalModifiedOn(cursor.isNull(offset + 50) ? null : new java.util.Date(cursor.getLong(offset + 50)));
        entity.setJobTypeID(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setSiteCustomerID(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setBillingCustomerID(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setQuotationID(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSiteContactID(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setBillingContactID(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setPaymentTermID(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setPriorityID(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setCompanyID(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setStageID(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        // There is no isNull test because the column is NOT NULL and the property is a primitive
        // int.
        entity.setClassification(cursor.getInt(offset + 61));
    }

    /**
     * Returns the existing string key and ignores rowId. SQLite's rowId is a separate integer,
     * while this table's key is the JOB_ID text, which is already set on the entity before insert.
     */
    @Override
    protected final String updateKeyAfterInsert(Job entity, long rowId) {
        return entity.getJobID();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Job entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getJobID();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Job entity) {
        // Any call to hasKey for a Job throws UnsupportedOperationException, whose message refers
        // to entities with a non-null key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells the base class that a Job already in memory may have its fields replaced, which the
     * in-place readEntity overload carries out.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds (once) the SELECT prefix joining all related tables for deep loading.
     */
    protected String getSelectDeep() {
        // The string is built on the first call only, and later calls return the cached copy.
        // Column blocks are appended in a fixed order, T for Job and then T0 through T8, and
        // loadCurrentDeep reads them back in that same order. Adding, removing or reordering a
        // join here therefore needs the matching change there.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each Job column is qualified with the alias T, so columns with the same name in
            // different tables, such as the two CUSTOMER copies, stay distinct in the result.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // A comma goes only between blocks; appendColumns separates the columns inside a block
            // itself.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getJobTypeDao().getAllColumns());
            builder.append(',');
            // CUSTOMER is selected twice, as T1 for the site customer and T2 for the billing
            // customer, and CUSTOMER_CONTACT twice likewise, as T3 and T4.
            SqlUtils.appendColumns(builder, "T1", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getCustomerContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getCustomerContactDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getPaymentTermDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getQuotationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getPriorityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getCompanyDao().getAllColumns());
            // Every related table is joined with LEFT JOIN, so a Job row is still returned when a
            // foreign key is NULL or matches nothing. In that case every column of that alias is
            // NULL in the row.
            builder.append(" FROM JOB T");
            // Each join compares a Job foreign-key column on the left with the related table's key
            // column on the right.
            builder.append(" LEFT JOIN JOB_TYPE T0 ON T.\"JOB_TYPE_ID\"=T0.\"JOB_TYPE_ID\"");
            builder.append(" LEFT JOIN CUSTOMER T1 ON T.\"SITE_CUSTOMER_ID\"=T1.\"CUSTOMER_ID\"");
            builder.append(" LEFT JOIN CUSTOMER T2 ON T.\"BILLING_CUSTOMER_ID\"=T2.\"CUSTOMER_ID\"");
            // T3 is the site contact and T4 the billing contact. Swapping either these joins or
            // the reads in loadCurrentDeep would attach each contact to the wrong setter.
            builder.append(" LEFT JOIN CUSTOMER_CONTACT T3 ON T.\"SITE_CONTACT_ID\"=T3.\"CUSTOMER_CONTACT_ID\"");
            builder.append(" LEFT JOIN CUSTOMER_CONTACT T4 ON T.\"BILLING_CONTACT_ID\"=T4.\"CUSTOMER_CONTACT_ID\"");
            builder.append(" LEFT JOIN PAYMENT_TERM T5 ON T.\"PAYMENT_TERM_ID\"=T5.\"PAYMENT_TERM_ID\"");
            builder.append(" LEFT JOIN QUOTATION T6 ON T.\"QUOTATION_ID\"=T6.\"QUOTATION_ID\"");
            builder.append(" LEFT JOIN PRIORITY T7 ON T.\"PRIORITY_ID\"=T7.\"PRIORITY_ID\"");
            builder.append(" LEFT JOIN COMPANY T8 ON T.\"COMPANY_ID\"=T8.\"COMPANY_ID\"");
            // The trailing space lets loadDeep append WHERE, and lets queryDeep append the
            // caller's clause, directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Turns the current row of a deep query into a Job plus nine related objects. The Job fills
     * the first getAllColumns().length cursor columns, and each related block follows in turn,
     * with offset advanced by that DAO's column count after each read. With the 62 columns listed
     * in Properties, the JobType block starts at index 62. If JOB_TYPE had 3 columns, the site
     * Customer block would start at 65.
     */
    protected Job loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed to the base class's loadCurrent for the Job itself; the related
        // objects are read through loadCurrentOther.
        Job entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Reads the JobType block at the current offset. If the join found no JobType, all of this
        // block's columns are NULL for the row.
        JobType jobType = loadCurrentOther(daoSession.getJobTypeDao(), cursor, offset);
        entity.setJobTypeObj(jobType);
        offset += daoSession.getJobTypeDao().getAllColumns().length;

        // Site customer, the T1 block.
        Customer siteCustomer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setSiteCustomerObj(siteCustomer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        // Uses the same CustomerDao and the same column count as the site customer, but reads the
        // next block, T2, for the billing customer.
        Customer billingCustomer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
        entity.setBillingCustomerObj(billingCustomer);
        offset += daoSession.getCustomerDao().getAllColumns().length;

        // Site contact, the T3 block; the billing contact that follows is T4, with the same
        // CustomerContactDao column count.
        CustomerContact siteCustomerContact = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
        entity.setSiteCustomerContactObj(siteCustomerContact);
        offset += daoSession.getCustomerContactDao().getAllColumns().length;

        CustomerContact billingCustomerContact = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
        entity.setBillingCustomerContactObj(billingCustomerContact);
        offset += daoSession.getCustomerContactDao().getAllColumns().length;

        // Payment term, the T5 block.
        PaymentTerm paymentTerm = loadCurrentOther(daoSession.getPaymentTermDao(), cursor, offset);
        entity.setPaymentTermObj(paymentTerm);
        offset += daoSession.getPaymentTermDao().getAllColumns().length;

        // Quotation, Priority and Company are assigned through setters without the Obj suffix used
        // above. Their blocks are still T6, T7 and T8, read in that order.
        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        entity.setQuotation(quotation);
        offset += daoSession.getQuotationDao().getAllColumns().length;

        Priority priority = loadCurrentOther(daoSession.getPriorityDao(), cursor, offset);
        entity.setPriority(priority);
        offset += daoSession.getPriorityDao().getAllColumns().length;

        // Company is the last block, so offset is not advanced after it. A further join would need
        // that advance added here before reading the next block.
        Company company = loadCurrentOther(daoSession.getCompanyDao(), cursor, offset);
        entity.setCompany(company);

        return entity;
    }

    /**
     * Loads one Job and all its related objects by primary key. The Long key is turned into a
     * string and bound to the single placeholder that appendColumnsEqValue adds, producing the
     * deep SELECT followed by WHERE T."JOB_ID"=?. A key of 42 is bound as "42".
     */
    public Job loadDeep(Long key) {
        // A base-class check that the entity has exactly one primary-key column; for Job that
        // column is JobID.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        // A new builder is seeded with the cached prefix, so appending the WHERE clause does not
        // change selectDeep.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        // db is the base class's database handle, and rawQuery binds keyArray to the placeholder.
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // If there is no row, null is returned. If there is more than one row, an
            // IllegalStateException reports the count, because a primary-key lookup should match
            // at most one row. If there is exactly one, moveToFirst has left the cursor on it and
            // isLast is true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside an identity-scope lock, unlike
            // the loop in loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }

    /**
     * Reads all available rows from the given cursor and returns a list of new Job objects.
     */
    public List<Job> loadAllDeepFromCursor(Cursor cursor) {
        // Does not close the cursor; the caller owns it, or can use loadDeepAllAndCloseCursor
        // instead. The list is sized to the row count up front. An empty cursor returns an empty
        // list without touching the identity scope.
        int count = cursor.getCount();
        List<Job> list = new ArrayList<Job>(count);

        if (cursor.moveToFirst()) {
            // When the base class keeps an identity scope, it is locked once for the whole loop
            // and given room for count entries. This is why each row below is loaded with lock
            // false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; moveToNext returns false after the last row.
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means an exception while reading a row cannot leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Works like loadAllDeepFromCursor but closes the cursor afterwards, even when loading throws.
     */
    protected List<Job> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /**
     * A raw-style query where you can pass any WHERE clause and arguments.
     */
    public List<Job> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the deep SELECT's trailing space, so it must
        // start with its own keyword, such as WHERE, and refer to Job columns through the T alias.
        // For example, queryDeep("WHERE T."STATUS"=?", "2") returns the Jobs whose STATUS is 2,
        // each with its related objects. The selectionArg values fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        // loadDeepAllAndCloseCursor closes the cursor once every row has been read, or when
        // reading fails.
        return loadDeepAllAndCloseCursor(cursor);
    }

}
