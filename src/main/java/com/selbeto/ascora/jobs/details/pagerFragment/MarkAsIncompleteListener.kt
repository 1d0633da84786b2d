/*
 * Completion callback that marks the host's stored job incomplete with its stored reason. It does
 * nothing while no reason is set.
 */
package com.selbeto.ascora.jobs.details.pagerFragment

import com.selbeto.ascora.ascobjects.OnCompleteListener

class MarkAsIncompleteListener(private val fragment: JobDetailPagerHost) : OnCompleteListener {

    override
    fun onComplete() {
        fragment.selectedReason?.let { fragment.markAsInComplete(it, fragment.jobID) }
    }
}
