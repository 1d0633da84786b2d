/*
 * Holds one job type record as a set of nullable fields, each with a getter and setter, and
 * exposes jobTypeID as the identifier the AscCheckable base class asks for through getID. The
 * nine-argument constructor is filled by JobTypeDao.readEntity in column order, and isArchived
 * turns a missing archived flag into false.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;

import java.io.Serializable;

public class JobType extends AscCheckable implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after this class is
     * recompiled; changing the value makes those stored instances fail to deserialize.
     */
    private static final long serialVersionUID = 42L;
    private String jobTypeID;
    private String name;
    private String jobCheckListID;
    private String quotationCheckListID;
    private String defaultJobDescription;
    private String defaultQuotationDescription;
    private String requiredForms;
    private String color;
    /**
     * Kept as a Boolean so a NULL column survives a round trip; getArchived returns it raw, while
     * isArchived maps null to false.
     */
    private Boolean archived;


    /**
     * Parameter order matches the cursor columns 0 to 8 that JobTypeDao.readEntity passes, so
     * reordering parameters would silently put column values into the wrong fields.
     */
    public JobType(String jobTypeID, String name, String jobCheckListID, String quotationCheckListID, String defaultJobDescription, String defaultQuotationDescription, String requiredForms, String color, Boolean archived) {
        this.jobTypeID = jobTypeID;
        this.name = name;
        this.jobCheckListID = jobCheckListID;
        this.quotationCheckListID = quotationCheckListID;
        this.defaultJobDescription = defaultJobDescription;
        this.defaultQuotationDescription = defaultQuotationDescription;
        this.requiredForms = requiredForms;
        this.color = color;
        this.archived = archived;
    }

    /**
     * Leaves every field null, including jobTypeID, which must be set before an insert because
     * JobTypeDao binds the key without a null check.
     */
    public JobType() {
    }

    public JobType(String jobTypeID) {
        this.jobTypeID = jobTypeID;
    }

    public String getJobTypeID() {
        return this.jobTypeID;
    }

    public void setJobTypeID(String jobTypeID) {
        this.jobTypeID = jobTypeID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobCheckListID() {
        return this.jobCheckListID;
    }

    public void setJobCheckListID(String jobCheckListID) {
        this.jobCheckListID = jobCheckListID;
    }

    public String getQuotationCheckListID() {
        return this.quotationCheckListID;
    }

    public void setQuotationCheckListID(String quotationCheckListID) {
        this.quotationCheckListID = quotationCheckListID;
    }

    public String getDefaultJobDescription() {
        return this.defaultJobDescription;
    }

    public void setDefaultJobDescription(String defaultJobDescription) {
        this.defaultJobDescription = defaultJobDescription;
    }

    public String getDefaultQuotationDescription() {
        return this.defaultQuotationDescription;
    }

    public void setDefaultQuotationDescription(String defaultQuotationDescription) {
        this.defaultQuotationDescription = defaultQuotationDescription;
    }

    public String getRequiredForms() {
        return this.requiredForms;
    }

    public void setRequiredForms(String requiredForms) {
        this.requiredForms = requiredForms;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns the same string that JobTypeDao uses as the primary key, so both identify a row by
     * one value.
     */
    @Override
    public String getID() {
        return jobTypeID;
    }

    /**
     * Checking null first avoids the NullPointerException that unboxing a null archived would
     * throw, so an unset flag reads as false.
     */
    public boolean isArchived() {
        return archived != null && archived;
    }
}
