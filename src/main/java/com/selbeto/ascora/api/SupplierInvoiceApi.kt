/*
 * Builds, loads, edits and saves supplier invoices and their lines through the greenDAO session.
 * New objects are created in memory with isNewlyCreated set. The update methods edit them and keep
 * quantity, unit cost and the two totals consistent. updateSupplierInvoice and
 * updateSupplierInvoiceLineItems then persist them, inserting new rows and updating existing ones.
 * Removal is soft: invoices and lines are stamped archived and written back, and the invoice and
 * line queries here filter archived rows out. Money values are held as strings, parsed into
 * AscDecimal for arithmetic, and written back through the two top-level formatters.
 */
package com.selbeto.ascora.api

import java.math.BigDecimal
import java.math.RoundingMode
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.api.log.LogType
import com.selbeto.ascora.ascobjects.InvoiceDueDateType
import com.selbeto.ascora.ascobjects.LineType
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.BinaryData
import com.db.entities.SupplierInvoice
import com.db.entities.SupplierInvoiceDao
import com.db.entities.SupplierInvoiceLine
import com.db.entities.SupplierInvoiceLineDao
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.greendao.query.WhereCondition
import org.joda.time.DateTime

/**
 * Drops trailing zeros and avoids exponent notation. For example, 12.500 gives "12.5", and 100
 * gives "100" rather than "1E+2".
 */
internal fun toAscString(d: BigDecimal): String {
    return d.stripTrailingZeros().toPlainString()
}

/**
 * Rounds to two decimals half-up before formatting. For example, 12.345 gives "12.35" and 10.004
 * gives "10".
 */
internal fun limitToAscString(d: BigDecimal): String {
    return toAscString(d.setScale(2, RoundingMode.HALF_UP))
}

class SupplierInvoiceApi
{
    constructor()
    {
    }

    /**
     * Create the base invoice object for a job
     */
    fun createSupplierInvoiceForJob(): SupplierInvoice
    {
        // The invoice is only built in memory. isNewlyCreated makes updateSupplierInvoice insert
        // it rather than update it. Invoice date and due date both start as now, and the expense
        // code comes from the metadata default account.
        val invoice = SupplierInvoice()
        invoice.supplierInvoiceID = UUIDGenerator.generate()
        invoice.archived = false
        invoice.createdOn = Date()
        invoice.createdBy = AscoraApp.getOrLoadUserId()
        invoice.isNewlyCreated = true
        invoice.isExpense = true
        invoice.invoiceDate = Date()
        invoice.dueDate = Date()
        invoice.accepted = true
        invoice.expenseIncomeCode = AscoraApp.getMetaDataApi().defaultExpenseAccount
        return invoice
    }

    /**
     * Set up a new line item
     */
    fun createSupplierInvoiceLineItem(supplierInvoiceID: String, jobID: String?): SupplierInvoiceLine
    {
        // The line is not saved here either. It starts taxable with no quantity or cost, and
        // isNewlyCreated routes it to the insert path in updateSupplierInvoiceLineItems.
        val line = SupplierInvoiceLine()
        line.supplierInvoiceLineID = UUIDGenerator.generate()
        line.archived = false
        line.createdOn = Date()
        line.createdBy = AscoraApp.getOrLoadUserId()
        line.supplierInvoiceID = supplierInvoiceID
        line.allocatedJobID = jobID
        line.isNewlyCreated = true
        line.setIsTaxable(true)
        return line
    }

    /**
     * Load the supplier invoice by provided id
     */
    fun getSupplierInvoice(supplierInvoiceID: String?) : SupplierInvoice?
    {
        // If several non-archived rows share the ID, the most recently created one wins. No match
        // gives null.
        return AscoraApp.getDaoSession().supplierInvoiceDao.queryBuilder().where(
                SupplierInvoiceDao.Properties.SupplierInvoiceID.eq(supplierInvoiceID),
                SupplierInvoiceDao.Properties.Archived.eq(false)
        ).orderDesc(SupplierInvoiceDao.Properties.CreatedOn).list().firstOrNull()
    }

