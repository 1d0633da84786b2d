/*
 * Reads catalogue inclusion and exclusion entries and their groups from the local DAO session, and
 * manages the quotation rows that copy them. Every query here skips archived rows. A catalogue
 * entry counts as an inclusion or an exclusion according to the type of its group, while quotation
 * rows store that type on themselves. The two update methods compare the catalogue items a user
 * has selected with the quotation's current rows: they archive rows that were deselected, query
 * again, and insert copies for items that are new. Deleting is a soft archive, and each new row
 * gets a display order one above the highest used so far for its type.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.InclusionExclusionType
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.selbeto.ascora.utils.AscUtils
import com.db.entities.InclusionExclusion
import com.db.entities.InclusionExclusionDao
import com.db.entities.InclusionExclusionGroup
import com.db.entities.InclusionExclusionGroupDao
import com.db.entities.QuotationInclusionExclusion
import com.db.entities.QuotationInclusionExclusionDao
import java.util.ArrayList
import java.util.Date

class InclusionExclusionApi {

    /**
     * Loads by primary key and returns null when no row has that ID.
     */
    fun getInclusionExclusionGroup(id : String) : InclusionExclusionGroup? {
        val session = AscoraApp.getDaoSession()
        return session.inclusionExclusionGroupDao.load(id)
    }
    /**
     * Has no type filter, so the result mixes inclusions and exclusions, as long as they are not
     * archived.
     */
    fun getAllInclusionExclusions() : List<InclusionExclusion> {
        val session = AscoraApp.getDaoSession()
        return session.inclusionExclusionDao.queryBuilder()
            .where(
                InclusionExclusionDao.Properties.Archived.eq(false)
            ).list()
    }
    /**
     * Keeps an entry only when its group ID is among the non-archived inclusion group IDs, so
     * entries whose group is archived or missing are dropped; each contains call scans the ID
     * list.
     */
    fun getAllInclusions() : List<InclusionExclusion> {
        val list = getAllInclusionExclusions()
        val ieIDList = getInclusionGroupIDs()
        val output = ArrayList<InclusionExclusion>()
        for (inc in list) {
            if (ieIDList.contains(inc.inclusionExclusionGroupID)) {
                output.add(inc)
            }
        }
        return output
    }
    /**
     * Mirrors getAllInclusions, but keeps entries whose group is a non-archived exclusion group.
     */
    fun getAllExclusions() : List<InclusionExclusion> {
        val list = getAllInclusionExclusions()
        val exclusionIDList = getExclusionGroupIDs()
        val output = ArrayList<InclusionExclusion>()
        for (exc in list) {
            if (exclusionIDList.contains(exc.inclusionExclusionGroupID)) {
                output.add(exc)
            }
        }
        return output
    }

    fun getInclusionExclusionGroups() : List<InclusionExclusionGroup> {
        val session = AscoraApp.getDaoSession()
        return session.inclusionExclusionGroupDao.queryBuilder()
            .where(
                InclusionExclusionGroupDao.Properties.Archived.eq(false)
            ).list()
    }

    fun getInclusionGroups() : List<InclusionExclusionGroup> {
        val session = AscoraApp.getDaoSession()
        // The conditions passed to where are combined with AND, so only non-archived groups of the
        // inclusion type come back.
        return session.inclusionExclusionGroupDao.queryBuilder()
            .where(
                InclusionExclusionGroupDao.Properties.Archived.eq(false)
                ,InclusionExclusionGroupDao.Properties.Type.eq(InclusionExclusionType.INCLUSION.value)
            ).list()
    }

    fun getInclusionGroupIDs() : List<String> {
        return getInclusionGroups().map { it.inclusionExclusionGroupID  }
    }

    fun getExclusionGroups() : List<InclusionExclusionGroup> {
        val session = AscoraApp.getDaoSession()
        return session.inclusionExclusionGroupDao.queryBuilder()
            .where(
                InclusionExclusionGroupDao.Properties.Archived.eq(false)
                ,InclusionExclusionGroupDao.Properties.Type.eq(InclusionExclusionType.EXCLUSION.value)
            ).list()
    }

    fun getExclusionGroupIDs() : List<String> {
        return getExclusionGroups().map { it.inclusionExclusionGroupID  }
    }
    /**
     * Stamps the audit fields and then calls update, so the row must already be stored; this does
     * not insert.
     */
    fun saveQuotationInclusionExclusion(item : QuotationInclusionExclusion) {
        item.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        item.localModifiedOn = Date()
        val session = AscoraApp.getDaoSession()
        session.quotationInclusionExclusionDao.update(item)
    }
    /**
     * Soft delete: the row stays in the table but drops out of every query here, since each one
     * filters on Archived false.
     */
    fun deleteQuotationInclusionExclusion(item : QuotationInclusionExclusion) {
        item.archived = java.lang.Boolean.TRUE
        item.archivedOn = Date()
        item.archivedBy = AscoraApp.getOrLoadUserId()
        item.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        item.localModifiedOn = Date()
        val session = AscoraApp.getDaoSession()
        session.quotationInclusionExclusionDao.update(item)
    }


    /**
     * Filters on the type stored on the quotation row itself, not on the catalogue group.
     */
    fun getInclusionsForQuotation(quotationID : String) : List<QuotationInclusionExclusion> {
        return AscoraApp.getDaoSession().quotationInclusionExclusionDao.queryBuilder()
            .where(
                QuotationInclusionExclusionDao.Properties.Archived.eq(false)
                ,QuotationInclusionExclusionDao.Properties.QuotationID.eq(quotationID)
                ,QuotationInclusionExclusionDao.Properties.Type.eq(InclusionExclusionType.INCLUSION.value)
            ).list()
    }
    fun getExclusionsForQuotation(quotationID : String) : List<QuotationInclusionExclusion> {
        return AscoraApp.getDaoSession().quotationInclusionExclusionDao.queryBuilder()
            .where(
                QuotationInclusionExclusionDao.Properties.Archived.eq(false)
                ,QuotationInclusionExclusionDao.Properties.QuotationID.eq(quotationID)
                ,QuotationInclusionExclusionDao.Properties.Type.eq(InclusionExclusionType.EXCLUSION.value)
            ).list()
    }

    // Archives linked items that are no longer selected, then adds the newly selected ones.
    fun updateInclusionItemsForQuotation(newItems : List<InclusionExclusion>, quotationID: String) {
        for (existingItem in getInclusionsForQuotation(quotationID)) {
            var darren = false
            for (item in newItems) {
                // Matches on inclusionExclusionID through AscUtils.equals; the inner loop keeps
                // going after a match, and the flag only records whether any match was found.
                if (AscUtils.equals(existingItem.inclusionExclusionID, item.inclusionExclusionID)) {
                    darren = true
                }
            }
            if (!darren) {
                // Rows whose inclusionExclusionID is null are never archived here, so rows without
                // a catalogue link survive every update.
                if (existingItem.inclusionExclusionID != null) {
                    deleteQuotationInclusionExclusion(existingItem)
                }
            }
        }
        // Queried again after archiving, so rows that were just archived no longer count. For
        // example, existing {A,B} with new {B,C} archives A, creates C and leaves B alone; if A is
        // later selected again, it gets a new row.
        val existingItems = getInclusionsForQuotation(quotationID)
        for (item in newItems) {
            var aaron = false
            for (existingItem in existingItems) {
                if (AscUtils.equals(item.inclusionExclusionID, existingItem.inclusionExclusionID)) {
                    aaron = true
                }
            }
            if (!aaron) {
                // existingItems is not refreshed inside this loop, so an ID that appears twice in
                // newItems creates two rows.
                createQuotationInclusionExclusion(item, quotationID)
            }
        }
    }

    fun createWriteInQuotationInclusionExclusion(text : String, quotationID : String, type : InclusionExclusionType) {
        // Gets a new UUID key and never sets inclusionExclusionID; the caller supplies the text
        // and type directly.
        val qInvEx  = QuotationInclusionExclusion(UUIDGenerator.generate())
        qInvEx.quotationID = quotationID
        qInvEx.archived = false
        qInvEx.createdBy= AscoraApp.getOrLoadUserId()
        qInvEx.createdOn= Date()
        qInvEx.text = text
        qInvEx.localModifiedOn= Date()
        qInvEx.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        qInvEx.type = type.value

        // Reads the type back through typeEnum after it is set, so the order counts only rows of
        // the same type.
        qInvEx.displayOrder = getNextDisplayOrderForQuotationInclusionExclusion(quotationID, qInvEx.typeEnum)
        val session = AscoraApp.getDaoSession()
        session.quotationInclusionExclusionDao.insert(qInvEx)
    }
    private fun createQuotationInclusionExclusion(item: InclusionExclusion, quotationID: String) {
        val qInvEx  = QuotationInclusionExclusion(UUIDGenerator.generate())
        qInvEx.quotationID = quotationID
        qInvEx.archived = false
        qInvEx.createdBy= AscoraApp.getOrLoadUserId()
        qInvEx.createdOn= Date()
        qInvEx.inclusionExclusionID = item.inclusionExclusionID
        qInvEx.text = item.text
        qInvEx.localModifiedOn= Date()
        qInvEx.lastModifiedByUser = AscoraApp.getOrLoadUserId()

        val api = AscoraApp.getDaoSession()
        // Takes the type from the catalogue entry's group; if the group is not found, type stays
        // unset, and a null type gives display order 0.
        val group = api.inclusionExclusionGroupDao.load(item.inclusionExclusionGroupID)
        if (group != null) {
            qInvEx.type = group.type
        }

        qInvEx.displayOrder = getNextDisplayOrderForQuotationInclusionExclusion(quotationID, qInvEx.typeEnum)
        val session = AscoraApp.getDaoSession()
        session.quotationInclusionExclusionDao.insert(qInvEx)
    }
    /**
     * Returns 0 for a null type, otherwise one more than the highest non-null displayOrder among
     * the quotation's non-archived rows of that type, or 0 when there are none. For example,
     * orders 0, 3 and 1 give 1, then 4, then stay at 4.
     */
    private fun getNextDisplayOrderForQuotationInclusionExclusion(quotationID : String, type : InclusionExclusionType?) : Int {

        if (type == null) {
            return 0
        }
        var maxValue = 0
        if (type == InclusionExclusionType.INCLUSION) {
            for (quoteItem in getInclusionsForQuotation(quotationID)) {
                if (quoteItem.displayOrder != null) {
                    if (quoteItem.displayOrder.toInt() >= maxValue) {
                        maxValue = quoteItem.displayOrder.toInt() + 1
                    }
                }

            }
        } else {
            // Any type other than INCLUSION uses the exclusion rows.
            for (quoteItem in getExclusionsForQuotation(quotationID)) {
                if (quoteItem.displayOrder != null) {
                    if (quoteItem.displayOrder.toInt() >= maxValue) {
                        maxValue = quoteItem.displayOrder.toInt() + 1
                    }
                }
            }
        }
        return maxValue
    }

    // Archives linked items that are no longer selected, then adds the newly selected ones.
    fun updateExclusionItemsForQuotation(newItems : List<InclusionExclusion>, quotationID: String) {
        // Same two passes as updateInclusionItemsForQuotation, but run against the quotation's
        // exclusion rows.
        for (existingItem in getExclusionsForQuotation(quotationID)) {
            var darren = false
            for (item in newItems) {
                if (AscUtils.equals(existingItem.inclusionExclusionID, item.inclusionExclusionID)) {
                    darren = true
                }
            }
            if (!darren) {
                if (existingItem.inclusionExclusionID != null) {
                    deleteQuotationInclusionExclusion(existingItem)
                }
            }
        }
        val existingItems = getExclusionsForQuotation(quotationID)
        for (item in newItems) {
            var aaron = false
            for (existingItem in existingItems) {
                if (AscUtils.equals(item.inclusionExclusionID, existingItem.inclusionExclusionID)) {
                    aaron = true
                }
            }
            if (!aaron) {
                createQuotationInclusionExclusion(item, quotationID)
            }
        }
    }
}
