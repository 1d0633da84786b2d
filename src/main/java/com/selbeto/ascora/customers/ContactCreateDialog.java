/*
 * Creates a new customer contact or edits an existing one in a dialog, then notifies a listener
 * after saving. newInstance puts the customer ID and an optional contact ID in the arguments.
 * onCreate reads them and loads the non-archived roles once. onCreateView wires the fields, fills
 * them in when a contact ID was given, and opens a selection dialog when the role field is tapped.
 * The chosen role is held in role_selected and currentRole, which showExistingContact and
 * setRoleSelected fill and addToDatabase writes. Save runs isValid, then addToDatabase, then
 * closes; an invalid form stays open with its errors shown.
 */
package com.selbeto.ascora.customers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.ContactRoleType;
import com.db.entities.ContactRoleTypeDao;
import com.db.entities.CustomerContact;

import java.util.ArrayList;
import java.util.List;

public class ContactCreateDialog extends DialogFragment {

    /**
     * Argument keys for the customer that owns a new contact and for the contact being edited,
     * which is null when creating.
     */
    private static final String CUSTOMER_ID = "param0";
    private static final String CUSTOMER_CONTACT_ID = "param1";

    private String customerID;
    private String customerContactID;
    private EditText firstName;
    private EditText lastName;
    private EditText phoneNumber;
    private EditText mobileNumber;
    private EditText emailAddress;
    /**
     * The chosen role's contact type text, the same text the role field shows; addToDatabase
     * passes it to setContactType.
     */
    private String role_selected;
    private EditText role;
    private TextView phoneNumberLabel;
    private TextView mobileNumberLabel;
    private TextView emailAddressLabel;
    /**
     * Held only in a field and not in the arguments, so a recreated instance still saves but
     * notifies no one.
     */
    private ContactCreateDialogListener listener;

