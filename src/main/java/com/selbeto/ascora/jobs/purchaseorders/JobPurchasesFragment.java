/*
 * Shows a job's purchase orders as a list of rows and lets users who may edit purchase orders
 * either generate orders for the job or create a blank order for a chosen supplier. updateView is
 * the refresh point: it reloads the job's orders, rebuilds the rows, sets the two buttons'
 * visibility and shows or hides the empty message. Generation goes from runPurchaseOrderGeneration
 * to checkForLocationsAvailable when inventory is enabled, which may first ask the user to pick a
 * default stock location, and then to generateOrders. generateOrders finds supplies the stock
 * location already covers and, if there are any, asks whether to include them before
 * performGeneration runs. Every load and generation call uses the jobID read from the fragment
 * arguments.
 */
package com.selbeto.ascora.jobs.purchaseorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.PurchaseOrderApi;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.InventorySupplyItem;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InventoryLevel;
import com.db.entities.PurchaseOrder;
import com.db.entities.StockLocation;
import com.db.entities.Supply;
import com.db.entities.User;
import com.melnykov.fab.ObservableScrollView;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for the job purchases fragment.
 */
public class JobPurchasesFragment extends AscDetailFragment {
    /**
     * Read from the "jobID" argument in onCreate and passed to every purchase-order and inventory
     * call; it stays null when the fragment was built without arguments.
     */
    private String jobID;
    /**
     * Assigned in onCreateView, so getScrollElement returns null until the view exists.
     */
    private ObservableScrollView scrollView;
    private TextView emptyDialog;
    private LinearLayout jobPurchaseOrderList;
    private Button generatePurchaseOrdersButton;
    private Button createBlankPurchaseOrderButton;

    /**
     * The framework recreates fragments through this constructor, so the job is carried in the
     * arguments bundle rather than in constructor parameters.
     */
    public JobPurchasesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param jobID Job ID of the Job getting detail for.
     * @return Fragment for viewing a job's purchases.
     */
    public static JobPurchasesFragment newInstance(String jobID) {
        JobPurchasesFragment fragment = new JobPurchasesFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, or jobID stays null.
        args.putString("jobID", jobID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            jobID = getArguments().getString("jobID");
        }
    }

