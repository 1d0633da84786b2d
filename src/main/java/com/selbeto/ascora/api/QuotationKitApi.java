/*
 * Manages the quotation kits in a quotation: it creates them from catalogue kits, job templates or
 * other quotations, recalculates their prices and archives them. Kit rows, their supply and labour
 * rows, and the quotation's totals are read and written through the shared greenDAO session from
 * AscoraApp, and pricing work is handed to sibling APIs and AscCalc. New kits are built in memory
 * with their child lists filled, then inserted, or queued on a UnitOfWork when one is given. After
 * that they are recalculated according to their pricing method, and the parent quotation's totals
 * are refreshed last, so those totals see the new kit values.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.CostValueSummary;
import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.ascobjects.PriceLevelType;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobKit;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateKitLabourItem;
import com.db.entities.JobTemplateKitSupply;
import com.db.entities.Kit;
import com.db.entities.KitLabourItem;
import com.db.entities.KitSupply;
import com.db.entities.KitWriteIn;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitDao;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationKitLabourItemDao;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationKitSupplyDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no state of its own; every method reads or writes through the DAO session and the other
 * API singletons reached via AscoraApp.
 */
public class QuotationKitApi {

    /**
     * Finds the highest DisplayOrder among the quotation's non-archived kits by sorting descending
     * and taking one row.
     */
    public Integer getMaximumKitDisplayOrder(String quotationId) {
        List<QuotationKit> kits = AscoraApp.getDaoSession().getQuotationKitDao().queryBuilder()
                .where(QuotationKitDao.Properties.QuotationID.eq(quotationId),
                        QuotationKitDao.Properties.Archived.eq(Boolean.FALSE))
                .orderDesc(QuotationKitDao.Properties.DisplayOrder)
                .limit(1).list();

        // With no live kits the result is 1, so a quotation with none and one whose top kit has
        // order 1 give the same answer.
        if (kits.size() == 0) {
            return 1;
        } else {
            return kits.get(0).safeGetDisplayOrder();
        }
    }

    /**
     * Loads by primary key; the result is null when no row has this ID.
     */
    public QuotationKit getQuotationKit(String quotationKitId) {
        return AscoraApp.getDaoSession().getQuotationKitDao().load(quotationKitId);
    }

    /**
     * Saves the kit first so that the quotation total recalculation reads the kit's new values.
     */
    public void updateQuotationKitAndQuotationTotals(QuotationKit quotationKit) {
        updateQuotationKit(quotationKit);
        AscoraApp.getQuotationApi().updateQuotationTotals(quotationKit.getQuotationID(), null);
    }

    /**
     * Duplicates a quotation kit under another quotation with a fresh ID, copying its pricing
     * fields and totals as they stand rather than recomputing them, then copies its supplies and
     * labour items onto the new kit.
     */
    public void copyQuoteKitToQuote(String quotationId, QuotationKit quotationKit, UnitOfWork work) {
        // The default kit supplies the new UUID, the non-archived flag and the modification
        // stamps; quantity is then overwritten from the source.
        QuotationKit qKit = createDefaultKit();

        qKit.setDisplayOrder(quotationKit.getDisplayOrder());
        qKit.setIsOptional(quotationKit.isOptional());
        qKit.setIsTaxable(quotationKit.isTaxable());
        qKit.setKit(quotationKit.getKit());
        qKit.setKitDescription(quotationKit.getKitDescription());
        qKit.setName(quotationKit.getName());
        qKit.setPricingMethod(quotationKit.getPricingMethod());
        qKit.setUnitOfMeasureID(quotationKit.getUnitOfMeasureID());
        qKit.setQuantity(quotationKit.getQuantity());
        qKit.setUnitCostExTax(quotationKit.getUnitCostExTax());
        qKit.setUnitSellPriceExTax(quotationKit.getUnitSellPriceExTax());
        qKit.setMarkup(quotationKit.getMarkup());
        qKit.setTotalCost(quotationKit.getTotalCost());
        qKit.setTotalTax(quotationKit.getTotalTax());
        qKit.setTotalAmountExTax(quotationKit.getTotalAmountExTax());
        qKit.setPartNumber(quotationKit.getPartNumber());
        qKit.setQuotationID(quotationId);

        // With a UnitOfWork the insert is only queued and happens when that work is committed;
        // without one the kit is written at once with insertOrReplace.
        if (work != null) {
            work.addToWork(qKit, UnitOfWork.WorkType.INSERT);
        } else {
            saveQuotationKit(qKit);
        }

        // The children are tied to the new kit's ID and get the same UnitOfWork, so with a work
        // object the kit and its children are written together.
        AscoraApp.getQuotationKitSupplyApi().copyQuotationKitSuppliesToQuotation(quotationKit.getKitSupplies(),
                qKit.getQuotationKitID(),
                work);

        AscoraApp.getQuotationKitLabourApi().copyQuoteKitLaboursToQuote(quotationKit.getKitLabourItems(),
                qKit.getQuotationKitID(),
                work);
    }

    /**
     * Builds an unsaved JobKit from a quotation kit and assigns it to the job; the labour items
     * and supplies are read from the database by quotation kit ID and converted onto the new job
     * kit's ID.
     */
    public JobKit convertToJobKit(QuotationKit quotationKit, String jobId) {

        List<QuotationKitLabourItem> quotationKitLabourItems = AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(quotationKit.getQuotationKitID());
        List<QuotationKitSupply> quotationKitSupplies = AscoraApp.getQuotationKitSupplyApi().getQuotationKitSupplies(quotationKit.getQuotationKitID());

        JobKit jobKit = convertToJobKit(quotationKit);
        jobKit.setJobID(jobId);

        // Fresh lists are attached so the caller gets the converted children on the JobKit itself;
        // nothing here writes them to the database.
        jobKit.JobKitLabourItems = new ArrayList<>();
        jobKit.JobKitSupplies = new ArrayList<>();

        for (QuotationKitLabourItem item : quotationKitLabourItems) {
            jobKit.JobKitLabourItems.add(AscoraApp.getQuotationKitLabourApi().convertQuotationKitLabour(item, jobKit.getJobKitID()));
        }

        for (QuotationKitSupply supply : quotationKitSupplies) {
            jobKit.JobKitSupplies.add(AscoraApp.getQuotationKitSupplyApi().convertQuotationKitSupply(supply, jobKit.getJobKitID()));
        }
        return jobKit;
    }

