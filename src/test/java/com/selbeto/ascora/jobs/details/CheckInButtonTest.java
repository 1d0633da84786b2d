package com.selbeto.ascora.jobs.details;

import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On a job's details the check-in button slides away while the page scrolls down and returns on the way up. */
@RunWith(RobolectricTestRunner.class)
public class CheckInButtonTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void hidesWhileScrollingDownAndReturnsScrollingUp() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.scroll_view) != null && activity.findViewById(R.id.scroll_view).getHeight() > 0);
        View page = activity.findViewById(R.id.scroll_view);
        View checkIn = activity.findViewById(R.id.check_in_btn);
        assertEquals(View.VISIBLE, checkIn.getVisibility());
        assertEquals(0f, checkIn.getTranslationY(), 0f);

        page.scrollTo(0, 400);
        idleUntil(() -> checkIn.getTranslationY() > 0);
        assertTrue(checkIn.getTranslationY() >= checkIn.getHeight());

        page.scrollTo(0, 100);
        idleUntil(() -> checkIn.getTranslationY() == 0);
    }
}
