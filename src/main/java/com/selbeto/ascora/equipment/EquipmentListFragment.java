/*
 * Shows the equipment attached to one entity in a sticky-header list, with a search box that
 * filters it in memory and an optional barcode scan that opens the matching equipment's details.
 * The entity ID and type are read from the fragment arguments in onCreate. updateView then fetches
 * the list asynchronously, and updateEquipmentList caches the unfiltered result in equipmentList
 * and hands a filtered list to the adapter. Typing in the search view only re-filters the cached
 * list, while a finished sync or a supplies update starts a fresh fetch that reapplies the current
 * searchText. The scan menu item appears only for users who are not timesheet-only, on quotations,
 * jobs or customers that are not locked.
 */
package com.selbeto.ascora.equipment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora.api.EquipmentApi;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Equipment;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.User;
import com.google.android.gms.vision.barcode.Barcode;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class EquipmentListFragment extends Hilt_EquipmentListFragment implements SearchView.OnQueryTextListener {
    private TextView emptyListView;
    private String entityID;
    private EquipmentListAdapter adapter;
    /**
     * Latest unfiltered result of a load. It is null until the first load arrives, so query
     * changes before then only record searchText.
     */
    private List<Equipment> equipmentList;
    /**
     * Last query typed into the search view, kept so that each reload in updateView reapplies the
     * same filter.
     */
    private String searchText = "";
    private EntityType entityType;

    @Inject
    JobRequiresRepairUseCase jobRequiresRepairUseCase;

    /**
     * The type is stored as its ordinal and rebuilt in onCreate with EntityType.fromInt. When
     * entityID is null neither key is written, so onCreate reads a null ID and whatever fromInt
     * returns for getInt's default of 0.
     */
    public static EquipmentListFragment newInstance(String entityID, EntityType entityType) {
        EquipmentListFragment fragment = new EquipmentListFragment();
        Bundle args = new Bundle();
        if (entityID != null) {
            args.putString("entityID", entityID);
            args.putInt("entityType", entityType.ordinal());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, because filtering already runs
        // on every text change.
        return false;
    }

    /**
     * Records the query even before any data has loaded, so the first load applies it, and returns
     * true to mark the change as handled.
     */
    public boolean onQueryTextChange(String newText) {
        searchText = newText;
        if (equipmentList != null)
            updateEquipmentList(equipmentList, newText);
        return true;

    }

    /**
     * An empty keyword returns the caller's own list object unchanged. Otherwise it builds a new
     * list of each equipment whose number, title, model, serial, location or any stored equipment
     * barcode matches via AscUtils.stringContainsItemFromList.
     */
    private List<Equipment> filteredList(List<Equipment> equipmentList, String searchKeyword) {

        List<Equipment> filteredList = new LinkedList<>();

        if (AscUtils.isEmpty(searchKeyword)) {
            return equipmentList;
        }

        List<String> searchStringList;
        for (Equipment equipment : equipmentList) {
            searchStringList = new ArrayList<>();
            searchStringList.add(equipment.getEquipmentNumber());
            searchStringList.add(equipment.getTitle());
            searchStringList.add(equipment.getModelNumber());
            searchStringList.add(equipment.getSerialNumber());
            searchStringList.add(equipment.getLocation());

            // Barcodes are queried once per equipment item on every filter pass, so each keystroke
            // costs one lookup per item.
            List<IAscBarcode> barcodeList = AscoraApp.getBarcodeApi().getBarcodes(equipment.getEquipmentID(), BarcodeType.Equipment);
            for (IAscBarcode barcode : barcodeList) {
                searchStringList.add(barcode.getBarcode());
            }
            if (AscUtils.stringContainsItemFromList(searchKeyword, searchStringList)) {
                filteredList.add(equipment);
            }

        }

        return filteredList;
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        // Reloads after a sync so the list shows the synced data.
        updateView();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Without a themed action-bar context this returns before the search view, the scan item
        // and the super call are set up, leaving only the bare search item.
        if (getAscActivity() == null || getAscActivity().getSupportActionBar() == null || getAscActivity().getSupportActionBar().getThemedContext() == null) {
            return;
        }
        SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(this);
        // Collapses the search item when the field loses focus, so tapping elsewhere closes the
        // search.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                searchItem.collapseActionView();
            }
        });
        searchItem.setActionView(searchView);
        searchItem.collapseActionView();


        // The title uses the translated singular name for equipment.
        MenuItem scanItem = menu.add(createScanToAddBarcode());
        if(scanItem!=null){
            if(getContext()!=null) {
                scanItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_qr_code_24));
                Drawable scanIcon = scanItem.getIcon();
                // Tints the QR icon white to match the action bar.
                DrawableCompat.setTint(scanIcon, ContextCompat.getColor(getContext(), R.color.white));
            }
            scanItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            scanItem.setOnMenuItemClickListener(item -> {
                scanBarcode();
                return true;
            });
            // Visibility is computed once, when the menu is built.
            scanItem.setVisible(isScanVisible());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The null check comes first, so the switch statements in the helpers never receive a null
     * type.
     */
    private boolean isScanVisible(){
        if(entityType == null)
            return false;
        return  hasPermissionsForScan() && !isEntityLocked() && scanIsOnValidEntityType();
    }

    private boolean scanIsOnValidEntityType(){
        switch (entityType){
            case QUOTATION:
            case JOB:
            case CUSTOMER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reports true for INVOICE, for unlisted types and on any exception. It reports false for kits
     * and customers. A quotation counts as locked once completed, and a job when it is locked or
     * the injected use case says it needs repair. A quotation or job that cannot be found counts
     * as unlocked.
     */
    private Boolean isEntityLocked(){
        try {
            switch (entityType) {
                case KIT:
                case QUOTATION_KIT:
                case JOB_KIT:
                case CUSTOMER:
                    return false;
                case INVOICE:
                    return true;
                case QUOTATION: {
                    Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);
                    return quotation != null && quotation.getIsCompleted();
                }
                case JOB: {
                    Job job = AscoraApp.getJobApi().getJob(entityID);
                    return job != null && (job.isLocked() || jobRequiresRepairUseCase.invoke(job.getJobID()));
                }
                default:
                    return true;
            }
        }catch (Exception e){
            // A failure is treated as locked, which hides the scan item.
            LogAsc.d(e.getMessage());
            return true;
        }
    }

    /**
     * With no current user, or a timesheet-only user, scanning is not allowed.
     */
    private boolean hasPermissionsForScan(){
        User user = AscoraApp.getUserApi().getCurrentUser();
        if(user == null)
            return false;
        return !user.isTimeSheetOnly();
    }

    private String createScanToAddBarcode(){
        return "Scan to add " + AscoraApp.getTranslationApi().getEquipmentSingle();
    }
    /**
     * Requests one image with automatic detection and hidden UI, tagged with the equipment barcode
     * type and the current entity ID, and passes these extras to BarcodeScanner.
     */
    private void scanBarcode(){
        if(getAscActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("max_images", 1);
            intent.putExtra("barcoding_type", BarcodeType.Equipment.ordinal());
            intent.putExtra("barcoding_entity_id", entityID);
            intent.putExtra("auto_detect_barcode", true);
            intent.putExtra("hide_ui", true);
            BarcodeScanner.getInstance().scanBarcode(getAscActivity(), new BarcodeScanner.ResultCallback() {
                @Override
                public void onResult(SparseArray<Barcode> barcodes) {

                    // Only the barcode stored under key 0 of the result array is used.
                    if(barcodes != null)
                        openEquipmentFromBarcode(barcodes.get(0));
                }

                @Override
                public void onError(String errorMessage) {
                    if (errorMessage != null)
                        SnackHelper.Companion.say(getView(), errorMessage);
                }
            }, intent);
        }
    }

    /**
     * Looks up equipment by the barcode's display value. Navigation is posted to the main looper
     * so the activity call runs on the UI thread whatever thread delivered the scan result.
     */
    private void openEquipmentFromBarcode(Barcode barcode) {
        Equipment eq = AscoraApp.getEquipmentApi().getEquipmentFromBarcode(barcode.displayValue);
        if(eq != null){
            android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                if(getAscActivity() != null){
                    getAscActivity().showEquipmentDetails(eq.getEquipmentID(), entityID);
                }
            });
        }
        else {
            SnackHelper.Companion.say(getView(), "Could not find "+AscoraApp.getTranslationApi().getEquipmentSingle()+" with matching barcode");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            entityID = getArguments().getString("entityID");
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        this.setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_equipment_list, container, false);
        StickyListHeadersListView stickyList = rootView.findViewById(R.id.expandable_list_view);
        // The clicked position is mapped through the adapter, and the details screen receives both
        // the equipment ID and the owning entity ID.
        stickyList.setOnItemClickListener((parent, view, position, id) -> {
            Equipment equipment = adapter.getItem(position);
            if (getAscActivity() != null) {
                getAscActivity().showEquipmentDetails(equipment.getEquipmentID(), entityID);
            }

        });

        // The adapter must exist before updateView runs, because updateEquipmentList writes into
        // it.
        adapter = new EquipmentListAdapter(getAscActivity(), false, false);
        stickyList.setAdapter(adapter);
        emptyListView = rootView.findViewById(R.id.empty_list_view);

        FloatingActionButton fab = rootView.findViewById(R.id.add_equipment_btn);
        fab.setOnClickListener(v -> addEquipment());
        User user = AscoraApp.getUserApi().getCurrentUser();
        // The add button is hidden when there is no user or the user is timesheet-only.
        if (user == null || user.getTimesheetOnly()) {
            fab.setVisibility(View.GONE);
        }
        // Starts the first asynchronous load.
        updateView();
        return rootView;
    }

    @Override
    public void onSuppliesUpdated() {
        updateView();
    }

    /**
     * Returns early when the fragment is detached, since getString needs an attached context. The
     * empty view is shown whenever the filtered result has no items, and its text names the plural
     * equipment term and the entity's singular name.
     */
    private void updateEquipmentList(List<Equipment> equipmentList, String searchText) {
        if (!isAdded())
            return;
        this.equipmentList = equipmentList;
        adapter.setEquipments(filteredList(equipmentList, searchText));
        emptyListView.setVisibility((adapter.getCount() == 0) ? View.VISIBLE : View.GONE);
        emptyListView.setText(getString(R.string.no_equipment, AscoraApp.getTranslationApi().getEquipmentPlural(), AscUtils.getSingleName(entityType)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateView() {
        if (getAscActivity() == null)
            return;
        getAscActivity().showLoader();
        AscoraApp.getEquipmentApi().getEquipmentForCustomerAsync(entityID, new EquipmentApi.EquipmentListener() {
            @Override
            public void onLoadSuccess(List<Equipment> equipmentList) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
                updateEquipmentList(equipmentList, searchText);
            }

            @Override
            public void onError(String error) {
                if (getAscActivity() != null) {
                    getAscActivity().hideLoader();
                }
            }
        });

    }

    private void addEquipment() {
        if(getAscActivity() != null){
            getAscActivity().createNewEquipment(entityID);
        }

    }


    @Override
    public Object getScrollElement() {
        // This tab provides no scroll element.
        return null;
    }

    @Override
    public String getTabFragmentName() {
        // The tab title is the translated plural name for equipment.
        return AscoraApp.getTranslationApi().getEquipmentPlural();
    }
}
