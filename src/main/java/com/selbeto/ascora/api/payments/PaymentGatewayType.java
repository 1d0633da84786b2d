/*
 * Payment gateway choices with display labels; the numeric form is the declaration position, so
 * reordering constants changes which stored number means which gateway.
 */
package com.selbeto.ascora.api.payments;

public enum PaymentGatewayType {
    NONE("None"),
    EWAY("eWay"),
    VPC("Virtual Payment Client"),
    STRIPE("Stripe");

    private String label;
    public String getLabel() {
        return label;
    }

    PaymentGatewayType(String name) {
        this.label = name;
    }

    public String toString() {
        return label;
    }

    /**
     * Indexes values() directly, so any i outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static PaymentGatewayType fromInt(int i) {
        return PaymentGatewayType.values()[i];
    }

    public int toInt(){
        return ordinal();
    }
}
