/*
 * Assembles the lists of schedule entries (bookings, jobs, quotations and leave, all handled as
 * IAscBooking) from the greenDAO tables, applying the saved filter settings and the current user's
 * permissions. getBookingsForSchedule is the main path: it snapshots settings into a
 * ScheduleFilter, builds date, user, type and status conditions for separate booking, job and
 * quotation query builders, runs them, then appends unscheduled jobs and quotations and the leave
 * list and sorts everything by time. getBookingsForSearchedText takes a parallel route with LIKE
 * searches, the shared status and permission helpers and a de-duplication pass. The remaining
 * methods look up, create, archive, save and group bookings, and the class keeps no state of its
 * own beyond what AscoraApp hands back on each call.
 */
package com.selbeto.ascora.api;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.ListContainer;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.ScheduleFilter;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.BookingDao;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.JobDao;
import com.db.entities.JobType;
import com.db.entities.Leave;
import com.db.entities.LeaveDao;
import com.db.entities.Quotation;
import com.db.entities.QuotationDao;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.joda.time.DateTime;

public class BookingApi {


    /**
     * Answers true as soon as one Job or Quotation in the list has no user; any other IAscBooking
     * type with a null user is skipped, and an empty list gives false.
     */
    public boolean containsUnassignedUnscheduled(List<IAscBooking> unScheduleJobs) {
        for(IAscBooking booking: unScheduleJobs) {
            if((booking instanceof Job || booking instanceof Quotation)) {
               if(booking.getUser() == null) {
                   return true;
               }
            }
        }
        return false;
    }

    /**
     * Appends, in their original order, every entry of all whose user is null, with no type check,
     * so unlike containsUnassignedUnscheduled a Booking or Leave with no user is copied too. The
     * destination list is changed in place and its existing entries stay.
     */
    public void addAllUnassignedUnscheduledToList(List<IAscBooking> destinationList
            , List<IAscBooking> all) {
        for(IAscBooking booking: all) {
            if(booking.getUser() == null) {
                destinationList.add(booking);
            }
        }
    }

    /**
     * Copies into schedule each unscheduled entry that belongs to userID, but only when the
     * logged-in user may see it: full unscheduled permission admits every match, while the
     * narrower own-unscheduled permission admits a match only if it is also assigned to the
     * logged-in user. Example: userID A and logged-in user B with only own-unscheduled permission
     * add nothing, because the entry's user would have to equal both A and B.
     */
    public void addAllUsersUnscheduledFromAllUnscheduled(String userID
            , List<IAscBooking> schedule, List<IAscBooking> allUnscheduled) {
        // The Unassigned key is not a user ID, so the method returns without touching schedule.
        if(userID.equals("Unassigned")) return;

        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        // Both permission checks below need the logged-in user; without one, schedule is left
        // unchanged.
        if(currentUser == null) return;

        for(IAscBooking booking: allUnscheduled) {
            if(AscUtils.equals(userID,booking.getUser())) {
                //since the booking is for the user we show it in one of the following instances:
                //1. They can view unscheduled
                //2. They can view my unscheduled and the booking is assigned to them
                if(currentUser.allowToViewUnscheduledJobs()) {
                    schedule.add(booking);
                } else if(currentUser.allowToViewMyUnscheduledJobs() && AscUtils.equals(currentUser.getUserID(),booking.getUser())) {
                    schedule.add(booking);
                }
            }
        }
    }

    /**
     * Loads the raw Booking row by primary key, archived or not, and returns null when no row has
     * that ID; unlike getBooking it never swaps in a Job.
     */
    public Booking getPlainBooking(String bookingID) {
        return AscoraApp.getDaoSession().getBookingDao().load(bookingID);
    }


    /**
     * Resolves an ID that may belong to either a booking or a job. A live booking is returned as
     * loaded; an archived booking tied to a job is replaced by that job; an archived booking with
     * no job link is still returned as is. Only when nothing was found, or the job swap produced
     * null, is the same ID tried as a job ID, so the result may be null.
     */
    public IAscBooking getBooking(String id) {
        IAscBooking booking =
                AscoraApp.getDaoSession().getBookingDao().load(id);
        if(booking != null) {
            //an archived booking linked to a job resolves to the job itself
            if (((Booking) booking).isArchived()) {
                if (booking.isLinkedToJob()) {
                    // If the job cannot be loaded this leaves booking null, which sends control to
                    // the job lookup below using the booking's own ID.
                    booking = AscoraApp.getJobApi().getJob(((Booking)booking).getJobID());
                }
            }
        }

        if(booking == null) { //the id may be a job id, so try loading the job
            booking = AscoraApp.getJobApi().getJob(id);
        }
        return booking;
    }


    /**
     * Maps a job status to a colour resolved against the given Context. Status must not be null,
     * since a switch on a null enum throws NullPointerException; the IAscBooking overload guards
     * that case.
     */
    public int getColorForBooking(JobStatusEnum status, Context c) {

        switch (status) {
            case CANCELLED:
                return ContextCompat.getColor(c,R.color.red);
            case CLOSED:
            case COMPLETED:
            case READY_TO_INVOICE:
                return ContextCompat.getColor(c,R.color.black);
            case IN_PROGRESS:
                return ContextCompat.getColor(c,R.color.blue);
            case DEFERRED:
                return ContextCompat.getColor(c,android.R.color.holo_purple);
            // UNSCHEDULED and NEW share the same orange, so the two are not told apart by colour.
            case UNSCHEDULED:
                return ContextCompat.getColor(c, R.color.orange);
            case NEW:
                return ContextCompat.getColor(c,R.color.orange);


            default: //booked
                return ContextCompat.getColor(c,R.color.green);
        }


    }

    /**
     * A null status is mapped straight to green, the same colour as the switch default, because
     * passing null into the switch would throw.
     */
    public int getColorForBooking(IAscBooking booking, Context c) {
        JobStatusEnum status = booking.getJobStatus();
        if (status == null) {
            return ContextCompat.getColor(c, R.color.green);
        } else {
            return getColorForBooking(status,c);
        }
    }

    /**
     * Returns the first live booking of the quotation whose assigned user ID matches the given
     * user, walking the list in the descending AssignedUserID order of getBookingsForQuotation;
     * null when none matches. A null user is compared as an empty-string ID.
     */
    public Booking getBookingForQuotation(User assignedUser, String quotationID) {

        List<Booking> bookings = getBookingsForQuotation(quotationID);
        for(Booking booking: bookings) {
            boolean isAssignedUser = AscUtils.equals(booking.getAssignedUserID(),assignedUser == null ? "" : assignedUser.getId());
            if(isAssignedUser) {
                return booking;
            }
        }

        return null;
    }

    /**
     * Callback pair for getBookings; both methods are called from AsyncTask.onPostExecute, so they
     * run on the main thread.
     */
    public static interface BookingLoadingListener
    {
        public void onSuccess(List<IAscBooking> bookings);

        public void onError(String message);

    }

    /**
     * Runs getBookingsForSchedule on the AsyncTask thread pool so the database work stays off the
     * caller's thread, then reports through the listener. The listener travels as the task's only
     * parameter and the unscheduled flag is captured from the method argument.
     */
    public void getBookings(BookingLoadingListener listener, boolean unscheduled) {
        new AsyncTask<Object, List<IAscBooking>, List<IAscBooking>>() {

            // Shadows the method's listener parameter; it is set from params[0] in doInBackground
            // and read in onPostExecute, which AsyncTask runs only after doInBackground completes,
            // so the value is in place by then.
            BookingLoadingListener listener;
            @Override
            protected List<IAscBooking> doInBackground(Object... params) {

             listener = (BookingLoadingListener) params[0];
                   return BookingApi.this.getBookingsForSchedule(unscheduled);

            }

            protected void onPostExecute(List<IAscBooking> bookingResult)
            {
                super.onPostExecute(bookingResult);
                // A null result becomes onError with a fixed message; anything else, even an empty
                // list, goes to onSuccess.
                if(bookingResult==null)
                    listener.onError("Could not retrieve bookings");
                else
                    listener.onSuccess(bookingResult);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,listener);

    }

    /**
     * Builds a fresh ScheduleFilter from the saved settings on every call; nothing is cached, so a
     * query built afterwards reflects the settings as they stood at that call.
     */
    private ScheduleFilter getCurrentScheduleFilter() {
        ScheduleFilter scheduleFilter = new ScheduleFilter();

        SettingFilterApi settingFilterApi = AscoraApp.getSettingFilterApi();

        scheduleFilter.setShowScheduled(settingFilterApi.getFilterScheduled());
        scheduleFilter.setShowInProgress(settingFilterApi.getFilterInProgress());
        scheduleFilter.setShowCompleted(settingFilterApi.getFilterCompleted());

        scheduleFilter.setShowUnscheduled(settingFilterApi.getFilterUnscheduled());
        scheduleFilter.setShowMyUnscheduled(settingFilterApi.getFilterMyUnscheduled());

        scheduleFilter.setShowPast(settingFilterApi.getFilterPast());
        scheduleFilter.setShowToday(settingFilterApi.getFilterToday());
        scheduleFilter.setShowTomorrow(settingFilterApi.getFilterTomorrow());
        scheduleFilter.setShowThisWeek(settingFilterApi.getFilterThisWeek());
        scheduleFilter.setShowNextWeek(settingFilterApi.getFilterNextWeek());
        scheduleFilter.setQuickFilter(settingFilterApi.getFilterQuickFilter());

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // Users allowed to see other schedules get the saved user selection; everyone else,
        // including the case where no current user is found, is limited to a one-element list
        // holding their own ID.
        if(currentUser != null && currentUser.allowToViewOtherSchedule()) {
            scheduleFilter.setFilterByUsersID(AscoraApp.getSettingFilterApi().getFilterUsers());
        } else {
            scheduleFilter.setFilterByUsersID(Collections.singletonList(AscoraApp.getOrLoadUserId()));
        }
        // May be null; the date filter helpers then leave their end dates unclamped.
        scheduleFilter.setMaxBookingDisplayDate(AscoraApp.getSettingApi().getMaxJobDate());


        return scheduleFilter;
    }



    /**
     * Builds a booking Time BETWEEN condition, first pulling the end date back to the max display
     * date when that date is earlier. Example: a range from Sunday to the next Sunday with a max
     * date of Wednesday gives Sunday to Wednesday; a max date after the next Sunday leaves the
     * range as given. Only the local date2 is reassigned; the caller's Date object is not changed.
     */
    public WhereCondition createDateFilter(ScheduleFilter scheduleFilter, Date date1, Date date2) {
        if(scheduleFilter.getMaxBookingDisplayDate() != null && scheduleFilter.getMaxBookingDisplayDate().before(date2)) {
            date2 = scheduleFilter.getMaxBookingDisplayDate(); //if date2 is after max job date, then use max job date.
        }
        return BookingDao.Properties.Time.between(date1,date2);
    }

    /**
     * Same clamping as createDateFilter, but tests the job's Completed date, so jobs are placed by
     * when they were completed rather than by a booking time.
     */
    private WhereCondition createJobDateFilter(ScheduleFilter scheduleFilter, Date date1, Date date2) {
        if(scheduleFilter.getMaxBookingDisplayDate() != null && scheduleFilter.getMaxBookingDisplayDate().before(date2)) {
            date2 = scheduleFilter.getMaxBookingDisplayDate(); //if date2 is after max job date, then use max job date.
        }
        return JobDao.Properties.Completed.between(date1,date2);
    }

    /**
     * Matches leave that overlaps the range rather than lying inside it: start before the clamped
     * end and end after the start, both strict and compared in epoch milliseconds. Example: a
     * range of the 1st to the 7th matches leave from the 6th to the 10th, but not leave starting
     * exactly at the clamped end. The Leave query builder here only serves to combine the two
     * parts into one condition.
     */
    public WhereCondition createLeaveDateFilter(ScheduleFilter scheduleFilter, Date date1, Date date2) {
        if(scheduleFilter.getMaxBookingDisplayDate() != null && scheduleFilter.getMaxBookingDisplayDate().before(date2)) {
            date2 = scheduleFilter.getMaxBookingDisplayDate(); //if date2 is after max job date, then use max job date.
        }

        WhereCondition leaveWhereCondition = AscoraApp.getDaoSession()
                .getLeaveDao().queryBuilder()
                .and(LeaveDao.Properties.StartDate.lt(date2.getTime())
                        , LeaveDao.Properties.EndDate.gt(date1.getTime()));

        return leaveWhereCondition;
    }

    /**
     * Same clamping as createDateFilter, applied to the quotation's QuotationDate.
     */
    private WhereCondition createQuoteDateFilter(ScheduleFilter scheduleFilter, Date date1, Date date2) {
        if(scheduleFilter.getMaxBookingDisplayDate() != null && scheduleFilter.getMaxBookingDisplayDate().before(date2)) {
            date2 = scheduleFilter.getMaxBookingDisplayDate(); //if date2 is after max job date, then use max job date.
        }
        return QuotationDao.Properties.QuotationDate.between(date1,date2);
    }

    /**
     * Returns the job's live bookings the viewing user may edit. userCanEditBooking looks only at
     * the viewing user's permissions and, for team-limited users, whether each booking's assignee
     * shares a team, so the result is all bookings, none, or the same-team subset.
     */
    public List<Booking> getFilteredBookingsForJob(String viewingUserID, String jobID) {

        List<Booking> bookings = getBookingsForJob(jobID);
        List<Booking> filteredBookings = new LinkedList<>();
        for(Booking b:bookings) {
            if(AscoraApp.getBookingApi().userCanEditBooking(viewingUserID,b)) {
                filteredBookings.add(b);
            }
        }

        return filteredBookings;
    }

    /**
     * Live bookings of the job, ordered by AssignedUserID descending; under SQLite ordering,
     * bookings with a null assignee come last.
     */
    public List<Booking> getBookingsForJob(String jobID) {

        return AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                        ,BookingDao.Properties.JobID.eq(jobID))
                .orderDesc(BookingDao.Properties.AssignedUserID)
                .list();
    }

