/*
 * Shows a single non-cancelable prompt after a permission is denied, offering to open the app's
 * system details settings or to carry on. The open dialog is held through a weak reference that
 * isPermissionDialogOpen checks, so a call made while a prompt is showing does nothing. Either
 * button clears the reference before reporting the choice through the optional Callback.
 */
package com.selbeto.ascora.api

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.api.log.LogType
import java.lang.ref.WeakReference

class PermissionApi {
    interface Callback {
        fun onPositive()
        fun onNeutral()
    }

    /**
     * Weak, so this holder does not keep a dialog, or the context it was built with, alive after
     * it is gone. It is set to null after either button press.
     */
    private var dialogReference: WeakReference<AlertDialog>? = null
    private val dialogLock = Any()

    /**
     * False when nothing is stored, when the dialog has been collected, or when it still exists
     * but is no longer showing.
     */
    fun isPermissionDialogOpen(): Boolean {
        val dialogReference = this.dialogReference
        if (dialogReference != null && dialogReference.get()?.isShowing == true) {
            return true
        }
        return false
    }

    fun showPermissionDeniedPrompt(context: Context,
                                   packageName: String,
                                   callback: Callback?,
                                   message: String,
                                   positive: String,
                                   neutral: String) {
        // Any exception while building or showing the dialog is logged, and no prompt appears.
        try {
            if (!isPermissionDialogOpen()) {
                val dialog = AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(positive) { dialog, which ->
                            dialogReference = null
                            // The target is the details page for packageName, given as a package
                            // URI. onPositive runs before that screen is started, and a failed
                            // start is only logged as an information entry.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri

                            callback?.onPositive()

                            try {
                                ContextCompat.startActivity(context, intent, null)
                            } catch (e: Exception) {
                                LogAsc.d(e.message)
                                AscoraApp.getLogger()
                                        .addLog()
                                        .addType(LogType.INFORMATION)
                                        .addHeader("PERMISSION DENIED")
                                        .addBody("Failed to startActivity(context, intent, null)")
                            }
                        }
                        .setNeutralButton(neutral) { dialog, which ->
                            dialogReference = null
                            callback?.onNeutral()
                        }
                        .create()
                // Reached only when no stored dialog is showing, so this just dismisses a stale
                // one before the reference is replaced.
                try {
                    dialogReference?.get()?.dismiss()
                } catch (e: Exception) {
                    LogAsc.d(e.message)
                }

                dialogReference = WeakReference(dialog)
                dialog.show()
            }
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }
}
