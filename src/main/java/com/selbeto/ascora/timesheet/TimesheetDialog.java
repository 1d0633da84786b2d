/*
 * Collects one timesheet entry in a full-screen dialog and hands it to a listener the caller
 * supplies, rather than saving it itself. The entry holds a time range, description, assigned
 * users, check-in type, linked job or quotation, activity, meal break and allowances. newInstance
 * writes the arguments, onCreateDialog reads them back, onCreateView binds and fills the views,
 * and onViewCreated wires the click handlers, the allowance handling and the user-list observer.
 * The fields are shared form state: the spinner, the picker broadcast and the assignment segment
 * all rewrite checkInType, entityID and currentUsers. Pressing OK runs an overlap check across the
 * selected users, then a lock-date check, and only then calls the listener and closes.
 */
package com.selbeto.ascora.timesheet;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.TimeSelectionCallback;
import com.selbeto.ascora.ascobjects.AscDuration;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.components.SegmentedControl;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.jobs.details.activity.SelectActivityFragment;
import com.selbeto.ascora.jobs.details.stages.Classification;
import com.selbeto.ascora.quotations.UserSelectionAdapter;
import com.selbeto.ascora.timesheet.allowance.AllowanceListRecyclerAdapter;
import com.selbeto.ascora.timesheet.allowance.SelectAllowanceFragment;
import com.selbeto.ascora.timesheet.timesheetScheduler.TimesheetScheduler;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Activity;
import com.db.entities.TimeSheetEntry;
import com.db.entities.User;
import com.db.entities.UserAllowance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Instances are built through newInstance, because the form state is read back from the arguments
 * bundle and the listener is set only there.
 */
public class TimesheetDialog extends DialogFragment {

    /**
     * Keys of the arguments bundle that newInstance writes and onCreateDialog reads back; setTitle
     * also reads IS_EDIT straight from the bundle.
     */
    private static final String START_DATE = "START_DATE";
    private static final String END_DATE = "END_DATE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String ENTITY_TYPE = "ENTITY_TYPE";
    private static final String TIME_SHEET_ENTRY_ID = "TIME_SHEET_ENTRY_ID";
    private static final String IS_EDIT = "IS_EDIT";
    private static final String MEAL = "MEAL";
    private static final String ENTITY_ID = "ENTITY_ID";
    private static final String ACTIVITY_ID = "ACTIVITY_ID";

    /**
     * Working copies of the requested range. initCalendar zeroes their seconds and
     * timeSelectionCallback moves them, but the dates reported on save come from ascDuration.
     */
    private Calendar startTime;
    private Calendar endTime;

    private EntityType entityType;
    /**
     * A starting value only; during updateView, setupCheckInType replaces it with the stored
     * entry's type or with a default derived from entityType.
     */
    private TimesheetEntryTypeEnum checkInType = TimesheetEntryTypeEnum.GENERAL;

    /**
     * True while the segment is on "assigned to me". In that case proceedWithSaveTimeSheet re-adds
     * the current user to currentUsers if missing.
     */
    private boolean isAssignedToSelf;
    private boolean mealBreakIncluded;
    /**
     * A non-null blank ID marks a new entry in setInitialAssigned and createListViewAdapter; a
     * non-blank one names the stored entry being edited.
     */
    private String timesheetEntryID;
    private String entityID;
    private String activityID;
    private boolean isEdit;

    private ListView assignedToListView;
    private SegmentedControl assignedToSegment;
    private Button okButton;
    private Button cancelButton;
    private AscDuration ascDuration;
    private UserSelectionAdapter adapter;
    private Spinner checkInTypeSpinner;
    private TextView entityLabel;
    private TextView entityField;
    private EditText editActivity;
    private LinearLayout banner;
    private CheckBox mealBreakCheckBox;
    private EditText descriptionField;
    private String descriptionText;

    /**
     * Users the entry will be saved for; changes after onViewCreated refresh the allowances
     * through the observer. totalUsers is the full pick list shown when assigning to others.
     */
    private ObservableList<User> currentUsers;
    private List<User> totalUsers;

    private TimesheetDialogListener listener;
    private SchedulerReceiver receiver;
    /**
     * Read in onCreateDialog; when true, initCalendar gives the duration view the lock date as its
     * minimum and locks date selection.
     */
    private Boolean isTimesheetLocked = false;

    private RecyclerView recyclerViewAllowance;
    private AllowanceListRecyclerAdapter allowanceAdapter;
    /**
     * Allowances that are sent with the entry on save. deleteUserAllowanceList mirrors the rows
     * currently checked in delete mode.
     */
    private List<UserAllowance> userAllowanceList = new ArrayList<>();
    private List<UserAllowance> deleteUserAllowanceList = new ArrayList<>();

    /**
     * Starts a new entry with both times at now. Because isEdit is false, initCalendar pushes the
     * end one hour ahead: 09:14:37 becomes 09:14:00 to 10:14:00. The empty entry ID marks the form
     * as new.
     */
    public static TimesheetDialog newInstance(TimesheetDialogListener callback, EntityType entityType, String entityID, String activityID) {
        return newInstance(entityType, callback, Calendar.getInstance(), Calendar.getInstance(), "", false, "", false, entityID, activityID);
    }

    /**
     * Stores every form value in the arguments bundle so onCreateDialog can rebuild the state; the
     * Calendar, String and enum values go in as Serializable.
     */
    public static TimesheetDialog newInstance(EntityType entityType, TimesheetDialogListener callback, Calendar startTime, Calendar endTime, String description, boolean isEdit, String timesheetEntryID, boolean isMealBreakIncluded, String entityID, String activityID) {
        TimesheetDialog fragment = new TimesheetDialog();
        Bundle args = new Bundle();
        args.putSerializable(START_DATE, startTime);
        args.putSerializable(END_DATE, endTime);
        args.putSerializable(DESCRIPTION, description);
        args.putSerializable(ENTITY_TYPE, entityType);
        args.putString(TIME_SHEET_ENTRY_ID, timesheetEntryID);
        args.putBoolean(IS_EDIT, isEdit);
        args.putBoolean(MEAL, isMealBreakIncluded);
        args.putString(ENTITY_ID, entityID);
        args.putString(ACTIVITY_ID, activityID);

        fragment.setArguments(args);
        // The listener lives in a field, not in the arguments, so a fragment the system recreates
        // has none and closes in onViewCreated.
        fragment.setListener(callback);
        return fragment;
    }

