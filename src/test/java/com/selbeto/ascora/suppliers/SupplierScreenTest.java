/*
 * Robolectric test that inserts one supplier and opens it from the suppliers list reached through
 * the drawer menu. It edits the supplier's name and phone on the details screen and saves through
 * the toolbar's save item. The test waits for the list to come back showing the new name. It then
 * reads the supplier back through the supplier API to check that the phone number was stored.
 */
package com.selbeto.ascora.suppliers;

import static com.selbeto.ascora.SignedInSchedule.findText;
import static com.selbeto.ascora.SignedInSchedule.idleUntil;
import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static org.junit.Assert.assertEquals;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.db.entities.Supplier;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInSchedule;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A supplier opened from the suppliers list, edited and saved from its details' toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SupplierScreenTest {
    @Rule
    public final SignedInSchedule schedule = new SignedInSchedule();

    @Test
    public void editedSupplierIsSavedAndListed() {
        Supplier supplier = new Supplier("SUP-1");
        supplier.setName("Bolts Ltd");
        supplier.setArchived(false);
        // Inserted directly through the DAO before MainActivity opens, so the list has the row
        // when it first loads.
        AscoraApp.getDaoSession().getSupplierDao().insert(supplier);
        MainActivity activity = SignedInSchedule.openMain();
        SignedIn.menu(activity, MenuItemEnum.SuppliersList);
        idleUntil(() -> findText(content(activity).getView(), "Bolts Ltd") != null);

        View row = findText(content(activity).getView(), "Bolts Ltd");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Waiting for the phone field ensures the details view is built before either field is
        // written.
        idleUntil(() -> activity.findViewById(R.id.supplier_phone_text) != null);
        ((EditText) activity.findViewById(R.id.supplier_name_text)).setText("Bolts & Nuts Ltd");
        ((EditText) activity.findViewById(R.id.supplier_phone_text)).setText("0299998888");
        MenuItem save = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.save_btn);
        // Passes the save item straight to onMenuItemSelected with the options-panel feature, the
        // route a menu selection takes, instead of clicking a menu view.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, save);

        // Saving returns to SuppliersFragment; waiting for the edited name there ensures the list
        // was refreshed before the stored phone is checked.
        idleUntil(() -> content(activity) instanceof SuppliersFragment && findText(content(activity).getView(), "Bolts & Nuts Ltd") != null);
        assertEquals("0299998888", AscoraApp.getSupplierApi().getSupplier("SUP-1").getPhoneNumber());
    }
}
