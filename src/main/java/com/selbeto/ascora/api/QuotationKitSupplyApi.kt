/*
 * Builds, copies, totals and converts quotation kit supply rows, which are supply lines attached
 * to a quotation kit and stored through the app's DAO session. Every quotation kit supply made
 * here starts from createDefaultQuotationKitSupply, which gives it a fresh UUID, creation and
 * modification stamps for the current user and a quantity of one. The public creators then fill in
 * fields from a Supply, a KitSupply or a JobTemplateKitSupply. The totalling methods read a kit's
 * non-archived rows through getQuotationKitSupplies and sum either the stored totals or prices
 * looked up again from the supply catalogue. Writes go either straight to the DAO or, when one is
 * given, into a UnitOfWork, and updating a row also asks the kit API to refresh its kit.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.ascobjects.UnitOfWork
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.models.TotalAmount
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.JobKitSupply
import com.db.entities.JobTemplateKitSupply
import com.db.entities.KitSupply
import com.db.entities.QuotationKitSupply
import com.db.entities.QuotationKitSupplyDao
import com.db.entities.Supply

import java.math.BigDecimal
import java.util.Date

class QuotationKitSupplyApi {
    /**
     * Create a new Quotation Kit Supply from the specified Supply.
     *
     * @param supply
     * The supply to create a quote kit supply from.
     * @param kitID
     * The id of the quote kit to create the supply for.
     * @param displayOrder
     * The new display order of the supply.
     */
    fun createQuotationKitSupply(supply: Supply, kitID: String, displayOrder: Int): QuotationKitSupply? {
        // Returns null when the kit ID does not resolve, so no row is built for an unknown kit.
        // The kit is needed anyway for its quotationID, which selects the pricing level used
        // below.
        val quotationKit = AscoraApp.getQuotationKitApi().getQuotationKit(kitID) ?: return null

        // This overload never sets quantity, so the row keeps the default quantity of one.
        val quotationKitSupply = createDefaultQuotationKitSupply()
        quotationKitSupply.quotationKitID = quotationKit.quotationKitID
        quotationKitSupply.displayOrder = displayOrder

        quotationKitSupply.setIsTaxable(supply.isTaxable())
        quotationKitSupply.mustBeOrdered = supply.mustBeOrdered
        quotationKitSupply.partNumber = supply.partNumber
        quotationKitSupply.supplyID = supply.supplyID
        quotationKitSupply.supplyDescription = supply.supplyDescription
        quotationKitSupply.categoryID = supply.categoryID
        quotationKitSupply.supplierID = supply.supplierID
        quotationKitSupply.unitCostExTax = supply.unitCostExTax
        // The sell price comes from the quotation's pricing level rather than the supply's own
        // unit sell price, so the same supply can price differently on different quotations.
        quotationKitSupply.unitSellPriceExTax = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, quotationKit.quotationID)
        // Markup is derived from the sell price and cost just assigned, then stored as plain text
        // with trailing zeros stripped. For example, a result of 25.000000 is stored as "25"
        // rather than "2.5E+1" or "25.000000".
        quotationKitSupply.markup = AscCalc.countMarkup(quotationKitSupply.unitSellPriceExTax, quotationKitSupply.unitCostExTax)
            .stripTrailingZeros().toPlainString()

        // Runs after every price, quantity and tax flag field is assigned, so whatever it derives
        // sees the final values.
        quotationKitSupply.calculateTotalAmountAndTax()
        return quotationKitSupply
    }

    /**
     * Unlike the Supply overload, this one does no kit lookup and never returns null. It also
     * leaves quotationKitID unset, so the caller has to assign it.
     */
    fun createQuotationKitSupply(kitSupply: KitSupply, quotationID: String): QuotationKitSupply {
        val quoteSupply = createDefaultQuotationKitSupply()

        quoteSupply.quantity = kitSupply.quantity
        quoteSupply.supplyID = kitSupply.supplyID

        quoteSupply.setIsTaxable(kitSupply.isTaxable())
        quoteSupply.mustBeOrdered = kitSupply.mustBeOrdered()
        quoteSupply.categoryID = kitSupply.categoryID
        quoteSupply.supplierID = kitSupply.supplierID
        quoteSupply.supplyDescription = kitSupply.supplyDescription
        quoteSupply.partNumber = kitSupply.partNumber
        quoteSupply.displayOrder = kitSupply.displayOrder

        quoteSupply.unitCostExTax = kitSupply.unitCostExTax
        quoteSupply.unitSellPriceExTax = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(kitSupply.supply, quotationID)
        quoteSupply.markup = AscCalc.countMarkup(quoteSupply.unitSellPriceExTax, quoteSupply.unitCostExTax)
            .stripTrailingZeros().toPlainString()

        quoteSupply.calculateTotalAmountAndTax()
        return quoteSupply
    }

    /**
     * Sets neither quotationKitID nor calls calculateTotalAmountAndTax; the totals come entirely
     * from whichever copy helper runs.
     */
    fun createQuotationKitSupply(tempSupply: JobTemplateKitSupply): QuotationKitSupply {
        val quotationKitSupply = createDefaultQuotationKitSupply()

        // Prefers the live catalogue supply and falls back to the template's stored values only
        // when the supply ID no longer resolves.
        val sourceSupply = AscoraApp.getSupplyApi().getSupply(tempSupply.supplyID)
        if (sourceSupply != null) {
            copyKitSupplySourceData(quotationKitSupply, sourceSupply, tempSupply)
        } else {
            copyKitSupplyTemplateData(quotationKitSupply, tempSupply)
        }

        return quotationKitSupply
    }

    /**
     * Every row's ex-tax total is added, but tax is added only for taxable rows. For example, a
     * taxable row of 100 ex tax with 10 tax and a non-taxable row of 50 with 5 tax give 150 ex tax
     * and 10 tax. An empty kit yields a fresh TotalAmount.
     */
    fun getTotalKitSupplyValue(quotationKitID: String): TotalAmount {
        val supplies = getQuotationKitSupplies(quotationKitID)
        return supplies.fold(TotalAmount()) { acc, supply ->
            val value = TotalAmount()
            value.addTotalAmountExTax(supply.totalExTax)
            if (supply.isTaxable()) value.addTotalTax(supply.tax)
            acc.add(value)
        }
    }

    /**
     * Each copy gets a new ID and the target kit ID. With a unit of work, the copies are only
     * queued as inserts for the caller to commit; otherwise they are written at once in a single
     * transaction.
     */
    fun copyQuotationKitSuppliesToQuotation(oldSupplies: List<QuotationKitSupply>, quoteKitID: String, unitOfWork: UnitOfWork?) {
        val supplies = oldSupplies.map { createCopyOfQuotationKitSupply(it, quoteKitID) }
        if (unitOfWork != null) {
            supplies.forEach { unitOfWork.addToWork(it, UnitOfWork.WorkType.INSERT) }
        } else {
            AscoraApp.getDaoSession().quotationKitSupplyDao.insertOrReplaceInTx(supplies)
        }
    }

    /**
     * Value reprices each row from the catalogue at quoteID's pricing level, while cost uses the
     * row's stored unit cost. Both fall back to the row's stored totals when its supply is
     * missing.
     */
    fun getTotalKitSupplyValueAndCost(kitID: String, quoteID: String?): CostValue {
        var totalCostValue = CostValue()
        for (kitSupply in getQuotationKitSupplies(kitID)) {
            totalCostValue.addValue(getKitSupplyTotalExTax(kitSupply, quoteID))
            totalCostValue.addCost(getKitSupplyTotalCost(kitSupply))
        }
        return totalCostValue
    }

    /**
     * Stamps the user and time before the write so the saved row records this edit. The kit
     * refresh follows the write so it sees the new values.
     */
    fun updateQuotationKitSupply(supply: QuotationKitSupply) {
        supply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        supply.localModifiedOn = Date()
        AscoraApp.getDaoSession().quotationKitSupplyDao.update(supply)
        AscoraApp.getQuotationKitApi().updateKitAsync(supply.quotationKitID)
    }

    /**
     * Archived rows are excluded, and rows come back in ascending displayOrder. The list is empty
     * when the kit has no live rows.
     */
    fun getQuotationKitSupplies(quotationKitID: String): List<QuotationKitSupply> {
        return AscoraApp.getDaoSession()
            .quotationKitSupplyDao.queryBuilder()
            .where(
                QuotationKitSupplyDao.Properties.QuotationKitID.eq(quotationKitID),
                QuotationKitSupplyDao.Properties.Archived.eq(false)
            )
            .orderAsc(QuotationKitSupplyDao.Properties.DisplayOrder).list()
    }

    /**
     * Carries over the stored prices, markup and totals unchanged rather than repricing them.
     * isFavourite and unitOfMeasureID are not carried over, and jobKitID may be null.
     */
    fun convertQuotationKitSupply(quoteKitSupply: QuotationKitSupply, jobKitID: String?): JobKitSupply {
        val kitSupply: JobKitSupply = AscoraApp.getJobKitSupplyApi().createDefaultJobKitSupply()

        kitSupply.jobKitID = jobKitID
        kitSupply.setIsTaxable(quoteKitSupply.isTaxable())
        kitSupply.mustBeOrdered = quoteKitSupply.mustBeOrdered()
        kitSupply.partNumber = quoteKitSupply.partNumber
        kitSupply.supplyID = quoteKitSupply.supplyID
        kitSupply.supplyDescription = quoteKitSupply.supplyDescription
        kitSupply.markup = quoteKitSupply.markup
        kitSupply.quantity = quoteKitSupply.quantity
        kitSupply.unitCostExTax = quoteKitSupply.unitCostExTax
        kitSupply.unitSellPriceExTax = quoteKitSupply.unitSellPriceExTax
        kitSupply.categoryID = quoteKitSupply.categoryID
        kitSupply.supplierID = quoteKitSupply.supplierID
        kitSupply.totalAmountExTax = quoteKitSupply.totalAmountExTax
        kitSupply.totalTax = quoteKitSupply.totalTax
        kitSupply.displayOrder = quoteKitSupply.displayOrder
        kitSupply.localModifiedOn = Date()
        kitSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        return kitSupply
    }

    // region Private Functions
    private fun getKitSupplyTotalExTax(item: QuotationKitSupply, entityID: String?): BigDecimal {
        // The value is the catalogue price at entityID's pricing level times the row's quantity.
        // For example, a price of 12.50 and a quantity of "4" give 50. When the supply is missing,
        // the stored totalExTax is returned instead.
        val supply = AscoraApp.getSupplyApi().getSupply(item.supplyID)
        return if (supply != null) {
            val unitPrice = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(supply, entityID)
            val quantity = item.quantity
            AscDecimal(unitPrice).multiply(AscDecimal(quantity))
        } else {
            item.totalExTax
        }
    }

    private fun getKitSupplyTotalCost(item: QuotationKitSupply): BigDecimal {
        // The supply lookup only decides the branch. The cost itself always uses the row's stored
        // unitCostExTax, not the catalogue's current cost.
        return if (AscoraApp.getSupplyApi().getSupply(item.supplyID) != null) {
            val unitCost = item.unitCostExTax
            val quantity = item.quantity
            AscDecimal(unitCost).multiply(AscDecimal(quantity))
        } else {
            item.countTotalCost
        }
    }

    private fun createDefaultQuotationKitSupply(): QuotationKitSupply {
        // A fresh UUID means each new row, including copies, gets its own key rather than its
        // source's key.
        val kitSupply = QuotationKitSupply(UUIDGenerator.generate())
        kitSupply.archived = false
        kitSupply.createdOn = Date()
        kitSupply.createdBy = AscoraApp.getOrLoadUserId()
        kitSupply.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        kitSupply.localModifiedOn = Date()
        // Quantity is kept as a plain decimal string; the creators overwrite it whenever their
        // source carries its own quantity.
        kitSupply.quantity = AscDecimal(1).toPlainString()
        return kitSupply
    }

    /**
     * Values are copied verbatim without repricing. The ID and creation stamps come from the
     * default row, so the copy counts as a new row made by the current user.
     */
    private fun createCopyOfQuotationKitSupply(from: QuotationKitSupply, newQuoteKitID: String): QuotationKitSupply {
        val quoteKitSupply = createDefaultQuotationKitSupply()

        quoteKitSupply.quotationKitID = newQuoteKitID
        quoteKitSupply.displayOrder = from.displayOrder
        quoteKitSupply.categoryID = from.categoryID
        quoteKitSupply.isFavourite = from.isFavourite
        quoteKitSupply.setIsTaxable(from.isTaxable())
        quoteKitSupply.markup = from.markup
        quoteKitSupply.mustBeOrdered = from.mustBeOrdered()
        quoteKitSupply.partNumber = from.partNumber
        quoteKitSupply.quantity = from.quantity
        quoteKitSupply.supplierID = from.supplierID
        quoteKitSupply.supplyDescription = from.supplyDescription
        quoteKitSupply.supplyID = from.supplyID
        quoteKitSupply.totalAmountExTax = from.totalAmountExTax
        quoteKitSupply.totalTax = from.totalTax
        quoteKitSupply.unitCostExTax = from.unitCostExTax
        quoteKitSupply.unitOfMeasureID = from.unitOfMeasureID
        quoteKitSupply.unitSellPriceExTax = from.unitSellPriceExTax

        return quoteKitSupply
    }

    private fun copyKitSupplySourceData(newSupply: QuotationKitSupply,
                                        sourceSupply: Supply,
                                        templateKitSupply: JobTemplateKitSupply) {
        // Tax is the inc-tax total minus the ex-tax total. For example, a quantity of 3, a unit
        // ex-tax price of 10 and a unit inc-tax price of 11 give 30 ex tax and 33 - 30 = 3 tax.
        // Both totals use the supply's own sell prices, not a quotation pricing level.
        val supplyQuantity = AscDecimal(templateKitSupply.quantity)
        val supplyUnitExTax = AscDecimal(sourceSupply.unitSellPriceExTax)
        val supplyUnitIncTax = sourceSupply.unitSellPriceIncTax

        val totalAmountExTax = supplyQuantity.multiply(supplyUnitExTax)
        val totalTax = supplyUnitIncTax.multiply(supplyQuantity).subtract(totalAmountExTax)

        newSupply.totalTax = AscCalc.FMT_6_DEC_PLACE.format(totalTax)
        newSupply.totalAmountExTax = AscCalc.FMT_6_DEC_PLACE.format(totalAmountExTax)

        // Prices, markup and descriptive fields come from the current catalogue supply, while
        // quantity and display order keep the template's values.
        newSupply.unitCostExTax = sourceSupply.unitCostExTax
        newSupply.unitSellPriceExTax = sourceSupply.unitSellPriceExTax
        newSupply.markup = sourceSupply.markup
        newSupply.quantity = templateKitSupply.quantity
        newSupply.supplyID = sourceSupply.supplyID
        newSupply.setIsTaxable(sourceSupply.getIsTaxable())
        newSupply.mustBeOrdered = sourceSupply.mustBeOrdered
        newSupply.categoryID = sourceSupply.categoryID
        newSupply.supplierID = sourceSupply.supplierID
        newSupply.supplyDescription = sourceSupply.supplyDescription
        newSupply.partNumber = sourceSupply.partNumber
        newSupply.displayOrder = templateKitSupply.displayOrder
    }

    private fun copyKitSupplyTemplateData(newSupply: QuotationKitSupply,
                                          templateSupply: JobTemplateKitSupply) {
        // The fallback copies the template's stored prices, markup and totals exactly as they
        // stand, with no recalculation.
        newSupply.unitCostExTax = templateSupply.unitCostExTax
        newSupply.unitSellPriceExTax = templateSupply.unitSellPriceExTax
        newSupply.markup = templateSupply.markup
        newSupply.quantity = templateSupply.quantity
        newSupply.totalTax = templateSupply.totalTax
        newSupply.totalAmountExTax = templateSupply.totalAmountExTax
        newSupply.supplyID = templateSupply.supplyID
        newSupply.setIsTaxable(templateSupply.getIsTaxable())
        newSupply.mustBeOrdered = templateSupply.mustBeOrdered
        newSupply.categoryID = templateSupply.categoryID
        newSupply.supplierID = templateSupply.supplierID
        newSupply.supplyDescription = templateSupply.supplyDescription
        newSupply.partNumber = templateSupply.partNumber
        newSupply.displayOrder = templateSupply.displayOrder
    }
    // endregion
}
