/*
 * Shows an invoice's summary tab: editable job description and work-undertaken text, the customer
 * signature, price totals, the payments list and the outstanding balance. Text edits are debounced
 * for one second through one shared Handler and then saved through the invoice API on the UI
 * thread; clearing a field asks for confirmation unless an empty value was already confirmed.
 * updateView reloads the invoice and refreshes every view; it runs after view creation, on resume
 * and when a sync finishes. For unlocked fixed-price invoices, two editable amount fields replace
 * the read-only ones, and their watchers push each edit to the invoice API.
 */
package com.selbeto.ascora.invoices.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.KeyboardHelper;
import com.db.entities.Invoice;
import com.db.entities.Payment;
import com.db.entities.PaymentMethod;

import java.math.BigDecimal;

/**
 * Tab fragment bound to a single invoice; every lookup goes through the invoice API using
 * invoiceID rather than holding an Invoice object.
 */
public class InvoiceSummaryFragment extends AscDetailFragment {

    /**
     * Key for every invoice API call, the signature lookup and the payments screen; stays null
     * when the fragment has no arguments.
     */
    private String invoiceID; // the Invoice SID (passed in via fragment args)
    /**
     * True when an empty work-undertaken value has been accepted or is what is stored, so an empty
     * save goes straight through without the dialog. Cleared by a non-empty save and recomputed
     * from the stored invoice on view creation, resume and sync.
     */
    private boolean confirmedEmptyJobUndertaken = false;
    private boolean confirmedEmptyJobDescription = false;
    /**
     * Created on the thread that builds the fragment; both save runnables are posted here, and
     * each post is preceded by removeCallbacks so at most one save per field is ever pending.
     */
    private Handler handler = new Handler();

    //Fixed Price Job Dialog Fields
    private EditText adjustedAmountFieldFixed;
    private EditText totalFieldFixed;

    private TextView jobDescriptionLabel;
    private TextView workUndertakenLabel;
    private Button customerSign;

    private EditText jobUndertakenField;
    private EditText jobDescriptionField;
    private ImageView signatureView;
    private TextView subTotalField;
    private TextView discountField;
    private TextView adjustAmountField, totalField, gstField;

    private View subTotalContainer;
    private View discountContainer;
    private View adjustsAmountFieldContainer;

    private TextView subTotalLabel, adjustsAmountLabel;

    private Button addPayment;
    private LinearLayout paymentsList;

    private TextView balanceFooter;

    /**
     * Text captured when a field gains focus. While non-null, a refresh only overwrites the field
     * if its text still equals the snapshot; a completed save sets it back to null.
     */
    private String invoiceUndertakenSnapshot;
    private String invoiceDescriptionSnapshot;

    /**
     * Debounced save for work undertaken. A worker thread checks the text; if it is empty and
     * emptiness was not yet confirmed, a non-cancelable dialog on the UI thread offers Accept
     * (save empty) or Undo (restore the stored value). Otherwise the text is saved directly.
     * Example: stored "Replaced tap", user deletes all text, one second later the dialog appears;
     * Accept saves "" and marks it confirmed.
     */
    private Runnable saveJobUndertakenRun = new Runnable() {
        @Override
        public void run() {
            new Thread(() -> {
                if (jobUndertakenField != null) {
                    if (AscUtils.isEmpty(jobUndertakenField.getText().toString()) && !confirmedEmptyJobUndertaken) {
                        if(getAscActivity() != null) {
                            getAscActivity().runOnUiThread(() -> {
                                        new AlertDialog.Builder(getAscActivity())
                                                .setCancelable(false)
                                                .setTitle(getAscActivity().getString(R.string.clear_work_undertaken, AscoraApp.getTranslationApi().getWorkUndertaken()))
                                                .setMessage(getAscActivity().getString(R.string.are_you_sure_you_want_to_clear_work_undertaken, AscoraApp.getTranslationApi().getWorkUndertaken()))
                                                .setPositiveButton(getString(R.string.accept), (dialog, which) ->{
                                                    saveJobUndertaken(jobUndertakenField.getText().toString());
                                                    // Marking as confirmed lets later empty saves, such
                                                    // as the one posted on focus loss, skip the dialog.
                                                    confirmedEmptyJobUndertaken = true;
                                                    LogAsc.d("SAVE JOB UNDERTAKEN " + jobUndertakenField.getText().toString());
                                                })
                                                .setNeutralButton(getString(R.string.undo), (dialog, which) -> {
                                                    undoJobUndertakenChanges();
                                                    dialog.dismiss();
                                                }).show();
                                    }
                            );
                        }
                    } else {
                        // Non-empty text clears the confirmation, so clearing the field again
                        // later will prompt again.
                        if(!AscUtils.isEmpty(jobUndertakenField.getText().toString())){
                            confirmedEmptyJobUndertaken = false;
                        }
                        saveJobUndertaken(jobUndertakenField.getText().toString());
                        LogAsc.d("SAVE JOB UNDERTAKEN " + jobUndertakenField.getText().toString());
                    }
                }
            }).start();
        }
    };

