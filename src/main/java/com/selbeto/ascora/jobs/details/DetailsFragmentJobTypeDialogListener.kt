/*
 * Applies a job type picked in the dialog: it looks the type up by the chosen id and, if found and
 * the fragment has a booking, passes the booking's job id and the type to the fragment's update
 * function.
 */
package com.selbeto.ascora.jobs.details

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment

internal class DetailsFragmentJobTypeDialogListener(private val clickListener: DetailsFragmentJobTypeClickListener) : SelectionDialogFragment.DialogListListener() {
    override fun onListItemClick(element: IAscListElement): Boolean {

        val jobType = AscoraApp.getJobTypeApi().getJobType(element.id)

        if (jobType != null && clickListener.fragment.booking != null) {
            clickListener.fragment.updateJobForNewJobType.invoke(clickListener.fragment.booking?.jobId ?: "", jobType)
        }
        // The fragment is refreshed even when the id matched no job type or there was no booking.
        clickListener.fragment.updateView()

        return true
    }
}
