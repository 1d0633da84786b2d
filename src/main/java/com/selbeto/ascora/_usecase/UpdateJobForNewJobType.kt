/*
 * Moves a job to another job type and rebuilds its checklist. It stores the new type ID, archives
 * the job's current checklist items, then copies in the items of the type's job checklist if one
 * exists.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.JobType

import javax.inject.Inject

class UpdateJobForNewJobType @Inject constructor() {
        operator fun invoke(jobID:String, jobType: JobType) {
            AscoraApp.getJobApi()
                .updateJobType(jobID, jobType.jobTypeID)

            // Old items are archived even when the new type has no checklist, and in that case no
            // new items are created.
            AscoraApp.getCheckListApi()
                .archiveCheckListItemsForJob(jobID)

            val checkList = AscoraApp.getCheckListApi()
                .getCheckListForJobType(jobType, EntityType.JOB)
            // The checklist is looked up with EntityType.JOB, and its items are copied onto the
            // job by jobID.
            checkList?.let { cl ->
                val checkListItems = AscoraApp.getCheckListApi()
                    .getCheckListItemsForCheckList(cl.checkListID)
                AscoraApp.getCheckListApi()
                    .createCheckListItemsForJob(jobID, checkListItems)
            }
        }
}
