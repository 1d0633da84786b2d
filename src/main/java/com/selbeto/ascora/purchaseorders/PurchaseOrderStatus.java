/*
 * Lists the three purchase order statuses, each shown by its label.
 */
package com.selbeto.ascora.purchaseorders;

public enum PurchaseOrderStatus {
    OPEN("Open"),
    CLOSED("Closed"),
    ORDERED("Ordered");

    public String getLabel() {
        return label;
    }

    private String label;


    PurchaseOrderStatus(String label) {
        this.label = label;
    }


    @Override
    public String toString() {
        return label;
    }

    /**
     * Maps by declaration order, so 1 is CLOSED and 2 is ORDERED. toInt returns the same index, so
     * reordering the constants changes the stored numbers.
     */
    public static PurchaseOrderStatus fromInt(int x) {
        return values()[x];
    }

    public int toInt() {
        return ordinal();
    }
}
