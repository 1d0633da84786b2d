package com.selbeto.ascora.api;

import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides whether a site contact can be sent an on-approach message, estimates drive time through
 * the Google Directions API, then posts the event to the server. The lookup and the post both run
 * on a DirectionsTask, so the notify methods return at once.
 */
public class OnApproachApi {

    public OnApproachApi() {
    }

    /**
     * There are two ways that a mobile number can be associated with a Job.
     * a) From the SiteCustomerContact related to Job
     * b) The Site Customer of the Job (if there are no Site Customer Contacts, or none with mobile attached to them)
     * <p>
     * Checks if on approach prompting is turned on and if a valid mobile number exists to notify.
     *
     * @param job Job
     */
    public boolean shouldNotifyOnApproach(Job job) {

        // The company setting is checked first, so when prompting is off no contact lookup happens
        // at all.
        if (!AscoraApp.getMetaDataApi().getPromptForOnApproach()) return false;

        //If we have valid contact, with mobile number, return true
        CustomerContact customerContact = job.getSiteCustomerContactObj();
        // A contact with a mobile wins. A contact without one falls through to the site customer
        // rather than returning false.
        if (customerContact != null && !AscUtils.isEmpty(customerContact.getMobileNumber()))
            return true;

        //Else we check if we have a site customer, with a mobile number. If we do, return true.
        Customer customer = job.getSiteCustomerObj();
        // Once a site customer exists, its mobile alone decides the result, and an empty number
        // gives false.
        if (customer != null)
            return !AscUtils.isEmpty(customer.getMobileNumber());

        //Else there is no valid number, so we don't send an on approach.
        return false;
    }

    /**
     * Same rules as the Job overload: the setting must be on, then the contact mobile is tried,
     * then the site customer mobile.
     */
    public boolean shouldNotifyOnApproach(Quotation quotation) {

        if (!AscoraApp.getMetaDataApi().getPromptForOnApproach()) return false;

        //If we have valid contact, with mobile number, return true
        CustomerContact customerContact = quotation.getSiteCustomerContactObj();
        if (customerContact != null && !AscUtils.isEmpty(customerContact.getMobileNumber()))
            return true;

        //Else we check if we have a site customer, with a mobile number. If we do, return true.
        Customer customer = quotation.getSiteCustomerObj();
        if (customer != null)
            return !AscUtils.isEmpty(customer.getMobileNumber());

        //Else there is no valid number, so we don't send an on approach.
        return false;
    }

    /**
     * This is the call to actually notify a client on approach.
     *
     * @param mJob
     */
    public void notifyOnApproach(Job mJob) {
        // When building the URL fails, this empty url is still handed to the task.
        // calculateTravelTime is then false, so parsing is skipped and the message goes out with a
        // travel time of 0.
        String url = "";
        boolean shouldCalculate = true;
        // Any failure here is caught and only disables the travel time calculation. Examples are
        // unboxing a null last-known coordinate or Double.parseDouble on a null or non-numeric
        // address coordinate.
        try {
            LatLng mOrigin = new LatLng(AscoraApp.getLocationApi().getLastKnownLatitude(), AscoraApp.getLocationApi().getLastKnownLongitude());
            LatLng mDest = new LatLng(Double.parseDouble(mJob.getAddressLatitude()), Double.parseDouble(mJob.getAddressLongitude()));
            url = getDirectionsUrl(mOrigin, mDest);
        } catch (Exception e) {
            shouldCalculate = false;
        }
        // The message is sent whether or not travel time could be calculated.
        DirectionsTask dwt = new DirectionsTask();
        dwt.mJob = mJob;
        dwt.calculateTravelTime = shouldCalculate;
        dwt.execute(url);
    }

