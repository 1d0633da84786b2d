/*
 * Hosts the invoice tabs and a search action that filters them. onCreateView wires a ViewPager
 * holding the three list pages to a TabLayout. onCreateOptionsMenu adds a search item whose
 * SearchView sends each text change to every InvoiceListFragment held by this fragment's child
 * fragment manager, so all pages filter on the same text. The options menu only appears because
 * onCreate calls setHasOptionsMenu.
 */
package com.selbeto.ascora.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class InvoicePagerFragment extends ASCFragment {


    public InvoicePagerFragment() {


    }

    public static InvoicePagerFragment newInstance() {
        return new InvoicePagerFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        final MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The SearchView is built from the action bar's themed context. Without an activity or an
        // action bar, the item keeps its icon but gets no search view.
        if (getAscActivity() != null) {
            if (getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null) {
                SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The text is pushed to every list page present at that moment. Returning
                        // false leaves the default handling in place.
                        List<Fragment> list = getChildFragmentManager().getFragments();
                        for (Fragment fragment : list) {
                            if (fragment instanceof InvoiceListFragment) {
                                InvoiceListFragment invoiceListFragment = (InvoiceListFragment) fragment;
                                invoiceListFragment.updateList(newText);
                            }
                        }
                        return false;
                    }
                });
                // Collapse SearchView When focus changed
                searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            searchItem.collapseActionView();
                        }
                    }
                });
                searchItem.setActionView(searchView);
                // Start with the SearchView collapsed
                searchItem.collapseActionView();
                super.onCreateOptionsMenu(menu, inflater);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = LayoutInflater.from(getAscActivity()).inflate(R.layout.fragment_invoice_pager, container, false);
        // The child fragment manager makes the pages belong to this fragment, which is where the
        // search listener looks for them.
        InvoicePagerAdapter mPagerAdapter = new InvoicePagerAdapter(getChildFragmentManager());
        ViewPager viewPager = root.findViewById(R.id.invoices_view_pager);
        viewPager.setAdapter(mPagerAdapter);
        // Setting the offscreen limit to the page count keeps all three lists alive, so each one
        // sits in the child fragment manager and receives the search text.
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        TabLayout tabLayout = root.findViewById(R.id.invoices_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        return root;
    }
}
