/*
 * Builds, prices, copies, archives and totals the labour lines of quotation kits, storing them
 * through the app's DAO session. Every new line starts from createDefaultQuotationKitLabourItem,
 * which supplies a fresh generated key and creation and modification audit fields; callers then
 * fill in the role, hours and rates. Persistence depends on the path taken.
 * addQuotationKitLabourItem saves immediately, hour edits and archiving update existing rows, and
 * copies are either queued on a UnitOfWork or inserted in one transaction. Both create overloads
 * and the job kit conversion return unsaved objects, and reads skip archived rows and come back in
 * display order.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.ascobjects.PriceLevelType
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobKitLabourItem
import com.db.entities.JobTemplateKitLabourItem
import com.db.entities.KitLabourItem
import com.db.entities.QuotationKitLabourItem
import com.db.entities.QuotationKitLabourItemDao
import com.db.entities.Role
import java.math.BigDecimal
import java.util.Date
import java.util.LinkedList

class QuotationKitLabourApi {

    /**
     * Returns null when the role API cannot find the kit item's role, so callers must handle a
     * missing line. The hourly rate comes from the quotation's price level for that role, while
     * the estimated cost comes from the role itself. quotationKitID is left unset for the caller
     * to fill in.
     */
    fun createQuotationKitLabourItem(
        kitLabourItem: KitLabourItem,
        quotationID: String
    ): QuotationKitLabourItem? {

        val role = AscoraApp.getRoleApi().getRole(kitLabourItem.roleID)

        if (role != null) {
            val quoteLabour = createDefaultQuotationKitLabourItem()
            quoteLabour.roleID = kitLabourItem.roleID
            quoteLabour.numberOfHours = kitLabourItem.numberOfHours
            quoteLabour.setIsChargeable(kitLabourItem.getIsChargeable())
            quoteLabour.setIsTaxable(kitLabourItem.getIsTaxable())
            quoteLabour.roleName = kitLabourItem.roleName
            quoteLabour.displayOrder = kitLabourItem.displayOrder

            quoteLabour.hourlyEstimatedCost = role.hourlyEstimatedCost
            quoteLabour.hourlyRateExTax = AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(
                quotationID, role)

            // Totals are recomputed from hours and the price-level rate rather than copied from
            // the kit item, because that rate can differ from the kit's.
            quoteLabour.updateTotalAmountExTaxAndTax()

            return quoteLabour
        }

        return null
    }

    /**
     * Never returns null. It loads the role straight from the DAO: when the role is found, rates,
     * taxability and name come from the current role, and otherwise from the values stored on the
     * template item. In both branches the totals are copied from the template unchanged, and
     * quotationKitID and displayOrder are left unset.
     */
    fun createQuotationKitLabourItem(kitLabourItem: JobTemplateKitLabourItem): QuotationKitLabourItem {

        val daoSession = AscoraApp.getDaoSession()

        val role = daoSession.roleDao.load(kitLabourItem.roleID)

        if (role != null) {
            val quoteLabour = createDefaultQuotationKitLabourItem()
            quoteLabour.hourlyEstimatedCost = role.hourlyEstimatedCost
            quoteLabour.hourlyRateExTax = role.hourlyRateExTax
            quoteLabour.roleID = role.roleID
            quoteLabour.numberOfHours = kitLabourItem.numberOfHours
            quoteLabour.setIsChargeable(kitLabourItem.isChargeable)
            quoteLabour.setIsTaxable(role.isTaxable)
            quoteLabour.totalAmountExTax = kitLabourItem.totalAmountExTax
            quoteLabour.totalTax = kitLabourItem.totalTax
            quoteLabour.roleName = role.name

            return quoteLabour
        } else {
            // Role no longer exists locally: take the values stored on the template item
            val quoteLabour = createDefaultQuotationKitLabourItem()
            quoteLabour.hourlyEstimatedCost = kitLabourItem.hourlyEstimatedCost
            quoteLabour.hourlyRateExTax = kitLabourItem.hourlyRateExTax
            quoteLabour.roleID = kitLabourItem.roleID
            quoteLabour.numberOfHours = kitLabourItem.numberOfHours
            quoteLabour.setIsChargeable(kitLabourItem.isChargeable)
            quoteLabour.setIsTaxable(kitLabourItem.isTaxable)
            quoteLabour.totalAmountExTax = kitLabourItem.totalAmountExTax
            quoteLabour.totalTax = kitLabourItem.totalTax
            quoteLabour.roleName = kitLabourItem.roleName

            return quoteLabour
        }
    }

    fun getQuotationKitLabourItem(quotationKitLabourItemID: String?): QuotationKitLabourItem? {
        return AscoraApp.getDaoSession().quotationKitLabourItemDao.load(quotationKitLabourItemID)
    }

    /**
     * Returns null and writes nothing when no row has this ID. The hours are stored as the given
     * string and the totals are recomputed from them before the update, so the saved totals follow
     * the new hours.
     */
    fun updateNumberOfHours(
        quotationKitLabourItemID: String?,
        newValue: String?
    ): QuotationKitLabourItem? {
        val item = this.getQuotationKitLabourItem(quotationKitLabourItemID)

        if (item != null) {
            item.numberOfHours = newValue

            item.updateTotalAmountExTaxAndTax()

            updateQuotationKitLabourItem(item)
        }

        return item
    }

    /**
     * All copies are built first. They are then either queued as INSERT work on the unit of work,
     * leaving the write to its owner, or, with no unit of work, inserted-or-replaced in a single
     * transaction. Each copy has a new key, so the source rows are not changed.
     */
    fun copyQuoteKitLaboursToQuote(
        oldLabours: List<QuotationKitLabourItem>,
        quoteKitID: String,
        unitOfWork: UnitOfWork?
    ) {
        val newLabours = LinkedList<QuotationKitLabourItem>()

        for (oldLabour in oldLabours) {
            newLabours.add(createCopyOfQuotationKitLabour(oldLabour, quoteKitID))
        }

        if (unitOfWork != null) {
            for (newLabour in newLabours) {
                unitOfWork.addToWork(newLabour, UnitOfWork.WorkType.INSERT)
            }
        } else {
            val daoSession = AscoraApp.getDaoSession()

            daoSession.quotationKitLabourItemDao.insertOrReplaceInTx(newLabours)
        }
    }

    /**
     * Only non-archived lines of the kit are summed, and an empty kit returns a CostValue with
     * nothing added. Value uses the current price-level rate for entityID rather than stored
     * totals when the role still exists.
     */
    fun getTotalLabourItemValueAndCost(kitID: String, entityID: String?): CostValue {
        val items = getQuotationKitLabourItems(kitID)

        val costValue = CostValue()

        for (quotationKitLabourItem in items) {
            costValue.addValue(getCountedTotalExTax(quotationKitLabourItem, entityID))
            costValue.addCost(getTotalEstimatedCost(quotationKitLabourItem))
        }

        return costValue
    }

    /**
     * Soft delete: each row is flagged archived with the current user and time and then updated.
     * getQuotationKitLabourItems stops returning these rows, but they stay in the table.
     */
    fun removeQuotationKitLabourItems(quoteKitLabourItems: List<QuotationKitLabourItem>) {
        for (labourItem in quoteKitLabourItems) {
            labourItem.archived = true
            labourItem.archivedBy = AscoraApp.getOrLoadUserId()
            labourItem.archivedOn = Date()

            updateQuotationKitLabourItem(labourItem)
        }
    }

    /**
     * Returns null without saving when the kit ID does not load. Unlike the create overloads, this
     * sets the kit ID, prices against the kit's quotation, and saves the row straight away.
     */
    fun addQuotationKitLabourItem(role: Role, kitID: String, numberOfHours: String, isChargeable: Boolean): QuotationKitLabourItem? {

        val kit = AscoraApp.getQuotationKitApi().getQuotationKit(kitID)

        if (kit != null) {
            val quoteLabour = createDefaultQuotationKitLabourItem()
            quoteLabour.quotationKitID = kitID
            quoteLabour.setIsChargeable(isChargeable)
            quoteLabour.setIsTaxable(role.isTaxable)
            quoteLabour.roleID = role.roleID
            quoteLabour.roleName = role.name
            quoteLabour.numberOfHours = numberOfHours
            quoteLabour.hourlyEstimatedCost = role.hourlyEstimatedCost

            val priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(role.roleID, kit.quotationID)

            if (priceLevelEntity == null)
            {
                // With no price level entity for this role and quotation, the role's standard rate
                // is used unchanged.
                quoteLabour.hourlyRateExTax = role.hourlyRateExTax
            }
            else {
                // Markup applies to the estimated cost, discount to the standard hourly rate
                when (priceLevelEntity.priceLevelTypeEnum) {
                    PriceLevelType.Markup -> {
                        quoteLabour.hourlyRateExTax = AscCalc.getMarkedUpSellAmount(role.hourlyEstimatedCost, priceLevelEntity.markup)

                    }
                    PriceLevelType.Discount -> {
                        quoteLabour.hourlyRateExTax = AscCalc.getDiscountedOnSellAmount(role.hourlyRateExTax, priceLevelEntity.markup)
                    }
                    else -> {
                    }
                }

            }

            // For a price level type other than Markup or Discount, no rate is assigned above, so
            // totals are computed from whatever rate the new item already holds.
            quoteLabour.updateTotalAmountExTaxAndTax()

            saveQuotationKitLabourItem(quoteLabour)

            return quoteLabour

        } else {
            return null
        }
    }

    /**
     * Filters on the kit ID with archived equal to false and sorts by displayOrder ascending; an
     * unknown kit ID gives an empty list.
     */
    fun getQuotationKitLabourItems(quotationKitID: String): List<QuotationKitLabourItem> {
        val daoSession = AscoraApp.getDaoSession()

        return daoSession.quotationKitLabourItemDao.queryBuilder()
            .where(QuotationKitLabourItemDao.Properties.QuotationKitID.eq(quotationKitID),
                    QuotationKitLabourItemDao.Properties.Archived.eq(false))
            .orderAsc(QuotationKitLabourItemDao.Properties.DisplayOrder)
            .list()
    }

    /**
     * Builds an unsaved job kit labour line that copies rates, hours and totals as they stand,
     * without recomputing them. hourlyEstimatedCost is not carried over, and any other defaults
     * come from the job kit labour API.
     */
    fun convertQuotationKitLabour(quoteKitLabour: QuotationKitLabourItem, jobKitID: String?): JobKitLabourItem {

        val jobKitLabourItem = AscoraApp.getJobKitLabourApi().createDefaultJobKitLabour()
        jobKitLabourItem.jobKitID = jobKitID
        jobKitLabourItem.setIsChargeable(quoteKitLabour.getIsChargeable())
        jobKitLabourItem.setIsTaxable(quoteKitLabour.getIsTaxable())
        jobKitLabourItem.numberOfHours = quoteKitLabour.numberOfHours
        jobKitLabourItem.roleID = quoteKitLabour.roleID
        jobKitLabourItem.roleName = quoteKitLabour.roleName
        jobKitLabourItem.hourlyRateExTax = quoteKitLabour.hourlyRateExTax
        jobKitLabourItem.totalAmountExTax = quoteKitLabour.totalAmountExTax
        jobKitLabourItem.totalTax = quoteKitLabour.totalTax
        jobKitLabourItem.localModifiedOn= Date()
        jobKitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()


        return jobKitLabourItem
    }

    /**
     * Every new line starts here: a generated UUID key, not archived, and both creator and last
     * modifier set to the current user, with creation and modification times set to now.
     */
    private fun createDefaultQuotationKitLabourItem(): QuotationKitLabourItem {
        val item = QuotationKitLabourItem(UUIDGenerator.generate())
        item.archived = java.lang.Boolean.FALSE
        item.archivedOn = null
        item.archivedBy = null
        item.createdBy = AscoraApp.getOrLoadUserId()
        item.createdOn = Date()
        item.localModifiedOn = Date()
        item.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        return item
    }

    /**
     * Uses insertOrReplace, so an existing row with the same key is overwritten; the modification
     * audit fields are stamped before the write.
     */
    private fun saveQuotationKitLabourItem(quoteKitLabourItem: QuotationKitLabourItem): QuotationKitLabourItem{

        quoteKitLabourItem.localModifiedOn = Date()
        quoteKitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        val daoSession = AscoraApp.getDaoSession()

        daoSession.quotationKitLabourItemDao.insertOrReplace(quoteKitLabourItem)

        return quoteKitLabourItem
    }

    /**
     * Uses update, which relies on the row already existing; edits to hours and archiving both go
     * through here.
     */
    private fun updateQuotationKitLabourItem(quoteKitLabourItem: QuotationKitLabourItem): QuotationKitLabourItem{

        quoteKitLabourItem.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        quoteKitLabourItem.localModifiedOn = Date()

        val daoSession = AscoraApp.getDaoSession()

        daoSession.quotationKitLabourItemDao.update(quoteKitLabourItem)

        return quoteKitLabourItem
    }

    // Uses the price level rate when the role still exists, otherwise the stored total
    private fun getCountedTotalExTax(item: QuotationKitLabourItem, entityID: String?): BigDecimal {
        val role = item.role
        return if (role != null) {
            val hourlyRateExTax = AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(entityID, role)
            // Rate and hours are both wrapped in AscDecimal before multiplying; for example, a
            // rate of 80 with numberOfHours "2.5" gives 200.
            AscDecimal(hourlyRateExTax).multiply(AscDecimal(item.numberOfHours))
        } else {
            item.countedTotalExTax
        }
    }

    /**
     * When the role still exists, cost is recomputed as the item's own stored hourly estimated
     * cost times its hours, for example 50 × 2.5 = 125. The role's current cost is not read. When
     * the role is gone, the stored totalEstimatedCost is used instead.
     */
    private fun getTotalEstimatedCost(item: QuotationKitLabourItem): BigDecimal {
        return if (item.role != null) {
            val hourlyEstimatedCost = item.hourlyEstimatedCost
            AscDecimal(hourlyEstimatedCost).multiply(AscDecimal(item.numberOfHours))
        } else {
            item.totalEstimatedCost
        }
    }

    private fun createCopyOfQuotationKitLabour(
        oldItem: QuotationKitLabourItem,
        newJobKitID: String
    ): QuotationKitLabourItem {
        // The copy gets a new key and fresh audit fields from the default builder. displayOrder is
        // not copied.
        val quoteLabour = createDefaultQuotationKitLabourItem()
        quoteLabour.hourlyEstimatedCost = oldItem.hourlyEstimatedCost
        quoteLabour.hourlyRateExTax = oldItem.hourlyRateExTax
        quoteLabour.roleID = oldItem.roleID
        quoteLabour.numberOfHours = oldItem.numberOfHours
        quoteLabour.setIsChargeable(oldItem.getIsChargeable())
        quoteLabour.setIsTaxable(oldItem.getIsTaxable())
        quoteLabour.totalAmountExTax = oldItem.totalAmountExTax
        quoteLabour.totalTax = oldItem.totalTax
        quoteLabour.roleName = oldItem.roleName

        // The newJobKitID argument is written into quotationKitID, which attaches the copy to that
        // kit.
        quoteLabour.quotationKitID = newJobKitID

        return quoteLabour
    }

}
