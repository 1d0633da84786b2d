/*
 * Records an entity's ID, the user who last modified it and its local modification time. getJson
 * serializes it with the shared Gson, so the field names become the keys, and re-parses the text
 * into an org.json JSONObject.
 */
package com.selbeto.ascora.sync;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncObject  {

    private String lastModifiedByUser;
    private Date localModifiedOn;
    private String entityID;

    public SyncObject(String lastModifiedByUser, Date localModifiedOn, String entityID){
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.entityID = entityID;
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

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    /**
     * Returns null when re-parsing fails with a JSONException, which is only printed.
     */
    public JSONObject getJson(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonSing.inst().toJson(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
