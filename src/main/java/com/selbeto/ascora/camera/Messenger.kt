/*
 * Shows alert dialogs from any thread by posting their construction to the main looper. A dialog
 * is either a plain notice or a confirmation whose buttons call back into a ConfirmationListener.
 * Callers pack the texts into a Bundle with createBundle, then pass it to sendMessage or
 * sendConfirmation, which read the entries back under the same key constants. Each dialog is
 * non-cancelable, so only a button closes it. Any exception while building or showing it is logged
 * and dropped rather than thrown to the caller.
 */
package com.selbeto.ascora.camera

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R

class Messenger(val context: Context){
    enum class ConfirmationType { TwoButton, ThreeButton }

    companion object {
        /**
         * Stores every argument, null included, under its key; sendMessage reads only TITLE and
         * MESSAGE, so the button texts can be null for it.
         */
        fun createBundle(positive : String?, neutral: String?, negative: String?, message: String?, title: String?): Bundle {
            val bundle = Bundle()
            bundle.putString(POSITIVE, positive)
            bundle.putString(NEUTRAL, neutral)
            bundle.putString(NEGATIVE, negative)
            bundle.putString(TITLE, title)
            bundle.putString(MESSAGE, message)
            return bundle
        }

        const val TITLE = "TITLE"
        const val MESSAGE = "MESSAGE"
        const val POSITIVE = "POSITIVE"
        const val NEUTRAL = "NEUTRAL"
        const val NEGATIVE = "NEGATIVE"
    }

    /**
     * Each callback receives the Messenger's own context, not the dialog.
     */
    abstract class ConfirmationListener {
        abstract fun onPositive(context: Context)
        abstract fun onNeutral(context: Context)
        abstract fun onNegative(context: Context)
    }

    fun sendMessage(bundle: Bundle){
        // Posting to the main looper lets background threads, such as an AsyncTask's
        // doInBackground, call this; the dialog appears later, after the method has returned.
        val mHandler = Handler(Looper.getMainLooper());
        mHandler.post{
            try {
                // The OK label comes from resources and its listener is null, so pressing it only
                // dismisses the dialog; the bundle's button texts are ignored here.
                AlertDialog.Builder(context)
                    .setTitle(bundle.getString(TITLE))
                    .setMessage(bundle.getString(MESSAGE))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .show()
            }
            catch (ex: Exception) { LogAsc.d(ex.message)}
        }
    }

    /**
     * TwoButton shows positive and neutral buttons, while ThreeButton adds a negative one; each
     * button is wired to the matching listener callback.
     */
    fun sendConfirmation(bundle: Bundle, confirmationType: ConfirmationType, confirmationListener: ConfirmationListener) {
        when(confirmationType) {
            ConfirmationType.TwoButton -> sendTwoButtonConfirmation(bundle, confirmationListener)
            ConfirmationType.ThreeButton -> sendThreeButtonConfirmation(bundle, confirmationListener)
        }
    }

    private fun sendThreeButtonConfirmation(bundle: Bundle, confirmationListener: ConfirmationListener) {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.post {
            try {
                AlertDialog.Builder(context)
                    .setTitle(bundle.getString(TITLE))
                    .setMessage(bundle.getString(MESSAGE))
                    .setCancelable(false)
                    .setPositiveButton(bundle.getString(POSITIVE))
                    { _,_ -> confirmationListener.onPositive(context)}
                    .setNeutralButton(bundle.getString(NEUTRAL))
                    { _,_ -> confirmationListener.onNeutral(context)}
                    .setNegativeButton(bundle.getString(NEGATIVE))
                    { _,_ -> confirmationListener.onNegative(context)}
                    .show()
            }
            catch (ex: Exception) { LogAsc.d(ex.message)}
        }
    }

    /**
     * Uses the NEUTRAL entry as its second button, so the bundle's NEGATIVE text and onNegative
     * are never used on this path.
     */
    private fun sendTwoButtonConfirmation(bundle: Bundle, confirmationListener: ConfirmationListener) {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.post {
            try {
                AlertDialog.Builder(context)
                        .setTitle(bundle.getString(TITLE))
                        .setMessage(bundle.getString(MESSAGE))
                        .setCancelable(false)
                        .setPositiveButton(bundle.getString(POSITIVE))
                        { _,_ -> confirmationListener.onPositive(context)}
                        .setNeutralButton(bundle.getString(NEUTRAL))
                        { _,_ -> confirmationListener.onNeutral(context)}
                        .show()
            }
            catch (ex: Exception) { LogAsc.d(ex.message)}
        }
    }
}
