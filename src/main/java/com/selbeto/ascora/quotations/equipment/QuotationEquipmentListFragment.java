/*
 * Shows the equipment linked to one quotation and lets the user filter it, add to it and remove
 * from it. getEquipmentForQuotation loads the links asynchronously and hands them to
 * updateQuotationEquipmentList. That method caches the full list and gives the adapter a copy
 * filtered by the current search text, so typing in the search box filters the cache again without
 * a reload. New equipment arrives from a barcode scan plus a confirmation dialog, or from the
 * customer-equipment picker. Removal acts on the items checked in the inherited action mode. Each
 * of these changes, and each finished sync, ends with another call to getEquipmentForQuotation.
 */
package com.selbeto.ascora.quotations.equipment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.EquipmentApi;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Equipment;
import com.db.entities.Quotation;
import com.db.entities.QuotationEquipment;
import com.db.entities.User;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import toan.android.floatingactionmenu.FloatingActionButton;

/**
 * Implements the query listener itself so the SearchView built in onCreateOptionsMenu can send
 * each text change straight to this fragment's filter.
 */
public class QuotationEquipmentListFragment extends AscDetailFragment implements SearchView.OnQueryTextListener{

    /**
     * Created in onCreateView and holds only the filtered rows, so removal walks the checked items
     * that are currently visible.
     */
    private QuotationEquipmentListAdapter adapter;
    private String quotationID;
    /**
     * Taken from the quotation's site customer in onCreate, and stays null if no quotation is
     * found for quotationID; both the picker and the scanner receive it.
     */
    private String customerID;
    private TextView empty_list_element;
    /**
     * Last unfiltered result of a load, kept so search changes can filter again without a reload;
     * null until the first load succeeds.
     */
    private List<QuotationEquipment> quotationEquipmentsList;
    /**
     * Starts empty so the first load shows every item; each reload filters with it again so an
     * active search survives a refresh.
     */
    private String searchText = "";

    public QuotationEquipmentListFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the id under the "quotationID" key, which onCreate reads back.
     */
    public static QuotationEquipmentListFragment newInstance(String quotationID) {
        Bundle args = new Bundle();
        args.putString("quotationID", quotationID);
        QuotationEquipmentListFragment fragment = new QuotationEquipmentListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so quotationID and customerID are set before the
        // first load that updateView starts.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quotationID = getArguments().getString("quotationID");

            Quotation q = AscoraApp.getQuotationApi().getQuotation(quotationID);

            if(q != null){
                customerID = q.getSiteCustomerID();
            }
        }

        User u = AscoraApp.getUserApi().getCurrentUser();

        // Users who are timesheet-only, or when there is no current user, get no options menu, so
        // neither search nor scan is shown to them.
        setHasOptionsMenu(u != null && !u.getTimesheetOnly());


