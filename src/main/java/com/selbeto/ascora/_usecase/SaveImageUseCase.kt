/*
 * Saves picked or captured image files as attachments of one entity. Each public save method
 * stores the entity ID and the callback, then starts a new thread. On that thread each existing
 * file becomes a rotated bitmap, gets a name and is handed to the attachment API, with this object
 * as the listener. The API reports back through onProgress, onSuccess and onError, which pass
 * GenericResponse values on to the stored callback. Those two fields are overwritten by every save
 * call, so replies that arrive later use whatever the latest call stored.
 */
package com.selbeto.ascora._usecase

import android.graphics.Bitmap

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.api.AttachmentApi
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.jobs.attachment.AttachmentUtils
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.BinaryData

import java.io.File

import net.yazeed44.imagepicker.model.ImageEntry

class SaveImageUseCase(val entityType: EntityType) : AttachmentApi.SaveAttachmentListener {
    var entityID: String? = null
    /**
     * Must be set by a save call before the API reports back, because the three listener methods
     * read it directly and lateinit throws if it was never assigned.
     */
    lateinit var callback: Callback

    fun saveNew(entityID: String?, imageDataList: ArrayList<ImageData>, callback: Callback) {
        this.entityID = entityID
        this.callback = callback

        // All files are handled in sequence on one new thread, so saveNew returns at once and
        // results arrive only through the callback.
        Thread {
        for (imageData in imageDataList) {
            savePhotoFile(imageData?.getFile(), imageData?.imageName)
        }
        }.start()
    }

    fun save(entityID: String?, imageEntyList: ArrayList<ImageEntry>, callback: Callback) {
        this.entityID = entityID
        this.callback = callback

        Thread {

            for (entry in imageEntyList) {
                val file = File(entry.path)
                // Passing null as the name makes getPhotoName fall back to a name built from the
                // entity's display number.
                savePhotoFile(file, null)
            }
        }.start()
    }

    fun save(entityID: String?, file: File?, fileName:String?, callback: Callback) {
        // The !! throws NullPointerException on the caller's thread when entityID is null, whereas
        // the two list-based methods accept a null ID.
        this.entityID = entityID!!
        this.callback = callback
        Thread {
            savePhotoFile(file, fileName)
        }.start()
    }

    private fun savePhotoFile(file: File?, fileName: String?) {
        // Each guard ends the save with no callback at all: a null file, a file not on disk, a
        // null bitmap from getRotatedBitmap, or a null name.
        file?.let {imageFile->
            if(imageFile.exists()) {
                val photoBitmap = AttachmentUtils.getRotatedBitmap(imageFile)
                photoBitmap?.let {
                val photoName = getPhotoName(fileName)
                photoName?.let { savePhoto(photoName, photoBitmap) }
                        }
            }
        }
    }

    private fun savePhoto(photoName: String, photoBitmap: Bitmap) {
        val api = AscoraApp.getAttachmentApi()

        // This object is passed as the listener, so the outcome of the upload arrives at
        // onSuccess, onProgress or onError below.
        api.saveDetailImage(
            entityID,
            entityType,
            photoName,
            photoBitmap,
            null,
            this
        )
    }

    /**
     * A non-blank name goes through generatePhotoName. A null or blank name falls back to the
     * entity display number, and that path can return null.
     */
    fun getPhotoName(imageName: String?): String? {
        return if (AscUtils.isBlank(imageName)) {
            getPhotoNameWithEntityID()
        } else {
            AttachmentUtils.generatePhotoName(imageName)
        }
    }

    /**
     * Returns null when the display number is blank or when any exception occurs while building
     * the name, which makes savePhotoFile drop the image; the exception message is only logged at
     * debug level.
     */
    private fun getPhotoNameWithEntityID(): String? {
        return try {
            val entityDisplayNumber = AscUtils.getEntityDisplayNumber(entityID, entityType)
            if (AscUtils.isBlank(entityDisplayNumber)) {
                null
            } else {
                AttachmentUtils.generatePhotoNameWithDateTime(entityDisplayNumber)
            }
        } catch (exc: Exception) {
            LogAsc.d(exc.message)
            null
        }
    }

    fun updateBinaryData(binaryData: BinaryData) {
        val daoSession = AscoraApp.getDaoSession()
        daoSession.binaryDataDao.update(binaryData)
    }

    /**
     * Reloads the stored attachment by its ID, fills in its image via GetImageUseCase, writes the
     * row back, then sends Progress(false) before Success. The !! throws if the API finds no
     * attachment for the ID.
     */
    override fun onSuccess(binaryDataID: String?) {
        val api = AscoraApp.getAttachmentApi()
       val binaryData =  api.getAscAttachment(binaryDataID)
        val setFile = GetImageUseCase.setImageBytesToBitmaps(binaryData!!)

        val daoSession = AscoraApp.getDaoSession()
        daoSession.binaryDataDao.update(setFile)

        callback.onSaveImageResponse(GenericResponse.Progress(false))
        callback.onSaveImageResponse(GenericResponse.Success(setFile))
    }

    /**
     * Every progress report becomes Progress(true), whatever values it carries.
     */
    override fun onProgress(vararg values: String?) {
        callback.onSaveImageResponse(GenericResponse.Progress(true))
    }

    /**
     * Same order as on success: progress is turned off first, then comes the failure with the
     * API's message, which may be null.
     */
    override fun onError(errorMessage: String?) {
        callback.onSaveImageResponse(GenericResponse.Progress(false))
        callback.onSaveImageResponse(GenericResponse.Failure(errorMessage))
    }

    interface Callback{
        fun onSaveImageResponse(response: GenericResponse<BinaryData?>)
    }

}
