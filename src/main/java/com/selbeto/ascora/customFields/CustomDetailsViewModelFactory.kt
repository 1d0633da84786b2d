/*
 * Builds CustomDetailsViewModel for a ViewModelProvider, holding the constructor arguments until a
 * model is requested.
 */
package com.selbeto.ascora.customFields

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.DisplaySection

class CustomDetailsViewModelFactory(
    private val displaySection: DisplaySection,
    private val customFieldEntityID: String?,
    private vararg val customFieldEntityType: CustomFieldEntityType,
    private val entitySubTypeID: String?
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns a CustomDetailsViewModel; entitySubTypeID is passed by
     * name because it follows the vararg.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CustomDetailsViewModel(
            displaySection,
            customFieldEntityID,
            *customFieldEntityType,
            entitySubTypeID = entitySubTypeID
        ) as T
    }
}
