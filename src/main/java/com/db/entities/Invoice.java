/*
 * Models an invoice as a persisted record: stored columns, values that are only kept in memory,
 * and lazily loaded links to customers, contacts, job, payment term, user and company. The links,
 * and delete, refresh and update, need the session handed in through __setDaoSession and throw
 * DaoException while the entity is detached. Supplies, kits, labour items, callout fees and
 * payments are not held here; each call fetches them again through the app's APIs by invoiceID.
 * The money fields are decimal strings that are parsed into AscDecimal on every use to work out
 * totals, discounts, payments and balance. requiresSync compares the local edit timestamps of the
 * invoice and its child rows with the last sync time.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.selbeto.ascora.ascobjects.AscComparableEntity;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.invoiceToIAscBooking.InvoiceToBookingHelper;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.utils.AscCalc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "INVOICE".
 */
public class Invoice extends AscComparableEntity {

    /**
     * Key passed to every child-list lookup, so the supplies, kits, labour items, callout fees and
     * payments that come back depend on it being set.
     */
    private String invoiceID;
    private String invoiceNumber;
    private Boolean isSignedOff;
    private String signedOffBy;
    private Boolean isZeroChargeLabour;
    private Boolean isZeroChargeSupplies;
    private String purchaseOrderNumber;
    private String clientOrderNumber;
    private Boolean finalised;
    private Date invoiceDate;
    private Date invoiceDueDate;
    /**
     * Amounts are kept as decimal strings and parsed into a fresh AscDecimal on each calculation.
     * Nothing is cached, so a changed string takes effect on the next call.
     */
    private String totalAmountExTax;
    private String adjustedAmountExTax;
    private String totalTax;
    private Boolean isLocked;
    private String summary;
    private String workUnderTaken;
    private String billingAddressCountry;
    private String billingAddressLine1;
    private String billingAddressLine2;
    private String billingAddressPostcode;
    private String billingAddressState;
    private String billingAddressSuburb;
    private String siteAddressCountry;
    private String siteAddressLine1;
    private String siteAddressLine2;
    private String siteAddressPostcode;
    private String siteAddressState;
    private String siteAddressSuburb;
    /**
     * Raw integer that getPricingMethodEnum converts with PricingMethodEnum.fromInt on every call.
     */
    private Integer pricingMethod;
    private Boolean needsToBePosted;
    private Boolean needsToBeEmailed;
    private String reportFormat;
    private Date createdOn;
    private Date postedOn;
    private Date emailedOn;
    private Date invoiceSignatureDate;
    /**
     * Compared with the last sync time in requiresSync. If it is not bumped after a local edit,
     * the invoice won't count as changed.
     */
    private Date localModifiedOn;
    private Boolean archived;
    private Integer invoiceStatus;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * Foreign keys. Each one is resolved into its object by the matching get...Obj or getCompany
     * method, and overwritten by the matching object setter.
     */
    private String siteCustomerID;
    private String siteContactID;
    private String billingCustomerID;
    private String billingContactID;
    private String jobID;
    private String paymentTermID;
    private String userID;
    private String companyID;

    /**
     * Not stored: copied from the job and its company and quotation when the invoice is made, and
     * sent with the invoice for its document.
     */
    private String jobDescription;
    /**
     * These fields, like jobDescription, are missing from the full constructor and stay null until
     * their setters are called.
     */
    private Date completed;
    private String siteAddressLine3;
    private String billingAddressLine3;
    private String signedOffStatement;
    private String jobType;
    private String quoteName;
    private String quoteNumber;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient InvoiceDao myDao;

    /**
     * Each cached relation is paired with the key it was loaded for. The getter compares that key
     * with the current id field to decide whether to load again.
     */
    private Customer siteCustomerObj;
    private transient String siteCustomerObj__resolvedKey;

    private CustomerContact siteCustomerContactObj;
    private transient String siteCustomerContactObj__resolvedKey;

    private Customer billingCustomerObj;
    private transient String billingCustomerObj__resolvedKey;

    private CustomerContact billingCustomerContactObj;
    private transient String billingCustomerContactObj__resolvedKey;

    private Job jobObj;
    private transient String jobObj__resolvedKey;

