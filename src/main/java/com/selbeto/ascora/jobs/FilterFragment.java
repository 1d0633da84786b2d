/*
 * Edits the job list filter. Stored filter settings are loaded into fields when the fragment is
 * created, mirrored into toggle buttons, date pickers, a user picker and a job type list, and
 * written back when the user applies or picks a quick filter. The fields are the working copy:
 * view listeners update them, and updateView re-derives visibility from the current user's
 * permissions and may force values such as the user list or the unscheduled flags. Changes persist
 * only through applyFilters, after which the host activity is told the filter changed and hides
 * this fragment. Back presses compare the working copy with the stored preferences and ask before
 * discarding.
 */
package com.selbeto.ascora.jobs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.FilterPreferences;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.QuickFilter;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.jobs.list.filter.FilterAdapter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobType;
import com.db.entities.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilterFragment extends ASCFragment {

    /**
     * View references bound in onCreateView; the methods that touch them (updateView,
     * createAdapter, the listeners) assume onCreateView has already run.
     */
    private TextView usersFilterLabel;
    private TextView jobTypes;
    private ToggleButton quick_my_jobs;
    private ToggleButton quick_my_unscheduled_jobs;
    private ToggleButton quick_unscheduled;
    private ImageButton usersBtn;
    private LinearLayout filterDateLayout1;
    private LinearLayout filterDateLayout2;
    private LinearLayout filterDateLayoutLarge;
    private LinearLayout usersLayout;
    private TextView usersField;
    private ToggleButton pastBtn;
    private ToggleButton todayBtn;
    private ToggleButton tomorrowBtn;
    private ToggleButton thisWeekBtn;
    private ToggleButton nextWeekBtn;
    private ToggleButton scheduledBtn;
    private ToggleButton inProgressBtn;
    private ToggleButton completedBtn;
    private ToggleButton notScheduledBtn;
    private ToggleButton myNotScheduledBtn;
    private Button cancelBtn;
    private Button applyFiltersBtn;

    /**
     * Working copy of the date and status toggles, filled by loadFilters and kept in step by the
     * checked-change listeners; nothing is persisted until applyFilters copies them out.
     */
    private boolean past;
    private boolean today;
    private boolean tomorrow;
    private boolean thisWeek;
    private boolean nextWeek;
    private boolean scheduled;
    private boolean inProgress;
    private boolean completed;
    private boolean unscheduled;
    private boolean myUnscheduled;

    /**
     * Selected user IDs. This may be an immutable singleton list after loadFilters' defaults, a
     * quick filter or updateView, so it is replaced rather than modified in place.
     */
    private List<String> users;

    private Switch advancedSwitch;
    private LinearLayout advancedDateLayout;
    private LinearLayout advancedDateFrom;
    private LinearLayout advancedDateTo;
    private Button advancedDateFromField;
    private Button advancedDateToField;
    private LinearLayout advancedDisplayLayout;
    private ToggleButton jobBtn;
    private ToggleButton quoteBtn;
    private ToggleButton bothBtn;
    private LinearLayout advancedJobTypeLayout;

    private RecyclerView recyclerView;

    /**
     * Start of the advanced date range, edited through the picker and kept no later than toDate by
     * adjustToDate.
     */
    private Date fromDate;
    /**
     * Each JobType carries its own checked flag, and that flag is the job type selection;
     * createJobTypesList and createNewPreferences read it back.
     */
    private List<JobType> allJobTypes;

    /**
     * Display mode flags. The toggle listeners keep them mutually exclusive and
     * adjustForClearToggle keeps at least one set, e.g. jobs=true, quotes=false, both=false.
     */
    private boolean jobs;
    private boolean quotes;
    private boolean both;
    private boolean advancedChecked;
    private Date toDate;

    /**
     * Held weakly so this fragment does not keep a dismissed dialog alive; checked with get()
     * before use.
     */
    private WeakReference<SelectionDialogFragment> userSelectionDialog;

    public FilterFragment() {

    }

    /**
     * Takes no arguments; all state comes from stored settings in onCreate.
     */
    public static FilterFragment newInstance() {
        return new FilterFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Loading in onCreate, before any view exists, lets onCreateView seed the toggles from
        // fields that are already filled.
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        loadFilters();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops any items already inflated into the shared menu, so no toolbar actions
        // show while the filter is open.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.filter_fragment, container, false);

        usersFilterLabel = fragmentView.findViewById(R.id.users_filter_label);
        jobTypes = fragmentView.findViewById(R.id.advanced_job_types_header);
        quick_my_jobs = fragmentView.findViewById(R.id.quick_filter_my_jobs);
        quick_my_unscheduled_jobs = fragmentView.findViewById(R.id.quick_filter_my_unscheduled);
        quick_unscheduled = fragmentView.findViewById(R.id.quick_filter_not_scheduled);
        usersBtn = fragmentView.findViewById(R.id.users_btn);
        filterDateLayout1 = fragmentView.findViewById(R.id.filter_date_layout_1);
        filterDateLayout2 = fragmentView.findViewById(R.id.filter_date_layout_2);
        filterDateLayoutLarge = fragmentView.findViewById(R.id.filter_date_layout_large);
        usersLayout = fragmentView.findViewById(R.id.users_layout);
        advancedSwitch = fragmentView.findViewById(R.id.advanced_filter_switch);
        advancedDateLayout = fragmentView.findViewById(R.id.advanced_when_layout);
        advancedDateFrom = fragmentView.findViewById(R.id.advanced_when_from_layout);
        advancedDateTo = fragmentView.findViewById(R.id.advanced_when_to_layout);
        advancedDateFromField = fragmentView.findViewById(R.id.advanced_when_from_field);
        advancedDateToField = fragmentView.findViewById(R.id.advanced_when_to_field);
        advancedDisplayLayout = fragmentView.findViewById(R.id.advanced_display_layout);
        jobBtn = fragmentView.findViewById(R.id.advanced_display_jobs);
        quoteBtn = fragmentView.findViewById(R.id.advanced_display_quotes);
        bothBtn = fragmentView.findViewById(R.id.advanced_display_both);
        advancedJobTypeLayout = fragmentView.findViewById(R.id.advanced_job_types_layout);
        recyclerView =  fragmentView.findViewById(R.id.recyclerView);
        usersField = fragmentView.findViewById(R.id.users_field);

        pastBtn = fragmentView.findViewById(R.id.past_btn);
        todayBtn = fragmentView.findViewById(R.id.today_btn);
        tomorrowBtn = fragmentView.findViewById(R.id.tomorrow_btn);
        thisWeekBtn = fragmentView.findViewById(R.id.this_week_btn);
        nextWeekBtn = fragmentView.findViewById(R.id.next_week_btn);
        scheduledBtn = fragmentView.findViewById(R.id.scheduled_btn);
        inProgressBtn = fragmentView.findViewById(R.id.in_progress_btn);
        completedBtn = fragmentView.findViewById(R.id.completed_btn);
        notScheduledBtn = fragmentView.findViewById(R.id.not_scheduled_btn);
        myNotScheduledBtn = fragmentView.findViewById(R.id.my_not_scheduled_btn);
        cancelBtn = fragmentView.findViewById(R.id.cancel_btn);
        applyFiltersBtn = fragmentView.findViewById(R.id.apply_filters_btn);
        // Items do not change the RecyclerView's own size, so layout can skip re-measuring it on
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        // Buttons are seeded before the listeners are attached, so these setChecked calls do not
        // run the cross-toggle rules, such as jobBtn unchecking quoteBtn, against half-restored
        // state.
        myNotScheduledBtn.setChecked(myUnscheduled);
        pastBtn.setChecked(past);
        todayBtn.setChecked(today);
        tomorrowBtn.setChecked(tomorrow);
        thisWeekBtn.setChecked(thisWeek);
        nextWeekBtn.setChecked(nextWeek);
        scheduledBtn.setChecked(scheduled);
        inProgressBtn.setChecked(inProgress);
        completedBtn.setChecked(completed);
        notScheduledBtn.setChecked(unscheduled);
        jobBtn.setChecked(jobs);
        bothBtn.setChecked(both);
        advancedSwitch.setChecked(advancedChecked);
        quoteBtn.setChecked(quotes);

        // Listeners must exist before updateView below, because its setChecked(false) calls on
        // hidden or disabled buttons rely on them to clear the matching fields.
        addOnCheckedChangeListeners();
        addOnClickListeners();

        fragmentView.findViewById(R.id.btnSelectNone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only flips each JobType's flag, so the adapter is rebuilt to show the
                // new state.
                unCheckAllJobTypes();
                createAdapter();
            }
        });

        fragmentView.findViewById(R.id.btnSelectAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allJobTypes comes from the job type API in loadFilters; the null check skips the
                // action if no list was returned.
                if(allJobTypes != null) {
                    for (int i = 0; i < allJobTypes.size(); i++) {
                        allJobTypes.get(i).setIsChecked(true);
                    }
                    createAdapter();
                }
            }
        });

        // Applies translations, permission-based visibility and the advanced/simple layout to the
        // freshly seeded buttons.
        updateView();

        return fragmentView;
    }

    @Override
    protected void onSyncFinished() {
        // After a sync the current user's permissions may differ, so the view is rebuilt and
        // permission rules re-applied.
        super.onSyncFinished();
        updateView();
    }

    private void updateTranslations() {
        // Labels use the translation API's plural terms, so the on-screen words follow whatever
        // the account calls jobs, quotes and users.
        quick_my_jobs.setText(String.format("My %s", AscoraApp.getTranslationApi().getJobPlural()));
        quick_my_unscheduled_jobs.setText(String.format("My Unscheduled %s", AscoraApp.getTranslationApi().getJobPlural()));
        quick_unscheduled.setText(getString(R.string.not_scheduled));
        jobBtn.setText(AscoraApp.getTranslationApi().getJobPlural());
        // ToggleButton shows textOn or textOff depending on state; setting both to the same text
        // keeps the label fixed when toggled.
        jobBtn.setTextOn(AscoraApp.getTranslationApi().getJobPlural());
        jobBtn.setTextOff(AscoraApp.getTranslationApi().getJobPlural());
        quoteBtn.setText(AscoraApp.getTranslationApi().getQuotePlural());
        quoteBtn.setTextOn(AscoraApp.getTranslationApi().getQuotePlural());
        quoteBtn.setTextOff(AscoraApp.getTranslationApi().getQuotePlural());
        jobTypes.setText(createJobTypeTranslation());
        usersFilterLabel.setText(String.format("Filter By %s", AscoraApp.getTranslationApi().getUserPlural()).toUpperCase());
        usersField.setHint(String.format("Select %s", AscoraApp.getTranslationApi().getUserSingle()).toUpperCase());
    }

    private void addOnClickListeners() {
        // Taps on the whole from/to rows open the date pickers, not only the date buttons.
        advancedDateFrom.setOnClickListener(view -> advancedDateFromClicked());
        advancedDateTo.setOnClickListener(view -> advancedDateToClicked());
        usersField.setOnClickListener(v -> showUsersList());
        usersBtn.setOnClickListener(v -> showUsersList());
        // Cancel only hides the fragment; the working fields are not written, so stored settings
        // stay as they were.
        cancelBtn.setOnClickListener(view -> {
            if(getAscActivity() != null)
            getAscActivity().hideFilterFragment();
        });
        applyFiltersBtn.setOnClickListener(applyFiltersListener);
    }

    private void addOnCheckedChangeListeners() {
        // The checked state is ignored, so each change of these toggles runs the preset, which
        // persists and closes at once.
        quick_my_jobs.setOnCheckedChangeListener((compoundButton, b) -> quickFilterPressed(QuickFilter.MyJobs));
        quick_unscheduled.setOnCheckedChangeListener((compoundButton, b) -> quickFilterPressed(QuickFilter.NotScheduled));
        quick_my_unscheduled_jobs.setOnCheckedChangeListener((compoundButton, b) -> quickFilterPressed(QuickFilter.MyUnscheduledJobs));
        // Plain toggles just mirror their state into the matching field.
        pastBtn.setOnCheckedChangeListener((compoundButton, b) -> past = b);
        todayBtn.setOnCheckedChangeListener((compoundButton, b) -> today = b);
        tomorrowBtn.setOnCheckedChangeListener((compoundButton, b) -> tomorrow = b);
        thisWeekBtn.setOnCheckedChangeListener((compoundButton, b) -> thisWeek = b);
        nextWeekBtn.setOnCheckedChangeListener((compoundButton, b) -> nextWeek = b);
        scheduledBtn.setOnCheckedChangeListener((compoundButton, b) -> scheduled = b);
        inProgressBtn.setOnCheckedChangeListener((compoundButton, b) -> inProgress = b);
        completedBtn.setOnCheckedChangeListener((compoundButton, b) -> completed = b);
        // Checking one display mode unchecks the other two. Their listeners then run with false
        // and call adjustForClearToggle, which does nothing because this flag is already true.
        jobBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            jobs = b;
            if (b) {
                bothBtn.setChecked(false);
                quoteBtn.setChecked(false);
            }
            adjustForClearToggle(jobBtn);
        });
        quoteBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            quotes = b;
            if (b) {
                bothBtn.setChecked(false);
                jobBtn.setChecked(false);
            }
            adjustForClearToggle(quoteBtn);
        });
        bothBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            both = b;
            if (b) {
                quoteBtn.setChecked(false);
                jobBtn.setChecked(false);
            }
            adjustForClearToggle(bothBtn);
        });
        // Switching between simple and advanced mode re-runs updateView, which swaps the date
        // buttons for the date range and job type controls.
        advancedSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            advancedChecked = b;
            updateView();
        });
        // The two unscheduled toggles are mutually exclusive: checking one unchecks the other,
        // whose listener then sets its own field to false.
        notScheduledBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            if( myNotScheduledBtn.isChecked() && b){
                myNotScheduledBtn.setChecked(false);
            }
            unscheduled = b;
        });
        myNotScheduledBtn.setOnCheckedChangeListener((compoundButton, b) -> {
            if( notScheduledBtn.isChecked() && b){
                notScheduledBtn.setChecked(false);
            }
            myUnscheduled = b;
        });
    }

    // Keeps at least one of the display toggles checked.
    private void adjustForClearToggle(ToggleButton registeredButton) {
        if (!jobs && !quotes && !both) {
            registeredButton.setChecked(true);
        }
    }

    /**
     * Dispatches to one preset per quick filter; any other constant does nothing.
     */
    private void quickFilterPressed(QuickFilter quickFilter) {
        switch (quickFilter) {
            case MyJobs:
                quickFilterMyJobsPressed();
                break;
            case NotScheduled:
                quickFilterUnscheduledPressed();
                break;
            case MyUnscheduledJobs:
                quickFilterMyUnscheduledJobsPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Preset for the current user's jobs today: users becomes just the current user ID, scheduled
     * and in-progress statuses are on, display is both, and job types are cleared. The toggles on
     * screen are not updated because the fragment is hidden straight after persisting.
     */
    private void quickFilterMyJobsPressed() {
        users =  Collections.singletonList(AscoraApp.getOrLoadUserId());
        quotes = false;
        both = true;
        jobs = false;
        fromDate = AscUtils.getStartOfToday();
        toDate = AscUtils.getEndOfToday();
        past = false;
        today = true;
        tomorrow = false;
        thisWeek = false;
        nextWeek = false;
        scheduled = true;
        inProgress = true;
        completed = false;
        unscheduled = false;
        myUnscheduled = false;
        // Clearing all job type flags means applyFilters stores an empty job type set for this
        // preset.
        unCheckAllJobTypes();
        // The quick filter tag is stored along with the flags; the Apply button passes null
        // instead.
        applyFilters(QuickFilter.MyJobs);
        if(getAscActivity() != null) {
            getAscActivity().filterJobsUpdated();
            getAscActivity().hideFilterFragment();
        }
    }

    /**
     * Unlike the two "my" presets, this leaves users as they were and turns on only the
     * unscheduled flag, with today as the date range.
     */
    private void quickFilterUnscheduledPressed() {
        quotes = false;
        both = true;
        jobs = false;
        fromDate = AscUtils.getStartOfToday();
        toDate = AscUtils.getEndOfToday();
        past = false;
        today = false;
        tomorrow = false;
        thisWeek = false;
        nextWeek = false;
        scheduled = false;
        inProgress = false;
        completed = false;
        unscheduled = true;
        myUnscheduled = false;
        unCheckAllJobTypes();
        applyFilters(QuickFilter.NotScheduled);
        if(getAscActivity() != null) {
            getAscActivity().filterJobsUpdated();
            getAscActivity().hideFilterFragment();
        }
    }

    /**
     * Same as the MyJobs preset except that only myUnscheduled is set and every scheduled status
     * and day toggle is off.
     */
    private void quickFilterMyUnscheduledJobsPressed() {
        users =  Collections.singletonList(AscoraApp.getOrLoadUserId());
        quotes = false;
        both = true;
        jobs = false;
        fromDate = AscUtils.getStartOfToday();
        toDate = AscUtils.getEndOfToday();
        past = false;
        today = false;
        tomorrow = false;
        thisWeek = false;
        nextWeek = false;
        scheduled = false;
        inProgress = false;
        completed = false;
        unscheduled = false;
        myUnscheduled = true;
        unCheckAllJobTypes();
        applyFilters(QuickFilter.MyUnscheduledJobs);
        if(getAscActivity() != null) {
            getAscActivity().filterJobsUpdated();
            getAscActivity().hideFilterFragment();
        }
    }

    /**
     * Also used by Select None and every quick filter; does nothing if no job types were loaded.
     */
    private void unCheckAllJobTypes() {
        if(allJobTypes != null) {
            for (JobType jobType : allJobTypes) {
                jobType.setIsChecked(false);
            }
        }
    }

    /**
     * Re-derives the screen from the fields and the current user's permissions, and may also
     * change fields: hidden users force users to the current user, and hidden or disabled toggles
     * are unchecked, which clears their fields through the listeners.
     */
    private void updateView() {
        updateTranslations();
        // fromDate and toDate come from stored settings or the pickers and are formatted without
        // time.
        advancedDateFromField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(fromDate));
        advancedDateToField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(toDate));
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        String userNameAndFirstSurname = AscoraApp.getUserApi().getUserNameAndFirstSurname(users);
        usersField.setText(userNameAndFirstSurname);
        // A missing current user counts as having no permission, so every permission-gated control
        // below is hidden when getCurrentUser returns null.
        boolean showUsers = currentUser != null && currentUser.allowToViewOtherSchedule();
        int userVisibility = showUsers ? View.VISIBLE : View.GONE;
        usersLayout.setVisibility(userVisibility);
        boolean showPast = currentUser != null && currentUser.allowToViewJobHistory();
        int pastVisibility = showPast ? View.VISIBLE : View.GONE;
        pastBtn.setVisibility(pastVisibility);
        // Without permission to view others' schedules, the selection is reset to the current user
        // alone, overriding any stored multi-user choice.
        if (userVisibility == View.GONE) {
            users = Collections.singletonList(AscoraApp.getOrLoadUserId());
        }

        if(currentUser != null && currentUser.allowToViewUnscheduledJobs()) {
            notScheduledBtn.setVisibility(View.VISIBLE);
            quick_unscheduled.setVisibility(View.VISIBLE);
        }
        else {
            notScheduledBtn.setVisibility(View.GONE);
            // Unchecking after hiding fires the listener, which sets unscheduled to false so a
            // hidden filter cannot stay active.
            notScheduledBtn.setChecked(false);
            quick_unscheduled.setVisibility(View.GONE);
        }

        if(currentUser != null && currentUser.allowToViewMyUnscheduledJobs()) {
            myNotScheduledBtn.setVisibility(View.VISIBLE);
            quick_my_unscheduled_jobs.setVisibility(View.VISIBLE);
        }
        else {
            myNotScheduledBtn.setVisibility(View.GONE);
            myNotScheduledBtn.setChecked(false);
            quick_my_unscheduled_jobs.setVisibility(View.GONE);
        }

        User currentUser1 = AscoraApp.getUserApi().getCurrentUser();
        // Visibility of pastBtn comes from allowToViewJobHistory, enabled state from
        // canCurrentUserViewJobHistory; a disabled button is also unchecked so past becomes false.
        boolean pastButtonEnabled = AscoraApp.getUserApi().canCurrentUserViewJobHistory();
        boolean quotesEnabled = currentUser1 != null && currentUser1.canSeeQuotes();
        pastBtn.setEnabled(pastButtonEnabled);
        if (pastButtonEnabled == false) {
            pastBtn.setChecked(false);
        }

        if (advancedChecked) {
            hideFilterDateButtons();
            advancedDateLayout.setVisibility(View.VISIBLE);
            // The jobs/quotes/both choice is shown only to users who can see quotes; others keep
            // whatever adjustDisplayForQuotesOnly left.
            advancedDisplayLayout.setVisibility(quotesEnabled ? View.VISIBLE : View.GONE);
            advancedJobTypeLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is rebuilt on every advanced-mode refresh so it reflects the current
            // checked flags of allJobTypes.
            createAdapter();
        } else {
            showFilterDateButtons();
            advancedDateLayout.setVisibility(View.GONE);
            advancedDisplayLayout.setVisibility(View.GONE);
            advancedJobTypeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads each stored filter value into its field and loads all job types, marking those whose
     * IDs were stored as checked. It then repairs display flags that the toggles could not show
     * validly.
     */
    private void loadFilters() {

        past = AscoraApp.getSettingFilterApi().getFilterPast();
        today = AscoraApp.getSettingFilterApi().getFilterToday();
        tomorrow = AscoraApp.getSettingFilterApi().getFilterTomorrow();
        thisWeek = AscoraApp.getSettingFilterApi().getFilterThisWeek();
        nextWeek = AscoraApp.getSettingFilterApi().getFilterNextWeek();
        scheduled = AscoraApp.getSettingFilterApi().getFilterScheduled();
        inProgress = AscoraApp.getSettingFilterApi().getFilterInProgress();
        completed = AscoraApp.getSettingFilterApi().getFilterCompleted();
        unscheduled = AscoraApp.getSettingFilterApi().getFilterUnscheduled();
        myUnscheduled = AscoraApp.getSettingFilterApi().getFilterMyUnscheduled();
        users = AscoraApp.getSettingFilterApi().getFilterUsers();
        advancedChecked = AscoraApp.getSettingFilterApi().getFilterAdvancedChecked();
        fromDate = AscoraApp.getSettingFilterApi().getFilterAdvancedFromDate();
        toDate = AscoraApp.getSettingFilterApi().getFilterAdvancedToDate();
        jobs = AscoraApp.getSettingFilterApi().getFilterAdvancedJobs();
        quotes = AscoraApp.getSettingFilterApi().getFilterAdvancedQuotes();
        both = AscoraApp.getSettingFilterApi().getFilterAdvancedBoth();
        allJobTypes = AscoraApp.getJobTypeApi().getJobTypes();
        setJobTypes(AscoraApp.getSettingFilterApi().getFilterAdvancedJobTypes());
        adjustDisplayForAllFalse();
        // This runs after the all-false check. A stored quotes-only display becomes jobs for users
        // who cannot see quotes, and a stored all-false display becomes both.
        adjustDisplayForQuotesOnly();
    }

    /**
     * If the stored settings have no display mode set, both is chosen and also written back to
     * settings, not just to the field.
     */
    private void adjustDisplayForAllFalse() {
        if (!jobs && !quotes && !both) {
            AscoraApp.getSettingFilterApi().setFilterAdvancedBoth(true);
            both = true;
        }
    }

    /**
     * Users without quote access, or with no current user, cannot keep a quotes-only display; it
     * is switched to jobs in settings and in the fields.
     */
    private void adjustDisplayForQuotesOnly() {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        if (quotes && (currentUser == null || !currentUser.canSeeQuotes())) {
            AscoraApp.getSettingFilterApi().setFilterAdvancedQuotes(false);
            AscoraApp.getSettingFilterApi().setFilterAdvancedJobs(true);
            quotes = false;
            jobs = true;
        }
    }

    /**
     * Writes every working field to settings, along with the quick filter tag (null when Apply was
     * pressed) and the IDs of checked job types.
     */
    private void applyFilters(QuickFilter quickFilter) {
        AscoraApp.getSettingFilterApi().setFilterQuickFilter(quickFilter);
        AscoraApp.getSettingFilterApi().setFilterPast(past);
        AscoraApp.getSettingFilterApi().setFilterToday(today);
        AscoraApp.getSettingFilterApi().setFilterTomorrow(tomorrow);
        AscoraApp.getSettingFilterApi().setFilterThisWeek(thisWeek);
        AscoraApp.getSettingFilterApi().setFilterNextWeek(nextWeek);
        AscoraApp.getSettingFilterApi().setFilterScheduled(scheduled);
        AscoraApp.getSettingFilterApi().setFilterInProgress(inProgress);
        AscoraApp.getSettingFilterApi().setFilterCompleted(completed);
        AscoraApp.getSettingFilterApi().setFilterUnscheduled(unscheduled);
        AscoraApp.getSettingFilterApi().setFilterMyUnscheduled(myUnscheduled);
        AscoraApp.getSettingFilterApi().setFilterUsers(users);
        AscoraApp.getSettingFilterApi().setFilterAdvancedChecked(advancedChecked);
        AscoraApp.getSettingFilterApi().setFilterAdvancedFromDate(fromDate);
        AscoraApp.getSettingFilterApi().setFilterAdvancedToDate(toDate);
        AscoraApp.getSettingFilterApi().setFilterAdvancedJobs(jobs);
        AscoraApp.getSettingFilterApi().setFilterAdvancedQuotes(quotes);
        AscoraApp.getSettingFilterApi().setFilterAdvancedBoth(both);
        HashSet<String> hashSet = createJobTypesList();
        AscoraApp.getSettingFilterApi().setFilterAdvancedJobTypes(hashSet);
    }


    /**
     * Collects the IDs of checked job types, so the stored set has at most one entry per distinct
     * ID.
     */
    private HashSet<String> createJobTypesList() {
        HashSet<String> HashSet = new HashSet<>();
        for (JobType jobType : allJobTypes) {
            if (jobType.isChecked()) {
                HashSet.add(jobType.getJobTypeID());
            }
        }
        return HashSet;
    }

    /**
     * Each loaded job type is checked exactly when its ID is in the stored set; IDs in the set
     * with no matching loaded type are ignored.
     */
    private void setJobTypes(Set<String> hashSet) {
        HashSet<String> mutableHashSet = new HashSet<>(hashSet);
        for (JobType jobType : allJobTypes) {
            jobType.setIsChecked(mutableHashSet.contains(jobType.getJobTypeID()));
        }
    }

    private String createJobTypeTranslation() {
        // The job type title with "s" appended, e.g. a title of "Category" gives "Categorys".
        return AscoraApp.getTranslationApi().getJobTypeTitle() + "s";
    }

    /**
     * Wraps every user from the filter user list as a selectable element exposing that user's ID
     * and label.
     */
    private ArrayList<IAscListElement> getFilteredUsersList() {
        ArrayList<IAscListElement> userList = new ArrayList<>();
        List<User> filterUserList = AscoraApp.getUserApi().getFilterUserList();
        for (final User user : filterUserList) {
            userList.add(new IAscListElement() {
                @Override
                public String getId() {
                    return user.getId();
                }

                @Override
                public String getLabel() {
                    return user.getLabel();
                }
            });
        }
        return userList;
    }

    /**
     * Maps the selected IDs back to users; IDs that getUser cannot resolve are skipped, so the
     * dialog's preselection may have fewer entries than users.
     */
    private ArrayList<IAscListElement> getSelectedUsersList() {
        ArrayList<IAscListElement> userList = new ArrayList<>();
        for (String userId : users) {
            final User user = AscoraApp.getUserApi().getUser(userId);
            if (user != null) {
                userList.add(new IAscListElement() {
                    @Override
                    public String getId() {
                        return user.getId();
                    }

                    @Override
                    public String getLabel() {
                        return user.getLabel();
                    }
                });
            }
        }
        return userList;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Open selection dialogs are dismissed when the fragment pauses; a failed dismiss is only
        // logged.
        if(userSelectionDialog != null && userSelectionDialog.get() != null){
            try {
                userSelectionDialog.get().dismiss();
            }
            catch (Exception e){
                LogAsc.d(e.getMessage());
            }
        }
    }

    private void showUsersList() {
        // Builds both lists, replaces any open user dialog with a new one, and shows it. The
        // fragment monitor serialises concurrent calls.
        synchronized (this) {
            ArrayList<IAscListElement> filteredUsersList = getFilteredUsersList();
            ArrayList<IAscListElement> selectedUsersList = getSelectedUsersList();
            // Without a fragment manager the dialog cannot be shown, so nothing happens.
            if (getFragmentManager() != null) {
                // Any previous dialog is dismissed first so only one user picker is open at a
                // time.
                if (userSelectionDialog != null && userSelectionDialog.get() != null) {
                    try {
                        userSelectionDialog.get().dismiss();
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }
                SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(
                        new SelectionDialogFragment.DialogListListener() {
                            @Override
                            public boolean onListSelected(ArrayList<IAscListElement> selectedItems) {
                                // users may hold an immutable singleton list
                                users = new ArrayList<>();
                                for (IAscListElement listElement : selectedItems) {
                                    users.add(listElement.getId());
                                }
                                updateView();
                                return true;
                            }

                            @Override
                            public boolean onListItemClick(IAscListElement item) {
                                // Returning false leaves single item clicks to the dialog's own
                                // handling.
                                return false;
                            }
                        },
                        filteredUsersList,
                        true,
                        "Select " + AscoraApp.getTranslationApi().getUserPlural(),
                        true,
                        selectedUsersList,
                        true);
                // Stored before show so onPause and later calls can dismiss this dialog.
                userSelectionDialog = new WeakReference<>(dialog);
                try {
                    dialog.show(getFragmentManager(), "usersList");
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                }
            }
        }
    }

    /**
     * Each date layout is null-checked, so layouts without all three rows still work.
     */
    private void hideFilterDateButtons() {
        if(filterDateLayoutLarge != null) filterDateLayoutLarge.setVisibility(View.GONE);
        if(filterDateLayout2 != null) filterDateLayout2.setVisibility(View.GONE);
        if(filterDateLayout1 != null) filterDateLayout1.setVisibility(View.GONE);
    }

    private void showFilterDateButtons() {
        if(filterDateLayoutLarge != null) filterDateLayoutLarge.setVisibility(View.VISIBLE);
        if(filterDateLayout2 != null) filterDateLayout2.setVisibility(View.VISIBLE);
        if(filterDateLayout1 != null) filterDateLayout1.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a date picker preset to fromDate. A picked date keeps the current time of day, since
     * the Calendar starts from now and only year, month and day are replaced.
     */
    private void advancedDateFromClicked() {
        DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            // Users who cannot view job history cannot move the start date at all; any pick resets
            // it to the start of today.
            if (!AscoraApp.getUserApi().canCurrentUserViewJobHistory()) {
                fromDate = AscUtils.getStartOfToday();
            } else {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                fromDate = myCalendar.getTime();
            }
            advancedDateFromField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(fromDate));
            // Pulls toDate forward if the new start is later. For example, from set to the 10th
            // with to on the 8th makes to the 10th.
            adjustToDate();
        };
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(fromDate);
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        if(getContext() != null) {
            new DatePickerDialog(getContext(),R.style.DialogTheme, date, year, month, day).show();
        }
    }

    /**
     * Opens a date picker preset to toDate; there is no job history check here, and adjustToDate
     * keeps the end from falling before fromDate.
     */
    private void advancedDateToClicked() {
        DatePickerDialog.OnDateSetListener date = (view, year, month, day) -> {
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            toDate = myCalendar.getTime();
            adjustToDate();
        };
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(toDate);
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        if(getContext() != null) {
            new DatePickerDialog(getContext(), R.style.DialogTheme, date, year, month, day).show();
        }
    }

    /**
     * Apply persists the working fields with no quick filter tag, tells the activity the filter
     * changed, and hides the fragment.
     */
    private View.OnClickListener applyFiltersListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            applyFilters(null);
            if(getAscActivity() != null) {
                getAscActivity().filterJobsUpdated();
                getAscActivity().hideFilterFragment();
            }
        }
    };

    /**
     * Clamps toDate so it is never before fromDate; when clamped, both fields hold the same Date
     * object. Also refreshes the to-date button, which the to-date picker relies on.
     */
    private void adjustToDate() {
        if (toDate.before(fromDate)) {
            toDate = fromDate;
        }
        advancedDateToField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(toDate));
    }

    /**
     * A new adapter and layout manager are created each time over the shared allJobTypes list, so
     * checked flags changed elsewhere show after the next call.
     */
    private void createAdapter() {
        FilterAdapter filterAdapter = new FilterAdapter(allJobTypes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(filterAdapter);
        // Nested scrolling is off so the list scrolls with its parent layout rather than
        // separately.
        recyclerView.setNestedScrollingEnabled(false);
    }


    /**
     * Weak handle on the unsaved-changes dialog, used to dismiss an earlier one before showing
     * another.
     */
    private WeakReference<AlertDialog> savePreferences;


    @Override
    public boolean allowBackPress() {
        if (isSettingsModified()) {
            showFiltersHaveBeenModified();
            return false;
        }
        return true;
    }

    private boolean isSettingsModified() {
        // Compares the stored preferences with a snapshot of the fields, using
        // FilterPreferences.equals.
        FilterPreferences preferences = AscoraApp.getSettingFilterApi().getFilterPreferences();
        FilterPreferences newPreferences = createNewPreferences();
        return (!newPreferences.equals(preferences));
    }

    private FilterPreferences createNewPreferences() {
        // Snapshots the working fields for comparison. Users and the quick filter tag are not set
        // here; job types are added as the checked JobType objects rather than their IDs.
        FilterPreferences newPreferences = new FilterPreferences();
        newPreferences.setAdvancedChecked(advancedChecked);
        newPreferences.setBoth(both);
        newPreferences.setCompleted(completed);
        newPreferences.setFromDate(fromDate);
        newPreferences.setInProgress(inProgress);
        newPreferences.setJobs(jobs);
        newPreferences.setMyUnscheduled(myUnscheduled);
        newPreferences.setNextWeek(nextWeek);
        newPreferences.setPast(past);
        newPreferences.setQuotes(quotes);
        newPreferences.setScheduled(scheduled);
        newPreferences.setThisWeek(thisWeek);
        newPreferences.setToDate(toDate);
        newPreferences.setToday(today);
        newPreferences.setTomorrow(tomorrow);
        newPreferences.setUnscheduled(unscheduled);
        List<JobType> checkedJobTypes = new ArrayList<>();
        for (JobType jobType : allJobTypes) {
            if (jobType.isChecked()) {
                checkedJobTypes.add(jobType);
            }
        }
        newPreferences.setCheckedJobTypes(checkedJobTypes);
        return newPreferences;
    }

    private void showFiltersHaveBeenModified() {
        synchronized (this) {
            if (savePreferences != null && savePreferences.get() != null) {
                try {
                    savePreferences.get().dismiss();
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                }
            }
            // Not cancelable, so the user must pick: the neutral button closes the dialog and
            // stays, and yes leaves without applying.
            AlertDialog disssregard = new AlertDialog.Builder(getContext())
                    .setTitle("Unsaved Changes")
                    .setMessage("Are you sure you want to leave without saving?")
                    .setNeutralButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.yes), (dialog, button) -> {
                        // Leaving goes straight to the jobs screen; the working fields were never
                        // persisted, so stored settings stay unchanged.
                        showJobs();
                    })
                    .setCancelable(false).create();
            savePreferences = new WeakReference<>(disssregard);
            // Not shown if the fragment is already being removed, so no dialog appears for a
            // leaving screen.
            if (!isRemoving())
                disssregard.show();
        }
    }

    /**
     * Does nothing if the fragment is not attached to its activity.
     */
    private void showJobs() {
        if (getAscActivity() != null)
            getAscActivity().showJobs();
    }
}
