/*
 * Drives the initial download from the server one section at a time, on the caller's background
 * thread. For each section, sync() posts a request and blocks on a shared lock until the Volley
 * callback hands back the raw response stream. It then parses that stream into a list of requested
 * entities, posts the list as a second request, and blocks again until the reply arrives. A
 * successful reply stores the next section as the last completed position, and sync() calls itself
 * with that stored position until it reaches COMPLETE. Failures in either request, in parsing or
 * in callbacks go through stopService(), which marks the error, clears the wait flags and wakes
 * the blocked thread so it returns. Progress, errors and completion are broadcast locally as
 * SYNC_INTENT intents.
 */
package com.selbeto.ascora.sync;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.ConnectionApi;
import com.db.entities.Ascora;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs purely on background thread
 */

public class InitialSyncProvider implements Response.ErrorListener {

    /**
     * Every caller of inst() gets this one instance, so all sync runs share the flags and the lock
     * below.
     */
    private static InitialSyncProvider syncProvider;

    /**
     * Carries the first response from the Volley callback to the parsing step on the syncing
     * thread; it is set back to null once parsing ends.
     */
    private ByteArrayInputStream firstResponse;

    /**
     * to tell the loop there has been an error
     */
    private boolean errorIssued = false;

    /**
     * so overall loop does not continue until part of loop is finished
     */
    private boolean isFirstSync = false;
    /**
     * True from just before the second request is queued until its reply or stopService() clears
     * it.
     */
    private boolean isSecondSync = false;
    /**
     * The start broadcast and the error reset happen only while this is true; the first call sets
     * it false, and only stopService() sets it true again.
     */
    private boolean isFirstLoop = true;

    /**
     * Monitor for both waits in sync(); every callback that changes a wait flag calls notifyAll on
     * it.
     */
    private final Object lock = new Object();

    private InitialSyncProvider() {
    }

    public static synchronized InitialSyncProvider inst() {
        if (syncProvider == null)
            syncProvider = new InitialSyncProvider();
        return syncProvider;
    }

    private boolean isAtStartOfSync(LastSyncPosition pos) {
        return pos == LastSyncPosition.NONE;
    }

    /**
     * Empties the DAO session's cache of loaded entities; sync() calls this before and after each
     * heavy step of a section.
     */
    private void clearCache() {
        AscoraApp.getDaoSession().clear();
    }

    /**
     * Do not call on UI thread as process is long winded
     */
    public void sync(LastSyncPosition syncPosition) {
        try {
            clearCache();

            // End of the recursion: COMPLETE means every section is already stored.
            if (syncPosition == LastSyncPosition.COMPLETE)
                return;

            // The first call of a run clears any earlier error and announces the start.
            if (isFirstLoop) {
                isFirstLoop = false;
                errorIssued = false;
                sendStartMessage();
            }

            // The start time is recorded only when starting from NONE, so a run resumed from a
            // later section keeps the earlier start time, which updateLastSyncTime later copies.
            if (isAtStartOfSync(syncPosition)) {
                setStartSyncTime();
            }

            /*
             * BEGIN SYNC LOOP
             *
             */
            isFirstSync = true;

            JSONObject requestJsonObject = SyncRequestGenerator.getInstance().createInitialSyncSectionRequestJson(syncPosition);
            LogAsc.d("SYNC POSITION: " + syncPosition.plusOne().getCode() + " - SYNCHRONIZATION FIRST REQUEST: " + requestJsonObject.toString());

            /*
             * The first request needs to read from an input stream response so that parsing
             * doesn't fail on large payloads. Consequently we use a custom request that returns
             * an input stream
             */
            JsonReaderRequest<ByteArrayInputStream> request = new JsonReaderRequest<>(com.selbeto.ascora.utils.ApiAddress.SYNC_REQUEST, requestJsonObject, response -> {
                // On a null response the error is reported and stopService() sets errorIssued; the
                // flag update below still wakes the thread, which then returns at the errorIssued
                // check.
                if (response == null) {
                    sendErrorMessage(AscoraApp.getAppContext().getResources().getString(R.string.sync_error));
                    stopService();
                }
                firstResponse = response;
                synchronized (lock) {
                    isFirstSync = false;
                    lock.notifyAll();
                }

            }, this);
            // Replaces the policy set in the request's constructor: INITIAL_SYNC_TIMEOUT, zero
            // retries and a backoff multiplier of 1.0, so a timeout goes straight to
            // onErrorResponse.
            request.setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.INITIAL_SYNC_TIMEOUT, 0, 1.0f));
            TransmittingProvider.getInstance().addToRequestQueue(request);

