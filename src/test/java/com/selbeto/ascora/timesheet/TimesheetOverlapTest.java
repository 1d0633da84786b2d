/*
 * Checks the add-timesheet dialog's clash check against the signed-in user's existing entries.
 * Before each test the Timesheets screen is opened, its add button is clicked and the dialog's
 * form is filled with the details "Quoting". The form's own start time is read back, and the
 * existing entries are placed relative to it. One test puts an overlapping entry in place and
 * expects a prompt before anything is saved. The other puts an entry ending exactly at the start
 * and expects the entry to save straight away.
 */
package com.selbeto.ascora.timesheet;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.db.entities.TimeSheetEntryDao;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** The add-timesheet dialog asks before saving an entry that clashes with one of the user's entries. */
@RunWith(RobolectricTestRunner.class)
public class TimesheetOverlapTest {
    /**
     * One minute in milliseconds, used to place the existing entries around the form's start.
     */
    private static final long MINUTE = 60_000L;
    @Rule
    public final SignedIn signedIn = new SignedIn();
    private MainActivity activity;
    private View form;
    private Date start;

    @Before
    public void openTheAddDialog() {
        activity = SignedIn.open();
        SignedIn.menu(activity, MenuItemEnum.Timesheets);
        // until keeps polling, so the add button is clicked only once the timesheet screen has
        // laid it out and shown it.
        until(() -> content(activity).getView() != null && content(activity).getView().findViewById(R.id.add_timesheet_btn) != null
                && content(activity).getView().findViewById(R.id.add_timesheet_btn).isShown());
        content(activity).getView().findViewById(R.id.add_timesheet_btn).performClick();
        until(() -> dialog() != null);
        form = dialog().getView();
        ((EditText) form.findViewById(R.id.timesheet_description)).setText("Quoting");
        // Reading the start back from the form lets the existing entries sit around the dialog's
        // default start, whatever the current clock time.
        start = ((AscDuration) form.findViewById(R.id.ascDuration)).getStartDate();
    }

    @Test
    public void clashingEntryIsOnlySavedAfterTheUserAgrees() {
        // The existing entry runs from 30 minutes before to 30 minutes after the new entry's
        // start, so the two overlap.
        existing(new Date(start.getTime() - 30 * MINUTE), new Date(start.getTime() + 30 * MINUTE));
        form.findViewById(R.id.ok_btn).performClick();
        SignedIn.idle();

        // The latest dialog shown is the clash prompt, and its message names the user "Sam". Until
        // its positive button is pressed, no "Quoting" entry exists.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("Sam"));
        assertEquals(0, saved());
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        until(() -> saved() == 1);
    }

    @Test
    public void entryStartingWhereAnotherEndsDoesNotClash() {
        // The existing entry ends exactly where the new one starts. Touching ends are not a clash,
        // so the entry saves without a prompt.
        existing(new Date(start.getTime() - 60 * MINUTE), start);
        form.findViewById(R.id.ok_btn).performClick();
        until(() -> saved() == 1);
    }

    private void existing(Date from, Date to) {
        // The existing entry's details are "Travel", which keeps it out of saved(); saved() counts
        // only "Quoting" rows.
        AscoraApp.getTimeSheetApi().addTimeSheet(from, to, "Travel", SignedIn.USER, false, TimesheetEntryTypeEnum.GENERAL, null, null);
    }

    private static long saved() {
        return AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder().where(TimeSheetEntryDao.Properties.Details.eq("Quoting")).count();
    }

    private TimesheetDialog dialog() {
        return (TimesheetDialog) SignedIn.fragment(activity, "TimeSheet Dialog");
    }
}
