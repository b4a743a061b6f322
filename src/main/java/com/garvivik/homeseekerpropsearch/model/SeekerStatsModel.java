/*
 * Holds one seeker's counts of views, searches, shortlists, contacts and site visits for a client
 * and user, alongside the SQL constants that define the table where such rows are kept. The counts
 * are Strings and the columns are TEXT, so incrementing a count means reading the text, parsing
 * it, adding to it and writing the new text back; for example, "7" read becomes "8" written. No
 * method here does that arithmetic.
 */
package com.garvivik.homeseekerpropsearch.model;

public class SeekerStatsModel {

    private String clientID;

    private String userID;

    private String viewedCount;

    private String searchCount;

    private String shortlistedCount;

    private String contactedCount;

    private String siteVisitCount;

    public final static String DATABASE_NAME = "seeker_stats_db";

    public final static int DATABASE_VERSION = 1;

    public final static String TABLE_NAME = "rp_seeker_stats";

    /**
     * Column names are snake_case and do not all mirror the fields: viewedCount maps to
     * view_count, not viewed_count, so mapping code should go through these constants rather than
     * field names.
     */
    public final static String COLUMN_CLIENT_ID = "client_id";

    public final static String COLUMN_USER_ID = "user_id";

    public final static String COLUMN_VIEWED_COUNT = "view_count";

    public final static String COLUMN_SEARCH_COUNT = "search_count";

    public final static String COLUMN_SHORTLISTED_COUNT = "shortlisted_count";

    public final static String COLUMN_CONTACTED_COUNT = "contacted_count";

    public final static String COLUMN_SITE_VISIT_COUNT = "site_visit_count";

    /**
     * Yields CREATE TABLE rp_seeker_stats(client_id TEXT,user_id TEXT,view_count TEXT,search_count
     * TEXT,shortlisted_count TEXT,contacted_count TEXT,site_visit_count TEXT). No key is declared,
     * so nothing in the schema limits a user_id to a single row, and a TEXT column orders "10"
     * before "9".
     */
    public final static String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + "("
            + COLUMN_CLIENT_ID + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_VIEWED_COUNT + " TEXT,"
            + COLUMN_SEARCH_COUNT + " TEXT,"
            + COLUMN_SHORTLISTED_COUNT + " TEXT,"
            + COLUMN_CONTACTED_COUNT + " TEXT,"
            + COLUMN_SITE_VISIT_COUNT + " TEXT"
            + ")";

    public SeekerStatsModel(){

    }

    /**
     * Takes seven Strings in field order, so swapping two of the counts compiles and is stored
     * without complaint.
     */
    public SeekerStatsModel(String clientID, String userID, String viewedCount, String searchCount, String shortlistedCount, String contactedCount, String siteVisitCount) {
        this.clientID = clientID;
        this.userID = userID;
        this.viewedCount = viewedCount;
        this.searchCount = searchCount;
        this.shortlistedCount = shortlistedCount;
        this.contactedCount = contactedCount;
        this.siteVisitCount = siteVisitCount;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(String viewedCount) {
        this.viewedCount = viewedCount;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    public String getShortlistedCount() {
        return shortlistedCount;
    }

    public void setShortlistedCount(String shortlistedCount) {
        this.shortlistedCount = shortlistedCount;
    }

    public String getContactedCount() {
        return contactedCount;
    }

    public void setContactedCount(String contactedCount) {
        this.contactedCount = contactedCount;
    }

    public String getSiteVisitCount() {
        return siteVisitCount;
    }

    public void setSiteVisitCount(String siteVisitCount) {
        this.siteVisitCount = siteVisitCount;
    }
}
