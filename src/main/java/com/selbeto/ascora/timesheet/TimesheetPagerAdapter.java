/*
 * Supplies one TimeSheetItemFragment per TimesheetType page. It tracks every page fragment it
 * creates or the manager restores, so that a user change reaches all of them. setUser only stores
 * the id, and notifyDataSetChanged forwards it to each tracked fragment.
 */
package com.selbeto.ascora.timesheet;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.timesheet.timesheetItemFragment.TimeSheetItemFragment;
import com.db.entities.User;

import java.util.LinkedList;
import java.util.List;

public class TimesheetPagerAdapter extends FragmentPagerAdapter {

    /**
     * Starts as the id from AscoraApp.getOrLoadUserId, so pages built before any setUser use it.
     * setUser(null) clears it.
     */
    private String userID = AscoraApp.getOrLoadUserId();

    private List<TimesheetType> createdTypes = new LinkedList<>();
    private List<TimeSheetItemFragment> fragments = new LinkedList<>();

    public TimesheetPagerAdapter(FragmentManager fm) {
        super(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setUser(User user) {
        if (user != null) userID = user.getUserID();
        else userID = null;
    }

    @Override
    public void notifyDataSetChanged(){
        for (TimeSheetItemFragment fragment: fragments) {
            fragment.onUserChanged(userID);
        }
    }

    @Override
    public TimeSheetItemFragment getItem(int position) {
        // A type already built returns the cached fragment, read from the fragments list at the
        // index equal to the position.
        if (createdTypes.contains(TimesheetType.fromInt(position))){
            return fragments.get(position);
        }

        createdTypes.add(TimesheetType.fromInt(position));
        TimeSheetItemFragment fragment = TimeSheetItemFragment.Companion.newInstance(TimesheetType.fromInt(position), userID);
        fragments.add(fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Restored fragments come back from the manager without getItem; track them too.
        TimeSheetItemFragment fragment = (TimeSheetItemFragment) super.instantiateItem(container, position);
        if (!fragments.contains(fragment)) fragments.add(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return TimesheetType.values().length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (TimesheetType.fromInt(position)){
            case THIS_WEEK:
                return AscoraApp.getAppContext().getString(R.string.this_week);
            case LAST_WEEK:
                return AscoraApp.getAppContext().getString(R.string.last_week);
            case TWO_WEEKS_AGO:
                return AscoraApp.getAppContext().getString(R.string.two_weeks_ago);
            default:
                return "";
        }
    }
}
