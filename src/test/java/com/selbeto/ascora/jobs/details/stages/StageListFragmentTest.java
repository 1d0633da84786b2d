/*
 * Drives the job's Stages screens and the stage and section APIs under Robolectric, using the
 * database prepared by the SignedInSchedule rule. Each test seeds rows through the DAO session or
 * the stage API, opens MainActivity through openMain, and then polls with idleUntil until the
 * views or dialogs it needs are there. A job's stages are themselves Job rows, returned by
 * addJobStage and getJobStages and carrying a stage ID and a section name. The private tap helper
 * sets the pressed state around a click.
 */
package com.selbeto.ascora.jobs.details.stages;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Job;
import com.db.entities.Stage;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;

import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A job priced by stages opens on its Stages tab, where a standard stage chosen from the list becomes a stage of the job,
 * and a stage ticked for deletion keeps its tick when its row is redrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class StageListFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void aChosenStandardStageIsAddedToTheJob() {
        // The standard stage is stored before the activity opens, so the picker dialog can list
        // it.
        AscoraApp.getDaoSession().getStageDao().insert(new Stage("S-1", "Rough-in", 1, new Date(), "U-1", false, false, null));
        Job job = AscoraApp.getDaoSession().getJobDao().load(SignedInSchedule.JOB_ID);
        // The setter only changes the loaded object, and update writes it back to the table.
        job.setPricingMethod(PricingMethodEnum.STAGES.toInt());
        AscoraApp.getDaoSession().getJobDao().update(job);

        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // The fab exists only once the details screen has loaded, so the test waits for it instead
        // of clicking at once.
        idleUntil(() -> activity.findViewById(R.id.fabStandardStages) != null);
        activity.findViewById(R.id.fabStandardStages).performClick();
        // The wait covers both the dialog and its Rough-in row, because the dialog can exist
        // before its rows do.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rough-in") != null);

        View standard = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View stage = findText(standard, "Rough-in");
        // The row is pressed before it is clicked, the same way tap does it further down.
        stage.setPressed(true);
        stage.performClick();
        standard.findViewById(R.id.btnAdd).performClick();
        RecyclerView stages = activity.findViewById(R.id.recyclerViewStages);
        // When the adapter count reaches 1, the new stage has been saved and listed, so the API
        // check below reads a stored row.
        idleUntil(() -> stages.getAdapter().getItemCount() == 1);

        // The added stage is a Job row whose section name comes from the standard stage's name and
        // whose stage ID is S-1.
        List<Job> added = AscoraApp.getStageApi().getJobStages(SignedInSchedule.JOB_ID);
        assertEquals(1, added.size());
        assertEquals("Rough-in", added.get(0).getSectionName());
        assertEquals("S-1", added.get(0).getStageID());
    }

    /** A stage's own Stages list, opened over its job's in the same activity, leaves the job's list showing the job's stages. */
    @Test
    public void twoStageListsInOneActivityEachShowTheirOwnStages() {
        // roughIn is itself a Job row, so its ID can act as the parent of the nested stage S-2.
        Job roughIn = AscoraApp.getStageApi().addJobStage(SignedInSchedule.JOB_ID, "S-1", "Rough-in", 1);
        AscoraApp.getStageApi().addJobStage(roughIn.getJobID(), "S-2", "Fixings", 1);
        MainActivity activity = SignedInSchedule.openMain();
        // Both lists take EntityType.JOB and go into the same container; the second one shows the
        // stages of Rough-in, which means Fixings.
        StageListFragment jobs = StageListFragment.newInstance(SignedInSchedule.JOB_ID, EntityType.JOB);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content, jobs).commitNow();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content, StageListFragment.newInstance(roughIn.getJobID(), EntityType.JOB)).commitNow();

        // The wait ends when either name shows, so a first list that wrongly shows Fixings fails
        // the assertion instead of timing out.
        idleUntil(() -> findText(jobs.requireView(), "Rough-in") != null || findText(jobs.requireView(), "Fixings") != null);
        assertNotNull(findText(jobs.requireView(), "Rough-in"));
    }

    @Test
    public void aJobHasOpenSectionsWhileOneOfItsStagesIsNotCompleted() {
        // Worked case: once first is COMPLETED, second is still open and the result is true; once
        // second is COMPLETED too, nothing is open and the result is false.
        Job first = AscoraApp.getStageApi().addJobStage(SignedInSchedule.JOB_ID, "S-1", "Rough-in", 1);
        Job second = AscoraApp.getStageApi().addJobStage(SignedInSchedule.JOB_ID, "S-2", "Fit-off", 2);
        // The status is stored as the enum's int, and the DAO update makes it readable by the
        // section API.
        first.setStatus(JobStatusEnum.COMPLETED.toInt());
        AscoraApp.getDaoSession().getJobDao().update(first);
        assertTrue(AscoraApp.getSectionApi().hasOpenJobSections(SignedInSchedule.JOB_ID));

        second.setStatus(JobStatusEnum.COMPLETED.toInt());
        AscoraApp.getDaoSession().getJobDao().update(second);
        assertFalse(AscoraApp.getSectionApi().hasOpenJobSections(SignedInSchedule.JOB_ID));
    }

    @Test
    public void aStageTickedForDeletionStaysTickedWhenItsRowIsRedrawn() {
        // As in the first test, the job is switched to stage pricing before the details open.
        Job job = AscoraApp.getDaoSession().getJobDao().load(SignedInSchedule.JOB_ID);
        job.setPricingMethod(PricingMethodEnum.STAGES.toInt());
        AscoraApp.getDaoSession().getJobDao().update(job);
        AscoraApp.getStageApi().addJobStage(SignedInSchedule.JOB_ID, "S-1", "Rough-in", 1);

        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // The wait needs both the list and its single row, since findViewById returns null until
        // the tab is built.
        idleUntil(() -> activity.findViewById(R.id.recyclerViewStages) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerViewStages)).getAdapter().getItemCount() == 1);
        // FragmentManager.findFragment gets the fragment that owns the list, so the provider
        // returns the same StageViewModel that fragment uses, and delete mode reaches its rows.
        RecyclerView stages = activity.findViewById(R.id.recyclerViewStages);
        // the Stages tab's Delete action
        new ViewModelProvider(FragmentManager.findFragment(stages), new StageViewModelFactory()).get(StageViewModel.class).setDeleteMode(true);
        // The checkbox appears only after delete mode reaches the row, so the wait checks isShown
        // and not mere presence.
        idleUntil(() -> stages.findViewHolderForAdapterPosition(0) != null
                && stages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkboxDelete).isShown());
        // This first tap ticks the box, and the tick has to survive the rebind forced below.
        tap(stages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkboxDelete));
        // redrawn, as when the row scrolls out of sight and back
        stages.getAdapter().notifyItemChanged(0);
        // notifyItemChanged rebinds row 0, possibly into a new view holder, so the holder is
        // fetched again.
        idleUntil(() -> stages.findViewHolderForAdapterPosition(0) != null);

        // Reading the box from the fresh holder shows that the tick is kept outside the old view.
        CheckBox box = stages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkboxDelete);
        assertTrue(box.isChecked());
        // The second tap unticks the box, so Remove deletes nothing and the job keeps its single
        // stage.
        tap(box);
        activity.findViewById(R.id.btnRemove).performClick();
        assertEquals(1, AscoraApp.getStageApi().getJobStages(SignedInSchedule.JOB_ID).size());
    }

    /**
     * The pressed state is set before the click and cleared after it, as a finished touch would
     * leave it.
     */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }
}
