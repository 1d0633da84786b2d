package com.selbeto.ascora.ascobjects;

/**
 * The body of api/events/RecordEvent: where the user is, and for user events which job or
 * quotation the event is about. Gson writes the fields under these names.
 */
public class AscLocationObject {
    private String userId;
    private Double latitude;
    private Double longitude;
    private String message;
    private String entityId;
    private String entityType;
    private String entityName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
