package com.db.entities;

import com.selbeto.ascora.ascobjects.AscCheckable;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "QUOTATION_EQUIPMENT")
public class QuotationEquipment extends AscCheckable {

    @Id
    @NotNull
    private String quotationEquipmentID;

    private Boolean archived;

    private Date archivedOn;

    private String lastModifiedByUser;

    private Date localModifiedOn;

    private Boolean isSyncedWithServer;


    private String quotationID;

    @ToOne(joinProperty = "quotationID")
    private Quotation quotation;

    private String equipmentID;

    @ToOne(joinProperty = "equipmentID")
    private Equipment equipment;

    @Generated(hash = 2096384790)
    public QuotationEquipment(@NotNull String quotationEquipmentID, Boolean archived, Date archivedOn,
            String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String quotationID,
            String equipmentID) {
        this.quotationEquipmentID = quotationEquipmentID;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.quotationID = quotationID;
        this.equipmentID = equipmentID;
    }

    @Generated(hash = 422696487)
    public QuotationEquipment() {
    }

    public QuotationEquipment(String quotationEquipmentID) {
        this.quotationEquipmentID = quotationEquipmentID;
    }

    public String getQuotationEquipmentID() {
        return this.quotationEquipmentID;
    }

    public void setQuotationEquipmentID(String quotationEquipmentID) {
        this.quotationEquipmentID = quotationEquipmentID;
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

    public String getQuotationID() {
        return this.quotationID;
    }

    public void setQuotationID(String quotationID) {
        this.quotationID = quotationID;
    }

    public String getEquipmentID() {
        return this.equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1136789919)
    public Quotation getQuotation() {
        String __key = this.quotationID;
        if (quotation__resolvedKey == null || quotation__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuotationDao targetDao = daoSession.getQuotationDao();
            Quotation quotationNew = targetDao.load(__key);
            synchronized (this) {
                quotation = quotationNew;
                quotation__resolvedKey = __key;
            }
        }
        return quotation;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 333214051)
    public void setQuotation(Quotation quotation) {
        synchronized (this) {
            this.quotation = quotation;
            quotationID = quotation == null ? null : quotation.getQuotationID();
            quotation__resolvedKey = quotationID;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1038282094)
    public Equipment getEquipment() {
        String __key = this.equipmentID;
        if (equipment__resolvedKey == null || equipment__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            Equipment equipmentNew = targetDao.load(__key);
            synchronized (this) {
                equipment = equipmentNew;
                equipment__resolvedKey = __key;
            }
        }
        return equipment;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 216502666)
    public void setEquipment(Equipment equipment) {
        synchronized (this) {
            this.equipment = equipment;
            equipmentID = equipment == null ? null : equipment.getEquipmentID();
            equipment__resolvedKey = equipmentID;
        }
    }
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 1217464858)
    private transient QuotationEquipmentDao myDao;

    @Generated(hash = 1083916555)
    private transient String quotation__resolvedKey;

    @Generated(hash = 865177450)
    private transient String equipment__resolvedKey;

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

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 139401774)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuotationEquipmentDao() : null;
    }

    public String getEquipmentTypeName() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getEquipmentTypeName();
    }

    public String getEquipmentNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getEquipmentNumber();
    }

    public String getEquipmentTitle() {
        Equipment equipment = getEquipment();
        return (equipment == null || AscUtils.isBlank(equipment.getTitle())) ? "" : equipment.getTitle();
    }

    public String getEquipmentModelNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getModelNumber();
    }

    public Integer getEquipmentNumberAsNumeric() {
        Equipment equipment = getEquipment();
        return equipment == null ? Integer.valueOf(0) : equipment.getEquipmentNumberAsNumeric();
    }

    public String getEquipmentManufacturer() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getManufacturer();
    }

    public String getEquipmentSerialNumber() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getSerialNumber();
    }

    public String getEquipmentLocation() {
        Equipment equipment = getEquipment();
        return equipment == null ? "" : equipment.getLocation();
    }

    @Override
    public String getID() {
        return quotationEquipmentID;
    }
}
