/*
 * Feeds invoices into a list with sticky headers, one header for each invoice date. setInvoices
 * stores the invoices sorted newest first. getView fills one row from an invoice, and
 * getHeaderView shows that invoice's date. The list groups neighbouring rows whose getHeaderId
 * values match. Rows and headers reuse convertView when one is given and inflate their layout only
 * when it is null.
 */
package com.selbeto.ascora.jobs.invoices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.R
import com.selbeto.ascora.stickyheader.StickyListHeadersAdapter
import com.selbeto.ascora.utils.AscCalc
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.Invoice
import java.util.Calendar

/**
 * Adapter used to populate the invoice list
 *
 * @param activity The activity showing the list
 */
class InvoiceListAdapter(private val activity: ASCActivity) : BaseAdapter(), StickyListHeadersAdapter {

    /**
     * Stays null until setInvoices is called; getCount returns 0 while it is null, so no rows or
     * headers are requested.
     */
    var invoices: List<Invoice>? = null
        private set

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_list_header, parent, false)
        }

        val invoice_date = convertView!!.findViewById<TextView>(R.id.invoice_date)!!

        val invoice = getItem(position)

        invoice_date.text = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.invoiceDate)
        return convertView
    }

    override fun getHeaderId(position: Int): Long {
        val cal = Calendar.getInstance()
        cal.time = invoices!![position].invoiceDate
        // Only the day number within the year is used, so an invoice on the 40th day of its year
        // gets header ID 40. Because the list is sorted by date, invoices from the same day sit
        // together and share one header.
        return cal.get(Calendar.DAY_OF_YEAR).toLong()
    }

    override fun getCount(): Int {
        return invoices?.size ?: 0
    }

    override fun getItem(position: Int): Invoice {
        return invoices!![position]
    }

    override fun getItemId(position: Int): Long {
        // The ID is the position, so it follows the current sort order and does not identify an
        // invoice.
        return position.toLong()
    }

    override fun isEnabled(position: Int): Boolean {
        return super.isEnabled(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.invoice_list_item, parent, false)
        }

        val invoice_number = convertView!!.findViewById<TextView>(R.id.invoice_number)!!
        val company_filed = convertView.findViewById<TextView>(R.id.company_filed)!!
        val address_filed = convertView.findViewById<TextView>(R.id.address_filed)!!
        val total_net_price = convertView.findViewById<TextView>(R.id.total_net_price)!!
        val balance_price = convertView.findViewById<TextView>(R.id.balance_price)!!

        val address_suburb = convertView.findViewById<TextView>(R.id.address_suburb)!!

        val invoice_date = convertView.findViewById<TextView>(R.id.invoice_date)!!
        val invoice_due_date = convertView.findViewById<TextView>(R.id.invoice_due_date)!!

        val invoice = getItem(position)
        invoice_number.text = invoice.invoiceNumberDisplay

        if (invoice.billingCustomerObj != null) {
            // With no company name, the row shows the contact's first and last name joined by a
            // space.
            if (AscUtils.isEmpty(invoice.billingCustomerObj.companyName)) {
                company_filed.text = invoice.billingCustomerObj.contactFirstName + " " + invoice.billingCustomerObj.contactLastName
            } else {
                company_filed.text = invoice.billingCustomerObj.companyName
            }
        }

        total_net_price.text = AscCalc.toDisplayCurrancy(invoice.totalIncFormatted)
        balance_price.text = AscCalc.toDisplayCurrancy(invoice.balanceFormatted)
        // A missing date shows as empty text and is not formatted.
        invoice_date.text = if (invoice.invoiceDate == null) "" else AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.invoiceDate)
        invoice_due_date.text = if (invoice.invoiceDueDate == null) "" else AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(invoice.invoiceDueDate)

        if (invoice.billingCustomerObj != null) {

            // On a phone, address line L goes into address_filed as "L," and the suburb s is shown
            // uppercased as "S" in address_suburb. On other devices both appear in address_filed
            // as "L, s".
            if (activity.isPhone) {
                address_filed.text = invoice.billingCustomerObj.billingAddressLine1 + ","

                address_suburb.text = invoice.billingCustomerObj.billingAddressSuburb!!.uppercase()
            } else {
                address_filed.text = invoice.billingCustomerObj.billingAddressLine1 + ", " + invoice.billingCustomerObj.billingAddressSuburb
            }
        }

        return convertView
    }

    /**
     * Set the invoices to populate the list, newest invoice date first.
     *
     * @param invoices
     * The [List] of [Invoice] objects
     * @return `true` if the list is not empty | `false` if it is empty
     */
    fun setInvoices(invoices: List<Invoice>): Boolean {
        this.invoices = invoices
        // sortedBy returns a new list in ascending date order, with null dates first, and
        // reversing it gives newest first with null dates last.
        val list = invoices.sortedBy { it.invoiceDate }
        this.invoices = list.reversed()

        // Checks the list passed in, which has the same size as the sorted copy.
        return invoices.isNotEmpty()
    }
}
