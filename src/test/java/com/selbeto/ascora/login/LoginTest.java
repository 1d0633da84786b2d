/*
 * Drives sign-in end to end against the server that TestServer starts. Before each test, the
 * server gets a booking dated today and the login screen is built; after each test, both screens
 * are destroyed and the user ID is cleared. Tests type an e-mail and a four-digit passcode, run
 * InitialSyncService by hand from the intent the login starts, and build MainActivity from the
 * next started activity. Office edits go into the server's store through office before the app
 * syncs. The sharing tests rebuild the login screen with a multi-file share intent.
 */
package com.selbeto.ascora.login;

import static com.selbeto.ascora.SignedInFixture.INVOICE_ID;
import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Invoice;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.api.LoginApi;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;
import com.selbeto.ascora.server.ReplacementServer;
import com.selbeto.ascora.supply.SuppliesFragment;
import com.selbeto.ascora.supply.details.SupplyDetailPagerFragment;
import com.selbeto.ascora.sync.InitialSyncService;
import com.selbeto.ascora.sync.LastSyncPosition;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing in on the login screen against the server, as a user types it, and what the synced example
 * company offers a new user from there, files another app shares in included.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Formats only the calendar day, so the due-date check ignores time of day.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Reassigned when a test rebuilds the login screen, so teardown destroys the latest one.
     */
    private ActivityController<LoginActivity> screen;
    /**
     * Stays null unless the test reaches the main screen; teardown checks for that.
     */
    private ActivityController<MainActivity> mainScreen;
    private LoginActivity login;
    /**
     * Kept so tests can edit the server's store and count its records.
     */
    private ReplacementServer server;

    @Before
    public void openLoginScreen() throws Exception {
        // the example job's booking falls on today, so the default schedule (today, tomorrow) lists it
        server = TestServer.start();
        // Upserts the booking by its ID, with a start at 09:00 and an end at 10:00, both on
        // today's date.
        office("bookings", "{bookingID: 'B0000000-0000-0000-0000-000000000001', time: '" + LocalDate.now() + "T09:00:00',"
                + " endTime: '" + LocalDate.now() + "T10:00:00'}");
        // setup runs create, start and resume, so the screen starts its server status check.
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        // Waiting for the server to be online first means the typed sign-in reaches the server.
        await("server online", () -> AscoraApp.getConnectionApi().isOnline());
    }

    @After
    public void closeAndStopServer() {
        // the screens' broadcast receivers would outlive the test otherwise
        screen.pause().stop().destroy();
        // Destroyed only when a test built it.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        // Clears the user ID the sign-in set.
        AscoraApp.setUserId("");
        TestServer.stop();
    }

    @Test
    public void aNewUserIsSyncedAndSeesTheSchedule() throws Exception {
        // Typing the fourth digit submits the sign-in.
        type("tech@example.com", "1234");

        // the initial sync the login starts, run as the system starts the service
        runInitialSync();
        // Waits until the login has asked for MainActivity; the activity itself is built by the
        // test.
        await("main screen", this::mainActivityStarted);
        // the sync's progress dialog took up the sync's messages and closed when it finished
        Dialog progress = ShadowDialog.getLatestDialog();
        // texts wraps each TextView's text in bars, depth first. So "|Sync|" at the start means
        // the first text in the dialog reads "Sync".
        String said = texts(progress.getWindow().getDecorView(), new StringBuilder()).toString();
        // The loading string's absence shows that the dialog's text was replaced by the sync's own
        // messages.
        assertTrue(said, said.startsWith("|Sync|") && !said.contains(login.getString(R.string.loading)));
        assertFalse(progress.isShowing());

        // Counts of what the example company syncs: two jobs, three customers and two supplies.
        assertEquals(2, AscoraApp.getDaoSession().getJobDao().loadAll().size());
        assertEquals(3, AscoraApp.getDaoSession().getCustomerDao().loadAll().size());
        assertEquals(2, AscoraApp.getDaoSession().getSupplyDao().loadAll().size());
        assertEquals("Side gate code 4711", AscoraApp.getDaoSession().getNoteDao().loadAll().get(0).getNote());

        // Robolectric records the started activity intent but does not launch it, so the main
        // screen is built from that intent.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        MainActivity main = mainScreen.get();
        RecyclerView schedule = main.findViewById(R.id.job_item);
        await("schedule", () -> schedule.getAdapter().getItemCount() > 1);
        // A fixed size makes the list bind its rows, so their texts can be read.
        schedule.layout(0, 0, 1000, 2000);
        String shown = texts(schedule, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("|1001|") && shown.contains("|Seaview Cafe|") && shown.contains("|Leaking tap in the kitchen|"));
        // a field technician's drawer: all but the office's scheduler
        assertEquals(List.of(MenuItemEnum.Schedule, MenuItemEnum.Map, MenuItemEnum.Calendar, MenuItemEnum.Jobs, MenuItemEnum.CustomerList,
                MenuItemEnum.QuotationsList, MenuItemEnum.InvoicesList, MenuItemEnum.SuppliesList, MenuItemEnum.SuppliersList,
                MenuItemEnum.KitsList, MenuItemEnum.PurchaseOrders, MenuItemEnum.Timesheets, MenuItemEnum.Break,
                MenuItemEnum.CheckInOrOut, MenuItemEnum.Settings, MenuItemEnum.Logout), drawer(main));
    }

    @Test
    public void theOfficeUserSeesEveryDrawerItem() throws Exception {
        // The office user gets every MenuItemEnum value, in declaration order.
        assertEquals(List.of(MenuItemEnum.values()), drawer(signInAndSync("office@example.com", "4321")));
    }

    @Test
    public void aJobsInvoiceCreatedFromItsMenuIsDueAfterThePaymentTerm() throws Exception {
        MainActivity main = signInAndSync("tech@example.com", "1234");
        main.showInvoiceListForJob(JOB_ID);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "2001") != null);

        // The Create item is found by its title and run through MenuItemImpl.invoke, as a tap
        // would do.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (main.getString(R.string.create).contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignedIn.until(() -> SignedIn.content(main) instanceof InvoiceDetailsPagerFragment);
        // Must differ from the synced example invoice, showing that a new one was made.
        Invoice created = AscoraApp.getInvoiceApi().findLastInvoiceForJob(JOB_ID);
        assertNotEquals(INVOICE_ID, created.getInvoiceID());
        Calendar due = Calendar.getInstance();
        due.setTime(created.getInvoiceDate());
        // The due date is the invoice date plus 14 days; Calendar.add carries over month ends, so
        // an invoice dated the 20th of a 30-day month is due on the 4th of the next.
        due.add(Calendar.DAY_OF_MONTH, 14);
        assertEquals(DAY.format(due.getTime()), DAY.format(created.getInvoiceDueDate()));
    }

    @Test
    public void theExampleInvoiceShowsItsWholeTotal() throws Exception {
        MainActivity main = signInAndSync("tech@example.com", "1234");
        SignedIn.menu(main, MenuItemEnum.InvoicesList);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Seaview Cafe") != null);
        SignedIn.tapRow(SignedIn.content(main).getView(), "Seaview Cafe");
        SignedIn.until(() -> SignedIn.content(main) instanceof InvoiceDetailsPagerFragment && SignedIn.content(main).getView() != null);

        View screen = SignedIn.content(main).getView();
        SignedIn.tab(screen, "Summary");
        // The total field exists before it is filled, so the wait needs both the field and some
        // text in it.
        SignedIn.until(() -> screen.findViewById(R.id.total_field) != null && ((TextView) screen.findViewById(R.id.total_field)).length() > 0);
        assertEquals("$5.50", ((TextView) screen.findViewById(R.id.total_field)).getText().toString());
        // its supply lines make up its subtotal
        SignedIn.tab(screen, "Supplies");
        // Read straight after switching tabs, with no wait.
        assertEquals("$5.00", ((TextView) screen.findViewById(R.id.supplies_total)).getText().toString());
    }

    @Test
    public void theExampleQuoteIsListedForItsAssigneeAndItsCustomer() throws Exception {
        MainActivity main = signInAndSync("tech@example.com", "1234");
        SignedIn.menu(main, MenuItemEnum.CustomerList);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Jo Home") != null);
        SignedIn.tapRow(SignedIn.content(main).getView(), "Jo Home");
        SignedIn.until(() -> SignedIn.content(main) instanceof CustomerDetailPagerFragment && SignedIn.content(main).getView() != null);
        View customer = SignedIn.content(main).getView();
        SignedIn.tab(customer, "Quotations");
        // The quote must show under the customer's Quotations tab before it is looked for in the
        // main quotations list.
        SignedIn.until(() -> SignedIn.text(customer.findViewById(R.id.quotationsList), "Bathroom refit") != null);

        SignedIn.menu(main, MenuItemEnum.QuotationsList);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Bathroom refit") != null);
        View row = SignedIn.tapRow(SignedIn.content(main).getView(), "Bathroom refit");
        // The list row's total is checked before the detail page opens.
        assertEquals("$1,200.00", ((TextView) row.findViewById(R.id.quotation_total)).getText().toString());
        SignedIn.until(() -> SignedIn.content(main) instanceof QuotationDetailPagerFragment && SignedIn.content(main).getView() != null);
        View quote = SignedIn.content(main).getView();
        SignedIn.tab(quote, "Summary");
        // The summary fills after the page shows, so the expected total is awaited rather than
        // asserted once.
        SignedIn.until(() -> "$1,200.00".contentEquals(((TextView) quote.findViewById(R.id.total_field)).getText()));
    }

    @Test
    public void aSyncedSupplyAndQuoteLineWithoutAnnotationOrPartNumberOpenAndCloseUnchanged() throws Exception {
        // Blanks the annotation and part number on the synced supply and quote line before the app
        // syncs them.
        office("supplys", "{supplyID: 'S0000000-0000-0000-0000-000000000001', annotation: null, partNumber: null}");
        office("quotationSupplys", "{quotationSupplyID: 'QS000000-0000-0000-0000-000000000002', annotation: null, partNumber: null}");
        MainActivity main = signInAndSync("tech@example.com", "1234");
        SignedIn.menu(main, MenuItemEnum.SuppliesList);
        // the list leaves a supply without part number out until it is searched for
        SignedIn.search(main, "washer");
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "15 mm tap washer") != null);
        SignedIn.tapRow(SignedIn.content(main).getView(), "15 mm tap washer");
        // The annotation field shows that the supply's detail page has bound its fields.
        SignedIn.until(() -> SignedIn.content(main) instanceof SupplyDetailPagerFragment && main.findViewById(R.id.supply_annotation) != null);

        // unchanged, so back leaves without asking about unsaved changes
        main.onBackPressed();
        // Landing back on the list means no unsaved-changes prompt held the back press.
        SignedIn.until(() -> SignedIn.content(main) instanceof SuppliesFragment);

        // and so from the quote's line, ticked and edited
        SignedIn.menu(main, MenuItemEnum.QuotationsList);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Bathroom refit") != null);
        SignedIn.tapRow(SignedIn.content(main).getView(), "Bathroom refit");
        SignedIn.until(() -> SignedIn.content(main) instanceof QuotationDetailPagerFragment && SignedIn.content(main).getView() != null);
        SignedIn.tab(SignedIn.content(main).getView(), "Supplies");
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Vanity unit with basin") != null);
        // SignedIn.editLine opens the quote's supply line for editing.
        SignedIn.editLine(main, "Vanity unit with basin");
        main.onBackPressed();
        // Back returns to the quote's detail pager without a prompt, as it did for the supply.
        SignedIn.until(() -> SignedIn.content(main) instanceof QuotationDetailPagerFragment);
    }

    @Test
    public void purchaseOrdersAndSuppliersShowTheirJobAndContact() throws Exception {
        MainActivity main = signInAndSync("tech@example.com", "1234");
        SignedIn.menu(main, MenuItemEnum.PurchaseOrders);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "301") != null);
        View order = SignedIn.text(SignedIn.content(main).getView(), "301");
        while (order.findViewById(R.id.po_job_name_address_text) == null) order = (View) order.getParent();
        assertEquals("Hot water pipe (4 Hill Ave)", ((TextView) order.findViewById(R.id.po_job_name_address_text)).getText().toString());
        assertEquals("Harbour Pipe Supplies", ((TextView) order.findViewById(R.id.po_supplier_text)).getText().toString());

        SignedIn.menu(main, MenuItemEnum.SuppliersList);
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), "Coastal Hardware") != null);
        String shown = texts(SignedIn.content(main).getView(), new StringBuilder()).toString();
        // "null" must not appear anywhere in the list's texts, so a missing supplier field is not
        // shown as that word.
        assertTrue(shown, shown.contains("|Chris Valve|") && !shown.contains("null"));
    }

    @Test
    public void aWrongPasscodeIsRefused() throws Exception {
        // The right digits in the wrong order.
        type("tech@example.com", "1243");

        await("answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.wrong_login_or_password),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused sign-in stores no user, leaves the main screen unstarted and keeps the form
        // visible.
        assertEquals(0, AscoraApp.getDaoSession().getUserDao().count());
        assertFalse(mainActivityStarted());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void thePasscodeIsStoredHashedAndStillSignsInOffline() throws Exception {
        type("tech@example.com", "1234");
        runInitialSync();
        await("main screen", this::mainActivityStarted);
        // The stored password differs from the typed passcode.
        assertNotEquals("1234", AscoraApp.getLoginApi().getUserData("tech@example.com").getPassword());

        // A one-slot array lets the anonymous listener hand back its result.
        String[] answer = new String[1];
        LoginApi.LoginListener listener = new LoginApi.LoginListener() {
            @Override public void onLoginSuccess(Boolean isSyncRequired) { answer[0] = "signed in"; }
            @Override public void onLoginError(String message) { answer[0] = message; }
        };
        // Offline sign-in against the stored user; asserting straight afterwards relies on the
        // listener being called before login returns.
        AscoraApp.getLoginApi().login("tech@example.com", "1243", false, listener);
        assertEquals(login.getString(R.string.wrong_login_or_password), answer[0]);
        AscoraApp.getLoginApi().login("tech@example.com", "1234", false, listener);
        assertEquals("signed in", answer[0]);
    }

    @Test
    public void aBrokenOffInitialSyncResumesAtTheStageThatFailed() throws Exception {
        // a customer row the app cannot read breaks the sync off at stage 1, after the supplies
        office("customers", "{customerID: 'K0000000-0000-0000-0000-000000000002', companyName: {unreadable: true}}");
        boolean[] failed = {false};
        // Watches the local sync broadcasts; the test treats a SYNC_STATE of 2 as a sync error,
        // and the |= keeps the flag set once one is seen.
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { failed[0] |= intent.getIntExtra("SYNC_STATE", 0) == 2; }
        }, new IntentFilter("SYNC_INTENT"));
        type("tech@example.com", "1234");
        runInitialSync();
        await("sync error", () -> failed[0]);
        // The last completed position is SUPPLIES, so the next sync resumes after it.
        assertEquals(LastSyncPosition.SUPPLIES, AscoraApp.getSettingApi().getLastCompletedSyncPosition());

        // mended at the office; the app opened again in the same process, the user signs in again
        office("customers", "{customerID: 'K0000000-0000-0000-0000-000000000002', companyName: 'Hill Ave Dental'}");
        // The old login screen is destroyed and a new one built. App-level state, including the
        // saved sync position, stays in place.
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        type("tech@example.com", "1234");
        runInitialSync();
        // A fresh sign-in runs the sync again, now with the mended customer readable.
        await("main screen", this::mainActivityStarted);

        assertEquals(3, AscoraApp.getDaoSession().getCustomerDao().loadAll().size());
        // The server's store keeps one record under "syncs", so the resumed sync did not repeat
        // the first stage.
        assertEquals("stage 0 served once", 1, server.store().records("syncs").size());
    }

    @Test
    public void theExampleJobOffersItsReasonsAndRecordsSuppliesFromTheVan() throws Exception {
        MainActivity main = signInAndSync("tech@example.com", "1234");
        main.showJobDetails("B0000000-0000-0000-0000-000000000001", false);
        View content = main.findViewById(android.R.id.content);
        SignedIn.until(() -> SignedIn.content(main).getView() != null && SignedIn.text(content, "Summary") != null);
        SignedIn.tab(SignedIn.content(main).getView(), "Summary");
        // Waits for the Could Not Complete button before clicking it.
        SignedIn.until(() -> SignedIn.text(content, "Could Not Complete") != null);
        SignedIn.text(content, "Could Not Complete").performClick();
        // The reasons dialog is awaited by one reason, and the other is then checked in its full
        // text.
        SignedIn.until(() -> ShadowDialog.getLatestDialog() != null
                && SignedIn.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Waiting on parts") != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString().contains("|Customer not home|"));
        ShadowDialog.getLatestDialog().dismiss();

        // inventory is on, so the Supplies tab records the washer's usage from a stock location
        SignedIn.tab(SignedIn.content(main).getView(), "Supplies");
        SignedIn.until(() -> SignedIn.text(content, "15 mm tap washer") != null);
        // The record button is visible, which shows that inventory is on for the example company.
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_supplies_btn).getVisibility());
        main.findViewById(R.id.record_supplies_btn).performClick();
        // The dialog fragment is found by tag, and awaited until its view lists the washer.
        SignedIn.until(() -> SignedIn.fragment(main, "Record Supplies Dialog") != null && SignedIn.fragment(main, "Record Supplies Dialog").getView() != null
                && SignedIn.text(SignedIn.fragment(main, "Record Supplies Dialog").getView(), "15 mm tap washer") != null);
        Spinner locations = SignedIn.fragment(main, "Record Supplies Dialog").getView().findViewById(R.id.spinner);
        StringBuilder shown = new StringBuilder();
        // Renders each spinner entry through its adapter and collects the texts, giving the stock
        // locations in adapter order.
        for (int i = 0; i < locations.getAdapter().getCount(); i++) texts(locations.getAdapter().getView(i, null, locations), shown);
        assertEquals("|Van||Yard|", shown.toString());
        ((DialogFragment) SignedIn.fragment(main, "Record Supplies Dialog")).dismiss();
    }

    @Test
    public void filesSharedIntoTheExampleJobOpenOnItsAttachmentsTab() throws Exception {
        // Job details keep their tabs in the view with ID tab_job_details.
        assertOpensOnAttachmentsWithBothFiles(shareTwoFilesAndPick("tech@example.com", "1234", "Seaview Cafe", "Jobs", "1001"), R.id.tab_job_details);
    }

    @Test
    public void filesTheOfficeUserSharesIntoTheExampleJobOpenOnItsAttachmentsTab() throws Exception {
        // picked from the drawer's Jobs list
        assertOpensOnAttachmentsWithBothFiles(shareTwoFilesAndPick("office@example.com", "4321", null, null, "1001"), R.id.tab_job_details);
    }

    @Test
    @Config(qualifiers = "large-land")
    public void filesSharedIntoTheExampleQuoteOpenOnItsAttachmentsTab() throws Exception {
        // a tablet's quote tabs start with its map
        assertOpensOnAttachmentsWithBothFiles(shareTwoFilesAndPick("tech@example.com", "1234", "Jo Home", "Quotations", "Bathroom refit"), R.id.tabs);
    }

    /**
     * Another app shares two files, which opens the login screen; the user signs in, picks the row
     * from the customer's tab (or, without a customer, the drawer's Jobs list), and confirms the
     * transfer once the progress dialog counts both files in.
     */
    private MainActivity shareTwoFilesAndPick(String email, String passcode, String customer, String tab, String row) throws Exception {
        // The share's URIs are read through the content resolver, so read permission is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps each authority's roots in a static map, here from an earlier test's
        // directories; a device process starts with it empty
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The private sCache field is reached by reflection and cleared before the provider is
        // created.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Creates the FileProvider so getUriForFile can resolve the app's authority.
        Robolectric.buildContentProvider(FileProvider.class).create();
        ClipData files = null;
        for (String name : new String[] {"meter.txt", "plan.pdf"}) {
            // the provider names and types the files; their content is read as registered here (a
            // provider's file descriptors can't be closed on this JVM)
            Uri uri = FileProvider.getUriForFile(login, "com.selbeto.ascora.provider", new File(login.getCacheDir(), name));
            // Each URI reads back the file's own name as its bytes.
            shadowOf(login.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(name.getBytes()));
            // The first URI creates the ClipData; the second joins it as another item.
            if (files == null) files = ClipData.newUri(login.getContentResolver(), name, uri);
            else files.addItem(new ClipData.Item(uri));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        share.setClipData(files);
        screen.pause().stop().destroy();
        // The login screen is rebuilt with the share intent, so it receives the files as if
        // another app had sent them.
        screen = Robolectric.buildActivity(LoginActivity.class, share).setup();
        login = screen.get();

        MainActivity main = signInAndSync(email, passcode);
        // With a customer, the row is picked from one of the customer's tabs; without one, it is
        // picked from the drawer's Jobs list.
        SignedIn.menu(main, customer == null ? MenuItemEnum.Jobs : MenuItemEnum.CustomerList);
        if (customer != null) {
            SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), customer) != null);
            SignedIn.tapRow(SignedIn.content(main).getView(), customer);
            SignedIn.until(() -> SignedIn.content(main) instanceof CustomerDetailPagerFragment && SignedIn.content(main).getView() != null);
            SignedIn.tab(SignedIn.content(main).getView(), tab);
        } else {
            // both example jobs are listed, 1001 (the later booking) below 1002
            RecyclerView jobs = main.findViewById(R.id.jobsList);
            // The wait ends at three items, and the list is scrolled to the last, index 2.
            SignedIn.until(() -> jobs.getAdapter().getItemCount() == 3);
            jobs.scrollToPosition(2);
        }
        SignedIn.until(() -> SignedIn.text(SignedIn.content(main).getView(), row) != null);
        View picked = SignedIn.text(SignedIn.content(main).getView(), row);
        while (!(picked.getParent() instanceof RecyclerView)) picked = (View) picked.getParent();
        picked.performClick();
        // The positive button appears once the transfer finishes, so the wait ends on its
        // visibility.
        SignedIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        TextView progress = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message opens with the last file's progress line and closes with the tally of both
        // files.
        assertTrue(progress.getText().toString(), progress.getText().toString().startsWith("Transferring: 2/2: plan.pdf")
                && progress.getText().toString().endsWith("2 out of 2 successfully transferred"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returned after the transfer is confirmed, for the caller's checks on the opened screen.
        return main;
    }

    /**
     * tabsId names the TabLayout to check: jobs use tab_job_details, and a tablet quote uses tabs.
     */
    private static void assertOpensOnAttachmentsWithBothFiles(MainActivity main, int tabsId) {
        SignedIn.until(() -> main.findViewById(tabsId) != null && ((TabLayout) main.findViewById(tabsId)).getTabCount() > 0
                && SignedIn.text(main.findViewById(R.id.attachment_list), "plan") != null);
        TabLayout tabs = main.findViewById(tabsId);
        // The selected tab's label must be the attachments string.
        assertEquals(main.getString(R.string.attachments), tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The first file is looked for after the wait already found the second.
        assertNotNull(SignedIn.text(main.findViewById(R.id.attachment_list), "meter"));
    }

    /** A change made at the office. */
    private void office(String collection, String row) {
        // Parses the JSON row and upserts it into the named collection of the server's store,
        // under a fixed user ID.
        server.store().upsert(collection, JsonParser.parseString(row).getAsJsonObject(), "U0000000-0000-0000-0000-000000000002");
    }

    /** The user signs in on the login screen, the initial sync runs, and the main screen opens. */
    private MainActivity signInAndSync(String email, String passcode) throws InterruptedException {
        type(email, passcode);
        runInitialSync();
        // mainActivityStarted leaves the MainActivity intent queued, so the next line reads that
        // intent.
        await("main screen", this::mainActivityStarted);
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        return mainScreen.get();
    }

    private static List<MenuItemEnum> drawer(MainActivity main) {
        ListView list = main.findViewById(R.id.drawer_list);
        List<MenuItemEnum> items = new ArrayList<>();
        // Maps each drawer entry to its command, in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(((MainMenuItem) list.getAdapter().getItem(i)).getCommand());
        return items;
    }

    private void runInitialSync() throws InterruptedException {
        // Waits until the login has started the sync service, then takes that intent.
        await("initial sync started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand runs the service's start with flags 0 and start ID 1.
        Robolectric.buildService(InitialSyncService.class, service).create().startCommand(0, 1);
    }

    /** The e-mail, "next" on the keyboard, then the passcode's digits; the fourth one signs in. */
    private void type(String email, String passcode) {
        AutoCompleteTextView emailView = login.findViewById(R.id.email);
        EditText passcodeInput = login.findViewById(R.id.passwordHidden);
        emailView.setText(email);
        // The next action on the e-mail field comes before the digits, as a user moves on from it.
        emailView.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // Appends the digits one at a time, so each digit reaches the field as its own change.
        for (char digit : passcode.toCharArray()) passcodeInput.append(String.valueOf(digit));
    }

    private boolean mainActivityStarted() {
        // Pops every started activity that is not MainActivity, but only peeks at a MainActivity
        // one, so the caller can still take it.
        for (Intent next; (next = shadowOf(login).peekNextStartedActivity()) != null; shadowOf(login).getNextStartedActivity())
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) return true;
        return false;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Depth first; each TextView's text is wrapped in bars, so "|Van||Yard|" reads as two
        // separate texts.
        if (view instanceof TextView) out.append('|').append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
