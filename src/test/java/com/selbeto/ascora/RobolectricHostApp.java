package com.selbeto.ascora;

import com.google.firebase.FirebaseApp;

/**
 * AscoraApp as a device starts it. On a device, Firebase's FirebaseInitProvider (declared in the
 * manifest) initialises the default FirebaseApp before Application.onCreate; Robolectric creates
 * no manifest providers, so this does the provider's part and then runs AscoraApp.onCreate whole.
 */
public class RobolectricHostApp extends AscoraApp {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