    /**
     * Same flow as saveJobUndertakenRun but for the job description field and its own confirmation
     * flag.
     */
    private Runnable saveJobDescriptionRun = new Runnable() {
        public void run() {
            new Thread(() -> {
                if (jobDescriptionField != null) {
                    if (AscUtils.isEmpty(jobDescriptionField.getText().toString()) && !confirmedEmptyJobDescription) {
                        if(getActivity() != null){
                            getActivity().runOnUiThread(() -> {
                                if(getAscActivity() != null){
                                    new AlertDialog.Builder(getAscActivity())
                                            .setCancelable(false)
                                            .setTitle(getAscActivity().getString(R.string.clear_job_description, AscoraApp.getTranslationApi().getJobSingle()))
                                            .setMessage(getAscActivity().getString(R.string.are_you_sure_you_want_to_clear_job_description, AscoraApp.getTranslationApi().getJobSingle()))
                                            .setPositiveButton(getString(R.string.accept), (dialog, which) -> {
                                                saveJobDescription(jobDescriptionField.getText().toString());
                                                confirmedEmptyJobDescription = true;
                                                LogAsc.d("SAVE JOB DESCRIPTION " + jobDescriptionField.getText().toString());
                                            }).setNeutralButton(getString(R.string.undo), (dialog, which) -> {
                                                undoJobDescriptionChanges();
                                                dialog.dismiss();
                                            }).show();
                                }
                            });
                        }
                    } else {
                        if(!AscUtils.isEmpty(jobDescriptionField.getText().toString())){
                            confirmedEmptyJobDescription = false;
                        }
                        saveJobDescription(jobDescriptionField.getText().toString());
                        LogAsc.d("SAVE JOB DESCRIPTION " + jobDescriptionField.getText().toString());
                    }
                }
            }).start();
        }
    };

