/*
 * Stores one active supply with one barcode, opens the main activity, and moves through the UI by
 * the drawer's Supplies entry, the supply's list row and its Barcode tab. Each step waits on the
 * main looper until the text or view it needs appears. Tapping the barcode's remove button should
 * show the empty-list message and leave the barcode row in the database marked archived.
 */
package com.selbeto.ascora.barcoding;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.db.entities.DaoSession;
import com.db.entities.Supply;
import com.db.entities.SupplyBarcode;
import com.google.android.material.tabs.TabLayout;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.MainMenuItem;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A supply's Barcode tab lists its barcodes, and removing one archives it. */
@RunWith(RobolectricTestRunner.class)
public class SupplyBarcodesTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void theBarcodeTabListsAndRemovesASuppliesBarcode() {
        // The supply and its barcode are stored before the activity opens, so the first load of
        // the list already holds them.
        DaoSession db = AscoraApp.getDaoSession();
        Supply washer = new Supply("S-1");
        washer.setPartNumber("TAP-15");
        washer.setSupplyDescription("15 mm tap washer");
        washer.setUnitSellPriceExTax("2.5");
        washer.setActive(true);
        washer.setMustBeOrdered(false);
        washer.setArchived(false);
        db.getSupplyDao().insert(washer);
        SupplyBarcode barcode = new SupplyBarcode();
        barcode.setSupplyBarcodeID("SB-1");
        barcode.setSupplyID("S-1");
        barcode.setBarcode("9300000000001");
        barcode.setCreatedOn(new Date());
        barcode.setArchived(false);
        db.getSupplyBarcodeDao().insert(barcode);
        MainActivity activity = SignedInSchedule.openMain();
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The loop keeps scanning after the click; only the SuppliesList entry is tapped.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((MainMenuItem) drawer.getItemAtPosition(i)).getCommand() == MenuItemEnum.SuppliesList) drawer.performItemClick(null, i, i);
        }
        idleUntil(() -> findText(activity.findViewById(R.id.content), "15 mm tap washer") != null);
        View row = findText(activity.findViewById(R.id.content), "15 mm tap washer");
        while (!(row.getParent() instanceof AbsListView)) row = (View) row.getParent();
        AbsListView rows = (AbsListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        idleUntil(() -> activity.findViewById(R.id.tabs) != null);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Barcode".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        idleUntil(() -> findText(activity.findViewById(R.id.content), "9300000000001") != null);
        // The barcode's text sits directly in the item layout that also holds the remove button.
        ViewGroup item = (ViewGroup) findText(activity.findViewById(R.id.content), "9300000000001").getParent();
        item.findViewById(R.id.remove_btn).performClick();

        idleUntil(() -> findText(activity.findViewById(R.id.content), "No Barcodes for Supply") != null);
        // load still finds SB-1, so removal archives the barcode rather than deleting its row.
        assertTrue(db.getSupplyBarcodeDao().load("SB-1").getArchived());
    }
}
