/*
 * Returns display labels and hide flags that can be set per account, read from MetaData rows in
 * the local database. Each public getter passes one TranslationKeys constant and an English
 * default to getTranslation. getTranslation takes the first non-archived row with a matching key
 * and falls back to the default when there is no row or its value is empty. Flag getters parse the
 * stored text with Boolean.valueOf. getSingleTranslationForEntityType builds entity names from
 * these getters. Every call runs a new database query, and nothing is cached.
 */
package com.selbeto.ascora.api.translations;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.MetaData;
import com.db.entities.MetaDataDao;

import java.util.List;

/**
 * Api to return the localised translations for elements around Ascora
 */
public class TranslationApi {

    /**
     * Singular customer label, reused by getSingleTranslationForEntityType for CUSTOMER.
     */
    public String getCustomerSingle() {
        return getTranslation(TranslationKeys.CUSTOMER_SINGLE, "Customer");
    }

    public String getCustomerPlural() {
        return getTranslation(TranslationKeys.CUSTOMER_PLURAL, "Customers");
    }

    /**
     * Site and billing customer titles are separate keys, so each can be renamed on its own.
     */
    public String getSiteCustomerTitle() {
        return getTranslation(TranslationKeys.SITE_CUSTOMER_TITLE, "Site Customer");
    }

