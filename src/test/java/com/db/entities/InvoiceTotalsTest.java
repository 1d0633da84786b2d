/*
 * Checks an Invoice's money strings against a system company with a 10% tax rate, stored through
 * AscoraApp's DAO session. The invoice itself is never inserted; its totals come from its own
 * fields and its balance from Payment rows stored under its ID, so each pay call changes later
 * results.
 */
package com.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbeto.ascora.AscoraApp;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invoice summary's sub total, discount, total and balance, and the outstanding/overdue lists' rules. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTotalsTest {
    /**
     * One day in milliseconds, putting the due date a day ahead of or behind now.
     */
    private static final long DAY = 86_400_000L;

    /**
     * Every payment goes to invoice I-1; archived ones are stored too.
     */
    private static void pay(String id, String amount, boolean archived) {
        Payment payment = new Payment();
        payment.setPaymentID(id);
        payment.setInvoiceID("I-1");
        payment.setAmount(amount);
        payment.setPaymentDate(new Date());
        payment.setArchived(archived);
        AscoraApp.getDaoSession().getPaymentDao().insert(payment);
    }

    @Test
    public void totalsDiscountAndBalanceFollowTheAdjustedAmountAndPayments() {
        Company company = new Company("C-1");
        company.setTaxRate(10f);
        company.setIsAscoraSystemCompany(true);
        company.setArchived(false);
        AscoraApp.getDaoSession().getCompanyDao().insert(company);
        Invoice invoice = new Invoice("I-1");
        invoice.setTotalAmountExTax("200");
        invoice.setAdjustedAmountExTax("180");
        invoice.setTotalTax("18");
        invoice.setInvoiceDueDate(new Date(System.currentTimeMillis() + DAY));

        // Sub total is the unadjusted 200 ex tax, or 200 plus 10% = 220 with tax.
        assertEquals("$200.00", invoice.getSubTotalCurrency(false));
        assertEquals("$220.00", invoice.getSubTotalCurrency(true));
        // Discount is 200 - 180 = 20 ex tax, or 22 with 10% added.
        assertEquals("$20.00", invoice.getDiscountExTaxCurrency());
        assertEquals("$22.00", invoice.getDiscountIncTaxCurrency());
        // The total is 198, the adjusted 180 plus the 18 tax.
        assertEquals("198.00", invoice.getTotalAmountIncTax());
        assertEquals("$198.00", invoice.getTotalIncCurrency());

        pay("P-1", "50", false);
        pay("P-2", "198", true);
        // Only the unarchived 50 counts, giving 198 - 50 = 148; the archived 198 is ignored.
        assertEquals("148.00", invoice.getBalanceFormatted());
        assertTrue(invoice.isOutstanding());
        assertFalse(invoice.isOverdue());
        invoice.setInvoiceDueDate(new Date(System.currentTimeMillis() - DAY));
        assertTrue(invoice.isOverdue());

        // Paying the remaining 148 brings the balance to 0, which clears both flags even with a
        // past due date.
        pay("P-3", "148", false);
        assertEquals("0.00", invoice.getBalanceFormatted());
        assertFalse(invoice.isOutstanding());
        assertFalse(invoice.isOverdue());
    }
}
