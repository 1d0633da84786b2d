/*
 * Checks whether a stored record of a given kind, identified by its ID, needs repair by routing
 * the ID to one of five per-kind checks. The enum overload turns an owner type into a type
 * argument and defers to the reified overload, which picks the check.
 */
package com.selbeto.ascora._usecase

import com.selbeto.ascora.entityOwner.EntityOwnerType
import com.db.entities.Customer
import com.db.entities.Invoice
import com.db.entities.Job
import com.db.entities.Quotation
import com.db.entities.Supply

import javax.inject.Inject

class EntityRequiresRepairUseCase @Inject constructor(
    val customerRequiresRepairUseCase: CustomerRequiresRepairUseCase,
    val jobRequiresRepairUseCase: JobRequiresRepairUseCase,
    val quotationRequiresRepairUseCase: QuotationRequiresRepairUseCase,
    val invoiceRequiresRepairUseCase: InvoiceRequiresRepairUseCase,
    val supplyRequiresRepairUseCase: SupplyRequiresRepairUseCase
) {
    /**
     * Being inline with a reified T lets the class of T be read at runtime. Because a public
     * inline function can only reach public members, the injected checks are exposed as public
     * properties.
     */
    inline operator fun <reified T : Any> invoke(entityID: String): Boolean {
        // Classes are matched by equality, so a subclass of a listed entity, like any other type,
        // falls through to false.
        return when (T::class) {
            Customer::class -> customerRequiresRepairUseCase.invoke(entityID)
            Job::class -> jobRequiresRepairUseCase.invoke(entityID)
            Quotation::class -> quotationRequiresRepairUseCase.invoke(entityID)
            Invoice::class -> invoiceRequiresRepairUseCase.invoke(entityID)
            Supply::class -> supplyRequiresRepairUseCase.invoke(entityID)
            else -> false
        }
    }

    operator fun invoke(entityId: String, entityOwnerType: EntityOwnerType): Boolean {
        return when (entityOwnerType) {
            // Each owner type not listed here gets false without any check running.
            EntityOwnerType.Customer -> this.invoke<Customer>(entityId)
            EntityOwnerType.Job     -> this.invoke<Job>(entityId)
            EntityOwnerType.Quotation -> this.invoke<Quotation>(entityId)
            EntityOwnerType.Invoice -> this.invoke<Invoice>(entityId)
            EntityOwnerType.Supply -> this.invoke<Supply>(entityId)
            else       -> false //todo: add the rest
        }
    }
    }
