package com.selbeto.ascora;

import android.content.Context;
import android.location.ILocationManager;
import android.location.provider.ForwardGeocodeRequest;
import android.location.provider.IGeocodeCallback;
import android.os.RemoteException;

import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * AscoraApp as a device starts it. On a device, Firebase's FirebaseInitProvider (declared in the
 * manifest) initialises the default FirebaseApp before Application.onCreate; Robolectric creates
 * no manifest providers, so this does the provider's part and then runs AscoraApp.onCreate whole.
 * The location service answers geocoding (see LocationService) before the app builds its Geocoder.
 */
public class RobolectricHostApp extends AscoraApp {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class,
                ReflectionHelpers.createDelegatingProxy(ILocationManager.class, new LocationService()));
        super.onCreate();
    }

    /**
     * On SDK 35, Geocoder's blocking getFromLocationName asks the location service (forwardGeocode) and waits up to
     * 15 s for its answer; ShadowGeocoder shadows only the other overloads, and Robolectric's stand-in service
     * never answers, so each lookup by name took 15 s and failed. This service answers as ShadowGeocoder does by
     * default: no address. Its other calls answer as Robolectric's stand-in does.
     */
    public static final class LocationService {
        public void forwardGeocode(ForwardGeocodeRequest request, IGeocodeCallback callback) throws RemoteException {
            callback.onResults(new ArrayList<>());
        }
    }
}
