/*
 * Shows a full-screen dialog that creates or edits a booking linked to a job or a quotation.
 * onCreate loads the current user's related bookings and picks the starting assignee and the user
 * list. onCreateView wires the duration picker, buttons and assign segment, and onViewCreated
 * fills the header and the picker that switches between existing bookings. On save the dialog
 * either creates bookings for the selected users (or one for self) and then updates the job or
 * quotation status and assignee, or rewrites the existing booking in place, and reports a booking
 * ID to the listener.
 */
package com.selbeto.ascora.jobs.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.quotations.UserSelectionAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class UpdateBookingDialog extends DialogFragment {
    /**
     * Shared by every instance; prints an abbreviated weekday with day/month/two-digit year in the
     * device locale, for the booking header row and picker labels.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE dd/MM/yy", Locale.getDefault());
    /**
     * Twelve-hour clock with an AM/PM marker, paired with DATE_FORMAT in the header row and picker
     * labels.
     */
    private static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    private UpdateBookingDialogListener listener;
    private EditText notes;
    private EditText timeWindow;
    private LinearLayout filterLayout;
    private TextView filterUserName;
    private TextView filterUserTime;
    private TextView filterUserDate;
    private TextView header;
    private TextView filterByText;
    /**
     * Start/end picker; stays null until onCreateView inflates it, so setCalenderUser calls made
     * before then change nothing.
     */
    private AscDuration ascDuration;

    /**
     * True when the booking goes to the logged-in user; when set, isValid skips the selection
     * check and updateDatabase uses the current user ID instead of currentUsers.
     */
    private boolean isAssignedToSelf;
    private boolean isBooking;
    /**
     * Forces create mode even when related bookings exist, so saving adds new bookings rather than
     * editing the passed one.
     */
    private boolean isCreateOnly;

    /**
     * The booking being edited, or the job/quote source for new bookings; showBookingsDialog
     * replaces it when another booking is picked.
     */
    private IAscBooking booking;
    /**
     * The current user's bookings for the same job or quotation; an empty list puts the dialog in
     * create mode through isCreateBooking.
     */
    private List<Booking> bookings;
    private List<User> totalUsers;
    /**
     * Selected assignees; lookups are added without a null check, so entries can be null, and
     * updateDatabase skips those.
     */
    private List<User> currentUsers;

    private ListView assignedToListView;
    private SegmentedControl assignedToSegment;

    /**
     * When a user is checked in the list, the duration picker's calendar switches to that user.
     */
    private UserSelectionAdapter.OnUserCheckedListener onUserCheckedListener = selectedUser -> setCalenderUser(selectedUser);
    private UserSelectionAdapter adapter;

    /**
     * The listener, booking and mode are kept in fields rather than fragment arguments, so they
     * are set only through this factory. An instance the system rebuilds has none and closes in
     * onCreateView.
     */
    public static UpdateBookingDialog newInstance(IAscBooking booking, UpdateBookingDialogListener listener, boolean isCreateOnly) {
        UpdateBookingDialog updateBookingDialog = new UpdateBookingDialog();
        updateBookingDialog.setListener(listener);
        updateBookingDialog.booking = booking;
        updateBookingDialog.isCreateOnly = isCreateOnly;
        return updateBookingDialog;
    }

    private void setListener(UpdateBookingDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUsers = new LinkedList<>();
        getBookings(booking);
        setInitialAssigned();
        totalUsers = getUsers();
    }

    /**
     * In edit mode (related bookings exist and not create-only) the assignee comes from
     * booking.getUser(): self when it matches the logged-in ID, otherwise the looked-up user. In
     * create mode it defaults to self. Runs from onCreate, before ascDuration exists, so its
     * calendar calls reach nothing; onCreateView sets the calendar user later.
     */
    private void setInitialAssigned() {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (bookings.size() != 0 && !isCreateOnly) {
            User assignedToUser = AscoraApp.getUserApi().getUser(booking.getUser());
            if (AscUtils.equals(booking.getUser(), AscoraApp.getOrLoadUserId())) {
                isAssignedToSelf = true;
                if (currentUser != null) {
                    currentUsers.add(currentUser);
                }
                setCalenderUser(AscoraApp.getOrLoadUserId());
            } else {
                isAssignedToSelf = false;
                currentUsers.add(assignedToUser);
                if (assignedToUser != null) {
                    setCalenderUser(assignedToUser.getUserID());
                }
            }
        } else {
            isAssignedToSelf = true;
            if (currentUser != null) {
                currentUsers.add(currentUser);
            }
            setCalenderUser(AscoraApp.getOrLoadUserId());
        }
    }

    private void setCalenderUser(String calendarUserID) {
        if (ascDuration != null) {
            ascDuration.setCalendarUserID(calendarUserID);
        }
    }

    /**
     * Builds the form from the fields set by newInstance and onCreate; returning null here also
     * means onViewCreated is not called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A system-recreated instance has no booking or listener, so it closes instead of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(R.layout.update_booking_dialog, container, false);
        notes = (EditText) v.findViewById(R.id.notes);
        timeWindow = (EditText) v.findViewById(R.id.update_booking_timeWindow);
        filterLayout = (LinearLayout) v.findViewById(R.id.header_layout);
        filterUserName = (TextView) v.findViewById(R.id.booking_name_text);
        filterUserTime = (TextView) v.findViewById(R.id.booking_time_text);
        filterUserDate = (TextView) v.findViewById(R.id.booking_date_text);
        header = (TextView) v.findViewById(R.id.update_booking_updateBookingLabel);
        filterByText = (TextView) v.findViewById(R.id.user_filter_label);
        ascDuration = (AscDuration) v.findViewById(R.id.update_booking_ascDuration);
        ascDuration.setActivity(getActivity());

        if (getActivity() != null) {
            ascDuration.setActivity(getActivity());
        }
        Button delete = (Button) v.findViewById(R.id.update_booking_delete);
        delete.setOnClickListener(view -> deleteBooking());
        // Made visible only when editing an existing booking; in create mode the button keeps the
        // layout's own visibility.
        if (!isCreateBooking()) {
            delete.setVisibility(View.VISIBLE);
        }
        LinearLayout title = (LinearLayout) v.findViewById(R.id.update_booking_banner);
        String color;
        // Job-linked bookings get one banner colour and the rest another; non-job dialogs also
        // switch both buttons to the green background below.
        if (this.booking.isLinkedToJob()) {
            color = "#005985";
        } else {
            color = "#4e8b18";
        }
        title.setBackgroundColor(Color.parseColor(color));

        Button cancel = (Button) v.findViewById(R.id.update_booking_cancel);
        cancel.setOnClickListener(view -> dismissDialog());

        Button save = (Button) v.findViewById(R.id.update_booking_save);
        // The dialog stays open when isValid fails, so the user can fix the assignee after the
        // toast.
        save.setOnClickListener(view -> {
            if (isValid())  {
                updateDatabase();
                dismissDialog();
            }
        });

        if (!this.booking.isLinkedToJob()) {
            cancel.setBackgroundResource(R.drawable.button_background_green);
            save.setBackgroundResource(R.drawable.button_background_green);
        }

        assignedToListView = (ListView) v.findViewById(R.id.assigned_to_listview);

        assignedToSegment = (SegmentedControl) v.findViewById(R.id.assigned_to_segment);
        assignedToSegment.setOnCheckedChangeListener(checkedChangeListener);

        // isBooking is set only when the passed object is a Booking entity; other IAscBooking
        // values never prefill times, notes or the time window.
        if (booking instanceof Booking) {
            isBooking = true;
        }

        // Start defaults to now; only an existing Booking in edit mode supplies its stored time.
        Date startDate = new Date();
        if (!isCreateOnly) {
            if (isBooking) {
                startDate = booking.getTime();
            }
        }

        ascDuration.setStartDate(startDate);
        // Default end is one hour after start, e.g. a 09:30 start gives 10:30; a stored end
        // replaces it only when it is non-null.
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(startDate);
        endDate.add(Calendar.HOUR, 1);
        Date end = endDate.getTime();
        if (!isCreateOnly) {
            if (isBooking && booking.getEndTime() != null) {
                end = booking.getEndTime();
            }
        }
        ascDuration.setEndDate(end);
        ascDuration.setEndDateVisible(true);
        // Caps the span the picker accepts at 24 hours.
        ascDuration.setMaxHours(24);

        ascDuration.setTimeSelectionCallback(timeSelectionCallback);
        if (booking instanceof Booking) {
            notes.setText(((Booking) booking).getBookingNotes());
        }

        // First calendar-user call that reaches the picker, since the ones in onCreate ran while
        // ascDuration was still null.
        setCalenderUser(booking.getUser());
        return v;
    }

    /**
     * Picking a new start discards the previous end and sets it one hour later, e.g. choosing
     * 14:00 makes the end 15:00.
     */
    private TimeSelectionCallback timeSelectionCallback = new TimeSelectionCallback() {
        @Override
        public void onDateSelected(Date date) {
            ascDuration.setStartDate(date);
            Calendar c = Calendar.getInstance();
            c.setTime(ascDuration.getStartDate());
            c.add(Calendar.HOUR_OF_DAY, 1);
            ascDuration.setEndDate(c.getTime());
        }
    };

    /**
     * Also fires from updateView's check() call when the checked button changes. "Me" hides the
     * list but leaves currentUsers as it is; "another" drops the current user from the selection
     * and builds a new adapter on each switch.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.assigned_to_me) {
                if (currentUsers == null) {
                    currentUsers = new ArrayList<>();
                }
                assignedToListView.setVisibility(View.GONE);
                isAssignedToSelf = true;
                setCalenderUser(AscoraApp.getOrLoadUserId());
            } else if (checkedId == R.id.assigned_to_another) {
                User currentUser = AscoraApp.getUserApi().getCurrentUser();
                if (currentUser != null) {
                    currentUsers.remove(currentUser);
                }
                assignedToListView.setVisibility(View.VISIBLE);
                isAssignedToSelf = false;
                createListViewAdapter();
            }
        }
    };

    /**
     * Asks for confirmation first. "Yes" archives only when booking is a Booking entity, reports a
     * null ID to the listener and closes; no prompt is shown while the fragment is being removed.
     */
    private void deleteBooking() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Delete Booking");
        builder.setMessage(getString(R.string.are_you_sure_delete_booking));
        builder.setNeutralButton(R.string.no, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            if (booking instanceof Booking) {
                AscoraApp.getBookingApi().archiveBooking((Booking) booking);
                dialog.dismiss();
                if (listener != null) {
                    listener.onSave(null);
                }
                dismissDialog();
            }
        });
        if (!isRemoving()) {
            builder.show();
        }
    }

    /**
     * Fails only in "another user" mode with no selected users; self-assignment always passes. The
     * toast is skipped when the fragment has no context.
     */
    private boolean isValid() {
        boolean res = true;

        if ((currentUsers == null || currentUsers.size() < 1) && !isAssignedToSelf) {
            if (getContext() != null) {
                Toast.makeText(getContext(), "Please specify a user for this Booking", Toast.LENGTH_LONG).show();
            }
            res = false;
        }

        return res;
    }

    /**
     * Builds a new adapter over totalUsers with currentUsers preselected. Edit mode allows a
     * single choice because the edit path stores only the first selected user; create mode allows
     * several, one booking each.
     */
    private void createListViewAdapter() {
        adapter = new UserSelectionAdapter(getContext(), totalUsers);
        adapter.setSelected(currentUsers);
        adapter.setOnUserChecked(onUserCheckedListener);
        adapter.setSingleSelection(!isCreateOnly && !isCreateBooking());
        assignedToListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs after onCreateView, so the view fields are set. The header row opens the picker of
     * related bookings, and updateView fills the remaining fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        filterLayout.setOnClickListener(view1 -> showBookingsDialog(bookings));
        updateView();
    }

    /**
     * Also rerun after another booking is picked, to refill the header row, time window and
     * segment from the new booking. In create mode the header row is hidden.
     */
    private void updateView() {
        if (booking instanceof Booking) {
            isBooking = true;
        }
        if (isBooking && !isCreateOnly) {
            User user = AscoraApp.getUserApi().getUser(booking.getUser());
            if (user != null) {
                filterUserName.setText(user.getLabel());
                filterUserTime.setText(TIME_FORMAT.format(booking.getTime()));
                filterUserDate.setText(DATE_FORMAT.format(booking.getTime()));
            }
        } else {
            hideEditBooking();
        }


        setDialogHeader();
        timeWindow.setText(isBooking ? booking.getTimeWindow() : "");

        // Checking the segment may fire checkedChangeListener, which shows the list and builds the
        // adapter in "another" mode.
        assignedToSegment.check(isAssignedToSelf ? R.id.assigned_to_me : R.id.assigned_to_another);

        if (assignedToListView.getVisibility() == View.VISIBLE && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Create mode covers both a forced create and the absence of an editable booking; only edit
     * mode relabels the filter text.
     */
    private void setDialogHeader() {
        if (isCreateBooking() || isCreateOnly) {
            header.setText(getString(R.string.create_booking));
        } else {
            header.setText(getString(R.string.update_booking));
            filterByText.setText(getString(R.string.editing_booking_colon));
        }
    }

    private void hideEditBooking() {
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there are no related bookings. Bookings whose assigned user cannot be
     * resolved are left out of the list. Picking one swaps the edited booking, resets the
     * selection to its user, recomputes self-assignment and refreshes the view.
     */
    private void showBookingsDialog(List<Booking> bookings) {
        if (bookings.size() == 0) {
            return;
        }
        List<IAscListElement> bookingsSelection = new LinkedList<>();
        for (Booking booking : bookings) {
            User user = AscoraApp.getUserApi().getUser(booking.getAssignedUserID());
            if (user != null) {
                IAscListElement selectionModel = new SelectionModel(booking.getBookingID(), createBookingLabel(user, booking));
                bookingsSelection.add(selectionModel);
            }
        }

        if (getFragmentManager() != null) {
            SelectionDialogFragment dialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
                @Override
                public boolean onListItemClick(IAscListElement element) {
                    for (Booking booking : UpdateBookingDialog.this.bookings) {
                        if (AscUtils.equals(booking.getBookingID(), element.getId())) {
                            UpdateBookingDialog.this.booking = booking;
                            UpdateBookingDialog.this.currentUsers.clear();
                            UpdateBookingDialog.this.currentUsers.add(AscoraApp.getUserApi().getUser(UpdateBookingDialog.this.booking.getUser()));
                            UpdateBookingDialog.this.isAssignedToSelf = AscUtils.equals(UpdateBookingDialog.this.booking.getUser(), AscoraApp.getOrLoadUserId());
                        }
                    }
                    updateView();
                    return true;
                }
            }, bookingsSelection, false, "Select Booking");
            dialogFragment.show(getFragmentManager(), "SelectUserDialog");
        }
    }

    /**
     * Builds "<user label> at <time> on <date>" from the booking's start time.
     */
    private String createBookingLabel(User user, Booking booking) {
        return user.getLabel() + " at " +
                TIME_FORMAT.format(booking.getTime()) + " on " +
                DATE_FORMAT.format(booking.getTime());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle("Update Booking");
        return dialog;
    }
    
    /**
     * Closes through the underlying Dialog only when one exists.
     */
    private void dismissDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Loads the current user's bookings for the same job, or for the same quotation when the
     * booking is not job-linked; the list stays empty when the booking or current user is null.
     */
    private void getBookings(IAscBooking booking) {
        bookings = new LinkedList<>();
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (booking != null && user != null) {
            if (booking.isLinkedToJob()) {
                bookings = AscoraApp.getBookingApi().getFilteredBookingsForJob(user.getUserID(), booking.getJobId());
            } else {
                bookings = AscoraApp.getBookingApi().getFilteredBookingsForQuotation(user.getUserID(), booking.getQuotationID());
            }
        }
    }

    /**
     * Create mode holds when there are no related bookings, create-only is forced, or booking is
     * not a Booking entity. E.g. a Booking with two related bookings and isCreateOnly false gives
     * false, which is edit mode.
     */
    private boolean isCreateBooking() {
        return bookings.size() == 0 || isCreateOnly || !(booking instanceof Booking);
    }

    /**
     * Create mode lists users keyed by the current user (empty if none is logged in); edit mode
     * keys by the booking's assigned user. isCreateBooking being false implies booking is a
     * Booking, so the cast holds.
     */
    private List<User> getUsers() {
        if (isCreateBooking()) {
            User user = AscoraApp.getUserApi().getCurrentUser();
            if (user == null) {
                return new LinkedList<>();
            }
            return AscoraApp.getUserApi().getUserListForModifyingBookings(user.getUserID());
        } else {
            return AscoraApp.getUserApi().getUserListForModifyingBookings(((Booking) booking).getAssignedUserID());
        }
    }

    /**
     * Reads the picker and text fields, then creates or edits. When currentUsers or booking is
     * null nothing is written, but the listener is still told, with a null ID.
     */
    private void updateDatabase() {
        String timeWindowText = timeWindow.getText().toString();
        Date startDate = ascDuration.getStartDate();
        Date endDate = ascDuration.getEndDate();
        Booking newBooking = null;
        if (currentUsers != null && booking != null) {
            if (isCreateBooking() || isCreateOnly) {
                // Reset on each create save so that updateStatus sees only the bookings from this
                // save.
                createdBookings = new LinkedList<>();
                if (isAssignedToSelf) {
                    // Self mode creates exactly one booking for the logged-in user, whatever
                    // currentUsers holds.
                    newBooking = AscoraApp.getBookingApi().createBookingForUser(AscoraApp.getOrLoadUserId(), timeWindowText, startDate, endDate, notes.getText().toString());

                    // we have to link it to the job/quote once we have created it.
                    if (booking.isLinkedToJob()) {
                        newBooking.setJobID(booking.getJobId());
                    } else {
                        newBooking.setQuotationID(booking.getQuotationID());
                    }

                    // Written after linking so the stored row carries the job or quotation ID.
                    AscoraApp.getDaoSession().getBookingDao().insertOrReplace(newBooking);
                    createdBookings.add(newBooking);
                } else {

                    // One booking per selected user with identical times, window and notes; e.g.
                    // three users selected give three bookings.
                    for (User user : currentUsers) {
                        if (user == null) continue;

                        Booking userBooking = AscoraApp.getBookingApi().createBookingForUser(user.getUserID(), timeWindowText, startDate, endDate, notes.getText().toString());
                        // the first created booking is the one reported to the listener
                        if (newBooking == null) {
                            newBooking = userBooking;
                        }

                        // we have to link it to the job/quote once we have created it.
                        if (booking.isLinkedToJob()) {
                            userBooking.setJobID(booking.getJobId());
                        } else {
                            userBooking.setQuotationID(booking.getQuotationID());
                        }

                        AscoraApp.getDaoSession().getBookingDao().insertOrReplace(userBooking);
                        createdBookings.add(userBooking);
                    }
                }
                // Runs after every new booking is stored, so the sort and assignee step can use
                // them.
                updateStatus();
            } else if (booking instanceof Booking) {
                // The edit path changes the existing entity in place and saves it, so no new ID is
                // created.
                newBooking = (Booking) booking;
                newBooking.setTimeWindow(timeWindowText);
                newBooking.setTime(startDate);
                newBooking.setEndTime(endDate);
                // Assignee becomes self when in self mode with a known ID, otherwise the first
                // selected user; with neither it stays unchanged.
                if (isAssignedToSelf && AscoraApp.getOrLoadUserId() != null) {
                    newBooking.setAssignedUserID(AscoraApp.getOrLoadUserId());
                } else if (currentUsers != null && currentUsers.size() > 0 && currentUsers.get(0) != null) {
                    newBooking.setAssignedUserID(currentUsers.get(0).getUserID());
                }
                newBooking.setBookingNotes(notes.getText().toString());
                AscoraApp.getBookingApi().saveBooking(newBooking);
            }
        }
        // Reports the new or edited booking's ID; in create mode with several users this is the
        // first one created.
        listener.onSave(newBooking != null ? newBooking.getBookingID() : null);
    }

    /**
     * Bookings created by the last create save; read only by updateStatus.
     */
    private List<Booking> createdBookings = null;

    /**
     * Marks the linked job as booked, or the quotation as scheduled. Then it fills a blank job or
     * quotation assignee from the created bookings, ordered by user label.
     */
    private void updateStatus() {
        // The status only needs updating if we created a new booking
        if (isCreateBooking() || isCreateOnly) {
            if (booking.isLinkedToJob()) {
                Job job = AscoraApp.getJobApi().getJob(booking.getJobId());
                // A job already in progress keeps its status; any other status becomes BOOKED.
                if (job != null && (job.getJobStatus() != JobStatusEnum.IN_PROGRESS)) {
                    AscoraApp.getJobApi().updateJobStatus(job.getJobID(), JobStatusEnum.BOOKED);
                }
            } else if (booking.isLinkedToQuotation()) {
                Quotation quotation = AscoraApp.getQuotationApi().getQuotation(booking.getQuotationID());
                if (quotation != null) {
                    // Clears the cached unscheduled flag so the quotation is treated as scheduled.
                    quotation.setCachedIsUnscheduled(false);
                    AscoraApp.getQuotationApi().updateQuotation(quotation);
                }
            }

            if (this.createdBookings != null && !this.createdBookings.isEmpty()) {
                // sort the created bookings by the label of their assigned user
                try {
                    // Orders by assigned user label, and a booking with a resolved label sorts
                    // before one without. E.g. users "Bea" and "Al" put Al's booking first, so Al
                    // becomes a blank assignee.
                    Collections.sort(createdBookings, (o1, o2) -> {
                        String o1User = null;
                        User user1 = AscoraApp.getUserApi().getUser(o1.getAssignedUserID());
                        if (user1 != null) {
                            o1User = user1.getLabel();
                        }
                        String o2User = null;
                        User user2 = AscoraApp.getUserApi().getUser(o2.getAssignedUserID());
                        if (user2 != null) {
                            o2User = user2.getLabel();
                        }

                        if (o1User != null && o2User != null) {
                            return o1User.compareTo(o2User);
                        }
                        if (o2User != null) {
                            return 1;
                        }
                        return -1;
                    });
                } catch (Exception e) {
                    // A sort failure is only logged; the assignee step below still runs.
                    LogAsc.d(e.getMessage());
                }

                // lastly, if the job/quote is "unassigned", assign it to the user of the first created booking.
                if (booking.isLinkedToJob()) {
                    // Reloads the job so the assignee check sees its stored state after the status
                    // update.
                    Job job = AscoraApp.getJobApi().getJob(booking.getJobId());
                    // This only fills an empty assignee, and it uses the first newly created
                    // booking after sorting. The job is saved only when createdBookings is
                    // non-empty.
                    if (job != null && AscUtils.isBlank(job.getAssignedUserID())) {
                        try {
                            if (createdBookings != null && !createdBookings.isEmpty()) {
                                try {
                                    job.setAssignedUserID(createdBookings.get(0).getAssignedUserID());
                                } catch (Exception e) {
                                    LogAsc.d(e.getMessage());
                                }
                                AscoraApp.getJobApi().updateJob(job);
                            }
                        } catch (Exception e) {
                            // failures here are ignored
                        }
                    }
                } else if (booking.isLinkedToQuotation()) {
                    // Reloads the quotation, including the change made by the status update above.
                    Quotation quotation = AscoraApp.getQuotationApi().getQuotation(booking.getQuotationID());
                    if (quotation != null && AscUtils.isBlank(quotation.getAssignedToUserID())) {
                        try {
                            if (createdBookings != null && !createdBookings.isEmpty()) {
                                try {
                                    quotation.setAssignedToUserID(createdBookings.get(0).getAssignedUserID());
                                } catch (Exception e) {
                                    LogAsc.d(e.getMessage());
                                }
                            }
                            // The quotation is saved even when createdBookings is empty, leaving
                            // the assignee blank.
                            AscoraApp.getQuotationApi().updateQuotation(quotation);
                        } catch (Exception e) {
                            // failures here are ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the new or edited booking's ID, or null after a delete or when nothing was written.
     */
    public interface UpdateBookingDialogListener {
        void onSave(String bookingID);
    }

    /**
     * Uses the full-screen dialog style for this fragment.
     */
    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }
}
