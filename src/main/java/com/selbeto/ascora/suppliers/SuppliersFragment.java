/*
 * Shows the suppliers list with letter headers and an action-bar search box, and filters the
 * loaded list locally against the search text. updateView asks the supplier API for all suppliers
 * with a loader showing; the success callback hands the list to updateSuppliersList, which keeps
 * the full list and gives the adapter the result of filteredList. Changing the search text
 * re-filters that kept list without reloading. Tapping a row either hands the supplier to the
 * selection callback and pops this fragment, or opens supplier details when there is no callback.
 * Sync completion and supplier updates reload the list.
 */
package com.selbeto.ascora.suppliers;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SupplierSelectionCallback;
import com.selbeto.ascora.api.SupplierApi;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Supplier;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SuppliersFragment extends ASCFragment implements SearchView.OnQueryTextListener, TextView.OnEditorActionListener {
    private SuppliersListAdapter adapter;
    private StickyListHeadersListView listView;
    private List<Supplier> suppliersList;
    private SupplierSelectionCallback selectionCallback;
    /**
     * Kept across reloads so each refresh from updateView re-applies the current query.
     */
    private String searchText = "";
    /**
     * Click Listener that hands the selected supplier to the selection callback, or opens the supplier page
     * when there is no callback
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is the row position stored by SuppliersListAdapter.getView, an index into
            // the filtered list currently in the adapter.
            int position = (int) view.getTag();
            Supplier supplier = (Supplier) listView.getAdapter().getItem(position);
            if (selectionCallback != null) {
                selectionCallback.ItemSelected(supplier);
                if (getFragmentManager() != null) {
                    // Removes this list from the back stack after the selection has been handed
                    // over.
                    getFragmentManager().popBackStackImmediate();
                }
            } else {
                if (getAscActivity() != null)
                    getAscActivity().showSupplierDetails(supplier.getSupplierID());
            }
        }
    };

    /**
     * @return a new instance of SuppliersFragment
     */
    public static SuppliersFragment newInstance(SupplierSelectionCallback supplierSelectionCallback) {
        SuppliersFragment fragment = new SuppliersFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        // The callback is kept only in this field; the arguments bundle stays empty.
        fragment.selectionCallback  = supplierSelectionCallback ;
        return fragment;
    }

    /**
     * Sets the options menu when this fragment is active.
     */
    @Override
    public void onCreateOptionsMenu(Menu option_menu, MenuInflater menuInflater) {

        // A null user, or one who cannot create suppliers, has the create item hidden below.
        User user = AscoraApp.getUserApi().getCurrentUser();

        menuInflater.inflate(R.menu.menu_supplier_list, option_menu);

        // The search view and create action are set up only when the action bar's themed context
        // exists; otherwise the inflated menu is left untouched and super is not called.
        if (getAscActivity() != null
                && getAscActivity().getSupportActionBar() != null
                && getAscActivity().getSupportActionBar().getThemedContext() != null) {

            option_menu.findItem(R.id.action_create_supplier).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItem searchItem = option_menu.add(AscoraApp.getAppContext().getString(R.string.search_supplier_hint));
            searchItem.setIcon(R.drawable.ic_search_white_24dp);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_ALWAYS);

            SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setFocusable(true);
            // Not iconified, focused and expanded, so the search box opens ready for typing.
            searchView.setIconified(false);
            searchView.requestFocus();
            // Each text change reaches onQueryTextChange, which re-filters at once.
            searchView.setOnQueryTextListener(this);
            searchItem.setActionView(searchView);
            searchItem.expandActionView();
            if (user == null || !user.canCreateSuppliers()) {
                option_menu.findItem(R.id.action_create_supplier).setVisible(false);
            }
            super.onCreateOptionsMenu(option_menu, menuInflater);
        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only an Enter key-down applies the text; returning false leaves the event unconsumed.
        if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            searchText = textView.getText().toString();
            updateSuppliersList(suppliersList, searchText);
        }

        return false;
    }

    /**
     * Handles menu item selection and opens the supplier page with a blank supplier if the "add new supplier"
     * menu item was selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_create_supplier) {

            if (getAscActivity() != null)
                getAscActivity().showSupplierDetails("");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customers, container, false);
        listView = view.findViewById(R.id.expandable_list_view);
        adapter = new SuppliersListAdapter(getAscActivity(), false, listView);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Loading starts at once; the list stays empty until the asynchronous result arrives.
        updateView();

        return view;
    }

    @Override
    public void onSuppliesUpdated() {
        updateView();
    }

    /**
     * An empty ID reloads the list. With a selection callback and a supplier found for the ID,
     * that supplier is handed over and the fragment popped without a reload; in every other case
     * the list is reloaded below, so an empty ID with no callback reloads twice.
     */
    public void onSupplierUpdated(String supplierID) {
        if (AscUtils.isEmpty(supplierID)) {
            updateView();
        }
        if (selectionCallback != null) {
            Supplier supplier = AscoraApp.getSupplierApi().getSupplier(supplierID);
            if (supplier != null) {
                // Captured before ItemSelected runs, and this reference is the one popped
                // afterwards.
                FragmentManager fragmentManager = getFragmentManager();
                selectionCallback.ItemSelected(supplier);
                if (fragmentManager != null) {
                    fragmentManager.popBackStackImmediate();
                }
                return;
            }
        }
        updateView();
    }

    /**
     * suppliersList always holds the unfiltered list so later queries filter from the full set.
     * Before the first load it is null, and filteredList then returns an empty list, so the
     * adapter shows nothing.
     */
    private void updateSuppliersList(List<Supplier> suppliers, String searchText) {
        suppliersList = suppliers;

        adapter.setSuppliers(filteredList(suppliers, searchText));
        adapter.setOnItemClick(onClickListener);
        // Re-attaching the adapter and notifying it makes the list redraw with the new rows and
        // headers.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void updateView() {
        if (getAscActivity() == null){
            return;
        }
        getAscActivity().showLoader();

        // Callbacks may arrive after the fragment has detached, so the loader is hidden only when
        // an activity is still attached; on error the shown list is left as it was.
        AscoraApp.getSupplierApi().getSuppliers(new SupplierApi.SupplierListener() {
            @Override
            public void onLoadSuccess(List<Supplier> suppliers) {
                if (getAscActivity()!= null) {
                    getAscActivity().hideLoader();
                }

                updateSuppliersList(suppliers, searchText);
            }

            @Override
            public void onError(String error) {
                if (getAscActivity()!= null) {
                    getAscActivity().hideLoader();
                }

            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.searchText = newText;
        updateSuppliersList(suppliersList, newText);
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the search view run its default submit behaviour.
        return false;
    }

    /**
     * A null list gives a new empty list and an empty query returns the same list unfiltered.
     * Otherwise a new list is built of suppliers whose 20 name, contact and address fields pass
     * AscUtils.stringContainsItemFromList against the query.
     */
    private List<Supplier> filteredList(List<Supplier> suppliers, String searchText) {
        List<Supplier> filteredList = new LinkedList<>();

        if (suppliers == null) {
            return filteredList;
        }

        if (AscUtils.isEmpty(searchText)) {
            return suppliers;
        }

        for (Supplier supplier : suppliers) {

            List<String> fields = new ArrayList<String>();

            fields.add(supplier.getName());
            fields.add(supplier.getContactFirstName());
            fields.add(supplier.getContactLastName());
            fields.add(supplier.getPhoneNumber());
            fields.add(supplier.getFaxNumber());
            fields.add(supplier.getEmailAddress());
            fields.add(supplier.getMobileNumber());
            fields.add(supplier.getWebsite());
            fields.add(supplier.getStreetLine1());
            fields.add(supplier.getStreetLine2());
            fields.add(supplier.getStreetSuburb());
            fields.add(supplier.getStreetState());
            fields.add(supplier.getStreetPostcode());
            fields.add(supplier.getStreetCountry());
            fields.add(supplier.getPostalLine1());
            fields.add(supplier.getPostalLine2());
            fields.add(supplier.getPostalSuburb());
            fields.add(supplier.getPostalState());
            fields.add(supplier.getPostalPostcode());
            fields.add(supplier.getPostalCountry());

            // Removes every null field so the matching helper sees only real strings.
            fields.removeAll(Collections.singleton(null));

            if (AscUtils.stringContainsItemFromList(searchText, fields)) {
                filteredList.add(supplier);
            }
        }
        return filteredList;
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        // Reloads after a sync so the list reflects the synced data.
        updateView();
    }
}
