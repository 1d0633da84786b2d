/*
 * Fetches the timesheet entries recorded against a quotation or a job, either through invoke as a
 * SingleWrapper or through get as an RxJava Single. Both map every other entity type to an empty
 * list, not an error.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.SingleUseCaseWrapper
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.TimeSheetEntry

import dagger.Reusable

import io.reactivex.Single

import java.util.ArrayList

@Reusable
class GetTimeSheetsForLabourUseCase : SingleUseCaseWrapper() {
    operator fun invoke(entityID: String, entityType: EntityType): SingleWrapper<List<TimeSheetEntry>> = buildUseCase {

        when (entityType) {
            EntityType.QUOTATION ->  AscoraApp.getTimeSheetApi().getTimeSheetsForQuotation(entityID)

            EntityType.JOB -> AscoraApp.getTimeSheetApi().getTimeSheetsForJob(entityID)

            else -> ArrayList<TimeSheetEntry>()
        }
    }
    /**
     * Runs on subscription. For an entity type that is neither a quotation nor a job, it succeeds
     * with an empty list.
     */
    fun get(entityID: String, entityType: EntityType): Single<List<TimeSheetEntry>> = Single.create { emitter ->


        val list: List<TimeSheetEntry>? = when (entityType) {
            EntityType.QUOTATION ->  AscoraApp.getTimeSheetApi().getTimeSheetsForQuotation(entityID)

            EntityType.JOB -> AscoraApp.getTimeSheetApi().getTimeSheetsForJob(entityID)

            else -> ArrayList<TimeSheetEntry>()
        }

        // An error is emitted only when the timesheet API itself returns null.
        if (list != null) {
            emitter.onSuccess(list)
        } else {
            emitter.onError(IllegalArgumentException("Unknown Entity Type"))
        }

    }
}
