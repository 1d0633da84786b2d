/*
 * Base fragment for the app's screens: it logs lifecycle transitions, refreshes the action-bar
 * title on every resume, and supplies empty callback hooks for subclasses. The title is chosen in
 * updateTitle by testing the runtime class against a fixed chain of fragment types, reading IDs
 * from the fragment's argument bundle and asking AscoraApp's API objects for the text. Action-bar,
 * loader, share and screen-size access all go through getAscActivity, which yields null when the
 * fragment is detached, so each helper then does nothing or returns false. The hook methods at the
 * end do nothing here unless a subclass overrides them.
 */
package com.selbeto.ascora;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selbeto.ascora.customers.CustomersFragment;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.customforms.CompletedFormFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.emailAttachments.EmailAttachmentFragment;
import com.selbeto.ascora.equipment.EquipmentDetailsPagerFragment;
import com.selbeto.ascora.invoices.InvoicePagerFragment;
import com.selbeto.ascora.invoices.details.pagerFragment.InvoiceDetailsPagerFragment;
import com.selbeto.ascora.jobs.FilterFragment;
import com.selbeto.ascora.jobs.JobsFragment;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment;
import com.selbeto.ascora.jobs.details.pagerFragment.JobDetailPagerFragment2;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment;
import com.selbeto.ascora.kits.KitDetailPagerFragment;
import com.selbeto.ascora.kits.KitsFragment;
import com.selbeto.ascora.map.MapsFragment;
import com.selbeto.ascora.purchaseorders.PurchaseOrderPagerFragment;
import com.selbeto.ascora.quotations.QuotationPagerFragment;
import com.selbeto.ascora.quotations.details.pagerFragment.QuotationDetailPagerFragment;
import com.selbeto.ascora.settings.SettingFragment;
import com.selbeto.ascora.suppliers.SupplierDetailsFragment;
import com.selbeto.ascora.suppliers.SuppliersFragment;
import com.selbeto.ascora.supply.SuppliesFragment;
import com.selbeto.ascora.timesheet.TimesheetFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class ASCFragment extends Fragment implements Serializable {
    public static final String CUSTOMER_ID = "customerID";
    public static final String JOB_ID = "jobID";
    public static final String EQUIPMENT_ID = "equipmentID";
    public static final String SUPPLY_ID = "supplyID";
    public static final String COMPLETED_FORM_ID = "completedFormID";
    public static final String CUSTOM_FORM_ID = "customFormID";
    public static final String KIT_ID = "kitID";
    public static final String INVOICE_ID = "invoiceID";
    public static final String QUOTATION_ID = "quotationID";
    public static final String SUPPLIER_ID = "supplierID";
    public static final String BOOKING_ID = "bookingID";
    public static final String USER = "user";
    public static final String SIGNATURE_BITMAP = "signatureBitmap";
    public static final String TYPE = "type";
    public static final String DATABASE_ID = "DATABASE_ID";
    public static final String IS_SELECTION_MODE = "isSelectionMode";
    public static final String ENTITY_ID = "entityID";
    public static final String MAPS_ID = "mapsID";
    public static final String UPLOAD_STATE = "UPLOAD_STATE";
    public static final String DRAFTABLE = "DRAFTABLE";
    public static final String USE_DRAFTED_FORMS = "USE_DRAFTED_FORMS";
    public static final String EQUIPMENT_CREATION = "EQUIPMENT_CREATION";
    public static final String KIT_CREATION = "KIT_CREATION";
    public static final String ENTITY_TYPE = "entityType";
    /**
     * Taken from the runtime class, so every lifecycle log line names the concrete subclass rather
     * than ASCFragment.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Returns the same concrete subclass name as TAG, computed on each call.
     */
    public final String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Makes a "best guess" at the page title corresponding to the fragment
     * Bundles must be correctly defined to return a title
     */
    protected void updateTitle() {
        // The instanceof tests run in order and only the first match sets a title; a fragment type
        // absent from this chain leaves whatever title the action bar already shows.
        if (this instanceof JobsFragment) {
            setActionBarTitle(AscoraApp.getJobApi().getTitleForSchedule(isShare(), getContext()));
        } else if (this instanceof FilterFragment) {
            setActionBarTitle("Schedule Filter");
        } else if (this instanceof TimesheetFragment) {
            setActionBarTitle(getString(R.string.timesheet));
        } else if (this instanceof CustomersFragment) {
            setActionBarTitle(AscoraApp.getTranslationApi().getCustomerPlural());
        } else if (this instanceof CustomerDetailPagerFragment) {
            // getArgument returns null when there is no arguments bundle or the key is missing, so
            // the API call then receives a null ID.
            String customerID = getArgument(CUSTOMER_ID);
            setActionBarTitle(AscoraApp.getCustomerApi().getCustomerTitleFromID(customerID));
        } else if (this instanceof SuppliesFragment) {
            setActionBarTitle(AscoraApp.getTranslationApi().getSupplyPlural());
        } else if (this instanceof JobDetailPagerFragment || this instanceof JobDetailPagerFragment2) {
            String bookingID = getArgument(BOOKING_ID);
            setActionBarTitle(AscoraApp.getJobApi().getTitleForBooking(bookingID, isLarge()));
        } else if (this instanceof QuotationPagerFragment) {
            setActionBarTitle(AscoraApp.getTranslationApi().getQuotePlural());
        } else if (this instanceof PurchaseOrderPagerFragment) {
            setActionBarTitle("Purchase Orders");
        } else if (this instanceof QuotationDetailPagerFragment) {
            String quotationID = getArgument(QUOTATION_ID);
            setActionBarTitle(AscoraApp.getQuotationApi().getTitleForQuotation(quotationID, isLarge()));
        } else if (this instanceof InvoicePagerFragment) {
            setActionBarTitle(getString(R.string.invoices));
        } else if (this instanceof InvoiceDetailsPagerFragment) {
            String id = getArgument(INVOICE_ID);
            setActionBarTitle(AscoraApp.getInvoiceApi().getTitleForInvoice(id, isLarge()));
        } else if (this instanceof EntitySuppliesFragment) {
            String entityID = getArgument(ENTITY_ID);
            // ENTITY_TYPE is read with getInt, which yields 0 when the key is absent; the title is
            // set only when the mapped type is EntityType.JOB, otherwise the previous title stays.
            @Nullable
            EntityType entityType = getEntityType(ENTITY_TYPE);
            if (entityType != null && entityType.equals(EntityType.JOB)) {
                setActionBarTitle(AscoraApp.getJobApi().getTitleForBooking(entityID, isLarge()));
            }
        } else if (this instanceof KitsFragment) {
            setActionBarTitle(getString(R.string.kits));
        } else if (this instanceof KitDetailPagerFragment) {
            String id = getArgument(KIT_ID);
            setActionBarTitle(AscoraApp.getKitApi().getTitleForKitForID(id));
        } else if (this instanceof MapsFragment) {
            setActionBarTitle(getString(R.string.map));
        } else if (this instanceof SuppliersFragment) {
            setActionBarTitle(getString(R.string.suppliers));
        } else if (this instanceof SupplierDetailsFragment) {
            String supplierID = getArgument(SUPPLIER_ID);
            setActionBarTitle(AscoraApp.getSupplierApi().getTitleForSupplierForID(supplierID));
        } else if (this instanceof EquipmentDetailsPagerFragment) {
            String equipmentID = getArgument(EQUIPMENT_ID);
            setActionBarTitle(AscoraApp.getEquipmentApi().getEquipmentTitleForFragment(equipmentID));
        } else if (this instanceof AddEquipmentFragment) {
            setActionBarTitle(AscoraApp.getTranslationApi().getCustomerSingle() + " " + AscoraApp.getTranslationApi().getEquipmentPlural());
        } else if (this instanceof CompletedFormFragment) {
            // This title needs the list of custom form IDs stored under CUSTOM_FORM_ID; with no
            // bundle or no list the title is left unchanged.
            if (getArguments() != null) {
                ArrayList<String> customFormIDs = getArguments().getStringArrayList(CUSTOM_FORM_ID);
                if (customFormIDs != null) {
                    setActionBarTitle(AscoraApp.getCustomFormApi().getCustomFormTitle(customFormIDs));
                }
            }
        } else if (this instanceof EmailAttachmentFragment) {
            setActionBarTitle("Select Files");
        } else if (this instanceof SettingFragment) {
            setActionBarTitle("Settings");
        }
    }

    /**
     * Does nothing when the fragment has no host activity or that activity has no support action
     * bar; a null title is shown as an empty string.
     */
    public void setActionBarTitle(String title) {
        if (getAscActivity() != null && getAscActivity().getSupportActionBar() != null) {
            if (title == null) {
                title = "";
            }
            getAscActivity().getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Reports the activity's share-selection flag, or false when detached; it only affects the
     * schedule title.
     */
    private boolean isShare() {
        boolean isShare = false;
        if (getAscActivity() != null) {
            isShare = getAscActivity().isShareSelection();
        }
        return isShare;
    }

    /**
     * Reports the activity's large-layout flag, or false when detached, so detail titles fall back
     * to their non-large form.
     */
    private boolean isLarge() {
        boolean isLarge = false;
        if (getAscActivity() != null) {
            isLarge = getAscActivity().isLarge();
        }
        return isLarge;
    }

    @Nullable
    private String getArgument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    @Nullable
    private EntityType getEntityType(String key) {
        // Returns null only when there is no arguments bundle; otherwise the stored int, or 0 if
        // the key is missing, is passed to EntityType.fromInt.
        return getArguments() == null ? null : EntityType.fromInt(getArguments().getInt(key));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume so a fragment brought back from the back stack restores its
        // own title over the previous screen's.
        updateTitle();
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any loader the activity is showing is hidden when this fragment leaves the foreground.
        if (getAscActivity() != null) {
            getAscActivity().hideLoader();
        }
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onPause()");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onStop()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onCreateView()");
        // Times only the base-class onCreateView call; toMillis truncates, so 2,500,000 ns elapsed
        // is logged as 2.
        long startTime = System.nanoTime();
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        long endTime = System.nanoTime();
        long duration = TimeUnit.NANOSECONDS.toMillis(endTime - startTime);
        LogAsc.d(TAG + " - " + duration);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogAsc.d(getContext(), "FRAGMENT_STATE: " + TAG + " onCreate()");
    }

    @Nullable
    public ASCActivity getAscActivity() {
        if (getActivity() != null) {
            // The host activity must be an ASCActivity or this cast throws ClassCastException;
            // callers get null before attach and after detach.
            return (ASCActivity) getActivity();
        } else {
            return null;
        }
    }

    /**
     * This and the following callbacks are empty defaults; only subclasses that override them
     * react to sync, connection, timesheet, travel, filter, supply, photo, pricing and PDF events.
     */
    public void hideSyncProgress() {

    }

    /**
     * Returns true by default; a subclass overrides it to report that back navigation should not
     * proceed.
     */
    public boolean allowBackPress() {
        return true;
    }

    public void showChangeCustomerAddress(String address) {

    }

    protected void onSyncStarted() {

    }

    protected void onSyncError() {

    }

    protected void onSyncFinished() {

    }

    protected void onSyncAttachError() {
    }
    public void onSyncAttachUpdated(String key, String message) {
    }
    protected void onSyncAttachStarted() {
    }
    /**
     * Receives the keys of attachments reported as finished; the base class ignores them.
     */
    protected void onSyncAttachFinished(String key[]) {
    }

    public void onConnectionChanged(Boolean isConnected){

    }
    public void onConnectionUpdated(Throwable throwable){

    }

    public void onTimesheetEntryAdded() {
    }

    protected void onSortUpdated() {
    }

    public void onCheckIn() {
    }

    public void onCheckOut() {
    }

    public void onStartTravelWithinWork() {
    }

    public void onStopTravelWithinWork() {
    }

    public void onStartTravelToWork() {
    }

    public void onStopTravelToWork() {
    }

    public void onEntitySuppliesUpdated() {
    }

    public void onFilterQuotationsUpdated() {
    }

    public void onFilterJobsUpdated() {
    }

    public void onFilterPurchaseOrdersUpdated() {
    }

    public void onSuppliesUpdated() {
    }

    /**
     * Receives the sync broadcast intent unchanged; subclasses read whatever extras they need from
     * it.
     */
    protected void onSyncUpdate(Intent intent) {
    }

    public void onPhotoCaptured(Intent intent) {
    }

    public void onPricingChanged() {
    }

    public void onPdfGenerated() {
    }
}
