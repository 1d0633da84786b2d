package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Quotation
import javax.inject.Inject

/**
 * Returns true when the quotation is missing, or when its pricing method, quotation number or a
 * valid job type is missing, so the quotation needs to be repaired
 */
class QuotationRequiresRepairUseCase @Inject constructor() {
    operator fun invoke(quotationID: String): Boolean {
        val daoSession = AscoraApp.getDaoSession()
        val quotation: Quotation? = daoSession.getQuotationDao().load(quotationID)
        // Checks run left to right and stop early, so job type validity is only queried for a
        // loaded quotation with a pricing method and quotation number.
        return if (quotation == null || quotation.getPricingMethod() == null || AscUtils.isBlank(
                quotation.getQuotationNumber()
            ) || !AscoraApp.getJobTypeApi().hasValidJobType(quotation)
        ) {
            true
        } else false
    }
}
