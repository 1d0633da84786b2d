/*
 * Holds one note as a plain mutable object whose fields mirror the columns of the NOTE table.
 * NoteDao fills it through the full constructor or the setters when it reads a row, and reads it
 * back through the getters when it binds a statement. Every field is a boxed or reference type, so
 * a SQL NULL stays null instead of becoming false or zero. Nothing here validates or derives a
 * value, so the caller must keep the object consistent, for example by setting noteID before the
 * note is saved.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "NOTE".
 */
public class Note {

    private String noteID;
    private String note;
    private String type;
    /**
     * Kept as free text; nothing here checks that it matches any other row.
     */
    private String relatedEntityID;
    private String createdByName;
    private String createdBy;
    private Date createdOn;
    /**
     * Null means no value was stored, which stays distinct from false after a round trip through
     * NoteDao.
     */
    private Boolean archived;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    public Note() {
    }

    /**
     * Sets only the key; every other field stays null until a setter or a row read fills it.
     */
    public Note(String noteID) {
        this.noteID = noteID;
    }

    public Note(String noteID, String note, String type, String relatedEntityID, String createdByName, String createdBy, Date createdOn, Boolean archived, String lastModifiedByUser, Date localModifiedOn) {
        this.noteID = noteID;
        this.note = note;
        this.type = type;
        this.relatedEntityID = relatedEntityID;
        this.createdByName = createdByName;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.archived = archived;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getNoteID() {
        return noteID;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelatedEntityID() {
        return relatedEntityID;
    }

    public void setRelatedEntityID(String relatedEntityID) {
        this.relatedEntityID = relatedEntityID;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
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
