/*
 * Opens the app's database through AscoraSqlLiteOpenHelper under Robolectric, starting a greenDAO
 * session before each test and closing the database after. One test counts the schema's tables,
 * writes a Job and reads it back after clearing the session, so the values come from the database.
 * The other inserts linked rows through several DAOs and checks that to-many lists, to-one objects
 * and queryDeep joins resolve the right related rows.
 */
package com.db.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.selbeto.ascora.db_helpers.AscoraSqlLiteOpenHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The greenDAO store as the app opens it: the whole schema, a job, and the relations read through a session. */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {
    private Database db;
    private DaoSession session;

    @Before
    public void open() {
        db = new AscoraSqlLiteOpenHelper(RuntimeEnvironment.getApplication(), "ascora-db", null).getWritableDb();
        session = new DaoMaster(db).newSession();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void createsEveryTableAndAJobReadsBackAsWritten() {
        // Counts only this schema's tables, leaving out SQLite's internal tables and Android's
        // android_metadata.
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            c.moveToFirst();
            // Adding or dropping an entity table changes this count.
            assertEquals(107, c.getInt(0));
        }

        Job job = new Job("J-1");
        job.setJobNumber("J100");
        job.setSummary("Replace the hot water unit");
        job.setDueBy(new Date(1_700_000_000_000L));
        job.setIsSignedOff(true);
        job.setPricingMethod(2);
        job.setClassification(1);
        session.getJobDao().insert(job);
        // Clearing the session's identity scope makes load return a new object read from the
        // database, which assertNotSame checks.
        session.clear();

        Job read = session.getJobDao().load("J-1");
        assertNotSame(job, read);
        assertEquals("J100", read.getJobNumber());
        assertEquals("Replace the hot water unit", read.getSummary());
        assertEquals(new Date(1_700_000_000_000L), read.getDueBy());
        assertTrue(read.getIsSignedOff());
        assertEquals(Integer.valueOf(2), read.getPricingMethod());
        assertEquals(1, read.getClassification());
        // Archived was never set, so it reads back as null.
        assertEquals(null, read.getArchived());
    }

    @Test
    public void relationsResolveThroughTheSession() {
        CompletedForm form = new CompletedForm("F-1");
        session.getCompletedFormDao().insert(form);
        CompletedFormAnswer first = new CompletedFormAnswer("A-1");
        first.setCompletedFormID("F-1");
        CompletedFormAnswer other = new CompletedFormAnswer("A-2");
        // This answer points to a form that is never inserted, so the form's list must leave it
        // out.
        other.setCompletedFormID("F-2");
        session.getCompletedFormAnswerDao().insertInTx(first, other);

        // Relations are written only as ID columns; the related objects are looked up later from
        // those IDs.
        session.getActivityDao().insert(new Activity("ACT-1", "Rough-in", null, null, false, null));
        JobActivity jobActivity = new JobActivity("JA-1");
        jobActivity.setActivityID("ACT-1");
        session.getJobActivityDao().insert(jobActivity);

        session.getContactRoleTypeDao().insert(new ContactRoleType("ROLE-1", "Tenant", false, null, null, null, null));
        CustomerContact contact = new CustomerContact("C-1");
        contact.setFirstName("Ann");
        contact.setContactType("ROLE-1");
        session.getCustomerContactDao().insert(contact);
        session.getPaymentTermDao().insert(new PaymentTerm("PT-1", "14 days", 14, true, false));
        session.getUserDao().insert(new User("U-1"));
        Invoice invoice = new Invoice("I-1");
        invoice.setSiteContactID("C-1");
        invoice.setPaymentTermID("PT-1");
        invoice.setUserID("U-1");
        session.getInvoiceDao().insert(invoice);
        // Cleared so every relation below is read from the database rather than taken from cached
        // objects.
        session.clear();

        // to-many: only the answers of this form
        List<CompletedFormAnswer> answers = session.getCompletedFormDao().load("F-1").getCompletedFormAnswerList();
        assertEquals(1, answers.size());
        assertEquals("A-1", answers.get(0).getCompletedFormAnswerID());

        // to-one, loaded on first access
        assertEquals("Rough-in", session.getJobActivityDao().load("JA-1").getActivityObj().getName());
        // The contact stores the role's ID, so the name Tenant can come only from the
        // ContactRoleType row.
        assertEquals("Tenant", session.getCustomerContactDao().load("C-1").getContactTypeName());

        // the deep query joins the new tables on the columns the existing DAOs name
        Invoice deep = session.getInvoiceDao().queryDeep("WHERE T.\"INVOICE_ID\" = ?", "I-1").get(0);
        assertEquals("Ann", deep.getSiteCustomerContactObj().getFirstName());
        assertEquals(Integer.valueOf(14), deep.getPaymentTermObj().getDaysTillPaymentRequired());
        assertEquals("U-1", deep.getUserObj().getUserID());
        // A non-empty result shows the job activity's deep join runs and still matches the row.
        assertFalse(session.getJobActivityDao().queryDeep("WHERE T.\"JOB_ACTIVITY_ID\" = ?", "JA-1").isEmpty());
    }
}
