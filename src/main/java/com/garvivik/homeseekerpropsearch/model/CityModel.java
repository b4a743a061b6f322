/*
 * Mutable holder for one city: an ID, a display name and a key. It is filled either by the
 * three-argument constructor or by setters after the empty one, and nothing is validated, so any
 * field may stay null.
 */
package com.garvivik.homeseekerpropsearch.model;

public class CityModel {

    private String cityID;
    private String name;
    private String key;

    public CityModel() {
    }

    public CityModel(String cityID, String name, String key) {
        this.cityID = cityID;
        this.name = name;
        this.key = key;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
