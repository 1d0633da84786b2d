/*
 * Checks the money helpers of AscCalc against a company record stored in the database.
 * storeCompany inserts a company whose system flag, tax rate and currency symbol drive the
 * results. Amounts are compared with assertAmount, which ignores scale. Each test checks the
 * no-company result first, then stores a company and checks again.
 */
package com.selbeto.ascora.utils;

import static org.junit.Assert.assertEquals;

import com.db.entities.Company;
import com.selbeto.ascora.AscoraApp;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tax, markup, discount and currency display as the line items and totals use them. */
@RunWith(RobolectricTestRunner.class)
public class AscCalcTest {

    /**
     * The system flag decides whose tax rate and currency symbol the calculations read; the
     * company is stored unarchived.
     */
    private static void storeCompany(String id, float taxRate, boolean system, String currencySymbol) {
        Company company = new Company(id);
        company.setTaxRate(taxRate);
        company.setIsAscoraSystemCompany(system);
        company.setArchived(false);
        company.setCurrencySymbol(currencySymbol);
        AscoraApp.getDaoSession().getCompanyDao().insert(company);
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        // compareTo ignores scale, so "100.0" and "100" count as equal; the failure message shows
        // both values.
        assertEquals(expected + " vs " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void taxUsesTheSystemCompanysRateAndOnlyTaxableAmounts() {
        // With no company stored, tax comes out as 0.
        assertAmount("0", AscCalc.countTotalTax("110", true));

        storeCompany("C-OTHER", 15f, false, null);
        storeCompany("C-MAIN", 10f, true, null);
        // Only the system company's 10% applies; the other company's 15% is ignored, so 110 gives
        // 11. A null taxable flag counts as taxable, and false gives 0.
        assertAmount("11", AscCalc.countTotalTax("110", true));
        assertAmount("11", AscCalc.countTotalTax("110", null));
        assertAmount("0", AscCalc.countTotalTax("110", false));
        // 10% of 123.45 is 12.345, which is shown as "12.35".
        assertEquals("12.35", AscCalc.getCountTotalTaxString("123.45", null));
        // The ex-tax value divides the rate out: 110 / 1.1 = 100.
        assertAmount("100", AscCalc.countExTaxValue("110"));
    }

    @Test
    public void markupIsOnCostAndDiscountOnSell() {
        // Markup is a percentage added to cost (50 plus 20% = 60), and discount is a percentage
        // taken off sell (200 less 10% = 180).
        assertEquals("60", AscCalc.getMarkedUpSellAmount("50", "20"));
        assertEquals("180", AscCalc.getDiscountedOnSellAmount("200", "10"));

        // callers pass (sell, cost)
        assertAmount("20", AscCalc.countMarkup(new BigDecimal("120"), new BigDecimal("100")));
        // Markup is (sell minus cost) over cost, so 120 against 100 gives 20. A zero cost gives
        // 100, a zero sell gives -100, and nulls give 0.
        assertAmount("0", AscCalc.countMarkup("100.0", "100"));
        assertAmount("100", AscCalc.countMarkup("100", "0"));
        assertAmount("-100", AscCalc.countMarkup("0", "100"));
        assertAmount("0", AscCalc.countMarkup((String) null, null));
    }

    @Test
    public void amountsShowWithTheCompanysSymbolTwoDecimalsAndGrouping() {
        // With no company stored, the symbol is "$", and input that contains a grouping comma is
        // still read.
        assertEquals("$1,234.50", AscCalc.toDisplayCurrancy("1,234.5"));

        storeCompany("C-MAIN", 10f, true, "£");
        // 1234.565 rounds up to 1,234.57, the minus sign goes before the symbol, and text that is
        // not a number shows as 0.00.
        assertEquals("£1,234.57", AscCalc.toDisplayCurrancy(new BigDecimal("1234.565")));
        assertEquals("-£5.00", AscCalc.toDisplayCurrancy(-5));
        assertEquals("£0.00", AscCalc.toDisplayCurrancy("n/a"));
    }

    @Test
    public void labourMinutesBecomeHoursToTwoPlaces() {
        assertEquals(1.5f, AscCalc.minutesToDecimalPerHour(90), 0f);
        // 20 minutes is 0.333 hours, which comes back as exactly 0.33 because the delta is 0.
        assertEquals(0.33f, AscCalc.minutesToDecimalPerHour(20), 0f);
        assertEquals(0f, AscCalc.minutesToDecimalPerHour(0), 0f);
    }
}
