/*
 * Holds one equipment record as a greenDAO entity: plain fields mirror stored columns, while the
 * customer and equipment-type links are kept both as ID strings and as lazily loaded objects. Once
 * __setDaoSession has attached a session, the relation getters load the related row through that
 * session's DAOs and cache it against the ID it was loaded for. The delete, refresh and update
 * methods hand the whole instance to the equipment DAO. Hand-written helpers turn nullable fields
 * into display values and check the site customer through the app-level customer API.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Extends AscCheckable and supplies its getID from equipmentID; every field is per-instance, with
 * no static state.
 */
public class Equipment extends AscCheckable {

    /**
     * Primary key, also returned by the overridden getID, so changing it changes the identity seen
     * through AscCheckable.
     */
    private String equipmentID;
    private java.util.Date installationDate;
    private java.util.Date dateCommissioned;
    private String manufacturer;
    private String modelNumber;
    private String serialNumber;
    private String title;
    private java.util.Date warrantyExpiry;
    private String equipmentNumber;
    private Integer warrantyLengthMonths;
    private String supplier;
    private String location;
    private String notes;
    private java.util.Date servicePeriodStart;
    private java.util.Date servicePeriodEnd;
    /**
     * Nullable Boolean returned as is by getArchived, so a caller that unboxes it must handle
     * null; unlike EquipmentBarcode.isArchived, nothing here maps null to a default.
     */
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private Boolean isSyncedWithServer;
    /**
     * Foreign key behind getSiteCustomer; setting it directly leaves the cached siteCustomer in
     * place, but the next getSiteCustomer call sees it no longer matches siteCustomer__resolvedKey
     * and loads again.
     */
    private String siteCustomerID;
    private String equipmentTypeID;

    /**
     * Cached related customer, valid only while siteCustomer__resolvedKey matches siteCustomerID.
     */
    private Customer siteCustomer;
    /**
     * The ID the cached siteCustomer was loaded for; transient so it is not serialized, and null
     * means nothing has been resolved yet.
     */
    private transient String siteCustomer__resolvedKey;

    private EquipmentType equipmentType;
    /**
     * The ID the cached equipmentType was loaded for, with the same rules as
     * siteCustomer__resolvedKey.
     */
    private transient String equipmentType__resolvedKey;

    /**
     * Fills every column field in parameter order; the relation objects stay unloaded until the
     * first getter call.
     */
    public Equipment(String equipmentID, Date installationDate, Date dateCommissioned, String manufacturer, String modelNumber, String serialNumber, String title, Date warrantyExpiry, String equipmentNumber, Integer warrantyLengthMonths, String supplier, String location, String notes, Date servicePeriodStart, Date servicePeriodEnd, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String siteCustomerID, String equipmentTypeID) {
        this.equipmentID = equipmentID;
        this.installationDate = installationDate;
        this.dateCommissioned = dateCommissioned;
        this.manufacturer = manufacturer;
        this.modelNumber = modelNumber;
        this.serialNumber = serialNumber;
        this.title = title;
        this.warrantyExpiry = warrantyExpiry;
        this.equipmentNumber = equipmentNumber;
        this.warrantyLengthMonths = warrantyLengthMonths;
        this.supplier = supplier;
        this.location = location;
        this.notes = notes;
        this.servicePeriodStart = servicePeriodStart;
        this.servicePeriodEnd = servicePeriodEnd;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.siteCustomerID = siteCustomerID;
        this.equipmentTypeID = equipmentTypeID;
    }

    /**
     * Leaves every field null, including the key, and attaches no session.
     */
    public Equipment() {
    }

