/*
 * Manages the labour lines attached to a kit through the shared DAO session, from reading and
 * creating them to editing hours, archiving them and totalling them. Items are only soft-deleted:
 * archiving sets a flag, and every query here skips archived rows. Edits go through
 * updateKitLabourItem and new items through saveKitLabourItem, and both stamp the user and the
 * local modified time before writing. The two totals differ: getTotalKitLabour sums the stored
 * amounts of chargeable items, while getTotalLabourItemValueAndCost reprices every item from its
 * role for a given entity.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.db.entities.KitLabourItem
import com.db.entities.KitLabourItemDao
import com.db.entities.Role
import java.math.BigDecimal
import java.util.Date

class KitLabourApi {

    fun getKitLabourItems(kitID: String): List<KitLabourItem> {
        val daoSession = AscoraApp.daoSession
        // The non-null assertion throws if the DAO session has not been set up yet; the same holds
        // for every DAO access in this class.
        val qb = daoSession!!.kitLabourItemDao.queryBuilder().where(KitLabourItemDao.Properties.Archived.eq(false), KitLabourItemDao.Properties.KitID.eq(kitID))
        // The highest DisplayOrder comes first in the returned list.
        val query = qb.orderDesc(KitLabourItemDao.Properties.DisplayOrder).build()
        return query.list()
    }

    /**
     * Soft delete: each item stays in the table with archived set, so getKitLabourItems no longer
     * returns it.
     */
    fun removeKitLabourItems(kitLabourItems: List<KitLabourItem>){
        kitLabourItems.forEach {item ->
            item.archived = true
            item.archivedBy = AscoraApp.getOrLoadUserId()
            item.archivedOn = Date()
            updateKitLabourItem(item)
        }
    }

    fun addKitLabourItem(role: Role, kitID: String, numberOfHours: String, isChargeable: Boolean?): KitLabourItem?{
        val kit = AscoraApp.kitApi.getKit(kitID)
        // Returns null without writing anything when the kit ID does not resolve to a kit.
        return if(kit != null) {
            val kitLabourItem = createDefaultKitLabourItem()
            kitLabourItem.kitID = kitID
            kitLabourItem.setIsChargeable(isChargeable)
            // Taxability is copied from the role once, at creation, so later changes to the role
            // do not reach this item.
            kitLabourItem.setIsTaxable(role.isTaxable)
            kitLabourItem.numberOfHours = numberOfHours
            kitLabourItem.roleID = role.roleID
            kitLabourItem.roleName = role.name
            // Totals are computed before the insert so the stored row already matches its hours.
            kitLabourItem.updateTotalAmountExTaxAndTax()
            saveKitLabourItem(kitLabourItem)
        }
        else
            null
    }

    /**
     * Returns null when no item has this ID, and nothing is written in that case.
     */
    fun updateNumberOfHours(kitLabourItemID: String?, newValue: String): KitLabourItem?{
        val kitLabourItem = getKitLabourItem(kitLabourItemID)
        if(kitLabourItem != null) {
            kitLabourItem.numberOfHours = newValue
            // The totals must be recomputed after the hours change, or the stored amounts would
            // still reflect the old hours.
            kitLabourItem.updateTotalAmountExTaxAndTax()
            updateKitLabourItem(kitLabourItem)
        }
        return kitLabourItem
    }

    /**
     * Non-chargeable items add nothing, and tax is added only for items that are both chargeable
     * and taxable.
     */
    fun getTotalKitLabour(kitID: String): TotalAmount {
        val totalAmount = TotalAmount()
        val kitLabourItems = AscoraApp.kitLabourApi.getKitLabourItems(kitID)
        kitLabourItems.forEach { labour ->
            if(labour.isChargeable()) {
                totalAmount.addTotalAmountExTax(labour.countedTotalExTax)
                if (labour.isTaxable())
                    totalAmount.addTotalTax(labour.countedTax)
            }
        }
        return totalAmount
    }

    /**
     * Unlike getTotalKitLabour, every item counts here, whether or not it is chargeable, and its
     * value is repriced for entityID.
     */
    fun getTotalLabourItemValueAndCost(kitID: String, entityID: String?): CostValue {
        val costValue = CostValue()
        val kitLabourItems = AscoraApp.kitLabourApi.getKitLabourItems(kitID)
        kitLabourItems.forEach { labour ->
            costValue.addValue(getCountedTotalExTax(labour, entityID))
            costValue.addCost(getTotalEstimatedCost(labour))
        }
        return costValue
    }

    private fun createDefaultKitLabourItem(): KitLabourItem {
        val kitLabourItem = KitLabourItem(UUIDGenerator.generate())
        kitLabourItem.archivedOn = null
        kitLabourItem.archivedBy = null
        kitLabourItem.archived = false
        kitLabourItem.createdOn = Date()
        kitLabourItem.createdBy = AscoraApp.getOrLoadUserId()
        kitLabourItem.localModifiedOn = Date()
        kitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        return kitLabourItem
    }

    /**
     * Sets the modifier to the current user and time, then updates the existing row.
     */
    private fun updateKitLabourItem(kitLabourItem: KitLabourItem): KitLabourItem {
        kitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        kitLabourItem.localModifiedOn = Date()
        val daoSession = AscoraApp.daoSession
        daoSession!!.kitLabourItemDao.update(kitLabourItem)
        return kitLabourItem
    }

    /**
     * Uses insertOrReplace, so a row with the same ID is overwritten rather than added twice.
     */
    private fun saveKitLabourItem(kitLabourItem: KitLabourItem): KitLabourItem {
        kitLabourItem.lastModifiedByUser = AscoraApp.getCachedUserId()
        kitLabourItem.localModifiedOn = Date()
        val daoSession = AscoraApp.daoSession
        daoSession!!.kitLabourItemDao.insertOrReplace(kitLabourItem)
        return kitLabourItem
    }

    /**
     * With a role, the value is the role's price-level rate for jobID times the hours; for
     * example, a rate of 50 and 2.5 hours give 125. Without a role, it falls back to the stored
     * total.
     */
    private fun getCountedTotalExTax(kitLabourItem: KitLabourItem, jobID: String?): BigDecimal {
        val role = kitLabourItem.role
        return if(role != null){
            val labourAmountExTax = AscoraApp.priceLevelApi.getPriceLevelAmountExTaxForRole(jobID, role)
            AscDecimal(labourAmountExTax).multiply(AscDecimal(kitLabourItem.numberOfHours))
        }
        else{
            kitLabourItem.countedTotalExTax
        }
    }

    /**
     * With a role, the cost is the item's hourly estimated cost times the hours; otherwise it is
     * the stored totalEstimatedCost.
     */
    private fun getTotalEstimatedCost(kitLabourItem: KitLabourItem): BigDecimal{
        return if(kitLabourItem.role != null){
            val estimatedLabourCost = kitLabourItem.hourlyEstimatedCost
            AscDecimal(estimatedLabourCost).multiply(AscDecimal(kitLabourItem.numberOfHours))
        }
        else{
            kitLabourItem.totalEstimatedCost
        }
    }

    /**
     * Loads by primary key and returns null when no row matches.
     */
    fun getKitLabourItem(kitLabourItemID: String?): KitLabourItem? {
        val daoSession = AscoraApp.daoSession
        return daoSession!!.kitLabourItemDao.load(kitLabourItemID)
    }

}
