/*
 * Looks up users in the local DAO session, formats their names for display, and decides from the
 * current user's permission flags and team membership whose schedules, timesheets and bookings
 * that user may see. Almost every permission method starts from getCurrentUser, which loads the
 * cached user ID and, if that fails, falls back to the "selectedLogin" email saved in the
 * "asc_login" preferences and then caches the ID it finds. The wider lists come from getUserList
 * (all non-archived mobile users) or getTeamList (the same team only), both sorted by first name
 * and then last name, and the ID helpers turn those lists into user IDs.
 */
package com.selbeto.ascora.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Job;
import com.db.entities.User;
import com.db.entities.UserDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class UserApi {

    /**
     * Builds "First S." from the first name and the upper-cased first letter of the last name, so
     * "Anna" and "smith" give "Anna S.". A missing user returns "", and so does any exception,
     * such as a null or empty last name failing toUpperCase or substring(0, 1).
     */
    public String getUserNameAndFirstSurname(String userId) {
        User user = this.getUser(userId);

        if (user == null) {
            return "";
        }

        String nameText;

        try {
            nameText = user.getFirstName() + " " + user.getLastName().toUpperCase().substring(0, 1) + ".";
        } catch (Exception e) {
            nameText = "";
        }

        return nameText;
    }

    public String getSchedulerHeaderHeading(String userId) {
        //gets the Heading that appears at the top of a Scheduler resource (i.e. Unassigned, or a first name and surname initial)
        String schedulerHeaderText = "";

        // Only the literal "Unassigned" passes through unchanged. A null ID goes to the name
        // lookup like any other ID.
        if (!(userId == null) && userId.equals("Unassigned")) {
            schedulerHeaderText = userId;
        } else {
            schedulerHeaderText = this.getUserNameAndFirstSurname(userId);
        }

        return schedulerHeaderText;
    }

    /**
     * Unlike the single-user version, there is no trailing period, and users that are missing or
     * have an empty last name are skipped. For example, IDs for Anna Smith, an unknown ID and Ben
     * Tran give "Anna S, Ben T".
     */
    public String getUserNameAndFirstSurname(List<String> usersIDs) {
        String nameText;
        StringBuilder strBuilderForNames;
        nameText = "";

        strBuilderForNames = new StringBuilder();

        for (String userId : usersIDs) {
            User user = AscoraApp.getDaoSession().getUserDao().load(userId);

            if (user != null && !AscUtils.isEmpty(user.getLastName())) {
                nameText = user.getFirstName() + " " + user.getLastName().toUpperCase().substring(0, 1);
            } else {
                nameText = "";
            }

            if (!nameText.isEmpty()) {
                strBuilderForNames.append(nameText);
                strBuilderForNames.append(", ");
            }

            nameText = "";
        }

        // Each name adds a trailing ", ", which is trimmed here. The length check keeps an empty
        // builder from being cut when no name was added.
        if (strBuilderForNames.length() > 2) {
            strBuilderForNames.delete(strBuilderForNames.length() - 2, strBuilderForNames.length()); // get rid of last space and comma
        }

        return strBuilderForNames.toString();
    }

    public void setStockLocation(User user, String stockLocationID) {
        user.setStockLocationID(stockLocationID);
        // Saving through saveUser rather than straight to the DAO also sets the last-modified user
        // and the local modified time.
        this.saveUser(user);
    }

    public void saveUser(User user) {
        user.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        user.setLocalModifiedOn(new Date());
        // This calls update, not insert, so the user row is expected to exist already.
        AscoraApp.getDaoSession().getUserDao().update(user);
    }

    public User getCurrentUser() {
        User user = AscoraApp.getDaoSession().getUserDao().load(AscoraApp.getCachedUserId());

        if (user == null) {
            SharedPreferences sp = AscoraApp.getAppContext().getSharedPreferences("asc_login", Context.MODE_PRIVATE);
            String selectedLogin = sp.getString("selectedLogin", "");
            if (!AscUtils.isEmpty(selectedLogin)) {
                user = this.getUserByEmail(selectedLogin);
                if (user != null) {
                    // Caching the found ID lets the next call load the user directly instead of
                    // searching by email again.
                    AscoraApp.setUserId(user.getUserID());
                }
            }
        }

        return user;

    }

    //if a filter user, is given (usually from the Dashboard), checks that that user is allowed to be viewed by the current user
    //if not returns current user (as it explains the current user probably didn't press the filter so have just left it in the Users schedule), could change to display a toast to explain what's happened
    public String adjustFilterUserIDForPermissions(String filterUserId) {

        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        if (currentUser == null) {
            return null;
        }

        boolean canViewOtherSchedule = currentUser.allowToViewOtherSchedule();
        boolean canViewAllSchedules = currentUser.canViewAllUsersSchedules();
        boolean onATeam = currentUser.isOnATeam();

        // Falls back to the user's own ID if they may not view other schedules, or if they are on
        // a team but may not view others' timesheets.
        if (!canViewOtherSchedule ||(onATeam && !currentUser.allowToViewOthersTimesheets())){
            return currentUser.getUserID();

        } else if (AscoraApp.getTeamApi().isOnSameTeam(currentUser.getUserID(), filterUserId == null ? "" : filterUserId)) {
            return filterUserId;
        } else if (canViewAllSchedules || !onATeam) {
            return filterUserId;
        } else {
            return currentUser.getUserID();
        }
    }

    public User getUser(String userId) {
        return AscoraApp.getDaoSession().getUserDao().load(userId);
    }

    public boolean isCurrentUserReadonly() {
        User currentUser = this.getCurrentUser();

        // With no resolvable current user, everything is treated as read-only. Otherwise the
        // timesheet-only flag decides.
        if (currentUser == null) {
            return true;
        } else {
            return currentUser.getTimesheetOnly();
        }
    }

    public boolean isJobReadonlyForCurrentUser(Job job) {
        if (isCurrentUserReadonly()) {
            return true;
        } else {
            // The job's lock is checked only when the user is not read-only.
            return job.isLocked();
        }
    }

    public boolean canCurrentUserViewJobHistory() {
        User currentUser = getCurrentUser();
        if(currentUser != null){
            return currentUser.allowToViewJobHistory();
        }
        return false;
    }

    public User getUserByEmail(String email) {

        // The email goes to LIKE unescaped, so any "%" or "_" in it acts as a wildcard, and SQLite
        // matches ASCII letters without regard to case. Only non-archived mobile users are
        // searched, and if several match, the first by name order is returned.
        List<User> users = AscoraApp.getDaoSession().getUserDao()
                .queryBuilder().where(
                        UserDao.Properties.Archived.eq(false),
                        UserDao.Properties.IsMobileUser.eq(true),
                        UserDao.Properties.EmailAddress.like(email))
                .orderAsc(UserDao.Properties.FirstName, UserDao.Properties.LastName).list();

        if(users.size()>=1){
            return users.get(0);
        }else{
            return null;
        }
    }

    public List<User> getUserListForModifyingBookings(String teamMemberUserID) {
        User currentUser = AscoraApp.getUserApi().getCurrentUser();

        // With no current user, an empty list is returned instead of a list containing null.
        if (currentUser == null) {
            return new LinkedList<>();
        }

        List<User> userList = new ArrayList<>();

        boolean allowToViewOtherSchedules = currentUser.allowToViewOtherSchedule();
        boolean canViewAllSchedules = currentUser.canViewAllUsersSchedules();
        boolean isOnATeam = currentUser.isOnATeam();

        if (!allowToViewOtherSchedules) {
            userList.add(currentUser);
        } else if (!canViewAllSchedules && isOnATeam) {
            if (AscoraApp.getTeamApi().isOnSameTeam(currentUser.getUserID(), teamMemberUserID)) {
                userList = getTeamList(currentUser);
            } else {
                userList.add(currentUser);
            }
        } else {
            userList = getUserList();
        }

        return userList;
    }

    public List<User> getUserList() {
        return AscoraApp.getDaoSession().getUserDao().queryBuilder()
                .where(
                        UserDao.Properties.Archived.eq(false),
                        UserDao.Properties.IsMobileUser.eq(true))
                .orderAsc(UserDao.Properties.FirstName, UserDao.Properties.LastName).list();
    }

    public List<User> getTeamList(User user) {
        return AscoraApp.getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Archived.eq(false),
                        UserDao.Properties.IsMobileUser.eq(true),
                        UserDao.Properties.TeamID.eq(user.getTeamID()))
                .orderAsc(UserDao.Properties.FirstName, UserDao.Properties.LastName).list();
    }

    /**
     * Team membership is judged here by a non-empty team ID, not by isOnATeam. With no current
     * user, both flags are false, so the list holds one null entry, which getTimeSheetUserIDList
     * skips.
     */
    public List<User> getTimeSheetUserList() {
        List<User> userList = new LinkedList<>();
        User currentUser = getCurrentUser();

        boolean canSeeOthersTimesheet = false;

        if (currentUser != null) {
            canSeeOthersTimesheet = currentUser.allowToViewOthersTimesheets();
        }

        boolean onATeam = (currentUser != null) && !(AscUtils.isEmpty(currentUser.getTeamID()));

        if (!onATeam) {
            if (canSeeOthersTimesheet) {
                userList = getUserList();
            } else {
                userList.add(currentUser);
            }
        } else { // on a team
            if(canSeeOthersTimesheet){
                userList = getTeamList(currentUser);
            }else{
                userList.add(currentUser);
            }
        }

        return userList;
    }

    public List<User> getFilterUserListForTimesheet() {

        List<User> userList = new LinkedList<>();
        User currentUser = getCurrentUser();

        boolean onATeam = (currentUser != null) && !(AscUtils.isEmpty(currentUser.getTeamID()));

        boolean canEnterTimeForOthers = (currentUser != null) && currentUser.allowToAccessTeamCheckIn();

        boolean canViewOthersTimesheet = (currentUser != null) && currentUser.allowToViewOthersTimesheets();

        boolean canViewAllUsersSchedules = (currentUser != null) && currentUser.canViewAllUsersSchedules();

        // All users appear only when the user may both view all schedules and view others'
        // timesheets. The team list also needs team check-in access, and every other case,
        // including no current user, yields just the current user, which may be null.
        if (canViewAllUsersSchedules && canViewOthersTimesheet) {
            userList = getUserList();
        } else if (onATeam && canEnterTimeForOthers && canViewOthersTimesheet) {
            userList = getTeamList(currentUser);
        } else {
            userList.add(currentUser);
        }

        return userList;
    }

    public List<User> getFilterUserList() {
        List<User> userList = new LinkedList<>();
        User currentUser = getCurrentUser();

        boolean canViewOthersSchedules = (currentUser != null) && currentUser.allowToViewOtherSchedule();
        boolean canViewAllUsersSchedules = (currentUser != null) && currentUser.canViewAllUsersSchedules();
        boolean onATeam = (currentUser != null) && !(AscUtils.isEmpty(currentUser.getTeamID()));

        // Unlike the timesheet filters, a user who may view other schedules but is not on a team
        // gets every user, the same as view-all.
        if (!canViewOthersSchedules) {
            userList.add(currentUser);
        } else if (canViewAllUsersSchedules) {
            userList = getUserList();
        } else if (onATeam) {
            userList = getTeamList(currentUser);
        } else {
            userList = getUserList();
        }

        return userList;
    }

    public List<String> getFilterUserIDList() {
        List<String> userIDs = new LinkedList<>();
        // Null entries, which the filter list holds when there is no current user, are dropped so
        // that only real IDs are returned.
        for (User user : getFilterUserList()) {
            if (user != null) {
                userIDs.add(user.getUserID());
            }
        }
        return userIDs;
    }

    public List<String> getTimeSheetUserIDList() {
        List<String> userIDs = new LinkedList<>();
        for (User user : getTimeSheetUserList()) {
            if (user != null) {
                userIDs.add(user.getUserID());
            }
        }
        return userIDs;
    }

    /**
     * Each call to getCurrentUser here repeats the DAO load. No user gives an empty list, and a
     * user with no team gets a list holding only themselves.
     */
    public List<User> getUserTeamList() {
        if (getCurrentUser() == null) {
            return new LinkedList<>();
        }
        if (AscUtils.isEmpty(getCurrentUser().getTeamID())) {
            List<User> list = new LinkedList<>();
            list.add(getCurrentUser());
            return list;
        }
        return AscoraApp.getDaoSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Archived.eq(false),
                        UserDao.Properties.IsMobileUser.eq(true),
                        UserDao.Properties.TeamID.isNotNull(),
                        UserDao.Properties.TeamID.eq(getCurrentUser().getTeamID()))
                .orderAsc(UserDao.Properties.FirstName, UserDao.Properties.LastName).list();
    }

    public  List<String>  getUserIDTeamList(){
        List<User> teamUsers = getUserTeamList();
        List<String> assignees = new LinkedList<>();
        for (User user : teamUsers) {
            if (user != null) {
                assignees.add(user.getUserID());
            }
        }
        return assignees;
    }

    /**
     * Unlike getUserNameAndFirstSurname, this keeps the full last name and has no exception guard.
     */
    public String getFirstAndSurname(String userId) {
        User user = AscoraApp.getDaoSession().getUserDao().load(userId);
        if(user ==null){
            return "";
        }
        return user.getFirstName() + " " + user.getLastName();
    }

    public boolean canSeeQuotes(){
        User currentUser = AscoraApp.getUserApi().getCurrentUser();
        // Without a current user, quotes are hidden.
        return currentUser != null && currentUser.canSeeQuotes();
    }
}
