/*
 * Supplies four purchase order list pages, ALL, OPEN, ORDERED and CLOSED, built once in the
 * constructor and shown as tabs with matching titles. A call to notifyDataSetChanged makes every
 * page reload its data instead of reporting a page-set change. instantiateItem keeps the list
 * pointing at the fragments the manager actually shows.
 */
package com.selbeto.ascora.purchaseorders;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.ascobjects.PurchaseOrderExtendedStatus;

import java.util.LinkedList;
import java.util.List;

/**
 * Adapter used to show ViewPager with fragments.
 */
public class PurchaseOrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Position in this list is the page index, and getPageTitle relies on the same order.
     */
    private List<PurchaseOrderListFragment> purchaseOrderFragment = new LinkedList<>();

    public PurchaseOrderPagerAdapter(FragmentManager fragmentManager) {
        // With this behaviour, only the visible page is resumed and the others are held at a lower
        // lifecycle state.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        purchaseOrderFragment.add(PurchaseOrderListFragment.newInstance(PurchaseOrderExtendedStatus.ALL));
        purchaseOrderFragment.add(PurchaseOrderListFragment.newInstance(PurchaseOrderExtendedStatus.OPEN));
        purchaseOrderFragment.add(PurchaseOrderListFragment.newInstance(PurchaseOrderExtendedStatus.ORDERED));
        purchaseOrderFragment.add(PurchaseOrderListFragment.newInstance(PurchaseOrderExtendedStatus.CLOSED));

    }

    @Override
    public void notifyDataSetChanged() {
        // Does not call the superclass, so the pager is not told that pages changed; each page
        // reloads its data instead.
        for (PurchaseOrderListFragment purchaseOrderListFragment : purchaseOrderFragment) {
            purchaseOrderListFragment.onFilterPurchaseOrdersUpdated();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return PurchaseOrderExtendedStatus.ALL.toString();
            case 1:
                return PurchaseOrderExtendedStatus.OPEN.toString();
            case 2:
                return PurchaseOrderExtendedStatus.ORDERED.toString();
            case 3:
                return PurchaseOrderExtendedStatus.CLOSED.toString();
            default:
                // Positions outside 0 to 3 get an empty title.
                return "";
        }
    }

    @Override
    public ASCFragment getItem(int position) {
        return purchaseOrderFragment.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the manager restored takes the place of its prebuilt fragment, so filter changes reach it.
        PurchaseOrderListFragment fragment = (PurchaseOrderListFragment) super.instantiateItem(container, position);
        purchaseOrderFragment.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return purchaseOrderFragment.size();
    }
}
