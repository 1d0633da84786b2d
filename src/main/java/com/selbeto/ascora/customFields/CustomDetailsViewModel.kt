/*
 * Loads the custom fields for one entity and exposes them as LiveData for a view to observe.
 * Construction starts a background load on the AsyncTask thread pool. That load refreshes the
 * entity's cached values, then queries fields by display section, entity types and sub type, and
 * publishes the list on the main thread. A separate method builds the empty-state text from
 * whichever record the entity ID matches.
 */
package com.selbeto.ascora.customFields

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.db.entities.CustomField

class CustomDetailsViewModel(
    private val displaySection: DisplaySection,
    val entityID: String?,
    private vararg val customFieldEntityType: CustomFieldEntityType,
    var entitySubTypeID: String?,
) : ViewModel() {
    /**
     * Holds no value until the first background load completes; each later load replaces it with
     * that load's result.
     */
    val customFields: MutableLiveData<List<CustomField>> = MutableLiveData()
    /**
     * Set only by updateEmptyText, not by the load.
     */
    val emptyText: MutableLiveData<String> = MutableLiveData()

    companion object {
        const val CUSTOM_FIELD_DISPLAY_SECTION = "CUSTOM_FIELD_DISPLAY_SECTION"
        const val CUSTOM_FIELD_ENTITY_ID = "CUSTOM_FIELD_ENTITY_ID"
        const val CUSTOM_FIELD_TYPE = "CUSTOM_FIELD_TYPE"
        const val CUSTOM_FIELD_ENTITY_SUB_TYPE = "CUSTOM_FIELD_ENTITY_SUB_TYPE"
    }
    init {
        loadCustomFields()
    }

    /**
     * Each call starts a new task without cancelling earlier ones, and entitySubTypeID is read
     * when the task runs, so changing it and then calling this reloads with the new sub type.
     */
    fun loadCustomFields() {
        val loadCustomFields = LoadCustomFields(this)
        loadCustomFields.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Probes the ID against job, quotation, customer and equipment records in that order and takes
     * the first match's singular label, so an ID found as a job never reaches the later checks.
     */
    fun updateEmptyText() {
        var entityName =
            if (AscoraApp.getJobApi().getJob(entityID) != null) {
                AscoraApp.getTranslationApi().jobSingle
            }
            else if (AscoraApp.getQuotationApi().getQuotation(entityID) != null) {
                AscoraApp.getTranslationApi().quoteSingle
            }
            else if (AscoraApp.getCustomerApi().getCustomer(entityID) != null) {
                AscoraApp.getTranslationApi().customerSingle
            }
            else if (AscoraApp.getEquipmentApi().getEquipment(entityID) != null) {
                AscoraApp.getTranslationApi().equipmentSingle
            }
            else {
                // Both lookups run before either is checked; a job-equipment match wins and gives
                // the job label, a space, then the equipment label.
                val jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(entityID)
                val quotationEquipment = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(entityID)

                if (jobEquipment != null) {
                    "${AscoraApp.getTranslationApi().jobSingle} ${AscoraApp.getTranslationApi().equipmentSingle}"
                }
                else if (quotationEquipment != null) {
                    "${AscoraApp.getTranslationApi().quoteSingle} ${AscoraApp.getTranslationApi().equipmentSingle}"
                }
                else {
                    // Used when no lookup matches the ID.
                    AscoraApp.getTranslationApi().equipmentSingle
                }
            }


        // Posted to the main looper because LiveData.value must be set on the main thread, and the
        // lookups above may be run by callers on another thread.
        Handler(Looper.getMainLooper()).post {
            emptyText.value = String.format("No Custom Fields for %s", entityName)
        }
    }

    private class LoadCustomFields(
        val viewModel: CustomDetailsViewModel
    ) : AsyncTask<Void, Void, List<CustomField>>() {
        override fun doInBackground(vararg params: Void?): List<CustomField>? {
            // Cached values are refreshed only for a non-blank ID; a null or blank ID still gets
            // the field query below.
            if (!viewModel.entityID.isNullOrBlank()) {
                AscoraApp.getCustomFieldApi().updateCachedCustomFieldValues(viewModel.entityID)
            }
            return AscoraApp.getCustomFieldApi().getCustomFields(
                viewModel.displaySection,
                arrayOf(*viewModel.customFieldEntityType),
                entitySubType = viewModel.entitySubTypeID
            )
        }

        /**
         * Runs on the main thread, so the LiveData can be set directly.
         */
        override fun onPostExecute(result: List<CustomField>?) {
            viewModel.customFields.value = result
        }
    }
}
