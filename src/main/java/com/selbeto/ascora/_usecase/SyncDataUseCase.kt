/*
 * Starts a data sync through the connection API unless one is already running, in which case it
 * only shows a snackbar message on the given view.
 */
package com.selbeto.ascora._usecase

import android.view.View

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.SnackHelper

import javax.inject.Inject

class SyncDataUseCase @Inject constructor() {
    fun syncData(view: View){

        if (!isSyncRunning()) {
            AscoraApp.getConnectionApi().startSyncData()
        } else {
            SnackHelper.say(view, R.string.im_still_sync)
        }
    }
    /**
     * Asks the connection API on every call; this class keeps no state of its own.
     */
    fun isSyncRunning(): Boolean {
        val api = AscoraApp.getConnectionApi()
        return api.isSyncRunning()
    }
}
