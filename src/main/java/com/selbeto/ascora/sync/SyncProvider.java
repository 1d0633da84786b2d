/*
 * Runs a two-phase sync with the server and blocks the calling thread until each asynchronous
 * Volley response arrives. sync() posts the first request built by SyncRequestGenerator and waits
 * on lock until the response listener clears isFirstSync. It then parses the streamed reply into a
 * list of requested objects, and sendRequestedObjects posts those objects in a second request
 * while sync() waits again for isSecondSync to clear. Every failure path (onErrorResponse, a parse
 * error, an unsuccessful second reply) goes through stopService, which sets inStoppedState and
 * wakes the waiter so sync() returns a Failure. Progress, errors and completion are sent as local
 * broadcasts with the "SYNC_INTENT" action.
 */
package com.selbeto.ascora.sync;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora._core.GenericResponse;
import com.selbeto.ascora.api.ConnectionApi;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.logger.AscLog;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.db.entities.Ascora;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncProvider implements Response.ErrorListener {

    /**
     * Single shared instance, created lazily by inst().
     */
    private static SyncProvider syncProvider;
    /**
     * Static copies of the last first and second request bodies, kept so logSyncIssue can include
     * them in the error log on any failure.
     */
    private static JSONObject firstSyncObject, secondSyncObject;
    /**
     * These are the wait conditions for the two wait loops in sync(). A response listener or
     * stopService clears them.
     */
    private boolean isFirstSync = false, isSecondSync = false;
    /**
     * Taken when sync() starts and written as the last sync time only after the second reply
     * reports success.
     */
    private Date startSyncTime;
    /**
     * Stream from the first response, assigned by the listener before it wakes the waiting thread.
     */
    private ByteArrayInputStream firstResponse;
    /**
     * Monitor that both wait loops in sync() sleep on and that listeners and stopService notify.
     */
    private final Object lock = new Object();
    /**
     * Text returned in the Failure result. Specific failure paths overwrite it before or just
     * after calling stopService.
     */
    private String errorMessage = "Something went wrong";
    /**
     * Set only by stopService. sync() checks it after each wait, and the second request is neither
     * sent nor handled once it is set.
     */
    private boolean inStoppedState = false;

    /**
     * Static, so it shows whether any sync() call is running. Set at entry and cleared in finally
     * on every exit.
     */
    private static AtomicBoolean _isSyncing = new AtomicBoolean(false);
    public Boolean isSyncing() {
        return _isSyncing.get();
    }

    private SyncProvider() {

    }

    /**
     * Synchronized so that two threads calling for the first time cannot create two instances.
     */
    public static synchronized SyncProvider inst() {
        if(syncProvider == null) {
            syncProvider = new SyncProvider();
        }
        return syncProvider;
    }

    /**
     * Returns Success(true) only when both phases finish without stopService being called;
     * otherwise returns Failure with errorMessage or the exception's message. Because it blocks in
     * lock.wait(), it must not run on the thread that delivers the response callbacks, or it would
     * never wake.
     */
    public GenericResponse<Boolean> sync() {
        try {
            _isSyncing.set(true);
            sendStartMessage();
            setStartSyncTime();
            setSyncID();
            // Resets the stop flag left by a previous run. isFirstSync is set before the request
            // is queued so the wait loop below cannot pass before the response arrives.
            inStoppedState = false;
            isFirstSync = true;
            final JSONObject object = SyncRequestGenerator.getInstance().createSyncRequestJson();

            firstSyncObject = object;
            LogAsc.d("SYNCHRONIZATION FIRST REQUEST: " + object.toString());
            if(inStoppedState)
                return new GenericResponse.Failure(errorMessage);
            // A null response sets errorMessage to "Sync response was invalid" and calls
            // stopService. The listener still clears isFirstSync and notifies, so the waiter
            // wakes, sees inStoppedState and returns that Failure.
            JsonReaderRequest jsonReaderRequest = new JsonReaderRequest<ByteArrayInputStream>(com.selbeto.ascora.utils.ApiAddress.SYNC_REQUEST, object , firstResponse -> {
                if(firstResponse == null){
                    errorMessage = "Sync response was invalid";
                    stopService();
                }
                this.firstResponse = firstResponse;
                synchronized (lock) {
                    isFirstSync = false;
                    lock.notifyAll();
                }
            }, this);

            TransmittingProvider.getInstance().addToRequestQueue(jsonReaderRequest);

            sendUpdateMessage(AscoraApp.getAppContext().getResources().getString(R.string.downloading_data));

            // Wait for the first response; an error may stop the sync while waiting.
            synchronized (lock) {
                // Looping re-checks the flag after spurious wakeups. It exits once the listener or
                // stopService clears isFirstSync.
                while(isFirstSync) {
                    lock.wait();
                }
                if(inStoppedState)
                    return new GenericResponse.Failure(errorMessage);
            }
            sendUpdateMessage(AscoraApp.getAppContext().getResources().getString(R.string.parsing_data));
            List<RequestedObject> requestedObjects = null;
            JsonReader reader = null;
            try {
                // A reader is made only when a stream arrived. With no stream, requestedObjects
                // stays null and the second request is built from an empty list.
                if (firstResponse != null)
                    reader = new JsonReader(new InputStreamReader(firstResponse, "UTF-8"));

                // reading data from the input stream
                if (reader != null)
                    requestedObjects = SyncResponseParser.getInstance().parseData(reader, message -> sendUpdateMessage(message));
            } catch (Exception e) {
                // A parse failure is logged and stops the sync. errorMessage becomes the exception
                // message, or the default text when that message is null, and the check after the
                // cache clear returns it.
                AscLog log = AscoraApp.getLogger().addLog();
                log.addType(LogType.ERROR);
                log.addHeader("Server Responded With");
                log.addBody(e.getMessage());
                logSyncIssue();
                LogAsc.d(e.getMessage());
                sendErrorMessage(AscoraApp.getAppContext().getString(R.string.sync_error));
                stopService();
                if(e.getMessage() == null) {
                    errorMessage = "Something went wrong";
                } else {
                    errorMessage = e.getMessage();
                }
            }
            // Runs whether or not parsing succeeded, before the stop check.
            TransmittingProvider.getInstance().getRequestQueue().getCache().clear();
            if (inStoppedState)
                return new GenericResponse.Failure(errorMessage);

            // This sets isSecondSync before queueing, so the wait below lasts until the second
            // listener or stopService clears it. If the sync was already stopped, the flag stays
            // false and the loop falls through to the Failure below.
            sendRequestedObjects(requestedObjects);
            synchronized (lock) {
                while(isSecondSync) {
                    lock.wait();
                }
            }
        } catch (Exception e) {
            AscLog log = AscoraApp.getLogger().addLog();
            log.addType(LogType.ERROR);
            log.addHeader("SYNC");
            log.addBody(e.getMessage());
            logSyncIssue();
            stopService();
            sendErrorMessage(e.getMessage());
            return new GenericResponse.Failure(e.getMessage());
        } finally {
            _isSyncing.set(false);
        }

        // A stop raised during the second phase is seen here, after the wait returns.
        if (inStoppedState)
            return new GenericResponse.Failure(errorMessage);
        return new GenericResponse.Success(true);
    }


    /**
     * Used by logSyncIssue to describe the request buffer. For each entry, the value's class is
     * used to load the stored entity with the key as its ID through the DAO session; null values
     * or missing entities are written as "Null".
     */
    public String convertWithIteration(Map<String, Object> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            Object object = null;
            if(value != null) {
                object = AscoraApp.getDaoSession().load(value.getClass(), key);
            }

            jsonObject.put("ID", key);
            jsonObject.put("Class", value==null?"Null":value.getClass());
            jsonObject.put("Item", object==null?"Null":GsonSing.inst().toJson(object));
        }
        return jsonObject.toString();
    }


    /**
     * Builds the second request from the requested objects and posts it to SYNC_REPLY. Success of
     * the whole sync is decided in this request's listener.
     */
    private void sendRequestedObjects(List<RequestedObject> requestedObjects) {
        JSONObject object = null;
        try {
            object = SyncRequestGenerator.getInstance().createSyncRequestedJsonObj(requestedObjects);
            secondSyncObject = object;
        } catch (JSONException e) {
            AscLog log = AscoraApp.getLogger().addLog();
            log.addType(LogType.ERROR);
            log.addHeader("SYNC - Creating Second Request Object");
            log.addBody(e.getMessage());
            StringBuilder builder = new StringBuilder();
            if(requestedObjects != null) {
                for (RequestedObject obj : requestedObjects) {
                    try {
                        builder.append(obj.getEntitiesSync().getShortString());
                        builder.append(" - ");
                        builder.append(obj.getEntityID());
                        builder.append("\n");
                    } catch (Exception ex) {
                        LogAsc.d(e.getMessage());
                    }
                }
            }
            log.addBody(builder.toString());
            LogAsc.d(e.getMessage());
        }


        LogAsc.d("SYNCHRONIZATION SECOND REQUEST: " + object.toString());
        // Responses that arrive after a stop are ignored. Inventory results are parsed before
        // success is checked; success records the last sync time, broadcasts finish and wakes
        // sync(), and any other reply goes through stopService, which also wakes it.
        AscJsonRequest request = new AscJsonRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.SYNC_REPLY  , object, response -> {
            if (!inStoppedState) {
                SyncResponseParser.getInstance().parseInventoryResults(response);
                LogAsc.d("SYNCHRONIZATION SECOND RESPONSE: "+response.toString());
                if (SyncResponseParser.getInstance().isSuccess(response)) {
                    updateLastSyncTime();
                    sendFinishMessage();

                    synchronized (lock) {
                        isSecondSync = false;
                        lock.notifyAll();
                    }
                } else {
                    sendErrorMessage(AscoraApp.getAppContext().getString(R.string.sync_error));
                    stopService();
                }
            }

        }, this) {
            // HIGH priority lets the request queue dispatch this reply ahead of lower-priority
            // requests already waiting.
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }
        };
        // Zero retries means a timeout after GENERAL_TIMEOUT goes straight to onErrorResponse and
        // is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(ConnectionApi.GENERAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (!inStoppedState) {
            isSecondSync = true;
            TransmittingProvider.getInstance().addToRequestQueue(request);
        }
    }


    private void setStartSyncTime(){
        startSyncTime = new Date();
    }

    private void setSyncID() {
        // Each sync gets a fresh UUID, which the request generator holds for the requests it
        // builds.
        SyncRequestGenerator.getInstance().setSyncID(UUIDGenerator.generate());
    }

    /**
     * The last sync time lives on a single Ascora row. With no rows, a new one is created with a
     * fixed ID; with more than one row, nothing is written.
     */
    private void updateLastSyncTime(){
        List<Ascora> ascora = AscoraApp.getDaoSession().getAscoraDao().loadAll();
        Ascora a = null;
        if (ascora.size() == 0) {
            a = new Ascora();
            a.setAscoraID("A0000000-0000-0000-0000-00000000000A");
        } else if(ascora.size() == 1) a = ascora.get(0);
        if(a != null) {
            a.setLastSync(startSyncTime);
            AscoraApp.getDaoSession().getAscoraDao().insertOrReplace(a);
        }
    }



    /**
     * Clears both wait flags and sets the stop flag, then notifies under lock so any waiting
     * sync() call wakes and re-checks. The DAO session is cleared last.
     */
    private void stopService(){
        isFirstSync = false;
        isSecondSync = false;
        inStoppedState = true;
        synchronized (lock) {
            lock.notifyAll();
        }
        AscoraApp.getDaoSession().clear();
    }


    /**
     * Each broadcast carries a SYNC_STATE extra taken from ASCActivity. Error and update
     * broadcasts also carry a message extra.
     */
    private void sendStartMessage(){
        Intent intent  = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.STARTED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
        LogAsc.d("SyncService  onStart ");
    }
    private void sendErrorMessage(String msg){
        Intent intent  = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.ERROR);
        intent.putExtra("SYNC_ERROR_MESSAGE", msg);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }
    private void sendFinishMessage(){
        Intent  intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.FINISHED);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    private void sendUpdateMessage(String msg){
        Intent  intent = new Intent("SYNC_INTENT");
        intent.putExtra("SYNC_STATE", ASCActivity.UPDATE);
        intent.putExtra("SYNC_UPDATE_MESSAGE", msg);
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Error listener for both requests. A NoConnectionError is not written to the app log, but it
     * is still broadcast and still stops the sync.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null && !(error instanceof NoConnectionError)) {
            AscLog log = AscoraApp.getLogger().addLog();
            log.addType(LogType.ERROR);
            // The header names the phase from the flags. For example, an error while the first
            // request is pending has isFirstSync true and gives "RequestDeviceSent".
            log.addHeader(isFirstSync ? "RequestDeviceSent" : isSecondSync ? "DeviceSent" : "SYNC");
            log.addBody(error.getMessage());
            logSyncIssue();
        }
        LogAsc.d("sendRequestedObjects Error: " + (error == null ? "Null Volley Error" : error.getMessage()));
        // A null error gets a fixed message so receivers always get text.
        sendErrorMessage(error==null?"Issue syncing to Ascora Server":error.getMessage());
        stopService();
    }

    /**
     * Dumps both request bodies and the buffer into one error log. Each part has its own try, so a
     * failure in one still leaves the others in the log.
     */
    private void logSyncIssue() {
        AscLog log = AscoraApp.getLogger().addLog();
        log.addType(LogType.ERROR);
        log.addHeader("SYNC - Full Data Log");
        try {
            log.addBody("First Sync Object : " + (firstSyncObject == null ? "NULL" : firstSyncObject.toString()));
        } catch (Exception ex) {
            LogAsc.d(ex.getMessage());
            log.addBody("First Sync Object : Exception");
        }
        try {
            log.addBody("Second Sync Object : " + (secondSyncObject == null ? "NULL" : secondSyncObject.toString()));
        } catch (Exception ex) {
            LogAsc.d(ex.getMessage());
            log.addBody("Second Sync Object : Exception");
        }
        try {
            log.addBody("Buffer Object : " + convertWithIteration(SyncRequestGenerator.getInstance().getBuffer().getMap()));
        } catch (Exception ex) {
            LogAsc.d(ex.getMessage());
            log.addBody("Buffer Object : Exception");
        }
    }

}
