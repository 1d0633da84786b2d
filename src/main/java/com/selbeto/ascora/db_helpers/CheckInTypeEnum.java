package com.selbeto.ascora.db_helpers;

/**
 * The kind of a check-in row: time on site, or travel. Stored as its ordinal, so new constants
 * go at the end. The constant name doubles as the row's default comment.
 */
public enum CheckInTypeEnum {
    CHECK_IN,   //0
    TRAVEL;     //1

    /**
     * Null or an unknown value gives null.
     */
    public static CheckInTypeEnum fromInt(Integer i) {
        if (i == null || i < 0 || i >= values().length) {
            return null;
        }
        return values()[i];
    }

    public Integer toInt() {
        return this.ordinal();
    }
}
