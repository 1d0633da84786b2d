package com.selbeto.ascora.ascobjects;

import java.math.BigDecimal;

/**
 * Running totals of one group of kit components: what they sell for (value) and what they cost.
 * Both start at zero.
 */
public class CostValue {
    private BigDecimal value = BigDecimal.ZERO;
    private BigDecimal cost = BigDecimal.ZERO;

    public void addValue(BigDecimal amount) {
        value = value.add(amount);
    }

    public void addCost(BigDecimal amount) {
        cost = cost.add(amount);
    }

    public BigDecimal getValue() {
        return value;
    }

    public BigDecimal getCost() {
        return cost;
    }
}
