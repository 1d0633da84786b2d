package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora.ascobjects.RequiredFormType
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.CustomForm
import com.db.entities.JobLabourItem
import com.db.entities.TimeSheetEntry
import java.util.Calendar

class LabourViewModel : BaseViewModel() {

    /**
     * Sealed, so a when over Event can cover every case without an else branch.
     */
    sealed class Event {
        data class ShowEditTimeSheet(
            val timeSheet: TimeSheetEntry,
            val entityType: EntityType,
            val start: Calendar,
            val end: Calendar
        ) : Event()

        data class ShowEditJobLabour(
            val jobLabourItem: JobLabourItem,
            val entityType: EntityType
        ) : Event()

        /**
         * The listener is a lambda, so two events holding identical lists but separately created
         * lambdas are unequal, since functions compare by reference.
         */
        data class ShowRequiredForms(
            val incompleteRequiredForms: List<CustomForm>,
            val entityId: String,
            val onCompleteListener: () -> Unit,
            val requiredForms: List<RequiredFormType>
        ) : Event()

        data class StartTravelWithinQuote(
            val entityId: String,
            val userId: String?,
            val forceSync: Boolean
        ) : Event()
    }
}
