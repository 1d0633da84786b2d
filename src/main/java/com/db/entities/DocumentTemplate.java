/*
 * Holds one DOCUMENT_TEMPLATE row as four mutable fields. archived is a nullable Boolean, and
 * isArchived folds its null case into false.
 */
package com.db.entities;

/**
 * Entity mapped to table "DOCUMENT_TEMPLATE".
 */
public class DocumentTemplate {

    private String documentTemplateID;
    private String name;
    private Integer templateType;
    private Boolean archived;

    public DocumentTemplate() {
    }

    public DocumentTemplate(String documentTemplateID) {
        this.documentTemplateID = documentTemplateID;
    }

    /**
     * Parameter order matches DocumentTemplateDao.readEntity, which passes columns 0 to 3 by
     * position.
     */
    public DocumentTemplate(String documentTemplateID, String name, Integer templateType, Boolean archived) {
        this.documentTemplateID = documentTemplateID;
        this.name = name;
        this.templateType = templateType;
        this.archived = archived;
    }

    public String getDocumentTemplateID() {
        return documentTemplateID;
    }

    public void setDocumentTemplateID(String documentTemplateID) {
        this.documentTemplateID = documentTemplateID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * A null-safe view of archived: null and FALSE both give false, and only TRUE gives true.
     * Callers avoid the unboxing NullPointerException that using getArchived directly as a boolean
     * would raise on null.
     */
    public boolean isArchived() {
        return archived != null && archived;
    }

}
