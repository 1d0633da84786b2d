/*
 * Builds the JSON request bodies the device sends during sync and, while building the regular
 * delta request, collects every local entity it describes into an AscBuffer. createSyncRequestJson
 * starts a fresh buffer, adds device metrics and, once a previous sync time is recorded, calls
 * addNewObjects, which runs one query per entity table for rows changed after that time. Each
 * getter appends a small SyncObject descriptor per row to its own JSONArray and hands the full row
 * to the shared buffer under the same ID, so the buffer holds the object behind every descriptor
 * in the request. The other create methods wrap device metrics around a sync stage, a
 * requested-entity list, a customer ID or a repair target. The generator is one shared instance,
 * so its buffer and syncID fields are state seen by every caller.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.EntitiesSync;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.db.entities.Activity;
import com.db.entities.ActivityDao;
import com.db.entities.Allowance;
import com.db.entities.AllowanceDao;
import com.db.entities.Ascora;
import com.db.entities.BinaryData;
import com.db.entities.BinaryDataDao;
import com.db.entities.Booking;
import com.db.entities.BookingDao;
import com.db.entities.CalloutFee;
import com.db.entities.CalloutFeeDao;
import com.db.entities.CheckIn;
import com.db.entities.CheckInDao;
import com.db.entities.CompletedForm;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.CompletedFormAnswerDao;
import com.db.entities.CompletedFormDao;
import com.db.entities.CustomField;
import com.db.entities.CustomFieldDao;
import com.db.entities.CustomFieldValue;
import com.db.entities.CustomFieldValueDao;
import com.db.entities.CustomState;
import com.db.entities.CustomStateDao;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.CustomerContactDao;
import com.db.entities.CustomerDao;
import com.db.entities.Equipment;
import com.db.entities.EquipmentBarcode;
import com.db.entities.EquipmentBarcodeDao;
import com.db.entities.EquipmentDao;
import com.db.entities.InclusionExclusion;
import com.db.entities.InclusionExclusionDao;
import com.db.entities.InclusionExclusionGroup;
import com.db.entities.InclusionExclusionGroupDao;
import com.db.entities.InventoryLevel;
import com.db.entities.InventoryLevelDao;
import com.db.entities.Invoice;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceCalloutFeeDao;
import com.db.entities.InvoiceDao;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceKitDao;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceLabourItemDao;
import com.db.entities.InvoiceSupply;
import com.db.entities.InvoiceSupplyDao;
import com.db.entities.Job;
import com.db.entities.JobActivity;
import com.db.entities.JobActivityDao;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobCalloutFeeDao;
import com.db.entities.JobCheckIn;
import com.db.entities.JobCheckInDao;
import com.db.entities.JobCheckListItem;
import com.db.entities.JobCheckListItemDao;
import com.db.entities.JobDao;
import com.db.entities.JobEquipment;
import com.db.entities.JobEquipmentDao;
import com.db.entities.JobKit;
import com.db.entities.JobKitDao;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitLabourItemDao;
import com.db.entities.JobKitSupply;
import com.db.entities.JobKitSupplyDao;
import com.db.entities.JobLabourItem;
import com.db.entities.JobLabourItemDao;
import com.db.entities.JobSupply;
import com.db.entities.JobSupplyDao;
import com.db.entities.JobTemplate;
import com.db.entities.JobTemplateCalloutFee;
import com.db.entities.JobTemplateCalloutFeeDao;
import com.db.entities.JobTemplateCheckListItem;
import com.db.entities.JobTemplateCheckListItemDao;
import com.db.entities.JobTemplateDao;
import com.db.entities.JobTemplateEquipment;
import com.db.entities.JobTemplateEquipmentDao;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateKitDao;
import com.db.entities.JobTemplateKitLabourItem;
import com.db.entities.JobTemplateKitLabourItemDao;
import com.db.entities.JobTemplateKitSupply;
import com.db.entities.JobTemplateKitSupplyDao;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.JobTemplateLabourItemDao;
import com.db.entities.JobTemplateSupply;
import com.db.entities.JobTemplateSupplyDao;
import com.db.entities.Kit;
import com.db.entities.KitDao;
import com.db.entities.KitLabourItem;
import com.db.entities.KitLabourItemDao;
import com.db.entities.KitSupply;
import com.db.entities.KitSupplyDao;
import com.db.entities.KitWriteIn;
import com.db.entities.KitWriteInDao;
import com.db.entities.LeadSource;
import com.db.entities.LeadSourceDao;
import com.db.entities.Leave;
import com.db.entities.LeaveDao;
import com.db.entities.LeaveType;
import com.db.entities.LeaveTypeDao;
import com.db.entities.Note;
import com.db.entities.NoteDao;
import com.db.entities.Payment;
import com.db.entities.PaymentDao;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderDao;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.PurchaseOrderLineDao;
import com.db.entities.Quotation;
import com.db.entities.QuotationActivity;
import com.db.entities.QuotationActivityDao;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationCalloutFeeDao;
import com.db.entities.QuotationCheckIn;
import com.db.entities.QuotationCheckInDao;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.QuotationCheckListItemDao;
import com.db.entities.QuotationDao;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationEquipmentDao;
import com.db.entities.QuotationInclusionExclusion;
import com.db.entities.QuotationInclusionExclusionDao;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationKitDao;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationKitLabourItemDao;
import com.db.entities.QuotationKitSupply;
import com.db.entities.QuotationKitSupplyDao;
import com.db.entities.QuotationLabourItem;
import com.db.entities.QuotationLabourItemDao;
import com.db.entities.QuotationSupply;
import com.db.entities.QuotationSupplyDao;
import com.db.entities.Stage;
import com.db.entities.StageActivity;
import com.db.entities.StageActivityDao;
import com.db.entities.StageDao;
import com.db.entities.StockAdjustment;
import com.db.entities.StockAdjustmentDao;
import com.db.entities.StockLocation;
import com.db.entities.StockLocationDao;
import com.db.entities.StockReceipt;
import com.db.entities.StockReceiptDao;
import com.db.entities.StockTransfer;
import com.db.entities.StockTransferDao;
import com.db.entities.Supplier;
import com.db.entities.SupplierDao;
import com.db.entities.SupplierInvoice;
import com.db.entities.SupplierInvoiceDao;
import com.db.entities.SupplierInvoiceLine;
import com.db.entities.SupplierInvoiceLineDao;
import com.db.entities.SupplierSupply;
import com.db.entities.SupplierSupplyDao;
import com.db.entities.Supply;
import com.db.entities.SupplyBarcode;
import com.db.entities.SupplyBarcodeDao;
import com.db.entities.SupplyCategory;
import com.db.entities.SupplyCategoryDao;
import com.db.entities.SupplyDao;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimeSheetEntryDao;
import com.db.entities.TimesheetUserAllowance;
import com.db.entities.TimesheetUserAllowanceDao;
import com.db.entities.User;
import com.db.entities.UserAllowance;
import com.db.entities.UserAllowanceDao;
import com.db.entities.UserDao;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-request state (buffer and syncID) that the builders read and write. No method here
 * is synchronized, so requests built from several threads at once share and replace the same
 * buffer field.
 */
public class SyncRequestGenerator {
    /**
     * Replaced by a new AscBuffer only at the start of createSyncRequestJson and
     * createInitialSyncSectionRequestJson, then filled by the entity getters. It is null until one
     * of those two has run, so the public getters must not be called before that. The
     * requested-entity, customer-history and repair builders leave it untouched, so getBuffer
     * keeps returning the contents of the last sync request.
     */
    private AscBuffer buffer;
    /**
     * Copied into the metrics of every request built through the no-argument getDeviceMetrics. It
     * stays null until setSyncID is called and keeps its value across requests until replaced;
     * initial-section requests never carry it.
     */
    private String syncID;

    /**
     * Created when the class is initialized, so getInstance never returns null and never builds a
     * second generator.
     */
    private static SyncRequestGenerator ourInstance = new SyncRequestGenerator();

    /**
     * Every caller gets the same object, and with it the same buffer and syncID.
     */
    public static SyncRequestGenerator getInstance() {
        return ourInstance;
    }

    /**
     * Private, so the static instance is the only generator in the process.
     */
    private SyncRequestGenerator() {
    }

    /**
     * Returns the buffer as it stands. Read it after createSyncRequestJson to get the entities
     * behind that request's descriptors; the next call to a builder that resets the buffer
     * discards them.
     */
    public AscBuffer getBuffer() {
        return buffer;
    }

    /**
     * The value is read when a request is built, not when it is set, so it must be in place before
     * the request whose metrics should carry it.
     */
    public void setSyncID(String syncID) {
        this.syncID = syncID;
    }

    /**
     * Builds the regular sync request. The buffer reset must come first so that the getters called
     * from addNewObjects fill a clean buffer instead of adding to the previous request's entries.
     * On a first sync only deviceMetrics is sent and the buffer stays empty.
     */
    public JSONObject createSyncRequestJson() throws JSONException {
        buffer = new AscBuffer();

        JSONObject obj = new JSONObject();

        obj.put("deviceMetrics", getDeviceMetrics());

        // Because of this guard, the getters' queries during a regular request compare against a
        // recorded, non-zero last sync time rather than a missing one.
        if(!isFirstSync())
            addNewObjects(obj);

        return obj;
    }

