/*
 * Manages labour line items attached to job kits and stores them through the app's DAO session.
 * Every new item starts from createDefaultJobKitLabour, which gives it a fresh id, creation and
 * modification stamps and archived = false. Callers then fill in the role, hours and rates,
 * recompute totals with updateTotalAmountExTaxAndTax where needed, and save. Changing hours and
 * archiving items both end with updateJobKitTotals so the kit's totals follow its items. Reads
 * skip archived items and sort by display order.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.ascobjects.PriceLevelType
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobKitLabourItem
import com.db.entities.JobKitLabourItemDao
import com.db.entities.JobTemplateKitLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.Role

import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList

class JobKitLabourApi {

    /**
     * Returns null when no job kit exists for kitID; otherwise it builds, prices, saves and
     * returns the new item. Taxability and estimated cost come from the role, and chargeability
     * comes from the caller.
     */
    fun addJobKitLabourItem(
        role: Role,
        kitID: String,
        numberOfHours: String,
        isChargeable: Boolean?
    ): JobKitLabourItem? {
        val jobKit = AscoraApp.getJobKitApi().getJobKit(kitID)
        jobKit?.let {
            val item = createDefaultJobKitLabour()
            item.jobKitID = kitID
            item.setIsChargeable(isChargeable)
            item.setIsTaxable(role.isTaxable)
            item.numberOfHours = numberOfHours
            item.roleID = role.roleID
            item.roleName = role.name
            item.hourlyEstimatedCost = role.hourlyEstimatedCost

            // The hourly rate depends on the role's price level for this kit's job. With no price
            // level the role's own rate is used. Markup applies the price level's markup field to
            // the estimated cost, and Discount applies that same markup field to the role's sell
            // rate. Any other type leaves the rate unset.
            val priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(role.roleID, it.jobID)
            if(priceLevelEntity == null)
                item.hourlyRateExTax = role.hourlyRateExTax
            else
            {
                when(priceLevelEntity.priceLevelTypeEnum)
                {
                    PriceLevelType.Markup ->
                    {
                        item.hourlyRateExTax = AscCalc.getMarkedUpSellAmount(role.hourlyEstimatedCost, priceLevelEntity.markup)
                    }
                    PriceLevelType.Discount ->
                    {
                        item.hourlyRateExTax = AscCalc.getDiscountedOnSellAmount(role.hourlyRateExTax, priceLevelEntity.markup)
                    }
                    else -> {}
                }
            }

            // This must run after the rate and hours are set, because the stored totals are
            // derived from them.
            item.updateTotalAmountExTaxAndTax()
            saveJobKitLabourItem(item)
            return item
        }

        return null
    }

    /**
     * Only chargeable items are counted. Tax is added when the item is taxable or already holds a
     * totalTax, so a non-taxable item with a stored tax still contributes it.
     */
    fun getTotalJobKitLabour(jobKitID: String): TotalAmount {
        val labourItems = getJobKitLabourItems(jobKitID)
        var totalAmount = TotalAmount()
        for (labourItem in labourItems) {
            if (labourItem.isChargeable() == true) {
                val countedTotal = TotalAmount()
                countedTotal.addTotalAmountExTax(labourItem.countedTotalExTax)
                val addTax =
                    labourItem.isTaxable() == true || labourItem.totalTax != null
                if (addTax) {
                    countedTotal.addTotalTax(AscDecimal(labourItem.totalTax))
                }

                // The sum is taken from add's return value and reassigned, not accumulated in
                // place.
                totalAmount = totalAmount.add(countedTotal)
            }
        }

        return totalAmount
    }

    /**
     * Soft-deletes the items by stamping archive fields and updating each row. Kit totals are then
     * refreshed once per distinct kit after all rows are written. For example, three items spread
     * over two kits give two updateJobKitTotals calls.
     */
    fun removeJobKitLabourItems(labourItems: List<JobKitLabourItem>) {
        val jobKitIDs = ArrayList<String>()

        for (jobKitLabourItem in labourItems) {
            if (!jobKitIDs.contains(jobKitLabourItem.jobKitID))
                jobKitIDs.add(jobKitLabourItem.jobKitID)

            jobKitLabourItem.archived = true
            jobKitLabourItem.archivedBy = AscoraApp.getCachedUserId()
            jobKitLabourItem.archivedOn = Date()
            updateJobKitLabourItem(jobKitLabourItem)
        }

        jobKitIDs.forEach {
            AscoraApp.getJobKitApi().updateJobKitTotals(it)
        }
    }

    /**
     * Covers every non-archived item, chargeable or not. Value and cost are re-priced from the
     * item's role when it resolves and fall back to the stored totals otherwise. For example, a
     * price-level rate of 80 and hours "2.5" give a value of 200.
     */
    fun getTotalLabourItemValueAndCost(kitID: String, entityID: String?): CostValue {
        val items = getJobKitLabourItems(kitID)
        val costValue = CostValue()
        for (item in items) {
            costValue.addValue(getCountedTotalExTax(item, entityID))
            costValue.addCost(getTotalEstimatedCost(item))
        }

        return costValue
    }

    /**
     * Loads the item by primary key and returns null if no row matches.
     */
    fun getJobKitLabourItem(jobKitLabourItemID: String?): JobKitLabourItem? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobKitLabourItemDao.load(jobKitLabourItemID)
    }

    /**
     * Stamps the modifier and the local modification time before updating. It does not recompute
     * totals, so callers must do that first if pricing fields changed.
     */
    fun updateJobKitLabourItem(jobKitLabourItem: JobKitLabourItem) {
        jobKitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        jobKitLabourItem.localModifiedOn = Date()
        val daoSession = AscoraApp.getDaoSession()
        daoSession.jobKitLabourItemDao.update(jobKitLabourItem)
    }

    /**
     * Returns null if the item is not found. Otherwise the steps run in order: recompute the
     * item's totals, persist the item, then refresh the owning kit's totals.
     */
    fun updateNumberOfHours(jobKitLabourItemID: String, newValue: String): JobKitLabourItem? {
        val jobKitLabourItem = getJobKitLabourItem(jobKitLabourItemID)
        if (jobKitLabourItem != null) {
            jobKitLabourItem.numberOfHours = newValue
            jobKitLabourItem.updateTotalAmountExTaxAndTax()
            updateJobKitLabourItem(jobKitLabourItem)
            AscoraApp.getJobKitApi().updateJobKitTotals(jobKitLabourItem.jobKitID)
        }
        return jobKitLabourItem
    }

    /**
     * Sets archive fields in memory only. It neither persists the item nor sets archivedBy.
     */
    fun addJobKitLabourItemArchiveFields(supply: JobKitLabourItem) {
        supply.archivedOn = Date()
        supply.archived = true
        supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        supply.localModifiedOn = Date()
    }

    /**
     * Returns only non-archived items for the kit, in ascending display order.
     */
    fun getJobKitLabourItems(jobKitID: String): List<JobKitLabourItem> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.jobKitLabourItemDao.queryBuilder()
            .where(
                JobKitLabourItemDao.Properties.JobKitID.eq(jobKitID),
                JobKitLabourItemDao.Properties.Archived.eq(false)
            ).orderAsc(JobKitLabourItemDao.Properties.DisplayOrder).list()
    }

    /**
     * The role's current values take priority, and the template's stored values fill in when the
     * role is not found. Totals and tax are copied from the template rather than recomputed. The
     * jobKitID and displayOrder are not set, and nothing is saved.
     */
    fun createJobKitLabourItemFromTemplate(kitLabourItem: JobTemplateKitLabourItem): JobKitLabourItem {
        val role = AscoraApp.getRoleApi().getRole(kitLabourItem.roleID)
        val item = createDefaultJobKitLabour()
        item.hourlyEstimatedCost = role?.hourlyEstimatedCost ?: kitLabourItem.hourlyEstimatedCost
        item.hourlyRateExTax = role?.hourlyRateExTax ?: kitLabourItem.hourlyRateExTax
        item.setIsTaxable(if (role != null) role.isTaxable() else kitLabourItem.isTaxable)
        item.roleName = role?.name ?: kitLabourItem.roleName
        item.roleID = role?.roleID ?: kitLabourItem.roleID
        item.totalTax = kitLabourItem.totalTax
        item.setIsChargeable(kitLabourItem.isChargeable)
        item.numberOfHours = kitLabourItem.numberOfHours
        item.totalAmountExTax = kitLabourItem.totalAmountExTax
        return item
    }

    /**
     * Returns null when the role cannot be found. The rate comes from the job's price level for
     * that role, and totals are recomputed. The jobKitID is left unset and the item is not saved.
     */
    fun createJobKitLabourItem(kitLabourItem: KitLabourItem, jobID: String): JobKitLabourItem? {
        val role = AscoraApp.getRoleApi().getRole(kitLabourItem.roleID)

        if (role != null) {

            val item = createDefaultJobKitLabour()
            item.roleID = kitLabourItem.roleID
            item.numberOfHours = kitLabourItem.numberOfHours
            item.setIsChargeable(kitLabourItem.getIsChargeable())
            item.setIsTaxable(role.isTaxable)
            item.roleName = kitLabourItem.roleName
            item.displayOrder = kitLabourItem.displayOrder
            item.hourlyEstimatedCost = role.hourlyEstimatedCost
            item.hourlyRateExTax =
                AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(jobID, role)
            item.updateTotalAmountExTaxAndTax()
            return item
        }

        return null
    }

    /**
     * Each copy gets a new id under jobKitID. With a unit of work the copies are queued as inserts
     * for the caller to commit; without one they are written immediately in a single transaction.
     */
    fun copyJobKitLaboursToJob(
        oldLabours: List<JobKitLabourItem>,
        jobKitID: String,
        unitOfWork: UnitOfWork?
    ) {
        val newJobKitLabours = LinkedList<JobKitLabourItem>()

        for (oldLabour in oldLabours) {
            newJobKitLabours.add(copyJobKitLabour(oldLabour, jobKitID))
        }
        unitOfWork?.let { uw ->
            newJobKitLabours.forEach { uw.addToWork(it, UnitOfWork.WorkType.INSERT) }
        } ?: run { saveJobKitLabourItems(newJobKitLabours) }
    }

    /**
     * Stamps every item, then writes the whole list in one transaction. Rows with existing ids are
     * replaced.
     */
    fun saveJobKitLabourItems(items: List<JobKitLabourItem>) {
        for (item in items) {
            item.localModifiedOn = Date()
            item.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        }

        val daoSession = AscoraApp.getDaoSession()
        daoSession.jobKitLabourItemDao.insertOrReplaceInTx(items)
    }

    /**
     * Saves with insert-or-replace, so this serves both for new items and for overwriting existing
     * ones.
     */
    fun saveJobKitLabourItem(item: JobKitLabourItem) {
        item.localModifiedOn = Date()
        item.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        val daoSession = AscoraApp.getDaoSession()
        daoSession.jobKitLabourItemDao.insertOrReplace(item)
    }


    /**
     * Each call generates a new UUID, so repeated calls never share an id.
     */
    fun createDefaultJobKitLabour(): JobKitLabourItem {
        val labourItem = JobKitLabourItem(UUIDGenerator.generate())
        labourItem.localModifiedOn = Date()
        labourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        labourItem.archived = false
        labourItem.createdOn = Date()
        labourItem.createdBy = AscoraApp.getOrLoadUserId()
        return labourItem
    }

    /**
     * Pricing and totals are copied as stored, not re-priced. The display order is not copied.
     */
    private fun copyJobKitLabour(oldItem: JobKitLabourItem, newJobKitID: String): JobKitLabourItem {
        val newItem = createDefaultJobKitLabour()
        newItem.hourlyEstimatedCost = oldItem.hourlyEstimatedCost
        newItem.hourlyRateExTax = oldItem.hourlyRateExTax
        newItem.roleID = oldItem.roleID
        newItem.numberOfHours = oldItem.numberOfHours
        newItem.setIsChargeable(oldItem.getIsChargeable())
        newItem.setIsTaxable(oldItem.getIsTaxable())
        newItem.totalAmountExTax = oldItem.totalAmountExTax
        newItem.totalTax = oldItem.totalTax
        newItem.roleName = oldItem.roleName
        newItem.jobKitID = newJobKitID
        return newItem
    }

    /**
     * When the item's role resolves, the value is the price-level rate for entityID multiplied by
     * the hours. Otherwise the stored counted total is returned.
     */
    private fun getCountedTotalExTax(lineItem: JobKitLabourItem, entityID: String?): BigDecimal {
        val role = lineItem.role
        if (role != null) {
            val amount = AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(entityID, role)
            return AscDecimal(amount).multiply(AscDecimal(lineItem.numberOfHours))
        }

        return lineItem.countedTotalExTax
    }

    /**
     * When a role is present, cost is the hourly estimated cost multiplied by the hours. Otherwise
     * the stored totalEstimatedCost is used.
     */
    private fun getTotalEstimatedCost(labourItem: JobKitLabourItem): BigDecimal {
        return if (labourItem.role != null) {
            AscDecimal(labourItem.hourlyEstimatedCost).multiply(AscDecimal(labourItem.numberOfHours))
        } else labourItem.totalEstimatedCost
    }
}
