/*
 * Detail tab that lists one supply's stock levels by location. newInstance stores the supply ID
 * and SupplyType in the arguments, onCreate reads them back, and onCreateView inflates the layout
 * and keeps the RecyclerView. onViewCreated then calls updateView, which resolves the supply by
 * its type, loads its inventory levels, sorts them by location name and installs a new
 * SupplyInventoryAdapter. updateView needs recyclerView, so it can only run after onCreateView.
 */
package com.selbeto.ascora.supply.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.db.entities.InventoryLevel;
import com.db.entities.StockLocation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SupplyInventoryFragment extends AscDetailFragment {
    private RecyclerView recyclerView;
    private String ascSupplyID;
    private SupplyType supplyType;
    private SupplyInventoryAdapter adapter;

    /**
     * The keys "entityID" and "entityType" must match the ones onCreate reads.
     */
    public static SupplyInventoryFragment newInstance(String ascSupplyID, SupplyType supplyType) {
        SupplyInventoryFragment fragment = new SupplyInventoryFragment();
        Bundle args = new Bundle();
        args.putString("entityID", ascSupplyID);
        args.putSerializable("entityType", supplyType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupply switches on supplyType, so the fragment must be built through newInstance with
        // a type set.
        if (getArguments() != null) {
            ascSupplyID = getArguments().getString("entityID");
            supplyType = (SupplyType) getArguments().getSerializable("entityType");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs after onCreateView has stored recyclerView.
        updateView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_supply_inventory_details, container, false);
        this.recyclerView = v.findViewById(R.id.recyclerView);
        return v;
    }

    @Override
    public void updateView() {
        // Each call builds a fresh adapter and layout manager; if the supply is not found the list
        // is left as it was.
        IAscSupply supply = getSupply(ascSupplyID);
        if (supply != null) {
            // Levels are looked up by the resolved supply's getSupplyID, not by the ascSupplyID
            // from the arguments.
            List<InventoryLevel> inventoryLevels = AscoraApp.getInventoryLevelApi().getInventoryLevelsForSupply(supply.getSupplyID());
            // Sorts in place before the adapter receives the list.
            sortItems(inventoryLevels);
            this.adapter = new SupplyInventoryAdapter(inventoryLevels, getMainActivity());
            // The stable ids are the row positions that the adapter's getItemId returns.
            adapter.setHasStableIds(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
        }
    }

    private IAscSupply getSupply(String ascObjectID) {
        // Each type reads from a different SupplyApi method; any other type yields null, and
        // updateView then does nothing.
        switch (supplyType) {
            case EDIT_JOB_SUPPLY:
                return AscoraApp.getSupplyApi().getJobSupply(ascObjectID);
            case EDIT_SUPPLY:
                return AscoraApp.getSupplyApi().getSupply(ascObjectID);
            case EDIT_QUOTATION_SUPPLY:
                return AscoraApp.getSupplyApi().getQuotationSupply(ascObjectID);
        }
        return null;
    }

    private MainActivity getMainActivity() {
        // Null when the fragment is not attached to an activity.
        if (getActivity() != null) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    // Orders inventory levels by stock location name, ignoring case
    private void sortItems(List<InventoryLevel> items) {
        Collections.sort(items, new Comparator<InventoryLevel>() {
            @Override
            public int compare(InventoryLevel first, InventoryLevel other) {
                // Every comparison looks up both locations again, and both must exist with a name
                // because the result is used directly.
                StockLocation firstLocation = getStockLocation(first.getStockLocationID());
                StockLocation otherLocation = getStockLocation(other.getStockLocationID());
                return firstLocation.getName().compareToIgnoreCase(otherLocation.getName());
            }
        });
    }

    private StockLocation getStockLocation(String stockLocationID) {
        return AscoraApp.getStockLocationApi().getStockLocation(stockLocationID);
    }

    @Override
    public Object getScrollElement() {
        // Returns no scroll target.
        return null;
    }

    @Override
    public String getTabFragmentName() {
        // Tab title shown for this fragment.
        return "Stock Levels";
    }
}
