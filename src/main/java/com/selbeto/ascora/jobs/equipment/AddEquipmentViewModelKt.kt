@file:JvmName("AddEquipmentViewModelKt")

package com.selbeto.ascora.jobs.equipment

/**
 * Bundle keys read by AddEquipmentViewModel; a missing key leaves the matching ID null.
 */
const val CUSTOMER_ID = "CUSTOMER_ID"

const val JOB_ID = "JOB_ID"

const val LISTENER = "LISTENER"

const val QUOTATION_ID = "QUOTATION_ID"
