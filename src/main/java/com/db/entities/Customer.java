package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.utils.AscUtils;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Customer implements Serializable, AddressEntity {

    // A fixed serialVersionUID keeps previously serialized instances readable after fields are
    // added, as long as this value stays the same; changing it makes old serialized data fail to
    // deserialize.
    private static final long serialVersionUID = 42L;

    // getContactFullName reads this field but returns an empty string instead of null when it is
    // unset.
    private String ContactFullName;
    private String CustomerName;
    private String customerID;
    private String companyName;
    private String customerNumber;
    private String contactFirstName;
    private String contactLastName;
    private String customerNotes;
    private String emailAddress;
    private String faxNumber;
    private String mobileNumber;
    private String mobileNumber2;
    private String phoneNumber;
    private String phoneNumber2;
    private String website;
    // These flags are boxed Booleans, so each one can also be null, meaning not set; code that
    // unboxes them directly will throw on null.
    private Boolean isOnHold;
    private Boolean invoicesToBeEmailed;
    private Boolean invoicesToBePosted;
    private String siteAddressCountry;
    // Latitude and longitude are kept as text, not numbers, so any parsing or range checking is
    // left to callers.
    private String siteAddressLatitude;
    private String siteAddressLine1;
    private String siteAddressLine2;
    private String siteAddressLine3;
    private String siteAddressLongitude;
    private String siteAddressPostcode;
    private String siteAddressState;
    private String siteAddressSuburb;
    private String billingAddressCountry;
    private String billingAddressLine1;
    private String billingAddressLine2;
    private String billingAddressLine3;
    private String billingAddressPostcode;
    private String billingAddressState;
    private String billingAddressSuburb;
    private String billingCustomerID;
    private String careOfBillingName;
    private String siteNotes;
    private String leadSourceID;
    private String leadSource;
    private String priceLevelID;
    private String emailAddress2;

    // isArchived treats a null here as not archived.
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private Date createdOn;
    private String createdBy;
    // requiresSync ignores this flag and decides from localModifiedOn and the last sync time only.
    private Boolean isSyncedWithServer;
    private String lastModifiedByUser;
    // Compared with the connection API's last sync time in requiresSync; a null value here means
    // the record never reports that it needs syncing once a sync time exists.
    private Date localModifiedOn;

    // Every field starts as null, so the Boolean getters return null and the address summaries
    // return empty text until setters are called.
    public Customer() {
    }

    // Sets only the ID, giving a reference object for code that needs a key but no other data.
    public Customer(String customerID) {
        this.customerID = customerID;
    }

    public Customer(
            String customerID,
            String companyName,
            String customerNumber,
            String contactFirstName,
            String contactLastName,
            String customerNotes,
            String emailAddress,
            String faxNumber,
            String mobileNumber,
            String mobileNumber2,
            String phoneNumber,
            String phoneNumber2,
            String website,
            Boolean isOnHold,
            Boolean invoicesToBeEmailed,
            Boolean invoicesToBePosted,
            String siteAddressCountry,
            String siteAddressLatitude,
            String siteAddressLine1,
            String siteAddressLine2,
            String siteAddressLongitude,
            String siteAddressPostcode,
            String siteAddressState,
            String siteAddressSuburb,
            String billingAddressCountry,
            String billingAddressLine1,
            String billingAddressLine2,
            String billingAddressPostcode,
            String billingAddressState,
            String billingAddressSuburb,
            String billingCustomerID,
            String careOfBillingName,
            String siteNotes,
            String leadSourceID,
            String priceLevelID,
            String emailAddress2,
            Boolean archived,
            Date archivedOn,
            String archivedBy,
            Date createdOn,
            String createdBy,
            Boolean isSyncedWithServer,
            String lastModifiedByUser,
            Date localModifiedOn){

        this.customerID = customerID;
        this.companyName = companyName;
        this.customerNumber = customerNumber;
        this.contactFirstName = contactFirstName;
        this.contactLastName = contactLastName;
        this.customerNotes = customerNotes;
        this.emailAddress = emailAddress;
        this.faxNumber = faxNumber;
        this.mobileNumber = mobileNumber;
        this.mobileNumber2 = mobileNumber2;
        this.phoneNumber = phoneNumber;
        this.phoneNumber2 = phoneNumber2;
        this.website = website;
        this.isOnHold = isOnHold;
        this.invoicesToBeEmailed = invoicesToBeEmailed;
        this.invoicesToBePosted = invoicesToBePosted;
        this.siteAddressCountry = siteAddressCountry;
        this.siteAddressLatitude = siteAddressLatitude;
        this.siteAddressLine1 = siteAddressLine1;
        this.siteAddressLine2 = siteAddressLine2;
        this.siteAddressLongitude = siteAddressLongitude;
        this.siteAddressPostcode = siteAddressPostcode;
        this.siteAddressState = siteAddressState;
        this.siteAddressSuburb = siteAddressSuburb;
        this.billingAddressCountry = billingAddressCountry;
        this.billingAddressLine1 = billingAddressLine1;
        this.billingAddressLine2 = billingAddressLine2;
        this.billingAddressPostcode = billingAddressPostcode;
        this.billingAddressState = billingAddressState;
        this.billingAddressSuburb = billingAddressSuburb;
        this.billingCustomerID = billingCustomerID;
        this.careOfBillingName = careOfBillingName;
        this.siteNotes = siteNotes;
        this.leadSourceID = leadSourceID;
        this.priceLevelID = priceLevelID;
        this.emailAddress2 = emailAddress2;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.isSyncedWithServer = isSyncedWithServer;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public void setCustomerNotes(String customerNotes) {
        this.customerNotes = customerNotes;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber2() {
        return mobileNumber2;
    }

    public void setMobileNumber2(String mobileNumber2) {
        this.mobileNumber2 = mobileNumber2;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber2() {
        return phoneNumber2;
    }

    public void setPhoneNumber2(String phoneNumber2) {
        this.phoneNumber2 = phoneNumber2;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    // Returns the stored Boolean as is, which can be null, not false.
    public Boolean getIsOnHold() {
        return isOnHold;
    }

    public void setIsOnHold(Boolean isOnHold) {
        this.isOnHold = isOnHold;
    }

    public Boolean getInvoicesToBeEmailed() {
        return invoicesToBeEmailed;
    }

    public void setInvoicesToBeEmailed(Boolean invoicesToBeEmailed) {
        this.invoicesToBeEmailed = invoicesToBeEmailed;
    }

    public Boolean getInvoicesToBePosted() {
        return invoicesToBePosted;
    }

    public void setInvoicesToBePosted(Boolean invoicesToBePosted) {
        this.invoicesToBePosted = invoicesToBePosted;
    }

    // Part of the AddressEntity contract; getFullSiteAddressExLine1 goes through this getter, so
    // an override in a subclass would change the summary too.
    @Override
    public String getSiteAddressCountry() {
        return siteAddressCountry;
    }

    public void setSiteAddressCountry(String siteAddressCountry) {
        this.siteAddressCountry = siteAddressCountry;
    }

    // Not part of AddressEntity, unlike most other site address getters.
    public String getSiteAddressLatitude() {
        return siteAddressLatitude;
    }

    public void setSiteAddressLatitude(String siteAddressLatitude) {
        this.siteAddressLatitude = siteAddressLatitude;
    }

    @Override
    public String getSiteAddressLine1() {
        return siteAddressLine1;
    }

    public void setSiteAddressLine1(String siteAddressLine1) {
        this.siteAddressLine1 = siteAddressLine1;
    }

    @Override
    public String getSiteAddressLine2() {
        return siteAddressLine2;
    }

    public void setSiteAddressLine2(String siteAddressLine2) {
        this.siteAddressLine2 = siteAddressLine2;
    }

    public String getSiteAddressLongitude() {
        return siteAddressLongitude;
    }

    public void setSiteAddressLongitude(String siteAddressLongitude) {
        this.siteAddressLongitude = siteAddressLongitude;
    }

    @Override
    public String getSiteAddressPostcode() {
        return siteAddressPostcode;
    }

    public void setSiteAddressPostcode(String siteAddressPostcode) {
        this.siteAddressPostcode = siteAddressPostcode;
    }

    @Override
    public String getSiteAddressState() {
        return siteAddressState;
    }

    public void setSiteAddressState(String siteAddressState) {
        this.siteAddressState = siteAddressState;
    }

    @Override
    public String getSiteAddressSuburb() {
        return siteAddressSuburb;
    }

    public void setSiteAddressSuburb(String siteAddressSuburb) {
        this.siteAddressSuburb = siteAddressSuburb;
    }

    @Override
    public String getBillingAddressCountry() {
        return billingAddressCountry;
    }

    public void setBillingAddressCountry(String billingAddressCountry) {
        this.billingAddressCountry = billingAddressCountry;
    }

    @Override
    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    @Override
    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    @Override
    public String getBillingAddressPostcode() {
        return billingAddressPostcode;
    }

    public void setBillingAddressPostcode(String billingAddressPostcode) {
        this.billingAddressPostcode = billingAddressPostcode;
    }

    @Override
    public String getBillingAddressState() {
        return billingAddressState;
    }

    public void setBillingAddressState(String billingAddressState) {
        this.billingAddressState = billingAddressState;
    }

    @Override
    public String getBillingAddressSuburb() {
        return billingAddressSuburb;
    }

    public void setBillingAddressSuburb(String billingAddressSuburb) {
        this.billingAddressSuburb = billingAddressSuburb;
    }

    public String getBillingCustomerID() {
        return billingCustomerID;
    }

    public void setBillingCustomerID(String billingCustomerID) {
        this.billingCustomerID = billingCustomerID;
    }

    public String getCareOfBillingName() {
        return careOfBillingName;
    }

    public void setCareOfBillingName(String careOfBillingName) {
        this.careOfBillingName = careOfBillingName;
    }

    public String getSiteNotes() {
        return siteNotes;
    }

    public void setSiteNotes(String siteNotes) {
        this.siteNotes = siteNotes;
    }

    public String getLeadSourceID() {
        return leadSourceID;
    }

    public void setLeadSourceID(String leadSourceID) {
        this.leadSourceID = leadSourceID;
    }

    public String getPriceLevelID() {
        return priceLevelID;
    }

    public void setPriceLevelID(String priceLevelID) {
        this.priceLevelID = priceLevelID;
    }

    public String getEmailAddress2() {
        return emailAddress2;
    }

    public void setEmailAddress2(String emailAddress2) {
        this.emailAddress2 = emailAddress2;
    }

    // Returns the raw value, which can be null; use isArchived for a plain true or false.
    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    // The same Date instance is handed out and stored, so changing it through a caller's reference
    // changes this record.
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

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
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

    // Company name wins when it is not blank; otherwise the contact label is used. For example, a
    // blank company with contact Ann Lee gives "Ann Lee", and a blank company with no contact
    // names gives a single space. It never reads the CustomerName field.
    public String getCustomerName() {
        if (AscUtils.isBlank(companyName)) {
            return getContactLabel();
        }

        return companyName;
    }

    // Joins first and last name with one space, skipping blank parts, so the result never has a
    // leading or trailing space from a missing part. Only "Lee" set gives "Lee"; both set gives
    // "Ann Lee".
    public String getContactLabel() {
        StringBuilder contactName = new StringBuilder();

        if (!AscUtils.isBlank(contactFirstName)) {
            contactName.append(contactFirstName);
        }

        if (!AscUtils.isBlank(contactLastName)) {
            // The space is added only when a first name has already been written, so a last name
            // on its own is not preceded by a space.
            if (contactName.length() == 0) {
                contactName.append(contactLastName);
            } else {
                contactName.append(" ");
                contactName.append(contactLastName);
            }
        }

        // When both names are blank, a single space is returned instead of an empty string, so
        // callers always get a non-empty value.
        if (contactName.length() == 0) {
            contactName.append(" ");
        }

        return contactName.toString();
    }

    @Override
    public String getSiteAddressLine3() {
        if (siteAddressLine3 == null) {
            return "";
        }
        return siteAddressLine3;
    }


    @Override
    public String getBillingAddressLine3() {
        if (billingAddressLine3 == null) {
            return "";
        }
        return billingAddressLine3;
    }

    public void setBillingAddressLine3(String billingAddressLine3) {
        this.billingAddressLine3 = billingAddressLine3;
    }

    // Returns an empty string when the field is unset, so callers never get null.
    public String getContactFullName() {
        if (ContactFullName == null) {
            return "";
        }

        return ContactFullName;
    }

    public String getSiteAddressAndSuburb() {
        StringBuilder out = new StringBuilder();
        out.append(AscUtils.isBlank(getSiteAddressLine1()) ? "" : getSiteAddressLine1());

        boolean hasAddress = !AscUtils.isBlank(getSiteAddressLine1());
        if (!AscUtils.isBlank(getSiteAddressSuburb())) {
            if (hasAddress) {
                out.append(", ");
            }
            out.append(getSiteAddressSuburb());
        }

        return out.toString();
    }

    //all address except address line 1
    //suburb, state, postcode
    //the country only if the current user can see countries
    @Override
    public String getFullSiteAddressExLine1() {
        // Each part that is present is written followed by ", ", and the trailing separator is
        // removed at the end unless the country closes the string. Trace: Ryde, NSW, 2112, AU with
        // country allowed gives "Ryde, NSW, 2112, AU"; with country not allowed it gives "Ryde,
        // NSW, 2112". If every part is empty, the result is an empty string.
        StringBuilder out = new StringBuilder();
        //SUBURB
        if (!AscUtils.isEmpty(getSiteAddressSuburb())) {
            out.append(getSiteAddressSuburb());
            out.append(", ");
        }
        // The postcode is appended in both branches, so it appears after the state when a state is
        // present and directly after the suburb when the state is empty.
        if (!AscUtils.isEmpty(getSiteAddressState())) {
            //STATE
            out.append(getSiteAddressState());
            out.append(", ");
            //POSTCODE
            if (!AscUtils.isEmpty(getSiteAddressPostcode())) {
                //POSTCODE
                out.append(getSiteAddressPostcode());
                out.append(", ");
            }
        } else if (!AscUtils.isEmpty(getSiteAddressPostcode())) {
            //POSTCODE
            out.append(getSiteAddressPostcode());
            out.append(", ");
        }
        //COUNTRY
        if (!AscUtils.isEmpty(getSiteAddressCountry()) && canUseCountry()) {
            out.append(getSiteAddressCountry());
        } else {
            //drop the trailing separator
            if (out.length() >= 2) {
                out.replace(out.length() - 2, out.length(), "");
            }
        }
        return out.toString();
    }

    //all address except address line 1
    //suburb, state, postcode
    //the country only if the current user can see countries
    @Override
    public String getFullBillingAddressExLine1() {
        // Builds the billing summary in the same order and with the same separator rules as the
        // site version, using the billing getters. For example, suburb Parramatta with postcode
        // 2150 and an empty state gives "Parramatta, 2150" when the country is hidden.
        StringBuilder out = new StringBuilder();
        //SUBURB
        if (!AscUtils.isEmpty(getBillingAddressSuburb())) {
            out.append(getBillingAddressSuburb());
            out.append(", ");
        }
        if (!AscUtils.isEmpty(getBillingAddressState())) {
            //STATE
            out.append(getBillingAddressState());
            out.append(", ");
            //POSTCODE
            if (!AscUtils.isEmpty(getBillingAddressPostcode())) {
                //POSTCODE
                out.append(getBillingAddressPostcode());
                out.append(", ");
            }
        } else if (!AscUtils.isEmpty(getBillingAddressPostcode())) {
            //POSTCODE
            out.append(getBillingAddressPostcode());
            out.append(", ");
        }
        //COUNTRY
        if (!AscUtils.isEmpty(getBillingAddressCountry()) && canUseCountry()) {
            out.append(getBillingAddressCountry());
        } else {
            //drop the trailing separator
            if (out.length() >= 2) {
                out.replace(out.length() - 2, out.length(), "");
            }
        }
        return out.toString();
    }

    // Asks the app's user API for the current user each time it is called. If there is no current
    // user, countries are hidden.
    private boolean canUseCountry() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        return user != null && user.canSeeCountry();
    }

    // Unlike getContactLabel, this does no blank checks. Java string concatenation writes a null
    // part as the text null, so an unset last name gives "Ann null", and the separating space is
    // always present.
    public String getFullName() {
        return contactFirstName + " " + contactLastName;
    }

    // This overloads equals instead of overriding equals(Object), so collections and other code
    // calling equals(Object) fall back to identity and never reach it. It compares only the listed
    // contact, billing, note and lead-source fields, and stops at the first mismatch. The ID,
    // addresses, second phone, second mobile, second email, price level and archive or sync fields
    // are not compared. A null argument throws a NullPointerException on the first field access.
    public boolean equals(Customer customer) {
        if (!AscUtils.equals(customer.customerNumber, customerNumber)) {
            return false;
        }
        if (!AscUtils.equals(customer.contactFirstName, contactFirstName)) {
            return false;
        }
        if (!AscUtils.equals(customer.contactLastName, contactLastName)) {
            return false;
        }
        if (!AscUtils.equals(customer.companyName, companyName)) {
            return false;
        }
        if (!AscUtils.equals(customer.mobileNumber, mobileNumber)) {
            return false;
        }
        if (!AscUtils.equals(customer.phoneNumber, phoneNumber)) {
            return false;
        }
        if (!AscUtils.equals(customer.faxNumber, faxNumber)) {
            return false;
        }
        if (!AscUtils.equals(customer.emailAddress, emailAddress)) {
            return false;
        }
        if (!AscUtils.equals(customer.customerNotes, customerNotes)) {
            return false;
        }
        if (!AscUtils.equals(customer.billingCustomerID, billingCustomerID)) {
            return false;
        }
        if (!AscUtils.equals(customer.careOfBillingName, careOfBillingName)) {
            return false;
        }
        if (!AscUtils.equals(customer.invoicesToBePosted, invoicesToBePosted)) {
            return false;
        }
        if (!AscUtils.equals(customer.invoicesToBeEmailed, invoicesToBeEmailed)) {
            return false;
        }
        if (!AscUtils.equals(customer.siteNotes, siteNotes)) {
            return false;
        }
        if (!AscUtils.equals(customer.leadSourceID, leadSourceID)) {
            return false;
        }
        return true;
    }

    // Returns true when the connection API has no record of any sync, so everything is sent on a
    // first sync. Otherwise the record needs syncing only if it was modified locally strictly
    // after the last sync time; an equal timestamp or a null localModifiedOn gives false.
    public boolean requiresSync() {
        final Date last = AscoraApp.getConnectionApi().lastTimeSync();
        if (last == null) {
            return true;
        }
        return localModifiedOn != null && localModifiedOn.after(last);
    }

    // The null check comes before unboxing, so an unset flag counts as not archived instead of
    // throwing.
    public boolean isArchived() {
        return archived != null && archived;
    }
}
