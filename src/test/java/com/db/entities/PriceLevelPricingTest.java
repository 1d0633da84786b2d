/*
 * Checks the price strings that supplies, callout fees and kits return for job J-1, whose billing
 * customer sits on price level PL-1. The setup stores a company with 10% tax, level PL-1 with
 * markup 20 of type 0, a customer on that level and the job. Each test then inserts items through
 * the helpers and may add a per-item override of PL-1. Asking with an unknown job id or null gives
 * the item's own price.
 */
package com.db.entities;

import static org.junit.Assert.assertEquals;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Supply and kit prices on a job: the billing customer's price level (markup on cost, discount on
 * sell, or a fixed price for one item), the kit's pricing method, and the company's tax.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceLevelPricingTest {
    /**
     * Set in the setup and shared with both helpers, so the setup must run before any insert.
     */
    private DaoSession session;

    @Before
    public void jobForACustomerOnAPriceLevel() {
        session = AscoraApp.getDaoSession();
        Company company = new Company("C-1");
        // A rate of 10 means 10%: an ex-tax 60 becomes 66 inc tax.
        company.setTaxRate(10f);
        company.setIsAscoraSystemCompany(true);
        company.setArchived(false);
        session.insert(company);
        PriceLevel level = new PriceLevel("PL-1");
        // Type 0 with markup 20 puts 20% on cost, so a supply costing 50 sells at 60 on this
        // level.
        level.setMarkup("20");
        level.setPriceLevelType(0);
        session.insert(level);
        Customer customer = new Customer("CU-1");
        customer.setPriceLevelID("PL-1");
        session.insert(customer);
        Job job = new Job("J-1");
        job.setBillingCustomerID("CU-1");
        session.insert(job);
    }

    /**
     * Each supply costs 50 and sells at 80 ex tax. Only the taxable flag and the id change between
     * calls, and the id must be new each time because the row is inserted.
     */
    private Supply supply(String id, boolean taxable) {
        Supply supply = new Supply(id);
        supply.setUnitCostExTax("50");
        supply.setUnitSellPriceExTax("80");
        supply.setIsTaxable(taxable);
        session.insert(supply);
        return supply;
    }

    /**
     * Adds the override of PL-1 for one entity under the id "EPL-" plus its id. The tests pass
     * type 0 with a unit price for a fixed price, and type 1 with a markup for a discount on the
     * sell price.
     */
    private void override(String entityID, String markup, int type, String unitPriceExTax) {
        EntityPriceLevel entityLevel = new EntityPriceLevel("EPL-" + entityID);
        entityLevel.setEntityID(entityID);
        entityLevel.setPriceLevelID("PL-1");
        entityLevel.setMarkup(markup);
        entityLevel.setPriceLevelType(type);
        entityLevel.setUnitPriceExTax(unitPriceExTax);
        entityLevel.setArchived(false);
        session.insert(entityLevel);
    }

    @Test
    public void aSupplyIsPricedByTheJobCustomersLevel() {
        Supply levelled = supply("S-1", true);
        // The level's markup on cost gives 50 × 1.2 = 60, and with tax 60 × 1.1 = 66.
        assertEquals("60", levelled.getUnitSellPriceExTax("J-1"));
        assertEquals("66", levelled.getUnitSellPriceIncTax("J-1"));
        // With no such job there is no customer and no level, so the supply's own 80 applies, and
        // 88 inc tax shows as "$88.00".
        assertEquals("80", levelled.getUnitSellPriceExTax("J-UNKNOWN"));
        assertEquals("$88.00", levelled.getUnitSellPriceIncTaxCurrency("J-UNKNOWN"));

        // Type 0 with an empty markup and a unit price of 70 fixes the price: 70 × 1.1 = 77.
        override("S-2", "", 0, "70");
        assertEquals("77", supply("S-2", true).getUnitSellPriceIncTax("J-1"));
        // Type 1 with 10 takes 10% off the sell price: 80 × 0.9 = 72, then 72 × 1.1 = 79.2.
        override("S-3", "10", 1, null);
        assertEquals("79.2", supply("S-3", true).getUnitSellPriceIncTax("J-1"));
        // Not taxable, so the inc-tax price stays at the level's ex-tax 60.
        assertEquals("60", supply("S-4", false).getUnitSellPriceIncTax("J-1"));
    }

    @Test
    public void aCalloutFeeIsPricedByTheCustomersLevel() {
        CalloutFee fee = new CalloutFee("CF-1");
        fee.setCostExTax("100");
        fee.setAmountExTax("150");
        fee.setIsTaxable(true);
        session.insert(fee);
        Quotation quote = new Quotation("Q-1");
        quote.setBillingCustomerID("CU-1");
        session.insert(quote);
        // The level's 20% goes on the fee's cost of 100, giving 120 rather than the fee's own 150.
        // The job path and the quotation path agree.
        assertEquals("120", AscoraApp.getJobCalloutFeeApi().addJobCallOutFee(fee, "J-1").getAmountExTax());
        assertEquals("120", AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(fee, "Q-1").getAmountExTax());

        // A 10% discount on the fee's amount: 150 × 0.9 = 135.
        override("CF-1", "10", 1, null);
        assertEquals("135", AscoraApp.getJobCalloutFeeApi().addJobCallOutFee(fee, "J-1").getAmountExTax());
        assertEquals("135", AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(fee, "Q-1").getAmountExTax());
    }

    @Test
    public void aKitIsPricedByItsPricingMethod() {
        supply("S-1", true);
        KitSupply component = new KitSupply("KS-1");
        component.setKitID("K-1");
        component.setSupplyID("S-1");
        component.setQuantity("2");
        component.setArchived(false);
        session.insert(component);
        Kit kit = new Kit("K-1");
        kit.setMarkup("25");
        kit.setTotalAmountExTax("150");
        kit.setIsTaxable(true);
        session.insert(kit);

        // With null the components sell at their own price: 2 × 80 = 160, or 176 with tax. For J-1
        // the level gives 2 × 60 = 120.
        kit.setPricingMethod(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS.ordinal());
        assertEquals("160", kit.getTotalAmountExTax(null));
        assertEquals("176", kit.getTotalAmountIncTax(null));
        assertEquals("120", kit.getTotalAmountExTax("J-1"));

        // The kit's 25% goes on the components' cost: 2 × 50 = 100, then 125. For J-1 the level's
        // price of 120 wins.
        kit.setPricingMethod(KitPricingMethodEnum.MARKUP_ON_COST.ordinal());
        assertEquals("125", kit.getTotalAmountExTax(null));
        assertEquals("120", kit.getTotalAmountExTax("J-1"));

        // The kit's stored total of 150 is used as it is, and 165 inc tax shows as "$165.00".
        kit.setPricingMethod(KitPricingMethodEnum.FIXED_PRICE.ordinal());
        assertEquals("150", kit.getTotalAmountExTax(null));
        assertEquals("$165.00", kit.getTotalAmountIncTaxCurrency(null));
        // A fixed-price override for the kit replaces the 150 only when the job's level applies.
        override("K-1", "", 0, "140");
        assertEquals("140", kit.getTotalAmountExTax("J-1"));
    }
}
