/*
 * Adds BigDecimal helpers for two-place rounding and plain formatting, and drives an editable list
 * of supplier invoice lines made of a header row, one row per line and a totals footer. Row
 * positions are offset by one for the header, and the item count and view type read items under
 * the shared itemLock. Line rows bind off the main thread, pass edits to the supplier invoice API
 * and then notify footerObservable, which makes each footer holder recompute its sums from a copy
 * of items on IO and post them to the main thread. The header's select-all checkbox marks every
 * line and refreshes each row with a checkbox payload.
 */
package com.selbeto.ascora.expenses.expensesFragment

import java.math.BigDecimal
import java.math.RoundingMode
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.components.AscDecimal
import com.db.entities.SupplierInvoiceLine
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * Rounds half-up to two places, so 2.345 becomes 2.35 and 2.344 becomes 2.34.
 */
fun BigDecimal.toScale(): BigDecimal {
    return this.setScale(2, RoundingMode.HALF_UP)
}

/**
 * Drops trailing zeros without exponent notation, so 2.50 prints as 2.5 and 100.00 as 100.
 */
fun BigDecimal.stripped(): String {
    return this.stripTrailingZeros().toPlainString()
}

class SupplierInvoiceListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	companion object {
		private const val HEADER_VIEW = 0
		private const val FOOTER_VIEW = 1
		private const val DETAILS_VIEW = 2

