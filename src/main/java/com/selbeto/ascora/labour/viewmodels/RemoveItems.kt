/*
 * Removes the given checkable items by id from the view model's call-out, labour and time sheet
 * lists, then hands them to the removal step chosen by entityType. Afterwards it recalculates
 * quotation and job totals for entityId, and emits ForceSync on the main thread when the job or
 * quotation step returned true. Finally it clears removingItems and reparses the data.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscCheckable
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.JobKitLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.QuotationKitLabourItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LabourViewModel.removeItems(items: List<AscCheckable>) {
    val ids = items.map { it.id }
    // Every entry is unchecked before filtering, so the remaining entries keep no selection.
    callOutList.forEach { it.setIsChecked(false) }
    callOutList = callOutList.filter {
        !ids.contains(it.id)
    }
    labourList.forEach { it.setIsChecked(false) }
    labourList = labourList.filter {
        !ids.contains(it.id)
    }
    // Time sheet entries on jobs and quotations are only removed when the user may manage check-ins
    if (entityType !in listOf(EntityType.JOB, EntityType.QUOTATION) || (canUserCreateManualTimeEntries && canUserDeleteCheckIn)) {
        timeSheetList.forEach { it.setIsChecked(false) }
        timeSheetList = timeSheetList.filter {
            !ids.contains(it.id)
        }
    }
    // Only the job and quotation steps decide doSync, while every other entity type gives false.
    // Each kit step receives only the items of its own entity class.
    val doSync = when (entityType) {
        EntityType.JOB -> {
            processRemovedItemsForJob(items)
        }
        EntityType.QUOTATION -> {
            processRemovedItemsForQuotation(items)
        }
        EntityType.KIT -> {
            processRemovedItemsForKit(items.filterIsInstance<KitLabourItem>())
            false
        }
        EntityType.QUOTATION_KIT -> {
            processRemovedItemsForQuotationKit(items.filterIsInstance<QuotationKitLabourItem>())
            false
        }
        EntityType.JOB_KIT -> {
            processRemovedItemsForJobKit(items.filterIsInstance<JobKitLabourItem>())
            false
        }
        EntityType.INVOICE -> {
            processRemovedItemsForInvoice(items)
            false
        }
        else -> false
    }
    AscoraApp.getQuotationApi().updateQuotationTotals(entityId, null)
    AscoraApp.getJobApi().updateJobTotals(entityId, null, true)
    if (doSync) {
        withContext(Dispatchers.Main) {
            _events.onNext(LabourViewModel.Event.ForceSync)
        }
    }
    removingItems.set(false)
    parseData()
}
