/*
 * Opens a job's details from the main activity and covers its Details tab and toolbar menu. The
 * tests check the tab title's contrast against the MaterialShapeDrawable strip, move a booking to
 * 10:30 while keeping its one-hour length, pick a custom state and open the site customer. They
 * also send an SMS through a ReplacementServer and copy the job with and without a chosen user.
 * Three tests recreate the activity: the booking dialog and address form must then be gone, while
 * the copy dialog must still save. The helpers read the current activity's copy dialog, insert a
 * job number book and fetch visible toolbar items.
 */
package com.selbeto.ascora.jobs.details;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.db.entities.Booking;
import com.db.entities.CustomState;
import com.db.entities.Customer;
import com.db.entities.EntityNumberBook;
import com.db.entities.SmsTemplate;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.jobs.JobsFragment;
import com.selbeto.ascora.server.ReplacementServer;

import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The job's Details tab: its title read on the tab strip, a booking moved through its booking dialog, the
 * secondary status chosen, the site customer opened, and from the menu the job sent by SMS and copied for
 * another user. The address form, rebuilt with the activity without the job to store the address in, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    /**
     * Runs after every test, whether or not that test went online.
     */
    @After
    public void stopServer() {
        TestServer.stop();
    }

    @Test
    public void theSelectedTabsTitleReadsOnTheTabStrip() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> findText(activity.findViewById(R.id.tab_job_details), "Details") != null);
        TabLayout tabs = activity.findViewById(R.id.tab_job_details);
        TextView title = findText(tabs.getTabAt(tabs.getSelectedTabPosition()).view, "Details");
        // The cast expects the tab strip's background to be a MaterialShapeDrawable. The default
        // colour of its fill is taken as the opaque background that calculateContrast requires.
        int strip = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        // This uses the same 4.5:1 threshold as the list contrast checks.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), strip) >= 4.5);
    }

    @Test
    public void movesTheBookingToTheChosenStartKeepingItsLength() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        // The booking's 08:00 AM start time marks the cell that holds the booking.
        idleUntil(() -> findText(content, "08:00 AM") != null);
        View cell = findText(content, "08:00 AM");
        while (((View) cell.getParent()).getId() != R.id.bookings_layout) cell = (View) cell.getParent();
        // The click is made on the bookings_layout child reached by the loop, not on the time text
        // itself.
        cell.performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Update Booking") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("Update Booking").getView();

        dialog.findViewById(R.id.startTime).performClick();
        // Clicking the start time shows a TimePickerDialog, taken as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes a 24-hour hour, so 10 and 30 mean 10:30 AM, which the positive button
        // then confirms.
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.findViewById(R.id.update_booking_save).performClick();
        idleUntil(() -> findText(content, "10:30 AM") != null);

        Booking booking = AscoraApp.getDaoSession().getBookingDao().load(SignedInSchedule.BOOKING_ID);
        Calendar start = Calendar.getInstance();
        start.setTime(booking.getTime());
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        // The end must still be 3,600,000 ms (one hour) after the start, so a one-hour booking
        // from 08:00 moves to 10:30–11:30.
        assertEquals(3_600_000L, booking.getEndTime().getTime() - booking.getTime().getTime());
    }

    @Test
    public void theBookingDialogRebuiltByARotationCloses() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> findText(activity.findViewById(android.R.id.content), "08:00 AM") != null);
        View cell = findText(activity.findViewById(android.R.id.content), "08:00 AM");
        while (((View) cell.getParent()).getId() != R.id.bookings_layout) cell = (View) cell.getParent();
        cell.performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Update Booking") != null);

        // rebuilt without the booking and listener its caller hands in, so it closes
        activity.recreate();
        // recreate builds a new MainActivity, and the app's current activity changing is taken as
        // the rebuilt one being in place.
        idleUntil(() -> AscoraApp.getCurrentActivity() != activity);
        MainActivity rotated = (MainActivity) AscoraApp.getCurrentActivity();
        // The dialog's absence is only checked once the rebuilt activity shows JobsFragment, so
        // the check does not run before fragments are restored.
        idleUntil(() -> rotated.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("Update Booking"));
    }

    @Test
    public void choosingASecondaryStatusSavesItOnTheJob() {
        // A custom state for jobs is inserted before the activity opens, so that the secondary
        // status list can offer it.
        AscoraApp.getDaoSession().getCustomStateDao().insert(
                new CustomState("CS-1", "Waiting on parts", EntityOwnerType.Job.getValue(), false, null, null, null, true));
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.job_extra_status_btn) != null);
        activity.findViewById(R.id.job_extra_status_btn).performClick();
        // The status list is a separate dialog, counted as open once its decor view shows the
        // state's name.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Waiting on parts") != null);

        View row = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Waiting on parts");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView states = (ListView) row.getParent();
        // performItemClick with the row and its position sends the choice to the list's item
        // listener, as a tap would.
        states.performItemClick(row, states.getPositionForView(row), 0);
        // The on-screen label must change before the stored job is checked.
        idleUntil(() -> "Waiting on parts".contentEquals(((TextView) activity.findViewById(R.id.job_extra_status)).getText()));

        // The stored job keeps the chosen state's id.
        assertEquals("CS-1", AscoraApp.getDaoSession().getJobDao().load(SignedInSchedule.JOB_ID).getCustomStateID());
    }

    @Test
    public void theSiteCustomerOpensInItsDetails() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.btnSiteCustomer) != null);
        activity.findViewById(R.id.btnSiteCustomer).performClick();
        // Both the customer pager fragment and the customer's name must be showing.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment
                && findText(activity.findViewById(R.id.content), "Seaview Cafe") != null);
    }

    @Test
    public void aJobSentBySmsIsReportedAsAnSms() throws Exception {
        // The returned server is read back at the end for the SMS that was stored.
        ReplacementServer server = SignedInSchedule.online();
        Customer customer = AscoraApp.getDaoSession().getCustomerDao().load("K-1");
        // The customer is given a mobile number and an SMS template is inserted before the
        // activity opens, so the SMS flow has a number and a message.
        customer.setMobileNumber("0400 111 111");
        AscoraApp.getDaoSession().getCustomerDao().update(customer);
        AscoraApp.getDaoSession().getSmsTemplateDao().insert(
                new SmsTemplate("ST-1", "Job", "On our way", "We are on our way", false, null, null, null, null, null, null));
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // menuItem returns null for a hidden item, so this waits until the connection is up and
        // the SMS item is visible.
        idleUntil(() -> AscoraApp.getConnectionApi().isOnline() && menuItem(activity, R.id.sms_job) != null);

        menuItem(activity, R.id.sms_job).invoke();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Sms Document Template Dialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Sms Document Template Dialog"))
                .requireView().findViewById(R.id.process_btn).performClick();

        // The report is a dialog whose view shows Job SMS Sent.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Job SMS Sent") != null);
        // The first stored sms record must carry the template's body as its message.
        assertEquals("We are on our way", server.store().records("sms").get(0).get("message").getAsString());
    }

    @Test
    public void copyingToAnotherUserWithNobodyTickedAsksForAUser() {
        // Snackbars queue app-wide; one left by an earlier test would hold this one back.
        SnackHelper.Companion.clearNotifications();
        // A job number book is inserted so the copy has numbers to draw from.
        jobNumberBook();
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> menuItem(activity, R.id.create_next) != null);
        menuItem(activity, R.id.create_next).invoke();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("copyEntityFragment") != null);
        DialogFragment copy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("copyEntityFragment");
        // Assign-to-another is chosen and Save pressed with no user ticked.
        copy.requireView().findViewById(R.id.assigned_to_another).performClick();
        copy.requireView().findViewById(R.id.save_btn).performClick();

        // The prompt is looked for in the copy dialog's own window, not the activity's.
        idleUntil(() -> copy.getDialog() != null && findText(copy.getDialog().getWindow().getDecorView(), "Please Select A User") != null);
        // The job count is still one, so the refused save made no copy.
        assertEquals(1, AscoraApp.getDaoSession().getJobDao().count());
        ((View) findText(copy.requireView(), "Sam Fitter").getParent()).performClick();
        // After the row holding the user's name is clicked, a second save must make the copy and
        // dismiss the dialog.
        copy.requireView().findViewById(R.id.save_btn).performClick();
        // getDialog returns null once the DialogFragment has been dismissed.
        idleUntil(() -> AscoraApp.getDaoSession().getJobDao().count() == 2 && copy.getDialog() == null);
    }

    @Test
    public void theCopyDialogRebuiltByARotationStillCopiesTheJob() {
        jobNumberBook();
        MainActivity activity = SignedInSchedule.openMain();
        // what the job's Create Next opens
        activity.showCopyEntity(SignedInSchedule.JOB_ID, EntityType.JOB);
        idleUntil(() -> copyDialog() != null);

        // as on a rotation: the dialog is rebuilt by the system, then saved with its defaults
        activity.recreate();
        // copyDialog looks in the current activity, so after the recreate it finds the restored
        // dialog; the view check waits until that dialog has its views.
        idleUntil(() -> copyDialog() != null && copyDialog().getView() != null);
        copyDialog().requireView().findViewById(R.id.save_btn).performClick();
        // Saving with the defaults after the rebuild must still add a second job.
        idleUntil(() -> AscoraApp.getDaoSession().getJobDao().count() == 2);
    }

    @Test
    public void theAddressFormRebuiltByARotationCloses() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        idleUntil(() -> activity.findViewById(R.id.job_address_field) != null);
        activity.findViewById(R.id.job_address_field).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("customerAddressFragment") != null);

        activity.recreate();
        // As with the booking dialog, the current activity changing marks the rebuilt activity.
        idleUntil(() -> AscoraApp.getCurrentActivity() != activity);
        MainActivity rebuilt = (MainActivity) AscoraApp.getCurrentActivity();
        idleUntil(() -> rebuilt.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
        // The form is absent from the rebuilt activity once it shows JobsFragment.
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("customerAddressFragment"));
    }

    private static Fragment copyDialog() {
        // Reads through the current activity rather than a captured one, so the same call works
        // before and after a recreate.
        return ((MainActivity) AscoraApp.getCurrentActivity()).getSupportFragmentManager().findFragmentByTag("copyEntityFragment");
    }

    private static void jobNumberBook() {
        EntityNumberBook book = new EntityNumberBook("NB-1");
        // The book's type is JOB's ordinal.
        book.setBookType(EntityBookType.JOB.ordinal());
        book.setStartNumber(1002);
        // Numbers run from 1002 to 1100, with 1001, one below the start, recorded as last used.
        book.setLastUsedNumber(1001);
        book.setEndNumber(1100);
        book.setArchived(false);
        AscoraApp.getDaoSession().getEntityNumberBookDao().insert(book);
    }

    private static MenuItemImpl menuItem(MainActivity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // A missing or hidden item gives null, so idleUntil conditions can wait on visibility; the
        // cast lets callers run the item with invoke().
        return item != null && item.isVisible() ? (MenuItemImpl) item : null;
    }
}
