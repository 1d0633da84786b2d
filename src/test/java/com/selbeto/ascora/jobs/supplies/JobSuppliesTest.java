package com.selbeto.ascora.jobs.supplies;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.db.entities.DaoSession;
import com.db.entities.InventoryLevel;
import com.db.entities.JobSupply;
import com.db.entities.StockLocation;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The job's Supplies tab lists the supplies used on the job with unit price, line and total, and records their use from a stock location. */
@RunWith(RobolectricTestRunner.class)
public class JobSuppliesTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobsSuppliesWithTheirTotal() {
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Supplies") != null);
        ((View) findText(content, "Supplies").getParent()).performClick();

        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        View row = (View) findText(content, "TAP-15").getParent();
        assertEquals("$2.50/Unit", ((TextView) row.findViewById(R.id.price_per_unit)).getText().toString());
        assertEquals("$5.00", ((TextView) row.findViewById(R.id.job_supply_price)).getText().toString());
        assertNotNull(findText(content, "Total Supplies (ex. tax)"));
        assertEquals("$5.00", ((TextView) activity.findViewById(R.id.supplies_total)).getText().toString());
    }

    @Test
    public void recordSuppliesTakesTheQuantityFromTheChosenStockLocation() {
        DaoSession db = AscoraApp.getDaoSession();
        Supply washer = new Supply("S-1");
        washer.setPartNumber("TAP-15");
        washer.setSupplyDescription("15 mm tap washer");
        washer.setArchived(false);
        db.getSupplyDao().insert(washer);
        JobSupply onJob = db.getJobSupplyDao().load("JS-1");
        onJob.setSourceSupplyID("S-1");
        db.getJobSupplyDao().update(onJob);
        stock("Van");
        stock("Yard");
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Supplies") != null);
        ((View) findText(content, "Supplies").getParent()).performClick();
        idleUntil(() -> findText(content, "15 mm tap washer") != null);

        activity.findViewById(R.id.record_supplies_btn).performClick();
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") != null
                && findText(SignedIn.fragment(activity, "Record Supplies Dialog").getView(), "15 mm tap washer") != null);
        View form = SignedIn.fragment(activity, "Record Supplies Dialog").getView();
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        SignedIn.idle();
        ((EditText) form.findViewById(R.id.extra_used)).setText("3");
        form.findViewById(R.id.record_parts_usage).performClick();
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") == null);

        assertEquals("10", AscoraApp.getInventoryLevelApi().getInventoryForSupply("S-1", "L-Van").getStockOnHand());
        assertEquals("7", AscoraApp.getInventoryLevelApi().getInventoryForSupply("S-1", "L-Yard").getStockOnHand());
    }

    /** A stock location holding 10 of the supply S-1. */
    private static void stock(String name) {
        StockLocation location = new StockLocation("L-" + name);
        location.setName(name);
        location.setArchived(false);
        AscoraApp.getDaoSession().getStockLocationDao().insert(location);
        InventoryLevel level = new InventoryLevel("IL-" + name);
        level.setSupplyID("S-1");
        level.setStockLocationID(location.getStockLocationID());
        level.setStockOnHand("10");
        level.setArchived(false);
        AscoraApp.getDaoSession().getInventoryLevelDao().insert(level);
    }
}
