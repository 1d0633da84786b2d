/*
 * Lists team members with a checkbox and a status line, tracks which users are selected, and can
 * narrow the list to users who have a last timesheet entry. The set of checked-in users is worked
 * out once, when the adapter is built, by asking the timesheet API about each user. A filter flag
 * chooses which list getCount, getItem and selectAll read. The selection and filter methods call
 * notifyDataSetChanged so that visible rows are bound again.
 */
package com.selbeto.ascora.teamCheckIn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.db.entities.TimeSheetEntry;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.List;

public class TeamCheckInAdapter extends BaseAdapter {
    private Context context;
    private List<User> users;
    private boolean showOnlyCheckIns;

    private List<User> selectedUsers;
    /**
     * Users whose last timesheet lookup returned non-null. It is filled only by the constructor,
     * so later check-ins or check-outs are not reflected.
     */
    private List<User> checkedInUsers;

    public List<User> getSelectedUsers() {
        return selectedUsers;
    }

    public TeamCheckInAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        showOnlyCheckIns = false;
        selectedUsers = new ArrayList<>();
        checkedInUsers = new ArrayList<>();

        // Runs after both lists exist, because it appends to checkedInUsers.
        calculateCheckedInUsers();
    }

    private void calculateCheckedInUsers() {
        for (User user : users) {
            TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().getLastTimesheet(user.getUserID());
            if (timeSheetEntry != null) {
                checkedInUsers.add(user);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getCount and getItem read the same list, so positions always index the list being shown.
        return (showOnlyCheckIns ? checkedInUsers : users).size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public User getItem(int position) {
        return (showOnlyCheckIns ? checkedInUsers : users).get(position);
    }

    public void selectAll() {
        if (selectedUsers != null) {
            selectedUsers.clear();
            if (showOnlyCheckIns) {
                // Selects only the visible list: with the filter on and 3 of 10 users checked in,
                // 3 users end up selected.
                selectedUsers.addAll(checkedInUsers);
            } else {
                selectedUsers.addAll(users);
            }
        }
        notifyDataSetChanged();
    }

    public void selectNone() {
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.team_check_in_cell, viewGroup, false);
        }

        final User user = getItem(position);
        if (user != null) {
            final CheckBox checkBox = view.findViewById(R.id.checkbox);
            // Rows are recycled, so the check state is reset from the selection list on every
            // bind; otherwise a reused row would keep the previous user's tick.
            checkBox.setChecked(selectedUsers.contains(user));

            TextView userName = view.findViewById(R.id.user_name);
            userName.setText(user.getFirstName() + " " + user.getLastName());

            TextView userStatus = view.findViewById(R.id.user_status);
            userStatus.setText(getUserStatus(user));

            // A new listener is set on each bind so that it captures the user now shown in this
            // row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the box before flipping it: an unticked box adds the user and a ticked
                    // one removes them, so the list and the box stay in step.
                    if (!checkBox.isChecked()) {
                        selectedUsers.add(user);
                    } else {
                        selectedUsers.remove(user);
                    }
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
        }
        return view;
    }

    /**
     * Returns the details of the user's last timesheet entry, or an empty string when the user is
     * null or has no entry.
     */
    private String getUserStatus(User user) {
        if (user == null) {
            return "";
        }

        TimeSheetEntry timeSheetEntry = AscoraApp.getTimeSheetApi().getLastTimesheet(user.getUserID());
        if (timeSheetEntry == null) {
            return "";
        }

        return timeSheetEntry.getDetails();
    }

    /**
     * Switching the filter does not clear the selection here; the view model's setSelection calls
     * selectNone right after.
     */
    void showOnlyCheckedIns() {
        showOnlyCheckIns = true;
        notifyDataSetChanged();
    }

    void showAll() {
        showOnlyCheckIns = false;
        notifyDataSetChanged();
    }
}
