package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscKit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class JobKit extends AscSupplyItemCalc implements IAscKit {

    @Id(autoincrement = false)
    private String jobKitID;

    private String name;

    private String partNumber;

    private String kitDescription;

    private String markup;

    private String totalCost;

    private String unitSellPriceExTax;

    private String unitCostExTax;

    private String totalAmountExTax;

    private String totalTax;

    private Integer pricingMethod;

    private String quantity;

    private Boolean isInvoiced;

    private Integer displayOrder;

    private Boolean isTaxable;

    private String unitOfMeasureID;

    private Date createdOn;

    private String createdBy;

    private Boolean archived;

    private Date archivedOn;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private Boolean isSyncedWithServer;

    @ToOne(joinProperty = "kitID")
    private Kit kit;

    private String kitID;

    @ToOne(joinProperty = "jobID")
    private Job job;

    private String jobID;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient JobKitDao myDao;

    @Generated
    private transient String kit__resolvedKey;

    @Generated
    private transient String job__resolvedKey;


    public ArrayList<JobKitSupply> JobKitSupplies;

    public ArrayList<JobKitLabourItem> JobKitLabourItems;


    public JobKit(String jobKitID, String name, String partNumber, String kitDescription, String markup, String totalCost, String unitSellPriceExTax, String unitCostExTax, String totalAmountExTax, String totalTax, Integer pricingMethod, String quantity, Boolean isInvoiced, Integer displayOrder, Boolean isTaxable, String unitOfMeasureID, Date createdOn, String createdBy, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String kitID, String jobID) {
        this.jobKitID = jobKitID;
        this.name = name;
        this.partNumber = partNumber;
        this.kitDescription = kitDescription;
        this.markup = markup;
        this.totalCost = totalCost;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.unitCostExTax = unitCostExTax;
        this.totalAmountExTax = totalAmountExTax;
        this.totalTax = totalTax;
        this.pricingMethod = pricingMethod;
        this.quantity = quantity;
        this.isInvoiced = isInvoiced;
        this.displayOrder = displayOrder;
        this.isTaxable = isTaxable;
        this.unitOfMeasureID = unitOfMeasureID;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.kitID = kitID;
        this.jobID = jobID;
    }

    @Generated
    public JobKit() {
    }

    public JobKit(String jobKitID) {
        this.jobKitID = jobKitID;
    }

    public String getJobKitID() {
        return jobKitID;
    }

    public void setJobKitID(String jobKitID) {
        this.jobKitID = jobKitID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isWriteIn() {
        return false;
    }

    @Override
    public String getKitDescription() {
        return kitDescription;
    }

    @Override
    public void setKitDescription(String kitDescription) {
        this.kitDescription = kitDescription;
    }

    @Override
    public String getMarkup() {
        return markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getTotalCost() {
        return totalCost;
    }

    @Override
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    @Override
    public String getUnitSellPriceExTax() {
        return unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    @Override
    public String getUnitCostExTax() {
        return unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    @Override
    public String getTotalAmountExTax() {
        return totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return totalTax;
    }

    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Integer getPricingMethod() {
        return pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Boolean getIsInvoiced() {
        return isInvoiced;
    }

    public void setIsInvoiced(Boolean isInvoiced) {
        this.isInvoiced = isInvoiced;
    }

    @Override
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public Boolean getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public String getUnitOfMeasureID() {
        return unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    @Override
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    @Override
    public String getKitID() {
        return kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Kit getKit() {
        String __key = this.kitID;
        if (kit__resolvedKey == null || kit__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KitDao targetDao = daoSession.getKitDao();
            Kit kitNew = targetDao.load(__key);
            synchronized (this) {
                kit = kitNew;
            	kit__resolvedKey = __key;
            }
        }
        return kit;
    }

    @Generated
    public void setKit(Kit kit) {
        synchronized (this) {
            this.kit = kit;
            kitID = kit == null ? null : kit.getKitID();
            kit__resolvedKey = kitID;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Job getJob() {
        String __key = this.jobID;
        if (job__resolvedKey == null || job__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            synchronized (this) {
                job = jobNew;
            	job__resolvedKey = __key;
            }
        }
        return job;
    }

    @Generated
    public void setJob(Job job) {
        synchronized (this) {
            this.job = job;
            jobID = job == null ? null : job.getJobID();
            job__resolvedKey = jobID;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getSupplyDescription() {
        return getName();
    }

    @Override
    public String getId() {
        return getJobKitID();
    }

    @Override
    public Boolean getMustBeOrdered() {
        return false;
    }

    @Override
    public String getPartNumber() {
        return partNumber;
    }

    @Override
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    @Override
    public void setIsOptional(Boolean isOptional) {
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean canBeOptional() {
        return false;
    }

    public com.selbeto.ascora.db_helpers.KitPricingMethodEnum getKitPricingMethodEnum() {
        return com.selbeto.ascora.db_helpers.KitPricingMethodEnum.fromInt(this.getPricingMethod());
    }

    public String getExactTotalAmountIncTax() {
        return new BigDecimal(totalAmountExTax).add(new BigDecimal(totalTax)).setScale(2, RoundingMode.HALF_UP).toString();
    }

    @Override
    public String getCategoryID() {
        return null;
    }

    @Override
    public String getSupplierID() {
        return null;
    }



    public List<JobKitSupply> getKitSupplies() {
        return AscoraApp.getJobKitSupplyApi().getJobKitSupplies(this.getJobKitID());
    }

    public List<JobKitLabourItem> getKitLabourItems() {
        return AscoraApp.getJobKitLabourApi().getJobKitLabourItems(this.getJobKitID());
    }

    @Override
    public String getID() {
        return getJobKitID();
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getJobKitDao() : null;
    }

}
