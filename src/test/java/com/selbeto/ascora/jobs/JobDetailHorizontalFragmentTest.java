package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.jobs.details.DetailsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On a tablet a booking opens as the job's summary pane beside its tabs, the pane totalling the job; the
 * screen survives the activity being recreated; on a phone, where its map is loading, the job screen
 * also survives being restored after the process was killed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class JobDetailHorizontalFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void showsTheJobBesideItsTabs() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobDetailHorizontalFragment
                && activity.findViewById(R.id.total_amount_ex_tax) != null && activity.findViewById(R.id.view_pager) != null);

        assertEquals("$125.00", ((TextView) activity.findViewById(R.id.total_amount_ex_tax)).getText().toString());
        assertEquals("Maintenance", ((TextView) activity.findViewById(R.id.job_type_name)).getText().toString());
        assertTrue(activity.findViewById(R.id.horizontal_pager_fragment).isShown());
        // the tabs in the pane hear of syncs and connection changes
        assertTrue(activity.getActiveFragments().stream().anyMatch(f -> f instanceof DetailsFragment));
    }

    @Test
    public void theJobScreenSurvivesTheActivityBeingRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.total_amount_ex_tax) != null && activity.findViewById(R.id.view_pager) != null);

        // as on a configuration change: the panes are restored with the screen that holds them
        controller.recreate();
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.content) != null);
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "normal-port")
    public void onAPhoneTheJobScreenSurvivesBeingRestoredAfterTheProcessWasKilled() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> controller.get().findViewById(R.id.view_pager) != null && controller.get().findViewById(R.id.unavailable_location) != null);

        // only the saved state is left: no view models kept, every fragment rebuilt from its arguments
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(state);
        // the app comes back on its schedule
        idleUntil(() -> findText(restored.get().findViewById(R.id.content), "Leaking tap in the kitchen") != null);
        restored.pause().stop().destroy();
    }
}
