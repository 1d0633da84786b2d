package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** The drawer's Jobs list shows the job; its status filter narrows the list and Clear brings the job back. */
@RunWith(RobolectricTestRunner.class)
public class JobsListTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobAndItsStatusFilterNarrowsTheList() {
        MainActivity activity = SignedInSchedule.openMain();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == MenuItemEnum.Jobs) drawer.performItemClick(null, i, i);
        }
        View list = activity.findViewById(R.id.content);
        idleUntil(() -> findText(list, "1 All Jobs") != null && findText(list, "Leaking tap in the kitchen") != null);

        DialogFragment filter = openFilter(activity);
        filter.requireView().findViewById(R.id.editStatus).performClick();
        PopupMenu statuses = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < statuses.getMenu().size(); i++) {
            MenuItem status = statuses.getMenu().getItem(i);
            if ("Completed".contentEquals(status.getTitle())) shadowOf(statuses).getOnMenuItemClickListener().onMenuItemClick(status);
        }
        filter.requireView().findViewById(R.id.btnApply).performClick();
        idleUntil(() -> findText(list, "0 Completed Jobs") != null);
        assertNull(findText(list, "Leaking tap in the kitchen"));

        filter = openFilter(activity);
        filter.requireView().findViewById(R.id.btnClear).performClick();
        filter.requireView().findViewById(R.id.btnApply).performClick();
        idleUntil(() -> findText(list, "1 All Jobs") != null);
        assertNotNull(findText(list, "Leaking tap in the kitchen"));
    }

    private static DialogFragment openFilter(MainActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("Filter".contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        }
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("JobItemFilterFragment") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("JobItemFilterFragment");
    }
}