    /**
     * Load the supplier invoice line items by provided id
     */
    fun getSupplierInvoiceLineItems(supplierInvoiceID: String?): ArrayList<SupplierInvoiceLine>
    {
        // A null ID returns an empty list without querying. Otherwise the result is a fresh
        // ArrayList ordered oldest first, so it can be edited and handed straight to
        // updateSupplierInvoiceLineItems.
        supplierInvoiceID ?: return arrayListOf()
        return ArrayList(AscoraApp.getDaoSession().supplierInvoiceLineDao.queryBuilder().where(
                SupplierInvoiceLineDao.Properties.Archived.eq(false),
                SupplierInvoiceLineDao.Properties.SupplierInvoiceID.eq(supplierInvoiceID)
        ).orderAsc(SupplierInvoiceLineDao.Properties.CreatedOn).list())
    }

    /**
     * Update a supplier invoice
     */
    fun updateSupplierInvoice(supplierInvoice: SupplierInvoice?)
    {
        // A null invoice is ignored by both blocks. The audit stamps are set first so the same
        // write stores them.
        supplierInvoice?.apply {
            lastModifiedByUser = AscoraApp.getOrLoadUserId()
            localModifiedOn = Date()
        }

        supplierInvoice?.run {
            // The isNewlyCreated flag is not cleared here, so an invoice saved twice with the flag
            // still set goes through insertOrReplace both times.
            when (isNewlyCreated) {
                true -> AscoraApp.getDaoSession().supplierInvoiceDao.insertOrReplace(this)
                false -> AscoraApp.getDaoSession().supplierInvoiceDao.update(this)
            }
        }
    }

    /**
     * Update all of the supplier invoice line items
     */
    fun updateSupplierInvoiceLineItems(supplierInvoiceLineItems: ArrayList<SupplierInvoiceLine>)
    {
        // Line type is recomputed from quantity times unit cost on every save, so callers do not
        // need to set it.
        supplierInvoiceLineItems.forEach {
            it.lastModifiedByUser = AscoraApp.getOrLoadUserId()
            it.localModifiedOn = Date()
            it.lineType = calculateLineType(it)
        }

        // Lines are split by isNewlyCreated. New ones go to insertOrReplaceInTx and the rest go to
        // updateInTx, which run as two separate transactions.
        val newlyCreated = supplierInvoiceLineItems.mapNotNull {
            if(it.isNewlyCreated) it else null
        }

        val notCreated = supplierInvoiceLineItems.mapNotNull {
            if(it.isNewlyCreated) null else it
        }

        // New lines that were archived before being saved are not inserted
        val archived = newlyCreated.mapNotNull {
            if(it.archived == true) null else it
        }

        AscoraApp.getDaoSession().supplierInvoiceLineDao.insertOrReplaceInTx(archived)
        // Existing lines are updated whatever their archived flag, which is how archiving reaches
        // stored rows.
        AscoraApp.getDaoSession().supplierInvoiceLineDao.updateInTx(notCreated)
    }

    /**
     * Determine the line type based on line data:
     * a positive quantity times unit cost is a tax invoice, anything else a credit note
     */
    private fun calculateLineType(line: SupplierInvoiceLine): Int
    {
        // For example, quantity 2 at 5.00 gives 10, compareTo returns 1, and the line is a tax
        // invoice. Quantity -1, or a zero product, gives CreditNote.
        return when (AscDecimal(line.quantity).multiply(AscDecimal(line.unitCostExTax)).compareTo(BigDecimal.ZERO)) {
            1 -> LineType.TaxInvoice.value
            else -> LineType.CreditNote.value
        }
    }

