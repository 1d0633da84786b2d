/*
 * Maps each configurable label or flag to the exact key string stored in the MetaData key column.
 * TranslationApi queries by getName(), so each string must match the stored key character for
 * character, including case. toString returns the same string, so printing or joining a constant
 * gives its key rather than its Java name. The constant names only matter in code, and the strings
 * are what reach the database.
 */
package com.selbeto.ascora.api.translations;

/**
 * Enum used to construct keys to be placed in the MetaData table
 */
public enum TranslationKeys {

    JOB_PLURAL("jobPlural"),
    JOB_SINGLE("jobSingle"),
    JOB_NUMBER_TITLE("jobNumberTitle"),
    JOB_TYPE_TITLE("jobTypeTitle"),
    QUOTE_PLURAL("quotePlural"),
    QUOTE_SINGLE("quoteSingle"),
    QUOTE_HIDDEN("quoteHidden"),
    /**
     * These keys begin with a capital letter, unlike most others; changing the case changes the
     * key that is queried.
     */
    INCLUSION_SINGLE("InclusionSingle"),
    INCLUSION_PLURAL("InclusionPlural"),
    EXCLUSION_SINGLE("ExclusionSingle"),
    EXCLUSION_PLURAL("ExclusionPlural"),
    TASK_COMPLETE("taskComplete"),
    TASK_APPROVAL("taskApproval"),
    TASK_DUE("taskDue"),
    TASK_REGARDING("taskRegarding"),
    TASK_SINGLE("taskSingle"),
    TASK_PLURAL("taskPlural"),
    ADDRESS_LINE_1("addressLine1"),
    ADDRESS_LINE_2("addressLine2"),
    ADDRESS_STATE("addressState"),
    ADDRESS_SUBURB("addressSuburb"),
    ADDRESS_POSTCODE("addressPostcode"),
    ADDRESS_COUNTRY_HIDDEN("addressCountryHidden"),
    USER_SINGLE("UserSingle"),
    USER_PLURAL("UserPlural"),
    SUPPLY_ACTIVE("supplyActive"),
    SUPPLY_HIDDEN("supplyHidden"),
    SUPPLY_SINGLE("supplySingle"),
    SUPPLY_PLURAL("supplyPlural"),
    SUPPLY_CATEGORY("supplyCategory"),
    CUSTOMER_SINGLE("customerSingle"),
    CUSTOMER_PLURAL("customerPlural"),
    CUSTOMER_NUMBER("customerNumber"),
    CUSTOMER_NUMBER_TITLE("customerNumberTitle"),
    CUSTOMER_NUMBER_HIDDEN("customerNumberHidden"),
    EQUIPMENT_SINGLE("equipmentSingle"),
    EQUIPMENT_PLURAL("equipmentPlural"),
    EQUIPMENT_HIDDEN("equipmentHidden"),
    SITE_CUSTOMER_TITLE("siteCustomerTitle"),
    BILLING_CUSTOMER_TITLE("billingCustomerTitle"),
    EMAIL_TITLE("emailTitle"),
    EMAIL_2_TITLE("email2Title"),
    EMAIL_2_HIDDEN("email2Hidden"),
    PHONE_NUMBER_TITLE("phoneNumberTitle"),
    PHONE_NUMBER_2_TITLE("phoneNumber2Title"),
    PHONE_NUMBER_2_HIDDEN("phoneNumber2Hidden"),
    MOBILE_TITLE("mobileTitle"),
    MOBILE_2_TITLE("mobile2Title"),
    MOBILE_2_HIDDEN("mobile2Hidden"),
    CLIENT_ORDER_NUMBER_TITLE("clientOrderNumberTitle"),
    CLIENT_ORDER_NUMBER_HIDDEN("clientOrderNumberHidden"),
    PURCHASE_ORDER_NUMBER_TITLE("purchaseOrderNumberTitle"),
    /**
     * The constant name is spelled differently from its key string; only the string is used in the
     * lookup.
     */
    PURCHASE_ORDRE_NUMBER_HIDDEN("purchaseOrderNumberHidden"),
    SUPPLY_CATEGORY_TWO("supplyCategoryTwo"),
    SUPPLY_CATEGORY_TWO_HIDDEN("supplyCategoryTwoHidden"),
    SUPPLY_SUB_CATEGORY("supplySubCategory"),
    SUPPLY_SUB_CATEGORY_HIDDEN("supplySubCategoryHidden"),
    SUPPLY_SUB_CATEGORY_TWO("supplySubCategoryTwo"),
    SUPPLY_SUB_CATEGORY_TWO_HIDDEN("supplySubCategoryTwoHidden"),
    CONTACT_2_TITLE("contact2Title"),
    CONTACT_2_NAME_HIDDEN("contact2NameHidden"),
    ENQUIRY_PLURAL("enquiryPlural"),
    ENQUIRY_SINGLE("enquirySingle"),
    BUSINESS_NUMBER_TITLE("businessNumberTitle"),
    BUSINESS_NUMBER_HIDDEN("businessNumberHidden"),
    /**
     * The stored key carries a Title suffix that the constant name lacks.
     */
    SECONDARY_STATUS("secondaryStatusTitle"),
    WORK_UNDERTAKEN("workUndertaken"),
    GENERAL_TIME("generalTime"),
    /**
     * Another pair of capitalised keys; these two back the labour and invoice hide flags.
     */
    LABOUR_HIDDEN("LabourHidden"),
    INVOICE_HIDDEN("InvoiceHidden")
    ;


    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String name;

    TranslationKeys(String keyName) {
        this.name = keyName;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the key, so JOB_PLURAL prints as "jobPlural"; code that needs the Java constant name
     * must call name().
     */
    @Override
    public String toString() {
        return this.name;
    }

}
