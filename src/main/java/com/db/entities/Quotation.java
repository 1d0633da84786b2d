package com.db.entities;

import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * The session, DAO and resolved-key fields are transient, so a deserialized copy is detached and
 * its relation objects reload on first access once a session is set again.
 */
public class Quotation extends AscCheckable implements Serializable, IAscBooking, AddressEntity {

    private String quotationID;
    private String quotationNumber;
    private String name;
    /**
     * Integer code turned into a QuotationStatusEnum by getQuotationStatusEnum and
     * getQuotationStatusName; getJobStatus depends on the CONVERTED_TO_JOB and LOST values.
     */
    private Integer quotationStatus;
    private Integer quotationExtraStatus;
    private String quoteDescription;
    private String templatedFromJob;
    private java.util.Date validToDate;
    private java.util.Date quotationDate;
    private java.util.Date quotationCloseDate;
    /**
     * Returned unchanged by isCompleted(), which isLocked and getJobStatus both rely on.
     */
    private Boolean isCompleted;
    private Boolean isSignedOff;
    /**
     * Null counts as false in isZeroChargeSupplies; the same holds for the labour flag below it.
     */
    private Boolean isZeroChargeSupplies;
    private Boolean isZeroChargeLabour;
    private String purchaseOrderNumber;
    /**
     * Integer code turned into a PricingMethodEnum; isFixedPrice, isSection and isStage each
     * compare the converted value against one constant.
     */
    private Integer pricingMethod;
    /**
     * Kept as text and parsed into AscDecimal only when the totals are summed or formatted.
     */
    private String totalAmountExTax;
    private String totalTax;
    /**
     * hasParent tests this for null only, so an empty string still counts as having a parent.
     */
    private String parentQuoteID;
    private Integer displayOrder;
    private String addressLine1;
    private String addressLine2;
    private String addressSuburb;
    private String addressCountry;
    private String addressPostcode;
    private String addressState;
    /**
     * Latitude and longitude are text; an empty value or the exact string "0" counts as absent in
     * hasLatitudeAndLongitude.
     */
    private String addressLatitude;
    private String addressLongitude;
    /**
     * Null counts as not archived in isArchived.
     */
    private Boolean archived;
    private java.util.Date archivedOn;
    private String archivedBy;
    private java.util.Date createdOn;
    private String createdBy;
    /**
     * Compared against the last sync time in requiresSync; a null value never marks the quotation
     * as changed.
     */
    private java.util.Date localModifiedOn;
    private String lastModifiedByUser;
    private String createdByUserID;
    private String teamID;
    private String clientOrderNumber;
    private Boolean inheritAddress;
    private String assignedToUserID;
    private String siteCustomerID;
    private String siteContactID;
    private String billingCustomerID;
    private String billingContactID;
    private String jobTypeID;
    private String priorityID;
    private String companyID;
    /**
     * Cached relation object; each of these eight fields is paired with a resolvedKey field that
     * records which ID it was loaded for.
     */
    private Company company;
    private User assignedToUser;
    private Customer siteCustomer;
    private CustomerContact siteContact;
    private Customer billingCustomer;
    private CustomerContact billingContact;
    private JobType jobType;
    private Priority priority;
    private String customStateID;
    private String stageID;
    private int classification;

    /**
     * Null means not looked up yet; isUnscheduled fills it from the booking API and
     * setCachedIsUnscheduled can overwrite or clear it.
     */
    private Boolean cachedIsUnscheduled;
    /**
     * Metres to the device, truncated to int by updateDistance; the value -2 makes
     * hasValidPreviousDistance report the cache as invalid.
     */
    private int distance;
    /**
     * Time of the last distance calculation; null means none has run, so the next getDistance
     * tries to compute one.
     */
    private DateTime distanceModifiedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuotationDao myDao;

    /**
     * Holds the ID the cached relation object was loaded for; a getter reloads whenever this
     * differs from the current foreign-key field, and the seven keys below work the same way for
     * their relations.
     */
    private transient String assignedToUser__resolvedKey;

    private transient String siteCustomer__resolvedKey;

    private transient String siteContact__resolvedKey;

    private transient String billingCustomer__resolvedKey;

    private transient String billingContact__resolvedKey;

    private transient String jobType__resolvedKey;

    private transient String priority__resolvedKey;

    private transient String company__resolvedKey;


    /**
     * Every field starts null, zero or false, and the entity is detached until __setDaoSession is
     * called.
     */
    public Quotation() {
    }

    /**
     * Only the key is set; relations, caches and the DAO session are left for later.
     */
    public Quotation(String quotationID) {
        this.quotationID = quotationID;
    }

    @Override
    public String getID() {
        return quotationID;
    }

