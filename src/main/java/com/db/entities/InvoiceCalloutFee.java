package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "INVOICE_CALLOUT_FEE")
public class InvoiceCalloutFee extends AscCalloutFeeCalc {

    @Id
    @Property(nameInDb = "INVOICE_CALLOUT_FEE_ID")
    @NotNull
    private String invoiceCalloutFeeID;
    @Property(nameInDb = "NAME")
    private String name;
    @Property(nameInDb = "AMOUNT_EX_TAX")
    private String amountExTax;
    @Property(nameInDb = "MINUTES_INCLUDED")
    private Integer minutesIncluded;
    @Property(nameInDb = "TOTAL_TAX")
    private String totalTax;
    @Property(nameInDb = "IS_TAXABLE")
    private Boolean isTaxable;

    @Property(nameInDb = "IS_SYNCED_WITH_SERVER")
    private Boolean isSyncedWithServer;
    @Property(nameInDb = "ARCHIVED")
    private Boolean archived;
    @Property(nameInDb = "ARCHIVED_ON")
    private java.util.Date archivedOn;
    @Property(nameInDb = "ARCHIVED_BY")
    private String archivedBy;
    @Property(nameInDb = "CREATED_BY")
    private String createdBy;
    @Property(nameInDb = "CREATED_ON")
    private java.util.Date createdOn;
    @Property(nameInDb = "LAST_MODIFIED_BY_USER")
    private String lastModifiedByUser;
    @Property(nameInDb = "LOCAL_MODIFIED_ON")
    private java.util.Date localModifiedOn;
    @Property(nameInDb = "INVOICE_ID")
    private String invoiceID;
    @Property(nameInDb = "JOB_CALLOUT_FEE_ID")
    private String jobCalloutFeeID;


    @Generated(hash = 1183807046)
    public InvoiceCalloutFee(@NotNull String invoiceCalloutFeeID, String name, String amountExTax,
            Integer minutesIncluded, String totalTax, Boolean isTaxable, Boolean isSyncedWithServer, Boolean archived,
            java.util.Date archivedOn, String archivedBy, String createdBy, java.util.Date createdOn,
            String lastModifiedByUser, java.util.Date localModifiedOn, String invoiceID, String jobCalloutFeeID) {
        this.invoiceCalloutFeeID = invoiceCalloutFeeID;
        this.name = name;
        this.amountExTax = amountExTax;
        this.minutesIncluded = minutesIncluded;
        this.totalTax = totalTax;
        this.isTaxable = isTaxable;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.invoiceID = invoiceID;
        this.jobCalloutFeeID = jobCalloutFeeID;
    }

    @Generated(hash = 1818379935)
    public InvoiceCalloutFee() {
    }

    @Generated(hash = 1794277713)
    public InvoiceCalloutFee(@NotNull String invoiceCalloutFeeID) {
        this.invoiceCalloutFeeID = invoiceCalloutFeeID;
    }

    public String getInvoiceCalloutFeeID() {
        return this.invoiceCalloutFeeID;
    }

    public void setInvoiceCalloutFeeID(String invoiceCalloutFeeID) {
        this.invoiceCalloutFeeID = invoiceCalloutFeeID;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAmountExTax() {
        return this.amountExTax;
    }

    public void setAmountExTax(String amountExTax) {
        this.amountExTax = amountExTax;
    }

    public Integer getMinutesIncluded() {
        return this.minutesIncluded;
    }

    public void setMinutesIncluded(Integer minutesIncluded) {
        this.minutesIncluded = minutesIncluded;
    }

    @Override
    public String getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }


    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public java.util.Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public java.util.Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public String getInvoiceID() {
        return this.invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getJobCalloutFeeID() {
        return this.jobCalloutFeeID;
    }

    public void setJobCalloutFeeID(String jobCalloutFeeID) {
        this.jobCalloutFeeID = jobCalloutFeeID;
    }

    @Override
    public String getID() {
        return invoiceCalloutFeeID;
    }
}
