/*
 * Record of a place's name, type and coordinates, set once by the constructor and exposed only
 * through getters. Latitude and longitude are kept as strings, so any numeric parsing falls to
 * whoever reads them.
 */
package com.garvivik.homeseekerpropsearch.model;

/**
 * One nearby place listed by NearByListingRecyclerAdapter.
 */
public class NearByModel {

    private String name;
    private String lat;
    private String lng;
    private String placeType;

    public NearByModel(String name, String lat, String lng, String placeType) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.placeType = placeType;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPlaceType() {
        return placeType;
    }
}
