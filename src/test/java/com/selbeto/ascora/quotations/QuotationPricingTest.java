package com.selbeto.ascora.quotations;

import static org.junit.Assert.assertEquals;

import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.EntityPriceLevel;
import com.db.entities.MetaData;
import com.db.entities.PriceLevel;
import com.db.entities.Quotation;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.PriceLevelType;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;

/** How supplies added to a quotation are priced, and what its totals count (company tax rate 10 %). */
@RunWith(RobolectricTestRunner.class)
public class QuotationPricingTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    private DaoSession db;

    @Before
    public void pipe() {
        db = AscoraApp.getDaoSession();
        db.getSupplyDao().insert(supply("S1", "10", "15", true));
    }

    @Test
    public void lineIsPricedFromTheBillingCustomersPriceLevel() {
        db.getPriceLevelDao().insert(level("PL1", PriceLevelType.Markup, "20"));
        db.getPriceLevelDao().insert(level("PL2", PriceLevelType.Discount, "10"));
        db.getPriceLevelDao().insert(level("PL3", PriceLevelType.Markup, "40"));
        EntityPriceLevel fixed = new EntityPriceLevel("EP1");
        fixed.setPriceLevelID("PL3");
        fixed.setEntityID("S1");
        fixed.setUnitPriceExTax("9.99");
        fixed.setArchived(false);
        db.getEntityPriceLevelDao().insert(fixed);

        assertEquals("15", line(quotation("Q0", null)).getUnitSellPriceExTax());
        assertEquals("50", line(quotation("Q0", null)).getMarkup());
        assertEquals("12", line(quotation("Q1", "PL1")).getUnitSellPriceExTax());
        assertEquals("13.5", line(quotation("Q2", "PL2")).getUnitSellPriceExTax());
        assertEquals("9.99", line(quotation("Q3", "PL3")).getUnitSellPriceExTax());
    }

    @Test
    public void totalsLeaveOutOptionalLinesAndTaxOnlyTaxableOnes() {
        db.getSupplyDao().insert(supply("S2", "4", "8", false));
        db.getSupplyDao().insert(supply("S3", "50", "100", true));
        Quotation quote = quotation("Q1", null);
        AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S1")), "Q1");
        AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S2")), "Q1");
        QuotationSupply optional = (QuotationSupply) AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S3")), "Q1").get(0);
        AscoraApp.getQuotationApi().updateOptionalStatus(optional.getQuotationSupplyID(), true);
        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", null);

        quote = AscoraApp.getQuotationApi().getQuotation("Q1");
        assertAmount("23", quote.getTotalAmountExTax());
        assertAmount("1.5", quote.getTotalTax());

        quote.setIsZeroChargeSupplies(true);
        db.getQuotationDao().update(quote);
        AscoraApp.getQuotationApi().updateQuotationTotals("Q1", null);
        assertAmount("0", AscoraApp.getQuotationApi().getQuotation("Q1").getTotalAmountExTax());
    }

    @Test
    public void fixedPriceIsTakenExTaxOrSplitWhenPricesIncludeTax() {
        Quotation quote = quotation("Q1", null);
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

    private static void assertAmount(String expected, String actual) {
        assertEquals(expected + " but was " + actual, 0, new BigDecimal(expected).compareTo(new BigDecimal(actual.replace(",", ""))));
    }

    private QuotationSupply line(Quotation quote) {
        return (QuotationSupply) AscoraApp.getSupplyApi().addQuotationSupplies(Collections.singletonList(db.getSupplyDao().load("S1")), quote.getQuotationID()).get(0);
    }

    private Quotation quotation(String id, String priceLevelID) {
        Quotation existing = db.getQuotationDao().load(id);
        if (existing != null) return existing;
        Customer customer = new Customer("K" + id);
        customer.setCompanyName("Customer " + id);
        customer.setPriceLevelID(priceLevelID);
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

    private static PriceLevel level(String id, PriceLevelType type, String markup) {
        PriceLevel level = new PriceLevel(id);
        level.setName(type.getLabel() + " " + markup);
        level.setPriceLevelType(type.getValue());
        level.setMarkup(markup);
        level.setArchived(false);
        return level;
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
