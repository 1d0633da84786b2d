/*
 * Records stock movements in a local database: it lists stock locations that are not archived,
 * books purchase order lines into stock receipts that are reused within the current hour, and
 * consumes a job's direct and kit supplies as stock adjustments. Every recorded movement creates a
 * StockAdjustment, then passes that adjustment's ID to the inventory level API. Quantities travel
 * as decimal strings and are parsed with BigDecimal, so non-numeric text throws.
 * consumeInventoryForSupplyOnJob spreads one signed quantity over matching items in display order,
 * handing each item's unused remainder to the next, and the last item takes what is left. Removals
 * beyond what an item requires are written back into a job supply's stored quantity by
 * adjustJobSupplyForQuantity.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.InventorySupplyItem;
import com.selbeto.ascora.ascobjects.StockAdjustmentType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.StockAdjustment;
import com.db.entities.StockLocation;
import com.db.entities.StockLocationDao;
import com.db.entities.StockReceipt;
import com.db.entities.StockReceiptDao;
import com.db.entities.Supply;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Holds no fields; all state lives in the DAO session and the APIs reached through AscoraApp, so
 * each call reads current database values.
 */
public class InventoryApi {

    /**
     * Excludes archived locations and sorts the rest by name in ascending order; each call runs a
     * fresh query.
     */
    public List<StockLocation> getAllStockLocations() {
        return AscoraApp.getDaoSession().getStockLocationDao().queryBuilder()
                .where(StockLocationDao.Properties.Archived.eq(false))
                .orderAsc(StockLocationDao.Properties.Name)
                .list();
    }

    /**
     * Both dates are cut down to the hour, so this is true only when day falls in an earlier clock
     * hour than hour. For example, 10:59 against 11:01 gives 10:00 before 11:00, which is true.
     * 11:05 against 11:50 gives two equal hours, which is false.
     */
    public boolean isBeforeHourOfDate(Date day, Date hour) {
        DateTime dayDateTime = toDateTime(day);
        DateTime hourDateTime = toDateTime(hour);
        return dayDateTime.isBefore(hourDateTime);
    }

    /**
     * Takes the fields from a Calendar in the default time zone; minutes, seconds and milliseconds
     * are all dropped to zero.
     */
    private static DateTime toDateTime(Date date) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(date);

