/*
 * Builds the ordered list of tab pages for one invoice and hands them to a FragmentPagerAdapter,
 * so a tab position is simply an index into that list. The constructor decides once which pages
 * exist. Details, labour and attachments are always added. Supplies is added only when there is a
 * current user who may see supplies, and summary only when the invoice is linked to a job.
 * updateItems lets the hosting screen refresh every page that currently has a view.
 */
package com.selbeto.ascora.invoices.details.pagerFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.invoices.details.InvoiceDetailFragment;
import com.selbeto.ascora.invoices.details.InvoiceSummaryFragment;
import com.selbeto.ascora.jobs.attachment.AttachmentFragment;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment;
import com.selbeto.ascora.labour.views.LabourFragment;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class InvoiceDetailsPagerAdapter extends FragmentPagerAdapter {
    private List<AscDetailFragment> fragments = new LinkedList<AscDetailFragment>();

    public InvoiceDetailsPagerAdapter(FragmentManager fm, String Id, boolean LinkedToJob) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        User user = AscoraApp.getUserApi().getCurrentUser();
        // A missing current user counts as having no supply permission, so the supplies tab is
        // left out rather than the constructor failing.
        boolean canSeeSupply = user != null && user.canSeeSupplies();
        fragments.add(InvoiceDetailFragment.newInstance(Id));
        if (canSeeSupply) {
            fragments.add(EntitySuppliesFragment.newInstance(Id, EntityType.INVOICE.ordinal(), false));
        }
        fragments.add(LabourFragment.newInstance(Id, EntityType.INVOICE, false));
        // Insertion order fixes tab order. With supply access and a linked job there are five
        // pages: detail, supplies, labour, summary, attachment. Without either there are three.
        if(LinkedToJob)
            fragments.add(InvoiceSummaryFragment.newInstance(Id));

        fragments.add(AttachmentFragment.newInstance(Id, EntityType.INVOICE.ordinal()));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTabFragmentName();
    }

    @Override
    public AscDetailFragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void updateItems() {
        for (AscDetailFragment fragment : fragments) {
            // Pages the pager has not yet created a view for, or whose view is gone, are skipped,
            // so updateView only runs where a view exists.
            if (fragment.getView() != null) {
                fragment.updateView();
            }
        }
    }
}
