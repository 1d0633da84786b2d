/*
 * Holds one email template record with its id, numeric type, name, subject, HTML body, a
 * system-default flag, archive state, and creation and modification audit fields. Every accessor
 * is a plain getter or setter with no validation, conversion or defaulting, so whatever is set is
 * returned unchanged, including null.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "EMAIL_TEMPLATE".
 */
public class EmailTemplate {

    /**
     * String key of the template and the only field the one-argument constructor fills in.
     */
    private String emailTemplateID;
    /**
     * Kept as a nullable Integer; this class puts no range on it and doesn't map it to named
     * values.
     */
    private Integer emailTemplateType;
    private String name;
    private String subject;
    private String bodyHtml;
    /**
     * Boolean wrappers, so null is a third state next to true and false. Auto-unboxing a null
     * value from getIsSystemDefault or getArchived into a boolean throws NullPointerException.
     */
    private Boolean isSystemDefault;
    private Boolean archived;
    /**
     * This class doesn't keep archivedOn and archivedBy in step with archived. Setting one leaves
     * the others as they were.
     */
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    /**
     * Not refreshed by any setter; whoever edits the template has to set it.
     */
    private Date localModifiedOn;

    /**
     * Leaves every field null.
     */
    public EmailTemplate() {
    }

    /**
     * Builds a template that holds only its key, with every other field null, for example as a
     * placeholder before the rest is set.
     */
    public EmailTemplate(String emailTemplateID) {
        this.emailTemplateID = emailTemplateID;
    }

    /**
     * Arguments are assigned in the same order as the field declarations above. Swapping two
     * arguments of the same type, such as createdBy and lastModifiedByUser, compiles but stores
     * them in the wrong fields.
     */
    public EmailTemplate(String emailTemplateID, Integer emailTemplateType, String name, String subject, String bodyHtml, Boolean isSystemDefault, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.emailTemplateID = emailTemplateID;
        this.emailTemplateType = emailTemplateType;
        this.name = name;
        this.subject = subject;
        this.bodyHtml = bodyHtml;
        this.isSystemDefault = isSystemDefault;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getEmailTemplateID() {
        return emailTemplateID;
    }

    public void setEmailTemplateID(String emailTemplateID) {
        this.emailTemplateID = emailTemplateID;
    }

    public Integer getEmailTemplateType() {
        return emailTemplateType;
    }

    public void setEmailTemplateType(Integer emailTemplateType) {
        this.emailTemplateType = emailTemplateType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(String bodyHtml) {
        this.bodyHtml = bodyHtml;
    }

    public Boolean getIsSystemDefault() {
        return isSystemDefault;
    }

    public void setIsSystemDefault(Boolean isSystemDefault) {
        this.isSystemDefault = isSystemDefault;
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
