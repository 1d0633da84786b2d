/*
 * Seeds supplier S1, job J1 and booking B1 for the signed-in user, then drives the job's Expenses
 * tab. It adds a supplier invoice, picks the supplier, types an invoice number and two lines,
 * checks the footer totals, saves, and reads the stored invoice and lines. Other tests load the
 * expenses list through a TestScheduler to show it runs on the io scheduler, check that the
 * invoice editor and its attachments fragment close when rebuilt by a rotation, and check the due
 * date for a current-month payment term. Most steps wait with until, because views and rows bind
 * in the background.
 */
package com.selbeto.ascora.expenses;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Booking;
import com.db.entities.DaoSession;
import com.db.entities.Job;
import com.db.entities.Supplier;
import com.db.entities.SupplierInvoice;
import com.db.entities.SupplierInvoiceLine;
import com.db.entities.SupplierInvoiceLineDao;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.RequestBuilderUseCase;
import com.selbeto.ascora.ascobjects.InvoiceDueDateType;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.expenses.expensesFragment.ExpensesFragment;
import com.selbeto.ascora.expenses.expensesFragment.SupplierInvoiceListItemAdapter;
import com.selbeto.ascora.expenses.expensesListFragment.ExpensesListViewModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** A supplier's invoice entered as an expense on a job's expenses tab: its lines, their totals, the save. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void expenseLinesAreTotalledAndSavedAgainstTheJob() {
        // Rows are inserted before the screen opens so its first load sees them.
        jobAndSupplier();
        MainActivity activity = SignedIn.open();
        activity.showJobDetails("B1", true);
        // Waits for both the fragment's view and its add button before switching tabs.
        until(() -> content(activity).getView() != null && content(activity).getView().findViewById(R.id.add_expenses) != null);
        SignedIn.tab(content(activity).getView(), "Expenses");
        content(activity).getView().findViewById(R.id.add_expenses).performClick();
        until(() -> SignedIn.fragment(activity, "Supplier Invoice") != null && SignedIn.fragment(activity, "Supplier Invoice").getView() != null);

        View editor = SignedIn.fragment(activity, "Supplier Invoice").getView();
        // The new invoice is created in the background; what is typed before it shows its date is overwritten.
        until(() -> ((TextView) editor.findViewById(R.id.invoice_date_field)).length() > 0);
        Spinner suppliers = editor.findViewById(R.id.supplier_spinner);
        // Picks the supplier by its displayed name rather than by a fixed spinner position.
        for (int i = 0; i < suppliers.getCount(); i++) if ("Bolts Ltd".equals(suppliers.getItemAtPosition(i))) suppliers.setSelection(i);
        ((EditText) editor.findViewById(R.id.invoice_field)).setText("INV-77");
        RecyclerView lines = editor.findViewById(R.id.recyclerView);
        // Rows 1 and 2, because row 0 is the header.
        line(editor, lines, 1, "Fittings", "3", "4.50", "13.50");
        line(editor, lines, 2, "Tape", "2", "1.25", "2.50");

        // The footer is the last child: header, two lines, then the footer.
        View footer = lines.getChildAt(lines.getChildCount() - 1);
        // quantities 3 + 2; costs 3 x 4.50 + 2 x 1.25; totals 13.50 + 2.50
        until(() -> "16".contentEquals(((TextView) footer.findViewById(R.id.total)).getText()));
        assertEquals("5", ((TextView) footer.findViewById(R.id.quantity)).getText().toString());
        // The footer's cost column holds the sum of quantity × cost: 3 × 4.50 + 2 × 1.25 = 16.
        assertEquals("16", ((TextView) footer.findViewById(R.id.unit_cost)).getText().toString());

        editor.findViewById(R.id.save_btn).performClick();
        until(() -> !AscoraApp.getSupplierInvoiceApi().getSupplierInvoicesForJob("J1").isEmpty());
        SupplierInvoice expense = AscoraApp.getSupplierInvoiceApi().getSupplierInvoicesForJob("J1").get(0);
        assertEquals("S1", expense.getSupplierID());
        assertEquals("INV-77", expense.getTrackingNumber());
        // Ordering by description puts "Fittings" at index 0 and "Tape" at index 1.
        List<SupplierInvoiceLine> stored = AscoraApp.getDaoSession().getSupplierInvoiceLineDao().queryBuilder()
                .where(SupplierInvoiceLineDao.Properties.SupplierInvoiceID.eq(expense.getSupplierInvoiceID())).orderAsc(SupplierInvoiceLineDao.Properties.LineDescription).list();
        assertEquals(2, stored.size());
        // compareTo ignores scale, so a stored "13.5" equals "13.50".
        assertEquals(0, new BigDecimal("13.50").compareTo(new BigDecimal(stored.get(0).getTotalAmountExTax())));
        // 14.85 is 13.50 plus 10 percent, i.e. 13.50 × 1.1.
        assertEquals(0, new BigDecimal("14.85").compareTo(new BigDecimal(stored.get(0).getTotalAmountIncTax())));
        assertEquals("J1", stored.get(1).getAllocatedJobID());
        // After the save, the list on the tab shows the new invoice's number.
        until(() -> text(content(activity).getView(), "INV-77") != null);
    }

    /** The expenses tab's list is read on the io scheduler, not on the thread that builds its view model. */
    @Test
    public void theExpensesListLoadsInTheBackground() {
        jobAndSupplier();
        // The invoice and one line are written straight to the DAOs, bypassing the screen.
        SupplierInvoice expense = AscoraApp.getSupplierInvoiceApi().createSupplierInvoiceForJob();
        AscoraApp.getDaoSession().getSupplierInvoiceDao().insert(expense);
        AscoraApp.getDaoSession().getSupplierInvoiceLineDao().insert(AscoraApp.getSupplierInvoiceApi().createSupplierInvoiceLineItem(expense.getSupplierInvoiceID(), "J1"));
        TestScheduler io = new TestScheduler();
        // Routes every io-scheduler lookup to the TestScheduler, so no background work runs until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ExpensesListViewModel model = new ExpensesListViewModel("J1", new RequestBuilderUseCase());
            // Empty right after construction shows the load did not run on this thread.
            assertTrue(model.getList().isEmpty());
            io.triggerActions();
            assertEquals(1, model.getList().size());
        } finally {
            // Resetting in finally restores the real schedulers for later tests, even when an
            // assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void expenseAttachmentsRebuiltByARotationClose() {
        jobAndSupplier();
        MainActivity activity = SignedIn.open();
        // the new expense, as the job's Expenses tab adds it, outside the job's screen
        ExpensesFragment.Companion.newInstance(null, "J1", null).show(activity.getSupportFragmentManager(), "Supplier Invoice");
        until(() -> SignedIn.fragment(activity, "Supplier Invoice") != null && SignedIn.fragment(activity, "Supplier Invoice").getView() != null);
        View editor = SignedIn.fragment(activity, "Supplier Invoice").getView();
        // Waits for the date field, which shows the background-created invoice is bound.
        until(() -> ((TextView) editor.findViewById(R.id.invoice_date_field)).length() > 0);
        // Opens the attachments fragment from the editor, so the rotation below has it to rebuild.
        editor.findViewById(R.id.see_attachments_btn).performClick();
        until(() -> SignedIn.fragment(activity, "Expenses Attachments Fragment") != null);

        // rebuilt without the invoice its caller hands in, so it closes
        MainActivity rotated = SignedIn.rotate(activity);
        // The rotated activity must not hold the attachments fragment.
        assertNull(SignedIn.fragment(rotated, "Expenses Attachments Fragment"));
    }

    @Test
    public void anExpenseRebuiltByARotationCloses() {
        jobAndSupplier();
        MainActivity activity = SignedIn.open();
        // the new expense, as the job's Expenses tab adds it, outside the job's screen, which every start replaces
        ExpensesFragment.Companion.newInstance(null, "J1", null).show(activity.getSupportFragmentManager(), "Supplier Invoice");
        until(() -> SignedIn.fragment(activity, "Supplier Invoice") != null && SignedIn.fragment(activity, "Supplier Invoice").getView() != null);

        // rebuilt without the job, invoice and callback its caller hands in, so it closes
        MainActivity rotated = SignedIn.rotate(activity);
        // The rotated activity must not hold the editor under its tag.
        assertNull(SignedIn.fragment(rotated, "Supplier Invoice"));
    }

    @Test
    public void aCurrentMonthTermPastTheMonthsEndFallsDueOnItsLastDay() {
        Supplier supplier = new Supplier("S2");
        supplier.setName("Pipes Ltd");
        supplier.setArchived(false);
        supplier.setInvoiceDueDateType(InvoiceDueDateType.CurrentMonth.ordinal());
        // A current-month term of 31 days, longer than the 30 days of the invoice's month.
        supplier.setInvoiceDueDateDays(31);
        AscoraApp.getDaoSession().getSupplierDao().insert(supplier);
        SupplierInvoice invoice = new SupplierInvoice();
        invoice.setSupplierID("S2");
        invoice.setInvoiceDate(new GregorianCalendar(2026, Calendar.APRIL, 10).getTime());

        Date due = AscoraApp.getSupplierInvoiceApi().getDueDateFromSupplierPaymentTerm(invoice);
        // Day 31 does not exist in a 30-day month, so the due date is clamped to the month's last
        // day.
        assertEquals(new GregorianCalendar(2026, Calendar.APRIL, 30).getTime(), due);
    }

    /** Adds a line with the add button and types into its fields; row 0 is the header. */
    private static void line(View editor, RecyclerView lines, int row, String description, String quantity, String cost, String total) {
        // Each click adds one line; the adapter also counts header and footer, so after line n
        // there are n + 2 items.
        editor.findViewById(R.id.add_btn).performClick();
        SupplierInvoiceListItemAdapter adapter = (SupplierInvoiceListItemAdapter) lines.getAdapter();
        // A row binds its line in the background and only then listens to its fields (what is typed before is
        // overwritten by the bind); it tags its tax spinner with the line last.
        until(() -> adapter.getItemCount() == row + 2 && lines.getChildCount() == row + 2
                && lines.getChildAt(row).findViewById(R.id.tax).getTag() == adapter.getItems().get(row - 1));
        // Fields are typed only after the wait above, since the row's own bind would overwrite
        // earlier text.
        View line = lines.getChildAt(row);
        ((EditText) line.findViewById(R.id.description)).setText(description);
        ((EditText) line.findViewById(R.id.quantity)).setText(quantity);
        ((EditText) line.findViewById(R.id.unit_cost)).setText(cost);
        ((EditText) line.findViewById(R.id.total)).setText(total);
        // Lets the work triggered by the typed text finish before the next line or the totals
        // check.
        SignedIn.idle();
    }

    /**
     * Seeds the supplier, the job assigned to the signed-in user, and booking B1, by which the
     * tests open the job.
     */
    private static void jobAndSupplier() {
        DaoSession db = AscoraApp.getDaoSession();
        Supplier supplier = new Supplier("S1");
        supplier.setName("Bolts Ltd");
        supplier.setArchived(false);
        db.getSupplierDao().insert(supplier);
        Job job = new Job("J1");
        job.setJobNumber("1001");
        job.setStatus(0);
        job.setPricingMethod(0);
        job.setSummary("Gas heater service");
        job.setAssignedUserID(SignedIn.USER);
        job.setArchived(false);
        job.setFinalised(false);
        job.setIsZeroChargeLabour(false);
        job.setIsZeroChargeSupplies(false);
        db.getJobDao().insert(job);
        // The job's details are opened through this booking id.
        Booking booking = new Booking("B1");
        booking.setJobID("J1");
        booking.setAssignedUserID(SignedIn.USER);
        booking.setTime(new Date());
        booking.setArchived(false);
        db.getBookingDao().insert(booking);
    }
}
