/*
 * Positions the details map once the map fragment exists. When a location is available, it uses
 * the stored coordinates of the current job, or of the booking if there is no job. Otherwise it
 * geocodes the address and suburb, saves the point through the job API and shows it. If there is
 * no data or a lookup fails, the map view is disabled. Geocoding runs on the subscribing thread
 * while every fragment view change is posted to the activity's UI thread, and the emitter only
 * ever completes, never emitting an item.
 */
package com.selbeto.ascora.jobs.details

import android.location.Address
import android.location.Geocoder

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.IOException

class MapPostLoader(
    private val fragment: DetailsFragment) : ObservableOnSubscribe<Any> {

    /**
     * When the fragment has no activity, the runnable is dropped and never runs.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (fragment.ascActivity != null) {
            fragment.ascActivity?.runOnUiThread(runnable)
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Any>) {

        if (fragment.isLocationAvailable) {
            runOnMainThread(Runnable {
                // The current job wins over the booking. A missing latitude or longitude becomes
                // 0f, so a null pair places the map at 0,0.
                if (fragment.currentJob != null) {
                    fragment.setMapLocation(fragment.map, fragment.currentJob?.addressLatitude?.toFloat() ?: 0f,
                        fragment.currentJob?.addressLongitude?.toFloat() ?: 0f)
                } else if (fragment.booking != null) {
                    fragment.setMapLocation(fragment.map, fragment.booking?.addressLatitude?.toFloat() ?: 0f,
                        fragment.booking?.addressLongitude?.toFloat() ?: 0f)
                }
            })

        } else if (fragment.isAddressAvailable) {
            val geocoder = Geocoder(fragment.ascActivity)

            // When no geocoder backend is present, no lookup is tried: the map is disabled and the
            // stream completes early.
            if (!Geocoder.isPresent()) {
                runOnMainThread(Runnable {
                    fragment.disableMapView()
                })

                emitter.onComplete()
                return
            }

            var list: MutableList<Address>? = null

            try {
                when {
                    // The query joins address and suburb with a space and asks for at most one
                    // match. For example, "12 Main St" and "Eastwood" give "12 Main St Eastwood",
                    // and a null field appears as the text "null".
                    fragment.currentJob != null -> list = geocoder.getFromLocationName("${fragment.currentJob?.address} " + fragment.currentJob?.suburb, 1)
                    fragment.booking != null -> list = geocoder.getFromLocationName("${fragment.booking?.address} " + fragment.booking?.suburb, 1)
                }

            } catch (e: IOException) {
                // After an IOException, list stays null, so the empty check below also posts
                // disableMapView and completes the stream.
                LogAsc.d(e.message)

                runOnMainThread(Runnable {
                    fragment.disableMapView()
                })
            }

            if (list == null || list.isEmpty()) {
                runOnMainThread(Runnable {
                    fragment.disableMapView()
                })

                emitter.onComplete()
                return
            }

            val latitude = list[0].latitude.toFloat()
            val longitude = list[0].longitude.toFloat()

            // The point is saved under the booking's job ID even when the address came from the
            // current job. If there is no booking, that ID is null.
            AscoraApp.getJobApi().updateLocation(fragment.booking?.jobId, latitude, longitude)

            runOnMainThread(Runnable {
                fragment.setMapLocation(fragment.map, latitude, longitude)
            })

        } else {
            runOnMainThread(Runnable {
                fragment.disableMapView()
            })
        }

        // This completion is reached by the stored-location branch, the no-data branch and a
        // successful geocode.
        emitter.onComplete()
    }
}
