/*
 * Builds the rows of an expandable supplies list: category header rows, and supply rows that show
 * a description, part number, an optional price, a selection checkbox and stock on hand. On
 * construction it reads the tax setting and works out a job or quotation ID from the entity type
 * and ID, and those IDs choose which price a supply row shows. Items arrive through setList, and
 * both view holders read visibleItems under syncLock while binding. Tapping a selectable row flips
 * the supply's checked flag, then calls OnSelection.onSelected, then refreshes the checkbox.
 */
package com.selbeto.ascora.supply.suppliesListFragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.api.UserApi
import com.selbeto.ascora.ascobjects.ExpandableRecyclerView.ExpandableAbstractRecyclerAdapter
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Supply
import com.db.entities.User
import java.math.BigDecimal

class Adapter(context: Context, val isSelectable: Boolean, val entityID: String?, val entityType: EntityType?, val onSelection: OnSelection) : ExpandableAbstractRecyclerAdapter<SupplyListItem>(context) {
    /**
     * Defaults to false, so prices stay hidden unless a caller sets this before rows bind; bind
     * reads it on every call, so a change only shows on rows bound afterwards.
     */
    var allowToViewPricing = false
    var quotationID: String? = null
    var jobID: String? = null
    var isTaxIncluded = false

    /**
     * When jobID is non-blank, bind prices against the job even if quotationID is also set;
     * otherwise it falls back to quotationID, which may be null.
     */
    private fun isForJob(): Boolean {
        return !AscUtils.isBlank(jobID)
    }

    fun setList(suppliesList: List<SupplyListItem>?) {
        // A null list becomes an empty one, so the base adapter always receives a list.
        setItems(suppliesList ?: emptyList(), true)
    }

    init {
        val metaDataApi = AscoraApp.getMetaDataApi()
        isTaxIncluded = metaDataApi.isTaxIncluded
        // Runs after the property initializers, so the IDs resolved here replace their null
        // defaults.
        setJobAndQuoteID()
    }

