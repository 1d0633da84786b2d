/*
 * Returns the labour items for the job, quotation or invoice that entityID identifies, within the
 * given date range.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import java.util.Date

class LabourApi {

    fun getLabourItems(from: Date?, to: Date?, entityID: String?): List<AscLabourItemCalc> {
        // Entity types are checked in order (job, then quotation, then invoice) and the first
        // match wins. An ID matching none of them gives an empty list.
        return when {
            AscoraApp.jobApi.getJob(entityID) != null -> AscoraApp.jobLabourApi.getJobLabourItems(from, to, entityID)
            AscoraApp.quotationApi.getQuotation(entityID) != null -> AscoraApp.quotationLabourApi.getQuotationLabourItems(from, to, entityID)
            AscoraApp.invoiceApi.getInvoice(entityID) != null -> AscoraApp.invoiceLabourApi.getInvoiceLabourItems(from, to, entityID)
            else -> listOf()
        }
    }
}
