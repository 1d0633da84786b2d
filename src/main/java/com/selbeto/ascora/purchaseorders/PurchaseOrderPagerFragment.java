/*
 * Hosts the purchase order tabs, adds a search field to the options menu, and shows a header for
 * choosing whose orders appear. Search text goes to every list fragment held by the child fragment
 * manager, so each tab narrows its own rows. Choosing a user from the header dialog stores that
 * user as the purchase order filter and calls showPurchaseOrders on the main activity. updateView
 * shows or hides the header according to permission and labels it with the resolved filter user.
 */
package com.selbeto.ascora.purchaseorders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.db.entities.User;
import com.google.android.material.tabs.TabLayout;

public class PurchaseOrderPagerFragment extends ASCFragment {

    private TextView filterName;
    private TextView filterLabel;
    private LinearLayout filterHeader;


    public static PurchaseOrderPagerFragment newInstance() {
        return new PurchaseOrderPagerFragment();
    }


    /**
     * Called when the menu is being created. Adds a search item whose text filters the purchase order lists.
     *
     * @param menu     - The menu that will have buttons added to.
     * @param inflater - Renders the items to menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before the search item is added.
        menu.clear();
        final MenuItem item = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint)); // search

        item.setIcon(android.R.drawable.ic_menu_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The search view needs the action bar's themed context. Without that context the item is
        // still added, but it has no search view or listeners.
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null) {
            final SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Sends each text change to every list page the child fragment manager holds,
                    // including the offscreen pages kept alive in onCreateView. Returning false
                    // leaves the default handling in place.
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        if (fragment instanceof PurchaseOrderListFragment) {
                            ((PurchaseOrderListFragment) fragment).updateList(newText);
                        }
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
                // Collapses the search item back to its icon when the field loses focus.
                if (!hasFocus) {
                    item.collapseActionView();
                }
            });

            item.setActionView(searchView);
            item.collapseActionView();

            User user = AscoraApp.getUserApi().getCurrentUser();
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the layout, sets up the user filter header and the view pager with its tabs.
     *
     * @param inflater           - Renders/prepares the layout for this screen.
     * @param container          - The container that holds the renderer.
     * @param savedInstanceState - Previously saved state, if any.
     * @return - Prepared Layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Select the correct view.
        View view = LayoutInflater.from(getAscActivity()).inflate(R.layout.fragment_purchase_order_pager, container, false);
        filterLabel = view.findViewById(R.id.user_filter_label);
        filterHeader = view.findViewById(R.id.header_layout);
        filterName = view.findViewById(R.id.purchase_order_user_text);
        filterHeader.setOnClickListener(view1 -> showUsersDialog());

        ViewPager viewPager = view.findViewById(R.id.purchase_orders_view_pager);
        TabLayout tabLayout = view.findViewById(R.id.purchase_orders_tab_layout);

        // Uses the child fragment manager so the pages are children of this fragment, where the
        // search listener finds them.
        viewPager.setAdapter(new PurchaseOrderPagerAdapter(getChildFragmentManager()));
        if (viewPager.getAdapter() != null) {
            // Keeps every page alive off screen, so a filter change or a search reaches all tabs,
            // not only the neighbours of the current tab.
            viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());
            // Opens on index 1, the OPEN tab.
            viewPager.setCurrentItem(1);
        }
        tabLayout.setupWithViewPager(viewPager);
        updateView();
        return view;
    }

    private void showUsersDialog() {
        // With no users to choose from, no dialog is shown.
        if (AscoraApp.getUserApi().getFilterUserList().size() == 0) return;
        if (getFragmentManager() != null) {
            SelectionDialogFragment userSelectionFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement listElements) {
                    // When the chosen id matches a user, that user's id is stored as the filter
                    // and the header label changes at once. showPurchaseOrders is called on the
                    // main activity whether or not a user was found.
                    User user = AscoraApp.getUserApi().getUser(listElements.getId());
                    if (user != null) {
                        AscoraApp.getSettingFilterApi().setFilterPurchaseOrdersUser(user.getId());

                        if (filterName != null) {
                            filterName.setText(user.getLabel());
                        }
                    }
                    if (getMainActivity() != null) {
                        getMainActivity().showPurchaseOrders();
                    }
                    return true;
                }
            }, AscoraApp.getUserApi().getFilterUserList(), true
                    , "Select " + AscoraApp.getTranslationApi().getUserSingle());
            userSelectionFragment.show(getFragmentManager(), "SelectUserDialog");
        }
    }

    private MainActivity getMainActivity() {
        if (getAscActivity() != null) {
            // Casts without a check, so the hosting activity is expected to be a MainActivity.
            return (MainActivity) getAscActivity();
        }
        return null;
    }

    private void updateView() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {

            // Users who cannot view other schedules get lists loaded for their own id, so the
            // filter header is hidden.
            if (!user.allowToViewOtherSchedule()) {
                filterHeader.setVisibility(View.GONE);
            } else {
                User filterByUser = AscoraApp.getUserApi().getUser(AscoraApp.getSettingFilterApi().getFilterPurchaseOrdersUser());
                // Resolves the stored filter through the permission rules. When that returns an
                // id, the header shows that user; otherwise the stored user is kept.
                String filterUserID = AscoraApp.getUserApi().adjustFilterUserIDForPermissions(filterByUser == null ? null : filterByUser.getUserID());
                if (filterUserID != null) {
                    filterByUser = AscoraApp.getUserApi().getUser(filterUserID);
                }
                filterHeader.setVisibility(View.VISIBLE);
                if (filterByUser != null) {
                    filterName.setText(filterByUser.getLabel());
                }
            }
        }

        updateTranslations();
    }

    private void updateTranslations() {
        // The label uses the translated singular user term, e.g. "Technician" gives "FILTER BY
        // TECHNICIAN".
        filterLabel.setText(String.format("Filter By %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
        filterName.setHint("Select " + AscoraApp.getTranslationApi().getUserSingle());
    }


    @Override
    protected void onSyncFinished() {
        // After a sync, the header's visibility and label are recomputed from the current user.
        super.onSyncFinished();
        updateView();
    }
}
