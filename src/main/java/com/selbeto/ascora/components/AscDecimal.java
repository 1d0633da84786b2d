package com.selbeto.ascora.components;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A BigDecimal read from the app's money and quantity values. Text may carry grouping commas and
 * surrounding spaces, as the FMT_ formats of AscCalc write them ("1,234.500000"); null or blank
 * text is zero. Floating-point values are taken at their shortest decimal form, so 0.1f is 0.1.
 * Arithmetic on an AscDecimal gives an AscDecimal.
 */
public class AscDecimal extends BigDecimal {

    public AscDecimal(String value) {
        super(clean(value));
    }

    public AscDecimal(int value) {
        super(value);
    }

    public AscDecimal(long value) {
        super(value);
    }

    public AscDecimal(float value) {
        super(Float.toString(value));
    }

    public AscDecimal(double value) {
        super(Double.toString(value));
    }

    public AscDecimal(BigDecimal value) {
        super(value.unscaledValue(), value.scale());
    }

    private static String clean(String value) {
        if (value == null) {
            return "0";
        }
        String cleaned = value.replace(",", "").trim();
        return cleaned.isEmpty() ? "0" : cleaned;
    }

    @Override
    public AscDecimal add(BigDecimal augend) {
        return new AscDecimal(super.add(augend));
    }

    @Override
    public AscDecimal subtract(BigDecimal subtrahend) {
        return new AscDecimal(super.subtract(subtrahend));
    }

    @Override
    public AscDecimal multiply(BigDecimal multiplicand) {
        return new AscDecimal(super.multiply(multiplicand));
    }

    @Override
    public AscDecimal divide(BigDecimal divisor) {
        return new AscDecimal(super.divide(divisor));
    }

    @Override
    public AscDecimal divide(BigDecimal divisor, RoundingMode roundingMode) {
        return new AscDecimal(super.divide(divisor, roundingMode));
    }

    @Override
    public AscDecimal divide(BigDecimal divisor, int scale, RoundingMode roundingMode) {
        return new AscDecimal(super.divide(divisor, scale, roundingMode));
    }

    @Override
    @SuppressWarnings("deprecation")
    public AscDecimal divide(BigDecimal divisor, int scale, int roundingMode) {
        return new AscDecimal(super.divide(divisor, scale, roundingMode));
    }

    @Override
    public AscDecimal setScale(int newScale, RoundingMode roundingMode) {
        return new AscDecimal(super.setScale(newScale, roundingMode));
    }

    @Override
    @SuppressWarnings("deprecation")
    public AscDecimal setScale(int newScale, int roundingMode) {
        return new AscDecimal(super.setScale(newScale, roundingMode));
    }

    @Override
    public AscDecimal stripTrailingZeros() {
        return new AscDecimal(super.stripTrailingZeros());
    }
}
