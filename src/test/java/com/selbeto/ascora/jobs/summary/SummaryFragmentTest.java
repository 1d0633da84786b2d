/*
 * Covers the Summary tab's completion and deferral paths and some of its dialogs under
 * Robolectric. openSummary opens the booking's details, taps the Summary tab and returns the
 * button that was asked for, while nextScreen takes the next real activity intent from the shadow.
 * In the completion tests that intent is handed to a separately built SignatureActivity, whose pad
 * is driven with synthetic touches. The job's status, its signer and a stored signature row are
 * then checked through the job API and the binary data DAO. Other tests cover checklist gating,
 * deferral with a reason, a dialog across recreation, and the keyboard state.
 */
package com.selbeto.ascora.jobs.summary;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.entities.BinaryDataDao;
import com.db.entities.Job;
import com.db.entities.MetaData;
import com.db.entities.RescheduleReasons;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.jobs.JobsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The job's Summary tab completes the job through the signature screen once its checklist is ticked, or defers it with a reason and returns to the jobs list. */
@RunWith(RobolectricTestRunner.class)
public class SummaryFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    /**
     * Tabs are found by their label, and the click goes to the label's parent; the method returns
     * once the requested button text has rendered.
     */
    private View openSummary(MainActivity activity, String button) {
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Summary") != null);
        ((View) findText(content, "Summary").getParent()).performClick();
        idleUntil(() -> findText(content, button) != null);
        return findText(content, button);
    }

    /** The next screen the activity started, past the system's permission prompts. */
    private static Intent nextScreen(MainActivity activity) {
        Intent next;
        // Each call to getNextStartedActivity removes the intent it returns, so the loop moves
        // past intents with no component, and null means nothing more was started.
        do next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void completingSignsOffAndStoresTheSignature() {
        MainActivity activity = SignedInSchedule.openMain();
        openSummary(activity, "Mark as completed").performClick();
        // The intent is used as it stands, so SignatureActivity receives whatever extras the
        // summary put on it.
        Intent signing = nextScreen(activity);
        assertEquals(SignatureActivity.class.getName(), signing.getComponent().getClassName());

        // setup() takes the activity through create and resume so its views exist, and the finally
        // block tears it down even when an assertion fails.
        ActivityController<SignatureActivity> controller = Robolectric.buildActivity(SignatureActivity.class, signing).setup();
        try {
            SignatureActivity signature = controller.get();
            idleUntil(() -> signature.findViewById(R.id.signature_SignedOffField) != null);
            ((EditText) signature.findViewById(R.id.signature_SignedOffField)).setText("Pat Owner");
            // The pad has no ID here, so it is reached as the first child of signature_content.
            View pad = ((ViewGroup) signature.findViewById(R.id.signature_content)).getChildAt(0);
            // A down, move and up sequence from (10,10) to (60,40) over 20 ms gives the pad a
            // single stroke before Done is pressed.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
            signature.findViewById(R.id.signature_done).performClick();
            // The job and the stored data are read only after the activity is finishing.
            idleUntil(signature::isFinishing);
        } finally {
            controller.pause().stop().destroy();
        }

        Job job = AscoraApp.getJobApi().getJob(SignedInSchedule.JOB_ID);
        assertEquals(JobStatusEnum.COMPLETED, job.getJobStatus());
        assertEquals("Pat Owner", job.getSignedOffBy());
        // Exactly one binary data row owned by the job, with signature in its name, must exist
        // after signing.
        assertEquals(1, AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(SignedInSchedule.JOB_ID),
                        BinaryDataDao.Properties.BinaryDataName.like("%signature%")).count());
    }

    @Test
    public void aFixedPriceJobIsSignedForAtItsTotalIncludingTax() {
        Job job = AscoraApp.getJobApi().getJob(SignedInSchedule.JOB_ID);
        // Worked total: 100 ex tax plus 10 tax gives 110, which shows as $110.00 because
        // DISPLAY_PRICING_EX_TAX is stored as false.
        job.setPricingMethod(PricingMethodEnum.FIXED_PRICES.toInt());
        job.setTotalAmountExTax("100");
        job.setTotalTax("10");
        AscoraApp.getDaoSession().getJobDao().update(job);
        AscoraApp.getDaoSession().getMetaDataDao().insert(new MetaData("M-1", MetaDataEnum.DISPLAY_PRICING_EX_TAX.toString(), null, "false", 1, false));

        // The intent is built directly with entityID and entityType, the second as
        // EntityType.JOB's ordinal, so the signing screen opens without going through the summary.
        Intent signing = new Intent(AscoraApp.getAppContext(), SignatureActivity.class);
        signing.putExtra("entityID", SignedInSchedule.JOB_ID);
        signing.putExtra("entityType", EntityType.JOB.ordinal());
        ActivityController<SignatureActivity> controller = Robolectric.buildActivity(SignatureActivity.class, signing).setup();
        try {
            SignatureActivity signature = controller.get();
            idleUntil(() -> signature.findViewById(R.id.total_price) != null);
            assertEquals("$110.00", ((TextView) signature.findViewById(R.id.total_price)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anUntickedChecklistItemHoldsBackCompletion() {
        // One unticked item is enough to make the button show the warning, and nextScreen
        // returning null proves that nothing was launched.
        AscoraApp.getCheckListApi().createCheckListItemForJob(SignedInSchedule.JOB_ID, "Turn off water");
        MainActivity activity = SignedInSchedule.openMain();
        View complete = openSummary(activity, "Mark as completed");
        complete.performClick();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please complete the checklist before completing this Job."));
        assertNull(nextScreen(activity));

        // The warning is dismissed so the checklist row can be reached, and the click goes to the
        // text's parent row.
        ShadowDialog.getLatestDialog().dismiss();
        ((View) findText(activity.findViewById(R.id.checklist_recycler), "Turn off water").getParent()).performClick();
        complete.performClick();
        // With its only item ticked, the same button now launches SignatureActivity.
        assertEquals(SignatureActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void couldNotCompleteDefersTheJobWithTheChosenReason() {
        // A single stored reason gives the dialog one row to pick.
        AscoraApp.getDaoSession().getRescheduleReasonsDao().insert(new RescheduleReasons("R-1", "Customer not home", 0, false, null));
        MainActivity activity = SignedInSchedule.openMain();
        openSummary(activity, "Could Not Complete").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Customer not home") != null);

        // The loop then climbs from the text view to the list's own row, because performItemClick
        // needs that row and its position.
        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Customer not home");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView reasons = (ListView) row.getParent();
        reasons.performItemClick(row, reasons.getPositionForView(row), 0);
        // The dialog closing marks the deferral as handled before the job is read.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        Job job = AscoraApp.getJobApi().getJob(SignedInSchedule.JOB_ID);
        assertEquals(JobStatusEnum.DEFERRED, job.getJobStatus());
        assertEquals("Customer not home", job.getDeferReason());
        assertFalse(job.isReattendanceRequired());
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
    }

    /**
     * The checklist reorder dialog open when the activity is recreated: the rebuilt one closes, and the schedule opens
     * as on every start. On a tablet, where the details tab loads no inline map.
     */
    @Test
    @Config(qualifiers = "large-land")
    public void theChecklistReorderClosesWhenTheActivityIsRecreated() {
        MainActivity activity = SignedInSchedule.openMain();
        openSummary(activity, "Edit List").performClick();
        // SignedIn.fragment finds the dialog by its tag, and it has to be showing before recreate
        // for the check to mean anything.
        idleUntil(() -> SignedIn.fragment(activity, "ChecklistReorderDialog") != null);

        activity.recreate();
        // recreate builds a new MainActivity, so the test waits for the current activity to change
        // and reads the rebuilt one, not the old one.
        idleUntil(() -> AscoraApp.getCurrentActivity() != activity);
        MainActivity rebuilt = (MainActivity) AscoraApp.getCurrentActivity();
        // The test waits for JobsFragment first, so the absence of the dialog is checked only
        // after the rebuilt activity has settled.
        idleUntil(() -> rebuilt.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
        assertNull(SignedIn.fragment(rebuilt, "ChecklistReorderDialog"));
    }

    @Test
    public void thePhraseListOpensWithTheKeyboardClosed() {
        // A FAULT_TYPE metadata row supplies the one phrase the list shows.
        AscoraApp.getDaoSession().getMetaDataDao().insert(new MetaData("M-2", null, MetaDataEnum.FAULT_TYPE.toString(), "Replaced washer", 1, false));
        MainActivity activity = SignedInSchedule.openMain();
        openSummary(activity, "Add Phrase").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Replaced washer") != null);

        // The input method shadow reports whether soft input is visible, and it must be false
        // after the list has rendered.
        assertFalse(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }
}
