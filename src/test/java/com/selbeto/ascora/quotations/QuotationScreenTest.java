/*
 * Robolectric tests that drive MainActivity through the quotation screens under the SignedIn rule.
 * Every test inserts its rows through the DaoSession before SignedIn.open(), then moves through
 * the app by menu, row tap, toolbar item or a MainActivity show call. Each test then waits with
 * until() for the expected content fragment and its view before asserting on views or on stored
 * rows. quotation(), supply() and numberBook() build the seeded rows, and toolbarItem() finds and
 * fires a toolbar action by its title.
 */
package com.selbeto.ascora.quotations;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.db.entities.Booking;
import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.EntityNumberBook;
import com.db.entities.JobType;
import com.db.entities.MetaData;
import com.db.entities.Quotation;
import com.db.entities.QuotationDao;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.quotations.details.QuotationCreationFragment;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A quotation opened from the quotations list (its supply lines and summary totals; its details, which fit the screen
 * and take its name), one created from a customer, and one converted to a job.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Two supplies are added to Q1, and the first line's quantity is raised to 2. The with-tax
     * total is expected both on the list row and on the Summary tab.
     */
    @Test
    public void quotationShowsItsItemsAndTheirTotals() {
        DaoSession db = AscoraApp.getDaoSession();
        db.getQuotationDao().insert(quotation());
        db.getSupplyDao().insert(supply("S1", "CP-1", "Copper pipe", "15.00"));
        db.getSupplyDao().insert(supply("S2", "BV-2", "Brass valve", "8.00"));
        List<IAscSupply> lines = AscoraApp.getSupplyApi().addQuotationSupplies(Arrays.asList(db.getSupplyDao().load("S1"), db.getSupplyDao().load("S2")), "Q1");
        // The expected totals need lines.get(0) to be the Copper pipe line. With quantity 2 on
        // Brass valve instead, the total would be (15.00 + 2 x 8.00) x 1.1 = $34.10, not $41.80.
        AscoraApp.getQuotationSupplyApi().updateSupplyQuantity(((QuotationSupply) lines.get(0)).getQuotationSupplyID(), "2");
        // The "false" value for DISPLAY_PRICING_EX_TAX is why the shown amounts include the 10 %
        // tax.
        MetaData exTax = new MetaData("M1");
        exTax.setMetaKey(MetaDataEnum.DISPLAY_PRICING_EX_TAX.toString());
        exTax.setMetaValue("false");
        exTax.setArchived(false);
        db.getMetaDataDao().insert(exTax);
        MainActivity activity = SignedIn.open();

        // prices shown with tax: (2 x 15.00 + 8.00) x 1.1
        SignedIn.menu(activity, MenuItemEnum.QuotationsList);
        // The row is tapped only once its name has been found, so tapRow never searches a list
        // that has not filled yet.
        until(() -> text(content(activity).getView(), "Bathroom refit") != null);
        View row = SignedIn.tapRow(content(activity).getView(), "Bathroom refit");
        assertEquals("$41.80", ((TextView) row.findViewById(R.id.quotation_total)).getText().toString());
        // Tapping the row replaces the content fragment, so the test waits until the details pager
        // is in place and has a view.
        until(() -> content(activity) instanceof QuotationDetailPagerFragment && content(activity).getView() != null);

        // The view is captured once in a local so the lambdas below can use it, since Java lambdas
        // need an effectively final variable. Both tabs are then found inside this same view.
        View screen = content(activity).getView();
        SignedIn.tab(screen, "Supplies");
        until(() -> text(screen, "Brass valve") != null);
        assertNotNull(text(screen, "Copper pipe"));

        SignedIn.tab(screen, "Summary");
        // getText() returns a CharSequence, hence contentEquals. No labour or other lines are
        // seeded, so the supplies total and the overall total are expected to be the same $41.80.
        until(() -> "$41.80".contentEquals(((TextView) screen.findViewById(R.id.job_supplies_total_field)).getText()));
        assertEquals("$41.80", ((TextView) screen.findViewById(R.id.total_field)).getText().toString());
    }

    /** Measured with real fonts, as the details are laid out on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuotesNameTypedOnItsDetailsIsSaved() {
        // Q1's details are opened from the list. The test checks that the layout fits the screen,
        // then that a typed name reaches the stored quotation.
        DaoSession db = AscoraApp.getDaoSession();
        db.getQuotationDao().insert(quotation());
        MainActivity activity = SignedIn.open();
        SignedIn.menu(activity, MenuItemEnum.QuotationsList);
        until(() -> text(content(activity).getView(), "Bathroom refit") != null);
        SignedIn.tapRow(content(activity).getView(), "Bathroom refit");
        until(() -> content(activity) instanceof QuotationDetailPagerFragment && content(activity).getView() != null);
        View screen = content(activity).getView();
        until(() -> text(screen, "Bathroom refit") != null);
        // The details' Change buttons end inside the screen; of the layout's two check-in buttons only the quote's shows.
        View change = screen.findViewById(R.id.quotation_pricing_method_btn);
        // getLocationOnScreen fills x into at[0] and y into at[1]. The button's right edge is x
        // plus its width.
        int[] at = new int[2];
        change.getLocationOnScreen(at);
        assertTrue(at[0] + change.getWidth() <= screen.getWidth());
        // findViewById returns the first view with that id in the tree, so this checks the first
        // of the pair is hidden.
        assertFalse(screen.findViewById(R.id.check_in_btn).isShown());

        // The name is read back straight after typing, with no Save pressed, so the edit must
        // already be stored when SignedIn.type returns.
        SignedIn.type(screen.findViewById(R.id.quotation_name_text), "Laundry refit");
        assertEquals("Laundry refit", db.getQuotationDao().load("Q1").getName());
    }

    @Test
    public void aQuotationCreatedFromACustomerIsStoredForThatCustomerAndOpens() {
        // The seed is customer K1, job type T1 made the default through metadata, and a quote
        // number book. Together these give the expected number, customers and job type on the
        // saved quotation.
        DaoSession db = AscoraApp.getDaoSession();
        Customer customer = new Customer("K1");
        customer.setCompanyName("Acme Plumbing");
        customer.setArchived(false);
        customer.setIsOnHold(false);
        customer.setInvoicesToBeEmailed(false);
        customer.setInvoicesToBePosted(false);
        db.getCustomerDao().insert(customer);
        JobType type = new JobType("T1");
        type.setName("Maintenance");
        type.setArchived(false);
        db.getJobTypeDao().insert(type);
        // The metadata value "T1" points the default job type at the row just inserted, and the
        // new quotation is expected to carry it.
        db.getMetaDataDao().insert(new MetaData("M1", MetaDataEnum.DEFAULT_JOB_TYPE_KEY.toString(), MetaDataEnum.DEFAULT_META_TYPE.toString(), "T1", 1, false));
        // This book's range is 601 to 700 with 600 last used, and the saved quotation is expected
        // to take 601.
        db.getEntityNumberBookDao().insert(numberBook(EntityBookType.QUOTE));
        MainActivity activity = SignedIn.open();
        activity.showCustomerDetails("K1", null);
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);
        // The toolbar is searched only after pending work has run, because toolbarItem fails if
        // the item is not in the menu yet.
        SignedIn.idle();

        // MenuItemImpl.invoke() runs the item's action as a tap would.
        toolbarItem(activity, "Create Quotation").invoke();
        until(() -> content(activity) instanceof QuotationCreationFragment && content(activity).getView() != null);
        ((EditText) content(activity).getView().findViewById(R.id.name_text)).setText("Kitchen sink");
        toolbarItem(activity, "Save").invoke();
        SignedIn.idle();

        // The quotation is found by the name typed on the form, because its id is created by the
        // app.
        Quotation quote = db.getQuotationDao().queryBuilder().where(QuotationDao.Properties.Name.eq("Kitchen sink")).unique();
        assertEquals("601", quote.getQuotationNumber());
        // The one customer the quote was created from is expected as both its site and its billing
        // customer.
        assertEquals("K1", quote.getSiteCustomerID());
        assertEquals("K1", quote.getBillingCustomerID());
        assertEquals("T1", quote.getJobTypeID());
        // After saving, the app is expected to move on to the new quotation's details.
        until(() -> content(activity) instanceof QuotationDetailPagerFragment);
    }

    @Test
    public void aConvertedQuotesJobIsBookedForTheChosenUserAndWindow() {
        // A JOB number book is seeded so the conversion can number the job. No user is picked on
        // the form, and the booking is expected for SignedIn.USER, the user quotation() assigns Q1
        // to.
        DaoSession db = AscoraApp.getDaoSession();
        db.getQuotationDao().insert(quotation());
        db.getEntityNumberBookDao().insert(numberBook(EntityBookType.JOB));
        MainActivity activity = SignedIn.open();
        activity.showConvertQuotation("Q1");
        until(() -> content(activity) instanceof ConvertQuotationFragment && content(activity).getView() != null);
        ((EditText) content(activity).getView().findViewById(R.id.time_window_text)).setText("Morning");
        toolbarItem(activity, "Save").invoke();
        SignedIn.idle();

        // No other jobs are inserted in this test, so the first job loaded is the one the
        // conversion created.
        List<Booking> bookings = AscoraApp.getBookingApi().getBookingsForJob(db.getJobDao().loadAll().get(0).getJobID());
        assertEquals(1, bookings.size());
        assertEquals(SignedIn.USER, bookings.get(0).getAssignedUserID());
        assertEquals("Morning", bookings.get(0).getTimeWindow());
    }

    @Test
    public void aConversionWithNoJobNumberYetKeepsTheForm() {
        // No number book is inserted, so no job number is available. Save is then expected to
        // leave the conversion form on screen.
        AscoraApp.getDaoSession().getQuotationDao().insert(quotation());
        MainActivity activity = SignedIn.open();
        activity.showConvertQuotation("Q1");
        until(() -> content(activity) instanceof ConvertQuotationFragment && content(activity).getView() != null);
        toolbarItem(activity, "Save").invoke();
        SignedIn.idle();

        assertTrue(content(activity) instanceof ConvertQuotationFragment);
    }

    /**
     * The book type is stored as the enum's ordinal. With 600 last used in a 601 to 700 range, the
     * creation test expects 601 as the first number taken.
     */
    private static EntityNumberBook numberBook(EntityBookType type) {
        EntityNumberBook book = new EntityNumberBook("B1");
        book.setBookType(type.ordinal());
        book.setStartNumber(601);
        book.setLastUsedNumber(600);
        book.setEndNumber(700);
        book.setArchived(false);
        return book;
    }

    /**
     * Only the toolbar's top-level items are searched, by matching title with contentEquals
     * because titles are CharSequences. The cast to MenuItemImpl gives access to invoke(). A
     * missing title fails the test with an AssertionError that names it.
     */
    private static MenuItemImpl toolbarItem(MainActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return (MenuItemImpl) menu.getItem(i);
        }
        throw new AssertionError("no toolbar item " + title);
    }

    /**
     * The name "Bathroom refit" is what the list tests search for and tap. The zero-charge flags
     * are false; QuotationTotalsTest shows the zero-charge supplies flag brings the ex-tax total
     * to 0, which would lose the $41.80.
     */
    private static Quotation quotation() {
        Quotation quote = new Quotation("Q1");
        quote.setQuotationNumber("501");
        quote.setName("Bathroom refit");
        quote.setQuotationStatus(0);
        quote.setPricingMethod(0);
        quote.setQuotationDate(new Date());
        quote.setAssignedToUserID(SignedIn.USER);
        quote.setArchived(false);
        quote.setIsCompleted(false);
        quote.setIsSignedOff(false);
        quote.setIsZeroChargeLabour(false);
        quote.setIsZeroChargeSupplies(false);
        return quote;
    }

    /**
     * Every supply is taxable, which is why the 10 % tax applies to both lines. The unit cost is
     * fixed at 5.00, and only the sell price varies between calls.
     */
    private static Supply supply(String id, String part, String description, String sell) {
        Supply supply = new Supply(id);
        supply.setPartNumber(part);
        supply.setSupplyDescription(description);
        supply.setUnitCostExTax("5.00");
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(true);
        supply.setActive(true);
        supply.setArchived(false);
        return supply;
    }
}
