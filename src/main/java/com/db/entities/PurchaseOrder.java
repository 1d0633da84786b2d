/*
 * Maps one purchase order row for greenDAO: plain fields hold the stored columns, and the Job and
 * Supplier objects are loaded lazily from jobID and supplierID and cached against the key they
 * were loaded for. The display helpers build strings from those relations and turn a missing
 * relation into an empty string. Order lines come from a fresh query each time, and the total is
 * summed from them. __setDaoSession must run before getJob, getSupplier, delete, refresh or
 * update, because each of them throws a DaoException when no session is set.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.purchaseorders.PurchaseOrderDelivery;
import com.selbeto.ascora.purchaseorders.PurchaseOrderStatus;
import com.selbeto.ascora.utils.AscCalc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class PurchaseOrder {
    /** Used to resolve relations */
    @Transient
    private transient DaoSession daoSession;
    @Transient
    private transient PurchaseOrderDao myDao;
    @Id
    private String purchaseOrderID;
    private String purchaseOrderNumber;
    private Date dateRequired;
    private Date dateSent;
    private Integer deliverTo;
    private String instructions;
    private String notes;
    private Integer status;
    private Date archivedOn;
    private Date createdOn;
    private Date localModifiedOn;
    private Boolean archived;
    private String archivedBy;
    private String createdBy;
    private String lastModifiedByUser;
    private String reference;
    /**
     * The capitalised name is used as it stands by the getter, setter and constructor.
     */
    private String OrderedByID;
    private String jobID;
    private String supplierID;
    /**
     * Holds the cached Job; getJob fills it from jobID and checks it against job__resolvedKey.
     */
    @ToOne(joinProperty = "jobID")
    private Job job;
    @Transient
    private ArrayList<PurchaseOrderLine> purchaseOrderLines;
    @ToOne(joinProperty = "supplierID")
    private Supplier supplier;
    /**
     * Holds the jobID the cached job was loaded for; null means nothing has been loaded yet.
     */
    private transient String job__resolvedKey;
    private transient String supplier__resolvedKey;
    public String getDisplayName() {
        // With no supplier, the name part is empty, so a number "PO12" gives "PO12 - ". This can
        // throw a DaoException through getSupplier when the entity is detached.
        return purchaseOrderNumber + " - " + getSupplierName();
    }

    public String getSupplierName() {
        Supplier s = getSupplier();
        if (s == null){return "";}
        return s.getName();
    }

    public PurchaseOrderStatus getPurchaseOrderStatus(){
        // Maps the stored integer to the enum; setPurchaseOrderStatus stores the reverse mapping,
        // so the two stay in step only through toInt and fromInt.
        return PurchaseOrderStatus.fromInt(status);
    }

    public void setPurchaseOrderStatus(PurchaseOrderStatus newStatus){
        setStatus(newStatus.toInt());
    }

    public PurchaseOrderDelivery getPurchaseOrderDeliverTo(){
        return PurchaseOrderDelivery.fromInt(deliverTo);
    }

    public void setPurchaseOrderDelivery(PurchaseOrderDelivery newDelivery){
        setDeliverTo(newDelivery.toInt());
    }

    public String getJobName() {
        Job j = getJob();
        if (j == null){return "";}
        return j.getSectionName();
    }

    public String getJobNumber(){
        Job j = getJob();
        if (j == null){return "";}
        return j.getJobNumber();
    }

    public String getJobDisplayName(){
        Job j = getJob();
        if (j == null){return "";}
        // No separator goes between the job number and the customer name.
        return j.getJobNumber() + j.getSiteCustomerName();
    }

    public String getJobAddressLine1(){
        Job j = getJob();
        if (j == null){return "";}
        return j.getAddressLine1();
    }

    public String getJobAddressLine2(){
        Job j = getJob();
        if (j == null){return "";}
        // Java string concatenation turns a null part into the text "null". Suburb "Richmond",
        // state "VIC" and postcode "3121" give "Richmond VIC 3121".
        return j.getAddressSuburb() + " " + j.getAddressState() + " " + j.getAddressPostcode();
    }

    @Keep
    public List<PurchaseOrderLine> getPurchaseOrderLineList() {
        // Runs a new query on every call through the application-wide session rather than this
        // entity's daoSession. It returns only lines whose PurchaseOrderID matches this order and
        // whose Archived flag is false.
        return AscoraApp.getDaoSession().getPurchaseOrderLineDao().queryBuilder().where(PurchaseOrderLineDao.Properties.Archived.eq(false),PurchaseOrderLineDao.Properties.PurchaseOrderID.eq(getPurchaseOrderID())).list();
    }

    public ArrayList<PurchaseOrderLine> getActivePurchaseOrderLines() {
        // Builds a new list each call from the already filtered query, so changing the result does
        // not affect any stored data.
        ArrayList<PurchaseOrderLine> activeLines = new ArrayList<>();
        for (PurchaseOrderLine l : getPurchaseOrderLineList()){
            if (l.getArchived() == false){activeLines.add(l);}
        }
        return activeLines;
    };

    public BigDecimal getPurchaseOrderTotal(){
        // Starts from zero, so an order with no active lines totals 0.
        BigDecimal total = new AscDecimal(0);
        for (PurchaseOrderLine pol : getActivePurchaseOrderLines()){
            try {
                // Each line adds buy price × quantity ordered. Lines of 2 at 5.00 and 3 at 1.50
                // give 10.00 + 4.50 = 14.50. A line that throws, for example because its buy price
                // is null, is logged and left out, so the total can be short without any error
                // reaching the caller.
                total = total.add(pol.getRelatedSupplyBuyPrice().multiply(new AscDecimal(pol.getQuantityOrdered())));
            }catch (Exception e){
                LogAsc.d(e.getMessage());
            }
        }
        return total;
    }

    public String getPurchaseOrderTotalFormatted(){
        return AscCalc.toDisplayCurrancy(getPurchaseOrderTotal());
    }

    /**
     * greenDAO fills rows through this constructor, so the parameters must stay in the same order
     * as the stored properties.
     */
    public PurchaseOrder(String purchaseOrderID, String purchaseOrderNumber, Date dateRequired, Date dateSent, Integer deliverTo, String instructions, String notes, Integer status, Date archivedOn, Date createdOn, Date localModifiedOn, Boolean archived, String archivedBy, String createdBy, String lastModifiedByUser, String reference, String OrderedByID, String jobID, String supplierID) {
        this.purchaseOrderID = purchaseOrderID;
        this.purchaseOrderNumber = purchaseOrderNumber;
        this.dateRequired = dateRequired;
        this.dateSent = dateSent;
        this.deliverTo = deliverTo;
        this.instructions = instructions;
        this.notes = notes;
        this.status = status;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.localModifiedOn = localModifiedOn;
        this.archived = archived;
        this.archivedBy = archivedBy;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.reference = reference;
        this.OrderedByID = OrderedByID;
        this.jobID = jobID;
        this.supplierID = supplierID;
    }
    public PurchaseOrder() {
    }

    public PurchaseOrder(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public ArrayList<PurchaseOrderLine> getPurchaseOrderLines(){
        // Creates the list on first access so callers never get null.
        if (purchaseOrderLines == null){ purchaseOrderLines = new ArrayList<>();}
        return purchaseOrderLines;
    }

    public boolean isUnlocked(){
        // Every status except CLOSED counts as unlocked.
        return getPurchaseOrderStatus() != PurchaseOrderStatus.CLOSED;
    }
    public String getPurchaseOrderID() {
        return this.purchaseOrderID;
    }
    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }
    public String getPurchaseOrderNumber() {
        return this.purchaseOrderNumber;
    }
    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }
    public Date getDateRequired() {
        return this.dateRequired;
    }
    public void setDateRequired(Date dateRequired) {
        this.dateRequired = dateRequired;
    }
    public Date getDateSent() {
        return this.dateSent;
    }
    public void setDateSent(Date dateSent) {
        this.dateSent = dateSent;
    }
    public Integer getDeliverTo() {
        return this.deliverTo;
    }
    public void setDeliverTo(Integer deliverTo) {
        this.deliverTo = deliverTo;
    }
    public String getInstructions() {
        return this.instructions;
    }
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    public String getNotes() {
        return this.notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public Integer getStatus() {
        return this.status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Date getArchivedOn() {
        return this.archivedOn;
    }
    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }
    public Date getCreatedOn() {
        return this.createdOn;
    }
    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }
    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }
    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }
    public Boolean getArchived() {
        return this.archived;
    }
    public void setArchived(Boolean archived) {
        this.archived = archived;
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
    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }
    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }
    public String getReference() {
        return this.reference;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }
    public String getOrderedByID() {
        return this.OrderedByID;
    }
    public void setOrderedByID(String OrderedByID) {
        this.OrderedByID = OrderedByID;
    }
    public String getJobID() {
        return this.jobID;
    }
    public void setJobID(String jobID) {
        this.jobID = jobID;
    }
    public String getSupplierID() {
        return this.supplierID;
    }
    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }
    /** To-one relationship, resolved on first access. */
    public Job getJob() {
        String __key = this.jobID;
        // The key is compared by reference, so a jobID that is equal but a different String object
        // causes a fresh load. Because the resolved key stays null while jobID is null, every call
        // with a null jobID goes back to the DAO.
        if (job__resolvedKey == null || job__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            JobDao targetDao = daoSession.getJobDao();
            Job jobNew = targetDao.load(__key);
            // Only the two field writes are locked, not the load. They are updated together under
            // the same monitor setJob uses, so no thread sees a job paired with the wrong key.
            synchronized (this) {
                job = jobNew;
            	job__resolvedKey = __key;
            }
        }
        return job;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void setJob(Job job) {
        synchronized (this) {
            this.job = job;
            // Setting null clears jobID. Otherwise the foreign key is taken from the given job, so
            // the stored column follows the object.
            jobID = job == null ? null : job.getJobID();
            // Marking the key as resolved lets the next getJob return the given object without a
            // database load.
            job__resolvedKey = jobID;
        }
    }
    /** To-one relationship, resolved on first access. */
    public Supplier getSupplier() {
        String __key = this.supplierID;
        // Works the same way as getJob: a reload happens when supplierID is no longer the exact
        // String object the cached supplier was loaded for.
        if (supplier__resolvedKey == null
                || supplier__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SupplierDao targetDao = daoSession.getSupplierDao();
            Supplier supplierNew = targetDao.load(__key);
            synchronized (this) {
                supplier = supplierNew;
                supplier__resolvedKey = __key;
            }
        }
        return supplier;
    }
    /** called by internal mechanisms, do not call yourself. */
    public void setSupplier(Supplier supplier) {
        synchronized (this) {
            this.supplier = supplier;
            // Keeps supplierID in step with the object, and null clears it.
            supplierID = supplier == null ? null : supplier.getSupplierID();
            supplier__resolvedKey = supplierID;
        }
    }
    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked first so a detached entity fails with a clear DaoException rather than a
        // NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Works the same way as the check in delete: myDao is only set once __setDaoSession has
        // received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and from then on delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getPurchaseOrderDao() : null;
    }
}
