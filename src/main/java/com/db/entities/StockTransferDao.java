/*
 * Maps StockTransfer objects to rows of the STOCK_TRANSFER SQLite table through greenDAO's
 * AbstractDao, keyed by a text ID. Thirteen columns are described four times, in matching order:
 * as Properties ordinals, as createTable columns, as bind indexes in both bindValues methods, and
 * as cursor offsets in both readEntity methods. Any schema change has to be mirrored in all of
 * them. Saving passes an entity through bindValues into a statement, and loading passes a cursor
 * row through readEntity back into an entity. Nulls map to SQL NULL both ways, dates are stored as
 * epoch milliseconds and the archived flag as 1 or 0.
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
 * DAO for table "STOCK_TRANSFER".
*/
public class StockTransferDao extends AbstractDao<StockTransfer, String> {

    /**
     * This matches the quoted table name in createTable and dropTable, which repeat it literally
     * rather than using this constant.
     */
    public static final String TABLENAME = "STOCK_TRANSFER";

    /**
     * Properties of entity StockTransfer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset, and it is
         * one below its bind index. This is the only property whose primary-key flag is true,
         * matching TEXT PRIMARY KEY NOT NULL.
         */
        public final static Property StockTransferID = new Property(0, String.class, "stockTransferID", true, "STOCK_TRANSFER_ID");
        public final static Property TransferNumber = new Property(1, String.class, "transferNumber", false, "TRANSFER_NUMBER");
        public final static Property TransferDate = new Property(2, Date.class, "transferDate", false, "TRANSFER_DATE");
        /**
         * A transfer refers to two locations, source and destination, held as separate text
         * columns 3 and 4 that are bound at indexes 4 and 5.
         */
        public final static Property SourceStockLocationID = new Property(3, String.class, "sourceStockLocationID", false, "SOURCE_STOCK_LOCATION_ID");
        public final static Property DestinationStockLocationID = new Property(4, String.class, "destinationStockLocationID", false, "DESTINATION_STOCK_LOCATION_ID");
        public final static Property Note = new Property(5, String.class, "note", false, "NOTE");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Here archivedOn comes before archivedBy, at ordinals 7 and 8. That is the reverse of
         * their order in the STOCK_RECEIPT table, so indexes must be taken from this file's own
         * order and not copied across.
         */
        public final static Property ArchivedOn = new Property(7, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(9, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(11, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(12, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public StockTransferDao(DaoConfig config) {
        super(config);
    }
    
    public StockTransferDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, letting this run on a
        // database that already holds the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_TRANSFER\" (" +
                "\"STOCK_TRANSFER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: stockTransferID
                "\"TRANSFER_NUMBER\" TEXT," + // 1: transferNumber
                "\"TRANSFER_DATE\" INTEGER," + // 2: transferDate
                "\"SOURCE_STOCK_LOCATION_ID\" TEXT," + // 3: sourceStockLocationID
                "\"DESTINATION_STOCK_LOCATION_ID\" TEXT," + // 4: destinationStockLocationID
                "\"NOTE\" TEXT," + // 5: note
                "\"ARCHIVED\" INTEGER," + // 6: archived
                "\"ARCHIVED_ON\" INTEGER," + // 7: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 8: archivedBy
                "\"CREATED_ON\" INTEGER," + // 9: createdOn
                "\"CREATED_BY\" TEXT," + // 10: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 11: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 12: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is skipped instead of producing an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_TRANSFER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockTransfer entity) {
        // A statement may be reused for successive entities. Clearing resets all thirteen
        // parameters to NULL, which is what leaves a skipped null field stored as NULL rather than
        // carrying over a value bound for an earlier entity.
        stmt.clearBindings();
 
        // The ID is bound unconditionally because the column is NOT NULL and the primary key, so a
        // StockTransfer needs its ID set before it is saved.
        stmt.bindString(1, entity.getStockTransferID());
 
        String transferNumber = entity.getTransferNumber();
        if (transferNumber != null) {
            stmt.bindString(2, transferNumber);
        }
 
        Date transferDate = entity.getTransferDate();
        if (transferDate != null) {
            // getTime gives milliseconds since the epoch. A transfer date of new Date(86400000) is
            // stored as 86400000, and readEntity turns it back into the same Date.
            stmt.bindLong(3, transferDate.getTime());
        }
 
        String sourceStockLocationID = entity.getSourceStockLocationID();
        if (sourceStockLocationID != null) {
            stmt.bindString(4, sourceStockLocationID);
        }
 
        String destinationStockLocationID = entity.getDestinationStockLocationID();
        if (destinationStockLocationID != null) {
            stmt.bindString(5, destinationStockLocationID);
        }
 
        String note = entity.getNote();
        if (note != null) {
            // The free-text note is stored as-is. An empty string is bound as an empty string, and
            // only a null note becomes NULL.
            stmt.bindString(6, note);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is written as 1 and false as 0; null is left unbound and so stays NULL.
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(12, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(13, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StockTransfer entity) {
        // This binds exactly what the DatabaseStatement overload binds, but for Android's
        // SQLiteStatement. The indexes 1 to 13 and the conversions must match that method one for
        // one.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getStockTransferID());
 
        String transferNumber = entity.getTransferNumber();
        if (transferNumber != null) {
            stmt.bindString(2, transferNumber);
        }
 
        Date transferDate = entity.getTransferDate();
        if (transferDate != null) {
            stmt.bindLong(3, transferDate.getTime());
        }
 
        String sourceStockLocationID = entity.getSourceStockLocationID();
        if (sourceStockLocationID != null) {
            stmt.bindString(4, sourceStockLocationID);
        }
 
        String destinationStockLocationID = entity.getDestinationStockLocationID();
        if (destinationStockLocationID != null) {
            stmt.bindString(5, destinationStockLocationID);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(6, note);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(11, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(12, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(13, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is the first of this entity's block, found at offset with nothing added.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockTransfer readEntity(Cursor cursor, int offset) {
        // offset lets this entity's thirteen columns start anywhere in the cursor row. With offset
        // 2, stockTransferID comes from column 2 and localModifiedOn from column 14. The isNull
        // test before each non-key getter is what turns NULL into null instead of a primitive. For
        // archived, getShort(...) != 0 reads any nonzero value as true.
        StockTransfer entity = new StockTransfer(
            cursor.getString(offset + 0), // stockTransferID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transferNumber
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // transferDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sourceStockLocationID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // destinationStockLocationID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // note
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // archivedBy
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // createdOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastModifiedByUser
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockTransfer entity, int offset) {
        // This overwrites every field of an existing instance with the same offsets and
        // conversions as the constructing readEntity; a change to one method needs the same change
        // in the other.
        entity.setStockTransferID(cursor.getString(offset + 0));
        entity.setTransferNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTransferDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setSourceStockLocationID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDestinationStockLocationID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNote(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setArchivedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedOn(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastModifiedByUser(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalModifiedOn(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(StockTransfer entity, long rowId) {
        // The rowId SQLite assigns on insert is not used. The entity's own text ID is the key, so
        // it is returned as it was.
        return entity.getStockTransferID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(StockTransfer entity) {
        // Passing null returns null rather than throwing.
        if(entity != null) {
            return entity.getStockTransferID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockTransfer entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
