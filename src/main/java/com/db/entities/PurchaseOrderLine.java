package com.db.entities;

import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class PurchaseOrderLine {

    @Id
    @NotNull
    private String purchaseOrderLineID;
    private String quantityOrdered;
    private String quantityReceived;
    private String supplyID;
    private String jobSupplyID;
    private String jobKitSupplyID;
    @NotNull
    private String purchaseOrderID;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;

    private String categoryID;
    private Boolean isTaxable;
    private String unitCostExTax;
    private String unitSellPriceExTax;
    private String partNumber;
    private String supplyDescription;

    @ToOne(joinProperty = "supplyID")
    private Supply supply;

    @ToOne(joinProperty = "jobSupplyID")
    private JobSupply jobSupply;

    @ToOne(joinProperty = "jobKitSupplyID")
    private JobKitSupply jobKitSupply;

    @ToOne(joinProperty = "purchaseOrderID")
    private PurchaseOrder purchaseOrder;

    @Transient //transient attributes will not be synced with database
    private String quantityOrdered_temp;
    @Transient
    private String quantityReceived_temp;

    @Generated(hash = 2018358528)
    public PurchaseOrderLine(@NotNull String purchaseOrderLineID, String quantityOrdered,
            String quantityReceived, String supplyID, String jobSupplyID,
            String jobKitSupplyID, @NotNull String purchaseOrderID, Boolean archived,
            Date archivedOn, String archivedBy, Date createdOn, String createdBy,
            String lastModifiedByUser, Date localModifiedOn,
            Boolean isSyncedWithServer, String categoryID, Boolean isTaxable,
            String unitCostExTax, String unitSellPriceExTax, String partNumber,
            String supplyDescription) {
        this.purchaseOrderLineID = purchaseOrderLineID;
        this.quantityOrdered = quantityOrdered;
        this.quantityReceived = quantityReceived;
        this.supplyID = supplyID;
        this.jobSupplyID = jobSupplyID;
        this.jobKitSupplyID = jobKitSupplyID;
        this.purchaseOrderID = purchaseOrderID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.categoryID = categoryID;
        this.isTaxable = isTaxable;
        this.unitCostExTax = unitCostExTax;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.partNumber = partNumber;
        this.supplyDescription = supplyDescription;
    }

    @Generated(hash = 126028533)
    public PurchaseOrderLine() {
    }

    public PurchaseOrderLine(String purchaseOrderLineID) {
        this.purchaseOrderLineID = purchaseOrderLineID;
    }

    public String getPurchaseOrderLineID() {
        return this.purchaseOrderLineID;
    }

    public void setPurchaseOrderLineID(String purchaseOrderLineID) {
        this.purchaseOrderLineID = purchaseOrderLineID;
    }

    public String getQuantityOrdered() {
        return this.quantityOrdered;
    }

    public void setQuantityOrdered(String quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public String getQuantityReceived() {
        return this.quantityReceived;
    }

    public void setQuantityReceived(String quantityReceived) {
        this.quantityReceived = quantityReceived;
    }

    public String getSupplyID() {
        return this.supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    public String getJobSupplyID() {
        return this.jobSupplyID;
    }

    public void setJobSupplyID(String jobSupplyID) {
        this.jobSupplyID = jobSupplyID;
    }

    public String getJobKitSupplyID() {
        return this.jobKitSupplyID;
    }

    public void setJobKitSupplyID(String jobKitSupplyID) {
        this.jobKitSupplyID = jobKitSupplyID;
    }

    public String getPurchaseOrderID() {
        return this.purchaseOrderID;
    }

    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public String getArchivedBy() {
        return this.archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }


    @Generated(hash = 2124128032)
    private transient String supply__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 775460457)
    public Supply getSupply() {
        String __key = this.supplyID;
        if (supply__resolvedKey == null || supply__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplyDao targetDao = daoSession.getSupplyDao();
            Supply supplyNew = targetDao.load(__key);
            synchronized (this) {
                supply = supplyNew;
            	supply__resolvedKey = __key;
            }
        }
        return supply;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1243824053)
    public void setSupply(Supply supply) {
        synchronized (this) {
            this.supply = supply;
            supplyID = supply == null ? null : supply.getSupplyID();
            supply__resolvedKey = supplyID;
        }
    }

    @Generated(hash = 1458487430)
    private transient String jobSupply__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1072360605)
    public JobSupply getJobSupply() {
        String __key = this.jobSupplyID;
        if (jobSupply__resolvedKey == null || jobSupply__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobSupplyDao targetDao = daoSession.getJobSupplyDao();
            JobSupply jobSupplyNew = targetDao.load(__key);
            synchronized (this) {
                jobSupply = jobSupplyNew;
            	jobSupply__resolvedKey = __key;
            }
        }
        return jobSupply;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 661746557)
    public void setJobSupply(JobSupply jobSupply) {
        synchronized (this) {
            this.jobSupply = jobSupply;
            jobSupplyID = jobSupply == null ? null : jobSupply.getJobSupplyID();
            jobSupply__resolvedKey = jobSupplyID;
        }
    }

    @Generated(hash = 1323454038)
    private transient String jobKitSupply__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 2108915343)
    public JobKitSupply getJobKitSupply() {
        String __key = this.jobKitSupplyID;
        if (jobKitSupply__resolvedKey == null || jobKitSupply__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobKitSupplyDao targetDao = daoSession.getJobKitSupplyDao();
            JobKitSupply jobKitSupplyNew = targetDao.load(__key);
            synchronized (this) {
                jobKitSupply = jobKitSupplyNew;
            	jobKitSupply__resolvedKey = __key;
            }
        }
        return jobKitSupply;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 99514600)
    public void setJobKitSupply(JobKitSupply jobKitSupply) {
        synchronized (this) {
            this.jobKitSupply = jobKitSupply;
            jobKitSupplyID = jobKitSupply == null ? null : jobKitSupply.getJobKitSupplyID();
            jobKitSupply__resolvedKey = jobKitSupplyID;
        }
    }

    @Generated(hash = 1257484756)
    private transient String purchaseOrder__resolvedKey;

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 213747435)
    public PurchaseOrder getPurchaseOrder() {
        String __key = this.purchaseOrderID;
        if (purchaseOrder__resolvedKey == null || purchaseOrder__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PurchaseOrderDao targetDao = daoSession.getPurchaseOrderDao();
            PurchaseOrder purchaseOrderNew = targetDao.load(__key);
            synchronized (this) {
                purchaseOrder = purchaseOrderNew;
            	purchaseOrder__resolvedKey = __key;
            }
        }
        return purchaseOrder;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 758263416)
    public void setPurchaseOrder(PurchaseOrder purchaseOrder) {
        synchronized (this) {
            this.purchaseOrder = purchaseOrder;
            purchaseOrderID = purchaseOrder == null ? null : purchaseOrder.getPurchaseOrderID();
            purchaseOrder__resolvedKey = purchaseOrderID;
        }
    }

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1982127609)
    private transient PurchaseOrderLineDao myDao;

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    public String getRelatedSupplyDescription() {

        if (!AscUtils.isEmpty(jobSupplyID)) {
            JobSupply jobSupply = getJobSupply();
            if (jobSupply != null) {
                return jobSupply.getSupplyDescription();
            }
        }
        if (!AscUtils.isEmpty(jobKitSupplyID)) {
            JobKitSupply jobKitSupply = getJobKitSupply();
            if (jobKitSupply != null) {
                return jobKitSupply.getSupplyDescription();
            }

        }
        if (!AscUtils.isEmpty(supplyID)) {
            Supply supply = getSupply();
            if (supply != null) {
                return supply.getSupplyDescription();
            }

        }
        return "";
    }

    public AscDecimal getRelatedSupplyBuyPrice() {
        if (!AscUtils.isEmpty(jobSupplyID)) {
            JobSupply jobSupply = getJobSupply();
            if (jobSupply != null) {
                return new AscDecimal(jobSupply.getUnitCostExTax());
            }
        }
        if (!AscUtils.isEmpty(jobKitSupplyID)) {
            JobKitSupply jobKitSupply = getJobKitSupply();
            if (jobKitSupply != null) {
                return new AscDecimal(jobKitSupply.getUnitCostExTax());
            }
        }
        if (!AscUtils.isEmpty(supplyID)) {
            Supply supply = getSupply();
            if (supply != null) {
                return new AscDecimal(supply.getUnitCostExTax());
            }
        }
        return new AscDecimal(0);
    }

    public String getQuantityOrdered_temp() {
        return (quantityOrdered_temp != null) ? quantityOrdered_temp : "";
    }

    public void setQuantityOrdered_temp(String quantityOrdered_temp) {
        this.quantityOrdered_temp = quantityOrdered_temp;
    }

    public String getQuantityReceived_temp() {
        return (quantityReceived_temp != null) ? quantityReceived_temp : "";
    }

    public void setQuantityReceived_temp(String quantityReceived_temp) {
        this.quantityReceived_temp = quantityReceived_temp;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1497940493)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPurchaseOrderLineDao() : null;
    }

    public String getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public String getUnitCostExTax() {
        return this.unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    public String getUnitSellPriceExTax() {
        return this.unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    public String getPartNumber() {
        return this.partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSupplyDescription() {
        return this.supplyDescription;
    }

    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
    }
}
