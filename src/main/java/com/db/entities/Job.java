/*
 * Holds one job as a greenDAO entity (it uses DaoSession and DaoException) and exposes it through
 * the IAscBooking and AddressEntity interfaces, so a job can be listed and addressed like a
 * booking. Column values are plain fields, and related rows (job type, customers, contacts,
 * payment term, quotation, priority, company) are loaded lazily through the DaoSession. That
 * session must first be attached with __setDaoSession, or those getters and delete, refresh and
 * update throw DaoException. Line items, bookings, forms, invoices and counted totals are fetched
 * on each call from application APIs reached through AscoraApp. A few results are cached on the
 * instance: the unscheduled flag, the incomplete-forms list and a distance reused for under three
 * minutes.
 */
package com.db.entities;

import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.selbeto.ascora.ascobjects.AscComparableEntity;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.RequiredFormType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.google.maps.model.LatLng;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * For IAscBooking members that have no meaning for a job, the class returns fixed values: null
 * times and time window, false for the date checks, and false for quotation or leave links. The
 * AddressEntity members map onto the job's own site address fields, while every billing address
 * member returns empty text.
 */
public class Job extends AscComparableEntity implements Serializable, IAscBooking, AddressEntity {

    /**
     * Primary key of the entity; every AscoraApp API lookup in this class is keyed by this value,
     * and getId and getJobId both return it.
     */
    private String jobID;
    private String addressCountry;
    private String addressLine1;
    private String addressLine2;
    /**
     * Coordinates are kept as text; hasLatitudeAndLongitude counts a coordinate as missing when it
     * is empty or exactly "0", and getAddressOrLatLongForMaps joins the two with a comma.
     */
    private String addressLatitude;
    private String addressLongitude;
    private String addressPostcode;
    private String addressState;
    private String addressSuburb;
    private String assignedUserID;
    private String teamID; //team ID
    private String calculateLabourFee;
    private String clientOrderNumber;
    private Date commenced;
    private Date completed;
    private Integer confirmationCall;
    private String deferReason;
    private Date deferDate;
    private Date dueBy;
    private Integer duration;
    private Integer extraStatus;
    private Boolean finalised;
    private Boolean isInvoiceIssued;
    private Boolean isSignedOff;
    private Boolean isZeroChargeLabour;
    private Boolean isZeroChargeSupplies;
    private String jobNumber;
    /**
     * Integer code translated by PricingMethodEnum.fromInt in isFixedPrice, isSection, isStage and
     * getJobPricingMethod.
     */
    private Integer pricingMethod;
    private String purchaseOrderNumber;
    private Boolean reattendanceRequired;
    private String sectionName;
    private String signedOffBy;
    /**
     * Integer code translated by JobStatusEnum.fromInt; a null status is handled per method:
     * isLocked and canBeReopen return false, and getJobStatus starts from NEW.
     */
    private Integer status;
    private String summary;
    private Date summaryModifiedOn;
    /**
     * Stored totals are decimal text that getTotalAmountIncTax parses with AscDecimal; they are
     * separate from the counted totals, which the job API recomputes on every call.
     */
    private String totalTax;
    private String totalAmountExTax;
    private String unAcceptReason;
    private String workUnderTaken;
    private Date workUnderTakenModifiedOn;
    private String customStateID;
    private String jobTemplateID;
    /**
     * Key of another job; hasParent checks only that this is non-null, not that the parent row
     * exists.
     */
    private String parentJobID; //self ref
    private Integer displayOrder;
    private Boolean inheritAddress;
    private Boolean archived;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * Compared against the last sync time in requiresSync, together with summaryModifiedOn and
     * workUnderTakenModifiedOn.
     */
    private Date localModifiedOn;

    /**
     * Foreign key behind getJobTypeObj; changing it with setJobTypeID makes the next getJobTypeObj
     * call reload the job type, because the key no longer matches the resolved one.
     */
    private String jobTypeID;

    private String siteCustomerID;

    private String billingCustomerID;

    private String quotationID;

    private String siteContactID;
    private String billingContactID;
    private String paymentTermID;
    private String priorityID;
    private String companyID;

    private String stageID;

    /**
     * Null means not yet asked; isUnscheduled fills it from the booking API on first use, and
     * setCachedIsUnscheduled can prefill it or reset it to null to force a new query.
     */
    private Boolean cachedIsUnscheduled;

    /**
     * Not among the full constructor's parameters, so it stays null unless setAddressLine3 is
     * called.
     */
    private String addressLine3;

    /**
     * In-memory selection flag; it is set only through setIsChecked and is never passed through a
     * constructor.
     */
    private boolean isChecked;

    /**
     * Straight-line distance in metres, truncated to int, from the device's last known position to
     * the job; it starts at 0, and a value of -2 is never accepted as a valid cached distance.
     */
    private int distance;
    /**
     * Time of the last distance computation; hasValidPreviousDistance reuses distance only while
     * this is under three minutes old.
     */
    private DateTime distanceModifiedOn;
    private int classification;

    private JobType jobTypeObj;
    /**
     * Raw-typed cache for getIncompleteRequiredForms(RequiredFormType...); null means nothing has
     * been fetched, and clearIncompleteForms returns it to null.
     */
    private List incompleteForms;

    private Customer siteCustomerObj;

    private Customer billingCustomerObj;

    private CustomerContact siteCustomerContactObj;

    private CustomerContact billingCustomerContactObj;

    private PaymentTerm paymentTermObj;

    private Quotation quotation;

    private Priority priority;

    private Company company;

