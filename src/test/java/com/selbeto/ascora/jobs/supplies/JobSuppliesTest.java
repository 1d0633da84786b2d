package com.selbeto.ascora.jobs.supplies;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job's Supplies tab lists the supplies used on the job with unit price, line and total. */
@RunWith(RobolectricTestRunner.class)
public class JobSuppliesTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobsSuppliesWithTheirTotal() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Supplies") != null);
        ((View) findText(content, "Supplies").getParent()).performClick();

        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        View row = (View) findText(content, "TAP-15").getParent();
        assertEquals("$2.50/Unit", ((TextView) row.findViewById(R.id.price_per_unit)).getText().toString());
        assertEquals("$5.00", ((TextView) row.findViewById(R.id.job_supply_price)).getText().toString());
        assertNotNull(findText(content, "Total Supplies (ex. tax)"));
        assertEquals("$5.00", ((TextView) activity.findViewById(R.id.supplies_total)).getText().toString());
    }
}
