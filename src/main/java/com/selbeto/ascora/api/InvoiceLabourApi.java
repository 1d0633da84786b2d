/*
 * Manages the labour lines of an invoice, stored as InvoiceLabourItem rows. Job labour items are
 * copied onto an invoice either as a full replacement set or as a single line for the hours a
 * supply amount leaves over. Removal is an archive flag plus stamps, and reads return only
 * non-archived rows sorted by user surname. Totals are computed three ways: over the invoice
 * entity's labour list, over its in-memory comparator list, or from a query that honours the
 * invoice's zero-charge-labour flag. Changing hours recomputes the item's amounts, then the parent
 * invoice total.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceLabourItemDao;
import com.db.entities.JobLabourItem;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvoiceLabourApi
{

    /**
     * Filters the invoice's active labour items by start date. It returns an empty list when both
     * dates are null or the invoice id is null. If only one date is given, the range is that whole
     * day. For example, start null and end at 15:30 on some day gives start-of-day to end-of-day
     * for that same date.
     */
    public List<AscLabourItemCalc> getInvoiceLabourItems(Date startDate, Date endDate, String invoiceId)
    {
        if ((startDate != null || endDate != null) && invoiceId != null)
        {
            List<AscLabourItemCalc> returnItems = new LinkedList<>();
            List<AscLabourItemCalc> calc = new LinkedList<>(getInvoiceLabourItems(invoiceId));

            if (startDate == null)
            {
                // The missing start takes the end date, and only then is it widened to the start
                // of the day. A missing end therefore copies the already widened start, and the
                // result is still a single day.
                startDate = endDate;
            }
            startDate = AscUtils.getStartOfDate(startDate);

            if (endDate == null)
            {
                endDate = startDate;
            }
            endDate = AscUtils.getEndOfDate(endDate);

            for (AscLabourItemCalc labourItemCalc : calc)
            {
                Date labourDate = labourItemCalc.getStartDate();

                // Both widened boundaries are inclusive. Items with no start date are skipped.
                if (labourDate != null && !labourDate.before(startDate) && !labourDate.after(endDate))
                {
                    returnItems.add(labourItemCalc);
                }
            }

            return returnItems;
        }
        else
        {
            return Collections.emptyList();
        }
    }

    /**
     * Runs the same query and surname sort as getInvoiceLabourItem, typed as the concrete entity
     * list.
     */
    public List<InvoiceLabourItem> getInvoiceLabourItems(String invoiceId)
    {
        List<InvoiceLabourItem> labourItemList = AscoraApp.getDaoSession().getInvoiceLabourItemDao().queryBuilder()
                .where(InvoiceLabourItemDao.Properties.Archived.eq(Boolean.FALSE),
                        InvoiceLabourItemDao.Properties.InvoiceID.eq(invoiceId))
                .list();
        Collections.sort(labourItemList, (o1, o2) -> o1.getUserSurname().compareTo(o2.getUserSurname()));
        return labourItemList;
    }

    /**
     * Expects an existing id. Hours are set before updateTotalAmountExTaxAndTax so the totals use
     * the new hours. The row is saved before the invoice is recalculated, so the recalculation
     * sees the updated amounts.
     */
    public InvoiceLabourItem updateNumberOfHours(String invoiceLabourID, String numberOfHours)
    {

        InvoiceLabourItem invoiceLabourItem = AscoraApp.getDaoSession().getInvoiceLabourItemDao().load(invoiceLabourID);
        invoiceLabourItem.setNumberOfHours(numberOfHours);
        invoiceLabourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceLabourItem.setLocalModifiedOn(new Date());
        invoiceLabourItem.updateTotalAmountExTaxAndTax();
        AscoraApp.getDaoSession().getInvoiceLabourItemDao().update(invoiceLabourItem);

        AscoraApp.getInvoiceApi().recalculateInvoiceAmount(invoiceLabourItem.getInvoiceID());
        return invoiceLabourItem;
    }

    /**
     * Archives each item in memory, then writes them all in one transaction. This method does not
     * recalculate the invoice total.
     */
    public void removeInvoiceLabourItems(List<InvoiceLabourItem> labourItems)
    {
        for (InvoiceLabourItem labour : labourItems)
        {
            removeInvoiceLabourItem(labour);
        }
        AscoraApp.getDaoSession().getInvoiceLabourItemDao().updateInTx(labourItems);
    }

    /**
     * Changes the entity in memory only; the caller must persist it.
     */
    public void removeInvoiceLabourItem(InvoiceLabourItem invoiceLabourItem)
    {
        invoiceLabourItem.setArchived(true);
        invoiceLabourItem.setArchivedBy(AscoraApp.getOrLoadUserId());
        invoiceLabourItem.setArchivedOn(new Date());
        invoiceLabourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceLabourItem.setLocalModifiedOn(new Date());
    }

    /**
     * Sums the items of the invoice entity's labour list, skipping non-chargeable ones. The
     * counted tax is added for every chargeable item, and the zero-charge flag is not consulted.
     */
    public TotalAmount getTotalLabour(Invoice invoice)
    {
        List<InvoiceLabourItem> labourItems = invoice.getInvoiceLabourItems();
        TotalAmount totals = new TotalAmount();
        for (InvoiceLabourItem item : labourItems)
        {
            if (!item.getIsChargeable())
            {
                continue;
            }
            totals.addTotalAmountExTax(item.getCountedTotalExTax());
            totals.addTotalTax(item.getCountedTax());
        }

        return totals;
    }

    /**
     * Works like getTotalLabour, but over the comparator items that the comparator-remaining
     * method adds in memory. None of these items need to be saved.
     */
    public TotalAmount getComparisonTotalLabour(Invoice invoice)
    {
        List<InvoiceLabourItem> labourItems = invoice.getComparatorLabourItems();
        TotalAmount totals = new TotalAmount();
        for (InvoiceLabourItem item : labourItems)
        {
            if (!item.getIsChargeable())
            {
                continue;
            }
            totals.addTotalAmountExTax(item.getCountedTotalExTax());
            totals.addTotalTax(item.getCountedTax());
        }

        return totals;
    }

    /**
     * Adds a line for the hours not covered by the supply amount and persists it. For example, 8
     * hours minus 3 leaves 5 and saves "5". 7.5 minus 7.5 leaves zero, and nothing is created. A
     * missing job labour item returns silently.
     */
    public void createRemainingInvoiceLabourForInvoice(String newInvoiceId, InvoiceApi.SupplyAmount supplyAmount)
    {

        JobLabourItem jobLabourItem = AscoraApp.getJobLabourApi().getJobLabourItem(supplyAmount.entityID);
        if (jobLabourItem == null)
        {
            return;
        }
        BigDecimal labourLeft = new BigDecimal(jobLabourItem.getNumberOfHours())
                .subtract(supplyAmount.quantity);
        if (labourLeft.compareTo(BigDecimal.ZERO) > 0)
        {
            // toPlainString after stripTrailingZeros avoids exponent form, so 10 hours stays "10"
            // rather than 1E+1.
            String quantityLeft = labourLeft.stripTrailingZeros().toPlainString();

            InvoiceLabourItem invoiceLabourItem = copyInvoiceLabour(jobLabourItem, newInvoiceId);
            invoiceLabourItem.setNumberOfHours(quantityLeft);
            invoiceLabourItem.updateTotalAmountExTaxAndTax();

            AscoraApp.getDaoSession().getInvoiceLabourItemDao().insertOrReplace(invoiceLabourItem);
        }
    }

    /**
     * Uses the same remainder rule as createRemainingInvoiceLabourForInvoice. The item is only
     * added to the invoice's in-memory comparator list and is never written.
     */
    public void createComparatorRemainingInvoiceLabourForInvoice(Invoice newInvoice, InvoiceApi.SupplyAmount supplyAmount)
    {
        JobLabourItem jobLabourItem = AscoraApp.getJobLabourApi().getJobLabourItem(supplyAmount.entityID);
        if (jobLabourItem == null)
        {
            return;
        }
        BigDecimal labourLeft = new BigDecimal(jobLabourItem.getNumberOfHours())
                .subtract(supplyAmount.quantity);
        if (labourLeft.compareTo(BigDecimal.ZERO) > 0)
        {
            String quantityLeft = labourLeft.stripTrailingZeros().toPlainString();

            InvoiceLabourItem invoiceLabourItem = copyInvoiceLabour(jobLabourItem, newInvoice.getInvoiceID());
            invoiceLabourItem.setNumberOfHours(quantityLeft);
            invoiceLabourItem.updateTotalAmountExTaxAndTax();

            newInvoice.getComparatorLabourItems().add(invoiceLabourItem);
        }
    }


    /**
     * Archives every active labour item first. createInvoiceLabourItem then reuses rows by job
     * labour item id, archived ones included, and clears their archived flag. The active set ends
     * up as exactly the given items. Each job labour item is marked invoiced before the batch
     * insert-or-replace runs.
     */
    public void createOrUpdateInvoiceLabour(List<JobLabourItem> items, String invoiceId)
    {

        clearInvoiceLabour(invoiceId);

        List<InvoiceLabourItem> invoiceLabourItems = new LinkedList<>();
        for (JobLabourItem item : items)
        {
            invoiceLabourItems.add(createInvoiceLabourItem(item, invoiceId));
            AscoraApp.getJobLabourApi().updateInvoiced(item.getJobLabourItemID(), true);
        }

        AscoraApp.getDaoSession().getInvoiceLabourItemDao().insertOrReplaceInTx(invoiceLabourItems);
    }

    /**
     * Matches on both invoice and job labour item ids but not on the archived flag. The first
     * match is returned, or null if there is none.
     */
    private InvoiceLabourItem findInvoiceLabourItem(String jobLabourItemId, String invoiceId)
    {
        List<InvoiceLabourItem> labourItems = AscoraApp.getDaoSession().getInvoiceLabourItemDao().queryBuilder()
                .where(InvoiceLabourItemDao.Properties.InvoiceID.eq(invoiceId))
                .where(InvoiceLabourItemDao.Properties.JobLabourItemID.eq(jobLabourItemId)).list();
        if (labourItems.size() > 0)
        {
            return labourItems.get(0);
        }
        return null;
    }

    /**
     * Always uses a fresh id. The total and tax are the job item's counted values, formatted to
     * six decimal places and stored as strings. Callers then override the hours and call
     * updateTotalAmountExTaxAndTax, so these copied totals are replaced.
     */
    private InvoiceLabourItem copyInvoiceLabour(JobLabourItem jobLabourItem, String invoiceId)
    {

        InvoiceLabourItem item = new InvoiceLabourItem(UUIDGenerator.generate());
        item.setLastModifiedByUser(AscoraApp.getCachedUserId());
        item.setLocalModifiedOn(new Date());
        item.setIsTaxable(jobLabourItem.getIsTaxable());
        item.setArchived(Boolean.FALSE);
        item.setAssignedUserID(jobLabourItem.getAssignedUserID());
        item.setHourlyRateExTax(jobLabourItem.getHourlyRateExTax());
        item.setIsChargeable(jobLabourItem.getIsChargeable());
        item.setInvoiceID(invoiceId);
        item.setJobLabourItemID(jobLabourItem.getJobLabourItemID());
        item.setNumberOfHours(jobLabourItem.getNumberOfHours());
        item.setRoleID(jobLabourItem.getRoleID());
        item.setRoleName(jobLabourItem.getRoleName());
        item.setCreatedBy(AscoraApp.getCachedUserId());
        item.setStartDate(jobLabourItem.getStartDate());
        item.setCreatedOn(new Date());
        item.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(jobLabourItem.getCountedTax()));
        item.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(jobLabourItem.getCountedTotalExTax()));
        item.setRoleObj(jobLabourItem.getRoleObj());
        item.setUserObj(jobLabourItem.getUserObj());
        item.setDetails(jobLabourItem.getDetails());
        return item;
    }

    /**
     * Reuses the existing row for this job labour item if there is one, so repeated invoicing does
     * not duplicate lines. The copied totals are taken as counted on the job item and are not
     * recomputed here.
     */
    private InvoiceLabourItem createInvoiceLabourItem(JobLabourItem jobLabourItem, String invoiceId)
    {

        InvoiceLabourItem invoiceLabourItem = findInvoiceLabourItem(jobLabourItem.getJobLabourItemID(), invoiceId);
        if (invoiceLabourItem == null)
        {
            invoiceLabourItem = new InvoiceLabourItem(UUIDGenerator.generate());
        }

        invoiceLabourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceLabourItem.setLocalModifiedOn(new Date());
        invoiceLabourItem.setIsTaxable(jobLabourItem.getIsTaxable());
        invoiceLabourItem.setArchived(Boolean.FALSE);
        invoiceLabourItem.setAssignedUserID(jobLabourItem.getAssignedUserID());
        invoiceLabourItem.setHourlyRateExTax(jobLabourItem.getHourlyRateExTax());
        invoiceLabourItem.setIsChargeable(jobLabourItem.getIsChargeable());
        invoiceLabourItem.setInvoiceID(invoiceId);
        invoiceLabourItem.setJobLabourItemID(jobLabourItem.getJobLabourItemID());
        invoiceLabourItem.setNumberOfHours(jobLabourItem.getNumberOfHours());
        invoiceLabourItem.setRoleID(jobLabourItem.getRoleID());
        invoiceLabourItem.setRoleName(jobLabourItem.getRoleName());
        invoiceLabourItem.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceLabourItem.setStartDate(jobLabourItem.getStartDate());
        invoiceLabourItem.setCreatedOn(new Date());
        invoiceLabourItem.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(jobLabourItem.getCountedTax()));
        invoiceLabourItem.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(jobLabourItem.getCountedTotalExTax()));
        invoiceLabourItem.setRoleObj(jobLabourItem.getRoleObj());
        invoiceLabourItem.setUserObj(jobLabourItem.getUserObj());
        invoiceLabourItem.setDetails(jobLabourItem.getDetails());

        return invoiceLabourItem;
    }

    /**
     * Archives every active labour item of the invoice and writes them in one transaction.
     * Archived rows stay in the table, so findInvoiceLabourItem can still reuse them.
     */
    private void clearInvoiceLabour(String invoiceId)
    {
        List<InvoiceLabourItem> labourItems = getInvoiceLabourItem(invoiceId);
        for (InvoiceLabourItem item : labourItems)
        {
            item.setArchived(Boolean.TRUE);
            item.setArchivedOn(new Date());
            item.setArchivedBy(AscoraApp.getOrLoadUserId());
            item.setLocalModifiedOn(new Date());
            item.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        }
        AscoraApp.getDaoSession().getInvoiceLabourItemDao().updateInTx(labourItems);
    }

    /**
     * Returns empty totals if the invoice is missing. It also returns empty totals if the invoice
     * is zero-charge and calcZeroCharge is false; passing true forces the real sum. Example:
     * zero-charge true and calc false gives empty, zero-charge true and calc true gives the sum,
     * and zero-charge false always gives the sum. Non-chargeable items are skipped. Tax is added
     * only for taxable items, unlike getTotalLabour.
     */
    public TotalAmount getTotalInvoiceLabour(String invoiceId, boolean calcZeroCharge)
    {
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceId);
        TotalAmount totals = new TotalAmount();
        if (invoice == null)
        {
            return totals;
        }
        boolean canZeroCharge = invoice.isZeroChargeLabour() && !calcZeroCharge;
        if (canZeroCharge)
        {
            return totals;
        }

        List<InvoiceLabourItem> labourItems = getInvoiceLabourItem(invoiceId);
        for (InvoiceLabourItem item : labourItems)
        {
            if (item.isChargeable())
            {
                totals.addTotalAmountExTax(item.getCountedTotalExTax());
                if (item.isTaxable())
                {
                    totals.addTotalTax(item.getCountedTax());
                }
            }
        }

        return totals;
    }

    public List<InvoiceLabourItem> getInvoiceLabourItem(String invoiceId)
    {
        List<InvoiceLabourItem> labourItemList = AscoraApp.getDaoSession().getInvoiceLabourItemDao().queryBuilder()
                .where(InvoiceLabourItemDao.Properties.Archived.eq(Boolean.FALSE),
                        InvoiceLabourItemDao.Properties.InvoiceID.eq(invoiceId))
                .list();
        // Sorts by the assigned user's surname so lines group by person.
        Collections.sort(labourItemList, new Comparator<InvoiceLabourItem>()
        {
            @Override
            public int compare(InvoiceLabourItem o1, InvoiceLabourItem o2)
            {
                return o1.getUserSurname().compareTo(o2.getUserSurname());
            }
        });
        return labourItemList;
    }

}