    /**
     * Sorts the given list in place by booking time through AscUtils.compareDates; the list must
     * be modifiable.
     */
    public void SortForEarliestBookings(List<Booking> bookings) {
        Collections.sort(bookings, (o1, o2) -> AscUtils.compareDates(o1.getTime(),o2.getTime()));
    }


    /**
     * Quotation counterpart of getFilteredBookingsForJob, with the same all, none or same-team
     * outcome.
     */
    public List<Booking> getFilteredBookingsForQuotation(String viewingUserID, String quotationID) {

        List<Booking> bookings = getBookingsForQuotation(quotationID);
        List<Booking> filteredBookings = new LinkedList<>();
        for(Booking b:bookings) {
            if(AscoraApp.getBookingApi().userCanEditBooking(viewingUserID,b)) {
                filteredBookings.add(b);
            }
        }

        return filteredBookings;
    }

    /**
     * Live bookings of the quotation in descending AssignedUserID order; getBookingForQuotation
     * relies on this order when it picks the first match.
     */
    public List<Booking> getBookingsForQuotation(String quotationID) {
        return AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                ,BookingDao.Properties.QuotationID.eq(quotationID))
                .orderDesc(BookingDao.Properties.AssignedUserID)
                .list();
    }

    /**
     * As getBookingsForQuotation, further limited to bookings assigned to a user ID in the user
     * API's filter list; an assignee outside that list, or a null assignee, fails the IN test and
     * is left out.
     */
    public List<Booking> getBookingsForTeamForQuotation(String quotationID) {
        return AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                        ,BookingDao.Properties.QuotationID.eq(quotationID)
                        , BookingDao.Properties.AssignedUserID.in(AscoraApp.getUserApi().getFilterUserIDList()))
                .orderDesc(BookingDao.Properties.AssignedUserID)
                .list();

    }

    /**
     * Free-text search across five sources: bookings by notes or time window, bookings whose job
     * number matches, jobs and quotations by their own columns plus job type, company and customer
     * names and numbers, and leave by description. Each source gets the schedule status filter and
     * permission limits where they apply, the results are merged, repeated jobs and quotations are
     * removed, and the rest is sorted by time.
     */
    public List<IAscBooking> getBookingsForSearchedText(String query) {

        // A blank query falls back to the regular schedule list built from the saved filter
        // instead of running any text match.
        if(AscUtils.isBlank(query)) return getBookingsForSchedule(false);

        // The user text is wrapped in % on both sides and bound as a parameter, so it matches
        // anywhere in the column; % or _ typed inside the text also act as LIKE wildcards. The
        // whereOr group is ANDed with the Archived test.
        QueryBuilder<Booking> bookingQueryBuilder = AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false))
                .whereOr(BookingDao.Properties.BookingNotes.like("%" + query + "%")
                        , BookingDao.Properties.TimeWindow.like("%" + query + "%"));

        // Second booking source: bookings whose linked job number contains the text. greenDAO
        // gives the main Booking table the alias T, which the raw EXISTS subquery relies on, and
        // its ? placeholder receives the wrapped query as the bound argument.
        QueryBuilder<Booking> JoinBuilder = AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(new WhereCondition.StringCondition("EXISTS (SELECT * FROM JOB J" +
                " WHERE J.\"JOB_ID\" = T.\"JOB_ID\" AND T.\"ARCHIVED\"=0 AND J.\"JOB_NUMBER\" like ?)", "%" + query + "%"));

        // Jobs match when any listed column, or any EXISTS subquery on the job type, company, site
        // customer or billing customer, contains the text; each subquery reaches the Job row
        // through the alias T.
        QueryBuilder<Job> jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                .where(JobDao.Properties.Archived.eq(false))
                .whereOr(JobDao.Properties.JobNumber.like("%" + query + "%")
                        ,JobDao.Properties.AddressLine1.like("%" + query + "%")
                        ,JobDao.Properties.AddressSuburb.like("%" + query + "%")
                        ,JobDao.Properties.AddressState.like("%" + query + "%")
                        ,JobDao.Properties.AddressPostcode.like("%" + query + "%")
                        ,JobDao.Properties.AddressCountry.like("%" + query + "%")
                        ,JobDao.Properties.Summary.like("%" + query + "%")
                        ,JobDao.Properties.WorkUnderTaken.like("%" + query + "%")
                        ,JobDao.Properties.SectionName.like("%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM JOB_TYPE JT" +
                                " WHERE JT.\"JOB_TYPE_ID\" = T.\"JOB_TYPE_ID\" AND JT.\"ARCHIVED\"=0 AND " +
                                "JT.\"NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM COMPANY C" +
                                " WHERE C.\"COMPANY_ID\" = T.\"COMPANY_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")

                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")
                );



        // Quotations are searched the same way on their own number, address, name and description
        // columns plus the related job type, company and customers.
        QueryBuilder<Quotation> quoteBuilder = AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                .where(QuotationDao.Properties.Archived.eq(false))
                .whereOr(QuotationDao.Properties.QuotationNumber.like("%" + query + "%")
                        ,QuotationDao.Properties.AddressLine1.like("%" + query + "%")
                        ,QuotationDao.Properties.AddressSuburb.like("%" + query + "%")
                        ,QuotationDao.Properties.AddressState.like("%" + query + "%")
                        ,QuotationDao.Properties.AddressPostcode.like("%" + query + "%")
                        ,QuotationDao.Properties.AddressCountry.like("%" + query + "%")
                        ,QuotationDao.Properties.Name.like("%" + query + "%")
                        ,QuotationDao.Properties.QuoteDescription.like("%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM JOB_TYPE JT" +
                                " WHERE JT.\"JOB_TYPE_ID\" = T.\"JOB_TYPE_ID\" AND JT.\"ARCHIVED\"=0 AND " +
                                "JT.\"NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM COMPANY C" +
                                " WHERE C.\"COMPANY_ID\" = T.\"COMPANY_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")


                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM JOB_TYPE JT" +
                                " WHERE JT.\"JOB_TYPE_ID\" = T.\"JOB_TYPE_ID\" AND JT.\"ARCHIVED\"=0 AND " +
                                "JT.\"NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM COMPANY C" +
                                " WHERE C.\"COMPANY_ID\" = T.\"COMPANY_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")

                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"COMPANY_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%")
                        ,new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                                " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                                "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")
                );

        // Leave is matched only on its description; no status filter is applied to it, only the
        // permission limit below.
        QueryBuilder<Leave> leaveBuilder = AscoraApp.getDaoSession().getLeaveDao().queryBuilder()
                .where(LeaveDao.Properties.Archived.eq(false)
                        ,LeaveDao.Properties.LeaveDescription.like("%" + query + "%"));

        //apply jobStatus into the queries so that we filter based on ONLY the booked, in progress, etc.
        applyJobStatusToBookingQuery(bookingQueryBuilder);
        applyJobStatusToBookingQueryByJob(JoinBuilder);
        applyJobStatusToJobQuery(jobBuilder);
        applyJobStatusToQuoteQuery(quoteBuilder);
        // Permission limits are added after the status filters; greenDAO ANDs successive where
        // calls, so swapping the order of these calls does not change which rows match.
        applyPermissionsToBookingQuery(bookingQueryBuilder);
        applyPermissionsToBookingQuery(JoinBuilder);
        applyPermissionsToJobQuery(jobBuilder);
        applyPermissionsToQuoteQuery(quoteBuilder);
        applyPermissionsToLeaveQuery(leaveBuilder);

        // Insertion order matters: removeDuplicateBookings keeps the first entry carrying a given
        // job or quotation ID, so bookings found by their own text outrank the job and quotation
        // rows added afterwards.
        List<IAscBooking> list = new ArrayList<>();
        list.addAll(bookingQueryBuilder.list());
        list.addAll(JoinBuilder.list());
        list.addAll(jobBuilder.list());
        list.addAll(quoteBuilder.list());
        list.addAll(leaveBuilder.list());

        ArrayList<IAscBooking> removedList = removeDuplicateBookings(list);

        // The merged list ignores each query's own order; the final order comes only from this
        // sort by getTime through AscUtils.compareDates.
        Collections.sort(removedList,(o1, o2) -> AscUtils.compareDates(o1.getTime(),o2.getTime()));

        return removedList;
    }


    /**
     * Lists live jobs, optionally narrowed by status, custom state and assignee, a null argument
     * meaning no narrowing on that field. Without job-history permission, or with no current user,
     * only jobs created after the start of today are included. Example: status null, custom state
     * X and assignee null give every visible job in state X.
     */
    public ArrayList<IAscBooking> getAllJobList( JobStatusEnum jobStatusEnum, String customStateID,String assignUserid) {

        ArrayList<IAscBooking> list = new ArrayList<>();

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean canViewHistory = (currentUser != null && currentUser.allowToViewJobHistory());

        QueryBuilder<Job> jobBuilder;
        if (canViewHistory) {
            jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                    .where(JobDao.Properties.Archived.eq(false))
                    .orderDesc(JobDao.Properties.JobNumber);
        } else {
            // DateTime.now().withTimeAtStartOfDay() is local midnight today, and the strict gt
            // leaves out a job created exactly at that instant.
            jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                    .where(JobDao.Properties.Archived.eq(false),
                            JobDao.Properties.CreatedOn.gt(DateTime.now()
                                    .withTimeAtStartOfDay()
                                    .toDate()))
                    .orderDesc(JobDao.Properties.JobNumber);
        }


        // Each extra where is ANDed with the earlier conditions, so giving all three arguments
        // requires a job to match all of them.
        if (jobStatusEnum != null) {
            jobBuilder.where(JobDao.Properties.Status.eq(jobStatusEnum.toInt()));
        }

        if (customStateID != null) {
            jobBuilder.where(JobDao.Properties.CustomStateID.eq(customStateID));
        }

        if (assignUserid != null) {
            jobBuilder.where(JobDao.Properties.AssignedUserID.eq(assignUserid));
        }
        list.addAll(jobBuilder.list());


        // Collections.sort is stable, so the descending JobNumber order from the query survives
        // only among entries whose times compare equal.
        Collections.sort(list, (o1, o2) -> AscUtils.compareDates(o1.getTime(), o2.getTime()));

        return list;
    }


    /**
     * Same visibility rule and optional status, custom state and assignee filters as
     * getAllJobList, plus a free-text match over job columns and the related job type, company and
     * customer rows when the query is not blank.
     */
    public List<IAscBooking> getJobsForSearchedText(String query, JobStatusEnum jobStatusEnum, String customStateID, String assignUserid) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean canViewHistory = (currentUser != null && currentUser.allowToViewJobHistory());

        QueryBuilder<Job> jobBuilder;
        if (canViewHistory) {
            jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                    .where(JobDao.Properties.Archived.eq(false))
                    .orderDesc(JobDao.Properties.JobNumber);
        } else {
            jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                    .where(JobDao.Properties.Archived.eq(false),
                            JobDao.Properties.CreatedOn.gt(DateTime.now()
                                    .withTimeAtStartOfDay()
                                    .toDate()))
                    .orderDesc(JobDao.Properties.JobNumber);
        }


        // A blank query adds no text condition, so the result then equals getAllJobList with the
        // same arguments.
        if (AscUtils.isBlank(query) == false) {
            jobBuilder.whereOr(JobDao.Properties.JobNumber.like("%" + query + "%"),
                    JobDao.Properties.AddressLine1.like("%" + query + "%"),
                    JobDao.Properties.AddressSuburb.like("%" + query + "%"),
                    JobDao.Properties.AddressState.like("%" + query + "%"),
                    JobDao.Properties.AddressPostcode.like("%" + query + "%"),
                    JobDao.Properties.AddressCountry.like("%" + query + "%")
                    , JobDao.Properties.Summary.like("%" + query + "%"),

                    JobDao.Properties.WorkUnderTaken.like("%" + query + "%"),
                    JobDao.Properties.SectionName.like("%" + query + "%"),

                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM JOB_TYPE JT" +
                            " WHERE JT.\"JOB_TYPE_ID\" = T.\"JOB_TYPE_ID\" AND JT.\"ARCHIVED\"=0 AND " +
                            "JT.\"NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM COMPANY C" +
                            " WHERE C.\"COMPANY_ID\" = T.\"COMPANY_ID\" AND " +
                            "C.\"COMPANY_NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                            "C.\"COMPANY_NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                            "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                            "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"SITE_CUSTOMER_ID\" AND " +
                            "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")

                    , new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                            "C.\"COMPANY_NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                            "C.\"CUSTOMER_NUMBER\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                            "C.\"CONTACT_FIRST_NAME\" like ?)", "%" + query + "%"),
                    new WhereCondition.StringCondition("EXISTS (SELECT * FROM CUSTOMER C" +
                            " WHERE C.\"CUSTOMER_ID\" = T.\"BILLING_CUSTOMER_ID\" AND " +
                            "C.\"CONTACT_LAST_NAME\" like ?)", "%" + query + "%")
            );
        }
        // These filters are ANDed with the text OR group, so a job must match the text and every
        // given filter.
        if (jobStatusEnum != null) {
            jobBuilder.where(JobDao.Properties.Status.eq(jobStatusEnum.toInt()));
        }

        if (customStateID != null) {
            jobBuilder.where(JobDao.Properties.CustomStateID.eq(customStateID));
        }

        if (assignUserid != null) {
            jobBuilder.where(JobDao.Properties.AssignedUserID.eq(assignUserid));
        }

        List<IAscBooking> list = new ArrayList<>();

        list.addAll(jobBuilder.list());


        Collections.sort(list, (o1,o2) -> AscUtils.compareDates(o1.getTime(), o2.getTime()));

        return list;
    }

    /**
     * Drops repeated jobs and quotations from a mixed list while keeping its order. Leave is
     * always kept; any other entry is dropped when an entry already kept carries the same job ID
     * (for job-linked entries) or the same quotation ID (for quotation-linked ones). Example:
     * booking B1 for job J7, then job J7 itself, then booking B2 for J7 leaves only B1. Every
     * entry scans the whole kept list, so cost grows with the square of the list size.
     */
    private ArrayList<IAscBooking> removeDuplicateBookings(List<IAscBooking> list) {
        //bookingList can contain quotes, jobs AND leave
        ArrayList<IAscBooking> removedList = new ArrayList<>();
        for (IAscBooking booking : list) {
            boolean removeThis = false;

            // Leave entries skip the ID checks entirely, so two leave rows are never merged.
            if(booking.isLinkedToLeave()){
                removedList.add(booking);
                continue;
            }

            // removeThis stays set once any kept entry matches; the loop does not stop early,
            // which affects only the cost, not the result.
            for (IAscBooking dupeCheckBooking : removedList) {
                if (booking.isLinkedToJob()) {
                    //if we find another job that has the same id then we do not add it to the list.
                    if (booking.getJobId().equals(dupeCheckBooking.getJobId())) {
                        removeThis = true;
                    }
                }

                if (booking.isLinkedToQuotation()) {
                    //if we find another quotation that has the same id then we do not add it to the list.
                    if (booking.getQuotationID().equals(dupeCheckBooking.getQuotationID())) {
                        removeThis = true;
                    }
                }
            }
            // An entry linked to neither a job nor a quotation, and not leave, can never be
            // matched and so is always kept.
            if (!removeThis) removedList.add(booking);
        }
        return removedList;

    }

    /**
     * Applies the schedule status filter to a booking query through a join on its quotation.
     * greenDAO joins are inner joins, so after this the builder returns only bookings that have a
     * matching Quotation row.
     */
    private void applyJobStatusToBookingQuery(QueryBuilder<Booking> bookingQueryBuilder) {

        Join quoteJoin = bookingQueryBuilder
                .join(BookingDao.Properties.QuotationID, Quotation.class);

        applyJobStatusToQuoteJoin(quoteJoin);

    }

    /**
     * Job counterpart: joins on JobID, so only bookings with a matching Job row are returned, and
     * that job must pass the status filter.
     */
    private void applyJobStatusToBookingQueryByJob(QueryBuilder<Booking> bookingQueryBuilder) {

        Join jobJoin = bookingQueryBuilder
                .join(BookingDao.Properties.JobID, Job.class);

        applyJobStatusToJobJoin(jobJoin);

    }

    /**
     * Turns the saved status toggles into conditions on the joined Job: scheduled adds BOOKED, in
     * progress adds IN_PROGRESS, completed adds COMPLETED, DEFERRED, CLOSED and READY_TO_INVOICE,
     * and the unscheduled toggles add a compound test of an open status with no live booking. The
     * collected conditions are folded through combineFilter starting from a null accumulator, and
     * the result is set on the join rather than on the main builder.
     */
    private void applyJobStatusToJobJoin(Join join) {
        ScheduleFilter scheduleFilter = getCurrentScheduleFilter();

        boolean showScheduled = scheduleFilter.getShowScheduled();
        boolean showInProgress = scheduleFilter.getShowInProgress();
        boolean showCompleted = scheduleFilter.getShowCompleted();
        boolean showMyUnscheduled = scheduleFilter.getShowMyUnscheduled();
        boolean showUnscheduled = scheduleFilter.getShowUnscheduled();


        WhereCondition whereCondition = null;
        ArrayList<WhereCondition> conditionList = new ArrayList<>();


        if (showScheduled) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.BOOKED.toInt()));
        }

        if (showInProgress) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.IN_PROGRESS.toInt()));
        }


        // Full unscheduled takes precedence: when it is on, the own-unscheduled toggle is not
        // consulted at all.
        if (showUnscheduled) {
            WhereCondition associatedBooking = join
                    .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                            JobStatusEnum.COMPLETED.toInt(),
                            JobStatusEnum.READY_TO_INVOICE.toInt(),
                            JobStatusEnum.CLOSED.toInt()),
                            new WhereCondition.StringCondition("NOT EXISTS " +
                            "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"));

            conditionList.add(associatedBooking);
        } else if(showMyUnscheduled) {

            // With no loaded user ID the own-unscheduled case widens to the full unscheduled test
            // instead of adding an assignee check.
            if(AscoraApp.getOrLoadUserId() != null) {
                WhereCondition associatedBooking = join
                        .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                                JobStatusEnum.COMPLETED.toInt(),
                                JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"),
                                JobDao.Properties.AssignedUserID.eq(AscoraApp.getOrLoadUserId()));

                conditionList.add(associatedBooking);
            } else {
                WhereCondition associatedBooking = join
                        .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                                JobStatusEnum.COMPLETED.toInt(),
                                JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            }
        }

        // DEFERRED is grouped with the finished statuses here, although it is not in the excluded
        // set of the unscheduled test.
        if (showCompleted) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.COMPLETED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.DEFERRED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.CLOSED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.READY_TO_INVOICE.toInt()));

        }


        if(conditionList.isEmpty()) {
            //IF all the filters are off -> show nothing
            whereCondition = AscoraApp.getFilterApi().combineFilter(join,whereCondition, JobDao.Properties.Status.isNull());
        } else {
            for (WhereCondition condition:conditionList) {
                whereCondition = AscoraApp.getFilterApi().combineFilter(join,whereCondition,condition);
            }
        }
        join.where(whereCondition);

    }

    private void applyJobFilterQuery(QueryBuilder<Job> jobQueryBuilder, JobStatusEnum status, String customStateID, String assignUserid) {

        QueryBuilder<Job> jobQueryBuilder1 = AscoraApp.getDaoSession().getJobDao().queryBuilder();
        WhereCondition whereCondition = null;
        ArrayList<WhereCondition> conditionList = new ArrayList<>();

        if (status != null) {
            conditionList.add(JobDao.Properties.Status.eq(status.toInt()));
        }

        if (customStateID != null) {
            conditionList.add(JobDao.Properties.CustomStateID.eq(customStateID));
        }

        if (assignUserid != null) {
            conditionList.add(JobDao.Properties.AssignedUserID.eq(assignUserid));
        }


        if (conditionList.isEmpty()) {
            whereCondition = AscoraApp.getFilterApi().combineFilter(jobQueryBuilder, whereCondition, JobDao.Properties.Archived.eq(false));
        } else {
            for (WhereCondition condition : conditionList) {
                whereCondition = AscoraApp.getFilterApi().combineFilter(jobQueryBuilder1, whereCondition, condition);
            }
        }
        jobQueryBuilder.where(whereCondition);

    }

    /**
     * Same status toggles as applyJobStatusToJobJoin, applied directly to a Job query; compound
     * conditions are created from the target builder, while a second fresh builder is what gets
     * passed to combineFilter during folding.
     */
    private void applyJobStatusToJobQuery(QueryBuilder<Job> jobQueryBuilder) {

        ScheduleFilter scheduleFilter = getCurrentScheduleFilter();

        boolean showScheduled = scheduleFilter.getShowScheduled();
        boolean showInProgress = scheduleFilter.getShowInProgress();
        boolean showCompleted = scheduleFilter.getShowCompleted();
        boolean showMyUnscheduled = scheduleFilter.getShowMyUnscheduled();
        boolean showUnscheduled = scheduleFilter.getShowUnscheduled();

        QueryBuilder<Job> jobQueryBuilder1 = AscoraApp.getDaoSession().getJobDao().queryBuilder();
        WhereCondition whereCondition = null;
        ArrayList<WhereCondition> conditionList = new ArrayList<>();

        if (showScheduled) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.BOOKED.toInt()));
        }

        if (showInProgress) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.IN_PROGRESS.toInt()));
        }


        // An unscheduled job here means a status outside CANCELLED, COMPLETED, READY_TO_INVOICE
        // and CLOSED, and no live booking pointing at the job through the alias T.
        if (showUnscheduled) {
            WhereCondition associatedBooking = jobQueryBuilder
                    .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                            JobStatusEnum.COMPLETED.toInt(),
                            JobStatusEnum.READY_TO_INVOICE.toInt(),
                            JobStatusEnum.CLOSED.toInt()),
                            new WhereCondition.StringCondition("NOT EXISTS " +
                                    "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"));

            conditionList.add(associatedBooking);
        } else if(showMyUnscheduled) {

            if(AscoraApp.getOrLoadUserId() != null) {
                WhereCondition associatedBooking = jobQueryBuilder
                        .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                                JobStatusEnum.COMPLETED.toInt(),
                                JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"),
                                JobDao.Properties.AssignedUserID.eq(AscoraApp.getOrLoadUserId()));

                conditionList.add(associatedBooking);
            } else {
                WhereCondition associatedBooking = jobQueryBuilder
                        .and(JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt(),
                                JobStatusEnum.COMPLETED.toInt(),
                                JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            }
        }

        if (showCompleted) {
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.COMPLETED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.DEFERRED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.CLOSED.toInt()));
            conditionList.add(JobDao.Properties.Status.eq(JobStatusEnum.READY_TO_INVOICE.toInt()));

        }


        if (conditionList.isEmpty()) {
            //IF all the filters are off -> show nothing
            whereCondition = AscoraApp.getFilterApi().combineFilter(jobQueryBuilder, whereCondition, JobDao.Properties.Status.isNull());
        } else {
            for (WhereCondition condition : conditionList) {
                whereCondition = AscoraApp.getFilterApi().combineFilter(jobQueryBuilder1, whereCondition, condition);
            }
        }
        jobQueryBuilder.where(whereCondition);


    }

    /**
     * Quotation statuses for the booking-to-quotation join: scheduled and in progress both map to
     * one condition, OPEN or SENT_TO_CLIENT, added once even when both toggles are on; completed
     * adds IsCompleted, CONVERTED_TO_JOB and LOST; the unscheduled toggles add a test for a
     * quotation that is neither converted nor lost and has no live booking.
     */
    private void applyJobStatusToQuoteJoin(Join join) {
        ScheduleFilter scheduleFilter = getCurrentScheduleFilter();

        boolean showScheduled = scheduleFilter.getShowScheduled();
        boolean showInProgress = scheduleFilter.getShowInProgress();
        boolean showCompleted = scheduleFilter.getShowCompleted();
        boolean showMyUnscheduled = scheduleFilter.getShowMyUnscheduled();
        boolean showUnscheduled = scheduleFilter.getShowUnscheduled();

        WhereCondition whereCondition = null;
        ArrayList<WhereCondition> conditionList = new ArrayList<>();

        if (showScheduled || showInProgress) {
            conditionList.add(join.or(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.OPEN.toInt()),
                    QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.SENT_TO_CLIENT.toInt())));
        }

        if (showUnscheduled) {
            WhereCondition associatedBooking = join
                    .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                            QuotationStatusEnum.LOST.toInt()),
                            new WhereCondition.StringCondition("NOT EXISTS " +
                                    "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

            conditionList.add(associatedBooking);
        } else if (showMyUnscheduled) {

            // The own-unscheduled variant also requires AssignedToUserID to equal the loaded user
            // ID; with no ID it falls back to the full unscheduled test.
            if (AscoraApp.getOrLoadUserId() != null) {
                WhereCondition associatedBooking = join
                        .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                                QuotationStatusEnum.LOST.toInt()),
                                QuotationDao.Properties.AssignedToUserID.eq(AscoraApp.getOrLoadUserId()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            } else {
                WhereCondition associatedBooking = join
                        .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                                QuotationStatusEnum.LOST.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            }
        }

        if (showCompleted) {
            conditionList.add(QuotationDao.Properties.IsCompleted.eq(true));
            conditionList.add(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.CONVERTED_TO_JOB.toInt()));
            conditionList.add(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.LOST.toInt()));
        }

        if (conditionList.isEmpty()) {
            //IF all the filters are off -> show nothing
            whereCondition = AscoraApp.getFilterApi().combineFilter(join, whereCondition, QuotationDao.Properties.QuotationStatus.isNull());
        } else {
            for (WhereCondition condition : conditionList) {
                whereCondition = AscoraApp.getFilterApi().combineFilter(join, whereCondition, condition);
            }
        }
        join.where(whereCondition);
    }

    /**
     * Same quotation rules as applyJobStatusToQuoteJoin, applied to a Quotation query on the
     * search path.
     */
    private void applyJobStatusToQuoteQuery(QueryBuilder<Quotation> quoteQueryBuilder) {
        ScheduleFilter scheduleFilter = getCurrentScheduleFilter();

        boolean showScheduled = scheduleFilter.getShowScheduled();
        boolean showInProgress = scheduleFilter.getShowInProgress();
        boolean showCompleted = scheduleFilter.getShowCompleted();
        boolean showMyUnscheduled = scheduleFilter.getShowMyUnscheduled();
        boolean showUnscheduled = scheduleFilter.getShowUnscheduled();

        QueryBuilder<Quotation> quoteQueryBuilder1 = AscoraApp.getDaoSession().getQuotationDao().queryBuilder();
        WhereCondition whereCondition = null;
        ArrayList<WhereCondition> conditionList = new ArrayList<>();

        // The fresh builder only constructs the OR condition; a builder used this way never runs a
        // query.
        if (showScheduled || showInProgress) {
            conditionList.add(AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .or(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.OPEN.toInt()),
                            QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.SENT_TO_CLIENT.toInt())));
        }

        if (showUnscheduled) {
            WhereCondition associatedBooking = quoteQueryBuilder
                    .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                            QuotationStatusEnum.LOST.toInt()),
                            new WhereCondition.StringCondition("NOT EXISTS " +
                                    "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

            conditionList.add(associatedBooking);
        } else if (showMyUnscheduled) {

            if (AscoraApp.getOrLoadUserId() != null) {
                WhereCondition associatedBooking = quoteQueryBuilder
                        .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                                QuotationStatusEnum.LOST.toInt()),
                                QuotationDao.Properties.AssignedToUserID.eq(AscoraApp.getOrLoadUserId()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            } else {
                WhereCondition associatedBooking = quoteQueryBuilder
                        .and(QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                                QuotationStatusEnum.LOST.toInt()),
                                new WhereCondition.StringCondition("NOT EXISTS " +
                                        "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"));

                conditionList.add(associatedBooking);
            }
        }

        if (showCompleted) {
            conditionList.add(QuotationDao.Properties.IsCompleted.eq(true));
            conditionList.add(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.CONVERTED_TO_JOB.toInt()));
            conditionList.add(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.LOST.toInt()));
        }

        if (conditionList.isEmpty()) {
            //IF all the filters are off -> show nothing
            whereCondition = AscoraApp.getFilterApi().combineFilter(quoteQueryBuilder, whereCondition, QuotationDao.Properties.QuotationStatus.isNull());
        } else {
            for (WhereCondition condition : conditionList) {
                whereCondition = AscoraApp.getFilterApi().combineFilter(quoteQueryBuilder1, whereCondition, condition);
            }
        }
        quoteQueryBuilder.where(whereCondition);
    }

    /**
     * Timesheet-only users see only their own leave. A null current user counts as timesheet-only,
     * but with no user ID to match no condition is added and the query is left as it was.
     */
    private void applyPermissionsToLeaveQuery(QueryBuilder<Leave> leaveQueryBuilder) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean isTimeSheetOnly = (currentUser == null || currentUser.isTimeSheetOnly());

        if(isTimeSheetOnly) {
            if (currentUser != null) {
                leaveQueryBuilder.where(LeaveDao.Properties.UserID.eq(currentUser.getUserID()));
            }
        }

    }

    /**
     * Stacks quotation restrictions for the current user; each applies on its own and greenDAO
     * ANDs them. A missing current user counts as lacking every permission, so all of them apply.
     * Example: a user without history or other-schedule permission sees only quotations dated
     * after the start of today and assigned to them, further limited to the team list unless they
     * may view all users' schedules.
     */
    private void applyPermissionsToQuoteQuery(QueryBuilder<Quotation> quoteQueryBuilder) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean cantViewHistory = (currentUser == null || !currentUser.allowToViewJobHistory());
        boolean cantViewOtherSchedule = (currentUser == null || !currentUser.allowToViewOtherSchedule());
        boolean cantViewAllUserSchedules = (currentUser == null || !currentUser.canViewAllUsersSchedules());
        boolean cantViewAllUnscheduled = (currentUser == null || !currentUser.allowToViewUnscheduledJobs());
        boolean cantViewMyUnscheduled = (currentUser == null || !currentUser.allowToViewMyUnscheduledJobs());

        // A quotation dated exactly at the start of today fails this strict greater-than test.
        if (cantViewHistory) {
            quoteQueryBuilder.where(QuotationDao.Properties.QuotationDate.gt(AscUtils.getStartOfToday()));
        }

        String userID = "";
        // With no loaded user ID the assignee test compares against an empty string.
        if (cantViewOtherSchedule) {
            userID = (AscoraApp.getOrLoadUserId() == null) ? "" : AscoraApp.getOrLoadUserId();
            quoteQueryBuilder.where(QuotationDao.Properties.AssignedToUserID.eq(userID));
        }

        // An assignee outside the team list, or a null assignee, fails the IN test.
        if (cantViewAllUserSchedules) {
            List<String> users = AscoraApp.getUserApi().getUserIDTeamList();
            quoteQueryBuilder.where(QuotationDao.Properties.AssignedToUserID.in(users));
        }

        // Unscheduled visibility: without either unscheduled permission a quotation needs a live
        // booking; with only own-unscheduled permission it needs a live booking or an assignment
        // to the current user.
        if (cantViewAllUnscheduled) {
            if (cantViewMyUnscheduled) {
                WhereCondition hasAssociatedBooking = new WhereCondition.StringCondition("EXISTS (SELECT * FROM BOOKING B" +
                                " WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND " +
                                "B.\"ARCHIVED\"=0)");

                quoteQueryBuilder.where(hasAssociatedBooking);
            } else { // So they can see my unscheduled
                WhereCondition hasAssociatedBooking = quoteQueryBuilder
                        .or(new WhereCondition.StringCondition("EXISTS (SELECT * FROM BOOKING B" +
                                " WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND " +
                                "B.\"ARCHIVED\"=0)")
                                , QuotationDao.Properties.AssignedToUserID.eq(AscoraApp.getOrLoadUserId() == null ? "" : AscoraApp.getOrLoadUserId()));
                quoteQueryBuilder.where(hasAssociatedBooking);

            }
        }
    }

    /**
     * Job version of applyPermissionsToQuoteQuery, with the history limit on CreatedOn instead of
     * a quotation date and every assignee test on AssignedUserID.
     */
    private void applyPermissionsToJobQuery(QueryBuilder<Job> jobQueryBuilder) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean cantViewHistory = (currentUser == null || !currentUser.allowToViewJobHistory());
        boolean cantViewOtherSchedule = (currentUser == null || !currentUser.allowToViewOtherSchedule());
        boolean cantViewAllUserSchedules = (currentUser == null || !currentUser.canViewAllUsersSchedules());
        boolean cantViewAllUnscheduled = (currentUser == null || !currentUser.allowToViewUnscheduledJobs());
        boolean cantViewMyUnscheduled = (currentUser == null || !currentUser.allowToViewMyUnscheduledJobs());

        if (cantViewHistory) {
            jobQueryBuilder.where(JobDao.Properties.CreatedOn.gt(AscUtils.getStartOfToday()));
        }

        String userID = "";
        if (cantViewOtherSchedule) {
            userID = (AscoraApp.getOrLoadUserId() == null) ? "" : AscoraApp.getOrLoadUserId();
            jobQueryBuilder.where(JobDao.Properties.AssignedUserID.eq(userID));
        }

        if (cantViewAllUserSchedules) {
            List<String> users = AscoraApp.getUserApi().getUserIDTeamList();
            jobQueryBuilder.where(JobDao.Properties.AssignedUserID.in(users));
        }

        if (cantViewAllUnscheduled) {
            if (cantViewMyUnscheduled) {
                WhereCondition hasAssociatedBooking = new WhereCondition.StringCondition("EXISTS (SELECT * FROM BOOKING B" +
                                " WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND " +
                                "B.\"ARCHIVED\"=0)");

                jobQueryBuilder.where(hasAssociatedBooking);
            } else { // So they can see my unscheduled
                WhereCondition hasAssociatedBooking = jobQueryBuilder
                        .or(new WhereCondition.StringCondition("EXISTS (SELECT * FROM BOOKING B" +
                                " WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND " +
                                "B.\"ARCHIVED\"=0)")
                                , JobDao.Properties.AssignedUserID.eq(AscoraApp.getOrLoadUserId() == null ? "" : AscoraApp.getOrLoadUserId()));
                jobQueryBuilder.where(hasAssociatedBooking);

            }
        }
    }

    private void applyPermissionsToJobFilterQuery(QueryBuilder<Job> jobQueryBuilder) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean cantViewAllUserSchedules = (currentUser == null || !currentUser.canViewAllUsersSchedules()); //limits the jobs to the user's team

        if (cantViewAllUserSchedules) {
            List<String> users = AscoraApp.getUserApi().getUserIDTeamList();
            jobQueryBuilder.where(JobDao.Properties.AssignedUserID.in(users));
        }

    }

    /**
     * Booking version: history limits Time to after the start of today, and the own-schedule and
     * team limits test AssignedUserID. There is no unscheduled step here, unlike the job and
     * quotation versions.
     */
    private void applyPermissionsToBookingQuery(QueryBuilder<Booking> bookingQueryBuilder) {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean cantViewHistory = (currentUser == null || !currentUser.allowToViewJobHistory());
        boolean cantViewOtherSchedule = (currentUser == null || !currentUser.allowToViewOtherSchedule());
        boolean cantViewAllUserSchedules = (currentUser == null || !currentUser.canViewAllUsersSchedules());

        if (cantViewHistory) {
            bookingQueryBuilder.where(BookingDao.Properties.Time.gt(AscUtils.getStartOfToday()));
        }

        String userID = "";
        if (cantViewOtherSchedule) {
            userID = (AscoraApp.getOrLoadUserId() == null) ? "" : AscoraApp.getOrLoadUserId();
            bookingQueryBuilder.where(BookingDao.Properties.AssignedUserID.eq(userID));
        }

        if (cantViewAllUserSchedules) {
            List<String> users = AscoraApp.getUserApi().getUserIDTeamList();
            bookingQueryBuilder.where(BookingDao.Properties.AssignedUserID.in(users));
        }
    }

    /**
     * Builds the schedule list from the saved filter. The scheduled, in-progress and completed
     * toggles drive four queries: job-linked bookings, quotation-linked bookings, finished jobs
     * without bookings and finished quotations without bookings, each narrowed by date ranges,
     * selected users, job types and statuses. Unscheduled jobs and quotations follow when the
     * filter or includeUnscheduled asks for them, own unscheduled entries when only that toggle is
     * on, and finally leave, before one sort by time. Quotation parts are skipped for users who
     * cannot see quotes.
     */
    public List<IAscBooking> getBookingsForSchedule(boolean includeUnscheduled) {
        ScheduleFilter scheduleFilter = getCurrentScheduleFilter();
        List<IAscBooking> list = new LinkedList<>();
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        boolean canSeeQuotes = (currentUser != null && currentUser.canSeeQuotes());

        // Everything up to the unscheduled section runs only when at least one of these three
        // toggles is on; otherwise only unscheduled entries and leave can appear.
        if (scheduleFilter.getShowScheduled() || scheduleFilter.getShowInProgress()
                || scheduleFilter.getShowCompleted()) {
            boolean canViewHistory = (currentUser != null && currentUser.allowToViewJobHistory());

            boolean advancedEnabled = AscoraApp.getSettingFilterApi().getFilterAdvancedChecked();
            boolean advancedJobs = AscoraApp.getSettingFilterApi().getFilterAdvancedJobs();
            boolean advancedQuotes = AscoraApp.getSettingFilterApi().getFilterAdvancedQuotes();
            boolean advancedBoth = AscoraApp.getSettingFilterApi().getFilterAdvancedBoth();
            Date advancedFromDate = AscoraApp.getSettingFilterApi().getFilterAdvancedFromDate();
            Date advancedToDate = AscoraApp.getSettingFilterApi().getFilterAdvancedToDate();

            ArrayList<WhereCondition> bookingDateConditions = new ArrayList<>();
            ArrayList<WhereCondition> jobStatusConditions = new ArrayList<>();
            ArrayList<WhereCondition> quoteStatusConditions = new ArrayList<>();
            ArrayList<WhereCondition> bookingUserConditions = new ArrayList<>();
            ArrayList<WhereCondition> jobTypeConditions = new ArrayList<>();
            ArrayList<WhereCondition> quoteTypeConditions = new ArrayList<>();
            ArrayList<WhereCondition> jobDateConditions = new ArrayList<>();
            ArrayList<WhereCondition> quoteDateConditions = new ArrayList<>();
            ArrayList<WhereCondition> jobUserConditions = new ArrayList<>();
            ArrayList<WhereCondition> quoteUserConditions = new ArrayList<>();

            //the quick date filters only apply while the advanced filter is off
            boolean quickFilterEnabled = !advancedEnabled;
            // The past toggle counts only for users with job-history permission, and then selects
            // everything before the start of today with no lower bound.
            boolean showPast = scheduleFilter.getShowPast() && canViewHistory;

            if (quickFilterEnabled && showPast) {
                bookingDateConditions.add(BookingDao.Properties.Time.lt(AscUtils.getStartOfToday()));
                jobDateConditions.add(JobDao.Properties.Completed.lt(AscUtils.getStartOfToday()));
                if (canSeeQuotes) {
                    quoteDateConditions.add(QuotationDao.Properties.QuotationDate.lt(AscUtils.getStartOfToday()));
                }
            }

            // This week supersedes today and tomorrow: when it is on, the else branch holding
            // those two is skipped. Users without history start at the start of today rather than
            // at getLastSunday, so earlier days of the week stay hidden. Example with history:
            // from the start of getLastSunday's date to the start of getNextSunday's date, the end
            // clamped by the max display date.
            if (quickFilterEnabled && scheduleFilter.getShowThisWeek()) {
                Date fromDate;
                if (canViewHistory) {
                    fromDate = AscUtils.getStartOfDate(AscUtils.getLastSunday());
                } else {
                    fromDate = AscUtils.getStartOfToday();
                }
                Date toDate = AscUtils.getStartOfDate(AscUtils.getNextSunday());
                WhereCondition bookingCondition = createDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition jobCondition = createJobDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition quoteCondition = createQuoteDateFilter(scheduleFilter, fromDate, toDate);
                bookingDateConditions.add(bookingCondition);
                jobDateConditions.add(jobCondition);
                if (canSeeQuotes) {
                    quoteDateConditions.add(quoteCondition);
                }
            } else {
                // Today is built directly with between rather than through the helpers, so the max
                // display date does not clamp it. Today and tomorrow can both be on and then add
                // two separate ranges.
                if (quickFilterEnabled && scheduleFilter.getShowToday()) {
                    WhereCondition bookingCondition = BookingDao.Properties.Time.between(AscUtils.getStartOfToday(),
                            AscUtils.getEndOfToday());
                    WhereCondition jobCondition = JobDao.Properties.Completed.between(AscUtils.getStartOfToday(),
                            AscUtils.getEndOfToday());
                    WhereCondition quoteCondition = QuotationDao.Properties.QuotationDate.between(AscUtils.getStartOfToday(),
                            AscUtils.getEndOfToday());
                    bookingDateConditions.add(bookingCondition);
                    jobDateConditions.add(jobCondition);
                    if (canSeeQuotes) {
                        quoteDateConditions.add(quoteCondition);
                    }
                }

                // Tomorrow runs from the start to the end of getTomorrow's date and does pass
                // through the clamping helpers.
                if (quickFilterEnabled && scheduleFilter.getShowTomorrow()) {
                    Date fromDate = AscUtils.getStartOfDate(AscUtils.getTomorrow());
                    Date toDate = AscUtils.getEndOfDate(AscUtils.getTomorrow());
                    WhereCondition bookingCondition = createDateFilter(scheduleFilter, fromDate, toDate);
                    WhereCondition jobCondition = createJobDateFilter(scheduleFilter, fromDate, toDate);
                    WhereCondition quoteCondition = createQuoteDateFilter(scheduleFilter, fromDate, toDate);
                    bookingDateConditions.add(bookingCondition);
                    jobDateConditions.add(jobCondition);
                    if (canSeeQuotes) {
                        quoteDateConditions.add(quoteCondition);
                    }
                }
            }

            // Next week sits outside the this-week branch, so it can combine with this week, today
            // or tomorrow; it spans from the start of getNextSunday's date to the end of
            // getNextNextSunday's date.
            if (quickFilterEnabled && scheduleFilter.getShowNextWeek()) {
                Date fromDate = AscUtils.getStartOfDate(AscUtils.getNextSunday());
                Date toDate = AscUtils.getEndOfDate(AscUtils.getNextNextSunday());
                WhereCondition bookingCondition = createDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition jobCondition = createJobDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition quoteCondition = createQuoteDateFilter(scheduleFilter, fromDate, toDate);
                bookingDateConditions.add(bookingCondition);
                jobDateConditions.add(jobCondition);
                if (canSeeQuotes) {
                    quoteDateConditions.add(quoteCondition);
                }
            }

            // The advanced range spans whole days, from the start of the from-date to the end of
            // the to-date, and is clamped like the others. Quick filters are off whenever advanced
            // is on, so this is then the only date range.
            if (advancedEnabled) {
                Date fromDate = AscUtils.getStartOfDate(advancedFromDate);
                Date toDate = AscUtils.getEndOfDate(advancedToDate);
                WhereCondition bookingCondition = createDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition jobCondition = createJobDateFilter(scheduleFilter, fromDate, toDate);
                WhereCondition quoteCondition = createQuoteDateFilter(scheduleFilter, fromDate, toDate);
                bookingDateConditions.add(bookingCondition);
                jobDateConditions.add(jobCondition);
                if (canSeeQuotes) {
                    quoteDateConditions.add(quoteCondition);
                }
            }

            // Four separate builders: job-linked bookings, quotation-linked bookings, jobs without
            // bookings and quotations without bookings. Date and user conditions are shared by
            // both booking builders.
            QueryBuilder<Booking> bookingBuilder = AscoraApp.getDaoSession().getBookingDao().queryBuilder();
            QueryBuilder<Booking> quoteBookingBuilder = AscoraApp.getDaoSession().getBookingDao().queryBuilder();
            QueryBuilder<Job> jobBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder();
            QueryBuilder<Quotation> quoteBuilder = AscoraApp.getDaoSession().getQuotationDao().queryBuilder();

            // Each condition list is folded into one condition through combineFilter starting from
            // null; an empty list leaves the result null, which selects the no-date branch further
            // down.
            WhereCondition bookingDateCondition = null;
            for (WhereCondition condition : bookingDateConditions) {
                bookingDateCondition = AscoraApp.getFilterApi().combineFilter(bookingBuilder, bookingDateCondition, condition);
            }

            WhereCondition jobDateCondition = null;
            for (WhereCondition condition : jobDateConditions) {
                jobDateCondition = AscoraApp.getFilterApi().combineFilter(jobBuilder, jobDateCondition, condition);
            }

            WhereCondition quoteDateCondition = null;
            if (canSeeQuotes) {
                for (WhereCondition condition : quoteDateConditions) {
                    quoteDateCondition = AscoraApp.getFilterApi().combineFilter(quoteBuilder, quoteDateCondition, condition);
                }
            }

            // One assignee test per selected user ID, folded into one condition per table; the
            // same booking condition is applied to both booking builders.
            if (scheduleFilter.getFilterByUsersID() != null) {
                QueryBuilder<Booking> bookingUserBuilder = AscoraApp.getDaoSession().getBookingDao().queryBuilder();
                QueryBuilder<Job> jobUserBuilder = AscoraApp.getDaoSession().getJobDao().queryBuilder();
                QueryBuilder<Quotation> quoteUserBuilder = AscoraApp.getDaoSession().getQuotationDao().queryBuilder();

                for (String userID : scheduleFilter.getFilterByUsersID()) {
                    bookingUserConditions.add(createUserIDFilter(userID));
                    jobUserConditions.add(createJobUserIDFilter(userID));
                    if (canSeeQuotes) {
                        quoteUserConditions.add(createQuoteUserIDFilter(userID));
                    }
                }

                WhereCondition bookingUserCondition = null;
                for (WhereCondition condition : bookingUserConditions) {
                    bookingUserCondition = AscoraApp.getFilterApi().combineFilter(bookingUserBuilder, bookingUserCondition, condition);
                }

                WhereCondition jobUserCondition = null;
                for (WhereCondition condition : jobUserConditions) {
                    jobUserCondition = AscoraApp.getFilterApi().combineFilter(jobUserBuilder, jobUserCondition, condition);
                }

                WhereCondition quoteUserCondition = null;
                if (canSeeQuotes) {
                    for (WhereCondition condition : quoteUserConditions) {
                        quoteUserCondition = AscoraApp.getFilterApi().combineFilter(quoteUserBuilder, quoteUserCondition, condition);
                    }
                }

                bookingBuilder.where(bookingUserCondition);
                if (canSeeQuotes) {
                    quoteBookingBuilder.where(bookingUserCondition);
                }
                jobBuilder.where(jobUserCondition);
                if (canSeeQuotes) {
                    quoteBuilder.where(quoteUserCondition);
                }
            }

            bookingBuilder.where(BookingDao.Properties.Archived.eq(false));
            if (canSeeQuotes) {
                quoteBookingBuilder.where(BookingDao.Properties.Archived.eq(false));
            }

            //jobs and quotes without a booking are only listed here once they are finished
            jobBuilder.where(JobDao.Properties.Archived.eq(false),
                    JobDao.Properties.Status.in(JobStatusEnum.CANCELLED.toInt(),
                            JobStatusEnum.COMPLETED.toInt(),
                            JobStatusEnum.READY_TO_INVOICE.toInt(),
                            JobStatusEnum.CLOSED.toInt()),
                    new WhereCondition.StringCondition("NOT EXISTS " +
                            "(SELECT * FROM BOOKING B WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND ARCHIVED=0)"));
            // Quotations without a live booking qualify only when converted, lost or completed;
            // whereOr ANDs that OR group with the preceding conditions.
            if (canSeeQuotes) {
                quoteBuilder.where(QuotationDao.Properties.Archived.eq(false),
                        new WhereCondition.StringCondition("NOT EXISTS " +
                                "(SELECT * FROM BOOKING B WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND ARCHIVED=0)"))
                        .whereOr(QuotationDao.Properties.QuotationStatus.in(QuotationStatusEnum.CONVERTED_TO_JOB.toInt(),
                                QuotationStatusEnum.LOST.toInt()),
                                QuotationDao.Properties.IsCompleted.eq(true));
            }

            // Every branch that adds a booking date range also adds a job range, so whenever
            // bookingDateCondition is set jobDateCondition is set too; the quotation condition can
            // still be null for users who cannot see quotes, which the canSeeQuotes guard covers.
            if (bookingDateCondition != null) {
                bookingBuilder.where(bookingDateCondition);
                if (canSeeQuotes) {
                    quoteBookingBuilder.where(bookingDateCondition);
                }
                jobBuilder.where(jobDateCondition);
                if (canSeeQuotes) {
                    quoteBuilder.where(quoteDateCondition);
                }
            } else {
                //no date filter selected -> show nothing
                WhereCondition noBookingDate = BookingDao.Properties.Time.isNull();
                bookingBuilder.where(noBookingDate);
                if (canSeeQuotes) {
                    quoteBookingBuilder.where(noBookingDate);
                }
                // The no-date case uses Completed for jobs and QuotationDate for quotations, the
                // same columns the date ranges test.
                jobBuilder.where(JobDao.Properties.Completed.isNull());
                WhereCondition noQuoteDate = QuotationDao.Properties.QuotationDate.isNull();
                if (canSeeQuotes) {
                    quoteBuilder.where(noQuoteDate);
                }
            }

            // These inner joins split the bookings: bookingBuilder keeps rows with a matching Job,
            // quoteBookingBuilder rows with a matching Quotation. The type and status conditions
            // below go onto the joins.
            Join jobJoin = bookingBuilder.join(BookingDao.Properties.JobID, Job.class);
            Join quoteJoin = quoteBookingBuilder.join(BookingDao.Properties.QuotationID, Quotation.class);

            WhereCondition jobJoinCondition;
            WhereCondition quoteJoinCondition;
            // With advanced filtering, each type from getAdvancedSettingJobTypes becomes one
            // condition, folded both for the join and for the job or quotation builder without
            // bookings; without it the join conditions start as null.
            if (advancedEnabled) {
                for (JobType jobType : AscoraApp.getJobTypeApi().getAdvancedSettingJobTypes()) {
                    jobTypeConditions.add(JobDao.Properties.JobTypeID.eq(jobType.getJobTypeID()));
                    if (canSeeQuotes) {
                        quoteTypeConditions.add(QuotationDao.Properties.JobTypeID.eq(jobType.getJobTypeID()));
                    }
                }

                jobJoinCondition = null;
                WhereCondition jobTypeCondition = null;
                for (WhereCondition condition : jobTypeConditions) {
                    jobJoinCondition = AscoraApp.getFilterApi().combineFilter(jobJoin, jobJoinCondition, condition);
                    jobTypeCondition = AscoraApp.getFilterApi().combineFilter(jobBuilder, jobTypeCondition, condition);
                }

                quoteJoinCondition = null;
                WhereCondition quoteTypeCondition = null;
                if (canSeeQuotes) {
                    for (WhereCondition condition : quoteTypeConditions) {
                        quoteJoinCondition = AscoraApp.getFilterApi().combineFilter(quoteJoin, quoteJoinCondition, condition);
                        quoteTypeCondition = AscoraApp.getFilterApi().combineFilter(quoteBuilder, quoteTypeCondition, condition);
                    }
                }

                jobBuilder.where(jobTypeCondition);
                if (canSeeQuotes) {
                    quoteBuilder.where(quoteTypeCondition);
                }
            } else {
                jobJoinCondition = null;
                quoteJoinCondition = null;
            }

            // Completed adds four finished job statuses and, for quotations, one OR of converted,
            // lost or completed.
            if (scheduleFilter.getShowCompleted()) {
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.COMPLETED.toInt()));
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.DEFERRED.toInt()));
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.CLOSED.toInt()));
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.READY_TO_INVOICE.toInt()));
                if (canSeeQuotes) {
                    quoteStatusConditions.add(quoteJoin.or(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.CONVERTED_TO_JOB.toInt()),
                            QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.LOST.toInt()),
                            QuotationDao.Properties.IsCompleted.eq(true)));
                }
            }

            // In progress and scheduled add different job statuses but the same quotation test,
            // open or sent and not completed, so either toggle alone shows such quotation
            // bookings.
            if (scheduleFilter.getShowInProgress()) {
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.IN_PROGRESS.toInt()));
                if (canSeeQuotes) {
                    quoteStatusConditions.add(quoteJoin.and(quoteJoin.or(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.OPEN.toInt()),
                            QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.SENT_TO_CLIENT.toInt())),
                            QuotationDao.Properties.IsCompleted.eq(false)));
                }
            }

            if (scheduleFilter.getShowScheduled()) {
                jobStatusConditions.add(JobDao.Properties.Status.eq(JobStatusEnum.BOOKED.toInt()));
                if (canSeeQuotes) {
                    quoteStatusConditions.add(quoteJoin.and(quoteJoin.or(QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.OPEN.toInt()),
                            QuotationDao.Properties.QuotationStatus.eq(QuotationStatusEnum.SENT_TO_CLIENT.toInt())),
                            QuotationDao.Properties.IsCompleted.eq(false)));
                }
            }

            WhereCondition jobStatusCondition = null;
            for (WhereCondition condition : jobStatusConditions) {
                jobStatusCondition = AscoraApp.getFilterApi().combineFilter(jobJoin, jobStatusCondition, condition);
            }
            // Status conditions are ANDed with any job-type condition through combineAndFilter;
            // when advanced filtering is off the type side passed in is null.
            if (jobStatusCondition != null) {
                jobJoinCondition = AscoraApp.getFilterApi().combineAndFilter(jobJoin, jobJoinCondition, jobStatusCondition);
            }

            if (canSeeQuotes) {
                WhereCondition quoteStatusCondition = null;
                for (WhereCondition condition : quoteStatusConditions) {
                    quoteStatusCondition = AscoraApp.getFilterApi().combineFilter(quoteJoin, quoteStatusCondition, condition);
                }
                if (quoteStatusCondition != null) {
                    quoteJoinCondition = AscoraApp.getFilterApi().combineAndFilter(quoteJoin, quoteJoinCondition, quoteStatusCondition);
                }
            }

            if (jobJoinCondition != null) {
                jobJoin.where(jobJoinCondition);
            }
            if (canSeeQuotes && quoteJoinCondition != null) {
                quoteJoin.where(quoteJoinCondition);
            }

            // Job-linked bookings are fetched under quick filtering or when the advanced choice
            // covers jobs; finished jobs without bookings are fetched only when completed is
            // shown. An exception is logged and swallowed, so if the second query fails the list
            // still holds the bookings from the first.
            if (quickFilterEnabled || advancedJobs || advancedBoth) {
                try {
                    list.addAll(bookingBuilder.orderAsc(BookingDao.Properties.Time).list());
                    if (scheduleFilter.getShowCompleted()) {
                        list.addAll(jobBuilder.orderAsc(JobDao.Properties.Completed).list());
                    }
                } catch (Exception e) {
                    LogAsc.d(e.toString());
                }
            }

            // Quotation bookings follow the quick filter or an advanced choice covering quotes;
            // finished quotations without bookings are fetched whenever completed is shown, even
            // when the advanced choice is jobs only.
            boolean showQuotes = advancedQuotes || advancedBoth;
            if (canSeeQuotes) {
                try {
                    if (quickFilterEnabled || showQuotes) {
                        list.addAll(quoteBookingBuilder.orderAsc(BookingDao.Properties.Time).list());
                    }
                    if (scheduleFilter.getShowCompleted()) {
                        list.addAll(quoteBuilder.orderAsc(QuotationDao.Properties.QuotationDate).list());
                    }
                } catch (Exception e) {
                    LogAsc.d(e.toString());
                }
            }
        }

        // Unscheduled entries come from their own queries and are added only if not already in the
        // list and not completed. With advanced filtering for a single kind only that kind is
        // taken: jobs, or quotations for users who see quotes, and nothing for a quotes-only
        // choice without that permission. Otherwise users who see quotes get both kinds and others
        // get jobs only.
        if (scheduleFilter.getShowUnscheduled() || includeUnscheduled) {
            List<? extends IAscBooking> allUnscheduled = getAllUnScheduleBookings();
            boolean advancedEnabled = AscoraApp.getSettingFilterApi().getFilterAdvancedChecked();
            boolean advancedJobs = AscoraApp.getSettingFilterApi().getFilterAdvancedJobs();
            boolean advancedBoth = AscoraApp.getSettingFilterApi().getFilterAdvancedBoth();
            AscoraApp.getSettingFilterApi().getFilterAdvancedJobTypes();

            if (advancedEnabled && !advancedBoth) {
                if (advancedJobs) {
                    for (IAscBooking booking : allUnscheduled) {
                        if (!list.contains(booking) && booking.isLinkedToJob() && !booking.isCompleted()) {
                            // The unscheduled flag is set before the job-type test, so an entry
                            // rejected by type still ends up flagged.
                            booking.setCachedIsUnscheduled(true);
                            if (checkJobTypeMatch(booking)) {
                                list.add(booking);
                            }
                        }
                    }
                } else if (canSeeQuotes) {
                    for (IAscBooking booking : allUnscheduled) {
                        if (!list.contains(booking) && booking.isLinkedToQuotation() && !booking.isCompleted()) {
                            booking.setCachedIsUnscheduled(true);
                            if (checkJobTypeMatch(booking)) {
                                list.add(booking);
                            }
                        }
                    }
                }
            } else if (canSeeQuotes) {
                for (IAscBooking booking : allUnscheduled) {
                    if (!list.contains(booking) && !booking.isCompleted()) {
                        booking.setCachedIsUnscheduled(true);
                        if (checkJobTypeMatch(booking)) {
                            list.add(booking);
                        }
                    }
                }
            } else {
                for (IAscBooking booking : allUnscheduled) {
                    if (!list.contains(booking) && booking.isLinkedToJob() && !booking.isCompleted()) {
                        booking.setCachedIsUnscheduled(true);
                        if (checkJobTypeMatch(booking)) {
                            list.add(booking);
                        }
                    }
                }
            }
        }

        // Own unscheduled entries are added only when full unscheduled is off in the filter, under
        // the same kind, completion and type rules as the block above.
        if (scheduleFilter.getShowMyUnscheduled() && !scheduleFilter.getShowUnscheduled()) {
            boolean advancedEnabled = AscoraApp.getSettingFilterApi().getFilterAdvancedChecked();
            boolean advancedJobs = AscoraApp.getSettingFilterApi().getFilterAdvancedJobs();
            boolean advancedBoth = AscoraApp.getSettingFilterApi().getFilterAdvancedBoth();
            AscoraApp.getSettingFilterApi().getFilterAdvancedJobTypes();
            List<? extends IAscBooking> myUnscheduled = getAllMyUnScheduleBookings();

            if (advancedEnabled && !advancedBoth) {
                if (advancedJobs) {
                    for (IAscBooking booking : myUnscheduled) {
                        if (!list.contains(booking) && booking.isLinkedToJob() && !booking.isCompleted()) {
                            booking.setCachedIsUnscheduled(true);
                            if (checkJobTypeMatch(booking)) {
                                list.add(booking);
                            }
                        }
                    }
                } else if (canSeeQuotes) {
                    for (IAscBooking booking : myUnscheduled) {
                        if (!list.contains(booking) && booking.isLinkedToQuotation() && !booking.isCompleted()) {
                            booking.setCachedIsUnscheduled(true);
                            if (checkJobTypeMatch(booking)) {
                                list.add(booking);
                            }
                        }
                    }
                }
            } else if (canSeeQuotes) {
                for (IAscBooking booking : myUnscheduled) {
                    if (!list.contains(booking) && !booking.isCompleted()) {
                        booking.setCachedIsUnscheduled(true);
                        if (checkJobTypeMatch(booking)) {
                            list.add(booking);
                        }
                    }
                }
            } else {
                for (IAscBooking booking : myUnscheduled) {
                    if (!list.contains(booking) && booking.isLinkedToJob() && !booking.isCompleted()) {
                        booking.setCachedIsUnscheduled(true);
                        if (checkJobTypeMatch(booking)) {
                            list.add(booking);
                        }
                    }
                }
            }
        }

        // Leave is appended after the unscheduled entries, with no duplicate check, and is sorted
        // together with everything else.
        attachLeave(list, scheduleFilter);

        // One stable sort by getTime orders the combined list; entries with equal times keep
        // insertion order: job bookings, finished jobs, quotation bookings, finished quotations,
        // unscheduled entries, then leave.
        Collections.sort(list, (o1, o2) -> AscUtils.compareDates(o1.getTime(), o2.getTime()));

        return list;
    }

    /**
     * Admits an entry when no job types are selected (a null or empty set), when the entry has no
     * job type, or when its type ID is in the selection. Example: a selection of A and B admits a
     * type-A job and a job with no type, but rejects a type-C job.
     */
    private boolean checkJobTypeMatch(IAscBooking booking) {

        Set<String> userSelectedJobTypeIDs = AscoraApp.getSettingFilterApi().getFilterAdvancedJobTypes();

        if (userSelectedJobTypeIDs == null) {
            return true;
        } else if (userSelectedJobTypeIDs.size() == 0) {
            return true;
        } else if (booking.getJobType() == null) {
            return true;
        } else if (userSelectedJobTypeIDs.contains(booking.getJobType().getID())) {
            return true;
        }

        return false;
    }

    /**
     * Leave selection is left to the leave API, fed the same filter snapshot as the rest of the
     * schedule.
     */
    private void attachLeave(List<IAscBooking> list, ScheduleFilter scheduleFilter) {
        list.addAll(AscoraApp.getLeaveApi().getFilteredLeave(scheduleFilter));
    }

    /**
     * Booking assignee test used once per selected user; the job and quotation variants below
     * differ only in column, quotations using AssignedToUserID.
     */
    private WhereCondition createUserIDFilter(String assignedToUserID) {
        return BookingDao.Properties.AssignedUserID.eq(assignedToUserID);
    }

    private WhereCondition createJobUserIDFilter(String userID) {
        return JobDao.Properties.AssignedUserID.eq(userID);
    }

    private WhereCondition createQuoteUserIDFilter(String userID) {
        return QuotationDao.Properties.AssignedToUserID.eq(userID);
    }


    /**
     * Clamps an end date to the max job date from settings, the same rule createDateFilter applies
     * through ScheduleFilter but read directly here. Example: an end of Friday with a max of
     * Wednesday gives Wednesday. date2 must not be null, since after is called on it.
     */
    private Date applyMaxJobDisplayDate(Date date2) {
        //if max job date is set and date2 is after max job date then use max job date.
        Date maxJobDisplayDate = AscoraApp.getSettingApi().getMaxJobDate();
        if (maxJobDisplayDate != null && date2.after(maxJobDisplayDate)) {
            return maxJobDisplayDate;
        }
        return date2;
    }


    /**
     * Raw SQL that admits a booking only when each link is empty or points at a live row: no
     * quotation or a non-archived quotation, and no job or a non-archived job. The alias B is
     * reused in both subqueries, each scoped to its own SELECT, while T is the Booking row.
     */
    private WhereCondition.StringCondition createAssociationCondition() {

        return new WhereCondition.StringCondition("(T.QUOTATION_ID IS NULL OR " +
                " EXISTS (SELECT * FROM QUOTATION B WHERE B.QUOTATION_ID = T.QUOTATION_ID AND ARCHIVED=0))" +
                " AND (T.JOB_ID IS NULL OR " +
                " EXISTS (SELECT * FROM JOB B WHERE B.JOB_ID = T.JOB_ID AND ARCHIVED=0))");
    }

    /**
     * Returns one user's bookings and leave for a range, clamping the end first so both queries
     * use the same limit. Bookings arrive ordered by time and are followed by the leave; the
     * combined list is not re-sorted. Entries already taken are skipped, and quotation-linked
     * entries are dropped for users who cannot see quotes.
     */
    public List<IAscBooking> getBookingByDate(Date date1, Date date2, String userID) {

        date2 = applyMaxJobDisplayDate(date2);

        List<IAscBooking> list = new LinkedList<>();

        list.addAll(getBookingsByDate(date1, date2, userID).list());
        list.addAll(getLeavesByDate(date1, date2, userID));

        // Quote visibility is read from the user API directly here rather than from a loaded User
        // as in getBookingsForSchedule.
        boolean hasFullPermission = AscoraApp.getUserApi().canSeeQuotes();

            List<IAscBooking> filteredList = new LinkedList<>();
            for (IAscBooking b : list) {
                //if quotes are disabled then we don't include quotes in the list
                if (!filteredList.contains(b)) {
                    if (!hasFullPermission) {
                        if (!b.isLinkedToQuotation()) {
                            filteredList.add(b);
                        }
                    } else {
                        filteredList.add(b);
                    }
                }
            }


        return filteredList;
    }

    /**
     * Matches leave that overlaps the range.
     */
    private List<Leave> getLeavesByDate(Date date1, Date date2, String userID) {
        // Both ends are inclusive, so leave ending exactly at date1 or starting exactly at date2
        // still counts, unlike the strict test in createLeaveDateFilter.
        return AscoraApp.getDaoSession().getLeaveDao().queryBuilder()
                .where(LeaveDao.Properties.Archived.eq(false)
                        ,LeaveDao.Properties.UserID.eq(userID))
                .where(LeaveDao.Properties.StartDate.le(date2)
                ,LeaveDao.Properties.EndDate.ge(date1)).list();
    }

    /**
     * BETWEEN includes both ends; the builder is returned unexecuted, so the caller runs list on
     * it.
     */
    private QueryBuilder<Booking> getBookingsByDate(Date date1, Date date2, String userID) {
        return AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Time.between(date1, date2))
                .where(BookingDao.Properties.Archived.eq(false))
                .where(BookingDao.Properties.AssignedUserID.eq(userID)
                        ,createAssociationCondition()) //filters out bookings whose linked job or quotation is archived
                .orderAsc(BookingDao.Properties.Time);
    }


    /**
     * Takes any one live booking of the job with limit 1 and no ordering, so which row comes back
     * is left to SQLite; null when the job has none.
     */
    public String getCurrentBookingID(String jobID) {

        List<Booking> bookings =  AscoraApp.getDaoSession().getBookingDao().queryBuilder()
               .where(BookingDao.Properties.Archived.eq(false))
               .where(BookingDao.Properties.JobID.eq(jobID))
               .limit(1)
               .list();

        if (bookings.size() > 0) {
           return  bookings.get(0).getBookingID();
        }

        return null;
    }

    /**
     * Earliest live booking flagged as current for the job; null when none is flagged, even if
     * unflagged live bookings exist.
     */
    public String getNextBookingForJob(String jobID) {
        List<Booking> bookings =  AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                        ,BookingDao.Properties.CurrentBooking.eq(true)
                        ,BookingDao.Properties.JobID.eq(jobID))
                .orderAsc(BookingDao.Properties.Time)
                .limit(1)
                .list();


        if (bookings.size() > 0) {
            return  bookings.get(0).getBookingID();
        }

        return null;
    }

    /**
     * Quotation counterpart of getNextBookingForJob, with the same current-flag and earliest-time
     * rules.
     */
    public String getNextBookingIDForQuotation(String quotationID) {

        List<Booking> bookings =  AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                        ,BookingDao.Properties.CurrentBooking.eq(true)
                        ,BookingDao.Properties.QuotationID.eq(quotationID))
                .orderAsc(BookingDao.Properties.Time)
                .limit(1)
                .list();

        if (bookings.size() > 0) {
            return  bookings.get(0).getBookingID();
        }

        return null;
    }

    /**
     * One entry per invoice, in the same order, via Invoice.toIAscBooking.
     */
    public List<IAscBooking> convertInvoicesToIAscBookings(List<Invoice> invoices) {
        List<IAscBooking> bookings = new LinkedList<>();
        for(Invoice invoice: invoices) {
            bookings.add(invoice.toIAscBooking());
        }
        return bookings;
    }

    /**
     * Unscheduled jobs first, then unscheduled quotations, each read fresh from the database.
     */
    private List<? extends IAscBooking> getAllUnScheduleBookings() {
        List<IAscBooking> list = new ArrayList<>();
        list.addAll(getAllUnScheduledJobs());
        list.addAll(getAllUnScheduledQuotations());
        return list;
    }

    /**
     * Same split, restricted to jobs and quotations assigned to the loaded user ID.
     */
    private List<? extends IAscBooking> getAllMyUnScheduleBookings() {
        List<IAscBooking> list = new ArrayList<>();
        list.addAll(getAllMyUnScheduledJobs());
        list.addAll(getAllMyUnScheduledQuotations());
        return list;
    }

    /**
     * A job counts as unscheduled when it is live, not cancelled, completed, ready to invoice or
     * closed, and no live booking points at it; DEFERRED jobs are not excluded.
     */
    private List<? extends IAscBooking> getAllUnScheduledJobs() {

        List<Job> jobList = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                .where(JobDao.Properties.Archived.eq(false)
                        , JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt()
                                , JobStatusEnum.COMPLETED.toInt()
                                , JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt())
                        , new WhereCondition.StringCondition("NOT EXISTS (SELECT * FROM BOOKING B" +
                        " WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND " +
                        "ARCHIVED=0)"))

                .list();

        return jobList;
    }

    private List<? extends IAscBooking> getAllMyUnScheduledJobs() {
        // These are static greenDAO switches, so turning them off here silences SQL and value
        // logging for every query builder in the process from this point on.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        List<Job> jobList = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                .where(JobDao.Properties.Archived.eq(false)
                        , JobDao.Properties.Status.notIn(JobStatusEnum.CANCELLED.toInt()
                                , JobStatusEnum.COMPLETED.toInt()
                                , JobStatusEnum.READY_TO_INVOICE.toInt(),
                                JobStatusEnum.CLOSED.toInt())
                        , JobDao.Properties.AssignedUserID.eq(AscoraApp.getOrLoadUserId())
                        , new WhereCondition.StringCondition("NOT EXISTS (SELECT * FROM BOOKING B" +
                        " WHERE B.\"JOB_ID\" = T.\"JOB_ID\" AND " +
                        "ARCHIVED=0)"))

                .list();

        return jobList;
    }

    /**
     * A quotation counts as unscheduled when it is live, neither converted to a job nor lost, and
     * has no live booking.
     */
    private List<? extends IAscBooking> getAllUnScheduledQuotations() {

        List<Quotation> list = AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                .where(QuotationDao.Properties.Archived.eq(false)
                        , QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt()
                                , QuotationStatusEnum.LOST.toInt())
                        , new WhereCondition.StringCondition("NOT EXISTS (SELECT * FROM BOOKING B" +
                        " WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND " +
                        "ARCHIVED=0)"))

                .list();

        return list;
    }

    private List<? extends IAscBooking> getAllMyUnScheduledQuotations() {
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        List<Quotation> list = AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                .where(QuotationDao.Properties.Archived.eq(false)
                        , QuotationDao.Properties.QuotationStatus.notIn(QuotationStatusEnum.CONVERTED_TO_JOB.toInt()
                                , QuotationStatusEnum.LOST.toInt())
                        , QuotationDao.Properties.AssignedToUserID.eq(AscoraApp.getOrLoadUserId())
                        , new WhereCondition.StringCondition("NOT EXISTS (SELECT * FROM BOOKING B" +
                        " WHERE B.\"QUOTATION_ID\" = T.\"QUOTATION_ID\" AND " +
                        "ARCHIVED=0)"))

                .list();

        return list;
    }

    /**
     * True when the job has no live booking, including when the job ID matches nothing at all.
     */
    public boolean isJobUnscheduled(String jobID) {
        long count = AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                ,BookingDao.Properties.JobID.eq(jobID)).count();

        return count <= 0;
    }


    public boolean isQuotationUnscheduled(String quotationID) {
        long count = AscoraApp.getDaoSession().getBookingDao().queryBuilder()
                .where(BookingDao.Properties.Archived.eq(false)
                        ,BookingDao.Properties.QuotationID.eq(quotationID)).count();

        return count <= 0;
    }

    /**
     * Builds a new Booking with a fresh UUID key, marked current and not archived, with created
     * and local-modified times set to now. It is only built here; nothing in this method writes it
     * to the database.
     */
    public Booking createBookingForUser(String assignedUserID, String timeWindow, Date time, Date endTime, String notes) {

        Booking newBooking = new Booking(UUIDGenerator.generate());


        newBooking.setCurrentBooking(true);
        newBooking.setArchived(false);
        newBooking.setCreatedOn(new Date());
        newBooking.setLocalModifiedOn(new Date());
        newBooking.setBookingNotes(notes);
        newBooking.setLastModifiedByUser(AscoraApp.getCachedUserId());

        newBooking.setTime(time);
        newBooking.setEndTime(endTime);
        // An empty time window is left unset instead of being stored.
        if (!AscUtils.isEmpty(timeWindow)) newBooking.setTimeWindow(timeWindow);

        newBooking.setAssignedUserID(assignedUserID);

        // The creator comes from getOrLoadUserId while the last-modified user above comes from
        // getCachedUserId.
        newBooking.setCreatedBy(AscoraApp.getOrLoadUserId());


        return newBooking;
    }


    //when editing the booking we need to check if this user can access the booking.
    // if this user can access -> give ability to edit
    public boolean userCanEditBooking(String viewingUserID, Booking b) {

        // Edit rights depend only on the viewing user's permissions and, for team-limited users,
        // the booking's assignee. Without other-schedule permission the answer is no; a user
        // limited to their team may edit only bookings assigned to a teammate; anyone else may
        // edit all. Example: other-schedule on, all-schedules off and not on a team gives true.
        User user = AscoraApp.getUserApi().getUser(viewingUserID);


        if (user == null) return false; //invalid user

        boolean allowToViewOtherSchedule = user.allowToViewOtherSchedule();
        boolean canViewAllUserSchedules = user.canViewAllUsersSchedules();
        boolean isOnATeam = user.isOnATeam();


        if (allowToViewOtherSchedule == false) {
            return false;
        } else if (canViewAllUserSchedules == false && isOnATeam == true) {
            return AscoraApp.getTeamApi().isOnSameTeam(viewingUserID, b.getAssignedUserID());
        } else {
            return true;
        }
    }



    /**
     * Marks the booking archived, stamps who archived and modified it, saves it, then brings the
     * linked job or quotation in line.
     */
    public void archiveBooking(Booking booking) {
        booking.setArchived(true);
        booking.setLocalModifiedOn(new Date());
        booking.setArchivedBy(AscoraApp.getCachedUserId());
        booking.setLastModifiedByUser(AscoraApp.getCachedUserId());

        // The update is written before the re-check below, so lookups that read the Booking table
        // already see this booking as archived.
        AscoraApp.getDaoSession().getBookingDao().update(booking);


        //we also need to make sure that the job/quotation is still 'correct' eg updated to 'unscheduled'
        if (booking.isLinkedToJob()) {

            Job job = AscoraApp.getJobApi().getJob(booking.getJobID());


            // A job that cannot be loaded counts as not completed, so its status may still be set
            // to UNSCHEDULED.
            boolean isCompleted = job != null && job.isCompleted();


            boolean hasOtherBookings = AscoraApp.getJobApi().getIsScheduled(booking.getJobID());

            //a job left without bookings becomes unscheduled unless it is completed
            if(!hasOtherBookings && !isCompleted)
              AscoraApp.getJobApi().updateJobStatus(booking.getJobID(), JobStatusEnum.UNSCHEDULED);



        } else if(booking.isLinkedToQuotation()) {
           // For quotations no status is changed; only the cached unscheduled flag is refreshed
           // from getIsScheduled and saved. A quotation that cannot be loaded is skipped.
           Quotation quotation = AscoraApp.getQuotationApi().getQuotation(booking.getQuotationID());
           if(quotation != null) {
               quotation.setCachedIsUnscheduled(!AscoraApp.getQuotationApi().getIsScheduled(booking.getQuotationID()));
               AscoraApp.getQuotationApi().updateQuotation(quotation);
           }
        }

    }


    /**
     * Turns the schedule map's keys into sorted row headers. HashMap key order is unpredictable,
     * so the list is sorted by ListContainer.compareTo; user IDs with no loadable user are
     * dropped, and the Unassigned key, if present, is appended last after the sort.
     */
    public List<ListContainer> sortList(HashMap<String, List<IAscBooking>> schedule) {
        List<ListContainer> result = new LinkedList<>();
        boolean addUnassignedUnscheduledAtEnd = false;
        for (String userID : schedule.keySet()) {
            if (userID.equals("Unassigned")) {
                addUnassignedUnscheduledAtEnd = true;
                continue;
            }

            User user = AscoraApp.getUserApi().getUser(userID);

            if (user != null) {
                result.add(new ListContainer(user.getLabel(), userID));
            }
        }

        Collections.sort(result, (o1, o2) -> o1.compareTo(o2));


        if (addUnassignedUnscheduledAtEnd) {
            result.add(new ListContainer("Unassigned", "Unassigned"));
        }

        return result;
    }

    /**
     * Stamps the modifier and local modified time, then calls update rather than insert, so it
     * targets a booking already stored under this key.
     */
    public void saveBooking(Booking booking) {

        booking.setLastModifiedByUser(AscoraApp.getCachedUserId());
        booking.setLocalModifiedOn(new Date());

        AscoraApp.getDaoSession().getBookingDao().update(booking);

    }
}
