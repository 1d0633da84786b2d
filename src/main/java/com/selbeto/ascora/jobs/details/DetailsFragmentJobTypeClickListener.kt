/*
 * Lets the user change a job's type: a click lists every job type from the job type API in a
 * selection dialog, and the dialog's listener, built with this object, reaches the fragment
 * through the fragment field to apply the choice.
 */
package com.selbeto.ascora.jobs.details

import android.view.View
import android.widget.Toast
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.models.SelectionModel
import java.util.LinkedList

internal class DetailsFragmentJobTypeClickListener(val fragment: DetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // With no job types there is nothing to offer, so a long toast asks for types to be added,
        // using the translated singular job label.
        if (!AscoraApp.getJobTypeApi().hasJobTypes()) {

            if (fragment.context != null) {
                Toast.makeText(fragment.context, "Please add ${AscoraApp.getTranslationApi().jobSingle} Types on the Portal", Toast.LENGTH_LONG).show()
            }

            return
        }
        val options = LinkedList<SelectionModel>()

        AscoraApp.getJobTypeApi().jobTypes.forEach{options.add(SelectionModel(it.jobTypeID, it.name))}

        SelectionDialogFragment.newInstance(DetailsFragmentJobTypeDialogListener(this), options, true, fragment.getString(R.string.change_job_type, AscoraApp.getTranslationApi().jobTypeTitle))
                .apply {
                    // The dialog is always created but is shown only while the fragment is not
                    // being removed.
                    if (!fragment.isRemoving) {
                        show(fragment.childFragmentManager, "AddJobType")
                    }
                }

    }
}
