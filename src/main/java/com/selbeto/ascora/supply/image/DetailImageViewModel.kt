/*
 * Keeps the single image attached to one entity and sends every outcome through one LiveData
 * stream. Fragments call init first to set the entity ID and type and to build the save use case.
 * getImageData then loads the stored record and downloads its content when none is held locally. A
 * camera or gallery pick is saved through one shared callback, which records the new record ID and
 * starts an upload once the entity has an ID. binaryDataID and entityID are the state shared by
 * the delete, move, upload and sync steps, and upload results count only when their owner ID and
 * type match this entity.
 */
package com.selbeto.ascora.supply.image

import android.content.Context
import android.content.IntentFilter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora._manager.PermissionManager
import com.selbeto.ascora._usecase.CaptureCameraUseCase
import com.selbeto.ascora._usecase.DeleteImageUseCase
import com.selbeto.ascora._usecase.DownloadImageUseCase
import com.selbeto.ascora._usecase.GetImageUseCase
import com.selbeto.ascora._usecase.PreviewImageUseCase
import com.selbeto.ascora._usecase.RenameFileUseCase
import com.selbeto.ascora._usecase.SaveImageUseCase
import com.selbeto.ascora._usecase.SelectImageUseCase
import com.selbeto.ascora._usecase.SyncDataUseCase
import com.selbeto.ascora._usecase.UploadImageUseCase
import com.selbeto.ascora.camera.ImageData
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.BinaryData
import com.db.entities.User

import net.yazeed44.imagepicker.model.ImageEntry

/**
 * Action that registerPhotoReceiver filters on, so only local broadcasts with this action reach
 * the camera use case's receiver.
 */
private const val ACTION_FILTER_CAPTURE_PHOTO = "AttachmentResults"

