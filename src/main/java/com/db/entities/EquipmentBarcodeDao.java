/*
 * Maps EquipmentBarcode objects to the EQUIPMENT_BARCODE SQLite table for greenDAO: it creates and
 * drops the table, binds an entity's fields to prepared statements, and rebuilds entities from
 * cursor rows. Properties, the CREATE TABLE column list, the bind positions and the cursor offsets
 * all follow one column order, with the text primary key first, so a new column must go in at the
 * same place in each. Dates are stored as epoch milliseconds and Booleans as 1 or 0, and null
 * fields become SQL NULL.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class EquipmentBarcodeDao extends AbstractDao<EquipmentBarcode, String> {

    /**
     * Name of the table the SQL in createTable and dropTable works on; those methods write the
     * name out again instead of reading this constant.
     */
    public static final String TABLENAME = "EQUIPMENT_BARCODE";

    
        /**
     * Properties of entity EquipmentBarcode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; each ordinal is the column's position,
         * which readEntity uses as its cursor offset and bindValues uses plus one.
         */
        public final static Property EquipmentBarcodeID = new Property(0, String.class, "equipmentBarcodeID", true, "EQUIPMENT_BARCODE_ID");
        public final static Property EquipmentID = new Property(1, String.class, "equipmentID", false, "EQUIPMENT_ID");
        public final static Property Barcode = new Property(2, String.class, "barcode", false, "BARCODE");
        public final static Property LastModifiedByUser = new Property(3, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(4, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(5, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(6, String.class, "createdBy", false, "CREATED_BY");
        /**
         * Declared as Boolean but kept in an INTEGER column; bindValues and readEntity convert to
         * and from 1 or 0.
         */
        public final static Property Archived = new Property(7, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(8, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(9, String.class, "archivedBy", false, "ARCHIVED_BY");
    }

    public EquipmentBarcodeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public EquipmentBarcodeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Date and Boolean fields use INTEGER columns; only the key is NOT NULL, and every other
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EQUIPMENT_BARCODE\" (" + //
                "\"EQUIPMENT_BARCODE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: equipmentBarcodeID
                "\"EQUIPMENT_ID\" TEXT," + // 1: equipmentID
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error
        // from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQUIPMENT_BARCODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EquipmentBarcode entity) {
        // Needed because a statement is reused across entities and null fields are skipped below;
        // without it a skipped position would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // The key is bound with no null check, matching the NOT NULL primary key, so it must be
        // set before an insert or update; Android's bindString rejects a null value.
        stmt.bindString(1, entity.getEquipmentBarcodeID());
 
        // Bind positions are 1-based, so each is the property ordinal plus one: equipmentID,
        // ordinal 1, goes to position 2.
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(2, equipmentID);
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
            // A Date is stored as milliseconds since the epoch through getTime; a Date one second
            // after the epoch binds 1000.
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
            // True binds 1 and false binds 0; null leaves the position unbound, which after
            // clearBindings means NULL.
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
    protected final void bindValues(SQLiteStatement stmt, EquipmentBarcode entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; the
        // two must be changed together.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getEquipmentBarcodeID());
 
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(2, equipmentID);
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
        // Every read is shifted by offset, so the same reader works when this table's columns
        // start later in a wider row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EquipmentBarcode readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL comes back as a Java null
        // instead of a default; Dates are rebuilt from stored milliseconds, and archived is true
        // for any non-zero value.
        EquipmentBarcode entity = new EquipmentBarcode( //
            cursor.getString(offset + 0), // equipmentBarcodeID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // equipmentID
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
    public void readEntity(Cursor cursor, EquipmentBarcode entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the other
        // readEntity, so the two must stay in step.
        entity.setEquipmentBarcodeID(cursor.getString(offset + 0));
        entity.setEquipmentID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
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
    protected final String updateKeyAfterInsert(EquipmentBarcode entity, long rowId) {
        // The key is a text ID set on the entity, so the SQLite rowId is ignored and the entity's
        // own key is returned unchanged.
        return entity.getEquipmentBarcodeID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EquipmentBarcode entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getEquipmentBarcodeID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(EquipmentBarcode entity) {
        // Always throws UnsupportedOperationException, whatever the entity; reading the key goes
        // through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
