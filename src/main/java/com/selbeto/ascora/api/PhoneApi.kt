/*
 * Opens the phone dialer for a number after a format check, or shows an alert saying why it
 * cannot.
 */
package com.selbeto.ascora.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.PhoneNumberUtils
import androidx.appcompat.app.AlertDialog
import com.selbeto.ascora.R

class PhoneApi {

    fun callNumber(phone: String, context: Context) {
        // Spaces are stripped only for the validity check, so "0412 345 678" is tested as
        // "0412345678", while the dialer still gets the number as passed in.
        val phoneNumber = Regex(" ").replace(phone, "")
        val phoneIsValid = PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)
        if (phoneIsValid) {
            // ACTION_DIAL only fills the number into a dialer without placing the call, and an
            // error alert appears when no installed app can handle it.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(context.getString(R.string.error))
                builder.setMessage(context.getString(R.string.no_phone_application))
                builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                builder.show()
            }
        } else {
            // A number that fails the check gets the no-number prompt if it was empty or only
            // whitespace, and the wrong-number prompt otherwise.
            if (phoneNumber.isBlank()) {
                noPhoneNumberEntered(context)
            } else {
                wrongPhoneNumber(context)
            }
        }
    }

    private fun wrongPhoneNumber(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.wrong_phone_number))
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun noPhoneNumberEntered(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.no_phone_number_enetered))
        builder.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }
}