    /**
     * Builds a request for one section of the initial download. It resets the buffer but adds
     * nothing to it, and its metrics come from the start sync time held by the setting API instead
     * of syncID, device identifier and last sync. The stage sent is one step past position, as
     * computed by plusOne(), and getPosition() gives the value written under syncStage.
     */
    public JSONObject createInitialSyncSectionRequestJson(LastSyncPosition position) throws JSONException {
        buffer = new AscBuffer();

        JSONObject obj = new JSONObject();

        obj.put("deviceMetrics", getDeviceMetrics(AscoraApp.getSettingApi().getStartSyncTime()));
        obj.put("syncStage", position.plusOne().getPosition());

        return obj;
    }

    /**
     * A null last sync time and one equal to the epoch (getTime() == 0) both count as never
     * synced. The null check short-circuits, so getTime() is only reached on a non-null date;
     * getLastSyncTime is called twice, querying the connection API each time.
     */
    private Boolean isFirstSync() {
        return getLastSyncTime() == null || getLastSyncTime().getTime() == 0;
    }

    /**
     * Builds a request for specific entities: SyncRequestedEntitiesGenerator turns the request
     * list into the requestedEntities value. No table query runs and the buffer is neither reset
     * nor filled.
     */
    public JSONObject createSyncRequestedJsonObj(List<RequestedObject> request) throws JSONException {
        JSONObject objRequest = new JSONObject();

        objRequest.put("deviceMetrics", getDeviceMetrics());
        objRequest.put("requestedEntities", SyncRequestedEntitiesGenerator.create(request));

        return objRequest;
    }

    /**
     * Builds a customer history request: device metrics plus customerID passed through unchanged.
     * The buffer keeps whatever the last sync request put in it.
     */
    public JSONObject createCustomerHistoryRequestJson(String customerID) throws JSONException {
        JSONObject objRequest = new JSONObject();

        objRequest.put("deviceMetrics",getDeviceMetrics());
        objRequest.put("customerID",customerID);

        return objRequest;
    }

    /**
     * Builds a repair request for one entity: entityId as given and the numeric or string form
     * from entityOwnerType.getValue(), so entityOwnerType must not be null. The buffer is left as
     * it is.
     */
    public JSONObject createRepairRequestJson(String entityId, EntityOwnerType entityOwnerType) throws JSONException {
        JSONObject objRequest = new JSONObject();

        objRequest.put("deviceMetrics", getDeviceMetrics());
        objRequest.put("entityId", entityId);
        objRequest.put("entityOwnerType" , entityOwnerType.getValue());

        return objRequest;
    }