    public void notifyOnApproach(Quotation mQuotation) {
        String url = "";
        boolean shouldCalculate = true;
        try {
            LatLng mOrigin;

            // Prefer the last known LatLng; otherwise fall back to the separate values, defaulting missing ones to 0
            com.google.maps.model.LatLng lastKnownLatLng = AscoraApp.getLocationApi().getLastKnownLatLng();
            // A missing location still produces a request from 0,0. Whatever the Directions
            // response holds then decides the travel time.
            if (lastKnownLatLng != null)
                mOrigin = new LatLng(lastKnownLatLng.lat, lastKnownLatLng.lng);
            else {
                Double lastKnownLatitude = AscoraApp.getLocationApi().getLastKnownLatitude();
                Double lastKnownLongitude = AscoraApp.getLocationApi().getLastKnownLongitude();

                mOrigin = new LatLng((lastKnownLatitude == null) ? 0 : lastKnownLatitude, (lastKnownLongitude == null) ? 0 : lastKnownLongitude);
            }
            // In this overload only a null or non-numeric address coordinate disables the
            // calculation.
            LatLng mDest = new LatLng(Double.parseDouble(mQuotation.getAddressLatitude()), Double.parseDouble(mQuotation.getAddressLongitude()));
            url = getDirectionsUrl(mOrigin, mDest);
        } catch (Exception e) {
            shouldCalculate = false;
        }
        DirectionsTask dwt = new DirectionsTask();
        dwt.mQuotation = mQuotation;
        dwt.calculateTravelTime = shouldCalculate;
        dwt.execute(url);
    }

