/*
 * Reports whether a stored job needs repair: true when the job is missing, lacks a pricing method,
 * has a blank job number, or fails the job type check.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils

import javax.inject.Inject

class JobRequiresRepairUseCase @Inject constructor() {

    operator fun invoke(jobID: String): Boolean {
        val job = AscoraApp.getDaoSession().jobDao.load(jobID)
        // Because of short-circuiting, hasValidJobType only runs on a loaded job that has a
        // pricing method and a number.
        return if (job == null || job.pricingMethod == null || AscUtils.isBlank(job.jobNumber) || !AscoraApp.getJobTypeApi().hasValidJobType(job)){
            true
        } else {
            false
        }
    }
}
