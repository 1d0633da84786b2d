/*
 * Read-only view of a site address and a billing address, each split into lines, suburb, state,
 * postcode and country. It also exposes two combined strings that exclude the first line. Every
 * value may be null.
 */
package com.selbeto.ascora.ascobjects

interface AddressEntity {
    val siteAddressLine1: String?
    val siteAddressLine2: String?
    val siteAddressLine3: String?
    val siteAddressSuburb: String?
    val siteAddressState: String?
    val siteAddressPostcode: String?
    val siteAddressCountry: String?

    val billingAddressLine1: String?
    val billingAddressLine2: String?
    val billingAddressLine3: String?
    val billingAddressSuburb: String?
    val billingAddressState: String?
    val billingAddressPostcode: String?
    val billingAddressCountry: String?

    val fullSiteAddressExLine1: String?
    val fullBillingAddressExLine1: String?
}
