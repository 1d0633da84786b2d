// Stand-in for the Places SDK's com.google.android.libraries.places.api.Places (no fitting
// version is served). It only remembers that the app initialised it; no Google service is reached.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }
}
