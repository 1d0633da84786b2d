/*
 * Maps SupplyBarcode objects to and from rows of the SUPPLY_BARCODE SQLite table for greenDAO's
 * AbstractDao, keyed by a text ID. createTable and dropTable manage the schema. The bindValues
 * pair writes an entity's ten fields into a prepared statement, and the readEntity pair reads them
 * back from a cursor. All of these rely on one column order: Property ordinal n is bind index n+1
 * and cursor column offset+n, so a column that is added or moved must be changed in every method
 * together. Dates are kept as epoch milliseconds and booleans as 1 or 0, and SQL NULL stands for a
 * null field in both directions.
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
 * DAO for table "SUPPLY_BARCODE".
*/
public class SupplyBarcodeDao extends AbstractDao<SupplyBarcode, String> {

    /**
     * Table name; it must match the quoted literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "SUPPLY_BARCODE";

    /**
     * Properties of entity SupplyBarcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. Only this ID has the key flag set, and ordinal 0 means it is read from cursor
         * column offset+0 and bound at index 1.
         */
        public final static Property SupplyBarcodeID = new Property(0, String.class, "supplyBarcodeID", true, "SUPPLY_BARCODE_ID");
        public final static Property SupplyID = new Property(1, String.class, "supplyID", false, "SUPPLY_ID");
        public final static Property Barcode = new Property(2, String.class, "barcode", false, "BARCODE");
        public final static Property LastModifiedByUser = new Property(3, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        /**
         * Date properties are stored in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property LocalModifiedOn = new Property(4, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(5, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Stored as INTEGER 1 or 0. It is kept as a boxed Boolean so that a missing value can
         * round-trip as null.
         */
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(8, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
    }


    /**
     * Builds the DAO from table configuration alone, without a session.
     */
    public SupplyBarcodeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the DaoSession to AbstractDao.
     */
    public SupplyBarcodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUPPLY_BARCODE\" (" + //
                "\"SUPPLY_BARCODE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: supplyBarcodeID
                "\"SUPPLY_ID\" TEXT," + // 1: supplyID
                "\"BARCODE\" TEXT," + // 2: barcode
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 3: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 4: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 5: createdOn
                "\"CREATED_BY\" TEXT," + // 6: createdBy
                "\"ARCHIVED\" INTEGER," + // 7: archived
                "\"ARCHIVED_ON\" INTEGER," + // 8: archivedOn
                "\"ARCHIVED_BY\" TEXT);"); // 9: archivedBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPPLY_BARCODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SupplyBarcode entity) {
        // Clearing first sets every parameter to NULL. A field that is null is skipped below, so
        // it is written as SQL NULL rather than a value left bound on this statement by an earlier
        // entity.
        stmt.clearBindings();
 
        // The ID is bound without a null check, so it must be set before insert or update; the
        // column is also declared NOT NULL.
        stmt.bindString(1, entity.getSupplyBarcodeID());
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(3, barcode);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(4, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            // getTime gives epoch milliseconds; for example, a Date one second after the epoch is
            // stored as 1000. readEntity rebuilds it with new Date(long).
            stmt.bindLong(5, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(8, archived ? 1l: 0l);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must keep every field at the same index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SupplyBarcode entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSupplyBarcodeID());
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(2, supplyID);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(3, barcode);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(4, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(5, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(6, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(7, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(8, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(10, archivedBy);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text ID in the first column of this entity's block; offset is where that
        // block starts in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SupplyBarcode readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing columns positionally, so their order must match the
        // SupplyBarcode constructor. With offset 0, barcode comes from column 2 and archivedBy
        // from column 9. The isNull checks turn SQL NULL into Java null instead of relying on
        // getLong or getShort, whose result for NULL is not null.
        SupplyBarcode entity = new SupplyBarcode( //
            cursor.getString(offset + 0), // supplyBarcodeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // supplyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // barcode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastModifiedByUser
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // localModifiedOn
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createdOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createdBy
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // archived
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // archivedOn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // archivedBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SupplyBarcode entity, int offset) {
        // Overwrites every field of an existing instance, including the ID, using the same column
        // mapping as the constructor-based readEntity above.
        entity.setSupplyBarcodeID(cursor.getString(offset + 0));
        entity.setSupplyID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBarcode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModifiedByUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalModifiedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreatedOn(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setCreatedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setArchived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setArchivedBy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SupplyBarcode entity, long rowId) {
        // The rowId that SQLite assigns is ignored: the key is the entity's own text ID, which is
        // returned unchanged.
        return entity.getSupplyBarcodeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SupplyBarcode entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getSupplyBarcodeID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SupplyBarcode entity) {
        // Throws for every entity, so any call to hasKey on this DAO fails.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing instances of this entity can be modified in place, which
        // is what the three-argument readEntity does.
        return true;
    }
    
}
