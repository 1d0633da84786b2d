package com.db.entities;

import com.selbeto.ascora.ascobjects.InclusionExclusionType;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

@Entity(nameInDb = "QUOTATION_INCLUSION_EXCLUSION")
public class QuotationInclusionExclusion {
    @Id
    @NotNull
    private String quotationInclusionExclusionID;

    private String text;

    private Integer displayOrder;

    private String inclusionExclusionID;

    private Integer type;

    private String quotationID;

    private Boolean archived;

    private Date archivedOn;

    private String archivedBy;

    private Date createdOn;

    private String createdBy;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    @Generated(hash = 2075046361)
    public QuotationInclusionExclusion(@NotNull String quotationInclusionExclusionID, String text, Integer displayOrder, String inclusionExclusionID, Integer type, String quotationID, Boolean archived, Date archivedOn, String archivedBy,
                                       Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.quotationInclusionExclusionID = quotationInclusionExclusionID;
        this.text = text;
        this.displayOrder = displayOrder;
        this.inclusionExclusionID = inclusionExclusionID;
        this.type = type;
        this.quotationID = quotationID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    @Generated(hash = 346763319)
    public QuotationInclusionExclusion() {
    }

    public QuotationInclusionExclusion(String quotationInclusionExclusionID) {
        this.quotationInclusionExclusionID = quotationInclusionExclusionID;
    }

    public String getQuotationInclusionExclusionID() {
        return this.quotationInclusionExclusionID;
    }

    public void setQuotationInclusionExclusionID(String quotationInclusionExclusionID) {
        this.quotationInclusionExclusionID = quotationInclusionExclusionID;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getInclusionExclusionID() {
        return this.inclusionExclusionID;
    }

    public void setInclusionExclusionID(String inclusionExclusionID) {
        this.inclusionExclusionID = inclusionExclusionID;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public InclusionExclusionType getTypeEnum() {
        return InclusionExclusionType.Companion.fromInt(getType() == null ? -1 : getType());
    }
}
