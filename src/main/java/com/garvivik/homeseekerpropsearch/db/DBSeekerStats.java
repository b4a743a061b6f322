/*
 * Keeps per-client activity counters for views, searches, shortlists, contacts and site visits in
 * their own SQLite file, tied to a client_id and a user_id. Whole rows are read by either id, and
 * a single counter column is overwritten through the two update methods. Raising a count is
 * therefore a read-modify-write done by the caller: read the stats, compute the new value, write
 * it back. Counts are stored and returned as text. Reads close their connection before returning.
 */
package com.garvivik.homeseekerpropsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvivik.homeseekerpropsearch.model.SeekerStatsModel;

public class DBSeekerStats extends SQLiteOpenHelper {
    private static final String TAG = "DBSeekerStats";
    private static final String DATABASE_NAME = "seeker_stats_db";
    /**
     * A higher version makes onUpgrade drop rp_seeker_stats and recreate it empty, losing all
     * counters.
     */
    private static final int DATABASE_VERSION = 1;

    public DBSeekerStats(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The counter columns are TEXT, so any arithmetic happens in the caller after parsing the
        // strings.
        String CREATE_STATS_TABLE = "CREATE TABLE rp_seeker_stats(client_id TEXT,user_id TEXT,view_count TEXT,search_count TEXT,shortlisted_count TEXT,contacted_count TEXT,site_visit_count TEXT)";
        db.execSQL(CREATE_STATS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rp_seeker_stats");
        onCreate(db);
    }

    //inserting stats details into database
    public long insertStats(SeekerStatsModel seekerStatsModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("client_id", seekerStatsModel.getClientID());
        values.put("user_id", seekerStatsModel.getUserID());
        values.put("view_count", seekerStatsModel.getViewedCount());
        values.put("search_count", seekerStatsModel.getSearchCount());
        values.put("shortlisted_count", seekerStatsModel.getShortlistedCount());
        values.put("contacted_count", seekerStatsModel.getContactedCount());
        values.put("site_visit_count", seekerStatsModel.getSiteVisitCount());
        // Returns the new row id or -1 on failure; there is no check for an existing row with this
        // client_id, so a second insert adds a duplicate that either lookup may return first.
        long id = db.insert("rp_seeker_stats", null, values);
        db.close();
        return id;
    }

    public SeekerStatsModel getStatsByClientID(String clientID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("rp_seeker_stats", new String[]{"client_id",
                        "user_id", "view_count", "search_count", "shortlisted_count",
                        "contacted_count", "site_visit_count"}, "client_id=?",
                new String[]{String.valueOf(clientID)}, null, null, null, null);

        SeekerStatsModel seekerStatsModel = null;
        // No matching row closes the cursor and connection and returns null.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            seekerStatsModel = new SeekerStatsModel(cursor.getString(cursor.getColumnIndex("client_id")),
                    cursor.getString(cursor.getColumnIndex("user_id")), cursor.getString(cursor.getColumnIndex(
                    "view_count")), cursor.getString(cursor.getColumnIndex("search_count")), cursor.getString(
                    cursor.getColumnIndex("shortlisted_count")), cursor.getString(cursor.getColumnIndex(
                    "contacted_count")), cursor.getString(cursor.getColumnIndex("site_visit_count")));
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }
        //returns current stats object
        cursor.close();
        db.close();
        return seekerStatsModel;
    }

    public SeekerStatsModel getStatsByUserID(String userID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("rp_seeker_stats", new String[]{"client_id",
                        "user_id", "view_count", "search_count", "shortlisted_count",
                        "contacted_count", "site_visit_count"}, "user_id=?",
                new String[]{String.valueOf(userID)}, null, null, null, null);

        SeekerStatsModel seekerStatsModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            seekerStatsModel = new SeekerStatsModel(cursor.getString(cursor.getColumnIndex("client_id")),
                    cursor.getString(cursor.getColumnIndex("user_id")), cursor.getString(cursor.getColumnIndex(
                    "view_count")), cursor.getString(cursor.getColumnIndex("search_count")), cursor.getString(
                    cursor.getColumnIndex("shortlisted_count")), cursor.getString(cursor.getColumnIndex(
                    "contacted_count")), cursor.getString(cursor.getColumnIndex("site_visit_count")));
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return null;
        }
        //returns current stats object
        cursor.close();
        db.close();
        return seekerStatsModel;
    }


    //updating count rows
    public int updateStatsCountByClientID(String clientId, String colCount, String updatedCount) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // colCount is used as a column name, so it must be one of the counter columns created in
        // onCreate; an unknown name makes SQLite reject the update. Example: to move view_count
        // from "4" to "5", read the row, then call with ("c1", "view_count", "5").
        values.put(colCount, updatedCount);

        //updating stats rows
        return db.update("rp_seeker_stats", values, "client_id = ?",
                new String[]{clientId});
    }

    //updating count rows
    public int updateStatsCountByUserID(String userId, String colCount, String updatedCount) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The same single-column overwrite as the client variant, but applied to every row with
        // this user_id.
        values.put(colCount, updatedCount);

        //updating stats rows
        return db.update("rp_seeker_stats", values, "user_id = ?",
                new String[]{userId});
    }

    public void flushSeekerStatsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from rp_seeker_stats");
        // VACUUM after the delete releases the file space the removed rows held.
        db.execSQL("vacuum");
        db.close();
    }

}
