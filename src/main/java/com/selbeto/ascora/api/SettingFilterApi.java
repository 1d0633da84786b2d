/*
 * Stores the user's schedule and job-list filter choices in the app's shared preferences, reads
 * them back with per-key defaults, and turns them into a text summary and a FilterPreferences
 * snapshot. Single-value setters write one key and call apply(); getters read that key with a
 * default. The unscheduled getters also check the current user's permissions and may clear the
 * stored flag. getFiltersLabel builds its text from three private generators (status, date,
 * display), and getFilterPreferences copies every flag into one object. The instance keeps no
 * state of its own: preferences are fetched again on every call, so separate instances see the
 * same values.
 */
package com.selbeto.ascora.api;

import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.FilterPreferences;
import com.selbeto.ascora.ascobjects.QuickFilter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobType;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SettingFilterApi {

    /**
     * Preference key names; renaming any of these strings leaves values already saved under the
     * old name unread, so the getter falls back to its default.
     */
    private final static String FILTER_USER = "FILTER_USER";
    private final static String FILTER_USERS = "FILTER_USERS";
    private final static String SCHEDULE_FILTER_USER_ID = "SCHEDULE_FILTER_USER_ID";
    private final static String TIMESHEET_FILTER_USER_ID = "TIMESHEET_FILTER_USER_ID";
    private final static String FILTER_PAST = "FILTER_PAST";
    private final static String FILTER_TODAY = "FILTER_TODAY";
    private final static String FILTER_TOMORROW = "FILTER_TOMORROW";
    private final static String FILTER_THIS_WEEK = "FILTER_THIS_WEEK";
    private final static String FILTER_NEXT_WEEK = "FILTER_NEXT_WEEK";
    private final static String FILTER_SCHEDULED = "FILTER_SCHEDULED";
    private final static String FILTER_UNSCHEDULED = "FILTER_UNSCHEDULED";
    private final static String FILTER_MY_UNSCHEDULED = "FILTER_MY_UNSCHEDULED";
    private final static String FILTER_IN_PROGRESS = "FILTER_IN_PROGRESS";
    private final static String FILTER_COMPLETED = "FILTER_COMPLETED";
    private final static String FILTER_ADVANCED_CHECKED = "FILTER_ADVANCED_CHECKED";
    private final static String FILTER_FROM_DATE = "FILTER_FROM_DATE";
    private final static String FILTER_TO_DATE = "FILTER_TO_DATE";
    private final static String FILTER_JOBS = "FILTER_JOBS";
    private final static String FILTER_QUOTES = "FILTER_QUOTES";
    private final static String FILTER_BOTH = "FILTER_BOTH";
    private final static String FILTER_JOB_TYPES = "FILTER_JOB_TYPES";

    private final static String FILTER_QUICK_FILTER = "FILTER_QUICK_FILTER";
    private final static String FILTER_PURCHASE_ORDERS_USER = "FILTER_PURCHASE_ORDERS_USER";
    private final static String FILTER_QUOTATIONS_USERS = "FILTER_QUOTATIONS_USERS";
    private final static String SCHEDULER_FILTER_USERS = "SCHEDULER_FILTER_USERS";

    /**
     * Resets the owner filter to the cached user id and the date filter to Today only. Scheduled
     * and In Progress are written as false, while their getters default to true for a key never
     * written, so a reset install reads differently from a fresh one. My Unscheduled and every
     * advanced setting are left untouched.
     */
    public void setDefaultSettings() {
        setFilterUser(AscoraApp.getCachedUserId());
        setFilterPast(false);
        setFilterToday(true);
        setFilterTomorrow(false);
        setFilterThisWeek(false);
        setFilterNextWeek(false);
        setFilterScheduled(false);
        setFilterUnscheduled(false);
        setFilterInProgress(false);
        setFilterCompleted(false);
    }

    /**
     * Fetched from the settings API on each call rather than cached, so every read and write goes
     * to the same shared store.
     */
    private SharedPreferences getSharedPreferences() {
        return AscoraApp.getSettingApi().getSharedPreferences();
    }

    /**
     * Passing null to SharedPreferences putString removes the key, so getFilterUser then falls
     * back to its default user id.
     */
    public void setFilterUser(String userID) {
        getSharedPreferences().edit().putString(FILTER_USER, userID).apply();
    }

    /**
     * The list is copied into a HashSet before storing, so duplicate ids collapse and order is
     * lost; getFilterUsers returns them in set iteration order.
     */
    public void setFilterUsers(List<String> usersUUID) {
        getSharedPreferences().edit().putStringSet(FILTER_USERS, new HashSet<>(usersUUID)).apply();
    }

    public void setSchedulerFilterUsers(List<String> usersUUID) {
        getSharedPreferences().edit().putStringSet(SCHEDULER_FILTER_USERS, new HashSet<>(usersUUID)).apply();
    }

    public void setFilterQuotationsUsers(List<String> usersUUID) {
        getSharedPreferences().edit().putStringSet(FILTER_QUOTATIONS_USERS, new HashSet<>(usersUUID)).apply();
    }

    public void setFilterPurchaseOrdersUser(String userId) {
        getSharedPreferences().edit().putString(FILTER_PURCHASE_ORDERS_USER, userId).apply();
    }

    /**
     * A missing key yields AscoraApp.getOrLoadUserId(), unlike the purchase-order and quotation
     * getters, which default to the cached id.
     */
    public String getFilterUser() {
        return getSharedPreferences().getString(FILTER_USER, AscoraApp.getOrLoadUserId());
    }

    public void setScheduleUser(String userId) {
        getSharedPreferences().edit().putString(SCHEDULE_FILTER_USER_ID, userId).apply();
    }

    public String getScheduleFilterUser() {
        return getSharedPreferences().getString(SCHEDULE_FILTER_USER_ID, AscoraApp.getOrLoadUserId());
    }

    public String getTimeSheetFilterUser() {
        String userId = getSharedPreferences().getString(TIMESHEET_FILTER_USER_ID, AscoraApp.getOrLoadUserId());
        LogAsc.i("User Get " + userId);
        return userId;
    }

    /**
     * apply() updates the in-memory preferences at once, so the read-back logged on the next line
     * already shows the new value even before the disk write finishes.
     */
    public void setTimeSheetUser(String userId) {
        getSharedPreferences().edit().putString(TIMESHEET_FILTER_USER_ID, userId).apply();
        LogAsc.i("User Set " + userId);
        LogAsc.i("User Get " + getSharedPreferences().getString(TIMESHEET_FILTER_USER_ID, AscoraApp.getOrLoadUserId()));
    }

    /**
     * The fallback set holds only the filter user, or "" when that is null. If there is no current
     * user or the user may not view other schedules, only that single id is returned and the
     * stored FILTER_USERS set is ignored. For example, a permitted user with stored {a, b} gets
     * [a, b]. A user without that permission gets [filterUser], whatever was stored.
     */
    public List<String> getFilterUsers() {
        HashSet<String> defaultUUID = new HashSet<>();
        defaultUUID.add(getFilterUser() == null ? "" : getFilterUser());
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user == null || !user.allowToViewOtherSchedule()) {
            return new LinkedList<>(defaultUUID);
        }
        Set<String> stringSet = getSharedPreferences().getStringSet(FILTER_USERS, defaultUUID);
        return new LinkedList<>(stringSet);
    }

    /**
     * Defaults to an empty set, so an unset key returns an empty list rather than the current
     * user.
     */
    public List<String> getSchedulerFilterUsers() {
        HashSet<String> defaultUUID = new HashSet<>();
        Set<String> stringSet = getSharedPreferences().getStringSet(SCHEDULER_FILTER_USERS, defaultUUID);
        return new LinkedList<>(stringSet);
    }

    /**
     * Saved as the enum ordinal with -1 meaning no quick filter; reordering or inserting
     * QuickFilter constants changes which filter an already stored number maps to.
     */
    public void setFilterQuickFilter(QuickFilter quickFilter) {
        getSharedPreferences().edit().putInt(FILTER_QUICK_FILTER, quickFilter == null ? -1 : quickFilter.ordinal()).apply();
    }

    /**
     * Reverses the encoding: -1 (also returned when the key is absent) becomes null, and any other
     * number goes through QuickFilter.Companion.fromInt.
     */
    public QuickFilter getFilterQuickFilter() {
        int ordinal = getSharedPreferences().getInt(FILTER_QUICK_FILTER, -1);
        return ordinal == -1 ? null : QuickFilter.Companion.fromInt(ordinal);
    }

    public String getFilterPurchaseOrdersUser() {
        return getSharedPreferences().getString(FILTER_PURCHASE_ORDERS_USER, AscoraApp.getCachedUserId());
    }

    public List<String> getFilterQuotationsUsers() {
        // Returns a fresh ArrayList copy, so callers can modify it; an unset key gives a
        // one-element list with the cached user id.
        return new ArrayList<>(getSharedPreferences().getStringSet(FILTER_QUOTATIONS_USERS, Collections.singleton(AscoraApp.getCachedUserId())));
    }

    public void setFilterPast(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_PAST, checked).apply();
    }

    public Boolean getFilterPast() {
        return getSharedPreferences().getBoolean(FILTER_PAST, false);
    }

    public void setFilterToday(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_TODAY, checked).apply();
    }

    public Boolean getFilterToday() {
        // Today is the only relative date option that defaults to true, matching
        // setDefaultSettings.
        return getSharedPreferences().getBoolean(FILTER_TODAY, true);
    }

    public void setFilterTomorrow(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_TOMORROW, checked).apply();
    }

    public Boolean getFilterTomorrow() {
        return getSharedPreferences().getBoolean(FILTER_TOMORROW, false);
    }

    public void setFilterThisWeek(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_THIS_WEEK, checked).apply();
    }

    public Boolean getFilterThisWeek() {
        return getSharedPreferences().getBoolean(FILTER_THIS_WEEK, false);
    }

    public void setFilterNextWeek(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_NEXT_WEEK, checked).apply();
    }

    public Boolean getFilterNextWeek() {
        return getSharedPreferences().getBoolean(FILTER_NEXT_WEEK, false);
    }

    public void setFilterScheduled(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_SCHEDULED, checked).apply();
    }

    public Boolean getFilterScheduled() {
        // Scheduled defaults to true when unset, so a new install shows scheduled items.
        return getSharedPreferences().getBoolean(FILTER_SCHEDULED, true);
    }

    public void setFilterUnscheduled(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_UNSCHEDULED, checked).apply();
    }

    public void setFilterMyUnscheduled(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_MY_UNSCHEDULED, checked).apply();
    }

    public void setFilterAdvancedChecked(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_ADVANCED_CHECKED, checked).apply();
    }

    public Boolean getFilterAdvancedChecked() {
        return getSharedPreferences().getBoolean(FILTER_ADVANCED_CHECKED, false);
    }

    /**
     * Stored as epoch milliseconds; a null date throws NullPointerException at getTime().
     */
    public void setFilterAdvancedFromDate(Date date) {
        getSharedPreferences().edit().putLong(FILTER_FROM_DATE, date.getTime()).apply();
    }

    /**
     * Zero is treated as "never set" and yields today. Any stored value is normalised to the start
     * of its day, so the time of day saved by the setter is discarded.
     */
    public Date getFilterAdvancedFromDate() {
        long date = getSharedPreferences().getLong(FILTER_FROM_DATE, 0);
        if (date == 0)
            return AscUtils.getToday();
        return AscUtils.getStartOfDate(new Date(date));
    }

    public void setFilterAdvancedToDate(Date date) {
        getSharedPreferences().edit().putLong(FILTER_TO_DATE, date.getTime()).apply();
    }

    /**
     * Zero means unset and yields tomorrow. Otherwise the stored day is widened to its end, so a
     * from/to pair on the same date covers that whole day.
     */
    public Date getFilterAdvancedToDate() {
        long date = getSharedPreferences().getLong(FILTER_TO_DATE, 0);
        if (date == 0)
            return AscUtils.getTomorrow();
        return AscUtils.getEndOfDate(new Date(date));
    }

    public void setFilterAdvancedJobs(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_JOBS, checked).apply();
    }

    public Boolean getFilterAdvancedJobs() {
        return getSharedPreferences().getBoolean(FILTER_JOBS, false);
    }

    public void setFilterAdvancedQuotes(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_QUOTES, checked).apply();
    }

    public Boolean getFilterAdvancedQuotes() {
        return getSharedPreferences().getBoolean(FILTER_QUOTES, false);
    }

    public void setFilterAdvancedBoth(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_BOTH, checked).apply();
    }

    public Boolean getFilterAdvancedBoth() {
        return getSharedPreferences().getBoolean(FILTER_BOTH, false);
    }

    /**
     * Stores the set as given: a null set removes the key, and a later read returns the empty
     * default.
     */
    public void setFilterAdvancedJobTypes(Set<String> jobTypes) {
        getSharedPreferences().edit().putStringSet(FILTER_JOB_TYPES, jobTypes).apply();
    }

    /**
     * The set returned by getStringSet must not be modified by callers; copy it first if it needs
     * changing.
     */
    public Set<String> getFilterAdvancedJobTypes() {
        return getSharedPreferences().getStringSet(FILTER_JOB_TYPES, new HashSet<>());
    }

    /**
     * A stored true is downgraded when the current user lacks the unscheduled-jobs permission. The
     * getter then also writes false back, so reading has a side effect. With no current user, the
     * stored value is returned unchanged.
     */
    public Boolean getFilterUnscheduled() {
        Boolean selected = getSharedPreferences().getBoolean(FILTER_UNSCHEDULED, false);
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (selected && user != null && !user.allowToViewUnscheduledJobs()) {
            setFilterUnscheduled(false);
            return false;
        }
        return selected;
    }

    /**
     * Same downgrade-and-persist rule as getFilterUnscheduled, checked against the my-unscheduled
     * permission.
     */
    public Boolean getFilterMyUnscheduled() {
        Boolean selected = getSharedPreferences().getBoolean(FILTER_MY_UNSCHEDULED, false);
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (selected && user != null && !user.allowToViewMyUnscheduledJobs()) {
            setFilterMyUnscheduled(false);
            return false;
        }
        return selected;
    }

    public void setFilterInProgress(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_IN_PROGRESS, checked).apply();
    }

    /**
     * In Progress defaults to true when unset, like Scheduled.
     */
    public Boolean getFilterInProgress() {
        return getSharedPreferences().getBoolean(FILTER_IN_PROGRESS, true);
    }

    public void setFilterCompleted(Boolean checked) {
        getSharedPreferences().edit().putBoolean(FILTER_COMPLETED, checked).apply();
    }

    public Boolean getFilterCompleted() {
        return getSharedPreferences().getBoolean(FILTER_COMPLETED, false);
    }

    //Generate Status Filter String
    private StringBuilder generateStatusFilter() {
        // Builds the labels in a fixed order (Scheduled, Completed, In Progress, Unscheduled, My
        // Unscheduled), joined with ", ". With only the unset defaults this gives the scheduled
        // and in-progress strings, for example "Scheduled, In Progress". The unscheduled getters
        // may clear their flags while this runs.
        StringBuilder line = new StringBuilder();

        if (getFilterScheduled()) {
            line.append(AscoraApp.getAppContext().getString(R.string.scheduled));
        }

        if (getFilterCompleted()) {
            if (line.length() > 0)
                line.append(", ");
            line.append(AscoraApp.getAppContext().getString(R.string.completed));
        }
        if (getFilterInProgress()) {
            if (line.length() > 0)
                line.append(", ");
            line.append(AscoraApp.getAppContext().getString(R.string.in_progress));
        }
        if (getFilterUnscheduled()) {
            if (line.length() > 0)
                line.append(", ");
            line.append(AscoraApp.getAppContext().getString(R.string.unscheduled));
        }
        if (getFilterMyUnscheduled()) {
            if (line.length() > 0)
                line.append(", ");
            line.append(AscoraApp.getAppContext().getString(R.string.my_unscheduled));
        }
        return line;
    }

    //Generate Date Filter String
    private StringBuilder generateDateFilter() {
        // Relative options are listed only when the advanced range is off. Otherwise the range is
        // shown instead: a stored from date of 3 March and an unset to date give "<3 March> to
        // <tomorrow>", in the helper's date format.
        StringBuilder line = new StringBuilder();
        if (!getFilterAdvancedChecked()) {
            if (getFilterPast()) {
                line.append(AscoraApp.getAppContext().getString(R.string.past));
            }
            if (getFilterToday()) {
                if (line.length() > 0)
                    line.append(", ");
                line.append(AscoraApp.getAppContext().getString(R.string.today));
            }
            if (getFilterTomorrow()) {
                if (line.length() > 0)
                    line.append(", ");
                line.append(AscoraApp.getAppContext().getString(R.string.tomorrow));
            }
            if (getFilterThisWeek()) {
                if (line.length() > 0)
                    line.append(", ");
                line.append(AscoraApp.getAppContext().getString(R.string.this_week));
            }
            if (getFilterNextWeek()) {
                if (line.length() > 0)
                    line.append(", ");
                line.append(AscoraApp.getAppContext().getString(R.string.next_week));
            }
        } else {
            // The from date is formatted after start-of-day normalisation and the to date after
            // end-of-day, so only the date part is shown.
            line.append(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(getFilterAdvancedFromDate()));
            line.append(" to ");
            line.append(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW_2_BY_2.format(getFilterAdvancedToDate()));
        }
        return line;
    }

    //Generate Jobs and Quotes Filter String
    private StringBuilder generateDisplayFilter() {
        // Collects the names of job types whose id is in the stored set, in the order getJobTypes
        // returns them. Stored ids that match no known job type are skipped silently.
        StringBuilder line = new StringBuilder();
        //JobType
        if (getFilterAdvancedJobTypes().size() > 0) {
            List<JobType> jobTypes = AscoraApp.getJobTypeApi().getJobTypes();
            List<JobType> checkedJobType = new LinkedList<>();
            Set<String> filterAdvancedJobTypes = getFilterAdvancedJobTypes();
            // The outer size check and this loop each call getFilterAdvancedJobTypes, so the
            // preference is read twice.
            for (JobType jobType : jobTypes) {
                if (filterAdvancedJobTypes.contains(jobType.getJobTypeID())) {
                    checkedJobType.add(jobType);
                }
            }
            for (JobType jobType : checkedJobType) {
                line.append(jobType.getName());
                line.append(", ");
            }
            // Removes only the final comma and keeps its trailing space. For example, "A, B, "
            // becomes "A, B ", and the "  " appended next gives "A, B   ".
            if (line.length() > 1) {
                line.deleteCharAt(line.length() - 2);
            }
            if (line.length() > 0)
                line.append("  ");
        }
        // The three type flags are appended with no separator. Jobs and Quotes both set would read
        // as the two plural words run together.
        if (getFilterAdvancedJobs()) {
            line.append(AscoraApp.getTranslationApi().getJobPlural());
        }
        if (getFilterAdvancedQuotes()) {
            line.append(AscoraApp.getTranslationApi().getQuotePlural());
        }
        if (getFilterAdvancedBoth()) {
            line.append(AscoraApp.getTranslationApi().getJobPlural());
            line.append(" / ");
            line.append(AscoraApp.getTranslationApi().getQuotePlural());
        }

        return line;
    }

    /**
     * The status section is added only when non-empty. The date section starts with a newline even
     * when status is empty, so the label can begin with "\n". The display section appears whenever
     * advanced mode is on, even if its text is empty. The display text is always generated,
     * including the job type lookup, even when it is not shown.
     */
    public String getFiltersLabel() {
        StringBuilder sb = new StringBuilder();
        StringBuilder statusFilter = generateStatusFilter();
        StringBuilder dateFilter = generateDateFilter();
        StringBuilder displayFilter = generateDisplayFilter();

        if (statusFilter.length() > 0) {
            sb.append("STATUS  ");
            sb.append(statusFilter);
        }
        if (dateFilter.length() > 0) {
            sb.append("\n");
            sb.append("DATE ");
            sb.append(dateFilter);
        }
        if (getFilterAdvancedChecked()) {
            sb.append("\n");
            sb.append("DISPLAY ");
            sb.append(displayFilter);
        }
        // Every space followed by a comma becomes a single space anywhere in the label, which also
        // affects commas inside translated labels or job type names.
        return sb.toString().replaceAll(" ,", " ");
    }

    /**
     * The start index is captured before appending, so the span covers exactly the new text and
     * not what the builder already held.
     */
    public SpannableStringBuilder append(SpannableStringBuilder builder, CharSequence text, Object what, int flags) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(what, start, builder.length(), flags);
        return builder;
    }

    /**
     * Copies every flag into a new object. Checked job types come from the job type API rather
     * than from the raw id set. The two unscheduled getters may persist a downgrade as a side
     * effect.
     */
    public FilterPreferences getFilterPreferences() {
        FilterPreferences filterPreferences = new FilterPreferences();
        filterPreferences.setAdvancedChecked(getFilterAdvancedChecked());
        filterPreferences.setCheckedJobTypes(AscoraApp.getJobTypeApi().getAdvancedSettingJobTypes());
        filterPreferences.setBoth(getFilterAdvancedBoth());
        filterPreferences.setCompleted(getFilterCompleted());
        filterPreferences.setFromDate(getFilterAdvancedFromDate());
        filterPreferences.setInProgress(getFilterInProgress());
        filterPreferences.setJobs(getFilterAdvancedJobs());
        filterPreferences.setMyUnscheduled(getFilterMyUnscheduled());
        filterPreferences.setNextWeek(getFilterNextWeek());
        filterPreferences.setPast(getFilterPast());
        filterPreferences.setQuotes(getFilterAdvancedQuotes());
        filterPreferences.setScheduled(getFilterScheduled());
        filterPreferences.setThisWeek(getFilterThisWeek());
        filterPreferences.setToDate(getFilterAdvancedToDate());
        filterPreferences.setToday(getFilterToday());
        filterPreferences.setTomorrow(getFilterTomorrow());
        filterPreferences.setUnscheduled(getFilterUnscheduled());
        return filterPreferences;
    }
}