    /**
     * Transient, so it is not serialized; a deserialized Job is detached until __setDaoSession is
     * called again, and its lazy getters throw until then.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient JobDao myDao;

    /**
     * Leaves every field at its default, so the entity has no key and no session until setters and
     * __setDaoSession are called.
     */
    public Job() {
    }

    public Job(String jobID) {
        this.jobID = jobID;
    }

    /**
     * Sets every persisted column. addressLine3, isChecked, distance, the cached related objects
     * and cachedIsUnscheduled stay at their defaults, and the entity stays detached from any
     * DaoSession.
     */
    public Job(
            String jobID, String addressCountry, String addressLine1, String addressLine2,
            String addressLatitude, String addressLongitude, String addressPostcode, String addressState,
            String addressSuburb, String assignedUserID, String teamID, String calculateLabourFee,
            String clientOrderNumber, Date commenced, Date completed, Integer confirmationCall, String deferReason,
            Date deferDate, Date dueBy, Integer duration, Integer extraStatus, Boolean finalised,
            Boolean isInvoiceIssued, Boolean isSignedOff, Boolean isZeroChargeLabour, Boolean isZeroChargeSupplies,
            String jobNumber, Integer pricingMethod, String purchaseOrderNumber, Boolean reattendanceRequired,
            String sectionName, String signedOffBy, Integer status, String summary, Date summaryModifiedOn,
            String totalTax, String totalAmountExTax, String unAcceptReason, String workUnderTaken,
            Date workUnderTakenModifiedOn, String customStateID, String jobTemplateID, String parentJobID,
            Integer displayOrder, Boolean inheritAddress, Boolean archived, String archivedBy, Date createdOn,
            String createdBy, String lastModifiedByUser, Date localModifiedOn, String jobTypeID, String siteCustomerID,
            String billingCustomerID, String quotationID, String siteContactID, String billingContactID,
            String paymentTermID, String priorityID, String companyID, String stageID, int classification) {
        this.jobID = jobID;
        this.addressCountry = addressCountry;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.addressLatitude = addressLatitude;
        this.addressLongitude = addressLongitude;
        this.addressPostcode = addressPostcode;
        this.addressState = addressState;
        this.addressSuburb = addressSuburb;
        this.assignedUserID = assignedUserID;
        this.teamID = teamID;
        this.calculateLabourFee = calculateLabourFee;
        this.clientOrderNumber = clientOrderNumber;
        this.commenced = commenced;
        this.completed = completed;
        this.confirmationCall = confirmationCall;
        this.deferReason = deferReason;
        this.deferDate = deferDate;
        this.dueBy = dueBy;
        this.duration = duration;
        this.extraStatus = extraStatus;
        this.finalised = finalised;
        this.isInvoiceIssued = isInvoiceIssued;
        this.isSignedOff = isSignedOff;
        this.isZeroChargeLabour = isZeroChargeLabour;
        this.isZeroChargeSupplies = isZeroChargeSupplies;
        this.jobNumber = jobNumber;
        this.pricingMethod = pricingMethod;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.reattendanceRequired = reattendanceRequired;
        this.sectionName = sectionName;
        this.signedOffBy = signedOffBy;
        this.status = status;
        this.summary = summary;
        this.summaryModifiedOn = summaryModifiedOn;
        this.totalTax = totalTax;
        this.totalAmountExTax = totalAmountExTax;
        this.unAcceptReason = unAcceptReason;
        this.workUnderTaken = workUnderTaken;
        this.workUnderTakenModifiedOn = workUnderTakenModifiedOn;
        this.customStateID = customStateID;
        this.jobTemplateID = jobTemplateID;
        this.parentJobID = parentJobID;
        this.displayOrder = displayOrder;
        this.inheritAddress = inheritAddress;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.jobTypeID = jobTypeID;
        this.siteCustomerID = siteCustomerID;
        this.billingCustomerID = billingCustomerID;
        this.quotationID = quotationID;
        this.siteContactID = siteContactID;
        this.billingContactID = billingContactID;
        this.paymentTermID = paymentTermID;
        this.priorityID = priorityID;
        this.companyID = companyID;
        this.stageID = stageID;
        this.classification = classification;
    }

