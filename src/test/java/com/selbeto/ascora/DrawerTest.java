/*
 * Drives MainActivity's navigation drawer for a technician whom the SignedInSchedule rule seeds
 * and signs in before each test. One test checks the toolbar's count of attachments waiting to
 * upload, then taps each screen entry and waits until the content area holds that screen's
 * fragment with its view built. The other test toggles the day and the break from the drawer and
 * checks both the new entry labels and the state stored through the app's APIs. The tap helper
 * looks entries up by MenuItemEnum command instead of position, so changes to the menu's order
 * don't break the tests.
 */
package com.selbeto.ascora;

import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.db.entities.BinaryData;
import com.selbeto.ascora.calendar.CalendarFragment;
import com.selbeto.ascora.customers.CustomersFragment;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.invoices.InvoicePagerFragment;
import com.selbeto.ascora.jobs.JobsFragment;
import com.selbeto.ascora.kits.KitsFragment;
import com.selbeto.ascora.map.MapsFragment;
import com.selbeto.ascora.purchaseorders.PurchaseOrderPagerFragment;
import com.selbeto.ascora.quotations.QuotationPagerFragment;
import com.selbeto.ascora.scheduler.view.SchedulerFragment;
import com.selbeto.ascora.settings.SettingFragment;
import com.selbeto.ascora.suppliers.SuppliersFragment;
import com.selbeto.ascora.supply.SuppliesFragment;
import com.selbeto.ascora.timesheet.TimesheetFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's drawer: each screen entry opens its screen, Start My Day and Break change the day's state and the drawer names the new one. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * JUnit requires a rule field to be public. The rule's after() destroys every activity opened
     * through openMain.
     */
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void everyScreenEntryOpensItsScreenAndTheToolbarCountsWaitingUploads() {
        // One unarchived row that needs uploading, inserted before the activity opens, so the
        // toolbar counter reads "1".
        BinaryData photo = new BinaryData("BD-1");
        photo.setUploadRequired(true);
        photo.setArchived(false);
        AscoraApp.getDaoSession().getBinaryDataDao().insert(photo);
        MainActivity activity = SignedInSchedule.openMain();
        assertEquals("1", ((TextView) activity.findViewById(R.id.attachment_number)).getText().toString());

        // A LinkedHashMap keeps the order of insertion, so the entries are tapped in this order.
        // Schedule also maps to JobsFragment, and because it comes last the test still sees a
        // fresh switch after Settings.
        Map<MenuItemEnum, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        screens.put(MenuItemEnum.Map, MapsFragment.class);
        screens.put(MenuItemEnum.Calendar, CalendarFragment.class);
        screens.put(MenuItemEnum.Jobs, JobsFragment.class);
        screens.put(MenuItemEnum.Scheduler, SchedulerFragment.class);
        screens.put(MenuItemEnum.CustomerList, CustomersFragment.class);
        screens.put(MenuItemEnum.QuotationsList, QuotationPagerFragment.class);
        screens.put(MenuItemEnum.InvoicesList, InvoicePagerFragment.class);
        screens.put(MenuItemEnum.SuppliesList, SuppliesFragment.class);
        screens.put(MenuItemEnum.SuppliersList, SuppliersFragment.class);
        screens.put(MenuItemEnum.KitsList, KitsFragment.class);
        screens.put(MenuItemEnum.PurchaseOrders, PurchaseOrderPagerFragment.class);
        screens.put(MenuItemEnum.Timesheets, TimesheetFragment.class);
        screens.put(MenuItemEnum.Settings, SettingFragment.class);
        screens.put(MenuItemEnum.Schedule, JobsFragment.class);
        for (Map.Entry<MenuItemEnum, Class<? extends Fragment>> screen : screens.entrySet()) {
            tap(activity, screen.getKey());
            // Waiting for getView() as well as the class makes sure the fragment has built its
            // layout, not just been added.
            idleUntil(() -> screen.getValue().isInstance(content(activity)) && content(activity).getView() != null);
        }
    }

    @Test
    public void startMyDayThenABreakKeepsTheDayCheckIn() {
        MainActivity activity = SignedInSchedule.openMain();
        // After Start My Day the same entry reads "Finish My Day", and the check-in API reports
        // the user checked in for the day.
        assertEquals("Finish My Day", tapAndReopen(activity, MenuItemEnum.CheckInOrOut));
        assertTrue(AscoraApp.getCheckInApi().isCurrentUserCheckedInForDay());

        // Break flips between the end-break and start-break labels, and the user's break flag
        // follows.
        assertEquals(activity.getString(R.string.end_break), tapAndReopen(activity, MenuItemEnum.Break));
        assertTrue(AscoraApp.getUserApi().getCurrentUser().isOnBreak());
        assertEquals(activity.getString(R.string.start_break), tapAndReopen(activity, MenuItemEnum.Break));
        assertFalse(AscoraApp.getUserApi().getCurrentUser().isOnBreak());
        // Ending the break must not end the day's check-in.
        assertTrue(AscoraApp.getCheckInApi().isCurrentUserCheckedInForDay());
    }

    /** Taps the entry in the open drawer, swipes the drawer open again before it has closed, and reads the entry's label there. */
    private static String tapAndReopen(MainActivity activity, MenuItemEnum command) {
        // Opening without animation makes the list usable at once. It opens again after the tap,
        // because a tap may start closing the drawer.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        tap(activity, command);
        drawer.openDrawer(GravityCompat.START, false);
        // With a condition that is always true, idleUntil runs the main looper for one 20 ms step,
        // which lets the relabelled list settle.
        idleUntil(() -> true);
        ListView entries = activity.findViewById(R.id.drawer_list);
        // Entries are found by command because labels change with the day's state.
        for (int i = 0; i < entries.getCount(); i++)
            if (((MainMenuItem) entries.getItemAtPosition(i)).getCommand() == command)
                return ((MainMenuItem) entries.getItemAtPosition(i)).getLabel();
        // Reached only when no entry in the list has the command.
        throw new AssertionError("no drawer entry " + command);
    }

    /**
     * The screen currently shown: the fragment in the content container, or null.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void tap(MainActivity activity, MenuItemEnum command) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == command) {
                // performItemClick sends the position as both position and id, and passes a null
                // view. The test relies on the drawer's listener acting on the position alone.
                drawer.performItemClick(null, i, i);
                // One looper step so the click's fragment transaction or state change is posted
                // before the caller checks.
                idleUntil(() -> true);
                return;
            }
        }
        // Reached only when the drawer lists no entry with this command.
        throw new AssertionError("no drawer entry " + command);
    }
}
