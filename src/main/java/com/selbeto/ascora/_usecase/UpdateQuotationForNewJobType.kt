/*
 * Moves a quotation to another job type and rebuilds its checklist. It stores the new type ID,
 * archives the quotation's checklist items, then copies in items from the type's quotation
 * checklist when one exists.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.JobType

import javax.inject.Inject

class UpdateQuotationForNewJobType @Inject constructor() {
    operator fun invoke(quotationID:String, jobType: JobType) {

        AscoraApp.getQuotationApi()
            .updateJobType(quotationID, jobType.jobTypeID)

        // Archiving runs even when the new type has no checklist, and in that case no new items
        // are created.
        AscoraApp.getCheckListApi()
            .archiveCheckListItemsForQuotation(quotationID)

        // EntityType.QUOTATION selects the type's quotation checklist rather than its job
        // checklist.
        val checkList =
            AscoraApp.getCheckListApi().getCheckListForJobType(jobType, EntityType.QUOTATION)
        checkList?.let {
            val checkListItems = AscoraApp.getCheckListApi()
                .getCheckListItemsForCheckList(checkList.checkListID)
            AscoraApp.getCheckListApi()
                .createCheckListItemsForQuotation(quotationID, checkListItems)
        }
    }
}
