/*
 * Opens a booking's job details on the main screen, switches to the Equipment tab, and creates a
 * new piece of equipment through the add and create buttons. It fills in name and make, saves
 * through the toolbar's save item, and confirms the ticked list with done. It then reads the job's
 * equipment from the equipment API to check title, customer and manufacturer. Each step waits with
 * idleUntil because each screen appears only after asynchronous work.
 */
package com.selbeto.ascora.equipment;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.db.entities.JobEquipment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Equipment created for the job's customer from the job's Equipment tab and added to the job. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentScreenTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void newEquipmentIsSavedForTheCustomerAndAddedToTheJob() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Equipment") != null);
        ((View) findText(content, "Equipment").getParent()).performClick();
        idleUntil(() -> activity.findViewById(R.id.equipment_floating_addEquipmentBtn) != null);
        activity.findViewById(R.id.equipment_floating_addEquipmentBtn).performClick();
        idleUntil(() -> activity.findViewById(R.id.create_equipment) != null);
        activity.findViewById(R.id.create_equipment).performClick();
        idleUntil(() -> activity.findViewById(R.id.equipment_name_text) != null);

        ((EditText) activity.findViewById(R.id.equipment_name_text)).setText("Hot water unit");
        ((EditText) activity.findViewById(R.id.equipment_make_text)).setText("Rheem");
        MenuItem save = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.save_btn);
        // Calls the activity's menu handler directly with the toolbar's save item, as a tap on the
        // menu would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);
        // back on the customer's equipment, the new item comes ticked
        idleUntil(() -> activity.findViewById(R.id.done_btn) != null && findText(content, "Hot water unit") != null);
        activity.findViewById(R.id.done_btn).performClick();

        // The link to the job is written after done, so this waits until the job has equipment
        // before reading it.
        idleUntil(() -> !AscoraApp.getEquipmentApi().getEquipmentOnJob(SignedInSchedule.JOB_ID).isEmpty());
        List<JobEquipment> onJob = AscoraApp.getEquipmentApi().getEquipmentOnJob(SignedInSchedule.JOB_ID);
        // Only one item is added, so the first entry is the new equipment.
        assertEquals("Hot water unit", onJob.get(0).getEquipment().getTitle());
        assertEquals("K-1", onJob.get(0).getEquipment().getSiteCustomerID());
        assertEquals("Rheem", onJob.get(0).getEquipment().getManufacturer());
    }
}
