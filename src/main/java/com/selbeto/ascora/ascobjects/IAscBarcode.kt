package com.selbeto.ascora.ascobjects

import java.util.Date

/**
 * Contract for a barcode tied to an entity: read-only identity, code, name and type, plus mutable
 * archive and local-modification fields.
 */
interface IAscBarcode {
    val barcodeID: String?

    val barcode: String?

    val barcodeName: String?

    val entityID: String?

    val barcodeType: BarcodeType?

    var lastModifiedByUser: String?

    var archivedOn: Date?

    var archivedBy: String?

    var archived: Boolean?

    var localModifiedOn: Date?

}
