/*
 * Adds tax-inclusive unit pricing to a supply record whose price and taxable flag come from
 * subclasses. The inc-tax price is the ex-tax price plus AscCalc.countTotalTax on that price, and
 * the formatted and currency getters render either that figure or the ex-tax one.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;

public abstract class AscSupply extends AscCheckable {
    public abstract Boolean getIsTaxable();
    /**
     * A value of 0 maps to FALSE, and any other value, including negatives, maps to TRUE.
     */
    public void setIsTaxable(int isTaxable) {
        this.setIsTaxable((isTaxable == 0) ? Boolean.FALSE : Boolean.TRUE);
    }
    public abstract void setIsTaxable(Boolean isTaxable);

    public abstract String getUnitSellPriceExTax();

    public abstract void setIsFavourite(Boolean isFavourite);
    public abstract void setMustBeOrdered(Boolean mustBeOrdered);

    public java.math.BigDecimal getUnitSellPriceIncTax() {
        java.math.BigDecimal num_UnitSellPrice = new AscDecimal(this.getUnitSellPriceExTax());
        // The flag is passed as returned, so a null reaches countTotalTax unchanged; the labour
        // class instead treats a null flag as taxable.
        java.math.BigDecimal tax = AscCalc.countTotalTax(this.getUnitSellPriceExTax(), this.getIsTaxable());

        return num_UnitSellPrice.add(tax);
    }

    public String getUnitSellPriceIncTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(this.getUnitSellPriceIncTax());
    }

    public String getUnitSellPriceIncTaxCurrency(String format) {
        return AscCalc.toDisplayCurrancy(getUnitSellPriceIncTax());
    }

    /**
     * Renders the ex-tax price directly through toDisplayCurrancy, with no tax added.
     */
    public String getUnitSellPriceExTaxCurrency(String format) {
        return AscCalc.toDisplayCurrancy(new AscDecimal(getUnitSellPriceExTax()));
    }
}
