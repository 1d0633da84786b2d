package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.db.entities.CalloutFee;
import com.db.entities.CalloutFeeDao;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Finds call-out fees for whichever job, quotation or invoice owns the ID.
 */
public class CalloutFeeApi {

    /**
     * Use this method to return a new list for calculating the call-out fees
     * @param checkInDate a start time for the call-out fees
     * @param checkOutDate a end time for the call-out fees
     * @return list of call-out fee that are available for this job, quotation or invoice
     */
    public List<AscCalloutFeeCalc> getCalloutFees(Date checkInDate, Date checkOutDate, String EntityID) {

        // The ID is tried as a job, then a quotation, then an invoice, and the first match wins.
        // An unknown ID yields an immutable empty list, so callers must not add to it.
        if (AscoraApp.getJobApi().getJob(EntityID) != null)
            return AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(checkInDate, checkOutDate, EntityID);

        if (AscoraApp.getQuotationApi().getQuotation(EntityID) != null)
            return AscoraApp.getQuotationCalloutFeeApi().getQuotationCallOutFees(checkInDate, checkOutDate, EntityID);

        if (AscoraApp.getInvoiceApi().getInvoice(EntityID) != null)
            return AscoraApp.getInvoiceCalloutFee().getInvoiceCallOutFees(checkInDate, checkOutDate, EntityID);

        return Collections.emptyList();
    }

    /**
     * Only non-archived fees, sorted by name ascending.
     */
    public List<CalloutFee> getCallOutFees() {
        return AscoraApp.getDaoSession().getCalloutFeeDao().queryBuilder()
                .where(CalloutFeeDao.Properties.Archived.eq(false))
                .orderAsc(CalloutFeeDao.Properties.Name)
                .list();
    }

    public CalloutFee getCallOutFee(String callOutFeeId) {
        // Returns null when no row has this ID.
        return AscoraApp.getDaoSession().getCalloutFeeDao().load(callOutFeeId);
    }
}