    /**
     * Load all Supplier Invoices (type Expense) for a single Job
     */
    fun getSupplierInvoicesForJob(jobID: String): ArrayList<SupplierInvoice>
    {
        // The raw EXISTS clause keeps only invoices that have at least one non-archived line
        // allocated to jobID. t is the alias greenDAO gives the outer invoice table, and the job
        // ID is bound to the ? placeholder. Results come newest first.
        return ArrayList(AscoraApp.getDaoSession().supplierInvoiceDao.queryBuilder().where(
                SupplierInvoiceDao.Properties.Archived.eq(false),
                SupplierInvoiceDao.Properties.IsExpense.eq(true),
                WhereCondition.StringCondition("EXISTS (SELECT * from SUPPLIER_INVOICE_LINE j1 WHERE j1.\"SUPPLIER_INVOICE_ID\" = t.\"SUPPLIER_INVOICE_ID\" AND j1.\"ARCHIVED\" = 0 AND j1.\"ALLOCATED_JOB_ID\" is not null AND j1.\"ALLOCATED_JOB_ID\" = ?)", jobID)
        ).orderDesc(SupplierInvoiceDao.Properties.CreatedOn).list())
    }

    /**
     * Archive the supplier invoices and the lines
     */
    fun removeSupplierInvoices(list: List<SupplierInvoice>)
    {
        // Each invoice's non-archived lines are loaded, stamped archived and saved per invoice.
        // The invoices themselves are written together afterwards in one updateInTx.
        list.forEach {
            it.archived = true
            it.archivedOn = Date()
            it.archivedBy = AscoraApp.getOrLoadUserId()
            val lines = getSupplierInvoiceLineItems(it.supplierInvoiceID)
            removeSupplierInvoiceLineItems(lines)
            updateSupplierInvoiceLineItems(lines)
        }

        updateSupplierInvoices(list)
    }

    /**
     * Archive the supplier invoices lines
     */
    fun removeSupplierInvoiceLineItems(items: List<SupplierInvoiceLine>)
    {
        // Only the in-memory objects change. Callers must save them, as removeSupplierInvoices
        // does through updateSupplierInvoiceLineItems.
        items.forEach {
            it.archived = true
            it.archivedBy = AscoraApp.getOrLoadUserId()
            it.archivedOn = Date()
        }
    }

    /**
     * Load the newly created attachments of the supplier invoice
     */
    fun getNewAttachments(supplierInvoiceID: String): List<BinaryData>
    {
        // Attachments for the invoice are filtered in memory to those still flagged as newly
        // created.
        return AscoraApp.getAttachmentApi().getAttachments(supplierInvoiceID, EntityType.SUPPLIER_INVOICE.toString()).mapNotNull {
            if(it.isNewlyCreated) it else null
        }
    }

    /**
     * Update the quantity for the line selected
     */
    fun updateQuantity(line: SupplierInvoiceLine?, newValue: String)
    {
        // Totals are computed from the unrounded product and rounded to two places only when
        // stored. For example, quantity 3 at unit cost 0.333 gives 0.999, stored as "1". The
        // inc-tax total adds AscCalc's result for that ex-tax amount and the taxable flag.
        line?.run { quantity = newValue }
        val totalExTax = AscDecimal(line?.quantity).multiply(AscDecimal(line?.unitCostExTax))
        line?.run { totalAmountExTax = limitToAscString(totalExTax) }
        line?.run {
            val totalIncTax = AscCalc.getCountTotalTax(totalExTax.toPlainString(), isTaxable()).add(totalExTax)
            totalAmountIncTax = limitToAscString(totalIncTax)
        }
    }

    /**
     * Update Unit Cost for the line selected
     */
    fun updateUnitCost(line: SupplierInvoiceLine?, newValueIncludesTax: Boolean, newValue: String)
    {
        when {
            // A blank entry clears the unit cost. A tax-inclusive entry is converted with AscCalc
            // only for taxable lines; otherwise the typed value is stored as it is, so
            // newValueIncludesTax has no effect on a non-taxable line. Unit cost is kept
            // unrounded, unlike the totals.
            newValue.isBlank() -> line?.run { unitCostExTax = "" }
            line?.isTaxable() == true && newValueIncludesTax -> {
                val costExTax = AscCalc.countExTaxValue(newValue)
                line.run { unitCostExTax = toAscString(costExTax) }
            }
            else -> line?.run { unitCostExTax = newValue }
        }

        // Totals are then rebuilt from quantity and the new unit cost, the same way as in
        // updateQuantity.
        val totalExTax = AscDecimal(line?.quantity).multiply(AscDecimal(line?.unitCostExTax))
        line?.run { totalAmountExTax = limitToAscString(totalExTax) }
        line?.run {
            val totalIncTax = AscCalc.getCountTotalTax(totalExTax.toPlainString(), isTaxable()).add(totalExTax)
            totalAmountIncTax = limitToAscString(totalIncTax)
        }
    }

