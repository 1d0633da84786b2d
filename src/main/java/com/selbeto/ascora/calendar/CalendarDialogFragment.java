/*
 * Full-screen dialog that shows bookings in a WeekView so the user can pick a booking start.
 * Tapping an empty slot or an existing event passes that time to the TimeSelectionCallback and
 * dismisses the dialog. The WeekView pulls each month's events through onMonthChange, which loads
 * the bookings of currentUserID and turns them into coloured events. currentUserID comes from the
 * arguments and can be changed in the user filter dialog, but only users allowed to view other
 * schedules get that choice; everyone else is held to their own id. updateView runs on creation,
 * on resume and after each filter change, and closes the dialog when permissions or metadata
 * restrictions forbid it.
 */
package com.selbeto.ascora.calendar;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.TextData;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CalendarDialogFragment extends DialogFragment implements WeekView.EventClickListener, MonthLoader.MonthChangeListener, WeekView.EmptyViewClickListener {

    /**
     * Values for mWeekViewType; the dialog opens in the three-day type.
     */
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    private static final int TYPE_WEEK_VIEW = 3;
    private int mWeekViewType = TYPE_THREE_DAY_VIEW;
    private WeekView mWeekView;
    private String currentUserID;
    private Toolbar toolbar;
    private TextView userFilterLabel;
    private TextView currentUser;
    private LinearLayout filterCell;
    /**
     * Set only by newInstance and kept outside the arguments Bundle.
     */
    private TimeSelectionCallback timeSelectionCallback;

    public CalendarDialogFragment() {
    }


    /**
     * Only newInstance sets the callback. An instance recreated through the empty constructor has
     * none and closes in onCreate.
     */
    public static CalendarDialogFragment newInstance(TimeSelectionCallback timeSelectionCallback, String currentUserID) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putString("currentUserID", currentUserID);
        fragment.setArguments(args);
        fragment.timeSelectionCallback = timeSelectionCallback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A system-recreated instance has no callback to hand a start to, so it closes instead of
        // showing.
        if (timeSelectionCallback == null) {
            dismissAllowingStateLoss();
            return;
        }

        // The host must be MainActivity; any other activity makes this cast throw.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).updateWeekViewColor();
        }
        if (getArguments() != null) {
            // Bundle.getString falls back to the default both when the key is absent and when it
            // maps to null, so a null id passed to newInstance becomes the saved schedule filter
            // user.
            currentUserID = getArguments().getString("currentUserID", AscoraApp.getSettingFilterApi().getScheduleFilterUser());
        }

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        inflater.inflate(R.menu.menu_calendar, menu);
        MenuItem dayView = menu.findItem(R.id.action_day_view);
        MenuItem threeDayView = menu.findItem(R.id.action_three_day_view);
        MenuItem weekView = menu.findItem(R.id.action_week_view);
        // All three view items are always shown together, or all go into the overflow menu.
        if (dayView.isActionViewExpanded() && threeDayView.isActionViewExpanded() && weekView.isActionViewExpanded()) {
            dayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            threeDayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            weekView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            dayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            threeDayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            weekView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the week view uses one-letter weekdays. The interpreter is rebuilt for every item,
        // so choosing Today while in week view brings back full weekday names.
        boolean abbreviatedDays = item.getItemId() == R.id.action_week_view;
        setupDateTimeInterpreter(abbreviatedDays);

        switch (item.getItemId()) {
            case R.id.action_day_view:
                // Picking the type already shown changes nothing but still consumes the event.
                if (mWeekViewType != TYPE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(1);

                    // Lets change some dimensions to best fit the view.
                    mWeekView.setColumnGap((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                }
                return true;
            case R.id.action_three_day_view:
                if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_THREE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(3);

                    // Lets change some dimensions to best fit the view.
                    mWeekView.setColumnGap((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())));
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                }
                return true;
            case R.id.action_today:
                mWeekView.goToToday();
                return true;
            case R.id.action_week_view:
                if (mWeekViewType != TYPE_WEEK_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_WEEK_VIEW;
                    mWeekView.setNumberOfVisibleDays(7);

                    // Lets change some dimensions to best fit the view.
                    mWeekView.setColumnGap((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showUsersDialog() {
        // With an empty filter user list the header tap does nothing.
        if (AscoraApp.getUserApi().getFilterUserList().size() == 0) {
            return;
        }
        if (getFragmentManager() != null) {
            SelectionDialogFragment dialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement listItem) {
                    User user = AscoraApp.getUserApi().getUser(listItem.getId());
                    if (user != null) {
                        currentUserID = user.getUserID();
                    }
                    // Saving the choice lets a later dialog fall back to it when it gets no user
                    // id.
                    updateScheduleFilterUser();
                    if (mWeekView != null) {
                        // Makes the WeekView ask onMonthChange again, so bookings reload for the
                        // newly chosen user.
                        mWeekView.notifyDatasetChanged();
                    }

                    updateView();

                    return true;
                }
            }, AscoraApp.getUserApi().getFilterUserList(), false, "Select " + AscoraApp.getTranslationApi().getUserSingle());
            dialogFragment.show(getFragmentManager(), "SelectUserDialog");
        }
    }

    private void updateScheduleFilterUser() {
        AscoraApp.getSettingFilterApi().setScheduleUser(currentUserID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_dialog, container, false);

        // Set up toolbar.
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp);
        // The back icon dismisses without selecting a time.
        toolbar.setNavigationOnClickListener(v -> closeWindow());
        userFilterLabel = view.findViewById(R.id.user_filter_label);
        currentUser = view.findViewById(R.id.schedule_user_text);
        filterCell = view.findViewById(R.id.header_layout);
        filterCell.setOnClickListener((View v) -> showUsersDialog());
        // Get a reference for the week view in the layout.
        mWeekView = view.findViewById(R.id.weekView);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setMonthChangeListener(this);
        mWeekView.setOnEventClickListener(this);
        mWeekView.setEmptyViewClickListener(this);
        // Scrolls the first view to 7 AM.
        mWeekView.goToHour(7);
        // Set up a date time interpreter to interpret how the date and time will be formatted in
        // the week view.
        setupDateTimeInterpreter(false);

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // Users who may not view other schedules are switched to their own id before the first
        // render, whatever the arguments held.
        if (currentUser == null || !currentUser.allowToViewOtherSchedule()) {
            currentUserID = AscoraApp.getOrLoadUserId();
        }
        updateView();

        return view;
    }

    private void updateView() {
        // Runs first because it may change currentUserID and close the dialog before
        // setCurrentUser shows the label.
        checkUserForPermissions();
        setCurrentUser();
        setToolbar();
        updateTranslations();
    }

    private void updateTranslations() {
        userFilterLabel.setText(String.format("Filter By %s:", AscoraApp.getTranslationApi().getUserSingle()));
    }

    private void setToolbar() {
        toolbar.setTitle("Select Booking Start");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the checks on every resume, so a permission change made while away can close the
        // dialog.
        updateView();
    }

    /**
     * Shows the user filter row only to users who may view other schedules. Anyone else is pinned
     * to their own id, or to an empty id when there is no current user, and the row is hidden.
     * Each of the three later checks closes the dialog on its own.
     */
    private void checkUserForPermissions() {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (currentUser != null && currentUser.allowToViewOtherSchedule()) {
            filterCell.setVisibility(View.VISIBLE);
        } else {
            if (currentUser != null) {
                currentUserID = currentUser.getUserID();
            } else {
                currentUserID = "";
            }
            filterCell.setVisibility(View.GONE);
        }

        if (currentUser == null || !currentUser.allowToViewJobHistory()) {
            closeWindow();
        }
        if (AscoraApp.getMetaDataApi().futureJobDisplayRestricted()) {
            closeWindow();
        }
        if (AscoraApp.getMetaDataApi().numberOfVisibleScheduledJobsRestricted()) {
            closeWindow();
        }
    }

    private void setCurrentUser() {
        // Here currentUser is the TextView field, which stays null until onCreateView runs.
        if (currentUser != null) {
            User user = AscoraApp.getUserApi().getUser(currentUserID);
            String text;
            // An id with no matching user shows a blank label.
            text = user == null ? "" : user.getShortLabel();
            currentUser.setText(text);
        }
    }

    private void closeWindow() {
        dismiss();
    }

    /**
     * Ignores a null time; otherwise it passes the tapped slot to the callback and closes the
     * dialog.
     */
    @Override
    public void onEmptyViewClicked(Calendar time) {
        if (timeSelectionCallback != null && time != null) {
            timeSelectionCallback.TimeslotSelected(time.getTime());
            closeWindow();
        }
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Uses the start of an existing booking as the selected start time.
        if (timeSelectionCallback != null && event != null && event.getStartTime() != null) {
            timeSelectionCallback.TimeslotSelected(event.getStartTime().getTime());
            closeWindow();
        }
    }

    /**
     * The weekday is uppercased and followed by day/month; in an English locale, Tuesday the 5th
     * of March becomes "TUE 5/3", or "T 5/3" when shortDate is set.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" d/M", Locale.getDefault());

                return (shortDate ? String.valueOf(weekday.charAt(0)).toUpperCase() : weekday.toUpperCase()) + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Gives a 12-hour label: 0 becomes "12 AM", 9 "9 AM", 12 "12 PM" and 15 "3 PM".
                if (hour > 11) {
                    if (hour == 12) {
                        return "12 PM";
                    } else return hour - 12 + " PM";
                } else if (hour == 0) {
                    return "12 AM";
                } else {
                    return hour + " AM";
                }
            }
        });
    }

    /**
     * WeekView's month is 1-based and Calendar's is 0-based, hence newMonth - 1. The window runs
     * from the first of the month at 00:00 up to the first of the next month; for example,
     * newMonth 12 covers December up to January 1 of the next year. Seconds and milliseconds are
     * not reset, so both bounds keep the current clock's values.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Populate the week view with the bookings of the month.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.MONTH, newMonth - 1);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, 1);
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 0);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.MONTH, newMonth - 1);
        endTime.set(Calendar.YEAR, newYear);
        endTime.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.add carries into the next year, so December needs no special case.
        endTime.add(Calendar.MONTH, 1);

        List<IAscBooking> bookings = AscoraApp.getBookingApi().getBookingByDate(startTime.getTime(), endTime.getTime(), currentUserID);
        List<WeekViewEvent> events = new ArrayList<>();
        for (IAscBooking booking : bookings) {
            events.add(mapBookingToCalendar(booking));
        }

        return events;

    }

    /**
     * Builds four text lines: number, customer and suburb in bold, then the summary in normal
     * weight. The event keeps the booking's id, start and end time.
     */
    private WeekViewEvent mapBookingToCalendar(IAscBooking booking) {
        List<TextData> textDataList = new LinkedList<>();
        // Number, customer and suburb are added with Typeface.BOLD, the summary with
        // Typeface.NORMAL. Blank customer and suburb values become "".
        textDataList.add(new TextData(booking.getNumber(), Typeface.BOLD));

        String customerNameText;
        customerNameText = AscUtils.isBlank(booking.getSiteCustomerName()) ? "" : booking.getSiteCustomerName();
        textDataList.add(new TextData(customerNameText, Typeface.BOLD));

        String customerSuburbText;
        customerSuburbText = AscUtils.isBlank(booking.getSuburb()) ? "" : booking.getSuburb();
        textDataList.add(new TextData(customerSuburbText, Typeface.BOLD));

        textDataList.add(new TextData(booking.getSummary(), Typeface.NORMAL));

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(booking.getTime());
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(booking.getEndTime());

        WeekViewEvent event = new WeekViewEvent(booking.getId(), startTime, endTime, textDataList);
        if (getContext() != null) {
            // The job type colour wins unless it is white, in which case the booking's own colour
            // is used. Without a context no colour is set and the WeekView's default is used.
            if (AscoraApp.getJobTypeApi().getColorForJobType(booking) != Color.parseColor("#ffffff")) {
                event.setColor(AscoraApp.getJobTypeApi().getColorForJobType(booking));
            } else {
                event.setColor(AscoraApp.getBookingApi().getColorForBooking(booking, getContext()));
            }
        }
        return event;
    }

    @Override
    public int getTheme() {
        // Makes the dialog use the full-screen calendar style instead of the default dialog theme.
        return R.style.FullScreenCalendarDialog;
    }
}