    private void setListener(TimesheetDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // currentUsers must exist before setInitialAssigned runs, since that method adds the first
        // user to it.
        currentUsers = new ObservableArrayList<>();
        isTimesheetLocked = AscoraApp.getMetaDataApi().isUserTimesheetLocked();
        if (getArguments() != null) {
            startTime = (Calendar) getArguments().getSerializable(START_DATE);
            endTime = (Calendar) getArguments().getSerializable(END_DATE);
            entityType = (EntityType) getArguments().getSerializable(ENTITY_TYPE);
            timesheetEntryID = getArguments().getString(TIME_SHEET_ENTRY_ID);
            descriptionText = getArguments().getString(DESCRIPTION);
            isEdit = getArguments().getBoolean(IS_EDIT);
            mealBreakIncluded = getArguments().getBoolean(MEAL);
            entityID = getArguments().getString(ENTITY_ID);
            activityID = getArguments().getString(ACTIVITY_ID);

            dialog.setTitle(isEdit ? R.string.edit_timesheet : R.string.add_timesheet);
            // A tap outside the dialog does not close it, so a half-filled form is not lost by
            // accident.
            dialog.setCanceledOnTouchOutside(false);
        }

        // Runs after the arguments are read, because it relies on timesheetEntryID. totalUsers is
        // loaded here for the later user pick list.
        setInitialAssigned();
        totalUsers = getUsers();

        return dialog;
    }

    private List<User> getUsers() {
        return AscoraApp.getUserApi().getFilterUserListForTimesheet();
    }

