/*
 * Shows one purchase order for viewing and editing and writes every change through the AscoraApp
 * APIs, keyed by purchaseOrderID. The editable fields are the status and delivery segments, the
 * instructions and notes, the two dates and a list of per-line ordered and received quantities.
 * Instructions and notes are saved on a worker thread once typing has paused for one second.
 * Status and delivery are saved as soon as they change, and date picks are saved as soon as they
 * are made. The quantity pickers write only into each line's temp fields. A Save or Receive All
 * flow later compares the picker values with the stored quantities, writes the ones that changed,
 * and can post stock ledger entries to a chosen stock location before starting a sync. onCreate
 * must load the order before onCreateView, because the header and updateView read it without null
 * checks.
 */
package com.selbeto.ascora.purchaseorders;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.PurchaseOrderDocumentApi;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.AscoraNumberPicker;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.StockLocation;
import com.db.entities.Supplier;
import com.db.entities.User;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Build it through newInstance, because onCreate reads the order id only from the "entityID"
 * argument.
 */
public class PurchaseOrderDetailsFragment extends ASCFragment {

    /**
     * Key for every per-field update sent to the purchase order API; it is set once in onCreate
     * from the fragment arguments.
     */
    private String purchaseOrderID;
    /**
     * Loaded once in onCreate. The segment listeners, the date dialog and Receive All change this
     * object in memory, and the temp quantities on its active lines hold unsaved picker edits
     * between view rebuilds.
     */
    private PurchaseOrder currentPurchaseOrder;

    /**
     * Holds a separator view before each line view. The save loops count only children whose id is
     * R.id.purchase_order_line_item and pair the n-th such child with the n-th active line, so the
     * views must be built from the same active-line list, in the same order.
     */
    private LinearLayout purchaseOrderLinesList;
    /**
     * Gates whether a status change from the segment listener is persisted. It is set true in
     * onCreate and cleared only while receiveAllInPO rebuilds the view.
     */
    private Boolean saveChanges;
    /**
     * Shared by both date dialogs. Each pick is written into it, so the next dialog opens on the
     * last picked date, and the hour and minute stay as they were when the fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set by Receive All. While true, updateView forces the Closed segment and the line pickers
     * are locked. Only checking Open in the editable status listener clears it.
     */
    private boolean isLocked;

    /**
     * Visible while a PDF download is running; it is assigned in onCreateView.
     */
    private ProgressBar progressBar;


    private Button receiveAll;
    private Button saveChangesBtn;

    private SegmentedControl deliverToSegment;
    private SegmentedControl statusSegment;

    private TextView dateSentField;
    private TextView requiredDateField;

    private EditText instructionsField;
    private EditText notesField;

    /**
     * Debounces instruction edits. Each change cancels the pending save and reposts it for 1000 ms
     * later, so only the last pause triggers a write. For example, keystrokes at 0, 400 and 900 ms
     * give one save at about 1900 ms.
     */
    private TextWatcher instructionsListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Stop any existing timed watchers before we start a new one (handles typing in progress)
            handler.removeCallbacks(savePoInstructionsRun);

