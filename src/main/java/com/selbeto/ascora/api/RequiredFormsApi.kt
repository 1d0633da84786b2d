/*
 * Works out which custom forms that a job's job type requires are still outstanding. It loads the
 * job and its job type, asks the job type API for the forms required for the given check-in types,
 * and marks a form as applied when a completed, non-draft form with the same custom form ID is
 * found for the job in the window that each type uses. The result is every required form whose ID
 * was never marked. A missing job, a missing job type or an archived job type gives an empty list.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomForm
import java.util.Date

class RequiredFormsApi {

    /**
     * Returns a list of all forms that are required for the specified job. Forms that have been
     * "completed" on the job already will be excluded.
     *
     * @param jobID The ID of the job to load required forms for.
     * @param checkInTypes Check types to load required forms for.
     * @return A list of required forms that have not been completed on the specified job.
     */
    fun getRemainingRequiredFormsForJob(
        jobID: String?,
        vararg checkInTypes: RequiredFormType
    ): List<CustomForm> {

        // resultList is the answer; appliedFormIDs collects IDs of satisfied forms and may hold
        // the same ID more than once when several types match one form, which the final contains
        // check tolerates.
        val resultList = mutableListOf<CustomForm>()
        val appliedFormIDs = mutableListOf<String>()
        // When the job is not found, nothing below runs and the empty list is returned.
        val job = AscoraApp.getJobApi().getJob(jobID)

        job?.let {
            val jobType = AscoraApp.getJobTypeApi().getJobType(job.jobTypeID)
            jobType?.let {
                // An archived job type yields an empty list, so no form is reported as
                // outstanding.
                if (!jobType.isArchived) {
                    // The spread operator passes the caller's types on, so the candidate forms are
                    // those returned for the same types being checked below.
                    val jobTypeRequiredForms = AscoraApp.getJobTypeApi()
                        .getRequiredForms(jobType.jobTypeID, *checkInTypes)

                    // With types given, each one is checked in turn; with none, the branch after
                    // this block checks against every type.
                    if (checkInTypes.isNotEmpty()) {
                        for (checkInType in checkInTypes) {
                            when (checkInType) {
                                // Weekly rule: the form counts as done only if a non-draft
                                // completed copy lies between AscUtils' start and end of the
                                // current week; drafts never count.
                                RequiredFormType.FirstCheckInForWeek -> {
                                    if (jobID != null) {
                                        for (requiredForm in jobTypeRequiredForms) {
                                            if (requiredForm.hasRequiredFormType(RequiredFormType.FirstCheckInForWeek)) {
                                                // Starts false for each required form, so a form
                                                // counts as done only if at least one match is found
                                                // in the list below.
                                                var applied = false

                                                val completedFormList =
                                                    AscoraApp.getCustomFormApi()
                                                        .getCompletedFormsFromJob(
                                                            jobID, AscUtils.getStartOfWeek(), AscUtils.getEndOfWeek()
                                                        )
                                                for (completedForm in completedFormList) {
                                                    if (AscUtils.equals(
                                                            completedForm.customFormID,
                                                            requiredForm.customFormID
                                                        )
                                                    ) {
                                                        if (!completedForm.isDraft) {
                                                            applied = true
                                                        }
                                                    }
                                                }

                                                if (applied) {
                                                    appliedFormIDs.add(requiredForm.customFormID)
                                                }
                                            }
                                        }
                                    }
                                }

                                // Daily rule: the same matching as the weekly case, but the query
                                // gets the current time and a null end instead of week bounds.
                                RequiredFormType.FirstCheckInForDay -> {
                                    if (jobID != null) {
                                        for (requiredForm in jobTypeRequiredForms) {
                                            if (requiredForm.hasRequiredFormType(RequiredFormType.FirstCheckInForDay)) {
                                                var applied = false

                                                val completedFormList =
                                                    AscoraApp.getCustomFormApi()
                                                        .getCompletedFormsFromJob(
                                                            jobID, Date(), null
                                                        )
                                                for (completedForm in completedFormList) {
                                                    if (AscUtils.equals(
                                                            completedForm.customFormID,
                                                            requiredForm.customFormID
                                                        )
                                                    ) {
                                                        if (!completedForm.isDraft) {
                                                            applied = true
                                                        }
                                                    }
                                                }

                                                if (applied) {
                                                    appliedFormIDs.add(requiredForm.customFormID)
                                                }
                                            }
                                        }
                                    }
                                }

                                // Job rule: any non-draft completed copy on the job counts, with
                                // no date range.
                                RequiredFormType.FirstCheckInForJob -> {
                                    if (jobID != null) {
                                        for (requiredForm in jobTypeRequiredForms) {
                                            if (requiredForm.hasRequiredFormType(RequiredFormType.FirstCheckInForJob)) {
                                                var applied = false

                                                val completedFormList =
                                                    AscoraApp.getCustomFormApi()
                                                        .getCompletedFormsForJob(jobID)
                                                for (completedForm in completedFormList) {
                                                    if (AscUtils.equals(
                                                            completedForm.customFormID,
                                                            requiredForm.customFormID
                                                        )
                                                    ) {
                                                        if (!completedForm.isDraft) {
                                                            applied = true
                                                        }
                                                    }
                                                }

                                                if (applied) {
                                                    appliedFormIDs.add(requiredForm.customFormID)
                                                }
                                            }
                                        }
                                    }
                                }

                                // Completion is decided by the custom form API's completed-on-job
                                // check, and unlike the other branches it runs even when jobID is
                                // null.
                                RequiredFormType.Completion -> {
                                    for (requiredForm in jobTypeRequiredForms) {
                                        if (requiredForm.hasRequiredFormType(RequiredFormType.Completion)) {
                                            val applied = AscoraApp.getCustomFormApi().isCustomFormCompletedOnJob(jobID, requiredForm.customFormID)

                                            if (applied) {
                                                appliedFormIDs.add(requiredForm.customFormID)
                                            }
                                        }
                                    }
                                }

                                // Uses the same current-time query and non-draft match as the
                                // daily rule.
                                RequiredFormType.CouldNotComplete -> {
                                    if (jobID != null) {
                                        for (requiredForm in jobTypeRequiredForms) {
                                            if (requiredForm.hasRequiredFormType(RequiredFormType.CouldNotComplete)) {
                                                var applied = false

                                                val completedFormList =
                                                    AscoraApp.getCustomFormApi()
                                                        .getCompletedFormsFromJob(
                                                            jobID, Date(), null
                                                        )
                                                for (completedForm in completedFormList) {
                                                    if (AscUtils.equals(
                                                            completedForm.customFormID,
                                                            requiredForm.customFormID
                                                        )
                                                    ) {
                                                        if (!completedForm.isDraft) {
                                                            applied = true
                                                        }
                                                    }
                                                }

                                                if (applied) {
                                                    appliedFormIDs.add(requiredForm.customFormID)
                                                }
                                            }
                                        }
                                    }
                                }

                                else -> {
                                }
                            }
                        }
                    } else if (jobID != null) {
                        // No types given: a required form carrying any RequiredFormType value is
                        // checked against the current-time query, as in the daily rule.
                        for (requiredForm in jobTypeRequiredForms) {
                            if (requiredForm.hasRequiredFormType(RequiredFormType.values())) {
                                var applied = false

                                val completedFormList =
                                    AscoraApp.getCustomFormApi().getCompletedFormsFromJob(jobID, Date(), null)
                                for (completedForm in completedFormList) {
                                    if (AscUtils.equals(
                                            completedForm.customFormID,
                                            requiredForm.customFormID
                                        )
                                    ) {
                                        if (!completedForm.isDraft) {
                                            applied = true
                                        }
                                    }
                                }

                                if (applied) {
                                    appliedFormIDs.add(requiredForm.customFormID)
                                }
                            }
                        }
                    }

                    // Keeps the order returned by getRequiredForms; for required forms A and B
                    // where only A has a non-draft completed copy, the result is [B].
                    for (required in jobTypeRequiredForms) {
                        if (!appliedFormIDs.contains(required.customFormID)) {
                            resultList.add(required)
                        }
                    }
                }
            }
        }

        return resultList
    }

}
