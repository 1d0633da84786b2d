/*
 * A persisted row that places one supply in one kit, with a quantity, display order, unit and
 * sync, archive and audit fields, and presents it to the supply calculation code through
 * IAscSupply. The linked Kit and Supply are loaded lazily through a DaoSession injected by
 * __setDaoSession and cached against the foreign key used to load them. Most price and description
 * getters read through to the linked Supply and fall back to empty, null, false or "0.00" when
 * none resolves, while the matching setters discard their argument. delete, refresh and update
 * forward to the entity's DAO and need that session to be set first.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscSupply;

import org.greenrobot.greendao.DaoException;

public class KitSupply extends AscSupplyItemCalc implements java.io.Serializable,IAscSupply {

    private static final long serialVersionUID = 42L;

    private String kitSupplyID;
    /**
     * Held as text rather than a number; getQuantity and getKitSafeQuantity both hand back this
     * raw string unchanged.
     */
    private String quantity;
    private Integer displayOrder;
    private String unitOfMeasureID;
    private Boolean isSyncedWithServer;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private java.util.Date createdOn;
    private String annotation;
    private String createdBy;
    private String kitID;
    private String supplyID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KitSupplyDao myDao;

    private Kit kit;
    /**
     * Records the kitID value the cached kit was loaded for, so getKit knows when the cache no
     * longer matches the foreign key; it is transient and so is lost on Java serialization,
     * forcing a reload afterwards.
     */
    private transient String kit__resolvedKey;

    private Supply supply;
    private transient String supply__resolvedKey;

    public KitSupply() {
    }

    public KitSupply(String kitSupplyID) {
        this.kitSupplyID = kitSupplyID;
    }

    public KitSupply(String kitSupplyID, String quantity, Integer displayOrder, String unitOfMeasureID, Boolean isSyncedWithServer, Boolean archived, java.util.Date archivedOn, String lastModifiedByUser, java.util.Date localModifiedOn, java.util.Date createdOn, String annotation, String createdBy, String kitID, String supplyID) {
        this.kitSupplyID = kitSupplyID;
        this.quantity = quantity;
        this.displayOrder = displayOrder;
        this.unitOfMeasureID = unitOfMeasureID;
        this.isSyncedWithServer = isSyncedWithServer;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.createdOn = createdOn;
        this.annotation = annotation;
        this.createdBy = createdBy;
        this.kitID = kitID;
        this.supplyID = supplyID;
    }

    public String getKitSupplyID() {
        return kitSupplyID;
    }

    public void setKitSupplyID(String kitSupplyID) {
        this.kitSupplyID = kitSupplyID;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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

    @Override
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

    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    @Override
    public String getSupplyID() {
        return supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    /** To-one relationship, resolved on first access. */
    public Kit getKit() {
        // The key is read once so the check, the load and the cache update all use the same value
        // even if kitID changes meanwhile.
        String __key = this.kitID;
        // The comparison is by String reference, so a kitID replaced by an equal but distinct
        // String also causes a reload; a null resolved key, as when kitID is null, always takes
        // the load path.
        if (kit__resolvedKey == null || kit__resolvedKey != __key) {
            // On a detached entity this throws whenever a load is needed, for example an entity
            // built with the constructor and never attached, even when kitID is null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Kit kit = daoSession.getKitDao().load(__key);
            // Only the cache assignment is locked; the load itself runs outside the lock, so two
            // threads may both load and the last one to finish wins.
            synchronized (this) {
                this.kit = kit;
                kit__resolvedKey = __key;
            }
        }
        return kit;
    }

    public void setKit(Kit kit) {
        synchronized (this) {
            this.kit = kit;
            // Keeps the foreign key and the resolved key in step with the object, so a following
            // getKit returns it without touching the session; passing null clears both.
            kitID = kit == null ? null : kit.getKitID();
            kit__resolvedKey = kitID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Supply getSupply() {
        String __key = this.supplyID;
        // Same resolution rule as getKit, keyed on supplyID; every read-through getter below goes
        // through this method and so can throw DaoException on a detached entity.
        if (supply__resolvedKey == null || supply__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Supply supply = daoSession.getSupplyDao().load(__key);
            synchronized (this) {
                this.supply = supply;
                supply__resolvedKey = __key;
            }
        }
        return supply;
    }

    public void setSupply(Supply supply) {
        synchronized (this) {
            this.supply = supply;
            supplyID = supply == null ? null : supply.getSupplyID();
            supply__resolvedKey = supplyID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guarded because myDao is only set by __setDaoSession; refresh and update below follow
        // the same rule.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getId() {
        // getId and getID both return the row key kitSupplyID, so either interface accessor
        // identifies the same record.
        return getKitSupplyID();
    }


    /**
     * A kit row is never a job line, write-in or optional item, so these flags are fixed and
     * cannot be changed through this class.
     */
    @Override
    public boolean isJobSupply() {
        return false;
    }

    @Override
    public boolean isJobKitSupply() {
        return false;
    }

    @Override
    public boolean isWriteIn() {
        return false;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean canBeOptional() {
        return false;
    }

    /**
     * These setters ignore their argument; the values they would set are read from the linked
     * Supply by the getters further down, or are fixed there.
     */
    @Override
    public void setMarkup(String markup) {

    }

    @Override
    public void setSupplyDescription(String description) {

    }

    @Override
    public void setPartNumber(String partNumber) {

    }

    @Override
    public void setIsFavourite(Boolean isFavourite) {

    }

    @Override
    public void setUnitCostExTax(String unitCostExTax) {

    }

    @Override
    public void setUnitSellPriceExTax(String unitSellPriceExTax) {

    }

    @Override
    public void setTotalTax(String totalTax) {

    }

    @Override
    public void setTotalCost(String totalCost) {

    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {

    }

    @Override
    public void setMustBeOrdered(Boolean mustBeOrdered) {

    }

    @Override
    public void setCategoryID(String categoryID) {

    }

    @Override
    public void setSupplierID(String supplierID) {

    }

    @Override
    public String getSupplyDescription() {
        // getSupply is called twice here and in the getters below; after the first call resolves
        // the cache, the second returns the cached object without loading again.
        return getSupply() == null ? "" : getSupply().getSupplyDescription();
    }

    @Override
    public String getPartNumber() {
        return getSupply() != null ? getSupply().getPartNumber() : "";
    }

    @Override
    public Boolean getIsFavourite() {
        return false;
    }

    @Override
    public Boolean getMustBeOrdered() {
        // Null-safe unboxing: the result is false when no Supply resolves or its flag is null, and
        // true only when the flag is Boolean.TRUE.
        return getSupply() != null && getSupply().getMustBeOrdered() != null && getSupply().getMustBeOrdered();
    }


    @Override
    public String getTotalAmountExTax() {
        return null;
    }

    @Override
    public Boolean getIsTaxable() {
        // Yields false rather than null when no Supply resolves, unlike getMarkup,
        // getUnitCostExTax, getCategoryID and getSupplierID, which return null in that case.
        return getSupply() != null && getSupply().isTaxable();
    }

    @Override
    public String getMarkup() {
        return getSupply() == null ? null : getSupply().getMarkup();
    }


    @Override
    public String getUnitCostExTax() {
        return getSupply() == null ? null : getSupply().getUnitCostExTax();
    }

    @Override
    public String getCategoryID() {
        return getSupply() == null ? null : getSupply().getCategoryID();
    }

    @Override
    public String getSupplierID() {
        return getSupply() == null ? null : getSupply().getSupplierID();
    }


    @Override
    public String getUnitSellPriceExTax() {
        // With no linked Supply the sell price falls back to the string "0.00" rather than null,
        // unlike the unit cost getter above.
        if (getSupply() == null) {
            return "0.00";
        }
        return getSupply().getUnitSellPriceExTax();
    }

    @Override
    public void calculateTotalAmountAndTax() {
        // Adds nothing of its own; the inherited calculation runs as is.
        super.calculateTotalAmountAndTax();
    }


    @Override
    public String getID() {
        return getKitSupplyID();
    }

    @Override
    public String getKitSafeQuantity() {
        // Returns the stored quantity exactly as the plain getter does.
        return quantity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both references, which detaches the entity, so delete, refresh,
        // update and any lazy load that is still needed then throw DaoException.
        myDao = daoSession != null ? daoSession.getKitSupplyDao() : null;
    }

    @Override
    public String getAnnotation() {
        return annotation;
    }

    @Override
    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }
}
