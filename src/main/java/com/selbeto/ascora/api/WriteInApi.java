/*
 * Reads a kit's non-archived write-in lines in descending DisplayOrder and totals them, either
 * from their stored ex-tax and tax amounts or as a value and cost pair priced against a pricing
 * level. The unit sell price comes from getAmountExTaxFromPricingLevel. With no price level entity
 * for the write-in and level, the write-in's own unit sell price is used. Otherwise a markup is
 * applied to unit cost, a discount is taken off unit sell price, and a blank markup returns the
 * level's fixed price. Errors fall back to the write-in's own price. Cost always uses the
 * write-in's stored unit cost.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.CostValue;
import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.KitSupply;
import com.db.entities.KitSupplyDao;
import com.db.entities.KitWriteIn;
import com.db.entities.KitWriteInDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WriteInApi {

    public List<KitWriteIn> getKitWriteInItems(String kitID) {

        List<KitWriteIn> writeInItems = AscoraApp.getDaoSession().getKitWriteInDao().queryBuilder()
                .where(KitWriteInDao.Properties.Archived.eq(false),
                        KitWriteInDao.Properties.KitID.eq(kitID))
                .orderDesc(KitWriteInDao.Properties.DisplayOrder).list();
        return writeInItems;
    }

    public TotalAmount getTotalKitWriteInValue(String kitID) {
        ArrayList<KitWriteIn> kitWriteInList = (ArrayList<KitWriteIn>) this.getKitWriteInItems(kitID);

        TotalAmount totalAmount = new TotalAmount();

        // The ex-tax amount is added for every line, but tax is added only for lines flagged
        // taxable.
        for (KitWriteIn kitWriteIn : kitWriteInList) {
            totalAmount.addTotalAmountExTax(new BigDecimal(kitWriteIn.getTotalAmountExTax()));
            if (kitWriteIn.getIsTaxable()) {
                totalAmount.addTotalTax(new BigDecimal(kitWriteIn.getTotalTax()));
            }
        }

        return totalAmount;
    }

    public KitWriteIn changeKitWriteInQuantity(String kitWriteInId, String quantity) {

        KitWriteIn kitWriteIn = AscoraApp.getDaoSession().getKitWriteInDao().load(kitWriteInId);

        // Stamps the change with the cached user ID and time before changing the quantity.
        kitWriteIn.setLastModifiedByUser(AscoraApp.getCachedUserId());
        kitWriteIn.setLocalModifiedOn(new Date());
        kitWriteIn.setQuantity(quantity);
        // Totals are recalculated before the update, so the stored totals match the new quantity.
        kitWriteIn.calculateTotalAmountAndTax();

        AscoraApp.getDaoSession().getKitWriteInDao().update(kitWriteIn);

        return kitWriteIn;
    }

    private BigDecimal getKitWriteInTotalExTax(KitWriteIn kitWriteIn, String pricingLevelID){
        String unitPriceExTax = AscoraApp.getWriteInApi().getAmountExTaxFromPricingLevel(kitWriteIn, pricingLevelID);
        // Value is the pricing-level unit price times quantity, so a unit price of "12.50" and a
        // quantity of "2" give 25.
        BigDecimal totalAmountExTax = new AscDecimal(unitPriceExTax).multiply(new AscDecimal(kitWriteIn.getQuantity()));

        return totalAmountExTax;
    }
    private BigDecimal getKitWriteTotalCost(KitWriteIn kitWriteIn){
        // Cost ignores the pricing level and always uses the stored unit cost, so changing the
        // level changes value but not cost.
        String unitCostExTax = kitWriteIn.getUnitCostExTax();
        BigDecimal oldCost = new AscDecimal(unitCostExTax)
                .multiply(
                        new AscDecimal(kitWriteIn.getQuantity()));

        return oldCost;
    }

    public CostValue getTotalKitWriteInSupplyValueAndCost(String kitID, String pricingLevelID) {
        List<KitWriteIn> kitWriteInList = AscoraApp.getWriteInApi().getKitWriteInItems(kitID);
        CostValue costValue = new CostValue();

        // Value and cost are added up per line, so the caller can compare the two totals to get a
        // margin.
        for (KitWriteIn kitWriteIn : kitWriteInList) {
            costValue.addValue(this.getKitWriteInTotalExTax(kitWriteIn, pricingLevelID));
            costValue.addCost(this.getKitWriteTotalCost(kitWriteIn));
        }

        return costValue;
    }

    /**
     * Normalises the write-in's unit sell price through stripTrailingZeros and toPlainString, so
     * "10.500" becomes "10.5" and "100.00" becomes "100". A null write-in or an unparsable price
     * gives "0", and parse errors are logged.
     */
    private String getBasicPricingLevelValues(KitWriteIn kitWriteIn) {
        String returnValue = "0";
        try {
            if (kitWriteIn != null) {
                returnValue = kitWriteIn.getUnitSellPriceExTax();
            }
            returnValue = new AscDecimal(returnValue).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
            returnValue = "0";
        }
        return returnValue;
    }

    private String getPriceLevelValueFromWriteIn(KitWriteIn kitWriteIn, PriceLevelEntity priceLevel) {
        String unitSellPrice;

        try {

            // A blank markup means the level sets a fixed price, so the write-in's cost and sell
            // price are not used.
            if (AscUtils.isBlank(priceLevel.getMarkup())) {
                //if there is no markup or discount just return the price level's UnitPriceExTax
                return new AscDecimal(priceLevel.getUnitPriceExTax()).stripTrailingZeros().toPlainString();
            }

            switch (priceLevel.getPriceLevelTypeEnum()) {
                case Markup:
                    // The Markup case breaks out and returns through unitSellPrice at the end,
                    // while the other cases return directly.
                    unitSellPrice = AscCalc.getMarkedUpSellAmount(kitWriteIn.getUnitCostExTax(), priceLevel.getMarkup());
                break;
                case Discount:
                    return AscCalc.getDiscountedOnSellAmount(kitWriteIn.getUnitSellPriceExTax(), priceLevel.getMarkup());
                default:
                    AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.WARNING,
                            "PRICE_LEVELS",
                            "default called on getPriceLevelAmountExTaxFromRole() for role:" + kitWriteIn.getKitWriteInID() + " and price level entity of: " + priceLevel.getID());
                    // An unknown price level type is logged as a warning and priced at the
                    // write-in's own sell price.
                    return this.getBasicPricingLevelValues(kitWriteIn);
            }
        } catch (Exception e) {
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.ERROR,
                    "PRICE_LEVELS",
                    "Exception thrown when getPriceLevelAmountExTaxFromRole() for role:" + kitWriteIn.getSupplyID() + " and price level entity of: " + priceLevel.getID());

            // Any exception during pricing is logged as an error and falls back to the write-in's
            // own sell price, so callers always get a string.
            return this.getBasicPricingLevelValues(kitWriteIn);
        }

        return unitSellPrice;
    }


    public String getAmountExTaxFromPricingLevel(KitWriteIn kitWriteIn, String pricingLevelID) {

        // The price level entity is looked up by the write-in's ID together with the pricing level
        // ID.
        PriceLevelEntity priceLevel = AscoraApp.getPriceLevelApi().getPriceLevelEntity(kitWriteIn.getKitWriteInID(), pricingLevelID);
        if (priceLevel == null) {
            return this.getBasicPricingLevelValues(kitWriteIn);
        }

        return this.getPriceLevelValueFromWriteIn(kitWriteIn, priceLevel);
    }

    public List<AscSupplyItemCalc> getKitSupplyAndWriteInItems(String kitID) {
        List<AscSupplyItemCalc> newList = new ArrayList<>();

        // Uses the same filter and order as getKitWriteInItems. All write-ins come first in the
        // merged list, then all kit supplies, each group in descending DisplayOrder.
        List<KitWriteIn> kitWriteInList = AscoraApp.getDaoSession().getKitWriteInDao().queryBuilder()
                .where(KitWriteInDao.Properties.Archived.eq(false),
                        KitWriteInDao.Properties.KitID.eq(kitID))
                .orderDesc(KitWriteInDao.Properties.DisplayOrder).list();
        if (kitWriteInList.size() != 0) {
            for (AscSupplyItemCalc writeIn : kitWriteInList) {
                newList.add(writeIn);
            }
        }

        List<KitSupply> kitSupplies = AscoraApp.getDaoSession().getKitSupplyDao().queryBuilder()
                .where(KitSupplyDao.Properties.Archived.eq(false),
                        KitSupplyDao.Properties.KitID.eq(kitID))
                .orderDesc(KitSupplyDao.Properties.DisplayOrder).list();

        if (kitSupplies.size() != 0) {
            for (AscSupplyItemCalc kitSupply : kitSupplies) {
                newList.add(kitSupply);
            }
        }


        return newList;
    }
}
