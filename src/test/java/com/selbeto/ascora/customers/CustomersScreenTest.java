/*
 * Drives the customer screens of MainActivity through the SignedIn rule. The tests cover the
 * drawer's customer list, search, opening a customer, creating a customer without a name, and
 * adding or editing a contact. They also check the equipment tab's scan action. Customers and
 * contacts are inserted straight into the DAO session before the activity opens. Results are read
 * back from the DAO, the contact API, toolbar menu items and the views. The toolbar helpers look
 * up items by their visible title and the navigation icon by its resource ID.
 */
package com.selbeto.ascora.customers;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.customers.pagerFragment.CustomerDetailPagerFragment;
import com.selbeto.ascora.db_helpers.MenuItemEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The customer list from the drawer: its rows, its search, its drawer button, a row opening the customer (with a back arrow), and its contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomersScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void listShowsTheCustomersAndARowOpensItsDetails() {
        customer("K1", "Acme Plumbing", "Ann", "Lee");
        customer("K2", "Blue Tiles", "Bo", "Chan");
        MainActivity activity = SignedIn.open();

        SignedIn.menu(activity, MenuItemEnum.CustomerList);
        // Waits for the second customer's row, which shows that the list has loaded.
        until(() -> text(content(activity).getView(), "Blue Tiles") != null);
        CustomersFragment list = (CustomersFragment) content(activity);
        assertNotNull(text(list.getView(), "Acme Plumbing"));
        // At the list level the toolbar shows the drawer icon.
        assertEquals(R.drawable.ic_menu_white_24dp, navigationIcon(activity));

        // "ann" occurs only in Acme Plumbing's contact first name Ann, and in a different case.
        // Blue Tiles must drop out, while Acme must stay so that the tap below can find it.
        SignedIn.search(activity, "ann");
        assertNull(text(list.getView(), "Blue Tiles"));

        SignedIn.tapRow(list.getView(), "Acme Plumbing");
        // Waits until the detail pager exists and its company field is built, since the pager is
        // filled in after the tap.
        until(() -> content(activity) instanceof CustomerDetailPagerFragment
                && content(activity).getView() != null && content(activity).getView().findViewById(R.id.cust_company_text) != null);
        EditText company = content(activity).getView().findViewById(R.id.cust_company_text);
        assertEquals("Acme Plumbing", company.getText().toString());
        assertEquals("Ann", ((EditText) content(activity).getView().findViewById(R.id.cust_first_name_text)).getText().toString());
        // On the customer details screen the navigation button becomes the back arrow.
        assertEquals(R.drawable.ic_keyboard_backspace_white_24dp, navigationIcon(activity));
    }

    /** The drawable the toolbar shows as its navigation button. */
    private static int navigationIcon(MainActivity activity) {
        // Robolectric's drawable shadow reports the resource ID the drawable was loaded from, so
        // icons are compared by resource rather than by pixels.
        return shadowOf(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon()).getCreatedFromResId();
    }

    @Test
    public void newCustomerWithoutANameIsNotSaved() {
        MainActivity activity = SignedIn.open();
        SignedIn.menu(activity, MenuItemEnum.CustomerList);
        // Takes a count before the attempt so the check below can show that no row was added.
        long customers = AscoraApp.getDaoSession().getCustomerDao().count();

        // invoke runs the menu item's action as a tap would.
        toolbarItem(activity, "Create customer").invoke();
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);
        // Lets the new detail screen finish its pending main-thread work before Save is tapped.
        SignedIn.idle();
        toolbarItem(activity, "Save").invoke();

        // The refusal is reported as a toast with these two lines.
        assertEquals("Unable to save\nPlease fill in missing information", ShadowToast.getTextOfLatestToast());
        assertEquals(customers, AscoraApp.getDaoSession().getCustomerDao().count());
    }

    @Test
    public void aContactAddedOnTheContactsTabIsStoredForTheCustomer() {
        customer("K1", "Acme Plumbing", "Ann", "Lee");
        MainActivity activity = SignedIn.open();
        // Opens customer K1 directly, without going through the list.
        activity.showCustomerDetails("K1", null);
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);
        View screen = content(activity).getView();
        SignedIn.tab(screen, "Contacts");

        // The add button opens the contact form as a dialog fragment tagged "CreateContactDialog".
        screen.findViewById(R.id.customer_contact_floating_addBtn).performClick();
        SignedIn.idle();
        // requireView fails if the dialog has not built its view yet, which is why the looper is
        // idled first.
        View form = SignedIn.fragment(activity, "CreateContactDialog").requireView();
        ((EditText) form.findViewById(R.id.add_contact_first_name)).setText("Bo");
        ((EditText) form.findViewById(R.id.add_contact_last_name)).setText("Chan");
        ((EditText) form.findViewById(R.id.add_contact_mobile_number)).setText("0400 123 456");
        form.findViewById(R.id.add_contact_save).performClick();
        SignedIn.idle();

        // Reads the stored contacts through the API, not the DAO, so the check covers what the app
        // itself would load.
        List<CustomerContact> contacts = AscoraApp.getCustomerContactApi().getContacts("K1");
        assertEquals(1, contacts.size());
        assertEquals("Chan", contacts.get(0).getLastName());
        assertEquals("0400 123 456", contacts.get(0).getMobileNumber());
        // The contacts list on the screen also shows the new contact.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.contact_list)).getAdapter().getItemCount());
    }

    @Test
    public void editsToAContactThatASyncRemovedAreKeptForTheCustomer() {
        customer("K1", "Acme Plumbing", "Ann", "Lee");
        CustomerContact contact = new CustomerContact("C1");
        contact.setCustomerID("K1");
        contact.setFirstName("Bo");
        contact.setLastName("Chan");
        contact.setMobileNumber("0400 123 456");
        contact.setDefaultContact(false);
        contact.setArchived(false);
        // Stores contact C1 for K1 before the activity opens, so the Contacts tab lists it as one
        // row.
        AscoraApp.getDaoSession().getCustomerContactDao().insert(contact);
        MainActivity activity = SignedIn.open();
        activity.showCustomerDetails("K1", null);
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);
        View screen = content(activity).getView();
        SignedIn.tab(screen, "Contacts");
        // Waits until the single row is bound before it is tapped.
        until(() -> ((RecyclerView) screen.findViewById(R.id.contact_list)).getChildCount() == 1);

        ((RecyclerView) screen.findViewById(R.id.contact_list)).getChildAt(0).findViewById(R.id.contact_parent_frame).performClick();
        SignedIn.idle();
        View form = SignedIn.fragment(activity, "CreateContactDialog").requireView();
        // Deletes the stored contact while its edit form is still open. The save must still store
        // the contact for K1.
        AscoraApp.getDaoSession().getCustomerContactDao().deleteByKey("C1");
        ((EditText) form.findViewById(R.id.add_contact_last_name)).setText("Chang");
        form.findViewById(R.id.add_contact_save).performClick();
        SignedIn.idle();

        List<CustomerContact> contacts = AscoraApp.getCustomerContactApi().getContacts("K1");
        // One contact comes back with the edited last name. The mobile number, which was not
        // touched, is kept from the values the form was opened with.
        assertEquals(1, contacts.size());
        assertEquals("Chang", contacts.get(0).getLastName());
        assertEquals("0400 123 456", contacts.get(0).getMobileNumber());
    }

    @Test
    public void theCustomersEquipmentTabOffersTheBarcodeScan() {
        customer("K1", "Acme Plumbing", "Ann", "Lee");
        MainActivity activity = SignedIn.open();
        activity.showCustomerDetails("K1", null);
        until(() -> content(activity) instanceof CustomerDetailPagerFragment && content(activity).getView() != null);
        // The tab title comes from the translation API's plural term for equipment, so the test
        // follows whatever wording is configured.
        SignedIn.tab(content(activity).getView(), AscoraApp.getTranslationApi().getEquipmentPlural());

        // The scan item's title is built from the singular term. It must be visible while this tab
        // is selected.
        assertTrue(toolbarItem(activity, "Scan to add " + AscoraApp.getTranslationApi().getEquipmentSingle()).isVisible());
    }

    /**
     * Linear search of the toolbar menu by title. It throws an AssertionError naming the missing
     * title instead of returning null.
     */
    private static MenuItemImpl toolbarItem(MainActivity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return (MenuItemImpl) menu.getItem(i);
        }
        throw new AssertionError("no toolbar item " + title);
    }

    /**
     * Inserts a customer that is not archived and not on hold, with its invoices set to be emailed
     * and not posted.
     */
    private static void customer(String id, String company, String first, String last) {
        Customer customer = new Customer(id);
        customer.setCompanyName(company);
        customer.setContactFirstName(first);
        customer.setContactLastName(last);
        customer.setArchived(false);
        customer.setIsOnHold(false);
        customer.setInvoicesToBeEmailed(true);
        customer.setInvoicesToBePosted(false);
        AscoraApp.getDaoSession().getCustomerDao().insert(customer);
    }
}
