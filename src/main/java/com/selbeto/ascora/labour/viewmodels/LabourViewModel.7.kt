package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora._core.BaseViewModel
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.db_helpers.EntityType

class LabourViewModel : BaseViewModel() {

    // Check-in, travel, time sheet and action-mode events of this view model.
    sealed class Event {

        data class CheckUserIntoJob(
            val entityId:String,
            val userId:String?,
            val forceSync:Boolean,
            val startTracking: Boolean,
            ) : Event()

        data class StartTravelWithinJob(
            val entityId:String,
            val userId:String?,
            val forceSync:Boolean,
            val startTracking: Boolean
        ): Event()

        /**
         * userId is non-null here, unlike the check-in and travel-start events, so the caller must
         * resolve the user before stopping travel.
         */
        data class StopTravel(val userId: String,val startTracking: Boolean) : Event()

        data class CheckUserIntoQuote(val userId:String?,val entityId:String) : Event()

        /**
         * All flags are copied into the event when it is created, so handlers act on that snapshot
         * rather than on later state.
         */
        data class AddCheckInOut(
            val entityId:String,
            val entityType:EntityType,
            val canSeeAddTime: Boolean,
            val isCheckedIn: Boolean,
            val isTravellingWithinJob:Boolean,
            val isTravellingWithinQuote:Boolean,
            val canSeeTeamCheckIns: Boolean,
            ) : Event()

        data class AddTimeSheet(val entityType:EntityType,val entityId:String) : Event()

        data class ShouldShowEditMenuIcon(val showEdit:Boolean) : Event()

        data class AddToActionMode(val item:AscCheckable) : Event()
        data class RemoveFromActionMode(val item:AscCheckable) : Event()
    }

}
