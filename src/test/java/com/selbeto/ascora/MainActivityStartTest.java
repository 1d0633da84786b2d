/*
 * Starts MainActivity directly, as login would, and checks its two outcomes. With a stored user id
 * the Hilt-injected fields are set and the first screen is a visible JobsFragment. With no user id
 * it starts LoginActivity as a new task, builds no content view and finishes itself. Each test
 * keeps its controller in screen so the @After step can tear the activity down and clear the user
 * id.
 */
package com.selbeto.ascora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.db.entities.User;
import com.selbeto.ascora.jobs.JobsFragment;
import com.selbeto.ascora.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity as login starts it: Hilt injects its fields and, with a user stored, it opens on the schedule. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * Assigned in every test, because signOut dereferences it without a null check.
     */
    private ActivityController<MainActivity> screen;

    @After
    public void signOut() {
        // Destroys the activity so it doesn't outlive the test. The empty id then leaves no user
        // signed in.
        screen.pause().stop().destroy();
        AscoraApp.setUserId("");
    }

    @Test
    public void storedUserOpensTheScheduleWithInjectedFields() {
        // As LoginApi stores the user the server's login reply names: the row with its passcode, then the session.
        User user = new User("U-1");
        user.setEmailAddress("tech@example.com");
        user.setFirstName("Sam");
        user.setLastName("Fitter");
        user.setIsMobileUser(true);
        user.setPassword("1234");
        AscoraApp.getDaoSession().getUserDao().insertOrReplace(user);
        AscoraApp.setUserId(user.getUserID());

        // visible() attaches the window, so first.isVisible() can be true.
        MainActivity activity = (screen = Robolectric.buildActivity(MainActivity.class).setup().visible()).get();

        // The injected fields are set in both outcomes, before the activity decides whether a user
        // is signed in.
        assertNotNull(activity.baseScheduleProvider);
        assertNotNull(activity.entityRequiresRepairUseCase);
        assertNotNull(activity.repairEntityUseCase);
        Fragment first = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The message shows which fragment was found if the check fails.
        assertTrue(String.valueOf(first), first instanceof JobsFragment && first.isVisible());
    }

    @Test
    public void withoutAStoredUserItSendsTheUserToLogin() {
        // An empty id counts as no stored user.
        AscoraApp.setUserId("");
        MainActivity activity = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();

        assertNotNull(activity.baseScheduleProvider);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // so its clear-task flag takes effect
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // With no user the activity never inflates the layout that holds the content container.
        assertNull(activity.findViewById(R.id.content));
    }

    @Test
    public void withoutAStoredUserItClosesBehindLogin() {
        AscoraApp.setUserId("");
        MainActivity activity = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();

        // It finishes itself, so Back from login doesn't return to it.
        assertTrue(activity.isFinishing());
    }
}
