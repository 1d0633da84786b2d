/*
 * Manages the callout fees attached to jobs: reading them from the local database, creating them
 * from a catalogue fee, a template or another fee, archiving them, and totalling their amounts.
 * Direct writes go through saveJobCallOutFee or updateJobCallOutFee, which stamp the current user
 * and local modification time before the DAO call, while copies and template adds can instead
 * queue an insert on a UnitOfWork. Each new row starts from createDefaultJobCalloutFee. Catalogue
 * fees are priced through the billing customer's price level and fall back to the fee's own ex-tax
 * amount when any link is missing or the calculation throws. Lists and totals only ever see rows
 * not archived.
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
import com.db.entities.DaoSession
import com.db.entities.EntityPriceLevel
import com.db.entities.Job
import com.db.entities.JobCalloutFee
import com.db.entities.JobCalloutFeeDao
import com.db.entities.JobTemplateCalloutFee
import com.db.entities.PriceLevel
import com.db.entities.Quotation

import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList

/**
 * Holds no fields; every method fetches the DaoSession from AscoraApp on each call.
 */
class JobCalloutFeeApi {
    /**
     * Returns the job's unarchived fees created within the day range; a null job ID, or both
     * bounds null, gives an empty list without touching the database.
     */
    fun getJobCallOutFees(from: Date?, to: Date?, jobID: String?): List<AscCalloutFeeCalc> {
        return if (jobID == null || (from == null && to == null)) {
            emptyList()
        } else {
            val callOutFees = getJobCallOutFees(jobID)
            val filtered: MutableList<AscCalloutFeeCalc> = LinkedList()
            // A missing bound falls back to the other one, so a single date covers that whole day
            val fromFmt = AscUtils.getStartOfDate(from ?: to ?: Date())
            val toFmt = AscUtils.getEndOfDate(to ?: from)
            for (jobCallOutFee in callOutFees) {
                val createdOn: Date? = jobCallOutFee.createdOn
                // after and before are strict, so a fee stamped exactly at a boundary instant is
                // left out, as is any fee with no createdOn.
                if (createdOn != null &&
                    createdOn.after(fromFmt) &&
                    createdOn.before(toFmt)
                ) {
                    filtered.add(jobCallOutFee)
                }
            }
            filtered
        }
    }

    /**
     * insertOrReplace means a fee whose ID already exists overwrites that row instead of failing.
     */
    fun saveJobCallOutFee(callOutFee: JobCalloutFee) {
        callOutFee.setLastModifiedByUser(AscoraApp.getOrLoadUserId())
        callOutFee.setLocalModifiedOn(
            Date()
        )
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        daoSession.jobCalloutFeeDao.insertOrReplace(callOutFee)
    }

    /**
     * Unlike saveJobCallOutFee this only updates and never inserts, so the fee should already be
     * stored.
     */
    fun updateJobCallOutFee(callOutFee: JobCalloutFee) {
        callOutFee.setLastModifiedByUser(AscoraApp.getOrLoadUserId())
        callOutFee.setLocalModifiedOn(
            Date()
        )
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        daoSession.jobCalloutFeeDao.update(callOutFee)
    }

    /**
     * A plain primary-key load: returns null when absent and does not filter out archived rows.
     */
    fun getJobCallOutFee(jobCallOutFeeID: String): JobCalloutFee? {
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        return daoSession.jobCalloutFeeDao.load(jobCallOutFeeID)
    }

    /**
     * Archived fees are excluded and results come sorted by name ascending; every list, filter and
     * total in this class builds on this query.
     */
    fun getJobCallOutFees(jobID: String): List<JobCalloutFee> {
        val daoSession: DaoSession = AscoraApp.getDaoSession()
        return daoSession.jobCalloutFeeDao.queryBuilder()
            .where(
                JobCalloutFeeDao.Properties.JobID.eq(jobID),
                JobCalloutFeeDao.Properties.Archived.eq(false)
            )
            .orderAsc(JobCalloutFeeDao.Properties.Name)
            .list()
    }

    /**
     * An unknown ID is silently ignored; otherwise the flag change is persisted with fresh user
     * and time stamps.
     */
    fun updateJobCalloutFeeInvoiced(callOutFeeID: String, invoiced: Boolean) {
        val jobCallOutFee: JobCalloutFee? = getJobCallOutFee(callOutFeeID)
        if (jobCallOutFee != null) {
            jobCallOutFee.setIsInvoiced(invoiced)
            updateJobCallOutFee(jobCallOutFee)
        }
    }

