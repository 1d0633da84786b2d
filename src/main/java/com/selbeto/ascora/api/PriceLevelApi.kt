/*
 * Resolves the hourly sell amount, excluding tax, for a role priced on a job or quotation. The
 * parent ID is tried as a job first and then as a quotation to find the billing customer. The
 * customer's price level is used unless a non-archived override exists for that role under the
 * same price level. The chosen level gives either a fixed unit price or a markup or discount
 * calculation. A missing link or a calculation exception falls back to the role's own hourly rate.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.log.LogCategory
import com.selbeto.ascora.api.log.LogType
import com.selbeto.ascora.ascobjects.PriceLevelEntity
import com.selbeto.ascora.ascobjects.PriceLevelType
import com.selbeto.ascora.components.AscDecimal
import com.selbeto.ascora.utils.AscCalc
import com.db.entities.Customer
import com.db.entities.EntityPriceLevel
import com.db.entities.EntityPriceLevelDao
import com.db.entities.PriceLevel
import com.db.entities.Role

class PriceLevelApi {
    fun getPriceLevel(priceLevelID: String?): PriceLevel? {
        return AscoraApp.getDaoSession().getPriceLevelDao().load(priceLevelID)
    }

    /**
     * Filters on archived, price level and entity together; with several matches the first row of
     * the query result wins, and no match gives null.
     */
    fun getEntityPriceLevel(entityID: String, priceLevelID: String): EntityPriceLevel? {
        val entityPriceLevels = AscoraApp.getDaoSession().getEntityPriceLevelDao()
            .queryBuilder()
            .where(
                EntityPriceLevelDao.Properties.Archived.eq(false),
                EntityPriceLevelDao.Properties.PriceLevelID.eq(priceLevelID),
                EntityPriceLevelDao.Properties.EntityID.eq(entityID)
            ).list()

        if (entityPriceLevels.isNotEmpty())
            return entityPriceLevels[0]

        return null
    }

    /**
     * Any null from getPriceLevelEntity (missing role ID, unknown parent, customer or price level)
     * takes the base-rate path.
     */
    fun getPriceLevelAmountExTaxForRole(entityID: String?, role: Role): String {
        // The role is the priced entity; entityID is the job or quotation it belongs to
        val entityPriceLevel =
            AscoraApp.getPriceLevelApi().getPriceLevelEntity(role.getRoleID(), entityID)

        return if (entityPriceLevel == null) {
            // There is no price level entity. Return base values
            getBasicPricingLevelValues(role)
        } else {
            getPriceLevelAmountExTaxFromRole(role, entityPriceLevel)
        }
    }

    fun getPriceLevelEntity(entityID: String?, parentID: String?): PriceLevelEntity? {
        // A null entity ID is logged as information rather than an error, and then treated as no
        // price level.
        if (entityID == null) {
            AscoraApp.getLogApi().logError(
                null, LogCategory.APPLICATION, LogType.INFORMATION, "Price Level Entity ID Null",
                "The item was expected to contain an entityID\nParentID: $parentID\nEntityID:Null"
            )
            return null
        }

        // Both lookups use the same parentID; when it matches a job and a quotation alike, the
        // job's billing customer is used.
        val job = AscoraApp.getJobApi().getJob(parentID)
        val quote = AscoraApp.getQuotationApi().getQuotation(parentID)

        if (job == null && quote == null)
            return null

        val customer: Customer?
        if (job != null) {
            customer = AscoraApp.getCustomerApi().getCustomer(job.billingCustomerID)
        } else {
            customer = AscoraApp.getCustomerApi().getCustomer(quote?.billingCustomerID)
        }

        if (customer == null)
            return null

        // A customer whose price level cannot be loaded yields null, so the caller falls back to
        // the base rate.
        val standardPriceLevel = getPriceLevel(customer.priceLevelID) ?: return null
        val entityPriceLevel = getEntityPriceLevel(entityID, standardPriceLevel.priceLevelID)
        // If there is no EntityPriceLevel (entityPriceLevel == null)
        // return the standardPriceLevel
        return if (entityPriceLevel != null)
            entityPriceLevel
        else standardPriceLevel
    }

    private fun getPriceLevelAmountExTaxFromRole(
        role: Role,
        priceLevelEntity: PriceLevelEntity
    ): String {
        var result: String
        try {
            // A null or blank markup means the level holds a fixed price, which is returned
            // directly without using the role's cost or rate.
            if (priceLevelEntity.markup.isNullOrBlank()) {
                // Read the value from the entity
                result = AscDecimal(priceLevelEntity.unitPriceExTax).stripTrailingZeros()
                    .toPlainString()
                return result
            }

            val type = priceLevelEntity.priceLevelTypeEnum
            // The two cases price from different bases: Markup builds up from the role's estimated
            // hourly cost, while Discount reduces its hourly sell rate.
            result = when (type) {
                PriceLevelType.Markup -> AscCalc.getMarkedUpSellAmount(
                    role.getHourlyEstimatedCost(),
                    priceLevelEntity.markup
                )

                PriceLevelType.Discount -> AscCalc.getDiscountedOnSellAmount(
                    role.hourlyRateExTax,
                    priceLevelEntity.markup
                )
            }
        } catch (ex: Exception) {
            AscoraApp.getLogApi().logError(
                null,
                LogCategory.APPLICATION,
                LogType.ERROR,
                "PRICE_LEVELS",
                "Exception thrown when getPriceLevelAmountExTaxFromRole() for role:" + role.getRoleID() + " and price level entity of: " + priceLevelEntity.ID
            )
            return getBasicPricingLevelValues(role)
        }

        return result
    }

    /**
     * Shared fallback for the no-level path and the exception path.
     */
    private fun getBasicPricingLevelValues(sellRole: Role): String {
        return AscDecimal(sellRole.hourlyRateExTax).stripTrailingZeros()
            .toPlainString()
    }
}
