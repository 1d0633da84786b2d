package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.BarcodeType;
import com.selbeto.ascora.ascobjects.IAscBarcode;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.NotNull;

@Entity(nameInDb = "SupplyBarcode")
public class SupplyBarcode implements IAscBarcode {

    public SupplyBarcode(String supplyBarcodeID, String supplyID, String barcode, String lastModifiedByUser, Date localModifiedOn, Date createdOn, String createdBy, Boolean archived, Date archivedOn, String archivedBy) {
        this.supplyBarcodeID = supplyBarcodeID;
        this.supplyID = supplyID;
        this.barcode = barcode;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
    }

    @Generated(hash = 1243473131)
    public SupplyBarcode() {
    }

    @Generated(hash = 172642334)
    public SupplyBarcode(@NotNull String supplyBarcodeID) {
        this.supplyBarcodeID = supplyBarcodeID;
    }

    @NotNull
    private String supplyBarcodeID;

    public String getSupplyBarcodeID() {
        return this.supplyBarcodeID;
    }

    public void setSupplyBarcodeID(String supplyBarcodeID) {
        this.supplyBarcodeID = supplyBarcodeID;
    }
    @NotNull
    private String supplyID;

    public String getSupplyID() {
        return this.supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }
    private String barcode;

    public String getBarcode() {
        return this.barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }


    private String lastModifiedByUser;

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    private Date localModifiedOn;

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }


    private Date createdOn;

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    private String createdBy;

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    private Boolean archived;

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    private Date archivedOn;

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    private String archivedBy;

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }


    @Override
    public BarcodeType getBarcodeType() {
        return BarcodeType.Supply;
    }


    @Override
    public String getBarcodeID() {
        return supplyBarcodeID;
    }

    @Override
    public String getEntityID() {
        return supplyID;
    }

    @Override
    public String getBarcodeName() {
        String name = " - ";
        Supply supply = AscoraApp.getSupplyApi().getSupply(supplyID);

        if (supply != null && !AscUtils.isBlank(supply.getSupplyDescription())) {
            name = supply.getSupplyDescription();
        }
        return name;
    }
}
