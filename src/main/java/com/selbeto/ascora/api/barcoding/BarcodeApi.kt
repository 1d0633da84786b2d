/*
 * Looks up, creates and archives barcode records for equipment and supplies. It dispatches on
 * BarcodeType to parallel equipment and supply branches that use the app-wide DAO session. Typed
 * or scanned values arrive as Barcode objects, which getValuesAsBarcodes can build from strings,
 * and each value becomes a new record with a fresh UUID that is inserted right away. Removal only
 * flags a record as archived, and it is written through updateBarcode when asked. Every lookup
 * skips archived records and sorts by creation time, so the first match is the oldest live one.
 */
package com.selbeto.ascora.api.barcoding

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.BarcodeType
import com.selbeto.ascora.ascobjects.IAscBarcode
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.EquipmentBarcode
import com.db.entities.EquipmentBarcodeDao
import com.db.entities.SupplyBarcode
import com.db.entities.SupplyBarcodeDao
import com.google.android.gms.vision.barcode.Barcode
import java.util.Date

/**
 * Holds no state; each call reaches the database through AscoraApp.getDaoSession(), so any
 * instance behaves the same.
 */
class BarcodeApi {

    // Returns the list of barcodes with belonging to the specified customer.
    fun filterByCustomer(duplicates: List<IAscBarcode>, customerID: String?): ArrayList<IAscBarcode> {
        val filteredBarcodes = ArrayList<IAscBarcode>()

        for (barcode in duplicates) {
            // entityID is always resolved through the equipment API, so only barcodes whose entity
            // is a piece of equipment can pass this filter; an ID with no equipment drops the
            // barcode.
            val equipment = AscoraApp.getEquipmentApi().getEquipment(barcode.entityID)

            if (equipment != null) {
                // Both conditions must hold: a matching customer ID on an archived site customer
                // is still excluded.
                if (!equipment.siteCustomerArchived() && AscUtils.equals(equipment.siteCustomerID, customerID)) {
                    filteredBarcodes.add(barcode)
                }
            }
        }

        return filteredBarcodes
    }

    // Converts a list of string barcodes to the android barcode object, skipping blank values.
    fun getValuesAsBarcodes(values: List<String>): ArrayList<Barcode> {
        // mapNotNull discards the nulls returned for blank strings, so ["A1", " ", ""] yields a
        // single Barcode with displayValue "A1"; the result is copied into an ArrayList to match
        // the return type.
        return ArrayList(values.mapNotNull {
            if (it.isNotBlank()) {
                val barcode = Barcode()
                // Only displayValue is set, and it is the only field the add methods below read
                // back.
                barcode.displayValue = it
                return@mapNotNull barcode
            }

            return@mapNotNull null
        })
    }

    // Adds the barcodes to the specified entity of the specified type.
    fun addBarcodesToEntity(barcodes: ArrayList<Barcode>, entityID: String?, barcodeType: BarcodeType?, autoSaveChanges: Boolean): ArrayList<IAscBarcode> {
        // A null ID or type returns an empty list without touching the database; the when has no
        // else, so it must cover every BarcodeType value.
        return if (entityID != null && barcodeType != null) {
            when (barcodeType) {
                BarcodeType.Equipment -> addBarcodesToEquipmentEntity(barcodes, entityID, autoSaveChanges)
                BarcodeType.Supply -> addBarcodesToSupplyEntity(barcodes, entityID, autoSaveChanges)
            }
        } else ArrayList()
    }

    // Removes the specified barcode.
    fun removeBarcode(barcode: IAscBarcode, autoSaveChanges: Boolean): IAscBarcode {
        // Removal is a soft delete: the row stays in the table, but every lookup here filters on
        // Archived = false, so it disappears from results.
        barcode.archived = true
        barcode.archivedBy = AscoraApp.getOrLoadUserId()
        barcode.archivedOn = Date()

        // With autoSaveChanges false the archived flags live only on the returned object until the
        // caller saves it, for example through updateBarcode.
        if (autoSaveChanges) {
            updateBarcode(barcode)
        }

        return barcode
    }

    // Removes each passed barcode.
    fun removeBarcodes(barcodes: List<IAscBarcode>) {
        barcodes.forEach {
            // Each barcode is archived and saved on its own, one update per item.
            removeBarcode(it, true)
        }
    }

