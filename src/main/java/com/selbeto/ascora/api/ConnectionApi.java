/*
 * Schedules background sync work and tracks whether the server is reachable, all through one
 * Handler bound to the looper of the thread that constructs this object. Three runnables (regular
 * sync, customer history, initial sync) check the same gates in order: a sync already running, the
 * database upload flag, login, then the cached server status. Only after those pass do they start
 * their service. checkConnectionRunnable keeps that cached status fresh by polling the server
 * every 10 seconds and broadcasting on CONNECTION_INTENT. A local receiver on SYNC_INTENT closes
 * the loop: a finished sync schedules the next one through restartSync, according to the user's
 * sync setting.
 */
package com.selbeto.ascora.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.sync.AscCheckStatusRequestedObjects;
import com.selbeto.ascora.sync.CustomerHistoryService;
import com.selbeto.ascora.sync.InitialSyncService;
import com.selbeto.ascora.sync.SyncProvider;
import com.selbeto.ascora.sync.SyncService;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.db.entities.Ascora;

import io.reactivex.Completable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionApi {

    /**
     * 50,000,000 bytes, counted in decimal megabytes rather than 50 × 1024 × 1024.
     */
    public final static int MAX_FILE_SIZE = 50000000; // 50 MB

    /**
     * Millisecond values cast to int: 5 minutes is 300000 and 10 minutes is 600000, well inside
     * int range.
     */
    public final static int CHECK_CONNECTION_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(5);
    public final static int GENERAL_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(5);
    public final static int INITIAL_SYNC_TIMEOUT = (int) TimeUnit.MINUTES.toMillis(10);

    /**
     * 10000 ms between server status polls, used after both successful and failed checks.
     */
    private final static int CHECK_INTERNET_CONNECTION_INTERVAL = (int) TimeUnit.SECONDS.toMillis(10);
    /**
     * 600000 ms between syncs under SYNC_AUTO; also the threshold used when the app returns from
     * background.
     */
    private final static int SYNC_INTERVAL_AUTO = (int) TimeUnit.MINUTES.toMillis(10);

    public final static int AUTO_CHECK_OUT = (int) TimeUnit.MINUTES.toMillis(5);

    public static boolean showSyncMessage = true;
    public static boolean initialSyncInProgress = true;
    /**
     * Set by retrieveCustomerHistory and read when customerHistoryRunnable runs; a second call
     * before that run overwrites it, so only the last ID is fetched.
     */
    private String customerID;
    /**
     * The no-argument Handler uses the current thread's Looper, so this object must be built on a
     * thread that has one, and every runnable here runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Set when a sync tick finds the server offline; the next ONLINE poll clears it and starts a
     * sync, so that sync waits for the connection instead of being dropped.
     */
    private boolean startWhenConnectionBack = false;
    /**
     * Set from outside through setDatabaseUploadRunning; while true, each of the three sync
     * runnables returns without doing anything or rescheduling itself.
     */
    private boolean databaseUploadRunning = false;

    /**
     * Null until the first status check completes; isOnline treats null, UNKNOWN and OFFLINE alike
     * as not online.
     */
    private ServerStatus serverStatus = null;

    private interface StatusListener {
        /**
         * called when Status retrieved
         *
         */
        void onStatusSuccess(ServerStatus status);

        /**
         * called when error occurred
         *
         */
        void onStatusError(String description, Throwable e);
    }

    /**
     * Does not reschedule itself: the next tick is posted by restartSync when SyncService
     * broadcasts that it finished. Removing pending callbacks before enqueueing drops any
     * duplicate post, so each tick enqueues the service once.
     */
    private final Runnable syncRunnable = new Runnable() {

        public void run() {
            if(isSyncRunning()) return;
            if (isDatabaseUploadRunning()) return;

            if (!AscoraApp.isLoggedIn()) {
                stopSync();
                return;
            }
            if (isOnline()) {
                handler.removeCallbacks(syncRunnable);
                SyncService.enqueueWork();
            } else {
                // Offline: drop the schedule and leave it to checkConnectionRunnable to restart
                // sync once the server reports ONLINE.
                stopSync();
                startWhenConnectionBack = true;
            }
        }
    };

    private Runnable customerHistoryRunnable = new Runnable() {

        public void run() {
            // Asked for on a sync's finish broadcast, while SyncService still runs its later
            // steps: tried again until the sync has ended.
            if (isSyncRunning()) {
                handler.postDelayed(customerHistoryRunnable, TimeUnit.SECONDS.toMillis(1));
                return;
            }
            // Unlike the sync-running case above, an upload in progress drops the request without
            // a retry.
            if (isDatabaseUploadRunning()) return;

            if (!AscoraApp.isLoggedIn()) {
                stopHistorySync();
                return;
            }
            if (isOnline()) {
                handler.removeCallbacks(customerHistoryRunnable);
                CustomerHistoryService.Companion.enqueueWork(customerID);
            } else {
                stopHistorySync();
            }
        }
    };

    /**
     * Same gates as syncRunnable, but it starts InitialSyncService with startService and sets no
     * reconnect flag, so an attempt made while offline is simply dropped.
     */
    private Runnable initialSyncRunnable = new Runnable() {

        public void run() {
            if (isSyncRunning()) return;
            if (isDatabaseUploadRunning()) return;

            if (!AscoraApp.isLoggedIn()) {
                stopInitialSync();
                return;
            }
            if (isOnline()) {
                handler.removeCallbacks(initialSyncRunnable);
                Intent intent = new Intent(AscoraApp.getAppContext(), InitialSyncService.class);
                AscoraApp.getAppContext().startService(intent);
            } else {
                stopInitialSync();
            }
        }
    };

    private Runnable checkConnectionRunnable = new Runnable() {
        public void run() {
            // Both callbacks post the next poll, so once started the check repeats every 10
            // seconds until stopCheckConnection removes it.
            checkSeverStatus(new StatusListener() {
                @Override
                public void onStatusSuccess(ServerStatus status) {
                    LogAsc.d("Server status " + status.toString());
                    // Only a real change of status sends the CONNECTION_STATE_CHANGED broadcast;
                    // the CONNECTION_STATE_UPDATED broadcast below goes out on every successful
                    // poll.
                    if (serverStatus != status) {
                        serverStatus = status;
                        sendConnectionChangeIntent(isOnline());
                    }
                    sendConnectionUpdatedIntent(null);
                    if (serverStatus == ServerStatus.ONLINE && startWhenConnectionBack) {
                        startWhenConnectionBack = false;
                        startSyncData();
                    }
                    // Removing before posting leaves at most one poll pending after a response,
                    // even if startCheckConnection posted another while a request was in flight.
                    handler.removeCallbacks(checkConnectionRunnable);
                    handler.postDelayed(checkConnectionRunnable, CHECK_INTERNET_CONNECTION_INTERVAL);
                }

                @Override
                public void onStatusError(String description, Throwable e) {
                    // unknown because did not receive response
                    serverStatus = ServerStatus.UNKNOWN;
                    // Moving to UNKNOWN sends only the updated broadcast, carrying the error as
                    // SYNC_ERROR, and no CONNECTION_STATE_CHANGED broadcast.
                    sendConnectionUpdatedIntent(e);
                    handler.removeCallbacks(checkConnectionRunnable);
                    handler.postDelayed(checkConnectionRunnable, CHECK_INTERNET_CONNECTION_INTERVAL);
                }
            });
        }
    };

    @Inject
    public ConnectionApi() {
        // Registers a receiver for the SYNC_INTENT local broadcast with no matching unregister
        // here, so each ConnectionApi instance adds one of its own.
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without SYNC_STATE defaults to 0 and is handled as a sync start; any
                // value other than the five listed is ignored.
                int syncActionType = intent.getIntExtra("SYNC_STATE", 0);
                switch (syncActionType) {
                    case 0:
                        onSyncStarted(context, intent);
                        break;
                    case 1:
                        onSyncFinished(context, intent);
                        break;
                    case 2:
                        onSyncError(context, intent);
                        break;
                    case 10:
                        onCustomerSyncStarted(context, intent);
                        break;
                    case 11:
                        onCustomerSyncFinished(context, intent);
                        break;
                }
            }
        }, new IntentFilter("SYNC_INTENT"));
    }

    private void onSyncStarted(Context context, Intent intent) {
    }

    /**
     * An error cancels the pending tick without rescheduling, so automatic sync stays stopped
     * until restartSync, startSyncData or a reconnect after an offline tick starts it again.
     */
    private void onSyncError(Context context, Intent intent) {
        handler.removeCallbacks(syncRunnable);
    }

    /**
     * A finished sync schedules the next one according to the current setting.
     */
    private void onSyncFinished(Context context, Intent intent) {
        handler.removeCallbacks(syncRunnable);
        restartSync();
    }

    private void onCustomerSyncStarted(Context context, Intent intent) {
    }

    private void onInitialSyncFinished(Context context, Intent intent) {
        handler.removeCallbacks(initialSyncRunnable);
        restartSync();
    }

    private void onInitialSyncError(Context context, Intent intent) {
        handler.removeCallbacks(initialSyncRunnable);
    }

    /**
     * Clears any retry still pending from a run that found a sync in progress.
     */
    private void onCustomerSyncFinished(Context context, Intent intent) {
        handler.removeCallbacks(customerHistoryRunnable);
    }

    /**
     * Cancels any pending tick first, so a change of setting never leaves two scheduled.
     * SYNC_MANUAL leaves nothing scheduled, and so does an unknown setting after that removal.
     */
    public void restartSync() {
        handler.removeCallbacks(syncRunnable);
        int sycnSettings = AscoraApp.getSettingApi().getSyncSettings();
        switch (sycnSettings) {
            case SettingApi.SYNC_MANUAL:
                stopSync();
                break;
            case SettingApi.SYNC_AUTO:
                handler.postDelayed(syncRunnable, SYNC_INTERVAL_AUTO);
                break;
            // The custom interval is a BigDecimal of minutes converted to milliseconds: 15 gives
            // 900000 and 0.5 gives 30000. intValue drops any fractional millisecond and keeps only
            // the low 32 bits, so intervals beyond about 35791 minutes do not fit.
            case SettingApi.SYNC_CUSTOM:
                // value from user
                int minutes = AscoraApp.getSettingApi().getCustomSyncInterval().multiply(new BigDecimal(60 * 1000)).intValue();
                handler.postDelayed(syncRunnable, minutes);
                break;
            default:
                // nothing to do
        }
    }

    /**
     * Milliseconds, matching what restartSync would schedule. Manual gives -1, which a
     * non-negative elapsed time never falls below; an unknown setting gives Long.MAX_VALUE, which
     * sends every case to restartSync.
     */
    private long calculateSyncInterval() {
        int syncSettings = AscoraApp.getSettingApi().getSyncSettings();
        switch (syncSettings) {
            case SettingApi.SYNC_MANUAL:
                return -1L;
            case SettingApi.SYNC_AUTO:
                return SYNC_INTERVAL_AUTO;
            case SettingApi.SYNC_CUSTOM:
                return AscoraApp.getSettingApi().getCustomSyncInterval().multiply(new BigDecimal(60 * 1000)).intValue();
            default:
                return Long.MAX_VALUE;
        }
    }

    /**
     * Use this method only when user back to application after background
     * Sync will start when time passed more that need for sync
     */
    public void startSyncWhenAppBackFromBackground() {
        // Never synced, or the stored time is missing or zero: nothing is scheduled here.
        if (lastTimeSync() == null) return;

        long currentDate = (new Date()).getTime();
        long lastSyncMillis = AscoraApp.getConnectionApi().lastTimeSync().getTime();
        long diff = currentDate - lastSyncMillis;
        long interval = calculateSyncInterval();

        // Example under SYNC_AUTO: a last sync 4 minutes ago gives diff 240000 < 600000, so
        // restartSync waits a full 10 minutes from now rather than the remaining 6. A last sync 12
        // minutes ago gives 720000, so sync starts at once.
        if (diff < interval) {
            restartSync();
        } else {
            handler.removeCallbacks(syncRunnable);
            int sycnSettings = AscoraApp.getSettingApi().getSyncSettings();
            // Manual sync reaches this branch but is filtered out here, so it only has its pending
            // tick removed.
            if (sycnSettings == SettingApi.SYNC_AUTO || sycnSettings == SettingApi.SYNC_CUSTOM) {
                startSyncData();
            }
        }
    }

    /**
     * Runs the sync gates on a later turn of the handler's looper, not on the caller's stack.
     */
    public void startSyncData() {
        handler.post(syncRunnable);
    }

    public void retrieveCustomerHistory(String customerId) {
        this.customerID = customerId;
        handler.post(customerHistoryRunnable);
    }

    public void performOriginalSync() {
        handler.post(initialSyncRunnable);
    }

    public void startCheckConnection() {
        handler.post(checkConnectionRunnable);
    }

    public void stopCheckConnection() {
        handler.removeCallbacks(checkConnectionRunnable);
    }

    public void stopSync() {
        handler.removeCallbacks(syncRunnable);
    }

    public void stopHistorySync() {
        handler.removeCallbacks(customerHistoryRunnable);
    }

    public void stopInitialSync() {
        handler.removeCallbacks(initialSyncRunnable);
    }

    /**
     * Blocks the subscribing thread: it polls every 100 ms until no sync is running, then runs
     * SyncProvider's sync on that same thread and completes. Interrupts during the wait are
     * swallowed. An exception thrown by sync reaches the subscriber through onError, because
     * RxJava's create catches it.
     */
    public Completable syncNow(){
        return Completable.create(emitter -> {
            // wait sync To be finished
            if (isSyncRunning()) {
                while (isSyncRunning()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ignore) {}
                }
            }
            SyncProvider.inst().sync();
            emitter.onComplete();
        });
    }

    /**
     * e is null after a successful poll, so receivers read SYNC_ERROR as null in that case.
     */
    private void sendConnectionUpdatedIntent(Throwable e) {
        Intent intent = new Intent("CONNECTION_INTENT");
        intent.putExtra("CONNECTION_STATE_UPDATED", true);
        intent.putExtra("SYNC_ERROR", e);

        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    private void sendConnectionChangeIntent(Boolean isOnline) {
        Intent intent = new Intent("CONNECTION_INTENT");
        intent.putExtra("CONNECTION_STATE_CHANGED", isOnline);

        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
    }

    public boolean isDatabaseUploadRunning() {
        return databaseUploadRunning;
    }

    public void setDatabaseUploadRunning(boolean isRunning) {
        databaseUploadRunning = isRunning;
    }

    /**
     * True if any of the three sync paths is busy, so each one holds back the runnables above and
     * the wait in syncNow.
     */
    public boolean isSyncRunning() {
        return SyncService.Companion.isSyncing() || CustomerHistoryService.Companion.isSyncing()
                || SyncProvider.inst().isSyncing();
    }

    /**
     * First row of the Ascora table, or null when it is empty; unlike lastTimeSync it accepts more
     * than one row.
     */
    public Ascora getAscoraObject() {
        List<Ascora> ascora = AscoraApp.getDaoSession().getAscoraDao().loadAll();
        if (ascora.size() >= 1) {
            return ascora.get(0);
        } else {
            return null;
        }
    }

    /**
     * Only a table with exactly one row yields a date. Zero or several rows, a null date or the
     * epoch value 0 all give null, which startSyncWhenAppBackFromBackground treats as never
     * synced.
     */
    public Date lastTimeSync() {
        List<Ascora> ascora = AscoraApp.getDaoSession().getAscoraDao().loadAll();
        if (ascora.size() == 1) {
            Date date = ascora.get(0).getLastSync();
            if (date != null && date.getTime() > 0) {
                return ascora.get(0).getLastSync();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The boxed result is never null; UNKNOWN after a failed poll counts as offline.
     */
    public Boolean isOnline() {
        return serverStatus == ServerStatus.ONLINE;
    }

    public boolean isStatusChecked() {
        return serverStatus != null;
    }

    /**
     * Upper-cased status name, or an empty string before the first check.
     */
    public String getServerStatus() {
        return serverStatus == null ? "" : serverStatus.toString().toUpperCase();
    }

    /**
     * With no active network it reports OFFLINE through the success path and sends no request, so
     * losing connectivity still fires the change broadcast.
     */
    private void checkSeverStatus(final StatusListener listener) {
        boolean isDeviceConnected = isDeviceConnected();
        if (!isDeviceConnected) {
            listener.onStatusSuccess(ServerStatus.OFFLINE);
            return;
        }
        String endpoint = com.selbeto.ascora.utils.ApiAddress.SERVER_STATUS;
        AscCheckStatusRequestedObjects busyObjects = new AscCheckStatusRequestedObjects(
                Request.Method.GET, endpoint, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                // statusType arrives as a string and is parsed to an int before
                                // ServerStatus.fromInt maps it. A null response or a missing key
                                // ends in onStatusError with a fixed description and no cause.
                                int statusCode = Integer.parseInt(response.getString("statusType"));
                                ServerStatus status = ServerStatus.fromInt(statusCode);
                                listener.onStatusSuccess(status);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onStatusError("Cannot get server status", null);
                            }
                        }
                        listener.onStatusError("Cannot get server status", null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError anError) {
                listener.onStatusError(anError.getMessage(), anError.getCause());
            }
        });

        TransmittingProvider.getInstance().addToRequestQueue(busyObjects);
    }

    /**
     * getActiveNetworkInfo is called a second time; the catch covers it returning null after the
     * first check passed.
     */
    private Boolean isDeviceConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                AscoraApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            Boolean result;
            try {
                result = connectivityManager.getActiveNetworkInfo().isConnected();
            } catch (NullPointerException ex) {
                LogAsc.d(ex.getMessage());
                result = false;
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * True if either the GPS or the network location provider is enabled; a null context or a
     * missing LocationManager gives false.
     */
    public boolean isLocationProvidersAvailable(Context context) {
        if (context == null) return false;
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return gpsEnabled || networkEnabled;
    }
}
