/*
 * Runs against the job that the SignedInSchedule rule sets up. Most tests open the job's Labour
 * tab through openLabourTab, then find the Labour fragment's RecyclerView inside the pager's child
 * fragments. They click header buttons and the dialogs these open, and poll with idleUntil until
 * the list or the database shows the result. Three tests skip the screens: two check in and out
 * through the check-in APIs after feeding a location fix, and one adds a template labour line
 * through the labour API. The helpers openLabourTab and openCheckInActions are public and static,
 * so other test classes can call them.
 */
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

import com.db.entities.JobCheckIn;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.QuotationCheckIn;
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

import java.util.Date;

/**
 * The job's Labour tab lists its labour through the grouped list (call-out, labour and time
 * sections); a labour item added through the Labour header's Add dialog joins the list, a
 * check-in made from the Times header is recorded and listed, travel within the job and added
 * time start from there too, and a ticked labour row's hours are edited and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LabourTabTest {
    /**
     * Rule instance; its JOB_ID, USER_ID and BOOKING_ID constants and its findText and idleUntil
     * helpers are what the tests build on.
     */
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobsLabourAndAddsAnItem() {
        // The role is inserted through the DAO before the tab opens, so the Add dialog can offer
        // it. The test later expects the new labour item to carry its ID, R-1.
        Role role = new Role("R-1");
        role.setName("Electrician");
        role.setHourlyRateExTax("90");
        role.setIsTaxable(true);
        role.setArchived(false);
        AscoraApp.getDaoSession().getRoleDao().insert(role);
        MainActivity activity = openLabourTab();
        // Taken once for the first checks. The wait further down calls labourList again on each
        // poll rather than reusing this reference.
        RecyclerView list = labourList(activity);
        assertNotNull(findText(list, "Callouts"));
        assertNotNull(findText(list, "Sam Fitter"));
        assertNotNull(findText(list, "$80.00/Hr"));
        assertEquals("$120.00", ((TextView) activity.findViewById(R.id.total_labour_value)).getText().toString());

        // Counted before adding, so the wait below ends on exactly one more row.
        int rows = list.getAdapter().getItemCount();
        // findText returns the header's text view. Its parent is the header row that holds that
        // section's Add button.
        View labourHeader = (View) findText(list, "Labour").getParent();
        labourHeader.findViewById(R.id.btn_add).performClick();
        // Waits for a showing dialog that lists the role inserted above.
        idleUntil(() -> dialog() != null && findText(dialog(), "Electrician") != null);
        // Confirmed without touching the dialog; the assertion below checks that an item with role
        // R-1 was stored.
        dialog().findViewById(R.id.add_labour_ok).performClick();

        idleUntil(() -> labourList(activity).getAdapter().getItemCount() == rows + 1);
        assertTrue(AscoraApp.getJobLabourApi().getJobLabourItems(SignedInSchedule.JOB_ID).stream()
                .anyMatch(item -> "R-1".equals(item.getRoleID())));
    }

    /** A job template's labour line with hours but no rate, as a job made from the template adds it. */
    @Test
    public void aTemplateLineWithoutARateIsAddedAndListedForToday() {
        // A template line with hours but no hourly rate. It is chargeable and taxable, and it has
        // a role name but no role ID.
        JobTemplateLabourItem line = new JobTemplateLabourItem();
        line.setRoleName("Apprentice");
        line.setNumberOfHours("2");
        line.setIsChargeable(true);
        line.setIsTaxable(true);
        // Passed null as the last argument; the check below queries by today's date for the same
        // job.
        AscoraApp.getJobLabourApi().addJobLabourItemFromTemplate(line, SignedInSchedule.JOB_ID, null);

        // Queries today's items for the job, with null passed in the middle argument, and looks
        // for the template's role name.
        assertTrue(AscoraApp.getJobLabourApi().getJobLabourItems(new Date(), null, SignedInSchedule.JOB_ID).stream()
                .anyMatch(item -> "Apprentice".equals(item.getRoleName())));
    }

    @Test
    public void checksTheTechnicianInFromTheTimesSection() {
        MainActivity activity = openLabourTab();
        // findText searches the actions sheet's decor view that openCheckInActions returns.
        findText(openCheckInActions(activity), "Check In").performClick();

        // RecyclerView binds only rows near the visible range, so each poll scrolls to the last
        // row before searching for the check-in entry in the times section.
        idleUntil(() -> {
            labourList(activity).scrollToPosition(labourList(activity).getAdapter().getItemCount() - 1);
            return findText(labourList(activity), "Job Check In") != null;
        });
        assertTrue(AscoraApp.getCheckInApi().isCheckedInToJob(SignedInSchedule.JOB_ID));
    }

    /** A check-out at a distance, as the geofence makes it, keeps the check-in's distance beside its own. */
    @Test
    public void aCheckOutKeepsTheCheckInDistance() {
        // A location fix is supplied first. The distances passed to check-in (12.5) and check-out
        // (40) are the values asserted below.
        AscoraApp.getLocationApi().onLocationAvailable(true);
        AscoraApp.getLocationApi().onLocationChange(-33.86, 151.2);
        AscoraApp.getJobCheckInApi().checkInToJob(SignedInSchedule.JOB_ID, SignedInSchedule.USER_ID, false, 12.5f);
        // The null argument leaves out any further check-out detail; only the user and the
        // distance are given.
        AscoraApp.getJobCheckInApi().checkOutFromJob(SignedInSchedule.USER_ID, null, 40f);

        // Takes the first stored check-in, expected to be the one just made.
        JobCheckIn checkIn = AscoraApp.getDaoSession().getJobCheckInDao().loadAll().get(0);
        // The expected strings match Java's float-to-string form: 12.5f gives "12.5" and 40f gives
        // "40.0".
        assertEquals("12.5", checkIn.getCheckInDistance());
        assertEquals("40.0", checkIn.getCheckOutDistance());
    }

    /** The same for a quotation: its check-out at a distance keeps the check-in's distance. */
    @Test
    public void aQuotationCheckOutKeepsTheCheckInDistance() {
        AscoraApp.getLocationApi().onLocationAvailable(true);
        AscoraApp.getLocationApi().onLocationChange(-33.86, 151.2);
        // Checks in to quotation Q-1 with the same 12.5 distance used in the job test.
        AscoraApp.getQuotationCheckInApi().checkInToQuotation("Q-1", SignedInSchedule.USER_ID, 12.5f);
        AscoraApp.getQuotationCheckInApi().checkOutFromQuotation(SignedInSchedule.USER_ID, null, 40f);

        // As with the job check-in, the first stored row is expected to be the one just made.
        QuotationCheckIn checkIn = AscoraApp.getDaoSession().getQuotationCheckInDao().loadAll().get(0);
        assertEquals("12.5", checkIn.getCheckInDistance());
        assertEquals("40.0", checkIn.getCheckOutDistance());
    }

    @Test
    public void startsTravelWithinTheJobFromTheTimesSection() {
        MainActivity activity = openLabourTab();
        // The option is picked by its visible label in the actions sheet.
        findText(openCheckInActions(activity), "Start travel within Job").performClick();

        // Done once the check-in API reports travel within this job.
        idleUntil(() -> AscoraApp.getCheckInApi().isTravellingWithinJob(SignedInSchedule.JOB_ID));
    }

    @Test
    public void addsTimeFromTheTimesSection() {
        MainActivity activity = openLabourTab();
        findText(openCheckInActions(activity), "Add Time").performClick();
        // The Add Time dialog is awaited by its description field before text is put into it.
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.timesheet_description) != null);
        ((TextView) dialog().findViewById(R.id.timesheet_description)).setText("Replaced the washer");
        dialog().findViewById(R.id.ok_btn).performClick();

        // The entry is matched by its details and by its entity ID being the job, so a time entry
        // for another entity would not pass.
        idleUntil(() -> AscoraApp.getDaoSession().getTimeSheetEntryDao().loadAll().stream()
                .anyMatch(entry -> "Replaced the washer".equals(entry.getDetails())
                        && SignedInSchedule.JOB_ID.equals(entry.getEntityID())));
    }

    @Test
    public void editsALabourRowsHours() {
        MainActivity activity = openLabourTab();
        ((View) findText(labourList(activity), "Sam Fitter").getParent().getParent()).performClick();
        // The edit button is looked up on the activity rather than on the list, and it exists only
        // after a row is ticked.
        idleUntil(() -> activity.findViewById(R.id.edit_btn) != null);
        activity.findViewById(R.id.edit_btn).performClick();
        // Waits for the edit dialog's hours field before typing the new value.
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.labour_hours) != null);
        ((TextView) dialog().findViewById(R.id.labour_hours)).setText("2");
        dialog().findViewById(R.id.save_btn).performClick();

        // $160.00 matches two hours at the $80.00/Hr rate listed in the first test.
        idleUntil(() -> findText(labourList(activity), "$160.00") != null);
        // Typed as "2", the hours are stored as "2.0".
        assertEquals("2.0", AscoraApp.getJobLabourApi().getJobLabourItem("L-1").getNumberOfHours());
    }

    /** The check-in actions sheet opened from the Times header's Check In/Out button. */
    public static View openCheckInActions(MainActivity activity) {
        // The Times header sits at the end of the list, so the list is scrolled to its last
        // position to get that header bound.
        RecyclerView list = labourList(activity);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> findText(labourList(activity), "Times") != null);
        ((View) findText(labourList(activity), "Times").getParent()).findViewById(R.id.btn_check_in_out).performClick();
        // Waits for the sheet's check-in button, so the caller gets a dialog whose actions are in
        // place; the returned view is its decor view.
        idleUntil(() -> dialog() != null && dialog().findViewById(R.id.check_in_btn) != null);
        return dialog();
    }

    /** MainActivity on the Labour tab of job J-1's details, its labour listed. */
    public static MainActivity openLabourTab() {
        // Opens job details for the rule's booking, waits for the Labour tab's label, and clicks
        // the label's parent, the tab itself.
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Labour") != null);
        ((View) findText(content, "Labour").getParent()).performClick();
        // Seeing the fixture's "Plumber" row shows that the labour has loaded, not just that the
        // fragment exists.
        idleUntil(() -> labourList(activity) != null && findText(labourList(activity), "Plumber") != null);
        return activity;
    }

    /**
     * Searches two levels deep: every top-level fragment, then each one's child fragments, for a
     * LabourFragment with a created view. It returns null until then, which idleUntil callers
     * treat as not ready yet.
     */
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

    /**
     * Returns the latest dialog's decor view only while it is still showing, so a dismissed
     * earlier dialog cannot satisfy a wait.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }
}
