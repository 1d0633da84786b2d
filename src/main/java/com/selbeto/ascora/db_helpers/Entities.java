/*
 * Maps each kind of entity to a key string, a readable label, its Java class and, for most kinds,
 * a greenDAO DAO. Callers resolve an entry either from a key with fromString or from a DAO with
 * fromAbstractDao, and toString hands the key back, so fromString(e.toString()) returns e for
 * every constant. Every constant with a DAO calls AscoraApp.getDaoSession() while the enum class
 * initializes, so that session must be available before any code first touches Entities. After
 * that, getAbstractDao and fromAbstractDao fetch each DAO by class from the session current at
 * call time, and the DAO stored at initialization is only tested for null.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.sync.JobSummary;
import com.selbeto.ascora.sync.JobWorkUndertaken;
import com.db.entities.Activity;
import com.db.entities.Allowance;
import com.db.entities.Ascora;
import com.db.entities.BinaryData;
import com.db.entities.Booking;
import com.db.entities.CalloutFee;
import com.db.entities.CheckIn;
import com.db.entities.CheckList;
import com.db.entities.CheckListItem;
import com.db.entities.Company;
import com.db.entities.CompletedForm;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.ContactRoleType;
import com.db.entities.CustomField;
import com.db.entities.CustomFieldValue;
import com.db.entities.CustomForm;
import com.db.entities.CustomFormQuestion;
import com.db.entities.CustomState;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.DocumentTemplate;
import com.db.entities.EmailTemplate;
import com.db.entities.EntityNumberBook;
import com.db.entities.EntityPriceLevel;
import com.db.entities.Equipment;
import com.db.entities.EquipmentBarcode;
import com.db.entities.EquipmentType;
import com.db.entities.InclusionExclusion;
import com.db.entities.InclusionExclusionGroup;
import com.db.entities.InventoryLevel;
import com.db.entities.Invoice;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobActivity;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobCheckIn;
import com.db.entities.JobCheckListItem;
import com.db.entities.JobEquipment;
import com.db.entities.JobKit;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitSupply;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.JobTemplate;
import com.db.entities.JobTemplateCalloutFee;
import com.db.entities.JobTemplateCheckListItem;
import com.db.entities.JobTemplateEquipment;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateKitLabourItem;
import com.db.entities.JobTemplateKitSupply;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.JobTemplateSupply;
import com.db.entities.JobType;
import com.db.entities.Kit;
import com.db.entities.KitLabourItem;
import com.db.entities.KitSupply;
import com.db.entities.KitWriteIn;
import com.db.entities.LeadSource;
import com.db.entities.Leave;
import com.db.entities.LeaveType;
import com.db.entities.MetaData;
import com.db.entities.Note;
import com.db.entities.Payment;
import com.db.entities.PaymentMethod;
import com.db.entities.PaymentTerm;
import com.db.entities.PriceLevel;
import com.db.entities.Priority;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.Quotation;
import com.db.entities.QuotationActivity;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationCheckIn;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationInclusionExclusion;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationLabourItem;
import com.db.entities.QuotationSupply;
import com.db.entities.RescheduleReasons;
import com.db.entities.Role;
import com.db.entities.SmsTemplate;
import com.db.entities.Stage;
import com.db.entities.StageActivity;
import com.db.entities.StockAdjustment;
import com.db.entities.StockLocation;
import com.db.entities.StockReceipt;
import com.db.entities.StockTransfer;
import com.db.entities.Supplier;
import com.db.entities.SupplierInvoice;
import com.db.entities.SupplierInvoiceLine;
import com.db.entities.SupplierSupply;
import com.db.entities.Supply;
import com.db.entities.SupplyBarcode;
import com.db.entities.SupplyCategory;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimesheetUserAllowance;
import com.db.entities.UnitOfMeasure;
import com.db.entities.User;
import com.db.entities.UserAllowance;

import org.greenrobot.greendao.AbstractDao;

/**
 * Both lookup methods scan values() in declaration order and return the first match. Every key
 * below differs from every other even ignoring case, so fromString's result does not depend on
 * that order. A new entry needs a key that no other entry uses, ignoring case, or fromString will
 * only ever find whichever of the two is declared first.
 */
public enum Entities {

