/*
 * Base RecyclerView row for one custom field tied to one entity. bind stores the field and entity
 * id, cancels any earlier lookup and loads the stored value on the IO dispatcher. The loaded value
 * then reaches the subclass on the UI thread through onValueUpdated, and the required message is
 * refreshed after it. Subclasses override bind and call super first, and each decides what counts
 * as a required result. The lock state comes from the current user and the field's entity type,
 * and the optional clear button writes an empty value after confirmation and then rebinds.
 */
package com.selbeto.ascora.customFields.cells

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.db.entities.CustomField
import com.db.entities.CustomFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The holder is its own coroutine scope on the IO dispatcher, so launch in bind runs off the main
 * thread; this class cancels only single lookup jobs, never the scope.
 */
abstract class CustomFieldBaseCell(itemView: View, val isLarge: Boolean) : RecyclerView.ViewHolder(itemView), CoroutineScope by CoroutineScope(Dispatchers.IO) {

    var entityID: String? = null
    var customField: CustomField? = null
    var customFieldValue: CustomFieldValue? = null
    val context: Context = itemView.context
    /**
     * Both views are nullable because findViewById returns null when a subclass layout lacks them,
     * so every use goes through a safe call.
     */
    private val requiredMessage: TextView? = itemView.findViewById(R.id.required_message)
    private val clearButton: Button? = itemView.findViewById(R.id.clear_button)
    /**
     * Holds the latest lookup; completion handlers compare against it by identity so results from
     * an earlier bind are dropped.
     */
    private var lookupJob: Job? = null


    init{
        clearButton?.setOnClickListener{
            // On confirmation the value is saved as an empty string and the cell is rebound so it
            // reloads and redisplays it; nothing happens if the field or entity id is null.
            promptForClearing(customField?.name) { _, _ ->
                customField?.let { _customField ->
                    entityID?.let { _entityId ->
                        AscoraApp.getCustomFieldApi().updateCustomFieldValue(_customField, _entityId, "")
                        bind(_customField, _entityId)
                    }
                }
            }
        }
    }

    open fun bind(customField: CustomField, entityID: String?) {
        this.entityID = entityID
        this.customField = customField

        // A recycled holder may still have a lookup running for its previous row; cancelling it,
        // plus the identity check below, keeps that old value from landing in this row.
        lookupJob?.cancel()
        // Written by the coroutine and read in the completion handler; it stays null if the job
        // ends before the assignment.
        var value: CustomFieldValue? = null
        val job = launch{
            value = AscoraApp.getCustomFieldApi().getValueForCustomField(customField, entityID)
        }
        lookupJob = job
        // The handler runs on success, failure and cancellation; on failure customFieldValue keeps
        // its old value, but the display and required message are still refreshed.
        job.invokeOnCompletion { error ->
            AscoraApp.runOnUIThread{
                if (lookupJob === job) {
                    if (error == null) customFieldValue = value
                    onValueUpdated()
                    updateRequiredMessage()
                }
            }
        }
        // Runs right away, before the lookup finishes, because the lock state does not depend on
        // the value.
        updateClearButtonForLocked()
    }

    private fun updateClearButtonForLocked(){
        clearButton?.setEnabled(!isLocked())
    }

    abstract fun onValueUpdated()

    fun updateRequiredMessage(){
        this.requiredMessage?.text = customField?.requiredMessage ?: "This field is required"

        // Example: a required field whose value is still null shows the message, and a field that
        // is not required hides it whatever its value.
        requiredMessage?.visibility = if(isRequired() && !hasRequiredResult()) {
            View.VISIBLE
        } else{
            View.GONE
        }
    }

    fun getHeadingColor() : Int{
        // A cell with no field yet gets a transparent heading; the when lists every entity type,
        // so adding one forces a choice here.
        return when(customField?.entityTypeEnum ?: return android.R.color.transparent){
            CustomFieldEntityType.Customer,
            CustomFieldEntityType.Equipment,
            CustomFieldEntityType.Job,
            CustomFieldEntityType.JobOrQuoteEquipment -> R.color.blue
            CustomFieldEntityType.Quote -> R.color.green
            CustomFieldEntityType.Enquiry,
            CustomFieldEntityType.Task -> android.R.color.transparent
        }
    }

    fun isLocked() : Boolean{
        // Anything other than an explicit non-timesheet user is treated as locked
        if(AscoraApp.getUserApi().currentUser?.timesheetOnly != false) return true
        // With no field bound, the cell counts as locked; Job and Quote depend on the lock state
        // of the entity looked up by entityID.
        return when(customField?.entityTypeEnum ?: return true){
            CustomFieldEntityType.Customer,
            CustomFieldEntityType.Equipment -> false
            CustomFieldEntityType.Task,
            CustomFieldEntityType.Enquiry -> true
            CustomFieldEntityType.Job -> isJobLocked()
            CustomFieldEntityType.Quote -> isQuoteLocked()
            // Equipment shared by jobs and quotes is locked when either the job lookup or the
            // quote lookup reports locked.
            CustomFieldEntityType.JobOrQuoteEquipment -> isJobLocked() || isQuoteLocked()
        }
    }

    private fun isJobLocked() : Boolean{
        // A job that cannot be found counts as unlocked, because null is not equal to true.
        return AscoraApp.getJobApi().getJob(entityID)?.isLocked() == true
    }

    private fun isQuoteLocked() : Boolean{
        return AscoraApp.getQuotationApi().getQuotation(entityID)?.isLocked() == true
    }

    open fun hasRequiredResult() : Boolean{
        // The default treats a missing value as unanswered and otherwise lets the value decide.
        if(customFieldValue == null) return false

        return customFieldValue?.hasRequiredResult() == true
    }

    private fun isRequired() : Boolean{
        return customField?.required == true
    }

    fun promptForClearing(name: String?, listener: DialogInterface.OnClickListener) {
        // The dialog cannot be cancelled, so the user must press yes or no, and no only closes it;
        // any exception while building or showing it is logged and the dialog does not appear.
        try {
            AlertDialog.Builder(context)
                .setTitle("Clearing field")
                .setCancelable(false)
                .setMessage("Are you sure you want to clear $name?")
                .setPositiveButton(context.getString(R.string.yes), listener)
                .setNeutralButton(context.getString(R.string.no), null)
                .show()
        } catch (exception: Exception){
            LogAsc.d(exception.message)
        }
    }
}
