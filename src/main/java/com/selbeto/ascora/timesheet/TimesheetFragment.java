/*
 * Shows a timesheet screen with one tab per week and a header for choosing whose timesheet is
 * shown. onCreateView binds the views. onViewCreated then builds the pager adapter, seeds the
 * start/end-of-day preference, wires the switch and pager, and calls updateView. updateView shows
 * the header only for an allowed, loadable filter user and pushes that user into the adapter. The
 * user dialog and sync completion lead back into the same adapter path.
 */
package com.selbeto.ascora.timesheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora._manager.AscoraSharedPrefManager;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.timesheet.timesheetItemFragment.TimeSheetItemFragment;
import com.db.entities.User;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TimesheetFragment extends ASCFragment {
    private LinearLayout filterCell;
    private TextView currentUser;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView filterByUserLabel;
    private Switch switchShowStartEndOfDay;
    private TimesheetPagerAdapter timesheetPagerAdapter;

    //region Lifecycle
    public static TimesheetFragment newInstance() {
        return new TimesheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timesheet, container, false);

        filterCell = (LinearLayout) v.findViewById(R.id.header_layout);
        currentUser = (TextView) v.findViewById(R.id.timesheet_user_text);
        tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        filterByUserLabel = (TextView) v.findViewById(R.id.user_filter_label);
        switchShowStartEndOfDay = (Switch) v.findViewById(R.id.switchShowStartEndOfDay);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        filterCell.setOnClickListener(v1 -> showUsersDialog());

        // Create adapter
        timesheetPagerAdapter = new TimesheetPagerAdapter(getChildFragmentManager());
        // Overwrites the stored preference from metadata each time the view is created. Any
        // timesheet-based-on value other than 0 turns it on, so an earlier switch choice does not
        // survive recreation.
        AscoraSharedPrefManager.Companion.setShowStartEndOfDay(getShowStartEndOfDay());
        switchShowStartEndOfDay.setChecked(AscoraSharedPrefManager.Companion.showStartEndOfDay());
        switchShowStartEndOfDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed filters out programmatic changes such as setChecked, so only a user tap
            // saves the preference and refreshes the view.
            if (!buttonView.isPressed()) return;
            switchShowStartEndOfDay.setChecked(isChecked);
            AscoraSharedPrefManager.Companion.setShowStartEndOfDay(isChecked);
            updateView();
        });

        setupViewPager();
        updateView();
    }
    //endregion

    private boolean getShowStartEndOfDay(){

        int basedOn = AscoraApp.getMetaDataApi().getTimesheetBasedOn();

        return basedOn != 0;
    }

    private void setupViewPager() {
        viewPager.setAdapter(timesheetPagerAdapter);
        // Opens on the first tab, since THIS_WEEK has ordinal 0. A limit of 3 keeps all three week
        // pages in memory once built.
        viewPager.setCurrentItem(TimesheetType.THIS_WEEK.ordinal());
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}
            @Override
            public void onPageSelected(int i) {
                // The count check skips positions the adapter lacks. An already resumed page has
                // its onResume run again when it is selected.
                if (timesheetPagerAdapter != null && timesheetPagerAdapter.getCount() > i) {
                    TimeSheetItemFragment fragment = timesheetPagerAdapter.getItem(i);
                    if (fragment.isResumed()) fragment.onResume();
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showUsersDialog(){
        // Without a fragment manager the dialog cannot be shown, so nothing happens.
        if (getFragmentManager() == null) return;

        SelectionDialogFragment dialogFragment = SelectionDialogFragment
                .newInstance(
                        new SelectionDialogFragment.DialogListListener() {
                            @Override
                            public boolean onListItemClick(IAscListElement item) {
                                // Only a user found by id is saved as the filter and shown in the
                                // header. The adapter is updated either way, so an unknown id
                                // pushes a null user to every page.
                                User user = AscoraApp.getUserApi().getUser(item.getId());

                                if (user != null){
                                    AscoraApp.getSettingFilterApi().setTimeSheetUser(user.getId());
                                    if (currentUser != null) currentUser.setText(user.getLabel());
                                }
                                timesheetPagerAdapter.setUser(user);
                                timesheetPagerAdapter.notifyDataSetChanged();

                                return true;
                            }
                        }, AscoraApp.getUserApi().getFilterUserListForTimesheet(),
                        true,
                        "Select " + AscoraApp.getTranslationApi().getUserSingle());

        dialogFragment.show(getFragmentManager(), "SelectUserDialog");
    }

    private void updateView() {
        AscoraApp.getSettingFilterApi().getTimeSheetFilterUser();
        // The filter user counts only if it is in the allowed timesheet user list and can be
        // loaded. Otherwise the header is hidden and user stays null.
        String userID = AscoraApp.getSettingFilterApi().getTimeSheetFilterUser();
        List<String> allowedUsers = AscoraApp.getUserApi().getTimeSheetUserIDList();

        User user = null;

        if (allowedUsers.contains(userID)){
            user = AscoraApp.getUserApi().getUser(userID);

            if (user != null) {
                filterCell.setVisibility(View.VISIBLE);
                currentUser.setText(user.getLabel());
            }
            else {
                filterCell.setVisibility(View.GONE);
            }
        }
        else {
            filterCell.setVisibility(View.GONE);
        }


        if (timesheetPagerAdapter != null){
            // With no usable user, the activity switches to its jobs view and the pages are left
            // as they are.
            if (user == null){
                if (getAscActivity() != null) getAscActivity().showJobs();
            }
            else {
                timesheetPagerAdapter.setUser(user);
                timesheetPagerAdapter.notifyDataSetChanged();
            }
        }
        updateTranslations();
    }

    private void updateTranslations(){
        // E.g. a singular user term of "Technician" gives "FILTER BY TECHNICIAN".
        String userText = (String.format("Filter By %s", AscoraApp.getTranslationApi().getUserSingle())).toUpperCase();
        filterByUserLabel.setText(userText);
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }
}