    /**
     * Keys are not uniform: this one is "companys", CONTACT_ROLE_TYPE uses all-lowercase
     * "contactroletypes", and ENTITY_NUMBER_BOOK is singular. Callers must match the exact
     * spelling apart from case, e.g. fromString("COMPANYS") returns COMPANY while
     * fromString("Companies") returns null.
     */
    COMPANY("companys", "Companies", Company.class, AscoraApp.getDaoSession().getCompanyDao()),
    ASCORA("ascora", "Ascora", Ascora.class, AscoraApp.getDaoSession().getAscoraDao()),
    BINARY_DATAS("binaryDatas", "Attachments", BinaryData.class, AscoraApp.getDaoSession().getBinaryDataDao()),
    BOOKING("bookings", "Bookings", Booking.class, AscoraApp.getDaoSession().getBookingDao()),
    CALLOUT("calloutFees", "Callout Fees", CalloutFee.class, AscoraApp.getDaoSession().getCalloutFeeDao()),
    CUSTOMER("customers", "Customers", Customer.class, AscoraApp.getDaoSession().getCustomerDao()),
    CUSTOMER_CONTACT("customerContacts", "Customer Contacts", CustomerContact.class, AscoraApp.getDaoSession().getCustomerContactDao()),
    /**
     * Because fromString ignores case, both "contactroletypes" and "contactRoleTypes" resolve to
     * this entry.
     */
    CONTACT_ROLE_TYPE("contactroletypes", "Contact Roles", ContactRoleType.class, AscoraApp.getDaoSession().getContactRoleTypeDao()),
    ENTITY_NUMBER_BOOK("entityNumberBook", "Entity Number Books", EntityNumberBook.class, AscoraApp.getDaoSession().getEntityNumberBookDao()),
    JOB("jobs", "Jobs", Job.class, AscoraApp.getDaoSession().getJobDao()),
    JOB_CALLOUT_FEE("jobCalloutFees", "Job Callout Fees", JobCalloutFee.class, AscoraApp.getDaoSession().getJobCalloutFeeDao()),
    JOB_CHECK_IN("jobCheckIns", "Job Check Ins", JobCheckIn.class, AscoraApp.getDaoSession().getJobCheckInDao()),
    JOB_LABOUR_ITEM("jobLabourItems", "Job Labour Items", JobLabourItem.class, AscoraApp.getDaoSession().getJobLabourItemDao()),
    JOB_SUPPLY("jobSupplys", "Job Supplies", JobSupply.class, AscoraApp.getDaoSession().getJobSupplyDao()),
    JOB_TYPE("jobTypes", "Job Types", JobType.class, AscoraApp.getDaoSession().getJobTypeDao()),
    INVOICE("invoices", "Invoices", Invoice.class, AscoraApp.getDaoSession().getInvoiceDao()),
    INVOICE_CALLOUT_FEE("invoiceCalloutFees", "Invoice Callout Fees", InvoiceCalloutFee.class, AscoraApp.getDaoSession().getInvoiceCalloutFeeDao()),
    INVOICE_LABOUR_ITEM("invoiceLabourItems", "Invoice Labour Items", InvoiceLabourItem.class, AscoraApp.getDaoSession().getInvoiceLabourItemDao()),
    INVOICE_SUPPLY("invoiceSupplys", "Invoice Supplies", InvoiceSupply.class, AscoraApp.getDaoSession().getInvoiceSupplyDao()),
    META_DATA("metadatas", "Meta Datas", MetaData.class, AscoraApp.getDaoSession().getMetaDataDao()),
    PRIORITY("prioritys", "Priorities", Priority.class, AscoraApp.getDaoSession().getPriorityDao()),
    ROLE("roles", "Roles", Role.class, AscoraApp.getDaoSession().getRoleDao()),
    SUPPLIER("suppliers", "Suppliers", Supplier.class, AscoraApp.getDaoSession().getSupplierDao()),
    SUPPLY("supplys", "Supplies", Supply.class, AscoraApp.getDaoSession().getSupplyDao()),
    SUPPLY_CATEGORY("supplyCategorys", "Supply Categories", SupplyCategory.class, AscoraApp.getDaoSession().getSupplyCategoryDao()),
    TIME_SHEET_ENTRY("timesheetEntrys", "Timesheets", TimeSheetEntry.class, AscoraApp.getDaoSession().getTimeSheetEntryDao()),
    USER("users", "Users", User.class, AscoraApp.getDaoSession().getUserDao()),

