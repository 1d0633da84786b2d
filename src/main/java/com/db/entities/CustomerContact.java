/*
 * Holds one customer contact: names, phone, mobile and email, a role-type key, a default flag,
 * archive and creation audit fields, and the owning customer's ID as a plain string. The class is
 * Serializable, and the session, DAO and resolved key are transient, so a deserialized copy is
 * detached until __setDaoSession is called again. getContactTypeObj loads the role type named by
 * contactType on demand, and getContactTypeName builds on it. getFullName uses only the name
 * fields. delete, refresh and update pass the entity to the bound DAO and throw DaoException while
 * detached.
 */
package com.db.entities;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CUSTOMER_CONTACT".
 */
public class CustomerContact implements Serializable {

    private String customerContactID;
    /**
     * Stored as a plain ID. No relation object is cached for the customer.
     */
    private String customerID;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String mobileNumber;
    private String emailAddress;
    /**
     * Holds the ContactRoleTypeID of the role. getContactTypeObj uses it as the lookup key, and
     * setContactTypeObj overwrites it.
     */
    private String contactType;
    private Boolean defaultContact;
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerContactDao myDao;

    /**
     * Role type last loaded or set. It is only used while contactTypeObj__resolvedKey still
     * matches contactType.
     */
    private ContactRoleType contactTypeObj;
    /**
     * Transient, so after deserialization it is null and the next getContactTypeObj call queries
     * again.
     */
    private transient String contactTypeObj__resolvedKey;

    public CustomerContact() {
    }

    public CustomerContact(String customerContactID) {
        this.customerContactID = customerContactID;
    }

    /**
     * Takes the 16 columns in field declaration order. The relation cache starts empty and the
     * entity starts detached.
     */
    public CustomerContact(String customerContactID, String customerID, String firstName, String lastName, String phoneNumber, String mobileNumber, String emailAddress, String contactType, Boolean defaultContact, Boolean archived, Date archivedOn, String archivedBy, Date createdOn, String createdBy, String lastModifiedByUser, Date localModifiedOn) {
        this.customerContactID = customerContactID;
        this.customerID = customerID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.mobileNumber = mobileNumber;
        this.emailAddress = emailAddress;
        this.contactType = contactType;
        this.defaultContact = defaultContact;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and every later relation lookup and active operation
        // will throw.
        myDao = daoSession != null ? daoSession.getCustomerContactDao() : null;
    }

    public String getCustomerContactID() {
        return customerContactID;
    }

    public void setCustomerContactID(String customerContactID) {
        this.customerContactID = customerContactID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        // Setting a new key leaves the cached role object in place. The next getContactTypeObj
        // sees the new key and reloads.
        this.contactType = contactType;
    }

    public Boolean getDefaultContact() {
        return defaultContact;
    }

    public void setDefaultContact(Boolean defaultContact) {
        this.defaultContact = defaultContact;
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

    public String getArchivedBy() {
        return archivedBy;
    }

    public void setArchivedBy(String archivedBy) {
        this.archivedBy = archivedBy;
    }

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

    /** To-one relationship, resolved on first access. */
    public ContactRoleType getContactTypeObj() {
        String __key = this.contactType;
        // Keys are compared by reference, not with equals. A null key also counts as unresolved,
        // so a contact with no role type queries, and throws if detached, on every call.
        if (contactTypeObj__resolvedKey == null || contactTypeObj__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactRoleTypeDao targetDao = daoSession.getContactRoleTypeDao();
            // The query runs outside the lock. The lock only keeps the object and its key written
            // together.
            ContactRoleType contactTypeObjNew = targetDao.load(__key);
            synchronized (this) {
                contactTypeObj = contactTypeObjNew;
                contactTypeObj__resolvedKey = __key;
            }
        }
        return contactTypeObj;
    }

    public void setContactTypeObj(ContactRoleType contactTypeObj) {
        synchronized (this) {
            this.contactTypeObj = contactTypeObj;
            // A null role clears contactType. Otherwise the key is taken from the role's
            // ContactRoleTypeID, so the key and the cached object always agree after this call.
            contactType = contactTypeObj == null ? null : contactTypeObj.getContactRoleTypeID();
            contactTypeObj__resolvedKey = contactType;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao exists only after __setDaoSession, including after deserialization, because the
        // field is transient.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * First and last names joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // Each null part becomes "" before the parts are joined with a space, and trim then
        // removes the extra edges. Examples: "Ann" and null give "Ann"; both null give "" instead
        // of " "; "Ann" and "Lee" give "Ann Lee".
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    /**
     * The name of the contact's role type, or "" when it has none.
     */
    public String getContactTypeName() {
        // This goes through the lazy lookup, so it can throw DaoException on a detached contact
        // even when contactType is null.
        ContactRoleType contactRoleType = getContactTypeObj();
        // An empty string is returned only when no role object resolves. Otherwise the role's own
        // getContactType value is passed through unchanged.
        return contactRoleType == null ? "" : contactRoleType.getContactType();
    }

}
