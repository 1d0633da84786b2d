/*
 * Holds a supplier row and presents it to the rest of the app in two roles. As a list element, its
 * id and label are the supplier ID and name. As an address entity, its site and billing views read
 * the street and postal field groups. The plain getters and setters pass stored values through
 * unchanged. The helpers below them add null handling: a null archived flag reads as false, and
 * null due-date fields read as 0. The one-line address text also depends on the current user taken
 * from AscoraApp, so the same supplier can format differently depending on who is current.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.InvoiceDueDateType;
import com.selbeto.ascora.utils.AscUtils;

import java.util.Date;

/**
 * Entity mapped to table "SUPPLIER".
 */
public class Supplier implements IAscListElement, AddressEntity {

    /**
     * Key of the row; getId returns it as the list-element id.
     */
    private String supplierID;
    private String name;
    private String contactFirstName;
    private String contactLastName;
    private String notes;
    private String phoneNumber;
    private String faxNumber;
    private String emailAddress;
    private String mobileNumber;
    private String website;
    private String streetLine1;
    private String streetLine2;
    private String streetSuburb;
    private String streetState;
    private String streetPostcode;
    private String streetCountry;
    private String postalLine1;
    private String postalLine2;
    private String postalSuburb;
    private String postalState;
    private String postalPostcode;
    private String postalCountry;
    private String businessNumber;
    /**
     * Boxed, so null stands for no stored value; getInvoiceDueDateDaysInt reads that null as 0.
     */
    private Integer invoiceDueDateDays;
    /**
     * Kept as a plain Integer and turned into an InvoiceDueDateType only on read, by
     * getInvoiceDueDateTypeEnum, so the stored form stays numeric.
     */
    private Integer invoiceDueDateType;
    private String expenseIncomeCode;
    /**
     * Three states are possible here: getArchived returns the raw value, while isArchived folds
     * null into false.
     */
    private Boolean archived;
    private Date archivedOn;
    private String archivedBy;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    /**
     * Only stored and returned; nothing in this class changes it when other fields are set.
     */
    private Boolean isSyncedWithServer;
    private String createdBy;
    private Date createdOn;

    public Supplier() {
    }

    /**
     * Only the key is set; every other field, the boxed numbers and flags included, starts as
     * null.
     */
    public Supplier(String supplierID) {
        this.supplierID = supplierID;
    }

