/*
 * Shows a dialog for sending an SMS about one job, quotation, invoice or customer. The user picks
 * a template from a spinner, its text is filled with the entity's details into an editable body,
 * and the user ticks recipients drawn from the entity's customers and their contacts. Which layout
 * was inflated decides the recipient UI: when the add-recipient button exists, recipients appear
 * as a tappable label that opens SmsRecipientListDialog; otherwise they are listed inline in a
 * RecyclerView beside a free-text field of extra numbers. The recipients list is shared by
 * reference with the adapter and the child dialog, which flip each entry's checked flag in place.
 * On process, the chosen template ID, the checked recipients and the body text go to the Callback,
 * and the dialog then closes.
 */
package com.selbeto.ascora.ascobjects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.EmailAndSmsFilterApi;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.SmsTemplate;
import com.db.entities.User;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SmsDocumentTemplateDialog extends DialogFragment {

    /**
     * Receives the selected template ID, a non-empty list of checked recipients and the body as
     * currently edited. An exception thrown here keeps the dialog open and shows an error message.
     */
    public interface Callback {
        void onProcess(String emailTemplateID, List<SmsRecipient> emailRecipients, String messageBody);
    }

    private RecyclerView recyclerView;

    private CheckBox sendToSelf;

    private TextView additionalField;

    private EditText messageBody;

    /**
     * Together with entityID, selects the template category in updateEmailTemplateList and tells
     * the filter API how to read entityID when filling the body.
     */
    private EntityType entityType;

    /**
     * Looked up as a job, quotation, invoice and customer alike in getData, so whichever record
     * type matches supplies recipients.
     */
    private String entityID;

    private Button cancelBtn, processBtn;

    private Spinner emailSpinner;

    private List<String> emailTemplateNames;

    private List<SmsTemplate> emailTemplates;

    private SmsRecipientsAdapter adapter;

    /**
     * Replaced by getData in updateView. Its entries are mutated in place by the adapter and the
     * child dialog, and added to by the add-recipient dialog and the send-to-self step.
     */
    private List<SmsRecipient> recipients;

    private Callback callback;

    /**
     * Set only when the spinner reports a selection; while it is null, the process button refuses
     * to continue.
     */
    private String emailTemplateID;

    /**
     * True when the free-text field held at least one entry at the last process click; only the
     * large-layout path sets it.
     */
    private boolean additionalContainsEmail;

    private TextView emailRecipientListField;

    private Button addEmailButton;

    /**
     * Use this factory rather than the public constructor, which leaves the lists, entity and
     * callback unset.
     */
    public static SmsDocumentTemplateDialog newInstance(Callback callback,
                                                        String entityID,
                                                        EntityType entityType) {
        return new SmsDocumentTemplateDialog(callback, entityID, entityType);
    }

    public SmsDocumentTemplateDialog() {

    }

    /**
     * The add-recipient button exists only in the compact layout, so its presence selects the
     * small-screen flow.
     */
    private boolean isSmallScreen() {
        return addEmailButton != null;
    }

    private SmsDocumentTemplateDialog(Callback callback,
                                      String entityID,
                                      EntityType entityType) {
        recipients = new LinkedList<>();
        emailTemplateNames = new LinkedList<>();
        additionalContainsEmail = false;
        this.entityType = entityType;
        this.entityID = entityID;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_job_dialog, container, false);

        messageBody = view.findViewById(R.id.messageBody);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        processBtn = view.findViewById(R.id.process_btn);
        emailSpinner = view.findViewById(R.id.email_spinner);
        recyclerView = view.findViewById(R.id.recyclerView);
        additionalField = view.findViewById(R.id.recipientAdditionalField);
        addEmailButton = view.findViewById(R.id.addEmailBtn);
        emailRecipientListField = view.findViewById(R.id.emailRecipientList);
        sendToSelf = view.findViewById(R.id.sendToSelf);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A re-created instance has no callback or entity, so it closes instead of showing.
        if (callback == null) {
            dismiss();
            return;
        }
        updateView();
    }

    /**
     * Collects the recipients to send to: free-text entries first, then list entries that are
     * checked. When the list is empty and no free-text entry was seen, it shows a toast, moves
     * focus to whichever recipient view exists and returns an empty list, which the caller reports
     * as having no valid recipient.
     */
    private List<SmsRecipient> getCheckedRecipients() {
        List<SmsRecipient> checkedRecipients = new LinkedList<>();

        if (recipients.size() == 0 && !additionalContainsEmail) {
            Toast.makeText(getContext(), "Please select a Recipient", Toast.LENGTH_LONG).show();
            if (recyclerView != null) {
                recyclerView.requestFocus();
            }

            if (emailRecipientListField != null) {
                emailRecipientListField.requestFocus();
            }

            return checkedRecipients;
        }

        if (additionalContainsEmail) {
            checkedRecipients.addAll(createRecipientsFromAdditional());
        }

        if (recipients.size() > 0) {
            for (SmsRecipient recipient : recipients) {
                if (recipient.isChecked()) {
                    checkedRecipients.add(recipient);
                }
            }
        }

        return checkedRecipients;
    }

    /**
     * Runs before each process attempt. It refreshes the free-text flag on the large layout, then,
     * if send-to-self is ticked and a user is signed in, appends that user as a checked recipient
     * using their mobile number.
     */
    private void updateRecipientsList() {
        if (!isSmallScreen()) {
            updateRecipientsListForLargeLayout();
        }

        if (sendToSelf.isChecked()) {
            User user = AscoraApp.getUserApi().getCurrentUser();
            if (user == null) {
               return;
            }

            SmsRecipient userRecipient = new SmsRecipient(
                    user.getLabel(),
                    user.getMobileNumber());
            userRecipient.setIsChecked(true);

            recipients.add(userRecipient);
        }
    }

    private void updateRecipientsListForLargeLayout() {
        List<SmsRecipient> recipients = createRecipientsFromAdditional();
        additionalContainsEmail = recipients.size() != 0;
    }

    /**
     * Turns the free-text field into unnamed recipients, keeping each entry as typed with no
     * trimming or checks. For example, "0411,0422;0433" splits on commas into "0411" and
     * "0422;0433", then on semicolons, giving three recipients. String.split drops trailing empty
     * pieces, so "0411," gives a single entry.
     */
    private List<SmsRecipient> createRecipientsFromAdditional() {
        List<SmsRecipient> recipients = new LinkedList<>();

        if (additionalField == null || additionalField.getText().length() == 0) {
            return recipients;
        }

        // Additional numbers may be separated by commas or semicolons
        String additional = additionalField.getText().toString();
        String[] commaDelimited = additional.split(",");
        List<String> emails = new LinkedList<>();

        for (String string : commaDelimited) {
            String[] delimited = string.split(";");
            emails.addAll(Arrays.asList(delimited));
        }

        for (String email : emails) {
            SmsRecipient recipient = new SmsRecipient("", email);
            recipients.add(recipient);
        }

        return recipients;
    }

    /**
     * Wires the buttons, loads the templates and recipients, then builds the layout-specific
     * recipient UI. Recipients must be loaded before setupForSmallLayout or setupForLargeLayout
     * runs, because both read the list to build the label or the adapter.
     */
    private void updateView() {
        cancelBtn.setOnClickListener(v -> dismiss());

        // Order matters here: the recipient list and free-text flag are refreshed first, then a
        // template is required, then at least one checked recipient.
        processBtn.setOnClickListener(v -> {
            updateRecipientsList();
            if (emailTemplateID == null) {
                SnackHelper.Companion.say(getView(), "Please select an SMS template");
                return;
            }

            List<SmsRecipient> checkedRecipients = getCheckedRecipients();
            if (checkedRecipients.size() > 0) {
                try {
                    String message = messageBody.getText() == null ? "" : messageBody.getText().toString();
                    callback.onProcess(emailTemplateID, checkedRecipients, message);
                    // Dismissal comes after the callback, so a thrown exception leaves the dialog
                    // open for another try.
                    dismiss();
                } catch (Exception e) {
                    SnackHelper.Companion.say(getView(), "Something went wrong, please refresh and try again");
                }
            } else {
                SnackHelper.Companion.say(getView(), "Please select a recipient with a valid mobile number");
            }
        });

        setupEmailTemplates();

        // Replaces the constructor's empty list, so every view set up afterwards must use this
        // list.
        recipients = getData();

        if (isSmallScreen()) {
            setupForSmallLayout();
        } else {
            setupForLargeLayout();
        }

        // Unticks itself again when no user is signed in or the user has no email address.
        sendToSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    User user = AscoraApp.getUserApi().getCurrentUser();
                    if (user == null) {
                        sendToSelf.setChecked(false);
                        SnackHelper.Companion.say(getView(), "Email Address Required");
                    } else if (AscUtils.isEmpty(user.getEmailAddress())) {
                        sendToSelf.setChecked(false);
                        SnackHelper.Companion.say(getView(), "Email Address Required");
                    }
                }
            }
        });
    }

    /**
     * Skipped when the fragment has no context, which leaves the spinner empty and emailTemplateID
     * null.
     */
    private void setupEmailTemplates() {
        if (getContext() == null) { return; }

        updateEmailTemplateList();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, emailTemplateNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(adapter);
        emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onNothingSelected(AdapterView<?> parent) {}

            // Positions line up because emailTemplateNames is built from emailTemplates in the
            // same order.
            @Override public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                emailTemplateID = emailTemplates.get(position).getSmsTemplateID();
                updateMessageBodyForEmailTemplate();
            }
        });
    }

    /**
     * Loads the chosen template and passes its text through the filter API with this entity's type
     * and ID to produce the body. An unknown template ID clears the body instead.
     */
    private void updateMessageBodyForEmailTemplate() {
        SmsTemplate smsTemplate = AscoraApp.getEmailAndSmsApi().getSmsTemplate(emailTemplateID);
        if (smsTemplate == null) {
            messageBody.setText("");
            return;
        }

        String body = smsTemplate.getMessageTemplate();
        body = AscoraApp.getEmailAndSmsFilterApi().filterMessageBody(
                body,
                EmailAndSmsFilterApi.EntityType.Companion.fromString(entityType.toString()),
                entityID);

        messageBody.setText(body);
    }

    /**
     * Each view is checked separately, so a layout missing one of them still wires up the other.
     */
    private void setupForSmallLayout() {
        if (addEmailButton != null) {
            addEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddEmailDialog();
                }
            });
        }

        if (emailRecipientListField != null) {
            emailRecipientListField.setText(createRecipientsLabel());
            emailRecipientListField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectRecipientsDialog();
                }
            });
        }
    }

    /**
     * Passes the same list, so ticks made in the child dialog land on these entries directly, and
     * the callback only has to refresh the label.
     */
    private void showSelectRecipientsDialog() {
        SmsRecipientListDialog dialog = SmsRecipientListDialog.newInstance(new SmsRecipientListDialog.Callback() {
            @Override
            public void onProcess(List<SmsRecipient> emailRecipients) {
                if (emailRecipientListField != null) {
                    emailRecipientListField.setText(createRecipientsLabel());
                }
            }
        }, recipients);
        // Showing a fragment after its state has been saved would throw, so in that case the
        // dialog is not shown.
        if (getFragmentManager() != null && !isStateSaved()) {
            dialog.show(getFragmentManager(), "Sms Recipient Selection Dialog");
        }
    }

    /**
     * Builds a two-field dialog in code. The name is optional and the mobile number must be
     * non-empty; the new recipient is added as checked and the label is refreshed.
     */
    private void showAddEmailDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText name = new EditText(getContext());
        name.setHint("Name");
        layout.addView(name);

        final EditText email = new EditText(getContext());
        email.setHint("Mobile Number");
        layout.addView(email);

        builder.setTitle("Add New Recipient");
        builder.setMessage("Please enter name and mobile number");
        builder.setView(layout);

        // Passing a null listener here and attaching the real one on show stops the button's
        // default auto-dismiss.
        builder.setPositiveButton(getString(R.string.add), null);
        builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        // The positive button is wired up on show so invalid input keeps the dialog open
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validInput(email)) {
                            String firstName = name.getText().length() > 0 ? name.getText().toString() : "";
                            SmsRecipient newRecipient = new SmsRecipient(firstName, email.getText().toString());
                            newRecipient.setIsChecked(true);
                            recipients.add(newRecipient);

                            if (emailRecipientListField != null) {
                                emailRecipientListField.setText(createRecipientsLabel());
                            }
                            alertDialog.dismiss();
                        } else {
                            email.setError("Mobile required");
                            email.requestFocus();
                        }
                    }
                });
            }
        });

        if (!isStateSaved()) {
            alertDialog.show();
        }
    }

    /**
     * Checks only that the text is non-empty; no number format is enforced.
     */
    private boolean validInput(EditText editText) {
        return editText.getText().length() > 0;
    }

    /**
     * Lists checked recipients by name, or by mobile number when the name is empty, each followed
     * by ", ", then deletes the second-last character. For "Ann, 0400, " that removes the final
     * comma, giving "Ann, 0400 ". With nothing checked, the label is empty.
     */
    private String createRecipientsLabel() {
        StringBuilder sb = new StringBuilder();

        for (SmsRecipient emailRecipient : recipients) {
            if (emailRecipient.isChecked()) {
                sb.append(emailRecipient.getFirstName().isEmpty() ?  emailRecipient.getMobile() : emailRecipient.getFirstName());
                sb.append(", ");
            }
        }

        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 2);
        }
        return sb.toString();
    }

    /**
     * Shares the recipients list with the adapter, which writes checkbox changes straight into it.
     */
    private void setupForLargeLayout() {
        if (recyclerView != null) {
            adapter = new SmsRecipientsAdapter(recipients);

            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Maps the entity type to its SMS template category, then rebuilds the spinner names in the
     * same order as the templates.
     */
    private void updateEmailTemplateList() {
        if (entityType == EntityType.JOB) {
            emailTemplates = AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Job);
        } else if (entityType == EntityType.QUOTATION) {
            emailTemplates = AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Quote);
        } else if (entityType == EntityType.INVOICE) {
            emailTemplates = AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Invoice);
        } else if (entityType == EntityType.CUSTOMER) {
            emailTemplates = AscoraApp.getEmailAndSmsApi().getSmsTemplates(SmsTemplateType.Customer);
        }

        emailTemplateNames.clear();
        for (SmsTemplate smsTemplate : emailTemplates) {
            emailTemplateNames.add(smsTemplate.getName());
        }
    }

    /**
     * Builds the recipient list by looking entityID up as a job, quotation, invoice and customer
     * alike. A job or quotation supplies site and billing customers (a quotation's replace a
     * job's), and an invoice replaces only the billing customer. Customers with a mobile number
     * come first and are pre-checked.
     */
    private List<SmsRecipient> getData() {
        List<SmsRecipient> emailRecipients = new LinkedList<>();

        Job job = AscoraApp.getJobApi().getJob(entityID);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(entityID);
        Customer customer = AscoraApp.getCustomerApi().getCustomer(entityID);

        Customer siteCustomer = null;
        Customer billingCustomer = null;

        if (job != null) {
            siteCustomer = AscoraApp.getCustomerApi().getCustomer(job.getSiteCustomerID());
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(job.getBillingCustomerID());
        }

        if (quotation != null) {
            siteCustomer = AscoraApp.getCustomerApi().getCustomer(quotation.getSiteCustomerID());
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(quotation.getBillingCustomerID());
        }

        if (invoice != null) {
            billingCustomer = AscoraApp.getCustomerApi().getCustomer(invoice.getBillingCustomerID());
        }

        // Avoid listing the same customer twice when site and billing match
        if (billingCustomer != null && siteCustomer != null && AscUtils.equals(billingCustomer.getCustomerID(), siteCustomer.getCustomerID())) {
            billingCustomer = null;
        }

        // Contacts are gathered in site, billing, then customer order, which fixes their order in
        // the list.
        List<CustomerContact> contacts = new LinkedList<>();

        if (siteCustomer != null) {
            contacts.addAll(AscoraApp.getCustomerContactApi().getContacts(siteCustomer.getCustomerID()));
        }

        if (billingCustomer != null) {
            contacts.addAll(AscoraApp.getCustomerContactApi().getContacts(billingCustomer.getCustomerID()));
        }

        if (customer != null) {
            contacts.addAll(AscoraApp.getCustomerContactApi().getContacts(customer.getCustomerID()));
        }

        if (siteCustomer != null && siteCustomer.getMobileNumber() != null && !siteCustomer.getMobileNumber().isEmpty()) {
            SmsRecipient recipient = new SmsRecipient(siteCustomer.getCustomerName(), siteCustomer.getMobileNumber());
            recipient.setIsChecked(true);
            emailRecipients.add(recipient);
        }

        if (billingCustomer != null && billingCustomer.getMobileNumber() != null && !billingCustomer.getMobileNumber().isEmpty()) {
            SmsRecipient recipient = new SmsRecipient(billingCustomer.getCustomerName(), billingCustomer.getMobileNumber());
            recipient.setIsChecked(true);
            emailRecipients.add(recipient);
        }

        if (customer != null && customer.getMobileNumber() != null && !customer.getMobileNumber().isEmpty()) {
            SmsRecipient recipient = new SmsRecipient(customer.getCustomerName(), customer.getMobileNumber());
            recipient.setIsChecked(true);
            emailRecipients.add(recipient);
        }

        // Contacts without a mobile number are left out, and those kept start unchecked.
        for (CustomerContact contact : contacts) {
            if (contact.getMobileNumber() != null && !contact.getMobileNumber().isEmpty()) {
                emailRecipients.add(new SmsRecipient(contact.getFullName(), contact.getMobileNumber()));
            }
        }

        return emailRecipients;
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }
}
