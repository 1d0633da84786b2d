/*
 * Measures how far the device is from a job's or quotation's address, and uses those distances to
 * drive automatic check-out and geofence registration. The device position comes from
 * AppLocationService, then from the location API's last known coordinates, then 0,0. The target
 * comes from the entity's stored latitude/longitude or, failing that, from geocoding its full
 * address, which also saves the result. updateGeofence either removes the geofence or calls
 * autoCheckOut and, when nothing was checked out, restarts tracking if the tracked ID or radius
 * changed. The cached PendingIntent field links getGeofencePendingIntent to removeGeofence.
 */
package com.selbeto.ascora.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.android.maiway.mvvm.pickup_and_sending.services.AppLocationService;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AutoCheckInOutReceiver;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.JobCheckIn;
import com.db.entities.Quotation;
import com.db.entities.QuotationCheckIn;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeofencingApi {

    /**
     * Set lazily by getGeofencePendingIntent and reused after that; removeGeofence reads it, so
     * the geofencing client is only asked to remove geofences once this has been created on the
     * same instance.
     */
    private PendingIntent geofencePendingIntent;

    public GeofencingApi() {
    }

    /**
     * The ID is looked up as both a job and a quotation, and the job wins when both exist. Returns
     * false when neither exists.
     */
    public boolean isCurrentlyInsideGeofence(String entityID) {
        Job job = AscoraApp.getJobApi().getJob(entityID);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);

        if (job == null && quotation == null) {
            return false;
        }

        // When no fix is available, a missing stored latitude or longitude becomes 0.0, so
        // distances are then measured from 0,0 rather than failing.
        LatLng loction = AppLocationService.getLastLocation();
        if (loction == null) {
            Double lastLatitude = AscoraApp.getLocationApi().getLastKnownLatitude();
            Double lastLongitude = AscoraApp.getLocationApi().getLastKnownLongitude();
            loction = new LatLng(lastLatitude == null ? 0.0 : lastLatitude, lastLongitude == null ? 0.0 : lastLongitude);
        }
        double lat = loction.latitude;
        double lng = loction.longitude;

        LatLng addressLatLng = null;

        // Double.parseDouble throws on text that is not a number, which sends control to the catch
        // below.
        try {
            if (job != null) {
                if (!AscUtils.isEmpty(job.getAddressLatitude()) && !AscUtils.isEmpty(job.getAddressLongitude())) {
                    addressLatLng = new LatLng(Double.parseDouble(job.getAddressLatitude()), Double.parseDouble(job.getAddressLongitude()));
                } else {
                    //We don't have a saved address for this job, so lookup the address from the street address
                    addressLatLng = getAddressForEntity(job, null);
                }
            } else {
                if (!AscUtils.isEmpty(quotation.getAddressLatitude()) && !AscUtils.isEmpty(quotation.getAddressLongitude())) {
                    addressLatLng = new LatLng(Double.parseDouble(quotation.getAddressLatitude()), Double.parseDouble(quotation.getAddressLongitude()));
                } else {
                    //We don't have a saved address for this quotation, so lookup the address from the street address
                    addressLatLng = getAddressForEntity(null, quotation);
                }
            }
        } catch (Exception e) {
            // Reached on a parse failure; getAddressForEntity geocodes the job if it exists,
            // otherwise the quotation, and returns 0,0 when it cannot resolve the address, so
            // addressLatLng is never null here.
            addressLatLng = getAddressForEntity(job, quotation);
        }

        // Location.distanceBetween writes the distance in metres to results[0] and the initial
        // bearing to results[1].
        float[] results = new float[2];
        Location.distanceBetween(lat, lng, addressLatLng.latitude, addressLatLng.longitude, results);
        // The comparison is strict. With a 100 m radius, 99.5 m counts as inside but exactly 100 m
        // does not.
        if (results[0] < (AscoraApp.getDefaultValueApi().geofenceRadiusInMetres())) {
            return true;
        }

        return false;

    }

    /**
     * Same lookup and fallbacks as isCurrentlyInsideGeofence, but returns the raw distance in
     * metres. Returns null only when the ID matches neither a job nor a quotation.
     */
    public Float distanceFromGeofence(String entityId) {

        Job job = AscoraApp.getJobApi().getJob(entityId);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityId);
        if (job == null && quotation == null) {
            return null;
        }

        LatLng loction = AppLocationService.getLastLocation();
        if (loction == null) {
            Double lastLatitude = AscoraApp.getLocationApi().getLastKnownLatitude();
            Double lastLongitude = AscoraApp.getLocationApi().getLastKnownLongitude();
            loction = new LatLng(lastLatitude == null ? 0.0 : lastLatitude, lastLongitude == null ? 0.0 : lastLongitude);
        }
        double lat = loction.latitude;
        double lng = loction.longitude;

        LatLng addressLatLng = null;

        try {
            if (job != null) {
                if (!AscUtils.isEmpty(job.getAddressLatitude()) && !AscUtils.isEmpty(job.getAddressLongitude())) {
                    addressLatLng = new LatLng(Double.parseDouble(job.getAddressLatitude()), Double.parseDouble(job.getAddressLongitude()));
                } else {
                    //We don't have a saved address for this job, so lookup the address from the street address
                    addressLatLng = getAddressForEntity(job, null);
                }
            } else {
                if (!AscUtils.isEmpty(quotation.getAddressLatitude()) && !AscUtils.isEmpty(quotation.getAddressLongitude())) {
                    addressLatLng = new LatLng(Double.parseDouble(quotation.getAddressLatitude()), Double.parseDouble(quotation.getAddressLongitude()));
                } else {
                    //We don't have a saved address for this quotation, so lookup the address from the street address
                    addressLatLng = getAddressForEntity(null, quotation);
                }
            }
        } catch (Exception e) {
            addressLatLng = getAddressForEntity(job, quotation);
        }

        float[] results = new float[2];
        Location.distanceBetween(lat, lng, addressLatLng.latitude, addressLatLng.longitude, results);
        return results[0];

    }

    /**
     * Uses only the stored coordinates and never geocodes. Returns 0 when the ID matches nothing.
     */
    public float distanceOfTwoLocation(String entityId) {
        Job job = AscoraApp.getJobApi().getJob(entityId);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityId);

        if (job == null && quotation == null) {
            return 0;
        }

        LatLng loction = AppLocationService.getLastLocation();
        if (loction == null) {
            Double lastLatitude = AscoraApp.getLocationApi().getLastKnownLatitude();
            Double lastLongitude = AscoraApp.getLocationApi().getLastKnownLongitude();
            loction = new LatLng(lastLatitude == null ? 0.0 : lastLatitude, lastLongitude == null ? 0.0 : lastLongitude);
        }
        double lat = loction.latitude;
        double lng = loction.longitude;

        LatLng addressLatLng = null;

        try {
            if (job != null) {
                addressLatLng = new LatLng(Double.parseDouble(job.getAddressLatitude()), Double.parseDouble(job.getAddressLongitude()));
            } else {
                addressLatLng = new LatLng(Double.parseDouble(quotation.getAddressLatitude()), Double.parseDouble(quotation.getAddressLongitude()));
            }
        } catch (Exception e) {
            // A missing coordinate makes parseDouble throw, so the distance is then measured to
            // 0,0.
            addressLatLng = new LatLng(0.0, 0.0);
        }

        float[] results = new float[2];

        Location.distanceBetween(lat, lng, addressLatLng.latitude, addressLatLng.longitude, results);

        return results[0];
    }


    public GeofencingRequest getGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_ENTER, an enter event fires straight away if the device is already
        // inside the fence when it is added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * Clears the saved tracking ID even when there is no cached intent or app context to
     * unregister with.
     */
    public void removeGeofence() {
        PendingIntent pendingIntent = getCurrentPendingIntent();
        if (pendingIntent != null && AscoraApp.getAppContext() != null) {
            GeofencingClient mGeofencingClient = LocationServices.getGeofencingClient(AscoraApp.getAppContext());
            mGeofencingClient.removeGeofences(pendingIntent);
        }

        AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(null);
    }

    /**
     * Does nothing in developer mode.
     */
    public void updateGeofence(boolean jobStarted) {
        if (AscoraApp.getSettingApi().isInDeveloperMode()) {
            return;
        }

        String openJobID = AscoraApp.getAutoCheckInOutApi().getTrackingID();
        String lastSavedID = AscoraApp.getAutoCheckInOutApi().retrieveFromSharedPreferences();
        // No open tracking ID, or the feature switched off in metadata, means the geofence is torn
        // down.
        if (openJobID == null || !AscoraApp.getMetaDataApi().autoCheckInOutEnabled()) {
            AscoraApp.getGeofencingApi().removeGeofence();
        } else {
            // The check-out test uses the previously saved ID, not the current one, so an entity
            // that is still saved can be checked out before tracking moves on.
            if (!autoCheckOut(lastSavedID)) {

                // A changed default radius also forces tracking to restart, even when the ID is
                // unchanged.
                int lastSavedRadius = AscoraApp.getAutoCheckInOutApi().retrieveRadiusFromSharedPreferences();
                int dbRadius = AscoraApp.getDefaultValueApi().geofenceRadiusInMetres();
                //could be either doesn't match OR it's different - must start tracking AND save ID and radius just used
                if (!AscUtils.equals(openJobID, lastSavedID) || (lastSavedRadius != dbRadius)) {
                    //Save and begin tracking
                    AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(openJobID);
                    AscoraApp.getAutoCheckInOutApi().beginTracking(openJobID, jobStarted);
                }
            }
        }
    }

    /**
     * Returns true only when geofenceExited was called. A null ID or the feature being disabled
     * gives false.
     */
    public boolean autoCheckOut(String id) {
        if (!AscoraApp.getMetaDataApi().autoCheckInOutEnabled()) {
            return false;
        }

        if (id == null) {
            return false;
        }

        //See first if they are inside the geo-fence
        Float distance = AscoraApp.getGeofencingApi().distanceFromGeofence(id);
        // distance is null only when the ID matches neither entity; then both branches below are
        // skipped and false is returned.
        boolean isInsideTheFence = distance != null && distance.floatValue() < AscoraApp.getDefaultValueApi().geofenceRadiusInMetres();
        if (isInsideTheFence) {
            //They are inside the geofence, so don't do an auto checkout
            return false;
        }

        Job openJob = AscoraApp.getJobApi().getJob(id);
        Quotation openJobQuotation = AscoraApp.getQuotationApi().getQuotation(id);

        if (openJob != null) {
            JobCheckIn checkInOfOpenJob = AscoraApp.getJobCheckInApi().getJobCheckInForJob(openJob.getJobID());
            // A check-in that exists locally but lies 24 hours or more from now in either
            // direction is ignored rather than checked out.
            if (checkInOfOpenJob == null || checkInOfOpenJob.getCheckedIn() == null) {
                //This check-in doesn't exist on this client device
                return false;
            } else if (isLongerThan24hrs(checkInOfOpenJob.getCheckedIn())) {
                //The time difference is longer than 24 hrs, so this check-in is incorrect and should be ignored
                return false;
            } else {
                // Elapsed time is in milliseconds and is compared with
                // ConnectionApi.AUTO_CHECK_OUT as is. Because the 24-hour test above has already
                // passed, the value is below 86,400,000 and fits in an int.
                long diff = new Date().getTime() - checkInOfOpenJob.getCheckedIn().getTime();
                int diffInSeconds = (int) diff;
                if (diffInSeconds > ConnectionApi.AUTO_CHECK_OUT) {
                    //The timer has expired and the user is outside the geofence, so perform a checkout
                    AscoraApp.getAutoCheckInOutApi().geofenceExited(distance);//It was open so checkout
                    return true;
                }
            }
        } else if (openJobQuotation != null) {
            // Same rules as the job branch, applied to the quotation's check-in.
            QuotationCheckIn checkInOfOpenQuote = AscoraApp.getQuotationCheckInApi().getQuotationCheckInForQuote(openJobQuotation.getQuotationID());
            if (checkInOfOpenQuote == null || checkInOfOpenQuote.getCheckedIn() == null) {
                //This check-in doesn't exist on this client device
                return false;
            } else if (isLongerThan24hrs(checkInOfOpenQuote.getCheckedIn())) {
                //The time difference is longer than 24 hrs, so this check-in is incorrect and should be ignored
                return false;
            } else {
                long diff = new Date().getTime() - checkInOfOpenQuote.getCheckedIn().getTime();
                int diffInSeconds = (int) (diff);
                if (diffInSeconds > ConnectionApi.AUTO_CHECK_OUT) {
                    //The timer has expired and the user is outside the geofence, so perform a checkout
                    AscoraApp.getAutoCheckInOutApi().geofenceExited(distance);//It was open so checkout
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when checkedIn is 24 hours or more away from now, either in the past or in the future.
     * For example, a check-in 25 hours ago gives 90,000,000 ms, which is at least 86,400,000, so
     * the result is true. Exactly 24 hours also returns true.
     */
    public boolean isLongerThan24hrs(Date checkedIn) {
        try {
            long now = TimeUnit.HOURS.toMillis(24); // 24 hrs.
            long diff = new Date().getTime() - checkedIn.getTime(); //I should now be greater than they clicked 'C/IN'
            long diffFail = checkedIn.getTime() - new Date().getTime(); //It should now be smaller this way around
            if (diff > 0) {
                //It should be a positive number
                if (diff >= now) {
                    //The difference is greater than 24hrs, this is invalid
                    return true;
                }
            }

            // Covers check-in times in the future, such as from a wrong device clock.
            if (diffFail > 0) {
                //The difference this way around should be a negative number
                if (diffFail >= now) {
                    //Again, the difference is greater than 24hrs, this is invalid
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception, for example from a null checkedIn, is treated as not too old.
            return false;
        }

        return false;
    }


    /**
     * Asks for at most one geocoding match for the full address. A job takes priority over a
     * quotation.
     */
    private LatLng getAddressForEntity(Job job, Quotation quotation) {
        Geocoder geocoder = new Geocoder(AscoraApp.getAppContext());
        List<Address> addresses = null;

        if (Geocoder.isPresent()) {
            try {
                if (job != null) {
                    addresses = geocoder.getFromLocationName(job.getFullAddress(), 1);
                } else if (quotation != null) {
                    addresses = geocoder.getFromLocationName(quotation.getFullAddress(), 1);
                }
            } catch (IOException e) {
                LogAsc.d(e.getMessage());
                return new LatLng(0.0, 0.0);
            }

            if (addresses != null && addresses.size() > 0) {
                // The coordinates are narrowed to float before they are saved and returned, so
                // they lose some precision.
                float lat = (float) addresses.get(0).getLatitude();
                float lng = (float) addresses.get(0).getLongitude();

                if (job != null) {
                    // Saving the coordinates lets later calls use the stored latitude/longitude
                    // instead of geocoding again.
                    AscoraApp.getJobApi().updateLocation(job.getJobID(), lat, lng);
                } else if (quotation != null) {
                    AscoraApp.getQuotationApi().updateLocation(quotation.getQuotationID(), lat, lng);
                }


                return new LatLng(lat, lng);

            } else {
                // Returns 0,0 when there is no match, or when neither entity was given.
                return new LatLng(0.0, 0.0);
            }
        } else {
            //Geocoder doesn't exist on this device
            return new LatLng(0.0, 0.0);
        }
    }

    /**
     * Returns null when the application context is not set. The cached intent is returned
     * regardless of the context passed in.
     */
    public PendingIntent getGeofencePendingIntent(Context context) {
        if (AscoraApp.getAppContext() == null) {
            return null;
        }
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(context, AutoCheckInOutReceiver.class);
        intent.putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), "true");
        // Request code 0 plus FLAG_UPDATE_CURRENT means an existing matching broadcast intent gets
        // its extras replaced. FLAG_MUTABLE lets the geofencing service add event data to the
        // intent when it fires.
        geofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return geofencePendingIntent;
    }

    /**
     * Returns null until getGeofencePendingIntent has run on this instance.
     */
    private PendingIntent getCurrentPendingIntent() {
        return geofencePendingIntent;
    }

}
