/*
 * Common read view over a booking. It covers identifiers and links to a job, quotation or leave,
 * status and lock flags, and site and billing customers. It also covers address and coordinates,
 * start and end times with day and week flags, job type, priority and distance. Its only mutators
 * are the assigned user, the two times and a cached unscheduled flag. Several flags return the
 * Boolean wrapper while others return the primitive boolean.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.JobType;
import com.db.entities.Priority;

import java.util.Date;

/**
 * This interface allows users to look at bookings in a consistent manner
 * between quotations and jobs
 */
public interface IAscBooking {

    String getId();

    String getNumber();

    String getJobId();

    String getQuotationID();

    String getClientOrder();

    String getPurchaseOrder();

    Boolean isLinkedToJob();

    boolean isLinkedToQuotation();

    boolean isLinkedToLeave();

    boolean isReattendanceRequired();

    JobStatusEnum getJobStatus();

    Boolean isCompleted();

    Boolean isInProgress();

    String getUser();

    String getSummary();

    PricingMethodEnum getJobPricingMethod();

    String getAssignedUserID();

    void setAssignedUserID(String userID);

    Boolean isLocked();

    Customer getSiteCustomerObj();

    CustomerContact getSiteCustomerContactObj();

    String getSiteCustomerName();

    String getSiteCustomerPhone();

    String getSiteCustomerMobile();

    String getAddress();

    String getAddressLine2();

    String getSuburb();

    String getState();

    String getPostcode();

    String getFullAddress();

    String getAddressLatitude();

    String getAddressLongitude();

    String getAddressOrLatLongForMaps();

    Date getTime();

    Date getEndTime();

    Boolean isScheduled();

    Boolean isUnscheduled();

    Boolean isToday();

    Boolean isTomorrow();

    Boolean isThisWeek();

    Boolean isNextWeek();

    Boolean isPast();

    Boolean hasLatitudeAndLongitude();

    JobType getJobType();

    Priority getPriority();

    String getTimeWindow();

    CustomerContact getBillingCustomerContactObj();

    Customer getBillingCustomerObj();

    String getPriorityName();

    void setTime(Date date);

    void setEndTime(Date date);

    /**
     * Takes a Boolean, matching the wrapper type returned by isUnscheduled.
     */
    void setCachedIsUnscheduled(Boolean cachedUnscheduled);

    int getDistance();

    String getDistanceDisplay();

    String getSectionName();
}
