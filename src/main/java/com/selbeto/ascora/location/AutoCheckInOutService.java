/*
 * Runs background work that starts or re-checks automatic check-in/out geofencing for the job or
 * quotation carried in the intent. onHandleWork looks up the user's open tracking timesheet entry
 * and then does one of two things: it registers a geofence around the job's or quotation's
 * coordinates, or it measures the distance to the existing geofence and reports an exit when
 * outside the radius. The currentJob and currentQuotation fields are set for each work item and
 * read later by the asynchronous success listener. Every failure path reports a message through
 * the auto check-in API and removes the geofence.
 */
package com.selbeto.ascora.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.TimeSheetEntry;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.maps.model.LatLng;

public class AutoCheckInOutService extends JobIntentService {

    /**
     * Intent extra keys: a serialized Job, a serialized Quotation, and a boolean flag for manual
     * check-in.
     */
    public static final String JOB = "job";
    public static final String QUOTATION = "quotation";
    public static final String MANUAL_CHECKIN = "manual checkin";

    /**
     * Shared between onHandleWork and the geofence success listener, which reads them after
     * registration completes rather than when it is requested.
     */
    private Job currentJob;
    private Quotation currentQuotation;

    /**
     * All work goes through the single AUTO_CHECK_IN_OUT_JOB_ID, because JobIntentService expects
     * the same job id every time for a given service class.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, AutoCheckInOutService.class, AscUtils.AUTO_CHECK_IN_OUT_JOB_ID, intent);
    }

    private void clearExistingData(){
        currentJob = null;
        currentQuotation = null;
    }

    private boolean isJob(){
        return currentJob != null;
    }

    private boolean isQuotation(){
        return currentQuotation != null;
    }

    private void sendErrorMessage(String errorMessage){
        AscoraApp.getAutoCheckInOutApi().geofenceError(errorMessage);
    }

    @Override
    protected void onHandleWork(final Intent intent) {
        Context appContext = AscoraApp.getAppContext();
        if(appContext != null){
            // Reset first so that an intent without a job or quotation extra does not reuse the
            // values left by a previous work item.
            clearExistingData();

            currentJob = intent.hasExtra(JOB) ? (Job) intent.getSerializableExtra(JOB) : null;
            currentQuotation = intent.hasExtra(QUOTATION) ? (Quotation) intent.getSerializableExtra(QUOTATION) : null;

            if(AscoraApp.getOrLoadUserId() != null) {
                TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().getOpenTrackingTimeSheetEntryForUser(AscoraApp.getOrLoadUserId());
                if(timeSheetEntry != null) {
                    TimesheetEntryTypeEnum timesheetEntryTypeEnum = TimesheetEntryTypeEnum.fromInt(timeSheetEntry.getEntryType());
                    // A missing extra counts as a manual check-in (default true), so such intents
                    // go straight to creating a geofence.
                    boolean manualCheckin = intent.getBooleanExtra(MANUAL_CHECKIN, true);

                    if(timesheetEntryTypeEnum != null) {
                        // A TRAVEL_TO entry or a manual check-in registers a fresh geofence; any
                        // other known entry type is checked for having left the area.
                        if(timesheetEntryTypeEnum == TimesheetEntryTypeEnum.TRAVEL_TO || manualCheckin) {
                            createGeofence(appContext);
                        }else{
                            checkoutIfOutSide(timeSheetEntry.getEntityID(), manualCheckin);
                        }
                    }else{
                        sendErrorMessage("Unable to find TimeSheet type\nStopping tracking");
                        AscoraApp.getGeofencingApi().removeGeofence();
                    }
                }else{
                    sendErrorMessage("Unable to find TimeSheet\nStopping tracking");
                    AscoraApp.getGeofencingApi().removeGeofence();
                }
            }else{
                sendErrorMessage("No User Found\nStopping Tracking");
                AscoraApp.getGeofencingApi().removeGeofence();
            }
        }else{
            sendErrorMessage("No Application Found\nStopping Tracking");
            AscoraApp.getGeofencingApi().removeGeofence();
        }
    }

    /**
     * The tracking id is looked up as both a job and a quotation, and either match is enough. A
     * position counts as inside only when the distance is known and strictly below the radius:
     * with a 100 m radius, 99.5 re-registers the geofence, while 100 or a null distance goes to
     * geofenceExited.
     */
    private void checkoutIfOutSide(String trackingId, boolean manualCheckin){
        Job job = AscoraApp.getJobApi().getJob(trackingId);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(trackingId);
        if(job != null || quotation != null){
            Float distance = AscoraApp.getGeofencingApi().distanceFromGeofence(trackingId);
            boolean insideGeofence = distance != null && distance < AscoraApp.getDefaultValueApi().geofenceRadiusInMetres();

            if(insideGeofence){
                if(AscoraApp.getAppContext() != null) {
                    createGeofence(AscoraApp.getAppContext());
                }else{
                    sendErrorMessage("No Application Found\nStopping Tracking");
                    AscoraApp.getGeofencingApi().removeGeofence();
                }
            }else{
                AscoraApp.getAutoCheckInOutApi().geofenceExited(distance);
            }
        }else{
            sendErrorMessage("No TrackingID Found\nStopping Tracking");
            AscoraApp.getGeofencingApi().removeGeofence();
        }
    }

