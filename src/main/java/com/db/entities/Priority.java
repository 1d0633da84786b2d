/*
 * Holds one priority record: a text ID, a name, an integer index and an archived flag, all
 * nullable, with getters and setters that PriorityDao uses to move values to and from the PRIORITY
 * table.
 */
package com.db.entities;

import java.io.Serializable;

/**
 * Entity mapped to table "PRIORITY".
 */
public class Priority implements Serializable {

    private String priorityID;
    private String name;
    private Integer priorityIndex;
    private Boolean archived;

    /**
     * The value is fixed so that serialized instances stay readable while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 42L;

    public Priority() {
    }

    public Priority(String priorityID, String name, Integer priorityIndex, Boolean archived) {
        this.priorityID = priorityID;
        this.name = name;
        this.priorityIndex = priorityIndex;
        this.archived = archived;
    }

    /**
     * This sets only the ID; the other fields stay null until set.
     */
    public Priority(String priorityID) {
        this.priorityID = priorityID;
    }

    public String getPriorityID() {
        return priorityID;
    }

    public void setPriorityID(String priorityID) {
        this.priorityID = priorityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriorityIndex() {
        return priorityIndex;
    }

    public void setPriorityIndex(Integer priorityIndex) {
        this.priorityIndex = priorityIndex;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

}
