/*
 * Lists thirteen job-details tab identifiers as plain constants without fields or behaviour.
 */
package com.selbeto.ascora.job_details.adapter

enum class JobDetailsTab {
    DETAILS, SECTION, STAGE, SUPPLIES, EXPENSES, LABOUR, SUMMARY, ATTACHMENT, PURCHASES, EQUIPMENT, CUSTOM_FORM, CUSTOM_DETAILS, MAP
}
