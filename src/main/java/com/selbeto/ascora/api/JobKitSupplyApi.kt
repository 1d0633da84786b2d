/*
 * Creates, saves, archives and totals job kit supply rows. Each new row starts from
 * createDefaultJobKitSupply and then takes its fields from a catalog Supply, a KitSupply or a
 * JobTemplateKitSupply. Every creation path except the template one then computes markup and line
 * totals. Quantity changes, updates and removals stamp the audit fields, write through the DAO
 * session and then ask the job kit API to refresh the owning kit. Reads skip archived rows and
 * sort by displayOrder.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.ascobjects.IAscSupply
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobKitSupply
import com.db.entities.JobKitSupplyDao
import com.db.entities.JobTemplateKitSupply
import com.db.entities.KitSupply
import com.db.entities.Supply
import com.db.entities.SupplyDao
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList

class JobKitSupplyApi {

    /**
     * Gives the new rows consecutive display orders, starting from the next maximum the job API
     * returns for kitID. For example, if that value is 5 and three rows are created, they get 5, 6
     * and 7. Photos are copied per row during the loop, but the rows are inserted only afterwards,
     * in one transaction. Kit totals are not refreshed here.
     */
    fun addJobKitSupplies(list: List<Supply>, kitID: String): java.util.ArrayList<IAscSupply> {
        val newSupplies: MutableList<JobKitSupply> = LinkedList()

        var displayOrder = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(kitID)

        for (supply in list) {
            val jobKitSupply = createJobKitSupply(supply, kitID, displayOrder)
            if (jobKitSupply != null) {
                newSupplies.add(jobKitSupply)

                // Copy the supply's photos to the new job kit supply
                AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(supply.supplyID, jobKitSupply.jobKitSupplyID, EntityType.SUPPLY, EntityType.JOBKIT)
                // The counter moves only when a row was created, so a supply that was skipped uses
                // no order number.
                displayOrder++
            }
        }

        // insertOrReplace, so a row whose ID already exists is overwritten rather than rejected.
        AscoraApp.getDaoSession().jobKitSupplyDao.insertOrReplaceInTx(newSupplies)

        return java.util.ArrayList(newSupplies)
    }

    /**
     * Stamps the audit fields on each item and writes them all in one transaction. Line totals are
     * not recalculated and kit totals are not refreshed here.
     */
    fun saveJobKitSupplyItems(items: List<JobKitSupply>) {
        for (supply in items) {
            supply.localModifiedOn = Date()
            supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        }
        AscoraApp.getDaoSession().jobKitSupplyDao.insertOrReplaceInTx(items)
    }

    /**
     * Returns null and changes nothing when the ID is not found. Line totals are recalculated
     * before saving. The kit totals are then recomputed directly, after updateJobKitSupply has
     * also queued its asynchronous kit value update.
     */
    fun changeJobKitSupplyQuantity(jobKitSupplyID: String, quantity: String): JobKitSupply? {
        val jobKitSupply = getJobKitSupply(jobKitSupplyID)
        if (jobKitSupply != null) {
            jobKitSupply.quantity = quantity
            jobKitSupply.calculateTotalAmountAndTax()
            updateJobKitSupply(jobKitSupply)
            AscoraApp.getJobKitApi().updateJobKitTotals(jobKitSupply.jobKitID)
        }
        return jobKitSupply
    }

    /**
     * Soft-deletes the rows by archiving them, so they stay stored but getJobKitSupplies no longer
     * returns them. Distinct kit IDs are collected so each kit is recomputed once. For example,
     * four supplies spread over two kits cause two updateJobKitTotals calls.
     */
    fun removeJobKitSupplies(kitSupplies: List<JobKitSupply>) {
        val jobKitIDsToUpdateTotals = ArrayList<String>()

        for (jobKitSupply in kitSupplies) {
            if (!jobKitIDsToUpdateTotals.contains(jobKitSupply.jobKitID)) {
                jobKitIDsToUpdateTotals.add(jobKitSupply.jobKitID)
            }

            jobKitSupply.archived = true
            jobKitSupply.archivedOn = Date()
            jobKitSupply.localModifiedOn = Date()
            jobKitSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        }
        // The batch update runs before the totals loop, so each recompute already sees these rows
        // as archived. updateInTx expects the rows to exist already.
        AscoraApp.getDaoSession().jobKitSupplyDao.updateInTx(kitSupplies)

        for (jobKitID in jobKitIDsToUpdateTotals) {
            AscoraApp.getJobKitApi().updateJobKitTotals(jobKitID)
        }
    }

    /**
     * Value uses each supply's current pricing level for jobID, while cost uses the row's stored
     * unit cost. The result can therefore differ from the stored row totals. A kit with no active
     * rows returns an empty CostValue.
     */
    fun getTotalKitSupplyValueAndCost(kitID: String, jobID: String?): CostValue {
        val jobKitSupplies = getJobKitSupplies(kitID)

        val costValue = CostValue()
        for (jobKitSupply in jobKitSupplies) {
            costValue.addValue(getKitSupplyTotalExTax(jobKitSupply, jobID))
            costValue.addCost(getKitSupplyTotalCost(jobKitSupply))
        }
        return costValue
    }

    /**
     * The kit values are refreshed asynchronously, so they may not yet reflect this row when the
     * method returns.
     */
    fun updateJobKitSupply(supply: JobKitSupply) {
        supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        supply.localModifiedOn = Date()
        AscoraApp.getDaoSession().jobKitSupplyDao.update(supply)

        // Update JOBKIT values through this JOBKITSUPPLY
        AscoraApp.getJobKitApi().updateJobKitValuesAsync(supply.jobKitID)
    }

    /**
     * A row's stored tax is counted only when the row is taxable, so tax stored on a non-taxable
     * row is ignored. The ex-tax amount is always added.
     */
    fun getTotalJobKitSupplyValue(jobKitID: String): TotalAmount {
        val jobKitSupplies = AscoraApp.getJobKitSupplyApi().getJobKitSupplies(jobKitID)
        var total = TotalAmount()
        for (jobKitSupply in jobKitSupplies) {
            val thisJobKitSuppliesTotals = TotalAmount()
            thisJobKitSuppliesTotals.addTotalAmountExTax(AscDecimal(jobKitSupply.totalAmountExTax))
            if (jobKitSupply.isTaxable()) { thisJobKitSuppliesTotals.addTotalTax(AscDecimal(jobKitSupply.totalTax)) }
            total = total.add(thisJobKitSuppliesTotals)
        }
        return total
    }

    /**
     * Only sets the fields in memory; the caller must persist the row.
     */
    fun addJobKitSupplyArchivedFields(supply: JobKitSupply) {
        supply.archivedOn = Date()
        supply.archived = true
        supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        supply.localModifiedOn = Date()
    }

    /**
     * Looks the row up by primary key and returns null when no row has that ID.
     */
    fun getJobKitSupply(jobKitSupplyID: String?): JobKitSupply? {
        return AscoraApp.getDaoSession().jobKitSupplyDao.load(jobKitSupplyID)
    }

    fun getJobKitSupplies(jobKitID: String): List<JobKitSupply> {
        return AscoraApp.getDaoSession().jobKitSupplyDao.queryBuilder()
                .where(JobKitSupplyDao.Properties.JobKitID.eq(jobKitID), JobKitSupplyDao.Properties.Archived.eq(false))
                .orderAsc(JobKitSupplyDao.Properties.DisplayOrder)
                .list()
    }

    /**
     * Joins to Supply on supplyID and filters on the catalog supply's MustBeOrdered flag, not on
     * the row's own copy. Rows whose catalog supply no longer exists drop out of the join.
     */
    fun getJobKitSuppliesToBeOrdered(jobKitID: String): List<JobKitSupply> {
        val qb = AscoraApp.getDaoSession().jobKitSupplyDao.queryBuilder()
                .where(JobKitSupplyDao.Properties.JobKitID.eq(jobKitID), JobKitSupplyDao.Properties.Archived.eq(false))

        qb.join(JobKitSupplyDao.Properties.SupplyID, Supply::class.java, SupplyDao.Properties.SupplyID)
                .where(SupplyDao.Properties.MustBeOrdered.eq(true))

        return qb.orderAsc(JobKitSupplyDao.Properties.DisplayOrder)
                .list()
    }

    /**
     * jobKitID is left unset for the caller. When the kit supply has a linked supply, the sell
     * price comes from its pricing level for jobID; otherwise the kit's stored price is used.
     */
    fun createJobKitSupply(kitSupply: KitSupply, jobID: String): JobKitSupply {
        val jobKitSupply = createDefaultJobKitSupply()
        jobKitSupply.quantity = kitSupply.quantity
        jobKitSupply.supplyID = kitSupply.supplyID
        jobKitSupply.apply {
            this.setIsTaxable(kitSupply.isTaxable())
            this.mustBeOrdered = kitSupply.mustBeOrdered()
            this.categoryID = kitSupply.categoryID
            this.supplierID = kitSupply.supplierID
            this.supplyDescription = kitSupply.supplyDescription
            this.partNumber = kitSupply.partNumber
            this.displayOrder = kitSupply.displayOrder
            this.unitCostExTax = kitSupply.unitCostExTax
            this.unitSellPriceExTax =  when (kitSupply.supply) {
                null -> kitSupply.unitSellPriceExTax
                else -> AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(kitSupply.supply, jobID)
            }
        }
        with(jobKitSupply) {
            // Trailing zeros are stripped before storing as text, so a markup of 25.000 is stored
            // as "25".
            this.markup = AscCalc.countMarkup(this.unitSellPriceExTax, this.unitCostExTax).stripTrailingZeros().toPlainString()
            this.calculateTotalAmountAndTax()
        }
        return jobKitSupply
    }

    /**
     * For each field the catalog supply's value wins when the supply exists, and the template's
     * value is the fallback. Totals are not computed by calculateTotalAmountAndTax, and jobKitID
     * is left unset.
     */
    fun createJobKitSupply(jobTemplateKitSupply: JobTemplateKitSupply): JobKitSupply {
        val jobKitSupply = createDefaultJobKitSupply()

        val supply = AscoraApp.getSupplyApi().getSupply(jobTemplateKitSupply.supplyID)
        val amountExTax = AscDecimal(jobTemplateKitSupply.quantity).multiply(AscDecimal(supply?.unitSellPriceExTax))
        // Tax is the inc-tax total minus the ex-tax total. For example, quantity 2 at 10 ex-tax
        // and 11 inc-tax gives 20 ex-tax and 2 tax.
        val amountTax = AscDecimal(jobTemplateKitSupply.quantity).multiply(supply?.unitSellPriceIncTax).subtract(amountExTax)

        if (supply != null) {
            jobKitSupply.totalTax = AscCalc.FMT_6_DEC_PLACE.format(amountTax)
            jobKitSupply.totalAmountExTax = AscCalc.FMT_6_DEC_PLACE.format(amountExTax)
        } else {
            // Without a catalog supply, the template's stored totals are copied as they are.
            jobKitSupply.totalTax = jobTemplateKitSupply.totalTax
            jobKitSupply.totalAmountExTax = jobTemplateKitSupply.totalAmountExTax
        }

        jobKitSupply.apply {
            this.quantity = jobTemplateKitSupply.quantity
            this.displayOrder = jobTemplateKitSupply.displayOrder
            this.markup = supply?.markup?: jobTemplateKitSupply.markup
            this.supplyID = supply?.supplyID?: jobTemplateKitSupply.supplyID
            this.setIsTaxable(if (supply != null) supply.isTaxable() else jobTemplateKitSupply.getIsTaxable())
            this.categoryID = supply?.categoryID?: jobTemplateKitSupply.categoryID
            this.supplierID = supply?.supplierID?: jobTemplateKitSupply.supplierID
            this.partNumber = supply?.partNumber?: jobTemplateKitSupply.partNumber
            this.mustBeOrdered = supply?.mustBeOrdered?: jobTemplateKitSupply.mustBeOrdered
            this.unitCostExTax = supply?.unitCostExTax?: jobTemplateKitSupply.unitCostExTax
            this.supplyDescription = supply?.supplyDescription?: jobTemplateKitSupply.supplyDescription
            this.unitSellPriceExTax = supply?.unitSellPriceExTax?: jobTemplateKitSupply.unitSellPriceExTax
        }

        return jobKitSupply
    }

    /**
     * The row has a fresh UUID, is not archived, has quantity "1", and its created and modified
     * stamps come from the current user. Nothing is persisted here.
     */
    fun createDefaultJobKitSupply(): JobKitSupply {
        val jobKitSupply = JobKitSupply(UUIDGenerator.generate())
        with(jobKitSupply) {
            archived = false
            createdOn = Date()
            createdBy = AscoraApp.getOrLoadUserId()
            lastModifiedByUser = AscoraApp.getOrLoadUserId()
            localModifiedOn = Date()
            quantity = "1"
        }
        return jobKitSupply
    }

    /**
     * With a catalog supply, the result is the pricing-level price for entityID times the
     * quantity; for example, 12.50 × 3 gives 37.50. Otherwise it falls back to the row's
     * totalExTax.
     */
    private fun getKitSupplyTotalExTax(item: JobKitSupply, entityID: String?): BigDecimal {
        var exTax: BigDecimal
        val supply = AscoraApp.getSupplyApi().getSupply(item.supplyID)

        if (supply != null) {
            val pricingLevelExTax = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, entityID)
            exTax = AscDecimal(pricingLevelExTax).multiply(AscDecimal(item.quantity))
        } else {
            exTax = item.totalExTax
        }

        return exTax
    }

    /**
     * Even when the catalog supply exists, the cost uses the row's own unitCostExTax. The catalog
     * supply decides only whether to multiply or to fall back to countTotalCost.
     */
    private fun getKitSupplyTotalCost(item: JobKitSupply): BigDecimal {
        val supply = AscoraApp.getSupplyApi().getSupply(item.supplyID)
        val costVal: BigDecimal

        if (supply != null) {
            costVal = AscDecimal(item.unitCostExTax).multiply(AscDecimal(item.quantity))
        } else {
            costVal = item.countTotalCost
        }

        return costVal
    }

    /**
     * Returns null when the job kit is not found, and addJobKitSupplies skips such supplies. The
     * pricing level is resolved against the kit's jobID.
     */
    private fun createJobKitSupply(supply: Supply, jobKitID: String, displayOrder: Int): JobKitSupply? {
        val jobKit = AscoraApp.getJobKitApi().getJobKit(jobKitID)
        var newJobKitSupply: JobKitSupply? = null

        if (jobKit != null) {
            newJobKitSupply = createDefaultJobKitSupply()
            newJobKitSupply.jobKitID = jobKitID
            newJobKitSupply.displayOrder = displayOrder
            newJobKitSupply.setIsTaxable(supply.isTaxable())
            newJobKitSupply.mustBeOrdered = supply.mustBeOrdered
            newJobKitSupply.partNumber = supply.partNumber
            newJobKitSupply.supplyID = supply.supplyID
            newJobKitSupply.supplyDescription = supply.supplyDescription
            newJobKitSupply.categoryID = supply.categoryID
            newJobKitSupply.supplierID = supply.supplierID
            newJobKitSupply.unitCostExTax = supply.unitCostExTax
            newJobKitSupply.unitSellPriceExTax = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, jobKit.jobID)
            newJobKitSupply.markup = AscCalc.countMarkup(newJobKitSupply.unitSellPriceExTax, newJobKitSupply.unitCostExTax).stripTrailingZeros().toPlainString()
            newJobKitSupply.calculateTotalAmountAndTax()
        }

        return newJobKitSupply
    }

}
