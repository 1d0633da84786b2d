package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupply;
import com.selbeto.ascora.ascobjects.IAscSupply;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "Supply")
public class Supply extends AscSupply implements IAscSupply {

    public Supply(String supplyID, String partNumber, String supplyDescription, String unitCostExTax, String unitSellPriceExTax, Boolean isTaxable, Boolean isFavourite, String markup, Boolean mustBeOrdered, String supplierID, String subCategoryID, String categoryTwoID, String subCategoryTwoID, String unitOfMeasureID, String tax, String annotation, Boolean isInventoryItem, String packOrBoxQuantity, String location, Boolean active, Boolean archived, Date archivedOn, String archivedBy, String createdBy, Date createdOn, String lastModifiedByUser, Date localModifiedOn, String categoryID) {
        this.supplyID = supplyID;
        this.partNumber = partNumber;
        this.supplyDescription = supplyDescription;
        this.unitCostExTax = unitCostExTax;
        this.unitSellPriceExTax = unitSellPriceExTax;
        this.isTaxable = isTaxable;
        this.isFavourite = isFavourite;
        this.markup = markup;
        this.mustBeOrdered = mustBeOrdered;
        this.supplierID = supplierID;
        this.subCategoryID = subCategoryID;
        this.categoryTwoID = categoryTwoID;
        this.subCategoryTwoID = subCategoryTwoID;
        this.unitOfMeasureID = unitOfMeasureID;
        this.tax = tax;
        this.annotation = annotation;
        this.isInventoryItem = isInventoryItem;
        this.packOrBoxQuantity = packOrBoxQuantity;
        this.location = location;
        this.active = active;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.categoryID = categoryID;
    }

    @Generated(hash = 1235565700)
    public Supply() {
    }

    @Generated(hash = 2101535260)
    public Supply(@NotNull String supplyID) {
        this.supplyID = supplyID;
    }

    @NotNull
    private String supplyID;

    public String getSupplyID() {
        return this.supplyID;
    }

    public void setSupplyID(String supplyID) {
        this.supplyID = supplyID;
    }

    private String partNumber;



    public String getPartNumber() {
        return this.partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }



    private String supplyDescription;

    public String getSupplyDescription() {
        return this.supplyDescription;
    }

    public void setSupplyDescription(String supplyDescription) {
        this.supplyDescription = supplyDescription;
    }

    private String unitCostExTax;