    /**
     * Update Total Cost for the line selected
     */
    fun updateTotalCost(line: SupplierInvoiceLine?, newValueIncludesTax: Boolean, newValue: String)
    {
        // This block sets the two stored totals. For a non-taxable line both equal the entry. A
        // tax-inclusive entry becomes the inc-tax total and is converted back for the ex-tax
        // total. Otherwise the entry is the ex-tax total and tax is added to it.
        when {
            newValue.isBlank() -> {
                line?.run { totalAmountExTax = "" }
                line?.run { totalAmountIncTax = "" }
            }
            line?.isTaxable() == false -> {
                line.apply {
                    totalAmountExTax = limitToAscString(AscDecimal(newValue))
                    totalAmountIncTax = limitToAscString(AscDecimal(newValue))
                }
            }
            newValueIncludesTax -> {
                val decimal = AscDecimal(newValue)
                line?.run { totalAmountIncTax = limitToAscString(decimal) }
                line?.run { totalAmountExTax = limitToAscString(AscCalc.countExTaxValue(decimal.toPlainString())) }
            }
            else -> {
                line?.run { totalAmountExTax = limitToAscString(AscDecimal(newValue)) }
                line?.run {
                    val incTax = AscCalc.countTotalTax(newValue, true).add(AscDecimal(newValue))
                    totalAmountIncTax = limitToAscString(incTax)
                }
            }
        }

        // The ex-tax amount for the unit cost follows the same branch order. The blank case reads
        // the ex-tax field that the block above has just cleared, so this must run after it.
        val newValueExTax = when {
            newValue.isBlank() -> AscDecimal(line?.totalAmountExTax)
            line?.isTaxable() == false -> AscDecimal(newValue)
            newValueIncludesTax -> AscCalc.countExTaxValue(AscDecimal(newValue).toPlainString())
            else -> AscDecimal(newValue)
        }

        // Unit cost is the ex-tax total divided by quantity to 12 places. For example, total 10
        // over quantity 3 gives 3.333333333333. If safeDivide returns null, the unit cost becomes
        // null.
        line?.run { unitCostExTax = safeDivide(AscDecimal(line.quantity), newValueExTax)?.let { toAscString(it) } }
    }

    /**
     * Update Tax for the line selected
     */
    fun updateTax(line: SupplierInvoiceLine?, isTaxable: Boolean)
    {
        // Only the flag and the inc-tax total change. The stored ex-tax total and unit cost stay
        // as they are, and the inc-tax value is rebuilt from the stored ex-tax string.
        line?.run { this.setIsTaxable(isTaxable) }
        line?.run {
            val newVal = when (isTaxable) {
                true -> limitToAscString(AscCalc.countTotalTax(totalAmountExTax, true).add(AscDecimal(totalAmountExTax)))
                false -> limitToAscString(AscDecimal(totalAmountExTax))
            }
            totalAmountIncTax = newVal
        }
    }

