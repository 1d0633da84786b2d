/*
 * Opens the main activity and checks that the schedule shows the booked job's description, the
 * count heading and the customer's name. It then taps the job's row and expects the job detail
 * pager to show the assigned user, the status and the address.
 */
package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in technician's schedule lists today's booked job, and tapping it opens the job. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTodaysJobAndOpensItsDetails() {
        MainActivity activity = SignedInSchedule.openMain();
        View content = activity.findViewById(android.R.id.content);

        idleUntil(() -> findText(content, "Leaking tap in the kitchen") != null);
        assertNotNull(findText(content, "1 Jobs / Quotations - Sam F."));
        assertNotNull(findText(content, "Seaview Cafe"));

        // The loop climbs from the job-number text until the parent is the RecyclerView, so the
        // click lands on the whole item view rather than the number's text.
        View row = findText(content, "1001");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The fragment type alone is not enough; the assigned user's name must also be present
        // before the status and address are checked.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(com.selbeto.ascora.R.id.content)
                instanceof JobDetailPagerFragment2 && findText(content, "Sam Fitter") != null);
        assertNotNull(findText(content, "Scheduled"));
        assertNotNull(findText(content, "12 Beach St"));
    }
}
