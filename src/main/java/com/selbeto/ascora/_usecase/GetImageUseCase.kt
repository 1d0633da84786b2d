/*
 * Loads the first detail-image attachment of an entity and fills in its bytes, size and decoded
 * bitmap before passing it to a callback. getImage asks the attachment API for the list, takes
 * element 0 and runs it through setImageBytesToBitmaps, which the companion also exposes for
 * callers that already hold a BinaryData.
 */
package com.selbeto.ascora._usecase

import android.graphics.BitmapFactory

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.BinaryData

class GetImageUseCase {

    companion object {
        /**
         * Mutates and returns the same object; when a file exists for the ID, the file's bytes
         * replace any bytes already held in memory.
         */
        fun setImageBytesToBitmaps(binaryData: BinaryData): BinaryData {

            if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(binaryData.binaryDataID)) {
                binaryData.binaryData =
                    AscoraApp.getAttachmentApi().getBinaryDataFromFile(binaryData.binaryDataID)
            }

            // A null size becomes 0 so the check below can backfill it: a size of 0 with 2048
            // bytes loaded becomes 2048.
            if (binaryData.binaryDataSizeBytes == null) binaryData.binaryDataSizeBytes = 0

            if (binaryData.binaryData != null) {

                if (binaryData.binaryDataSizeBytes != null && binaryData.binaryDataSizeBytes == 0) {
                    binaryData.binaryDataSizeBytes = binaryData.binaryData.size
                }

                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
                // leaves thumbnailBitmap null.
                binaryData.thumbnailBitmap =
                    BitmapFactory.decodeByteArray(binaryData.binaryData, 0, binaryData.binaryData?.size!!)

            }

            return binaryData

        }
    }

    interface Callback {
        fun onGetImageResponse(binaryData: BinaryData?)
    }

    fun getImage(entityID: String, entityType: EntityType, callback: Callback) {

        // A null list and an empty list both report null, and every callback runs synchronously on
        // the calling thread.
        val imageBinaryData = AscoraApp.getAttachmentApi().getAttachmentsForDetailImage(entityID, entityType.toString()) ?: return callback.onGetImageResponse(null)

        if (imageBinaryData.size == 0) return callback.onGetImageResponse(null)

        callback.onGetImageResponse(setImageBytesToBitmaps(imageBinaryData[0]))

    }

}
