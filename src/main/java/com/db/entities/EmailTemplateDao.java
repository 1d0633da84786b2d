/*
 * Maps EmailTemplate objects to and from rows of the EMAIL_TEMPLATE SQLite table for greenDAO's
 * AbstractDao, keyed by a text ID. Each of the 13 Properties has an ordinal that sets three
 * things: the column's position in createTable, its cursor offset in readEntity, and, plus one,
 * its parameter index in bindValues. Those three places must therefore change together. On write,
 * nullable fields are bound only when set, booleans become 1 or 0, and dates become epoch
 * milliseconds. On read each encoding is reversed, and SQL NULL comes back as Java null.
 */
package com.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EMAIL_TEMPLATE".
*/
public class EmailTemplateDao extends AbstractDao<EmailTemplate, String> {

    /**
     * The same name also appears quoted inside the SQL strings of createTable and dropTable, so a
     * rename must touch all three.
     */
    public static final String TABLENAME = "EMAIL_TEMPLATE";

    /**
     * Properties of entity EmailTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal used as cursor offset and, plus one, as bind index;
         * true in the fourth argument marks the primary key, matching TEXT PRIMARY KEY NOT NULL in
         * createTable.
         */
        public final static Property EmailTemplateID = new Property(0, String.class, "emailTemplateID", true, "EMAIL_TEMPLATE_ID");
        /**
         * Stored as INTEGER, bound through bindLong and read back with getInt, so values must stay
         * within Integer range.
         */
        public final static Property EmailTemplateType = new Property(1, Integer.class, "emailTemplateType", false, "EMAIL_TEMPLATE_TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Subject = new Property(3, String.class, "subject", false, "SUBJECT");
        public final static Property BodyHtml = new Property(4, String.class, "bodyHtml", false, "BODY_HTML");
        /**
         * SQLite has no boolean type, so boolean columns are INTEGER columns holding 1 or 0.
         */
        public final static Property IsSystemDefault = new Property(5, Boolean.class, "isSystemDefault", false, "IS_SYSTEM_DEFAULT");
        public final static Property Archived = new Property(6, Boolean.class, "archived", false, "ARCHIVED");
        /**
         * Date columns are INTEGER columns holding the milliseconds from Date.getTime().
         */
        public final static Property ArchivedOn = new Property(7, java.util.Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(8, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(9, java.util.Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(10, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(11, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(12, java.util.Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }


    /**
     * Passes only the table config to AbstractDao; the overload below also passes the DaoSession.
     */
    public EmailTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public EmailTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL valid: true yields CREATE TABLE IF NOT EXISTS
        // "EMAIL_TEMPLATE" (...), which is harmless on an existing table, while false makes SQLite
        // fail if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key column is NOT NULL; every other column accepts NULL, which is how a null
        // Java field is stored.
        db.execSQL("CREATE TABLE " + constraint + "\"EMAIL_TEMPLATE\" (" +
                "\"EMAIL_TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: emailTemplateID
                "\"EMAIL_TEMPLATE_TYPE\" INTEGER," + // 1: emailTemplateType
                "\"NAME\" TEXT," + // 2: name
                "\"SUBJECT\" TEXT," + // 3: subject
                "\"BODY_HTML\" TEXT," + // 4: bodyHtml
                "\"IS_SYSTEM_DEFAULT\" INTEGER," + // 5: isSystemDefault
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
        // With ifExists false, dropping a table that is not there is an SQLite error; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMAIL_TEMPLATE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from entity through greenDAO's DatabaseStatement
     * wrapper; the SQLiteStatement overload below does the same on the raw Android statement, and
     * the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EmailTemplate entity) {
        // Resets every parameter to NULL first, because the fields below are skipped when null;
        // without it a statement bound earlier would keep the previous entity's value at that
        // index.
        stmt.clearBindings();
        // Index 1 is bound with no null check; the key column is NOT NULL, so the entity must
        // carry an ID before it is saved.
        stmt.bindString(1, entity.getEmailTemplateID());
 
        Integer emailTemplateType = entity.getEmailTemplateType();
        if (emailTemplateType != null) {
            // Auto-unboxed and widened to long; indexes run one above the Properties ordinals, so
            // emailTemplateType, ordinal 1, binds at 2.
            stmt.bindLong(2, emailTemplateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(4, subject);
        }
 
        String bodyHtml = entity.getBodyHtml();
        if (bodyHtml != null) {
            stmt.bindString(5, bodyHtml);
        }
 
        Boolean isSystemDefault = entity.getIsSystemDefault();
        if (isSystemDefault != null) {
            // true binds 1 and false binds 0, while a null Boolean is left as NULL, so the column
            // has three states.
            stmt.bindLong(6, isSystemDefault ? 1L: 0L);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(7, archived ? 1L: 0L);
        }
 
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) {
            // Stored as epoch milliseconds; a Date whose getTime() is 1000 binds the number 1000.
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
            // Index 13 is the last parameter, matching ordinal 12, the thirteenth column.
            stmt.bindLong(13, localModifiedOn.getTime());
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, written for the Android
     * SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EmailTemplate entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getEmailTemplateID());
 
        Integer emailTemplateType = entity.getEmailTemplateType();
        if (emailTemplateType != null) {
            stmt.bindLong(2, emailTemplateType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(4, subject);
        }
 
        String bodyHtml = entity.getBodyHtml();
        if (bodyHtml != null) {
            stmt.bindString(5, bodyHtml);
        }
 
        Boolean isSystemDefault = entity.getIsSystemDefault();
        if (isSystemDefault != null) {
            stmt.bindLong(6, isSystemDefault ? 1L: 0L);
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

    /**
     * The key is the first of this entity's columns, so it is read at offset itself; the column is
     * NOT NULL, so there is no isNull check.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmailTemplate readEntity(Cursor cursor, int offset) {
        // Arguments follow the EmailTemplate constructor's parameter order, which matches the
        // column ordinals; offset is where this entity's columns begin in the row, so with offset
        // 0 the name comes from column 2.
        EmailTemplate entity = new EmailTemplate(
            cursor.getString(offset + 0), // emailTemplateID
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // emailTemplateType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subject
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bodyHtml
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isSystemDefault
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
    public void readEntity(Cursor cursor, EmailTemplate entity, int offset) {
        // Fills an existing instance in place through its setters, with the same offsets and null
        // handling as the constructor form above, and overwrites the key as well.
        entity.setEmailTemplateID(cursor.getString(offset + 0));
        entity.setEmailTemplateType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubject(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBodyHtml(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsSystemDefault(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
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
    protected final String updateKeyAfterInsert(EmailTemplate entity, long rowId) {
        // rowId is ignored; the key is the text ID the entity already carries, not SQLite's rowid.
        return entity.getEmailTemplateID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(EmailTemplate entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getEmailTemplateID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EmailTemplate entity) {
        // Throws for every entity, null included; getKey is the method here that reads the ID.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returns true, consistent with the setters that the three-argument readEntity writes through.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
