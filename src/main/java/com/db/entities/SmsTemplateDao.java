/*
 * Maps SmsTemplate objects to rows of the SMS_TEMPLATE SQLite table through greenDAO's
 * AbstractDao, keyed by a string ID. The static createTable and dropTable methods manage the
 * schema. The bindValues methods copy an entity's fields into a prepared statement for saving, and
 * readKey and readEntity rebuild keys or objects from a query cursor. Four things share one column
 * order and must change together: the Properties ordinals, the CREATE TABLE column list, the bind
 * positions (ordinal plus one) and the cursor offsets. Booleans are stored as 0/1 integers and
 * dates as epoch milliseconds.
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
 * DAO for table "SMS_TEMPLATE".
*/
public class SmsTemplateDao extends AbstractDao<SmsTemplate, String> {

    /**
     * Table name used by greenDAO for this DAO; the SQL strings below repeat the literal instead
     * of reading this constant, so a rename has to touch both.
     */
    public static final String TABLENAME = "SMS_TEMPLATE";

    /**
     * Properties of entity SmsTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the string primary key; each later ordinal equals the
         * column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property SmsTemplateID = new Property(0, String.class, "smsTemplateID", true, "SMS_TEMPLATE_ID");
        public final static Property TemplateType = new Property(1, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property MessageTemplate = new Property(3, String.class, "messageTemplate", false, "MESSAGE_TEMPLATE");
        /**
         * Boolean and Date are boxed types so an unset value can round-trip as SQL NULL; both are
         * stored in INTEGER columns.
         */
        public final static Property Archived = new Property(4, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(5, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(6, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(7, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(8, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(9, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(10, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    public SmsTemplateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to greenDAO; the one-argument form omits it.
     */
    public SmsTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key column is NOT NULL; every other column accepts NULL, which is how absent
        // optional fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"SMS_TEMPLATE\" (" +
                "\"SMS_TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: smsTemplateID
                "\"TEMPLATE_TYPE\" TEXT," + // 1: templateType
                "\"NAME\" TEXT," + // 2: name
                "\"MESSAGE_TEMPLATE\" TEXT," + // 3: messageTemplate
                "\"ARCHIVED\" INTEGER," + // 4: archived
                "\"ARCHIVED_ON\" INTEGER," + // 5: archivedOn
                "\"ARCHIVED_BY\" TEXT," + // 6: archivedBy
                "\"CREATED_ON\" INTEGER," + // 7: createdOn
                "\"CREATED_BY\" TEXT," + // 8: createdBy
                "\"LAST_MODIFIED_BY_USER\" TEXT," + // 9: lastModifiedByUser
                "\"LOCAL_MODIFIED_ON\" INTEGER);"); // 10: localModifiedOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMS_TEMPLATE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity. Bind positions are 1-based, one past
     * the property ordinal; for example archived (ordinal 4) binds at position 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SmsTemplate entity) {
        // Needed because the statement may be reused: null fields are skipped rather than bound,
        // so without clearing they would keep the previous entity's values instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // The key is bound without a null check, so the entity must carry a non-null ID before it
        // is saved.
        stmt.bindString(1, entity.getSmsTemplateID());
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String messageTemplate = entity.getMessageTemplate();
        if (messageTemplate != null) {
            stmt.bindString(4, messageTemplate);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as milliseconds since the epoch from getTime(); a Date of 1500 ms binds
            // 1500L.
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping for the Android SQLiteStatement type. Keep both overloads identical, or stored
     * rows would differ depending on which statement type greenDAO uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmsTemplate entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSmsTemplateID());
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String messageTemplate = entity.getMessageTemplate();
        if (messageTemplate != null) {
            stmt.bindString(4, messageTemplate);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(5, archived ? 1L: 0L);
        }
 
        Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            stmt.bindLong(6, archivedOn.getTime());
        }
 
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) {
            stmt.bindString(7, archivedBy);
        }
 
        Date createdOn = entity.getCreatedOn();
        if (createdOn != null) {
            stmt.bindLong(8, createdOn.getTime());
        }
 
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(9, createdBy);
        }
 
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) {
            stmt.bindString(10, lastModifiedByUser);
        }
 
        Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) {
            stmt.bindLong(11, localModifiedOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read relative to offset so the entity's columns
        // can begin later in a wider row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmsTemplate readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset; with offset 3, smsTemplateID comes
        // from column 3 and localModifiedOn from column 13. Each optional column is checked with
        // isNull first, so SQL NULL becomes Java null rather than 0, false or an epoch-zero Date.
        SmsTemplate entity = new SmsTemplate(
            cursor.getString(offset + 0), // smsTemplateID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // templateType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageTemplate
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // archived
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // archivedOn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // archivedBy
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createdOn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createdBy
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastModifiedByUser
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // localModifiedOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmsTemplate entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets and null handling
        // as the constructing form above.
        entity.setSmsTemplateID(cursor.getString(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageTemplate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArchived(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setArchivedBy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedOn(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setCreatedBy(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedByUser(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalModifiedOn(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SmsTemplate entity, long rowId) {
        // The SQLite row id is ignored because the key is the entity's own string ID, returned
        // unchanged.
        return entity.getSmsTemplateID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SmsTemplate entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getSmsTemplateID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmsTemplate entity) {
        // Always throws, so callers cannot use this to test whether one of these string-keyed
        // entities has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports that instances can be refilled in place, which the three-argument readEntity
        // provides.
        return true;
    }
    
}
