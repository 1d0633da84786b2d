/*
 * A stored booking record for a visit linked to either a job or a quotation. It holds scheduling,
 * archive, audit and sync fields, and answers the IAscBooking queries (address, customer, status,
 * pricing, schedule buckets) by delegating to whichever linked object it resolves. Job and
 * quotation objects are loaded lazily through a DaoSession attached with __setDaoSession. Until
 * that call, the relation getters and delete, refresh and update throw DaoException. A non-empty
 * jobID wins in most delegating getters, which fall back to the quotation only when jobID is null
 * or empty, and they return "", null, false or NEW when the chosen object cannot be loaded.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class Booking implements IAscBooking {

    /**
     * Identity of the booking: equals, hashCode and getId all read only this value, so it must be
     * set before bookings are compared or hashed.
     */
    private String bookingID;
    private String assignedUserID;
    /**
     * Boxed flags may be null when a row leaves them unset; isArchived treats a null archived as
     * false.
     */
    private Boolean currentBooking;
    private Date time;
    private Date endTime;
    private String timeWindow;
    private String bookingNotes;
    private Boolean archived;
    private String archivedBy;
    private Date archivedOn;
    private String createdBy;
    private Date createdOn;
    private Boolean isSyncedWithServer;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    /**
     * Foreign key of the linked job; a non-empty value makes isLinkedToJob true, and setJobObj
     * overwrites it from the object passed in.
     */
    private String jobID;

    /**
     * Cached job from the last DAO load, valid only while jobObj__resolvedKey matches jobID.
     */
    private Job jobObj;
    /**
     * The jobID value the cached jobObj was loaded for; transient so it is never persisted, and
     * null forces getJobObj to reload.
     */
    private transient String jobObj__resolvedKey;


    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    /**
     * Foreign key of the linked quotation; most getters use it only when jobID is null or empty,
     * but getDistance checks it first.
     */
    private String quotationID;

    private Quotation quotation;
    /**
     * The quotationID value the cached quotation was loaded for; getQuotation reloads whenever it
     * differs from quotationID.
     */
    private transient String quotation__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient BookingDao myDao;

    /**
     * Takes every persisted column in order; the cached relation objects, their resolved keys and
     * the session stay null until __setDaoSession and the getters fill them.
     */
    public Booking(String bookingID, String assignedUserID,
            Boolean currentBooking, Date time, Date endTime, String timeWindow,
            String bookingNotes, Boolean archived, String archivedBy,
            Date archivedOn, String createdBy, Date createdOn,
            Boolean isSyncedWithServer, String lastModifiedByUser,
            Date localModifiedOn, String jobID, String quotationID) {
        this.bookingID = bookingID;
        this.assignedUserID = assignedUserID;
        this.currentBooking = currentBooking;
        this.time = time;
        this.endTime = endTime;
        this.timeWindow = timeWindow;
        this.bookingNotes = bookingNotes;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.archivedOn = archivedOn;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.jobID = jobID;
        this.quotationID = quotationID;
    }

    public Booking() {
    }


    /**
     * Only the key is set, so jobID and quotationID are null and every link check reports unlinked
     * until they are assigned.
     */
    public Booking(String bookingID) {

        this.bookingID = bookingID;

    }


    public String getBookingID() {
        return bookingID;
    }


    public void setBookingID(String bookingID) {
        this.bookingID = bookingID;
    }

    @Override
    public String getAssignedUserID() {
        return this.assignedUserID;
    }

    @Override
    public void setAssignedUserID(String assignedUserID) {
        this.assignedUserID = assignedUserID;
    }

    public Boolean getCurrentBooking() {
        return this.currentBooking;
    }

    public void setCurrentBooking(Boolean currentBooking) {
        this.currentBooking = currentBooking;
    }

    @Override
    public Date getTime() {
        return this.time;
    }

    @Override
    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public Date getEndTime() {
        return this.endTime;
    }

    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getTimeWindow() {
        return this.timeWindow;
    }

    public void setTimeWindow(String timeWindow) {
        this.timeWindow = timeWindow;
    }

    public String getBookingNotes() {
        return this.bookingNotes;
    }

    public void setBookingNotes(String bookingNotes) {

        this.bookingNotes = bookingNotes;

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

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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
    public String getJobID() {
        return this.jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Job getJobObj() {
        // The key is read once, so the DAO load and the stored resolved key use the same value
        // even if jobID is changed meanwhile.
        String __key = this.jobID;
        // The check compares references with !=, not equals. A jobID set to a new String with the
        // same text still triggers a fresh load, and a null jobID leaves the resolved key null, so
        // every call goes to the DAO.
        if (jobObj__resolvedKey == null
                || jobObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            Job jobObjNew = daoSession.getJobDao().load(__key);
            // The object and its key are written together under the lock that setJobObj also
            // takes, so another thread sees them as a matching pair.
            synchronized (this) {
                jobObj = jobObjNew;
                jobObj__resolvedKey = __key;
            }
        }
        return jobObj;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setJobObj(Job jobObj) {
        // Keeps jobID in step with the object and marks it resolved, so the next getJobObj returns
        // it without a DAO load. Passing null clears jobID, which makes isLinkedToJob false.
        synchronized (this) {
            this.jobObj = jobObj;
            jobID = jobObj == null ? null : jobObj.getJobID();
            jobObj__resolvedKey = jobID;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Quotation getQuotation() {
        // Same lazy scheme as getJobObj: reload whenever quotation__resolvedKey is null or not the
        // same reference as quotationID.
        String __key = this.quotationID;
        if (quotation__resolvedKey == null
                || quotation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException(
                        "Entity is detached from DAO context");
            }
            Quotation quotationNew = daoSession.getQuotationDao().load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return quotation;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setQuotation(Quotation quotation) {
        // Sets quotation, quotationID and the resolved key as one step, so getQuotation returns
        // this object without a reload; null unlinks the quotation.
        synchronized (this) {
            this.quotation = quotation;
            quotationID = quotation == null ? null
                    : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }



    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each of delete, refresh and update needs myDao, which only __setDaoSession with a
        // non-null session provides.
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException(
                    "Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public Boolean isLinkedToJob() {

        // An empty string counts as unlinked, the same as null.
        if (jobID != null && jobID.length() > 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof Booking))
            return false;

        Booking booking = (Booking) o;

        // Bookings are equal exactly when their bookingID strings are equal; other fields are
        // ignored.
        if (this.getBookingID().equals(booking.getBookingID()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, so equal bookings hash alike.
        return this.getBookingID().hashCode();
    }

    /**
     * A booking is never a leave entry through this interface.
     */
    @Override
    public boolean isLinkedToLeave(){
        return false;
    }

    @Override
    public String getId() {
        return this.getBookingID();
    }

    /**
     * Gives one id for whichever side is linked: jobID when non-empty, otherwise quotationID,
     * which may itself be null.
     */
    @Override
    public String getJobId() {
        if (isLinkedToJob())
            return this.getJobID();
        else
            return this.getQuotationID();
    }

    @Override
    public String getNumber() {

        // The guard is true when the side chosen by isLinkedToJob cannot be loaded. For example,
        // jobID "J1" with no matching Job row returns "" instead of dereferencing null. The same
        // guard repeats in the delegating getters below.
        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && this.getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getJobNumber() : getQuotation().getQuotationNumber());
    }

    @Override
    public String getAddress() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getAddressLine1() : getQuotation().getAddressLine1());
    }

    @Override
    public String getAddressLine2() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getAddressLine2() : getQuotation().getAddressLine2());
    }

    @Override
    public String getSuburb() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getAddressSuburb() : getQuotation().getAddressSuburb());
    }

    @Override
    public String getState() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getState() : getQuotation().getState());
    }

    @Override
    public String getPostcode() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        return (isLinkedToJob() ? getJobObj().getPostcode() : getQuotation().getPostcode());
    }

    @Override
    public String getFullAddress() {

        String address = getAddress();
        String address2 = getAddressLine2();
        String suburb = getSuburb();
        String state = getState();
        String zip = getPostcode();

        String ret = "" +
                address +
                (AscUtils.isBlank(address2) ? "" : ", " + address2) +
                (AscUtils.isBlank(suburb) ? "" : ", " + suburb) +
                (AscUtils.isBlank(state) ? "" : ", " + state) +
                (AscUtils.isBlank(zip) ? "" : " " + zip);

        return ret;
    }

    @Override
    public Boolean hasLatitudeAndLongitude() {

        // A coordinate of exactly "0" counts as missing, like a blank one, so both values must be
        // present and non-zero for true.
        if (AscUtils.isBlank(getAddressLatitude()) || getAddressLatitude().equals("0") ||
                AscUtils.isBlank(getAddressLongitude()) || getAddressLongitude().equals("0"))
            return false;
        else
            return true;
    }

    @Override
    public String getAddressOrLatLongForMaps(){

        // With coordinates this yields "latitude,longitude", e.g. "-37.8,144.9"; otherwise it
        // yields the comma-joined full address.
        if (hasLatitudeAndLongitude())
            return getAddressLatitude()+","+getAddressLongitude();
        else
            return getFullAddress();
    }

    @Override
    public String getSummary() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return "";

        // For a quotation the quote description serves as the summary.
        return (isLinkedToJob() ? getJobObj().getSummary() : getQuotation().getQuoteDescription());
    }

    @Override
    public String getAddressLatitude(){

        // Unlike the other getters, a job link whose Job cannot be loaded falls through to the
        // quotation, and null is returned only when neither resolves.
        if ((isLinkedToJob() && getJobObj()!=null))
            return getJobObj().getAddressLatitude();
        else if (getQuotation() != null)
            return getQuotation().getAddressLatitude();

        return null;
    }

    @Override
    public String getAddressLongitude(){

        // Mirrors getAddressLatitude, including the fallback to the quotation when a linked job
        // cannot be loaded.
        if ((isLinkedToJob() && getJobObj()!=null))
            return getJobObj().getAddressLongitude();
        else if (getQuotation() != null)
            return getQuotation().getAddressLongitude();


        return null;
    }

    @Override
    public Customer getSiteCustomerObj() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        // Jobs and quotations expose the site customer under different accessor names; the guard
        // above yields null when the chosen side is missing.
        return isLinkedToJob() ? getJobObj().getSiteCustomerObj() : getQuotation().getSiteCustomer();
    }

    @Override
    public String getSiteCustomerName() {
        Customer customer = getSiteCustomerObj();
        // A missing customer gives "" rather than null, which getSiteCustomerPhoneNumbers relies
        // on for its empty checks.
        return customer == null ? "" : customer.getCustomerName();
    }

    @Override
    public String getSiteCustomerPhone() {

        Customer customer = getSiteCustomerObj();
        return customer == null ? "" : customer.getPhoneNumber();
    }

    public String getSiteCustomerPhoneNumbers(){
        String phone = getSiteCustomerPhone();
        String mobile = getSiteCustomerMobile();

        // An empty phone returns the mobile alone, and an empty mobile returns the phone alone.
        // Otherwise both are joined by a newline, e.g. "123" and "456" give "123\n456".
        if(phone != null && phone.isEmpty())
        {
            return mobile;
        }

        if(mobile != null && mobile.isEmpty())
        {
            return phone;
        }

        return  phone + "\n" + mobile;
    }



    @Override
    public String getSiteCustomerMobile() {

        Customer customer = getSiteCustomerObj();
        return customer == null ? "" : customer.getMobileNumber();
    }

    @Override
    public Customer getBillingCustomerObj() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;


        // Same job-first delegation as the site customer, reading the billing customer instead.
        return isLinkedToJob() ? getJobObj().getBillingCustomerObj() : getQuotation().getBillingCustomer();
    }

    @Override
    public CustomerContact getSiteCustomerContactObj() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        return isLinkedToJob() ? getJobObj().getSiteCustomerContactObj() : getQuotation().getSiteContact();
    }

    @Override
    public CustomerContact getBillingCustomerContactObj() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        return isLinkedToJob() ? getJobObj().getBillingCustomerContactObj() : getQuotation().getBillingContact();
    }

    @Override
    public String getClientOrder() {
        // Client order numbers come only from jobs; quotation bookings always get "".
        return isLinkedToJob() && getJobObj() != null ? getJobObj().getClientOrderNumber() : "";
    }

    @Override
    public String getPurchaseOrder() {

        // Returns null, not "", when the linked object cannot be loaded, so callers must handle
        // both.
        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        return isLinkedToJob() ? getJobObj().getPurchaseOrderNumber() : getQuotation().getPurchaseOrderNumber();
    }

    @Override
    public JobType getJobType() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        return isLinkedToJob() ? getJobObj().getJobTypeObj() : getQuotation().getJobType();
    }

    @Override
    public Priority getPriority() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        return isLinkedToJob() ? getJobObj().getPriority() : getQuotation().getPriority();
    }

    @Override
    public String getPriorityName() {

        Priority priority = getPriority();
        // No resolvable priority yields "" rather than null.
        if (priority == null)
            return "";
        else
            return priority.getName();
    }

    @Override
    public Boolean isLocked() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return false;

        // For quotations, locked means the quotation is completed.
        return isLinkedToJob() ? getJobObj().isLocked() : getQuotation().getIsCompleted();
    }

    @Override
    public JobStatusEnum getJobStatus() {

        // When the link cannot be resolved the status defaults to NEW, so isCompleted, isScheduled
        // and isInProgress all report false.
        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return JobStatusEnum.NEW;

        if (isLinkedToJob())
            return getJobObj().getJobStatus();
        else
            return getQuotation().getJobStatus();
    }

    @Override
    public boolean isReattendanceRequired() {

        // Re-attendance applies only to jobs; quotation bookings always report false.
        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob()))
            return false;
        else
            return getJobObj().isReattendanceRequired();

    }

    @Override
    public PricingMethodEnum getJobPricingMethod() {

        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return null;

        // The linked object stores the pricing method as an int, converted here through
        // PricingMethodEnum.fromInt.
        return isLinkedToJob() ? PricingMethodEnum.fromInt(getJobObj().getPricingMethod()) : PricingMethodEnum.fromInt(getQuotation().getPricingMethod());
    }

    @Override
    public Boolean isPast() {

        // Compares the booking start in epoch milliseconds with AscUtils.getToday; time must be
        // non-null or this throws.
        return getTime().getTime() < AscUtils.getToday().getTime();
    }

    @Override
    public Boolean isToday() {

        // Half-open range [getToday, getTomorrow): a time equal to the getTomorrow instant counts
        // as tomorrow, not today.
        return getTime().getTime() >= AscUtils.getToday().getTime() &&
                getTime().getTime() < AscUtils.getTomorrow().getTime();
    }

    @Override
    public Boolean isTomorrow() {

        return getTime().getTime() >= AscUtils.getTomorrow().getTime() &&
                getTime().getTime() < AscUtils.getDayAfterTomorrow().getTime();
    }

    @Override
    public Boolean isThisWeek() {

        // Half-open range from getLastSunday up to, but excluding, getNextSunday; isNextWeek
        // continues from that same boundary.
        return getTime().getTime() >= AscUtils.getLastSunday().getTime() &&
                getTime().getTime() < AscUtils.getNextSunday().getTime();
    }

    @Override
    public Boolean isNextWeek() {

        return getTime().getTime() >= AscUtils.getNextSunday().getTime() &&
                getTime().getTime() < AscUtils.getNextNextSunday().getTime();
    }

    @Override
    public Boolean isCompleted() {
        // Derived from getJobStatus, so the three status checks share its NEW default for
        // unresolved links.
        return getJobStatus() == JobStatusEnum.COMPLETED;
    }

    @Override
    public Boolean isScheduled() {
        return getJobStatus() == JobStatusEnum.BOOKED;
    }

    @Override
    public Boolean isInProgress() {
        return getJobStatus() == JobStatusEnum.IN_PROGRESS;
    }

    @Override
    public void setCachedIsUnscheduled(Boolean cachedIsUnscheduled) {
        // Forwards the cached flag to the linked object and does nothing when that object cannot
        // be loaded.
        if (isLinkedToJob()) {
            if (getJobObj() != null)
                getJobObj().setCachedIsUnscheduled(cachedIsUnscheduled);
        } else if (getQuotation() != null) {
            getQuotation().setCachedIsUnscheduled(cachedIsUnscheduled);
        }
    }

    @Override
    public Boolean isUnscheduled() {

        // An unresolved link reports false rather than treating the booking as unscheduled.
        if ((isLinkedToJob() && getJobObj() == null) || (!isLinkedToJob() && getQuotation() == null))
            return false;

        if (isLinkedToJob()) {
            return getJobObj().isUnscheduled();
        } else {
            return getQuotation().isUnscheduled();
        }
    }

    @Override
    public String getUser() {

        return getAssignedUserID();
    }

    @Override
    public String getSectionName() {
        // Looks the record up through the application-wide job and quotation APIs instead of this
        // entity's cached relations, so it does not need __setDaoSession. Returns null when
        // neither side is found.
        if (isLinkedToJob()) {
            Job job =  AscoraApp.getJobApi().getJob(jobID);
            if (job != null) {
                return job.getSectionName();
            }
        }
        else if (isLinkedToQuotation()) {
            Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
            if (quotation != null) {
                return quotation.getSectionName();
            }
        }
        return null;
    }

    @Override
    public boolean isLinkedToQuotation() {
        // Same non-empty rule as isLinkedToJob, applied to quotationID.
        if (quotationID != null && quotationID.length() > 0)
            return true;
        else
            return false;
    }

    public boolean isArchived(){
        return (archived != null && archived);
    }

    @Override
    public String getDistanceDisplay(){
        // Passes the value from getDistance to AscUtils.getDistanceInKM and appends " Km".
        return AscUtils.getDistanceInKM(getDistance()) + " Km";
    }

    @Override
    public int getDistance(){
        // The quotation is checked before the job here, the reverse of the other getters, so a
        // booking with both ids reports the quotation's distance. Returns 0 when neither is found.
        if(isLinkedToQuotation())
        {
            Quotation q = AscoraApp.getQuotationApi().getQuotation(quotationID);
            if(q != null)
            {
                return q.getDistance();
            }
        }
        else if(isLinkedToJob())
        {
            Job job = AscoraApp.getJobApi().getJob(jobID);
            if(job != null)
            {
                return job.getDistance();
            }
        }

        return 0;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching a session also derives the BookingDao for delete, refresh and update; passing
        // null detaches both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBookingDao() : null;
    }
}
