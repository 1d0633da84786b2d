/*
 * Maps UserAllowance entities to and from the USER_ALLOWANCE SQLite table through greenDAO's
 * AbstractDao, keyed by a String. One column order is repeated in five places: the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind indexes in both bindValues overloads, and
 * the cursor offsets in both readEntity methods. Adding or moving a column therefore means
 * changing all of them together. Dates travel as epoch milliseconds and Booleans as 1 or 0, and
 * null fields are left unbound so they are stored as SQL NULL.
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
 * DAO for table "USER_ALLOWANCE".
*/
public class UserAllowanceDao extends AbstractDao<UserAllowance, String> {

    public static final String TABLENAME = "USER_ALLOWANCE";

    /**
     * Properties of entity UserAllowance.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose fourth argument is true, marking it as the
         * primary-key column.
         */
        public final static Property UserAllowanceID = new Property(0, String.class, "userAllowanceID", true, "USER_ALLOWANCE_ID");
        public final static Property AllowanceID = new Property(1, String.class, "allowanceID", false, "ALLOWANCE_ID");
        public final static Property UserID = new Property(2, String.class, "userID", false, "USER_ID");
        /**
         * The property name is written with a capital A as it stands, unlike the other property
         * names here.
         */
        public final static Property AllowanceValue = new Property(3, Double.class, "AllowanceValue", false, "ALLOWANCE_VALUE");
        public final static Property CreatedOn = new Property(4, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(5, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }

    /**
     * Null when the DAO is built with the one-argument constructor, in which case attachEntity
     * hands null to each entity.
     */
    private DaoSession daoSession;


    public UserAllowanceDao(DaoConfig config) {
        super(config);
    }
    
    public UserAllowanceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ALLOWANCE\" (" + //
                "\"USER_ALLOWANCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userAllowanceID
                "\"ALLOWANCE_ID\" TEXT," + // 1: allowanceID
                "\"USER_ID\" TEXT," + // 2: userID
                "\"ALLOWANCE_VALUE\" REAL," + // 3: AllowanceValue
                "\"CREATED_ON\" INTEGER," + // 4: createdOn
                "\"CREATED_BY\" TEXT," + // 5: createdBy
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 7: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ALLOWANCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAllowance entity) {
        // The statement is reused across entities, so it is cleared first. Otherwise a field
        // skipped below for being null would keep the value bound for the previous entity; a
        // cleared parameter is written as NULL.
        stmt.clearBindings();
        // Bound without a null check, so the ID must be set before the entity is written.
        stmt.bindString(1, entity.getUserAllowanceID());
 
        String allowanceID = entity.getAllowanceID();
        if (allowanceID != null) {
            stmt.bindString(2, allowanceID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
 
        Double AllowanceValue = entity.getAllowanceValue();
        if (AllowanceValue != null) {
            // Bind index is ordinal plus one because SQLite parameters start at 1; AllowanceValue
            // is ordinal 3 and so index 4.
            stmt.bindDouble(4, AllowanceValue);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            // Stored as milliseconds since the epoch; both readEntity methods rebuild the Date
            // from the same long.
            stmt.bindLong(5, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Example: TRUE is stored as 1 and FALSE as 0; on read, any nonzero value gives true.
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAllowance entity) {
        // Mirrors the DatabaseStatement overload index for index, so any change to one must be
        // made to both.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUserAllowanceID());
 
        String allowanceID = entity.getAllowanceID();
        if (allowanceID != null) {
            stmt.bindString(2, allowanceID);
        }
 
        String userID = entity.getUserID();
        if (userID != null) {
            stmt.bindString(3, userID);
        }
 
        Double AllowanceValue = entity.getAllowanceValue();
        if (AllowanceValue != null) {
            stmt.bindDouble(4, AllowanceValue);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(5, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(6, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(UserAllowance entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so each entity loaded or saved through this DAO carries the
        // session held here.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is the first
        // of them.
        return cursor.getString(offset + 0);
    }    

    @Override
    public UserAllowance readEntity(Cursor cursor, int offset) {
        // Builds a new entity. Each nullable column is tested with isNull before it is read, so
        // SQL NULL becomes Java null rather than 0, 0.0 or false.
        UserAllowance entity = new UserAllowance( //
            cursor.getString(offset + 0), // userAllowanceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // allowanceID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userID
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // AllowanceValue
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // createdOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdBy
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAllowance entity, int offset) {
        // Fills an existing instance in place, in the same column order as the constructor form
        // above, overwriting every field, including with null.
        entity.setUserAllowanceID(cursor.getString(offset + 0));
        entity.setAllowanceID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAllowanceValue(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setCreatedOn(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setCreatedBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserAllowance entity, long rowId) {
        // rowId is ignored because the key is the entity's own string ID, which is already set
        // before the insert.
        return entity.getUserAllowanceID();
    }
    
    @Override
    public String getKey(UserAllowance entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUserAllowanceID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAllowance entity) {
        // Every call throws, so code using this DAO cannot rely on hasKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that rows of this table may be updated in place.
        return true;
    }
    
}
