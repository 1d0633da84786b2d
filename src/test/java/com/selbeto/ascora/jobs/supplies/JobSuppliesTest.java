/*
 * Tests the job's Supplies tab and the supply API under Robolectric, adding supplies, stock
 * locations and inventory levels through the DAO session next to the job's existing JS-1 line.
 * Most tests go through openSupplies, which opens the tab and waits for the tap washer line. The
 * stock helper makes a location holding ten units of S-1. The record tests read stock on hand
 * through the inventory level API once the Record Supplies Dialog is gone, and other tests cover
 * back navigation from an added line and template lines.
 */
package com.selbeto.ascora.jobs.supplies;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.DaoSession;
import com.db.entities.InventoryLevel;
import com.db.entities.JobSupply;
import com.db.entities.JobSupplyDao;
import com.db.entities.JobTemplateSupply;
import com.db.entities.StockLocation;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.supply.SuppliesFragment;
import com.selbeto.ascora.supply.details.SupplyDetailPagerFragment;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The job's Supplies tab lists the supplies used on the job with unit price, line and total, and records their use from a stock location. */
@RunWith(RobolectricTestRunner.class)
public class JobSuppliesTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void listsTheJobsSuppliesWithTheirTotal() {
        MainActivity activity = SignedInSchedule.openMain();
        View content = openSupplies(activity);
        // The row is the part number's parent, and both of its price views are read from it; the
        // line's $5.00 is twice the $2.50 unit price.
        View row = (View) findText(content, "TAP-15").getParent();
        assertEquals("$2.50/Unit", ((TextView) row.findViewById(R.id.price_per_unit)).getText().toString());
        assertEquals("$5.00", ((TextView) row.findViewById(R.id.job_supply_price)).getText().toString());
        assertNotNull(findText(content, "Total Supplies (ex. tax)"));
        // supplies_total sits outside the rows, and with this single line it equals the line
        // price.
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
        // JS-1 is the job's existing washer line, and pointing it at S-1 ties it to the supply
        // whose stock gets recorded.
        JobSupply onJob = db.getJobSupplyDao().load("JS-1");
        onJob.setSourceSupplyID("S-1");
        db.getJobSupplyDao().update(onJob);
        // Two locations, Van and Yard, each hold 10 of S-1.
        stock("Van");
        stock("Yard");
        MainActivity activity = SignedInSchedule.openMain();
        View content = openSupplies(activity);

