/*
 * Holds one company's settings as a plain serializable value object. The settings cover identity
 * and names, bank details, up to three business registration name/number pairs, and currency and
 * tax settings. They also cover starting numbers for invoices, jobs, quotes and purchase orders,
 * contact details, separate site and billing addresses, and modification and archive stamps. There
 * is no behaviour beyond storage: each field is written by its setter or all at once by the full
 * constructor, and read back by its getter. Every field is a reference type, so any of them can be
 * null (meaning not set), and no call order is required.
 */
package com.db.entities;

public class Company implements java.io.Serializable {

    /**
     * Fixed serialization version that Java serialization compares when reading a stream; keeping
     * it unchanged lets previously serialized objects still be read after compatible field
     * changes, while changing it makes those streams fail with an InvalidClassException.
     */
    private static final long serialVersionUID = 42L;
    /**
     * Identifier string with no format, emptiness or uniqueness check; the constructors and setter
     * accept any value, including null.
     */
    private String companyID;
    private String companyName;
    /**
     * Bank details are kept as plain strings, so leading zeros, spaces or separators in the BSB or
     * account number are kept exactly as given.
     */
    private String bankAccountBSB;
    private String bankAccountName;
    private String bankAccountNumber;
    /**
     * Boxed flag with three states: null is possible besides true and false, and unboxing it
     * directly in a condition throws NullPointerException when it is unset.
     */
    private Boolean bankDisplayOnInvoice;
    private String bankName;
    /**
     * The three registration names pair by suffix with the three registration numbers below, so
     * slot 1 name belongs with slot 1 number; nothing in this class keeps the pairs in step.
     */
    private String businessRegistrationName1;
    private String businessRegistrationName2;
    private String businessRegistrationName3;
    private String businessRegistrationNumber1;
    private String businessRegistrationNumber2;
    private String businessRegistrationNumber3;
    private String currencySymbol;
    /**
     * Starting values for four separate numbering sequences; they are only stored, no counter is
     * advanced here, and null means no starting value has been set.
     */
    private Integer initialInvoiceNo;
    private Integer initialJobNo;
    private Integer initialQuoteNo;
    private Integer initialPurchaseOrderNo;
    private String legalName;
    private String signOffStatement;
    private String taxName;
    /**
     * Stored as a Float with no range check, so the scale it is expressed in is decided by
     * callers; as a binary float, values such as 0.1 are held only approximately.
     */
    private Float taxRate;
    private String tradingName;
    private String websiteAddress;
    private String emailAddress;
    private String phoneNumber;
    private String faxNumber;
    /**
     * Site address parts are separate free-text fields; nothing here combines, validates or
     * normalises them.
     */
    private String siteAddressLine1;
    private String siteAddressLine2;
    private String siteAddressSuburb;
    private String siteAddressState;
    private String siteAddressPostcode;
    private String siteAddressCountry;
    /**
     * Coordinates are text, not numbers, and are never parsed here; code doing distance or map
     * maths must parse them itself and handle null or malformed text.
     */
    private String siteAddressLatitude;
    private String siteAddressLongitude;
    /**
     * Billing address mirrors the site address fields but has no coordinates; the two sets are
     * independent, so setting one never copies into the other.
     */
    private String billingAddressLine1;
    private String billingAddressLine2;
    private String billingAddressSuburb;
    private String billingAddressState;
    private String billingAddressPostcode;
    private String billingAddressCountry;
    /**
     * Boxed flag whose field name already starts with is, so its accessors are getIs... and
     * setIs...; null is possible alongside true and false.
     */
    private Boolean isAscoraSystemCompany;
    private String lastModifiedByUser;
    /**
     * Date references are stored as passed; java.util.Date is mutable, so changing that Date
     * object after a setter or constructor call also changes the value held here.
     */
    private java.util.Date localModifiedOn;
    /**
     * The archived flag and archivedOn are independent fields: setting one does not fill or clear
     * the other.
     */
    private Boolean archived;
    private java.util.Date archivedOn;

    /**
     * Leaves every field null.
     */
    public Company() {
    }

    /**
     * Sets only the identifier; all other fields stay null until their setters are called.
     */
    public Company(String companyID) {
        this.companyID = companyID;
    }

