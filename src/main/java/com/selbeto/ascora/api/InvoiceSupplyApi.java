/*
 * Keeps an invoice's supply lines in step with the job supplies they come from, in the local
 * database reached through AscoraApp's DAO session. Lines are rebuilt from job supplies, re-priced
 * when their quantity changes, and archived rather than deleted, so every query here filters on
 * the archived flag. Totals are sums of supply and kit amounts, either from persisted rows or from
 * the invoice's in-memory comparator lists. Each change to a persisted line that alters money is
 * followed by recalculating the owning invoice's amount, so the invoice header never lags its
 * lines.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.db.entities.Invoice;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceKitDao;
import com.db.entities.InvoiceSupply;
import com.db.entities.InvoiceSupplyDao;
import com.db.entities.JobSupply;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class InvoiceSupplyApi {

    /**
     * The ID must name an existing row, as the loaded entity is used without a null check. The
     * line is re-priced before it is saved, and the invoice total is recalculated only after the
     * update, so the recalculation reads the new amounts.
     */
    public InvoiceSupply changeInvoiceSupplyQuantity(String invoiceSupplyID, String newValue) {
        InvoiceSupply invoiceSupply =
                AscoraApp.getDaoSession().getInvoiceSupplyDao().load(invoiceSupplyID);

        invoiceSupply.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceSupply.setLocalModifiedOn(new Date());

        invoiceSupply.setQuantity(newValue);
        invoiceSupply.calculateTotalAmountAndTax();

        AscoraApp.getDaoSession().getInvoiceSupplyDao().update(invoiceSupply);

        AscoraApp.getInvoiceApi().recalculateInvoiceAmount(invoiceSupply.getInvoiceID());

        return invoiceSupply;
    }

    /**
     * Supplies come from the invoice entity's own list, while kits are queried fresh, keeping only
     * non-archived kits of this invoice. Tax is added for every line whether or not it is taxable,
     * unlike getTotalInvoiceSupply.
     */
    public TotalAmount getTotalJobSupply(Invoice invoice) {
        List<InvoiceSupply> invoiceSupplies = invoice.getInvoiceSupplies();

        TotalAmount totalAmount = new TotalAmount();

        for (InvoiceSupply supply : invoiceSupplies) {
            totalAmount.addTotalAmountExTax(supply.getTotalExTax());
            totalAmount.addTotalTax(new AscDecimal(supply.getTotalTax()));
        }

        List<InvoiceKit> invoiceKits = AscoraApp.getDaoSession().getInvoiceKitDao().queryBuilder()
                .where(InvoiceKitDao.Properties.Archived.eq(false),
                        InvoiceKitDao.Properties.InvoiceID.eq(invoice.getInvoiceID()))
                .list();

        for (InvoiceKit invoiceKit : invoiceKits) {
            totalAmount.addTotalAmountExTax(new AscDecimal(invoiceKit.getTotalAmountExTax()));
            totalAmount.addTotalTax(new AscDecimal(invoiceKit.getTotalTax()));
        }

        return totalAmount;
    }

    /**
     * Reads only the invoice's in-memory comparator lists and touches no database, so it totals
     * whatever the comparator methods below have added.
     */
    public TotalAmount getComparisonTotalJobSupply(Invoice invoice) {
        List<InvoiceSupply> invoiceSupplies = invoice.getComparatorSupplies();

        TotalAmount totalAmount = new TotalAmount();

        for (InvoiceSupply supply : invoiceSupplies) {
            totalAmount.addTotalAmountExTax(supply.getTotalExTax());
            totalAmount.addTotalTax(new AscDecimal(supply.getTotalTax()));
        }

        for (InvoiceKit invoiceKit : invoice.getComparatorKits()) {
            totalAmount.addTotalAmountExTax(new AscDecimal(invoiceKit.getTotalAmountExTax()));
            totalAmount.addTotalTax(new AscDecimal(invoiceKit.getTotalTax()));
        }

        return totalAmount;
    }

    /**
     * Builds an unsaved line for the part of a job supply not yet invoiced and adds it to the
     * invoice's comparator list; nothing is persisted. Returns silently when the job supply no
     * longer exists.
     */
    public void createComparatorRemainingInvoiceSupplyForInvoice(Invoice invoice, InvoiceApi.SupplyAmount supplyAmount) {
        JobSupply jobSupply = AscoraApp.getSupplyApi().getJobSupply(supplyAmount.entityID);

        if(jobSupply == null)
            return;

        BigDecimal orderedAmount = new BigDecimal(jobSupply.getQuantity());

        BigDecimal afterInvoiceAmount = orderedAmount.subtract(supplyAmount.quantity);

        // Only a strictly positive remainder makes a line: ordered 10 with 4 invoiced gives 6,
        // while 4 with 4 invoiced gives nothing.
        if (afterInvoiceAmount.compareTo(BigDecimal.ZERO) > 0) {
            // Strips trailing zeros so the stored text stays short, e.g. 2.50 minus 2 gives 0.50,
            // stored as "0.5".
            String quantity = afterInvoiceAmount.stripTrailingZeros().toPlainString();

            InvoiceSupply invoiceSupply = copyInvoiceSupply(jobSupply, invoice.getInvoiceID());
            invoiceSupply.setQuantity(quantity);
            // The copy carries the job supply's full totals, so they must be recomputed after the
            // quantity is replaced.
            invoiceSupply.calculateTotalAmountAndTax();

            invoice.getComparatorSupplies().add(invoiceSupply);
        }
    }

    /**
     * Same remainder rule as the comparator version, but the new line is written to the database
     * under the given invoice ID instead of being kept in memory.
     */
    public void createRemainingInvoiceSupplyForInvoice(String invoiceID, InvoiceApi.SupplyAmount supplyAmount) {
        JobSupply jobSupply = AscoraApp.getSupplyApi().getJobSupply(supplyAmount.entityID);

        if(jobSupply == null)
            return;

        BigDecimal orderedAmount = new BigDecimal(jobSupply.getQuantity());

        BigDecimal afterInvoiceAmount = orderedAmount.subtract(supplyAmount.quantity);

        if (afterInvoiceAmount.compareTo(BigDecimal.ZERO) > 0) {
            String quantity = afterInvoiceAmount.stripTrailingZeros().toPlainString();

            InvoiceSupply invoiceSupply = copyInvoiceSupply(jobSupply, invoiceID);
            invoiceSupply.setQuantity(quantity);
            invoiceSupply.calculateTotalAmountAndTax();

            AscoraApp.getDaoSession().getInvoiceSupplyDao().insertOrReplace(invoiceSupply);
        }
    }

    /**
     * Archives all current lines first, then revives or creates one per job supply. Lines whose
     * job supply is absent from the list stay archived, so the list must be the complete set
     * wanted on the invoice. Each job supply is also marked invoiced, and all lines are written in
     * one transaction at the end.
     */
    public void createOrUpdateInvoiceSupplies(List<JobSupply> jobSupplies, String invoiceID) {
        clearInvoiceSupplies(invoiceID);

        List<InvoiceSupply> invoiceSupplies = new LinkedList<>();

        for (JobSupply supply : jobSupplies) {
            invoiceSupplies.add(createInvoiceSupply(supply, invoiceID));

            AscoraApp.getSupplyApi().setAsInvoiced(supply.getJobSupplyID());
        }

        AscoraApp.getDaoSession().getInvoiceSupplyDao().insertOrReplaceInTx(invoiceSupplies);
    }

    /**
     * Reuses the row already linking this job supply to this invoice if there is one; since that
     * lookup ignores the archived flag, it finds a row just archived by clearInvoiceSupplies, and
     * setArchived(false) restores it. Every field is overwritten from the job supply, including
     * the creation stamp.
     */
    private InvoiceSupply createInvoiceSupply(JobSupply jobSupply, String invoiceId) {
        InvoiceSupply invoiceSupply = AscoraApp.getInvoiceSupplyApi().findInvoiceSupply(jobSupply.getJobSupplyID(), invoiceId);

        if (invoiceSupply == null) {
            invoiceSupply = new InvoiceSupply(UUIDGenerator.generate());
        }

        invoiceSupply.setArchived(false);
        invoiceSupply.setCategoryID(jobSupply.getCategoryID());
        invoiceSupply.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceSupply.setCreatedOn(new Date());
        invoiceSupply.setInvoiceID(invoiceId);
        invoiceSupply.setIsTaxable(jobSupply.isTaxable());
        invoiceSupply.setJobSupplyID(jobSupply.getJobSupplyID());
        invoiceSupply.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceSupply.setLocalModifiedOn(new Date());
        invoiceSupply.setMarkup(jobSupply.getMarkup());
        invoiceSupply.setMustBeOrdered(jobSupply.mustBeOrdered());
        invoiceSupply.setPartNumber(jobSupply.getPartNumber());
        invoiceSupply.setQuantity(jobSupply.getQuantity());
        invoiceSupply.setSupplierID(jobSupply.getSupplierID());
        invoiceSupply.setSupplyDescription(jobSupply.getSupplyDescription());
        invoiceSupply.setTotalTax(jobSupply.getTotalTax());
        invoiceSupply.setTotalAmountExTax(jobSupply.getTotalAmountExTax());
        invoiceSupply.setUnitCostExTax(jobSupply.getUnitCostExTax());
        invoiceSupply.setUnitSellPriceExTax(jobSupply.getUnitSellPriceExTax());
        invoiceSupply.setCategoryID(jobSupply.getCategoryID());
        invoiceSupply.setSourceSupplyID(jobSupply.getSourceSupplyID());

        return invoiceSupply;
    }

    /**
     * Always makes a new row with a fresh ID, so repeated calls for the same job supply give
     * separate lines.
     */
    private InvoiceSupply copyInvoiceSupply(JobSupply jobSupply, String invoiceId) {
        InvoiceSupply invoiceSupply = new InvoiceSupply(UUIDGenerator.generate());

        invoiceSupply.setArchived(false);
        invoiceSupply.setCategoryID(jobSupply.getCategoryID());
        invoiceSupply.setCreatedBy(AscoraApp.getCachedUserId());
        invoiceSupply.setCreatedOn(new Date());
        invoiceSupply.setInvoiceID(invoiceId);
        invoiceSupply.setIsTaxable(jobSupply.isTaxable());
        invoiceSupply.setJobSupplyID(jobSupply.getJobSupplyID());
        invoiceSupply.setLastModifiedByUser(AscoraApp.getCachedUserId());
        invoiceSupply.setLocalModifiedOn(new Date());
        invoiceSupply.setMarkup(jobSupply.getMarkup());
        invoiceSupply.setMustBeOrdered(jobSupply.mustBeOrdered());
        invoiceSupply.setPartNumber(jobSupply.getPartNumber());
        invoiceSupply.setQuantity(jobSupply.getQuantity());
        invoiceSupply.setSupplierID(jobSupply.getSupplierID());
        invoiceSupply.setSupplyDescription(jobSupply.getSupplyDescription());
        invoiceSupply.setTotalTax(jobSupply.getTotalTax());
        invoiceSupply.setTotalAmountExTax(jobSupply.getTotalAmountExTax());
        invoiceSupply.setUnitCostExTax(jobSupply.getUnitCostExTax());
        invoiceSupply.setUnitSellPriceExTax(jobSupply.getUnitSellPriceExTax());
        invoiceSupply.setCategoryID(jobSupply.getCategoryID());
        invoiceSupply.setSourceSupplyID(jobSupply.getSourceSupplyID());

        return invoiceSupply;
    }

    /**
     * Matches on both job supply and invoice, archived or not; with several matches the first
     * returned is used.
     */
    private InvoiceSupply findInvoiceSupply(String jobSupplyId, String invoiceId) {
        List<InvoiceSupply> results = AscoraApp.getDaoSession().getInvoiceSupplyDao().queryBuilder()
                .where(InvoiceSupplyDao.Properties.JobSupplyID.eq(jobSupplyId))
                .where(InvoiceSupplyDao.Properties.InvoiceID.eq(invoiceId)).list();

        if (results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    /**
     * A null ID gives an empty immutable list instead of a query. Results are sorted by supply
     * description.
     */
    public List<InvoiceSupply> getInvoiceSupplies(String invoiceID) {
        if (invoiceID == null)
            return Collections.emptyList();

        return AscoraApp.getDaoSession().getInvoiceSupplyDao().queryBuilder()
                .where(InvoiceSupplyDao.Properties.Archived.eq(false),
                        InvoiceSupplyDao.Properties.InvoiceID.eq(invoiceID))
                .orderAsc(InvoiceSupplyDao.Properties.SupplyDescription)
                .list();
    }

    /**
     * Sets only the archived flag and modification stamps, not the archived-by and archived-on
     * fields that removeInvoiceSupply sets. Changes are saved in one transaction.
     */
    private void clearInvoiceSupplies(String invoiceID) {
        List<InvoiceSupply> invoiceSupplies = getInvoiceSupplies(invoiceID);

        for (InvoiceSupply supply : invoiceSupplies) {
            supply.setArchived(true);
            supply.setLastModifiedByUser(AscoraApp.getCachedUserId());
            supply.setLocalModifiedOn(new Date());
        }

        AscoraApp.getDaoSession().getInvoiceSupplyDao().updateInTx(invoiceSupplies);
    }

    /**
     * Assumes all lines share one invoice: only the first non-null invoice ID is recalculated. An
     * empty list saves nothing and skips the recalculation.
     */
    public void removeInvoiceSupplies(List<InvoiceSupply> invoiceSupplies) {
        String invoiceId = null;

        for (InvoiceSupply invoiceSupply : invoiceSupplies) {
            if (invoiceId == null) {
                invoiceId = invoiceSupply.getInvoiceID();
            }

            // Only changes the entity in memory; the batch update below persists all of them
            // together.
            removeInvoiceSupply(invoiceSupply);
        }

        AscoraApp.getDaoSession().getInvoiceSupplyDao().updateInTx(invoiceSupplies);

        if (invoiceId != null) {
            AscoraApp.getInvoiceApi().recalculateInvoiceAmount(invoiceId);
        }
    }

    public InvoiceSupply getInvoiceSupply(String invoiceSupplyID) {
        return AscoraApp.getDaoSession().getInvoiceSupplyDao().load(invoiceSupplyID);
    }

    /**
     * Changes fields only and does not save; callers must update the row themselves, as
     * removeInvoiceSupplies does.
     */
    public void removeInvoiceSupply(InvoiceSupply invoiceSupply) {
        invoiceSupply.setArchived(true);
        invoiceSupply.setArchivedBy(AscoraApp.getOrLoadUserId());
        invoiceSupply.setArchivedOn(new Date());
        invoiceSupply.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoiceSupply.setLocalModifiedOn(new Date());
    }

    /**
     * Returns an empty total when the invoice is missing, and also when the invoice is flagged
     * zero-charge for supplies unless the caller asks to ignore that flag. Amounts ex tax are
     * summed for every line and kit, but tax only for taxable ones.
     */
    public TotalAmount getTotalInvoiceSupply(String invoiceId, boolean ignoreZeroChargeSupplies) {
        List<InvoiceSupply> invoiceSupplies = getInvoiceSupplies(invoiceId);

        TotalAmount totalAmount = new TotalAmount();
        Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceId);

        if (invoice == null)
            return totalAmount;

        if (invoice.isZeroChargeSupplies() && !ignoreZeroChargeSupplies)
            return totalAmount;

        for (InvoiceSupply supply : invoiceSupplies) {
            totalAmount.addTotalAmountExTax(supply.getTotalExTax());

            if(supply.isTaxable())
                totalAmount.addTotalTax(new AscDecimal(supply.getTotalTax()));
        }

        List<InvoiceKit> invoiceKits = AscoraApp.getInvoiceKitApi().getInvoiceKits(invoiceId);
        for (InvoiceKit invoiceKit : invoiceKits) {
            totalAmount.addTotalAmountExTax(invoiceKit.getTotalExTax());

            if (invoiceKit.isTaxable())
                totalAmount.addTotalTax(new AscDecimal(invoiceKit.getTotalTax()));
        }

        return totalAmount;
    }
}
