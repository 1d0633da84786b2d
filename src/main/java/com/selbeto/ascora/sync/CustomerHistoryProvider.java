/*
 * Fetches one customer's history from the server and passes it to SyncResponseParser, broadcasting
 * start, finish or error on "SYNC_INTENT" through LocalBroadcastManager. sync blocks its calling
 * thread: it queues a JsonReaderRequest, waits on lock until the response listener or stopService
 * clears isFirstSync, then parses the stored stream. Every path through sync and the error
 * listener ends in stopService, which wakes the waiter, unlocks CustomerHistoryService and clears
 * the DAO session. One shared instance comes from inst(), and its fields are reused by each call.
 */
package com.selbeto.ascora.sync;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CustomerHistoryProvider implements Response.ErrorListener {

    private static CustomerHistoryProvider customerHistoryProvider;

    private final Object lock = new Object();
    /**
     * True while sync waits for the first response; the listener and stopService clear it.
     */
    private boolean isFirstSync = false;
    /**
     * Carries the response body from the listener thread to the waiting sync thread.
     */
    private ByteArrayInputStream firstResponse;

    // Gets the shared provider instance, creating it on first use.
    public static synchronized CustomerHistoryProvider inst() {
        if (customerHistoryProvider == null) {
            customerHistoryProvider = new CustomerHistoryProvider();
        }
        return customerHistoryProvider;
    }

    public void sync(String customerID) {
        try {
            sendStartMessage();
            // Reset before each request so a result left by an earlier call is not parsed again.
            isFirstSync = true;
            firstResponse = null;

            JSONObject requestJson = SyncRequestGenerator.getInstance().createCustomerHistoryRequestJson(customerID);
            LogAsc.d( "CUSTOMER HISTORY SYNC REQUEST: " + requestJson.toString());

            String url = com.selbeto.ascora.utils.ApiAddress.CUSTOMER_HISTORY_REQUEST;
            com.android.volley.Response.Listener<ByteArrayInputStream> listener =
                    new com.android.volley.Response.Listener<ByteArrayInputStream>() {

                        @Override
                        public void onResponse(ByteArrayInputStream response) {
                            // With a null response, sync wakes, skips parsing and still goes on to
                            // send the finish message.
                            if (response == null) {
                                stopService();
                            }
                            // Written before the listener takes the lock, so the sync thread,
                            // which reads it after waiting on the same lock, sees the value.
                            firstResponse = response;
                            synchronized (lock) {
                                isFirstSync = false;
                                lock.notifyAll();
                            }
                        }
                    };

            // This provider is the error listener, so a failed request reaches onErrorResponse.
            JsonReaderRequest jsonReaderRequest = new JsonReaderRequest(url, requestJson, listener, this);
            TransmittingProvider.getInstance().addToRequestQueue(jsonReaderRequest);

            // Block until the response or an error arrives
            synchronized (lock) {
                // The loop rechecks the flag after each wake-up; sync must not run on the thread
                // that delivers the response, or the wait never ends.
                while (isFirstSync) {
                    lock.wait();
                }
            }
            try {
                if (firstResponse != null) {
                    // The body is read as UTF-8 through Gson's streaming JsonReader.
                    JsonReader jsonReader = new JsonReader(new InputStreamReader(firstResponse, "UTF-8"));
                    // Saving-label progress messages are ignored here.
                    SyncResponseParser.getInstance().parseData(jsonReader, new SyncResponseParser.UpdateSavingLabelListener() {
                                @Override
                                public void onSavingLabel(String message) {
                                }
                            }
                    );
                }

            } catch (Exception e) {
                // A parse failure stops the service, broadcasts the error and returns without the
                // finish message.
                e.printStackTrace();
                stopService();
                sendErrorMessage(e.getMessage());
                return;
            }
            sendFinishMessage();
            // Clears the request queue cache after a successful run.
            TransmittingProvider.getInstance().getRequestQueue().getCache().clear();
            stopService();
        } catch (Exception e) {
            stopService();
            sendErrorMessage(e.getMessage());
        }

    }

    private void stopService() {
        // Clears the wait flag and wakes sync so it cannot stay blocked after an error.
        isFirstSync = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        CustomerHistoryService.Companion.unlock();
        // Clears the shared DAO session after the run.
        AscoraApp.getDaoSession().clear();
    }

    private void sendErrorMessage(String message) {
        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.ERROR);
        intent.putExtra("SYNC_ERROR_MESSAGE", message);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is broadcast, then stopService wakes sync, which finds no stored response and
        // carries on past the parse step.
        LogAsc.d( "sendRequestedObjects Error: " + error.getMessage());
        sendErrorMessage(error.getMessage());
        stopService();
    }

    private void sendStartMessage() {
        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.CUSTOMER_STARTED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
        LogAsc.d( "CustomerSyncService  onStart ");
    }

    private void sendFinishMessage() {
        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.CUSTOMER_FINISHED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }
}
