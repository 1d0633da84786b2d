package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp

import io.reactivex.Single

import javax.inject.Inject

class UpdateGeofenceUseCase @Inject constructor() {
    operator fun invoke(): Single<Unit> {
        // Nothing runs until the Single is subscribed. The geofence update then runs on the
        // subscribing thread, and Unit is emitted once it returns.
        return Single.create { emitter ->
            AscoraApp.getGeofencingApi()
                .updateGeofence(true)
            emitter.onSuccess(Unit)
        }
    }
}
