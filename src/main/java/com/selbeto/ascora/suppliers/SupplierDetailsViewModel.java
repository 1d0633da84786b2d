/*
 * Holds the supplier shown on a details screen, loaded by ID through the app's supplier API or set
 * directly, and writes address form values into it before saving. setSupplierID and setSupplier
 * keep supplierID and supplier in step: setting an ID fetches the matching supplier, and setting a
 * supplier copies its ID. updateAddressDetails and saveSupplier both act on the held supplier, so
 * one of the setters has to run first.
 */
package com.selbeto.ascora.suppliers;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.Supplier;

public class SupplierDetailsViewModel extends ViewModel {
    private Supplier supplier;
    /**
     * Boxed, so it is null until setCopyToBillingAddress is called, and isCopyToBillingAddress
     * returns that null.
     */
    private Boolean copyToBillingAddress;
    private String supplierID;

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
        // The fetched supplier goes through setSupplier, so a found supplier's own ID replaces the
        // one just stored, while a null result leaves the given ID in place.
        setSupplier(AscoraApp.getSupplierApi().getSupplier(this.supplierID));
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
        // A null supplier clears the supplier but keeps the previous ID.
        if (supplier != null)
            this.supplierID = supplier.getSupplierID();
    }

    public Boolean isCopyToBillingAddress() {
        return copyToBillingAddress;
    }

    public void setCopyToBillingAddress(Boolean copyToBillingAddress) {
        this.copyToBillingAddress = copyToBillingAddress;
    }

    public void saveSupplier() {
        AscoraApp.getSupplierApi().saveSupplier(supplier);
    }

    /**
     * The copyToBillingAddress parameter decides the copy, not the field of the same name.
     * Example: shipping with copy false writes only street fields; shipping with copy true writes
     * street and postal; a non-shipping address writes only postal, whatever copy is.
     */
    public void updateAddressDetails(Bundle bundle, boolean isShippingAddress, boolean copyToBillingAddress ) {
        String line1 = bundle.getString("ADDRESS_LINE_1");
        String line2 = bundle.getString("ADDRESS_LINE_2");
        String suburb = bundle.getString("SUBURB");
        String state = bundle.getString("STATE");
        String postcode = bundle.getString("POSTCODE");
        String country = bundle.getString("COUNTRY");

        if (isShippingAddress) {
            supplier.setStreetLine1(line1);
            supplier.setStreetLine2(line2);
            supplier.setStreetSuburb(suburb);
            supplier.setStreetState(state);
            supplier.setStreetPostcode(postcode);
            supplier.setStreetCountry(country);
        }

        if (!isShippingAddress || copyToBillingAddress) {
            supplier.setPostalLine1(line1);
            supplier.setPostalLine2(line2);
            supplier.setPostalSuburb(suburb);
            supplier.setPostalState(state);
            supplier.setPostalPostcode(postcode);
            supplier.setPostalCountry(country);
        }
    }
}