    /**
     * Stores the invoice SID under "invoiceID"; onCreate reads it back with the same key, so both
     * must stay in step.
     */
    public static InvoiceSummaryFragment newInstance(String invoiceSID) {

        InvoiceSummaryFragment fragment = new InvoiceSummaryFragment();
        Bundle args = new Bundle();
        args.putString("invoiceID", invoiceSID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments invoiceID stays null and every later lookup is made with null.
        if (getArguments() != null) {
            invoiceID = getArguments().getString("invoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_invoice_summary, container, false);
        /*Translations String*/
        jobDescriptionLabel = rootView.findViewById(R.id.job_description_label);
        workUndertakenLabel = rootView.findViewById(R.id.work_undertaken_label);
        customerSign = rootView.findViewById(R.id.customer_sign);
        /*Fixed Job Dialog Fields*/
        adjustedAmountFieldFixed = rootView.findViewById(R.id.adjust_amount_field_fixed);
        totalFieldFixed = rootView.findViewById(R.id.total_field_fixed);
        /*Normal Dialog Fields*/
        jobUndertakenField = rootView.findViewById(R.id.job_undertaken);
        jobDescriptionField = rootView.findViewById(R.id.job_description);
        signatureView = rootView.findViewById(R.id.signature_view);
        /* TOTALS CONTAINER */
        subTotalField = rootView.findViewById(R.id.sub_total_field);
        discountField = rootView.findViewById(R.id.discount_field);
        adjustAmountField = rootView.findViewById(R.id.adjust_amount_field);
        totalField = rootView.findViewById(R.id.total_field);
        gstField = rootView.findViewById(R.id.gst_field);
        subTotalContainer = rootView.findViewById(R.id.sub_container);
        discountContainer = rootView.findViewById(R.id.discount_container);
        adjustsAmountFieldContainer = rootView.findViewById(R.id.adjust_container);

        subTotalLabel = rootView.findViewById(R.id.sub_total_label);
        adjustsAmountLabel = rootView.findViewById(R.id.adjust_amount_label);

        /* PAYMENT ITEMS */
        addPayment = rootView.findViewById(R.id.add_payment);
        paymentsList = rootView.findViewById(R.id.payments_list);

        /* BALANCE ITEM */
        balanceFooter = rootView.findViewById(R.id.balance);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Done on the fixed total field reloads the invoice and rewrites the total and tax fields
        // in currency format. The amount itself was already saved by totalListener on each
        // keystroke. Returning true consumes Done; any other action is left to the default
        // handling.
        totalFieldFixed.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setTotalField(getInvoice());
                totalFieldFixed.requestFocus(-1);
                KeyboardHelper.hideSoftKeyboard(getContext());
                return true;
            }
            return false;
        });
        // Same as the total field, but refreshes the adjusted ex-tax amount and tax after Done.
        adjustedAmountFieldFixed.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setAdjustAmountField(getInvoice());
                adjustedAmountFieldFixed.requestFocus(-1);
                KeyboardHelper.hideSoftKeyboard(getContext());
                return true;
            }
            return false;
        });

        //Update Job Undertaken field changes
        jobUndertakenField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending save and reschedules it 1000 ms later, so
                // typing "abc" quickly produces a single save one second after "c".
                handler.removeCallbacks(saveJobUndertakenRun);
                handler.postDelayed(saveJobUndertakenRun, 1000);
            }
        });
        // Save immediately on focus loss; remember the current text on focus gain
        jobUndertakenField.setOnFocusChangeListener(((v, hasFocus) -> {
            // Losing focus replaces any pending delayed save with an immediate one; gaining focus
            // snapshots the text so refreshes won't overwrite the user's edits.
            if (!hasFocus) {
                handler.removeCallbacks(saveJobUndertakenRun);
                handler.post(saveJobUndertakenRun);
            } else {
                invoiceUndertakenSnapshot = jobUndertakenField.getText().toString();
            }
        }));

        //Update Job Description field changes
        jobDescriptionField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(saveJobDescriptionRun);
                handler.postDelayed(saveJobDescriptionRun, 1000);
            }
        });
        // Save immediately on focus loss; remember the current text on focus gain
        jobDescriptionField.setOnFocusChangeListener(((v, hasFocus) -> {
            // Same focus handling as the work-undertaken field, using the description snapshot.
            if (!hasFocus) {
                handler.removeCallbacks(saveJobDescriptionRun);
                handler.post(saveJobDescriptionRun);
            } else {
                invoiceDescriptionSnapshot = jobDescriptionField.getText().toString();
            }
        }));

        // Both the signature image and the sign button open the signature screen for this invoice,
        // passing the INVOICE entity type as its ordinal.
        signatureView.setOnClickListener(v -> {
            if (getAscActivity() != null) {
                getAscActivity().showSignatureFragment(invoiceID, EntityType.INVOICE.ordinal());
            }
        });

        customerSign.setOnClickListener(v -> {
            if(getAscActivity() != null) {
                getAscActivity().showSignatureFragment(invoiceID, EntityType.INVOICE.ordinal());
            }
        });

        // Reloads the invoice on each tap. A balance of zero or less (paid or overpaid) needs
        // confirmation before the payments screen opens; for example, 0.00 shows the dialog while
        // 25.00 opens payments directly.
        addPayment.setOnClickListener(v -> {
            Context context = getAscActivity();
            Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
            if(context != null && getAscActivity() != null && invoice != null){
                if(invoice.getBalance().compareTo(BigDecimal.ZERO) <= 0 ){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirmation);
                    builder.setMessage(context.getString(R.string.the_outstanding_balance_is_still_want_to_make_another_payment, AscCalc.toDisplayCurrancy(invoice.getBalanceFormatted())));
                    builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
                        getAscActivity().showPayments(invoiceID);
                        dialog.dismiss();
                    });
                    builder.setNeutralButton(context.getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    getAscActivity().showPayments(invoiceID);
                }
            }
        });

        // Fields that are stored empty count as already confirmed, so saving them empty again does
        // not prompt.
        Invoice invoice = getInvoice();
        if (AscUtils.isEmpty(invoice.getWorkUnderTaken())) {
            confirmedEmptyJobUndertaken = true;
        }
        if (AscUtils.isEmpty(invoice.getJobDescription())) {
            confirmedEmptyJobDescription = true;
        }

        updateView();
    }

    /**
     * Detaches the fixed-field watchers so programmatic setText calls do not run
     * updateInvoiceAmount and write the displayed value back to the invoice.
     */
    private void removeFixedListeners(){
        adjustedAmountFieldFixed.removeTextChangedListener(adjustedListener);
        totalFieldFixed.removeTextChangedListener(totalListener);
    }

    /**
     * Refresh order matters: watchers are detached first, layout visibility and labels are set
     * even without an invoice, then amounts, signature, balance, payments and text fields are
     * filled, and watchers are reattached only after all setText calls.
     */
    @Override
    public void updateView() {
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
        Boolean isTaxInclusive =AscoraApp.getMetaDataApi().isTaxIncluded();
        boolean isFixedPrice = isFixedPrice();

        removeFixedListeners();

        subTotalContainer.setVisibility(isFixedPrice ? View.GONE : View.VISIBLE);
        discountContainer.setVisibility(isFixedPrice ? View.GONE : View.VISIBLE);
        // The adjust row appears only when prices exclude tax; for fixed-price invoices its label
        // reads as the ex-tax total.
        adjustsAmountFieldContainer.setVisibility(!isTaxInclusive ? View.VISIBLE : View.GONE);
        adjustsAmountLabel.setText(isFixedPrice ? AscoraApp.getAppContext().getString(R.string.total_ex_tax) : AscoraApp.getAppContext().getString(R.string.adjust_amount_ex_tax));
        subTotalLabel.setText(isTaxInclusive ?  AscoraApp.getAppContext().getString(R.string.sub_total_inc_tax) : AscoraApp.getAppContext().getString(R.string.sub_total_ex_tax));

        // With no invoice, only the layout and labels set above are updated.
        if(invoice == null) return;
        subTotalField.setText(invoice.getSubTotalCurrency(isTaxInclusive));
        discountField.setText(isTaxInclusive ? invoice.getDiscountIncTaxCurrency() : invoice.getDiscountExTaxCurrency());
        adjustAmountField.setText(invoice.getAdjustedAmountExTaxCurrency());
        adjustedAmountFieldFixed.setText(invoice.getAdjustedAmountExTaxCurrency());
        totalField.setText(invoice.getTotalIncCurrency());
        totalFieldFixed.setText(invoice.getTotalIncCurrency());
        gstField.setText(invoice.getTotalTaxCurrency());

        // Signature loads asynchronously; the image appears when the attachment API calls back.
        getInvoiceSignature();

        balanceFooter.setText(AscCalc.toDisplayCurrancy(invoice.getBalanceFormatted()));
        createPaymentsList(invoice);

        updateFixedFieldVisibility();
        updateInvoiceDescription(invoice);
        updateInvoiceUndertaken(invoice);
        addFixedListeners();
        updateTranslations();
    }

    private void updateTranslations(){
        jobDescriptionLabel.setText(String.format("%s Description", AscoraApp.getTranslationApi().getJobSingle()));
        workUndertakenLabel.setText(AscoraApp.getTranslationApi().getWorkUndertaken());
        customerSign.setText(String.format("%s Sign", AscoraApp.getTranslationApi().getCustomerSingle()));
    }

    /**
     * Overwrites the description with the stored value when no edit is in progress (null snapshot)
     * or the text is unchanged since focus. Example: snapshot "A", user has typed "AB" but not yet
     * saved; a sync refresh keeps "AB".
     */
    private void updateInvoiceDescription(Invoice invoice){
        if (invoiceDescriptionSnapshot == null) {
            setInvoiceDescription(invoice);
        } else if (AscUtils.equals(invoiceDescriptionSnapshot, jobDescriptionField.getText())){
            setInvoiceDescription(invoice);
        }
    }
    /**
     * Same rule as updateInvoiceDescription for the work-undertaken field.
     */
    private void updateInvoiceUndertaken(Invoice invoice){
        if (invoiceUndertakenSnapshot == null) {
            setInvoiceUndertaken(invoice);
        } else if (AscUtils.equals(invoiceUndertakenSnapshot, jobUndertakenField.getText())){
            setInvoiceUndertaken(invoice);
        }
    }

    private void setInvoiceDescription(Invoice invoice){
        jobDescriptionField.setText(invoice.getJobDescription());
    }

    private void setInvoiceUndertaken(Invoice invoice){
        jobUndertakenField.setText(invoice.getWorkUnderTaken());
    }

    /**
     * Every change to the fixed adjusted field sends the amount tagged "Ex", which refreshes the
     * total fields afterwards.
     */
    private TextWatcher adjustedListener = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateInvoiceAmount(s,"Ex");
        }
    };

    /**
     * Every change to the fixed total field sends the amount tagged "Total", which refreshes the
     * adjusted ex-tax fields afterwards.
     */
    private TextWatcher totalListener = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateInvoiceAmount(s,"Total");
        }
    };

    private void addFixedListeners(){
        adjustedAmountFieldFixed.addTextChangedListener(adjustedListener);
        totalFieldFixed.addTextChangedListener(totalListener);
    }

    /**
     * Rewrites the ex-tax adjust, tax and fixed adjust fields from the given invoice with watchers
     * detached, so the rewrite of adjustedAmountFieldFixed does not trigger another update.
     */
    private void setAdjustAmountField(Invoice invoice){

        removeFixedListeners();

        adjustAmountField.setText(invoice.getAdjustedAmountExTaxCurrency());
        gstField.setText(invoice.getTotalTaxCurrency());
        adjustedAmountFieldFixed.setText(invoice.getAdjustedAmountExTaxCurrency());

        addFixedListeners();
    }

    /**
     * Rewrites the total, tax and fixed total fields with watchers detached; on Done this also
     * reformats the user's typed total into currency form.
     */
    private void setTotalField(Invoice invoice){

        removeFixedListeners();

        totalField.setText(invoice.getTotalIncCurrency());
        gstField.setText(invoice.getTotalTaxCurrency());
        totalFieldFixed.setText(invoice.getTotalIncCurrency());

        addFixedListeners();
    }

    /**
     * Queries the invoice API on each call; false when the invoice or its pricing method is
     * missing.
     */
    private boolean isFixedPrice(){
        boolean isFixedPrice = false;
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
        if(invoice != null && invoice.getPricingMethod() != null){
            isFixedPrice = invoice.getPricingMethodEnum() == PricingMethodEnum.FIXED_PRICES;
        }
        return isFixedPrice;
    }

    private boolean invoiceUnlocked(){
        return AscoraApp.getInvoiceApi().isInvoiceUnlocked(invoiceID);
    }

    /**
     * Editable fixed fields replace the read-only adjust and total only when the invoice is both
     * fixed-price and unlocked; otherwise the read-only pair is shown.
     */
    private void updateFixedFieldVisibility(){
        if(isFixedPrice() && invoiceUnlocked()){
            adjustedAmountFieldFixed.setVisibility(View.VISIBLE);
            totalFieldFixed.setVisibility(View.VISIBLE);
            adjustAmountField.setVisibility(View.GONE);
            totalField.setVisibility(View.GONE);
        } else {
            adjustedAmountFieldFixed.setVisibility(View.GONE);
            totalFieldFixed.setVisibility(View.GONE);
            adjustAmountField.setVisibility(View.VISIBLE);
            totalField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the typed text into a plain decimal string for the invoice API. Empty text sends
     * "0.00". Otherwise the company currency symbol and commas are stripped, then trailing zeros
     * removed: "$1,250.50" with symbol "$" becomes "1250.5", and "100.00" becomes "100".
     * fieldChanged only chooses the log wording and which display is refreshed.
     */
    private void updateInvoiceAmount(Editable changedText, String fieldChanged){
        Invoice invoice = null;
        if(changedText.length() == 0){
             invoice = AscoraApp.getInvoiceApi().updateInvoiceAmount(invoiceID, "0.00");
        } else {
            //BIG DECIMAL WILL THROW A NUMBER FORMAT WHEN IT CONTAINS CURRENCY SIGN NEED TO STRIP PREVENTATIVE
            String parsedChange = changedText.toString().replace(AscoraApp.getCompanyApi().getCompanyCurrencySymbol(), "").replace(",", "");
            try{
                invoice = AscoraApp.getInvoiceApi().updateInvoiceAmount(invoiceID, new BigDecimal(parsedChange).stripTrailingZeros().toPlainString());
            } catch (NumberFormatException numberFormatException){
                numberFormatException.printStackTrace();
                String logTitle = fieldChanged.equals("Total") ? "Invoice Total Inc Tax Adjustment" : "Invoice Total Ex Tax Adjustment";
                String log = fieldChanged.equals("Total") ? "Exception thrown when adjusting fixed Total Inc Tax price Invoice due to Number format exception\n" : "Exception thrown when adjusting fixed Total Ex Tax price Invoice due to Number format exception\n";
                AscoraApp.getLogApi().logError(getAscActivity(), LogCategory.CORE_DATA, LogType.ERROR, logTitle, log + numberFormatException.getMessage());
            }
        }

        // Refreshes the opposite field rather than the one being typed in, so the user's text and
        // cursor are left alone.
        if(invoice != null){
            if(fieldChanged.equals("Total")){
                setAdjustAmountField(invoice);
            } else {
                setTotalField(invoice);
            }
        }

    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    public String getTabFragmentName() {
        // Tab title taken from the app's string resources.
        return AscoraApp.getAppContext().getString(R.string.summary);
    }

    /**
     * Runs the API update on the UI thread and clears the snapshot so the next refresh shows the
     * stored value; does nothing once the fragment has no activity.
     */
    private void saveJobUndertaken(String invUnderTaken) {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            AscoraApp.getInvoiceApi().updateInvoiceUnderTaken(invoiceID, invUnderTaken);
            invoiceUndertakenSnapshot = null;
        });
    }

    private void saveJobDescription(String invDesc) {
        if(getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            AscoraApp.getInvoiceApi().updateInvoiceDescription(invoiceID, invDesc);
            invoiceDescriptionSnapshot = null;
        });
    }

    /**
     * Restores the stored value. Setting the text fires the watcher, which schedules another save
     * one second later; when the stored value is empty the flag set here lets that save pass
     * without a dialog.
     */
    private void undoJobUndertakenChanges(){
        if(getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (AscUtils.isEmpty(getInvoice().getWorkUnderTaken())) {
                confirmedEmptyJobUndertaken = true;
            }
            jobUndertakenField.setText(getInvoice().getWorkUnderTaken());
        });
    }

    /**
     * Description counterpart of undoJobUndertakenChanges, with the same follow-up save through
     * the watcher.
     */
    private void undoJobDescriptionChanges(){
        if(getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (AscUtils.isEmpty(getInvoice().getJobDescription())) {
                confirmedEmptyJobDescription = true;
            }
            jobDescriptionField.setText(getInvoice().getJobDescription());
        });
    }

    /**
     * Only onSuccess changes the view; preload and error callbacks leave the current image as it
     * is.
     */
    private void getInvoiceSignature() {
        AscoraApp.getAttachmentApi().getSignature(invoiceID, EntityType.INVOICE.ordinal(), new AttachmentApi.GetAttachmentListener() {
            @Override
            public void onPreLoaded() {

            }

            @Override
            public void onSuccess(Bitmap image, Bitmap thumbnail) {
                signatureView.setImageBitmap(image);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * After a sync, confirmation flags are recomputed from the stored invoice before refreshing,
     * so they match the newly synced values.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        resetConfirmationDialog();
        updateView();
    }

    /**
     * Same reset and refresh on resume, picking up changes made on other screens such as payments
     * or signature.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetConfirmationDialog();
        updateView();
    }

    private Invoice getInvoice() {
        return AscoraApp.getInvoiceApi().getInvoice(invoiceID);
    }

    /**
     * An empty stored value means emptiness is already accepted; a non-empty one means clearing it
     * must be confirmed.
     */
    private void resetConfirmationDialog() {
        confirmedEmptyJobUndertaken = AscUtils.isEmpty(getInvoice().getWorkUnderTaken());
        confirmedEmptyJobDescription = AscUtils.isEmpty(getInvoice().getJobDescription());
    }

    /**
     * Rebuilds the list from scratch on each refresh. A separator goes before every row except the
     * first, using the child count. Surcharge label and value show only for credit-card methods
     * and are INVISIBLE otherwise, which keeps the row layout aligned. Amounts are formatted to
     * two decimals before the currency display is applied.
     */
    private void createPaymentsList(Invoice invoice){
        paymentsList.removeAllViews();

        for (Payment payment : invoice.getPayments()) {
            if (paymentsList.getChildCount() > 0) {
                View separator = LayoutInflater.from(getActivity()).inflate(R.layout.separator, (ViewGroup) getView(), false);
                paymentsList.addView(separator);
            }

            PaymentMethod paymentMethod = AscoraApp.getPaymentsApi().getPaymentMethod(payment.getPaymentMethodID());

            View item = LinearLayout.inflate(getContext(), R.layout.payment_item, null);

            TextView paymentDate = item.findViewById(R.id.payment_date);
            paymentDate.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(payment.getPaymentDate()));

            TextView paymentMethodView = item.findViewById(R.id.payment_method);
            paymentMethodView.setText(paymentMethod.getLabel());

            TextView surchargeLabel = item.findViewById(R.id.surcharge_label);
            surchargeLabel.setVisibility(paymentMethod.getIsCreditCard() ? View.VISIBLE : View.INVISIBLE);

            TextView surcharge = item.findViewById(R.id.surcharge);
            surcharge.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(payment.getSurchargeAmount()))));
            surcharge.setVisibility(paymentMethod.getIsCreditCard() ? View.VISIBLE : View.INVISIBLE);

            TextView amount = item.findViewById(R.id.amount);
            amount.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(payment.getAmount()))));
            paymentsList.addView(item);
        }
    }
}
