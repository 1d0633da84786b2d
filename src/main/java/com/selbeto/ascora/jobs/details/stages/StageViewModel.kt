/*
 * Holds the stages of one job or quotation, chosen by entityID and entityType, and exposes them as
 * LiveData together with a delete-mode flag. Each add or delete call goes to AscoraApp.stageApi
 * and then reloads the list that matches entityType, so observers see the change at once. entityID
 * and entityType are lateinit, so reading either before it is set throws
 * UninitializedPropertyAccessException. Loads run synchronously and set values through
 * LiveData.setValue, so calls must come from the main thread.
 */
package com.selbeto.ascora.jobs.details.stages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.Job
import com.db.entities.Quotation
import com.db.entities.Stage

class StageViewModel() : ViewModel() {

    lateinit var entityID: String
    lateinit var entityType: EntityType

    private val _jobsResponse = MutableLiveData<List<Job>>()
    val jobsResponse: LiveData<List<Job>> = _jobsResponse

    private val _quotesResponse = MutableLiveData<List<Quotation>>()
    val quotesResponse: LiveData<List<Quotation>> = _quotesResponse

    private val _deleteMode = MutableLiveData<Boolean>()
    val deleteMode: LiveData<Boolean> = _deleteMode


    fun setDeleteMode(turnDeleteMode: Boolean) {
        _deleteMode.value = turnDeleteMode
    }

    // Separate JVM name so it does not clash with the deleteMode property getter
    @JvmName("isDeleteMode")
    fun getDeleteMode(): Boolean = deleteMode.value ?: false

    fun getStandardStages(): List<Stage> {
        // Not filtered by entityID; it returns the same standard set for any job or quotation.
        return AscoraApp.stageApi.getStages()
    }

    fun addNewStage(name: String) {
        // Uses the stage count of the list matching entityType: with 3 loaded stages this is 4, and
        // with none loaded it is 0.
        val position = (if (entityType == EntityType.QUOTATION) quotesResponse.value?.size else jobsResponse.value?.size)?.plus(1) ?: 0
        // Uses the stageID of stageApi's custom stage when one exists, otherwise a newly generated
        // ID.
        AscoraApp.stageApi.addStage(entityID, AscoraApp.stageApi.getCustomStage()?.stageID ?: UUIDGenerator.generate(), name, position, entityType)
        // For any other EntityType the stage is still added, but no list is reloaded.
        when (entityType) {
            EntityType.JOB -> getJobStages()
            EntityType.QUOTATION -> getQuotesStages()
            else -> {}
        }
    }

    /**
     * Each stage is added to this entity with its own stageID, name and displayOrder, in list
     * order, and one reload follows all the adds.
     */
    fun addStages(list: List<Stage>) {
        //todo: be careful of the order, allow it to be changeable
        list.forEach { stage ->
            AscoraApp.stageApi.addStage(entityID, stage.stageID, stage.name, stage.displayOrder, entityType)
        }
        when (entityType) {
            EntityType.JOB -> getJobStages()
            EntityType.QUOTATION -> getQuotesStages()
            else -> {}
        }
    }

    fun getJobStages() {
        // Replaces the whole list, so observers always receive the full current set.
        _jobsResponse.value = AscoraApp.stageApi.getJobStages(entityID)
    }

    fun getQuotesStages() {
        _quotesResponse.value = AscoraApp.stageApi.getQuoatationStages(entityID)
    }

    /**
     * deleteEntityStage reloads after every single delete, so deleting n items triggers n reloads.
     */
    fun deleteJobs(list: List<Job>) {
        list.forEach {
            deleteEntityStage(it.jobID)
        }
    }

    fun deleteQuotations(list: List<Quotation>) {
        list.forEach {
            deleteEntityStage(it.quotationID)
        }
    }

    /**
     * The parameter shadows the entityID property: the delete uses the given ID, but the reload
     * that follows uses the property.
     */
    fun deleteEntityStage(entityID: String) {
        when (entityType) {
            EntityType.JOB -> AscoraApp.stageApi.deleteJobStage(entityID)
            EntityType.QUOTATION -> AscoraApp.stageApi.deleteQuoteStage(entityID)
            else -> {}
        }
        when (entityType) {
            EntityType.JOB -> getJobStages()
            EntityType.QUOTATION -> getQuotesStages()
            else -> {}
        }
    }
}
