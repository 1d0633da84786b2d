/*
 * Holds an SMS template record mapped to SMS_TEMPLATE: an ID, a type and name kept as text, the
 * message template body, archive fields, creation fields, and who last changed it together with a
 * local modification time. It is a plain holder with getters and setters and no persistence or
 * formatting logic of its own, so nothing here fills in or checks the template text. Every field
 * is a reference type and may be null.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "SMS_TEMPLATE".
 */
public class SmsTemplate {

    private String smsTemplateID;
    /**
     * Free text, so this class checks no set of allowed type values.
     */
    private String templateType;
    private String name;
    /**
     * Stored exactly as given; this class performs no placeholder substitution or length check.
     */
    private String messageTemplate;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * Separate from createdOn and archivedOn; nothing here updates it on its own, so callers that
     * change the template must also set it.
     */
    private Date localModifiedOn;

    public SmsTemplate() {
    }

    public SmsTemplate(String smsTemplateID) {
        this.smsTemplateID = smsTemplateID;
    }

    /**
     * Takes all eleven fields in declaration order, and any argument may be null; a caller that
     * maps cursor columns by position must keep this order.
     */
    public SmsTemplate(String smsTemplateID, String templateType, String name, String messageTemplate, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.smsTemplateID = smsTemplateID;
        this.templateType = templateType;
        this.name = name;
        this.messageTemplate = messageTemplate;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getSmsTemplateID() {
        return smsTemplateID;
    }

    public void setSmsTemplateID(String smsTemplateID) {
        this.smsTemplateID = smsTemplateID;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessageTemplate() {
        return messageTemplate;
    }

    public void setMessageTemplate(String messageTemplate) {
        this.messageTemplate = messageTemplate;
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

}
