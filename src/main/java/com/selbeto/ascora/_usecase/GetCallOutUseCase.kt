/*
 * Loads callout fee calculations for a quotation, job or invoice by choosing the matching API from
 * the entity type; any other type yields an empty list. invoke wraps the lookup with buildUseCase
 * into a SingleWrapper, while get builds a plain RxJava Single around the same lookup.
 */
package com.selbeto.ascora._usecase

import com.android.maiway.mvvm.common.SingleUseCaseWrapper
import com.android.maiway.mvvm.common.SingleWrapper
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import com.selbeto.ascora.db_helpers.EntityType

import dagger.Reusable

import io.reactivex.Single

@Reusable
class GetCallOutUseCase : SingleUseCaseWrapper() {
    operator fun invoke(entityID: String, entityType: EntityType): SingleWrapper<List<AscCalloutFeeCalc>> {
        return buildUseCase {
            when(entityType) {
                EntityType.QUOTATION -> AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(entityID)
                EntityType.JOB -> AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(entityID)
                EntityType.INVOICE -> AscoraApp.getInvoiceCalloutFee().getInvoiceCalloutFee(entityID)
                else -> mutableListOf<AscCalloutFeeCalc>()
            }
        }
    }

    fun get(entityID: String, entityType: EntityType): Single<List<AscCalloutFeeCalc>> {
        // Single.create runs this block on each subscription, not when get is called.
        return Single.create { emitter ->
            val result = when(entityType) {
                EntityType.QUOTATION -> AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(entityID)
                EntityType.JOB -> AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(entityID)
                EntityType.INVOICE -> AscoraApp.getInvoiceCalloutFee().getInvoiceCalloutFee(entityID)
                else -> mutableListOf<AscCalloutFeeCalc>()
            }
            // If the chosen API returns null, the Single fails with IllegalArgumentException. An
            // unlisted entity type gets an empty list, so it succeeds with no items rather than
            // failing.
            result?.let {
                emitter.onSuccess(it)
            } ?: emitter.onError(IllegalArgumentException("Unknown Entity Type"))
        }
    }
}
