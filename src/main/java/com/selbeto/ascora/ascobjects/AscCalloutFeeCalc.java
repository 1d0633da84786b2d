/*
 * A base class for callout fees, whose subclasses supply the tax, ex-tax amount, taxable flag,
 * name and creation date as strings or objects. The inc-tax total and the formatted display
 * strings are derived from those values. equals compares fees by their values, not by identity.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;

import java.math.BigDecimal;
import java.util.Date;

public abstract class AscCalloutFeeCalc extends AscCheckable {

    public abstract String getTotalTax();

    public abstract String getAmountExTax();

    public abstract Boolean getIsTaxable();

    public abstract String getName();

    public abstract Date getCreatedOn();

    public BigDecimal getTotalAmountIncTax() {
        // The ex-tax amount and the tax are each parsed with AscDecimal and then added, so
        // "100.00" plus "10.00" gives 110.00.
        return new AscDecimal(getAmountExTax()).add(new AscDecimal(getTotalTax()));
    }

    public String getTotalAmountExTax() {
        return getAmountExTax();
    }


    public String getTotalAmountIncTaxFormatted() {
        return AscCalc.toDisplayCurrancy(getTotalAmountIncTax());
    }

    public String getTotalAmountExTaxFormatted() {
        return AscCalc.toDisplayCurrancy(new AscDecimal(getAmountExTax()));
    }

    /**
     * Equality compares the ex-tax amount, taxable flag, name and tax as stored strings, with two
     * nulls counting as equal. The creation date and ID are not compared, and "10" does not equal
     * "10.00".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AscCalloutFeeCalc)) return false;
        AscCalloutFeeCalc that = (AscCalloutFeeCalc) o;
        return (getAmountExTax() != null ? getAmountExTax().equals(that.getAmountExTax()) : that.getAmountExTax() == null) &&
                (getIsTaxable() != null ? getIsTaxable().equals(that.getIsTaxable()) : that.getIsTaxable() == null) &&
                (getName() != null ? getName().equals(that.getName()) : that.getName() == null) &&
                (getTotalTax() != null ? getTotalTax().equals(that.getTotalTax()) : that.getTotalTax() == null);
    }
}
