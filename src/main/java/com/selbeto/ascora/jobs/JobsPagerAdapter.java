/*
 * Supplies the single page of the jobs screen and picks its fragment from the menu item given at
 * construction. Schedule gets the schedule list, and any other item gets the job list. getCount is
 * fixed at 1, so getItem is only asked for position 0, and it builds a new fragment each time it
 * is called.
 */
package com.selbeto.ascora.jobs;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.jobs.list.JobItemFragment;

/**
 * The generic class used for the jobs fragment
 */
public class JobsPagerAdapter extends FragmentPagerAdapter {

    private MenuItemEnum menuItem;

    public JobsPagerAdapter(FragmentManager fm, MenuItemEnum item) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        menuItem = item;
    }

    @Override
    public ASCFragment getItem(int i) {
        if (menuItem == MenuItemEnum.Schedule) {
            return ScheduleItemFragment.newInstance();
        }
        return JobItemFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
