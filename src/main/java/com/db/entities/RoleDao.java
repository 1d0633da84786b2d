/*
 * Maps Role objects to the ROLE table through greenDAO's AbstractDao with a String key.
 * createTable and dropTable issue the schema statements; both bindValues overloads write seven
 * columns into one-based parameters, and the readEntity overloads read them back from a cursor
 * starting at an offset. Column order is shared by the Properties ordinals, the CREATE TABLE text,
 * the bind indexes and the cursor offsets, so all must change together. Unlike the other nullable
 * columns, IS_TAXABLE is always bound from Role.isTaxable(), so a null flag is saved as 0 and is
 * read back as false.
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
 * DAO for table "ROLE".
*/
public class RoleDao extends AbstractDao<Role, String> {

    public static final String TABLENAME = "ROLE";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * RoleID is the only property flagged as primary key; each ordinal equals the cursor
         * offset of its column and is one less than its bind index.
         */
        public final static Property RoleID = new Property(0, String.class, "roleID", true, "ROLE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Both money values are TEXT columns bound and read as strings, so the database keeps the
         * exact text and does no numeric checking.
         */
        public final static Property HourlyRateExTax = new Property(2, String.class, "hourlyRateExTax", false, "HOURLY_RATE_EX_TAX");
        public final static Property HourlyEstimatedCost = new Property(3, String.class, "hourlyEstimatedCost", false, "HOURLY_ESTIMATED_COST");
        public final static Property IsTaxable = new Property(4, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, Date.class, "archivedOn", false, "ARCHIVED_ON");
    }


    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS and does not fail when
        // ROLE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE\" (" + //
                "\"ROLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: roleID
                "\"NAME\" TEXT," + // 1: name
                "\"HOURLY_RATE_EX_TAX\" TEXT," + // 2: hourlyRateExTax
                "\"HOURLY_ESTIMATED_COST\" TEXT," + // 3: hourlyEstimatedCost
                "\"IS_TAXABLE\" INTEGER," + // 4: isTaxable
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 6: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Role entity) {
        // Clearing matters because null fields are skipped; on a reused statement those slots
        // would otherwise keep the previous Role's values.
        stmt.clearBindings();
        // The key is bound with no null check, at index ordinal + 1.
        stmt.bindString(1, entity.getRoleID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(3, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(4, hourlyEstimatedCost);
        }
        // No null branch here: isTaxable() turns null into false, so this parameter is always 0 or
        // 1 and this code never writes NULL into IS_TAXABLE.
        stmt.bindLong(5, entity.isTaxable() ? 1L: 0L);
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Epoch milliseconds; a Date of 86400000 ms is stored as 86400000 and read back with
            // new Date(86400000).
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Role entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getRoleID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String hourlyRateExTax = entity.getHourlyRateExTax();
        if (hourlyRateExTax != null) {
            stmt.bindString(3, hourlyRateExTax);
        }
 
        String hourlyEstimatedCost = entity.getHourlyEstimatedCost();
        if (hourlyEstimatedCost != null) {
            stmt.bindString(4, hourlyEstimatedCost);
        }
        stmt.bindLong(5, entity.isTaxable() ? 1L: 0L);
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, the first column of this entity's block.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Role readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+6 into the full constructor in order; isNull turns SQL
        // NULL into null, and for the flags a stored 0 becomes false while any non-zero short
        // becomes true.
        Role entity = new Role( //
            cursor.getString(offset + 0), // roleID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hourlyRateExTax
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // hourlyEstimatedCost
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isTaxable
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // archivedOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // Overwrites every stored field of an existing Role, key included; isChecked is left as it
        // was because it has no column.
        entity.setRoleID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHourlyRateExTax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHourlyEstimatedCost(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsTaxable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Role entity, long rowId) {
        // rowId is not used because the key is the assigned String roleID.
        return entity.getRoleID();
    }
    
    @Override
    public String getKey(Role entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRoleID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Role entity) {
        // Throws UnsupportedOperationException on every call for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
