/*
 * Builds purchase orders from a job's supplies, receives them and produces their PDFs on
 * MainActivity, with a signed-in schedule from the SignedInSchedule rule. supplierAndNumbers adds
 * a supplier and marks the job's JS-1 supply to be ordered from it at 1.00 each. It also adds a
 * purchase-order number book running from 501 to 600 with 500 last used. One test generates orders
 * from the job's screen, one generates through the API and uses Receive All, and the last starts a
 * TestServer, goes online and checks the PDF view and send intents. Each screen step waits with
 * idleUntil until the expected text or view appears.
 */
package com.selbeto.ascora.purchaseorders;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.db.entities.DaoSession;
import com.db.entities.EntityNumberBook;
import com.db.entities.JobSupply;
import com.db.entities.PurchaseOrder;
import com.db.entities.PurchaseOrderLine;
import com.db.entities.Supplier;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.server.ReplacementServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/** Purchase orders raised from a job's supplies that must be ordered, received in full, and opened and e-mailed as PDF. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderScreenTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Before
    public void supplierAndNumbers() {
        DaoSession db = AscoraApp.getDaoSession();
        Supplier supplier = new Supplier("SUP-1");
        supplier.setName("Bolts Ltd");
        supplier.setArchived(false);
        db.getSupplierDao().insert(supplier);
        // the job's 2 tap washers at 1.00 cost each, to be ordered from the supplier
        JobSupply washers = db.getJobSupplyDao().load("JS-1");
        // Ties the supply to the supplier inserted above, so the generated order is for Bolts Ltd.
        washers.setSupplierID("SUP-1");
        washers.setMustBeOrdered(true);
        washers.setUnitCostExTax("1.00");
        db.getJobSupplyDao().update(washers);
        EntityNumberBook book = new EntityNumberBook("EB-1");
        // The book type is stored by ordinal, so the enum's declaration order decides the value
        // saved in the row.
        book.setBookType(EntityBookType.PURCHASE_ORDER.ordinal());
        book.setStartNumber(501);
        // With the start at 501 and 500 last used, the next number is 501, which the first test
        // expects on the generated order.
        book.setLastUsedNumber(500);
        book.setEndNumber(600);
        book.setArchived(false);
        db.getEntityNumberBookDao().insert(book);
    }

    @Test
    public void generatedOrderHoldsTheJobsSupplyAtCost() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        // The "Purchase Orders" label sits inside the clickable row, so the next line clicks the
        // label's parent.
        idleUntil(() -> findText(content, "Purchase Orders") != null);
        ((View) findText(content, "Purchase Orders").getParent()).performClick();
        idleUntil(() -> activity.findViewById(R.id.generate_po_button) != null);
        activity.findViewById(R.id.generate_po_button).performClick();

        idleUntil(() -> findText(content, "Bolts Ltd") != null);
        View row = (View) findText(content, "Bolts Ltd").getParent();
        assertEquals("501", ((TextView) row.findViewById(R.id.po_number_text)).getText().toString());
        // Two washers at 1.00 each make a total of $2.00.
        assertEquals("$2.00", ((TextView) row.findViewById(R.id.po_total_text)).getText().toString());
        row.performClick();
        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        // Reads the first active line of the job's first order from the API rather than from the
        // screen.
        PurchaseOrderLine line = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(SignedInSchedule.JOB_ID).get(0).getActivePurchaseOrderLines().get(0);
        // The ordered quantity is held as a string.
        assertEquals("2", line.getQuantityOrdered());
        assertEquals("JS-1", line.getJobSupplyID());
    }

    @Test
    public void receiveAllClosesTheOrderWithEveryLineReceived() {
        // Generates the order directly, with a callback that ignores messages, so the screen opens
        // on an existing order.
        AscoraApp.getPurchaseOrderApi().generatePurchaseOrdersForJob(SignedInSchedule.JOB_ID, null, message -> { }, false, new ArrayList<>());
        MainActivity activity = SignedInSchedule.openMain();
        SignedIn.menu(activity, MenuItemEnum.PurchaseOrders);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Bolts Ltd") != null);
        SignedIn.tapRow(content, "Bolts Ltd");
        idleUntil(() -> findText(content, "15 mm tap washer") != null);

        activity.findViewById(R.id.po_receive_all).performClick();
        // Save writes the received quantities from Receive All; without it nothing reaches the
        // database.
        activity.findViewById(R.id.po_save_po_line_changes).performClick();
        PurchaseOrder order = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(SignedInSchedule.JOB_ID).get(0);
        // refresh reloads the entity from the database so the status written by the save is the
        // one read.
        order.refresh();
        assertEquals(PurchaseOrderStatus.CLOSED, order.getPurchaseOrderStatus());
        PurchaseOrderLine line = order.getActivePurchaseOrderLines().get(0);
        // compareTo ignores scale, so both "2" and "2.00" pass, where BigDecimal.equals would
        // reject "2.00".
        assertEquals(0, new BigDecimal("2").compareTo(new BigDecimal(line.getQuantityReceived())));
    }

    @Test
    public void generateOpensTheOrdersPdfAndEmailAttachesIt() throws Exception {
        AscoraApp.getPurchaseOrderApi().generatePurchaseOrdersForJob(SignedInSchedule.JOB_ID, null, message -> { }, false, new ArrayList<>());
        PurchaseOrder order = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(SignedInSchedule.JOB_ID).get(0);
        // the server holds the user and the order, as after a sync, and the device is online
        ReplacementServer server = TestServer.start();
        JsonObject row = new JsonObject();
        row.addProperty("userID", SignedInSchedule.USER_ID);
        row.addProperty("isMobileUser", true);
        server.store().upsert("users", row, null);
        row = new JsonObject();
        row.addProperty("purchaseOrderID", order.getPurchaseOrderID());
        row.addProperty("purchaseOrderNumber", order.getPurchaseOrderNumber());
        server.store().upsert("purchaseOrders", row, null);
        shadowOf((ConnectivityManager) AscoraApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // FileProvider keeps each authority's roots in a static map, here from an earlier test's
        // directories; a device process starts with it empty
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field reached by reflection; emptying it makes
        // FileProvider read this test's roots again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity activity = SignedInSchedule.openMain();
        // an e-mail app is installed
        ResolveInfo mail = new ResolveInfo();
        // The fake mail app needs both an activity name and a package name so it can be resolved.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        // The chained assignment gives the application and the activity the same package name.
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName = "org.example.mail";
        // A text/plain ACTION_SEND intent now resolves to the fake mail app, so the e-mail action
        // finds a target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        SignedIn.menu(activity, MenuItemEnum.PurchaseOrders);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Bolts Ltd") != null);
        SignedIn.tapRow(content, "Bolts Ltd");
        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // finally stops the server this test started, even when an assertion fails.
        try {
            menu.performIdentifierAction(R.id.generate_purchase_order, 0);
            // started waits until the screen has fetched the PDF and launched a viewer for it.
            Intent view = started(activity, Intent.ACTION_VIEW);
            assertEquals("application/pdf", view.getType());
            // The PDF file is named after the order's number.
            assertTrue(view.getData().getPath().endsWith("/" + order.getPurchaseOrderNumber() + ".pdf"));

            menu.performIdentifierAction(R.id.email_purchase_order, 0);
            Intent email = started(activity, Intent.ACTION_SEND);
            // The attachment in EXTRA_STREAM is the same number-named PDF.
            assertEquals(order.getPurchaseOrderNumber() + ".pdf", new File(email.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).getName());
        } finally {
            TestServer.stop();
        }
    }

    /** The next activity the screen started with the given action, once its PDF is downloaded. */
    private static Intent started(MainActivity activity, String action) {
        // A one-element array lets the lambda hand the matching intent back.
        Intent[] started = {null};
        // Each poll takes the next started intent off the queue and skips any with another action,
        // so earlier launches cannot end the wait.
        idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }
}
