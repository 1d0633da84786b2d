/*
 * Holds the price arithmetic shared by supply line items: subclasses supply raw values as strings
 * (quantity, unit cost, unit sell price, markup) and this class parses them with AscDecimal to
 * derive tax-inclusive prices, line totals and display strings. Tax comes from
 * AscCalc.countTotalTax applied to one ex-tax unit price, then scaled by quantity.
 * calculateTotalAmountAndTax writes the derived totals back through abstract setters, so stored
 * totals reflect only the values present when it last ran. equals compares items by these values
 * rather than by id.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;
import com.db.entities.JobKit;
import com.db.entities.SupplyCategory;

import java.math.BigDecimal;
import java.util.Date;

public abstract class AscSupplyItemCalc extends AscCheckable {

    /**
     * A null flag counts as not needing an order.
     */
    public boolean mustBeOrdered(){
        return getMustBeOrdered() != null && getMustBeOrdered();
    }

    /**
     * Unlike mustBeOrdered, a null flag defaults to taxable.
     */
    public boolean isTaxable(){
        return getIsTaxable() == null || getIsTaxable();
    }

    public abstract String getCategoryID();

    /**
     * Looks the category up by id through the app-wide supply category API; a missing category
     * yields an empty string rather than null.
     */
    public String getCategoryName(){
        SupplyCategory supplyCategory = AscoraApp.getSupplyCategoryApi().getSupplyCategory(getCategoryID());

        if (supplyCategory != null){
            return supplyCategory.getName();
        }
        return "";
    }

    /**
     * Maps a null display order to 0, so unordered items sort alongside order 0.
     */
    public Integer safeGetDisplayOrder(){
        if (getDisplayOrder() == null){
            return 0;
        }
        return getDisplayOrder();
    }

    public abstract Date getCreatedOn();

    public abstract Integer getDisplayOrder();

    public abstract String getId();

    public abstract String getPartNumber();

    public abstract void setPartNumber(String partNumber);

    public abstract String getQuantity();

    public abstract boolean isOptional();

    public abstract boolean isWriteIn();

    public abstract String getSupplyDescription();

    public abstract Boolean getMustBeOrdered();

    public abstract String getSupplierID();

    public abstract String getMarkup();

    public abstract String getUnitCostExTax();

    public abstract Boolean getIsTaxable();

    public abstract String getUnitSellPriceExTax();

    public abstract boolean canBeOptional();

    /**
     * Tax is computed on one unit and added to the ex-tax price; e.g. if countTotalTax returns 1
     * for a unit price of 10, this gives 11.
     */
    public BigDecimal getUnitSellPriceIncTax(){
        BigDecimal unitTax = AscCalc.countTotalTax(getUnitSellPriceExTax(), isTaxable());
        return new AscDecimal(getUnitSellPriceExTax()).add(unitTax);
    }

    /**
     * Tax is added per unit before multiplying: with a unit inc-tax price of 11 and quantity 2 the
     * result is 22.
     */
    public BigDecimal getTotalIncTax(){
        return getUnitSellPriceIncTax().multiply(new AscDecimal(getQuantity()));
    }

    public BigDecimal getTotalExTax(){
        return new AscDecimal(getUnitSellPriceExTax()).multiply(new AscDecimal(getQuantity()));
    }

    public BigDecimal getCountTotalCost(){
        return new AscDecimal(getUnitCostExTax()).multiply(new AscDecimal(getQuantity()));
    }

    public String getTotalExTaxFormatted(){
        return AscCalc.FMT_2_DEC_PLACE.format(getTotalExTax());
    }

    public void calculateTotalAmountAndTax(){
        // totalInc holds quantity times the ex-tax unit price, and totalExc on the next line holds
        // the tax-inclusive total; tax is their difference, e.g. 22 - 20 = 2.
        BigDecimal totalInc = new AscDecimal(getQuantity()).multiply(new AscDecimal(getUnitSellPriceExTax()));

        BigDecimal totalExc = getUnitSellPriceIncTax().multiply(new AscDecimal(getQuantity()));

        BigDecimal tax = totalExc.subtract(totalInc);
        // stripTrailingZeros then toPlainString stores each value without trailing fraction zeros
        // or exponent notation, e.g. 20.00 is stored as "20" and 100.00 as "100".
        setTotalCost(getCountTotalCost().stripTrailingZeros().toPlainString());
        setTotalAmountExTax(totalInc.stripTrailingZeros().toPlainString());
        setTotalTax(tax.stripTrailingZeros().toPlainString());
    }

    public abstract String getTotalAmountExTax();

    public abstract void setTotalAmountExTax(String total);

    public abstract void setTotalTax(String tax);

    public abstract void setTotalCost(String cost);

    public String getTotalIncTaxCurrency(){
        return AscCalc.toDisplayCurrancy(getTotalIncTax());
    }

    public String getTotalExTaxCurrency(){
        return AscCalc.toDisplayCurrancy(getTotalExTax());
    }

    /**
     * Derived the same way as the tax in calculateTotalAmountAndTax: tax-inclusive total minus
     * ex-tax total.
     */
    public BigDecimal getTax(){
        return getTotalIncTax().subtract(getTotalExTax());
    }

    public String getUnitSellPriceExTaxFormatted(){
        return AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(getUnitSellPriceExTax()));
    }

    public String getUnitSellPriceIncTaxFormatted(){
        return AscCalc.FMT_2_DEC_PLACE.format(getUnitSellPriceIncTax());
    }

    /**
     * Normalises the quantity so equal values of different scale match in equals, e.g. "2.50"
     * becomes "2.5" and "100.00" becomes "100".
     */
    public String getQuantityForComparison(){
        return new AscDecimal(getQuantity()).stripTrailingZeros().toPlainString();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any AscSupplyItemCalc subclass can equal another, so items of different concrete types
        // compare by value alone.
        if (!(o instanceof AscSupplyItemCalc)) return false;

        AscSupplyItemCalc that = (AscSupplyItemCalc) o;

        // The branch is chosen by the type of the other object: when it is a JobKit, part number,
        // supplier, must-be-ordered flag and category are not compared.
        if (o instanceof JobKit){

            if (isTaxable() != that.isTaxable()) return false;
            if (getMarkup() != null ? !getMarkup().equals(that.getMarkup()) : that.getMarkup() != null)
                return false;
            if (getQuantityForComparison() != null ? !getQuantityForComparison().equals(that.getQuantityForComparison()) : that.getQuantityForComparison() != null)
                return false;
            if (getSupplyDescription() != null ? !getSupplyDescription().equals(that.getSupplyDescription()) : that.getSupplyDescription() != null)
                return false;
            if (getUnitCostExTax() != null ? !getUnitCostExTax().equals(that.getUnitCostExTax()) : that.getUnitCostExTax() != null)
                return false;
            if (getUnitSellPriceExTax() != null ? !getUnitSellPriceExTax().equals(that.getUnitSellPriceExTax()) : that.getUnitSellPriceExTax() != null)
                return false;
            // The ex-tax total is compared as its formatted string, so it matches only as far as
            // FMT_2_DEC_PLACE renders it.
            if (getTotalExTaxFormatted() != null ? !getTotalExTaxFormatted().equals(that.getTotalExTaxFormatted()) : that.getTotalExTaxFormatted() != null)
                return false;

        } else {

            if (isTaxable() != that.isTaxable()) return false;
            if (getMarkup() != null ? !getMarkup().equals(that.getMarkup()) : that.getMarkup() != null)
                return false;
            if (mustBeOrdered() != that.mustBeOrdered()) return false;
            if (getPartNumber() != null ? !getPartNumber().equals(that.getPartNumber()) : that.getPartNumber() != null)
                return false;
            if (getQuantityForComparison() != null ? !getQuantityForComparison().equals(that.getQuantityForComparison()) : that.getQuantityForComparison() != null)
                return false;
            if (getSupplyDescription() != null ? !getSupplyDescription().equals(that.getSupplyDescription()) : that.getSupplyDescription() != null)
                return false;
            if (getUnitCostExTax() != null ? !getUnitCostExTax().equals(that.getUnitCostExTax()) : that.getUnitCostExTax() != null)
                return false;
            if (getUnitSellPriceExTax() != null ? !getUnitSellPriceExTax().equals(that.getUnitSellPriceExTax()) : that.getUnitSellPriceExTax() != null)
                return false;
            if (getSupplierID() != null ? !getSupplierID().equals(that.getSupplierID()) : that.getSupplierID() != null)
                return false;
            if (getTotalExTaxFormatted() != null ? !getTotalExTaxFormatted().equals(that.getTotalExTaxFormatted()) : that.getTotalExTaxFormatted() != null)
                return false;
            if (getCategoryID() != null ? !getCategoryID().equals(that.getCategoryID()) : that.getCategoryID() != null)
                return false;

        }

        return true;
    }
}