    PAYMENT("payments", "Payments", Payment.class, AscoraApp.getDaoSession().getPaymentDao()),
    PAYMENT_TERM("paymentTerms", "Payment Terms", PaymentTerm.class, AscoraApp.getDaoSession().getPaymentTermDao()),
    PAYMENT_METHOD("paymentMethods", "Payment Method", PaymentMethod.class, AscoraApp.getDaoSession().getPaymentMethodDao()),
    NOTE("notes", "Notes", Note.class, AscoraApp.getDaoSession().getNoteDao()),
    PURCHASE_ORDER("purchaseOrders", "Purchase Orders", PurchaseOrder.class, AscoraApp.getDaoSession().getPurchaseOrderDao()),
    PURCHASE_ORDER_LINE("purchaseOrderLines", "Purchase Order Lines", PurchaseOrderLine.class, AscoraApp.getDaoSession().getPurchaseOrderLineDao()),

    DOCUMENT_TEMPLATE("documentTemplates", "Document Template", DocumentTemplate.class, AscoraApp.getDaoSession().getDocumentTemplateDao()),
    EQUIPMENT("equipments", "Equipment", Equipment.class, AscoraApp.getDaoSession().getEquipmentDao()),
    JOB_EQUIPMENT("jobEquipments", "Job Equipment", JobEquipment.class, AscoraApp.getDaoSession().getJobEquipmentDao()),

    QUOTATION("quotations", "Quotations", Quotation.class, AscoraApp.getDaoSession().getQuotationDao()),
    QUOTATION_CALLOUT_FEE("quotationCalloutFees", "Quotation Callout Fees", QuotationCalloutFee.class, AscoraApp.getDaoSession().getQuotationCalloutFeeDao()),
    QUOTATION_LABOUR_ITEM("quotationLabourItems", "Quotation Labour Items", QuotationLabourItem.class, AscoraApp.getDaoSession().getQuotationLabourItemDao()),
    QUOTATION_SUPPLY("quotationSupplys", "Quotation Supplies", QuotationSupply.class, AscoraApp.getDaoSession().getQuotationSupplyDao()),
    QUOTATION_KIT("quotationKits", "Quotation Kits", QuotationKit.class, AscoraApp.getDaoSession().getQuotationKitDao()),
    QUOTATION_KIT_LABOUR_ITEM("quotationKitLabourItems", "Quotation Kit Labour Items", QuotationKitLabourItem.class, AscoraApp.getDaoSession().getQuotationKitLabourItemDao()),
    QUOTATION_KIT_SUPPLY("quotationKitSupplys", "Quotation Kit Supplies", QuotationKitSupply.class, AscoraApp.getDaoSession().getQuotationKitSupplyDao()),

    QUOTATION_EQUIPMENT("quotationEquipments", "Quotation Equipment", QuotationEquipment.class, AscoraApp.getDaoSession().getQuotationEquipmentDao()),
    QUOTATION_CHECKIN("quotationCheckIns", "Quotation Check Ins", QuotationCheckIn.class, AscoraApp.getDaoSession().getQuotationCheckInDao()),
    QUOTATION_CHECKLIST_ITEM("quotationCheckListItems", "Quotation Check List Items", QuotationCheckListItem.class, AscoraApp.getDaoSession().getQuotationCheckListItemDao()),

    CHECKLIST("checkLists", "Check Lists", CheckList.class, AscoraApp.getDaoSession().getCheckListDao()),
    CHECKLIST_ITEM("checkListItems", "Check List Items", CheckListItem.class, AscoraApp.getDaoSession().getCheckListItemDao()),
    JOB_CHECKLIST_ITEM("jobCheckListItems", "Job Check List Items", JobCheckListItem.class, AscoraApp.getDaoSession().getJobCheckListItemDao()),

    KIT("kits", "Kits", Kit.class, AscoraApp.getDaoSession().getKitDao()),
    KIT_SUPPLY("kitSupplys", "Kit Supplies", KitSupply.class, AscoraApp.getDaoSession().getKitSupplyDao()),
    KIT_LABOUR_ITEM("kitLabourItems", "Kit Labour Items", KitLabourItem.class, AscoraApp.getDaoSession().getKitLabourItemDao()),

    JOB_KIT("jobKits", "Job Kits", JobKit.class, AscoraApp.getDaoSession().getJobKitDao()),
    JOB_KIT_LABOUR_ITEM("jobKitLabourItems", "Job Kit Labour Items", JobKitLabourItem.class, AscoraApp.getDaoSession().getJobKitLabourItemDao()),
    JOB_KIT_SUPPLY("jobKitSupplys", "Job Kit Supplies", JobKitSupply.class, AscoraApp.getDaoSession().getJobKitSupplyDao()),
    INVOICE_KIT("invoiceKits", "Invoice Kits", InvoiceKit.class, AscoraApp.getDaoSession().getInvoiceKitDao()),

