/*
 * Opens the calendar selection window from the main activity for the signed-in user, taps the week
 * view where the 8:00 booking is drawn, and checks that the callback gets the booking's start and
 * the window closes. Two more tests open the window, or its user list via the header, then
 * recreate the activity. They expect no fragment with that window's tag in the rebuilt activity
 * once it shows JobsFragment again.
 */
package com.selbeto.ascora.calendar;

import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.jobs.JobsFragment;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a start time in the calendar window: tapping the 8:00 booking hands back its start and closes the window.
 * The window, and its user list, rebuilt with the activity without the screen they tell, close.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void tappingABookingHandsBackItsStart() {
        MainActivity activity = SignedInSchedule.openMain();
        // A one-element array, because the anonymous callback can only write to a final local.
        Date[] picked = {null};
        activity.showCalendarSelection(new TimeSelectionCallback() {
            @Override
            public void TimeslotSelected(Date selectedTime) {
                picked[0] = selectedTime;
            }
        }, SignedInSchedule.USER_ID);
        // Waits for the dialog that holds the week view; until then the latest dialog may be null
        // or another one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.weekView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View week = dialog.findViewById(R.id.weekView);
        // A width of 0 means no layout pass yet, and the tap position below is derived from the
        // width.
        idleUntil(() -> week.getWidth() > 0);
        // Draws the view once into an offscreen bitmap, so it has been through a drawing pass
        // before it is touched.
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)));

        // Today is the first of three columns; the view starts at 7:00 and an hour is 50dp high.
        float x = week.getWidth() / 3f;
        // 1.75 hours past 7:00 is 8:45, inside the 8:00 booking; at density 1 that is 1.75 × 50 =
        // 87.5 px.
        float y = 1.75f * 50 * week.getResources().getDisplayMetrics().density;
        // Down and up at the same point 50 ms apart make a single tap, not a drag or long press.
        long t = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> picked[0] != null);

        // The time handed back is the booking's own start, compared as a Date.
        assertEquals(AscoraApp.getDaoSession().getBookingDao().load(SignedInSchedule.BOOKING_ID).getTime(), picked[0]);
        idleUntil(() -> true);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWindowRebuiltByARotationCloses() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showCalendarSelection(new TimeSelectionCallback(), SignedInSchedule.USER_ID);
        // The window is found by the tag it is shown under, which the assertion after recreation
        // looks up again.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Schedule Dialog Fragment") != null);

        assertNull(recreated(activity).getSupportFragmentManager().findFragmentByTag("Schedule Dialog Fragment"));
    }

    @Test
    public void theUserListRebuiltByARotationCloses() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showCalendarSelection(new TimeSelectionCallback(), SignedInSchedule.USER_ID);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.header_layout) != null);
        // Tapping the header opens the user list as its own dialog fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.header_layout).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectUserDialog") != null);

        assertNull(recreated(activity).getSupportFragmentManager().findFragmentByTag("SelectUserDialog"));
    }

    /** The activity rebuilt as on a rotation, once it shows the schedule as on every start. */
    private static MainActivity recreated(MainActivity activity) {
        // Recreation swaps in a new activity instance, so the old one's fragment manager can't be
        // used for the check.
        activity.recreate();
        idleUntil(() -> AscoraApp.getCurrentActivity() != activity);
        MainActivity rebuilt = (MainActivity) AscoraApp.getCurrentActivity();
        // Waiting for JobsFragment makes sure the rebuilt activity has finished its start before
        // its fragments are inspected.
        idleUntil(() -> rebuilt.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
        return rebuilt;
    }
}
