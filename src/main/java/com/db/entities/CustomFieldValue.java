/*
 * Holds one stored value of a custom field for an entity, with archive and audit metadata, as a
 * plain mutable bean that CustomFieldValueDao reads and writes field by field. The value is always
 * kept as text in stringValue, whatever the field's type. The one piece of logic,
 * hasRequiredResult, looks up the field definition through AscoraApp's custom field API and
 * reports whether this value satisfies that field's required rule.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.customField.CustomFieldFieldType;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

/**
 * Mutable bean with no validation in its setters, so any field, including the key, may be null
 * until the caller sets it.
 */
public class CustomFieldValue {
    /**
     * Primary key of the CUSTOM_FIELD_VALUE row; it must be set before saving, because the DAO
     * binds it without a null check.
     */
    private String customFieldValueID;

    private String customFieldID;

    /**
     * Text form of the value for every field type; hasRequiredResult tests only whether it is
     * blank.
     */
    private String stringValue;

    private String entityID;

    /**
     * Nullable flag; null is stored as SQL NULL and read back as null, not as false.
     */
    private Boolean archived;

    private Date archivedOn;

    private String archivedBy;

    private Date createdOn;

    private String createdBy;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private String createdFrom;

    private String lastModifiedFrom;

    /**
     * Parameter order matches column ordinals 0 to 12 in CustomFieldValueDao, and readEntity
     * relies on that order when it calls this constructor.
     */
    public CustomFieldValue(String customFieldValueID, String customFieldID, String stringValue, String entityID,
                            Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy,
                            String lastModifiedByUser, Date localModifiedOn, String createdFrom, String lastModifiedFrom) {
        this.customFieldValueID = customFieldValueID;
        this.customFieldID = customFieldID;
        this.stringValue = stringValue;
        this.entityID = entityID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdFrom = createdFrom;
        this.lastModifiedFrom = lastModifiedFrom;
    }

    /**
     * Leaves every field null, including the key.
     */
    public CustomFieldValue() {
    }

    public CustomFieldValue(String customFieldValueID) {
        this.customFieldValueID = customFieldValueID;
    }

    public String getCustomFieldValueID() {
        return customFieldValueID;
    }

    public void setCustomFieldValueID(String customFieldValueID) {
        this.customFieldValueID = customFieldValueID;
    }

    public String getCustomFieldID() {
        return customFieldID;
    }

    public void setCustomFieldID(String customFieldID) {
        this.customFieldID = customFieldID;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getCreatedFrom() {
        return createdFrom;
    }

    public void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }

    public String getLastModifiedFrom() {
        return lastModifiedFrom;
    }

    public void setLastModifiedFrom(String lastModifiedFrom) {
        this.lastModifiedFrom = lastModifiedFrom;
    }

    /**
     * Returns false only when the field definition exists, is not archived, is required, has one
     * of the listed types, and stringValue is blank. For example, a required Number field with a
     * null stringValue gives false, while an unknown customFieldID gives true.
     */
    public boolean hasRequiredResult() {

        // Starts as true so that a missing definition, an archived or optional field, a null type
        // or an unlisted type all count as satisfied.
        boolean result = true;

        // Looked up on every call; the result may be null, which the next check handles.
        CustomField customField = AscoraApp.getCustomFieldApi().getCustomField(customFieldID);

        if (customField != null && !customField.isArchived() && customField.isRequired()) {

            CustomFieldFieldType type = customField.getFieldTypeEnum();
            // Guards the switch, because switching on a null enum throws NullPointerException in
            // Java.
            if (type != null) {
                switch (type) {
                    case Date:
                    case DateTime:
                    case Time:
                    case Money:
                    case Number:
                    case Percentage:
                    case WholeNumber:
                        result = !AscUtils.isBlank(this.stringValue);
                        break;

                    case TextBox:
                    case TextArea:
                        result = !AscUtils.isBlank(this.stringValue);
                        break;

                    // Types not listed accept any value, blank included.
                    default:
                        // other types don't need a value
                        break;
                }
            }
        }

        return result;
    }
}
