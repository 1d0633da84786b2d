/*
 * Maps KitSupply entities to and from the KIT_SUPPLY table through greenDAO's AbstractDao, keyed
 * by a text primary key. Writes go through the bindValues overloads, which put each field at a
 * fixed statement index. Reads go through readEntity, which pulls the same fields back from cursor
 * columns at matching offsets. The deep-load methods build one SELECT that LEFT JOINs KIT and
 * SUPPLY, then split each joined row by column counts to fill the entity and its Kit and Supply.
 * Those methods, and attachEntity, use the DaoSession passed to the two-argument constructor.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "KIT_SUPPLY".
*/
public class KitSupplyDao extends AbstractDao<KitSupply, String> {

    public static final String TABLENAME = "KIT_SUPPLY";

    /**
     * Properties of entity KitSupply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It equals the cursor offset used
         * by readEntity and is one less than the bind index used by bindValues, so all three must
         * change together; only KitSupplyID is flagged as primary key.
         */
        public final static Property KitSupplyID = new Property(0, String.class, "kitSupplyID", true, "KIT_SUPPLY_ID");
        public final static Property Quantity = new Property(1, String.class, "quantity", false, "QUANTITY");
        public final static Property DisplayOrder = new Property(2, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property UnitOfMeasureID = new Property(3, String.class, "unitOfMeasureID", false, "UNIT_OF_MEASURE_ID");
        public final static Property IsSyncedWithServer = new Property(4, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property CreatedOn = new Property(9, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property Annotation = new Property(10, String.class, "annotation", false, "ANNOTATION");
        public final static Property CreatedBy = new Property(11, String.class, "createdBy", false, "CREATED_BY");
        public final static Property KitID = new Property(12, String.class, "kitID", false, "KIT_ID");
        public final static Property SupplyID = new Property(13, String.class, "supplyID", false, "SUPPLY_ID");
    }

    /**
     * Left null by the one-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep queries need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on the first getSelectDeep call and reused on later calls.
     */
    private String selectDeep;

    public KitSupplyDao(DaoConfig config) {
        super(config);
    }
    
    public KitSupplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With the empty prefix, CREATE TABLE fails if the table already exists; with IF NOT
        // EXISTS it does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and Dates as INTEGER epoch milliseconds; only the
        // key column is declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"KIT_SUPPLY\" (" + //
                "\"KIT_SUPPLY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: kitSupplyID
                "\"QUANTITY\" TEXT," + // 1: quantity
                "\"DISPLAY_ORDER\" INTEGER," + // 2: displayOrder
                "\"UNIT_OF_MEASURE_ID\" TEXT," + // 3: unitOfMeasureID
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 4: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER," + // 6: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"CREATED_ON\" INTEGER," + // 9: createdOn
                "\"ANNOTATION\" TEXT," + // 10: annotation
                "\"CREATED_BY\" TEXT," + // 11: createdBy
                "\"KIT_ID\" TEXT," + // 12: kitID
                "\"SUPPLY_ID\" TEXT);"); // 13: supplyID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIT_SUPPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KitSupply entity) {
        // Statements are reused across rows, so clearing stops a value from the previous entity
        // staying bound at an index this entity leaves null; unbound indices are written as SQL
        // NULL.
        stmt.clearBindings();
 
        // Unlike every other field, the key is bound with no null check, so an entity must carry a
        // kitSupplyID before it is written.
        stmt.bindString(1, entity.getKitSupplyID());
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(2, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(4, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            // Example: isSyncedWithServer TRUE binds 1L at index 5. A null Boolean binds nothing,
            // so the column stays NULL and readEntity turns it back into null rather than false.
            stmt.bindLong(5, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Example: a Date 1500 milliseconds after the epoch is stored as 1500, and readEntity
            // rebuilds it with new Date(1500).
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(11, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(13, kitID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(14, supplyID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KitSupply entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // overloads must keep identical indices and null handling.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getKitSupplyID());
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(2, quantity);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(3, displayOrder);
        }
 
        String unitOfMeasureID = entity.getUnitOfMeasureID();
        if (unitOfMeasureID != null) {
            stmt.bindString(4, unitOfMeasureID);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(5, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(8, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(9, localModifiedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        String annotation = entity.getAnnotation();
        if (annotation != null) {
            stmt.bindString(11, annotation);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(12, createdBy);
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(13, kitID);
        }
 
        String supplyID = entity.getSupplyID();
        if (supplyID != null) {
            stmt.bindString(14, supplyID);
        }
    }

    @Override
    protected final void attachEntity(KitSupply entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity after the base class has attached it; with the
        // one-argument constructor the value passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 holds the key because KitSupplyID has ordinal 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KitSupply readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL becomes a Java null
        // instead of 0, false or a zero Date. Booleans are read as a short, and any non-zero value
        // counts as true. The offset lets this read a KitSupply whose columns start partway along
        // a joined row.
        KitSupply entity = new KitSupply( //
            cursor.getString(offset + 0), // kitSupplyID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quantity
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unitOfMeasureID
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isSyncedWithServer
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // archivedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // localModifiedOn
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createdOn
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // annotation
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // createdBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // kitID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // supplyID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KitSupply entity, int offset) {
        // Overwrites every field of an existing instance from the row, and sets a field to null
        // wherever its column is NULL.
        entity.setKitSupplyID(cursor.getString(offset + 0));
        entity.setQuantity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUnitOfMeasureID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setAnnotation(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setKitID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSupplyID(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KitSupply entity, long rowId) {
        // The key is the entity's own text ID, not the SQLite rowId, so rowId is ignored and the
        // ID is returned unchanged.
        return entity.getKitSupplyID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KitSupply entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getKitSupplyID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(KitSupply entity) {
        // Always throws, so this cannot be used to test whether a KitSupply has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is KIT_SUPPLY as alias T, then KIT as T0, then SUPPLY as T1;
            // loadCurrentDeep reads them back by this same order and by each DAO's column count.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSupplyDao().getAllColumns());
            builder.append(" FROM KIT_SUPPLY T");
            // The LEFT JOINs keep a KitSupply row even when its KIT_ID or SUPPLY_ID matches
            // nothing; in that case the joined columns come back NULL.
            builder.append(" LEFT JOIN KIT T0 ON T.\"KIT_ID\"=T0.\"KIT_ID\"");
            builder.append(" LEFT JOIN SUPPLY T1 ON T.\"SUPPLY_ID\"=T1.\"SUPPLY_ID\"");
            // The trailing space lets callers append a WHERE or other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KitSupply loadCurrentDeep(Cursor cursor, boolean lock) {
        KitSupply entity = loadCurrent(cursor, 0, lock);
        // Example: KitSupply has 14 columns, so the Kit columns start at offset 14; if KitDao
        // reports k columns, Supply starts at 14 + k. Reordering the joins in getSelectDeep breaks
        // this arithmetic.
        int offset = getAllColumns().length;

        Kit Kit = loadCurrentOther(daoSession.getKitDao(), cursor, offset);
        entity.setKit(Kit);
        offset += daoSession.getKitDao().getAllColumns().length;

        Supply Supply = loadCurrentOther(daoSession.getSupplyDao(), cursor, offset);
        entity.setSupply(Supply);

        return entity;    
    }

    public KitSupply loadDeep(Long key) {
        // Rejects entities whose primary key spans more than one column before the single-column
        // WHERE clause is built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is converted to its decimal text and bound to the one ? placeholder
        // appended for the key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws, because a primary-key lookup is
            // expected to match at most once.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because no outer identity-scope lock is held on this path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KitSupply objects. */
    public List<KitSupply> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<KitSupply> list = new ArrayList<KitSupply>(count);
        
        // An empty cursor skips locking entirely and returns the empty list.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows, so
            // each loadCurrentDeep call below passes lock=false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<KitSupply> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // Closes the cursor whether or not loading succeeds, so callers must not use it
            // afterwards.
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KitSupply> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep SELECT, so it must begin with a clause keyword
        // such as WHERE and name tables by the aliases T, T0 and T1. The selectionArg values fill
        // its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
