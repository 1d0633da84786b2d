/*
 * Converts one quotation, identified by the ID passed to newInstance, into a job with a booking,
 * and then moves to that job's details. onCreate sets up the defaults: the current user is the
 * assignee, the candidate users are loaded, and the booking runs for one hour starting now.
 * onCreateView wires two segmented controls. The booking-type control shows or hides the
 * scheduling rows, and the assignment control swaps between the current user and a multi-select
 * user list; both write to the shared fields isUnscheduled and currentUsers. The Save item reads
 * those fields back through isValid and mapDataToTransferObject, calls the conversion API, and on
 * success pops two back-stack entries before opening the next booking.
 */
package com.selbeto.ascora.quotations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.ascobjects.ScheduleItem;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link Fragment} subclass
 * Use the {@link ConvertQuotationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConvertQuotationFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the quotation ID under and onCreate reads it back from.
     */
    public static final String QUOTATION_ID = "quotationID";

    private LinearLayout assignToLayout;
    private ListView assignedToListView;
    private TableRow timeWindowRow;
    private EditText timeWindowText;
    private SegmentedControl bookingTypeSegment;
    private AscDuration ascDuration;
    private String quotationID;

    /**
     * Set by the booking-type control. When true, the scheduling views are hidden and isValid
     * skips the assignee check.
     */
    private boolean isUnscheduled;
    /**
     * Decides which assignment button onCreateView checks. It starts true in setInitialAssigned
     * and changes only through checkedChangeListener.
     */
    private boolean isAssignedToSelf;
    private List<User> totalUsers;
    /**
     * The selected assignees. The assignment listener replaces this list with a new one on every
     * change, and it goes straight into the ScheduleItem.
     */
    private List<User> currentUsers;

    /**
     * These are only the defaults pushed into ascDuration by populateData. The submitted times are
     * read back from ascDuration instead.
     */
    private Date bookingStartDate;
    private Date bookingEndDate;

    public static ConvertQuotationFragment newInstance(String quotationID) {
        ConvertQuotationFragment fragment = new ConvertQuotationFragment();
        Bundle args = new Bundle();
        args.putString(QUOTATION_ID, quotationID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, quotationID stays null.
        if (getArguments() != null) {
            quotationID = getArguments().getString(QUOTATION_ID);
        }
        setHasOptionsMenu(true);

        // Runs before any view exists, so the first onCreateView checks "assigned to me".
        setInitialAssigned();
        totalUsers = getUsers();
        isUnscheduled = false;
        bookingStartDate = new Date();
        // For example, a start of 09:15 gives a default end of 10:15.
        bookingEndDate = AscUtils.addHoursToDate(bookingStartDate, 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // clear the menu
        menu.clear();

        // Conversion runs only when validation passes, and the window closes only when it succeeds.
        // The listener returns true, consuming the click, whether or not validation passed.
        MenuItem menuItem = menu.add("Save");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Because of short-circuit evaluation, convertQuotation is never reached when
                // isValid returns false.
                if(isValid() && convertQuotation()){
                    closeWindow();
                }
                return true;
            }
        });
    }

    /**
     * Only scheduled bookings need an assignee; an unscheduled booking passes with an empty list.
     * The toast is skipped when the fragment has no context, but the result is still false.
     */
    private boolean isValid() {
        boolean valid = true;

        if(!isUnscheduled){
            if(currentUsers==null || currentUsers.size()<1){
                if(getContext() != null) {
                    Toast.makeText(getContext(), "Please specify a user for this Booking", Toast.LENGTH_LONG).show();
                }
                valid=false;
            }
        }

        return valid;
    }

    private void setInitialAssigned() {
        currentUsers = new LinkedList<>();
        // If there is no current user, the list stays empty, and a scheduled booking then fails
        // isValid.
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if(currentUser != null){
            currentUsers.add(currentUser);
        }
        isAssignedToSelf=true;
    }

    /**
     * Multiple selection is enabled, and the adapter receives currentUsers as the selection. After
     * a switch to "another", that is the fresh empty list the listener just created.
     */
    private void createListViewAdapter() {
        UserSelectionAdapter userAdapter = new UserSelectionAdapter(getContext(), totalUsers);
        userAdapter.setSelected(currentUsers);
        userAdapter.setSingleSelection(false);
        assignedToListView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each change starts from an empty list, so switching to "another" drops the current
            // user, and switching back adds the current user again.
            currentUsers = new ArrayList<>();

            if(checkedId == R.id.assigned_to_me){
                User currentUser = AscoraApp.getUserApi().getCurrentUser();
                if(currentUser != null) {
                    currentUsers.add(currentUser);
                }
                isAssignedToSelf=true;
                assignedToListView.setVisibility(View.GONE);
            }
            else if(checkedId == R.id.assigned_to_another){
                isAssignedToSelf=false;
                assignedToListView.setVisibility(View.VISIBLE);
                createListViewAdapter();
            }
        }
    };

    private List<User> getUsers() {

        return AscoraApp.getUserApi().getFilterUserList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_convert_quotation, container, false);

        timeWindowRow = (TableRow)view.findViewById(R.id.time_window_row);
        timeWindowText = (EditText)view.findViewById(R.id.time_window_text);
        assignToLayout = (LinearLayout)view.findViewById(R.id.assigned_to_row);
        ascDuration = view.findViewById(R.id.ascDuration);

        // The duration control gets the activity only while the fragment is attached.
        if(getActivity() != null){
            ascDuration.setActivity(getActivity());
        }

        bookingTypeSegment = (SegmentedControl)view.findViewById(R.id.booking_type_segment);
        // This is registered before populateData checks a button, so that first check can already
        // run this listener and apply the matching visibility.
        bookingTypeSegment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.booking_scheduled_button){
                    isUnscheduled=false;
                    setDisplayForBooking(true);
                }
                else if(checkedId == R.id.booking_unscheduled_button){
                    isUnscheduled=true;
                    setDisplayForBooking(false);
                }
            }
        });

        assignedToListView = (ListView)view.findViewById(R.id.assigned_to_listview);

        SegmentedControl segmentedControl = (SegmentedControl)view.findViewById(R.id.assigned_to_segment);
        // The listener is set before check(), so the initial check can run it and reset
        // currentUsers and the list visibility to match isAssignedToSelf.
        segmentedControl.setOnCheckedChangeListener(checkedChangeListener);
        int viewIDToCheck = isAssignedToSelf ? R.id.assigned_to_me : R.id.assigned_to_another;
        segmentedControl.check(viewIDToCheck);

        populateData();
        setTitle();

        return view;
    }

    private void setTitle(){

        if(getMainActivity().getSupportActionBar() != null) {
            // The title reads "Convert " followed by the app's translated singular term for a
            // quote.
            String title = "Convert " + AscoraApp.getTranslationApi().getQuoteSingle();
            getMainActivity().getSupportActionBar().setTitle(title);
        }

    }

    private void populateData() {
        // Restores the booking-type selection from isUnscheduled, which matters when the view is
        // rebuilt after the user switched to unscheduled.
        int idToCheck = isUnscheduled ? R.id.booking_unscheduled_button : R.id.booking_scheduled_button;
        bookingTypeSegment.check(idToCheck);

        ascDuration.setStartDate(bookingStartDate);
        ascDuration.setEndDate(bookingEndDate);
        ascDuration.setTextColor(R.color.accent);
        ascDuration.setHeaderTextColor(R.color.accent);
        ascDuration.setHeadersBold(true);
        ascDuration.setEndDateVisible(true);
        // The duration control is given a maximum of 24 hours.
        ascDuration.setMaxHours(24);
    }

    /**
     * The time window and duration are read even for an unscheduled booking, while those views are
     * hidden. The same currentUsers list object is handed over.
     */
    private ScheduleItem mapDataToTransferObject(){

        ScheduleItem sb = new ScheduleItem();
        sb.setIsUnscheduled(isUnscheduled);
        sb.setTimeWindow(timeWindowText.getText().toString());
        sb.setBookingsFor(currentUsers);
        sb.setStartTime(ascDuration.getStartDate());
        sb.setEndTime(ascDuration.getEndDate());

        return sb;
    }

    /**
     * A missing quotation and a failed conversion end the same way: a toast, no navigation and false.
     */
    private boolean convertQuotation(){

        ScheduleItem scheduleItem = mapDataToTransferObject();

        // The schedule item is built before the lookup, so the form is read even when the
        // quotation turns out to be missing.
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);

        Job job = null;
        if(quotation != null) {
            // Passes null as the second argument.
            job = AscoraApp.getQuotationConversionApi().performConversion(quotation, null, scheduleItem);
        }

        if(job == null){
            Toast.makeText(getMainActivity(), "Unable to Allocate Number\nPlease try again shortly", Toast.LENGTH_LONG).show();
            return false;
        }

        // The activity is captured before the synchronous pops remove this fragment, after which
        // getActivity may no longer return it.
        MainActivity mainActivity = getMainActivity();

        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            //close self
            fragmentManager.popBackStackImmediate();
            //close quotation details
            fragmentManager.popBackStackImmediate();
        }

        // The app navigates to job details only when a booking ID exists. The method returns true
        // either way, and the caller then also runs closeWindow.
        String bookingID = AscoraApp.getBookingApi().getNextBookingForJob(job.getJobID());
        if (!AscUtils.isEmpty(bookingID)) {
            mainActivity.showJobDetails(bookingID, false);
        }
        return true;
    }

    private MainActivity getMainActivity(){
        return (MainActivity)getActivity();
    }

    /**
     * A single flag toggles the time window, the assignment row and the duration control together.
     */
    private void setDisplayForBooking(boolean isScheduled) {
        if(isScheduled){
            timeWindowRow.setVisibility(View.VISIBLE);
            assignToLayout.setVisibility(View.VISIBLE);
            ascDuration.setVisibility(View.VISIBLE);
        }
        else{
            timeWindowRow.setVisibility(View.GONE);
            assignToLayout.setVisibility(View.GONE);
            ascDuration.setVisibility(View.GONE);
        }
    }

    private void closeWindow() {
        // Does nothing while the fragment is detached.
        if (getMainActivity() == null) {
            return;
        }
        getMainActivity().navigateBack();
    }
}
