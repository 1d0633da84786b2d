/*
 * Maps User entities to and from the USER table through greenDAO's AbstractDao, keyed by the
 * String userID. Twenty-four columns keep one order across six places: the Properties ordinals 0
 * to 23, the CREATE TABLE statement, the bind indexes 1 to 24 in both bindValues overloads, and
 * the cursor offsets in both readEntity methods. A column change therefore has to touch all six.
 * Booleans are stored as 1 or 0 and Dates as epoch milliseconds, the two permission fields use
 * INTEGER columns, and null fields stay unbound so they land as SQL NULL.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, String> {

    /**
     * Holds the same name that createTable and dropTable write out in quotes, but neither builds
     * its SQL from this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key. Every ordinal below must stay
         * unique and match its column's position.
         */
        public final static Property UserID = new Property(0, String.class, "userID", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property PhoneNumber = new Property(3, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property LoginPin = new Property(4, String.class, "loginPin", false, "LOGIN_PIN");
        public final static Property FirstName = new Property(5, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(6, String.class, "lastName", false, "LAST_NAME");
        public final static Property EmailAddress = new Property(7, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property MobileNumber = new Property(8, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        /**
         * Boolean properties 9, 10, 15 and 21 all map to INTEGER columns that hold 1 or 0.
         */
        public final static Property IsMobileUser = new Property(9, Boolean.class, "isMobileUser", false, "IS_MOBILE_USER");
        public final static Property TimesheetOnly = new Property(10, Boolean.class, "timesheetOnly", false, "TIMESHEET_ONLY");
        /**
         * Typed Integer and read back with getInt, while the second flag below is a Long read with
         * getLong, so the two differ in width: 32 bits here and 64 there.
         */
        public final static Property PermissionBitFlag = new Property(11, Integer.class, "permissionBitFlag", false, "PERMISSION_BIT_FLAG");
        public final static Property PermissionBitFlag2 = new Property(12, Long.class, "permissionBitFlag2", false, "PERMISSION_BIT_FLAG2");
        public final static Property StockLocationID = new Property(13, String.class, "stockLocationID", false, "STOCK_LOCATION_ID");
        public final static Property TeamID = new Property(14, String.class, "teamID", false, "TEAM_ID");
        public final static Property NoAccessUser = new Property(15, Boolean.class, "noAccessUser", false, "NO_ACCESS_USER");
        public final static Property ArchivedBy = new Property(16, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property LastModifiedByUser = new Property(17, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Date properties 18, 19 and 22 map to INTEGER columns holding milliseconds since the
         * epoch.
         */
        public final static Property LocalModifiedOn = new Property(18, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(19, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(20, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(21, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(22, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property DefaultRoleID = new Property(23, String.class, "defaultRoleID", false, "DEFAULT_ROLE_ID");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity then passes that null to
     * each entity.
     */
    private DaoSession daoSession;


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "USER"
        // (...), so running it on an existing table does nothing; with false, it is an SQL error
        // if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userID
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PASSWORD\" TEXT," + // 2: password
                "\"PHONE_NUMBER\" TEXT," + // 3: phoneNumber
                "\"LOGIN_PIN\" TEXT," + // 4: loginPin
                "\"FIRST_NAME\" TEXT," + // 5: firstName
                "\"LAST_NAME\" TEXT," + // 6: lastName
                "\"EMAIL_ADDRESS\" TEXT," + // 7: emailAddress
                "\"MOBILE_NUMBER\" TEXT," + // 8: mobileNumber
                "\"IS_MOBILE_USER\" INTEGER," + // 9: isMobileUser
                "\"TIMESHEET_ONLY\" INTEGER," + // 10: timesheetOnly
                "\"PERMISSION_BIT_FLAG\" INTEGER," + // 11: permissionBitFlag
                "\"PERMISSION_BIT_FLAG2\" INTEGER," + // 12: permissionBitFlag2
                "\"STOCK_LOCATION_ID\" TEXT," + // 13: stockLocationID
                "\"TEAM_ID\" TEXT," + // 14: teamID
                "\"NO_ACCESS_USER\" INTEGER," + // 15: noAccessUser
                "\"ARCHIVED_BY\" TEXT," + // 16: archivedBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 17: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 18: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 19: createdOn
                "\"CREATED_BY\" TEXT," + // 20: createdBy
                "\"ARCHIVED\" INTEGER," + // 21: archived
                "\"ARCHIVED_ON\" INTEGER," + // 22: archivedOn
                "\"DEFAULT_ROLE_ID\" TEXT);"); // 23: defaultRoleID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there is an SQL error rather than a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused, so it is cleared first. A field skipped below for being null
        // then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Bound with no null check, so userID must be set before the entity is inserted or
        // updated.
        stmt.bindString(1, entity.getUserID());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }
 
        String loginPin = entity.getLoginPin();
        if (loginPin != null) {
            stmt.bindString(5, loginPin);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(6, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(7, lastName);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(8, emailAddress);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        Boolean isMobileUser = entity.getIsMobileUser();
        if (isMobileUser != null) {
            // Example: TRUE binds 1 and FALSE binds 0; readEntity turns any nonzero value back
            // into true.
            stmt.bindLong(10, isMobileUser ? 1L: 0L);
        }
 
        Boolean timesheetOnly = entity.getTimesheetOnly();
        if (timesheetOnly != null) {
            stmt.bindLong(11, timesheetOnly ? 1L: 0L);
        }
 
        Integer permissionBitFlag = entity.getPermissionBitFlag();
        if (permissionBitFlag != null) {
            // The Integer widens to long for bindLong. Example: a flag of 5 is bound as 5L and
            // later read back with getInt as 5.
            stmt.bindLong(12, permissionBitFlag);
        }
 
        Long permissionBitFlag2 = entity.getPermissionBitFlag2();
        if (permissionBitFlag2 != null) {
            // Already a long, so no widening is needed; this column can carry values beyond the
            // int range that the first flag's Integer type cannot hold.
            stmt.bindLong(13, permissionBitFlag2);
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(14, stockLocationID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(15, teamID);
        }
 
        Boolean noAccessUser = entity.getNoAccessUser();
        if (noAccessUser != null) {
            stmt.bindLong(16, noAccessUser ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // Dates are bound as getTime milliseconds, and the readers rebuild them with new Date
            // on the same long.
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(22, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(23, archivedOn.getTime());
        }
 
        String defaultRoleID = entity.getDefaultRoleID();
        if (defaultRoleID != null) {
            // Last bind: index 24 for ordinal 23, following the rule that every index is its
            // ordinal plus one.
            stmt.bindString(24, defaultRoleID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Must mirror the DatabaseStatement overload index for index; a column added to one and
        // not the other would write different rows depending on which statement type is used.
        stmt.clearBindings();
        // Same precondition as in the other overload: userID has to be non-null here.
        stmt.bindString(1, entity.getUserID());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }
 
        String loginPin = entity.getLoginPin();
        if (loginPin != null) {
            stmt.bindString(5, loginPin);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(6, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(7, lastName);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(8, emailAddress);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(9, mobileNumber);
        }
 
        Boolean isMobileUser = entity.getIsMobileUser();
        if (isMobileUser != null) {
            stmt.bindLong(10, isMobileUser ? 1L: 0L);
        }
 
        Boolean timesheetOnly = entity.getTimesheetOnly();
        if (timesheetOnly != null) {
            stmt.bindLong(11, timesheetOnly ? 1L: 0L);
        }
 
        Integer permissionBitFlag = entity.getPermissionBitFlag();
        if (permissionBitFlag != null) {
            stmt.bindLong(12, permissionBitFlag);
        }
 
        Long permissionBitFlag2 = entity.getPermissionBitFlag2();
        if (permissionBitFlag2 != null) {
            stmt.bindLong(13, permissionBitFlag2);
        }
 
        String stockLocationID = entity.getStockLocationID();
        if (stockLocationID != null) {
            stmt.bindString(14, stockLocationID);
        }
 
        String teamID = entity.getTeamID();
        if (teamID != null) {
            stmt.bindString(15, teamID);
        }
 
        Boolean noAccessUser = entity.getNoAccessUser();
        if (noAccessUser != null) {
            stmt.bindLong(16, noAccessUser ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(17, archivedBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(18, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(19, localModifiedOn.getTime());
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(20, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(21, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(22, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(23, archivedOn.getTime());
        }
 
        String defaultRoleID = entity.getDefaultRoleID();
        if (defaultRoleID != null) {
            stmt.bindString(24, defaultRoleID);
        }
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so each User handled by this DAO carries the session held in
        // the field above.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which begin at offset in the cursor row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User, checking each nullable column with isNull first. Example: NULL in
        // TIMESHEET_ONLY gives null, 0 gives false and 1 gives true, so a missing value is never
        // mistaken for false.
        User entity = new User( //
            cursor.getString(offset + 0), // userID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loginPin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // firstName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // emailAddress
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobileNumber
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isMobileUser
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // timesheetOnly
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // permissionBitFlag
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // permissionBitFlag2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stockLocationID
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // teamID
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // noAccessUser
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // archivedBy
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastModifiedByUser
            cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)), // localModifiedOn
            cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)), // createdOn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // createdBy
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // archived
            cursor.isNull(offset + 22) ? null : new Date(cursor.getLong(offset + 22)), // archivedOn
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // defaultRoleID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing instance in place, in the same order as the constructor form. Every
        // field is overwritten, so a column that is NULL in the row clears the value the entity
        // held.
        entity.setUserID(cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLoginPin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFirstName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmailAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMobileNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsMobileUser(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setTimesheetOnly(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setPermissionBitFlag(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPermissionBitFlag2(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStockLocationID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTeamID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNoAccessUser(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastModifiedByUser(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalModifiedOn(cursor.isNull(offset + 18) ? null : new Date(cursor.getLong(offset + 18)));
        entity.setCreatedOn(cursor.isNull(offset + 19) ? null : new Date(cursor.getLong(offset + 19)));
        entity.setCreatedBy(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setArchived(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 22) ? null : new Date(cursor.getLong(offset + 22)));
        entity.setDefaultRoleID(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // rowId is ignored because the key is the entity's own userID, which must already be set
        // before the insert.
        return entity.getUserID();
    }
    
    @Override
    public String getKey(User entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getUserID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Every call throws, so code using this DAO cannot rely on hasKey to test a User for a
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that USER rows may be updated in place rather than only inserted.
        return true;
    }
    
}