		/**
		 * Guards reads and copies of items across the main thread and the IO workers; because it
		 * sits in the companion, every adapter instance shares this one lock.
		 */
		val itemLock = Any()
	}

	/**
	 * Null counts as zero lines, which leaves only the header and footer rows.
	 */
	var items: List<SupplierInvoiceLine>? = null
	/**
	 * The line that should take focus when it is bound; it is cleared once its row requests focus.
	 */
	var newLine : SupplierInvoiceLine? = null
	var isCreation = false
	/**
	 * Footer holders register here when they are built; row edits and updateList call
	 * notifyObservers to ask for recomputed totals.
	 */
	internal val footerObservable = Observable()
	/**
	 * One-shot flag: the next header bind unchecks select-all and resets this flag to false.
	 */
	var uncheckSelectAllCheckBox = false

	/**
	 * Read once when the adapter is built; it decides whether the headers, rows and footer sums
	 * use inc-tax or ex-tax amounts.
	 */
	var displayTax = AscoraApp.getMetaDataApi().isTaxIncluded()
	/**
	 * Used by isModified to keep a blank numeric field blank rather than fill it with a zero.
	 */
	var leaveZerosAsBlank = true
	

	/**
	 * Any unknown view type falls back to a footer row.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			HEADER_VIEW -> ExpensesHeaderViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.expenses_list_item_header, parent, false)
			)
			FOOTER_VIEW -> ExpensesFooterViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.expenses_list_item_footer, parent, false)
			)
			DETAILS_VIEW -> ExpensesViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.expenses_list_item_details, parent, false)
			)
			else ->
				ExpensesFooterViewHolder(
					LayoutInflater.from(parent.context).inflate(R.layout.expenses_list_item_footer, parent, false)
				)
		}
	}

	/**
	 * Only the first payload reaches line rows, and position minus one turns an adapter position
	 * into an index in items.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
		if (holder is ExpensesHeaderViewHolder) {
			holder.bindView()
		}
		if (holder is ExpensesFooterViewHolder) {
			holder.bindView()
		}
		if (holder is ExpensesViewHolder) {
			holder.bindView(position - 1, payloads.firstOrNull())
		}
	}

	/**
	 * A full rebind carries no payload, so the line row refreshes every field from its item.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is ExpensesHeaderViewHolder) {
			holder.bindView()
		}
		if (holder is ExpensesFooterViewHolder) {
			holder.bindView()
		}
		if (holder is ExpensesViewHolder) {
			holder.bindView(position - 1, null)
		}
	}

	/**
	 * With three items, position 0 is the header, positions 1 to 3 are lines and position 4 is the
	 * footer.
	 */
	override fun getItemViewType(position: Int): Int {
		if (position == 0) return HEADER_VIEW
		val footerPosition = synchronized(itemLock) {
			(items?.size ?: 0) + 1
		}
		return when (position) {
			footerPosition -> FOOTER_VIEW
			else -> DETAILS_VIEW
		}
	}

	override fun getItemCount(): Int {
		synchronized(itemLock) {
			return (items?.size ?: 0) + 2 //1 for header 1 for footer
		}
	}

	/**
	 * IDs are positions, so they shift whenever lines are inserted or removed.
	 */
	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	inner class ExpensesHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		internal val adapter get() = this@SupplierInvoiceListItemAdapter

		private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
		private val unitCost: TextView = itemView.findViewById(R.id.unit_cost)
		private val total: TextView = itemView.findViewById(R.id.total)

		private val job = Job()
		private val workerScope = CoroutineScope(Dispatchers.IO + job)

		fun bindView() {
			unitCost.text = getUnitCostTitle()
			total.text = getTotalCostTitle()
			// Detaches the listener first so that resetting the box does not fire toggleSelectAll
			// and uncheck every line.
			checkBox.setOnCheckedChangeListener(null)

			if (uncheckSelectAllCheckBox) {
				uncheckSelectAllCheckBox = false
				checkBox.isChecked = false
			}
			checkBox.setOnCheckedChangeListener { _, isChecked -> toggleSelectAll(isChecked) }
		}

		/**
		 * Gives "Unit Cost Inc Tax" or "Unit Cost Ex Tax", depending on displayTax.
		 */
		private fun getUnitCostTitle() : String {
			val taxTitle = if (displayTax) "Inc" else "Ex"
			return "Unit Cost $taxTitle Tax"
		}

		private fun getTotalCostTitle() : String {
			val taxTitle = if (displayTax) "Inc" else "Ex"
			return "Total Cost $taxTitle Tax"
		}

		/**
		 * Sets every line's checked flag under itemLock on the main thread, then posts a
		 * checkbox-only payload for each row, offset by one for the header.
		 */
		internal fun toggleSelectAll(checked: Boolean) {
			workerScope.cancel()
			workerScope + CoroutineScope(Dispatchers.Main).launch {
				synchronized(itemLock) {
					items?.forEachIndexed { index, supplierInvoiceLine ->
						supplierInvoiceLine.setIsChecked(checked)
						val payload = ExpensesViewHolderPayload(checkBox = true)
						notifyItemChanged(index + 1, payload)
					}
				}
			}
		}

	}

	inner class ExpensesFooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		internal val adapter get() = this@SupplierInvoiceListItemAdapter
		internal val quantity: TextView = itemView.findViewById(R.id.quantity)
		internal val unitCost: TextView = itemView.findViewById(R.id.unit_cost)
		internal val total: TextView = itemView.findViewById(R.id.total)

		private var workerScope = CoroutineScope(Dispatchers.IO + Job())

		init {
			// Registers this holder so that any notification from a row edit rebinds its totals.
			footerObservable.addObserver(Observer { _, _ -> bindView() })
		}

		fun bindView(){
			var quantity: String
			var unitCost: String
			var total: String

			// Cancelling and replacing the scope drops any unfinished computation, so during rapid
			// edits only the newest totals get written.
			workerScope.cancel()
			workerScope = CoroutineScope(Dispatchers.IO + Job())
			workerScope.launch {
				quantity = calculateQuantity()
				unitCost = calculateUnitCost()
				total = calculateTotalCost()

				withContext(Dispatchers.Main) {
					this@ExpensesFooterViewHolder.quantity.text = quantity
					this@ExpensesFooterViewHolder.unitCost.text = unitCost
					this@ExpensesFooterViewHolder.total.text = total
				}
			}
		}

		/**
		 * Sums quantities from a snapshot of items and returns an empty string when items is null;
		 * quantities 1.5 and 2 give "3.5".
		 */
		internal suspend fun calculateQuantity() : String {
			return withContext(Dispatchers.IO) {
				val supplierInvoiceLines = copyItems()
				supplierInvoiceLines?.let {
					supplierInvoiceLines.fold(BigDecimal.ZERO) {sum, line ->
						sum.add(AscDecimal(line.quantity))
					}.stripped()

				} ?: ""
			}
		}

		/**
		 * Adds unit cost times quantity for each line and then rounds to two places: 2 at 1.255
		 * plus 1 at 3 sums to 5.510, shown as "5.51".
		 */
		internal suspend fun calculateUnitCost() : String = withContext(Dispatchers.IO) {
			val supplierInvoiceLines = copyItems()
			supplierInvoiceLines?.let {
				supplierInvoiceLines.fold(BigDecimal.ZERO) {sum, line ->
					if (displayTax) {
						sum.add(AscDecimal(line.unitCostIncTax).multiply(AscDecimal(line.quantity)))
					} else {
						sum.add(AscDecimal(line.unitCostExTax).multiply(AscDecimal(line.quantity)))
					}
				}.toScale().stripped()

			} ?: ""
		}

		/**
		 * Sums each line's stored inc-tax or ex-tax total and rounds to two places; totals of
		 * 10.005 and 0.1 give "10.11".
		 */
		internal suspend fun calculateTotalCost() : String = withContext(Dispatchers.IO) {
			val supplierInvoiceLines = copyItems()
			supplierInvoiceLines?.let {
				supplierInvoiceLines.fold(BigDecimal.ZERO) {sum, line ->
					if (displayTax) {
						sum.add(AscDecimal(line.totalAmountIncTax))
					} else {
						sum.add(AscDecimal(line.totalAmountExTax))
					}
				}.toScale().stripped()

			} ?: ""
		}

		/**
		 * Makes a shallow copy under itemLock so the sums can iterate outside the lock; the line
		 * objects themselves are still shared.
		 */
		internal fun copyItems(): List<SupplierInvoiceLine>? {
			synchronized(itemLock){
				return items?.toMutableList()
			}
		}
	}

	inner class ExpensesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

		/**
		 * The line this row edits. bindView sets it and the watchers read it, so edits go to
		 * whichever line was bound last.
		 */
		internal var currentItem: SupplierInvoiceLine? = null
		
		internal val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
		internal val description: EditText = itemView.findViewById(R.id.description)
		internal val quantity: EditText = itemView.findViewById(R.id.quantity)
		internal val unitCost: EditText = itemView.findViewById(R.id.unit_cost)
		internal val total: EditText = itemView.findViewById(R.id.total)
		internal val tax: Spinner = itemView.findViewById(R.id.tax)
		private val adapter = SupplierInvoiceListItemTaxAdapter()
		
		private val job = Job()
		internal val workerScope = CoroutineScope(Dispatchers.IO + job)
		/**
		 * Tracks the running bind so a newer bind can cancel it.
		 */
		private var bindJob: Job? = null

		init {
			tax.adapter = adapter
			// When the layout hides the total column, unit cost is the last field and gets the
			// Done action.
			if (total.visibility == View.GONE) {
				unitCost.imeOptions = EditorInfo.IME_ACTION_DONE
			}
		}

		/**
		 * The watchers write straight into currentItem; updateText and clearText detach them while
		 * setting text, so programmatic changes are not saved back to the line.
		 */
		internal val descriptionWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable?) {
				currentItem?.lineDescription = s.toString()
			}
		}
		internal val quantityWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable?) {
				// Passes the raw text to the API for each quantity edit, then asks the footers to
				// recompute.
				AscoraApp.getSupplierInvoiceApi().updateQuantity(currentItem, s.toString())
				footerObservable.notifyObservers()
			}
		}
		internal val unitCostWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable?) {
				// The value is read as inc or ex tax to match the column header; the line's totals
				// follow from it.
				AscoraApp.getSupplierInvoiceApi().updateUnitCost(currentItem, displayTax, s.toString())
				footerObservable.notifyObservers()
			}
		}
		/**
		 * Edited totals are also read as inc-tax or ex-tax, following displayTax.
		 */
		internal val totalWatcher = object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			override fun afterTextChanged(s: Editable?) {
				AscoraApp.getSupplierInvoiceApi().updateTotalCost(currentItem, displayTax, s.toString())
				footerObservable.notifyObservers()
			}
		}

		/**
		 * Binds on IO: picks the item under itemLock, then focuses a new line and sets the text,
		 * checkbox and tax, in that order, each on the main thread.
		 */
		fun bindView(position: Int, payload: Any?) {
			workerScope.cancel()
			bindJob?.cancel()
			bindJob = CoroutineScope(Dispatchers.IO).launch {
				synchronized(itemLock) {
					// A bind cancelled after it started must not set currentItem after the newer bind.
					if (!isActive) return@launch
					items?.let {
						// Throws if position is out of range for the current items.
						currentItem = items!![position]
					}
				}
				updateFocusForNewLine()
				updateText(payload)
				updateCheckBox()
				updateTax()
			}
		}

		internal suspend fun updateFocusForNewLine() {
			// Focuses the description once for the newly added line, then clears newLine so later
			// binds leave focus alone.
			if (newLine != null && currentItem == newLine) {
				newLine = null
				withContext(Dispatchers.Main) {
					description.requestFocus()
				}
			}
		}

		/**
		 * Empties all four fields with the watchers detached, so the bound line keeps its stored
		 * values.
		 */
		internal fun clearText() {
			description.removeTextChangedListener(descriptionWatcher)
			quantity.removeTextChangedListener(quantityWatcher)
			unitCost.removeTextChangedListener(unitCostWatcher)
			total.removeTextChangedListener(totalWatcher)

			description.setText("")
			quantity.setText("")
			unitCost.setText("")
			total.setText("")

			description.addTextChangedListener(descriptionWatcher)
			quantity.addTextChangedListener(quantityWatcher)
			unitCost.addTextChangedListener(unitCostWatcher)
			total.addTextChangedListener(totalWatcher)
		}

		internal suspend fun updateCheckBox() {
			withContext(Dispatchers.Main) {
				checkBox.tag = currentItem
				// Tags the box with its line and shows a null item as unchecked.
				checkBox.isChecked = currentItem?.isChecked == true
			}
		}

		internal suspend fun updateTax() {
			withContext(Dispatchers.Main) {
				tax.tag = currentItem
				// Any failure while looking up the tax code falls back to the first spinner entry;
				// a line with no tax leaves the selection as it was.
				try {
					currentItem?.tax?.let {
						tax.setSelection(adapter.getPositionFor(it.code))
					}
				} catch (e: Exception) {
					tax.setSelection(0)
				}
			}
		}

		/**
		 * Formats the values from currentItem off the main thread, then on the main thread
		 * decides, field by field, whether to keep what is already on screen.
		 */
		internal suspend fun updateText(payload: Any?) {
			var description = currentItem?.lineDescription
			var quantity = AscDecimal(currentItem?.quantity).stripped()
			var unitCost = AscDecimal(if (displayTax) currentItem?.unitCostIncTax else currentItem?.unitCostExTax).toScale().stripped()
			var total = AscDecimal(if (displayTax) currentItem?.totalAmountIncTax else currentItem?.totalAmountExTax).toScale().stripped()

			withContext(Dispatchers.Main) {
				this@ExpensesViewHolder.description.let {
					it.removeTextChangedListener(descriptionWatcher)
				}
				this@ExpensesViewHolder.quantity.let {
					it.removeTextChangedListener(quantityWatcher)
				}
				this@ExpensesViewHolder.unitCost.let {
					it.removeTextChangedListener(unitCostWatcher)
				}
				this@ExpensesViewHolder.total.let {
					it.removeTextChangedListener(totalWatcher)
				}
				// With no payload, or a payload without a user-entered value, each field whose
				// payload flag is false keeps its on-screen text; a payload with a user-entered
				// value keeps all four fields.
				if (payload !is ExpensesViewHolderPayload || !payload.hasUserEnteredValue) {
					val descriptionPayload = payload !is ExpensesViewHolderPayload || payload.description
					val quantityPayload = payload !is ExpensesViewHolderPayload || payload.quantity
					val unitCostPayload = payload !is ExpensesViewHolderPayload || payload.unitCost
					val totalPayload = payload !is ExpensesViewHolderPayload || payload.total

					if (!descriptionPayload) description = this@ExpensesViewHolder.description.text.toString()
					// Kept screen values are still rounded to two places and stripped, so a typed
					// 1.005 becomes 1.01 and 2.50 becomes 2.5.
					if (!quantityPayload) quantity = AscDecimal(this@ExpensesViewHolder.quantity.text.toString()).toScale().stripped()
					if (!unitCostPayload) unitCost = AscDecimal(this@ExpensesViewHolder.unitCost.text.toString()).toScale().stripped()
					if (!totalPayload) total = AscDecimal(this@ExpensesViewHolder.total.text.toString()).toScale().stripped()
				} else {
					description = this@ExpensesViewHolder.description.text.toString()
					quantity = AscDecimal(this@ExpensesViewHolder.quantity.text.toString()).toScale().stripped()
					unitCost = AscDecimal(this@ExpensesViewHolder.unitCost.text.toString()).toScale().stripped()
					total = AscDecimal(this@ExpensesViewHolder.total.text.toString()).toScale().stripped()
				}

				this@ExpensesViewHolder.description.setText(description)
				// Puts the cursor at the end of the replaced description.
				this@ExpensesViewHolder.description.setSelection(this@ExpensesViewHolder.description.text.length)

				// Numeric fields are rewritten only when isModified allows it, which keeps a blank
				// zero blank.
				if (isModified(quantity, this@ExpensesViewHolder.quantity)) this@ExpensesViewHolder.quantity.setText(quantity)
				if (isModified(unitCost, this@ExpensesViewHolder.unitCost)) this@ExpensesViewHolder.unitCost.setText(unitCost)
				if (isModified(total, this@ExpensesViewHolder.total)) this@ExpensesViewHolder.total.setText(total)

				this@ExpensesViewHolder.description.let {
					it.addTextChangedListener(descriptionWatcher)
				}
				this@ExpensesViewHolder.quantity.let {
					it.addTextChangedListener(quantityWatcher)
				}
				this@ExpensesViewHolder.unitCost.let {
					it.addTextChangedListener(unitCostWatcher)
				}
				this@ExpensesViewHolder.total.let {
					it.addTextChangedListener(totalWatcher)
				}
			}
		}

		/**
		 * True when leaveZerosAsBlank is off, for the description field, when the field already
		 * has text, when the new value is non-zero, or for a line that is not newly created
		 * outside a creation screen. Example: during creation, a blank quantity field given "0"
		 * gives false and stays blank.
		 */
		internal fun isModified(newText: String, field: EditText) : Boolean {
			return (!leaveZerosAsBlank
					|| (field == description
						|| (field.text.toString().isNotBlank() || AscDecimal(newText).compareTo(BigDecimal.ZERO) != 0)
						|| !isCreation
						&& currentItem?.isNewlyCreated == false))
		}

		/**
		 * A description-only payload skips the footer refresh, because descriptions do not enter
		 * any sum; any other payload, or none, notifies the footers.
		 */
		internal suspend fun updateFooter(payload: Any?) {
			withContext(Dispatchers.Main) {
				when (payload) {
					is ExpensesViewHolderPayload -> {
						if (!payload.description) footerObservable.notifyObservers()
					}
					else -> {
						footerObservable.notifyObservers()
					}
				}
			}
		}

		/**
		 * Rebinds every row and then has the footer totals recomputed.
		 */
		internal fun updateList() {
			notifyDataSetChanged()
			footerObservable.notifyObservers()
		}

	}
}
