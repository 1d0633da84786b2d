/*
 * Fetches the activities for one entity through AscoraApp's stage API. The two lateinit fields
 * throw if they are read before being assigned.
 */
package com.selbeto.ascora.jobs.details.activity

import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.Activity

class ActivityViewModel: ViewModel() {
    lateinit var entityID: String
    lateinit var entityType: EntityType


    fun getActivitiesForStage(entityID: String, entityType: EntityType): List<Activity>? {
        return AscoraApp.getStageApi().getActivitiesForStage(entityID, entityType)
    }

}
