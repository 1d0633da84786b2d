/*
 * Binds bookings to invoice cards in a RecyclerView. onBindViewHolder runs six update steps per
 * row: a colour from the booking API, the plain text fields, the optional section label, the
 * invoice total and invoice date from the invoice record found by the booking id, and a calendar
 * block from the booking time. Each step resets or overwrites every field it touches, so no field
 * keeps a recycled holder's previous value. A tap on a card opens that invoice's details through
 * the hosting ASCActivity, so the context passed to the constructor must be one.
 */
package com.selbeto.ascora.customers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class InvoiceItemAdapter extends RecyclerView.Adapter<InvoiceItemAdapter.InvoiceHolder> {

    /**
     * Locale.US keeps day and month names in English whatever the device locale. For example,
     * "EEE" gives "Mon" and "h:mm aa" gives "2:05 PM" for 14:05.
     */
    private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat("EEE", Locale.US);
    /**
     * The three formats below are static, so every adapter instance shares them. "dd" pads the day
     * to two digits, turning 5 into 05.
     */
    private static final SimpleDateFormat dayNumberFormat = new SimpleDateFormat("dd", Locale.US);
    private static final SimpleDateFormat yearDateFormat = new SimpleDateFormat("MMM yy", Locale.US);
    private static final SimpleDateFormat timeDateFormat = new SimpleDateFormat("h:mm aa", Locale.US);

    private Context ctx;
    private List<? extends IAscBooking> invoiceList;

    public InvoiceItemAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards for the list to
     * redraw.
     */
    public void setBooklingsList(List<? extends IAscBooking> invoiceList) {
        this.invoiceList = invoiceList;
    }

    @Override
    public InvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceHolder(LayoutInflater.from(ctx).inflate(R.layout.invoice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InvoiceHolder holder, int position) {
        IAscBooking invoice = invoiceList.get(position);

        updateColor(holder, invoice);
        updateText(holder, invoice);
        updateForSection(holder, invoice);
        updateForInvoiceAmount(holder, invoice);
        updateForInvoiceDate(holder, invoice);
        updateCalendar(holder, invoice);
    }

    private void updateColor(InvoiceHolder holder, IAscBooking invoice) {
        // One colour per booking tints the header and left-border backgrounds and the address,
        // company and section text.
        int color = AscoraApp.getBookingApi().getColorForBooking(invoice, ctx);

        holder.jobHeader.setBackgroundColor(color);
        holder.address.setTextColor(color);
        holder.companyName.setTextColor(color);
        holder.sectionName.setTextColor(color);
        holder.leftBorder.setBackgroundColor(color);
    }

    private void updateText(InvoiceHolder holder, IAscBooking invoice) {
        holder.invoiceNumber.setText(invoice.getNumber());
        holder.suburb.setText(invoice.getSuburb());
        holder.address.setText(invoice.getAddress());
        holder.summary.setText(invoice.getSummary());
        holder.companyName.setText(invoice.getSiteCustomerName());
        // An empty phone or mobile value shows as " - " instead of leaving the field blank.
        holder.phoneField.setText(AscUtils.isEmpty(invoice.getSiteCustomerPhone()) ? " - " : invoice.getSiteCustomerPhone());
        holder.mobileField.setText(!AscUtils.isEmpty(invoice.getSiteCustomerMobile()) ? invoice.getSiteCustomerMobile() : " - ");
    }

    private void updateForSection(InvoiceHolder holder, IAscBooking invoice) {
        String sectionText = invoice.getSectionName();

        // Uses GONE rather than INVISIBLE, so a card without a section takes no space for the
        // label.
        if (sectionText != null && !sectionText.isEmpty()) {
            holder.sectionName.setVisibility(View.VISIBLE);
            holder.sectionName.setText(sectionText);
        } else {
            holder.sectionName.setVisibility(View.GONE);
        }
    }

    private void updateForInvoiceAmount(InvoiceHolder holder, IAscBooking invoice) {
        // Looks the invoice up by booking id here. updateForInvoiceDate does its own separate
        // lookup.
        Invoice i = AscoraApp.getInvoiceApi().getInvoice(invoice.getId());
        // Cleared first, so the amount stays empty when there is no invoice record, when the user
        // may not view prices, or when formatting throws.
        holder.invoiceAmount.setText("");

        boolean canSeePrices = canUserSeePrices();

        if (i != null && canSeePrices) {
            try {
                // When tax is included the tax-inclusive total is shown; otherwise the
                // tax-exclusive one is shown.
                if (AscoraApp.getMetaDataApi().isTaxIncluded())
                    holder.invoiceAmount.setText(AscCalc.toDisplayCurrancy(i.getTotalIncFormatted()));
                else holder.invoiceAmount.setText(AscCalc.toDisplayCurrancy(i.getTotalExFormatted()));
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
    }

    /**
     * With no current user, pricing is not shown.
     */
    private boolean canUserSeePrices() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && user.allowToViewPricing();
    }

    private void updateForInvoiceDate(InvoiceHolder holder, IAscBooking invoice) {
        Invoice i = AscoraApp.getInvoiceApi().getInvoice(invoice.getId());
        // Stays blank unless the invoice record exists and has an invoice date.
        holder.invoiceDate.setText("");
        if (i != null && i.getInvoiceDate() != null) {
            try {
                holder.invoiceDate.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(i.getInvoiceDate()));
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
    }

    private void updateCalendar(InvoiceHolder holder, IAscBooking invoice) {
        //DATE setup
        holder.dayField.setText("");
        holder.dayNumberField.setText("");
        holder.yearField.setText("");
        // Without a booking time the date parts stay blank and the time shows "---" as a
        // placeholder.
        holder.timeField.setText("---");

        if (invoice.getTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(invoice.getTime());

            holder.dayField.setText(dayDateFormat.format(invoice.getTime()));
            holder.dayNumberField.setText(dayNumberFormat.format(invoice.getTime()));
            holder.yearField.setText(yearDateFormat.format(invoice.getTime()));
            holder.timeField.setText(timeDateFormat.format(invoice.getTime()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setBooklingsList runs, yields zero rows.
        return invoiceList == null ? 0 : invoiceList.size();
    }

    /**
     * Declared as an inner class rather than a static one, so the click handler can read the
     * adapter's current list and context.
     */
    class InvoiceHolder extends RecyclerView.ViewHolder {
        TextView suburb, address, companyName, sectionName, invoiceDate, summary, invoiceNumber, invoiceAmount, timeField, yearField, phoneField, mobileField;
        TextView dayNumberField, dayField;
        View leftBorder, jobHeader;

        private InvoiceHolder(View itemView) {
            super(itemView);

            invoiceDate = (TextView) itemView.findViewById(R.id.invoice_date);
            invoiceNumber = (TextView) itemView.findViewById(R.id.tax_invoice_number);
            invoiceAmount = (TextView) itemView.findViewById(R.id.job_cost);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            suburb = (TextView) itemView.findViewById(R.id.suburb);
            address = (TextView) itemView.findViewById(R.id.address);
            summary = (TextView) itemView.findViewById(R.id.summary_text);
            jobHeader = itemView.findViewById(R.id.job_header);
            sectionName = (TextView) itemView.findViewById(R.id.section_name);
            dayNumberField = (TextView) itemView.findViewById(R.id.day_number);
            dayField = (TextView) itemView.findViewById(R.id.day_str);
            timeField = (TextView) itemView.findViewById(R.id.time_field);
            yearField = (TextView) itemView.findViewById(R.id.year_field);
            phoneField = (TextView) itemView.findViewById(R.id.time_phone_field);
            mobileField = (TextView) itemView.findViewById(R.id.mobile_phone_field);
            leftBorder = itemView.findViewById(R.id.left_border);

            itemView.setOnClickListener((view) -> {
                int pos = getAdapterPosition();

                // getAdapterPosition returns NO_POSITION when the item has been removed or a
                // layout is pending. Such taps are ignored rather than indexing the list with -1.
                if (pos != RecyclerView.NO_POSITION) {
                    // The booking is read at tap time, so it matches the current list. Opening its
                    // details is passed as a callback to repairEntityIfApplicable instead of being
                    // called directly.
                    IAscBooking invoice = invoiceList.get(pos);
                    ((ASCActivity) ctx).repairEntityIfApplicable(invoice.getId(), EntityOwnerType.Invoice, () -> ((ASCActivity) ctx).showInvoiceDetails(invoice.getId()));
                }
            });
        }
    }
}