    /**
     * Only the kit row is saved with the new flag and modification stamps; the quotation totals
     * are not recalculated in this method.
     */
    public void updateOptional(QuotationKit quotationKit, boolean isOptional) {
        quotationKit.setIsOptional(isOptional);
        updateQuotationKit(quotationKit);
    }

    /**
     * Returns the quotation's non-archived kits in ascending DisplayOrder.
     */
    public List<QuotationKit> getQuotationKits(String quotationId) {
        return AscoraApp.getDaoSession().getQuotationKitDao().queryBuilder()
                .where(QuotationKitDao.Properties.QuotationID.eq(quotationId), QuotationKitDao.Properties.Archived.eq(Boolean.FALSE))
                .orderAsc(QuotationKitDao.Properties.DisplayOrder).list();
    }

    /**
     * Runs the sync-aware price recalculation of updateKit off the calling thread; no result or
     * callback is reported back.
     */
    private class UpdateKitAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Quotation kit ID passed through to updateKit.
         */
        String kitID;

        private UpdateKitAsync(String kitID) {
            this.kitID = kitID;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            updateKit(kitID);
            return null;
        }
    }

    /**
     * Fire-and-forget: the call returns before the recalculation has run, so anything read right
     * after it may still show the old totals.
     */
    public void updateKitAsync(String kitID) {
        new UpdateKitAsync(kitID).execute();

    }

    /**
     * Creates quotation kits from catalogue kits, together with their supplies, labour items,
     * write-ins and copied photos, inserts them in bulk, prices each one, and then refreshes the
     * quotation totals. Returns only the kits that were created.
     */
    public List<QuotationKit> addQuotationKitsToQuotation(List<Kit> kitList, String quotationID) {
        List<QuotationKit> quotationKitList = new ArrayList<>();
        List<QuotationKitSupply> quotationKitSupplyList = new ArrayList<>();
        List<QuotationKitLabourItem> quotationKitLabourItemList = new ArrayList<>();

        // Kits get consecutive display orders starting from the quotation's next free item order,
        // e.g. starting at 5 with three kits gives 5, 6, 7.
        Integer max = AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(quotationID);
        for (Kit kit : kitList) {
            // Builds the kit and its child lists in memory only; the rows are inserted in bulk
            // further down.
            QuotationKit quotationKit = addKitToQuotation(quotationID, kit.getKitID());
            // A kit ID that no longer loads yields null; it is skipped and uses no display order,
            // so with start 5 and the second of three kits missing the orders are 5 and 6.
            if (quotationKit != null) {
                AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(kit.getKitID(),
                        quotationKit.getQuotationKitID(),
                        EntityType.QUOTATION_KIT,
                        EntityType.QUOTATIONKIT);

                // This overrides any display order the new kit already had.
                quotationKit.setDisplayOrder(max);
                quotationKitList.add(quotationKit);

                quotationKitSupplyList.addAll(quotationKit.QuotationKitSupplies);
                quotationKitLabourItemList.addAll(quotationKit.QuotationKitLabourItems);

                // The price level for this kit and quotation decides where the write-in supplies
                // get their sell price.
                PriceLevelEntity priceLevelEntity
                        = AscoraApp.getPriceLevelApi().getPriceLevelEntity(kit.getKitID(), quotationID);


                // Each write-in line of the catalogue kit becomes an extra supply row of the
                // quotation kit, with a new UUID.
                List<KitWriteIn> kitWriteInItems = AscoraApp.getWriteInApi().getKitWriteInItems(kit.getKitID());

                for (int x = 0; x < kitWriteInItems.size(); x++) {
                    QuotationKitSupply qks = new QuotationKitSupply(UUIDGenerator.generate());

                    // When a price level applies, the sell price comes from the write-in API's
                    // price-level calculation; otherwise the write-in's own sell price is copied.
                    if (priceLevelEntity != null) {

                        qks.setUnitSellPriceExTax(AscoraApp.getWriteInApi()
                                .getAmountExTaxFromPricingLevel(kitWriteInItems.get(x), quotationID));
                    } else {
                        qks.setUnitSellPriceExTax(kitWriteInItems.get(x).getUnitSellPriceExTax());

                    }

                    qks.setUnitCostExTax(kitWriteInItems.get(x).getUnitCostExTax());
                    qks.setMarkup(kitWriteInItems.get(x).getMarkup());
                    qks.setQuotationKitID(quotationKit.getQuotationKitID());
                    qks.setArchived(false);
                    qks.setArchivedOn(null);
                    qks.setCreatedBy(AscoraApp.getCachedUserId());
                    qks.setCreatedOn(new Date());
                    // Write-in supplies are always marked taxable here, whatever the source line
                    // holds.
                    qks.setIsTaxable(Boolean.TRUE);
                    qks.setLastModifiedByUser(AscoraApp.getCachedUserId());
                    qks.setLocalModifiedOn(new Date());
                    qks.setMustBeOrdered(kitWriteInItems.get(x).getMustBeOrdered());
                    qks.setQuantity(kitWriteInItems.get(x).getQuantity());
                    qks.setPartNumber(kitWriteInItems.get(x).getPartNumber());
                    qks.setSupplyDescription(kitWriteInItems.get(x).getSupplyDescription());
                    qks.setSupplierID(kitWriteInItems.get(x).getSupplierID());
                    qks.setCategoryID(kitWriteInItems.get(x).getCategoryID());

                    qks.setDisplayOrder(AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(quotationID));

                    // The supply's totals are computed before the bulk insert so that they are
                    // stored with the row.
                    qks.calculateTotalAmountAndTax();

                    quotationKitSupplyList.add(qks);
                }
                // Increment maximum by 1
                max++;
            }
        }

        // Kits are inserted before their supplies and labour; the pricing below reloads each kit
        // by ID, so the inserts must come first.
        AscoraApp.getDaoSession().getQuotationKitDao().insertInTx(quotationKitList);
        AscoraApp.getDaoSession().getQuotationKitSupplyDao().insertInTx(quotationKitSupplyList);
        AscoraApp.getDaoSession().getQuotationKitLabourItemDao().insertInTx(quotationKitLabourItemList);

        if (!quotationKitList.isEmpty()) {
            for (QuotationKit quotationKit : quotationKitList) {
                // Fixed-price kits first take their unit cost and sell price from the catalogue
                // kit or its price level; updateQuotationKitTotals has no fixed-price case.
                if (quotationKit.getKitPricingMethodEnum() == KitPricingMethodEnum.FIXED_PRICE) {
                    updateQuotationKitForFixedPrice(quotationKit);
                }
                // Reloads the kit by ID and reprices markup-on-cost and sell-price-of-components
                // kits from their stored components, then saves it.
                updateQuotationKitTotals(quotationKit.getQuotationKitID());

                // Stamps and updates the in-memory instance, which also carries the display order
                // and any fixed-price values set above.
                updateQuotationKit(quotationKit);
            }
        }
        // The quotation totals are refreshed once, after every kit is priced, and this happens
        // even when no kit was added.
        AscoraApp.getQuotationApi().updateQuotationTotals(quotationID, null);

        return quotationKitList;
    }

    /**
     * Copies job template kits and their labour and supply items into a quotation. The template's
     * stored prices and totals are taken over as they are, with no repricing and no quotation
     * total refresh in this method.
     */
    public void addTemplateKitsToQuotation(String quotationId,
                                           List<JobTemplateKit> templateKitList,
                                           UnitOfWork unitOfWork) {
        List<QuotationKit> quotationKits = new ArrayList<>();
        List<QuotationKitSupply> supplies = new ArrayList<>();
        List<QuotationKitLabourItem> labourItems = new ArrayList<>();

        Integer max = AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(quotationId);

        for (JobTemplateKit kit : templateKitList) {

            List<JobTemplateKitLabourItem> labourItemList = AscoraApp.getJobTemplateApi().getKitLabourItems(kit.getJobTemplateKitID());
            List<JobTemplateKitSupply> kitSupplyList = AscoraApp.getJobTemplateApi().getKitSupplyItems(kit.getJobTemplateKitID());
            // Gives the new kit its UUID and the template's pricing values; the quotation ID is
            // set right after because the template overload does not set it.
            QuotationKit quotationKit = createQuotationKit(kit);


            quotationKit.setQuotationID(quotationId);
            quotationKit.setDisplayOrder(max);

            // Children are attached to the kit object and also gathered in flat lists for the bulk
            // insert or queue below.
            quotationKit.QuotationKitLabourItems = new ArrayList<>();
            quotationKit.QuotationKitSupplies = new ArrayList<>();

            for (JobTemplateKitLabourItem item : labourItemList) {
                QuotationKitLabourItem labourItem = AscoraApp.getQuotationKitLabourApi().createQuotationKitLabourItem(item);
                labourItem.setQuotationKitID(quotationKit.getQuotationKitID());
                quotationKit.QuotationKitLabourItems.add(labourItem);
                labourItems.add(labourItem);
            }

            for (JobTemplateKitSupply supply : kitSupplyList) {
                QuotationKitSupply qSupply = AscoraApp.getQuotationKitSupplyApi().createQuotationKitSupply(supply);
                qSupply.setQuotationKitID(quotationKit.getQuotationKitID());
                quotationKit.QuotationKitSupplies.add(qSupply);
                supplies.add(qSupply);
            }

            quotationKits.add(quotationKit);

            // Increment maximum by 1
            max++;
        }

        // With a UnitOfWork every row is queued, kits first, then supplies, then labour items;
        // without one they are inserted in three transactions in the same order.
        if (unitOfWork != null) {
            for (QuotationKit kit : quotationKits) {
                unitOfWork.addToWork(kit, UnitOfWork.WorkType.INSERT);
            }
            for (QuotationKitSupply supply : supplies) {
                unitOfWork.addToWork(supply, UnitOfWork.WorkType.INSERT);
            }
            for (QuotationKitLabourItem labourItem : labourItems) {
                unitOfWork.addToWork(labourItem, UnitOfWork.WorkType.INSERT);
            }
        } else {
            AscoraApp.getDaoSession().getQuotationKitDao().insertInTx(quotationKits);
            AscoraApp.getDaoSession().getQuotationKitSupplyDao().insertInTx(supplies);
            AscoraApp.getDaoSession().getQuotationKitLabourItemDao().insertInTx(labourItems);
        }

    }

    /**
     * Builds an unsaved quotation kit from a catalogue kit, with its labour and supply items in
     * the kit's lists. Returns null when the kit ID does not load, and the caller must persist the
     * result.
     */
    public QuotationKit addKitToQuotation(String quotationId, String kitId) {
        // The kit's labour and supply items are loaded before the null check, so they are also
        // queried for a missing kit.
        Kit kit = AscoraApp.getKitApi().getKit(kitId);
        List<KitLabourItem> kitLabourItems = AscoraApp.getKitLabourApi().getKitLabourItems(kitId);
        List<KitSupply> kitSupplyItems = AscoraApp.getKitSupplyApi().getKitSupplyItems(kitId);

        if (kit != null) {
            // Only the kit's identity, pricing method, taxable flag and part number are copied;
            // prices and totals are computed after insertion.
            QuotationKit quotationKit = createQuotationKit(kit, quotationId);
            quotationKit.QuotationKitLabourItems = new ArrayList<>();
            quotationKit.QuotationKitSupplies = new ArrayList<>();
            for (KitLabourItem item : kitLabourItems) {
                // A labour item comes back null when it could not be built; such items are left
                // out of the kit.
                QuotationKitLabourItem labourItem = AscoraApp.getQuotationKitLabourApi().createQuotationKitLabourItem(item, quotationId);
                if (labourItem != null) {
                    labourItem.setQuotationKitID(quotationKit.getQuotationKitID());
                    quotationKit.QuotationKitLabourItems.add(labourItem);
                }
            }
            for (KitSupply supply : kitSupplyItems) {
                QuotationKitSupply qSupply = AscoraApp.getQuotationKitSupplyApi().createQuotationKitSupply(supply, quotationId);
                qSupply.setQuotationKitID(quotationKit.getQuotationKitID());
                quotationKit.QuotationKitSupplies.add(qSupply);
            }

            return quotationKit;

        }

        return null;
    }

    /**
     * Sets a new quantity, recomputes the kit's amount and tax from its current unit prices, saves
     * the kit and then refreshes the quotation totals. Returns null and changes nothing when the
     * kit does not load.
     */
    public QuotationKit updateQuantity(String quotationKitId,
                                       String newQuantity) {

        QuotationKit quotationKit = getQuotationKit(quotationKitId);
        if (quotationKit != null) {
            quotationKit.setQuantity(newQuantity);//TODO check if we handle decimals
            quotationKit.calculateTotalAmountAndTax();

            updateQuotationKit(quotationKit);
            // This comes after the kit update because the quotation totals are read from the saved
            // kits.
            AscoraApp.getQuotationApi().updateQuotationTotals(quotationKit.getQuotationID(), null);
        }

        return quotationKit;
    }

    /**
     * Soft-deletes kits together with every supply and labour item under them by setting the
     * archived flags and stamps, then writes all of them back in three batch updates.
     */
    public void archiveQuotationKits(List<QuotationKit> quotationKits) {

        List<QuotationKit> kitList = new LinkedList<>();
        List<QuotationKitSupply> supplyList = new LinkedList<>();
        List<QuotationKitLabourItem> labourItemList = new LinkedList<>();

        // The quotation ID is taken from the first kit; only that quotation's totals are
        // recalculated, so all kits passed in are expected to share one quotation.
        String quotationId = "";

        for (QuotationKit quotationKit : quotationKits) {
            if (quotationId.equals("")) {
                quotationId = quotationKit.getQuotationID();
            }

            // The kit is reloaded from the database so that the archive is applied to the stored
            // row, not to whatever the caller holds in memory.
            QuotationKit qKitToUpdate = AscoraApp.getDaoSession().getQuotationKitDao().load(quotationKit.getQuotationKitID());

            qKitToUpdate.setArchived(true);
            qKitToUpdate.setArchivedOn(new Date());
            qKitToUpdate.setLocalModifiedOn(new Date());
            qKitToUpdate.setLastModifiedByUser(AscoraApp.getCachedUserId());

            kitList.add(qKitToUpdate);

            for (QuotationKitSupply supply :
                    AscoraApp.getQuotationKitSupplyApi().getQuotationKitSupplies(quotationKit.getQuotationKitID())) {
                supply.setArchived(true);
                supply.setArchivedOn(new Date());
                supply.setLocalModifiedOn(new Date());
                supply.setLastModifiedByUser(AscoraApp.getCachedUserId());

                supplyList.add(supply);
            }


            for (QuotationKitLabourItem labourItem :
                    AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(quotationKit.getQuotationKitID())) {
                labourItem.setArchived(true);
                labourItem.setArchivedOn(new Date());
                labourItem.setLocalModifiedOn(new Date());
                labourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());

                labourItemList.add(labourItem);
            }
        }

        // The three updates are separate transactions; a failure in a later one leaves earlier
        // ones committed.
        AscoraApp.getDaoSession().getQuotationKitDao().updateInTx(kitList);
        AscoraApp.getDaoSession().getQuotationKitSupplyDao().updateInTx(supplyList);
        AscoraApp.getDaoSession().getQuotationKitLabourItemDao().updateInTx(labourItemList);

        // Archived kits are excluded by the kit queries in this class, so the recalculated totals
        // leave them out.
        AscoraApp.getQuotationApi().updateQuotationTotals(quotationId, null);
    }

    /**
     * Stamps the modification time and user, then updates the row; greenDAO's update expects the
     * row to exist already.
     */
    private void updateQuotationKit(QuotationKit quotationKit) {
        quotationKit.setLocalModifiedOn(new Date());
        quotationKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getQuotationKitDao().update(quotationKit);
    }

    /**
     * Like updateQuotationKit but uses insertOrReplace, so it also works for a kit that has never
     * been saved.
     */
    private void saveQuotationKit(QuotationKit quotationKit) {
        quotationKit.setLocalModifiedOn(new Date());
        quotationKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getQuotationKitDao().insertOrReplace(quotationKit);
    }

    /**
     * Starting point for every new quotation kit: a fresh UUID, not archived, quantity "1", and
     * the modification stamps.
     */
    private QuotationKit createDefaultKit() {
        QuotationKit quotationKit = new QuotationKit(UUIDGenerator.generate());
        quotationKit.setArchived(Boolean.FALSE);
        quotationKit.setQuantity("1");
        quotationKit.setLocalModifiedOn(new Date());
        quotationKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());

        return quotationKit;
    }

    /**
     * Copies descriptive and pricing-method fields from a catalogue kit; unit prices, markup and
     * totals stay unset until the kit is priced.
     */
    private QuotationKit createQuotationKit(Kit kit, String quotationID) {
        QuotationKit quotationKit = createDefaultKit();
        quotationKit.setQuotationID(quotationID);
        quotationKit.setName(kit.getName());
        quotationKit.setKitDescription(kit.getKitDescription());
        quotationKit.setKitID(kit.getKitID());
        quotationKit.setPricingMethod(kit.getPricingMethod());
        quotationKit.setIsTaxable(kit.safeGetIsTaxable());
        quotationKit.setPartNumber(kit.getPartNumber());

        return quotationKit;
    }

    /**
     * Unlike the catalogue overload, this one copies the template's markup, quantity, sell price
     * and totals, and leaves the quotation ID for the caller to set.
     */
    private QuotationKit createQuotationKit(JobTemplateKit kit) {
        QuotationKit quotationKit = createDefaultKit();
        quotationKit.setName(kit.getName());
        quotationKit.setKitDescription(kit.getKitDescription());
        quotationKit.setKitID(kit.getKitID());
        quotationKit.setPricingMethod(kit.getPricing());
        quotationKit.setIsTaxable(kit.safeGetIsTaxable());
        quotationKit.setMarkup(kit.getMarkup());
        quotationKit.setQuantity(kit.getQuantity());
        quotationKit.setUnitSellPriceExTax(kit.getUnitSellPriceExTax());
        quotationKit.setTotalTax(kit.getTotalTax());
        quotationKit.setTotalAmountExTax(kit.getTotalAmountExTax());
        quotationKit.setTotalCost(kit.getTotalCost());
        quotationKit.setPartNumber(kit.getPartNumber());

        return quotationKit;
    }

    /**
     * Recalculates a kit's totals from its own labour and supply rows, but only when at least one
     * of them was changed locally after the last sync. The kit is then saved with insertOrReplace.
     */
    private void updateKit(String quotationKitId) {
        // The kit is loaded through the shared QuotationKitApi instance; a missing kit ends the
        // method with nothing saved.
        QuotationKit quotationKit = AscoraApp.getQuotationKitApi().getQuotationKit(quotationKitId);
        if (quotationKit == null) {
            return;
        }
        // Both queries include archived rows; they count for the change check and are filtered out
        // before the totals are summed.
        List<QuotationKitLabourItem> quotationKitLabourItemList =
                AscoraApp.getDaoSession().getQuotationKitLabourItemDao().queryBuilder()
                        .where(QuotationKitLabourItemDao.Properties.QuotationKitID.eq(quotationKitId)).list();
        List<QuotationKitSupply> quotationKitSupplyList =
                AscoraApp.getDaoSession().getQuotationKitSupplyDao().queryBuilder()
                        .where(QuotationKitSupplyDao.Properties.QuotationKitID.eq(quotationKitId)).list();

        boolean isLabourInSync = true;
        boolean isSuppliesInSync = true;


        // A row is out of sync when its local modification time is later than the last sync time;
        // the loop stops at the first such row.
        for (int i = 0; i < quotationKitLabourItemList.size(); i++) {
            if (quotationKitLabourItemList.get(i).getLocalModifiedOn() != null
                    && quotationKitLabourItemList.get(i).getLocalModifiedOn().getTime() > AscoraApp.getConnectionApi().lastTimeSync().getTime()) {
                isLabourInSync = false;
            }

            if (!isLabourInSync) {
                break;
            }
        }


        for (int i = 0; i < quotationKitSupplyList.size(); i++) {
            if (quotationKitSupplyList.get(i).getLocalModifiedOn() != null
                    && quotationKitSupplyList.get(i).getLocalModifiedOn().getTime() > AscoraApp.getConnectionApi().lastTimeSync().getTime()) {
                isSuppliesInSync = false;
            }

            if (!isSuppliesInSync) {
                break;
            }
        }

        // When no child changed since the last sync, the stored totals are kept and the kit is not
        // saved.
        if (isLabourInSync && isSuppliesInSync) {
            return;
        }

        for (Iterator<QuotationKitLabourItem> iterator = quotationKitLabourItemList.iterator(); iterator.hasNext(); ) {
            QuotationKitLabourItem labourItem = iterator.next();
            if (labourItem.getArchived()) {
                iterator.remove();
            }
        }

        for (Iterator<QuotationKitSupply> iterator = quotationKitSupplyList.iterator(); iterator.hasNext(); ) {
            QuotationKitSupply supply = iterator.next();
            if (supply.getArchived()) {
                iterator.remove();
            }
        }
        // Pricing methods with no case here, such as fixed price, keep their stored totals, but
        // the kit is still saved below with new modification stamps.
        switch (quotationKit.getKitPricingMethodEnum()) {
            case MARKUP_ON_COST: {
                // Markup on cost: the cost is every labour line's counted total plus each supply's
                // unit cost times quantity, and it is then multiplied by 1 + markup/100.
                BigDecimal laboursTotal = new BigDecimal(0);
                for (QuotationKitLabourItem item : quotationKitLabourItemList) {
                    laboursTotal = laboursTotal.add(item.getCountedTotalExTax());
                }
                BigDecimal totalKitSupplyCost = new BigDecimal(0);
                for (QuotationKitSupply supply : quotationKitSupplyList) {
                    totalKitSupplyCost = totalKitSupplyCost.add(new BigDecimal(supply.getUnitCostExTax()).multiply(new BigDecimal(supply.getQuantity())));
                }
                BigDecimal markup = new BigDecimal(quotationKit.getMarkup());
                BigDecimal markupQuantity;

                // A zero markup gives a multiplier of exactly 1; otherwise, for example, markup 20
                // gives 20/100 = 0.200000 and a multiplier of 1.200000.
                if (markup.compareTo(BigDecimal.ZERO) == 0) {
                    markupQuantity = new BigDecimal(1);
                } else {
                    BigDecimal divide = markup.divide(new BigDecimal(100), 6, BigDecimal.ROUND_HALF_UP);
                    markupQuantity = divide.add(new BigDecimal(1)).setScale(6, BigDecimal.ROUND_HALF_UP);
                }
                BigDecimal totalAmount = laboursTotal.add(totalKitSupplyCost).setScale(6, BigDecimal.ROUND_HALF_UP);
                // Tax is worked out on the cost before markup and then scaled by the same
                // multiplier, e.g. a cost of 150 at multiplier 1.2 becomes 180.000000, and its tax
                // is scaled by 1.2 as well.
                BigDecimal totalTax = AscCalc.countTotalTax(totalAmount.toString(), true).setScale(6, BigDecimal.ROUND_HALF_UP);

                BigDecimal amountWithMarkup = totalAmount.multiply(markupQuantity).setScale(6, RoundingMode.HALF_UP);
                BigDecimal taxWithMarkup = totalTax.multiply(markupQuantity).setScale(6, RoundingMode.HALF_UP);


                quotationKit.setTotalAmountExTax(amountWithMarkup.toString());
                quotationKit.setTotalTax(taxWithMarkup.toString());
                // Unit cost, unit sell price, total cost and the total amount all end up as the
                // same marked-up figure, each rounded to six places half-up.
                quotationKit.setUnitCostExTax(laboursTotal.add(totalKitSupplyCost)
                        .setScale(6, BigDecimal.ROUND_HALF_UP)
                        .multiply(markupQuantity)
                        .setScale(6, BigDecimal.ROUND_HALF_UP).toString());
                quotationKit.setUnitSellPriceExTax(amountWithMarkup
                        .setScale(6, BigDecimal.ROUND_HALF_UP)
                        .toString());
                quotationKit.setTotalCost(laboursTotal.add(totalKitSupplyCost)
                        .setScale(6, BigDecimal.ROUND_HALF_UP)
                        .multiply(markupQuantity)
                        .setScale(6, BigDecimal.ROUND_HALF_UP)
                        .toString());
            }
            break;

            // Sell price of components: the sell amount counts only chargeable labour plus each
            // supply's total, while the cost counts all labour plus each supply's unit cost times
            // quantity.
            case SELL_PRICE_OF_COMPONENTS: {
                BigDecimal laboursAmount = new BigDecimal(0);
                BigDecimal laboursTotalCost = new BigDecimal(0);
                for (QuotationKitLabourItem item : quotationKitLabourItemList) {
                    // Non-chargeable labour adds to cost but not to the amount charged, e.g.
                    // chargeable 100 and non-chargeable 40 give an amount of 100 and a cost of
                    // 140.
                    if (item.getIsChargeable()) {
                        laboursAmount = laboursAmount.add(item.getCountedTotalExTax());
                    }
                    laboursTotalCost = laboursTotalCost.add(item.getCountedTotalExTax());
                }

                BigDecimal quantity;
                BigDecimal totalKitSupply = new BigDecimal(0);
                BigDecimal totalKitSupplyCost = new BigDecimal(0);
                for (QuotationKitSupply supply : quotationKitSupplyList) {
                    totalKitSupply = totalKitSupply.add(supply.getTotalExTax());
                    quantity = new BigDecimal(supply.getQuantity());
                    totalKitSupplyCost = totalKitSupplyCost.add(new BigDecimal(supply.getUnitCostExTax()).multiply(quantity));
                }
                // The sell total sets both TotalAmountExTax and UnitSellPriceExTax; tax is
                // computed by AscCalc.countTotalTax on that total.
                BigDecimal totalAmount = laboursAmount.add(totalKitSupply).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalTax = AscCalc.countTotalTax(totalAmount.toString(), true).setScale(6, RoundingMode.HALF_UP);

                quotationKit.setTotalAmountExTax(totalAmount.toString());
                quotationKit.setTotalTax(totalTax.toString());

                quotationKit.setUnitCostExTax(laboursTotalCost.add(totalKitSupplyCost).setScale(6, RoundingMode.HALF_UP).toString());
                quotationKit.setUnitSellPriceExTax(totalAmount.toString());
                quotationKit.setTotalCost(laboursTotalCost.add(totalKitSupplyCost).setScale(6, RoundingMode.HALF_UP).toString());
            }
            break;
        }

        saveQuotationKit(quotationKit);

    }

    /**
     * Maps the quotation kit's descriptive and pricing fields onto a default job kit; the job ID
     * and the children are attached by the public overload.
     */
    private JobKit convertToJobKit(QuotationKit quotationKit) {

        JobKit jobKit = AscoraApp.getJobKitApi().createDefaultJobKit();
        jobKit.setName(quotationKit.getName());
        jobKit.setKitDescription(quotationKit.getKitDescription());
        jobKit.setKitID(quotationKit.getKitID());
        jobKit.setPricingMethod(quotationKit.getPricingMethod());
        jobKit.setIsTaxable(quotationKit.isTaxable());
        jobKit.setQuantity(quotationKit.getQuantity());
        jobKit.setUnitCostExTax(quotationKit.getUnitCostExTax());
        jobKit.setUnitSellPriceExTax(quotationKit.getUnitSellPriceExTax());
        jobKit.setTotalAmountExTax(quotationKit.getTotalAmountExTax());
        jobKit.setTotalTax(quotationKit.getTotalTax());
        jobKit.setDisplayOrder(quotationKit.getDisplayOrder());
        jobKit.setPartNumber(quotationKit.getPartNumber());
        jobKit.setLocalModifiedOn(new Date());
        jobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());

        return jobKit;
    }

    /**
     * Reprices a stored kit from its components according to its pricing method and saves it. Any
     * exception is caught and dropped, so the caller gets no signal, and the kit is then left
     * unsaved.
     */
    public void updateQuotationKitTotals(String quotationKitId) {
        try {
            QuotationKit quotationKit = getQuotationKit(quotationKitId);
            if (quotationKit != null) {
                // Kits with any other pricing method are saved unchanged apart from the
                // modification stamps.
                switch (quotationKit.getKitPricingMethodEnum()) {
                    case MARKUP_ON_COST:
                        updateQuotationKitForMarkupOnCost(quotationKit);
                        break;
                    case SELL_PRICE_OF_COMPONENTS:
                        updateQuotationKitForSellPriceOfComponents(quotationKit);
                        break;
                }
                saveQuotationKit(quotationKit);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets unit cost, unit sell price and markup for a markup-on-cost kit, then its amount and
     * tax. Cost is the combined labour, supply and write-in cost. The sell price is chosen by
     * whether a price level exists for the kit and quotation, by its type, and by whether it gives
     * a markup or a fixed unit price.
     */
    private void updateQuotationKitForMarkupOnCost(QuotationKit quotationKit) {
        CostValueSummary kitTotalSummary = getTotalSummaryForKit(quotationKit.getQuotationKitID(), quotationKit.getQuotationID());
        BigDecimal totalCost = kitTotalSummary.getTotalCost();
        PriceLevelEntity priceLevelEntity
                = AscoraApp.getPriceLevelApi().getPriceLevelEntity(quotationKit.getKitID(), quotationKit.getQuotationID());
        // The price level is looked up per catalogue kit and quotation, and it wins over the kit's
        // own markup.
        if (priceLevelEntity != null) {
            if (priceLevelEntity.getPriceLevelTypeEnum() == PriceLevelType.Markup) {
                // A blank markup on the price level means it gives a fixed unit price: that price
                // becomes the sell price and the markup is worked back from sell price and cost.
                if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                    quotationKit.setUnitCostExTax(kitTotalSummary.getTotalCost().stripTrailingZeros().toPlainString());
                    quotationKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());

                    quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(quotationKit.getUnitSellPriceExTax()), new AscDecimal(quotationKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());

                    quotationKit.calculateTotalAmountAndTax();
                } else {
                    // With a price level present, getMarkupForPriceLevel returns the level's own
                    // markup; a zero markup leaves the sell price equal to the cost.
                    BigDecimal markup = new AscDecimal(getMarkupForPriceLevel(quotationKit, quotationKit.getQuotationID()));
                    quotationKit.setUnitCostExTax(totalCost.stripTrailingZeros().toPlainString());

                    BigDecimal unitSellPrice = kitTotalSummary.getTotalCost();
                    if (markup.compareTo(BigDecimal.ZERO) != 0) {
                        unitSellPrice =
                                new AscDecimal(AscCalc.getMarkedUpSellAmount(unitSellPrice.toPlainString(), markup.toPlainString()));
                    }

                    quotationKit.setUnitSellPriceExTax(unitSellPrice.stripTrailingZeros().toPlainString());
                    quotationKit.setMarkup(new AscDecimal(getMarkupForPriceLevel(quotationKit, quotationKit.getQuotationID())).stripTrailingZeros().toPlainString());

                    quotationKit.calculateTotalAmountAndTax();
                }
            } else {
                // For any non-markup price level, a blank markup again means a fixed unit price,
                // handled the same way as above.
                if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                    quotationKit.setUnitCostExTax(kitTotalSummary.getTotalCost().stripTrailingZeros().toPlainString());
                    quotationKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());

                    quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(quotationKit.getUnitSellPriceExTax()), new AscDecimal(quotationKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());

                    quotationKit.calculateTotalAmountAndTax();
                } else if (priceLevelEntity.getPriceLevelTypeEnum() == PriceLevelType.Discount) {
                    BigDecimal priceLevelMarkup = new AscDecimal(getMarkupForPriceLevel(quotationKit, quotationKit.getQuotationID()));
                    Kit kit = AscoraApp.getKitApi().getKit(quotationKit.getKitID());
                    if (kit != null) {
                        BigDecimal sellPrice = new AscDecimal(kit.getMarkup());


                        BigDecimal unitSellPrice = kitTotalSummary.getTotalCost();
                        if (sellPrice.compareTo(BigDecimal.ZERO) != 0) {
                            unitSellPrice =
                                    new AscDecimal(AscCalc.getMarkedUpSellAmount(unitSellPrice.toPlainString(), sellPrice.toPlainString()));
                        }

                        unitSellPrice = new AscDecimal(AscCalc.getDiscountedOnSellAmount(unitSellPrice.toPlainString(), priceLevelMarkup.toPlainString()));

                        quotationKit.setUnitCostExTax(totalCost.stripTrailingZeros().toPlainString());
                        quotationKit.setUnitSellPriceExTax(unitSellPrice.stripTrailingZeros().toPlainString());

                        quotationKit.setMarkup(AscCalc.countMarkup(unitSellPrice, totalCost).stripTrailingZeros().toPlainString());

                        quotationKit.calculateTotalAmountAndTax();
                    }
                }
            }

        } else {
            // Without a price level the helper falls back to the catalogue kit's markup, so the
            // sell price is cost marked up by the kit's own markup.
            BigDecimal priceLevelMarkup = new AscDecimal(getMarkupForPriceLevel(quotationKit, quotationKit.getQuotationID()));
            quotationKit.setUnitCostExTax(totalCost.stripTrailingZeros().toPlainString());

            BigDecimal unitSellPrice = kitTotalSummary.getTotalCost();
            if (priceLevelMarkup.compareTo(BigDecimal.ZERO) != 0) {
                unitSellPrice =
                        new AscDecimal(AscCalc.getMarkedUpSellAmount(unitSellPrice.toPlainString(), priceLevelMarkup.toPlainString()));
            }

            quotationKit.setUnitSellPriceExTax(unitSellPrice.stripTrailingZeros().toPlainString());
            quotationKit.setMarkup(new AscDecimal(getMarkupForPriceLevel(quotationKit, quotationKit.getQuotationID())).stripTrailingZeros().toPlainString());

            quotationKit.calculateTotalAmountAndTax();
        }
    }

    /**
     * Prices a kit at the summed sell value of its components, with the cost being their summed
     * cost and the markup derived from the two, then recomputes the amount and tax.
     */
    private void updateQuotationKitForSellPriceOfComponents(QuotationKit quotationKit) {

        CostValueSummary kitTotalSummary = getTotalSummaryForKit(quotationKit.getQuotationKitID(), quotationKit.getQuotationID());
        String sellPrice = kitTotalSummary.getTotalValue().toPlainString();
        quotationKit.setUnitCostExTax(kitTotalSummary.getTotalCost().stripTrailingZeros().toPlainString());
        quotationKit.setUnitSellPriceExTax(new AscDecimal(sellPrice).stripTrailingZeros().toPlainString());
        quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(sellPrice), kitTotalSummary.getTotalCost())
                .stripTrailingZeros().toPlainString());

        quotationKit.calculateTotalAmountAndTax();
    }

    /**
     * Sets the fixed-price kit's cost from the catalogue kit's component summary for this
     * quotation. The sell price comes from the catalogue kit or its price level, and amount and
     * tax are recomputed. If the catalogue kit no longer loads, only a markup-type price level
     * changes anything.
     */
    private void updateQuotationKitForFixedPrice(QuotationKit quotationKit) {
        Kit kit = AscoraApp.getKitApi().getKit(quotationKit.getKitID());

        PriceLevelEntity priceLevelEntity =
                AscoraApp.getPriceLevelApi().getPriceLevelEntity(quotationKit.getKitID(), quotationKit.getQuotationID());
        if (priceLevelEntity != null) {
            // A blank price-level markup means a fixed unit price from the level is used as the
            // sell price.
            if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                if (kit != null) {
                    quotationKit.setUnitCostExTax(AscoraApp.getKitApi()
                            .getTotalSummaryForKit(kit.getKitID(), quotationKit.getQuotationID()).getTotalCost().stripTrailingZeros().toPlainString());
                    quotationKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());

                    quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(quotationKit.getUnitSellPriceExTax()),
                            new AscDecimal(quotationKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());

                    quotationKit.calculateTotalAmountAndTax();
                }
            } else {

                // Price level types other than Markup and Discount leave the kit unchanged.
                switch (priceLevelEntity.getPriceLevelTypeEnum()) {
                    case Markup:
                        // A markup price level makes the fixed-price kit be priced as markup on
                        // cost from its quotation components.
                        updateQuotationKitForMarkupOnCost(quotationKit);
                        break;

                    case Discount:
                        if (kit != null) {
                            quotationKit.setUnitCostExTax(AscoraApp.getKitApi().getTotalSummaryForKit(kit.getKitID(), quotationKit.getQuotationID()).getTotalCost().stripTrailingZeros().toPlainString());

                            // The discount is applied to the catalogue kit's stored unit sell
                            // price, not to a cost-based price.
                            BigDecimal sellPrice = new AscDecimal(kit.getUnitSellPriceExTax());
                            BigDecimal priceLevelComponentDiscount = new AscDecimal(priceLevelEntity.getMarkup());
                            String unitSellPriceExTax = AscCalc.getDiscountedOnSellAmount(sellPrice.toPlainString(),
                                    priceLevelComponentDiscount.toPlainString());

                            quotationKit.setUnitSellPriceExTax(new AscDecimal(unitSellPriceExTax).stripTrailingZeros().toPlainString());

                            quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(quotationKit.getUnitSellPriceExTax()),
                                    new AscDecimal(quotationKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());

                            quotationKit.calculateTotalAmountAndTax();
                        }
                }
            }
        } else {
            if (kit != null) {
                quotationKit.setUnitCostExTax(AscoraApp.getKitApi()
                        .getTotalSummaryForKit(kit.getKitID(), quotationKit.getQuotationID()).getTotalCost().stripTrailingZeros().toPlainString());
                // With no price level the catalogue kit's sell price is copied as stored; unlike
                // the other branches, its markup is not stripped of trailing zeros.
                quotationKit.setUnitSellPriceExTax(kit.getUnitSellPriceExTax());

                quotationKit.setMarkup(AscCalc.countMarkup(new AscDecimal(quotationKit.getUnitSellPriceExTax()),
                        new AscDecimal(quotationKit.getUnitCostExTax())).toPlainString());

                quotationKit.calculateTotalAmountAndTax();
            }
        }
    }

    /**
     * Combines the labour, supply and write-in cost and value of one quotation kit in a quotation;
     * the first argument is the quotation kit's ID.
     */
    private CostValueSummary getTotalSummaryForKit(String kitId, String quotationId) {
        CostValueSummary kitTotalSummary = new CostValueSummary();

        kitTotalSummary.setLabourCostValue(AscoraApp.getQuotationKitLabourApi().getTotalLabourItemValueAndCost(kitId, quotationId));
        kitTotalSummary.setSuppliesCostValue(AscoraApp.getQuotationKitSupplyApi().getTotalKitSupplyValueAndCost(kitId, quotationId));
        kitTotalSummary.setWriteInCostValue(AscoraApp.getWriteInApi().getTotalKitWriteInSupplyValueAndCost(kitId, quotationId));
        return kitTotalSummary;
    }

    /**
     * Returns the price level's markup when a level exists, even if it is blank; otherwise the
     * catalogue kit's markup, or null when neither is found.
     */
    private String getMarkupForPriceLevel(QuotationKit quotationKit, String quotationId) {
        PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(quotationKit.getKitID(), quotationId);
        if (priceLevelEntity != null) {
            return priceLevelEntity.getMarkup();
        } else {
            Kit kit = AscoraApp.getKitApi().getKit(quotationKit.getKitID());
            if (kit != null) {
                return kit.getMarkup();
            }
        }
        return null;
    }

}
