/*
 * Pairs a saved-search record of five String values with the SQL names and table definition used
 * to store such records, so code that reads or writes the table can take column names from the
 * constants instead of literals. Field names and column names match one to one.
 */
package com.garvivik.homeseekerpropsearch.model;

public class SaveSearchModel {
    private String clientID;
    private String searchParam;
    private String propertyData;
    private String searchCount;
    private String cityID;

    public final static String DATABASE_NAME = "savesearch_db";

    public final static int DATABASE_VERSION = 1;

    public final static String TABLE_NAME = "rp_savesearch";

    public final static String COLUMN_CLIENT_ID = "clientID";

    public final static String COLUMN_SEARCH_PARAM = "searchParam";

    public final static String COLUMN_PROPERTY_DATA = "propertyData";

    public final static String COLUMN_SEARCH_COUNNT = "searchCount";

    public final static String COLUMN_CITY_ID = "cityID";

    /**
     * Concatenates to CREATE TABLE rp_savesearch(clientID TEXT,searchParam TEXT,propertyData
     * TEXT,searchCount TEXT,cityID TEXT). Every column is TEXT with no key or unique constraint,
     * so the schema alone allows repeated rows for one client, and searchCount sorts as text.
     * Because it is built only from constants, it is a compile-time constant inlined into callers,
     * so changing it means recompiling them.
     */
    public final static String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "("
            + COLUMN_CLIENT_ID + " TEXT,"
            + COLUMN_SEARCH_PARAM + " TEXT,"
            + COLUMN_PROPERTY_DATA + " TEXT,"
            + COLUMN_SEARCH_COUNNT + " TEXT,"
            + COLUMN_CITY_ID + " TEXT"
            + ")";


    public SaveSearchModel(){

    }

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile; the
     * order matches the column order in CREATE_TABLE.
     */
    public SaveSearchModel(String clientID, String searchParam, String propertyData, String searchCount,String cityID) {
        this.clientID = clientID;
        this.searchParam = searchParam;
        this.propertyData = propertyData;
        this.searchCount = searchCount;
        this.cityID = cityID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public String getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(String propertyData) {
        this.propertyData = propertyData;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }
}