    // Saves the specified barcode object.
    fun updateBarcode(barcode: IAscBarcode) {
        // Stamps the current user and local modification time just before the update, so every
        // save through this method marks the record as changed locally.
        barcode.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        barcode.localModifiedOn = Date()
        AscoraApp.getDaoSession().update(barcode)
    }

    // Returns the first barcode with the specified value for the specified entity type.
    fun getBarcodeForBarcode(barcodeType: BarcodeType?, barcode: String?): IAscBarcode? {
        // A null type gives null instead of searching either table.
        return if (barcodeType == null) {
            null
        } else {
            when (barcodeType) {
                BarcodeType.Equipment -> getBarcodeForBarcodeForEquipment(barcode)
                BarcodeType.Supply -> getBarcodeForBarcodeForSupplies(barcode)
            }
        }
    }

    // Returns the barcodes with the specified value for the specified entity type.
    fun getBarcodesForBarcode(barcodeType: BarcodeType?, barcode: String?): List<IAscBarcode> {
        return if (barcodeType == null) {
            emptyList()
        } else {
            when (barcodeType) {
                BarcodeType.Equipment -> getBarcodesForBarcodeForEquipment(barcode)
                BarcodeType.Supply -> getBarcodesForBarcodeForSupplies(barcode)
            }
        }
    }

    // Returns the barcodes belonging to the specified entity of the specified type.
    fun getBarcodes(entityID: String?, barcodeType: BarcodeType?): ArrayList<IAscBarcode> {
        return if (entityID == null || barcodeType == null) {
            ArrayList()
        } else {
            when (barcodeType) {
                BarcodeType.Equipment -> getBarcodesForEquipment(entityID)
                BarcodeType.Supply -> getBarcodesForSupplies(entityID)
            }
        }
    }

    // Returns a list of equipment barcodes saved for the specified entity.
    private fun addBarcodesToEquipmentEntity(barcodes: ArrayList<Barcode>, entityID: String, autoSaveChanges: Boolean): ArrayList<IAscBarcode> {
        // Produces one new record per input value, in input order; repeated values are not merged,
        // so each one gets its own row.
        return ArrayList(barcodes.map { it.displayValue }.map {
            return@map addEquipmentBarcodeToEntity(it, entityID, autoSaveChanges)
        })
    }

    // Returns a list of supply barcodes saved for the specified entity.
    private fun addBarcodesToSupplyEntity(barcodes: ArrayList<Barcode>, entityID: String, autoSaveChanges: Boolean): ArrayList<IAscBarcode> {
        return ArrayList(barcodes.map { it.displayValue }.map {
            return@map addSupplyBarcodeToEntity(it, entityID, autoSaveChanges)
        })
    }

    // Adds the passed barcode to the specified entity.
    private fun addEquipmentBarcodeToEntity(barcode: String, entityID: String, autoSaveChanges: Boolean): IAscBarcode {
        // A newly generated UUID as the key means the insertOrReplace below adds a new row instead
        // of replacing an existing one.
        val equipmentBarcode = EquipmentBarcode(UUIDGenerator.generate())
        equipmentBarcode.createdBy = AscoraApp.getOrLoadUserId()
        equipmentBarcode.createdOn = Date()
        // localModifiedOn is stamped only when autoSaveChanges is true, yet the record is inserted
        // in both cases.
        if (autoSaveChanges) {
            equipmentBarcode.localModifiedOn = Date()
        }
        equipmentBarcode.archived = false
        equipmentBarcode.setBarcode(barcode)
        equipmentBarcode.equipmentID = entityID

        val daoSession = AscoraApp.getDaoSession()
        daoSession.equipmentBarcodeDao.insertOrReplace(equipmentBarcode)

        return equipmentBarcode
    }

    // Adds the passed barcode to the specified entity.
    private fun addSupplyBarcodeToEntity(barcode: String, entityID: String, autoSaveChanges: Boolean): IAscBarcode {
        // Mirrors the equipment version, differing only in the DAO used and the supplyID link.
        val supplyBarcode = SupplyBarcode(UUIDGenerator.generate())
        supplyBarcode.createdBy = AscoraApp.getOrLoadUserId()
        supplyBarcode.createdOn = Date()
        if (autoSaveChanges) {
            supplyBarcode.localModifiedOn = Date()
        }
        supplyBarcode.archived = false
        supplyBarcode.setBarcode(barcode)
        supplyBarcode.supplyID = entityID

        val daoSession = AscoraApp.getDaoSession()
        daoSession.supplyBarcodeDao.insertOrReplace(supplyBarcode)

        return supplyBarcode
    }

