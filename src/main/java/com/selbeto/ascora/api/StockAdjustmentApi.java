package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.InventorySupplyItem;
import com.selbeto.ascora.ascobjects.StockAdjustmentType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.db.entities.JobKitSupply;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.StockAdjustment;
import com.db.entities.StockAdjustmentDao;
import com.db.entities.User;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class StockAdjustmentApi {

    public StockAdjustment getStockAdjustment(String stockAdjustmentID) {
        return AscoraApp.getDaoSession().getStockAdjustmentDao().load(stockAdjustmentID);
    }

    /** Computes and returns quantity we need to adjust the stock on hand to,
     *  taking into account the current Inventory Quantity and the quantity
     *  sum from all previously logged Stock Adjustments.
     *
     *  The negated sum of Stock Adjustment Quantities is subtracted from the
     *  Inventory Quantity to get the Required Quantity.
     * */
    public String requiredTotalQuantityForStockAdjustment (InventorySupplyItem inventorySupplyItem) {
        // The result is the inventory quantity plus the sum of previous adjustments. For example,
        // quantity 10 with adjustments -3 and 1 gives a negated sum of 2, so the result is "8".
        List<StockAdjustment> previousStockAdjustments =
                getPreviousStockAdjustmentsFor(inventorySupplyItem);

        // An empty list also comes back when the item is neither a job supply nor a job kit
        // supply, so the plain inventory quantity is returned.
        if ( previousStockAdjustments.size() == 0 ) {
            // if no Stock Adjustments have been entered against this supply
            // then the current supply quantity is the required quantity
            return String.valueOf(inventorySupplyItem.getQuantity());
        } else {
            // get the negated sum from all previous stock adjustments
            BigDecimal sumFromPreviousAdjustments = new BigDecimal(0);
            // Subtracting each adjustment builds the negated sum; an adjustment quantity that is
            // not numeric throws NumberFormatException.
            for (StockAdjustment prevAdjustment : previousStockAdjustments) {
                sumFromPreviousAdjustments =
                        sumFromPreviousAdjustments.subtract(
                        new BigDecimal(prevAdjustment.getAdjustmentQuantity()));
            }

            // we add the negative sum previous adjustments, and subtract from the inventory quantity,
            // to determine the required quantity
            return new BigDecimal(inventorySupplyItem.getQuantity())
                    .subtract(sumFromPreviousAdjustments).toPlainString();
        }
    }

    /** Computes and returns quantity we need to adjust the stock on hand to,
     *  taking into account the Quantity Ordered on the Purchase Order Line and the quantity
     *  sum from all previously logged Stock Adjustments.
     *
     *  Quantity Ordered is subtracted by the sum of Stock Adjustment Quantities
     *  to get the Required Quantity.
     * */
    public String quantityForPOLineAdjustment(PurchaseOrderLine adjustPOL) {
        // Unlike the inventory version, the sum is subtracted here. For example, 10 ordered with
        // adjustments 4 and -1 gives 10 - 3 = "7".
        List<StockAdjustment> previousStockAdjustments =
                getPreviousStockAdjustmentsFor(adjustPOL);

        if ( previousStockAdjustments.size() == 0 ) {
            // if no Stock Adjustments have been entered against this supply
            // then the total quantity amount is the quantity ordered
            return adjustPOL.getQuantityOrdered();
        } else {
            // get the sum from all previous stock adjustments
            BigDecimal sumFromPreviousAdjustments = new BigDecimal(0);
            for (StockAdjustment prevAdjustment : previousStockAdjustments) {
                sumFromPreviousAdjustments =
                        sumFromPreviousAdjustments.add(
                                new BigDecimal(prevAdjustment.getAdjustmentQuantity()));
            }

            // subtract the sum of previous adjustments from the quantity ordered
            // to determine the required quantity
            return new BigDecimal(adjustPOL.getQuantityOrdered())
                    .subtract(sumFromPreviousAdjustments).toPlainString();
        }
    }

    private void linkStockAdjustmentToSupply(StockAdjustment stockAdjustment, String supplyID) {
        stockAdjustment.setSupplyID(supplyID);
    }

    /**
     * Both job and job kit IDs are set if the item reports both kinds.
     */
    private void linkStockAdjustmentToSupply(StockAdjustment stockAdjustment, InventorySupplyItem iSI) {
        stockAdjustment.setSupplyID(iSI.getSupplyID());

        if (iSI.isJobSupply()) {
            stockAdjustment.setJobSupplyID(iSI.getJobSupplyID());
        }
        if (iSI.isJobKitSupply()) {
            stockAdjustment.setJobKitSupplyID(iSI.getJobKitSupplyID());
        }
    }

    private void linkStockAdjustmentToPurchaseOrderLine(StockAdjustment stockAdjustment, PurchaseOrderLine pOL) {
        stockAdjustment.setPurchaseOrderLineID(pOL.getPurchaseOrderLineID());
    }

    /**
     * Archived adjustments are excluded. A job supply takes precedence over a job kit supply, and
     * any other item yields an empty list.
     */
    public List<StockAdjustment> getPreviousStockAdjustmentsFor(InventorySupplyItem inventorySupplyItem) {
        List<StockAdjustment> previousAdjustments = new LinkedList<>();
        if (inventorySupplyItem.isJobSupply()) {
            previousAdjustments =
                    AscoraApp.getDaoSession()
                            .getStockAdjustmentDao()
                            .queryBuilder()
                            .where(StockAdjustmentDao.Properties.Archived.eq(false))
                            .where(StockAdjustmentDao.Properties.JobSupplyID.eq(inventorySupplyItem.getJobSupplyID()))
                            .list();
        } else if (inventorySupplyItem.isJobKitSupply()) {
            previousAdjustments =
                    AscoraApp.getDaoSession()
                            .getStockAdjustmentDao()
                            .queryBuilder()
                            .where(StockAdjustmentDao.Properties.Archived.eq(false))
                            .where(StockAdjustmentDao.Properties.JobKitSupplyID.eq(inventorySupplyItem.getJobKitSupplyID()))
                            .list();
        }
        return previousAdjustments;
    }

    public List<StockAdjustment> getPreviousStockAdjustmentsFor(PurchaseOrderLine pOL) {
        return AscoraApp.getDaoSession()
                .getStockAdjustmentDao()
                .queryBuilder()
                .where(StockAdjustmentDao.Properties.Archived.eq(false))
                .where(StockAdjustmentDao.Properties.PurchaseOrderLineID.eq(pOL.getPurchaseOrderLineID()))
                .list();
    }

    private void linkStockAdjustmentToUserLocation(StockAdjustment stockAdjustment) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null) {
            stockAdjustment.setStockLocationID(user.getStockLocationID());
        }
    }

    /**
     * The supply ID must already be set, because the recorded previous stock on hand is looked up
     * by supply and location. With a null location nothing is recorded.
     */
    private void linkStockAdjustmentToUserLocation(StockAdjustment stockAdjustment,
                                                   String stockLocationID) {
        stockAdjustment.setStockLocationID(stockLocationID);
        if (stockLocationID != null) {
            // log the stock on hand at time of this stock adjustment
            stockAdjustment.setPreviousStockOnHand(AscoraApp
                    .getInventoryLevelApi()
                    .getInventoryForSupply(stockAdjustment.getSupplyID(), stockLocationID)
                    .getStockOnHand());
        }
    }

    /**
     * insertOrReplace overwrites any stored row with the same ID. The sync info is refreshed on
     * every save.
     */
    public void saveStockAdjustment(StockAdjustment stockAdjustment) {
        // update Sync Info
        stockAdjustment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        stockAdjustment.setLocalModifiedOn(new Date());

        AscoraApp.getDaoSession().getStockAdjustmentDao().insertOrReplace(stockAdjustment);
    }

    /**
     * This is not persisted and has no date, type or quantity. It uses the current user's
     * location, or none if no user is signed in, and records no previous stock on hand.
     */
    public StockAdjustment createStockAdjustment(InventorySupplyItem inventorySupplyItem) {
        StockAdjustment stockAdjustment = createDefaultStockAdjustment();

        // link stock adjustment to Supply / Inventory in Job or Job Kit
        linkStockAdjustmentToSupply(stockAdjustment, inventorySupplyItem);

        // link the Stock Adjustment to the CURRENT users location
        linkStockAdjustmentToUserLocation(stockAdjustment);

        return stockAdjustment;
    }

    /** The StockAdjustment will affect the StockOnHand @ the given stockLocationID.
     * */
    public StockAdjustment createStockAdjustment(InventorySupplyItem inventorySupplyItem,
                                                 String stockLocationID,
                                                 final String adjustmentQuantity,
                                                 StockAdjustmentType adjustmentType) {
        StockAdjustment stockAdjustment = createDefaultStockAdjustment();

        stockAdjustment.setAdjustmentQuantity(adjustmentQuantity);
        // A non-numeric value throws here, but only after the quantity was set on the object.
        // compareTo treats "0.00" as zero, where equals would not because of scale.
        BigDecimal absoluteAdjustmentQuant = new BigDecimal(adjustmentQuantity);
        // Returning before linking or saving means a zero adjustment leaves nothing stored and
        // stock unchanged.
        if (absoluteAdjustmentQuant.compareTo(new BigDecimal(BigInteger.ZERO)) == 0) {
            // Zero Adjustments are not permitted
            return null;
        }

        // link stock adjustment to Supply / Inventory in Job or Job Kit
        linkStockAdjustmentToSupply(stockAdjustment, inventorySupplyItem);

        stockAdjustment.setAdjustmentDate(new Date());
        // adjustmentType must not be null.
        stockAdjustment.setAdjustmentType(adjustmentType.getValue());

        // link the Stock Adjustment to the StockLocationID desired
        linkStockAdjustmentToUserLocation(stockAdjustment, stockLocationID);

        // persist the stock adjustment
        AscoraApp.getStockAdjustmentApi().saveStockAdjustment(stockAdjustment);

        // update the stock on hand @ the current stock location (properly set up above)
        AscoraApp.getInventoryLevelApi().adjustInventoryLevel(stockAdjustment.getStockAdjustmentID());

        return stockAdjustment;
    }

    /**
     * Unlike the inventory version, this is neither saved nor applied to stock levels, and no
     * quantity is set. The supply is linked before the location so the stock-on-hand lookup has a
     * supply ID.
     */
    public StockAdjustment createStockAdjustment(PurchaseOrderLine pOL,
                                                 String stockLocationID,
                                                 StockAdjustmentType adjustmentType ) {
        StockAdjustment stockAdjustment = createDefaultStockAdjustment();

        // link adjustment to pOL
        linkStockAdjustmentToPurchaseOrderLine(stockAdjustment, pOL);

        // link stock adjustment to the Supply of the pOL
        linkStockAdjustmentToSupply(stockAdjustment, pOL.getSupplyID());

        // link the Stock Adjustment to the StockLocationID desired
        linkStockAdjustmentToUserLocation(stockAdjustment, stockLocationID);

        stockAdjustment.setAdjustmentDate(new Date());
        stockAdjustment.setAdjustmentType(adjustmentType.getValue());

        return stockAdjustment;
    }

    private StockAdjustment createDefaultStockAdjustment() {
        // Each adjustment gets a freshly generated ID, so saving it always inserts a new row.
        StockAdjustment stockAdjustment = new StockAdjustment(UUIDGenerator.generate());

        // metadata
        stockAdjustment.setCreatedBy(AscoraApp.getOrLoadUserId());
        stockAdjustment.setCreatedOn(new Date());
        // Unarchived, so it is counted by the Archived.eq(false) queries.
        stockAdjustment.setArchived(false);

        // update Sync Info
        stockAdjustment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        stockAdjustment.setLocalModifiedOn(new Date());

        return stockAdjustment;
    }

    /**
     * For any supply that is neither a JobSupply nor a JobKitSupply, this returns false.
     */
    public boolean stockAdjustmentExists(IAscSupply supply) {
        List<StockAdjustment> stockAdjustments = new LinkedList<>();
        if (supply instanceof JobSupply) {
            stockAdjustments =
            AscoraApp.getDaoSession().getStockAdjustmentDao().queryBuilder().where(
                    StockAdjustmentDao.Properties.Archived.eq(false))
                    .where(StockAdjustmentDao.Properties.JobSupplyID.eq(
                            ((JobSupply) supply).getJobSupplyID()))
                    .list();
        } else if (supply instanceof JobKitSupply) {
            stockAdjustments =
            AscoraApp.getDaoSession().getStockAdjustmentDao().queryBuilder().where(
                    StockAdjustmentDao.Properties.Archived.eq(false))
                    .where(StockAdjustmentDao.Properties.JobKitSupplyID.eq(
                            ((JobKitSupply) supply).getJobKitSupplyID()))
                    .list();
        }

        return (stockAdjustments != null && stockAdjustments.size() > 0);
    }
}
