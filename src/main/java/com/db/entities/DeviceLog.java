/*
 * Holds one DEVICE_LOG row as eight mutable fields, with plain getters and setters and no checks.
 * DeviceLogDao fills it either through the eight-argument constructor or through the setters.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "DEVICE_LOG".
 */
public class DeviceLog {

    private String deviceLogID;
    private String companyID;
    private String category;
    private String logType;
    private String messageHeader;
    private String messageBody;
    /**
     * Kept as a Date here; DeviceLogDao stores it as epoch milliseconds in an INTEGER column.
     */
    private Date createdOn;
    private String createdBy;

    /**
     * Leaves every field null, including deviceLogID. DeviceLogDao binds that field without a null
     * check, so a key must be set before such an object is written.
     */
    public DeviceLog() {
    }

    public DeviceLog(String deviceLogID) {
        this.deviceLogID = deviceLogID;
    }

    /**
     * Parameter order matches the DEVICE_LOG column order, because DeviceLogDao.readEntity passes
     * cursor columns 0 to 7 by position. Reordering these same-typed String parameters would
     * silently swap fields.
     */
    public DeviceLog(String deviceLogID, String companyID, String category, String logType, String messageHeader, String messageBody, Date createdOn, String createdBy) {
        this.deviceLogID = deviceLogID;
        this.companyID = companyID;
        this.category = category;
        this.logType = logType;
        this.messageHeader = messageHeader;
        this.messageBody = messageBody;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
    }

    public String getDeviceLogID() {
        return deviceLogID;
    }

    public void setDeviceLogID(String deviceLogID) {
        this.deviceLogID = deviceLogID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getMessageHeader() {
        return messageHeader;
    }

    public void setMessageHeader(String messageHeader) {
        this.messageHeader = messageHeader;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

}
