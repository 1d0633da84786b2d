/*
 * Android service that runs the whole initial sync on a new worker thread. The thread runs the
 * blocking section sync, then photo uploads, company logos, a number book refresh and a geofence
 * update, in that order. It then parks on a static lock until unlock() is called. The service
 * returns START_NOT_STICKY and logs the run's duration when destroyed.
 */
package com.selbeto.ascora.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.ConnectionApi;

import java.util.Date;

public class InitialSyncService extends Service {
    /**
     * Static and starts true; unlock() sets it false to release the parked thread.
     */
    private static boolean syncing = true;
    /**
     * Start time of the worker thread's run, read by onDestroy.
     */
    private Date duration;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Releases the worker thread parked at the end of onStartCommand's thread.
     */
    public static void unlock(){
        synchronized (lock){
            syncing = false;
            lock.notifyAll();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread() {
            @Override
            public void run() {
                LogAsc.d("SyncJobService  onStartCommand ");

                // flag
                ConnectionApi.initialSyncInProgress = true;
                // The sync() call below blocks until every section is done or an error stops it,
                // and the later steps run in both cases.
                duration = new Date();

                //sync data
                InitialSyncProvider.inst().sync(AscoraApp.getSettingApi().getLastCompletedSyncPosition());
                ////// photos from client to server /////////////////////////
                AscoraApp.getAttachmentApi().uploadAllPhotos(null);

                ////// logo/////////////////////////
                AscoraApp.getCompanyApi().processCompanyLogos();

                // check new book (cleanup and get new books)
                AscoraApp.getDaoSession().getEntityNumberBookDao().deleteAll();
                // Runs after the number book table has been emptied on the line above.
                AscoraApp.getEntityBookApi().requestAllNewBooksIfNeeded();

                //geofencing
                AscoraApp.getGeofencingApi().updateGeofence(true);

                // Parks until unlock() clears syncing; an interrupt is only printed and the loop
                // waits again.
                synchronized (lock){
                    while(syncing) {
                        try {
                            lock.wait();
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
        // The system does not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        LogAsc.d("SyncJobService  onDestroy ");
        if(duration!=null){
            // Whole seconds by integer division, so 90500 ms logs as 90.
            long durationLong = (new Date().getTime() - duration.getTime()) / 1000;
            LogAsc.d( "Sync Job duration " + durationLong + "seconds");
        }else{
            LogAsc.d( "SyncJobService duration GC'd before durationLong could be calculate");
        }


    }
}
