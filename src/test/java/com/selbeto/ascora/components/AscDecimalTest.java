package com.selbeto.ascora.components;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;

/** Money strings as the entities store them, priced the way AscCalc and the kit totals do it. */
public class AscDecimalTest {
    @Test
    public void storedStringsPriceLikeAscCalc() {
        // AscCalc.getMarkedUpSellAmount: onCost * (1 + markUp / 100); FMT_6_DEC_PLACE writes 1000 as "1,000.000000".
        BigDecimal rate = new AscDecimal("20").divide(new BigDecimal(100), 12, RoundingMode.HALF_UP).add(BigDecimal.ONE);
        assertEquals("1200", new AscDecimal("1,000.000000").multiply(rate).stripTrailingZeros().toPlainString());

        // Kit.getTotalAmountIncTax: ex tax plus tax, chained as AscDecimal; a blank tax is zero.
        AscDecimal incTax = new AscDecimal("100.50").add(new AscDecimal(" ")).stripTrailingZeros();
        assertEquals("100.5", incTax.toPlainString());

        // AscCalc.minutesToDecimalPerHour(20): 0.33 after rounding half up.
        assertEquals("0.33", new AscDecimal(100).divide(new AscDecimal(60), 12, RoundingMode.HALF_UP)
                .multiply(new AscDecimal(20L).divide(new BigDecimal(100), 12, RoundingMode.HALF_UP))
                .setScale(2, RoundingMode.HALF_UP).toPlainString());

        // Coordinates arrive as floats and are stored at their short decimal form.
        assertEquals("-33.8688", new AscDecimal(-33.8688f).toString());
    }

    @Test(expected = NumberFormatException.class)
    public void textThatIsNoNumberIsRefused() {
        new AscDecimal("12 units");
    }
}
