/*
 * Maps CustomField objects to the CUSTOM_FIELD SQLite table through greenDAO's AbstractDao, keyed
 * by the string customFieldID. Properties assigns each field a column position and name, and
 * createTable builds the schema with the same columns in the same order. The two bindValues
 * overloads copy an entity into an insert or update statement, and the two readEntity methods
 * rebuild or refresh an entity from a cursor row. These four places must stay in step: bind
 * parameter n, Properties ordinal n-1 and cursor position offset+(n-1) all refer to the same
 * field. Booleans are stored as 0/1 integers, Dates as epoch milliseconds, and a null field is
 * left unbound so it is stored as NULL.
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

public class CustomFieldDao extends AbstractDao<CustomField, String> {

    /**
     * Table name. createTable and dropTable repeat it as a quoted literal, so renaming the table
     * means editing all three places.
     */
    public static final String TABLENAME = "CUSTOM_FIELD";

    /**
     * Each Property records its column position, Java type, field name, whether it is the primary
     * key and its column name. Only CustomFieldID is marked as the key, and the positions 0 to 17
     * match the cursor positions read in readEntity.
     */
    public static class Properties {
        public final static Property CustomFieldID = new Property(0, String.class, "customFieldID", true, "CUSTOM_FIELD_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FieldType = new Property(2, Integer.class, "fieldType", false, "FIELD_TYPE");
        public final static Property Required = new Property(3, Boolean.class, "required", false, "REQUIRED");
        public final static Property RequiredMessage = new Property(4, String.class, "requiredMessage", false, "REQUIRED_MESSAGE");
        public final static Property DisplayOrder = new Property(5, Integer.class, "displayOrder", false, "DISPLAY_ORDER");
        public final static Property EntityType = new Property(6, Integer.class, "entityType", false, "ENTITY_TYPE");
        public final static Property DisplaySection = new Property(7, Integer.class, "displaySection", false, "DISPLAY_SECTION");
        public final static Property DisplayColumn = new Property(8, Integer.class, "displayColumn", false, "DISPLAY_COLUMN");
        public final static Property TypeData = new Property(9, String.class, "typeData", false, "TYPE_DATA");
        public final static Property LinkedEntities = new Property(10, String.class, "linkedEntities", false, "LINKED_ENTITIES");
        public final static Property Archived = new Property(11, Boolean.class, "archived", false, "ARCHIVED");
        public final static Property ArchivedOn = new Property(12, Date.class, "archivedOn", false, "ARCHIVED_ON");
        public final static Property ArchivedBy = new Property(13, String.class, "archivedBy", false, "ARCHIVED_BY");
        public final static Property CreatedOn = new Property(14, Date.class, "createdOn", false, "CREATED_ON");
        public final static Property CreatedBy = new Property(15, String.class, "createdBy", false, "CREATED_BY");
        public final static Property LastModifiedByUser = new Property(16, String.class, "lastModifiedByUser", false, "LAST_MODIFIED_BY_USER");
        public final static Property LocalModifiedOn = new Property(17, Date.class, "localModifiedOn", false, "LOCAL_MODIFIED_ON");
    }

    public CustomFieldDao(DaoConfig config) { super(config); }
    public CustomFieldDao(DaoConfig config, DaoSession daoSession) { super(config, daoSession); }

    /**
     * With ifNotExists true, "IF NOT EXISTS " is added, so running this against a database that
     * already has the table does nothing instead of failing. Boolean and Date fields get INTEGER
     * columns here to match how bindValues and readEntity convert them.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FIELD\" (" +
                "\"CUSTOM_FIELD_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"FIELD_TYPE\" INTEGER," +
                "\"REQUIRED\" INTEGER," +
                "\"REQUIRED_MESSAGE\" TEXT," +
                "\"DISPLAY_ORDER\" INTEGER," +
                "\"ENTITY_TYPE\" INTEGER," +
                "\"DISPLAY_SECTION\" INTEGER," +
                "\"DISPLAY_COLUMN\" INTEGER," +
                "\"TYPE_DATA\" TEXT," +
                "\"LINKED_ENTITIES\" TEXT," +
                "\"ARCHIVED\" INTEGER," +
                "\"ARCHIVED_ON\" INTEGER," +
                "\"ARCHIVED_BY\" TEXT," +
                "\"CREATED_ON\" INTEGER," +
                "\"CREATED_BY\" TEXT," +
                "\"LAST_MODIFIED_BY_USER\" TEXT," +
                "\"LOCAL_MODIFIED_ON\" INTEGER);");
    }

    /**
     * With ifExists true, dropping a table that is not there is not an error. With false, the SQL
     * fails on a missing table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_FIELD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomField entity) {
        // Statements can be reused across entities. Without clearing, a field that is null on this
        // entity would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
        // The key is bound without a null check, unlike every other column.
        stmt.bindString(1, entity.getCustomFieldID());
        String name = entity.getName();
        if (name != null) stmt.bindString(2, name);
        Integer fieldType = entity.getFieldType();
        if (fieldType != null) stmt.bindLong(3, fieldType);
        Boolean required = entity.getRequired();
        // Stores true as 1 and false as 0. readEntity reverses this by testing the column value
        // against zero.
        if (required != null) stmt.bindLong(4, required ? 1L : 0L);
        String requiredMessage = entity.getRequiredMessage();
        if (requiredMessage != null) stmt.bindString(5, requiredMessage);
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) stmt.bindLong(6, displayOrder);
        Integer entityType = entity.getEntityType();
        if (entityType != null) stmt.bindLong(7, entityType);
        Integer displaySection = entity.getDisplaySection();
        if (displaySection != null) stmt.bindLong(8, displaySection);
        Integer displayColumn = entity.getDisplayColumn();
        if (displayColumn != null) stmt.bindLong(9, displayColumn);
        String typeData = entity.getTypeData();
        if (typeData != null) stmt.bindString(10, typeData);
        String linkedEntities = entity.getLinkedEntities();
        if (linkedEntities != null) stmt.bindString(11, linkedEntities);
        Boolean archived = entity.getArchived();
        if (archived != null) stmt.bindLong(12, archived ? 1L : 0L);
        java.util.Date archivedOn = entity.getArchivedOn();
        // Stores the Date as milliseconds since the epoch, so new Date(0) is written as 0 and read
        // back by new Date(cursor.getLong(...)).
        if (archivedOn != null) stmt.bindLong(13, archivedOn.getTime());
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) stmt.bindString(14, archivedBy);
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) stmt.bindLong(15, createdOn.getTime());
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) stmt.bindString(16, createdBy);
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) stmt.bindString(17, lastModifiedByUser);
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) stmt.bindLong(18, localModifiedOn.getTime());
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. The two
     * bodies are line-for-line copies, so a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomField entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getCustomFieldID());
        String name = entity.getName();
        if (name != null) stmt.bindString(2, name);
        Integer fieldType = entity.getFieldType();
        if (fieldType != null) stmt.bindLong(3, fieldType);
        Boolean required = entity.getRequired();
        if (required != null) stmt.bindLong(4, required ? 1L: 0L);
        String requiredMessage = entity.getRequiredMessage();
        if (requiredMessage != null) stmt.bindString(5, requiredMessage);
        Integer displayOrder = entity.getDisplayOrder();
        if (displayOrder != null) stmt.bindLong(6, displayOrder);
        Integer entityType = entity.getEntityType();
        if (entityType != null) stmt.bindLong(7, entityType);
        Integer displaySection = entity.getDisplaySection();
        if (displaySection != null) stmt.bindLong(8, displaySection);
        Integer displayColumn = entity.getDisplayColumn();
        if (displayColumn != null) stmt.bindLong(9, displayColumn);
        String typeData = entity.getTypeData();
        if (typeData != null) stmt.bindString(10, typeData);
        String linkedEntities = entity.getLinkedEntities();
        if (linkedEntities != null) stmt.bindString(11, linkedEntities);
        Boolean archived = entity.getArchived();
        if (archived != null) stmt.bindLong(12, archived ? 1L: 0L);
        java.util.Date archivedOn = entity.getArchivedOn();
        if (archivedOn != null) stmt.bindLong(13, archivedOn.getTime());
        String archivedBy = entity.getArchivedBy();
        if (archivedBy != null) stmt.bindString(14, archivedBy);
        java.util.Date createdOn = entity.getCreatedOn();
        if (createdOn != null) stmt.bindLong(15, createdOn.getTime());
        String createdBy = entity.getCreatedBy();
        if (createdBy != null) stmt.bindString(16, createdBy);
        String lastModifiedByUser = entity.getLastModifiedByUser();
        if (lastModifiedByUser != null) stmt.bindString(17, lastModifiedByUser);
        java.util.Date localModifiedOn = entity.getLocalModifiedOn();
        if (localModifiedOn != null) stmt.bindLong(18, localModifiedOn.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, read at offset with no null check.
        return cursor.getString(offset + 0);
    }

    @Override
    public CustomField readEntity(Cursor cursor, int offset) {
        CustomField entity = new CustomField(
                cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0,
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17))
        );
        // The entity's fields are all set through the full constructor, so its argument order is
        // what ties columns to fields here.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomField entity, int offset) {
        entity.setCustomFieldID(cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRequired(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setRequiredMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEntityType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setDisplaySection(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDisplayColumn(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTypeData(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLinkedEntities(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArchived(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setArchivedOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setArchivedBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreatedOn(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setCreatedBy(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLastModifiedByUser(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalModifiedOn(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
     }

    @Override
    protected final String updateKeyAfterInsert(CustomField entity, long rowId) {
        return entity.getCustomFieldID();
    }

    @Override
    public String getKey(CustomField entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCustomFieldID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomField entity) {
        // Throws UnsupportedOperationException for every argument, null included.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that entities of this type can be refreshed in place, which the
        // three-argument readEntity supports.
        return true;
    }

}
