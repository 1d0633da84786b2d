/*
 * Wraps one database sync in a Single that first waits for any sync already in progress, then runs
 * a new sync and emits its result.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora._core.GenericResponse
import com.selbeto.ascora.sync.SyncProvider

import io.reactivex.Single

import javax.inject.Inject

class SyncDatabaseDataUseCase @Inject constructor() {
    operator fun invoke(): Single<GenericResponse<Boolean>> {
        return Single.create { emitter ->
            while (SyncProvider.inst().isSyncing()) {
                Thread.sleep(100)
            }

            // An exception thrown by sync() reaches subscribers as an error, through
            // Single.create.
            emitter.onSuccess(SyncProvider.inst().sync())
        }
    }
}
