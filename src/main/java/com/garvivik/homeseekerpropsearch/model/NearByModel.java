package com.garvivik.homeseekerpropsearch.model;

/**
 * One nearby place listed by NearByListingRecyclerAdapter.
 */
public class NearByModel {

    private String name;
    private String lat;
    private String lng;
    private String placeType;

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
