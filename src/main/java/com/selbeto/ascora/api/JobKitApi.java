/*
 * Creates, copies, archives and reprices the kits attached to a job, storing them and their supply
 * and labour rows through the app-wide DAO session. Catalog kits enter through addJobKitsToJob,
 * which builds each kit and its children in memory, inserts them in batches, prices each kit by
 * its pricing method and then refreshes the job totals. Template kits and copied kits keep the
 * prices they arrive with and are only inserted, either directly or queued on a UnitOfWork.
 * Repricing has two routes: updateJobKitTotals works from cost and value summaries and price
 * levels, while updateJobKitValuesAsync reloads the kit on a background thread and recomputes it
 * only when an item changed after the last sync. Every save stamps the local modified date and the
 * current user.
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
import com.db.entities.JobKitDao;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitLabourItemDao;
import com.db.entities.JobKitSupply;
import com.db.entities.JobKitSupplyDao;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateKitLabourItem;
import com.db.entities.JobTemplateKitSupply;
import com.db.entities.Kit;
import com.db.entities.KitLabourItem;
import com.db.entities.KitSupply;
import com.db.entities.KitWriteIn;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no fields of its own; every method reads and writes through the DAO session and service
 * accessors on AscoraApp.
 */
public class JobKitApi {

    /** Private class for updating kits and totals asynchronously when items are created/changed/deleted to provide kit prices relevant to pricing method
     *
     */
    private class UpdateKitAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Only the ID is kept, so the kit is loaded again from the database on the worker thread
         * instead of reusing a caller's in-memory copy.
         */
        private String kitID;

        private UpdateKitAsync(String kitID) {
            this.kitID = kitID;
        }

