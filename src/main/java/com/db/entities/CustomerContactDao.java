/*
 * Maps CustomerContact objects to and from rows of the CUSTOMER_CONTACT SQLite table for
 * greenDAO's AbstractDao, keyed by the text column CUSTOMER_CONTACT_ID. The static createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity into a statement's
 * parameters on the way in, and the two readEntity methods build or refill an entity from a cursor
 * row on the way out. All of them rely on one column order, numbered 0 to 15 in Properties and in
 * the CREATE TABLE text, so bind index n and cursor offset n-1 name the same column. Booleans
 * travel as 1 or 0 and dates as epoch milliseconds.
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
 * DAO for table "CUSTOMER_CONTACT".
*/
public class CustomerContactDao extends AbstractDao<CustomerContact, String> {

    /**
     * createTable and dropTable spell this same name out literally rather than using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "CUSTOMER_CONTACT";

    /**
     * Properties of entity CustomerContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which must equal the cursor offset
         * used in readEntity and be one less than the bind index in bindValues. The fourth
         * argument, true, marks the primary key, and this is the only property so marked.
         */
        public final static Property CustomerContactID = new Property(0, String.class, "customerContactID", true, "CUSTOMER_CONTACT_ID");
        public final static Property CustomerID = new Property(1, String.class, "customerID", false, "CUSTOMER_ID");
        public final static Property FirstName = new Property(2, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(3, String.class, "lastName", false, "LAST_NAME");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property MobileNumber = new Property(5, String.class, "mobileNumber", false, "MOBILE_NUMBER");
        public final static Property EmailAddress = new Property(6, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property ContactType = new Property(7, String.class, "contactType", false, "CONTACT_TYPE");
        /**
         * Declared Boolean but stored in an INTEGER column. For example, TRUE is written as 1 and
         * read back as true because getShort returns 1, which is not 0.
         */
        public final static Property DefaultContact = new Property(8, Boolean.class, "defaultContact", false, "DEFAULT_CONTACT");
        public final static Property Archived = new Property(9, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date properties such as this one are stored as INTEGER epoch milliseconds from
         * Date.getTime() and rebuilt with new Date(long).
         */
        public final static Property ArchivedOn = new Property(10, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(11, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(12, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(13, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(15, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity passed to attachEntity.
     * It stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public CustomerContactDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the numbering used everywhere else in this class. Inserting
        // a column in the middle would shift every later ordinal, bind index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER_CONTACT\" (" + //
                "\"CUSTOMER_CONTACT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: customerContactID
                "\"CUSTOMER_ID\" TEXT," + // 1: customerID
                "\"FIRST_NAME\" TEXT," + // 2: firstName
                "\"LAST_NAME\" TEXT," + // 3: lastName
                "\"PHONE_NUMBER\" TEXT," + // 4: phoneNumber
                "\"MOBILE_NUMBER\" TEXT," + // 5: mobileNumber
                "\"EMAIL_ADDRESS\" TEXT," + // 6: emailAddress
                "\"CONTACT_TYPE\" TEXT," + // 7: contactType
                "\"DEFAULT_CONTACT\" INTEGER," + // 8: defaultContact
                "\"ARCHIVED\" INTEGER," + // 9: archived
                "\"ARCHIVED_ON\" INTEGER," + // 10: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 11: archivedBy
                "\"CREATED_ON\" INTEGER," + // 12: createdOn
                "\"CREATED_BY\" TEXT," + // 13: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 15: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS, so dropping a table that is not there is not
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomerContact entity) {
        // The statement may still carry values bound for an earlier entity, so all parameters are
        // reset to NULL first. Null fields below are skipped rather than bound, and without this
        // reset they would keep the previous entity's value.
        stmt.clearBindings();
        // The key is bound without a null check, so customerContactID must be set before a write.
        // The column is also declared PRIMARY KEY NOT NULL.
        stmt.bindString(1, entity.getCustomerContactID());
 
        // Bind indexes start at 1 while Property ordinals start at 0, so customerID, ordinal 1,
        // goes to parameter 2. A null value is left unbound and therefore stays NULL after
        // clearBindings.
        String customerID = entity.getCustomerID();
        if (customerID != null) {
            stmt.bindString(2, customerID);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(6, mobileNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindString(8, contactType);
        }
 
        Boolean defaultContact = entity.getDefaultContact();
        if (defaultContact != null) {
            // TRUE binds 1 and FALSE binds 0. A null Boolean stays SQL NULL, which readEntity
            // turns back into null rather than false.
            stmt.bindLong(9, defaultContact ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(10, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // getTime gives milliseconds since the epoch. For example, a Date one second after the
            // epoch is stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(11, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(12, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomerContact entity) {
        // Same bindings as the DatabaseStatement overload, here for a raw Android SQLiteStatement.
        // Any column change has to be made in both overloads identically.
        stmt.clearBindings();
        stmt.bindString(1, entity.getCustomerContactID());
 
        String customerID = entity.getCustomerID();
        if (customerID != null) {
            stmt.bindString(2, customerID);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(3, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(4, lastName);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        String mobileNumber = entity.getMobileNumber();
        if (mobileNumber != null) {
            stmt.bindString(6, mobileNumber);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String contactType = entity.getContactType();
        if (contactType != null) {
            stmt.bindString(8, contactType);
        }
 
        Boolean defaultContact = entity.getDefaultContact();
        if (defaultContact != null) {
            stmt.bindLong(9, defaultContact ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(10, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(11, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(12, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(13, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(CustomerContact entity) {
        // Runs the inherited attach step, then gives the entity the session held in daoSession.
        // That session is null if this DAO was built with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row: 0 normally, larger when
        // other columns come first. The key is column offset+0 and is read without an isNull check
        // because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CustomerContact readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the 16-argument constructor, whose parameter order must
        // match the column order. Each nullable column is tested with isNull first so that a NULL
        // comes back as null instead of being read as 0. For example, DEFAULT_CONTACT at offset+8
        // gives null for NULL, false for 0 and true for 1.
        CustomerContact entity = new CustomerContact( //
            cursor.getString(offset + 0), // customerContactID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobileNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emailAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactType
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // defaultContact
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // archived
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // archivedOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // archivedBy
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // createdOn
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createdBy
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)) // localModifiedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomerContact entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // form. Every field is overwritten, including the key, so a NULL column clears a field
        // that held a value before.
        entity.setCustomerContactID(cursor.getString(offset + 0));
        entity.setCustomerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobileNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmailAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDefaultContact(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setArchived(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setArchivedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedOn(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setCreatedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalModifiedOn(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CustomerContact entity, long rowId) {
        // The key is the text ID the entity already holds, so the SQLite rowId from the insert is
        // ignored and the entity is left unchanged.
        return entity.getCustomerContactID();
    }
    
    @Override
    public String getKey(CustomerContact entity) {
        // Returns null for a null entity instead of throwing. Otherwise it returns the current
        // customerContactID, which may itself be null.
        if(entity != null) {
            return entity.getCustomerContactID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomerContact entity) {
        // Every call throws UnsupportedOperationException, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true for every entity, reporting entities of this DAO as updateable to
        // AbstractDao.
        return true;
    }
    
}
