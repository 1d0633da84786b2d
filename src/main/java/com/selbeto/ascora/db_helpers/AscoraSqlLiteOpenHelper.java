/*
 * Upgrades an existing on-device SQLite database, opened through a GreenDAO helper, from a stored
 * schema version between 10 and 50 up to version 51, the last version any step here produces.
 * Android's SQLiteOpenHelper machinery calls onUpgrade with the stored version. The switch enters
 * at that version and, since no case ends in break, runs every later step in turn, so a database
 * at 30 gets the steps for 30 through 50 in order. Each step first records the version it produces
 * in the shared static MigrationHelper.schemaVersion, then creates tables through the generated
 * DAO classes' createTable, adds columns with ALTER TABLE, or, in one step, hands whole tables to
 * MigrationHelper.migrate. Each ALTER statement catches and ignores its own SQLException, so a
 * step can meet a column that already exists without stopping the upgrade.
 */
package com.selbeto.ascora.db_helpers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.ActivityDao;
import com.db.entities.AllowanceDao;
import com.db.entities.CheckInDao;
import com.db.entities.CompanyDao;
import com.db.entities.CompletedFormAnswerDao;
import com.db.entities.CompletedFormDao;
import com.db.entities.CustomFieldDao;
import com.db.entities.CustomFieldValueDao;
import com.db.entities.CustomFormDao;
import com.db.entities.CustomFormQuestionDao;
import com.db.entities.CustomStateDao;
import com.db.entities.DaoMaster;
import com.db.entities.DeviceLogDao;
import com.db.entities.EmailTemplateDao;
import com.db.entities.EntityPriceLevelDao;
import com.db.entities.EquipmentBarcodeDao;
import com.db.entities.EquipmentTypeDao;
import com.db.entities.InclusionExclusionDao;
import com.db.entities.InclusionExclusionGroupDao;
import com.db.entities.InventoryLevelDao;
import com.db.entities.JobActivityDao;
import com.db.entities.JobKitSupplyDao;
import com.db.entities.JobTemplateCalloutFeeDao;
import com.db.entities.JobTemplateCheckListItemDao;
import com.db.entities.JobTemplateDao;
import com.db.entities.JobTemplateEquipmentDao;
import com.db.entities.JobTemplateKitDao;
import com.db.entities.JobTemplateKitLabourItemDao;
import com.db.entities.JobTemplateKitSupplyDao;
import com.db.entities.JobTemplateLabourItemDao;
import com.db.entities.JobTemplateSupplyDao;
import com.db.entities.KitWriteInDao;
import com.db.entities.LeadSourceDao;
import com.db.entities.LeaveDao;
import com.db.entities.LeaveTypeDao;
import com.db.entities.PriceLevelDao;
import com.db.entities.PurchaseOrderLineDao;
import com.db.entities.QuotationActivityDao;
import com.db.entities.QuotationInclusionExclusionDao;
import com.db.entities.QuotationKitSupplyDao;
import com.db.entities.RescheduleReasonsDao;
import com.db.entities.SectionDao;
import com.db.entities.SmsTemplateDao;
import com.db.entities.StageActivityDao;
import com.db.entities.StageDao;
import com.db.entities.StockAdjustmentDao;
import com.db.entities.StockLocationDao;
import com.db.entities.StockReceiptDao;
import com.db.entities.StockTransferDao;
import com.db.entities.SupplierInvoiceDao;
import com.db.entities.SupplierInvoiceLineDao;
import com.db.entities.SupplierSupplyDao;
import com.db.entities.SupplyBarcodeDao;
import com.db.entities.TimesheetUserAllowanceDao;
import com.db.entities.UnitOfMeasureDao;
import com.db.entities.UserAllowanceDao;

import org.greenrobot.greendao.database.Database;

/**
 * Subclass of GreenDAO's generated open helper that keeps the inherited table creation for fresh
 * installs and replaces only the upgrade path. A brand-new database is built by the inherited
 * onCreate at the current schema and never passes through the switch below.
 */
public class AscoraSqlLiteOpenHelper extends  DaoMaster.OpenHelper
{
    // This class overrides the default onUpgrade behaviour of GreenDAO's SQLLite DB helper to facilitate migrations -
    // this can be used to perform migrations through usual SQL commands (eg ALTER), as well as full migrations when changes
    // are made to tables where there is more complexity to the schema migration (eg changing primary keys, renaming columns etc)
    // To perform these operations, use the MigrationHelper full migration process.