    public String getUnitCostExTax() {
        return this.unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    private String unitSellPriceExTax;

    public String getUnitSellPriceExTax() {
        return this.unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;

    }

    private Boolean isTaxable;

    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    private Boolean isFavourite;



    public Boolean getIsFavourite() {
        return this.isFavourite;
    }

    public void setIsFavourite(Boolean isFavourite) {
        this.isFavourite = isFavourite;

    }

    private String markup;

    public String getMarkup() {
        return this.markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    private Boolean mustBeOrdered;

    public Boolean getMustBeOrdered() {
        return this.mustBeOrdered;
    }

    public void setMustBeOrdered(Boolean mustBeOrdered) {
        this.mustBeOrdered = mustBeOrdered;
    }

    private String supplierID;

    public String getSupplierID() {
        return this.supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    private String subCategoryID;

    public String getSubCategoryID() {
        return this.subCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    private String categoryTwoID;

    public String getCategoryTwoID() {
        return this.categoryTwoID;
    }

    public void setCategoryTwoID(String categoryTwoID) {
        this.categoryTwoID = categoryTwoID;
    }

    private String subCategoryTwoID;

    public String getSubCategoryTwoID() {
        return this.subCategoryTwoID;
    }

    public void setSubCategoryTwoID(String subCategoryTwoID) {
        this.subCategoryTwoID = subCategoryTwoID;
    }

    private String unitOfMeasureID;

    public String getUnitOfMeasureID() {
        return this.unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    private String tax;

    public String getTax() {
        return this.tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    private String annotation;

    public String getAnnotation() {
        return this.annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    private Boolean isInventoryItem;

    public Boolean getIsInventoryItem() {
        return this.isInventoryItem;
    }

    public void setIsInventoryItem(Boolean isInventoryItem) {
        this.isInventoryItem = isInventoryItem;
    }

    private String packOrBoxQuantity;

    public String getPackOrBoxQuantity() {
        return this.packOrBoxQuantity;
    }

    public void setPackOrBoxQuantity(String packOrBoxQuantity) {
        this.packOrBoxQuantity = packOrBoxQuantity;
    }

    private String location;

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private Boolean active;

    public Boolean getActive() {
        return this.active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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


    private String createdBy;

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    private Date createdOn;

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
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







    @Override
    public String getID() {
        return getSupplyID();
    }

    @NotNull
    private String categoryID;

    public String getCategoryID() {
        return this.categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    private String quantity;


    @ToOne(joinProperty = "categoryID")
    private SupplyCategory categoryObj;

    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 287084812)
    private transient SupplyDao myDao;

    @Override
    public void calculateTotalAmountAndTax() {
        //Nothing to calculate; setQuantity does not do anything either.
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public String getKitSafeQuantity() {
        return quantity;
    }

    public boolean isJobSupply() {
        return false;
    }

    public boolean isJobKitSupply() {
        return false;
    }


    @Override
    public String getUnitSellPriceIncTaxCurrency(String pricingLevel) {
        String amount = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(this, pricingLevel);
        AscDecimal curUnitSellPrice = new AscDecimal(amount);
        AscDecimal totalTax = new AscDecimal(AscCalc.countTotalTax(amount, isTaxable()));
        AscDecimal totalPrice = curUnitSellPrice.add(totalTax);
        return AscCalc.toDisplayCurrancy(totalPrice);
    }

    @Override
    public String getUnitSellPriceExTaxCurrency(String pricingLevel) {
        String amount = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(this, pricingLevel);
        return  AscCalc.toDisplayCurrancy(new AscDecimal(amount));
    }

    public String getUnitSellPriceIncTax(String pricingLevel) {
        String amount = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(this, pricingLevel);
        AscDecimal curUnitSellPrice = new AscDecimal(amount);
        AscDecimal totalTax = new AscDecimal(AscCalc.countTotalTax(amount, isTaxable()));
        AscDecimal totalPrice = curUnitSellPrice.add(totalTax);
        return totalPrice.stripTrailingZeros().toPlainString();
    }

    public String getUnitSellPriceExTax(String pricingLevel) {
        String amount = AscoraApp.getSupplyApi().getAmountExTaxFromPricingLevel(this, pricingLevel);
        return  new AscDecimal(amount).stripTrailingZeros().toPlainString();
    }


    public boolean isWriteIn() {
        return false;
    }


    public void setQuantity(String quantity) {

    }

    public boolean isTaxable() {
        return isTaxable != null && isTaxable;
    }

    public boolean isFavourite() {
        return isFavourite != null && isFavourite;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 772412632)
    public SupplyCategory getCategoryObj() {
        String __key = this.categoryID;
        if (categoryObj__resolvedKey == null || categoryObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplyCategoryDao targetDao = daoSession.getSupplyCategoryDao();
            SupplyCategory categoryObjNew = targetDao.load(__key);
            synchronized (this) {
                categoryObj = categoryObjNew;
                categoryObj__resolvedKey = __key;
            }
        }
        return categoryObj;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1094334118)
    public void setCategoryObj(SupplyCategory categoryObj) {
        synchronized (this) {
            this.categoryObj = categoryObj;
            categoryID = categoryObj == null ? null : categoryObj.getSupplyCategoryID();
            categoryObj__resolvedKey = categoryID;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 469193764)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSupplyDao() : null;
    }


    @Generated(hash = 1528037332)
    private transient String categoryObj__resolvedKey;

}