    /**
     * Seeds currentUsers with one user and sets isAssignedToSelf to match. For a blank entry ID
     * that user is the current user; otherwise it is whoever owns the stored entry. With no
     * current user, or no owner found for the entry, the dialog is dismissed instead.
     */
    private void setInitialAssigned() {
        User user = AscoraApp.getUserApi().getCurrentUser();

        if (user != null) {
            // Only a non-null blank ID counts as new here; any other value, null included, goes
            // through the stored-entry lookup below.
            if (this.timesheetEntryID != null && this.timesheetEntryID.trim().isEmpty()) {
                isAssignedToSelf = true;
                currentUsers.add(user);
            } else {
                String assignedUserID = getAssignedUserIDFromEntityID(this.timesheetEntryID);
                User assignedUser = AscoraApp.getUserApi().getUser(assignedUserID);
                if (assignedUser != null) {
                    if (AscUtils.equals(assignedUser.getUserID(), user.getUserID())) {
                        // Assigned to self
                        isAssignedToSelf = true;
                        currentUsers.add(user);
                    } else {
                        // Assigned to someone else
                        isAssignedToSelf = false;
                        currentUsers.add(assignedUser);
                    }
                } else {
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Returns the user ID stored on the entry, or null when the timesheet API finds no entry for
     * the given ID.
     */
    private String getAssignedUserIDFromEntityID(String timesheetEntryID) {
        TimeSheetEntry temp = AscoraApp.getTimeSheetApi().getTimesheetEntry(timesheetEntryID);
        if (temp != null) {
            return temp.getUserID();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View view = factory.inflate(R.layout.timesheet_dialog, container, false);
        entityLabel = (TextView) view.findViewById(R.id.entity_label);
        checkInTypeSpinner = (Spinner) view.findViewById(R.id.check_in_type_spinner);
        entityField = (TextView) view.findViewById(R.id.entity_field);
        banner = (LinearLayout) view.findViewById(R.id.banner);
        ascDuration = (AscDuration) view.findViewById(R.id.ascDuration);
        descriptionField = (EditText) view.findViewById(R.id.timesheet_description);
        okButton = (Button) view.findViewById(R.id.ok_btn);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        assignedToListView = (ListView) view.findViewById(R.id.assigned_to_listview);
        assignedToSegment = (SegmentedControl) view.findViewById(R.id.assigned_to_segment);
        mealBreakCheckBox = (CheckBox) view.findViewById(R.id.meal_break_checkbox);
        editActivity = (EditText) view.findViewById(R.id.editActivity);

        recyclerViewAllowance = (RecyclerView) view.findViewById(R.id.recyclerViewAllowance);

        // ascDuration is given the host activity only while the fragment is attached to one.
        if (getActivity() != null)
            ascDuration.setActivity(getActivity());

        // Runs after ascDuration is bound and before updateView, because it seeds the duration
        // view from startTime and endTime.
        initCalendar();

        cancelButton.setOnClickListener(v -> {
            if (getDialog() != null)
                getDialog().dismiss();
        });

        okButton.setOnClickListener(okListener);

        // Tapping the description clears any validation error shown on it.
        descriptionField.setOnClickListener((v) -> {
            descriptionField.setError(null);
        });

        descriptionField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        descriptionField.setText(descriptionText);
        // Puts the cursor after the pre-filled text, or at 0 when there is no description.
        descriptionField.setSelection(descriptionText != null ? descriptionText.length() : 0);

        setTitle(view);
        // Attached before updateView calls check on the segment, so a change that the control
        // reports at that point already goes through checkedChangeListener.
        assignedToSegment.setOnCheckedChangeListener(this.checkedChangeListener);

        // The activity row shows only when the linked job or quotation is classified as a stage.
        // Its field is pre-filled with the name of the given activity, if the stage API still
        // finds it.
        if (!isEntityStage()) {
            view.findViewById(R.id.activityLayout).setVisibility(View.GONE);
        } else {
            if (activityID != null) {
                Activity activity = AscoraApp.getStageApi().getActivity(activityID);
                if (activity != null) {
                    editActivity.setText(activity.getName());
                }
            }
        }

        updateView();
        return view;
    }

    /**
     * Compares the classification of the job or quotation named by entityID with the Stage value;
     * every other entity type gives false. For those two types the lookup result is used directly,
     * so entityID must name an existing record.
     */
    private boolean isEntityStage() {
        if (entityType == EntityType.JOB) {
            return AscoraApp.getJobApi().getJob(entityID).getClassification() == Classification.Stage.getValue();
        } else if (entityType == EntityType.QUOTATION) {
            return AscoraApp.getQuotationApi().getQuotation(entityID).getClassification() == Classification.Stage.getValue();
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A system-recreated instance has no listener to hand the entry to, so it closes instead
        // of showing.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }

        // Only job and quotation entries let the user pick an activity; the choice updates
        // activityID and the field text together.
        if (entityType == EntityType.QUOTATION || entityType == EntityType.JOB) {
            editActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectActivityFragment fragment = SelectActivityFragment.Companion.newInstance(entityID, entityType, new SelectActivityFragment.SelectActivityFragmentListener() {
                        @Override
                        public void onSelectedActivity(Activity task) {
                            activityID = task.getActivityID();
                            editActivity.setText(task.getName());
                        }
                    });
                    fragment.show(requireFragmentManager(), "SelectActivityFragment");
                }
            });
        } else {
            view.findViewById(R.id.activityLayout).setVisibility(View.GONE);
        }

        recyclerViewAllowance.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is filled below when an existing entry has stored
        // allowances. Its callback receives the checked rows each time the selection changes.
        allowanceAdapter = new AllowanceListRecyclerAdapter(new ArrayList<>(), new AllowanceListRecyclerAdapter.Listener() {
            @Override
            public void onSelectedAllowances(@Nullable List<? extends UserAllowance> userAllowances) {
                // The delete list is replaced rather than appended to, so it always equals the
                // current checked set. With at least one row checked, the Delete button takes the
                // place of the delete-mode toggle.
                deleteUserAllowanceList.clear();
                deleteUserAllowanceList.addAll(userAllowances);

                if (userAllowances != null && userAllowances.size() > 0) {
                    view.findViewById(R.id.btnDeleteMode).setVisibility(View.GONE);
                    view.findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
                }
            }
        }, false);
        recyclerViewAllowance.setAdapter(allowanceAdapter);

        // Hide allowance buttons if the selected users have no allowance records
        if (!AscoraApp.getAllowanceApi().hasUserAllowance(this.getSelectedUserIDs())) {
            view.findViewById(R.id.btnSelectAllowance).setVisibility(View.GONE);
            view.findViewById(R.id.btnDeleteMode).setVisibility(View.GONE);
            view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        }

        // Check assigned allowance record.
        if (timesheetEntryID != null && !timesheetEntryID.isEmpty()) {
            // Only an entry with a non-empty ID is looked up for stored allowances; the
            // delete-mode toggle appears once any are found.
            userAllowanceList = AscoraApp.getAllowanceApi().getSelectedUserAllowance(timesheetEntryID);
            if (userAllowanceList != null && userAllowanceList.size() > 0) {
                allowanceAdapter.setList(userAllowanceList);
                allowanceAdapter.notifyDataSetChanged();
                view.findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
            }
        }

        // Switches the adapter between normal and delete mode and swaps the two buttons, so
        // exactly one of them is visible after each tap.
        view.findViewById(R.id.btnDeleteMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowanceAdapter.getDeleteMode()) {
                    allowanceAdapter.setDeleteMode(false);
                } else {
                    allowanceAdapter.setDeleteMode(true);
                }

                allowanceAdapter.notifyDataSetChanged();
                if (allowanceAdapter.getDeleteMode()) {
                    view.findViewById(R.id.btnDeleteMode).setVisibility(View.GONE);
                    view.findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
                }
            }
        });

        view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes each checked allowance from userAllowanceList by userAllowanceID. When
                // an ID occurs more than once, foundIndex ends at the last match, so only that
                // copy is removed per checked row. Example: list [A, B, A'] with A' sharing A's ID
                // and A checked becomes [A, B].
                if (deleteUserAllowanceList != null && deleteUserAllowanceList.size() > 0) {
                    for (UserAllowance deleteAllowance : deleteUserAllowanceList) {
                        boolean isExist = false;
                        int index = 0;
                        int foundIndex = 0;
                        for (UserAllowance addedAllowance : userAllowanceList) {
                            if (deleteAllowance.userAllowanceID.equals(addedAllowance.userAllowanceID)) {
                                isExist = true;
                                foundIndex = index;
                            }

                            index++;
                        }

                        if (isExist) {
                            userAllowanceList.remove(foundIndex);
                        }
                    }

                    // Unless timesheetEntryID is null, the whole checked list is also passed to
                    // the allowance API with that ID; with a null ID only the in-memory list
                    // changes.
                    if (timesheetEntryID != null)
                        AscoraApp.getAllowanceApi().deleteTimesheetUserAllowance(deleteUserAllowanceList, timesheetEntryID);
                }

                // The checked set is cleared and delete mode left afterwards, whether or not
                // anything was removed.
                allowanceAdapter.setList(userAllowanceList);
                allowanceAdapter.setDeleteMode(false);
                allowanceAdapter.setCheckedList(new ArrayList<>());
                allowanceAdapter.notifyDataSetChanged();

                view.findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.btnSelectAllowance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the selected users' IDs and the current allowances. Its
                // result replaces userAllowanceList after the allowance API removes duplicates.
                SelectAllowanceFragment fragment = SelectAllowanceFragment.newInstance(getSelectedUserIDs(), userAllowanceList, new SelectAllowanceFragment.Listener() {
                    @Override
                    public void onSelectedAllowances(@Nullable List<? extends UserAllowance> userAllowances) {
                        userAllowanceList.clear();
                        userAllowanceList.addAll(AscoraApp.getAllowanceApi().removeDuplicate(userAllowances));

                        allowanceAdapter.setCheckedList(new ArrayList<>());
                        allowanceAdapter.setDeleteMode(false);
                        allowanceAdapter.setList(userAllowanceList);
                        allowanceAdapter.notifyDataSetChanged();

                        // With no allowances there is nothing to delete, so both delete buttons
                        // stay hidden.
                        if (userAllowanceList.size() > 0) {
                            view.findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.btnDeleteMode).setVisibility(View.GONE);
                            view.findViewById(R.id.btnDelete).setVisibility(View.GONE);
                        }
                    }
                }, timesheetEntryID);

