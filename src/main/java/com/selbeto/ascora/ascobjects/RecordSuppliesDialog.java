/*
 * Lets the user record how much of each of a job's supply items was used, drawn from one stock
 * location. onCreate loads every stock location and builds two parallel lists sorted by name.
 * onViewCreated binds the names to the spinner and then calls updateView, which picks the starting
 * location, selects it in the spinner and creates the RecordSuppliesAdapter from the job's supply
 * items. The location and adapter fields are shared, and a spinner pick replaces location and
 * passes its ID to the adapter. Once a location is set, the record button consumes each item's
 * negated quantity on the job, refreshes the main activity's supplies panel, starts a sync and
 * closes.
 */
package com.selbeto.ascora.ascobjects;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.StockLocation;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RecordSuppliesDialog extends DialogFragment {

    /**
     * Read back from the arguments in onCreate; used to load the job's supply items and passed
     * with every consume call.
     */
    private String jobID;

    private RecyclerView recyclerView;
    private RecordSuppliesAdapter adapter;
    /**
     * Sorted copy of all stock locations; the spinner listener relies on index i here and in
     * locationNames naming the same location.
     */
    private List<StockLocation> locations;
    private List<String> locationNames;
    private Spinner spinner;

    /**
     * Currently chosen location; null until updateView or a spinner pick sets it, and isValid
     * blocks saving while it is null.
     */
    private StockLocation location;

    /**
     * The job ID is kept in the arguments Bundle as well as the field, so a fragment recreated by
     * the system restores it in onCreate.
     */
    public static RecordSuppliesDialog newInstance(String jobID){
        RecordSuppliesDialog dialog = new RecordSuppliesDialog();
        Bundle args = new Bundle();
        args.putString("jobID", jobID);
        dialog.setArguments(args);
        dialog.setJobID(jobID);
        return dialog;
    }

    private void setJobID(String jobID) {
        this.jobID = jobID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            jobID = getArguments().getString("jobID");
        }
        // Loaded before any view exists, so the spinner adapter built in onViewCreated already has
        // its names.
        locations = AscoraApp.getInventoryApi().getAllStockLocations();
        initializeLists();
    }

    /**
     * Locations and the name list are both sorted by name, case-insensitively (e.g. "apple",
     * "Bravo", "cedar"), so spinner positions index the same entry in each.
     */
    private void initializeLists() {
        // Sorting a new LinkedList leaves the list returned by getAllStockLocations in its
        // original order.
        locations = new LinkedList<>(locations);
        Collections.sort(locations, new Comparator<StockLocation>() {
            @Override
            public int compare(StockLocation o1, StockLocation o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        locationNames = new LinkedList<>();
        for(StockLocation s: locations){
            locationNames.add(s.getName());
        }
        // Collections.sort is stable, so names that compare equal ignoring case, such as "Van" and
        // "van", keep the order the location sort gave them and the positions stay aligned.
        Collections.sort(locationNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.record_usage_dialog, container, false);
        spinner = view.findViewById(R.id.spinner);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.record_parts_usage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a chosen location; with none the dialog simply stays open.
                if(isValid()) {
                    saveAndDismiss();
                }
            }
        });

        return view;

    }



    /**
     * True once any location is chosen; updateView assigns one whenever the location list is not
     * empty.
     */
    private boolean isValid() {
        return location!=null;
    }

    /**
     * Records each supply item's extra quantity, which the rows' watchers keep up to date.
     */
    private void saveAndDismiss(){
        // Read from the RecyclerView rather than the field, so it is null only if updateView never
        // attached an adapter.
        RecordSuppliesAdapter adapter = (RecordSuppliesAdapter) recyclerView.getAdapter();
        // With no adapter nothing is consumed, but the panel update, sync and dismiss below still
        // run.
        if(adapter==null) {
            dismiss();
        }
        if(adapter!= null){
            for(InventorySupplyItem item: adapter.getList()){
                String s;
                // A blank quantity is recorded as zero instead of being parsed.
                if(AscUtils.isEmpty(item.getQuantity())){
                    s = "0";
                }
                else {
                    s = item.getQuantity();
                }
                // The quantity is negated before consumption, so "3" is sent as "-3";
                // toPlainString keeps the text free of exponent notation.
                BigDecimal b = new AscDecimal(s).multiply(new BigDecimal("-1"));
                AscoraApp.getInventoryApi().consumeInventoryForSupplyOnJob(item, jobID, location, b.toPlainString());
            }
        }
        // Runs after every consume call, so the panel refresh and the sync see the new records.
        updateSuppliesPanel();
        forceSync();
        dismiss();
    }

    private void forceSync() {
        AscoraApp.getConnectionApi().startSyncData();
    }

    private void updateSuppliesPanel() {
        // Skipped when the fragment is no longer attached to an activity; otherwise
        // archiveJobSupplies receives a new empty list.
        if(getMainActivity()!=null) {
            getMainActivity().archiveJobSupplies(new LinkedList<>());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // tint the spinner background white

        if(spinner!=null&&spinner.getBackground()!=null&&spinner.getBackground().getConstantState()!=null&&getContext()!=null) {
            // A new drawable made from the background's constant state takes the white filter and
            // then replaces the background.
            Drawable drawable = spinner.getBackground().getConstantState().newDrawable();
            drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            spinner.setBackground(drawable);
        }
        if(getContext()!=null) {
            // Spinner position i shows locationNames.get(i), and the listener maps it back to
            // locations.get(i).
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.asc_location_spinner_item_1, locationNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    location = locations.get(position);
                    // Uses the adapter field that updateView assigns, which runs after this
                    // listener is set.
                    RecordSuppliesDialog.this.adapter.setLocation(location.getStockLocationID());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        updateView();
    }

    private void updateView() {

        // Choice order: a location already set is kept; otherwise the current user's default;
        // otherwise the first by name, so with no default and locations "apple" and "Bravo" the
        // dialog starts on "apple". The list must not be empty when there is no default, since
        // get(0) is read.
        if(location==null){
            User u = AscoraApp.getUserApi().getCurrentUser();
            if(u!=null) {
                location = u.getDefaultStockLocation();
            }
        }
        if(location==null) {
              location = locations.get(0);
        }

        // Matched by stock location ID, so a default location object that is a different instance
        // from the list entry still finds its row; -1 leaves the spinner where it is.
        int position = getPositionFromList();
        if(position!=-1) {
            spinner.setSelection(position);
        }
        List<InventorySupplyItem> supplies = AscoraApp.getInventoryApi().getInventorySupplyItemsForJob(jobID);
        adapter = new RecordSuppliesAdapter(jobID, supplies, getMainActivity(), location.getStockLocationID());
        // Stable IDs must be switched on before the adapter is attached, because
        // RecyclerView.Adapter refuses the change once observers are registered.
        adapter.setHasStableIds(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The host activity must be a MainActivity, or the cast throws ClassCastException; null is
     * returned when detached.
     */
    private MainActivity getMainActivity(){
        if(getActivity()!=null) {
            return (MainActivity) getActivity();
        }
        return null;
    }

    /**
     * Linear search by ID through AscUtils.equals: for location IDs [A, B, C] and a chosen B it
     * returns 1. A null location, a null or empty list, or no match gives -1.
     */
    private int getPositionFromList() {
        if(location==null) return -1;
        if(locations==null) return -1;
        if(locations.size()==0) return -1;
        int i = 0;
        for(StockLocation l: locations) {
            if(AscUtils.equals(l.getStockLocationID(), location.getStockLocationID())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

}
