/*
 * Maps KitLabourItem objects to and from rows of the KIT_LABOUR_ITEM SQLite table through
 * greenDAO's AbstractDao. Each column has one fixed position: the Properties ordinal, the order in
 * createTable, the bind index (ordinal plus one) and the cursor index (offset plus ordinal) must
 * all agree. The key is the entity's own text ID, not a SQLite row id. Deep queries join KIT and
 * ROLE through the DaoSession, place their columns after this table's, and hang the loaded Kit and
 * Role on each item. Deep loading needs the constructor that receives a session.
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
 * DAO for table "KIT_LABOUR_ITEM".
 */
public class KitLabourItemDao extends AbstractDao<KitLabourItem, String> {

    /**
     * Must match the quoted table name in the CREATE, DROP and deep SELECT strings.
     */
    public static final String TABLENAME = "KIT_LABOUR_ITEM";

    /**
     * Properties of entity KitLabourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor position relative to offset and the bind index minus
         * one. For example, DisplayOrder has ordinal 7, so it is read at offset+7 and bound at
         * index 8. Only this property is flagged as the primary key.
         */
        public final static Property KitLabourItemID = new Property(0, String.class, "kitLabourItemID", true, "KIT_LABOUR_ITEM_ID");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsChargeable = new Property(1, Boolean.class, "isChargeable", false, "IS_CHARGEABLE");
        public final static Property IsTaxable = new Property(2, Boolean.class, "isTaxable", false, "IS_TAXABLE");
        public final static Property NumberOfHours = new Property(3, String.class, "numberOfHours", false, "NUMBER_OF_HOURS");
        public final static Property RoleName = new Property(4, String.class, "roleName", false, "ROLE_NAME");
        public final static Property TotalAmountExTax = new Property(5, String.class, "totalAmountExTax", false, "TOTAL_AMOUNT_EX_TAX");
        public final static Property TotalTax = new Property(6, String.class, "totalTax", false, "TOTAL_TAX");
        public final static Property DisplayOrder = new Property(7, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property IsSyncedWithServer = new Property(8, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property Archived = new Property(9, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(10, String.class, "archivedBy", false, "ARCHIVED_BY");
        /**
         * Dates are stored as INTEGER milliseconds from Date.getTime() and rebuilt with new
         * Date(long).
         */
        public final static Property ArchivedOn = new Property(11, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedBy = new Property(12, String.class, "createdBy", false, "CREATED_BY");
        public final static Property CreatedOn = new Property(13, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(15, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property KitID = new Property(16, String.class, "kitID", false, "KIT_ID");
        public final static Property RoleID = new Property(17, String.class, "roleID", false, "ROLE_ID");
    }

    /**
     * Cached deep SELECT prefix, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;
    /**
     * Only the two-argument constructor sets this field. getSelectDeep and loadCurrentDeep call
     * methods on it, so deep queries require that constructor.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so only the non-deep operations are usable on an instance built this
     * way.
     */
    public KitLabourItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps a typed copy of the session so this class can reach the Kit and Role DAOs and pass the
     * session on to entities.
     */
    public KitLabourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement is a no-op when the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines the positions that the bind and read methods use by
        // number. Reordering or inserting a column means changing Properties, both bindValues
        // methods and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"KIT_LABOUR_ITEM\" (" +
                "\"KIT_LABOUR_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: kitLabourItemID
                "\"IS_CHARGEABLE\" INTEGER," + // 1: isChargeable
                "\"IS_TAXABLE\" INTEGER," + // 2: isTaxable
                "\"NUMBER_OF_HOURS\" TEXT," + // 3: numberOfHours
                "\"ROLE_NAME\" TEXT," + // 4: roleName
                "\"TOTAL_AMOUNT_EX_TAX\" TEXT," + // 5: totalAmountExTax
                "\"TOTAL_TAX\" TEXT," + // 6: totalTax
                "\"DISPLAY_ORDER\" INTEGER," + // 7: displayOrder
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 8: isSyncedWithServer
                "\"ARCHIVED\" INTEGER," + // 9: archived
                "\"ARCHIVED_BY\" TEXT," + // 10: archivedBy
                "\"ARCHIVED_ON\" INTEGER," + // 11: archivedOn
                "\"CREATED_BY\" TEXT," + // 12: createdBy
                "\"CREATED_ON\" INTEGER," + // 13: createdOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 15: localModifiedOn
                "\"KIT_ID\" TEXT," + // 16: kitID
                "\"ROLE_ID\" TEXT);"); // 17: roleID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KIT_LABOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KitLabourItem entity) {
        // Clearing first matters because the statement may be reused. A null field is simply not
        // bound, so it stays NULL instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // The ID is bound with no null check, because the column is TEXT PRIMARY KEY NOT NULL.
        stmt.bindString(1, entity.getKitLabourItemID());
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            // true becomes 1 and false becomes 0, and readEntity maps any nonzero value back to
            // true.
            stmt.bindLong(2, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(3, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(4, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(7, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            // The Integer is unboxed and widened to long, because SQLite integers are bound as
            // long.
            stmt.bindLong(8, displayOrder);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(10, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds. For example, new Date(1500) is bound as 1500.
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(14, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(17, kitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(18, roleID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KitLabourItem entity) {
        // Binds the same values at the same indexes as the DatabaseStatement version above, for
        // the plain Android statement type. Any change to one method must be mirrored in the
        // other.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getKitLabourItemID());
 
        Boolean isChargeable = entity.getIsChargeable();
        if (isChargeable != null) {
            stmt.bindLong(2, isChargeable ? 1L: 0L);
        }
 
        Boolean isTaxable = entity.getIsTaxable();
        if (isTaxable != null) {
            stmt.bindLong(3, isTaxable ? 1L: 0L);
        }
 
        String numberOfHours = entity.getNumberOfHours();
        if (numberOfHours != null) {
            stmt.bindString(4, numberOfHours);
        }
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(5, roleName);
        }
 
        String totalAmountExTax = entity.getTotalAmountExTax();
        if (totalAmountExTax != null) {
            stmt.bindString(6, totalAmountExTax);
        }
 
        String totalTax = entity.getTotalTax();
        if (totalTax != null) {
            stmt.bindString(7, totalTax);
        }
 
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindLong(8, displayOrder);
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(9, isSyncedWithServer ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(10, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(11, archivedBy);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(12, archivedOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(13, createdBy);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(14, createdOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(16, localModifiedOn.getTime());
        }
 
        String kitID = entity.getKitID();
        if (kitID != null) {
            stmt.bindString(17, kitID);
        }
 
        String roleID = entity.getRoleID();
        if (roleID != null) {
            stmt.bindString(18, roleID);
        }
    }

    @Override
    protected final void attachEntity(KitLabourItem entity) {
        // The base class registers the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset+0, read as text.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KitLabourItem readEntity(Cursor cursor, int offset) {
        // Reading relative to offset lets this entity's 18 columns sit anywhere in a wider row. A
        // NULL column becomes a null field rather than false, 0 or an epoch date, so nulls written
        // by bindValues survive a round trip.
        KitLabourItem entity = new KitLabourItem(
            cursor.getString(offset + 0), // kitLabourItemID
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isChargeable
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isTaxable
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // numberOfHours
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // totalAmountExTax
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalTax
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // displayOrder
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isSyncedWithServer
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // archived
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // archivedBy
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // archivedOn
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createdBy
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // createdOn
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // localModifiedOn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // kitID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // roleID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KitLabourItem entity, int offset) {
        // Applies the same column mapping as the constructor-based readEntity, but overwrites the
        // fields of an existing instance in place.
        entity.setKitLabourItemID(cursor.getString(offset + 0));
        entity.setIsChargeable(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsTaxable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setNumberOfHours(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalAmountExTax(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalTax(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDisplayOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setArchived(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArchivedOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setCreatedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatedOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalModifiedOn(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setKitID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRoleID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KitLabourItem entity, long rowId) {
        // The key is the entity's own text ID, so the SQLite rowId from the insert is ignored.
        return entity.getKitLabourItemID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KitLabourItem entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getKitLabourItemID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on these entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(KitLabourItem entity) {
        // Always throws, whatever the argument.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    
    
    /**
     * Produces "SELECT <T columns>,<T0 columns>,<T1 columns> FROM ... LEFT JOIN ... ", ending with
     * a space so that a WHERE clause can be appended directly. loadCurrentDeep depends on this
     * column order.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRoleDao().getAllColumns());
            builder.append(" FROM KIT_LABOUR_ITEM T");
            // A LEFT JOIN keeps items whose KIT_ID or ROLE_ID has no match, and the joined columns
            // then come back as NULL.
            builder.append(" LEFT JOIN KIT T0 ON T.\"KIT_ID\"=T0.\"KIT_ID\"");
            builder.append(" LEFT JOIN ROLE T1 ON T.\"ROLE_ID\"=T1.\"ROLE_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KitLabourItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // The offset moves past each block in turn. This table has 18 columns, so KIT's columns
        // start at index 18 and ROLE's start at 18 plus KIT's column count.
        KitLabourItem entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The Kit is read from the columns that follow this table's block. The offset is then
        // advanced by KIT's column count so that ROLE's block is read next.
        entity.setKit(loadCurrentOther(daoSession.getKitDao(), cursor, offset));
        offset += daoSession.getKitDao().getAllColumns().length;

        entity.setRole(loadCurrentOther(daoSession.getRoleDao(), cursor, offset));

        return entity;    
    }

    /**
     * The key arrives as a Long but is bound as its toString() text. For example, 42 is bound as
     * "42" against the text primary key column.
     */
    public KitLabourItem loadDeep(Long key) {
        // Checks through the base class that the entity has exactly one primary key column before
        // a single "=?" condition is built.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each key column of alias T, which is
        // filled by keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws IllegalStateException with the row
            // count. Only a single row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so that the identity scope is locked for this one entity.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KitLabourItem objects. */
    public List<KitLabourItem> loadAllDeepFromCursor(Cursor cursor) {
        // Presizes the list to the cursor's row count, so an empty cursor gives an empty list with
        // no locking.
        int count = cursor.getCount();
        List<KitLabourItem> list = new ArrayList<KitLabourItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, with room reserved for count
            // entries, and released in finally even if a row fails. This is why each row is then
            // loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor, which is closed after reading whether reading succeeds or throws.
     */
    protected List<KitLabourItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KitLabourItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep prefix, so the
        // caller supplies the keyword itself, using aliases T, T0 and T1. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
