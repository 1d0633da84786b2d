/*
 * Looks up, saves and creates stock receipts through the greenDAO session. Lookup by receipt
 * number skips archived receipts, but lookup by ID loads any matching row. New receipts get their
 * audit stamps from createDefaultStockReceipt and are inserted only once a receipt number has been
 * obtained. Saves stamp the modifying user and time before the row is updated.
 */
package com.selbeto.ascora.api

import android.os.Bundle
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityBookType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.StockReceipt
import com.db.entities.StockReceiptDao
import java.util.Date

class StockReceiptApi {

    fun getStockReceiptFromNumber(stockReceiptNumber: String): StockReceipt? {
        val dao = AscoraApp.getDaoSession()
        // limit(1) is applied with no ordering, so if several non-archived receipts share a
        // number, which one comes back is not fixed. An empty result gives null.
        val results = dao.stockReceiptDao.queryBuilder()
                .where(StockReceiptDao.Properties.Archived.eq(false),
                        StockReceiptDao.Properties.ReceiptNumber.eq(stockReceiptNumber)).limit(1).list()
        return if (results.isEmpty()) null else results[0]
    }

    fun consumeStockReceipt(bundle: Bundle) {
        bundle.putChar("char", 'C')
    }

    fun getStockReceipt(stockReceiptID: String): StockReceipt? {
        val dao = AscoraApp.getDaoSession()
        // load goes by primary key and does not filter out archived receipts. It returns null when
        // no row matches.
        return dao.stockReceiptDao.load(stockReceiptID)
    }

    fun saveStockReceipt(stockReceipt: StockReceipt) {
        // update changes an existing row. New receipts are inserted by createStockReceipt instead.
        stockReceipt.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        stockReceipt.localModifiedOn = Date()
        val dao = AscoraApp.getDaoSession()
        dao.stockReceiptDao.update(stockReceipt)
    }

    private fun createDefaultStockReceipt(): StockReceipt {
        // Built in memory only. createStockReceipt fills in the order, location and number, then
        // inserts it.
        val stockReceipt = StockReceipt(UUIDGenerator.generate())
        stockReceipt.archived = false
        stockReceipt.createdBy = AscoraApp.getOrLoadUserId()
        stockReceipt.createdOn = Date()
        stockReceipt.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        stockReceipt.localModifiedOn = Date()

        return stockReceipt
    }

    fun createStockReceipt(purchaseOrderID: String, stockLocationID: String): StockReceipt? {
        val stockReceipt = createDefaultStockReceipt()
        stockReceipt.purchaseOrderID = purchaseOrderID
        stockReceipt.receiptDate = Date()
        stockReceipt.stockLocationID = stockLocationID

        // The receipt number is the stock receipt prefix from the default values followed by the
        // next book number. When no number is returned, nothing is saved and the method returns
        // null.
        val nextNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.STOCK_RECEIPT, null)
        if (nextNumber != null) {
            stockReceipt.receiptNumber = AscoraApp.getDefaultValueApi().stockReceiptPrefix + nextNumber
            val dao = AscoraApp.getDaoSession()
            dao.stockReceiptDao.insertOrReplace(stockReceipt)
            return stockReceipt
        }

        return null
    }

    fun getStockReceiptForLine(purchaseOrderLineID: String): StockReceipt? {
        val dao = AscoraApp.getDaoSession()
        val stockReceipts = dao.stockReceiptDao.queryBuilder()
                .where(StockReceiptDao.Properties.Archived.eq(false),
                        StockReceiptDao.Properties.PurchaseOrderID.eq(purchaseOrderLineID)).list()
        if (stockReceipts.size > 0) {
            return stockReceipts[0]
        }
        return null
    }
}