    /**
     * Builds the url used to connect to the googles maps API
     * to calculate directions.
     *
     * @param origin Start LatLng
     * @param dest   Finish LatLng
     * @return Returns string url
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        //Origin postion
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        //Dest postion
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        //Set Values
        String parameters = str_origin + "&" + str_dest + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
        //Output in json format
        String output = "json";

        //Build url string
        return com.selbeto.ascora.utils.ApiAddress.DIRECTIONS_HOST + output + "?" + parameters;
    }

    /**
     * Attempts to extract the travel time from the JSON returned from api.
     * If this fails, the val will be left at 0.
     *
     * @param mJson String return
     */
    private int getTravelTimeFromJson(String mJson) {
        // Each level is checked with has or length, so a missing or empty routes or legs gives 0
        // instead of an exception. Only the first route and its first leg are read.
        try {
            final JSONObject jObject = new JSONObject(mJson);
            if (!jObject.has("routes"))
                return 0;
            JSONArray jArray = jObject.getJSONArray("routes");
            if (jArray.length() <= 0)
                return 0;

            JSONObject jobj = jArray.getJSONObject(0);

            if (!jobj.has("legs"))
                return 0;
            jArray = jobj.getJSONArray("legs");

            if (jArray.length() <= 0)
                return 0;
            jobj = jArray.getJSONObject(0);

            if (!jobj.has("duration"))
                return 0;

            //HERE IS VALUE WE ACTUALLY WANT TO READ
            jobj = jobj.getJSONObject("duration");

            // duration.value is in seconds. For example, 74 s gives 1.23 min, which is sent as 2,
            // and 120 s gives exactly 2.
            int value = jobj.getInt("value");
            double minutes = value / 60d;

            //This is so we don't get 1min 14 secs. Will always round up to the nearest min to be client side.
            return (int) Math.ceil(minutes);
        } catch (JSONException e) {
            // Malformed JSON lands here and yields 0. This includes the empty string left by a
            // failed download.
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Builds a json object with all relevant items<br>
     * CompanyID<br>
     * UserId<br>
     * JobId<br>
     * JobNumber<br>
     * AddressLine1<br>
     * Suburb<br>
     * TravelTime<br>
     * First/Last/Number of person who's details we used.
     *
     * @param mJob Job
     */
    private void sendOnApproachMessage(Job mJob, int travelTimeVal) {
        // A put that throws stops the remaining puts, but the catch only logs. The request is
        // still queued with whatever fields were added before the failure.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("userID", AscoraApp.getCachedUserId());
            mObject.put("entityID", mJob.getJobID());
            mObject.put("entityType", EntityOwnerType.Job.getValue());

            mObject.put("companyID", AscoraApp.getCompanyId());
            mObject.put("entityNumber", mJob.getJobNumber());
            mObject.put("addressLine1", mJob.getAddressLine1());
            mObject.put("suburb", mJob.getAddressSuburb());
            mObject.put("travelTime", travelTimeVal);
            CustomerContact customerContact = mJob.getSiteCustomerContactObj();
            // This mirrors shouldNotifyOnApproach. Contact details are sent only when the contact
            // has a mobile; otherwise the site customer's contact names and mobile are used.
            if (customerContact != null && !AscUtils.isEmpty(customerContact.getMobileNumber())) {
                mObject.put("contactFirstName", customerContact.getFirstName());
                mObject.put("contactLastName", customerContact.getLastName());
                mObject.put("contactMobile", customerContact.getMobileNumber());
            } else {
                Customer customer = mJob.getSiteCustomerObj();
                mObject.put("contactFirstName", customer.getContactFirstName());
                mObject.put("contactLastName", customer.getContactLastName());
                mObject.put("contactMobile", customer.getMobileNumber());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The outcome is only logged. Nothing is retried or reported back to the caller.
        AscJsonRequest mJsonRequest = new AscJsonRequest(Request.Method.POST,
                com.selbeto.ascora.utils.ApiAddress.ON_APPROACH, mObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogAsc.d("Successfully sent.");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogAsc.d("onApproach onErrorResponse " + error.getMessage());
                    }
                });

        // Adding request to request queue
        TransmittingProvider.getInstance().addToRequestQueue(mJsonRequest);
    }

    /**
     * Builds a json object with all relevant items<br>
     * CompanyID<br>
     * UserId<br>
     * QuotationId<br>
     * QuotationNumber<br>
     * AddressLine1<br>
     * Suburb<br>
     * TravelTime<br>
     * First/Last/Number of person who's details we used.
     *
     * @param Quotation Quotation
     */
    private void sendOnApproachMessage(Quotation Quotation, int travelTimeVal) {
        // Same payload as the Job version, but with the quotation id, number and entity type.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("userID", AscoraApp.getCachedUserId());
            mObject.put("entityID", Quotation.getQuotationID());
            mObject.put("entityType", EntityOwnerType.Quotation.getValue());

            mObject.put("companyID", AscoraApp.getCompanyId());
            mObject.put("entityNumber", Quotation.getQuotationNumber());
            mObject.put("addressLine1", Quotation.getAddressLine1());
            mObject.put("suburb", Quotation.getAddressSuburb());
            mObject.put("travelTime", travelTimeVal);
            CustomerContact customerContact = Quotation.getSiteCustomerContactObj();
            if (customerContact != null && !AscUtils.isEmpty(customerContact.getMobileNumber())) {
                mObject.put("contactFirstName", customerContact.getFirstName());
                mObject.put("contactLastName", customerContact.getLastName());
                mObject.put("contactMobile", customerContact.getMobileNumber());
            } else {
                Customer customer = Quotation.getSiteCustomerObj();
                mObject.put("contactFirstName", customer.getContactFirstName());
                mObject.put("contactLastName", customer.getContactLastName());
                mObject.put("contactMobile", customer.getMobileNumber());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AscJsonRequest mJsonRequest = new AscJsonRequest(Request.Method.POST,
                com.selbeto.ascora.utils.ApiAddress.ON_APPROACH, mObject,
                new Response.Listener<JSONObject>() {
                    // Success is silent for quotations, unlike the Job version, which logs it.
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogAsc.d("onApproach onErrorResponse " + error.getMessage());
                    }
                });

        // Adding request to request queue
        TransmittingProvider.getInstance().addToRequestQueue(mJsonRequest);
    }

    /**
     * Downloads the JSON from google API to get travel time.
     */
    private class DirectionsTask extends AsyncTask<String, Void, Integer> {

        /**
         * The caller sets one of mJob and mQuotation. mJob is checked first, and if neither is set
         * no message is sent.
         */
        Job mJob;
        Quotation mQuotation;
        boolean calculateTravelTime = true;

        /**
         * Runs off the main thread, so both the Directions call and the queueing of the server
         * post happen here.
         */
        @Override
        protected Integer doInBackground(String... url) {

            // For storing data from web service
            String data = "";
            // A failed download leaves data empty, and that parses to a travel time of 0.
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("On Approach", e.toString());
            }

            int travelTimeVal = 0;
            if (calculateTravelTime)
                travelTimeVal = getTravelTimeFromJson(data);
            if (mJob != null)
                sendOnApproachMessage(mJob, travelTimeVal);
            else if (mQuotation != null)
                sendOnApproachMessage(mQuotation, travelTimeVal);
            return travelTimeVal;
        }

        /**
         * A method to download json data from url<br>
         * This is the actual API Call.
         *
         * @param strUrl Query url.
         * @return Returns response of API.
         * @throws IOException Exception thrown.
         */
        private String downloadUrl(String strUrl) throws IOException {
            // Any exception while connecting or reading is logged, and an empty string is returned
            // in its place.
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strUrl);

                // Creating an http connection to communication with url
                urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                // Lines are joined without separators. This is harmless for JSON, where newlines
                // are only whitespace.
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();

            } catch (Exception e) {
                Log.d("On Approach Issue", e.toString());
            } finally {
                iStream.close();
                urlConnection.disconnect();
            }
            return data;
        }
    }
}