    /**
     * Sets the stored columns only. Relation objects, resolved keys, the session and the distance
     * and unscheduled caches stay unset, so the first relation access goes to the DAO.
     */
    public Quotation(String quotationID, String quotationNumber, String name, Integer quotationStatus, Integer quotationExtraStatus, String quoteDescription, String templatedFromJob, java.util.Date validToDate, java.util.Date quotationDate, java.util.Date quotationCloseDate, Boolean isCompleted, Boolean isSignedOff, Boolean isZeroChargeSupplies, Boolean isZeroChargeLabour, String purchaseOrderNumber, Integer pricingMethod, String totalAmountExTax, String totalTax, String parentQuoteID, Integer displayOrder, String addressLine1, String addressLine2, String addressSuburb, String addressCountry, String addressPostcode, String addressState, String addressLatitude, String addressLongitude, Boolean archived, java.util.Date archivedOn, String archivedBy, java.util.Date createdOn, String createdBy, java.util.Date localModifiedOn, String lastModifiedByUser, String createdByUserID, String teamID, String clientOrderNumber, Boolean inheritAddress, String assignedToUserID, String siteCustomerID, String siteContactID, String billingCustomerID, String billingContactID, String jobTypeID, String priorityID, String companyID, String customStateID, String stageID, int classification) {
        this.quotationID = quotationID;
        this.quotationNumber = quotationNumber;
        this.name = name;
        this.quotationStatus = quotationStatus;
        this.quotationExtraStatus = quotationExtraStatus;
        this.quoteDescription = quoteDescription;
        this.templatedFromJob = templatedFromJob;
        this.validToDate = validToDate;
        this.quotationDate = quotationDate;
        this.quotationCloseDate = quotationCloseDate;
        this.isCompleted = isCompleted;
        this.isSignedOff = isSignedOff;
        this.isZeroChargeSupplies = isZeroChargeSupplies;
        this.isZeroChargeLabour = isZeroChargeLabour;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.pricingMethod = pricingMethod;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.parentQuoteID = parentQuoteID;
        this.displayOrder = displayOrder;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressSuburb = addressSuburb;
        this.addressCountry = addressCountry;
        this.addressPostcode = addressPostcode;
        this.addressState = addressState;
        this.addressLatitude = addressLatitude;
        this.addressLongitude = addressLongitude;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.localModifiedOn = localModifiedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.createdByUserID = createdByUserID;
        this.teamID = teamID;
        this.clientOrderNumber = clientOrderNumber;
        this.inheritAddress = inheritAddress;
        this.assignedToUserID = assignedToUserID;
        this.siteCustomerID = siteCustomerID;
        this.siteContactID = siteContactID;
        this.billingCustomerID = billingCustomerID;
        this.billingContactID = billingContactID;
        this.jobTypeID = jobTypeID;
        this.priorityID = priorityID;
        this.companyID = companyID;
        this.customStateID = customStateID;
        this.stageID = stageID;
        this.classification = classification;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the session, so passing null detaches the entity for delete,
        // refresh and update as well as for relation loading.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuotationDao() : null;
    }

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getQuotationNumber() {
        return quotationNumber;
    }

