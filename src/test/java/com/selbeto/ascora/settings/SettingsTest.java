/*
 * Robolectric tests that drive the settings screen of MainActivity. One confirms a data clear
 * through a dialog whose proceed button is hidden until a checkbox is ticked. It catches the app's
 * exit with a SecurityManager, then counts the rows left in the job and user tables. The other
 * confirms a database upload, waits for the completion dialog, and checks the one appData record
 * the server stored. Both use idleUntil to pump main-thread work until a condition holds, and the
 * server is stopped after each test.
 */
package com.selbeto.ascora.settings;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.server.ReplacementServer;

import java.security.Permission;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: clearing the device's data after confirming, and uploading the database to the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit wraps every test in this rule, so whatever it prepares is in place before openMain or
     * online is called.
     */
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so a started server does not carry over
        // into the next test.
        TestServer.stop();
    }

    @Test
    public void clearDataEmptiesTheDatabaseOnceUnderstoodAndRestarts() {
        // Set before the activity opens, so the settings screen is built with developer mode
        // already on.
        AscoraApp.getSettingApi().setInDeveloperMode(true);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showSettings();
        // The settings view may not exist right after showSettings; idling until the button is
        // found avoids clicking a null view.
        idleUntil(() -> activity.findViewById(R.id.clear_data_btn) != null);
        activity.findViewById(R.id.clear_data_btn).performClick();
        // Idles pending main-thread work once, so the dialog raised by the click is the latest one
        // when it is fetched.
        idleUntil(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button proceed = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The proceed button starts invisible and turns visible only after the checkbox click; the
        // two assertions pin both states of that gate.
        assertEquals(View.INVISIBLE, proceed.getVisibility());
        dialog.findViewById(R.id.checkbox).performClick();
        assertEquals(View.VISIBLE, proceed.getVisibility());

        // The app exits so that it starts again over the cleared data; the exit is caught here.
        System.setSecurityManager(new SecurityManager() {
            // checkExit throws, so System.exit unwinds back into this test instead of ending the
            // JVM; the empty checkPermission lets every other check pass, including the reset to
            // null below.
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
            @Override public void checkPermission(Permission permission) { }
        });
        try {
            proceed.performClick();
            // Reached only if the click returned normally, meaning no exit was attempted.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            // exited
        } finally {
            // Restored in finally, so later tests run without the exit trap whether or not the
            // exit happened.
            System.setSecurityManager(null);
        }
        // Read after the intercepted exit, so the counts show what the clear had done before it
        // called exit.
        assertEquals(0, AscoraApp.getDaoSession().getJobDao().count());
        assertEquals(0, AscoraApp.getDaoSession().getUserDao().count());
    }

    @Test
    public void uploadDatabaseSendsTheZippedDatabaseAndReportsCompletion() throws Exception {
        // The returned server is kept to read its store at the end.
        ReplacementServer server = SignedInSchedule.online();
        MainActivity activity = SignedInSchedule.openMain();
        activity.showSettings();
        idleUntil(() -> activity.findViewById(R.id.upload_database_btn) != null);
        activity.findViewById(R.id.upload_database_btn).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Both the dialog title and its exact message text are pinned, so a wording change fails
        // here.
        assertNotNull(findText(question.getWindow().getDecorView(), "Upload database"));
        assertEquals("This sends a copy of the database on this device to the server. Nothing on this device is cleared. Do you want to continue?",
                ((TextView) question.findViewById(android.R.id.message)).getText().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The upload completes through later work, so idling goes on until the latest dialog shows
        // the completion text.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upload Complete") != null);
        // Exactly one appData record means one upload per confirmation; a size above zero shows
        // the sent file was not empty.
        assertEquals(1, server.store().records("appData").size());
        assertTrue(server.store().records("appData").get(0).get("size").getAsInt() > 0);
    }
}