        setShowEditBtn(true);

    }


    @Override
    public String getTabFragmentName() {
        return AscoraApp.getTranslationApi().getEquipmentPlural();
    }


    /**
     * Kept as a field so the focus listener below can collapse the search item.
     */
    private MenuItem searchItem;

    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        // The search item is added before the action-bar check below, so without a themed context
        // it still appears but has no SearchView and the scan item is never added.
        searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(android.R.drawable.ic_menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        if (getAscActivity() == null || getAscActivity().getSupportActionBar() == null || getAscActivity().getSupportActionBar().getThemedContext() == null) {
            return;
        }

        SearchView searchView;

        searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
        searchView.setOnQueryTextListener(this);

        // Losing focus collapses the search back to its icon; the filter text already applied
        // stays in searchText.
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                searchItem.collapseActionView();
            }
        });

        searchItem.setActionView(searchView);
        searchItem.collapseActionView();

        String hintText = createScanToAddBarcode();

        MenuItem scanItem = menu.add(hintText);

        if(scanItem != null){
            if(getContext() != null){
                scanItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_qr_code_24));
                DrawableCompat.setTint(scanItem.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
            }
            scanItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            scanItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    scanBarcode();
                    return true;
                }
            });
            // Visibility is computed once, when the menu is built, from the user's timesheet flag
            // and the quotation's completed state.
            scanItem.setVisible(isScanVisible());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    private boolean isScanVisible(){
        return hasPermissionsForScan() && !isEntityLocked();
    }


    /**
     * A completed quotation counts as locked; a quotation that cannot be found counts as unlocked.
     */
    private Boolean isEntityLocked(){
        Quotation q = AscoraApp.getQuotationApi().getQuotation(quotationID);
        return q != null && q.getIsCompleted();
    }


    /**
     * False when there is no current user; otherwise true only for users who are not
     * timesheet-only.
     */
    private boolean hasPermissionsForScan(){
        boolean accessible = false;

        User u = AscoraApp.getUserApi().getCurrentUser();

        if(u != null){
            accessible = !u.isTimeSheetOnly();
        }

        return accessible;
    }


    private String createScanToAddBarcode(){
        return "Scan to add or view " + AscoraApp.getTranslationApi().getEquipmentSingle();
    }


    /**
     * Asks the shared scanner for one auto-detected equipment barcode with its UI hidden, scoped
     * to customerID; nothing happens when the fragment has no activity.
     */
    private void scanBarcode(){
        if(getAscActivity() != null){
            Intent intentData = new Intent();
            intentData.putExtra("max_images", 1);
            intentData.putExtra("barcoding_type", BarcodeType.Equipment.ordinal());
            intentData.putExtra("barcoding_entity_id", customerID);
            intentData.putExtra("auto_detect_barcode", true);
            intentData.putExtra("hide_ui", true);

            BarcodeScanner.getInstance().scanBarcode(getAscActivity(), new BarcodeScanner.ResultCallback(){
                @Override
                public void onResult(SparseArray<Barcode> barcodes) {
                    if (barcodes != null) {
                        // Only the barcode stored at key 0 of the result array is used; any others
                        // are ignored.
                        openOrAddEquipmentFromBarcode(barcodes.get(0));
                    }
                }

                @Override
                public void onError(String error) {
                    if(error != null){
                        SnackHelper.Companion.say(getView(), error);
                    }
                }
            }, intentData);
        }
    }


    /**
     * Looks up the scanned value among the site customer's equipment; if the equipment is already
     * on the quotation its details open, otherwise the user is asked to add it. With a null
     * quotationID a found equipment leads to no action.
     */
    private void openOrAddEquipmentFromBarcode(Barcode barcode){
        Equipment equipment = AscoraApp.getEquipmentApi().getEquipmentForCustomerFromBarcode(barcode.displayValue, getSiteCustomer());

        if(equipment != null){
            if(this.quotationID != null){
                if(AscoraApp.getEquipmentApi().hasEquipmentOnQuote(this.quotationID, equipment.getEquipmentID())){
                    showEquipmentOnQuote(this.quotationID, equipment.getEquipmentID());
                }else{
                    requestToAddEquipmentToJob(this.quotationID, equipment);
                }
            }
        }else{
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getEquipmentSingle() + " with matching barcode");
        }
    }


    /**
     * Reads the quotation again on each call instead of using the customerID field, and returns
     * null when the quotation is missing.
     */
    private String getSiteCustomer(){
        Quotation q = AscoraApp.getQuotationApi().getQuotation(this.quotationID);
        String siteCustomer = null;

        if(q != null){
            siteCustomer = q.getSiteCustomerID();
        }

        return siteCustomer;
    }


    /**
     * Posting to the main looper builds the dialog on the UI thread whichever thread the scanner
     * callback runs on. The dialog cannot be cancelled, so the user must pick yes or no; "no"
     * simply closes it, and any exception while building it is only logged.
     */
    private void requestToAddEquipmentToJob(final String quotationID, final Equipment equipment){
        if(getContext() != null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try{
                        new AlertDialog.Builder(getContext())
                                .setTitle("Add " + AscoraApp.getTranslationApi().getQuoteSingle() + " " + AscoraApp.getTranslationApi().getEquipmentSingle())
                                .setMessage("Would you like to add " + equipment.getTitleSafe() + " to the " + AscoraApp.getTranslationApi().getQuoteSingle() +"?")
                                .setNeutralButton(getString(R.string.no), null)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Creates the link, hides the empty-list label at once,
                                        // then reloads so the new row appears.
                                        AscoraApp.getEquipmentApi().createQuotationEquipment(quotationID, equipment.getEquipmentID(),null);
                                        empty_list_element.setVisibility(View.GONE);
                                        getEquipmentForQuotation();
                                    }
                                }).show();
                    }catch (Exception ex){
                        LogAsc.d(ex.getMessage());
                    }
                }
            });
        }
    }


    /**
     * Opens the details of the quotation-equipment link, not of the equipment itself; the id it
     * passes is the link's own id.
     */
    private void showEquipmentOnQuote(final String quotationID, String equipmentID){
        QuotationEquipment quotationEquipment = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(quotationID, equipmentID);

        if(quotationEquipment != null){
            final QuotationEquipment finalQuoteEquipment = quotationEquipment;
            // Navigation is posted to the main looper, and the activity is checked again when the
            // post runs because the fragment may have detached by then.
            new Handler(Looper.getMainLooper()).post(() -> {
                if(getAscActivity() != null) {
                    getAscActivity().showEquipmentDetails(finalQuoteEquipment.getQuotationEquipmentID(),null);
                }
            });
        }else{
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getEquipmentSingle());
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.fragment_job_equipments, container, false);
        StickyListHeadersListView list = vi.findViewById(R.id.expandable_list_view);

        // The listener field is set by its initializer when the fragment is constructed, so it is
        // already non-null here.
        adapter = new QuotationEquipmentListAdapter(true,listener);
        list.setAdapter(adapter);
        empty_list_element = vi.findViewById(R.id.empty_list_element);

        FloatingActionButton titled_floatingButton = vi.findViewById(R.id.equipment_floating_addEquipmentBtn);
        User u = AscoraApp.getUserApi().getCurrentUser();

        // The add button is hidden for timesheet-only users and when there is no current user,
        // matching the options-menu rule in onCreate.
        if(u == null || u.getTimesheetOnly()){
            titled_floatingButton.setVisibility(View.GONE);
        }

        // The refresh right after opening the picker shows the current state; the picked equipment
        // arrives later through the picker's listener, which reloads again.
        titled_floatingButton.setOnClickListener(view -> {
            addCustomerEquipmentPressed();
            updateView();
        });

        updateView();

        return vi;
    }


    /**
     * The picker's listener creates one quotation link for each selected equipment, e.g. three
     * picks give three createQuotationEquipment calls and one reload. An empty selection only
     * reloads.
     */
    private void addCustomerEquipmentPressed(){
        AddEquipmentFragment.Listener listener = equipmentList -> {
            if(equipmentList.size() != 0){
                for(Equipment e :equipmentList){
                    AscoraApp.getEquipmentApi().createQuotationEquipment(quotationID, e.getEquipmentID(),null);
                }

                empty_list_element.setVisibility(View.GONE);
            }
            getEquipmentForQuotation();
        };

        Bundle args = new Bundle();
        args.putString("CUSTOMER_ID", customerID);
        args.putString("QUOTATION_ID", quotationID);

        if(getAscActivity() != null){
            getAscActivity().showCustomerEquipment(args, listener);
        }
    }


    /**
     * Keeps the action mode's selection in step with the checkbox state that the adapter sets on
     * each tapped row.
     */
    private QuotationEquipmentListAdapter.Listener listener = new QuotationEquipmentListAdapter.Listener() {
        @Override
        public void onItemClicked(QuotationEquipment item) {

            if(item.isChecked()){
                addToActionMode(item);
            }else{
                removeFromActionMode(item);
            }
        }
    };


    @Override
    protected void onAscRemoveItems(List<AscCheckable> statuses) {
        removeQuotationEquipment();
    }



    @Override
    protected void onActionEditItem(AscCheckable item){
        try {
            if (item instanceof QuotationEquipment){
                if(getAscActivity() != null){
                    QuotationEquipment e = (QuotationEquipment)item;
                    getAscActivity().showEquipmentDetails(e.getQuotationEquipmentID(),null);

                }
            }
        }catch (Exception ex){
        }
    }



    /**
     * The reload runs even when the adapter or its list is null, so the view still refreshes.
     */
    private void removeQuotationEquipment(){

        if(adapter != null && adapter.getList() != null){
            for(QuotationEquipment equipment : adapter.getList()){
                if(equipment.isChecked()){
                    archiveQuotationEquipment(equipment);
                }
            }
        }

        getEquipmentForQuotation();
    }


    @Override
    protected void onSyncFinished() {
        // Reloads after a sync so links created or removed elsewhere show up.
        super.onSyncFinished();

        getEquipmentForQuotation();
    }


    private void archiveQuotationEquipment(QuotationEquipment quotationEquipment){
        AscoraApp.getQuotationEquipmentApi().removeEquipment(quotationEquipment);
    }


    @Override
    public Object getScrollElement() {
        return null;
    }


    @Override
    public void onSuppliesUpdated() {
        updateView();
    }


    /**
     * The unfiltered list is cached before filtering, so later search changes start from all items
     * and not from an earlier filtered subset.
     */
    private void updateQuotationEquipmentList(List<QuotationEquipment> list, String searchText){
        this.quotationEquipmentsList = list;
        adapter.setEquipments(filteredList(list, searchText));
        adapter.notifyDataSetChanged();
    }


    /**
     * Wraps the load in the base class timer; the load itself is asynchronous, so the timed span
     * covers only starting it, not the result.
     */
    public void updateView() {
        super.startTimer();
        getEquipmentForQuotation();
        super.stopTimer("Quotation Equipment List Fragment UpdateView()");
    }


    /**
     * Each mutation path funnels through this method, so it is the single place where the adapter
     * and empty label are refreshed from stored data.
     */
    private void getEquipmentForQuotation(){
        AscoraApp.getEquipmentApi().getEquipmentForQuotationAsync(this.quotationID, new EquipmentApi.QuotationEquipmentListener() {
            @Override
            public void onLoadSuccess(List<QuotationEquipment> quotationEquipments) {
                updateQuotationEquipmentList(quotationEquipments, searchText);

                // The label is touched only while the fragment has an activity, because getString
                // needs an attached context; e.g. a load of 0 items shows the label, 4 items hide
                // it.
                if(empty_list_element != null && getAscActivity() != null) {
                    empty_list_element.setVisibility(quotationEquipments.size() == 0 ? View.VISIBLE : View.GONE);
                    empty_list_element.setText(getString(R.string.no_equipment, AscoraApp.getTranslationApi().getEquipmentPlural(), AscUtils.getSingleName(EntityType.QUOTATION)));
                }
            }


            @Override
            public void onError(String error) {

            }
        });
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // The text is saved first so that, before the first load, it is not lost and the load that
        // follows applies it.
        this.searchText = newText;
        if (quotationEquipmentsList != null) {
            updateQuotationEquipmentList(quotationEquipmentsList, newText);
        }
        return true;
    }


    /**
     * Returns the input list itself when the text is empty. Otherwise each item is kept only if
     * AscUtils.stringContainsItemFromList matches the text against its equipment number, title,
     * model number, serial number, location and every equipment barcode.
     */
    private List<QuotationEquipment> filteredList(List<QuotationEquipment> list, String text){
        List<QuotationEquipment> filteredList = new LinkedList<>();

        if(!AscUtils.isEmpty(text)){
            for(QuotationEquipment p : list){
                List<String> filteringItems = new ArrayList<>();

                filteringItems.add(p.getEquipment().getEquipmentNumber());
                filteringItems.add(p.getEquipment().getTitle());
                filteringItems.add(p.getEquipment().getModelNumber());
                filteringItems.add(p.getEquipment().getSerialNumber());
                filteringItems.add(p.getEquipment().getLocation());

                // Barcodes are fetched per item on each filter pass, e.g. 20 items and 2 barcodes
                // each give a 7-string candidate list per item and 20 barcode lookups per
                // keystroke.
                List<IAscBarcode> barcodes = AscoraApp.getBarcodeApi().getBarcodes(p.getEquipmentID(), BarcodeType.Equipment);

                for(IAscBarcode b : barcodes){
                    filteringItems.add(b.getBarcode());
                }

                if(AscUtils.stringContainsItemFromList(text, filteringItems)){
                    filteredList.add(p);
                }
            }
        }else{
            filteredList = list;
        }

        return filteredList;
    }

}
