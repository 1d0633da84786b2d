/*
 * Reads, builds, updates and saves quotation supply line items through the app's DAO session, and
 * maps them onto new job supplies. Queries match one quotation ID and skip archived rows. New rows
 * start from createDefaultSupply, which sets a generated ID, audit stamps and a quantity of "1".
 * The create, copy and convert methods return entities without writing them; saveQuotationSupply
 * inserts or replaces a row. Updates go through updateQuotationSupply, which stamps the user and
 * time, and some callers then ask the quotation API to recompute the quotation totals.
 */
package com.selbeto.ascora.api

import android.os.Bundle
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobSupply
import com.db.entities.QuotationSupply
import com.db.entities.QuotationSupplyDao
import com.db.entities.Supply
import java.math.BigDecimal
import java.util.Date

class QuotationSupplyApi {

    /**
     * Returns the quotation's non-archived supplies sorted by ascending display order, or an empty
     * list if there are none.
     */
    fun getQuotationSupplies(quotationID: String): List<QuotationSupply> {
        val daoSession = AscoraApp.getDaoSession()

        val query = daoSession.quotationSupplyDao
            .queryBuilder()
            .where(
                QuotationSupplyDao.Properties.QuotationID.eq(quotationID),
                QuotationSupplyDao.Properties.Archived.eq(false)
            )
            .orderAsc(QuotationSupplyDao.Properties.DisplayOrder)

        return query.list()
    }

    fun getMaximumSupplyDisplayOrder(quotationID: String): Int {
        val daoSession = AscoraApp.getDaoSession()
        // Sorts descending and keeps one row, so the first result holds the highest display order
        // among active supplies.
        val quotationSupplies = daoSession.quotationSupplyDao.queryBuilder()
            .where(
                QuotationSupplyDao.Properties.QuotationID.eq(quotationID),
                QuotationSupplyDao.Properties.Archived.eq(false)
            )
            .orderDesc(QuotationSupplyDao.Properties.DisplayOrder)
            .limit(1)
            .list()

        // With no active supplies the result is 1; with orders 1, 2 and 5 it is 5. An empty
        // quotation and one whose top order is 1 both give 1.
        return if (quotationSupplies.size == 0) {
            1
        } else {
            quotationSupplies[0].safeGetDisplayOrder()
        }
    }

    /**
     * Builds an unsaved copy with a new ID under entityID, taking prices, quantity, stored totals
     * and descriptive fields from the old row; audit fields come fresh from createDefaultSupply
     * and totals are copied, not recalculated.
     */
    fun copyQuotationSupply(
        oldQuotationSupply: QuotationSupply,
        entityID: String
    ): QuotationSupply {
        val newQuotationSupply = createDefaultSupply()
        newQuotationSupply.quotationID = entityID
        newQuotationSupply.unitCostExTax = oldQuotationSupply.unitCostExTax
        newQuotationSupply.unitSellPriceExTax = oldQuotationSupply.unitSellPriceExTax
        newQuotationSupply.markup = oldQuotationSupply.markup
        newQuotationSupply.setIsTaxable(oldQuotationSupply.isTaxable())
        newQuotationSupply.setMustBeOrdered(oldQuotationSupply.mustBeOrdered())
        newQuotationSupply.quantity = oldQuotationSupply.quantity
        newQuotationSupply.partNumber = oldQuotationSupply.partNumber
        newQuotationSupply.supplyDescription = oldQuotationSupply.supplyDescription
        newQuotationSupply.setIsOptional(oldQuotationSupply.isOptional())
        newQuotationSupply.setMustBeOrdered(oldQuotationSupply.mustBeOrdered())
        newQuotationSupply.sourceSupplyID = oldQuotationSupply.sourceSupplyID
        newQuotationSupply.supplierID = oldQuotationSupply.supplierID
        newQuotationSupply.totalAmountExTax = oldQuotationSupply.totalAmountExTax
        newQuotationSupply.totalTax = oldQuotationSupply.totalTax
        newQuotationSupply.unitOfMeasureID = oldQuotationSupply.unitOfMeasureID
        newQuotationSupply.supplyDescription = oldQuotationSupply.supplyDescription
        newQuotationSupply.supplierID = oldQuotationSupply.supplierID
        newQuotationSupply.categoryID = oldQuotationSupply.categoryID
        newQuotationSupply.annotation = oldQuotationSupply.annotation
        // The display order is not copied; it comes from the quotation API for the target
        // quotation.
        newQuotationSupply.displayOrder = AscoraApp.getQuotationApi()
            .getNextMaximumItemDisplayOrderForQuotation(entityID)

        return newQuotationSupply
    }

