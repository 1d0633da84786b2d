/*
 * Represents one user row as a greenDAO entity that also acts as the app's AscUser and as a list
 * element with an id, a label and a checked flag. Column values sit in plain fields filled by the
 * constructors and setters. daoSession and myDao are attached through __setDaoSession; getRoleObj,
 * delete, refresh and update need them and throw DaoException otherwise. The role is loaded lazily
 * from defaultRoleID and cached against the key it was loaded for. The other helpers derive labels
 * and flags from the fields, or ask the application-wide AscoraApp APIs about stock locations,
 * breaks, check-ins and the filtered user list.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscUser;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.utils.AscUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class User extends AscUser
        implements java.io.Serializable, IAscListElement {

    /**
     * Fixed serialization version; changing it makes previously serialized User objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 42L;

    private String userID;
    private String userName;
    private String password;
    private String phoneNumber;
    private String loginPin;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String mobileNumber;
    private Boolean isMobileUser;
    private Boolean timesheetOnly;
    /**
     * Two separate flag fields of different widths, an Integer and a Long, each exposed through an
     * AscUser getter override; nothing in this class reads their individual bits.
     */
    private Integer permissionBitFlag;
    private Long permissionBitFlag2;
    private String stockLocationID;
    private String teamID;
    private Boolean noAccessUser;
    private String archivedBy;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private java.util.Date createdOn;
    private String createdBy;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String defaultRoleID;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserDao myDao;

    /**
     * Cached Role for defaultRoleID; unlike the transient resolved key it is serialized. After
     * deserialization getRoleObj therefore reloads it, and needs an attached session to do so.
     */
    private Role roleObj;
    /**
     * The defaultRoleID value roleObj was loaded for; getRoleObj compares it with != by reference,
     * so only the very same String instance counts as already resolved.
     */
    private transient String roleObj__resolvedKey;

    /**
     * In-memory selection state for list use; no constructor sets it, so it starts false.
     */
    private boolean isChecked;

    /**
     * Fills every column field in one call; only the argument order ties each value to its field,
     * so callers must pass them in exactly this order.
     */
    public User(String userID, String userName, String password, String phoneNumber, String loginPin, String firstName, String lastName, String emailAddress, String mobileNumber, Boolean isMobileUser, Boolean timesheetOnly, Integer permissionBitFlag, Long permissionBitFlag2, String stockLocationID, String teamID, Boolean noAccessUser, String archivedBy, String lastModifiedByUser, java.util.Date localModifiedOn, java.util.Date createdOn, String createdBy, Boolean archived, java.util.Date archivedOn, String defaultRoleID) {
        this.userID = userID;
        this.userName = userName;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.loginPin = loginPin;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.mobileNumber = mobileNumber;
        this.isMobileUser = isMobileUser;
        this.timesheetOnly = timesheetOnly;
        this.permissionBitFlag = permissionBitFlag;
        this.permissionBitFlag2 = permissionBitFlag2;
        this.stockLocationID = stockLocationID;
        this.teamID = teamID;
        this.noAccessUser = noAccessUser;
        this.archivedBy = archivedBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.defaultRoleID = defaultRoleID;
    }

    public User() {
    }

    /**
     * Only the ID is set and every other field stays null, so such an instance reports
     * isTimeSheetOnly true and isArchived false.
     */
    public User(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String UserID) {
        this.userID = UserID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String UserName) {
        this.userName = UserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String Password) {
        this.password = Password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.phoneNumber = PhoneNumber;
    }

    public String getLoginPin() {
        return loginPin;
    }

    public void setLoginPin(String LoginPin) {
        this.loginPin = LoginPin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String EmailAddress) {
        this.emailAddress = EmailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String MobileNumber) {
        this.mobileNumber = MobileNumber;
    }

    public Boolean getIsMobileUser() {
        return isMobileUser;
    }

    public void setIsMobileUser(Boolean IsMobileUser) {
        this.isMobileUser = IsMobileUser;
    }

    @Override
    public Boolean getTimesheetOnly() {
        return timesheetOnly;
    }

    public void setTimesheetOnly(Boolean TimesheetOnly) {
        this.timesheetOnly = TimesheetOnly;
    }

    @Override
    public Integer getPermissionBitFlag() {
        return permissionBitFlag;
    }

    public void setPermissionBitFlag(Integer PermissionBitFlag) {
        this.permissionBitFlag = PermissionBitFlag;
    }

    @Override
    public Long getPermissionBitFlag2() {
        return permissionBitFlag2;
    }

    public void setPermissionBitFlag2(Long permissionBitFlag2) {
        this.permissionBitFlag2 = permissionBitFlag2;
    }

    public String getStockLocationID() {
        return stockLocationID;
    }

    public void setStockLocationID(String StockLocationID) {
        this.stockLocationID = StockLocationID;
    }

    public String getTeamID() {
        return teamID;
    }

    public void setTeamID(String TeamID) {
        this.teamID = TeamID;
    }

    public Boolean getNoAccessUser() {
        return noAccessUser;
    }

    public void setNoAccessUser(Boolean NoAccessUser) {
        this.noAccessUser = NoAccessUser;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getDefaultRoleID() {
        return defaultRoleID;
    }

    public void setDefaultRoleID(String defaultRoleID) {
        this.defaultRoleID = defaultRoleID;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Role getRoleObj() {
        // Loads when nothing has been resolved yet or defaultRoleID now holds a different String
        // instance. With a null defaultRoleID the resolved key stays null, so the lookup runs
        // again on every call.
        String __key = this.defaultRoleID;
        if (roleObj__resolvedKey == null || roleObj__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The database lookup runs outside the lock; only the two assignments are
            // synchronized, so roleObj and its resolved key change together.
            Role roleObjNew = daoSession.getRoleDao().load(__key);
            synchronized (this) {
                roleObj = roleObjNew;
                roleObj__resolvedKey = __key;
            }
        }
        return roleObj;
    }

    public void setRoleObj(Role roleObj) {
        synchronized (this) {
            this.roleObj = roleObj;
            // Keeps defaultRoleID in step with the new role and marks it resolved, so the next
            // getRoleObj returns this object without a lookup; passing null clears both the role
            // and the ID.
            defaultRoleID = roleObj == null ? null : roleObj.getRoleID();
            roleObj__resolvedKey = defaultRoleID;
        }
    }

    /**
     * Needs an attached session: a User created with new or deserialized has no myDao until
     * __setDaoSession runs.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Refreshes this entity from the database using the current identity scope.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getId() {
        return getUserID();
    }

    @Override
    public String getLabel() {
        // Plain concatenation, so a missing name part appears as the text null, e.g. first name
        // Ann with no last name gives "Ann null".
        return getFirstName() + " " + getLastName();
    }

    public String getShortLabel() {
        try {
            // First name plus the first letter of the last name, e.g. Ann and Smith give "Ann S";
            // a blank last name gives the first name alone.
            if (hasLastName()) {
                return getFirstName() + " " + getLastName().substring(0, 1);
            } else {
                return getFirstName();
            }

        } catch (Exception e) {
            // Any exception is logged at debug level, and the full label from getLabel is returned
            // instead.
            LogAsc.d(e.getMessage());
        }
        return getLabel();

    }

    private boolean hasLastName() {
        return !AscUtils.isBlank(getLastName());
    }


    public StockLocation getDefaultStockLocation() {
        if (getStockLocationID() == null)
            return null;
        // Uses the application-wide DaoSession from AscoraApp rather than this entity's session,
        // so it also works on a detached User; a null stock location ID returns null without a
        // query.
        return AscoraApp.getDaoSession().getStockLocationDao().load(getStockLocationID());
    }

    public boolean hasDefaultStockLocation() {
        return getStockLocationID() != null;
    }

    public boolean isOnBreak() {
        // A null userID is passed to the break lookup as an empty string.
        return AscoraApp.getSettingApi().isOnBreak(userID != null ? userID : "");
    }

    public boolean isOnATeam() {
        return teamID != null;
    }


    public boolean canTakeOrStartBreak() {
        // True when the user has a check-in for the day or is already on a break. The break lookup
        // only runs when there is no check-in, and userID is passed as it is, even when null.
        return AscoraApp.getCheckInApi().hasCheckInForDay(userID) || AscoraApp.getSettingApi().isOnBreak(userID);
    }


    public String getTeam() {
        // Builds the text from AscoraApp's filtered user list, not from this user's teamID or any
        // other field of this object.
        List<User> users = AscoraApp.getUserApi().getFilterUserList();
        StringBuilder team = new StringBuilder();
        for (final User user : users) {
            team.append(user.getLabel()).append(", ");
        }

        if (team.length() > 2) {
            // Each label is followed by ", ", and this removes the comma before the final space.
            // So "Ann X, Bob Y, " becomes "Ann X, Bob Y ", and an empty list gives "".
            team.deleteCharAt(team.length() - 2);
        }

        return team.toString();
    }

    /**
     * Because an unset flag counts as timesheet-only, canModifyBarcodes below stays false until
     * timesheetOnly is explicitly set to false.
     */
    public boolean isTimeSheetOnly() {
        //if its null set it to true
        return timesheetOnly == null || timesheetOnly;
    }

    public boolean canModifyBarcodes() {
        return !isTimeSheetOnly();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isArchived() {
        // A null archived flag counts as not archived.
        return archived != null && archived;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null and the DAO-backed methods throw
        // DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

}
