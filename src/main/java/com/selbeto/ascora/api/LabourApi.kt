package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import java.util.Date

class LabourApi {

    /**
     * The first entity type that resolves the ID wins: job, then quotation, then invoice. An
     * unknown ID gives an empty list.
     */
    fun getLabourItems(from: Date?, to: Date?, entityID: String?): List<AscLabourItemCalc> {
        return when {
            AscoraApp.getJobApi().getJob(entityID) != null -> AscoraApp.getJobLabourApi().getJobLabourItems(from, to, entityID)
            AscoraApp.getQuotationApi().getQuotation(entityID) != null -> AscoraApp.getQuotationLabourApi().getQuotationLabourItems(from, to, entityID)
            AscoraApp.getInvoiceApi().getInvoice(entityID) != null -> AscoraApp.getInvoiceLabourApi().getInvoiceLabourItems(from, to, entityID)
            else -> listOf()
        }
    }
}
