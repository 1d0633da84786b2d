/*
 * Shows and edits one customer's details inside a detail tab. It loads the customer by ID from the
 * app's customer API in onCreate, fills the form in updateView, and writes form values back into
 * the Customer object in saveData. Text edits autosave after a debounce timer. Invoice checkbox,
 * lead source, billing customer and address dialog changes save at once, but these paths persist
 * only an existing customer, meaning one the API can look up by customerID. A new customer is
 * persisted through the Save menu item, or before another menu action runs. isModified decides
 * whether leaving saves, prompts or is blocked, based on whether the customer exists and
 * validates.
 */
package com.selbeto.ascora.customers;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.CustomerSelectionCallback;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.ascobjects.TextListWatcher;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.LeadSource;
import com.db.entities.User;
import com.melnykov.fab.ObservableScrollView;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustomerDetailsFragment extends AscDetailFragment {

    /**
     * Bundle key under which onCreate restores the serialized customer; onSaveInstanceState writes
     * the same value as a literal.
     */
    private final String CUSTOMER = "customer";
    /**
     * Customer picked as default billing customer. Every save writes its ID into
     * billingCustomerID, and a null here clears that ID.
     */
    private Customer currentDefaultBillingCustomer;
    private LeadSource leadSource;
    /**
     * Working copy edited by the form. saveData writes field values into it before validating, so
     * edits reach this object even when validation fails.
     */
    private Customer customer;
    /**
     * Names are kept apart from customer because saveData copies them into it only when called
     * with true and validation passes. Until then, and across recreation, they live here.
     */
    private String firstName;
    private String lastName;
    private String companyName;
    /**
     * Null until updateAddressViews first asks the customer API whether site and billing addresses
     * match; after that it follows the copy checkbox.
     */
    private Boolean copyToBillingAddress;

    /**
     * ID of the displayed customer. A null or empty value makes updateView create a new customer,
     * and isExistingCustomer looks this ID up on every call.
     */
    public String customerID;

    private TextView customerNumberLabel;
    private EditText customerNumberText;
    private EditText emailText2;
    private EditText emailText;
    private EditText faxText;
    private EditText mobileText2;
    private EditText mobileText;
    private EditText phoneText2;
    private EditText phoneText;
    private EditText lastNameText;
    private EditText firstNameText;
    private EditText companyNameText;
    private LinearLayout addressHeader;

    private TextView mobileLabel;
    private TextView mobile2Label;
    private TextView phoneLabel;
    private TextView phone2Label;
    private TextView emailLabel;
    private TextView email2Label;

    private EditText customerNotes;

    private EditText careOfBillingCustomerField;
    private EditText defaultBillingField;
    private AppCompatCheckBox invoicesToBePosted;
    private AppCompatCheckBox invoicesToBeEmailed;
    private EditText siteNotesField;
    private EditText leadSourceText;
    private ImageButton phoneBtn;
    private ImageButton phone2Btn;
    private ImageButton mobileBtn;
    private ImageButton mobile2Btn;

    private ObservableScrollView scrollView;
    private LinearLayout addressLayout;

    /**
     * Text fields the autosave watcher is attached to. updateView detaches the watcher before
     * setting their text and reattaches it afterwards.
     */
    private List<EditText> list;
    /**
     * Set only through newInstance. When present, a successful Save of a new customer reports the
     * customer to it and pops back to its callbackLocation.
     */
    private CustomerSelectionCallback callback;
    /**
     * Passed as the callback location when the default billing customer picker is opened.
     */
    private String uuid;
    private TextView invoicesToBePostedLabel;
    private TextView invoicesToBeEmailedLabel;
    /**
     * Handles the address copy checkbox given to both address views. Checking it sets the flag,
     * has the customer API copy the site address over the customer's billing address, and saves
     * and redraws only if validate(true) passes. If validation fails, the copied values stay in
     * memory unsaved and the errors are shown. Unchecking only clears the flag; the billing
     * address keeps its current values.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                copyToBillingAddress = true;
                AscoraApp.getCustomerApi().copySiteOverToBilling(customer);
                if (!validate(true)) {
                    return;
                }
                AscoraApp.getCustomerApi().saveCustomer(customer);
                updateView();
            } else {
                copyToBillingAddress = false;
            }
        }
    };
    /**
     * Stores the new state so updateView redraws it, then saves through saveData, which persists
     * only an existing customer. Finally moves focus to the label.
     */
    private CompoundButton.OnCheckedChangeListener emailedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            invoicesToBeEmailedValue = isChecked;
            saveData(isExistingCustomer());
            invoicesToBeEmailedLabel.requestFocus();
        }
    };
    /**
     * Same sequence as the emailed handler, for the posted checkbox.
     */
    private CompoundButton.OnCheckedChangeListener postedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            invoicesToBePostedValue = isChecked;
            saveData(isExistingCustomer());
            invoicesToBePostedLabel.requestFocus();
        }
    };
    /**
     * Checkbox states are held outside the views so onCreate can set them from the customer before
     * any view exists. onViewCreated and updateView then apply them.
     */
    private boolean invoicesToBePostedValue;
    private boolean invoicesToBeEmailedValue;
    private ViewGroup viewGroupContainer;
    private boolean retrievingCustomerData = false;
    /**
     * Set when the user confirms a history retrieval; cleared by onSyncFinished or onSyncError.
     */
    private boolean syncingData = false;
    /**
     * Debounce timer for autosave, replaced on every text change.
     */
    private Timer timer;

    private TextListWatcher watcher = new TextListWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (timer == null) {
                timer = new Timer();
            } else {
                // A cancelled Timer rejects further scheduling, so a fresh one is created for the
                // new task.
                timer.cancel();
                timer = new Timer();
            }

            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer's thread. It therefore hops to the UI thread
                    // before reading the views, and does nothing once the fragment has no
                    // activity.
                    if (getAscActivity() != null) {
                        getAscActivity().runOnUiThread(() -> saveData(isExistingCustomer()));
                    }
                }
            };

            timer.schedule(timerTask, AscUtils.getTextWatcherWaitPeriod());
        }
    };

    /**
     * Only the customer ID goes into the arguments bundle. The callback and uuid are set directly
     * on the instance's fields.
     */
    public static CustomerDetailsFragment newInstance(String customerID, CustomerSelectionCallback callback, String uuid) {
        Bundle args = new Bundle();
        args.putString("customerID", customerID);
        CustomerDetailsFragment fragment = new CustomerDetailsFragment();
        fragment.setCallback(callback);
        fragment.setUUID(uuid);
        fragment.setArguments(args);
        return fragment;
    }

    private void setCallback(CustomerSelectionCallback callback) {
        this.callback = callback;
    }

    private void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Empty names are the default for a new customer. onCreate replaces them from the loaded
     * customer or from saved state.
     */
    private void setupRequiredFields() {
        firstName = "";
        lastName = "";
        companyName = "";
    }

    /**
     * Does nothing when no customer is loaded, so the current name values stay.
     */
    private void copyRequiredFieldsFromCustomer() {
        if (customer == null) {
            return;
        }
        firstName = customer.getContactFirstName();
        lastName = customer.getContactLastName();
        companyName = customer.getCompanyName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // State is resolved in three steps. First the customer is loaded from the arguments ID,
        // then any saved instance state overrides it, then the custom field fragment is attached.
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            customerID = getArguments().getString("customerID");
            customer = AscoraApp.getCustomerApi().getCustomer(customerID);
            setupRequiredFields();
            if (customer != null) {
                // Billing customer, invoice flags and lead source are read once here. Later
                // changes to them live in fields until saveData writes them back.
                currentDefaultBillingCustomer = AscoraApp.getCustomerApi().getCustomer(customer.getBillingCustomerID());
                invoicesToBeEmailedValue = customer.getInvoicesToBeEmailed();
                invoicesToBePostedValue = customer.getInvoicesToBePosted();
                leadSource = AscoraApp.getLeadSourceApi().getLeadSource(customer.getLeadSourceID());
                copyRequiredFieldsFromCustomer();
            } else {
                // With no stored customer, the billing link and both invoice flags start empty.
                // updateView later creates the new customer record.
                currentDefaultBillingCustomer = null;
                invoicesToBeEmailedValue = false;
                invoicesToBePostedValue = false;
            }
        }

        // The restored customer replaces the one loaded by ID, because it carries in-memory edits
        // that may not have been saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(CUSTOMER)) {
            customer = (Customer) savedInstanceState.get(CUSTOMER);
            if (customer != null) {
                customerID = customer.getCustomerID();
                copyRequiredFieldsFromCustomer();
            }
            // Saved names win over the customer's names because they hold the typed text. Each
            // getString falls back to the current value when its key is absent.
            firstName = savedInstanceState.getString("firstName", firstName);
            lastName = savedInstanceState.getString("lastName", lastName);
            companyName = savedInstanceState.getString("companyName", companyName);
        }

        // Custom fields are attached only for a customer the API already knows. A failing
        // transaction is logged by message and not rethrown, so onCreate still completes.
        if (isExistingCustomer()) {
            try {
                if (getFragmentManager() != null) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.custom_field_fragment, createCustomFieldFragment());
                    transaction.commit();
                }
            } catch (Exception ex) {
                LogAsc.d(ex.getMessage());
            }
        }

        setHasOptionsMenu(true);
    }

    private Fragment createCustomFieldFragment() {
        return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details, customerID == null ? "" : customerID, null, CustomFieldEntityType.Customer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so updateAddressViews can pass the container to the address API when it builds the
        // address views.
        viewGroupContainer = container;
        View view = inflater.inflate(R.layout.fragment_customer_details, container, false);

        // A new list is made for each created view, so it holds only this view's fields.
        list = new LinkedList<>();

        phoneBtn = (ImageButton) view.findViewById(R.id.phone_btn);
        phone2Btn = (ImageButton) view.findViewById(R.id.phone_2_btn);
        mobileBtn = (ImageButton) view.findViewById(R.id.mobile_btn);
        mobile2Btn = (ImageButton) view.findViewById(R.id.mobile_2_btn);

        phoneText2 = (EditText) view.findViewById(R.id.cust_phone_2_text);
        mobileText2 = (EditText) view.findViewById(R.id.cust_mobile_2_text);
        emailText2 = (EditText) view.findViewById(R.id.cust_email_2_text);

        mobileLabel = (TextView) view.findViewById(R.id.customer_mobile_label);
        mobile2Label = (TextView) view.findViewById(R.id.customer_mobile_2_label);
        phoneLabel = (TextView) view.findViewById(R.id.customer_phone_label);
        phone2Label = (TextView) view.findViewById(R.id.customer_phone_2_label);
        emailLabel = (TextView) view.findViewById(R.id.customer_email_label);
        email2Label = (TextView) view.findViewById(R.id.customer_email_2_label);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        addressHeader = (LinearLayout) view.findViewById(R.id.address_item_header);

        customerNumberLabel = (TextView) view.findViewById(R.id.customer_number_label);
        customerNumberText = (EditText) view.findViewById(R.id.customer_number_text);
        firstNameText = (EditText) view.findViewById(R.id.cust_first_name_text);
        lastNameText = (EditText) view.findViewById(R.id.cust_last_name_text);
        companyNameText = (EditText) view.findViewById(R.id.cust_company_text);
        faxText = (EditText) view.findViewById(R.id.cust_fax_text);
        phoneText = (EditText) view.findViewById(R.id.cust_phone_text);
        mobileText = (EditText) view.findViewById(R.id.cust_mobile_text);
        emailText = (EditText) view.findViewById(R.id.cust_email_text);
        customerNotes = (EditText) view.findViewById(R.id.customer_notes_text);
        careOfBillingCustomerField = (EditText) view.findViewById(R.id.care_of_billing_name_field);
        defaultBillingField = (EditText) view.findViewById(R.id.default_billing_field);
        invoicesToBeEmailed = (AppCompatCheckBox) view.findViewById(R.id.invoices_to_be_emailed_field);
        invoicesToBePosted = (AppCompatCheckBox) view.findViewById(R.id.invoices_to_be_posted_field);
        leadSourceText = (EditText) view.findViewById(R.id.cust_lead_source_text);
        siteNotesField = (EditText) view.findViewById(R.id.customer_site_notes_text);
        addressLayout = (LinearLayout) view.findViewById(R.id.cust_address_layout);

        invoicesToBePostedLabel = (TextView) view.findViewById(R.id.invoices_to_be_posted_label);
        invoicesToBeEmailedLabel = (TextView) view.findViewById(R.id.invoices_to_be_emailed_label);

        // Lead source and default billing customer can each be changed from the field itself or
        // from its button.
        leadSourceText.setOnClickListener(clickedView -> changeLeadSource());
        defaultBillingField.setOnClickListener(clickedView -> changeDefaultBillingCustomer());

        Button changeLeadSource = (Button) view.findViewById(R.id.cust_lead_source_btn);
        changeLeadSource.setOnClickListener(clickedView -> changeLeadSource());

        Button defaultBillingBtn = (Button) view.findViewById(R.id.default_billing_button);
        defaultBillingBtn.setOnClickListener(clickedView -> changeDefaultBillingCustomer());

        list.add(firstNameText);
        list.add(lastNameText);
        list.add(companyNameText);
        list.add(faxText);
        list.add(phoneText);
        list.add(mobileText);
        list.add(emailText);
        list.add(phoneText2);
        list.add(mobileText2);
        list.add(emailText2);
        list.add(customerNotes);
        list.add(careOfBillingCustomerField);
        list.add(siteNotesField);
        list.add(customerNumberText);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Initial states are set before the listeners are attached, so filling the checkboxes does
        // not trigger a save.
        invoicesToBePosted.setChecked(invoicesToBePostedValue);
        invoicesToBeEmailed.setChecked(invoicesToBeEmailedValue);

        invoicesToBeEmailed.setOnCheckedChangeListener(emailedListener);
        invoicesToBePosted.setOnCheckedChangeListener(postedListener);

        // Each dial button reads its field's text at click time, so it dials what is currently
        // typed. It does nothing while the fragment has no context.
        phoneBtn.setOnClickListener(v1 -> {
            if (getContext() != null) {
                AscoraApp.getPhoneApi().callNumber(phoneText.getText().toString(), getContext());
            }
        });

        phone2Btn.setOnClickListener(v3 -> {
            if (getContext() != null) {
                AscoraApp.getPhoneApi().callNumber(phoneText2.getText().toString(), getContext());
            }
        });

        mobileBtn.setOnClickListener(v4 -> {
            if (getContext() != null) {
                AscoraApp.getPhoneApi().callNumber(mobileText.getText().toString(), getContext());
            }
        });

        mobile2Btn.setOnClickListener(v2 -> {
            if (getContext() != null) {
                AscoraApp.getPhoneApi().callNumber(mobileText2.getText().toString(), getContext());
            }
        });
    }

    private boolean isExistingCustomer() {

        // Looked up in the customer API each time, so a customer counts as existing as soon as the
        // API returns it. A null ID is looked up as an empty string.
        return AscoraApp.getCustomerApi().getCustomer(customerID == null ? "" : customerID) != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the form each time the fragment starts, so it shows the current customer data.
        updateView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu differs by state. A new customer loses the email, SMS and notes items and gains
        // a Save item; an existing customer gains a history retrieval item.
        if (!isExistingCustomer()) {
            menu.findItem(R.id.email_customer).setVisible(false);
            menu.findItem(R.id.sms_customer).setVisible(false);
            menu.findItem(R.id.notes).setVisible(false);

            // Routes these items through onOptionsItemSelected, which saves the new customer
            // before the action goes on.
            menu.findItem(R.id.create_job).setOnMenuItemClickListener(this::onOptionsItemSelected);
            menu.findItem(R.id.create_quotation).setOnMenuItemClickListener(this::onOptionsItemSelected);
            menu.findItem(R.id.notes).setOnMenuItemClickListener(this::onOptionsItemSelected);

            MenuItem createCustomerBtn = menu.add(getString(R.string.save));
            createCustomerBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Saving here passes true, so the customer is persisted even though it is new. On
            // success, a caller's callback gets the customer and the stack pops back to its
            // location; without a callback a toast confirms the save. The click is consumed either
            // way.
            createCustomerBtn.setOnMenuItemClickListener(item -> {
                if (saveData(true)) {
                    if (callback != null) {
                        callback.ItemSelected(customer);
                        popBackToCreationFragment(callback.callbackLocation);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.save_successful), Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            });
        } else {
            MenuItem retrieveHistoryBtn = menu.add(AscoraApp.getAppContext().getString(R.string.retrieve_history));
            retrieveHistoryBtn.setIcon(R.drawable.ic_menu_recent_history_white);
            retrieveHistoryBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            // The click listener and the SMS visibility are set only when the action bar's themed
            // context is available. Otherwise the history item is shown without a listener.
            if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null) {
                retrieveHistoryBtn.setOnMenuItemClickListener(item -> {
                    retrieveHistoryPressed();
                    return true;
                });
                User user = AscoraApp.getUserApi().getCurrentUser();
                // SMS is offered only when there is a current user who may send SMS.
                menu.findItem(R.id.sms_customer).setVisible(user != null && user.canSendSMS());
            }
        }
    }

    private void retrieveHistoryPressed() {
        showRetrieveHistoryAlert();
    }

    private void showRetrieveHistoryAlert() {
        if (getContext() == null) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle("Retrieve " + AscoraApp.getTranslationApi().getCustomerSingle() + " History");
        alert.setMessage("Retrieving this data could take some time. Are you sure you want to start?");

        String yes = getString(R.string.yes);

        alert.setPositiveButton(yes, (dialog, whichButton) -> {
            // The flag is set before the sync starts, so onSyncFinished knows to follow up with
            // the history request.
            syncingData = true;
            AscoraApp.getConnectionApi().startSyncData();
        });

        String no = getString(R.string.no);
        alert.setNeutralButton(no, (dialog, which) -> dialog.dismiss());
        // The dialog is not shown while the fragment is being removed.
        if (!isRemoving()) {
            alert.show();
        }
    }

    private void popBackToCreationFragment(String callbackLocation) {
        // Gets rid of the intermediate Customer creation fragment
        if (getParentFragment() != null && getParentFragment().getFragmentManager() != null) {
            // popBackStack(name, 0) pops every entry above the named one and leaves the named
            // entry on top.
            getParentFragment().getFragmentManager().popBackStack(callbackLocation, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // For a new customer, any menu action first saves it. The new ID is attached to the item
        // as a customerID extra for the handler. If saving fails, the click is consumed so the
        // action does not run.
        if (!isExistingCustomer()) {
            if (saveData(true)) {
                Intent requestIntent = new Intent();
                requestIntent.putExtra("customerID", customer.getCustomerID());
                item.setIntent(requestIntent);
                return super.onOptionsItemSelected(item);
            } else {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSyncError() {
        // Reports a failure only while a retrieval is pending. The flags are cleared only when the
        // toast can be shown.
        if ((retrievingCustomerData || syncingData)) {
            if (getContext() != null && !isRemoving()) {
                retrievingCustomerData = false;
                syncingData = false;
                Toast.makeText(getContext(), getString(R.string.failed_retrieve_history), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSyncFinished() {
        // Every finished sync refreshes the form. A confirmed retrieval chains one history
        // request, and the flag is cleared first so a later sync does not repeat it.
        updateView();
        if (syncingData && customerID != null) {
            syncingData = false;
            AscoraApp.getConnectionApi().retrieveCustomerHistory(customerID);
        }
    }

    @Override
    public void updateView() {
        // The watcher is detached while fields are filled by code, so updateView does not schedule
        // its own autosave.
        if (watcher != null) {
            watcher.remove(list);
        }
        // With no ID, a new customer is created through the API and its ID adopted. Later calls
        // then find an ID and skip this step.
        if (customerID == null || customerID.isEmpty()) {
            customer = AscoraApp.getCustomerApi().createNewCustomer();
            customerID = customer.getCustomerID();
        }
        if (customer == null) {
            return;
        }
        if (customerNumberText != null) {
            customerNumberText.setText(customer.getCustomerNumber());
        }
        if (customerNumberLabel != null) {
            customerNumberLabel.setText(AscoraApp.getTranslationApi().getCustomerNumber());
        }

        // Names come from the separate name fields, not from customer, so unsaved or restored name
        // edits survive a redraw.
        if (firstNameText != null)
            firstNameText.setText(firstName);
        if (lastNameText != null)
            lastNameText.setText(lastName);
        if (companyNameText != null)
            companyNameText.setText(companyName);
        if (mobileText != null)
            mobileText.setText(customer.getMobileNumber());
        if (phoneText != null)
            phoneText.setText(customer.getPhoneNumber());
        if (phoneText2 != null)
            phoneText2.setText(customer.getPhoneNumber2());
        if (mobileText2 != null)
            mobileText2.setText(customer.getMobileNumber2());
        if (emailText2 != null)
            emailText2.setText(customer.getEmailAddress2());

        if (faxText != null)
            faxText.setText(customer.getFaxNumber());
        if (emailText != null)
            emailText.setText(customer.getEmailAddress());
        if (careOfBillingCustomerField != null)
            careOfBillingCustomerField.setText(customer.getCareOfBillingName());
        if (siteNotesField != null)
            siteNotesField.setText(customer.getSiteNotes());
        if (customerNotes != null)
            customerNotes.setText(customer.getCustomerNotes());
        if (invoicesToBeEmailed != null)
            invoicesToBeEmailed.setChecked(invoicesToBeEmailedValue);
        if (invoicesToBePosted != null)
            invoicesToBePosted.setChecked(invoicesToBePostedValue);
        // These fields are only written when a value exists, so a missing billing customer or lead
        // source leaves the field's text unchanged.
        if (currentDefaultBillingCustomer != null && defaultBillingField != null) {
            defaultBillingField.setText(currentDefaultBillingCustomer.getCustomerName());
        }
        if (leadSource != null && leadSourceText != null) {
            leadSourceText.setText(leadSource.getLeadSource());
        }
        // The views above are null-checked, but these helpers use their views unchecked, so this
        // part expects onCreateView to have run.
        updateAddressViews();
        updateButtons();
        updateTranslations();
        // Reattached only after all text is set, so only user edits reach the debounce.
        if (watcher != null) {
            watcher.add(list);
        }
    }

    private void updateButtons() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Each second dial button shows only when a current user has the matching permission; a
        // missing user hides both.
        phone2Btn.setVisibility(user != null && user.canSeeSecondPhoneNumber() ? View.VISIBLE : View.GONE);
        mobile2Btn.setVisibility(user != null && user.canSeeSecondMobileNumber() ? View.VISIBLE : View.GONE);
    }

    private void updateTranslations() {
        // Label text comes from the translation API, not from layout strings.
        customerNumberLabel.setText(AscoraApp.getTranslationApi().getCustomerNumber());
        mobileLabel.setText(AscoraApp.getTranslationApi().getMobileNumber());
        mobile2Label.setText(AscoraApp.getTranslationApi().getMobile2Title());
        phoneLabel.setText(AscoraApp.getTranslationApi().getPhoneNumber());
        phone2Label.setText(AscoraApp.getTranslationApi().getPhoneNumber2());
        emailLabel.setText(AscoraApp.getTranslationApi().getEmailAddress());
        email2Label.setText(AscoraApp.getTranslationApi().getEmailAddress2());

        User user = AscoraApp.getUserApi().getCurrentUser();
        // Fields are hidden when no user is known or permission is lacking. Nothing here makes
        // them visible again.
        if (user == null || !user.canSeeSecondPhoneNumber()) {
            phoneText2.setVisibility(View.GONE);
            phone2Label.setVisibility(View.GONE);
        }
        if (user == null || !user.canSeeSecondMobileNumber()) {
            mobileText2.setVisibility(View.GONE);
            mobile2Label.setVisibility(View.GONE);
        }
        if (user == null || !user.canSeeSecondEmailAddress()) {
            emailText2.setVisibility(View.GONE);
            email2Label.setVisibility(View.GONE);
        }
        if (user == null || !user.canSeeCustomerNumber()) {
            customerNumberLabel.setVisibility(View.GONE);
            customerNumberText.setVisibility(View.GONE);
        }
    }

    private void changeLeadSource() {
        // With no lead sources, a toast is shown and no dialog opens.
        if (AscoraApp.getLeadSourceApi().getLeadSources().size() == 0) {
            Toast.makeText(getContext(), getString(R.string.no_lead_sources_available), Toast.LENGTH_LONG).show();
            return;
        }

        if (getFragmentManager() != null) {
            SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement element) {
                    // The choice is resolved by element ID. If no lead source is found, the field
                    // text stays as it was, but the save still runs and writes a null lead source
                    // ID.
                    leadSource = AscoraApp.getLeadSourceApi().getLeadSource(element.getId());
                    if (leadSource != null) {
                        leadSourceText.setText(leadSource.getLeadSource());
                    }
                    saveData(isExistingCustomer());
                    return true;
                }
            }, AscoraApp.getLeadSourceApi().getLeadSourceModels(), true, "Select Lead Source")
                    .show(getFragmentManager(), "LeadSourceTag");
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void changeDefaultBillingCustomer() {
        if (getMainActivity() != null) {
            // The uuid becomes the callback location. Cancelling the picker changes nothing.
            getMainActivity().showCustomerSelection(new CustomerSelectionCallback() {
                @Override
                public void ItemSelected(Customer callbackCustomer) {
                    defaultBillingCustomerSelected(callbackCustomer);
                }

                @Override
                public void SelectionCancelled() {
                }
            }.setCallbackLocation(uuid));
        }
    }

    private void defaultBillingCustomerSelected(Customer customer) {

        // The parameter shadows the field: this.customer is the one being edited. Picking the
        // customer that is already the billing customer does nothing.
        if (customer.getCustomerID().equals(this.customer.getBillingCustomerID())) {
            return;
        }

        currentDefaultBillingCustomer = customer;
        defaultBillingField.setText(customer.getCustomerName());
        // Saves first, so the new billing ID is written, then redraws from the updated fields.
        saveData(isExistingCustomer());
        updateView();
    }

    @SuppressWarnings("ConstantConditions")
    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    private void updateAddressViews() {
        if (addressLayout == null) {
            return;
        }

        // Computed only once. After that the checkbox listener keeps the flag current.
        if (copyToBillingAddress == null) {
            copyToBillingAddress = AscoraApp.getCustomerApi().siteSameAsBillingAddress(customer);
        }

        // Both views are rebuilt on every call. Their edit callbacks read copyToBillingAddress
        // when clicked, not when built, and save the returned address before redrawing.
        LinearLayout siteAddressView = AscoraApp.getAddressApi().createAddressView((ASCActivity) requireActivity(), requireContext(), viewGroupContainer, customer, false, "Site Address", "", onCheckedChangeListener, view -> {
            if (getMainActivity() != null) {
                getMainActivity().showChangeCustomerAddress(new AddressDetails(customer), "Site Address", true, copyToBillingAddress, bundle -> {
                    // A site address edit also overwrites the billing address when copying is on.
                    saveAddressData(bundle, true, copyToBillingAddress, isExistingCustomer());
                    updateView();
                });
            }
        }, true);

        LinearLayout billingAddressView = AscoraApp.getAddressApi().createAddressView((ASCActivity) requireActivity(), requireContext(), viewGroupContainer, customer, true, "Billing Address", "Site Address", onCheckedChangeListener, view -> {
            if (getMainActivity() != null) {
                getMainActivity().showChangeCustomerAddress(new AddressDetails(customer), "Billing Address", false, copyToBillingAddress, bundle -> {
                    saveAddressData(bundle, false, copyToBillingAddress, isExistingCustomer());
                    updateView();
                });
            }
        }, true);

        // Old views are removed first, so repeated calls do not stack address views.
        addressLayout.removeAllViews();
        addressLayout.addView(siteAddressView);
        addressLayout.addView(billingAddressView);
    }

    private Boolean validate(boolean displayErrorIcons) {
        // Rules: at least one of first name, last name or company must be non-empty. Only when a
        // name is present is the site address checked, through the address API. Example: all three
        // names empty puts errors on first name and company and returns false, and the address is
        // not checked.
        removeAllErrors();

        boolean validationOfCustomerNameSuccessful = true;
        boolean validationOfSiteAddressSuccessful = true;

        if (AscUtils.isEmpty(firstNameText.getText()) &&
                AscUtils.isEmpty(lastNameText.getText()) &&
                AscUtils.isEmpty(companyNameText.getText())) {
            if (getContext() != null) {
                firstNameText.setError(getString(R.string.customer_name_cannot_be_empty));
            }

            if (getContext() != null) {
                companyNameText.setError(getString(R.string.customer_name_cannot_be_empty));
            }

            validationOfCustomerNameSuccessful = false;
        } else if (!AscoraApp.getAddressApi().isValidAddress(new AddressDetails(customer))) {
            validationOfSiteAddressSuccessful = false;
        }

        boolean validated = validationOfCustomerNameSuccessful && validationOfSiteAddressSuccessful;
        // The toast and scroll appear only when the caller asks for them. Autosave of a new
        // customer and address saves validate silently.
        if (getContext() != null && !validated && displayErrorIcons) {
            Toast toast = Toast.makeText(getContext(), "Unable to save\nPlease fill in missing information", Toast.LENGTH_LONG);

            // The toast's message view is centred when it can be found. Otherwise the toast is
            // shown as is.
            TextView tv = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
            if (tv != null) {
                tv.setGravity(Gravity.CENTER);
            }

            toast.show();

            if (!validationOfSiteAddressSuccessful) {
                int[] location = new int[2];
                addressLayout.getLocationOnScreen(location);
                if (getScrollElement() != null) {
                    // Target y is the layout's screen y minus the layout's and the header's
                    // heights. Example: layout at 900 with height 300 and header 60 scrolls to
                    // 540.
                    getScrollElement().smoothScrollTo(0, location[1] - addressLayout.getHeight() - addressHeader.getHeight());
                }
            }
        }

        return validated;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("customer", customer);
        // Live field text is preferred over the cached names, so unsaved typing survives
        // recreation. The cached value is used only when no view exists.
        outState.putString("firstName", firstNameText != null ? firstNameText.getText().toString() : firstName);
        outState.putString("lastName", lastNameText != null ? lastNameText.getText().toString() : lastName);
        outState.putString("companyName", companyNameText != null ? companyNameText.getText().toString() : companyName);
    }

    /**
     * Example: a site edit with copying on writes both site and billing fields. A site edit with
     * copying off writes only site fields. A billing edit writes only billing fields, whatever the
     * flag.
     */
    private void saveAddressData(Bundle bundle, boolean isSiteAddress, boolean useBillingAddress, boolean isExistingCustomer) {
        String line1 = bundle.getString("ADDRESS_LINE_1");
        String line2 = bundle.getString("ADDRESS_LINE_2");
        String suburb = bundle.getString("SUBURB");
        String state = bundle.getString("STATE");
        String postcode = bundle.getString("POSTCODE");
        String country = bundle.getString("COUNTRY");

        if (isSiteAddress) {
            customer.setSiteAddressLine1(line1);
            customer.setSiteAddressLine2(line2);
            customer.setSiteAddressSuburb(suburb);
            customer.setSiteAddressState(state);
            customer.setSiteAddressPostcode(postcode);
            customer.setSiteAddressCountry(country);
        }
        if (!isSiteAddress || useBillingAddress) {
            customer.setBillingAddressLine1(line1);
            customer.setBillingAddressLine2(line2);
            customer.setBillingAddressSuburb(suburb);
            customer.setBillingAddressState(state);
            customer.setBillingAddressPostcode(postcode);
            customer.setBillingAddressCountry(country);
        }
        // Validation runs silently. A failure leaves the new address in memory unsaved.
        if (!validate(false)) {
            return;
        }
        if (isExistingCustomer) {
            AscoraApp.getCustomerApi().saveCustomer(customer);
        }
    }

    private boolean saveData(boolean isExistingCustomer) {
        // Every non-name field is copied into customer before validation, so these edits stay in
        // memory even when the save fails.
        customer.setCustomerNumber(customerNumberText.getText().toString());
        customer.setMobileNumber(mobileText.getText().toString());
        customer.setMobileNumber2(mobileText2.getText().toString());
        customer.setPhoneNumber(phoneText.getText().toString());
        customer.setPhoneNumber2(phoneText2.getText().toString());
        customer.setFaxNumber(faxText.getText().toString());
        customer.setEmailAddress(emailText.getText().toString());
        customer.setEmailAddress2(emailText2.getText().toString());
        customer.setCustomerNotes(customerNotes.getText().toString());
        customer.setBillingCustomerID(currentDefaultBillingCustomer != null ? currentDefaultBillingCustomer.getCustomerID() : null);
        customer.setCareOfBillingName(careOfBillingCustomerField.getText().toString());
        customer.setInvoicesToBePosted(invoicesToBePosted.isChecked());
        customer.setInvoicesToBeEmailed(invoicesToBeEmailed.isChecked());
        customer.setSiteNotes(siteNotesField.getText().toString());
        customer.setLeadSourceID(leadSource != null ? leadSource.getLeadSourceID() : null);

        firstName = firstNameText.getText().toString();
        lastName = lastNameText.getText().toString();
        companyName = companyNameText.getText().toString();

        // The flag both shows the errors and allows the save. Example: autosave of a new customer
        // passes false, so validation is silent and the method returns false without persisting.
        if (!validate(isExistingCustomer)) {
            return false;
        }

        if (isExistingCustomer) {
            // Names reach the customer only here, after validation, and only for a save that is
            // allowed.
            customer.setContactFirstName(firstName);
            customer.setContactLastName(lastName);
            customer.setCompanyName(companyName);

            // customerID is synced to the saved customer's ID before the API save.
            customerID = customer.getCustomerID();
            AscoraApp.getCustomerApi().saveCustomer(customer);
            return true;
        }
        return false;
    }

    @Override
    public ObservableScrollView getScrollElement() {
        return scrollView;
    }

    private void removeAllErrors() {
        // Clears these four fields' error marks before the checks run again.
        firstNameText.setError(null);
        companyNameText.setError(null);
        mobileText.setError(null);
        phoneText.setError(null);
    }

    @Override
    public boolean isModified() {
        // Returns true when leaving should be held for a prompt. An existing customer that fails
        // validation triggers the leave-without-saving prompt. A valid existing customer saves any
        // change and leaves at once. A new customer always prompts. An invalid existing customer
        // with no activity falls through to false.
        if (isExistingCustomer() && !validate(false)) {
            if (getActivity() != null) {
                promptForLeaveWithoutSaving();
                return true;
            }
        } else if (isExistingCustomer()) {
            if (customerID != null) {
                saveIfChanged();
            }
            return false;
        } else {
            promptForSaveUnsavedCustomer();
            return true;
        }
        return false;
    }

    private void promptForLeaveWithoutSaving() {
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // The dialog cannot be dismissed by the user. Yes pops the container. Cancel runs
        // validate(true) again to show the errors.
        alert.setCancelable(false);
        alert.setTitle("Unsaved Changes");
        alert.setMessage("We can’t save the " + AscoraApp.getTranslationApi().getCustomerSingle() + " with the entered details and your changes would be lost.\n" +
                "Are you sure you want to leave without saving?");
        String yes = getString(R.string.yes);
        alert.setPositiveButton(yes, (dialog, whichButton) -> popBackStack());
        String no = getString(R.string.cancel);
        alert.setNeutralButton(no, (dialog, which) -> validate(true));
        if (!isRemoving()) {
            alert.show();
        }
    }

    private void promptForSaveUnsavedCustomer() {
        if (getActivity() != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
            // Not dismissible; Yes pops the container and Cancel only closes the dialog.
            alert.setCancelable(false);
            alert.setTitle("Unsaved Changes");
            alert.setMessage("The " + AscoraApp.getTranslationApi().getCustomerSingle() + " has not been saved\n" +
                    "Are you sure you want to leave without saving?");
            String yes = getString(R.string.yes);
            alert.setPositiveButton(yes, (dialog, whichButton) -> popBackStack());
            String no = getString(R.string.cancel);
            alert.setNeutralButton(no, null);
            if (!isRemoving()) {
                alert.show();
            }
        }
    }

    private void popBackStack() {
        // Because the Detail fragment is nested in a container fragment,
        // this popBackStack so that the container fragment is removed as well.
        if (getParentFragment() != null) {
            FragmentManager fragmentManager = getParentFragment().getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    private void saveIfChanged() {
        // Saves only when the stored customer differs from one built from the form. The result
        // depends on Customer.equals applied to that built customer.
        Customer savedCustomer = AscoraApp.getCustomerApi().getCustomer(customerID);
        if (savedCustomer != null && !savedCustomer.equals(getDisplayDetailsAsCustomer())) {
            saveData(true);
        }
    }

    private Customer getDisplayDetailsAsCustomer() {
        // A fresh Customer holding only the form's values: no ID or addresses are set here. Unlike
        // saveData, it includes the names taken directly from the fields.
        Customer customer = new Customer();
        customer.setCustomerNumber(customerNumberText.getText().toString());
        customer.setCustomerNumber(customerNumberText.getText().toString());
        customer.setContactFirstName(firstNameText.getText().toString());
        customer.setContactLastName(lastNameText.getText().toString());
        customer.setCompanyName(companyNameText.getText().toString());
        customer.setMobileNumber(mobileText.getText().toString());
        customer.setPhoneNumber(phoneText.getText().toString());
        customer.setFaxNumber(faxText.getText().toString());
        customer.setEmailAddress(emailText.getText().toString());
        customer.setPhoneNumber2(phoneText2.getText().toString());
        customer.setMobileNumber2(mobileText2.getText().toString());
        customer.setEmailAddress2(emailText2.getText().toString());
        customer.setCustomerNotes(customerNotes.getText().toString());
        customer.setBillingCustomerID(currentDefaultBillingCustomer != null ? currentDefaultBillingCustomer.getCustomerID() : null);
        customer.setCareOfBillingName(careOfBillingCustomerField.getText().toString());
        customer.setInvoicesToBePosted(invoicesToBePosted.isChecked());
        customer.setInvoicesToBeEmailed(invoicesToBeEmailed.isChecked());
        customer.setSiteNotes(siteNotesField.getText().toString());
        customer.setLeadSourceID(leadSource != null ? leadSource.getLeadSourceID() : null);
        return customer;
    }

    @Override
    public String getTabFragmentName() {
        // Name of the tab this fragment fills.
        return "Details";
    }
}
