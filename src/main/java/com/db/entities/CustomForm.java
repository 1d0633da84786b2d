/*
 * A serializable form definition with a name and archive and sync flags, plus an in-memory list of
 * RequiredFormType values. The list is created lazily by getRequiredFormTypes, which hands out the
 * live list for callers to fill. Both hasRequiredFormType checks treat a list that was never
 * created as holding no types, and clearRequiredFormTypes returns it to that state. CustomFormDao
 * persists only the other five fields.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.RequiredFormType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CustomForm implements Serializable {

    /**
     * Fixed, so serialized forms stay readable while the field layout is compatible.
     */
    private static final long serialVersionUID = 42L;

    private String customFormID;

    private String name;

    private Boolean archived;

    private Date archivedOn;

    private Boolean isSyncedWithServer;

    /**
     * Not mapped to a column, so it is null on any form loaded by CustomFormDao until
     * getRequiredFormTypes creates it.
     */
    private List<RequiredFormType> requiredFormTypes;

    /**
     * Parameter order matches column ordinals 0 to 4 used by CustomFormDao.readEntity.
     */
    public CustomForm(String customFormID, String name, Boolean archived, Date archivedOn, Boolean isSyncedWithServer) {
        this.customFormID = customFormID;
        this.name = name;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public CustomForm() {
    }

    public CustomForm(String customFormID) {
        this.customFormID = customFormID;
    }

    public void clearRequiredFormTypes() {
        // Sets null rather than emptying the list, so a list obtained earlier keeps its contents
        // and the next getRequiredFormTypes call creates a new one.
        this.requiredFormTypes = null;
    }

    /**
     * Returns false when the list was never created; otherwise membership is decided by contains,
     * which uses equals.
     */
    public boolean hasRequiredFormType(RequiredFormType type) {

        boolean result = false;

        if (this.requiredFormTypes != null) {

            result = this.requiredFormTypes.contains(type);
        }

        return result;
    }

    /**
     * True if any given type is in the list; with the list [A], the types [B, A] give true and an
     * empty array gives false.
     */
    public boolean hasRequiredFormType(RequiredFormType[] types) {

        boolean result = false;

        if (this.requiredFormTypes != null) {

            List<RequiredFormType> list = Arrays.asList(types);
            result = !Collections.disjoint(this.requiredFormTypes, list);
        }

        return result;
    }

    /**
     * Creates an empty LinkedList on first use and returns the live list, so a caller's additions
     * change this form directly.
     */
    public List<RequiredFormType> getRequiredFormTypes() {
        if (this.requiredFormTypes == null) {
            this.requiredFormTypes = new LinkedList<>();
        }
        return requiredFormTypes;
    }

    public boolean isArchived() {
        // A null flag counts as not archived.
        return this.archived != null && this.archived;
    }

    public String getCustomFormID() {
        return customFormID;
    }
    public void setCustomFormID(String customFormID) {
        this.customFormID = customFormID;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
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
    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }
    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }
}
