package com.selbeto.ascora.login;

import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.server.ReplacementServer;
import com.selbeto.ascora.sync.InitialSyncService;
import com.selbeto.ascora.sync.LastSyncPosition;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Signing in on the login screen against the server, as a user types it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ActivityController<LoginActivity> screen;
    private ActivityController<MainActivity> mainScreen;
    private LoginActivity login;
    private ReplacementServer server;

    @Before
    public void openLoginScreen() throws Exception {
        // the example job's booking falls on today, so the default schedule (today, tomorrow) lists it
        server = TestServer.start();
        office("bookings", "{bookingID: 'B0000000-0000-0000-0000-000000000001', time: '" + LocalDate.now() + "T09:00:00',"
                + " endTime: '" + LocalDate.now() + "T10:00:00'}");
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        await("server online", () -> AscoraApp.getConnectionApi().isOnline());
    }

    @After
    public void closeAndStopServer() {
        // the screens' broadcast receivers would outlive the test otherwise
        screen.pause().stop().destroy();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        AscoraApp.setUserId("");
        TestServer.stop();
    }

    @Test
    public void aNewUserIsSyncedAndSeesTheSchedule() throws Exception {
        type("tech@example.com", "1234");

        // the initial sync the login starts, run as the system starts the service
        runInitialSync();
        await("main screen", this::mainActivityStarted);
        // the sync's progress dialog took up the sync's messages and closed when it finished
        Dialog progress = ShadowDialog.getLatestDialog();
        String said = texts(progress.getWindow().getDecorView(), new StringBuilder()).toString();
        assertTrue(said, said.startsWith("|Sync|") && !said.contains(login.getString(R.string.loading)));
        assertFalse(progress.isShowing());

        assertEquals(2, AscoraApp.getDaoSession().getJobDao().loadAll().size());
        assertEquals(3, AscoraApp.getDaoSession().getCustomerDao().loadAll().size());
        assertEquals(2, AscoraApp.getDaoSession().getSupplyDao().loadAll().size());
        assertEquals("Side gate code 4711", AscoraApp.getDaoSession().getNoteDao().loadAll().get(0).getNote());

        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible();
        MainActivity main = mainScreen.get();
        RecyclerView schedule = main.findViewById(R.id.job_item);
        await("schedule", () -> schedule.getAdapter().getItemCount() > 1);
        schedule.layout(0, 0, 1000, 2000);
        String shown = texts(schedule, new StringBuilder()).toString();
        assertTrue(shown, shown.contains("|1001|") && shown.contains("|Seaview Cafe|") && shown.contains("|Leaking tap in the kitchen|"));
    }

    @Test
    public void aWrongPasscodeIsRefused() throws Exception {
        type("tech@example.com", "1243");

        await("answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.wrong_login_or_password),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, AscoraApp.getDaoSession().getUserDao().count());
        assertFalse(mainActivityStarted());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_form).getVisibility());
    }

    @Test
    public void aBrokenOffInitialSyncResumesAtTheStageThatFailed() throws Exception {
        // a customer row the app cannot read breaks the sync off at stage 1, after the supplies
        office("customers", "{customerID: 'K0000000-0000-0000-0000-000000000002', companyName: {unreadable: true}}");
        boolean[] failed = {false};
        LocalBroadcastManager.getInstance(login).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { failed[0] |= intent.getIntExtra("SYNC_STATE", 0) == 2; }
        }, new IntentFilter("SYNC_INTENT"));
        type("tech@example.com", "1234");
        runInitialSync();
        await("sync error", () -> failed[0]);
        assertEquals(LastSyncPosition.SUPPLIES, AscoraApp.getSettingApi().getLastCompletedSyncPosition());

        // mended at the office; the app opened again in the same process, the user signs in again
        office("customers", "{customerID: 'K0000000-0000-0000-0000-000000000002', companyName: 'Hill Ave Dental'}");
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = screen.get();
        type("tech@example.com", "1234");
        runInitialSync();
        await("main screen", this::mainActivityStarted);

        assertEquals(3, AscoraApp.getDaoSession().getCustomerDao().loadAll().size());
        assertEquals("stage 0 served once", 1, server.store().records("syncs").size());
    }

    /** A change made at the office. */
    private void office(String collection, String row) {
        server.store().upsert(collection, JsonParser.parseString(row).getAsJsonObject(), "U0000000-0000-0000-0000-000000000002");
    }

    private void runInitialSync() throws InterruptedException {
        await("initial sync started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(InitialSyncService.class, service).create().startCommand(0, 1);
    }

    /** The e-mail, "next" on the keyboard, then the passcode's digits; the fourth one signs in. */
    private void type(String email, String passcode) {
        AutoCompleteTextView emailView = login.findViewById(R.id.email);
        EditText passcodeInput = login.findViewById(R.id.passwordHidden);
        emailView.setText(email);
        emailView.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        for (char digit : passcode.toCharArray()) passcodeInput.append(String.valueOf(digit));
    }

    private boolean mainActivityStarted() {
        for (Intent next; (next = shadowOf(login).peekNextStartedActivity()) != null; shadowOf(login).getNextStartedActivity())
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) return true;
        return false;
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append('|').append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
