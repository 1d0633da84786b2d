/*
 * Shows one invoice's details on a tab and lets the user edit some of them while the invoice is
 * unlocked. newInstance stores the invoice id in the arguments, onCreate reads it back, and
 * onCreateView binds every view, attaches listeners and calls updateView. Each editor (selection
 * dialogs, date pickers, focus-driven text fields, checkboxes) writes straight through the invoice
 * API and then calls updateView, which reloads the invoice and repaints the screen; onResume and
 * onSyncFinished repaint the same way. Several values have a read-only TextView and an editable
 * twin, and updateForLockedStatus shows one or the other depending on the invoice's lock state.
 */
package com.selbeto.ascora.invoices.details;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.User;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvoiceDetailFragment extends AscDetailFragment {

    /**
     * Caption views whose text comes from the translation API in updateTranslations rather than
     * from the invoice.
     */
    private TextView jobLabel;
    private TextView jobStatusLabel;
    private TextView clientOrderLabel;
    private TextView purchaseOrderLabel;
    private TextView billingCustomerContact;
    private TextView siteCustomerContact;
    private TextView billingCustomerLabel;
    private TextView siteCustomerLabel;
    /**
     * Read-only display views; each one from here to dateWorkCompleted, plus engineer and the
     * invoice dates, has an editable twin declared beside it that updateTextForEditables fills
     * from it.
     */
    private TextView job;
    private TextView jobStatus;
    private TextView clientOrder;
    /**
     * Editable twin of clientOrder; its text is saved to the invoice from the focus listener, not
     * on each keystroke.
     */
    private EditText clientOrderText;
    private TextView purchaseOrder;
    private EditText purchaseOrderText;
    private TextView pricingMethod;
    private TextView paymentMethodText;
    private TextView workType;
    private TextView dateWorkCompleted;
    private TextView dateWorkCompletedText;
    private TextView engineer;
    private TextView engineerText;
    private TextView invoiceDate;
    private TextView invoiceDateText;
    private TextView invoiceDueDate;
    private TextView invoiceDueDateText;
    private TextView siteCustomerName;
    private TextView billingCustomerName;
    private TextView invoiceTotal;
    private TextView invoiceBalance;;
    private TextView sitePhone;
    private TextView siteMobile;
    private TextView siteEmail;

    private TextView sitePhone2;
    private TextView siteMobile2;
    private TextView siteEmail2;
    private TextView billingCustomerPhoneLabel;
    private TextView billingCustomerPhone2Label;
    private TextView billingCustomerMobileLabel;
    private TextView billingCustomerMobile2Label;
    private TextView billingCustomerEmailLabel;
    private TextView billingCustomerEmail2Label;
    private TextView siteCustomerPhoneLabel;
    private TextView siteCustomerPhone2Label;
    private TextView siteCustomerMobileLabel;
    private TextView siteCustomerMobile2Label;

    private TextView siteCustomerEmailLabel;
    private TextView siteCustomerEmail2Label;
    private TextView billingPhone;

    private TextView billingMobile;

    private TextView billingEmail;

    private TextView billingPhone2;

    private TextView billingMobile2;

    private TextView billingEmail2;
    /**
     * Id of the invoice shown, read from the fragment arguments; every API read and write here
     * uses it, and it stays null if no arguments were set.
     */
    private String invoiceID;
    /**
     * Flags bound to the invoice's needs-to-be-posted and needs-to-be-emailed values; they are
     * only enabled while the invoice is unlocked.
     */
    private CheckBox toBePosted;
    private CheckBox toBeMailed;
    /**
     * Shows the payment term name and opens the term picker when tapped.
     */
    private TextView paymentTermField;
    /**
     * Buttons that open the customer pickers for the billing and site customer; hidden when the
     * invoice is locked.
     */
    private Button changeBilling;
    private Button changeSite;

    /**
     * Builds the fragment with the invoice id under the "invoiceID" key, which must match the key
     * onCreate reads.
     */
    public static InvoiceDetailFragment newInstance(String invoiceId) {
        InvoiceDetailFragment fragment = new InvoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("invoiceID", invoiceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            invoiceID = getArguments().getString("invoiceID");
        }
                // Lets the fragment take part in the options menu.
                setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detail_invoice_2, container, false);

        jobLabel = view.findViewById(R.id.job_label);
        jobStatusLabel = view.findViewById(R.id.job_status_label);
        clientOrderLabel = view.findViewById(R.id.client_order_label);
        purchaseOrderLabel = view.findViewById(R.id.purchase_order_label);

        billingCustomerLabel = view.findViewById(R.id.billing_customer_title);
        billingCustomerPhoneLabel = view.findViewById(R.id.billing_phone_label);
        billingCustomerPhone2Label = view.findViewById(R.id.billing_phone2_label);
        billingCustomerMobileLabel = view.findViewById(R.id.billing_mobile_label);
        billingCustomerMobile2Label = view.findViewById(R.id.billing_mobile2_label);
        billingCustomerEmailLabel = view.findViewById(R.id.billing_email_label);
        billingCustomerEmail2Label = view.findViewById(R.id.billing_email2_label);

        siteCustomerLabel = view.findViewById(R.id.site_customer_title);
        siteCustomerPhoneLabel = view.findViewById(R.id.site_phone_label);
        siteCustomerPhone2Label = view.findViewById(R.id.site_phone2_label);
        siteCustomerMobileLabel = view.findViewById(R.id.site_mobile_label);
        siteCustomerMobile2Label = view.findViewById(R.id.site_mobile2_label);
        siteCustomerEmailLabel = view.findViewById(R.id.site_email_label);
        siteCustomerEmail2Label = view.findViewById(R.id.site_email2_label);

        job = view.findViewById(R.id.job);
        jobStatus = view.findViewById(R.id.job_status);
        clientOrder = view.findViewById(R.id.client_order);
        purchaseOrder = view.findViewById(R.id.purchase_order);
        pricingMethod = view.findViewById(R.id.payment_method);
        workType = view.findViewById(R.id.work_type);
        dateWorkCompleted = view.findViewById(R.id.date_work_completed);
        engineer = view.findViewById(R.id.enginner);
        invoiceDate = view.findViewById(R.id.invoice_date);
        invoiceDueDate = view.findViewById(R.id.invoice_due_date);
        siteCustomerContact = view.findViewById(R.id.site_customer_contact);
        siteCustomerName = view.findViewById(R.id.site_customer_name);
        sitePhone = view.findViewById(R.id.site_phone);
        siteMobile = view.findViewById(R.id.site_mobile);
        siteEmail = view.findViewById(R.id.site_email);
        sitePhone2 = view.findViewById(R.id.site_phone2);
        siteMobile2 = view.findViewById(R.id.site_mobile2);
        siteEmail2 = view.findViewById(R.id.site_email2);
        billingCustomerContact = view.findViewById(R.id.billing_customer_contact);
        billingCustomerName = view.findViewById(R.id.billing_customer_name);
        billingPhone = view.findViewById(R.id.billing_phone);
        billingMobile = view.findViewById(R.id.billing_mobile);
        billingEmail = view.findViewById(R.id.billing_email);
        billingPhone2 = view.findViewById(R.id.billing_phone2);
        billingMobile2 = view.findViewById(R.id.billing_mobile2);
        billingEmail2 = view.findViewById(R.id.billing_email2);

        toBePosted = view.findViewById(R.id.to_be_posted);
        // Setting the box from updateView also fires this listener when the state changes, so a
        // repaint writes the stored value back through the API as well as a user tap.
        toBePosted.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AscoraApp.getInvoiceApi().updateToBePosted(invoiceID, isChecked);
            }
        });

        toBeMailed = view.findViewById(R.id.to_be_mailed);
        // Same write-through as the posted flag; a programmatic setChecked during updateView also
        // triggers it.
        toBeMailed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AscoraApp.getInvoiceApi().updateToBeMailed(invoiceID, isChecked);

            }
        });

        paymentTermField = view.findViewById(R.id.payment_term_field);
        // The payment term text and the button beside it both open the same picker.
        paymentTermField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentTerms();
            }
        });

        ImageButton  paymentTermButton = view.findViewById(R.id.payment_term_button);
        paymentTermButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentTerms();
            }
        });
        invoiceTotal = view.findViewById(R.id.invoice_total);
        invoiceBalance = view.findViewById(R.id.balance);

        LinearLayout billingCustomerLayout = view.findViewById(R.id.invoice_billing_customer_layout);

        // The current user is read once here and captured by the two customer-layout click
        // handlers below, so later changes to the user are not seen by them.
        final User u = AscoraApp.getUserApi().getCurrentUser();

        // The billing block is shown only when a user exists and may view billing customers; with
        // no user it is removed from the layout (GONE).
        int visibility = u != null && u.canViewBillingCustomer() ? View.VISIBLE : View.GONE;
        billingCustomerLayout.setVisibility(visibility);

        // Opens the billing customer's details for users who are not timesheet-only. The invoice
        // is fetched before updateInvoiceData runs, so the customer id comes from that earlier
        // fetch; nothing happens if the invoice or its billing customer is missing.
        billingCustomerLayout.setOnClickListener(v -> {
            if (u != null && !u.getTimesheetOnly()) {
                Invoice i = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
                AscoraApp.getInvoiceApi().updateInvoiceData(invoiceID);
                if (i != null) {
                    Customer cust = i.getBillingCustomerObj();
                    if (cust != null && getAscActivity() != null) {
                        // The details screen is opened from the callback passed to
                        // repairEntityIfApplicable, and the activity is checked again inside it
                        // because the callback may run after the fragment has detached.
                        getAscActivity().repairEntityIfApplicable(cust.getCustomerID(), EntityOwnerType.Customer, () -> {
                            if(getAscActivity() != null){
                                getAscActivity().showCustomerDetails(cust.getCustomerID(), null);
                            }
                        });
                    }
                }
            }
        });

        LinearLayout siteCustomerLayout = view.findViewById(R.id.invoice_site_customer_layout);
        // Mirrors the billing click handler but reads the site customer; unlike the billing block,
        // this layout's visibility is not tied to a user permission.
        siteCustomerLayout.setOnClickListener(v -> {
            if (u != null && !u.getTimesheetOnly()) {
                Invoice i = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
                AscoraApp.getInvoiceApi().updateInvoiceData(invoiceID);
                if (i != null) {
                    Customer cust = i.getSiteCustomerObj();
                    if (cust != null && getAscActivity() != null) {
                        getAscActivity().repairEntityIfApplicable(cust.getCustomerID(), EntityOwnerType.Customer, () -> {
                            if(getAscActivity() != null){
                                getAscActivity().showCustomerDetails(cust.getCustomerID(), null);
                            }
                        });
                    }
                }
            }
        });


        clientOrderText = view.findViewById(R.id.client_order_text);
        // Fires on every focus change, gained or lost, so the field's current text is written to
        // the invoice both when the user enters it and when they leave it.
        clientOrderText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AscoraApp.getInvoiceApi().updateClientOrderNumber(invoiceID, ((EditText)v).getText().toString());
            }
        });
        purchaseOrderText = view.findViewById(R.id.purchase_order_text);
        // Same focus-driven save as the client order field, for the purchase order number.
        purchaseOrderText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AscoraApp.getInvoiceApi().updatePurchaseOrderNumber(invoiceID, ((EditText)v).getText().toString());
            }
        });
        paymentMethodText = view.findViewById(R.id.payment_method_text);
        // Opens the pricing method picker; its display twin is pricingMethod.
        paymentMethodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPricingMethods();
            }
        });
        dateWorkCompletedText = view.findViewById(R.id.date_work_completed_text);
        // Opens the work-completed date picker, though updateForLockedStatus always hides this
        // view, so the handler cannot be reached from the screen as laid out.
        dateWorkCompletedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkCompletedCalendar();
            }
        });

        engineerText = view.findViewById(R.id.enginner_text);
        // Opens the engineer picker, which assigns a user to the invoice.
        engineerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserSelection();
            }
        });
        invoiceDateText = view.findViewById(R.id.invoice_date_text);
        // The invoice date and due date each have their own picker, and each saves only its own
        // field.
        invoiceDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvoiceDateCalendar();
            }
        });
        invoiceDueDateText = view.findViewById(R.id.invoice_due_date_text);
        invoiceDueDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvoiceDueDateCalendar();
            }
        });

        changeBilling = view.findViewById(R.id.change_billing_customer);
        changeBilling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillingUserSelection();
            }
        });
        changeSite = view.findViewById(R.id.change_site_customer);
        changeSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiteUserSelection();
            }
        });

        updateView();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    /**
     * Offers every pricing method except SECTIONS. Each option's id is the method's integer code
     * as a string, for example a method whose toInt() is 3 travels as "3", and the click handler
     * parses it back with Integer.valueOf and fromInt.
     */
    private void showPricingMethods() {
        List<SelectionModel> list = new LinkedList<>();
        for(PricingMethodEnum e: PricingMethodEnum.values()){
            if(e != PricingMethodEnum.SECTIONS){
                list.add(new SelectionModel(String.valueOf(e.toInt()), e.toString()));
            }
        }
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement element) {
                PricingMethodEnum selected = PricingMethodEnum.fromInt(Integer.valueOf(element.getId()));

                AscoraApp.getInvoiceApi().updatePricingMethod(invoiceID, selected);
                updateView();
                // Returning true reports the click as handled to the selection dialog.
                return true;
            }
        }, list, false,"Select Pricing Method");
        // The dialog is not shown while the fragment is being removed or has no fragment manager,
        // so in those cases the pick is silently dropped.
        if(!isRemoving() && this.getFragmentManager() != null){
            dialog.show(this.getFragmentManager(), "Select Pricing Method");
        }
    }

    /**
     * Fetches the invoice fresh from the API each call; nothing here caches it between calls.
     */
    private Invoice getInvoice(){
        return AscoraApp.getInvoiceApi().getInvoice(invoiceID);
    }

    /**
     * Opens a date picker preset to the invoice's completed date, or to today when that is null;
     * nothing opens if the invoice or the context is missing.
     */
    private void showWorkCompletedCalendar() {
        Invoice invoice = getInvoice();
        if(invoice == null){
            return;
        }

        Date calendarToLoad = invoice.getCompleted();
        if(calendarToLoad == null){
            calendarToLoad = new Date();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(calendarToLoad);
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, as are DatePickerDialog months, so the value passes
        // through unchanged; March is 2 on both sides.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if(getContext() == null){
            return;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePickerSpinnerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Starts from the current moment and overwrites only year, month and day, so the
                // saved Date keeps the present time of day; picking 5 March at 14:20 stores 5
                // March 14:20.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                Date result = c.getTime();

                AscoraApp.getInvoiceApi().updateDateWorkCompleted(invoiceID, result);
                updateView();
            }
        }, year, month, day);
        // Skips showing the dialog once the fragment's state has been saved.
        if(!isStateSaved()){
            datePickerDialog.show();
        }


    }


    /**
     * Lists the users from the user API's filter list, keyed by user id with their label as the
     * visible text, and stores the picked id as the invoice's user.
     */
    private void showUserSelection(){
        List<SelectionModel> list = new LinkedList<>();
        for(User u :AscoraApp.getUserApi().getFilterUserList()){
            list.add(new SelectionModel(u.getUserID(), u.getLabel()));
        }
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement element) {
                AscoraApp.getInvoiceApi().updateUser(invoiceID, element.getId());

                updateView();
                return true;
            }
        }, list, false,"Select Engineer");
        if(!isRemoving() && this.getFragmentManager() != null){
            dialog.show(this.getFragmentManager(), "Select Engineer");
        }
    }
    /**
     * Same flow as the work-completed picker but preset from and saving to the invoice date, with
     * today as the fallback when none is set.
     */
    private void showInvoiceDateCalendar() {
        Invoice invoice = getInvoice();
        if(invoice == null){
            return;
        }

        Date calendarToLoad = invoice.getInvoiceDate();
        if(calendarToLoad == null){
            calendarToLoad = new Date();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(calendarToLoad);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if(getContext() == null){
            return;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePickerSpinnerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                Date result = c.getTime();

                AscoraApp.getInvoiceApi().updateInvoiceDate(invoiceID, result);
                updateView();
            }
        }, year, month, day);
        if(!isStateSaved()){
            datePickerDialog.show();
        }


    }

    /**
     * Same flow again for the due date; the due date is set on its own and is not derived from the
     * invoice date or the payment term in this code.
     */
    private void showInvoiceDueDateCalendar() {
        Invoice invoice = getInvoice();
        if(invoice == null){
            return;
        }

        Date calendarToLoad = invoice.getInvoiceDueDate();
        if(calendarToLoad == null){
            calendarToLoad = new Date();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(calendarToLoad);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if(getContext() == null){
            return;
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DatePickerSpinnerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                Date result = c.getTime();

                AscoraApp.getInvoiceApi().updateInvoiceDueDate(invoiceID, result);
                updateView();
            }
        }, year, month, day);
        if(!isStateSaved()){
            datePickerDialog.show();
        }

    }


    /**
     * Lists every customer from the customer API and stores the chosen customer id as the
     * invoice's billing customer, then repaints.
     */
    private void showBillingUserSelection(){
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement element) {
                AscoraApp.getInvoiceApi().updateBillingCustomer(invoiceID, element.getId());

                updateView();
                return true;
            }
        }, AscoraApp.getCustomerApi().getAllCustomersAsModels(), false,"Select Engineer");
        if(!isRemoving() && this.getFragmentManager() != null){
            // The fragment tag is built from the translated singular customer word.
            dialog.show(this.getFragmentManager(), "Select Billing " + AscoraApp.getTranslationApi().getCustomerSingle());
        }
    }

    /**
     * Same customer list as the billing picker, but the chosen id becomes the site customer.
     */
    private void showSiteUserSelection(){
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement element) {
                AscoraApp.getInvoiceApi().updateSiteCustomer(invoiceID, element.getId());

                updateView();
                return true;
            }
        }, AscoraApp.getCustomerApi().getAllCustomersAsModels(), false,"Select Engineer");
        if(!isRemoving() && this.getFragmentManager() != null){
            dialog.show(this.getFragmentManager(), "Select Engineer");
        }
    }

    /**
     * Lists the payment terms supplied by the invoice API; the field text set on click is shown
     * right away, then replaced when updateView repaints from the stored term.
     */
    private void showPaymentTerms(){
        if(getFragmentManager() != null){
            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement element) {
                    paymentTermField.setText(element.getLabel());
                    AscoraApp.getInvoiceApi().updatePaymentTerm(invoiceID,element.getId());

                    updateView();
                    return true;
                }
            }, AscoraApp.getInvoiceApi().getPaymentTerm(),false, "Select Payment Term");

            dialog.show(getFragmentManager(), "showPaymentDialog");
        }
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }


    @Override
    public void updateView() {
        Invoice i = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
        AscoraApp.getInvoiceApi().updateInvoiceData(invoiceID);
        if(i != null){

            workType.setText(i.getJobType());
            clientOrder.setText(i.getClientOrderNumber());
            purchaseOrder.setText(i.getPurchaseOrderNumber());
            // Job number, job status and work-completed date come from the linked job; with no job
            // those three views keep whatever they showed before.
            Job job = i.getJobObj();
            if(job != null){
                this.job.setText(job.getJobNumber());

                JobStatusEnum status = JobStatusEnum.fromInt(job.getStatus());
                // A status code that fromInt does not map shows as blank.
                this.jobStatus.setText(status == null ? "" : status.toString());

                this.dateWorkCompleted.setText(job.getCompleted() == null ? "" : AscUtils.DATE_FORMAT.format(job.getCompleted()));
            }

            if(i.getPricingMethod() != null){
                PricingMethodEnum pricingMethodEnum = PricingMethodEnum.fromInt(i.getPricingMethod());
                pricingMethod.setText(pricingMethodEnum.toString());
            }
            User engineerObj = i.getUserObj();
            engineer.setText(engineerObj == null ?  "" : engineerObj.getFirstName() + " " + engineerObj.getLastName());
            invoiceDate.setText(i.getInvoiceDate() == null ? "": AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(i.getInvoiceDate()));
            invoiceDueDate.setText(i.getInvoiceDueDate() == null ? "": AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(i.getInvoiceDueDate()));

            // The name line uses the company name, or falls back to contact first and last name
            // joined by a space when the company name is empty; Java's %s prints a null part as
            // the text null.
            Customer siteCustomer = i.getSiteCustomerObj();
            if(siteCustomer != null){
                if(AscUtils.isEmpty(siteCustomer.getCompanyName())){
                    siteCustomerName.setText(String.format("%s %s", siteCustomer.getContactFirstName(), siteCustomer.getContactLastName()));
                }else{
                    siteCustomerName.setText(siteCustomer.getCompanyName());
                }
            }else{
                siteCustomerName.setText("");
            }

            // A site customer supplies the contact and both contact rows; without one, the
            // second-row fields are cleared and the first row falls back to the invoice's site
            // contact, or to blanks when that is also missing.
            if(siteCustomer != null){
                siteCustomerContact.setText(String.format("%s %s", siteCustomer.getContactFirstName(), siteCustomer.getContactLastName()));
                sitePhone.setText(siteCustomer.getPhoneNumber());
                siteMobile.setText(siteCustomer.getMobileNumber());
                siteEmail.setText(siteCustomer.getEmailAddress());

                sitePhone2.setText(siteCustomer.getPhoneNumber2());
                siteMobile2.setText(siteCustomer.getMobileNumber2());
                siteEmail2.setText(siteCustomer.getEmailAddress2());
            }else{
                sitePhone2.setText("");
                siteMobile2.setText("");
                siteEmail2.setText("");

                CustomerContact siteContact = i.getSiteCustomerContactObj();
                if(siteContact != null){
                    siteCustomerContact.setText(String.format("%s %s", siteContact.getFirstName(), siteContact.getLastName()));
                    sitePhone.setText(siteContact.getPhoneNumber());
                    siteMobile.setText(siteContact.getMobileNumber());
                    siteEmail.setText(siteContact.getEmailAddress());

                }else{
                    siteCustomerContact.setText("");
                    sitePhone.setText("");
                    siteMobile.setText("");
                    siteEmail.setText("");
                }
            }


            // Billing details follow the same customer, then contact, then blank order as the site
            // block.
            Customer billingCustomer = i.getBillingCustomerObj();

            if(billingCustomer != null){
                if(AscUtils.isEmpty(billingCustomer.getCompanyName())){
                    billingCustomerName.setText(String.format("%s %s", billingCustomer.getContactFirstName(), billingCustomer.getContactLastName()));
                }else{
                    billingCustomerName.setText(billingCustomer.getCompanyName());
                }

            }

            if(billingCustomer != null){
                billingCustomerContact.setText(String.format("%s %s", billingCustomer.getContactFirstName(), billingCustomer.getContactLastName()));
                billingPhone.setText(billingCustomer.getPhoneNumber());
                billingMobile.setText(billingCustomer.getMobileNumber());
                billingEmail.setText(billingCustomer.getEmailAddress());

                billingPhone2.setText(billingCustomer.getPhoneNumber2());
                billingMobile2.setText(billingCustomer.getMobileNumber2());
                billingEmail2.setText(billingCustomer.getEmailAddress2());
            }else{
                billingPhone2.setText("");
                billingMobile2.setText("");
                billingEmail2.setText("");

                CustomerContact billingContact = i.getBillingCustomerContactObj();
                if(billingContact != null){
                    billingCustomerContact.setText(String.format("%s %s", billingContact.getFirstName(), billingContact.getLastName()));
                    billingPhone.setText(billingContact.getPhoneNumber());
                    billingMobile.setText(billingContact.getMobileNumber());
                    billingEmail.setText(billingContact.getEmailAddress());
                }else{
                    billingCustomerContact.setText("");
                    billingPhone.setText("");
                    billingMobile.setText("");
                    billingEmail.setText("");
                }
            }

            // isTrue turns the stored flags into plain booleans for the checkboxes.
            toBePosted.setChecked(AscUtils.isTrue(i.getNeedsToBePosted()));
            toBeMailed.setChecked(AscUtils.isTrue(i.getNeedsToBeEmailed()));

            paymentTermField.setText(i.getPaymentTermObj() != null ? i.getPaymentTermObj().getName() : "");;

            // Total and balance are formatted for display by AscCalc from the invoice's already
            // formatted amounts.
            invoiceTotal.setText(AscCalc.toDisplayCurrancy(i.getTotalAmountIncTaxFormatted()));
            invoiceBalance.setText(AscCalc.toDisplayCurrancy(i.getBalanceFormatted()));

            // Must run after the display views are filled, because the editable twins copy their
            // text from them.
            updateTextForEditables();
            updateForLockedStatus();
        }

        // Runs after updateForLockedStatus, so hiding the client or purchase order fields here
        // overrides the visibility the lock state just gave their editable twins.
        updateTranslations();
    }

    /**
     * Sets caption text from the translation API and hides optional rows. These rules only ever
     * hide views; nothing here makes them visible again.
     */
    private void updateTranslations(){

        this.jobLabel.setText(AscoraApp.getTranslationApi().getJobSingle());
        // The status caption is the translated singular job word followed by " Status".
        this.jobStatusLabel.setText(AscoraApp.getTranslationApi().getJobSingle() + " Status");
        this.clientOrderLabel.setText(AscoraApp.getTranslationApi().getClientOrderNumberTitle());
        this.purchaseOrderLabel.setText(AscoraApp.getTranslationApi().getPurchaseOrderNumberTitle());

        this.billingCustomerLabel.setText(AscoraApp.getTranslationApi().getBillingCustomerTitle());
        this.billingCustomerPhoneLabel.setText(AscoraApp.getTranslationApi().getPhoneNumber());
        this.billingCustomerPhone2Label.setText(AscoraApp.getTranslationApi().getPhoneNumber2());
        this.billingCustomerMobileLabel.setText(AscoraApp.getTranslationApi().getMobileNumber());
        this.billingCustomerMobile2Label.setText(AscoraApp.getTranslationApi().getMobile2Title());
        this.billingCustomerEmailLabel.setText(AscoraApp.getTranslationApi().getEmailAddress());
        this.billingCustomerEmail2Label.setText(AscoraApp.getTranslationApi().getEmailAddress2());

        this.siteCustomerLabel.setText(AscoraApp.getTranslationApi().getSiteCustomerTitle());
        this.siteCustomerPhoneLabel.setText(AscoraApp.getTranslationApi().getPhoneNumber());
        this.siteCustomerPhone2Label.setText(AscoraApp.getTranslationApi().getPhoneNumber2());
        this.siteCustomerMobileLabel.setText(AscoraApp.getTranslationApi().getMobileNumber());
        this.siteCustomerMobile2Label.setText(AscoraApp.getTranslationApi().getMobile2Title());
        this.siteCustomerEmailLabel.setText(AscoraApp.getTranslationApi().getEmailAddress());
        this.siteCustomerEmail2Label.setText(AscoraApp.getTranslationApi().getEmailAddress2());

        if(AscoraApp.getTranslationApi().getHideClientOrderNumber()){
            this.clientOrder.setVisibility(View.GONE);
            this.clientOrderText.setVisibility(View.GONE);
            this.clientOrderLabel.setVisibility(View.GONE);
        }
        if(AscoraApp.getTranslationApi().getHidePurchaseOrderNumber()){
            this.purchaseOrder.setVisibility(View.GONE);
            this.purchaseOrderText.setVisibility(View.GONE);
            this.purchaseOrderLabel.setVisibility(View.GONE);
        }

        User u = AscoraApp.getUserApi().getCurrentUser();
        // With no current user, every second phone, mobile and email row is hidden for both
        // customers.
        if(u == null || !u.canSeeSecondPhoneNumber()){
            this.siteCustomerPhone2Label.setVisibility(View.GONE);
            this.sitePhone2.setVisibility(View.GONE);
            this.billingCustomerPhone2Label.setVisibility(View.GONE);
            this.billingPhone2.setVisibility(View.GONE);
        }
        if(u == null || !u.canSeeSecondMobileNumber()){
            this.siteCustomerMobile2Label.setVisibility(View.GONE);
            this.siteMobile2.setVisibility(View.GONE);
            this.billingCustomerMobile2Label.setVisibility(View.GONE);
            this.billingMobile2.setVisibility(View.GONE);
        }
        if(u == null || !u.canSeeSecondEmailAddress()){
            this.siteCustomerEmail2Label.setVisibility(View.GONE);
            this.siteEmail2.setVisibility(View.GONE);
            this.billingCustomerEmail2Label.setVisibility(View.GONE);
            this.billingEmail2.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors each display value into its editable twin, so the editor starts from what the
     * read-only view showed.
     */
    private void updateTextForEditables(){
        clientOrderText.setText(clientOrder.getText());
        purchaseOrderText.setText(purchaseOrder.getText());
        paymentMethodText.setText(pricingMethod.getText());
        dateWorkCompletedText.setText(dateWorkCompleted.getText());
        engineerText.setText(engineer.getText());
        invoiceDateText.setText(invoiceDate.getText());
        invoiceDueDateText.setText(invoiceDueDate.getText());
    }

    private void updateForLockedStatus(){
        // Unlocked shows the editable twins and change buttons and hides their read-only views;
        // locked does the reverse.
        int visibility = isInvoiceUnlocked() ? View.VISIBLE : View.GONE;
        this.clientOrderText.setVisibility(visibility);
        this.purchaseOrderText.setVisibility(visibility);
        this.paymentMethodText.setVisibility(visibility);
        this.engineerText.setVisibility(visibility);
        this.invoiceDateText.setVisibility(visibility);
        this.invoiceDueDateText.setVisibility(visibility);
        this.changeBilling.setVisibility(visibility);
        this.changeSite.setVisibility(visibility);

        // The work completed date is never editable here
        this.dateWorkCompletedText.setVisibility(View.GONE);


        // The inverse of visibility, applied to the read-only views so exactly one of each pair is
        // on screen.
        int replaceVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        this.clientOrder.setVisibility(replaceVisibility);
        this.purchaseOrder.setVisibility(replaceVisibility);
        this.pricingMethod.setVisibility(replaceVisibility);
        // The read-only work-completed date stays visible whatever the lock state, matching its
        // editable twin always being hidden above.
        this.dateWorkCompleted.setVisibility(View.VISIBLE);
        this.engineer.setVisibility(replaceVisibility);
        this.invoiceDate.setVisibility(replaceVisibility);
        this.invoiceDueDate.setVisibility(replaceVisibility);

        // The checkboxes stay visible but can only be toggled while the invoice is unlocked.
        this.toBePosted.setEnabled(isInvoiceUnlocked());
        this.toBeMailed.setEnabled(isInvoiceUnlocked());
    }

    @Override
    public Object getScrollElement() {
        return null;
    }


    @Override
    public String getTabFragmentName() {
        return AscoraApp.getAppContext().getString(R.string.details);
    }




    /**
     * Asks the invoice API each time, so the lock state is not cached in this fragment.
     */
    private boolean isInvoiceUnlocked(){
        return AscoraApp.getInvoiceApi().isInvoiceUnlocked(invoiceID);
    }


}
