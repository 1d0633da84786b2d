package com.selbeto.ascora.ascobjects.invoiceToIAscBooking

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscBooking
import com.selbeto.ascora.db_helpers.JobStatusEnum
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.db.entities.Customer
import com.db.entities.CustomerContact
import com.db.entities.Invoice
import com.db.entities.JobType
import com.db.entities.Priority
import java.util.Date

class InvoiceToBookingHelper {
    companion object {
        /**
         * Getters read the invoice on each call, so later changes to the invoice show through this
         * view.
         */
        fun convert(invoice: Invoice): IAscBooking {
            return object : IAscBooking {
                override fun getId(): String {
                    return invoice.invoiceID
                }

                override fun getNumber(): String? {
                    return invoice.invoiceNumber
                }

                /**
                 * Fields that an invoice has no source for are null or fixed constants, so callers
                 * must tolerate null scheduling flags.
                 */
                override val isScheduled: Boolean? = null

                override val isUnscheduled: Boolean? = null

                override val isCompleted: Boolean? = null

                override val isInProgress: Boolean? = null

                override val jobId: String?
                    get() = invoice.jobID

                override val priority: Priority? = null

                /**
                 * Holds only the first site address line; addressLine2 exposes the second.
                 */
                override val address: String?
                    get() = invoice.siteAddressLine1


                override val fullAddress: String? = null

                override val state: String?
                    get() = invoice.siteAddressState

                override val postcode: String?
                    get() = invoice.siteAddressPostcode

                override val isToday: Boolean? = null

                override val isTomorrow: Boolean? = null


                override val priorityName: String? = null

                override val sectionName: String? = null

                /**
                 * An invoice view never counts as linked to a job, even when jobId is set.
                 */
                override val isLinkedToJob: Boolean
                    get() = false

                override val isPast: Boolean? = null

                override val isReattendanceRequired: Boolean = false

                override val isLinkedToQuotation: Boolean = false

                override val isThisWeek: Boolean? = null

                override val isNextWeek: Boolean? = null

                override val hasLatitudeAndLongitude: Boolean
                    get() = false

                override val timeWindow: String? = null

                override val assignedUserID: String
                    get() = invoice.assignedUserID

                /**
                 * Setters are no-ops, so assignments through this view never reach the invoice.
                 */
                override fun setAssignedUserID(assignedUserID: String?) {
                }


                /**
                 * Always NEW, whatever state the invoice is in.
                 */
                override val jobStatus: JobStatusEnum
                    get() = JobStatusEnum.NEW

                override val quotationID: String? = null

                /**
                 * Always reads null; any assigned value is discarded.
                 */
                override var time: Date?
                    get() = null
                    set(value) {}

                override var endTime: Date?
                    get() = null
                    set(value) {}

                override val jobPricingMethod: PricingMethodEnum? = null


                override val summary: String?
                    get() = invoice.summary

                override val addressLine2: String?
                    get() = invoice.siteAddressLine2

                override val suburb: String?
                    get() = invoice.siteAddressSuburb

                override val siteCustomerObj: Customer?
                    get() = invoice.siteCustomerObj


                /**
                 * Null when the invoice has no site customer.
                 */
                override val siteCustomerName: String?
                    get() = siteCustomerObj?.getCustomerName()

                override val siteCustomerMobile: String?
                    get() = siteCustomerObj?.getMobileNumber()

                override val siteCustomerPhone: String?
                    get() = siteCustomerObj?.getPhoneNumber()

                override val billingCustomerObj: Customer?
                    get() = invoice.billingCustomerObj


                override val siteCustomerContactObj: CustomerContact?
                    get() = invoice.siteCustomerContactObj


                override val billingCustomerContactObj: CustomerContact?
                    get() = invoice.billingCustomerContactObj


                override fun getClientOrder(): String? {
                    return invoice.clientOrderNumber
                }

                override fun getPurchaseOrder(): String? {
                    return invoice.purchaseOrderNumber
                }

                /**
                 * Looks up the job type on every access rather than caching it.
                 */
                override val jobType: JobType?
                    get() = AscoraApp.getJobTypeApi().getJobType(invoice.jobType)

                /**
                 * A null isLocked counts as unlocked.
                 */
                override val isLocked: Boolean
                    get() = invoice.isLocked == true


                override fun getUser(): String? {
                    return invoice.userID
                }

                override val addressOrLatLongForMaps: String? = null
                override val addressLatitude: String? = null
                override val addressLongitude: String? = null

                override val isLinkedToLeave: Boolean = false

                override val distance: Int = 0
                /**
                 * Fixed text matching a distance of 0; no location is available, since
                 * hasLatitudeAndLongitude is false.
                 */
                override val distanceDisplay: String = "0.00 Km"

                override fun setCachedIsUnscheduled(cachedIsUnscheduled: Boolean?) {
                }
            }
        }
    }
}
