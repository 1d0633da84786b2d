package com.selbeto.ascora.jobs.details.pagerFragment

import com.selbeto.ascora.ascobjects.OnCompleteListener

class MarkAsIncompleteListener(private val fragment: JobDetailPagerFragment2) : OnCompleteListener {
    override fun onComplete() {
        val reasons = fragment.selectedReason
        // Nothing is marked when no reason was selected before completion.
        reasons?.let { fragment.markAsInComplete(it, fragment.jobID) }
    }
}
