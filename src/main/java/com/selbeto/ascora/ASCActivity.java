/*
 * Turns app-local broadcasts about data sync, attachment upload, connectivity and geofence events
 * into calls on the visible ASCFragment instances from getActiveFragments, for all screens.
 * onCreate registers the four receivers and a back-stack title listener and onDestroy removes
 * them, while onResume and onPause toggle connection checks, location updates and the foreground
 * flag. Geofence check-ins waiting on required forms keep the entity id, distance and a pending
 * check-in time in this activity's intent and the setting API until
 * moveToDetailsForAutoCheckInNotification or the forms dialog uses them. Most navigation methods
 * are empty here and act only in subclasses that override them.
 */
package com.selbeto.ascora;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.maiway.mvvm.data.SearchPlaceManager;
import com.android.maiway.mvvm.pickup_and_sending.services.AppLocationService;
import com.selbeto.ascora.api.ConnectionApi;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.selbeto.ascora.ascobjects.AddressFragment;
import com.selbeto.ascora.ascobjects.EventType;
import com.selbeto.ascora.ascobjects.GeofenceAction;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.Messages;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.PreSyncCallback;
import com.selbeto.ascora.ascobjects.RequiredFormType;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.ascobjects.searchIAscBookingFragment.SearchFilterType;
import com.selbeto.ascora.customers.CustomersFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.invoices.InvoiceDetailHorizontalFragment;
import com.selbeto.ascora.jobs.JobDetailHorizontalFragment;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.login.LoginActivity;
import com.selbeto.ascora.quotations.details.QuotationDetailHorizontalFragment;
import com.selbeto.ascora.suppliers.SuppliersFragment;
import com.selbeto.ascora.sync.AttachmentsService;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.CheckIn;
import com.db.entities.CompletedForm;
import com.db.entities.CustomForm;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobCheckIn;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.Kit;
import com.db.entities.KitSupply;
import com.db.entities.Quotation;
import com.db.entities.QuotationCheckIn;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.db.entities.TimeSheetEntry;
import com.db.entities.User;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Declared abstract so it is only used through subclasses such as MainActivity, which the code
 * below singles out for day-end cleanup and the background-location prompt.
 */
public abstract class ASCActivity extends AppCompatActivity {

    public static final String TIME_SHEET_SCHEDULER = "TIME_SHEET_SCHEDULER";

    /**
     * Action names and extra keys for broadcasts sent through LocalBroadcastManager; SYNC_INTENT,
     * SYNC_ATTACH_INTENT, CONNECTION_INTENT and GEOFENCE_ACTION are the filters registered in
     * onCreate, and the remaining constants are extra keys the receivers read.
     */
    public static final String SYNC_INTENT = "SYNC_INTENT";
    public static final String SYNC_STATE = "SYNC_STATE";
    public static final String SYNC_UPDATE_MESSAGE = "SYNC_UPDATE_MESSAGE";
    public static final String SYNC_ERROR_MESSAGE = "SYNC_ERROR_MESSAGE";
    public static final String SYNC_RESULT = "SYNC_RESULT";
    public static final String SYNC_ENTITY_ID = "SYNC_ENTITY_ID";
    public static final String SYNC_ERROR = "SYNC_ERROR";
    public static final String SYNC_ATTACH_INTENT = "SYNC_ATTACHMENT_INTENT";
    /**
     * GEOFENCE_ACTION serves twice: as the broadcast action the geofence receiver listens for, and
     * as the extra key whose value is the GeofenceAction to perform.
     */
    public static final String GEOFENCE_ACTION = "GEOFENCE_ACTION";
    /**
     * The distance extra is a serialized Float; when a broadcast carries none it reads as null and
     * is passed on as null to the check-in and check-out calls.
     */
    public static final String GEOFENCE_DISTANCE = "GEOFENCE_DISTANCE";
    public static final String GEOFENCE_ENTITY = "GEOFENCE_ENTITY";
    public static final String CONNECTION_INTENT = "CONNECTION_INTENT";
    /**
     * When the CONNECTION_STATE_UPDATED extra is true the receiver leaves the cached online state
     * alone and only reports an update; otherwise CONNECTION_STATE_CHANGED carries the new online
     * value, read as true when missing.
     */
    public static final String CONNECTION_STATE_CHANGED = "CONNECTION_STATE_CHANGED";
    public static final String CONNECTION_STATE_UPDATED = "CONNECTION_STATE_UPDATED";

    /**
     * Values of the SYNC_STATE extra understood by both sync receivers; a broadcast without that
     * extra reads as 0 and is handled as STARTED.
     */
    public static final int STARTED = 0;
    public static final int FINISHED = 1;
    public static final int ERROR = 2;
    public static final int UPDATE = 3;

    /**
     * Customer-sync states share the SYNC_STATE extra with the general ones and are handled only
     * by syncReceiver; it has no case for CUSTOMER_UPDATE, so a broadcast carrying 13 reaches no
     * handler.
     */
    public static final int CUSTOMER_STARTED = 10;
    public static final int CUSTOMER_FINISHED = 11;
    public static final int CUSTOMER_UPDATE = 13;




    /**
     * Last online value reported by a connection broadcast, null until the first one; because it
     * starts null, the first non-update broadcast always counts as a change and reaches
     * onConnectionChanged.
     */
    private Boolean isOnline = null;

    /**
     * Assigned outside this class; onActivityResult hands every activity result to it whenever it
     * is non-null.
     */
    public SearchPlaceManager placeManager;
    /**
     * Weak references to the ASCFragment instances attached to this activity, filled by
     * onAttachFragment and not trimmed in this class; references whose fragment has been collected
     * are skipped when the list is read, and a fragment attached more than once has one entry per
     * attach.
     */
    List<WeakReference<Fragment>> fragList = new ArrayList<>();

    /**
     * Shared by all instances and returned by getScreenInches; it stays 0 unless something assigns
     * it.
     */
    protected static float SCREEN_INCHES = 0;

    /**
     * Alert dialogs that onPause dismisses; each dialog added here registers a dismiss listener
     * that takes it back out.
     */
    List<AlertDialog> dialogs = new LinkedList<>();

    public boolean startEndMyDay = false;

    /**
     * Doubles as the "showing" flag read by isNetworkConnectionAlertShowing; only the dialog's OK
     * button sets it back to null, so while it is non-null no second network dialog is built.
     */
    public AlertDialog networkConnectionDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default result is OK, so a caller that started this screen for a result gets
        // RESULT_OK unless a subclass sets another one later.
        setResult(RESULT_OK);

        // Registered with the app object as the current activity before any receiver is in place.
        AscoraApp.setCurrentActivity(this);

        // All four receivers listen only to in-process broadcasts and stay registered until
        // onDestroy, so broadcasts also arrive while the screen is paused or stopped; several
        // handlers check isFinishing or the app's foreground flag before acting.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                syncReceiver, new IntentFilter(SYNC_INTENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                syncAttachmentReceiver, new IntentFilter(SYNC_ATTACH_INTENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                connectionReceiver, new IntentFilter(CONNECTION_INTENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                geofenceReceiver, new IntentFilter(GEOFENCE_ACTION));

