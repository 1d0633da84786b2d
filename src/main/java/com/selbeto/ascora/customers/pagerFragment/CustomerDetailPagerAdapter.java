/*
 * Builds the tabs of a customer detail pager once, in the constructor, and serves them by
 * position. Which tabs exist depends on the current user's permissions and on whether any customer
 * custom fields are defined. With no customer, only the details tab is created, with an empty id.
 * instantiateItem keeps the list in step with the fragment instances the pager actually shows, so
 * getFragments and getItem hand out those instances.
 */
package com.selbeto.ascora.customers.pagerFragment;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.CustomerSelectionCallback;
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.DisplaySection;
import com.selbeto.ascora.customFields.CustomDetails;
import com.selbeto.ascora.customers.ContactListFragment;
import com.selbeto.ascora.customers.CustomerDetailsFragment;
import com.selbeto.ascora.customers.CustomerInvoicesFragment;
import com.selbeto.ascora.customers.CustomerJobsFragment;
import com.selbeto.ascora.customers.CustomerQuotationsFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.equipment.EquipmentListFragment;
import com.selbeto.ascora.jobs.attachment.AttachmentFragment;
import com.db.entities.CustomField;
import com.db.entities.Customer;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class CustomerDetailPagerAdapter extends FragmentPagerAdapter {
    private List<AscDetailFragment> fragments = new LinkedList<>();


    public CustomerDetailPagerAdapter(FragmentManager fm, Customer customer, CustomerSelectionCallback callback, String ascJobType) {
        // Only the visible tab is resumed; the others are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        // A null user gets none of the optional tabs, and the invoices tab also needs pricing
        // permission.
        boolean hasQuote = currentUser != null && currentUser.canSeeQuotes();
        boolean hasInvoice = currentUser != null && currentUser.canSeeInvoices() && currentUser.allowToViewPricing();
        boolean hasEquipment = currentUser != null && currentUser.canSeeEquipment();

        // Tab order is fixed. A user who may see quotes but not invoices or equipment, with no
        // custom fields defined, gets the details, contacts, attachments, quotations and jobs
        // fragments in that order, five tabs in all.
        if (customer != null) {
            fragments.add(CustomerDetailsFragment.newInstance(customer.getCustomerID(), callback, ascJobType));
            fragments.add(ContactListFragment.newInstance(customer.getCustomerID(), false, null));
            fragments.add(AttachmentFragment.newInstance(customer.getCustomerID(), EntityType.CUSTOMER.ordinal()));
            if (hasQuote) fragments.add(CustomerQuotationsFragment.newInstance(customer.getCustomerID()));
            fragments.add(CustomerJobsFragment.newInstance(customer.getCustomerID()));
            if (hasInvoice) fragments.add(CustomerInvoicesFragment.newInstance(customer.getCustomerID()));

            if (hasEquipment)
                fragments.add(EquipmentListFragment.newInstance(customer.getCustomerID(), EntityType.CUSTOMER));
            if (hasCustomDetails(DisplaySection.CustomDetails, null, CustomFieldEntityType.Customer))
                fragments.add(CustomDetails.Companion.newInstance(4, true, null, DisplaySection.CustomDetails, customer.getCustomerID(), null, CustomFieldEntityType.Customer));
        } else {
            fragments.add(CustomerDetailsFragment.newInstance("", callback, ascJobType));
        }
    }

    /**
     * Returns true only when the custom-field API returns a non-empty list; a null result counts
     * as none.
     */
    public boolean hasCustomDetails(DisplaySection section, String entitySubType, CustomFieldEntityType... types) {
        List<CustomField> customFields = AscoraApp.getCustomFieldApi().getCustomFields(section, types, entitySubType);
        if (customFields == null)
            return false;
        else return customFields.size() != 0;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTabFragmentName();

    }

    @Override
    public AscDetailFragment getItem(int position) {
        return fragments.get(position);
    }

    public List<AscDetailFragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds, such as one
        // restored after recreation, instead of the one built in the constructor. Storing it back
        // makes later calls see the instance that is on screen.
        AscDetailFragment fragment = (AscDetailFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

}
