/*
 * Maps each Translation constant to one boolean flag read from the translation API returned by
 * AscoraApp, telling callers whether that field or feature is hidden. The API is fetched again on
 * every call, so the result follows whatever settings that object holds at that moment.
 * DoNotRequireApprovalForTasks is the only constant that reads a task-approval setting rather than
 * a hide flag.
 */
package com.selbeto.ascora.utils

import com.selbeto.ascora.AscoraApp

class HiddenTranslations {
    companion object {
        fun isHiddenByTranslation(translation: Translation): Boolean {
            // The when is an expression over the enum with no else branch, so it must stay
            // exhaustive; a new Translation constant will not compile until a branch is added
            // here.
            return when (translation) {
                Translation.ClientOrderNumber -> {
                    AscoraApp.getTranslationApi().hideClientOrderNumber
                }
                Translation.PurchaseOrderNumber -> {
                    AscoraApp.getTranslationApi().hidePurchaseOrderNumber
                }
                Translation.Invoices -> {
                    AscoraApp.getTranslationApi().hideInvoices
                }
                Translation.Labour -> {
                    AscoraApp.getTranslationApi().hideLabours
                }
                Translation.Country -> {
                    AscoraApp.getTranslationApi().hideCountry
                }
                Translation.BusinessNumber -> {
                    AscoraApp.getTranslationApi().hideBusinessNumber
                }
                Translation.CustomerNumber -> {
                    AscoraApp.getTranslationApi().hideCustomerNumber
                }
                Translation.SecondContactName -> {
                    AscoraApp.getTranslationApi().hideSecondContactName
                }
                // The Second phone, mobile and email entries read the numbered flags ending in 2.
                Translation.SecondPhoneNumber -> {
                    AscoraApp.getTranslationApi().hidePhoneNumber2
                }
                Translation.SecondMobileNumber -> {
                    AscoraApp.getTranslationApi().hideMobileNumber2
                }
                Translation.SecondEmailAddress -> {
                    AscoraApp.getTranslationApi().hideEmailAddress2
                }
                Translation.Equipment -> {
                    AscoraApp.getTranslationApi().hideEquipment
                }
                Translation.Supplies -> {
                    AscoraApp.getTranslationApi().hideSupplies
                }
                Translation.SubCategory -> {
                    AscoraApp.getTranslationApi().hideSubCategory
                }
                Translation.CategoryTwo -> {
                    AscoraApp.getTranslationApi().hideCategoryTwo
                }
                Translation.SubCategoryTwo -> {
                    AscoraApp.getTranslationApi().hideSubCategoryTwo
                }
                Translation.Quotes -> {
                    AscoraApp.getTranslationApi().hideQuotes
                }
                // Here true means tasks need no approval, not that a field is hidden.
                Translation.DoNotRequireApprovalForTasks -> {
                    AscoraApp.getTranslationApi().doesNotRequireApprovalForTasks
                }
            }
        }
    }
}
