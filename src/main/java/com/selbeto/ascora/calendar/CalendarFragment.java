/*
 * Shows one selected user's bookings and leave in a scrollable week-view calendar. Tapping an
 * empty slot starts a job or a quote, and tapping an event opens its job or quotation. The week
 * view calls onMonthChange for each month it needs; that method fetches the month's bookings for
 * currentUserID and maps each one to a coloured event with text lines. currentUserID is shared
 * state: it is seeded from the saved schedule filter in onCreate, forced to the signed-in user
 * when they may not view other schedules, and changed through the user dialog. The last viewed
 * position is saved before leaving for a job or quote, restored in onCreateView and cleared in
 * onDestroy.
 */
package com.selbeto.ascora.calendar;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.TextData;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.Leave;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the week view's event-click, month-change and empty-slot listener; onCreateView
 * registers it for all three.
 */
public class CalendarFragment extends ASCFragment implements WeekView.EventClickListener, MonthLoader.MonthChangeListener, WeekView.EmptyViewClickListener {
    /**
     * mWeekViewType holds one of these three values, so choosing the mode that is already active
     * changes nothing.
     */
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    private static final int TYPE_WEEK_VIEW = 3;
    private int mWeekViewType = TYPE_THREE_DAY_VIEW;
    private WeekView mWeekView;
    private TextView filterByUser;
    private TextView currentUser;
    private LinearLayout filterCell;
    /**
     * Set only by newInstance, straight onto the field rather than through the arguments bundle.
     * When non-null, a tap on an empty slot returns the time to it instead of offering job or
     * quote creation.
     */
    private TimeSelectionCallback timeSelectionCallback;
    /**
     * Whose bookings onMonthChange loads and whose name the header shows. It is set to an empty
     * string when there is no current user.
     */
    private String currentUserID;

    public static CalendarFragment newInstance(TimeSelectionCallback timeSelectionCallback) {
        CalendarFragment calendarFragment = new CalendarFragment();
        Bundle args = new Bundle();
        calendarFragment.setArguments(args);
        calendarFragment.timeSelectionCallback = timeSelectionCallback;
        return calendarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the first month load already uses the saved filter user.
        setCurrentUserID();
        if (getMainActivity() != null)
            getMainActivity().updateWeekViewColor();
        setHasOptionsMenu(true);
    }

