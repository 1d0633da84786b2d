/*
 * Shows and edits the summary tab of one quotation: booking notes, checklist, job description, the
 * complete or reopen button, the signature and the pricing totals. updateView reloads the
 * quotation by ID and refreshes every section; onViewCreated, onResume and onSyncFinished each
 * call it. Description edits are debounced through the shared handler: a runnable saves the text
 * one second after the last keystroke or as soon as the field loses focus, and asks for
 * confirmation before clearing it. A shared touch listener blocks several controls while the
 * quotation lacks a valid job type. Totals are summed on a background AsyncTask and written back
 * to the text fields.
 */
package com.selbeto.ascora.quotations.details;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.CheckListSelectionDialog;
import com.selbeto.ascora.ascobjects.DragAndDrop.RecyclerListAdapter;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscCheckListItem;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.components.AscoraNumberPicker;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.jobs.summary.AddPhraseDialog;
import com.selbeto.ascora.jobs.summary.CheckListActionDialog;
import com.selbeto.ascora.jobs.summary.CheckListReorderDialog;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.Booking;
import com.db.entities.CustomField;
import com.db.entities.Quotation;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.User;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.ObservableScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * quotation Summary Fragment
 * Contains all the data for Quotation Summary
 */
public class QuotationSummaryFragment extends AscDetailFragment {

    /**
     * Read from the fragment arguments in onCreate and used as the key for every quotation,
     * checklist, signature and total lookup.
     */
    private String quotationID;
    /**
     * Cached copy reloaded on each updateView. It stays null until the first successful load, so
     * resetConfirmationDialog, onCreateOptionsMenu and confirmationListener all check it before
     * use.
     */
    private Quotation quotation;
    /**
     * Optional. When it is null, updateBookingNotes skips the lookup and hides the notes section.
     */
    private String bookingID;
    private ObservableScrollView scrollView;
    private LinearLayout bookingNotesLayout;
    private EditText bookingNotesField;

    private TextView currencySymbol;
    private Button checklist_action;
    private Button checklist_edit;
    private Button checklist_add_item;
    private Button checklist_add_list;
    private RecyclerView checklistRecycler;

    private EditText jobDescriptionField;
    private Button descriptionAddPhrase;

    private Button markAsComplete;
    private ImageView signatureView;

    private TextView jobLabourTotalLabel;
    private TextView labourCalloutTotalField;

    private TextView jobSuppliesTotalLabel;
    private TextView jobSuppliesTotalField;

    private TextView totalField;
    private TextView totalLabel;

    private View summaryPricingFields;
    private View summaryPricingHeader;
    private View totalAmountContainer;
    private View fixedPriceContainer;
    private AscoraNumberPicker fixedPricePicker;
    private TextView fixedPriceLabel;

    /**
     * Set to true in onViewCreated, resetConfirmationDialog, undoJobDescriptionChanges and the
     * dialog's accept button. Set to false only when non-empty text is saved.
     */
    private boolean confirmedEmptyJobDescription = false;//true when an empty job description needs no confirmation before saving

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. The
     * debounced save is posted and cancelled through this one instance, so a pending save can be
     * replaced.
     */
    private Handler handler = new Handler();