    /**
     * JOB and QUOTATION take entityID directly, while the kit types look up the kit and then its
     * parent record. If either lookup returns null the ID stays null, and a null or other entity
     * type leaves both IDs null.
     */
    private fun setJobAndQuoteID() {
        if (entityType != null) {
            when (entityType) {
                EntityType.JOB_KIT -> {
                    val jobKit = AscoraApp.getJobKitApi().getJobKit(entityID)
                    if (jobKit != null) {
                        val job = AscoraApp.getJobApi().getJob(jobKit.jobID)
                        if (job != null) {
                            // Taken from the fetched job rather than straight from jobKit.jobID,
                            // so jobID is only set when that job exists.
                            jobID = job.jobID
                        }
                    }
                }
                EntityType.QUOTATION -> quotationID = entityID
                EntityType.JOB -> jobID = entityID
                EntityType.QUOTATION_KIT -> {
                    val quotationKit = AscoraApp.getQuotationKitApi().getQuotationKit(entityID)
                    if (quotationKit != null) {
                        val quotation = AscoraApp.getQuotationApi().getQuotation(quotationKit.quotationID)
                        if (quotation != null) {
                            quotationID = quotation.quotationID
                        }
                    }
                }
                else ->{}
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val vh: ViewHolder
        when (viewType) {
            // group header row
            ExpandableAbstractRecyclerAdapter.TYPE_HEADER -> {
                val view: View = inflate(R.layout.supplies_group_view, parent)
                vh = HeaderViewHolder(view)
            }
            // Both TYPE_SUPPLY and any other non-header view type get a supply row.
            TYPE_SUPPLY -> {
                val view: View = inflate(R.layout.supplies_item_view, parent)
                vh = SupplyViewHolder(view)
            }
            else -> {
                val view: View = inflate(R.layout.supplies_item_view, parent)
                vh = SupplyViewHolder(view)
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: ExpandableAbstractRecyclerAdapter<*>.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ExpandableAbstractRecyclerAdapter.TYPE_HEADER -> (holder as HeaderViewHolder).bind(position)
            TYPE_SUPPLY -> (holder as SupplyViewHolder).bind(position)
            else -> (holder as SupplyViewHolder).bind(position)
        }
    }

    internal inner class SupplyViewHolder(view: View) : ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.supply_summary)
        val price: TextView = view.findViewById(R.id.supply_price)
        val checkBox: CheckBox = view.findViewById(R.id.supply_check_box)
        val partNumber: TextView = view.findViewById(R.id.supply_part_number)
        val stockOnHand: TextView = view.findViewById(R.id.supply_stock_on_hand_field)
        private val stockLayout: LinearLayout = view.findViewById(R.id.supply_stock_on_hand_layout)

        fun bind(position: Int) {
            val supplyListItem: SupplyListItem
            synchronized(syncLock) {
                // Reads the item while holding syncLock, the same lock the header holder uses for
                // its reads.
                supplyListItem = visibleItems[position]
            }
            val supply: Supply? = supplyListItem.supply
            if (supply != null) {
                try {
                    description.text = supply.supplyDescription
                    price.visibility = if (allowToViewPricing) View.VISIBLE else View.GONE
                    if (allowToViewPricing) {
                        // For example, with tax included and jobID set, the row shows the
                        // tax-inclusive price for that job; with tax excluded and no job, it shows
                        // the tax-exclusive price for quotationID.
                        if (isTaxIncluded) {
                            if (isForJob()) {
                                price.text = supply.getUnitSellPriceIncTaxCurrency(jobID)
                            } else {
                                price.text = supply.getUnitSellPriceIncTaxCurrency(quotationID)
                            }
                        } else {
                            if (isForJob()) {
                                price.text = supply.getUnitSellPriceExTaxCurrency(jobID)
                            } else {
                                price.text = supply.getUnitSellPriceExTaxCurrency(quotationID)
                            }
                        }
                    }
                    partNumber.text = supply.partNumber
                    checkBox.visibility = if (isSelectable) View.VISIBLE else View.GONE

                    if (isSelectable) {
                        checkBox.isChecked = supply.isChecked
                        // The listener is only attached when rows are selectable. The model flag
                        // flips first, so onSelected runs after the new state is stored, and the
                        // checkbox is then synced from the model.
                        itemView.setOnClickListener {
                            supply.setIsChecked(!supply.isChecked)
                            onSelection.onSelected()
                            checkBox.isChecked = supply.isChecked
                        }
                    }

                    // Stock on hand is shown only when inventory is enabled, the current user has
                    // a default stock location and stock locations are available; in every other
                    // case the stock layout is hidden.
                    val userApi: UserApi = AscoraApp.getUserApi()
                    val currentUser: User? = userApi.currentUser
                    val inventoryEnabled: Boolean =  AscoraApp.getMetaDataApi().inventoryEnabled()
                    val userHasStockLocation = currentUser != null && currentUser.hasDefaultStockLocation()
                    val stockLocationsAvailable =  AscoraApp.getStockLocationApi().hasLocationsAvailable()

                    // The repeated null check lets currentUser be smart-cast to a non-null User
                    // for createStockOnHand.
                    if (inventoryEnabled && userHasStockLocation && stockLocationsAvailable && currentUser != null) {
                        val stockOnHandText : String = createStockOnHand(supply, currentUser)
                        stockOnHand.text = stockOnHandText
                        stockLayout.visibility = View.VISIBLE
                    } else {
                        stockLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // Any exception during binding is logged at debug level, and the row keeps
                    // whatever fields were set before the failure.
                    LogAsc.d(e.message)
                }

            }
        }

    }



    internal inner class HeaderViewHolder(view: View) : ExpandableAbstractRecyclerAdapter<SupplyListItem>.HeaderViewHolder(view) {
        internal val header: TextView = view.findViewById(R.id.header)

        override fun bind(position: Int) {
            // The base header bind runs first, then the header text is set.
            super.bind(position)
            val supplyListItem: SupplyListItem?
            synchronized(syncLock) { supplyListItem = visibleItems[position] }
            if (supplyListItem == null) return
            try {
                val translationApi = AscoraApp.getTranslationApi()
                // The fallback text joins the translated plural and category words; it is replaced
                // by the category name when the item's id matches a supply category.
                var headerText = translationApi.getSupplyPlural() + " with no " + AscoraApp.getTranslationApi().getSupplyCategory()
                val supplyCategory = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supplyListItem.id)
                if (supplyCategory != null) {
                    headerText = supplyCategory.name
                }
                header.text = headerText
            } catch (e: Exception) {
                LogAsc.d(e.message)
            }

        }
    }

    /**
     * Looks up the inventory level for this supply at the user's stock location and formats the
     * stock-on-hand amount.
     */
    private fun createStockOnHand(supply: Supply, currentUser : User) : String {

        val inventoryLevelApi = AscoraApp.getInventoryLevelApi()
        val stockOnHand = inventoryLevelApi.getInventoryForSupply(supply.getSupplyID(), currentUser.getStockLocationID());
        // stripTrailingZeros followed by toPlainString turns 5.000 into "5", 1.50 into "1.5" and
        // 100.00 into "100", where toString would give "1E+2".
        val stockOnHandFormatted = BigDecimal(stockOnHand.stockOnHand).stripTrailingZeros().toPlainString()
        return stockOnHandFormatted

    }

    /**
     * Called after every toggle of a selectable row, once the supply's checked flag has already
     * changed.
     */
    interface OnSelection {
        fun onSelected()
    }

    companion object {
        /**
         * View type for supply rows, handled alongside the base class's TYPE_HEADER in
         * onCreateViewHolder and onBindViewHolder.
         */
        const val TYPE_SUPPLY = 1003
    }
}
