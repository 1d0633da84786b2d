/*
 * Persists QuotationInclusionExclusion entities in one SQLite table through greenDAO's
 * AbstractDao. Rows are keyed by a text ID the entity supplies, not by SQLite's row ID.
 * createTable and dropTable manage the schema, the two bindValues methods copy an entity's
 * thirteen fields into statement parameters 1 to 13, and the two readEntity methods rebuild them
 * from cursor columns offset+0 to offset+12. The Properties ordinals, the column order in
 * createTable, the bind positions minus one and the cursor offsets all name the same column, so
 * adding or moving a column means changing all four together. Booleans travel as 1 or 0 and dates
 * as epoch milliseconds in both directions.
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
 * DAO for table "QUOTATION_INCLUSION_EXCLUSION".
*/
public class QuotationInclusionExclusionDao extends AbstractDao<QuotationInclusionExclusion, String> {

    /**
     * The quoted table names in createTable and dropTable are separate literals that do not read
     * this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "QUOTATION_INCLUSION_EXCLUSION";

    /**
     * Properties of entity QuotationInclusionExclusion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag set, matching the TEXT PRIMARY
         * KEY NOT NULL column; every other ordinal equals its column's position in createTable and
         * its cursor offset in readEntity.
         */
        public final static Property QuotationInclusionExclusionID = new Property(0, String.class, "quotationInclusionExclusionID", true, "QUOTATION_INCLUSION_EXCLUSION_ID");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property InclusionExclusionID = new Property(3, String.class, "inclusionExclusionID", false, "INCLUSION_EXCLUSION_ID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property QuotationID = new Property(5, String.class, "quotationID", false, "QUOTATION_ID");
        /**
         * Declared Boolean but stored in an INTEGER column: bindValues writes 1 or 0, and
         * readEntity treats any nonzero value as true.
         */
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * This column and those at ordinals 9 and 12 hold milliseconds since the epoch as INTEGER,
         * written with Date.getTime and read back with new Date(long).
         */
        public final static Property ArchivedOn = new Property(7, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(9, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(11, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(12, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public QuotationInclusionExclusionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession to AbstractDao, which the config-only constructor above does not.
     */
    public QuotationInclusionExclusionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing; with false, a second call
        // makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_INCLUSION_EXCLUSION\" (" + //
                "\"QUOTATION_INCLUSION_EXCLUSION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationInclusionExclusionID
                "\"TEXT\" TEXT," + // 1: text
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"INCLUSION_EXCLUSION_ID\" TEXT," + // 3: inclusionExclusionID
                "\"TYPE\" INTEGER," + // 4: type
                "\"QUOTATION_ID\" TEXT," + // 5: quotationID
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
        // With ifExists true this builds DROP TABLE IF EXISTS "QUOTATION_INCLUSION_EXCLUSION",
        // which does nothing when the table is missing; with false SQLite reports an error on a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_INCLUSION_EXCLUSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationInclusionExclusion entity) {
        // Clearing first resets every parameter to NULL. Without it, a reused statement would keep
        // the previous entity's values for any field skipped below.
        stmt.clearBindings();
        // The key is bound with no null check, so the entity must have its ID set before insert or
        // update; the column is also declared NOT NULL.
        stmt.bindString(1, entity.getQuotationInclusionExclusionID());
 
        // Each nullable field is bound only when present. A null field stays unbound and is
        // written as SQL NULL, which readEntity turns back into null.
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        // Integer values are widened to long for bindLong; for example, a display order of 3 binds
        // as 3L at parameter 3.
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        String inclusionExclusionID = entity.getInclusionExclusionID();
        if (inclusionExclusionID != null) {
            stmt.bindString(4, inclusionExclusionID);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(6, quotationID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // True binds as 1 and false as 0, so readEntity's nonzero test restores the same
            // value.
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds: a Date built from 1500 ms is written as 1500 and read
            // back as new Date(1500).
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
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
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(13, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationInclusionExclusion entity) {
        // Same mapping as the DatabaseStatement overload above, but for Android's SQLiteStatement;
        // when a column changes, both overloads must change in step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getQuotationInclusionExclusionID());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        String inclusionExclusionID = entity.getInclusionExclusionID();
        if (inclusionExclusionID != null) {
            stmt.bindString(4, inclusionExclusionID);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(6, quotationID);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(8, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(9, archivedBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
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
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(13, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, at offset+0. It is read without an isNull test
        // because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationInclusionExclusion readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns follow other columns in the same cursor row. Each
        // nullable column is tested with isNull first, so a SQL NULL becomes a Java null rather
        // than 0, false or the epoch date.
        QuotationInclusionExclusion entity = new QuotationInclusionExclusion( //
            cursor.getString(offset + 0), // quotationInclusionExclusionID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // inclusionExclusionID
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // quotationID
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // archived
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // archivedOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // archivedBy
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createdOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // createdBy
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lastModifiedByUser
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationInclusionExclusion entity, int offset) {
        // Fills an existing instance instead of creating one, using the same column order and null
        // rules as the form above. Every field is overwritten, including those whose column is
        // NULL.
        entity.setQuotationInclusionExclusionID(cursor.getString(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setInclusionExclusionID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setQuotationID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArchived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setArchivedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setCreatedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastModifiedByUser(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalModifiedOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationInclusionExclusion entity, long rowId) {
        // SQLite's rowId is ignored because the key is the text ID the entity already holds, so
        // the key after insert is that same ID.
        return entity.getQuotationInclusionExclusionID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationInclusionExclusion entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getQuotationInclusionExclusionID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(QuotationInclusionExclusion entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
