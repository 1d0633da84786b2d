/*
 * Maps rescheduling reasons to fixed integer codes: Defer is 0, UnAccept is 1.
 */
package com.selbeto.ascora.jobs;

public enum ReschedulingReasonType {
    Defer(0), UnAccept(1);

    private int value;

    public int getValue() {
        return value;
    }

    ReschedulingReasonType(int value) {
        this.value = value;
    }
}
