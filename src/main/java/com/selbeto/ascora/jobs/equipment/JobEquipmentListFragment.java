/*
 * Shows the equipment linked to one job in a searchable sticky-header list, and lets the user add
 * equipment from the customer's list or by scanning a barcode, pass or fail all of it, and remove
 * checked items. onCreate reads the job ID from the arguments and looks up the job's site
 * customer. onCreateView builds the adapter and starts an async load; its callback stores the full
 * list in jobEquipmentsList and hands a filtered copy to the adapter. Search text changes
 * re-filter the stored list without reloading, while adds, removals and sync completion reload
 * through getEquipmentForJob. A scan resolves the barcode to customer equipment, then either opens
 * the existing job entry or asks to add it, posting that UI work to the main looper.
 */
package com.selbeto.ascora.jobs.equipment;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora.api.EquipmentApi;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.stickyheader.StickyListHeadersListView;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Equipment;
import com.db.entities.Job;
import com.db.entities.JobEquipment;
import com.db.entities.User;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import toan.android.floatingactionmenu.FloatingActionButton;

public class JobEquipmentListFragment extends Hilt_JobEquipmentListFragment implements SearchView.OnQueryTextListener {
    /**
     * Site customer of the job, set once in onCreate; stays null when there are no arguments or
     * the job is not found. Passed to the scanner and to the customer equipment screen.
     */
    private String customerID;
    private String jobID;

    private TextView empty_list_element;
    private JobEquipmentListAdapter adapter;
    /**
     * Last unfiltered result of getEquipmentForJob, null until the first load succeeds;
     * onQueryTextChange re-filters this list.
     */
    private List<JobEquipment> jobEquipmentsList;
    /**
     * Starts empty so the first load shows everything, and is kept so each reload reapplies the
     * current search.
     */
    private String searchText = "";

    /**
     * Filled in by the generated members injector; isEntityLocked calls it when deciding whether
     * scanning is shown.
     */
    @Inject
    JobRequiresRepairUseCase jobRequiresRepairUseCase;

