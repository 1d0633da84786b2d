/*
 * Holds one equipment-type record as plain mutable fields. The all-arguments constructor sets
 * every field in one call, while the no-argument constructor leaves them all null to be filled
 * through the setters. No value is checked, so any field may be null.
 */
package com.db.entities;

import java.util.Date;

public class EquipmentType
{
    /**
     * The parameter order defines the positional contract for callers that build a full record at
     * once.
     */
    public EquipmentType(String equipmentTypeID, String name, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer)
    {
        this.equipmentTypeID = equipmentTypeID;
        this.name = name;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public EquipmentType()
    {
    }

    public String getEquipmentTypeID()
    {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(String equipmentTypeID)
    {
        this.equipmentTypeID = equipmentTypeID;
    }

    /**
     * Its value is what EquipmentDao's deep query matches against the equipment's
     * EQUIPMENT_TYPE_ID.
     */
    private String equipmentTypeID;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    private String name;

    public Boolean getArchived()
    {
        return archived;
    }

    public void setArchived(Boolean archived)
    {
        this.archived = archived;
    }

    /**
     * Boxed Boolean, so null is a third state distinct from true and false.
     */
    private Boolean archived;

    public Date getArchivedOn()
    {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn)
    {
        this.archivedOn = archivedOn;
    }

    private Date archivedOn;

    public String getLastModifiedByUser()
    {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser)
    {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    private String lastModifiedByUser;

    public Date getLocalModifiedOn()
    {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn)
    {
        this.localModifiedOn = localModifiedOn;
    }

    private Date localModifiedOn;

    public Boolean getIsSyncedWithServer()
    {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer)
    {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    /**
     * Also a boxed Boolean, which an unset record leaves null rather than false.
     */
    private Boolean isSyncedWithServer;
}