        // Without fine location, fine and background location are requested together, unless a
        // subclass overrides requestLocationPermission to return false; with fine location already
        // granted only the background permission is followed up. A grant reported in
        // onRequestPermissionsResult starts location updates.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (requestLocationPermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        ApiAddress.REQUEST_CODE_ASK_PERMISSION_LOCATION);
            }
        } else {
            requestAccessBackgroundLocationPermission();
        }
        // The listener is removed again in onDestroy; onCreate runs once per activity instance, so
        // one registration exists at a time.
        createOnBackStackListener();
        // A freshly created activity has not saved its state yet.
        stateUnsaved();
    }

    // region Saved State Tracking
    private boolean stateSaved = false;
    /**
     * stateSaved is set in onSaveInstanceState and cleared on create, resume and restore; reads
     * and writes go through stateLock so isStateSaved sees the latest value from any thread.
     */
    private final Object stateLock = new Object();

    private void stateUnsaved() {
        synchronized (stateLock) {
            stateSaved = false;
        }
    }
    // endregion

    private void createOnBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    private void removeOnBackStackListener() {
        getSupportFragmentManager().removeOnBackStackChangedListener(listener);
    }

    /**
     * Refreshes the title from the top-most visible ASCFragment: it walks the fragment manager's
     * current fragments from the last added to the first and stops at the first that is both an
     * ASCFragment and visible. For example, with fragments [list, detail (hidden), dialog (not an
     * ASCFragment)] the walk skips the dialog and the hidden detail and calls updateTitle on the
     * list. The count it checks is the number of added fragments, not the back-stack depth.
     */
    private FragmentManager.OnBackStackChangedListener listener = () -> {
        int backStackEntryCount = getSupportFragmentManager().getFragments().size();
        if (backStackEntryCount > 0) {
            for (int i = getSupportFragmentManager().getFragments().size() - 1; i != -1; i--) {
                if (getSupportFragmentManager().getFragments().get(i) instanceof ASCFragment) {
                    ASCFragment fragment = (ASCFragment) getSupportFragmentManager().getFragments().get(i);
                    if (fragment.isVisible()) {
                        fragment.updateTitle();
                        break;
                    }
                }
            }
        }
    };

    //called when memory is low to free up some resources
    @Override
    public void onTrimMemory(int level) {
        // Only the three RUNNING levels, sent while the process is still in the foreground under
        // memory pressure, free the attachment cache and trim cached custom-field values;
        // background levels such as TRIM_MEMORY_UI_HIDDEN are left alone.
        if (level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            AscoraApp.getAttachmentApi().clearApiCache();
            AscoraApp.getCustomFieldApi().updateCachedCustomFieldValuesOnLowMemory();
        }
    }

    public boolean isTablet() {
        // In developer mode a stored tablet mode overrides the resource: -1 means no override, 0
        // forces tablet and any other value forces phone. Outside developer mode, or with -1, the
        // is_tablet boolean resource decides, following the device's resource qualifiers.
        if (AscoraApp.getSettingApi().isInDeveloperMode()) {
            int developerTabletMode = AscoraApp.getSettingApi().getDeveloperTabletMode();
            if (developerTabletMode != -1) return developerTabletMode == 0;
        }
        return getResources().getBoolean(R.bool.is_tablet);
    }

    public boolean isLarge() {
        return getResources().getBoolean(R.bool.is_large);
    }

    /**
     * Follows isTablet including the developer override, so a forced tablet mode also turns this
     * false.
     */
    public boolean isPhone() {
        return !isTablet();
    }

    public float getScreenInches() {
        return SCREEN_INCHES;
    }

    /**
     * Empty here; subclasses that can report a failed email override it.
     */
    public void showCouldNotEmail(EntityType entityType) {

    }

    /**
     * Subclasses return false to stop onCreate from asking for location permissions.
     */
    protected boolean requestLocationPermission() {
        return true;
    }

    /**
     * Non-null while a required-forms dialog is pending, which stops showRequiredForms from
     * building a second one; the neutral button and the form completion callback clear it. Being
     * weak, it does not by itself keep the dialog alive.
     */
    private WeakReference<AlertDialog> dialogWeakReference;


    /**
     * Asks the user to fill in required forms before a geofence check-in goes through. The message
     * lists each form name on its own line, and the dialog offers two ways out: cancel, which
     * drops the pending check-in time, or go ahead, which opens the forms and checks in once they
     * are complete. It is built on the UI thread and skipped entirely while dialogWeakReference is
     * set.
     */
    private void showRequiredForms(List<CustomForm> forms, RequiredFormType requiredFormType, Job job, Float distance) {
        if(dialogWeakReference == null) {
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    StringBuilder sb = new StringBuilder();
                    // The entity word comes from the translation API and the action word from the
                    // form type's label, so both follow the user's terminology.
                    sb.append(String.format("This %s requires the following forms to be filled out prior to %s",
                            AscoraApp.getTranslationApi().getJobSingle(), requiredFormType.getLabel()));
                    sb.append("\n\n");
                    for (CustomForm form : forms) {
                        sb.append(form.getName()).append("\n");
                    }
                    sb.append("\n\n").append("Do you want to fill them out now?");
                    AlertDialog dialog = new AlertDialog.Builder(ASCActivity.this)
                            .setTitle(getString(R.string.forms_required))
                            .setCancelable(false)
                            .setMessage(sb.toString())
                            .setNeutralButton(getString(R.string.no_cancel_my_type) + " " + requiredFormType.getLabel(),
                                    (dialog1, which) -> {
                                        // Clearing the saved check-in time is what cancels the
                                        // check-in: moveToDetailsForAutoCheckInNotification treats
                                        // a non-null time as a check-in still in progress.
                                        AscoraApp.getSettingApi().saveCurrentCheckInTime(null);
                                        dialogWeakReference = null;
                                    })
                            .setPositiveButton(getString(R.string.yes_lets_go), (dialog12, which) -> {
                                if (job != null) {
                                    // Collects the ids of exactly the forms listed in the message,
                                    // in the same order, for showCustomForm.
                                    List<String> ids = new LinkedList<>();
                                    for (CustomForm form : forms) {
                                        ids.add(form.getCustomFormID());
                                    }
                                    // The time saved when the geofence fired is read before being
                                    // cleared, so the later check-in is stamped with that moment
                                    // rather than with the time the forms were finished.
                                    Date checkInTime = AscoraApp.getSettingApi().getCurrentCheckInTime();
                                    AscoraApp.getSettingApi().saveCurrentCheckInTime(null);

                                    // The listener runs once the forms are completed; it then
                                    // checks in with the saved time and distance and repairs the
                                    // job before showing its details. In this class showCustomForm
                                    // is empty and never calls the listener, so the check-in
                                    // depends on a subclass override.
                                    showCustomForm(false, ids, job, () -> {
                                        dialogWeakReference = null;
                                        checkInToJob(job.getJobID(), AscoraApp.getOrLoadUserId(), true, checkInTime, true, distance);
                                        repairEntityIfApplicable(job.getJobID(), EntityOwnerType.Job, () -> showJobDetails(job.getJobID(), false));
                                    }, "Check In", null, true);
                                }
                            }).create();

                    if (!isFinishing()) {
                        tryAndShow(dialog);
                    }
                    // Stored even when the activity was finishing and nothing was shown, so later
                    // calls on this instance still see a pending dialog.
                    dialogWeakReference = new WeakReference<>(dialog);
                }
            });
        }
    }

    /**
     * Resumes an automatic check-in once the activity is in front. When the setting API holds a
     * check-in time, a geofence check-in is waiting on required forms: the job id and distance are
     * taken from this activity's intent, the forms dialog is shown if any first-check-in forms are
     * still incomplete, and otherwise the job opens and the saved time is cleared. Without a saved
     * time, a job or quote id left in the intent simply opens that entity's details.
     */
    public void moveToDetailsForAutoCheckInNotification() {
        if (AscoraApp.getSettingApi().getCurrentCheckInTime() != null) {// is currently trying to check in
            if (getIntent() != null) {
                // The job id travels in an intent extra keyed by String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID).
                // geofenceError and showIncompleteFormsGeofenceMessage write the same key.
                String jobID = getIntent().getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID));
                // Null when the broadcast carried no distance; passed on unchanged to the forms
                // dialog.
                Float distance = (Float) getIntent().getSerializableExtra(GEOFENCE_DISTANCE);
                // clear the intent extras so we don't keep trying to do the same thing
                getIntent().putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), (String) null);
                getIntent().putExtra(GEOFENCE_DISTANCE, (Serializable) null);

                // An id that no longer names a job leaves the saved check-in time in place and
                // shows nothing.
                Job job = AscoraApp.getJobApi().getJob(jobID);
                if (job != null) {
                    // Same pair of calls as geofenceCheckIn: incomplete forms are cleared, then
                    // queried for the day, week and job first-check-in kinds, so the dialog lists
                    // whatever is outstanding now.
                    job.clearIncompleteForms();
                    List<CustomForm> forms = job.getIncompleteRequiredForms(RequiredFormType.FirstCheckInForDay,
                            RequiredFormType.FirstCheckInForWeek, RequiredFormType.FirstCheckInForJob);
                    if (forms.size() > 0) {
                        // The dialog always uses the FirstCheckInForDay label, whichever of the
                        // three kinds the outstanding forms belong to.
                        showRequiredForms(forms, RequiredFormType.FirstCheckInForDay, job, distance);
                    } else {
                        // No forms left to fill: the job opens through the repair hook and the
                        // saved time is cleared, so the forms branch does not run again for this
                        // check-in.
                        repairEntityIfApplicable(job.getJobID(), EntityOwnerType.Job, () -> showJobDetails(job.getJobID(), false));
                        AscoraApp.getSettingApi().saveCurrentCheckInTime(null);
                    }
                }
            }
        } else {
            // otherwise check if there is something waiting around to show when the Activity opens up
            if (getIntent() != null && !AscUtils.isBlank(getIntent().getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID))) && !AscUtils.RESTART_AUTO_CHECK_IN_OUT) {
                String jobID = getIntent().getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID));
                // clear the intent extras so we don't keep trying to do the same thing
                getIntent().putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), (String) null);
                getIntent().putExtra(GEOFENCE_DISTANCE, (Serializable) null);

                // The same id is looked up as a job and as a quotation; whichever exists is
                // opened, and both would open if both lookups succeed.
                Job job = AscoraApp.getJobApi().getJob(jobID);
                Quotation quotation = AscoraApp.getQuotationApi().getQuotation(jobID);

                if (job != null) {
                    repairEntityIfApplicable(job.getJobID(), EntityOwnerType.Job, () -> {
                        showJobDetails(job.getJobID(), false);
                    });
                }
                if (quotation != null) {
                    repairEntityIfApplicable(quotation.getQuotationID(), EntityOwnerType.Quotation, () -> {
                        showQuotationDetails(quotation.getQuotationID(), false, null);
                    });
                }
            }
        }
    }

    /**
     * Empty in this class, so onSuccess is never run here; callers that pass a showJobDetails or
     * showQuotationDetails action rely on a subclass that performs the repair and then runs it.
     */
    public void repairEntityIfApplicable(String entityId, EntityOwnerType ownerType, Action onSuccess) {

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only ASCFragment instances are tracked, so every top-level entry read back from fragList
        // is an ASCFragment; nested fragments are reached through child managers in
        // getActiveFragments and getFragments.
        if (fragment instanceof ASCFragment) {
            fragList.add(new WeakReference<>(fragment));
        }
    }

    /**
     * Returns visible tracked fragments, each followed by its visible ASCFragment children, and
     * for a tablet's detail screen the tabs of its panes too.
     */
    public List<Fragment> getActiveFragments() {
        List<Fragment> list = new ArrayList<>();
        for (WeakReference<Fragment> ref : fragList) {
            Fragment f = ref.get();
            // Fragments that are hidden, detached or not yet added fail isVisible and are left out
            // together with all their children.
            if (f != null && f.isVisible()) {
                list.add(f);
                List<Fragment> childFragments = f.getChildFragmentManager().getFragments();
                for (Fragment child : childFragments) {
                    if (child != null && child.isVisible() && child instanceof ASCFragment) {
                        list.add(child);
                        // For example, a visible JobDetailHorizontalFragment yields itself, each
                        // visible ASCFragment pane inside it, and each visible ASCFragment tab
                        // inside those panes; any other fragment contributes only its direct
                        // children.
                        if (holdsPanes(f)) {
                            for (Fragment tab : child.getChildFragmentManager().getFragments()) {
                                if (tab != null && tab.isVisible() && tab instanceof ASCFragment) list.add(tab);
                            }
                        }
                    }
                }
            }
        }
        // Every element is a non-null ASCFragment, so the fan-out methods below can cast each one
        // without a type check.
        return list;
    }

    /**
     * A tablet's job, quote and invoice screens hold their panes as children, so the tabs inside
     * a pane are listed a level further down.
     */
    private static boolean holdsPanes(Fragment f) {
        return f instanceof JobDetailHorizontalFragment
                || f instanceof QuotationDetailHorizontalFragment
                || f instanceof InvoiceDetailHorizontalFragment;
    }

    /**
     * Same walk as getActiveFragments without the visibility checks, so hidden fragments and those
     * on the back stack are included and hear about supply, filter and PDF changes too.
     */
    public List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>();
        for (WeakReference<Fragment> ref : fragList) {
            Fragment f = ref.get();
            if (f != null) {
                list.add(f);
                // getChildFragmentManager throws IllegalStateException for a fragment that is not
                // attached; the fragment itself has already been added by then, only its children
                // are skipped.
                try {
                    List<Fragment> childFragments = f.getChildFragmentManager().getFragments();
                    for (Fragment child : childFragments) {
                        if (child instanceof ASCFragment) {
                            list.add(child);
                            if (holdsPanes(f)) {
                                for (Fragment tab : child.getChildFragmentManager().getFragments()) {
                                    if (tab instanceof ASCFragment) list.add(tab);
                                }
                            }
                        }
                    }
                } catch (IllegalStateException ignore) {
                }
            }
        }
        return list;
    }

    /**
     * Snapshot of the support back stack in order, index 0 being the oldest entry; later pops do
     * not change the returned list.
     */
    public List<FragmentManager.BackStackEntry> getBackStack() {
        List<FragmentManager.BackStackEntry> list = new ArrayList<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        int numEntries = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < numEntries; ++i) {
            list.add(fragmentManager.getBackStackEntryAt(i));
        }
        return list;
    }


    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the SYNC_STATE extra to the matching handler; values without a case
            // are dropped.
            int action = intent.getIntExtra(ASCActivity.SYNC_STATE, 0);
            switch (action) {
                case ASCActivity.STARTED:
                    onSyncStarted(context, intent);
                    break;

                case ASCActivity.FINISHED:
                    onSyncFinished(context, intent);
                    break;

                case ASCActivity.ERROR:
                    onSyncError(context, intent);
                    break;

                case ASCActivity.UPDATE:
                    onSyncUpdate(context, intent);
                    break;

                // CUSTOMERS
                case ASCActivity.CUSTOMER_STARTED:
                    onCustomerSyncStarted(context, intent);
                    break;

                case ASCActivity.CUSTOMER_FINISHED:
                    onCustomerSyncFinished(context, intent);
                    break;
            }
        }
    };

    private BroadcastReceiver syncAttachmentReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Routes the same state values to the attachment handlers instead of the data-sync
            // ones.
            int action = intent.getIntExtra(ASCActivity.SYNC_STATE, 0);
            switch (action) {
                case ASCActivity.STARTED:
                    onSyncAttachStarted(context, intent);
                    break;

                case ASCActivity.FINISHED:
                    onSyncAttachFinished(context, intent);
                    break;

                case ASCActivity.ERROR:
                    onSyncAttachError(context, intent);
                    break;

                case ASCActivity.UPDATE:
                    onSyncAttachUpdate(context, intent);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles two kinds of connection broadcast. A change (CONNECTION_STATE_UPDATED absent or
     * false) stores the new online value and calls onConnectionChanged only when it differs from
     * the cached one; every broadcast then reaches onConnectionUpdated with the SYNC_ERROR
     * throwable, or null without one. For example, a first offline broadcast moves null to false,
     * so onConnectionChanged(false) runs and then onConnectionUpdated(null).
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Boolean oldValue = isOnline;
            if (!intent.getBooleanExtra(CONNECTION_STATE_UPDATED, false)) {
                isOnline = intent.getBooleanExtra(CONNECTION_STATE_CHANGED, true);
                // Compares Boolean references; the assignment above boxes through Boolean.valueOf,
                // which returns the shared TRUE and FALSE instances, so this acts like a value
                // comparison, and null differs from both.
                if (oldValue != isOnline) {
                    onConnectionChanged(isOnline);
                }
            }
            if (intent.hasExtra(SYNC_ERROR)) {
                onConnectionUpdated((Throwable) intent.getSerializableExtra(SYNC_ERROR));
            } else {
                onConnectionUpdated(null);
            }
        }
    };

    private BroadcastReceiver geofenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the action, the entity id (a job or quotation id) and the optional distance,
            // then routes to check-in, check-out or the location-settings prompt.
            GeofenceAction geofenceAction = (GeofenceAction) intent.getSerializableExtra(GEOFENCE_ACTION);
            String id = intent.getStringExtra(ASCActivity.GEOFENCE_ENTITY);
            Float distance = (Float) intent.getSerializableExtra(GEOFENCE_DISTANCE);

            switch (geofenceAction) {

                case CHECKIN:
                    geofenceCheckIn(id, distance);
                    break;

                case CHECKOUT:
                    geofenceCheckOut(id, distance);
                    break;

                case ERROR:
                    geofenceError(id);
                    break;
            }
        }
    };

    /**
     * Showing a dialog can throw, for instance a BadTokenException when the activity's window is
     * gone; the exception is logged and the dialog stays unshown.
     */
    private void tryAndShow(AlertDialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }

    }

    /**
     * Shown when location services are off. Besides the dialog, it leaves the entity id in this
     * activity's intent and sets RESTART_AUTO_CHECK_IN_OUT, which keeps
     * moveToDetailsForAutoCheckInNotification from opening that id while the flag stays true.
     */
    private void geofenceError(String id) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.gps_network_not_enabled)
                .setPositiveButton(R.string.open_location_settings, (dialog1, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), "true");
                    // resolveActivity returns null when no app handles the settings action, and
                    // the button then does nothing instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(ASCActivity.this.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        if (!isFinishing()) {
            tryAndShow(dialog);
        }
        if (getIntent() != null) {
            getIntent().putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), id);
            AscUtils.RESTART_AUTO_CHECK_IN_OUT = true;
        }
    }

    /**
     * The id is tried as a job first, then as a quotation; either way the user is checked out only
     * when currently checked in to that entity, and the notification names it by its translated
     * word and number. The check-out runs on the UI thread with sync and snackbar allowed and the
     * geofence distance attached.
     */
    private void geofenceCheckOut(String id, Float distance) {

        Job job = AscoraApp.getJobApi().getJob(id);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(id);

        if (job != null) {

            boolean isCheckedInToJob = AscoraApp.getCheckInApi().isCheckedInToJob(job.getJobID());

            if (isCheckedInToJob) {

                runOnUiThread(() -> {
                    checkOut(AscoraApp.getOrLoadUserId(), true, true, distance);

                    AscoraApp.getAutoCheckInOutApi().geofenceMessage("You've been checked out from " + AscoraApp.getTranslationApi().getJobSingle() + " "
                            + job.getJobNumber());
                });
            }
        } else if (quotation != null) {

            boolean isCheckedInToQuote = AscoraApp.getCheckInApi().isCheckedInToQuotation(quotation.getQuotationID());

            if (isCheckedInToQuote) {

                runOnUiThread(() -> {
                    checkOut(AscoraApp.getOrLoadUserId(), true, true, distance);

                    AscoraApp.getAutoCheckInOutApi().geofenceMessage("You've been checked out from " + AscoraApp.getTranslationApi().getQuoteSingle() + " "
                            + quotation.getQuotationNumber());
                });
            }
        }
    }

    /**
     * Mirrors geofenceCheckOut for arrivals. A job the user is not checked in to either checks in
     * at once or, when first-check-in forms remain incomplete, records the current time as a
     * pending check-in and hands over to showIncompleteFormsGeofenceMessage; quotations have no
     * form step. The checkOut call at the end runs after every branch, so active fragments are
     * always told onCheckOut and a sync is requested.
     */
    private void geofenceCheckIn(String id, Float distance) {

        Job job = AscoraApp.getJobApi().getJob(id);
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(id);

        if (job != null) {

            boolean isCheckedInToJob = AscoraApp.getCheckInApi().isCheckedInToJob(job.getJobID());

            if (!isCheckedInToJob) {

                // hasRequiredForms only gates the lookup; a job whose required forms are all
                // complete takes the same direct check-in as one with none.
                if (job.hasRequiredForms()) {
                    job.clearIncompleteForms();
                    List<CustomForm> forms = job.getIncompleteRequiredForms(RequiredFormType.FirstCheckInForDay,
                            RequiredFormType.FirstCheckInForWeek, RequiredFormType.FirstCheckInForJob);
                    if (forms.size() > 0) {
                        // This timestamp is the pending-check-in marker:
                        // moveToDetailsForAutoCheckInNotification takes its forms branch while it
                        // is set, and the forms dialog later checks in with this time.
                        AscoraApp.getSettingApi().saveCurrentCheckInTime(new Date());
                        showIncompleteFormsGeofenceMessage(job, distance);
                    } else {
                        checkInAndShowGeofenceMessage(job, distance);
                    }
                } else {
                    checkInAndShowGeofenceMessage(job, distance);
                }
            }
        } else if (quotation != null) {

            boolean isCheckedInToQuote = AscoraApp.getCheckInApi().isCheckedInToQuotation(quotation.getQuotationID());

            if (!isCheckedInToQuote) {

                runOnUiThread(() -> {
                    checkInToQuotation(quotation.getQuotationID(), AscoraApp.getOrLoadUserId(), distance);
                    AscoraApp.getAutoCheckInOutApi().geofenceMessage("You've been checked in to " + quotation.getQuotationNumber());
                });
            }
        }

        checkOut();
    }

    /**
     * Clears the way for the new check-in: starts the working day if the user has none yet, ends
     * any break, then stops whichever travel or check-in is active, without snackbars.
     */
    private void prepareForGeofenceCheckIn(String userId) {

        boolean hasCheckInForDay = AscoraApp.getCheckInApi().hasCheckInForDay(userId);
        if (!hasCheckInForDay) {
            AscoraApp.getCheckInApi().checkInForDay(userId);
        }

        User user = AscoraApp.getUserApi().getUser(userId);
        if (user != null && user.isOnBreak()) {
            AscoraApp.getBreakApi().stopBreak(userId);
        }

        stopAllTravelAndCheckIns(userId, false);
    }

    /**
     * Ends a break, then at most one of travel to work, a job check-in, a quotation check-in, or
     * travel within a job or quote, tested in that order. In this class the called stop and
     * check-out methods only notify active fragments and request a sync.
     */
    public void stopAllTravelAndCheckIns(String userId, boolean showSnackBarMessage) {

        User user = AscoraApp.getUserApi().getUser(userId);
        if (user != null && user.isOnBreak()) {
            AscoraApp.getBreakApi().stopBreak(userId);
        }

        if (AscoraApp.getTimeSheetApi().isTravelToWork(userId)) {

            stopTravelToWork(userId);
        } else if (AscoraApp.getCheckInApi().isJobCheckIn(userId)) {

            checkOut(userId, false, showSnackBarMessage, null);
        } else if (AscoraApp.getCheckInApi().isQuotationCheckIn(userId)) {

            checkOut(userId, false, showSnackBarMessage, null);
        } else if (AscoraApp.getCheckInApi().isTravelingWithinAnyJobOrQuote(userId)) {

            stopTravelWithinWork(userId, showSnackBarMessage);
        }
    }

    /**
     * Runs on the UI thread and needs a user id. After current work is stopped, the id saved in
     * shared preferences, written by checkOutFromJobOrQuote for the current user, goes into the
     * intent with the distance; it is that stored id, not this job's id. In the foreground
     * moveToDetailsForAutoCheckInNotification then finds the pending time saved by geofenceCheckIn
     * and shows the forms dialog; in the background only a notification names the job.
     */
    private void showIncompleteFormsGeofenceMessage(Job job, Float distance) {

        // everything here needs to be on the UI thread

        runOnUiThread(() -> {

            if (AscoraApp.getOrLoadUserId() != null) {

                // get the id string out of the sharedPreferences
                String idString = AscoraApp.getAutoCheckInOutApi().retrieveFromSharedPreferences();

                // rearrange everything that needs to be done for swapping to another check in/on travel etc.
                prepareForGeofenceCheckIn(AscoraApp.getOrLoadUserId());
                // Tells active fragments again that travel to work stopped, even when
                // prepareForGeofenceCheckIn already did so.
                stopTravelToWork();

                if (getIntent() != null) {
                    // update the intent with the new value
                    getIntent().putExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID), idString);
                    getIntent().putExtra(GEOFENCE_DISTANCE, distance);
                }

                // the activity state determines what happens here
                if (AscoraApp.inForeground()) {
                    moveToDetailsForAutoCheckInNotification();

                } else {
                    AscoraApp.getAutoCheckInOutApi().geofenceMessage("You have required forms to fill out on "
                            + job.getJobNumber());
                }
            }
        });
    }

    /**
     * Checks in with no override time and posts a notification naming the job number, all on the
     * UI thread.
     */
    private void checkInAndShowGeofenceMessage(Job job, Float distance) {

        // everything here needs to be on the UI thread

        runOnUiThread(() -> {

            checkInToJob(job.getJobID(), AscoraApp.getOrLoadUserId(), true, null, true, distance);

            AscoraApp.getAutoCheckInOutApi().geofenceMessage("You've been checked in to " + job.getJobNumber());
        });
    }

    /**
     * Reached for every connection broadcast. Offline shows the network dialog, which guards
     * itself against repeats, and each active fragment gets the error, null for plain updates.
     */
    public void onConnectionUpdated(Throwable error) {
        if (isFinishing()) return;

        if (!isOnline()) {
            showNetworkConnectionDialog();
        }

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onConnectionUpdated(error);
            }
        }
    }

    /**
     * Coming back online resets the app-wide flag so the network dialog may appear again on the
     * next loss of connection; going offline leaves the flag as it is.
     */
    public void onConnectionChanged(Boolean isOnline) {
        if (isFinishing()) return;

        if (isOnline) {
            AscoraApp.showNetworkConnectionAlert = false;
        }

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onConnectionChanged(isOnline);
            }
        }
    }

    /**
     * Asks the connection API directly rather than reading the cached isOnline field, so it can
     * differ from the last broadcast value.
     */
    public boolean isOnline() {
        return AscoraApp.getConnectionApi().isOnline();
    }

    /**
     * Customer sync reuses the general onSyncStarted fragment hook and the same notification as a
     * full sync, but always shows its snackbar with the translated customer word.
     */
    private void onCustomerSyncStarted(Context context, Intent intent) {
        if (isFinishing()) return;

        SnackHelper.Companion.say(getView(), getString(R.string.customer_sync_started, AscoraApp.getTranslationApi().getCustomerSingle()));
        showSyncNotification();

        List<Fragment> list = getActiveFragments();
        for (Fragment f : list) {
            if (f != null) {
                ((ASCFragment) f).onSyncStarted();
            }
        }
    }

    private void onCustomerSyncFinished(Context context, Intent intent) {
        if (isFinishing()) return;

        SnackHelper.Companion.say(getView(), getString(R.string.customer_sync_finished, AscoraApp.getTranslationApi().getCustomerSingle()));
        hideSyncNotification();

        List<Fragment> list = getActiveFragments();
        for (Fragment f : list) {
            if (f != null) {
                ((ASCFragment) f).onSyncFinished();
            }
        }
    }

    /**
     * The snackbar depends on ConnectionApi.showSyncMessage, but the notification and fragment
     * hooks run regardless.
     */
    protected void onSyncStarted(Context context, Intent intent) {
        if (isFinishing()) return;

        if (ConnectionApi.showSyncMessage) {
            SnackHelper.Companion.say(getView(), R.string.sync_started);
        }
        showSyncNotification();

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncStarted();
            }
        }
    }

    /**
     * When showSyncMessage is false the finished snackbar is skipped once and the flag is set back
     * to true, so the next sync shows its messages again. Filters and the week-view colour are
     * updated before fragments hear onSyncFinished, so the stored values are already current when
     * they do.
     */
    protected void onSyncFinished(Context context, Intent intent) {
        if (isFinishing()) return;

        if (ConnectionApi.showSyncMessage) {
            SnackHelper.Companion.say(getView(), R.string.sync_finished);
        } else {
            ConnectionApi.showSyncMessage = true;
        }
        hideSyncNotification();
        updateSettingFilterForPermissionChanges();
        updateWeekViewColor();

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncFinished();
            }
        }
    }

    /**
     * Hides the sync notification and offers the network dialog, then tells fragments only when
     * the app is in the foreground or lastTimeSync is null, and a cached user id exists. For
     * example, an error arriving in the background after an earlier recorded sync returns before
     * any fragment hears of it.
     */
    protected void onSyncError(Context context, Intent intent) {
        if (isFinishing()) return;

        hideSyncNotification();

        String error = intent.getStringExtra(SYNC_ERROR_MESSAGE);

        if (isFinishing()) return;
        //is showing the connection error dialog
        showNetworkConnectionDialog();
        if (!AscoraApp.inForeground() && AscoraApp.getConnectionApi().lastTimeSync() != null) return;

        if (AscoraApp.getCachedUserId() == null) return;

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncError();
            }
        }
    }

    /**
     * Has no isFinishing check; an exception from any fragment ends the loop and is swallowed, so
     * fragments later in the list miss that update.
     */
    protected void onSyncUpdate(Context context, Intent intent) {
        try {
            List<Fragment> fragments = getActiveFragments();
            for (Fragment f : fragments) {
                if (f != null) {
                    ((ASCFragment) f).onSyncUpdate(intent);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Always shows the snackbar and the upload notification, which has its own id so it can sit
     * beside the data-sync notification.
     */
    protected void onSyncAttachStarted(Context context, Intent intent) {
        if (isFinishing()) return;

        SnackHelper.Companion.say(getView(), R.string.sync_attachments_started);
        showAttachmentSyncNotification();

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncAttachStarted();
            }
        }
    }

    /**
     * Passes the SYNC_RESULT string array, null when the broadcast carried none, to every active
     * fragment.
     */
    protected void onSyncAttachFinished(Context context, Intent intent) {
        if (isFinishing()) return;

        SnackHelper.Companion.say(getView(), R.string.sync_attach_finished);
        hideSyncAttachNotification();

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncAttachFinished((String[]) intent.getSerializableExtra(SYNC_RESULT));
            }
        }
    }

    /**
     * Returns early in the background, before either the dialog or the fragment hooks. In the
     * foreground an offline device gets a non-cancelable sync-error dialog, tracked in dialogs so
     * onPause can dismiss it, and the fragments are told whether online or not.
     */
    protected void onSyncAttachError(Context context, Intent intent) {
        if (isFinishing()) return;
        hideSyncAttachNotification();

        String error = intent.getStringExtra(SYNC_ERROR_MESSAGE);
        String content = getString(R.string.check_internet_connection);

        if (isFinishing()) return;
        if (!AscoraApp.inForeground()) return;

        if (!AscoraApp.getConnectionApi().isOnline()) {
            runOnUiThread(() -> {
                AlertDialog dialog = new AlertDialog.Builder(ASCActivity.this)
                        .setTitle(getString(R.string.sync_error))
                        .setCancelable(false)
                        .setMessage(content)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                        }).create();
                dialog.setOnDismissListener(dialog1 -> dialogs.remove(dialog));
                dialogs.add(dialog);
                if (!isFinishing()) tryAndShow(dialog);
            });
        }

        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncAttachError();
            }
        }
    }

    /**
     * Forwards the progress message and the entity id it concerns; either extra may be null.
     */
    protected void onSyncAttachUpdate(Context context, Intent intent) {
        if (isFinishing()) return;
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSyncAttachUpdated(intent.getStringExtra(SYNC_UPDATE_MESSAGE),
                        intent.getStringExtra(SYNC_ENTITY_ID));
            }
        }
    }

    /**
     * Only the first CustomersFragment found among all tracked fragments, visible or not, receives
     * the new id; the loader is hidden whether or not one was found.
     */
    public void hideCustomer(String newCustomerId) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            if (f instanceof CustomersFragment) {
                CustomersFragment customersFragment = (CustomersFragment) f;
                customersFragment.onCustomerUpdated(newCustomerId);
                hideLoader();
                return;
            }
        }
        hideLoader();
    }

    /**
     * Same pattern as hideCustomer for the first SuppliersFragment found.
     */
    public void hideSupplier(String newSupplierId) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            if (f instanceof SuppliersFragment) {
                SuppliersFragment suppliersFragment = (SuppliersFragment) f;
                suppliersFragment.onSupplierUpdated(newSupplierId);
                hideLoader();
                return;
            }
        }
        hideLoader();
    }

    /**
     * Fixed id, so showSyncNotification replaces a notification already shown and
     * hideSyncNotification cancels that same one; the attachment notification uses a different id
     * so both can coexist.
     */
    private int notifySyncID = 12345;

    /**
     * Posted on the channel from AscUtils.getNotificationChannelId; on Android 8 and later it
     * appears only if that channel exists. Nothing is posted when the system service is null.
     */
    private void showSyncNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ASCActivity.this,
                AscUtils.getNotificationChannelId())
                .setSmallIcon(R.drawable.ic_cached_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.synchronise_data));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifySyncID, builder.build());
        }
    }

    private void hideSyncNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifySyncID);
        }
    }

    private int notifyAttachSyncID = 123456;

    private void showAttachmentSyncNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ASCActivity.this,
                AscUtils.getNotificationChannelId())
                .setSmallIcon(R.drawable.ic_file_upload_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.uploading_attachments));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notifyAttachSyncID, builder.build());
        }
    }

    private void hideSyncAttachNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifyAttachSyncID);
        }
    }

    /**
     * Toggles the current user's day check-in through the check-in API and returns the resulting
     * record, or null without a current user. A day that has just ended, in a MainActivity, also
     * stops travel, checks out of any job or quote and clears the saved break. For example, a
     * record with a check-out set and under 24 hours old shows the finish-day message and runs
     * that cleanup; a record older than 24 hours, or a finishing activity, gets neither.
     */
    public CheckIn checkInOrOut(boolean allowSnackBar) {

        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user == null) {
            return null;
        }
        String userID = user.getUserID();

        CheckIn checkIn = AscoraApp.getCheckInApi().checkInOrOutCurrentUserForDay();
        boolean dayCheckInChanged = false;
        if (checkIn != null && !isFinishing() && !AscoraApp.getCheckInApi().isCheckInLongerThan24hrs(checkIn)) {
            if (checkIn.getCheckedOut() != null) {
                SnackHelper.Companion.say(getView(), Messages.Companion.finishDayMessage(ASCActivity.this));
                dayCheckInChanged = true;
            } else {
                SnackHelper.Companion.say(getView(), Messages.Companion.startDayMessage(ASCActivity.this));
            }
        }
        if (dayCheckInChanged && this instanceof MainActivity) {
            stopAllTravelToWork(userID);
            stopAllTravelWithinWork(userID);
            // allowSnackBar fills the updateGeofence parameter here, so it decides whether the
            // geofence is refreshed after the check-out; snackbars there follow the current-user
            // test instead.
            checkOutFromJobOrQuote(userID, true, allowSnackBar, null);
            AscoraApp.getSettingApi().saveBreakToSharedPreferences(user.getUserID(), null);
        }
        return checkIn;
    }

    /**
     * Stops travel within a job, or failing that within a quotation, for the given user. The
     * snackbar appears only when that user is the current one, compared ignoring case. The
     * geofence is removed on every path, and the return value says whether any travel was stopped.
     */
    protected boolean stopAllTravelWithinWork(String travelUserId) {
        JobCheckIn jobCheckIn = AscoraApp.getJobCheckInApi().stopWithinJobTravel(travelUserId);
        if (jobCheckIn != null) {
            if (travelUserId.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0) {
                SnackHelper.Companion.say(getView(),
                        getString(R.string.you_stopped_travel_within_job,
                                AscoraApp.getJobApi().getJobNumber(jobCheckIn.getJobID())));
            }
            stopTravelWithinWork();
        } else {
            QuotationCheckIn quotationCheckIn = AscoraApp.getQuotationCheckInApi().stopWithinQuotationTravel(travelUserId);
            if (quotationCheckIn == null) {
                AscoraApp.getGeofencingApi().removeGeofence();
                return false;
            }
            if (travelUserId.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0) {
                SnackHelper.Companion.say(getView(),
                        getString(R.string.you_stopped_travel_within_job,
                                AscoraApp.getQuotationApi().getQuotationNumber(quotationCheckIn.getQuotationID())));
            }
            stopTravelWithinWork();
        }
        AscoraApp.getGeofencingApi().removeGeofence();
        return true;
    }

    /**
     * Stops travel to work in both the check-in and the time-sheet APIs and returns the time-sheet
     * entry, null when there was none. Quotation and job entries differ only in the event type and
     * the number shown. The location event is sent only for the current user, when the check-in
     * API also stopped something and the device is online; the geofence removal and fragment
     * update need only a non-blank current user id.
     */
    protected TimeSheetEntry stopAllTravelToWork(String travelUserId) {
        CheckIn checkIn = AscoraApp.getCheckInApi().stopTravelToWork(travelUserId);
        TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().stopTravelToWork(travelUserId);

        if (timeSheetEntry != null) {
            if (!AscUtils.isBlank(AscoraApp.getOrLoadUserId())) {

                // Any entity type other than QUOTATION is handled as a job.
                if (timeSheetEntry.getEntityType().equals(EntityType.QUOTATION.toString())) {
                    if (travelUserId.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0) {
                        if (checkIn != null
                                && AscoraApp.getConnectionApi().isOnline()) {
                            AscoraApp.getLocationApi().updateEndTravelToWorkEvent(
                                    travelUserId,
                                    timeSheetEntry.getEntityID(),
                                    EventType.STOP_TRAVEL_TO_QUOTE);
                        }

                        SnackHelper.Companion.say(getView(),
                                getString(R.string.you_stopped_travel_to_job,
                                        AscoraApp.getQuotationApi().getQuotationNumber(timeSheetEntry.getEntityID())));

                    }
                } else {
                    if (travelUserId.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0) {
                        if (checkIn != null
                                && AscoraApp.getConnectionApi().isOnline()) {
                            AscoraApp.getLocationApi().updateEndTravelToWorkEvent(
                                    travelUserId,
                                    timeSheetEntry.getEntityID(),
                                    EventType.STOP_TRAVEL_TO_JOB);
                        }

                        SnackHelper.Companion.say(getView(),
                                getString(R.string.you_stopped_travel_to_job,
                                        AscoraApp.getJobApi().getJobNumber(timeSheetEntry.getEntityID())));

                    }
                }

                AscoraApp.getGeofencingApi().removeGeofence();
                stopTravelToWork();

            }
        }
        return timeSheetEntry;
    }

    /**
     * Checks the user out of a job, or failing that a quotation. A null user only notifies
     * fragments and returns false; finding neither check-in removes the geofence and returns
     * false. For the current user the entity id is saved to shared preferences, where
     * showIncompleteFormsGeofenceMessage later reads it, the geofence may be refreshed and a
     * snackbar names the entity.
     */
    protected boolean checkOutFromJobOrQuote(final String userID, final boolean allowSync,
                                             boolean updateGeofence, Float distance) {
        if (userID == null) {
            checkOut();
            return false;
        }

        // Case-insensitive id match; a null current id makes the user count as someone else, so
        // there is no preference write, geofence refresh or snackbar.
        boolean currentUser = AscoraApp.getOrLoadUserId() != null && userID.compareToIgnoreCase(AscoraApp.getOrLoadUserId()) == 0;
        JobCheckIn jobCheckIn = AscoraApp.getJobCheckInApi().checkOutFromJob(userID, null, distance);
        if (jobCheckIn != null) {

            if (currentUser) {
                AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(jobCheckIn.getJobID());
                // hasTrackingPermissions runs first and, when fine location is missing, starts a
                // permission request even if updateGeofence is false; the geofence is then not
                // refreshed.
                if (hasTrackingPermissions() && updateGeofence) {
                    AscoraApp.getGeofencingApi().updateGeofence(true);
                }

                SnackHelper.Companion.say(getView(), getString(R.string.you_checked_out, AscoraApp.getJobApi()
                        .getJobNumber(jobCheckIn.getJobID())));
            }
        } else {
            QuotationCheckIn quotationCheckIn = AscoraApp.getQuotationCheckInApi().checkOutFromQuotation(userID, null, distance);
            if (quotationCheckIn == null) {
                AscoraApp.getGeofencingApi().removeGeofence();
                return false;
            }

            if (currentUser) {
                AscoraApp.getAutoCheckInOutApi().saveToSharedPreferences(quotationCheckIn.getQuotationID());
                if (hasTrackingPermissions() && updateGeofence) {
                    AscoraApp.getGeofencingApi().updateGeofence(true);
                }

                SnackHelper.Companion.say(getView(), getString(R.string.you_checked_out, AscoraApp.getQuotationApi()
                        .getQuotationNumber(quotationCheckIn.getQuotationID())));
            }
        }

        // Both the job and quotation paths end here: the geofence is removed and active fragments
        // are told about the check-out.
        AscoraApp.getGeofencingApi().removeGeofence();
        checkOut();

        return true;
    }

    /**
     * Blanks the stored user and company ids with empty strings rather than nulls.
     */
    public void clearExistingData() {
        AscoraApp.setUserId("");
        AscoraApp.setCompanyId("");
    }

    /**
     * Background data and history syncs are stopped before the login screen starts and this
     * activity finishes.
     */
    public void logout() {
        AscoraApp.getConnectionApi().stopSync();
        AscoraApp.getConnectionApi().stopHistorySync();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Empty hooks down to startApp; subclasses that offer these windows override them.
     */
    public void showQuotationFilterWindow() {

    }

    public void showSortWindow() {

    }

    public void showFilterWindow() {

    }

    public void showSearchFilter(SearchFilterType type) {

    }

    public void startApp() {

    }

    /**
     * The travel and check-in methods in this class ignore their id arguments: each active
     * fragment is notified and syncData is called once per notified fragment. With no active
     * fragments nothing is notified and no sync is requested.
     */
    public void startTravelToJob(String jobID, String userID, boolean allowSnackBar) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStartTravelToWork();
                syncData();
            }
        }
    }

    public void startTravelToQuotation(String quoteID, String userID) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStartTravelToWork();
                syncData();
            }
        }
    }

    /**
     * Returns null in this class, with the same fragment fan-out as the overload below.
     */
    public TimeSheetEntry stopTravelToWork(String userID) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStopTravelToWork();
                syncData();
            }
        }
        return null;
    }

    public TimeSheetEntry stopTravelToWork() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStopTravelToWork();
                syncData();
            }
        }
        return null;
    }


    public void startTravelWithinJob(String jobID, String userID, boolean sync, boolean allowSnackBar) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStartTravelWithinWork();
                syncData();
            }
        }
    }

    public void startTravelWithinQuotation(String quoteID, String userID, boolean allowSnackBar) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStartTravelWithinWork();
                syncData();
            }
        }
    }

    public void stopTravelWithinWork(String userID, boolean allowSnackBar) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStopTravelWithinWork();
                syncData();
            }
        }
    }

    /**
     * Unlike the userID overload, this one notifies fragments without requesting a sync.
     */
    public void stopTravelWithinWork() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onStopTravelWithinWork();
            }
        }
    }

    public void showChangeCustomerAddress(AddressDetails type, String customerID,
                                          boolean billingAddress,
                                          boolean deliveryAddress, AddressFragment.Listener listener) {
    }

    /**
     * In this class only the fragment notification and sync requests happen; the job id, user,
     * time override, flags and distance are for subclasses that override it.
     */
    public void checkInToJob(String jobID, String userID, boolean allowSnackBar, Date newDate, boolean nChanged, Float alternateDistance) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onCheckIn();
                syncData();
            }
        }
    }

    public void checkInToQuotation(String quoteID, String userID, Float alternateDistance) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onCheckIn();
                syncData();
            }

        }
    }

    /**
     * Both checkOut overloads behave alike here: each active fragment gets onCheckOut and a sync
     * request.
     */
    public void checkOut(String userID, boolean allowSync, boolean allowSnackBar, Float distance) {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onCheckOut();
                syncData();
            }
        }
    }

    public void checkOut() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onCheckOut();
                syncData();
            }
        }
    }

    public void showEquipments() {

    }

    public void showCustomers() {

    }

    public void showSuppliers() {

    }

    public void showTimesheet() {

    }

    public void showJobs() {

    }

    public void showJobDetails(String jobID, boolean sync) {

    }

    /**
     * Only visible fragments refresh prices, and no sync is requested.
     */
    public void pricingChanged() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onPricingChanged();
            }
        }
    }

    /**
     * A new job type swaps the entity's checklist, so every open detail tab reloads.
     */
    public void jobTypeUpdated() {
        updateAscDetailsFragments();
    }

    public void showSupplyWriteIn(String entityId, SupplyType supplyType, OnItemSelected onItemSelected) {

    }

    public void hideSupplyWriteIn() {

    }

    /**
     * Writes nothing in this class: every tracked fragment, visible or not, is told that entity
     * supplies changed, and an empty list is returned.
     */
    public ArrayList<IAscSupply> saveAddedSuppliesToDataBase(List<Supply> supplies, String suppliesID, EntityType entityType, boolean editingItem) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
        return new ArrayList<>();
    }

    public void saveAddedKitsToDataBase(List<Kit> kits, String kitID, EntityType entityType) {

    }

    /**
     * The archive methods share one body here: they ignore the list passed in and tell every
     * tracked fragment, hidden ones included, that entity supplies changed.
     */
    public void archiveJobSupplies(List<JobSupply> supplies) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void archiveQuotationSupplies(List<QuotationSupply> supplies) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void archiveKitSupplies(List<KitSupply> supplies) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void archiveQuotationKitSupplies(List<QuotationKitSupply> supplies) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void archiveJobKitSupplies(List<JobKitSupply> supplies) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void archiveInvoiceSuppliesAndKits(List<InvoiceSupply> supplies, List<InvoiceKit> invoiceKits) {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void writeInAdded() {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onEntitySuppliesUpdated();
        }
    }

    public void showPurchaseOrder(String orderID) {

    }

    /**
     * Filter updates reach hidden fragments as well, so lists on the back stack already reflect
     * the new filter when shown again.
     */
    public void filterJobsUpdated() {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onFilterJobsUpdated();
        }
    }

    public void filterQuotationsUpdated() {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onFilterQuotationsUpdated();
        }
    }

    public void filterPurchaseOrdersUpdated() {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onFilterPurchaseOrdersUpdated();
        }
    }

    /**
     * Visible fragments only, unlike the archive methods; it calls onSuppliesUpdated, whereas
     * updateEntitySupplies calls onEntitySuppliesUpdated.
     */
    public void updateSupplies() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSuppliesUpdated();
            }
        }
    }

    public void updateEntitySupplies() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onEntitySuppliesUpdated();
            }
        }
    }

    public void showQuotationDetails(String quoteID, boolean sync, String newQuoteNumber) {

    }

    public void createQuotation(String customerID, Date dueDate, String title, String address) {

    }

    public void createSectionForQuotation(String quoteID) {

    }

    public void createJob(String customerID, Date dueDate, String title) {

    }

    public void showKitDetails(String id, EntityType entityType, boolean addNew) {

    }

    public void showAddKits(String entityId, EntityType entityType) {

    }

    public void showAddSupplies(String entityId, EntityType entityType) {

    }

    public void showPayments(String ascToolID) {

    }

    public void hidePayments() {
    }

    public void updateTopMenu() {

    }

    public void createNewJobEquipment(String newItemName) {

    }

    public void createNewEquipment(String newItemName) {

    }

    public void showEquipmentDetails(String customerID, String equipmentID) {

    }

    public void showCustomerEquipment(Bundle bundle, AddEquipmentFragment.Listener listener) {

    }

    public void showInvoiceDetails(String invoiceID) {

    }

    public void showInvoiceListForJob(String jobID) {

    }

    public void showEmailSent(EntityType entityType) {
    }

    public void sendPdfIntent(BinaryData binaryData) {

        // Looks for the cached file under its save name, then its id, then its safe name; the last
        // candidate is used even when it does not exist. The viewer gets a content URI from the
        // FileProvider whose authority is the package name plus ".provider", a read grant, and
        // FLAG_ACTIVITY_NO_HISTORY so it is not kept in history. Sync on the next close is
        // switched off before launch, and request code 65530 lets onActivityResult finish the
        // viewer.
        File file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getBinaryDataSaveName());
        if (!file.exists()) {
            file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getBinaryDataID());
        }
        if (!file.exists()) {
            file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getSafeBinaryDataName());
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            AscoraApp.setDontSyncOnNextClose(true);
            startActivityForResult(intent, 65530);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find an application to open the selected Attachment", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Unable to open the selected Attachment", Toast.LENGTH_SHORT).show();
        }
    }

    public void sendPdfIntent(String pdfPath) {
        // Same launch as the BinaryData overload with a caller-supplied path; getUriForFile throws
        // IllegalArgumentException for a file outside the paths the provider is configured to
        // share.
        File file = new File(pdfPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            AscoraApp.setDontSyncOnNextClose(true);
            startActivityForResult(intent, 65530);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find an application to open the selected Attachment", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Unable to open the selected Attachment", Toast.LENGTH_SHORT).show();
        }
    }

    public void showEntityNotes(EntityType entityType, String id) {
    }

    public void hideJobNotes() {
    }

    public void showJobAttachments(String jobID) {

    }


    public void showQuotationAttachments(String quoteID, String quoteNumber) {

    }

    public void showEmailAttachments(String entityID, EntityType entityType) {

    }

    public void showLoader() {

    }

    public void hideLoader() {

    }

    public void popBackStack() {
    }

    public void showSignatureFragment(String entityID, int entityType) {

    }

    public void hideSignatureFragment() {
    }

    /**
     * Request code matched in onActivityResult to deliver a captured photo to the active
     * fragments.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1234;

    public void deletePhoto(String photoID) {

    }

    public void updatePhoto(String photoID) {

    }

    public void uploadAllPhotos() {

    }

    public void showSupplies() {

    }

    public void showSettings() {

    }

    public void showMap() {

    }

    public void showCustomerSelection(CustomerSelectionCallback customerSelectionCallback) {

    }

    public void showCustomerDetails(String customerId, CustomerSelectionCallback customerSelectionCallback) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first goes to placeManager when it exists. A successful
        // REQUEST_IMAGE_CAPTURE result is passed to each active fragment, and request codes 65530
        // and 65531 finish the activity this one started with that code, as finishActivity does.
        super.onActivityResult(requestCode, resultCode, data);
        if (placeManager != null) {
            placeManager.onSearchResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && REQUEST_IMAGE_CAPTURE == requestCode) {
            List<Fragment> fragments = getActiveFragments();
            for (Fragment f : fragments) {
                ((ASCFragment) f).onPhotoCaptured(data);
            }
        }
        if (requestCode == 65530) {
            finishActivity(65530);
        }
        if (requestCode == 65531) {
            finishActivity(65531);
        }
    }

    /**
     * popBackStack only queues a pop, so the entry count stays the same during the loop and one
     * pop is queued per entry; with three entries the loop runs three times and all three are
     * popped when the queue runs.
     */
    protected void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    public void showCompletedForm(CompletedForm completedForm) {

    }

    public void showCustomForm(boolean forceShow, List<String> customFormIds, Job job, OnCompleteListener listener,
                               String callingActivity, PreSyncCallback callback, boolean showMaterialsOnComplete) {

    }

    public void hideFilterFragment() {

    }

    /**
     * The decor view, used as the anchor for every snackbar shown here.
     */
    public View getView() {
        return getWindow().getDecorView();
    }

    /**
     * Only visible AscDetailFragment instances redraw; jobTypeUpdated calls this.
     */
    public void updateAscDetailsFragments() {
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f instanceof AscDetailFragment) {
                AscDetailFragment fragment = (AscDetailFragment) f;
                fragment.updateView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Covers the combined request from onCreate and requests from AppLocationService; only the
        // first result is checked, which in onCreate's request is fine location.
        if ((requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_LOCATION || requestCode == AppLocationService.PERMISSION_REQUEST_CODE) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // request for the location update to start
            AscoraApp.getLocationApi().startUpdatingLocationProcess();
        }
    }

    public void onPdfGenerated() {
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
            ((ASCFragment) f).onPdfGenerated();
        }
    }

    /**
     * Takes the extension from the URL and maps it through MimeTypeMap; a missing or unknown
     * extension gives null. For example, a URI ending in report.pdf gives "pdf" and then
     * "application/pdf".
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    protected void onResume() {
        // Paired with onPause: the foreground flag, connection checks and location updates are on
        // only while this activity is resumed, and a state saved before the pause no longer
        // counts.
        super.onResume();
        stateUnsaved();
        AscoraApp.setInForeground(true);
        AscoraApp.getConnectionApi().startCheckConnection();
        AscoraApp.getLocationApi().startUpdatingLocationProcess();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AscoraApp.setInForeground(false);
        AscoraApp.getConnectionApi().stopCheckConnection();
        AscoraApp.getLocationApi().stopUpdatingLocation();
        for (AlertDialog dialog : dialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * True from creation and between onStart and onStop; onResumeFragments sets it again.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Starts a data sync unless one is already running. While one runs, the still-syncing snackbar
     * appears on the first such call only; showImStillSync stays true until a call actually starts
     * a sync. For example: running, call shows the message; running, call is silent; idle, call
     * resets the flag and starts the sync.
     */
    public void syncData() {
        if (isSyncRunning()) {
            if (!showImStillSync) {
                showImStillSync = true;
                SnackHelper.Companion.say(getView(), R.string.im_still_sync);
            }
            return;
        }
        showImStillSync = false;
        AscoraApp.getConnectionApi().startSyncData();
    }

    Boolean showImStillSync = false;

    public boolean isSyncRunning() {
        return AscoraApp.getConnectionApi().isSyncRunning();
    }

    /**
     * Scans running services for AttachmentsService by class name. From Android 8
     * getRunningServices returns only the caller's own services, which still covers this app's
     * service. The two branches differ only in the null check on the service and the caught
     * IllegalArgumentException.
     */
    public boolean isSyncAttachmentRunning() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    try {
                        if (serviceInfo.service != null) {
                            if (AscUtils.equals(AttachmentsService.class.getName(), serviceInfo.service.getClassName())) {
                                return true;
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (AscUtils.equals(AttachmentsService.class.getName(), serviceInfo.service.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cleared in onDestroy, which disposes every subscription added to it.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    private boolean started = true;

    /**
     * Same file lookup as sendPdfIntent, but the MIME type comes from the URI's extension and may
     * be null, and it uses startActivity with no request code and no sync flag. Every failure,
     * including one from getUriForFile, ends in a toast.
     */
    public void sendOpenFileWithDefaultApp(BinaryData binaryData) {
        try {
            File file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getBinaryDataSaveName());
            if (!file.exists()) {
                file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getBinaryDataID());
            }
            if (!file.exists()) {
                file = new File(AscoraApp.getAttachmentApi().getCacheDirectory(), binaryData.getSafeBinaryDataName());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(uri, getMimeType(uri.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Unable to find an application to open the selected Attachment", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, "Unable to open the selected Attachment", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false at once when fine location is missing: it sets
     * PERMISSION_CHECK_AUTO_CHECK_IN_OUT, asks for fine and background location, and the answer
     * arrives later through onRequestPermissionsResult. The check uses the application context,
     * which holds the same permissions as this activity.
     */
    public boolean hasTrackingPermissions() {
        if (ContextCompat.checkSelfPermission(AscoraApp.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AscUtils.PERMISSION_CHECK_AUTO_CHECK_IN_OUT = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    ApiAddress.REQUEST_CODE_ASK_PERMISSION_FINE_LOCATION);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The back-stack listener and receivers are removed before super.onDestroy, undoing the
        // registrations made in onCreate.
        removeOnBackStackListener();
        LocalBroadcastManager.getInstance(ASCActivity.this).unregisterReceiver(syncReceiver);
        LocalBroadcastManager.getInstance(ASCActivity.this).unregisterReceiver(syncAttachmentReceiver);
        LocalBroadcastManager.getInstance(ASCActivity.this).unregisterReceiver(connectionReceiver);
        if (geofenceReceiver != null) {
            LocalBroadcastManager.getInstance(ASCActivity.this).unregisterReceiver(geofenceReceiver);
        }

        compositeDisposable.clear();
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set after super has stored the state; fragment transactions committed with commit()
        // after this point throw IllegalStateException, and isStateSaved lets callers check for
        // that window.
        super.onSaveInstanceState(outState);
        synchronized (stateLock) {
            stateSaved = true;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A restored activity is live again, so the saved flag is cleared.
        super.onRestoreInstanceState(savedInstanceState);
        stateUnsaved();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        stateUnsaved();
    }

    public boolean isStateSaved() {
        synchronized (stateLock) {
            return stateSaved;
        }
    }

    /**
     * True only when the activity was launched by a share action, single or multiple.
     */
    public boolean isShareSelection() {
        return getIntent() != null && getIntent().getAction() != null &&
                (getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE)
                        || getIntent().getAction().equals(Intent.ACTION_SEND));
    }

    /**
     * Keeps saved filters within what the user may now see: each missing view permission turns off
     * the matching filter, and without permission to see others' schedules the user filter is set
     * to the current user. For example, a user who lost job-history access has the past filter
     * switched off after the next finished sync.
     */
    private void updateSettingFilterForPermissionChanges() {
        User user = AscoraApp.getUserApi().getUser(AscoraApp.getCachedUserId());
        if (user != null) {
            if (!user.allowToViewJobHistory()) {
                AscoraApp.getSettingFilterApi().setFilterPast(false);
            }
            if (!user.allowToViewUnscheduledJobs()) {
                AscoraApp.getSettingFilterApi().setFilterUnscheduled(false);
            }
            if (!user.allowToViewMyUnscheduledJobs()) {
                AscoraApp.getSettingFilterApi().setFilterMyUnscheduled(false);
            }
            if (!user.allowToViewOtherSchedule()) {
                AscoraApp.getSettingFilterApi().setFilterUser(AscoraApp.getOrLoadUserId());
            }
        }
    }

    /**
     * Stores black when job-type colours are in use and white otherwise, under key
     * "week_view_color" in the "asc_text_color" preferences; Color.parseColor accepts these colour
     * names in any letter case.
     */
    public void updateWeekViewColor() {
        SharedPreferences preferences = getSharedPreferences("asc_text_color", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("week_view_color", Color.parseColor(AscoraApp.getDefaultValueApi().getUseJobTypeColours() ? "Black" : "White"));
        editor.apply();
    }

    public void onSortUpdated() {
        if (isFinishing()) return;
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null) {
                ((ASCFragment) f).onSortUpdated();
            }
        }
    }

    /**
     * Every active fragment is asked, with no early exit, so each one's allowBackPress runs; a
     * single false blocks the back press. For example, with a list that allows it and an editor
     * that refuses, nothing is popped.
     */
    @Override
    public void onBackPressed() {
        boolean allowBackPress = true;
        List<Fragment> fragments = getActiveFragments();
        for (Fragment f : fragments) {
            if (f != null && !((ASCFragment) f).allowBackPress()) {
                allowBackPress = false;
            }
        }
        if (allowBackPress) super.onBackPressed();
    }

    /**
     * On Android 10 and later, and only in MainActivity, a missing background location permission
     * is requested when the system says a rationale should be shown; otherwise a notification is
     * sent. shouldShowRequestPermissionRationale returns false both before the first request and
     * after the user chose not to be asked again, so both cases take the notification path.
     */
    private void requestAccessBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (this instanceof MainActivity) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                ApiAddress.REQUEST_CODE_ASK_PERMISSION_BACKGROUND_LOCATION);
                    } else {
                        // otherwise notify the user about the missing background location permission
                        AscoraApp.getAutoCheckInOutApi().sendBackgroundLocationPermissionNotification();
                    }
                }
            }
        }
    }

    public boolean isNetworkConnectionAlertShowing() {
        return networkConnectionDialog != null;
    }

    /**
     * Shows a non-cancelable sync-error dialog when offline, at most once until the connection
     * returns: the field stops repeats while the dialog is up, and the app-wide
     * showNetworkConnectionAlert flag, set after showing and cleared by onConnectionChanged(true),
     * stops it after it is closed. Tapping OK clears the field and logs out when the login API
     * says logging in is not allowed. Any exception while building or showing is swallowed.
     */
    private void showNetworkConnectionDialog() {
        if (isNetworkConnectionAlertShowing()) return;
        if (AscoraApp.showNetworkConnectionAlert) return;

        String content = getString(R.string.check_internet_connection);

        if (!isOnline()) {
            runOnUiThread(() -> {
                try {
                    networkConnectionDialog = new AlertDialog.Builder(ASCActivity.this)
                            .setTitle(getString(R.string.sync_error))
                            .setCancelable(false)
                            .setMessage(content)
                            .setPositiveButton(android.R.string.ok, (dialog1, which) -> {
                                networkConnectionDialog.dismiss();
                                networkConnectionDialog = null;
                                if (!AscoraApp.getLoginApi().isOkToLogin()) {
                                    logout();
                                }
                            }).create();
                    networkConnectionDialog.setOnDismissListener(dialog1 -> dialogs.remove(networkConnectionDialog));
                    dialogs.add(networkConnectionDialog);
                    if (!isFinishing()) {
                        tryAndShow(networkConnectionDialog);
                        if (!AscoraApp.showNetworkConnectionAlert) {
                            AscoraApp.showNetworkConnectionAlert = true;
                        }
                    }
                } catch (Exception ignore) {
                }
            });
        }
    }

    /**
     * Empty hook; subclasses with a team check-in screen override it.
     */
    public void showTeamCheckIn(String id) {

    }

    public void showSupplierDetails(String id) {

    }
}
