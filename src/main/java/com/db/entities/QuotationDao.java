/*
 * Maps Quotation objects to and from the QUOTATION table through greenDAO's AbstractDao. Writes go
 * through bindValues, which puts the field with Property ordinal n at statement position n + 1.
 * Reads go through readEntity, which takes the same field from cursor column offset + n. The
 * Properties list, the bind positions and the cursor positions therefore have to stay in step.
 * Deep loading uses one cached SELECT that joins eight related rows, and loadCurrentDeep then
 * walks each result row block by block in the same order. Deep loading and attachEntity use the
 * DaoSession given to the two-argument constructor.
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
 * DAO for table "QUOTATION".
 */
public class QuotationDao extends AbstractDao<Quotation, String> {

    /**
     * Table name for callers and query builders; createTable, dropTable and getSelectDeep spell
     * QUOTATION out literally instead of reading this constant, so renaming the table means
     * changing those strings as well.
     */
    public static final String TABLENAME = "QUOTATION";

    /**
     * Properties of entity Quotation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It is the zero-based cursor column read as offset +
         * ordinal, and one less than the bind position used in bindValues. The true flag marks
         * QUOTATION_ID as the primary-key column.
         */
        public final static Property QuotationID = new Property(0, String.class, "quotationID", true, "QUOTATION_ID");
        public final static Property QuotationNumber = new Property(1, String.class, "quotationNumber", false, "QUOTATION_NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property QuotationStatus = new Property(3, Integer.class, "quotationStatus", false, "QUOTATION_STATUS");
        public final static Property QuotationExtraStatus = new Property(4, Integer.class, "quotationExtraStatus", false, "QUOTATION_EXTRA_STATUS");
        public final static Property QuoteDescription = new Property(5, String.class, "quoteDescription", false, "QUOTE_DESCRIPTION");
        public final static Property TemplatedFromJob = new Property(6, String.class, "templatedFromJob", false, "TEMPLATED_FROM_JOB");
        /**
         * Date properties live in INTEGER columns as the milliseconds from Date.getTime(). For
         * example, a Date whose getTime() is 1000 is stored as 1000 and read back as new
         * Date(1000).
         */
        public final static Property ValidToDate = new Property(7, java.util.Date.class, "validToDate", false, "VALID_TO_DATE");
        public final static Property QuotationDate = new Property(8, java.util.Date.class, "quotationDate", false, "QUOTATION_DATE");
        public final static Property QuotationCloseDate = new Property(9, java.util.Date.class, "quotationCloseDate", false, "QUOTATION_CLOSE_DATE");
        /**
         * Boolean properties live in INTEGER columns: 1 for true, 0 for false, and NULL when the
         * field is null, so all three states survive a round trip.
         */
        public final static Property IsCompleted = new Property(10, Boolean.class, "isCompleted", false, "IS_COMPLETED");
        public final static Property IsSignedOff = new Property(11, Boolean.class, "isSignedOff", false, "IS_SIGNED_OFF");
        public final static Property IsZeroChargeSupplies = new Property(12, Boolean.class, "isZeroChargeSupplies", false, "IS_ZERO_CHARGE_SUPPLIES");
        public final static Property IsZeroChargeLabour = new Property(13, Boolean.class, "isZeroChargeLabour", false, "IS_ZERO_CHARGE_LABOUR");
        public final static Property PurchaseOrderNumber = new Property(14, String.class, "purchaseOrderNumber", false, "PURCHASE_ORDER_NUMBER");
        public final static Property PricingMethod = new Property(15, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        /**
         * Totals are stored and bound as strings; this DAO does no numeric conversion on them in
         * either direction.
         */
        public final static Property TotalAmountExTax = new Property(16, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(17, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property ParentQuoteID = new Property(18, String.class, "parentQuoteID", false, "PARENT_QUOTE_ID");
        public final static Property DisplayOrder = new Property(19, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property AddressLine1 = new Property(20, String.class, "addressLine1", false, "ADDRESS_LINE1");
        public final static Property AddressLine2 = new Property(21, String.class, "addressLine2", false, "ADDRESS_LINE2");
        public final static Property AddressSuburb = new Property(22, String.class, "addressSuburb", false, "ADDRESS_SUBURB");
        public final static Property AddressCountry = new Property(23, String.class, "addressCountry", false, "ADDRESS_COUNTRY");
        public final static Property AddressPostcode = new Property(24, String.class, "addressPostcode", false, "ADDRESS_POSTCODE");
        public final static Property AddressState = new Property(25, String.class, "addressState", false, "ADDRESS_STATE");
        public final static Property AddressLatitude = new Property(26, String.class, "addressLatitude", false, "ADDRESS_LATITUDE");
        public final static Property AddressLongitude = new Property(27, String.class, "addressLongitude", false, "ADDRESS_LONGITUDE");
        public final static Property Archived = new Property(28, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(29, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(30, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(31, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(32, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LocalModifiedOn = new Property(33, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property LastModifiedByUser = new Property(34, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property CreatedByUserID = new Property(35, String.class, "createdByUserID", false, "CREATED_BY_USER_ID");
        public final static Property TeamID = new Property(36, String.class, "teamID", false, "TEAM_ID");
        public final static Property ClientOrderNumber = new Property(37, String.class, "clientOrderNumber", false, "CLIENT_ORDER_NUMBER");
        public final static Property InheritAddress = new Property(38, Boolean.class, "inheritAddress", false, "INHERIT_ADDRESS");
        /**
         * AssignedToUserID through CompanyID (ordinals 39 to 46) are the eight columns
         * getSelectDeep joins on. CustomStateID and StageID come after them and are not joined.
         */
        public final static Property AssignedToUserID = new Property(39, String.class, "assignedToUserID", false, "ASSIGNED_TO_USER_ID");
        public final static Property SiteCustomerID = new Property(40, String.class, "siteCustomerID", false, "SITE_CUSTOMER_ID");
        public final static Property SiteContactID = new Property(41, String.class, "siteContactID", false, "SITE_CONTACT_ID");
        public final static Property BillingCustomerID = new Property(42, String.class, "billingCustomerID", false, "BILLING_CUSTOMER_ID");
        public final static Property BillingContactID = new Property(43, String.class, "billingContactID", false, "BILLING_CONTACT_ID");
        public final static Property JobTypeID = new Property(44, String.class, "jobTypeID", false, "JOB_TYPE_ID");
        public final static Property PriorityID = new Property(45, String.class, "priorityID", false, "PRIORITY_ID");
        public final static Property CompanyID = new Property(46, String.class, "companyID", false, "COMPANY_ID");
        public final static Property CustomStateID = new Property(47, String.class, "customStateID", false, "CUSTOM_STATE_ID");
        public final static Property StageID = new Property(48, String.class, "stageID", false, "STAGE_ID");
        /**
         * Classification is the only property with a primitive type, int, which matches its NOT
         * NULL column. Because of that, it is bound and read without any null check.
         */
        public final static Property Classification = new Property(49, int.class, "classification", false, "CLASSIFICATION");
    }

    /**
     * Holds the deep SELECT text once getSelectDeep has built it; until then it is null, and
     * afterwards it is reused for the life of this DAO.
     */
    private String selectDeep;
    /**
     * Gives the deep-load code access to the related DAOs and is handed to each entity in
     * attachEntity; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Leaves daoSession null. getSelectDeep and loadCurrentDeep call methods on the session, so
     * deep queries need a DAO built with the two-argument constructor.
     */
    public QuotationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own typed reference to the session besides passing it up, because the deep-load
     * code calls session getters such as getUserDao and getCustomerDao.
     */
    public QuotationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "QUOTATION" (...),
        // so running it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Property ordinal order, from QUOTATION_ID (0) to CLASSIFICATION
        // (49). Only those two are NOT NULL; every other column accepts NULL for a field left
        // unset.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION\" (" + //
                "\"QUOTATION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationID
                "\"QUOTATION_NUMBER\" TEXT," + // 1: quotationNumber
                "\"NAME\" TEXT," + // 2: name
                "\"QUOTATION_STATUS\" INTEGER," + // 3: quotationStatus
                "\"QUOTATION_EXTRA_STATUS\" INTEGER," + // 4: quotationExtraStatus
                "\"QUOTE_DESCRIPTION\" TEXT," + // 5: quoteDescription
                "\"TEMPLATED_FROM_JOB\" TEXT," + // 6: templatedFromJob
                "\"VALID_TO_DATE\" INTEGER," + // 7: validToDate
                "\"QUOTATION_DATE\" INTEGER," + // 8: quotationDate
                "\"QUOTATION_CLOSE_DATE\" INTEGER," + // 9: quotationCloseDate
                "\"IS_COMPLETED\" INTEGER," + // 10: isCompleted
                "\"IS_SIGNED_OFF\" INTEGER," + // 11: isSignedOff
                "\"IS_ZERO_CHARGE_SUPPLIES\" INTEGER," + // 12: isZeroChargeSupplies
                "\"IS_ZERO_CHARGE_LABOUR\" INTEGER," + // 13: isZeroChargeLabour
                "\"PURCHASE_ORDER_NUMBER\" TEXT," + // 14: purchaseOrderNumber
                "\"PRICING_METHOD\" INTEGER," + // 15: pricingMethod
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 16: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 17: totalTax
                "\"PARENT_QUOTE_ID\" TEXT," + // 18: parentQuoteID
                "\"DISPLAY_ORDER\" INTEGER," + // 19: displayOrder
                "\"ADDRESS_LINE1\" TEXT," + // 20: addressLine1
                "\"ADDRESS_LINE2\" TEXT," + // 21: addressLine2
                "\"ADDRESS_SUBURB\" TEXT," + // 22: addressSuburb
                "\"ADDRESS_COUNTRY\" TEXT," + // 23: addressCountry
                "\"ADDRESS_POSTCODE\" TEXT," + // 24: addressPostcode
                "\"ADDRESS_STATE\" TEXT," + // 25: addressState
                "\"ADDRESS_LATITUDE\" TEXT," + // 26: addressLatitude
                "\"ADDRESS_LONGITUDE\" TEXT," + // 27: addressLongitude
                "\"ARCHIVED\" INTEGER," + // 28: archived
                "\"ARCHIVED_ON\" INTEGER," + // 29: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 30: archivedBy
                "\"CREATED_ON\" INTEGER," + // 31: createdOn
                "\"CREATED_BY\" TEXT," + // 32: createdBy
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 33: localModifiedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 34: lastModifiedByUser
                "\"CREATED_BY_USER_ID\" TEXT," + // 35: createdByUserID
                "\"TEAM_ID\" TEXT," + // 36: teamID
                "\"CLIENT_ORDER_NUMBER\" TEXT," + // 37: clientOrderNumber
                "\"INHERIT_ADDRESS\" INTEGER," + // 38: inheritAddress
                "\"ASSIGNED_TO_USER_ID\" TEXT," + // 39: assignedToUserID
                "\"SITE_CUSTOMER_ID\" TEXT," + // 40: siteCustomerID
                "\"SITE_CONTACT_ID\" TEXT," + // 41: siteContactID
                "\"BILLING_CUSTOMER_ID\" TEXT," + // 42: billingCustomerID
                "\"BILLING_CONTACT_ID\" TEXT," + // 43: billingContactID
                "\"JOB_TYPE_ID\" TEXT," + // 44: jobTypeID
                "\"PRIORITY_ID\" TEXT," + // 45: priorityID
                "\"COMPANY_ID\" TEXT," + // 46: companyID
                "\"CUSTOM_STATE_ID\" TEXT," + // 47: customStateID
                "\"STAGE_ID\" TEXT," + // 48: stageID
                "\"CLASSIFICATION\" INTEGER NOT NULL );"); // 49: classification
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with
        // true, the drop is skipped quietly.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity. Positions are 1-based, so
     * Property ordinal n binds at n + 1; for example, Name (ordinal 2) goes to position 3 and
     * StageID (48) to 49. clearBindings runs first and sets every slot to NULL. That matters
     * because the same statement object is reused from entity to entity, and each skipped null
     * field must not keep the previous entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Quotation entity) {
        stmt.clearBindings();
 
        // The key is bound with no null check. QUOTATION_ID is PRIMARY KEY NOT NULL, so an entity
        // needs its quotationID set before it is inserted or updated.
        stmt.bindString(1, entity.getQuotationID());
 
        String quotationNumber = entity.getQuotationNumber();
        // Every optional field follows this pattern: read the getter once into a local, bind only
        // when non-null, and otherwise leave the slot at the NULL set by clearBindings.
        if (quotationNumber != null) {
            stmt.bindString(2, quotationNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer quotationStatus = entity.getQuotationStatus();
        if (quotationStatus != null) {
            // The Integer is unboxed and widened for bindLong; for example, a status of 3 is bound
            // as 3L and read back by getInt as 3.
            stmt.bindLong(4, quotationStatus);
        }
 
        Integer quotationExtraStatus = entity.getQuotationExtraStatus();
        if (quotationExtraStatus != null) {
            stmt.bindLong(5, quotationExtraStatus);
        }
 
        String quoteDescription = entity.getQuoteDescription();
        if (quoteDescription != null) {
            stmt.bindString(6, quoteDescription);
        }
 
        String templatedFromJob = entity.getTemplatedFromJob();
        if (templatedFromJob != null) {
            stmt.bindString(7, templatedFromJob);
        }
 
        java.util.Date validToDate = entity.getValidToDate();
        if (validToDate != null) {
            // Stored as epoch milliseconds. For example, a Date whose getTime() is 86400000 binds
            // 86400000, and readEntity rebuilds the same instant with new Date(86400000).
            stmt.bindLong(8, validToDate.getTime());
        }
 
        java.util.Date quotationDate = entity.getQuotationDate();
        if (quotationDate != null) {
            stmt.bindLong(9, quotationDate.getTime());
        }
 
        java.util.Date quotationCloseDate = entity.getQuotationCloseDate();
        if (quotationCloseDate != null) {
            stmt.bindLong(10, quotationCloseDate.getTime());
        }
 
        Boolean isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            // true binds 1L and false binds 0L. A null Boolean skips the bind, so the column holds
            // NULL rather than being folded into false.
            stmt.bindLong(11, isCompleted ? 1L: 0L);
        }
 
        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            stmt.bindLong(12, isSignedOff ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(13, isZeroChargeSupplies ? 1L: 0L);
        }
 
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(14, isZeroChargeLabour ? 1L: 0L);
        }
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(15, purchaseOrderNumber);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(16, pricingMethod);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(17, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(18, totalTax);
        }
 
        String parentQuoteID = entity.getParentQuoteID();
        if (parentQuoteID != null) {
            stmt.bindString(19, parentQuoteID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(20, displayOrder);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(21, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(22, addressLine2);
        }
 
        String addressSuburb = entity.getAddressSuburb();
        if (addressSuburb != null) {
            stmt.bindString(23, addressSuburb);
        }
 
        String addressCountry = entity.getAddressCountry();
        if (addressCountry != null) {
            stmt.bindString(24, addressCountry);
        }
 
        String addressPostcode = entity.getAddressPostcode();
        if (addressPostcode != null) {
            stmt.bindString(25, addressPostcode);
        }
 
        String addressState = entity.getAddressState();
        if (addressState != null) {
            stmt.bindString(26, addressState);
        }
 
        String addressLatitude = entity.getAddressLatitude();
        if (addressLatitude != null) {
            stmt.bindString(27, addressLatitude);
        }
 
        String addressLongitude = entity.getAddressLongitude();
        if (addressLongitude != null) {
            stmt.bindString(28, addressLongitude);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(29, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(30, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(31, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(32, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(33, createdBy);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(34, localModifiedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(35, lastModifiedByUser);
        }
 
        String createdByUserID = entity.getCreatedByUserID();
        if (createdByUserID != null) {
            stmt.bindString(36, createdByUserID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(37, teamID);
        }
 
        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(38, clientOrderNumber);
        }
 
        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(39, inheritAddress ? 1L: 0L);
        }
 
        String assignedToUserID = entity.getAssignedToUserID();
        if (assignedToUserID != null) {
            stmt.bindString(40, assignedToUserID);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(41, siteCustomerID);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(42, siteContactID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(43, billingCustomerID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(44, billingContactID);
        }
 
        String jobTypeID = entity.getJobTypeID();
        if (jobTypeID != null) {
            stmt.bindString(45, jobTypeID);
        }
 
        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(46, priorityID);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(47, companyID);
        }
 
        String customStateID = entity.getCustomStateID();
        if (customStateID != null) {
            stmt.bindString(48, customStateID);
        }
 
        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(49, stageID);
        }
        // Bound unconditionally at position 50, the last slot, because getClassification returns a
        // primitive int and the column is NOT NULL.
        stmt.bindLong(50, entity.getClassification());
    }

    /**
     * Uses the same field-to-position mapping and conversions as the DatabaseStatement overload,
     * but on Android's SQLiteStatement. Any change to a position, a null check or a conversion in
     * one overload must be repeated in the other, or the two write paths will store rows
     * differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Quotation entity) {
        // Resets all 50 slots to NULL before binding, for the same reason as in the other
        // overload: a reused statement would otherwise carry values from the previous entity into
        // fields this one leaves null.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationID());
 
        String quotationNumber = entity.getQuotationNumber();
        if (quotationNumber != null) {
            stmt.bindString(2, quotationNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer quotationStatus = entity.getQuotationStatus();
        if (quotationStatus != null) {
            stmt.bindLong(4, quotationStatus);
        }
 
        Integer quotationExtraStatus = entity.getQuotationExtraStatus();
        if (quotationExtraStatus != null) {
            stmt.bindLong(5, quotationExtraStatus);
        }
 
        String quoteDescription = entity.getQuoteDescription();
        if (quoteDescription != null) {
            stmt.bindString(6, quoteDescription);
        }
 
        String templatedFromJob = entity.getTemplatedFromJob();
        if (templatedFromJob != null) {
            stmt.bindString(7, templatedFromJob);
        }
 
        java.util.Date validToDate = entity.getValidToDate();
        if (validToDate != null) {
            stmt.bindLong(8, validToDate.getTime());
        }
 
        java.util.Date quotationDate = entity.getQuotationDate();
        if (quotationDate != null) {
            stmt.bindLong(9, quotationDate.getTime());
        }
 
        java.util.Date quotationCloseDate = entity.getQuotationCloseDate();
        if (quotationCloseDate != null) {
            stmt.bindLong(10, quotationCloseDate.getTime());
        }
 
        Boolean isCompleted = entity.getIsCompleted();
        if (isCompleted != null) {
            stmt.bindLong(11, isCompleted ? 1L: 0L);
        }
 
        Boolean isSignedOff = entity.getIsSignedOff();
        if (isSignedOff != null) {
            stmt.bindLong(12, isSignedOff ? 1L: 0L);
        }
 
        Boolean isZeroChargeSupplies = entity.getIsZeroChargeSupplies();
        if (isZeroChargeSupplies != null) {
            stmt.bindLong(13, isZeroChargeSupplies ? 1L: 0L);
        }
 
        Boolean isZeroChargeLabour = entity.getIsZeroChargeLabour();
        if (isZeroChargeLabour != null) {
            stmt.bindLong(14, isZeroChargeLabour ? 1L: 0L);
        }
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(15, purchaseOrderNumber);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(16, pricingMethod);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(17, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(18, totalTax);
        }
 
        String parentQuoteID = entity.getParentQuoteID();
        if (parentQuoteID != null) {
            stmt.bindString(19, parentQuoteID);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(20, displayOrder);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(21, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(22, addressLine2);
        }
 
        String addressSuburb = entity.getAddressSuburb();
        if (addressSuburb != null) {
            stmt.bindString(23, addressSuburb);
        }
 
        String addressCountry = entity.getAddressCountry();
        if (addressCountry != null) {
            stmt.bindString(24, addressCountry);
        }
 
        String addressPostcode = entity.getAddressPostcode();
        if (addressPostcode != null) {
            stmt.bindString(25, addressPostcode);
        }
 
        String addressState = entity.getAddressState();
        if (addressState != null) {
            stmt.bindString(26, addressState);
        }
 
        String addressLatitude = entity.getAddressLatitude();
        if (addressLatitude != null) {
            stmt.bindString(27, addressLatitude);
        }
 
        String addressLongitude = entity.getAddressLongitude();
        if (addressLongitude != null) {
            stmt.bindString(28, addressLongitude);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(29, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(30, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(31, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(32, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(33, createdBy);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(34, localModifiedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(35, lastModifiedByUser);
        }
 
        String createdByUserID = entity.getCreatedByUserID();
        if (createdByUserID != null) {
            stmt.bindString(36, createdByUserID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(37, teamID);
        }
 
        String clientOrderNumber = entity.getClientOrderNumber();
        if (clientOrderNumber != null) {
            stmt.bindString(38, clientOrderNumber);
        }
 
        Boolean inheritAddress = entity.getInheritAddress();
        if (inheritAddress != null) {
            stmt.bindLong(39, inheritAddress ? 1L: 0L);
        }
 
        String assignedToUserID = entity.getAssignedToUserID();
        if (assignedToUserID != null) {
            stmt.bindString(40, assignedToUserID);
        }
 
        String siteCustomerID = entity.getSiteCustomerID();
        if (siteCustomerID != null) {
            stmt.bindString(41, siteCustomerID);
        }
 
        String siteContactID = entity.getSiteContactID();
        if (siteContactID != null) {
            stmt.bindString(42, siteContactID);
        }
 
        String billingCustomerID = entity.getBillingCustomerID();
        if (billingCustomerID != null) {
            stmt.bindString(43, billingCustomerID);
        }
 
        String billingContactID = entity.getBillingContactID();
        if (billingContactID != null) {
            stmt.bindString(44, billingContactID);
        }
 
        String jobTypeID = entity.getJobTypeID();
        if (jobTypeID != null) {
            stmt.bindString(45, jobTypeID);
        }
 
        String priorityID = entity.getPriorityID();
        if (priorityID != null) {
            stmt.bindString(46, priorityID);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(47, companyID);
        }
 
        String customStateID = entity.getCustomStateID();
        if (customStateID != null) {
            stmt.bindString(48, customStateID);
        }
 
        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(49, stageID);
        }
        stmt.bindLong(50, entity.getClassification());
    }

    /**
     * After the superclass has attached the entity, hands it this DAO's session. With the
     * one-argument constructor, the value passed here is null.
     */
    @Override
    protected final void attachEntity(Quotation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the quotationID at column offset + 0 with no isNull test, since the schema makes
        // that column NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Quotation readEntity(Cursor cursor, int offset) {
        // Builds a new Quotation from the columns starting at offset. Offset is 0 for a plain row
        // and also 0 in the deep SELECT, where this table's block comes first. The arguments are
        // positional and must follow the Quotation constructor's parameter order, which mirrors
        // the Property ordinals. Each nullable column is checked with isNull first because the
        // typed getters do not return null; without the check, an unset value could not be told
        // apart from a stored one.
        Quotation entity = new Quotation( //
            cursor.getString(offset + 0), // quotationID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quotationNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // quotationStatus
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // quotationExtraStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // quoteDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // templatedFromJob
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // validToDate
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // quotationDate
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // quotationCloseDate
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isCompleted
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSignedOff
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isZeroChargeSupplies
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isZeroChargeLabour
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // purchaseOrderNumber
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // pricingMethod
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // totalAmountExTax
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // totalTax
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // parentQuoteID
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // displayOrder
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // addressLine1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // addressLine2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // addressSuburb
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // addressCountry
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // addressPostcode
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // addressState
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // addressLatitude
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // addressLongitude
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // archived
            cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)), // archivedOn
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // archivedBy
            cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)), // createdOn
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // createdBy
            cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)), // localModifiedOn
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lastModifiedByUser
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // createdByUserID
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // teamID
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // clientOrderNumber
            cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // inheritAddress
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // assignedToUserID
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // siteCustomerID
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // siteContactID
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // billingCustomerID
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // billingContactID
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // jobTypeID
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // priorityID
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // companyID
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // customStateID
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // stageID
            cursor.getInt(offset + 49) // classification
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Quotation entity, int offset) {
        // Refreshes an existing entity in place. It overwrites every field from the row, using the
        // same column positions and null rules as the constructing readEntity, so no field keeps
        // its old value. Any column change must be made in both readers.
        entity.setQuotationID(cursor.getString(offset + 0));
        entity.setQuotationNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuotationStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setQuotationExtraStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setQuoteDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTemplatedFromJob(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValidToDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setQuotationDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setQuotationCloseDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        // Any nonzero stored value reads as true, not only 1. For example, a stored 2 becomes
        // true, and binding the entity again writes it back as 1.
        entity.setIsCompleted(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setIsSignedOff(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsZeroChargeSupplies(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsZeroChargeLabour(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPurchaseOrderNumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPricingMethod(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setTotalAmountExTax(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTotalTax(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setParentQuoteID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDisplayOrder(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setAddressLine1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAddressLine2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddressSuburb(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAddressCountry(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAddressPostcode(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAddressState(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAddressLatitude(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAddressLongitude(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setArchived(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)));
        entity.setArchivedBy(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCreatedOn(cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)));
        entity.setCreatedBy(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLocalModifiedOn(cursor.isNull(offset + 33) ? null : new java.util.Date(cursor.getLong(offset + 33)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setCreatedByUserID(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setTeamID(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setClientOrderNumber(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setInheritAddress(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setAssignedToUserID(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSiteCustomerID(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setSiteContactID(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setBillingCustomerID(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setBillingContactID(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setJobTypeID(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setPriorityID(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setCompanyID(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setCustomStateID(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setStageID(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        // Read with getInt and no isNull test, matching the NOT NULL CLASSIFICATION column and the
        // primitive setter.
        entity.setClassification(cursor.getInt(offset + 49));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Quotation entity, long rowId) {
        // The key is the text quotationID the entity already carries, so the SQLite rowId from the
        // insert is ignored and the key is returned unchanged.
        return entity.getQuotationID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Quotation entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getQuotationID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Quotation entity) {
        // Always throws. The key column is NOT NULL, so this DAO offers no key-presence check, and
        // no caller should rely on hasKey for Quotation.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets Quotation rows be updated through this DAO.
        return true;
    }
    
    /**
     * Builds once, then caches, a SELECT that returns this table's columns under alias T followed
     * by eight related blocks, T0 to T7. The blocks appear in exactly the order loadCurrentDeep
     * reads them back. CUSTOMER and CUSTOMER_CONTACT are each joined twice under different
     * aliases, once for the site side and once for the billing side. The text ends with a space so
     * a WHERE clause can be appended directly.
     */
    protected String getSelectDeep() {
		if (selectDeep == null) {
			StringBuilder builder = new StringBuilder("SELECT ");
			// appendColumns writes each column prefixed with the alias, in getAllColumns order, so
			// this block lines up with readEntity's offset + ordinal reads.
			SqlUtils.appendColumns(builder, "T", getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T1", daoSession.getCustomerDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T2", daoSession.getCustomerContactDao().getAllColumns());
			builder.append(',');
			// The second CUSTOMER block, aliased T3, holds the billing customer. It has the same
			// column count as T1, which loadCurrentDeep relies on when it adds the CustomerDao
			// column count twice.
			SqlUtils.appendColumns(builder, "T3", daoSession.getCustomerDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T4", daoSession.getCustomerContactDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T5", daoSession.getJobTypeDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T6", daoSession.getPriorityDao().getAllColumns());
			builder.append(',');
			SqlUtils.appendColumns(builder, "T7", daoSession.getCompanyDao().getAllColumns());
			// The column list ends here and the FROM clause begins; every column above is
			// qualified by one of these aliases, so no name clashes even though several tables
			// share key column names.
			builder.append(" FROM QUOTATION T");
			// LEFT JOIN keeps a quotation even when its foreign key is null or matches no row; the
			// joined block then comes back entirely NULL.
			builder.append(" LEFT JOIN USER T0 ON T.\"ASSIGNED_TO_USER_ID\"=T0.\"USER_ID\"");
			builder.append(" LEFT JOIN CUSTOMER T1 ON T.\"SITE_CUSTOMER_ID\"=T1.\"CUSTOMER_ID\"");
			builder.append(" LEFT JOIN CUSTOMER_CONTACT T2 ON T.\"SITE_CONTACT_ID\"=T2.\"CUSTOMER_CONTACT_ID\"");
			builder.append(" LEFT JOIN CUSTOMER T3 ON T.\"BILLING_CUSTOMER_ID\"=T3.\"CUSTOMER_ID\"");
			builder.append(" LEFT JOIN CUSTOMER_CONTACT T4 ON T.\"BILLING_CONTACT_ID\"=T4.\"CUSTOMER_CONTACT_ID\"");
			builder.append(" LEFT JOIN JOB_TYPE T5 ON T.\"JOB_TYPE_ID\"=T5.\"JOB_TYPE_ID\"");
			builder.append(" LEFT JOIN PRIORITY T6 ON T.\"PRIORITY_ID\"=T6.\"PRIORITY_ID\"");
			builder.append(" LEFT JOIN COMPANY T7 ON T.\"COMPANY_ID\"=T7.\"COMPANY_ID\"");
			// The trailing space separates the last join from the WHERE text that loadDeep or
			// queryDeep appends next.
			builder.append(' ');
			selectDeep = builder.toString();
		}
		return selectDeep;
	}
	
    /**
     * Splits one joined row back into objects. This table's columns start at 0, and each related
     * entity starts where the previous block ended. For example, if the user table has u columns,
     * the user is read from 50, the site customer from 50 + u, and so on. The reads must follow
     * the same block order as getSelectDeep; swapping two would feed one table's columns into
     * another DAO's reader.
     */
    protected Quotation loadCurrentDeep(Cursor cursor, boolean lock) {
		// lock is passed straight to loadCurrent. loadDeep passes true; loadAllDeepFromCursor
		// passes false because it already holds the identity-scope lock for the whole loop.
		Quotation entity = loadCurrent(cursor, 0, lock);
		// Quotation's own block has 50 columns (ordinals 0 to 49), so the first related block
		// begins at 50.
		int offset = getAllColumns().length;

		// loadCurrentOther reads a User with UserDao from the T0 block. When the LEFT JOIN found
		// no match, that block is all NULL.
		User assignedToUser = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
		entity.setAssignedToUser(assignedToUser);
		offset += daoSession.getUserDao().getAllColumns().length;

		Customer siteCustomer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
		entity.setSiteCustomer(siteCustomer);
		offset += daoSession.getCustomerDao().getAllColumns().length;

		CustomerContact siteContact = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
		entity.setSiteContact(siteContact);
		offset += daoSession.getCustomerContactDao().getAllColumns().length;

		// Uses the same CustomerDao as the site customer but reads from the T3 block further along
		// the row, past the site contact's columns.
		Customer billingCustomer = loadCurrentOther(daoSession.getCustomerDao(), cursor, offset);
		entity.setBillingCustomer(billingCustomer);
		offset += daoSession.getCustomerDao().getAllColumns().length;

		CustomerContact billingContact = loadCurrentOther(daoSession.getCustomerContactDao(), cursor, offset);
		entity.setBillingContact(billingContact);
		offset += daoSession.getCustomerContactDao().getAllColumns().length;

		JobType jobType = loadCurrentOther(daoSession.getJobTypeDao(), cursor, offset);
		entity.setJobType(jobType);
		offset += daoSession.getJobTypeDao().getAllColumns().length;

		Priority priority = loadCurrentOther(daoSession.getPriorityDao(), cursor, offset);
		entity.setPriority(priority);
		offset += daoSession.getPriorityDao().getAllColumns().length;

		// The offset is not advanced after the company because COMPANY is the last block in the
		// SELECT.
		Company company = loadCurrentOther(daoSession.getCompanyDao(), cursor, offset);
		entity.setCompany(company);

		return entity;    
	}
	
    /**
     * Loads one quotation together with all eight relations in a single query. It returns null
     * when the key is null or no row matches, and throws IllegalStateException when more than one
     * row comes back.
     */
    public Quotation loadDeep(Long key) {
        // Stops unless the entity has a single primary-key column, since the WHERE clause below
        // binds exactly one value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached SELECT into a new builder so the WHERE text is never appended to
        // selectDeep itself.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test against a placeholder for each primary-key column under alias
        // T; with a single key, that is the one placeholder filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key reaches the query as a bound argument, in its toString form, rather than being
        // spliced into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // If moveToFirst returns false, the result is empty. If the cursor is not on the last
            // row after that, at least a second row exists, and its total is reported in the
            // exception.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because nothing on this path has locked the identity scope yet.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
	/**
	 * Turns each row of a deep-SELECT cursor into a Quotation with its relations, in cursor order.
	 * The list is sized to the row count up front. This method leaves the cursor open;
	 * loadDeepAllAndCloseCursor is the variant that closes it. An empty cursor returns an empty
	 * list without touching the identity scope.
	 */
	public List<Quotation> loadAllDeepFromCursor(Cursor cursor) {
		int count = cursor.getCount();
		List<Quotation> list = new ArrayList<Quotation>(count);
		
		if (cursor.moveToFirst()) {
			// The identity-scope lock is held for the whole loop, with room reserved for count
			// entries, which is why loadCurrentDeep is called with lock false below.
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
		return list;
	}
	
	/**
	 * Reads every row and then closes the cursor, even if reading throws, so callers of queryDeep
	 * never handle the cursor themselves.
	 */
	protected List<Quotation> loadDeepAllAndCloseCursor(Cursor cursor) {
		try {
			return loadAllDeepFromCursor(cursor);
		} finally {
			cursor.close();
		}
	}
	

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Quotation> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT's trailing space, so it must start with
        // its own keyword, for example WHERE T."NAME"=? with one selection argument. Columns need
        // the T to T7 aliases, because CUSTOMER and CUSTOMER_CONTACT are joined twice and names
        // such as JOB_TYPE_ID occur in more than one table.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