    /**
     * Each value is stored under a companion-object key, all as strings except mustBeOrdered, so a
     * reader must use the same keys and types.
     */
    fun createQuotationSupplyBundle(
        cost: String,
        chargeExTax: String,
        markup: String,
        quotationID: String,
        mustBeOrdered: Boolean,
        partNumber: String,
        description: String,
        supplierID: String,
        categoryID: String
    ): Bundle {
        val args = Bundle()
        args.putString(COST, cost)
        args.putString(CHARGE, chargeExTax)
        args.putString(MARKUP, markup)
        args.putString(QUOTATION_ID, quotationID)
        args.putBoolean(MUST_BE_ORDERED, mustBeOrdered)
        args.putString(PART_NUMBER, partNumber)
        args.putString(DESCRIPTION, description)
        args.putString(SUPPLIER_ID, supplierID)
        args.putString(CATEGORY_ID, categoryID)
        return args
    }

    /**
     * Loads by primary key and gives null when no row has that ID.
     */
    fun getQuotationSupply(supplyID: String?): QuotationSupply? {
        return AscoraApp.getDaoSession().quotationSupplyDao.load(supplyID)
    }

    /**
     * Stamps the current user and time, then runs an update, which changes an existing row only;
     * entities built by the create or copy methods need saveQuotationSupply first.
     */
    fun updateQuotationSupply(supply: QuotationSupply) {
        supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        supply.localModifiedOn = Date()

        val daoSession = AscoraApp.getDaoSession()
        daoSession.quotationSupplyDao.update(supply)
    }

    /**
     * The line's own totals are saved as they stand; only the quotation totals are recalculated
     * afterwards.
     */
    fun updateQuotationSupplyAndQuotationTotals(supply: QuotationSupply) {
        updateQuotationSupply(supply)

        // Recalculate and update quotation totals
        AscoraApp.getQuotationApi().updateQuotationTotals(supply.quotationID, null)
    }

    /**
     * Returns null and writes nothing when the ID matches no row; otherwise it returns the updated
     * entity.
     */
    fun updateSupplyQuantity(quotationSupplyID: String, quantity: String): QuotationSupply? {
        var supply = getQuotationSupply(quotationSupplyID)
        supply?.let {
            supply.quantity = quantity
            // Totals are recomputed from the new quantity before saving, so the stored totals
            // match the stored quantity.
            supply.calculateTotalAmountAndTax()

            updateQuotationSupply(supply)

            // Runs after the save, so the quotation recalculation happens once the new quantity is
            // stored.
            AscoraApp.getQuotationApi().updateQuotationTotals(supply.quotationID, null)
        }

        return supply
    }

    /**
     * Only the optional flag is changed and saved; the quotation totals are not recalculated here.
     */
    fun updateQuotationSupplyOptional(quotationSupplyID: String?, isOptional: Boolean) {
        var supply = getQuotationSupply(quotationSupplyID)
        supply?.let {
            supply.setIsOptional(isOptional)

            updateQuotationSupply(supply)
        }
    }

