/*
 * Maps EntityPriceLevel objects to the ENTITY_PRICE_LEVEL SQLite table through greenDAO. Static
 * methods create and drop the table, bindValues copies an entity's fields into statement
 * parameters, and readKey and readEntity read them back from a cursor. Four orderings must stay
 * aligned: the column order in createTable, the bind indices 1 to 15, the cursor offsets 0 to 14
 * and the Properties ordinals 0 to 14, where each field's bind index is its ordinal plus one. The
 * string primary key comes from the entity, not from SQLite's rowid. Nullable fields map to NULL
 * columns, Booleans to 0 or 1, and Dates to epoch milliseconds.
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
 * The second type argument makes the String entityPriceLevelID the key for loads, updates and
 * deletes.
 */
public class EntityPriceLevelDao extends AbstractDao<EntityPriceLevel, String> {
    /**
     * The SQL in createTable and dropTable repeats this name as a quoted literal, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "ENTITY_PRICE_LEVEL";

    /**
     * Builds the DAO without a session.
     */
    public EntityPriceLevelDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    /**
     * Builds the DAO attached to a session.
     */
    public EntityPriceLevelDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }


    /**
     * With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so it is harmless on
     * an existing table; with false it fails if the table exists. Boolean and Date fields use
     * INTEGER columns.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ENTITY_PRICE_LEVEL\" (" +
                "\"ENTITY_PRICE_LEVEL_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"MARKUP\" TEXT," +
                "\"UNIT_PRICE_EX_TAX\" TEXT," +
                "\"UNIT_PRICE_INC_TAX\" TEXT," +
                "\"ENTITY_ID\" TEXT," +
                "\"ENTITY_OWNER_TYPE\" INTEGER," +
                "\"PRICE_LEVEL_ID\" TEXT," +
                "\"PRICE_LEVEL_TYPE\" INTEGER," +
                "\"ARCHIVED\" INTEGER," +
                "\"ARCHIVED_ON\" INTEGER," +
                "\"ARCHIVED_BY\" TEXT," +
                "\"CREATED_ON\" INTEGER," +
                "\"CREATED_BY\" TEXT," +
                "\"LAST_MODIFIED_BY_USER\" TEXT," +
                "\"LOCAL_MODIFIED_ON\" INTEGER);");
    }


    /**
     * With ifExists true, dropping a missing table is a no-op; with false, it fails when the table
     * is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENTITY_PRICE_LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EntityPriceLevel entity) {
        // Statements can be reused across entities, so without clearing, a field that is null now
        // would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        // Bound without a null check because the column is NOT NULL, so the key must be set before
        // insert or update.
        stmt.bindString(1, entity.getEntityPriceLevelID());

        // Each nullable field is bound only when present; a skipped index stays unbound after
        // clearBindings and is written as NULL.
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(2, markup);
        }

        String unitPriceExTax = entity.getUnitPriceExTax();
        if (unitPriceExTax != null) {
            stmt.bindString(3, unitPriceExTax);
        }

        String unitPriceIncTax = entity.getUnitPriceIncTax();
        if (unitPriceIncTax != null) {
            stmt.bindString(4, unitPriceIncTax);
        }

        String entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindString(5, entityID);
        }

        Integer entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            // The Integer is widened to long; SQLite stores it in the INTEGER column.
            stmt.bindLong(6, entityOwnerType);
        }

        String priceLevelID = entity.getPriceLevelID();
        if (priceLevelID != null) {
            stmt.bindString(7, priceLevelID);
        }

        Integer priceLevelType = entity.getPriceLevelType();
        if (priceLevelType != null) {
            stmt.bindLong(8, priceLevelType);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(9, archived ? 1L : 0L);
        }

        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds since the epoch, for example new Date(1500) becomes 1500;
            // readEntity rebuilds it with new Date(long).
            stmt.bindLong(10, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }

        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }

        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EntityPriceLevel entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getEntityPriceLevelID());

        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(2, markup);
        }

        String unitPriceExTax = entity.getUnitPriceExTax();
        if (unitPriceExTax != null) {
            stmt.bindString(3, unitPriceExTax);
        }

        String unitPriceIncTax = entity.getUnitPriceIncTax();
        if (unitPriceIncTax != null) {
            stmt.bindString(4, unitPriceIncTax);
        }

        String entityID = entity.getEntityID();
        if (entityID != null) {
            stmt.bindString(5, entityID);
        }

        Integer entityOwnerType = entity.getEntityOwnerType();
        if (entityOwnerType != null) {
            stmt.bindLong(6, entityOwnerType);
        }

        String priceLevelID = entity.getPriceLevelID();
        if (priceLevelID != null) {
            stmt.bindString(7, priceLevelID);
        }

        Integer priceLevelType = entity.getPriceLevelType();
        if (priceLevelType != null) {
            stmt.bindLong(8, priceLevelType);
        }

        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(9, archived ? 1L : 0L);
        }

        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(10, archivedOn.getTime());
        }

        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }

        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(12, createdOn.getTime());
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }

        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(14, lastModifiedByUser);
        }

        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(15, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset shifts all reads when the cursor
        // also holds other columns before them.
        return cursor.getString(offset + 0);
    }

    @Override
    public EntityPriceLevel readEntity(Cursor cursor, int offset) {
        // Builds a new instance in constructor order; each nullable column is checked with isNull
        // first, because getInt or getLong on NULL would give 0 instead of null. ARCHIVED is read
        // as a short compared with 0, and the date columns as longs wrapped in Date.
        EntityPriceLevel entity = new EntityPriceLevel
                (
                        cursor.getString(offset + 0),
                        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                        cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                        cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                        cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0,
                        cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)),
                        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                        cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)),
                        cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                        cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                        cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14))
                );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EntityPriceLevel entity, int offset) {
        // Overwrites every field of an existing instance, including ones the cursor holds as NULL,
        // so no old value survives a refresh.
        entity.setEntityPriceLevelID(cursor.getString(offset + 0));
        entity.setMarkup(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnitPriceExTax(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnitPriceIncTax(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEntityID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEntityOwnerType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPriceLevelID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriceLevelType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Any non-zero stored value means true, for example 2 reads as true and 0 as false; NULL
        // stays null.
        entity.setArchived(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setArchivedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedOn(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastModifiedByUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalModifiedOn(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
    }

    @Override
    protected final String updateKeyAfterInsert(EntityPriceLevel entity, long rowId) {
        // The rowId is ignored because the key is the entity's own string, already set before
        // insert.
        return entity.getEntityPriceLevelID();
    }

    @Override
    public String getKey(EntityPriceLevel entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getEntityPriceLevelID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EntityPriceLevel entity) {
        // Throws on every call, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on these entities.
        return true;
    }

    /**
     * Column descriptors used to build queries: ordinal, Java type, field name, primary-key flag
     * and column name; ordinals must equal the cursor offsets and the bind indices minus one.
     */
    public static class Properties {
        /**
         * The only property flagged as the primary key.
         */
        public final static Property EntityPriceLevelID = new Property(0, String.class, "entityPriceLevelID", true, "ENTITY_PRICE_LEVEL_ID");
        public final static Property Markup = new Property(1, String.class, "markup", false, "MARKUP");
        public final static Property UnitPriceExTax = new Property(2, String.class, "unitPriceExTax", false, "UNIT_PRICE_EX_TAX");
        public final static Property UnitPriceIncTax = new Property(3, String.class, "unitPriceIncTax", false, "UNIT_PRICE_INC_TAX");
        public final static Property EntityID = new Property(4, String.class, "entityID", false, "ENTITY_ID");
        public final static Property EntityOwnerType = new Property(5, Integer.class, "entityOwnerType", false, "ENTITY_OWNER_TYPE");
        public final static Property PriceLevelID = new Property(6, String.class, "priceLevelID", false, "PRICE_LEVEL_ID");
        public final static Property PriceLevelType = new Property(7, Integer.class, "priceLevelType", false, "PRICE_LEVEL_TYPE");
        /**
         * Declared Boolean but held in an INTEGER column as 0 or 1.
         */
        public final static Property Archived = new Property(8, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Declared Date but held in an INTEGER column as epoch milliseconds, so query values
         * compare as millisecond numbers.
         */
        public final static Property ArchivedOn = new Property(9, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(10, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(11, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(13, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(14, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


}
