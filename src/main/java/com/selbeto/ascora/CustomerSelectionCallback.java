/*
 * Overridable no-op hooks that receive a chosen Customer or a cancel. setCallbackLocation stores a
 * string and returns this, so it can be chained onto construction.
 */
package com.selbeto.ascora;

import com.db.entities.Customer;

public class CustomerSelectionCallback {

    public String callbackLocation;


    public void ItemSelected(Customer customer) {}

    public void SelectionCancelled() {}

    public CustomerSelectionCallback setCallbackLocation(String callbackLocation) {
        this.callbackLocation = callbackLocation;
        return this;
    }
}
