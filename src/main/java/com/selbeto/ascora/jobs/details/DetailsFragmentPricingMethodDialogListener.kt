/*
 * Applies a pricing method picked from the dialog, asking for confirmation first when the change
 * leaves SECTIONS or STAGES for TIME_AND_MATERIALS or FIXED_PRICES.
 */
package com.selbeto.ascora.jobs.details

import com.selbeto.ascora.ascobjects.IAscListElement
import com.selbeto.ascora.ascobjects.SelectionDialogFragment
import com.selbeto.ascora.db_helpers.PricingMethodEnum
import io.reactivex.functions.Consumer

internal class DetailsFragmentPricingMethodDialogListener constructor(private val clickListener: DetailsFragmentPricingMethodClickListener) : SelectionDialogFragment.DialogListListener() {

    override fun onListItemClick(element: IAscListElement): Boolean {

        if (clickListener.fragment.currentJob == null) return false

        // The element id is the enum's integer as text, set by the click listener, so it is parsed
        // back to an integer. A job with no method counts as TIME_AND_MATERIALS and so never
        // triggers the confirmation.
        val newPricingMethod = PricingMethodEnum.fromInt(element.id.toInt())
        val currentJobPricingMethod = clickListener.fragment.currentJob?.jobPricingMethod ?: PricingMethodEnum.TIME_AND_MATERIALS

        if ((currentJobPricingMethod == PricingMethodEnum.SECTIONS || currentJobPricingMethod == PricingMethodEnum.STAGES)
                && (newPricingMethod == PricingMethodEnum.TIME_AND_MATERIALS || newPricingMethod == PricingMethodEnum.FIXED_PRICES)) {
            // The method is set only if the confirmation reports true; on false nothing changes.
            clickListener.fragment.confirmPriceMethodChange(Consumer<Boolean> { bool ->
                if (bool) {
                    clickListener.fragment.pricingMethodChosen(newPricingMethod)
                }
            })

        } else{
            clickListener.fragment.pricingMethodChosen(newPricingMethod)
        }

        return true;
    }
}
