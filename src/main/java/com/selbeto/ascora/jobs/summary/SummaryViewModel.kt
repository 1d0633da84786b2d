/*
 * Holds the job ID, optional booking ID and event listener for the summary screen.
 */
package com.selbeto.ascora.jobs.summary

import androidx.lifecycle.ViewModel

class SummaryViewModel (
        val jobID: String?,
        val bookingID: String?,
        val eventListener : SummaryEventListener
) : ViewModel()
{

}
