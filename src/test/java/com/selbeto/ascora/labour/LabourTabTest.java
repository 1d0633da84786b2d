package com.selbeto.ascora.labour;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Role;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.labour.views.LabourFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The job's Labour tab lists its labour through the grouped list (call-out, labour and time
 * sections); a labour item added through the Labour header's Add dialog joins the list, and a
 * check-in made from the Times header is recorded and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class LabourTabTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobsLabourAndAddsAnItem() {
        Role role = new Role("R-1");
        role.setName("Electrician");
        role.setHourlyRateExTax("90");
        role.setIsTaxable(true);
        role.setArchived(false);
        AscoraApp.getDaoSession().getRoleDao().insert(role);
        MainActivity activity = openLabourTab();
        RecyclerView list = labourList(activity);
        assertNotNull(findText(list, "Callouts"));
        assertNotNull(findText(list, "Sam Fitter"));
        assertNotNull(findText(list, "$80.00/Hr"));
        assertEquals("$120.00", ((TextView) activity.findViewById(R.id.total_labour_value)).getText().toString());

        int rows = list.getAdapter().getItemCount();
        View labourHeader = (View) findText(list, "Labour").getParent();
        labourHeader.findViewById(R.id.btn_add).performClick();
        idleUntil(() -> dialog() != null && findText(dialog(), "Electrician") != null);
        dialog().findViewById(R.id.add_labour_ok).performClick();

        idleUntil(() -> labourList(activity).getAdapter().getItemCount() == rows + 1);
        assertTrue(AscoraApp.getJobLabourApi().getJobLabourItems(SignedInSchedule.JOB_ID).stream()
                .anyMatch(item -> "R-1".equals(item.getRoleID())));
    }

    @Test
    public void checksTheTechnicianInFromTheTimesSection() {
        MainActivity activity = openLabourTab();
        RecyclerView list = labourList(activity);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> findText(labourList(activity), "Times") != null);
        ((View) findText(list, "Times").getParent()).findViewById(R.id.btn_check_in_out).performClick();
        idleUntil(() -> dialog() != null && findText(dialog(), "Check In") != null);
        findText(dialog(), "Check In").performClick();

        idleUntil(() -> {
            labourList(activity).scrollToPosition(labourList(activity).getAdapter().getItemCount() - 1);
            return findText(labourList(activity), "Job Check In") != null;
        });
        assertTrue(AscoraApp.getCheckInApi().isCheckedInToJob(SignedInSchedule.JOB_ID));
    }

    private static MainActivity openLabourTab() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Labour") != null);
        ((View) findText(content, "Labour").getParent()).performClick();
        idleUntil(() -> labourList(activity) != null && findText(labourList(activity), "Plumber") != null);
        return activity;
    }

    private static RecyclerView labourList(MainActivity activity) {
        for (Fragment pager : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : pager.getChildFragmentManager().getFragments()) {
                if (tab instanceof LabourFragment && tab.getView() != null) {
                    return tab.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return null;
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }
}
