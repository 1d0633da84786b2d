/*
 * Holds one checklist row that belongs to a quotation and exposes it to callers through
 * IAscCheckListItem. QuotationCheckListItemDao fills the twelve column fields, through the full
 * constructor or the setters, and calls __setDaoSession when it attaches the entity. getQuotation,
 * getCompletedBy, delete, refresh and update all depend on that attached session or DAO, and each
 * throws DaoException if the entity was never attached. Each of the two relation getters caches
 * the loaded object next to the foreign key it was loaded for. The matching setters keep the
 * object, the foreign key and that cached key in step.
 */
package com.db.entities;

import com.selbeto.ascora.ascobjects.IAscCheckListItem;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "QUOTATION_CHECK_LIST_ITEM".
 */
public class QuotationCheckListItem implements IAscCheckListItem {

    /**
     * Primary key. The DAO binds it without a null check, uses it as the entity key, and getID
     * returns it.
     */
    private String quotationCheckListItemID;
    private String name;
    private String displayOrder;
    /**
     * Boxed so the column can hold null. isCompleted reads null the same as false.
     */
    private Boolean completed;
    private java.util.Date completedDate;
    private Boolean archived;
    private java.util.Date archivedOn;
    private String lastModifiedByUser;
    private java.util.Date localModifiedOn;
    private Boolean isSyncedWithServer;
    /**
     * Foreign key that getQuotation loads by. Changing it through setQuotationID leaves the cached
     * quotation in place until the next getQuotation call sees a different key and reloads.
     */
    private String quotationID;
    private String completedByID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuotationCheckListItemDao myDao;

    private Quotation quotation;
    /**
     * Key that the cached quotation was loaded or set for. When it is null, the next getQuotation
     * call always goes to the database.
     */
    private transient String quotation__resolvedKey;

    private User completedBy;
    /**
     * Key that the cached completedBy user belongs to. It follows the same rules as
     * quotation__resolvedKey, but for completedByID.
     */
    private transient String completedBy__resolvedKey;


    public QuotationCheckListItem() {
    }

    public QuotationCheckListItem(String quotationCheckListItemID) {
        this.quotationCheckListItemID = quotationCheckListItemID;
    }

    /**
     * The parameter order matches column indices 0 to 11 in QuotationCheckListItemDao.readEntity
     * and the Properties ordinals, so the three must change together.
     */
    public QuotationCheckListItem(String quotationCheckListItemID, String name, String displayOrder, Boolean completed, java.util.Date completedDate, Boolean archived, java.util.Date archivedOn, String lastModifiedByUser, java.util.Date localModifiedOn, Boolean isSyncedWithServer, String quotationID, String completedByID) {
        this.quotationCheckListItemID = quotationCheckListItemID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.completed = completed;
        this.completedDate = completedDate;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.quotationID = quotationID;
        this.completedByID = completedByID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        myDao = daoSession != null ? daoSession.getQuotationCheckListItemDao() : null;
    }

    public String getQuotationCheckListItemID() {
        return quotationCheckListItemID;
    }

    public void setQuotationCheckListItemID(String quotationCheckListItemID) {
        this.quotationCheckListItemID = quotationCheckListItemID;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDisplayOrder() {
        return displayOrder;
    }

    @Override
    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public java.util.Date getCompletedDate() {
        return completedDate;
    }

    public void setCompletedDate(java.util.Date completedDate) {
        this.completedDate = completedDate;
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

    public String getQuotationID() {
        return quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getCompletedByID() {
        return completedByID;
    }

    public void setCompletedByID(String completedByID) {
        this.completedByID = completedByID;
    }

    /** To-one relationship, resolved on first access. */
    public Quotation getQuotation() {
        String __key = this.quotationID;
        // Reloads when nothing is cached or the cached key is not the same String reference as
        // quotationID. Example: the cache holds the quotation for "Q1" and setQuotationID("Q2") is
        // called; the next call loads "Q2".
        if (quotation__resolvedKey == null || quotation__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the two assignments are synchronized, so the
            // object and its resolved key always change together.
            Quotation quotationNew = daoSession.getQuotationDao().load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return quotation;
    }

    public void setQuotation(Quotation quotation) {
        synchronized (this) {
            this.quotation = quotation;
            // Keeps quotationID equal to the object's own ID. Passing null clears both, and the
            // resolved key becomes null, so the next getQuotation call queries again.
            quotationID = quotation == null ? null : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getCompletedBy() {
        String __key = this.completedByID;
        // Same reload rule as getQuotation, applied to completedByID and the user cache.
        if (completedBy__resolvedKey == null || completedBy__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User completedByNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                completedBy = completedByNew;
                completedBy__resolvedKey = __key;
            }
        }
        return completedBy;
    }

    public void setCompletedBy(User completedBy) {
        synchronized (this) {
            this.completedBy = completedBy;
            // Takes completedByID from the user's getUserID. Passing null clears the ID and leaves
            // the cache unresolved.
            completedByID = completedBy == null ? null : completedBy.getUserID();
            completedBy__resolvedKey = completedByID;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so delete, refresh and update all need the entity
        // attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public String getID() {
        return getQuotationCheckListItemID();
    }

    @Override
    public boolean isCompleted() {
        // Maps a null completed flag to false, so callers get a primitive.
        return Boolean.TRUE.equals(getCompleted());
    }

    @Override
    public boolean isCheckListItem() {
        // Of the three type checks, isQuotationItem is the only one that returns true for this
        // class.
        return false;
    }

    @Override
    public boolean isJobItem() {
        return false;
    }

    @Override
    public boolean isQuotationItem() {
        return true;
    }

}
