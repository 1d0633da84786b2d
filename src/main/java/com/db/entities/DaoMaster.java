/*
 * Holds the greenDAO schema for the entity layer: schema version 40, one DAO class registered per
 * table, and ways to create or drop every table in one pass. A caller opens the file through an
 * OpenHelper subclass, whose onCreate runs createAllTables on a new database. It then wraps the
 * open database in a DaoMaster and asks it for DaoSession objects, which read the DAO
 * configurations the constructor registered. The create, drop and register lists must name the
 * same DAO classes; otherwise a session and the file disagree about which tables exist.
 * DevOpenHelper handles a version bump by dropping every table and rebuilding, so stored rows do
 * not survive an upgrade.
 */
package com.db.entities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The greenDAO base master keeps the Database handle in db and the per-DAO configurations in
 * daoConfigMap. The constructor fills daoConfigMap, and both newSession methods pass db and
 * daoConfigMap on to each DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers write this number into the SQLite file. When a device holds a file at a
     * lower number, for example 39 against 40, Android calls onUpgrade(db, 39, 40) on the next
     * open. Raising this value is therefore what sets off schema-change handling; the same value
     * also goes to the base master in the constructor.
     */
    public static final int SCHEMA_VERSION = 40;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Passes the same ifNotExists flag to every DAO in turn, one table per call.
        // OpenHelper.onCreate passes false, which it can do because onCreate only runs when the
        // file has no stored version yet. A new entity needs a line here, in dropAllTables and in
        // the constructor. If one call throws, the tables later in the list are not created by
        // this method.
        ActivityDao.createTable(db, ifNotExists);
        AllowanceDao.createTable(db, ifNotExists);
        AscoraDao.createTable(db, ifNotExists);
        BinaryDataDao.createTable(db, ifNotExists);
        BookingDao.createTable(db, ifNotExists);
        CalloutFeeDao.createTable(db, ifNotExists);
        CheckInDao.createTable(db, ifNotExists);
        CheckListDao.createTable(db, ifNotExists);
        CheckListItemDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        CompletedFormDao.createTable(db, ifNotExists);
        CompletedFormAnswerDao.createTable(db, ifNotExists);
        ContactRoleTypeDao.createTable(db, ifNotExists);
        CustomFieldDao.createTable(db, ifNotExists);
        CustomFieldValueDao.createTable(db, ifNotExists);
        CustomFormDao.createTable(db, ifNotExists);
        CustomFormQuestionDao.createTable(db, ifNotExists);
        CustomStateDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        CustomerContactDao.createTable(db, ifNotExists);
        DeviceLogDao.createTable(db, ifNotExists);
        DocumentTemplateDao.createTable(db, ifNotExists);
        EmailTemplateDao.createTable(db, ifNotExists);
        EntityNumberBookDao.createTable(db, ifNotExists);
        EntityPriceLevelDao.createTable(db, ifNotExists);
        EquipmentDao.createTable(db, ifNotExists);
        EquipmentBarcodeDao.createTable(db, ifNotExists);
        EquipmentTypeDao.createTable(db, ifNotExists);
        InclusionExclusionDao.createTable(db, ifNotExists);
        InclusionExclusionGroupDao.createTable(db, ifNotExists);
        InventoryLevelDao.createTable(db, ifNotExists);
        InvoiceDao.createTable(db, ifNotExists);
        InvoiceCalloutFeeDao.createTable(db, ifNotExists);
        InvoiceKitDao.createTable(db, ifNotExists);
        InvoiceLabourItemDao.createTable(db, ifNotExists);
        InvoiceSupplyDao.createTable(db, ifNotExists);
        JobDao.createTable(db, ifNotExists);
        JobActivityDao.createTable(db, ifNotExists);
        JobCalloutFeeDao.createTable(db, ifNotExists);
        JobCheckInDao.createTable(db, ifNotExists);
        JobCheckListItemDao.createTable(db, ifNotExists);
        JobEquipmentDao.createTable(db, ifNotExists);
        JobKitDao.createTable(db, ifNotExists);
        JobKitLabourItemDao.createTable(db, ifNotExists);
        JobKitSupplyDao.createTable(db, ifNotExists);
        JobLabourItemDao.createTable(db, ifNotExists);
        JobSupplyDao.createTable(db, ifNotExists);
        JobTemplateDao.createTable(db, ifNotExists);
        JobTemplateCalloutFeeDao.createTable(db, ifNotExists);
        JobTemplateCheckListItemDao.createTable(db, ifNotExists);
        JobTemplateEquipmentDao.createTable(db, ifNotExists);
        JobTemplateKitDao.createTable(db, ifNotExists);
        JobTemplateKitLabourItemDao.createTable(db, ifNotExists);
        JobTemplateKitSupplyDao.createTable(db, ifNotExists);
        JobTemplateLabourItemDao.createTable(db, ifNotExists);
        JobTemplateSupplyDao.createTable(db, ifNotExists);
        JobTypeDao.createTable(db, ifNotExists);
        KitDao.createTable(db, ifNotExists);
        KitLabourItemDao.createTable(db, ifNotExists);
        KitSupplyDao.createTable(db, ifNotExists);
        KitWriteInDao.createTable(db, ifNotExists);
        LeadSourceDao.createTable(db, ifNotExists);
        LeaveDao.createTable(db, ifNotExists);
        LeaveTypeDao.createTable(db, ifNotExists);
        MetaDataDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        PaymentDao.createTable(db, ifNotExists);
        PaymentMethodDao.createTable(db, ifNotExists);
        PaymentTermDao.createTable(db, ifNotExists);
        PriceLevelDao.createTable(db, ifNotExists);
        PriorityDao.createTable(db, ifNotExists);
        PurchaseOrderDao.createTable(db, ifNotExists);
        PurchaseOrderLineDao.createTable(db, ifNotExists);
        QuotationDao.createTable(db, ifNotExists);
        QuotationActivityDao.createTable(db, ifNotExists);
        QuotationCalloutFeeDao.createTable(db, ifNotExists);
        QuotationCheckInDao.createTable(db, ifNotExists);
        QuotationCheckListItemDao.createTable(db, ifNotExists);
        QuotationEquipmentDao.createTable(db, ifNotExists);
        QuotationInclusionExclusionDao.createTable(db, ifNotExists);
        QuotationKitDao.createTable(db, ifNotExists);
        QuotationKitLabourItemDao.createTable(db, ifNotExists);
        QuotationKitSupplyDao.createTable(db, ifNotExists);
        QuotationLabourItemDao.createTable(db, ifNotExists);
        QuotationSupplyDao.createTable(db, ifNotExists);
        RescheduleReasonsDao.createTable(db, ifNotExists);
        RoleDao.createTable(db, ifNotExists);
        SectionDao.createTable(db, ifNotExists);
        SmsTemplateDao.createTable(db, ifNotExists);
        StageDao.createTable(db, ifNotExists);
        StageActivityDao.createTable(db, ifNotExists);
        StockAdjustmentDao.createTable(db, ifNotExists);
        StockLocationDao.createTable(db, ifNotExists);
        StockReceiptDao.createTable(db, ifNotExists);
        StockTransferDao.createTable(db, ifNotExists);
        SupplierDao.createTable(db, ifNotExists);
        SupplierInvoiceDao.createTable(db, ifNotExists);
        SupplierInvoiceLineDao.createTable(db, ifNotExists);
        SupplierSupplyDao.createTable(db, ifNotExists);
        SupplyDao.createTable(db, ifNotExists);
        SupplyBarcodeDao.createTable(db, ifNotExists);
        SupplyCategoryDao.createTable(db, ifNotExists);
        TimeSheetEntryDao.createTable(db, ifNotExists);
        TimesheetUserAllowanceDao.createTable(db, ifNotExists);
        UnitOfMeasureDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserAllowanceDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table and hands ifExists unchanged to each DAO.
        // DevOpenHelper passes true and then calls onCreate, which creates every listed table
        // again with ifNotExists false. Every table in the create list therefore has to be gone by
        // the time this method returns, or the rebuild fails.
        ActivityDao.dropTable(db, ifExists);
        AllowanceDao.dropTable(db, ifExists);
        AscoraDao.dropTable(db, ifExists);
        BinaryDataDao.dropTable(db, ifExists);
        BookingDao.dropTable(db, ifExists);
        CalloutFeeDao.dropTable(db, ifExists);
        CheckInDao.dropTable(db, ifExists);
        CheckListDao.dropTable(db, ifExists);
        CheckListItemDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        CompletedFormDao.dropTable(db, ifExists);
        CompletedFormAnswerDao.dropTable(db, ifExists);
        ContactRoleTypeDao.dropTable(db, ifExists);
        CustomFieldDao.dropTable(db, ifExists);
        CustomFieldValueDao.dropTable(db, ifExists);
        CustomFormDao.dropTable(db, ifExists);
        CustomFormQuestionDao.dropTable(db, ifExists);
        CustomStateDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        CustomerContactDao.dropTable(db, ifExists);
        DeviceLogDao.dropTable(db, ifExists);
        DocumentTemplateDao.dropTable(db, ifExists);
        EmailTemplateDao.dropTable(db, ifExists);
        EntityNumberBookDao.dropTable(db, ifExists);
        EntityPriceLevelDao.dropTable(db, ifExists);
        EquipmentDao.dropTable(db, ifExists);
        EquipmentBarcodeDao.dropTable(db, ifExists);
        EquipmentTypeDao.dropTable(db, ifExists);
        InclusionExclusionDao.dropTable(db, ifExists);
        InclusionExclusionGroupDao.dropTable(db, ifExists);
        InventoryLevelDao.dropTable(db, ifExists);
        InvoiceDao.dropTable(db, ifExists);
        InvoiceCalloutFeeDao.dropTable(db, ifExists);
        InvoiceKitDao.dropTable(db, ifExists);
        InvoiceLabourItemDao.dropTable(db, ifExists);
        InvoiceSupplyDao.dropTable(db, ifExists);
        JobDao.dropTable(db, ifExists);
        JobActivityDao.dropTable(db, ifExists);
        JobCalloutFeeDao.dropTable(db, ifExists);
        JobCheckInDao.dropTable(db, ifExists);
        JobCheckListItemDao.dropTable(db, ifExists);
        JobEquipmentDao.dropTable(db, ifExists);
        JobKitDao.dropTable(db, ifExists);
        JobKitLabourItemDao.dropTable(db, ifExists);
        JobKitSupplyDao.dropTable(db, ifExists);
        JobLabourItemDao.dropTable(db, ifExists);
        JobSupplyDao.dropTable(db, ifExists);
        JobTemplateDao.dropTable(db, ifExists);
        JobTemplateCalloutFeeDao.dropTable(db, ifExists);
        JobTemplateCheckListItemDao.dropTable(db, ifExists);
        JobTemplateEquipmentDao.dropTable(db, ifExists);
        JobTemplateKitDao.dropTable(db, ifExists);
        JobTemplateKitLabourItemDao.dropTable(db, ifExists);
        JobTemplateKitSupplyDao.dropTable(db, ifExists);
        JobTemplateLabourItemDao.dropTable(db, ifExists);
        JobTemplateSupplyDao.dropTable(db, ifExists);
        JobTypeDao.dropTable(db, ifExists);
        KitDao.dropTable(db, ifExists);
        KitLabourItemDao.dropTable(db, ifExists);
        KitSupplyDao.dropTable(db, ifExists);
        KitWriteInDao.dropTable(db, ifExists);
        LeadSourceDao.dropTable(db, ifExists);
        LeaveDao.dropTable(db, ifExists);
        LeaveTypeDao.dropTable(db, ifExists);
        MetaDataDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        PaymentDao.dropTable(db, ifExists);
        PaymentMethodDao.dropTable(db, ifExists);
        PaymentTermDao.dropTable(db, ifExists);
        PriceLevelDao.dropTable(db, ifExists);
        PriorityDao.dropTable(db, ifExists);
        PurchaseOrderDao.dropTable(db, ifExists);
        PurchaseOrderLineDao.dropTable(db, ifExists);
        QuotationDao.dropTable(db, ifExists);
        QuotationActivityDao.dropTable(db, ifExists);
        QuotationCalloutFeeDao.dropTable(db, ifExists);
        QuotationCheckInDao.dropTable(db, ifExists);
        QuotationCheckListItemDao.dropTable(db, ifExists);
        QuotationEquipmentDao.dropTable(db, ifExists);
        QuotationInclusionExclusionDao.dropTable(db, ifExists);
        QuotationKitDao.dropTable(db, ifExists);
        QuotationKitLabourItemDao.dropTable(db, ifExists);
        QuotationKitSupplyDao.dropTable(db, ifExists);
        QuotationLabourItemDao.dropTable(db, ifExists);
        QuotationSupplyDao.dropTable(db, ifExists);
        RescheduleReasonsDao.dropTable(db, ifExists);
        RoleDao.dropTable(db, ifExists);
        SectionDao.dropTable(db, ifExists);
        SmsTemplateDao.dropTable(db, ifExists);
        StageDao.dropTable(db, ifExists);
        StageActivityDao.dropTable(db, ifExists);
        StockAdjustmentDao.dropTable(db, ifExists);
        StockLocationDao.dropTable(db, ifExists);
        StockReceiptDao.dropTable(db, ifExists);
        StockTransferDao.dropTable(db, ifExists);
        SupplierDao.dropTable(db, ifExists);
        SupplierInvoiceDao.dropTable(db, ifExists);
        SupplierInvoiceLineDao.dropTable(db, ifExists);
        SupplierSupplyDao.dropTable(db, ifExists);
        SupplyDao.dropTable(db, ifExists);
        SupplyBarcodeDao.dropTable(db, ifExists);
        SupplyCategoryDao.dropTable(db, ifExists);
        TimeSheetEntryDao.dropTable(db, ifExists);
        TimesheetUserAllowanceDao.dropTable(db, ifExists);
        UnitOfMeasureDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserAllowanceDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates the database file called name with a DevOpenHelper. An older schema version
     * on disk is therefore wiped and rebuilt during getWritableDb, before the session exists. The
     * returned session uses the Session identity scope chosen by the no-argument newSession.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is where Android runs onCreate or onUpgrade, so the tables for
        // SCHEMA_VERSION exist by the time the master is built on the next line.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Adapts a raw Android SQLiteDatabase to greenDAO's Database interface by wrapping it in
     * StandardDatabase, then delegates to the main constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class stores db and the schema version. Each registerDaoClass call below adds a
        // configuration for that DAO class to daoConfigMap, which sessions read later. A DAO left
        // out of this list has no entry in daoConfigMap for a session to pick up, even if its
        // table exists in the file.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(AllowanceDao.class);
        registerDaoClass(AscoraDao.class);
        registerDaoClass(BinaryDataDao.class);
        registerDaoClass(BookingDao.class);
        registerDaoClass(CalloutFeeDao.class);
        registerDaoClass(CheckInDao.class);
        registerDaoClass(CheckListDao.class);
        registerDaoClass(CheckListItemDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(CompletedFormDao.class);
        registerDaoClass(CompletedFormAnswerDao.class);
        registerDaoClass(ContactRoleTypeDao.class);
        registerDaoClass(CustomFieldDao.class);
        registerDaoClass(CustomFieldValueDao.class);
        registerDaoClass(CustomFormDao.class);
        registerDaoClass(CustomFormQuestionDao.class);
        registerDaoClass(CustomStateDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(CustomerContactDao.class);
        registerDaoClass(DeviceLogDao.class);
        registerDaoClass(DocumentTemplateDao.class);
        registerDaoClass(EmailTemplateDao.class);
        registerDaoClass(EntityNumberBookDao.class);
        registerDaoClass(EntityPriceLevelDao.class);
        registerDaoClass(EquipmentDao.class);
        registerDaoClass(EquipmentBarcodeDao.class);
        registerDaoClass(EquipmentTypeDao.class);
        registerDaoClass(InclusionExclusionDao.class);
        registerDaoClass(InclusionExclusionGroupDao.class);
        registerDaoClass(InventoryLevelDao.class);
        registerDaoClass(InvoiceDao.class);
        registerDaoClass(InvoiceCalloutFeeDao.class);
        registerDaoClass(InvoiceKitDao.class);
        registerDaoClass(InvoiceLabourItemDao.class);
        registerDaoClass(InvoiceSupplyDao.class);
        registerDaoClass(JobDao.class);
        registerDaoClass(JobActivityDao.class);
        registerDaoClass(JobCalloutFeeDao.class);
        registerDaoClass(JobCheckInDao.class);
        registerDaoClass(JobCheckListItemDao.class);
        registerDaoClass(JobEquipmentDao.class);
        registerDaoClass(JobKitDao.class);
        registerDaoClass(JobKitLabourItemDao.class);
        registerDaoClass(JobKitSupplyDao.class);
        registerDaoClass(JobLabourItemDao.class);
        registerDaoClass(JobSupplyDao.class);
        registerDaoClass(JobTemplateDao.class);
        registerDaoClass(JobTemplateCalloutFeeDao.class);
        registerDaoClass(JobTemplateCheckListItemDao.class);
        registerDaoClass(JobTemplateEquipmentDao.class);
        registerDaoClass(JobTemplateKitDao.class);
        registerDaoClass(JobTemplateKitLabourItemDao.class);
        registerDaoClass(JobTemplateKitSupplyDao.class);
        registerDaoClass(JobTemplateLabourItemDao.class);
        registerDaoClass(JobTemplateSupplyDao.class);
        registerDaoClass(JobTypeDao.class);
        registerDaoClass(KitDao.class);
        registerDaoClass(KitLabourItemDao.class);
        registerDaoClass(KitSupplyDao.class);
        registerDaoClass(KitWriteInDao.class);
        registerDaoClass(LeadSourceDao.class);
        registerDaoClass(LeaveDao.class);
        registerDaoClass(LeaveTypeDao.class);
        registerDaoClass(MetaDataDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(PaymentDao.class);
        registerDaoClass(PaymentMethodDao.class);
        registerDaoClass(PaymentTermDao.class);
        registerDaoClass(PriceLevelDao.class);
        registerDaoClass(PriorityDao.class);
        registerDaoClass(PurchaseOrderDao.class);
        registerDaoClass(PurchaseOrderLineDao.class);
        registerDaoClass(QuotationDao.class);
        registerDaoClass(QuotationActivityDao.class);
        registerDaoClass(QuotationCalloutFeeDao.class);
        registerDaoClass(QuotationCheckInDao.class);
        registerDaoClass(QuotationCheckListItemDao.class);
        registerDaoClass(QuotationEquipmentDao.class);
        registerDaoClass(QuotationInclusionExclusionDao.class);
        registerDaoClass(QuotationKitDao.class);
        registerDaoClass(QuotationKitLabourItemDao.class);
        registerDaoClass(QuotationKitSupplyDao.class);
        registerDaoClass(QuotationLabourItemDao.class);
        registerDaoClass(QuotationSupplyDao.class);
        registerDaoClass(RescheduleReasonsDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(SectionDao.class);
        registerDaoClass(SmsTemplateDao.class);
        registerDaoClass(StageDao.class);
        registerDaoClass(StageActivityDao.class);
        registerDaoClass(StockAdjustmentDao.class);
        registerDaoClass(StockLocationDao.class);
        registerDaoClass(StockReceiptDao.class);
        registerDaoClass(StockTransferDao.class);
        registerDaoClass(SupplierDao.class);
        registerDaoClass(SupplierInvoiceDao.class);
        registerDaoClass(SupplierInvoiceLineDao.class);
        registerDaoClass(SupplierSupplyDao.class);
        registerDaoClass(SupplyDao.class);
        registerDaoClass(SupplyBarcodeDao.class);
        registerDaoClass(SupplyCategoryDao.class);
        registerDaoClass(TimeSheetEntryDao.class);
        registerDaoClass(TimesheetUserAllowanceDao.class);
        registerDaoClass(UnitOfMeasureDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserAllowanceDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session identity scope caches loaded entities within one session. Loading the same
        // primary key twice returns the same object instead of a fresh copy, so a change made to
        // that object is seen by later lookups in the same session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the cache behaviour. IdentityScopeType.None, for instance, gives
        // a session with no entity cache, so every load builds new objects.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables} if the tables do not yet exist.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pass SCHEMA_VERSION to the base helper, so the version stored in the
         * file follows this class and is never picked by the caller.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as the two-argument constructor, with a cursor factory for queries; passing null
         * keeps Android's default cursors.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs when the file has no stored version yet. That happens for a brand new database and,
         * in DevOpenHelper, again right after every table has been dropped. Creation uses
         * ifNotExists false, so a table still present at this point makes the step fail rather
         * than being kept.
         */
        @Override
        public void onCreate(Database db) {
            // Logged at info level under the greenDAO tag, so logcat shows which schema version
            // was laid down.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Inherits onCreate from OpenHelper and adds onUpgrade. Opening an older file through this
         * class therefore changes its schema by rebuilding it, not by migrating its rows.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Android calls this when the stored version is below SCHEMA_VERSION, for example
         * oldVersion 39 and newVersion 40. Neither number is consulted, so a jump from 1 to 40
         * takes exactly the same path. Every row in every listed table is lost, and a table
         * missing from dropAllTables keeps its old columns.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping has to come first: onCreate creates tables with ifNotExists false, so
            // calling it while the old tables remain would fail on the first table in the list.
            dropAllTables(db, true);
            // Reuses the inherited onCreate, so the rebuilt file has the same tables a fresh
            // install gets for this SCHEMA_VERSION.
            onCreate(db);
        }
    }

}
