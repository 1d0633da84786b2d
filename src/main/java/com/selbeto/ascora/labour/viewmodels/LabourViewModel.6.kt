package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.models.SelectionModel

class LabourViewModel : BaseViewModel() {

    /**
     * Event is sealed, so an exhaustive when over it must be updated whenever a subclass is added
     * here.
     */
    sealed class Event {
        data class CheckUserOut(val userId: String?, val forceSync: Boolean, val startTracking : Boolean): Event()
        /**
         * Data class equality compares the callback by reference, so two AddLabour events for the
         * same entity are equal only when they share one lambda instance.
         */
        data class AddLabour(val entityId: String, val entityType: EntityType, val onLabourAdded: () -> Unit): Event()
        data class AddCallOut(val callOuts: List<SelectionModel>): Event()
        object ShowTimeSheetLocked: Event()

        data class Message(val message: String) : Event()
        object ForceSync : Event()
    }

    class ViewState {
        data class TimeSheetState(
            val headerState: HeaderState,
            val timesheets: List<TimesheetItem>
        ) {
            /**
             * isChecked is the only mutable field. Changing it changes equals and hashCode, so an
             * item used as a hash set entry or map key cannot be found after toggling.
             */
            data class TimesheetItem(
                val id: String,
                val name: String,
                val type: String,
                val duration: String?,
                val startTimeForElapsed: Long?,
                val period: String,
                val date: String,
                val hasMealBreak: Boolean,
                val checkboxVisibility: Int,
                var isChecked: Boolean
            )
        }

        data class FooterViewState(
            val labourTotalLabel: Int,
            val labourTotalValue: String,
            val callOutTotalLabel: Int,
            val callOutTotalValue: String,
            val showCallOut: Boolean,
            val showLabour: Boolean,
            val color : Int
        )
    }

}
