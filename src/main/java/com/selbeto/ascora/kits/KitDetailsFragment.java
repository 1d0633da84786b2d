/*
 * Shows and edits one kit's name, part number, description, optional flag and price. The kit can
 * be a catalogue kit, a job kit or a quotation kit, chosen by the entity type argument. updateView
 * loads the kit once, then createLists loads its supplies and then its labour items on background
 * threads and hands off to updateUsingKit, which sums costs and sell values and lays out the price
 * fields for the kit's pricing method. Three pricing modes each put an ex-tax total, tax and
 * tax-inclusive total into the shared current* fields, and their text watchers are detached and
 * reattached so that one field's update does not retrigger another's. saveData writes those values
 * back through the matching API on confirm, on pause and when a sync starts, but only after
 * validate passes.
 */
package com.selbeto.ascora.kits;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscKit;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.components.SegmentedControlButton;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobKit;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitSupply;
import com.db.entities.Kit;
import com.db.entities.KitLabourItem;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationKitSupply;
import com.db.entities.User;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class KitDetailsFragment extends AscDetailFragment {

    /**
     * The KIT_CREATION flag later stops adjustForEditSupplies from locking the fields, even for a
     * user without edit rights.
     */
    public static KitDetailsFragment newInstance(String kitID, EntityType entityType, boolean isKitCreation) {
        KitDetailsFragment fragment = new KitDetailsFragment();
        Bundle args = new Bundle();
        args.putString("kitID", kitID);
        // The entity type travels as its ordinal and is turned back with EntityType.fromInt in
        // onCreate, so both sides depend on the enum's declaration order.
        args.putInt("entityType", entityType.ordinal());
        args.putBoolean("KIT_CREATION", isKitCreation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSyncFinished() {
        // The kit field is already set by now, so this reloads only the item lists and the totals
        // built from them, not the kit itself.
        updateView();
    }

    @Override
    protected void onSyncStarted() {
        // Pending edits are written before the sync begins so they are included; when validate
        // fails the sync proceeds without them.
        if (validate()) {
            saveData();
        }
    }

    /**
     * Segment group whose three buttons select the pricing mode; its checked-change listener is
     * attached only at the end of updateUsingKit.
     */
    private SegmentedControl control;
    private EditText markupCost;
    private EntityType entityType;
    private String entityID;

    private List<AscLabourItemCalc> labourItems;
    private ArrayList<AscSupplyItemCalc> supplies;
    private TextView totalSuppliesCost;
    private TextView totalLabourCost;
    private TextView totalCost;
    private TextView totalSuppliesValue;
    private TextView totalLabourValue;
    private TextView totalValueExTax;

    /**
     * Sums filled by setSupplyAndLabourValues: the cost sums add every item, while the labour
     * value adds only chargeable labour items. They stay null until that method first runs, and
     * the segment listener whose handlers read them is attached only after that run.
     */
    private BigDecimal totalSuppliesCost_dec;
    private BigDecimal totalLabourCost_dec;
    private BigDecimal totalSuppliesValue_dec;
    private BigDecimal totalLabourValue_dec;

    private EditText totalAmountExTax;
    private EditText tax;
    private EditText totalIncludingTax;
    private TextView name;
    private TextView partNumber;
    private TextView description;


    //Calculated fields for the kit
    private BigDecimal currentTotalAmountExTax_dec;
    private BigDecimal currentTax_dec;
    private BigDecimal currentTotalIncludingTax_dec;
    private BigDecimal currentMarkup_dec;
    /**
     * currentPricingMethod is read only by loadKit to pick the segment to check and is set at most
     * once; currentKitPricingMethod drives the calculations, changes with the segment, and is the
     * value saveData stores.
     */
    private KitPricingMethodEnum currentPricingMethod, currentKitPricingMethod;


    /**
     * Loaded once by updateView and then kept. Its concrete class matches entityType (Kit, JobKit
     * or QuotationKit), which the casts in setCurrentParameters and the background loaders depend
     * on.
     */
    private IAscKit kit;

    private LinearLayout saveLayout;

    /**
     * Shown only when kit.canBeOptional(); a tap anywhere on it toggles the checkbox.
     */
    private View kitOptionalLayout;
    private CheckBox isOptionalCkb;

    private LinearLayout markupCostLayout;

    private View kitDetailsHeader;
    private View kitDetailsLayout;

    /**
     * Set true by onResume. The next setSupplyAndLabourValues call then rebuilds the current
     * totals from the freshly loaded items, except in fixed price mode, and clears it again.
     */
    private boolean reCalculate;

    private boolean isKitCreation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created here only when arguments exist; createLists also creates them if
        // they are still null.
        if (getArguments() != null) {
            entityID = getArguments().getString("kitID");
            entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            isKitCreation = getArguments().getBoolean("KIT_CREATION");

            supplies = new ArrayList<>();
            labourItems = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_kit_details, container, false);

        saveLayout = view.findViewById(R.id.save_layout);

        name = view.findViewById(R.id.kit_name_field);
        partNumber = view.findViewById(R.id.kit_part_number);
        description = view.findViewById(R.id.kit_description_text);
        totalAmountExTax = view.findViewById(R.id.total_amount_ex_tax);
        tax = view.findViewById(R.id.tax);
        totalIncludingTax = view.findViewById(R.id.total_including_tax);
        totalSuppliesCost = view.findViewById(R.id.total_supplies_cost);
        totalLabourCost = view.findViewById(R.id.total_labour_cost);
        totalCost = view.findViewById(R.id.total_cost);
        totalSuppliesValue = view.findViewById(R.id.total_supplies_value);
        totalLabourValue = view.findViewById(R.id.total_labour_value);
        totalValueExTax = view.findViewById(R.id.total_value_ex_tax);


        control = view.findViewById(R.id.segment_controller);
        markupCost = view.findViewById(R.id.markup_field);
        markupCostLayout = view.findViewById(R.id.segment_markup_layout);

        kitDetailsLayout = view.findViewById(R.id.kit_details_layout);
        kitDetailsHeader = view.findViewById(R.id.kit_details_header);

        kitOptionalLayout = view.findViewById(R.id.is_optional_comp);
        isOptionalCkb = view.findViewById(R.id.is_optional_chb);

        kitOptionalLayout.setOnClickListener(v -> isOptionalCkb.setChecked(!isOptionalCkb.isChecked()));
        // Checkbox changes are written straight onto the kit field; the field is loaded
        // synchronously by the updateView call at the end of this method.
        isOptionalCkb.setOnCheckedChangeListener((v, isChecked) -> kit.setIsOptional(isChecked));

        // Starts without a forced recalculation; onResume, which follows view creation, turns it
        // on.
        reCalculate = false;

        // All three totals start read-only and grey. Only fixed price mode enables the two totals,
        // and tax is never made editable in this class.
        totalAmountExTax.setEnabled(false);
        tax.setEnabled(false);
        totalIncludingTax.setEnabled(false);

        totalAmountExTax.setTextColor(Color.GRAY);
        tax.setTextColor(Color.GRAY);
        totalIncludingTax.setTextColor(Color.GRAY);

        //Confirm and cancel buttons
        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener((view1) -> {
            // An invalid form leaves the error on the field and keeps the screen open; only a
            // valid one is saved and then closed.
            if (validate()) {
                saveData();
                closeWindow();
            }
        });
        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener((view1) -> closeWindow());

        // Loads the kit and starts the item loading. onResume then calls updateView again with
        // reCalculate set, which starts a second load chain.
        updateView();

        return view;
    }


    /**
     * Detaches all three text watchers first so the setText calls of the newly chosen mode do not
     * fire the previous mode's watchers; each mode handler then reattaches only the watchers it
     * needs.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = (radioGroup, radioId) -> {
        removeAllListeners();
        switch (radioId) {
            case R.id.segment_fixedPrice:
                fixedPriceButtonPressed();
                break;
            case R.id.segment_markupCost:
                markUpCostButtonPressed();
                break;
            case R.id.segment_Components:
                sellPriceOfComponentsButtonPressed();
                break;
        }
    };


    /**
     * Prices the kit at the sell value of its components and shows the markup that price implies
     * over cost. No watchers are attached because no price field is editable in this mode.
     */
    private void sellPriceOfComponentsButtonPressed() {
        greyMarkup(true);
        currentKitPricingMethod = KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS;

        totalIncludingTax.setEnabled(false);
        totalAmountExTax.setEnabled(false);

        totalIncludingTax.setTextColor(Color.GRAY);
        totalAmountExTax.setTextColor(Color.GRAY);
        tax.setTextColor(Color.GRAY);

        // Example: a labour value of 40 and a supplies value of 60 give an ex-tax total of
        // 100.000000; tax comes from AscCalc.countTotalTax on that total, and the inclusive total
        // is the sum of the two.
        currentTotalAmountExTax_dec = totalLabourValue_dec.add(totalSuppliesValue_dec).setScale(6, RoundingMode.HALF_UP);
        currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
        currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));

        totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
        tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
        totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));

        recalculateMarkup();
    }

    //Grey out or redraw the markup field
    private void greyMarkup(boolean isEnabled) {
        // true disables the markup field and false enables it; its text is left unchanged.
        if (isEnabled) {
            markupCost.setEnabled(false);
        } else {
            markupCost.setEnabled(true);
        }
    }

    /**
     * Prices the kit as cost times (1 + markup/100), with tax and the inclusive total built on the
     * cost first and then scaled by the same multiplier.
     */
    private void markUpCostButtonPressed() {
        currentKitPricingMethod = KitPricingMethodEnum.MARKUP_ON_COST;
        greyMarkup(false);
        totalIncludingTax.setEnabled(false);
        totalAmountExTax.setEnabled(false);

        totalIncludingTax.setTextColor(Color.GRAY);
        totalAmountExTax.setTextColor(Color.GRAY);
        tax.setTextColor(Color.GRAY);

        BigDecimal markupAmount;

        // A zero markup uses a multiplier of exactly 1. Example: a markup of 25 gives 25/100 =
        // 0.250000, plus 1 = 1.250000.
        if (currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0) {
            markupAmount = new AscDecimal(1);
        } else {
            markupAmount = (currentMarkup_dec.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP)).add(new BigDecimal(1)).setScale(6, RoundingMode.HALF_UP);
        }

        currentTotalAmountExTax_dec = totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP);
        currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
        currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));


        // Continuing the example: labour cost 30 plus supplies cost 50 gives 80, and 80 × 1.250000
        // makes the ex-tax total 100.000000; tax and the inclusive total grow by the same factor.
        currentTotalAmountExTax_dec = currentTotalAmountExTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
        currentTax_dec = currentTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
        currentTotalIncludingTax_dec = currentTotalIncludingTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);

        totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
        tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
        totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
        // A zero markup shows as an empty field rather than 0.00. The watcher is attached after
        // this setText, so filling the field does not rebuild the totals a second time.
        markupCost.setText(currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0 ? "" : currentMarkup_dec.setScale(2, RoundingMode.HALF_UP).toString());

        markupCost.addTextChangedListener(watcher);
    }

    /**
     * Lets the user type either total directly. Focus is requested on the inclusive total and then
     * on the ex-tax total, so the ex-tax field ends up focused.
     */
    private void fixedPriceButtonPressed() {
        greyMarkup(true);
        currentKitPricingMethod = KitPricingMethodEnum.FIXED_PRICE;
        totalIncludingTax.setTextColor(Color.BLACK);
        totalAmountExTax.setTextColor(Color.BLACK);
        tax.setTextColor(Color.GRAY);

        totalIncludingTax.setEnabled(true);
        totalIncludingTax.requestFocus();
        totalIncludingTax.requestFocusFromTouch();

        // Each watcher is attached right after its field is enabled. recalculateMarkup below then
        // derives the markup from the current ex-tax total against the total cost without changing
        // the totals.
        totalIncludingTax.addTextChangedListener(totalIncTax);
        totalAmountExTax.setEnabled(true);
        totalAmountExTax.requestFocus();
        totalAmountExTax.requestFocusFromTouch();
        totalAmountExTax.addTextChangedListener(totalExcTaxListener);

        recalculateMarkup();
    }

    private void removeAllListeners() {
        // Removing a watcher that is not attached does nothing, so this is called before every
        // mode switch, before updateUsingKit writes the fields and in onPause.
        totalAmountExTax.removeTextChangedListener(totalExcTaxListener);
        totalIncludingTax.removeTextChangedListener(totalIncTax);
        markupCost.removeTextChangedListener(watcher);
    }


    /**
     * Handles typing in the tax-inclusive total in fixed price mode. It detaches the ex-tax
     * watcher while it writes the ex-tax field, so the two watchers do not call each other in a
     * loop, and reattaches it at the end.
     */
    private TextWatcher totalIncTax = new TextWatcher() {

        public void afterTextChanged(Editable editable) {
            totalAmountExTax.removeTextChangedListener(totalExcTaxListener);
            // Empty input and a lone '.' both zero everything. Neither case returns early: both
            // fall through to the shared recomputation below, which then works from zero.
            if (editable.length() == 0) {
                currentTotalAmountExTax_dec = BigDecimal.ZERO;
                currentTax_dec = BigDecimal.ZERO;
                currentTotalIncludingTax_dec = BigDecimal.ZERO;
                totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
                tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            } else if (editable.length() == 1 && editable.charAt(0) == '.') {
                currentTotalAmountExTax_dec = BigDecimal.ZERO;

                currentTax_dec = BigDecimal.ZERO;

                currentTotalIncludingTax_dec = BigDecimal.ZERO;
                totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
                tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            } else if (!editable.toString().contains("1") && !editable.toString().contains("2") && !editable.toString().contains("3") && !editable.toString().contains("4") && !editable.toString().contains("5") && !editable.toString().contains("6") && !editable.toString().contains("7") && !editable.toString().contains("8") && !editable.toString().contains("9")) {
                currentTotalIncludingTax_dec = BigDecimal.ZERO;
            } else {
                // Any other text is parsed after removing '$' and ',' so that text such as
                // '$1,234.50' reads as 1234.500000.
                currentTotalIncludingTax_dec = new AscDecimal(editable.toString().replace("$", "").replace(",", "")).setScale(6, RoundingMode.HALF_UP);
            }
            // The ex-tax total is derived back from the inclusive total by
            // AscCalc.countExTaxValue. Tax is then recomputed forward from that ex-tax total, so
            // the shown tax matches the shown ex-tax amount.
            currentTotalAmountExTax_dec = AscCalc.countExTaxValue(currentTotalIncludingTax_dec.toString()).setScale(6, RoundingMode.HALF_UP);
            totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
            currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            recalculateMarkup();
            totalAmountExTax.addTextChangedListener(totalExcTaxListener);
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    /**
     * Counterpart of the inclusive-total watcher for the ex-tax field: tax is computed from the
     * typed amount and the inclusive total is their sum. The inclusive watcher is detached while
     * its field is written.
     */
    private TextWatcher totalExcTaxListener = new TextWatcher() {

        public void afterTextChanged(Editable editable) {
            totalIncludingTax.removeTextChangedListener(totalIncTax);
            if (editable.length() == 0) {
                currentTotalAmountExTax_dec = BigDecimal.ZERO;
                currentTax_dec = BigDecimal.ZERO;
                currentTotalIncludingTax_dec = BigDecimal.ZERO;
                tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
                totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
            } else if (editable.length() == 1 && editable.charAt(0) == '.') {
                currentTotalAmountExTax_dec = BigDecimal.ZERO;
                currentTax_dec = BigDecimal.ZERO;
                currentTotalIncludingTax_dec = BigDecimal.ZERO;
                tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
                totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
                totalIncludingTax.addTextChangedListener(totalIncTax);
                return;
            } else {
                if (!editable.toString().contains("1") && !editable.toString().contains("2") && !editable.toString().contains("3") && !editable.toString().contains("4") && !editable.toString().contains("5") && !editable.toString().contains("6") && !editable.toString().contains("7") && !editable.toString().contains("8") && !editable.toString().contains("9")) {
                    currentTotalAmountExTax_dec = BigDecimal.ZERO;
                } else {
                    currentTotalAmountExTax_dec = new AscDecimal(editable.toString().replace("$", "").replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                }

            }

            // Example: typing 100 sets the ex-tax total to 100.000000; if AscCalc.countTotalTax
            // returned 10 for it, the inclusive field would show the sum, 110.
            currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));
            totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
            recalculateMarkup();
            // Reattached on every path that reaches here, including the empty-input case.
            totalIncludingTax.addTextChangedListener(totalIncTax);
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    /**
     * Handles typing in the markup field in markup on cost mode. Empty text, a lone '.' and text
     * with no digit from 1 to 9 all mean zero. The totals are then rebuilt from the total cost in
     * the same way as markUpCostButtonPressed.
     */
    private TextWatcher watcher = new TextWatcher() {

        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                currentMarkup_dec = BigDecimal.ZERO;
            } else if (editable.length() == 1 && editable.charAt(0) == '.') {
                currentMarkup_dec = BigDecimal.ZERO;
            } else if (!editable.toString().contains("1") && !editable.toString().contains("2") && !editable.toString().contains("3") && !editable.toString().contains("4") && !editable.toString().contains("5") && !editable.toString().contains("6") && !editable.toString().contains("7") && !editable.toString().contains("8") && !editable.toString().contains("9")) {
                currentMarkup_dec = BigDecimal.ZERO;
            } else {
                // Parsed as typed, without the '$' and ',' removal that the total fields get.
                currentMarkup_dec = new AscDecimal(editable.toString()).setScale(6, RoundingMode.HALF_UP);
            }
            BigDecimal markupAmount;
            if (currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0) {
                markupAmount = new AscDecimal(1);
            } else {
                markupAmount = (currentMarkup_dec.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP)).add(new BigDecimal(1)).setScale(6, RoundingMode.HALF_UP);
            }
            currentTotalAmountExTax_dec = totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP);
            currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);

            currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));

            currentTotalAmountExTax_dec = currentTotalAmountExTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
            currentTax_dec = currentTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
            currentTotalIncludingTax_dec = currentTotalIncludingTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);

            // The markup field itself is not rewritten here, so the user's text stays exactly as
            // typed.
            totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    @Override
    public void updateView() {
        //Initial set up of the kit and UI. The kit is only loaded once; the child lists are reloaded each time
        if (kit == null) {
            // A kit with no ID gets a new unnamed kit instead of being loaded.
            if (AscUtils.isEmpty(entityID)) {
                kit = AscoraApp.getKitApi().createNewKit("");
            } else {
                loadKit();
            }
            setCurrentParameters();
        }
        // Runs on every call, so each call starts a new background load that ends in
        // updateUsingKit.
        createLists(entityType);

        //Set the is optional check box and the state of the label
        isOptionalCkb.setChecked(kit.isOptional());
        // The checkbox state is reset from the kit on every call.
        kitOptionalLayout.setVisibility(kit.canBeOptional() ? View.VISIBLE : View.GONE);

        adjustForPricingPermissions();
    }

    /**
     * Hides the pricing header and panel when there is no current user or the user may not view
     * pricing; nothing here makes them visible again. It then applies the edit restrictions.
     */
    private void adjustForPricingPermissions() {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (currentUser == null || !currentUser.allowToViewPricing()) {
            kitDetailsHeader.setVisibility(View.GONE);
            kitDetailsLayout.setVisibility(View.GONE);
        }
        // Adjust for whether or not the user can edit this kit
        adjustForEditSupplies();
    }

    //Reads the stored pricing method, totals, tax and markup from the kit
    private void setCurrentParameters() {
        // The three branches differ only in the entity class they cast to. Stored amounts may
        // contain thousands separators, which are removed before parsing.
        switch (entityType) {
            case KIT:
                // A taxable kit keeps its stored tax; a non-taxable kit gets tax recomputed from
                // its stored ex-tax total with AscCalc.getCountTotalTaxString.
                boolean isTaxable = ((Kit) kit).safeGetIsTaxable();
                currentKitPricingMethod = ((Kit) kit).getKitPricingMethodEnum();

                currentTotalAmountExTax_dec = new AscDecimal(((Kit) kit).getTotalAmountExTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                if (isTaxable) {
                    currentTax_dec = new AscDecimal(((Kit) kit).getTotalTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                } else {
                    currentTax_dec = new AscDecimal(AscCalc.getCountTotalTaxString(currentTotalAmountExTax_dec.toString(), true).replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                }

                // The inclusive total is never read from storage; it is rebuilt here as ex-tax
                // total plus tax.
                currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec).setScale(6, RoundingMode.HALF_UP);
                // A null or empty markup becomes zero, which the pricing code treats as a
                // multiplier of 1.
                currentMarkup_dec = ((Kit) kit).getMarkup() != null && !((Kit) kit).getMarkup().isEmpty() ? new BigDecimal(((Kit) kit).getMarkup()).setScale(6, RoundingMode.HALF_UP) : new BigDecimal(BigInteger.ZERO);

                break;
            case JOB_KIT:
                boolean jobKitIsTaxable = ((JobKit) kit).isTaxable();
                currentKitPricingMethod = ((JobKit) kit).getKitPricingMethodEnum();

                currentTotalAmountExTax_dec = new AscDecimal(((JobKit) kit).getTotalAmountExTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);

                if (jobKitIsTaxable) {
                    currentTax_dec = new AscDecimal(((JobKit) kit).getTotalTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                } else {
                    currentTax_dec = new AscDecimal(AscCalc.getCountTotalTaxString(currentTotalAmountExTax_dec.toString(), true).replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                }

                currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec).setScale(6, RoundingMode.HALF_UP);
                currentMarkup_dec = ((JobKit) kit).getMarkup() != null && !((JobKit) kit).getMarkup().isEmpty() ? new BigDecimal(((JobKit) kit).getMarkup()).setScale(6, RoundingMode.HALF_UP) : new BigDecimal(BigInteger.ZERO);
                break;
            case QUOTATION_KIT:
                boolean quotationKitIsTaxable = ((QuotationKit) kit).isTaxable();
                currentKitPricingMethod = ((QuotationKit) kit).getKitPricingMethodEnum();

                currentTotalAmountExTax_dec = new AscDecimal(((QuotationKit) kit).getTotalAmountExTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                if (quotationKitIsTaxable) {
                    currentTax_dec = new AscDecimal(((QuotationKit) kit).getTotalTax().replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                } else {
                    currentTax_dec = new AscDecimal(AscCalc.getCountTotalTaxString(currentTotalAmountExTax_dec.toString(), true).replace(",", "")).setScale(6, RoundingMode.HALF_UP);
                }

                currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec).setScale(6, RoundingMode.HALF_UP);
                currentMarkup_dec = ((QuotationKit) kit).getMarkup() != null && !((QuotationKit) kit).getMarkup().isEmpty() ? new BigDecimal(((QuotationKit) kit).getMarkup()).setScale(6, RoundingMode.HALF_UP) : new BigDecimal(BigInteger.ZERO);
                break;
        }


    }

    /**
     * Fetches the kit through the API for its entity type and checks the matching segment. If
     * nothing is found, kit stays null and no segment is checked. On the first load the segment
     * listener is not attached yet, so this check does not run any pricing handler.
     */
    private void loadKit() {
        if (entityType == EntityType.KIT) {
            kit = AscoraApp.getKitApi().getKit(entityID);
            if (kit != null) {
                // Taken from the kit only while still null, so a later call keeps the first value
                // it read.
                if (currentPricingMethod == null) {
                    currentPricingMethod = ((Kit) kit).getKitPricingMethodEnum();
                }
                switch (currentPricingMethod) {
                    case FIXED_PRICE:
                        control.check(R.id.segment_fixedPrice);
                        break;
                    case MARKUP_ON_COST:
                        control.check(R.id.segment_markupCost);
                        break;
                    case SELL_PRICE_OF_COMPONENTS:
                        control.check(R.id.segment_Components);
                        break;
                }
            }
        } else if (entityType == EntityType.QUOTATION_KIT) {
            kit = AscoraApp.getQuotationKitApi().getQuotationKit(entityID);
            if (kit != null) {
                if (currentPricingMethod == null) {
                    currentPricingMethod = ((QuotationKit) kit).getKitPricingMethodEnum();
                }
                switch (currentPricingMethod) {
                    case FIXED_PRICE:
                        control.check(R.id.segment_fixedPrice);
                        break;
                    case MARKUP_ON_COST:
                        control.check(R.id.segment_markupCost);
                        break;
                    case SELL_PRICE_OF_COMPONENTS:
                        control.check(R.id.segment_Components);
                        break;
                }
            }

        } else if (entityType == EntityType.JOB_KIT) {
            kit = AscoraApp.getJobKitApi().getJobKit(entityID);
            if (kit != null) {
                if (currentPricingMethod == null) {
                    currentPricingMethod = ((JobKit) kit).getKitPricingMethodEnum();
                }
                switch (currentPricingMethod) {
                    case FIXED_PRICE:
                        control.check(R.id.segment_fixedPrice);
                        break;
                    case MARKUP_ON_COST:
                        control.check(R.id.segment_markupCost);
                        break;
                    case SELL_PRICE_OF_COMPONENTS:
                        control.check(R.id.segment_Components);
                        break;
                }
            }

        }
    }


    /**
     * Runs on the main thread after both item lists have loaded. It fills the text fields,
     * recomputes the sums, detaches all watchers, and then writes the totals for the current
     * pricing method before attaching that method's watchers, so these writes do not trigger
     * recalculation.
     */
    private void updateUsingKit() {
        name.setText(kit.getName());
        partNumber.setText(kit.getPartNumber());
        description.setText(kit.getKitDescription());
        setSupplyAndLabourValues(reCalculate);

        removeAllListeners();

        // Fixed price and markup on cost show the current values, which setSupplyAndLabourValues
        // may just have refreshed.
        if (currentKitPricingMethod == KitPricingMethodEnum.FIXED_PRICE) {
            totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
            markupCost.setText(currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0 ? "" : currentMarkup_dec.setScale(2, RoundingMode.HALF_UP).toString());
            greyMarkup(true);

            totalIncludingTax.setEnabled(true);
            totalIncludingTax.requestFocus();
            totalIncludingTax.requestFocusFromTouch();
            totalIncludingTax.addTextChangedListener(totalIncTax);
            totalIncludingTax.setTextColor(Color.BLACK);

            totalAmountExTax.setEnabled(true);
            totalAmountExTax.addTextChangedListener(totalExcTaxListener);
            totalAmountExTax.setTextColor(Color.BLACK);


        } else if (currentKitPricingMethod == KitPricingMethodEnum.MARKUP_ON_COST) {
            totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));
            totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));
            markupCost.setText(currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0 ? "" : currentMarkup_dec.setScale(2, RoundingMode.HALF_UP).toString());
            greyMarkup(false);
            markupCost.addTextChangedListener(watcher);

        } else if (currentKitPricingMethod == KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS) {
            // Recomputed here even when reCalculate is false, because this price has no stored
            // input of its own.
            currentTotalAmountExTax_dec = totalLabourValue_dec.add(totalSuppliesValue_dec).setScale(6, RoundingMode.HALF_UP);
            totalAmountExTax.setText(AscCalc.toDisplayCurrancy(currentTotalAmountExTax_dec));

            currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
            tax.setText(AscCalc.toDisplayCurrancy(currentTax_dec));

            currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec).setScale(6, RoundingMode.HALF_UP);
            totalIncludingTax.setText(AscCalc.toDisplayCurrancy(currentTotalIncludingTax_dec));

            markupCost.setText(currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0 ? "" : currentMarkup_dec.setScale(2, RoundingMode.HALF_UP).toString());
            greyMarkup(true);
        }

        // Attached only at this point, after the sums above exist, so segment checks made during
        // loading do not run the mode handlers. The permission rules are then reapplied over any
        // fields just enabled.
        control.setOnCheckedChangeListener(checkedChangeListener);
        adjustForPricingPermissions();
    }

    /**
     * Sets the supply value and cost fields and the labour cost and value fields.
     */
    private void setSupplyAndLabourValues(boolean shouldUpdateFields) {
        totalSuppliesValue_dec = BigDecimal.ZERO;
        totalSuppliesCost_dec = BigDecimal.ZERO;
        for (AscSupplyItemCalc supply : supplies) {
            // A supply's cost is its unit cost ex tax times its quantity, while its value is the
            // item's own total ex tax. Example: 3 units at 10 add 30 to the total cost, and a
            // getTotalExTax of 45 adds 45 to the total value.
            BigDecimal supplyCost = new AscDecimal(supply.getUnitCostExTax()).multiply(new AscDecimal(supply.getQuantity()));
            totalSuppliesCost_dec = totalSuppliesCost_dec.add(supplyCost);
            totalSuppliesValue_dec = totalSuppliesValue_dec.add(supply.getTotalExTax());
        }
        totalSuppliesCost.setText(AscCalc.toDisplayCurrancy(totalSuppliesCost_dec.setScale(2, RoundingMode.HALF_UP)));
        totalSuppliesValue.setText(AscCalc.toDisplayCurrancy(totalSuppliesValue_dec.setScale(2, RoundingMode.HALF_UP)));

        // Labour cost counts every item; the labour value below counts only chargeable items, so a
        // non-chargeable item adds to cost but not to sell value.
        totalLabourCost_dec = new AscDecimal(0);
        for (AscLabourItemCalc labour : labourItems) {
            totalLabourCost_dec = totalLabourCost_dec.add(labour.getTotalEstimatedCost());
        }
        totalLabourCost.setText(AscCalc.toDisplayCurrancy(totalLabourCost_dec.setScale(2, RoundingMode.HALF_UP)));

        totalCost.setText(AscCalc.toDisplayCurrancy(totalSuppliesCost_dec.add(totalLabourCost_dec).setScale(2, RoundingMode.HALF_UP)));

        totalLabourValue_dec = new AscDecimal(0);
        for (AscLabourItemCalc labour : labourItems) {
           if( labour.getIsChargeable()){
               totalLabourValue_dec = totalLabourValue_dec.add(labour.getCountedTotalExTax());
           }
        }
        // The value totals are passed to the display without rounding to 2 places, unlike the cost
        // totals above.
        totalLabourValue.setText(AscCalc.toDisplayCurrancy(totalLabourValue_dec));
        totalValueExTax.setText(AscCalc.toDisplayCurrancy(totalSuppliesValue_dec.add(totalLabourValue_dec)));

        // Only when reCalculate was set does this rebuild the current totals from the new sums,
        // with the same formulas as the mode handlers; fixed price keeps the user's totals. The
        // flag is cleared here, so only the first load to finish after each resume recalculates.
        if (shouldUpdateFields) {
            switch (currentKitPricingMethod) {
                case SELL_PRICE_OF_COMPONENTS:

                    currentTotalAmountExTax_dec = totalLabourValue_dec.add(totalSuppliesValue_dec).setScale(6, RoundingMode.HALF_UP);
                    currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
                    currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));

                    break;

                case MARKUP_ON_COST:
                    BigDecimal markupAmount;

                    if (currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0) {
                        markupAmount = new AscDecimal(1);
                    } else {
                        markupAmount = (currentMarkup_dec.divide(new BigDecimal(100), 6, RoundingMode.HALF_UP)).add(new BigDecimal(1)).setScale(6, RoundingMode.HALF_UP);
                    }

                    currentTotalAmountExTax_dec = totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP);
                    currentTax_dec = AscCalc.countTotalTax(currentTotalAmountExTax_dec.toString(), true).setScale(6, RoundingMode.HALF_UP);
                    currentTotalIncludingTax_dec = currentTotalAmountExTax_dec.add(currentTax_dec.setScale(6, RoundingMode.HALF_UP));


                    currentTotalAmountExTax_dec = currentTotalAmountExTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
                    currentTax_dec = currentTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);
                    currentTotalIncludingTax_dec = currentTotalIncludingTax_dec.multiply(markupAmount).setScale(6, RoundingMode.HALF_UP);

                    break;

                case FIXED_PRICE:
                    break;

            }
            reCalculate = false;
        }
    }


    //Function that sets the markup amount based on new cost or selling price
    //Updates the fields that updated the markup
    private void recalculateMarkup() {
        // Sets the markup to whatever AscCalc.countMarkup reports for the current ex-tax total
        // against the total cost. The watcher is detached while the field is written, so the new
        // text does not rebuild the totals from cost. An exception is only logged and is not
        // rethrown.
        try {

            markupCost.removeTextChangedListener(watcher);
            currentMarkup_dec = AscCalc.countMarkup(currentTotalAmountExTax_dec, totalLabourCost_dec.add(totalSuppliesCost_dec));
            markupCost.setText(currentMarkup_dec.compareTo(BigDecimal.ZERO) == 0 ? "" : currentMarkup_dec.setScale(2, RoundingMode.HALF_UP).toString());
            markupCost.addTextChangedListener(watcher);
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }

    }

    @Override
    public void onPause() {
        // The watchers are removed first so that no text change during saving recomputes the
        // totals; the edits are saved only when validate passes.
        removeAllListeners();
        if (validate()) {
            saveData();
        }
        super.onPause();
    }

    /**
     * Lets the background tasks read the kit field.
     */
    private IAscKit getKit() {
        return kit;
    }

    //Put all the list items from the database into local lists so that they can be easily modified
    private void createLists(EntityType entityType) {

        // Nothing is loaded when the kit failed to load.
        if (kit == null) {
            return;
        }

        if (supplies == null) {
            supplies = new ArrayList<>();
        }

        if (labourItems == null) {
            labourItems = new ArrayList<>();
        }

        // Each branch fetches supplies off the main thread, replaces the list contents in
        // onPostExecute on the main thread and then starts the labour load. Labour therefore loads
        // after supplies, and updateUsingKit runs last.
        switch (entityType) {
            case KIT:
                new AsyncTask<Void, Void, List<AscSupplyItemCalc>>() {
                    @Override
                    protected List<AscSupplyItemCalc> doInBackground(Void... params) {
                        Kit kit = (Kit) getKit();
                        // Catalogue kits take their supplies together with their write-in items
                        // from the write-in API.
                        return AscoraApp.getWriteInApi().getKitSupplyAndWriteInItems(kit.getKitID());
                    }

                    @Override
                    protected void onPostExecute(List<AscSupplyItemCalc> kitSupplies) {
                        synchronized (supplies) {
                            supplies.clear();
                            if (kitSupplies.size() != 0) {
                                for (AscSupplyItemCalc kitSupply : kitSupplies) {
                                    supplies.add(kitSupply);
                                }
                            }

                        }
                        getLabourItemsAsync(EntityType.KIT);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case JOB_KIT:
                new AsyncTask<Void, Void, List<JobKitSupply>>() {
                    @Override
                    protected List<JobKitSupply> doInBackground(Void... params) {
                        JobKit kit = (JobKit) getKit();
                        return AscoraApp.getJobKitSupplyApi().getJobKitSupplies(kit.getJobKitID());
                    }

                    @Override
                    protected void onPostExecute(List<JobKitSupply> jobKitSupplies) {
                        synchronized (supplies) {
                            supplies.clear();
                            if (jobKitSupplies.size() != 0) {
                                for (AscSupplyItemCalc jobKitSupply : jobKitSupplies) {
                                    supplies.add(jobKitSupply);
                                }
                            }

                        }
                        getLabourItemsAsync(EntityType.JOB_KIT);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                break;
            case QUOTATION_KIT:
                new AsyncTask<Void, Void, List<QuotationKitSupply>>() {
                    @Override
                    protected List<QuotationKitSupply> doInBackground(Void... params) {
                        QuotationKit kit = (QuotationKit) getKit();
                        return AscoraApp.getQuotationKitSupplyApi().getQuotationKitSupplies(kit.getQuotationKitID());
                    }

                    @Override
                    protected void onPostExecute(List<QuotationKitSupply> quotationKitSupplies) {
                        synchronized (supplies) {
                            supplies.clear();
                            if (quotationKitSupplies.size() != 0) {
                                for (AscSupplyItemCalc quotationKitSupply : quotationKitSupplies) {
                                    supplies.add(quotationKitSupply);
                                }
                            }
                        }

                        getLabourItemsAsync(EntityType.QUOTATION_KIT);


                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;

        }
    }

    /**
     * Second step of the load chain. The entity type is passed in from the supply step, and once
     * the labour list is replaced it calls updateUsingKit.
     */
    private void getLabourItemsAsync(EntityType entityType) {
        switch (entityType) {

            case KIT:
                new AsyncTask<Void, Void, List<KitLabourItem>>() {
                    @Override
                    protected List<KitLabourItem> doInBackground(Void... params) {

                        // Calls getKitID on the IAscKit field directly, where the other branches
                        // cast to their entity class first.
                        return AscoraApp.getKitLabourApi().getKitLabourItems(kit.getKitID());
                    }

                    @Override
                    protected void onPostExecute(List<KitLabourItem> kitLabourItems) {
                        synchronized (labourItems) {
                            labourItems.clear();
                            if (kitLabourItems.size() != 0) {
                                for (AscLabourItemCalc kitLabourItem : kitLabourItems) {
                                    labourItems.add(kitLabourItem);
                                }
                            }

                        }

                        updateUsingKit();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case JOB_KIT:
                new AsyncTask<Void, Void, List<JobKitLabourItem>>() {
                    @Override
                    protected List<JobKitLabourItem> doInBackground(Void... params) {
                        JobKit kit = (JobKit) getKit();
                        return AscoraApp.getJobKitLabourApi().getJobKitLabourItems(kit.getJobKitID());
                    }

                    @Override
                    protected void onPostExecute(List<JobKitLabourItem> jobKitLabourItems) {
                        synchronized (labourItems) {
                            labourItems.clear();
                            if (jobKitLabourItems.size() != 0) {
                                for (AscLabourItemCalc jobKitLabourItem : jobKitLabourItems) {
                                    labourItems.add(jobKitLabourItem);
                                }
                            }

                        }
                        updateUsingKit();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case QUOTATION_KIT:
                new AsyncTask<Void, Void, List<QuotationKitLabourItem>>() {
                    @Override
                    protected List<QuotationKitLabourItem> doInBackground(Void... params) {
                        QuotationKit kit = (QuotationKit) getKit();
                        return AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(kit.getQuotationKitID());
                    }

                    @Override
                    protected void onPostExecute(List<QuotationKitLabourItem> quotationKitLabourItems) {
                        synchronized (labourItems) {
                            labourItems.clear();
                            if (quotationKitLabourItems.size() != 0) {
                                for (AscLabourItemCalc quotationKitLabourItem : quotationKitLabourItems) {
                                    labourItems.add(quotationKitLabourItem);
                                }
                            }

                        }
                        updateUsingKit();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }


    /**
     * Clears earlier errors, then stops at the first failing check: a name is required, and both
     * totals must contain at least one digit once '$' is removed. '0.00' passes, because any digit
     * counts, including 0.
     */
    private Boolean validate() {
        name.setError(null);
        totalIncludingTax.setError(null);
        totalAmountExTax.setError(null);

        if (AscUtils.isEmpty(name.getText())) {
            name.setError("Please input a name");
            return false;
        }

        if (doesNotContainNumbers(totalIncludingTax)) {
            totalIncludingTax.setError("Please input an amount");
            return false;
        }

        if (doesNotContainNumbers(totalAmountExTax)) {
            totalAmountExTax.setError("Please input an amount");
            return false;
        }

        return true;
    }

    /**
     * Example: '$' or '.' returns true, while '$0.00' returns false.
     */
    private boolean doesNotContainNumbers(EditText field) {
        String text = field.getText().toString().replace("$", "");
        return !text.matches(".*\\d+.*");
    }

    //Closes this screen
    private void closeWindow() {
        // Without an attached activity there is nothing to go back from, so the call is skipped.
        if (getAscActivity() == null) {
            return;
        }

        getAscActivity().onBackPressed();
    }

    //Saves the kit's details, pricing method and totals
    private void saveData() {
        // Re-reads the entity from its API by entityID rather than saving the kit field, so
        // nothing is saved when no entity is stored under that ID. The pricing method is stored as
        // the enum ordinal, so reordering KitPricingMethodEnum changes what saved values mean.
        if (entityType == EntityType.KIT) {
            Kit currentKit = AscoraApp.getKitApi().getKit(entityID);
            if (currentKit == null) {
                return;
            }
            currentKit.setName(name.getText().toString());
            currentKit.setPartNumber(partNumber.getText().toString());
            currentKit.setKitDescription(description.getText().toString());
            currentKit.setPricingMethod(currentKitPricingMethod.ordinal());
            currentKit.setMarkup(currentMarkup_dec.toString());
            currentKit.setTotalAmountExTax(currentTotalAmountExTax_dec.toString());
            currentKit.setTotalTax(currentTax_dec.toString());
            AscoraApp.getKitApi().saveKit(currentKit);
        } else if (entityType == EntityType.QUOTATION_KIT) {
            QuotationKit currentKit = AscoraApp.getQuotationKitApi().getQuotationKit(entityID);
            if (currentKit == null) {
                return;
            }
            currentKit.setName(name.getText().toString());
            currentKit.setPartNumber(partNumber.getText().toString());
            currentKit.setKitDescription(description.getText().toString());
            currentKit.setPricingMethod(currentKitPricingMethod.ordinal());
            currentKit.setMarkup(currentMarkup_dec.toString());
            currentKit.setTotalAmountExTax(currentTotalAmountExTax_dec.toString());
            currentKit.setTotalTax(currentTax_dec.toString());

            // Quotation and job kits also store unit cost and total cost as labour plus supplies
            // cost, and unit sell price as the ex-tax total.
            currentKit.setUnitCostExTax(totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP).toString());
            currentKit.setUnitSellPriceExTax(currentTotalAmountExTax_dec.toString());
            currentKit.setTotalCost(totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP).toString());
            // The optional flag for a quotation kit is taken from the checkbox, and the save goes
            // through updateQuotationKitAndQuotationTotals.
            currentKit.setIsOptional(isOptionalCkb.isChecked());

            AscoraApp.getQuotationKitApi().updateQuotationKitAndQuotationTotals(currentKit);
        } else if (entityType == EntityType.JOB_KIT) {
            JobKit currentKit = AscoraApp.getJobKitApi().getJobKit(entityID);
            if (currentKit == null) {
                return;
            }
            currentKit.setName(name.getText().toString());
            currentKit.setPartNumber(partNumber.getText().toString());
            currentKit.setKitDescription(description.getText().toString());
            currentKit.setPricingMethod(currentKitPricingMethod.ordinal());
            currentKit.setMarkup(currentMarkup_dec.toString());
            currentKit.setTotalAmountExTax(currentTotalAmountExTax_dec.toString());
            currentKit.setTotalTax(currentTax_dec.toString());

            currentKit.setUnitCostExTax(totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP).toString());
            currentKit.setUnitSellPriceExTax(currentTotalAmountExTax_dec.toString());
            currentKit.setTotalCost(totalLabourCost_dec.add(totalSuppliesCost_dec).setScale(6, RoundingMode.HALF_UP).toString());
            // Job kits are saved through updateJobKitAndJobTotals.
            AscoraApp.getJobKitApi().updateJobKitAndJobTotals(currentKit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before updateView so that the load it starts rebuilds the current totals from the
        // item lists as they are now.
        reCalculate = true;
        updateView();
    }

    /**
     * Allows edit fields to be enabled or disabled based on user permissions and the current screen.
     */
    private void adjustForEditSupplies() {
        // The user can edit when the entity is neither a job kit nor a quotation kit, or when the
        // user has canEditJobSupplies. A kit being created is never locked.
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean hasEditAllAccess = false;
        if (currentUser != null) {
            hasEditAllAccess = currentUser.canEditJobSupplies();
        }

        boolean canEditCurrentFragment = isInEditableFragment() || hasEditAllAccess;
        boolean canEdit = canEditCurrentFragment;

        // Locking disables the text fields and each segment button and hides the save bar; nothing
        // in this method enables them again.
        if (!canEdit && !isKitCreation) {
            name.setEnabled(false);
            partNumber.setEnabled(false);
            totalAmountExTax.setEnabled(false);
            totalIncludingTax.setEnabled(false);
            markupCost.setEnabled(false);
            saveLayout.setVisibility(View.GONE);
            description.setEnabled(false);
            for (int i = 0; i < control.getChildCount(); i++) {
                ((SegmentedControlButton) control.getChildAt(i)).setEnabled(false);
            }
        }
    }

    /**
     * A blank ID counts as editable. Otherwise the ID is looked up as a job kit and then as a
     * quotation kit, and a match in either makes the screen read-only; both lookups run on the
     * calling thread.
     */
    private boolean isInEditableFragment() {
        if (AscUtils.isBlank(entityID)) {
            return true;
        }
        if (AscoraApp.getJobKitApi().getJobKit(entityID) != null) {
            return false;
        }
        if (AscoraApp.getQuotationKitApi().getQuotationKit(entityID) != null) {
            return false;
        }
        return true;
    }

    /**
     * Title of this screen's tab.
     */
    @Override
    public String getTabFragmentName() {
        return "Details";
    }

    @Override
    public Object getScrollElement() {
        return null;
    }
}
