/*
 * Builds the fixed list of tab pages for a kit detail screen and serves it to a ViewPager. With an
 * entity ID the list holds details, images, supplies and labour pages in that order. With a null
 * ID it holds only a details page, which is given an empty ID. instantiateItem puts the fragment
 * the fragment manager actually attached back into the list, so getItem keeps returning the live
 * page.
 */
package com.selbeto.ascora.kits;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment;
import com.selbeto.ascora.labour.views.LabourFragment;
import com.selbeto.ascora.supply.image.DetailImageFragment;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"deprecation", "rawtypes", "WeakerAccess"})
public class KitDetailPagerAdapter extends FragmentPagerAdapter {

    // The order of this list is the tab order, and getCount, getItem and getPageTitle all read
    // from it.
    private List<AscDetailFragment> fragments = new LinkedList<>();

    public KitDetailPagerAdapter(FragmentManager fm, String entityID, EntityType entityType, boolean creating) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (entityID != null) {
            fragments.add(KitDetailsFragment.newInstance(entityID, entityType, creating));
            // The image page uses a base entity type: JOB_KIT becomes JOBKIT, QUOTATION_KIT
            // becomes QUOTATIONKIT, and every other type becomes KIT.
            EntityType baseEntityType = EntityType.KIT;
            if (entityType == EntityType.JOB_KIT) {
                baseEntityType = EntityType.JOBKIT;
            }
            else if (entityType == EntityType.QUOTATION_KIT) {
                baseEntityType = EntityType.QUOTATIONKIT;
            }
            fragments.add(DetailImageFragment.newInstance(entityID, baseEntityType));
            // The supplies page takes the entity type as its ordinal rather than as the enum.
            fragments.add(EntitySuppliesFragment.newInstance(entityID, entityType.ordinal(), creating));
            fragments.add(LabourFragment.newInstance(entityID, entityType, creating));
        } else {
            fragments.add(KitDetailsFragment.newInstance("", entityType, creating));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTabFragmentName();
    }

    @Override
    public AscDetailFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // FragmentPagerAdapter can return a fragment restored by the fragment manager instead of the
    // one created in the constructor. Overwriting the list slot keeps getItem and the title
    // pointing at the attached instance.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AscDetailFragment fragment = (AscDetailFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }
}
