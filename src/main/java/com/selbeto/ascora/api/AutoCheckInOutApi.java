/*
 * Keeps the ID of the job or quotation being auto-tracked in shared preferences and turns geofence
 * events into local "GEOFENCE_ACTION" broadcasts for check-in, check-out or error. beginTracking
 * clears any old geofence, saves the ID and hands the job or quotation to AutoCheckInOutService.
 * The entered and exited callbacks later read that saved ID back, so they broadcast only after
 * beginTracking has stored one. Errors and messages go to a notification when the screen is locked
 * or the app is in the background, and to a toast posted to the main thread otherwise.
 */
package com.selbeto.ascora.api;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.GeofenceAction;
import com.selbeto.ascora.location.AutoCheckInOutService;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.TimeSheetEntry;
import com.google.android.gms.location.GeofenceStatusCodes;

public class AutoCheckInOutApi {

    public AutoCheckInOutApi() {
    }

    /**
     * The ID comes from the cached user's open tracking time-sheet entry, not from shared
     * preferences. It is null when no user ID is cached or no entry is open.
     */
    public String getTrackingID() {
        if (AscoraApp.getCachedUserId() != null) {
            TimeSheetEntry entry = AscoraApp.getTimeSheetApi().getOpenTrackingTimeSheetEntryForUser(AscoraApp.getCachedUserId());
            if (entry != null)
                return entry.getEntityID();
        }
        return null;
    }

    /**
     * The screen counts as locked when there is no app context, and as unlocked when
     * KeyguardManager is unavailable.
     */
    private boolean screenIsLocked() {
        boolean isPhoneLocked = true;
        if (AscoraApp.getAppContext() != null) {
            KeyguardManager keyguardManager = (KeyguardManager) AscoraApp.getAppContext().
                    getSystemService(Context.KEYGUARD_SERVICE);
            isPhoneLocked = (keyguardManager != null && keyguardManager.isKeyguardLocked());
        }
        return isPhoneLocked;
    }

    private void geofenceStatusError(int statusCode) {
        // Only GEOFENCE_NOT_AVAILABLE is broadcast as an ERROR action carrying the saved entity
        // ID. Every status code is then shown to the user as text.
        if (statusCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
            Intent intent = new Intent("GEOFENCE_ACTION");
            intent.putExtra("GEOFENCE_ACTION", GeofenceAction.ERROR);
            intent.putExtra("GEOFENCE_ENTITY", retrieveFromSharedPreferences());
            if (AscoraApp.getAppContext() != null) { LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent); }
        }
        if (screenIsLocked() || !AscoraApp.inForeground()) {
            sendNotification(GeofenceStatusCodes.getStatusCodeString(statusCode));
        } else {
                // Posting to the main looper lets the toast be shown whichever thread calls this
                // method.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (AscoraApp.getAppContext() != null) {
                        Toast toast = Toast.makeText(AscoraApp.getAppContext(), GeofenceStatusCodes.getStatusCodeString(statusCode), Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
        }
    }

