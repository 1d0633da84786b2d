/*
 * Lists the settings that HiddenTranslations maps to flags; each new constant needs a matching
 * branch there.
 */
package com.selbeto.ascora.utils

enum class Translation {
    ClientOrderNumber,
    PurchaseOrderNumber,
    Invoices,
    Labour,
    Country,
    BusinessNumber,
    CustomerNumber,
    SecondContactName,
    SecondPhoneNumber,
    SecondMobileNumber,
    SecondEmailAddress,
    Equipment,
    Supplies,
    SubCategory,
    CategoryTwo,
    SubCategoryTwo,
    Quotes,
    DoNotRequireApprovalForTasks
}
