package com.selbeto.ascora.emailAttachments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selbeto.ascora.db_helpers.EntityType

class EmailAttachmentViewModelFactory(
        val entityID: String?,
        val entityType: EntityType
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of EmailAttachmentViewModel.
     * @param modelClass The class of the ViewModel that needs to be created.
     * @return A new instance of the EmailAttachmentViewModel class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and an EmailAttachmentViewModel is always built. The unchecked
        // cast holds only when that class is requested.
        return EmailAttachmentViewModel(entityID, entityType) as T
    }
}