    public Equipment(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public java.util.Date getInstallationDate() {
        return installationDate;
    }

    public void setInstallationDate(java.util.Date installationDate) {
        this.installationDate = installationDate;
    }

    public java.util.Date getDateCommissioned() {
        return dateCommissioned;
    }

    public void setDateCommissioned(java.util.Date dateCommissioned) {
        this.dateCommissioned = dateCommissioned;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.Date getWarrantyExpiry() {
        return warrantyExpiry;
    }

    public void setWarrantyExpiry(java.util.Date warrantyExpiry) {
        this.warrantyExpiry = warrantyExpiry;
    }

    public String getEquipmentNumber() {
        return equipmentNumber;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        this.equipmentNumber = equipmentNumber;
    }

    public Integer getWarrantyLengthMonths() {
        return warrantyLengthMonths;
    }

    public void setWarrantyLengthMonths(Integer warrantyLengthMonths) {
        this.warrantyLengthMonths = warrantyLengthMonths;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public java.util.Date getServicePeriodStart() {
        return servicePeriodStart;
    }

    public void setServicePeriodStart(java.util.Date servicePeriodStart) {
        this.servicePeriodStart = servicePeriodStart;
    }

    public java.util.Date getServicePeriodEnd() {
        return servicePeriodEnd;
    }

    public void setServicePeriodEnd(java.util.Date servicePeriodEnd) {
        this.servicePeriodEnd = servicePeriodEnd;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public java.util.Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public String getSiteCustomerID() {
        return siteCustomerID;
    }

    public void setSiteCustomerID(String siteCustomerID) {
        this.siteCustomerID = siteCustomerID;
    }

    public String getEquipmentTypeID() {
        return equipmentTypeID;
    }

    public void setEquipmentTypeID(String equipmentTypeID) {
        this.equipmentTypeID = equipmentTypeID;
    }

    /** To-one relationship, resolved on first access. */
    public Customer getSiteCustomer() {
        // Takes the ID once so the check, the load and the cached key all use the same value even
        // if setSiteCustomerID runs meanwhile.
        String __key = this.siteCustomerID;
        // Loads when nothing has been resolved yet or the ID has changed since the last load; a
        // null ID never counts as resolved, so with no ID every call goes back to the DAO.
        if (siteCustomer__resolvedKey == null || siteCustomer__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // Loading a relation needs the session set by __setDaoSession; an entity built with
            // new and never attached fails here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired write of the object and its key is
            // synchronized, so the two stay consistent.
            Customer siteCustomerNew = daoSession.getCustomerDao().load(__key);
            synchronized (this) {
                siteCustomer = siteCustomerNew;
            	siteCustomer__resolvedKey = __key;
            }
        }
        return siteCustomer;
    }

    public void setSiteCustomer(Customer siteCustomer) {
        synchronized (this) {
            this.siteCustomer = siteCustomer;
            // Derives the ID from the given customer, or null for a null customer, and marks it
            // resolved so the next getSiteCustomer returns this object without reading the
            // database.
            siteCustomerID = siteCustomer == null ? null : siteCustomer.getCustomerID();
            siteCustomer__resolvedKey = siteCustomerID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EquipmentType getEquipmentType() {
        // Same lazy-load and cache scheme as getSiteCustomer, keyed by equipmentTypeID and loaded
        // through the EquipmentType DAO.
        String __key = this.equipmentTypeID;
        if (equipmentType__resolvedKey == null || equipmentType__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentType equipmentTypeNew = daoSession.getEquipmentTypeDao().load(__key);
            synchronized (this) {
                equipmentType = equipmentTypeNew;
            	equipmentType__resolvedKey = __key;
            }
        }
        return equipmentType;
    }

    public void setEquipmentType(EquipmentType equipmentType) {
        synchronized (this) {
            this.equipmentType = equipmentType;
            // Keeps equipmentTypeID and the resolved key in step with the object, so a later
            // getEquipmentType does not reload it.
            equipmentTypeID = equipmentType == null ? null : equipmentType.getEquipmentTypeID();
            equipmentType__resolvedKey = equipmentTypeID;
        }
    }

    // KEEP METHODS - put your custom methods here
    public String getEquipmentTitle() {
        // Maps only null to an empty string; a blank title is returned as is, unlike getTitleSafe.
        return getTitle() == null ? "" : getTitle();
    }

    public String getEquipmentTypeName() {
        // Returns an empty string when no type is linked or its name is blank; getEquipmentType
        // can throw DaoException here on a detached entity whose type is not yet resolved.
        return (getEquipmentType() == null || AscUtils.isBlank(getEquipmentType().getName())) ? "" : getEquipmentType().getName();
    }

    public Integer getEquipmentNumberAsNumeric() {
        // Strips every non-digit and parses what is left: "EQ-042" becomes "042" and then 42, and
        // "A1-B2" becomes 12; a null number gives 0.
        try {
            //get the int values from the equipment number and pass that back.
            return equipmentNumber != null ? Integer.parseInt(equipmentNumber.replaceAll("[^0-9]", "")) : 0;
        } catch (Exception e) {
            // A number with no digits leaves an empty string, and a digit run beyond int range
            // overflows; both make parseInt throw, which is logged and mapped to 0, so a result of
            // 0 can mean either case.
            LogAsc.d(e.getMessage());
            return 0;
        }
    }

    @Override
    public String getID() {
        // Satisfies the overridden getID with the primary key.
        return equipmentID;
    }

    public String getTitleSafe() {
        // Maps null and anything AscUtils.isBlank reports as blank to an empty string.
        return (AscUtils.isBlank(title) ? "" : title);
    }

    public boolean siteCustomerArchived() {
        // Looks the customer up through the app-level customer API instead of this entity's DAO
        // session, so it works without the entity being attached.
        Customer customer = AscoraApp.getCustomerApi().getCustomer(siteCustomerID);
        if (customer == null) {
            // An ID with no matching customer is reported as archived.
            return true;
        }
        return customer.isArchived();
    }
    // KEEP METHODS END

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EquipmentDao myDao;
    /**
     * The delete, refresh and update methods all need myDao, which only __setDaoSession sets, and
     * throw DaoException on a detached entity.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this instance's fields with the stored row for its key.
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity and clears both the session and myDao, so the relation
        // getters and the delete, refresh and update methods then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEquipmentDao() : null;
    }

}
