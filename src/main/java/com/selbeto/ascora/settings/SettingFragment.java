/*
 * Builds the settings screen, binding each control to a value read from and written back through
 * AscoraApp's setting API. Changing the sync mode or the custom interval restarts sync through the
 * connection API. A confirmed database upload runs at once when no sync is running; otherwise the
 * awaitingSyncEndedConfirmation flag holds it until onSyncFinished or onSyncError calls
 * performSafeUpload. The developer section is shown only in developer mode and offers a
 * tablet-mode toggle and a clear-data dialog, which wipes app data, schedules LoginActivity
 * through AlarmManager and exits the process.
 */
package com.selbeto.ascora.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.SettingApi;
import com.selbeto.ascora.R;
import com.selbeto.ascora.components.AscoraNumberPicker;
import com.selbeto.ascora.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SettingFragment extends ASCFragment {

    /***********************************************************************************************
     * Static Fields
     **********************************************************************************************/

    private static SimpleDateFormat ASC_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US);

    /***********************************************************************************************
     * Private Fields
     **********************************************************************************************/

    private RadioButton manuallyRadio;
    private RadioButton autoRadioBtn;
    private RadioButton customRadioBtn;
    private TextView upload_database_btn;

    private LinearLayout developer_layout;
    private Button developer_clearBtn;
    private CheckBox developer_tabletModeCkBox;

    private TextView lastSyncTimeField;
    private AscoraNumberPicker customNumberPicker;

    /**
     * True while an upload the user confirmed is waiting for the running sync to end; set in
     * warnForDeviceLocking and consumed once by performSafeUpload.
     */
    private boolean awaitingSyncEndedConfirmation = false;

    /**
     * Saves the tablet-mode flag on every toggle; it is attached only after the initial setChecked
     * in onCreateView, so restoring the saved state does not write it back.
     */
    private CompoundButton.OnCheckedChangeListener tabletChangeListener = (compoundButton, checked) -> {
        // set developer tablet mode
        AscoraApp.getSettingApi().setDeveloperTabletMode(checked);
    };

    /**
     * Clear-data confirmation. The continue button starts hidden and appears only while the
     * dialog's checkbox is ticked, and even then it clears nothing while a sync is running.
     */
    private View.OnClickListener onClearListener = view -> {

        if (getContext() != null) {
            // Top feedback view
            View titleView = createClearDataTitle();

            // Message view
            View messageView = createClearDataMessageView();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(false);
            builder.setCustomTitle(titleView);
            builder.setView(messageView);

            // Continue and cancel buttons
            builder.setPositiveButton(getString(R.string.continu), null);
            builder.setNeutralButton(getString(R.string.cancel), null);

            AlertDialog dialog = builder.create();

            // The checkbox and the positive button can only be looked up once the dialog is shown,
            // so the wiring happens in the show listener.
            dialog.setOnShowListener(dialogInterface -> {
                CheckBox checkBox = dialog.findViewById(R.id.checkbox);

                Button continueButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                checkBox.setOnCheckedChangeListener((view1, isChecked) -> {
                    continueButton.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

                });
            });

            // Don't show the dialog if the fragment is being removed or its state is already saved
            if(isRemoving() || isStateSaved()) {
                return;
            }

            dialog.show();

            // Hidden right after show so the checkbox must be ticked first; replacing the button's
            // click listener also stops the dialog from closing itself, so a toast can be shown
            // while the dialog stays open during a sync.
            Button dialogBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            dialogBtn.setVisibility(View.INVISIBLE);
            dialogBtn.setTextColor(ContextCompat.getColor((getContext()), R.color.red_check_in));
            dialogBtn.setOnClickListener(btnView -> {
                if (AscoraApp.getConnectionApi().isSyncRunning()) {
                    Toast.makeText(getContext(), getString(R.string.im_still_sync), Toast.LENGTH_LONG).show();
                } else {
                    clearData();
                }
            });
        }
    };
    /***********************************************************************************************
     * Public Methods
     **********************************************************************************************/
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_setting, container, false);
        TextView app_versionField = fragView.findViewById(R.id.app_version);

        // sync settings
        manuallyRadio = fragView.findViewById(R.id.sync_manually_radioBtb);
        autoRadioBtn = fragView.findViewById(R.id.sync_auto_radioBtb);
        customRadioBtn = fragView.findViewById(R.id.sync_custom_radioBtn);

        CheckBox syncConfirmationCkBox = fragView.findViewById(R.id.confirmation_chBox);
        syncConfirmationCkBox.setChecked(AscoraApp.getSettingApi().isSyncConfirmationWindowVisible());
        syncConfirmationCkBox.setOnCheckedChangeListener((button, checked) -> AscoraApp.getSettingApi().setSyncConfirmationWindowVisible(checked));

        lastSyncTimeField = fragView.findViewById(R.id.last_sync_time);

        customNumberPicker = fragView.findViewById(R.id.sync_number_picker);
        // Persists every new interval, but restarts sync only when custom mode is the selected
        // one.
        customNumberPicker.setOnDataChangeListener(value -> {
            AscoraApp.getSettingApi().setCustomSyncInterval(value);
            if (customRadioBtn.isChecked())
                AscoraApp.getConnectionApi().restartSync();
        });

        // The three mode buttons uncheck the other two themselves. Each then saves its mode
        // together with the picker's current value as a plain string and restarts sync.
        autoRadioBtn.setOnClickListener(v -> {
            autoRadioBtn.setChecked(true);
            customRadioBtn.setChecked(false);
            manuallyRadio.setChecked(false);
            AscoraApp.getSettingApi().setSyncSettings(SettingApi.SYNC_AUTO, customNumberPicker.getValue().toPlainString());
            AscoraApp.getConnectionApi().restartSync();
        });

        customRadioBtn.setOnClickListener(v -> {
            autoRadioBtn.setChecked(false);
            customRadioBtn.setChecked(true);
            manuallyRadio.setChecked(false);
            AscoraApp.getSettingApi().setSyncSettings(SettingApi.SYNC_CUSTOM, customNumberPicker.getValue().toPlainString());
            AscoraApp.getConnectionApi().restartSync();
        });

        //Listening on custom radio buttons changes
        customRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> customNumberPicker.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        manuallyRadio.setOnClickListener(v -> {
            autoRadioBtn.setChecked(false);
            customRadioBtn.setChecked(false);
            manuallyRadio.setChecked(true);
            AscoraApp.getSettingApi().setSyncSettings(SettingApi.SYNC_MANUAL, customNumberPicker.getValue().toPlainString());
            AscoraApp.getConnectionApi().restartSync();
        });

        CheckBox removeAttachConfirmationCkBox = fragView.findViewById(R.id.remove_confirmation_chBox);
        removeAttachConfirmationCkBox.setChecked(AscoraApp.getSettingApi().isRemoveAttachConfirmationWindowVisible());
        removeAttachConfirmationCkBox.setOnCheckedChangeListener((button, checked) -> AscoraApp.getSettingApi().setRemoveAttachConfirmationWindowVisible(checked));

        // Text is the build label, then the version name, then the version code in parentheses; it
        // is left unset when there is no activity.
        if (getAscActivity() != null) {
            String version = getAscActivity().getResources().getString(R.string.build_version) + " " + AscoraApp.getSettingApi().getAppVersion() + " " + "(" + AscoraApp.getSettingApi().getAppVersionCode() + ")";
            app_versionField.setText(version);
        }

        // Save filters checkbox
        CheckBox saveFilterCkBox = fragView.findViewById(R.id.save_filters_chbox);
        saveFilterCkBox.setChecked(AscoraApp.getSettingApi().getSaveFilter());
        saveFilterCkBox.setOnCheckedChangeListener((button, checked) -> AscoraApp.getSettingApi().setSaveFilter(checked));

        // Select the radio buttons according to the saved settings
        switch (AscoraApp.getSettingApi().getSyncSettings()) {
            case SettingApi.SYNC_MANUAL:
                manuallyRadio.setChecked(true);
                break;
            case SettingApi.SYNC_AUTO:
                autoRadioBtn.setChecked(true);
                break;
            case SettingApi.SYNC_CUSTOM:
                customRadioBtn.setChecked(true);
                break;
            default:
                break;
        }
        customNumberPicker.setValue(AscoraApp.getSettingApi().getCustomSyncInterval());
        // Set the initial visibility
        customNumberPicker.setVisibility(customRadioBtn.isChecked() ? View.VISIBLE : View.GONE);

        // upload database
        upload_database_btn = fragView.findViewById(R.id.upload_database_btn);
        upload_database_btn.setOnClickListener(view -> warnForDeviceLocking());

        // Developer setting
        developer_layout = fragView.findViewById(R.id.developer_settings_layout);
        developer_clearBtn = fragView.findViewById(R.id.clear_data_btn);
        developer_tabletModeCkBox = fragView.findViewById(R.id.tablet_mode_chBox);

        boolean developerMode = AscoraApp.getSettingApi().isInDeveloperMode();
        developer_layout.setVisibility(developerMode ? View.VISIBLE : View.GONE);
        developer_clearBtn.setOnClickListener(onClearListener);

        // A saved value of -1 means no choice has been stored, so the activity's own tablet
        // detection decides; any other saved value is checked only when it is 0.
        boolean tabletMode;
        int savedTabletMode = AscoraApp.getSettingApi().getDeveloperTabletMode();
        if (savedTabletMode == -1) {
            tabletMode = getAscActivity().isTablet();
        } else {
            tabletMode = savedTabletMode == 0;
        }
        developer_tabletModeCkBox.setChecked(tabletMode);
        // Attached after setChecked so the initial value is not saved back.
        developer_tabletModeCkBox.setOnCheckedChangeListener(tabletChangeListener);

        updateView();
        return fragView;
    }

    /**
     * Returns null when the fragment has no context; inflated without a parent because the dialog
     * attaches it as its title.
     */
    @SuppressWarnings("ConstantConditions")
    private View createClearDataTitle() {

        View customTitle = null;
        if (getContext() != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            customTitle = inflater.inflate(R.layout.clear_data_header, null);
        }

        return customTitle;
    }

    /**
     * Same pattern as the title: null without a context. This layout must contain the
     * R.id.checkbox that the show listener looks up.
     */
    @SuppressWarnings("ConstantConditions")
    private View createClearDataMessageView() {
        View message = null;

        if (getContext() != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            message = inflater.inflate(R.layout.clear_data_message, null);
        }

        return message;
    }
    /***********************************************************************************************
     * Private Methods
     **********************************************************************************************/
    @SuppressWarnings("ConstantConditions")
    private void clearData() {
        if (getContext() != null) {
            //Restart the app

            Intent mStartActivity = new Intent(getContext(), LoginActivity.class);
            int mPendingIntentId = 123456;
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code.
            PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            if (mgr != null) {


                // Clear app data
                AscoraApp.getInstance().clearAppData();

                mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
                System.exit(0);
            }
        }
    }

    /**
     * Asks for confirmation before uploading the database; the "No" button only closes the dialog.
     */
    private void warnForDeviceLocking() {
        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(getString(R.string.update_device_database));
        dialogBuilder.setMessage(getString(R.string.update_database_message));
        dialogBuilder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
            // Marks the upload as running, then uploads at once in both cases, passing whether
            // sync was idle. If a sync is running, the awaiting flag stays set so that
            // performSafeUpload uploads again with true when that sync ends.
            new Handler(Looper.getMainLooper()).post(() -> {
                awaitingSyncEndedConfirmation = true;
                AscoraApp.getConnectionApi().setDatabaseUploadRunning(true);
                boolean sync = !AscoraApp.getConnectionApi().isSyncRunning();
                if (sync) {
                    awaitingSyncEndedConfirmation = false;
                }
                AscoraApp.getSettingApi().uploadDatabaseToService(getContext(), sync);
            });
        });
        dialogBuilder.setNeutralButton(getString(R.string.no), (dialogInterface, i) -> {

        });
        dialogBuilder.show();
    }

    /**
     * A sync error also releases a deferred upload, so the upload does not wait on a sync that
     * succeeds.
     */
    @Override
    protected void onSyncError() {
        super.onSyncError();

        performSafeUpload();
    }

    /**
     * Refreshes the last-sync time before releasing any deferred upload.
     */
    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();

        performSafeUpload();
    }

    /**
     * The flag is cleared before uploading, so a second sync-end callback cannot start the same
     * upload twice.
     */
    private void performSafeUpload() {
        if (awaitingSyncEndedConfirmation) {
            awaitingSyncEndedConfirmation = false;
            AscoraApp.getSettingApi().uploadDatabaseToService(getContext(), true);
        }
    }

    /**
     * Shows the connection API's last sync time; it is called from onCreateView and after each
     * finished sync, but not after a sync error.
     */
    private void updateView() {
        lastSyncTimeField.setText(ASC_DATE_FORMAT.format(AscoraApp.getConnectionApi().lastTimeSync()));
    }
}
