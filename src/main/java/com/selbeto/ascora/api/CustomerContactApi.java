/*
 * Reads, creates, updates and archives customer contacts in the local database. Contact lists
 * leave out archived rows and are ordered by first name, then last name. getDefaultContact falls
 * back to getContacts. createContact inserts at once, so later edits go through the update in
 * saveContact.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.db.entities.ContactRoleType;
import com.db.entities.CustomerContact;
import com.db.entities.CustomerContactDao;

import java.util.Date;
import java.util.List;

public class CustomerContactApi {
    public ContactRoleType getContactRoleType(String contactRoleTypeID){
        return AscoraApp.getDaoSession().getContactRoleTypeDao().load(contactRoleTypeID);
    }

    public List<CustomerContact> getContacts(String customerID){

        AscoraApp.getDaoSession().getCustomerContactDao().queryBuilder()
                .where(CustomerContactDao.Properties.CustomerID.eq(customerID), CustomerContactDao.Properties.Archived.eq(false))
                .orderAsc(CustomerContactDao.Properties.FirstName, CustomerContactDao.Properties.LastName).list();

        return AscoraApp.getDaoSession().getCustomerContactDao().queryBuilder()
                .where(CustomerContactDao.Properties.CustomerID.eq(customerID), CustomerContactDao.Properties.Archived.eq(false))
                .orderAsc(CustomerContactDao.Properties.FirstName, CustomerContactDao.Properties.LastName).list();
    }

    public CustomerContact getCustomerContact(String customerContactID){
        return AscoraApp.getDaoSession().getCustomerContactDao().load(customerContactID);
    }

    /**
     * Picks the active contact flagged as default, taking the earliest by name if several are
     * flagged. With none flagged, it takes the first active contact from getContacts; with no
     * active contacts, it returns null.
     */
    public CustomerContact getDefaultContact(String customerID){
        List<CustomerContact> customerContacts = AscoraApp.getDaoSession().getCustomerContactDao().queryBuilder()
                .where(CustomerContactDao.Properties.CustomerID.eq(customerID),
                        CustomerContactDao.Properties.DefaultContact.eq(true),
                        CustomerContactDao.Properties.Archived.eq(false))
                .orderAsc(CustomerContactDao.Properties.FirstName, CustomerContactDao.Properties.LastName)
                .limit(1).list();
        if(customerContacts.size() == 1){
            return customerContacts.get(0);
        }

        // No default contact set, fall back to the first contact
        List<CustomerContact> defaultContactList = getContacts(customerID);
        if(defaultContactList.size() > 0)
            return defaultContactList.get(0);
        else
            return null;
    }

    /**
     * Archives rather than deletes, recording when and by whom, and an unknown ID does nothing.
     * Archived contacts then drop out of getContacts and getDefaultContact.
     */
    public void archiveContact(String contactID){
        CustomerContact customerContact = AscoraApp.getDaoSession().getCustomerContactDao().load(contactID);
        if(customerContact == null)
            return;

        customerContact.setArchived(true);
        customerContact.setLocalModifiedOn(new Date());
        customerContact.setArchivedOn(new Date());
        customerContact.setArchivedBy(AscoraApp.getCachedUserId());

        AscoraApp.getDaoSession().getCustomerContactDao().update(customerContact);

    }

    /**
     * Inserts the new contact right away, carrying only its customer link and audit fields.
     * Callers fill in the details and write them with saveContact.
     */
    public CustomerContact createContact(String customerID){
        CustomerContact customerContact = new CustomerContact(UUIDGenerator.generate());
        customerContact.setArchived(false);
        customerContact.setLastModifiedByUser(AscoraApp.getCachedUserId());
        customerContact.setLocalModifiedOn(new Date());
        customerContact.setCreatedBy(AscoraApp.getCachedUserId());
        customerContact.setCreatedOn(new Date());
        customerContact.setCustomerID(customerID);
        AscoraApp.getDaoSession().getCustomerContactDao().insert(customerContact);
        return customerContact;
    }

    /**
     * Stamps the modification time and user, then writes with update, which targets the existing
     * row rather than inserting one.
     */
    public void saveContact(CustomerContact customerContact){
        customerContact.setLocalModifiedOn(new Date());
        customerContact.setLastModifiedByUser(AscoraApp.getCachedUserId());
        AscoraApp.getDaoSession().getCustomerContactDao().update(customerContact);
    }

}
