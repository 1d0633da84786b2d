/*
 * Maps price level records between PriceLevel objects and the PRICE_LEVEL SQLite table through
 * greenDAO's AbstractDao, keyed by a text ID. createTable and dropTable manage the schema. The two
 * bindValues methods copy an entity's fields into a prepared statement for writing, and the
 * readEntity methods rebuild fields from a cursor row. All of them rely on one fixed column order,
 * ordinals 0 to 10 in Properties, so adding or moving a column means changing the DDL, both bind
 * methods and both read methods together. Null fields map to SQL NULL in both directions, booleans
 * to 1 or 0, and dates to epoch milliseconds.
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
 * DAO for table {@link PriceLevel}.
 */
public class PriceLevelDao extends AbstractDao<PriceLevel, String> {

    /**
     * This must match the quoted table name that createTable and dropTable spell out in their SQL,
     * since that SQL does not use this constant.
     */
    public static final String TABLENAME = "PRICE_LEVEL";

    /**
     * Properties of entity PriceLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in the CREATE TABLE statement and the cursor
         * offset read in readEntity. The bind index is the ordinal plus one, because statement
         * parameters are 1-based. Only PriceLevelID is flagged as the primary key.
         */
        public final static Property PriceLevelID = new Property(0, String.class, "priceLevelID", true, "PRICE_LEVEL_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Markup = new Property(2, String.class, "markup", false, "MARKUP");
        public final static Property PriceLevelType = new Property(3, Integer.class, "priceLevelType", false, "PRICE_LEVEL_TYPE");
        /**
         * Archived is a Boolean stored in an INTEGER column as 1 or 0, and the Date properties
         * below are stored as INTEGER milliseconds.
         */
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(7, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public PriceLevelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This also takes the session, which is passed on to AbstractDao; the single-argument form
     * above goes without one.
     */
    public PriceLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_LEVEL\" (" + //
                "\"PRICE_LEVEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: priceLevelID
                "\"NAME\" TEXT," + // 1: name
                "\"MARKUP\" TEXT," + // 2: markup
                "\"PRICE_LEVEL_TYPE\" INTEGER," + // 3: priceLevelType
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"CREATED_ON\" INTEGER," + // 7: createdOn
                "\"CREATED_BY\" TEXT," + // 8: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 10: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists likewise adds IF EXISTS, so dropping an absent table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_LEVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceLevel entity) {
        // Old bindings are cleared first so that a null field, which is simply left unbound, is
        // written as SQL NULL rather than a value from an earlier binding.
        stmt.clearBindings();
 
        // The key is bound without a null check, so an entity needs a price level ID before it is
        // written.
        stmt.bindString(1, entity.getPriceLevelID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(3, markup);
        }
 
        Integer priceLevelType = entity.getPriceLevelType();
        if (priceLevelType != null) {
            stmt.bindLong(4, priceLevelType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true becomes 1 and false 0, and readEntity turns any non-zero value back into true.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Dates go in as milliseconds since the epoch. For example, a Date one second after
            // the epoch is stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceLevel entity) {
        // These are the same bindings as the DatabaseStatement overload, index for index, but for
        // a raw Android SQLiteStatement; a change to one must be mirrored in the other.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPriceLevelID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(3, markup);
        }
 
        Integer priceLevelType = entity.getPriceLevelType();
        if (priceLevelType != null) {
            stmt.bindLong(4, priceLevelType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is at offset +
        // 0; with offset 3 it would be read from column 3.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public PriceLevel readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each nullable column is tested with isNull first
        // because the primitive getters cannot return null, while the key is read directly since
        // its column is NOT NULL.
        PriceLevel entity = new PriceLevel( //
            cursor.getString(offset + 0), // priceLevelID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // markup
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // priceLevelType
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // createdOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PriceLevel entity, int offset) {
        // This fills an existing instance instead of creating one, overwriting every field,
        // including setting to null each field whose column is NULL.
        entity.setPriceLevelID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMarkup(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriceLevelType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setCreatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PriceLevel entity, long rowId) {
        // The key is the text ID the entity already carries, so the SQLite rowId from the insert
        // is not used.
        return entity.getPriceLevelID();
    } 
    
    /** @inheritdoc */
    @Override
    public String getKey(PriceLevel entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getPriceLevelID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(PriceLevel entity) {
        // Every call throws, so getKey is the way to read whether an ID is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates on existing rows of this table.
        return true;
    }
    
}
