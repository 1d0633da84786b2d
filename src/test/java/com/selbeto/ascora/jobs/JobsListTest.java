/*
 * Drives the main activity under the SignedInSchedule rule to check the Jobs screen opened from
 * the drawer. Choosing Completed in the filter dialog empties the one-job list, and Clear restores
 * it. The filter dialog is gone once the activity is recreated. Job numbers and creation-form
 * headings reach a 4.5:1 contrast. openFilter invokes the toolbar's Filter item and returns the
 * dialog found by its fragment tag; both filter tests depend on it. assertReadable walks up from a
 * text view to the first opaque ColorDrawable, falling back to white, and compares colours with
 * ColorUtils.
 */
package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.db.entities.Job;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The drawer's Jobs list shows the job; its status filter narrows the list and Clear brings the job back.
 * A completed or new job's number reads on its band (black, orange), and so do the job creation form's sections.
 * The filter, rebuilt with the activity without the list to tell, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsListTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobAndItsStatusFilterNarrowsTheList() {
        MainActivity activity = SignedInSchedule.openMain();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Drawer rows are matched by their command, not their position, so the Jobs row is found
        // wherever it sits; every row whose command is Jobs is clicked.
        for (int i = 0; i < drawer.getCount(); i++) {
            // The view argument is null, and the position is also passed as the row id.
            if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == MenuItemEnum.Jobs) drawer.performItemClick(null, i, i);
        }
        View list = activity.findViewById(R.id.content);
        // Both the one-job heading and the job's description must show before filtering, so the
        // narrowing below starts from one listed job.
        idleUntil(() -> findText(list, "1 All Jobs") != null && findText(list, "Leaking tap in the kitchen") != null);

        DialogFragment filter = openFilter(activity);
        // Clicking the status field shows a PopupMenu, which ShadowPopupMenu hands back as the
        // latest one.
        filter.requireView().findViewById(R.id.editStatus).performClick();
        PopupMenu statuses = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < statuses.getMenu().size(); i++) {
            MenuItem status = statuses.getMenu().getItem(i);
            // The Completed item is chosen by calling the popup's own click listener with it, as a
            // user's pick would.
            if ("Completed".contentEquals(status.getTitle())) shadowOf(statuses).getOnMenuItemClickListener().onMenuItemClick(status);
        }
        filter.requireView().findViewById(R.id.btnApply).performClick();
        // A heading of zero under Completed means the listed job's own status is not Completed at
        // this point.
        idleUntil(() -> findText(list, "0 Completed Jobs") != null);
        assertNull(findText(list, "Leaking tap in the kitchen"));

        filter = openFilter(activity);
        // Clear is clicked before Apply on a freshly opened dialog, so Apply submits the cleared
        // status rather than Completed.
        filter.requireView().findViewById(R.id.btnClear).performClick();
        filter.requireView().findViewById(R.id.btnApply).performClick();
        idleUntil(() -> findText(list, "1 All Jobs") != null);
        assertNotNull(findText(list, "Leaking tap in the kitchen"));
    }

    @Test
    public void theFilterRebuiltWithTheActivityCloses() {
        // Built through an ActivityController rather than openMain so this same activity can be
        // recreated; setup() takes it through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // showJobs is called directly, without going through the drawer.
        activity.showJobs(MenuItemEnum.Jobs);
        idleUntil(() -> findText(activity.findViewById(R.id.content), "1 All Jobs") != null);
        openFilter(activity);

        // as on a configuration change
        controller.recreate();
        // Idling the main looper runs the rebuilt activity's pending fragment work before the tag
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, controller.get() returns the new instance, so the lookup runs on the
        // rebuilt activity's fragment manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("JobItemFilterFragment"));
        // The test built this activity itself, so it also takes it through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void aCompletedOrNewJobsNumberAndTheCreationFormsSectionsRead() {
        MainActivity activity = SignedInSchedule.openMain();
        Job job = AscoraApp.getJobApi().getJob(SignedInSchedule.JOB_ID);
        for (JobStatusEnum status : new JobStatusEnum[] {JobStatusEnum.COMPLETED, JobStatusEnum.NEW}) {
            // Each status is written to the stored job, and the Jobs screen is reopened from the
            // drawer so the list is drawn again with that status.
            job.setStatus(status.toInt());
            AscoraApp.getDaoSession().getJobDao().update(job);
            ListView drawer = activity.findViewById(R.id.drawer_list);
            for (int i = 0; i < drawer.getCount(); i++) {
                if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == MenuItemEnum.Jobs) drawer.performItemClick(null, i, i);
            }
            // The job number 1001 is the text whose contrast is checked under each of the two
            // statuses.
            idleUntil(() -> findText(activity.findViewById(R.id.content), "1001") != null);
            assertReadable(findText(activity.findViewById(R.id.content), "1001"));
        }

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Create Job is found by its title and run through MenuItemImpl.invoke(), as a tap on
            // the item would.
            if ("Create Job".contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        }
        // The heading can only be found once the creation form is inflated, so its presence marks
        // the form as shown.
        idleUntil(() -> activity.findViewById(R.id.site_customer_heading) != null);
        assertReadable(activity.findViewById(R.id.site_customer_heading));
        assertReadable(activity.findViewById(R.id.name_text));
        assertReadable(activity.findViewById(R.id.startTime));
    }

    /** The text stands out (4.5:1) from the nearest plain colour drawn behind it, the window's if none. */
    private static void assertReadable(TextView text) {
        // White is used when no ancestor has an opaque colour drawable.
        int behind = Color.WHITE;
        // The walk starts at the parent, so the text view's own background is ignored, and it
        // stops at the first parent that is not a View, such as the view root.
        for (View view = (View) text.getParent(); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            // Only fully opaque ColorDrawables count, because ColorUtils.calculateContrast rejects
            // a translucent background. Other drawable types give no single colour, so the walk
            // passes over them.
            if (view.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) view.getBackground()).getColor()) == 255) {
                behind = ((ColorDrawable) view.getBackground()).getColor();
                break;
            }
        }
        // The text itself is the failure message. Black on white gives 21:1 and passes; two equal
        // colours give 1:1 and fail.
        assertTrue(text.getText().toString(), ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 4.5);
    }

    private static DialogFragment openFilter(MainActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every toolbar item titled Filter is invoked; there is no early exit.
            if ("Filter".contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        }
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("JobItemFilterFragment") != null);
        // Once the wait has seen the tagged fragment, this lookup returns it; the cast expects
        // that fragment to be a DialogFragment.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("JobItemFilterFragment");
    }
}
