/*
 * Drives MainActivity from the booking's details, through the options menu, to the notes fragment
 * and then through its note dialog. It waits with idleUntil at every step, because each screen
 * appears only after the click that opens it has returned. The note is checked both in the visible
 * list and through the notes API.
 */
package com.selbeto.ascora.jobs.notes;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.EntityType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job's Notes (from the details menu) takes a new note through the note dialog and lists it. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void addsANoteToTheJob() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        // scroll_view shows that the details screen is built, so the menu click has a screen to
        // act on.
        idleUntil(() -> activity.findViewById(R.id.scroll_view) != null);
        shadowOf(activity).clickMenuItem(R.id.notes);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("entityNotes") != null);
        // The note dialog lives on the notes fragment's child manager, so it is looked up there
        // and not in the activity's manager.
        FragmentManager notes = activity.getSupportFragmentManager().findFragmentByTag("entityNotes").getChildFragmentManager();

        activity.findViewById(R.id.add_note_btn).performClick();
        idleUntil(() -> notes.findFragmentByTag("noteDialog") != null);
        // The cast holds only if the fragment tagged noteDialog is a DialogFragment; its view
        // holds both the text field and the OK button.
        DialogFragment dialog = (DialogFragment) notes.findFragmentByTag("noteDialog");
        ((EditText) dialog.requireView().findViewById(R.id.note_edit)).setText("Side gate code 4711");
        dialog.requireView().findViewById(R.id.ok_btn).performClick();

        // Both checks are needed: the list text shows the screen refreshed, and the API count
        // shows exactly one note was stored for this job.
        idleUntil(() -> findText(activity.findViewById(R.id.notesList), "Side gate code 4711") != null);
        assertEquals(1, AscoraApp.getNotesApi().getNotes(EntityType.JOB, SignedInSchedule.JOB_ID).size());
    }
}
