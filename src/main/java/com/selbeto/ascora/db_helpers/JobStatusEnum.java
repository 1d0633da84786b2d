/*
 * Declares nine job statuses with display labels, returned by toString. toInt gives the ordinal,
 * and fromInt maps it back, for example BOOKED gives 5 and fromInt(5) gives BOOKED.
 */
package com.selbeto.ascora.db_helpers;

import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.utils.AscUtils;

public enum JobStatusEnum {
    NEW("New"),
    IN_PROGRESS("In Progress"),
    COMPLETED("Completed"),
    CANCELLED("Cancelled"),
    DEFERRED("Could Not Complete"),
    BOOKED("Scheduled"),
    UNSCHEDULED("Unscheduled"),
    READY_TO_INVOICE("Ready To Invoiced"),
    CLOSED("Closed");

    private String label;

    JobStatusEnum(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }

    /**
     * Null, negative or other indexes outside 0..8 end in null, either at the guard or in the
     * catch, which logs the exception message.
     */
    public static JobStatusEnum fromInt(Integer i) {
        if (i == null || i < 0 || i > (values().length)) {
            return null;
        }
        try {
            return values()[i];
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
            return null;
        }
    }

    /**
     * Scans every constant with AscUtils.equals and keeps the last match, for example "Scheduled"
     * gives BOOKED. A null or unmatched string leaves status null.
     */
    public static JobStatusEnum fromString(String string) {
        JobStatusEnum status = null;
        if (string != null) {

            for (JobStatusEnum jobStatusEnum : values()) {
                if (AscUtils.equals(jobStatusEnum.label, string))
                    status = jobStatusEnum;
            }

        }

        return status;
    }


    public Integer toInt() {
        return this.ordinal();
    }
}
