/*
 * Hosts the kit detail tabs. onCreate reads the arguments set by newInstance and builds a
 * KitDetailPagerAdapter, which onCreateView then attaches to a ViewPager and a TabLayout. A
 * page-change listener remembers the previous page in oldPosition. On each selection it calls
 * onResume on the new page and onPause on the old one, but only for pages that are resumed.
 * onCreateView depends on the adapter built in onCreate, and that adapter exists only when
 * arguments were set.
 */
package com.selbeto.ascora.kits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("rawtypes")
public class KitDetailPagerFragment extends AscDetailFragment {

    private KitDetailPagerAdapter kitDetailPagerAdapter;
    /**
     * -1 means no page has been selected yet, so the first selection pauses nothing.
     */
    private int oldPosition = -1;
    private boolean isKitCreation;

    /**
     * The bundle keys written here must match the ones onCreate reads. The entity type is stored
     * as its ordinal and turned back into the enum with EntityType.fromInt.
     */
    public static KitDetailPagerFragment newInstance(String entityID, EntityType entityType, boolean creating) {
        KitDetailPagerFragment fragment = new KitDetailPagerFragment();
        Bundle args = new Bundle();
        args.putString("kitID", entityID);
        args.putInt("entityType", entityType.ordinal());
        args.putBoolean("KIT_CREATION", creating);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String entityID = getArguments().getString("kitID");
            EntityType entityType = EntityType.fromInt(getArguments().getInt("entityType"));
            boolean creating = getArguments().getBoolean("KIT_CREATION");
            kitDetailPagerAdapter = new KitDetailPagerAdapter(getChildFragmentManager(), entityID, entityType, creating);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kit_detail_pager, container, false);

        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // The offscreen limit equals the page count (4, or 1 without an ID), so no page is torn
        // down while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(kitDetailPagerAdapter.getCount());
        viewPager.setAdapter(kitDetailPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Ignores a position past the end of the adapter, so getItem never indexes
                    // outside the page list.
                    if (kitDetailPagerAdapter != null && kitDetailPagerAdapter.getCount() > position) {
                        AscDetailFragment adapterFragment = kitDetailPagerAdapter.getItem(position);
                        if (adapterFragment.isResumed()) {
                            adapterFragment.onResume();
                        }
                        // Example: going from tab 0 to tab 2 resumes page 2, pauses page 0 if it
                        // is resumed, and stores 2 in oldPosition. Reselecting the same page
                        // pauses nothing.
                        if((position != oldPosition) && (oldPosition !=-1)) {
                            adapterFragment = kitDetailPagerAdapter.getItem(oldPosition);
                            if (adapterFragment.isResumed()) {
                                adapterFragment.onPause();
                            }
                        }
                        oldPosition = position;
                    }
                }
                catch (Exception e) {
                    LogAsc.d(e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        TabLayout tabLayout = rootView.findViewById(R.id.tab_customer_details);
        // Tab labels come from the adapter's getPageTitle, which is each page's
        // getTabFragmentName.
        tabLayout.setupWithViewPager(viewPager);

        updateView();
        return rootView;
    }

    /**
     * The host is not itself a tab, so it has no title and no scroll element.
     */
    @Override
    public String getTabFragmentName() {
        return "";
    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    public void updateView() {
    }
}