    /**
     * These two take their class from the sync package and pass null for the DAO. getAbstractDao
     * therefore returns null for them and fromAbstractDao can never return them, while fromString,
     * getLabel, getObjectClass and toString work as for any other entry.
     */
    JOB_SUMMARY("jobSummarys", "Job Summaries", JobSummary.class, null),
    JOB_WORK_UNDERTAKEN("jobWorkUndertakens", "Job Work Undertaken", JobWorkUndertaken.class, null),

    CUSTOM_FORM("customForms", "Custom Forms", CustomForm.class, AscoraApp.getDaoSession().getCustomFormDao()),
    CUSTOM_FORM_QUESTION("customFormQuestions", "Custom Form Questions", CustomFormQuestion.class, AscoraApp.getDaoSession().getCustomFormQuestionDao()),

    COMPLETED_FORM("completedForms", "Completed Forms", CompletedForm.class, AscoraApp.getDaoSession().getCompletedFormDao()),
    COMPLETED_FORM_ANSWER("completedFormAnswers", "Completed Form Answers", CompletedFormAnswer.class, AscoraApp.getDaoSession().getCompletedFormAnswerDao()),

    CHECKIN("checkIns", "Check Ins", CheckIn.class, AscoraApp.getDaoSession().getCheckInDao()),
    EQUIPMENT_TYPE("equipmentTypes", "Equipment Types", EquipmentType.class, AscoraApp.getDaoSession().getEquipmentTypeDao()),
    LEAD_SOURCE("leadSources", "Lead Sources", LeadSource.class, AscoraApp.getDaoSession().getLeadSourceDao()),

    CUSTOM_STATE("customStates", "Custom States", CustomState.class, AscoraApp.getDaoSession().getCustomStateDao()),

    RESCHEDULE_REASONS("rescheduleReasons", "Reschedule Reasons", RescheduleReasons.class, AscoraApp.getDaoSession().getRescheduleReasonsDao()),

    STOCK_LOCATION("stockLocations", "Stock Locations", StockLocation.class, AscoraApp.getDaoSession().getStockLocationDao()),
    STOCK_TRANSFER("stockTransfers", "Stock Transfers", StockTransfer.class, AscoraApp.getDaoSession().getStockTransferDao()),
    INVENTORY_LEVEL("inventoryLevels", "Inventory Levels", InventoryLevel.class, AscoraApp.getDaoSession().getInventoryLevelDao()),
    STOCK_ADJUSTMENT("stockAdjustments", "Stock Adjustments", StockAdjustment.class, AscoraApp.getDaoSession().getStockAdjustmentDao()),
    STOCK_RECEIPT("stockReceipts", "Stock Receipts", StockReceipt.class, AscoraApp.getDaoSession().getStockReceiptDao()),

    SUPPLIER_SUPPLY("supplierSupplys", "Supplier Supplys", SupplierSupply.class, AscoraApp.getDaoSession().getSupplierSupplyDao()),

    INCLUSION_EXCLUSION_GROUP("inclusionExclusionGroups", "Inclusion Exclusion Groups", InclusionExclusionGroup.class, AscoraApp.getDaoSession().getInclusionExclusionGroupDao()),
    INCLUSION_EXCLUSION("inclusionExclusions", "Inclusion Exclusions", InclusionExclusion.class, AscoraApp.getDaoSession().getInclusionExclusionDao()),
    QUOTATION_INCLUSION_EXCLUSION("quotationInclusionExclusions", "Quotation Inclusion Exclusions", QuotationInclusionExclusion.class, AscoraApp.getDaoSession().getQuotationInclusionExclusionDao()),