    public void geofenceError(String errorMessage) {
        AscoraApp.getLogApi().logError(null, LogCategory.CORE_DATA, LogType.ERROR, "GeofenceError", errorMessage);

        // Only the exact strings "1000", "1001" and "1002" are parsed back into status codes. Any
        // other text is handled as a plain message.
        if (AscUtils.equals("1000", errorMessage) || AscUtils.equals("1001", errorMessage) || AscUtils.equals("1002", errorMessage)) {
            // the message is a geofence status code
            geofenceStatusError(Integer.valueOf(errorMessage));
        } else {

            // A message equal to "13" is still logged above but is shown neither as a notification
            // nor as a toast.
            if (errorMessage.equals(String.valueOf(13))) return;
            // While the screen is locked or the app is in the background, the message gets both a
            // notification and a toast. In the foreground it gets only the toast.
            if (screenIsLocked() || !AscoraApp.inForeground()) {
                sendNotification(errorMessage);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (AscoraApp.getAppContext() != null) {
                        Toast toast = Toast.makeText(AscoraApp.getAppContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (AscoraApp.getAppContext() != null) {
                        Toast toast = Toast.makeText(AscoraApp.getAppContext(), errorMessage, Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }

        }

    }

    public void geofenceSuccess(Job job) {

    }

    public void geofenceSuccess(Quotation quotation) {

    }

    private void sendNotification(String errorMessage) {
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(AscoraApp.getAppContext(), MainActivity.class);
        // The extra key and the channel ID are both the string form of AUTO_CHECK_IN_OUT_JOB_ID.
        // The extra carries the saved entity ID, possibly null, to MainActivity.
        intent.putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), retrieveFromSharedPreferences());
        String notificationChannelID = String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID);
        // With the fixed ID 0, each new tracking notification replaces the previous one instead of
        // stacking.
        int notificationID = 0;
        String channelName = "Ascora";
        sendNotification(notificationChannelID, notificationID, channelName, errorMessage, intent);
    }

    public void sendBackgroundLocationPermissionNotification() {
        // A tap opens this app's system details screen, where the location permission can be
        // changed. ID 13 keeps this notification separate from the ID 0 tracking notifications.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", AscoraApp.getAppContext().getPackageName(), null);
        intent.setData(uri);
        String notificationChannelID = String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_BACKGROUND_ID);
        int notificationID = 13;
        String channelName = "Allow Ascora to access location all the time.";
        String errorMessage = "Tap to change location permission.";
        sendNotification(notificationChannelID, notificationID, channelName, errorMessage, intent);
    }

    private void sendNotification(String notificationChannelID, int notificationID, String channelName, String errorMessage, Intent intent) {
        // From Android O a notification must have a channel, and creating one with an existing ID
        // is allowed, so this runs on every call. The channel is always named "Ascora";
        // channelName only becomes the notification title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelID, "Ascora", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) AscoraApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
        if (AscoraApp.getAppContext() != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AscoraApp.getAppContext(), notificationChannelID)
                    .setSmallIcon(R.drawable.icon_ascora_launch)
                    .setContentTitle(channelName)
                    .setContentText(errorMessage)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVibrate(new long[]{1000, 1000, 1000})
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);

