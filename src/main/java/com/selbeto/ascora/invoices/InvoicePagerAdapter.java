/*
 * Supplies the three invoice list pages to a ViewPager, one page per InvoiceType. The fragments
 * are created up front in ordinal order, so page position, list index and InvoiceType ordinal are
 * the same number. This lets getPageTitle label a page through InvoiceType.fromInt.
 */
package com.selbeto.ascora.invoices;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.ASCFragment;

import java.util.LinkedList;
import java.util.List;

public class InvoicePagerAdapter extends FragmentPagerAdapter {
    private List<InvoiceListFragment> invoiceFragment = new LinkedList<>();

    @Override
    public CharSequence getPageTitle(int position) {
        return InvoiceType.fromInt(position).getLabel();
    }

    public InvoicePagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the other pages stay created but paused.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        invoiceFragment.add(InvoiceListFragment.newInstance(InvoiceType.ALL.ordinal()));
        invoiceFragment.add(InvoiceListFragment.newInstance(InvoiceType.OVERDUE.ordinal()));
        invoiceFragment.add(InvoiceListFragment.newInstance(InvoiceType.OUTSTANDING.ordinal()));
    }

    @Override
    public ASCFragment getItem(int position) {
        return invoiceFragment.get(position);
    }

    @Override
    public int getCount() {
        return invoiceFragment.size();
    }

}
