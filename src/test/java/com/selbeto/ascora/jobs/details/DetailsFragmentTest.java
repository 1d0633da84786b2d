package com.selbeto.ascora.jobs.details;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.db.entities.Booking;
import com.db.entities.CustomState;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.entityOwner.EntityOwnerType;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The job's Details tab: its title read on the tab strip, a booking moved through its booking dialog, the
 * secondary status chosen, and the site customer opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void theSelectedTabsTitleReadsOnTheTabStrip() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> findText(activity.findViewById(R.id.tab_job_details), "Details") != null);
        TabLayout tabs = activity.findViewById(R.id.tab_job_details);
        TextView title = findText(tabs.getTabAt(tabs.getSelectedTabPosition()).view, "Details");
        int strip = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), strip) >= 4.5);
    }

    @Test
    public void movesTheBookingToTheChosenStartKeepingItsLength() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "08:00 AM") != null);
        View cell = findText(content, "08:00 AM");
        while (((View) cell.getParent()).getId() != R.id.bookings_layout) cell = (View) cell.getParent();
        cell.performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Update Booking") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("Update Booking").getView();

        dialog.findViewById(R.id.startTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.update_booking_save).performClick();
        idleUntil(() -> findText(content, "10:30 AM") != null);

        Booking booking = AscoraApp.getDaoSession().getBookingDao().load(SignedInSchedule.BOOKING_ID);
        Calendar start = Calendar.getInstance();
        start.setTime(booking.getTime());
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        assertEquals(3_600_000L, booking.getEndTime().getTime() - booking.getTime().getTime());
    }

    @Test
    public void choosingASecondaryStatusSavesItOnTheJob() {
        AscoraApp.getDaoSession().getCustomStateDao().insert(
                new CustomState("CS-1", "Waiting on parts", EntityOwnerType.Job.getValue(), false, null, null, null, true));
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.job_extra_status_btn) != null);
        activity.findViewById(R.id.job_extra_status_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Waiting on parts") != null);

        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Waiting on parts");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView states = (ListView) row.getParent();
        states.performItemClick(row, states.getPositionForView(row), 0);
        idleUntil(() -> "Waiting on parts".contentEquals(((TextView) activity.findViewById(R.id.job_extra_status)).getText()));

        assertEquals("CS-1", AscoraApp.getDaoSession().getJobDao().load(SignedInSchedule.JOB_ID).getCustomStateID());
    }

    @Test
    public void theSiteCustomerOpensInItsDetails() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.btnSiteCustomer) != null);
        activity.findViewById(R.id.btnSiteCustomer).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment
                && findText(activity.findViewById(R.id.content), "Seaview Cafe") != null);
    }
}
