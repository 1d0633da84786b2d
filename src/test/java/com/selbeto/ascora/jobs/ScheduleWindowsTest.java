/*
 * Opens the schedule and drives its filter window's date buttons, its advanced quotes option and
 * its sort dialog. The first test swaps Today for Tomorrow and expects zero jobs and a summary
 * ending in DATE Tomorrow. The second reopens the window and expects the quotes choice still
 * ticked and stored in the filter settings. The third inserts a second job booked two hours after
 * the existing booking and expects it first once the sort is date descending. firstJob reads the
 * job number from the row after the header.
 */
package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Booking;
import com.db.entities.Job;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.schedulerSort.Order;
import com.selbeto.ascora.schedulerSort.Sort;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The schedule's filter and sort windows, opened from its buttons, change what it lists and in which order; the
 * filter window keeps a display of quotations chosen there.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleWindowsTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void theFilterWindowNarrowsTheScheduleToTomorrow() {
        MainActivity activity = SignedInSchedule.openMain();
        View content = activity.findViewById(R.id.content);
        // Waiting for the one-job heading first means the heading is already present when it is
        // later expected to read zero.
        idleUntil(() -> findText(content, "1 Jobs / Quotations - Sam F.") != null);

        activity.findViewById(R.id.btnFilter).performClick();
        idleUntil(() -> activity.findViewById(R.id.apply_filters_btn) != null);
        // Today is clicked before Tomorrow, and the summary check below expects Tomorrow to be the
        // date that remains.
        activity.findViewById(R.id.today_btn).performClick();
        activity.findViewById(R.id.tomorrow_btn).performClick();
        activity.findViewById(R.id.apply_filters_btn).performClick();

        idleUntil(() -> findText(content, "0 Jobs / Quotations - Sam F.") != null);
        // String.valueOf turns a null text into the string null, so the check fails on the
        // assertion instead of throwing.
        assertTrue(String.valueOf(((TextView) activity.findViewById(R.id.textFilter)).getText()).endsWith("DATE Tomorrow"));
    }

    @Test
    public void theFilterWindowKeepsTheQuotesDisplayChosenThere() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.findViewById(R.id.btnFilter).performClick();
        idleUntil(() -> activity.findViewById(R.id.apply_filters_btn) != null);
        ((CompoundButton) activity.findViewById(R.id.advanced_filter_switch)).setChecked(true);
        activity.findViewById(R.id.advanced_display_quotes).performClick();
        activity.findViewById(R.id.apply_filters_btn).performClick();
        // The apply button leaving the activity marks the window as closed, so the reopen below
        // inflates it afresh.
        idleUntil(() -> activity.findViewById(R.id.apply_filters_btn) == null);

        activity.findViewById(R.id.btnFilter).performClick();
        idleUntil(() -> activity.findViewById(R.id.apply_filters_btn) != null);
        // The box ticked in the fresh window and the stored setting are both checked, showing the
        // choice was kept beyond the old view.
        assertTrue(((CompoundButton) activity.findViewById(R.id.advanced_display_quotes)).isChecked());
        assertTrue(AscoraApp.getSettingFilterApi().getFilterAdvancedQuotes());
    }

    @Test
    public void theSortWindowOrdersTheScheduleLatestFirst() {
        // A second job, numbered 1002, is inserted through the DAO before the activity opens, so
        // the schedule has it on its first load.
        Job job = new Job("J-2");
        job.setJobNumber("1002");
        job.setStatus(JobStatusEnum.BOOKED.toInt());
        job.setPricingMethod(0);
        job.setClassification(0);
        job.setSiteCustomerID("K-1");
        job.setArchived(false);
        AscoraApp.getDaoSession().getJobDao().insert(job);
        // The existing booking is loaded so the new one can be timed from it.
        Booking eight = AscoraApp.getDaoSession().getBookingDao().load(SignedInSchedule.BOOKING_ID);
        Booking ten = new Booking();
        ten.setBookingID("B-2");
        ten.setJobID("J-2");
        ten.setAssignedUserID(SignedInSchedule.USER_ID);
        // It starts 7,200,000 ms (two hours) after the existing booking and ends 10,800,000 ms
        // (three hours) after it, so it lasts one hour. For example, an 8:00 booking gives 10:00
        // to 11:00.
        ten.setTime(new Date(eight.getTime().getTime() + 7_200_000L));
        ten.setEndTime(new Date(eight.getTime().getTime() + 10_800_000L));
        ten.setCurrentBooking(true);
        ten.setArchived(false);
        AscoraApp.getDaoSession().getBookingDao().insert(ten);
        MainActivity activity = SignedInSchedule.openMain();
        // Under the starting order, the earlier booking's job, 1001, comes first.
        idleUntil(() -> "1001".equals(firstJob(activity)));

        activity.findViewById(R.id.btnSort).performClick();
        // The sort window is a Dialog rather than part of the activity, so it is found through
        // ShadowDialog; both the dialog and its sort_by_date view must exist.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sort_by_date) != null);
        // Later lookups go through the dialog's decor view, because its views are not in the
        // activity's hierarchy.
        View sort = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sort.findViewById(R.id.sort_by_date).performClick();
        sort.findViewById(R.id.order_by_desc).performClick();
        sort.findViewById(R.id.apply_filters_btn).performClick();

        // The stored sort and order are checked straight after the click, before any idling.
        assertEquals(Sort.Date, AscoraApp.getSettingApi().getSortBy());
        assertEquals(Order.Descending, AscoraApp.getSettingApi().getOrderBy());
        // Sorting by date in descending order puts the later booking's job, 1002, first.
        idleUntil(() -> "1002".equals(firstJob(activity)));
    }

    /** The job number of the schedule's first row under its header. */
    private static String firstJob(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.job_item);
        // Index 1 skips the header at index 0. With fewer than two children there is no job row
        // yet, and null keeps the caller's idleUntil condition false.
        TextView number = rows.getChildCount() < 2 ? null : rows.getChildAt(1).findViewById(R.id.jobNumber);
        return number == null ? null : number.getText().toString();
    }
}
