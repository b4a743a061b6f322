/*
 * Immutable record: all six fields are final, set once by the constructor and read back through
 * getters only.
 */
package com.garvivik.homeseekerpropsearch.model;

/**
 * Row shape for the viewed-objects table (DBViewed): one object a client has opened.
 */
public class ViewedObjectModel {

    private final String objectID;
    private final String objectType;
    private final String url;
    private final String title;
    private final String clientID;
    private final String cityID;

    /**
     * Takes object ID, type, URL, title, client ID and city ID in that order; since all are
     * strings, a swapped pair still compiles, and nulls are stored as given.
     */
    public ViewedObjectModel(String objectID, String objectType, String url, String title, String clientID, String cityID) {
        this.objectID = objectID;
        this.objectType = objectType;
        this.url = url;
        this.title = title;
        this.clientID = clientID;
        this.cityID = cityID;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getClientID() {
        return clientID;
    }

    public String getCityID() {
        return cityID;
    }
}
