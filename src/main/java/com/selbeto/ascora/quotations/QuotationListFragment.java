/*
 * Lists quotations for one extended status and refreshes the list on filter changes and after
 * syncs. updateView first builds the user ID filter from the current user's permissions, and then
 * handleStatus picks a loader. Four statuses are mapped to a QuotationStatusEnum and go through
 * the search API, while OPEN, ALL and EXPIRED go to the quotation API along with the status. Each
 * result is kept whole in rawList and handed to the adapter, which drops child quotations.
 * updateList narrows rawList by search text without reloading.
 */
package com.selbeto.ascora.quotations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.QuotationApi;
import com.selbeto.ascora.api.QuotationSearchApi;
import com.selbeto.ascora.ascobjects.QuotationExtendedStatus;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class QuotationListFragment extends ASCFragment {

    /**
     * Set by newInstance instead of through fragment arguments, and carried across recreation by
     * onSaveInstanceState.
     */
    private QuotationExtendedStatus extendedStatus;
    private QuotationStatusEnum quotationStatus;

    private QuotationListAdapter adapter;
    /**
     * The last full result from either loader. Search always filters this list rather than what is
     * currently shown.
     */
    private List<Quotation> rawList;

    private TextView emptyListView;

    /**
     * User IDs passed to both loaders, and rebuilt on every updateView.
     */
    private ArrayList<String> filterUserIDs = new ArrayList<>();

    public static QuotationListFragment newInstance(QuotationExtendedStatus status) {
        QuotationListFragment fragment = new QuotationListFragment();
        fragment.extendedStatus = status;
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("STATUS", extendedStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only fills the status in when the field is empty, so a value set by newInstance wins
        // over saved state.
        if (extendedStatus == null && savedInstanceState != null) {
            extendedStatus = (QuotationExtendedStatus) savedInstanceState.getSerializable("STATUS");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quotation_list, container, false);

        ListView listView = view.findViewById(R.id.quotation_list);
        emptyListView = view.findViewById(R.id.empty_list_view);
        emptyListView.setText(getString(R.string.no_to_display, AscoraApp.getTranslationApi().getQuotePlural()));

        adapter = new QuotationListAdapter(getAscActivity());
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view1, position, id) -> {
                if (getAscActivity() != null) {
                    // The item is read at click time, so it matches whatever list the adapter
                    // currently holds.
                    final String quotationID = adapter.getItem(position).getQuotationID();
                    // Details are shown only inside the callback, after any repair of the
                    // quotation has been handled.
                    getAscActivity().repairEntityIfApplicable(quotationID,
                            EntityOwnerType.Quotation, () -> getAscActivity().showQuotationDetails(quotationID, false, null)
                    );
                }
            });
        }
        // Every view creation starts a fresh load.
        updateView();

        return view;
    }

    /**
     * The set removes duplicates, and list order is lost. The flag records whether the getCachedUserId
     * ID was requested. If an adjusted ID turns into it without having been requested, it is
     * dropped. For example, if both entries of [a, b] adjust to c, the result is [c].
     */
    private void updateFilteredUsersListFromPreferences() {
        filterUserIDs.clear();
        filterUserIDs.addAll(AscoraApp.getSettingFilterApi().getFilterQuotationsUsers());
        Set<String> tmp = new HashSet<>();
        boolean asoraFlag = filterUserIDs.contains(AscoraApp.getCachedUserId());
        for (String s : filterUserIDs) {
            // Each requested ID passes through the permission adjustment before it is collected.
            tmp.add(AscoraApp.getUserApi().adjustFilterUserIDForPermissions(s));
        }
        if (!asoraFlag) tmp.remove(AscoraApp.getCachedUserId());
        filterUserIDs = new ArrayList<>(tmp);
    }

    /**
     * There are three cases: with no user, the filter is empty; without permission to view others,
     * it holds only the user's own ID; otherwise it comes from the saved preferences.
     */
    private void updateView() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            if (user.allowToViewOtherSchedule()) {
                updateFilteredUsersListFromPreferences();
            } else {
                filterUserIDs.clear();
                filterUserIDs.add(user.getUserID());
            }
        } else {
            filterUserIDs.clear();
        }
        handleStatus();
    }

    private void handleStatus() {
        // With a null status, nothing is loaded and the list keeps its current rows.
        if (extendedStatus != null) {
            switch (extendedStatus) {
                case IN_PROGRESS:
                case LOST:
                case CONVERTED_TO_JOB:
                case SENT_TO_CLIENT:
                    // These four statuses map directly to a stored quotation status, so the search
                    // API can query by it.
                    quotationStatus = QuotationStatusEnum.fromExtendedStatus(extendedStatus);
                    getDataFromQuotationStatus();
                    break;
                case OPEN:
                case ALL:
                case EXPIRED:
                    getData(extendedStatus);
                    break;
                default:
                    break;

            }
        }
    }

    private void getDataFromQuotationStatus() {
        AscoraApp.getQuotationSearchApi().getQuotationList(quotationStatus, filterUserIDs, new QuotationSearchApi.QuotationLoadListener() {
            @Override
            public void onSuccess(List<Quotation> quotations) {
                // rawList is set before the adapter is filled, so a later search filters this
                // result.
                rawList = quotations;
                setEmptyListView(adapter.setQuotations(quotations));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        });
    }

    /**
     * The argument means "there are rows". For example, true hides the empty-state text and false
     * shows it.
     */
    private void setEmptyListView(boolean show) {
        if (emptyListView != null) {
            emptyListView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void getData(QuotationExtendedStatus status) {
        // The status goes as the last argument to the quotation API.
        AscoraApp.getQuotationApi().getQuotationList(filterUserIDs, new QuotationApi.QuotationLoadListener() {
            @Override
            public void onSuccess(List<Quotation> quotations) {
                QuotationListFragment.this.rawList = quotations;
                setEmptyListView(adapter.setQuotations(quotations));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                // errors are ignored
            }
        }, status);
    }

    /**
     * Called when using the filter
     */
    @Override
    public void onFilterQuotationsUpdated() {
        updateView();
    }

    @Override
    protected void onSyncFinished() {
        updateView();
    }

    /**
     * Nothing happens until a first load has filled the adapter. An empty or null search text
     * restores rawList. Otherwise a quotation is kept when any of number, site customer, billing
     * customer, address, name or suburb contains the text, ignoring case. Null fields never match,
     * and the adapter then drops child quotations again.
     */
    void updateList(String searchText) {
        LogAsc.d("SEARCH_TEXT " + searchText);
        if (adapter == null || adapter.getQuotations() == null) {
            return;
        }
        if (AscUtils.isEmpty(searchText)) {
            setEmptyListView(adapter.setQuotations(rawList));
        } else {
            List<Quotation> updatedQuotations = new LinkedList<>();
            for (Quotation q : rawList) {
                // Each else branch keeps the quotation once its field matches, and later fields
                // are tested only when the earlier ones miss; the innermost test checks the
                // suburb.
                if (q.getNumber() == null || !q.getNumber().toLowerCase().contains(searchText.toLowerCase())) {
                    if (q.getSiteCustomerName() == null || !q.getSiteCustomerName().toLowerCase().contains(searchText.toLowerCase())) {
                        if (q.getBillingCustomerName() == null || !q.getBillingCustomerName().toLowerCase().contains(searchText.toLowerCase())) {
                            if (q.getAddress() == null || !q.getAddress().toLowerCase().contains(searchText.toLowerCase())) {
                                if (q.getName() == null || !q.getName().toLowerCase().contains(searchText.toLowerCase())) {
                                    if (q.getSuburb() != null && q.getSuburb().toLowerCase().contains(searchText.toLowerCase())) {
                                        updatedQuotations.add(q);
                                    }
                                } else {
                                    updatedQuotations.add(q);
                                }
                            } else {
                                updatedQuotations.add(q);
                            }
                        } else {
                            updatedQuotations.add(q);
                        }
                    } else {
                        updatedQuotations.add(q);
                    }
                } else {
                    updatedQuotations.add(q);
                }
            }
            setEmptyListView(adapter.setQuotations(updatedQuotations));
        }
        // Runs in both branches, so clearing the search also redraws the list.
        adapter.notifyDataSetChanged();
    }
}
