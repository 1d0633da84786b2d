/*
 * Adapts an Invoice to the IAscBooking interface. convert returns an anonymous object that keeps
 * only the invoice reference and reads its properties on each call, so later changes to the
 * invoice show through. Members an invoice maps to pass straight through: number, site address,
 * customers, contacts, order numbers and summary. Scheduling, date, priority and location queries
 * return null. The link and location flags return false, and the setters do nothing.
 */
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
        fun convert(invoice: Invoice): IAscBooking {
            return object : IAscBooking {
                override fun getId(): String {
                    return invoice.invoiceID
                }

                override fun getNumber(): String? {
                    return invoice.invoiceNumber
                }

                /**
                 * These schedule and timing flags return null rather than false, so callers get no
                 * answer instead of a negative one.
                 */
                override fun isScheduled(): Boolean? = null

                override fun isUnscheduled(): Boolean? = null

                override fun isCompleted(): Boolean? = null

                override fun isInProgress(): Boolean? = null

                /**
                 * Returns the invoice's job ID even though isLinkedToJob below always reports
                 * false.
                 */
                override fun getJobId(): String?
                    = invoice.jobID

                override fun getPriority(): Priority? = null

                /**
                 * Returns only the first site address line. getFullAddress returns null, and the
                 * second line comes from getAddressLine2.
                 */
                override fun getAddress(): String?
                    = invoice.siteAddressLine1


                override fun getFullAddress(): String? = null

                override fun getState(): String?
                    = invoice.siteAddressState

                override fun getPostcode(): String?
                    = invoice.siteAddressPostcode

                override fun isToday(): Boolean? = null

                override fun isTomorrow(): Boolean? = null


                override fun getPriorityName(): String? = null

                override fun getSectionName(): String? = null

                override fun isLinkedToJob(): Boolean
                    = false

                override fun isPast(): Boolean? = null

                override fun isReattendanceRequired(): Boolean = false

                override fun isLinkedToQuotation(): Boolean = false

                override fun isThisWeek(): Boolean? = null

                override fun isNextWeek(): Boolean? = null

                override fun hasLatitudeAndLongitude(): Boolean
                    = false

                override fun getTimeWindow(): String? = null

                override fun getAssignedUserID(): String
                    = invoice.assignedUserID

                /**
                 * No-op: the assigned user always comes from the invoice, so calling this setter
                 * does not change what getAssignedUserID returns.
                 */
                override fun setAssignedUserID(assignedUserID: String?) {
                }


                /**
                 * Every converted invoice reports NEW, whatever state the invoice is in.
                 */
                override fun getJobStatus(): JobStatusEnum
                    = JobStatusEnum.NEW

                override fun getQuotationID(): String? = null

                override fun getTime(): Date?
                    = null
                /**
                 * The time setters are ignored, so both time getters stay null.
                 */
                override fun setTime(value: Date?) {}

                override fun getEndTime(): Date?
                    = null
                override fun setEndTime(value: Date?) {}

                override fun getJobPricingMethod(): PricingMethodEnum? = null


                override fun getSummary(): String?
                    = invoice.summary

                override fun getAddressLine2(): String?
                    = invoice.siteAddressLine2

                override fun getSuburb(): String?
                    = invoice.siteAddressSuburb

                override fun getSiteCustomerObj(): Customer?
                    = invoice.siteCustomerObj


                /**
                 * Reads through the site customer object with safe calls, so a missing site
                 * customer gives a null name, mobile and phone.
                 */
                override fun getSiteCustomerName(): String?
                    = siteCustomerObj?.getCustomerName()

                override fun getSiteCustomerMobile(): String?
                    = siteCustomerObj?.getMobileNumber()

                override fun getSiteCustomerPhone(): String?
                    = siteCustomerObj?.getPhoneNumber()

                override fun getBillingCustomerObj(): Customer?
                    = invoice.billingCustomerObj


                override fun getSiteCustomerContactObj(): CustomerContact?
                    = invoice.siteCustomerContactObj


                override fun getBillingCustomerContactObj(): CustomerContact?
                    = invoice.billingCustomerContactObj


                override fun getClientOrder(): String? {
                    return invoice.clientOrderNumber
                }

                override fun getPurchaseOrder(): String? {
                    return invoice.purchaseOrderNumber
                }

                /**
                 * Looks up the job type by the invoice's jobType through the app's job type API on
                 * every call, with no caching.
                 */
                override fun getJobType(): JobType?
                    = AscoraApp.getJobTypeApi().getJobType(invoice.jobType)

                /**
                 * Compares with true, so a null isLocked counts as unlocked.
                 */
                override fun isLocked(): Boolean
                    = invoice.isLocked == true


                override fun getUser(): String? {
                    return invoice.userID
                }

                override fun getAddressOrLatLongForMaps(): String? = null
                override fun getAddressLatitude(): String? = null
                override fun getAddressLongitude(): String? = null

                override fun isLinkedToLeave(): Boolean = false

                /**
                 * The distance is always 0, and its display text is the matching fixed string.
                 */
                override fun getDistance(): Int = 0
                override fun getDistanceDisplay(): String = "0.00 Km"

                /**
                 * No-op, because isUnscheduled returns null whatever value is passed here.
                 */
                override fun setCachedIsUnscheduled(cachedIsUnscheduled: Boolean?) {
                }
            }
        }
    }
}