    public AscoraSqlLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        // The generated base constructor supplies the schema version from DaoMaster, so an upgrade
        // is triggered by raising that generated version, not by anything passed here. name is the
        // database file name, and factory may be null to get the default cursors.
        super(context, name, factory);
    }

    /**
     * Android runs this inside the transaction it opens around an upgrade, so an exception that
     * escapes here rolls back every step already applied and leaves the stored version unchanged
     * for the next open. newVersion is only logged and recorded; the switch looks at oldVersion
     * alone, so every upgrade runs to the end of the chain. An oldVersion below 10 or above 50
     * matches no case, and no schema change is made.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        // Written before any change, so the version range appears in the debug log even if a later
        // step throws.
        Log.d("Ascora DB", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Called before the first step, so the application class has both numbers even when an
        // unguarded createTable call aborts the upgrade partway through.
        AscoraApp.setDatabaseUpgrades(oldVersion, newVersion);  //retain the old and new versions


        // each case falls through so that all later upgrades are applied as well
        switch (oldVersion)
        {

            // Lowest version this helper can upgrade from. Entering at 10 runs this block and then
            // every block below it, leaving schemaVersion at 51.
            case 10:

                // Each step stores the version it is moving to. Because the cases fall through,
                // each later step overwrites the field: a run that starts at 48 sets it to 49,
                // then 50, then 51.
                MigrationHelper.schemaVersion = 11;

                // In SQLite, ALTER TABLE ADD COLUMN fails when the column already exists or the
                // table is missing. Catching SQLException around each statement lets the next
                // statement run either way, and existing rows get NULL in the new column because
                // no default is given.
                try
                {
                    db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'TIMESHEET_ONLY' INTEGER;");
                }
                catch (SQLException sex){};

                //new tables

                CustomFormDao.createTable(db, false);
                // With false, createTable issues a plain CREATE TABLE, which throws if the table
                // already exists. These calls sit outside any try, so that error would leave
                // onUpgrade and roll back the whole upgrade.
                CustomFormQuestionDao.createTable(db, false);
                CompletedFormDao.createTable(db,false);
                CompletedFormAnswerDao.createTable(db, false);

            case 11:

                MigrationHelper.schemaVersion = 12;

                try
                {
                    // SQLite's ALTER TABLE adds only one column per statement, which is why each
                    // of these five PURCHASE_ORDER columns has its own statement and its own try.
                    db.execSQL("ALTER TABLE 'PURCHASE_ORDER' ADD COLUMN 'JOB_ID' TEXT;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'PURCHASE_ORDER' ADD COLUMN 'SUPPLIER_ID' TEXT;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'PURCHASE_ORDER' ADD COLUMN 'REFERENCE' TEXT;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'PURCHASE_ORDER' ADD COLUMN 'ORDERED_BY_ID' TEXT;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'PURCHASE_ORDER' ADD COLUMN 'DATE_REQUIRED' INTEGER;");
                }
                catch (SQLException sex){};

                //new tables

                PurchaseOrderLineDao.createTable(db, false);


            // Version 12 to 13 has two new tables, then location-tracking columns for job and
            // quotation check-ins, then equipment and job-equipment test fields.
            case 12:

                MigrationHelper.schemaVersion = 13;

                // These are not guarded like the ALTER statements below, so a database that
                // already has either table aborts the upgrade here, before any column in this step
                // is added.
                EquipmentTypeDao.createTable(db,false);
                CheckInDao.createTable(db,false);

                // Declared TEXT, so with TEXT affinity a numeric latitude, longitude or distance
                // bound here is stored as its text form rather than as a number.
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_IN_LATITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_IN_LONGITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_IN_DISTANCE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_OUT_LATITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_OUT_LONGITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'CHECK_OUT_DISTANCE' TEXT;");}catch (SQLException sex){};

                // The same six column names go onto the quotation check-in table, so both check-in
                // tables end this step with matching location fields.
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_IN_LATITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_IN_LONGITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_IN_DISTANCE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_OUT_LATITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_OUT_LONGITUDE' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_CHECK_IN' ADD COLUMN 'CHECK_OUT_DISTANCE' TEXT;");}catch (SQLException sex){};

                // Plain TEXT with no REFERENCES clause, so SQLite enforces nothing about the id
                // stored in EQUIPMENT_TYPE_ID.
                try{db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'LOCATION' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'EQUIPMENT_TYPE_ID' TEXT;");}catch (SQLException sex){};

                // TEST_PASSED and TEST_DATE are INTEGER, the column type GreenDAO uses for Boolean
                // and Date properties; rows that existed before the upgrade read NULL in both.
                try{db.execSQL("ALTER TABLE 'JOB_EQUIPMENT' ADD COLUMN 'TEST_PASSED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_EQUIPMENT' ADD COLUMN 'TEST_DATE' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_EQUIPMENT' ADD COLUMN 'TESTED_BY' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_EQUIPMENT' ADD COLUMN 'COMMENTS' TEXT;");}catch (SQLException sex){};

            // Version 13 to 14 needs no SQL. The step only advances schemaVersion and falls
            // straight into the 14 case.
            case 13:

                MigrationHelper.schemaVersion = 14;


            // Version 14 to 15 adds a manual check-in flag, a labour-item start date and details,
            // a confidential flag on binary data, creation tracking on customer contacts and a
            // taxable flag on four kit tables.
            case 14:

                MigrationHelper.schemaVersion = 15;

                try
                {
                    db.execSQL("ALTER TABLE 'JOB_CHECK_IN' ADD COLUMN 'MANUALLY_CREATED' INTEGER;");
                }
                catch (SQLException sex){};
                try
                {
                    // START_DATE and DETAILS are added in matching pairs to JOB_LABOUR_ITEM and
                    // INVOICE_LABOUR_ITEM, so the two labour-item tables gain the same two columns
                    // with the same types.
                    db.execSQL("ALTER TABLE 'JOB_LABOUR_ITEM' ADD COLUMN 'START_DATE' INTEGER;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'JOB_LABOUR_ITEM' ADD COLUMN 'DETAILS' TEXT;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'INVOICE_LABOUR_ITEM' ADD COLUMN 'START_DATE' INTEGER;");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'INVOICE_LABOUR_ITEM' ADD COLUMN 'DETAILS' TEXT;");
                }
                catch (SQLException sex){};

                try
                {
                    db.execSQL("ALTER TABLE 'BINARY_DATA' ADD COLUMN 'CONFIDENTIAL' INTEGER;");
                }
                catch (SQLException sex){};


                // Every CREATED_ON column in this helper is INTEGER and every CREATED_BY column is
                // TEXT, here and in the later tracking additions for USER, QUOTATION_KIT, JOB_KIT
                // and TIME_SHEET_ENTRY.
                try
                {
                    db.execSQL("ALTER TABLE 'CUSTOMER_CONTACT' ADD COLUMN 'CREATED_ON' INTEGER");
                }
                catch (SQLException sex){};
                try
                {
                    db.execSQL("ALTER TABLE 'CUSTOMER_CONTACT' ADD COLUMN 'CREATED_BY' TEXT");
                }
                catch (SQLException sex){};

                // IS_TAXABLE goes onto KIT and onto its job, quotation and invoice counterparts in
                // the statements that follow, so all four kit tables gain the same INTEGER column
                // in this step.
                try
                {
                    db.execSQL("ALTER TABLE 'JOB_KIT' ADD COLUMN 'IS_TAXABLE' INTEGER");
                }
                catch (SQLException sex){};

                try
                {
                    db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'IS_TAXABLE' INTEGER");
                }
                catch (SQLException sex){};

                try
                {
                    db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'IS_TAXABLE' INTEGER");
                }
                catch (SQLException sex){};

                try
                {
                    db.execSQL("ALTER TABLE 'INVOICE_KIT' ADD COLUMN 'IS_TAXABLE' INTEGER");
                }
                catch (SQLException sex){};




            // Version 15 to 16 adds three lookup tables, then new columns on CUSTOMER, the two
            // custom-form tables, JOB, BOOKING and BINARY_DATA.
            case 15:

                MigrationHelper.schemaVersion = 16;

                //new tables
                LeadSourceDao.createTable(db, false);
                CustomStateDao.createTable(db, false);
                RescheduleReasonsDao.createTable(db, false);

                // Customer gains site notes and a lead-source id. Like every other column ending
                // in _ID that this helper adds, the id is stored as TEXT.
                try
                {
                    db.execSQL("ALTER TABLE 'CUSTOMER' ADD COLUMN 'SITE_NOTES' TEXT");
                }
                catch (SQLException sex){};

                try
                {
                    db.execSQL("ALTER TABLE 'CUSTOMER' ADD COLUMN 'LEAD_SOURCE_ID' TEXT");
                }
                catch (SQLException sex){};

                // extend custom forms to handle 25 entries
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION11' TEXT;");}catch (SQLException sex){};
                // Fifteen statements, OPTION11 through OPTION25 (25 - 11 + 1 = 15). A repeated
                // number would only fail as a duplicate column and be swallowed.
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION12' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION13' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION14' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION15' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION16' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION17' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION18' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION19' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION20' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION21' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION22' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION23' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION24' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'CUSTOM_FORM_QUESTION' ADD COLUMN 'OPTION25' TEXT;");}catch (SQLException sex){};

                // The answer table receives the same fifteen OPTION columns as
                // CUSTOM_FORM_QUESTION above, so the two tables share one option numbering.
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION11' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION12' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION13' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION14' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION15' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION16' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION17' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION18' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION19' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION20' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION21' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION22' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION23' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION24' TEXT;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION25' TEXT;");}catch (SQLException sex){};

                // Each answer option also gets an INTEGER selected flag, another fifteen columns,
                // so this step adds 15 + 15 + 15 = 45 columns in all to the two form tables.
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION11_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION12_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION13_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION14_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION15_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION16_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION17_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION18_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION19_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION20_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION21_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION22_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION23_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION24_SELECTED' INTEGER;");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'COMPLETED_FORM_ANSWER' ADD COLUMN 'OPTION25_SELECTED' INTEGER;");}catch (SQLException sex){};

                // extend JOB table to include custom state and defer date
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'CUSTOM_STATE_ID' TEXT");}catch (SQLException sex){};
                // DEFER_DATE is INTEGER while CUSTOM_STATE_ID is TEXT, following the split used
                // throughout: dates and flags as INTEGER, ids as TEXT.
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'DEFER_DATE' INTEGER");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'BOOKING' ADD COLUMN 'BOOKING_NOTES' TEXT");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'BINARY_DATA' ADD COLUMN 'THUMBNAIL' TEXT");}catch (SQLException sex){}; // used to store generated thumbnail (if any)


            // Version 16 to 17 creates nine stock, supplier-supply and inclusion/exclusion tables,
            // then adds columns to USER, SUPPLY_CATEGORY and SUPPLY.
            case 16:

                MigrationHelper.schemaVersion = 17;

                // new tables
                StockLocationDao.createTable(db, false);
                StockTransferDao.createTable(db, false);
                InventoryLevelDao.createTable(db, false);
                StockAdjustmentDao.createTable(db, false);
                StockReceiptDao.createTable(db, false);
                SupplierSupplyDao.createTable(db, false);
                InclusionExclusionGroupDao.createTable(db, false);
                InclusionExclusionDao.createTable(db, false);
                QuotationInclusionExclusionDao.createTable(db, false);

                // update existing tables
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'ARCHIVED_ON' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'STOCK_LOCATION_ID' TEXT");}catch (SQLException sex){};

                // CATEGORY_NUMBER is INTEGER and PARENT_CATEGORY_ID is TEXT; both start as NULL
                // for every existing category row.
                try{db.execSQL("ALTER TABLE 'SUPPLY_CATEGORY' ADD COLUMN 'CATEGORY_NUMBER' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY_CATEGORY' ADD COLUMN 'PARENT_CATEGORY_ID' TEXT");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'SUB_CATEGORY_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'CATEGORY_TWO_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'SUB_CATEGORY_TWO_ID' TEXT");}catch (SQLException sex){};



            // Version 17 to 18 is the largest step. A full migration runs first, then the company,
            // user, job-template, unit-of-measure, supply and equipment changes follow.
            case 17:

                // The field already reads 18 when MigrationHelper.migrate runs. The COMPANY ALTER
                // after the migration applies to whatever table the migration leaves, and a
                // duplicate-column error there is swallowed.
                MigrationHelper.schemaVersion = 18;

                //***********  FULL MIGRATIONS ***********//
                MigrationHelper.migrate(db, JobKitSupplyDao.class, QuotationKitSupplyDao.class, CompanyDao.class);

                //***********  CHANGES TO EXISTING TABLES ***********//

                try{db.execSQL("ALTER TABLE 'COMPANY' ADD COLUMN 'INITIAL_PURCHASE_ORDER_NO' INTEGER");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'NO_ACCESS_USER' INTEGER");}catch (SQLException sex){}; // boolean flag

                // add tracking columns to users
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'ARCHIVED_BY' TEXT");}catch (SQLException sex){};
                // PERMISSION_BIT_FLAG2 further down is INTEGER, which SQLite stores as up to 64
                // bits. The timestamp columns here are INTEGER and the user-reference columns are
                // TEXT.
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'LAST_MODIFIED_BY_USER' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'LOCAL_MODIFIED_ON' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'CREATED_ON' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'CREATED_BY' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'USER' ADD COLUMN 'PERMISSION_BIT_FLAG2' INTEGER");}catch (SQLException sex){};


                // JOB TEMPLATES //

                try{db.execSQL("ALTER TABLE 'QUOTATION_SUPPLY' ADD COLUMN 'IS_OPTIONAL' INTEGER");}catch (SQLException sex){};
                // IS_OPTIONAL is added only to the quotation supply and kit tables; no job or
                // invoice table gets it in this step.
                try{db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'IS_OPTIONAL' INTEGER");}catch (SQLException sex){};

                // new tables
                JobTemplateCalloutFeeDao.createTable(db,false);
                // Nine job-template tables are created with ifNotExists false, so each must be
                // absent. If any one exists, the upgrade stops and rolls back at that call.
                JobTemplateCheckListItemDao.createTable(db,false);
                JobTemplateEquipmentDao.createTable(db,false);
                JobTemplateKitLabourItemDao.createTable(db,false);
                JobTemplateKitSupplyDao.createTable(db,false);
                JobTemplateKitDao.createTable(db,false);
                JobTemplateLabourItemDao.createTable(db,false);
                JobTemplateSupplyDao.createTable(db,false);
                JobTemplateDao.createTable(db,false);

                // add job template id to the job
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'JOB_TEMPLATE_ID' TEXT");}catch (SQLException sex){};

                // UNIT OF MEASURES //

                // new table
                UnitOfMeasureDao.createTable(db,false);

                // add foreign keys for unit of measures to appropriate entities
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                // The same UNIT_OF_MEASURE_ID column goes onto twelve tables, SUPPLY through
                // INVOICE_KIT, each in its own guarded statement, so a missing table skips only
                // its own column.
                try{db.execSQL("ALTER TABLE 'KIT_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_KIT_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_KIT_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLIER_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'INVOICE_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_SUPPLY' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_KIT' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'INVOICE_KIT' ADD COLUMN 'UNIT_OF_MEASURE_ID' TEXT");}catch (SQLException sex){};

                // SUPPLY TABLE  - ADDITIONAL SUPPLY PROPERTIES //
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'TAX' TEXT"); }catch (SQLException sex){};
                // Flags such as IS_INVENTORY_ITEM and ACTIVE are INTEGER. TAX and
                // PACK_OR_BOX_QUANTITY are TEXT, so SQLite keeps the exact text written rather
                // than converting it to a floating-point value.
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'ANNOTATION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'IS_INVENTORY_ITEM' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'PACK_OR_BOX_QUANTITY' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'LOCATION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLY' ADD COLUMN 'ACTIVE' INTEGER");}catch (SQLException sex){};

                // EQUIPMENT data fields //
                try{db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'NOTES' TEXT");}catch (SQLException sex){};
                // The service period bounds are INTEGER like the other date columns. Nothing at
                // the schema level requires the start to come before the end.
                try{db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'SERVICE_PERIOD_START' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'EQUIPMENT' ADD COLUMN 'SERVICE_PERIOD_END' INTEGER");}catch (SQLException sex){};

            // Version 18 to 19 adds email templates, custom fields and their values, then team ids
            // on jobs and quotations and a client order number on quotations.
            case 18:

                MigrationHelper.schemaVersion = 19;

                // new tables
                EmailTemplateDao.createTable(db, false);
                CustomFieldDao.createTable(db, false);
                CustomFieldValueDao.createTable(db, false);

                // add columns

                // add team id to the job and quotation
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'TEAM_ID' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'TEAM_ID' TEXT");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'CLIENT_ORDER_NUMBER' TEXT");}catch (SQLException sex){};

            // Version 19 to 20 is a single table creation with no ALTER statements.
            case 19:

                MigrationHelper.schemaVersion = 20;
                // This is the last createTable call made with false. From the 23 to 24 step onward
                // every call passes true.
                SmsTemplateDao.createTable(db, false);

            // This step creates no tables; it only extends JOB, TIME_SHEET_ENTRY and QUOTATION.
            case 20:

                MigrationHelper.schemaVersion = 21;


                // sub jobs

                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'PARENT_JOB_ID' TEXT");}catch (SQLException sex){}; // to support sub-jobs
                // DISPLAY_ORDER is declared TEXT, so SQLite compares its values as text. Sorting
                // on it puts "10" before "9" unless the reader converts the values to numbers.
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'DISPLAY_ORDER' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'INHERIT_ADDRESS' INTEGER");}catch (SQLException sex){}; // yes/no

                try{db.execSQL("ALTER TABLE 'TIME_SHEET_ENTRY' ADD COLUMN 'JOB_LABOUR_ITEM_ID' TEXT");}catch (SQLException sex){}; // to associate timesheets with labour items

                // add inherit address flag for quotation
                try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'INHERIT_ADDRESS' INTEGER");}catch (SQLException sex){}; // yes/no

            // Versions 21 and 22 only advance schemaVersion. Entering at 21 sets 22, then 23 in
            // the next case, then carries on into the price-level step.
            case 21:

                MigrationHelper.schemaVersion = 22;

                // no schema changes
            case 22:

                MigrationHelper.schemaVersion = 23;

            // From this step on, createTable is called with true, which adds IF NOT EXISTS. A
            // table already present is then left as it is instead of throwing and rolling back the
            // upgrade.
            case 23:

                MigrationHelper.schemaVersion = 24;

                // new tables
                PriceLevelDao.createTable(db, true);
                EntityPriceLevelDao.createTable(db, true);

                // new fields
                try{db.execSQL("ALTER TABLE 'CUSTOMER' ADD COLUMN 'PRICE_LEVEL_ID' TEXT");}catch (SQLException sex){}; // Customer to price level link field
                try{db.execSQL("ALTER TABLE 'CALLOUT_FEE' ADD COLUMN 'COST_EX_TAX' TEXT");}catch (SQLException sex){}; // exclude tax amount for user specified cost


            // Version 24 to 25 adds three TEXT columns to JOB_TYPE. REQUIRED_FORMS holds its whole
            // list in one string, so SQLite does no splitting or checking of the entries.
            case 24:

                MigrationHelper.schemaVersion = 25;

                // new fields, REQUIRED_FORMS - comma separated list of custom forms, Default Job and Quotation description
                try{db.execSQL("ALTER TABLE 'JOB_TYPE' ADD COLUMN 'REQUIRED_FORMS' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_TYPE' ADD COLUMN 'DEFAULT_JOB_DESCRIPTION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_TYPE' ADD COLUMN 'DEFAULT_QUOTATION_DESCRIPTION' TEXT");}catch (SQLException sex){};

            // Version 25 to 26 only creates the device log table.
            case 25:

                MigrationHelper.schemaVersion = 26;

                // new table
                DeviceLogDao.createTable(db, true);

             // Version 26 to 27 adds a completion flag on completed forms, creation tracking on
             // quotation and job kits, and meal-break and creation fields on timesheet entries.
             case 26:

                MigrationHelper.schemaVersion = 27;

                 // new fields in completed forms, kits and timesheet entries

                 try{db.execSQL("ALTER TABLE 'COMPLETED_FORM' ADD COLUMN 'COMPLETED' INTEGER");}catch (SQLException sex){};

                 try{db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'CREATED_ON' INTEGER");}catch (SQLException sex){}; // tracking data
                 try{db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'CREATED_BY' TEXT");}catch (SQLException sex){};

                 try{db.execSQL("ALTER TABLE 'JOB_KIT' ADD COLUMN 'CREATED_ON' INTEGER");}catch (SQLException sex){};
                 try{db.execSQL("ALTER TABLE 'JOB_KIT' ADD COLUMN 'CREATED_BY' TEXT");}catch (SQLException sex){};

                 // MEAL_BREAK_HOURS is TEXT, so a value such as 0.5 is kept as the text '0.5'
                 // under TEXT affinity.
                 try{db.execSQL("ALTER TABLE 'TIME_SHEET_ENTRY' ADD COLUMN 'INCLUDES_MEAL_BREAK' INTEGER");}catch (SQLException sex){};
                 try{db.execSQL("ALTER TABLE 'TIME_SHEET_ENTRY' ADD COLUMN 'MEAL_BREAK_HOURS' TEXT");}catch (SQLException sex){};
                 try{db.execSQL("ALTER TABLE 'TIME_SHEET_ENTRY' ADD COLUMN 'CREATED_ON' INTEGER");}catch (SQLException sex){};



             // CUSTOM_FIELD_VALUE must already exist when this step runs; otherwise both ALTER
             // statements fail and are skipped.
             case 27:

                 MigrationHelper.schemaVersion = 28;

                 // change to custom field value schema
                 try{db.execSQL("ALTER TABLE 'CUSTOM_FIELD_VALUE' ADD COLUMN 'CREATED_FROM' TEXT");}catch (SQLException sex){};
                 try{db.execSQL("ALTER TABLE 'CUSTOM_FIELD_VALUE' ADD COLUMN 'LAST_MODIFIED_FROM' TEXT");}catch (SQLException sex){};

            // Version 28 to 29 creates the supply and equipment barcode tables, both guarded by IF
            // NOT EXISTS.
            case 28:

                 MigrationHelper.schemaVersion = 29;

                 // new table
                 SupplyBarcodeDao.createTable(db, true);
                 EquipmentBarcodeDao.createTable(db, true);

            // Version 29 to 30 adds one TEXT column to INVOICE; existing invoices read NULL for
            // it.
            case 29:

                MigrationHelper.schemaVersion = 30;

                // change INVOICE to store the report format id

                try{db.execSQL("ALTER TABLE 'INVOICE' ADD COLUMN 'REPORT_FORMAT' TEXT");}catch (SQLException sex){};


           // Version 30 to 31 adds a single customer column, which reads NULL for existing
           // customers.
           case 30:

                MigrationHelper.schemaVersion = 31;

                try{db.execSQL("ALTER TABLE 'CUSTOMER' ADD COLUMN 'EMAIL_ADDRESS2' TEXT");}catch (SQLException sex){}; // second customer email address

            // Version 31 to 32 creates five new tables and adds four supplier fields and a
            // JOB_TYPE colour, all in one step.
            case 31:

                MigrationHelper.schemaVersion = 32;

                // new tables
                LeaveDao.createTable(db, true);
                LeaveTypeDao.createTable(db, true);
                KitWriteInDao.createTable(db, true);
                SupplierInvoiceDao.createTable(db, true);
                SupplierInvoiceLineDao.createTable(db, true);

                // new supplier fields
                try{db.execSQL("ALTER TABLE 'SUPPLIER' ADD COLUMN 'BUSINESS_NUMBER' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLIER' ADD COLUMN 'EXPENSE_INCOME_CODE' TEXT");}catch (SQLException sex){};
                // Due-date days and type are INTEGER, so both are stored and read back as whole
                // numbers.
                try{db.execSQL("ALTER TABLE 'SUPPLIER' ADD COLUMN 'INVOICE_DUE_DATE_DAYS' INTEGER");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'SUPPLIER' ADD COLUMN 'INVOICE_DUE_DATE_TYPE' INTEGER");}catch (SQLException sex){};

                try{db.execSQL("ALTER TABLE 'JOB_TYPE' ADD COLUMN 'COLOR' TEXT")                  ;}catch (SQLException sex){}; // new field to store color

           // Version 32 to 33 adds LINKED_ENTITIES as a single TEXT column, so whatever it holds
           // is one string per custom field.
           case 32:

                MigrationHelper.schemaVersion = 33;

               // new fields
               try{db.execSQL("ALTER TABLE 'CUSTOM_FIELD' ADD COLUMN 'LINKED_ENTITIES' TEXT")    ;}catch (SQLException sex){};



            // Version 33 to 34 only advances schemaVersion.
            case 33:

                MigrationHelper.schemaVersion = 34;

                // no schema changes


            case 34:

                // Version 34 to 35 touches nine tables with one statement each: three kit tables
                // for part numbers, five line-item tables for annotations, and QUOTATION.
                MigrationHelper.schemaVersion = 35;

                // new fields to support part numbers in each of the line items.
                try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'PART_NUMBER' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'QUOTATION_KIT' ADD COLUMN 'PART_NUMBER' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_KIT' ADD COLUMN 'PART_NUMBER' TEXT");}catch (SQLException sex){};

                // new fields to support line item annotations for supply and kit supply items
                try{db.execSQL("ALTER TABLE 'JOB_SUPPLY' ADD COLUMN 'ANNOTATION' TEXT");}catch (SQLException sex){};
                // SUPPLY gained ANNOTATION in the 17 to 18 step. These statements give the same
                // column name to the supply and kit line-item tables.
                try{db.execSQL("ALTER TABLE 'QUOTATION_SUPPLY' ADD COLUMN 'ANNOTATION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'KIT_SUPPLY' ADD COLUMN 'ANNOTATION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'JOB_KIT_SUPPLY' ADD COLUMN 'ANNOTATION' TEXT");}catch (SQLException sex){};
                try{db.execSQL("ALTER TABLE 'INVOICE_KIT' ADD COLUMN 'ANNOTATION' TEXT");    }catch (SQLException sex){};

                // new custom state field for quotations
                try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'CUSTOM_STATE_ID' TEXT"); }catch (SQLException sex){};


           // Version 35 to 36 adds the annotation column to QUOTATION_KIT_SUPPLY, which the
           // previous step's list did not include.
           case 35:

                MigrationHelper.schemaVersion = 36;

               // new fields to support annotations for quotation kit supply
               try{db.execSQL("ALTER TABLE 'QUOTATION_KIT_SUPPLY' ADD COLUMN 'ANNOTATION' TEXT")    ;}catch (SQLException sex){};


          // Version 36 to 37 creates six tables for sections, activities and stages, then adds
          // ACTIVITY_ID, STAGE_ID and CLASSIFICATION columns to timesheets, labour items, jobs and
          // quotations.
          case 36:

               MigrationHelper.schemaVersion = 37;

               // new tables
               SectionDao.createTable(db, true);
               ActivityDao.createTable(db, true);
               StageDao.createTable(db, true);
               StageActivityDao.createTable(db, true);
               QuotationActivityDao.createTable(db, true);
               JobActivityDao.createTable(db, true);

               // new fields to support activities and stages
               try{db.execSQL("ALTER TABLE 'TIME_SHEET_ENTRY' ADD COLUMN 'ACTIVITY_ID' TEXT");}catch (SQLException sex){};
               try{db.execSQL("ALTER TABLE 'QUOTATION_LABOUR_ITEM' ADD COLUMN 'ACTIVITY_ID' TEXT");}catch (SQLException sex){};
               try{db.execSQL("ALTER TABLE 'JOB_LABOUR_ITEM' ADD COLUMN 'ACTIVITY_ID' TEXT");}catch (SQLException sex){};
               // Jobs and quotations each gain STAGE_ID and CLASSIFICATION as TEXT in these four
               // statements.
               try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'STAGE_ID' TEXT"); }catch (SQLException sex){};
               try{db.execSQL("ALTER TABLE 'JOB' ADD COLUMN 'CLASSIFICATION' TEXT"); }catch (SQLException sex){};
               try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'STAGE_ID' TEXT"); }catch (SQLException sex){};
               try{db.execSQL("ALTER TABLE 'QUOTATION' ADD COLUMN 'CLASSIFICATION' TEXT"); }catch (SQLException sex){};

         // Version 37 to 38 creates three allowance tables. KIT then gains a favourite flag,
         // CATEGORY_ID, and the three category columns SUPPLY received in the 16 to 17 step.
         case 37:

             MigrationHelper.schemaVersion = 38;
             
             UserAllowanceDao.createTable(db, true);
             TimesheetUserAllowanceDao.createTable(db, true);
             AllowanceDao.createTable(db, true);

             // BOOL is not a type SQLite defines. A declared type containing none of INT, CHAR,
             // CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC affinity, so 0 and 1 are stored
             // as integers, just as in an INTEGER column.
             try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'IS_FAVOURITE' BOOL"); }catch (SQLException sex){};
             try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'CATEGORY_ID' TEXT"); }catch (SQLException sex){};
             try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'SUB_CATEGORY_ID' TEXT"); }catch (SQLException sex){};
             try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'CATEGORY_TWO_ID' TEXT"); }catch (SQLException sex){};
             try{db.execSQL("ALTER TABLE 'KIT' ADD COLUMN 'SUB_CATEGORY_TWO_ID' TEXT"); }catch (SQLException sex){};
            
        // TIMESHEET_USER_ALLOWANCE must exist by this point, or these three ALTER statements fail
        // and are skipped.
        case 38:
            
             MigrationHelper.schemaVersion = 39;

             // new allowance fields
             try{db.execSQL("ALTER TABLE 'TIMESHEET_USER_ALLOWANCE' ADD COLUMN 'LAST_MODIFIED_BY_USER' TEXT");}catch (SQLException sex){};
             try{db.execSQL("ALTER TABLE 'TIMESHEET_USER_ALLOWANCE' ADD COLUMN 'LAST_MODIFIED_FROM' TEXT");}catch (SQLException sex){};
             // DATE also falls to NUMERIC affinity, so a millisecond count written here is kept as
             // an integer, while the two columns above are TEXT.
             try{db.execSQL("ALTER TABLE 'TIMESHEET_USER_ALLOWANCE' ADD COLUMN 'LOCAL_MODIFIED_ON' DATE");}catch (SQLException sex){};

             // timesheet link to check in
             try{db.execSQL("ALTER TABLE 'CHECK_IN' ADD COLUMN 'TIMESHEET_ENTRY_ID' TEXT");}catch (SQLException sex){};


        // Version 39 to 40 adds six PURCHASE_ORDER_LINE fields. IS_TAXABLE again uses BOOL, and
        // the two money amounts are TEXT, so their exact written form is kept.
        case 39:

            MigrationHelper.schemaVersion = 40;

            // new purchase order line fields
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'CATEGORY_ID' TEXT")        ; }catch (SQLException sex){};
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'IS_TAXABLE' BOOL")         ; }catch (SQLException sex){};
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'UNIT_COST_EX_TAX' TEXT")   ; }catch (SQLException sex){};
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'UNIT_SELL_PRICE_EX_TAX' TEXT"); }catch (SQLException sex){};
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'PART_NUMBER' TEXT")        ; }catch (SQLException sex){};
            try{db.execSQL("ALTER TABLE 'PURCHASE_ORDER_LINE' ADD COLUMN 'SUPPLY_DESCRIPTION' TEXT") ; }catch (SQLException sex){};

         // versions 41 to 51 have no schema changes
         case 40:

             // From here each case is a bare version bump. Entering anywhere from 40 to 50 just
             // walks schemaVersion up to 51.
             MigrationHelper.schemaVersion = 41;

        case 41:

             MigrationHelper.schemaVersion = 42;


        case 42:

            MigrationHelper.schemaVersion = 43;

        case 43:

            MigrationHelper.schemaVersion = 44;

        case 44:

            MigrationHelper.schemaVersion = 45;

        case 45:

            MigrationHelper.schemaVersion = 46;

        case 46:

            MigrationHelper.schemaVersion = 47;

        case 47:

            MigrationHelper.schemaVersion = 48;

        case 48:

            MigrationHelper.schemaVersion = 49;

        case 49:

            MigrationHelper.schemaVersion = 50;

        case 50:

            // This is the last case and the switch has no default, so every path that enters any
            // case ends here with schemaVersion at 51.
            MigrationHelper.schemaVersion = 51;

       }
    }
}