    /**
     * Returns "0" for a null ID or unknown job; sections and stages are totalled by the section
     * API, any other job from its own fees.
     */
    fun getTotalJobCalloutFee(jobID: String?, includeTax: Boolean): String {
        val jobApi = AscoraApp.getJobApi()
        val job = jobApi.getJob(jobID)
        return if (jobID == null || job == null) {
            "0"
        } else if (job.isSection() || job.isStage()) {
            getTotalCalloutForSections(jobID, includeTax)
        } else {
            getJobCalloutFeeTotalValue(jobID, includeTax)
        }
    }

    /**
     * Receives the job ID from getTotalJobCalloutFee despite the parameter name.
     */
    private fun getTotalCalloutForSections(quotationID: String?, includeTax: Boolean): String {
        val sectionApi = AscoraApp.getSectionApi()
        var callOutAmountFmt = ""
        val totalJobCallOutValue = sectionApi.getTotalJobCallOutValue(quotationID)
        if (includeTax) {
            // stripTrailingZeros with toPlainString turns, for example, 12.500 into "12.5" and
            // 100.00 into "100" rather than scientific notation.
            callOutAmountFmt = totalJobCallOutValue.getTotalAmountIncTax().stripTrailingZeros()
                .toPlainString()
        } else {
            callOutAmountFmt = totalJobCallOutValue.getTotalAmountExTax().stripTrailingZeros()
                .toPlainString()
        }
        return callOutAmountFmt
    }

    /**
     * Only taxable fees contribute tax: a taxable fee of 100 ex-tax with 10 tax plus a non-taxable
     * fee of 50 with 5 stored tax sums to 150 ex-tax and 10 tax.
     */
    fun getJobCalloutFeeTotalValue(jobID: String, includeTax: Boolean): String {
        val jobCallOutFees: List<JobCalloutFee> = getJobCallOutFees(jobID)
        var totalAmount: TotalAmount = TotalAmount()
        var totalAmountFmt = ""
        for (jobCallOutFee: JobCalloutFee in jobCallOutFees) {
            val jobCallOut: TotalAmount = TotalAmount()
            jobCallOut.setTotalAmountExTax(
                AscDecimal(jobCallOutFee.getTotalAmountExTax())
            )
            if (jobCallOutFee.isTaxable()) {
                jobCallOut.setTotalTax(AscDecimal(jobCallOutFee.getTotalTax()))
            }
            // The running total is whatever add returns, so the result must be reassigned here.
            totalAmount = totalAmount.add(jobCallOut)
        }
        if (includeTax) {
            totalAmountFmt = totalAmount.getTotalAmountIncTax().stripTrailingZeros()
                .toPlainString()
        } else {
            totalAmountFmt = totalAmount.getTotalAmountExTax().stripTrailingZeros()
                .toPlainString()
        }
        return totalAmountFmt
    }

    /**
     * Unformatted counterpart of the String-returning overload, accumulating in place with the add
     * methods and applying the same taxable rule.
     */
    fun getTotalJobCalloutFee(jobID: String): TotalAmount {
        val jobCallOutFees: List<JobCalloutFee> = getJobCallOutFees(jobID)
        val totalAmount: TotalAmount = TotalAmount()
        for (jobCallOutFee: JobCalloutFee in jobCallOutFees) {
            totalAmount.addTotalAmountExTax(
                AscDecimal(jobCallOutFee.getTotalAmountExTax())
            )
            if (jobCallOutFee.isTaxable()) {
                totalAmount.addTotalTax(AscDecimal(jobCallOutFee.getTotalTax()))
            }
        }
        return totalAmount
    }

    /**
     * Copies amount, tax, taxable flag, minutes and name only; the copy gets a new ID, creation
     * stamp and default unarchived, uninvoiced state.
     */
    fun copyCallOutFee(from: JobCalloutFee, jobID: String, unitOfWork: UnitOfWork?) {
        val jobCallOutFee: JobCalloutFee = createDefaultJobCalloutFee()
        jobCallOutFee.setJobID(jobID)
        jobCallOutFee.setAmountExTax(from.getAmountExTax())
        jobCallOutFee.setTotalTax(from.getTotalTax())
        jobCallOutFee.setIsTaxable(from.isTaxable())
        jobCallOutFee.setMinutesIncluded(from.getMinutesIncluded())
        jobCallOutFee.setName(from.getName())
        jobCallOutFee.setLastModifiedByUser(AscoraApp.getOrLoadUserId())
        jobCallOutFee.setLocalModifiedOn(Date())
        // With a unit of work the insert is only queued there instead of being written now.
        if (unitOfWork != null) {
            unitOfWork.addToWork(jobCallOutFee, UnitOfWork.WorkType.INSERT)
        } else {
            saveJobCallOutFee(jobCallOutFee)
        }
    }