            sendUpdateMessage(AscoraApp.getAppContext().getResources().getString(R.string.downloading_section, syncPosition.plusOne().getDisplayName()));

            // isFirstSync was set true before the request was queued, so a callback that arrives
            // before this wait is not lost; the loop also covers spurious wakeups.
            synchronized (lock) {
                while (isFirstSync) lock.wait();
            }

            // Set by stopService(), reached through onErrorResponse or a null response.
            if (errorIssued)
                return;

            sendUpdateMessage(AscoraApp.getAppContext().getResources().getString(R.string.parsing_data));

            List<RequestedObject> requestedObjects = null;

            try {
                // Reads the payload as a UTF-8 token stream, so the whole response is never built
                // as one string.
                JsonReader reader = new JsonReader(new InputStreamReader(firstResponse, "UTF-8"));
                clearCache();

                // Progress strings from the parser are forwarded as update broadcasts.
                requestedObjects = SyncResponseParser.getInstance().parseData(reader, s -> sendUpdateMessage(s));
                clearCache();
            } catch (Exception e) {
                e.printStackTrace();
                sendErrorMessage(AscoraApp.getAppContext().getString(R.string.sync_error));
                stopService();
                firstResponse = null;
                return;
            }

            firstResponse = null; // clear the stream

            // Also empties Volley's own response cache.
            TransmittingProvider.getInstance().getRequestQueue().getCache().clear();

            // Sets isSecondSync true before queueing, so the wait below blocks until the reply
            // arrives or stopService() runs.
            sendRequestedObjects(requestedObjects, syncPosition);

            clearCache();

            synchronized (lock) {
                while (isSecondSync) lock.wait();
            }

            // Resets both wait flags before the next section.
            clearAllVariables();

