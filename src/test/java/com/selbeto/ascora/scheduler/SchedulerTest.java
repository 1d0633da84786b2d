/*
 * Robolectric tests of the scheduler view under the SignedInSchedule rule. Each test opens the
 * scheduler, waits until the view has a width, then waits until booking() finds a drawn booking.
 * From there the tests move the time line with drag(), tap with tap(), or check how the button
 * labels wrap. booking() draws the view into an off-screen bitmap and then reads the event
 * helper's rectangles, so each call reflects the view's current state.
 */
package com.selbeto.ascora.scheduler;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;
import com.selbeto.ascora.schedulerView.SchedulerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The scheduler lays the technician's bookings out on the day's time line; dragging the line to
 * the booking and tapping it selects it, and Open Job opens the job. Its buttons keep their words whole.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void selectsTheBookedJobAndOpensIt() {
        // The time line is dragged until the booking lies fully on screen, and a tap at its centre
        // then selects it. The labels of the previous and select_users buttons change, and
        // select_users then opens the job.
        MainActivity activity = SignedInSchedule.openMain();
        activity.showScheduler();
        // The view must have a width before booking() runs, because Bitmap.createBitmap throws for
        // a zero width.
        idleUntil(() -> activity.findViewById(R.id.scheduler_view) != null && activity.findViewById(R.id.scheduler_view).getWidth() > 0);
        SchedulerView scheduler = activity.findViewById(R.id.scheduler_view);
        idleUntil(() -> booking(scheduler) != null);

        // The loop gives up after 40 drags, and the booking is then tapped wherever it lies. A
        // booking left of the screen is dragged by +150, and one past the right edge by -150.
        // booking() is called again each time because every drag moves it.
        for (int i = 0; i < 40 && (booking(scheduler).left < 0 || booking(scheduler).right > scheduler.getWidth()); i++) {
            float step = booking(scheduler).left < 0 ? 150 : -150;
            drag(scheduler, step);
        }
        RectF booking = booking(scheduler);
        tap(scheduler, booking.centerX(), booking.centerY());
        idleUntil(() -> "1001".contentEquals(((TextView) activity.findViewById(R.id.previous)).getText()));
        assertEquals("Open Job", ((TextView) activity.findViewById(R.id.select_users)).getText().toString());

        activity.findViewById(R.id.select_users).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobDetailPagerFragment2
                && findText(activity.findViewById(R.id.content), "12 Beach St") != null);
    }

    /** A user saved in the scheduler's filter may since have gone; the scheduler opens on the others. */
    @Test
    public void opensWhenASavedUserIsGone() {
        // The saved filter holds the signed-in user and a user id that no longer exists. The test
        // passes once a booking is still drawn.
        AscoraApp.getSettingFilterApi().setSchedulerFilterUsers(Arrays.asList(SignedInSchedule.USER_ID, "U-gone"));
        MainActivity activity = SignedInSchedule.openMain();
        activity.showScheduler();
        idleUntil(() -> activity.findViewById(R.id.scheduler_view) != null && activity.findViewById(R.id.scheduler_view).getWidth() > 0);
        SchedulerView scheduler = activity.findViewById(R.id.scheduler_view);
        idleUntil(() -> booking(scheduler) != null);
    }

    /** A tap on a free hour low in the technician's row offers new work or a booking on existing work. */
    @Test
    public void aFreeCellOffersABookingOnExistingWork() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showScheduler();
        idleUntil(() -> activity.findViewById(R.id.scheduler_view) != null && activity.findViewById(R.id.scheduler_view).getWidth() > 0);
        SchedulerView scheduler = activity.findViewById(R.id.scheduler_view);
        idleUntil(() -> booking(scheduler) != null);

        // The tap goes at 60 % of the width unless the booking covers that point, and then at 95
        // %. For example, with a width of 1000 and a booking from 550 to 700, 600 falls inside it,
        // so x becomes 950.
        RectF booking = booking(scheduler);
        float x = booking.left > scheduler.getWidth() * 0.6f || booking.right < scheduler.getWidth() * 0.6f
                ? scheduler.getWidth() * 0.6f : scheduler.getWidth() * 0.95f;
        // Four pixels above the booking's bottom keeps the tap low in the same row.
        tap(scheduler, x, booking.bottom - 4);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Create Booking On Existing Jobs/Quotes") != null);
    }

    /** Measured with real fonts, as the labels are laid out on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theButtonsBreakNoWord() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showScheduler();
        // The labels are read only once the last button has a text layout.
        idleUntil(() -> activity.findViewById(R.id.next) != null && ((TextView) activity.findViewById(R.id.next)).getLayout() != null);
        for (int id : new int[] {R.id.previous, R.id.select_users, R.id.select_date, R.id.next}) {
            TextView button = activity.findViewById(id);
            Layout lines = button.getLayout();
            // Every line but the last must end in whitespace, so a wrap only ever falls between
            // words. A single-line label makes no check at all.
            for (int line = 0; line < lines.getLineCount() - 1; line++) {
                assertTrue(button.getText().toString(), Character.isWhitespace(button.getText().charAt(lines.getLineEnd(line) - 1)));
            }
        }
    }

    /** Where the booking was drawn in the last frame, once the day's bookings have loaded. */
    private static RectF booking(SchedulerView scheduler) {
        // The frame is drawn into an ARGB_8888 bitmap the size of the view, and the rectangles are
        // read after that draw.
        scheduler.draw(new Canvas(Bitmap.createBitmap(scheduler.getWidth(), scheduler.getHeight(), Bitmap.Config.ARGB_8888)));
        java.util.List<com.selbeto.ascora.schedulerView.objects.EventRect> rects = scheduler.getEventHelper().getEventRects();
        // Null stands for no booking yet, which is what the idleUntil loops wait on. Only the
        // first rectangle is used.
        return rects == null || rects.isEmpty() ? null : rects.get(0).getRectF();
    }

    private static void drag(SchedulerView view, float dx) {
        long t = SystemClock.uptimeMillis();
        // The gesture is centred on the view. For example, with a width of 1000 and dx of 150, the
        // drag runs from x = 425 to 575.
        float x = view.getWidth() / 2f - dx / 2, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx / 10 each, 10 ms apart, are followed by the up event at 120 ms.
        for (int m = 1; m <= 10; m++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + m * 10, MotionEvent.ACTION_MOVE, x + dx * m / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        // A condition that is already true runs the pending work once before returning.
        idleUntil(() -> true);
    }

    /**
     * Down and up are 50 ms apart at the same point, and no idling follows. Callers wait
     * afterwards with idleUntil.
     */
    private static void tap(SchedulerView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
