/*
 * Chooses between uploading an attachment straight away and asking the user first, and later turns
 * a list of uploaded IDs into BinaryData objects for a caller. uploadImageData first writes the
 * caller's showSyncDialog choice into the settings and then reads that setting back to pick a
 * path, so the setting store decides. syncUploadDone has no link to the upload path: it reports
 * through whatever callback it is given, and each public method overwrites the shared callback
 * field.
 */
package com.selbeto.ascora._usecase

import android.content.DialogInterface
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.components.AscAlertDialog
import com.db.entities.BinaryData

class UploadImageUseCase {

    lateinit var callback: Callback

    interface Callback {
        fun onUploadPhotoSync(binaryDataList: ArrayList<BinaryData>)
    }

    fun uploadImageData(
        activity: ASCActivity,
        binaryDataID: String?,
        showSyncDialog: Boolean,
        callback: Callback
    ) {
        this.callback = callback

        // setting wise (do not show/show dialog)
        AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(showSyncDialog)

        val isSyncDialogVisible =
            AscoraApp.getSettingApi().isSyncConfirmationWindowVisible()

        if (isSyncDialogVisible)
            uploadPhotoConfirmDialog(activity, binaryDataID)
        else
            AscoraApp.getAttachmentApi().uploadPhoto(activity, binaryDataID)
    }

    private fun uploadPhotoConfirmDialog(activity: ASCActivity, binaryDataID: String?) {
        val dialog = AscAlertDialog(activity, "Upload Attachment Dialog").apply {
            setTitle(activity.getString(R.string.confirmation))
            setMessage(activity.getString(R.string.do_you_want_sync))
            setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.ok)
            ) { dialog, which -> AscoraApp.getAttachmentApi().uploadPhoto(activity, binaryDataID) }
            setButton(
                DialogInterface.BUTTON_NEUTRAL,
                activity.getString(R.string.cancel)
            ) { dialog, which -> this.dismiss() }
            // Stores the inverse of the "don't show it again" checkbox as the visibility setting,
            // so checking it turns the confirmation off.
            setOnDontShowItAgainListener {
                AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(!it)
            }
        }
        dialog.show()
    }

    fun syncUploadDone(
        binaryDataIDs: ArrayList<String>?,
        callback: Callback
    ) {
        this.callback = callback

        val binaryDataList = arrayListOf<BinaryData>()
        // IDs that resolve to no attachment are skipped, so the list can be shorter than the
        // input; a null ID list still calls back with an empty list.
        binaryDataIDs?.forEach {
            AscoraApp.getAttachmentApi().getAscAttachment(it)?.let { attachment ->
                binaryDataList.add(attachment)
            }
        }
        callback.onUploadPhotoSync(binaryDataList)
    }

}
