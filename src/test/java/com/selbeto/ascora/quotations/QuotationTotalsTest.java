/*
 * Quotation and kit totals are checked through the app's APIs alone, with no screens opened. Each
 * test inserts supplies and a quotation through the DaoSession, adds lines with the supply API,
 * and recalculates with updateQuotationTotals or the kit API. It then reads the stored amount
 * strings back and compares them as decimals through assertAmount.
 */
package com.selbeto.ascora.quotations;

import static org.junit.Assert.assertEquals;

import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.JobTemplateSupply;
import com.db.entities.MetaData;
import com.db.entities.Quotation;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;

/** What a quotation's totals count, for time and materials and for a fixed price (company tax rate 10 %). */
@RunWith(RobolectricTestRunner.class)
public class QuotationTotalsTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    /**
     * JUnit makes a new instance for each test, so every test gets this field afresh, and the
     * helpers share it with the test body.
     */
    private final DaoSession db = AscoraApp.getDaoSession();

    /**
     * S1 sells at 15 and is taxable, S2 at 8 and untaxed, and S3 at 100 and taxable but made
     * optional. The ex-tax total is 15 + 8 = 23 and the tax is 10 % of 15 = 1.5, so S3 counts in
     * neither.
     */
    @Test
    public void totalsLeaveOutOptionalLinesAndTaxOnlyTaxableOnes() {
        db.getSupplyDao().insert(supply("S1", "10", "15", true));
        db.getSupplyDao().insert(supply("S2", "4", "8", false));
        db.getSupplyDao().insert(supply("S3", "50", "100", true));
        Quotation quote = quotation("Q1");
        AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S1")), "Q1");
        AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S2")), "Q1");
        // S3 is added in its own call, so get(0) is certainly its line.
        QuotationSupply optional = (QuotationSupply) AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S3")), "Q1").get(0);
        AscoraApp.getQuotationApi().updateOptionalStatus(optional.getQuotationSupplyID(), true);
        // The null second argument is what the time and materials tests pass; the fixed-price test
        // passes its price there instead.
        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", null);

        // The quotation is reloaded because the one from quotation("Q1") predates the stored
        // totals.
        quote = AscoraApp.getQuotationApi().getQuotation("Q1");
        assertAmount("23", quote.getTotalAmountExTax());
        assertAmount("1.5", quote.getTotalTax());

        // Zero-charge supplies take the ex-tax total from 23 to 0.
        quote.setIsZeroChargeSupplies(true);
        db.getQuotationDao().update(quote);
        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", null);
        assertAmount("0", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalAmountExTax());
    }

    /**
     * With no pricing metadata, 110 is taken as ex tax, giving 110 with 11 tax. Once prices are
     * marked as including tax, the same 110 splits into 110 / 1.1 = 100 and 10 tax.
     */
    @Test
    public void fixedPriceIsTakenExTaxOrSplitWhenPricesIncludeTax() {
        Quotation quote = quotation("Q1");
        // quotation() has already inserted the row, so the pricing change must be written back
        // with update.
        quote.setPricingMethod(PricingMethodEnum.FIXED_PRICES.ordinal());
        db.getQuotationDao().update(quote);

        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", "110");
        assertAmount("110", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalAmountExTax());
        assertAmount("11", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalTax());

        MetaData incTax = new MetaData("M1", MetaDataEnum.DISPLAY_PRICING_EX_TAX.toString(), null, "false", 1, false);
        db.getMetaDataDao().insert(incTax);
        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", "110");
        assertAmount("100", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalAmountExTax());
        assertAmount("10", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalTax());
    }

    @Test
    public void aTemplateLineIsTotalledForItsQuantity() {
        db.getSupplyDao().insert(supply("S1", "10", "15", true));
        quotation("Q1");
        // The template line is only passed to the API, never inserted.
        JobTemplateSupply line = new JobTemplateSupply();
        line.setSupplyID("S1");
        line.setQuantity("3");
        AscoraApp.getSupplyApi().addQuotationSuppliesFromTemplate(Collections.singletonList(line), "Q1", null);

        QuotationSupply added = AscoraApp.getSupplyApi().getQuotationSupplies("Q1").get(0);
        assertAmount("45", added.getTotalAmountExTax());
        assertAmount("4.5", added.getTotalTax());
    }

    @Test
    public void aMarkupOnCostKitIsRecalculatedToItsCostMarkedUpOnce() {
        quotation("Q1");
        QuotationKit kit = new QuotationKit("QK1");
        kit.setQuotationID("Q1");
        kit.setPricingMethod(KitPricingMethodEnum.MARKUP_ON_COST.ordinal());
        kit.setMarkup("25");
        kit.setArchived(false);
        db.getQuotationKitDao().insert(kit);
        QuotationKitSupply line = new QuotationKitSupply("QKS1");
        line.setQuotationKitID("QK1");
        line.setUnitCostExTax("160");
        line.setQuantity("1");
        line.setArchived(false);
        // changed after the last sync, so the background recalculation takes the kit up
        line.setLocalModifiedOn(new Date(System.currentTimeMillis() + 60_000));
        db.getQuotationKitSupplyDao().insert(line);

        AscoraApp.getQuotationKitApi().updateKitAsync("QK1");
        // The kit is updated asynchronously, so the test polls until a sell price has been stored
        // before reading it.
        SignedIn.until(() -> AscoraApp.getQuotationKitApi().getQuotationKit("QK1").getUnitSellPriceExTax() != null);
        assertAmount("200", AscoraApp.getQuotationKitApi().getQuotationKit("QK1").getUnitSellPriceExTax());
    }

    /**
     * compareTo ignores scale, so "23" equals "23.00". Commas are stripped first, so a grouped
     * amount such as "1,234.50" still parses.
     */
    private static void assertAmount(String expected, String actual) {
        assertEquals(expected + " but was " + actual, 0, new BigDecimal(expected).compareTo(new BigDecimal(actual.replace(",", ""))));
    }

    /**
     * The customer id "K" + id is set as both billing and site customer. A caller that changes the
     * returned quotation must write it back with update, as the fixed-price test does.
     */
    private Quotation quotation(String id) {
        Customer customer = new Customer("K" + id);
        customer.setCompanyName("Customer " + id);
        customer.setArchived(false);
        db.getCustomerDao().insert(customer);
        Quotation quote = new Quotation(id);
        quote.setBillingCustomerID(customer.getCustomerID());
        quote.setSiteCustomerID(customer.getCustomerID());
        quote.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.ordinal());
        quote.setIsZeroChargeSupplies(false);
        quote.setIsZeroChargeLabour(false);
        quote.setArchived(false);
        db.getQuotationDao().insert(quote);
        return quote;
    }

    private static Supply supply(String id, String cost, String sell, boolean taxable) {
        Supply supply = new Supply(id);
        supply.setPartNumber(id);
        supply.setSupplyDescription("Supply " + id);
        supply.setUnitCostExTax(cost);
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(taxable);
        supply.setActive(true);
        supply.setArchived(false);
        return supply;
    }
}
