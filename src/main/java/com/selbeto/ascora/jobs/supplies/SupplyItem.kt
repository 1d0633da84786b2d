/*
 * Holds one supply row's data: most values are paired with a show flag or a colour field, and
 * data-class equality compares all seventeen fields.
 */
package com.selbeto.ascora.jobs.supplies

data class SupplyItem(
    val id: String,
    val partNumber: String?,
    val showPartNumber: Boolean,
    val partNumberColor: Int,
    val description: String?,
    val descriptionColor: Int,
    val price: String?,
    val showPricing: Boolean,
    val pricePerUnit: String?,
    val showPricePerUnit: Boolean,
    val isOptional: Boolean,
    val showIsOptional: Boolean,
    val isChecked: Boolean,
    val showCheckBox: Boolean,
    val mustBeOrdered: Boolean,
    val value: String?,
    val unlocked: Boolean
)
