/*
 * Maps PurchaseOrder objects to and from the PURCHASE_ORDER SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads write an
 * entity's 19 fields into statement parameters 1 to 19, and the readEntity overloads read them
 * back from cursor columns offset+0 to offset+18. Column position is the shared contract among
 * createTable, bindValues, readEntity and Properties, so adding or reordering a column means
 * changing all four in step. Deep loads build one cached SELECT that left-joins JOB and SUPPLIER,
 * then split each cursor row into the order's columns followed by the Job columns and then the
 * Supplier columns. The DaoSession supplies the related DAOs for those joins and is attached to
 * each entity this DAO loads.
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
 * DAO for table "PURCHASE_ORDER".
*/
public class PurchaseOrderDao extends AbstractDao<PurchaseOrder, String> {

    /**
     * Same table name that is quoted in the CREATE, DROP and deep SELECT statements below.
     */
    public static final String TABLENAME = "PURCHASE_ORDER";
    /**
     * Stays null when the single-argument constructor is used; attachEntity and every deep-load
     * method read it, and the deep methods call getJobDao and getSupplierDao on it.
     */
    private DaoSession daoSession;
    /**
     * Deep SELECT prefix, built on first use by getSelectDeep and then reused for every later deep
     * query.
     */
    private String selectDeep;


