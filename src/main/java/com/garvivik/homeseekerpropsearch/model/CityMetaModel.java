/*
 * Describes one city entry as five strings, an id, a name, a key and two flags, together with the
 * layout of the rp_city_meta table used to store it. It implements Serializable and all its fields
 * are Strings, so instances can go through Java serialization as a whole.
 */
package com.garvivik.homeseekerpropsearch.model;

import java.io.Serializable;

public class CityMetaModel implements Serializable {

    /**
     * The column constants join into CREATE_TABLE as CREATE TABLE rp_city_meta(cityID TEXT,name
     * TEXT,key TEXT,isExplore TEXT,isPopular TEXT); with no primary key, the same cityID can be
     * inserted more than once.
     */
    public static final String TABLE_NAME = "rp_city_meta";

    public static final String COLUMN_CITY_ID = "cityID";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CITY_KEY = "key";
    public static final String COLUMN_IS_EXPLORE = "isExplore";
    public static final String COLUMN_IS_POPULAR = "isPopular";

    private String cityID;
    private String name;
    private String key;
    private String isExplore;
    private String isPopular;

    // Create table SQL query
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_CITY_ID + " TEXT,"
                    + COLUMN_NAME + " TEXT,"
                    + COLUMN_CITY_KEY + " TEXT,"
                    + COLUMN_IS_EXPLORE + " TEXT,"
                    + COLUMN_IS_POPULAR + " TEXT"
                    + ")";

    public CityMetaModel() {
    }

    /**
     * Arguments follow the column order; isExplore and isPopular are kept as the given strings,
     * not parsed into booleans.
     */
    public CityMetaModel(String cityID, String name, String key, String isExplore, String isPopular) {
        this.cityID = cityID;
        this.name = name;
        this.key = key;
        this.isExplore = isExplore;
        this.isPopular = isPopular;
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

    public String getIsExplore() {
        return isExplore;
    }

    public void setIsExplore(String isExplore) {
        this.isExplore = isExplore;
    }

    public String getIsPopular() {
        return isPopular;
    }

    public void setIsPopular(String isPopular) {
        this.isPopular = isPopular;
    }
}
