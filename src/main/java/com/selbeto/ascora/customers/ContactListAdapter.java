/*
 * Displays a customer's contacts as RecyclerView rows and turns taps into calls, an email, a
 * delete request or a selection. The owner sets the list and a ContactListListener.
 * onBindViewHolder copies a contact's name, role and details into a ContactHolder, and hides blank
 * phone rows and, when disabled, the delete button. Each holder wires its click handlers once in
 * its constructor and reads the bound contact and text views at click time, so the handlers follow
 * whichever contact the holder was last bound to. Removal and selection are only passed to the
 * listener; the adapter never changes its own list.
 */
package com.selbeto.ascora.customers;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscAlertDialog;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CustomerContact;
import com.db.entities.User;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactHolder> {
    private List<CustomerContact> contactList;
    private ASCActivity ascActivity;
    private ContactListListener contactListListener;
    /**
     * When false, rows hide the delete button; a change affects only rows bound afterwards.
     */
    private Boolean enabled = true;

    ContactListAdapter(ASCActivity activity) {
        this.ascActivity = activity;
    }

    List<CustomerContact> getContactList() {
        return contactList;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    void setContactListListener(ContactListListener listener) {
        this.contactListListener = listener;
    }

    void setContactList(List<CustomerContact> list) {
        // Replaces the reference without notifying the RecyclerView, so the caller has to trigger
        // the refresh.
        this.contactList = list;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return this.contactList == null ? 0 : this.contactList.size();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the position, so the same contact gets a different ID when it moves.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        // Positions past the end of the list are skipped, and such a row keeps its previous
        // content.
        if (position != RecyclerView.NO_POSITION && contactList.size() > position) {
            final CustomerContact contact = contactList.get(position);
            // Stored so that the holder's click handlers act on the contact this row now shows.
            holder.contact = contact;

            holder.contactName.setText(contact.getFullName());
            holder.contactRole.setText(contact.getContactTypeName());
            holder.mobileNumber.setText(contact.getMobileNumber());
            holder.phoneNumber.setText(contact.getPhoneNumber());
            holder.emailAddress.setText(contact.getEmailAddress());

            // Phone and mobile rows are hidden when blank, while the email row is always shown.
            holder.phoneLayout.setVisibility(AscUtils.isBlank(contact.getPhoneNumber()) ? View.GONE : View.VISIBLE);
            holder.mobileLayout.setVisibility(AscUtils.isBlank(contact.getMobileNumber()) ? View.GONE : View.VISIBLE);
            holder.deleteBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void sendEmail(String sendTo) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages, and the subject starts
        // out empty.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{sendTo});
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        // A chooser is shown so that the user picks which app sends the email.
        ascActivity.startActivity(Intent.createChooser(email, null));
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        FrameLayout parentLayout;
        TextView contactName;
        TextView contactRole;
        public TextView phoneNumber;
        View callPhoneIcon;
        public TextView mobileNumber;
        View callMobileIcon;
        public TextView emailAddress;
        View sendEmailIcon;
        View deleteBtn;
        LinearLayout phoneLayout;
        LinearLayout mobileLayout;

        public CustomerContact contact;

        ContactHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.contact_parent_frame);
            contactName = itemView.findViewById(R.id.contact_name_field);
            contactRole = itemView.findViewById(R.id.contact_role_field);

            phoneNumber = itemView.findViewById(R.id.contact_phone_field);
            callPhoneIcon = itemView.findViewById(R.id.call_phone_icon);

            mobileNumber = itemView.findViewById(R.id.contact_mobile_field);
            callMobileIcon = itemView.findViewById(R.id.call_mobile_icon);

            emailAddress = itemView.findViewById(R.id.email_field);
            sendEmailIcon = itemView.findViewById(R.id.send_email_field);

            deleteBtn = itemView.findViewById(R.id.delete_btn);

            phoneLayout = itemView.findViewById(R.id.phone_layout);
            mobileLayout = itemView.findViewById(R.id.mobile_layout);

            // Dials the number as it is currently shown in this row.
            phoneLayout.setOnClickListener(v -> AscoraApp.getPhoneApi().callNumber(phoneNumber.getText().toString(), ascActivity));
            mobileLayout.setOnClickListener(v -> AscoraApp.getPhoneApi().callNumber(mobileNumber.getText().toString(), ascActivity));
            sendEmailIcon.setOnClickListener(v -> {
                User user = AscoraApp.getUserApi().getCurrentUser();
                // Sends only when an address is shown and a current user exists who is allowed to
                // send emails; otherwise the tap does nothing.
                if (!AscUtils.isBlank(emailAddress.getText()) && (user != null && user.allowToSendEmails())) {
                    sendEmail(emailAddress.getText().toString());
                }
            });
            deleteBtn.setOnClickListener(v -> {
                // This setting decides whether a confirmation dialog comes first; when it is off,
                // the removal is forwarded at once.
                if (AscoraApp.getSettingApi().isRemoveAttachConfirmationWindowVisible()) {
                    final AscAlertDialog dialog = new AscAlertDialog(ascActivity, "Delete Contact Dialog");
                    dialog.setTitle(ascActivity.getString(R.string.confirmation));
                    dialog.setMessage(ascActivity.getString(R.string.confirm_contact_delete));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, ascActivity.getString(R.string.ok), (di, i) -> {
                        contactListListener.onItemRemoved(contact);
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, ascActivity.getString(R.string.cancel), (di, i) -> {
                        dialog.dismiss();
                    });
                    // Ticking the box turns the setting off, so later deletes skip this dialog.
                    dialog.setOnDontShowItAgainListener(isChecked -> AscoraApp.getSettingApi().setRemoveAttachConfirmationWindowVisible(!isChecked));
                    dialog.show();
                } else {
                    contactListListener.onItemRemoved(contact);
                }
            });


            // contactListListener must be set before rows are tapped, because these handlers call
            // it without a null check.
            parentLayout.setOnClickListener(v -> contactListListener.onItemSelected(contact));
        }
    }

    public interface ContactListListener {
        /**
         * Only requests removal; updating the list and refreshing the view are left to the
         * listener.
         */
        void onItemRemoved(CustomerContact contact);

        void onItemSelected(CustomerContact contact);
    }
}
