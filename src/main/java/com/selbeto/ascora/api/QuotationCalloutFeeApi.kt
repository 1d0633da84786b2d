/*
 * Manages the callout fees attached to quotations, using the DAO session for reads and writes.
 * Reads return only non-archived fees for one quotation, sorted by name, and feed the date filter
 * and the totals. New fees come from a catalogue fee priced through the billing customer's price
 * level, or from a job template. They can also be copied, or converted to job fees. Each write
 * stamps the current user and local modified time, and saves either at once or as an insert queued
 * on a UnitOfWork. Removal is a soft archive followed by an update.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import com.selbeto.ascora.ascobjects.PriceLevelType
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CalloutFee
import com.db.entities.Customer
import com.db.entities.EntityPriceLevel
import com.db.entities.JobCalloutFee
import com.db.entities.JobTemplateCalloutFee
import com.db.entities.PriceLevel
import com.db.entities.QuotationCalloutFee
import com.db.entities.QuotationCalloutFeeDao
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.util.Date
import java.util.LinkedList

class QuotationCalloutFeeApi {

    fun getQuotationCallOutFees(from: Date?, to: Date?, quotationID: String?): List<AscCalloutFeeCalc> {
        // Returns an empty list when there is no quotation ID, or when both dates are missing; one
        // date alone is enough.
        if (quotationID == null || from == null && to == null) return emptyList()
        val calloutFeeCalcList = LinkedList(getQuotationCalloutFees(quotationID))
        val filteredList = LinkedList<AscCalloutFeeCalc>()

        // When only one date is given, both bounds come from it, so the window is that single day.
        // For example, from set to mid-afternoon on some day and to null gives the start to the
        // end of that same day.
        val filterBeforeDate = AscUtils.getStartOfDate(from ?: to ?: Date())
        val filterAfterDate = AscUtils.getEndOfDate(to ?: from)

        for (listItem in calloutFeeCalcList) {
            val entryDate = listItem.createdOn
            // Uses strict after/before comparisons, so a fee created exactly on a boundary instant
            // is dropped. A fee with a null createdOn is always dropped.
            if (
                    entryDate != null
                    && entryDate.after(filterBeforeDate)
                    && entryDate.before(filterAfterDate)
            ) {
                filteredList.add(listItem)
            }
        }
        return filteredList
    }

    /**
     * stamp the modification details and save the given callout fee
     */
    fun saveQuotationCalloutFee(calloutFee: QuotationCalloutFee) {
        // set the lastModifiedBy
        calloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        calloutFee.localModifiedOn = Date()

        // save the calloutFee
        val daoSession = AscoraApp.getDaoSession()
        // insertOrReplace covers both new fees and existing rows with the same key, so this serves
        // callers that create and callers that edit.
        daoSession.quotationCalloutFeeDao.insertOrReplace(calloutFee)
    }

    fun getQuotationCalloutFee(quotationCalloutFeeID: String): QuotationCalloutFee? {
        val daoSession = AscoraApp.getDaoSession()
        // Looks up by primary key and returns null when no row has that ID; archived fees are
        // still returned here.
        return daoSession.quotationCalloutFeeDao.load(quotationCalloutFeeID)
    }

    fun getQuotationCalloutFees(quotationID: String): List<QuotationCalloutFee> {
        val daoSession = AscoraApp.getDaoSession()
        // Archived fees are excluded, so they drop out of the date filter and of both total
        // methods that call this.
        return daoSession.quotationCalloutFeeDao
            .queryBuilder()
            .where(
                QuotationCalloutFeeDao.Properties.QuotationID.eq(quotationID),
                QuotationCalloutFeeDao.Properties.Archived.eq(false)
            )
            .orderAsc(QuotationCalloutFeeDao.Properties.Name)
            .list()
    }

    /**
     * Get total call out fees.
     *
     * @param quotationID the quotation ID.
     * @param includeTax  include tax.
     * @return total call out fee.
     */
    fun getTotalQuotationCalloutFee(quotationID: String?, includeTax: Boolean): String {
        // The lookup runs before the null check on quotationID, and its result decides the branch
        // below.
        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationID)
        return if (quotationID == null || quotation == null) {
            // A null ID or an unknown quotation yields zero, formatted with the same six-decimal
            // format as the plain total.
            AscCalc.FMT_6_DEC_PLACE.format(ZERO)
        } else if (quotation.isSection || quotation.isStage) {
            // Section and stage quotations are totalled through the section API rather than from
            // their own fee rows.
            getTotalCalloutForSections(quotationID, includeTax)
        } else {
            getTotalCalloutFee(quotationID, includeTax)
        }
    }

    /**
     * get total call out fee and populate into the
     * [TotalAmount]
     *
     * @param quotationID the quotation ID
     */
    fun getTotalQuotationCalloutFee(quotationID: String): TotalAmount {
        // fetch all the call out fee for the given quotation
        val calloutFees = getQuotationCalloutFees(quotationID)
        val totalAmount = TotalAmount()
        for (calloutFee in calloutFees) {
            // Ex-tax amounts and tax are accumulated separately per fee, so the TotalAmount keeps
            // both parts.
            totalAmount.addTotalAmountExTax(
                AscDecimal(
                    calloutFee.totalAmountExTax
                )
            )
            totalAmount.addTotalTax(
                AscDecimal(
                    calloutFee.totalTax
                )
            )
        }
        return totalAmount
    }

    /**
     * copy the given callout fee to the given job.
     *
     * @param from   callout fee.
     * @param jobID  job ID.
     * @param unitOfWork the unit of work to action
     */
    fun copyCalloutFee(from: QuotationCalloutFee, jobID: String, unitOfWork: UnitOfWork?) {
        // The copy gets a new ID and new created/archived fields from the default. Only the
        // amounts, tax flag, included minutes and name come from the source fee.
        val calloutFee = createDefaultQuotationCalloutFee()
        // The new row's quotationID is set to the given jobID argument.
        calloutFee.quotationID = jobID
        calloutFee.amountExTax = from.amountExTax
        calloutFee.totalTax = from.totalTax
        calloutFee.isTaxable = from.isTaxable
        calloutFee.minutesIncluded = from.minutesIncluded
        calloutFee.name = from.name
        // set the lastModifiedBy
        calloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        calloutFee.localModifiedOn = Date()
        // With a unit of work the insert is only queued and nothing is written yet; without one
        // the fee is saved straight away.
        if (unitOfWork != null) {
            unitOfWork.addToWork(calloutFee, UnitOfWork.WorkType.INSERT)
        } else {
            saveQuotationCalloutFee(calloutFee)
        }
    }

    /**
     * Convert Quotation Call Out to Job Call Out.
     *
     * @param quoteCallOut Quotation Call Out.
     * @param jobID        the jobID.
     * @return Job Call Out.
     */
    fun convertToJobCallout(quoteCallOut: QuotationCalloutFee, jobID: String?): JobCalloutFee {
        // Builds the job fee in memory only; nothing is saved here, so the caller must persist it.
        // isInvoiced is always reset to false.
        val calloutFee = AscoraApp.getJobCalloutFeeApi().createDefaultJobCalloutFee()
        calloutFee.let {
            it.amountExTax = quoteCallOut.amountExTax
            it.totalTax = quoteCallOut.totalTax
            it.isInvoiced = false
            it.setIsTaxable(quoteCallOut.isTaxable)
            it.minutesIncluded = quoteCallOut.minutesIncluded
            it.name = quoteCallOut.name
            it.jobID = jobID
            // set the last modified by who and date
            it.lastModifiedByUser = AscoraApp.getOrLoadUserId()
            it.localModifiedOn = Date()
        }
        return calloutFee
    }

    /**
     * The ex-tax price is resolved through the price level of the quotation's billing customer.
     * Tax is then derived from that resolved amount. The fee is saved immediately, with no unit of
     * work.
     */
    fun addQuotationCalloutFee(calloutFee: CalloutFee, quotationID: String): QuotationCalloutFee {
        val quotationCalloutFee = createDefaultQuotationCalloutFee()
        quotationCalloutFee.quotationID = quotationID
        quotationCalloutFee.isTaxable = calloutFee.isTaxable
        quotationCalloutFee.minutesIncluded = calloutFee.minutesIncluded
        quotationCalloutFee.name = calloutFee.name
        // stripTrailingZeros turns a resolved value such as "12.500000" into "12.5" before it is
        // stored.
        quotationCalloutFee.amountExTax = AscDecimal(getPriceLevelValueForType(quotationID, calloutFee))
            .stripTrailingZeros().toPlainString()

        // calculate total tax
        val totalTax = AscCalc.countTotalTax(quotationCalloutFee.amountExTax, calloutFee.isTaxable)

        // set the total tax
        quotationCalloutFee.totalTax = totalTax.stripTrailingZeros().toPlainString()
        saveQuotationCalloutFee(quotationCalloutFee)
        return quotationCalloutFee
    }

    /**
     * Copies the template's stored amounts and tax as they are, with no price-level recalculation,
     * unlike the catalogue overload above.
     */
    fun addQuotationCalloutFee(calloutFee: JobTemplateCalloutFee, quotationID: String, unitOfWork: UnitOfWork?) {
        val quotationCalloutFee = createDefaultQuotationCalloutFee()
        quotationCalloutFee.quotationID = quotationID
        quotationCalloutFee.amountExTax = calloutFee.amountExTax
        quotationCalloutFee.totalTax = calloutFee.totalTax
        // set the lastModifiedBy
        quotationCalloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        quotationCalloutFee.localModifiedOn = Date()

        quotationCalloutFee.isTaxable = calloutFee.isTaxable
        quotationCalloutFee.minutesIncluded = calloutFee.minutesIncluded
        quotationCalloutFee.name = calloutFee.name

        // set the lastModifiedBy
        quotationCalloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        quotationCalloutFee.localModifiedOn = Date()
        if (unitOfWork != null) {
            unitOfWork.addToWork(quotationCalloutFee, UnitOfWork.WorkType.INSERT)
        } else {
            saveQuotationCalloutFee(quotationCalloutFee)
        }
    }

    /**
     * Sets the archive flags in memory only; the fee stays active in storage until the caller
     * updates it.
     */
    fun archiveQuotationCalloutFee(calloutFee: QuotationCalloutFee) {
        calloutFee.archived = true
        calloutFee.archivedOn = Date()
    }

    fun updateQuotationCalloutFee(calloutFee: QuotationCalloutFee) {
        // set the lastModifiedBy
        calloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        calloutFee.localModifiedOn = Date()
        // save the calloutFee
        val daoSession = AscoraApp.getDaoSession()
        daoSession.quotationCalloutFeeDao.update(calloutFee)
    }

    fun removeQuotationCalloutFees(quoteCalloutFees: List<QuotationCalloutFee>) {
        for (calloutFee in quoteCalloutFees) {
            archiveQuotationCalloutFee(calloutFee)
            // Archiving must come before the update, or the flags would not be written and the fee
            // would still appear in the queries above.
            updateQuotationCalloutFee(calloutFee)
        }
    }

    /**
     * Every new fee starts with a fresh UUID, not archived, and created and modified now by the
     * current user.
     */
    private fun createDefaultQuotationCalloutFee(): QuotationCalloutFee {
        val quoteCalloutFee = QuotationCalloutFee(UUIDGenerator.generate())
        quoteCalloutFee.archived = false
        quoteCalloutFee.archivedOn = null
        quoteCalloutFee.createdOn = Date()
        quoteCalloutFee.createdBy = AscoraApp.getOrLoadUserId()
        quoteCalloutFee.localModifiedOn = Date()
        quoteCalloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        return quoteCalloutFee
    }

    private fun getTotalCalloutForSections(quotationID: String, includeTax: Boolean): String {
        // get the callout total across the quotation's sections
        val result = AscoraApp.getSectionApi().getTotalQuotationCallOutValue(quotationID)
        // includeTax picks the inc-tax total from the section result; otherwise the ex-tax total
        // is returned.
        return if (includeTax) {
            result.totalAmountIncTax
                .toPlainString()
        } else {
            result.totalAmountExTax
                .toPlainString()
        }
    }

    private fun getTotalCalloutFee(quotationID: String, includeTax: Boolean): String {
        // fetch all the call out fee for the given quotation
        val calloutFees = getQuotationCalloutFees(quotationID)

        var runningTotal = ZERO
        for (calloutFee in calloutFees) {
            // With tax included, taxable fees add their inc-tax total and other fees add only
            // their ex-tax amount. A null isTaxable counts as not taxable. Example: a taxable fee
            // of 100 ex and 110 inc, plus a non-taxable fee of 50, gives 160 with tax and 150
            // without.
            runningTotal = if (includeTax) {
                if (calloutFee.isTaxable == true)
                    runningTotal.add(calloutFee.totalAmountIncTax)
                else
                    runningTotal.add(AscDecimal(calloutFee.amountExTax))
            } else {
                runningTotal.add(AscDecimal(calloutFee.amountExTax))
            }
        }
        return AscCalc.FMT_6_DEC_PLACE.format(runningTotal)
    }

    private fun getBasicPricingLevelValues(calloutFee: CalloutFee): String {
        // The base price is the catalogue fee's ex-tax amount with trailing zeros stripped, and it
        // is the fallback for every pricing path.
        return AscDecimal(calloutFee.amountExTax).stripTrailingZeros().toPlainString()
    }

    /**
     * The same ID is looked up as both a job and a quotation; when both exist, the job's billing
     * customer is used.
     */
    private fun getPriceLevelValueForType(entityID: String, calloutFee: CalloutFee): String {
        val job = AscoraApp.getJobApi().getJob(entityID)
        val quotation = AscoraApp.getQuotationApi().getQuotation(entityID)
        if (job == null && quotation == null) return getBasicPricingLevelValues(calloutFee)
        var customer: Customer?
        if (job != null) {
            customer = AscoraApp.getCustomerApi().getCustomer(job.billingCustomerID)
        } else {
            customer = AscoraApp.getCustomerApi().getCustomer(quotation?.billingCustomerID)
        }
        // If the customer, or later the price level, is missing, the base price is used. A
        // fee-specific entity price level takes priority over the general level.
        if (customer == null) return getBasicPricingLevelValues(calloutFee)
        val priceLevel = AscoraApp.getPriceLevelApi().getPriceLevel(customer.priceLevelID)
        return if (priceLevel != null) {
            val entityPriceLevel = AscoraApp.getPriceLevelApi().getEntityPriceLevel(calloutFee.calloutFeeID, priceLevel.priceLevelID)
            if (entityPriceLevel != null) {
                getEntityPriceLevelValueFromCallOut(entityPriceLevel, calloutFee)
            } else {
                getPriceLevelValueFromRole(calloutFee, priceLevel)
            }
        } else {
            getBasicPricingLevelValues(calloutFee)
        }    }

    /**
     * A blank markup means a fixed unitPriceExTax. Otherwise a discount type lowers amountExTax by
     * markup percent, and any other type raises costExTax by markup percent. Example: amount 200
     * with a 10 discount gives 180; cost 100 with a 25 markup gives 125.
     */
    private fun getEntityPriceLevelValueFromCallOut(entityPriceLevel: EntityPriceLevel, calloutFee: CalloutFee): String {
        return try {
            // A null priceLevelType is passed to fromInt as 0.
            val priceLevelType = PriceLevelType.fromInt(entityPriceLevel.priceLevelType ?: 0)
            if (AscUtils.isBlank(entityPriceLevel.markup)) {
                AscDecimal(entityPriceLevel.unitPriceExTax).stripTrailingZeros().toPlainString()
            } else {
                if (priceLevelType == PriceLevelType.Discount) {
                    val amount = AscDecimal(calloutFee.amountExTax)
                    val percentage = AscDecimal(entityPriceLevel.markup).divide(BigDecimal(100))
                    val markupAmount = amount.multiply(percentage)
                    amount.subtract(markupAmount).stripTrailingZeros().toPlainString()
                } else {
                    val amount = AscDecimal(calloutFee.costExTax)
                    val percentage = AscDecimal(entityPriceLevel.markup).divide(BigDecimal(100))
                    val markupAmount = amount.multiply(percentage)
                    amount.add(markupAmount).stripTrailingZeros().toPlainString()
                }
            }
        } catch (e : Exception) {
            getBasicPricingLevelValues(calloutFee)
        }
    }

    /**
     * Follows the same discount/markup rules as above, but has no fixed-price branch, and formats
     * to six decimal places instead of stripping zeros. Example: cost 80 with a 50 markup gives
     * 120 in six-decimal form.
     */
    private fun getPriceLevelValueFromRole(calloutFee: CalloutFee, priceLevel: PriceLevel): String {
        return try {
            val priceLevelType = PriceLevelType.fromInt(priceLevel.priceLevelType ?: 0)
            if (priceLevelType == PriceLevelType.Discount) {
                val amount = AscDecimal(calloutFee.amountExTax)
                val percentage = AscDecimal(priceLevel.markup).divide(BigDecimal(100))
                val markupAmount = amount.multiply(percentage)
                val newAmount = amount.subtract(markupAmount)
                AscCalc.FMT_6_DEC_PLACE.format(newAmount)
            } else {
                val amount = AscDecimal(calloutFee.costExTax)
                val percentage = AscDecimal(priceLevel.markup).divide(BigDecimal(100))
                val markupAmount = amount.multiply(percentage)
                val newAmount = amount.add(markupAmount)
                AscCalc.FMT_6_DEC_PLACE.format(newAmount)
            }
        } catch (e : Exception) {
            getBasicPricingLevelValues(calloutFee)
        }
    }

}
