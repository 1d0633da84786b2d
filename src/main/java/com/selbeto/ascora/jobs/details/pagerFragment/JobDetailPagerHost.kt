package com.selbeto.ascora.jobs.details.pagerFragment

import com.selbeto.ascora.ASCActivity
import com.db.entities.RescheduleReasons

/**
 * What the shared dialog listeners read from either job detail pager, JobDetailPagerFragment or
 * JobDetailPagerFragment2. getAscActivity comes from the fragments' ASCFragment base.
 */
interface JobDetailPagerHost : JobDetailEventListener {
    var jobID: String?
    var selectedReason: RescheduleReasons?
    val markAsIncompleteListener: MarkAsIncompleteListener
    val viewModel: JobDetailViewModel?
    fun getAscActivity(): ASCActivity?
}
