/*
 * Shows and edits the supply and kit lines of one job, quotation, invoice or kit, picked by the
 * entityID and entityType arguments that onCreate reads. updateView is the central refresh. It
 * works out the lock, pricing and permission flags and rebuilds the rows through
 * createSuppliesList. That method loads and filters by searchText on the caller's thread, sorts
 * and maps rows on an io thread, and pushes JobSupplyItem rows into the shared Section on the main
 * thread; updateView then starts one-at-a-time image preloading and refreshes the buttons and
 * footer total. The list field holds the records behind the current rows, and uncheckAll and image
 * preloading walk it. Row callbacks write quantity, check and optional changes back, action-mode
 * hooks archive or edit checked records by their concrete class, and barcode scans add supplies
 * through SaveSuppliesToEntityTypeFromBarcodes on a background executor.
 */
package com.selbeto.ascora.jobs.supplies;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora._usecase.GetImageUseCase;
import com.selbeto.ascora._usecase.JobRequiresRepairUseCase;
import com.selbeto.ascora._usecase.UpdateSupplyQuantityUseCase;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.RecordSuppliesDialog;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.ascobjects.recyclerViewDecorators.SimpleDividerItemDecoration;
import com.selbeto.ascora.barcodeScanning.BarcodeScanner;
import com.selbeto.ascora.camera.ImageData;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.Invoice;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.KitSupply;
import com.db.entities.Quotation;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.db.entities.User;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.melnykov.fab.FloatingActionButton;
import com.xwray.groupie.GroupieAdapter;
import com.xwray.groupie.Section;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

public class EntitySuppliesFragment extends Hilt_EntitySuppliesFragment implements SearchView.OnQueryTextListener {

    private CheckBox footerSpacingCheckbox;
    private TextView suppliesTotal;
    private TextView suppliesTotalLabel;
    private TextView jobSupplyLabel;
    private Button addWriteInBtn;
    private Button addJobSupplyBtn;
    private Button addKitBtn;
    /**
     * Used by every row's onValueChanged to store a new quantity and hand back the recalculated
     * record, whose total the row then shows.
     */
    @Inject
    UpdateSupplyQuantityUseCase updateSupplyQuantityUseCase;
    /**
     * Consulted by isEntityLocked only for jobs: a job that needs repair is treated as locked,
     * just like a locked job.
     */
    @Inject
    JobRequiresRepairUseCase jobRequiresRepairUseCase;
    /**
     * Current search text; empty means no filtering. It is set in onQueryTextChange and read each
     * time createSuppliesList runs, so it survives rebuilds triggered by syncs or edits.
     */
    private String searchText = "";
    /**
     * The scan menu item stays null until onCreateOptionsMenu has added it, which is why
     * updateForEditSupplies checks it before hiding it.
     */
    private MenuItem scan;

    /**
     * Records behind the rows now shown, already filtered by searchText; replaced on every
     * createSuppliesList call and null when the entity type has no supplies source.
     */
    private List<? extends AscSupplyItemCalc> list;
    /**
     * Ids whose image has been fetched or attempted, success or failure alike, so preloading does
     * not ask for them again on later refreshes.
     */
    private List<String> loadedSupplyImages = new ArrayList<>();
    /**
     * True while one image fetch is running; preloadSupplyImages returns at once while it is set,
     * so fetches run one at a time and each completion starts the next.
     */
    private boolean isLoadingSupplyImage;


    /**
     * The single Groupie section holding all rows; createSuppliesList replaces its contents with
     * section.update.
     */
    private final Section section = new Section();
    private final GroupieAdapter adapter = new GroupieAdapter();

    /**
     * Id of the record whose supplies are listed; passed to every API call and screen opened from
     * here.
     */
    String entityID;
    private FloatingActionButton recordSuppliesFAB;

    /**
     * Set while the snackbar asking for a job type is showing so repeated touches do not stack
     * snackbars; snackCallback clears it on dismissal.
     */
    private boolean showingConfirmation = false;
    /**
     * From the KIT_CREATION argument; lets canDeleteSupply allow deletes for a kit being created
     * whatever the user's permissions.
     */
    private boolean isInKitCreation;
    private RecyclerView scrollView;
    /**
     * Stays null if the fragment has no arguments; isJob, isQuote, isInvoice and the switch
     * statements all expect it set in onCreate.
     */
    EntityType entityType;