    /**
     * Both IDs are stored in the arguments Bundle so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    static public QuotationSummaryFragment newInstance(String quotationID, String bookingID) {
        QuotationSummaryFragment f = new QuotationSummaryFragment();
        //set any aruments passed to the fragment
        Bundle args = new Bundle();
        args.putString("quotationID", quotationID);
        args.putString("bookingID", bookingID);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty-description flag is re-derived from the stored quotation before the view
        // refreshes, so that clearing an already-empty description never asks for confirmation.
        // It is skipped while no earlier updateView has loaded the quotation.
        resetConfirmationDialog();
        updateView();

    }

    /**
     * Example: a stored description of "" sets the flag to true, so the field can be left empty
     * without a prompt. A stored "Fix roof" sets it to false, so clearing that text asks first.
     */
    private void resetConfirmationDialog() {
        if (quotation != null)
            confirmedEmptyJobDescription = AscUtils.isEmpty(quotation.getQuoteDescription());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quotationID = getArguments().getString("quotationID");
            bookingID = getArguments().getString("bookingID");//optional one
        }
        setHasOptionsMenu(true);

    }

    /**
     * The refresh item is removed in every case. For Stage-classified quotations the sharing,
     * creation and completion items are removed too. If the quotation has not loaded yet when the
     * menu is built, only refresh is removed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.removeItem(R.id.action_refresh);
        if (quotation != null && quotation.getClassification() == Classification.Stage.getValue())
            hideMenus(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void hideMenus(Menu menu) {
        menu.removeItem(R.id.generate_pdf);
        menu.removeItem(R.id.email_job);
        menu.removeItem(R.id.sms_job);
        menu.removeItem(R.id.create_next);
        menu.removeItem(R.id.generate_invoice);
        menu.removeItem(R.id.notes);
        menu.removeItem(R.id.custom_forms);
        menu.removeItem(R.id.create_quotation);
        menu.removeItem(R.id.mark_as_complete);
        menu.removeItem(R.id.could_not_complete_button);
    }

    /**
     * Only looks up views here; listeners are attached in onViewCreated, once these fields are
     * set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view for this fragment
        View v = inflater.inflate(R.layout.fragment_quotation_summary, container, false);
        scrollView = v.findViewById(R.id.scroll_view);
        bookingNotesLayout = v.findViewById(R.id.booking_notes_layout);//visible only if booking notes exists
        bookingNotesField = v.findViewById(R.id.booking_notes);
        currencySymbol = v.findViewById(R.id.currancySymbol);
        checklist_action = v.findViewById(R.id.checklist_action);
        checklist_edit = v.findViewById(R.id.checklist_edit_list);
        checklist_add_item = v.findViewById(R.id.checklist_add_item);
        checklist_add_list = v.findViewById(R.id.checklist_add_from_list);
        checklistRecycler = v.findViewById(R.id.checklist_recycler);
        jobDescriptionField = v.findViewById(R.id.job_description);
        descriptionAddPhrase = v.findViewById(R.id.add_desc_phrase_btn);
        markAsComplete = v.findViewById(R.id.mark_as_complete);
        signatureView = v.findViewById(R.id.signature_view);
        jobLabourTotalLabel = v.findViewById(R.id.labour_total_field_label);
        labourCalloutTotalField = v.findViewById(R.id.labour_total_field);
        jobSuppliesTotalLabel = v.findViewById(R.id.total_supplies_label);
        jobSuppliesTotalField = v.findViewById(R.id.job_supplies_total_field);
        totalField = v.findViewById(R.id.total_field);
        totalLabel = v.findViewById(R.id.total_label);
        summaryPricingFields = v.findViewById(R.id.summary_pricing_fields);
        summaryPricingHeader = v.findViewById(R.id.summary_pricing_header);
        totalAmountContainer = v.findViewById(R.id.total_amount_ex_tax_container);
        fixedPriceContainer = v.findViewById(R.id.fixed_price_container);
        fixedPricePicker = v.findViewById(R.id.fixed_price_picker);
        fixedPriceLabel = v.findViewById(R.id.fixed_price_label);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The four checklist buttons are null-checked here and in setEnableJob, while the other
        // views are used directly.
        if(checklist_action!=null)
        checklist_action.setOnClickListener((button) -> showCheckListActions());
        if(checklist_edit!=null)
        checklist_edit.setOnClickListener((button) -> editCheckListPressed());
        if(checklist_add_item!=null)
        checklist_add_item.setOnClickListener((button) -> addCheckListItemPressed());
        if(checklist_add_list!=null)
        checklist_add_list.setOnClickListener((button) -> addCheckListListItemsPressed());
        checklistRecycler.setHasFixedSize(true);//improving perfomance
        if (getContext() != null) {
            checklistRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // On focus loss, any delayed save is cancelled and the save is posted at once. On focus
        // gain, the current text is recorded so that updateQuotationDescription will not overwrite
        // an edit in progress.
        jobDescriptionField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {//on lose focus
                handler.removeCallbacks(saveJobDescriptionRun);
                handler.post(saveJobDescriptionRun);
            } else {
                quotationDescriptionSnapshot = jobDescriptionField.getText().toString();
            }
        });
        descriptionAddPhrase.setOnClickListener((v) -> {
                    if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                        Toast.makeText(getContext(), getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Inserts the chosen phrase and a space at the cursor. Example: text "abc",
                    // cursor 1, phrase "XY" gives "aXY bc", and the cursor moves to 1+1+2=4, just
                    // after the space. setText also fires jobDescriptionListener when it is
                    // attached, which schedules the debounced save as well as the direct save
                    // below.
                    AddPhraseDialog dialog = AddPhraseDialog.newInstance((entryId -> {
                        String currentDescription = jobDescriptionField.getText().toString();
                        int cusrosPosition = jobDescriptionField.getSelectionStart();
                        String pre = currentDescription.substring(0, cusrosPosition);
                        String post = currentDescription.substring(cusrosPosition);
                        String newDescription = pre + entryId + " " + post;
                        jobDescriptionField.setText(newDescription);
                        jobDescriptionField.setSelection(cusrosPosition + 1 + entryId.length());
                        saveDescription(newDescription);
                    }), EntityType.QUOTATION);
                    if (getAscActivity() != null && !isStateSaved()) {//if fragment state is saved then executing commitAllowingStateLoss is not allowed
                        dialog.show(getAscActivity().getSupportFragmentManager(), "AddPhraseDialog");
                    }
                }
        );
        // Reloads the quotation from the API rather than using the cached field. An incomplete
        // quotation starts the completion chain: sections, then required custom fields, then
        // signature. A completed quotation asks to reopen.
        markAsComplete.setOnClickListener((button -> {
            if (getAscActivity() == null)
                return;
            Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
            if(quotation == null) return;
            // A null completion flag counts as not completed.
            if (quotation.isCompleted() == null || !quotation.isCompleted()) {
                showNotAllSectionsCompleted();
            } else {
                new AlertDialog.Builder(getAscActivity())
                        .setTitle(getString(R.string.confirmation))
                        .setMessage(getString(R.string.are_you_sure_to_reopen,AscoraApp.getTranslationApi().getQuoteSingle()))
                        .setPositiveButton(getString(R.string.ok), ((dialog, which) -> {
                            reopenQuotation();
                        }))
                        .setNeutralButton(getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }

        }));
        // Sets the flag for a description that is empty at start, so leaving it empty never
        // prompts.
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (quotation != null && AscUtils.isEmpty(quotation.getQuoteDescription())) {
            confirmedEmptyJobDescription = true;
        }
        // Order matters. setEnableJob inside updateView calls setDescriptionOnClick, which
        // replaces the description touch listener installed just before.
        getQuotationSignature();
        addConfirmationListenerForQuotation();
        updateView();

    }

    /**
     * First step of the completion chain. For a quotation with sections, open sections trigger a
     * warning dialog before the custom-field step runs.
     */
    private void showNotAllSectionsCompleted() {
        if (getAscActivity() == null)
            return;
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        // A missing or non-section quotation skips the section check entirely.
        if (quotation == null || !quotation.isSection()) {
            showRequiredCustomFields();
            return;
        }

        // "Yes" continues to the custom-field step despite open sections; cancel stops the chain.
        if (AscoraApp.getSectionApi().hasOpenQuotationSections(quotation.getQuotationID())) {
            new AlertDialog.Builder(getAscActivity())
                    .setCancelable(false)
                    .setTitle(getString(R.string.sections_incomplete_header))
                    .setMessage(getString(R.string.sections_incomplete))
                    .setNeutralButton(getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                        dialog.dismiss();
                        showRequiredCustomFields();
                    })
                    .create()
                    .show();
        } else {
            showRequiredCustomFields();
        }
    }

    /**
     * Any required custom field still unfilled opens the form for those fields and ends the chain
     * there. The signature screen opens only when the list is empty.
     */
    private void showRequiredCustomFields() {

        ArrayList<CustomField> misssingCustomFields = AscoraApp.getCustomFieldApi().getRemainingRequiredCustomFields(quotationID, CustomFieldEntityType.Quote, null);
        if (!misssingCustomFields.isEmpty()) {
            if (getContext() != null) {
                AscoraApp.getCustomFieldApi().showCustomFieldsToFillOut(getContext(), misssingCustomFields);
            }
        } else {
            showSignatureFragment();
        }
    }

    /**
     * The activity opens the signature screen, keyed by quotation ID and the QUOTATION entity type
     * ordinal.
     */
    private void showSignatureFragment() {
        if(getAscActivity()!=null) {
            getAscActivity().showSignatureFragment(quotationID, EntityType.QUOTATION.ordinal());
        }

    }

    /**
     * Notes are shown only when the booking is a Booking instance with non-blank notes; every
     * other case hides both views. Hiding does not clear the text left by an earlier call.
     */
    private void updateBookingNotes() {
        boolean anyNotes = false;
        if (bookingID != null) {
            IAscBooking booking = AscoraApp.getBookingApi().getBooking(bookingID);
            if (booking instanceof Booking && !AscUtils.isBlank(((Booking) booking).getBookingNotes())) {
                //booking notes exist
                anyNotes = true;
                bookingNotesField.setText(((Booking) booking).getBookingNotes());
            }
        }
        showBookingNotes(anyNotes);//don't show if notes are empty

    }

    /**
     * All four controls share one listener, so the job-type check and the single-snackbar guard
     * apply to all of them.
     */
    private void addConfirmationListenerForQuotation() {

        fixedPricePicker.setOnTouchListener(confirmationListener);
        descriptionAddPhrase.setOnTouchListener(confirmationListener);
        jobDescriptionField.setOnTouchListener(confirmationListener);
        markAsComplete.setOnTouchListener(confirmationListener);
    }

    /**
     * With no checklists defined, this shows a toast and returns. Otherwise the value chosen in
     * the selection dialog is passed unchanged to createCheckListItemsForQuotation, and the list
     * is rebuilt.
     */
    private void addCheckListListItemsPressed() {

        if (AscoraApp.getCheckListApi().getCheckLists().size() == 0) {
            if (getContext() != null && !isRemoving())
                Toast.makeText(getContext(), "Please create a Checklist on the portal", Toast.LENGTH_LONG).show();
            return;
        }
        if (getFragmentManager() != null) {
            CheckListSelectionDialog.newInstance(displayOrder -> {
                AscoraApp.getCheckListApi().createCheckListItemsForQuotation(quotationID, displayOrder);

                updateCheckListRecycler();

            }, EntityType.QUOTATION).show(getFragmentManager(), "Check List Selection Dialog");
        }
    }

    /**
     * Builds a dialog with one single-line text box. Both the Done button and the keyboard's done
     * action create the item with the text as typed and rebuild the list; no check on the text is
     * made here.
     */
    private void addCheckListItemPressed() {
        if (getContext() == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LinearLayout lytContainer2 = new LinearLayout(getContext());
        lytContainer2.setPadding(20, 0, 20, 0);

        final EditText entry = new EditText(getContext());
        entry.setHint(getString(R.string.checklist_hint));
        entry.setMaxLines(1);
        entry.setInputType(InputType.TYPE_CLASS_TEXT);
        entry.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        lytContainer2.addView(entry);

        builder.setView(lytContainer2);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.enter_checklist_item));
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> {
            KeyboardHelper.hideSoftKeyboard(getContext(), entry);
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            KeyboardHelper.hideSoftKeyboard(getContext(), entry);
            AscoraApp.getCheckListApi().createCheckListItemForQuotation(quotationID, entry.getText().toString());
            updateCheckListRecycler();
        });

        entry.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        KeyboardHelper.hideSoftKeyboard(getContext(), entry);
                        AscoraApp.getCheckListApi().createCheckListItemForQuotation(quotationID, entry.getText().toString());
                        updateCheckListRecycler();
                        return true;
                    }
                    return false;
                }

        );
        // The dialog is shown only while the fragment is not being removed. Focus is requested
        // after show so that the keyboard targets the new box.
        if (!isRemoving()) {
            builder.show();
            entry.requestFocus();
        }
    }

    /**
     * Loads the current items into the reorder dialog. Its callback saves the new order before the
     * list is rebuilt, so the rebuilt list reads the saved order.
     */
    private void editCheckListPressed() {

        List<QuotationCheckListItem> items = AscoraApp.getCheckListApi().getCheckListItemsForQuotation(quotationID);
        CheckListReorderDialog dialog = CheckListReorderDialog.newInstance(items, newOrder -> {
            updateCheckListDisplayOrder(newOrder);
            updateCheckListRecycler();
        }, EntityType.QUOTATION);
        if (getFragmentManager() != null && !isStateSaved()) {
            dialog.show(getFragmentManager(), "ChecklistReorderDialog");
        }
    }

    /**
     * Each action maps to the same handler as its dedicated button, so both paths behave alike.
     */
    private void showCheckListActions() {
        CheckListActionDialog actionsDialog = CheckListActionDialog.newInstance(action -> {
            switch (action) {
                case EditList:
                    editCheckListPressed();
                    break;
                case AddNewCheckListItem:
                    addCheckListItemPressed();
                    break;
                case AddFromCheckList:
                    addCheckListListItemsPressed();
                    break;
            }
        });
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            actionsDialog.show(getFragmentManager(), "Check List Action Dialog");
        }
    }

    private void updateCheckListDisplayOrder(List<? extends IAscCheckListItem> checkListItems) {
        AscoraApp.getCheckListApi().updateToNewOrder(checkListItems);
    }

    private void clearSignatureView() {
        signatureView.setImageDrawable(null);
    }

    /**
     * Marks the quotation not completed and clears the signature image. An empty image is what
     * makes updateView fetch the signature again after a later completion. The activity then
     * refreshes all detail fragments and its top menu.
     */
    private void reopenQuotation() {
        AscoraApp.getQuotationApi().updateQuotationCompleted(quotationID, false);
        clearSignatureView();
        if (getAscActivity() != null) {
            getAscActivity().updateAscDetailsFragments();
            getAscActivity().updateTopMenu();
        }
    }

    /**
     * The requested state is ANDed with "not timesheet-only". Example: enable=true for a
     * timesheet-only user gives false, so the checklist buttons and the phrase button are hidden
     * and the description is disabled. A null user makes every permission false.
     */
    private void setEnableJob(Boolean enable) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canAndroidSignOffJobs = (user != null && !user.getTimesheetOnly());
        enable = enable && canAndroidSignOffJobs;
        boolean canModifyChecklists = (user != null && user.canModifyChecklists());
        boolean canEditDescription = (user != null && user.canEditJobDescription());

        if (checklist_action != null)
            checklist_action.setVisibility((enable && canModifyChecklists) ? View.VISIBLE : View.GONE);
        if (checklist_edit != null)
            checklist_edit.setVisibility((enable && canModifyChecklists) ? View.VISIBLE : View.GONE);
        if (checklist_add_item != null)
            checklist_add_item.setVisibility((enable && canModifyChecklists) ? View.VISIBLE : View.GONE);
        if (checklist_add_list != null)
            checklist_add_list.setVisibility((enable && canModifyChecklists) ? View.VISIBLE : View.GONE);

        descriptionAddPhrase.setVisibility(enable && canEditDescription ? View.VISIBLE : View.GONE);
        jobDescriptionField.setEnabled(enable);
        // Replaces the description's touch listener on every refresh, according to the edit
        // permission.
        setDescriptionOnClick(canEditDescription);
    }

    /**
     * With permission, the field shares the job-type check. Without it, focus is cleared and
     * touches are consumed, with a snackbar shown on ACTION_DOWN. The user is checked again at
     * touch time, so a granted permission lets the touch through.
     */
    private void setDescriptionOnClick(boolean canEditDescription) {
        if (canEditDescription) {
            jobDescriptionField.setOnTouchListener(confirmationListener);
        } else {
            if (jobDescriptionField.hasFocus()) {
                jobDescriptionField.clearFocus();
            }
            jobDescriptionField.setOnTouchListener((v, event) -> {
                User u = AscoraApp.getUserApi().getCurrentUser();
                if ((u == null || !u.canEditJobDescription()) && getView() != null) {
                    //Permision error
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SnackHelper.Companion.say(getView(), R.string.edit_description_permision);
                    }
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * The saving runnable calls this from a worker thread, so the write is posted to the UI
     * thread. Clearing the snapshot lets the next updateView overwrite the field from the stored
     * quotation.
     */
    private void saveDescription(String quotationDescription) {
        if (getActivity() == null)
//            java.lang.RuntimeException: Can't create handler inside thread that has not called Looper.prepare()
            return;
        getActivity().runOnUiThread(() -> {
            AscoraApp.getQuotationApi().updateQuoteDescription(quotationID, quotationDescription);
            quotationDescriptionSnapshot = null;
        });
    }

    /**
     * Restores the text from the cached quotation and sets the flag if that text is empty. setText
     * fires jobDescriptionListener, which schedules a save of the restored text.
     */
    private void undoJobDescriptionChanges() {
        //Quotation job description should be changed on UI thread
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            if (AscUtils.isEmpty(quotation.getQuoteDescription()))
                confirmedEmptyJobDescription = true;
            jobDescriptionField.setText(quotation.getQuoteDescription());

        });
    }

    /**
     * Runs on the handler, then moves to a new thread. Non-empty text resets the flag and is
     * saved. Empty text is saved only if the flag is set. Otherwise a dialog on the UI thread asks
     * first: accepting saves the empty text and sets the flag, and undo restores the stored text.
     */
    private Runnable saveJobDescriptionRun = new Runnable() {
        public void run() {
            new Thread(() -> {
                if (jobDescriptionField != null) {
                    if (!AscUtils.isEmpty(jobDescriptionField.getText().toString()) || confirmedEmptyJobDescription) {
                        if (!AscUtils.isEmpty(jobDescriptionField.getText().toString())) {
                            confirmedEmptyJobDescription = false;
                        }
                        saveDescription(jobDescriptionField.getText().toString());
                        LogAsc.d("SAVE JOB DESCRIPTION " + jobDescriptionField.getText().toString());
                    } else {
                        if (getAscActivity() != null) {
                            //showing confirmed dialog
                            getAscActivity().runOnUiThread(() -> {
                                new AlertDialog.Builder(getAscActivity())
                                        .setCancelable(false)
                                        .setTitle(getAscActivity().getString(R.string.clear_job_description, AscoraApp.getTranslationApi().getQuoteSingle()))
                                        .setMessage(getAscActivity().getString(R.string.are_you_sure_you_want_to_clear_job_description, AscoraApp.getTranslationApi().getQuoteSingle()))
                                        .setPositiveButton(getString(R.string.accept), (dialog, which) -> {
                                            saveDescription(jobDescriptionField.getText().toString());
                                            confirmedEmptyJobDescription = true;
                                            LogAsc.d("SAVE JOB DESCRIPTION " + jobDescriptionField.getText().toString());
                                        })
                                        .setNeutralButton(getString(R.string.undo), ((dialog, which) -> {
                                            undoJobDescriptionChanges();
                                            dialog.dismiss();
                                        }))
                                        .show();
                            });
                        }
                    }
                }
            }).start();

        }
    };

    /**
     * Every edit cancels the pending save and restarts a one-second timer. Example: five
     * characters typed within one second produce a single save, one second after the last
     * character.
     */
    private TextWatcher jobDescriptionListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //do commit with delay
            handler.removeCallbacks(saveJobDescriptionRun);
            handler.postDelayed(saveJobDescriptionRun, 1000);
        }
    };

    /**
     * The flag is re-derived before the refresh because a sync may have changed the stored
     * description.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        resetConfirmationDialog();
        updateView();
    }

    /**
     * Reloads the quotation, then refreshes in turn the button label and visibility, the edit
     * permissions, the signature, the tax labels, pricing visibility, the fixed price, totals,
     * description, booking notes and checklist.
     */
    @Override
    public void updateView() {

        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean showPricing = user != null && user.allowToViewPricing();
        quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        // A missing quotation leaves the whole view as it was.
        if (quotation == null)
            return;
        setCursorAtTheEnd();

        if (quotation.getIsCompleted()) {
            markAsComplete.setText(getString(R.string.Reopen,AscoraApp.getTranslationApi().getQuoteSingle()));
        } else {
            markAsComplete.setText(getString(R.string.mark_as_completed));
        }

        // Editing is disabled when the quotation is completed or the user is timesheet-only; in
        // the latter case the complete button is also hidden.
        boolean isSignOffOnly = quotation.getIsCompleted();

        if(user!=null && user.getTimesheetOnly()){
            markAsComplete.setVisibility(View.GONE);
            isSignOffOnly = true;
        }else {
            markAsComplete.setVisibility(View.VISIBLE);
        }
        setEnableJob(!isSignOffOnly);
        // Fetches the signature only for a completed quotation whose image is empty, for example
        // after reopenQuotation cleared it.
        if (quotation.getIsCompleted() && isSignatureEmpty()) {
            getQuotationSignature();
        }
        // This one flag picks the label set, the total shown in the fixed-price picker and the tax
        // basis for the background totals.
        Boolean isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        if (isTaxIncluded)
        {
            jobSuppliesTotalLabel.setText(getString(R.string.total_supplies_inc_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
            jobLabourTotalLabel.setText(getString(R.string.total_labour_inc_tax));
            totalLabel.setText(R.string.total_inc_tax);
        }
        else
        {
            jobSuppliesTotalLabel.setText(getString(R.string.total_supplies_ex_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
            jobLabourTotalLabel.setText(getString(R.string.total_labour_ex_tax));
            totalLabel.setText(getString(R.string.total_ex_tax));
        }

        summaryPricingFields.setVisibility(showPricing ? View.VISIBLE : View.GONE);
        summaryPricingHeader.setVisibility(showPricing ? View.VISIBLE : View.GONE);
        fixedPriceContainer.setVisibility(quotation.isFixedPrice() ? View.VISIBLE : View.GONE);
        totalAmountContainer.setVisibility(quotation.isFixedPrice() ? View.GONE : View.VISIBLE);
        // The listener is detached while the value is set so that loading does not write back.
        // Later picker changes are formatted to six decimal places and saved as the quotation
        // totals.
        if (quotation.isFixedPrice()) {
            fixedPricePicker.setOnDataChangeListener(null);
            fixedPricePicker.setValue(isTaxIncluded ? quotation.getTotalAmountIncTaxFormatted() : quotation.getTotalAmountExTaxFormatted());
            fixedPricePicker.setOnDataChangeListener(value -> AscoraApp.getQuotationApi().updateQuotationTotals(quotationID, AscCalc.FMT_6_DEC_PLACE.format(value)));
        }
        // Starts a background task; the total fields update when it finishes, not before this
        // method returns.
        countTotalPrice(isTaxIncluded);
        fixedPriceLabel.setText(isTaxIncluded ? R.string.fixed_price_inc_tax : R.string.fixed_price_ex_tax);
        currencySymbol.setText(AscoraApp.getCompanyApi().getCompanyCurrencySymbol());
        updateQuotationDescription();
        updateBookingNotes();
        updateCheckListRecycler();

        // Stage-classified quotations hide the extra layout. getView is assumed non-null here.
        if (quotation != null && quotation.getClassification() == Classification.Stage.getValue()) {
            getView().findViewById(R.id.otherLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Text held when the description gained focus; null when no unsaved edit is pending.
     */
    private String quotationDescriptionSnapshot;

    /**
     * Overwrites the field only if no snapshot exists or the text still equals the snapshot.
     * Example: snapshot "abc" and field "abcd" keep the user's typing; field "abc" takes the
     * stored value.
     */
    private void updateQuotationDescription() {
        if (quotationDescriptionSnapshot == null) {
            setQuotationDescription();
        } else if (AscUtils.equals(quotationDescriptionSnapshot, jobDescriptionField.getText())) {
            setQuotationDescription();
        }
    }

    /**
     * The watcher is removed around setText so that loading stored text does not schedule a save.
     * Adding it back is also how it gets attached the first time.
     */
    private void setQuotationDescription() {
        jobDescriptionField.removeTextChangedListener(jobDescriptionListener);
        jobDescriptionField.setText(quotation == null ? "" : quotation.getQuoteDescription());
        jobDescriptionField.addTextChangedListener(jobDescriptionListener);
    }

    /**
     * A new adapter is built from the stored items on every call, so the list always reflects the
     * latest inserts and reorders.
     */
    private void updateCheckListRecycler() {
        List<QuotationCheckListItem> checkListItems = AscoraApp.getCheckListApi().getCheckListItemsForQuotation(quotationID);
        checklistRecycler.setAdapter(new RecyclerListAdapter(null, checkListItems, false));
        checklistRecycler.getAdapter().notifyDataSetChanged();
    }

    @Override
    public String getTabFragmentName() {
        return AscoraApp.getAppContext().getString(R.string.summary);
    }

    private void setCursorAtTheEnd() {
        jobDescriptionField.setSelection(jobDescriptionField.getText().length());
    }

    @Override
    public Object getScrollElement() {
        return scrollView;
    }

    /**
     * The full bitmap goes into the signature view; the thumbnail is unused and errors leave the
     * view unchanged.
     */
    private void getQuotationSignature() {
        AscoraApp.getAttachmentApi().getSignature(
                quotationID, EntityType.QUOTATION.ordinal(),
                new AttachmentApi.GetAttachmentListener() {
                    @Override
                    public void onPreLoaded() {

                    }

                    @Override
                    public void onSuccess(Bitmap bitmap, Bitmap thumbnail) {
                        signatureView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String err) {

                    }
                });
    }

    /**
     * Each call starts its own task on the thread pool; results are applied in the order the tasks
     * finish.
     */
    private void countTotalPrice(Boolean isTaxIncluded) {
        new CountingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, quotationID, isTaxIncluded);
    }

    /**
     * Holds the formatted strings between doInBackground and onPostExecute; the fields are written
     * on the worker thread and read on the UI thread.
     */
    private class CountingTask extends AsyncTask<Object, Void, Void> {
        private String labourAndCalloutTotal;
        private String quotationID;
        private String suppliesTotal;
        private String totalValue;
        private Boolean isTaxIncluded;

        @Override
        protected Void doInBackground(Object... params) {
            quotationID = (String) params[0];
            isTaxIncluded = (Boolean) params[1];

            AscDecimal labourTotal = new AscDecimal(
                    AscoraApp.getQuotationLabourApi().getTotalQuotationLabour(quotationID, isTaxIncluded)
            );
            AscDecimal calloutTotal = new AscDecimal(
                    AscoraApp.getQuotationCalloutFeeApi().getTotalQuotationCalloutFee(quotationID, isTaxIncluded)
            );


            AscDecimal supplyTotal = new AscDecimal(
                    AscoraApp.getSupplyApi().getTotalQuotationSupply(quotationID, isTaxIncluded)
            );

            BigDecimal labourCalloutTotal = labourTotal.add(calloutTotal);

            labourAndCalloutTotal = AscCalc.toDisplayCurrancy(labourCalloutTotal);

            suppliesTotal = AscCalc.toDisplayCurrancy(supplyTotal);

            BigDecimal total = labourCalloutTotal.add(supplyTotal);

            this.totalValue = AscCalc.toDisplayCurrancy(total);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            labourCalloutTotalField.setText(labourAndCalloutTotal);
            jobSuppliesTotalField.setText(suppliesTotal);
            totalField.setText(totalValue);
        }
    }

    /**
     * An empty image view means no signature has been loaded or it was cleared on reopen.
     */
    private boolean isSignatureEmpty() {
        return signatureView.getDrawable() == null;
    }


    /**
     * Stops repeated touches from stacking snackbars; snackCallback resets it when the snackbar is
     * dismissed.
     */
    private boolean showingConfirmation = false;
    /**
     * Returning true consumes the touch, blocking the control, when the job type is invalid or the
     * quotation has not loaded. The snackbar is shown only when none is already showing.
     */
    private View.OnTouchListener confirmationListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean isJobTypeValid = quotation != null ? AscoraApp.getJobTypeApi().hasValidJobType(quotation) : false;
            if (!isJobTypeValid) {
                synchronized (this) {
                    if (!showingConfirmation) {//double dialog suppresing
                        showingConfirmation = true;
                        Snackbar snackbar = SnackHelper.Companion.say(getView(), "Please add " + AscoraApp.getTranslationApi().getJobTypeTitle());
                        if (snackbar != null) {
                            snackbar.addCallback(snackCallback);
                        }
                    }
                }
            }
            return !isJobTypeValid;//interrupt propogation of view if jobtype is invalid
        }
    };

    /**
     * Clears showingConfirmation so that the next blocked touch can show the snackbar again.
     */
    private BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            synchronized (this) {
                showingConfirmation = false;
            }
        }
    };

    /**
     * Toggles both the container and the field so that no empty box remains when there are no
     * notes.
     */
    private void showBookingNotes(boolean show) {
        bookingNotesLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        bookingNotesField.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
