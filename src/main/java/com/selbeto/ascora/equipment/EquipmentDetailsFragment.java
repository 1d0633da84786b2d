/*
 * Shows and edits one equipment record: it either creates new equipment, or edits existing
 * equipment reached directly or through a job or quotation equipment link that shares the same ID.
 * onCreate reads the arguments, inserts a temporary Equipment row when creating, and attaches the
 * custom-field and barcode child fragments. onCreateView binds the form, the date pickers and the
 * type picker, then fills them through displayEquipmentDetails. Pass/fail and comment edits go
 * straight into the in-memory JobEquipment. attemptSave copies the form into the Equipment, checks
 * required custom fields, persists the equipment, job equipment and barcodes, and clears two flags
 * so that onDestroy keeps the saved data instead of rolling it back.
 */
package com.selbeto.ascora.equipment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.barcoding.BarcodeFragment;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CustomField;
import com.db.entities.Equipment;
import com.db.entities.EquipmentBarcode;
import com.db.entities.EquipmentType;
import com.db.entities.JobEquipment;
import com.db.entities.QuotationEquipment;
import com.db.entities.User;
import com.melnykov.fab.ObservableScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Detail tab for one equipment item. The equipmentID argument may identify a JobEquipment, a
 * QuotationEquipment or a plain Equipment, and getEquipmentFromJobOrQuoteEquipment resolves it in
 * that order.
 */
public class EquipmentDetailsFragment extends AscDetailFragment {

    /**
     * Bundle key for the customer ID, used both when building arguments and when reading them back
     * in onCreate; the other argument keys are written as literals.
     */
    private static final String customer_id = "customerID";
    private ImageButton barcodeBtn;
    private Button manualBarcodeBtn;
    private LinearLayout passFailLayout;
    private EditText comments;
    private RadioButton pass;
    private RadioButton fail;
    private RadioButton notTested;
    private RadioGroup testResultSegment;
    private TableRow supplierRow;
    private EditText equipmentNumberText;
    private EditText equipmentNameText;
    private EditText makeText;
    private EditText modelText;
    private EditText serialNumberText;
    private EditText supplierText;
    private EditText locationText;
    private EditText notes;
    private TextView commissionedDateText;
    private TextView installationDateText;
    private TextView warrantyExpiryDateText;
    private EquipmentType equipmentType;
    private TextView equipmentTypeLabel;
    /**
     * The three dates are held here rather than parsed back from the text views; null means no
     * date and is shown as the no_date_set string. They are copied onto the entity only in
     * populateEquipmentEntity.
     */
    private Date commissionedDate;
    private Date installationDate;
    private Date warrantyExpiryDate;
    private TextView equipmentTypeCaption;
    /**
     * Decides whether onCreate inserts a temporary Equipment row and whether onDestroy or a failed
     * save deletes it.
     */
    private boolean isEquipmentCreation;
    private String customerID;
    private String equipmentID;
    private String equipmentFor;
    private ObservableScrollView scrollView;
    private BarcodeFragment barcodeFragment;
    /**
     * Scoped to the activity through ViewModelProviders.of(requireActivity()), so the selected
     * equipment type ID set here is visible to other fragments of the same activity.
     */
    EquipmentViewModel viewModel;

    /**
     * Stays true until a save succeeds; while true, onDestroy discards barcode edits made in the
     * barcode fragment.
     */
    private boolean deleteModifiedBarcodes = true;
    /**
     * Stays true until a save succeeds; together with isEquipmentCreation it makes onDestroy
     * delete the temporary row inserted in onCreate.
     */
    private boolean deleteTempEquipment = true;

    /**
     * Copies only the four known keys from the caller's bundle. EQUIPMENT_CREATION defaults to
     * true when absent, so a caller must pass false explicitly to edit existing equipment.
     */
    public static EquipmentDetailsFragment newInstance(Bundle bundle) {

        Bundle args = new Bundle();
        args.putString("equipmentID", bundle.getString("equipmentID"));
        args.putString(customer_id, bundle.getString(customer_id));
        args.putString("equipmentFOR", bundle.getString("equipmentFOR"));
        args.putBoolean("EQUIPMENT_CREATION", bundle.getBoolean("EQUIPMENT_CREATION", true));

        EquipmentDetailsFragment fragment = new EquipmentDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read first, because the three initializers below depend on
        // equipmentID, customerID, equipmentFor and isEquipmentCreation.
        if (getArguments() != null) {
            customerID = getArguments().getString(customer_id);
            equipmentID = getArguments().getString("equipmentID");
            equipmentFor = getArguments().getString("equipmentFOR");
            isEquipmentCreation = getArguments().getBoolean("EQUIPMENT_CREATION", true);
        }

        // The temporary row is inserted before the child fragments are created, so the barcode and
        // custom-field fragments refer to an equipment ID that already exists in the database.
        initializeTempEquipment();
        initializeCustomFieldFragment();
        initializeBarcodingFragment();
    }