    /**
     * Assigns each argument to the field of the same name. Many neighbouring parameters share type
     * String, so swapping two of them (for example siteAddressLine1 and billingAddressLine1) still
     * compiles but silently stores values in the wrong fields. Callers must follow this exact
     * parameter order.
     */
    public Company(String companyID, String companyName, String bankAccountBSB, String bankAccountName, String bankAccountNumber, Boolean bankDisplayOnInvoice, String bankName, String businessRegistrationName1, String businessRegistrationName2, String businessRegistrationName3, String businessRegistrationNumber1, String businessRegistrationNumber2, String businessRegistrationNumber3, String currencySymbol, Integer initialInvoiceNo, Integer initialJobNo, Integer initialQuoteNo, Integer initialPurchaseOrderNo, String legalName, String signOffStatement, String taxName, Float taxRate, String tradingName, String websiteAddress, String emailAddress, String phoneNumber, String faxNumber, String siteAddressLine1, String siteAddressLine2, String siteAddressSuburb, String siteAddressState, String siteAddressPostcode, String siteAddressCountry, String siteAddressLatitude, String siteAddressLongitude, String billingAddressLine1, String billingAddressLine2, String billingAddressSuburb, String billingAddressState, String billingAddressPostcode, String billingAddressCountry, Boolean isAscoraSystemCompany, String lastModifiedByUser, java.util.Date localModifiedOn, Boolean archived, java.util.Date archivedOn) {
        this.companyID = companyID;
        this.companyName = companyName;
        this.bankAccountBSB = bankAccountBSB;
        this.bankAccountName = bankAccountName;
        this.bankAccountNumber = bankAccountNumber;
        this.bankDisplayOnInvoice = bankDisplayOnInvoice;
        this.bankName = bankName;
        this.businessRegistrationName1 = businessRegistrationName1;
        this.businessRegistrationName2 = businessRegistrationName2;
        this.businessRegistrationName3 = businessRegistrationName3;
        this.businessRegistrationNumber1 = businessRegistrationNumber1;
        this.businessRegistrationNumber2 = businessRegistrationNumber2;
        this.businessRegistrationNumber3 = businessRegistrationNumber3;
        this.currencySymbol = currencySymbol;
        this.initialInvoiceNo = initialInvoiceNo;
        this.initialJobNo = initialJobNo;
        this.initialQuoteNo = initialQuoteNo;
        this.initialPurchaseOrderNo = initialPurchaseOrderNo;
        this.legalName = legalName;
        this.signOffStatement = signOffStatement;
        this.taxName = taxName;
        this.taxRate = taxRate;
        this.tradingName = tradingName;
        this.websiteAddress = websiteAddress;
        this.emailAddress = emailAddress;
        this.phoneNumber = phoneNumber;
        this.faxNumber = faxNumber;
        this.siteAddressLine1 = siteAddressLine1;
        this.siteAddressLine2 = siteAddressLine2;
        this.siteAddressSuburb = siteAddressSuburb;
        this.siteAddressState = siteAddressState;
        this.siteAddressPostcode = siteAddressPostcode;
        this.siteAddressCountry = siteAddressCountry;
        this.siteAddressLatitude = siteAddressLatitude;
        this.siteAddressLongitude = siteAddressLongitude;
        this.billingAddressLine1 = billingAddressLine1;
        this.billingAddressLine2 = billingAddressLine2;
        this.billingAddressSuburb = billingAddressSuburb;
        this.billingAddressState = billingAddressState;
        this.billingAddressPostcode = billingAddressPostcode;
        this.billingAddressCountry = billingAddressCountry;
        this.isAscoraSystemCompany = isAscoraSystemCompany;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    /**
     * Getters return the stored reference unchanged, including null; no default values are
     * substituted anywhere in the class.
     */
    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBankAccountBSB() {
        return bankAccountBSB;
    }

    public void setBankAccountBSB(String bankAccountBSB) {
        this.bankAccountBSB = bankAccountBSB;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    /**
     * May return null; Boolean.TRUE.equals(...) avoids the NullPointerException that unboxing an
     * unset flag would throw.
     */
    public Boolean getBankDisplayOnInvoice() {
        return bankDisplayOnInvoice;
    }

    public void setBankDisplayOnInvoice(Boolean bankDisplayOnInvoice) {
        this.bankDisplayOnInvoice = bankDisplayOnInvoice;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBusinessRegistrationName1() {
        return businessRegistrationName1;
    }

    public void setBusinessRegistrationName1(String businessRegistrationName1) {
        this.businessRegistrationName1 = businessRegistrationName1;
    }

    public String getBusinessRegistrationName2() {
        return businessRegistrationName2;
    }

    public void setBusinessRegistrationName2(String businessRegistrationName2) {
        this.businessRegistrationName2 = businessRegistrationName2;
    }

    public String getBusinessRegistrationName3() {
        return businessRegistrationName3;
    }

    public void setBusinessRegistrationName3(String businessRegistrationName3) {
        this.businessRegistrationName3 = businessRegistrationName3;
    }

    public String getBusinessRegistrationNumber1() {
        return businessRegistrationNumber1;
    }

    public void setBusinessRegistrationNumber1(String businessRegistrationNumber1) {
        this.businessRegistrationNumber1 = businessRegistrationNumber1;
    }

    public String getBusinessRegistrationNumber2() {
        return businessRegistrationNumber2;
    }

    public void setBusinessRegistrationNumber2(String businessRegistrationNumber2) {
        this.businessRegistrationNumber2 = businessRegistrationNumber2;
    }

    public String getBusinessRegistrationNumber3() {
        return businessRegistrationNumber3;
    }

    public void setBusinessRegistrationNumber3(String businessRegistrationNumber3) {
        this.businessRegistrationNumber3 = businessRegistrationNumber3;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Returns null when no starting invoice number was set; assigning that to an int throws
     * NullPointerException.
     */
    public Integer getInitialInvoiceNo() {
        return initialInvoiceNo;
    }

    public void setInitialInvoiceNo(Integer initialInvoiceNo) {
        this.initialInvoiceNo = initialInvoiceNo;
    }

    public Integer getInitialJobNo() {
        return initialJobNo;
    }

    public void setInitialJobNo(Integer initialJobNo) {
        this.initialJobNo = initialJobNo;
    }

    public Integer getInitialQuoteNo() {
        return initialQuoteNo;
    }

    public void setInitialQuoteNo(Integer initialQuoteNo) {
        this.initialQuoteNo = initialQuoteNo;
    }

    public Integer getInitialPurchaseOrderNo() {
        return initialPurchaseOrderNo;
    }

    public void setInitialPurchaseOrderNo(Integer initialPurchaseOrderNo) {
        this.initialPurchaseOrderNo = initialPurchaseOrderNo;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getSignOffStatement() {
        return signOffStatement;
    }

    public void setSignOffStatement(String signOffStatement) {
        this.signOffStatement = signOffStatement;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public Float getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(Float taxRate) {
        this.taxRate = taxRate;
    }

    public String getTradingName() {
        return tradingName;
    }

    public void setTradingName(String tradingName) {
        this.tradingName = tradingName;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public void setWebsiteAddress(String websiteAddress) {
        this.websiteAddress = websiteAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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

    public String getSiteAddressLine1() {
        return siteAddressLine1;
    }

    public void setSiteAddressLine1(String siteAddressLine1) {
        this.siteAddressLine1 = siteAddressLine1;
    }

    public String getSiteAddressLine2() {
        return siteAddressLine2;
    }

    public void setSiteAddressLine2(String siteAddressLine2) {
        this.siteAddressLine2 = siteAddressLine2;
    }

    public String getSiteAddressSuburb() {
        return siteAddressSuburb;
    }

    public void setSiteAddressSuburb(String siteAddressSuburb) {
        this.siteAddressSuburb = siteAddressSuburb;
    }

    public String getSiteAddressState() {
        return siteAddressState;
    }

    public void setSiteAddressState(String siteAddressState) {
        this.siteAddressState = siteAddressState;
    }

    public String getSiteAddressPostcode() {
        return siteAddressPostcode;
    }

    public void setSiteAddressPostcode(String siteAddressPostcode) {
        this.siteAddressPostcode = siteAddressPostcode;
    }

    public String getSiteAddressCountry() {
        return siteAddressCountry;
    }

    public void setSiteAddressCountry(String siteAddressCountry) {
        this.siteAddressCountry = siteAddressCountry;
    }

    public String getSiteAddressLatitude() {
        return siteAddressLatitude;
    }

    public void setSiteAddressLatitude(String siteAddressLatitude) {
        this.siteAddressLatitude = siteAddressLatitude;
    }

    public String getSiteAddressLongitude() {
        return siteAddressLongitude;
    }

    public void setSiteAddressLongitude(String siteAddressLongitude) {
        this.siteAddressLongitude = siteAddressLongitude;
    }

    public String getBillingAddressLine1() {
        return billingAddressLine1;
    }

    public void setBillingAddressLine1(String billingAddressLine1) {
        this.billingAddressLine1 = billingAddressLine1;
    }

    public String getBillingAddressLine2() {
        return billingAddressLine2;
    }

    public void setBillingAddressLine2(String billingAddressLine2) {
        this.billingAddressLine2 = billingAddressLine2;
    }

    public String getBillingAddressSuburb() {
        return billingAddressSuburb;
    }

    public void setBillingAddressSuburb(String billingAddressSuburb) {
        this.billingAddressSuburb = billingAddressSuburb;
    }

    public String getBillingAddressState() {
        return billingAddressState;
    }

    public void setBillingAddressState(String billingAddressState) {
        this.billingAddressState = billingAddressState;
    }

    public String getBillingAddressPostcode() {
        return billingAddressPostcode;
    }

    public void setBillingAddressPostcode(String billingAddressPostcode) {
        this.billingAddressPostcode = billingAddressPostcode;
    }

    public String getBillingAddressCountry() {
        return billingAddressCountry;
    }

    public void setBillingAddressCountry(String billingAddressCountry) {
        this.billingAddressCountry = billingAddressCountry;
    }

    public Boolean getIsAscoraSystemCompany() {
        return isAscoraSystemCompany;
    }

    public void setIsAscoraSystemCompany(Boolean isAscoraSystemCompany) {
        this.isAscoraSystemCompany = isAscoraSystemCompany;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    /**
     * Returns the same mutable Date object held in the field, so a caller that modifies it also
     * changes this entity's timestamp.
     */
    public java.util.Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(java.util.Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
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

    /**
     * Stores the Date reference directly; no check ties it to the archived flag.
     */
    public void setArchivedOn(java.util.Date archivedOn) {
        this.archivedOn = archivedOn;
    }

}
