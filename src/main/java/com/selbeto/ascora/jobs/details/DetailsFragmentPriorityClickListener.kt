/*
 * Offers every priority from the priority API in a selection dialog when clicked.
 * DetailsFragmentPriorityDialogListener receives the choice and reaches the fragment through the
 * fragment field.
 */
package com.selbeto.ascora.jobs.details

import android.view.View
import android.widget.Toast
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.models.SelectionModel
import java.util.LinkedList

internal class DetailsFragmentPriorityClickListener internal constructor(val fragment: DetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no priorities, a long toast asks for some to be added; it is shown only if the
        // fragment has a context and is not being removed.
        if (!AscoraApp.getPriorityApi().hasPriorities()) {
            if (fragment.context != null && !fragment.isRemoving) {
                Toast.makeText(fragment.context, "Please add Priorities on the Portal", Toast.LENGTH_LONG).show()
            }
            return
        }
        val options = LinkedList<SelectionModel>()

        AscoraApp.getPriorityApi().priorities.forEach{options.add(SelectionModel(it.priorityID, it.name))}

        SelectionDialogFragment.newInstance(DetailsFragmentPriorityDialogListener(this),
                options, true, fragment.getString(R.string.priority))
                .show(fragment.childFragmentManager, "AddPriority")
    }
}
