/*
 * Runs the app's background sync pass. The platform calls onPerformSync on a worker thread. The
 * pass stops early while no previous sync time is recorded, and restores a user from the
 * "asc_login" preferences when nobody is logged in. It then clears the DAO session cache and runs
 * the main sync, the photo upload and the company logo processing, in that order.
 */
package com.selbeto.ascora.backgroundsync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.User;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static final String TAG = "AscoraSyncAdapter";

    /**
     * Taken from the context at construction; onPerformSync does not read it.
     */
    private final ContentResolver mContentResolver;

    /**
     * Constructor. Obtains handle to content resolver for later use.
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Constructor. Obtains handle to content resolver for later use.
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d(TAG, "Beginning network synchronization");
        // No outcome is written to syncResult on this or any other path, so an early return
        // reaches the framework like an empty pass with no errors.
        if (AscoraApp.getConnectionApi().lastTimeSync() == null) {
            return;
        }
        if (!AscoraApp.getLoginApi().isLogin()) {
            SharedPreferences sharedPref = getContext().getSharedPreferences("asc_login", Context.MODE_PRIVATE);
            String userId = sharedPref.getString("selectedLogin","");
            // A stored login id that is missing or unknown gives a null user, which ends the pass
            // without syncing.
            User currentUser = AscoraApp.getLoginApi().getUserData(userId);
            if (currentUser == null) {
                return;
            }
            // Sets the app-wide user id so the sync calls below run for the restored user.
            AscoraApp.setUserId(currentUser.getUserID());
        }

        // ensure the cache is cleared on the greendao objects before syncing
        AscoraApp.getDaoSession().clear();

        com.selbeto.ascora.sync.SyncProvider.inst().sync();
        AscoraApp.getAttachmentApi().uploadAllPhotos(null);
        AscoraApp.getCompanyApi().processCompanyLogos();
    }
}
