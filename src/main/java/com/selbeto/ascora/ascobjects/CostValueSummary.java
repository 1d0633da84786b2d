/*
 * Each getter adds the held parts to a new zero every time it is called, so the setters can run in
 * any order. A setter keeps the CostValue it is given, not a copy, so amounts added to it later
 * show up in the next total.
 */
package com.selbeto.ascora.ascobjects;

import java.math.BigDecimal;

/**
 * A kit's labour, supplies and write-in totals. A part that was never set counts as zero.
 */
public class CostValueSummary {
    private CostValue labourCostValue;
    private CostValue suppliesCostValue;
    private CostValue writeInCostValue;

    public void setLabourCostValue(CostValue labourCostValue) {
        this.labourCostValue = labourCostValue;
    }

    public void setSuppliesCostValue(CostValue suppliesCostValue) {
        this.suppliesCostValue = suppliesCostValue;
    }

    public void setWriteInCostValue(CostValue writeInCostValue) {
        this.writeInCostValue = writeInCostValue;
    }

    public BigDecimal getTotalValue() {
        BigDecimal total = BigDecimal.ZERO;
        // For example, labour worth 100 and supplies worth 20.50 with no write-in part give a
        // total value of 120.50.
        for (CostValue part : new CostValue[]{labourCostValue, suppliesCostValue, writeInCostValue}) {
            if (part != null) {
                total = total.add(part.getValue());
            }
        }
        return total;
    }

    public BigDecimal getTotalCost() {
        BigDecimal total = BigDecimal.ZERO;
        for (CostValue part : new CostValue[]{labourCostValue, suppliesCostValue, writeInCostValue}) {
            if (part != null) {
                total = total.add(part.getCost());
            }
        }
        return total;
    }
}
