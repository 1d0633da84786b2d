/*
 * Manages the kit lines of an invoice, stored as InvoiceKit rows through the shared DAO session.
 * Job kits are copied onto an invoice in one of two ways: createOrUpdateInvoiceKits replaces the
 * invoice's whole active kit set, while the remaining-kit methods add a single line for the
 * quantity a supply amount leaves over. Removal never deletes a row; it flags it archived and
 * stamps who changed it and when. The read methods drop archived rows and sort by display order.
 * Quantity changes and bulk removal end by asking the invoice API to recalculate the invoice
 * total.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscCalc;
import com.db.entities.Invoice;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceKitDao;
import com.db.entities.JobKit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvoiceKitApi
{

    public InvoiceKit getInvoiceKit(String invoiceKitId)
    {
        return AscoraApp.getDaoSession().getInvoiceKitDao().load(invoiceKitId);
    }

    /**
     * Expects an existing id, because the loaded entity is used without a null check. The quantity
     * is set before calculateTotalAmountAndTax so the stored totals match the new quantity. The
     * invoice is recalculated only after the kit row is saved, so the recalculation sees the new
     * kit totals.
     */
    public InvoiceKit changeInvoiceKitQuantity(String invoiceKitId, String quantity)
    {
        InvoiceKit invoiceKit = AscoraApp.getDaoSession().getInvoiceKitDao().load(invoiceKitId);
        invoiceKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceKit.setLocalModifiedOn(new Date());
        invoiceKit.setQuantity(quantity);
        invoiceKit.calculateTotalAmountAndTax();
        AscoraApp.getDaoSession().getInvoiceKitDao().update(invoiceKit);

        AscoraApp.getInvoiceApi().recalculateInvoiceAmount(invoiceKit.getInvoiceID());
        return invoiceKit;
    }

    /**
     * The invoice id is taken from the first kit, and only that invoice is recalculated, so every
     * kit in the list should belong to one invoice. Each kit is archived in memory first, then all
     * are written in one transaction. An empty list writes nothing and skips the recalculation.
     */
    public void removeInvoiceKits(List<InvoiceKit> invoiceKits)
    {
        String id = null;
        for (InvoiceKit invoiceKit : invoiceKits)
        {
            if (id == null)
            {
                id = invoiceKit.getInvoiceID();
            }
            removeInvoiceKit(invoiceKit);
        }

        AscoraApp.getDaoSession().getInvoiceKitDao().updateInTx(invoiceKits);
        if (id != null)
        {
            AscoraApp.getInvoiceApi().recalculateInvoiceAmount(id);
        }
    }

    /**
     * Changes the entity in memory only. The caller must persist it, as removeInvoiceKits does,
     * and must recalculate the invoice total.
     */
    public void removeInvoiceKit(InvoiceKit invoiceKit)
    {
        invoiceKit.setArchived(true);
        invoiceKit.setArchivedOn(new Date());
        invoiceKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceKit.setLocalModifiedOn(new Date());
    }

    /**
     * Saves the kit as given. It does not recompute the kit's totals or the invoice amount.
     */
    public void updateInvoiceKit(InvoiceKit invoiceKit)
    {
        invoiceKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceKit.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getInvoiceKitDao().update(invoiceKit);
    }


    /**
     * Creates a new line for the part of a job kit not covered by the supply amount. For example,
     * job kit quantity "5" with a supply quantity of 2 leaves 3 and saves a kit with quantity "3".
     * A quantity of 2 or more than 5 leaves nothing, and no row is made. A missing job kit returns
     * silently. new BigDecimal throws NumberFormatException if the job kit quantity is not
     * numeric.
     */
    public void createRemainingInvoiceKitsForInvoice(String invoiceId, InvoiceApi.SupplyAmount supplyAmount)
    {
        JobKit jobKit = AscoraApp.getJobKitApi().getJobKit(supplyAmount.entityID);
        if (jobKit == null)
        {
            return;
        }

        BigDecimal remainingQuantity = new BigDecimal(jobKit.getQuantity()).subtract(supplyAmount.quantity);
        if (remainingQuantity.compareTo(BigDecimal.ZERO) > 0)
        {

            // stripTrailingZeros alone can give exponent form (100 becomes 1E+2), so toPlainString
            // is needed to store "100". In the same way, 1.50 is stored as "1.5".
            String newQuantity = remainingQuantity.stripTrailingZeros().toPlainString();

            InvoiceKit invoiceKit = copyInvoiceKit(jobKit, invoiceId);
            invoiceKit.setQuantity(newQuantity);
            invoiceKit.calculateTotalAmountAndTax();

            AscoraApp.getDaoSession().getInvoiceKitDao().insertOrReplace(invoiceKit);
        }
    }

    /**
     * Uses the same remainder rule as createRemainingInvoiceKitsForInvoice, but nothing is written
     * to the database. The kit is only added to the invoice's in-memory comparator list.
     */
    public void createComparatorRemainingInvoiceKitsForInvoice(Invoice invoice, InvoiceApi.SupplyAmount supplyAmount)
    {

        JobKit jobKit = AscoraApp.getJobKitApi().getJobKit(supplyAmount.entityID);
        if (jobKit == null)
        {
            return;
        }

        BigDecimal remainingQuantity = new BigDecimal(jobKit.getQuantity()).subtract(supplyAmount.quantity);
        if (remainingQuantity.compareTo(BigDecimal.ZERO) > 0)
        {

            String newQuantity = remainingQuantity.stripTrailingZeros().toPlainString();

            InvoiceKit invoiceKit = copyInvoiceKit(jobKit, invoice.getInvoiceID());
            invoiceKit.setQuantity(newQuantity);
            invoiceKit.calculateTotalAmountAndTax();

            invoice.getComparatorKits().add(invoiceKit);
        }
    }

    /**
     * Always generates a fresh id, so each call yields a new row. The copied totals reflect the
     * job kit's full quantity. Both callers overwrite the quantity and recompute the totals
     * afterwards.
     */
    private InvoiceKit copyInvoiceKit(JobKit jobKit, String invoiceId)
    {

        InvoiceKit invoiceKit = new InvoiceKit(UUIDGenerator.generate());

        invoiceKit.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceKit.setCreatedOn(new Date());
        invoiceKit.setInvoiceID(invoiceId);
        invoiceKit.setJobKitID(jobKit.getJobKitID());
        invoiceKit.setKitID(jobKit.getKitID());
        invoiceKit.setName(jobKit.getName());
        invoiceKit.setKitDescription(jobKit.getKitDescription());
        invoiceKit.setDisplayOrder(jobKit.getDisplayOrder());
        invoiceKit.setMarkup(jobKit.getMarkup());
        invoiceKit.setQuantity(jobKit.getQuantity());
        invoiceKit.setUnitSellPriceExTax(jobKit.getUnitSellPriceExTax());
        invoiceKit.setUnitCostExTax(jobKit.getUnitCostExTax());
        invoiceKit.setTotalAmountExTax(jobKit.getTotalAmountExTax());
        invoiceKit.setTotalTax(jobKit.getTotalTax());
        invoiceKit.setTotalCost(jobKit.getTotalCost());
        invoiceKit.setIsTaxable(jobKit.isTaxable());
        invoiceKit.setMustBeOrdered(jobKit.mustBeOrdered());
        invoiceKit.setArchived(Boolean.FALSE);
        invoiceKit.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceKit.setLocalModifiedOn(new Date());

        return invoiceKit;
    }

    /**
     * Order matters here. clearInvoiceKits first archives every active kit.
     * updateOrCreateInvoiceKit then finds rows by job kit id, including the ones just archived,
     * and sets Archived back to false. Afterwards the active set is exactly the given job kits;
     * kits for job kits not in the list stay archived. Each job kit is flagged invoiced before the
     * batch insert-or-replace runs.
     */
    public void createOrUpdateInvoiceKits(List<JobKit> jobKits, String invoiceId)
    {

        clearInvoiceKits(invoiceId);
        List<InvoiceKit> invoiceKits = new LinkedList<>();
        for (JobKit jobKit : jobKits)
        {
            invoiceKits.add(updateOrCreateInvoiceKit(jobKit, invoiceId));
            AscoraApp.getJobKitApi().updateJobKitAsInvoiced(jobKit.getJobKitID(), true);
        }

        AscoraApp.getDaoSession().getInvoiceKitDao().insertOrReplaceInTx(invoiceKits);
    }


    /**
     * Does not filter on the archived flag, so archived rows are found and reused. If several rows
     * match, the first one returned by the query wins.
     */
    private InvoiceKit findInvoiceKit(String jobKitID, String invoiceId)
    {

        List<InvoiceKit> invoiceKits = AscoraApp.getDaoSession().getInvoiceKitDao().queryBuilder()
                .where(InvoiceKitDao.Properties.InvoiceID.eq(invoiceId))
                .where(InvoiceKitDao.Properties.JobKitID.eq(jobKitID)).list();
        if (invoiceKits.size() > 0)
        {
            return invoiceKits.get(0);
        }
        return null;
    }

    /**
     * Keeps an existing row's id, so re-invoicing the same job kit updates that row instead of
     * adding one. All copied fields, including createdBy and createdOn, are overwritten on reused
     * rows.
     */
    private InvoiceKit updateOrCreateInvoiceKit(JobKit jobKit, String invoiceId)
    {

        InvoiceKit invoiceKit = findInvoiceKit(jobKit.getJobKitID(), invoiceId);
        if (invoiceKit == null)
        {
            invoiceKit = new InvoiceKit(UUIDGenerator.generate());
        }

        invoiceKit.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceKit.setCreatedOn(new Date());
        invoiceKit.setInvoiceID(invoiceId);
        invoiceKit.setJobKitID(jobKit.getJobKitID());
        invoiceKit.setKitID(jobKit.getKitID());
        invoiceKit.setName(jobKit.getName());
        invoiceKit.setKitDescription(jobKit.getKitDescription());
        invoiceKit.setDisplayOrder(jobKit.getDisplayOrder());
        invoiceKit.setMarkup(jobKit.getMarkup());
        invoiceKit.setQuantity(jobKit.getQuantity());
        invoiceKit.setUnitSellPriceExTax(jobKit.getUnitSellPriceExTax());
        invoiceKit.setUnitCostExTax(jobKit.getUnitCostExTax());
        invoiceKit.setTotalAmountExTax(jobKit.getTotalAmountExTax());
        invoiceKit.setTotalTax(jobKit.getTotalTax());
        invoiceKit.setTotalCost(jobKit.getTotalCost());
        invoiceKit.setIsTaxable(jobKit.isTaxable());
        invoiceKit.setMustBeOrdered(jobKit.mustBeOrdered());
        invoiceKit.setArchived(Boolean.FALSE);
        invoiceKit.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceKit.setLocalModifiedOn(new Date());

        return invoiceKit;
    }

    /**
     * Archives every active kit of the invoice and saves them in one transaction. An invoice with
     * no kits results in an empty batch.
     */
    private void clearInvoiceKits(String invoiceId)
    {
        List<InvoiceKit> invoiceKits = getInvoiceKits(invoiceId);
        for (InvoiceKit invoiceKit : invoiceKits)
        {
            invoiceKit.setArchived(Boolean.TRUE);
            invoiceKit.setLastModifiedByUser(AscoraApp.getCachedUserId());
            invoiceKit.setLocalModifiedOn(new Date());
        }
        AscoraApp.getDaoSession().getInvoiceKitDao().updateInTx(invoiceKits);
    }

    /**
     * Sums the active kits' totals, with or without tax, and formats the sum with FMT_2_DEC_PLACE.
     * An invoice with no kits yields the formatted zero.
     */
    public String getTotalInvoiceKitValue(String invoiceId, boolean getWithTax)
    {
        List<InvoiceKit> invoiceKits = getInvoiceKits(invoiceId);
        BigDecimal totalValue = BigDecimal.ZERO;
        for (InvoiceKit invoiceKit : invoiceKits)
        {
            if (getWithTax)
            {
                totalValue = totalValue.add(invoiceKit.getTotalIncTax());
            }
            else
            {
                totalValue = totalValue.add(invoiceKit.getTotalExTax());
            }
        }
        return AscCalc.FMT_2_DEC_PLACE.format(totalValue);
    }

    public List<InvoiceKit> getInvoiceKits(String invoiceId)
    {
        List<InvoiceKit> invoiceKits = AscoraApp.getDaoSession().getInvoiceKitDao().queryBuilder()
                .where(InvoiceKitDao.Properties.Archived.eq(Boolean.FALSE),
                        InvoiceKitDao.Properties.InvoiceID.eq(invoiceId))
                .list();
        // Sorts ascending by safeGetDisplayOrder, so kits display in the same order as on the job.
        Collections.sort(invoiceKits, new Comparator<InvoiceKit>()
        {
            @Override
            public int compare(InvoiceKit o1, InvoiceKit o2)
            {
                return o1.safeGetDisplayOrder().compareTo(o2.safeGetDisplayOrder());
            }
        });
        return invoiceKits;
    }

    /**
     * Merges the invoice's supplies and active kits into one list ordered by display order.
     * Collections.sort is stable, so when display orders tie, supplies stay ahead of kits.
     */
    public List<? extends AscSupplyItemCalc> getInvoiceKitsAndSupplies(String invoiceId)
    {
        List<AscSupplyItemCalc> items = new ArrayList<>();
        List<? extends AscSupplyItemCalc> supplies = AscoraApp.getInvoiceSupplyApi().getInvoiceSupplies(invoiceId);
        List<InvoiceKit> invoiceKits = getInvoiceKits(invoiceId);
        items.addAll(supplies);
        items.addAll(invoiceKits);

        Collections.sort(items, new Comparator<AscSupplyItemCalc>()
        {
            @Override
            public int compare(AscSupplyItemCalc o1, AscSupplyItemCalc o2)
            {
                return o1.safeGetDisplayOrder().compareTo(o2.safeGetDisplayOrder());
            }
        });

        return items;
    }
}