    /**
     * The job ID travels in the arguments bundle under "jobID", which onCreate reads back, so it
     * is still there when the fragment is recreated.
     */
    public static JobEquipmentListFragment newInstance(String jobID) {
        Bundle bundle = new Bundle();
        bundle.putString("jobID", jobID);
        JobEquipmentListFragment fragment = new JobEquipmentListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           jobID = getArguments().getString("jobID");
           // customerID is only set when the job exists locally.
           Job job = AscoraApp.getJobApi().getJob(jobID);
            if(job != null) {
                customerID = job.getSiteCustomerID();
            }
        }
        setShowEditBtn(true);
    }


    @Override
    public String getTabFragmentName() {
        return AscoraApp.getTranslationApi().getEquipmentPlural();
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Only a present user who is not timesheet-only gets the options menu, so a null user sees
        // no search, scan or pass/fail items.
        setHasOptionsMenu(user != null && !user.getTimesheetOnly());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_job_equipment_list, menu);

        // The search item is added in code rather than inflated so it can carry a SearchView built
        // with the action bar's themed context.
        final MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));

        int searchIcon = R.drawable.ic_search_white_24dp;
        searchItem.setIcon(searchIcon);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // The SearchView, the scan item and the super call all depend on the action bar's themed
        // context; without it only the inflated pass/fail items are shown.
        if( getAscActivity() != null &&  getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null){
            SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setFocusable(true);
            searchView.setIconified(true);
            searchView.requestFocus();
            searchView.setOnQueryTextListener(this);
            // Losing focus collapses the search item, closing the search field when the user moves
            // elsewhere.
            searchView.setOnQueryTextFocusChangeListener(( view,  hasFocus) -> {
                    if(!hasFocus) searchItem.collapseActionView();
             });

            searchItem.setActionView(searchView);
            searchItem.collapseActionView();

            MenuItem scanItem = menu.add(createScanToAddBarcode());
            if (scanItem != null) {
                if (getContext() != null) {
                    scanItem.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_qr_code_24));
                    DrawableCompat.setTint(scanItem.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
                }
                scanItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                scanItem.setOnMenuItemClickListener( menuItem -> {
                    scanBarcode();
                    return true;
                });

                // Visibility is worked out when the menu is built, from the user and the job's
                // lock and repair state at that moment.
                scanItem.setVisible(isScanVisible());
            }


            super.onCreateOptionsMenu(menu, inflater);
        }

    }

    /**
     * Scan is offered only when the user exists and is not timesheet-only, and the job exists, is
     * unlocked and does not require repair.
     */
    private boolean isScanVisible() {
        boolean hasPermissionsForScan = hasPermissionsForScan();
        boolean entityLocked = isEntityLocked();
        return hasPermissionsForScan && !entityLocked;
    }

    private Boolean isEntityLocked() {
        Job job = AscoraApp.getJobApi().getJob(jobID);
        // A missing job counts as locked; thanks to short-circuiting, the repair use case runs
        // only for an existing, unlocked job.
        return job == null || job.isLocked() || jobRequiresRepairUseCase.invoke(job.getJobID());
    }

    private boolean hasPermissionsForScan() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user == null) return false;
        return !user.isTimeSheetOnly();
    }

    private String createScanToAddBarcode() {
        return "Scan to add or view " + AscoraApp.getTranslationApi().getEquipmentSingle();
    }

    private void scanBarcode() {
        if(getAscActivity() != null) {
            // Scanner options: one image, equipment barcode type, the customer ID as the entity
            // ID, and automatic detection with the UI hidden.
            Intent intent = new Intent();
            intent.putExtra("max_images", 1);
            intent.putExtra("barcoding_type", BarcodeType.Equipment.ordinal());
            intent.putExtra("barcoding_entity_id", customerID);
            intent.putExtra("auto_detect_barcode", true);
            intent.putExtra("hide_ui", true);
            BarcodeScanner.getInstance().scanBarcode(getAscActivity(), new BarcodeScanner.ResultCallback() {
                @Override
                public void onResult(SparseArray<Barcode> barcodes) {
                    if (barcodes != null) {
                        // Only the barcode at key 0 is used; any others in the array are ignored.
                        openOrAddEquipmentFromBarcode(barcodes.get(0));
                    }
                }

                @Override
                public void onError(String message) {
                    if (message != null) {
                        SnackHelper.Companion.say(getView(), message);
                    }
                }
            }, intent);
        }
    }

    private void openOrAddEquipmentFromBarcode(Barcode barcode) {
        // The barcode's display value is matched against this job's customer's equipment; the
        // customer ID is read from the job again here, not taken from the field.
        Equipment equipment = AscoraApp.getEquipmentApi().getEquipmentForCustomerFromBarcode(barcode.displayValue, getCustomerID());
        if (equipment != null) {
            // Without a job ID a matching item is found but nothing else happens.
            if (jobID != null) {
                // Equipment already on the job opens its existing record instead of being linked a
                // second time; otherwise the user is asked to add it.
                if(AscoraApp.getEquipmentApi().hasEquipmentOnJob(jobID, equipment.getEquipmentID())){
                    showEquipmentOnJob(jobID, equipment.getEquipmentID());
                }else {
                    requestToAddEquipmentToJob(jobID, equipment);
                }
            }
        } else {
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getEquipmentSingle() + " with matching barcode");
        }
    }

    private String getCustomerID() {
        Job job  = AscoraApp.getJobApi().getJob(jobID);
        if(job != null){
            return job.getSiteCustomerID();
        }
        return null;
    }

    private void showEquipmentOnJob(String jobID, String equipmentID) {
        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(jobID, equipmentID);
        if(jobEquipment != null) {
            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            // The activity call is posted to the main looper so it runs on the UI thread, and the
            // activity is checked again inside the post because the fragment may have detached by
            // then.
            handler.post(() -> { if(getAscActivity() != null) getAscActivity().showEquipmentDetails(jobEquipment.getJobEquipmentID(), null); });
        } else {
            SnackHelper.Companion.say(getView(), "Could not find " + AscoraApp.getTranslationApi().getEquipmentSingle());
        }
    }

    private void requestToAddEquipmentToJob(String jobID, Equipment equipment) {
        Context context = getContext();
        // Returns silently when the fragment is not attached, so no dialog is shown.
        if (context == null) { return; }
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        // The dialog is built on the main thread; any exception while building it is only logged
        // at debug level.
        handler.post(() -> {
            try {
                String message = "Would you like to add " + equipment.getTitleSafe() + " to the " + AscoraApp.getTranslationApi().getJobSingle() + "?";

                // Not cancelable, so the user must press Yes or No; No just closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("Add " + AscoraApp.getTranslationApi().getJobSingle() + " " + AscoraApp.getTranslationApi().getEquipmentSingle())
                        .setMessage(message)
                        .setNeutralButton(getString(R.string.no), null)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                            // Yes links the equipment to the job, hides the empty-list label and
                            // reloads the list.
                            AscoraApp.getEquipmentApi().createJobEquipment(jobID, equipment.getEquipmentID(), null);
                            empty_list_element.setVisibility(View.GONE);
                            getEquipmentForJob();
                        }).show();
            } catch (Exception ex) {
                LogAsc.d(ex.getMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // pass_all and fail_all come from the inflated menu; any other item goes to the
        // superclass.
        switch (item.getItemId())
        {
            case R.id.pass_all :
                passAllPressed();
                return true;

            case R.id.fail_all :
                failAllPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void passAllPressed() {
        // Marks every equipment item on this job as passed in one call, then shows a short
        // confirmation toast.
        AscoraApp.getEquipmentApi().passAllEquipmentOnJob(jobID);
        updateView();
        Toast.makeText(this.getContext(), "All Equipment Set As Passed", Toast.LENGTH_SHORT).show();
    }

    private void failAllPressed() {
        AscoraApp.getEquipmentApi().failAllEquipmentOnJob(jobID);
        updateView();
        Toast.makeText(this.getContext(), "All Equipment Set As Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_equipments, container, false);

        StickyListHeadersListView stickyList = view.findViewById(R.id.expandable_list_view);
        // The listener field is already set here because field initialisers run when the fragment
        // is constructed, before onCreateView.
        adapter = new JobEquipmentListAdapter(true, listener);
        stickyList.setAdapter(adapter);

        empty_list_element =  view.findViewById(R.id.empty_list_element);

        FloatingActionButton addEquipmentBtn = view.findViewById(R.id.equipment_floating_addEquipmentBtn);
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Hidden for a missing or timesheet-only user; the click listener below is attached either
        // way.
        if (user == null || user.getTimesheetOnly()) {
             addEquipmentBtn.setVisibility(View.GONE);
        }
        addEquipmentBtn.setOnClickListener(v -> {
            addCustomerEquipmentPressed();
            updateView();
        });

        // A load starts each time the view is created, so returning to this tab refreshes the
        // list.
        getEquipmentForJob();

        return view;
    }

    private void addCustomerEquipmentPressed() {
        // Receives the equipment chosen on the customer screen and creates one job link per item;
        // the list is reloaded even when nothing was chosen.
        AddEquipmentFragment.Listener listener = equipments -> {

            if (equipments.size() != 0)
            {
                for (Equipment equipment : equipments)
                    AscoraApp.getEquipmentApi().createJobEquipment(jobID, equipment.getEquipmentID(), null);
                empty_list_element.setVisibility(View.GONE);
            }
            getEquipmentForJob();
        };

        // The customer screen reads the customer and job through these two keys.
        Bundle bundle = new Bundle();
        bundle.putString("CUSTOMER_ID", customerID);
        bundle.putString("JOB_ID", jobID);
        if(getAscActivity() != null){
            getAscActivity().showCustomerEquipment(bundle, listener);
        }
    }

    /**
     * Removal is decided by each item's checked flag in the adapter's list rather than by a list
     * passed in; a reload follows either way.
     */
    private void removeJobEquipment() {
        if (adapter != null) {
            List<JobEquipment> equipments = adapter.getList();

            for (JobEquipment equipment : equipments) {
                if (equipment.isChecked()) {
                    archiveJobEquipment(equipment);
                }
            }
        }
        getEquipmentForJob();
    }

    /**
     * Reloads after a sync so records changed by the sync appear.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        getEquipmentForJob();
    }

    private void archiveJobEquipment(JobEquipment equipment) {
        AscoraApp.getJobEquipmentApi().removeEquipment(equipment);
    }

    @Override
    public void onSuppliesUpdated() {
        updateView();
    }

    /**
     * Keeps the full list for later searches but gives the adapter only the matches for the given
     * text.
     */
    private void updateJobEquipmentList(List<JobEquipment> equipments, String text) {
        jobEquipmentsList = equipments;

        adapter.setEquipments(filteredList(equipments, text));
        adapter.notifyDataSetChanged();
    }

    private void getEquipmentForJob() {
         // Errors are ignored, so a failed load leaves the previous list on screen.
         AscoraApp.getEquipmentApi().getEquipmentForJobAsync(jobID, new EquipmentApi.JobEquipmentListener() {
            @Override
            public void onLoadSuccess(List<JobEquipment> equipments) {
                updateJobEquipmentList(equipments, searchText);
                // The label is updated only while the view exists and an activity is attached,
                // since the callback can arrive after either is gone and getString needs an
                // attached fragment.
                if (empty_list_element != null && getAscActivity() != null) {
                    // Uses the unfiltered count, so a search with no matches shows an empty list
                    // without this label.
                    empty_list_element.setVisibility(equipments.size() == 0 ? View.VISIBLE : View.GONE);
                    empty_list_element.setText(getString(R.string.no_equipment, AscoraApp.getTranslationApi().getEquipmentPlural(), AscUtils.getSingleName(EntityType.JOB)));
                }
            }

            @Override
            public void onError(String message) { }
        });
    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    protected void onAscRemoveItems(List<AscCheckable> itemsToRemove) {
        removeJobEquipment();
    }

    @Override
    protected void onActionEditItem(AscCheckable ascCheckable) {
        try{
            // Only JobEquipment items open details; any exception from opening them is dropped.
            if(ascCheckable instanceof JobEquipment && getAscActivity() != null){
                JobEquipment equipment = (JobEquipment) ascCheckable;
                getAscActivity().showEquipmentDetails(equipment.getJobEquipmentID(), null);
            }
        } catch (Exception ex) {
          //deliberatly supress
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Before the first load only the text is stored, and the load's callback applies it.
        this.searchText = text;
        if (jobEquipmentsList != null) {
            updateJobEquipmentList(jobEquipmentsList, text);
        }
        return true;
    }

    /**
     * Empty text returns the input list itself; otherwise a new list keeps the matches in their
     * original order. An item matches when the text is found by stringContainsItemFromList in its
     * number, title, model number, serial number, location or any of its equipment barcodes, so a
     * typed barcode finds its item. Barcodes are fetched for every item on every change of the
     * search text.
     */
    private List<JobEquipment> filteredList(List<JobEquipment> equipments, String text) {
        List<JobEquipment> filteredList = new LinkedList<>();
        if (AscUtils.isEmpty(text)) {
            //no need to search
            return equipments;
        }
        for (JobEquipment equipment: equipments) {
            ArrayList<String> stringsToSearch = new ArrayList<>();
            stringsToSearch.add(equipment.getEquipmentNumber());
            stringsToSearch.add(equipment.getEquipmentTitle());
            stringsToSearch.add(equipment.getEquipmentModelNumber());
            stringsToSearch.add(equipment.getEquipmentSerialNumber());
            stringsToSearch.add(equipment.getEquipmentLocation());
            List<IAscBarcode> barcodes = AscoraApp.getBarcodeApi().getBarcodes(equipment.getEquipmentID(), BarcodeType.Equipment);
            for (IAscBarcode barcode : barcodes) {
                stringsToSearch.add(barcode.getBarcode());
            }

            if(AscUtils.stringContainsItemFromList(text, stringsToSearch)) {
                filteredList.add(equipment);
            }
        }
        return filteredList;
    }

    @Override
    public void updateView() {
       // not required
    }

   /**
    * The item's current checked flag decides whether it joins or leaves the action mode, and the
    * edit and remove actions use that mode.
    */
   private JobEquipmentListAdapter.Listener listener = new JobEquipmentListAdapter.Listener() {
       @Override
       public void onItemClicked(JobEquipment jobEquipment) {
           if(jobEquipment.isChecked()) {
               addToActionMode(jobEquipment);
           } else {
               removeFromActionMode(jobEquipment);
           }
       }
    };

}
