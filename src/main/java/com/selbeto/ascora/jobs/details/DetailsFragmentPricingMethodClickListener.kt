/*
 * Builds the pricing method choices for the current job and shows them in a selection dialog. The
 * picked entry goes to DetailsFragmentPricingMethodDialogListener, which reaches the fragment
 * through this object's fragment field. Each option's id is the enum's integer as a string, and
 * its label is the enum's text.
 */
package com.selbeto.ascora.jobs.details

import android.view.View
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import com.selbeto.ascora.models.SelectionModel
import java.util.LinkedList

internal class DetailsFragmentPricingMethodClickListener internal constructor(val fragment: DetailsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // Nothing happens while the fragment is being removed or has no current job.
        if (fragment.isRemoving) return

        val currentJob = fragment.currentJob ?: return

        val hasPartJob = currentJob.hasParent()

        val options = LinkedList<SelectionModel>()
        for (entry in PricingMethodEnum.values()) {
            // For a job with a parent, SECTIONS is hidden when the parent is on SECTIONS or this
            // job is on STAGES; the parent is looked up again for each enum entry.
            if (hasPartJob) {
                if (AscoraApp.getJobApi()
                        .getJob(fragment.currentJob?.parentJobID)
                        ?.pricingMethod == PricingMethodEnum.SECTIONS.toInt()) {
                    if (entry != PricingMethodEnum.SECTIONS) {
                        options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                    }
                } else if (fragment.currentJob?.pricingMethod == PricingMethodEnum.STAGES.toInt()) {
                    if (entry != PricingMethodEnum.SECTIONS) {
                        options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                    }
                } else {
                    options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                }
            } else {
                // For a job without a parent, a job on SECTIONS cannot switch to STAGES, and a job
                // on STAGES cannot switch to SECTIONS. For example, a job on SECTIONS is offered
                // every entry but STAGES, while a job on any other method sees all entries.
                if (fragment.currentJob?.pricingMethod == PricingMethodEnum.SECTIONS.toInt()) {
                    if (entry != PricingMethodEnum.STAGES) {
                        options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                    }
                } else if (fragment.currentJob?.pricingMethod == PricingMethodEnum.STAGES.toInt()) {
                    if (entry != PricingMethodEnum.SECTIONS) {
                        options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                    }
                } else {
                    options.add(SelectionModel(entry.toInt().toString(), entry.toString()))
                }
            }
        }
        SelectionDialogFragment.newInstance(DetailsFragmentPricingMethodDialogListener(this),
                options, true, fragment.getString(R.string.pricing))
                .show(fragment.childFragmentManager, "ChangePricingMethod")
    }
}
