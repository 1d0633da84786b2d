/*
 * Shows a dialog for emailing a job, quotation, invoice or customer. The user picks an email
 * template, a document template and recipients, and the dialog hands these back with the subject
 * and HTML body through a Callback. After the layout is inflated, onViewCreated fills the spinners
 * and the recipient list from app APIs, keyed by entityType and entityID. The layout sets the
 * mode: when it holds the add-email button, a compact label with pop-up dialogs is used; otherwise
 * a RecyclerView plus a free-text field of extra addresses. Listeners share state through fields
 * (recipients, documentTemplateID, emailTemplateID, additionalContainsEmail) that the process
 * button reads when it validates and calls onProcess.
 */
package com.selbeto.ascora.ascobjects;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.EmailAndSmsFilterApi;
import com.selbeto.ascora.db_helpers.DocumentTemplateType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.DocumentTemplate;
import com.db.entities.EmailTemplate;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EmailDocumentTemplateDialog extends DialogFragment  {

    /**
     * The private constructor keeps callback, entityID and entityType only in fields, not in an
     * arguments Bundle. An instance the system rebuilds through the no-arg constructor therefore
     * has a null callback, and onViewCreated dismisses it.
     */
    public static EmailDocumentTemplateDialog newInstance(Callback callback, String entityID, EntityType entityType) {
        return new EmailDocumentTemplateDialog(callback, entityID, entityType);
    }

    private RichTextViewFragment richFragment;
    private EntityType entityType;
    private String entityID;
    private Callback callback;

    private Button cancelBtn;
    private Button processBtn;
    private Spinner emailSpinner;
    private TextView header;
    private TextView documentFieldLabel;
    private Spinner documentSpinner;

    private Button addEmailButton;
    private TextView emailRecipientListField;
    private TextView additionalField;
    private RecyclerView recyclerView;
    private EditText subjectField;
    private CheckBox sendToSelf;
    private View documentLayout;

    /**
     * Replaced by getData() in updateView before either layout setup runs. Manually added entries
     * and, on each process press with sendToSelf checked, the current user are appended to it. The
     * same list object goes to EmailRecipientsAdapter and EmailRecipientListDialog.
     */
    private List<EmailRecipient> recipients = new LinkedList<>();
    /**
     * Filled in the same order as documentTemplates, so a spinner position indexes both lists. It
     * is cleared and refilled in place because the spinner adapter is built on this list object.
     */
    private List<String> documentTemplateNames = new LinkedList<>();

    private List<DocumentTemplate> documentTemplates;
    /**
     * Set only by the document spinner listener and stays null until a selection is reported. Just
     * before the callback, null is turned into an empty string.
     */
    private String documentTemplateID = null;

    /**
     * Recomputed on each process press, but only in the large layout; in the small layout it keeps
     * its initial false.
     */
    private boolean additionalContainsEmail = false;

    // Only the small layout contains the add-email button
    private boolean isSmallScreen() {
        return addEmailButton != null;
    }

    /**
     * The fragment framework needs a public no-arg constructor to recreate the dialog; it leaves
     * callback, entityID and entityType null.
     */
    public EmailDocumentTemplateDialog() {
    }

    private EmailDocumentTemplateDialog(Callback callback, String entityID, EntityType entityType) {
        this.entityType = entityType;
        this.entityID = entityID;
        this.callback = callback;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rich text editor is a child fragment placed into R.id.richTextViewFragment2.
        // commit() schedules the transaction rather than running it at once.
        View root = inflater.inflate(R.layout.email_job_dialog, container, false);
        richFragment = new RichTextViewFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.richTextViewFragment2, richFragment);
        transaction.commit();

        documentFieldLabel = root.findViewById(R.id.document_label);
        header = root.findViewById(R.id.header);
        cancelBtn = root.findViewById(R.id.cancel_btn);
        processBtn = root.findViewById(R.id.process_btn);
        emailSpinner = root.findViewById(R.id.email_spinner);
        documentSpinner = root.findViewById(R.id.document_spinner);

        // The code elsewhere null-checks recyclerView, additionalField, addEmailButton and
        // emailRecipientListField, because findViewById returns null for views the inflated layout
        // variant does not contain.
        recyclerView = root.findViewById(R.id.recyclerView);
        additionalField = root.findViewById(R.id.recipientAdditionalField);
        addEmailButton = root.findViewById(R.id.addEmailBtn);
        emailRecipientListField = root.findViewById(R.id.emailRecipientList);
        subjectField = root.findViewById(R.id.subjectField);
        sendToSelf = root.findViewById(R.id.sendToSelf);
        documentLayout = root.findViewById(R.id.document_layout);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (callback == null) {
            // Recreated by the system without its callback and entity, so it closes.
            dismiss();
            return;
        }
        updateView();
    }


    /**
     * An empty result means validation failed: a toast has been shown and the caller does nothing
     * more. The second check looks at the list size, not the checked state, so a list whose
     * entries are all unchecked passes it yet yields an empty result.
     */
    private List<EmailRecipient> getCheckedRecipients() {
        List<EmailRecipient> recipients = new LinkedList<>();
        // Customers and a null entity type need no document template; every other type must have
        // one selected.
        if (entityType != null && entityType != EntityType.CUSTOMER) {
            if (documentTemplateID == null || documentTemplateID.isEmpty()) {
                Toast.makeText(getContext(), "Please select a Document Template", Toast.LENGTH_LONG).show();
                documentSpinner.requestFocus();
                return recipients;
            }
        }
        if (this.recipients.size() ==0 && !additionalContainsEmail) {
            Toast.makeText(getContext(), "Please select a Recipient", Toast.LENGTH_LONG).show();
            if (recyclerView != null)
                recyclerView.requestFocus();
            if (emailRecipientListField != null)
                emailRecipientListField.requestFocus();
            return recipients;
        }
        if (additionalContainsEmail) {
            recipients.addAll(createRecipientsFromAdditional());
        }
        if (this.recipients.size() > 0) {
            for (EmailRecipient recipient : this.recipients) {
                if (recipient.isChecked())
                    recipients.add(recipient);
            }
        }

        return recipients;
    }

    /**
     * Called at the start of each process press, before getCheckedRecipients reads the flag and
     * list that this method updates.
     */
    private void updateRecipientsList() {
        if (!isSmallScreen()) {
            updateRecipientsListForLargeLayout();
        }


        // The current user is added as an already checked entry, so getCheckedRecipients includes
        // them. If there is no current user, nothing is added.
        if (sendToSelf.isChecked()) {
            User me = AscoraApp.getUserApi().getCurrentUser();
            if (me == null)
                return;
            EmailRecipient meRecipient = new EmailRecipient(me.getLabel(), me.getEmailAddress());
            meRecipient.setIsChecked(true);
            this.recipients.add(meRecipient);
        }
    }



    /**
     * The flag becomes true as soon as the field yields at least one piece. Any non-empty text
     * counts, for example "x" gives one recipient.
     */
    private void updateRecipientsListForLargeLayout() {
        additionalContainsEmail = false;
        if (createRecipientsFromAdditional().size() != 0) {
            additionalContainsEmail = true;
        }
    }

    // Addresses in the additional field may be separated by commas or semicolons
    private List<EmailRecipient> createRecipientsFromAdditional() {
        List<EmailRecipient> recipients = new LinkedList<>();
        if (additionalField == null || additionalField.getText().length() == 0)
            return recipients;
        String firstSplit[] = additionalField.getText().toString().split(",");
        final List<String> recipientStrings = new LinkedList<>();
        for (String s : firstSplit) {
            recipientStrings.addAll(Arrays.asList(s.split(";")));
        }
        for (String r : recipientStrings) {
            recipients.add(new EmailRecipient("", r));
        }
        return recipients;
    }


    /**
     * Quotation, job and customer labels use the translated singular name, while invoice uses a
     * fixed word. A null or unlisted type falls back to the generic label.
     */
    private String createDocumentLabel() {
        if  (entityType == null)
            return getString(R.string.document_template);
        switch (entityType) {
            case QUOTATION:
                return getString(R.string.job_document_template, AscoraApp.getTranslationApi().getQuoteSingle());
            case JOB:
                return getString(R.string.job_document_template, AscoraApp.getTranslationApi().getJobSingle());
            case INVOICE:
                return getString(R.string.job_document_template, "Invoice");
            case CUSTOMER:
                return getString(R.string.job_document_template, AscoraApp.getTranslationApi().getCustomerSingle());
            default:
                return getString(R.string.document_template);
        }
    }

    /**
     * Order matters here. The document spinner is built before the email spinner, and recipients
     * is assigned from getData before the layout setup hands that list to the adapter or the
     * selection dialog.
     */
    private void updateView() {
        setHeaderText();
        String label = createDocumentLabel();
        documentFieldLabel.setText(label);
        cancelBtn.setOnClickListener(v -> dismiss());
        // On process, the recipient sources are refreshed, validated and collected, then the
        // callback receives the template IDs, the recipients and the current editor contents.
        processBtn.setOnClickListener(v -> {
            updateRecipientsList();
            List<EmailRecipient> recipients = getCheckedRecipients();

            // An empty list means the validation toast has already been shown, and the dialog
            // stays open for correction.
            if (recipients.size() > 0) {
                String email = null;
                String body = null;
                // An exception while reading the subject or the editor HTML leaves email or body
                // null, which sends the code into the error branch below unless an email template
                // is selected.
                try {
                    email = subjectField.getText().toString();
                    body = richFragment.getHtmlFromEditor();
                } catch (Exception ignore) {
                }

                // The error branch is taken only when no email template is selected and the
                // document template, subject or body is missing. With an email template ID
                // present, the code goes on even without a document template.
                if (emailTemplateID == null && (documentTemplateID == null || email == null || body == null)) {
                    Toast.makeText(getContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    // The callback gets an empty string rather than null when no document template
                    // was chosen, for example for a customer.
                    if (documentTemplateID == null)
                        documentTemplateID = "";


                    // The subject and body are read again here, so the callback sees their current
                    // values rather than the local copies taken above.
                    callback.onProcess(emailTemplateID, documentTemplateID, recipients, subjectField.getText().toString(), richFragment.getHtmlFromEditor());
                    dismiss();
                }

            }

        });

        setupDocumentTemplates();
        setupEmailTemplates();
        recipients = getData();

        if (isSmallScreen()) {
            setupForSmallLayout();
        } else {
            setupForLargeLayout();
        }


        // When checked, the box unchecks itself and shows a snackbar if there is no current user
        // or the user has no email address. The user's address itself is added only on process, by
        // updateRecipientsList.
        sendToSelf.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                User me = AscoraApp.getUserApi().getCurrentUser();
                if (me == null || AscUtils.isEmpty(me.getEmailAddress())) {
                    sendToSelf.setChecked(false);
                    SnackHelper.Companion.say(getView(), "Email Address Required");
                }
            }
        });
    }

    /**
     * Customer and any other unlisted type keep the default "Process Email".
     */
    private void setHeaderText() {
        String headerText = "Process Email";
        switch (entityType) {
            case QUOTATION:
                headerText = "Email " + AscoraApp.getTranslationApi().getQuoteSingle();
                break;
            case JOB:
                headerText = "Email " + AscoraApp.getTranslationApi().getJobSingle();
                break;
            case INVOICE:
                headerText = "Email Invoice";
                break;
        }
        header.setText(headerText);
    }

    /**
     * Filled in the same order as emailTemplateNames, so the spinner position indexes this list.
     */
    private List<EmailTemplate> emailTemplates;
    private List<String> emailTemplateNames = new LinkedList<>();

    /**
     * Without an attached context no adapter can be built, so the spinner is left empty.
     */
    private void setupEmailTemplates() {
        if (getContext() == null)
            return;
        updateEmailTemplateList();

        ArrayAdapter<String> emailSpinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, emailTemplateNames);
        emailSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(emailSpinnerAdapter);
        // A Spinner also reports its initial selection, so the first template's subject and body
        // load without a tap by the user.
        emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sets the shared emailTemplateID first, because both update methods look the
                // template up by that field.
                emailTemplateID = emailTemplates.get(position).getEmailTemplateID();
                updateSubjectForEmailTemplate();
                updateMessageBodyForEmailTemplate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Stays null until the email spinner reports a selection; the process handler treats a
     * non-null value as enough to skip the document, subject and body check.
     */
    private String emailTemplateID;

    /**
     * Looks up the selected template and passes its subject through filterMessageBody, together
     * with the entity type (matched by its string name) and entityID. A missing template clears
     * the subject.
     */
    private void updateSubjectForEmailTemplate() {
        EmailTemplate et = AscoraApp.getEmailAndSmsApi().getEmailTemplate(emailTemplateID);
        if (et == null) {
            subjectField.setText("");
            return;
        } else {
            String origSubject = et.getSubject();
            String filteredSubject = AscoraApp.getEmailAndSmsFilterApi().filterMessageBody(origSubject, EmailAndSmsFilterApi.EntityType.Companion.fromString(entityType.toString()), entityID);
            subjectField.setText(filteredSubject);
        }
    }

    /**
     * Same lookup as for the subject, but the filtered HTML body is written into the rich text
     * editor. When the template is not found, the subject field is cleared and the editor is left
     * as it was.
     */
    private void updateMessageBodyForEmailTemplate() {
        EmailTemplate et = AscoraApp.getEmailAndSmsApi().getEmailTemplate(emailTemplateID);
        if (et == null) {
            subjectField.setText("");
            return;
        } else {
            String origBody = et.getBodyHtml();
            String filteredBody = AscoraApp.getEmailAndSmsFilterApi().filterMessageBody(origBody, EmailAndSmsFilterApi.EntityType.Companion.fromString(entityType.toString()), entityID);
            richFragment.writeToEditor(filteredBody);
        }
    }


    /**
     * Returns a spinner position, not an ID: 0 when no default invoice template is configured,
     * otherwise the configured template's index in documentTemplates.
     */
    private int getInvoiceDefault() {
        String invoiceTemplateID = AscoraApp.getMetaDataApi().getDefaultInvoiceTemplateID();
        if (AscUtils.isBlank(invoiceTemplateID))
            return 0;
        return getDefaultTemplateFromList(invoiceTemplateID);
    }

    /**
     * Same as the invoice case, using the configured default quotation template.
     */
    private int getQuotationDefault() {
        String quotationTemplateID = AscoraApp.getMetaDataApi().getDefaultQuotationTemplateID();
        if (AscUtils.isBlank(quotationTemplateID))
            return 0;
        return getDefaultTemplateFromList(quotationTemplateID);
    }

    /**
     * Returns the index of the given ID in documentTemplates, or 0 when the template is not found
     * by the API, is archived, is not in the list, or any exception occurs. Example: list [A, B,
     * C] with default B gives 1.
     */
    private int getDefaultTemplateFromList(String documentTemplateID) {
        try {
            DocumentTemplate documentTemplate = AscoraApp.getDocumentTemplateApi().getDocumentTemplate(documentTemplateID);
            if (documentTemplate == null || documentTemplate.isArchived())
                return 0;
            for (int i = 0; i < documentTemplates.size(); i++) {
                if (AscUtils.equals(documentTemplates.get(i).getDocumentTemplateID(), documentTemplateID)) {
                    return i;
                }
            }
        } catch (Exception ignored) {}
        return 0;
    }

    /**
     * For a customer the document section is hidden, but the adapter is still built over the empty
     * name list.
     */
    private void setupDocumentSpinner() {
        if (getContext() == null)
            return;

        if (entityType == EntityType.CUSTOMER) {
            hideDocumentSpinner();
        } else {
            documentLayout.setVisibility(View.VISIBLE);
        }

        ArrayAdapter<String> documentSpinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, documentTemplateNames);
        documentSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        documentSpinner.setAdapter(documentSpinnerAdapter);

        // Despite its name, this value is a list position used for the initial selection.
        int defaultDocumentID = getDefaultDocumentID();
        documentSpinner.setSelection(defaultDocumentID);
        // The listener stores the ID at the reported position. An index out of range, such as on
        // an empty list, is swallowed and leaves documentTemplateID unchanged.
        documentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    documentTemplateID = documentTemplates.get(i).getDocumentTemplateID();
                } catch (Exception ignore) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Quotations and invoices use their configured defaults; jobs and other types start at the
     * first entry; a null type returns -1.
     */
    private int getDefaultDocumentID() {
        if (entityType == null)
            return -1;
        switch (entityType) {
            case QUOTATION:
                return getQuotationDefault();
            case INVOICE:
                return getInvoiceDefault();
            case JOB:
            default:
                return 0;
        }
    }

    private void hideDocumentSpinner() {
        documentLayout.setVisibility(View.GONE);
    }


    /**
     * The template list must be filled first, because the spinner adapter wraps
     * documentTemplateNames and the default lookup searches documentTemplates.
     */
    private void setupDocumentTemplates() {
        updateDocumentTemplateList();
        setupDocumentSpinner();
    }

    /**
     * In the compact layout, recipients are shown as a text label of the checked entries: tapping
     * the label opens the selection dialog and the button opens a form to add an address.
     */
    private void setupForSmallLayout() {
        if (addEmailButton != null) {
            addEmailButton.setOnClickListener(v ->
                    showAddEmailDialog()
            );
        }
        if (emailRecipientListField != null) {
            emailRecipientListField.setText(createRecipientsLabel());
            emailRecipientListField.setOnClickListener(v -> {
                showSelectRecipientsDialog();
            });
        }
    }

    private void showSelectRecipientsDialog() {
        // The same recipients list is passed in, and the result callback only rebuilds the label
        // from this dialog's own list.
        EmailRecipientListDialog dialog = EmailRecipientListDialog.newInstance(recipients -> {
            if (emailRecipientListField != null) {
                emailRecipientListField.setText(createRecipientsLabel());
            }
        }, recipients);
        // Showing a fragment after its host state is saved throws IllegalStateException, so the
        // dialog is only shown when the fragment manager exists and the state is not yet saved.
        if (getFragmentManager() != null && !isStateSaved())
            dialog.show(getFragmentManager(), "Email Recipient Selection Dialog");
    }

    /**
     * Builds a two-field form in code (name and address) and adds a checked recipient when an
     * address is entered.
     */
    private void showAddEmailDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(getContext());
        name.setHint("Name");
        layout.addView(name);
        EditText email = new EditText(getContext());
        email.setHint("Email Address");
        layout.addView(email);
        alertDialog.setTitle("Add New Recipient");
        alertDialog.setMessage("Please enter name and email address");
        alertDialog.setView(layout);
        // A null listener here lets the click handler set in the on-show listener replace the
        // default dismiss, so the dialog can stay open.
        alertDialog.setPositiveButton(getString(R.string.add), null);
        alertDialog.setNeutralButton(getString(R.string.cancel), (dialog, which) -> {
        });

        final AlertDialog dialog = alertDialog.create();
        // The positive button is wired up on show so that invalid input keeps the dialog open
        dialog.setOnShowListener(dialogInterface -> {
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // The only validation is a non-empty address field; the name may be left empty.
                if (validInput(email)) {
                    String nameString = "";
                    if (name.getText().length() > 0) {
                        nameString = name.getText().toString();
                    }
                    // The new entry is checked at once and appended to the shared list, then the
                    // label is rebuilt so it shows up.
                    EmailRecipient add = new EmailRecipient(nameString, email.getText().toString());
                    add.setIsChecked(true);
                    recipients.add(add);
                    if (emailRecipientListField != null) {
                        emailRecipientListField.setText(createRecipientsLabel());
                    }
                    dialog.dismiss();
                } else {
                    email.setError("Email required");
                    email.requestFocus();
                }

            });
        });
        if (!isStateSaved())
            dialog.show();
    }

    private boolean validInput(EditText email) {
        return email.getText().length() > 0;
    }

    private String createRecipientsLabel() {
        StringBuilder builder = new StringBuilder();

        for (EmailRecipient r : recipients) {
            if (r.isChecked()) {
                builder.append(createFirstNameEmailFromRecipient(r));
                builder.append(", ");
            }
        }
        if (builder.length() > 1)
            builder.deleteCharAt(builder.length() - 2);
        return builder.toString();
    }

    private String createFirstNameEmailFromRecipient(EmailRecipient recip) {
        if (AscUtils.isBlank(recip.getFirstName()))
            return recip.getEmail();
        return recip.getFirstName() + "(" + recip.getEmail() + ")";
    }


    /**
     * In the large layout, recipients are listed in a RecyclerView whose adapter wraps the shared
     * recipients list.
     */
    private void setupForLargeLayout() {
        if (recyclerView != null) {
            EmailRecipientsAdapter adapter = new EmailRecipientsAdapter(recipients);

            recyclerView.setHasFixedSize(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }



    }

    /**
     * Maps the dialog's entity type to the matching email template type. The names list is cleared
     * and refilled in place because the spinner adapter holds that list object.
     */
    private void updateEmailTemplateList() {
        if (entityType == EntityType.JOB)
            emailTemplates = AscoraApp.getEmailAndSmsApi().getEmailTemplates(EmailTemplateType.Job);
        else if (entityType == EntityType.QUOTATION)
            emailTemplates = AscoraApp.getEmailAndSmsApi().getEmailTemplates(EmailTemplateType.Quote);
        else if (entityType == EntityType.INVOICE)
            emailTemplates = AscoraApp.getEmailAndSmsApi().getEmailTemplates(EmailTemplateType.Invoice);
        else if (entityType == EntityType.CUSTOMER)
            emailTemplates = AscoraApp.getEmailAndSmsApi().getEmailTemplates(EmailTemplateType.Customer);

        emailTemplateNames.clear();
        for (EmailTemplate et : emailTemplates) {
            emailTemplateNames.add(et.getName());
        }
    }

    /**
     * A job offers job, equipment record and equipment defect record templates, in that order. A
     * quotation offers quotation templates, an invoice the invoice API's templates, and a customer
     * none.
     */
    private void updateDocumentTemplateList() {
        if (entityType == EntityType.JOB) {
            documentTemplates = AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Job);
            documentTemplates.addAll(AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.EquipmentRecord));
            documentTemplates.addAll(AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.EquipmentDefectRecord));
        }
        else if (entityType == EntityType.QUOTATION) {
            documentTemplates =  AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Quotation);
        }
        else if (entityType == EntityType.INVOICE) {
            documentTemplates = AscoraApp.getInvoiceApi().getInvoiceDocumentTemplates();
        }
        else if (entityType == EntityType.CUSTOMER) {
            documentTemplates = new LinkedList<>();
        }


        // Refilled in place so the existing adapter list and documentTemplates stay index-aligned.
        documentTemplateNames.clear();
        for (DocumentTemplate dt : documentTemplates) {
            documentTemplateNames.add(dt.getName());
        }
    }

    /**
     * Looks entityID up as a job, quotation, invoice and customer, and uses whichever are found. A
     * quotation's site and billing customers override a job's, and an invoice sets only billing.
     */
    private List<EmailRecipient> getData() {
        List<EmailRecipient> recipients = new LinkedList<>();

        Job j = AscoraApp.getJobApi().getJob(entityID);
        Quotation q = AscoraApp.getQuotationApi().getQuotation(entityID);
        Invoice i = AscoraApp.getInvoiceApi().getInvoice(entityID);
        Customer c = AscoraApp.getCustomerApi().getCustomer(entityID);
        Customer billing = null;
        Customer site = null;

        if (j != null) {
            site = AscoraApp.getCustomerApi().getCustomer(j.getSiteCustomerID());
            billing = AscoraApp.getCustomerApi().getCustomer(j.getBillingCustomerID());
        }
        if (q != null) {
            site = AscoraApp.getCustomerApi().getCustomer(q.getSiteCustomerID());
            billing = AscoraApp.getCustomerApi().getCustomer(q.getBillingCustomerID());
        }
        if (i != null) {
            billing = AscoraApp.getCustomerApi().getCustomer(i.getBillingCustomerID());
        }

        // Avoid listing the same customer twice when site and billing match
        if (billing != null && site != null && AscUtils.equals(billing.getCustomerID(), site.getCustomerID()))
            billing = null;

        // Contacts are gathered in the order site, billing, then the customer itself.
        List<CustomerContact> customerContacts = new LinkedList<>();
        if (site != null)
            customerContacts.addAll(AscoraApp.getCustomerContactApi().getContacts(site.getCustomerID()));
        if (billing != null)
            customerContacts.addAll(AscoraApp.getCustomerContactApi().getContacts(billing.getCustomerID()));
        if (c != null)
            customerContacts.addAll(AscoraApp.getCustomerContactApi().getContacts(c.getCustomerID()));

        // The site, billing and customer entries are marked checked, so they are preselected;
        // entries without an email address are skipped.
        if (site != null) {
            if (site.getEmailAddress() != null && !site.getEmailAddress().isEmpty()) {
                EmailRecipient siteRecipient = new EmailRecipient(site.getCustomerName(), site.getEmailAddress());
                siteRecipient.setIsChecked(true);
                recipients.add(siteRecipient);
            }

        }
        if (billing != null) {
            if (billing.getEmailAddress() != null && !billing.getEmailAddress().isEmpty()) {
                EmailRecipient billingRecipient = new EmailRecipient(billing.getCustomerName(), billing.getEmailAddress());
                billingRecipient.setIsChecked(true);
                recipients.add(billingRecipient);
            }
        }

        if (c != null) {
            if (c.getEmailAddress() != null && !c.getEmailAddress().isEmpty()) {
                EmailRecipient sing = new EmailRecipient(c.getCustomerName(), c.getEmailAddress());
                sing.setIsChecked(true);
                recipients.add(sing);
            }
        }

        // Contacts with an address are added after the customer entries, and without setIsChecked,
        // unlike the entries above.
        for (CustomerContact cc : customerContacts) {
            if (cc.getEmailAddress() !=  null && !cc.getEmailAddress().isEmpty())
                recipients.add(new EmailRecipient(cc.getFullName(), cc.getEmailAddress()));
        }

        return recipients;
    }

    @Override
    public int getTheme() {
        // DialogFragment applies this style to its dialog window.
        return R.style.AppTheme;
    }

    /**
     * onProcess runs once, just before the dialog dismisses. docTemplateId is never null there,
     * and the recipients list has any additional-field addresses first.
     */
    public interface Callback {
        void onProcess(String emailTemplateId, String docTemplateId, List<EmailRecipient> recipients, String subject, String messageBody);
    }

}
