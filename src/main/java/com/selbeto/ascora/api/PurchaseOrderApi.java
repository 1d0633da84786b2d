/*
 * Reads, edits and generates purchase orders and their lines through the app's DAO session. The
 * single-field update methods load an order by id, skip the write when the value has not changed
 * (status excepted), and save through markAsModifiedAndSave, which stamps the time and user.
 * generatePurchaseOrdersForJob is the main flow. It gathers job and job-kit supplies still to
 * order and groups them by supplier id. It then finds or creates an open order per supplier, adds
 * or tops up one line per supply by its shortfall, and rounds up to a pack multiple. New orders
 * left with no lines are deleted, and one summary goes to GeneratePOCallback. The database is the
 * only state shared between calls.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.purchaseorders.PurchaseOrderDelivery;
import com.selbeto.ascora.purchaseorders.PurchaseOrderStatus;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InventoryLevel;
import com.db.entities.Job;
import com.db.entities.JobKit;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderDao;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.PurchaseOrderLineDao;
import com.db.entities.Supply;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PurchaseOrderApi {

    /**
     * Returns the first non-archived order with this number, or null when none matches; if several
     * share a number, which one comes back depends on the query's row order.
     */
    public PurchaseOrder getPurchaseOrderFromNumber(String purchaseOrderNumber) {
        List<PurchaseOrder> purchaseOrders = AscoraApp.getDaoSession().getPurchaseOrderDao()
                .queryBuilder()
                .where(PurchaseOrderDao.Properties.Archived.eq(false),
                        PurchaseOrderDao.Properties.PurchaseOrderNumber.eq(purchaseOrderNumber))
                .limit(1)
                .list();

        if (purchaseOrders.isEmpty())
            return null;

        return purchaseOrders.get(0);
    }

    /**
     * A line counts as modified when its pending _temp quantity is non-empty and differs
     * numerically from the saved one. Both sides are normalised with stripTrailingZeros, so a
     * saved "5.00" and a pending "5" compare equal while "5" and "6" return true. An empty _temp
     * value means no pending edit.
     */
    public boolean hasModifiedListItems(List<PurchaseOrderLine> purchaseOrderLines) {
        for (PurchaseOrderLine purchaseOrderLine : purchaseOrderLines) {
            if (!purchaseOrderLine.getQuantityReceived_temp().isEmpty()
                    && !AscUtils.equals(new AscDecimal(purchaseOrderLine.getQuantityReceived()).stripTrailingZeros().toPlainString(),
                    new AscDecimal(purchaseOrderLine.getQuantityReceived_temp()).stripTrailingZeros().toPlainString()))
                return true;
            if (!purchaseOrderLine.getQuantityOrdered_temp().isEmpty() && !AscUtils.equals(new AscDecimal(purchaseOrderLine.getQuantityOrdered()).stripTrailingZeros().toPlainString(),
                    new AscDecimal(purchaseOrderLine.getQuantityOrdered_temp()).stripTrailingZeros().toPlainString()))
                return true;

        }
        return false;
    }

    /**
     * Loads every non-archived order for the job and supplier, then filters on status in memory;
     * only an OPEN order makes this true.
     */
    public boolean hasActivePurchaseOrder(String jobId, String supplierId) {
        List<PurchaseOrder> purchaseOrders = AscoraApp.getDaoSession().getPurchaseOrderDao().queryBuilder()
                .where(PurchaseOrderDao.Properties.Archived.eq(false),
                        PurchaseOrderDao.Properties.JobID.eq(jobId),
                        PurchaseOrderDao.Properties.SupplierID.eq(supplierId)).list();

        for (PurchaseOrder order : purchaseOrders) {
            if (order.getPurchaseOrderStatus() == PurchaseOrderStatus.OPEN) return true;
        }
        return false;

    }

    /**
     * Newest DateSent first; orders sent at the same time are ordered by number, also descending.
     */
    public List<PurchaseOrder> getPurchaseOrdersForJob(String jobId) {
        return AscoraApp.getDaoSession().getPurchaseOrderDao().queryBuilder()
                .where(
                        PurchaseOrderDao.Properties.JobID.eq(jobId),
                        PurchaseOrderDao.Properties.Archived.eq(false))
                .orderDesc(
                        PurchaseOrderDao.Properties.DateSent,
                        PurchaseOrderDao.Properties.PurchaseOrderNumber)
                .list();
    }

    public PurchaseOrder getPurchaseOrder(String purchaseOrderId) {
        // Primary-key lookup; the DAO returns null when no row has this id.
        return AscoraApp.getDaoSession().getPurchaseOrderDao().load(purchaseOrderId);
    }

    /**
     * Uses the same query and OPEN filter as hasActivePurchaseOrder. findOrCreatePurchaseOrder
     * relies on the two agreeing, since one decides whether an order exists and the other fetches
     * it. When several orders are open, the first in query order is returned.
     */
    public PurchaseOrder getActivePurchaseOrderForSupplierOnJob(String jobId, String supplierId) {
        List<PurchaseOrder> purchaseOrders = AscoraApp.getDaoSession().getPurchaseOrderDao().queryBuilder()
                .where(PurchaseOrderDao.Properties.Archived.eq(false),
                        PurchaseOrderDao.Properties.JobID.eq(jobId),
                        PurchaseOrderDao.Properties.SupplierID.eq(supplierId)).list();
        List<PurchaseOrder> activePOs = new LinkedList<>();
        for (PurchaseOrder order : purchaseOrders) {
            if (order.getPurchaseOrderStatus() == PurchaseOrderStatus.OPEN) activePOs.add(order);
        }
        if (activePOs.size() > 0) {
            return activePOs.get(0);
        } else return null;
    }

    /**
     * The update methods dereference the loaded order, so the id must exist. When the new value
     * equals the stored one they return without saving, so the modified stamp is not touched.
     */
    public void updatePurchaseOrderNotes(String purchaseOrderId, String notes) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        if (AscUtils.equals(notes, purchaseOrder.getNotes())) return;
        purchaseOrder.setNotes(notes);
        markAsModifiedAndSave(purchaseOrder);
    }

    public void updatePurchaseOrderInstructions(String purchaseOrderId, String instructions) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        if (AscUtils.equals(instructions, purchaseOrder.getInstructions())) return;
        purchaseOrder.setInstructions(instructions);
        markAsModifiedAndSave(purchaseOrder);
    }

    /**
     * Unlike its siblings, this always saves and re-stamps the order, even when the status is
     * unchanged.
     */
    public void updatePurchaseOrderStatus(String purchaseOrderId, PurchaseOrderStatus status) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        purchaseOrder.setStatus(status.toInt());
        markAsModifiedAndSave(purchaseOrder);
    }

    public void updatePurchaseOrderDeliver(String purchaseOrderId, PurchaseOrderDelivery deliverTo) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        // The delivery enum and the stored field are compared as int codes.
        if (purchaseOrder.getDeliverTo() == deliverTo.toInt()) return;
        purchaseOrder.setDeliverTo(deliverTo.toInt());
        markAsModifiedAndSave(purchaseOrder);
    }

    public void updatePurchaseOrderDateSent(String purchaseOrderId, Date dateSent) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        // dateSent must be non-null because equals is called on it; an equal stored date skips the
        // save.
        if (dateSent.equals(purchaseOrder.getDateSent())) return;
        purchaseOrder.setDateSent(dateSent);
        markAsModifiedAndSave(purchaseOrder);
    }

    public void updatePurchaseOrderRequiredDate(String purchaseOrderId, Date dateRequired) {
        PurchaseOrder purchaseOrder = getPurchaseOrder(purchaseOrderId);
        // Same rule as the date-sent update: dateRequired must be non-null, and an equal stored
        // date means no write.
        if (dateRequired.equals(purchaseOrder.getDateRequired())) return;
        purchaseOrder.setDateRequired(dateRequired);
        markAsModifiedAndSave(purchaseOrder);
    }

    /**
     * Records when and by whom the order was changed, then updates the existing row; the order
     * must already be persisted.
     */
    private void markAsModifiedAndSave(PurchaseOrder purchaseOrder) {
        purchaseOrder.setLocalModifiedOn(new Date());
        purchaseOrder.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getPurchaseOrderDao().update(purchaseOrder);
    }

    /**
     * Quantities are stored as strings. Clearing the pending _temp value makes
     * hasModifiedListItems stop reporting this line.
     */
    public void updateOrderedQuantity(PurchaseOrderLine purchaseOrderLine, String quantity) {
        purchaseOrderLine.setQuantityOrdered(quantity);
        purchaseOrderLine.setQuantityOrdered_temp(null);
        savePurchaseOrderLine(purchaseOrderLine);
    }

    /**
     * Mirrors updateOrderedQuantity for the received quantity, clearing its pending _temp value as
     * well.
     */
    public void updateReceivedQuantity(PurchaseOrderLine purchaseOrderLine, String quantity) {
        purchaseOrderLine.setQuantityReceived(quantity);
        purchaseOrderLine.setQuantityReceived_temp(null);
        savePurchaseOrderLine(purchaseOrderLine);
    }

    /**
     * Uses update rather than insert, so the line must already exist in the database.
     */
    private void savePurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
        purchaseOrderLine.setLocalModifiedOn(new Date());
        purchaseOrderLine.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getPurchaseOrderLineDao().update(purchaseOrderLine);
    }

    /**
     * Starts from the job's own supplies for the stock location and appends each job kit's
     * supplies, which are looked up without a stock location. If the job is not found, only the
     * job supplies come back. The list from the supply API is extended in place, so it must be
     * mutable.
     */
    public List<IAscSupply> getListOfKitSuppliesAndSuppliesFromJob(String jobId, String stockLocationId) {
        List<IAscSupply> jobSupplies = AscoraApp.getSupplyApi().getJobSuppliesToBeOrdered(jobId, stockLocationId);
        Job job = AscoraApp.getJobApi().getJob(jobId);
        if (job == null) return jobSupplies;
        for (JobKit jobKit : job.getJobKits()) {
            jobSupplies.addAll(AscoraApp.getJobKitSupplyApi().getJobKitSuppliesToBeOrdered(jobKit.getJobKitID()));
        }

        return jobSupplies;
    }

    /**
     * Logs and returns null when the job id or supplier key is null; divideSuppliesToBeOrdered can
     * produce a null key for supplies with no supplier. A new order is inserted, and added to
     * alActivePO, only when no open order exists. An existing open order is returned but not
     * added, so alActivePO holds just the orders created in this run. Returns null when numbering
     * fails.
     */
    private PurchaseOrder findOrCreatePurchaseOrder(String jobId, Map.Entry<String, ArrayList<IAscSupply>> suppliersList, ArrayList<PurchaseOrder> alActivePO) {
        PurchaseOrder currPO = null;

        if (jobId == null || suppliersList == null || suppliersList.getKey() == null) {
            String jobIdString = "null";
            if (jobId != null) jobIdString = jobId;
            String supplierIdString = "null";
            if (suppliersList != null && suppliersList.getKey() != null)
                supplierIdString = suppliersList.getKey();
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.INFORMATION, "Purchase Order find or create issue", "Job ID :" + jobIdString + " - SupplierID : " + supplierIdString + " - Issue generated when generating or finding existing purchase order");

            return null;
        }

        if (!hasActivePurchaseOrder(jobId, suppliersList.getKey())) {
            currPO = createPurchaseOrderForSupplier(jobId, suppliersList.getKey());
            if (currPO == null) return null;
            AscoraApp.getDaoSession().getPurchaseOrderDao().insert(currPO);
            alActivePO.add(currPO);
        } else {
            currPO = getActivePurchaseOrderForSupplierOnJob(jobId, suppliersList.getKey());
        }

        return currPO;
    }

    public int generatePurchaseOrdersForJob(String jobId, String stockLocationId, GeneratePOCallback callback, boolean orderWarehouseSupplies, List<String> orderedCIDSupplyIDs) {
        // Returns the number of new orders kept. Existing open orders are reused and extended, but
        // they do not count toward the return value.
        List<IAscSupply> alSupplies = getListOfKitSuppliesAndSuppliesFromJob(jobId, stockLocationId);

        // Iteration order over this HashMap is unspecified, so the order in which new orders take
        // their numbers is too.
        HashMap<String, ArrayList<IAscSupply>> hmSuppliersList = divideSuppliesToBeOrdered(alSupplies);

        // Per supplier, this total sums the ordered quantity of every line found or created, and
        // packOrBoxLine is the last such line; both feed the pack rounding below.
        BigDecimal packOrBoxTotalQuantity = BigDecimal.ZERO;
        PurchaseOrderLine packOrBoxLine = null;
        ArrayList<PurchaseOrder> alActivePurchaseOrders = new ArrayList<>();

        PurchaseOrder currPO = null;
        boolean hasUpdatedItems = false;
        int numUpdatedLines = 0;

        for (Map.Entry<String, ArrayList<IAscSupply>> suppliersList : hmSuppliersList.entrySet()) {
            currPO = findOrCreatePurchaseOrder(jobId, suppliersList, alActivePurchaseOrders);

            // A null order means a missing supplier or failed numbering; that supplier's supplies
            // are skipped.
            if (currPO == null) continue;

            // Reset for each supplier so that pack rounding applies to one order's lines only.
            packOrBoxTotalQuantity = BigDecimal.ZERO;
            packOrBoxLine = null;
            for (IAscSupply supply : suppliersList.getValue()) {

                // Supplies whose supply id is in orderedCIDSupplyIDs are skipped unless
                // orderWarehouseSupplies is true. Supplies with an empty supply id are never
                // skipped here.
                if (!AscUtils.isEmpty(supply.getSupplyID()) && orderedCIDSupplyIDs.contains(supply.getSupplyID()) && !orderWarehouseSupplies) {
                    continue;
                }
                // The supply's own id is looked up first as a job supply link on this order and
                // then as a job kit supply link.
                PurchaseOrderLine purchaseOrderLine = getPurchaseOrderLineForJobSupply(supply.getID(), currPO.getPurchaseOrderID());

                if (purchaseOrderLine == null)
                    purchaseOrderLine = getPurchaseOrderLineForJobKitSupply(supply.getID(), currPO.getPurchaseOrderID());

                boolean lineUpdated = false;

                // A new line is created only for a non-zero shortfall. numUpdatedLines counts
                // these created lines.
                if (purchaseOrderLine == null) {
                    BigDecimal addQuantity = new BigDecimal(calculateAdditionalQuantityForPOLine(supply, supply.isJobSupply()));
                    if (addQuantity.compareTo(BigDecimal.ZERO) != 0) {
                        numUpdatedLines++;
                        purchaseOrderLine = addSupplyToPurchaseOrder(currPO, supply, addQuantity.toPlainString());
                        hasUpdatedItems = true;
                        lineUpdated = true;
                    }
                } else {
                    // The shortfall sums lines across every order, this one included. For example,
                    // kit-safe 10 with this line at 4 and no others gives 6, so the line becomes
                    // 10.
                    BigDecimal addQuantity = new BigDecimal(calculateAdditionalQuantityForPOLine(supply, supply.isJobSupply()));
                    if (addQuantity.compareTo(BigDecimal.ZERO) != 0) {
                        BigDecimal fQuantity = new BigDecimal(purchaseOrderLine.getQuantityOrdered()).add(addQuantity);
                        purchaseOrderLine.setQuantityOrdered(fQuantity.stripTrailingZeros().toPlainString());
                        hasUpdatedItems = true;
                        lineUpdated = true;
                    }
                }

                // insertOrReplace persists both newly built lines and changed existing ones in one
                // call.
                if (purchaseOrderLine != null && lineUpdated) {
                    purchaseOrderLine.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
                    purchaseOrderLine.setLocalModifiedOn(new Date());
                    AscoraApp.getDaoSession().getPurchaseOrderLineDao().insertOrReplace(purchaseOrderLine);
                }

                // Unchanged existing lines still count toward the pack total.
                if (purchaseOrderLine != null) {
                    packOrBoxTotalQuantity = packOrBoxTotalQuantity.add(new BigDecimal(purchaseOrderLine.getQuantityOrdered()));
                    packOrBoxLine = purchaseOrderLine;
                }
            }


            if (packOrBoxLine != null) {
                // The pack size comes from the last line's supply but is applied to the supplier's
                // whole total. For example, a total of 14 with pack 6 leaves remainder 2, so 4 is
                // added to that last line and the total becomes 18. An empty or zero pack size
                // skips the rounding.
                String packOrBoxQuantity = AscoraApp.getSupplyApi().getPackOrBoxQuantity(packOrBoxLine.getSupplyID());
                BigDecimal packOrBoxQuantityDec = BigDecimal.ZERO;
                if (!packOrBoxQuantity.isEmpty() && new BigDecimal(packOrBoxQuantity).compareTo(BigDecimal.ZERO) != 0)
                    packOrBoxQuantityDec = packOrBoxTotalQuantity.remainder(new BigDecimal(packOrBoxQuantity));
                if (packOrBoxQuantityDec.compareTo(BigDecimal.ZERO) != 0) {
                    packOrBoxQuantityDec = new BigDecimal(packOrBoxQuantity).subtract(packOrBoxQuantityDec);
                    packOrBoxLine.setQuantityOrdered(new BigDecimal(packOrBoxLine.getQuantityOrdered()).add(packOrBoxQuantityDec).stripTrailingZeros().toPlainString());
                    packOrBoxLine.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
                    packOrBoxLine.setLocalModifiedOn(new Date());

                    AscoraApp.getDaoSession().getPurchaseOrderLineDao().update(packOrBoxLine);
                }
            }

            //If the purchase order is new and there is no purchase order line for it, delete the purchase order
            if (alActivePurchaseOrders.contains(currPO) && currPO.getActivePurchaseOrderLines().isEmpty()) {
                // Only orders created in this run are in the list, so existing orders are never
                // deleted here. Removing the order keeps it out of the final count.
                AscoraApp.getDaoSession().getPurchaseOrderDao().delete(currPO);
                alActivePurchaseOrders.remove(currPO);
            }

        }

        // Newly created orders take priority in the message. Otherwise line changes are reported,
        // and only when nothing changed does the hint text appear. onMessage is called exactly
        // once per run.
        if (alActivePurchaseOrders.size() > 0)
            callback.onMessage(alActivePurchaseOrders.size() + " Purchase Orders Created");
        else if (hasUpdatedItems || numUpdatedLines > 0) {
            String message = "";
            // hasUpdatedItems is set whenever a line is created, so any created line leads to this
            // combined message.
            if (hasUpdatedItems && numUpdatedLines > 0)
                message = "Existing Purchase Order Lines updated and " + numUpdatedLines + " Purchase Order Lines created";
            else if (hasUpdatedItems) message = "Existing Purchase Order Lines Updated";
            else if (numUpdatedLines > 0)
                message = numUpdatedLines + " Purchase Order Lines Created";
            callback.onMessage(message);
        } else {
            String message;
            // The hint mentions stock location levels only when inventory is enabled in metadata.
            if (AscoraApp.getMetaDataApi().inventoryEnabled())
                message = "No Purchase Orders Generated.\nPlease check Stock Location levels, Suppliers and Must Be Ordered are set.";
            else
                message = "No Purchase Orders Generated.\nPlease check the Suppliers and Must Be Ordered are set.";

            callback.onMessage(message);
        }

        return alActivePurchaseOrders.size();
    }

    /**
     * The shortfall is the supply's kit-safe quantity minus QuantityOrdered summed over every
     * non-archived line linked to it, on any order. Lines are matched by JobSupplyID or
     * JobKitSupplyID according to isJobSupply. For example, kit-safe 10 with lines of 3 and 4
     * returns "3"; kit-safe 5 with 7 already ordered returns "0". The result is returned as a
     * plain string.
     */
    private String calculateAdditionalQuantityForPOLine(IAscSupply supply, boolean isJobSupply) {
        List<PurchaseOrderLine> alPurchaseOrderLines;
        if (isJobSupply)
            alPurchaseOrderLines = AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder()
                    .where(PurchaseOrderLineDao.Properties.Archived.eq(false),
                            PurchaseOrderLineDao.Properties.JobSupplyID.eq(supply.getID())).list();
        else
            alPurchaseOrderLines = AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder()
                    .where(PurchaseOrderLineDao.Properties.Archived.eq(false),
                            PurchaseOrderLineDao.Properties.JobKitSupplyID.eq(supply.getID())).list();


        BigDecimal orderedQuantity = BigDecimal.ZERO;
        for (PurchaseOrderLine purchaseOrderLine : alPurchaseOrderLines) {
            orderedQuantity = orderedQuantity.add(new BigDecimal(purchaseOrderLine.getQuantityOrdered()));
        }
        BigDecimal fAdditionalQuantity = new BigDecimal(supply.getKitSafeQuantity());
        fAdditionalQuantity = fAdditionalQuantity.subtract(orderedQuantity);

        if (fAdditionalQuantity.compareTo(BigDecimal.ZERO) <= 0) return "0";

        return fAdditionalQuantity.stripTrailingZeros().toPlainString();
    }

    /**
     * Returns the first non-archived line on this order linked to the id as a job supply, or null.
     */
    private PurchaseOrderLine getPurchaseOrderLineForJobSupply(String itemId, String purchaseOrderId) {
        List<PurchaseOrderLine> purchaseOrderLines = AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder()
                .where(PurchaseOrderLineDao.Properties.Archived.eq(false),
                        PurchaseOrderLineDao.Properties.JobSupplyID.eq(itemId),
                        PurchaseOrderLineDao.Properties.PurchaseOrderID.eq(purchaseOrderId)).list();

        if (purchaseOrderLines.size() > 0) return purchaseOrderLines.get(0);
        else return null;
    }

    /**
     * Same as the job-supply lookup, but matches the id through JobKitSupplyID.
     */
    private PurchaseOrderLine getPurchaseOrderLineForJobKitSupply(String itemId, String purchaseOrderId) {
        List<PurchaseOrderLine> purchaseOrderLines = AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder()
                .where(PurchaseOrderLineDao.Properties.Archived.eq(false),
                        PurchaseOrderLineDao.Properties.JobKitSupplyID.eq(itemId),
                        PurchaseOrderLineDao.Properties.PurchaseOrderID.eq(purchaseOrderId)).list();

        if (purchaseOrderLines.size() > 0) return purchaseOrderLines.get(0);
        else return null;
    }

    /**
     * Groups supplies by supplier id. A missing supplier id is filled from the catalogue supply
     * and saved through supply.update(). A supply whose supplier is still null creates a null-key
     * entry; later null-supplier supplies are dropped by the null check. The null key therefore
     * holds at most one supply, which findOrCreatePurchaseOrder then rejects.
     */
    private HashMap<String, ArrayList<IAscSupply>> divideSuppliesToBeOrdered(List<IAscSupply> jobSupplyList) {

        HashMap<String, ArrayList<IAscSupply>> hmSuppliesByAscSupplier = new HashMap<>();

        for (IAscSupply supply : jobSupplyList) {
            if (supply.getSupplierID() == null) {
                Supply jobSupply = AscoraApp.getSupplyApi().getSupply(supply.getSupplyID());
                if (jobSupply != null) {
                    supply.setSupplierID(jobSupply.getSupplierID());
                    supply.update();
                }
            }
            if (!hmSuppliesByAscSupplier.containsKey(supply.getSupplierID())) {
                ArrayList<IAscSupply> alSuppliesList = new ArrayList<>();
                alSuppliesList.add(supply);
                hmSuppliesByAscSupplier.put(supply.getSupplierID(), alSuppliesList);
            } else {
                if (supply.getSupplierID() != null)
                    hmSuppliesByAscSupplier.get(supply.getSupplierID()).add(supply);
            }
        }
        return hmSuppliesByAscSupplier;
    }

    /**
     * Builds the order in memory only; callers insert it.
     */
    private PurchaseOrder createPurchaseOrderForSupplier(String jobId, String supplierId) {
        /* Create a new PO */
        return createPurchaseOrder(jobId, supplierId);
    }

    /**
     * Inserts the new order at once and returns null, with nothing written, when numbering fails.
     */
    public PurchaseOrder createBlankPurchaseOrderForSupplier(String jobId, String supplierId) {
        PurchaseOrder purchaseOrder = createPurchaseOrderForSupplier(jobId, supplierId);
        if (purchaseOrder == null) return null;
        AscoraApp.getDaoSession().getPurchaseOrderDao().insert(purchaseOrder);
        return purchaseOrder;
    }

    /**
     * The number is the configured prefix followed by the next entity-book number; for example,
     * prefix P and 42 give P42. A null number aborts before anything is persisted. The reference
     * is set to the job number only when the job is found.
     */
    private PurchaseOrder createPurchaseOrder(String jobId, String supplierId) {
        PurchaseOrder purchaseOrder_new = createDefaultPurchaseOrder();

        purchaseOrder_new.setJobID(jobId);
        purchaseOrder_new.setSupplierID(supplierId);

        Integer num = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.PURCHASE_ORDER, null);
        if (num == null) return null;
        purchaseOrder_new.setPurchaseOrderNumber(AscoraApp.getDefaultValueApi().getPurchaseOrderPrefix() + num);

        Job job = AscoraApp.getJobApi().getJob(jobId);
        if (job != null) purchaseOrder_new.setReference(job.getJobNumber());

        return purchaseOrder_new;
    }

    /**
     * Builds a line with received set to "0" and copies cost, price, part and description from the
     * supply. Taxability and the link id come from reloading the JobKitSupply or JobSupply entity.
     * The line is appended to the order's line list but not saved here; the caller inserts it.
     */
    private PurchaseOrderLine addSupplyToPurchaseOrder(PurchaseOrder purchaseOrder_new, IAscSupply ascSupply, String caclQuanitity) {
        PurchaseOrderLine purchaseOrderLine_new = new PurchaseOrderLine(UUIDGenerator.generate());
        purchaseOrderLine_new.setQuantityOrdered(caclQuanitity);
        purchaseOrderLine_new.setQuantityReceived("0");

        purchaseOrderLine_new.setSupplyID(ascSupply.getSupplyID());
        purchaseOrderLine_new.setPurchaseOrderID(purchaseOrder_new.getPurchaseOrderID());

        if (ascSupply instanceof JobKitSupply) {
            JobKitSupply jobKitSupply = AscoraApp.getJobKitSupplyApi().getJobKitSupply(ascSupply.getID());
            purchaseOrderLine_new.setIsTaxable(jobKitSupply.isTaxable());
            purchaseOrderLine_new.setJobKitSupplyID(ascSupply.getID());
        }
        if (ascSupply instanceof JobSupply) {
            JobSupply jobSupply = AscoraApp.getJobSupplyApi().getJobSupply(ascSupply.getID());
            purchaseOrderLine_new.setIsTaxable(jobSupply.isTaxable());
            purchaseOrderLine_new.setJobSupplyID(ascSupply.getID());
        }
        purchaseOrderLine_new.setArchived(false);
        purchaseOrderLine_new.setCreatedOn(new Date());
        purchaseOrderLine_new.setCreatedBy(AscoraApp.getOrLoadUserId());
        purchaseOrderLine_new.setLocalModifiedOn(new Date());
        purchaseOrderLine_new.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        purchaseOrderLine_new.setCategoryID(ascSupply.getCategoryID());
        purchaseOrderLine_new.setUnitCostExTax(ascSupply.getUnitCostExTax());
        purchaseOrderLine_new.setUnitSellPriceExTax(ascSupply.getUnitSellPriceExTax());
        purchaseOrderLine_new.setPartNumber(ascSupply.getPartNumber());
        purchaseOrderLine_new.setSupplyDescription(ascSupply.getSupplyDescription());

        purchaseOrder_new.getPurchaseOrderLines().add(purchaseOrderLine_new);

        return purchaseOrderLine_new;
    }

    /**
     * The quantity needed beyond stock on hand is rounded up to a whole pack. For example,
     * quantity 10 with 3 on hand leaves 7; with pack 5 the remainder is 2, so the result is 7 - 2
     * + 5 = 10. Write-ins and a null stock location return the raw quantity, and negative stock
     * counts as zero.
     */
    private String calculatePackOrBoxQuantity(IAscSupply jobSupply, String stockLocationId) {
        String packOrBoxQuantity = jobSupply.getQuantity();

        if (jobSupply.isWriteIn()) return packOrBoxQuantity;
        if (stockLocationId == null) return packOrBoxQuantity;

        Supply supply = AscoraApp.getSupplyApi().getSupply(jobSupply.getSupplyID());

        InventoryLevel inventoryLevel = AscoraApp.getInventoryLevelApi().getInventoryForSupply(supply.getSupplyID(), stockLocationId);

        BigDecimal stockOnHand = new BigDecimal(inventoryLevel.getStockOnHand());

        if (stockOnHand.compareTo(BigDecimal.ZERO) <= 0) stockOnHand = BigDecimal.ZERO;

        BigDecimal fQuantity = new BigDecimal(jobSupply.getQuantity());
        BigDecimal fPackOrBoxQuantity = new BigDecimal(supply.getPackOrBoxQuantity());

        fQuantity = fQuantity.subtract(stockOnHand);

        BigDecimal fRemainder = fQuantity.remainder(fPackOrBoxQuantity);

        if (fRemainder.compareTo(new BigDecimal(BigInteger.ZERO)) == 0)
            return fQuantity.stripTrailingZeros().toPlainString();

        return fQuantity.subtract(fRemainder).add(fPackOrBoxQuantity).stripTrailingZeros().toPlainString();
    }

    /**
     * New orders get a fresh UUID, are sent now, deliver to site and start OPEN. The current user
     * is recorded as creator, modifier and orderer.
     */
    private PurchaseOrder createDefaultPurchaseOrder() {
        PurchaseOrder purchaseOrder = new PurchaseOrder(UUIDGenerator.generate());
        purchaseOrder.setDateSent(new Date());
        purchaseOrder.setPurchaseOrderDelivery(PurchaseOrderDelivery.SITE);
        purchaseOrder.setPurchaseOrderStatus(PurchaseOrderStatus.OPEN);
        purchaseOrder.setArchived(false);
        purchaseOrder.setCreatedOn(new Date());
        purchaseOrder.setCreatedBy(AscoraApp.getOrLoadUserId());
        purchaseOrder.setLocalModifiedOn(new Date());
        purchaseOrder.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        purchaseOrder.setOrderedByID(AscoraApp.getOrLoadUserId());

        return purchaseOrder;
    }

    /**
     * Receives the single summary message produced by each generatePurchaseOrdersForJob run.
     */
    public interface GeneratePOCallback {
        void onMessage(String message);
    }


}