    /**
     * Get the total cost to display at the top of the summary
     */
    suspend fun calculateTotalCost(supplierInvoice: SupplierInvoice): String = withContext(Dispatchers.IO)
    {
        // Runs on the IO dispatcher because it queries the database. Archived lines are excluded
        // by the query, and the metadata flag decides whether inc-tax or ex-tax line totals are
        // summed.
        val lines = getSupplierInvoiceLineItems(supplierInvoice.supplierInvoiceID)
        val totalList: ArrayList<BigDecimal> = arrayListOf()

        if (AscoraApp.getMetaDataApi().isTaxIncluded) {
            lines.forEach {
                totalList.add(AscDecimal(it.totalAmountIncTax))
            }
        } else {
            lines.forEach {
                totalList.add(AscDecimal(it.totalAmountExTax))
            }
        }

        // The sum starts from zero, so an invoice with no lines gives "0". It is only stripped of
        // trailing zeros, not rounded again.
        val total = totalList.fold(BigDecimal.ZERO) {
            bd, sl -> bd + sl
        }

        toAscString(total)
    }

    /**
     * Divide amount by divideBy; zero when either is zero, null when the division fails
     */
    private fun safeDivide(divideBy: AscDecimal, amount: BigDecimal): BigDecimal?
    {
        // divideBy is the quantity and amount is the total, so the result is amount over divideBy,
        // to 12 decimal places half-up. A failing division is logged to the debug log and to the
        // app logger as an error.
        return when (divideBy != BigDecimal.ZERO && amount != BigDecimal.ZERO) {
            true -> try {
                amount.divide(divideBy, 12, RoundingMode.HALF_UP)
            } catch (e: Exception) {
                LogAsc.d(e.message)
                AscoraApp.getLogger().addLog().addHeader("Supplier Invoice Division Issue").addBody(e.message).addType(LogType.ERROR)
                null
            }
            false -> BigDecimal.ZERO
        }
    }

    /**
     * Update the supplier invoices
     */
    private fun updateSupplierInvoices(supplierInvoices: List<SupplierInvoice>)
    {
        // Stamps the audit fields, then writes all invoices in one updateInTx. Only
        // removeSupplierInvoices calls it here.
        supplierInvoices.forEach {
            it.lastModifiedByUser = AscoraApp.getOrLoadUserId()
            it.localModifiedOn = Date()
        }

        AscoraApp.getDaoSession().supplierInvoiceDao.updateInTx(supplierInvoices)
    }

    /**
     * Calculate the due date from the supplier's payment terms:
     * Find the supplier and the invoice due date days for the payment terms
     * Add days to invoiceDate
     */
    fun getDueDateFromSupplierPaymentTerm(supplierInvoice: SupplierInvoice?): Date
    {
        // The return inside run leaves the whole method, so the default below is reached only when
        // getSupplier yields null. The invoice date falls back to now when the invoice has none.
        AscoraApp.getSupplierApi().getSupplier(supplierInvoice?.supplierID)?.run {
            val dueDays = this.invoiceDueDateDaysInt
            val invoiceDate = supplierInvoice?.invoiceDate ?: Date()

            return when (this.invoiceDueDateTypeEnum) {
                // Sets the day within the invoice month; a day past the month's end falls on its
                // last day.
                InvoiceDueDateType.CurrentMonth -> DateTime(invoiceDate).let { it.withDayOfMonth(minOf(dueDays, it.dayOfMonth().maximumValue)) }.toDate()
                // The due date is the last day of the invoice month plus dueDays. For example, an
                // invoice on the 10th of a 31-day month with 20 days lands on the 20th of the next
                // month. AfterMonthEnd below computes the same date.
                InvoiceDueDateType.FollowingMonth -> DateTime(invoiceDate).dayOfMonth().withMaximumValue().plusDays(dueDays).toDate()
                // Counts dueDays from the invoice date itself, so 30 days after the 10th of a
                // 31-day month is the 9th of the next month.
                InvoiceDueDateType.AfterInvoiceDate -> DateTime(invoiceDate).plusDays(dueDays).toDate()

                //do we want these on here?
                InvoiceDueDateType.AfterMonthEnd -> DateTime(invoiceDate).dayOfMonth().withMaximumValue().plusDays(dueDays).toDate()
                // On-delivery and prepaid terms make the invoice date the due date.
                InvoiceDueDateType.PaidOnDelivery -> invoiceDate
                InvoiceDueDateType.Prepaid -> invoiceDate
            }
        }

        //default
        return Date()
    }
}
