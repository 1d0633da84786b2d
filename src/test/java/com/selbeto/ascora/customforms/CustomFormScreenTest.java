/*
 * Drives the custom form screen for job J1. Tests cover answering and saving a form and picking a
 * job attachment as a photo answer. They also cover the picker closing after a rotation, moving to
 * the next form once after returning from another screen, the empty attachment list after
 * recreation, and the time-sheet end date. jobWithForm inserts customer K1, job J1, booking B1 and
 * form F1 with two questions straight into the DAO session. Tests then open the form through
 * MainActivity under the SignedIn rule. save() taps the toolbar's Save item and waits on the view
 * model's generatingForm flag, so it must run while a CompletedFormFragment is the content. Stored
 * answers are read back through the form API and the answer DAO.
 */
package com.selbeto.ascora.customforms;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.BinaryData;
import com.db.entities.Booking;
import com.db.entities.CompletedForm;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.CustomForm;
import com.db.entities.CustomFormQuestion;
import com.db.entities.Customer;
import com.db.entities.DaoSession;
import com.db.entities.Job;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.customforms.formPhotos.formAttachments.FormAttachmentListFragment;
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesJoinedViewModel;
import com.selbeto.ascora.customforms.formTimeSheetsCell.FormTimeSheetsViewModel;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.login.LoginActivity;
import com.selbeto.ascora.utils.AscUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** A custom form added to a job from its forms tab, answered and saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormScreenTest {
    /** An ID of the form the server gives attachments. */
    private static final String PHOTO_ID = "B0000000-0000-0000-0000-000000000001";

    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void formAddedToAJobIsAnsweredAndSaved() {
        jobWithForm();
        MainActivity activity = SignedIn.open();
        activity.showJobDetails("B1", true);
        // Waits until the job screen has built its add-form button.
        until(() -> content(activity).getView() != null && content(activity).getView().findViewById(R.id.add_custom_form_btn) != null);

        SignedIn.tab(content(activity).getView(), "Custom Forms");
        content(activity).getView().findViewById(R.id.add_custom_form_btn).performClick();
        until(() -> SignedIn.fragment(activity, "CustomForm") != null);
        // The form chooser is a dialog. Tapping the row with F1's name starts that form.
        SignedIn.tapRow(((DialogFragment) SignedIn.fragment(activity, "CustomForm")).getView(), "Safety check");
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Meter read") != null);

        View form = content(activity).getView();
        RecyclerView answers = form.findViewById(R.id.answer_list);
        ((EditText) answers.getChildAt(0).findViewById(R.id.form_answer_text)).setText("Sam Reid");
        ((CompoundButton) text(answers.getChildAt(1), "Yes")).setChecked(true);
        save(activity);

        // Loads the answers of the completed form that save() found for J1.
        List<CompletedFormAnswer> stored = AscoraApp.getDaoSession().getCompletedFormAnswerDao()._queryCompletedForm_CompletedFormAnswerList(saved().getCompletedFormID());
        // One answer for each question of F1: the text question and the multiple choice question.
        assertEquals(2, stored.size());
        for (CompletedFormAnswer answer : stored) {
            // The text answer holds the typed name. Every other answer is the multiple choice one,
            // whose first option "Yes" was checked.
            if (answer.getAnswerType() == CustomFormAnswerType.Text.toInt()) assertEquals("Sam Reid", answer.getAnswerValue());
            else assertTrue(answer.getOption1Selected());
        }
        // The completed form is linked to job J1.
        assertEquals("J1", saved().getJobID());
    }

    @Test
    public void photoPickedFromTheJobsAttachmentsIsSavedWithTheFormAndStaysOnTheJob() {
        jobWithForm();
        // Adds a photo question as the third cell, after the two questions from jobWithForm.
        AscoraApp.getDaoSession().getCustomFormQuestionDao().insert(question("FQ3", 3, "Meter photo", CustomFormAnswerType.Photo, false));
        BinaryData photo = new BinaryData();
        photo.setBinaryDataID(PHOTO_ID);
        photo.setBinaryDataName("meter.jpg");
        photo.setFileType("image/jpeg");
        photo.setBinaryDataSizeBytes(2048);
        // The photo belongs to job J1 as an attachment, so it is offered in the form's attachment
        // picker.
        photo.setEntityOwnerID("J1");
        photo.setEntityOwnerType(EntityType.JOB.toString());
        photo.setConfidential(false);
        photo.setArchived(false);
        photo.setCreatedOn(new Date());
        AscoraApp.getDaoSession().getBinaryDataDao().insert(photo);
        // Offline, so picking the photo starts no download.
        shadowOf((ConnectivityManager) AscoraApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = SignedIn.open();
        activity.showCustomForm(true, Collections.singletonList("F1"), AscoraApp.getJobApi().getJob("J1"), null, "Generate", null, false);
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Meter photo") != null);

        RecyclerView answers = content(activity).getView().findViewById(R.id.answer_list);
        ((EditText) answers.getChildAt(0).findViewById(R.id.form_answer_text)).setText("Sam Reid");
        // Cell 2 is the photo question. Its button opens the attachment picker dialog.
        answers.getChildAt(2).findViewById(R.id.form_select_attachments_button).performClick();
        until(() -> picker(activity) != null && picker(activity).getView().findViewById(R.id.checkbox) != null);
        // Ticks the first checkbox in the picker, which belongs to the single photo inserted
        // above.
        picker(activity).getView().findViewById(R.id.checkbox).performClick();
        SignedIn.idle();
        picker(activity).getView().findViewById(R.id.done_btn).performClick();
        save(activity);

        // The photo answer stores the picked attachment's ID, not its file name.
        assertEquals(PHOTO_ID, photoAnswer());
        // Reopens the job to check that the photo is still listed under its attachments after the
        // save.
        activity.showJobDetails("B1", true);
        until(() -> content(activity).getView() != null && content(activity).getView().findViewById(R.id.tab_job_details) != null);
        SignedIn.tab(content(activity).getView(), "Attachments");
        // The attachment row shows "meter" from the name "meter.jpg".
        until(() -> text(content(activity).getView(), "meter") != null);
    }

    @Test
    public void attachmentPickerRebuiltByARotationCloses() {
        jobWithForm();
        AscoraApp.getDaoSession().getCustomFormQuestionDao().insert(question("FQ3", 3, "Meter photo", CustomFormAnswerType.Photo, false));
        MainActivity activity = SignedIn.open();
        activity.showCustomForm(true, Collections.singletonList("F1"), AscoraApp.getJobApi().getJob("J1"), null, "Generate", null, false);
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Meter photo") != null);
        ((RecyclerView) content(activity).getView().findViewById(R.id.answer_list)).getChildAt(2).findViewById(R.id.form_select_attachments_button).performClick();
        until(() -> picker(activity) != null && picker(activity).getView() != null);

        // rebuilt without the cell that listens for the picked attachments, so it closes
        MainActivity rotated = SignedIn.rotate(activity);
        // The rotated activity must hold no fragment with the picker's tag.
        assertNull(picker(rotated));
    }

    @Test
    public void formReturnedToFromAnotherScreenMovesOnToTheNextFormOnce() {
        jobWithForm();
        CustomForm second = new CustomForm("F2");
        second.setName("Exit check");
        second.setArchived(false);
        AscoraApp.getDaoSession().getCustomFormDao().insert(second);
        // A text question for the second form F2. question() always sets F1, so the form ID is
        // changed afterwards.
        CustomFormQuestion clean = question("FQ9", 1, "Area left clean", CustomFormAnswerType.Text, false);
        clean.setCustomFormID("F2");
        AscoraApp.getDaoSession().getCustomFormQuestionDao().insert(clean);
        MainActivity activity = SignedIn.open();
        // Opens the form screen with two forms queued, F1 first and then F2.
        activity.showCustomForm(true, Arrays.asList("F1", "F2"), AscoraApp.getJobApi().getJob("J1"), null, "Generate", null, false);
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Meter read") != null);
        // The job's files to e-mail over the form, then back to it: the form's view is made again.
        activity.showEmailAttachments("J1", EntityType.JOB);
        // Waits until another screen has replaced the form as the content.
        until(() -> !(content(activity) instanceof CompletedFormFragment));
        activity.getSupportFragmentManager().popBackStack();
        // Back to the form. The wait needs the first form's question to be shown again.
        until(() -> content(activity) instanceof CompletedFormFragment && text(content(activity).getView(), "Meter read") != null);

        CompletedFormFragment form = (CompletedFormFragment) content(activity);
        RecyclerView answers = form.getView().findViewById(R.id.answer_list);
        ((EditText) answers.getChildAt(0).findViewById(R.id.form_answer_text)).setText("Sam Reid");
        save(activity);
        // The form's argument list of form IDs shrinks once the first form is saved.
        until(() -> form.getArguments().getStringArrayList("customFormID").size() < 2);
        SignedIn.idle();

        // Saving the first form moves on to the second once; the form screen stays open for it.
        assertEquals(Collections.singletonList("F2"), form.getArguments().getStringArrayList("customFormID"));
        // The same fragment instance stays as the content, so no new form screen was pushed.
        assertSame(form, content(activity));
    }

    /** The attachment list of a job without attachments, rotated: the rebuilt list says it is empty. */
    @Test
    public void attachmentListRebuiltOnRotationShowsItsEmptyText() {
        jobWithForm();
        // A created LoginActivity only hosts the attachment list fragment, so the test needs no
        // MainActivity.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).create();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FormAttachmentListFragment.newInstance("J1", EntityType.JOB.ordinal()), "form attachments").commitNow();

        // Rebuilds the activity, and with it the fragment, the way a rotation does.
        screen.recreate();
        SignedIn.idle();
        // The empty-list view is taken before the activity is destroyed. It is checked afterwards
        // as a plain view object.
        TextView empty = screen.get().getSupportFragmentManager().findFragmentByTag("form attachments").requireView().findViewById(R.id.empty_list_view);
        screen.destroy();

        assertEquals(View.VISIBLE, empty.getVisibility());
        // The expected text is the string resource formatted with the job entity's singular name.
        assertEquals(AscoraApp.getAppContext().getString(R.string.no_attachment_for_job, AscUtils.getSingleName(EntityType.JOB)), empty.getText().toString());
    }

    @Test
    public void endDatePickedForTimeSheetsIsTheOneShownAndStored() {
        // The view model is built alone, for J1, with a new supplies view model.
        FormTimeSheetsViewModel sheets = new FormTimeSheetsViewModel("J1", new FormSuppliesJoinedViewModel());
        CompletedFormAnswer answer = new CompletedFormAnswer("A1");
        // The stored answer holds JSON whose end date is today, written in the completed-form date
        // format.
        answer.setAnswerValue("{\"dates\":{\"endDate\":\"" + AscUtils.COMPLETED_FORM_DATE_FORMAT.format(new Date()) + "\"}}");
        sheets.getAnswer().set(answer);
        // Waits until the view model has finished loading the answer.
        until(() -> !sheets.getShowProgressBar().get());

        // Three days ahead: 3 × 86,400,000 ms is 259,200,000 ms after now.
        Date picked = new Date(System.currentTimeMillis() + 3 * 86_400_000L);
        sheets.getTo().set(picked);

        String pickedText = AscUtils.COMPLETED_FORM_DATE_FORMAT.format(picked);
        // Compared through the same format, so only the parts the format keeps must match.
        assertEquals(pickedText, AscUtils.COMPLETED_FORM_DATE_FORMAT.format(sheets.getTo().get()));
        // Setting the end date rewrites the answer's JSON to hold the picked date.
        assertTrue(answer.getAnswerValue().contains(pickedText));
    }

    /**
     * Taps Save and waits for the save to end (generatingForm goes back to false once the form is
     * stored and its PDF request has ended): a request still in flight refuses every later save.
     */
    private static void save(MainActivity activity) {
        // The view model is read before the tap because the content fragment may change once the
        // save ends.
        CompletedFormViewModel form = ((CompletedFormFragment) content(activity)).viewModel;
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.save_btn, 0);
        until(() -> Boolean.FALSE.equals(form.getGeneratingForm().getValue()));
        // saved() is null when no completed form exists for J1, so a save that stored nothing ends
        // the test here with an exception.
        assertTrue(saved().getCompleted().getTime() > 0);
    }

    private static String photoAnswer() {
        // Returns the value of the first photo answer of the saved form, or null if it has none.
        for (CompletedFormAnswer answer : AscoraApp.getDaoSession().getCompletedFormAnswerDao()._queryCompletedForm_CompletedFormAnswerList(saved().getCompletedFormID())) {
            if (answer.getAnswerType() == CustomFormAnswerType.Photo.toInt()) return answer.getAnswerValue();
        }
        return null;
    }

    private static DialogFragment picker(MainActivity activity) {
        // The picker is found by this fragment tag and cast to a DialogFragment. It is null while
        // no picker is open.
        return (DialogFragment) SignedIn.fragment(activity, "Custom Forms Attachments Fragment");
    }

    private static CompletedForm saved() {
        // Takes the first completed form for J1, or null if there is none. Each test saves at most
        // one form for J1.
        List<CompletedForm> forms = AscoraApp.getCustomFormApi().getCompletedFormsForJob("J1");
        return forms.isEmpty() ? null : forms.get(0);
    }

    /**
     * The booking for SignedIn.USER runs from now for one hour (3,600,000 ms). F1 gets a required
     * text question at order 1 and an optional multiple choice question at order 2.
     */
    static void jobWithForm() {
        DaoSession db = AscoraApp.getDaoSession();
        Customer customer = new Customer("K1");
        customer.setCompanyName("Acme Plumbing");
        customer.setArchived(false);
        db.getCustomerDao().insert(customer);
        Job job = new Job("J1");
        job.setJobNumber("1001");
        job.setStatus(0);
        job.setPricingMethod(0);
        job.setSummary("Gas heater service");
        job.setSiteCustomerID("K1");
        job.setBillingCustomerID("K1");
        job.setAssignedUserID(SignedIn.USER);
        job.setArchived(false);
        job.setFinalised(false);
        job.setIsZeroChargeLabour(false);
        job.setIsZeroChargeSupplies(false);
        db.getJobDao().insert(job);
        Booking booking = new Booking("B1");
        booking.setJobID("J1");
        booking.setAssignedUserID(SignedIn.USER);
        booking.setTime(new Date());
        booking.setEndTime(new Date(System.currentTimeMillis() + 3_600_000L));
        booking.setArchived(false);
        db.getBookingDao().insert(booking);
        CustomForm form = new CustomForm("F1");
        form.setName("Safety check");
        form.setArchived(false);
        db.getCustomFormDao().insert(form);
        db.getCustomFormQuestionDao().insert(question("FQ1", 1, "Gas isolated by", CustomFormAnswerType.Text, true));
        db.getCustomFormQuestionDao().insert(question("FQ2", 2, "Meter read", CustomFormAnswerType.MultipleChoice, false));
    }

    /**
     * Builds a question for F1 that has no comments and offers the options Yes and No. It is not
     * inserted, so callers insert it and may change its form first.
     */
    static CustomFormQuestion question(String id, int order, String name, CustomFormAnswerType type, boolean required) {
        CustomFormQuestion question = new CustomFormQuestion(id);
        question.setCustomFormID("F1");
        question.setDisplayOrder(order);
        question.setName(name);
        question.setAnswerType(type.toInt());
        question.setIsRequired(required);
        question.setHasComments(false);
        question.setOption1("Yes");
        question.setOption2("No");
        question.setArchived(false);
        return question;
    }
}