    private PaymentTerm paymentTermObj;
    private transient String paymentTermObj__resolvedKey;

    private User userObj;
    private transient String userObj__resolvedKey;

    private Company company;
    private transient String company__resolvedKey;

    /**
     * Leaves every field null and the entity detached until __setDaoSession is called.
     */
    public Invoice() {
    }

    /**
     * Only the key is set. The entity is still detached, so relation getters and delete, refresh
     * and update throw until a session is attached.
     */
    public Invoice(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    /**
     * Takes only the stored columns, in field declaration order. The fields declared after
     * companyID are not parameters.
     */
    public Invoice(String invoiceID, String invoiceNumber, Boolean isSignedOff, String signedOffBy, Boolean isZeroChargeLabour, Boolean isZeroChargeSupplies, String purchaseOrderNumber, String clientOrderNumber, Boolean finalised, Date invoiceDate, Date invoiceDueDate, String totalAmountExTax, String adjustedAmountExTax, String totalTax, Boolean isLocked, String summary, String workUnderTaken, String billingAddressCountry, String billingAddressLine1, String billingAddressLine2, String billingAddressPostcode, String billingAddressState, String billingAddressSuburb, String siteAddressCountry, String siteAddressLine1, String siteAddressLine2, String siteAddressPostcode, String siteAddressState, String siteAddressSuburb, Integer pricingMethod, Boolean needsToBePosted, Boolean needsToBeEmailed, String reportFormat, Date createdOn, Date postedOn, Date emailedOn, Date invoiceSignatureDate, Date localModifiedOn, Boolean archived, Integer invoiceStatus, String createdBy, String lastModifiedByUser, String siteCustomerID, String siteContactID, String billingCustomerID, String billingContactID, String jobID, String paymentTermID, String userID, String companyID) {
        this.invoiceID = invoiceID;
        this.invoiceNumber = invoiceNumber;
        this.isSignedOff = isSignedOff;
        this.signedOffBy = signedOffBy;
        this.isZeroChargeLabour = isZeroChargeLabour;
        this.isZeroChargeSupplies = isZeroChargeSupplies;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.clientOrderNumber = clientOrderNumber;
        this.finalised = finalised;
        this.invoiceDate = invoiceDate;
        this.invoiceDueDate = invoiceDueDate;
        this.totalAmountExTax = totalAmountExTax;
        this.adjustedAmountExTax = adjustedAmountExTax;
        this.totalTax = totalTax;
        this.isLocked = isLocked;
        this.summary = summary;
        this.workUnderTaken = workUnderTaken;
        this.billingAddressCountry = billingAddressCountry;
        this.billingAddressLine1 = billingAddressLine1;
        this.billingAddressLine2 = billingAddressLine2;
        this.billingAddressPostcode = billingAddressPostcode;
        this.billingAddressState = billingAddressState;
        this.billingAddressSuburb = billingAddressSuburb;
        this.siteAddressCountry = siteAddressCountry;
        this.siteAddressLine1 = siteAddressLine1;
        this.siteAddressLine2 = siteAddressLine2;
        this.siteAddressPostcode = siteAddressPostcode;
        this.siteAddressState = siteAddressState;
        this.siteAddressSuburb = siteAddressSuburb;
        this.pricingMethod = pricingMethod;
        this.needsToBePosted = needsToBePosted;
        this.needsToBeEmailed = needsToBeEmailed;
        this.reportFormat = reportFormat;
        this.createdOn = createdOn;
        this.postedOn = postedOn;
        this.emailedOn = emailedOn;
        this.invoiceSignatureDate = invoiceSignatureDate;
        this.localModifiedOn = localModifiedOn;
        this.archived = archived;
        this.invoiceStatus = invoiceStatus;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.siteCustomerID = siteCustomerID;
        this.siteContactID = siteContactID;
        this.billingCustomerID = billingCustomerID;
        this.billingContactID = billingContactID;
        this.jobID = jobID;
        this.paymentTermID = paymentTermID;
        this.userID = userID;
        this.companyID = companyID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also nulls myDao, which makes delete, refresh and update throw
        // DaoException afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getInvoiceDao() : null;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Boolean getIsSignedOff() {
        return isSignedOff;
    }

    public void setIsSignedOff(Boolean isSignedOff) {
        this.isSignedOff = isSignedOff;
    }

    public String getSignedOffBy() {
        return signedOffBy;
    }

    public void setSignedOffBy(String signedOffBy) {
        this.signedOffBy = signedOffBy;
    }

    public Boolean getIsZeroChargeLabour() {
        return isZeroChargeLabour;
    }

    public void setIsZeroChargeLabour(Boolean isZeroChargeLabour) {
        this.isZeroChargeLabour = isZeroChargeLabour;
    }

    public Boolean getIsZeroChargeSupplies() {
        return isZeroChargeSupplies;
    }

    public void setIsZeroChargeSupplies(Boolean isZeroChargeSupplies) {
        this.isZeroChargeSupplies = isZeroChargeSupplies;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getClientOrderNumber() {
        return clientOrderNumber;
    }

    public void setClientOrderNumber(String clientOrderNumber) {
        this.clientOrderNumber = clientOrderNumber;
    }

    public Boolean getFinalised() {
        return finalised;
    }

    public void setFinalised(Boolean finalised) {
        this.finalised = finalised;
    }

    public Date getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(Date invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public Date getInvoiceDueDate() {
        return invoiceDueDate;
    }

    public void setInvoiceDueDate(Date invoiceDueDate) {
        this.invoiceDueDate = invoiceDueDate;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getAdjustedAmountExTax() {
        return adjustedAmountExTax;
    }

    public void setAdjustedAmountExTax(String adjustedAmountExTax) {
        this.adjustedAmountExTax = adjustedAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getWorkUnderTaken() {
        return workUnderTaken;
    }

    public void setWorkUnderTaken(String workUnderTaken) {
        this.workUnderTaken = workUnderTaken;
    }

    public String getBillingAddressCountry() {
        return billingAddressCountry;
    }

    public void setBillingAddressCountry(String billingAddressCountry) {
        this.billingAddressCountry = billingAddressCountry;
    }

    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public String getBillingAddressPostcode() {
        return billingAddressPostcode;
    }

    public void setBillingAddressPostcode(String billingAddressPostcode) {
        this.billingAddressPostcode = billingAddressPostcode;
    }

    public String getBillingAddressState() {
        return billingAddressState;
    }

    public void setBillingAddressState(String billingAddressState) {
        this.billingAddressState = billingAddressState;
    }

    public String getBillingAddressSuburb() {
        return billingAddressSuburb;
    }

    public void setBillingAddressSuburb(String billingAddressSuburb) {
        this.billingAddressSuburb = billingAddressSuburb;
    }

    public String getSiteAddressCountry() {
        return siteAddressCountry;
    }

    public void setSiteAddressCountry(String siteAddressCountry) {
        this.siteAddressCountry = siteAddressCountry;
    }

    public String getSiteAddressLine1() {
        return siteAddressLine1;
    }

    public void setSiteAddressLine1(String siteAddressLine1) {
        this.siteAddressLine1 = siteAddressLine1;
    }

    public String getSiteAddressLine2() {
        return siteAddressLine2;
    }

    public void setSiteAddressLine2(String siteAddressLine2) {
        this.siteAddressLine2 = siteAddressLine2;
    }

    public String getSiteAddressPostcode() {
        return siteAddressPostcode;
    }

    public void setSiteAddressPostcode(String siteAddressPostcode) {
        this.siteAddressPostcode = siteAddressPostcode;
    }

    public String getSiteAddressState() {
        return siteAddressState;
    }

    public void setSiteAddressState(String siteAddressState) {
        this.siteAddressState = siteAddressState;
    }

    public String getSiteAddressSuburb() {
        return siteAddressSuburb;
    }

    public void setSiteAddressSuburb(String siteAddressSuburb) {
        this.siteAddressSuburb = siteAddressSuburb;
    }

    public Integer getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public Boolean getNeedsToBePosted() {
        return needsToBePosted;
    }

    public void setNeedsToBePosted(Boolean needsToBePosted) {
        this.needsToBePosted = needsToBePosted;
    }

    public Boolean getNeedsToBeEmailed() {
        return needsToBeEmailed;
    }

    public void setNeedsToBeEmailed(Boolean needsToBeEmailed) {
        this.needsToBeEmailed = needsToBeEmailed;
    }

    public String getReportFormat() {
        return reportFormat;
    }

    public void setReportFormat(String reportFormat) {
        this.reportFormat = reportFormat;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getPostedOn() {
        return postedOn;
    }

    public void setPostedOn(Date postedOn) {
        this.postedOn = postedOn;
    }

    public Date getEmailedOn() {
        return emailedOn;
    }

    public void setEmailedOn(Date emailedOn) {
        this.emailedOn = emailedOn;
    }

    public Date getInvoiceSignatureDate() {
        return invoiceSignatureDate;
    }

    public void setInvoiceSignatureDate(Date invoiceSignatureDate) {
        this.invoiceSignatureDate = invoiceSignatureDate;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public String getSiteCustomerID() {
        return siteCustomerID;
    }

    public void setSiteCustomerID(String siteCustomerID) {
        this.siteCustomerID = siteCustomerID;
    }

    public String getSiteContactID() {
        return siteContactID;
    }

    public void setSiteContactID(String siteContactID) {
        this.siteContactID = siteContactID;
    }

    public String getBillingCustomerID() {
        return billingCustomerID;
    }

    public void setBillingCustomerID(String billingCustomerID) {
        this.billingCustomerID = billingCustomerID;
    }

    public String getBillingContactID() {
        return billingContactID;
    }

    public void setBillingContactID(String billingContactID) {
        this.billingContactID = billingContactID;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getPaymentTermID() {
        return paymentTermID;
    }

    public void setPaymentTermID(String paymentTermID) {
        this.paymentTermID = paymentTermID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getSiteCustomerObj() {
        // Reads the id once so the check, the load and the cache all use the same key. It loads
        // through the session only when nothing has been resolved yet or the id has changed, then
        // stores the object and its key under this object's lock.
        String __key = this.siteCustomerID;
        // != compares String references, not contents. The cache is reused only while
        // siteCustomerID is the same String object that was resolved, and a null id never counts
        // as resolved, so each call loads again.
        if (siteCustomerObj__resolvedKey == null || siteCustomerObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            // The load runs outside the lock. Two threads can both load, and whichever assigns
            // last wins.
            Customer siteCustomerObjNew = targetDao.load(__key);
            synchronized (this) {
                siteCustomerObj = siteCustomerObjNew;
                siteCustomerObj__resolvedKey = __key;
            }
        }
        return siteCustomerObj;
    }

    /**
     * Sets the object, its id and the resolved key together, so the next get returns this object
     * without a load. Passing null clears the id.
     */
    public void setSiteCustomerObj(Customer siteCustomerObj) {
        synchronized (this) {
            this.siteCustomerObj = siteCustomerObj;
            siteCustomerID = siteCustomerObj == null ? null : siteCustomerObj.getCustomerID();
            siteCustomerObj__resolvedKey = siteCustomerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CustomerContact getSiteCustomerContactObj() {
        // Same lazy-load and reference-compare pattern as getSiteCustomerObj, keyed on
        // siteContactID and loaded through the customer contact DAO.
        String __key = this.siteContactID;
        if (siteCustomerContactObj__resolvedKey == null || siteCustomerContactObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerContactDao targetDao = daoSession.getCustomerContactDao();
            CustomerContact siteCustomerContactObjNew = targetDao.load(__key);
            synchronized (this) {
                siteCustomerContactObj = siteCustomerContactObjNew;
                siteCustomerContactObj__resolvedKey = __key;
            }
        }
        return siteCustomerContactObj;
    }

    /**
     * Writes the contact's getCustomerContactID into siteContactID and marks it resolved. Null
     * clears the link.
     */
    public void setSiteCustomerContactObj(CustomerContact siteCustomerContactObj) {
        synchronized (this) {
            this.siteCustomerContactObj = siteCustomerContactObj;
            siteContactID = siteCustomerContactObj == null ? null : siteCustomerContactObj.getCustomerContactID();
            siteCustomerContactObj__resolvedKey = siteContactID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getBillingCustomerObj() {
        // Same pattern, keyed on billingCustomerID. This is a separate cache from the site
        // customer, even when both ids are equal.
        String __key = this.billingCustomerID;
        if (billingCustomerObj__resolvedKey == null || billingCustomerObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer billingCustomerObjNew = targetDao.load(__key);
            synchronized (this) {
                billingCustomerObj = billingCustomerObjNew;
                billingCustomerObj__resolvedKey = __key;
            }
        }
        return billingCustomerObj;
    }

    public void setBillingCustomerObj(Customer billingCustomerObj) {
        synchronized (this) {
            this.billingCustomerObj = billingCustomerObj;
            billingCustomerID = billingCustomerObj == null ? null : billingCustomerObj.getCustomerID();
            billingCustomerObj__resolvedKey = billingCustomerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CustomerContact getBillingCustomerContactObj() {
        // Same pattern, keyed on billingContactID.
        String __key = this.billingContactID;
        if (billingCustomerContactObj__resolvedKey == null || billingCustomerContactObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerContactDao targetDao = daoSession.getCustomerContactDao();
            CustomerContact billingCustomerContactObjNew = targetDao.load(__key);
            synchronized (this) {
                billingCustomerContactObj = billingCustomerContactObjNew;
                billingCustomerContactObj__resolvedKey = __key;
            }
        }
        return billingCustomerContactObj;
    }

    public void setBillingCustomerContactObj(CustomerContact billingCustomerContactObj) {
        synchronized (this) {
            this.billingCustomerContactObj = billingCustomerContactObj;
            billingContactID = billingCustomerContactObj == null ? null : billingCustomerContactObj.getCustomerContactID();
            billingCustomerContactObj__resolvedKey = billingContactID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Job getJobObj() {
        // Same pattern, keyed on jobID and loaded through the job DAO.
        String __key = this.jobID;
        if (jobObj__resolvedKey == null || jobObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobObjNew = targetDao.load(__key);
            synchronized (this) {
                jobObj = jobObjNew;
                jobObj__resolvedKey = __key;
            }
        }
        return jobObj;
    }

    /**
     * Keeps jobID in step with the given job. getJobNumber and getJobSectionName read jobID, so
     * they follow this change.
     */
    public void setJobObj(Job jobObj) {
        synchronized (this) {
            this.jobObj = jobObj;
            jobID = jobObj == null ? null : jobObj.getJobID();
            jobObj__resolvedKey = jobID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PaymentTerm getPaymentTermObj() {
        // Same pattern, keyed on paymentTermID.
        String __key = this.paymentTermID;
        if (paymentTermObj__resolvedKey == null || paymentTermObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PaymentTermDao targetDao = daoSession.getPaymentTermDao();
            PaymentTerm paymentTermObjNew = targetDao.load(__key);
            synchronized (this) {
                paymentTermObj = paymentTermObjNew;
                paymentTermObj__resolvedKey = __key;
            }
        }
        return paymentTermObj;
    }

    public void setPaymentTermObj(PaymentTerm paymentTermObj) {
        synchronized (this) {
            this.paymentTermObj = paymentTermObj;
            paymentTermID = paymentTermObj == null ? null : paymentTermObj.getPaymentTermID();
            paymentTermObj__resolvedKey = paymentTermID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getUserObj() {
        // Same pattern, keyed on userID, which is also what getAssignedUserID returns.
        String __key = this.userID;
        if (userObj__resolvedKey == null || userObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userObjNew = targetDao.load(__key);
            synchronized (this) {
                userObj = userObjNew;
                userObj__resolvedKey = __key;
            }
        }
        return userObj;
    }

    public void setUserObj(User userObj) {
        synchronized (this) {
            this.userObj = userObj;
            userID = userObj == null ? null : userObj.getUserID();
            userObj__resolvedKey = userID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Company getCompany() {
        // Same pattern, keyed on companyID.
        String __key = this.companyID;
        if (company__resolvedKey == null || company__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CompanyDao targetDao = daoSession.getCompanyDao();
            Company companyNew = targetDao.load(__key);
            synchronized (this) {
                company = companyNew;
                company__resolvedKey = __key;
            }
        }
        return company;
    }

    public void setCompany(Company company) {
        synchronized (this) {
            this.company = company;
            companyID = company == null ? null : company.getCompanyID();
            company__resolvedKey = companyID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession gets a non-null session, so this check fails for any
        // entity that was never attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Reloads this object's fields through the DAO. Like delete, it needs an attached entity.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Writes the current field values through the DAO. Fields that are only held in memory,
        // like jobDescription, are part of the object but not among the constructor's stored
        // columns.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public Date getCompleted() {
        return completed;
    }

    public void setCompleted(Date completed) {
        this.completed = completed;
    }

    public String getSiteAddressLine3() {
        return siteAddressLine3;
    }

    public void setSiteAddressLine3(String siteAddressLine3) {
        this.siteAddressLine3 = siteAddressLine3;
    }

    public String getBillingAddressLine3() {
        return billingAddressLine3;
    }

    public void setBillingAddressLine3(String billingAddressLine3) {
        this.billingAddressLine3 = billingAddressLine3;
    }

    public String getSignedOffStatement() {
        return signedOffStatement;
    }

    public void setSignedOffStatement(String signedOffStatement) {
        this.signedOffStatement = signedOffStatement;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public String getQuoteNumber() {
        return quoteNumber;
    }

    public void setQuoteNumber(String quoteNumber) {
        this.quoteNumber = quoteNumber;
    }

    /**
     * The invoice is made out for the user it was raised by.
     */
    @Override
    public String getAssignedUserID() {
        return userID;
    }

    @Override
    public String getJobNumber() {
        // Looks the number up through the job API by jobID instead of going through the cached
        // jobObj, so it needs no session. It runs again on every call.
        return AscoraApp.getJobApi().getJobNumber(jobID);
    }

    public String getJobSectionName() {
        // Same lookup by jobID as getJobNumber.
        return AscoraApp.getJobApi().getJobSectionName(jobID);
    }

    @Override
    public String getAddressLine1() {
        // The generic address getters inherited from the base entity return the site address,
        // never the billing address.
        return siteAddressLine1;
    }

    @Override
    public String getAddressLine2() {
        return siteAddressLine2;
    }

    @Override
    public String getAddressLine3() {
        return siteAddressLine3;
    }

    @Override
    public String getAddressSuburb() {
        return siteAddressSuburb;
    }

    @Override
    public String getAddressState() {
        return siteAddressState;
    }

    @Override
    public String getAddressPostcode() {
        return siteAddressPostcode;
    }

    @Override
    public String getAddressCountry() {
        return siteAddressCountry;
    }

    public boolean isZeroChargeLabour() {
        // A null flag counts as false, so callers get a primitive without the unboxing risk of
        // getIsZeroChargeLabour.
        return isZeroChargeLabour != null && isZeroChargeLabour;
    }

    public boolean isZeroChargeSupplies() {
        // Null also counts as false here.
        return isZeroChargeSupplies != null && isZeroChargeSupplies;
    }

    public String getSiteCustomerName() {
        Customer customer = getSiteCustomerObj();
        // Returns an empty string when no customer is linked or found. It can still throw
        // DaoException if the relation has to be loaded while the entity is detached.
        return customer == null ? "" : customer.getCustomerName();
    }

    public String getInvoiceNumberDisplay() {
        // Null becomes an empty string so display code needn't check for null.
        return invoiceNumber == null ? "" : invoiceNumber;
    }

    public PricingMethodEnum getPricingMethodEnum() {
        // Converts on every call. What a null pricingMethod produces is up to fromInt.
        return PricingMethodEnum.fromInt(pricingMethod);
    }

    public boolean isFixedPrice() {
        // Enum comparison by identity, so only the FIXED_PRICES constant matches.
        return getPricingMethodEnum() == PricingMethodEnum.FIXED_PRICES;
    }

    public List<InvoiceSupply> getInvoiceSupplies() {
        // Queries again on each call with no caching. Methods that loop over these lists, such as
        // getTotalPayments and requiresSync, run a query for each list they read.
        return AscoraApp.getInvoiceSupplyApi().getInvoiceSupplies(invoiceID);
    }

    public List<InvoiceKit> getInvoiceKits() {
        return AscoraApp.getInvoiceKitApi().getInvoiceKits(invoiceID);
    }

    public List<InvoiceLabourItem> getInvoiceLabourItems() {
        return AscoraApp.getInvoiceLabourApi().getInvoiceLabourItems(invoiceID);
    }

    public List<InvoiceCalloutFee> getInvoiceCalloutFees() {
        return AscoraApp.getInvoiceCalloutFee().getInvoiceCalloutFees(invoiceID);
    }

    public List<Payment> getPayments() {
        return AscoraApp.getPaymentsApi().getPayments(invoiceID);
    }

    @Override
    public List<AscSupplyItemCalc> getSupplies() {
        // Unchecked cast through a raw List. No element is checked here, so an element of another
        // type would only fail with ClassCastException when read as an AscSupplyItemCalc.
        return (List<AscSupplyItemCalc>) (List) getInvoiceSupplies();
    }

    @Override
    public List<AscSupplyItemCalc> getKits() {
        // Kits are exposed as the same supply-item type as supplies.
        return (List<AscSupplyItemCalc>) (List) getInvoiceKits();
    }

    @Override
    public List<AscLabourItemCalc> getLabourItems() {
        // Same unchecked raw-List cast, to the labour-item calculation type.
        return (List<AscLabourItemCalc>) (List) getInvoiceLabourItems();
    }

    @Override
    public List<AscCalloutFeeCalc> getCalloutFees() {
        // Same unchecked raw-List cast, to the callout-fee calculation type.
        return (List<AscCalloutFeeCalc>) (List) getInvoiceCalloutFees();
    }

    public IAscBooking toIAscBooking() {
        // All the conversion happens in the helper's companion. This method only passes itself in.
        return InvoiceToBookingHelper.Companion.convert(this);
    }

    /*
     * Amounts: totalAmountExTax is the sum of the invoice's items, adjustedAmountExTax the amount
     * charged after any manual adjustment, and totalTax the tax on the adjusted amount. The
     * difference between the first two is the discount.
     */

    private BigDecimal getTotalInc() {
        // Uses the adjusted amount, not totalAmountExTax. For example, adjusted "100.00" plus tax
        // "10.00" gives 110.00.
        return new AscDecimal(adjustedAmountExTax).add(new AscDecimal(totalTax));
    }

    /**
     * The amount charged including tax, with two decimals.
     */
    public String getTotalAmountIncTax() {
        // Every inc-tax formatter and getBalance build on getTotalInc, so they all reflect the
        // adjusted amount.
        return AscCalc.FMT_2_DEC_PLACE.format(getTotalInc());
    }

    public String getTotalAmountIncTaxFormatted() {
        // Alias of getTotalAmountIncTax.
        return getTotalAmountIncTax();
    }

    public String getTotalIncFormatted() {
        // A second alias of getTotalAmountIncTax.
        return getTotalAmountIncTax();
    }

    public String getTotalAmountExTaxFormatted() {
        // Despite its name, this formats adjustedAmountExTax, not the totalAmountExTax field.
        return AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(adjustedAmountExTax));
    }

    public String getTotalExFormatted() {
        // Alias of getTotalAmountExTaxFormatted, so it also uses the adjusted amount.
        return getTotalAmountExTaxFormatted();
    }

    public String getTotalIncCurrency() {
        // The same total as getTotalAmountIncTax, but rendered with AscCalc's currency formatter
        // instead of the two-decimal format.
        return AscCalc.toDisplayCurrancy(getTotalInc());
    }

    public String getTotalTaxCurrency() {
        // Shows the stored totalTax as is. Nothing here recomputes it.
        return AscCalc.toDisplayCurrancy(new AscDecimal(totalTax));
    }

    public String getAdjustedAmountExTaxCurrency() {
        return AscCalc.toDisplayCurrancy(new AscDecimal(adjustedAmountExTax));
    }

    /**
     * The items' total before adjustment, with the tax on it when taxInclusive.
     */
    public String getSubTotalCurrency(boolean taxInclusive) {
        return AscCalc.toDisplayCurrancy(getSubTotal(taxInclusive));
    }

    private BigDecimal getSubTotal(boolean taxInclusive) {
        // Starts from the unadjusted items total.
        BigDecimal subTotal = new AscDecimal(totalAmountExTax);
        // When taxInclusive, the tax is computed by AscCalc.countTotalTax from totalAmountExTax
        // rather than taken from the stored totalTax.
        return taxInclusive ? subTotal.add(AscCalc.countTotalTax(totalAmountExTax, true)) : subTotal;
    }

    public String getDiscountExTaxCurrency() {
        // Items total minus adjusted amount. For example, 120.00 - 100.00 = 20.00. It is negative
        // when the adjusted amount is above the items total.
        return AscCalc.toDisplayCurrancy(getSubTotal(false).subtract(new AscDecimal(adjustedAmountExTax)));
    }

    public String getDiscountIncTaxCurrency() {
        // (totalAmountExTax + computed tax) minus (adjusted + stored totalTax). The two tax
        // figures come from different sources, so this can differ from the ex-tax discount by more
        // than the tax on it.
        return AscCalc.toDisplayCurrancy(getSubTotal(true).subtract(getTotalInc()));
    }

    public BigDecimal getTotalPayments() {
        // Starts at zero, so an invoice with no payments totals 0.
        BigDecimal total = BigDecimal.ZERO;
        for (Payment payment : getPayments()) {
            // Each payment's amount string is parsed separately. The list is fetched anew on every
            // call.
            total = total.add(new AscDecimal(payment.getAmount()));
        }
        return total;
    }

    public String getTotalPaymentsFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getTotalPayments());
    }

    /**
     * What is still to be paid: the amount charged including tax less the payments made.
     */
    public BigDecimal getBalance() {
        // For example, a total of 110.00 with payments of 50.00 and 60.00 leaves 0.00. Overpayment
        // gives a negative balance.
        return getTotalInc().subtract(getTotalPayments());
    }

    public String getBalanceFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getBalance());
    }

    public boolean isOutstanding() {
        // compareTo ignores scale, so 0 and 0.00 both count as settled. Only a strictly positive
        // balance is outstanding.
        return getBalance().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Outstanding after its due date has passed.
     */
    public boolean isOverdue() {
        // The balance is checked before the due date, so the payments are queried even when there
        // is no due date. A null due date is never overdue, and the due date must be strictly
        // before the current time.
        return isOutstanding() && invoiceDueDate != null && invoiceDueDate.before(new Date());
    }

    /**
     * True when no sync has happened yet, or when the invoice or any of its supplies, kits, labour
     * items, callout fees or payments was changed locally after the last sync.
     */
    public boolean requiresSync() {
        // A null last sync time is treated as never synced, so everything needs syncing.
        Date lastTimeSync = AscoraApp.getConnectionApi().lastTimeSync();
        if (lastTimeSync == null) return true;

        // The invoice's own timestamp is checked first. After that, the child lists are queried in
        // order, and the method returns at the first newer timestamp, so later lists are fetched
        // only when the earlier ones show no change.
        if (isAfter(localModifiedOn, lastTimeSync)) return true;
        for (InvoiceSupply item : getInvoiceSupplies()) {
            if (isAfter(item.getLocalModifiedOn(), lastTimeSync)) return true;
        }
        for (InvoiceKit item : getInvoiceKits()) {
            if (isAfter(item.getLocalModifiedOn(), lastTimeSync)) return true;
        }
        for (InvoiceLabourItem item : getInvoiceLabourItems()) {
            if (isAfter(item.getLocalModifiedOn(), lastTimeSync)) return true;
        }
        for (InvoiceCalloutFee item : getInvoiceCalloutFees()) {
            if (isAfter(item.getLocalModifiedOn(), lastTimeSync)) return true;
        }
        for (Payment item : getPayments()) {
            if (isAfter(item.getLocalModifiedOn(), lastTimeSync)) return true;
        }
        return false;
    }

    private static boolean isAfter(Date modifiedOn, Date lastTimeSync) {
        // A null timestamp counts as unchanged, and one equal to the sync time is not after it, so
        // only strictly later edits count.
        return modifiedOn != null && modifiedOn.after(lastTimeSync);
    }

}