    /**
     * Leaves daoSession null, so the deep-load methods, which dereference it, need an instance
     * made with the two-argument constructor.
     */
    public PurchaseOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can hand it to entities and the deep queries can reach the
     * Job and Supplier DAOs.
     */
    public PurchaseOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already present,
        // rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes positions 0 to 18 used by readEntity and Properties, and bind
        // indexes 1 to 19 in bindValues. Dates are stored as INTEGER milliseconds from
        // Date.getTime, and the Boolean as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE_ORDER\" (" + //
                "\"PURCHASE_ORDER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: purchaseOrderID
                "\"PURCHASE_ORDER_NUMBER\" TEXT," + // 1: purchaseOrderNumber
                "\"DATE_REQUIRED\" INTEGER," + // 2: dateRequired
                "\"DATE_SENT\" INTEGER," + // 3: dateSent
                "\"DELIVER_TO\" INTEGER," + // 4: deliverTo
                "\"INSTRUCTIONS\" TEXT," + // 5: instructions
                "\"NOTES\" TEXT," + // 6: notes
                "\"STATUS\" INTEGER," + // 7: status
                "\"ARCHIVED_ON\" INTEGER," + // 8: archivedOn
                "\"CREATED_ON\" INTEGER," + // 9: createdOn
                "\"LOCAL_MODIFIED_ON\" INTEGER," + // 10: localModifiedOn
                "\"ARCHIVED\" INTEGER," + // 11: archived
                "\"ARCHIVED_BY\" TEXT," + // 12: archivedBy
                "\"CREATED_BY\" TEXT," + // 13: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 14: lastModifiedByUser
                "\"REFERENCE\" TEXT," + // 15: reference
                "\"ORDERED_BY_ID\" TEXT," + // 16: OrderedByID
                "\"JOB_ID\" TEXT," + // 17: jobID
                "\"SUPPLIER_ID\" TEXT);"); // 18: supplierID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PurchaseOrder entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL.
        // Without it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // Bound without a null check because PURCHASE_ORDER_ID is the NOT NULL primary key.
        stmt.bindString(1, entity.getPurchaseOrderID());
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(2, purchaseOrderNumber);
        }
 
        java.util.Date dateRequired = entity.getDateRequired();
        if (dateRequired != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date with new Date(long), so
            // millisecond precision survives the round trip.
            stmt.bindLong(3, dateRequired.getTime());
        }
 
        java.util.Date dateSent = entity.getDateSent();
        if (dateSent != null) {
            stmt.bindLong(4, dateSent.getTime());
        }
 
        Integer deliverTo = entity.getDeliverTo();
        if (deliverTo != null) {
            // The Integer is unboxed and widened to long for the INTEGER column.
            stmt.bindLong(5, deliverTo);
        }
 
        String instructions = entity.getInstructions();
        if (instructions != null) {
            stmt.bindString(6, instructions);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true becomes 1 and false 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(13, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(16, reference);
        }
 
        String OrderedByID = entity.getOrderedByID();
        if (OrderedByID != null) {
            stmt.bindString(17, OrderedByID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(18, jobID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            // Index 19 is the last placeholder, matching SUPPLIER_ID at column position 18.
            stmt.bindString(19, supplierID);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload but for Android's SQLiteStatement; both must
     * keep identical indexes whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PurchaseOrder entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getPurchaseOrderID());
 
        String purchaseOrderNumber = entity.getPurchaseOrderNumber();
        if (purchaseOrderNumber != null) {
            stmt.bindString(2, purchaseOrderNumber);
        }
 
        java.util.Date dateRequired = entity.getDateRequired();
        if (dateRequired != null) {
            stmt.bindLong(3, dateRequired.getTime());
        }
 
        java.util.Date dateSent = entity.getDateSent();
        if (dateSent != null) {
            stmt.bindLong(4, dateSent.getTime());
        }
 
        Integer deliverTo = entity.getDeliverTo();
        if (deliverTo != null) {
            stmt.bindLong(5, deliverTo);
        }
 
        String instructions = entity.getInstructions();
        if (instructions != null) {
            stmt.bindString(6, instructions);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(9, archivedOn.getTime());
        }
 
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(10, createdOn.getTime());
        }
 
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(12, archived ? 1L: 0L);
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(13, archivedBy);
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(14, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(15, lastModifiedByUser);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(16, reference);
        }
 
        String OrderedByID = entity.getOrderedByID();
        if (OrderedByID != null) {
            stmt.bindString(17, OrderedByID);
        }
 
        String jobID = entity.getJobID();
        if (jobID != null) {
            stmt.bindString(18, jobID);
        }
 
        String supplierID = entity.getSupplierID();
        if (supplierID != null) {
            stmt.bindString(19, supplierID);
        }
    }

    @Override
    protected final void attachEntity(PurchaseOrder entity) {
        // The base class handles its own attach work first; the session is then stored on the
        // entity so it can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset, so the same code
        // works when the order's columns do not start at 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PurchaseOrder readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null rather
        // than a value read from a null column. Only the key is read without a check.
        PurchaseOrder entity = new PurchaseOrder( //
            cursor.getString(offset + 0), // purchaseOrderID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // purchaseOrderNumber
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dateRequired
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // dateSent
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // deliverTo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // instructions
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notes
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // archivedOn
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // createdOn
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // localModifiedOn
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // archived
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // archivedBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // createdBy
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastModifiedByUser
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reference
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // OrderedByID
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // jobID
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // supplierID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PurchaseOrder entity, int offset) {
        // Overwrites every field of an existing instance, including the key, using the same
        // offsets as the constructor-based readEntity.
        entity.setPurchaseOrderID(cursor.getString(offset + 0));
        entity.setPurchaseOrderNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateRequired(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDateSent(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDeliverTo(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setInstructions(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setArchivedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setCreatedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setArchivedBy(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreatedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLastModifiedByUser(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReference(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrderedByID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setJobID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSupplierID(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PurchaseOrder entity, long rowId) {
        // The key is a caller-supplied string, so the SQLite rowId from the insert is ignored and
        // the entity's own ID is returned.
        return entity.getPurchaseOrderID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PurchaseOrder entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPurchaseOrderID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks PurchaseOrder entities as updateable.
        return true;
    }
    
    /** @inheritdoc */
    @Override    
    public boolean hasKey(PurchaseOrder entity) {
        // Always throws UnsupportedOperationException, so any path that calls hasKey on this DAO
        // fails.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    /**
     * Produces SELECT T.* columns, then T0 (Job) and T1 (Supplier) columns, FROM PURCHASE_ORDER T
     * plus two LEFT JOINs. The trailing space lets callers append a WHERE clause directly. The
     * column order here must match the offsets used in loadCurrentDeep.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0's columns come right after the order's 19 columns, which is where loadCurrentDeep
            // starts reading the Job.
            SqlUtils.appendColumns(builder, "T0", daoSession.getJobDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getSupplierDao().getAllColumns());
            builder.append(" FROM PURCHASE_ORDER T");
            // LEFT JOIN keeps orders that have no matching job or supplier; the joined columns
            // then come back NULL.
            builder.append(" LEFT JOIN JOB T0 ON T.\"JOB_ID\"=T0.\"JOB_ID\"");
            builder.append(" LEFT JOIN SUPPLIER T1 ON T.\"SUPPLIER_ID\"=T1.\"SUPPLIER_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row. For example, the order's 19 columns sit at 0 to 18, so the Job starts
     * at offset 19; if the Job DAO has n columns, the Supplier starts at 19 + n.
     */
    protected PurchaseOrder loadCurrentDeep(Cursor cursor, boolean lock) {
        PurchaseOrder entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Reads the Job from the columns that start at the current offset and links it to the
        // order.
        Job Job = loadCurrentOther(daoSession.getJobDao(), cursor, offset);
        entity.setJob(Job);
        // Moves the offset past every Job column so the Supplier read lines up with the T1 block
        // of the SELECT.
        offset += daoSession.getJobDao().getAllColumns().length;

        Supplier Supplier = loadCurrentOther(daoSession.getSupplierDao(), cursor, offset);
        entity.setSupplier(Supplier);

        return entity;    
    }

    /**
     * Loads one order together with its Job and Supplier. assertSinglePk runs first, and a null
     * key returns null without a query. The Long key is bound as its decimal string, for example
     * 42L as "42", against PURCHASE_ORDER_ID.
     */
    public PurchaseOrder loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column under alias T;
        // here that is only PURCHASE_ORDER_ID.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no order with that key, so the method returns null.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one matching row is treated as an error, and the message reports the
                // row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit path, including the null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PurchaseOrder objects. */
    public List<PurchaseOrder> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and tells the identity scope how many entries to
        // reserve.
        int count = cursor.getCount();
        List<PurchaseOrder> list = new ArrayList<PurchaseOrder>(count);
        
        // An empty cursor returns an empty list without taking the identity-scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is taken once for the whole batch, so each row is loaded with lock
                // false and the finally block releases it even if a row fails.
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
     * Loads every row and closes the cursor afterwards, even when loading throws.
     */
    protected List<PurchaseOrder> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PurchaseOrder> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT's trailing space, so it must start with a
        // keyword such as WHERE and use the aliases T, T0 and T1. For example, "WHERE
        // T.\"STATUS\"=?" with argument "2" returns orders with status 2, each with its Job and
        // Supplier.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Each Property's first argument is its column position, one less than its bind index. The
     * fourth argument is true only for PurchaseOrderID, which marks it as the primary key. The
     * last argument must match the column name in createTable.
     */
    public static class Properties {
        public final static Property PurchaseOrderID = new Property(0, String.class, "purchaseOrderID", true, "PURCHASE_ORDER_ID");
        public final static Property PurchaseOrderNumber = new Property(1, String.class, "purchaseOrderNumber", false, "PURCHASE_ORDER_NUMBER");
        public final static Property DateRequired = new Property(2, java.util.Date.class, "dateRequired", false, "DATE_REQUIRED");
        public final static Property DateSent = new Property(3, java.util.Date.class, "dateSent", false, "DATE_SENT");
        public final static Property DeliverTo = new Property(4, Integer.class, "deliverTo", false, "DELIVER_TO");
        public final static Property Instructions = new Property(5, String.class, "instructions", false, "INSTRUCTIONS");
        public final static Property Notes = new Property(6, String.class, "notes", false, "NOTES");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property ArchivedOn = new Property(8, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property CreatedOn = new Property(9, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property LocalModifiedOn = new Property(10, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedBy = new Property(12, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedBy = new Property(13, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(14, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property Reference = new Property(15, String.class, "reference", false, "REFERENCE");
        public final static Property OrderedByID = new Property(16, String.class, "OrderedByID", false, "ORDERED_BY_ID");
        public final static Property JobID = new Property(17, String.class, "jobID", false, "JOB_ID");
        public final static Property SupplierID = new Property(18, String.class, "supplierID", false, "SUPPLIER_ID");
    }

}