                fragment.show(requireFragmentManager(), "SelectAllowanceFragment");
            }
        });

        // Registered after updateView has already run the first segment check, so only later
        // changes to the selected users refresh the allowances. onChanged does nothing.
        currentUsers.addOnListChangedCallback(new ObservableList.OnListChangedCallback<ObservableList<User>>() {
            @Override
            public void onChanged(ObservableList<User> sender) {

            }

            @Override
            public void onItemRangeChanged(ObservableList<User> sender, int positionStart, int itemCount) {
                onCurrentUserChange();
            }

            @Override
            public void onItemRangeInserted(ObservableList<User> sender, int positionStart, int itemCount) {
                onCurrentUserChange();
            }

            @Override
            public void onItemRangeMoved(ObservableList<User> sender, int fromPosition, int toPosition, int itemCount) {
                onCurrentUserChange();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<User> sender, int positionStart, int itemCount) {
                onCurrentUserChange();
            }
        });
    }

    /**
     * Filters the allowances through the allowance API for the users now selected, then resets
     * selection and delete mode. Nothing happens when either list is empty, so removing every user
     * leaves the allowances as they were. The field keeps the filtered list, while the adapter
     * gets the removeDuplicate result of it.
     */
    private void onCurrentUserChange() {
        if (userAllowanceList != null && userAllowanceList.size() > 0 && currentUsers != null && currentUsers.size() > 0) {
            userAllowanceList = AscoraApp.getAllowanceApi().getSelectedUserAllowance(getSelectedUserIDs(), userAllowanceList);
            allowanceAdapter.setCheckedList(new ArrayList<>());
            allowanceAdapter.setDeleteMode(false);
            allowanceAdapter.setList(AscoraApp.getAllowanceApi().removeDuplicate(userAllowanceList));
            allowanceAdapter.notifyDataSetChanged();

            if (userAllowanceList.size() > 0) {
                getView().findViewById(R.id.btnDeleteMode).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.btnDelete).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.btnDeleteMode).setVisibility(View.GONE);
                getView().findViewById(R.id.btnDelete).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the IDs in currentUsers order; an empty selection gives an empty list.
     */
    private ArrayList<String> getSelectedUserIDs() {
        ArrayList<String> userIDs = new ArrayList<>();
        for (User user : currentUsers) {
            userIDs.add(user.getUserID());
        }

        return userIDs;
    }

    /**
     * An edited entry keeps its stored type. A null ID, or a lookup that finds no entry, falls
     * back to a default derived from entityType.
     */
    private void setupCheckInType() {
        if (timesheetEntryID != null) {
            TimeSheetEntry entry = AscoraApp.getTimeSheetApi().getTimesheetEntry(timesheetEntryID);
            // Handle the case when the API returns null
            if (entry == null) {
                initCheckInTypeForNull();
            } else {
                checkInType = TimesheetEntryTypeEnum.fromInt(entry.getEntryType());
            }
        } else {
            initCheckInTypeForNull();
        }
    }

    /**
     * Maps the entity the dialog was opened from to a default type. Every entity type other than
     * TIME_SHEET and JOB, not only QUOTATION, gets QUOTATION_CHECK_IN.
     */
    private void initCheckInTypeForNull() {
        if (entityType == EntityType.TIME_SHEET) {
            checkInType = TimesheetEntryTypeEnum.GENERAL;
        } else if (entityType == EntityType.JOB) {
            checkInType = TimesheetEntryTypeEnum.JOB_CHECK_IN;
        } else {
            checkInType = TimesheetEntryTypeEnum.QUOTATION_CHECK_IN;
        }
    }

    /**
     * Sets the layout's own title text, reading IS_EDIT from the arguments rather than from the
     * isEdit field.
     */
    private void setTitle(View view) {
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.title)).setText(getArguments().getBoolean(IS_EDIT) ? R.string.edit_timesheet : R.string.add_timesheet);
        }
    }

    /**
     * Before saving, gathers every selected user's entries within the chosen range and looks for
     * one that overlaps it.
     */
    private final View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // check if calendar overlaps with current timesheets for all people selected
            List<TimeSheetEntry> entries = new ArrayList<>();
            for (User u : currentUsers) {
                entries.addAll(AscoraApp.getTimeSheetApi().getTimesheetByUser(ascDuration.getStartDate(), ascDuration.getEndDate(), u.getUserID()));
            }

            boolean timesheetOverlap = false;
            TimeSheetEntry overlappingEntry = null;
            // Both sides are truncated to the minute, so leftover seconds cannot make equal times
            // compare unequal, for example 09:00:00 and 09:00:42.
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(ascDuration.getStartDate());
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(ascDuration.getEndDate());
            endDate.set(Calendar.SECOND, 0);
            endDate.set(Calendar.MILLISECOND, 0);

            for (TimeSheetEntry entry : entries) {
                // An entry missing one time can still match on the side it has through startEquals
                // or endEquals, but the range tests below need both times.
                boolean startExists = entry.getStartTime() != null;
                boolean endExists = entry.getEndTime() != null;

                Calendar entryStart = Calendar.getInstance();
                Calendar entryEnd = Calendar.getInstance();

                if (startExists) {
                    entryStart.setTime(entry.getStartTime());
                    entryStart.set(Calendar.SECOND, 0);
                    entryStart.set(Calendar.MILLISECOND, 0);
                }
                if (endExists) {
                    entryEnd.setTime(entry.getEndTime());
                    entryEnd.set(Calendar.SECOND, 0);
                    entryEnd.set(Calendar.MILLISECOND, 0);
                }

                // Ranges that only touch do not overlap, because every range test is strict. A new
                // 09:00 to 10:00 against a stored 10:00 to 11:00 fails all of them. The same new
                // range against 09:30 to 10:30 sets endOverlap, since 10:00 lies strictly inside
                // the stored range.
                boolean startEquals = startExists && startDate.compareTo(entryStart) == 0;
                boolean endEquals = endExists && endDate.compareTo(entryEnd) == 0;

                boolean startOverlap = startEquals;
                boolean endOverlap = endEquals;

                // entryStart < startDate < entryEnd
                if (startExists && startDate.after(entryStart) && endExists && startDate.before(entryEnd))
                    startOverlap = true;
                // entryStart < endDate < entryEnd
                if (startExists && endDate.after(entryStart) && endExists && endDate.before(entryEnd))
                    endOverlap = true;

                // if another timesheet comes inside the current one
                if (!startOverlap && !endOverlap) {
                    // startDate < entryStart < endDate
                    if (startExists && entryStart.after(startDate) && endExists && entryStart.before(endDate))
                        startOverlap = true;

                    // startDate < entryEnd < endDate
                    if (startExists && entryEnd.after(startDate) && endExists && entryEnd.before(endDate))
                        endOverlap = true;
                }

                if (!startOverlap && !endOverlap) {
                    // do nothing
                } else {
                    // A match on the entry being edited is skipped, so an entry never overlaps
                    // itself; the first other match stops the search. A new entry has an empty or
                    // null ID, so any match counts.
                    if (timesheetEntryID == null || (timesheetEntryID != null && !entry.getTimesheetEntryID().equals(timesheetEntryID))) {
                        timesheetOverlap = true;
                        overlappingEntry = entry;
                        break;
                    } else {
                        // do nothing. Editing the same entry
                    }
                }
            }

            if (timesheetOverlap) { // prompt if the current timesheet entry overlaps with another entry
                // The warning names the first name of the user whose entry matched; answering yes
                // still goes through proceedWithSaveTimeSheet.
                showTimeSheetOverlapDialog(requireContext(), overlappingEntry.getUserFirstName());
            } else { // proceed with timesheet save
                proceedWithSaveTimeSheet();
            }
        }
    };

    /**
     * Refuses to save when either end of the range falls on a locked date. Otherwise it checks
     * that users and, where the type needs one, an entity are chosen, then calls the listener with
     * the form values and closes.
     */
    private void proceedWithSaveTimeSheet() {
        Boolean isStartLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(ascDuration.getStartDate());
        Boolean isEndLocked = AscoraApp.getMetaDataApi().lockTimesheetWithDate(ascDuration.getEndDate());
        if (!isStartLocked && !isEndLocked) {
            // The toast appears only when the list is empty and the segment is on another user. An
            // empty list under self assignment passes, because the current user is added below.
            if (currentUsers.size() == 0 && !isAssignedToSelf) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please select a " + AscoraApp.getTranslationApi().getUserSingle(), Toast.LENGTH_LONG).show();
                }
            } else if ((checkInType == TimesheetEntryTypeEnum.GENERAL || checkInType == TimesheetEntryTypeEnum.CHECKIN) || (entityID != null)) {
                if (isAssignedToSelf) {
                    User user = AscoraApp.getUserApi().getCurrentUser();
                    if (user != null) {
                        // The contains check keeps the current user from being listed twice. The
                        // add also fires the list observer, which may replace userAllowanceList
                        // before it is passed on.
                        if (!currentUsers.contains(user)) {
                            currentUsers.add(AscoraApp.getUserApi().getCurrentUser());
                        }
                    }
                }
                if (listener != null) {
                    listener.onChange(ascDuration.getStartDate(),
                            ascDuration.getEndDate(),
                            AscUtils.isEmpty(descriptionField.getText()) ? "" : descriptionField.getText().toString(),
                            currentUsers, mealBreakIncluded, checkInType, entityID, activityID, userAllowanceList);
                }
                if (getDialog() != null)
                    getDialog().dismiss();

            } else {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please select a " + entityLabel.getText().toString(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            showTimeSheetLockDialog(getContext());
        }
    }

    /**
     * "Me" removes every user other than the current one, walking backwards so each removal leaves
     * the indices still to visit unchanged; an empty list stays empty until save adds the current
     * user. "Another" removes the current user and shows the pick list. Each removal fires the
     * list observer.
     */
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (checkedId == R.id.assigned_to_me) {
                if (currentUsers == null) {
                    currentUsers = new ObservableArrayList<>();
                }
                User self = AscoraApp.getUserApi().getCurrentUser();
                for (int i = currentUsers.size() - 1; i >= 0; i--) {
                    if (!currentUsers.get(i).equals(self)) {
                        currentUsers.remove(i);
                    }
                }

                assignedToListView.setVisibility(View.GONE);
                isAssignedToSelf = true;
            } else if (checkedId == R.id.assigned_to_another) {
                User user = AscoraApp.getUserApi().getCurrentUser();
                if (user != null) {
                    currentUsers.remove(user);
                }

                assignedToListView.setVisibility(View.VISIBLE);
                isAssignedToSelf = false;
                createListViewAdapter();
            }
        }
    };

    /**
     * The adapter is given currentUsers as its selection and the full totalUsers list to show.
     * Editing a stored entry (non-blank ID) allows a single user, while a new entry allows
     * several. The checked callback does nothing.
     */
    private void createListViewAdapter() {
        adapter = new UserSelectionAdapter(getContext(), totalUsers);
        adapter.setSelected(currentUsers);
        adapter.setOnUserChecked(new UserSelectionAdapter.OnUserCheckedListener() {
            @Override
            public void onUserChecked(String userID) {
            }
        });

        adapter.setSingleSelection(!(timesheetEntryID.trim().isEmpty()));
        assignedToListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Called from onCreateView. setupCheckInType must settle checkInType before the spinner, the
     * entity label and the entity name are built from it.
     */
    private void updateView() {
        setColors();
        descriptionField.setError(null);
        assignedToSegment.check(isAssignedToSelf ? R.id.assigned_to_me : R.id.assigned_to_another);
        if (assignedToListView.getVisibility() == View.VISIBLE && adapter != null)
            adapter.notifyDataSetChanged();

        setupCheckInType();
        updateCheckInType();
        setupEntity();
        updateEntity();
        updateMealCheckbox();
    }

    /**
     * Job and quotation dialogs keep the entity they were opened for; only other entity types let
     * a tap on the field choose a job or quotation.
     */
    private void setupEntity() {
        if (!(entityType == EntityType.QUOTATION || entityType == EntityType.JOB)) { // allows you to choose entity should be general.
            entityField.setOnClickListener(selectJobListener);
        }
    }

    /**
     * Refreshes the label, the visibility and the shown number together. It runs again after a
     * spinner change or a pick broadcast.
     */
    private void updateEntity() {
        entityLabel.setText(createEntityLabel());
        updateEntityVisibility();
        entityField.setText(getNameForEntity());
    }

    /**
     * Returns the job or quotation number for entityID according to the type; types without an
     * entity show an empty string.
     */
    private String getNameForEntity() {
        switch (checkInType) {
            case JOB_CHECK_IN:
            case WITHIN_JOB_TRAVEL:
                return AscoraApp.getJobApi().getJobNumber(entityID);
            case QUOTATION_CHECK_IN:
            case WITHIN_QUOTATION_TRAVEL:
                return AscoraApp.getQuotationApi().getQuotationNumber(entityID);
            case TRAVEL_TO:
                return findNameForJobOrQuote();
            case GENERAL:
            case CHECKIN:
            default:
                return "";
        }
    }

    /**
     * TRAVEL_TO may point at either kind, so the job lookup is tried first and the quotation
     * number is used when it comes back blank.
     */
    private String findNameForJobOrQuote() {
        String jobNumber = AscoraApp.getJobApi().getJobNumber(entityID);
        if (AscUtils.isBlank(jobNumber)) {
            return AscoraApp.getQuotationApi().getQuotationNumber(entityID);
        }
        return jobNumber;
    }

    /**
     * Only GENERAL hides the entity row; CHECKIN still shows it, labelled with the job term.
     */
    private void updateEntityVisibility() {
        if (checkInType == TimesheetEntryTypeEnum.GENERAL) {
            entityLabel.setVisibility(View.GONE);
            entityField.setVisibility(View.GONE);
        } else {
            entityLabel.setVisibility(View.VISIBLE);
            entityField.setVisibility(View.VISIBLE);
        }
    }

    private String createEntityLabel() {
        switch (checkInType) {
            case QUOTATION_CHECK_IN:
            case WITHIN_QUOTATION_TRAVEL:
                return AscoraApp.getTranslationApi().getQuoteSingle();
            case TRAVEL_TO:
                return "Travel To";
            case GENERAL:
                return "General";
            case JOB_CHECK_IN:
            case WITHIN_JOB_TRAVEL:
            case CHECKIN:
            default:
                return AscoraApp.getTranslationApi().getJobSingle();
        }
    }

    /**
     * A Spinner reports a selection once after its adapter and position are set. This flag
     * swallows that first report so it is not taken as a user change.
     */
    private boolean initialCheckInTypeSetup = true;

    /**
     * Fills the spinner with the types allowed for entityType and selects the current one. A
     * CHECKIN entry keeps its type because the spinner is disabled for it.
     */
    private void updateCheckInType() {
        if (getContext() == null)
            return;

        List<String> checkInTypeList = createListOfCheckInTypes();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, checkInTypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if (TimesheetEntryTypeEnum.fromInt(this.checkInType.toInt()) == TimesheetEntryTypeEnum.CHECKIN) {
            checkInTypeSpinner.setEnabled(false);
            checkInTypeSpinner.setClickable(false);
        } else {
            checkInTypeSpinner.setEnabled(true);
            checkInTypeSpinner.setClickable(true);
        }
        checkInTypeSpinner.setAdapter(dataAdapter);
        checkInTypeSpinner.setSelection(findPositionForCheckInType());
        checkInTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!initialCheckInTypeSetup) {
                    checkInTypeSpinner.setSelection(position);
                    // The old type is captured before checkInType is overwritten, so
                    // updateEntityIDForCheckInChange can tell whether the chosen entity still fits
                    // the new type.
                    TimesheetEntryTypeEnum type = TimesheetEntryTypeEnum.fromInt(checkInType.toInt());
                    checkInType = getTypeFromAdapter(position);
                    if (type != null) {
                        updateEntityIDForCheckInChange(type);
                    }
                    updateEntity();
                } else {
                    initialCheckInTypeSetup = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Clears entityID when the new type cannot use the old type's entity. JOB_CHECK_IN to
     * WITHIN_JOB_TRAVEL or TRAVEL_TO keeps it, while JOB_CHECK_IN to QUOTATION_CHECK_IN clears it.
     * Leaving TRAVEL_TO clears it only for GENERAL.
     */
    private void updateEntityIDForCheckInChange(TimesheetEntryTypeEnum intialType) {
        switch (intialType) {
            case QUOTATION_CHECK_IN:
                if (!(checkInType == TimesheetEntryTypeEnum.TRAVEL_TO || checkInType == TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL)) {
                    entityID = null;
                }
                break;
            case JOB_CHECK_IN:
                if (!(checkInType == TimesheetEntryTypeEnum.TRAVEL_TO || checkInType == TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL)) {
                    entityID = null;
                }
                break;
            case WITHIN_QUOTATION_TRAVEL:
                if (!(checkInType == TimesheetEntryTypeEnum.TRAVEL_TO || checkInType == TimesheetEntryTypeEnum.QUOTATION_CHECK_IN)) {
                    entityID = null;
                }
                break;
            case WITHIN_JOB_TRAVEL:
                if (!(checkInType == TimesheetEntryTypeEnum.TRAVEL_TO || checkInType == TimesheetEntryTypeEnum.JOB_CHECK_IN)) {
                    entityID = null;
                }
                break;
            case TRAVEL_TO:
                if (checkInType == TimesheetEntryTypeEnum.GENERAL) {
                    entityID = null;
                }
                break;
            case GENERAL:
            case CHECKIN:
            default:
                // do nothing
                break;
        }
    }

    /**
     * Matches by toString against the same list the spinner shows. It falls back to position 0
     * when the type is not listed, for example GENERAL in a job dialog.
     */
    private int findPositionForCheckInType() {
        int count = 0;
        List<String> checkInTypeList = createListOfCheckInTypes();
        for (String type : checkInTypeList) {
            if (AscUtils.equals(type, checkInType.toString())) {
                return count;
            }
            count++;
        }

        return 0;
    }

    /**
     * Must mirror the order in createListOfCheckInTypes, since spinner positions are translated
     * back to types here. A seventh TIME_SHEET row (CHECKIN) and any other entity type map to
     * GENERAL.
     */
    private TimesheetEntryTypeEnum getTypeFromAdapter(int position) {
        TimesheetEntryTypeEnum result;
        switch (entityType) {
            case QUOTATION:
                if (position == 0) {
                    result = TimesheetEntryTypeEnum.QUOTATION_CHECK_IN;
                } else {
                    result = TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL;
                }
                break;
            case JOB:
                if (position == 0) {
                    result = TimesheetEntryTypeEnum.JOB_CHECK_IN;
                } else {
                    result = TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL;
                }
                break;
            case TIME_SHEET:
                switch (position) {
                    case 0:
                        result = TimesheetEntryTypeEnum.GENERAL;
                        break;
                    case 1:
                        result = TimesheetEntryTypeEnum.TRAVEL_TO;
                        break;
                    case 2:
                        result = TimesheetEntryTypeEnum.QUOTATION_CHECK_IN;
                        break;
                    case 3:
                        result = TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL;
                        break;
                    case 4:
                        result = TimesheetEntryTypeEnum.JOB_CHECK_IN;
                        break;
                    case 5:
                        result = TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL;
                        break;
                    default:
                        result = TimesheetEntryTypeEnum.GENERAL;
                        break;
                }
                break;
            default:
                result = TimesheetEntryTypeEnum.GENERAL;
                break;
        }
        return result;
    }

    /**
     * Job and quotation dialogs offer only their own check-in and travel types, while the
     * timesheet list holds six types in a fixed order. Any other entity type gets an empty list.
     */
    private List<String> createListOfCheckInTypes() {
        List<String> checkInTypeList = new LinkedList<>();
        switch (entityType) {
            case QUOTATION:
                checkInTypeList.add(TimesheetEntryTypeEnum.QUOTATION_CHECK_IN.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL.toString());
                break;
            case JOB:
                checkInTypeList.add(TimesheetEntryTypeEnum.JOB_CHECK_IN.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.toString());
                break;
            case TIME_SHEET:
                checkInTypeList.add(TimesheetEntryTypeEnum.GENERAL.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.TRAVEL_TO.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.QUOTATION_CHECK_IN.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.JOB_CHECK_IN.toString());
                checkInTypeList.add(TimesheetEntryTypeEnum.WITHIN_JOB_TRAVEL.toString());

                if (TimesheetEntryTypeEnum.fromInt(this.checkInType.toInt()) == TimesheetEntryTypeEnum.CHECKIN) { // check-in is only listed for entries that already are check-ins
                    checkInTypeList.add(TimesheetEntryTypeEnum.CHECKIN.toString());
                }
                break;
        }
        return checkInTypeList;
    }

    /**
     * The listener is removed before the state is set, so the programmatic change fires no
     * listener. It is then re-attached to write user toggles into mealBreakIncluded.
     */
    private void updateMealCheckbox() {
        mealBreakCheckBox.setOnCheckedChangeListener(null);

        mealBreakCheckBox.setChecked(mealBreakIncluded);

        mealBreakCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> mealBreakIncluded = isChecked);
    }

    /**
     * Jobs and plain timesheets keep the layout's colours; every other entity type, quotations
     * included, gets green buttons and a green banner.
     */
    private void setColors() {
        if (entityType != EntityType.JOB && entityType != EntityType.TIME_SHEET) {
            cancelButton.setBackgroundResource(R.drawable.button_background_green);
            okButton.setBackgroundResource(R.drawable.button_background_green);
            okButton.setBackgroundResource(R.drawable.button_background_green);
            if (getContext() != null) {
                banner.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green_check_in));
            }
        }
    }

    /**
     * Seeds ascDuration from the start and end times and sets its display options, a 24-hour
     * maximum and the time callback. Only a new entry gets the extra hour; an edited one keeps its
     * stored end. When timesheets are locked, the lock date becomes the minimum, date selection is
     * locked, and showSelectionLockDialog is the lock callback.
     */
    private void initCalendar() {
        // reset seconds to zero
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        if (!isEdit) {
            endTime.add(Calendar.HOUR, 1);
        }
        ascDuration.setStartDate(startTime.getTime());
        ascDuration.setEndDate(endTime.getTime());
        ascDuration.setCalendarVisible(false);
        ascDuration.setTextColor(R.color.accent);
        ascDuration.setHeaderTextColor(R.color.accent);
        ascDuration.setHeadersBold(true);
        ascDuration.setEndDateVisible(true);
        ascDuration.setMaxHours(24);
        ascDuration.setTimeSelectionCallback(timeSelectionCallback);
        if (isTimesheetLocked) {
            ascDuration.setMinDate(AscoraApp.getMetaDataApi().getTimesheetLockDate());
            ascDuration.setLockDateSelection(true);
            ascDuration.setDateSelectLockCallback(() -> {
                showSelectionLockDialog(getContext());
            });
        }
    }

    /**
     * Picking a date moves the start there and resets the end to one hour later, discarding any
     * earlier length. For example, a chosen 14:30 gives 14:30 to 15:30.
     */
    private TimeSelectionCallback timeSelectionCallback = new TimeSelectionCallback() {
        @Override
        public void onDateSelected(Date date) {
            startTime.setTime(date);
            Calendar oneAhead = Calendar.getInstance();
            oneAhead.setTime(startTime.getTime());
            oneAhead.add(Calendar.HOUR_OF_DAY, 1);
            endTime.setTime(oneAhead.getTime());
            ascDuration.setStartDate(startTime.getTime());
            ascDuration.setEndDate(endTime.getTime());
        }
    };

    /**
     * Jobs come before quotations in the list given to the picker.
     */
    private ArrayList<IAscBooking> getAllJobsAndQuotes() {
        ArrayList<IAscBooking> bookings = new ArrayList<>();

        bookings.addAll(getJobs());
        bookings.addAll(getQuotes());

        return bookings;
    }

    /**
     * Leaves out locked jobs; quotations are passed through without that filter.
     */
    private ArrayList<IAscBooking> getJobs() {
        return (ArrayList) CollectionsKt.filter(AscoraApp.getJobApi().getAllJobs(), booking -> !booking.isLocked());
    }

    private ArrayList<IAscBooking> getQuotes() {
        return AscoraApp.getQuotationApi().getAllQuotes();
    }

    /**
     * Chooses the bookings the picker offers for the current type; types without an entity give an
     * empty list.
     */
    private ArrayList<IAscBooking> getBookingsForType() {
        if (checkInType == null)
            return new ArrayList<>();

        switch (checkInType) {
            case JOB_CHECK_IN:
            case WITHIN_JOB_TRAVEL:
                return getJobs();
            case QUOTATION_CHECK_IN:
            case WITHIN_QUOTATION_TRAVEL:
                return getQuotes();
            case TRAVEL_TO:
                return getAllJobsAndQuotes();
            case GENERAL:
            case CHECKIN:
            default:
                return new ArrayList<>();
        }
    }

    /**
     * The picker title follows the same type grouping as getBookingsForType and uses the
     * translated job and quotation terms.
     */
    private String getTitleForType() {
        if (checkInType == null) {
            return "Select Item";
        }

        switch (checkInType) {
            case JOB_CHECK_IN:
            case WITHIN_JOB_TRAVEL:
                return "Select " + AscoraApp.getTranslationApi().getJobSingle();
            case QUOTATION_CHECK_IN:
            case WITHIN_QUOTATION_TRAVEL:
                return "Select " + AscoraApp.getTranslationApi().getQuoteSingle();
            case TRAVEL_TO:
                return "Select " + AscoraApp.getTranslationApi().getJobSingle() + " or " + AscoraApp.getTranslationApi().getQuoteSingle();
            case GENERAL:
            case CHECKIN:
            default:
                return "Select Item";
        }
    }

    private View.OnClickListener selectJobListener = view -> {
        // The receiver is registered before the picker opens, so the choice broadcast under
        // "TIME_SHEET_SCHEDULER" is caught.
        setupReceiver();
        TimesheetScheduler timesheetScheduler = TimesheetScheduler.Companion.newInstance(getBookingsForType(), getTitleForType());
        timesheetScheduler.show(getChildFragmentManager(), "Timesheet Scheduler Fragment");
    };

    /**
     * Reuses one receiver instance, registered on the app-wide local broadcast manager, so it
     * keeps receiving until removeReceiver runs.
     */
    private void setupReceiver() {
        if (receiver == null) {
            receiver = new SchedulerReceiver();
        }
        LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).registerReceiver((receiver),
                new IntentFilter("TIME_SHEET_SCHEDULER")
        );

    }

    private void removeReceiver() {
        if (receiver != null)
            LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here covers a picker closed without sending a broadcast.
        removeReceiver();
    }

    /**
     * Fills the lock date string into the message. Because it is not cancelable, back and outside
     * taps do not close it; only OK does.
     */
    public static AlertDialog showTimeSheetLockDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.timesheet_lock_title))
                .setCancelable(false)
                .setMessage(String.format(context.getString(R.string.timesheet_lock_message), AscoraApp.getMetaDataApi().getTimesheetLockDateString()))
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Shown through the duration view's lock callback; it carries a fixed message with no date.
     */
    public static void showSelectionLockDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.timesheet_lock_title))
                .setCancelable(false)
                .setMessage(R.string.timesheet_selectionlock_message)
                .setPositiveButton(context.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Yes goes on to proceedWithSaveTimeSheet, where the lock and selection checks still apply. No
     * only closes the warning and leaves the form open.
     */
    public AlertDialog showTimeSheetOverlapDialog(Context context, String userFirstName) {
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setCancelable(false)
                .setMessage(String.format(context.getString(R.string.timesheet_overlap_message), userFirstName))
                .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                    proceedWithSaveTimeSheet();
                    dialog.dismiss();
                })
                .setNegativeButton(context.getString(R.string.no), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialog;
    }

    /**
     * Takes the booking ID from the "id" extra as the new entityID, refreshes the entity row and
     * unregisters itself. Later broadcasts are then ignored until setupReceiver runs again.
     */
    private class SchedulerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            entityID = intent.getStringExtra("id");
            updateEntity();
            removeReceiver();
        }
    }

    /**
     * Receives the finished form. users is currentUsers itself, and mAddedUserAllowanceList is
     * userAllowanceList as it stood when the save went through.
     */
    public interface TimesheetDialogListener extends Serializable {
        void onChange(Date startDate, Date endDate, String description, List<User> users, boolean mealBreakIncluded, TimesheetEntryTypeEnum selectedCheckInType, String entityID, String activityID, List<UserAllowance> mAddedUserAllowanceList);
    }
}
