/*
 * Shows a summary of a booking, or of a quotation when there is no booking: site and billing names
 * and contacts, status, booking time, pricing method, job type, address, description and total
 * price. The IDs come from the arguments written by one of the two factories and are read in
 * onCreate. onCreateView binds every TextView, sets the translated titles and then calls
 * updateView. The refresh hooks call updateView again, and it needs the views already bound.
 */
package com.selbeto.ascora.jobs.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Quotation;

public class LeftDetailsFragment extends ASCFragment {

    private TextView jobAddressField, siteCustomerName, siteCustomerContact,
            billingCustomerName, billingCustomerContact, jobDescription, jobTypeField, bookingTimeLabel,
            totalLabel, totalValue, bookingTime, pricingMethod, jobStatus, siteMobile, billingMobile,
            jobTypeTitle, siteCustomerTitle, billingCustomerTitle;
    /**
     * Holds the booking loaded by the most recent updateView, and updateViewFromBooking reads it.
     */
    private IAscBooking booking;
    /**
     * bookingID is read from the "bookingID" argument and quotationID from the "entityID"
     * argument, and either can be null.
     */
    private String bookingID, quotationID;

    /**
     * Only "bookingID" is stored, so quotationID stays null and this instance can only show a
     * booking.
     */
    public static LeftDetailsFragment newInstance(String bookingID) {
        Bundle bundle = new Bundle();
        bundle.putString("bookingID", bookingID);
        LeftDetailsFragment fragment = new LeftDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * onCreate reads entityID as a quotation ID, so an instance built here shows the quotation
     * with that ID.
     */
    public static LeftDetailsFragment newInstance(String entityID, EntityType entityType) {
        Bundle bundle = new Bundle();
        bundle.putString("entityID", entityID);
        bundle.putInt("entityType", entityType.ordinal());
        LeftDetailsFragment fragment = new LeftDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both IDs stay null and updateView leaves every field as inflated.
        if (getArguments() != null) {
            bookingID = getArguments().getString("bookingID");
            quotationID = getArguments().getString("entityID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.left_detail_fragment, container, false);

        jobAddressField = view.findViewById(R.id.job_address_txt);
        jobStatus = view.findViewById(R.id.status);
        bookingTimeLabel = view.findViewById(R.id.booking_time_label);
        bookingTime = view.findViewById(R.id.booking_time);
        pricingMethod = view.findViewById(R.id.pricing_method);
        jobTypeField = view.findViewById(R.id.job_type_name);
        siteCustomerContact = view.findViewById(R.id.site_contact_name);
        siteCustomerName = view.findViewById(R.id.site_customer_name);
        siteMobile = view.findViewById(R.id.site_contact_mobile);
        billingCustomerContact = view.findViewById(R.id.billing_contact_name);
        billingCustomerName = view.findViewById(R.id.billing_customer_name);
        billingMobile = view.findViewById(R.id.billing_mobile);
        jobTypeTitle = view.findViewById(R.id.job_type_title);
        siteCustomerTitle = view.findViewById(R.id.site_customer_title);
        billingCustomerTitle = view.findViewById(R.id.billing_customer_title);
        totalLabel = view.findViewById(R.id.total_amount_ex_tax_label);
        totalValue = view.findViewById(R.id.total_amount_ex_tax);
        jobDescription = view.findViewById(R.id.job_description);


        // The titles are set once per view creation and updateView never changes them.
        applyTranslations();

        updateView();

        return view;
    }

    /**
     * here we change the text views to display the translation
     */
    private void applyTranslations() {
        jobTypeTitle.setText(AscoraApp.getTranslationApi().getJobTypeTitle());
        siteCustomerTitle.setText(AscoraApp.getTranslationApi().getSiteCustomerTitle());
        billingCustomerTitle.setText(AscoraApp.getTranslationApi().getBillingCustomerTitle());
    }


    /**
     * Reloads the booking on every call, so results after a sync are always current. A non-empty
     * booking ID that resolves shows the booking. Otherwise a non-empty quotation ID shows the
     * quotation. If neither applies, nothing is changed.
     */
    public void updateView() {
        if (!AscUtils.isEmpty(bookingID)) {
            booking = AscoraApp.getBookingApi().getBooking(bookingID);

            if (booking != null) {
                updateViewFromBooking();
                return;
            }
        }
        //falls back to the quotation when there is no booking to show
        if (!AscUtils.isEmpty(quotationID)) {
            updateView(AscoraApp.getQuotationApi().getQuotation(quotationID));
        }


    }

    /**
     * Uses the booking field, so updateView must have just set it. A site contact object takes
     * precedence. Without one, the site customer's contact names are joined with a space, for
     * example "Ann" and "Lee" become "Ann Lee", and the customer's mobile is used.
     */
    public void updateViewFromBooking() {

        siteCustomerName.setText(booking.getSiteCustomerName());

        if (booking.getSiteCustomerContactObj() == null) {
            siteCustomerContact.setText(booking.getSiteCustomerObj() == null ? "" :
                    booking.getSiteCustomerObj().getContactFirstName() + " " + booking.getSiteCustomerObj().getContactLastName());
            siteMobile.setText(booking.getSiteCustomerObj().getMobileNumber());
        } else {
            siteCustomerContact.setText(booking.getSiteCustomerContactObj().getFirstName() + " " + booking.getSiteCustomerContactObj().getLastName());
            siteMobile.setText(booking.getSiteCustomerContactObj().getMobileNumber());
        }


        //billing customer
        if (!AscUtils.isEmpty(booking.getBillingCustomerObj().getCompanyName())) {
            billingCustomerName.setText(booking.getBillingCustomerObj().getCompanyName());
        } else {
            // With no company name, the billing customer's contact first and last names are shown
            // instead, joined by a space.
            billingCustomerName.setText(booking.getBillingCustomerObj() == null ? "" :
                    booking.getBillingCustomerObj().getContactFirstName() + " " + booking.getBillingCustomerObj().getContactLastName());
        }


        // without a billing contact, fall back to the billing customer's details
        if (booking.getBillingCustomerContactObj() == null) {
            billingCustomerContact.setText(booking.getBillingCustomerObj() == null ? "" :
                    booking.getBillingCustomerObj().getContactFirstName() + " " + booking.getBillingCustomerObj().getContactLastName());
            billingMobile.setText(booking.getBillingCustomerObj().getMobileNumber());
        } else {
            billingCustomerContact.setText(booking.getBillingCustomerContactObj().getFirstName() + " " + booking.getBillingCustomerContactObj().getLastName());
            billingMobile.setText(booking.getBillingCustomerContactObj().getMobileNumber());
        }


        // The status is shown with its toString form.
        jobStatus.setText(booking.getJobStatus().toString());
        String time = "";
        boolean notNull = !AscUtils.isEmpty(booking.getTimeWindow());
        boolean isTimeNotNull = booking.getTime() != null;
        // A time with a time window shows the date without its time part, followed by the window.
        // A time alone uses DATE_FORMAT. Without a time the text is empty, even when a window is
        // set.
        if (isTimeNotNull && notNull) {
            time = AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(booking.getTime()) + " " + booking.getTimeWindow();
        } else if (isTimeNotNull) {
            time = AscUtils.DATE_FORMAT.format(booking.getTime());
        }
        bookingTime.setText(time);
        // Shows the label again, because the quotation path hides it.
        bookingTimeLabel.setVisibility(View.VISIBLE);
        // When the pricing method or job type is null, the earlier text is left in place rather
        // than cleared.
        if (booking.getJobPricingMethod() != null)
            pricingMethod.setText(booking.getJobPricingMethod().toString());
        if (booking.getJobType() != null)
            jobTypeField.setText(booking.getJobType().getName());
        // The suburb is added in upper case after a comma, so "1 High St" with "northside" gives
        // "1 High St, NORTHSIDE". Without a suburb the address stands alone.
        String address = booking.getAddress();
        if (!AscUtils.isEmpty(booking.getSuburb())) {
            address += ", " + booking.getSuburb().toUpperCase();
        }
        jobAddressField.setText(address);
        boolean includeTax = AscoraApp.getMetaDataApi().isTaxIncluded();
        // The booking is looked up again by bookingID, and the summary and total come from this
        // second lookup, not from the booking field.
        IAscBooking bookingAux = AscoraApp.getBookingApi().getBooking(bookingID);
        jobDescription.setText(bookingAux.getSummary());
        // The same tax flag picks both the label and the total calculation, so the label always
        // matches the amount shown.
        totalLabel.setText(AscoraApp
                .getAppContext()
                .getString(includeTax ? R.string.total_inc_tax : R.string.total_ex_tax));
        // A booking linked to a job takes its total from its job, otherwise from its quotation.
        if (bookingAux.isLinkedToJob()) {
            totalValue.setText(AscCalc.toDisplayCurrancy(AscoraApp.getJobApi().getTotalPrice(bookingAux.getJobId(), includeTax)));
        } else {
            totalValue.setText(AscCalc.toDisplayCurrancy(AscoraApp.getQuotationApi().getTotalPrice(bookingAux.getQuotationID(), includeTax)));
        }

    }

    /**
     * Used when no booking is found. The site and billing fallbacks read the customer objects
     * directly, so a quotation without a contact must still have its customers, and it must have a
     * job type.
     */
    public void updateView(Quotation quotation) {
        siteCustomerName.setText(quotation.getSiteCustomerName());

        if (quotation.getSiteContact() == null) {
            siteCustomerContact.setText(quotation.getSiteCustomer().getContactFirstName() + " " + quotation.getSiteCustomer().getContactLastName());
            siteMobile.setText(quotation.getSiteCustomer().getMobileNumber());
        } else {
            siteCustomerContact.setText(quotation.getSiteContact().getFirstName() + " "
                    + quotation.getSiteContact().getLastName());
            siteMobile.setText(quotation.getSiteContact().getMobileNumber());
        }

        //billing customer
            billingCustomerName.setText(quotation.getBillingCustomerName());

        // Without a billing contact, the billing customer's contact names and mobile are shown.
        if (quotation.getBillingContact() == null) {
            billingCustomerContact.setText(quotation.getBillingCustomer().getContactFirstName() + " " + quotation.getBillingCustomer().getContactLastName());
            billingMobile.setText(quotation.getBillingCustomer().getMobileNumber());
        } else {
            billingCustomerContact.setText(quotation.getBillingContact().getFirstName() + " " + quotation.getBillingContact().getLastName());
            billingMobile.setText(quotation.getBillingContact().getMobileNumber());
        }

        // The status comes from the quotation's status name, not from a job status.
        jobStatus.setText(quotation.getQuotationStatusName());
        // A quotation has no booking time, so the text is cleared and its label hidden. This
        // undoes any booking values left from an earlier update.
        bookingTime.setText("");
        bookingTimeLabel.setVisibility(View.GONE);

        // Unlike the booking path, pricing method and job type are always overwritten here.
        pricingMethod.setText(quotation.getPricingMethodName());
        jobTypeField.setText(quotation.getJobType().getName());
        String address = quotation.getAddressLine1();
        if (!AscUtils.isEmpty(quotation.getAddressSuburb())) {
            address += ", " + quotation.getAddressSuburb().toUpperCase();
        }
        jobAddressField.setText(address);
        // The tax flag is read on each update, so a changed setting takes effect on the next
        // refresh.
        boolean includeTax = AscoraApp.getMetaDataApi().isTaxIncluded();
        jobDescription.setText(quotation.getQuoteDescription());
        totalLabel.setText(AscoraApp
                .getAppContext()
                .getString(includeTax ? R.string.total_inc_tax : R.string.total_ex_tax));
        // The total is looked up by the quotation's own ID with the same tax flag used for the
        // label.
        totalValue.setText(AscCalc.toDisplayCurrancy(AscoraApp.getQuotationApi().getTotalPrice(quotation.getQuotationID(), includeTax)));

    }

    /**
     * This hook and the two below each rebuild the whole view through updateView rather than
     * updating single fields.
     */
    @Override
    protected void onSyncFinished() {
        updateView();
    }

    @Override
    public void onEntitySuppliesUpdated() {
        updateView();
    }

    @Override
    public void onPricingChanged() {
        updateView();
    }

}
