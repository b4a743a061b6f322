/*
 * Describes one shortlisted object for a client, holding its title, url, date, type and status as
 * Strings, plus the SQL constants for the table that stores such entries. Instances are plain
 * holders: the constructor copies seven references and the setters overwrite them, with no checks
 * on dates, status values or duplicates.
 */
package com.garvivik.homeseekerpropsearch.model;

public class ShortlistModel {

    private String objectID;

    private String title;

    private String url;

    private String shortListDate;

    private String objectType;

    private String clientID;

    private String shortListStatus;

    public final static String DATABASE_NAME = "shortlist_db";

    public final static int DATABASE_VERSION = 1;

    public final static String TABLE_NAME = "rp_shortlist";

    /**
     * Some column names differ from the field names. objectID is stored under objID, and
     * shortListDate and shortListStatus become shortlistDate and shortlistStatus with a lowercase
     * l, so row mapping must go through these constants.
     */
    public final static String COLUMN_OBJ_ID = "objID";

    public final static String COLUMN_TITLE = "title";

    public final static String COLUMN_URL = "url";

    public final static String COLUMN_SHORTLIST_DATE = "shortlistDate";

    public final static String COLUMN_OBJECT_TYPE = "objectType";

    public final static String COLUMN_CLIENT_ID = "clientID";

    public final static String COLUMN_SHORTLIST_STATUS = "shortlistStatus";

    /**
     * Yields CREATE TABLE rp_shortlist(objID TEXT,title TEXT,url TEXT,shortlistDate
     * TEXT,objectType TEXT,clientID TEXT,shortlistStatus TEXT). No key or unique constraint is
     * declared, so the same objID can appear in several rows unless callers check first.
     */
    public final static String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "("
            + COLUMN_OBJ_ID + " TEXT,"
            + COLUMN_TITLE + " TEXT,"
            + COLUMN_URL + " TEXT,"
            + COLUMN_SHORTLIST_DATE + " TEXT,"
            + COLUMN_OBJECT_TYPE + " TEXT,"
            + COLUMN_CLIENT_ID + " TEXT,"
            + COLUMN_SHORTLIST_STATUS + " TEXT"
            + ")";


    public ShortlistModel(){

    }

    /**
     * Parameters follow the column order in CREATE_TABLE. All are Strings, so a misordered call
     * compiles and stores the values in the wrong fields.
     */
    public ShortlistModel(String objectID, String title, String url, String shortListDate, String objectType, String clientID, String shortListStatus) {
        this.objectID = objectID;
        this.title = title;
        this.url = url;
        this.shortListDate = shortListDate;
        this.objectType = objectType;
        this.clientID = clientID;
        this.shortListStatus = shortListStatus;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShortListDate() {
        return shortListDate;
    }

    public void setShortListDate(String shortListDate) {
        this.shortListDate = shortListDate;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getShortListStatus() {
        return shortListStatus;
    }

    public void setShortListStatus(String shortListStatus) {
        this.shortListStatus = shortListStatus;
    }


}