class DetailImageViewModel(
    /**
     * Set again by each fragment that gets this view model, so one kept across a rotation works
     * with the activity now shown.
     */
    var activity: ASCActivity
): ViewModel() {
    /**
     * Null while the entity does not exist yet. Then getImageData reports no image,
     * savePhotoCallback skips the upload, and deleteTempSupplyImage is allowed to delete.
     */
    private var entityID: String? = null
    /**
     * ID of the image record now shown. Load, download and save set it, and every delete callback
     * clears it.
     */
    private var binaryDataID: String? = null
    /**
     * Compared as a string against each synced record's owner type, so uploads for other kinds of
     * entity are ignored.
     */
    private var entityType = EntityType.SUPPLY
    /**
     * Remembers the last picker, which requestRecentPhotoAction repeats. Defaults to SELECT.
     */
    private var action = Action.SELECT
    /**
     * The picker whose list was last saved. updatePhotoBinaryData re-saves the matching list.
     */
    private var savedAction = Action.SELECT

    /**
     * Last camera result, kept so updatePhotoBinaryData can save it again under a new entity ID.
     */
    private var imageDataList = ArrayList<ImageData>()
    /**
     * Last gallery result, kept for the same re-save.
     */
    private var imageEntryList = ArrayList<ImageEntry>()
    /**
     * One stream carries load, save, download, rename, delete and progress results. A Success with
     * null items means there is no image.
     */
    private var _entityImageResponse = MutableLiveData<GenericResponse<BinaryData?>>()
    val entityImageResponse: LiveData<GenericResponse<BinaryData?>>
        get() = _entityImageResponse

    /**
     * The use cases are public vars, so each one can be replaced. saveImageUseCase stays null
     * until init, and until then the safe calls skip every save.
     */
    var selectImageUseCase = SelectImageUseCase()
    var captureCameraUseCase = CaptureCameraUseCase()
    var getImageUseCase = GetImageUseCase()
    var deleteImageUseCase = DeleteImageUseCase()
    var downloadImageUseCase = DownloadImageUseCase()
    var uploadImageUseCase = UploadImageUseCase()
    var previewImageUseCase = PreviewImageUseCase()
    var renameFileUseCase = RenameFileUseCase()
    var syncDataUseCase = SyncDataUseCase()
    var saveImageUseCase: SaveImageUseCase? = null

    /**
     * Shared by the camera, gallery and re-save paths. It posts the response first. On success it
     * records the new ID and uploads without the sync dialog, but only when the entity already has
     * an ID and the record needs an upload.
     */
    private val savePhotoCallback = object : SaveImageUseCase.Callback {
        override fun onSaveImageResponse(genericResponse: GenericResponse<BinaryData?>) {
            _entityImageResponse.value = genericResponse

            if(genericResponse is GenericResponse.Success) {
                binaryDataID = genericResponse.items?.binaryDataID
                if(entityID != null && genericResponse.items?.uploadRequired!!) {
                    uploadPhoto(genericResponse.items?.binaryDataID, false)
                }
            }
        }
    }

    private var user: User? = null

    /**
     * Read once at construction; the !! throws if there is no current user.
     */
    init {
        user = AscoraApp.getUserApi().getCurrentUser()!!
    }

    /**
     * Must run before any pick is saved, because it builds SaveImageUseCase for the given type.
     * Calling it again replaces both the entity ID and the save use case.
     */
    fun init(supplyID: String?, entityType: EntityType) {
        this.entityID = supplyID
        this.entityType = entityType

        saveImageUseCase = SaveImageUseCase(entityType)
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Pair it with unregisterPhotoReceiver on the same context, or the receiver stays registered
     * with the manager.
     */
    fun registerPhotoReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(captureCameraUseCase.photoReceiver,
            IntentFilter(ACTION_FILTER_CAPTURE_PHOTO)
        )
    }

    fun unregisterPhotoReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(captureCameraUseCase.photoReceiver)
    }

    /**
     * False when there is no user or the user lacks the right.
     */
    fun canViewConfidentialAttachment(): Boolean {
        return user?.canViewConfidentialAttachments() == true
    }

    /**
     * Example: a record with binaryDataSizeBytes 2048 and content present is posted and the method
     * returns. With size 0 or null content, the record is posted first so its details can show,
     * then downloadPhoto fetches the bytes and posts again.
     */
    fun getImageData() {
        if(entityID == null) {
            _entityImageResponse.value = GenericResponse.Success(null)
            return
        }

        getImageUseCase.getImage(
            entityID!!,
            entityType,
            object : GetImageUseCase.Callback {
            override fun onGetImageResponse(binaryData: BinaryData?) {
                if(binaryData == null) {
                    _entityImageResponse.value = GenericResponse.Success(null)
                    return
                }

                binaryDataID = binaryData.binaryDataID

                _entityImageResponse.value = GenericResponse.Success(binaryData)

                if(binaryData.binaryDataSizeBytes != null && binaryData.binaryDataSizeBytes > 0 && binaryData.binaryData != null) {
                    _entityImageResponse.value = GenericResponse.Success(binaryData)
                    return
                }

                // No local image content yet, fetch it from the server
                downloadPhoto()
            }
        })
    }

    /**
     * Uses the binaryDataID that getImageData sets just before the call. Every response is posted,
     * failures included, but only a Success updates the ID.
     */
    private fun downloadPhoto() {
        if(binaryDataID == null) {
            return
        }

        downloadImageUseCase.downloadPhoto(binaryDataID!!, object : DownloadImageUseCase.Callback {
            override fun onDownloadPhoto(genericResponse: GenericResponse<BinaryData?>) {
                if(genericResponse is GenericResponse.Success) {
                    binaryDataID = genericResponse.items?.binaryDataID
                }

                _entityImageResponse.value = genericResponse
            }
        })
    }

    /**
     * Moves an image picked before the entity existed onto supplyID. The temporary record is
     * deleted first, and only then is the last picked list saved again under the new ID. With no
     * image, only entityID changes. An edit passes the entity its image is saved under already, so
     * nothing moves.
     */
    fun updatePhotoBinaryData(supplyID: String?) {
        if(supplyID == entityID) {
            return
        }
        entityID = supplyID

        if(binaryDataID == null) {
            return
        }

        // The save waits for the delete callback. The delete clears binaryDataID, and waiting
        // keeps that from wiping the ID the new save sets through savePhotoCallback.
        deleteImageUseCase.deleteImage(binaryDataID, object : DeleteImageUseCase.Callback {
            override fun onDeleteImageResponse() {
                binaryDataID = null
                // Picks the list by savedAction rather than action, because action can name a
                // picker that was opened but returned nothing.
                if(savedAction == Action.CAPTURE) {
                    saveImageUseCase?.saveNew(entityID, imageDataList, savePhotoCallback)
                } else {
                    saveImageUseCase?.save(entityID, imageEntryList, savePhotoCallback)
                }
            }
        })
    }

    /**
     * Runs only for an entity never saved; once an ID is set, the image belongs to it and is kept.
     * Nothing is posted to the stream.
     */
    fun deleteTempSupplyImage() {
        if(entityID != null) {
            return
        }

        deleteImageUseCase.deleteImage(binaryDataID, object : DeleteImageUseCase.Callback {
            override fun onDeleteImageResponse() {
                binaryDataID = null
            }
        })
    }

    /**
     * Success(null) is posted only in the delete callback, so the view clears once the record is
     * gone.
     */
    fun deletePhoto() {
        deleteImageUseCase.deleteImage(binaryDataID, object : DeleteImageUseCase.Callback {
            override fun onDeleteImageResponse() {
                binaryDataID = null
                _entityImageResponse.value = GenericResponse.Success(null)
            }
        })
    }

    /**
     * The renamed record from the callback is posted as a Success.
     */
    fun renamePhoto(context: Context, binaryData: BinaryData?) {
        renameFileUseCase.renameFile(context, binaryData, object : RenameFileUseCase.Callback {
            override fun onRenameFileResponse(binaryData: BinaryData?) {
                _entityImageResponse.value = GenericResponse.Success(binaryData)
            }
        })
    }

    /**
     * Only a Success carrying DELETE from the preview leads to more work; other actions and other
     * responses are ignored.
     */
    fun clickPhoto(fragmentManager: FragmentManager, binaryData: BinaryData) {
        previewImageUseCase.previewImage(fragmentManager, binaryData, object : PreviewImageUseCase.Callback {
            override fun onPreviewImageResponse(genericResponse: GenericResponse<out PreviewImageUseCase.Action>) {
                if(genericResponse is GenericResponse.Success) {
                    when(genericResponse.items) {
                        PreviewImageUseCase.Action.DELETE -> {
                            deletePhoto()
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    /**
     * action is set before the permission check, so requestRecentPhotoAction repeats the camera
     * even when permission was missing. It asks for one photo.
     */
    fun capturePhoto() {
        action = Action.CAPTURE
        val permissionManager = PermissionManager(activity)
        if (permissionManager.checkForPhotoPermission()) {
            captureCameraUseCase.captureCamera(activity, 1, object : CaptureCameraUseCase.Callback {
                override fun onCaptureResponse(genericResponse: GenericResponse<out ArrayList<ImageData>>) {
                    if(genericResponse is GenericResponse.Progress) {
                        // Progress is passed through with only its value, since the stream's type
                        // differs from the capture response.
                        _entityImageResponse.value = GenericResponse.Progress(genericResponse.progress)
                    } else if(genericResponse is GenericResponse.Success) {
                        val imageDataList = genericResponse.items
                        // An empty or null capture is dropped with nothing posted and no state
                        // changed.
                        if (imageDataList == null || imageDataList.size == 0) {
                            return
                        }

                        // Stored before savedAction and the save, so a later move to a new entity
                        // re-saves this list.
                        this@DetailImageViewModel.imageDataList = imageDataList
                        savedAction = Action.CAPTURE
                        saveImageUseCase?.saveNew(entityID, imageDataList, savePhotoCallback)
                    }
                }
            })
        }
    }

    /**
     * Same flow as capturePhoto, but for the gallery. The cast treats the list's entries as
     * non-null ImageEntry.
     */
    fun selectPhoto() {
        action = Action.SELECT
        val permissionManager = PermissionManager(activity)
        if (permissionManager.checkForPhotoPermission()) {
            selectImageUseCase.selectImage(activity, 1, object : SelectImageUseCase.Callback {
                override fun onSelectImageResponse(genericResponse: GenericResponse<ArrayList<ImageEntry?>?>) {
                    if(genericResponse is GenericResponse.Success) {
                        val imageEntryList = genericResponse.items as ArrayList<ImageEntry>?
                        if (imageEntryList == null || imageEntryList.size == 0) {
                            return
                        }
                        this@DetailImageViewModel.imageEntryList = imageEntryList
                        savedAction = Action.SELECT
                        saveImageUseCase?.save(entityID, imageEntryList, savePhotoCallback)
                    }
                }
            })
        }
    }

    /**
     * Reopens whichever picker capturePhoto or selectPhoto last set. If neither has run, it opens
     * the gallery.
     */
    fun requestRecentPhotoAction() {
        when(action) {
            Action.CAPTURE -> {
                capturePhoto()
            }
            Action.SELECT -> {
                selectPhoto()
            }
        }
    }

    /**
     * Uploads the current record with the sync dialog shown; the automatic upload after a save
     * passes false instead.
     */
    fun uploadPhoto() {
        uploadPhoto(binaryDataID, true)
    }

    /**
     * For each synced record owned by this entity and type, posts it and starts a data sync on the
     * activity's view. Records for other owners are skipped, and if several match, each one is
     * posted in turn.
     */
    private fun uploadPhoto(binaryDataID: String?, showSyncDialog: Boolean) {
        uploadImageUseCase.uploadImageData(activity, binaryDataID, showSyncDialog, object : UploadImageUseCase.Callback {
            override fun onUploadPhotoSync(binaryDataList: ArrayList<BinaryData>) {
                for(binaryData in binaryDataList) {
                    if(binaryData.entityOwnerID.equals(entityID) && binaryData.entityOwnerType.equals(entityType.toString())) {
                        _entityImageResponse.value = GenericResponse.Success(binaryData)
                        syncDataUseCase.syncData(activity.view)
                    }
                }
            }
        })
    }

    /**
     * Applies the same owner filter and sync to records for the IDs a finished sync reports.
     */
    fun syncUploadPhoto(binaryDataIDs: ArrayList<String>?) {
        uploadImageUseCase.syncUploadDone(binaryDataIDs, object : UploadImageUseCase.Callback {
            override fun onUploadPhotoSync(binaryDataList: ArrayList<BinaryData>) {
                for(binaryData in binaryDataList) {
                    if(binaryData.entityOwnerID.equals(entityID) && binaryData.entityOwnerType.equals(entityType.toString())) {
                        _entityImageResponse.value = GenericResponse.Success(binaryData)
                        syncDataUseCase.syncData(activity.view)
                    }
                }
            }
        })
    }

    /**
     * Which picker was used; action and savedAction both hold one of these.
     */
    enum class Action {
        CAPTURE,
        SELECT
    }
}
