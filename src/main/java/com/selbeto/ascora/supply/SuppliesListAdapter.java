/*
 * Feeds a sticky-header list of supplies, grouping rows by category and drawing each row with
 * description, optional price, part number, optional checkbox and stock on hand. The constructor
 * works out which job or quotation prices belong to, and getView reads that choice on every bind.
 * addSupplies and setSupplies fill both the supplies list and the ordered headers list, so one of
 * them must run before getHeaderId is asked. getHeaderId returns the index of a row's header key
 * in headers, which is how rows of the same category end up under one header.
 */
package com.selbeto.ascora.supply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscSupply;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InventoryLevel;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.Quotation;
import com.db.entities.QuotationKit;
import com.db.entities.Supply;
import com.db.entities.SupplyCategory;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SuppliesListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Starts false, so prices stay hidden until setAllowToViewPricing is called. getView reads it
     * on every bind, so a change shows on the next redraw.
     */
    private boolean allowToViewPricing;
    private List<Supply> supplies;
    private Context context;
    /**
     * Distinct header keys in order of first appearance, and a key's index is its header id. For
     * supplies in "Paint ", "Tools" and "Paint" this holds ["Paint", "Tools"], giving ids 0, 1, 0.
     */
    private LinkedList<String> headers;
    /**
     * Decides whether each row shows a checkbox bound to the supply's checked state.
     */
    private Boolean isSelectable;
    private String entityID;
    private EntityType entityType;
    private boolean isTaxIncluded;
    /**
     * At most one of jobID and quotationID is set by setJobAndQuoteID. Both stay null when the
     * entity type is null or a lookup finds nothing.
     */
    private String jobID;
    private String quotationID;

    SuppliesListAdapter(Context context, Boolean isSelectable, String entityID, EntityType entityType ) {
        this.context = context;
        this.isSelectable = isSelectable;
        this.entityID = entityID;
        // Captured once here and refreshed in notifyDataSetChanged.
        this.isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        this.entityType = entityType;
        this.headers = new LinkedList<>();
        this.supplies = new ArrayList<>();
        setJobAndQuoteID();
    }

    /**
     * A kit is looked up and then its parent job or quotation is fetched. The ID is taken from the
     * fetched parent, so it stays null when that parent record is missing, even if the kit has a
     * foreign key. Plain job or quotation types use entityID directly.
     */
    private void setJobAndQuoteID(){
        if(entityType == null){
            return;
        }
        switch (entityType) {
            case QUOTATION_KIT:
                //update quotation
                QuotationKit quotationKit = AscoraApp.getQuotationKitApi().getQuotationKit(entityID);
                if (quotationKit != null) {
                    Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationKit.getQuotationID());
                    if (quotation != null) {
                        this.quotationID = quotation.getQuotationID();
                    }
                }
                break;
            case JOB_KIT:
                //update job
                JobKit jobKit = AscoraApp.getJobKitApi().getJobKit(entityID);
                if (jobKit != null) {
                    Job job = AscoraApp.getJobApi().getJob(jobKit.getJobID());
                    if (job != null) {
                        this.jobID = job.getJobID();
                    }
                }
                break;
            case QUOTATION:
                this.quotationID = entityID;
                break;
            case JOB:
                this.jobID = entityID;
                break;
            default:
                break;
        }
    }

    /**
     * Appends without clearing what is already there, and extends headers only for the new
     * supplies. The null check covers an earlier setSupplies(null).
     */
    void addSupplies(List<Supply> supplies) {
        if (this.supplies == null) {
            this.supplies = new ArrayList<>();
        }
        this.supplies.addAll(supplies);
        for(Supply supply : supplies){
            updateHeaderForSupply(supply);
        }
    }

    /**
     * Falls back to an ID lookup when the supply carries no category object. Names are trimmed, so
     * "Paint " and "Paint" share one header. Missing and archived categories all share one "Empty
     * …" key, and getHeaderId must build exactly the same string to find it.
     */
    private void updateHeaderForSupply(Supply supply){
        SupplyCategory supCat = supply.getCategoryObj();
        if (supCat == null) {
            supCat = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply.getCategoryID());
        }
        if (supCat != null && !supCat.isArchived() && !headers.contains(supCat.getName().trim())) {
            headers.add(supCat.getName().trim());
        } else if ((supCat == null || supCat.isArchived()) && !headers.contains("Empty " + AscoraApp.getTranslationApi().getSupplyCategory())) {
            headers.add("Empty " + AscoraApp.getTranslationApi().getSupplyCategory());
        }
    }


    /**
     * Rebuilds headers from scratch, so categories of removed supplies vanish. A null list leaves
     * getCount at 0.
     */
    public void setSupplies(List<Supply> supplies) {
        this.supplies = supplies;
        headers = new LinkedList<>();
        if (supplies == null) {
            return;
        }
        for(Supply supply : supplies){
            updateHeaderForSupply(supply);
        }
    }

    private boolean isForJob(){
        // A non-blank jobID means job pricing is used. Otherwise quotationID is passed, and it may
        // be null.
        return !AscUtils.isBlank(jobID);
    }

    @Override
    public int getCount() {
        return supplies == null ? 0 : supplies.size();
    }

    @Override
    public AscSupply getItem(int i) {
        return supplies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getItemPosition(Supply supply) {
        // Relies on Supply equality and returns -1 when the supply is not in the list.
        return supplies.indexOf(supply);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused, and a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.supplies_item_view, viewGroup, false);
        }

        TextView supplyName = convertView.findViewById(R.id.supply_summary);
        TextView supplyPrice = convertView.findViewById(R.id.supply_price);
        CheckBox checkBox = convertView.findViewById(R.id.supply_check_box);
        TextView partNoTxt = convertView.findViewById(R.id.supply_part_number);
        Supply supply = supplies.get(i);
        TextView stockOnHand = convertView.findViewById(R.id.supply_stock_on_hand_field);

        supplyName.setText(supply.getSupplyDescription());
        supplyPrice.setVisibility(allowToViewPricing ? View.VISIBLE : View.GONE);
        // Picks one of four price strings: tax-inclusive or exclusive, each priced against the job
        // or the quotation.
        if(allowToViewPricing){
            if(isTaxIncluded){
                if(isForJob()){
                    supplyPrice.setText(supply.getUnitSellPriceIncTaxCurrency(jobID));
                }else{
                    supplyPrice.setText(supply.getUnitSellPriceIncTaxCurrency(quotationID));
                }
            }else{
                if(isForJob()){
                    supplyPrice.setText(supply.getUnitSellPriceExTaxCurrency(jobID));
                }else{
                    supplyPrice.setText(supply.getUnitSellPriceExTaxCurrency(quotationID));
                }
            }
        }
        partNoTxt.setText(supply.getPartNumber());
        checkBox.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        // The checked state comes from the supply model on every bind, so a recycled row does not
        // keep another supply's tick.
        if (isSelectable) {
            checkBox.setChecked(supply.isChecked());
        }
        
        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        // Stock on hand is shown only when inventory is on, a current user exists with a default
        // stock location, and stock locations are available. Otherwise the whole stock layout is
        // hidden.
        if (AscoraApp.getMetaDataApi().inventoryEnabled() && currentUser != null && currentUser.hasDefaultStockLocation() &&
                AscoraApp.getStockLocationApi().hasLocationsAvailable()){
            String stockOnHandStr = createStockOnHand(supply,currentUser);
            stockOnHand.setText(stockOnHandStr);
        }else{
            convertView.findViewById(R.id.supply_stock_on_hand_layout).setVisibility(View.GONE);
        }

        return convertView;
    }

    private String createStockOnHand(Supply supply, User user){
        // Looks up the level for this supply at the user's own stock location.
        InventoryLevel inventoryLevel = AscoraApp.getInventoryLevelApi().getInventoryForSupply(supply.getSupplyID(),user.getStockLocationID());
        // Stripping zeros and printing plainly turns 5.0 into "5" and keeps 100 as "100" rather
        // than "1E+2".
        return new BigDecimal(inventoryLevel.getStockOnHand()).stripTrailingZeros().toPlainString();
    }

    /**
     * The visible header is the upper-cased category name. Rows without a usable category get a
     * formatted resource string built from the translated plural and category terms, not the
     * internal "Empty …" key.
     */
    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.supplies_group_view, viewGroup, false);
        }

        TextView headerTxt = convertView.findViewById(R.id.header);
        Supply supply = supplies.get(i);
        SupplyCategory supCat = supply.getCategoryObj();
        if (supCat == null) {
            supCat = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply.getCategoryID());
        }
        if (supCat != null && !supCat.isArchived()) {
            headerTxt.setText(supCat.getName().trim().toUpperCase());
        } else {
            headerTxt.setText(context.getResources().getString(R.string.supplies_with_no_category,
                    AscoraApp.getTranslationApi().getSupplyPlural(), AscoraApp.getTranslationApi().getSupplyCategory()));
        }


        return convertView;
    }

    /**
     * Repeats the category lookup from updateHeaderForSupply so the key matches one stored in
     * headers. indexOf gives -1 for a key that was never added.
     */
    @Override
    public long getHeaderId(int i) {
        Supply supply = supplies.get(i);
        SupplyCategory supCat = supply.getCategoryObj();
        if (supCat == null) {
            supCat = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply.getCategoryID());
        }
        if (supCat != null && !supCat.isArchived()) {
            return headers.indexOf(supCat.getName().trim());
        } else {
            return headers.indexOf("Empty " + AscoraApp.getTranslationApi().getSupplyCategory());
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the tax setting before rows are redrawn, so a changed setting picks the right
        // price method.
        isTaxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        super.notifyDataSetChanged();
    }

    public void setAllowToViewPricing(boolean allowToViewPricing) {
        this.allowToViewPricing = allowToViewPricing;
    }
}
