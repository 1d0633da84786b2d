/*
 * Drives the tabs and lists of the schedule job through MainActivity, using the job, customer K-1
 * and schedule that the SignedInSchedule rule provides. Each test inserts its own rows through the
 * DAO session, opens the job on a tab with openJobTab or opens the job's invoice list, then waits
 * with idleUntil and checks the views or the database. The attachment tests share
 * emailAllAttachments, which clears FileProvider's static cache, selects every attachment and
 * captures the SEND_MULTIPLE intent inside the chooser. menuItem invokes toolbar items by their
 * visible title.
 */
package com.selbeto.ascora.jobs;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.db.entities.BinaryData;
import com.db.entities.DaoSession;
import com.db.entities.Equipment;
import com.db.entities.EquipmentType;
import com.db.entities.Invoice;
import com.db.entities.JobEquipment;
import com.db.entities.PurchaseOrder;
import com.db.entities.Supplier;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.emailAttachments.EmailAttachmentFragment;
import com.selbeto.ascora.jobs.equipment.AddEquipmentFragment;
import com.selbeto.ascora.jobs.invoices.InvoiceListFragment;
import com.selbeto.ascora.utils.AscCalc;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The job's lists: equipment added from the customer's, purchase orders and invoices, attachments to email. */
@RunWith(RobolectricTestRunner.class)
public class JobTabListsTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();
    /**
     * Used by every test to insert rows before the screen reads them.
     */
    private final DaoSession db = AscoraApp.getDaoSession();

    @Test
    public void theCustomersEquipmentIsAddedToTheJob() {
        EquipmentType type = new EquipmentType();
        type.setEquipmentTypeID("ET-1");
        type.setName("Hot water");
        type.setArchived(false);
        db.getEquipmentTypeDao().insert(type);
        // The heater belongs to customer K-1, the customer the rule's data already holds, so it is
        // offered when equipment is added to the job.
        Equipment heater = new Equipment("E-1");
        heater.setTitle("Rheem 250L");
        heater.setSiteCustomerID("K-1");
        heater.setEquipmentTypeID("ET-1");
        heater.setArchived(false);
        db.getEquipmentDao().insert(heater);
        MainActivity activity = openJobTab("Equipment");

        activity.findViewById(R.id.equipment_floating_addEquipmentBtn).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AddEquipmentFragment
                && findText(activity.findViewById(R.id.content), "Rheem 250L") != null);
        // The text view itself is not the selectable element. The walk climbs parents until the
        // next parent is a view whose class is named WrapperView, and the row it stops on is the
        // one clicked; the done button appears after that click.
        View row = findText(activity.findViewById(R.id.content), "Rheem 250L");
        while (!row.getParent().getClass().getSimpleName().equals("WrapperView")) row = (View) row.getParent();
        row.performClick();
        idleUntil(() -> activity.findViewById(R.id.done_btn).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.done_btn).performClick();

        // The done button saves one JobEquipment row tying E-1 to the job, and the equipment then
        // shows on the job's tab.
        idleUntil(() -> db.getJobEquipmentDao().count() == 1 && findText(activity.findViewById(R.id.content), "Rheem 250L") != null);
        List<JobEquipment> added = db.getJobEquipmentDao().loadAll();
        assertEquals(SignedInSchedule.JOB_ID, added.get(0).getJobID());
        assertEquals("E-1", added.get(0).getEquipmentID());
    }

    @Test
    public void purchaseOrdersAndInvoicesListTheirRows() {
        Supplier supplier = new Supplier("SU-1");
        supplier.setName("Reece");
        supplier.setArchived(false);
        db.getSupplierDao().insert(supplier);
        PurchaseOrder order = new PurchaseOrder();
        order.setPurchaseOrderID("PO-1");
        order.setPurchaseOrderNumber("PO-501");
        order.setJobID(SignedInSchedule.JOB_ID);
        order.setSupplierID("SU-1");
        order.setStatus(0);
        order.setArchived(false);
        db.getPurchaseOrderDao().insert(order);
        // K-1 is loaded rather than created because the rule has already seeded it; only its
        // suburb is changed.
        com.db.entities.Customer customer = db.getCustomerDao().load("K-1");
        customer.setBillingAddressSuburb("Manly");
        db.getCustomerDao().update(customer);
        Invoice invoice = new Invoice();
        invoice.setInvoiceID("I-1");
        invoice.setInvoiceNumber("INV-9");
        invoice.setJobID(SignedInSchedule.JOB_ID);
        invoice.setBillingCustomerID("K-1");
        invoice.setInvoiceDate(new Date());
        invoice.setAdjustedAmountExTax("100");
        invoice.setTotalTax("10");
        invoice.setArchived(false);
        db.getInvoiceDao().insert(invoice);
        MainActivity activity = openJobTab("Purchase Orders");

        View orders = activity.findViewById(R.id.content);
        assertNotNull(findText(orders, "PO-501"));
        assertNotNull(findText(orders, "Reece"));
        // Status 0 is displayed as Open.
        assertNotNull(findText(orders, "Open"));

        activity.showInvoiceListForJob(SignedInSchedule.JOB_ID);
        idleUntil(() -> findText(activity.findViewById(R.id.content), "INV-9") != null);
        // The suburb is stored as Manly but listed in upper case.
        assertNotNull(findText(activity.findViewById(R.id.content), "MANLY"));
        // The total adds the adjusted amount and tax: 100 + 10 gives $110.00.
        assertEquals("$110.00", ((android.widget.TextView) activity.findViewById(R.id.total)).getText().toString());
    }

    @Test
    public void theJobsInvoiceTotalFallsBackToZeroWhereTheDeviceWritesArabicNumbers() {
        Invoice invoice = new Invoice();
        invoice.setInvoiceID("I-1");
        invoice.setInvoiceNumber("INV-9");
        invoice.setJobID(SignedInSchedule.JOB_ID);
        invoice.setInvoiceDate(new Date());
        invoice.setAdjustedAmountExTax("100");
        invoice.setArchived(false);
        db.getInvoiceDao().insert(invoice);
        // the two-decimal format as AscCalc builds it on a device set to Arabic: "١٠٠٫٠٠"
        DecimalFormatSymbols symbols = AscCalc.FMT_2_DEC_PLACE.getDecimalFormatSymbols();
        // FMT_2_DEC_PLACE is a static formatter shared by the whole app. The finally block puts
        // back its original symbols so that later tests do not format with Arabic digits.
        AscCalc.FMT_2_DEC_PLACE.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.forLanguageTag("ar-EG")));
        try {
            MainActivity activity = SignedInSchedule.openMain();
            activity.showInvoiceListForJob(SignedInSchedule.JOB_ID);
            idleUntil(() -> findText(activity.findViewById(R.id.content), "INV-9") != null);
            // With the amount formatted in Arabic digits, the list's total comes out as $0.00, not
            // $100.00.
            assertEquals("$0.00", ((android.widget.TextView) activity.findViewById(R.id.total)).getText().toString());
        } finally {
            AscCalc.FMT_2_DEC_PLACE.setDecimalFormatSymbols(symbols);
        }
    }

    @Test
    public void theJobsInvoiceListIsRebuiltOnARotation() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showInvoiceListForJob(SignedInSchedule.JOB_ID);
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InvoiceListFragment);

        // the rebuilt list reads its job from its arguments; the activity then shows the schedule
        MainActivity rotated = SignedIn.rotate(activity);
        idleUntil(() -> rotated.getSupportFragmentManager().findFragmentById(R.id.content) instanceof JobsFragment);
    }

    @Test
    public void theJobsAttachmentsAreOfferedForEmail() throws Exception {
        // No bytes are saved for this attachment, yet it is still listed and sent as one file.
        attach("BD-1", "quote.pdf", null);
        assertEquals(1, emailAllAttachments().size());
    }

    @Test
    public void attachmentsOfOneNameAreSentWithTheirOwnBytes() throws Exception {
        // Both attachments are called quote.pdf. The set of file contents read back must hold both
        // texts, so each sent file carries its own bytes rather than one overwriting the other.
        attach("BD-1", "quote.pdf", "first");
        attach("BD-2", "quote.pdf", "second");
        Set<String> sent = new HashSet<>();
        for (Uri file : emailAllAttachments()) {
            // The provider hands out the external cache as "external_cache"
            File cached = new File(AscoraApp.getAppContext().getExternalCacheDir(), file.getPath().replaceFirst("^/external_cache/", ""));
            sent.add(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
        }
        assertEquals(new HashSet<>(Arrays.asList("first", "second")), sent);
    }

    private void attach(String id, String name, String bytes) {
        BinaryData document = new BinaryData(id);
        document.setBinaryDataName(name);
        document.setBinaryDataSizeBytes(2048);
        document.setEntityOwnerID(SignedInSchedule.JOB_ID);
        document.setEntityOwnerType(EntityType.JOB.toString());
        document.setArchived(false);
        db.getBinaryDataDao().insert(document);
        // A file is written only when bytes are given.
        if (bytes != null) AscoraApp.getAttachmentApi().saveBinaryDataToFile(id, bytes.getBytes(StandardCharsets.UTF_8));
    }

    /** Ticks all of the job's attachments on the email screen and returns the files that email sends. */
    private static List<Uri> emailAllAttachments() throws Exception {
        // FileProvider keeps each authority's roots in a static map, here from an earlier test's
        // directories; a device process starts with it empty
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity activity = openJobTab("Attachments");
        menuItem(activity, activity.getString(R.string.email_attachments));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof EmailAttachmentFragment
                && findText(activity.findViewById(R.id.content), "quote") != null);

        // The first checkbox in the list is polled because the ticks appear only after the
        // background work redraws the rows.
        menuItem(activity, activity.getString(R.string.select_all));
        // Select all ticks the attachments in the background and then redraws their rows; email sends the ticked ones.
        View list = activity.getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        idleUntil(() -> ((CheckBox) list.findViewById(R.id.checkbox)).isChecked());
        menuItem(activity, activity.getString(R.string.email));
        // A one-element array lets the polling lambda keep the chooser intent it finds.
        Intent[] chooser = {null};
        // Started activities are drained one per poll until a chooser appears; any other intent is
        // skipped.
        idleUntil(() -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        // The chooser wraps the real send intent, whose stream extra lists the attachment URIs.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Opens the schedule job and selects the tab whose text equals the title; if no tab matches,
     * the default tab stays selected.
     */
    private static MainActivity openJobTab(String title) {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.JOB_ID, false);
        idleUntil(() -> activity.findViewById(R.id.tab_job_details) != null);
        TabLayout tabs = activity.findViewById(R.id.tab_job_details);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // The condition already holds, so this call returns after whatever idling idleUntil does
        // before it checks.
        idleUntil(() -> true);
        return activity;
    }

    /**
     * Finds the toolbar item by its displayed title and invokes it; an AssertionError is thrown if
     * no item has that title.
     */
    private static void menuItem(MainActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
                idleUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
