/*
 * Fetches an attachment's original photo asynchronously, shows it in a PhotoViewer dialog, and
 * then passes the viewer's back, delete and upload events to the caller as Actions. previewImage
 * stores the fragment manager, attachment and callback first, because the fetch and viewer
 * callbacks come back to this object and read them later. The attachment holds this object as its
 * listener only until the photo arrives. A fetch error is reported as a Failure, and each viewer
 * event is sent as a Success before the dialog is dismissed.
 */
package com.selbeto.ascora._usecase

import android.graphics.Bitmap
import androidx.fragment.app.FragmentManager
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.api.AttachmentApi
import com.selbeto.ascora.ascobjects.AttachmentType
import com.selbeto.ascora.jobs.attachment.PhotoViewer
import com.db.entities.BinaryData

class PreviewImageUseCase : AttachmentApi.GetAttachmentListener, PhotoViewer.PhotoViewerListener {
    var photoViewer: PhotoViewer? = null
    var fragmentManager: FragmentManager? = null

    var binaryData: BinaryData? = null

    lateinit var callback: Callback

    fun previewImage(fragmentManager: FragmentManager, binaryData: BinaryData, callback: Callback) {
        this.callback = callback
        this.fragmentManager = fragmentManager
        this.binaryData = binaryData
        // The fetch call passes the listener read back from binaryData, so that listener must be
        // set here first.
        this.binaryData?.getAttachmentListener = this
        AscoraApp.getAttachmentApi().getPhotoAsync(binaryData.binaryDataID, binaryData.getAttachmentListener, AttachmentType.ORIGINAL)
    }

    override fun onSuccess(bitmap: Bitmap?, preview: Bitmap?) {
        // If previewImage never stored an attachment, no viewer is built.
        if (binaryData == null) return
        binaryData?.apply {
            // Clearing the listener detaches this object from the attachment. The fetched bitmap
            // is stored on the attachment so the viewer built next can show it.
            getAttachmentListener = null
            photoBitmap = bitmap
        }
        photoViewer = PhotoViewer.newInstance(binaryData, this)

        photoViewer?.show(fragmentManager!!, "PhotoViewer")

    }

    override fun onError(string: String?) {
        // The error text, which may be null, goes into the Failure unchanged.
        callback.onPreviewImageResponse(GenericResponse.Failure(string))
        photoViewer?.dismiss()
    }

    override fun onBackPressed(attachment: BinaryData?) {
        callback.onPreviewImageResponse(GenericResponse.Success(Action.BACK))
        // The viewer reports this on every teardown, also once the activity has saved its state.
        photoViewer?.dismissAllowingStateLoss()
    }

    override fun onDeletePhoto(attachment: BinaryData?) {
        callback.onPreviewImageResponse(GenericResponse.Success(Action.DELETE))
        photoViewer?.dismiss()
    }

    override fun onUploadPhoto(attachment: BinaryData?) {
        callback.onPreviewImageResponse(GenericResponse.Success(Action.UPLOAD))
        photoViewer?.dismiss()
    }

    override fun onPreLoaded() {

    }


    /**
     * Tells the caller which viewer event closed the preview.
     */
    enum class Action {
        BACK,
        DELETE,
        UPLOAD
    }

    interface Callback {
        fun onPreviewImageResponse(genericResponse: GenericResponse<out Action>)
    }
}
