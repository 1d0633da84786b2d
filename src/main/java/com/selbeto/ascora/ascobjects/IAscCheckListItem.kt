/*
 * Contract for a named item with a display order that may belong to a quotation, a job or a
 * checklist, and may be completed.
 */
package com.selbeto.ascora.ascobjects

interface IAscCheckListItem {
    val iD: String?

    val name: String?

    val isQuotationItem: Boolean

    val isJobItem: Boolean

    val isCheckListItem: Boolean

    val isCompleted: Boolean

    var displayOrder: String?

}