    /**
     * When both are set, the job takes priority over the quotation. Registration needs fine
     * location permission and available location providers; otherwise an error is reported and the
     * geofence removed.
     */
    private void createGeofence(Context context){
        LatLng latLng = null;
        if(isJob()){
            latLng = AscoraApp.getLocationApi().getLatLngForJob(currentJob);
        }else if(isQuotation()){
            latLng = AscoraApp.getLocationApi().getLatLngForQuotation(currentQuotation);
        }

        if(latLng != null){
            boolean permissionScannedOk = (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean locationProvidersAvailable = AscoraApp.getConnectionApi().isLocationProvidersAvailable(context);
            if(permissionScannedOk && locationProvidersAvailable) {
                Geofence geofence = createGeofence(latLng);
                // Registration is asynchronous, and its outcome is handled only in the attached
                // listeners.
                LocationServices.getGeofencingClient(context).addGeofences(AscoraApp.getGeofencingApi().getGeofencingRequest(geofence), AscoraApp.getGeofencingApi().getGeofencePendingIntent(context))
                        .addOnSuccessListener(createOnSuccessListener())
                        .addOnFailureListener(createOnFailureListener());
            }else{
                AscoraApp.getAutoCheckInOutApi().geofenceError("1000");
                AscoraApp.getGeofencingApi().removeGeofence();
            }
        }else{
            sendErrorMessage("No Coordinates Found\nStopping Tracking");
            AscoraApp.getGeofencingApi().removeGeofence();
        }
    }

    private OnSuccessListener<Void> createOnSuccessListener(){
        return new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Stores the radius and starts location requests before reporting success; success
                // is reported for the job and for the quotation separately, so both are reported
                // if both are set.
                AscoraApp.getAutoCheckInOutApi().storeRadiusToSharedPreferences();
                AscoraApp.getLocationApi().requestAutoCheckInLocationRequests();
                if(isJob()){
                    AscoraApp.getAutoCheckInOutApi().geofenceSuccess(currentJob);
                }
                if(isQuotation()){
                    AscoraApp.getAutoCheckInOutApi().geofenceSuccess(currentQuotation);
                }
            }
        };
    }

    private OnFailureListener createOnFailureListener(){
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Colons are stripped from the exception message and surrounding whitespace
                // trimmed before it is reported.
                AscoraApp.getAutoCheckInOutApi().geofenceError(e.getMessage().replace(":", "").trim());
                AscoraApp.getGeofencingApi().removeGeofence();
            }
        };
    }

    /**
     * Every geofence gets the same request id, the job id as a string; it never expires and fires
     * on both enter and exit.
     */
    private Geofence createGeofence(LatLng latLng){
        return new Geofence.Builder()
                .setRequestId(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID))
                .setCircularRegion(latLng.lat,
                        latLng.lng,
                        AscoraApp.getDefaultValueApi().geofenceRadiusInMetres()
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }
}
