/*
 * Lists purchase order status filters with display labels; toInt and fromInt use declaration
 * order, so reordering constants changes stored numbers, and fromInt throws outside 0 to 3.
 */
package com.selbeto.ascora.ascobjects;

public enum PurchaseOrderExtendedStatus {
    ALL("All"),
    OPEN("Open"),
    CLOSED("Closed"),
    ORDERED("Ordered");

    private String label;

    public String getLabel() {
        return label;
    }

    PurchaseOrderExtendedStatus(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    public static PurchaseOrderExtendedStatus fromInt(int statusID){
        return PurchaseOrderExtendedStatus.values()[statusID];
    }

    public int toInt(){
        return this.ordinal();
    }
}