    JOB_TEMPLATE_CALLOUT_FEE("jobTemplateCalloutFees", "Job Template Callout Fees", JobTemplateCalloutFee.class, AscoraApp.getDaoSession().getJobTemplateCalloutFeeDao()),
    JOB_TEMPLATE_CHECKLIST_ITEM("jobTemplateChecklistItems", "Job Template Checklist Items", JobTemplateCheckListItem.class, AscoraApp.getDaoSession().getJobTemplateCheckListItemDao()),
    JOB_TEMPLATE_EQUIPMENT("jobTemplateEquipments", "Job Template Equipments", JobTemplateEquipment.class, AscoraApp.getDaoSession().getJobTemplateEquipmentDao()),
    JOB_TEMPLATE_KIT_LABOUR_ITEM("jobTemplateKitLabourItems", "Job Template Kit Labour Items", JobTemplateKitLabourItem.class, AscoraApp.getDaoSession().getJobTemplateKitLabourItemDao()),
    JOB_TEMPLATE_KIT_SUPPLY("jobTemplateKitSupplys", "Job Template Kit Supplys", JobTemplateKitSupply.class, AscoraApp.getDaoSession().getJobTemplateKitSupplyDao()),
    JOB_TEMPLATE_KIT("jobTemplateKits", "Job Template Kits", JobTemplateKit.class, AscoraApp.getDaoSession().getJobTemplateKitDao()),
    JOB_TEMPLATE_LABOUR_ITEM("jobTemplateLabourItems", "Job Template Labour Items", JobTemplateLabourItem.class, AscoraApp.getDaoSession().getJobTemplateLabourItemDao()),
    JOB_TEMPLATE_SUPPLY("jobTemplateSupplys", "Job Template Supplys", JobTemplateSupply.class, AscoraApp.getDaoSession().getJobTemplateSupplyDao()),
    JOB_TEMPLATE("jobTemplates", "Job Templates", JobTemplate.class, AscoraApp.getDaoSession().getJobTemplateDao()),
    UNIT_OF_MEASURE("unitOfMeasures", "Unit Of Measures", UnitOfMeasure.class, AscoraApp.getDaoSession().getUnitOfMeasureDao()),

    EMAIL_TEMPLATE("emailTemplates", "Email Templates", EmailTemplate.class, AscoraApp.getDaoSession().getEmailTemplateDao()),

    CUSTOM_FIELD("customFields", "Custom Fields", CustomField.class, AscoraApp.getDaoSession().getCustomFieldDao()),
    CUSTOM_FIELD_VALUE("customFieldValues", "Custom Field Values", CustomFieldValue.class, AscoraApp.getDaoSession().getCustomFieldValueDao()),

    SMS_TEMPLATE("smsTemplates", "Sms Templates", SmsTemplate.class, AscoraApp.getDaoSession().getSmsTemplateDao()),

    PRICE_LEVEL("priceLevels", "Price Levels", PriceLevel.class, AscoraApp.getDaoSession().getPriceLevelDao()),
    ENTITY_PRICE_LEVEL("entityPriceLevels", "Entity Price Levels", EntityPriceLevel.class, AscoraApp.getDaoSession().getEntityPriceLevelDao()),

    SUPPLY_BARCODE("supplyBarcodes", "Supply Barcodes", SupplyBarcode.class, AscoraApp.getDaoSession().getSupplyBarcodeDao()),
    EQUIPMENT_BARCODE("equipmentBarcodes", "Equipment Barcodes", EquipmentBarcode.class, AscoraApp.getDaoSession().getEquipmentBarcodeDao()),

    LEAVE("leaves", "Leaves", Leave.class, AscoraApp.getDaoSession().getLeaveDao()),
    LEAVE_TYPE("leaveTypes", "Leave Types", LeaveType.class, AscoraApp.getDaoSession().getLeaveTypeDao()),

    KIT_WRITE_IN("kitWriteIns", "Kit WriteIns", KitWriteIn.class, AscoraApp.getDaoSession().getKitWriteInDao()),
    SUPPLIER_INVOICE("supplierInvoices", "Supplier Invoices", SupplierInvoice.class, AscoraApp.getDaoSession().getSupplierInvoiceDao()),
    SUPPLIER_INVOICE_LINE("supplierInvoiceLines", "Supplier Invoice Lines", SupplierInvoiceLine.class, AscoraApp.getDaoSession().getSupplierInvoiceLineDao()),

    STAGE("stages", "Stages", Stage.class, AscoraApp.getDaoSession().getStageDao()),
    ACTIVITY("activitys", "Activities", Activity.class, AscoraApp.getDaoSession().getActivityDao()),
    STAGE_ACTIVITY("stageActivitys", "Stage Activities", StageActivity.class, AscoraApp.getDaoSession().getStageActivityDao()),
    JOB_ACTIVITY("jobActivitys", "Job Activities", JobActivity.class, AscoraApp.getDaoSession().getJobActivityDao()),
    QUOTATION_ACTIVITY("quotationActivitys", "Quotation Activities", QuotationActivity.class, AscoraApp.getDaoSession().getQuotationActivityDao()),

