/*
 * Wraps the fused location provider for the current activity. Once permission is granted it reads
 * the last known location, starts periodic high-accuracy updates and checks availability. Every
 * non-null fix is saved to SharedPreferences as strings and passed to the Listener.
 * getLocationUpdates must run before requestLocationUpdates, because the latter needs the lateinit
 * request. If either permission is missing it only asks for both, so requestLocationUpdates must
 * be called again after they are granted. getLastLocation reads the saved fix back without needing
 * an instance.
 */
package com.android.maiway.mvvm.pickup_and_sending.services

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.selbeto.ascora.AscoraApp
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class AppLocationService(val listener: Listener) : OnSuccessListener<Location>,
    OnFailureListener {
    companion object {
        /**
         * Passed to requestPermissions, so the activity's permission result callback can match it.
         */
        const val PERMISSION_REQUEST_CODE = 1012
        const val KEY_LATITUDE = "keyLat"
        const val KEY_LONGITUDE = "keyLong"

        @JvmStatic
        fun getLastLocation(): LatLng? {
            val lat = AscoraApp.getSettingApi().sharedPreferences.getString(KEY_LATITUDE, null)
            val lng = AscoraApp.getSettingApi().sharedPreferences.getString(KEY_LONGITUDE, null)

            // Returns null until a fix has been saved, and both keys are always written together.
            // The strings come from Double templates, e.g. "1.3521" parses back to 1.3521.
            return if (lat != null && lng != null) {
                LatLng(lat.toDouble(), lng.toDouble())
            } else {
                null
            }
        }

    }

    private var providerClient: FusedLocationProviderClient
    /**
     * Calling requestLocationUpdates before getLocationUpdates has set this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationRequest: LocationRequest
    /**
     * One callback instance is kept so that removeLocationUpdates unregisters the same object that
     * was registered.
     */
    private val locationListener = LocationListener()
    private var locationAvailability: LocationAvailability? = null

    init {
        // Bound to whichever activity is current when this service is built.
        providerClient = LocationServices.getFusedLocationProviderClient(AscoraApp.getCurrentActivity())
    }
    /**
     * For example, interval 10000 and fastInterval 5000 aim for a fix every 10 s but accept fixes
     * as often as every 5 s.
     */
    fun getLocationUpdates(interval: Long, fastInterval: Long) {
        //interval is in millis
        locationRequest =
            LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(interval)
                .setFastestInterval(fastInterval)

        requestLocationUpdates()
    }

    fun removeLocationUpdates() {
        providerClient.removeLocationUpdates(locationListener)
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        // Both fine and coarse permission must be granted, or the else branch only asks for them.
        if (ActivityCompat.checkSelfPermission(
                AscoraApp.getCurrentActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                AscoraApp.getCurrentActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The last known location arrives through this class's onSuccess and onFailure. A null
            // location produces no callback.
            providerClient.lastLocation.addOnSuccessListener(this).addOnFailureListener(this)
            // With a null Looper, updates are delivered on the calling thread's looper.
            providerClient.requestLocationUpdates(locationRequest, locationListener, null)

            providerClient.locationAvailability.addOnSuccessListener(object : OnSuccessListener<LocationAvailability>{
                override fun onSuccess(availability: LocationAvailability?) {
                    listener.onLocationAvailable(availability!!.isLocationAvailable)
                }
            }).addOnFailureListener(object : OnFailureListener{
                // A failed availability query is reported as not available.
                override fun onFailure(exp: Exception) {
                    listener.onLocationAvailable(false)
                }
            })

        } else {
            //request permission from user

            ActivityCompat.requestPermissions(
                AscoraApp.getCurrentActivity(), arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ), PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * Saved as strings so that getLastLocation can parse them back. apply writes to disk
     * asynchronously.
     */
    private fun saveLocationToLocal(location: Location) {
        val settingApi = AscoraApp.getSettingApi()
        val editor = settingApi.getSharedPreferences().edit()
        editor.putString(KEY_LATITUDE, "${location.latitude}")
        editor.putString(KEY_LONGITUDE, "${location.longitude}")
        editor.apply()

    }

    override fun onSuccess(location: Location?) {
        if (location != null) {
            saveLocationToLocal(location)
            listener.onLocationChange(location.latitude, location.longitude)
        }
    }

    /**
     * Only failures of the last-location task reach here. The update stream has no error path into
     * the listener.
     */
    override fun onFailure(exception: Exception) {
        listener.onLocationError(exception)
    }

    inner class LocationListener : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            super.onLocationResult(result)

            // lastLocation is the newest fix in the batch, so any older fixes in the same result
            // are dropped.
            val location = result?.let {
                result.lastLocation
            }
            if (location != null) {
                saveLocationToLocal(location)
                listener.onLocationChange(location.latitude, location.longitude)
            }
        }
    }

    /**
     * All three callbacks come from provider tasks or the update callback, never directly from the
     * public methods.
     */
    interface Listener {
        fun onLocationChange(latitude: Double, longitude: Double)
        fun onLocationError(exception: Exception)
        fun onLocationAvailable(available: Boolean)
    }
}
