package com.selbeto.ascora.api.log;

public enum LogType {
    ERROR("error"),
    WARNING("warning"),
    INFORMATION("information");

    private String name = "";

    LogType(String name) {
        this.name = name;
    }

    /**
     * Returns the wire name, e.g. "warning", which LogApi sends as the event type. The local log
     * keeps name() instead.
     */
    public String toString () {
        return name;
    }
}
