/*
 * Holds one ASCORA row as fourteen plain fields keyed by the String ascoraID, with a no-argument
 * constructor, a key-only constructor, a constructor taking every field, and a getter and setter
 * per field. Every field is a reference or wrapper type, so each can be null, and none is checked
 * or computed from another; setters store whatever they are given.
 */
package com.db.entities;

import java.util.Date;

/**
 * Entity mapped to table "ASCORA".
 */
public class Ascora {

    private String ascoraID;
    private String applicationVersion;
    /**
     * Integer rather than int, so null is possible; no range is enforced here.
     */
    private Integer debugLevel;
    private String installedDeviceIdentifier;
    private Date lastBinarySync;
    private Date lastSync;
    /**
     * Float values, so fractions are kept; nothing here converts them to or from the Date fields.
     */
    private Float secondsBetweenSync;
    private Float secondsBetweenBinarySync;
    private Date serverTime;
    /**
     * Held as a Float while serverTime is a Date; the class keeps the two independent and never
     * converts one into the other.
     */
    private Float serverTimeLocal;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    /**
     * A Boolean, so besides true and false it may be null.
     */
    private Boolean archived;
    private Date archivedOn;

    public Ascora() {
    }

    /**
     * Only the key is set; the other thirteen fields start null.
     */
    public Ascora(String ascoraID) {
        this.ascoraID = ascoraID;
    }

    /**
     * All fourteen values are positional, and some neighbours share a type: lastBinarySync and
     * lastSync are adjacent Dates, secondsBetweenSync and secondsBetweenBinarySync adjacent
     * Floats, so swapping either pair compiles and silently stores values in the wrong fields.
     */
    public Ascora(String ascoraID, String applicationVersion, Integer debugLevel, String installedDeviceIdentifier, Date lastBinarySync, Date lastSync, Float secondsBetweenSync, Float secondsBetweenBinarySync, Date serverTime, Float serverTimeLocal, String lastModifiedByUser, Date localModifiedOn, Boolean archived, Date archivedOn) {
        this.ascoraID = ascoraID;
        this.applicationVersion = applicationVersion;
        this.debugLevel = debugLevel;
        this.installedDeviceIdentifier = installedDeviceIdentifier;
        // Date arguments are stored as the same objects the caller passed, so later changes to
        // those Date objects show up here.
        this.lastBinarySync = lastBinarySync;
        this.lastSync = lastSync;
        this.secondsBetweenSync = secondsBetweenSync;
        this.secondsBetweenBinarySync = secondsBetweenBinarySync;
        this.serverTime = serverTime;
        this.serverTimeLocal = serverTimeLocal;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getAscoraID() {
        return ascoraID;
    }

    public void setAscoraID(String ascoraID) {
        this.ascoraID = ascoraID;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public Integer getDebugLevel() {
        return debugLevel;
    }

    public void setDebugLevel(Integer debugLevel) {
        this.debugLevel = debugLevel;
    }

    public String getInstalledDeviceIdentifier() {
        return installedDeviceIdentifier;
    }

    public void setInstalledDeviceIdentifier(String installedDeviceIdentifier) {
        this.installedDeviceIdentifier = installedDeviceIdentifier;
    }

    public Date getLastBinarySync() {
        return lastBinarySync;
    }

    public void setLastBinarySync(Date lastBinarySync) {
        this.lastBinarySync = lastBinarySync;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    public Float getSecondsBetweenSync() {
        return secondsBetweenSync;
    }

    public void setSecondsBetweenSync(Float secondsBetweenSync) {
        this.secondsBetweenSync = secondsBetweenSync;
    }

    public Float getSecondsBetweenBinarySync() {
        return secondsBetweenBinarySync;
    }

    public void setSecondsBetweenBinarySync(Float secondsBetweenBinarySync) {
        this.secondsBetweenBinarySync = secondsBetweenBinarySync;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public Float getServerTimeLocal() {
        return serverTimeLocal;
    }

    public void setServerTimeLocal(Float serverTimeLocal) {
        this.serverTimeLocal = serverTimeLocal;
    }

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

}
