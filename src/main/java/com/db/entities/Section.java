/*
 * Holds one SECTION row: a String ID, a name, an integer display order, and creation and archive
 * audit fields. It is a plain data holder with a no-arg constructor, a key-only constructor and a
 * full constructor whose parameter order matches the column order SectionDao reads from a cursor.
 * Every field is a reference type, so a missing value stays null instead of defaulting to zero or
 * false.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "SECTION".
 */
public class Section {

    private String sectionID;
    private String name;
    /**
     * Boxed Integer, so null means no order was given; SectionDao then leaves the DISPLAY_ORDER
     * column unbound, which stores NULL.
     */
    private Integer displayOrder;
    private Date createdOn;
    private String createdBy;
    private Boolean archived;
    private Date archivedOn;

    public Section() {
    }

    public Section(String sectionID) {
        this.sectionID = sectionID;
    }

    /**
     * Parameter order must match SectionDao.readEntity, which passes cursor columns 0 to 6 to this
     * constructor by position.
     */
    public Section(String sectionID, String name, Integer displayOrder, Date createdOn, String createdBy, Boolean archived, Date archivedOn) {
        this.sectionID = sectionID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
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

}
