/*
 * Opens the Calendar from the drawer, waits for the week view to lay out and show the technician
 * label, then taps 1.75 hours below its top in today's column. It expects the job detail pager
 * with the booking's street address to open. Two further tests skip the UI. One checks LeaveApi's
 * day count in a leave's notes for a span that includes a weekend. The other checks that
 * BookingApi returns a leave running from three days before now to three days after among today's
 * bookings.
 */
package com.selbeto.ascora.calendar;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.db.entities.Leave;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;
import com.selbeto.ascora.utils.AscUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The drawer's Calendar shows the technician's bookings in the week view, from 7:00 on, and
 * tapping the 8:00 booking opens its job.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void showsTodaysBookingAndOpensItsJob() {
        MainActivity activity = SignedInSchedule.openMain();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Passing the drawer's child view along with the position taps the Calendar entry as a
        // real touch would.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == MenuItemEnum.Calendar) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        idleUntil(() -> activity.findViewById(R.id.weekView) != null);
        View week = activity.findViewById(R.id.weekView);
        // The tap position depends on the laid-out width, which stays 0 until layout has run.
        idleUntil(() -> week.getWidth() > 0);
        // The label is looked for anywhere under the content frame, and only its presence is
        // checked.
        assertNotNull(findText(activity.findViewById(R.id.content), "Sam F"));

        // The view is drawn once into an offscreen bitmap before it is touched.
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)));
        // Today is the first of three columns; the view starts at 7:00 and an hour is 50dp high.
        float x = week.getWidth() / 3f;
        // 1.75 hours below 7:00 is 8:45, within the 8:00 booking; at density 1 that is 87.5 px.
        float y = 1.75f * 50 * week.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // Both conditions must hold: the content frame must show the job detail pager, and the
        // pager must have loaded the booking's address.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobDetailPagerFragment2
                && findText(activity.findViewById(R.id.content), "12 Beach St") != null);
    }

    /** Ten whole days of leave, Monday to the Wednesday of the next week, read as ten days in the event's notes. */
    @Test
    public void tenWholeDaysOfLeaveReadTenDays() {
        Leave leave = new Leave();
        leave.setStartDate(new GregorianCalendar(2025, Calendar.MARCH, 3).getTime());
        // Ending at 23:59:59 covers the whole last day; counted from the first, inclusive, that
        // gives ten calendar days, the weekend among them.
        leave.setEndDate(new GregorianCalendar(2025, Calendar.MARCH, 12, 23, 59, 59).getTime());

        assertEquals("10 Days", AscoraApp.getLeaveApi().getLeaveNotes(leave));
    }

    /** A week's leave that began before today and ends after it is among today's bookings. */
    @Test
    public void leaveAroundTodayIsAmongTodaysBookings() {
        Leave leave = new Leave();
        leave.setLeaveID("LV-1");
        leave.setUserID(SignedInSchedule.USER_ID);
        // The leave starts three days back and ends three days ahead, so it spans all of today
        // without starting or ending in it.
        leave.setStartDate(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
        leave.setEndDate(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
        leave.setArchived(false);
        AscoraApp.getDaoSession().getLeaveDao().insert(leave);

        Date today = new Date();
        // The bookings for today run from its start to its end, and the leave must be among them
        // as a Leave instance.
        assertTrue(AscoraApp.getBookingApi().getBookingByDate(AscUtils.getStartOfDate(today), AscUtils.getEndOfDate(today),
                SignedInSchedule.USER_ID).stream().anyMatch(booking -> booking instanceof Leave));
    }
}
