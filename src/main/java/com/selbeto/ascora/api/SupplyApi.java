/*
 * Creates, prices, archives, totals and searches supply lines for jobs, quotations, kits and
 * quotation kits, reading and writing through the shared greenDAO session. Catalogue supplies
 * become job or quotation lines by copying their fields, pricing them through price level entities
 * for the parent, and numbering them from the parent's next display order. The new rows are then
 * either batch inserted at once or queued on a caller's UnitOfWork. Removal is a soft delete that
 * sets the archived flags, and some add and remove paths then ask the parent's API to recalculate
 * totals. Supply browsing runs on AsyncTask threads: each search is split into categorised and
 * uncategorised queries built from one shared filter method, and results come back through
 * listener interfaces.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.supply.suppliesListFragment.SupplyListItem;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InventoryLevel;
import com.db.entities.InventoryLevelDao;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.JobSupplyDao;
import com.db.entities.JobTemplateSupply;
import com.db.entities.KitSupply;
import com.db.entities.PurchaseOrderLineDao;
import com.db.entities.Quotation;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitDao;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationSupply;
import com.db.entities.QuotationSupplyDao;
import com.db.entities.Supply;
import com.db.entities.SupplyBarcode;
import com.db.entities.SupplyBarcodeDao;
import com.db.entities.SupplyCategory;
import com.db.entities.SupplyDao;
import com.db.entities.User;
import com.db.entities.UserDao;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Keeps no fields of its own. The methods reach the database and the other APIs through static
 * accessors on the application class, so any instance behaves the same as another.
 */
public class SupplyApi {

    /**
     * Looks up the supply for a barcode by exact match among non-archived barcode rows. When
     * several rows carry the same code, the oldest by CreatedOn wins, because the list is sorted
     * ascending and the first entry is taken. A null barcode, no match, or a barcode whose supply
     * row does not load all give null.
     */
    public Supply getSupplyFromBarcode(String barcode) {

        SupplyBarcode _barcode = null;
        if (barcode != null) {
            List<SupplyBarcode> output = AscoraApp.getDaoSession().getSupplyBarcodeDao().queryBuilder()
                    .where(SupplyBarcodeDao.Properties.Archived.eq(false)
                    ).where(SupplyBarcodeDao.Properties.Barcode.eq(barcode))
                    .orderAsc(SupplyBarcodeDao.Properties.CreatedOn).list();

            if (!output.isEmpty()) {
                _barcode = output.get(0);
            }
        }

        if (_barcode != null) {
            return getSupply(_barcode.getSupplyID());
        }
        return null;
    }

