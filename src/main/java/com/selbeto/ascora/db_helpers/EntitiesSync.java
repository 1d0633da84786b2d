/*
 * Pairs each sync constant with a text name and an Entities value, and converts between the three.
 * fromString and fromEntities look up a constant by either key. Both scan values() in declaration
 * order and return null when nothing matches. toString gives the text name, while getShortString
 * gives the linked Entities value's text instead. needToAttachJobs picks out five of the
 * constants.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.utils.AscUtils;

public enum EntitiesSync {
    /**
     * Declaration order is the scan order of both lookups, so if two constants ever shared a name
     * (ignoring case) or an Entities value, the one declared earlier would be returned. Reordering
     * the constants also changes their ordinal values.
     */
    BINARY_DATA_SYNC ("binarydata", Entities.BINARY_DATAS),
    BOOKING_SYNC ("booking", Entities.BOOKING),
    CALLOUT_FEE_SYNC ("calloutFee", Entities.CALLOUT),
    CONTACT_ROLE_SYNC ("contactroletype", Entities.CONTACT_ROLE_TYPE),
    CUSTOMER_SYNC ("customer", Entities.CUSTOMER),
    CUSTOMER_CONTACT_SYNC ("customerContact", Entities.CUSTOMER_CONTACT),
    JOB_SYNC ("job", Entities.JOB),
    JOB_CALLOUT_FEE_SYNC ("jobCalloutFee", Entities.JOB_CALLOUT_FEE),
    JOB_CHECK_IN_SYNC ("jobCheckIn", Entities.JOB_CHECK_IN),
    JOB_LABOUR_ITEM_SYNC ("jobLabourItem", Entities.JOB_LABOUR_ITEM),
    JOB_SUPPLY_SYNC ("jobSupply", Entities.JOB_SUPPLY),
    JOB_TYPE_SYNC ("jobType", Entities.JOB_TYPE),
    INVOICE_SYNC ("invoice", Entities.INVOICE),
    INVOICE_CALLOUT_FEE_SYNC ("invoiceCalloutFee", Entities.INVOICE_CALLOUT_FEE),
    INVOICE_LABOUR_ITEM_SYNC ("invoiceLabourItem", Entities.INVOICE_LABOUR_ITEM),
    INVOICE_SUPPLY_SYNC ("invoiceSupply", Entities.INVOICE_SUPPLY),
    META_DATA_SYNC ("metadata", Entities.META_DATA),
    PAYMENT_SYNC ("payment", Entities.PAYMENT),
    PRIORITY_SYNC ("priority", Entities.PRIORITY),
    ROLE_SYNC ("role", Entities.ROLE),
    SUPPLIER_SYNC ("supplier", Entities.SUPPLIER),
    SUPPLY_SYNC ("supply", Entities.SUPPLY),
    SUPPLY_CATEGORY_SYNC ("supplycategory", Entities.SUPPLY_CATEGORY),
    TIME_SHEET_ENTRY_SYNC ("timesheetEntry", Entities.TIME_SHEET_ENTRY),
    USER_SYNC ("user", Entities.USER),
    NOTE_SYNC ("note", Entities.NOTE),
    DOCUMENT_TEMPLATE_SYNC ("documentTemplate", Entities.DOCUMENT_TEMPLATE),
    EQUIPMENT_SYNC ("equipment", Entities.EQUIPMENT),
    JOB_EQUIPMENT_SYNC ("jobEquipment", Entities.JOB_EQUIPMENT),
    JOB_CHECKLIST_ITEM_SYNC ("jobCheckListItem", Entities.JOB_CHECKLIST_ITEM),
    QUOTATION_SYNC ("quotation", Entities.QUOTATION),
    QUOTATION_CALLOUT_FEE_SYNC ("quotationCalloutFee", Entities.QUOTATION_CALLOUT_FEE),
    QUOTATION_CHECK_IN_SYNC ("quotationCheckIn", Entities.QUOTATION_CHECKIN),
    QUOTATION_CHECKLIST_ITEM_SYNC ("quotationCheckListItem", Entities.QUOTATION_CHECKLIST_ITEM),
    QUOTATION_EQUIPMENT_SYNC ("quotationEquipment", Entities.QUOTATION_EQUIPMENT),
    QUOTATION_KIT_SYNC ("quotationKit", Entities.QUOTATION_KIT),
    QUOTATION_KIT_LABOUR_ITEM_SYNC ("quotationKitLabourItem", Entities.QUOTATION_KIT_LABOUR_ITEM),
    QUOTATION_KIT_SUPPLY_SYNC ("quotationKitSupply", Entities.QUOTATION_KIT_SUPPLY),
    QUOTATION_LABOUR_ITEM_SYNC ("quotationLabourItem", Entities.QUOTATION_LABOUR_ITEM),
    QUOTATION_SUPPLY_SYNC ("quotationSupply", Entities.QUOTATION_SUPPLY),
    CHECKLIST_SYNC ("checkList", Entities.CHECKLIST),
    CHECKLIST_ITEM_SYNC ("checkListItem", Entities.CHECKLIST_ITEM),
    KIT_SYNC ("kit", Entities.KIT),
    KIT_SUPPLY_SYNC ("kitSupply", Entities.KIT_SUPPLY),
    KIT_LABOUR_ITEM_SYNC ("kitLabourItem", Entities.KIT_LABOUR_ITEM),
    JOB_KIT_SYNC ("jobKit", Entities.JOB_KIT),
    JOB_KIT_SUPPLY_SYNC ("jobKitSupply", Entities.JOB_KIT_SUPPLY),
    JOB_KIT_LABOUR_ITEM_SYNC ("jobKitLabourItem", Entities.JOB_KIT_LABOUR_ITEM),
    INVOICE_KIT_SYNC ("invoiceKit", Entities.INVOICE_KIT),
    JOB_SUMMARY_SYNC ("jobSummary", Entities.JOB_SUMMARY),
    JOB_WORK_UNDERTAKEN_SYNC ("jobWorkUndertaken", Entities.JOB_WORK_UNDERTAKEN),
    COMPLETED_FORM_SYNC ("completedForm", Entities.COMPLETED_FORM),
    COMPLETED_FORM_ANSWER_SYNC ("completedFormAnswer", Entities.COMPLETED_FORM_ANSWER),
    PURCHASE_ORDER_SYNC ("purchaseOrder", Entities.PURCHASE_ORDER),
    PURCHASE_ORDER_LINE_SYNC ("purchaseOrderLine", Entities.PURCHASE_ORDER_LINE),
    CHECK_IN_SYNC ("checkIn", Entities.CHECKIN),
    EQUIPMENT_TYPE_SYNC ("equipmentType", Entities.EQUIPMENT_TYPE),
    LEAD_SOUCE_SYNC ("leadSource", Entities.LEAD_SOURCE),
    CUSTOM_STATE_SYNC ("customState", Entities.CUSTOM_STATE),
    RESCHEDULE_REASONS_SYNC ("rescheduleReason", Entities.RESCHEDULE_REASONS),
    STOCK_LOCATION_SYNC ("stockLocation", Entities.STOCK_LOCATION),
    STOCK_TRANSFER_SYNC ("stockTransfer", Entities.STOCK_TRANSFER),
    INVENTORY_LEVEL_SYNC ("inventoryLevel", Entities.INVENTORY_LEVEL),
    STOCK_ADJUSTMENT_SYNC ("stockAdjustment", Entities.STOCK_ADJUSTMENT),
    STOCK_RECEIPT_SYNC ("stockReceipt", Entities.STOCK_RECEIPT),
    SUPPLIER_SUPPLY_SYNC ("supplierSupply", Entities.SUPPLIER_SUPPLY),
    INCLUSION_EXCLUSION_GROUP_SYNC ("inclusionExclusionGroup", Entities.INCLUSION_EXCLUSION_GROUP),
    INCLUSION_EXCLUSION_SYNC ("inclusionExclusion", Entities.INCLUSION_EXCLUSION),
    QUOTATION_INCLUSION_EXCLUSION_SYNC ("quotationInclusionExclusion", Entities.QUOTATION_INCLUSION_EXCLUSION),
    JOB_TEMPLATE_CALLOUT_FEE_SYNC ("jobTemplateCalloutFee", Entities.JOB_TEMPLATE_CALLOUT_FEE),
    JOB_TEMPLATE_CHECKLIST_ITEM_SYNC ("jobTemplateChecklistItem", Entities.JOB_TEMPLATE_CHECKLIST_ITEM),
    JOB_TEMPLATE_EQUIPMENT_SYNC ("jobTemplateEquipment", Entities.JOB_TEMPLATE_EQUIPMENT),
    JOB_TEMPLATE_KIT_LABOUR_ITEM_SYNC ("jobTemplateKitLabourItem", Entities.JOB_TEMPLATE_KIT_LABOUR_ITEM),
    JOB_TEMPLATE_KIT_SUPPLY_SYNC ("jobTemplateKitSupply", Entities.JOB_TEMPLATE_KIT_SUPPLY),
    JOB_TEMPLATE_KIT_SYNC ("jobTemplateKit", Entities.JOB_TEMPLATE_KIT),
    JOB_TEMPLATE_LABOUR_ITEM_SYNC ("jobTemplateLabourItem", Entities.JOB_TEMPLATE_LABOUR_ITEM),
    JOB_TEMPLATE_SUPPLY_SYNC ("jobTemplateSupply", Entities.JOB_TEMPLATE_SUPPLY),
    JOB_TEMPLATE_SYNC ("jobTemplate", Entities.JOB_TEMPLATE),
    UNIT_OF_MEASURE_SYNC ("unitOfMeasure", Entities.UNIT_OF_MEASURE),
    EMAIL_TEMPLATE_SYNC ("emailTemplate", Entities.EMAIL_TEMPLATE),
    CUSTOM_FIELD_SYNC ("customField", Entities.CUSTOM_FIELD),
    CUSTOM_FIELD_VALUE_SYNC ("customFieldValue", Entities.CUSTOM_FIELD_VALUE),
    SMS_TEMPLATE_SYNC ("smsTemplate", Entities.SMS_TEMPLATE),
    PRICE_LEVEL_SYNC ("priceLevel", Entities.PRICE_LEVEL),
    ENTITY_PRICE_LEVEL_SYNC ("entityPriceLevel", Entities.ENTITY_PRICE_LEVEL),
    SUPPLY_BARCODE_SYNC ("supplyBarcode", Entities.SUPPLY_BARCODE),
    EQUIPMENT_BARCODE_SYNC ("equipmentBarcode", Entities.EQUIPMENT_BARCODE),
    SUPPLIER_INVOICE_SYNC ("supplierInvoice", Entities.SUPPLIER_INVOICE),
    SUPPLIER_INVOICE_LINE_SYNC ("supplierInvoiceLine", Entities.SUPPLIER_INVOICE_LINE),
    LEAVE_SYNC ("leave", Entities.LEAVE),
    LEAVE_TYPE_SYNC ("leaveType", Entities.LEAVE_TYPE),
    KIT_WRITE_IN_SYNC ("kitWriteIn", Entities.KIT_WRITE_IN),
    STAGES_SYNC ("stages", Entities.STAGE),
    ACTIVITIES_SYNC ("activitys", Entities.ACTIVITY),
    STAGE_ACTIVITIES_SYNC ("stageActivitys", Entities.STAGE_ACTIVITY),
    JOB_ACTIVITIES_SYNC ("jobActivity", Entities.JOB_ACTIVITY),
    QUOTATION_ACTIVITIES_SYNC ("quotationActivity", Entities.QUOTATION_ACTIVITY),
    ALLOWANCES_SYNC ("allowances", Entities.ALLOWANCES),
    USER_ALLOWANCES_SYNC ("userAllowances", Entities.USER_ALLOWANCES),
    TIMESHEET_USER_ALLOWANCES_SYNC ("timesheetUserAllowance", Entities.TIMESHEET_USER_ALLOWANCES);


    /**
     * The key that fromString matches, ignoring case, and the value toString returns. For example
     * "JOBCALLOUTFEE" and "jobCalloutFee" both resolve to JOB_CALLOUT_FEE_SYNC.
     */
    private final String nameValue;
    /**
     * Set once by the constructor from a declared Entities constant, so it is not null.
     * fromEntities relies on this when it calls entity.equals on every constant.
     */
    private Entities entity;

    EntitiesSync(String nameValue, Entities entity) {
        this.nameValue = nameValue;
        this.entity = entity;
    }

    /**
     * Linear search over all constants comparing nameValue with equalsIgnoreCase. Example:
     * "Invoice" reaches INVOICE_SYNC and returns it, while "invoices" matches nothing and yields
     * null. Enum.valueOf would not work here because it matches name(), for example
     * "INVOICE_SYNC", not the text name.
     */
    public static EntitiesSync fromString(String str) {
        // Input that AscUtils.isEmpty reports as empty skips the loop and falls through to null.
        if (!AscUtils.isEmpty(str)) {
            for (EntitiesSync sEntity : EntitiesSync.values()) {
                if (sEntity.nameValue.equalsIgnoreCase(str)) {
                    return sEntity;
                }
            }
        }
        // Callers must handle null, both for empty input and for a name with no constant.
        return null;
    }

    /**
     * Reverse lookup from an Entities value. Because enum equals is identity and is false for
     * null, passing null finds nothing and returns null rather than throwing. Example:
     * Entities.NOTE returns NOTE_SYNC.
     */
    public static EntitiesSync fromEntities(Entities entitiesTmp) {
        for (EntitiesSync sEntity : EntitiesSync.values()) {
            if (sEntity.entity.equals(entitiesTmp)) {
                return sEntity;
            }
        }
        return null;
    }

    /**
     * Uses the linked Entities value's toString, not nameValue. So for USER_SYNC this returns
     * whatever Entities.USER prints, while toString returns "user".
     */
    public String getShortString() {
        return entity.toString();
    }

    /**
     * Overridden so that string concatenation and logging show the text name, for example
     * "jobSupply", rather than the constant name JOB_SUPPLY_SYNC.
     */
    public String toString() {
        return nameValue;
    }

    /**
     * True for exactly five constants: JOB_SYNC, JOB_SUPPLY_SYNC, JOB_LABOUR_ITEM_SYNC,
     * JOB_CHECK_IN_SYNC and JOB_CALLOUT_FEE_SYNC. Every other constant, including other
     * job-prefixed ones such as JOB_KIT_SYNC, returns false.
     */
    public boolean needToAttachJobs() {
        return (this == JOB_SYNC || this == JOB_SUPPLY_SYNC || this == JOB_LABOUR_ITEM_SYNC || this == JOB_CHECK_IN_SYNC || this == JOB_CALLOUT_FEE_SYNC);
    }
}
