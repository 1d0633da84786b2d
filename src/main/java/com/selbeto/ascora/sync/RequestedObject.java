/*
 * Pairs an entity ID with its EntitiesSync value; SyncRequestGenerator turns a list of these into
 * the body of the second sync request.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.db_helpers.EntitiesSync;

/*
 * Object sent back to server in the second sync request
 */
public class RequestedObject  {
    private EntitiesSync entitiesSync;
    private String entityID;

    public String getEntityID() {
        return entityID;
    }

    public EntitiesSync getEntitiesSync() {
        return entitiesSync;
    }

    public void setEntitiesSync(EntitiesSync entitiesSync) {
        this.entitiesSync = entitiesSync;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }
}
