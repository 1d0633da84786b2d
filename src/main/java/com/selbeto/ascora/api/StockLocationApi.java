/*
 * Reads stock locations from the greenDAO session, either one by ID or as a check that any
 * unarchived location exists.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.StockLocation;
import com.db.entities.StockLocationDao;

public class StockLocationApi {

    public StockLocation getStockLocation(String stockLocationID) {
        return AscoraApp.getDaoSession().getStockLocationDao().load(stockLocationID);
    }

    public boolean hasLocationsAvailable() {
        // Loads every unarchived row only to test the count, so an empty or fully archived table
        // gives false.
        return AscoraApp.getDaoSession().getStockLocationDao().queryBuilder().where(
                StockLocationDao.Properties.Archived.eq(false)).list().size() != 0;
    }
}
