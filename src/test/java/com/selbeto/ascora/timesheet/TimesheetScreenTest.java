/*
 * Drives the timesheet screen's add-entry dialog and the allowance API, and checks what ends up in
 * the database. Most tests open the Timesheets screen through newEntryForm, fill in the form and
 * press OK. They then wait with until for entries(), which finds the new entry by its details
 * "Ordering parts". Rows inside lists and pickers are found by their text, then the test climbs
 * parents up to the list's direct child and clicks it. Allowances, jobs and users that the dialog
 * must offer are inserted into the DAO session before the screen opens.
 */
package com.selbeto.ascora.timesheet;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Allowance;
import com.db.entities.Job;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimeSheetEntryDao;
import com.db.entities.User;
import com.db.entities.UserAllowance;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** A timesheet entry added through the add button of the timesheet screen. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    // Tall enough that the week's seven days and today's entry are all laid out, whatever the weekday
    @Config(qualifiers = "h1000dp")
    public void entryAddedOnTheTimesheetScreenIsStoredAndListedUnderToday() {
        MainActivity activity = SignedIn.open();
        View form = newEntryForm(activity);
        ((EditText) form.findViewById(R.id.timesheet_description)).setText("Ordering parts");
        form.findViewById(R.id.ok_btn).performClick();
        // until waits for the single stored entry; the save is not in place at the moment OK is
        // clicked.
        until(() -> entries().size() == 1);

        TimeSheetEntry entry = entries().get(0);
        assertEquals(SignedIn.USER, entry.getUserID());
        // The form's default span is one hour, or 3,600,000 ms.
        assertEquals(3_600_000L, entry.getEndTime().getTime() - entry.getStartTime().getTime());
        View screen = content(activity).getView();
        // The day header is the entry's weekday, two-digit day and full month name in US English,
        // followed by the count of that day's entries in brackets. With one entry it is "(1)".
        String today = new SimpleDateFormat("EEEE, dd MMMM", Locale.US).format(entry.getStartTime()) + " (1)";
        until(() -> text(screen, today) != null);
        // The label sits inside the day row. Climbing parents until the next parent is the
        // RecyclerView gives the row itself, and clicking that row opens the day so that the
        // entry's description appears.
        View header = text(screen, today);
        while (!(header.getParent() instanceof RecyclerView)) header = (View) header.getParent();
        header.performClick();
        until(() -> text(screen, "Ordering parts") != null);
    }

    /** An allowance picked for two users, as the entry dialog offers it, saved twice on the second user's entry. */
    @Test
    public void anAllowanceSavedAgainOnAnotherUsersEntryIsStoredOnce() {
        // The same allowance A-1 is held by two users, each with a user allowance of 25: UA-1 for
        // the signed-in user and UA-2 for U2.
        AscoraApp.getDaoSession().getUserAllowanceDao().insert(new UserAllowance("UA-1", "A-1", SignedIn.USER, 25d, new Date(), null, false, null));
        AscoraApp.getDaoSession().getUserAllowanceDao().insert(new UserAllowance("UA-2", "A-1", "U2", 25d, new Date(), null, false, null));
        // picked holds both users' allowances, as the entry dialog offers them.
        List<UserAllowance> picked = AscoraApp.getAllowanceApi().getUserAllowance(new ArrayList<>(List.of(SignedIn.USER, "U2")));

        // The allowances are saved twice on timesheet T-2 for user U2. Only UA-2 may appear, and
        // only once. The signed-in user's UA-1 must not attach to U2's entry, and the repeat save
        // must add no duplicate.
        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(picked, "T-2", "U2");
        AscoraApp.getAllowanceApi().updateTimesheetUserAllowance(picked, "T-2", "U2");
        assertEquals(List.of("UA-2"), AscoraApp.getAllowanceApi().getSelectedUserAllowance("T-2").stream()
                .map(UserAllowance::getUserAllowanceID).collect(Collectors.toList()));
    }

    @Test
    public void typeChangedInTheDialogIsSavedWithTheJobPickedForIt() {
        // The job is inserted before the screen opens, as a booked, unarchived job, so that the
        // job picker can list it under its summary "Leaking tap".
        Job job = new Job("J1");
        job.setJobNumber("1001");
        job.setSummary("Leaking tap");
        job.setStatus(JobStatusEnum.BOOKED.toInt());
        job.setArchived(false);
        AscoraApp.getDaoSession().getJobDao().insert(job);
        MainActivity activity = SignedIn.open();
        View form = newEntryForm(activity);
        ((EditText) form.findViewById(R.id.timesheet_description)).setText("Ordering parts");

        ((Spinner) form.findViewById(R.id.check_in_type_spinner)).setSelection(4);
        // Idling lets the spinner's new type take effect, so the entity field then opens the job
        // picker, the "Timesheet Scheduler Fragment".
        SignedIn.idle();
        form.findViewById(R.id.entity_field).performClick();
        until(() -> SignedIn.fragment(activity, "Timesheet Scheduler Fragment") != null
                && text(SignedIn.fragment(activity, "Timesheet Scheduler Fragment").getView(), "Leaking tap") != null);
        View row = text(SignedIn.fragment(activity, "Timesheet Scheduler Fragment").getView(), "Leaking tap");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The entity field shows the job number "1001" once the pick is applied; waiting for it
        // keeps OK from being pressed before then.
        until(() -> "1001".contentEquals(((TextView) form.findViewById(R.id.entity_field)).getText()));
        form.findViewById(R.id.ok_btn).performClick();
        until(() -> entries().size() == 1);

        // The type picked in the spinner is saved as JOB_CHECK_IN, with the picked job's ID "J1"
        // as the entity.
        assertEquals(TimesheetEntryTypeEnum.JOB_CHECK_IN.toInt(), entries().get(0).getEntryType());
        assertEquals("J1", entries().get(0).getEntityID());
    }

    /** Another user ticked under "Another user", then the entry given back to "Me" before saving. */
    @Test
    public void entryGivenBackToMeIsSavedForMeAlone() {
        // The second user is an unarchived mobile user. The "Another user" list shows this user as
        // "Alex Moss".
        User other = new User("U2");
        other.setFirstName("Alex");
        other.setLastName("Moss");
        other.setIsMobileUser(true);
        other.setArchived(false);
        AscoraApp.getDaoSession().getUserDao().insert(other);
        MainActivity activity = SignedIn.open();
        View form = newEntryForm(activity);
        ((EditText) form.findViewById(R.id.timesheet_description)).setText("Ordering parts");

        form.findViewById(R.id.assigned_to_another).performClick();
        until(() -> text(form, "Alex Moss") != null);
        // The name text is nested in the list row, so the test climbs parents up to the ListView's
        // child before ticking it.
        View row = text(form, "Alex Moss");
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        row.performClick();
        // Switching back to "Me" after ticking Alex Moss is the case under test.
        form.findViewById(R.id.assigned_to_me).performClick();
        form.findViewById(R.id.ok_btn).performClick();
        until(() -> !entries().isEmpty());

        // The test waits for any saved entry, then requires the list to hold exactly one entry for
        // the signed-in user, so the earlier ticked user gets no entry.
        assertEquals(List.of(SignedIn.USER), entries().stream().map(TimeSheetEntry::getUserID).collect(Collectors.toList()));
    }

    /** The job picker of the entry dialog open when the screen is rotated. */
    @Test
    public void rotatingTheScreenWhileTheJobPickerIsOpenClosesThePicker() {
        MainActivity activity = SignedIn.open();
        View form = newEntryForm(activity);
        ((Spinner) form.findViewById(R.id.check_in_type_spinner)).setSelection(4);
        SignedIn.idle();
        form.findViewById(R.id.entity_field).performClick();
        until(() -> SignedIn.fragment(activity, "Timesheet Scheduler Fragment") != null);

        // rotate returns the recreated activity, and the picker looked up there must be gone.
        MainActivity rotated = SignedIn.rotate(activity);
        assertNull(SignedIn.fragment(rotated, "Timesheet Scheduler Fragment"));
    }

    /** Two allowances picked, the first ticked and deleted: the one left is not shown ticked in delete mode. */
    @Test
    public void allowanceLeftAfterADeleteIsNotShownTicked() {
        // Two allowances are held by the signed-in user, so the picker lists "Travel" and "Meals".
        allowance("UA-1", "A-1", "Travel");
        allowance("UA-2", "A-2", "Meals");
        MainActivity activity = SignedIn.open();
        View form = newEntryForm(activity);
        form.findViewById(R.id.btnSelectAllowance).performClick();
        until(() -> SignedIn.fragment(activity, "SelectAllowanceFragment") != null && SignedIn.fragment(activity, "SelectAllowanceFragment").getView() != null);
        View picker = SignedIn.fragment(activity, "SelectAllowanceFragment").getView();
        tap(text(picker, "Travel"));
        tap(text(picker, "Meals"));
        // btnAdd adds both ticked allowances to the entry form.
        picker.findViewById(R.id.btnAdd).performClick();
        SignedIn.idle();

        form.findViewById(R.id.btnDeleteMode).performClick();
        SignedIn.idle();
        // An allowance's delete checkbox is a sibling of its name text, reached through the text's
        // parent; only Travel is ticked for deletion.
        tap(((View) text(form, "Travel").getParent()).findViewById(R.id.checkboxDelete));
        form.findViewById(R.id.btnDelete).performClick();
        SignedIn.idle();
        // The delete-mode button is clicked once more after the delete, before Meals' checkbox is
        // read.
        form.findViewById(R.id.btnDeleteMode).performClick();
        SignedIn.idle();
        assertFalse(((CheckBox) ((View) text(form, "Meals").getParent()).findViewById(R.id.checkboxDelete)).isChecked());
    }

    /**
     * Inserts an unarchived allowance and a user allowance of 25 for the signed-in user, so the
     * allowance picker lists it by name.
     */
    private static void allowance(String userAllowanceID, String allowanceID, String name) {
        AscoraApp.getDaoSession().getAllowanceDao().insert(new Allowance(allowanceID, name, new Date(), null, false, null));
        AscoraApp.getDaoSession().getUserAllowanceDao().insert(new UserAllowance(userAllowanceID, allowanceID, SignedIn.USER, 25d, new Date(), null, false, null));
    }

    /** A finger's tap: the box is pressed while it is clicked. */
    private static void tap(View box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        // Idling after the click lets its effects show before the caller reads the views.
        SignedIn.idle();
    }

    /** The timesheet screen opened from the menu and its add button tapped: the new entry dialog's form. */
    private static View newEntryForm(MainActivity activity) {
        // Every test that needs the form enters it from the menu, so each one starts from the same
        // screen.
        SignedIn.menu(activity, MenuItemEnum.Timesheets);
        until(() -> content(activity).getView() != null && content(activity).getView().findViewById(R.id.add_timesheet_btn) != null
                && content(activity).getView().findViewById(R.id.add_timesheet_btn).isShown());
        content(activity).getView().findViewById(R.id.add_timesheet_btn).performClick();
        // The fragment can exist before its view does, so the test waits for both and returns the
        // dialog's root view, which holds the form's fields.
        until(() -> dialog(activity) != null && dialog(activity).getView() != null);
        return dialog(activity).getView();
    }

    private static DialogFragment dialog(MainActivity activity) {
        return (DialogFragment) SignedIn.fragment(activity, "TimeSheet Dialog");
    }

    /**
     * Filtering on the details "Ordering parts" limits the count to entries saved through the form
     * in these tests.
     */
    private static List<TimeSheetEntry> entries() {
        return AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Details.eq("Ordering parts")).list();
    }
}
