/*
 * Starts the app the way a launcher would: it resolves the launcher activity from the package
 * manager's launch intent instead of naming it. A local TestServer is started before each test and
 * stopped after it. The first test checks that the login form's views are laid out and visible,
 * waits for the server status check, and saves a PNG of the screen drawn in native graphics mode.
 * The second shows that the launcher activity finishes at once when it is not the root of its
 * task. Both tests store their activity controller in one field so teardown can destroy it.
 */
package com.selbeto.ascora.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TestServer;

/**
 * The program's start as a launcher does it: the app, then the manifest's launcher activity,
 * which shows the login form. The screen it reached is left in target/screens/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest {
    @Before
    public void startServer() throws IOException {
        // Started before each test, so the status check in the first test has a server to reach.
        TestServer.start();
    }

    /**
     * Set by each test to the controller it builds, so teardown can destroy the screen that test
     * created.
     */
    private ActivityController<? extends Activity> screen;

    @After
    public void stopServer() {
        // The screen is paused, stopped and destroyed before the server stops.
        screen.pause().stop().destroy();
        TestServer.stop();
    }

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent's component names the launcher class; asSubclass fails unless it is an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup creates, starts and resumes the activity, and visible attaches its window so its
        // views are measured and get real widths.
        Activity activity = (screen = Robolectric.buildActivity(launcher, launch).setup().visible()).get();

        for (int id : new int[] {R.id.email, R.id.password1, R.id.password2, R.id.password3, R.id.password4,
                R.id.server_status_label, R.id.ascora_version}) {
            View view = activity.findViewById(id);
            // The view's resource entry name is the failure message, so a failing check names the
            // view that was missing, hidden or zero-width.
            assertTrue(activity.getResources().getResourceEntryName(id), view != null && view.isShown() && view.getWidth() > 0);
        }
        // No sign-in has started, so the progress view is expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());

        // The screen asks the server for its status and shows the answer.
        for (long end = System.currentTimeMillis() + 10_000; !AscoraApp.getConnectionApi().isStatusChecked()
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Idles the main looper on each pass, every 50 ms, for up to 10 seconds, so callbacks
            // posted by the status check can run.
            ShadowLooper.idleMainLooper();
        }
        // One more idle after the flag turns true, so the label update posted with the answer is
        // applied before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.server_status) + "ONLINE",
                ((TextView) activity.findViewById(R.id.server_status_label)).getText().toString());
        // Drawn after the status label updates, so the saved screen shows the answer.
        save(activity.getWindow().getDecorView(), new File("target/screens/login.png"));
    }

    @Test
    public void aLauncherRelaunchOverTheRunningAppCloses() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> relaunch = Robolectric.buildActivity(LoginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Not being task root makes the relaunch look like it arrives over an already running
        // task.
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        // Stored so teardown destroys this controller too.
        screen = relaunch.setup();
        assertTrue(relaunch.get().isFinishing());
    }

    private static void save(View view, File file) throws IOException {
        // The bitmap takes the view's laid-out size, so the view must be measured first; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/screens when it is missing. PNG is lossless, so the quality argument of
        // 100 has no effect.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
