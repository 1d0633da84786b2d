/*
 * Handles geofence broadcasts for automatic check-in and check-out: on a background thread it
 * reads the geofencing event, reports an enter or exit together with the distance to the stored
 * customer's geofence, and reports errors. Whenever the feature is disabled, the event carries an
 * error, or the transition is neither enter nor exit, it removes the geofence. The broadcast stays
 * pending until the background work finishes.
 */
package com.selbeto.ascora.ascobjects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.utils.AscUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

public class AutoCheckInOutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The lookups and API calls run on the thread pool executor, not on the thread that called
        // onReceive. The broadcast is kept open until they are done, so the process is not
        // dropped while they run.
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Only handle intents carrying the geofence marker extra
                if (!intent.hasExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID))) return null;

                // With the feature switched off, no event is read and the geofence is removed.
                if (AscoraApp.getMetaDataApi().autoCheckInOutEnabled()) {
                    GeofencingEvent event = GeofencingEvent.fromIntent(intent);

                    if (!event.hasError()) {
                        int transition = event.getGeofenceTransition();

                        // Any transition other than enter or exit, such as dwell, is reported as
                        // an error with its numeric code and the geofence is removed.
                        if(transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT) {
                            String errorString = "Geofence transition invalid type: " + transition;
                            AscoraApp.getAutoCheckInOutApi().geofenceError(errorString);
                            AscoraApp.getGeofencingApi().removeGeofence();
                        } else {
                            List<Geofence> triggeringFences = event.getTriggeringGeofences();
                            // An empty triggering list produces no call; enter and exit are
                            // mutually exclusive, so at most one of the two blocks below runs.
                            if(triggeringFences.size() > 0) {
                                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                                    // The customer id kept in shared preferences selects which
                                    // geofence the distance is measured from.
                                    String customerID = AscoraApp.getAutoCheckInOutApi().retrieveFromSharedPreferences();
                                    Float distance = AscoraApp.getGeofencingApi().distanceFromGeofence(customerID);
                                    AscoraApp.getAutoCheckInOutApi().geofenceEntered(distance);
                                }

                                if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                                    String customerID = AscoraApp.getAutoCheckInOutApi().retrieveFromSharedPreferences();
                                    Float distance = AscoraApp.getGeofencingApi().distanceFromGeofence(customerID);
                                    AscoraApp.getAutoCheckInOutApi().geofenceExited(distance);
                                }
                            }
                        }
                    } else {
                        // The error code is turned into its readable name by the Play services
                        // helper before being reported.
                        String errorString = GeofenceStatusCodes.getStatusCodeString(event.getErrorCode());
                        AscoraApp.getAutoCheckInOutApi().geofenceError(errorString);
                        AscoraApp.getGeofencingApi().removeGeofence();
                    }
                } else {
                    AscoraApp.getGeofencingApi().removeGeofence();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after doInBackground returns, including the early return
                // for intents without the marker extra, so each of those broadcasts is finished.
                pendingResult.finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
