/*
 * Prepares the map slot before it is positioned. With neither a location nor an address, it
 * disables the map and completes. Otherwise it creates a map fragment, posts a transaction that
 * puts it into the map view container on the UI thread, then emits one item and completes. The
 * emit does not wait for the posted transaction, so an item can be emitted even if that commit
 * later fails and disables the map.
 */
package com.selbeto.ascora.jobs.details

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class MapPreLoader(
    private val fragment: DetailsFragment) : ObservableOnSubscribe<Any> {

    override fun subscribe(emitter: ObservableEmitter<Any>) {

        if (!fragment.isLocationAvailable && !fragment.isAddressAvailable) {
            fragment.disableMapView()
            emitter.onComplete()
            return
        }

        // mapFragment is assigned before the activity and view check, so it stays set even when
        // the map ends up disabled.
        fragment.mapFragment = AscoraApp.createMapFragment()

        val result = fragment.ascActivity != null && fragment.view != null

        if (result) {
            fragment.ascActivity?.runOnUiThread(Runnable {
                try {
                    // commitNow applies the replace at once on the UI thread, and any exception it
                    // throws disables the map view.
                    fragment.childFragmentManager.beginTransaction()
                        .replace(R.id.map_view, fragment.mapFragment!!)
                        .commitNow()

                } catch (e: Exception) {
                    LogAsc.d(e.message)

                    fragment.disableMapView()
                }
            })
        }

        // With no activity or no view, the map is disabled and the stream completes without
        // emitting.
        if (!result) {
            fragment.disableMapView()
            emitter.onComplete()
            return
        }

        emitter.onNext(Any())
        emitter.onComplete()
    }
}
