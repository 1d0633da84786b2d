/*
 * Downloads an attachment through the attachment API and turns the listener events into
 * GenericResponse calls on the callback: Progress(true) when loading starts, then Progress(false)
 * followed by either Success with the image data or Failure with the error message.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.api.AttachmentApi
import com.db.entities.BinaryData

class DownloadImageUseCase() {

    fun downloadPhoto(binaryDataID : String?, callback : Callback) {
        AscoraApp.getAttachmentApi().downloadAttachment(binaryDataID,object : AttachmentApi.DownloadPhotoListener {
            override fun onLoadStarted() {
                callback.onDownloadPhoto(GenericResponse.Progress(true))
            }

            override fun onLoadSuccess(binaryDataID: String?) {
                val ascAttachment = AscoraApp.getAttachmentApi().getAscAttachment(binaryDataID)
                // Reads the stored attachment back by ID and converts its bytes to bitmaps; if the
                // lookup returns null, the !! throws before any callback is made.
                val bin = GetImageUseCase.setImageBytesToBitmaps(ascAttachment!!)
                callback.onDownloadPhoto(GenericResponse.Progress(false))
                callback.onDownloadPhoto(GenericResponse.Success(bin))

            }

            override fun onLoadError(errorMessage: String?) {
                callback.onDownloadPhoto(GenericResponse.Progress(false))
                callback.onDownloadPhoto(GenericResponse.Failure(errorMessage))
            }
        })
    }

    interface Callback {
        fun onDownloadPhoto(genericResponse: GenericResponse<BinaryData?>)
    }
}