    /**
     * Packs the three arguments onCreate reads back; entityType travels as the int that
     * EntityType.fromInt turns back into the enum.
     */
    public static EntitySuppliesFragment newInstance(String entityID, int entityType, boolean isKitCreation) {
        EntitySuppliesFragment fragment = new EntitySuppliesFragment();
        Bundle args = new Bundle();
        args.putSerializable("entityID", entityID);
        args.putInt("entityType", entityType);
        args.putBoolean("KIT_CREATION", isKitCreation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The search item is added by title only, with no id, so it is not touched by the id-based
        // removals below.
        MenuItem searchItem = menu.add(AscoraApp.getAppContext().getString(R.string.search_hint));
        searchItem.setIcon(R.drawable.ic_search_white_24dp);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // The SearchView, the scan item and the call to super only happen when the action bar has
        // a themed context; otherwise the menu holds just the bare search item.
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null && getAscActivity().getSupportActionBar().getThemedContext() != null) {
            SearchView searchView = new SearchView(getAscActivity().getSupportActionBar().getThemedContext());
            searchView.setFocusable(true);
            searchView.setIconified(true);
            searchView.requestFocus();
            searchView.setOnQueryTextListener(this);
            // Collapses the search item as soon as the search field loses focus.
            searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    searchItem.collapseActionView();
                }
            });
            searchItem.setActionView(searchView);
            // Starts collapsed so only the search icon shows until tapped.
            searchItem.collapseActionView();
            // Kit-type entities lose the refresh action here.
            if (entityType == EntityType.KIT || entityType == EntityType.JOB_KIT || entityType == EntityType.QUOTATION_KIT) {
                menu.removeItem(R.id.action_refresh);
            }

            // The scan item's title comes from the translated supply plural, so it reads, for
            // example, "Scan to add Parts" when that is the configured word.
            scan = menu.add(createScanToAddBarcode());
            if (scan != null) {
                if (getContext() != null) {
                    scan.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.icon_qr_code_24));
                    DrawableCompat.setTint(scan.getIcon(), ContextCompat.getColor(getContext(), R.color.white));
                }
                scan.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                scan.setOnMenuItemClickListener(menuItem -> {
                    scanBarcode();
                    return true;
                });
                // Visibility follows isScanVisible; updateForEditSupplies can hide it again later
                // when the user may not edit.
                scan.setVisible(isScanVisible());
            }

            // A job or quotation classified as Stage loses the document actions and the scan item;
            // other classifications keep them.
            if (isJob() ) {
                Job job = AscoraApp.getJobApi().getJob(entityID);
                if (job != null) {
                    if (job.getClassification() == Classification.Stage.getValue()) {
                        hideMenus(menu);
                        scan.setVisible(false);
                    }
                }
            }

            if (isQuote() ) {
                Quotation jobToColour = AscoraApp.getQuotationApi().getQuotation(entityID);
                if (jobToColour != null) {
                    if (jobToColour.getClassification() == Classification.Stage.getValue()) {
                        hideMenus(menu);
                        scan.setVisible(false);
                    }
                }
            }

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Removes the document-level actions by id, leaving search, scan and any other items in the
     * menu.
     */
    private void hideMenus(Menu menu) {
        menu.removeItem(R.id.generate_pdf);
        menu.removeItem(R.id.email_job);
        menu.removeItem(R.id.sms_job);
        menu.removeItem(R.id.create_next);
        menu.removeItem(R.id.generate_invoice);
        menu.removeItem(R.id.notes);
        menu.removeItem(R.id.custom_forms);
        menu.removeItem(R.id.create_quotation);
        menu.removeItem(R.id.mark_as_complete);
        menu.removeItem(R.id.could_not_complete_button);
    }

    /**
     * A null entityType returns false here before scanIsOnValidEntityType would switch on it.
     */
    private boolean isScanVisible() {
        if (entityType == null) {
            return false;
        }
        // Scanning needs all three: edit permission, an unlocked entity and a type that scanning
        // supports.
        return hasPermissionsForScan() && !isEntityLocked() && scanIsOnValidEntityType();
    }

    /**
     * Invoice, customer, equipment and custom form entities cannot be scanned into; every other
     * type can.
     */
    private boolean scanIsOnValidEntityType() {
        switch (entityType) {
            case INVOICE:
            case CUSTOMER:
            case EQUIPMENT:
            case CUSTOM_FORM:
                return false;
            default:
                return true;
        }
    }

    /**
     * Needs a signed-in user who is not timesheet-only and may edit job supplies; a null user
     * gives false.
     */
    private boolean hasPermissionsForScan() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && !user.isTimeSheetOnly() && user.canEditJobSupplies();
    }

    private String createScanToAddBarcode() {
        return "Scan to add " + AscoraApp.getTranslationApi().getSupplyPlural();
    }

    /**
     * Opens the scanner with barcode auto-detection and a supplies-and-quantity display asked for
     * by the extras. Results arrive as ImageData, each carrying a supply id and a quantity, and
     * are saved in the background.
     */
    private void scanBarcode() {
        if (getAscActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("max_images", 25);
            intent.putExtra("allow_delete", true);
            intent.putExtra("remove_files_on_exit", true);
            intent.putExtra("auto_detect_barcode", true);
            intent.putExtra("hide_ui", true);
            intent.putExtra("display_supplies_and_quantity", true);
            BarcodeScanner.getInstance().scanBarcode(getAscActivity(), new BarcodeScanner.ResultCallback() {
                // The SparseArray form of the result is ignored; only the ImageData result is
                // acted on.
                @Override
                public void onResult(SparseArray<Barcode> barcode) {
                }

                @Override
                public void onResult(ArrayList<ImageData> imageData) {

                    // The activity is captured now and the task runs on the shared thread pool
                    // rather than the default serial executor, so it does not queue behind other
                    // AsyncTasks.
                    if (imageData != null) {
                        if (getAscActivity() != null) {
                            new SaveSuppliesToEntityTypeFromBarcodes(imageData, entityID, entityType, (MainActivity) getAscActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }

                @Override
                public void onError(String reason) {
                    // A null reason shows nothing; any other reason is shown in a snackbar on this
                    // fragment's view.
                    if(reason != null) {
                        SnackHelper.Companion.say(getView(), reason);
                    }
                }
            }, intent);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke rebuilds the whole list with the new filter, including the barcode
        // lookups inside filteredList.
        searchText = newText;
        updateView();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on each change.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The id, the type and the kit-creation flag all come from the bundle built in
            // newInstance.
            entityID = getArguments().getString("entityID");
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            isInKitCreation = getArguments().getBoolean("KIT_CREATION");
        }
        // The section and adapter are fields that live as long as the fragment, so they are
        // emptied and relinked here before any view attaches the adapter.
        section.clear();
        adapter.clear();
        adapter.add(section);
        // Edit is always offered; delete depends on canDeleteSupply, checked once here with the
        // user and type known at creation.
        setShowEditBtn(true);
        setShowDeleteBtn(canDeleteSupply());
    }

    @Override
    public void onPause() {

        // On pause, each kit type has its kit values refreshed asynchronously through its own API,
        // and every other type does nothing.
        switch (entityType) {
            case KIT:
                AscoraApp.getKitApi().updateKitAsync(entityID);
                break;
            case JOB_KIT:
                AscoraApp.getJobKitApi().updateJobKitValuesAsync(entityID);
                break;
            case QUOTATION_KIT:
                AscoraApp.getQuotationKitApi().updateKitAsync(entityID);
                break;
            default:
                break;
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_job_supplies, container, false);

        // Kept as a field so the list can be scrolled back to the top after each rebuild and
        // handed out by getScrollElement.
        scrollView = rootView.findViewById(R.id.recyclerView);
        scrollView.setAdapter(adapter);
        scrollView.addItemDecoration(new SimpleDividerItemDecoration(scrollView.getContext()));

        addWriteInBtn = rootView.findViewById(R.id.add_write_in);
        recordSuppliesFAB = rootView.findViewById(R.id.record_supplies_btn);
        // Attaching the floating button to the list lets it hide and show as the list scrolls.
        recordSuppliesFAB.attachToRecyclerView(scrollView);
        // Recording inventory needs both inventory to record for this entity and at least one
        // stock location; otherwise a long toast says which is missing.
        recordSuppliesFAB.setOnClickListener(v -> {
            if (AscoraApp.getInventoryApi().hasInventoryToRecord(entityID)) {
                if (AscoraApp.getStockLocationApi().hasLocationsAvailable()) {
                    showRecordInventory();
                } else {
                    // The toasts are skipped once the fragment is detached or being removed,
                    // because getString needs a context.
                    if (getContext() != null && !isRemoving()) {
                        Toast.makeText(getContext(), getString(R.string.no_stock_locations), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (getContext() != null && !isRemoving()) {
                    Toast.makeText(getContext(), getString(R.string.no_supplies_to_record, AscoraApp.getTranslationApi().getJobSingle(), AscoraApp.getTranslationApi().getSupplyPlural()), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only jobs and quotations get a write-in click handler, each opening the write-in editor
        // in create mode for its own supply type.
        if (entityType == EntityType.JOB) {
            addWriteInBtn.setOnClickListener(view -> {
                if (getAscActivity() != null) {
                    // Checked rows are released from action mode before another screen opens.
                    uncheckAll();
                    getAscActivity().showSupplyWriteIn(entityID, SupplyType.CREATE_JOB_SUPPLY, null);
                }
            });
        } else if (entityType == EntityType.QUOTATION) {
            addWriteInBtn.setOnClickListener(view -> {
                if (getAscActivity() != null) {
                    uncheckAll();
                    getAscActivity().showSupplyWriteIn(entityID, SupplyType.CREATE_QUOTATION_SUPPLY, null);
                }
            });
        }

        footerSpacingCheckbox = rootView.findViewById(R.id.footer_spacing_checkbox);
        addJobSupplyBtn = rootView.findViewById(R.id.add_supply_button);
        // Opens the supply picker for this entity after clearing checked rows.
        addJobSupplyBtn.setOnClickListener(addJobSupply);
        addKitBtn = rootView.findViewById(R.id.add_kit_button);
        addKitBtn.setOnClickListener(view -> {
            if (getAscActivity() != null) {
                uncheckAll();
                getAscActivity().showAddKits(entityID, entityType);
            }
        });
        jobSupplyLabel = rootView.findViewById(R.id.job_supply_label);
        suppliesTotal = rootView.findViewById(R.id.supplies_total);
        suppliesTotalLabel = rootView.findViewById(R.id.supplies_total_label);

        View header = rootView.findViewById(R.id.header);
        View footer = rootView.findViewById(R.id.footer);

        // Header and footer take the colour tied to the entity type.
        int actionBarResourcesID = AscUtils.getThemeColour(entityType);
        if (getContext() != null) {
            header.setBackgroundColor(ContextCompat.getColor(getContext(), actionBarResourcesID));
            footer.setBackgroundColor(ContextCompat.getColor(getContext(), actionBarResourcesID));
        }

        // Kit-type entities cannot hold kits or write-ins here; setEnableJob keeps the write-in
        // button hidden for them on every refresh.
        if (isKitEntity()) {
            addKitBtn.setVisibility(View.GONE);
            addWriteInBtn.setVisibility(View.GONE);
        }

        // Quotations use the green button background on all three add buttons.
        if (entityType == EntityType.QUOTATION) {
            addJobSupplyBtn.setBackgroundResource(R.drawable.button_background_green);
            addKitBtn.setBackgroundResource(R.drawable.button_background_green);
            addWriteInBtn.setBackgroundResource(R.drawable.button_background_green);
        }

        // Touch listeners go on after the click listeners; a touch listener that returns true
        // consumes the event, so the click handler then never runs.
        addConfirmationListener();

        // Rows are built once here and again in onResume, so a first show runs updateView twice.
        updateView();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateView();
        // The options menu is asked for from onResume, so onCreateOptionsMenu runs once the
        // fragment is resumed.
        setHasOptionsMenu(true);
    }

    /**
     * Blocks the add and record buttons on a job that has no valid job type. Both a job and a
     * quotation are looked up by entityID, but any non-null type other than JOB then forces
     * hasJobType to true, so only jobs can be blocked. Returning true consumes the touch, which
     * stops the button's click, and a snackbar asks for the job type.
     */
    private final View.OnTouchListener confirmationListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Job job = AscoraApp.getJobApi().getJob(entityID);
            Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);

            boolean hasJobType = false;
            if (job != null || quotation != null) {
                if (job != null) {
                    hasJobType = AscoraApp.getJobTypeApi().hasValidJobType(job);
                } else {
                    hasJobType = AscoraApp.getJobTypeApi().hasValidJobType(quotation);
                }
            }

            if (entityType != null) {
                if (entityType != EntityType.JOB) {
                    hasJobType = true;
                }
            }

            // Runs for every touch event, including move and up, so the flag keeps it to one
            // snackbar at a time.
            if (!hasJobType) {
                synchronized (this) {
                    if (!showingConfirmation) {
                        showingConfirmation = true;
                        Snackbar snackbar = SnackHelper.Companion.say(getView(), "Please add " + AscoraApp.getTranslationApi().getJobTypeTitle());
                        if(snackbar != null) {
                            snackbar.addCallback(snackCallback);
                        }
                    }
                }
            }
            return !hasJobType;
        }
    };


    /**
     * Clears the flag on any kind of dismissal, so the next blocked touch can show the snackbar
     * again.
     */
    private final BaseTransientBottomBar.BaseCallback<Snackbar> snackCallback = new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            synchronized (this) {
                showingConfirmation = false;
            }
        }
    };

    /**
     * All four entry points share one listener, so the job-type check covers adding supplies,
     * kits, write-ins and recording inventory.
     */
    private void addConfirmationListener() {
        addJobSupplyBtn.setOnTouchListener(confirmationListener);
        addKitBtn.setOnTouchListener(confirmationListener);
        addWriteInBtn.setOnTouchListener(confirmationListener);
        recordSuppliesFAB.setOnTouchListener(confirmationListener);
    }

    final private View.OnClickListener addJobSupply = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getAscActivity() != null) {
                uncheckAll();
                getAscActivity().showAddSupplies(entityID, entityType);
            }
        }
    };

    /**
     * Does nothing while list is null, for example before the first rebuild or for a type with no
     * supplies source.
     */
    private void uncheckAll() {
        if (list == null) {
            return;
        }

        for (AscCheckable ascCheckable : list) {
            removeFromActionMode(ascCheckable);
        }
    }

    /**
     * The dialog is skipped while the fragment is being removed or after its state is saved, since
     * committing a dialog after state save throws.
     */
    private void showRecordInventory() {

        RecordSuppliesDialog recordSuppliesDialog = RecordSuppliesDialog.newInstance(entityID);
        if (getFragmentManager() != null && !isRemoving() && !isStateSaved()) {
            recordSuppliesDialog.show(getFragmentManager(), "Record Supplies Dialog");
        }
    }

    /**
     * Refreshes both the rows and the tab title after supplies change elsewhere.
     */
    @Override
    public void onEntitySuppliesUpdated() {
        updateView();
        updateTitle();
    }

    /**
     * Each main type has its own source; KIT also includes write-in items. The line-item types and
     * any other type give null, which createSuppliesList shows as an empty list.
     */
    private List<? extends AscSupplyItemCalc> retrieveEntitySupplies() {
        switch (entityType) {
            case JOB:
                return AscoraApp.getJobApi().getJobKitsAndSupplies(entityID);
            case QUOTATION:
                return AscoraApp.getQuotationApi().getQuotationKitsAndSupplies(entityID);
            case QUOTATION_KIT:
                return AscoraApp.getQuotationKitSupplyApi().getQuotationKitSupplies(entityID);
            case KIT:
                return AscoraApp.getWriteInApi().getKitSupplyAndWriteInItems(entityID);
            case JOB_KIT:
                return AscoraApp.getJobKitSupplyApi().getJobKitSupplies(entityID);
            case INVOICE:
                return AscoraApp.getInvoiceKitApi().getInvoiceKitsAndSupplies(entityID);
            case SUPPLY:
            case JOBKIT:
            case QUOTATIONKIT:
            case QUOTATIONSUPPLY:
            default:
                return null;
        }
    }

    private boolean isKitEntity() {
        return entityType == EntityType.KIT || entityType == EntityType.JOB_KIT || entityType == EntityType.QUOTATION_KIT;
    }

    /**
     * Kit types are never locked, a quotation locks once completed, and a job locks when flagged
     * locked or needing repair. Invoices, line-item types and any other type count as locked, as
     * does any exception. A job or quotation that cannot be found counts as unlocked.
     */
    private Boolean isEntityLocked() {
        try {
            switch (entityType) {
                case JOB_KIT:
                case QUOTATION_KIT:
                case KIT:
                    return false;
                case QUOTATION:
                    Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);
                    boolean quotationLocked = false;
                    if (quotation != null) {
                        quotationLocked = quotation.getIsCompleted();
                    }
                    return quotationLocked;
                case JOB:
                    Job job = AscoraApp.getJobApi().getJob(entityID);
                    boolean jobLocked = false;
                    if (job != null) {
                        // The repair check only runs when the job is not already flagged locked,
                        // because of the short-circuit or.
                        jobLocked = job.isLocked() || jobRequiresRepairUseCase.invoke(job.getJobID());
                    }
                    return jobLocked;
                case INVOICE:
                    return true;
                case QUOTATIONSUPPLY:
                case SUPPLY:
                case QUOTATIONKIT:
                case JOBKIT:
                default:
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void updateView() {

        // The invoice lookup runs for every type but only counts for invoices: an invoice priced
        // with fixed prices hides prices and totals even from users who may see pricing.
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(entityID);
        boolean invoiceJobHasFixedPrices = isInvoice() && invoice != null && PricingMethodEnum.fromInt(invoice.getPricingMethod()).equals(PricingMethodEnum.FIXED_PRICES);

        User user = AscoraApp.getUserApi().getCurrentUser();
        // Example: a user allowed to view pricing on a fixed-price invoice gets showPricing false,
        // so the rows, total and label all drop their prices.
        boolean showPricing = user != null && user.allowToViewPricing() && !invoiceJobHasFixedPrices;

        Boolean jobIsLocked = isEntityLocked();

        if (disposable != null) {
            disposable.dispose();
        }
        disposable = createSuppliesList(!jobIsLocked, showPricing);
        preloadSupplyImages();
        // Locking drives both the rows' editability and the add buttons' visibility.
        setEnableJob(!jobIsLocked);

        jobSupplyLabel.setText(AscoraApp.getTranslationApi().getSupplyPlural());
        suppliesTotal.setVisibility(showPricing ? View.VISIBLE : View.GONE);
        suppliesTotalLabel.setVisibility(showPricing ? View.VISIBLE : View.GONE);

        // Runs after setEnableJob so a user without edit rights has the add buttons hidden even
        // when the entity is unlocked.
        updateForEditSupplies();
        updateFooter();
    }

    /**
     * Only ever hides: when editing is allowed, visibility is left as setEnableJob set it.
     */
    private void updateForEditSupplies() {
        if (!isInEditableFragment()) {
            addJobSupplyBtn.setVisibility(View.GONE);
            addKitBtn.setVisibility(View.GONE);
            addWriteInBtn.setVisibility(View.GONE);
            if (scan != null) {
                scan.setVisible(false);
            }
        }
    }

    /**
     * Example: a user without supply edit rights gets false on a JOB, QUOTATION or INVOICE but
     * true on a KIT.
     */
    private boolean isInEditableFragment() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean isInEditableFragment = user != null && user.canEditJobSupplies();

        // Entities outside this set are always editable, regardless of the user's permission
        boolean isOtherEntity = true;

        if (entityType == EntityType.JOB) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.QUOTATION) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.INVOICE) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.JOB_KIT) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.QUOTATION_KIT) {
            isOtherEntity = false;
        }

        return isInEditableFragment || isOtherEntity;
    }

    /**
     * A kit in creation returns true at once; otherwise the rule matches isInEditableFragment.
     */
    private boolean canDeleteSupply() {
        if (entityType == EntityType.KIT) {
            if (isInKitCreation) {
                return true;
            }
        }

        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean isInEditableFragment = user != null && user.canEditJobSupplies();

        // Entities outside this set always allow deletion, regardless of the user's permission
        boolean isOtherEntity = true;

        if (entityType == EntityType.JOB) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.QUOTATION) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.INVOICE) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.JOB_KIT) {
            isOtherEntity = false;
        }

        if (entityType == EntityType.QUOTATION_KIT) {
            isOtherEntity = false;
        }

        return isInEditableFragment || isOtherEntity;
    }

    /**
     * Subscription of the last rebuild, disposed by updateView before starting the next.
     */
    private Disposable disposable = null;

    /**
     * Reads and filters on the calling thread, so the list field is set before this returns;
     * sorting and row building run on an io thread and the rows reach the section on the main
     * thread. canEditSupply is the negated lock state and canSeePricing controls both price fields
     * of each row.
     */
    private Disposable createSuppliesList(final boolean canEditSupply, final boolean canSeePricing) {

        final boolean isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        final List<? extends AscSupplyItemCalc> supplies = filteredList(retrieveEntitySupplies(), searchText);
        // The list field refers to the same object that the io step sorts in place.
        list = supplies;

        return Single
                .create((SingleEmitter<List<SupplyItem>> emitter) -> {

                    if (supplies != null && !supplies.isEmpty()) {
                        // Sorts ascending by display order: the difference is compared against
                        // zero, so orders 2 and 5 give -3, which is below zero, and 2 comes first.
                        Collections.sort(supplies, (AscSupplyItemCalc s1, AscSupplyItemCalc s2) -> {
                            AscDecimal scdesc1 = new AscDecimal(s1.safeGetDisplayOrder());
                            AscDecimal scdesc2 = new AscDecimal(s2.safeGetDisplayOrder());

                            return scdesc1.subtract(scdesc2).compareTo(new BigDecimal(BigInteger.ZERO).multiply(new BigDecimal("-1")));
                        });
                    }

                    if (supplies != null && !supplies.isEmpty()) {

                        // Looked up once per rebuild by entityID, whatever the entity type, and
                        // used in each row's unlocked flag.
                        boolean isUnlocked = AscoraApp.getInvoiceApi().isInvoiceUnlocked(entityID);

                        List<SupplyItem> jobSupplyItemList = new ArrayList<>();
                        for (AscSupplyItemCalc s : supplies) {
                            String sid = s.getId();

                            String partNumber = s.getPartNumber();
                            boolean hasPartNumber = !AscUtils.isBlank(s.getPartNumber());

                            // Job rows show part number and description in green; every other type
                            // uses black.
                            int partNumberColor = isJob() ? R.color.green : R.color.black;
                            String description = s.getSupplyDescription();
                            int descriptionColor = isJob() ? R.color.green : R.color.black;


                            // A taxable line shows its tax-inclusive total when the tax-included
                            // setting is on; a non-taxable line shows its ex-tax total either way.
                            String price = isTaxIncluded && s.isTaxable() ? s.getTotalIncTaxCurrency() : s.getTotalExTaxCurrency();
                            // The unit price follows only the tax-included setting, not the line's
                            // taxable flag, and gets a "/Unit" suffix.
                            String pricePerUnit = AscCalc.toDisplayCurrancy(isTaxIncluded ? s.getUnitSellPriceIncTaxFormatted() : s.getUnitSellPriceExTaxFormatted()) + "/Unit";
                            boolean isOptional = s.isOptional();
                            boolean isInEditableFragment = isInEditableFragment();
                            // The optional toggle needs edit rights and a line that can be
                            // optional.
                            boolean showOptionalButton = isInEditableFragment && s.canBeOptional();
                            boolean isChecked = s.isChecked();
                            // Timesheet-only users cannot check rows; on a kit or invoice,
                            // checking needs edit rights; elsewhere it is allowed. Example: an
                            // invoice viewed without edit rights gives false, while a kit always
                            // passes because isInEditableFragment is true for kits.
                            boolean canCheck = isCurrentUserTimeSheetOnly() ? false : (Arrays.asList(EntityType.KIT, EntityType.INVOICE).contains(entityType) && !isInEditableFragment) ? false : true;
                            // The must-be-ordered marker only appears on job rows.
                            boolean mustBeOrdered = isCurrentUserTimeSheetOnly() ? false : s.mustBeOrdered() && isJob();
                            String quantity = s.getQuantity();
                            // Quantity editing needs edit rights plus an unlocked entity or an
                            // unlocked invoice. Example: isEntityLocked always reports an invoice
                            // locked, so canEditSupply is false and only isInvoiceUnlocked can
                            // turn editing on.
                            boolean unlocked = isCurrentUserTimeSheetOnly() ? false : isInEditableFragment && (canEditSupply || isUnlocked);

                            jobSupplyItemList.add(
                                    new SupplyItem(sid,
                                            partNumber, hasPartNumber,
                                            partNumberColor,
                                            description,
                                            descriptionColor,
                                            price, canSeePricing, pricePerUnit, canSeePricing, isOptional, showOptionalButton, isChecked, canCheck,
                                            mustBeOrdered,
                                            quantity, unlocked
                                    )
                            );
                        }
                        // Emits one row model per supply, in sorted order.
                        emitter.onSuccess(jobSupplyItemList);
                    } else {
                        // A null or empty source still emits an empty list so the section is
                        // cleared.
                        emitter.onSuccess(Collections.<SupplyItem>emptyList());
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(supplyItems -> {

                    // The listeners close over the supplies list from this rebuild and over each
                    // row model s, so every row acts on the records it was built from.
                    List<JobSupplyItem> jobSupplyItemList = new ArrayList<>();
                    for (SupplyItem s : supplyItems) {
                        jobSupplyItemList.add(
                                new JobSupplyItem(s.getPartNumber(), s.getShowPartNumber(), s.getPartNumberColor(), s.getDescription(), s.getDescriptionColor(), s.getPrice(), s.getShowPricing(), s.getPricePerUnit(), s.getShowPricePerUnit(), s.isOptional(), s.getShowIsOptional(), s.isChecked(), s.getShowCheckBox(), s.getMustBeOrdered(), s.getValue(), s.getUnlocked(), new JobSupplyItem.OnActionListener() {
                                    @Override
                                    public String onValueChanged(BigDecimal value) {
                                        // Matches by id within the captured list, so the edit
                                        // reaches the record from the load this row belongs to.
                                        AscCheckable matchingSupplyItem = CollectionsKt.firstOrNull(supplies, supplyItem -> supplyItem.getId().equals(s.getId()));
                                        if (matchingSupplyItem != null) {
                                            // Only job and quotation kits are passed as kits;
                                            // every other record is handled as a supply line.
                                            boolean isKit = matchingSupplyItem instanceof JobKit || matchingSupplyItem instanceof QuotationKit;
                                            // toPlainString keeps the quantity free of exponent
                                            // notation, so a value of 1E+1 is stored as "10".
                                            AscSupplyItemCalc updatedSupplyItem = updateSupplyQuantityUseCase.invoke(entityType, s.getId(), isKit, value.toPlainString());
                                            // The footer total is refreshed straight away, before
                                            // the new line total is handed back to the row.
                                            updateFooter();

                                            if (updatedSupplyItem != null) {
                                                if (isTaxIncluded && updatedSupplyItem.isTaxable()) {
                                                    return updatedSupplyItem.getTotalIncTaxCurrency();
                                                } else {
                                                    return updatedSupplyItem.getTotalExTaxCurrency();
                                                }
                                            }
                                        }
                                        // An empty string comes back when no record matches or the
                                        // use case returns null.
                                        return "";
                                    }

                                    @Override
                                    public void onCheckChanged(boolean isChecked) {

                                        // Checking a row adds its record to action mode and
                                        // unchecking removes it, which is what onAscRemoveItems
                                        // and onActionEditItem later receive.
                                        AscCheckable matchingSupplyItem = CollectionsKt.firstOrNull(supplies, item ->
                                            item.getId().equals(s.getId())
                                        );

                                        if (matchingSupplyItem != null) {
                                            if (isChecked) {
                                                addToActionMode(matchingSupplyItem);
                                            } else {
                                                removeFromActionMode(matchingSupplyItem);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onOptionalChanged(boolean isChecked) {
                                        // Goes through the quotation API whatever the entity type,
                                        // then recomputes the quotation totals for entityID, or
                                        // for an empty id when it is null.
                                        AscoraApp.getQuotationApi().updateOptionalStatus(s.getId(), isChecked);
                                        AscoraApp.getQuotationApi().updateQuotationTotals(entityID != null ? entityID : "", null);
                                        updateFooter();
                                    }
                                })
                        );
                    }

                    // Replaces the section's rows with the new ones and scrolls back to the top.
                    section.update(jobSupplyItemList);
                    scrollView.scrollToPosition(0);
                });
    }

    /**
     * A null user counts as timesheet-only here, which strips checking, ordering and editing from
     * every row.
     */
    private boolean isCurrentUserTimeSheetOnly() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user == null || user.isTimeSheetOnly();
    }

    @Override
    public String getTabFragmentName() {
        return AscoraApp.getTranslationApi().getSupplyPlural();
    }

    /**
     * Timesheet-only users lose the record button and all three add buttons and return early.
     * Otherwise the record button needs an unlocked job with inventory enabled, and add supply
     * shows when unlocked or on any kit. On kits write-in stays hidden and the kit button is left
     * as onCreateView set it. A null user skips the record button entirely.
     */
    private void setEnableJob(Boolean enable) {

        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            if (user.getTimesheetOnly()) {
                recordSuppliesFAB.setVisibility(View.GONE);
            } else {
                recordSuppliesFAB.setVisibility(enable && isJob() && AscoraApp.getMetaDataApi().inventoryEnabled() ? View.VISIBLE : View.GONE);
            }

            if (user.getTimesheetOnly()) {
                addKitBtn.setVisibility(View.GONE);
                addWriteInBtn.setVisibility(View.GONE);
                addJobSupplyBtn.setVisibility(View.GONE);
                return;
            }
        }

        addJobSupplyBtn.setVisibility(enable || isKitEntity() ? View.VISIBLE : View.GONE);
        if (isKitEntity()) {
            addWriteInBtn.setVisibility(View.GONE);
        } else {
            addWriteInBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
            addKitBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * A finished sync can change any record shown, so the whole view is rebuilt.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }

    /**
     * A kit's total adds its supply and write-in values; any type not listed keeps a new
     * TotalAmount. The chosen amount drops trailing zeros: 12.50 becomes "12.5" and 100.00 becomes
     * "100", since toPlainString avoids the 1E+2 form.
     */
    private String getTotalSupplyValue() {
        boolean isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        TotalAmount totalAmount = new TotalAmount();
        switch (entityType) {
            case QUOTATION:
                totalAmount = AscoraApp.getSupplyApi().getTotalQuotationSupplyAmount(entityID, true);
                break;
            case JOB:
                totalAmount = AscoraApp.getSupplyApi().getTotalJobSupplyAmount(entityID, true);
                break;
            case KIT:
                totalAmount = AscoraApp.getKitSupplyApi().
                        getTotalKitSupplyValue(entityID).
                        add(AscoraApp.getWriteInApi().getTotalKitWriteInValue(entityID));
                break;
            case QUOTATION_KIT:
                totalAmount = AscoraApp.getQuotationKitSupplyApi().getTotalKitSupplyValue(entityID);
                break;
            case JOB_KIT:
                totalAmount = AscoraApp.getJobKitSupplyApi().getTotalJobKitSupplyValue(entityID);
                break;
            case INVOICE:
                totalAmount = AscoraApp.getInvoiceSupplyApi().getTotalInvoiceSupply(entityID, true);
                break;
            case QUOTATIONSUPPLY:
            case SUPPLY:
            case JOBKIT:
            case QUOTATIONKIT:
            default:
                break;
        }

        if (isTaxIncluded) {
            return totalAmount.getTotalAmountIncTax().stripTrailingZeros().toPlainString();
        } else {
            return totalAmount.getTotalAmountExTax().stripTrailingZeros().toPlainString();
        }
    }

    /**
     * Sets the tax-inclusive or ex-tax label, the spacer and the formatted total. The spacer
     * checkbox is never visible: it is gone for locked non-kit entities and invisible otherwise,
     * so it keeps its layout space only in the second case.
     */
    final void updateFooter() {
        if (AscoraApp.getMetaDataApi().isTaxIncluded()) {
            suppliesTotalLabel.setText(getString(R.string.total_supplies_inc_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
        } else {
            suppliesTotalLabel.setText(getString(R.string.total_supplies_ex_tax, AscoraApp.getTranslationApi().getSupplyPlural()));
        }
        footerSpacingCheckbox.setVisibility(isEntityLocked() && !isKitEntity() ? View.GONE : View.INVISIBLE);
        suppliesTotal.setText(AscCalc.toDisplayCurrancy(getTotalSupplyValue()));
    }

    @Override
    public Object getScrollElement() {
        return scrollView;
    }

    /**
     * Sorts the removed records by concrete class and archives each group through the route for
     * the current entity type. Records of any other class are ignored, and the view is rebuilt
     * afterwards.
     */
    @Override
    protected void onAscRemoveItems(List<AscCheckable> list) {
        super.onAscRemoveItems(list);

        if (entityType == EntityType.JOB) {
            List<JobSupply> ljs = new LinkedList<>();
            List<JobKit> lkit = new LinkedList<>();
            for (Object element : list) {
                if (element instanceof JobSupply) {
                    ljs.add((JobSupply) element);
                } else if (element instanceof JobKit) {
                    lkit.add((JobKit) element);
                }
            }
            // Job kits are archived straight through the API even when none were removed; job
            // supplies go through the activity.
            AscoraApp.getJobKitApi().archiveJobKits(lkit);
            if (getAscActivity() != null) {
                getAscActivity().archiveJobSupplies(ljs);
            }

        } else if (entityType == EntityType.QUOTATION) {
            List<QuotationSupply> ljs = new LinkedList<>();
            List<QuotationKit> lkit = new LinkedList<>();
            for (Object element : list) {
                if (element instanceof QuotationSupply) {
                    ljs.add((QuotationSupply) element);
                } else if (element instanceof QuotationKit) {
                    lkit.add((QuotationKit) element);
                }
            }

            // Quotation kits and supplies are each archived only when that group is not empty.
            if (lkit.size() > 0) {
                AscoraApp.getQuotationKitApi().archiveQuotationKits(lkit);
            }

            if (ljs.size() > 0) {
                if (getAscActivity() != null) {
                    getAscActivity().archiveQuotationSupplies(ljs);
                }
            }

        } else if (entityType == EntityType.KIT) {
            List<KitSupply> ljs = new LinkedList<>();
            for (Object element : list) {
                if (element instanceof KitSupply) {
                    ljs.add((KitSupply) element);
                }
            }
            if (getAscActivity() != null) {
                getAscActivity().archiveKitSupplies(ljs);
            }

        } else if (entityType == EntityType.QUOTATION_KIT) {
            List<QuotationKitSupply> ljs = new LinkedList<>();
            for (Object element : list) {
                if (element instanceof QuotationKitSupply) {
                    ljs.add((QuotationKitSupply) element);
                }
            }

            if (getAscActivity() != null) {
                getAscActivity().archiveQuotationKitSupplies(ljs);
            }

        } else if (entityType == EntityType.JOB_KIT) {
            List<JobKitSupply> ljs = new LinkedList<>();
            for (Object element : list) {
                if (element instanceof JobKitSupply) {
                    ljs.add((JobKitSupply) element);
                }
            }
            if (getAscActivity() != null) {
                getAscActivity().archiveJobKitSupplies(ljs);
            }
        } else if (entityType == EntityType.INVOICE) {
            List<InvoiceSupply> invoiceSupplies = new LinkedList<>();
            List<InvoiceKit> invoiceKits = new LinkedList<>();

            // An invoice record can land in both lists if it is of both classes, since the two
            // checks are independent.
            for (Object element : list) {
                if (element instanceof InvoiceSupply) {
                    invoiceSupplies.add((InvoiceSupply) element);
                }

                if (element instanceof InvoiceKit) {
                    invoiceKits.add((InvoiceKit) element);
                }
            }

            if (getAscActivity() != null) {
                getAscActivity().archiveInvoiceSuppliesAndKits(invoiceSupplies, invoiceKits);
            }
        }

        // Rebuilds so archived lines leave the list.
        updateView();
    }

    @Override
    protected void onDestroyActionMode() {
        super.onDestroyActionMode();
        // Rebuilds after action mode closes so rows drop their checked state.
        updateView();
    }

    /**
     * Only jobs and quotations have edit actions. A catalogue-based supply first goes through
     * repairEntityIfApplicable with its underlying supply id, and the editor opens in that
     * callback; a write-in opens its editor at once. Kits open their kit details.
     */
    @Override
    protected void onActionEditItem(AscCheckable item) {

        if (entityType == EntityType.JOB) {
            if (item instanceof JobSupply) {
                if (getAscActivity() != null) {
                    JobSupply jobSupply = (JobSupply) item;

                    if (!jobSupply.isWriteIn()) {
                        getAscActivity().repairEntityIfApplicable(((JobSupply) item).getSupplyID(), EntityOwnerType.Supply, () -> {
                            // The callback may run later, so the activity is checked again before
                            // opening the editor.
                            if (getAscActivity() != null) {
                                getAscActivity().showSupplyWriteIn(((JobSupply) item).getJobSupplyID(), SupplyType.EDIT_JOB_SUPPLY, null);
                            }
                        });
                    } else {
                        getAscActivity().showSupplyWriteIn(jobSupply.getJobSupplyID(), SupplyType.EDIT_JOB_SUPPLY, null);
                    }
                }
            } else if (item instanceof JobKit) {
                if (getAscActivity() != null) {
                    getAscActivity().showKitDetails(((JobKit) item).getJobKitID(), EntityType.JOB_KIT, false);
                }
            }

        } else if (entityType == EntityType.QUOTATION) {
            if (item instanceof QuotationSupply) {
                if (getAscActivity() != null) {
                    QuotationSupply quotationSupply = (QuotationSupply) item;
                    if (!quotationSupply.isWriteIn()) {
                        getAscActivity().repairEntityIfApplicable(((QuotationSupply) item).getSupplyID(), EntityOwnerType.Supply, () -> {
                            if (getAscActivity() != null) {
                                getAscActivity().showSupplyWriteIn(((QuotationSupply) item).getQuotationSupplyID(), SupplyType.EDIT_QUOTATION_SUPPLY, null);
                            }
                        });
                    } else {
                        getAscActivity().showSupplyWriteIn(quotationSupply.getQuotationSupplyID(), SupplyType.EDIT_QUOTATION_SUPPLY, null);
                    }
                }
            } else if (item instanceof QuotationKit) {
                if (getAscActivity() != null) {
                    getAscActivity().showKitDetails(((QuotationKit) item).getQuotationKitID(), EntityType.QUOTATION_KIT, false);
                }
            }
        }
    }

    private boolean isJob() {
        return entityType.equals(EntityType.JOB);
    }

    private boolean isQuote() {
        return entityType.equals(EntityType.QUOTATION);
    }

    private boolean isInvoice() {
        return entityType.equals(EntityType.INVOICE);
    }


    /**
     * Gives back the input unchanged for a null list or an empty filter. Otherwise it builds a new
     * list of the records whose description or any of their supply barcodes match the text, as
     * judged by AscUtils.stringContainsItemFromList, with one barcode lookup per record.
     */
    private List<? extends AscSupplyItemCalc> filteredList(List<? extends AscSupplyItemCalc> list, String filterText) {
        List<AscSupplyItemCalc> listToFilter = new LinkedList<>();

        if (list == null || AscUtils.isEmpty(filterText)) {
            return list;
        }

        for (AscSupplyItemCalc sae : list) {

            List<String> barcodes = new ArrayList<>();
            barcodes.add(sae.getSupplyDescription());
            for (IAscBarcode barcode : AscoraApp.getBarcodeApi().getBarcodes(sae.getId(), BarcodeType.Supply)) {
                barcodes.add(barcode.getBarcode());
            }

            if (AscUtils.stringContainsItemFromList(filterText, barcodes)) {
                listToFilter.add(sae);
            }
        }

        return listToFilter;
    }

    /**
     * Scans a snapshot of the list for the first record not yet loaded whose class maps to an
     * image owner type, starts one background fetch for it and stops. Each completion marks the id
     * done, clears the flag and calls this again, so images load one after another until none
     * remain; records of other classes are passed over each time.
     */
    private void preloadSupplyImages() {
        if (isLoadingSupplyImage) {
            return;
        }

        if (list == null) {
            return;
        }

        List<AscSupplyItemCalc> copyOfList = new ArrayList<>(list);
        for (AscSupplyItemCalc supply : copyOfList) {
            if (!loadedSupplyImages.contains(supply.getID())) {
                // This local shadows the field: it names the image owner type for the record, not
                // the type of the screen.
                final EntityType entityType;
                if (supply instanceof JobSupply) {
                    entityType = EntityType.SUPPLY;
                } else if (supply instanceof JobKit) {
                    entityType = EntityType.JOBKIT;
                } else if (supply instanceof QuotationSupply) {
                    entityType = EntityType.QUOTATIONSUPPLY;
                } else if (supply instanceof QuotationKit) {
                    entityType = EntityType.QUOTATIONKIT;
                } else {
                    entityType = null;
                }

                if (entityType != null) {
                    // Set before the thread starts so a refresh in the meantime returns early
                    // instead of starting a second fetch.
                    isLoadingSupplyImage = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new GetImageUseCase().getImage(supply.getId(), entityType, new GetImageUseCase.Callback() {
                                @Override
                                public void onGetImageResponse(BinaryData binaryData) {
                                    // There are three outcomes: bytes already stored end the
                                    // fetch, a record without bytes starts a download, and no
                                    // record at all also ends the fetch.
                                    if (binaryData != null) {
                                        if (binaryData.getBinaryDataSizeBytes() != null && binaryData.getBinaryDataSizeBytes() > 0 && binaryData.getBinaryData() != null) {
                                            loadedSupplyImages.add(supply.getId());
                                            isLoadingSupplyImage = false;
                                            preloadSupplyImages();
                                        } else {
                                            // Here the flag stays set until the download reports
                                            // success or error.
                                            downloadSupplyImage(supply.getId(), binaryData.getBinaryDataID());
                                        }
                                    } else {
                                        loadedSupplyImages.add(supply.getId());
                                        isLoadingSupplyImage = false;
                                        preloadSupplyImages();
                                    }
                                }
                            });
                        }
                    }).start();
                    // Only one fetch is started per call; the rest wait for its completion.
                    break;
                }
            }
        }
    }

    /**
     * Success and error both mark the id done and continue the chain, so a failed download is not
     * retried while this fragment lives.
     */
    private void downloadSupplyImage(String supplyId, String binaryDataId) {
        if (binaryDataId != null) {
            AscoraApp.getAttachmentApi().downloadAttachment(binaryDataId, new AttachmentApi.DownloadPhotoListener() {
                @Override
                public void onLoadStarted() {

                }

                @Override
                public void onLoadSuccess(String photoUrl) {
                    loadedSupplyImages.add(supplyId);
                    isLoadingSupplyImage = false;
                    preloadSupplyImages();
                }

                @Override
                public void onLoadError(String error) {
                    loadedSupplyImages.add(supplyId);
                    isLoadingSupplyImage = false;
                    preloadSupplyImages();
                }
            });
        }
    }

    /**
     * Static, so it holds no hidden reference to the fragment; it keeps the activity it was given
     * instead.
     */
    private static class SaveSuppliesToEntityTypeFromBarcodes extends AsyncTask<Void, Void, Void> {

        private final EntityType entityType;
        private final String entityID;
        private final ArrayList<ImageData> imageDataList;
        private final MainActivity activity;

        SaveSuppliesToEntityTypeFromBarcodes(ArrayList<ImageData> imageDataList, String entityID, EntityType entityType, MainActivity activity) {
            this.imageDataList = imageDataList;
            this.entityID = entityID;
            this.entityType = entityType;
            this.activity = activity;
        }

        /**
         * For each scanned image whose supply exists, adds that supply to the entity through the
         * activity, then sets the new line's quantity through the API matching the returned
         * record's class. Images with an unknown supply, or whose save returns nothing, are
         * skipped.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for (ImageData imageData : imageDataList) {
                Supply supply = AscoraApp.getSupplyApi().getSupply(imageData.getSupplyID());
                if (supply != null) {
                    ArrayList<IAscSupply> supplies = activity.saveAddedSuppliesToDataBase(Collections.singletonList(supply), entityID, entityType, false);

                    // The scanned quantity is normalised before use, with non-positive values
                    // turned into "1".
                    String quantity = createQuantityFromImage(imageData.getQuantity());

                    if (!supplies.isEmpty()) {

                        // One supply goes in per call, so only the first returned record is
                        // updated.
                        IAscSupply addedSupply = supplies.get(0);
                        if (addedSupply instanceof KitSupply) {
                            KitSupply kitSupply = (KitSupply) addedSupply;
                            AscoraApp.getSupplyApi().changeKitSupplyQuantity(kitSupply.getKitSupplyID(), quantity);
                        } else if (addedSupply instanceof JobKitSupply) {
                            JobKitSupply jobKitSupply = (JobKitSupply) addedSupply;
                            AscoraApp.getJobKitSupplyApi().changeJobKitSupplyQuantity(jobKitSupply.getJobKitSupplyID(), quantity);
                        } else if (addedSupply instanceof QuotationKitSupply) {
                            QuotationKitSupply quotationKitSupply = (QuotationKitSupply) addedSupply;
                            AscoraApp.getSupplyApi().changeQuotationKitSupplyQuantity(quotationKitSupply.getQuotationKitSupplyID(), quantity);
                        } else if (addedSupply instanceof JobSupply) {
                            JobSupply jobSupply = (JobSupply) addedSupply;
                            AscoraApp.getJobSupplyApi().updateJobSupplyQuantity(jobSupply.getJobSupplyID(), quantity);
                        } else if (addedSupply instanceof QuotationSupply) {
                            QuotationSupply quotationSupply = (QuotationSupply) addedSupply;
                            AscoraApp.getQuotationSupplyApi().updateSupplyQuantity(quotationSupply.getQuotationSupplyID(), quantity);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * A positive quantity is normalised, so "2.500" becomes "2.5" and "3.0" becomes "3"; zero
         * or a negative value gives "1".
         */
        private String createQuantityFromImage(String quantity) {
            AscDecimal toCompare = new AscDecimal(quantity);

            if (toCompare.compareTo(BigDecimal.ZERO) > 0) {
                return toCompare.stripTrailingZeros().toPlainString();
            } else {
                return "1";
            }
        }
    }
}
