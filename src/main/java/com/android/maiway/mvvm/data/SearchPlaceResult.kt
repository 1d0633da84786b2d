/*
 * Carries the values SearchPlaceManager copies from a chosen Place, all nullable just as the Place
 * getters are.
 */
package com.android.maiway.mvvm.data

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AddressComponents

data class SearchPlaceResult(
    val placeID: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponent: AddressComponents?

)
