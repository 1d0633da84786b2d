/*
 * Adds pricing arithmetic and value equality to a labour line whose fields come from subclasses as
 * strings and flags. The hourly rate and hours are parsed into AscDecimal. Tax comes from
 * AscCalc.countTotalTax on the ex-tax rate, the totals multiply the rates by hours, and tax on the
 * total is the inc-tax total minus the ex-tax total. updateTotalAmountExTaxAndTax writes those
 * computed values back through the abstract setters, and equals compares raw fields plus the
 * formatted totals.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;

import java.util.Date;

public abstract class AscLabourItemCalc extends AscCheckable {
    public abstract String getUserName();

    public abstract String getUserSurname();

    public abstract String getHourlyRateExTax();

    public abstract String getHourlyEstimatedCost();

    public abstract String getNumberOfHours();

    public abstract Boolean getIsChargeable();

    public abstract Boolean getIsTaxable();

    public abstract String getLabourID();

    public abstract String getRoleName();

    public abstract String getDescription();
    public abstract void setDescription(String description);

    public abstract Date getCreatedOn();
    public abstract Date getStartDate();

    public abstract Date getEndDate();
    public abstract void setEndDate(Date endDate);

    public abstract void setTotalAmountExTax(String taxAmount);
    public abstract void setTotalTax(String tax);

    /**
     * A null taxable flag counts as taxable; only an explicit FALSE turns tax off.
     */
    public boolean safeGetIsTaxable() {
        return getIsTaxable() == null || getIsTaxable();
    }

    /**
     * Tax is worked out per hour on the ex-tax rate and added to it; getCountedTotalIncTax then
     * scales this figure by hours.
     */
    public java.math.BigDecimal getHourlyRateIncTax() {
        java.math.BigDecimal num_HourlyRate = new AscDecimal(getHourlyRateExTax());
        java.math.BigDecimal tax = AscCalc.countTotalTax(getHourlyRateExTax(), this.safeGetIsTaxable());

        return num_HourlyRate.add(tax);
    }

    public java.math.BigDecimal getCountedTotalExTax() {
        return (new AscDecimal(this.getHourlyRateExTax())).multiply(new AscDecimal(getNumberOfHours()));
    }

    public String getCountedTotalExTaxFormatted() {
        return AscCalc.toDisplayCurrancy(getCountedTotalExTax());
    }

    public java.math.BigDecimal getCountedTotalIncTax(){
        return getHourlyRateIncTax().multiply(new AscDecimal(getNumberOfHours()));
    }

    public String getCountedTotalIncTaxFormatted() {
        return AscCalc.toDisplayCurrancy(getCountedTotalIncTax());
    }

    public java.math.BigDecimal getTotalEstimatedCost() {
        return (new AscDecimal(this.getHourlyEstimatedCost())).multiply(new AscDecimal(getNumberOfHours()));
    }

    /**
     * Tax is the difference of the two totals rather than a separate calculation. For example, a
     * rate of 50 for 2 hours with a per-hour tax of 5 gives 110 − 100 = 10.
     */
    public java.math.BigDecimal getCountedTax() {
        return getCountedTotalIncTax().subtract(getCountedTotalExTax());
    }

    /**
     * Uses the fixed two-decimal format, not the currency display used for the totals.
     */
    public String getCountedTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(getCountedTax());
    }

    public String getHourlyRateExTaxFormatted() {
        return AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(this.getHourlyRateExTax()));
    }

    public String getHourlyRateIncTaxFormatted() { return AscCalc.FMT_2_DEC_PLACE.format(getHourlyRateIncTax());
    }

    /**
     * Stores plain strings without trailing zeros; for example, a total of 100.00 is stored as
     * "100" and a tax of 12.50 as "12.5". The stored values reflect the rate, hours and taxable
     * flag at the time of the call.
     */
    public void updateTotalAmountExTaxAndTax() {
        this.setTotalAmountExTax(getCountedTotalExTax().stripTrailingZeros().toPlainString());
        this.setTotalTax(getCountedTax().stripTrailingZeros().toPlainString());
    }

    /**
     * Names, rate, flags and hours are compared as raw values, so rate strings "50" and "50.00"
     * differ. The totals are compared through their formatted text, so totals that display alike
     * match. The description and dates are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AscLabourItemCalc)) return false;

        AscLabourItemCalc labour = (AscLabourItemCalc) o;

        if (this.getUserName() != null ? !this.getUserName().equals(labour.getUserName()) : labour.getUserName() != null)
            return false;
        if (this.getUserSurname() != null ? !this.getUserSurname().equals(labour.getUserSurname()) : labour.getUserSurname() != null)
            return false;
        if (this.getHourlyRateExTax() != null ? !this.getHourlyRateExTax().equals(labour.getHourlyRateExTax()) : labour.getHourlyRateExTax() != null)
            return false;
        if (this.getIsChargeable() != null ? !this.getIsChargeable().equals(labour.getIsChargeable()) : labour.getIsChargeable() != null)
            return false;
        if (this.getIsTaxable() != null ? !this.getIsTaxable().equals(labour.getIsTaxable()) : labour.getIsTaxable() != null)
            return false;
        if (this.getNumberOfHours() != null ? !this.getNumberOfHours().equals(labour.getNumberOfHours()) : labour.getNumberOfHours() != null)
            return false;
        if (this.getCountedTotalExTaxFormatted() != null ? !this.getCountedTotalExTaxFormatted().equals(labour.getCountedTotalExTaxFormatted()) : labour.getCountedTotalExTaxFormatted() != null)
            return false;

        return this.getCountedTaxFormatted() != null ? this.getCountedTaxFormatted().equals(labour.getCountedTaxFormatted()) : labour.getCountedTaxFormatted() == null;
    }
}
