/*
 * Shows one job's summary and drives its completion flows. The job is reloaded through the job
 * API, and the screen shows the description, work undertaken, signed-off-by, booking and site
 * notes, a checklist, tax-aware price totals and the stored signature. Edits to the three text
 * fields are debounced on a Handler and written back through the job API. A focus snapshot stops a
 * refresh from overwriting text the user is still typing. "Mark as complete" chains checklist,
 * reattendance, section, required-form and required-custom-field checks before the signature
 * screen. "Could not complete" chains reason selection and required forms before the job is marked
 * incomplete. updateView rebuilds the screen on view creation, on resume and after a sync.
 */
package com.selbeto.ascora.jobs.summary;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.AscRunnable;
import com.selbeto.ascora.ascobjects.CheckListSelectionDialog;
import com.selbeto.ascora.ascobjects.DragAndDrop.RecyclerListAdapter;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscCheckListItem;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.RequiredFormType;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.components.AscoraNumberPicker;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.Booking;
import com.db.entities.CustomField;
import com.db.entities.CustomForm;
import com.db.entities.Customer;
import com.db.entities.Job;
import com.db.entities.JobCheckListItem;
import com.db.entities.RescheduleReasons;
import com.db.entities.User;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.ObservableScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hilt injects jobRequiresRepairUseCase through the generated Hilt_SummaryFragment base, so the
 * field is only usable after the fragment is attached.
 */
@AndroidEntryPoint
public class SummaryFragment extends Hilt_SummaryFragment {

	/**
	 * The three editable job fields each get a TextWatcher that is removed and re-added around
	 * programmatic setText calls, so only user typing schedules a save.
	 */
	private EditText jobUndertakenField, signedOffByField,
			jobDescriptionField, bookingNotesField, siteNotes;

	private LinearLayout bookingNotesLayout;
	private Job job;
	/**
	 * When true, saving an empty work-undertaken value skips the "clear" confirmation. It is
	 * recomputed from the stored job on resume and after sync, so it starts true whenever the
	 * saved value is already empty.
	 */
	private boolean confirmedEmptyJobUndertaken = false;
	/**
	 * Same rule as confirmedEmptyJobUndertaken, applied to the job description field.
	 */
	private boolean confirmedEmptyJobDescription = false;
	private TextView totalField, jobLabourTotalLabel, labourCallOutTotalField,
			totalLabel, jobSuppliesTotalField, jobSuppliesTotalLabel, currencySymbol;

	private View fixedPriceContainer, totalAmountContainer, summaryPricingFields, summaryPricingHeader;
	private TextView fixedPriceLabel;
	private AscoraNumberPicker fixedPricePicker;

	private TextView jobDescriptionLabel, workUndertakenLabel;
	private Button checklist_action, checklist_edit, checklist_add_item, checklist_add_list, couldNotComplete, descriptionAddPhrase, undertakenAddPhrase, markAsComplete;
	private RecyclerView checklistRecycler;

	/**
	 * Each snapshot holds the field text captured when the field gained focus and is nulled after
	 * a save. While non-null, updateView replaces the field text only if the user has not changed
	 * it since focusing.
	 */
	private String jobDescriptionSnapshot, workUnderTakenSnapshot;

	/**
	 * Debounced save runnables are posted to and removed from this handler. removeCallbacks needs
	 * the same runnable instance, which is why the runnables are fields.
	 */
	private Handler handler = new Handler();
	/**
	 * Guards against stacking several job-type snackbars while one is on screen. snackCallback
	 * resets it when the snackbar is dismissed.
	 */
	private boolean showingConfirmation = false;
	/**
	 * Debounce delay in milliseconds for postDelayed: a save fires 750 ms after the last
	 * keystroke.
	 */
	private final int TIMER_DELAY = 750;

	/**
	 * Blocks interaction with editing controls until the job has a valid job type. Returning true
	 * consumes the touch, so the view neither gains focus nor receives a click.
	 */
	private android.view.View.OnTouchListener confirmationListener = new android.view.View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// With no job loaded yet, valid stays false and every touch is blocked.
			boolean valid = false;

			if (job != null) {
				valid = AscoraApp.getJobTypeApi().hasValidJobType(job);
			}

			// Clearing focus also triggers the fields' focus listeners, which flush any pending
			// save.
			if (!valid) {
				view.clearFocus();
				synchronized (this) {
					if (!showingConfirmation) {
						showingConfirmation = true;
						Snackbar snackbar = SnackHelper.Companion.say(SummaryFragment.this.getView(), "Please add " + AscoraApp.getTranslationApi().getJobTypeTitle());
						if (snackbar != null)
							snackbar.addCallback(snackCallback);
					}
				}
			}