    /**
     * Reads the whole file at path into memory. The array is sized from File.length() before
     * reading, and the loop keeps reading because one read() call may return fewer bytes than
     * asked; it stops once the array is full or the stream reports end. Example: a 10,000-byte
     * file delivered in chunks of 4,096, 4,096 and 1,808 bytes leaves offset at 10,000 after three
     * passes. If the stream ends early, the unread tail of the array stays zero.
     */
    public byte[] getDatabaseData(String path) {
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(path);
            File file = new File(path);

            byte[] bFile = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // offset < bFile.length is checked before read(), so a zero-length file performs no
            // read at all and returns an empty array.
            while (offset < bFile.length
                    && (read = fileInputStream.read(bFile, offset, bFile.length - offset)) != -1) {
                offset += read;
            }
            fileInputStream.close();
            return bFile;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty array on failure cannot be told apart from the result of reading an empty
            // file.
            return new byte[0];
        }
    }

    /**
     * Puts one JSONArray per entity type into objRequest and returns the same object. Every getter
     * called here runs with the buffer created by createSyncRequestJson, so the buffer's contents
     * build up in the order of these calls. A key whose getter finds no rows is still present,
     * with an empty array.
     */
    private JSONObject addNewObjects(JSONObject objRequest) throws JSONException {

        // The job check-in, job supply, job callout-fee and job labour-item getters near the top
        // also push each row's parent Job into the buffer, so jobs can be buffered before getJobs
        // runs.
        objRequest.put(EntitiesSync.JOB_CHECK_IN_SYNC.toString(),getJobCheckIns());
        objRequest.put(EntitiesSync.JOB_SUPPLY_SYNC.toString(),getJobSupplies());
        objRequest.put(EntitiesSync.TIME_SHEET_ENTRY_SYNC.toString(),getTimeSheetEntry());
        objRequest.put(EntitiesSync.JOB_CALLOUT_FEE_SYNC.toString(),getJobCalloutFee());
        objRequest.put(EntitiesSync.JOB_LABOUR_ITEM_SYNC.toString(),getJobLabourItem());
        objRequest.put(EntitiesSync.SUPPLY_CATEGORY_SYNC.toString(),getSupplyCategory());
        objRequest.put(EntitiesSync.SUPPLY_SYNC.toString(),getSupplies());
        objRequest.put(EntitiesSync.BOOKING_SYNC.toString(),getBooking());
        objRequest.put(EntitiesSync.CUSTOMER_SYNC.toString(),getCustomer());
        objRequest.put(EntitiesSync.CUSTOMER_CONTACT_SYNC.toString(),getCustomerContact());
        objRequest.put(EntitiesSync.SUPPLIER_SYNC.toString(),getSupplier());
        objRequest.put(EntitiesSync.CALLOUT_FEE_SYNC.toString(),getCallouts());
        objRequest.put(EntitiesSync.BINARY_DATA_SYNC.toString(),getBinaryData());
        objRequest.put(EntitiesSync.INVOICE_SYNC.toString(),getInvoices());
        objRequest.put(EntitiesSync.INVOICE_CALLOUT_FEE_SYNC.toString(),getInvoicesCalloutFee());
        objRequest.put(EntitiesSync.INVOICE_SUPPLY_SYNC.toString(),getInvoicesSupply());
        objRequest.put(EntitiesSync.INVOICE_LABOUR_ITEM_SYNC.toString(),getInvoicesLabourItem());
        objRequest.put(EntitiesSync.PAYMENT_SYNC.toString(),getPayments());
        objRequest.put(EntitiesSync.NOTE_SYNC.toString(),getNotes());
        // These two keys are literal strings rather than EntitiesSync names. Both arrays describe
        // Job rows picked by their summary and work-undertaken timestamps instead of
        // LocalModifiedOn, so one job can be listed under jobSummary, jobWorkUndertaken and the
        // job key in the same request.
        objRequest.put("jobSummary",getJobSummaries());
        objRequest.put("jobWorkUndertaken",getJobWorkUndertakens());
        objRequest.put(EntitiesSync.EQUIPMENT_SYNC.toString(),getEquipment());
        objRequest.put(EntitiesSync.JOB_EQUIPMENT_SYNC.toString(),getJobEquipment());
        objRequest.put(EntitiesSync.QUOTATION_SYNC.toString(),getQuotations());
        objRequest.put(EntitiesSync.QUOTATION_SUPPLY_SYNC.toString(),getQuotationSupplies());
        objRequest.put(EntitiesSync.QUOTATION_CALLOUT_FEE_SYNC.toString(),getQuotationCalloutFees());
        objRequest.put(EntitiesSync.QUOTATION_LABOUR_ITEM_SYNC.toString(),getQuotationLabourItems());
        objRequest.put(EntitiesSync.QUOTATION_EQUIPMENT_SYNC.toString(),getQuotationEquipment());
        objRequest.put(EntitiesSync.QUOTATION_CHECK_IN_SYNC.toString(),getQuotationCheckIns());
        objRequest.put(EntitiesSync.QUOTATION_CHECKLIST_ITEM_SYNC.toString(),getQuotationCheckListItems());
        objRequest.put(EntitiesSync.JOB_CHECKLIST_ITEM_SYNC.toString(),getJobCheckListItems());
        objRequest.put(EntitiesSync.KIT_SYNC.toString(),getKits());
        objRequest.put(EntitiesSync.KIT_SUPPLY_SYNC.toString(),getKitSupplies());
        objRequest.put(EntitiesSync.KIT_LABOUR_ITEM_SYNC.toString(),getKitLabourItems());
        objRequest.put(EntitiesSync.JOB_KIT_SYNC.toString(),getJobKits());
        objRequest.put(EntitiesSync.JOB_KIT_SUPPLY_SYNC.toString(),getJobKitSupplies());
        objRequest.put(EntitiesSync.JOB_KIT_LABOUR_ITEM_SYNC.toString(),getJobKitLabourItems());
        objRequest.put(EntitiesSync.QUOTATION_KIT_SYNC.toString(),getQuotationKits());
        objRequest.put(EntitiesSync.QUOTATION_KIT_SUPPLY_SYNC.toString(),getQuotationKitSupplies());
        objRequest.put(EntitiesSync.QUOTATION_KIT_LABOUR_ITEM_SYNC.toString(),getQuotationKitLabourItems());
        objRequest.put(EntitiesSync.INVOICE_KIT_SYNC.toString(),getInvoiceKits());
        objRequest.put(EntitiesSync.COMPLETED_FORM_SYNC.toString(),getCompletedForms());
        objRequest.put(EntitiesSync.COMPLETED_FORM_ANSWER_SYNC.toString(),getCompletedFormAnswers());
        objRequest.put(EntitiesSync.PURCHASE_ORDER_SYNC.toString(),getPurchaseOrders());
        objRequest.put(EntitiesSync.PURCHASE_ORDER_LINE_SYNC.toString(),getPurchaseOrderLines());
        objRequest.put(EntitiesSync.CHECK_IN_SYNC.toString(),getCheckIns());
        objRequest.put(EntitiesSync.LEAD_SOUCE_SYNC.toString(),getLeadSource());
        objRequest.put(EntitiesSync.CUSTOM_STATE_SYNC.toString(),getCustomStates());
        // The key is written even though getRescheduleReasons adds nothing to the buffer, so the
        // request carries the reschedule reasons entry with an empty array.
        objRequest.put(EntitiesSync.RESCHEDULE_REASONS_SYNC.toString(),getRescheduleReasons());
        objRequest.put(EntitiesSync.STOCK_LOCATION_SYNC.toString(),getStockLocations());
        objRequest.put(EntitiesSync.STOCK_TRANSFER_SYNC.toString(),getStockTransfers());
        objRequest.put(EntitiesSync.INVENTORY_LEVEL_SYNC.toString(),getInventoryLevels());
        objRequest.put(EntitiesSync.STOCK_ADJUSTMENT_SYNC.toString(),getStockAdjustments());
        objRequest.put(EntitiesSync.STOCK_RECEIPT_SYNC.toString(),getStockReceipts());
        objRequest.put(EntitiesSync.SUPPLIER_SUPPLY_SYNC.toString(),getSupplierSupplys());
        objRequest.put(EntitiesSync.INCLUSION_EXCLUSION_GROUP_SYNC.toString(),getInclusionExclusionGroups());
        objRequest.put(EntitiesSync.INCLUSION_EXCLUSION_SYNC.toString(),getInclusionExclusions());
        objRequest.put(EntitiesSync.QUOTATION_INCLUSION_EXCLUSION_SYNC.toString(),getQuotationInclusionExclusions());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_CALLOUT_FEE_SYNC.toString(),getJobTemplateCalloutFees());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_CHECKLIST_ITEM_SYNC.toString(),getJobTemplateChecklistItems());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_EQUIPMENT_SYNC.toString(),getJobTemplateEquipments());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_KIT_LABOUR_ITEM_SYNC.toString(),getJobTemplateKitLabourItems());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_KIT_SUPPLY_SYNC.toString(),getJobTemplateKitSupplys());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_KIT_SYNC.toString(),getJobTemplateKits());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_LABOUR_ITEM_SYNC.toString(),getJobTemplateLabourItems());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_SUPPLY_SYNC.toString(),getJobTemplateSupplys());
        objRequest.put(EntitiesSync.JOB_TEMPLATE_SYNC.toString(),getJobTemplates());
        objRequest.put(EntitiesSync.USER_SYNC.toString(),getUsers());
        objRequest.put(EntitiesSync.CUSTOM_FIELD_SYNC.toString(),getCustomFields());
        objRequest.put(EntitiesSync.CUSTOM_FIELD_VALUE_SYNC.toString(),getCustomFieldValues());
        objRequest.put(EntitiesSync.EQUIPMENT_BARCODE_SYNC.toString(),getEquipmentBarcodes());
        objRequest.put(EntitiesSync.SUPPLY_BARCODE_SYNC.toString(),getSupplyBarcodes());
        objRequest.put(EntitiesSync.LEAVE_SYNC.toString(),getLeaves());
        objRequest.put(EntitiesSync.LEAVE_TYPE_SYNC.toString(),getLeaveTypes());
        objRequest.put(EntitiesSync.KIT_WRITE_IN_SYNC.toString(),getKitWriteIns());
        objRequest.put(EntitiesSync.SUPPLIER_INVOICE_SYNC.toString(),getSupplierInvoices());
        objRequest.put(EntitiesSync.SUPPLIER_INVOICE_LINE_SYNC.toString(),getSupplierInvoiceLines());
        // The stage, activity, stage-activity, job-activity, quotation-activity, allowance and
        // user-allowance getters in this block pick rows by creation time rather than by local
        // modification time.
        objRequest.put(EntitiesSync.STAGES_SYNC.toString(),getStages());
        objRequest.put(EntitiesSync.ACTIVITIES_SYNC.toString(),getActivities());
        objRequest.put(EntitiesSync.STAGE_ACTIVITIES_SYNC.toString(),getStageActivities());
        objRequest.put(EntitiesSync.JOB_ACTIVITIES_SYNC.toString(),getJobActivities());
        objRequest.put(EntitiesSync.QUOTATION_ACTIVITIES_SYNC.toString(),getQuotationActivities());
        objRequest.put(EntitiesSync.ALLOWANCES_SYNC.toString(),getAllowances());
        objRequest.put(EntitiesSync.USER_ALLOWANCES_SYNC.toString(),getUserAllowances());
        objRequest.put(EntitiesSync.TIMESHEET_USER_ALLOWANCES_SYNC.toString(),getTimesheetUserAllowances());
        // Jobs are queried last, after the child-row, summary and work-undertaken getters have
        // already pushed jobs into the buffer, so a changed job can be added under its JobID
        // several times in one request.
        objRequest.put(EntitiesSync.JOB_SYNC.toString(),getJobs());
        return objRequest;
    }

    /**
     * Builds the metrics for ordinary requests: current device time, app version, the cached
     * user's ID and email, syncID and, when a connection Ascora object exists, its installed
     * device identifier and last sync. The AscDeviceMetrics bean is serialized with the shared
     * Gson instance and reparsed into a JSONObject, so field names follow Gson's mapping of that
     * class. The cached user's fields are read without a null check, so that user must be loadable
     * from the User table.
     */
    private JSONObject getDeviceMetrics() throws JSONException {
        AscDeviceMetrics ascDeviceMetrics = new AscDeviceMetrics();
        ascDeviceMetrics.setDeviceTime(new Date());
        ascDeviceMetrics.setDeviceVersion(AscoraApp.getCurrentVersion());
        User user = AscoraApp.getDaoSession().getUserDao().load(AscoraApp.getCachedUserId());
        ascDeviceMetrics.setCurrentUserId(user.getUserID());
        ascDeviceMetrics.setCurrentUserEmail(user.getEmailAddress());
        ascDeviceMetrics.setSyncID(syncID);
        Ascora ascora = AscoraApp.getConnectionApi().getAscoraObject();
        // With no Ascora object the identifier and last sync are left unset and the metrics are
        // still returned.
        if(ascora != null) {
            ascDeviceMetrics.setInstalledDeviceIdentifier(ascora.getInstalledDeviceIdentifier());
            ascDeviceMetrics.setLastSync(ascora.getLastSync());
        }
        return new JSONObject(GsonSing.inst().toJson(ascDeviceMetrics));
    }

    /**
     * Used only by createInitialSyncSectionRequestJson: same device time, version and user fields
     * plus startSyncTime, but no syncID, installed device identifier or last sync value.
     */
    private JSONObject getDeviceMetrics(Date startSyncTime) throws JSONException {
        AscDeviceMetrics ascDeviceMetrics = new AscDeviceMetrics();
        ascDeviceMetrics.setDeviceTime(new Date());
        ascDeviceMetrics.setDeviceVersion(AscoraApp.getCurrentVersion());
        User user = AscoraApp.getDaoSession().getUserDao().load(AscoraApp.getCachedUserId());
        ascDeviceMetrics.setCurrentUserId(user.getUserID());
        ascDeviceMetrics.setCurrentUserEmail(user.getEmailAddress());
        ascDeviceMetrics.setStartSync(startSyncTime);
        return new JSONObject(GsonSing.inst().toJson(ascDeviceMetrics));
    }

    /**
     * Collects User rows changed on the device since the last sync: LocalModifiedOn must be set
     * and strictly later than getLastSyncTime(). Example: with a last sync at 10:00:00, a row
     * stamped 10:00:00 is skipped, one stamped 10:00:01 is sent, and a row with no LocalModifiedOn
     * is never sent. Most getters below repeat this filter on their own table.
     */
    public JSONArray getUsers() {
        JSONArray array = new JSONArray();

        List<User> list = AscoraApp.getDaoSession().getUserDao().
                queryBuilder().
                where( UserDao.Properties.LocalModifiedOn.isNotNull(),
                        UserDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(User item : list) {
            // The descriptor gets three values in this order: the last modifying user, the
            // modification timestamp and the row's ID. Only this descriptor goes into the JSON;
            // the User object itself travels only in the buffer.
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getUserID());
            array.put(syncObject.getJson());

            // The buffer key is the same UserID the descriptor carries, so each descriptor's ID
            // can be looked up in the buffer.
            buffer.addToBuffer(item.getUserID(),item);
        }
        return array;
    }

    /**
     * Equipment barcodes changed after the last sync, each described and buffered under its
     * EquipmentBarcodeID rather than under the equipment it belongs to.
     */
    public JSONArray getEquipmentBarcodes() {
        JSONArray array = new JSONArray();

        List<EquipmentBarcode> list = AscoraApp.getDaoSession().getEquipmentBarcodeDao().
                queryBuilder().
                where( EquipmentBarcodeDao.Properties.LocalModifiedOn.isNotNull(),
                        EquipmentBarcodeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(EquipmentBarcode item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getEquipmentBarcodeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getEquipmentBarcodeID(),item);
        }
        return array;
    }

    /**
     * Supply barcodes changed after the last sync, keyed by SupplyBarcodeID both in the descriptor
     * and in the buffer.
     */
    public JSONArray getSupplyBarcodes() {
        JSONArray array = new JSONArray();

        List<SupplyBarcode> list = AscoraApp.getDaoSession().getSupplyBarcodeDao().
                queryBuilder().
                where( SupplyBarcodeDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplyBarcodeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(SupplyBarcode item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplyBarcodeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplyBarcodeID(),item);
        }
        return array;
    }

    /**
     * Custom field definitions changed after the last sync, keyed by CustomFieldID; their values
     * are collected separately by getCustomFieldValues.
     */
    public JSONArray getCustomFields() {
        JSONArray array = new JSONArray();

        List<CustomField> list = AscoraApp.getDaoSession().getCustomFieldDao().
                queryBuilder().
                where( CustomFieldDao.Properties.LocalModifiedOn.isNotNull(),
                        CustomFieldDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CustomField item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCustomFieldID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCustomFieldID(),item);
        }
        return array;
    }

    /**
     * Custom field values changed after the last sync, keyed by CustomFieldValueID, so several
     * values of one field each get their own descriptor and buffer entry.
     */
    public JSONArray getCustomFieldValues() {
        JSONArray array = new JSONArray();

        List<CustomFieldValue> list = AscoraApp.getDaoSession().getCustomFieldValueDao().
                queryBuilder().
                where( CustomFieldValueDao.Properties.LocalModifiedOn.isNotNull(),
                        CustomFieldValueDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CustomFieldValue item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCustomFieldValueID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCustomFieldValueID(),item);
        }
        return array;
    }

    /**
     * Reads at most one Ascora row and serializes it through Gson into a JSONObject. With an empty
     * table it returns an empty JSONObject rather than null.
     */
    private JSONObject getAscora() throws JSONException {
        List<Ascora> ascoraList = AscoraApp.getDaoSession().getAscoraDao().
                queryBuilder().
                limit(1).
                list();

        // limit(1) caps the list at one element, so the size is either 0 or 1.
        if(ascoraList.size() == 1){
            Ascora ascora = ascoraList.get(0);
            return new JSONObject(GsonSing.inst().toJson(ascora));
        }

        return new JSONObject();
    }

    /**
     * Fetched from the connection API on every call and not cached here, so each getter's query
     * compares against the value current at the moment it runs.
     */
    private Date getLastSyncTime(){
        return AscoraApp.getConnectionApi().lastTimeSync();
    }

    /**
     * Stock locations changed after the last sync, keyed by StockLocationID.
     */
    public JSONArray getStockLocations() {
        JSONArray array = new JSONArray();

        List<StockLocation> list = AscoraApp.getDaoSession().getStockLocationDao().
                queryBuilder().
                where( StockLocationDao.Properties.LocalModifiedOn.isNotNull(),
                        StockLocationDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(StockLocation item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getStockLocationID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getStockLocationID(),item);
        }
        return array;
    }

    /**
     * Stock transfers changed after the last sync, keyed by StockTransferID; the locations they
     * refer to are sent only if they changed themselves, through getStockLocations.
     */
    public JSONArray getStockTransfers() {
        JSONArray array = new JSONArray();

        List<StockTransfer> list = AscoraApp.getDaoSession().getStockTransferDao().
                queryBuilder().
                where( StockTransferDao.Properties.LocalModifiedOn.isNotNull(),
                        StockTransferDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(StockTransfer item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getStockTransferID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getStockTransferID(),item);
        }
        return array;
    }

    /**
     * Inventory levels changed after the last sync, keyed by InventoryLevelID. Each changed row is
     * sent as its own descriptor; nothing here totals levels per supply or location.
     */
    public JSONArray getInventoryLevels() {
        JSONArray array = new JSONArray();

        List<InventoryLevel> list = AscoraApp.getDaoSession().getInventoryLevelDao().
                queryBuilder().
                where( InventoryLevelDao.Properties.LocalModifiedOn.isNotNull(),
                        InventoryLevelDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InventoryLevel item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInventoryLevelID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInventoryLevelID(),item);
        }
        return array;
    }

    /**
     * Stock adjustments changed after the last sync, keyed by StockAdjustmentID.
     */
    public JSONArray getStockAdjustments() {
        JSONArray array = new JSONArray();

        List<StockAdjustment> list = AscoraApp.getDaoSession().getStockAdjustmentDao().
                queryBuilder().
                where( StockAdjustmentDao.Properties.LocalModifiedOn.isNotNull(),
                        StockAdjustmentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(StockAdjustment item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getStockAdjustmentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getStockAdjustmentID(),item);
        }
        return array;
    }

    /**
     * Leave rows changed after the last sync, keyed by LeaveID.
     */
    public JSONArray getLeaves() {
        JSONArray array = new JSONArray();

        List<Leave> list = AscoraApp.getDaoSession().getLeaveDao().
                queryBuilder().
                where( LeaveDao.Properties.LocalModifiedOn.isNotNull(),
                        LeaveDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Leave item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getLeaveID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getLeaveID(),item);
        }
        return array;
    }

    /**
     * Leave types changed after the last sync, keyed by LeaveTypeID; leaves and leave types are
     * queried separately, so a changed leave does not pull in its type.
     */
    public JSONArray getLeaveTypes() {
        JSONArray array = new JSONArray();

        List<LeaveType> list = AscoraApp.getDaoSession().getLeaveTypeDao().
                queryBuilder().
                where( LeaveTypeDao.Properties.LocalModifiedOn.isNotNull(),
                        LeaveTypeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(LeaveType item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getLeaveTypeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getLeaveTypeID(),item);
        }
        return array;
    }

    /**
     * Kit write-ins changed after the last sync, keyed by KitWriteInID.
     */
    public JSONArray getKitWriteIns() {
        JSONArray array = new JSONArray();

        List<KitWriteIn> list = AscoraApp.getDaoSession().getKitWriteInDao().
                queryBuilder().
                where( KitWriteInDao.Properties.LocalModifiedOn.isNotNull(),
                        KitWriteInDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(KitWriteIn item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getKitWriteInID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getKitWriteInID(),item);
        }
        return array;
    }

    /**
     * Supplier invoices changed after the last sync, keyed by SupplierInvoiceID; their lines come
     * from getSupplierInvoiceLines, which runs right after this in addNewObjects.
     */
    public JSONArray getSupplierInvoices() {
        JSONArray array = new JSONArray();

        List<SupplierInvoice> list = AscoraApp.getDaoSession().getSupplierInvoiceDao().
                queryBuilder().
                where( SupplierInvoiceDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplierInvoiceDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(SupplierInvoice item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplierInvoiceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplierInvoiceID(),item);
        }
        return array;
    }

    /**
     * Supplier invoice lines changed after the last sync, keyed by SupplierInvoiceLineID. A
     * changed line is sent on its own; its invoice is sent only if the invoice row also changed.
     */
    public JSONArray getSupplierInvoiceLines() {
        JSONArray array = new JSONArray();

        List<SupplierInvoiceLine> list = AscoraApp.getDaoSession().getSupplierInvoiceLineDao().
                queryBuilder().
                where( SupplierInvoiceLineDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplierInvoiceLineDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(SupplierInvoiceLine item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplierInvoiceLineID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplierInvoiceLineID(),item);
        }
        return array;
    }

    /**
     * Stages are selected by creation, not modification: CreatedBy must be set and CreatedOn must
     * be after the last sync. A stage created before the last sync is not picked up here whatever
     * changed since, and the descriptor carries the creator and creation time in place of the last
     * modifier and modified time.
     */
    public JSONArray getStages() {
        JSONArray array = new JSONArray();

        List<Stage> list = AscoraApp.getDaoSession().getStageDao().
                queryBuilder().
                where( StageDao.Properties.CreatedBy.isNotNull(),
                        StageDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(Stage item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getStageID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getStageID(),item);
        }
        return array;
    }

    /**
     * Activities use the same creation-time filter as stages and are keyed by ActivityID.
     */
    public JSONArray getActivities() {
        JSONArray array = new JSONArray();

        List<Activity> list = AscoraApp.getDaoSession().getActivityDao().
                queryBuilder().
                where( ActivityDao.Properties.CreatedBy.isNotNull(),
                        ActivityDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(Activity item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getActivityID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getActivityID(),item);
        }
        return array;
    }

    /**
     * Stage activities are filtered by creation time. Both the descriptor and the buffer key use
     * getActivityID(), the same getter name getActivities keys by, so a stage activity and an
     * activity with the same ActivityID share a buffer key.
     */
    public JSONArray getStageActivities() {
        JSONArray array = new JSONArray();

        List<StageActivity> list = AscoraApp.getDaoSession().getStageActivityDao().
                queryBuilder().
                where( StageActivityDao.Properties.CreatedBy.isNotNull(),
                        StageActivityDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(StageActivity item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getActivityID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getActivityID(),item);
        }
        return array;
    }

    /**
     * Job activities are filtered by creation time and, like stage activities, described and
     * buffered under getActivityID().
     */
    public JSONArray getJobActivities() {
        JSONArray array = new JSONArray();

        List<JobActivity> list = AscoraApp.getDaoSession().getJobActivityDao().
                queryBuilder().
                where( JobActivityDao.Properties.CreatedBy.isNotNull(),
                        JobActivityDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(JobActivity item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getActivityID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getActivityID(),item);
        }
        return array;
    }

    /**
     * Quotation activities are filtered by creation time and keyed by getActivityID(), the same
     * key form as the stage and job activity getters.
     */
    public JSONArray getQuotationActivities() {
        JSONArray array = new JSONArray();

        List<QuotationActivity> list = AscoraApp.getDaoSession().getQuotationActivityDao().
                queryBuilder().
                where( QuotationActivityDao.Properties.CreatedBy.isNotNull(),
                        QuotationActivityDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(QuotationActivity item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getActivityID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getActivityID(),item);
        }
        return array;
    }

    /**
     * Allowances are selected by CreatedBy and CreatedOn, so only allowances created after the
     * last sync are sent; they are keyed by AllowanceID.
     */
    public JSONArray getAllowances() {
        JSONArray array = new JSONArray();

        List<Allowance> list = AscoraApp.getDaoSession().getAllowanceDao().
                queryBuilder().
                where( AllowanceDao.Properties.CreatedBy.isNotNull(),
                        AllowanceDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(Allowance item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getAllowanceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getAllowanceID(),item);
        }
        return array;
    }

    /**
     * User allowances are selected by creation time as well and keyed by UserAllowanceID.
     */
    public JSONArray getUserAllowances() {
        JSONArray array = new JSONArray();

        List<UserAllowance> list = AscoraApp.getDaoSession().getUserAllowanceDao().
                queryBuilder().
                where( UserAllowanceDao.Properties.CreatedBy.isNotNull(),
                        UserAllowanceDao.Properties.CreatedOn.gt(getLastSyncTime())).list();

        for(UserAllowance item : list) {
            SyncObject syncObject = new SyncObject(item.getCreatedBy(),item.getCreatedOn(),item.getUserAllowanceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getUserAllowanceID(),item);
        }
        return array;
    }

    /**
     * Uses a mixed filter: the not-null check is on LastModifiedByUser while the time check is on
     * LocalModifiedOn. Rows without LastModifiedByUser are left out even if LocalModifiedOn is
     * after the last sync.
     */
    public JSONArray getTimesheetUserAllowances() {
        JSONArray array = new JSONArray();

        List<TimesheetUserAllowance> list = AscoraApp.getDaoSession().getTimesheetUserAllowanceDao().
                queryBuilder().
                where( TimesheetUserAllowanceDao.Properties.LastModifiedByUser.isNotNull(),
                        TimesheetUserAllowanceDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(TimesheetUserAllowance item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getTimesheetUserAllowanceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getTimesheetUserAllowanceID(),item);
        }
        return array;
    }

    /**
     * Stock receipts changed after the last sync, keyed by StockReceiptID.
     */
    public JSONArray getStockReceipts() {
        JSONArray array = new JSONArray();

        List<StockReceipt> list = AscoraApp.getDaoSession().getStockReceiptDao().
                queryBuilder().
                where( StockReceiptDao.Properties.LocalModifiedOn.isNotNull(),
                        StockReceiptDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(StockReceipt item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getStockReceiptID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getStockReceiptID(),item);
        }
        return array;
    }

    /**
     * Supplier-supply rows changed after the last sync, keyed by SupplierSupplyID; a changed row
     * does not pull in its supplier or supply.
     */
    public JSONArray getSupplierSupplys() {
        JSONArray array = new JSONArray();

        List<SupplierSupply> list = AscoraApp.getDaoSession().getSupplierSupplyDao().
                queryBuilder().
                where( SupplierSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplierSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(SupplierSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplierSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplierSupplyID(),item);
        }
        return array;
    }

    /**
     * Inclusion/exclusion groups changed after the last sync, keyed by InclusionExclusionGroupID.
     */
    public JSONArray getInclusionExclusionGroups() {
        JSONArray array = new JSONArray();

        List<InclusionExclusionGroup> list = AscoraApp.getDaoSession().getInclusionExclusionGroupDao().
                queryBuilder().
                where( InclusionExclusionGroupDao.Properties.LocalModifiedOn.isNotNull(),
                        InclusionExclusionGroupDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InclusionExclusionGroup item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInclusionExclusionGroupID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInclusionExclusionGroupID(),item);
        }
        return array;
    }

    /**
     * Inclusion/exclusion entries changed after the last sync, keyed by InclusionExclusionID;
     * their group is sent only if it changed too.
     */
    public JSONArray getInclusionExclusions() {
        JSONArray array = new JSONArray();

        List<InclusionExclusion> list = AscoraApp.getDaoSession().getInclusionExclusionDao().
                queryBuilder().
                where( InclusionExclusionDao.Properties.LocalModifiedOn.isNotNull(),
                        InclusionExclusionDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InclusionExclusion item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInclusionExclusionID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInclusionExclusionID(),item);
        }
        return array;
    }

    /**
     * Quotation inclusion/exclusion rows changed after the last sync, keyed by
     * QuotationInclusionExclusionID; the quotation itself is not pushed into the buffer here.
     */
    public JSONArray getQuotationInclusionExclusions() {
        JSONArray array = new JSONArray();

        List<QuotationInclusionExclusion> list = AscoraApp.getDaoSession().getQuotationInclusionExclusionDao().
                queryBuilder().
                where( QuotationInclusionExclusionDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationInclusionExclusionDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationInclusionExclusion item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationInclusionExclusionID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationInclusionExclusionID(),item);
        }
        return array;
    }

    // Reschedule reasons are always sent as an empty list.
    public JSONArray getRescheduleReasons() {
        JSONArray array = new JSONArray();

        return array;
    }
    /**
     * Invoices changed after the last sync, keyed by InvoiceID. Their callout fees, supplies,
     * labour items and kits are each collected by their own getter and are not pulled in by this
     * one.
     */
    public JSONArray getInvoices() {
        JSONArray array = new JSONArray();

        List<Invoice> list = AscoraApp.getDaoSession().getInvoiceDao().
                queryBuilder().
                where( InvoiceDao.Properties.LocalModifiedOn.isNotNull(),
                        InvoiceDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Invoice item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInvoiceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInvoiceID(),item);
        }
        return array;
    }

    /**
     * Invoice callout fees changed after the last sync, keyed by InvoiceCalloutFeeID; unlike the
     * job callout-fee getter, the parent invoice is not pushed into the buffer.
     */
    public JSONArray getInvoicesCalloutFee() {
        JSONArray array = new JSONArray();

        List<InvoiceCalloutFee> list = AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().
                queryBuilder().
                where( InvoiceCalloutFeeDao.Properties.LocalModifiedOn.isNotNull(),
                        InvoiceCalloutFeeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InvoiceCalloutFee item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInvoiceCalloutFeeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInvoiceCalloutFeeID(),item);
        }
        return array;
    }

    /**
     * Invoice supplies changed after the last sync, keyed by InvoiceSupplyID.
     */
    public JSONArray getInvoicesSupply() {
        JSONArray array = new JSONArray();

        List<InvoiceSupply> list = AscoraApp.getDaoSession().getInvoiceSupplyDao().
                queryBuilder().
                where( InvoiceSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        InvoiceSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InvoiceSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInvoiceSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInvoiceSupplyID(),item);
        }
        return array;
    }

    /**
     * Invoice labour items changed after the last sync, keyed by InvoiceLabourItemID.
     */
    public JSONArray getInvoicesLabourItem() {
        JSONArray array = new JSONArray();

        List<InvoiceLabourItem> list = AscoraApp.getDaoSession().getInvoiceLabourItemDao().
                queryBuilder().
                where( InvoiceLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        InvoiceLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InvoiceLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInvoiceLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInvoiceLabourItemID(),item);
        }
        return array;
    }

    /**
     * Besides the changed check-ins, pushes each check-in's parent Job into the buffer, so the
     * buffer holds the job even when the job row itself was not changed; the job gets no
     * descriptor here. getJob runs once per check-in, so ten check-ins on one job mean ten lookups
     * and ten buffer additions under the same JobID.
     */
    public JSONArray getJobCheckIns() {
        JSONArray array = new JSONArray();

        List<JobCheckIn> list = AscoraApp.getDaoSession().getJobCheckInDao().
                queryBuilder().
                where( JobCheckInDao.Properties.LocalModifiedOn.isNotNull(),
                        JobCheckInDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobCheckIn item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobCheckInID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobCheckInID(),item);

            // A check-in whose job cannot be loaded still keeps its own descriptor and buffer
            // entry; only the job push is skipped.
            Job job = AscoraApp.getJobApi().getJob(item.getJobID());
            if(job != null)
                buffer.addToBuffer(job.getJobID(),job);
        }

        return array;
    }

    /**
     * Same time filter as the other tables plus a per-row check on UploadRequired. A null
     * UploadRequired counts as not flagged, so such rows are sent.
     */
    public JSONArray getBinaryData() {
        JSONArray array = new JSONArray();

        List<BinaryData> list = AscoraApp.getDaoSession().getBinaryDataDao().
                queryBuilder().
                where( BinaryDataDao.Properties.LocalModifiedOn.isNotNull(),
                        BinaryDataDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(BinaryData item : list) {
            // entries still flagged for upload are left out
            if(item.getUploadRequired() != null && item.getUploadRequired())
                continue;

            // Skipped rows reach neither the array nor the buffer, so the request has no trace of
            // them.
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getBinaryDataID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getBinaryDataID(),item);
        }
        return array;
    }

    /**
     * Callout fee definitions changed after the last sync, keyed by CalloutFeeID; the job,
     * invoice, quotation and template callout-fee links are collected by their own getters.
     */
    public JSONArray getCallouts() {
        JSONArray array = new JSONArray();

        List<CalloutFee> list = AscoraApp.getDaoSession().getCalloutFeeDao().
                queryBuilder().
                where( CalloutFeeDao.Properties.LocalModifiedOn.isNotNull(),
                        CalloutFeeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CalloutFee item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCalloutFeeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCalloutFeeID(),item);
        }
        return array;
    }

    /**
     * Jobs whose LocalModifiedOn is after the last sync. This is the last getter addNewObjects
     * calls, so its buffer pushes come after any job pushes made by the child-row, summary and
     * work-undertaken getters.
     */
    public JSONArray getJobs() {
        JSONArray array = new JSONArray();

        List<Job> list = AscoraApp.getDaoSession().getJobDao().
                queryBuilder().
                where( JobDao.Properties.LocalModifiedOn.isNotNull(),
                        JobDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Job item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobID(),item);
        }
        return array;
    }

    /**
     * Job supplies changed after the last sync, keyed by JobSupplyID; each one also pushes its
     * parent job into the buffer.
     */
    public JSONArray getJobSupplies() {
        JSONArray array = new JSONArray();

        List<JobSupply> list = AscoraApp.getDaoSession().getJobSupplyDao().
                queryBuilder().
                where( JobSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        JobSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobSupplyID(),item);

            // The job lookup runs per supply row, so a job with several changed supplies is pushed
            // once per row.
            Job job = AscoraApp.getJobApi().getJob(item.getJobID());
            if(job != null)
                buffer.addToBuffer(job.getJobID(),job);
        }
        return array;
    }

    /**
     * Job callout fees changed after the last sync, keyed by JobCalloutFeeID; each one also pushes
     * its parent job into the buffer.
     */
    public JSONArray getJobCalloutFee() {
        JSONArray array = new JSONArray();

        List<JobCalloutFee> list = AscoraApp.getDaoSession().getJobCalloutFeeDao().
                queryBuilder().
                where( JobCalloutFeeDao.Properties.LocalModifiedOn.isNotNull(),
                        JobCalloutFeeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobCalloutFee item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobCalloutFeeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobCalloutFeeID(),item);

            // A missing job is skipped for the buffer only; the callout-fee descriptor has already
            // been added.
            Job job = AscoraApp.getJobApi().getJob(item.getJobID());
            if(job != null)
                buffer.addToBuffer(job.getJobID(),job);
        }

        return array;
    }

    /**
     * Job labour items changed after the last sync, keyed by JobLabourItemID; each one also pushes
     * its parent job into the buffer.
     */
    public JSONArray getJobLabourItem() {
        JSONArray array = new JSONArray();

        List<JobLabourItem> list = AscoraApp.getDaoSession().getJobLabourItemDao().
                queryBuilder().
                where( JobLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobLabourItemID(),item);

            // The job pushed here is buffered without a descriptor in this array; it only appears
            // in the JSON if another getter picks it up by its own timestamps.
            Job job = AscoraApp.getJobApi().getJob(item.getJobID());
            if(job != null)
                buffer.addToBuffer(job.getJobID(),job);
        }

        return array;
    }

    /**
     * Customers changed after the last sync, keyed by CustomerID; contacts are sent separately by
     * getCustomerContact.
     */
    public JSONArray getCustomer() {
        JSONArray array = new JSONArray();

        List<Customer> list = AscoraApp.getDaoSession().getCustomerDao().
                queryBuilder().
                where( CustomerDao.Properties.LocalModifiedOn.isNotNull(),
                        CustomerDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Customer item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCustomerID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCustomerID(),item);
        }
        return array;
    }

    /**
     * Suppliers changed after the last sync, keyed by SupplierID.
     */
    public JSONArray getSupplier() {
        JSONArray array = new JSONArray();

        List<Supplier> list = AscoraApp.getDaoSession().getSupplierDao().
                queryBuilder().
                where( SupplierDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplierDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Supplier item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplierID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplierID(),item);
        }
        return array;
    }

    /**
     * Supply categories changed after the last sync, keyed by SupplyCategoryID; addNewObjects
     * calls this just before getSupplies.
     */
    public JSONArray getSupplyCategory() {
        JSONArray array = new JSONArray();

        List<SupplyCategory> list = AscoraApp.getDaoSession().getSupplyCategoryDao().
                queryBuilder().
                where( SupplyCategoryDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplyCategoryDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(SupplyCategory item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplyCategoryID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplyCategoryID(),item);
        }

        return array;
    }

    /**
     * Time sheet entries changed after the last sync, described and buffered under
     * getTimesheetEntryID().
     */
    public JSONArray getTimeSheetEntry() {
        JSONArray array = new JSONArray();

        List<TimeSheetEntry> list = AscoraApp.getDaoSession().getTimeSheetEntryDao().
                queryBuilder().
                where( TimeSheetEntryDao.Properties.LocalModifiedOn.isNotNull(),
                        TimeSheetEntryDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(TimeSheetEntry item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getTimesheetEntryID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getTimesheetEntryID(),item);
        }
        return array;
    }

    /**
     * Supplies changed after the last sync, keyed by SupplyID; their barcodes and supplier links
     * come from their own getters.
     */
    public JSONArray getSupplies() {
        JSONArray array = new JSONArray();

        List<Supply> list = AscoraApp.getDaoSession().getSupplyDao().
                queryBuilder().
                where( SupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        SupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Supply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getSupplyID(),item);
        }

        return array;
    }

    /**
     * Bookings changed after the last sync, keyed by BookingID.
     */
    public JSONArray getBooking() {
        JSONArray array = new JSONArray();

        List<Booking> list = AscoraApp.getDaoSession().getBookingDao().
                queryBuilder().
                where( BookingDao.Properties.LocalModifiedOn.isNotNull(),
                        BookingDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Booking item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getBookingID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getBookingID(),item);
        }

        return array;
    }

    /**
     * Equipment changed after the last sync, keyed by EquipmentID.
     */
    public JSONArray getEquipment(){
        JSONArray array = new JSONArray();

        List<Equipment> list = AscoraApp.getDaoSession().getEquipmentDao().
                queryBuilder().
                where( EquipmentDao.Properties.LocalModifiedOn.isNotNull(),
                        EquipmentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Equipment item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getEquipmentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getEquipmentID(),item);
        }

        return array;
    }

    /**
     * Job equipment rows changed after the last sync, keyed by JobEquipmentID; unlike job
     * supplies, the parent job is not pushed into the buffer here.
     */
    public JSONArray getJobEquipment(){
        JSONArray array = new JSONArray();

        List<JobEquipment> list = AscoraApp.getDaoSession().getJobEquipmentDao().
                queryBuilder().
                where( JobEquipmentDao.Properties.LocalModifiedOn.isNotNull(),
                        JobEquipmentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobEquipment item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobEquipmentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobEquipmentID(),item);
        }

        return array;
    }

    /**
     * Selects jobs by SummaryModifiedOn instead of LocalModifiedOn, so a job whose summary changed
     * after the last sync is listed under jobSummary even if its LocalModifiedOn is older. The
     * descriptor pairs the job's last modifying user with the summary timestamp.
     */
    public JSONArray getJobSummaries(){
        JSONArray array = new JSONArray();

        List<Job> list = AscoraApp.getDaoSession().getJobDao().
                queryBuilder().
                where( JobDao.Properties.SummaryModifiedOn.isNotNull(),
                        JobDao.Properties.SummaryModifiedOn.gt(getLastSyncTime())).list();

        for(Job item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getSummaryModifiedOn(),item.getJobID());
            array.put(syncObject.getJson());

            // Buffered under JobID, the same key getJobs and the child-row getters use for jobs.
            buffer.addToBuffer(item.getJobID(),item);
        }

        return array;
    }

    /**
     * Selects jobs by WorkUnderTakenModifiedOn, so this array tracks changes to work undertaken
     * independently of the summary and of LocalModifiedOn.
     */
    public JSONArray getJobWorkUndertakens(){
        JSONArray array = new JSONArray();

        List<Job> list = AscoraApp.getDaoSession().getJobDao().
                queryBuilder().
                where( JobDao.Properties.WorkUnderTakenModifiedOn.isNotNull(),
                        JobDao.Properties.WorkUnderTakenModifiedOn.gt(getLastSyncTime())).list();

        for(Job item : list) {

            // The timestamp sent is the work-undertaken time, not LocalModifiedOn, so the same job
            // can carry different times under its different keys.
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getWorkUnderTakenModifiedOn(),item.getJobID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobID(),item);
        }

        return array;
    }

    /**
     * Quotations changed after the last sync, keyed by QuotationID; their child rows are collected
     * by the quotation getters that follow.
     */
    public JSONArray getQuotations(){
        JSONArray array = new JSONArray();

        List<Quotation> list = AscoraApp.getDaoSession().getQuotationDao().
                queryBuilder().
                where( QuotationDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Quotation item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationID(),item);
        }

        return array;
    }

    /**
     * Quotation supplies changed after the last sync, keyed by QuotationSupplyID; the parent
     * quotation is not pushed into the buffer.
     */
    public JSONArray getQuotationSupplies(){
        JSONArray array = new JSONArray();

        List<QuotationSupply> list = AscoraApp.getDaoSession().getQuotationSupplyDao().
                queryBuilder().
                where( QuotationSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationSupply item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationSupplyID(),item);
        }

        return array;
    }

    /**
     * Quotation callout fees changed after the last sync, keyed by QuotationCalloutFeeID.
     */
    public JSONArray getQuotationCalloutFees(){
        JSONArray array = new JSONArray();

        List<QuotationCalloutFee> list = AscoraApp.getDaoSession().getQuotationCalloutFeeDao().
                queryBuilder().
                where( QuotationCalloutFeeDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationCalloutFeeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();


        for(QuotationCalloutFee item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationCalloutFeeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationCalloutFeeID(),item);
        }

        return array;
    }

    /**
     * Quotation labour items changed after the last sync, keyed by QuotationLabourItemID.
     */
    public JSONArray getQuotationLabourItems(){
        JSONArray array = new JSONArray();

        List<QuotationLabourItem> list = AscoraApp.getDaoSession().getQuotationLabourItemDao().
                queryBuilder().
                where( QuotationLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationLabourItem item : list) {

            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationLabourItemID(),item);
        }

        return array;
    }

    /**
     * Quotation equipment rows changed after the last sync, keyed by QuotationEquipmentID.
     */
    public JSONArray getQuotationEquipment(){
        JSONArray array = new JSONArray();

        List<QuotationEquipment> list = AscoraApp.getDaoSession().getQuotationEquipmentDao().
                queryBuilder().
                where( QuotationEquipmentDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationEquipmentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();


        for(QuotationEquipment item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationEquipmentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationEquipmentID(),item);
        }
        return array;
    }

    /**
     * Quotation check-ins changed after the last sync, keyed by QuotationCheckInID. Unlike
     * getJobCheckIns, no parent quotation is looked up or buffered.
     */
    public JSONArray getQuotationCheckIns(){
        JSONArray array = new JSONArray();

        List<QuotationCheckIn> list = AscoraApp.getDaoSession().getQuotationCheckInDao().
                queryBuilder().
                where( QuotationCheckInDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationCheckInDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationCheckIn item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationCheckInID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationCheckInID(),item);
        }
        return array;
    }

    /**
     * Quotation checklist items changed after the last sync, keyed by QuotationCheckListItemID.
     */
    public JSONArray getQuotationCheckListItems(){
        JSONArray array = new JSONArray();

        List<QuotationCheckListItem> list = AscoraApp.getDaoSession().getQuotationCheckListItemDao().
                queryBuilder().
                where( QuotationCheckListItemDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationCheckListItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationCheckListItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationCheckListItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationCheckListItemID(),item);
        }
        return array;
    }

    /**
     * Job checklist items changed after the last sync, keyed by JobCheckListItemID; no parent job
     * is pushed, unlike the job check-in, supply, callout-fee and labour-item getters.
     */
    public JSONArray getJobCheckListItems(){
        JSONArray array = new JSONArray();

        List<JobCheckListItem> list = AscoraApp.getDaoSession().getJobCheckListItemDao().
                queryBuilder().
                where( JobCheckListItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobCheckListItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobCheckListItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobCheckListItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobCheckListItemID(),item);
        }
        return array;
    }

    /**
     * Kits changed after the last sync, keyed by KitID; the kit's supplies and labour items follow
     * through the next two getters.
     */
    public JSONArray getKits(){
        JSONArray array = new JSONArray();

        List<Kit> list = AscoraApp.getDaoSession().getKitDao().
                queryBuilder().
                where( KitDao.Properties.LocalModifiedOn.isNotNull(),
                        KitDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Kit item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getKitID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getKitID(),item);
        }
        return array;
    }

    /**
     * Kit supplies changed after the last sync, keyed by KitSupplyID.
     */
    public JSONArray getKitSupplies(){
        JSONArray array = new JSONArray();

        List<KitSupply> list = AscoraApp.getDaoSession().getKitSupplyDao().
                queryBuilder().
                where( KitSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        KitSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(KitSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getKitSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getKitSupplyID(),item);
        }
        return array;
    }

    /**
     * Kit labour items changed after the last sync, keyed by KitLabourItemID.
     */
    public JSONArray getKitLabourItems(){
        JSONArray array = new JSONArray();

        List<KitLabourItem> list = AscoraApp.getDaoSession().getKitLabourItemDao().
                queryBuilder().
                where( KitLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        KitLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(KitLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getKitLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getKitLabourItemID(),item);
        }
        return array;
    }

    /**
     * Job kits changed after the last sync, keyed by JobKitID; the parent job is not pushed into
     * the buffer here.
     */
    public JSONArray getJobKits(){
        JSONArray array = new JSONArray();

        List<JobKit> list = AscoraApp.getDaoSession().getJobKitDao().
                queryBuilder().
                where( JobKitDao.Properties.LocalModifiedOn.isNotNull(),
                        JobKitDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobKit item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobKitID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobKitID(),item);
        }
        return array;
    }

    /**
     * Job kit supplies changed after the last sync, keyed by JobKitSupplyID.
     */
    public JSONArray getJobKitSupplies(){
        JSONArray array = new JSONArray();

        List<JobKitSupply> list = AscoraApp.getDaoSession().getJobKitSupplyDao().
                queryBuilder().
                where( JobKitSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        JobKitSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobKitSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobKitSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobKitSupplyID(),item);
        }
        return array;
    }

    /**
     * Job kit labour items changed after the last sync, keyed by JobKitLabourItemID.
     */
    public JSONArray getJobKitLabourItems(){
        JSONArray array = new JSONArray();

        List<JobKitLabourItem> list = AscoraApp.getDaoSession().getJobKitLabourItemDao().
                queryBuilder().
                where( JobKitLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobKitLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobKitLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobKitLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobKitLabourItemID(),item);
        }
        return array;
    }

    /**
     * Quotation kits changed after the last sync, keyed by QuotationKitID.
     */
    public JSONArray getQuotationKits(){
        JSONArray array = new JSONArray();

        List<QuotationKit> list = AscoraApp.getDaoSession().getQuotationKitDao().
                queryBuilder().
                where( QuotationKitDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationKitDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationKit item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationKitID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationKitID(),item);
        }
        return array;
    }

    /**
     * Quotation kit supplies changed after the last sync, keyed by QuotationKitSupplyID.
     */
    public JSONArray getQuotationKitSupplies(){
        JSONArray array = new JSONArray();

        List<QuotationKitSupply> list = AscoraApp.getDaoSession().getQuotationKitSupplyDao().
                queryBuilder().
                where( QuotationKitSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationKitSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationKitSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationKitSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationKitSupplyID(),item);
        }
        return array;
    }

    /**
     * Quotation kit labour items changed after the last sync, keyed by QuotationKitLabourItemID.
     */
    public JSONArray getQuotationKitLabourItems(){
        JSONArray array = new JSONArray();

        List<QuotationKitLabourItem> list = AscoraApp.getDaoSession().getQuotationKitLabourItemDao().
                queryBuilder().
                where( QuotationKitLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        QuotationKitLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(QuotationKitLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getQuotationKitLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getQuotationKitLabourItemID(),item);
        }
        return array;
    }

    /**
     * Invoice kits changed after the last sync, keyed by InvoiceKitID. No invoice-kit supply or
     * labour getter is called in addNewObjects, so only the kit rows themselves are sent for
     * invoices.
     */
    public JSONArray getInvoiceKits(){
        JSONArray array = new JSONArray();

        List<InvoiceKit> list = AscoraApp.getDaoSession().getInvoiceKitDao().
                queryBuilder().
                where( InvoiceKitDao.Properties.LocalModifiedOn.isNotNull(),
                        InvoiceKitDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(InvoiceKit item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getInvoiceKitID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getInvoiceKitID(),item);
        }
        return array;
    }

    /**
     * Completed forms changed after the last sync, keyed by CompletedFormID; answers are sent
     * separately and may change without their form.
     */
    public JSONArray getCompletedForms(){
        JSONArray array = new JSONArray();

        List<CompletedForm> list = AscoraApp.getDaoSession().getCompletedFormDao().
                queryBuilder().
                where( CompletedFormDao.Properties.LocalModifiedOn.isNotNull(),
                        CompletedFormDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CompletedForm item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCompletedFormID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCompletedFormID(),item);
        }
        return array;
    }

    /**
     * Completed form answers changed after the last sync, keyed by CompletedFormAnswerID, so a
     * form with several edited answers yields one descriptor per answer.
     */
    public JSONArray getCompletedFormAnswers(){
        JSONArray array = new JSONArray();

        List<CompletedFormAnswer> list = AscoraApp.getDaoSession().getCompletedFormAnswerDao().
                queryBuilder().
                where( CompletedFormAnswerDao.Properties.LocalModifiedOn.isNotNull(),
                        CompletedFormAnswerDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CompletedFormAnswer item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCompletedFormAnswerID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCompletedFormAnswerID(),item);
        }
        return array;
    }

    /**
     * Custom states changed after the last sync, keyed by CustomStateID.
     */
    public JSONArray getCustomStates(){
        JSONArray array = new JSONArray();

        List<CustomState> list = AscoraApp.getDaoSession().getCustomStateDao().
                queryBuilder().
                where( CustomStateDao.Properties.LocalModifiedOn.isNotNull(),
                        CustomStateDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CustomState item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCustomStateID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCustomStateID(),item);
        }
        return array;
    }

    /**
     * Lead sources changed after the last sync, keyed by LeadSourceID.
     */
    public JSONArray getLeadSource(){
        JSONArray array = new JSONArray();

        List<LeadSource> list = AscoraApp.getDaoSession().getLeadSourceDao().
                queryBuilder().
                where( LeadSourceDao.Properties.LocalModifiedOn.isNotNull(),
                        LeadSourceDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(LeadSource item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getLeadSourceID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getLeadSourceID(),item);
        }
        return array;
    }

    /**
     * General check-in rows changed after the last sync, keyed by CheckInID; unlike
     * getJobCheckIns, no job lookup is made.
     */
    public JSONArray getCheckIns(){
        JSONArray array = new JSONArray();

        List<CheckIn> list = AscoraApp.getDaoSession().getCheckInDao().
                queryBuilder().
                where( CheckInDao.Properties.LocalModifiedOn.isNotNull(),
                        CheckInDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CheckIn item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCheckInID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCheckInID(),item);
        }
        return array;
    }

    /**
     * Purchase orders changed after the last sync, keyed by PurchaseOrderID; their lines follow
     * from getPurchaseOrderLines.
     */
    public JSONArray getPurchaseOrders() {
        JSONArray array = new JSONArray();

        List<PurchaseOrder> list = AscoraApp.getDaoSession().getPurchaseOrderDao().
                queryBuilder().
                where( PurchaseOrderDao.Properties.LocalModifiedOn.isNotNull(),
                        PurchaseOrderDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(PurchaseOrder item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getPurchaseOrderID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getPurchaseOrderID(),item);
        }
        return array;
    }

    /**
     * Purchase order lines changed after the last sync, keyed by PurchaseOrderLineID; a changed
     * line does not pull in its order.
     */
    public JSONArray getPurchaseOrderLines() {
        JSONArray array = new JSONArray();

        List<PurchaseOrderLine> list = AscoraApp.getDaoSession().getPurchaseOrderLineDao().
                queryBuilder().
                where( PurchaseOrderLineDao.Properties.LocalModifiedOn.isNotNull(),
                        PurchaseOrderLineDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(PurchaseOrderLine item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getPurchaseOrderLineID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getPurchaseOrderLineID(),item);
        }
        return array;
    }

    /**
     * Customer contacts changed after the last sync, keyed by CustomerContactID; addNewObjects
     * calls this right after getCustomer.
     */
    public JSONArray getCustomerContact() {
        JSONArray array = new JSONArray();

        List<CustomerContact> list = AscoraApp.getDaoSession().getCustomerContactDao().
                queryBuilder().
                where( CustomerContactDao.Properties.LocalModifiedOn.isNotNull(),
                        CustomerContactDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(CustomerContact item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getCustomerContactID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getCustomerContactID(),item);
        }
        return array;
    }

    /**
     * Payments changed after the last sync, keyed by PaymentID.
     */
    public JSONArray getPayments() {
        JSONArray array = new JSONArray();

        List<Payment> list = AscoraApp.getDaoSession().getPaymentDao().
                queryBuilder().
                where( PaymentDao.Properties.LocalModifiedOn.isNotNull(),
                        PaymentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Payment item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getPaymentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getPaymentID(),item);
        }
        return array;
    }

    /**
     * Notes changed after the last sync, keyed by NoteID.
     */
    public JSONArray getNotes() {
        JSONArray array = new JSONArray();

        List<Note> list = AscoraApp.getDaoSession().getNoteDao().
                queryBuilder().
                where( NoteDao.Properties.LocalModifiedOn.isNotNull(),
                        NoteDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(Note item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getNoteID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getNoteID(),item);
        }
        return array;
    }

    /**
     * Job templates changed after the last sync, keyed by JobTemplateID. addNewObjects calls this
     * after all of the template child getters, so template children are buffered before their
     * templates.
     */
    public JSONArray getJobTemplates(){
        JSONArray array = new JSONArray();

        List<JobTemplate> list = AscoraApp.getDaoSession().getJobTemplateDao().
                queryBuilder().
                where( JobTemplateDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplate item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateID(),item);
        }
        return array;
    }

    /**
     * Job template supplies changed after the last sync, keyed by JobTemplateSupplyID.
     */
    public JSONArray getJobTemplateSupplys(){
        JSONArray array = new JSONArray();

        List<JobTemplateSupply> list = AscoraApp.getDaoSession().getJobTemplateSupplyDao().
                queryBuilder().
                where( JobTemplateSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateSupplyID(),item);
        }
        return array;
    }

    /**
     * Job template labour items changed after the last sync, keyed by JobTemplateLabourItemID.
     */
    public JSONArray getJobTemplateLabourItems(){
        JSONArray array = new JSONArray();

        List<JobTemplateLabourItem> list = AscoraApp.getDaoSession().getJobTemplateLabourItemDao().
                queryBuilder().
                where( JobTemplateLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateLabourItemID(),item);
        }
        return array;
    }

    /**
     * Job template kits changed after the last sync, keyed by JobTemplateKitID; addNewObjects
     * calls this after the template kit supply and labour-item getters.
     */
    public JSONArray getJobTemplateKits(){
        JSONArray array = new JSONArray();

        List<JobTemplateKit> list = AscoraApp.getDaoSession().getJobTemplateKitDao().
                queryBuilder().
                where( JobTemplateKitDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateKitDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateKit item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateKitID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateKitID(),item);
        }
        return array;
    }

    /**
     * Job template kit supplies changed after the last sync, keyed by JobTemplateKitSupplyID.
     */
    public JSONArray getJobTemplateKitSupplys(){
        JSONArray array = new JSONArray();

        List<JobTemplateKitSupply> list = AscoraApp.getDaoSession().getJobTemplateKitSupplyDao().
                queryBuilder().
                where( JobTemplateKitSupplyDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateKitSupplyDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateKitSupply item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateKitSupplyID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateKitSupplyID(),item);
        }
        return array;
    }

    /**
     * Job template kit labour items changed after the last sync, keyed by
     * JobTemplateKitLabourItemID.
     */
    public JSONArray getJobTemplateKitLabourItems(){
        JSONArray array = new JSONArray();

        List<JobTemplateKitLabourItem> list = AscoraApp.getDaoSession().getJobTemplateKitLabourItemDao().
                queryBuilder().
                where( JobTemplateKitLabourItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateKitLabourItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateKitLabourItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateKitLabourItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateKitLabourItemID(),item);
        }
        return array;
    }

    /**
     * Job template equipment rows changed after the last sync, keyed by JobTemplateEquipmentID.
     */
    public JSONArray getJobTemplateEquipments(){
        JSONArray array = new JSONArray();

        List<JobTemplateEquipment> list = AscoraApp.getDaoSession().getJobTemplateEquipmentDao().
                queryBuilder().
                where( JobTemplateEquipmentDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateEquipmentDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateEquipment item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateEquipmentID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateEquipmentID(),item);
        }
        return array;
    }

    /**
     * Job template checklist items changed after the last sync, described and buffered under
     * getJobTemplateCheckListItemID().
     */
    public JSONArray getJobTemplateChecklistItems(){
        JSONArray array = new JSONArray();

        List<JobTemplateCheckListItem> list = AscoraApp.getDaoSession().getJobTemplateCheckListItemDao().
                queryBuilder().
                where( JobTemplateCheckListItemDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateCheckListItemDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateCheckListItem item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateCheckListItemID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateCheckListItemID(),item);
        }
        return array;
    }

    /**
     * Job template callout fees changed after the last sync, keyed by JobTemplateCalloutFeeID;
     * this is the first template getter addNewObjects calls.
     */
    public JSONArray getJobTemplateCalloutFees(){
        JSONArray array = new JSONArray();

        List<JobTemplateCalloutFee> list = AscoraApp.getDaoSession().getJobTemplateCalloutFeeDao().
                queryBuilder().
                where( JobTemplateCalloutFeeDao.Properties.LocalModifiedOn.isNotNull(),
                        JobTemplateCalloutFeeDao.Properties.LocalModifiedOn.gt(getLastSyncTime())).list();

        for(JobTemplateCalloutFee item : list) {
            SyncObject syncObject = new SyncObject(item.getLastModifiedByUser(),item.getLocalModifiedOn(),item.getJobTemplateCalloutFeeID());
            array.put(syncObject.getJson());

            buffer.addToBuffer(item.getJobTemplateCalloutFeeID(),item);
        }
        return array;
    }


}
