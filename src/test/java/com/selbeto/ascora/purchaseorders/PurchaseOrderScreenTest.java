package com.selbeto.ascora.purchaseorders;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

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
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Purchase orders raised from a job's supplies that must be ordered, and received in full. */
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
        washers.setSupplierID("SUP-1");
        washers.setMustBeOrdered(true);
        washers.setUnitCostExTax("1.00");
        db.getJobSupplyDao().update(washers);
        EntityNumberBook book = new EntityNumberBook("EB-1");
        book.setBookType(EntityBookType.PURCHASE_ORDER.ordinal());
        book.setStartNumber(501);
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
        idleUntil(() -> findText(content, "Purchase Orders") != null);
        ((View) findText(content, "Purchase Orders").getParent()).performClick();
        idleUntil(() -> activity.findViewById(R.id.generate_po_button) != null);
        activity.findViewById(R.id.generate_po_button).performClick();

        idleUntil(() -> findText(content, "Bolts Ltd") != null);
        View row = (View) findText(content, "Bolts Ltd").getParent();
        assertEquals("501", ((TextView) row.findViewById(R.id.po_number_text)).getText().toString());
        assertEquals("$2.00", ((TextView) row.findViewById(R.id.po_total_text)).getText().toString());
        row.performClick();
        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        PurchaseOrderLine line = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(SignedInSchedule.JOB_ID).get(0).getActivePurchaseOrderLines().get(0);
        assertEquals("2", line.getQuantityOrdered());
        assertEquals("JS-1", line.getJobSupplyID());
    }

    @Test
    public void receiveAllClosesTheOrderWithEveryLineReceived() {
        AscoraApp.getPurchaseOrderApi().generatePurchaseOrdersForJob(SignedInSchedule.JOB_ID, null, message -> { }, false, new ArrayList<>());
        MainActivity activity = SignedInSchedule.openMain();
        SignedIn.menu(activity, MenuItemEnum.PurchaseOrders);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Bolts Ltd") != null);
        SignedIn.tapRow(content, "Bolts Ltd");
        idleUntil(() -> findText(content, "15 mm tap washer") != null);

        activity.findViewById(R.id.po_receive_all).performClick();
        activity.findViewById(R.id.po_save_po_line_changes).performClick();
        PurchaseOrder order = AscoraApp.getPurchaseOrderApi().getPurchaseOrdersForJob(SignedInSchedule.JOB_ID).get(0);
        order.refresh();
        assertEquals(PurchaseOrderStatus.CLOSED, order.getPurchaseOrderStatus());
        PurchaseOrderLine line = order.getActivePurchaseOrderLines().get(0);
        assertEquals(0, new BigDecimal("2").compareTo(new BigDecimal(line.getQuantityReceived())));
    }
}
