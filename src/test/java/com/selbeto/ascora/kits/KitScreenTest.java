/*
 * Exercises kit pricing and kit editing under Robolectric, with the SignedIn rule providing the
 * signed-in app. The first test builds a kit and two supplies through the kit and supply APIs. It
 * then waits for the background price update to reach the stored kit, and reads the prices on the
 * kits list and on the kit's detail page. The second test types new details on the detail page and
 * checks that confirming writes them to the stored kit. Loading and saving happen off the test's
 * own steps, so both tests poll with until before reading views or stored values.
 */
package com.selbeto.ascora.kits;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.db.entities.Kit;
import com.db.entities.KitSupply;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A kit priced from the sell prices of its supplies, in the kits list and on its details page. */
@RunWith(RobolectricTestRunner.class)
public class KitScreenTest {
    /**
     * Rule instance; the tests drive the screens through the static SignedIn helpers (open, menu,
     * tapRow, type, until).
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void kitIsPricedFromItsSupplies() {
        // Saved before the supplies are attached, so the kit ID passed to addKitSupplies names a
        // stored kit.
        Kit kit = AscoraApp.getKitApi().createNewKit("Tap kit");
        AscoraApp.getKitApi().saveKit(kit);
        List<IAscSupply> lines = AscoraApp.getSupplyApi().addKitSupplies(Arrays.asList(supply("S1", "Copper pipe", "10.00", "15.00"), supply("S2", "Brass valve", "4.00", "8.00")), kit.getKitID());
        // Only the first returned line, the copper pipe, is raised to 2. The valve line keeps the
        // single quantity that the totals below assume.
        AscoraApp.getSupplyApi().changeKitSupplyQuantity(((KitSupply) lines.get(0)).getKitSupplyID(), "2");
        // The total is recalculated in the background. Polling the stored kit for "38" before
        // opening any screen keeps the list from showing a total that has not been updated yet.
        AscoraApp.getKitApi().updateKitAsync(kit.getKitID());
        until(() -> "38".equals(AscoraApp.getKitApi().getKit(kit.getKitID()).getTotalAmountExTax()));
        MainActivity activity = SignedIn.open();

        // 2 x 15.00 + 8.00; cost 2 x 10.00 + 4.00
        SignedIn.menu(activity, MenuItemEnum.KitsList);
        // The list fills asynchronously, so the row's text is awaited before it is tapped.
        until(() -> text(content(activity).getView(), "Tap kit") != null);
        View row = SignedIn.tapRow(content(activity).getView(), "Tap kit");
        assertEquals("$38.00", ((TextView) row.findViewById(R.id.kit_price)).getText().toString());
        // Tapping the row replaces the content with the kit's detail pager. Its view and total
        // field are awaited before anything is read.
        until(() -> content(activity) instanceof KitDetailPagerFragment && content(activity).getView().findViewById(R.id.total_supplies_value) != null);
        View screen = content(activity).getView();
        // The total fields exist before the kit's figures reach them, so the wait is for text in
        // the value field.
        until(() -> ((TextView) screen.findViewById(R.id.total_supplies_value)).length() > 0);
        assertEquals("$24.00", ((TextView) screen.findViewById(R.id.total_supplies_cost)).getText().toString());
        assertEquals("$38.00", ((TextView) screen.findViewById(R.id.total_supplies_value)).getText().toString());
        // $41.80 is the $38.00 ex-tax total times 1.1, consistent with both supplies being created
        // taxable.
        assertEquals("$41.80", ((TextView) screen.findViewById(R.id.total_including_tax)).getText().toString());
    }

    @Test
    public void kitDetailsTypedOnItsPageAreSaved() {
        Kit kit = AscoraApp.getKitApi().createNewKit("Tap kit");
        AscoraApp.getKitApi().saveKit(kit);
        MainActivity activity = SignedIn.open();
        SignedIn.menu(activity, MenuItemEnum.KitsList);
        until(() -> text(content(activity).getView(), "Tap kit") != null);
        // The row is tapped only after its text shows, because tapRow needs the rendered row.
        SignedIn.tapRow(content(activity).getView(), "Tap kit");
        // the kit is loaded in the background; what is typed before it shows is overwritten
        until(() -> content(activity) instanceof KitDetailPagerFragment && content(activity).getView().findViewById(R.id.kit_name_field) != null
                && "Tap kit".contentEquals(((TextView) content(activity).getView().findViewById(R.id.kit_name_field)).getText()));
        // Taken once the name field holds the stored name, so the typing below is not overwritten
        // by the background load.
        View screen = content(activity).getView();

        SignedIn.type(screen.findViewById(R.id.kit_name_field), "Mixer tap kit");
        SignedIn.type(screen.findViewById(R.id.kit_part_number), "MTK-20");
        SignedIn.type(screen.findViewById(R.id.kit_description_text), "Mixer tap\nwith washers");
        // Confirm saves the typed fields. The save finishes in the background, hence the poll on
        // the stored name below.
        screen.findViewById(R.id.confirm_btn).performClick();
        until(() -> "Mixer tap kit".equals(AscoraApp.getKitApi().getKit(kit.getKitID()).getName()));
        // Re-read after the poll so the part number and description come from the same saved
        // record.
        Kit saved = AscoraApp.getKitApi().getKit(kit.getKitID());
        assertEquals("Mixer tap kit", saved.getName());
        assertEquals("MTK-20", saved.getPartNumber());
        assertEquals("Mixer tap\nwith washers", saved.getKitDescription());
    }

    /**
     * Builds a supply whose ID doubles as its part number, with ex-tax unit cost and sell price
     * given as strings. It marks the supply taxable, active and not archived, then inserts it
     * straight through the DAO so the supply API can link it to a kit.
     */
    private static Supply supply(String id, String description, String cost, String sell) {
        Supply supply = new Supply(id);
        supply.setPartNumber(id);
        supply.setSupplyDescription(description);
        supply.setUnitCostExTax(cost);
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(true);
        supply.setActive(true);
        supply.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(supply);
        return supply;
    }
}