    // Returns the first equipment barcode with the specified value.
    private fun getBarcodeForBarcodeForEquipment(barcode: String?): IAscBarcode? {
        if (barcode == null) {
            return null
        }

        val daoSession = AscoraApp.getDaoSession()
        val qb = daoSession.equipmentBarcodeDao.queryBuilder()
        // The value goes to SQL LIKE unchanged, so % or _ in it act as wildcards; ascending
        // CreatedOn order makes the first element the oldest live record.
        val barcodes = qb.where(EquipmentBarcodeDao.Properties.Archived.eq(false), EquipmentBarcodeDao.Properties.Barcode.like(barcode)).orderAsc(EquipmentBarcodeDao.Properties.CreatedOn).list()

        // Returns null when nothing matches.
        return barcodes.firstOrNull()
    }

    // Returns the equipment barcodes with the specified value.
    private fun getBarcodesForBarcodeForEquipment(barcode: String?): List<IAscBarcode> {
        // A null value returns an empty list without running a query.
        if (barcode == null) {
            return emptyList()
        }

        val daoSession = AscoraApp.getDaoSession()
        val qb = daoSession.equipmentBarcodeDao.queryBuilder()
        return qb.where(EquipmentBarcodeDao.Properties.Archived.eq(false), EquipmentBarcodeDao.Properties.Barcode.like(barcode)).orderAsc(EquipmentBarcodeDao.Properties.CreatedOn).list()
    }

    // Returns the first supply barcode with the specified value.
    private fun getBarcodeForBarcodeForSupplies(barcode: String?): IAscBarcode? {
        if (barcode == null) {
            return null
        }

        val daoSession = AscoraApp.getDaoSession()
        val qb = daoSession.supplyBarcodeDao.queryBuilder()
        val barcodes = qb.where(SupplyBarcodeDao.Properties.Archived.eq(false), SupplyBarcodeDao.Properties.Barcode.like(barcode)).orderAsc(SupplyBarcodeDao.Properties.CreatedOn).list()

        return barcodes.firstOrNull()
    }

    // Returns the supply barcodes with the specified value.
    private fun getBarcodesForBarcodeForSupplies(barcode: String?): List<IAscBarcode> {
        if (barcode == null) {
            return emptyList()
        }

        val daoSession = AscoraApp.getDaoSession()
        val qb = daoSession.supplyBarcodeDao.queryBuilder()
        return qb.where(SupplyBarcodeDao.Properties.Archived.eq(false), SupplyBarcodeDao.Properties.Barcode.like(barcode)).orderAsc(SupplyBarcodeDao.Properties.CreatedOn).list()
    }

    // Returns the barcodes that belong to the specified equipment.
    private fun getBarcodesForEquipment(entityID: String): ArrayList<IAscBarcode> {
        // The !! throws NullPointerException if no DAO session is available.
        val daoSession = AscoraApp.getDaoSession()!!
        val barcodes = daoSession.equipmentBarcodeDao
                .queryBuilder()
                .where(EquipmentBarcodeDao.Properties.Archived.eq(false), EquipmentBarcodeDao.Properties.EquipmentID.like(entityID))
                .orderAsc(EquipmentBarcodeDao.Properties.CreatedOn)
                .list()

        // The cast depends on list() returning an ArrayList; any other list type would throw
        // ClassCastException here.
        return barcodes as ArrayList<IAscBarcode>
    }

    // Returns the barcodes that belong to the specified supply.
    private fun getBarcodesForSupplies(entityID: String): ArrayList<IAscBarcode> {
        val daoSession = AscoraApp.getDaoSession()!!
        val barcodes = daoSession.supplyBarcodeDao
                .queryBuilder()
                .where(SupplyBarcodeDao.Properties.Archived.eq(false), SupplyBarcodeDao.Properties.SupplyID.like(entityID))
                .orderAsc(SupplyBarcodeDao.Properties.CreatedOn)
                .list()

        return barcodes as ArrayList<IAscBarcode>
    }
}
