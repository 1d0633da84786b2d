/*
 * Holds one kit line of a quotation as a greenDAO entity that also acts as a priced supply item
 * through AscSupplyItemCalc and IAscKit. Prices, costs, markup, tax and quantity are kept as
 * Strings. The kit and the owning quotation are referenced by kitID and quotationID, loaded lazily
 * through a DaoSession, and cached together with the key they were loaded for. __setDaoSession
 * must run before getKit, getQuotation, delete, refresh or update; while no session or DAO is set,
 * each of these throws DaoException. Supplies and labour items are not stored on the object but
 * fetched from app-level APIs on each call.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscKit;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class QuotationKit extends AscSupplyItemCalc implements IAscKit
{

    /**
     * Cached result of getKit, reused only while kit__resolvedKey still matches kitID.
     */
    private Kit kit;

    /**
     * getKitSupplies and getKitLabourItems query the APIs directly and do not return these lists.
     */
    public ArrayList<QuotationKitSupply> QuotationKitSupplies;

    public ArrayList<QuotationKitLabourItem> QuotationKitLabourItems;

    private Quotation quotation;


    /**
     * Creates a kit with only its ID set, so isTaxable reports true and isOptional reports false
     * until those flags are assigned.
     */
    public QuotationKit(String quotationKitID)
    {
        this.quotationKitID = quotationKitID;
    }

    @Override
    public String getSupplyDescription()
    {
        return getName();
    }

    @Override
    public String getId()
    {
        return getQuotationKitID();
    }

    private String quotationKitID;

    private String name;

    private String partNumber;

    private String kitDescription;

    /**
     * Markup and the money and quantity fields below are Strings, so callers must parse them
     * before doing arithmetic.
     */
    private String markup;

    private String totalCost;

    private String unitSellPriceExTax;

    private String unitCostExTax;

    private String totalAmountExTax;

    private String totalTax;

    /**
     * Integer code that getKitPricingMethodEnum converts with KitPricingMethodEnum.fromInt on each
     * call.
     */
    private Integer pricingMethod;

    private String quantity;

    private Integer displayOrder;

    /**
     * Nullable flags; isTaxable and isOptional below choose opposite defaults when these are null.
     */
    private Boolean isTaxable;

    private Boolean isOptional;

    private String unitOfMeasureID;

    private java.util.Date createdOn;

    private String createdBy;

    private Boolean archived;

    private java.util.Date archivedOn;

    private String lastModifiedByUser;

    private java.util.Date localModifiedOn;

    private Boolean isSyncedWithServer;

    private String kitID;

    private String quotationID;

    /**
     * Assigns every stored field but leaves the relationship caches and the session unset, so the
     * entity stays detached until __setDaoSession runs.
     */
    public QuotationKit(String quotationKitID, String name,
            String partNumber, String kitDescription, String markup,
            String totalCost, String unitSellPriceExTax,
            String unitCostExTax, String totalAmountExTax,
            String totalTax, Integer pricingMethod,
            String quantity, Integer displayOrder,
            Boolean isTaxable, Boolean isOptional,
            String unitOfMeasureID, java.util.Date createdOn,
            String createdBy, Boolean archived,
            java.util.Date archivedOn, String lastModifiedByUser,
            java.util.Date localModifiedOn, Boolean isSyncedWithServer,
            String kitID, String quotationID) {
        this.quotationKitID = quotationKitID;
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
        this.displayOrder = displayOrder;
        this.isTaxable = isTaxable;
        this.isOptional = isOptional;
        this.unitOfMeasureID = unitOfMeasureID;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.kitID = kitID;
        this.quotationID = quotationID;
    }

    public QuotationKit() {
    }

    public KitPricingMethodEnum getKitPricingMethodEnum()
    {
        return KitPricingMethodEnum.fromInt(pricingMethod);
    }

    public String getQuotationKitID() {
        return this.quotationKitID;
    }

    public void setQuotationKitID(String quotationKitID) {
        this.quotationKitID = quotationKitID;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKitDescription() {
        return this.kitDescription;
    }

    @Override
    public void setKitDescription(String kitDescription) {
        this.kitDescription = kitDescription;
    }

    @Override
    public String getMarkup() {
        return this.markup;
    }

    public void setMarkup(String markup) {
        this.markup = markup;
    }

    public String getTotalCost() {
        return this.totalCost;
    }

    @Override
    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    @Override
    public String getUnitSellPriceExTax() {
        return this.unitSellPriceExTax;
    }

    public void setUnitSellPriceExTax(String unitSellPriceExTax) {
        this.unitSellPriceExTax = unitSellPriceExTax;
    }

    @Override
    public String getUnitCostExTax() {
        return this.unitCostExTax;
    }

    public void setUnitCostExTax(String unitCostExTax) {
        this.unitCostExTax = unitCostExTax;
    }

    @Override
    public String getTotalAmountExTax() {
        return this.totalAmountExTax;
    }

    @Override
    public void setTotalAmountExTax(String totalAmountExTax) {
        this.totalAmountExTax = totalAmountExTax;
    }

    public String getTotalTax() {
        return this.totalTax;
    }

    @Override
    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public Integer getPricingMethod() {
        return this.pricingMethod;
    }

    public void setPricingMethod(Integer pricingMethod) {
        this.pricingMethod = pricingMethod;
    }

    @Override
    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public Integer getDisplayOrder() {
        return this.displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public Boolean getIsTaxable() {
        return this.isTaxable;
    }

    @Override
    public boolean isTaxable()
    {
        // A missing flag counts as taxable: null gives true, so only an explicit false makes the
        // kit non-taxable.
        return isTaxable == null || isTaxable.booleanValue();
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public Boolean getIsOptional() {
        return this.isOptional;
    }

    @Override
    public boolean isOptional()
    {
        // Opposite default to isTaxable: null counts as not optional, so only an explicit true
        // returns true.
        Boolean optional = getIsOptional();
        return optional != null && optional.booleanValue();
    }

    @Override
    public void setIsOptional(Boolean isOptional) {
        this.isOptional = isOptional;
    }

    public String getUnitOfMeasureID() {
        return this.unitOfMeasureID;
    }

    public void setUnitOfMeasureID(String unitOfMeasureID) {
        this.unitOfMeasureID = unitOfMeasureID;
    }

    @Override
    public java.util.Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(java.util.Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    @Override
    public String getKitID() {
        return this.kitID;
    }

    public void setKitID(String kitID) {
        this.kitID = kitID;
    }

    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public List<QuotationKitSupply> getKitSupplies()
    {
        // Queries the supply API by this kit's ID on every call with no caching, so the result
        // reflects the current store each time.
        return AscoraApp.getQuotationKitSupplyApi().getQuotationKitSupplies(quotationKitID);
    }

    public List<QuotationKitLabourItem> getKitLabourItems()
    {
        // Same uncached lookup as getKitSupplies, against the labour API.
        return AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(quotationKitID);
    }

    /**
     * Returns the same value as getId above.
     */
    @Override
    public String getID()
    {
        return quotationKitID;
    }

    /** To-one relationship, resolved on first access. */
    public Kit getKit() {
        // Read once into a local so the comparison, the load and the cached key all use one value
        // even if kitID changes meanwhile.
        String __key = this.kitID;
        // The cache is reused only when the resolved key is the very same String object as kitID,
        // because != compares references. A null key is never treated as resolved, so it is looked
        // up again on every call.
        if (kit__resolvedKey == null || kit__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. The lock then makes the cached kit and its key
            // change together, so another thread never pairs a new kit with an old key.
            Kit kitNew = daoSession.getKitDao().load(__key);
            synchronized (this) {
                kit = kitNew;
                kit__resolvedKey = __key;
            }
        }
        return this.kit;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setKit(Kit kit) {
        synchronized (this) {
            this.kit = kit;
            // Assigning a kit rewrites kitID from it and marks that ID as resolved, so the next
            // getKit returns this object without a database load; passing null clears both.
            kitID = kit == null ? null : kit.getKitID();
            kit__resolvedKey = kitID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Quotation getQuotation() {
        // Same lazy-load scheme as getKit, keyed on quotationID and cached in
        // quotation__resolvedKey.
        String __key = this.quotationID;
        if (quotation__resolvedKey == null || quotation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Quotation quotationNew = daoSession.getQuotationDao().load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return this.quotation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setQuotation(Quotation quotation) {
        synchronized (this) {
            this.quotation = quotation;
            // As in setKit, this keeps quotationID and the resolved key in step, so getQuotation
            // skips the load afterwards.
            quotationID = quotation == null ? null : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // myDao is null until __setDaoSession receives a session, so calling this on a freshly
        // constructed kit throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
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
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity so delete, refresh and update
        // throw again.
        myDao = daoSession != null ? daoSession.getQuotationKitDao() : null;
    }

    @Override
    public void setPartNumber(String partNumber) {

        this.partNumber = partNumber;
    }

    /**
     * Fixed answers to the supply-item interface: a quotation kit is never a write-in, never
     * flagged as must-be-ordered, always allowed to be optional, and has no category or supplier
     * ID.
     */
    @Override
    public boolean isWriteIn() {
        return false;
    }

    @Override
    public Boolean getMustBeOrdered() {
        return false;
    }

    @Override
    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Transient, so these caches and the session are left out of Java serialization, and a
     * deserialized kit starts detached with nothing resolved.
     */
    private transient String kit__resolvedKey;
    private transient String quotation__resolvedKey;
    /** Used for active entity operations. */
    private transient QuotationKitDao myDao;
    private transient DaoSession daoSession;

    @Override
    public boolean canBeOptional() {
        return true;
    }

    @Override
    public String getCategoryID() {
        return null;
    }

    @Override
    public String getSupplierID() {
        return null;
    }
}