    /**
     * Prices the catalogue fee for this job, derives tax from that price, and saves at once with
     * no unit-of-work option.
     */
    fun addJobCallOutFee(callOutFee: CalloutFee, jobID: String): JobCalloutFee {
        val jobCallOutFee: JobCalloutFee = createDefaultJobCalloutFee()
        jobCallOutFee.setJobID(jobID)
        jobCallOutFee.setIsTaxable(callOutFee.getIsTaxable())
        jobCallOutFee.setMinutesIncluded(callOutFee.getMinutesIncluded())
        jobCallOutFee.setName(callOutFee.getName())
        // Re-parsing and stripping trailing zeros normalises whichever string form the chosen
        // pricing path produced before it is stored.
        jobCallOutFee.setAmountExTax(
            AscDecimal(getPriceLevelValueForType(jobID, callOutFee)).stripTrailingZeros()
                .toPlainString()
        )
        // Tax is computed from the just-stored price string, so the amount must be set first.
        jobCallOutFee.setTotalTax(
            AscCalc.countTotalTax(jobCallOutFee.getAmountExTax(), callOutFee.getIsTaxable())
                .stripTrailingZeros().toPlainString()
        )
        saveJobCallOutFee(jobCallOutFee)
        return jobCallOutFee
    }

    private fun getBasicPricingLevelValues(calloutFee: CalloutFee): String {
        return AscDecimal(calloutFee.getAmountExTax()).stripTrailingZeros().toPlainString()
    }

    // Price comes from the billing customer's price level, falling back to the fee's own amount
    private fun getPriceLevelValueForType(entityID: String?, calloutFee: CalloutFee): String {
        // The ID is tried both as a job and as a quotation; when both match, the job's billing
        // customer wins.
        val jobApi: JobApi = AscoraApp.getJobApi()
        val job: Job? = jobApi.getJob(entityID)
        val quotationApi: QuotationApi = AscoraApp.getQuotationApi()
        val quotation: Quotation? = quotationApi.getQuotation(entityID)
        if (job == null && quotation == null) {
            return getBasicPricingLevelValues(calloutFee)
        }
        var customer: Customer? = null
        if (job != null) {
            customer = AscoraApp.getCustomerApi().getCustomer(job.getBillingCustomerID())
        } else {
            customer = AscoraApp.getCustomerApi().getCustomer(quotation?.getBillingCustomerID())
        }
        if (customer == null) {
            return getBasicPricingLevelValues(calloutFee)
        }
        // A customer with no resolvable price level keeps the fee's base amount.
        var priceLevel: PriceLevel? = AscoraApp.getPriceLevelApi().getPriceLevel(customer.getPriceLevelID())
        if (priceLevel != null) {
            var entityPriceLevel: EntityPriceLevel? =
                AscoraApp.getPriceLevelApi().getEntityPriceLevel(
                    calloutFee.getCalloutFeeID(),
                    priceLevel.getPriceLevelID()
                )
            // With no fee-specific entry in the level, the level's own markup and type are applied
            // instead.
            if (entityPriceLevel == null) {
                return getPriceLevelValueFromRole(calloutFee, priceLevel)
            } else return getEntityPriceLevelValueFromCallOut(entityPriceLevel, calloutFee)
        }
        return getBasicPricingLevelValues(calloutFee)
    }

    /**
     * Discount levels take markup percent off the sale amount, e.g. amount 200 at markup 10 gives
     * 180; every other type adds markup percent to the cost, e.g. cost 100 at markup 25 gives 125.
     * A null level type counts as 0, and any exception while computing returns the base amount.
     */
    private fun getPriceLevelValueFromRole(
        calloutFee: CalloutFee,
        priceLevel: PriceLevel
    ): String {
        try {
            val newPrice: BigDecimal
            if (PriceLevelType.fromInt(priceLevel.getPriceLevelType() ?: 0) ==
                PriceLevelType.Discount
            ) {
                newPrice =
                    AscDecimal(calloutFee.getAmountExTax())
                        .subtract(
                            AscDecimal(calloutFee.getAmountExTax()).multiply(
                                AscDecimal(priceLevel.markup)
                                    .divide(BigDecimal(100))
                            )
                        )
            } else {
                newPrice = AscDecimal(calloutFee.getCostExTax())
                    .add(
                        AscDecimal(calloutFee.getCostExTax()).multiply(
                            AscDecimal(priceLevel.markup)
                                .divide(BigDecimal(100))
                        )
                    )
            }
            // Formats with AscCalc.FMT_6_DEC_PLACE rather than stripping zeros; addJobCallOutFee
            // normalises the result afterwards.
            return AscCalc.FMT_6_DEC_PLACE.format(newPrice)
        } catch (e: Exception) {
            return getBasicPricingLevelValues(calloutFee)
        }
    }

