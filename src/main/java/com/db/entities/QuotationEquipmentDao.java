/*
 * Maps QuotationEquipment objects to and from rows of the QUOTATION_EQUIPMENT table, keyed by a
 * text ID, on top of greenDAO's AbstractDao. Column positions are fixed by the Properties ordinals
 * 0 to 7, and createTable, both bindValues overloads and both readEntity overloads must keep that
 * same order. Plain loads run through the base class. The deep path builds one SELECT that LEFT
 * JOINs the quotation and equipment tables, then splits each cursor row by column counts so the
 * linked Quotation and Equipment are set without extra queries. Every attached entity gets the
 * session, which its lazy relation getters and delete/update/refresh need.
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
 * DAO for table "QUOTATION_EQUIPMENT".
*/
public class QuotationEquipmentDao extends AbstractDao<QuotationEquipment, String> {

    public static final String TABLENAME = "QUOTATION_EQUIPMENT";

    /**
     * Properties of entity QuotationEquipment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column's position in cursor order, and binding
         * uses that position plus one; the true flag marks the primary key.
         */
        public final static Property QuotationEquipmentID = new Property(0, String.class, "quotationEquipmentID", true, "QUOTATION_EQUIPMENT_ID");
        public final static Property Archived = new Property(1, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(2, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(3, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(4, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(5, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property QuotationID = new Property(6, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property EquipmentID = new Property(7, String.class, "equipmentID", false, "EQUIPMENT_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, while getSelectDeep and
     * loadCurrentDeep dereference it, so the deep methods need the session-aware constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached text of the joined SELECT, built on first call to getSelectDeep and reused after
     * that.
     */
    private String selectDeep;

    public QuotationEquipmentDao(DaoConfig config) {
        super(config);
    }
    
    public QuotationEquipmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_EQUIPMENT\" (" + //
                "\"QUOTATION_EQUIPMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationEquipmentID
                "\"ARCHIVED\" INTEGER," + // 1: archived
                "\"ARCHIVED_ON\" INTEGER," + // 2: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 3: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 4: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 5: isSyncedWithServer
                "\"QUOTATION_ID\" TEXT," + // 6: quotationID
                "\"EQUIPMENT_ID\" TEXT);"); // 7: equipmentID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_EQUIPMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationEquipment entity) {
        // Null fields are skipped rather than bound, so clearing first makes those slots NULL
        // instead of leaving a value from the previously bound entity.
        stmt.clearBindings();
 
        // Bound with no null check because the key column is declared NOT NULL.
        stmt.bindString(1, entity.getQuotationEquipmentID());
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // Booleans are stored as INTEGER 1 or 0, and null leaves the slot NULL; readEntity
            // maps NULL back to null, so true, false and unset all survive a round trip.
            stmt.bindLong(2, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Dates are stored as epoch milliseconds from getTime(), and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(3, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(4, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(5, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(6, isSyncedWithServer ? 1L: 0L);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(7, quotationID);
        }
 
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(8, equipmentID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationEquipment entity) {
        // Same binding as the DatabaseStatement overload, but for the Android statement type; the
        // two must change together or rows will differ by write path.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationEquipmentID());
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(2, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(3, archivedOn.getTime());
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(4, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(5, localModifiedOn.getTime());
        }
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(6, isSyncedWithServer ? 1L: 0L);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(7, quotationID);
        }
 
        String equipmentID = entity.getEquipmentID();
        if (equipmentID != null) {
            stmt.bindString(8, equipmentID);
        }
    }

    @Override
    protected final void attachEntity(QuotationEquipment entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, handing it the session lets getQuotation,
        // getEquipment and delete/update/refresh work; with a null session those throw
        // DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so the key can also be read from a
        // joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationEquipment readEntity(Cursor cursor, int offset) {
        // In a deep row offset is 0, because this table's columns come first in the SELECT.
        QuotationEquipment entity = new QuotationEquipment( //
            cursor.getString(offset + 0), // quotationEquipmentID
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // archived
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // archivedOn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastModifiedByUser
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // localModifiedOn
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isSyncedWithServer
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quotationID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // equipmentID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationEquipment entity, int offset) {
        // Fills an existing object in place, column by column, in the same order as the
        // constructor call above.
        entity.setQuotationEquipmentID(cursor.getString(offset + 0));
        entity.setArchived(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalModifiedOn(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setQuotationID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEquipmentID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationEquipment entity, long rowId) {
        // The key is set by the application, not taken from the SQLite rowid, so rowId is ignored
        // and the key is returned unchanged.
        return entity.getQuotationEquipmentID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationEquipment entity) {
        if(entity != null) {
            return entity.getQuotationEquipmentID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QuotationEquipment entity) {
        // Throws for every entity, so callers test getKey for null instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The column order is this table as T, then all Quotation columns as T0, then all Equipment
     * columns as T1. The trailing space lets loadDeep and queryDeep append a clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getQuotationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEquipmentDao().getAllColumns());
            builder.append(" FROM QUOTATION_EQUIPMENT T");
            // LEFT JOIN keeps rows whose quotation or equipment is missing or whose ID is null;
            // their T0 or T1 columns come back NULL.
            builder.append(" LEFT JOIN QUOTATION T0 ON T.\"QUOTATION_ID\"=T0.\"QUOTATION_ID\"");
            builder.append(" LEFT JOIN EQUIPMENT T1 ON T.\"EQUIPMENT_ID\"=T1.\"EQUIPMENT_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected QuotationEquipment loadCurrentDeep(Cursor cursor, boolean lock) {
        QuotationEquipment entity = loadCurrent(cursor, 0, lock);
        // For example, T has 8 columns, so Quotation columns start at 8; if Quotation has q
        // columns, Equipment starts at 8 + q. These offsets must follow the join order in
        // getSelectDeep.
        int offset = getAllColumns().length;

        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        // setQuotation also overwrites quotationID and the resolved key with the loaded object's
        // ID, so a later getQuotation does not query again; when null is passed, quotationID
        // becomes null.
        entity.setQuotation(quotation);
        offset += daoSession.getQuotationDao().getAllColumns().length;

        Equipment equipment = loadCurrentOther(daoSession.getEquipmentDao(), cursor, offset);
        entity.setEquipment(equipment);

        return entity;    
    }

    public QuotationEquipment loadDeep(Long key) {
        // The Long key is bound as its decimal text, so 42 is sent as "42" and compared with the
        // text primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws IllegalStateException with the
            // count; the finally closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load runs without the outer identity-scope lock
            // that loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationEquipment objects. */
    public List<QuotationEquipment> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and returns an empty list sized 0.
        int count = cursor.getCount();
        List<QuotationEquipment> list = new ArrayList<QuotationEquipment>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries, so each row loads with lock false; the finally unlocks it even if a row
            // fails.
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
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<QuotationEquipment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationEquipment> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the joins, so it must begin with its own keyword, such as
        // WHERE, and name columns by the aliases T, T0 and T1; selectionArg values fill its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
