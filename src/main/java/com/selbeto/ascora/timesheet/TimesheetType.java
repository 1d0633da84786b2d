/*
 * Orders the three week tabs; fromInt maps positions by ordinal.
 */
package com.selbeto.ascora.timesheet;

public enum TimesheetType {
    THIS_WEEK,
    LAST_WEEK,
    TWO_WEEKS_AGO;

    static public TimesheetType fromInt(Integer inType) {
        return TimesheetType.values()[inType];
    }
}
