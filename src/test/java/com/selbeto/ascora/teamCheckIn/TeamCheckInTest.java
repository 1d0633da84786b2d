/*
 * Checks that team check-in lists the members checked in on a job and checks a ticked member out.
 * The test checks the signed-in user in on the job, then opens the "Team Check In" action from the
 * labour tab's check-in actions. It picks the check-out action, ticks the member's row and
 * processes the selection. Each step waits with idleUntil for the app to settle before the next
 * click.
 */
package com.selbeto.ascora.teamCheckIn;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.labour.LabourTabTest;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Team check-in, opened from the job's check-in actions, lists who is checked in on the job and
 * checks the ticked members out.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamCheckInTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void checksATickedMemberOut() {
        MainActivity activity = LabourTabTest.openLabourTab();
        // The signed-in user is checked in first, so the team list has a member to show; idleUntil
        // waits until the check-in API reports the job as checked in.
        activity.checkInToJob(SignedInSchedule.JOB_ID, SignedInSchedule.USER_ID, false, new Date(), false, null);
        idleUntil(() -> AscoraApp.getCheckInApi().isCheckedInToJob(SignedInSchedule.JOB_ID));
        findText(LabourTabTest.openCheckInActions(activity), "Team Check In").performClick();
        idleUntil(() -> activity.findViewById(R.id.list_view) != null
                && findText(activity.findViewById(R.id.list_view), "Checked in on Job 1001") != null);

        // Choosing the action first: switching actions clears the selection.
        activity.findViewById(R.id.check_out_stop_travel).performClick();
        idleUntil(() -> findText(activity.findViewById(R.id.list_view), "Sam Fitter") != null);
        // The name text sits two levels below the row view, so two getParent calls reach the
        // clickable row that owns the checkbox.
        View row = (View) findText(activity.findViewById(R.id.list_view), "Sam Fitter").getParent().getParent();
        row.performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        activity.findViewById(R.id.process_btn).performClick();

        // Success shows in three ways: the user is no longer checked in to the job, the list view
        // is gone because the screen closed, and the job has no checked-in users left.
        idleUntil(() -> !AscoraApp.getCheckInApi().isCheckedInToJob(SignedInSchedule.JOB_ID));
        idleUntil(() -> activity.findViewById(R.id.list_view) == null);
        assertTrue(AscoraApp.getTimeSheetApi().getAllCheckedInUsers(SignedInSchedule.JOB_ID).isEmpty());
    }
}
