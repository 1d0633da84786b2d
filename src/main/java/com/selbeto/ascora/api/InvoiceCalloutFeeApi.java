/*
 * Manages the callout-fee lines attached to invoices in the local database. Fees are copied from
 * job callout fees, either one at a time or as a whole replacement set. They are soft-deleted by
 * setting the archived flag rather than being removed, so the list queries keep only unarchived
 * rows and sort them by name. Totals are summed either from the lists an Invoice already holds,
 * including its comparator list, or from a fresh query. Archiving in removeInvoiceCalloutFee and
 * additions to the comparator list change only the objects in memory; the batch methods write
 * through the DAO.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceCalloutFeeDao;
import com.db.entities.JobCalloutFee;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvoiceCalloutFeeApi {

    /**
     * Returns the invoice's unarchived fees created within a day range. If only one date is given,
     * it serves as both ends, so dateFrom null and dateTo on some day selects that whole day. The
     * result is empty when invoiceID is null or both dates are null. The bounds are strict (after
     * and before), so a fee stamped exactly at the start-of-day or end-of-day instant is left out.
     */
    public List<AscCalloutFeeCalc> getInvoiceCallOutFees(Date dateFrom, Date dateTo, String invoiceID) {
        if(invoiceID == null || (dateFrom == null && dateTo == null)) {
            return Collections.emptyList();
        }
        // InvoiceCalloutFee is iterated as AscCalloutFeeCalc below, so the entity must implement
        // that type.
        List<InvoiceCalloutFee> allFees = new LinkedList<>(getInvoiceCalloutFees(invoiceID));
        List<AscCalloutFeeCalc> filteredFees =  new LinkedList<>();
        Date from = AscUtils.getStartOfDate(dateFrom == null ? dateTo : dateFrom);
        Date to =  AscUtils.getEndOfDate(dateTo == null ? dateFrom : dateTo);

        for(AscCalloutFeeCalc calloutFee : allFees) {
            Date date = calloutFee.getCreatedOn();
            if(date != null && date.after(from) && date.before(to)) {
                filteredFees.add(calloutFee);
            }
        }

        return filteredFees;
    }
    /**
     * Loads the unarchived fees for one invoice, sorted by name with String.compareTo. This is
     * case-sensitive, and every fee needs a non-null name or the sort throws.
     */
    public List<InvoiceCalloutFee> getInvoiceCalloutFees(String invoiceId) {
        List<InvoiceCalloutFee> callouts = AscoraApp
                .getDaoSession()
                .getInvoiceCalloutFeeDao()
                .queryBuilder()
                .where(InvoiceCalloutFeeDao.Properties.Archived.eq(false))
                .where(InvoiceCalloutFeeDao.Properties.InvoiceID.eq(invoiceId))
                .list();
        Collections.sort(callouts, (invoiceCalloutFee, t1) -> invoiceCalloutFee.getName().compareTo(t1.getName()));
        return callouts;
    }

    /**
     * Only marks the object as archived in memory, stamping who archived it and when. Nothing is
     * saved here; the caller must persist the change, as removeInvoiceCalloutFees does.
     */
    public void removeInvoiceCalloutFee(InvoiceCalloutFee invoiceCalloutFee) {
        invoiceCalloutFee.setArchived(true);
        invoiceCalloutFee.setArchivedBy(AscoraApp.getOrLoadUserId());
        invoiceCalloutFee.setArchivedOn(new Date());
        invoiceCalloutFee.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceCalloutFee.setLocalModifiedOn(new Date());
    }

    public void removeInvoiceCalloutFees(List<InvoiceCalloutFee> invoiceCalloutFees) {
        for(InvoiceCalloutFee calloutFee : invoiceCalloutFees) {
            removeInvoiceCalloutFee(calloutFee);
        }
        // A single transaction writes every archived fee, so either all of the removals are stored
        // or none are.
        AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().updateInTx(invoiceCalloutFees);
    }

    /**
     * Sums the ex-tax and tax totals over the fees the Invoice entity already holds. It runs no
     * new query, so it reflects whatever that list currently contains.
     */
    public TotalAmount getTotalJobCalloutFees(Invoice invoice) {
        List<InvoiceCalloutFee> invoiceCalloutFees = invoice.getInvoiceCalloutFees();
        TotalAmount totalAmount = new TotalAmount();
        for(AscCalloutFeeCalc calloutFeeCalc : invoiceCalloutFees) {
            totalAmount.addTotalAmountExTax(new AscDecimal(calloutFeeCalc.getTotalAmountExTax()));
            totalAmount.addTotalTax(new AscDecimal(calloutFeeCalc.getTotalTax()));
        }
        return totalAmount;
    }

    /**
     * Same summation as getTotalJobCalloutFees, but over the comparator list. Fees added by
     * createComparatorInvoiceCalloutFeeFromJobCalloutFeeID live only in that list.
     */
    public TotalAmount getComparisonTotalJobCalloutFees(Invoice invoice) {
        List<InvoiceCalloutFee> invoiceCalloutFees = invoice.getComparatorCalloutFees();
        TotalAmount totalAmount = new TotalAmount();
        for(AscCalloutFeeCalc calloutFeeCalc : invoiceCalloutFees) {
            totalAmount.addTotalAmountExTax(new AscDecimal(calloutFeeCalc.getTotalAmountExTax()));
            totalAmount.addTotalTax(new AscDecimal(calloutFeeCalc.getTotalTax()));
        }
        return totalAmount;
    }

    /**
     * Copies a job callout fee into a new invoice fee with a fresh id and stores it at once.
     */
    public void createInvoiceCalloutFeeFromJobCalloutFeeID(String invoiceID, String jobCalloutFeeID) {
        InvoiceCalloutFee invoiceCalloutFee = copyInvoiceCallout(AscoraApp
                .getJobCalloutFeeApi()
                .getJobCallOutFee(jobCalloutFeeID), invoiceID);
        AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().insertOrReplace(invoiceCalloutFee);
    }

    /**
     * Builds the same copy but does not store it; the fee only joins the invoice's in-memory
     * comparator list.
     */
    public void createComparatorInvoiceCalloutFeeFromJobCalloutFeeID(Invoice invoice, String jobCalloutFeeID) {
        InvoiceCalloutFee invoiceCalloutFee = copyInvoiceCallout(AscoraApp
                .getJobCalloutFeeApi()
                .getJobCallOutFee(jobCalloutFeeID), invoice.getInvoiceID());
        invoice.getComparatorCalloutFees().add(invoiceCalloutFee);
    }

    /**
     * Replaces the invoice's fee set with copies of the given job fees. Existing unarchived fees
     * are archived first, so any fee whose job fee is absent from the list stays archived. Fees
     * still listed are reused through findInvoiceCalloutFee and unarchived again. Each job fee is
     * flagged as invoiced inside the loop, before the batch insert runs.
     */
    public void createOrUpdateInvoiceCallouts(List<JobCalloutFee> jobCalloutFees, String invoiceId) {
        clearInvoiceCallout(invoiceId);
        List<InvoiceCalloutFee> invoiceCalloutFees = new LinkedList<>();
        for(JobCalloutFee jobCalloutFee : jobCalloutFees) {
            invoiceCalloutFees.add(createInvoiceCallout(jobCalloutFee, invoiceId));
            AscoraApp.getJobCalloutFeeApi().updateJobCalloutFeeInvoiced(jobCalloutFee.getJobCalloutFeeID(), true);
        }
        AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().insertOrReplaceInTx(invoiceCalloutFees);
    }

    /**
     * Returns the first row matching both ids, or null. It does not filter on archived, which lets
     * createOrUpdateInvoiceCallouts find rows that clearInvoiceCallout has just archived and keep
     * their ids.
     */
    private InvoiceCalloutFee findInvoiceCalloutFee(String jobCalloutFeeID, String invoiceId) {
        List<InvoiceCalloutFee> fees = AscoraApp
                .getDaoSession()
                .getInvoiceCalloutFeeDao()
                .queryBuilder()
                .where(InvoiceCalloutFeeDao.Properties.InvoiceID.eq(invoiceId))
                .where(InvoiceCalloutFeeDao.Properties.JobCalloutFeeID.eq(jobCalloutFeeID))
                .list();
        if(fees.size() > 0) return fees.get(0);
        return null;
    }

    /**
     * Updates a matching existing row, or creates one with a new UUID, and copies the job fee's
     * amounts, tax flag, minutes and name onto it. createdOn and createdBy are overwritten even on
     * a reused row, and archived is forced back to false.
     */
    private InvoiceCalloutFee createInvoiceCallout(JobCalloutFee jobCalloutFee, String invoiceId) {
        InvoiceCalloutFee invoiceCalloutFee = findInvoiceCalloutFee(jobCalloutFee.getJobCalloutFeeID(), invoiceId);
        if(invoiceCalloutFee == null) {
            invoiceCalloutFee = new InvoiceCalloutFee(UUIDGenerator.generate());
        }
        invoiceCalloutFee.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceCalloutFee.setCreatedOn(new Date());
        invoiceCalloutFee.setInvoiceID(invoiceId);
        invoiceCalloutFee.setAmountExTax(jobCalloutFee.getAmountExTax());
        invoiceCalloutFee.setTotalTax(jobCalloutFee.getTotalTax());
        invoiceCalloutFee.setArchived(false);
        invoiceCalloutFee.setIsTaxable(jobCalloutFee.getIsTaxable());
        invoiceCalloutFee.setJobCalloutFeeID(jobCalloutFee.getJobCalloutFeeID());
        invoiceCalloutFee.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceCalloutFee.setLocalModifiedOn(new Date());
        invoiceCalloutFee.setMinutesIncluded(jobCalloutFee.getMinutesIncluded());
        invoiceCalloutFee.setName(jobCalloutFee.getName());
        return invoiceCalloutFee;
    }


    /**
     * Sets the same fields as createInvoiceCallout but always makes a new row with a fresh UUID
     * and never looks up an existing one.
     */
    private InvoiceCalloutFee copyInvoiceCallout(JobCalloutFee jobCalloutFee, String invoiceId) {
        InvoiceCalloutFee invoiceCalloutFee = new InvoiceCalloutFee(UUIDGenerator.generate());
        invoiceCalloutFee.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceCalloutFee.setCreatedOn(new Date());
        invoiceCalloutFee.setInvoiceID(invoiceId);
        invoiceCalloutFee.setAmountExTax(jobCalloutFee.getAmountExTax());
        invoiceCalloutFee.setTotalTax(jobCalloutFee.getTotalTax());
        invoiceCalloutFee.setArchived(false);
        invoiceCalloutFee.setIsTaxable(jobCalloutFee.getIsTaxable());
        invoiceCalloutFee.setJobCalloutFeeID(jobCalloutFee.getJobCalloutFeeID());
        invoiceCalloutFee.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceCalloutFee.setLocalModifiedOn(new Date());
        invoiceCalloutFee.setMinutesIncluded(jobCalloutFee.getMinutesIncluded());
        invoiceCalloutFee.setName(jobCalloutFee.getName());
        return invoiceCalloutFee;
    }




    /**
     * Archives all unarchived fees of the invoice and writes them in one transaction. Unlike
     * removeInvoiceCalloutFee, it sets no archivedBy or archivedOn and uses the cached user id.
     */
    private void clearInvoiceCallout(String invoiceId) {
        List<InvoiceCalloutFee> invoiceCalloutFees = getInvoiceCalloutFee(invoiceId);
        for(InvoiceCalloutFee fee : invoiceCalloutFees) {
            fee.setArchived(true);
            fee.setLastModifiedByUser(AscoraApp.getCachedUserId());
            fee.setLocalModifiedOn(new Date());
        }
        AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().updateInTx(invoiceCalloutFees);
    }

    /**
     * Sums the invoice's unarchived fees and formats the result to two decimal places. When addTax
     * is set, taxable fees contribute their tax-inclusive total and all others their ex-tax
     * amount. For example, a taxable fee of 100 ex-tax and 110 inc-tax plus a non-taxable fee of
     * 50 gives 160.00 with addTax and 150.00 without.
     */
    public String getTotalInvoiceCalloutFee(String invoiceId, boolean addTax) {
        List<InvoiceCalloutFee> invoiceCalloutFees = getInvoiceCalloutFee(invoiceId);
        BigDecimal totalAmount = BigDecimal.ZERO;
        for(AscCalloutFeeCalc invoiceCalloutFee : invoiceCalloutFees) {
            if (addTax && invoiceCalloutFee.getIsTaxable()) {
                totalAmount = totalAmount.add(invoiceCalloutFee.getTotalAmountIncTax());
            } else {
                totalAmount = totalAmount.add(new AscDecimal(invoiceCalloutFee.getAmountExTax()));
            }
        }
        return AscCalc.FMT_2_DEC_PLACE.format(totalAmount);
    }

    /**
     * Same query and name sort as getInvoiceCalloutFees. clearInvoiceCallout, the totals and the
     * invoice document builder all read through this one.
     */
    public List<InvoiceCalloutFee> getInvoiceCalloutFee(String invoiceId) {
        List<InvoiceCalloutFee> invoiceCalloutFees = AscoraApp
                .getDaoSession()
                .getInvoiceCalloutFeeDao()
                .queryBuilder()
                .where(InvoiceCalloutFeeDao.Properties.Archived.eq(false))
                .where(InvoiceCalloutFeeDao.Properties.InvoiceID.eq(invoiceId))
                .list();
        Collections.sort(invoiceCalloutFees, new Comparator<InvoiceCalloutFee>() {
            @Override
            public int compare(InvoiceCalloutFee invoiceCalloutFee, InvoiceCalloutFee t1) {
                return invoiceCalloutFee.getName().compareTo(t1.getName());
            }
        });
        return invoiceCalloutFees;
    }




}
