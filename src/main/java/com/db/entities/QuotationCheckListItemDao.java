/*
 * Maps QuotationCheckListItem objects to and from the QUOTATION_CHECK_LIST_ITEM SQLite table
 * through greenDAO's AbstractDao, keyed by the String ID column. Writes go through bindValues,
 * which puts the twelve fields into statement parameters 1 to 12. Reads go through readEntity,
 * which takes them back from cursor columns offset+0 to offset+11 in the order fixed by Properties
 * and createTable. attachEntity hands each entity this DAO's DaoSession so its lazy relation
 * getters work. The deep methods build one SELECT that left-joins the quotation and user rows,
 * then split each cursor row by column counts into the item, its Quotation and its User.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "QUOTATION_CHECK_LIST_ITEM".
*/
public class QuotationCheckListItemDao extends AbstractDao<QuotationCheckListItem, String> {

    /**
     * Holds the table name. createTable, dropTable and the deep select also write the name out
     * directly, so a rename has to change every one of them.
     */
    public static final String TABLENAME = "QUOTATION_CHECK_LIST_ITEM";

    /**
     * Properties of entity QuotationCheckListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity reads at offset plus ordinal,
         * and bindValues binds at ordinal plus one. The boolean true marks this as the primary
         * key.
         */
        public final static Property QuotationCheckListItemID = new Property(0, String.class, "quotationCheckListItemID", true, "QUOTATION_CHECK_LIST_ITEM_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DisplayOrder = new Property(2, String.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property Completed = new Property(3, Boolean.class, "completed", false, "COMPLETED");
        public final static Property CompletedDate = new Property(4, java.util.Date.class, "completedDate", false, "COMPLETED_DATE");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property LastModifiedByUser = new Property(7, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(8, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property IsSyncedWithServer = new Property(9, Boolean.class, "isSyncedWithServer", false, "IS_SYNCED_WITH_SERVER");
        public final static Property QuotationID = new Property(10, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property CompletedByID = new Property(11, String.class, "completedByID", false, "COMPLETED_BY_ID");
    };

    /**
     * Set only by the two-argument constructor. attachEntity and every deep-loading method read
     * it.
     */
    private DaoSession daoSession;


    public QuotationCheckListItemDao(DaoConfig config) {
        super(config);
    }
    
    public QuotationCheckListItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE succeeds on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0 or 1 and dates as INTEGER milliseconds since the epoch,
        // which matches the conversions in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_CHECK_LIST_ITEM\" (" + //
                "\"QUOTATION_CHECK_LIST_ITEM_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationCheckListItemID
                "\"NAME\" TEXT," + // 1: name
                "\"DISPLAY_ORDER\" TEXT," + // 2: displayOrder
                "\"COMPLETED\" INTEGER," + // 3: completed
                "\"COMPLETED_DATE\" INTEGER," + // 4: completedDate
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER," + // 6: archivedOn
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 7: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 8: localModifiedOn
                "\"IS_SYNCED_WITH_SERVER\" INTEGER," + // 9: isSyncedWithServer
                "\"QUOTATION_ID\" TEXT," + // 10: quotationID
                "\"COMPLETED_BY_ID\" TEXT);"); // 11: completedByID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_CHECK_LIST_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationCheckListItem entity) {
        // Clearing first means a null field leaves its parameter unbound, so SQLite stores NULL.
        // Without it, a reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        // The ID is bound with no null check, because it is the NOT NULL primary key.
        stmt.bindString(1, entity.getQuotationCheckListItemID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindString(3, displayOrder);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // TRUE binds 1 and FALSE binds 0. readEntity turns any nonzero value back into true.
            stmt.bindLong(4, completed ? 1L: 0L);
        }
 
        java.util.Date completedDate = entity.getCompletedDate();
        if (completedDate != null) {
            // Stored as Date.getTime milliseconds. For example, a Date 1500 ms after the epoch
            // binds 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(5, completedDate.getTime());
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
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(11, quotationID);
        }
 
        String completedByID = entity.getCompletedByID();
        if (completedByID != null) {
            stmt.bindString(12, completedByID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationCheckListItem entity) {
        // Same parameter layout as the DatabaseStatement overload above. The two must stay
        // identical, or rows would round-trip differently depending on which statement type is
        // used.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationCheckListItemID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) {
            stmt.bindString(3, displayOrder);
        }
 
        Boolean completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(4, completed ? 1L: 0L);
        }
 
        java.util.Date completedDate = entity.getCompletedDate();
        if (completedDate != null) {
            stmt.bindLong(5, completedDate.getTime());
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
 
        Boolean isSyncedWithServer = entity.getIsSyncedWithServer();
        if (isSyncedWithServer != null) {
            stmt.bindLong(10, isSyncedWithServer ? 1L: 0L);
        }
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(11, quotationID);
        }
 
        String completedByID = entity.getCompletedByID();
        if (completedByID != null) {
            stmt.bindString(12, completedByID);
        }
    }

    @Override
    protected final void attachEntity(QuotationCheckListItem entity) {
        super.attachEntity(entity);
        // Passes the session to the entity so its relation getters and delete, refresh and update
        // can work. Without it they throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset.
        return cursor.getString(offset + 0);
    }    

    @Override
    public QuotationCheckListItem readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; in the deep select
        // the item's columns come first, at 0. Each nullable column becomes a null field. Boolean
        // columns are read as a short compared with 0, and date columns as long milliseconds.
        QuotationCheckListItem entity = new QuotationCheckListItem( //
            cursor.getString(offset + 0), // quotationCheckListItemID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // displayOrder
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // completed
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // completedDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // archivedOn
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastModifiedByUser
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // localModifiedOn
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSyncedWithServer
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // quotationID
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // completedByID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuotationCheckListItem entity, int offset) {
        // Overwrites every field, including the ID, in place. The relation caches are left alone,
        // so getQuotation and getCompletedBy reload only if the new foreign key differs from their
        // cached key.
        entity.setQuotationCheckListItemID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayOrder(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompleted(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCompletedDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setLastModifiedByUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalModifiedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setIsSyncedWithServer(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setQuotationID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompletedByID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(QuotationCheckListItem entity, long rowId) {
        // The key is the stored ID string, so the SQLite rowid from the insert is ignored.
        return entity.getQuotationCheckListItemID();
    }
    
    @Override
    public String getKey(QuotationCheckListItem entity) {
        if(entity != null) {
            return entity.getQuotationCheckListItemID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuotationCheckListItem entity) {
        // Throws on every call. The key here is the non-null ID column.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in a fixed order: every item column under alias T, then Quotation's
            // under T0, then User's under T1. loadCurrentDeep relies on this order when it
            // computes offsets.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getQuotationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM QUOTATION_CHECK_LIST_ITEM T");
            // LEFT JOIN keeps items with no matching quotation or user; the joined columns for
            // those parts are null.
            builder.append(" LEFT JOIN QUOTATION T0 ON T.\"QUOTATION_ID\"=T0.\"QUOTATION_ID\"");
            builder.append(" LEFT JOIN USER T1 ON T.\"COMPLETED_BY_ID\"=T1.\"USER_ID\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected QuotationCheckListItem loadCurrentDeep(Cursor cursor, boolean lock) {
        QuotationCheckListItem entity = loadCurrent(cursor, 0, lock);
        // The quotation's columns start right after the item's. With twelve item columns,
        // Quotation begins at index 12, and if Quotation has q columns, User begins at 12 + q.
        int offset = getAllColumns().length;

        Quotation quotation = loadCurrentOther(daoSession.getQuotationDao(), cursor, offset);
        // setQuotation overwrites quotationID with the joined object's ID, or with null if null
        // comes back, and marks it resolved. A later getQuotation therefore does not query again
        // while the key stays the same reference.
        entity.setQuotation(quotation);
        offset += daoSession.getQuotationDao().getAllColumns().length;

        User completedBy = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setCompletedBy(completedBy);

        return entity;    
    }

    public QuotationCheckListItem loadDeep(Long key) {
        // Passes only when the DAO has a single primary key column. A null key returns null
        // without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on the primary key column under alias T, with a placeholder
        // that keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal text; for example, 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null. More than one row throws IllegalStateException with the row
            // count. The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationCheckListItem objects. */
    public List<QuotationCheckListItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. An empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<QuotationCheckListItem> list = new ArrayList<QuotationCheckListItem>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Holds the identity-scope lock for the whole loop and reserves room for count
                // entries. Each row is loaded with lock false because the lock is already held,
                // and the finally block releases it even if a row fails.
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
    
    protected List<QuotationCheckListItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether loading returns normally or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationCheckListItem> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the deep select's trailing space, so it must begin
        // with WHERE or another clause and refer to item columns through alias T. For example,
        // pass "WHERE T.\"QUOTATION_ID\"=?" with the quotation ID as the one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