    public void setQuotationNumber(String quotationNumber) {
        this.quotationNumber = quotationNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuotationStatus() {
        return quotationStatus;
    }

    public void setQuotationStatus(Integer quotationStatus) {
        this.quotationStatus = quotationStatus;
    }

    public Integer getQuotationExtraStatus() {
        return quotationExtraStatus;
    }

    public void setQuotationExtraStatus(Integer quotationExtraStatus) {
        this.quotationExtraStatus = quotationExtraStatus;
    }

    public String getQuoteDescription() {
        return quoteDescription;
    }

    public void setQuoteDescription(String quoteDescription) {
        this.quoteDescription = quoteDescription;
    }

    public String getTemplatedFromJob() {
        return templatedFromJob;
    }

    public void setTemplatedFromJob(String templatedFromJob) {
        this.templatedFromJob = templatedFromJob;
    }

    public java.util.Date getValidToDate() {
        return validToDate;
    }

    public void setValidToDate(java.util.Date validToDate) {
        this.validToDate = validToDate;
    }

    public java.util.Date getQuotationDate() {
        return quotationDate;
    }

    public void setQuotationDate(java.util.Date quotationDate) {
        this.quotationDate = quotationDate;
    }

    public java.util.Date getQuotationCloseDate() {
        return quotationCloseDate;
    }

    public void setQuotationCloseDate(java.util.Date quotationCloseDate) {
        this.quotationCloseDate = quotationCloseDate;
    }

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public Boolean getIsSignedOff() {
        return isSignedOff;
    }

    public void setIsSignedOff(Boolean isSignedOff) {
        this.isSignedOff = isSignedOff;
    }

    public Boolean getIsZeroChargeSupplies() {
        return isZeroChargeSupplies;
    }

    public void setIsZeroChargeSupplies(Boolean isZeroChargeSupplies) {
        this.isZeroChargeSupplies = isZeroChargeSupplies;
    }

    public Boolean getIsZeroChargeLabour() {
        return isZeroChargeLabour;
    }

    public void setIsZeroChargeLabour(Boolean isZeroChargeLabour) {
        this.isZeroChargeLabour = isZeroChargeLabour;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public Integer getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getParentQuoteID() {
        return parentQuoteID;
    }

    public void setParentQuoteID(String parentQuoteID) {
        this.parentQuoteID = parentQuoteID;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressSuburb() {
        return addressSuburb;
    }

    public void setAddressSuburb(String addressSuburb) {
        this.addressSuburb = addressSuburb;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public String getAddressPostcode() {
        return addressPostcode;
    }

    public void setAddressPostcode(String addressPostcode) {
        this.addressPostcode = addressPostcode;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public String getCreatedByUserID() {
        return createdByUserID;
    }

    public void setCreatedByUserID(String createdByUserID) {
        this.createdByUserID = createdByUserID;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getClientOrderNumber() {
        return clientOrderNumber;
    }

    public void setClientOrderNumber(String clientOrderNumber) {
        this.clientOrderNumber = clientOrderNumber;
    }

    public Boolean getInheritAddress() {
        return inheritAddress;
    }

    public void setInheritAddress(Boolean inheritAddress) {
        this.inheritAddress = inheritAddress;
    }

    public String getAssignedToUserID() {
        return assignedToUserID;
    }

    public void setAssignedToUserID(String assignedToUserID) {
        this.assignedToUserID = assignedToUserID;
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

    public String getJobTypeID() {
        return jobTypeID;
    }

    public void setJobTypeID(String jobTypeID) {
        this.jobTypeID = jobTypeID;
    }

    public String getPriorityID() {
        return priorityID;
    }

    public void setPriorityID(String priorityID) {
        this.priorityID = priorityID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /** To-one relationship, resolved on first access. */
    public User getAssignedToUser() {
        // The key is read once, so the load and the recorded resolved key refer to the same ID
        // even if the field changes partway through.
        String __key = this.assignedToUserID;
        // The != compares String references, not text, so a new String holding the same ID
        // triggers another load. A null ID is never recorded as resolved, so every call with a
        // null ID goes back to the DAO.
        if (assignedToUser__resolvedKey == null || assignedToUser__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The DAO load runs outside the lock; only the pair of assignments below is
            // synchronized, so the object and its key are updated together.
            UserDao targetDao = daoSession.getUserDao();
            User assignedToUserNew = targetDao.load(__key);
            synchronized (this) {
                assignedToUser = assignedToUserNew;
            	assignedToUser__resolvedKey = __key;
            }
        }
        return assignedToUser;
    }

    /**
     * Keeps the object, its ID and the resolved key in step, so the next getAssignedToUser returns
     * this object without a DAO lookup; null clears the ID.
     */
    public void setAssignedToUser(User assignedToUser) {
        synchronized (this) {
            this.assignedToUser = assignedToUser;
            assignedToUserID = assignedToUser == null ? null : assignedToUser.getUserID();
            assignedToUser__resolvedKey = assignedToUserID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getSiteCustomer() {
        // Same lazy pattern as getAssignedToUser, loading by siteCustomerID through CustomerDao.
        String __key = this.siteCustomerID;
        if (siteCustomer__resolvedKey == null || siteCustomer__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer siteCustomerNew = targetDao.load(__key);
            synchronized (this) {
                siteCustomer = siteCustomerNew;
            	siteCustomer__resolvedKey = __key;
            }
        }
        return siteCustomer;
    }

    /**
     * Updates siteCustomerID and the resolved key together, so the next get does not reload.
     */
    public void setSiteCustomer(Customer siteCustomer) {
        synchronized (this) {
            this.siteCustomer = siteCustomer;
            siteCustomerID = siteCustomer == null ? null : siteCustomer.getCustomerID();
            siteCustomer__resolvedKey = siteCustomerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CustomerContact getSiteContact() {
        // Same lazy pattern, loading the site contact through CustomerContactDao.
        String __key = this.siteContactID;
        if (siteContact__resolvedKey == null || siteContact__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerContactDao targetDao = daoSession.getCustomerContactDao();
            CustomerContact siteContactNew = targetDao.load(__key);
            synchronized (this) {
                siteContact = siteContactNew;
            	siteContact__resolvedKey = __key;
            }
        }
        return siteContact;
    }

    public void setSiteContact(CustomerContact siteContact) {
        synchronized (this) {
            this.siteContact = siteContact;
            siteContactID = siteContact == null ? null : siteContact.getCustomerContactID();
            siteContact__resolvedKey = siteContactID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Customer getBillingCustomer() {
        // Same lazy pattern as the site customer; both relations read from CustomerDao but each
        // keeps its own cache and key.
        String __key = this.billingCustomerID;
        if (billingCustomer__resolvedKey == null || billingCustomer__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer billingCustomerNew = targetDao.load(__key);
            synchronized (this) {
                billingCustomer = billingCustomerNew;
            	billingCustomer__resolvedKey = __key;
            }
        }
        return billingCustomer;
    }

    public void setBillingCustomer(Customer billingCustomer) {
        synchronized (this) {
            this.billingCustomer = billingCustomer;
            billingCustomerID = billingCustomer == null ? null : billingCustomer.getCustomerID();
            billingCustomer__resolvedKey = billingCustomerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CustomerContact getBillingContact() {
        // Same lazy pattern, loading the billing contact through CustomerContactDao.
        String __key = this.billingContactID;
        if (billingContact__resolvedKey == null || billingContact__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerContactDao targetDao = daoSession.getCustomerContactDao();
            CustomerContact billingContactNew = targetDao.load(__key);
            synchronized (this) {
                billingContact = billingContactNew;
            	billingContact__resolvedKey = __key;
            }
        }
        return billingContact;
    }

    public void setBillingContact(CustomerContact billingContact) {
        synchronized (this) {
            this.billingContact = billingContact;
            billingContactID = billingContact == null ? null : billingContact.getCustomerContactID();
            billingContact__resolvedKey = billingContactID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public JobType getJobType() {
        // Same lazy pattern, loading the job type through JobTypeDao.
        String __key = this.jobTypeID;
        if (jobType__resolvedKey == null || jobType__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobTypeDao targetDao = daoSession.getJobTypeDao();
            JobType jobTypeNew = targetDao.load(__key);
            synchronized (this) {
                jobType = jobTypeNew;
            	jobType__resolvedKey = __key;
            }
        }
        return jobType;
    }

    public void setJobType(JobType jobType) {
        synchronized (this) {
            this.jobType = jobType;
            jobTypeID = jobType == null ? null : jobType.getJobTypeID();
            jobType__resolvedKey = jobTypeID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Priority getPriority() {
        // Same lazy pattern, loading through PriorityDao; getPriorityName relies on this method.
        String __key = this.priorityID;
        if (priority__resolvedKey == null || priority__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriorityDao targetDao = daoSession.getPriorityDao();
            Priority priorityNew = targetDao.load(__key);
            synchronized (this) {
                priority = priorityNew;
            	priority__resolvedKey = __key;
            }
        }
        return priority;
    }

    public void setPriority(Priority priority) {
        synchronized (this) {
            this.priority = priority;
            priorityID = priority == null ? null : priority.getPriorityID();
            priority__resolvedKey = priorityID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Company getCompany() {
        // Same lazy pattern, loading the company through CompanyDao.
        String __key = this.companyID;
        if (company__resolvedKey == null || company__resolvedKey != __key) {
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so an entity built with a constructor must be
        // attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getQuotationStatusName() {
        // Converts the stored status code through QuotationStatusEnum.fromInt and returns that
        // enum's text.
        return QuotationStatusEnum.fromInt(getQuotationStatus()).toString();
    }

    @Override
    public Boolean isLinkedToJob() {
        // In booking terms a quotation is never linked to a job here; isLinkedToQuotation below
        // always answers true.
        return false;
    }

    @Override
    public String getId() {
        return quotationID;
    }

    @Override
    public boolean isLinkedToQuotation() {
        return true;
    }

    @Override
    public String getJobId() {
        // Asks the quotation API for the job created from this quotation on every call; returns
        // null when there is none.
        Job linkedJob = AscoraApp.getQuotationApi().getJobCreatedFromQuotation(this);
        return (linkedJob == null) ? null : linkedJob.getJobId();
    }

    @Override
    public String getNumber() {
        return getQuotationNumber();
    }

    /**
     * Suburb address field.
     *
     * @return the suburb
     */
    @Override
    public String getSuburb() {
        return getAddressSuburb();
    }

    /**
     * State address field.
     *
     * @return the state
     */
    @Override
    public String getState() {
        return getAddressState();
    }

    /**
     * Postcode address field.
     *
     * @return the postcode
     */
    @Override
    public String getPostcode() {
        return getAddressPostcode();
    }

    @Override
    public Boolean hasLatitudeAndLongitude() {
        // Both coordinates must be non-empty and must not be exactly "0". For example, latitude
        // "-33.86" with longitude "0" gives false, while "0.0" passes this test.
        return !AscUtils.isEmpty(getAddressLatitude()) &&
                !getAddressLatitude().equals("0") &&
                !AscUtils.isEmpty(getAddressLongitude()) &&
                !getAddressLongitude().equals("0");
    }

    @Override
    public String getAddressOrLatLongForMaps() {
        // With coordinates "-33.86" and "151.2" this returns "-33.86,151.2"; otherwise it falls
        // back to the comma-joined street address.
        return hasLatitudeAndLongitude() ? getAddressLatitude() + "," + getAddressLongitude() : getFullAddress();
    }

    @Override
    public String getAddress() {
        return getAddressLine1();
    }

    @Override
    public boolean isReattendanceRequired() {
        return false;
    }

    @Override
    public String getSummary() {
        return getQuoteDescription();
    }

    public String getFullSiteAddressExLine1() {
        StringBuilder sb = new StringBuilder();

        if (!AscUtils.isEmpty(getSiteAddressSuburb())) {
            sb.append(getSiteAddressSuburb());
            sb.append(", ");
        }
        // Both branches append the postcode the same way, so the state only decides whether its
        // own text comes first.
        if (!AscUtils.isEmpty(getSiteAddressState())) {
            sb.append(getSiteAddressState());
            sb.append(", ");
            if (!AscUtils.isEmpty(getSiteAddressPostcode())) {
                sb.append(getSiteAddressPostcode());
                sb.append(", ");
            }
        } else {
            if (!AscUtils.isEmpty(getSiteAddressPostcode())) {
                sb.append(getSiteAddressPostcode());
                sb.append(", ");
            }
        }

        // The country is shown only when it is set and the current user may see countries.
        // Example: suburb "Richmond", no state, postcode "3121", country set but hidden gives
        // "Richmond, 3121, ", which is trimmed to "Richmond, 3121".
        if (!AscUtils.isEmpty(getSiteAddressCountry()) && canUseCountry()) {
            sb.append(getSiteAddressCountry());
        } else {
            // trim off ", "
            if (sb.length() >= 2) {
                sb.replace(sb.length() - 2, sb.length(), "");
            }
        }

        return sb.toString();
    }

    @Override
    public String getFullAddress() {
        String address = getAddress();
        String address2 = getAddressLine2();
        String suburb = getSuburb();
        String state = getState();
        String postcode = getPostcode();

        return address +
                (AscUtils.isEmpty(address2) ? "" : ", " + address2) +
                (AscUtils.isEmpty(suburb) ? "" : ", " + suburb) +
                (AscUtils.isEmpty(state) ? "" : ", " + state) +
                (AscUtils.isEmpty(postcode) ? "" : " " + postcode);
    }

    @Override
    public void setCachedIsUnscheduled(Boolean isUnscheduled) {
        // Lets a caller prime the cache or reset it; passing null makes the next isUnscheduled
        // query the booking API again.
        cachedIsUnscheduled = isUnscheduled;
    }

    @Override
    public Boolean isUnscheduled() {
        // Queried once from the booking API by quotation ID, then reused until
        // setCachedIsUnscheduled changes it.
        if(cachedIsUnscheduled == null) {
            cachedIsUnscheduled = AscoraApp.getBookingApi().isQuotationUnscheduled(quotationID);
        }
        return cachedIsUnscheduled;
    }

    /**
     * A quotation keeps no billing address of its own, so all billing address members return empty
     * strings.
     */
    @Override
    public String getBillingAddressLine1() {
        return "";
    }

    @Override
    public String getBillingAddressLine2() {
        return "";
    }

    @Override
    public String getBillingAddressLine3() {
        return "";
    }

    @Override
    public String getBillingAddressSuburb() {
        return "";
    }

    @Override
    public String getBillingAddressState() {
        return "";
    }

    @Override
    public String getBillingAddressPostcode() {
        return "";
    }

    @Override
    public String getBillingAddressCountry() {
        return "";
    }

    @Override
    public String getFullBillingAddressExLine1() {
        return "";
    }

    @Override
    public Customer getSiteCustomerObj() {
        // Goes through the lazy relation, so it may load from the DAO or throw when detached; the
        // three related getters below return null instead.
        return getSiteCustomer();
    }

    @Override
    public CustomerContact getSiteCustomerContactObj() {
        return null;
    }

    @Override
    public Customer getBillingCustomerObj() {
        return null;
    }

    @Override
    public CustomerContact getBillingCustomerContactObj() {
        return null;
    }

    /**
     * A quotation carries no booking time, so the time getters return null and the setters ignore
     * their argument.
     */
    @Override
    public Date getTime() {
        return null;
    }

    @Override
    public void setTime(Date time) {

    }

    @Override
    public String getTimeWindow() {
        return null;
    }

    @Override
    public Date getEndTime() {
        return null;
    }

    @Override
    public void setEndTime(Date time) {

    }

    @Override
    public Boolean isLocked() {
        // A quotation counts as locked exactly when it is completed.
        return isCompleted();
    }

    @Override
    public JobStatusEnum getJobStatus() {
        // Checked in order: completed, converted or lost gives COMPLETED before isUnscheduled
        // runs, so such a quotation never queries the booking API here. For example, a lost
        // quotation that is not completed still returns COMPLETED; otherwise an unscheduled one is
        // UNSCHEDULED and anything else is BOOKED.
        if(isCompleted() || (getQuotationStatusEnum() == QuotationStatusEnum.CONVERTED_TO_JOB) || (getQuotationStatusEnum() == QuotationStatusEnum.LOST)) {
            return JobStatusEnum.COMPLETED;
        } else if(isUnscheduled()) {
            return JobStatusEnum.UNSCHEDULED;
        } else {
            return JobStatusEnum.BOOKED;
        }
    }

    public QuotationStatusEnum getQuotationStatusEnum() {
        return QuotationStatusEnum.fromInt(quotationStatus);
    }

    /**
     * Returns the stored pricing method code as a PricingMethodEnum value.
     */
    public PricingMethodEnum getJobPricingMethod() {
        return PricingMethodEnum.fromInt(pricingMethod);
    }

    @Override
    public Boolean isPast() {
        // A quotation has no booking date, so it never falls into the past, today, tomorrow or
        // week buckets below.
        return false;
    }

    @Override
    public Boolean isToday() {
        return false;
    }

    @Override
    public Boolean isTomorrow() {
        return false;
    }

    @Override
    public Boolean isThisWeek() {
        return false;
    }

    @Override
    public Boolean isNextWeek() {
        return false;
    }

    @Override
    public Boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public Boolean isScheduled() {
        // Negates isUnscheduled, so the first call can trigger the booking API lookup.
        return !isUnscheduled();
    }

    @Override
    public Boolean isInProgress() {
        return false;
    }

    @Override
    public String getUser() {
        // Returns the assigned user's ID, not the user object.
        return getAssignedToUserID();
    }

    @Override
    public String getAssignedUserID() {
        return assignedToUserID;
    }

    @Override
    public void setAssignedUserID(String userID) {
        // Writes only the ID; the cached user and its resolved key are left alone, so
        // getAssignedToUser reloads whenever the new ID differs from the resolved one.
        assignedToUserID = userID;
    }

    @Override
    public String getClientOrder() {
        // The booking view gets null here; the stored numbers are read through
        // getClientOrderNumber and getPurchaseOrderNumber.
        return null;
    }

    @Override
    public String getPurchaseOrder() {
        return null;
    }

    public String getPricingMethodName() {
        return PricingMethodEnum.fromInt(getPricingMethod()).toString();
    }

    @Override
    public String getPriorityName() {
        // The first getPriority call may load from the DAO; the second returns the cached object
        // because the key has not changed. Returns an empty string when no priority is linked.
        if (getPriority() == null) {
            return "";
        } else {
            return getPriority().getName();
        }
    }

    @Override
    public boolean isLinkedToLeave() {
        return false;
    }

    /**
     * The line-item lists are fetched through AscoraApp on each call and never cached on the
     * entity, so repeated calls repeat the query.
     */
    public List<QuotationCalloutFee> getQuotationCalloutFees() {
        return AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(getQuotationID());
    }

    public List<QuotationLabourItem> getQuotationLabourItems() {
        return AscoraApp.getQuotationLabourApi().getQuotationLabourItems(getQuotationID());
    }

    public List<QuotationSupply> getQuotationSupplies() {
        return AscoraApp.getSupplyApi().getQuotationSupplies(getQuotationID());
    }

    public List<AscLabourItemCalc> getLabourItems() {
        // The cast through a raw List passes the same list object on under the calculator
        // interface type, with no element conversion or runtime check.
        return (List<AscLabourItemCalc>) (List) getQuotationLabourItems();
    }

    public List<QuotationEquipment> getQuotationEquipment() {
        // getID returns quotationID, so these lookups use the same key as the line-item queries
        // above.
        return AscoraApp.getEquipmentApi().getEquipmentOnQuotation(getID());
    }

    public List<QuotationCheckListItem> getQuotationCheckListItems() {
        return AscoraApp.getCheckListApi().getCheckListItemsForQuotation(getID());
    }

    public List<AscCalloutFeeCalc> getCalloutFees() {
        return (List<AscCalloutFeeCalc>) (List) getQuotationCalloutFees();
    }

    public List<AscSupplyItemCalc> getSupplies() {
        return (List<AscSupplyItemCalc>) (List) getQuotationSupplies();
    }

    public boolean isFixedPrice() {
        // Converts the stored code each time and compares it with one pricing method; isSection
        // and isStage below work the same way.
        return PricingMethodEnum.fromInt(getPricingMethod()).equals(PricingMethodEnum.FIXED_PRICES);
    }

    public boolean isSection() {
        return PricingMethodEnum.fromInt(getPricingMethod()).equals(PricingMethodEnum.SECTIONS);
    }

    public boolean isStage() {
        return PricingMethodEnum.fromInt(getPricingMethod()).equals(PricingMethodEnum.STAGES);
    }

    public boolean hasParent() {
        return getParentQuoteID() != null;
    }

    public boolean hasBookings() {
        // Fetches the full booking list just to test whether it is empty; getBookings below
        // repeats the same query.
        return AscoraApp.getBookingApi().getBookingsForQuotation(getID()).size() != 0;
    }

    public List<Booking> getBookings() {
        return AscoraApp.getBookingApi().getBookingsForQuotation(getID());
    }

    public BigDecimal getTotalAmountIncTax() {
        // Parses both stored strings and adds them; for example "100.00" ex tax and "10.00" tax
        // give 110.00.
        return new AscDecimal(getTotalAmountExTax()).add(new AscDecimal(getTotalTax()));
    }

    public String getTotalAmountIncTaxFormatted() {
        // Formats the summed total with the shared two-decimal formatter; the ex-tax variant below
        // formats the stored ex-tax value alone.
        return AscCalc.FMT_2_DEC_PLACE.format(getTotalAmountIncTax());
    }

    public String getTotalAmountExTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(getTotalAmountExTax()));
    }

    @Override
    public String getSiteCustomerName() {
        // The lazy site-customer relation is resolved once into a local; the result is an empty
        // string when no customer is linked, and the phone and mobile getters below follow the
        // same rule.
        Customer siteCustomer = getSiteCustomer();
        return (siteCustomer == null) ? "" : siteCustomer.getCustomerName();
    }

    public String getBillingCustomerName() {
        Customer billingCustomer = getBillingCustomer();
        return (billingCustomer == null) ? "" : billingCustomer.getCustomerName();
    }

    @Override
    public String getSiteCustomerPhone() {
        Customer siteCustomer = getSiteCustomer();
        return (siteCustomer == null) ? "" : siteCustomer.getPhoneNumber();
    }

    @Override
    public String getSiteCustomerMobile() {
        Customer siteCustomer = getSiteCustomer();
        return (siteCustomer == null) ? "" : siteCustomer.getMobileNumber();
    }

    @Override
    public String getSectionName() {
        // The quotation's name is used as its section name.
        return getName();
    }

    @Override
    public String getSiteAddressLine1() {
        return getAddressLine1();
    }

    @Override
    public String getSiteAddressLine2() {
        return getAddressLine2();
    }

    @Override
    public String getSiteAddressLine3() {
        return "";
    }

    @Override
    public String getSiteAddressSuburb() {
        return getSuburb();
    }

    @Override
    public String getSiteAddressState() {
        return getState();
    }

    @Override
    public String getSiteAddressPostcode() {
        return getPostcode();
    }

    @Override
    public String getSiteAddressCountry() {
        return getAddressCountry();
    }

    private boolean canUseCountry() {
        // Looks up the current user on every call; no user means the country stays hidden.
        User user = AscoraApp.getUserApi().getCurrentUser();
        return (user != null) && user.canSeeCountry();
    }

    public List<QuotationKit> getQuotationKits() {
        return AscoraApp.getQuotationKitApi().getQuotationKits(getID());
    }

    public boolean requiresSync() {
        // Without any recorded sync, everything counts as needing sync.
        Date lastTimeSync = AscoraApp.getConnectionApi().lastTimeSync();
        if (lastTimeSync == null) return true;

        // Checks run from the quotation itself through its kits and their supplies and labour,
        // then supplies, callout fees, labour items and equipment, and return true at the first
        // record modified strictly after the last sync. A record stamped exactly at the sync time,
        // or with no timestamp, does not count.
        if (this.getLocalModifiedOn() != null && this.getLocalModifiedOn().after(lastTimeSync)) {
            return true;
        }

        // Each kit's own supplies and labour items are checked before the next kit, so a change
        // deep in one kit ends the scan early.
        for (QuotationKit quoteKit : getQuotationKits()) {
            if (quoteKit.getLocalModifiedOn() != null &&
                    quoteKit.getLocalModifiedOn().after(lastTimeSync)) {
                return true;
            }
            for (QuotationKitSupply quoteKitSupply : quoteKit.getKitSupplies()) {
                if (quoteKitSupply.getLocalModifiedOn() != null &&
                        quoteKitSupply.getLocalModifiedOn().after(lastTimeSync)) {
                    return true;
                }
            }
            for (QuotationKitLabourItem quoteKitLabour : quoteKit.getKitLabourItems()) {
                if (quoteKitLabour.getLocalModifiedOn() != null &&
                        quoteKitLabour.getLocalModifiedOn().after(lastTimeSync)) {
                    return true;
                }
            }
        }

        for (QuotationSupply quoteSupply : getQuotationSupplies()) {
            if (quoteSupply.getLocalModifiedOn() != null &&
                    quoteSupply.getLocalModifiedOn().after(lastTimeSync)) {
                return true;
            }
        }
        for (QuotationCalloutFee quoteCalloutFee : getQuotationCalloutFees()) {
            if (quoteCalloutFee.getLocalModifiedOn() != null &&
                    quoteCalloutFee.getLocalModifiedOn().after(lastTimeSync)) {
                return true;
            }
        }
        for (QuotationLabourItem quoteLabourItems : getQuotationLabourItems()) {
            if (quoteLabourItems.getLocalModifiedOn() != null &&
                    quoteLabourItems.getLocalModifiedOn().after(lastTimeSync)) {
                return true;
            }
        }
        for (QuotationEquipment quoteEquipment : getQuotationEquipment()) {
            if (quoteEquipment.getLocalModifiedOn() != null &&
                    quoteEquipment.getLocalModifiedOn().after(lastTimeSync)) {
                return true;
            }
        }

        // Reached only when nothing checked, including the quotation itself, has changed since the
        // last sync.
        return false;
    }

    public String getTeamLabel() {
        // Each member's label is followed by ", ". For labels "Alpha" and "Beta" the builder holds
        // "Alpha, Beta, ", and removing the character at length minus 2 deletes the final comma,
        // giving "Alpha, Beta ". An empty team gives "".
        List<User> teamUsers = AscoraApp.getTeamApi().teamList(getTeamID());
        StringBuilder label = new StringBuilder();
        for (User user : teamUsers) {
            label.append(user.getLabel()).append(", ");
        }

        if (label.length() > 2) {
            // removes the trailing comma
            label.deleteCharAt(label.length() - 2);
        }

        return label.toString();
    }

    public boolean isZeroChargeSupplies() {
        // Unboxes safely, so an unset flag reads as false.
        return isZeroChargeSupplies != null && isZeroChargeSupplies;
    }

    public boolean isZeroChargeLabour() {
        return isZeroChargeLabour != null && isZeroChargeLabour;
    }

    public boolean isArchived() {
        return archived != null && archived;
    }

    @Override
    public String getDistanceDisplay() {
        // Converts the metre distance with getDistanceInKM and appends " Km"; reading it can
        // trigger a fresh location calculation.
        return AscUtils.getDistanceInKM(getDistance()) + " Km";
    }

    @Override
    public int getDistance() {
        // A cached distance younger than three minutes is returned as is. Otherwise it is
        // recomputed only with fine location permission; without permission the old value, or the
        // initial 0, is returned unchanged.
        if(hasValidPreviousDistance()) {
            return distance;
        }
        if(canCalculateDistance()) {
            updateDistance();
        }
        return distance;
    }

    private boolean canCalculateDistance() {
        // Checks the fine location permission against the application context on every call.
        return ContextCompat.checkSelfPermission(AscoraApp.getAppContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void updateDistance() {
        // Both positions come from the location API: the quotation's pin and the device's last
        // known position.
        com.google.maps.model.LatLng pinLoc = AscoraApp.getLocationApi().getLatLngForQuotation(this);
        com.google.maps.model.LatLng currentPos = AscoraApp.getLocationApi().getLastKnownLatLng();

        // If either position is unknown, the array keeps its default 0, so the distance becomes 0
        // and the fresh timestamp keeps that 0 for the next three minutes.
        float[] result = new float[1];

        if(currentPos != null && pinLoc != null) {
            // distanceBetween writes the distance in metres to result[0]; the int cast below
            // truncates, so 1523.8 m is stored as 1523.
            Location.distanceBetween(currentPos.lat, currentPos.lng, pinLoc.lat, pinLoc.lng, result);
        }

        distance = (int) result[0];
        distanceModifiedOn = DateTime.now();
    }

    private boolean hasValidPreviousDistance() {
        // The sentinel -2 or a missing timestamp means no usable value.
        if(distance == -2 || distanceModifiedOn == null) {
            return false;
        }
        try {
            // minutesBetween counts whole minutes, so a value computed 2 min 59 s ago gives 2 and
            // is reused, while one computed exactly 3 min ago gives 3 and is recomputed.
            return Minutes.minutesBetween(distanceModifiedOn, DateTime.now()).isLessThan(Minutes.THREE);
        } catch(Exception e) {
            // Any failure while comparing times is logged and treated as a stale distance, which
            // makes the caller try to recompute.
            LogAsc.d(e.getMessage());
            return false;
        }
    }

    /**
     * Returns the raw cache without triggering a lookup, so it can be null when isUnscheduled has
     * not run yet.
     */
    public Boolean getCachedIsUnscheduled() {
        return cachedIsUnscheduled;
    }

    public String getCustomStateID() {
        return customStateID;
    }

    public void setCustomStateID(String customStateID) {
        this.customStateID = customStateID;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

}