    public String getBillingCustomerTitle() {
        return getTranslation(TranslationKeys.BILLING_CUSTOMER_TITLE, "Billing Customer");
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case; "yes", "1" or an unset key all
     * give false, so the field shows by default.
     */
    public boolean getHideClientOrderNumber() {
        return Boolean.valueOf(getTranslation(TranslationKeys.CLIENT_ORDER_NUMBER_HIDDEN, "false"));
    }

    public String getClientOrderNumberTitle() {
        return getTranslation(TranslationKeys.CLIENT_ORDER_NUMBER_TITLE, "Client Order Number");
    }

    public boolean getHidePurchaseOrderNumber() {
        return Boolean.valueOf(getTranslation(TranslationKeys.PURCHASE_ORDRE_NUMBER_HIDDEN, "false"));
    }

    public String getPurchaseOrderNumberTitle() {
        // The default text is returned as written whenever purchaseOrderNumberTitle is unset or
        // empty.
        return getTranslation(TranslationKeys.PURCHASE_ORDER_NUMBER_TITLE, "Purchase Orders Number");
    }

    public String getWorkUndertaken() {
        return getTranslation(TranslationKeys.WORK_UNDERTAKEN, "Work Undertaken");
    }

    public String getSecondaryStatus() {
        return getTranslation(TranslationKeys.SECONDARY_STATUS, "Secondary Status");
    }

    /**
     * Like the other hide flags, invoices show unless the stored value reads "true".
     */
    public boolean getHideInvoices() {
        return Boolean.valueOf(getTranslation(TranslationKeys.INVOICE_HIDDEN, "false"));
    }

    public boolean getHideLabours() {
        return Boolean.valueOf(getTranslation(TranslationKeys.LABOUR_HIDDEN, "false"));
    }

    // address
    public String getAddressLine1() {
        return getTranslation(TranslationKeys.ADDRESS_LINE_1, "Address Line 1");
    }

    public String getAddressLine2() {
        return getTranslation(TranslationKeys.ADDRESS_LINE_2, "Address Line 2");
    }

    public String getSuburb() {
        return getTranslation(TranslationKeys.ADDRESS_SUBURB, "Suburb");
    }

    public String getState() {
        return getTranslation(TranslationKeys.ADDRESS_STATE, "State");
    }

    public String getPostcode() {
        return getTranslation(TranslationKeys.ADDRESS_POSTCODE, "Postcode");
    }

    /**
     * Only the country field has a hide flag in this address group; the other address parts return
     * labels only.
     */
    public boolean getHideCountry() {
        return Boolean.valueOf(getTranslation(TranslationKeys.ADDRESS_COUNTRY_HIDDEN, "false"));
    }

    public boolean getHideBusinessNumber() {
        return Boolean.valueOf(getTranslation(TranslationKeys.BUSINESS_NUMBER_HIDDEN, "false"));
    }

    public String getBusinessNumber() {
        // The default is used only when businessNumberTitle has no non-empty stored value.
        return getTranslation(TranslationKeys.BUSINESS_NUMBER_TITLE, "A.B.N");
    }

    public boolean getHideCustomerNumber() {
        return Boolean.valueOf(getTranslation(TranslationKeys.CUSTOMER_NUMBER_HIDDEN, "false"));
    }

    /**
     * Reads the CUSTOMER_NUMBER key, not CUSTOMER_NUMBER_TITLE.
     */
    public String getCustomerNumber() {
        return getTranslation(TranslationKeys.CUSTOMER_NUMBER, "Customer Number");
    }

    public String getPhoneNumber() {
        return getTranslation(TranslationKeys.PHONE_NUMBER_TITLE, "Phone Number");
    }

    public String getMobileNumber() {
        return getTranslation(TranslationKeys.MOBILE_TITLE, "Mobile Number");
    }

    public String getEmailAddress() {
        return getTranslation(TranslationKeys.EMAIL_TITLE, "Email Address");
    }

    /**
     * The second contact's name, phone, mobile and email each have their own hide flag, so they
     * can be hidden one by one.
     */
    public boolean getHideSecondContactName() {
        return Boolean.valueOf(getTranslation(TranslationKeys.CONTACT_2_NAME_HIDDEN, "false"));
    }

    public String getSecondContactTitle() {
        return getTranslation(TranslationKeys.CONTACT_2_TITLE, "Contact 2");
    }

    public boolean getHidePhoneNumber2() {
        return Boolean.valueOf(getTranslation(TranslationKeys.PHONE_NUMBER_2_HIDDEN, "false"));
    }

    public String getPhoneNumber2() {
        return getTranslation(TranslationKeys.PHONE_NUMBER_2_TITLE, "Phone Number 2");
    }

    public boolean getHideMobileNumber2() {
        return Boolean.valueOf(getTranslation(TranslationKeys.MOBILE_2_HIDDEN, "false"));
    }

    public String getMobile2Title() {
        return getTranslation(TranslationKeys.MOBILE_2_TITLE, "Mobile Number 2");
    }

    public boolean getHideEmailAddress2() {
        return Boolean.valueOf(getTranslation(TranslationKeys.EMAIL_2_HIDDEN, "false"));
    }

    public String getEmailAddress2() {
        return getTranslation(TranslationKeys.EMAIL_2_TITLE, "Email Address 2");
    }

    public String getEquipmentSingle() {
        return getTranslation(TranslationKeys.EQUIPMENT_SINGLE, "Equipment");
    }

    /**
     * Both the plural and the singular default to "Equipment"; they differ only when MetaData
     * stores different values.
     */
    public String getEquipmentPlural() {
        return getTranslation(TranslationKeys.EQUIPMENT_PLURAL, "Equipment");
    }

    public boolean getHideEquipment() {
        return Boolean.valueOf(getTranslation(TranslationKeys.EQUIPMENT_HIDDEN, "false"));
    }

    public String getSupplySingle() {
        return getTranslation(TranslationKeys.SUPPLY_SINGLE, "Supply");
    }

    public String getSupplyPlural() {
        return getTranslation(TranslationKeys.SUPPLY_PLURAL, "Supplies");
    }

    public boolean getHideSupplies() {
        return Boolean.valueOf(getTranslation(TranslationKeys.SUPPLY_HIDDEN, "false"));
    }

    /**
     * The supply category labels below pair with the hide flags that follow; the first category
     * has no hide flag.
     */
    public String getSupplyActive() {
        return getTranslation(TranslationKeys.SUPPLY_ACTIVE, "Active");
    }

    public String getSupplyCategory() {
        return getTranslation(TranslationKeys.SUPPLY_CATEGORY, "Category");
    }

    public String getSupplySubCategory() {
        return getTranslation(TranslationKeys.SUPPLY_SUB_CATEGORY, "Sub Category");
    }

    public String getSupplyCategoryTwo() {
        return getTranslation(TranslationKeys.SUPPLY_CATEGORY_TWO, "Category Two");
    }

    public String getSupplySubCategoryTwo() {
        return getTranslation(TranslationKeys.SUPPLY_SUB_CATEGORY_TWO, "Sub Category Two");
    }

    public boolean getHideSubCategory() {
        return Boolean.valueOf(getTranslation(TranslationKeys.SUPPLY_SUB_CATEGORY_HIDDEN, "false"));
    }

    public boolean getHideCategoryTwo() {
        return Boolean.valueOf(getTranslation(TranslationKeys.SUPPLY_CATEGORY_TWO_HIDDEN, "false"));
    }

    public boolean getHideSubCategoryTwo() {
        return Boolean.valueOf(getTranslation(TranslationKeys.SUPPLY_SUB_CATEGORY_TWO_HIDDEN, "false"));
    }

    public String getEnquirySingle() {
        return getTranslation(TranslationKeys.ENQUIRY_SINGLE, "Enquiry");
    }

    public String getEnquiryPlural() {
        return getTranslation(TranslationKeys.ENQUIRY_PLURAL, "Enquiries");
    }

    public String getInclusionSingle() {
        return getTranslation(TranslationKeys.INCLUSION_SINGLE, "Inclusion");
    }

    public String getInclusionPlural() {
        return getTranslation(TranslationKeys.INCLUSION_PLURAL, "Inclusions");
    }

    public String getExclusionSingle() {
        return getTranslation(TranslationKeys.EXCLUSION_SINGLE, "Exclusion");
    }

    public String getExclusionPlural() {
        return getTranslation(TranslationKeys.EXCLUSION_PLURAL, "Exclusions");
    }

    public String getUserSingle() {
        return getTranslation(TranslationKeys.USER_SINGLE, "User");
    }

    public String getUserPlural() {
        return getTranslation(TranslationKeys.USER_PLURAL, "Users");
    }

    /**
     * General time label; its key is generalTime.
     */
    public String getGeneralTime() {
        return getTranslation(TranslationKeys.GENERAL_TIME, "General Time");
    }

    public String getJobSingle() {
        return getTranslation(TranslationKeys.JOB_SINGLE, "Job");
    }

    public String getJobPlural() {
        return getTranslation(TranslationKeys.JOB_PLURAL, "Jobs");
    }

    public String getJobNumberTitle() {
        return getTranslation(TranslationKeys.JOB_NUMBER_TITLE, "Job Number");
    }

    public String getJobTypeTitle() {
        return getTranslation(TranslationKeys.JOB_TYPE_TITLE, "Job Type");
    }

    /**
     * Singular quote label, also the prefix for quotation kits in
     * getSingleTranslationForEntityType.
     */
    public String getQuoteSingle() {
        return getTranslation(TranslationKeys.QUOTE_SINGLE, "Quotation");
    }

    public String getQuotePlural() {
        return getTranslation(TranslationKeys.QUOTE_PLURAL, "Quotations");
    }

    public boolean getHideQuotes() {
        return Boolean.valueOf(getTranslation(TranslationKeys.QUOTE_HIDDEN, "false"));
    }

    public String getTaskSingle() {
        return getTranslation(TranslationKeys.TASK_SINGLE, "Task");
    }

    public String getTaskPlural() {
        return getTranslation(TranslationKeys.TASK_PLURAL, "Tasks");
    }

    /**
     * Backed by the key taskRegarding, with default "Regarding".
     */
    public String getTaskRelatesTo() {
        return getTranslation(TranslationKeys.TASK_REGARDING, "Regarding");
    }

    public String getTaskDueDate() {
        return getTranslation(TranslationKeys.TASK_DUE, "Due");
    }

    public String getTaskCompletedAs() {
        return getTranslation(TranslationKeys.TASK_COMPLETE, "Complete");
    }

    /**
     * Unlike the hide flags, true here means tasks need no approval; an unset or empty value gives
     * false, so approval stays required.
     */
    public boolean getDoesNotRequireApprovalForTasks() {
        return Boolean.valueOf(getTranslation(TranslationKeys.TASK_APPROVAL, "false"));
    }

    // singular display name for the given entity type
    public String getSingleTranslationForEntityType(EntityType entityType) {
        // A null entityType throws NullPointerException at the switch. KIT and CUSTOM_FORM give
        // fixed English text, and INVOICE gives whatever EntityType.toString returns, with no
        // MetaData lookup. Any type not listed gives an empty string. The kit cases add " Kit" to
        // the translated name: a stored quoteSingle of "Estimate" gives "Estimate Kit".
        switch (entityType) {
            case KIT:
                return "Kit";
            case QUOTATION_KIT:
                return getQuoteSingle() + " Kit";
            case JOB_KIT:
                return getJobSingle() + " Kit";
            case QUOTATION:
                return getQuoteSingle();
            case JOB:
                return getJobSingle();
            case INVOICE:
                return EntityType.INVOICE.toString();
            case CUSTOMER:
                return getCustomerSingle();
            case CUSTOM_FORM:
                return "Custom Form";
            default:
                return "";
        }
    }

    // this should always return a value
    private String getTranslation(TranslationKeys translationKey, String defaultValue) {
        // Matches on the key's string from getName() and leaves out archived rows. limit(1)
        // returns at most one row, so if several rows match, which one is used depends on the
        // query's order.
        List<MetaData> metaDataList = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.MetaKey.eq(translationKey.getName()),
                        MetaDataDao.Properties.Archived.eq(false)).limit(1).list();
        if (metaDataList.size() == 1) {
            // String.valueOf turns a null meta value into the text "null" rather than null.
            String translation = String.valueOf(metaDataList.get(0).getMetaValue());
            if (!AscUtils.isEmpty(translation)) { // check the translation is not empty
                return translation;
            }
        }
        // Reached when no row matches or the stored text is empty. Every caller passes a literal
        // default, so callers never get null.
        return defaultValue;
    }
}
