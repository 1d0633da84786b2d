/*
 * Checks that the form screen refuses to save while required answers are missing. Setup seeds the
 * shared job and form, adds a required signature question as the third cell, and opens the form
 * for job J1. Each test taps Save, waits for the required-fields message, and then checks that the
 * refused cell shows its required marker and that no completed form has a completion time.
 */
package com.selbeto.ascora.customforms;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.CompletedForm;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

/** A form is saved only once each required question is answered; a required signature needs a drawing. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormRequiredAnswersTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    /**
     * Set in setup and shared by the save helper and the assertions.
     */
    private MainActivity activity;
    /**
     * The form's answer list. Cell 0 is the required text question, cell 1 the multiple choice
     * question and cell 2 the signature question.
     */
    private RecyclerView answers;

    @Before
    public void openTheForm() {
        CustomFormScreenTest.jobWithForm();
        // Display order 3 puts the required signature after the two questions from jobWithForm.
        AscoraApp.getDaoSession().getCustomFormQuestionDao().insert(CustomFormScreenTest.question("FQ3", 3, "Customer signature", CustomFormAnswerType.Signature, true));
        activity = SignedIn.open();
        activity.showCustomForm(true, Collections.singletonList("F1"), AscoraApp.getJobApi().getJob("J1"), null, "Generate", null, false);
        // Waits for the signature question's text, so all three cells are bound before a test
        // starts.
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Customer signature") != null);
        answers = content(activity).getView().findViewById(R.id.answer_list);
    }

    @Test
    public void blankRequiredTextStopsTheSave() {
        save();
        // The required text question in cell 0 is left blank, so it is the one marked.
        assertRefused(0);
    }

    @Test
    public void requiredSignatureWithoutADrawingStopsTheSave() {
        ((EditText) answers.getChildAt(0).findViewById(R.id.form_answer_text)).setText("Sam Reid");
        save();
        // Cell 0 is now answered, so the marker moves to the signature in cell 2, which has no
        // drawing.
        assertRefused(2);
    }

    private void save() {
        // Advances the main looper by ten seconds so that delayed work scheduled while the form
        // opened has run before Save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_btn, 0);
        // The refusal is seen as the required-fields message text appearing anywhere in the
        // window.
        until(() -> text(activity.getWindow().getDecorView(), activity.getString(R.string.fill_out_required_fields)) != null);
    }

    private void assertRefused(int question) {
        View cell = answers.getChildAt(question);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.form_required_text).getVisibility());
        // Each completed form stored for J1 must have no completion time. With no form stored, the
        // loop checks nothing and passes.
        for (CompletedForm form : AscoraApp.getCustomFormApi().getCompletedFormsForJob("J1")) assertEquals(null, form.getCompleted());
    }
}
