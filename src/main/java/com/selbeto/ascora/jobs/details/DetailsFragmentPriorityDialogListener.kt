/*
 * Saves a priority picked in the dialog against the booking's job through the job API and writes
 * its name into the priority text view.
 */
package com.selbeto.ascora.jobs.details

import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment

internal class DetailsFragmentPriorityDialogListener(private val clickListener: DetailsFragmentPriorityClickListener) : SelectionDialogFragment.DialogListListener() {
    override fun onListItemClick(element: IAscListElement): Boolean {
        val priority = AscoraApp.getPriorityApi().getPriority(element.id)

        if (clickListener.fragment.booking != null) {
            AscoraApp.getJobApi().updatePriority(clickListener.fragment.booking?.jobId, priority.priorityID)
            // The label is set directly from the looked-up priority; when there is no booking,
            // neither the job nor the view changes.
            val priorityTextView = clickListener.fragment.view!!.findViewById<TextView>(R.id.priority_text)
            priorityTextView.text = priority.name
        }
        return true
    }
}
