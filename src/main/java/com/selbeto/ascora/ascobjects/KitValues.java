/*
 * Holds four BigDecimal totals for a kit, a value and a cost for each of supplies and labour,
 * through plain getters and setters; each field stays null until its setter is called, and nothing
 * here computes or checks the numbers.
 */
package com.selbeto.ascora.ascobjects;

import java.math.BigDecimal;

public class KitValues {
    /**
     * Value and cost are kept apart for both supplies and labour, and no setter derives one field
     * from another.
     */
    private BigDecimal totalSuppliesValue;
    private BigDecimal totalLabourValue;
    private BigDecimal totalSuppliesCost;
    private BigDecimal totalLabourCost;

    public BigDecimal getTotalSuppliesValue() {
        return totalSuppliesValue;
    }

    public void setTotalSuppliesValue(BigDecimal totalSuppliesValue) {
        this.totalSuppliesValue = totalSuppliesValue;
    }

    public BigDecimal getTotalLabourValue() {
        return totalLabourValue;
    }

    public void setTotalLabourValue(BigDecimal totalLabourValue) {
        this.totalLabourValue = totalLabourValue;
    }

    public BigDecimal getTotalSuppliesCost() {
        return totalSuppliesCost;
    }

    public void setTotalSuppliesCost(BigDecimal totalSuppliesCost) {
        this.totalSuppliesCost = totalSuppliesCost;
    }

    public BigDecimal getTotalLabourCost() {
        return totalLabourCost;
    }

    public void setTotalLabourCost(BigDecimal totalLabourCost) {
        this.totalLabourCost = totalLabourCost;
    }
}
