// Stand-in for the Places SDK's Place (no fitting version is served). The stand-in
// autocomplete never yields a place, so only the type, its getters and the field names exist.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public enum Field {
        ID,
        NAME,
        ADDRESS,
        ADDRESS_COMPONENTS,
        LAT_LNG
    }

    public abstract String getId();

    public abstract String getName();

    public abstract String getAddress();

    public abstract LatLng getLatLng();

    public abstract AddressComponents getAddressComponents();
}
