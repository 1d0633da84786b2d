/*
 * Maps QuotationActivity objects to rows of the QUOTATION_ACTIVITY table through greenDAO's
 * AbstractDao, keyed by a text ID the entity already carries rather than by a SQLite row id.
 * Writes go from the entity through bindValues, which fills statement slots 1 to 7 in the column
 * order that createTable declares and Properties numbers 0 to 6. Reads go from a cursor through
 * readEntity, which takes the same columns by offset. The deep-load methods add a LEFT JOIN to the
 * ACTIVITY table, so each row carries the Activity columns after its own, and loadCurrentDeep
 * splits them by column count.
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
 * DAO for table "QUOTATION_ACTIVITY".
*/
public class QuotationActivityDao extends AbstractDao<QuotationActivity, String> {

    public static final String TABLENAME = "QUOTATION_ACTIVITY";

    /**
     * Properties of entity QuotationActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index used in bindValues; only this first property is flagged as the primary key.
         */
        public final static Property QuotationActivityID = new Property(0, String.class, "quotationActivityID", true, "QUOTATION_ACTIVITY_ID");
        public final static Property QuotationID = new Property(1, String.class, "quotationID", false, "QUOTATION_ID");
        public final static Property ActivityID = new Property(2, String.class, "activityID", false, "ACTIVITY_ID");
        /**
         * Dates are stored as INTEGER milliseconds from Date.getTime, and the Boolean as INTEGER 1
         * or 0, as bindValues and readEntity show.
         */
        public final static Property CreatedOn = new Property(3, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(4, String.class, "createdBy", false, "CREATED_BY");
        public final static Property Archived = new Property(5, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(6, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
    }

    /**
     * Stays null when the one-argument constructor is used, yet attachEntity, getSelectDeep and
     * loadCurrentDeep use it, so those paths need the two-argument constructor.
     */
    private DaoSession daoSession;

    public QuotationActivityDao(DaoConfig config) {
        super(config);
    }
    
    public QuotationActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema leaves the table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUOTATION_ACTIVITY\" (" + //
                "\"QUOTATION_ACTIVITY_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: quotationActivityID
                "\"QUOTATION_ID\" TEXT," + // 1: quotationID
                "\"ACTIVITY_ID\" TEXT," + // 2: activityID
                "\"CREATED_ON\" INTEGER," + // 3: createdOn
                "\"CREATED_BY\" TEXT," + // 4: createdBy
                "\"ARCHIVED\" INTEGER," + // 5: archived
                "\"ARCHIVED_ON\" INTEGER);"); // 6: archivedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUOTATION_ACTIVITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuotationActivity entity) {
        // Bindings are cleared first so that a null field, which skips its bind below, leaves that
        // slot NULL instead of keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        // The key is bound with no null check, and the column is declared PRIMARY KEY NOT NULL, so
        // every written entity needs an ID.
        stmt.bindString(1, entity.getQuotationActivityID());
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(2, quotationID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // True is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuotationActivity entity) {
        // Same mapping as the DatabaseStatement version above, for the platform SQLiteStatement; a
        // column added to one must be added to the other in the same slot.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getQuotationActivityID());
 
        String quotationID = entity.getQuotationID();
        if (quotationID != null) {
            stmt.bindString(2, quotationID);
        }
 
        String activityID = entity.getActivityID();
        if (activityID != null) {
            stmt.bindString(3, activityID);
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(4, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(5, createdBy);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(6, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(7, archivedOn.getTime());
        }
    }

    @Override
    protected final void attachEntity(QuotationActivity entity) {
        // After the base registration, the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the row's first column, read relative to offset so it also works inside a
        // joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuotationActivity readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL stays null instead of being
        // read through getLong or getShort as a number.
        QuotationActivity entity = new QuotationActivity( //
            cursor.getString(offset + 0), // quotationActivityID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // quotationID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // activityID
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // createdOn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createdBy
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // archived
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // archivedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuotationActivity entity, int offset) {
        // Fills an existing instance in place with the same offsets as the constructor-based
        // readEntity above.
        entity.setQuotationActivityID(cursor.getString(offset + 0));
        entity.setQuotationID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActivityID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedOn(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCreatedBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArchived(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QuotationActivity entity, long rowId) {
        // The key is the text ID the entity already holds, so the rowId produced by the insert is
        // not used.
        return entity.getQuotationActivityID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuotationActivity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getQuotationActivityID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(QuotationActivity entity) {
        // Throws on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;
    
    /**
     * Builds the joined SELECT once and caches it in selectDeep; alias T is this table and T0 is
     * ACTIVITY, matched on ACTIVITY_ID. The trailing space lets callers append a WHERE clause
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getActivityDao().getAllColumns());
            builder.append(" FROM QUOTATION_ACTIVITY T");
            builder.append(" LEFT JOIN ACTIVITY T0 ON T.\"ACTIVITY_ID\"=T0.\"ACTIVITY_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * The entity is read from column 0 on, then the Activity from the columns that follow: with
     * the 7 columns of this table, the Activity starts at offset 7.
     */
    protected QuotationActivity loadCurrentDeep(Cursor cursor, boolean lock) {
        QuotationActivity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Activity activityObj = loadCurrentOther(daoSession.getActivityDao(), cursor, offset);
        entity.setActivityObj(activityObj);

        return entity;    
    }

    /**
     * Returns null for a null key or no match, and throws IllegalStateException when more than one
     * row comes back; the key is passed to SQL in its string form.
     */
    public QuotationActivity loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each primary-key column of alias T,
        // which matches the single-element keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Lock is true here because no outer lock is held, unlike loadAllDeepFromCursor, which
            // locks once for the whole batch.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuotationActivity objects. */
    public List<QuotationActivity> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the loop and returns
        // an empty list.
        int count = cursor.getCount();
        List<QuotationActivity> list = new ArrayList<QuotationActivity>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for all rows, and each row is then loaded with
            // lock false; the finally block releases it even if a row fails to load.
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
    
    protected List<QuotationActivity> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuotationActivity> queryDeep(String where, String... selectionArg) {
        // The where text is appended raw after the joined select, so it must begin with its own
        // keyword and name columns through the T and T0 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
