/*
 * Lets the user pick a new site customer for the fragment's job. It opens the customer picker,
 * saves the chosen customer's ID through the job API and then refreshes the fragment's view.
 */
package com.selbeto.ascora.jobs.details

import android.view.View

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.CustomerSelectionCallback
import com.db.entities.Customer

class ChangeSiteCustomerListener(
    private val fragment: DetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // The update and the redraw run only after a customer is selected, and the save is
        // requested before the view is redrawn.
        fragment.mainActivity?.showCustomerSelection(object : CustomerSelectionCallback() {

            override fun ItemSelected(selectedCustomer: Customer) {
                AscoraApp.getJobApi().updateJobSiteCustomer(fragment.job, selectedCustomer.customerID)
                fragment.updateView()
            }
        })
    }
}
