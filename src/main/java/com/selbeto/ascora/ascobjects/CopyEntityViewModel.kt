/*
 * Holds the choices for copying a job or quotation: a target date (defaulting to creation time),
 * the chosen assignees, and the full user list read from the user API when the view model is
 * created. processData packs its arguments, plus the held dateTime and assignedToList, into an
 * EntityCopyData and passes it to the job or quotation creation API. Callers must fill
 * assignedToList before calling processData, or nothing is copied.
 */
package com.selbeto.ascora.ascobjects

import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.User
import java.util.ArrayList
import java.util.Date

class CopyEntityViewModel : ViewModel() {
    /**
     * Set to the current time at construction and passed as-is into every copy request.
     */
    var dateTime: Date
    var timeWindow: String? = null
    var entityID: String? = null
    var totalUsers: List<User>
    /**
     * Empty by default, so processData returns null until the caller assigns at least one user.
     */
    var assignedToList: List<User> = ArrayList()
    var assignedToSelf: Boolean = true

    init {
        dateTime = Date()
        val userApi = AscoraApp.getUserApi()
        // Read once in init; later changes to the API's list are not picked up here.
        totalUsers = userApi.filterUserList
    }

    /**
     * Returns null when nobody is assigned or for entity types other than JOB and QUOTATION,
     * otherwise whatever the copy call returns.
     */
    fun processData(timeWindow: String, copySupplies: Boolean, copyKits: Boolean, copyCallouts: Boolean, copyEquipment: Boolean, copyChecklist: Boolean, entityType: EntityType, entityID: String): Any? {
        // Nothing is sent to either creation API when no assignee is selected.
        if (assignedToList.isEmpty()) {
            return null
        }
        val entityData = EntityCopyData()
        entityData.entityID = entityID
        entityData.dateTime = dateTime
        entityData.timeWindow = timeWindow
        entityData.copySupplies = copySupplies
        entityData.copyKit = copyKits
        entityData.copyCallouts = copyCallouts
        entityData.copyEquipment = copyEquipment
        entityData.copyChecklist = copyChecklist
        entityData.assignedTo = assignedToList
        return when (entityType) {
            EntityType.JOB -> AscoraApp.getJobCreationApi().copyJob(entityData, null)
            EntityType.QUOTATION -> AscoraApp.getQuotationCreationApi().copyQuotation(entityData, null)
            else -> null
        }
    }

    /**
     * Options passed to the copy APIs; every flag defaults to false and dateTime to null until
     * processData fills them.
     */
    class EntityCopyData {
        var entityID: String? = null
        var timeWindow: String? = null
        var copyCallouts = false
        var copyKit = false
        var copySupplies = false
        var copyEquipment = false
        var copyChecklist = false
        var dateTime: Date? = null
        var assignedTo: List<User> = listOf()
    }
}
