/*
 * Deferred action that opens the details screen for a fixed job ID on the given activity, passing
 * false as the second argument.
 */
package com.selbeto.ascora.jobs.details

import com.selbeto.ascora.ASCActivity

import io.reactivex.functions.Action

internal class JobDetailsAction(
    private val jobID: String,
    private val activity: ASCActivity) : Action {

    override fun run() {
        activity.showJobDetails(jobID, false)
    }
}
