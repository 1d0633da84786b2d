/*
 * Holds a pre-tax amount and a tax amount as BigDecimal values, both starting at zero, and works
 * out the tax-inclusive total as their sum on each call.
 */
package com.selbeto.ascora.models;

import java.math.BigDecimal;

public class TotalAmount {
    private BigDecimal totalAmountExTax = new BigDecimal("0");
    private BigDecimal totalTax = new BigDecimal("0");

    public BigDecimal getTotalAmountExTax() {
        return totalAmountExTax;
    }

    public void setTotalAmountExTax(BigDecimal totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public BigDecimal getTotalTax() {
        return totalTax;
    }

    public BigDecimal getTotalAmountIncTax() {
        return getTotalAmountExTax().add(getTotalTax());
    }

    public void setTotalTax(BigDecimal totalTax) {
        this.totalTax = totalTax;
    }

    /**
     * Returns a new instance holding this object's values plus the argument's. Neither this object
     * nor the argument is changed, and only the argument's values are rounded.
     */
    public TotalAmount add(TotalAmount totalAmount) {
        TotalAmount totalAmountNew = new TotalAmount();
        totalAmountNew.setTotalAmountExTax(this.totalAmountExTax);
        totalAmountNew.setTotalTax(this.totalTax);
        totalAmountNew.addTotalAmountExTax(totalAmount.getTotalAmountExTax());
        totalAmountNew.addTotalTax(totalAmount.getTotalTax());
        return totalAmountNew;
    }

    public void addTotalAmountExTax(BigDecimal totalAmountExTax) {
        // The added value is rounded half-up to six decimal places before the sum, so adding
        // 1.2345675 contributes 1.234568. Values already held, or stored through the setters, keep
        // their own scale.
        this.totalAmountExTax = this.totalAmountExTax.add(totalAmountExTax.setScale(6,BigDecimal.ROUND_HALF_UP));
    }

    public void addTotalTax(BigDecimal totalTax) {
        this.totalTax = this.totalTax.add(totalTax.setScale(6,BigDecimal.ROUND_HALF_UP));
    }
}
