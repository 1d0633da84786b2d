/*
 * Opens the Places autocomplete overlay limited to one country and turns its activity result into
 * listener callbacks tagged with the caller's search id. Call searchPlace first: it stores the id
 * and starts the overlay with a private request code. The host activity must then pass its
 * activity result to onSearchResult, which ignores any other request code.
 */
package com.android.maiway.mvvm.data

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

class SearchPlaceManager(val activity: Activity, val searchPlaceListener: SearchPlaceListener) {
    private val AUTOCOMPLETE_REQUEST_CODE = 1121
    /**
     * Only these fields are filled on the returned Place, so each getter read in onSearchResult
     * must stay in this list.
     */
    var placeFields = listOf(
        Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG
    )
    /**
     * Holds only the latest id, so two searches started before a result returns are both reported
     * under the second id.
     */
    var searchID = 0
    fun searchPlace(searchID: Int, country: String){
        this.searchID = searchID
        Log.e("KESTREL", "limit country: $country")
        val intent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, placeFields)
                .setCountry(country)
                .build(activity)
        activity.startActivityForResult(intent,AUTOCOMPLETE_REQUEST_CODE)
    }

    fun onSearchResult(requestCode: Int,resultCode: Int, data: Intent?){
        // Result codes other than the three below produce no callback.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK){
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val result = SearchPlaceResult(place.id, place.name, place.address, place.latLng,
                    place.addressComponents)
                searchPlaceListener.onSearchPlaceResult(searchID,result)
            }else if (resultCode == AutocompleteActivity.RESULT_ERROR){
                // statusMessage may be null, which is why the listener takes a nullable message.
                val status = Autocomplete.getStatusFromIntent(data!!)
                searchPlaceListener.onSearchPlaceError(searchID,status.statusMessage)
            }else if (resultCode == Activity.RESULT_CANCELED){
                // Closing the overlay without choosing a place is reported as a clear, not an
                // error.
                searchPlaceListener.onClearSearch(searchID)
            }
        }
    }

    interface SearchPlaceListener{
        fun onClearSearch(searchID: Int)
        fun onSearchPlaceResult(searchID: Int, placeResult: SearchPlaceResult)
        fun onSearchPlaceError(searchID: Int,errorMessage: String?)
    }
}
