/*
 * Tracks the device's position, turns it into a readable address, and reports both location
 * updates and job or quotation events to the server. AppLocationService calls back into
 * onLocationChange, which caches the latest coordinates and address in fields and posts a location
 * update when the user is logged in and online. The updateXxxEvent methods label the current work
 * record and pass it to updateUserEvent, which attaches the cached coordinates and sends the
 * result through sendLocationObject. The remaining methods geocode site addresses of jobs and
 * quotations into coordinates and map country names to short codes.
 */
package com.selbeto.ascora.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.android.maiway.mvvm.pickup_and_sending.services.AppLocationService;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.ascobjects.AscLocationObject;
import com.selbeto.ascora.ascobjects.EventType;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.google.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationApi implements AppLocationService.Listener {

    /**
     * Request tag for periodic position updates; sendLocationObject cancels any queued request
     * with this tag before adding a new one.
     */
    private static final String LOCATION_EVENT = "LOCATION_EVENT";
    /**
     * Request tag for job and quotation events; these are never cancelled, so every event is
     * queued.
     */
    private static final String USER_EVENT = "USER_EVENT";

    /**
     * Normal update interval in milliseconds: 15 * 60 * 1000 = 900000.
     */
    private static final int LOCATION_UPDATE_INTERVAL = 15 * (60 * 1000); //15 minutes
    private static final int LOCATION_VALIDATE_TIME = 15 * (60 * 1000); // 15 minutes
    /**
     * Fastest rate accepted in normal mode, 7 * 60 * 1000 = 420000 ms.
     */
    private static final int LOCATION_UPDATE_THE_FASTEST_INTERVAL = 7 * 60 * 1000; //  7 minutes

    /**
     * Auto check-in mode polls far more often: 20000 ms with a 5000 ms fastest rate, to catch
     * arrival at or departure from a site.
     */
    private static final int AUTO_CHECK_IN_LOCATION_UPDATE_INTERVAL = 20 * 1000; //20secs
    private static final int AUTO_CHECK_IN_LOCATION_UPDATE_THE_FASTEST_INTERVAL = 5000; //5secs

    /**
     * Holds the same position as latitude and longitude; all three are written together in
     * onLocationChange and are null until the first update.
     */
    private LatLng latLng;

    /**
     * Set from the service's availability callback; the latitude, longitude and address getters
     * return null while it is false, even if coordinates were cached earlier.
     */
    private boolean isLocationAvailable = false;

    private Geocoder geocoder;

    private Double latitude;
    private Double longitude;
    /**
     * Last address from reverse geocoding; it keeps its old value when a lookup fails or finds
     * nothing.
     */
    private String address;

    private AppLocationService locationService;

    public LocationApi(Context context) {
        geocoder = new Geocoder(context);
    }

    /**
     * Starts regular location updates for the current device.
     */
    public void startUpdatingLocationProcess() {
        locationService = new AppLocationService(this);
        // The service reports back through this listener, so onLocationChange and
        // onLocationAvailable run on its callbacks.
        locationService.getLocationUpdates(LOCATION_UPDATE_INTERVAL, LOCATION_UPDATE_THE_FASTEST_INTERVAL);
    }

    /**
     * Fired every time the location is updated so we do not have to request it from AppLocationService
     *
     * @params the latest know coordinates of a location are changed (more or less).
     */
    @Override
    public void onLocationChange(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        // The coordinates are stored before geocoding, so they stay current even if the lookup
        // below throws IOException.
        this.latitude = latitude;
        this.longitude = longitude;
        this.latLng = latLng;

        try {
            String loc = null;
            if(geocoder!=null) {
                // Asks for at most one match, and only the first result is used.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address currentAddress = addresses.get(0);

                    StringBuilder strReturnedAddress = new StringBuilder();
                    // getMaxAddressLineIndex is inclusive, so the loop runs from 0 up to and
                    // including it, with ", " after each line before locality, postcode and
                    // country are added.
                    for (int index = 0; index <= currentAddress.getMaxAddressLineIndex(); index++) {
                        strReturnedAddress.append(currentAddress.getAddressLine(index)).
                                        append(", ");
                    }
                    strReturnedAddress.append(currentAddress.getLocality()).append(", ").
                                            append(currentAddress.getPostalCode()).append(", ").
                                            append(currentAddress.getCountryName());

                    loc = strReturnedAddress.toString();
                }
            }

            // The cached address is replaced only when a result was built, so a failed or empty
            // lookup leaves the previous address in place.
            if (loc != null) {
                this.address = loc;
            }
        } catch (IOException e) {
            LogAsc.d("Unable connect to Geocoder " + e.getMessage());
        }

        LogAsc.d("LOCATION" + " " + longitude + " " + latitude);

        //Update location to web server as well
        if (AscoraApp.getLoginApi().isLogin() && AscoraApp.getConnectionApi().isOnline()) {
            updateLocation(AscoraApp.getCachedUserId(), latitude, longitude);
        }
    }

    /**
     * Check at initialisation stage if location is available or not
     * updating the flag.
     */
    @Override
    public void onLocationAvailable(boolean locationAvailable) {
        // Only this callback changes the flag that the getLastKnown getters check.
        isLocationAvailable = locationAvailable;
    }

    /**
     * Location errors are ignored.
     */
    @Override
    public void onLocationError(Exception e) {
    }

    /**
     * Returns location availability state
     */
    public boolean isLocationAvailable() {
        return isLocationAvailable;
    }

    /**
     * Is responsible for removing location updates, until the next time.
     */
    public void stopUpdatingLocation() {
        // Safe to call before any start method; it does nothing while no service has been created.
        if (locationService != null) locationService.removeLocationUpdates();
    }


    /**
     * Location requests for auto-checkIn/CheckOut
     */
    public void requestAutoCheckInLocationRequests() {
        // The current service's updates are removed before it is replaced, so it stops calling
        // back into this listener at the old rate.
        if (locationService != null) locationService.removeLocationUpdates();
        locationService = new AppLocationService(this);
        locationService.getLocationUpdates(AUTO_CHECK_IN_LOCATION_UPDATE_INTERVAL,
                AUTO_CHECK_IN_LOCATION_UPDATE_THE_FASTEST_INTERVAL);
    }

    /**
     * Creates a object which would be send to server side
     * Update location information to server
     */
    public void updateLocation(String userId, Double latitude, Double longitude) {
        // The message is a fixed localized string; unlike user events, no entity id, type or name
        // is set.
        final String message = AscoraApp.getAppContext().getString(R.string.location_updated);
        AscLocationObject locationObject = new AscLocationObject();
        locationObject.setUserId(userId);
        locationObject.setLatitude(latitude);
        locationObject.setLongitude(longitude);
        locationObject.setMessage(message);

        sendLocationObject(locationObject, LOCATION_EVENT);
    }

    /**
     * Update the location/ travelling to job | quotation events
     */
    public void updateBeginTravelToWorkEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.travelling_to_cap);
        // Only the two travel-start cases send anything; any other EventType passed here falls
        // through the switch and no event is sent.
        switch (eventType) {

            case START_TRAVEL_TO_JOB:
                // recordId is sent as the entity id, and the job number looked up from it becomes
                // the entity name shown with the event.
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case START_TRAVEL_TO_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));

                break;
        }
    }


    /**
     * Updates the location/ stop travelling to job | quotation events
     */
    public void updateEndTravelToWorkEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.stopped_travelling_to);

        // As in the other event methods, EventType values not listed here send nothing.
        switch (eventType) {

            case STOP_TRAVEL_TO_JOB:
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case STOP_TRAVEL_TO_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));
                break;
        }
    }


    /**
     * Updates the location, mostly when the user will be arrived to the  job | quotations
     */
    public void updateCheckInEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.checked_in_to);

        // Only the two check-in cases send anything; any other EventType value is ignored.
        switch (eventType) {

            case CHECK_IN_TO_JOB:
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case CHECK_IN_TO_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));

                break;
        }
    }

    /**
     * updates the location/ check out from the place when the user finishes the work
     */
    public void updateCheckOutEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.checked_out_of);

        // Only the two check-out cases send anything; any other EventType value is ignored.
        switch (eventType) {
            case CHECK_OUT_FROM_JOB:
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case CHECK_OUT_FROM_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));

                break;
        }
    }

    /**
     * Updates the location/ starting to travel within a job | quotation
     */
    public void updateTravelingWithInToEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.travelling_within);

        // Only the two travel-within cases send anything; any other EventType value is ignored.
        switch (eventType) {

            case START_TRAVEL_WITHIN_JOB:
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case START_TRAVEL_WITHIN_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));

                break;
        }
    }

    /**
     * Updates the location/ stop travelling within a job | quotation
     */
    public void updateTravelingWithInFromEvent(String userId, String recordId, EventType eventType) {
        final String message = AscoraApp.getAppContext().getString(R.string.stopped_travelling_within);

        // Only the two stop-within cases send anything; any other EventType value is ignored.
        switch (eventType) {

            case STOP_TRAVEL_WITHIN_JOB:
                updateUserEvent(userId, recordId, message, "JOB", AscoraApp.getJobApi().getJobNumber(recordId));

                break;
            case STOP_TRAVEL_WITHIN_QUOTE:
                updateUserEvent(userId, recordId, message, "QUOTATION", AscoraApp.getQuotationApi().getQuotationNumber(recordId));

                break;
        }
    }

    /**
     * Updates the location/ job completed event
     */
    public void updateJobCompletedEvent(String userId, String jobId) {
        // Always reported against a job, so no EventType is needed to choose between job and
        // quotation.
        updateUserEvent(userId, jobId, AscoraApp.getAppContext().getString(R.string.completed),
                "JOB", AscoraApp.getJobApi().getJobNumber(jobId));
    }

    /**
     * Updates the location/ Mark the the form as completed event
     */
    public void updateFormFilledOutEvent(String userId, String jobId, String formId) {
        String formName = AscoraApp.getCustomFormApi().getCompletedFormName(formId);
        // The form's name is inserted into the localized completed_form text through the format
        // argument of getString.
        updateUserEvent(userId, jobId, AscoraApp.getAppContext().getString(R.string.completed_form, formName),
                "JOB", AscoraApp.getJobApi().getJobNumber(jobId));
    }

    /**
     * Updates the location/ Mark the "reattendance required" or "no longer required" event
     */
    public void updateReattendanceRequiredEvent(String userId, String jobId, boolean isReattendening) {
        // The flag picks between the two localized messages; both are sent as an event on the job.
        String message = isReattendening ?
                AscoraApp.getAppContext().getString(R.string.needs_to_reattend) :
                AscoraApp.getAppContext().getString(R.string.no_longer_needs_to_reattend);
        updateUserEvent(userId, jobId, message, "JOB", AscoraApp.getJobApi().getJobNumber(jobId));
    }

    /**
     * Common part of the events. Sends AscLocationObject with message to server
     */
    public void updateUserEvent(String userId, String jobQuoteId, String eventType, String entityType, String entityName) {
        AscLocationObject locationObject = new AscLocationObject();
        locationObject.setUserId(userId);
        // Coordinates come from the availability-checked getters, so an event sent while location
        // is unavailable carries null latitude and longitude.
        locationObject.setLatitude(getLastKnownLatitude());
        locationObject.setLongitude(getLastKnownLongitude());
        locationObject.setEntityId(jobQuoteId);
        locationObject.setEntityType(entityType);
        locationObject.setEntityName(entityName);
        locationObject.setMessage(eventType);

        sendLocationObject(locationObject, USER_EVENT);
    }

    /**
     * Sends location object to server side
     */
    private void sendLocationObject(AscLocationObject ascLocationObject, String tag) {
        JSONObject jsonObject = null;

        try {
            // The object is turned into JSON with Gson and then parsed into a JSONObject; a parse
            // failure is only printed and the request is still built.
            jsonObject = new JSONObject(GsonSing.inst().toJson(ascLocationObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AscJsonRequest request = new AscJsonRequest(Request.Method.POST,
                com.selbeto.ascora.utils.ApiAddress.UPDATE_LOCATION,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogAsc.d("LOCATION onResponse()" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogAsc.d("LOCATION onErrorResponse() " + error);
            }
        }) {
            // Low priority lets other requests in the same queue be handled first.
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };

        // Only location updates are de-duplicated: sending a new position cancels any
        // still-pending older one, so only the newest reaches the server.
        if (AscUtils.equals(tag, LOCATION_EVENT)) {
            // if the tag is same the previous request will be canceled before we fire . its useful for location request
            // we need to track the latest location update not all the update that we've had for the past 15 min for example

            TransmittingProvider.getInstance().cancelRequest(tag);
            LogAsc.d(LOCATION_EVENT + " removed request " + tag);
        }

        // The tag is attached when the request is queued, which is what lets the next
        // LOCATION_EVENT find and cancel it.
        TransmittingProvider.getInstance().addToRequestQuene(request, tag);
        LogAsc.d(LOCATION_EVENT + " added request " + tag + " " + request);
    }


    /**
     * Returns the last known address of the current location.
     *
     * @return the geocoded address, or null if the location is not available
     */
    public String getLastKnownAddress() {
        // Returns null while location is unavailable, even if an address was cached from an
        // earlier update.
        if (!isLocationAvailable()) return null;

        return address;
    }

    /**
     * Returns the last known coordinates
     * of the device.
     *
     * @return latLng - the last known position coordinates
     */
    public LatLng getLastKnownLatLng() {
        // Unlike the latitude and longitude getters, this does not check availability; it is null
        // only before the first update.
        return latLng;
    }

    /**
     * Returns the last know latitude of the device.
     *
     * @return latitude - the latitude stored on the user's device
     * else return null if the location is not avaible
     */
    public Double getLastKnownLatitude() {

        // Both the availability flag and a cached value are needed; either missing gives null.
        if (!isLocationAvailable()) return null;

        if (latitude != null) {
            return latitude;
        }
        return null;
    }

    /**
     * Returns the last know longitude of the device.
     *
     * @return longitude - the longitude stored on the user's device if location is available
     * Otherwise returns null
     */
    public Double getLastKnownLongitude() {

        // Both the availability flag and a cached value are needed; either missing gives null.
        if (!isLocationAvailable()) return null;

        if (longitude != null) {
            return longitude;
        }
        return null;
    }

    public String createAddressStringFromAddressEntity(AddressEntity addressEntity) {
        StringBuilder siteAddress = new StringBuilder();
        siteAddress.append(addressEntity.getSiteAddressLine1());
        siteAddress.append(", ");
        siteAddress.append(addressEntity.getSiteAddressSuburb());
        siteAddress.append(", ");
        siteAddress.append(addressEntity.getSiteAddressPostcode());
        if (!AscUtils.isEmpty(addressEntity.getSiteAddressState())) {
            siteAddress.append(", ");
            siteAddress.append(addressEntity.getSiteAddressState());
        }
        if (!AscUtils.isEmpty(addressEntity.getSiteAddressCountry())) {
            siteAddress.append(", ");
            siteAddress.append(addressEntity.getSiteAddressCountry());
        } else {
            // With no country on the address, the country of the current company is used instead,
            // if that company is found.
            if (AscoraApp.getCompanyApi().getCompany(AscoraApp.getCompanyId()) != null) {
                siteAddress.append(", ");
                siteAddress.append(AscoraApp.getCompanyApi().getCompany(AscoraApp.getCompanyId()).getSiteAddressCountry());
            }
        }

        return siteAddress.toString();
    }


    /**
     * Returns at most one match from the geocoder, or null when no geocoder exists; IOException
     * from the lookup is passed to the caller.
     */
    public List<Address> getLocationsForAddress(AddressEntity addressEntity) throws IOException {
        if(geocoder!=null) {
            String addrString = createAddressStringFromAddressEntity(addressEntity);
            return geocoder.getFromLocationName(addrString, 1);
        } else return null;
    }

    public LatLng getLatLngForAddressEntity(AddressEntity addressEntity) {

        // Starts at (0, 0) so that a missing result or a missing coordinate leaves a zero value
        // for the check below.
        LatLng latLng = new LatLng(0, 0);

        try {
            List<Address> geocodedEntity = getLocationsForAddress(addressEntity);
            if (geocodedEntity != null && geocodedEntity.size() > 0) {
                if (geocodedEntity.get(0).hasLatitude()) {
                    latLng.lat = geocodedEntity.get(0).getLatitude();
                }
                if (geocodedEntity.get(0).hasLongitude()) {
                    latLng.lng = geocodedEntity.get(0).getLongitude();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Either coordinate being exactly 0 counts as not found, so an empty lookup, a failed
        // lookup or a result without both coordinates returns null.
        if (latLng.lng == 0 || latLng.lat == 0) {
            latLng = null;
        }
        return latLng;
    }

    /**
     * Maps a country name or short form to a code, ignoring case and surrounding spaces; null and
     * any unmatched value give the default "au". For example, " New Zealand " becomes "new
     * zealand" and returns "nz".
     */
    public String getIsoCountryCode(String country) {
        if (country == null) return "au";
        String isoCountryCode = "au";
        try {
            switch (country.toLowerCase().trim()) {
                case "new zealand":
                case "nz": {
                    isoCountryCode = "nz";
                    break;
                }
                case "united kingdom":
                case "england":
                case "great britain": {
                    isoCountryCode = "uk";
                    break;
                }
                case "united states":
                case "us":
                case "usa": {
                    isoCountryCode = "us";
                    break;
                }
                case "canada":
                case "ca": {
                    isoCountryCode = "ca";
                    break;
                }
                case "singapore":
                case "sg":
                    isoCountryCode = "sg";
                    break;
            }

        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
        return isoCountryCode;

    }

    /**
     * Coordinates stored on the job are used when the metadata setting allows it and the job has
     * both; otherwise its site address is geocoded, which can return null.
     */
    public LatLng getLatLngForJob(Job job) {
        if (AscoraApp.getMetaDataApi().showSiteAddressLatLong() && job.hasLatitudeAndLongitude())
            return new LatLng(Double.valueOf(job.getAddressLatitude()), Double.valueOf(job.getAddressLongitude()));
        return AscoraApp.getLocationApi().getLatLngForAddressEntity(job);
    }

    /**
     * Same choice as for jobs: stored quotation coordinates when allowed and present, else
     * geocoding of the site address.
     */
    public LatLng getLatLngForQuotation(Quotation quotation) {
        if (AscoraApp.getMetaDataApi().showSiteAddressLatLong() && quotation.hasLatitudeAndLongitude())
            return new LatLng(Double.valueOf(quotation.getAddressLatitude()), Double.valueOf(quotation.getAddressLongitude()));
        return AscoraApp.getLocationApi().getLatLngForAddressEntity(quotation);
    }
}
