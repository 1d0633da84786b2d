/*
 * Three log categories whose toString gives the wire name that LogApi sends as an entry's
 * category.
 */
package com.selbeto.ascora.api.log;

public enum LogCategory {
    SYNC("sync"),
    CORE_DATA("coreData"),
    APPLICATION("application");

    private String name = "";

    LogCategory(String name) {
        this.name = name;
    }

    public String toString () {
        return name;
    }
}
