/*
 * Shows every customer in a sticky-header list, with a search box in the action bar that filters
 * the list locally. updateView fetches the customers asynchronously while showing a loader, and
 * updateCustomersList caches the full result and shows the part that matches the current search
 * text. Each change to the query re-filters that cached list without fetching again. A tapped
 * customer is either returned to a selection callback, which closes the screen, or opened in the
 * customer details screen. The list reloads when a sync finishes, supplies change, or a customer
 * is updated.
 */
package com.selbeto.ascora.customers;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.CustomerSelectionCallback;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.CustomerApi;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CustomersFragment extends ASCFragment
        implements SearchView.OnQueryTextListener, TextView.OnEditorActionListener {

    /**
     * Starts empty so the first load shows every customer; it is kept across reloads so fresh data
     * is filtered by the query the user already typed.
     */
    private String searchText = "";
    private CustomersListAdapter adapter;
    private StickyListHeadersListView listView;
    /**
     * The full, unfiltered result of the last load; search changes filter this list instead of
     * asking the API again.
     */
    private List<Customer> customersList;
    /**
     * When non-null, the screen works as a picker: the chosen or newly created customer is passed
     * to this callback and the screen is popped.
     */
    private CustomerSelectionCallback selectionCallback;

    public static CustomersFragment newInstance(CustomerSelectionCallback callback) {
        CustomersFragment fragment = new CustomersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.selectionCallback = callback;
        return fragment;
    }

    public CustomersFragment() {}

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        inflater.inflate(R.menu.menu_customer_list, menu);
        // Without a themed action-bar context no SearchView can be built, so the method returns
        // early; in that case the create item keeps its menu defaults and is not hidden for users
        // without permission.
        if (getAscActivity() == null || getAscActivity().getSupportActionBar() == null || getAscActivity().getSupportActionBar().getThemedContext() == null) {
            return;
        }

        MenuItem add = menu.findItem(R.id.action_create_customer);
        add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_customer_hint));
        menuItem.setIcon(R.drawable.ic_search_white_24dp);
        // Always shown, and collapsible into the SearchView set below, which starts expanded and
        // focused so the user can type at once.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocus();

        searchView.setOnQueryTextListener(this);
        menuItem.setActionView(searchView);
        menuItem.expandActionView();

        // A missing user is treated like one without permission, so the create item is hidden.
        if (currentUser == null || !currentUser.canCreateCustomers()) {
            menu.findItem(R.id.action_create_customer).setVisible(false);

        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView handle submit itself; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Remembers the query so a later reload applies it too, then re-filters the cached list;
        // for example, typing "sm" narrows the cached list without a new fetch.
        this.searchText = newText;
        updateCustomersList(customersList, newText);
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key-down event of Enter applies the text; returning false leaves the event to
        // the default handling.
        if(event != null && event.getAction() == KeyEvent.ACTION_DOWN  &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            searchText = v.getText().toString();
            updateCustomersList(customersList, searchText);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_customer) {
            if (getAscActivity() != null) {
                // An empty customer ID opens the details screen for a new customer, and the
                // selection callback is passed on so a picker can receive the customer once it is
                // created.
                getAscActivity().showCustomerDetails("", selectionCallback);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the system never calls onCreateOptionsMenu, and the search view and
        // create action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_customers, container, false);
        listView = view.findViewById(R.id.expandable_list_view);

        adapter = new CustomersListAdapter(getAscActivity());
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        updateView();

        if (getActivity() != null) {
            // Locks the hosting activity to portrait while this list is shown.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        return view;
    }

    /**
     * Attached in updateCustomersList, so taps are handled only after the first list has been
     * applied.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read from the list view's adapter, so the position refers to the filtered
            // list the user is looking at.
            Customer customer = (Customer) listView.getAdapter().getItem(position);
            if (selectionCallback != null) {
                selectionCallback.ItemSelected(customer);
                if (getParentFragmentManager() != null) {
                    getParentFragmentManager().popBackStackImmediate();
                }
            } else if (getAscActivity() != null) {
                // The details screen opens only inside the repair callback, and the activity is
                // checked again there because the callback may run after the fragment has
                // detached.
                getAscActivity().repairEntityIfApplicable(customer.getCustomerID(), EntityOwnerType.Customer, () -> {
                    if (getAscActivity() != null) {
                        getAscActivity().showCustomerDetails(customer.getCustomerID(), null);
                    }
                });
            }
        }
    };

    @Override
    public void onSuppliesUpdated() {
        updateView();
    }

    /**
     * An empty ID always triggers a reload. In picker mode, a customer that can be found is
     * returned to the callback and the screen is popped without reloading; every other case ends
     * in a reload.
     */
    public void onCustomerUpdated(String customerID) {
        if (AscUtils.isEmpty(customerID)) {
            updateView();
        }

        if (selectionCallback != null) {
            Customer customer = AscoraApp.getCustomerApi().getCustomer(customerID);
            if (customer != null) {
                FragmentManager fragmentManager = getFragmentManager();
                selectionCallback.ItemSelected(customer);

                if (fragmentManager != null) {
                    fragmentManager.popBackStackImmediate();
                }
                return;
            }
        }
        updateView();
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }

    private void updateCustomersList(List<Customer> customers, String searchText) {
        // Caches the unfiltered list first, so later query changes filter the newest data.
        this.customersList = customers;
        adapter.setCustomers(filteredList(customers, searchText));
        // Setting the adapter again and notifying it redraws the list with the filtered customers;
        // the click listener is then attached, or attached again.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this.listener);
    }

    private void updateView() {
        if (getAscActivity() == null) {
            return;
        }
        // The loader is hidden in both callbacks, so it never stays up after a failed load; on
        // error the previous list stays on screen.
        getAscActivity().showLoader();
        AscoraApp.getCustomerApi().getCustomers(new CustomerApi.CustomerListener() {
            @Override
            public void onLoadSuccess(List<Customer> customers) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
                // Uses the current searchText, so a query typed while the request was running is
                // still applied to the new data.
                updateCustomersList(customers, searchText);
            }

            @Override
            public void onError(String errorMsg) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
            }
        });
    }

    private List<Customer> filteredList(List<Customer> items, String searchString) {
        final List<Customer> filteredItems = new LinkedList<>();
        // A null list gives an empty result instead of a crash, and an empty query returns the
        // same list object, unfiltered.
        if (items == null) {
            return filteredItems;
        }
        if (AscUtils.isEmpty(searchString)) {
            return items;
        }

        for (Customer customer : items) {

            // Eleven fields are checked per customer: name, number, billing and site address line,
            // suburb and postcode, company name, and contact first and last name; a customer is
            // kept when AscUtils matches the query against any of these fields, and the original
            // order is preserved.
            ArrayList<String> fields = new ArrayList<>();
            fields.add(customer.getCustomerName());
            fields.add(customer.getCustomerNumber());
            fields.add(customer.getBillingAddressLine1());
            fields.add(customer.getBillingAddressSuburb());
            fields.add(customer.getBillingAddressPostcode());
            fields.add(customer.getSiteAddressLine1());
            fields.add(customer.getSiteAddressSuburb());
            fields.add(customer.getSiteAddressPostcode());
            fields.add(customer.getCompanyName());
            fields.add(customer.getContactFirstName());
            fields.add(customer.getContactLastName());

            if (AscUtils.stringContainsItemFromList(searchString, fields)) {
                filteredItems.add(customer);
            }
        }
        return filteredItems;
    }
}
