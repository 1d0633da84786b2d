/*
 * Maps DocumentTemplate objects to and from the DOCUMENT_TEMPLATE table for greenDAO's
 * AbstractDao, keyed by the text column DOCUMENT_TEMPLATE_ID. createTable and dropTable handle the
 * schema. bindValues writes the four columns into a statement in order, and readKey and readEntity
 * read them back from a cursor starting at a given offset. The Integer templateType and the
 * Boolean archived both live in INTEGER columns, with the Boolean stored as 1 or 0.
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
 * DAO for table "DOCUMENT_TEMPLATE".
*/
public class DocumentTemplateDao extends AbstractDao<DocumentTemplate, String> {

    public static final String TABLENAME = "DOCUMENT_TEMPLATE";

    /**
     * Properties of entity DocumentTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor offsets used in readEntity and are one less than the bind
         * indexes in bindValues.
         */
        public final static Property DocumentTemplateID = new Property(0, String.class, "documentTemplateID", true, "DOCUMENT_TEMPLATE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TemplateType = new Property(2, Integer.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property Archived = new Property(3, Boolean.class, "archived", false, "ARCHIVED");
    }


    public DocumentTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public DocumentTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeated call on an existing
        // table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_TEMPLATE\" (" + //
                "\"DOCUMENT_TEMPLATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: documentTemplateID
                "\"NAME\" TEXT," + // 1: name
                "\"TEMPLATE_TYPE\" INTEGER," + // 2: templateType
                "\"ARCHIVED\" INTEGER);"); // 3: archived
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentTemplate entity) {
        // Resets all parameters so that skipped null fields become NULL rather than an earlier
        // entity's value. The key bound next is not null-checked and must be set.
        stmt.clearBindings();
        stmt.bindString(1, entity.getDocumentTemplateID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer templateType = entity.getTemplateType();
        if (templateType != null) {
            // The Integer is unboxed and widened to long, and readEntity reads it back with
            // getInt. Any int value round-trips; for example, 3 is stored as 3 and read as 3.
            stmt.bindLong(3, templateType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            // TRUE is stored as 1 and FALSE as 0. readEntity maps any nonzero value back to true.
            stmt.bindLong(4, archived ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentTemplate entity) {
        // Same bindings as the DatabaseStatement overload; a column change has to be made
        // identically in both.
        stmt.clearBindings();
        stmt.bindString(1, entity.getDocumentTemplateID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindLong(3, templateType);
        }
 
        Boolean archived = entity.getArchived();
        if (archived != null) {
            stmt.bindLong(4, archived ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at offset, the first of this entity's columns, and is read without an
        // isNull check because the column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public DocumentTemplate readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns null. For example, a row with NULL ARCHIVED gives a
        // null archived field, which isArchived then treats as false.
        DocumentTemplate entity = new DocumentTemplate( //
            cursor.getString(offset + 0), // documentTemplateID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // templateType
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // archived
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DocumentTemplate entity, int offset) {
        // Overwrites all four fields of the given entity, the key included, so NULL columns clear
        // them.
        entity.setDocumentTemplateID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTemplateType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setArchived(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(DocumentTemplate entity, long rowId) {
        // Returns the ID the entity already holds; the insert's rowId is not used.
        return entity.getDocumentTemplateID();
    }
    
    @Override
    public String getKey(DocumentTemplate entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getDocumentTemplateID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DocumentTemplate entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
