/*
 * Money and time arithmetic helpers built on BigDecimal, with intermediate divisions at 12 decimal
 * places and half-up rounding. Markup, discount and tax methods turn a percentage into a rate by
 * dividing by 100 and then multiply by it. Tax methods read the rate from the company settings
 * through AscoraApp. The shared DecimalFormat fields format results for display, and
 * toDisplayCurrancy swaps the pattern's dollar sign for the company's currency symbol.
 */
package com.selbeto.ascora.utils;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.components.AscDecimal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class AscCalc {

    /**
     * The negative subpattern puts the minus before the sign, so -5 prints as -$5.00.
     */
    public static DecimalFormat FMT_CURRENCY = new DecimalFormat("$#,##0.00;-$#,##0.00");

    public static DecimalFormat FMT_2_DEC_PLACE = new DecimalFormat();

    static {
        // Only the grouping separator is fixed; the other symbols come from the default locale.
        // Each fixed-place format keeps exactly that many fraction digits and rounds half-up, so
        // 1.125 prints as 1.13 here.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(',');

        FMT_2_DEC_PLACE.setMaximumFractionDigits(2);
        FMT_2_DEC_PLACE.setMaximumFractionDigits(2);
        FMT_2_DEC_PLACE.setMinimumFractionDigits(2);
        FMT_2_DEC_PLACE.setDecimalFormatSymbols(dfs);
        FMT_2_DEC_PLACE.setRoundingMode(RoundingMode.HALF_UP);

    }

    public static DecimalFormat FMT_6_DEC_PLACE = new DecimalFormat();

    static {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(',');

        FMT_6_DEC_PLACE.setMaximumFractionDigits(6);
        FMT_6_DEC_PLACE.setMaximumFractionDigits(6);
        FMT_6_DEC_PLACE.setMinimumFractionDigits(6);
        FMT_6_DEC_PLACE.setDecimalFormatSymbols(dfs);
        FMT_6_DEC_PLACE.setRoundingMode(RoundingMode.HALF_UP);

    }

    public static DecimalFormat FMT_4_DEC_PLACE = new DecimalFormat();

    static {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setGroupingSeparator(',');

        FMT_4_DEC_PLACE.setMaximumFractionDigits(4);
        FMT_4_DEC_PLACE.setMaximumFractionDigits(4);
        FMT_4_DEC_PLACE.setMinimumFractionDigits(4);
        FMT_4_DEC_PLACE.setDecimalFormatSymbols(dfs);
        FMT_4_DEC_PLACE.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Converts minutes to decimal hours rounded to two places: 90 gives 1.666666666667 × 0.9,
     * which rounds to 1.50 and returns 1.5.
     */
    public static float minutesToDecimalPerHour( long minutes ){
        if(minutes == 0){
            return 0;
        }
        return Float.valueOf(new AscDecimal(100).divide(new AscDecimal(60), 12, RoundingMode.HALF_UP).multiply(new AscDecimal(minutes).divide(new BigDecimal(100), 12, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
    }

    /**
     * Reduces onSell by the percentage and strips trailing zeros: "200" and "10" give 200 × 0.9 =
     * "180".
     */
    public static String getDiscountedOnSellAmount(String onSell, String discountPercent){

        AscDecimal os = new AscDecimal(onSell);
        AscDecimal ds = new AscDecimal(discountPercent);

        BigDecimal discount = ds.divide(new BigDecimal(100), 12, RoundingMode.HALF_UP);
        BigDecimal totalRate = BigDecimal.ONE.subtract(discount);

        return os.multiply(totalRate).stripTrailingZeros().toPlainString();
    }

    /**
     * Raises onCost by the markup percentage: "50" and "20" give 50 × 1.2 = "60".
     */
    public static String getMarkedUpSellAmount(String onCost, String markUp){

        AscDecimal oc = new AscDecimal(onCost);
        AscDecimal mp = new AscDecimal(markUp);

        BigDecimal markupP = mp.divide(new BigDecimal(100), 12, RoundingMode.HALF_UP);
        BigDecimal markupRate = markupP.add(BigDecimal.ONE);

        return oc.multiply(markupRate).stripTrailingZeros().toPlainString();
    }

    /**
     * A String has its commas stripped first, so "1,234.5" parses; a BigDecimal is used as it is;
     * any other object goes through its string form. Anything that fails to parse shows as zero.
     * Rounding to cents happens before formatting, so 1234.567 displays as 1,234.57.
     */
    public static String toDisplayCurrancy(Object currancy) {

        BigDecimal currancyF = null;

        try {
            if (currancy instanceof String) {

                String cs = (String) currancy;
                cs = cs.replace(",", "");

                currancyF = new AscDecimal(cs);
            } else if (currancy instanceof BigDecimal) {
                currancyF = (BigDecimal) currancy;
            } else {
                currancyF = new AscDecimal(String.valueOf(currancy));
            }
        } catch (Exception ex) {
            currancyF = BigDecimal.ZERO;
        }

        currancyF = currancyF.setScale(2, RoundingMode.HALF_UP);

        return AscCalc.FMT_CURRENCY.format(currancyF).replace("$", AscoraApp.getCompanyApi().getCompanyCurrencySymbol());
    }

    // a null flag counts as taxable
    public static BigDecimal countTotalTax(String total, Boolean isTaxable){
        if(!(isTaxable == null || isTaxable)){
            return BigDecimal.ZERO;
        }

        // With a rate of 10 and a total of "110", the result is 0.1 × 110 = 11.
        BigDecimal taxRate = new BigDecimal(AscoraApp.getCompanyApi().getTaxRate());

        if(taxRate.compareTo(BigDecimal.ZERO) == 0){
            return BigDecimal.ZERO;
        }
        BigDecimal t = taxRate.divide(new AscDecimal(100), 12, RoundingMode.HALF_UP);
        return t.multiply(new AscDecimal(total));
    }

    /**
     * The primitive argument is boxed, so it is never null here.
     */
    public static BigDecimal getCountTotalTax(String total, boolean isTaxable){

        return countTotalTax(total, isTaxable);
    }

    /**
     * The result is formatted to exactly two decimals, so 11.000 becomes "11.00".
     */
    public static String getCountTotalTaxString(String total, Boolean isTaxable){

        if(isTaxable == null){
            isTaxable = true;
        }

        return FMT_2_DEC_PLACE.format(countTotalTax(total, isTaxable));
    }

    /**
     * Backs the tax out of a tax-inclusive value: a rate of 10 turns 110 into 110 / 1.1 = 100.
     */
    public static BigDecimal countExTaxValue(String ipValue) {

        BigDecimal tr = new AscDecimal(AscoraApp.getCompanyApi().getTaxRate());
        tr = tr.add(new AscDecimal(100));
        BigDecimal total = tr.divide(new AscDecimal(100), 12, RoundingMode.HALF_UP);
        return new AscDecimal(ipValue).divide(total, 12, RoundingMode.HALF_UP);
    }

    /**
     * Returns the charge plus taxRate percent of it: a charge of 100 at a rate of 10 gives 110.
     */
    public static BigDecimal countChargeExTax(BigDecimal charge, BigDecimal taxRate) {
        if (charge.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        if (taxRate.compareTo(BigDecimal.ZERO) == 0) {
            return charge;
        }
        BigDecimal rate = taxRate.divide(new AscDecimal(100), 12, RoundingMode.HALF_UP);
        rate = rate.multiply(charge);
        rate = rate.add(charge);
        return rate;
    }

    /**
     * Computes (cost − charge) × 100 / charge, so a cost of 80 and a charge of 100 give -20. The
     * equality check runs first, so a zero cost with a zero charge returns 0. The zero-charge
     * check comes before the division, so the division never has a zero divisor.
     */
    public static BigDecimal countMarkup(BigDecimal cost, BigDecimal charge) {

        if (cost.compareTo(charge) == 0) {
            return BigDecimal.ZERO;
        }

        // if charge is zero a markup of 100% is returned
        if (charge.compareTo(BigDecimal.ZERO) == 0) {
            return new BigDecimal(100);
        }

        // if cost is 0 and cost is not equal to charge markup will always be -100%
        if (cost.compareTo(BigDecimal.ZERO) == 0) {
            return new BigDecimal(-100);
        }

        try {
            BigDecimal result = cost.subtract(charge);
            result = result.multiply(new AscDecimal(100));
            result = result.divide(charge, 12, RoundingMode.HALF_UP);
            return result;
        }
        catch(Exception ex){
            // any arithmetic failure yields no markup instead of a crash
            return BigDecimal.ZERO;
        }
    }

    /**
     * Null inputs count as zero. A non-numeric string still throws NumberFormatException from the
     * BigDecimal constructor.
     */
    public static BigDecimal countMarkup(String cost, String charge) {
        if (cost == null) {
            cost = "0";
        }
        if (charge == null) {
            charge = "0";
        }
        return countMarkup(new BigDecimal(cost), new BigDecimal(charge));
    }
}
