/*
 * Holds one custom field definition as a plain mutable record. It stores an identifier, display
 * settings, type codes kept as nullable integers, an archive flag with who archived it and when,
 * and creation and modification stamps. Fields stay null unless they are set through the full
 * constructor or the setters. CustomFieldDao writes and reads these fields in the same order as
 * the full constructor's parameters. The accessors that are not backed by a column turn the
 * integer codes into CustomFieldEntityType and CustomFieldFieldType values and turn the nullable
 * flags into plain booleans, so callers get a value even when a column held NULL.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType;
import com.selbeto.ascora.ascobjects.customField.CustomFieldFieldType;

import java.util.Date;

public class CustomField {

    /**
     * Primary key. The DAO binds it without a null check, and the table declares it NOT NULL, so
     * an instance being saved needs it set.
     */
    private String customFieldID;
    private String name;
    /**
     * Raw type code as stored. getFieldTypeEnum maps it to the enum form, and getFieldType returns
     * it unchanged, null included.
     */
    private Integer fieldType;
    private Boolean required;
    private String requiredMessage;
    private Integer displayOrder;
    /**
     * Raw entity code as stored. getEntityTypeEnum does the mapping, so callers comparing codes
     * should use one form consistently.
     */
    private Integer entityType;
    private Integer displaySection;
    private Integer displayColumn;
    private String typeData;
    private String linkedEntities;
    /**
     * Nullable three-state flag. isArchived treats null as false, while getArchived keeps null so
     * the DAO can store NULL rather than 0.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public CustomField() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public CustomField(String customFieldID) {
        this.customFieldID = customFieldID;
    }

    /**
     * Parameters follow the column order 0 to 17 that CustomFieldDao.readEntity reads, so
     * reordering them here means changing that call too.
     */
    public CustomField(String customFieldID, String name, Integer fieldType, Boolean required,
            String requiredMessage, Integer displayOrder, Integer entityType,
            Integer displaySection, Integer displayColumn, String typeData, String linkedEntities,
            Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy,
            String lastModifiedByUser, Date localModifiedOn) {
        this.customFieldID = customFieldID;
        this.name = name;
        this.fieldType = fieldType;
        this.required = required;
        this.requiredMessage = requiredMessage;
        this.displayOrder = displayOrder;
        this.entityType = entityType;
        this.displaySection = displaySection;
        this.displayColumn = displayColumn;
        this.typeData = typeData;
        this.linkedEntities = linkedEntities;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /*
    Transient properties.
    */
    public CustomFieldEntityType getEntityTypeEnum() {
        // A null code is replaced by -1 before the lookup. Passing the Integer straight through
        // would unbox null and throw NullPointerException.
        return CustomFieldEntityType.Companion.fromInteger(entityType == null ? -1 : entityType);
    }

    public CustomFieldFieldType getFieldTypeEnum() {
        // Uses the same null-to-minus-one substitution as getEntityTypeEnum, for the field type
        // code.
        return CustomFieldFieldType.Companion.fromInteger(fieldType == null ? -1 : fieldType);
    }

    public boolean isArchived() {
        // Null counts as not archived. Null gives false, FALSE gives false and only TRUE gives
        // true.
        return archived != null && archived;
    }

    public boolean isRequired() {
        // Uses the same null-as-false rule as isArchived, so a field with no stored value is
        // treated as optional.
        return required != null && required;
    }

    // Getters and setters
    public String getCustomFieldID() {return customFieldID;}
    public void setCustomFieldID(String customFieldID) {this.customFieldID = customFieldID;}

    public String getName() {return name;}
    public void setName(String name) {this.name = name;}

    public Integer getFieldType() {return fieldType;}
    public void setFieldType(Integer fieldType) {this.fieldType = fieldType;}

    /**
     * Returns the raw Boolean, which may be null. The DAO relies on this to tell "unset" apart
     * from false when binding.
     */
    public Boolean getRequired() {return required;}
    public void setRequired(Boolean required) {this.required = required;}

    public String getRequiredMessage() {return requiredMessage;}
    public void setRequiredMessage(String requiredMessage) {this.requiredMessage = requiredMessage;}

    public Integer getDisplayOrder() {return displayOrder;}
    public void setDisplayOrder(Integer displayOrder) {this.displayOrder = displayOrder;}

    public Integer getEntityType() {return entityType;}
    public void setEntityType(Integer entityType) {this.entityType = entityType;}

    public Integer getDisplaySection() {return displaySection;}
    public void setDisplaySection(Integer displaySection) {this.displaySection = displaySection;}

    public Integer getDisplayColumn() {return displayColumn;}
    public void setDisplayColumn(Integer displayColumn) {this.displayColumn = displayColumn;}

    public String getTypeData() {return typeData;}
    public void setTypeData(String typeData) {this.typeData = typeData;}

    public String getLinkedEntities() {return linkedEntities;}
    public void setLinkedEntities(String linkedEntities) {this.linkedEntities = linkedEntities;}

    public Boolean getArchived() {return archived;}
    public void setArchived(Boolean archived) {this.archived = archived;}

    public Date getArchivedOn() {return archivedOn;}
    public void setArchivedOn(Date archivedOn) {this.archivedOn = archivedOn;}

    public String getArchivedBy() {return archivedBy;}
    public void setArchivedBy(String archivedBy) {this.archivedBy = archivedBy;}

    public Date getCreatedOn() {return createdOn;}
    public void setCreatedOn(Date createdOn) {this.createdOn = createdOn;}


    public String getCreatedBy() {return createdBy;}
    public void setCreatedBy(String createdBy) {this.createdBy = createdBy;}

    public String getLastModifiedByUser() {return lastModifiedByUser;}
    public void setLastModifiedByUser(String lastModifiedByUser) {this.lastModifiedByUser = lastModifiedByUser;}

    public Date getLocalModifiedOn() {return localModifiedOn;}
    public void setLocalModifiedOn(Date localModifiedOn) {this.localModifiedOn = localModifiedOn;}
}
