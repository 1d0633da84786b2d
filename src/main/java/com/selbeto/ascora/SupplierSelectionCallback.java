package com.selbeto.ascora;

import com.db.entities.Supplier;

/**
 * Every method does nothing, so a subclass overrides only the events it handles.
 */
public class SupplierSelectionCallback {
    public void ItemSelected(Supplier selectedSupplier) {
        //Meant to be over-ridden
    }

    public void SelectionCancelled() {
        //Meant to be over-ridden
    }
}
