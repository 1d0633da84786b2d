/*
 * Abstract IAscBooking base for leave entries. Every job, address, customer, pricing and status
 * query answers null, false or -1, so shared booking code sees an entry with no location, job or
 * customer. Subclasses supply only the user, the start and end times and the id. isLinkedToLeave
 * returns true to tell these entries apart.
 */
package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.db.entities.Customer
import com.db.entities.CustomerContact
import com.db.entities.JobType
import com.db.entities.Priority
import java.util.Date

abstract class AscLeaveBooking : IAscBooking {
    override fun isLinkedToJob(): Boolean? = false
    override fun getAddress(): String? = null
    override fun getAddressLine2(): String? = null
    override fun getAddressLatitude(): String? = null
    override fun getAddressLongitude(): String? = null
    override fun getSuburb(): String? = null
    override fun getState(): String? = null
    override fun getPostcode(): String? = null
    override fun getFullAddress(): String? = null
    override fun getAddressOrLatLongForMaps(): String? = null
    /**
     * -1 marks that no distance is known, as leave carries no address.
     */
    override fun getDistance(): Int = -1
    override fun getDistanceDisplay(): String? = null
    override fun getSiteCustomerName(): String? = null
    override fun getPriority(): Priority? = null
    override fun getPriorityName(): String? = null
    override fun getJobType(): JobType? = null
    override fun getTimeWindow(): String? = null
    override fun getNumber(): String? = null
    override fun getJobId(): String? = null
    override fun getClientOrder(): String? = null
    override fun getPurchaseOrder(): String? = null
    override fun getQuotationID(): String? = null
    override fun getSummary(): String? = null
    override fun getSiteCustomerMobile(): String? = null
    override fun getSiteCustomerPhone(): String? = null
    override fun getSectionName(): String? = null
    override fun getJobPricingMethod(): PricingMethodEnum? = null
    override fun getJobStatus(): JobStatusEnum? = null
    override fun getSiteCustomerObj(): Customer? = null
    override fun getSiteCustomerContactObj(): CustomerContact? = null
    override fun getBillingCustomerObj(): Customer? = null
    override fun getBillingCustomerContactObj(): CustomerContact? = null
    override fun isReattendanceRequired(): Boolean = false
    override fun isLinkedToQuotation(): Boolean = false
    override fun isScheduled(): Boolean? = true   // leave bookings are always scheduled
    override fun isUnscheduled(): Boolean? = false  // leave bookings are never unscheduled
    /**
     * These time-relative and progress flags return null rather than false, leaving their meaning
     * to the caller.
     */
    override fun isInProgress(): Boolean? = null
    override fun isCompleted(): Boolean? = null
    override fun isTomorrow(): Boolean? = null
    override fun isToday(): Boolean? = null
    override fun isThisWeek(): Boolean? = null
    override fun isNextWeek(): Boolean? = null
    override fun isPast(): Boolean? = null
    override fun isLocked(): Boolean? = null
    /**
     * Agrees with the null latitude and longitude returned above.
     */
    override fun hasLatitudeAndLongitude(): Boolean? = false
    /**
     * Ignored, because isUnscheduled is a constant false for leave.
     */
    override fun setCachedIsUnscheduled(cachedIsUnscheduled: Boolean?) {}

    /**
     * Re-declared abstract so each concrete leave type must provide the user, start time, end time
     * and id.
     */
    abstract override fun getUser(): String?
    abstract override fun getTime(): Date?
    abstract override fun getEndTime(): Date?
    abstract override fun getId(): String?

    override fun isLinkedToLeave() = true
}
