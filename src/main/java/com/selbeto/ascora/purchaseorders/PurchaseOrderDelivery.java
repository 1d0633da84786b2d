/*
 * Lists the three ways a purchase order can be delivered, each shown by its label.
 */
package com.selbeto.ascora.purchaseorders;

public enum PurchaseOrderDelivery {
    SITE("Site"),
    YARD("Yard"),
    PICKUP("Pickup");

    public String getLabel() {
        return label;
    }

    private String label;


    PurchaseOrderDelivery(String label) {
        this.label = label;
    }


    @Override
    public String toString() {
        return label;
    }

    /**
     * Maps by declaration order, so 0 is SITE and 2 is PICKUP; toInt gives the reverse.
     */
    public static PurchaseOrderDelivery fromInt(int x) {
        return values()[x];
    }

    public int toInt() {
        return ordinal();
    }
}
