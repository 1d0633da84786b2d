/*
 * Fetches the labour line items of a kit, quotation kit, job kit, quotation, job or invoice, using
 * the EntityType to pick the matching labour API. Both entry points run the same dispatch: invoke
 * hands it to buildUseCase to get a SingleWrapper, and get wraps it in an RxJava Single itself.
 * For any other entity type the dispatch yields null.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.SingleUseCaseWrapper
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import com.selbeto.ascora.db_helpers.EntityType

import dagger.Reusable

import io.reactivex.Single

@Reusable
class GetLaboursUseCase : SingleUseCaseWrapper() {
    /**
     * The lambda's result is the when-expression itself, so for unlisted entity types buildUseCase
     * receives null.
     */
    operator fun invoke(entityID: String, entityType: EntityType): SingleWrapper<List<AscLabourItemCalc>> = buildUseCase {

        when (entityType) {
            EntityType.KIT ->  AscoraApp.getKitLabourApi().getKitLabourItems(entityID)

            EntityType.QUOTATION_KIT -> AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(entityID)

            EntityType.JOB_KIT -> AscoraApp.getJobKitLabourApi().getJobKitLabourItems(entityID)

            EntityType.QUOTATION -> AscoraApp.getQuotationLabourApi().getQuotationLabourItems(entityID)

            EntityType.JOB -> AscoraApp.getJobLabourApi().getJobLabourItems(entityID)

            EntityType.INVOICE -> AscoraApp.getInvoiceLabourApi().getInvoiceLabourItem(entityID)
            else -> null
        }

    }
    /**
     * Single.create defers the dispatch until subscription, so calling get alone queries no API.
     */
    fun get(entityID: String, entityType: EntityType): Single<List<AscLabourItemCalc>> = Single.create { emitter ->


        val list: List<AscLabourItemCalc>? = when (entityType) {
            EntityType.KIT ->  AscoraApp.getKitLabourApi().getKitLabourItems(entityID)

            EntityType.QUOTATION_KIT -> AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(entityID)

            EntityType.JOB_KIT -> AscoraApp.getJobKitLabourApi().getJobKitLabourItems(entityID)

            EntityType.QUOTATION -> AscoraApp.getQuotationLabourApi().getQuotationLabourItems(entityID)

            EntityType.JOB -> AscoraApp.getJobLabourApi().getJobLabourItems(entityID)

            EntityType.INVOICE -> AscoraApp.getInvoiceLabourApi().getInvoiceLabourItem(entityID)
            else -> null
        }

        // A null list, whether it comes from an unlisted entity type or from a labour API, becomes
        // an IllegalArgumentException error instead of a success.
        if (list != null) {
            emitter.onSuccess(list)
        } else {
            emitter.onError(IllegalArgumentException("Unknown Entity Type"))
        }

    }
}