        /**
         * Runs off the UI thread; getJobKit may return null for an unknown ID, and updateKit
         * returns at once in that case.
         */
        @Override
        protected Void doInBackground(Void... params) {
            final JobKit kit = JobKitApi.this.getJobKit(this.kitID);
            JobKitApi.this.updateKit(kit);
            return null;
        }
    }

    /**
     * A price level for this catalog kit and job wins over the catalog kit's own markup; null
     * comes back when neither exists. The price level's markup is returned as stored, even when
     * blank, so callers that wrap it in AscDecimal must cope with that.
     */
    public String getMarkupForPriceLevel(JobKit jobKit, String jobID) {
        PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(jobKit.getKitID(), jobID);
        if (priceLevelEntity != null) {
            return priceLevelEntity.getMarkup();
        }

        Kit kit = AscoraApp.getKitApi().getKit(jobKit.getKitID());
        if (kit != null) {
            return kit.getMarkup();
        }
        return null;
    }

    /**
     * Creates a default new job kit
     *
     * @return The new job kit (does not need to be saved on return)
     */
    public JobKit createDefaultJobKit() {
        // Gets a fresh UUID and is not persisted; no job ID, display order or prices are set, so
        // callers fill those before saving.
        final JobKit kit = new JobKit(UUIDGenerator.generate());
        kit.setArchived(false);
        kit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        kit.setLocalModifiedOn(new Date());
        kit.setIsInvoiced(false);
        kit.setCreatedOn(new Date());
        kit.setCreatedBy(AscoraApp.getOrLoadUserId());
        return kit;
    }

    /**
     * insertOrReplace lets the same call store a new kit or overwrite an existing row with the
     * same ID, after the modified date and user are stamped.
     */
    public void saveKit(JobKit jobKit) {
        jobKit.setLocalModifiedOn(new Date());
        jobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getJobKitDao().insertOrReplace(jobKit);
    }

    public JobKit getJobKit(String jobKitID) {
        return AscoraApp.getDaoSession().getJobKitDao().load(jobKitID);
    }

    /**
     * Archived kits are left out and the rest come back in ascending DisplayOrder.
     */
    public List<JobKit> getJobKits(String jobID) {
        return AscoraApp.getDaoSession().getJobKitDao().queryBuilder()
                .where(JobKitDao.Properties.JobID.eq(jobID), JobKitDao.Properties.Archived.eq(false))
                .orderAsc(JobKitDao.Properties.DisplayOrder)
                .list();
    }

    /**
     * Each template kit gets the next display order in turn: if the job's next order is 5, three
     * templates get 5, 6 and 7. Children are linked by the new kit ID before anything is stored,
     * and no prices or job totals are recalculated, so template values are kept as they are.
     */
    public void addTemplateKitsToJob(String jobID, List<JobTemplateKit> templateKits, UnitOfWork unitOfWork) {
        final List<JobKit> jobKits = new ArrayList<>();
        final List<JobKitSupply> jobKitSupplies = new ArrayList<>();
        final List<JobKitLabourItem> jobKitLabourItems = new ArrayList<>();

        Integer displayOrder = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID);

        for (JobTemplateKit t : templateKits) {
            final List<JobTemplateKitLabourItem> templateKitLabourItems = AscoraApp.getJobTemplateApi().getKitLabourItems(t.getJobTemplateKitID());
            final List<JobTemplateKitSupply> templateKitSupplies = AscoraApp.getJobTemplateApi().getKitSupplyItems(t.getJobTemplateKitID());

            final JobKit jobKit = createJobKitFromTemplate(t);
            jobKit.setJobID(jobID);
            jobKit.setDisplayOrder(displayOrder);

            // Children go both on the kit's in-memory lists and into the flat lists used for the
            // batch inserts below.
            jobKit.JobKitLabourItems = new ArrayList<>();
            jobKit.JobKitSupplies = new ArrayList<>();

            for (JobTemplateKitLabourItem i : templateKitLabourItems) {
                final JobKitLabourItem jobKitLabourItem = AscoraApp.getJobKitLabourApi().createJobKitLabourItemFromTemplate(i);
                jobKitLabourItem.setJobKitID(jobKit.getJobKitID());
                jobKit.JobKitLabourItems.add(jobKitLabourItem);
                jobKitLabourItems.add(jobKitLabourItem);
            }
            // Pull through the JobKitsupply items from the template
            for (JobTemplateKitSupply i : templateKitSupplies) {
                final JobKitSupply jobKitSupply = AscoraApp.getJobKitSupplyApi().createJobKitSupply(i);
                jobKitSupply.setJobKitID(jobKit.getJobKitID());
                jobKit.JobKitSupplies.add(jobKitSupply);
                jobKitSupplies.add(jobKitSupply);
            }

            jobKits.add(jobKit);
            displayOrder++;
        }

        // With a unit of work, kits are queued before their supplies and labour items; without
        // one, three separate batch inserts run in the same order.
        if (unitOfWork != null) {
            for (JobKit jobKit : jobKits) {
                unitOfWork.addToWork(jobKit, UnitOfWork.WorkType.INSERT);
            }
            for (JobKitSupply jobKitSupply : jobKitSupplies) {
                unitOfWork.addToWork(jobKitSupply, UnitOfWork.WorkType.INSERT);
            }
            for (JobKitLabourItem jobKitLabourItem : jobKitLabourItems) {
                unitOfWork.addToWork(jobKitLabourItem, UnitOfWork.WorkType.INSERT);
            }
        } else {
            AscoraApp.getDaoSession().getJobKitDao().insertInTx(jobKits);
            AscoraApp.getDaoSession().getJobKitSupplyDao().insertInTx(jobKitSupplies);
            AscoraApp.getDaoSession().getJobKitLabourItemDao().insertInTx(jobKitLabourItems);
        }
    }

    /**
     * The new kit gets a new ID, creation stamp and isInvoiced false from createDefaultJobKit, but
     * copies the source's display order, pricing method and stored totals unchanged. Supplies and
     * labour items are copied by their own APIs onto the new kit ID, through the same unit of work
     * when one is given.
     */
    public JobKit copyJobKitToJob(String jobID, JobKit jobKit, UnitOfWork unitOfWork) {
        final JobKit newJobKit = createDefaultJobKit();

        newJobKit.setDisplayOrder(jobKit.getDisplayOrder());
        newJobKit.setIsOptional(jobKit.isOptional());
        newJobKit.setIsTaxable(jobKit.isTaxable());
        newJobKit.setKit(jobKit.getKit());
        newJobKit.setKitDescription(jobKit.getKitDescription());
        newJobKit.setMarkup(jobKit.getMarkup());
        newJobKit.setName(jobKit.getName());
        newJobKit.setPricingMethod(jobKit.getPricingMethod());
        newJobKit.setQuantity(jobKit.getQuantity());
        newJobKit.setTotalAmountExTax(jobKit.getTotalAmountExTax());
        newJobKit.setTotalCost(jobKit.getTotalCost());
        newJobKit.setTotalTax(jobKit.getTotalTax());
        newJobKit.setUnitCostExTax(jobKit.getUnitCostExTax());
        newJobKit.setUnitOfMeasureID(jobKit.getUnitOfMeasureID());
        newJobKit.setUnitSellPriceExTax(jobKit.getUnitSellPriceExTax());
        newJobKit.setLocalModifiedOn(new Date());
        newJobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        newJobKit.setPartNumber(jobKit.getPartNumber());
        newJobKit.setJobID(jobID);

        // The kit is queued or saved before its children are copied, so children are written after
        // the parent they point to.
        if (unitOfWork != null) {
            unitOfWork.addToWork(newJobKit, UnitOfWork.WorkType.INSERT);
        } else {
            saveKit(newJobKit);
        }

        AscoraApp.getSupplyApi().copyJobKitSuppliesToJob(jobKit.getKitSupplies(), newJobKit.getJobKitID(), unitOfWork);
        AscoraApp.getJobKitLabourApi().copyJobKitLaboursToJob(jobKit.getKitLabourItems(), newJobKit.getJobKitID(), unitOfWork);
        return newJobKit;
    }

    /**
     * Updates the kit (w new calculated totals) and saves it
     *
     * @param jobKitID The ID of the kit to update
     */
    public void updateJobKitTotals(String jobKitID) {
        // The kit is reloaded by ID, so prices are computed from stored data, not from a caller's
        // object. A missing kit is a no-op, and exceptions are caught here so the method always
        // returns normally. Job totals are not refreshed by this method.
        try {
            final JobKit jobKit = getJobKit(jobKitID);
            if (jobKit == null) {
                return;
            }

            // FIXED_PRICE keeps its prices but still falls through to saveKit, which refreshes the
            // modified stamp.
            switch (jobKit.getKitPricingMethodEnum()) {
                case MARKUP_ON_COST:
                    updateJobKitForMarkupOnCost(jobKit);
                    break;
                case SELL_PRICE_OF_COMPONENTS:
                    updateJobKitForSellPriceOfComponents(jobKit);
                    break;
                case FIXED_PRICE:
                    break;
            }

            saveKit(jobKit);
        } catch (Exception e) {

        }
    }

    /**
     * update rather than insertOrReplace, so the kit row must already exist.
     */
    public void updateJobKit(JobKit jobKit) {
        jobKit.setLocalModifiedOn(new Date());
        jobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getJobKitDao().update(jobKit);
    }

    /**
     * The kit is written before the job totals are recomputed from its job ID.
     */
    public void updateJobKitAndJobTotals(JobKit kit) {
        updateJobKit(kit);
        AscoraApp.getJobApi().updateJobTotals(kit.getJobID(), null, true);
    }

    /**
     * Generates new Kits/KitLabour/KitSupply objects (and child items) and adds them to the job being worked on
     *
     * @param selectedKits A list of kits template objects to add
     */
    public List<JobKit> addJobKitsToJob(List<Kit> selectedKits, String jobID) {
        // Kits whose catalog record cannot be loaded are skipped and use up no display order. Each
        // added kit also receives copies of the catalog kit's photos and one extra supply row per
        // write-in item. After the batch inserts, each kit is priced and written again, and
        // finally the job totals are refreshed once.
        final List<JobKit> jobKits = new ArrayList<>();
        final List<JobKitSupply> jobKitSupplies = new ArrayList<>();
        final List<JobKitLabourItem> jobKitLabourItems = new ArrayList<>();

        // Need to add the display order to any items we add.
        Integer displayOrder = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID);

        for (Kit k : selectedKits) {
            final JobKit jobKit = addJobKitToJob(jobID, k.getKitID());
            if (jobKit != null) {
                // Duplicate photos
                AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(k.getKitID(), jobKit.getJobKitID(), EntityType.JOB_KIT, EntityType.JOBKIT);
                jobKit.setDisplayOrder(displayOrder);
                jobKits.add(jobKit);
                jobKitSupplies.addAll(jobKit.JobKitSupplies);
                // Used only to decide where each write-in's sell price comes from; the kit's own
                // pricing is looked up again later.
                PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(k.getKitID(), jobID);

                final List<KitWriteIn> kitWriteInList = AscoraApp.getWriteInApi().getKitWriteInItems(k.getKitID());

                // for write in item
                for (int i = 0; i < kitWriteInList.size(); i++) {
                    // Each write-in becomes a brand-new supply row with its own UUID, linked to
                    // this kit and copying cost, markup, quantity and descriptive fields.
                    JobKitSupply jobKitSupply = new JobKitSupply(UUIDGenerator.generate());

                    // If it has price level, get the price from unit price ex tax of the price level entity
                    if (priceLevelEntity != null) {
                        // With a price level present, the write-in's sell price comes from the
                        // price level for this job instead of the write-in's stored sell price.
                        String unitPrice = AscoraApp.getWriteInApi().getAmountExTaxFromPricingLevel(kitWriteInList.get(i), jobID);
                        jobKitSupply.setUnitSellPriceExTax(unitPrice);
                    } else {
                        jobKitSupply.setUnitSellPriceExTax(kitWriteInList.get(i).getUnitSellPriceExTax());
                    }

                    jobKitSupply.setUnitCostExTax(kitWriteInList.get(i).getUnitCostExTax());
                    jobKitSupply.setMarkup(kitWriteInList.get(i).getMarkup());
                    jobKitSupply.setJobKitID(jobKit.getJobKitID());
                    jobKitSupply.setArchived(false);
                    jobKitSupply.setArchivedOn(null);
                    jobKitSupply.setCreatedBy(AscoraApp.getCachedUserId());
                    jobKitSupply.setCreatedOn(new Date());
                    jobKitSupply.setIsTaxable(kitWriteInList.get(i).getIsTaxable());
                    jobKitSupply.setLastModifiedByUser(AscoraApp.getCachedUserId());
                    jobKitSupply.setLocalModifiedOn(new Date());
                    jobKitSupply.setMustBeOrdered(kitWriteInList.get(i).getMustBeOrdered());
                    jobKitSupply.setQuantity(kitWriteInList.get(i).getQuantity());
                    jobKitSupply.setPartNumber(kitWriteInList.get(i).getPartNumber());
                    jobKitSupply.setSupplyDescription(kitWriteInList.get(i).getSupplyDescription());
                    jobKitSupply.setSupplierID(kitWriteInList.get(i).getSupplierID());
                    jobKitSupply.setCategoryID(kitWriteInList.get(i).getCategoryID());

                    // Asked of the job API for each write-in, independently of the kit counter
                    // displayOrder.
                    Integer nextDisplayOrder = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID);
                    jobKitSupply.setDisplayOrder(nextDisplayOrder);
                    // Totals are worked out in memory before the row is inserted with the rest.
                    jobKitSupply.calculateTotalAmountAndTax();
                    jobKitSupplies.add(jobKitSupply);
                }
                jobKitLabourItems.addAll(jobKit.JobKitLabourItems);
                displayOrder++; // increase the display order for the next kit added to the job
            }
        }

        // Add everything inside of a transaction
        AscoraApp.getDaoSession().getJobKitDao().insertOrReplaceInTx(jobKits);
        // Kits are stored before their supplies and labour items; each batch is its own
        // transaction.
        AscoraApp.getDaoSession().getJobKitSupplyDao().insertOrReplaceInTx(jobKitSupplies);
        AscoraApp.getDaoSession().getJobKitLabourItemDao().insertOrReplaceInTx(jobKitLabourItems);

        if (!jobKits.isEmpty()) {
            for (JobKit jobKit : jobKits) {
                // Fixed-price kits need this explicit pricing step because updateJobKitTotals does
                // nothing for FIXED_PRICE; their values are set on this in-memory object before it
                // is written by updateJobKit below.
                if (jobKit.getKitPricingMethodEnum() == KitPricingMethodEnum.FIXED_PRICE) {
                    updateJobKitForFixedPrice(jobKit);
                }
                // Reloads the kit by ID and applies markup-on-cost or sell-price-of-components
                // pricing from the rows inserted above.
                updateJobKitTotals(jobKit.getJobKitID());
                updateJobKit(jobKit);
            }
        }

        // Update totals
        AscoraApp.getJobApi().updateJobTotals(jobID, null, true);

        return jobKits;
    }
    
    /**
     * Builds the kit and its children in memory only; nothing is stored here. Returns null when
     * the catalog kit is missing, and labour or supply items the create APIs return as null are
     * left out.
     */
    private JobKit addJobKitToJob(String jobID, String kitID) {
        final Kit k = AscoraApp.getKitApi().getKit(kitID);
        final List<KitLabourItem> kitLabourItems = AscoraApp.getKitLabourApi().getKitLabourItems(kitID);
        final List<KitSupply> kitSupplyItems = AscoraApp.getKitSupplyApi().getKitSupplyItems(kitID);

        if (k != null) {
            final JobKit jobKit = createJobKit(k, jobID);

            jobKit.JobKitLabourItems = new ArrayList<>();
            jobKit.JobKitSupplies = new ArrayList<>();

            for (KitLabourItem kitLabourItem : kitLabourItems) {
                final JobKitLabourItem jobKitLabourItem = AscoraApp.getJobKitLabourApi().createJobKitLabourItem(kitLabourItem, jobID);
                if (jobKitLabourItem != null) {
                    jobKitLabourItem.setJobKitID(jobKit.getJobKitID());
                    jobKit.JobKitLabourItems.add(jobKitLabourItem);
                }
            }
            for (KitSupply kitSupplyItem : kitSupplyItems) {
                final JobKitSupply jobKitSupply = AscoraApp.getJobKitSupplyApi().createJobKitSupply(kitSupplyItem, jobID);
                if (jobKitSupply != null) {
                    jobKitSupply.setJobKitID(jobKit.getJobKitID());
                    jobKit.JobKitSupplies.add(jobKitSupply);
                }
            }
            return jobKit;
        }
        return null;
    }

    /**
     * Starts with quantity "1" and the catalog kit's pricing method; markup and unit prices stay
     * unset here and are filled in later by the pricing step.
     */
    private JobKit createJobKit(Kit kit, String jobID) {
        JobKit jobKit = createDefaultJobKit();
        jobKit.setJobID(jobID);
        jobKit.setName(kit.getName());
        jobKit.setKitDescription(kit.getKitDescription());
        jobKit.setKitID(kit.getKitID());
        jobKit.setPricingMethod(kit.getPricingMethod());
        jobKit.setCreatedOn(new Date());
        jobKit.setCreatedBy(AscoraApp.getOrLoadUserId());
        jobKit.setIsTaxable(kit.safeGetIsTaxable());
        jobKit.setQuantity("1");
        jobKit.setPartNumber(kit.getPartNumber());
        return jobKit;
    }

    /**
     * Prices, markup, quantity and totals are copied from the template as they are, with no
     * recalculation; job ID and display order are set by the caller.
     */
    private JobKit createJobKitFromTemplate(JobTemplateKit templateKit) {
        final JobKit jobKit = createDefaultJobKit();
        jobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        jobKit.setLocalModifiedOn(new Date());
        jobKit.setName(templateKit.getName());
        jobKit.setKitDescription(templateKit.getKitDescription());
        jobKit.setKitID(templateKit.getKitID());
        jobKit.setPricingMethod(templateKit.getPricing());
        jobKit.setIsTaxable(templateKit.safeGetIsTaxable());
        jobKit.setMarkup(templateKit.getMarkup());
        jobKit.setQuantity(templateKit.getQuantity());
        jobKit.setUnitCostExTax(templateKit.getUnitCostExTax());
        jobKit.setUnitSellPriceExTax(templateKit.getUnitSellPriceExTax());
        jobKit.setTotalAmountExTax(templateKit.getTotalAmountExTax());
        jobKit.setTotalTax(templateKit.getTotalTax());
        jobKit.setPartNumber(templateKit.getPartNumber());
        return jobKit;
    }

    /**
     * Updates a Kits quantity, and updates the related totals of the parent job
     *
     * @param kitID     The ID of the kit to update
     * @param quantity  The new quantity for the job kit
     */
    public JobKit updateJobKitQuantity(String kitID, String quantity) {
        // Totals are recalculated by the entity from the new quantity and the existing unit
        // prices, then the kit is written and the job totals refreshed. Returns null, changing
        // nothing, when no kit has this ID.
        final JobKit jobKit = getJobKit(kitID);
        if (jobKit != null) {
            jobKit.setQuantity(quantity);
            jobKit.calculateTotalAmountAndTax();
            updateJobKit(jobKit);
            AscoraApp.getJobApi().updateJobTotals(jobKit.getJobID(), null, true);
        }
        return jobKit;
    }

    /**
     * Archives a kit, and updates job totals
     *
     * @param selectedKits The Kits to archive
     */
    public void archiveJobKits(List<JobKit> selectedKits) {

        // Kits, supply items and labour items are marked in memory first and then written in three
        // batch updates.
        final List<JobKit> toUpdateJobKits = new LinkedList<>();
        final List<JobKitSupply> toUpdateJobKitSupplyItems = new LinkedList<>();
        final List<JobKitLabourItem> toUpdateJobKitLabourItems = new LinkedList<>();

        // Job totals are refreshed for one job only, the first non-empty job ID met, so the list
        // should hold kits of a single job. An empty list runs three empty updates and requests
        // totals for an empty job ID.
        String jobID = "";
        for (JobKit kit : selectedKits) {
            if (jobID.equals("")) {
                jobID = kit.getJobID();
            }

            addJobKitArchivedFields(kit);
            toUpdateJobKits.add(kit);
            // Every supply and labour row returned for the kit is archived along with it.
            final List<JobKitSupply> supplyItems = AscoraApp.getJobKitSupplyApi().getJobKitSupplies(kit.getJobKitID());
            final List<JobKitLabourItem> labourItems = AscoraApp.getJobKitLabourApi().getJobKitLabourItems(kit.getJobKitID());

            for (JobKitSupply supplyItem : supplyItems) {
                AscoraApp.getJobKitSupplyApi().addJobKitSupplyArchivedFields(supplyItem);
                toUpdateJobKitSupplyItems.add(supplyItem);
            }
            for (JobKitLabourItem labourItem : labourItems) {
                AscoraApp.getJobKitLabourApi().addJobKitLabourItemArchiveFields(labourItem);
                toUpdateJobKitLabourItems.add(labourItem);
            }
        }

        // updateInTx requires the rows to exist already; each of the three batches is its own
        // transaction.
        AscoraApp.getDaoSession().getJobKitDao().updateInTx(toUpdateJobKits);
        AscoraApp.getDaoSession().getJobKitSupplyDao().updateInTx(toUpdateJobKitSupplyItems);
        AscoraApp.getDaoSession().getJobKitLabourItemDao().updateInTx(toUpdateJobKitLabourItems);

        AscoraApp.getJobApi().updateJobTotals(jobID, null, true);
    }

    /**
     * Append archive fields to a Kit
     *
     * @param jobKit The Kit to archive
     */
    private void addJobKitArchivedFields(JobKit jobKit) {
        // Only sets fields on the object; the caller persists it.
        jobKit.setArchivedOn(new Date());
        jobKit.setArchived(true);
        jobKit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        jobKit.setLocalModifiedOn(new Date());
    }

    /**
     * Counts the total value and total cost of a Kit and returns the summary object
     *
     * @param jobKitID The ID of the kit to summarise
     * @return A summary of costs, values and totals for the provided kit
     */
    private CostValueSummary getTotalSummaryForKit(String jobKitID, String jobID) {
        // Combines three separate lookups, labour, supplies and write-ins, each for this kit and
        // job; the totals read later come from CostValueSummary's getTotalValue and getTotalCost.
        final CostValueSummary costValueSummary = new CostValueSummary();
        costValueSummary.setLabourCostValue(AscoraApp.getJobKitLabourApi().getTotalLabourItemValueAndCost(jobKitID, jobID));
        costValueSummary.setSuppliesCostValue(AscoraApp.getJobKitSupplyApi().getTotalKitSupplyValueAndCost(jobKitID, jobID));
        costValueSummary.setWriteInCostValue(AscoraApp.getWriteInApi().getTotalKitWriteInSupplyValueAndCost(jobKitID, jobID));
        return costValueSummary;
    }

    /**
     * Updates the provided Kit to cost the components and suppliable for selling only
     *
     * @param jobKit The kit item to update
     */
    private void updateJobKitForSellPriceOfComponents(JobKit jobKit) {
        // Get total value of kit and all components
        final CostValueSummary costValueSummary = getTotalSummaryForKit(jobKit.getJobKitID(), jobKit.getJobID());

        // Get the total value
        final String totalSupplyValueExTax = costValueSummary.getTotalValue().stripTrailingZeros().toPlainString();

        // Unit cost is the components' total cost, unit sell price is their total value and markup
        // is derived from the pair; for example cost 80 and value 100 give unit cost 80, unit sell
        // 100, and whatever markup AscCalc.countMarkup returns for those two.
        jobKit.setUnitCostExTax(costValueSummary.getTotalCost().stripTrailingZeros().toPlainString());
        jobKit.setUnitSellPriceExTax(totalSupplyValueExTax);
        jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(totalSupplyValueExTax), costValueSummary.getTotalCost()).stripTrailingZeros().toPlainString());
        jobKit.calculateTotalAmountAndTax();
    }

    /**
     * Updates the selected kit to the value of the components and cost of both the components and suppliable
     *
     * @param jobKit The kit item to update
     */
    private void updateJobKitForMarkupOnCost(JobKit jobKit) {
        // Get the total value of all items in in the kit so we can get the total cost
        final CostValueSummary costValueSummary = getTotalSummaryForKit(jobKit.getJobKitID(), jobKit.getJobID());

        // Get the total cost
        BigDecimal totalCostExTax = costValueSummary.getTotalCost();

        // Get the price levels set!
        PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(jobKit.getKitID(), jobKit.getJobID());

        // Entered only when a price level exists and is not of Markup type; with a blank markup
        // its unit price is used, otherwise only the Discount type is handled and any other type
        // leaves the kit as it was.
        if (priceLevelEntity != null && priceLevelEntity.getPriceLevelTypeEnum() != PriceLevelType.Markup) {
            if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                //it has no markup, use the unit price
                jobKit.setUnitCostExTax(totalCostExTax.stripTrailingZeros().toPlainString());
                jobKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());
                jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                jobKit.calculateTotalAmountAndTax();
            } else { // Handle discount price conditions
                if (priceLevelEntity.getPriceLevelTypeEnum() == PriceLevelType.Discount) {
                    // Here getMarkupForPriceLevel returns the price level's markup, used as the
                    // discount rate.
                    BigDecimal markup = new AscDecimal(getMarkupForPriceLevel(jobKit, jobKit.getJobID()));
                    Kit kit = AscoraApp.getKitApi().getKit(jobKit.getKitID());
                    // Without the catalog kit the discount cannot be based on its markup, so the
                    // kit is left unchanged.
                    if (kit != null) {
                        BigDecimal kitMarkup = new AscDecimal(kit.getMarkup());
                        BigDecimal sellValue = new AscDecimal(totalCostExTax.stripTrailingZeros().toPlainString());
                        // The starting amount is the components' total cost, marked up by the
                        // catalog kit's markup and then discounted by the price level's rate; with
                        // a kit markup of 0 the markup step is skipped and the discount applies
                        // straight to the cost, e.g. to 100.
                        BigDecimal markupCost = kitMarkup.compareTo(BigDecimal.ZERO) != 0 ? new AscDecimal(AscCalc.getMarkedUpSellAmount(sellValue.toPlainString(), kitMarkup.toPlainString())) : sellValue;
                        String unitSellPrice = new AscDecimal(AscCalc.getDiscountedOnSellAmount(markupCost.toPlainString(), markup.toPlainString())).stripTrailingZeros().toPlainString();
                        jobKit.setUnitSellPriceExTax(unitSellPrice);
                        jobKit.setUnitCostExTax(totalCostExTax.stripTrailingZeros().toPlainString());
                        jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                        jobKit.calculateTotalAmountAndTax();
                    }
                }
            }
        } else {
            // Reached with no price level or with a Markup-type one; a Markup-type level with a
            // blank markup still takes the fixed unit price.
            if (priceLevelEntity != null && AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                //it has no markup, use the unit price
                jobKit.setUnitCostExTax(totalCostExTax.stripTrailingZeros().toPlainString());
                jobKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());
                jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                jobKit.calculateTotalAmountAndTax();
            } else {
                // Markup comes from the price level when one exists, otherwise from the catalog
                // kit; a markup of 0 skips getMarkedUpSellAmount and makes the sell price equal
                // the total cost.
                BigDecimal KitMarkup = new AscDecimal(getMarkupForPriceLevel(jobKit, jobKit.getJobID()));
                BigDecimal totalCostExTaxValue = new AscDecimal(costValueSummary.getTotalCost().stripTrailingZeros().toPlainString());
                BigDecimal kitSellPrice = KitMarkup.compareTo(BigDecimal.ZERO) != 0 ? new AscDecimal(AscCalc.getMarkedUpSellAmount(totalCostExTax.toPlainString(), KitMarkup.toPlainString())) : totalCostExTaxValue;
                jobKit.setUnitSellPriceExTax(kitSellPrice.stripTrailingZeros().toPlainString());
                jobKit.setUnitCostExTax(totalCostExTax.stripTrailingZeros().toPlainString());
                jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                jobKit.calculateTotalAmountAndTax();
            }
        }
    }

    /**
     * Updates the selected Kit to reflect the fixed price
     *
     * @param jobKit The kit item to update
     */
    private void updateJobKitForFixedPrice(JobKit jobKit) {
        // Unit cost comes from the catalog kit's summary via KitApi, not from this job kit's
        // items. The sell price is the price level's unit price when its markup is blank, the
        // Markup-type path delegates to markup-on-cost pricing, Discount applies the rate to the
        // catalog kit's sell price, and without a price level the catalog kit's sell price is
        // used. A missing catalog kit leaves the kit unchanged except on the Markup-type path.
        Kit kit = AscoraApp.getKitApi().getKit(jobKit.getKitID());
        PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(jobKit.getKitID(), jobKit.getJobID());
        if (priceLevelEntity != null) {
            if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                if (kit != null) {
                    jobKit.setUnitCostExTax(AscoraApp.getKitApi().getTotalSummaryForKit(kit.getKitID(), jobKit.getJobID()).getTotalCost().stripTrailingZeros().toPlainString());
                    jobKit.setUnitSellPriceExTax(new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString());
                    jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                    jobKit.calculateTotalAmountAndTax();
                }
            } else {
                // Price level types other than Markup and Discount fall through and leave the kit
                // unchanged.
                switch (priceLevelEntity.getPriceLevelTypeEnum()) {
                    // Delegation recomputes cost from this job kit's own items rather than the
                    // catalog summary used by the other branches.
                    case Markup:
                        updateJobKitForMarkupOnCost(jobKit);
                        break;
                    case Discount:
                        if (kit != null) {
                            jobKit.setUnitCostExTax(AscoraApp.getKitApi().getTotalSummaryForKit(kit.getKitID(), jobKit.getJobID()).getTotalCost().stripTrailingZeros().toPlainString());
                            BigDecimal kitSellPrice = new AscDecimal(kit.getUnitSellPriceExTax());
                            BigDecimal markup = new AscDecimal(priceLevelEntity.getMarkup());
                            // The discounted amount is stored as AscCalc returns it, without
                            // stripping trailing zeros as the other branches do.
                            jobKit.setUnitSellPriceExTax(AscCalc.getDiscountedOnSellAmount(kitSellPrice.toPlainString(), markup.toPlainString()));
                            jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                            jobKit.calculateTotalAmountAndTax();
                        }
                        break;
                }
            }
        } else {
            if (kit != null) {
                jobKit.setUnitCostExTax(AscoraApp.getKitApi().getTotalSummaryForKit(kit.getKitID(), jobKit.getJobID()).getTotalCost().stripTrailingZeros().toPlainString());
                jobKit.setUnitSellPriceExTax(new AscDecimal(kit.getUnitSellPriceExTax()).stripTrailingZeros().toPlainString());
                jobKit.setMarkup(AscCalc.countMarkup(new AscDecimal(jobKit.getUnitSellPriceExTax()), new AscDecimal(jobKit.getUnitCostExTax())).stripTrailingZeros().toPlainString());
                jobKit.calculateTotalAmountAndTax();
            }
        }
    }

    /**
     * Marks the kit as invoiced or not invoiced and saves it
     *
     * @param jobKitID The kit id to update
     */
    public void updateJobKitAsInvoiced(String jobKitID, boolean isInvoiced) {
        // Only the invoiced flag and modified stamp change; job totals are not recomputed.
        JobKit kit = getJobKit(jobKitID);
        if (kit != null) {
            kit.setIsInvoiced(isInvoiced);
            updateJobKit(kit);
        }
    }

    /**
     * Updates the kit asynchronously
     *
     * @param jobKitID The kit id to update
     */
    public void updateJobKitValuesAsync(String jobKitID) {
        // Returns at once; the kit is reloaded and possibly recalculated later on a background
        // thread, with no callback and no refresh of job totals.
        new UpdateKitAsync(jobKitID).execute();
    }

    /**
     * Recalculates and saves the kit's prices and totals on the current thread, if any of its items changed since the last sync.
     *
     * @param jobKit The kit item to update
     */
    private void updateKit(JobKit jobKit) {
        // Items are reloaded from the database, archived ones excluded, and compared with the last
        // sync time so an unchanged kit is neither recalculated nor saved.
        if (jobKit == null) {
            return;
        }
        // we need to check if any of the values of the kit is changed. if so, set unit cost price, unit sell price, markup, totalamountexTax and total tax
        List<JobKitLabourItem> kitLabourItems = AscoraApp.getDaoSession().getJobKitLabourItemDao().queryBuilder().where(
                JobKitLabourItemDao.Properties.JobKitID.eq(jobKit.getJobKitID()), JobKitLabourItemDao.Properties.Archived.eq(false)).list();
        List<JobKitSupply> kitSupplyItems = AscoraApp.getDaoSession().getJobKitSupplyDao().queryBuilder().where(
                JobKitSupplyDao.Properties.JobKitID.eq(jobKit.getJobKitID()), JobKitSupplyDao.Properties.Archived.eq(false)).list();
        // An item counts as changed only when its local modified date is set and later than this
        // time; items with no date count as unchanged.
        Date lastSyncDate = AscoraApp.getConnectionApi().lastTimeSync();

        boolean allItemsHaveNotChanged = true;
        // if all labour items have not been changed lastmodifiedby date
        for (int index = 0; allItemsHaveNotChanged && index < kitLabourItems.size(); index++) {
            // if the kit labour item has been changed
            if (kitLabourItems.get(index).getLocalModifiedOn() != null && kitLabourItems.get(index).getLocalModifiedOn().after(lastSyncDate)) {
                allItemsHaveNotChanged = false;
            }
        }
        boolean allKitSupplyHaveNotChanged = true;
        // if all supply items have not been changed lastmodifiedby date
        for (int index = 0; allKitSupplyHaveNotChanged && index < kitSupplyItems.size(); index++) {
            // if the kit supply item has been changed
            if (kitSupplyItems.get(index).getLocalModifiedOn() != null && kitSupplyItems.get(index).getLocalModifiedOn().after(lastSyncDate)) {
                allKitSupplyHaveNotChanged = false;
            }
        }
        // if all kit labour items have not changed and all kit supply items have not changed we don't change kit details
        if (allItemsHaveNotChanged && allKitSupplyHaveNotChanged) {
            return;
        }
        switch (jobKit.getKitPricingMethodEnum()) {
            // Labour value counts only chargeable items while labour cost counts all of them.
            // Example: chargeable labour 50, non-chargeable labour 30 and one supply with quantity
            // 2, unit cost 10 and total ex tax 25 give value 50 + 25 = 75 and cost 80 + 20 = 100.
            case SELL_PRICE_OF_COMPONENTS: // total of labour items are items that is isChargable only

                BigDecimal labourTotalValueExTax = new BigDecimal(0);
                BigDecimal labourTotalCost = new BigDecimal(0);

                for (JobKitLabourItem effectiveKitLabourItem : kitLabourItems) {
                    if (effectiveKitLabourItem.getIsChargeable()) {
                        labourTotalValueExTax = labourTotalValueExTax.add(effectiveKitLabourItem.getCountedTotalExTax());
                    }
                    labourTotalCost = labourTotalCost.add(effectiveKitLabourItem.getCountedTotalExTax());
                }

                BigDecimal supplyTotalCost = new BigDecimal(0);
                BigDecimal supplyTotalValueExTax = new BigDecimal(0);

                for (JobKitSupply effectiveKitSupplyItem : kitSupplyItems) {
                    supplyTotalValueExTax = supplyTotalValueExTax.add(effectiveKitSupplyItem.getTotalExTax());
                    // Supply cost is rebuilt as unit cost times quantity, while supply value uses
                    // the supply's stored total ex tax.
                    supplyTotalCost = supplyTotalCost.add(new BigDecimal(effectiveKitSupplyItem.getUnitCostExTax()).multiply(new BigDecimal(effectiveKitSupplyItem.getQuantity())));
                }

                // Values are held at six decimal places with HALF_UP rounding; the kit quantity is
                // not read here, and unit sell price and total amount get the same value.
                BigDecimal totalAmountExTax = labourTotalValueExTax.add(supplyTotalValueExTax).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalTax = AscCalc.countTotalTax(totalAmountExTax.toString(), true).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalIncTax = totalAmountExTax.add(totalTax.setScale(6, RoundingMode.HALF_UP));

                jobKit.setTotalAmountExTax(totalAmountExTax.toString());
                jobKit.setTotalTax(totalTax.toString());
                jobKit.setUnitCostExTax(labourTotalCost.add(supplyTotalCost).setScale(6, RoundingMode.HALF_UP).toString());
                jobKit.setUnitSellPriceExTax(totalAmountExTax.toString());
                jobKit.setTotalCost(labourTotalCost.add(supplyTotalCost).setScale(6, RoundingMode.HALF_UP).toString());
                break;
            // All labour counts towards cost whether chargeable or not, and the stored totals,
            // unit prices and costs are all the cost scaled by the markup factor.
            case MARKUP_ON_COST: // total of labour items are all items no matter it's chargable or not. // markup *totalAmount and totaltax
                labourTotalCost = new BigDecimal(0);
                for (JobKitLabourItem effectiveKitLabourItem : kitLabourItems) {
                    labourTotalCost = labourTotalCost.add(effectiveKitLabourItem.getCountedTotalExTax());
                }

                supplyTotalCost = new BigDecimal(0);
                for (JobKitSupply effectiveKitSupplyItem : kitSupplyItems) {
                    supplyTotalCost = supplyTotalCost.add(new BigDecimal(effectiveKitSupplyItem.getUnitCostExTax()).multiply(new BigDecimal(effectiveKitSupplyItem.getQuantity())));
                }

                // Markup is a percentage string; 0 gives a factor of 1 and 25 gives 25 / 100 + 1 =
                // 1.250000.
                BigDecimal kitMarkup = new BigDecimal(jobKit.getMarkup());
                BigDecimal finalMarkup = kitMarkup.compareTo(BigDecimal.ZERO) == 0?
                        new BigDecimal(1) // if markup is 0, I want to set the markup to 1
                        :kitMarkup.divide(new BigDecimal(100),6,RoundingMode.HALF_UP).add(new BigDecimal(1)).setScale(6,RoundingMode.HALF_UP);

                BigDecimal totalExTax = labourTotalCost.add(supplyTotalCost).setScale(6, RoundingMode.HALF_UP);
                BigDecimal kitTax = AscCalc.countTotalTax(totalExTax.toString(), true).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalIncTaxForMarkup = totalExTax.add(kitTax.setScale(6, RoundingMode.HALF_UP));
                // Example: cost 80 with markup 25 gives total ex tax 80 × 1.25 = 100.000000, which
                // is also stored as unit cost, unit sell price and total cost; tax is the tax on
                // the unscaled cost times the same factor.
                BigDecimal totalAmountExTaxForMarkup = totalExTax.multiply(finalMarkup).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalTaxForMarkup = kitTax.multiply(finalMarkup).setScale(6, RoundingMode.HALF_UP);
                BigDecimal totalIncTaxForMarkupResult  = totalIncTaxForMarkup.multiply(finalMarkup).setScale(6,RoundingMode.HALF_UP);

                jobKit.setTotalAmountExTax(totalAmountExTaxForMarkup.toString());
                jobKit.setTotalTax(totalTaxForMarkup.toString());
                jobKit.setUnitCostExTax(labourTotalCost.add(supplyTotalCost).setScale(6,RoundingMode.HALF_UP).multiply(finalMarkup).setScale(6,RoundingMode.HALF_UP).toString());
                jobKit.setUnitSellPriceExTax(totalAmountExTaxForMarkup.toString());
                jobKit.setTotalCost(labourTotalCost.add(supplyTotalCost).setScale(6,RoundingMode.HALF_UP).multiply(finalMarkup).setScale(6,RoundingMode.HALF_UP).toString());
                break;
            // No recalculation, but execution still reaches saveKit, which refreshes the modified
            // stamp and user.
            case FIXED_PRICE:
                break;
            default:
                break;
        }
        // insertOrReplace, so the row is written whether or not it existed.
        saveKit(jobKit);
    }

    /**
     * Returns the current highest order among non-archived kits of the job, not the next free one:
     * kits at 1, 2 and 5 give 5.
     */
    public Integer getMaximumKitDisplayOrder(String jobID) {
        List<JobKit> allKits = AscoraApp.getDaoSession().getJobKitDao().queryBuilder()
                .where(JobKitDao.Properties.JobID.eq(jobID), JobKitDao.Properties.Archived.eq(false))
                .orderDesc(JobKitDao.Properties.DisplayOrder)
                .limit(1)
                .list();

        // No live kits gives 0, the same value as a kit whose order reads as 0 through
        // safeGetDisplayOrder.
        if (allKits.size() == 0) {
            return 0;
        }
        JobKit jobKit = allKits.get(0);
        if (jobKit != null) {
            return jobKit.safeGetDisplayOrder();
        } else {
            return 0;
        }
    }
}
