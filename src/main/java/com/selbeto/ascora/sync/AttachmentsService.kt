/*
 * Uploads the attachment records named in each work intent, one at a time, as multipart requests,
 * and marks each record's upload flag in the local database. onHandleWork runs the steps as a
 * chain of Singles (begin, read the intent, announce start, upload, end) and blocks its worker
 * thread until the chain ends. The uploads recurse from one index to the next, and the first
 * failure stops the rest. Per-work state lives in instance fields that setLocalVariables resets,
 * while the companion's flag and subject tell other code whether a sync is running and how each
 * syncId ended.
 */
package com.selbeto.ascora.sync

import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.api.log.LogType
import com.selbeto.ascora.api.service.ApiCallback
import com.selbeto.ascora.api.service.ApiRequest
import com.selbeto.ascora.api.service.uploadPhotoUseCase
import com.selbeto.ascora.ascobjects.UploadState
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.BinaryData
import com.db.entities.BinaryDataDao
import com.db.entities.UserDao

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class AttachmentsService : JobIntentService() {

    companion object {
        /**
         * Shared by every instance: beginSync sets it and endSync clears it, so it reflects the
         * work item currently in progress.
         */
        private val _isSyncing = AtomicBoolean(false)
        fun isSyncing(): Boolean {
            return _isSyncing.get()
        }
        /**
         * Every request uses the same job ID, so all attachment work shares one queue and runs one
         * item after another.
         */
        @JvmStatic fun enqueueWork(work: Intent) {
            JobIntentService.enqueueWork(AscoraApp.getAppContext(), AttachmentsService::class.java, AscUtils.ATTACHMENTS_JOB_ID, work)
        }

        /**
         * Emits one (syncId, result) pair per work item that carried a syncId; as a PublishSubject
         * it gives subscribers only the emissions made after they subscribe.
         */
        private val _syncCompleted: PublishSubject<Pair<String, GenericResponse<Boolean>>> = PublishSubject.create()
        val syncCompleted: Observable<Pair<String, GenericResponse<Boolean>>> = _syncCompleted
    }

    /**
     * Single.create runs this block on each subscription, so every onHandleWork call sets the flag
     * again.
     */
    private val beginSync: Single<Unit> = Single.create {

        _isSyncing.set(true)
        it.onSuccess(Unit)
    }

    /**
     * Reads wasSuccessful and syncId as left by the current work item; when the intent had no
     * syncId, it clears the flag but emits nothing.
     */
    private val endSync: Single<Unit> = Single.create {

        _isSyncing.set(false)
        syncId?.let { syncId ->
            val response: GenericResponse<Boolean> = if (wasSuccessful) {
                GenericResponse.Success(true)
            } else {
                GenericResponse.Failure("Cannot update a number of attachment(s). Please check connection and sync again. ")
            }
            _syncCompleted.onNext(syncId to response)
        }
        it.onSuccess(Unit)
    }

    /**
     * Returning true while a sync runs asks JobIntentService to reschedule the interrupted work
     * instead of dropping it.
     */
    override fun onStopCurrentWork(): Boolean {
        return isSyncing()
    }

    /**
     * On error the chain skips the flatMap to endSync, so onErrorReturn records the failure,
     * broadcasts the error and runs endSync itself; either way endSync runs once per work item.
     */
    override fun onHandleWork(intent: Intent) {

        beginSync
                .flatMap { setLocalVariables(intent) }
                .flatMap { sendStartedMessage() }
                .flatMap { uploadPhotos() }
                .flatMap { endSync }
                .onErrorReturn {
                    wasSuccessful = false
                    sendErrorMessage()
                    endSync.blockingGet()
                }
                .blockingGet()
    }

    /**
     * Reset to true for each work item; only the error path sets it to false, and endSync turns it
     * into Success or Failure.
     */
    private var wasSuccessful = true

    /**
     * One service instance can handle several intents in turn, so every per-work field is reset
     * here. A missing "binaryDataList" extra gives an empty list, which uploads nothing and
     * succeeds.
     */
    private fun setLocalVariables(intent: Intent): Single<Unit> {
        return Single.create {
            wasSuccessful = true
            uploadedBinaryDataIDs = arrayListOf()
            binaryDataIDs = intent.getStringArrayListExtra("binaryDataList")?.toList().orEmpty()
            sendToReceiver = intent.getBooleanExtra("sendToReceiver", false)
            // Exactly one channel is active: per-item UPLOAD_STATE broadcasts when sendToReceiver
            // is true, otherwise the SYNC_ATTACHMENT_INTENT progress broadcasts.
            sendNotifications = !sendToReceiver
            syncId = intent.getStringExtra("syncId")
            it.onSuccess(Unit)
        }
    }

    private var syncId: String? = null

    private var sendToReceiver = false
    private var sendNotifications = true
    private var binaryDataIDs: List<String> = emptyList()
    /**
     * Filled as uploads succeed and sent in the finish broadcast, so it holds the IDs of the most
     * recent work item only.
     */
    var uploadedBinaryDataIDs = mutableListOf<String>()

    private fun uploadPhotos() : Single<Boolean> {

        return uploadBinaryData(0)
    }

    /**
     * For two IDs: index 0 uploads the first ID and calls index 1, which uploads the second and
     * calls index 2, which is out of range and succeeds. The stack grows by one blocking level per
     * item.
     */
    private fun uploadBinaryData(index: Int): Single<Boolean> {

        return Single.create {
            // An out-of-range index counts as success, so an empty list, or running past the end
            // of the list, completes normally.
            if (binaryDataIDs.size > index && index >= 0 && !uploadBinaryData(index, binaryDataIDs[index])) {
                it.onError(IllegalStateException("Cannot update a number of attachment(s). Please check connection and sync again. "))
            } else {
                it.onSuccess(true)
            }
        }
    }

    /**
     * Returns true only if this item and every later one succeed. A record missing from the
     * database returns false, which becomes the chain's error.
     */
    private fun uploadBinaryData(index: Int, binaryDataID: String): Boolean {

        val daoSession = AscoraApp.getDaoSession()
        val binaryData = daoSession.binaryDataDao.load(binaryDataID)

        return if (binaryData != null) {
            if (binaryData.entityOwnerID != null) {
                // The callback may come back on another thread; the latch holds this thread until
                // one of the three callback methods has set isSuccessful.
                val latch = CountDownLatch(1)

                var isSuccessful: Boolean? = null

                upload(binaryData, object : ApiCallback<ResponseBody> {
                    override fun onSuccess(items: ResponseBody) {
                        // On success the local file is deleted and the record is saved with
                        // uploadRequired false, so it is not uploaded again.
                        AscoraApp.getAttachmentApi().removeDataFromFileDirectory(binaryData.binaryDataID)
                        uploadedBinaryDataIDs.add(binaryDataID)

                        binaryData.uploadRequired = false
                        val daoSession = AscoraApp.getDaoSession()
                        daoSession.binaryDataDao.update(binaryData)

                        sendUpdateMessage(binaryData.binaryDataName, binaryData.binaryDataID)
                        sendStateSuccess(binaryData.binaryDataID)
                        isSuccessful = true
                        latch.countDown()
                    }

                    override fun onFailure(error: Throwable) {
                        // On failure the record stays pending (uploadRequired true, not archived),
                        // so a later sync tries it again.
                        binaryData.uploadRequired = true
                        binaryData.archived = false
                        val daoSession = AscoraApp.getDaoSession()
                        daoSession.binaryDataDao.update(binaryData)

                        AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.ERROR, "Attachment MultipartPost upload", "Failed to upload file ${binaryData.safeBinaryDataName}")

                        sendStateError(binaryData.binaryDataID)
                        isSuccessful = false
                        latch.countDown()
                    }

                    // A skip (file missing or an exception while building the request) counts as
                    // success and leaves the record unchanged.
                    override fun onSkip() {
                        isSuccessful = true
                        latch.countDown()
                    }
                })

                // Block until the upload callback reports back
                latch.await()

                // The && short-circuits, so after a failed upload the later items are not
                // attempted.
                return (isSuccessful ?: false) && uploadBinaryData(index + 1).blockingGet()
            } else {
                // Attachments without an owner are not uploaded; continue with the next one
                uploadBinaryData(index + 1).blockingGet()
            }
        } else {
            false
        }
    }


    /**
     * Copies the record's fields into a header map and attaches the file as the multipart part;
     * the outcome is whichever callback method is called.
     */
    private fun upload(binaryData: BinaryData, apiCallback: ApiCallback<ResponseBody>) {

        try {
            if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(binaryData.binaryDataID)) {

                val headerDict = hashMapOf<String, String>()
                // A null flag is set to false first so that the header carries "false" and not
                // "null".
                if (binaryData.uploadRequired == null) {
                    binaryData.uploadRequired = false
                }
                headerDict[BinaryDataDao.Properties.UploadRequired.name] = binaryData.uploadRequired.toString()
                headerDict[BinaryDataDao.Properties.BinaryDataID.name] = binaryData.binaryDataID
                headerDict[BinaryDataDao.Properties.BinaryDataName.name] = binaryData.binaryDataName
                headerDict[BinaryDataDao.Properties.BinaryDataType.name] = binaryData.binaryDataType.toString()
                headerDict[BinaryDataDao.Properties.FileType.name] = binaryData.fileType
                headerDict[BinaryDataDao.Properties.EntityOwnerType.name] = binaryData.entityOwnerType
                headerDict[BinaryDataDao.Properties.EntityOwnerID.name] = binaryData.entityOwnerID
                headerDict[BinaryDataDao.Properties.LastModifiedByUser.name] = binaryData.lastModifiedByUser.toString()
                // Archived is sent as "1" or "0", unlike the other boolean fields, which go
                // through toString.
                headerDict[BinaryDataDao.Properties.Archived.name] = if (binaryData.archived) "1" else "0"
                headerDict[UserDao.Properties.UserID.name] = AscoraApp.getOrLoadUserId().toString()

                // The optional dates are added only when set, all in the same GSON_DATE_FORMAT.
                binaryData.archivedOn?.let { headerDict[BinaryDataDao.Properties.ArchivedOn.name] = GsonSing.GSON_DATE_FORMAT.format(it) }
                binaryData.localModifiedOn?.let { headerDict[BinaryDataDao.Properties.LocalModifiedOn.name] = GsonSing.GSON_DATE_FORMAT.format(it) }
                binaryData.createdOn?.let { headerDict[BinaryDataDao.Properties.CreatedOn.name] = GsonSing.GSON_DATE_FORMAT.format(it) }

                val file = AscoraApp.getAttachmentApi().getFileFromBinaryData(binaryData.binaryDataID) ?: File("")
                val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
                val body = MultipartBody.Part.createFormData(BinaryDataDao.Properties.BinaryData.name, file.name, requestFile)


                if (file.exists()) {
                    // A stored size is kept; only when none is stored is the size found by reading
                    // the whole file, and a missing file gives 0.
                    binaryData.binaryDataSizeBytes = binaryData.binaryDataSizeBytes ?: file.readBytes().size
                } else {
                    binaryData.binaryDataSizeBytes = binaryData.binaryDataSizeBytes ?: 0
                }

                headerDict[BinaryDataDao.Properties.BinaryDataSizeBytes.name] = binaryData.binaryDataSizeBytes.toString()

                ApiRequest.getInstance()
                        .uploadPhotoUseCase(headerDict.toMap(), body, apiCallback)
            } else {
                apiCallback.onSkip()
            }
        } catch (e: Exception) {

            e.printStackTrace()

            apiCallback.onSkip()
        }
    }

    /**
     * Sent only in receiver mode; the listener tells items apart by the "entityID" extra.
     */
    private fun sendStateError(binaryDataID: String) {
        if (sendToReceiver) {
            val intent = Intent("UPLOAD_STATE")
            intent.putExtra("UPLOAD_STATE", UploadState.Error)
            intent.putExtra("entityID", binaryDataID)
            val localBroadcastManager = LocalBroadcastManager.getInstance(AscoraApp.getAppContext())
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    private fun sendStateSuccess(binaryDataID: String) {
        if (sendToReceiver) {
            val intent = Intent("UPLOAD_STATE")
            intent.putExtra("UPLOAD_STATE", UploadState.Success)
            intent.putExtra("entityID", binaryDataID)
            val localBroadcastManager = LocalBroadcastManager.getInstance(AscoraApp.getAppContext())
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    /**
     * Shares its message text with the Failure response in endSync, so broadcast listeners and
     * syncCompleted subscribers see the same text.
     */
    private fun sendErrorMessage() {
        if (sendNotifications) {
            val intent = Intent("SYNC_ATTACHMENT_INTENT")
            intent.putExtra("SYNC_STATE", ASCActivity.ERROR)
            intent.putExtra("SYNC_ERROR_MESSAGE", "Cannot update a number of attachment(s). Please check connection and sync again. ")
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    private fun sendFinishMessage() {
        if (sendNotifications) {
            val intent = Intent("SYNC_ATTACHMENT_INTENT")
            intent.putExtra("SYNC_STATE", ASCActivity.FINISHED)
            intent.putExtra("SYNC_RESULT", uploadedBinaryDataIDs.toTypedArray())
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    private fun sendUpdateMessage(updateMessage: String, binaryDataID: String) {
        if (sendNotifications) {
            val intent = Intent("SYNC_ATTACHMENT_INTENT")
            intent.putExtra("SYNC_STATE", ASCActivity.UPDATE)
            intent.putExtra("SYNC_UPDATE_MESSAGE", updateMessage)
            intent.putExtra("SYNC_ENTITY_ID", binaryDataID)
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    private fun sendStartedMessage(): Single<Unit> {
        return Single.create {
            if (sendNotifications) {
                val intent = Intent("SYNC_ATTACHMENT_INTENT")
                intent.putExtra("SYNC_STATE", ASCActivity.STARTED)
                val localBroadcastManager = LocalBroadcastManager.getInstance(this)
                localBroadcastManager.sendBroadcast(intent)
            }
            it.onSuccess(Unit)
        }
    }

    /**
     * The finish broadcast is tied to the service's lifetime, not to each work item, so it fires
     * once when the service is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendFinishMessage()
        LogAsc.d("AttachmentsService onDestroy()")
    }
}
