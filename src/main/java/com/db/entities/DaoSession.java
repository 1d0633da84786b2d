/*
 * Builds and holds one greenDAO data-access object for each of 107 entity classes, all bound to
 * one database handle and to this session. The constructor works in three fixed passes. First it
 * clones each class's DaoConfig from the supplied map and gives the clone an identity scope of the
 * requested type. Then it builds each DAO from its prepared config and this session. Last, it
 * registers each DAO against its entity class, so the inherited generic session methods can find
 * it by entity type. All fields are final, so the same configs and DAOs serve the whole session;
 * clear() only empties the caches the configs hold.
 */
package com.db.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (with identity scope)
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The 107 configs below are per-session clones, each carrying one DAO's table metadata and,
     * once the constructor has run, that DAO's identity scope. They are kept as fields rather than
     * only handed to the DAOs because clear() reaches every scope through them.
     */
    private final DaoConfig activityDaoConfig;
    private final DaoConfig allowanceDaoConfig;
    private final DaoConfig ascoraDaoConfig;
    private final DaoConfig binaryDataDaoConfig;
    private final DaoConfig bookingDaoConfig;
    private final DaoConfig calloutFeeDaoConfig;
    private final DaoConfig checkInDaoConfig;
    private final DaoConfig checkListDaoConfig;
    private final DaoConfig checkListItemDaoConfig;
    private final DaoConfig companyDaoConfig;
    private final DaoConfig completedFormDaoConfig;
    private final DaoConfig completedFormAnswerDaoConfig;
    private final DaoConfig contactRoleTypeDaoConfig;
    private final DaoConfig customFieldDaoConfig;
    private final DaoConfig customFieldValueDaoConfig;
    private final DaoConfig customFormDaoConfig;
    private final DaoConfig customFormQuestionDaoConfig;
    private final DaoConfig customStateDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig customerContactDaoConfig;
    private final DaoConfig deviceLogDaoConfig;
    private final DaoConfig documentTemplateDaoConfig;
    private final DaoConfig emailTemplateDaoConfig;
    private final DaoConfig entityNumberBookDaoConfig;
    private final DaoConfig entityPriceLevelDaoConfig;
    private final DaoConfig equipmentDaoConfig;
    private final DaoConfig equipmentBarcodeDaoConfig;
    private final DaoConfig equipmentTypeDaoConfig;
    private final DaoConfig inclusionExclusionDaoConfig;
    private final DaoConfig inclusionExclusionGroupDaoConfig;
    private final DaoConfig inventoryLevelDaoConfig;
    private final DaoConfig invoiceDaoConfig;
    private final DaoConfig invoiceCalloutFeeDaoConfig;
    private final DaoConfig invoiceKitDaoConfig;
    private final DaoConfig invoiceLabourItemDaoConfig;
    private final DaoConfig invoiceSupplyDaoConfig;
    private final DaoConfig jobDaoConfig;
    private final DaoConfig jobActivityDaoConfig;
    private final DaoConfig jobCalloutFeeDaoConfig;
    private final DaoConfig jobCheckInDaoConfig;
    private final DaoConfig jobCheckListItemDaoConfig;
    private final DaoConfig jobEquipmentDaoConfig;
    private final DaoConfig jobKitDaoConfig;
    private final DaoConfig jobKitLabourItemDaoConfig;
    private final DaoConfig jobKitSupplyDaoConfig;
    private final DaoConfig jobLabourItemDaoConfig;
    private final DaoConfig jobSupplyDaoConfig;
    private final DaoConfig jobTemplateDaoConfig;
    private final DaoConfig jobTemplateCalloutFeeDaoConfig;
    private final DaoConfig jobTemplateCheckListItemDaoConfig;
    private final DaoConfig jobTemplateEquipmentDaoConfig;
    private final DaoConfig jobTemplateKitDaoConfig;
    private final DaoConfig jobTemplateKitLabourItemDaoConfig;
    private final DaoConfig jobTemplateKitSupplyDaoConfig;
    private final DaoConfig jobTemplateLabourItemDaoConfig;
    private final DaoConfig jobTemplateSupplyDaoConfig;
    private final DaoConfig jobTypeDaoConfig;
    private final DaoConfig kitDaoConfig;
    private final DaoConfig kitLabourItemDaoConfig;
    private final DaoConfig kitSupplyDaoConfig;
    private final DaoConfig kitWriteInDaoConfig;
    private final DaoConfig leadSourceDaoConfig;
    private final DaoConfig leaveDaoConfig;
    private final DaoConfig leaveTypeDaoConfig;
    private final DaoConfig metaDataDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig paymentDaoConfig;
    private final DaoConfig paymentMethodDaoConfig;
    private final DaoConfig paymentTermDaoConfig;
    private final DaoConfig priceLevelDaoConfig;
    private final DaoConfig priorityDaoConfig;
    private final DaoConfig purchaseOrderDaoConfig;
    private final DaoConfig purchaseOrderLineDaoConfig;
    private final DaoConfig quotationDaoConfig;
    private final DaoConfig quotationActivityDaoConfig;
    private final DaoConfig quotationCalloutFeeDaoConfig;
    private final DaoConfig quotationCheckInDaoConfig;
    private final DaoConfig quotationCheckListItemDaoConfig;
    private final DaoConfig quotationEquipmentDaoConfig;
    private final DaoConfig quotationInclusionExclusionDaoConfig;
    private final DaoConfig quotationKitDaoConfig;
    private final DaoConfig quotationKitLabourItemDaoConfig;
    private final DaoConfig quotationKitSupplyDaoConfig;
    private final DaoConfig quotationLabourItemDaoConfig;
    private final DaoConfig quotationSupplyDaoConfig;
    private final DaoConfig rescheduleReasonsDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig sectionDaoConfig;
    private final DaoConfig smsTemplateDaoConfig;
    private final DaoConfig stageDaoConfig;
    private final DaoConfig stageActivityDaoConfig;
    private final DaoConfig stockAdjustmentDaoConfig;
    private final DaoConfig stockLocationDaoConfig;
    private final DaoConfig stockReceiptDaoConfig;
    private final DaoConfig stockTransferDaoConfig;
    private final DaoConfig supplierDaoConfig;
    private final DaoConfig supplierInvoiceDaoConfig;
    private final DaoConfig supplierInvoiceLineDaoConfig;
    private final DaoConfig supplierSupplyDaoConfig;
    private final DaoConfig supplyDaoConfig;
    private final DaoConfig supplyBarcodeDaoConfig;
    private final DaoConfig supplyCategoryDaoConfig;
    private final DaoConfig timeSheetEntryDaoConfig;
    private final DaoConfig timesheetUserAllowanceDaoConfig;
    private final DaoConfig unitOfMeasureDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userAllowanceDaoConfig;

    /**
     * Each DAO field is assigned exactly once, in the constructor, after its config has its scope.
     * It is the same object that registerDao maps to the matching entity class, so a getter here
     * and the inherited getDao lookup both reach one instance with one cache.
     */
    private final ActivityDao activityDao;
    private final AllowanceDao allowanceDao;
    private final AscoraDao ascoraDao;
    private final BinaryDataDao binaryDataDao;
    private final BookingDao bookingDao;
    private final CalloutFeeDao calloutFeeDao;
    private final CheckInDao checkInDao;
    private final CheckListDao checkListDao;
    private final CheckListItemDao checkListItemDao;
    private final CompanyDao companyDao;
    private final CompletedFormDao completedFormDao;
    private final CompletedFormAnswerDao completedFormAnswerDao;
    private final ContactRoleTypeDao contactRoleTypeDao;
    private final CustomFieldDao customFieldDao;
    private final CustomFieldValueDao customFieldValueDao;
    private final CustomFormDao customFormDao;
    private final CustomFormQuestionDao customFormQuestionDao;
    private final CustomStateDao customStateDao;
    private final CustomerDao customerDao;
    private final CustomerContactDao customerContactDao;
    private final DeviceLogDao deviceLogDao;
    private final DocumentTemplateDao documentTemplateDao;
    private final EmailTemplateDao emailTemplateDao;
    private final EntityNumberBookDao entityNumberBookDao;
    private final EntityPriceLevelDao entityPriceLevelDao;
    private final EquipmentDao equipmentDao;
    private final EquipmentBarcodeDao equipmentBarcodeDao;
    private final EquipmentTypeDao equipmentTypeDao;
    private final InclusionExclusionDao inclusionExclusionDao;
    private final InclusionExclusionGroupDao inclusionExclusionGroupDao;
    private final InventoryLevelDao inventoryLevelDao;
    private final InvoiceDao invoiceDao;
    private final InvoiceCalloutFeeDao invoiceCalloutFeeDao;
    private final InvoiceKitDao invoiceKitDao;
    private final InvoiceLabourItemDao invoiceLabourItemDao;
    private final InvoiceSupplyDao invoiceSupplyDao;
    private final JobDao jobDao;
    private final JobActivityDao jobActivityDao;
    private final JobCalloutFeeDao jobCalloutFeeDao;
    private final JobCheckInDao jobCheckInDao;
    private final JobCheckListItemDao jobCheckListItemDao;
    private final JobEquipmentDao jobEquipmentDao;
    private final JobKitDao jobKitDao;
    private final JobKitLabourItemDao jobKitLabourItemDao;
    private final JobKitSupplyDao jobKitSupplyDao;
    private final JobLabourItemDao jobLabourItemDao;
    private final JobSupplyDao jobSupplyDao;
    private final JobTemplateDao jobTemplateDao;
    private final JobTemplateCalloutFeeDao jobTemplateCalloutFeeDao;
    private final JobTemplateCheckListItemDao jobTemplateCheckListItemDao;
    private final JobTemplateEquipmentDao jobTemplateEquipmentDao;
    private final JobTemplateKitDao jobTemplateKitDao;
    private final JobTemplateKitLabourItemDao jobTemplateKitLabourItemDao;
    private final JobTemplateKitSupplyDao jobTemplateKitSupplyDao;
    private final JobTemplateLabourItemDao jobTemplateLabourItemDao;
    private final JobTemplateSupplyDao jobTemplateSupplyDao;
    private final JobTypeDao jobTypeDao;
    private final KitDao kitDao;
    private final KitLabourItemDao kitLabourItemDao;
    private final KitSupplyDao kitSupplyDao;
    private final KitWriteInDao kitWriteInDao;
    private final LeadSourceDao leadSourceDao;
    private final LeaveDao leaveDao;
    private final LeaveTypeDao leaveTypeDao;
    private final MetaDataDao metaDataDao;
    private final NoteDao noteDao;
    private final PaymentDao paymentDao;
    private final PaymentMethodDao paymentMethodDao;
    private final PaymentTermDao paymentTermDao;
    private final PriceLevelDao priceLevelDao;
    private final PriorityDao priorityDao;
    private final PurchaseOrderDao purchaseOrderDao;
    private final PurchaseOrderLineDao purchaseOrderLineDao;
    private final QuotationDao quotationDao;
    private final QuotationActivityDao quotationActivityDao;
    private final QuotationCalloutFeeDao quotationCalloutFeeDao;
    private final QuotationCheckInDao quotationCheckInDao;
    private final QuotationCheckListItemDao quotationCheckListItemDao;
    private final QuotationEquipmentDao quotationEquipmentDao;
    private final QuotationInclusionExclusionDao quotationInclusionExclusionDao;
    private final QuotationKitDao quotationKitDao;
    private final QuotationKitLabourItemDao quotationKitLabourItemDao;
    private final QuotationKitSupplyDao quotationKitSupplyDao;
    private final QuotationLabourItemDao quotationLabourItemDao;
    private final QuotationSupplyDao quotationSupplyDao;
    private final RescheduleReasonsDao rescheduleReasonsDao;
    private final RoleDao roleDao;
    private final SectionDao sectionDao;
    private final SmsTemplateDao smsTemplateDao;
    private final StageDao stageDao;
    private final StageActivityDao stageActivityDao;
    private final StockAdjustmentDao stockAdjustmentDao;
    private final StockLocationDao stockLocationDao;
    private final StockReceiptDao stockReceiptDao;
    private final StockTransferDao stockTransferDao;
    private final SupplierDao supplierDao;
    private final SupplierInvoiceDao supplierInvoiceDao;
    private final SupplierInvoiceLineDao supplierInvoiceLineDao;
    private final SupplierSupplyDao supplierSupplyDao;
    private final SupplyDao supplyDao;
    private final SupplyBarcodeDao supplyBarcodeDao;
    private final SupplyCategoryDao supplyCategoryDao;
    private final TimeSheetEntryDao timeSheetEntryDao;
    private final TimesheetUserAllowanceDao timesheetUserAllowanceDao;
    private final UnitOfMeasureDao unitOfMeasureDao;
    private final UserDao userDao;
    private final UserAllowanceDao userAllowanceDao;

    /**
     * db is handed to the superclass as the session's database. type selects the identity scope
     * created for every config; greenDAO's None leaves each config without a scope, so loads
     * always build fresh objects and clear() has nothing to empty. daoConfigMap must hold an entry
     * keyed by each of the 107 DAO classes; a missing key makes map.get return null and the
     * clone() call on that line throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The superclass constructor must run first, as Java requires. It also creates the
        // entity-to-DAO map that the registerDao calls at the end of this constructor fill in.
        super(db);

        // Cloning before initIdentityScope puts the scope on a config owned by this session,
        // leaving the map's entry unscoped for any other session built from the same map. For
        // example, two sessions each loading the row with key 5 through their own activity DAO get
        // two distinct objects, one per session cache.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        // This call must come before the DAO is constructed further down. greenDAO's AbstractDao
        // constructor reads the scope from its config and stores that reference. A DAO built
        // before this call would hold no scope and would never cache or reuse loaded entities,
        // even though its config gained one afterwards.
        activityDaoConfig.initIdentityScope(type);

        // Each following pair repeats the clone-then-scope step for one more DAO class. The pairs
        // are independent of each other, since each uses its own map key and its own field. All of
        // them must finish before the construction pass begins.
        allowanceDaoConfig = daoConfigMap.get(AllowanceDao.class).clone();
        allowanceDaoConfig.initIdentityScope(type);

        ascoraDaoConfig = daoConfigMap.get(AscoraDao.class).clone();
        ascoraDaoConfig.initIdentityScope(type);

        // The same scope type applies to every config, with no per-class override. Changing the
        // type passed in changes caching for all 107 entity types at once.
        binaryDataDaoConfig = daoConfigMap.get(BinaryDataDao.class).clone();
        binaryDataDaoConfig.initIdentityScope(type);

        bookingDaoConfig = daoConfigMap.get(BookingDao.class).clone();
        bookingDaoConfig.initIdentityScope(type);

        calloutFeeDaoConfig = daoConfigMap.get(CalloutFeeDao.class).clone();
        calloutFeeDaoConfig.initIdentityScope(type);

        checkInDaoConfig = daoConfigMap.get(CheckInDao.class).clone();
        checkInDaoConfig.initIdentityScope(type);

        checkListDaoConfig = daoConfigMap.get(CheckListDao.class).clone();
        checkListDaoConfig.initIdentityScope(type);

        checkListItemDaoConfig = daoConfigMap.get(CheckListItemDao.class).clone();
        checkListItemDaoConfig.initIdentityScope(type);

        companyDaoConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyDaoConfig.initIdentityScope(type);

        completedFormDaoConfig = daoConfigMap.get(CompletedFormDao.class).clone();
        completedFormDaoConfig.initIdentityScope(type);

        completedFormAnswerDaoConfig = daoConfigMap.get(CompletedFormAnswerDao.class).clone();
        completedFormAnswerDaoConfig.initIdentityScope(type);

        contactRoleTypeDaoConfig = daoConfigMap.get(ContactRoleTypeDao.class).clone();
        contactRoleTypeDaoConfig.initIdentityScope(type);

        customFieldDaoConfig = daoConfigMap.get(CustomFieldDao.class).clone();
        customFieldDaoConfig.initIdentityScope(type);

        customFieldValueDaoConfig = daoConfigMap.get(CustomFieldValueDao.class).clone();
        customFieldValueDaoConfig.initIdentityScope(type);

        customFormDaoConfig = daoConfigMap.get(CustomFormDao.class).clone();
        customFormDaoConfig.initIdentityScope(type);

        customFormQuestionDaoConfig = daoConfigMap.get(CustomFormQuestionDao.class).clone();
        customFormQuestionDaoConfig.initIdentityScope(type);

        customStateDaoConfig = daoConfigMap.get(CustomStateDao.class).clone();
        customStateDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        customerContactDaoConfig = daoConfigMap.get(CustomerContactDao.class).clone();
        customerContactDaoConfig.initIdentityScope(type);

        deviceLogDaoConfig = daoConfigMap.get(DeviceLogDao.class).clone();
        deviceLogDaoConfig.initIdentityScope(type);

        // If the map lacks the key used on this or any other clone line, construction stops with
        // an exception at that line. Because the constructor never completes and no DAO has been
        // built yet, no partly set-up session reaches a caller.
        documentTemplateDaoConfig = daoConfigMap.get(DocumentTemplateDao.class).clone();
        documentTemplateDaoConfig.initIdentityScope(type);

        emailTemplateDaoConfig = daoConfigMap.get(EmailTemplateDao.class).clone();
        emailTemplateDaoConfig.initIdentityScope(type);

        entityNumberBookDaoConfig = daoConfigMap.get(EntityNumberBookDao.class).clone();
        entityNumberBookDaoConfig.initIdentityScope(type);

        entityPriceLevelDaoConfig = daoConfigMap.get(EntityPriceLevelDao.class).clone();
        entityPriceLevelDaoConfig.initIdentityScope(type);

        equipmentDaoConfig = daoConfigMap.get(EquipmentDao.class).clone();
        equipmentDaoConfig.initIdentityScope(type);

        equipmentBarcodeDaoConfig = daoConfigMap.get(EquipmentBarcodeDao.class).clone();
        equipmentBarcodeDaoConfig.initIdentityScope(type);

        equipmentTypeDaoConfig = daoConfigMap.get(EquipmentTypeDao.class).clone();
        equipmentTypeDaoConfig.initIdentityScope(type);

        inclusionExclusionDaoConfig = daoConfigMap.get(InclusionExclusionDao.class).clone();
        inclusionExclusionDaoConfig.initIdentityScope(type);

        inclusionExclusionGroupDaoConfig = daoConfigMap.get(InclusionExclusionGroupDao.class).clone();
        inclusionExclusionGroupDaoConfig.initIdentityScope(type);

        inventoryLevelDaoConfig = daoConfigMap.get(InventoryLevelDao.class).clone();
        inventoryLevelDaoConfig.initIdentityScope(type);

        // The lookup keys in this pass are DAO classes such as InvoiceDao.class, not entity
        // classes. Entity classes are used only later, as keys for registerDao in the superclass's
        // own map.
        invoiceDaoConfig = daoConfigMap.get(InvoiceDao.class).clone();
        invoiceDaoConfig.initIdentityScope(type);

        invoiceCalloutFeeDaoConfig = daoConfigMap.get(InvoiceCalloutFeeDao.class).clone();
        invoiceCalloutFeeDaoConfig.initIdentityScope(type);

        invoiceKitDaoConfig = daoConfigMap.get(InvoiceKitDao.class).clone();
        invoiceKitDaoConfig.initIdentityScope(type);

        invoiceLabourItemDaoConfig = daoConfigMap.get(InvoiceLabourItemDao.class).clone();
        invoiceLabourItemDaoConfig.initIdentityScope(type);

        invoiceSupplyDaoConfig = daoConfigMap.get(InvoiceSupplyDao.class).clone();
        invoiceSupplyDaoConfig.initIdentityScope(type);

        jobDaoConfig = daoConfigMap.get(JobDao.class).clone();
        jobDaoConfig.initIdentityScope(type);

        jobActivityDaoConfig = daoConfigMap.get(JobActivityDao.class).clone();
        jobActivityDaoConfig.initIdentityScope(type);

        jobCalloutFeeDaoConfig = daoConfigMap.get(JobCalloutFeeDao.class).clone();
        jobCalloutFeeDaoConfig.initIdentityScope(type);

        jobCheckInDaoConfig = daoConfigMap.get(JobCheckInDao.class).clone();
        jobCheckInDaoConfig.initIdentityScope(type);

        jobCheckListItemDaoConfig = daoConfigMap.get(JobCheckListItemDao.class).clone();
        jobCheckListItemDaoConfig.initIdentityScope(type);

        jobEquipmentDaoConfig = daoConfigMap.get(JobEquipmentDao.class).clone();
        jobEquipmentDaoConfig.initIdentityScope(type);

        jobKitDaoConfig = daoConfigMap.get(JobKitDao.class).clone();
        jobKitDaoConfig.initIdentityScope(type);

        jobKitLabourItemDaoConfig = daoConfigMap.get(JobKitLabourItemDao.class).clone();
        jobKitLabourItemDaoConfig.initIdentityScope(type);

        jobKitSupplyDaoConfig = daoConfigMap.get(JobKitSupplyDao.class).clone();
        jobKitSupplyDaoConfig.initIdentityScope(type);

        jobLabourItemDaoConfig = daoConfigMap.get(JobLabourItemDao.class).clone();
        jobLabourItemDaoConfig.initIdentityScope(type);

        jobSupplyDaoConfig = daoConfigMap.get(JobSupplyDao.class).clone();
        jobSupplyDaoConfig.initIdentityScope(type);

        jobTemplateDaoConfig = daoConfigMap.get(JobTemplateDao.class).clone();
        jobTemplateDaoConfig.initIdentityScope(type);

        jobTemplateCalloutFeeDaoConfig = daoConfigMap.get(JobTemplateCalloutFeeDao.class).clone();
        jobTemplateCalloutFeeDaoConfig.initIdentityScope(type);

        jobTemplateCheckListItemDaoConfig = daoConfigMap.get(JobTemplateCheckListItemDao.class).clone();
        jobTemplateCheckListItemDaoConfig.initIdentityScope(type);

        jobTemplateEquipmentDaoConfig = daoConfigMap.get(JobTemplateEquipmentDao.class).clone();
        jobTemplateEquipmentDaoConfig.initIdentityScope(type);

        jobTemplateKitDaoConfig = daoConfigMap.get(JobTemplateKitDao.class).clone();
        jobTemplateKitDaoConfig.initIdentityScope(type);

        jobTemplateKitLabourItemDaoConfig = daoConfigMap.get(JobTemplateKitLabourItemDao.class).clone();
        jobTemplateKitLabourItemDaoConfig.initIdentityScope(type);

        jobTemplateKitSupplyDaoConfig = daoConfigMap.get(JobTemplateKitSupplyDao.class).clone();
        jobTemplateKitSupplyDaoConfig.initIdentityScope(type);

        jobTemplateLabourItemDaoConfig = daoConfigMap.get(JobTemplateLabourItemDao.class).clone();
        jobTemplateLabourItemDaoConfig.initIdentityScope(type);

        jobTemplateSupplyDaoConfig = daoConfigMap.get(JobTemplateSupplyDao.class).clone();
        jobTemplateSupplyDaoConfig.initIdentityScope(type);

        jobTypeDaoConfig = daoConfigMap.get(JobTypeDao.class).clone();
        jobTypeDaoConfig.initIdentityScope(type);

        kitDaoConfig = daoConfigMap.get(KitDao.class).clone();
        kitDaoConfig.initIdentityScope(type);

        kitLabourItemDaoConfig = daoConfigMap.get(KitLabourItemDao.class).clone();
        kitLabourItemDaoConfig.initIdentityScope(type);

        kitSupplyDaoConfig = daoConfigMap.get(KitSupplyDao.class).clone();
        kitSupplyDaoConfig.initIdentityScope(type);

        kitWriteInDaoConfig = daoConfigMap.get(KitWriteInDao.class).clone();
        kitWriteInDaoConfig.initIdentityScope(type);

        leadSourceDaoConfig = daoConfigMap.get(LeadSourceDao.class).clone();
        leadSourceDaoConfig.initIdentityScope(type);

        leaveDaoConfig = daoConfigMap.get(LeaveDao.class).clone();
        leaveDaoConfig.initIdentityScope(type);

        leaveTypeDaoConfig = daoConfigMap.get(LeaveTypeDao.class).clone();
        leaveTypeDaoConfig.initIdentityScope(type);

        metaDataDaoConfig = daoConfigMap.get(MetaDataDao.class).clone();
        metaDataDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        paymentDaoConfig = daoConfigMap.get(PaymentDao.class).clone();
        paymentDaoConfig.initIdentityScope(type);

        paymentMethodDaoConfig = daoConfigMap.get(PaymentMethodDao.class).clone();
        paymentMethodDaoConfig.initIdentityScope(type);

        paymentTermDaoConfig = daoConfigMap.get(PaymentTermDao.class).clone();
        paymentTermDaoConfig.initIdentityScope(type);

        priceLevelDaoConfig = daoConfigMap.get(PriceLevelDao.class).clone();
        priceLevelDaoConfig.initIdentityScope(type);

        priorityDaoConfig = daoConfigMap.get(PriorityDao.class).clone();
        priorityDaoConfig.initIdentityScope(type);

        purchaseOrderDaoConfig = daoConfigMap.get(PurchaseOrderDao.class).clone();
        purchaseOrderDaoConfig.initIdentityScope(type);

        purchaseOrderLineDaoConfig = daoConfigMap.get(PurchaseOrderLineDao.class).clone();
        purchaseOrderLineDaoConfig.initIdentityScope(type);

        // The type argument is read here but never stored by the session. Each config keeps
        // whatever scope this call produced, so the only way to change caching behaviour later is
        // to build a new session.
        quotationDaoConfig = daoConfigMap.get(QuotationDao.class).clone();
        quotationDaoConfig.initIdentityScope(type);

        quotationActivityDaoConfig = daoConfigMap.get(QuotationActivityDao.class).clone();
        quotationActivityDaoConfig.initIdentityScope(type);

        quotationCalloutFeeDaoConfig = daoConfigMap.get(QuotationCalloutFeeDao.class).clone();
        quotationCalloutFeeDaoConfig.initIdentityScope(type);

        quotationCheckInDaoConfig = daoConfigMap.get(QuotationCheckInDao.class).clone();
        quotationCheckInDaoConfig.initIdentityScope(type);

        quotationCheckListItemDaoConfig = daoConfigMap.get(QuotationCheckListItemDao.class).clone();
        quotationCheckListItemDaoConfig.initIdentityScope(type);

        quotationEquipmentDaoConfig = daoConfigMap.get(QuotationEquipmentDao.class).clone();
        quotationEquipmentDaoConfig.initIdentityScope(type);

        quotationInclusionExclusionDaoConfig = daoConfigMap.get(QuotationInclusionExclusionDao.class).clone();
        quotationInclusionExclusionDaoConfig.initIdentityScope(type);

        quotationKitDaoConfig = daoConfigMap.get(QuotationKitDao.class).clone();
        quotationKitDaoConfig.initIdentityScope(type);

        quotationKitLabourItemDaoConfig = daoConfigMap.get(QuotationKitLabourItemDao.class).clone();
        quotationKitLabourItemDaoConfig.initIdentityScope(type);

        quotationKitSupplyDaoConfig = daoConfigMap.get(QuotationKitSupplyDao.class).clone();
        quotationKitSupplyDaoConfig.initIdentityScope(type);

        quotationLabourItemDaoConfig = daoConfigMap.get(QuotationLabourItemDao.class).clone();
        quotationLabourItemDaoConfig.initIdentityScope(type);

        quotationSupplyDaoConfig = daoConfigMap.get(QuotationSupplyDao.class).clone();
        quotationSupplyDaoConfig.initIdentityScope(type);

        rescheduleReasonsDaoConfig = daoConfigMap.get(RescheduleReasonsDao.class).clone();
        rescheduleReasonsDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        sectionDaoConfig = daoConfigMap.get(SectionDao.class).clone();
        sectionDaoConfig.initIdentityScope(type);

        smsTemplateDaoConfig = daoConfigMap.get(SmsTemplateDao.class).clone();
        smsTemplateDaoConfig.initIdentityScope(type);

        stageDaoConfig = daoConfigMap.get(StageDao.class).clone();
        stageDaoConfig.initIdentityScope(type);

        stageActivityDaoConfig = daoConfigMap.get(StageActivityDao.class).clone();
        stageActivityDaoConfig.initIdentityScope(type);

        stockAdjustmentDaoConfig = daoConfigMap.get(StockAdjustmentDao.class).clone();
        stockAdjustmentDaoConfig.initIdentityScope(type);

        stockLocationDaoConfig = daoConfigMap.get(StockLocationDao.class).clone();
        stockLocationDaoConfig.initIdentityScope(type);

        stockReceiptDaoConfig = daoConfigMap.get(StockReceiptDao.class).clone();
        stockReceiptDaoConfig.initIdentityScope(type);

        stockTransferDaoConfig = daoConfigMap.get(StockTransferDao.class).clone();
        stockTransferDaoConfig.initIdentityScope(type);

        supplierDaoConfig = daoConfigMap.get(SupplierDao.class).clone();
        supplierDaoConfig.initIdentityScope(type);

        supplierInvoiceDaoConfig = daoConfigMap.get(SupplierInvoiceDao.class).clone();
        supplierInvoiceDaoConfig.initIdentityScope(type);

        supplierInvoiceLineDaoConfig = daoConfigMap.get(SupplierInvoiceLineDao.class).clone();
        supplierInvoiceLineDaoConfig.initIdentityScope(type);

        supplierSupplyDaoConfig = daoConfigMap.get(SupplierSupplyDao.class).clone();
        supplierSupplyDaoConfig.initIdentityScope(type);

        supplyDaoConfig = daoConfigMap.get(SupplyDao.class).clone();
        supplyDaoConfig.initIdentityScope(type);

        supplyBarcodeDaoConfig = daoConfigMap.get(SupplyBarcodeDao.class).clone();
        supplyBarcodeDaoConfig.initIdentityScope(type);

        supplyCategoryDaoConfig = daoConfigMap.get(SupplyCategoryDao.class).clone();
        supplyCategoryDaoConfig.initIdentityScope(type);

        timeSheetEntryDaoConfig = daoConfigMap.get(TimeSheetEntryDao.class).clone();
        timeSheetEntryDaoConfig.initIdentityScope(type);

        timesheetUserAllowanceDaoConfig = daoConfigMap.get(TimesheetUserAllowanceDao.class).clone();
        timesheetUserAllowanceDaoConfig.initIdentityScope(type);

        unitOfMeasureDaoConfig = daoConfigMap.get(UnitOfMeasureDao.class).clone();
        unitOfMeasureDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // After this last pair, every config field is set. The compiler checks that each final
        // field is assigned exactly once. Nothing checks that a newly added DAO class also gets
        // its construction line, its registerDao line, its clearIdentityScope line and its getter;
        // each of those must be added by hand alongside the field.
        userAllowanceDaoConfig = daoConfigMap.get(UserAllowanceDao.class).clone();
        userAllowanceDaoConfig.initIdentityScope(type);

        // Construction pass: each DAO receives its prepared config and this session. Because this
        // escapes while the constructor is still running, anything a DAO constructor did with the
        // session would see later DAO fields still null and no registrations yet.
        activityDao = new ActivityDao(activityDaoConfig, this);
        allowanceDao = new AllowanceDao(allowanceDaoConfig, this);
        ascoraDao = new AscoraDao(ascoraDaoConfig, this);
        binaryDataDao = new BinaryDataDao(binaryDataDaoConfig, this);
        bookingDao = new BookingDao(bookingDaoConfig, this);
        calloutFeeDao = new CalloutFeeDao(calloutFeeDaoConfig, this);
        checkInDao = new CheckInDao(checkInDaoConfig, this);
        checkListDao = new CheckListDao(checkListDaoConfig, this);
        checkListItemDao = new CheckListItemDao(checkListItemDaoConfig, this);
        companyDao = new CompanyDao(companyDaoConfig, this);
        completedFormDao = new CompletedFormDao(completedFormDaoConfig, this);
        completedFormAnswerDao = new CompletedFormAnswerDao(completedFormAnswerDaoConfig, this);
        contactRoleTypeDao = new ContactRoleTypeDao(contactRoleTypeDaoConfig, this);
        customFieldDao = new CustomFieldDao(customFieldDaoConfig, this);
        customFieldValueDao = new CustomFieldValueDao(customFieldValueDaoConfig, this);
        customFormDao = new CustomFormDao(customFormDaoConfig, this);
        customFormQuestionDao = new CustomFormQuestionDao(customFormQuestionDaoConfig, this);
        customStateDao = new CustomStateDao(customStateDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        customerContactDao = new CustomerContactDao(customerContactDaoConfig, this);
        deviceLogDao = new DeviceLogDao(deviceLogDaoConfig, this);
        documentTemplateDao = new DocumentTemplateDao(documentTemplateDaoConfig, this);
        emailTemplateDao = new EmailTemplateDao(emailTemplateDaoConfig, this);
        entityNumberBookDao = new EntityNumberBookDao(entityNumberBookDaoConfig, this);
        entityPriceLevelDao = new EntityPriceLevelDao(entityPriceLevelDaoConfig, this);
        equipmentDao = new EquipmentDao(equipmentDaoConfig, this);
        equipmentBarcodeDao = new EquipmentBarcodeDao(equipmentBarcodeDaoConfig, this);
        equipmentTypeDao = new EquipmentTypeDao(equipmentTypeDaoConfig, this);
        inclusionExclusionDao = new InclusionExclusionDao(inclusionExclusionDaoConfig, this);
        inclusionExclusionGroupDao = new InclusionExclusionGroupDao(inclusionExclusionGroupDaoConfig, this);
        inventoryLevelDao = new InventoryLevelDao(inventoryLevelDaoConfig, this);
        invoiceDao = new InvoiceDao(invoiceDaoConfig, this);
        invoiceCalloutFeeDao = new InvoiceCalloutFeeDao(invoiceCalloutFeeDaoConfig, this);
        invoiceKitDao = new InvoiceKitDao(invoiceKitDaoConfig, this);
        invoiceLabourItemDao = new InvoiceLabourItemDao(invoiceLabourItemDaoConfig, this);
        invoiceSupplyDao = new InvoiceSupplyDao(invoiceSupplyDaoConfig, this);
        jobDao = new JobDao(jobDaoConfig, this);
        jobActivityDao = new JobActivityDao(jobActivityDaoConfig, this);
        jobCalloutFeeDao = new JobCalloutFeeDao(jobCalloutFeeDaoConfig, this);
        jobCheckInDao = new JobCheckInDao(jobCheckInDaoConfig, this);
        jobCheckListItemDao = new JobCheckListItemDao(jobCheckListItemDaoConfig, this);
        jobEquipmentDao = new JobEquipmentDao(jobEquipmentDaoConfig, this);
        // Each line must pair a DAO with the config cloned for that same DAO class. Handing a DAO
        // another class's config would give it the wrong table, columns and identity scope. The
        // field names keep the pairing visible line by line.
        jobKitDao = new JobKitDao(jobKitDaoConfig, this);
        jobKitLabourItemDao = new JobKitLabourItemDao(jobKitLabourItemDaoConfig, this);
        jobKitSupplyDao = new JobKitSupplyDao(jobKitSupplyDaoConfig, this);
        jobLabourItemDao = new JobLabourItemDao(jobLabourItemDaoConfig, this);
        jobSupplyDao = new JobSupplyDao(jobSupplyDaoConfig, this);
        jobTemplateDao = new JobTemplateDao(jobTemplateDaoConfig, this);
        jobTemplateCalloutFeeDao = new JobTemplateCalloutFeeDao(jobTemplateCalloutFeeDaoConfig, this);
        jobTemplateCheckListItemDao = new JobTemplateCheckListItemDao(jobTemplateCheckListItemDaoConfig, this);
        jobTemplateEquipmentDao = new JobTemplateEquipmentDao(jobTemplateEquipmentDaoConfig, this);
        jobTemplateKitDao = new JobTemplateKitDao(jobTemplateKitDaoConfig, this);
        jobTemplateKitLabourItemDao = new JobTemplateKitLabourItemDao(jobTemplateKitLabourItemDaoConfig, this);
        jobTemplateKitSupplyDao = new JobTemplateKitSupplyDao(jobTemplateKitSupplyDaoConfig, this);
        jobTemplateLabourItemDao = new JobTemplateLabourItemDao(jobTemplateLabourItemDaoConfig, this);
        jobTemplateSupplyDao = new JobTemplateSupplyDao(jobTemplateSupplyDaoConfig, this);
        jobTypeDao = new JobTypeDao(jobTypeDaoConfig, this);
        kitDao = new KitDao(kitDaoConfig, this);
        kitLabourItemDao = new KitLabourItemDao(kitLabourItemDaoConfig, this);
        kitSupplyDao = new KitSupplyDao(kitSupplyDaoConfig, this);
        kitWriteInDao = new KitWriteInDao(kitWriteInDaoConfig, this);
        leadSourceDao = new LeadSourceDao(leadSourceDaoConfig, this);
        leaveDao = new LeaveDao(leaveDaoConfig, this);
        leaveTypeDao = new LeaveTypeDao(leaveTypeDaoConfig, this);
        metaDataDao = new MetaDataDao(metaDataDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        paymentDao = new PaymentDao(paymentDaoConfig, this);
        paymentMethodDao = new PaymentMethodDao(paymentMethodDaoConfig, this);
        paymentTermDao = new PaymentTermDao(paymentTermDaoConfig, this);
        priceLevelDao = new PriceLevelDao(priceLevelDaoConfig, this);
        priorityDao = new PriorityDao(priorityDaoConfig, this);
        purchaseOrderDao = new PurchaseOrderDao(purchaseOrderDaoConfig, this);
        purchaseOrderLineDao = new PurchaseOrderLineDao(purchaseOrderLineDaoConfig, this);
        quotationDao = new QuotationDao(quotationDaoConfig, this);
        quotationActivityDao = new QuotationActivityDao(quotationActivityDaoConfig, this);
        quotationCalloutFeeDao = new QuotationCalloutFeeDao(quotationCalloutFeeDaoConfig, this);
        quotationCheckInDao = new QuotationCheckInDao(quotationCheckInDaoConfig, this);
        quotationCheckListItemDao = new QuotationCheckListItemDao(quotationCheckListItemDaoConfig, this);
        quotationEquipmentDao = new QuotationEquipmentDao(quotationEquipmentDaoConfig, this);
        quotationInclusionExclusionDao = new QuotationInclusionExclusionDao(quotationInclusionExclusionDaoConfig, this);
        quotationKitDao = new QuotationKitDao(quotationKitDaoConfig, this);
        quotationKitLabourItemDao = new QuotationKitLabourItemDao(quotationKitLabourItemDaoConfig, this);
        quotationKitSupplyDao = new QuotationKitSupplyDao(quotationKitSupplyDaoConfig, this);
        quotationLabourItemDao = new QuotationLabourItemDao(quotationLabourItemDaoConfig, this);
        quotationSupplyDao = new QuotationSupplyDao(quotationSupplyDaoConfig, this);
        rescheduleReasonsDao = new RescheduleReasonsDao(rescheduleReasonsDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        sectionDao = new SectionDao(sectionDaoConfig, this);
        smsTemplateDao = new SmsTemplateDao(smsTemplateDaoConfig, this);
        stageDao = new StageDao(stageDaoConfig, this);
        stageActivityDao = new StageActivityDao(stageActivityDaoConfig, this);
        stockAdjustmentDao = new StockAdjustmentDao(stockAdjustmentDaoConfig, this);
        stockLocationDao = new StockLocationDao(stockLocationDaoConfig, this);
        stockReceiptDao = new StockReceiptDao(stockReceiptDaoConfig, this);
        stockTransferDao = new StockTransferDao(stockTransferDaoConfig, this);
        supplierDao = new SupplierDao(supplierDaoConfig, this);
        supplierInvoiceDao = new SupplierInvoiceDao(supplierInvoiceDaoConfig, this);
        supplierInvoiceLineDao = new SupplierInvoiceLineDao(supplierInvoiceLineDaoConfig, this);
        supplierSupplyDao = new SupplierSupplyDao(supplierSupplyDaoConfig, this);
        supplyDao = new SupplyDao(supplyDaoConfig, this);
        supplyBarcodeDao = new SupplyBarcodeDao(supplyBarcodeDaoConfig, this);
        supplyCategoryDao = new SupplyCategoryDao(supplyCategoryDaoConfig, this);
        timeSheetEntryDao = new TimeSheetEntryDao(timeSheetEntryDaoConfig, this);
        timesheetUserAllowanceDao = new TimesheetUserAllowanceDao(timesheetUserAllowanceDaoConfig, this);
        unitOfMeasureDao = new UnitOfMeasureDao(unitOfMeasureDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        // Once this line runs, all 107 DAO fields are set. Registration comes after this point so
        // that every value put into the superclass map is non-null.
        userAllowanceDao = new UserAllowanceDao(userAllowanceDaoConfig, this);

        // registerDao stores entity class to DAO in the superclass map. Inherited session methods
        // such as insert(entity), update, delete, load(Class, key) and queryBuilder(Class) use
        // that map to pick the DAO, and greenDAO throws DaoException for a class with no entry.
        // For example, session.insert(job) with a Job instance is routed to jobDao and its scope.
        // Each class appears once here; registering the same class twice would make the later put
        // replace the earlier entry.
        registerDao(Activity.class, activityDao);
        registerDao(Allowance.class, allowanceDao);
        registerDao(Ascora.class, ascoraDao);
        registerDao(BinaryData.class, binaryDataDao);
        registerDao(Booking.class, bookingDao);
        registerDao(CalloutFee.class, calloutFeeDao);
        registerDao(CheckIn.class, checkInDao);
        registerDao(CheckList.class, checkListDao);
        registerDao(CheckListItem.class, checkListItemDao);
        registerDao(Company.class, companyDao);
        registerDao(CompletedForm.class, completedFormDao);
        registerDao(CompletedFormAnswer.class, completedFormAnswerDao);
        registerDao(ContactRoleType.class, contactRoleTypeDao);
        registerDao(CustomField.class, customFieldDao);
        registerDao(CustomFieldValue.class, customFieldValueDao);
        registerDao(CustomForm.class, customFormDao);
        registerDao(CustomFormQuestion.class, customFormQuestionDao);
        registerDao(CustomState.class, customStateDao);
        registerDao(Customer.class, customerDao);
        registerDao(CustomerContact.class, customerContactDao);
        registerDao(DeviceLog.class, deviceLogDao);
        registerDao(DocumentTemplate.class, documentTemplateDao);
        registerDao(EmailTemplate.class, emailTemplateDao);
        registerDao(EntityNumberBook.class, entityNumberBookDao);
        registerDao(EntityPriceLevel.class, entityPriceLevelDao);
        registerDao(Equipment.class, equipmentDao);
        registerDao(EquipmentBarcode.class, equipmentBarcodeDao);
        registerDao(EquipmentType.class, equipmentTypeDao);
        registerDao(InclusionExclusion.class, inclusionExclusionDao);
        registerDao(InclusionExclusionGroup.class, inclusionExclusionGroupDao);
        registerDao(InventoryLevel.class, inventoryLevelDao);
        registerDao(Invoice.class, invoiceDao);
        registerDao(InvoiceCalloutFee.class, invoiceCalloutFeeDao);
        registerDao(InvoiceKit.class, invoiceKitDao);
        registerDao(InvoiceLabourItem.class, invoiceLabourItemDao);
        registerDao(InvoiceSupply.class, invoiceSupplyDao);
        // The entity classes used as keys here are a separate key set from the DAO classes used to
        // read daoConfigMap. The two maps belong to different objects and are never mixed: the
        // input map is only read, the superclass map is only written.
        registerDao(Job.class, jobDao);
        registerDao(JobActivity.class, jobActivityDao);
        registerDao(JobCalloutFee.class, jobCalloutFeeDao);
        registerDao(JobCheckIn.class, jobCheckInDao);
        registerDao(JobCheckListItem.class, jobCheckListItemDao);
        registerDao(JobEquipment.class, jobEquipmentDao);
        registerDao(JobKit.class, jobKitDao);
        registerDao(JobKitLabourItem.class, jobKitLabourItemDao);
        registerDao(JobKitSupply.class, jobKitSupplyDao);
        registerDao(JobLabourItem.class, jobLabourItemDao);
        registerDao(JobSupply.class, jobSupplyDao);
        registerDao(JobTemplate.class, jobTemplateDao);
        registerDao(JobTemplateCalloutFee.class, jobTemplateCalloutFeeDao);
        registerDao(JobTemplateCheckListItem.class, jobTemplateCheckListItemDao);
        registerDao(JobTemplateEquipment.class, jobTemplateEquipmentDao);
        registerDao(JobTemplateKit.class, jobTemplateKitDao);
        registerDao(JobTemplateKitLabourItem.class, jobTemplateKitLabourItemDao);
        registerDao(JobTemplateKitSupply.class, jobTemplateKitSupplyDao);
        registerDao(JobTemplateLabourItem.class, jobTemplateLabourItemDao);
        registerDao(JobTemplateSupply.class, jobTemplateSupplyDao);
        registerDao(JobType.class, jobTypeDao);
        registerDao(Kit.class, kitDao);
        registerDao(KitLabourItem.class, kitLabourItemDao);
        registerDao(KitSupply.class, kitSupplyDao);
        registerDao(KitWriteIn.class, kitWriteInDao);
        registerDao(LeadSource.class, leadSourceDao);
        registerDao(Leave.class, leaveDao);
        registerDao(LeaveType.class, leaveTypeDao);
        registerDao(MetaData.class, metaDataDao);
        registerDao(Note.class, noteDao);
        registerDao(Payment.class, paymentDao);
        registerDao(PaymentMethod.class, paymentMethodDao);
        registerDao(PaymentTerm.class, paymentTermDao);
        registerDao(PriceLevel.class, priceLevelDao);
        registerDao(Priority.class, priorityDao);
        registerDao(PurchaseOrder.class, purchaseOrderDao);
        registerDao(PurchaseOrderLine.class, purchaseOrderLineDao);
        registerDao(Quotation.class, quotationDao);
        registerDao(QuotationActivity.class, quotationActivityDao);
        registerDao(QuotationCalloutFee.class, quotationCalloutFeeDao);
        registerDao(QuotationCheckIn.class, quotationCheckInDao);
        registerDao(QuotationCheckListItem.class, quotationCheckListItemDao);
        registerDao(QuotationEquipment.class, quotationEquipmentDao);
        registerDao(QuotationInclusionExclusion.class, quotationInclusionExclusionDao);
        registerDao(QuotationKit.class, quotationKitDao);
        registerDao(QuotationKitLabourItem.class, quotationKitLabourItemDao);
        registerDao(QuotationKitSupply.class, quotationKitSupplyDao);
        registerDao(QuotationLabourItem.class, quotationLabourItemDao);
        registerDao(QuotationSupply.class, quotationSupplyDao);
        registerDao(RescheduleReasons.class, rescheduleReasonsDao);
        registerDao(Role.class, roleDao);
        registerDao(Section.class, sectionDao);
        registerDao(SmsTemplate.class, smsTemplateDao);
        registerDao(Stage.class, stageDao);
        registerDao(StageActivity.class, stageActivityDao);
        registerDao(StockAdjustment.class, stockAdjustmentDao);
        registerDao(StockLocation.class, stockLocationDao);
        registerDao(StockReceipt.class, stockReceiptDao);
        registerDao(StockTransfer.class, stockTransferDao);
        registerDao(Supplier.class, supplierDao);
        registerDao(SupplierInvoice.class, supplierInvoiceDao);
        registerDao(SupplierInvoiceLine.class, supplierInvoiceLineDao);
        registerDao(SupplierSupply.class, supplierSupplyDao);
        registerDao(Supply.class, supplyDao);
        registerDao(SupplyBarcode.class, supplyBarcodeDao);
        registerDao(SupplyCategory.class, supplyCategoryDao);
        registerDao(TimeSheetEntry.class, timeSheetEntryDao);
        registerDao(TimesheetUserAllowance.class, timesheetUserAllowanceDao);
        registerDao(UnitOfMeasure.class, unitOfMeasureDao);
        registerDao(User.class, userDao);
        // Registration is the last step, so the session is fully usable only once the constructor
        // returns. At that point, every entity class listed here resolves to its DAO through the
        // generic session methods.
        registerDao(UserAllowance.class, userAllowanceDao);
    }
    
    /**
     * Empties the identity scope held by each config, dropping cached entities without touching
     * any database rows. A later load of a key that was cached reads the row again and returns a
     * new object. References callers already hold keep their old field values and are no longer
     * the instance the DAO hands out. With scope type None, greenDAO's clearIdentityScope finds no
     * scope and does nothing.
     */
    public void clear() {
        // Clearing goes through the configs because they own the scopes. Each DAO stored a
        // reference to the same scope object when it was built, so emptying it here takes effect
        // in the DAO at once, without rebuilding anything.
        activityDaoConfig.clearIdentityScope();
        allowanceDaoConfig.clearIdentityScope();
        ascoraDaoConfig.clearIdentityScope();
        binaryDataDaoConfig.clearIdentityScope();
        bookingDaoConfig.clearIdentityScope();
        calloutFeeDaoConfig.clearIdentityScope();
        checkInDaoConfig.clearIdentityScope();
        checkListDaoConfig.clearIdentityScope();
        checkListItemDaoConfig.clearIdentityScope();
        companyDaoConfig.clearIdentityScope();
        completedFormDaoConfig.clearIdentityScope();
        completedFormAnswerDaoConfig.clearIdentityScope();
        contactRoleTypeDaoConfig.clearIdentityScope();
        customFieldDaoConfig.clearIdentityScope();
        customFieldValueDaoConfig.clearIdentityScope();
        customFormDaoConfig.clearIdentityScope();
        customFormQuestionDaoConfig.clearIdentityScope();
        customStateDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        customerContactDaoConfig.clearIdentityScope();
        deviceLogDaoConfig.clearIdentityScope();
        documentTemplateDaoConfig.clearIdentityScope();
        emailTemplateDaoConfig.clearIdentityScope();
        entityNumberBookDaoConfig.clearIdentityScope();
        entityPriceLevelDaoConfig.clearIdentityScope();
        equipmentDaoConfig.clearIdentityScope();
        equipmentBarcodeDaoConfig.clearIdentityScope();
        equipmentTypeDaoConfig.clearIdentityScope();
        inclusionExclusionDaoConfig.clearIdentityScope();
        inclusionExclusionGroupDaoConfig.clearIdentityScope();
        inventoryLevelDaoConfig.clearIdentityScope();
        invoiceDaoConfig.clearIdentityScope();
        invoiceCalloutFeeDaoConfig.clearIdentityScope();
        invoiceKitDaoConfig.clearIdentityScope();
        invoiceLabourItemDaoConfig.clearIdentityScope();
        invoiceSupplyDaoConfig.clearIdentityScope();
        // The calls are independent and run one after another, with no lock held across the whole
        // sequence. A load running on another thread during clear() can refill a scope that was
        // already emptied before this method returns.
        jobDaoConfig.clearIdentityScope();
        jobActivityDaoConfig.clearIdentityScope();
        jobCalloutFeeDaoConfig.clearIdentityScope();
        jobCheckInDaoConfig.clearIdentityScope();
        jobCheckListItemDaoConfig.clearIdentityScope();
        jobEquipmentDaoConfig.clearIdentityScope();
        jobKitDaoConfig.clearIdentityScope();
        jobKitLabourItemDaoConfig.clearIdentityScope();
        jobKitSupplyDaoConfig.clearIdentityScope();
        jobLabourItemDaoConfig.clearIdentityScope();
        jobSupplyDaoConfig.clearIdentityScope();
        jobTemplateDaoConfig.clearIdentityScope();
        jobTemplateCalloutFeeDaoConfig.clearIdentityScope();
        jobTemplateCheckListItemDaoConfig.clearIdentityScope();
        jobTemplateEquipmentDaoConfig.clearIdentityScope();
        jobTemplateKitDaoConfig.clearIdentityScope();
        jobTemplateKitLabourItemDaoConfig.clearIdentityScope();
        jobTemplateKitSupplyDaoConfig.clearIdentityScope();
        jobTemplateLabourItemDaoConfig.clearIdentityScope();
        jobTemplateSupplyDaoConfig.clearIdentityScope();
        jobTypeDaoConfig.clearIdentityScope();
        kitDaoConfig.clearIdentityScope();
        kitLabourItemDaoConfig.clearIdentityScope();
        kitSupplyDaoConfig.clearIdentityScope();
        kitWriteInDaoConfig.clearIdentityScope();
        leadSourceDaoConfig.clearIdentityScope();
        leaveDaoConfig.clearIdentityScope();
        leaveTypeDaoConfig.clearIdentityScope();
        metaDataDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        paymentDaoConfig.clearIdentityScope();
        paymentMethodDaoConfig.clearIdentityScope();
        paymentTermDaoConfig.clearIdentityScope();
        priceLevelDaoConfig.clearIdentityScope();
        priorityDaoConfig.clearIdentityScope();
        purchaseOrderDaoConfig.clearIdentityScope();
        purchaseOrderLineDaoConfig.clearIdentityScope();
        quotationDaoConfig.clearIdentityScope();
        quotationActivityDaoConfig.clearIdentityScope();
        quotationCalloutFeeDaoConfig.clearIdentityScope();
        quotationCheckInDaoConfig.clearIdentityScope();
        quotationCheckListItemDaoConfig.clearIdentityScope();
        quotationEquipmentDaoConfig.clearIdentityScope();
        quotationInclusionExclusionDaoConfig.clearIdentityScope();
        quotationKitDaoConfig.clearIdentityScope();
        quotationKitLabourItemDaoConfig.clearIdentityScope();
        quotationKitSupplyDaoConfig.clearIdentityScope();
        quotationLabourItemDaoConfig.clearIdentityScope();
        quotationSupplyDaoConfig.clearIdentityScope();
        rescheduleReasonsDaoConfig.clearIdentityScope();
        roleDaoConfig.clearIdentityScope();
        sectionDaoConfig.clearIdentityScope();
        smsTemplateDaoConfig.clearIdentityScope();
        stageDaoConfig.clearIdentityScope();
        stageActivityDaoConfig.clearIdentityScope();
        stockAdjustmentDaoConfig.clearIdentityScope();
        stockLocationDaoConfig.clearIdentityScope();
        stockReceiptDaoConfig.clearIdentityScope();
        stockTransferDaoConfig.clearIdentityScope();
        supplierDaoConfig.clearIdentityScope();
        supplierInvoiceDaoConfig.clearIdentityScope();
        supplierInvoiceLineDaoConfig.clearIdentityScope();
        supplierSupplyDaoConfig.clearIdentityScope();
        supplyDaoConfig.clearIdentityScope();
        supplyBarcodeDaoConfig.clearIdentityScope();
        supplyCategoryDaoConfig.clearIdentityScope();
        timeSheetEntryDaoConfig.clearIdentityScope();
        timesheetUserAllowanceDaoConfig.clearIdentityScope();
        unitOfMeasureDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        // This list has to name the same 107 configs the constructor scoped. A config left out
        // here would keep its cached entities after clear() returns, so callers would still get
        // the earlier instances for that one entity type while every other type is reloaded.
        userAllowanceDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor, the same object on every call. It is also the
     * object registered for Activity, so work done through it and through the generic session
     * methods shares one identity scope.
     */
    public ActivityDao getActivityDao() {
        return activityDao;
    }

    /**
     * None of these getters can return null to a caller. Each field is final and assigned
     * unconditionally in the constructor before the object is reachable, and no getter does any
     * lazy creation or check.
     */
    public AllowanceDao getAllowanceDao() {
        return allowanceDao;
    }

    public AscoraDao getAscoraDao() {
        return ascoraDao;
    }

    public BinaryDataDao getBinaryDataDao() {
        return binaryDataDao;
    }

    public BookingDao getBookingDao() {
        return bookingDao;
    }

    public CalloutFeeDao getCalloutFeeDao() {
        return calloutFeeDao;
    }

    public CheckInDao getCheckInDao() {
        return checkInDao;
    }

    public CheckListDao getCheckListDao() {
        return checkListDao;
    }

    public CheckListItemDao getCheckListItemDao() {
        return checkListItemDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

    public CompletedFormDao getCompletedFormDao() {
        return completedFormDao;
    }

    public CompletedFormAnswerDao getCompletedFormAnswerDao() {
        return completedFormAnswerDao;
    }

    public ContactRoleTypeDao getContactRoleTypeDao() {
        return contactRoleTypeDao;
    }

    public CustomFieldDao getCustomFieldDao() {
        return customFieldDao;
    }

    public CustomFieldValueDao getCustomFieldValueDao() {
        return customFieldValueDao;
    }

    public CustomFormDao getCustomFormDao() {
        return customFormDao;
    }

    public CustomFormQuestionDao getCustomFormQuestionDao() {
        return customFormQuestionDao;
    }

    public CustomStateDao getCustomStateDao() {
        return customStateDao;
    }

    /**
     * With a Session scope type, customers loaded through this DAO stay cached in its config's
     * scope until clear() is called. Two loads of the same key in between therefore return one
     * identical object, and a change made through one reference is seen through the other.
     */
    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public CustomerContactDao getCustomerContactDao() {
        return customerContactDao;
    }

    public DeviceLogDao getDeviceLogDao() {
        return deviceLogDao;
    }

    public DocumentTemplateDao getDocumentTemplateDao() {
        return documentTemplateDao;
    }

    public EmailTemplateDao getEmailTemplateDao() {
        return emailTemplateDao;
    }

    public EntityNumberBookDao getEntityNumberBookDao() {
        return entityNumberBookDao;
    }

    public EntityPriceLevelDao getEntityPriceLevelDao() {
        return entityPriceLevelDao;
    }

    public EquipmentDao getEquipmentDao() {
        return equipmentDao;
    }

    public EquipmentBarcodeDao getEquipmentBarcodeDao() {
        return equipmentBarcodeDao;
    }

    public EquipmentTypeDao getEquipmentTypeDao() {
        return equipmentTypeDao;
    }

    public InclusionExclusionDao getInclusionExclusionDao() {
        return inclusionExclusionDao;
    }

    public InclusionExclusionGroupDao getInclusionExclusionGroupDao() {
        return inclusionExclusionGroupDao;
    }

    public InventoryLevelDao getInventoryLevelDao() {
        return inventoryLevelDao;
    }

    /**
     * session.getDao(Invoice.class) from the superclass returns this same object, typed only as
     * AbstractDao. This getter gives the concrete InvoiceDao type without a cast.
     */
    public InvoiceDao getInvoiceDao() {
        return invoiceDao;
    }

    public InvoiceCalloutFeeDao getInvoiceCalloutFeeDao() {
        return invoiceCalloutFeeDao;
    }

    public InvoiceKitDao getInvoiceKitDao() {
        return invoiceKitDao;
    }

    public InvoiceLabourItemDao getInvoiceLabourItemDao() {
        return invoiceLabourItemDao;
    }

    public InvoiceSupplyDao getInvoiceSupplyDao() {
        return invoiceSupplyDao;
    }

    /**
     * Queries built from this DAO pass their results through its identity scope. Under a Session
     * scope, a Job found by query and one loaded by key are the same object when their keys match,
     * until clear() empties the cache.
     */
    public JobDao getJobDao() {
        return jobDao;
    }

    public JobActivityDao getJobActivityDao() {
        return jobActivityDao;
    }

    public JobCalloutFeeDao getJobCalloutFeeDao() {
        return jobCalloutFeeDao;
    }

    public JobCheckInDao getJobCheckInDao() {
        return jobCheckInDao;
    }

    public JobCheckListItemDao getJobCheckListItemDao() {
        return jobCheckListItemDao;
    }

    public JobEquipmentDao getJobEquipmentDao() {
        return jobEquipmentDao;
    }

    public JobKitDao getJobKitDao() {
        return jobKitDao;
    }

    public JobKitLabourItemDao getJobKitLabourItemDao() {
        return jobKitLabourItemDao;
    }

    public JobKitSupplyDao getJobKitSupplyDao() {
        return jobKitSupplyDao;
    }

    public JobLabourItemDao getJobLabourItemDao() {
        return jobLabourItemDao;
    }

    public JobSupplyDao getJobSupplyDao() {
        return jobSupplyDao;
    }

    /**
     * The template DAOs returned from here onward are built, scoped and cleared exactly like the
     * job DAOs above. Each one still has its own config and cache, so clearing or loading one type
     * never touches another type's cached objects.
     */
    public JobTemplateDao getJobTemplateDao() {
        return jobTemplateDao;
    }

    public JobTemplateCalloutFeeDao getJobTemplateCalloutFeeDao() {
        return jobTemplateCalloutFeeDao;
    }

    public JobTemplateCheckListItemDao getJobTemplateCheckListItemDao() {
        return jobTemplateCheckListItemDao;
    }

    public JobTemplateEquipmentDao getJobTemplateEquipmentDao() {
        return jobTemplateEquipmentDao;
    }

    public JobTemplateKitDao getJobTemplateKitDao() {
        return jobTemplateKitDao;
    }

    public JobTemplateKitLabourItemDao getJobTemplateKitLabourItemDao() {
        return jobTemplateKitLabourItemDao;
    }

    public JobTemplateKitSupplyDao getJobTemplateKitSupplyDao() {
        return jobTemplateKitSupplyDao;
    }

    public JobTemplateLabourItemDao getJobTemplateLabourItemDao() {
        return jobTemplateLabourItemDao;
    }

    public JobTemplateSupplyDao getJobTemplateSupplyDao() {
        return jobTemplateSupplyDao;
    }

    public JobTypeDao getJobTypeDao() {
        return jobTypeDao;
    }

    public KitDao getKitDao() {
        return kitDao;
    }

    public KitLabourItemDao getKitLabourItemDao() {
        return kitLabourItemDao;
    }

    public KitSupplyDao getKitSupplyDao() {
        return kitSupplyDao;
    }

    public KitWriteInDao getKitWriteInDao() {
        return kitWriteInDao;
    }

    public LeadSourceDao getLeadSourceDao() {
        return leadSourceDao;
    }

    public LeaveDao getLeaveDao() {
        return leaveDao;
    }

    public LeaveTypeDao getLeaveTypeDao() {
        return leaveTypeDao;
    }

    public MetaDataDao getMetaDataDao() {
        return metaDataDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public PaymentDao getPaymentDao() {
        return paymentDao;
    }

    public PaymentMethodDao getPaymentMethodDao() {
        return paymentMethodDao;
    }

    public PaymentTermDao getPaymentTermDao() {
        return paymentTermDao;
    }

    public PriceLevelDao getPriceLevelDao() {
        return priceLevelDao;
    }

    public PriorityDao getPriorityDao() {
        return priorityDao;
    }

    public PurchaseOrderDao getPurchaseOrderDao() {
        return purchaseOrderDao;
    }

    public PurchaseOrderLineDao getPurchaseOrderLineDao() {
        return purchaseOrderLineDao;
    }

    /**
     * Fetching a DAO costs only a field read, so callers may ask for it each time instead of
     * keeping it. Either way the object stays bound to this session; clear() empties its cache but
     * never replaces the DAO itself.
     */
    public QuotationDao getQuotationDao() {
        return quotationDao;
    }

    public QuotationActivityDao getQuotationActivityDao() {
        return quotationActivityDao;
    }

    public QuotationCalloutFeeDao getQuotationCalloutFeeDao() {
        return quotationCalloutFeeDao;
    }

    public QuotationCheckInDao getQuotationCheckInDao() {
        return quotationCheckInDao;
    }

    public QuotationCheckListItemDao getQuotationCheckListItemDao() {
        return quotationCheckListItemDao;
    }

    public QuotationEquipmentDao getQuotationEquipmentDao() {
        return quotationEquipmentDao;
    }

    public QuotationInclusionExclusionDao getQuotationInclusionExclusionDao() {
        return quotationInclusionExclusionDao;
    }

    public QuotationKitDao getQuotationKitDao() {
        return quotationKitDao;
    }

    public QuotationKitLabourItemDao getQuotationKitLabourItemDao() {
        return quotationKitLabourItemDao;
    }

    public QuotationKitSupplyDao getQuotationKitSupplyDao() {
        return quotationKitSupplyDao;
    }

    public QuotationLabourItemDao getQuotationLabourItemDao() {
        return quotationLabourItemDao;
    }

    public QuotationSupplyDao getQuotationSupplyDao() {
        return quotationSupplyDao;
    }

    public RescheduleReasonsDao getRescheduleReasonsDao() {
        return rescheduleReasonsDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public SectionDao getSectionDao() {
        return sectionDao;
    }

    public SmsTemplateDao getSmsTemplateDao() {
        return smsTemplateDao;
    }

    /**
     * Stage and StageActivity have separate DAOs and separate scopes. Loading one never fills the
     * other's cache, and each is reached independently through its own getter or its own
     * registered entity class.
     */
    public StageDao getStageDao() {
        return stageDao;
    }

    public StageActivityDao getStageActivityDao() {
        return stageActivityDao;
    }

    public StockAdjustmentDao getStockAdjustmentDao() {
        return stockAdjustmentDao;
    }

    public StockLocationDao getStockLocationDao() {
        return stockLocationDao;
    }

    public StockReceiptDao getStockReceiptDao() {
        return stockReceiptDao;
    }

    public StockTransferDao getStockTransferDao() {
        return stockTransferDao;
    }

    public SupplierDao getSupplierDao() {
        return supplierDao;
    }

    public SupplierInvoiceDao getSupplierInvoiceDao() {
        return supplierInvoiceDao;
    }

    public SupplierInvoiceLineDao getSupplierInvoiceLineDao() {
        return supplierInvoiceLineDao;
    }

    public SupplierSupplyDao getSupplierSupplyDao() {
        return supplierSupplyDao;
    }

    public SupplyDao getSupplyDao() {
        return supplyDao;
    }

    public SupplyBarcodeDao getSupplyBarcodeDao() {
        return supplyBarcodeDao;
    }

    public SupplyCategoryDao getSupplyCategoryDao() {
        return supplyCategoryDao;
    }

    /**
     * Each getter returns a DAO whose config was cloned from the map entry keyed by the same DAO
     * class. TimeSheetEntryDao and TimesheetUserAllowanceDao are therefore two independent
     * objects, despite the similar names.
     */
    public TimeSheetEntryDao getTimeSheetEntryDao() {
        return timeSheetEntryDao;
    }

    public TimesheetUserAllowanceDao getTimesheetUserAllowanceDao() {
        return timesheetUserAllowanceDao;
    }

    public UnitOfMeasureDao getUnitOfMeasureDao() {
        return unitOfMeasureDao;
    }

    /**
     * A DAO kept outside this session stays tied to this session's cache. If it is used next to
     * DAOs from another session, the same user row can exist as two different objects, one in each
     * session's identity scope.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * Last getter. Each of the 107 DAO fields has exactly one accessor, while none of the config
     * fields is exposed, so callers can reach the caches only through the DAOs or through clear().
     */
    public UserAllowanceDao getUserAllowanceDao() {
        return userAllowanceDao;
    }

}