			// True consumes the touch when the job type is invalid, and false lets a valid touch
			// through to the view.
			return !valid;
		}
	};

	/**
	 * Re-enables the job-type snackbar once the current one goes away, whatever the dismissal
	 * reason.
	 */
	private BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
		@Override
		public void onDismissed(Snackbar transientBottomBar, int event) {
			synchronized (this) {
				showingConfirmation = false;
			}
		}
	};

	private ObservableScrollView scrollView;

	private ImageView signatureView;

	/**
	 * Computes the labour, callout, supply and grand totals off the main thread, then writes the
	 * formatted strings to the price views in onPostExecute.
	 */
	private class CountingTask extends AsyncTask<Object, Void, Void> {

		String jobID;
		boolean isTaxIncluded;

		String jobTotalValue;
		String jobSuppliesTotal;
		String jobLabourAndCalloutTotal;

		@Override
		protected Void doInBackground(Object... params) {

			// Parameters must arrive in this order, a String job ID and then a Boolean tax flag,
			// as passed by countTotalPrice. Any other order fails the casts.
			jobID = (String) params[0];
			isTaxIncluded = (Boolean) params[1];

			AscDecimal jobLabourTotal = new AscDecimal(
					AscoraApp.getJobLabourApi().getTotalJobLabour(jobID, isTaxIncluded));

			AscDecimal calloutFeeTotal = new AscDecimal(AscoraApp.getJobCalloutFeeApi()
					.getTotalJobCalloutFee(jobID, isTaxIncluded));

			AscDecimal jobSuppliesTotal = new AscDecimal(AscoraApp.getJobSupplyApi().getTotalJobSupply(
					jobID, isTaxIncluded));

			// Labour and callout are combined into one displayed figure. For example, labour
			// 100.00 plus callout 20.00 shows 120.00, and adding supplies of 30.00 gives a total
			// of 150.00.
			BigDecimal jobLabourAndCalloutTotalNum = jobLabourTotal
					.add(calloutFeeTotal);
			jobLabourAndCalloutTotal = AscCalc
					.toDisplayCurrancy(jobLabourAndCalloutTotalNum);
			this.jobSuppliesTotal = AscCalc.toDisplayCurrancy(jobSuppliesTotal);

			// The grand total is the labour-plus-callout sum plus the supply total, computed
			// before formatting so no rounding of display strings is involved.
			BigDecimal total = jobLabourAndCalloutTotalNum.add(jobSuppliesTotal);

			jobTotalValue = AscCalc.toDisplayCurrancy(total);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			labourCallOutTotalField.setText(jobLabourAndCalloutTotal);
			jobSuppliesTotalField.setText(jobSuppliesTotal);
			totalField.setText(jobTotalValue);
		}

	}

	/**
	 * Both IDs are read from the fragment arguments in onCreate. bookingID may be null, in which
	 * case the booking notes are hidden.
	 */
	private String jobID, bookingID;

	/**
	 * Holds the latest work-undertaken text set by the watcher and saves it on a worker thread.
	 * Empty text with no prior confirmation opens a dialog on the UI thread instead. Accept saves
	 * the empty value and marks it confirmed, and Undo restores the stored value.
	 */
	private AscRunnable saveJobUndertakenRun = new AscRunnable() {

		private String message;

		@Override
		public String getField() {
			return message;
		}

		@Override
		public void setField(Object message) {
			this.message = (String) message;
		}

		@SuppressLint("StringFormatInvalid")
		@Override
		public void run() {
			new Thread(() -> {
                // message stays null until the watcher has set it, so a focus-loss flush before
                // any typing saves nothing.
                if (getField() != null) {
                    if (AscUtils.isEmpty(getField()) && !confirmedEmptyJobUndertaken) {
                        // The dialog must be built on the UI thread, hence runOnUiThread. If the
                        // activity is gone, the empty value is neither saved nor confirmed.
                        if (getAscActivity() != null)
                            getAscActivity().runOnUiThread(() -> new AlertDialog.Builder(getAscActivity())
                                    .setCancelable(false)
                                    .setTitle(getAscActivity().getString(R.string.clear_work_undertaken, AscoraApp.getTranslationApi().getWorkUndertaken()))
                                    .setMessage(getAscActivity().getString(R.string.are_you_sure_you_want_to_clear_work_undertaken, AscoraApp.getTranslationApi().getWorkUndertaken()))
                                    .setPositiveButton(getString(R.string.accept), (dialog, which) -> {
                                        saveJobUndertaken(getField());
                                        // After the user accepts, further empty saves go straight
                                        // through without asking again until text is typed back
                                        // in.
                                        confirmedEmptyJobUndertaken = true;
                                        LogAsc.d("SAVE JOB UNDERTAKEN " + getField());
                                    }).setNeutralButton(getString(R.string.undo), (dialog, id) -> {
                                        undoJobUndertakenChanges();
                                        dialog.dismiss();
                                    }).show());
                    } else {
                        // Typing any non-empty text re-arms the confirmation, so clearing the
                        // field later prompts again. For example, "" then "x" then "" prompts
                        // twice.
                        if (!AscUtils.isEmpty(getField()))
                            confirmedEmptyJobUndertaken = false;
                        saveJobUndertaken(getField());
                        LogAsc.d("SAVE JOB UNDERTAKEN " + getField());
                    }
                }
            }).start();
		}
	};

	/**
	 * The description counterpart of saveJobUndertakenRun, with the same confirm-on-empty, accept
	 * and undo rules but using confirmedEmptyJobDescription and the description save and undo
	 * methods.
	 */
	@SuppressLint("StringFormatInvalid")
	private AscRunnable saveJobDescriptionRun = new AscRunnable() {

		private String message;

		@Override
		public String getField() {
			return message;
		}

		@Override
		public void setField(Object message) {
			this.message = (String) message;
		}

		@Override
		public void run() {
			new Thread(() -> {
                if (getField() != null) {
                    // Only an empty value not yet confirmed needs the dialog. Non-empty values, or
                    // an empty value already accepted, are saved directly.
                    if (AscUtils.isEmpty(getField()) && !confirmedEmptyJobDescription) {
                        if (getAscActivity() != null)
                            getAscActivity().runOnUiThread(() -> new AlertDialog.Builder(getAscActivity())
                                    .setCancelable(false)
                                    .setTitle(getAscActivity().getString(
                                            R.string.clear_job_description, AscoraApp.getTranslationApi().getJobSingle()))
                                    .setMessage(
                                            getAscActivity().getString(R.string.are_you_sure_you_want_to_clear_job_description, AscoraApp.getTranslationApi().getJobSingle()))
                                    .setPositiveButton(getString(R.string.accept), (dialog, which) -> {
                                        saveJobDescription(getField());
                                        confirmedEmptyJobDescription = true;
                                        LogAsc.d("SAVE JOB DESCRIPTION " + getField());
                                    }).setNeutralButton(getString(R.string.undo), (dialog, id) -> {
                                        undoJobDescriptionChanges();
                                        dialog.dismiss();
                                    }).show());
                    } else {
                        // Non-empty text clears the confirmation flag so that a later clear is
                        // confirmed again.
                        if (!AscUtils.isEmpty(getField()))
                            confirmedEmptyJobDescription = false;
                        saveJobDescription(getField());
                        LogAsc.d("SAVE JOB DESCRIPTION " + getField());
                    }
                }
            }).start();
		}
	};

	/**
	 * Unlike the other two save runnables, this one reads the field text at run time rather than a
	 * value captured by the watcher. It calls saveSignedOffBy directly on the worker thread.
	 */
	private Runnable saveSignedOffByRun = () -> new Thread(() -> {
        if (getSignedOffByField() != null) {
            saveSignedOffBy(getSignedOffByField().getText().toString());
            LogAsc.d("SAVE SIGNED OFF BY " + getSignedOffByField().getText().toString());
        }
    }).start();

	/**
	 * Restarting the delayed runnable on every edit debounces saves. For example, typing "abc"
	 * quickly cancels the first two posts and saves "abc" once, 750 ms after the last key.
	 */
	private TextWatcher jobDescriptionListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removing before re-posting keeps at most one pending description save, carrying only
			// the newest text.
			handler.removeCallbacks(saveJobDescriptionRun);
			saveJobDescriptionRun.setField(s.toString());
			handler.postDelayed(saveJobDescriptionRun, TIMER_DELAY);
		}
	};

	private TextWatcher jobUndertakenListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same debounce as the description watcher: one pending save, always with the most
			// recent text.
			handler.removeCallbacks(saveJobUndertakenRun);
			saveJobUndertakenRun.setField(s.toString());
			handler.postDelayed(saveJobUndertakenRun, TIMER_DELAY);
		}
	};

	private TextWatcher signedOffByListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// No text is stored here because saveSignedOffByRun reads the field itself when it
			// runs.
			handler.removeCallbacks(saveSignedOffByRun);
			handler.postDelayed(saveSignedOffByRun, TIMER_DELAY);
		}
	};

    /**
     * Passed to showCustomForm after completion forms are filled, so the completion flow continues
     * with the required custom fields.
     */
    private OnCompleteListener requiredCustomFieldsListener = () -> showRequiredCustomFields();

	/**
	 * Reads selectedReason when it fires rather than when it is created, so showRequiredForms must
	 * set selectedReason before the forms screen opens.
	 */
	private OnCompleteListener markAsIncompleteListener = () -> markAsInComplete(this.selectedReason);

	@Inject
	JobRequiresRepairUseCase jobRequiresRepairUseCase;

	/**
	 * The could-not-complete reason chosen before required forms are shown, kept so that
	 * markAsIncompleteListener can use it later.
	 */
	private RescheduleReasons selectedReason;

	/**
	 * Both IDs travel in the arguments Bundle, so they are restored with the fragment and read
	 * back in onCreate.
	 */
	public static SummaryFragment newInstance(String jobID, String bookingID) {
		SummaryFragment fragment = new SummaryFragment();
		Bundle args = new Bundle();
		args.putString("jobID", jobID);
		args.putString("bookingID", bookingID);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Flags are reset from the job loaded by the previous updateView, and updateView then reloads
	 * it. The menu is invalidated so onCreateOptionsMenu can apply the stage rules again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		resetConfirmationDialog();
		if (getAscActivity() != null)
			getAscActivity().invalidateOptionsMenu();
		updateView();
	}

	/**
	 * Makes each flag equal to whether the stored value is already empty, so clearing a field that
	 * was saved empty does not prompt. Before the first load job is null and nothing changes.
	 */
	private void resetConfirmationDialog() {
		if (job == null)
			return;
		confirmedEmptyJobUndertaken = AscUtils.isEmpty(job.getWorkUnderTaken());
		confirmedEmptyJobDescription = AscUtils.isEmpty(job.getJobDescription());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			jobID = getArguments().getString("jobID");
			bookingID = getArguments().getString("bookingID");
		}

		setHasOptionsMenu(true);
	}

	/**
	 * The refresh action is always removed. Stage-classified jobs also lose the job actions in
	 * hideMenus. While job is still null, only refresh is removed.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.removeItem(R.id.action_refresh);

		if(job != null) {
			if(job.getClassification() == Classification.Stage.getValue())
				hideMenus(menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Removes every job-level action from the menu. removeItem ignores IDs that are not in the
	 * menu.
	 */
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
	 * Only binds views here. Click and focus listeners are attached in onViewCreated, and text
	 * watchers are added by the set*Field methods during updateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_summary, container, false);

		jobDescriptionLabel = (TextView) v.findViewById(R.id.job_description_label);
		workUndertakenLabel = (TextView) v.findViewById(R.id.work_undertaken_label);

		bookingNotesLayout = (LinearLayout) v
				.findViewById(R.id.booking_notes_layout);
		bookingNotesField = (EditText) v.findViewById(R.id.booking_notes);

		scrollView = v.findViewById(R.id.scroll_view);

		currencySymbol = v.findViewById(R.id.currancySymbol);

		checklist_action = v.findViewById(R.id.checklist_action);
		checklist_edit = v.findViewById(R.id.checklist_edit_list);
		checklist_add_item = v.findViewById(R.id.checklist_add_item);
		checklist_add_list = v.findViewById(R.id.checklist_add_from_list);
		checklistRecycler = v.findViewById(R.id.checklist_recycler);

		couldNotComplete = (Button) v.findViewById(R.id.could_not_complete_button);

		jobUndertakenField = (EditText) v.findViewById(R.id.job_undertaken);
		jobDescriptionField = (EditText) v.findViewById(R.id.job_description);
		signedOffByField = (EditText) v.findViewById(R.id.signed_off_text);

		descriptionAddPhrase = (Button) v.findViewById(R.id.add_desc_phrase_btn);
		undertakenAddPhrase = (Button) v.findViewById(R.id.add_undertaken_phrase_btn);
		markAsComplete = (Button) v.findViewById(R.id.mark_as_complete);

		signatureView = (ImageView) v.findViewById(R.id.signature_view);

		jobLabourTotalLabel = (TextView) v
				.findViewById(R.id.labour_total_field_label);
		labourCallOutTotalField = (TextView) v
				.findViewById(R.id.labour_total_field);


		jobSuppliesTotalLabel = (TextView) v
				.findViewById(R.id.total_supplies_label);
		jobSuppliesTotalField = (TextView) v
				.findViewById(R.id.job_supplies_total_field);

		totalField = (TextView) v.findViewById(R.id.total_field);
		totalLabel = (TextView) v.findViewById(R.id.total_label);

		summaryPricingFields = v.findViewById(R.id.summary_pricing_fields);
		summaryPricingHeader = v.findViewById(R.id.summary_pricing_header);
		totalAmountContainer = v.findViewById(R.id.total_amount_ex_tax_container);
		fixedPriceContainer = v.findViewById(R.id.fixed_price_container);
		fixedPricePicker = v.findViewById(R.id.fixed_price_picker);
		fixedPriceLabel = v.findViewById(R.id.fixed_price_label);

		siteNotes = (EditText) v
				.findViewById(R.id.site_customer_notes);

		// The touch guards are installed before any data loads, so the controls are blocked until
		// the job type is known to be valid.
		addConfirmationListenerForJob();

		return v;
	}

	/**
	 * Every listed control shares confirmationListener. setEnableJob later replaces the
	 * description field's listener according to the user's edit permission.
	 */
	private void addConfirmationListenerForJob() {
	    fixedPricePicker.setOnTouchListener(confirmationListener);
		descriptionAddPhrase.setOnTouchListener(confirmationListener);
		undertakenAddPhrase.setOnTouchListener(confirmationListener);
		jobDescriptionField.setOnTouchListener(confirmationListener);
		jobUndertakenField.setOnTouchListener(confirmationListener);
		signedOffByField.setOnTouchListener(confirmationListener);
		markAsComplete.setOnTouchListener(confirmationListener);
		couldNotComplete.setOnTouchListener(confirmationListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The checklist buttons may be missing from the layout, hence the null checks, whereas the
		// recycler is used without one.
		if(checklist_action != null)
			checklist_action.setOnClickListener(v -> showCheckListActions());

		if (checklist_edit != null)
			checklist_edit.setOnClickListener(v -> editCheckListPressed());

		if (checklist_add_item != null)
			checklist_add_item.setOnClickListener(v -> addCheckListItemPressed());

		if (checklist_add_list != null)
			checklist_add_list.setOnClickListener(v -> addCheckListListItemsPressed());

		checklistRecycler.setHasFixedSize(true);
		if (getContext() != null)
			checklistRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


		couldNotComplete.setOnClickListener(v -> showCNCDialog());

		// Losing focus flushes the pending debounced save at once instead of waiting 750 ms.
		// Gaining focus records the snapshot that protects in-progress text from refreshes.
		getJobUndertakenField().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                handler.removeCallbacks(saveJobUndertakenRun);
                handler.post(saveJobUndertakenRun);
            } else
                workUnderTakenSnapshot = getJobUndertakenField().getText().toString();
        });

		getJobDescriptionField().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                handler.removeCallbacks(saveJobDescriptionRun);
                handler.post(saveJobDescriptionRun);
            } else
                jobDescriptionSnapshot = getJobDescriptionField().getText().toString();
        });

		// No snapshot is kept for signed-off-by, because updateSignedOffBy always overwrites it.
		getSignedOffByField().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                handler.removeCallbacks(saveSignedOffByRun);
                handler.post(saveSignedOffByRun);
            }
        });

		// Inserts the chosen phrase plus a space at the cursor, then saves right away. For
		// example, "Fix pipe" with the cursor at 4 and phrase "urgent" becomes "Fix urgent pipe",
		// with the cursor at 4+1+6=11, just after the space.
		descriptionAddPhrase.setOnClickListener(v -> {
            if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                Toast.makeText(getContext(), getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
                return;
            }
            AddPhraseDialog dialog = AddPhraseDialog.newInstance(phrase -> {
                String text = getJobDescriptionField().getText().toString();

                int start = getJobDescriptionField().getSelectionStart();
                String newText = text.substring(0, start) + phrase
                        + " " + text.substring(start);

                // setText also fires jobDescriptionListener, which schedules a debounced save of
                // the same text in addition to the direct save below.
                getJobDescriptionField().setText(newText);
                getJobDescriptionField().setSelection(start + 1
                        + phrase.length());

                saveJobDescription(newText);
            }, EntityType.JOB);

            // Showing a DialogFragment after state is saved throws IllegalStateException, hence
            // the isStateSaved check.
            if (getAscActivity() != null && !isStateSaved())
                dialog.show(getAscActivity()
                        .getSupportFragmentManager(), "AddPhraseDialog");
        });

		// Same insertion as for the description, applied to work undertaken. For example, "" with
		// the cursor at 0 and phrase "Done" gives "Done " with the cursor at 5.
		undertakenAddPhrase.setOnClickListener(v -> {
            if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                Toast.makeText(getContext(), getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
                return;
            }
            AddPhraseDialog dialog = AddPhraseDialog.newInstance(phrase -> {
                String text = getJobUndertakenField().getText().toString();

                int start = getJobUndertakenField().getSelectionStart();
                String newText = text.substring(0, start) + phrase
                        + " " + text.substring(start);

                getJobUndertakenField().setText(newText);
                getJobUndertakenField().setSelection(start + 1
                        + phrase.length());

                saveJobUndertaken(newText);
            }, EntityType.JOB);

            if (getAscActivity() != null && !isStateSaved())
                dialog.show(getAscActivity()
                        .getSupportFragmentManager(), "AddPhraseDialog");
        });

		// A fresh job is read here rather than the cached field. A locked job is offered a reopen
		// when the user may unlock closed jobs, and otherwise a permission message. An unlocked
		// job may only start the completion chain once its checklist is complete.
		markAsComplete.setOnClickListener(v -> {
            Job job = AscoraApp.getJobApi().getJob(jobID);

            if (job != null && job.isLocked()) {
                if (AscoraApp.getUserApi().getCurrentUser().canUnlockClosedJobs()) {
                    if (getAscActivity() != null)
                        new AlertDialog.Builder(getAscActivity())
                                .setCancelable(false)
                                .setTitle(getString(R.string.confirmation))
                                .setMessage(
                                        getString(R.string.are_you_sure_to_reopen,
                                                AscoraApp.getTranslationApi().getJobSingle()))
                                .setPositiveButton(getString(R.string.ok), (dialog, id) -> reopenJob())
                                .setNeutralButton(getString(R.string.cancel), (dialog, id) -> dialog.dismiss())
                                .create().show();
                } else if (getAscActivity() != null) {
                    new AlertDialog.Builder(getAscActivity())
                            .setMessage(
                                    getString(R.string.you_have_not_been_granted_permission_to_unlock_a_job))
                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss())
                            .create().show();
                }
            } else {
                // requestRemovalOfReattendance begins the chain: reattendance, then sections, then
                // required forms, then custom fields, then the signature.
                if (AscoraApp.getCheckListApi().isCheckListCompleteOnJob(jobID))
                    requestRemovalOfReattendance();
                else {
                    if (getAscActivity() != null)
                        new AlertDialog.Builder(getAscActivity())
                                .setCancelable(false)
                                .setTitle(getString(R.string.checklist))
                                .setMessage(getString(R.string.checklist_incomplete, AscoraApp.getTranslationApi().getJobSingle()))
                                .setPositiveButton(getString(R.string.ok),
                                        (dialog, id) -> dialog.dismiss())
                                .create().show();
                }
            }
        });

		// Starts the confirmation flags from the stored values, so an already-empty field is not
		// confirmed again when left empty.
		Job job = AscoraApp.getJobApi().getJob(jobID);

		if (job != null && AscUtils.isEmpty(job.getWorkUnderTaken()))
			confirmedEmptyJobUndertaken = true;

		if (job != null && AscUtils.isEmpty(job.getJobDescription()))
			confirmedEmptyJobDescription = true;

		// The signature is fetched once here. updateView fetches it again only for a locked job
		// whose view still has no image.
		getJobSignature();
		updateView();
	}

	/**
	 * With no checklists defined, only a toast appears. Otherwise the selection dialog creates
	 * items for this job from the chosen lists and then reloads the recycler.
	 */
	private void addCheckListListItemsPressed() {
		if (AscoraApp.getCheckListApi().getCheckLists().size() > 0) {
            if (getFragmentManager() != null) {
                CheckListSelectionDialog dialog = CheckListSelectionDialog
                        .newInstance(pairs -> {
                            AscoraApp.getCheckListApi().createCheckListItemsForJob(jobID, pairs);
                            updateCheckListRecycler();
                        }, EntityType.JOB);
                dialog.show(getFragmentManager(), "Check List Selection Dialog");
            }
        } else if (getContext() != null && !isRemoving()) {
			Toast.makeText(getContext(), getString(R.string.no_check_lists), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a one-line text dialog in code. Both the Done button and the keyboard's done action
	 * create a checklist item from the entered text and reload the recycler.
	 */
	private void addCheckListItemPressed() {
		if (getContext() != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            LinearLayout container = new LinearLayout(getContext());
            container.setPadding(20, 0, 20, 0);
            final EditText editText = new EditText(getContext());
            editText.setHint(getString(R.string.checklist_hint));
            editText.setMaxLines(1);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            container.addView(editText);

            dialog.setView(container);
            dialog.setTitle(getString(R.string.app_name));
            dialog.setMessage(getString(R.string.enter_checklist_item));

            dialog.setNeutralButton(R.string.cancel,
                    (dialog1, which) -> {
                        KeyboardHelper.hideSoftKeyboard(getContext(), editText);
                        dialog1.dismiss();
                    });
            dialog.setPositiveButton(R.string.done,
                    (dialog12, which) -> {
                        KeyboardHelper.hideSoftKeyboard(getContext(), editText);
                        AscoraApp.getCheckListApi().createCheckListItemForJob(jobID, editText.getText().toString());
                        updateCheckListRecycler();
                    });

            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideSoftKeyboard(getContext(), editText);
                    AscoraApp.getCheckListApi().createCheckListItemForJob(jobID, editText.getText().toString());
                    updateCheckListRecycler();
                    return true;
                }
                return false;
            });

            // The dialog is only shown while the fragment is not being removed. requestFocus runs
            // after show so that the field exists in a visible window.
            if (!isRemoving()) {
                dialog.show();
                editText.requestFocus();
            }
        }
	}

	/**
	 * The reorder dialog receives the current items. Its callback persists the new order through
	 * updateToNewOrder and then rebuilds the recycler from storage.
	 */
	private void editCheckListPressed() {
		CheckListReorderDialog dialog = CheckListReorderDialog
				.newInstance(AscoraApp.getCheckListApi().getCheckListItemsForJob(jobID), pairs -> {
					updateCheckListDisplayOrder(pairs);
					updateCheckListRecycler();
				}, EntityType.JOB);

		if (getFragmentManager() != null && !isStateSaved())
			dialog.show(getFragmentManager(), "ChecklistReorderDialog");
	}

	/**
	 * Routes each chosen action to the same handler used by its dedicated button.
	 */
	private void showCheckListActions() {
		CheckListActionDialog dialog = CheckListActionDialog.newInstance(action -> {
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
		if (getFragmentManager() != null && !isRemoving() && !isStateSaved())
			dialog.show(getFragmentManager(), "Check List Action Dialog");
	}

	/**
	 * Passes the whole reordered list, not just the moved items, to the checklist API.
	 */
	private void updateCheckListDisplayOrder(List<? extends IAscCheckListItem> allItems) {
		AscoraApp.getCheckListApi().updateToNewOrder(allItems);
	}

	/**
	 * The last step of the completion chain, reached once no required custom fields remain.
	 */
	private void showSignatureFragment() {
		if (getAscActivity() != null)
			getAscActivity().showSignatureFragment(jobID, EntityType.JOB.ordinal());
	}

	/**
	 * Uses the job cached by updateView. If reattendance is required, the user must confirm its
	 * removal before the chain continues; cancel stops the flow.
	 */
	private void requestRemovalOfReattendance() {
		if (job.isReattendanceRequired()) {
            if (getAscActivity() != null) {
                new AlertDialog.Builder(getAscActivity()).setCancelable(false)
                        .setTitle(getString(R.string.reattendance_required))
                        .setMessage("Reattendance for this " + AscoraApp.getTranslationApi().getJobSingle()
                                + " will be removed. Are you sure?")
                        .setNeutralButton(getString(R.string.cancel),
                                (dialog, id) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                            dialog.dismiss();
                            showNotAllSectionsCompleted();
                        }).create().show();
            }
        } else {
			showNotAllSectionsCompleted();
		}
	}

	/**
	 * Re-reads the job. A sectioned job with open sections asks for confirmation before
	 * continuing, and every other case moves straight on to the required forms. Nothing happens
	 * without an activity.
	 */
	private void showNotAllSectionsCompleted() {
		Job job = AscoraApp.getJobApi().getJob(jobID);
		if (getAscActivity() != null) {
			if(job != null) {
				if (job.isSection()) {
					if (AscoraApp.getSectionApi().hasOpenJobSections(job.getJobID())) {
						new AlertDialog.Builder(getAscActivity()).setCancelable(false)
								.setTitle(getString(R.string.sections_incomplete_header))
								.setMessage(getString(R.string.sections_incomplete))
								.setNeutralButton(getString(R.string.cancel),
										(dialog, id) -> dialog.dismiss())
								.setPositiveButton(getString(R.string.yes), (dialog, id) -> {
									dialog.dismiss();
									showJobTypeRequiredForms();
								}).create().show();
					} else {
						showJobTypeRequiredForms();
					}
				} else {
					showJobTypeRequiredForms();
				}
			} else{
				showJobTypeRequiredForms();
			}
		}
	}

	/**
	 * Completion forms that are still incomplete are listed for the user. With none, or when the
	 * job type has no required forms, the flow moves to the required custom fields.
	 */
	private void showJobTypeRequiredForms() {
		Job job = AscoraApp.getJobApi().getJob(jobID);
		if (job != null) {
            if (job.hasRequiredForms()) {
                job.clearIncompleteForms();
                List<CustomForm> incompleteRequiredForms = job.getIncompleteRequiredForms(RequiredFormType.Completion);
                if (incompleteRequiredForms.size() > 0)
                    showRequiredForms(incompleteRequiredForms, RequiredFormType.Completion, null);
                else
                    showRequiredCustomFields();
            } else {
                showRequiredCustomFields();
            }
        } else
			SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getJobSingle());
	}

	/**
	 * Outstanding required custom fields are shown for filling out and the flow stops there. With
	 * none left, the signature screen opens.
	 */
	private void showRequiredCustomFields() {
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job != null) {
            if (getContext() != null && jobID != null) {
                ArrayList<CustomField> cofs = AscoraApp
                        .getCustomFieldApi()
                        .getRemainingRequiredCustomFields(jobID,
                                CustomFieldEntityType.Job, null);
                if (!cofs.isEmpty()) {
                    if (getContext() != null) {
                        AscoraApp
                                .getCustomFieldApi()
                                .showCustomFieldsToFillOut(getContext(), cofs);
                    }
                } else {
                    showSignatureFragment();
                }
            }
        } else
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getJobSingle());
	}

	/**
	 * Builds a message listing the form names. "No" clears the auto check-in/out value by saving
	 * null. "Yes" opens the forms, and the listener that fires afterwards continues either the
	 * incomplete-marking flow or the completion flow, depending on type.
	 */
	private void showRequiredForms(List<CustomForm> forms, RequiredFormType type, RescheduleReasons reason) {
		if (getContext() != null && !isRemoving()) {
			StringBuilder message = new StringBuilder();
			// type.name() is the enum constant name, so the message reads, for example, "prior to
			// Completion".
			message.append(String.format("This %s requires the following forms to be filled out prior to %s", AscoraApp.getTranslationApi().getJobSingle(), type.name()));
            message.append("\n").append("\n");
			for (CustomForm form : forms) {
                message.append(form.getName());
                message.append("\n");
            }
            message.append("\n").append("\n").append("Do you want to fill them out now?");

			new AlertDialog.Builder(
                    getContext()).setTitle(getString(R.string.forms_required)).setCancelable(false)
                    .setMessage(message.toString())
                    .setNeutralButton(getString(R.string.no_cancel_my_type) + " " + type.name(),
                            (dialog, id) -> AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(null))
                    .setPositiveButton(getString(R.string.yes_lets_go),
                            (dialog, id) -> {
                                // Uses the cached job field rather than a fresh read, and opens
                                // nothing when it is null.
                                if (getAscActivity() != null && job != null) {
                                    List<String> customFormIDs = new LinkedList<>();
                                    for (CustomForm form : forms)
                                        customFormIDs.add(form.getCustomFormID());
                                    // Must be set before showCustomForm, because
                                    // markAsIncompleteListener and the form callback both read
                                    // selectedReason later.
                                    selectedReason = reason;
                                    if (type == RequiredFormType.CouldNotComplete)
                                        getAscActivity().showCustomForm(false, customFormIDs, job, markAsIncompleteListener, "Process", form -> AscoraApp.getJobApi().markAsIncomplete(jobID, selectedReason), true);
                                    else
                                        getAscActivity().showCustomForm(false, customFormIDs, job, requiredCustomFieldsListener, "Sign", null, true);
                                }
                            }).show();
		}
	}

    /**
     * Shows the reschedule reasons as a selection list. Picking one starts the could-not-complete
     * chain, and with no reasons defined only a snackbar appears.
     */
    private void showCNCDialog() {
		List<RescheduleReasons> reasons = AscoraApp.getRescheduleReasonApi().getRescheduleReasons();

		if (reasons.size() < 1) {
            if (getContext() != null)
                SnackHelper.Companion.say(getView(), getString(R.string.no_reasons));
        } else {
			List<IAscListElement> elements = new LinkedList<>();

			for (RescheduleReasons reason : reasons)
				elements.add(new SelectionModel(reason.getReschedulingReasonID(), reason.getName()));

			SelectionDialogFragment reasonFragment = SelectionDialogFragment
					.newInstance(new SelectionDialogFragment.DialogListListener() {

                        @Override
                        public boolean onListItemClick(IAscListElement element) {
                            // The selected element's ID is the reason's ID, as set by the
                            // SelectionModel built above, so the full reason can be looked up
                            // again.
                            RescheduleReasons reason = AscoraApp.getRescheduleReasonApi().getRescheduleReason(element.getId());
                            showJobTypeRequiredFormsIncomplete(reason);
                            return true;
                        }
                    }, elements, false, "Could Not Complete",
                            getString(R.string.reasons_why_could_not_complete, AscoraApp.getTranslationApi().getJobSingle()));

            if (getFragmentManager() != null && !isRemoving()) {
                reasonFragment.show(getFragmentManager(), "RescheduleReason");
            }
        }
	}

	/**
	 * Mirrors showJobTypeRequiredForms for the CouldNotComplete form type. With no outstanding
	 * forms, the job is marked incomplete at once with the chosen reason.
	 */
	private void showJobTypeRequiredFormsIncomplete(RescheduleReasons reason) {
		Job job = AscoraApp.getJobApi().getJob(jobID);
		if (job != null) {
            if (job.hasRequiredForms()) {
                job.clearIncompleteForms();
                List<CustomForm> incompleteRequiredForms = job.getIncompleteRequiredForms(RequiredFormType.CouldNotComplete);
                if (incompleteRequiredForms.size() > 0)
                    showRequiredForms(incompleteRequiredForms, RequiredFormType.CouldNotComplete, reason);
                else
                    markAsInComplete(reason);
            } else {
                markAsInComplete(reason);
            }
        } else
			SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getJobSingle());
	}

	/**
	 * On success the user is notified and returned to the jobs list, and a data sync starts even
	 * if the activity is gone. On failure a snackbar reports it.
	 */
	private void markAsInComplete(RescheduleReasons reason) {
		try {
			if (AscoraApp.getJobApi().markAsIncomplete(jobID, reason)) {
                if (getActivity() != null && getContext() != null) {
                    SnackHelper.Companion.say(getView(), getString(R.string.item_deferred, AscoraApp.getTranslationApi().getJobSingle()));
                    ((ASCActivity) getActivity()).showJobs();
                }
                AscoraApp.getConnectionApi().startSyncData();
            } else
				SnackHelper.Companion.say(getView(), "Could not mark " + AscoraApp.getTranslationApi().getJobSingle() + " as Incomplete");
		} catch (Exception exp) {
		}
	}

	private void clearSignatureView() {
		signatureView.setImageDrawable(null);
	}

	/**
	 * After reopening, the old signature image is cleared and the activity refreshes its detail
	 * fragments and top menu, which also reaches this fragment's updateView.
	 */
	private void reopenJob() {
		AscoraApp.getJobApi().reopenJob(jobID);
		clearSignatureView();
		if (getAscActivity() != null) {
            getAscActivity().updateAscDetailsFragments();
            getAscActivity().updateTopMenu();
        }
	}

	/**
	 * Timesheet-only users are always disabled. Checklist buttons also need checklist permission,
	 * and the description phrase button needs description-edit permission. The work-undertaken
	 * phrase button and the three text fields follow only the enabled flag.
	 */
	private void setEnableJob(Boolean enabled) {
		User currentUser = AscoraApp.getUserApi().getCurrentUser();

		boolean canEditJobDescription = false;
		boolean canModifyChecklists = false;

		if (currentUser != null) {
			if (currentUser.getTimesheetOnly())
				enabled = false;
			canModifyChecklists = currentUser.canModifyChecklists();
			canEditJobDescription = currentUser.canEditJobDescription();
		}

		if (checklist_action != null)
			checklist_action.setVisibility(enabled && canModifyChecklists ? View.VISIBLE : View.GONE);

		if (checklist_edit != null)
			checklist_edit.setVisibility(enabled && canModifyChecklists ? View.VISIBLE : View.GONE);

		if (checklist_add_item != null)
			checklist_add_item.setVisibility(enabled && canModifyChecklists ? View.VISIBLE : View.GONE);

		if (checklist_add_list != null)
			checklist_add_list.setVisibility(enabled && canModifyChecklists ? View.VISIBLE : View.GONE);

		couldNotComplete.setVisibility(enabled ? View.VISIBLE : View.GONE);
		descriptionAddPhrase.setVisibility(enabled && canEditJobDescription? View.VISIBLE : View.GONE);
		undertakenAddPhrase.setVisibility(enabled ? View.VISIBLE : View.GONE);

		getJobUndertakenField().setEnabled(enabled);
		getSignedOffByField().setEnabled(enabled);
		getJobDescriptionField().setEnabled(enabled);

		// Replaces the description field's touch listener according to permission, overriding the
		// one set in onCreateView.
		setDescriptionOnClick(canEditJobDescription);
	}

	/**
	 * With permission, the description uses the job-type guard. Without it, focus is dropped and
	 * touches are consumed. Permission is re-checked on every touch, and the message is shown only
	 * on ACTION_DOWN, once per gesture.
	 */
	private void setDescriptionOnClick(boolean canEdit) {
		if(canEdit) {
			getJobDescriptionField().setOnTouchListener(confirmationListener);
		} else {
			if (getJobDescriptionField().hasFocus())
				getJobDescriptionField().clearFocus();

			getJobDescriptionField().setOnTouchListener((v, event) -> {
				User currentUser = AscoraApp.getUserApi().getCurrentUser();
				if (currentUser != null && currentUser.canEditJobDescription())
					return false;

				if (getView() == null)
					return false;

				if (event.getAction() == MotionEvent.ACTION_DOWN)
					SnackHelper.Companion.say(getView(), R.string.edit_description_permision);
				return true;
			});
		}
	}

	/**
	 * The update runs on the UI thread even when called from a worker. Clearing the snapshot lets
	 * the next updateView replace the field text again. Without an activity the value is dropped.
	 */
	private void saveJobUndertaken(String string) {
		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(() -> {
            AscoraApp.getJobApi().updateJobUnderTaken(jobID, string);
            workUnderTakenSnapshot = null;
        });
	}

	/**
	 * Same pattern as saveJobUndertaken, for the description. After saving, the snapshot no longer
	 * protects the field from refreshes.
	 */
	private void saveJobDescription(String string) {
		if(getActivity() == null)
			return;

		getActivity().runOnUiThread(() -> {
            AscoraApp.getJobApi().updateJobDescription(jobID, string);
            jobDescriptionSnapshot = null;
        });
	}

	/**
	 * Restores the last loaded value. The flag is set before setText because setText fires the
	 * watcher, and the save it schedules would otherwise prompt again when the restored value is
	 * empty.
	 */
	private void undoJobUndertakenChanges() {
		if (getActivity() == null)
			return;

		getActivity().runOnUiThread(() -> {
            if (AscUtils.isEmpty(job.getWorkUnderTaken()))
                confirmedEmptyJobUndertaken = true;
            getJobUndertakenField().setText(job.getWorkUnderTaken());
        });
	}

	/**
	 * Description counterpart of undoJobUndertakenChanges, with the same flag-before-setText
	 * ordering.
	 */
	private void undoJobDescriptionChanges() {
		if (getActivity() == null) return;

		getActivity().runOnUiThread(() -> {
            if (AscUtils.isEmpty(job.getJobDescription()))
                confirmedEmptyJobDescription = true;
            getJobDescriptionField().setText(job.getJobDescription());
        });
	}

	/**
	 * Called from the worker thread in saveSignedOffByRun, unlike the description and undertaken
	 * saves, which move to the UI thread.
	 */
	private void saveSignedOffBy(String string) {
		AscoraApp.getJobApi().updateSignedOffBy(jobID, string);
	}

	/**
	 * After a sync the stored values may have changed, so the flags are recomputed before the view
	 * reloads.
	 */
	@Override
	protected void onSyncFinished() {
		super.onSyncFinished();
		resetConfirmationDialog();
		updateView();
	}

	/**
	 * Reloads the job and refreshes every section. It returns early without touching the views if
	 * the job is missing. The watched fields are filled with their watchers detached, and the
	 * price totals finish asynchronously in CountingTask.
	 */
	@Override
	@SuppressLint("StringFormatInvalid")
	public void updateView() {
		User currentUser = AscoraApp.getUserApi().getCurrentUser();

		// A null user is treated as not allowed to view pricing, so the pricing sections are
		// hidden.
		boolean isAllowedToViewPricing = currentUser != null && currentUser.allowToViewPricing();

		job = AscoraApp.getJobApi().getJob(jobID);

		if (job == null) return;

		// Runs before the fields are refreshed, so the selection uses the current text lengths.
		setCursorAtTheEnd();

		// The complete and reopen button is hidden for timesheet-only users and for jobs needing
		// repair. Otherwise its label shows "Reopen" for a locked job.
		if ((currentUser != null && currentUser.getTimesheetOnly())
				|| jobRequiresRepairUseCase.invoke(job.getJobID())) {
			markAsComplete.setVisibility(View.GONE);
		} else {
			markAsComplete.setVisibility(View.VISIBLE);
			if (job.isLocked())
				markAsComplete.setText(getString(R.string.Reopen, AscoraApp.getTranslationApi().getJobSingle()));
			else
				markAsComplete.setText(getString(R.string.mark_as_completed));
		}

		// Editing is allowed only for an unlocked job that does not need repair, and setEnableJob
		// narrows this further by user.
		setEnableJob(!job.isLocked() && !jobRequiresRepairUseCase.invoke(job.getJobID()));

		if (job.isLocked() && isSignatureEmpty())
			getJobSignature();

		boolean isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();

		if (isTaxIncluded) {
			jobSuppliesTotalLabel
					.setText(getString(R.string.total_supplies_inc_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
			jobLabourTotalLabel.setText(getString(R.string.total_labour_inc_tax));
			totalLabel.setText(R.string.total_inc_tax);
		} else {
			jobSuppliesTotalLabel
					.setText(getString(R.string.total_supplies_ex_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
			jobLabourTotalLabel.setText(getString(R.string.total_labour_ex_tax));
			totalLabel.setText(getString(R.string.total_ex_tax));
		}

		summaryPricingFields.setVisibility(isAllowedToViewPricing ? View.VISIBLE : View.GONE);
		summaryPricingHeader.setVisibility(isAllowedToViewPricing ? View.VISIBLE : View.GONE);
		fixedPriceContainer.setVisibility(job.isFixedPrice() ? View.VISIBLE : View.GONE);
		totalAmountContainer.setVisibility(job.isFixedPrice() ? View.GONE : View.VISIBLE);

		// The change listener is detached before the value is set, so the programmatic update does
		// not write the value back. Reattached, it saves user changes formatted with
		// AscCalc.FMT_6_DEC_PLACE.
		if (job.isFixedPrice()) {
			fixedPricePicker.setOnDataChangeListener(null);
			fixedPricePicker.setValue(isTaxIncluded ? job.getTotalAmountIncTaxFormatted() : job.getTotalAmountExTaxFormatted());
			fixedPricePicker.setOnDataChangeListener(value
					-> AscoraApp.getJobApi().updateJobTotals(jobID, AscCalc.FMT_6_DEC_PLACE.format(value), true));
		}

		// Starts a new background total calculation on every refresh. The views are updated when
		// it finishes.
		countTotalPrice(isTaxIncluded);

		fixedPriceLabel.setText(isTaxIncluded ? R.string.fixed_price_inc_tax : R.string.fixed_price_ex_tax);

		currencySymbol.setText(AscoraApp.getCompanyApi().getCompanyCurrencySymbol());

		// Site notes are replaced only when a site customer is found. Otherwise the field keeps
		// its previous text.
		if (job.getSiteCustomerID() != null) {
			Customer customer = AscoraApp.getCustomerApi().getCustomer(job
					.getSiteCustomerID());
			if (customer != null)
				getSiteNotes().setText(customer.getSiteNotes());
		}

		updateBookingNotes();

		updateSignedOffBy();

		updateJobDescription();

		updateWorkUnderTaken();

		updateCheckListRecycler();

		updateTranslations();

		// Stage jobs hide the whole "other" layout. This uses getView without a null check, so the
		// view must exist when updateView runs.
		if(job != null) {
			if (job.getClassification() == Classification.Stage.getValue())
				getView().findViewById(R.id.otherLayout).setVisibility(View.GONE);
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void updateTranslations() {
		jobDescriptionLabel.setText(String.format("%s Description", AscoraApp.getTranslationApi().getJobSingle()));
		workUndertakenLabel.setText(AscoraApp.getTranslationApi().getWorkUndertaken());
	}

	/**
	 * Notes are shown only when a booking ID was given and the lookup yields a Booking instance.
	 * Anything else hides both the layout and the field.
	 */
	private void updateBookingNotes() {
		if (bookingID != null) {
			showBookingNotes(true);

			IAscBooking booking = AscoraApp.getBookingApi().getBooking(bookingID);

			if (booking instanceof Booking) {
				Booking currentBooking = (Booking) booking;
				bookingNotesField.setText(currentBooking.getBookingNotes());
			} else
				showBookingNotes(false);

		} else
			showBookingNotes(false);
	}

	private void updateSignedOffBy() {
		setSignedOffByField();
	}

	/**
	 * Detaching the watcher around setText stops a refresh from scheduling a save of the value
	 * just loaded.
	 */
	private void setSignedOffByField() {
		getSignedOffByField().removeTextChangedListener(signedOffByListener);
		getSignedOffByField().setText(job.getSignedOffBy());
		getSignedOffByField().addTextChangedListener(signedOffByListener);
	}

	/**
	 * The field is overwritten only when nobody is editing (snapshot null) or the text equals the
	 * snapshot. For example, a snapshot of "A" with the field at "A" is refreshed, while "AB" is
	 * kept.
	 */
	private void updateJobDescription() {
		if (jobDescriptionSnapshot == null)
			setJobDescriptionField();
		else if (AscUtils.equals(jobDescriptionSnapshot, getJobDescriptionField().getText()))
			setJobDescriptionField();
	}

	private void setJobDescriptionField() {
		getJobDescriptionField().removeTextChangedListener(jobDescriptionListener);
		// The description field is filled from job.getSummary, whereas the undo path and the
		// confirmation reset use job.getJobDescription.
		getJobDescriptionField().setText(job.getSummary());
		getJobDescriptionField().addTextChangedListener(jobDescriptionListener);
	}

	/**
	 * Same guard as updateJobDescription: pending user edits to work undertaken survive a refresh.
	 */
	private void updateWorkUnderTaken() {
		if (workUnderTakenSnapshot == null)
			setWorkUndertaken();
		else if (AscUtils.equals(workUnderTakenSnapshot, getJobUndertakenField().getText()))
			setWorkUndertaken();
	}

	/**
	 * Removes and re-adds jobUndertakenListener so that loading stored text does not trigger a
	 * debounced save.
	 */
	private void setWorkUndertaken() {
		getJobUndertakenField().removeTextChangedListener(jobUndertakenListener);
		getJobUndertakenField().setText(job.getWorkUnderTaken());
		getJobUndertakenField().addTextChangedListener(jobUndertakenListener);
	}

	/**
	 * Builds a new adapter from storage on each call, so every add, reorder or refresh shows the
	 * persisted list.
	 */
	private void updateCheckListRecycler() {
		List<JobCheckListItem> items = AscoraApp.getCheckListApi().getCheckListItemsForJob(jobID);

		checklistRecycler.setAdapter(new RecyclerListAdapter(null, items, false));
		checklistRecycler.getAdapter().notifyDataSetChanged();
	}

	@Override
	public String getTabFragmentName() {
		return AscoraApp.getAppContext().getString(R.string.summary);
	}

	/**
	 * Places both cursors after the last character, so phrase insertion defaults to appending.
	 */
	private void setCursorAtTheEnd() {
		getJobUndertakenField().setSelection(getJobUndertakenField().getText().length());
		getJobDescriptionField().setSelection(getJobDescriptionField().getText().length());
	}

	@Override
	public Object getScrollElement() {
		return scrollView;
	}

	/**
	 * The signature bitmap is loaded asynchronously into signatureView. Errors and preloading are
	 * ignored, so the view keeps whatever it showed before.
	 */
	private void getJobSignature() {
		AscoraApp.getAttachmentApi().getSignature(jobID, EntityType.JOB.ordinal(), new AttachmentApi.GetAttachmentListener() {

			@Override
			public void onSuccess(Bitmap image, Bitmap thumbnail) {
				signatureView.setImageBitmap(image);
			}

			@Override
			public void onPreLoaded() {
			}

			@Override
			public void onError(String error) {
			}

		});
	}

	/**
	 * THREAD_POOL_EXECUTOR lets the totals run alongside other AsyncTasks. The arguments must stay
	 * in the order CountingTask reads them: job ID first, then the tax flag.
	 */
	private void countTotalPrice(boolean isTaxIncluded) {
		new CountingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, isTaxIncluded);
	}

	/**
	 * No drawable means no signature has been loaded or the view was cleared by reopenJob.
	 */
	private boolean isSignatureEmpty() {
		return signatureView.getDrawable() == null;
	}

	/**
	 * The layout and the field are toggled together, so the field never shows without its section.
	 */
	private void showBookingNotes(boolean bool) {
		bookingNotesLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
		bookingNotesField.setVisibility(bool ? View.VISIBLE : View.GONE);
	}

	private EditText getJobUndertakenField() {
		return jobUndertakenField;
	}

	private EditText getJobDescriptionField() {
		return jobDescriptionField;
	}

	private EditText getSignedOffByField() {
		return signedOffByField;
	}

	private EditText getSiteNotes() {
		return siteNotes;
	}

}
