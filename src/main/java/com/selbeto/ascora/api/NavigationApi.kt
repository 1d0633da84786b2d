/*
 * Builds a google.navigation URI for the destination and opens it only in the app with the Maps
 * package; when no activity can handle it, an error dialog is shown instead of the launch.
 */
package com.selbeto.ascora.api

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.selbeto.ascora.R

/**
 * Starts turn-by-turn navigation in the maps app, to an address or to coordinates.
 */
class NavigationApi {

    fun navigateTo(activity: Activity, address: String) {
        // Encoding keeps spaces and punctuation from breaking the query, so "1 Main St" is sent as
        // "1%20Main%20St".
        startNavigation(activity, Uri.encode(address))
    }

    fun navigateTo(activity: Activity, latitude: String, longitude: String) {
        // Coordinates go in unencoded as "lat,lng", e.g. "-33.86,151.21".
        startNavigation(activity, "$latitude,$longitude")
    }

    private fun startNavigation(activity: Activity, destination: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=$destination"))
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.error))
                .setMessage(activity.getString(R.string.no_maps_application))
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