    /**
     * Takes all 34 fields in declaration order with no checks. Most of them are Strings, so two
     * swapped arguments still compile and simply land in the wrong fields.
     */
    public Supplier(String supplierID, String name, String contactFirstName, String contactLastName, String notes, String phoneNumber, String faxNumber, String emailAddress, String mobileNumber, String website, String streetLine1, String streetLine2, String streetSuburb, String streetState, String streetPostcode, String streetCountry, String postalLine1, String postalLine2, String postalSuburb, String postalState, String postalPostcode, String postalCountry, String businessNumber, Integer invoiceDueDateDays, Integer invoiceDueDateType, String expenseIncomeCode, Boolean archived, Date archivedOn, String archivedBy, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String createdBy, Date createdOn) {
        this.supplierID = supplierID;
        this.name = name;
        this.contactFirstName = contactFirstName;
        this.contactLastName = contactLastName;
        this.notes = notes;
        this.phoneNumber = phoneNumber;
        this.faxNumber = faxNumber;
        this.emailAddress = emailAddress;
        this.mobileNumber = mobileNumber;
        this.website = website;
        this.streetLine1 = streetLine1;
        this.streetLine2 = streetLine2;
        this.streetSuburb = streetSuburb;
        this.streetState = streetState;
        this.streetPostcode = streetPostcode;
        this.streetCountry = streetCountry;
        this.postalLine1 = postalLine1;
        this.postalLine2 = postalLine2;
        this.postalSuburb = postalSuburb;
        this.postalState = postalState;
        this.postalPostcode = postalPostcode;
        this.postalCountry = postalCountry;
        this.businessNumber = businessNumber;
        this.invoiceDueDateDays = invoiceDueDateDays;
        this.invoiceDueDateType = invoiceDueDateType;
        this.expenseIncomeCode = expenseIncomeCode;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.archivedBy = archivedBy;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getStreetLine1() {
        return streetLine1;
    }

    public void setStreetLine1(String streetLine1) {
        this.streetLine1 = streetLine1;
    }

    public String getStreetLine2() {
        return streetLine2;
    }

    public void setStreetLine2(String streetLine2) {
        this.streetLine2 = streetLine2;
    }

    public String getStreetSuburb() {
        return streetSuburb;
    }

    public void setStreetSuburb(String streetSuburb) {
        this.streetSuburb = streetSuburb;
    }

    public String getStreetState() {
        return streetState;
    }

    public void setStreetState(String streetState) {
        this.streetState = streetState;
    }

    public String getStreetPostcode() {
        return streetPostcode;
    }

    public void setStreetPostcode(String streetPostcode) {
        this.streetPostcode = streetPostcode;
    }

    public String getStreetCountry() {
        return streetCountry;
    }

    public void setStreetCountry(String streetCountry) {
        this.streetCountry = streetCountry;
    }

    public String getPostalLine1() {
        return postalLine1;
    }

    public void setPostalLine1(String postalLine1) {
        this.postalLine1 = postalLine1;
    }

    public String getPostalLine2() {
        return postalLine2;
    }

    public void setPostalLine2(String postalLine2) {
        this.postalLine2 = postalLine2;
    }

    public String getPostalSuburb() {
        return postalSuburb;
    }

    public void setPostalSuburb(String postalSuburb) {
        this.postalSuburb = postalSuburb;
    }

    public String getPostalState() {
        return postalState;
    }

    public void setPostalState(String postalState) {
        this.postalState = postalState;
    }

    public String getPostalPostcode() {
        return postalPostcode;
    }

    public void setPostalPostcode(String postalPostcode) {
        this.postalPostcode = postalPostcode;
    }

    public String getPostalCountry() {
        return postalCountry;
    }

    public void setPostalCountry(String postalCountry) {
        this.postalCountry = postalCountry;
    }

    public String getBusinessNumber() {
        return businessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public Integer getInvoiceDueDateDays() {
        return invoiceDueDateDays;
    }

    public void setInvoiceDueDateDays(Integer invoiceDueDateDays) {
        this.invoiceDueDateDays = invoiceDueDateDays;
    }

    public Integer getInvoiceDueDateType() {
        return invoiceDueDateType;
    }

    public void setInvoiceDueDateType(Integer invoiceDueDateType) {
        this.invoiceDueDateType = invoiceDueDateType;
    }

    public String getExpenseIncomeCode() {
        return expenseIncomeCode;
    }

    public void setExpenseIncomeCode(String expenseIncomeCode) {
        this.expenseIncomeCode = expenseIncomeCode;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Example: a null archived gives false and TRUE gives true. Testing for null first stops the
     * unboxing from throwing a NullPointerException.
     */
    public boolean isArchived() {
        return archived != null && archived;
    }

    /*
     * As an address entity, the street address is the site address and the postal address the
     * billing address. A supplier's addresses have no third line.
     */

    @Override
    public String getSiteAddressLine1() {
        return streetLine1;
    }

    @Override
    public String getSiteAddressLine2() {
        return streetLine2;
    }

    @Override
    public String getSiteAddressLine3() {
        // Returns the empty string rather than null, so a caller can append it without a null
        // check.
        return "";
    }

    @Override
    public String getSiteAddressSuburb() {
        return streetSuburb;
    }

    @Override
    public String getSiteAddressState() {
        return streetState;
    }

    @Override
    public String getSiteAddressPostcode() {
        return streetPostcode;
    }

    @Override
    public String getSiteAddressCountry() {
        return streetCountry;
    }

    @Override
    public String getBillingAddressLine1() {
        return postalLine1;
    }

    @Override
    public String getBillingAddressLine2() {
        return postalLine2;
    }

    @Override
    public String getBillingAddressLine3() {
        // Same as the site view: the empty string, never null.
        return "";
    }

    @Override
    public String getBillingAddressSuburb() {
        return postalSuburb;
    }

    @Override
    public String getBillingAddressState() {
        return postalState;
    }

    @Override
    public String getBillingAddressPostcode() {
        return postalPostcode;
    }

    @Override
    public String getBillingAddressCountry() {
        return postalCountry;
    }

    @Override
    public String getFullSiteAddressExLine1() {
        // Both full-address methods share one helper, so site and billing text follow the same
        // format and differ only in the field group passed in.
        return addressExLine1(streetSuburb, streetState, streetPostcode, streetCountry);
    }

    @Override
    public String getFullBillingAddressExLine1() {
        return addressExLine1(postalSuburb, postalState, postalPostcode, postalCountry);
    }

    /**
     * Suburb, state, postcode and country joined by ", ", leaving out empty parts, as the other
     * address entities do. The country is shown only to a user who can see countries.
     */
    private static String addressExLine1(String suburb, String state, String postcode, String country) {
        // Each kept part is followed by ", ", so the separator after the last kept part has to be
        // cut unless the country is appended after it.
        StringBuilder sb = new StringBuilder();
        // Parts are checked in this fixed order, which also sets their order in the result; a part
        // that AscUtils.isEmpty reports empty is skipped along with its separator.
        for (String part : new String[]{suburb, state, postcode}) {
            if (!AscUtils.isEmpty(part)) {
                sb.append(part).append(", ");
            }
        }
        // Looked up on every call rather than cached, so the result follows whichever user the
        // user API returns as current at that moment. A null user hides the country.
        User user = AscoraApp.getUserApi().getCurrentUser();
        // Example: suburb "Richmond", state "VIC", postcode "3121", country "Australia" and a user
        // who can see countries build "Richmond, VIC, 3121, " and then append the country, giving
        // "Richmond, VIC, 3121, Australia".
        if (!AscUtils.isEmpty(country) && user != null && user.canSeeCountry()) {
            sb.append(country);
        } else if (sb.length() >= 2) {
            sb.setLength(sb.length() - 2);
        }
        return sb.toString();
    }

    /**
     * First and last contact names joined by a space; a missing part is left out.
     */
    public String getContactFullName() {
        // Example: first "Ann" and last null give "Ann ", which trim turns into "Ann"; both null
        // give "". Trim also strips any spaces stored at either end of the names themselves.
        return ((contactFirstName == null ? "" : contactFirstName) + " "
                + (contactLastName == null ? "" : contactLastName)).trim();
    }

    /**
     * The stored number of due days, with null read as 0.
     */
    public int getInvoiceDueDateDaysInt() {
        // Unboxing happens only after the null check, so a missing value gives 0 instead of a
        // NullPointerException.
        return invoiceDueDateDays == null ? 0 : invoiceDueDateDays;
    }

    /**
     * The stored due date type, with null read as 0.
     */
    public InvoiceDueDateType getInvoiceDueDateTypeEnum() {
        // fromInt receives 0 for a null type, so what a missing value maps to is decided by
        // InvoiceDueDateType, not here.
        return InvoiceDueDateType.fromInt(invoiceDueDateType == null ? 0 : invoiceDueDateType);
    }

    @Override
    public String getId() {
        // Goes through the getter, so a supplier whose ID was never set yields a null id.
        return getSupplierID();
    }

    @Override
    public String getLabel() {
        // The raw name, with no fallback, so an unnamed supplier has a null label.
        return getName();
    }

}
