/*
 * Sends a quantity change to the API that owns the given kind of supply row. The API is chosen by
 * entity type and, for jobs and quotations, also by whether the row is a kit. Each branch returns
 * that API's recalculated item.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc
import com.selbeto.ascora.db_helpers.EntityType

import dagger.Reusable

@Reusable
class UpdateSupplyQuantityUseCase(){

    /**
     * Change the supply quantity for the specified supply entity's type.
     */
    operator fun invoke(
        entityType: EntityType,
        entityID: String,
        isAKitSupply: Boolean,
        newValue: String
    ): AscSupplyItemCalc? {

        // Entity types without a branch reach the else case and return null without touching any
        // data.
        return when (entityType) {
            EntityType.JOB -> {
                // For jobs and quotations, isAKitSupply chooses the kit API over the supply API.
                // entityID and the raw newValue string are passed on as they are.
                if (!isAKitSupply) {
                    return AscoraApp.getJobSupplyApi().updateJobSupplyQuantity(
                        entityID,
                        newValue
                    )
                } else {
                    return AscoraApp.getJobKitApi().updateJobKitQuantity(
                        entityID,
                        newValue)
                }
            }
            EntityType.QUOTATION -> {
                if (!isAKitSupply) {
                    return AscoraApp.getQuotationSupplyApi()
                        .updateSupplyQuantity(entityID, newValue)
                } else {
                    return AscoraApp.getQuotationKitApi().updateQuantity(entityID, newValue)
                }
            }
            // The kit, quotation-kit and job-kit types ignore isAKitSupply; the first two go
            // through the general supply API.
            EntityType.KIT -> {
                return AscoraApp.getSupplyApi().changeKitSupplyQuantity(entityID, newValue)

            }
            EntityType.QUOTATION_KIT -> {
                return AscoraApp.getSupplyApi().changeQuotationKitSupplyQuantity(entityID, newValue)
            }
            EntityType.JOB_KIT -> {
                return AscoraApp.getJobKitSupplyApi().changeJobKitSupplyQuantity(
                    entityID,
                    newValue
                )
            }
            EntityType.INVOICE -> {
                // Invoices are routed by a lookup instead of the flag. An ID that matches no
                // invoice supply is treated as an invoice kit, so an ID found only among invoice
                // kits goes to changeInvoiceKitQuantity.
                val invoiceSupply = AscoraApp.getInvoiceSupplyApi().getInvoiceSupply(entityID)

                if (invoiceSupply == null){
                    return AscoraApp.getInvoiceKitApi().changeInvoiceKitQuantity(entityID, newValue)
                }else {
                    return AscoraApp.getInvoiceSupplyApi().changeInvoiceSupplyQuantity(entityID, newValue)
                }

            }
            else -> return null
        }
    }
}
