/*
 * Plain holder for device and sync metrics: device time and version, the installed device
 * identifier, last and start sync times, current user ID and email, and a sync ID. It has only
 * setters and does no checks.
 */
package com.selbeto.ascora.sync;

import java.util.Date;

public class AscDeviceMetrics {

    /**
     * Setters store the references they are given, so a Date passed in is shared with the caller,
     * not copied.
     */
    private Date deviceTime;
    private String deviceVersion;
    private String installedDeviceIdentifier;
    private Date lastSync;
    private Date startSync;
    private String currentUserId;
    private String currentUserEmail;
    private String syncID;

    public void setDeviceTime(Date deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    public void setStartSync(Date startSync) {
        this.startSync = startSync;
    }

    public void setInstalledDeviceIdentifier(String installedDeviceIdentifier) {
        this.installedDeviceIdentifier = installedDeviceIdentifier;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setCurrentUserEmail(String currentUserEmail) {
        this.currentUserEmail = currentUserEmail;
    }

    public void setSyncID(String syncID) {
        this.syncID = syncID;
    }
}
