/*
 * Shows and edits one supply item, a catalogue supply, a job supply or a quotation supply, in
 * create or edit mode as chosen by the SupplyType argument. onCreateView builds the form and, in
 * edit mode, loads the stored item; updateView then fills the price fields and applies the current
 * user's view and edit permissions. The five pricing values live in BigDecimal fields: a keystroke
 * in the cost, markup or either charge field parses that field into its value, and after a
 * one-second pause, focus loss or the Done key the other values are recomputed and written to
 * every unfocused field. The save menu item runs validate, saveData and closeWindow in that order;
 * saveData builds or updates the entity, stores it, refreshes job or quotation totals where the
 * item belongs to one, and hands the item's ID to the shared image view model. isModified compares
 * the stored item with the form field by field.
 */
package com.selbeto.ascora.supply.details;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.supply.image.DetailImageViewModel;
import com.selbeto.ascora.supply.image.DetailImageViewModelFactory;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.Supply;
import com.db.entities.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * Serves as the Details tab, named by getTabFragmentName, of a supply screen whose parent fragment
 * also scopes the DetailImageViewModel used here.
 */
public class SupplyDetailsFragment extends AscDetailFragment {

    /**
     * Set only in edit mode once the stored item has loaded: true when the current user may change
     * supply prices or the item is a write-in. When false, the pricing rows are hidden,
     * updateAscSupply leaves the stored prices alone and saveData skips its final recalculation.
     */
    private boolean canEditPricing = false;

    private EditText supplyDescription;
    private TextView supplyDescriptionLabel;
    private TextView supplyCategoryLabel;

    private EditText annotationField;

    private EditText costField;
    private EditText markupField;
    private EditText chargeExTaxField;
    private EditText partNoField;
    private EditText chargeIncTaxField;
    private CheckBox mustBeOrdered;
    private CheckBox isOptionalChbox;
    private CheckBox isFavouriteChbox;
    private LinearLayout supplierLayout;

    private TextView supplierLabel;
    private TextView categoryLabel;
    private TextView taxField;

    private ImageButton categoryList;
    private ImageButton supplierList;

    //supplier and category
    private IAscListElement supplierElement;
    private IAscListElement categoryElement;

    /**
     * In the three edit modes this is the key handed to the matching get*Supply lookup; in
     * CREATE_JOB_SUPPLY and CREATE_QUOTATION_SUPPLY it becomes the new item's job or quotation ID
     * and drives the totals refresh and the display order.
     */
    private String entityID; //Can be Supply ID, JobID or QuoteID
    /**
     * Held only in this field, not in the arguments bundle, so it is whatever setOnItemSelected
     * last set; saveData skips the callback when it is null.
     */
    private OnItemSelected onItemSelected;
    /**
     * Read from the arguments in onCreate. The six is* type helpers call equals on it, so they
     * depend on it being set.
     */
    private SupplyType supplyType;

    /**
     * Working values behind the pricing fields. Parsed input is rounded to scale 6 with HALF_UP,
     * so typed text 12.3456789 is held as 12.345679, while updateFields shows them at 2 decimals,
     * 4 for markup.
     */
    private BigDecimal costVal = BigDecimal.ZERO;
    private BigDecimal markupValPercent = BigDecimal.ZERO;
    private BigDecimal chargeExTaxVal = BigDecimal.ZERO;
    private BigDecimal taxVal = BigDecimal.ZERO;
    private BigDecimal chargeIncTaxVal = BigDecimal.ZERO;
    private DetailImageViewModel viewModel;
    /**
     * Loaded once in onCreateView in edit mode; saveData casts it to JobSupply or QuotationSupply
     * to read the ID, while updateAscSupply reloads a fresh copy before writing.
     */
    private IAscSupply ascSupply;

    /**
     * Both arguments go into the Bundle under "entityID" and "entityType" so onCreate can read
     * them back; the callback is set directly on the instance.
     */
    public static SupplyDetailsFragment newInstance(String entityID, SupplyType entityType,
                                                    OnItemSelected selected) {
        SupplyDetailsFragment fragment = new SupplyDetailsFragment();

        Bundle args = new Bundle();
        args.putString("entityID", entityID);
        args.putSerializable("entityType", entityType);
        fragment.setArguments(args);
        fragment.setOnItemSelected(selected);

        return fragment;
    }

