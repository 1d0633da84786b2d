/*
 * Shows the contacts of one customer in a vertical RecyclerView and lets the user add, edit,
 * delete or pick a contact. The customer ID comes from the arguments bundle, and the adapter is
 * built in onCreate so it exists before onCreateView attaches it. Taps go to the adapter's
 * listener, which either hands the contact to a selection callback and leaves the screen, or opens
 * ContactCreateDialog for editing. After a save in that dialog, or when a sync finishes,
 * updateContactView reloads the whole list from the customer contact API and toggles the
 * empty-list label.
 */
package com.selbeto.ascora.customers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ContactSelectionCallback;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CustomerContact;

import java.util.List;

import toan.android.floatingactionmenu.FloatingActionButton;

public class ContactListFragment extends AscDetailFragment {
    private ContactListAdapter adapter;
    private String customerID;
    private TextView emptyListView;

    /**
     * When non-null, tapping a contact returns it to this callback and pops the screen instead of
     * opening the edit dialog; it is assigned straight onto the instance rather than put into the
     * arguments bundle.
     */
    private ContactSelectionCallback selectionCallback;
    /**
     * Puts the customer ID and the selection flag into the arguments, which onCreate reads back,
     * and attaches the optional selection callback.
     */
    public static ContactListFragment newInstance(String customerID, Boolean isSelectionMode, ContactSelectionCallback callback) {
        ContactListFragment fragment = new ContactListFragment();
        Bundle args = new Bundle();
        args.putString("customerID", customerID);
        args.putBoolean("isSelectionMode", isSelectionMode);
        fragment.setArguments(args);
        fragment.selectionCallback = callback;
        return fragment;
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public ContactListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.customerID = getArguments().getString("customerID");
        }

        // Created here rather than in onCreateView so the listener below is set once per fragment
        // instance and the adapter is ready when the RecyclerView is built.
        adapter = new ContactListAdapter(getMainActivity());
        adapter.setContactListListener(new ContactListAdapter.ContactListListener() {

            @Override
            public void onItemRemoved(CustomerContact contact) {
                // The contact is deleted through MainActivity first, and then the adapter's own
                // list is updated so that only this row animates out.
                getMainActivity().deleteContact(contact.getCustomerContactID());
                List<CustomerContact> contacts = adapter.getContactList();
                // The position is read before remove() because notifyItemRemoved needs the row's
                // former index; for example, a contact at index 2 of 4 is reported as index 2, and
                // the rows below it then shift up.
                int index = contacts.indexOf(contact);
                contacts.remove(contact);
                adapter.notifyItemRemoved(index);
            }

            @Override
            public void onItemSelected(CustomerContact contact) {
                // In selection mode the chosen contact goes back to the caller and the back stack
                // is popped immediately, so the caller's screen shows again at once.
                if (selectionCallback != null) {
                    selectionCallback.ItemSelected(contact);
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStackImmediate();
                    }
                } else {
                    if (contact != null) {
                        // Passing the contact's ID opens the dialog on that existing contact;
                        // onSave starts a data sync and then reloads the list from local data.
                        ContactCreateDialog dialog = ContactCreateDialog.newInstance(customerID, contact.getCustomerContactID(), new ContactCreateDialog.ContactCreateDialogListener() {
                            @Override
                            public void onSave() {
                                AscoraApp.getConnectionApi().startSyncData();
                                updateContactView();
                            }
                        });
                        // Showing a dialog after the fragment state is saved throws an
                        // IllegalStateException, so the dialog is shown only while the fragment is
                        // attached, not being removed and not yet saved.
                        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
                            dialog.show(getFragmentManager(), "CreateContactDialog");
                        }
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.contact_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Both add and remove animations last 500 ms, so the row removed in onItemRemoved visibly
        // slides out.
        itemAnimator.setRemoveDuration(500);
        itemAnimator.setAddDuration(500);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        emptyListView = view.findViewById(R.id.lblEmptyElement);

        FloatingActionButton floatingAddBtn = (FloatingActionButton) view.findViewById(R.id.customer_contact_floating_addBtn);
        // The floating button passes a null contact ID, so the dialog creates a new contact for
        // this customer rather than editing one.
        floatingAddBtn.setOnClickListener(view1 -> {
            ContactCreateDialog dialog = ContactCreateDialog.newInstance(customerID, null, new ContactCreateDialog.ContactCreateDialogListener() {
                @Override
                public void onSave() {
                    AscoraApp.getConnectionApi().startSyncData();
                    updateContactView();
                }
            });
            if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
                dialog.show(getFragmentManager(), "CreateContactDialog");
            }
        });

        // This call has to come after emptyListView is looked up, because updateContactView writes
        // to it.
        updateContactView();

        return view;
    }

    private void updateContactView() {
        // Loads the contacts synchronously for customerID and replaces the adapter's list, so
        // local removals made in onItemRemoved are overwritten by what the API returns.
        adapter.setContactList(AscoraApp.getCustomerContactApi().getContacts(customerID));
        adapter.notifyDataSetChanged();

        // The label is visible only when the adapter reports zero rows; its text is formatted with
        // the singular name used for the customer entity.
        emptyListView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE: View.GONE);
        emptyListView.setText(getString(R.string.no_contacts_for_customer, AscUtils.getSingleName(EntityType.CUSTOMER)));
    }

    /**
     * Left empty; this screen refreshes through updateContactView on view creation, after a dialog
     * save and after a sync.
     */
    @Override
    public void updateView() {
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateContactView();
    }

    @Override
    public Object getScrollElement() { return null; }

    @Override
    public String getTabFragmentName() { return "Contacts"; }
}
