/*
 * Holds one log event for serialization: it has setters only, so its six fields are written by
 * callers and read by the serializer by field name.
 */
package com.selbeto.ascora.api.log;

/**
 * The body of api/log/CreateLogEntry; Gson writes the fields under these names.
 */
public class LogEntry {
    /**
     * Each field stays null until its setter is called; no setter checks or trims its value.
     */
    private String username;
    private String companyID;
    private String category;
    private String eventType;
    private String messageHeader;
    private String messageDetails;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setMessageHeader(String messageHeader) {
        this.messageHeader = messageHeader;
    }

    public void setMessageDetails(String messageDetails) {
        this.messageDetails = messageDetails;
    }
}