    /**
     * Builds an unsaved quotation supply from a catalogue supply; the quantity stays at the
     * default "1".
     */
    fun createQuotationSupply(supply: Supply, quotationID: String, displayOrder: Int): QuotationSupply {
        val newSupply: QuotationSupply = createDefaultSupply()
        newSupply.setIsTaxable(supply.isTaxable())
        newSupply.setMustBeOrdered(supply.mustBeOrdered)
        newSupply.partNumber = supply.partNumber
        newSupply.sourceSupplyID = supply.supplyID
        newSupply.supplyDescription = supply.supplyDescription
        newSupply.displayOrder = displayOrder
        // stripTrailingZeros plus toPlainString turns "12.50" into "12.5" and keeps the text out
        // of scientific notation.
        newSupply.unitCostExTax = AscDecimal(supply.unitCostExTax).stripTrailingZeros().toPlainString()
        // The sell price comes from the pricing level that applies to this quotation, not straight
        // from the catalogue supply.
        newSupply.unitSellPriceExTax = AscDecimal(AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, quotationID)).stripTrailingZeros().toPlainString()
        // Markup is derived from the sell price and cost set just above, so those two assignments
        // must come first.
        newSupply.markup = AscCalc.countMarkup(
            AscDecimal(newSupply.unitSellPriceExTax),
            AscDecimal(newSupply.unitCostExTax)
        ).stripTrailingZeros().toPlainString()
        newSupply.categoryID = supply.categoryID
        newSupply.supplierID = supply.supplierID
        newSupply.quotationID = quotationID
        newSupply.annotation = supply.annotation
        // Called last, once price, cost, taxable flag and the default quantity are all in place.
        newSupply.calculateTotalAmountAndTax()

        return newSupply
    }

    /**
     * Maps onto a new, unsaved job supply marked not invoiced, keeping the quote's display order,
     * prices and stored totals without recalculating them.
     */
    fun convertToJobSupply(quoteSupply: QuotationSupply, jobID: String?): JobSupply {
        val js = AscoraApp.getJobSupplyApi().createDefaultJobSupply()
        js.setIsInvoiced(false)
        js.setIsTaxable(quoteSupply.isTaxable())
        js.setMustBeOrdered(quoteSupply.mustBeOrdered())
        js.partNumber = quoteSupply.partNumber
        js.sourceSupplyID = quoteSupply.sourceSupplyID
        js.supplyDescription = quoteSupply.supplyDescription
        js.markup = quoteSupply.markup
        js.quantity = quoteSupply.quantity
        js.unitCostExTax = quoteSupply.unitCostExTax
        js.unitSellPriceExTax = quoteSupply.unitSellPriceExTax
        js.categoryID = quoteSupply.categoryID
        js.supplierID = quoteSupply.supplierID
        js.totalAmountExTax = quoteSupply.totalAmountExTax
        js.totalTax = quoteSupply.totalTax
        js.displayOrder = quoteSupply.displayOrder
        js.setJobID(jobID)
        js.annotation = quoteSupply.annotation
        return js
    }

    /**
     * Saves the specified item to the database. This will modify the localModifiedOn and
     * lastModifiedByUser fields.
     *
     * @param quotationSupply The supply item to save.
     */
    fun saveQuotationSupply(quotationSupply: QuotationSupply) {
        quotationSupply.localModifiedOn = Date()
        quotationSupply.lastModifiedByUser =  AscoraApp.getOrLoadUserId()

        val daoSession = AscoraApp.getDaoSession()
        daoSession.quotationSupplyDao.insertOrReplace(quotationSupply)
    }

    /**
     * Gives a new unarchived row with a generated ID, created and modified stamps set to now for
     * the current user, and a quantity of "1".
     */
    private fun createDefaultSupply(): QuotationSupply {
        val qtySupply = QuotationSupply(UUIDGenerator.generate())
        qtySupply.archivedOn = null
        qtySupply.createdOn = Date()
        qtySupply.setArchived(false)
        qtySupply.createdBy = AscoraApp.getOrLoadUserId()
        qtySupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        qtySupply.localModifiedOn = Date()
        qtySupply.quantity = BigDecimal(1).stripTrailingZeros().toPlainString()
        return qtySupply
    }

    /**
     * Bundle keys used by createQuotationSupplyBundle.
     */
    companion object {
        private const val COST: String = "COST"
        private const val CHARGE: String = "CHARGE"
        private const val MARKUP: String = "MARKUP"
        private const val QUOTATION_ID: String = "QUOTATION_ID"
        private const val MUST_BE_ORDERED: String = "MUST_BE_ORDERED"
        private const val PART_NUMBER: String = "PART_NUMBER"
        private const val DESCRIPTION: String = "DESCRIPTION"
        private const val SUPPLIER_ID: String = "SUPPLIER_ID"
        private const val CATEGORY_ID: String = "CATEGORY_ID"
    }
}
