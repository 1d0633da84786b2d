/*
 * Data holder for one STAGE_ACTIVITY row, linking a stage ID to an activity ID along with creation
 * and archive details; StageActivityDao loads it through the seven-argument constructor and saves
 * it through the getters.
 */
package com.db.entities;

import java.util.Date;

public class StageActivity {
    private String stageActivityID;
    private String stageID;
    private String activityID;
    private Date createdOn;
    private String createdBy;
    /**
     * Boxed so an unset archive flag can be stored as SQL NULL rather than false.
     */
    private Boolean archived;
    public Date archivedOn;

    /**
     * Parameter order matches the column order StageActivityDao.readEntity reads, so reordering
     * parameters here would swap values on load.
     */
    public StageActivity(String stageActivityID, String stageID, String activityID, Date createdOn, String createdBy,
                         Boolean archived, Date archivedOn) {
        this.stageActivityID = stageActivityID;
        this.stageID = stageID;
        this.activityID = activityID;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    /**
     * Leaves every field null, for code that fills the object through setters, such as the
     * three-argument readEntity.
     */
    public StageActivity() {
    }

    public String getStageActivityID() {
        return stageActivityID;
    }

    public void setStageActivityID(String stageActivityID) {
        this.stageActivityID = stageActivityID;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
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
