/*
 * Builds a database file as a device at schema version 17 would hold it, then opens it through
 * AscoraSqlLiteOpenHelper so the upgrade steps run on it. Setup starts from the full current
 * schema and undoes the later changes: it drops the newer tables and job columns, restores the old
 * column names and unique id indexes, seeds one row in each affected table, and stamps version 17.
 * The raw handle is closed before the helper reopens the same file. The checks then confirm the
 * new version and the recorded upgrade, that the seeded values survive under renamed columns, that
 * new job columns accept writes, and that new tables exist empty.
 */
package com.selbeto.ascora.db_helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.db.entities.DaoMaster;
import com.db.entities.DaoSession;
import com.db.entities.Job;
import com.db.entities.JobKitSupply;
import com.db.entities.QuotationKitSupply;
import com.selbeto.ascora.AscoraApp;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A device's store at schema version 17 opened by the current app: onUpgrade runs every step from 17 on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
    /**
     * Setup and helper must open the same file name, or the helper would create a fresh store and
     * nothing would be upgraded.
     */
    private static final String NAME = "upgrade-db";

    @Test
    public void aVersion17StoreKeepsItsRowsAndGainsTheLaterTablesAndColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // try-with-resources closes this raw connection before the helper opens the same file.
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(NAME), null)) {
            // The false flag creates tables without IF NOT EXISTS; starting from the current
            // schema means only the differences from version 17 have to be undone.
            DaoMaster.createAllTables(new StandardDatabase(old), false);
            // tables that the steps from 17 on create without IF NOT EXISTS
            for (String table : new String[]{"JOB_TEMPLATE", "JOB_TEMPLATE_CALLOUT_FEE", "JOB_TEMPLATE_CHECK_LIST_ITEM",
                    "JOB_TEMPLATE_EQUIPMENT", "JOB_TEMPLATE_KIT", "JOB_TEMPLATE_KIT_LABOUR_ITEM", "JOB_TEMPLATE_KIT_SUPPLY",
                    "JOB_TEMPLATE_LABOUR_ITEM", "JOB_TEMPLATE_SUPPLY", "UNIT_OF_MEASURE", "EMAIL_TEMPLATE", "CUSTOM_FIELD",
                    "CUSTOM_FIELD_VALUE", "SMS_TEMPLATE"}) {
                // A plain DROP TABLE fails on a missing table, so every name listed here must
                // exist in the current schema.
                old.execSQL("DROP TABLE " + table);
            }
            // job columns added from 17 on
            for (String column : new String[]{"JOB_TEMPLATE_ID", "TEAM_ID", "PARENT_JOB_ID", "DISPLAY_ORDER",
                    "INHERIT_ADDRESS", "STAGE_ID", "CLASSIFICATION"}) {
                // ALTER TABLE ... DROP COLUMN needs SQLite 3.35 or later in the runtime used by
                // the tests.
                old.execSQL("ALTER TABLE JOB DROP COLUMN " + column);
            }
            // the three tables step 17 rebuilds: old column names, and the id index it drops
            old.execSQL("ALTER TABLE JOB_KIT_SUPPLY RENAME COLUMN SUPPLY_ID TO SOURCE_SUPPLY_ID");
            old.execSQL("ALTER TABLE QUOTATION_KIT_SUPPLY RENAME COLUMN SUPPLY_ID TO SOURCE_SUPPLY_ID");
            // The later check reads this value back through getInitialQuoteNo, so it must survive
            // the rename.
            old.execSQL("ALTER TABLE COMPANY RENAME COLUMN INITIAL_QUOTE_NO TO INITIAL_QUOTE_NUMBER");
            for (String table : new String[]{"JOB_KIT_SUPPLY", "QUOTATION_KIT_SUPPLY", "COMPANY"}) {
                // Name example: for COMPANY this builds IDX_COMPANY_COMPANY_ID on COMPANY
                // (COMPANY_ID).
                old.execSQL("CREATE UNIQUE INDEX IDX_" + table + "_" + table + "_ID ON " + table + " (" + table + "_ID)");
            }
            old.execSQL("INSERT INTO JOB (JOB_ID, JOB_NUMBER, SUMMARY, STATUS) VALUES (?, ?, ?, ?)",
                    new Object[]{"J-1", "J100", "Replace the hot water unit", 1});
            // QUANTITY is bound as the string "3" and is later compared as that same string.
            old.execSQL("INSERT INTO JOB_KIT_SUPPLY (JOB_KIT_SUPPLY_ID, SOURCE_SUPPLY_ID, QUANTITY, JOB_KIT_ID) VALUES (?, ?, ?, ?)",
                    new Object[]{"JKS-1", "S-1", "3", "JK-1"});
            old.execSQL("INSERT INTO QUOTATION_KIT_SUPPLY (QUOTATION_KIT_SUPPLY_ID, SOURCE_SUPPLY_ID) VALUES (?, ?)",
                    new Object[]{"QKS-1", "S-2"});
            old.execSQL("INSERT INTO COMPANY (COMPANY_ID, TRADING_NAME, INITIAL_QUOTE_NUMBER, TAX_RATE) VALUES (?, ?, ?, ?)",
                    new Object[]{"C-1", "Plumbing Co", 500, 10.0});
            // Sets SQLite's user_version, which the open helper compares with
            // DaoMaster.SCHEMA_VERSION to pick onUpgrade with an old version of 17.
            old.setVersion(17);
        }

        // getWritableDb opens the file, and because its version is below the current one, the
        // upgrade runs before this returns.
        Database db = new AscoraSqlLiteOpenHelper(context, NAME, null).getWritableDb();
        try {
            assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) db.getRawDatabase()).getVersion());
            // Expects exactly one upgrade recorded, as a from-and-to pair.
            assertArrayEquals(new int[]{17, DaoMaster.SCHEMA_VERSION}, AscoraApp.getDatabaseUpgrades());
            DaoSession session = new DaoMaster(db).newSession();

            Job job = session.getJobDao().load("J-1");
            assertEquals("Replace the hot water unit", job.getSummary());
            assertEquals(Integer.valueOf(1), job.getStatus());
            job.setTeamID("T-1");
            job.setStageID("ST-1");
            session.getJobDao().update(job);
            // clear() empties the identity scope, so the loads below read the table rather than
            // return the cached Job object.
            session.clear();
            assertEquals("T-1", session.getJobDao().load("J-1").getTeamID());
            assertEquals("ST-1", session.getJobDao().load("J-1").getStageID());

            JobKitSupply kitSupply = session.getJobKitSupplyDao().load("JKS-1");
            // The value was inserted under SOURCE_SUPPLY_ID and now reads as the supply id, so the
            // rebuild carried it across the rename.
            assertEquals("S-1", kitSupply.getSupplyID());
            assertEquals("3", kitSupply.getQuantity());
            assertEquals("JK-1", kitSupply.getJobKitID());
            // The seed insert gave no value for this column, so a non-null value has to come from
            // the upgrade path.
            assertNotNull(kitSupply.getLocalModifiedOn());
            QuotationKitSupply quotationKitSupply = session.getQuotationKitSupplyDao().load("QKS-1");
            assertEquals("S-2", quotationKitSupply.getSupplyID());
            assertEquals(Integer.valueOf(500), session.getCompanyDao().load("C-1").getInitialQuoteNo());
            assertEquals("Plumbing Co", session.getCompanyDao().load("C-1").getTradingName());

            // A count of zero shows the dropped tables were recreated; counting a missing table
            // would throw.
            assertEquals(0, session.getJobTemplateDao().count());
            assertEquals(0, session.getSmsTemplateDao().count());
        } finally {
            // Closing in finally releases the file even when an assertion fails.
            db.close();
        }
    }
}
