/*
 * Passes each change of the labour checkbox straight to the job API, marking the job given at
 * construction as zero charge for labour or not.
 */
package com.selbeto.ascora.jobs.details

import android.widget.CompoundButton
import com.selbeto.ascora.AscoraApp
import com.db.entities.Job

internal class DetailsFragmentZeroChargeLabourListener(private val currentJob: Job) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

        AscoraApp.getJobApi().updateZeroChargeLabour(currentJob, isChecked)

    }
}