    public void setOnItemSelected(OnItemSelected selected) {
        this.onItemSelected = selected;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets both keys; without arguments entityID and supplyType stay null.
        if (getArguments() != null) {
            entityID = getArguments().getString("entityID");
            supplyType = (SupplyType) getArguments().getSerializable("entityType");
        }
        // The ViewModel is scoped to the supply screen that holds this tab, so the image tab beside
        // it shares this instance, and the model goes with that screen.
        viewModel = new ViewModelProvider(requireParentFragment(), new DetailImageViewModelFactory(getAscActivity()))
                .get(DetailImageViewModel.class);
        // A view model kept from before a rotation is given this activity instead.
        viewModel.setActivity(getAscActivity());
        // Needed so that the save menu item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_supply_details, container, false);

        //rows for prices
        LinearLayout costLayout = view.findViewById(R.id.cost_layout);
        // The five price rows are kept as locals because they are touched only once, when edit
        // mode hides them.
        LinearLayout markupLayout = view.findViewById(R.id.markup_layout);
        LinearLayout chargeExTaxLLayout = view.findViewById(R.id.charge_ex_layout);
        LinearLayout taxRlayout = view.findViewById(R.id.tax_layout);
        LinearLayout chargeIncTaxLayout = view.findViewById(R.id.charge_inc_layout);

        supplyDescriptionLabel = view.findViewById(R.id.supply_desc_label);
        supplyCategoryLabel = view.findViewById(R.id.supply_category_label);
        supplierLayout = view.findViewById(R.id.supplier_layout);
        supplyDescription = view.findViewById(R.id.supply_description);

        supplierLabel = view.findViewById(R.id.supplier_label);
        // This listener and the others on the labels and list buttons are set again or cleared by
        // adjustForEditSupplies, so the user's edit permissions decide which ones remain.
        supplierLabel.setOnClickListener(v -> showSupplierDialog());

        categoryLabel = view.findViewById(R.id.category_label);
        categoryLabel.setOnClickListener(v -> showSupplyCategoryDialog());

        annotationField = view.findViewById(R.id.supply_annotation);

        costField = view.findViewById(R.id.cost_field);
        // Losing focus recalculates right away rather than waiting for the one-second pause of the
        // text watcher.
        costField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                changeCost();
            }
        });
        // Returning false leaves the action unconsumed, so the framework's default handling of
        // Done still runs after the recalculation.
        costField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeCost();
            }
            return false;
        });

        // Each typed or deleted character updates costVal at once; changeCost runs one second
        // after the last such change, keeping markup fixed and deriving the charges from the new
        // cost.
        costField.addTextChangedListener(new AscTextWatcher() {

            @Override
            public void onValueChanged(CharSequence s) {
                updateCost(s);
            }

            @Override
            public void onValueUpdate() {
                changeCost();
            }
        });

        // Same three triggers as the cost field; a markup change also keeps cost fixed and
        // recomputes the charges through changeMarkup.
        markupField = view.findViewById(R.id.markup_field);
        markupField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                changeMarkup();
            }
        });
        markupField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeMarkup();
            }
            return false;
        });

        markupField.addTextChangedListener(new AscTextWatcher() {
            @Override
            public void onValueChanged(CharSequence s) {
                updateMarkup(s);
            }

            @Override
            public void onValueUpdate() {
                changeMarkup();
            }
        });

        // Editing the ex-tax charge keeps cost fixed and derives markup from the two, then tax and
        // the inc-tax charge.
        chargeExTaxField = view.findViewById(R.id.charge_ex_tax_field);
        chargeExTaxField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                changeExTax();
            }
        });

        chargeExTaxField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeExTax();
            }
            return false;
        });

        chargeExTaxField.addTextChangedListener(new AscTextWatcher() {

            @Override
            public void onValueChanged(CharSequence s) {
                updateChargeExTax(s);
            }

            @Override
            public void onValueUpdate() {
                changeExTax();
            }
        });

        partNoField = view.findViewById(R.id.part_no_field);

        categoryList = view.findViewById(R.id.category_list);
        categoryList.setOnClickListener(view1 -> showSupplyCategoryDialog());
        supplierList = view.findViewById(R.id.supplier_list);
        supplierList.setFocusable(true);
        supplierList.setOnClickListener(view1 -> showSupplierDialog());

        // Editing the inc-tax charge works backwards: ex-tax charge first, then markup and tax,
        // leaving the typed inc-tax value as it is.
        chargeIncTaxField = view.findViewById(R.id.charge_inc_tax_field);
        chargeIncTaxField.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                changeIncTax();
            }
        });

        chargeIncTaxField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                changeIncTax();
            }
            return false;
        });

        chargeIncTaxField.addTextChangedListener(new AscTextWatcher() {

            @Override
            public void onValueChanged(CharSequence s) {
                updateChargeIncTax(s);
            }

            @Override
            public void onValueUpdate() {
                changeIncTax();
            }
        });

        taxField = view.findViewById(R.id.tax_field);
        mustBeOrdered = view.findViewById(R.id.must_be_ordered_chb);

        isOptionalChbox = view.findViewById(R.id.is_optional_chb);
        // createQuotationSupply never reads this checkbox; only updateAscSupply writes it, and
        // only on a QuotationSupply, so it matters only when editing an existing quotation supply.
        View isOptionalComp = view.findViewById(R.id.is_optional_comp);
        isOptionalComp.setVisibility(this.isQuotationSupplyEdit() ? View.VISIBLE : View.GONE);

        isFavouriteChbox = view.findViewById(R.id.is_favorite_chb);
        View isFavouriteComp = view.findViewById(R.id.is_favourite_comp);
        isFavouriteComp.setVisibility(this.isSupplyEdit() ? View.VISIBLE : View.GONE);

        // Preselecting the default category lets validate pass without the user opening the
        // category dialog; a null default leaves the label empty and validate then rejects the
        // save.
        if (this.isCreateDialog()) {
            categoryElement = AscoraApp.getDefaultValueApi().getDefaultSupplyCategory();
            categoryLabel.setText(categoryElement == null ? "" : categoryElement.getLabel());
        }

        // Each edit type loads its own entity; the optional and favourite flags exist only on the
        // quotation supply and on the catalogue supply, so they are set inside their own branches.
        if (this.isEditDialog()) {
            if (this.isJobSupplyEdit()) {
                ascSupply = AscoraApp.getSupplyApi().getJobSupply(entityID);
            } else if (this.isQuotationSupplyEdit()) {
                ascSupply = AscoraApp.getSupplyApi().getQuotationSupply(entityID);
                if (ascSupply != null) {
                    isOptionalChbox.setChecked(((QuotationSupply) ascSupply).isOptional());
                }
            } else {
                ascSupply = AscoraApp.getSupplyApi().getSupply(entityID);
                if (ascSupply != null) {
                    // getIsFavourite returns a Boolean that may be null, which counts as
                    // unchecked.
                    boolean isFavourite = ascSupply.getIsFavourite() != null && ascSupply.getIsFavourite();
                    isFavouriteChbox.setChecked(isFavourite);
                }
            }
            if (ascSupply != null) {
                supplyDescription.setText(ascSupply.getSupplyDescription());
                // Puts the cursor after the last character of the loaded description; a null
                // description puts it at 0.
                int cursorPos = ascSupply.getSupplyDescription() == null ? 0 : ascSupply.getSupplyDescription().length();
                supplyDescription.setSelection(cursorPos);
                // Only cost, markup and the ex-tax charge are loaded; tax and the inc-tax charge
                // are derived from the ex-tax charge on the next line instead of being read from
                // the stored item.
                costVal = new AscDecimal(ascSupply.getUnitCostExTax());
                markupValPercent = new AscDecimal(ascSupply.getMarkup());
                chargeExTaxVal = new AscDecimal(ascSupply.getUnitSellPriceExTax());
                annotationField.setText(ascSupply.getAnnotation() == null ? "" : ascSupply.getAnnotation());
            }
            // Runs even when nothing was loaded, in which case tax and the inc-tax charge are
            // computed from a zero ex-tax charge.
            calculateTaxAndChargeIncTax();

            if (ascSupply != null) {
                mustBeOrdered.setChecked(ascSupply.getMustBeOrdered());
                partNoField.setText(ascSupply.getPartNumber());
                supplierElement = AscoraApp.getSupplierApi().getSupplier(ascSupply.getSupplierID());
                // A local of the same name is looked up first and then copied into the field the
                // rest of the class reads.
                IAscListElement categoryElement = AscoraApp.getSupplyCategoryApi().getSupplyCategory(ascSupply.getCategoryID());

                this.categoryElement = categoryElement;
                categoryLabel.setText(categoryElement == null ? "" : categoryElement.getLabel());

                final User currentUser = AscoraApp.getUserApi().getCurrentUser();
                canEditPricing = (currentUser != null
                        && currentUser.allowToChangeSupplyPrice())
                        || ascSupply.isWriteIn();
            }
            // Runs even when the item failed to load; supplierElement is then null and the label
            // is cleared.
            supplierLabel.setText((supplierElement != null ? supplierElement.getLabel() : ""));

            // Only reached in edit mode. In create mode canEditPricing stays false, yet the
            // pricing rows remain visible, and saveData still runs its final recalculation.
            if (!canEditPricing) {
                costLayout.setVisibility(View.GONE);
                markupLayout.setVisibility(View.GONE);
                chargeExTaxLLayout.setVisibility(View.GONE);
                taxRlayout.setVisibility(View.GONE);
                chargeIncTaxLayout.setVisibility(View.GONE);
            }
        }
        // Fills every field from the working values, then applies permissions and translated
        // labels; this runs in both modes, after any edit-mode loading.
        updateView();
        return view;
    }

    /**
     * Any of the three edit types; create and edit are mutually exclusive because each checks
     * distinct SupplyType constants.
     */
    private boolean isEditDialog() {
        return this.isSupplyEdit() || this.isJobSupplyEdit() || this.isQuotationSupplyEdit();
    }

    private boolean isCreateDialog() {
        return this.isCreateJobSupply() || this.isCreateQuoteSupply() || this.isCreateSupply();
    }

    /**
     * The six type checks call equals on supplyType and so need it set; isCreateType and
     * isInEditableFragment compare with == instead and accept null.
     */
    private boolean isCreateSupply() {
        return supplyType.equals(SupplyType.CREATE_SUPPLY);
    }

    private boolean isCreateJobSupply() {
        return supplyType.equals(SupplyType.CREATE_JOB_SUPPLY);
    }

    private boolean isCreateQuoteSupply() {
        return supplyType.equals(SupplyType.CREATE_QUOTATION_SUPPLY);
    }

    private boolean isSupplyEdit() {
        return supplyType.equals(SupplyType.EDIT_SUPPLY);
    }

    private boolean isJobSupplyEdit() {
        return supplyType.equals(SupplyType.EDIT_JOB_SUPPLY);
    }

    private boolean isQuotationSupplyEdit() {
        return supplyType.equals(SupplyType.EDIT_QUOTATION_SUPPLY);
    }

    /**
     * On a failed validate it returns false and does nothing else, so the fragment stays open with
     * the error shown on the offending field.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_btn) {
            if (validate()) {
                saveData();
                closeWindow();
                return true;
            } else {
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every create type ends with false: the two caught by isCreateType return early and
     * CREATE_SUPPLY breaks with the default. A true result also shows the unsaved-changes dialog,
     * so each call can open one.
     */
    @Override
    public boolean isModified() {
        if (this.isCreateType()) {
            return false;
        }
        boolean flagModified = false;
        switch (supplyType) {
            case CREATE_SUPPLY:
                break;
            case EDIT_SUPPLY:
                flagModified = compareSupply();
                break;
            case CREATE_JOB_SUPPLY:
                flagModified = compareJobSupply();
                break;
            case EDIT_JOB_SUPPLY:
                flagModified = compareJobSupply();
                break;
            case CREATE_QUOTATION_SUPPLY:
                flagModified = compareQuotationSupply();
                break;
            case EDIT_QUOTATION_SUPPLY:
                flagModified = compareQuotationSupply();
                break;
        }
        if (flagModified) {
            showCloseBeforeSave();
        }
        return flagModified;
    }

    /**
     * Null-safe because it uses ==; CREATE_SUPPLY is not included and reaches the switch in
     * isModified.
     */
    private boolean isCreateType() {
        return this.supplyType == SupplyType.CREATE_QUOTATION_SUPPLY || this.supplyType == SupplyType.CREATE_JOB_SUPPLY;
    }

    /**
     * Yes closes the fragment without saving and Cancel just dismisses; nothing is shown without a
     * context or while the fragment is being removed.
     */
    private void showCloseBeforeSave() {
        if (getContext() != null) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.getContext());

            builder.setTitle("Unsaved changes");
            builder.setMessage("Are you sure you want to leave without saving?");

            builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> closeWindow());
            builder.setNeutralButton(getString(R.string.cancel), null);

            if (!isRemoving()) {
                builder.show();
            }
        }
    }

    /**
     * Returns true at the first field that differs from the stored supply. Text is trimmed on both
     * sides and a null stored value counts as empty, so a null part number matches an empty field.
     */
    private boolean compareSupply() {
        Supply savedSupply = AscoraApp.getSupplyApi().getSupply(entityID);

        if (!AscUtils.equals(savedSupply.getPartNumber() == null ? "" : savedSupply.getPartNumber().trim(), this.partNoField.getText().toString().trim())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getSupplyDescription() == null ? "" : savedSupply.getSupplyDescription().trim(), this.supplyDescription.getText().toString().trim())) {
            return true;
        }
        // The stored value is run through the same two-decimal formatter updateFields uses, and
        // both sides drop trailing zeros before comparing, so a stored 12.5 shown as 12.50 matches
        // 12.50 in the field and is not flagged.
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitCostExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.costField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        // Markup uses the four-decimal formatter to match how updateFields shows it.
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_4_DEC_PLACE.format(new AscDecimal(savedSupply.getMarkup()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.markupField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.chargeExTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceIncTax().toPlainString()))).stripTrailingZeros().toPlainString(), new AscDecimal(chargeIncTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        // IDs are compared as they are; with no category or supplier chosen the form side is null.
        if (!AscUtils.equals(savedSupply.getCategoryID(), categoryElement == null ? null : categoryElement.getId())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getSupplierID(), supplierElement == null ? null : supplierElement.getId())) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getAnnotation() == null ? "" : savedSupply.getAnnotation().trim(), annotationField.getText().toString().trim())) {
            return true;
        }
        // A plain boolean comparison is the last check, so its result is the result when every
        // earlier field matched.
        return savedSupply.getMustBeOrdered() != this.mustBeOrdered.isChecked();
    }

    /**
     * Same checks as compareSupply for a job supply; a job supply that can no longer be found
     * counts as modified.
     */
    private boolean compareJobSupply() {
        JobSupply savedSupply = AscoraApp.getSupplyApi().getJobSupply(entityID);

        if (savedSupply == null) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getPartNumber() == null ? "" : savedSupply.getPartNumber().trim(), this.partNoField.getText().toString().trim())) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getSupplyDescription() == null ? "" : savedSupply.getSupplyDescription().trim(), this.supplyDescription.getText().toString().trim())) {
            return true;
        }

        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitCostExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.costField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_4_DEC_PLACE.format(new AscDecimal(savedSupply.getMarkup()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.markupField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.chargeExTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceIncTax().toPlainString()))).stripTrailingZeros().toPlainString(), new AscDecimal(chargeIncTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getCategoryID(), categoryElement == null ? null : categoryElement.getId())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getSupplierID(), supplierElement == null ? null : supplierElement.getId())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getAnnotation() == null ? "" : savedSupply.getAnnotation().trim(), annotationField.getText().toString().trim())) {
            return true;
        }
        return savedSupply.mustBeOrdered() != mustBeOrdered.isChecked();
    }

    /**
     * Same checks again for a quotation supply, also treating a missing stored item as modified.
     */
    private boolean compareQuotationSupply() {
        QuotationSupply savedSupply = AscoraApp.getSupplyApi().getQuotationSupply(entityID);

        if (savedSupply == null) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getPartNumber() == null ? "" : savedSupply.getPartNumber().trim(), this.partNoField.getText().toString().trim())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getSupplyDescription() == null ? "" : savedSupply.getSupplyDescription().trim(), this.supplyDescription.getText().toString().trim())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitCostExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.costField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_4_DEC_PLACE.format(new AscDecimal(savedSupply.getMarkup()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.markupField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceExTax()))).stripTrailingZeros().toPlainString(), new AscDecimal(this.chargeExTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }
        if (!AscUtils.equals(new AscDecimal(AscCalc.FMT_2_DEC_PLACE.format(new AscDecimal(savedSupply.getUnitSellPriceIncTax().toPlainString()))).stripTrailingZeros().toPlainString(), new AscDecimal(chargeIncTaxField.getText().toString()).stripTrailingZeros().toPlainString())) {
            return true;
        }

        if (!AscUtils.equals(savedSupply.getCategoryID(), categoryElement == null ? null : categoryElement.getId())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getSupplierID(), supplierElement == null ? null : supplierElement.getId())) {
            return true;
        }
        if (!AscUtils.equals(savedSupply.getAnnotation() == null ? "" : savedSupply.getAnnotation().trim(), annotationField.getText().toString().trim())) {
            return true;
        }
        return savedSupply.mustBeOrdered() != mustBeOrdered.isChecked();
    }

    /**
     * Old errors are cleared first so a fixed field does not keep its error; the checks then stop
     * at the first failure, description before category.
     */
    public boolean validate() {
        supplyDescription.setError(null);
        supplierLabel.setError(null);
        categoryLabel.setError(null);
        chargeExTaxField.setError(null);

        if (AscUtils.isEmpty(supplyDescription.getText())) {
            supplyDescription.setError(getString(R.string.description_field_cannot_be_empty));
            return false;
        }
        // The category is judged by its label text, which is cleared whenever no category element
        // is set.
        if (categoryLabel.getText().length() == 0) {
            categoryLabel.setError(getResources().getString(R.string.field_cannot_be_empty));
            return false;
        }
        return true;
    }

    /**
     * Picking an item stores the element, shows its label and clears any error left by validate;
     * the dialog is shown only while attached to an activity.
     */
    private void showSupplierDialog() {
        SelectionDialogFragment newFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement item) {
                supplierElement = item;
                supplierLabel.setText(item.getLabel());
                supplierLabel.setError(null);
                return true;
            }
        }, AscoraApp.getSupplierApi().getSuppliersWriteIns(), true, "Select Supplier");

        if (getAscActivity() != null) {
            newFragment.show(getAscActivity().getSupportFragmentManager(), "listDialogFragment");
        }
    }

    /**
     * Works like the supplier dialog, listing supply categories, with the title built from the
     * translated category term.
     */
    private void showSupplyCategoryDialog() {
        SelectionDialogFragment newFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement item) {
                categoryElement = item;
                categoryLabel.setText(item.getLabel());
                categoryLabel.setError(null);
                return true;
            }
        }, AscoraApp.getSupplyCategoryApi().getSupplyCategories(1), true, "Select " + AscoraApp.getTranslationApi().getSupplyCategory());
        if (getAscActivity() != null) {
            newFragment.show(getAscActivity().getSupportFragmentManager(), "listDialogFragment");
        }
    }

    /**
     * Ex-tax charge comes first because tax and the inc-tax charge are derived from it;
     * updateFields then writes the results to every field not being edited.
     */
    private void changeCost() {
        calculateChargeExTax();
        calculateTaxAndChargeIncTax();
        updateFields();
    }

    private void changeMarkup() {
        calculateChargeExTax();
        calculateTaxAndChargeIncTax();
        updateFields();
    }

    /**
     * Clears the field's error, then derives markup from the fixed cost and the new charge before
     * tax.
     */
    private void changeExTax() {
        chargeExTaxField.setError(null);
        calculateMarkup();
        calculateTaxAndChargeIncTax();
        updateFields();
    }

    /**
     * With no cost entered, cost is set equal to the derived ex-tax charge; calculateMarkup then
     * sees cost not below charge and sets markup to zero. Only tax is recomputed, so the typed
     * inc-tax value stays as entered.
     */
    private void changeIncTax() {
        calculateChargeExTaxFromIncTax();
        if (costVal.compareTo(BigDecimal.ZERO) == 0) {
            costVal = chargeExTaxVal;
        }
        calculateMarkup();
        calculateTax();
        updateFields();
    }

    /**
     * Order matters: fields are filled before the permission pass enables or disables them, and
     * labels are translated last.
     */
    @Override
    public void updateView() {
        updateFields();
        adjustForPricingPermissions();
        updateForTranslations();
    }

    /**
     * Uses the translated singular and category terms to build the label and hint texts.
     */
    private void updateForTranslations() {
        supplyDescriptionLabel.setText(String.format("%s Description", AscoraApp.getTranslationApi().getSupplySingle()));
        supplyCategoryLabel.setText(AscoraApp.getTranslationApi().getSupplyCategory());
        categoryLabel.setHint(String.format("Select %s", AscoraApp.getTranslationApi().getSupplyCategory()));
    }

    /**
     * With no current user, or one without the view-pricing permission, the four price value
     * fields are hidden; the supplier row is shown only to users who may view suppliers.
     */
    private void adjustForPricingPermissions() {
        final User currentUser = AscoraApp.getUserApi().getCurrentUser();

        if (currentUser == null || !currentUser.allowToViewPricing()) {
            costField.setVisibility(View.GONE);
            chargeExTaxField.setVisibility(View.GONE);
            taxField.setVisibility(View.GONE);
            chargeIncTaxField.setVisibility(View.GONE);
        }
        supplierLayout.setVisibility((currentUser != null && currentUser.canViewSuppliers()) ? View.VISIBLE : View.GONE);

        adjustForEditSupplies();
    }

    /**
     * True for every create type and for EDIT_SUPPLY; false for job and quotation supply edits and
     * when supplyType is null.
     */
    private boolean isInEditableFragment() {
        return this.supplyType != null
                && this.supplyType != SupplyType.EDIT_JOB_SUPPLY
                && this.supplyType != SupplyType.EDIT_QUOTATION_SUPPLY;
    }

    /**
     * Fields are enabled when the fragment is editable by type or the user may edit job supplies,
     * and only for users who are not timesheet-only. In the read-only branch the labels and list
     * buttons stay enabled, so clearing their click listeners is what stops the selection dialogs
     * from opening.
     */
    private void adjustForEditSupplies() {
        final User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean canEditJobSupplies = (currentUser != null && currentUser.canEditJobSupplies());

        boolean shouldEnableFields = this.isInEditableFragment() || canEditJobSupplies;

        if (shouldEnableFields && this.isNotTimeSheetOnly()) {
            partNoField.setEnabled(true);
            supplyDescription.setEnabled(true);
            annotationField.setEnabled(true);
            supplierLabel.setOnClickListener(view1 -> showSupplierDialog());
            categoryLabel.setOnClickListener(view1 -> showSupplyCategoryDialog());
            categoryList.setOnClickListener(view1 -> showSupplyCategoryDialog());
            supplierList.setOnClickListener(view1 -> showSupplierDialog());
            costField.setEnabled(true);
            markupField.setEnabled(true);
            chargeExTaxField.setEnabled(true);
            taxField.setEnabled(true);
            chargeIncTaxField.setEnabled(true);
            mustBeOrdered.setEnabled(true);
            isFavouriteChbox.setEnabled(true);
            isOptionalChbox.setEnabled(true);
        } else {
            partNoField.setEnabled(false);
            supplyDescription.setEnabled(false);
            costField.setEnabled(false);
            markupField.setEnabled(false);
            chargeExTaxField.setEnabled(false);
            taxField.setEnabled(false);
            chargeIncTaxField.setEnabled(false);
            annotationField.setEnabled(false);
            mustBeOrdered.setEnabled(false);
            isFavouriteChbox.setEnabled(false);
            isOptionalChbox.setEnabled(false);
            supplierLabel.setOnClickListener(null);
            categoryLabel.setOnClickListener(null);
            categoryList.setOnClickListener(null);
            supplierList.setOnClickListener(null);
        }
    }

    /**
     * Empty text becomes zero rather than failing; non-empty text is rounded to scale 6, e.g.
     * 7.1234567 becomes 7.123457.
     */
    private void updateCost(CharSequence s) {
        if (s != null && s.length() > 0) {
            costVal = (new AscDecimal(s.toString())).setScale(6, RoundingMode.HALF_UP);
        } else {
            costVal = BigDecimal.ZERO;
        }
    }

    /**
     * Same parsing rule as updateCost, for the ex-tax charge.
     */
    private void updateChargeExTax(CharSequence s) {
        if (s != null && s.length() > 0) {
            chargeExTaxVal = (new AscDecimal(s.toString())).setScale(6, RoundingMode.HALF_UP);
        } else {
            chargeExTaxVal = BigDecimal.ZERO;
        }
    }

    /**
     * Same parsing rule, for the inc-tax charge.
     */
    private void updateChargeIncTax(CharSequence s) {
        if (s != null && s.length() > 0) {
            chargeIncTaxVal = new AscDecimal(s.toString());
            chargeIncTaxVal = chargeIncTaxVal.setScale(6, RoundingMode.HALF_UP);
        } else {
            chargeIncTaxVal = BigDecimal.ZERO;
        }
    }

    /**
     * Same parsing rule, for markup.
     */
    private void updateMarkup(CharSequence s) {
        if (s != null && s.length() > 0) {
            markupValPercent = new AscDecimal(s.toString());
            markupValPercent = markupValPercent.setScale(6, RoundingMode.HALF_UP);
        } else {
            markupValPercent = BigDecimal.ZERO;
        }
    }

    /**
     * Markup is computed only when cost is strictly below the ex-tax charge; a charge equal to or
     * below cost gives zero, e.g. cost 10 with charge 10 yields 0.
     */
    private void calculateMarkup() {
        if (costVal.compareTo(chargeExTaxVal) < 0) {
            markupValPercent = (AscCalc.countMarkup(chargeExTaxVal, costVal)).setScale(6, RoundingMode.HALF_UP);
        } else {
            markupValPercent = BigDecimal.ZERO;
        }
    }

    /**
     * Works from the plain-string forms of cost and markup and, unlike the other calculations,
     * does not rescale the result.
     */
    private void calculateChargeExTax() {
        chargeExTaxVal = new AscDecimal(AscCalc.getMarkedUpSellAmount(costVal.toPlainString(), markupValPercent.toPlainString()));
    }

    /**
     * Derives the ex-tax charge from the inc-tax charge and rounds it to scale 6.
     */
    private void calculateChargeExTaxFromIncTax() {
        chargeExTaxVal = (AscCalc.countExTaxValue(chargeIncTaxVal.toPlainString())).setScale(6, RoundingMode.HALF_UP);
    }

    /**
     * The inc-tax charge is always tax plus ex-tax charge, so both must be recomputed together
     * whenever the ex-tax charge changes.
     */
    private void calculateTaxAndChargeIncTax() {
        taxVal = AscCalc.countTotalTax(chargeExTaxVal.toPlainString(), true);
        chargeIncTaxVal = taxVal.add(chargeExTaxVal);
    }

    /**
     * Recomputes only tax, for the inc-tax path where the typed inc-tax value must not be
     * overwritten.
     */
    private void calculateTax() {
        taxVal = AscCalc.countTotalTax(chargeExTaxVal.toPlainString(), true);
        taxVal = taxVal.setScale(6, RoundingMode.HALF_UP);
    }

    /**
     * Builds a new catalogue supply with a fresh UUID; prices are stored at six decimals and
     * calculateTotalAmountAndTax runs last, once every price has been set.
     */
    private Supply createSupply() {
        Supply entity = new Supply(UUIDGenerator.generate());

        entity.setUnitCostExTax(AscCalc.FMT_6_DEC_PLACE.format(costVal));
        entity.setUnitSellPriceExTax(AscCalc.FMT_6_DEC_PLACE.format(chargeExTaxVal));
        entity.setMarkup(AscCalc.FMT_6_DEC_PLACE.format(markupValPercent));
        entity.setArchived(false);
        entity.setArchivedOn(null);
        entity.setCreatedBy(AscoraApp.getOrLoadUserId());
        entity.setCreatedOn(new Date());
        entity.setIsTaxable(true);
        entity.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        entity.setLocalModifiedOn(new Date());
        entity.setMustBeOrdered(mustBeOrdered.isChecked());
        entity.setPartNumber(partNoField.getText().toString());
        entity.setSupplyDescription(supplyDescription.getText().toString());
        entity.setIsFavourite(isFavouriteChbox.isChecked());
        entity.setAnnotation(annotationField.getText().toString());
        entity.setSupplierID(supplierElement == null ? null : supplierElement.getId());
        entity.setCategoryID(categoryElement == null ? null : categoryElement.getId());

        entity.calculateTotalAmountAndTax();
        return entity;
    }

    /**
     * entityID becomes the job ID, quantity starts at "1", and the display order comes from the
     * job so the new line is placed after its existing items.
     */
    private JobSupply createJobSupply() {
        JobSupply entity = new JobSupply(UUIDGenerator.generate());

        entity.setUnitCostExTax(AscCalc.FMT_6_DEC_PLACE.format(costVal));
        entity.setUnitSellPriceExTax(AscCalc.FMT_6_DEC_PLACE.format(chargeExTaxVal));
        entity.setMarkup(AscCalc.FMT_6_DEC_PLACE.format(markupValPercent));
        entity.setJobID(entityID);
        entity.setArchived(false);
        entity.setArchivedOn(null);
        entity.setCreatedBy(AscoraApp.getCachedUserId());
        entity.setCreatedOn(new Date());
        entity.setIsTaxable(true);
        entity.setLastModifiedByUser(AscoraApp.getCachedUserId());
        entity.setLocalModifiedOn(new Date());
        entity.setMustBeOrdered(mustBeOrdered.isChecked());
        entity.setQuantity("1");
        entity.setPartNumber(partNoField.getText().toString());
        entity.setSupplyDescription(supplyDescription.getText().toString());
        entity.setAnnotation(annotationField.getText().toString());
        entity.setSupplierID(supplierElement == null ? null : supplierElement.getId());
        entity.setCategoryID(categoryElement == null ? null : categoryElement.getId());
        entity.setDisplayOrder(AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(entityID));
        entity.calculateTotalAmountAndTax();

        return entity;
    }


    /**
     * Mirrors createJobSupply for a quotation, with entityID as the quotation ID.
     */
    private QuotationSupply createQuotationSupply() {
        QuotationSupply entity = new QuotationSupply(UUIDGenerator.generate());

        entity.setUnitCostExTax(AscCalc.FMT_6_DEC_PLACE.format(costVal));
        entity.setUnitSellPriceExTax(AscCalc.FMT_6_DEC_PLACE.format(chargeExTaxVal));
        entity.setMarkup(AscCalc.FMT_6_DEC_PLACE.format(markupValPercent));
        entity.setQuotationID(entityID);
        entity.setArchived(false);
        entity.setArchivedOn(null);
        entity.setCreatedBy(AscoraApp.getCachedUserId());
        entity.setCreatedOn(new Date());
        entity.setIsTaxable(true);
        entity.setLastModifiedByUser(AscoraApp.getCachedUserId());
        entity.setLocalModifiedOn(new Date());
        entity.setMustBeOrdered(mustBeOrdered.isChecked());
        entity.setQuantity("1");
        entity.setPartNumber(partNoField.getText().toString());
        entity.setSupplyDescription(supplyDescription.getText().toString());
        entity.setAnnotation(annotationField.getText().toString());
        entity.setSupplierID(supplierElement == null ? null : supplierElement.getId());
        entity.setCategoryID(categoryElement == null ? null : categoryElement.getId());
        entity.setDisplayOrder(AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(entityID));
        entity.calculateTotalAmountAndTax();

        return entity;
    }

    /**
     * Any type other than the two non-catalogue edits loads a catalogue Supply.
     */
    private IAscSupply getAscSupply(String entityID) {
        if (this.isJobSupplyEdit()) {
            return AscoraApp.getSupplyApi().getJobSupply(entityID);
        } else if (this.isQuotationSupplyEdit()) {
            return AscoraApp.getSupplyApi().getQuotationSupply(entityID);
        }
        return AscoraApp.getSupplyApi().getSupply(entityID);
    }

    /**
     * Reloads the stored item instead of reusing ascSupply, then writes the form onto it.
     * Non-price fields are always written; prices only when canEditPricing, so a user without that
     * right keeps the stored prices even if the working values changed.
     */
    private IAscSupply updateAscSupply(String entityId) {
        String supplierId = supplierElement == null ? null : supplierElement.getId();
        String categoryId = categoryElement == null ? null : categoryElement.getId();
        IAscSupply existingSuppliedItem = getAscSupply(entityId);
        existingSuppliedItem.setMustBeOrdered(mustBeOrdered.isChecked());
        existingSuppliedItem.setPartNumber(partNoField.getText().toString());
        existingSuppliedItem.setSupplyDescription(supplyDescription.getText().toString());
        existingSuppliedItem.setAnnotation(annotationField.getText().toString());
        existingSuppliedItem.setIsFavourite(isFavouriteChbox.isChecked());
        existingSuppliedItem.setSupplierID(supplierId);
        existingSuppliedItem.setCategoryID(categoryId);
        if (existingSuppliedItem instanceof QuotationSupply) {
            ((QuotationSupply) existingSuppliedItem).setIsOptional(isOptionalChbox.isChecked());
        }
        if (canEditPricing) {
            existingSuppliedItem.setUnitCostExTax(AscCalc.FMT_6_DEC_PLACE.format(costVal));
            existingSuppliedItem.setUnitSellPriceExTax(AscCalc.FMT_6_DEC_PLACE.format(chargeExTaxVal));
            existingSuppliedItem.setMarkup(AscCalc.FMT_6_DEC_PLACE.format(markupValPercent));
        }
        existingSuppliedItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        existingSuppliedItem.setLocalModifiedOn(new Date());
        existingSuppliedItem.calculateTotalAmountAndTax();
        return existingSuppliedItem;
    }

    public void saveData() {
        // Derived values normally update only after the one-second pause or on focus loss. A save
        // right after typing therefore re-reads the field that matches the tax mode and recomputes
        // from it first. Pricing is left untouched when the user cannot edit an existing item.
        if (canEditPricing || this.isCreateDialog()) {
            // The field that matches the tax mode is treated as the source: with tax included the
            // inc-tax value drives the recalculation, otherwise the ex-tax value does.
            if (AscoraApp.getMetaDataApi().isTaxIncluded()) {
                chargeIncTaxVal = new AscDecimal(AscUtils.isEmpty(chargeIncTaxField.getText())
                        ? null
                        : chargeIncTaxField.getText().toString());
                changeIncTax();
            } else {
                chargeExTaxVal = new AscDecimal(AscUtils.isEmpty(chargeExTaxField.getText())
                        ? null
                        : chargeExTaxField.getText().toString());
                changeExTax();
            }
        }

        if (this.isEditDialog()) {
            if (this.isJobSupplyEdit()) {
                // The same ID both locates the row to update and links the photo data in the view
                // model.
                String entityId = ((JobSupply) ascSupply).getJobSupplyID();
                IAscSupply updatedSupplyItem = updateAscSupply(entityId);
                viewModel.updatePhotoBinaryData(entityId);
                // Saving through this call also recomputes the parent job's totals, so no separate
                // totals call is needed here.
                AscoraApp.getJobSupplyApi().updateJobSupplyAndJobTotals((JobSupply) updatedSupplyItem);
            } else {
                if (this.isQuotationSupplyEdit()) {
                    String entityId = ((QuotationSupply) ascSupply).getQuotationSupplyID();
                    IAscSupply updatedSupplyItem = updateAscSupply(entityId);
                    viewModel.updatePhotoBinaryData(entityId);
                    AscoraApp.getQuotationSupplyApi().updateQuotationSupplyAndQuotationTotals((QuotationSupply) updatedSupplyItem);
                } else {
                    // The catalogue supply is saved before its photo data is updated, the reverse
                    // of the job and quotation branches.
                    Supply updatedSupplyItem = (Supply) updateAscSupply(ascSupply.getSupplyID());
                    AscoraApp.getSupplyApi().saveSupply(updatedSupplyItem);
                    viewModel.updatePhotoBinaryData(updatedSupplyItem.getSupplyID());
                }
            }
            // Lets the activity reload its supply lists after an edit.
            if (getAscActivity() != null) {
                getAscActivity().updateEntitySupplies();
            }
        } else { //create
            // Stays null if supplyType matches none of the three create types, and the callback
            // then receives null.
            AscCheckable itemCalc = null;
            if (this.supplyType == SupplyType.CREATE_JOB_SUPPLY) {
                JobSupply createdJobSupply = this.createJobSupply();
                itemCalc = createdJobSupply;
                AscoraApp.getJobSupplyApi().saveJobSupply(createdJobSupply);
                // A new job supply is stored first so the totals refresh includes it.
                AscoraApp.getJobApi().updateJobTotals(this.entityID, null, true);
                viewModel.updatePhotoBinaryData(createdJobSupply.getJobSupplyID());
            } else if (this.supplyType == SupplyType.CREATE_QUOTATION_SUPPLY) {
                QuotationSupply createdQuotationSupply = this.createQuotationSupply();
                itemCalc = createdQuotationSupply;
                AscoraApp.getQuotationSupplyApi().saveQuotationSupply(createdQuotationSupply);
                AscoraApp.getQuotationApi().updateQuotationTotals(entityID, null);
                // Photo data is linked only after the new row exists, using the ID generated in
                // createQuotationSupply.
                viewModel.updatePhotoBinaryData(createdQuotationSupply.getQuotationSupplyID());
            } else if (this.supplyType == SupplyType.CREATE_SUPPLY) {
                Supply supply = createSupply();
                itemCalc = supply;
                AscoraApp.getSupplyApi().saveSupply(supply);
                viewModel.updatePhotoBinaryData(supply.getSupplyID());
            }
            // Hands the new entity to the caller that opened this fragment.
            if (this.onItemSelected != null) {
                this.onItemSelected.onItemSelected(itemCalc);
            }
            if (this.getAscActivity() != null) {
                this.getAscActivity().writeInAdded();
            }
        }
    }

    /**
     * Only acts inside MainActivity: it refreshes the menu and the supply lists before leaving, so
     * the previous screen shows the saved data.
     */
    public void closeWindow() {
        if (getAscActivity() != null && getAscActivity() instanceof MainActivity) {
            getAscActivity().invalidateOptionsMenu();
            getAscActivity().updateEntitySupplies();
            getAscActivity().popBackStack();
        }
    }

    /**
     * A focused field is skipped so text the user is typing is not overwritten. Writing text also
     * fires the field's watcher, but formatted text longer than one character arrives with a count
     * above one, which the watcher ignores, so this does not trigger another recalculation.
     */
    private void updateFields() {
        if (!costField.hasFocus()) {
            costField.setText(AscCalc.FMT_2_DEC_PLACE.format(costVal));
        }

        if (!markupField.hasFocus()) {
            markupField.setText(AscCalc.FMT_4_DEC_PLACE.format(markupValPercent));
        }

        if (!chargeExTaxField.hasFocus()) {
            chargeExTaxField.setText(AscCalc.FMT_2_DEC_PLACE.format(chargeExTaxVal));
        }

        if (!taxField.hasFocus()) {
            taxField.setText(AscCalc.FMT_2_DEC_PLACE.format(taxVal));
        }

        if (!chargeIncTaxField.hasFocus()) {
            chargeIncTaxField.setText(AscCalc.FMT_2_DEC_PLACE.format(chargeIncTaxVal));
        }
    }

    /**
     * With no current user this returns false, which keeps every field disabled.
     */
    private boolean isNotTimeSheetOnly() {
        final User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (currentUser != null) {
            return !currentUser.isTimeSheetOnly();
        }
        return false;
    }

    /**
     * There is no element to scroll to on this tab.
     */
    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    public String getTabFragmentName() {
        return "Details";
    }

    /**
     * Inner watcher that splits each edit into an immediate parse and a delayed recalculation. The
     * Handler is bound to the thread that builds the view, and each field has its own watcher and
     * runnable, so the delays of different fields do not cancel each other.
     */
    private abstract class AscTextWatcher implements TextWatcher {

        Handler handler = new Handler();
        /**
         * A single runnable instance is kept so removeCallbacks can find and cancel the pending
         * recalculation.
         */
        private Runnable recalculateValue = this::onValueUpdate;

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, final int count) {
            // Only single-character inserts or deletions pass; pasted or programmatic text longer
            // than one character is ignored, e.g. setText of "12.50" arrives with a count of 5 and
            // returns here.
            if (count != 0 && count != 1) {
                return;
            }
            // Parsing is posted rather than run inline, so it happens after the framework finishes
            // the current text change.
            handler.post(() -> {
                LogAsc.d("onValueChanged " + s + " " + count);
                onValueChanged(s);
            });
            // Cancelling then reposting restarts the one-second wait on every accepted keystroke,
            // so typing 1 and then 2 300 ms apart recalculates once, one second after the 2.
            handler.removeCallbacks(recalculateValue);
            handler.postDelayed(recalculateValue, 1000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // empty
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogAsc.d("afterTextChanged " + s + " ");
        }

        /**
         * Implementations only parse the text into the working value, with no recalculation.
         */
        public abstract void onValueChanged(CharSequence s);

        /**
         * Implementations recompute the dependent values and refresh the fields.
         */
        public abstract void onValueUpdate();
    }
}