            // Specify a time at which the timer will kick in (1 second)
            handler.postDelayed(savePoInstructionsRun, 1000);

        }
    };

    /**
     * Same debounce as the instructions watcher, applied to the notes field with its own runnable,
     * so the two fields never cancel each other's pending save.
     */
    private TextWatcher notesListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Stop any existing timed watchers before we start a new one (handles typing in progress)
            handler.removeCallbacks(savePoNotesRun);

            // Specify a time at which the timer will kick in (1 second)
            handler.postDelayed(savePoNotesRun, 1000);

        }
    };

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. The debounced runnables therefore start on that thread and then move the API call
     * to a new thread.
     */
    private Handler handler = new Handler();

    /**
     * Each debounced save starts a new Thread. The text is read inside that thread, so it is
     * whatever the field holds when the thread runs.
     */
    private Runnable savePoInstructionsRun = new Runnable() {
        @Override
        public void run() {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The field is assigned only in onCreateView, so it is null until the view
                    // exists.
                    if (instructionsField != null) {
                        savePoInstructions(instructionsField.getText().toString());
                    }
                }
            });
            thread.start();
        }
    };

    /**
     * Notes counterpart of savePoInstructionsRun, with the same thread hand-off and null check.
     */
    private Runnable savePoNotesRun = new Runnable() {
        @Override
        public void run() {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (notesField != null) {
                        savePoNotes(notesField.getText().toString());
                    }
                }
            });
            thread.start();
        }
    };

    /**
     * Builds the email subject as "Purchase Order: " plus the order number. Only for yard
     * deliveries does it append " - " and the job's full address. If the job lookup returns null,
     * the separator stays, for example "Purchase Order: PO123 - ".
     */
    private String createSubjectString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Purchase Order: ");
        sb.append(currentPurchaseOrder.getPurchaseOrderNumber());

        if (currentPurchaseOrder.getDeliverTo() == PurchaseOrderDelivery.YARD.toInt()) {
            sb.append(" - ");
            Job po_job = AscoraApp.getJobApi().getJob(currentPurchaseOrder.getJobID());
            if (po_job != null) {
                sb.append(po_job.getFullAddress());
            }
        }
        return sb.toString();
    }

    private Uri getUri() {
        File to_attach = new File(AscoraApp.getPurchaseOrderDocumentApi().getCacheDirectory().getAbsolutePath(), currentPurchaseOrder.getPurchaseOrderNumber() + ".pdf");
        Uri screenshotUri = null;
        if (getContext() != null && getAscActivity() != null) {
            screenshotUri = FileProvider.getUriForFile(getContext(),
                    getAscActivity().getPackageName() + ".provider",
                    to_attach);
        }
        return screenshotUri;
    }

    /**
     * Produces "Hi ", then the supplier contact name if it is non-empty, then a newline and a
     * fixed sentence. With a null supplier the result is "Hi \nPlease find the attached Purchase
     * Order".
     */
    private String createMessageBody(Supplier supplier) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Hi ");
        String supplier_contact_name = "";
        if (supplier != null) {
            supplier_contact_name = supplier.getContactFullName();
        }
        if (!AscUtils.isEmpty(supplier_contact_name)) {
            stringBuilder.append(supplier_contact_name);
        }
        stringBuilder.append("\n");
        stringBuilder.append("Please find the attached Purchase Order");

        return stringBuilder.toString();
    }

    /**
     * Reads the status the segment currently shows, which can differ from the order's stored
     * status, for example after Receive All. Any other id, including none checked, maps to OPEN.
     */
    private PurchaseOrderStatus getCurrentPOStatus() {
        switch (statusSegment.getCheckedRadioButtonId()) {
            case R.id.po_open_button:
                return PurchaseOrderStatus.OPEN;
            case R.id.po_closed_button:
                return PurchaseOrderStatus.CLOSED;
            default:
                return PurchaseOrderStatus.OPEN;
        }
    }

    /**
     * Writes picker edits and records stock movement for them. First the shown status is persisted
     * if it differs from the order's status. Then each line view's ordered and received pickers
     * are compared with the stored quantities, and changed values are written. For each changed
     * received value, the signed change is collected for the ledger. stockLocationID is null when
     * the order already has a valid stock receipt. Nothing after the loop runs unless something
     * changed and a context exists.
     */
    private void performInventorySave(String stockLocationID) {
        boolean need_connect = false;

        if (currentPurchaseOrder != null) {
            if (currentPurchaseOrder.getPurchaseOrderStatus() != getCurrentPOStatus()) {
                savePoStatus(getCurrentPOStatus());
                need_connect = true;
            }
        }

        // At this point we perform the ledger and purchase order line quantity received additions for stock.
        int listIndex = 0;
        // Maps each line whose received quantity changed to the signed change as a plain string; a
        // line appears at most once because each view is visited once.
        HashMap<PurchaseOrderLine, String> lines_by_quantity_added = new HashMap<>();

        for (int i = 0; i < purchaseOrderLinesList.getChildCount(); i++) {

            View child_element = purchaseOrderLinesList.getChildAt(i);

            if (child_element.getId() == R.id.purchase_order_line_item) {

                // We iterate through each purchase order line and add the inventory to stock if necessary.
                PurchaseOrderLine line_addition = currentPurchaseOrder.getActivePurchaseOrderLines().get(listIndex);

                AscoraNumberPicker ordered_picker = child_element.findViewById(R.id.po_ordered_number_picker);
                AscoraNumberPicker received_picker = child_element.findViewById(R.id.po_received_number_picker);

                BigDecimal ordered_picker_value = ordered_picker.getValue();
                BigDecimal received_picker_value = received_picker.getValue();

                // These are the persisted quantities, not the temp values, so the comparison
                // measures the edit against what is stored.
                BigDecimal ordered_value_old = new BigDecimal(line_addition.getQuantityOrdered());
                BigDecimal received_value_old = new BigDecimal(line_addition.getQuantityReceived());

                // We check if the ordered quantity has changed.
                if (!AscUtils.equals(AscCalc.FMT_6_DEC_PLACE.format(ordered_value_old), AscCalc.FMT_6_DEC_PLACE.format(ordered_picker_value))) {
                    AscoraApp.getPurchaseOrderApi().updateOrderedQuantity(line_addition, AscCalc.FMT_6_DEC_PLACE.format(ordered_picker_value));
                    need_connect = true;
                }

                // We check if the received quantity has changed.
                if (!AscUtils.equals(AscCalc.FMT_6_DEC_PLACE.format(received_value_old), AscCalc.FMT_6_DEC_PLACE.format(received_picker_value))) {

                    // We can now safely add the quantity change to stock.
                    BigDecimal before_received_value = new BigDecimal(AscCalc.FMT_6_DEC_PLACE.format(received_picker_value));
                    // The change is the new picker value, after the six-decimal formatting, minus
                    // the stored received value. For example, stored 2 with picker 5 gives "3",
                    // and stored 2 with picker 1 gives "-2".
                    BigDecimal difference = before_received_value.subtract(new BigDecimal(line_addition.getQuantityReceived()));

                    AscoraApp.getPurchaseOrderApi().updateReceivedQuantity(line_addition, AscCalc.FMT_6_DEC_PLACE.format(received_picker_value));
                    // The difference is taken before the update call and added to the map only
                    // after it, so the ledger later receives the change relative to the earlier
                    // stored value.
                    lines_by_quantity_added.put(line_addition, difference.toPlainString());
                    need_connect = true;
                }

                listIndex++;
            }
        }

        // Temp quantities are reset from the stored values before the ledger call. The map is
        // emptied by consumePurchaseOrderLines, and the sync starts last.
        if (need_connect && getContext() != null) {

            // We now call Sync data to ensure purchase order gets updated details as well as stock locations.
            setupTempQuantities();

            // Immediately update stock in ledger and inventory entry for the purchase order line item.
            consumePurchaseOrderLines(lines_by_quantity_added, stockLocationID);

            Toast.makeText(getContext(), "Saved!", Toast.LENGTH_LONG).show();
            AscoraApp.getConnectionApi().startSyncData();

        }
    }

    /**
     * Returns false when no order is loaded.
     */
    private boolean isYardDelivery() {
        return currentPurchaseOrder != null && currentPurchaseOrder.getPurchaseOrderDeliverTo() == PurchaseOrderDelivery.YARD;
    }

    /**
     * Asks for confirmation before saving when inventory is enabled but no stock location exists.
     * Yes optionally closes the order, saves the quantities without ledger entries and reports
     * true. No reports false. If the fragment is removing or its state is saved, no dialog appears
     * and the callback is never called.
     */
    private void warnBeforePerformNonInventorySave(boolean isReceiveAll, Callback callback) {
        if (getContext() != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("No Stock Location Available");
            builder.setMessage("You don't have any stock locations available, if you proceed your inventory adjustments will not be recorded.\n" +
                    "If you wish to record the inventory please add a Stock Location on the portal, re-sync and make your adjustments.\n" +
                    "Are you sure you want to proceed with this transaction?");

            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (isReceiveAll) {
                        currentPurchaseOrder.setStatus(PurchaseOrderStatus.CLOSED.toInt());
                        savePoStatus(PurchaseOrderStatus.CLOSED);
                    }

                    performNonInventorySave();

                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });

            builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });

            if (isRemoving() || isStateSaved()) {
                return;
            } else {
                builder.show();
            }
        }
    }

    /**
     * Reports whether a save flow went ahead (true) or the user declined (false). Some paths
     * finish without calling it at all.
     */
    private abstract class Callback {
        abstract void onResult(boolean callbackSuccess);
    }

    /**
     * Makes one inventory call per changed line, passing the line, the signed quantity string and
     * the stock location. Each entry is removed through the iterator right after its call, so the
     * map is empty afterwards.
     */
    private void consumePurchaseOrderLines(HashMap<PurchaseOrderLine, String> lines_by_quantity_added, String stockLocationID) {
        // We iterate through the elements of lines by quantity added.
        for (Iterator<Map.Entry<PurchaseOrderLine, String>> it = lines_by_quantity_added.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<PurchaseOrderLine, String> entry = it.next();

            // We create the ledger entry.
            AscoraApp.getInventoryApi().consumePurchaseOrderLine(entry.getKey(), entry.getValue(), stockLocationID);

            // We remove the element from the list of purchaseorderlines.
            it.remove();
        }
    }

    /**
     * Offers every stock location as a SelectionModel of id and name. Picking one optionally
     * closes the order and then runs performInventorySave with that id. The dialog is shown only
     * when a fragment manager exists and the fragment is not being removed; otherwise nothing is
     * saved and the callback is not called.
     */
    private void requestLocationForAdjustments(boolean isReceiveAll, Callback callback) {
        // We need a valid stock location for our stock additions.
        // What we are going to do is create a dialog prompt for the user to choose.
        // The stock location they choose will have ledger entries appended to add to stock on hand.
        List<StockLocation> all_stock_locations = AscoraApp.getInventoryApi().getAllStockLocations();
        List<SelectionModel> possibleLocations = new LinkedList<>();

        for (StockLocation s : all_stock_locations) {
            possibleLocations.add(new SelectionModel(s.getStockLocationID(), s.getName()));
        }

        SelectionDialogFragment selectionDialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement o) {
                if (isReceiveAll) {
                    currentPurchaseOrder.setStatus(PurchaseOrderStatus.CLOSED.toInt());
                    savePoStatus(PurchaseOrderStatus.CLOSED);
                }

                // We save using the selected stock location.
                performInventorySave(o.getId());
                if (callback != null) {
                    callback.onResult(true);
                }
                return true;
            }
        }, possibleLocations, true, "Select Stock Location For Stock Receipt");

        if (getFragmentManager() != null && !isRemoving()) {
            selectionDialogFragment.show(getFragmentManager(), "Select Stock Location Dialog");
        }

    }


    /**
     * Changes only the temp quantities; nothing is persisted here. The received temp becomes the
     * larger of the received and ordered picker values, and the ordered temp takes the ordered
     * picker value. For example, ordered 10 with received 4 gives received 10, while received 12
     * stays 12.
     */
    private void moveValuesToOrdered() {
        // This method is used for the 'Receive All'.
        int listIndex = 0;
        for (int i = 0; i < purchaseOrderLinesList.getChildCount(); i++) {

            View child_element = purchaseOrderLinesList.getChildAt(i);
            if (child_element.getId() == R.id.purchase_order_line_item) {

                // Received quantities below the ordered quantity are raised to the ordered quantity.
                PurchaseOrderLine line_addition = currentPurchaseOrder.getActivePurchaseOrderLines().get(listIndex);

                AscoraNumberPicker ordered_picker = child_element.findViewById(R.id.po_ordered_number_picker);
                AscoraNumberPicker received_picker = child_element.findViewById(R.id.po_received_number_picker);

                BigDecimal ordered_picker_value_decimal = ordered_picker.getValue();
                BigDecimal received_picker_value_decimal = received_picker.getValue();

                if (received_picker_value_decimal.compareTo(ordered_picker_value_decimal) < 0) {
                    line_addition.setQuantityReceived_temp(ordered_picker_value_decimal.toPlainString());
                } else {
                    line_addition.setQuantityReceived_temp(received_picker_value_decimal.toPlainString());
                }

                line_addition.setQuantityOrdered_temp(ordered_picker_value_decimal.toPlainString());
                listIndex++;
            }
        }
    }

    /**
     * Fills the temps, locks the pickers and shows Closed through isLocked, but leaves the order's
     * stored status unchanged. A later Save then finds the shown Closed differs from the order's
     * status and writes CLOSED at that point.
     */
    private void receiveAllInPO() {
        // We receive all the quantities in purchase order.
        saveChanges = false;
        isLocked = true;

        moveValuesToOrdered();
        updateView();

        saveChanges = true;
    }

    /**
     * The title comes from the loaded order, so this relies on onCreate having loaded it.
     */
    @Override
    public void onResume() {
        super.onResume();

        ASCActivity parent = getAscActivity();

        if (parent != null && parent.getSupportActionBar() != null) {
            parent.getSupportActionBar().setTitle(currentPurchaseOrder.getDisplayName());
        }
    }

    /**
     * Re-renders the segments and the line list from currentPurchaseOrder and the temp quantities.
     * The segment listeners are detached first so the programmatic check calls cannot trigger
     * saves or recurse. They are reattached at the end: as editing listeners for users who can
     * edit purchase orders, and as reverting listeners for everyone else. Rebuilding the list
     * discards the old picker views, so unsaved edits survive only through the temps they wrote.
     */
    public void updateView() {

        removeCheckListeners();

        switch (currentPurchaseOrder.getPurchaseOrderStatus()) {
            case OPEN:
                statusSegment.check(R.id.po_open_button);
                break;

            case CLOSED:
                statusSegment.check(R.id.po_closed_button);
                break;

            default:
                statusSegment.check(R.id.po_open_button);
                break;
        }

        if (isLocked) {
            // Receive All overrides the stored status so that Closed is shown, even when the order
            // is still open.
            statusSegment.check(R.id.po_closed_button);
        }

        switch (currentPurchaseOrder.getPurchaseOrderDeliverTo()) {
            case PICKUP:
                deliverToSegment.check(R.id.po_pickup_button);
                break;

            case YARD:
                deliverToSegment.check(R.id.po_yard_button);
                break;

            default:
                deliverToSegment.check(R.id.po_site_button);
                break;
        }

        User current_user = AscoraApp.getUserApi().getCurrentUser();

        boolean can_edit = current_user != null && current_user.canEditPurchaseOrders();

        // Only users who can edit purchase orders see the buttons.
        receiveAll.setVisibility(can_edit ? View.VISIBLE : View.GONE);
        saveChangesBtn.setVisibility(can_edit ? View.VISIBLE : View.GONE);
        instructionsField.setEnabled(can_edit);
        notesField.setEnabled(can_edit);

        createPurchaseOrderLinesList(currentPurchaseOrder.getActivePurchaseOrderLines(), can_edit);

        if (can_edit) {
            addCheckListeners();
        } else {
            addUndoingCheckListeners();
        }
    }

    /**
     * Removes null entries from the passed list in place, then adds a separator and a line view
     * for each line. Each picker writes its value into the line's temp field on change. Pickers
     * are editable only when the user may edit, Receive All has not locked them and the order
     * reports itself unlocked.
     */
    private void createPurchaseOrderLinesList(ArrayList<PurchaseOrderLine> purchaseOrderLines, boolean can_edit) {
        ASCActivity activity = getAscActivity();
        if (activity != null) {

            final ASCActivity parent = activity;
            // Clear old views.
            purchaseOrderLinesList.removeAllViews();

            if (purchaseOrderLines != null) {
                purchaseOrderLines.removeAll(Collections.singleton(null));

                for (final PurchaseOrderLine line : purchaseOrderLines) {

                    purchaseOrderLinesList.addView(LayoutInflater.from(parent).inflate(R.layout.separator, null, false));

                    View purchaseOrderLine = LayoutInflater.from(parent).inflate(R.layout.purchase_order_line_item, null, false);
                    TextView purchaseOrderLineDescription = purchaseOrderLine.findViewById(R.id.po_line_summary_text);
                    purchaseOrderLineDescription.setText(line.getRelatedSupplyDescription());

                    final AscoraNumberPicker ordered_picker = purchaseOrderLine.findViewById(R.id.po_ordered_number_picker);
                    final AscoraNumberPicker received_picker = purchaseOrderLine.findViewById(R.id.po_received_number_picker);

                    ordered_picker.setOnDataChangeListener(new AscoraNumberPicker.onDataChangeListener() {
                        @Override
                        public void onDataChange(BigDecimal value) {
                            line.setQuantityOrdered_temp(value.toPlainString());
                        }
                    });

                    received_picker.setOnDataChangeListener(new AscoraNumberPicker.onDataChangeListener() {
                        @Override
                        public void onDataChange(BigDecimal value) {
                            line.setQuantityReceived_temp(value.toPlainString());
                        }
                    });

                    ordered_picker.setUnlocked(can_edit && !isLocked && currentPurchaseOrder.isUnlocked());
                    ordered_picker.setValue(line.getQuantityOrdered_temp());
                    received_picker.setUnlocked(can_edit && !isLocked && currentPurchaseOrder.isUnlocked());
                    received_picker.setValue(line.getQuantityReceived_temp());

                    this.purchaseOrderLinesList.addView(purchaseOrderLine);
                }
            }
        }
    }

    /**
     * Shows the progress bar during the download. On success it tells the activity and passes the
     * returned file name to its PDF send intent; on error it shows a toast with the message.
     */
    private void generatePdf() {
        showProgressDialog();
        AscoraApp.getPurchaseOrderDocumentApi().downloadPurchaseOrderPdf(currentPurchaseOrder, new PurchaseOrderDocumentApi.PurchaseOrderGeneratorListener() {
            @Override
            public void onSuccess(String file_name) {
                hideProgressDialog();

                if (getAscActivity() != null) {
                    getAscActivity().onPdfGenerated();
                    String file_path = file_name;
                    getAscActivity().sendPdfIntent(file_path);
                }
            }

            @Override
            public void onError(String string) {
                hideProgressDialog();
                Toast.makeText(getAscActivity(), "Unable to generate PDF " + string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Detaching both listeners lets code check segments without triggering saves.
     */
    private void removeCheckListeners() {
        statusSegment.setOnCheckedChangeListener(null);
        deliverToSegment.setOnCheckedChangeListener(null);
    }

    /**
     * Used for users who cannot edit purchase orders. Any tap is undone by re-checking the stored
     * status or delivery value. The listeners are removed around that check so it does not
     * re-enter, then reattached. A stored value outside the listed cases leaves the tapped choice
     * in place.
     */
    private void addUndoingCheckListeners() {

        statusSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (currentPurchaseOrder != null) {
                    removeCheckListeners();

                    switch (currentPurchaseOrder.getPurchaseOrderStatus()) {
                        case OPEN:
                            statusSegment.check(R.id.po_open_button);
                            break;
                        case CLOSED:
                            statusSegment.check(R.id.po_closed_button);
                            break;
                        default:
                            break;
                    }

                    addUndoingCheckListeners();
                }
            }
        });

        deliverToSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (currentPurchaseOrder != null) {
                    removeCheckListeners();

                    switch (currentPurchaseOrder.getPurchaseOrderDeliverTo()) {
                        case PICKUP:
                            deliverToSegment.check(R.id.po_pickup_button);
                            break;
                        case YARD:
                            deliverToSegment.check(R.id.po_yard_button);
                            break;
                        case SITE:
                            deliverToSegment.check(R.id.po_site_button);
                            break;
                        default:
                            break;
                    }

                    addUndoingCheckListeners();
                }
            }
        });
    }

    /**
     * A status tap updates the in-memory status and persists it only when saveChanges is true,
     * then rebuilds the view so picker locking follows. Choosing Open also clears isLocked, while
     * choosing Closed does not set it. A delivery tap updates and persists the delivery at once,
     * without a rebuild.
     */
    private void addCheckListeners() {

        statusSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.po_open_button) {
                    isLocked = false;
                    currentPurchaseOrder.setStatus(PurchaseOrderStatus.OPEN.toInt());
                } else if (i == R.id.po_closed_button) {
                    currentPurchaseOrder.setStatus(PurchaseOrderStatus.CLOSED.toInt());
                }

                if (saveChanges) {
                    savePoStatus(currentPurchaseOrder.getPurchaseOrderStatus());
                }
                updateView();
            }
        });

        deliverToSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.po_pickup_button) {
                    currentPurchaseOrder.setDeliverTo(PurchaseOrderDelivery.PICKUP.toInt());
                } else if (i == R.id.po_yard_button) {
                    currentPurchaseOrder.setDeliverTo(PurchaseOrderDelivery.YARD.toInt());
                } else if (i == R.id.po_site_button) {
                    currentPurchaseOrder.setDeliverTo(PurchaseOrderDelivery.SITE.toInt());
                }

                savePoDeliver(currentPurchaseOrder.getPurchaseOrderDeliverTo());
            }
        });
    }

    /**
     * Follows the same view-to-line pairing and six-decimal comparison as performInventorySave,
     * but writes changed quantities only, without ledger entries. When something changed and a
     * context exists, it resets the temps, shows a toast and starts a sync.
     */
    private void performNonInventorySave() {
        boolean needs_connect = false;

        if (currentPurchaseOrder != null) {
            if (currentPurchaseOrder.getPurchaseOrderStatus() != getCurrentPOStatus()) {
                savePoStatus(getCurrentPOStatus());
                needs_connect = true;
            }
        }

        // At this point we update the purchase order line quantities without any stock ledger entries.
        int listIndex = 0;

        for (int i = 0; i < purchaseOrderLinesList.getChildCount(); i++) {

            View child_element = purchaseOrderLinesList.getChildAt(i);

            if (child_element.getId() == R.id.purchase_order_line_item) {

                PurchaseOrderLine line_addition = currentPurchaseOrder.getActivePurchaseOrderLines().get(listIndex);

                AscoraNumberPicker ordered_picker = child_element.findViewById(R.id.po_ordered_number_picker);
                AscoraNumberPicker received_picker = child_element.findViewById(R.id.po_received_number_picker);

                BigDecimal ordered_picker_value = ordered_picker.getValue();
                BigDecimal received_picker_value = received_picker.getValue();

                BigDecimal ordered_value_old = new BigDecimal(line_addition.getQuantityOrdered());
                BigDecimal received_value_old = new BigDecimal(line_addition.getQuantityReceived());

                // We check if the ordered quantity has changed.
                if (!AscUtils.equals(AscCalc.FMT_6_DEC_PLACE.format(ordered_value_old), AscCalc.FMT_6_DEC_PLACE.format(ordered_picker_value))) {
                    AscoraApp.getPurchaseOrderApi().updateOrderedQuantity(line_addition, AscCalc.FMT_6_DEC_PLACE.format(ordered_picker_value));
                    needs_connect = true;
                }

                // We check if the received quantity has changed.
                if (!AscUtils.equals(AscCalc.FMT_6_DEC_PLACE.format(received_value_old), AscCalc.FMT_6_DEC_PLACE.format(received_picker_value))) {
                    AscoraApp.getPurchaseOrderApi().updateReceivedQuantity(line_addition, AscCalc.FMT_6_DEC_PLACE.format(received_picker_value));
                    needs_connect = true;
                }

                listIndex++;
            }
        }

        if (needs_connect && getContext() != null) {

            // We now call Sync data to ensure purchase order gets updated details as well as stock locations.
            setupTempQuantities();

            Toast.makeText(getContext(), "Saved!", Toast.LENGTH_LONG).show();
            AscoraApp.getConnectionApi().startSyncData();

        }
    }

    /**
     * With inventory disabled it saves quantities directly and reports true. Otherwise the
     * stock-location flow may prompt first and report later, or not at all.
     */
    private void savePOLineAdjustments(Callback callback) {
        if (AscoraApp.getMetaDataApi().inventoryEnabled()) {
            // The inventory module is enabled, perform the action based on this statement.
            savePOLineForInventory(callback);
        } else {
            performNonInventorySave();
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    /**
     * Picks a stock location for the ledger entries. An order with a valid stock receipt saves
     * with a null location. With no locations available, the user is warned before a ledger-free
     * save. Yard deliveries always prompt for a location. Otherwise the current user's own
     * location is used when it is set, and a prompt appears when it is not. With no current user,
     * this branch saves nothing and does not call the callback.
     */
    private void savePOLineForInventory(Callback callback) {

        if (AscoraApp.getInventoryApi().hasValidStockReceiptForPurchaseOrder(purchaseOrderID)) {
            performInventorySave(null);
            if (callback != null) {
                callback.onResult(true);
            }
        } else {

            if (AscoraApp.getStockLocationApi().hasLocationsAvailable()) {

                if (isYardDelivery()) {
                    // We ask them to select one of the stock locations.
                    requestLocationForAdjustments(false, callback);
                } else {
                    User currentUser = AscoraApp.getUserApi().getCurrentUser();
                    if (currentUser != null) {

                        if (currentUser.getStockLocationID() != null) {
                            // We complete the task using the user's own stock location.
                            performInventorySave(currentUser.getStockLocationID());
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        } else {
                            // We ask them to select one of the stock locations.
                            requestLocationForAdjustments(false, callback);
                        }
                    }
                }
            } else {
                warnBeforePerformNonInventorySave(false, callback);
            }
        }
    }

    /**
     * This and the next three helpers each write one field through the purchase order API, keyed
     * by purchaseOrderID.
     */
    private void savePoStatus(PurchaseOrderStatus poStatus) {
        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderStatus(purchaseOrderID, poStatus);
    }

    private void savePoDeliver(PurchaseOrderDelivery deliverStatus) {
        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderDeliver(purchaseOrderID, deliverStatus);
    }

    private void savePoInstructions(String instructions) {
        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderInstructions(purchaseOrderID, instructions);
    }

    private void savePoNotes(String notes) {
        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderNotes(purchaseOrderID, notes);
    }

    /**
     * Stores the id under "entityID", the key onCreate reads back.
     */
    public static PurchaseOrderDetailsFragment newInstance(String purchaseOrderID) {
        PurchaseOrderDetailsFragment fragment = new PurchaseOrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("entityID", purchaseOrderID);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the order and seeds the temp quantities from the stored ones before any view is built.
     * Without arguments currentPurchaseOrder stays null, and onCreateView would dereference it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            purchaseOrderID = getArguments().getString("entityID");
            currentPurchaseOrder = AscoraApp.getPurchaseOrderApi().getPurchaseOrder(purchaseOrderID);

            setupTempQuantities();
        }

        saveChanges = true;
        setHasOptionsMenu(true);
    }

    /**
     * Copies the stored ordered and received quantities into the temp fields and discards any
     * pending picker edits. After a save, this brings the temps back in line with what was
     * written.
     */
    private void setupTempQuantities() {

        for (PurchaseOrderLine line : currentPurchaseOrder.getActivePurchaseOrderLines()) {
            line.setQuantityReceived_temp(line.getQuantityReceived());
            line.setQuantityOrdered_temp(line.getQuantityOrdered());
        }

    }

    /**
     * Blocks the back press and shows a confirmation when the API reports modified line items.
     * Leaving then happens only through that dialog's Yes button.
     */
    @Override
    public boolean allowBackPress() {

        if (getContext() != null && AscoraApp.getPurchaseOrderApi().hasModifiedListItems(currentPurchaseOrder.getActivePurchaseOrderLines())) {

            warnForChanges();
            return false;
        } else {
            // We leave the fragment safely in the knowledge that no changes were made.
            return true;
        }
    }

    /**
     * Yes pops the back stack and drops the unsaved edits. No just closes the dialog. Nothing is
     * shown while the fragment is being removed.
     */
    private void warnForChanges() {
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Unsaved Changes");
            builder.setMessage("Are you sure you want to leave without saving?");

            builder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
                if (getFragmentManager() != null) {
                    getFragmentManager().popBackStack();
                }
            });

            builder.setNeutralButton(getString(R.string.no), (dialogInterface, i) -> {
            });

            if (!isRemoving()) {
                builder.show();
            }

        }
    }

    /**
     * The menu is cleared before inflating, so only the purchase order menu items remain.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.purchase_order_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Unhandled item ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.generate_purchase_order:
                generatePdf();
                return true;

            case R.id.email_purchase_order:
                showSendEmail();
                return true;

            case R.id.view_job_on_purchase_order:
                showJob();
                return true;

            case R.id.view_supplier_on_purchase_order:
                showSupplier();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views and fills the header and text fields from the loaded order. Date fields stay
     * empty when the date is null or prints as empty. The text watchers are attached only after
     * setText, so loading the initial instructions and notes does not schedule a save. updateView
     * runs last because it needs every bound view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_purchase_order_details, container, false);

        progressBar = v.findViewById(R.id.progress_bar);

        purchaseOrderLinesList = v.findViewById(R.id.list);
        receiveAll = v.findViewById(R.id.po_receive_all);
        saveChangesBtn = v.findViewById(R.id.po_save_po_line_changes);
        deliverToSegment = v.findViewById(R.id.po_delivery_segment);
        statusSegment = v.findViewById(R.id.po_status_segment);

        instructionsField = v.findViewById(R.id.po_instructions_text);
        notesField = v.findViewById(R.id.po_notes_text);


        dateSentField = v.findViewById(R.id.date_sent_field);
        requiredDateField = v.findViewById(R.id.required_date_field);

        // Header details below:
        TextView poSupplierText = v.findViewById(R.id.po_supplier_text);
        TextView poJobDisplayNameText = v.findViewById(R.id.po_job_name_text);
        TextView poJobAddressOneText = v.findViewById(R.id.po_job_address_1_text);
        TextView poJobAddressTwoText = v.findViewById(R.id.po_job_address_2_text);

        poSupplierText.setText(currentPurchaseOrder.getSupplierName());
        poJobDisplayNameText.setText(currentPurchaseOrder.getJobDisplayName());
        poJobAddressOneText.setText(currentPurchaseOrder.getJobAddressLine1());
        poJobAddressTwoText.setText(currentPurchaseOrder.getJobAddressLine2());

        instructionsField.setText(currentPurchaseOrder.getInstructions());
        notesField.setText(currentPurchaseOrder.getNotes());

        if (currentPurchaseOrder.getDateSent() != null) {
            if (!AscUtils.isEmpty(currentPurchaseOrder.getDateSent().toString())) {
                dateSentField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(currentPurchaseOrder.getDateSent()));
            } else {
                dateSentField.setText("");
            }
        } else {
            dateSentField.setText("");
        }

        if (currentPurchaseOrder.getDateRequired() != null) {
            if (!AscUtils.isEmpty(currentPurchaseOrder.getDateRequired().toString())) {
                requiredDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(currentPurchaseOrder.getDateRequired()));
            } else {
                requiredDateField.setText("");
            }
        } else {
            requiredDateField.setText("");
        }

        receiveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the received quantities and locks the pickers.
                receiveAllInPO();
            }
        });

        saveChangesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePOLineAdjustments(null);
            }
        });

        dateSentField.setOnClickListener(view -> showDateSentDialog());

        requiredDateField.setOnClickListener(view -> showRequiredDateDialog());

        instructionsField.addTextChangedListener(instructionsListener);
        notesField.addTextChangedListener(notesListener);

        updateView();
        return v;
    }

    /**
     * Builds an ACTION_SEND intent addressed to the supplier's email, or to "" when the supplier
     * is not found. It adds the subject, the body and, when getUri returns one, the PDF stream
     * with read permission granted to the receiver. It starts the intent only if some activity can
     * handle it.
     */
    private void showEmailWithAttachment() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        Supplier po_supplier = AscoraApp.getSupplierApi().getSupplier(currentPurchaseOrder.getSupplierID());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{po_supplier == null ? "" : po_supplier.getEmailAddress()});

        // Add the subject.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, createSubjectString());

        Uri screenshotUri = getUri();
        if (screenshotUri != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Add the message.
        emailIntent.putExtra(Intent.EXTRA_TEXT, createMessageBody(po_supplier));

        if (getAscActivity() != null) {
            if (emailIntent.resolveActivity(getAscActivity().getPackageManager()) != null) {
                startActivity(emailIntent);
            } else {
                // User has no application that can send the email.
                Toast.makeText(getContext(), "Unable to find suitable application", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads the PDF first and then opens the email composer. On error it shows a toast and
     * still opens the composer, which attaches the cached file of that name whenever getUri
     * returns a Uri.
     */
    private void showSendEmail() {
        showProgressDialog();
        AscoraApp.getPurchaseOrderDocumentApi().downloadPurchaseOrderPdf(currentPurchaseOrder, new PurchaseOrderDocumentApi.PurchaseOrderGeneratorListener() {
            @Override
            public void onSuccess(String file_name) {
                hideProgressDialog();
                showEmailWithAttachment();
            }

            @Override
            public void onError(String string) {
                hideProgressDialog();
                Toast.makeText(getAscActivity(), "Unable to generate PDF " + string, Toast.LENGTH_SHORT).show();
                showEmailWithAttachment();
            }
        });
    }


    /**
     * With a job id, asks the activity to repair the job entity if applicable and shows the job in
     * its completion callback. Without one, it shows job details with a null id.
     */
    private void showJob() {
        if (getAscActivity() != null) {
            final String jobId = currentPurchaseOrder.getJobID();
            if (jobId != null) {
                getAscActivity().repairEntityIfApplicable(jobId, EntityOwnerType.Job, () -> getAscActivity().showJobDetails(jobId, false));
            } else {
                // The purchase order has no job.
                getAscActivity().showJobDetails(null, false);
            }
        }
    }

    private void showSupplier() {
        if (getAscActivity() != null) {
            getAscActivity().showSupplierDetails(currentPurchaseOrder.getSupplierID());
        }
    }


    /**
     * These null checks matter because progressBar is assigned only in onCreateView, while
     * download callbacks can arrive at any time.
     */
    private void showProgressDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the picked day into the shared calendar, which keeps its existing time of day. Dates
     * before today's midnight are replaced with today's midnight. For example, yesterday at 14:00
     * becomes today 00:00, while today at 14:00 is kept. The result is shown and sent to the API,
     * but currentPurchaseOrder is not changed here.
     */
    private void showDateSentDialog() {
        if (getActivity() != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                    (view, year, monthOfYear, dayOfMonth) -> {

                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date newDate = calendar.getTime();

                        if (newDate.before(LocalDate.now().toDate())) {
                            // The date is set before the current date.
                            newDate = LocalDate.now().toDate();
                        }

                        dateSentField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(newDate));
                        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderDateSent(purchaseOrderID, newDate);
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        }
    }

    /**
     * Uses the same clamp to today as the date-sent dialog. It also sets the date on
     * currentPurchaseOrder before sending it to the API, so the in-memory order matches the saved
     * value.
     */
    private void showRequiredDateDialog() {
        if (getActivity() != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogTheme,
                    (view, year, monthOfYear, dayOfMonth) -> {

                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date newDate = calendar.getTime();

                        if (newDate.before(LocalDate.now().toDate())) {
                            // The date is set before the current date.
                            newDate = LocalDate.now().toDate();
                        }

                        requiredDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(newDate));
                        currentPurchaseOrder.setDateRequired(newDate);
                        AscoraApp.getPurchaseOrderApi().updatePurchaseOrderRequiredDate(purchaseOrderID, newDate);
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.show();
        }
    }

}