    public static ContactCreateDialog newInstance(String customerID, String customerContactID, ContactCreateDialogListener listener) {
        ContactCreateDialog fragment = new ContactCreateDialog();
        Bundle args = new Bundle();
        args.putString(CUSTOMER_ID, customerID);
        args.putString(CUSTOMER_CONTACT_ID, customerContactID);
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(ContactCreateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Role object stored with the contact; it stays null until a contact with a known role is
     * loaded or a role is picked.
     */
    private ContactRoleType currentRole;

    /**
     * Role choices for the selection dialog, built once in onCreate; it stays null when the
     * fragment has no arguments.
     */
    private List<IAscListElement> elements;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerID = getArguments().getString(CUSTOMER_ID);
            customerContactID = getArguments().getString(CUSTOMER_CONTACT_ID);
            // Roles are read only here, so roles changed while the dialog is open do not appear in
            // the list.
            elements = convertToElement(getRoles());
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Customer Contact");
        // Touches outside the dialog do not close it, so only Cancel or a successful Save
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_contact_dialog, container, false);
        phoneNumberLabel = v.findViewById(R.id.contact_phone_number);
        mobileNumberLabel = v.findViewById(R.id.contact_mobile_number);
        emailAddressLabel = v.findViewById(R.id.contact_email_address);

        firstName = v.findViewById(R.id.add_contact_first_name);
        lastName = v.findViewById(R.id.add_contact_last_name);
        phoneNumber = v.findViewById(R.id.add_contact_phone_number);
        mobileNumber = v.findViewById(R.id.add_contact_mobile_number);
        emailAddress = v.findViewById(R.id.add_contact_email);
        role = v.findViewById(R.id.add_contact_role);
        role.setHint(getString(R.string.select_item, "Role"));
        // With no input type the field opens no keyboard; it is set only through the click
        // listener below, which shows the role list.
        role.setInputType(InputType.TYPE_NULL);
        role.setOnClickListener(v2 -> {
            if (getFragmentManager() != null) {
                SelectionDialogFragment dialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListItemClick(IAscListElement item) {
                        setRoleSelected(item);
                        return true;
                    }
                }, elements, true, "Select Role");
                dialogFragment.show(getFragmentManager(), "CreateContactDialog");
            }
        });
        v.findViewById(R.id.add_contact_cancel).setOnClickListener(v2 -> dismissDialog());
        v.findViewById(R.id.add_contact_save).setOnClickListener(v2 -> {
            if (isValid()) {
                // Only a valid form is saved and closed; otherwise the dialog stays open with the
                // errors set by isValid.
                addToDatabase();
                dismissDialog();
            }
        });
        // A contact ID switches the dialog to edit mode and copies the stored values into the
        // fields.
        if (customerContactID != null) {
            showExistingContact(customerContactID);
        }
        updateTranslations();
        return v;
    }

    private void dismissDialog() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    private void updateTranslations(){
        phoneNumberLabel.setText(getString(R.string.phone));
        mobileNumberLabel.setText(getString(R.string.mobile));
        emailAddressLabel.setText(getString(R.string.email));
    }

    private void showExistingContact(String contactID) {
        CustomerContact contact = AscoraApp.getCustomerContactApi().getCustomerContact(contactID);
        if (contact != null) {
            firstName.setText(contact.getFirstName());
            lastName.setText(contact.getLastName());
            phoneNumber.setText(contact.getPhoneNumber());
            mobileNumber.setText(contact.getMobileNumber());
            emailAddress.setText(contact.getEmailAddress());
            // The field shows the role name stored on the contact, while currentRole is looked up
            // separately from the contact's type ID and left unchanged if that ID does not load.
            role.setText(contact.getContactTypeName());
            String roleID = contact.getContactType();
            if (roleID != null) {
                currentRole = AscoraApp.getCustomerContactApi().getContactRoleType(roleID);
                if (currentRole != null)
                    role_selected = currentRole.getContactType();
            }
        }
    }

    final void setRoleSelected(final IAscListElement item) {
        // Loads the full role by the picked element's ID, which convertToElement set to the role
        // type ID, then shows its contact type text.
        ContactRoleTypeDao dao = AscoraApp.getDaoSession().getContactRoleTypeDao();
        ContactRoleType contactRoleType = dao.load(item.getId());
        role_selected = contactRoleType.getContactType();
        role.setText(role_selected);
        currentRole = contactRoleType;
    }

    private List<ContactRoleType> getRoles() {
        // Only roles not marked archived, sorted by their contact type text.
        return AscoraApp.getDaoSession().getContactRoleTypeDao().queryBuilder()
                .where(ContactRoleTypeDao.Properties.Archived.notEq(true))
                .orderAsc(ContactRoleTypeDao.Properties.ContactType).list();
    }

    private void addToDatabase() {
        CustomerContact contact = null;
        if (customerContactID != null)
            contact = AscoraApp.getCustomerContactApi().getCustomerContact(customerContactID);
        // With no contact ID, or with an ID that no longer loads, a new contact is created under
        // customerID.
        boolean created = contact == null;
        if (created)
            contact = AscoraApp.getCustomerContactApi().createContact(customerID);
        // Every field is copied exactly as typed, so a field cleared by the user stores an empty
        // string.
        contact.setFirstName(firstName.getText().toString());
        contact.setLastName(lastName.getText().toString());
        contact.setPhoneNumber(phoneNumber.getText().toString());
        contact.setMobileNumber(mobileNumber.getText().toString());
        contact.setEmailAddress(emailAddress.getText().toString());
        contact.setContactType(role_selected);
        contact.setContactTypeObj(currentRole);
        // Only new contacts are marked as not default; an edited contact keeps its existing
        // default flag.
        if (created)
            contact.setDefaultContact(false);
        AscoraApp.getCustomerContactApi().saveContact(contact);
        // The listener is told only after saveContact has returned.
        if (listener != null)
            listener.onSave();
    }

    private boolean isValid() {
        // First name is checked first, so the contact-details check runs only once a first name is
        // entered.
        if (AscUtils.isEmpty(firstName.getText())) {
            firstName.setError("Please enter the Contacts first name.");
            return false;
        } else if (!isContactable()) {
            // Phone and mobile get only an empty error marker; the full message goes on the email
            // field, which also takes focus.
            phoneNumber.setError("");
            mobileNumber.setError("");
            emailAddress.setError(String.format("Please enter a %s, %s or %s", getString(R.string.phone_number),
                    getString(R.string.mobile_number), getString(R.string.email_address)));
            emailAddress.requestFocus();

            return false;
        }

        return true;
    }

    /**
     * True when at least one of phone, mobile or email has text; for example, an email address
     * alone passes.
     */
    private boolean isContactable() {
        if (!AscUtils.isEmpty(phoneNumber.getText())) {
            return true;
        } else if (!AscUtils.isEmpty(mobileNumber.getText())) {
            return true;
        } else return !AscUtils.isEmpty(emailAddress.getText());
    }

    private List<IAscListElement> convertToElement(List<ContactRoleType> types) {
        List<IAscListElement> list = new ArrayList<>();
        for (final ContactRoleType type : types) {
            // Each element captures its role and exposes the role type ID as its ID and the
            // contact type text as its label.
            IAscListElement element = new IAscListElement() {
                @Override
                public String getId() {
                    return type.getContactRoleTypeID();
                }

                @Override
                public String getLabel() {
                    return type.getContactType();
                }
            };
            list.add(element);
        }
        return list;
    }

    @Override
    public int getTheme() {
        // The dialog uses the app theme instead of the default dialog theme.
        return R.style.AppTheme;
    }

    public interface ContactCreateDialogListener {
        /**
         * Called once a contact has been saved.
         */
        void onSave();
    }
}
