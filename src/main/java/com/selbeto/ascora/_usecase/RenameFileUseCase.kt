/*
 * Shows a dialog with a single-line text field filled with the attachment's display name. Saving
 * renames the attachment through the attachment API and then hands back the entity reloaded from
 * the database. The callback is stored before the context is checked, so a null context shows
 * nothing and never calls back.
 */
package com.selbeto.ascora._usecase

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.BinaryData

class RenameFileUseCase {
    lateinit var callback: Callback

    fun renameFile(context: Context?, binaryData: BinaryData?, callback: Callback) {
        this.callback = callback

        context ?: return
        val alert = AlertDialog.Builder(context)
        val edittext = EditText(context)

        edittext.setText(binaryData?.displayBinaryDataName)

        edittext.requestFocus()
        edittext.inputType = (InputType.TYPE_CLASS_TEXT)

        alert.setTitle("Please Rename Attachment")

        alert.setView(edittext)

        // Cancel only closes the dialog and does not call the callback.
        alert.setNeutralButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }

        alert.setPositiveButton(R.string.save) { dialog, _ ->
            AscoraApp.getAttachmentApi().rename(binaryData, if (AscUtils.isEmpty(edittext.text)) "" else edittext.text.toString())
            dialog.dismiss()
            // The attachment is read again from the DAO after the rename, so the caller gets the
            // stored name. With a null attachment, the id passed to load is null.
            callback.onRenameFileResponse(AscoraApp.getDaoSession().binaryDataDao.load(binaryData?.binaryDataID))
        }

        alert.show()
    }


    interface Callback {
        fun onRenameFileResponse(binaryData: BinaryData?)
    }
}