        activity.findViewById(R.id.record_supplies_btn).performClick();
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") != null
                && findText(SignedIn.fragment(activity, "Record Supplies Dialog").getView(), "15 mm tap washer") != null);
        // Position 1 of the spinner has to be Yard, because the assertions below expect Yard to
        // drop while Van stays the same.
        View form = SignedIn.fragment(activity, "Record Supplies Dialog").getView();
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        // Idling lets the spinner's selection settle before the quantity is typed.
        SignedIn.idle();
        ((EditText) form.findViewById(R.id.extra_used)).setText("3");
        form.findViewById(R.id.record_parts_usage).performClick();
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") == null);

        // Worked numbers: Van keeps 10, and Yard has 10 − 3 = 7.
        assertEquals("10", AscoraApp.getInventoryLevelApi().getInventoryForSupply("S-1", "L-Van").getStockOnHand());
        assertEquals("7", AscoraApp.getInventoryLevelApi().getInventoryForSupply("S-1", "L-Yard").getStockOnHand());
    }

    @Test
    public void recordSuppliesOfAJobWithMoreSuppliesThanRowsOnScreenTotalsAndRecordsThemAll() {
        DaoSession db = AscoraApp.getDaoSession();
        // JS-1 is removed so that the job holds only the fifteen lines built below.
        db.getJobSupplyDao().deleteByKey("JS-1");
        // Fifteen lines are more than the dialog shows at once, so its footer can only be reached
        // by scrolling.
        int count = 15;
        // Each pass adds supply S-i, a job line of quantity 1 at 1 ex tax with 0.1 tax, and 10 on
        // hand at Van.
        for (int i = 1; i <= count; i++) {
            Supply supply = new Supply("S-" + i);
            supply.setPartNumber("P-" + i);
            supply.setSupplyDescription("Fitting " + i);
            supply.setArchived(false);
            db.getSupplyDao().insert(supply);
            JobSupply line = new JobSupply();
            line.setJobSupplyID("JS-" + i);
            line.setJobID(SignedInSchedule.JOB_ID);
            line.setSourceSupplyID("S-" + i);
            line.setSupplyDescription("Fitting " + i);
            line.setDisplayOrder(i);
            line.setUnitSellPriceExTax("1");
            line.setQuantity("1");
            line.setTotalAmountExTax("1");
            line.setTotalTax("0.1");
            line.setIsTaxable(true);
            line.setArchived(false);
            db.getJobSupplyDao().insert(line);
            InventoryLevel level = new InventoryLevel("IL-" + i);
            level.setSupplyID("S-" + i);
            level.setStockLocationID("L-Van");
            level.setStockOnHand("10");
            level.setArchived(false);
            db.getInventoryLevelDao().insert(level);
        }
        // Van is the only stock location, so the dialog's location choice is left as it is.
        StockLocation van = new StockLocation("L-Van");
        van.setName("Van");
        van.setArchived(false);
        db.getStockLocationDao().insert(van);
        MainActivity activity = SignedInSchedule.openMain();
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Supplies") != null);
        ((View) findText(content, "Supplies").getParent()).performClick();
        idleUntil(() -> findText(content, "Fitting 1") != null);

        activity.findViewById(R.id.record_supplies_btn).performClick();
        // The wait needs more than one child in the dialog's list, which shows its rows have been
        // laid out.
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") != null
                && ((RecyclerView) SignedIn.fragment(activity, "Record Supplies Dialog").getView().findViewById(R.id.recyclerView)).getChildCount() > 1);
        View form = SignedIn.fragment(activity, "Record Supplies Dialog").getView();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        // the footer, below the last supply, sums them all
        rows.scrollToPosition(count + 1);
        // The footer sits at position count + 1, which is 16, so scrolling there makes it bound
        // and findable.
        idleUntil(() -> rows.getLayoutManager().findViewByPosition(count + 1) != null);
        View footer = rows.getLayoutManager().findViewByPosition(count + 1);
        // Worked case: fifteen lines of quantity 1 give 15 on the job and 15 to use.
        assertEquals(String.valueOf(count), ((TextView) footer.findViewById(R.id.on_job)).getText().toString());
        assertEquals(String.valueOf(count), ((TextView) footer.findViewById(R.id.extra_used)).getText().toString());

        // Recording takes each line's 1 unit from Van, giving 10 − 1 = 9 for every supply,
        // including rows never bound on screen.
        form.findViewById(R.id.record_parts_usage).performClick();
        idleUntil(() -> SignedIn.fragment(activity, "Record Supplies Dialog") == null);
        for (int i = 1; i <= count; i++) {
            // The message names the supply, so a failure shows which one it was.
            assertEquals("S-" + i, "9", AscoraApp.getInventoryLevelApi().getInventoryForSupply("S-" + i, "L-Van").getStockOnHand());
        }
    }

    @Test
    public void backFromAnAddedLineWithoutAnnotationOrPartNumberLeavesAndAChangedAnnotationAsks() {
        // The valve is given no part number, which is the case this test covers.
        Supply valve = new Supply("S-2");
        valve.setSupplyDescription("Brass valve");
        valve.setUnitCostExTax("5");
        valve.setUnitSellPriceExTax("8");
        valve.setIsTaxable(true);
        valve.setMustBeOrdered(false);
        valve.setActive(true);
        valve.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(valve);
        MainActivity activity = SignedInSchedule.openMain();
        View content = openSupplies(activity);

        // the supply is added from the supplies list, its new line ticked and edited
        activity.findViewById(R.id.add_supply_button).performClick();
        // The wait ends once the fragment shown in the content container is the supplies picker.
        idleUntil(() -> SignedIn.content(activity) instanceof SuppliesFragment);
        // listed, without part number, once searched for
        SignedIn.search(activity, "valve");
        idleUntil(() -> findText(content, "Brass valve") != null);
        SignedIn.tapRow(SignedIn.content(activity).getView(), "Brass valve");
        SignedIn.content(activity).getView().findViewById(R.id.done_btn).performClick();
        // The picker has closed and the job's list shows the valve line, so that line can be
        // edited.
        idleUntil(() -> !(SignedIn.content(activity) instanceof SuppliesFragment) && findText(content, "Brass valve") != null);
        SignedIn.editLine(activity, "Brass valve");

        // unchanged, back leaves without asking (the prompt would keep the details open)
        activity.onBackPressed();
        idleUntil(() -> !(SignedIn.content(activity) instanceof SupplyDetailPagerFragment));

        SignedIn.editLine(activity, "Brass valve");
        // Typing an annotation is what makes the line count as changed.
        SignedIn.type(activity.findViewById(R.id.supply_annotation), "Left of the sink");
        activity.onBackPressed();
        // After idling, the details must still be showing, with the Unsaved changes dialog over
        // them.
        SignedIn.idle();
        assertTrue(SignedIn.content(activity) instanceof SupplyDetailPagerFragment);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unsaved changes"));
    }

    @Test
    public void aTemplateLineIsTotalledForItsQuantity() {
        Supply valve = new Supply("S-2");
        valve.setSupplyDescription("Brass valve");
        valve.setUnitCostExTax("5");
        valve.setUnitSellPriceExTax("8");
        valve.setIsTaxable(true);
        valve.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(valve);
        // The template line carries only the supply and its quantity.
        JobTemplateSupply line = new JobTemplateSupply();
        line.setSupplyID("S-2");
        line.setQuantity("3");
        AscoraApp.getSupplyApi().addJobSuppliesFromTemplate(Collections.singletonList(line), SignedInSchedule.JOB_ID, null);

        JobSupply added = AscoraApp.getDaoSession().getJobSupplyDao().queryBuilder()
                .where(JobSupplyDao.Properties.SourceSupplyID.eq("S-2")).unique();
        // Worked case: 3 × 8 = 24, and compareTo makes 24 and 24.00 equal whatever the scale.
        assertEquals(0, new BigDecimal("24").compareTo(new BigDecimal(added.getTotalAmountExTax())));
    }

    /** Opens the job's Supplies tab once its tap washer line shows. */
    private static View openSupplies(MainActivity activity) {
        // As in the other tests, the click goes to the tab label's parent.
        activity.showJobDetails(SignedInSchedule.BOOKING_ID, false);
        View content = activity.findViewById(android.R.id.content);
        idleUntil(() -> findText(content, "Supplies") != null);
        ((View) findText(content, "Supplies").getParent()).performClick();
        idleUntil(() -> findText(content, "15 mm tap washer") != null);
        return content;
    }

    /** A stock location holding 10 of the supply S-1. */
    private static void stock(String name) {
        // IDs are built from the name, so stock("Van") makes L-Van and IL-Van, the IDs the
        // assertions look up.
        StockLocation location = new StockLocation("L-" + name);
        location.setName(name);
        location.setArchived(false);
        AscoraApp.getDaoSession().getStockLocationDao().insert(location);
        InventoryLevel level = new InventoryLevel("IL-" + name);
        level.setSupplyID("S-1");
        // The level is linked to its location through the location's ID.
        level.setStockLocationID(location.getStockLocationID());
        level.setStockOnHand("10");
        level.setArchived(false);
        AscoraApp.getDaoSession().getInventoryLevelDao().insert(level);
    }
}
