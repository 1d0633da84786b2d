/*
 * Server states with display labels returned by toString. fromInt maps by declaration order, so 1
 * gives MAINTENACE, reordering constants changes decoding, and an out-of-range index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.selbeto.ascora.api;

public enum ServerStatus {
    ONLINE("Online"),
    MAINTENACE("Maintenance"),
    OFFLINE("Offline"),
    UNKNOWN("Unknown"),
    TEST_MODE("Test mode");

    private String status;

    ServerStatus(String status) {
        this.status = status;
    }

    public static ServerStatus fromInt(int i) {
        return values()[i];
    }

    @Override
    public String toString() {
        return status;
    }
}
