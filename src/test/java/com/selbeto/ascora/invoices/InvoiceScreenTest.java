package com.selbeto.ascora.invoices;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.EntityNumberBook;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.Payment;
import com.db.entities.PaymentMethod;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.InvoiceApi;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * An invoice generated from a job's supplies, opened from the invoices list: its summary totals and balance,
 * and the payment form laid over the summary; an invoice's lock menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    private String invoiceID;
    private MainActivity activity;

    @Test
    public void invoiceSummaryShowsTotalsTaxAndBalance() {
        View screen = openSummary();
        until(() -> screen.findViewById(R.id.gst_field) != null && ((TextView) screen.findViewById(R.id.gst_field)).length() > 0);
        assertEquals("$23.00", ((TextView) screen.findViewById(R.id.sub_total_field)).getText().toString());
        assertEquals("$2.30", ((TextView) screen.findViewById(R.id.gst_field)).getText().toString());
        assertEquals("$25.30", ((TextView) screen.findViewById(R.id.total_field)).getText().toString());
        assertEquals("$15.30", ((TextView) screen.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void thePaymentFormHidesTheSummaryAndTakesItsTaps() {
        View summary = openSummary();
        until(() -> summary.findViewById(R.id.add_payment) != null);
        summary.findViewById(R.id.add_payment).performClick();
        until(() -> SignedIn.fragment(activity, "payments") != null && SignedIn.fragment(activity, "payments").getView() != null);
        View form = SignedIn.fragment(activity, "payments").getView();
        assertTrue(form.getBackground() != null && form.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertTrue(form.isClickable());
    }

    /** Seeds the job, its invoice and a payment, and opens the invoice's Summary from the invoices list. */
    private View openSummary() {
        DaoSession db = AscoraApp.getDaoSession();
        Customer customer = new Customer("K1");
        customer.setCompanyName("Acme Plumbing");
        customer.setArchived(false);
        db.getCustomerDao().insert(customer);
        Job job = new Job("J1");
        job.setJobNumber("1001");
        job.setStatus(0);
        job.setPricingMethod(0);
        job.setSummary("Leaking tap");
        job.setSiteCustomerID("K1");
        job.setBillingCustomerID("K1");
        job.setAssignedUserID(SignedIn.USER);
        job.setArchived(false);
        job.setIsZeroChargeLabour(false);
        job.setIsZeroChargeSupplies(false);
        db.getJobDao().insert(job);
        EntityNumberBook book = new EntityNumberBook("B1");
        book.setBookType(EntityBookType.INVOICE.ordinal());
        book.setStartNumber(2001);
        book.setLastUsedNumber(2000);
        book.setEndNumber(2100);
        book.setArchived(false);
        db.getEntityNumberBookDao().insert(book);
        AscoraApp.getSupplyApi().addJobSupply(supply("S1", "Copper pipe", "15.00"), "J1", null);
        AscoraApp.getSupplyApi().addJobSupply(supply("S2", "Brass valve", "8.00"), "J1", null);
        AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync("J1", new InvoiceApi.GenerateInvoiceListener() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(String newInvoiceId) { invoiceID = newInvoiceId; }
        });
        until(() -> invoiceID != null);
        db.getPaymentMethodDao().insert(new PaymentMethod("PM1", "Cash", false, null, null, false));
        db.getPaymentDao().insert(new Payment("P1", "10.00", null, null, null, false, new Date(), null, null, "PM1", invoiceID,
                null, new Date(), null, false, true, null, SignedIn.USER, SignedIn.USER));
        activity = SignedIn.open();

        // 15.00 + 8.00 ex tax, 10 % tax, less the payment of 10.00
        SignedIn.menu(activity, MenuItemEnum.InvoicesList);
        until(() -> text(content(activity).getView(), "Acme Plumbing") != null);
        View row = SignedIn.tapRow(content(activity).getView(), "Acme Plumbing");
        assertEquals("$15.30", ((TextView) row.findViewById(R.id.balance_price)).getText().toString());
        until(() -> content(activity) instanceof InvoiceDetailsPagerFragment && content(activity).getView() != null);

        View screen = content(activity).getView();
        SignedIn.tab(screen, "Summary");
        return screen;
    }

    @Test
    public void theLockMenuFollowsTheInvoicesLock() {
        DaoSession db = AscoraApp.getDaoSession();
        Invoice invoice = new Invoice("I1");
        invoice.setInvoiceNumber("2001");
        invoice.setInvoiceDate(new Date());
        invoice.setIsLocked(false);
        invoice.setArchived(false);
        db.getInvoiceDao().insert(invoice);
        MainActivity activity = SignedIn.open();
        activity.showInvoiceDetails("I1");
        until(() -> content(activity) instanceof InvoiceDetailsPagerFragment && content(activity).getView() != null);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        ((MenuItemImpl) menu.findItem(R.id.lock_invoice)).invoke();
        SignedIn.tab(content(activity).getView(), "Summary");

        assertTrue(db.getInvoiceDao().load("I1").getIsLocked());
        assertFalse(menu.findItem(R.id.lock_invoice).isVisible());
        assertTrue(menu.findItem(R.id.lock_open_invoice).isVisible());
    }

    private static Supply supply(String id, String description, String sell) {
        Supply supply = new Supply(id);
        supply.setPartNumber(id);
        supply.setSupplyDescription(description);
        supply.setUnitCostExTax("5.00");
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(true);
        supply.setActive(true);
        supply.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(supply);
        return supply;
    }
}
