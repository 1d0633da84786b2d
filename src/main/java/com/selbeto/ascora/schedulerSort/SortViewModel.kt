/*
 * Holds a pending sort field and order for a sorting screen, seeded from the settings API. The
 * update methods toggle these values, and apply is the only place that writes them back to
 * settings. hasModifiedValues compares the current values with the settings read when the model
 * was built.
 */
package com.selbeto.ascora.schedulerSort

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp

class SortViewModel : ViewModel() {
    val sortBy = MutableLiveData<Sort?>()
    val orderBy = MutableLiveData<Order?>()

    /**
     * This snapshot of the settings is taken at construction and never reassigned, so later
     * comparisons are against the state before this screen changed anything.
     */
    private var oldSort: Sort? = AscoraApp.getSettingApi().sortBy
    private var oldOrder: Order? = AscoraApp.getSettingApi().orderBy
    private var applied = false

    init {
        sortBy.value = AscoraApp.getSettingApi().sortBy
        orderBy.value = AscoraApp.getSettingApi().orderBy
    }

    fun updateSort(newSortBy: Sort?) {
        // Choosing the value already selected clears it. With sortBy at X, updateSort(X) leaves
        // null, while updateSort(Y) leaves Y.
        if (sortBy.value == newSortBy) {
            sortBy.value = null
        } else {
            sortBy.value = newSortBy
        }
    }

    fun updateOrder(newOrderBy: Order?) {
        if (orderBy.value == newOrderBy) {
            orderBy.value = null
        } else {
            orderBy.value = newOrderBy
        }
    }

    fun apply() {
        AscoraApp.getSettingApi().sortBy = sortBy.value
        AscoraApp.getSettingApi().orderBy = orderBy.value
        applied = true
    }

    fun hasModifiedValues(): Boolean {
        // This stays false until apply has run, even when the LiveData values already differ from
        // the snapshot.
        return applied && (sortBy.value != oldSort || orderBy.value != oldOrder)
    }
}
