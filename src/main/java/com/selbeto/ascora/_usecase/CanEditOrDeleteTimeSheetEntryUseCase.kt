/*
 * Decides whether the signed-in user may edit or delete a timesheet entry. Two things must hold:
 * the record the entry belongs to must be unlocked, and the user must have rights over the entry's
 * owner. The current user is fetched again from the user API on each property access.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.TimeSheetEntry
import com.db.entities.User
import javax.inject.Inject

class CanEditOrDeleteTimeSheetEntryUseCase @Inject constructor(private val jobRequiresRepairUseCase: JobRequiresRepairUseCase) {

    private val user: User?
        get() = AscoraApp.getUserApi().currentUser

    private val userIsTimeSheetOnly: Boolean
        get() = user?.isTimeSheetOnly == true

    private val canUserCreateManualTimeEntries: Boolean
        get() {
            return user?.canCreateManualTimeEntries() == true
        }

    operator fun invoke(timeSheetEntry: TimeSheetEntry) : Boolean {
        // Short-circuits, so when the parent record is locked the user checks, including
        // requireNotNull, are never reached.
        return entityUnlocked(timeSheetEntry) && isUnlocked(timeSheetEntry)
    }

    private fun isUsersTimeSheetEntry(timeSheetEntry: TimeSheetEntry) : Boolean {
          return AscUtils.equals(timeSheetEntry.userID, AscoraApp.getOrLoadUserId())
    }

    private fun entityUnlocked(timeSheetEntry: TimeSheetEntry) : Boolean {
        // Entity types other than quotation, invoice or job count as unlocked. For a job, a null
        // job gives false, because null == false is false.
        return if(timeSheetEntry.entityType == EntityType.QUOTATION.toString()) {
            AscoraApp.getQuotationApi().isQuotationUnlocked(timeSheetEntry.entityID)
        } else if(timeSheetEntry.entityType == EntityType.INVOICE.toString()) {
            AscoraApp.getInvoiceApi().isInvoiceUnlocked(timeSheetEntry.entityID)
        } else if(timeSheetEntry.entityType == EntityType.JOB.toString()) {
            timeSheetEntry.job?.isLocked == false && !jobRequiresRepairUseCase(timeSheetEntry.job?.jobID ?: "")
        } else {
            true
        }
    }

    private fun isUnlocked(timeSheetEntry: TimeSheetEntry) : Boolean {
        var isUnlocked = false
        // Throws IllegalArgumentException when there is no current user.
        val currentUser = requireNotNull(user)
        val selectedUser = AscoraApp.getUserApi().getUser(timeSheetEntry.userID)

        // If the entry's owner can't be found locally, the entry stays locked.
        if(selectedUser != null) {
            if (isUsersTimeSheetEntry(timeSheetEntry)) {
                isUnlocked = canUserCreateManualTimeEntries
            } else{
                // For another user's entry, the current user needs manual entry rights, permission
                // to view other schedules and must not be timesheet-only. Users who may view all
                // schedules, or who are on no team, then pass; everyone else must share a team
                // with the owner.
                if(!userIsTimeSheetOnly && canUserCreateManualTimeEntries && currentUser.allowToViewOtherSchedule()) {
                    isUnlocked = if (currentUser.canViewAllUsersSchedules() || !currentUser.isOnATeam){
                        true
                    } else {
                        AscoraApp.getTeamApi().isOnSameTeam(currentUser.userID, selectedUser.userID)
                    }
                }
            }
        }
        return isUnlocked
    }
}
