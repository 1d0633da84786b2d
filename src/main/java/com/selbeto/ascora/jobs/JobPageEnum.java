package com.selbeto.ascora.jobs;

/**
 * Enum of the areas available when editing a job.
 */
public enum JobPageEnum {
    /**
     * Declaration order fixes each value's ordinal.
     */
    Details,
    Supply,
    Labour,
    Summary,
    Attachments,
    PurchaseOrders,
    Equipment,
    CustomForms
}
