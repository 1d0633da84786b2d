/*
 * Keeps one InventoryLevel row per supply and stock location, with stockOnHand stored as a decimal
 * string. Lookups go through retreiveInventoryForSupply. getInventoryForSupply and
 * getInventoryLevelsForSupply insert a zero-stock row when none exists, so what they return is
 * always a stored row. adjustInventoryLevel adds a stock adjustment's quantity to that row using
 * BigDecimal arithmetic and saves it with update.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.DaoSession
import com.db.entities.InventoryLevel
import com.db.entities.InventoryLevelDao
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

class InventoryLevelApi {

    fun getInventoryLevel(inventoryLevelID : String) : InventoryLevel? {
        val session = AscoraApp.getDaoSession()
        return session.inventoryLevelDao.load(inventoryLevelID)
    }

    /**
     * A null supplyID returns null without running a query; when several non-archived rows match,
     * the first one in query order is returned.
     */
    fun retreiveInventoryForSupply(supplyID:String?, locationID:String) : InventoryLevel? {
        if (supplyID == null) {
            return null
        }
        val session = AscoraApp.getDaoSession()
        val level = session.inventoryLevelDao.queryBuilder()
            .where(
                InventoryLevelDao.Properties.Archived.eq(false)
                ,InventoryLevelDao.Properties.SupplyID.eq(supplyID)
                ,InventoryLevelDao.Properties.StockLocationID.eq(locationID)
            ).list()
        if (level.size > 0) {
            return level[0]
        }
        return null
    }
    fun adjustInventoryLevel(stockAdjustmentID : String) {
        val adjustment = AscoraApp.getStockAdjustmentApi().getStockAdjustment(stockAdjustmentID)
        if (adjustment != null) {
            val inventoryLevel = getInventoryForSupply(adjustment.supplyID, adjustment.stockLocationID)

            // BigDecimal(String) throws NumberFormatException on non-numeric text. For example,
            // "5" plus "-2" is stored as "3", and toPlainString keeps exponent notation out of the
            // stored string.
            val oldAmount = BigDecimal(inventoryLevel.stockOnHand)
            val newAmount = oldAmount.add(BigDecimal(adjustment.adjustmentQuantity))
            inventoryLevel.stockOnHand = newAmount.toPlainString()
            saveInventoryLevel(inventoryLevel)
        }

    }
    /**
     * Never returns null; on a miss it inserts a new row, so this lookup can write to the
     * database.
     */
    fun getInventoryForSupply(supplyID:String?, locationID:String) : InventoryLevel {
        var level = retreiveInventoryForSupply(supplyID, locationID)
        level?.let {
            return it
        }
        return createInventoryLevel(supplyID, locationID)
    }

    /**
     * Builds one entry per stock location, in the order getAllStockLocations returns them, and
     * creates rows for locations that have none.
     */
    fun getInventoryLevelsForSupply(supplyID : String) : List<InventoryLevel> {
        val inventoryLevels = ArrayList<InventoryLevel>()
        val api = AscoraApp.getInventoryApi()
        for (location in api.getAllStockLocations()) {
            var level = retreiveInventoryForSupply(supplyID, location.stockLocationID)
            if (level == null) {
                level = createInventoryLevel(supplyID, location.stockLocationID)
            }
            inventoryLevels.add(level)
        }
        return inventoryLevels
    }

    private fun createInventoryLevel(supplyID : String?, locationID: String) : InventoryLevel {
        val guid = createDefaultInventoryLevel()
        guid.stockOnHand = "0"
        guid.supplyID = supplyID
        guid.stockLocationID = locationID
        val session = AscoraApp.getDaoSession()
        // The key is a fresh UUID, so insertOrReplace acts as an insert here.
        session.inventoryLevelDao.insertOrReplace(guid)
        return guid
    }

    /**
     * Fills only the key and audit fields; callers set the stock, supply and location.
     */
    private fun createDefaultInventoryLevel() = InventoryLevel(UUIDGenerator.generate()).apply {
        archived = false
        createdBy= AscoraApp.getOrLoadUserId()
        createdOn= Date()
        localModifiedOn= Date()
        lastModifiedByUser = AscoraApp.getOrLoadUserId()
    }

    /**
     * Uses update, so the level must already be stored; createInventoryLevel inserts rows before
     * they reach here.
     */
    fun saveInventoryLevel(inventoryLevel: InventoryLevel) {
        inventoryLevel.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        inventoryLevel.localModifiedOn = Date()
        val session : DaoSession = AscoraApp.getDaoSession()
        session.inventoryLevelDao.update(inventoryLevel)
    }
}