    @Override
    public String getJobID() {
        return this.jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    @Override
    public String getAddressCountry() {
        return this.addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    @Override
    public String getAddressLine1() {
        return this.addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    @Override
    public String getAddressLine2() {
        return this.addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    @Override
    public String getAddressLatitude() {
        return this.addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    @Override
    public String getAddressLongitude() {
        return this.addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    @Override
    public String getAddressPostcode() {
        return this.addressPostcode;
    }

    public void setAddressPostcode(String addressPostcode) {
        this.addressPostcode = addressPostcode;
    }

    @Override
    public String getAddressState() {
        return this.addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    @Override
    public String getAddressSuburb() {
        return this.addressSuburb;
    }

    public void setAddressSuburb(String addressSuburb) {
        this.addressSuburb = addressSuburb;
    }

    @Override
    public String getAssignedUserID() {
        return this.assignedUserID;
    }

    @Override
    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    public String getTeamID() {
        return this.teamID;
    }

    public void setTeamID(String teamID) {
        this.teamID = teamID;
    }

    public String getCalculateLabourFee() {
        return this.calculateLabourFee;
    }

    public void setCalculateLabourFee(String calculateLabourFee) {
        this.calculateLabourFee = calculateLabourFee;
    }

    @Override
    public String getClientOrderNumber() {
        return this.clientOrderNumber;
    }

    public void setClientOrderNumber(String clientOrderNumber) {
        this.clientOrderNumber = clientOrderNumber;
    }

    public Date getCommenced() {
        return this.commenced;
    }

    public void setCommenced(Date commenced) {
        this.commenced = commenced;
    }

    public Date getCompleted() {
        return this.completed;
    }

    public void setCompleted(Date completed) {
        this.completed = completed;
    }

    public Integer getConfirmationCall() {
        return this.confirmationCall;
    }

    public void setConfirmationCall(Integer confirmationCall) {
        this.confirmationCall = confirmationCall;
    }

    public String getDeferReason() {
        return this.deferReason;
    }

    public void setDeferReason(String deferReason) {
        this.deferReason = deferReason;
    }

    public Date getDeferDate() {
        return this.deferDate;
    }

    public void setDeferDate(Date deferDate) {
        this.deferDate = deferDate;
    }

    public Date getDueBy() {
        return this.dueBy;
    }

    public void setDueBy(Date dueBy) {
        this.dueBy = dueBy;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getExtraStatus() {
        return this.extraStatus;
    }

    public void setExtraStatus(Integer extraStatus) {
        this.extraStatus = extraStatus;
    }

    public Boolean getFinalised() {
        return this.finalised;
    }

    public void setFinalised(Boolean finalised) {
        this.finalised = finalised;
    }

    public Boolean getIsInvoiceIssued() {
        return this.isInvoiceIssued;
    }

    public void setIsInvoiceIssued(Boolean isInvoiceIssued) {
        this.isInvoiceIssued = isInvoiceIssued;
    }

    public Boolean getIsSignedOff() {
        return this.isSignedOff;
    }

    public void setIsSignedOff(Boolean isSignedOff) {
        this.isSignedOff = isSignedOff;
    }

    @Override
    public Boolean getIsZeroChargeLabour() {
        return this.isZeroChargeLabour;
    }

    public void setIsZeroChargeLabour(Boolean isZeroChargeLabour) {
        this.isZeroChargeLabour = isZeroChargeLabour;
    }

    @Override
    public Boolean getIsZeroChargeSupplies() {
        return this.isZeroChargeSupplies;
    }

    public void setIsZeroChargeSupplies(Boolean isZeroChargeSupplies) {
        this.isZeroChargeSupplies = isZeroChargeSupplies;
    }

    @Override
    public String getJobNumber() {
        return this.jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    @Override
    public Integer getPricingMethod() {
        return this.pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    @Override
    public String getPurchaseOrderNumber() {
        return this.purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public Boolean getReattendanceRequired() {
        return this.reattendanceRequired;
    }

    public void setReattendanceRequired(Boolean reattendanceRequired) {
        this.reattendanceRequired = reattendanceRequired;
    }

    @Override
    public String getSectionName() {
        return this.sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSignedOffBy() {
        return this.signedOffBy;
    }

    public void setSignedOffBy(String signedOffBy) {
        this.signedOffBy = signedOffBy;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Date getSummaryModifiedOn() {
        return this.summaryModifiedOn;
    }

    public void setSummaryModifiedOn(Date summaryModifiedOn) {
        this.summaryModifiedOn = summaryModifiedOn;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotalAmountExTax() {
        return this.totalAmountExTax;
    }

    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getUnAcceptReason() {
        return this.unAcceptReason;
    }

    public void setUnAcceptReason(String unAcceptReason) {
        this.unAcceptReason = unAcceptReason;
    }

    @Override
    public String getWorkUnderTaken() {
        return this.workUnderTaken;
    }

    public void setWorkUnderTaken(String workUnderTaken) {
        this.workUnderTaken = workUnderTaken;
    }

    public Date getWorkUnderTakenModifiedOn() {
        return this.workUnderTakenModifiedOn;
    }

    public void setWorkUnderTakenModifiedOn(Date workUnderTakenModifiedOn) {
        this.workUnderTakenModifiedOn = workUnderTakenModifiedOn;
    }

    public String getCustomStateID() {
        return this.customStateID;
    }

    public void setCustomStateID(String customStateID) {
        this.customStateID = customStateID;
    }

    public String getJobTemplateID() {
        return this.jobTemplateID;
    }

    public void setJobTemplateID(String jobTemplateID) {
        this.jobTemplateID = jobTemplateID;
    }

    public String getParentJobID() {
        return this.parentJobID;
    }

    public void setParentJobID(String parentJobID) {
        this.parentJobID = parentJobID;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getInheritAddress() {
        return this.inheritAddress;
    }

    public void setInheritAddress(Boolean inheritAddress) {
        this.inheritAddress = inheritAddress;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getJobTypeID() {
        return this.jobTypeID;
    }

    public void setJobTypeID(String jobTypeID) {
        this.jobTypeID = jobTypeID;
    }

    @Override
    public String getSiteCustomerID() {
        return this.siteCustomerID;
    }

    public void setSiteCustomerID(String siteCustomerID) {
        this.siteCustomerID = siteCustomerID;
    }

    @Override
    public String getBillingCustomerID() {
        return this.billingCustomerID;
    }

    public void setBillingCustomerID(String billingCustomerID) {
        this.billingCustomerID = billingCustomerID;
    }

    @Override
    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    @Override
    public String getSiteContactID() {
        return this.siteContactID;
    }

    public void setSiteContactID(String siteContactID) {
        this.siteContactID = siteContactID;
    }

    @Override
    public String getBillingContactID() {
        return this.billingContactID;
    }

    public void setBillingContactID(String billingContactID) {
        this.billingContactID = billingContactID;
    }

    public String getPaymentTermID() {
        return this.paymentTermID;
    }

    public void setPaymentTermID(String paymentTermID) {
        this.paymentTermID = paymentTermID;
    }

    public String getPriorityID() {
        return this.priorityID;
    }

    public void setPriorityID(String priorityID) {
        this.priorityID = priorityID;
    }

    public String getCompanyID() {
        return this.companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public JobType getJobTypeObj() {
        // The related job type is loaded only when jobTypeID is not the key it was last resolved
        // with. A null resolved key always takes the load path, so after deserialization or a
        // reset the next call queries again.
        final String __key = this.jobTypeID;
        if (jobTypeObj__resolvedKey == null || jobTypeObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Detached entities cannot load relations; __setDaoSession must run before the
                // first call that needs a load.
                throw new DaoException("Entity is detached from DAO context");
            }
            JobTypeDao targetDao = daoSession.getJobTypeDao();
            JobType jobTypeObjNew = targetDao.load(__key);
            // The load runs outside the lock, and only the two assignments are guarded, so the
            // cached object and its resolved key always change together.
            synchronized (this) {
                jobTypeObj = jobTypeObjNew;
                jobTypeObj__resolvedKey = __key;
            }
        }
        return jobTypeObj;
    }

    public void setJobTypeObj(JobType jobTypeObj) {
        synchronized (this) {
            this.jobTypeObj = jobTypeObj;
            // Keeps the object, the foreign key and the resolved key consistent in one step, so
            // the following getJobTypeObj returns this object without a query; passing null clears
            // all three.
            jobTypeID = jobTypeObj == null ? null : jobTypeObj.getJobTypeID();
            jobTypeObj__resolvedKey = jobTypeID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public Customer getSiteCustomerObj() {
        // Same lazy-load pattern as getJobTypeObj, keyed by siteCustomerID; getSiteCustomerName,
        // getSiteCustomerPhone and getSiteCustomerMobile all go through here.
        final String __key = this.siteCustomerID;
        if (siteCustomerObj__resolvedKey == null || siteCustomerObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerDao targetDao = daoSession.getCustomerDao();
            Customer siteCustomerObjNew = targetDao.load(__key);
            synchronized (this) {
                siteCustomerObj = siteCustomerObjNew;
                siteCustomerObj__resolvedKey = __key;
            }
        }
        return siteCustomerObj;
    }

    public void setSiteCustomerObj(Customer siteCustomerObj) {
        synchronized (this) {
            this.siteCustomerObj = siteCustomerObj;
            // Setting the object also rewrites siteCustomerID, so the stored column follows
            // whichever customer was assigned here.
            siteCustomerID = siteCustomerObj == null ? null : siteCustomerObj.getCustomerID();
            siteCustomerObj__resolvedKey = siteCustomerID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public Customer getBillingCustomerObj() {
        // Same pattern keyed by billingCustomerID; it shares CustomerDao with the site customer
        // but keeps its own cached object and resolved key.
        final String __key = this.billingCustomerID;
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

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public CustomerContact getSiteCustomerContactObj() {
        // The key here is siteContactID, and the resolved key has its own field, so site and
        // billing contacts cache independently.
        final String __key = this.siteContactID;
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

    public void setSiteCustomerContactObj(CustomerContact siteCustomerContactObj) {
        synchronized (this) {
            this.siteCustomerContactObj = siteCustomerContactObj;
            siteContactID = siteCustomerContactObj == null ? null : siteCustomerContactObj.getCustomerContactID();
            siteCustomerContactObj__resolvedKey = siteContactID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public CustomerContact getBillingCustomerContactObj() {
        // Keyed by billingContactID through CustomerContactDao, following the same load-then-lock
        // steps.
        final String __key = this.billingContactID;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public PaymentTerm getPaymentTermObj() {
        // Lazy load keyed by paymentTermID.
        final String __key = this.paymentTermID;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public Quotation getQuotation() {
        // Lazy load keyed by quotationID; unlike getQuotationID_safely, this returns the loaded
        // quotation even if it is archived.
        String __key = this.quotationID;
        if (quotation__resolvedKey == null || quotation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationDao targetDao = daoSession.getQuotationDao();
            Quotation quotationNew = targetDao.load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return quotation;
    }

    public void setQuotation(Quotation quotation) {
        synchronized (this) {
            this.quotation = quotation;
            quotationID = quotation == null ? null : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public Priority getPriority() {
        // Lazy load keyed by priorityID; getPriorityName maps a missing priority to empty text.
        final String __key = this.priorityID;
        if (priority__resolvedKey == null || priority__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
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

    /**
     * To-one relationship, resolved on first access.
     */
    public Company getCompany() {
        // Lazy load keyed by companyID.
        final String __key = this.companyID;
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
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session, so an entity built by a
        // constructor cannot be deleted until it is attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        // Refresh reloads column values from the database into this instance through the JobDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    @Override
    public void setCachedIsUnscheduled(Boolean cachedIsUnscheduled) {
        this.cachedIsUnscheduled = cachedIsUnscheduled;
    }

    @Override
    public Boolean isUnscheduled() {
        // Only the first call queries the booking API; later calls return the cached Boolean until
        // setCachedIsUnscheduled replaces it.
        if(cachedIsUnscheduled == null) {
            cachedIsUnscheduled = AscoraApp.getBookingApi().isJobUnscheduled(jobID);
        }
        return cachedIsUnscheduled;
    }


    /**
     * Job-level scheduling times live elsewhere (see getBookings), so the IAscBooking setters are
     * no-ops and the getters return null.
     */
    @Override
    public void setTime(Date date) {
        //do nothing, a job does not store a time
    }

    @Override
    public void setEndTime(Date date) {
        //do nothing, a job does not store an end time
    }

    @Override
    public Date getTime() {
        return null;
    }

    @Override
    public Date getEndTime() {
        return null;
    }

    @Override
    public boolean isLinkedToQuotation() {
        return false;
    }

    @Override
    public boolean isLinkedToLeave() {
        return false;
    }

    /**
     * Marks this IAscBooking as a job, unlike the quotation and leave links, which both return
     * false.
     */
    @Override
    public Boolean isLinkedToJob() {
        return true;
    }

    @Override
    public String getTimeWindow() {
        return null;
    }

    public boolean isFixedPrice() {
        // True only when the stored pricing code maps to FIXED_PRICES; isSection and isStage apply
        // the same test for SECTIONS and STAGES.
        return PricingMethodEnum.fromInt(pricingMethod).equals(PricingMethodEnum.FIXED_PRICES);
    }

    @Override
    public String getSiteCustomerName() {
        // Returns empty text rather than null when no site customer is found; it may trigger a
        // lazy load, which throws if the entity is detached.
        Customer customerEntity = getSiteCustomerObj();
        return customerEntity == null ? "" : customerEntity.getCustomerName();
    }

    @Override
    public String getSiteCustomerPhone() {
        Customer customerEntity = getSiteCustomerObj();
        return customerEntity == null ? "" : customerEntity.getPhoneNumber();
    }

    @Override
    public String getSiteCustomerMobile() {
        Customer customerEntity = getSiteCustomerObj();
        return customerEntity == null ? "" : customerEntity.getMobileNumber();
    }

    @Override
    public Boolean isLocked() {
        // Locks a job whose status is COMPLETED, READY_TO_INVOICE, CANCELLED or CLOSED; an unknown
        // code (fromInt returning null) or a null status leaves it unlocked.
        Integer status = getStatus();
        boolean returnVal = false;
        if (status == null) return returnVal;
        JobStatusEnum jobStatusEnum = JobStatusEnum.fromInt(getStatus());
        if (jobStatusEnum != null) {
            switch (jobStatusEnum) {
                case COMPLETED:
                case READY_TO_INVOICE:
                case CANCELLED:
                case CLOSED:
                    returnVal = true;
                    break;
            }
        }
        return returnVal;
    }

    /**
     * Matches isLocked except for CANCELLED, which is locked but cannot be reopened; a job that
     * is, for example, CLOSED is both locked and reopenable.
     */
    public boolean canBeReopen() {
        Integer status = getStatus();
        boolean returnVal = false;
        if (status == null) return returnVal;
        JobStatusEnum jobStatusEnum = JobStatusEnum.fromInt(getStatus());
        if (jobStatusEnum == null) return false;
        if (jobStatusEnum.equals(JobStatusEnum.COMPLETED)
                || jobStatusEnum.equals(JobStatusEnum.CLOSED)
                || jobStatusEnum.equals(JobStatusEnum.READY_TO_INVOICE)) {
            returnVal = true;
        }
        return returnVal;
    }

    public BigDecimal getTotalAmountIncTax() {
        // Adds the stored tax to the stored ex-tax total, for example "100.00" plus "10.00" gives
        // 110.00; this does not consult line items.
        AscDecimal total = new AscDecimal(getTotalAmountExTax());
        AscDecimal tax = new AscDecimal(getTotalTax());
        return total.add(tax);
    }

    public String getTotalAmountIncTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getTotalAmountIncTax());
    }

    public String getTotalAmountExTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(getTotalAmountExTax()));
    }

    //counted values
    public BigDecimal getCountedTotalExTax() {
        // The boolean passed to getTotalPrice selects ex-tax (false) or inc-tax (true), and the
        // price is recomputed by the job API on every call rather than read from the stored
        // totals.
        return new AscDecimal(AscoraApp.getJobApi().getTotalPrice(getJobID(), false));
    }

    public String getCountedTotalExTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getCountedTotalExTax());
    }

    public BigDecimal getCountedTotalIncTax() {
        return new AscDecimal(AscoraApp.getJobApi().getTotalPrice(getJobID(), true));
    }

    public String getCountedTotalIncTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getCountedTotalIncTax());
    }

    public BigDecimal getCountedTotalTax() {
        // Tax is derived as inc-tax minus ex-tax, for example 110.00 minus 100.00 gives 10.00;
        // this makes two separate API calls.
        BigDecimal incTax = getCountedTotalIncTax();
        BigDecimal exTax = getCountedTotalExTax();
        return incTax.subtract(exTax);
    }

    public String getCountedTotalTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getCountedTotalTax());
    }

    public Boolean isInvoiced() {
        // A job counts as invoiced when the invoice API finds any last invoice for its ID;
        // isInvoiceIssued is not consulted.
        return AscoraApp.getInvoiceApi().findLastInvoiceForJob(getJobID()) != null;
    }

    public List<JobCalloutFee> getJobCalloutFee() {
        return AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(getJobID());
    }

    public List<JobLabourItem> getJobLabourItems() {
        // Passes empty text instead of a null ID, so an unsaved job asks the labour API with "" as
        // the key.
        return AscoraApp.getJobLabourApi().getJobLabourItems(getJobID() == null ? "" : getJobID());
    }

    public List<JobSupply> getJobSupplies() {
        return AscoraApp.getSupplyApi().getJobSupplies(getJobID());
    }

    public List<JobKit> getJobKits() {
        return AscoraApp.getJobKitApi().getJobKits(getJobID());
    }

    @Override
    public List<AscLabourItemCalc> getLabourItems() {
        // The cast through the raw List changes only the static element type; no element is
        // converted or checked here, so each element must already be usable as the calc type when
        // it is read. The three methods below work the same way.
        return (List<AscLabourItemCalc>) (List) getJobLabourItems();
    }

    @Override
    public List<AscCalloutFeeCalc> getCalloutFees() {
        return (List<AscCalloutFeeCalc>) (List) getJobCalloutFee();
    }

    @Override
    public List<AscSupplyItemCalc> getSupplies() {
        return (List<AscSupplyItemCalc>) (List) getJobSupplies();
    }

    @Override
    public List<AscSupplyItemCalc> getKits() {
        return (List<AscSupplyItemCalc>) (List) getJobKits();
    }

    @Override
    public String getId() {
        return getJobID();
    }

    @Override
    public String getJobId() {
        return getJobID();
    }

    @Override
    public String getNumber() {
        return getJobNumber();
    }

    @Override
    public String getSuburb() {
        return getAddressSuburb();
    }

    @Override
    public String getState() {
        return getAddressState();
    }

    @Override
    public String getPostcode() {
        return getAddressPostcode();
    }

    @Override
    public Boolean hasLatitudeAndLongitude() {
        // Both coordinates must be non-empty and differ from the exact text "0"; only that exact
        // text is rejected, so "0.0" counts as present.
        return !AscUtils.isEmpty(getAddressLatitude()) && !getAddressLatitude().equals("0") && !AscUtils.isEmpty(getAddressLongitude()) && !getAddressLongitude().equals("0");
    }

    @Override
    public String getAddressOrLatLongForMaps() {
        if (hasLatitudeAndLongitude()) {
            // For example, latitude "12.5" and longitude "45.25" give "12.5,45.25"; otherwise the
            // comma-joined street address is used.
            return getAddressLatitude() + "," + getAddressLongitude();
        } else {
            return getFullAddress();
        }
    }

    @Override
    public String getAddress() {
        return getAddressLine1();
    }

    @Override
    public String getFullAddress() {
        String addressLine1 = getAddress();
        String addressLine2 = getAddressLine2();
        String suburb = getSuburb();
        String state = getState();
        String postcode = getPostcode();

        return addressLine1 +
                (AscUtils.isEmpty(addressLine2) ? "" : ", " + addressLine2) +
                (AscUtils.isEmpty(suburb) ? "" : ", " + suburb) +
                (AscUtils.isEmpty(state) ? "" : ", " + state) +
                (AscUtils.isEmpty(postcode) ? "" : " " + postcode);
    }

    @Override
    public String getClientOrder() {
        return getClientOrderNumber();
    }

    @Override
    public String getPurchaseOrder() {
        return getPurchaseOrderNumber();
    }

    @Override
    public Boolean isPast() {
        // Date buckets do not apply to a job, so all five date checks report false.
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
        // Compares enum constants by identity; a status that maps to no constant gives false.
        return JobStatusEnum.fromInt(getStatus()) == JobStatusEnum.COMPLETED;
    }

    @Override
    public Boolean isScheduled() {
        return JobStatusEnum.fromInt(getStatus()) == JobStatusEnum.BOOKED;
    }

    @Override
    public Boolean isInProgress() {
        return JobStatusEnum.fromInt(getStatus()) == JobStatusEnum.IN_PROGRESS;
    }

    @Override
    public JobType getJobType() {
        return getJobTypeObj();
    }

    @Override
    public String getJobDescription() {
        return summary;
    }

    @Override
    public JobStatusEnum getJobStatus() {
        // A null or unknown mapping is treated as NEW before the switch, so the default branch
        // handles it.
        JobStatusEnum jobStatusEnum = JobStatusEnum.fromInt(getStatus());
        if(jobStatusEnum == null) jobStatusEnum = JobStatusEnum.NEW;
        switch (jobStatusEnum) {
            // CLOSED, IN_PROGRESS, COMPLETED and READY_TO_INVOICE pass through unchanged, even
            // when the job has no bookings.
            case CLOSED: {
                break;
            }
            case IN_PROGRESS: {
                break;
            }
            case COMPLETED: {
                break;
            }
            case READY_TO_INVOICE: {
                break;
            }
            default: {
                // Every other status, including NEW, BOOKED and CANCELLED, is reported as
                // UNSCHEDULED whenever the booking API says the job is unscheduled; the result may
                // come from the cached flag.
                if(isUnscheduled()) {
                    jobStatusEnum = JobStatusEnum.UNSCHEDULED;
                }
                break;
            }
        }
        return jobStatusEnum;
    }

    @Override
    public boolean isReattendanceRequired() {
        // A null flag reads as false, so the primitive return type never has to unbox null.
        if (reattendanceRequired == null) {
            return false;
        }
        return reattendanceRequired;
    }

    @Override
    public PricingMethodEnum getJobPricingMethod() {
        return PricingMethodEnum.fromInt(getPricingMethod());
    }

    @Override
    public String getPriorityName() {
        // Empty text when no priority row is found for priorityID.
        Priority priority1 = getPriority();
        if (priority1 == null) {
            return "";
        } else {
            return priority1.getName();
        }
    }

    @Override
    public String getUser() {
        return getAssignedUserID();
    }

    @Override
    public String getAddressLine3() {
        return addressLine3;
    }


    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public List<Booking> getBookings(){
        return AscoraApp.getBookingApi().getBookingsForJob(getJobID());
    }

    @Override
    public String getBillingAddressLine1() {
        // A job does not carry billing address fields, so each billing address member returns
        // empty text, never null.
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
    public String getSiteAddressLine1() {
        // The site address members delegate to the job's own address fields, directly or through
        // getSuburb, getState and getPostcode.
        return getAddressLine1();
    }

    @Override
    public String getSiteAddressLine2() {
        return getAddressLine2();
    }

    @Override
    public String getSiteAddressLine3() {
        return getAddressLine3();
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

    @Override
    public String getFullBillingAddressExLine1() {
        return "";
    }

    @Override
    public String getFullSiteAddressExLine1() {
        // Appends suburb, state and postcode, each followed by ", " and only when non-empty; the
        // postcode is appended the same way whether or not a state is present.
        StringBuilder sb = new StringBuilder();
        if (!AscUtils.isEmpty(getSiteAddressSuburb())) {
            sb.append(getSiteAddressSuburb());
            sb.append(", ");
        }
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

        // The country is added only when it is non-empty and the current user may see it.
        // Otherwise the trailing ", " is cut, so suburb "B", state "C" and postcode "D" give "B,
        // C, D", while nothing at all gives "".
        if (!AscUtils.isEmpty(getSiteAddressCountry()) && canUseCountry()) {
            sb.append(getSiteAddressCountry());
        } else {
            if(sb.length() >= 2){
                sb.replace(sb.length()-2, sb.length(), "");
            }
        }

        return sb.toString();
    }

    private boolean canUseCountry(){
        // False when no user is signed in, so the country is hidden by default.
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && user.canSeeCountry();
    }

    public List<JobEquipment> getJobEquipment(){
        return AscoraApp.getEquipmentApi().getEquipmentOnJob(jobID);
    }

    public boolean requiresSync() {
        // Without any recorded sync, everything is treated as unsynced.
        Date lastUpdateDate = AscoraApp.getConnectionApi().lastTimeSync();

        if(lastUpdateDate == null) return true;

        // Timestamps must be strictly after the last sync; one equal to it does not count. The
        // cheap field checks run before the API-backed item queries, and the method returns at the
        // first hit.
        if(localModifiedOn != null && localModifiedOn.after(lastUpdateDate)) {
            return true;
        }

        if(summaryModifiedOn != null && summaryModifiedOn.after(lastUpdateDate)) {
            return true;
        }

        if(workUnderTakenModifiedOn != null && workUnderTakenModifiedOn.after(lastUpdateDate)) {
            return true;
        }

        //find kits
        for(JobKit jobKit: getJobKits()) {
            if(jobKit.getLocalModifiedOn() != null && jobKit.getLocalModifiedOn().after(lastUpdateDate)) {
                return true;
            }

            for(JobKitSupply jobKitSupply: jobKit.getKitSupplies()) {
                if(jobKitSupply.getLocalModifiedOn() != null && jobKitSupply.getLocalModifiedOn().after(lastUpdateDate)) {
                    return true;
                }
            }

            for(JobKitLabourItem jobKitLabour: jobKit.getKitLabourItems()) {
                if(jobKitLabour.getLocalModifiedOn() != null && jobKitLabour.getLocalModifiedOn().after(lastUpdateDate)) {
                    return true;
                }
            }
        }

        for(JobSupply jobSupply: getJobSupplies()) {
            if(jobSupply.getLocalModifiedOn() != null && jobSupply.getLocalModifiedOn().after(lastUpdateDate)) {
                return true;
            }
        }

        for(JobCalloutFee jobCallOutFee: getJobCalloutFee()) {
            if(jobCallOutFee.getLocalModifiedOn() != null && jobCallOutFee.getLocalModifiedOn().after(lastUpdateDate)) {
                return true;
            }
        }

        for(JobLabourItem jobLabourItem: getJobLabourItems()) {
            if(jobLabourItem.getLocalModifiedOn() != null && jobLabourItem.getLocalModifiedOn().after(lastUpdateDate)) {
                return true;
            }
        }

        for(JobEquipment jobEquipment: getJobEquipment()) {
            if(jobEquipment.getLocalModifiedOn() != null && jobEquipment.getLocalModifiedOn().after(lastUpdateDate)) {
                return true;
            }
        }

        // Reached only when no job field or related item carries a change newer than the last
        // sync.
        return false;
    }

    public String getTeamLabel() {
        // Each label from the users the team API returns for teamID is appended with ", " after
        // it.
        List<User>teams = AscoraApp.getTeamApi().teamList(teamID);
        StringBuilder builder = new StringBuilder();
        for(User user: teams) {
            builder.append(user.getLabel());
            builder.append(", ");
        }

        // When the text is longer than two characters, the character two from the end is deleted;
        // for labels "A" and "B", "A, B, " becomes "A, B ".
        if(builder.length() > 2) {
            builder.deleteCharAt(builder.length() - 2);
        }

        return builder.toString();
    }

    public boolean isSection(){
        return PricingMethodEnum.fromInt(pricingMethod).equals(PricingMethodEnum.SECTIONS);
    }

    public boolean isStage(){
        return PricingMethodEnum.fromInt(pricingMethod).equals(PricingMethodEnum.STAGES);
    }

    public boolean hasParent(){
        // Only nullness is checked, so an empty string still counts as having a parent.
        return parentJobID != null;
    }

    public Boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean newValue) {
        this.isChecked = newValue;
    }

    public boolean isZeroChargeLabour() {
        // These three null-safe forms read a null flag as false, unlike the Boolean getters, which
        // return the raw field.
        return isZeroChargeLabour != null && isZeroChargeLabour;
    }

    public boolean isZeroChargeSupplies() {
        return isZeroChargeSupplies != null && isZeroChargeSupplies;
    }

    public boolean isArchived() {
        return archived != null && archived;
    }

    public boolean hasRequiredForms() {
        return !getRequiredForms().isEmpty();
    }

    public List<CustomForm> getRequiredForms() {
        JobType jobType = getJobTypeObj();
        // A job with no job type, or with an archived one, requires no forms; otherwise the job
        // type API supplies the list.
        if (jobType == null || jobType.isArchived()) {
            return Collections.emptyList();
        } else {
            return AscoraApp.getJobTypeApi().getRequiredForms(jobType.getJobTypeID());
        }
    }

    public void clearIncompleteForms() {
        // Must be called before asking getIncompleteRequiredForms for different form types,
        // because the cached list is returned as is.
        this.incompleteForms = null;
    }

    public List<CustomForm> getIncompleteRequiredForms(RequiredFormType... typesToFind) {
        // Only the first call queries. Later calls return the cached list whatever typesToFind
        // they pass, until clearIncompleteForms resets it.
        if (incompleteForms == null) {
            incompleteForms = AscoraApp.getRequiredFormsApi().getRemainingRequiredFormsForJob(jobID, typesToFind);
        }
        return incompleteForms;
    }

    public List<CustomForm> getIncompleteRequiredForms() {
        // Always queries without a type filter and neither reads nor fills the cache used by the
        // overload above.
        return AscoraApp.getRequiredFormsApi().getRemainingRequiredFormsForJob(jobID);
    }

    public String getQuotationID_safely() {
        // Returns the stored quotation ID only when the quotation API finds it and it is not
        // archived, and null otherwise.
        Quotation q = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (q == null || q.isArchived()) {
            return null;
        }
        return quotationID;
    }

    @Override
    public String getDistanceDisplay() {
        // Formats through getDistance, so displaying the distance may trigger a new location
        // computation.
        return String.format("%s Km", AscUtils.getDistanceInKM(getDistance()));
    }

    @Override
    public int getDistance() {
        // A distance less than three minutes old is reused. Otherwise it is recomputed only when
        // fine location permission is granted; without permission the last stored value, initially
        // 0, is returned.
        if (hasValidPreviousDistance()) {
            return distance;
        }
        if (canCalculateDistance()) {
            updateDistance();
            return distance;
        } else {
            return distance;
        }
    }

    private boolean canCalculateDistance() {
        // 0 is PackageManager.PERMISSION_GRANTED
        return ContextCompat.checkSelfPermission(AscoraApp.getAppContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private void updateDistance() {
        // The job's coordinates come from the location API for this job, and the device position
        // is its last known fix.
        LatLng httpLatLng = AscoraApp.getLocationApi().getLatLngForJob(this);
        LatLng androidLatLng = AscoraApp.getLocationApi().getLastKnownLatLng();
        final float[] valuesFromGoogleLibrary = new float[1];

        // When either position is missing, the result array keeps its initial 0, so distance
        // becomes 0 and the timestamp is still refreshed, which caches that 0 for three minutes.
        if (androidLatLng != null && httpLatLng != null) {
            Location.distanceBetween(androidLatLng.lat,
                    androidLatLng.lng,
                    httpLatLng.lat,
                    httpLatLng.lng,
                    valuesFromGoogleLibrary);
        }
        // Location.distanceBetween writes the distance in metres into element 0; the cast
        // truncates it, for example 1523.8 becomes 1523.
        distance = (int) valuesFromGoogleLibrary[0];
        distanceModifiedOn = DateTime.now();
    }

    private boolean hasValidPreviousDistance() {
        // Needs a computed timestamp and a distance other than -2; minutesBetween counts whole
        // minutes.
        if (distance != -2 && distanceModifiedOn != null) {
            try {
                //Check if distanceModified is older then 3 minutes
                Minutes minutes = Minutes.minutesBetween(distanceModifiedOn, DateTime.now());
                // For example, 2 minutes 59 seconds after computation minutesBetween gives 2, so
                // the value is reused; at exactly 3 minutes it is recomputed.
                return minutes.isLessThan(Minutes.THREE);
            }catch (Exception e){
                // Any failure in the time arithmetic is logged and treated as no valid cache,
                // which forces a recompute when permission allows.
                LogAsc.d(e.getMessage());
                return false;
            }
        }
        return false;
    }

    public Boolean getCachedIsUnscheduled() {
        return cachedIsUnscheduled;
    }

    public void __setDaoSession(DaoSession daoSession) {
        // Attaching supplies both the session for the lazy relation loads and the JobDao for
        // delete, refresh and update; passing null detaches both.
        this.daoSession = daoSession;
        this.myDao = daoSession != null ? daoSession.getJobDao() : null;
    }

    public String getStageID() {
        return this.stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public int getClassification() {
        return this.classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }


    /**
     * Key each related object was last loaded or set with; the lazy getters compare the current
     * foreign key against it to decide whether to reload. These fields are transient, so they
     * start as null after deserialization.
     */
    private transient String jobTypeObj__resolvedKey;

    private transient String siteCustomerObj__resolvedKey;

    private transient String billingCustomerObj__resolvedKey;

    private transient String billingCustomerContactObj__resolvedKey;

    private transient String siteCustomerContactObj__resolvedKey;

    private transient String paymentTermObj__resolvedKey;

    private transient String quotation__resolvedKey;

    private transient String priority__resolvedKey;

    private transient String company__resolvedKey;


}