    /**
     * Picks the parent's kind by probing the job, quotation and invoice APIs in that order, then
     * delegates to the first one that finds the ID, passing the date filter through. An ID that
     * matches none gives an immutable empty list, so callers must not add to the result.
     */
    public List<AscSupplyItemCalc> getSupplies(Date filterStartDate, Date filterEndDate, String parentEntityID) {
        //could be job, quotation or invoice
        if (AscoraApp.getJobApi().getJob(parentEntityID) != null) {
            return AscoraApp.getJobApi().getJobSupplies(filterStartDate, filterEndDate, parentEntityID);
        } else if (AscoraApp.getQuotationApi().getQuotation(parentEntityID) != null) {
            return AscoraApp.getQuotationApi().getQuotationSupplies(filterStartDate, filterEndDate, parentEntityID);
        } else if (AscoraApp.getInvoiceApi().getInvoice(parentEntityID) != null) {
            return AscoraApp.getInvoiceApi().getInvoiceSupplies(filterStartDate, filterEndDate, parentEntityID);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Groups supplies by category ID for list display. A supply whose category cannot be found, or
     * is archived, goes under the key "unassigned". Each supply triggers its own category lookup.
     * Lists keep input order within a group, but HashMap gives no ordering of the groups
     * themselves.
     */
    private HashMap<String, ArrayList<Supply>> getListsOfSupplies(List<Supply> supplyList) {
        HashMap<String, ArrayList<Supply>> map = new HashMap<>();

        for (Supply supply : supplyList) {
            SupplyCategory category = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply.getCategoryID());
            String key;
            if (category != null && !category.isArchived()) {
                key = category.getSupplyCategoryID();
            } else {
                key = "unassigned";
            }
            if (map.get(key) != null) {
                ArrayList<Supply> supplies = map.get(key);
                if (supplies != null) {
                    supplies.add(supply);
                }
            } else {
                // The first supply seen for a key creates that key's list; later supplies with the
                // same key append to it.
                map.put(key, new ArrayList<Supply>());
                ArrayList<Supply> supplies = map.get(key);
                if (supplies != null) {
                    supplies.add(supply);
                }
            }
        }
        return map;
    }

    /**
     * Flattens the grouped map into one display list: a header item carrying the group key and its
     * supply count, followed by one item per supply in that group. For example, two supplies in
     * category A and one unassigned give a header with count 2 and two items, then a header with
     * count 1 and one item. The order of the groups follows HashMap iteration.
     */
    public List<SupplyListItem> getSupplyListItems(List<Supply> suppliesList) {

        List<SupplyListItem> supplyItems = new LinkedList<>();
        HashMap<String, ArrayList<Supply>> map = getListsOfSupplies(suppliesList);

        for (Map.Entry<String, ArrayList<Supply>> entry : map.entrySet()) {
            ArrayList<Supply> supplies = entry.getValue();

            SupplyListItem listItemHeader = new SupplyListItem(entry.getKey());
            listItemHeader.setSupplyCount(supplies.size());
            supplyItems.add(listItemHeader);

            for (Supply supply : supplies) {
                SupplyListItem supplyListItem = new SupplyListItem(supply);
                supplyItems.add(supplyListItem);
            }
        }

        return supplyItems;
    }

    /**
     * Narrows a supply list by the two check boxes first and then by the free-text search. The
     * search is a case-insensitive substring test against the description or, when the category
     * exists and is not archived, the category name. So "pipe" matches "PVC Pipe" or any supply in
     * a "Pipes" category. With a blank search and neither box ticked, the caller's own list object
     * is returned, not a copy.
     */
    public List<Supply> filterSupplies(List<Supply> supplyList, String searchFilter, boolean onlyFavouritesChecked, boolean onlyInventoriedChecked) {

        List<Supply> filteredList = new LinkedList<>();

        // Apply favourites/inventoried filter if needed
        if (onlyFavouritesChecked || onlyInventoriedChecked) {
            // With both boxes ticked, the favourites filter runs first, so inventory levels are
            // only looked up for favourite supplies. The result is the same as applying both
            // filters in either order.
            if (onlyFavouritesChecked && onlyInventoriedChecked) {
                LinkedList<Supply> favAndInvSupplies = new LinkedList<>(getFavouriteSupplies(supplyList));
                favAndInvSupplies = new LinkedList<>(getPositiveInventoriedSupplies(favAndInvSupplies));
                supplyList = favAndInvSupplies;
            } else if (onlyInventoriedChecked) {
                supplyList = new LinkedList<>(getPositiveInventoriedSupplies(supplyList));
            } else {
                supplyList = new LinkedList<>(getFavouriteSupplies(supplyList));
            }
        }

        // A null supplyList with a blank search yields the empty list created above. The
        // favourites and inventory helpers already turn a null list into an empty one.
        if (AscUtils.isBlank(searchFilter)) {
            if (supplyList != null) {
                filteredList = supplyList;
            }
        } else {
            if (supplyList != null) {
                for (Supply supply : supplyList) {
                    SupplyCategory category = supply.getCategoryObj();

                    if (supply.getSupplyDescription().toLowerCase().contains(searchFilter.toLowerCase()) || //supply description
                            (category != null && !category.isArchived() && category.getName().toLowerCase().contains(searchFilter.toLowerCase()))) { //supply category
                        filteredList.add(supply);
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * Returns 100 minus the supply's unit cost divided by a hundredth of the given sell price.
     * If that sell price is zero, the unit cost itself is subtracted from 100.
     */
    public String getMarkupFromCostAndSellPrice(Supply supply, String markup) {

        // Worked example with a unit cost of 50 and an argument of "200": the argument is scaled
        // to 2, 50 divided by 2 gives 25, and 100 minus 25 returns "75". If the division throws,
        // the exception is swallowed and costRatio keeps the raw unit cost, which gives the same
        // result as a zero argument.
        AscDecimal unitCostExTax = new AscDecimal(supply.getUnitCostExTax());
        BigDecimal costRatio = unitCostExTax;
        BigDecimal unitSellPriceExTax = new AscDecimal(markup).divide(new BigDecimal(100), RoundingMode.HALF_UP);

        if (unitSellPriceExTax.compareTo(BigDecimal.ZERO) != 0) { // Do not divide by 0
            try {
                costRatio = unitCostExTax.divide(unitSellPriceExTax, RoundingMode.HALF_UP);
            } catch (Exception ignored) {
            }
        }

        BigDecimal out = new BigDecimal(100).subtract(costRatio);
        return out.toPlainString();
    }

    /**
     * Returns the supply's own sell price ex tax with trailing zeros removed, so "12.500" comes
     * back as "12.5". A null supply gives "0". A value AscDecimal cannot parse also gives "0",
     * after the exception message is logged.
     */
    private String getBasicPricingLevelValues(Supply supply) {

        String rev = supply != null ? supply.getUnitSellPriceExTax() : "0";
        try {
            return new AscDecimal(rev).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
            return "0";
        }
    }

    //region JobSupplies

    public JobSupply addJobSupply(Supply supply, String jobID, UnitOfWork unitOfWork) {

        // The new line takes the job's next display order, so it appears after the existing items.
        // With a UnitOfWork the insert is only queued and left to whoever runs that work; without
        // one it is written immediately. Job totals are not recalculated here.
        int nextMaxDisplayForJob = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID);
        JobSupply jobSupply = createJobSupply(supply, jobID, nextMaxDisplayForJob);
        if (unitOfWork != null) {
            unitOfWork.addToWork(jobSupply, UnitOfWork.WorkType.INSERT);
        } else {
            AscoraApp.getDaoSession().getJobSupplyDao().insertOrReplace(jobSupply);
        }
        return jobSupply;
    }

    /**
     * Turns each catalogue supply into a quotation line through the quotation supply API,
     * numbering the lines consecutively from the quotation's next display order. For example, a
     * next order of 5 and three supplies give 5, 6 and 7. Each supply's photos are copied to its
     * new line. All lines are written in one transaction, and only then are the quotation totals
     * recalculated. The raw ArrayList copy is what needs the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<IAscSupply> addQuotationSupplies(List<Supply> supplies, String quotationID) {
        List<QuotationSupply> suppliesToUpdate = new LinkedList<>();
        int nextDisplayForQuotation = AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(quotationID);
        for (Supply supply : supplies) {
            QuotationSupply quotationSupply = AscoraApp.getQuotationSupplyApi().createQuotationSupply(supply, quotationID, nextDisplayForQuotation);
            suppliesToUpdate.add(quotationSupply);
            AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(supply.getSupplyID(), quotationSupply.getQuotationSupplyID(), EntityType.SUPPLY, EntityType.QUOTATIONSUPPLY);
            nextDisplayForQuotation++;
        }

        AscoraApp.getDaoSession().getQuotationSupplyDao().insertOrReplaceInTx(suppliesToUpdate);
        AscoraApp.getQuotationApi().updateQuotationTotals(quotationID, null);
        return new ArrayList(suppliesToUpdate);
    }

    /**
     * Builds quotation lines from job template lines with consecutive display orders, as
     * addQuotationSupplies does, but without copying photos or updating totals. The lines are
     * queued on the UnitOfWork when one is given; otherwise they are batch inserted in one
     * transaction.
     */
    public void addQuotationSuppliesFromTemplate(List<JobTemplateSupply> supplies, String quotationID, UnitOfWork unitOfWork) {
        List<QuotationSupply> suppliesToUpdate = new LinkedList<>();
        int nextMaxDisplayForQuot = AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(quotationID);
        for (JobTemplateSupply supply : supplies) {
            QuotationSupply quotationSupply = createQuotationSupply(supply, quotationID, nextMaxDisplayForQuot);
            suppliesToUpdate.add(quotationSupply);
            nextMaxDisplayForQuot++;
        }

        if (unitOfWork != null) {
            for (QuotationSupply qupp : suppliesToUpdate) {
                unitOfWork.addToWork(qupp, UnitOfWork.WorkType.INSERT);
            }
        } else {
            AscoraApp.getDaoSession().getQuotationSupplyDao().insertOrReplaceInTx(suppliesToUpdate);
        }
    }

    /**
     * Job-side twin of addQuotationSuppliesFromTemplate: each template line becomes a job line
     * numbered after the job's current maximum, and the lines are then queued or batch inserted.
     * Job totals are not recalculated here.
     */
    public void addJobSuppliesFromTemplate(List<JobTemplateSupply> supplies, String jobID, UnitOfWork unitOfWork) {
        List<JobSupply> suppliesToUpdate = new LinkedList<>();
        int nextMaxDisplayForJob = AscoraApp.getJobApi().getNextMaximumItemDisplayOrderForJob(jobID);
        for (JobTemplateSupply supply : supplies) {
            JobSupply jobSupply = createJobSupply(supply, jobID, nextMaxDisplayForJob);
            suppliesToUpdate.add(jobSupply);
            nextMaxDisplayForJob++;
        }

        if (unitOfWork != null) {
            for (JobSupply js : suppliesToUpdate) {
                unitOfWork.addToWork(js, UnitOfWork.WorkType.INSERT);
            }
        } else {
            AscoraApp.getDaoSession().getJobSupplyDao().insertOrReplaceInTx(suppliesToUpdate);
        }
    }

    //region Kits
    @SuppressWarnings("unchecked")
    public ArrayList<IAscSupply> addKitSupplies(List<Supply> supplies, String kitID) {
        // Links catalogue supplies to a kit with consecutive display orders taken from the kit
        // API. Each supply's photos are copied to the new kit supply under the KIT owner type. The
        // tax-included flag is read once before the loop, and all links are inserted in one
        // transaction.
        List<KitSupply> suppliesToUpdate = new LinkedList<>();
        Boolean taxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();
        int nextMaxDisplayForKit = AscoraApp.getKitApi().getNextSupplyDisplayOrder(kitID);
        for (Supply supply : supplies) {
            KitSupply kitSupply = createKitSupply(supply, kitID, nextMaxDisplayForKit, taxIncluded);
            suppliesToUpdate.add(kitSupply);

            //duplicate supply photos to the kit supply
            AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(supply.getSupplyID(), kitSupply.getKitSupplyID(), EntityType.SUPPLY, EntityType.KIT);
            nextMaxDisplayForKit++;
        }

        AscoraApp.getDaoSession().getKitSupplyDao().insertOrReplaceInTx(suppliesToUpdate);
        return new ArrayList(suppliesToUpdate);
    }

    /**
     * Copies job kit supplies by building fresh rows through createCopyOfJobKitSupply, which
     * stores the jobID argument as each copy's JobKitID. The copies keep their source display
     * orders. They are queued on the UnitOfWork when one is given; otherwise they are inserted
     * together in one transaction.
     */
    public void copyJobKitSuppliesToJob(List<JobKitSupply> jobKitSupplies, String jobID, UnitOfWork unitOfWork) {
        List<JobKitSupply> supplies = new LinkedList<>();
        for (JobKitSupply supply : jobKitSupplies) {
            JobKitSupply copy = createCopyOfJobKitSupply(supply, jobID);
            supplies.add(copy);
        }
        if (unitOfWork != null) {
            for (JobKitSupply jks : supplies) {
                unitOfWork.addToWork(jks, UnitOfWork.WorkType.INSERT);
            }
        } else {
            AscoraApp.getDaoSession().getJobKitSupplyDao().insertOrReplaceInTx(supplies);
        }
    }

    /**
     * Clones a job kit supply into a new row with a fresh UUID, a new creation date, the current
     * user as creator and last modifier, and the archived flag cleared. Every other field,
     * including the stored totals and tax, is copied as is rather than recalculated. The copy
     * therefore carries the source's prices even if the catalogue supply has changed since. The
     * result is not saved here.
     */
    public JobKitSupply createCopyOfJobKitSupply(JobKitSupply supplyToCopy, String copyToJobKitID) {

        JobKitSupply jobKitSupplyCopy = new JobKitSupply(UUIDGenerator.generate());
        jobKitSupplyCopy.setArchived(false);
        jobKitSupplyCopy.setCreatedOn(new Date());
        jobKitSupplyCopy.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        jobKitSupplyCopy.setCreatedBy(AscoraApp.getOrLoadUserId());
        jobKitSupplyCopy.setJobKitID(copyToJobKitID);
        jobKitSupplyCopy.setDisplayOrder(supplyToCopy.getDisplayOrder());
        jobKitSupplyCopy.setCategoryID(supplyToCopy.getCategoryID());
        jobKitSupplyCopy.setIsFavourite(supplyToCopy.getIsFavourite());
        jobKitSupplyCopy.setIsTaxable(supplyToCopy.isTaxable());
        jobKitSupplyCopy.setMarkup(supplyToCopy.getMarkup());
        jobKitSupplyCopy.setMustBeOrdered(supplyToCopy.mustBeOrdered());
        jobKitSupplyCopy.setPartNumber(supplyToCopy.getPartNumber());
        jobKitSupplyCopy.setQuantity(supplyToCopy.getQuantity());
        jobKitSupplyCopy.setSupplierID(supplyToCopy.getSupplierID());
        jobKitSupplyCopy.setSupplyDescription(supplyToCopy.getSupplyDescription());
        jobKitSupplyCopy.setSupplyID(supplyToCopy.getSupplyID());
        jobKitSupplyCopy.setTotalAmountExTax(supplyToCopy.getTotalAmountExTax());
        jobKitSupplyCopy.setTotalTax(supplyToCopy.getTotalTax());
        jobKitSupplyCopy.setUnitCostExTax(supplyToCopy.getUnitCostExTax());
        jobKitSupplyCopy.setUnitOfMeasureID(supplyToCopy.getUnitOfMeasureID());
        jobKitSupplyCopy.setUnitSellPriceExTax(supplyToCopy.getUnitSellPriceExTax());
        return jobKitSupplyCopy;
    }

    /**
     * Adds quotation kit supplies built by the quotation kit supply API. Their display orders come
     * from the same next-display-order call that quotation supplies use. Photos are copied with
     * QUOTATIONSUPPLY as the new owner type. Unlike addQuotationSupplies, no totals are
     * recalculated afterwards.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<IAscSupply> addQuotationKitSupplies(List<Supply> supplies, String quotationID) {
        List<QuotationKitSupply> supps = new LinkedList<>();
        int nextMaxDisplayForQuot = AscoraApp.getQuotationApi().getNextMaximumItemDisplayOrderForQuotation(quotationID);
        for (Supply supply : supplies) {
            QuotationKitSupply qks = AscoraApp.getQuotationKitSupplyApi().createQuotationKitSupply(supply, quotationID, nextMaxDisplayForQuot);
            supps.add(qks);
            AscoraApp.getAttachmentApi().duplicatePhotoWithNewEntityOwner(supply.getSupplyID(), qks.getQuotationKitSupplyID(), EntityType.SUPPLY, EntityType.QUOTATIONSUPPLY);
            nextMaxDisplayForQuot++;
        }
        AscoraApp.getDaoSession().getQuotationKitSupplyDao().insertOrReplaceInTx(supps);
        return new ArrayList(supps);
    }

    /**
     * Builds an unsaved job line from a catalogue supply with quantity 1. The order of the price
     * steps matters: the sell price comes from the price level for this supply and job, the markup
     * is then derived from that sell price and the cost, and only after cost, sell price and
     * markup are all set are the totals calculated. A cost of "10.00" is stored as "10" because
     * trailing zeros are stripped.
     */
    private JobSupply createJobSupply(Supply supply, String jobID, int displayOrder) {
        //create the JobSupply from the Supply object
        JobSupply jobSupp = new JobSupply(UUIDGenerator.generate());
        jobSupp.setArchivedOn(null);
        jobSupp.setCreatedOn(new Date());
        jobSupp.setLocalModifiedOn(new Date());
        jobSupp.setArchived(false);
        jobSupp.setIsInvoiced(false);
        jobSupp.setDisplayOrder(displayOrder);
        jobSupp.setIsTaxable(supply.getIsTaxable());
        jobSupp.setMustBeOrdered(supply.getMustBeOrdered());
        jobSupp.setCreatedBy(AscoraApp.getCachedUserId());
        jobSupp.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        jobSupp.setPartNumber(supply.getPartNumber());
        jobSupp.setSourceSupplyID(supply.getSupplyID());
        jobSupp.setCategoryID(supply.getCategoryID());
        jobSupp.setSupplierID(supply.getSupplierID());
        jobSupp.setJobID(jobID);
        jobSupp.setSupplyDescription(supply.getSupplyDescription());
        jobSupp.setQuantity("1");
        jobSupp.setUnitCostExTax(new AscDecimal(supply.getUnitCostExTax()).stripTrailingZeros().toPlainString());
        jobSupp.setUnitSellPriceExTax(new AscDecimal(getAmountExTaxFromPricingLevel(supply, jobID)).stripTrailingZeros().toPlainString());
        jobSupp.setMarkup(AscCalc.countMarkup(new AscDecimal(jobSupp.getUnitSellPriceExTax()), new AscDecimal(jobSupp.getUnitCostExTax())).stripTrailingZeros().toPlainString());
        jobSupp.calculateTotalAmountAndTax();
        return jobSupp;
    }

    /**
     * Builds a job line from a template line. The fields set before the branch only survive when
     * the catalogue supply no longer loads. Otherwise the whole line is replaced by one built from
     * the current catalogue supply, which brings its own fresh ID and current pricing.
     */
    private JobSupply createJobSupply(JobTemplateSupply jts, String jobID, int displayOrder) {
        JobSupply jousu = new JobSupply(UUIDGenerator.generate());
        Supply supp = AscoraApp.getSupplyApi().getSupply(jts.getSupplyID());
        jousu.setArchivedOn(null);
        jousu.setCreatedOn(new Date());
        jousu.setLocalModifiedOn(new Date());
        jousu.setArchived(false);
        jousu.setIsInvoiced(false);
        jousu.setDisplayOrder(displayOrder);
        if (supp != null) {
            jousu = createJobSupply(supp, jobID, displayOrder);
            // Overrides the default quantity of 1 with the template's quantity, then recalculates
            // the totals for that quantity.
            jousu.setQuantity(jts.getQuantity());
            jousu.calculateTotalAmountAndTax();
        } else {
            // With no catalogue supply, the template's stored values are copied verbatim. Its
            // totals and tax are taken as they are rather than recalculated from quantity and
            // price.
            jousu.setIsTaxable(jts.getIsTaxable());
            jousu.setMustBeOrdered(jts.getMustBeOrdered());
            jousu.setCreatedBy(AscoraApp.getOrLoadUserId());
            jousu.setLastModifiedByUser(AscoraApp.getCachedUserId());
            jousu.setPartNumber(jts.getPartNumber());
            jousu.setSourceSupplyID(jts.getSupplyID());
            jousu.setSupplyDescription(jts.getSupplyDescription());
            jousu.setMarkup(jts.getMarkup());
            jousu.setQuantity(jts.getQuantity());
            jousu.setUnitCostExTax(jts.getUnitCostExTax());
            jousu.setUnitSellPriceExTax(jts.getUnitSellPriceExTax());
            jousu.setJobID(jobID);
            jousu.setCategoryID(jts.getCategoryID());
            jousu.setSupplierID(jts.getSupplierID());
            jousu.setTotalAmountExTax(jts.getTotalAmountExTax());
            jousu.setTotalTax(jts.getTotalTax());
        }
        return jousu;
    }

    /**
     * Creates an unsaved kit link that holds only the kit, the supply, the audit fields, quantity
     * 1 and the display order. No price or total fields are set here.
     */
    private KitSupply createKitSupply(Supply supply, String kitID, int displayOrder, Boolean taxIncluded) {
        KitSupply kitSupp = new KitSupply();
        kitSupp.setKitSupplyID(UUIDGenerator.generate());
        kitSupp.setKitID(kitID);
        kitSupp.setSupplyID(supply.getSupplyID());
        kitSupp.setArchivedOn(null);
        kitSupp.setCreatedOn(new Date());
        kitSupp.setLocalModifiedOn(new Date());
        kitSupp.setCreatedBy(AscoraApp.getCachedUserId());
        kitSupp.setLastModifiedByUser(AscoraApp.getCachedUserId());
        kitSupp.setArchived(false);
        kitSupp.setQuantity("1");
        kitSupp.setDisplayOrder(displayOrder);
        return kitSupp;
    }
    //endregion

    private QuotationSupply createQuotationSupply(JobTemplateSupply jts, String quotationID, int displayOrder) {
        // Quotation-side counterpart of the template conversion in createJobSupply. With a live
        // catalogue supply, the line is rebuilt by the quotation supply API, only the template
        // quantity is kept, and the totals are calculated again. Otherwise the template values,
        // stored totals included, are copied verbatim.
        QuotationSupply qs = new QuotationSupply(UUIDGenerator.generate());
        Supply supp = AscoraApp.getSupplyApi().getSupply(jts.getSupplyID());
        qs.setArchivedOn(null);
        qs.setCreatedOn(new Date());
        qs.setLocalModifiedOn(new Date());
        qs.setArchived(false);
        qs.setDisplayOrder(displayOrder);
        if (supp != null) {
            qs = AscoraApp.getQuotationSupplyApi().createQuotationSupply(supp, quotationID, displayOrder);
            //need to set quantity AFTER the calculation above, then recalculate the totals
            qs.setQuantity(jts.getQuantity());
            qs.calculateTotalAmountAndTax();
        } else {
            qs.setIsTaxable(jts.getIsTaxable());
            qs.setMustBeOrdered(jts.getMustBeOrdered());
            qs.setCreatedBy(AscoraApp.getOrLoadUserId());
            qs.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
            qs.setPartNumber(jts.getPartNumber());
            qs.setSourceSupplyID(jts.getSupplyID());
            qs.setSupplyDescription(jts.getSupplyDescription());
            qs.setMarkup(jts.getMarkup());
            qs.setQuantity(jts.getQuantity());
            qs.setUnitCostExTax(jts.getUnitCostExTax());
            qs.setUnitSellPriceExTax(jts.getUnitSellPriceExTax());
            qs.setTotalAmountExTax(jts.getTotalAmountExTax());
            qs.setTotalTax(jts.getTotalTax());
            qs.setQuotationID(quotationID);
            qs.setCategoryID(jts.getCategoryID());
            qs.setSupplierID(jts.getSupplierID());
        }
        return qs;
    }
    //endregion

    public void setAsInvoiced(String jobSupplyID) {
        // Flags one job line as invoiced and stamps the modifier and the local modified time. The
        // ID must name a stored job supply, because the loaded row is dereferenced directly. Job
        // totals are not touched.
        JobSupply jousu = getJobSupply(jobSupplyID);
        jousu.setIsInvoiced(true);
        jousu.setLastModifiedByUser(AscoraApp.getCachedUserId());
        jousu.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getJobSupplyDao().update(jousu);
    }

    /**
     * Soft-deletes job lines. Each line is reloaded by ID, marked archived with the current time
     * and user, and all of them are updated in one transaction. Totals are recalculated only for
     * the job of the first line, so every line passed should belong to that one job. An empty list
     * updates nothing and skips the totals call.
     */
    public void removeJobSupplies(List<JobSupply> jobSupplies) {
        String jobId = null;
        List<JobSupply> suppliesToUpdate = new LinkedList<>();
        for (JobSupply supp : jobSupplies) {
            JobSupply jSupp = AscoraApp.getDaoSession().getJobSupplyDao().load(supp.getJobSupplyID());
            jSupp.setArchived(true);
            jSupp.setArchivedOn(new Date());
            jSupp.setLocalModifiedOn(new Date());
            jSupp.setLastModifiedByUser(AscoraApp.getCachedUserId());
            suppliesToUpdate.add(jSupp);
            if (jobId == null) {
                jobId = jSupp.getJobID();
            }
        }

        AscoraApp.getDaoSession().getJobSupplyDao().updateInTx(suppliesToUpdate);
        if (jobId != null) {
            AscoraApp.getJobApi().updateJobTotals(jobId, null, true);
        }
    }

    /**
     * Applies the same soft delete to quotation lines. Only the quotation of the first line gets
     * its totals recalculated afterwards, so lines from other quotations would be archived without
     * a totals update.
     */
    public void removeQuotationSupplies(List<QuotationSupply> quotationSupplies) {
        List<QuotationSupply> suppliesToUpdate = new LinkedList<>();
        String quotationId = null;
        for (QuotationSupply qSupp : quotationSupplies) {
            QuotationSupply quotSupp = AscoraApp.getDaoSession().getQuotationSupplyDao().load(qSupp.getQuotationSupplyID());
            quotSupp.setArchived(true);
            quotSupp.setArchivedOn(new Date());
            quotSupp.setLocalModifiedOn(new Date());
            quotSupp.setLastModifiedByUser(AscoraApp.getCachedUserId());
            suppliesToUpdate.add(quotSupp);
            if (quotationId == null) {
                quotationId = quotSupp.getQuotationID();
            }
        }
        AscoraApp.getDaoSession().getQuotationSupplyDao().updateInTx(suppliesToUpdate);
        if (quotationId != null) {
            AscoraApp.getQuotationApi().updateQuotationTotals(quotationId, null);
        }
    }

    /**
     * Archives kit links the same way, in one transaction. No totals recalculation follows.
     */
    public void removeKitSupplies(List<KitSupply> kitSupplies) {
        List<KitSupply> suppliesToUpdate = new LinkedList<>();
        for (KitSupply kSupp : kitSupplies) {
            KitSupply ks = AscoraApp.getDaoSession().getKitSupplyDao().load(kSupp.getKitSupplyID());
            ks.setArchived(true);
            ks.setArchivedOn(new Date());
            ks.setLocalModifiedOn(new Date());
            ks.setLastModifiedByUser(AscoraApp.getCachedUserId());
            suppliesToUpdate.add(ks);
        }
        AscoraApp.getDaoSession().getKitSupplyDao().updateInTx(suppliesToUpdate);
    }

    /**
     * Archives quotation kit supplies in one batch. Unlike removeQuotationSupplies, quotation
     * totals are not recalculated here.
     */
    public void removeQuotationKitSupplies(List<QuotationKitSupply> quotationKitSupplies) {
        List<QuotationKitSupply> suppliesToUpdate = new LinkedList<QuotationKitSupply>();
        for (QuotationKitSupply qks : quotationKitSupplies) {
            QuotationKitSupply quotKitSupp = AscoraApp.getDaoSession().getQuotationKitSupplyDao().load(qks.getQuotationKitSupplyID());
            quotKitSupp.setArchived(true);
            quotKitSupp.setArchivedOn(new Date());
            quotKitSupp.setLocalModifiedOn(new Date());
            quotKitSupp.setLastModifiedByUser(AscoraApp.getCachedUserId());
            suppliesToUpdate.add(quotKitSupp);
        }
        AscoraApp.getDaoSession().getQuotationKitSupplyDao().updateInTx(suppliesToUpdate);
    }

    /**
     * Returns the supply's pack or box quantity string unchanged. It returns "0" when the supply
     * does not load or has no value, so callers always get a non-null string.
     */
    public String getPackOrBoxQuantity(String supplyID) {
        Supply supply = AscoraApp.getDaoSession().getSupplyDao().load(supplyID);
        if (supply == null) {
            return "0";
        }
        if (supply.getPackOrBoxQuantity() == null) {
            return "0";
        } else {
            return supply.getPackOrBoxQuantity();
        }
    }

    /**
     * Lists a job's live lines, newest first by CreatedOn, with description descending as the
     * tie-break. Archived lines are excluded, and the sort does not use display order.
     */
    public List<JobSupply> getJobSupplies(String jobID) {
        return AscoraApp.getDaoSession().getJobSupplyDao().queryBuilder()
                .where(JobSupplyDao.Properties.JobID.eq(jobID), JobSupplyDao.Properties.Archived.eq(false))
                .orderDesc(JobSupplyDao.Properties.CreatedOn, JobSupplyDao.Properties.SupplyDescription)
                .list();
    }

    /**
     * Lists a job's live lines that are flagged as must-be-ordered and name a supplier, highest
     * display order first. Lines already placed on a purchase order are not filtered out;
     * hasJobSupplyBeenOrdered answers that question separately.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<IAscSupply> getJobSuppliesToBeOrdered(String jobID, String supplierID) {
        List<JobSupply> supplies = AscoraApp.getDaoSession().getJobSupplyDao().queryBuilder()
                .where(JobSupplyDao.Properties.JobID.eq(jobID))
                .where(JobSupplyDao.Properties.Archived.eq(false))
                .where(JobSupplyDao.Properties.MustBeOrdered.eq(true))
                .where(JobSupplyDao.Properties.SupplierID.isNotNull())
                .orderDesc(JobSupplyDao.Properties.DisplayOrder)
                .list();
        return new ArrayList(supplies);
    }

    /**
     * Decides whether a job line still needs stock bought for the given location. Write-in lines
     * always count. For other lines, stock on hand minus required quantity decides: stock 3 and
     * quantity 5 leave -2, so the line is valid; stock 5 and quantity 5 leave 0, so it is not. An
     * inventory level must exist, and both values must be numeric strings.
     */
    private boolean validForInventoryPO(JobSupply jobSupply, String stockLocation) {
        boolean validForInventory = true;

        if (jobSupply.isWriteIn()) {
            return true;
        }

        InventoryLevel il = AscoraApp.getInventoryLevelApi().getInventoryForSupply(jobSupply.getSupplyID(), stockLocation);

        BigDecimal stockOnHand = new BigDecimal(il.getStockOnHand());
        BigDecimal qtyRequired = new BigDecimal(jobSupply.getQuantity());

        if ((stockOnHand.subtract(qtyRequired)).compareTo(new BigDecimal(BigInteger.ZERO)) >= 0) {
            validForInventory = false;
        }

        return validForInventory;
    }

    /**
     * True when at least one non-archived purchase order line references this job line's ID.
     * Archived order lines do not count.
     */
    public Boolean hasJobSupplyBeenOrdered(JobSupply jobSupply) {
        return AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder()
                .where(PurchaseOrderLineDao.Properties.Archived.eq(Boolean.FALSE))
                .where(PurchaseOrderLineDao.Properties.JobSupplyID.eq(jobSupply.getJobSupplyID()))
                .count() != 0;
    }

    /**
     * Lists a quotation's non-archived lines in ascending display order.
     */
    public List<QuotationSupply> getQuotationSupplies(String quotationID) {
        return AscoraApp.getDaoSession().getQuotationSupplyDao().queryBuilder()
                .where(QuotationSupplyDao.Properties.QuotationID.eq(quotationID), QuotationSupplyDao.Properties.Archived.eq(false))
                .orderAsc(QuotationSupplyDao.Properties.DisplayOrder)
                .list();
    }

    /**
     * Returns null for an unknown ID, as greenDAO load does for a missing key. The same holds for
     * the two lookups below.
     */
    public Supply getSupply(String supplyID) {
        return AscoraApp.getDaoSession().getSupplyDao().load(supplyID);
    }

    public JobSupply getJobSupply(String jobSupplyID) {
        return AscoraApp.getDaoSession().getJobSupplyDao().load(jobSupplyID);
    }

    public QuotationSupply getQuotationSupply(String quotationSupplyID) {
        return AscoraApp.getDaoSession().getQuotationSupplyDao().load(quotationSupplyID);
    }

    /**
     * Adds up a job's supply and kit charges. A missing job, or a job marked zero-charge for
     * supplies, gives an empty TotalAmount unless ignoreZeroChargeSupplies is set. Every line and
     * kit adds its ex-tax total, but only taxable ones add their tax. So a non-taxable line of 100
     * with stored tax 10 contributes 100 and no tax.
     */
    public TotalAmount getTotalJobSupplyAmount(String jobID, boolean ignoreZeroChargeSupplies) {

        List<JobSupply> jobSupplies = getJobSupplies(jobID);
        List<JobKit> jobKits;
        TotalAmount taSupAmount = new TotalAmount();
        Job job = AscoraApp.getJobApi().getJob(jobID);

        if (job != null && (!job.isZeroChargeSupplies() || ignoreZeroChargeSupplies)) {
            for (JobSupply supply : jobSupplies) {
                taSupAmount.addTotalAmountExTax(supply.getTotalExTax());
                if (supply.isTaxable()) {
                    taSupAmount.addTotalTax(new AscDecimal(supply.getTotalTax()));
                }
            }

            jobKits = AscoraApp.getJobKitApi().getJobKits(jobID);
            for (JobKit kit : jobKits) {
                taSupAmount.addTotalAmountExTax(kit.getTotalExTax());
                if (kit.isTaxable()) {
                    taSupAmount.addTotalTax(new AscDecimal(kit.getTotalTax()));
                }
            }
        }

        return taSupAmount;
    }

    /**
     * Returns a quotation's supply and kit total as a string. A null or unknown ID gives "0".
     * Section and stage quotations use the section breakdown; all others use the flat total of
     * their lines. The two paths format differently: the flat path uses the shared two-decimal
     * formatter, while the section path returns the plain BigDecimal string.
     */
    public String getTotalQuotationSupply(String quotationID, boolean includeTax) {

        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (quotationID == null || quotation == null) {
            return "0";
        }

        if (quotation.isSection() || quotation.isStage()) {
            return getTotalSupplyForSections(quotationID, includeTax);
        } else {
            return getTotalSupplyValue(quotationID, includeTax);
        }
    }

    /**
     * Sums a flat quotation's live lines and kits, skipping optional ones. With includeTax,
     * taxable items add their inc-tax total and non-taxable ones their ex-tax total. So a taxable
     * item with an inc-tax total of 110 and a non-taxable item with an ex-tax total of 50 sum to
     * 160. Kits are queried here directly from the DAO for the same quotation.
     */
    private String getTotalSupplyValue(String quotationID, boolean includeTax) {

        List<QuotationSupply> quotationSupplies = getQuotationSupplies(quotationID);
        List<QuotationKit> quotationKits;

        BigDecimal sum = BigDecimal.ZERO;
        int i;

        for (i = 0; i < quotationSupplies.size(); i++) {//get the sum of the supplies
            if (quotationSupplies.get(i).isOptional()) {
                continue;
            }

            if (includeTax && quotationSupplies.get(i).isTaxable()) {
                sum = sum.add(quotationSupplies.get(i).getTotalIncTax());
            } else {
                sum = sum.add(quotationSupplies.get(i).getTotalExTax());
            }
        }

        //get the sum of the kits
        List<QuotationKit> qks = AscoraApp.getDaoSession().getQuotationKitDao().queryBuilder()
                .where(QuotationKitDao.Properties.Archived.eq(false))
                .where(QuotationKitDao.Properties.QuotationID.eq(quotationID))
                .list();

        quotationKits = qks;
        for (QuotationKit kit : quotationKits) {
            if (kit.isOptional()) {
                continue;
            }

            if (includeTax && kit.isTaxable()) {
                sum = sum.add(kit.getTotalIncTax());
            } else {
                sum = sum.add(kit.getTotalExTax());
            }
        }

        return AscCalc.FMT_2_DEC_PLACE.format(sum);
    }

    /**
     * Section and stage quotations take their total from the section API's TotalAmount, choosing
     * either the inc-tax or the ex-tax figure.
     */
    private String getTotalSupplyForSections(String quotationID, Boolean includeTax) {
        TotalAmount ta = AscoraApp.getSectionApi().getTotalQuotationSupplyValue(quotationID);

        if (includeTax) {
            return ta.getTotalAmountIncTax().toPlainString();
        } else {
            return ta.getTotalAmountExTax().toPlainString();
        }
    }

    /**
     * Quotation counterpart of getTotalJobSupplyAmount, with the same zero-charge rule and the
     * same taxable-only tax, except that optional lines and optional kits are skipped entirely.
     * Kits come from the quotation kit API here, not from a direct DAO query as in
     * getTotalSupplyValue.
     */
    public TotalAmount getTotalQuotationSupplyAmount(String quotationID, boolean ignoreZeroChargeSupplies) {

        List<QuotationSupply> quotationSupplies = getQuotationSupplies(quotationID);
        List<QuotationKit> quotationKits;
        TotalAmount taSupAmount = new TotalAmount();
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);

        if (quotation != null && (!quotation.isZeroChargeSupplies() || ignoreZeroChargeSupplies)) {
            for (QuotationSupply supply : quotationSupplies) {
                if (supply.isOptional()) {
                    continue;
                }
                taSupAmount.addTotalAmountExTax(supply.getTotalExTax());
                if (supply.isTaxable()) {
                    taSupAmount.addTotalTax(new AscDecimal(supply.getTotalTax()));
                }
            }

            quotationKits = AscoraApp.getQuotationKitApi().getQuotationKits(quotationID);
            for (QuotationKit kit : quotationKits) {
                if (kit.isOptional()) {
                    continue;
                }
                taSupAmount.addTotalAmountExTax(kit.getTotalExTax());
                if (kit.isTaxable()) {
                    taSupAmount.addTotalTax(new AscDecimal(kit.getTotalTax()));
                }
            }
        }

        return taSupAmount;
    }


    /**
     * Sets a kit link's new quantity, stamps it, and recalculates its totals before the update, so
     * the stored totals match the new quantity. The returned object is the one that was saved. The
     * ID must name a stored kit supply.
     */
    public KitSupply changeKitSupplyQuantity(String kitSupplyID, String quantity) {

        KitSupply kitSupply = AscoraApp.getDaoSession().getKitSupplyDao().load(kitSupplyID);

        kitSupply.setLastModifiedByUser(AscoraApp.getCachedUserId());
        kitSupply.setLocalModifiedOn(new Date());
        kitSupply.setQuantity(quantity);
        kitSupply.calculateTotalAmountAndTax();
        AscoraApp.getDaoSession().getKitSupplyDao().update(kitSupply);

        return kitSupply;
    }

    /**
     * Same quantity change for a quotation kit supply: quantity first, then totals, then the
     * update. The quotation's own totals are not recalculated here.
     */
    public QuotationKitSupply changeQuotationKitSupplyQuantity(String quotationKitSupplyID, String quantity) {

        QuotationKitSupply quotationKitSupply = AscoraApp.getDaoSession().getQuotationKitSupplyDao().load(quotationKitSupplyID);
        quotationKitSupply.setLastModifiedByUser(AscoraApp.getCachedUserId());
        quotationKitSupply.setLocalModifiedOn(new Date());
        quotationKitSupply.setQuantity(quantity);
        quotationKitSupply.calculateTotalAmountAndTax();
        AscoraApp.getDaoSession().getQuotationKitSupplyDao().update(quotationKitSupply);

        return quotationKitSupply;
    }

    /**
     * Counts matching supplies on a pool thread and reports the number to the listener on the main
     * thread. It uses the same filters as getSuppliesIncremented, with paging disabled by passing
     * -1 for offset and limit. The count is summed over the categorised and uncategorised queries,
     * which split supplies by whether their category row exists.
     */
    public void getSuppliesFilteredCount(final SupplyCountListener listener, final String searchText, final boolean favouritesOnly, final boolean inventoryOnly, final String categoryID, final String subCategoryID, final String categoryTwoID, final String subCategoryTwoID, final String supplierID) {

        new AsyncTask<SupplyCountListener, Integer, Integer>() {

            SupplyCountListener listener;

            @Override
            protected Integer doInBackground(SupplyCountListener... params) {
                // The listener is taken from the execute arguments so that onPostExecute can reach
                // it after the background work ends.
                listener = params[0];

                // The search is lowercased and split on runs of whitespace, so "red pipe" gives
                // the words "red" and "pipe". A blank search leaves the array empty, so no word
                // conditions are added.
                String filter = searchText.toLowerCase();
                String[] words = {};
                if (!AscUtils.isBlank(filter)) {
                    words = filter.split("\\s+");
                }

                QueryBuilder<Supply> builderWithCategories = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();
                QueryBuilder<Supply> builderWithoutCategories = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();

                builderWithCategories = addDefaultSorting(builderWithCategories, words, favouritesOnly, -1, -1, inventoryOnly, categoryID, subCategoryID, categoryTwoID, subCategoryTwoID, supplierID);
                builderWithoutCategories = addDefaultSorting(builderWithoutCategories, words, favouritesOnly, -1, -1, inventoryOnly, categoryID, subCategoryID, categoryTwoID, subCategoryTwoID, supplierID);

                builderWithCategories = suppliesWithCategories(builderWithCategories);
                builderWithoutCategories = suppliesWithoutCategories(builderWithoutCategories);

                // The two count queries run separately; their results are added and then narrowed
                // to int.
                return (int) (builderWithCategories.count() + builderWithoutCategories.count());

            }

            // Runs on the main thread and hands the count to the listener.
            @Override
            protected void onPostExecute(Integer supplies) {
                super.onPostExecute(supplies);

                if (supplies != null) {
                    listener.onLoadSuccess(supplies);
                } else {
                    listener.onError("Could not load supplies. Try again.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Loads every supply row, archived ones included, with no ordering or filter.
     */
    public List<Supply> getSupplies() {
        return AscoraApp.getDaoSession().getSupplyDao().loadAll();
    }

    /**
     * Potential arguments:
     * String searchText
     * int offset
     * int limit
     * boolean favouritesOnly
     * boolean inventoryOnly
     * String categoryID
     * String subCategoryID
     * String categoryTwoID
     * String subCategoryTwoID
     * String supplierID
     */
    public void getSuppliesIncremented(final SupplyListener listener, final int offset, final int limit, final String searchText, final boolean favouritesOnly, final boolean inventoryOnly, final String categoryID, final String subCategoryID, final String categoryTwoID, final String subCategoryTwoID, final String supplierID) {

        // Fetches one page of supplies on a pool thread. The page is built from two queries over
        // the same filters: supplies with no matching category row come first, then categorised
        // ones fill the rest of the limit. The merged page is re-sorted in memory before the
        // listener receives it on the main thread.
        new AsyncTask<SupplyListener, List<Supply>, List<Supply>>() {

            SupplyListener listener;

            @Override
            protected List<Supply> doInBackground(SupplyListener... params) {
                listener = params[0];

                String filter = searchText.toLowerCase();
                String[] words = {};
                if (!AscUtils.isBlank(filter)) {
                    words = filter.split("\\s+");
                }

                QueryBuilder<Supply> builderWithCategories = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();
                QueryBuilder<Supply> builderWithoutCategories = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();

                builderWithoutCategories = addDefaultSorting(builderWithoutCategories, words, favouritesOnly, offset, limit, inventoryOnly, categoryID, subCategoryID, categoryTwoID, subCategoryTwoID, supplierID);
                builderWithoutCategories = suppliesWithoutCategories(builderWithoutCategories);
                // Uncategorised supplies are paged with the caller's offset and limit directly and
                // ordered by description.
                List<Supply> listWithoutCategories = builderWithoutCategories.orderAsc(SupplyDao.Properties.SupplyDescription).list();

                // The uncategorised page is fetched first so the categorised query only fills what
                // is left of the limit. With limit 50 and 12 uncategorised rows, the categorised
                // query is limited to 38. The categorised offset skips past all uncategorised rows.
                int adjustedLimit = limit - listWithoutCategories.size();
                // Offset example: with offset 40, limit 50 and 52 uncategorised supplies in total,
                // the first query returns rows 40 to 51, twelve rows. The categorised offset
                // becomes max(0, 40 - 52) = 0 and its limit 38. With offset 60, the uncategorised
                // query returns nothing and the categorised offset is 8. When offset is -1, the
                // adjusted offset stays -1, so addDefaultSorting skips paging whatever the
                // adjusted limit is.
                int adjustedOffset = offset;
                if (offset != -1) {
                    // A separate unpaged count of all uncategorised matches is needed, because the
                    // fetched page holds only part of them.
                    QueryBuilder<Supply> countWithoutCategories = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();
                    countWithoutCategories = addDefaultSorting(countWithoutCategories, words, favouritesOnly, -1, -1, inventoryOnly, categoryID, subCategoryID, categoryTwoID, subCategoryTwoID, supplierID);
                    countWithoutCategories = suppliesWithoutCategories(countWithoutCategories);
                    adjustedOffset = (int) Math.max(0, offset - countWithoutCategories.count());
                }
                builderWithCategories = addDefaultSorting(builderWithCategories, words, favouritesOnly, adjustedOffset, adjustedLimit, inventoryOnly, categoryID, subCategoryID, categoryTwoID, subCategoryTwoID, supplierID);
                builderWithCategories = suppliesWithCategories(builderWithCategories);
                // Categorised rows are ordered by the raw Name column in the query; that order is
                // then replaced by the in-memory sort below.
                List<Supply> listWithCategories = builderWithCategories.orderRaw("Name").list();

                // Uncategorised rows are placed at the front of the list before sorting.
                listWithCategories.addAll(0, listWithoutCategories);

                if (listWithCategories != null) {
                    // Sorts by category name and then by description, comparing upper-cased,
                    // trimmed text. Supplies whose category is missing or has no name sort before
                    // those with a named category, and among themselves by description. When
                    // getCategoryObj gives null, the category is fetched by ID, so a sort can
                    // issue a database lookup for each comparison.
                    Collections.sort(listWithCategories, new Comparator<Supply>() {
                        @Override
                        public int compare(Supply supply1, Supply supply2) {

                            SupplyCategory category1 = supply1.getCategoryObj();
                            if (category1 == null) {
                                category1 = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply1.getCategoryID());
                            }
                            SupplyCategory category2 = supply2.getCategoryObj();
                            if (category2 == null) {
                                category2 = AscoraApp.getSupplyCategoryApi().getSupplyCategory(supply2.getCategoryID());
                            }

                            // Both categories are named: the names decide, and equal names fall
                            // back to the descriptions.
                            if (category1 != null && category1.getName() != null && category2 != null && category2.getName() != null) {
                                int categoryNameComparison = category1.getName().toUpperCase().trim().compareTo(category2.getName().toUpperCase().trim());

                                if (categoryNameComparison == 0) { //check SupplyDescriptions now

                                    if (supply1.getSupplyDescription() != null && supply2.getSupplyDescription() != null) {
                                        //both have descriptions
                                        return supply1.getSupplyDescription().toUpperCase().trim().compareTo(supply2.getSupplyDescription().toUpperCase().trim());
                                    } else {
                                        if (supply2.getSupplyDescription() == null) { //supply2 has no description, so it sorts first
                                            return 1;
                                        } else { //supply1 has no description, so it sorts first
                                            return -1;
                                        }
                                    }
                                } else {
                                    return categoryNameComparison;
                                }
                            } else {
                                // At least one side lacks a named category. If category1 is the
                                // named one, supply1 sorts after supply2.
                                if (category1 != null && category1.getName() != null) {
                                    return 1;
                                } else { //category1 has no name, so supply1 sorts first
                                    // Neither side has a named category, so descriptions decide,
                                    // with a missing description sorting first.
                                    if (category2 == null || category2.getName() == null) {
                                        if (supply1.getSupplyDescription() != null && supply2.getSupplyDescription() != null) {
                                            return supply1.getSupplyDescription().toUpperCase().trim().compareTo(supply2.getSupplyDescription().toUpperCase().trim());
                                        }
                                        if (supply2.getSupplyDescription() == null) {
                                            return 1;
                                        }
                                    }
                                    // Reached when category2 is named, or when neither category is
                                    // named and only supply1 lacks a description; in both cases
                                    // supply1 sorts first.
                                    return -1;
                                }
                            }
                        }
                    });
                }

                return listWithCategories;

            }

            // Runs on the main thread and hands the sorted page to the listener.
            @Override
            protected void onPostExecute(List<Supply> supplies) {
                super.onPostExecute(supplies);

                if (supplies != null) {
                    listener.onLoadSuccess(supplies);
                } else {
                    listener.onError("Could not load supplies. Try again.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Stamps the current user and the local modified time, then inserts the supply or replaces the
     * row with the same key.
     */
    public void saveSupply(Supply supply) {
        supply.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        supply.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getSupplyDao().insertOrReplace(supply);
    }

    /**
     * Adds the shared filter conditions and optional paging to a supply query; it sets no
     * ordering. All conditions are combined with AND. A supply must be non-archived, and every
     * search word must appear in its part number or its description. So "red pipe" needs both
     * words somewhere in those two columns, not necessarily in the same one. The favourites,
     * positive inventory and five ID filters also apply, and a null ID adds no condition.
     */
    private QueryBuilder addDefaultSorting(QueryBuilder builder, String[] words, boolean favouritesOnly, int offset, int limit, boolean inventoryOnly, String categoryID, String subCategoryID, String categoryTwoID, String subCategoryTwoID, String supplierID) {
        builder = builder.where(SupplyDao.Properties.Archived.eq(false));
        for (String word : words) {
            builder = builder.whereOr(SupplyDao.Properties.PartNumber.like("%" + word + "%"), SupplyDao.Properties.SupplyDescription.like("%" + word + "%"));
        }
        if (favouritesOnly) {
            builder = builder.where(SupplyDao.Properties.IsFavourite.eq(true));
        }
        // The inventory filter applies only when there is a current user. Supplies must then have
        // a non-archived inventory level with stock on hand above "0.00". If the user has a stock
        // location, that inventory level's stock location must also match the user's, through a
        // second join to the user table.
        if (inventoryOnly) {
            User user = AscoraApp.getUserApi().getCurrentUser();
            if (user != null) {

                Join join = builder.join(SupplyDao.Properties.SupplyID, InventoryLevel.class, InventoryLevelDao.Properties.SupplyID)
                        .where(InventoryLevelDao.Properties.Archived.eq(false))
                        .where(InventoryLevelDao.Properties.StockOnHand.gt("0.00"));

                if (user != null && !AscUtils.isBlank(user.getStockLocationID())) {
                    join = builder.join(join, InventoryLevelDao.Properties.StockLocationID, User.class, UserDao.Properties.StockLocationID)
                            .where(UserDao.Properties.UserID.eq(user.getId()));
                }
            }
        }
        // Paging applies only when both values are set. A -1 in either disables it, which the
        // count query and the unpaged count queries rely on.
        if (offset != -1 && limit != -1) {
            builder = builder.offset(offset).limit(limit);
        }
        if (words.length == 0) {
            // without search words, skip supplies whose part number and description are both empty
            WhereCondition noPN = SupplyDao.Properties.PartNumber.eq("");
            WhereCondition noDesc = SupplyDao.Properties.SupplyDescription.eq("");
            WhereCondition hasPN = SupplyDao.Properties.PartNumber.notEq("");
            WhereCondition hasDesc = SupplyDao.Properties.SupplyDescription.notEq("");

            // builder2 is used only to combine conditions with and(); its own query is never run.
            QueryBuilder<Supply> builder2 = AscoraApp.getDaoSession().getSupplyDao().queryBuilder();
            builder = builder.whereOr(builder2.and(noDesc, hasPN), builder2.and(hasDesc, noPN), builder2.and(hasDesc, hasPN));
        }

        ArrayList<WhereCondition> categoryConditions = new ArrayList<>();
        if (categoryID != null) {
            WhereCondition condition = SupplyDao.Properties.CategoryID.eq(categoryID);
            categoryConditions.add(condition);
        }
        if (subCategoryID != null) {
            WhereCondition condition = SupplyDao.Properties.SubCategoryID.eq(subCategoryID);
            categoryConditions.add(condition);
        }
        if (categoryTwoID != null) {
            WhereCondition condition = SupplyDao.Properties.CategoryTwoID.eq(categoryTwoID);
            categoryConditions.add(condition);
        }
        if (subCategoryTwoID != null) {
            WhereCondition condition = SupplyDao.Properties.SubCategoryTwoID.eq(subCategoryTwoID);
            categoryConditions.add(condition);
        }
        if (supplierID != null) {
            WhereCondition condition = SupplyDao.Properties.SupplierID.eq(supplierID);
            categoryConditions.add(condition);
        }

        // The chosen ID conditions are folded into one AND condition and added with a single
        // where, so a supply must match every ID given.
        if (categoryConditions.size() > 0) {
            WhereCondition totalCondition = null;
            for (WhereCondition condition : categoryConditions) {
                if (totalCondition == null) {
                    totalCondition = condition;
                } else {
                    totalCondition = builder.and(totalCondition, condition);
                }
            }

            builder = builder.where(totalCondition);
        }
        return builder;
    }

    /**
     * Adds a join from the supply's CategoryID to the category table. This keeps only supplies
     * whose category row exists, archived or not. The join is added to the builder in place, and
     * the same builder is returned.
     */
    private QueryBuilder suppliesWithCategories(QueryBuilder builder) {
        builder.join(SupplyDao.Properties.CategoryID, SupplyCategory.class);
        return builder;
    }

    /**
     * Keeps supplies with no category ID, or whose category ID matches no category row; this is
     * the other half of the split made by suppliesWithCategories. T is the alias greenDAO gives
     * the queried supply table, which the raw condition relies on.
     */
    private QueryBuilder suppliesWithoutCategories(QueryBuilder builder) {
        builder = builder.whereOr(SupplyDao.Properties.CategoryID.isNull(), new WhereCondition.StringCondition("NOT EXISTS " +
                "(SELECT * FROM SUPPLY_CATEGORY C WHERE C.\"SUPPLY_CATEGORY_ID\" = T.\"CATEGORY_ID\")"));
        return builder;
    }

    /**
     * Callback for paged supply loads. Both methods are called from onPostExecute, so they run on
     * the main thread.
     */
    public interface SupplyListener {

        void onLoadSuccess(List<Supply> supplies);

        void onError(String message);
    }

    /**
     * Callback for supply counts, called from onPostExecute in the same way as SupplyListener.
     */
    public interface SupplyCountListener {

        void onLoadSuccess(int count);

        void onError(String message);
    }

    /**
     * Returns the supply's sell price ex tax, or the price level price
     * when a price level entity exists for the supply and parent entity.
     */

    public String getAmountExTaxFromPricingLevel(Supply supply, String parentEntityID) {

        // A null supply is logged as an information entry and yields null rather than a price
        // string.
        if (supply == null) {
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.INFORMATION, "Price Level Entity ID Null", "The item was expected to contain an entityID\nParentID:" + parentEntityID + "\nEntityID:Null");
            return null;
        }

        //  check if there is a price level entity for this supply and parent combo
        PriceLevelEntity entity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(supply.getSupplyID(), parentEntityID);
        // With no price level entity for this supply and parent, the supply's own sell price is
        // returned with trailing zeros stripped.
        if (entity == null) {
            return getBasicPricingLevelValues(supply);
        }

        //  found a price level entity for this supply so return the price level value,
        //      based on the markup and the type of price level
        return getPriceLevelValueFromSupply(supply, entity);
    }

    /**
     * Turns a price level entity into an ex-tax sell price. A blank entity markup means the
     * entity's fixed unit price is used. Otherwise, a Markup entity applies its markup to the
     * supply's unit cost, and a Discount entity applies its markup as a discount off the supply's
     * sell price. Any other type, or any exception along the way, is logged and falls back to the
     * supply's own sell price.
     */
    private String getPriceLevelValueFromSupply(Supply supply, PriceLevelEntity entity) {

        try {

            if (AscUtils.isBlank(entity.getMarkup())) {
                return new AscDecimal(entity.getUnitPriceExTax()).stripTrailingZeros().toPlainString();
            }

            switch (entity.getPriceLevelTypeEnum()) {
                case Markup:
                    return AscCalc.getMarkedUpSellAmount(supply.getUnitCostExTax(), entity.getMarkup());

                case Discount:
                    return AscCalc.getDiscountedOnSellAmount(supply.getUnitSellPriceExTax(), entity.getMarkup());

                default:
                    AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.WARNING, "PRICE_LEVELS", "default called on getPriceLevelAmountExTaxFromRole() for role:" + supply.getSupplyID() + " and price level entity of: " + entity.getID());
                    return getBasicPricingLevelValues(supply);

            }
        } catch (Exception e) {
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.ERROR, "PRICE_LEVELS", "Exception thrown when getPriceLevelAmountExTaxFromRole() for role:" + supply.getSupplyID() + " and price level entity of: " + entity.getID());
            return getBasicPricingLevelValues(supply);
        }
    }

    /**
     * Keeps favourite supplies in input order; a null list gives an empty one.
     */
    private List<Supply> getFavouriteSupplies(List<Supply> supplies) {

        List<Supply> favouriteSupplies = new ArrayList<>();

        if (supplies == null) {
            return favouriteSupplies;
        }

        for (Supply supply : supplies) {
            if (supply.isFavourite()) {
                favouriteSupplies.add(supply);
            }
        }

        return favouriteSupplies;
    }

    /**
     * Keeps supplies with stock on hand above zero at the current user's stock location, or with
     * an empty location ID when the user has none. No current user gives an empty result. Supplies
     * without an inventory level are left out, and so are those whose stock value fails to parse,
     * the latter after logging.
     */
    private List<Supply> getPositiveInventoriedSupplies(List<Supply> supplies) {

        List<Supply> positiveInventoryList = new ArrayList<>();

        if (supplies == null) {
            return positiveInventoryList;
        }

        User user = AscoraApp.getUserApi().getCurrentUser();

        if (user != null) {
            for (Supply supply : supplies) {
                String stockLocationID = "";
                if (!AscUtils.isBlank(user.getStockLocationID())) {
                    stockLocationID = user.getStockLocationID();
                }

                InventoryLevel il = AscoraApp.getInventoryLevelApi().retreiveInventoryForSupply(supply.getSupplyID(), stockLocationID);

                if (il != null) {
                    try {
                        BigDecimal stockOnHand = new AscDecimal(il.getStockOnHand());

                        if (stockOnHand.compareTo(BigDecimal.ZERO) > 0) {
                            positiveInventoryList.add(supply);
                        }
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }
            }
        }

        return positiveInventoryList;
    }
}
