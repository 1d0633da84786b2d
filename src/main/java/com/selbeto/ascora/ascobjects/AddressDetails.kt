/*
 * Serializable snapshot of a site address and a billing address, copied once from an AddressEntity
 * at construction. Twelve fields are taken, six per address. The third address lines and the two
 * combined full-address strings are not copied. Later changes to the entity are not reflected
 * here, and the mutable fields can be edited independently of it.
 */
package com.selbeto.ascora.ascobjects

import java.io.Serializable

class AddressDetails(addressEntity: AddressEntity) : Serializable {
    var siteAddressLine1: String?
    var siteAddressLine2: String?
    var siteSuburb: String?
    var siteState: String?
    var sitePostcode: String?
    var siteCountry: String?

    var billingAddressLine1: String?
    var billingAddressLine2: String?
    var billingSuburb: String?
    var billingState: String?
    var billingPostcode: String?
    var billingCountry: String?

    init {
        this.siteAddressLine1 = addressEntity.siteAddressLine1
        this.siteAddressLine2 = addressEntity.siteAddressLine2
        this.siteSuburb = addressEntity.siteAddressSuburb
        this.siteState = addressEntity.siteAddressState
        this.sitePostcode = addressEntity.siteAddressPostcode
        this.siteCountry = addressEntity.siteAddressCountry

        this.billingAddressLine1 = addressEntity.billingAddressLine1
        this.billingAddressLine2 = addressEntity.billingAddressLine2
        this.billingSuburb = addressEntity.billingAddressSuburb
        this.billingState = addressEntity.billingAddressState
        this.billingPostcode = addressEntity.billingAddressPostcode
        this.billingCountry = addressEntity.billingAddressCountry
    }
}
