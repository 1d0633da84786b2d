/*
 * Stores one barcode attached to an equipment record and exposes it through the IAscBarcode
 * interface. The equipmentID field links to the equipment row, and getBarcodeName resolves that
 * row through the app-level equipment API to produce a label. The archived flag, its date and
 * user, and the creation and modification stamps are plain nullable fields that
 * EquipmentBarcodeDao stores and reads.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

public class EquipmentBarcode implements IAscBarcode {

    private String equipmentBarcodeID;
    /**
     * Equipment key this barcode belongs to; returned by getEntityID and used by getBarcodeName
     * for its lookup.
     */
    private String equipmentID;
    private String barcode;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private java.util.Date createdOn;
    private String createdBy;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String archivedBy;

    /**
     * Argument order matches the column order EquipmentBarcodeDao.readEntity reads, index 0
     * through 9.
     */
    public EquipmentBarcode(String equipmentBarcodeID, String equipmentID, String barcode, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.equipmentBarcodeID = equipmentBarcodeID;
        this.equipmentID = equipmentID;
        this.barcode = barcode;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    public EquipmentBarcode() {
    }

    public EquipmentBarcode(String equipmentBarcodeID) {
        this.equipmentBarcodeID = equipmentBarcodeID;
    }

    public String getEquipmentBarcodeID() {
        return equipmentBarcodeID;
    }

    public void setEquipmentBarcodeID(String equipmentBarcodeID) {
        this.equipmentBarcodeID = equipmentBarcodeID;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @Override
    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    @Override
    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    @Override
    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    @Override
    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public java.util.Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public Boolean getArchived() {
        return archived;
    }

    @Override
    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    @Override
    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    @Override
    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    @Override
    public String getArchivedBy() {
        return archivedBy;
    }

    @Override
    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }


    @Override
    public BarcodeType getBarcodeType() {
        // Constant: every instance reports the Equipment barcode type, whatever its fields hold.
        return BarcodeType.Equipment;
    }

    @Override
    public String getBarcodeID() {
        // The barcode's own key, as opposed to getEntityID, which gives the linked equipment's
        // key.
        return equipmentBarcodeID;
    }

    @Override
    public String getEntityID() {
        return equipmentID;
    }

    @Override
    public String getBarcodeName() {
        // Looks the equipment up on every call instead of holding a reference to it.
        Equipment equipment = AscoraApp.getEquipmentApi().getEquipment(equipmentID);
        if (equipment == null) {
            // Both a missing equipment and a blank title fall back to the placeholder " - ".
            return " - ";
        }
        return (AscUtils.isBlank(equipment.getTitle()) ? " - " : equipment.getTitle());
    }

    public boolean isArchived() {
        // Null counts as archived, so only an explicit false gives false.
        return archived == null || archived;
    }
}