    /**
     * insertOrReplace overwrites any existing row with the same ID with a blank, unarchived record
     * linked to the customer.
     */
    private void initializeTempEquipment() {
        if (isEquipmentCreation) {
            Equipment equipment = new Equipment(equipmentID);
            equipment.setArchived(false);
            equipment.setSiteCustomerID(customerID);
            AscoraApp.getDaoSession().insertOrReplace(equipment);
        }
    }

    private void initializeCustomFieldFragment() {
        // Custom fields are attached only when the ID resolves to a job or quote link, or when the
        // screen was opened with equipmentFor "job". The method runs again from onCreateView and
        // after a type pick, so the fragment is rebuilt with the current equipmentType.
        if ((isFromJobOrQuote() || equipmentFor.equals("job")) && getFragmentManager() != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.custom_field_fragment, createCustomFieldFragment());
            transaction.commit();
        }
    }


    private void initializeBarcodingFragment() {
        if(getFragmentManager() != null){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.barcode_fragment, createBarcodingFragment());
            transaction.commit();
        }
    }

    /**
     * The JobEquipment is refreshed on every destroy, whether or not a save happened. Barcode
     * rollback and temporary-row deletion are skipped once attemptSave has cleared their flags.
     */
    @Override
    public void onDestroy() {
        removeJobEquipmentChanges();

        if(deleteModifiedBarcodes){
            removeBarcodeChanges();
        }

        if (isEquipmentCreation && deleteTempEquipment) {
            removeTempEquipment();
        }
        super.onDestroy();
    }

    /**
     * Loads the row again by ID; if it is already gone, for example after a failed save deleted
     * it, nothing happens.
     */
    private void removeTempEquipment() {
        Equipment equipment = AscoraApp.getDaoSession().getEquipmentDao().load(equipmentID);

        if (equipment != null) {
            equipment.delete();
        }
    }

    /**
     * Chooses the custom-field view. For existing equipment with a job or quote link, both
     * sections are shown for the Equipment entity under the underlying equipment's own ID: if
     * equipmentID is a JobEquipment ID, the fields attach to
     * jobEquipment.getEquipment().getEquipmentID(). Without a link, opening from a job shows
     * Details for JobOrQuoteEquipment, and any other case shows Details for Equipment. The type ID
     * passed is null until a type is known.
     */
    private Fragment createCustomFieldFragment() {
        boolean accessedFromJob = equipmentFor.equals("job");

        if (!isEquipmentCreation && getEquipmentFromJobOrQuoteEquipment() != null) {
            Equipment equipment = getEquipmentFromJobOrQuoteEquipment();

            if (isFromJobOrQuote()) {
                return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Both,
                        equipment.getEquipmentID(), equipmentType != null ? equipmentType.getEquipmentTypeID() : null,
                        CustomFieldEntityType.Equipment);
            }

            else if (accessedFromJob) {
                return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details,
                        equipment.getEquipmentID(), equipmentType != null ? equipmentType.getEquipmentTypeID() : null,
                        CustomFieldEntityType.JobOrQuoteEquipment);
            }

            return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details,
                    equipment.getEquipmentID(), equipmentType != null ? equipmentType.getEquipmentTypeID() : null,
                    CustomFieldEntityType.Equipment);

        }

        // Creation, or no record found: the fields are keyed by equipmentID itself.
        Equipment equipment = AscoraApp.getDaoSession().getEquipmentDao().load(equipmentID);
        if (accessedFromJob) {
            return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details,
                    equipmentID, equipmentType != null ? equipmentType.getEquipmentTypeID() : null,
                    CustomFieldEntityType.JobOrQuoteEquipment);
        }
        return CustomDetails.Companion.newInstance(0, false, null, DisplaySection.Details,
                equipmentID, equipmentType != null ? equipmentType.getEquipmentTypeID() : null,
                CustomFieldEntityType.Equipment);
    }

    /**
     * Creation uses equipmentID, and editing uses the resolved equipment's ID. When nothing
     * resolves, a blank Fragment fills the container and barcodeFragment stays null, which turns
     * the barcode buttons, removeBarcodeChanges and saveBarcodeChanges into no-ops.
     */
    private Fragment createBarcodingFragment(){
        Equipment equipment = getEquipmentFromJobOrQuoteEquipment();

        if (isEquipmentCreation){
             barcodeFragment = BarcodeFragment.Companion.newInstance(equipmentID,
                     BarcodeType.Equipment, false, false, false, customerID);
        }
        else if(equipment == null){
            return new Fragment();
        }
        else {
            barcodeFragment = BarcodeFragment.Companion.newInstance(equipment.getEquipmentID(),
                    BarcodeType.Equipment, false, false, false, customerID);
        }

        barcodeFragment.setBackgroundColor(R.color.white);

        return barcodeFragment;
    }

    /**
     * Checks whether the ID belongs to a job or quotation link; it costs two lookups on every
     * call.
     */
    private boolean isFromJobOrQuote() {

        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);
        QuotationEquipment quotationEquipment = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(equipmentID);

        return jobEquipment != null || quotationEquipment != null;
    }

    /**
     * Narrower than isFromJobOrQuote: only a job link enables the pass/fail section.
     */
    private boolean isFromJob() {
        return AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID) != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save menu item runs the whole validate-and-persist flow; every other item is passed
        // up.
        if (item.getItemId() == R.id.save_btn) {
            attemptSave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout;
        layout = inflater.inflate(R.layout.fragment_equipment_details, container, false);

        viewModel = ViewModelProviders.of(requireActivity(),
                new EquipmentViewModelFactory()).get(EquipmentViewModel.class);

        comments = layout.findViewById(R.id.equipment_cell_comments);
        pass = layout.findViewById(R.id.equipment_pass_button);
        fail = layout.findViewById(R.id.equipment_fail_button);
        notTested = layout.findViewById(R.id.equipment_nottested_button);
        testResultSegment = layout.findViewById(R.id.equipment_test_segment);
        passFailLayout = layout.findViewById(R.id.equipment_cell_pass_fail_layout);
        barcodeBtn = layout.findViewById(R.id.barcode_btn);
        manualBarcodeBtn = layout.findViewById(R.id.manual_barcode_btn);

        // The barcode icon is tinted only while a context is attached.
        if (getContext() != null) {
            DrawableCompat.setTint(barcodeBtn.getDrawable(), ContextCompat.getColor(getContext(),
                    R.color.white));
        }

        supplierRow = layout.findViewById(R.id.supplier_layout);
        notes = layout.findViewById(R.id.equipment_notes_text);
        equipmentNumberText = layout.findViewById(R.id.equipment_no_text);
        equipmentNameText = layout.findViewById(R.id.equipment_name_text);
        TableRow equipmentRowTypeRow = layout.findViewById(R.id.equipment_type_row);
        equipmentRowTypeRow.setOnClickListener(v -> showEquipmentTypeSelection());
        equipmentTypeLabel = layout.findViewById(R.id.equipment_type_label);
        equipmentTypeCaption = layout.findViewById(R.id.equipment_type_caption);
        makeText = layout.findViewById(R.id.equipment_make_text);
        modelText = layout.findViewById(R.id.equipment_model_text);
        serialNumberText = layout.findViewById(R.id.equipment_serial_number_text);
        supplierText = layout.findViewById(R.id.equipment_supplier_text);
        locationText = layout.findViewById(R.id.equipment_location_text);
        installationDateText = layout.findViewById(R.id.installation_date_text);
        commissionedDateText = layout.findViewById(R.id.commissioned_date_text);
        warrantyExpiryDateText = layout.findViewById(R.id.warranty_expiry_text);
        scrollView = layout.findViewById(R.id.scrollView);


        TableRow installationDateLayout = layout.findViewById(R.id.installation_date_row);
        // The picker opens on the stored date, or on today when none is set. The callback's month
        // is zero-based, so picking March gives month1 = 2, which Calendar.MONTH takes as is.
        // Because c starts at the current moment, the stored Date keeps today's time of day, and
        // only the displayed text drops it.
        installationDateLayout.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((installationDate == null ? new Date() : installationDate));

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getMainActivity(),
                    R.style.DatePickerSpinnerDialogTheme, (view, year1, month1, dayOfMonth) -> {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year1);
                        c.set(Calendar.MONTH, month1);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        installationDate = c.getTime();
                        installationDateText.setText(
                                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(installationDate));
                    }, year, month, day);


            // The picker is not shown once the fragment's state has been saved.
            if (!isStateSaved()) {
                dialog.show();
            }
        });

        TableRow commissionedDateLayout = layout.findViewById(R.id.comissioned_date_row);
        commissionedDateLayout.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((commissionedDate == null ? new Date() : commissionedDate));

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getMainActivity(),
                    R.style.DatePickerSpinnerDialogTheme, (view, year1, month1, dayOfMonth) -> {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year1);
                        c.set(Calendar.MONTH, month1);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        commissionedDate = c.getTime();
                        commissionedDateText.setText(
                                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(commissionedDate));
                    }, year, month, day);

            if (!isStateSaved()) {
                dialog.show();
            }

        });

        TableRow warrantyExpiryDateLayout = layout.findViewById(R.id.warranty_expiry_date_row);
        warrantyExpiryDateLayout.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((warrantyExpiryDate == null ? new Date() : warrantyExpiryDate));

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getMainActivity(),
                    R.style.DatePickerSpinnerDialogTheme, (view, year1, month1, dayOfMonth) -> {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year1);
                        c.set(Calendar.MONTH, month1);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        warrantyExpiryDate = c.getTime();
                        warrantyExpiryDateText.setText(
                                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(warrantyExpiryDate));
                    }, year, month, day);

            if (!isStateSaved()) {
                dialog.show();
            }
        });

        // Runs after every view is bound, because displayEquipmentDetails and updateView write
        // into those views.
        displayEquipmentDetails();
        initializeCustomFieldFragment();
        updateView();

        return layout;
    }

    /**
     * Resolves equipmentID by trying the JobEquipment link, then the QuotationEquipment link, then
     * plain Equipment with the same ID. The first match wins, and null means none was found.
     */
    private Equipment getEquipmentFromJobOrQuoteEquipment(){

        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);
        if(jobEquipment != null){
            return jobEquipment.getEquipment();
        }

        QuotationEquipment quotationEquipment = AscoraApp.getQuotationEquipmentApi().getQuotationEquipment(equipmentID);
        if (quotationEquipment != null) {
            return quotationEquipment.getEquipment();
        }

        return AscoraApp.getEquipmentApi().getEquipment(equipmentID);
    }

    /**
     * In creation mode only the date placeholders, the pass/fail section and the barcode buttons
     * are set up, and the supplier row keeps its layout default.
     */
    private void displayEquipmentDetails() {

        if (isEquipmentCreation) {
            commissionedDateText.setText(getString(R.string.no_date_set));
            installationDateText.setText(getString(R.string.no_date_set));
            warrantyExpiryDateText.setText(getString(R.string.no_date_set));
            setupPassFailComments();
            setupBarcodeBtn();
            return;
        }

        Equipment equipment;
        if (isFromJobOrQuote()) {
            equipment = getEquipmentFromJobOrQuoteEquipment();
        } else {
            equipment = AscoraApp.getEquipmentApi().getEquipment(equipmentID);
        }

        if(equipment == null){
            return;
        }

        // Reloads the entity from the database, so the form shows stored values rather than
        // unsaved in-memory edits left on the same cached entity.
        equipment.refresh();

        equipmentNumberText.setText(equipment.getEquipmentNumber());
        equipmentNameText.setText(equipment.getTitle());
        makeText.setText(equipment.getManufacturer());
        modelText.setText(equipment.getModelNumber());
        serialNumberText.setText(equipment.getSerialNumber());
        supplierText.setText(equipment.getSupplier());
        locationText.setText(equipment.getLocation());
        equipmentType = equipment.getEquipmentType();

        // When equipmentType is null, the exception thrown here is swallowed and the view model
        // keeps its previous selection.
        try {
            viewModel.setSelectedEquipmentTypeID(equipmentType.getEquipmentTypeID());
        }
        catch (Exception ignored){
        }

        equipmentTypeLabel.setText(equipmentType == null ? "" : equipmentType.getName());
        notes.setText(equipment.getNotes());
        commissionedDate = equipment.getDateCommissioned();
        installationDate = equipment.getInstallationDate();
        warrantyExpiryDate = equipment.getWarrantyExpiry();

        commissionedDateText.setText(commissionedDate == null ? getString(R.string.no_date_set) :
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(commissionedDate));
        installationDateText.setText(installationDate == null ? getString(R.string.no_date_set) :
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(installationDate));
        warrantyExpiryDateText.setText(warrantyExpiryDate == null ? getString(R.string.no_date_set) :
                AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(warrantyExpiryDate));

        User user = AscoraApp.getUserApi().getCurrentUser();
        // The supplier row is shown only for a known user allowed to view suppliers.
        supplierRow.setVisibility(user != null && user.canViewSuppliers() ? View.VISIBLE : View.GONE);
        setupPassFailComments();
        setupBarcodeBtn();
    }

    /**
     * Barcode buttons appear only for users who are not timesheet-only. Their clicks go to the
     * barcode fragment and do nothing when it is null.
     */
    private void setupBarcodeBtn(){

        if(isNotTimeSheetOnly()){

            barcodeBtn.setVisibility(View.VISIBLE);
            manualBarcodeBtn.setVisibility(View.VISIBLE);

            barcodeBtn.setOnClickListener(view -> { if (barcodeFragment != null) barcodeFragment.scanToAddBarcode(); });
            manualBarcodeBtn.setOnClickListener(view -> { if (barcodeFragment != null) barcodeFragment.addManualBarcode(); });
        }
        else {
            manualBarcodeBtn.setVisibility(View.GONE);
            barcodeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only IDs that resolve to a JobEquipment get the pass/fail and comments section; all others
     * hide it.
     */
    private void setupPassFailComments() {
        if (!isFromJob()) {
            hideComments();
        } else {
            setupPassFailComentsForJob();
        }
    }

    private void setupPassFailComentsForJob() {
        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);

        // The section also needs the pass/fail feature to be enabled in metadata.
        if (jobEquipment == null || !AscoraApp.getMetaDataApi().equipmentPassFailEnabled()) {
            passFailLayout.setVisibility(View.GONE);
        } else {
            passFailLayout.setVisibility(View.VISIBLE);
            // Listeners are detached while the stored comments and result are loaded, then the
            // controls are enabled according to the user's role.
            setJobEquipmentComments(jobEquipment);
            enablePassFailComments();
            updateTextResult(jobEquipment.getTestPassed());
            updateJobEquipmentComments();
        }
    }

    private void enablePassFailComments() {
        pass.setEnabled(isNotTimeSheetOnly());
        fail.setEnabled(isNotTimeSheetOnly());
        notTested.setEnabled(isNotTimeSheetOnly());
        comments.setEnabled(isNotTimeSheetOnly());
    }

    /**
     * The watcher is removed around setText so that loading the stored text does not write it back
     * into the entity; it is re-added afterwards.
     */
    private void setJobEquipmentComments(final JobEquipment jobEquipment) {
        comments.removeTextChangedListener(jobEquipmentCommentsWatcher);
        comments.setText(jobEquipment.getComments());
        comments.addTextChangedListener(jobEquipmentCommentsWatcher);
    }

    /**
     * The result listener is detached while the stored result is checked, so restoring it does not
     * stamp a new test date and tester. A null result selects "not tested".
     */
    private void updateTextResult(Boolean isPassed) {
        testResultSegment.setOnCheckedChangeListener(null);
        if (isPassed != null) {
            testResultSegment.check(isPassed ? R.id.equipment_pass_button : R.id.equipment_fail_button);
        } else {
            testResultSegment.check(R.id.equipment_nottested_button);
        }
        testResultSegment.setOnCheckedChangeListener(jobEquipmentResultListener);
    }

    private void updateJobEquipmentComments() {
        comments.setVisibility(isNotTimeSheetOnly() ? View.VISIBLE : View.GONE);
        comments.setEnabled(isNotTimeSheetOnly());
    }

    /**
     * "Not tested" clears the result, date and tester. Pass or fail stores true or false, the
     * current time and the current user ID. These changes live only on the entity until
     * saveJobEquipment persists them or onDestroy refreshes them away.
     */
    private void updateJobEquipmentPassed(int buttonId) {
        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);

        if (jobEquipment == null) {
            return;
        }

        if (buttonId == R.id.equipment_nottested_button) {
            jobEquipment.setTestPassed(null);
            jobEquipment.setTestDate(null);
            jobEquipment.setTestedBy(null);
        } else {
            jobEquipment.setTestPassed(buttonId == R.id.equipment_pass_button);
            jobEquipment.setTestDate(new Date());
            jobEquipment.setTestedBy(AscoraApp.getOrLoadUserId());
        }
    }

    /**
     * On each user selection the entity is updated and the comment field's visibility and enabled
     * state are set again.
     */
    private final RadioGroup.OnCheckedChangeListener jobEquipmentResultListener = (group, buttonId) -> {
        updateJobEquipmentPassed(buttonId);
        updateJobEquipmentComments();
    };

    /**
     * Writes every comment edit into the JobEquipment, looking it up again each time, so the text
     * follows the same save-or-refresh rule as the pass/fail result.
     */
    private TextWatcher jobEquipmentCommentsWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);
            if (jobEquipment != null) {
                jobEquipment.setComments(s.toString());
            }
        }
    };

    /**
     * A missing current user counts as timesheet-only, so the controls gated by this method stay
     * hidden or disabled.
     */
    private boolean isNotTimeSheetOnly() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && !user.isTimeSheetOnly();
    }

    private void hideComments() {
        passFailLayout.setVisibility(View.GONE);
    }

    /**
     * Creation builds the entity through createEquipment with customerID and equipmentID, and
     * editing writes onto the resolved entity. Empty text fields are stored as empty strings, not
     * null, and the result is null when editing finds no equipment.
     */
    private Equipment populateEquipmentEntity() {
        Equipment equipment = isEquipmentCreation ? AscoraApp.getEquipmentApi()
                .createEquipment(customerID, equipmentID) : getEquipmentFromJobOrQuoteEquipment();

        if(equipment != null){
            equipment.setEquipmentNumber(equipmentNumberText.getText().toString());
            equipment.setTitle(equipmentNameText.getText().toString());
            equipment.setManufacturer(makeText.getText().toString());
            equipment.setModelNumber(modelText.getText().toString());
            equipment.setSerialNumber(serialNumberText.getText().toString());
            equipment.setSupplier(supplierText.getText().toString());
            equipment.setLocation(locationText.getText().toString());
            equipment.setEquipmentTypeID(equipmentType != null ? equipmentType.getEquipmentTypeID() : null);
            equipment.setDateCommissioned(commissionedDate);
            equipment.setInstallationDate(installationDate);
            equipment.setWarrantyExpiry(warrantyExpiryDate);
            equipment.setNotes(notes.getText().toString());
        }

        return equipment;
    }

    /**
     * Undoes populateEquipmentEntity after a rejected save: a created entity is deleted, and an
     * existing one is refreshed to drop the form values copied onto it. Any exception is only
     * logged.
     */
    private void deinitializeGeneratedEquipment(Equipment equipment) {
        try {
            if (equipment != null) {
                if (isEquipmentCreation) {
                    equipment.delete();
                } else {
                    equipment.refresh();
                }
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
    }

    /**
     * The form is copied onto the entity first, because the custom-field check reads the equipment
     * type ID that this step has just set. Each rejection path rolls back the entity, the job
     * equipment and the barcodes before returning.
     */
    private void attemptSave() {
        Equipment equipment = populateEquipmentEntity();
        if (!isValidRecord(equipment)) {
            deinitializeGeneratedEquipment(equipment);
            removeJobEquipmentChanges();
            removeBarcodeChanges();
            Toast.makeText(getMainActivity(), "Unable to Save\nPlease check the entered details",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // True means required custom fields are still unfilled, so the save stops.
        if (checkRequiredCustomFields()) {
            deinitializeGeneratedEquipment(equipment);
            removeJobEquipmentChanges();
            removeBarcodeChanges();
            return;
        }

        AscoraApp.getEquipmentApi().saveEquipment(equipment);
        saveJobEquipment();
        saveBarcodeChanges();

        // Cleared only after a successful save, so onDestroy no longer deletes the new row or
        // discards the saved barcodes.
        deleteModifiedBarcodes = false;
        deleteTempEquipment = false;

        // When opened from a job, the saved equipment's own ID is broadcast locally under the
        // action "equipmentID". It can differ from the equipmentID argument when that argument is
        // a JobEquipment ID.
        if ("job".equals(equipmentFor)) {
            Intent intent = new Intent("equipmentID");
            Bundle b = new Bundle();
            b.putString("equipmentID", equipment.getEquipmentID());// provide the id into intent
            intent.putExtras(b);
            LocalBroadcastManager.getInstance(getMainActivity()).sendBroadcast(intent);
        }

        SnackHelper.Companion.say(getView(),
                AscoraApp.getTranslationApi().getEquipmentSingle() + " saved successfully");



        close();
    }

    /**
     * Modified equipment barcodes that are archived are refreshed back to their stored state, and
     * all others are deleted. Modified barcodes of any other type are left untouched.
     */
    private void removeBarcodeChanges() {
        if (barcodeFragment != null && barcodeFragment.getViewModel() != null) {
            for (IAscBarcode barcode : barcodeFragment.getViewModel().getModifiedBarcodes()) {
                if (barcode instanceof EquipmentBarcode) {
                    if (((EquipmentBarcode) barcode).isArchived() ) {
                        AscoraApp.getDaoSession().refresh(barcode);
                    } else {
                        AscoraApp.getDaoSession().delete(barcode);
                    }
                }
            }
        }
    }

    /**
     * Unlike the rollback, every modified barcode is passed to updateBarcode, whatever its
     * concrete type.
     */
    private void saveBarcodeChanges(){

        if(barcodeFragment != null && barcodeFragment.getViewModel() != null){
            for(IAscBarcode barcode : barcodeFragment.getViewModel().getModifiedBarcodes()){
                AscoraApp.getBarcodeApi().updateBarcode(barcode);
            }
        }
    }

    private void saveJobEquipment() {
        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);

        if (jobEquipment != null) {
            AscoraApp.getJobEquipmentApi().updateJobEquipment(jobEquipment);
        }
    }

    /**
     * Refreshing drops pass/fail and comment edits that were never persisted.
     */
    private void removeJobEquipmentChanges() {
        JobEquipment jobEquipment = AscoraApp.getJobEquipmentApi().getJobEquipment(equipmentID);

        if (jobEquipment != null) {
            jobEquipment.refresh();
        }
    }

    /**
     * The first query uses the resolved equipment's own ID, with a null entity type when the
     * equipment has no type. The second runs only for typed equipment with a job or quote link and
     * uses the link's ID with JobOrQuoteEquipment. The dialog listing the missing fields needs a
     * context, but the return value counts the fields either way.
     */
    private boolean checkRequiredCustomFields() {
        ArrayList<CustomField> customFields = new ArrayList<>();

        Equipment equipment = getEquipmentFromJobOrQuoteEquipment();

        if (equipment != null) {
            customFields.addAll(AscoraApp.getCustomFieldApi()
                    .getRemainingRequiredCustomFields(equipment.getEquipmentID(),
                            equipment.getEquipmentTypeID() != null ? CustomFieldEntityType.Equipment : null,
                            equipment.getEquipmentTypeID()));
        }

        if (equipment != null && equipment.getEquipmentTypeID() != null && isFromJobOrQuote()) {
            customFields.addAll(AscoraApp.getCustomFieldApi()
                    .getRemainingRequiredCustomFields(equipmentID,
                            equipment.getEquipmentTypeID() != null ? CustomFieldEntityType.JobOrQuoteEquipment : null,
                            equipment.getEquipmentTypeID()));
        }

        if (!customFields.isEmpty() && getContext() != null) {
            AscoraApp.getCustomFieldApi().showCustomFieldsToFillOut(getContext(), customFields);
        }

        return !customFields.isEmpty();
    }

    /**
     * Clears the DAO session cache before popping the parent's back stack, so later screens load
     * entities afresh. Without a parent fragment, nothing happens.
     */
    private void close() {
        if (getParentFragment() != null && getParentFragment().getFragmentManager() != null) {
            AscoraApp.getDaoSession().clear();
            getParentFragment().getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Clears the DAO session cache before back navigation too, so edited in-memory entities are
     * not reused.
     */
    @Override
    public boolean allowBackPress() {
        AscoraApp.getDaoSession().clear();
        return super.allowBackPress();
    }


    /**
     * With no types, a toast asks for types on the portal. Otherwise each type becomes a
     * SelectionModel of its ID and name.
     */
    private void showEquipmentTypeSelection(){
        List<EquipmentType> equipmentTypes = AscoraApp.getEquipmentTypeApi().getEquipmentTypes();

        if(equipmentTypes.size() < 1){
            if(getContext() != null){
                Toast.makeText(getContext(), "Please add additional " + AscoraApp.getTranslationApi()
                        .getEquipmentSingle() + " types on the portal", Toast.LENGTH_LONG).show();
            }
        }
        else{

            LinkedList<IAscListElement> equipmentTypeModels = new LinkedList<>();
            for (EquipmentType type : equipmentTypes){
                equipmentTypeModels.add(new SelectionModel(type.getEquipmentTypeID(), type.getName()));
            }

            SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(
                    new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement element) {
                    // A pick resolves the type by ID, updates the label and the shared view model,
                    // and rebuilds the custom fields for the new type. If the lookup returns null,
                    // equipmentType becomes null while the label keeps its old text.
                    equipmentType = AscoraApp.getEquipmentTypeApi().getEquipmentType(element.getId());

                    if (equipmentType != null) {
                        equipmentTypeLabel.setText(equipmentType.getName());
                        viewModel.setSelectedEquipmentTypeID(equipmentType.getEquipmentTypeID());
                    }

                    initializeCustomFieldFragment();
                    return true;
                }
            }, equipmentTypeModels, true, "Select " + AscoraApp.getTranslationApi()
                            .getEquipmentSingle() + " type");

            // The dialog is not shown while the fragment is being removed.
            if(getFragmentManager() != null && !isRemoving()) {
                dialog.show(getFragmentManager(), "EquipmentTypeDialog");
            }
        }
    }

    /**
     * Assumes the host activity is a MainActivity; the date pickers, toasts and broadcast use it.
     */
    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public Object getScrollElement() {
        return scrollView;
    }

    @Override
    public void updateView() {
        updateTranslations();
    }


    /**
     * The caption uses the translated singular equipment name followed by "Type".
     */
    private void updateTranslations(){
        equipmentTypeCaption.setText(String.format("%s Type", AscoraApp.getTranslationApi().getEquipmentSingle()));
    }


    @Override
    public String getTabFragmentName() {
        return AscoraApp.getTranslationApi().getEquipmentSingle();
    }

    /**
     * Compares the entity with the form; a null entity counts as modified. Text fields go through
     * AscUtils.equals and dates through AscUtils.compareDates. Notes, barcodes and pass/fail state
     * are not part of this comparison.
     */
    private boolean isEquipmentModified() {
        Equipment equipment = getEquipmentFromJobOrQuoteEquipment();

        return equipment == null
                || !AscUtils.equals(equipment.getEquipmentNumber(), equipmentNumberText.getText().toString())
                || !AscUtils.equals(equipment.getTitle(), equipmentNameText.getText().toString())
                || !AscUtils.equals(equipment.getManufacturer(), makeText.getText().toString())
                || !AscUtils.equals(equipment.getModelNumber(), modelText.getText().toString())
                || !AscUtils.equals(equipment.getSerialNumber(), serialNumberText.getText().toString())
                || !AscUtils.equals(equipment.getSupplier(), supplierText.getText().toString())
                || !AscUtils.equals(equipment.getLocation(), locationText.getText().toString())
                || !AscUtils.equals(equipment.getEquipmentTypeID(),
                                                equipmentType == null ? null : equipmentType.getEquipmentTypeID())
                || AscUtils.compareDates(equipment.getDateCommissioned(), commissionedDate) != 0
                || AscUtils.compareDates(equipment.getInstallationDate(), installationDate) != 0
                || AscUtils.compareDates(equipment.getWarrantyExpiry(), warrantyExpiryDate) != 0 ;
    }

    /**
     * New equipment always counts as modified, whatever the form holds.
     */
    @Override
    public boolean isModified() {
        return isEquipmentCreation || isEquipmentModified();
    }

    /**
     * A record counts as valid whenever populateEquipmentEntity produced an entity; no field
     * values are checked.
     */
    private boolean isValidRecord(Equipment equipment) {
        return equipment != null;
    }
}
