/*
 * Starts fetching one entity's attachments on the IO dispatcher as soon as the view model is built
 * and exposes the result as a Deferred; only quotation, job, invoice, customer and equipment types
 * query the attachment API, and any other type yields an empty list.
 */
package com.selbeto.ascora.emailAttachments

import androidx.lifecycle.ViewModel

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.db_helpers.EntityType
import com.db.entities.BinaryData

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class EmailAttachmentViewModel(val entityID: String?, val entityType: EntityType) : ViewModel() {

    val attachments: Deferred<List<BinaryData>> = GlobalScope.async(Dispatchers.IO){
        return@async when (entityType){
            EntityType.QUOTATION, EntityType.JOB, EntityType.INVOICE, EntityType.CUSTOMER, EntityType.EQUIPMENT -> AscoraApp.getAttachmentApi().getAttachments(entityID, entityType.toString())
            else -> listOf()
        }
    }
}