            // continue with the next section unless an error occurred
            if (!errorIssued) {
                // Each successful section stores the position one further on, so the recursion
                // walks the sections in order and ends at the COMPLETE check; its depth equals the
                // number of sections left.
                sync(AscoraApp.getSettingApi().getLastCompletedSyncPosition());
            }
        } catch (Exception e) {
            sendErrorMessage(e.getMessage());
            stopService();
        }
    }

    private void clearAllVariables() {
        isFirstSync = isSecondSync = false;
    }

    private void sendRequestedObjects(List<RequestedObject> requestedObjects, final LastSyncPosition syncPosition) {
        JSONObject jsonObject = null;
        try {
            // A JSONException here leaves jsonObject null, and the toString() call below then
            // throws, which reaches the outer catch in sync().
            jsonObject = SyncRequestGenerator.getInstance().createSyncRequestedJsonObj(requestedObjects);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogAsc.d("SYNCHRONIZATION SECOND REQUEST: " + jsonObject.toString());
        AscJsonRequest request = new AscJsonRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.SYNC_REPLY, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogAsc.d("SYNCHRONIZATION SECOND RESPONSE: " + response.toString());
                // Success is judged by SyncResponseParser from the reply body.
                boolean isSuccess = SyncResponseParser.getInstance().isSuccess(response);
                if (isSuccess) {
                    // On the last section, the finish time is saved and the finish broadcast is
                    // sent before COMPLETE is stored.
                    if (syncPosition.plusOne() == LastSyncPosition.COMPLETE) {
                        updateLastSyncTime();
                        sendFinishMessage();
                    }

                    // The position only advances if no error was flagged while the request was
                    // running.
                    if (!errorIssued)
                        AscoraApp.getSettingApi().setLastCompleteSyncPosition(syncPosition.plusOne());

                    // Wakes the syncing thread waiting on isSecondSync.
                    synchronized (lock) {
                        isSecondSync = false;
                        lock.notifyAll();
                    }

                } else {
                    // A reply that is not successful stops the run, and stopService() wakes the
                    // waiting thread.
                    sendErrorMessage(AscoraApp.getAppContext().getString(R.string.sync_error));
                    InitialSyncProvider.this.stopService();
                }
            }
        }, this) {
            @Override
            public Priority getPriority() {
                // HIGH priority lets Volley dispatch this ahead of lower-priority requests already
                // queued.
                return Priority.HIGH;
            }
        };
        // GENERAL_TIMEOUT with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, 1.0f));
        // Set before queueing so the reply cannot arrive before the flag is raised.
        isSecondSync = true;
        TransmittingProvider.getInstance().addToRequestQueue(request);
    }


    private void setStartSyncTime() {
        AscoraApp.getSettingApi().setStartSyncTime(new Date());
    }

    /**
     * With no stored row, a new one is created with a fixed ID; with exactly one row, that row is
     * updated; with more rows, nothing is written. The value saved is the start time recorded by
     * setStartSyncTime, not the current time.
     */
    private void updateLastSyncTime() {
        //log new date
        Ascora ascora = null;
        List<Ascora> list = AscoraApp.getDaoSession().getAscoraDao().loadAll();
        if (list.size() == 0) {
            ascora = new Ascora();
            ascora.setAscoraID("A0000000-0000-0000-0000-00000000000A");
        } else if (list.size() == 1) {
            ascora = list.get(0);
        }

        if (ascora != null) {
            ascora.setLastSync(AscoraApp.getSettingApi().getStartSyncTime());
            AscoraApp.getDaoSession().getAscoraDao().insertOrReplace(ascora);
        }
    }


    /**
     * Marks the error so sync() returns after waking, clears both wait flags, wakes whichever wait
     * is pending, and makes the next call start a fresh run.
     */
    private void stopService() {
        isFirstLoop = true;
        errorIssued = true;
        isFirstSync = false;
        isSecondSync = false;
        synchronized (lock) {
            lock.notifyAll();
        }
        AscoraApp.getDaoSession().clear();
    }
    private void sendStartMessage(){
        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.STARTED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
        LogAsc.d("InitialSyncService  onStart ");
    }

    /**
     * Clears the global in-progress flag before broadcasting the error with its message.
     */
    private void sendErrorMessage(String errorMessage) {
        ConnectionApi.initialSyncInProgress = false;

        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.ERROR);
        intent.putExtra("SYNC_ERROR_MESSAGE", errorMessage);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    private void sendFinishMessage() {
        ConnectionApi.initialSyncInProgress = false;

        Intent intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.FINISHED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }



    /**
     * Online, this marks the sync as in progress and broadcasts the message. Offline during a
     * sync, it broadcasts an error instead; sendErrorMessage clears the in-progress flag, so
     * further offline updates add no second error. errorIssued is cleared here, so this path on
     * its own does not end a wait.
     */
    private void sendUpdateMessage(String message) {
        if (!AscoraApp.getConnectionApi().isOnline()) {
            if (ConnectionApi.initialSyncInProgress) {
                sendErrorMessage(AscoraApp.getAppContext().getResources().getString(R.string.sync_error));
                errorIssued = false;
            }
        } else {
            ConnectionApi.initialSyncInProgress = true;
            Intent intent = new Intent("SYNC_INTENT");
            intent.putExtra("SYNC_STATE", ASCActivity.UPDATE);
            intent.putExtra("SYNC_UPDATE_MESSAGE", message);
            LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * Error listener for both requests: it logs and reports the message, then stops the run, which
     * wakes whichever wait is pending.
     */
    public void onErrorResponse(VolleyError volleyError) {
        LogAsc.d("sendRequestedObjects Error: " + volleyError.getMessage());
        sendErrorMessage(volleyError.getMessage());
        stopService();
    }

}
