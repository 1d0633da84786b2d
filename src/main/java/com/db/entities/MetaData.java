/*
 * Holds one metadata record as a plain mutable bean: an ID, key, type and text value, plus a
 * revision number and an archived flag. Every field is a reference type, so each can be null.
 */
package com.db.entities;

public class MetaData {

    private String metaDataID;
    private String metaKey;
    private String metaType;
    private String metaValue;
    private Integer revision;
    private Boolean archived;

    /**
     * Stores each argument as given without checks, so any field may end up null.
     */
    public MetaData(String metaDataID, String metaKey, String metaType, String metaValue, Integer revision, Boolean archived) {
        this.metaDataID = metaDataID;
        this.metaKey = metaKey;
        this.metaType = metaType;
        this.metaValue = metaValue;
        this.revision = revision;
        this.archived = archived;
    }

    public MetaData() {
    }

    /**
     * Sets only the ID; every other field stays null.
     */
    public MetaData(String metaDataID) {
        this.metaDataID = metaDataID;
    }

    public String getMetaDataID() {
        return metaDataID;
    }

    public void setMetaDataID(String metaDataID) {
        this.metaDataID = metaDataID;
    }

    public String getMetaKey() {
        return metaKey;
    }

    public void setMetaKey(String metaKey) {
        this.metaKey = metaKey;
    }

    public String getMetaType() {
        return metaType;
    }

    public void setMetaType(String metaType) {
        this.metaType = metaType;
    }

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * Returns metaValue upper-cased with the default locale, or an empty string when it is null,
     * so callers never receive null; for example, "abc" gives "ABC".
     */
    public String getMetaValueUpper(){
        if(metaValue != null){
            return metaValue.toUpperCase();
        }else{
            return "";
        }
    }

}
