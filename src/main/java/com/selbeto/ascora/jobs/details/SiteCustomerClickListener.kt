/*
 * Opens the details screen for the booking's site customer on click. The activity first gets a
 * chance to repair that customer entity, and navigation happens only inside the callback passed to
 * that repair step.
 */
package com.selbeto.ascora.jobs.details

import android.view.View

import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.db.entities.User

import io.reactivex.functions.Action

class SiteCustomerClickListener(
    private val fragment: DetailsFragment,
    private val currentUser: User?) : View.OnClickListener {

    override fun onClick(view: View) {

        // The click is ignored without a current user, for timesheet-only users, without a
        // booking, or when the booking has no site customer.
        if (currentUser != null && !currentUser.timesheetOnly && fragment.booking != null) {
            val customer = fragment.booking?.siteCustomerObj

            if (customer != null) {
                fragment.ascActivity?.repairEntityIfApplicable(customer.customerID, EntityOwnerType.Customer,
                    Action {
                        fragment.ascActivity?.showCustomerDetails(customer.customerID, null)
                    })
            }
        }
    }
}