    private void setCurrentUserID() {
        String initialFilterUserId =  AscoraApp.getSettingFilterApi().getScheduleFilterUser();
        // The saved filter id passes through the user API's permission adjustment before it is
        // used.
        currentUserID = AscoraApp.getUserApi().adjustFilterUserIDForPermissions(initialFilterUserId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_calendar, menu);
        MenuItem dayView = menu.findItem(R.id.action_day_view);
        MenuItem threeDayView = menu.findItem(R.id.action_three_day_view);
        MenuItem weekView = menu.findItem(R.id.action_week_view);
        // The three view items are shown as always-visible actions only when all three action
        // views are expanded; otherwise they go to the overflow menu.
        if(dayView.isActionViewExpanded() && threeDayView.isActionViewExpanded() && weekView.isActionViewExpanded()){
            dayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            threeDayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            weekView.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            dayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            threeDayView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            weekView.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    private void setTitle() {
        if (getMainActivity() == null || getMainActivity().getSupportActionBar() == null)
            return;
        getMainActivity().getSupportActionBar().setTitle("Calendar");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // deal with getting the correct date time string
        boolean weekView = id == R.id.action_week_view;
        setupDateTimeInterpreter(weekView);

        switch (id) {
            case R.id.action_day_view:
                if (mWeekViewType != TYPE_DAY_VIEW) {
                    // Flips the checked state, but only when the mode actually changes.
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(1);
                    // Gap and text sizes are converted from dp/sp to pixels with the screen
                    // metrics; for example, 8dp at density 2.0 gives 16 px.
                    mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                }
                return true;
            case R.id.action_three_day_view:
                if (mWeekViewType != TYPE_THREE_DAY_VIEW) {
                    item.setChecked(!item.isChecked());
                    mWeekViewType = TYPE_THREE_DAY_VIEW;
                    mWeekView.setNumberOfVisibleDays(3);
                    mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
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
                    // Seven columns get a 2dp gap and 10sp text, against 8dp and 12sp for the
                    // one-day and three-day modes.
                    mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                    mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                    mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                }
                return true;
        }
        // Items not handled here fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showUsersDialog() {
        // Returns without showing anything when there is no user to pick.
        if (AscoraApp.getUserApi().getFilterUserList().size() == 0)
            return;
        if (getFragmentManager() == null)
            return;
        SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement listElement) {
                // If the picked id resolves to no user, currentUserID stays as it was, but the
                // filter is still saved and the view refreshed.
                User selectedUser = AscoraApp.getUserApi().getUser(listElement.getId());
                if (selectedUser != null)
                    currentUserID = selectedUser.getUserID();
                // Persists the choice, so the next onCreate starts from this user.
                updateScheduleFilterUser();
                if (mWeekView != null)
                    mWeekView.notifyDatasetChanged();
                updateView();
                return true;
            }
        }, AscoraApp.getUserApi().getFilterUserList(), false, "Select " + AscoraApp.getTranslationApi().getUserSingle()).show(getFragmentManager(), "SelectUserDialog");
    }

    private void updateScheduleFilterUser() {
        AscoraApp.getSettingFilterApi().setScheduleUser(currentUserID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        filterByUser = view.findViewById(R.id.user_filter_label);
        currentUser = view.findViewById(R.id.schedule_user_text);
        filterCell = view.findViewById(R.id.header_layout);
        // The header is visible only for users allowed to view other schedules (see
        // checkUserForPermissions), so only they can open the picker.
        filterCell.setOnClickListener(view1 -> showUsersDialog());

        // Get a reference for the week view in the layout.
        mWeekView = view.findViewById(R.id.weekView);

        // Set click listener for events.
        mWeekView.setOnEventClickListener(this);

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);

        mWeekView.setOnEventClickListener(this);

        // Set click listener for empty time slots.
        mWeekView.setEmptyViewClickListener(this);

        // Scroll to last viewed position, or 7:00
        Calendar lastPosition = AscoraApp.getSettingApi().getLastCalendarPosition();
        // With no saved position, the view opens on the current date at 7:00. Otherwise it moves
        // to the saved date and then scrolls to the saved hour.
        if (lastPosition == null) {
            mWeekView.goToHour(7);
        } else {
            int hour = lastPosition.get(Calendar.HOUR_OF_DAY);
            mWeekView.goToDate(lastPosition);
            mWeekView.goToHour(hour);
        }

        // The first interpreter uses full weekday names, which matches the default three-day mode.
        setupDateTimeInterpreter(false);

        User user = AscoraApp.getUserApi().getCurrentUser();
        // Users without permission to view other schedules always see their own, whatever filter
        // was saved.
        if (user == null || !user.allowToViewOtherSchedule()) {
            currentUserID = AscoraApp.getOrLoadUserId();
        }

        updateView();
        return view;
    }

    @Override
    protected void onSyncFinished() {
        super.onSyncFinished();
        updateView();
    }

    private void updateView() {
        // Runs first because it may overwrite currentUserID, which setCurrentUser then displays.
        checkUserForPermissions();
        updateTranslations();
        setCurrentUser();
        setTitle();
    }

    private void updateTranslations() {
        // The formatted text is upper-cased as a whole; for example, a translation of "Technician"
        // gives "FILTER BY TECHNICIAN".
        filterByUser.setText(String.format("Filter by %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
        currentUser.setHint(String.format("Select %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    private void checkUserForPermissions() {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // Permitted users keep their chosen filter and see the picker. Everyone else is pinned to
        // their own id, or to an empty id when no user is loaded.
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
        // While the activity is attached and the app is in the foreground, showJobs is called for
        // each restriction that applies: no user or no job-history permission, restricted
        // future-job display, or a restricted count of visible scheduled jobs.
        if (getAscActivity() != null && AscoraApp.inForeground()) {
            if (currentUser == null || !currentUser.allowToViewJobHistory()) {
                if (getAscActivity() != null)
                    getAscActivity().showJobs();
            }
            if (AscoraApp.getMetaDataApi().futureJobDisplayRestricted()) {
                if (getAscActivity() != null)
                    getAscActivity().showJobs();
            }
            if (AscoraApp.getMetaDataApi().numberOfVisibleScheduledJobsRestricted()) {
                if (getAscActivity() != null)
                    getAscActivity().showJobs();
            }
        }
    }

    private void setCurrentUser() {
        // Here currentUser is the header TextView, not a User. It is null until onCreateView runs.
        // An unknown id clears the text so the hint shows instead.
        if (currentUser != null) {
            User user = AscoraApp.getUserApi().getUser(currentUserID);
            currentUser.setText(user != null ? user.getShortLabel() : "");
        }
    }

    private MainActivity getMainActivity() {
        // Casts the host activity to MainActivity whenever one is attached.
        if (getActivity() != null)
            return (MainActivity) getActivity();
        return null;
    }

    private void closeWindow() {
        if (getMainActivity() == null)
            return;
        getMainActivity().navigateBack();
    }

    @Override
    public void onEmptyViewClicked(Calendar time) {
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canCreateJobs = (user != null && user.canCreateJobs());
        boolean canCreateQuotes = (user != null && user.canCreateQuotations() && user.canSeeQuotes());
        // Callback mode comes before every permission check and passes the exact tapped time,
        // unrounded, before navigating back.
        if (timeSelectionCallback != null) {
            timeSelectionCallback.TimeslotSelected(time.getTime());
            closeWindow();
        } else {
            // Timesheet-only users, and users who can create neither jobs nor quotes, get no
            // dialog.
            if (user != null && user.getTimesheetOnly())
                return;
            if (!canCreateJobs && !canCreateQuotes)
                return;
            // Round to the nearest quarter hour
            int minutes = time.get(Calendar.MINUTE);
            // Rounds to the nearest quarter hour. At 10:07 extra is 7, so the time becomes 10:00.
            // At 10:53 extra is 8, so 7 minutes are added and Calendar carries the result to
            // 11:00.
            int extra = minutes % 15;
            if (extra < 8) {
                time.add(Calendar.MINUTE, -extra);
            } else {
                time.add(Calendar.MINUTE, 15 - extra);
            }
            // Holds one or two labels, the job label always first, and each becomes one button in
            // the dialog.
            ArrayList<String> options = new ArrayList<>();
            if (canCreateJobs) {
                options.add(AscoraApp.getTranslationApi().getJobSingle());
            }
            if (canCreateQuotes) {
                options.add(AscoraApp.getTranslationApi().getQuoteSingle());
            }


            String[] optionsStrings = options.toArray(new String[0]);
            // Formats the rounded slot as day/month/year with a 12-hour time and an AM/PM marker,
            // using the US locale.
            String time_string = new SimpleDateFormat("dd/MM/yyyy : hh:mm aa", Locale.US).format(time.getTime());
            LinearLayout ll = new LinearLayout(getContext());
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setPadding(15, 15, 15, 55);
            // The button listeners are built before the dialog exists. This one-element array lets
            // them reach the dialog once dialog[0] is assigned below and dismiss it.
            final AlertDialog[] dialog = new AlertDialog[1];
            for (String item : optionsStrings) {
                TextView textView = new TextView(getContext());
                // A weight of 1.0 on every label splits the row's width equally between the
                // options.
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                textView.setText(item);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(25f);
                textView.setPadding(0, 15, 0, 15);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getMainActivity() != null) {
                            // With a single option, canCreateJobs decides the action. With two,
                            // the tapped label is compared against the job translation and
                            // anything else creates a quotation.
                            if (optionsStrings.length == 1) {
                                if(canCreateJobs){
                                    // The position is saved before navigating, so the calendar
                                    // reopens on this slot when it is created again.
                                    AscoraApp.getSettingApi().setLastCalendarPosition(time);
                                    getMainActivity().createJob(null, time.getTime(), currentUserID);
                                }else{
                                    AscoraApp.getSettingApi().setLastCalendarPosition(time);
                                   getMainActivity().createQuotation(null,
                                           time.getTime(),
                                           currentUserID,
                                           null);
                                }
                            } else if (AscUtils.equals(item, AscoraApp.getTranslationApi().getJobSingle())) {
                                AscoraApp.getSettingApi().setLastCalendarPosition(time);
                                getMainActivity().createJob(null, time.getTime(), currentUserID);
                            } else {
                                AscoraApp.getSettingApi().setLastCalendarPosition(time);
                                getMainActivity().createQuotation(null,
                                        time.getTime(),
                                        currentUserID,
                                        null);
                            }
                        }
                        // The dialog is dismissed even when no activity was attached and nothing
                        // was created.
                        if(dialog[0] != null)
                            dialog[0].dismiss();
                    }
                });
                ll.addView(textView);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getMainActivity());
            builder.setTitle("Select Calendar Event");
            builder.setMessage(time_string);
            builder.setView(ll);
            dialog[0] = builder.create();
            dialog[0].show();

        }
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // Event ids are booking ids (see mapBookingToCalendar), so the tapped event maps straight
        // back to its booking. An unknown id does nothing.
        IAscBooking booking = AscoraApp.getBookingApi().getBooking(event.getId());
        if (booking == null)
            return;
        if (booking.isLinkedToJob()) {
            // A job-linked booking opens only when its job exists locally and an activity is
            // attached. repairEntityIfApplicable then runs the lambda, which passes the booking's
            // id to showJobDetails.
            if (AscoraApp.getJobApi().getJob(booking.getJobId()) != null && getMainActivity() != null && booking.getJobId() != null) {
                AscoraApp.getSettingApi().setLastCalendarPosition(event.getStartTime());
                getMainActivity().repairEntityIfApplicable(booking.getJobId(), EntityOwnerType.Job, () -> getMainActivity().showJobDetails(booking.getId(), false));
            }
        } else {
            if (getMainActivity() != null) {
                AscoraApp.getSettingApi().setLastCalendarPosition(event.getStartTime());
                // Only Booking instances supply a booking id; other IAscBooking types pass null to
                // the quotation screen.
                String bookingId = booking instanceof Booking ? ((Booking) booking).getBookingID() : null;
                getMainActivity().repairEntityIfApplicable(booking.getQuotationID(), EntityOwnerType.Quotation, () -> getMainActivity().showQuotationDetails(booking.getQuotationID(), false, bookingId));
            }
        }
    }

    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                // Builds the column header from the locale's short weekday name plus " d/M". For
                // day 5 of month 3 on a Tuesday this gives "TUE 5/3", or "T 5/3" when shortDate is
                // true.
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                String weekday = weekdayNameFormat.format(date.getTime());
                SimpleDateFormat format = new SimpleDateFormat(" d/M", Locale.getDefault());
                if (shortDate)
                    weekday = String.valueOf(weekday.charAt(0));
                return weekday.toUpperCase() + format.format(date.getTime());
            }

            @Override
            public String interpretTime(int hour) {
                // Converts a 0 to 23 hour into 12-hour labels: 0 gives "12 AM", 11 gives "11 AM",
                // 12 gives "12 PM" and 13 gives "1 PM".
                return hour > 11 ? (hour == 12 ? "12 PM" : (hour - 12) + " PM") : (hour == 0 ? "12 AM" : hour + " AM");
            }
        });
    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // newMonth is 1-based, so it is reduced by one for Calendar. The range runs from the first
        // of the month at 00:00 to the first of the next month; for December, the add rolls into
        // January of the next year. Seconds and milliseconds keep the values they had when the
        // calendars were created.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.MONTH, newMonth - 1);
        calendarStart.set(Calendar.YEAR, newYear);
        calendarStart.set(Calendar.DATE, 1);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(Calendar.HOUR_OF_DAY, 0);
        calendarEnd.set(Calendar.MINUTE, 0);
        calendarEnd.set(Calendar.MONTH, newMonth - 1);
        calendarEnd.set(Calendar.YEAR, newYear);
        calendarEnd.set(Calendar.DATE, 1);
        calendarEnd.add(Calendar.MONTH, 1);

        // Only bookings for the currently filtered user are returned, each mapped to one event.
        List<IAscBooking> bookings = AscoraApp.getBookingApi().getBookingByDate(calendarStart.getTime(), calendarEnd.getTime(), currentUserID);
        List<WeekViewEvent> events = new ArrayList<>();
        for (IAscBooking booking : bookings) {
            events.add(mapBookingToCalendar(booking));
        }
        return events;
    }

    private WeekViewEvent mapBookingToCalendar(IAscBooking booking) {
        List<TextData> textList = new LinkedList<>();
        // Leave gets header, date and notes lines; any other booking gets number, customer, suburb
        // and summary lines.
        if (booking instanceof Leave) {
            Leave leave = (Leave) booking;
            addTextDataForLeave(textList, leave);
        } else {
            addTextDataForBooking(textList, booking);
        }
        Calendar start = Calendar.getInstance();
        start.setTime(booking.getTime());
        // Seconds are zeroed on both ends so the event aligns to whole minutes.
        start.set(Calendar.SECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTime(booking.getEndTime());
        end.set(Calendar.SECOND, 0);
        WeekViewEvent calendarEvent = new WeekViewEvent(booking.getId(), start, end, textList);
        if (getContext() != null) {
            // The job type colour is used unless it is pure white, in which case the booking's own
            // colour applies. Without an attached context no colour is set at all.
            if (AscoraApp.getJobTypeApi().getColorForJobType(booking) != Color.parseColor("#ffffff")) {
                calendarEvent.setColor(AscoraApp.getJobTypeApi().getColorForJobType(booking));
            } else {
                calendarEvent.setColor(AscoraApp.getBookingApi().getColorForBooking(booking, getContext()));
            }
        }

        return calendarEvent;
    }

    private void addTextDataForLeave(List<TextData> eventTextList, Leave leave) {
        eventTextList.add(new TextData(AscoraApp.getLeaveApi().getLeaveHeader(leave), Typeface.BOLD));
        eventTextList.add(new TextData(AscoraApp.getLeaveApi().getLeaveDate(leave), Typeface.BOLD));
        eventTextList.add(new TextData(AscoraApp.getLeaveApi().getLeaveNotes(leave), Typeface.NORMAL));
    }

    private void addTextDataForBooking(List<TextData> eventTextList, IAscBooking booking) {
        eventTextList.add(new TextData(booking.getNumber(), Typeface.BOLD));
        // A blank customer or suburb becomes an empty line, so every booking keeps four text
        // lines.
        String text = AscUtils.isBlank(booking.getSiteCustomerName()) ? "" : booking.getSiteCustomerName();
        eventTextList.add(new TextData(text, Typeface.BOLD));
        text = AscUtils.isBlank(booking.getSuburb()) ? "" : booking.getSuburb();
        eventTextList.add(new TextData(text, Typeface.BOLD));
        eventTextList.add(new TextData(booking.getSummary(), Typeface.NORMAL));
    }

    @Override
    public void onDestroy() {
        // Clearing the position means a newly created calendar opens at 7:00 on the current date
        // rather than at the last slot.
        AscoraApp.getSettingApi().setLastCalendarPosition(null);
        super.onDestroy();
    }
}