    @Override
    public Object getScrollElement() {
        return scrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_job_purchases, container, false);
        // The button's visibility is not set here; updateView decides it from the current user's
        // edit permission.
        generatePurchaseOrdersButton = view.findViewById(R.id.generate_po_button);
        generatePurchaseOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runPurchaseOrderGeneration();
            }
        });
        createBlankPurchaseOrderButton = view.findViewById(R.id.generate_blank_po_button);
        createBlankPurchaseOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createBlankPurchaseOrder();
            }
        });

        scrollView = view.findViewById(R.id.job_purchase_scroll);
        jobPurchaseOrderList = view.findViewById(R.id.list);
        emptyDialog = view.findViewById(R.id.empty_dialog);

        // Runs last because updateView reads the list, both buttons and the empty label, which are
        // all assigned above.
        updateView();

        return view;
    }

    @Override
    public void updateView() {
        // The orders are fetched again on every call, so each refresh after create or generate
        // reflects the latest stored orders.
        List<PurchaseOrder> orders = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(jobID);
        this.createPurchasesList(orders);

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // A missing user counts as having no edit rights, so both action buttons are hidden.
        boolean hasCanEdit = currentUser != null && currentUser.canEditPurchaseOrders();
        this.generatePurchaseOrdersButton.setVisibility(hasCanEdit ? View.VISIBLE : View.GONE);
        this.createBlankPurchaseOrderButton.setVisibility(hasCanEdit ? View.VISIBLE : View.GONE);

        // The empty label is shown only when the job has zero orders, even if createPurchasesList
        // returned early without an activity.
        emptyDialog.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
        emptyDialog.setText(this.getString(R.string.no_purchase_for_job, AscUtils.getSingleName(EntityType.JOB)));
    }

    private void createPurchasesList(List<PurchaseOrder> purchases) {
        ASCActivity ascActivity = this.getAscActivity();
        // Without an activity the rows cannot be inflated, so the old rows stay as they are while
        // updateView still updates the buttons and the label.
        if (ascActivity == null) {
            return;
        }

        // Clearing first keeps repeated updateView calls from stacking duplicate rows.
        jobPurchaseOrderList.removeAllViews();
        for (final PurchaseOrder po : purchases) {
            // A separator goes in only once a row already exists, so three orders give five
            // children: row, separator, row, separator, row.
            if (jobPurchaseOrderList.getChildCount() > 0) {
                View separator = LayoutInflater.from(ascActivity).inflate(R.layout.separator, null, false);
                jobPurchaseOrderList.addView(separator);
            }
            View row = LayoutInflater.from(ascActivity).inflate(R.layout.job_purchase_order_item, null, false);
            TextView poNumberText = row.findViewById(R.id.po_number_text);
            TextView poSupplierText = row.findViewById(R.id.po_supplier_text);
            TextView poCreatedText = row.findViewById(R.id.po_created_text);
            TextView poStatusText = row.findViewById(R.id.po_status_text);
            TextView poTotalText = row.findViewById(R.id.po_total_text);

            poNumberText.setText(po.getPurchaseOrderNumber());
            poSupplierText.setText(po.getSupplierName());

            // Orders with no sent date show an empty date rather than a formatted one.
            if (po.getDateSent() != null) {
                poCreatedText.setText(AscUtils.DATE_FORMAT.format(po.getDateSent()));
            } else {
                poCreatedText.setText("");
            }
            poStatusText.setText(po.getPurchaseOrderStatus().toString());
            User currentUser = AscoraApp.getUserApi().getCurrentUser();
            // INVISIBLE keeps the total's space in the row layout; it is chosen when there is no
            // user, the user is timesheet-only, or pricing may not be viewed. The text is still
            // set below.
            if (currentUser == null || currentUser.getTimesheetOnly() || !currentUser.allowToViewPricing()) {
                poTotalText.setVisibility(View.INVISIBLE);
            }
            poTotalText.setText(po.getPurchaseOrderTotalFormatted());

            // Only a known user who is not timesheet-only can open an order from its row;
            // otherwise the row has no click handler.
            if (currentUser != null && !currentUser.getTimesheetOnly()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ascActivity.showPurchaseOrder(po.getPurchaseOrderID());
                    }
                });
            }

            jobPurchaseOrderList.addView(row);
        }
    }

    private void createBlankPurchaseOrder() {
        SelectionDialogFragment spinnerDialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement item) {
                // Creates a blank order for the selected supplier's id, then starts a sync and
                // rebuilds the list so the new order appears at once.
                AscoraApp.getPurchaseOrderApi().createBlankPurchaseOrderForSupplier(jobID, item.getId());
                Toast.makeText(getAscActivity(), "Purchase Order Created", Toast.LENGTH_SHORT).show();
                AscoraApp.getConnectionApi().startSyncData();
                updateView();

                return true;
            }
        }, AscoraApp.getSupplierApi().getSuppliersWriteIns(), true, "Select Supplier");

        // The supplier dialog is shown only while the fragment is not being removed and still has
        // an activity, whose support fragment manager hosts it.
        if (!this.isRemoving() && this.getAscActivity() != null) {
            spinnerDialogFragment.show(this.getAscActivity().getSupportFragmentManager(), "listDialogFragment");
        }
    }

    private void runPurchaseOrderGeneration() {
        // With inventory disabled, no stock location is used, so generation runs with a null
        // location and never reaches the van stock check.
        if (AscoraApp.getMetaDataApi().inventoryEnabled()) {
            this.checkForLocationsAvailable();
        } else {
            this.generateOrders(null);
        }
    }

    private void checkForLocationsAvailable() {
        boolean hasStockLocations = AscoraApp.getStockLocationApi().hasLocationsAvailable();
        if (hasStockLocations) {
            User currentUser = AscoraApp.getUserApi().getCurrentUser();
            // A user without a default location must pick one first; that prompt then continues
            // into generateOrders with the chosen id.
            if (currentUser != null && !currentUser.hasDefaultStockLocation()) {
                this.promptToSetDefaultStockLocation();
            } else if (currentUser != null) {
                this.generateOrders(currentUser.getStockLocationID());
            } else {
                // A null user stops generation here, with only a toast.
                Toast.makeText(getAscActivity(), "Issue retrieving user details.\nPlease sync and try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no stock locations available, generation still goes ahead, but with a null
            // location.
            Toast.makeText(getAscActivity(), "No Stock locations available to record consumption.\nPlease add stock locations on the portal to track inventory.", Toast.LENGTH_SHORT).show();
            this.generateOrders(null);
        }
    }

    private void generateOrders(final String stockLocationID) {
        PurchaseOrderApi.GeneratePOCallback callback = new PurchaseOrderApi.GeneratePOCallback() {
            @Override
            public void onMessage(String s) {
                // Messages from the generation API are toasted only while the fragment still has a
                // context and is not being removed.
                if (getContext() != null && !isRemoving()) {
                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                }
            }
        };
        // A null location gives an empty list, so generation goes straight to performGeneration
        // without van stock and with no supply ids.
        List<InventorySupplyItem> vanListItems = this.needToPromptForVanStockLevelCapacity(stockLocationID);
        if (vanListItems.size() > 0) {
            this.promptForVanStockCapacityWarning(vanListItems, stockLocationID, callback);
        } else {
            this.performGeneration(stockLocationID, callback, false, new LinkedList<InventorySupplyItem>());
        }
    }

    private void performGeneration(final String stockLocationID, final PurchaseOrderApi.GeneratePOCallback callback,
                                   final boolean shouldIncludeVanStock, List<InventorySupplyItem> items) {
        // Only non-empty supply ids are passed on, so items without a supply id do not reach the
        // API.
        List<String> supplyIDs = new LinkedList<>();
        for (InventorySupplyItem item : items) {
            if (!AscUtils.isEmpty(item.getSupplyID())) {
                supplyIDs.add(item.getSupplyID());
            }
        }
        // The API returns how many orders it created; the list is refreshed and a sync started
        // only when that count is above zero.
        int POsCreated = AscoraApp.getPurchaseOrderApi().generatePurchaseOrdersForJob(this.jobID, stockLocationID, callback, shouldIncludeVanStock, supplyIDs);
        if (POsCreated > 0) {
            this.updateView();
            AscoraApp.getConnectionApi().startSyncData();
        }
    }

    /**
     * Builds the dialog text listing the covered supplies; ids with no matching supply are left
     * out, and a null or empty part number drops the part and its space, so part "A12" with
     * description "Pipe" gives "- A12 Pipe" and no part gives "- Pipe".
     */
    private String createMessageFromCapacityList(List<InventorySupplyItem> items) {
        StringBuilder message = new StringBuilder();
        message.append("The following ").append(AscoraApp.getTranslationApi().getSupplyPlural()).append(" have sufficient stock in van:");
        message.append("\n");
        message.append("\n");
        for (InventorySupplyItem item : items) {
            if (item.getSupplyID() == null) {
                continue;
            }
            Supply supplyItem = AscoraApp.getSupplyApi().getSupply(item.getSupplyID());

            if (supplyItem != null) {
                message.append("- ");
                message.append(supplyItem.getPartNumber() == null ? "" : supplyItem.getPartNumber());
                if (!AscUtils.isEmpty(supplyItem.getPartNumber())) {
                    message.append(" ");
                }
                message.append(supplyItem.getSupplyDescription())
                        .append("\n");
            }
        }
        message.append("\n");
        message.append("Would you like to include these ").append(AscoraApp.getTranslationApi().getSupplyPlural()).append(" in generation?");
        return message.toString();
    }

    private void promptForVanStockCapacityWarning(final List<InventorySupplyItem> items,
                                                  final String stockLocationID,
                                                  final PurchaseOrderApi.GeneratePOCallback callback) {
        String message = createMessageFromCapacityList(items);
        // The dialog uses getContext, which can be null once the fragment is detached, so the show
        // call below is guarded.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.getContext());
        dialog.setTitle("Ascora");
        dialog.setMessage(message);
        dialog.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes and No both pass the same covered items, so their supply ids reach the API
                // either way; only the van stock flag differs, true here and false for No.
                performGeneration(stockLocationID, callback, true, items);
            }
        });
        dialog.setNeutralButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                performGeneration(stockLocationID, callback, false, items);
            }
        });
        // If the fragment is being removed or detached, the dialog is never shown and no
        // generation happens.
        if (!this.isRemoving() && this.getContext() != null) {
            dialog.show();
        }
    }

    /**
     * Returns the job's supply items whose needed quantity the location's stock on hand covers,
     * with the remainder counted as on hand minus quantity. For example, 5 on hand and 3 needed
     * leaves 2 and is included, 5 needed leaves 0 and is included, and 6 needed leaves -1 and is
     * excluded.
     */
    private List<InventorySupplyItem> needToPromptForVanStockLevelCapacity(String stockLocationID) {
        if (stockLocationID == null) {
            return new LinkedList<>();
        }
        List<InventorySupplyItem> currentItems = AscoraApp.getInventoryApi().getInventorySupplyItemsForJob(jobID);

        List<InventorySupplyItem> vanStockCapacityList = new LinkedList<>();
        for (InventorySupplyItem item : currentItems) {
            if (item.getSupplyID() == null) {
                continue;
            }

            InventoryLevel inventoryLevel = AscoraApp.getInventoryLevelApi().getInventoryForSupply(item.getSupplyID(), stockLocationID);
            // Trailing zeros are stripped from both values before the subtraction, and the
            // comparison with zero is what decides inclusion.
            AscDecimal stockOnHand = new AscDecimal(inventoryLevel.getStockOnHand()).stripTrailingZeros();
            AscDecimal remainingStock = stockOnHand.subtract(new AscDecimal(item.getQuantity()).stripTrailingZeros());
            if (remainingStock.compareTo(BigDecimal.ZERO) >= 0) {
                vanStockCapacityList.add(item);
            }
        }
        return vanStockCapacityList;
    }

    private void promptToSetDefaultStockLocation() {
        // Each location becomes a selection entry made of its id and name, and the chosen entry's
        // id is used as the stock location id.
        List<StockLocation> locations = AscoraApp.getInventoryApi().getAllStockLocations();
        List<IAscListElement> LocationElements = new LinkedList<>();
        for (StockLocation location : locations) {
            LocationElements.add(new SelectionModel(location.getStockLocationID(), location.getName()));
        }

        SelectionDialogFragment spinnerDialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement item) {
                // The chosen location is saved for the user when there is one, and generation
                // continues with that id whether or not it was saved.
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    AscoraApp.getUserApi().setStockLocation(user, item.getId());
                }
                generateOrders(item.getId());
                return true;
            }
        }, LocationElements, true, "Please select a default Stock Location");

        // Unlike the supplier dialog, this one is hosted by the fragment manager, and it is
        // skipped when that manager is null or the fragment is being removed.
        if (!this.isRemoving() && this.getFragmentManager() != null) {
            spinnerDialogFragment.show(this.getFragmentManager(), "Select Stock Location");
        }
    }

    /**
     * This label is the fixed title of the fragment's tab.
     */
    @Override
    public String getTabFragmentName() {
        return "Purchase Orders";
    }
}