        // Calendar months are zero-based, DateTime months start at 1
        return new DateTime(currentCal.get(Calendar.YEAR),
                currentCal.get(Calendar.MONTH) + 1,
                currentCal.get(Calendar.DAY_OF_MONTH),
                currentCal.get(Calendar.HOUR_OF_DAY),
                0);
    }

    /**
     * Returns a three-way Boolean. It returns false when a new receipt is needed but no location
     * was given, and null when creating a receipt yields nothing. Otherwise it returns true, even
     * when a zero quantity means nothing is saved. The receipt is looked up by the line's purchase
     * order ID, so all lines of one order share a receipt within the same hour.
     */
    public Boolean consumePurchaseOrderLine(PurchaseOrderLine poLine,  String qty, String location) {
        //Get a stock receipt for this line for the current hour.
        StockReceipt receipt = AscoraApp.getStockReceiptApi().getStockReceiptForLine(poLine.getPurchaseOrderID());
        // A receipt is reused only if its receipt date falls in the current hour or later; an
        // older receipt causes a new one to be created.
        if (receipt == null || isBeforeHourOfDate(receipt.getReceiptDate(), new Date())) {
            if (location == null) return false;
            // The new receipt is created at the given location; later adjustments use the
            // receipt's own location ID, not the location argument.
            receipt = AscoraApp.getStockReceiptApi().createStockReceipt(poLine.getPurchaseOrderID(), location);
        }

        if (receipt == null) return null;

        // The adjustment is tied to the receipt both by location and, on the next line, by receipt
        // ID.
        StockAdjustment adjustment = AscoraApp.getStockAdjustmentApi().createStockAdjustment(poLine, receipt.getStockLocationID(), StockAdjustmentType.Receipt);
        adjustment.setStockReceiptID(receipt.getStockReceiptID());
        // A null qty means the quantity is derived from the line itself by
        // quantityForPOLineAdjustment.
        adjustment.setAdjustmentQuantity(qty == null ? AscoraApp.getStockAdjustmentApi().quantityForPOLineAdjustment(poLine) : qty);

        BigDecimal quantity = new BigDecimal(adjustment.getAdjustmentQuantity());

        // compareTo treats "0", "0.00" and "-0" alike as zero. The adjustment has been built at
        // this point, but it is never saved, and the inventory level does not change.
        if(BigDecimal.ZERO.compareTo(quantity) == 0){
            return true;
        }

        // The adjustment must be saved first, because adjustInventoryLevel receives only its ID,
        // which is read after saving.
        AscoraApp.getStockAdjustmentApi().saveStockAdjustment(adjustment);

        AscoraApp.getInventoryLevelApi().adjustInventoryLevel(adjustment.getStockAdjustmentID());

        return true;
    }

    /**
     * A missing job is ignored silently. Otherwise each distinct non-write-in supply on the job,
     * merged across direct and kit supplies, is consumed once.
     */
    public void consumeInventory(String jobID) {
        Job job = AscoraApp.getJobApi().getJob(jobID);

        if (job == null) {
            return;
        }

        consumeSupplies(getInventorySupplyItemsForJob(jobID), StockAdjustmentType.JobConsumption);
    }

    private void consumeSupplies(List<InventorySupplyItem> sourceSupplies, StockAdjustmentType adjustmentType) {
        for (InventorySupplyItem supply : sourceSupplies) {
            consumeSupply(supply, adjustmentType);
        }
    }

    /**
     * Records consumption as the negated required total. For example, a required "3" becomes an
     * adjustment of "-3". Write-in and null items are skipped before any adjustment is created.
     */
    private void consumeSupply(InventorySupplyItem supply, StockAdjustmentType adjustmentType) {
        if (supply == null || supply.isWriteIn()) {
            return;
        }

        StockAdjustment adjustment = AscoraApp.getStockAdjustmentApi().createStockAdjustment(supply);

        BigDecimal totalRequired = new BigDecimal(AscoraApp.getStockAdjustmentApi().requiredTotalQuantityForStockAdjustment(supply)).multiply(new BigDecimal("-1"));
        adjustment.setAdjustmentQuantity(totalRequired.toPlainString());
        // When the negated total is zero or positive (the required total is zero or negative), the
        // prepared adjustment is dropped unsaved, and the inventory level is left unchanged.
        if (totalRequired.compareTo(new BigDecimal(BigInteger.ZERO)) >= 0) {
            return;
        }

        // The adjustment date and type are set only for adjustments that will be saved.
        adjustment.setAdjustmentDate(new Date());
        adjustment.setAdjustmentType(adjustmentType.getValue());

        AscoraApp.getStockAdjustmentApi().saveStockAdjustment(adjustment);

        AscoraApp.getInventoryLevelApi().adjustInventoryLevel(adjustment.getStockAdjustmentID());
    }

    /**
     * Applies the same hour rule that consumePurchaseOrderLine uses to decide whether a receipt
     * can be reused. Only receipts that are not archived and belong to this purchase order are
     * checked.
     */
    public boolean hasValidStockReceiptForPurchaseOrder(String purchaseOrderID) {
        List<StockReceipt> receipts = AscoraApp.getDaoSession().getStockReceiptDao().queryBuilder()
                .where(StockReceiptDao.Properties.Archived.eq(false), StockReceiptDao.Properties.PurchaseOrderID.eq(purchaseOrderID)).list();

        if (receipts.size() == 0) {
            return false;
        }

        // Loop through Stock Receipts and if any found that are not before the current hour then return true.
        for (StockReceipt receipt : receipts) {
            // The current time is read again for each receipt; a receipt counts as valid if its
            // hour is not earlier than the current hour.
            if (!isBeforeHourOfDate(receipt.getReceiptDate(), new Date())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stops at the first supply that is not a write-in, either among the job's top-level supplies
     * or inside any of its kits. A missing job gives false.
     */
    public boolean hasInventoryToRecord(String jobID) {
        Job job = AscoraApp.getJobApi().getJob(jobID);

        if (job == null) {
            return false;
        }

        // need to see if there are any top level supplies not write in supplies
        List<AscSupplyItemCalc> jobSupplies = job.getSupplies();
        for (AscSupplyItemCalc supply : jobSupplies) {
            if (!supply.isWriteIn()) {
                return true;
            }
        }

        //need to see if there are any kit supplies not write in
        List<JobKit> jobKits = job.getJobKits();
        for (JobKit kit : jobKits) {
            List<JobKitSupply> supplies = kit.getKitSupplies();

            for (JobKitSupply supply : supplies) {
                if (!supply.isWriteIn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps one list entry per supply ID. The first non-write-in item for an ID is added to the
     * list, and the quantity of each later item with the same ID is added into that entry, while
     * the later item itself is dropped. Write-in items are neither added nor merged.
     */
    private void addToInventoryQuantityAndListIfUnique(InventorySupplyItem sourceSupplyItem, List<InventorySupplyItem> inventorySupplyItemList) {
        boolean exists = false;
        for (InventorySupplyItem item : inventorySupplyItemList) {
            if (AscUtils.equals(item.getSupplyID(), sourceSupplyItem.getSupplyID()) && !sourceSupplyItem.isWriteIn()) {
                item.add(sourceSupplyItem.getQuantity());
                exists = true;
            }
        }

        if (!exists && !sourceSupplyItem.isWriteIn()) {
            inventorySupplyItemList.add(sourceSupplyItem);
        }
    }

    /**
     * Builds the merged list that consumeInventory consumes. Direct job supplies come first, each
     * wrapped with "1"; kit supplies follow, each wrapped with its kit's quantity. Kit supplies
     * are loaded through JobKitSupplyApi by kit ID.
     */
    public List<InventorySupplyItem> getInventorySupplyItemsForJob(String jobID) {
        Job job = AscoraApp.getJobApi().getJob(jobID);

        List<InventorySupplyItem> inventorySupplyItemList = new LinkedList<>();

        // An unknown job gives an empty list, so consuming it records nothing.
        if (job == null) {
            return new LinkedList<>();
        }

        for (JobSupply supply : job.getJobSupplies()) {
            addToInventoryQuantityAndListIfUnique(new InventorySupplyItem(supply, "1"), inventorySupplyItemList);
        }

        for (JobKit kit : job.getJobKits()) {
            for (JobKitSupply kitSupply : AscoraApp.getJobKitSupplyApi().getJobKitSupplies(kit.getJobKitID())) {
                addToInventoryQuantityAndListIfUnique(new InventorySupplyItem(kitSupply, kit.getQuantity()), inventorySupplyItemList);
            }
        }

        return inventorySupplyItemList;
    }

    /**
     * Sums the supply's quantity over direct job supplies, and over kit supplies multiplied by the
     * quantity of their kit; write-ins are not filtered out. For example, a direct quantity of 2
     * plus a kit supply of 1.5 in a kit of quantity 3 gives 2 + 4.5 = 6.5.
     */
    public String getQuantityOnJob(String jobID, String supplyID) {
        BigDecimal quantity = new BigDecimal("0");

        // Each of the three guards returns "0" for a null ID or a missing job.
        if (jobID == null) return quantity.toPlainString();
        if (AscoraApp.getJobApi().getJob(jobID) == null) return quantity.toPlainString();
        if (supplyID == null) return quantity.toPlainString();

        List<JobSupply> supplies = AscoraApp.getSupplyApi().getJobSupplies(jobID);
        for (JobSupply supply : supplies) {
            if (AscUtils.equals(supplyID, supply.getSupplyID())) {
                quantity = quantity.add(new BigDecimal(supply.getQuantity()));
            }
        }

        List<JobKit> jobKits = AscoraApp.getJobKitApi().getJobKits(jobID);
        for (JobKit jobKit : jobKits) {
            List<JobKitSupply> kitSupplies = jobKit.getKitSupplies();
            for (JobKitSupply supply : kitSupplies) {
                if (AscUtils.equals(supplyID, supply.getSupplyID())) {
                    quantity = quantity.add(new BigDecimal(supply.getQuantity()).multiply(new BigDecimal(jobKit.getQuantity())));
                }
            }
        }

        // stripTrailingZeros turns "6.50" into "6.5". toPlainString keeps a value such as 100 from
        // printing as "1E+2" after stripping.
        return quantity.stripTrailingZeros().toPlainString();
    }

    /**
     * Adds up the quantities of all earlier stock adjustments recorded for each matching supply on
     * the job. Because consumption is saved as negative adjustments, a supply that has only been
     * consumed gives a negative or zero total. The sum is returned unscaled, and an unknown job
     * gives "0".
     */
    public String getQuantityAlreadyUsedOnJob(String jobID, String supplyID) {
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null) return "0";
        BigDecimal quantity = new BigDecimal(0);

        for (JobSupply supply : job.getJobSupplies()) {
            if (AscUtils.equals(supplyID, supply.getSupplyID()) && !supply.isWriteIn()) {
                InventorySupplyItem sourceSuipply = new InventorySupplyItem(supply, "1");
                for (StockAdjustment adj : AscoraApp.getStockAdjustmentApi().getPreviousStockAdjustmentsFor(sourceSuipply)) {
                    quantity = quantity.add(new BigDecimal(adj.getAdjustmentQuantity()));
                }
            }
        }

        for (JobKit kit : job.getJobKits()) {
            for (JobKitSupply kitSupply : AscoraApp.getJobKitSupplyApi().getJobKitSupplies(kit.getJobKitID())) {
                if (AscUtils.equals(kitSupply.getSupplyID(), supplyID)) {
                    InventorySupplyItem sourceSuipply = new InventorySupplyItem(kitSupply, kit.getQuantity());
                    for (StockAdjustment adj : AscoraApp.getStockAdjustmentApi().getPreviousStockAdjustmentsFor(sourceSuipply)) {
                        quantity = quantity.add(new BigDecimal(adj.getAdjustmentQuantity()));
                    }
                }
            }

        }

        return quantity.toPlainString();
    }

    /**
     * Spreads a signed quantity over every place the supply appears on the job: a negative
     * quantity removes stock, while zero or a positive quantity adds it. Direct job supplies are
     * matched on their source supply ID, and kit supplies on their supply ID. Nothing happens if
     * the job is missing or nothing matches.
     */
    public void consumeInventoryForSupplyOnJob(InventorySupplyItem supply, String jobID, StockLocation location, String quantity) {
        Job job = AscoraApp.getJobApi().getJob(jobID);

        if (job == null) return;

        List<JobSupply> jobSupplies = job.getJobSupplies();
        List<JobKit> jobKits = job.getJobKits();

        //Create list of items that need to get this supply subtracted
        List<InventorySupplyItem> subtractionItems = new LinkedList<>();

        for (JobSupply js : jobSupplies) {
            if (AscUtils.equals(js.getSourceSupplyID(), supply.getSupplyID())) {
                InventorySupplyItem inventoryItem = new InventorySupplyItem(js, "1");
                inventoryItem.setDisplayOrder(String.valueOf(js.getDisplayOrder()));
                subtractionItems.add(inventoryItem);
            }
        }

        for (JobKit jobKit : jobKits) {
            for (JobKitSupply kitSupply : jobKit.getKitSupplies()) {
                if (AscUtils.equals(kitSupply.getSupplyID(), supply.getSupplyID())) {
                    InventorySupplyItem inventoryItem = new InventorySupplyItem(kitSupply, jobKit.getQuantity());
                    // Kit items get a display order of the form "kit.item", such as "2.1", so the
                    // sort places them numerically among direct supplies.
                    inventoryItem.setDisplayOrder(jobKit.getDisplayOrder() + "." + kitSupply.getDisplayOrder());
                    subtractionItems.add(inventoryItem);
                }
            }
        }

        //Sort by Display Order
        Collections.sort(subtractionItems, new Comparator<InventorySupplyItem>() {
            @Override
            public int compare(InventorySupplyItem lhs, InventorySupplyItem rhs) {
                // Orders by the numeric difference of the display orders, so "1" sorts before
                // "2.1", which sorts before "3". Each display order must parse as a decimal.
                return new BigDecimal(lhs.getDisplayOrder()).subtract(new BigDecimal(rhs.getDisplayOrder())).compareTo(new BigDecimal(BigInteger.ZERO));
            }
        });

        if (subtractionItems.size() == 0) return;

        String remainingQuantity = quantity;
        // counter is the 1-based position of the current item, so counter equal to the list size
        // marks the last item, which takes any leftover quantity.
        int counter = 1;

        for (InventorySupplyItem inventorySupplyItem : subtractionItems) {
            // The sign is checked again for each item using the remainder. Once a removal has
            // returned "0", the later items go through the adding path with "0".
            if (isRemovingQuantityFromSupply(remainingQuantity)) {
                remainingQuantity = handleRemovingQuantityFromSupply(inventorySupplyItem, remainingQuantity, location, counter, subtractionItems);
            } else {
                remainingQuantity = handleAddingQuantityToSupply(inventorySupplyItem, remainingQuantity, location, counter, subtractionItems);
            }

            counter++;
        }
    }

    /**
     * An item that still requires a positive quantity takes at most that requirement. Otherwise
     * the item takes nothing, unless it is the last item, which takes the whole remaining
     * quantity.
     */
    private String handleAddingQuantityToSupply(InventorySupplyItem inventorySupplyItem, String quantity, StockLocation location, int counter, List<InventorySupplyItem> subtractionItems) {
        BigDecimal requiredQuantity = new BigDecimal(AscoraApp.getStockAdjustmentApi().requiredTotalQuantityForStockAdjustment(inventorySupplyItem));

        if (requiredQuantity.compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
            return addRequiredAmountToItem(quantity, requiredQuantity, counter, subtractionItems, inventorySupplyItem, location);
        } else {
            return addAllIfLastItem(counter, subtractionItems, inventorySupplyItem, location, quantity);
        }
    }

    /**
     * An item that is not last gets no adjustment, and the quantity passes through unchanged.
     */
    private String addAllIfLastItem(int counter, List<InventorySupplyItem> subtractionItems, InventorySupplyItem inventorySupplyItem, StockLocation location, String quantity) {
        String ret = quantity;
        if (counter == subtractionItems.size()) {
            AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
            ret = "0";
        }
        return ret;
    }

    /**
     * For example, with a quantity of 5 and a requirement of 3, a middle item records 3 and
     * returns "2", while the last item records all 5 and returns "0". With a quantity of 2 or 3,
     * the item records that quantity and returns "0".
     */
    private String addRequiredAmountToItem(String quantity, BigDecimal requiredQuantity, int counter, List<InventorySupplyItem> subtractionItems, InventorySupplyItem inventorySupplyItem, StockLocation location) {
        BigDecimal total = new BigDecimal(quantity).subtract(requiredQuantity);
        if (total.compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
            // The last item takes everything, earlier items only take what they require
            if (counter == subtractionItems.size()) {
                AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
                return "0";
            } else {
                AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), requiredQuantity.toPlainString(), StockAdjustmentType.JobConsumption);
                return total.toPlainString();
            }
        } else {
            AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
            return "0";
        }
    }

    /**
     * Mirrors the adding path: the split depends on whether the item still requires a positive
     * quantity.
     */
    private String handleRemovingQuantityFromSupply(InventorySupplyItem inventorySupplyItem, String quantity, StockLocation location, int counter, List<InventorySupplyItem> subtractionItems) {
        BigDecimal requiredQuantity = new BigDecimal(AscoraApp.getStockAdjustmentApi().requiredTotalQuantityForStockAdjustment(inventorySupplyItem));

        if (requiredQuantity.compareTo(new BigDecimal(BigInteger.ZERO)) > 0) {
            return removeRequiredAmountFromItem(quantity, requiredQuantity, counter, subtractionItems, inventorySupplyItem, location);
        } else {
            return removeAllIfLastItem(counter, subtractionItems, inventorySupplyItem, location, quantity);
        }
    }

    /**
     * When the last item has no positive requirement, the whole removal is written into a job
     * supply's quantity. The adjustment is recorded against the job supply that is returned, or
     * skipped when none is returned. "0" is returned either way.
     */
    private String removeAllIfLastItem(int counter, List<InventorySupplyItem> subtractionItems, InventorySupplyItem inventorySupplyItem, StockLocation location, String quantity) {
        String ret = quantity;

        if (counter == subtractionItems.size()) {
            if (inventorySupplyItem.isJobSupply()) {
                InventorySupplyItem jobSupply = adjustJobSupplyForQuantity(inventorySupplyItem, quantity);
                if(jobSupply != null) {
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(jobSupply, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
                }
            } else {
                InventorySupplyItem js = adjustJobSupplyForQuantity(inventorySupplyItem, quantity);
                if (js != null){
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(js, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
                }
            }
            ret = "0";
        }
        return ret;
    }

    /**
     * Subtracts quantity from a job supply's stored quantity and returns an item for that job
     * supply, built with "1". Null means nothing changed, either because quantity is zero or
     * because no job could be found. The job is found through the item's job supply, or else
     * through its kit supply's kit, and the kit wins when both resolve.
     */
    private InventorySupplyItem adjustJobSupplyForQuantity(InventorySupplyItem inventorySupplyItem, String quantity) {
        if(new BigDecimal(quantity).compareTo(new BigDecimal(BigInteger.ZERO)) == 0){
            return null;
        }

        InventorySupplyItem ret = null;
        JobSupply js = AscoraApp.getSupplyApi().getJobSupply(inventorySupplyItem.getJobSupplyID());
        JobKitSupply jks = AscoraApp.getJobKitSupplyApi().getJobKitSupply(inventorySupplyItem.getJobKitSupplyID());
        Job job = null;
        if (js != null) {
            job = AscoraApp.getJobApi().getJob(js.getJobID());
        }
        if (jks != null) {
            JobKit kit = AscoraApp.getJobKitApi().getJobKit(jks.getJobKitID());
            if (kit != null) {
                job = AscoraApp.getJobApi().getJob(kit.getJobID());
            }
        }

        if (job != null) {
            List<JobSupply> jobSupplies = AscoraApp.getSupplyApi().getJobSupplies(job.getJobId());
            Collections.sort(jobSupplies, new Comparator<JobSupply>() {
                @Override
                public int compare(JobSupply js1, JobSupply js2) {
                    // Comparing with zero (zero times -1 is still zero) sorts job supplies in
                    // ascending order by their display order truncated to an int.
                    return new BigDecimal(js1.safeGetDisplayOrder().intValue()).subtract(new BigDecimal(js2.safeGetDisplayOrder().intValue())).compareTo(new BigDecimal(BigInteger.ZERO).multiply(new BigDecimal("-1")));
                }
            });

            boolean found = false;
            if (!inventorySupplyItem.isJobSupply()) {
                // Because of the sort and the break, the first non-write-in job supply in display
                // order whose source supply matches is the one changed. Subtracting a negative
                // quantity raises it: 4 - (-2) = 6.
                for (JobSupply jobSupply : jobSupplies) {
                    if (AscUtils.equals(jobSupply.getSourceSupplyID(), inventorySupplyItem.getSupplyID()) && !jobSupply.isWriteIn()) {
                        BigDecimal quantityOnJS = new BigDecimal(jobSupply.getQuantity());
                        BigDecimal quantityToAdd = new BigDecimal(quantity);
                        AscoraApp.getJobSupplyApi().updateJobSupplyQuantity(jobSupply.getJobSupplyID(), quantityOnJS.subtract(quantityToAdd).stripTrailingZeros().toPlainString());
                        found = true;
                        ret = new InventorySupplyItem(jobSupply, "1");
                        break;
                    }
                }
            } else {
                // The item's own job supply is read again for its current stored quantity.
                // getQuantity is called on the result without a null check, so that job supply
                // must exist.
                JobSupply modifiedJobSupply = AscoraApp.getSupplyApi().getJobSupply(inventorySupplyItem.getJobSupplyID());
                BigDecimal quantityOnJS = new BigDecimal(modifiedJobSupply.getQuantity());
                BigDecimal quantityToAdd = new BigDecimal(quantity);
                AscoraApp.getJobSupplyApi().updateJobSupplyQuantity(modifiedJobSupply.getJobSupplyID(), quantityOnJS.subtract(quantityToAdd).stripTrailingZeros().toPlainString());
                ret = new InventorySupplyItem(modifiedJobSupply, "1");
                found = true;
            }

            // When no job supply matches, a new one is added for the supply and given the negated
            // quantity. For example, a quantity of "-2" gives a stored "2".
            if (!found) {
                Supply supply = AscoraApp.getSupplyApi().getSupply(inventorySupplyItem.getSupplyID());
                JobSupply jobSupply = AscoraApp.getSupplyApi().addJobSupply(supply, job.getJobId(), null);

                BigDecimal existingQuantity = new BigDecimal(quantity);
                existingQuantity = existingQuantity.multiply(new BigDecimal("-1"));
                existingQuantity = existingQuantity.stripTrailingZeros();
                AscoraApp.getJobSupplyApi().updateJobSupplyQuantity(jobSupply.getJobSupplyID(), existingQuantity.toPlainString());
                ret = new InventorySupplyItem(jobSupply, "1");
            }

        }
        return ret;
    }

    /**
     * quantity is negative here, so total is the size of the removal minus what the item requires.
     * For example, -5 with a requirement of 3 gives 2; -3 gives 0; -2 gives -1.
     */
    private String removeRequiredAmountFromItem(String quantity, BigDecimal requiredQuantity, int counter, List<InventorySupplyItem> subtractionItems, InventorySupplyItem inventorySupplyItem, StockLocation location) {
        BigDecimal total = new BigDecimal(quantity).multiply(new BigDecimal("-1"));
        total = total.subtract(requiredQuantity);

        if (total.compareTo(BigDecimal.ZERO) > 0) {
            // More is being removed than this item requires
            return removeRequiredAmountFromQuantity(counter, subtractionItems, inventorySupplyItem, quantity, location, requiredQuantity, total);
        } else {
            return removeRemainingQuantityFromItem(inventorySupplyItem, quantity, location, requiredQuantity, total);
        }
    }

    private String removeRemainingQuantityFromItem(InventorySupplyItem inventorySupplyItem, String quantity, StockLocation location, BigDecimal requiredQuantity, BigDecimal total) {
        // When the removal is no larger than the requirement, the full negative quantity is
        // recorded on the item. For example, -2 with a requirement of 3 records "-2".
        if (new BigDecimal(quantity).multiply(new BigDecimal("-1")).compareTo(requiredQuantity) <= 0) {
            AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
            return "0";
        } else {
            if (inventorySupplyItem.isJobSupply()) {
                AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), requiredQuantity.multiply(new BigDecimal("-1")).stripTrailingZeros().toPlainString(), StockAdjustmentType.JobConsumption);

                BigDecimal remainingQuantity = new BigDecimal(quantity).add(requiredQuantity);
                remainingQuantity = remainingQuantity.stripTrailingZeros();
                InventorySupplyItem jobSupply = adjustJobSupplyForQuantity(inventorySupplyItem, remainingQuantity.toPlainString());
                if (jobSupply != null){
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(jobSupply, location.getStockLocationID(), remainingQuantity.toPlainString(), StockAdjustmentType.JobConsumption);
                }
                return "0";
            } else {
                BigDecimal itemAdjustmentValue = requiredQuantity.multiply(new BigDecimal("-1"));
                AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), itemAdjustmentValue.toPlainString(), StockAdjustmentType.JobConsumption);

                String jobSupplyAdjustmentValue = total.toPlainString();
                InventorySupplyItem jobSupply = adjustJobSupplyForQuantity(inventorySupplyItem, jobSupplyAdjustmentValue);
                if (jobSupply != null) {
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(jobSupply, location.getStockLocationID(), jobSupplyAdjustmentValue, StockAdjustmentType.JobConsumption);
                }
                return "0";
            }
        }
    }

    /**
     * Handles a removal larger than the item's requirement. A middle item records minus its
     * requirement and passes on the negative excess: -5 with a requirement of 3 records "-3" and
     * returns "-2". The last item never passes anything on.
     */
    private String removeRequiredAmountFromQuantity(int counter, List<InventorySupplyItem> subtractionItems, InventorySupplyItem inventorySupplyItem, String quantity, StockLocation location, BigDecimal requiredQuantity, BigDecimal total) {
        if (counter == subtractionItems.size()) {
            if (inventorySupplyItem.isJobSupply()) {
                // For a last item that is a job supply, the excess (-5 + 3 = -2) is written into
                // the job supply's quantity. The full -5 is then recorded as one adjustment
                // against the returned job supply, with no separate -3 on the item.
                String jobSupplyAdjustmentValue = new BigDecimal(quantity).add(requiredQuantity).stripTrailingZeros().toPlainString();
                InventorySupplyItem jobSupply = adjustJobSupplyForQuantity(inventorySupplyItem, jobSupplyAdjustmentValue);
                if(jobSupply != null) {
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(jobSupply, location.getStockLocationID(), quantity, StockAdjustmentType.JobConsumption);
                }
                return "0";
            } else {
                BigDecimal itemAdjustmentValue = requiredQuantity.multiply(new BigDecimal("-1"));
                // For a last item that is a kit supply, the item records minus its requirement and
                // the excess goes to a job supply.
                AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), itemAdjustmentValue.toPlainString(), StockAdjustmentType.JobConsumption);

                // Negating total gives the excess as a negative amount, such as 2 becoming "-2".
                // It is both written into the job supply and recorded against it.
                String jobSupplyAdjustmentValue = total.multiply(new BigDecimal("-1")).toPlainString();
                InventorySupplyItem jobSupply = adjustJobSupplyForQuantity(inventorySupplyItem, jobSupplyAdjustmentValue);
                if(jobSupply != null) {
                    AscoraApp.getStockAdjustmentApi().createStockAdjustment(jobSupply, location.getStockLocationID(), jobSupplyAdjustmentValue, StockAdjustmentType.JobConsumption);
                }
                return "0";
            }
        } else {
            BigDecimal itemAdjustmentValue = requiredQuantity.multiply(new BigDecimal("-1"));
            AscoraApp.getStockAdjustmentApi().createStockAdjustment(inventorySupplyItem, location.getStockLocationID(), itemAdjustmentValue.toPlainString(), StockAdjustmentType.JobConsumption);
            // This negative remainder becomes the quantity for the next item, which keeps that
            // item on the removing path.
            return total.multiply(new BigDecimal("-1")).toPlainString();
        }
    }

    /**
     * Only values strictly below zero count as removals. Zero and positive values take the adding
     * path, and non-numeric text throws NumberFormatException.
     */
    private boolean isRemovingQuantityFromSupply(String quantity) {
        return new BigDecimal(quantity).compareTo(new BigDecimal(BigInteger.ZERO)) < 0;
    }

}
