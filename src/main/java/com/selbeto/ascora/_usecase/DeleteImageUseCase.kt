/*
 * Removes the attachment with the given binary data ID, then calls back at once with no result or
 * error.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp

class DeleteImageUseCase() {

    fun deleteImage(binaryDataID : String?, callback: Callback) {
        AscoraApp.getAttachmentApi().removeAttachment(binaryDataID)
        callback.onDeleteImageResponse()
    }

    interface Callback {
        fun onDeleteImageResponse()
    }
}