    ALLOWANCES("allowances", "Allowances", Allowance.class, AscoraApp.getDaoSession().getAllowanceDao()),
    USER_ALLOWANCES("userAllowances", "User Allowances", UserAllowance.class, AscoraApp.getDaoSession().getUserAllowanceDao()),
    /**
     * The semicolon closes the constant list. Each entry added with a DAO adds one more
     * getDaoSession() call to class initialization.
     */
    TIMESHEET_USER_ALLOWANCES("timesheetUserAllowances", "Timesheet User Allowances", TimesheetUserAllowance.class, AscoraApp.getDaoSession().getTimesheetUserAllowanceDao());

    /**
     * The key returned by toString and matched by fromString ignoring case; it has to differ from
     * every other entry's key for the lookup to find this entry.
     */
    private String nameValue;
    /**
     * Readable text returned by getLabel. No method here looks entries up by it, so a label can
     * match another entry's or change without affecting lookups.
     */
    private String label;
    /**
     * Raw Class of the entity. getAbstractDao passes it to the session's getDao, so for entries
     * with a DAO it has to be the class that DAO is registered for in the session.
     */
    private Class aClass;
    /**
     * Null for JOB_SUMMARY and JOB_WORK_UNDERTAKEN. Assigned only in the constructor and never
     * changed afterwards: the DAO from the session current at class initialization, which
     * getAbstractDao does not hand out, since clearAppData replaces that session.
     */
    private AbstractDao abstractDao;

    /**
     * Runs once per constant during enum class initialization, which is when each DAO argument
     * expression above is evaluated. The fields are not final, but nothing here reassigns them
     * after this.
     */
    Entities(String nameValue, String label, Class aClass, AbstractDao abstractDao) {
        this.nameValue = nameValue;
        this.label = label;
        this.aClass = aClass;
        this.abstractDao = abstractDao;
    }

    /**
     * Looks up the DAO afresh on every call, e.g. JOB.getAbstractDao() returns whatever DAO the
     * session current at that moment holds for Job.class, which need not be the one stored at
     * initialization. The stored field decides only whether a lookup happens at all, so
     * JOB_SUMMARY and JOB_WORK_UNDERTAKEN get null back without any session access.
     */
    public AbstractDao getAbstractDao() {
        // greenDAO's getDao finds the DAO by entity class. The result comes back as the raw
        // AbstractDao type, so callers either cast it or use it untyped.
        return abstractDao == null ? null : AscoraApp.getDaoSession().getDao(aClass);
    }

    /**
     * Returns the first entry whose key equals text ignoring case, e.g. "Jobs" or "JOBS" gives
     * JOB. When nothing matches it returns null, and a null text does too, because
     * String.equalsIgnoreCase returns false for a null argument. A label such as "Job Types" is
     * not a key and also yields null, so callers must check the result.
     */
    public static Entities fromString(String text) {
        // values() returns a new array on each call, and the scan is linear over all constants, so
        // a miss costs a full pass.
        for (Entities val : Entities.values()) {
            if (val.nameValue.equalsIgnoreCase(text)) {
                return val;
            }
        }
        return null;
    }

    /**
     * Each DAO is looked up from the current session, as getAbstractDao does, and matched with
     * equals, checked in declaration order. A DAO not belonging to the current session may not be
     * recognised, and the result is then null. A null argument also yields null, because entries
     * without a DAO are skipped and no session DAO equals null.
     */
    public static Entities fromAbstractDao(AbstractDao abstractDao) {
        // Uses the same front-to-back scan as fromString. It makes one getDao lookup per entry
        // that has a DAO until one matches, so a miss costs a lookup for every such entry.
        for (Entities val : Entities.values()) {
            // Some entries (e.g. JOB_SUMMARY) have no DAO
            if (val.abstractDao != null && val.getAbstractDao().equals(abstractDao)) {
                return val;
            }
        }
        return null;
    }

    /**
     * Readable name such as "Callout Fees"; fromString does not accept it.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns the class given to the constructor. For JOB_SUMMARY and JOB_WORK_UNDERTAKEN this is
     * a sync-package class rather than one from com.db.entities.
     */
    public Class getObjectClass() {
        return aClass;
    }

    /**
     * Returns the key rather than the constant name, so JOB prints as "jobs" in string
     * concatenation and logging, and fromString(JOB.toString()) gives back JOB. name() still
     * returns "JOB", since enum name() is final and unaffected by this override.
     */
    @Override
    public String toString() {
        return nameValue;
    }
}
