/*
 * Runs a full background sync as a queued job. onHandleWork sets a shared flag, then runs the
 * database sync, photo sync, company logo load, new entity book load and geofence update in that
 * order, each starting only after the one before succeeds, and finally clears the flag. An error
 * at any step skips the rest and still clears the flag. The flag sits in the companion object, so
 * enqueueWork can skip enqueuing while a sync is running.
 */
package com.selbeto.ascora.sync

import android.content.Intent

import androidx.core.app.JobIntentService

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora._usecase.LoadCompanyLogosUseCase
import com.selbeto.ascora._usecase.LoadNewEntityBooksUseCase
import com.selbeto.ascora._usecase.SyncDatabaseDataUseCase
import com.selbeto.ascora._usecase.SyncPhotosUseCase
import com.selbeto.ascora._usecase.UpdateGeofenceUseCase
import com.selbeto.ascora.utils.AscUtils

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Single

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlin.Unit

@AndroidEntryPoint
class SyncService : Hilt_SyncService() {

    @Inject lateinit var syncDatabaseData: SyncDatabaseDataUseCase
    @Inject lateinit var syncPhotosUseCase: SyncPhotosUseCase
    @Inject lateinit var updateGeofence: UpdateGeofenceUseCase
    @Inject lateinit var loadNewEntityBooks: LoadNewEntityBooksUseCase
    @Inject lateinit var loadCompanyLogos: LoadCompanyLogosUseCase

    /**
     * Single.create runs this body on each subscription, so the flag is set when onHandleWork
     * subscribes, not when the service is built.
     */
    private val beginSync: Single<Unit> = Single.create {
        _isSyncing.set(true)
        it.onSuccess(Unit)
    }

    /**
     * Reached either as the last flatMap or through blockingGet in onErrorReturn, so the flag is
     * reset on success and on failure alike.
     */
    private val endSync: Single<Unit> = Single.create {
        _isSyncing.set(false)
        it.onSuccess(Unit)
    }

    override fun onHandleWork(intent: Intent) {
        // blockingGet holds the worker thread until the whole chain ends, so the job does not
        // finish before the sync does.
        beginSync
            .flatMap { syncDatabaseData() }
            .flatMap { syncPhotosUseCase() }
            .flatMap { loadCompanyLogos() }
            .flatMap { loadNewEntityBooks() }
            .flatMap { updateGeofence() }
            .flatMap { endSync }
            .onErrorReturn { endSync.blockingGet() }
            .blockingGet()
    }

    companion object {
        /**
         * Static, so every service instance and enqueueWork read the same flag.
         */
        private val _isSyncing = AtomicBoolean(false)
        val isSyncing: Boolean get() = _isSyncing.get()

        @JvmStatic
        fun enqueueWork() {
            if (!isSyncing) {
                JobIntentService.enqueueWork(
                    AscoraApp.getAppContext(),
                    SyncService::class.java,
                    AscUtils.SYNC_JOB_ID,
                    Intent()
                )
            }
        }
    }


}
