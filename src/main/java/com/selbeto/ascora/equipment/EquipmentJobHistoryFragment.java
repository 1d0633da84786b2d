/*
 * Shows the job history of one piece of equipment as a searchable list. updateView loads the
 * history asynchronously by equipmentID, showing the activity's loader until success or error. A
 * successful load goes to updateEquipmentList, which keeps the unfiltered list, applies the
 * current search text and passes the result to the adapter. Each change in the options-menu
 * SearchView runs the same filtering against the last loaded list, with no reload. Tapping a row
 * opens that job's details after the activity's repair step, and sync or supplies-updated notices
 * trigger a reload.
 */
package com.selbeto.ascora.equipment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.EquipmentApi;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobEquipment;

import java.util.LinkedList;
import java.util.List;

public class EquipmentJobHistoryFragment extends AscDetailFragment implements SearchView.OnQueryTextListener {

    private EquipmentJobHistoryAdapter adapter;
    private String equipmentID;
    private String customerID;
    /**
     * Starts empty, so the first load shows the whole history.
     */
    private String searchText = "";
    /**
     * Last unfiltered history from the API; filtering always starts from this, so both narrowing
     * and widening a search work.
     */
    private List<JobEquipment> equipmentList;

    private TextView emptyListView;

    public static EquipmentJobHistoryFragment newInstance(Bundle args) {
        EquipmentJobHistoryFragment fragment = new EquipmentJobHistoryFragment();
        Bundle bundle = new Bundle();
        // With null args the bundle stays empty, and onCreate then reads both IDs as null.
        if (args != null) {

            bundle.putString("equipmentID", args.getString("equipmentID"));
            bundle.putString("customerID", args.getString("customerID"));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes any items already in the menu, leaving only this search item.
        menu.clear();
        MenuItem menuItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        menuItem.setIcon(android.R.drawable.ic_menu_search);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // The SearchView is attached, and super is called, only when the action bar's themed
        // context is available.
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null) {
            SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setOnQueryTextListener(this);
            // Losing focus collapses the search back to its icon.
            searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    menuItem.collapseActionView();
                }
            });
            menuItem.setActionView(searchView);
            menuItem.collapseActionView();
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            equipmentID = getArguments().getString("equipmentID");
            customerID = getArguments().getString("customerID");
        }
        // Without this, onCreateOptionsMenu is never called and no search item appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_history_list, container, false);

        ListView equipmentListView = view.findViewById(R.id.expandable_list_view);
        // Positions index the adapter's regrouped and filtered list, so getItem returns the record
        // that was actually tapped.
        equipmentListView.setOnItemClickListener((parent, view1, position, id) -> {
            JobEquipment item = adapter.getItem(position);
            if (getAscActivity() != null) {
                getAscActivity().repairEntityIfApplicable(item.getJobID(), EntityOwnerType.Job, () -> {
                    getAscActivity().showJobDetails(item.getJobID(), false);
                });
            }

        });

        // The adapter must exist before updateView, because the load callback passes the results
        // to it.
        adapter = new EquipmentJobHistoryAdapter(getAscActivity());
        equipmentListView.setAdapter(adapter);

        emptyListView = view.findViewById(R.id.empty_view);
        updateView();

        return view;
    }

    @Override
    public void updateView() {
        // Without an activity there is no loader to show, so nothing is loaded.
        if (getAscActivity() == null) {
            return;
        }

        getAscActivity().showLoader();
        AscoraApp.getEquipmentApi().getEquipmentHistoryAsync(equipmentID, new EquipmentApi.EquipmentHistoryListener() {
            @Override
            public void onLoadSuccess(List<JobEquipment> jobEquipments) {
                // The callback can arrive after the fragment detaches, so the activity is checked
                // again here and updateEquipmentList checks isAdded.
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
                updateEquipmentList(jobEquipments, searchText);
            }

            @Override
            public void onError(String message) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
            }
        });
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }

    @Override
    public void onSuppliesUpdated() {
        updateView();
    }

    private void updateEquipmentList(List<JobEquipment> equipmentHistory, String searchTerm) {
        // getString below needs an attached fragment, so late results are dropped.
        if (!isAdded()) {
            return;
        }
        equipmentList = equipmentHistory;

        adapter.setEquipments(filteredList(equipmentList, searchTerm));

        // The empty view also appears when the search matches nothing.
        emptyListView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        emptyListView.setText(getString(R.string.no_equipment_history, AscoraApp.getTranslationApi().getEquipmentSingle()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTabFragmentName() {
        return "History";
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Stored so that a later reload applies the same filter.
        searchText = newText;
        updateEquipmentList(equipmentList, newText);
        return true;
    }

    private List<JobEquipment> filteredList(List<JobEquipment> equipmentList, String searchTerm){
        List<JobEquipment> temp = new LinkedList<>();
        // The history may not be loaded yet when the user starts typing
        if(!AscUtils.isEmpty(searchTerm) && equipmentList != null){
            for(JobEquipment equipment: equipmentList){
                // Case-insensitive substring match on number, serial, model or manufacturer, so
                // "ab1" matches serial "XAB12".
                if(equipment.getEquipmentNumber().toLowerCase().contains(searchTerm.toLowerCase()) ||
                        equipment.getEquipmentSerialNumber().toLowerCase().contains(searchTerm.toLowerCase()) ||
                        equipment.getEquipmentModelNumber().toLowerCase().contains(searchTerm.toLowerCase()) ||
                        equipment.getEquipmentManufacturer().toLowerCase().contains(searchTerm.toLowerCase())){
                    temp.add(equipment);
                }
            }
        } else {
            return equipmentList;
        }
        return temp;
    }

    @Override
    public Object getScrollElement() {
        return null;
    }
}
