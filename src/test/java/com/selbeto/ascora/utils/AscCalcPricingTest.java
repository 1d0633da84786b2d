package com.selbeto.ascora.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Sell prices worked from stored money strings, which AscDecimal parses. */
public class AscCalcPricingTest {
    @Test
    public void storedGroupedAmountsAndBlankPercentagesPrice() {
        // FMT_6_DEC_PLACE stores 1000 as "1,000.000000"; a blank markup or discount counts as 0.
        assertEquals("1200", AscCalc.getMarkedUpSellAmount("1,000.000000", "20"));
        assertEquals("50", AscCalc.getMarkedUpSellAmount("50", ""));
        assertEquals("900", AscCalc.getDiscountedOnSellAmount(" 1,000 ", "10"));
    }

    @Test
    public void minutesRoundToHundredthsOfAnHour() {
        assertEquals(0.33f, AscCalc.minutesToDecimalPerHour(20), 0f);
        assertEquals(1.5f, AscCalc.minutesToDecimalPerHour(90), 0f);
    }
}
