/*
 * Reads the supply lines attached to a kit and totals them, skipping archived rows and ordering by
 * DisplayOrder descending. getTotalKitSupplyValue adds up the amounts stored on each line, while
 * getTotalKitSupplyValueAndCost reprices each line from its linked supply for a job and pairs that
 * value with a cost.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.CostValue
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.models.TotalAmount
import com.db.entities.KitSupply
import com.db.entities.KitSupplyDao
import java.math.BigDecimal

class KitSupplyApi {

    fun getKitSupplyItems(kitID: String): List<KitSupply> {
        val daoSession = AscoraApp.daoSession
        val qb = daoSession!!.kitSupplyDao.queryBuilder().where(KitSupplyDao.Properties.Archived.eq(false), KitSupplyDao.Properties.KitID.eq(kitID))
        val query = qb.orderDesc(KitSupplyDao.Properties.DisplayOrder).build()
        return query.list()
    }

    /**
     * Every non-archived line counts here. Each line is built into its own TotalAmount first, and
     * add returns the combined amount, which is why totalAmount is reassigned.
     */
    fun getTotalKitSupplyValue(kitID: String): TotalAmount {
        var totalAmount = TotalAmount()
        val kitSupplyItems = getKitSupplyItems(kitID)
        kitSupplyItems.forEach { supply ->
            val supplyAmount = TotalAmount()
            supplyAmount.addTotalAmountExTax(supply.totalExTax)
            // Tax is included only for taxable lines, while the ex-tax amount is always added.
            if(supply.isTaxable())
                supplyAmount.addTotalTax(supply.tax)
            totalAmount = totalAmount.add(supplyAmount)
        }
        return totalAmount
    }

    fun getTotalKitSupplyValueAndCost(kitID: String, jobID: String?): CostValue {
        val costValue = CostValue()
        // Both the value and the cost are summed over the same list, so they cover the same lines.
        val kitSupplyItems = AscoraApp.kitSupplyApi.getKitSupplyItems(kitID)
        kitSupplyItems.forEach { supply ->
            costValue.addValue(getKitSupplyTotalExTax(supply, jobID))
            costValue.addCost(getKitSupplyTotalCost(supply))
        }
        return costValue
    }

    /**
     * With a linked supply, the value is the supply's pricing-level amount for jobID times the
     * quantity; for example, 8 per unit with a quantity of 3 gives 24. Without one, it is the
     * stored totalExTax.
     */
    private fun getKitSupplyTotalExTax(kitSupply: KitSupply, jobID: String?): BigDecimal {
        val supply = kitSupply.supply
        return if(supply != null){
            val supplyExTax = AscoraApp.supplyApi.getAmountExTaxFromPricingLevel(supply, jobID)
            AscDecimal(supplyExTax).multiply(AscDecimal(kitSupply.quantity))
        }
        else{
            kitSupply.totalExTax
        }
    }

    private fun getKitSupplyTotalCost(kitSupply: KitSupply): BigDecimal{
        //If the kitSupply doesn't have a reference to a supply we just return the total cost stored in the kitSupply
        return if(kitSupply.supply != null){
            val supplyUnitCostExTax = kitSupply.unitCostExTax
            // For example, a unit cost of 4 and a quantity of 3 give 12.
            AscDecimal(supplyUnitCostExTax).multiply(AscDecimal(kitSupply.quantity))
        }
        else{
            kitSupply.countTotalCost
        }
    }
}
