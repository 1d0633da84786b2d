/*
 * Loads, saves and creates stock transfers by ID through the greenDAO session. Creation inserts
 * the new row immediately. Saving stamps the modifying user and time, then updates the row.
 */
package com.selbeto.ascora.api

import android.os.Bundle
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.StockTransfer
import java.util.Date

class StockTransferApi {

    fun getStockTransfer(stockTransferID: String): StockTransfer? {
        val dao = AscoraApp.getDaoSession()
        return dao.stockTransferDao.load(stockTransferID)
    }

    fun saveStockTransfer(stockTransfer: StockTransfer) {
        stockTransfer.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        stockTransfer.localModifiedOn = Date()
        val dao = AscoraApp.getDaoSession()
        dao.stockTransferDao.update(stockTransfer)
    }

    fun consumeStockTransfer(bundle: Bundle) {

    }

    fun createStockTransfer(): StockTransfer {
        // Unlike saveStockTransfer, creation stamps only the creator and creation time, and it
        // writes the row before returning it.
        val stockTransfer = StockTransfer(UUIDGenerator.generate())
        stockTransfer.archived = false
        stockTransfer.createdBy = AscoraApp.getOrLoadUserId()
        stockTransfer.createdOn = Date()
        val dao = AscoraApp.getDaoSession()
        dao.stockTransferDao.insertOrReplace(stockTransfer)

        return stockTransfer
    }
}