            // Both callers use request code 0. FLAG_UPDATE_CURRENT makes a matching pending intent
            // take the newest extras, such as the latest saved entity ID. Android 12 and later
            // require a mutability flag, and FLAG_IMMUTABLE supplies it.
            PendingIntent appIntent = PendingIntent.getActivity(AscoraApp.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(appIntent);
            NotificationManager notificationManager = (NotificationManager) AscoraApp.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.notify(notificationID, builder.build());
        }
    }

    public void geofenceMessage(String message) {
        // In the foreground the message is dropped, because this method shows no toast.
        if (screenIsLocked() || !AscoraApp.inForeground()) {
            sendNotification(message);
        }
    }

    public void sendEntityIDNotFoundMessage(String message) {
        // The translated text goes through geofenceError, which logs it and shows it. The caller's
        // message is then logged separately as a warning.
        String errorMessfe = "Lost " + AscoraApp.getTranslationApi().getJobSingle() + " or " + AscoraApp.getTranslationApi().getQuoteSingle() + " ID for tracking";
        geofenceError(errorMessfe);
        AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.WARNING,
                "Auto Check In / Out Entity ID Lost", message);
    }

    public void geofenceExited(Float distance) {
        // The check-out broadcast is sent only when an ID is saved, but the geofence is removed
        // whether or not an ID was found.
        String entityID = retrieveFromSharedPreferences();
        if (entityID != null) {
            Intent intent = new Intent("GEOFENCE_ACTION");
            intent.putExtra("GEOFENCE_ACTION", GeofenceAction.CHECKOUT);
            intent.putExtra("GEOFENCE_ENTITY", entityID);
            intent.putExtra("GEOFENCE_DISTANCE", distance);
            if (AscoraApp.getAppContext() != null) { LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent); }
        }
        AscoraApp.getGeofencingApi().removeGeofence();
    }

    public void geofenceEntered(Float distance) {
        // Check-in is broadcast only when there is both a saved ID and a loadable user ID. With no
        // saved ID the geofence is removed, but a missing user ID leaves it in place.
        String jobID = retrieveFromSharedPreferences();
        if (jobID != null) {
            if (AscoraApp.getOrLoadUserId() != null) {
                Intent intent = new Intent("GEOFENCE_ACTION");
                intent.putExtra("GEOFENCE_ACTION", GeofenceAction.CHECKIN);
                intent.putExtra("GEOFENCE_ENTITY", jobID);
                intent.putExtra("GEOFENCE_DISTANCE", distance);
                if (AscoraApp.getAppContext() != null) { LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent); }
            }
        } else {
            AscoraApp.getGeofencingApi().removeGeofence();
        }
    }

    public void beginTracking(final String entityID, final boolean manCheckIn) {
        // The work runs on AsyncTask's thread pool, so the caller returns at once and the steps
        // below run off the calling thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Any earlier geofence is removed first, even when auto check-in/out is disabled
                // and the next line returns without saving the ID.
                AscoraApp.getGeofencingApi().removeGeofence();
                if (!AscoraApp.getMetaDataApi().autoCheckInOutEnabled()) return null;

                // The ID is saved before the location checks, so it stays stored even when
                // tracking cannot start.
                AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(entityID);

                boolean fineLocationPermission = AscoraApp.getAppContext() != null && ContextCompat.checkSelfPermission(AscoraApp.getAppContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean locationIsEnabled = AscoraApp.getConnectionApi().isLocationProvidersAvailable(AscoraApp.getAppContext());
                // Tracking needs both fine location permission and an available location provider.
                // A missing app context counts as no permission.
                if (!fineLocationPermission || !locationIsEnabled) {
                    // Any exception from showing the toast is caught and ignored, so the task
                    // still ends normally.
                    try {
                        if (AscoraApp.getAppContext() != null) {
                            Toast.makeText(AscoraApp.getAppContext(), "Location Services Not Available", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The ID is looked up as a job first, so when both lookups succeed only the
                    // job is put on the intent.
                    Job job = AscoraApp.getJobApi().getJob(entityID);
                    Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);
                    Intent jobIntent = new Intent();
                    if (job != null) {
                        jobIntent.putExtra("job", job);
                    } else if (quotation != null) {
                        jobIntent.putExtra("quotation", quotation);
                    }
                    jobIntent.putExtra("manual checkin", manCheckIn);
                    // When the ID matches neither a job nor a quotation, no work is queued and the
                    // lost-ID message is shown and logged instead.
                    if (job != null || quotation != null) {
                        AutoCheckInOutService.enqueueWork(AscoraApp.getAppContext(), jobIntent);
                    } else {
                        sendEntityIDNotFoundMessage("Lost at Begin Tracking");
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Save the tracked entity id to shared preferences.
     *
     * @param jobID - entity id to be stored
     */
    public void saveToSharedPreferences(String jobID) {
        SharedPreferences.Editor editor = AscoraApp.getSettingApi().getSharedPreferences().edit();
        editor.putString(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), jobID);
        editor.apply();
    }

    /**
     * @return the tracked entity id stored in shared preferences, or null if none is stored.
     */
    public String retrieveFromSharedPreferences() {
        String key = String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID);
        // Reads the same key that saveToSharedPreferences writes, giving null when nothing has
        // been stored.
        if (AscoraApp.getSettingApi().getSharedPreferences().contains(key))
            return AscoraApp.getSettingApi().getSharedPreferences().getString(key, null);
        else
            return null;
    }

    public int retrieveRadiusFromSharedPreferences() {
        String key = "GEOFENCE_RADIUS_KEY";
        // Falls back to 100 when storeRadiusToSharedPreferences has never written a value.
        return AscoraApp.getSettingApi().getSharedPreferences().getInt(key, 100);
    }

    public void storeRadiusToSharedPreferences() {
        SharedPreferences.Editor editor = AscoraApp.getSettingApi().getSharedPreferences().edit();
        // Copies the current default radius into preferences, so later reads return it instead of
        // the fallback of 100.
        editor.putInt("GEOFENCE_RADIUS_KEY", AscoraApp.getDefaultValueApi().geofenceRadiusInMetres());
        editor.apply();
    }

}
