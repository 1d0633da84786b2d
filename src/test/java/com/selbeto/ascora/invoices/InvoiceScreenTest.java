/*
 * Seeds a customer, job, invoice number book and supplies in the app's database, has the invoice
 * API generate the job's remaining invoice, and then opens the result through MainActivity to
 * check what the invoice screens show. openSummary is the shared path: it seeds the data, waits
 * for the asynchronous generate call, adds a payment, opens the invoice from the invoices list and
 * returns the Summary tab's view. It also leaves the activity in a field for later lookups. The
 * other tests seed invoices or invoiced items directly and check generated totals, a refused
 * insert, the lock menu and the saved job description.
 */
package com.selbeto.ascora.invoices;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.EntityNumberBook;
import com.db.entities.Invoice;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.Payment;
import com.db.entities.PaymentMethod;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.InvoiceApi;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Date;

/**
 * An invoice generated from a job's supplies, opened from the invoices list: its summary totals and balance,
 * and the payment form laid over the summary; one the database refuses reported as not created; an invoice's
 * lock menu.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    /**
     * Set from the generate listener's onSuccess and polled by until; it is a field because an
     * anonymous class cannot assign a captured local variable.
     */
    private String invoiceID;
    /**
     * Kept by openSummary so that a test can look up fragments on the same activity after the
     * summary has been returned.
     */
    private MainActivity activity;

    @Test
    public void invoiceSummaryShowsTotalsTaxAndBalance() {
        View screen = openSummary();
        // The tax field is filled after the screen appears, so the asserts wait until it holds
        // text. With 15.00 + 8.00 ex tax, 23.00 at 10 % gives 2.30, making a total of 25.30; the
        // balance is 25.30 less the 10.00 paid, which is 15.30.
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
        // The payments form is found by its fragment tag, and its view only exists once the
        // fragment has been created, so both are awaited.
        until(() -> SignedIn.fragment(activity, "payments") != null && SignedIn.fragment(activity, "payments").getView() != null);
        View form = SignedIn.fragment(activity, "payments").getView();
        // An opaque background keeps the summary underneath from showing through, and a clickable
        // root consumes taps so they do not reach the summary's views.
        assertTrue(form.getBackground() != null && form.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertTrue(form.isClickable());
    }

    /** Seeds the job, its invoice and a payment, and opens the invoice's Summary from the invoices list. */
    private View openSummary() {
        // Everything is inserted before SignedIn.open, so the screens read a database that already
        // holds the customer, job and payment.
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
        // The job needs an invoice number book before generateRemainingInvoiceAsync runs.
        invoiceNumbers(db);
        AscoraApp.getSupplyApi().addJobSupply(supply("S1", "Copper pipe", "15.00"), "J1", null);
        AscoraApp.getSupplyApi().addJobSupply(supply("S2", "Brass valve", "8.00"), "J1", null);
        // The listener fails the test by throwing from onError; on success it stores the new
        // invoice's ID, which until below waits for.
        AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync("J1", new InvoiceApi.GenerateInvoiceListener() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(String newInvoiceId) { invoiceID = newInvoiceId; }
        });
        until(() -> invoiceID != null);
        // The payment refers to both PM1 and the generated invoiceID, so it can only be inserted
        // after the invoice exists.
        db.getPaymentMethodDao().insert(new PaymentMethod("PM1", "Cash", false, null, null, false));
        db.getPaymentDao().insert(new Payment("P1", "10.00", null, null, null, false, new Date(), null, null, "PM1", invoiceID,
                null, new Date(), null, false, true, null, SignedIn.USER, SignedIn.USER));
        activity = SignedIn.open();

        // 15.00 + 8.00 ex tax, 10 % tax, less the payment of 10.00
        SignedIn.menu(activity, MenuItemEnum.InvoicesList);
        until(() -> text(content(activity).getView(), "Acme Plumbing") != null);
        View row = SignedIn.tapRow(content(activity).getView(), "Acme Plumbing");
        // The list row shows the same 15.30 balance before the invoice is opened, so the list and
        // the Summary agree.
        assertEquals("$15.30", ((TextView) row.findViewById(R.id.balance_price)).getText().toString());
        // Tapping the row replaces the content with the invoice's details pager, whose view is
        // created asynchronously.
        until(() -> content(activity) instanceof InvoiceDetailsPagerFragment && content(activity).getView() != null);

        View screen = content(activity).getView();
        SignedIn.tab(screen, "Summary");
        return screen;
    }

    /** The invoice numbers 2001 to 2100. */
    /** Job J1, with numbers to invoice it under. */
    private static void jobToInvoice(DaoSession db) {
        Job job = new Job("J1");
        job.setStatus(0);
        job.setPricingMethod(0);
        job.setArchived(false);
        job.setIsZeroChargeLabour(false);
        job.setIsZeroChargeSupplies(false);
        db.getJobDao().insert(job);
        invoiceNumbers(db);
    }

    /**
     * The last used number is one below the start number, so no number in the 2001 to 2100 range
     * has been used yet.
     */
    private static void invoiceNumbers(DaoSession db) {
        EntityNumberBook book = new EntityNumberBook("B1");
        book.setBookType(EntityBookType.INVOICE.ordinal());
        book.setStartNumber(2001);
        book.setLastUsedNumber(2000);
        book.setEndNumber(2100);
        book.setArchived(false);
        db.getEntityNumberBookDao().insert(book);
    }

    /** A job's 5 pipes, 5 kits and 8 hours, of which an open invoice already bills 2, 2 and 6. */
    @Test
    public void aRemainderInvoiceBillsOnlyWhatIsLeftOfEachItem() {
        DaoSession db = AscoraApp.getDaoSession();
        jobToInvoice(db);
        JobSupply pipe = AscoraApp.getSupplyApi().addJobSupply(supply("S1", "Copper pipe", "10.00"), "J1", null);
        // The job supply is raised to 5 and its totals are recalculated before the update, so the
        // stored amounts match the new quantity.
        pipe.setQuantity("5");
        pipe.calculateTotalAmountAndTax();
        db.getJobSupplyDao().update(pipe);
        JobKit kit = new JobKit("JK1");
        kit.setJobID("J1");
        kit.setName("Tap kit");
        kit.setQuantity("5");
        kit.setUnitSellPriceExTax("20");
        kit.setUnitCostExTax("12");
        kit.setIsTaxable(true);
        kit.setArchived(false);
        kit.calculateTotalAmountAndTax();
        db.getJobKitDao().insert(kit);
        JobLabourItem labour = new JobLabourItem("JL1");
        labour.setJobID("J1");
        labour.setNumberOfHours("8");
        labour.setHourlyRateExTax("50");
        labour.setIsTaxable(true);
        labour.setIsChargeable(true);
        labour.setArchived(false);
        db.getJobLabourItemDao().insert(labour);
        // Invoice I0 bills part of each job item by referring to its ID. Generating the remainder
        // must subtract these billed quantities: 2 of the 5 pipes, 2 of the 5 kits and 6 of the 8
        // hours.
        Invoice first = new Invoice("I0");
        first.setJobID("J1");
        first.setArchived(false);
        db.getInvoiceDao().insert(first);
        InvoiceSupply billedPipe = new InvoiceSupply("IS0");
        billedPipe.setInvoiceID("I0");
        billedPipe.setJobSupplyID(pipe.getJobSupplyID());
        billedPipe.setQuantity("2");
        billedPipe.setArchived(false);
        db.getInvoiceSupplyDao().insert(billedPipe);
        InvoiceKit billedKit = new InvoiceKit("IK0");
        billedKit.setInvoiceID("I0");
        billedKit.setJobKitID("JK1");
        billedKit.setQuantity("2");
        billedKit.setArchived(false);
        db.getInvoiceKitDao().insert(billedKit);
        InvoiceLabourItem billedHours = new InvoiceLabourItem("IL0");
        billedHours.setInvoiceID("I0");
        billedHours.setJobLabourItemID("JL1");
        billedHours.setNumberOfHours("6");
        billedHours.setArchived(false);
        db.getInvoiceLabourItemDao().insert(billedHours);

        AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync("J1", new InvoiceApi.GenerateInvoiceListener() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onSuccess(String newInvoiceId) { invoiceID = newInvoiceId; }
        });
        until(() -> invoiceID != null);

        // 3 pipes at 10.00, 3 kits at 20.00 and 2 hours at 50.00, each with 10 % tax
        Invoice rest = db.getInvoiceDao().load(invoiceID);
        assertEquals("30", rest.getInvoiceSupplies().get(0).getTotalAmountExTax());
        assertEquals("3", rest.getInvoiceSupplies().get(0).getTotalTax());
        assertEquals("60", rest.getInvoiceKits().get(0).getTotalAmountExTax());
        assertEquals("6", rest.getInvoiceKits().get(0).getTotalTax());
        assertEquals("100", rest.getInvoiceLabourItems().get(0).getTotalAmountExTax());
        assertEquals("10", rest.getInvoiceLabourItems().get(0).getTotalTax());
        // 30 + 60 + 100 = 190 ex tax. The check uses compareTo rather than equals, so the stored
        // string may have any scale, such as 190.00.
        assertEquals(0, new BigDecimal("190").compareTo(new AscDecimal(rest.getTotalAmountExTax())));
    }

    @Test
    public void aRemainderInvoiceTheDatabaseRefusesIsReportedAsNotCreated() {
        DaoSession db = AscoraApp.getDaoSession();
        jobToInvoice(db);
        // the invoice's insert fails, as on a full disk, and the unit of work is rolled back
        AscoraApp.getDatabase().execSQL("CREATE TRIGGER refuse BEFORE INSERT ON INVOICE BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        // A one-element array lets the anonymous listener hand its message back to the test
        // method.
        String[] error = new String[1];

        AscoraApp.getInvoiceApi().generateRemainingInvoiceAsync("J1", new InvoiceApi.GenerateInvoiceListener() {
            @Override public void onError(String message) { error[0] = message; }
            @Override public void onSuccess(String newInvoiceId) { throw new AssertionError(newInvoiceId); }
        });
        until(() -> error[0] != null);
        // The exact message is checked, and a count of zero confirms that no invoice row survived
        // the failed unit of work.
        assertEquals("Could not create invoice", error[0]);
        assertEquals(0, db.getInvoiceDao().count());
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

        // After the lock, the stored invoice is locked and the menu shows the unlock item in place
        // of the lock item.
        assertTrue(db.getInvoiceDao().load("I1").getIsLocked());
        assertFalse(menu.findItem(R.id.lock_invoice).isVisible());
        assertTrue(menu.findItem(R.id.lock_open_invoice).isVisible());
    }

    @Test
    public void theSummaryShowsAndKeepsTheJobDescription() {
        DaoSession db = AscoraApp.getDaoSession();
        Invoice invoice = new Invoice("I1");
        invoice.setInvoiceNumber("2001");
        invoice.setInvoiceDate(new Date());
        invoice.setSummary("Leaking tap");
        invoice.setJobDescription("Replaced the kitchen tap washer");
        invoice.setIsLocked(false);
        invoice.setArchived(false);
        db.getInvoiceDao().insert(invoice);
        MainActivity activity = SignedIn.open();
        activity.showInvoiceDetails("I1");
        until(() -> content(activity) instanceof InvoiceDetailsPagerFragment && content(activity).getView() != null);
        View screen = content(activity).getView();
        SignedIn.tab(screen, "Summary");
        until(() -> screen.findViewById(R.id.job_description) != null && ((TextView) screen.findViewById(R.id.job_description)).length() > 0);
        // the field's watcher saves what it shows a second after it is set
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Replaced the kitchen tap washer", ((TextView) screen.findViewById(R.id.job_description)).getText().toString());
        // The value read back through the invoice API matches what the field shows, so the delayed
        // save keeps the description rather than altering it.
        assertEquals("Replaced the kitchen tap washer", AscoraApp.getInvoiceApi().getInvoice("I1").getJobDescription());
    }

    /**
     * Each supply costs 5.00 and sells at the given price. It is taxable, which is where the 10 %
     * tax in the totals comes from, and it is inserted so that addJobSupply can refer to its ID.
     */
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
