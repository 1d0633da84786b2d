/*
 * Maps EntityNumberBook objects to and from rows of the ENTITY_NUMBER_BOOK SQLite table for
 * greenDAO's AbstractDao, keyed by a text ID. Each Properties ordinal is the column's position in
 * createTable, its offset in readEntity, and one less than its bind index in bindValues, so all
 * three must change together. Numbers and the archived flag are stored as INTEGER and the issue
 * date as epoch milliseconds. A null field is stored as SQL NULL, and reading reverses each
 * encoding.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENTITY_NUMBER_BOOK".
*/
public class EntityNumberBookDao extends AbstractDao<EntityNumberBook, String> {

    /**
     * The same name appears quoted inside the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "ENTITY_NUMBER_BOOK";

    /**
     * Properties of entity EntityNumberBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column, read at offset + 0 and bound at index 1.
         */
        public final static Property EntityNumberBookID = new Property(0, String.class, "entityNumberBookID", true, "ENTITY_NUMBER_BOOK_ID");
        public final static Property BookType = new Property(1, Integer.class, "bookType", false, "BOOK_TYPE");
        /**
         * lastUsedNumber, startNumber and endNumber are all nullable;
         * EntityNumberBook.incrementNumber refuses to run when any of them is null.
         */
        public final static Property LastUsedNumber = new Property(2, Integer.class, "lastUsedNumber", false, "LAST_USED_NUMBER");
        public final static Property StartNumber = new Property(3, Integer.class, "startNumber", false, "START_NUMBER");
        public final static Property EndNumber = new Property(4, Integer.class, "endNumber", false, "END_NUMBER");
        public final static Property IssuedToDevice = new Property(5, String.class, "issuedToDevice", false, "ISSUED_TO_DEVICE");
        /**
         * Stored as the milliseconds from Date.getTime() in an INTEGER column.
         */
        public final static Property IssuedOn = new Property(6, java.util.Date.class, "issuedOn", false, "ISSUED_ON");
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
    }


    /**
     * Passes only the table config to AbstractDao; the overload below also passes the DaoSession.
     */
    public EntityNumberBookDao(DaoConfig config) {
        super(config);
    }
    
    public EntityNumberBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true yields CREATE TABLE IF NOT EXISTS
        // "ENTITY_NUMBER_BOOK" (...), while false makes SQLite fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key is NOT NULL; the three number columns may hold NULL, so an unset range can
        // be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"ENTITY_NUMBER_BOOK\" (" +
                "\"ENTITY_NUMBER_BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: entityNumberBookID
                "\"BOOK_TYPE\" INTEGER," + // 1: bookType
                "\"LAST_USED_NUMBER\" INTEGER," + // 2: lastUsedNumber
                "\"START_NUMBER\" INTEGER," + // 3: startNumber
                "\"END_NUMBER\" INTEGER," + // 4: endNumber
                "\"ISSUED_TO_DEVICE\" TEXT," + // 5: issuedToDevice
                "\"ISSUED_ON\" INTEGER," + // 6: issuedOn
                "\"ARCHIVED\" INTEGER);"); // 7: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table a no-op instead of an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_NUMBER_BOOK\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity into a greenDAO DatabaseStatement; the SQLiteStatement overload below repeats
     * the same steps and must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityNumberBook entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null is stored as
        // NULL and not as a value bound earlier on the same statement.
        stmt.clearBindings();
        // Bound with no null check; the key column is NOT NULL, so the ID must be set before
        // saving.
        stmt.bindString(1, entity.getEntityNumberBookID());
 
        Integer bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindLong(2, bookType);
        }
 
        Integer lastUsedNumber = entity.getLastUsedNumber();
        if (lastUsedNumber != null) {
            // The index is the ordinal plus one: lastUsedNumber, ordinal 2, binds at 3.
            stmt.bindLong(3, lastUsedNumber);
        }
 
        Integer startNumber = entity.getStartNumber();
        if (startNumber != null) {
            stmt.bindLong(4, startNumber);
        }
 
        Integer endNumber = entity.getEndNumber();
        if (endNumber != null) {
            stmt.bindLong(5, endNumber);
        }
 
        String issuedToDevice = entity.getIssuedToDevice();
        if (issuedToDevice != null) {
            stmt.bindString(6, issuedToDevice);
        }
 
        java.util.Date issuedOn = entity.getIssuedOn();
        if (issuedOn != null) {
            stmt.bindLong(7, issuedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0, while null is left as NULL.
            stmt.bindLong(8, archived ? 1L: 0L);
        }
    }

    /**
     * Same mapping as above, applied to the Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityNumberBook entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getEntityNumberBookID());
 
        Integer bookType = entity.getBookType();
        if (bookType != null) {
            stmt.bindLong(2, bookType);
        }
 
        Integer lastUsedNumber = entity.getLastUsedNumber();
        if (lastUsedNumber != null) {
            stmt.bindLong(3, lastUsedNumber);
        }
 
        Integer startNumber = entity.getStartNumber();
        if (startNumber != null) {
            stmt.bindLong(4, startNumber);
        }
 
        Integer endNumber = entity.getEndNumber();
        if (endNumber != null) {
            stmt.bindLong(5, endNumber);
        }
 
        String issuedToDevice = entity.getIssuedToDevice();
        if (issuedToDevice != null) {
            stmt.bindString(6, issuedToDevice);
        }
 
        java.util.Date issuedOn = entity.getIssuedOn();
        if (issuedOn != null) {
            stmt.bindLong(7, issuedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset with no null
        // check.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EntityNumberBook readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 0 endNumber comes
        // from column 4; the arguments follow the eight-parameter EntityNumberBook constructor.
        EntityNumberBook entity = new EntityNumberBook(
            cursor.getString(offset + 0), // entityNumberBookID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // bookType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lastUsedNumber
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // startNumber
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // endNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // issuedToDevice
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // issuedOn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // archived
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EntityNumberBook entity, int offset) {
        // Overwrites every field of an existing instance, the key included, using the same offsets
        // as the constructor form.
        entity.setEntityNumberBookID(cursor.getString(offset + 0));
        entity.setBookType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLastUsedNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStartNumber(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEndNumber(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIssuedToDevice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssuedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(EntityNumberBook entity, long rowId) {
        // rowId is ignored; the key is the text ID already on the entity.
        return entity.getEntityNumberBookID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EntityNumberBook entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getEntityNumberBookID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EntityNumberBook entity) {
        // Throws for every entity, null included; getKey is the method here that reads the ID.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, consistent with the setters that the three-argument readEntity writes
        // through.
        return true;
    }
    
}
