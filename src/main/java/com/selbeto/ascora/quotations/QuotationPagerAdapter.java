/*
 * Supplies the seven quotation-status tabs of a view pager, with one list fragment per status, in
 * a fixed order that getPageTitle mirrors position by position. The constructor builds every
 * fragment up front, and instantiateItem replaces each entry with whichever instance the fragment
 * manager actually attaches. notifyDataSetChanged is overridden to tell each held fragment that
 * its filter changed, instead of refreshing the pager, so it reaches the live pages.
 */
package com.selbeto.ascora.quotations;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.ascobjects.QuotationExtendedStatus;

import java.util.LinkedList;
import java.util.List;

public class QuotationPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i holds the page at position i, so the add order in the constructor must match the
     * switch in getPageTitle.
     */
    private List<QuotationListFragment> quotationFragment;

    public QuotationPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour only the visible page is resumed; the other attached pages stay
        // started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        quotationFragment = new LinkedList<>();
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.ALL));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.OPEN));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.EXPIRED));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.IN_PROGRESS));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.SENT_TO_CLIENT));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.CONVERTED_TO_JOB));
        quotationFragment.add(QuotationListFragment.newInstance(QuotationExtendedStatus.LOST));
    }

    /**
     * Super is not called, so the pager does not re-read its count or items; only the fragments
     * re-filter.
     */
    @Override
    public void notifyDataSetChanged() {
        for(QuotationListFragment f : quotationFragment) {
            f.onFilterQuotationsUpdated();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return QuotationExtendedStatus.ALL.toString();
            case 1: return QuotationExtendedStatus.OPEN.toString();
            case 2: return QuotationExtendedStatus.EXPIRED.toString();
            case 3: return QuotationExtendedStatus.IN_PROGRESS.toString();
            case 4: return QuotationExtendedStatus.SENT_TO_CLIENT.toString();
            case 5: return QuotationExtendedStatus.CONVERTED_TO_JOB.toString();
            case 6: return QuotationExtendedStatus.LOST.toString();
        }
        // Positions outside 0 to 6 get an empty title.
        return "";
    }

    @Override
    public ASCFragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's tag is already in
        // the manager, so a prebuilt instance may never be shown.
        return quotationFragment.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the manager restored takes the place of its prebuilt fragment, so filter changes reach it.
        QuotationListFragment fragment = (QuotationListFragment) super.instantiateItem(container, position);
        quotationFragment.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Always seven, because the constructor fills the list and nothing adds or removes
        // entries.
        return quotationFragment.size();
    }
}