    /**
     * Same discount and markup formulas as getPriceLevelValueFromRole, but using the fee-specific
     * entry's markup and type.
     */
    private fun getEntityPriceLevelValueFromCallOut(
        entityPriceLevel: EntityPriceLevel,
        callOutFee: CalloutFee
    ): String {
        try {
            // Without a markup the entity's fixed unit price applies
            if (entityPriceLevel.markup == null || entityPriceLevel.markup
                    ?.isBlank() == true
            ) {
                return AscDecimal(entityPriceLevel.unitPriceExTax).stripTrailingZeros()
                    .toPlainString()
            }
            // For instance, a discount entry with markup 15 on an amount of 80 yields 80 - 12 =
            // 68.
            val newPrice: BigDecimal =
                if (PriceLevelType.fromInt(entityPriceLevel.getPriceLevelType() ?: 0) ==
                    PriceLevelType.Discount
                ) {
                    AscDecimal(callOutFee.getAmountExTax())
                        .subtract(
                            AscDecimal(callOutFee.getAmountExTax()).multiply(
                                AscDecimal(entityPriceLevel.markup)
                                    .divide(BigDecimal(100))
                            )
                        )
                } else {
                    AscDecimal(callOutFee.getCostExTax())
                        .add(
                            AscDecimal(callOutFee.getCostExTax()).multiply(
                                AscDecimal(entityPriceLevel.markup)
                                    .divide(BigDecimal(100))
                            )
                        )
                }
            return AscCalc.FMT_6_DEC_PLACE.format(newPrice)
        } catch (e: java.lang.Exception) {
            return getBasicPricingLevelValues(callOutFee)
        }
    }

    /**
     * Same field copy and insert choice as copyCallOutFee, with the template as the source.
     */
    fun addJobCallOutFeeFromTemplate(
        template: JobTemplateCalloutFee,
        jobID: String,
        unitOfWork: UnitOfWork?
    ) {
        val jobCallOutFee: JobCalloutFee = createDefaultJobCalloutFee()
        jobCallOutFee.setJobID(jobID)
        jobCallOutFee.setAmountExTax(template.getAmountExTax())
        jobCallOutFee.setTotalTax(template.getTotalTax())
        jobCallOutFee.setIsTaxable(template.getIsTaxable())
        jobCallOutFee.setMinutesIncluded(template.getMinutesIncluded())
        jobCallOutFee.setName(template.getName())
        jobCallOutFee.setLastModifiedByUser(AscoraApp.getOrLoadUserId())
        jobCallOutFee.setLocalModifiedOn(Date())
        if (unitOfWork != null) {
            unitOfWork.addToWork(jobCallOutFee, UnitOfWork.WorkType.INSERT)
        } else {
            saveJobCallOutFee(jobCallOutFee)
        }
    }

    /**
     * Soft-deletes each fee and persists it, after which getJobCallOutFees and the totals no
     * longer include it.
     */
    fun removeJobCalloutFees(jobCallOutFees: List<JobCalloutFee>) {
        for (jobCallOutFee: JobCalloutFee in jobCallOutFees) {
            archiveJobCallOutFee(jobCallOutFee)
            updateJobCallOutFee(jobCallOutFee)
        }
    }

    /**
     * Only changes the object in memory; callers must persist it, as removeJobCalloutFees does.
     */
    fun archiveJobCallOutFee(jobCallOutFee: JobCalloutFee) {
        jobCallOutFee.setArchived(true)
        jobCallOutFee.setArchivedOn(Date())
    }

    /**
     * Same summing rule as getTotalJobCalloutFee(String), reading amounts through the property
     * accessors.
     */
    fun getTotalJobCallOutFee(jobID: String): TotalAmount {
        val totalAmount = TotalAmount()
        for (jobCallOutFee in getJobCallOutFees(jobID)) {
            totalAmount.addTotalAmountExTax(
                AscDecimal(jobCallOutFee.totalAmountExTax)
            )
            if (jobCallOutFee.isTaxable()) {
                totalAmount.addTotalTax(AscDecimal(jobCallOutFee.totalTax))
            }
        }
        return totalAmount
    }

    /**
     * Gives a fresh UUID with unarchived, uninvoiced state, marks it synced with the server, and
     * stamps creator and modifier as the current user.
     */
    fun createDefaultJobCalloutFee(): JobCalloutFee {
        val jobCalloutFee = JobCalloutFee(UUIDGenerator.generate())
        jobCalloutFee.archived = false
        jobCalloutFee.archivedOn = null
        jobCalloutFee.setIsInvoiced(false)
        jobCalloutFee.createdOn = Date()
        jobCalloutFee.createdBy = AscoraApp.getOrLoadUserId()
        jobCalloutFee.setIsSyncedWithServer(true)
        jobCalloutFee.localModifiedOn = Date()
        jobCalloutFee.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        return jobCalloutFee
    }
}
