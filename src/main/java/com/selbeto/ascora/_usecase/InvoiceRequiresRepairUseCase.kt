/*
 * Reports whether a stored invoice is incomplete: true when the invoice is missing, has no pricing
 * method, or has an invoice number that AscUtils.isBlank treats as blank.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils

import javax.inject.Inject

class InvoiceRequiresRepairUseCase @Inject constructor() {

    operator fun invoke(invoiceID: String): Boolean {
        val invoice = AscoraApp.getDaoSession().invoiceDao.load(invoiceID)
        return if (invoice == null || invoice.pricingMethod == null || AscUtils.isBlank(invoice.invoiceNumber)){
            true
        } else {
            false
        }
    }
}
