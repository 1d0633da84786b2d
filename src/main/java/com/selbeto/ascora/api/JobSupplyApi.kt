/*
 * Creates, copies, saves and totals the supply lines attached to a job, storing them through the
 * app's DAO session. New lines are built from a catalogue Supply by createJobSupply. That method
 * takes its sell price from the job's pricing level and places each line after the job's current
 * highest display order. Methods that change quantities or add several lines at once also ask the
 * job API to recompute job totals. The single-line add and the plain save or update methods leave
 * totals to the caller. Totals combine non-archived supply lines with the job's kits.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.IAscSupply
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobSupply
import com.db.entities.JobSupplyDao
import com.db.entities.Supply

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

class JobSupplyApi {

    /**
     * Gives the new line the next display order for the job. With a unit of work the insert is
     * only queued, so nothing is stored until that work runs. Without one it is written at once
     * with insertOrReplace. Unlike addJobSupplies, this copies no photos and does not recompute
     * job totals.
     */
    fun addJobSupply(item: Supply, jobID: String, unitOfWork: UnitOfWork?): JobSupply {

        val order = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID)
        val jobSupply = createJobSupply(item, jobID, order)

        if (unitOfWork != null) {
            unitOfWork.addToWork(jobSupply, UnitOfWork.WorkType.INSERT)
        } else {
            val daoSession = AscoraApp.getDaoSession()
            daoSession.jobSupplyDao.insertOrReplace(jobSupply)
        }

        return jobSupply
    }

    /**
     * Copies the editable and priced fields onto an existing line. Identity, jobID, creation
     * fields, sourceSupplyID, isInvoiced and archivedOn are left as they were on the target. The
     * target is always un-archived and stamped as modified by the current user. Nothing is saved
     * here.
     */
    fun copyJobSupply(to: JobSupply, from: JobSupply) {

        to.archived = false
        to.categoryID = from.categoryID
        to.displayOrder = from.displayOrder
        to.isFavourite = from.isFavourite
        to.setIsTaxable(from.isTaxable())
        to.quantity = from.quantity
        to.markup = from.markup
        to.supplierID = from.supplierID
        to.totalAmountExTax = from.totalAmountExTax
        to.totalTax = from.totalTax
        to.partNumber = from.partNumber
        to.setMustBeOrdered(from.mustBeOrdered())
        to.unitCostExTax = from.unitCostExTax
        to.unitSellPriceExTax = from.unitSellPriceExTax
        to.unitOfMeasureID = from.unitOfMeasureID
        to.supplyDescription = from.supplyDescription
        to.annotation = from.annotation
        to.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        to.localModifiedOn = Date()

    }

    /**
     * Display orders run on from the job's next value; for example, if that is 5, three supplies
     * get 5, 6 and 7. Each supply's photos are duplicated onto its new line before any line is
     * stored.
     */
    fun addJobSupplies(list: List<Supply>, jobID: String): ArrayList<IAscSupply> {


        val jobSupplies = LinkedList<JobSupply>()

        var order = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID)

        for (supply in list) {
            val jobSupply = createJobSupply(supply, jobID, order)
            jobSupplies.add(jobSupply)

            AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(
                supply.supplyID,
                jobSupply.jobSupplyID,
                EntityType.SUPPLY,
                EntityType.JOBSUPPLY
            )

            order++

        }

        val daoSession = AscoraApp.getDaoSession()
        // All new lines are written in one transaction, and job totals are recomputed only after
        // they exist in the database.
        daoSession.jobSupplyDao.insertOrReplaceInTx(jobSupplies)

        AscoraApp.getJobApi().updateJobTotals(jobID, null, true)

        return ArrayList(jobSupplies)

    }

    /**
     * Returns "0" when jobID is null or no such job loads. Sections and stages take their total
     * from the section API; other jobs sum their own lines and kits.
     */
    fun getTotalJobSupply(jobID: String?, includeTax: Boolean): String {

        val job = AscoraApp.getJobApi().getJob(jobID)

        if (jobID == null || job == null) return "0"

        return if (job.isSection || job.isStage) {
            getTotalSupplyForSections(jobID, includeTax)
        } else {
            getTotalSupplyValue(jobID, includeTax)
        }
    }


    /**
     * Sums non-archived supply lines and the job's kits. Tax is counted only for taxable items.
     * Unlike the string overload, this does not check the job's zero-charge setting.
     */
    fun getTotalJobSupply(jobID: String): TotalAmount {

        val list = getJobSupplies(jobID)

        var totalAmount = TotalAmount()

        for (jobSupply in list) {

            totalAmount.addTotalAmountExTax(jobSupply.totalExTax)

            if (jobSupply.isTaxable())
                totalAmount.addTotalTax(AscDecimal(jobSupply.totalTax))

        }

        val kitList = AscoraApp.getJobKitApi().getJobKits(jobID)

        for (kit in kitList) {

            totalAmount.addTotalAmountExTax(AscDecimal(kit.totalAmountExTax))

            if (kit.isTaxable())
                totalAmount.addTotalTax(AscDecimal(kit.totalTax))
        }

        return totalAmount
    }

    /**
     * Builds an unsaved line with only an ID and audit fields set. Job, pricing and quantity are
     * left for the caller.
     */
    fun createDefaultJobSupply(): JobSupply {

        val jobSupply = JobSupply(UUIDGenerator.generate())
        jobSupply.createdOn = Date()
        jobSupply.createdBy = AscoraApp.getOrLoadUserId()
        jobSupply.archived = false
        jobSupply.archivedOn = null
        jobSupply.localModifiedOn = Date()
        jobSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        return jobSupply

    }

    /**
     * Saves through update, so the line must already exist, then recomputes the owning job's
     * totals.
     */
    fun updateJobSupplyAndJobTotals(jobSupply: JobSupply) {

        updateJobSupply(jobSupply)
        AscoraApp.getJobApi().updateJobTotals(jobSupply.jobID, null, true)

    }

    /**
     * Quantity defaults to 1, formatted to six decimal places. The sell price must be set before
     * markup is computed from it. calculateTotalAmountAndTax runs last so it sees the final
     * quantity and prices.
     */
    private fun createJobSupply(supply: Supply, jobID: String, displayOrder: Int): JobSupply {
        val jobSupply = JobSupply(UUIDGenerator.generate())
        jobSupply.archivedOn = null
        jobSupply.createdOn = Date()
        jobSupply.localModifiedOn = Date()
        jobSupply.archived = false
        jobSupply.isInvoiced = false
        jobSupply.displayOrder = displayOrder
        jobSupply.setIsTaxable(supply.isTaxable())
        jobSupply.mustBeOrdered = supply.mustBeOrdered
        jobSupply.createdBy = AscoraApp.getCachedUserId()
        jobSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobSupply.partNumber = supply.partNumber
        jobSupply.sourceSupplyID = supply.supplyID
        jobSupply.supplyDescription = supply.supplyDescription
        jobSupply.quantity = AscCalc.FMT_6_DEC_PLACE.format(BigDecimal(1))
        jobSupply.unitCostExTax = supply.unitCostExTax

        // Sell price follows the job's pricing level; markup is derived from it
        jobSupply.unitSellPriceExTax =
            AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, jobID)
        jobSupply.markup = AscCalc.FMT_6_DEC_PLACE.format(
            AscCalc.countMarkup(
                AscDecimal(jobSupply.unitSellPriceExTax),
                AscDecimal(jobSupply.unitCostExTax)
            )
        )

        jobSupply.jobID = jobID
        jobSupply.categoryID = supply.categoryID
        jobSupply.supplierID = supply.supplierID
        jobSupply.annotation = supply.annotation
        jobSupply.calculateTotalAmountAndTax()

        return jobSupply
    }

    /**
     * When the job charges nothing for supplies, both loops are skipped and the totals keep their
     * initial values. Each item goes into its own TotalAmount before being added, so untaxed items
     * add no tax.
     */
    private fun getTotalSupplyValue(jobID: String, includeTax: Boolean): String {

        val list = getJobSupplies(jobID)

        var totalAmount = TotalAmount()
        val job = AscoraApp.getJobApi().getJob(jobID)

        if (job != null && !job.isZeroChargeSupplies()) {

            for (jobSupply in list) {

                val totalAmount1 = TotalAmount()

                totalAmount1.addTotalAmountExTax(AscDecimal(jobSupply.totalAmountExTax))

                if (jobSupply.isTaxable())
                    totalAmount1.addTotalTax(AscDecimal(jobSupply.totalTax))

                totalAmount = totalAmount.add(totalAmount1)

            }

            val listKits = AscoraApp.getJobKitApi().getJobKits(jobID)

            for (jobKit in listKits) {

                val totalAmount1 = TotalAmount()

                totalAmount1.addTotalAmountExTax(AscDecimal(jobKit.totalAmountExTax))

                if (jobKit.isTaxable())
                    totalAmount1.addTotalTax(AscDecimal(jobKit.totalTax))

                totalAmount = totalAmount.add(totalAmount1)

            }

        }

        // Trailing zeros are stripped, so for example 12.500000 is returned as "12.5".
        return if (includeTax)
            totalAmount.totalAmountIncTax.stripTrailingZeros().toPlainString()
        else
            totalAmount.totalAmountExTax.stripTrailingZeros().toPlainString()
    }

    /**
     * Zeros are not stripped here, so the string keeps the scale of the section API's result.
     */
    private fun getTotalSupplyForSections(jobID: String, includeTax: Boolean): String {

        val totalAmount = AscoraApp.getSectionApi().getTotalJobSupplyValue(jobID)
        return if (includeTax)
            totalAmount.totalAmountIncTax.toPlainString()
        else
            totalAmount.totalAmountExTax.toPlainString()
    }


    /**
     * Returns null and writes nothing when the line is missing. The quantity string is stored as
     * given, and totals are recomputed before the line's job totals are refreshed.
     */
    fun updateJobSupplyQuantity(jobSupplyID: String, quantity: String): JobSupply? {

        val jobSupply = getJobSupply(jobSupplyID)
        if (jobSupply != null) {
            jobSupply.quantity = quantity
            jobSupply.calculateTotalAmountAndTax()

            updateJobSupply(jobSupply)
            AscoraApp.getJobApi().updateJobTotals(jobSupply.jobID, null, true)
        }
        return jobSupply

    }

    fun getJobSupply(jobSupplyID: String): JobSupply? {

        val daoSession = AscoraApp.getDaoSession()
        val jobSupplyDao = daoSession.jobSupplyDao
        return jobSupplyDao.load(jobSupplyID)
    }

    /**
     * Stamps the current user and time, then issues an update, which expects the row to exist
     * already; saveJobSupply uses insertOrReplace instead.
     */
    fun updateJobSupply(jobSupply: JobSupply) {
        jobSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobSupply.localModifiedOn = Date()

        val daoSession = AscoraApp.getDaoSession()
        val jobSupplyDao = daoSession.jobSupplyDao
        jobSupplyDao.update(jobSupply)
    }

    /**
     * Only non-archived lines count. The query sorts by display order descending and takes one
     * row, returning 0 when the job has none.
     */
    fun getMaximumSupplyDisplayOrder(jobID: String): Int {
        val daoSession = AscoraApp.getDaoSession()
        val jobSupplyDao = daoSession.jobSupplyDao
        val list = jobSupplyDao.queryBuilder().where(
            JobSupplyDao.Properties.JobID.eq(jobID),
            JobSupplyDao.Properties.Archived.eq(false)
        ).orderDesc(JobSupplyDao.Properties.DisplayOrder).limit(1).list()

        return if (list.size == 0) {
            0
        } else {
            list[0]?.safeGetDisplayOrder() ?: 0
        }
    }

    fun saveJobSupply(jobSupply: JobSupply): JobSupply {
        jobSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobSupply.localModifiedOn = Date()

        val daoSession = AscoraApp.getDaoSession()
        val jobSupplyDao = daoSession.jobSupplyDao
        jobSupplyDao.insertOrReplace(jobSupply)
        return jobSupply
    }

    /**
     * Returns only non-archived lines, in no set order.
     */
    fun getJobSupplies(jobID: String): List<JobSupply> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobSupplyDao.queryBuilder()
            .where(JobSupplyDao.Properties.Archived.eq(false), JobSupplyDao.Properties.JobID.eq(jobID))
            .list()
    }
}
