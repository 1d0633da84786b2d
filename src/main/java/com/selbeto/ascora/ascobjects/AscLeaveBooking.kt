package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.db.entities.Customer
import com.db.entities.CustomerContact
import com.db.entities.JobType
import com.db.entities.Priority
import java.util.Date

/**
 * A leave booking has no job, site, customer or location, so job-related members return fixed
 * null, false or empty values.
 */
abstract class AscLeaveBooking : IAscBooking {
    override val isLinkedToJob: Boolean? get() = false
    override val address: String? get() = null
    override val addressLine2: String? get() = null
    override val addressLatitude: String? get() = null
    override val addressLongitude: String? get() = null
    override val suburb: String? get() = null
    override val state: String? get() = null
    override val postcode: String? get() = null
    override val fullAddress: String? get() = null
    override val addressOrLatLongForMaps: String? get() = null
    /**
     * -1 stands for "no distance", since there is no location to measure from.
     */
    override val distance: Int get() = -1
    override val distanceDisplay: String? get() = null
    override val siteCustomerName: String? get() = null
    override val priority: Priority? get() = null
    override val priorityName: String? get() = null
    override val jobType: JobType? get() = null
    override val timeWindow: String? get() = null
    override val number: String? get() = null
    override val jobId: String? get() = null
    override val clientOrder: String? get() = null
    override val purchaseOrder: String? get() = null
    override val quotationID: String? get() = null
    override val summary: String? get() = null
    override val siteCustomerMobile: String? get() = null
    override val siteCustomerPhone: String? get() = null
    override val sectionName: String? get() = null
    override val jobPricingMethod: PricingMethodEnum? get() = null
    override val jobStatus: JobStatusEnum? get() = null
    override val siteCustomerObj: Customer? get() = null
    override val siteCustomerContactObj: CustomerContact? get() = null
    override val billingCustomerObj: Customer? get() = null
    override val billingCustomerContactObj: CustomerContact? get() = null
    override val isReattendanceRequired: Boolean get() = false
    override val isLinkedToQuotation: Boolean get() = false
    override val isScheduled: Boolean? get() = true   // leave bookings are always scheduled
    override val isUnscheduled: Boolean? get() = false  // leave bookings are never unscheduled
    /**
     * Date and progress flags return null rather than false, so callers must treat null as
     * unknown.
     */
    override val isInProgress: Boolean? get() = null
    override val isCompleted: Boolean? get() = null
    override val isTomorrow: Boolean? get() = null
    override val isToday: Boolean? get() = null
    override val isThisWeek: Boolean? get() = null
    override val isNextWeek: Boolean? get() = null
    override val isPast: Boolean? get() = null
    override val isLocked: Boolean? get() = null
    override fun hasLatitudeAndLongitude(): Boolean? = false
    /**
     * A no-op because isUnscheduled is fixed at false and ignores any cached value.
     */
    override fun setCachedIsUnscheduled(cachedIsUnscheduled: Boolean?) {}

    /**
     * Subclasses supply only the user, the start and end times, and the id.
     */
    abstract override val user: String?
    abstract override val time: Date?
    abstract override val endTime: Date?
    abstract override val id: String?

    override val isLinkedToLeave get() = true
}
