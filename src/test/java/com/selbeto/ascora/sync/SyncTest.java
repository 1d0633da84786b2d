/*
 * Robolectric tests of the regular data sync and of customer history. sync() has ConnectionApi
 * queue SyncService's work and idles the main looper. It then cancels the pending JobScheduler job
 * and runs that work on a separate thread until the thread ends. office() writes changes straight
 * into the server's store under another user id, and past() adds a copied row backdated a year.
 * The tests then check server rows, device rows and notes, the drawer's entries, and the
 * customer's tabs. Any activity a test opened is closed before the server stops.
 */
package com.selbeto.ascora.sync;

import static com.selbeto.ascora.SignedInFixture.JOB_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.JobIntentService;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.db.entities.Ascora;
import com.db.entities.Customer;
import com.db.entities.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Regular syncs as the app starts them: ConnectionApi queues SyncService, whose work runs the sync against the server; the drawer after a sync; and a customer's history, asked for after a sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Both ids name rows already held by the fixture's server; the tests wait for NOTE_ID to reach
     * the device after the first sync.
     */
    private static final String CUSTOMER_ID = "K0000000-0000-0000-0000-000000000001";
    private static final String NOTE_ID = "N0000000-0000-0000-0000-000000000001";
    private SignedInFixture app;
    /**
     * Set only by the tests that build MainActivity and null otherwise, which the teardown checks.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signIn() throws Exception {
        app = signInOnline();
    }

    /** The app signed in against the server (SignedInFixture) and online, its work queue as in a fresh process. */
    public static SignedInFixture signInOnline() throws Exception {
        // a fresh process: JobIntentService keeps its enqueuer (and the JobScheduler of an earlier test's app) in a static map
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private and static, so reflection opens it and get(null) reads the map
        // itself.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // The map is cleared before the fixture is built, so the enqueuer the app creates next
        // uses this test's JobScheduler.
        SignedInFixture app = new SignedInFixture();
        // startCheckConnection begins the check; await polls until isOnline is true, so later
        // syncs find the server reachable.
        AscoraApp.getConnectionApi().startCheckConnection();
        await("server online", () -> AscoraApp.getConnectionApi().isOnline());
        return app;
    }

    @After
    public void stopServer() {
        // The activity goes through pause, stop and destroy in that order before the server it
        // talks to is stopped.
        if (screen != null) screen.pause().stop().destroy();
        TestServer.stop();
    }

    @Test
    public void aNoteMadeOnTheDeviceReachesTheServerOnTheNextSync() throws Exception {
        sync();
        // A non-null sync time after the first sync shows that the sync completed.
        assertNotNull(AscoraApp.getConnectionApi().lastTimeSync());
        AscoraApp.getNotesApi().createNote(EntityType.JOB, JOB_ID, "Bring the long ladder");

        sync();

        JsonObject note = null;
        // Scans every note row on the server for the text written on the device; note stays null
        // if none matches.
        for (JsonObject row : app.server.store().rows("notes"))
            if ("Bring the long ladder".equals(row.get("note").getAsString())) note = row;
        assertNotNull(note);
        assertEquals(JOB_ID, note.get("relatedEntityID").getAsString());
        // _by carries the signed-in user's id, showing who made the note.
        assertEquals(SignedInFixture.USER_ID, note.get("_by").getAsString());
    }

    @Test
    public void changesOnBothSidesMeetAtTheNextSync() throws Exception {
        sync();
        // The note must first arrive on the device, so the wait comes before either side changes
        // it.
        await("the note saved", () -> AscoraApp.getNotesApi().getNote(NOTE_ID) != null);
        // at the office: the customer's phone and the gate note; on the device: the same note
        office("customers", "{customerID: '" + CUSTOMER_ID + "', mobileNumber: '0400 999 999'}");
        office("notes", "{noteID: '" + NOTE_ID + "', note: 'Gate code changed'}");
        // The office changes both the customer and the note, while the device changes only the
        // note. The assertions below show that the customer's phone comes down and the device's
        // note text wins on both sides.
        AscoraApp.getNotesApi().updateNote(NOTE_ID, "Gate code 4711, dog in yard");

        sync();

        // the parser saves most collections on threads of their own
        await("the office's number", () -> "0400 999 999".equals(AscoraApp.getDaoSession().getCustomerDao().load(CUSTOMER_ID).getMobileNumber()));
        assertEquals("Gate code 4711, dog in yard", AscoraApp.getNotesApi().getNote(NOTE_ID).getNote());
        assertEquals("Gate code 4711, dog in yard", app.server.store().row("notes", NOTE_ID).get("note").getAsString());
    }

    @Test
    public void aJobsStatusAndSummaryChangedTogetherBothReachTheServer() throws Exception {
        sync();
        // Status and summary change back to back before a single sync; the server row must carry
        // both.
        AscoraApp.getJobApi().updateJobStatus(JOB_ID, JobStatusEnum.IN_PROGRESS);
        AscoraApp.getJobApi().updateJobDescription(JOB_ID, "Leaking tap and a dripping shower");

        sync();

        JsonObject job = app.server.store().row("jobs", JOB_ID);
        // The server stores status as an int, which fromInt maps back to the enum for the
        // comparison.
        assertEquals(JobStatusEnum.IN_PROGRESS, JobStatusEnum.fromInt(job.get("status").getAsInt()));
        assertEquals("Leaking tap and a dripping shower", job.get("summary").getAsString());
    }

    @Test
    public void aRowArchivedAtTheOfficeLeavesTheDevicesList() throws Exception {
        sync();
        // Waits for exactly one note on the job before the office archives it.
        await("the note listed", () -> AscoraApp.getNotesApi().getNotes(EntityType.JOB, JOB_ID).size() == 1);
        // Upserts a partial row with only the id and the archived flag.
        office("notes", "{noteID: '" + NOTE_ID + "', archived: true}");

        sync();

        await("the note gone", () -> AscoraApp.getNotesApi().getNotes(EntityType.JOB, JOB_ID).isEmpty());
        // The note leaves getNotes but can still be loaded with archived true, so archiving hides
        // the row rather than deleting it.
        assertTrue(AscoraApp.getNotesApi().getNote(NOTE_ID).getArchived());
    }

    @Test
    public void retrieveHistoryOnACustomerBringsItsPastJobsQuotesAndInvoicesOnceTheSyncHasEnded() throws Exception {
        // a device that synced before, its user allowed quotes and prices; the customer's past
        // work was last changed at the office a year ago, so a regular sync doesn't send it
        Ascora ascora = new Ascora("A1");
        // Inserted before the activity opens, so the app starts as a device with a last sync of
        // now.
        ascora.setLastSync(new Date());
        AscoraApp.getDaoSession().getAscoraDao().insert(ascora);
        // 16777215 is 2^24 − 1, so bits 0 through 23 are all set.
        office("users", "{userID: '" + SignedInFixture.USER_ID + "', permissionBitFlag: 16777215}");
        app.seed("users", SignedInFixture.USER_ID, User.class);
        app.seed("customers", CUSTOMER_ID, Customer.class);
        // Each past row copies a seeded row under a new id and number, so what the history brings
        // can be told apart from rows already on the device.
        past("jobs", JOB_ID, "{jobID: 'J0000000-0000-0000-0000-000000000009', jobNumber: '1009'}");
        past("quotations", "Q0000000-0000-0000-0000-000000000001", "{quotationID: 'Q0000000-0000-0000-0000-000000000009',"
                + " quotationNumber: '509', jobTypeID: 'T0000000-0000-0000-0000-000000000001', siteCustomerID: '" + CUSTOMER_ID + "', billingCustomerID: '" + CUSTOMER_ID + "'}");
        past("invoices", SignedInFixture.INVOICE_ID, "{invoiceID: 'I0000000-0000-0000-0000-000000000009', invoiceNumber: '2009',"
                + " jobID: 'J0000000-0000-0000-0000-000000000009'}");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        activity.showCustomerDetails(CUSTOMER_ID, null);
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if ("Retrieve history".contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.idle();
        // Runs the sync queued by the history request before the history's own work is looked for.
        runQueuedSync();
        // the history is asked for once the sync has ended
        until(() -> jobs().getPendingJob(987654323) != null);
        CustomerHistoryService history = Robolectric.buildService(CustomerHistoryService.class).create().get();
        // The history work gets the customer id as its customerID extra and runs through runQueued
        // like the sync.
        runQueued(987654323, () -> history.onHandleWork(new Intent().putExtra("customerID", CUSTOMER_ID)));

        // the customer still open: its tabs list what the history brought
        View tabs = content(activity).getView();
        // Each tab is selected in turn, and the wait holds until that past record's number is
        // shown under it.
        for (String[] tabAndNumber : new String[][]{{"Jobs", "1009"}, {"Quotations", "509"}, {"Invoices", "2009"}}) {
            SignedIn.tab(tabs, tabAndNumber[0]);
            until(() -> SignedIn.text(tabs, tabAndNumber[1]) != null);
        }
    }

    @Test
    public void aCustomerHistoryTheAppCannotReadEndsInAnErrorNotInFinished() throws Exception {
        // Giving companyName an object in place of text makes the customer row one the app cannot
        // read.
        office("customers", "{customerID: '" + CUSTOMER_ID + "', companyName: {unreadable: true}}");
        boolean[] errorAndFinished = {false, false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Index 0 records a broadcast with state 2 and index 1 one with state 11; |= keeps
                // a flag true once any such broadcast has arrived.
                errorAndFinished[0] |= intent.getIntExtra("SYNC_STATE", 0) == 2;
                errorAndFinished[1] |= intent.getIntExtra("SYNC_STATE", 0) == 11;
            }
        }, new IntentFilter("SYNC_INTENT"));
        CustomerHistoryService history = Robolectric.buildService(CustomerHistoryService.class).create().get();
        Thread worker = new Thread(() -> history.onHandleWork(new Intent().putExtra("customerID", CUSTOMER_ID)));
        worker.start();
        // Both conditions must hold, so a thread that ends without either broadcast keeps the wait
        // going.
        await("history ended", () -> !worker.isAlive() && (errorAndFinished[0] || errorAndFinished[1]));

        // Only the error state may have been broadcast; a finished state alongside it fails the
        // test.
        assertTrue(errorAndFinished[0]);
        assertFalse(errorAndFinished[1]);
    }

    @Test
    public void aPermissionTakenAtTheOfficeLeavesTheOpenDrawerAfterTheSync() throws Exception {
        sync();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        SignedIn.idle();
        // Before the change, the open drawer lists the customer list entry.
        assertTrue(openDrawerOffers(activity, MenuItemEnum.CustomerList));
        int permissions = app.server.store().row("users", SignedInFixture.USER_ID).get("permissionBitFlag").getAsInt();
        // Clears bit 21, worth 2097152, from the server's current flags and writes the result back
        // as an office change to the user.
        office("users", "{userID: '" + SignedInFixture.USER_ID + "', permissionBitFlag: " + (permissions & ~(1 << 21)) + "}");

        sync();

        // Waits until the synced user on the device has lost the customer list permission.
        until(() -> !AscoraApp.getUserApi().getCurrentUser().allowToViewCustomerList());
        SignedIn.idle();
        ListView entries = activity.findViewById(R.id.drawer_list);
        // Every Break entry in the rebuilt drawer must still carry the start_break label.
        for (int i = 0; i < entries.getCount(); i++)
            if (((MainMenuItem) entries.getItemAtPosition(i)).getCommand() == MenuItemEnum.Break)
                assertEquals(activity.getString(R.string.start_break), ((MainMenuItem) entries.getItemAtPosition(i)).getLabel());
        // After the sync, the open drawer no longer lists the customer list entry.
        assertFalse(openDrawerOffers(activity, MenuItemEnum.CustomerList));
    }

    /** Opens the drawer as a swipe opens it and tells whether it lists the entry. */
    private static boolean openDrawerOffers(MainActivity activity, MenuItemEnum command) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open once the looper has been idled.
        drawer.openDrawer(GravityCompat.START, false);
        SignedIn.idle();
        ListView entries = activity.findViewById(R.id.drawer_list);
        boolean offered = false;
        for (int i = 0; i < entries.getCount(); i++)
            offered |= ((MainMenuItem) entries.getItemAtPosition(i)).getCommand() == command;
        // Closed again without animation, so each call starts and ends with a closed drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        SignedIn.idle();
        return offered;
    }

    private static JobScheduler jobs() {
        // The JobScheduler of the current test application, where the app's work is looked up and
        // cancelled.
        return RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
    }

    /** A copy of an office row with the changes, as the office last changed it a year ago. */
    private void past(String collection, String copyOf, String changes) {
        // deepCopy lets the copy be changed while the stored original row stays as it was.
        JsonObject row = app.server.store().row(collection, copyOf).deepCopy();
        // Each top-level key in the changes replaces or adds that key on the copy.
        JsonParser.parseString(changes).getAsJsonObject().entrySet().forEach(change -> row.add(change.getKey(), change.getValue()));
        // Sets _changed on the stored row to 365 days, 31,536,000,000 ms, before now; unlike
        // office, this passes null for upsert's third argument.
        app.server.store().upsert(collection, row, null).addProperty("_changed", System.currentTimeMillis() - Duration.ofDays(365).toMillis());
    }

    private void office(String collection, String row) {
        // Parses the row text into JSON and upserts it, giving a fixed user id as upsert's third
        // argument.
        app.server.store().upsert(collection, JsonParser.parseString(row).getAsJsonObject(), "U0000000-0000-0000-0000-000000000002");
    }

    /** A screen's ConnectionApi.startSyncData queues SyncService's work; it runs here on a worker thread, as JobIntentService runs it. */
    public static void sync() throws InterruptedException {
        AscoraApp.getConnectionApi().startSyncData();
        // Idles the main looper before the pending job is looked up, so work posted there by
        // startSyncData has run.
        shadowOf(Looper.getMainLooper()).idle();
        runQueuedSync();
    }

    private static void runQueuedSync() throws InterruptedException {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // SyncService's work is looked up under job id 987654321 and run with an empty intent.
        runQueued(987654321, () -> service.onHandleWork(new Intent()));
    }

    /** Runs the work the app queued under the job id on a worker thread, as JobIntentService runs it. */
    private static void runQueued(int jobId, Runnable work) throws InterruptedException {
        // Fails with "work queued" if the app never queued work under this id.
        assertNotNull("work queued", jobs().getPendingJob(jobId));
        // Cancelling clears the pending job, so a later runQueued with the same id finds only
        // newly queued work.
        jobs().cancel(jobId);
        Thread worker = new Thread(work);
        worker.start();
        // Returns only after the worker thread has ended, so the assertions that follow see all of
        // the work's results.
        await("work done", () -> !worker.isAlive());
    }
}
