/*
 * Maps Kit objects to rows of the KIT SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's twenty fields into
 * statement slots 1 to 20 for inserts and updates, and the readEntity overloads and readKey read
 * them back from a cursor starting at a column offset. One column order is shared by the CREATE
 * statement, the bind indices (column position plus one), the cursor offsets and the Properties
 * ordinals, so adding or reordering a column means changing all four together. Booleans are stored
 * as 0/1 integers and Dates as epoch milliseconds.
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
 * The entity type is Kit and the key type is String, the kitID held in the KIT_ID column.
 */
public class KitDao extends AbstractDao<Kit, String> {

    /**
     * The SQL in createTable and dropTable writes the name "KIT" out literally rather than using
     * this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "KIT";

    /**
     * Passes no DaoSession to the superclass, unlike the constructor below.
     */
    public KitDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the session to AbstractDao along with the config.
     */
    public KitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "KIT" (...), so
        // running it on an existing table is a no-op; with false it fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only KIT_ID is declared NOT NULL; every other column accepts NULL, which bindValues
        // produces by skipping a null field. Monetary values such as markup and the totals are
        // TEXT columns, while Integer, Boolean and Date fields all go into INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"KIT\" (" + //
                "\"KIT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: kitID
                "\"PART_NUMBER\" TEXT," + // 1: partNumber
                "\"NAME\" TEXT," + // 2: name
                "\"KIT_DESCRIPTION\" TEXT," + // 3: kitDescription
                "\"MARKUP\" TEXT," + // 4: markup
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 5: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 6: totalTax
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 7: unitOfMeasureID
                "\"PRICING_METHOD\" INTEGER," + // 8: pricingMethod
                "\"IS_TAXABLE\" INTEGER," + // 9: isTaxable
                "\"ARCHIVED\" INTEGER," + // 10: archived
                "\"ARCHIVED_ON\" INTEGER," + // 11: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 12: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 13: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 14: isSyncedWithServer
                "\"IS_FAVOURITE\" INTEGER," + // 15: isFavourite
                "\"CATEGORY_ID\" TEXT," + // 16: categoryID
                "\"SUB_CATEGORY_ID\" TEXT," + // 17: subCategoryID
                "\"CATEGORY_TWO_ID\" TEXT," + // 18: categoryTwoID
                "\"SUB_CATEGORY_TWO_ID\" TEXT);"); // 19: subCategoryTwoID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "KIT", which raises an SQL error when the table
        // is absent; either way every stored kit row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Kit entity) {
        // Clearing first matters because a null field skips its bind call: without the reset, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // kitID is bound without a null check, so callers must give every Kit a non-null ID; slot
        // 1 matches column 0.
        stmt.bindString(1, entity.getKitID());
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(2, partNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(4, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(7, totalTax);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(8, unitOfMeasureID);
        }
 
        // The Integer is unboxed and widened to long, so for example pricingMethod 3 is bound as
        // 3L.
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(9, pricingMethod);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            // true is stored as 1 and false as 0; readEntity turns these back into Booleans with a
            // != 0 test.
            stmt.bindLong(10, isTaxable ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(11, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // The Date is stored as its getTime() millisecond count, and readEntity rebuilds it
            // with new Date(long), so the value survives the round trip exactly.
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        // A null isSyncedWithServer is left as NULL rather than stored as 0, so three states
        // survive the round trip: true, false and unknown.
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(16, isFavourite ? 1L: 0L);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(17, categoryID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(18, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(19, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(20, subCategoryTwoID);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement directly;
     * the two must stay identical in slot order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Kit entity) {
        stmt.clearBindings();
        // Here too slot 1 holds kitID and is bound without a null check.
        stmt.bindString(1, entity.getKitID());
 
        String partNumber = entity.getPartNumber();
        if (partNumber != null) {
            stmt.bindString(2, partNumber);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String kitDescription = entity.getKitDescription();
        if (kitDescription != null) {
            stmt.bindString(4, kitDescription);
        }
 
        String markup = entity.getMarkup();
        if (markup != null) {
            stmt.bindString(5, markup);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(7, totalTax);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(8, unitOfMeasureID);
        }
 
        Integer pricingMethod = entity.getPricingMethod();
        if (pricingMethod != null) {
            stmt.bindLong(9, pricingMethod);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(10, isTaxable ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(11, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(13, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(14, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(15, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean isFavourite = entity.getIsFavourite();
        if (isFavourite != null) {
            stmt.bindLong(16, isFavourite ? 1L: 0L);
        }
 
        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(17, categoryID);
        }
 
        String subCategoryID = entity.getSubCategoryID();
        if (subCategoryID != null) {
            stmt.bindString(18, subCategoryID);
        }
 
        String categoryTwoID = entity.getCategoryTwoID();
        if (categoryTwoID != null) {
            stmt.bindString(19, categoryTwoID);
        }
 
        String subCategoryTwoID = entity.getSubCategoryTwoID();
        if (subCategoryTwoID != null) {
            stmt.bindString(20, subCategoryTwoID);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(Kit entity, long rowId) {
        // rowId is ignored because the key is the text kitID the caller already set, not a SQLite
        // rowid, so the entity's own key is returned unchanged.
        return entity.getKitID();
    }

    @Override
    public String getKey(Kit entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getKitID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Kit entity) {
        // Always throws, so code working with this DAO has to use getKey and check the ID itself.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Kit instances may be changed in place, which lets
        // it call updateKeyAfterInsert on an entity after inserting it.
        return true;
    }

    @Override
    public Kit readEntity(Cursor cursor, int offset) {
        // Column i of the kit is read at offset + i, so with offset 0 kitID comes from column 0
        // and subCategoryTwoID from column 19. A larger offset lets the kit columns sit after
        // other columns in a joined cursor. Each nullable column is tested with isNull first,
        // because getInt, getShort and getLong return 0 for NULL, which would turn an unset flag
        // into false and an unset date into the epoch. A stored flag of 2 still reads as true,
        // since only 0 means false.
        Kit entity = new Kit( //
            cursor.getString(offset + 0), // kitID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // kitDescription
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // markup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalAmountExTax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalTax
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // unitOfMeasureID
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // pricingMethod
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isTaxable
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // archived
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // archivedOn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastModifiedByUser
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // localModifiedOn
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSyncedWithServer
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isFavourite
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoryID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // subCategoryID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // categoryTwoID
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // subCategoryTwoID
        );
        // A new Kit is returned on every call; the cursor's position is left unchanged.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Kit entity, int offset) {
        // Overwrites every field of the existing entity, including setting nulls, so no value from
        // its earlier state survives; the column layout is the same as in the constructor call
        // above.
        entity.setKitID(cursor.getString(offset + 0));
        entity.setPartNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKitDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMarkup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalAmountExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalTax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getInt is used because pricingMethod is an Integer; a stored value outside int range
        // would be truncated.
        entity.setPricingMethod(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // Any nonzero short reads as true, for example 1 or 5; only 0 gives false.
        entity.setIsTaxable(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setArchived(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        // Rebuilds the Date from its stored millisecond value, the inverse of the getTime() call
        // in bindValues.
        entity.setArchivedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalModifiedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // Uses the same isNull guard, so a NULL column yields a null isFavourite rather than
        // false.
        entity.setIsFavourite(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setCategoryID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSubCategoryID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCategoryTwoID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // subCategoryTwoID at offset + 19 is the last kit column; a new column would be read at
        // offset + 20.
        entity.setSubCategoryTwoID(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column at the given offset, without building the rest of the
        // entity.
        return cursor.getString(offset + 0);
    }    

    /** Properties of entity Kit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset; its bind
         * slot is the ordinal plus one. The true flag marks KitID as the primary key, and the last
         * argument is the SQL column name that query conditions use.
         */
        public final static Property KitID = new Property(0, String.class, "kitID", true, "KIT_ID");
        public final static Property PartNumber = new Property(1, String.class, "partNumber", false, "PART_NUMBER");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property KitDescription = new Property(3, String.class, "kitDescription", false, "KIT_DESCRIPTION");
        public final static Property Markup = new Property(4, String.class, "markup", false, "MARKUP");
        public final static Property TotalAmountExTax = new Property(5, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(6, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property UnitOfMeasureID = new Property(7, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        /**
         * Typed Integer to match the Integer getter and the getInt read.
         */
        public final static Property PricingMethod = new Property(8, Integer.class, "pricingMethod", false, "PRICING_METHOD");
        public final static Property IsTaxable = new Property(9, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property Archived = new Property(10, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * The ARCHIVED_ON column holds the millisecond count written by bindValues, not a text
         * date.
         */
        public final static Property ArchivedOn = new Property(11, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(12, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(13, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        /**
         * Like the other Boolean properties, this one maps to an INTEGER column holding 0 or 1.
         */
        public final static Property IsSyncedWithServer = new Property(14, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property IsFavourite = new Property(15, Boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property CategoryID = new Property(16, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property SubCategoryID = new Property(17, String.class, "subCategoryID", false, "SUB_CATEGORY_ID");
        public final static Property CategoryTwoID = new Property(18, String.class, "categoryTwoID", false, "CATEGORY_TWO_ID");
        /**
         * Ordinal 19 is the highest, matching the twentieth column and bind slot 20.
         */
        public final static Property SubCategoryTwoID = new Property(19, String.class, "subCategoryTwoID", false, "SUB_CATEGORY_TWO_ID");
    }

}
